/*
 * A popup that shows a diamond bonus and grants it when the menu is closed. open reads the amount
 * from CLAIM_CHURN_PREMIUM_COIN and relabels the diamond item. close first hides the menu through
 * the superclass and then runs collectDiamonds, which animates the diamonds from the item's
 * on-screen position, queues the claim action and records tracking. Every call to close()
 * therefore grants the bonus, whatever triggered it. The claim button's touch-up itself only
 * closes the gray layer.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class DiamondBonusMenu extends GeneralMenu{

    public static final int MENUHEIGHT = 800;
    public static final int MENUWIDTH = 1000;

    /**
     * The default of 50 labels the item until the first open replaces it with the game parameter.
     */
    private int diamondQuantity = 50;

    private NonDragableItem diamondItem;


    public DiamondBonusMenu(FarmGame game, int x, int y){

        super(game, x, y);

        backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);

        // The origin is set to the menu centre, (500, 400).
        this.setOrigin(MENUWIDTH * 0.5f, MENUHEIGHT * 0.5f);
        this.setWidth(MENUWIDTH);
        this.setHeight(MENUHEIGHT);
        this.setScaleFitScreen(MENUWIDTH, MENUHEIGHT);
        this.makeItCenterToScreen(MENUWIDTH, MENUHEIGHT);

        setupPanel(backgroundPanel);


        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                return true;
            }
        });

        this.addActor(backgroundPanel);
    }


    private void collectDiamonds(){

        game.getActionHandler().setActionDebugData_exten(true);
        // The item's position inside the panel plus the menu's screen position gives the
        // animation's start point on screen.
        game.getTweenEffectTool().addDiamondAnimationUI((int)(diamondItem.getPoX() + this.getScreenX()), (int)(diamondItem.getPoY() + this.getScreenY()), diamondQuantity);

        game.getActionHandler().setActionDebugData_exten(false);

        game.getActionHandler().insertClaimDiamondBonusAction();

        ///track

        game.getDataTrackHelper().getDataTrackUtil().trackClaimBonusDiamond(diamondQuantity, game.getDataTrackHelper().updateEventUserProperty());

    }


    private void setupPanel(Panel panel){

        UIUtil.setUpPanelBgB(game, panel, MENUWIDTH, MENUHEIGHT, 1000, 710);

        TitleBar title = new TitleBar(game);
        title.setTitle(game.getResourceBundleHandler().getString("ui.freediamond.title"));

        title.setPosition(UIUtil.getCenterX(title.getWidth(), this.getWidth()), 630f, 0f, 0f);

        panel.addUiObject(title);

        panel.addUiObject(getCloseButton(890, 650));

        TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.UI_BONUS);
        GraphicItem background = new GraphicItem(game, 50, 95);
        background.setupGraphic(altas.createSprite("free_bg"));
        background.setSize(903, 538);
        panel.addUiObject(background);

        GraphicItem bonusStar = new GraphicItem(game, 597, 323);
        bonusStar.setupGraphic(altas.createSprite("star"));
        bonusStar.setSize(294, 296);
        panel.addUiObject(bonusStar);

        final LabelButton claimBt = LabelButton.createBt(game, 400, 120, 1);
        claimBt.setLabelText(game.getResourceBundleHandler().getString("normalPhase.claim"));
        claimBt.setPosition(300, 0, 0, 0);

        claimBt.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                claimBt.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                claimBt.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {

                // The visibility check ignores touch-ups that reach the button while the menu is
                // hidden.
                if(claimBt.getState() == TransUiObjectHolder.TOUCHIN_STATE && DiamondBonusMenu.this.isVisible()){
                    game.getUiCreater().getGrayLayer().close();
                }

                claimBt.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }
        });

        panel.addUiObject(claimBt);

        diamondItem = new NonDragableItem(game, 640, 400, 0, "premium-coin");
        diamondItem.setLabelType(6);
        diamondItem.setLabelPoReferGraphic(100, 10);
        diamondItem.setLabel("X" + diamondQuantity);
        panel.addUiObject(diamondItem);

    }

    @Override
    public void close() {
        super.close();

        // Runs after super.close(), so the grant happens on every close.
        collectDiamonds();
    }

    @Override
    public void open() {
        super.open();

        // Read again on every open, so a changed parameter takes effect on the next display.
        diamondQuantity = game.getMessageHandler().getGameParameter().CLAIM_CHURN_PREMIUM_COIN.getAsInt();
        diamondItem.setLabel("X" + diamondQuantity);

    }
}
