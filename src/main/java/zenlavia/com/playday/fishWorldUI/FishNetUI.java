/*
 * Shows a fish-net popup whose net grows, bounces and shrinks by vertical scaling, and hands out
 * the catch when the player taps it. openWithData stores the zone, the net type and the caught
 * item ids, and fills up to six slots with either animated fish (normal net) or item images (other
 * net types). It then calls open, which starts the UP animation. update advances a shared timer
 * and the current state's animator and copies its Y scale onto the net. A tap calls tryHarvest,
 * and a successful harvest moves the net through TOUCH_DOWN and DOWN until the gray layer is
 * closed.
 */
package zenlavia.com.playday.fishWorldUI;

import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.fishWorld.FishZone;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIGraphicPartObject;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.Menu;
import zenlavia.com.playday.uiObject.menu.Panel;

public class FishNetUI extends Menu {
    /**
     * Net type codes compared with netType; only NORMAL_NET is tested by name, so every other
     * value takes the item-image path in openWithData and tryHarvest.
     */
    public final static int NORMAL_NET = 0;
    public final static int DIAMOND_NET = 1;
    public final static int LOBSTER_TRAP = 2;
    public final static int DUCK_TRAP = 3;
    public final static int MENUWIDTH = 1200;
    public final static int MENUHEIGHT = 720;
    /**
     * Net states used only as switch cases in setNetAnimation, update and the tap handler.
     */
    private final int UP = 0;
    private final int TOUCH = 1;
    private final int DOWN = 2;
    private final int TOUCH_DOWN = 3;
    private GraphicItem[] graphicItems;
    private GraphicItem[] itemBgs;
    private UIGraphicPartObject[] fishSpineObjects;
    private FishZone fishZone = null;
    private LinkedList<Integer> tempIntegerList;
    /**
     * Current net state; it is written only by setNetAnimation.
     */
    private int netState;
    private TransUiObjectHolder fishNet;
    private FishingSucPopup.Animator upAnimator;
    private FishingSucPopup.Animator touchAnimator;
    private FishingSucPopup.Animator downAnimator;
    private Panel backgroundPanel;
    /**
     * Row 0 holds the three normal-net pieces and row 1 the three diamond-net pieces; openWithData
     * shows exactly one row.
     */
    private GraphicItem[][] netGraphicItems;
    private int netType;
    /**
     * Caught item ids in slot order; tryHarvest reads them with a running count of visible slots,
     * so the k-th visible slot gets the k-th id.
     */
    private Array<String> itemIds;
    private Array<Integer> quantities;
    /**
     * Seconds since the last TOUCH or TOUCH_DOWN start; UP and DOWN leave it running, so DOWN's
     * 2.5 s limit counts from the harvesting tap.
     */
    private float timer;

    /**
     * Builds the net before the animators; setNetAnimation, reached through open, dereferences
     * fishNet and all three animators, so both steps must finish before the menu is opened.
     */
    public FishNetUI(FarmGame ga, int pox, int poy) {
        super(ga, pox, poy);

        setSize(MENUWIDTH, MENUHEIGHT);
        makeItCenterToScreen(getWidth(), getHeight());
        setVisible(false);

        backgroundPanel = new Panel(this, (int) getWidth(), (int) getHeight());
        setupPanel(backgroundPanel);
        addActor(backgroundPanel);

        tempIntegerList = new LinkedList<>();
        itemIds = new Array<>(3);
        quantities = new Array<>(3);
        setAnimation();
    }

    /**
     * Closes the product creation panel, its timer bar and the storage panel so they are not left
     * open while the net shows.
     */
    private void closeOpponent() {
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
    }

    /**
     * Each animator holds one buffered action that setNetAnimation replays: UP grows the Y scale
     * to 1 in 0.7 s with pow2In easing, TOUCH squashes to 0.8 and back in 0.2 s, DOWN shrinks to
     * 0.2 in 0.7 s.
     */
    private void setAnimation() {
        ScaleToAction action1 = new ScaleToAction();
        action1.setScale(1f, 1f);
        action1.setInterpolation(Interpolation.pow2In);
        action1.setDuration(0.7f);
        upAnimator = new FishingSucPopup.Animator();
        upAnimator.addActonWithBuffer(action1);

        ScaleToAction action2_1 = new ScaleToAction();
        action2_1.setScale(1f, 0.8f);
        action2_1.setDuration(0.1f);
        ScaleToAction action2_2 = new ScaleToAction();
        action2_2.setScale(1f, 1f);
        action2_2.setDuration(0.1f);
        // SequenceAction runs its two children one after the other, so the squash (0.1 s) finishes
        // before the return to full height (0.1 s).
        com.badlogic.gdx.scenes.scene2d.actions.ParallelAction action2 = new SequenceAction();
        action2.addAction(action2_1);
        action2.addAction(action2_2);
        touchAnimator = new FishingSucPopup.Animator();
        touchAnimator.addActonWithBuffer(action2);

        ScaleToAction action3_1 = new ScaleToAction();
        action3_1.setScale(1f, 0.2f);
        action3_1.setDuration(0.7f);
        downAnimator = new FishingSucPopup.Animator();
        downAnimator.addActonWithBuffer(action3_1);
    }

    /**
     * The start scale is set before the buffered action is reset so every run begins from a fixed
     * value: UP goes 0.2 to 1, TOUCH 1 to 0.8 to 1, DOWN 1 to 0.2.
     */
    private void setNetAnimation(int upDownFlag) {
        netState = upDownFlag;
        switch (netState) {
            case UP:
                upAnimator.setScale(1f, 0.2f);
                upAnimator.resetActionInBuffer();
                break;
            case TOUCH:
                touchAnimator.setScale(1f, 1f);
                touchAnimator.resetActionInBuffer();
                timer = 0;
                break;
            case TOUCH_DOWN:
                touchAnimator.setScale(1f, 1f);
                touchAnimator.resetActionInBuffer();
                timer = 0;
                break;
            case DOWN:
                downAnimator.setScale(1f, 1f);
                downAnimator.resetActionInBuffer();
                break;
        }
        fishNet.setIsTransforming(true);
    }

    private void setupPanel(Panel panel) {
        // Layout comes from JSON: net_width and net_height, the graphics list of each net type,
        // and the normal net's fish_position string.
        String st = game.getAssetManager().get("assets/gameData/fishNetUIData.txt", String.class);
        JsonObject jSon = game.getGsonParser().parse(st).getAsJsonObject();
        int i;

        //fish net
        fishNet = new TransUiObjectHolder(game, 0, 0, 26, jSon.get("net_width").getAsInt(), jSon.get("net_height").getAsInt());
        fishNet.setCanTransform(true);
        fishNet.setIsButton(true);
        // Putting the origin at y 0 keeps that edge fixed while the Y scale changes.
        fishNet.setOrigin(fishNet.getOriginX(), 0);
        fishNet.addTouchHandler(new EventHandler() {


            @Override
            public boolean handleTouchDown(int x, int y) {
                // Touch down and drag are consumed without effect; only touch up acts.
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                // Taps count only while the net is up or after a refused tap, and the timer has
                // passed 0.7, the same value given to the up action in setAnimation. Taps in any
                // other state do nothing.
                if (netState == UP || netState == TOUCH) {
                    if (timer > 0.7f) {
                        if (tryHarvest())
                            setNetAnimation(TOUCH_DOWN);
                        else
                            setNetAnimation(TOUCH);
                    }
                }
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                return true;
            }


        });

        Array<GraphicItem> tempGraphics = new Array<>(3);

        // Only the first three graphics of each list are used; a list with fewer than three makes
        // get fail.
        netGraphicItems = new GraphicItem[2][3];
        JsonObject netJSon = jSon.get("normal_fish_net").getAsJsonObject();
        TextureAtlas netTexture = game.getGraphicManager().getFishWorldUIAtlas(3);
        JsonObject netData = netJSon.get("net").getAsJsonObject();
        // Fish positions are read only from the normal net's data and serve both net types.
        String fPosString = netData.get("fish_position").getAsString();
        FishPhotoFrame.addGraphicItem(game, netTexture, tempGraphics, netData.get("graphics").getAsJsonArray());

        for (i = 0; i < netGraphicItems[0].length; i++) {
            GraphicItem netGraphic = tempGraphics.get(i);
            netGraphicItems[0][i] = netGraphic;
            fishNet.addUiObject(netGraphic, (int) netGraphic.getPoX(), (int) netGraphic.getPoY());
        }

        // Cleared so the diamond graphics fill the list again from index 0.
        tempGraphics.clear();


        netJSon = jSon.get("diamond_fish_net").getAsJsonObject();
        TextureAtlas diamondNetTexture = game.getGraphicManager().getFishWorldUIAtlas(4);
        netData = netJSon.get("net").getAsJsonObject();
        FishPhotoFrame.addGraphicItem(game, diamondNetTexture, tempGraphics, netData.get("graphics").getAsJsonArray());
        for (i = 0; i < netGraphicItems[1].length; i++) {
            GraphicItem netGraphic = tempGraphics.get(i);
            netGraphicItems[1][i] = netGraphic;
            fishNet.addUiObject(netGraphic, (int) netGraphic.getPoX(), (int) netGraphic.getPoY());
        }

        //add item grapic
        String s_ar[] = fPosString.split(",");
        // Twelve numbers form six x,y pairs: slot i uses itemPos[2i] and itemPos[2i+1], so slot 2
        // reads indices 4 and 5. A string with fewer than twelve values makes this loop fail.
        int[] itemPos = new int[12];
        for (i = 0; i < itemPos.length; i++) {
            itemPos[i] = Integer.parseInt(s_ar[i]);
        }

        itemBgs = new GraphicItem[6];
        for (i = 0; i < itemBgs.length; i++) {
            itemBgs[i] = new GraphicItem(game, 0, 0);
            itemBgs[i].setupGraphic(netTexture.createSprite("net_shadow"));
            // Each shadow sits 130 left and 50 below its fish point; the item images below use the
            // same offset, so an image lands on its slot's shadow.
            fishNet.addUiObject(itemBgs[i], itemPos[i * 2] - 130, itemPos[i * 2 + 1] - 50);
        }

        fishSpineObjects = new UIGraphicPartObject[6];
        for (i = 0; i < fishSpineObjects.length; i++) {
            // One random number picks three things, e.g. 0.73: flipped (above 0.5), animation time
            // 0.73 and animation index (int)(0.73*2) = 1; the index is always 0 or 1.
            float randomNum = (float) Math.random();
            UISpineGraphic uiSpineGraphic = game.getFishAnimationEffectManager().getFishUISpine("fish-001", 1.65f, randomNum > 0.5f);
            uiSpineGraphic.setAnimationTime(randomNum);
            uiSpineGraphic.setAnimationNoResetPose((int) (randomNum * 2));
            fishSpineObjects[i] = new UIGraphicPartObject(game, 0, 0);
            fishSpineObjects[i].setupGraphic(uiSpineGraphic);
            fishNet.addUiObject(fishSpineObjects[i], itemPos[i * 2], itemPos[i * 2 + 1]);
        }


        //item graphic
        graphicItems = new GraphicItem[6];
        for (i = 0; i < graphicItems.length; i++) {
            graphicItems[i] = new GraphicItem(game, 0, 0);
            // Every slot starts with the same item image; openWithData swaps in the region of the
            // caught item.
            graphicItems[i].setupGraphic(game.getGraphicManager().getItemGraphic("product-01-01"));
            fishNet.addUiObject(graphicItems[i], (int) fishSpineObjects[i].getPoX() - 130, (int) fishSpineObjects[i].getPoY() - 50);
        }

        // add fishNet to panel
        fishNet.setPosition((getWidth() - fishNet.getWidth()) * 0.5f, (getHeight() - fishNet.getHeight()) * 0.5f, 0, 0);
        panel.addUiObject(fishNet);
    }

    /**
     * Slot visibility doubles as the "holds a catch" flag set by openWithData. The method returns
     * false only for a normal net whose storage cannot take three more of the first item; every
     * other path returns true after reporting the harvest and calling back the zone.
     */
    private boolean tryHarvest() {
        if (netType != NORMAL_NET) {
            PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
            String marketPartHarvestData = "";
            int i;
            int xPo, yPo;
            int count = 0;
            long harvestTime = System.currentTimeMillis();
            for (i = 0; i < graphicItems.length; i++) {
                if (graphicItems[i].isVisible()) {
                    // Adding the menu's screen offset turns the slot's local position into the
                    // screen point where the fly-out animation starts.
                    xPo = (int) (graphicItems[i].getPoX() + xReferScreen);
                    yPo = (int) (graphicItems[i].getPoY() + yReferScreen);
                    graphicItems[i].setIsVisible(false);
                    itemBgs[i].setIsVisible(false);
                    // count, not i, indexes itemIds; openWithData fills slots 0 to n-1 in order,
                    // so the two match.
                    String iName = itemIds.get(count);
                    String nameSuf = iName.split("-")[0];
                    if (nameSuf.equals("decoration")) {
                        // Each decoration gets an id made from the user id and the harvest time in
                        // milliseconds plus its position in the catch. The ids are collected as a
                        // comma-terminated list, e.g. "a,b,", and sent with the harvest action.
                        String decoratorId = GameSetting.user_id + (harvestTime + count);
                        String nameId = iName;
                        int graphicNo = playerInformationHolder.getItemGraphicNo(nameId);
                        playerInformationHolder.getDecoratorStorage().getDecoratorHolder(nameId, graphicNo).addDecorator(decoratorId);
                        game.getUiCreater().getShopMenu().setItemAmount(4, graphicNo);

                        game.getTweenEffectTool().addGraphicAnimation(graphicNo, 0, xPo, yPo, -xPo, -yPo, 1.5f, nameId, 1, 0f);
                        marketPartHarvestData += decoratorId + ",";
                    } else if (iName.equals("premium-coin")) {
                        game.getTweenEffectTool().addDiamondAnimationUI(xPo, yPo, 1);
                    } else {
                        playerInformationHolder.addItemAmount(iName, 1, true);
                        game.getTweenEffectTool().addProductionAnimationUI(2000, xPo, yPo, iName, 1);
                    }
                    count++;
                }
            }

            FishZone.FishZoneData data = fishZone.getFishZoneData();
            // The decoration id list is sent as built, or as an empty string when the catch held
            // no decorations.
            game.getActionHandler().insertHarvestNetAction(data.pondAreaProduction.pond_area_production_id, data.pondAreaProduction.pond_area_id, marketPartHarvestData, "", "");
            fishZone.harvestFishNetCallback();
        } else {
            PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
            // A full storage shows a warning and returns false, so the handler enters TOUCH, which
            // resets the timer, and the next tap must wait another 0.7 s.
            if (playerInformationHolder.isStorageFull(itemIds.get(0), 3)) {
                game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
                return false;
            }
            // Three units of the first id are added at once, however many fish were shown; the
            // per-fish animations below use each slot's own id.
            playerInformationHolder.addItemAmount(itemIds.get(0), 3, true);
            int i;
            int xPo;
            int yPo;
            int count = 0;
            for (i = 0; i < fishSpineObjects.length; i++) {
                if (fishSpineObjects[i].isVisible()) {
                    itemBgs[i].setIsVisible(false);
                    xPo = (int) (fishSpineObjects[i].getPoX() + xReferScreen);
                    yPo = (int) (fishSpineObjects[i].getPoY() + yReferScreen);

                    // Fish stay visible but switch to the non-looping animation 2 while their
                    // shadows are hidden.
                    game.getTweenEffectTool().addProductionAnimationUI(2000, xPo, yPo, itemIds.get(count), 1);
                    ((UISpineGraphic) fishSpineObjects[i].getUIGraphicPart()).setAnimationNoResetPose(2);
                    ((UISpineGraphic) fishSpineObjects[i].getUIGraphicPart()).setIsAnimationLoop(false);
                    count++;
                }
            }

            FishZone.FishZoneData data = fishZone.getFishZoneData();
            game.getActionHandler().insertHarvestNetAction(data.pondAreaProduction.pond_area_production_id, data.pondAreaProduction.pond_area_id, "", "", "");
            fishZone.harvestFishNetCallback();
        }
        return true;
    }

    @Override
    public void close() {
        // Only hides the menu; the gray layer is closed separately by update in the DOWN state.
        state = 3;
        setVisible(false);
    }

    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        // Converts the touch into this menu's coordinates before asking the panel for a target.
        coor.set(x, y);
        parentToLocalCoordinates(coor);
        TouchAble target = backgroundPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);
        // A touch that hits no panel object but falls inside the 1200 by 720 bounds returns the
        // menu itself, so it is absorbed rather than passed to whatever lies beneath.
        if (target == null && coor.x >= 0 && coor.x <= MENUWIDTH && coor.y >= 0 && coor.y <= MENUHEIGHT) {
            target = this;
        }
        return target;
    }

    @Override
    public void open() {
        // Starting UP here is what gives the net its opening grow animation.
        state = 1;
        setVisible(true);
        game.getUiCreater().getGrayLayer().open(this);
        closeOpponent();
        setNetAnimation(UP);
    }

    /**
     * Shows one slot per item name, so itemNames may hold at most six entries; a longer array
     * overruns the six-slot arrays.
     */
    public void openWithData(FishZone zon, int nType, String[] itemNames) {
        fishZone = zon;
        netType = nType;
        int i;
        for (i = 0; i < graphicItems.length; i++) {
            graphicItems[i].setIsVisible(false);
        }
        for (i = 0; i < fishSpineObjects.length; i++) {
            fishSpineObjects[i].setIsVisible(false);
            itemBgs[i].setIsVisible(false);
        }
        // Three pieces per net row, matching how setupPanel filled netGraphicItems.
        for (i = 0; i < 3; i++) {
            if (nType == NORMAL_NET) {
                netGraphicItems[0][i].setIsVisible(true);
                netGraphicItems[1][i].setIsVisible(false);
            } else {
                netGraphicItems[0][i].setIsVisible(false);
                netGraphicItems[1][i].setIsVisible(true);
            }

        }
        itemIds.clear();
        quantities.clear();
        tempIntegerList.clear();
        // The list always ends up holding 0 to 5 in order.
        for (i = 0; i < 6; i++) {
            tempIntegerList.add(i);
        }
        for (i = 0; i < itemNames.length; i++) {
            int count;
            count = i;
            if (nType == NORMAL_NET) {
                fishSpineObjects[count].setIsVisible(true);
                itemBgs[count].setIsVisible(true);
                ((UISpineGraphic) fishSpineObjects[count].getUIGraphicPart()).setAnimation((int) (Math.random() * 2));
                ((UISpineGraphic) fishSpineObjects[count].getUIGraphicPart()).setScale(1.65f, 1.65f);
                ((UISpineGraphic) fishSpineObjects[count].getUIGraphicPart()).setIsAnimationLoop(true);
            } else {
                graphicItems[count].getGraphic().setRegion(game.getGraphicManager().getItemGraphicTR(itemNames[i]));
                graphicItems[count].setIsVisible(true);
                itemBgs[count].setIsVisible(true);
            }
            itemIds.add(itemNames[i]);
            quantities.add(1);
        }

        open();
    }

    @Override
    public void update(float dt) {
        // Adding dt before the switch means the thresholds below see this frame's time.
        super.update(dt);
        timer += dt;
        switch (netState) {
            case UP:
                upAnimator.act(dt);
                fishNet.setScale(1f, (upAnimator.getScaleY()));
                break;
            case TOUCH:
                touchAnimator.act(dt);
                fishNet.setScale(1f, (touchAnimator.getScaleY()));
                break;
            case TOUCH_DOWN:
                touchAnimator.act(dt);
                fishNet.setScale(1f, (touchAnimator.getScaleY()));
                // Example: a harvesting tap resets the timer to 0; past 1.2 s the net switches to
                // DOWN without a reset, and past 2.5 s, 1.3 s into DOWN and after its 0.7 s
                // shrink, the gray layer is closed on every frame that stays in DOWN.
                if (timer > 1.2f) {
                    setNetAnimation(DOWN);
                }
                break;
            case DOWN:
                downAnimator.act(dt);
                fishNet.setScale(1f, (downAnimator.getScaleY()));
                if (timer > 2.5f) {
                    game.getUiCreater().getGrayLayer().close();
                }
                break;
        }
    }
}
