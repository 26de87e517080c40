/*
 * Shows a letter-style gift reward: a Spine "open" animation plays once, and the holder with the
 * diamond icon, amount, title, body, signature and claim button stays hidden until update sees
 * that animation finish. openWithData stores the diamond amount, request id, source gift box and
 * content type, picks the matching text set, rebuilds the holder layout and opens the menu. It
 * must run before a claim can do anything, since the diamond amount starts at 0. A claim plays a
 * diamond animation from the icon's position, closes the gray layer, records the completed request
 * and asks the gift box to remove itself. The amount is then zeroed, so later taps do nothing.
 */
package zenlavia.com.playday.uiObject.menu;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.SpecialGiftBox;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIGraphicPartObject;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

/**
 * This menu is used to show up for the special gift
 *
 */
public class SpecialLetterMenu extends GeneralMenu {

    public static final int MENUWIDTH = 1280;
    public static final int MENUHEIGHT = 800;

    private LabelWrapper diaNumLabelWrap;
    private LabelWrapper titleLabelWrap;
    private LabelWrapper desLetterWrap;
    private LabelWrapper signWrap;

    private UIGraphicPartObject graphicObject;

    private UiObjectHolder holder;

    /**
     * Claiming only acts while this is above zero. The claim handler resets it to 0, so only the
     * first qualifying release per opening goes through.
     */
    private int diamondNum = 0;

    /**
     * Chooses the letter text in openWithData: 1 picks the vday strings, 3 the sorry strings, and
     * any other value, including this default of 2, the announce strings.
     */
    private int contentType = 2;
    private String requestId;

    /**
     * the specialGift object which show this menu
     */
    private SpecialGiftBox giftBox;

    public SpecialLetterMenu(FarmGame game, int x, int y) {
        super(game, x, y);
        // The menu starts hidden, is sized to 1280x800, scaled to fit the screen and centered,
        // with its origin at the middle of that size.
        this.setVisible(false);
        this.setSize(MENUWIDTH, MENUHEIGHT);
        this.setScaleFitScreen(this.getWidth(), this.getHeight());
        this.makeItCenterToScreen(this.getWidth(), this.getHeight());
        this.setOrigin(this.getWidth() * 0.5f, this.getHeight() * 0.5f);

        backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
        setupPanel(backgroundPanel);
        // This drag handler only returns true, so it reports every drag on the menu as handled.
        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int pointerX, int pointerY) {
                return true;
            }
        });
        this.addActor(backgroundPanel);
    }

    private void setupPanel(Panel panel) {
        graphicObject = new UIGraphicPartObject(game, 0, 0);
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("assets/uiB/ui-gift-letter");
        Skeleton skeleton = new Skeleton(skeletonData);
        Animation[] animations = new Animation[1];
        animations[0] = skeletonData.findAnimation("open");

        UISpineGraphic uiSpineGraphic = new UISpineGraphic(skeleton, animations, game.getSkeletonRenderer());
        // The animation must not loop, or isAnimationFinished would never let update reveal the
        // holder.
        uiSpineGraphic.setIsAnimationLoop(false);
        graphicObject.setupGraphic(uiSpineGraphic);
        // 640,400 is half of 1280x800, so the letter animation sits at the middle of the panel.
        graphicObject.setPosition(640, 400, 0, 0); //center
        panel.addUiObject(graphicObject);

        holder = new UiObjectHolder(game , 740 , 5 , 7 , 500 , 700);
        panel.addUiObject(holder);

        final GraphicItem diamond = new GraphicItem(game , 0,0);
        diamond.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("icon_diamond"));
        // The diamond icon's position inside the holder also anchors the amount label and the
        // start point of the claim animation.
        holder.addUiObject(diamond, 350, 135);

        final LabelButton claimButton = LabelButton.createBt(game ,300,100, 0);
        String text = game.getResourceBundleHandler().getString("normalPhase.claim");
        claimButton.setLabelText(text);
        claimButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int pointerX, int pointerY) {
                claimButton.defaultHandleDrag(pointerX, pointerY);
                return true;
            }

            @Override
            public boolean handleTouchDown(int pointerX, int pointerY) {
                claimButton.defaultHandleTouchDown(pointerX, pointerY);
                return true;
            }

            @Override
            public boolean handleTouchUp(int pointerX, int pointerY) {
                // The claim only counts when the touch is released while still inside the button
                // and diamonds remain. The button is put back to the out state in every case.
                if (claimButton.getState() == TransUiObjectHolder.TOUCHIN_STATE && diamondNum > 0) {
                    game.getActionHandler().setActionDebugData_exten(true);
                    // The animation starts at the holder's position plus the diamond's position,
                    // raised by 50 on y.
                    game.getTweenEffectTool().addDiamondAnimationUI((int) (holder.getPoX() + diamond.getPoX())
                            , (int) (holder.getPoY() + diamond.getPoY() + 50), diamondNum);
                    diamondNum = 0;
                    game.getUiCreater().getGrayLayer().close();
                    game.getActionHandler().setActionDebugData_exten(false);
                    game.getActionHandler().insertCompleteRequestAction(requestId);
                    // A null gift box is allowed; the claim then completes without removing
                    // anything.
                    if(giftBox != null){
                        giftBox.callToRemove();
                    }
                }
                claimButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }
        });
        holder.addUiObject(claimButton, UIUtil.getCenterX(claimButton.getWidth(), holder.getWidth()), 0);

        diaNumLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(48 , LabelManager.defaultColor), 0, 0);

        titleLabelWrap = new LabelWrapper(game,game.getLabelManager().getLabel(48 , LabelManager.defaultColor), 0 ,0);
        titleLabelWrap.setTextBounding(true , true);
        titleLabelWrap.setSize(420,70);
        titleLabelWrap.setLabelAlignment(1);

        desLetterWrap = new LabelWrapper(game, game.getLabelManager().getLabel(36), 0, 0);
        desLetterWrap.setTextBounding(true , false);
        desLetterWrap.setSize(435 , 361);
        desLetterWrap.setAlpha(1.0f);

        signWrap = new LabelWrapper(game, game.getLabelManager().getLabel(36), 0, 0);
        // The amount label sits 70 left of the diamond icon and 20 higher on y.
        holder.addUiObject(diaNumLabelWrap, (int) diamond.getPoX() - 70, (int) diamond.getPoY() + 20);

        holder.addUiObject(titleLabelWrap, UIUtil.getCenterX(titleLabelWrap.getWidth(), holder.getWidth()), 600);
        holder.addUiObject(desLetterWrap , UIUtil.getCenterX(desLetterWrap.getWidth(), holder.getWidth()) ,260);
        holder.addUiObject(signWrap , 30 , 130);
    }

    public void openWithData(int diamondNum, String requestId, SpecialGiftBox model, int contentType){
        this.diamondNum = diamondNum;
        this.requestId = requestId;
        this.giftBox = model;
        this.contentType = contentType;
        diaNumLabelWrap.setText("+" + diamondNum);
        // Hiding the holder and resetting the animation to index 0 makes each opening replay the
        // letter animation, and the content appears only after it ends.
        holder.setIsVisible(false);
        ((UISpineGraphic)graphicObject.getUIGraphicPart()).setAnimation(0);

        if(contentType == 1){
            titleLabelWrap.setText(game.getResourceBundleHandler().getString("ui.vday.header"));
            desLetterWrap.setText(game.getResourceBundleHandler().getString("ui.vday.body"));
            signWrap.setText(game.getResourceBundleHandler().getString("ui.vday.signature"));
        }else if(contentType == 3){
            titleLabelWrap.setText(game.getResourceBundleHandler().getString("ui.sorry.header"));
            desLetterWrap.setText(game.getResourceBundleHandler().getString("ui.sorry.body"));
            signWrap.setText(game.getResourceBundleHandler().getString("ui.sorry.signature"));
        }else{
            titleLabelWrap.setText(game.getResourceBundleHandler().getString("ui.announce.header"));
            desLetterWrap.setText(game.getResourceBundleHandler().getString("ui.announce.body"));
            signWrap.setText(game.getResourceBundleHandler().getString("ui.announce.signature"));
        }
        // The layout is rebuilt after all three texts change, and before open shows the menu.
        holder.updateStructure();

        open();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // After the holder is shown once, the animation is no longer polled. It is hidden again
        // only by the next openWithData.
        if(!holder.isVisible()){
            holder.setIsVisible(((UISpineGraphic)graphicObject.getUIGraphicPart()).isAnimationFinished());
        }
    }
}
