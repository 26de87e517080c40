/*
 * Shows a modal treasure menu in one of two panels: a locked panel that asks for diamonds to open
 * the treasure, and a display panel that shows the rewarded item behind a spinning glow.
 * openReqDiamondPanel and openDisplayTreasurePanel each make their panel the only child, record
 * the treasure and call open, which closes several other UI panels and raises the gray layer.
 * close hides the menu. If the display panel was showing with a pending item, close also grants or
 * animates the reward and records a claim action. It then removes the treasure unless a diamond
 * purchase cleared isRemoveAtClosed.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.Treasure;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.AutoMoveItem;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;
import zenlavia.com.playday.uiObject.menu.subMenu.LongDiamondButton;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class TreasureCombinedMenu extends Menu {
    public static final int MENUWIDTH = 1280;
    public static final int MENUHEIGHT = 800;

    private Panel reqDiamondPanel, displayTreasurePanel;
    /**
     * True while the locked panel is the current child. detectTouch routes touches only when it is
     * true, and update spins the glow only when it is false.
     */
    private boolean isShowReqDiamondPanel = true;
    /**
     * The same number is shown on the button, checked against the player's diamonds and deducted
     * on purchase.
     */
    private final int buyTreasureDiaNum = 3;
    private Treasure treasureRef = null;

    // Display Treasure Panel
    private AutoMoveItem resultItem;
    private GraphicItem glowItem;

    /**
     * Pending reward set by openDisplayTreasurePanel; close consumes it and sets it back to null,
     * so one opening grants at most once.
     */
    private String currentResultItemId;
    /**
     * Reset to true by both open methods; only a successful diamond purchase sets it false, so the
     * unlocked treasure survives the menu closing.
     */
    private boolean isRemoveAtClosed = true;

    public TreasureCombinedMenu(FarmGame game, int x, int y) {
        super(game, x, y);
        this.setVisible(false);
        this.setSize(MENUWIDTH, MENUHEIGHT);
        this.setOrigin(MENUWIDTH / 2, MENUHEIGHT / 2);
        this.setScaleFitScreen(getWidth(), getHeight());

        // Both panels are built once and reused; neither is added as a child here, since the open
        // methods add whichever one is needed.
        reqDiamondPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
        displayTreasurePanel = new Panel(this, MENUWIDTH, MENUHEIGHT);

        // set panel
        setReqDiamondPanel(reqDiamondPanel);
        setDisplayTreasurePanel(displayTreasurePanel);

        // Reports every drag as handled, so drags on the menu are not processed as drags
        // elsewhere.
        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int screenX, int screenY) {
                return true;// intercept all drag event
            }
        });

    }

    private void closeOpponent() {
        game.getUiCreater().getGrayLayer().close();
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
        game.getUiCreater().getRoadSideShopMenu().close();
    }

    private void setDisplayTreasurePanel(Panel panel) {
        Sprite treasurePortrait = game.getGraphicManager().getAltas(77).createSprite("tc-portrait");
        treasurePortrait.setSize(436, 464);
        treasurePortrait.setPosition(445, 217);

        glowItem = new GraphicItem(game, 343, 110);
        glowItem.setupGraphic(game.getGraphicManager().getAltas(68).createSprite("glow"));
        glowItem.setSize(593, 579);
        // An origin near half of 593x579 makes rotate in updateGlowAnimation turn the glow about
        // its centre.
        glowItem.getGraphic().setOrigin(296, 289);

        // Its graphic and size are replaced by openDisplayTreasurePanel for each reward shown.
        resultItem = game.getItemPool().getAutoMoveItem(2000, 550, 310, "product-01-01");

        panel.addDecorationGraphic(treasurePortrait);
        panel.addUiObject(glowItem);
        panel.addUiObject(resultItem);

    }

    private void setReqDiamondPanel(Panel panel) {
        UIUtil.setUpPanelBgA(game, panel, 1280, 800, 1230, 710);

        TitleBar titleBar = new TitleBar(game);
        titleBar.setTitle(game.getResourceBundleHandler().getString("ui.treasure.lockedTitle"));
        titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 630, 0, 0);
        panel.addUiObject(titleBar);

        Sprite treasurePortrait = game.getGraphicManager().getAltas(77).createSprite("tc-portraitclosed");
        treasurePortrait.setSize(324, 260);
        treasurePortrait.setPosition(455, 205);

        panel.addDecorationGraphic(treasurePortrait);

        ShadowLabel label = game.getLabelManager().getLabel(36, LabelManager.defaultColor);
        LabelWrapper description = new LabelWrapper(game, label, getTextXToCenter(MENUWIDTH, label), 530);
        description.setSize(1080, 150);
        description.setPosition(UIUtil.getCenterX(description.getWidth(), MENUWIDTH), 500, 0, 0);
        description.setLabelAlignment(1);
        description.setTextBounding(true, false);
        description.setText(game.getResourceBundleHandler().getString("ui.treasure.needDiamond"));
        panel.addUiObject(description);

        LongDiamondButton diamondBt = LongDiamondButton.createDiamondBt(game, LongDiamondButton.GREEN);
        diamondBt.setDiamondNum(buyTreasureDiaNum);
        diamondBt.setDescription(game.getResourceBundleHandler().getString("ui.treasure.diamondButtonText"));
        // Centres the button horizontally; for example, a 400-wide button gets x = (1280 - 400) *
        // 0.5 = 440.
        diamondBt.setPoX((int) ((MENUWIDTH - diamondBt.getWidth()) * 0.5f));
        diamondBt.setPoY(50);
        // Inside the anonymous handler, this would mean the handler, so the menu is captured here.
        TreasureCombinedMenu self = this;
        diamondBt.addTouchHandler(new CombinedButton.ComEventHandler(game, diamondBt) {
            @Override
            public void click() {
                // With too few diamonds the click does nothing; no diamond shop is opened.
                if (diamondBt.isVisible()) {
                    if (game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(buyTreasureDiaNum)) {
                        game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-buyTreasureDiaNum);
                        if (null != treasureRef) {
                            treasureRef.setIsOpen(true);
                        }
                        // Keeps the now-open treasure when the menu is later closed.
                        isRemoveAtClosed = false;

                        game.getUiCreater().getGrayLayer().close();
                        // Hides through setVisible instead of close, so close's reward and removal
                        // steps do not run for a purchase.
                        self.setVisible(false);
                        game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond("", "treasure", buyTreasureDiaNum, game.getDataTrackHelper().updateEventUserProperty());

                    }
                }
            }
        });
        panel.addUiObject(diamondBt);

        panel.addUiObject(getCloseButton(1170, 650));


    }

    private void updateGlowAnimation(float delta) {
        // Rotation speed is 150 degrees per second; at a delta of about 0.0167 this is roughly 2.5
        // degrees per frame.
        glowItem.getGraphic().rotate(delta * 150);
    }

    @Override
    public void close() {
        setVisible(false);

        if (!isShowReqDiamondPanel && currentResultItemId != null) {// give reward animation

            // Turns the item's panel position into the screen position where the reward animation
            // starts.
            int targetX = (int) (resultItem.getPoX() + xReferScreen);
            int targetY = (int) (resultItem.getPoY() + yReferScreen);

            boolean isCoinReward = currentResultItemId.equals("coin");
            int itemAmount = 1;
            if (isCoinReward) {
                game.getActionHandler().setActionDebugData_exten(true);

                int level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
                // The cast truncates before multiplying: level 4 gives (int)(2 + 2.5) = 4, times 4
                // = 16; level 10 gives (int)5.66 = 5, times 10 = 50.
                itemAmount = (int) (Math.sqrt(level) + 2.5) * level;
                game.getTweenEffectTool().addCoinAnimationUI(targetX, targetY, itemAmount);

                game.getActionHandler().setActionDebugData_exten(false);

            } else if (currentResultItemId.equals("premium-coin")) {

                game.getActionHandler().setActionDebugData_exten(true);

                // Diamond rewards are a fixed 5. Only the item branch below calls addItemAmount
                // here; the coin and diamond branches only queue animations.
                itemAmount = 5;
                game.getTweenEffectTool().addDiamondAnimationUI(targetX, targetY, itemAmount);

                game.getActionHandler().setActionDebugData_exten(false);

            } else {

                game.getActionHandler().setActionDebugData(true, currentResultItemId, false);
                game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(currentResultItemId, itemAmount, true);
                game.getTweenEffectTool().addProductionAnimationUI(2000, targetX, targetY, currentResultItemId, itemAmount);
                game.getActionHandler().setActionDebugData(false, currentResultItemId, false);
            }
            // The claim action takes the NPC origin as 1 or 0.
            int isNpc = game.getTreasureHelper().isCurrentFromNpc() ? 1 : 0;

            game.getActionHandler().insertClaimTreasureAction(GameSetting.user_id, currentResultItemId, itemAmount, isNpc);
            // Cleared so a second close without a new reward does not claim again.
            currentResultItemId = null;
            game.getDataTrackHelper().getDataTrackUtil().trackOpenChest(game.getDataTrackHelper().updateEventUserProperty());

        }

        // The treasure is removed whenever the menu closes, except after a diamond purchase.
        if (treasureRef != null && isRemoveAtClosed) {
            treasureRef.remove();
        }

    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {

        this.coor.set(screenX, screenY);
        // Hit tests below use menu-local coordinates.
        this.parentToLocalCoordinates(coor);
        if (isShowReqDiamondPanel) {
            // Accepts an extra 150 units to the right and below the menu so panel children there
            // can still be hit. When the display panel is current, this method returns null.
            if (coor.x >= 0 && coor.x <= (this.getWidth() + 150)) {
                if (coor.y >= -150 && coor.y <= this.getHeight()) {
                    TouchAble t = reqDiamondPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);
                    if (null != t) {return t;}
                    if (coor.x >= 0 && coor.x <= this.getWidth()) {
                        if (coor.y >= 0 && coor.y <= this.getHeight()) {
                            // A touch inside the menu bounds that misses every child is claimed by
                            // the menu rather than falling through. In the extra margin t is null,
                            // so null is returned.
                            return this;
                        }
                    }
                    return t;
                }
            }
        }
        return null;
    }

    @Override
    public void open() {
        closeOpponent();
        this.setVisible(true);
        game.getUiCreater().getGrayLayer().open(this);
    }

    public void openDisplayTreasurePanel(String itemId, Treasure treasureRef) {

        this.treasureRef = treasureRef;
        isRemoveAtClosed = true;

        // A null itemId leaves the menu closed, but treasureRef and isRemoveAtClosed have already
        // been updated.
        if (null != itemId) {
            resultItem.replaceGraphic(2000, itemId);
            resultItem.setFixScaleSize(180, 180);
            currentResultItemId = itemId;

            // Clearing first keeps exactly one panel as a child.
            clearChildren();
            addActor(displayTreasurePanel);
            isShowReqDiamondPanel = false;
            game.getSoundManager().play(SoundManager.FarmSound.REWARD_SHOWN);
            open();
        }

    }

    public void openReqDiamondPanel(Treasure treasureRef) {
        this.treasureRef = treasureRef;
        isRemoveAtClosed = true;


        clearChildren();
        addActor(reqDiamondPanel);
        isShowReqDiamondPanel = true;
        game.getSoundManager().play(SoundManager.FarmSound.TREASURE_LOCKED);
        open();
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (!isShowReqDiamondPanel) {
            updateGlowAnimation(delta);
        }
    }

}
