/*
 * Builds a fixed 950 by 720 modal panel, shown above a gray layer, with a message label, a close
 * button, and confirm and cancel buttons that subclasses lay out and wire up. Everything visible
 * lives in backgroundPanel. setMessage empties it and re-adds only the message and the close
 * button, so buttons or other items must be added after each setMessage call. open sets state 1,
 * shows the dialog and closes other game panels; showAppear then grows the scale from half size to
 * full and sets state 2, and close sets state 3. Touches inside the bounds go to the panel's
 * children first.
 */
package uiObject.dialog;

import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.menu.Menu;
import uiObject.menu.Panel;

public abstract class ConfirmDialog extends Menu {
    public static final int DIALOGWIDTH = 950;
    public static final int DIALOGHEIGHT = 720;

    protected Panel backgroundPanel;
    protected Button closeButton;

    protected LabelWrapper messageWra;
    protected LabelButton confirmButton;
    protected LabelButton cancelButton;

    /**
     * Seconds elapsed in the appear animation; showAppear starts it at half of timeToAppear.
     */
    protected float time;

    /**
     * Width of the confirm and cancel buttons, read by addConfirmButton, addCancelButton and
     * adjustButtonLength when placing or sizing them.
     */
    protected int buttonSize = 250;
    /**
     * Left margin for confirm and right margin for cancel when addCancelButton places both; with
     * the defaults 250 and 160 they land at x 160 and 540.
     */
    protected int buttonGap = 160;

    /**
     * 0 means the next showAppear call must set up the animation, and 1 means it is running; close
     * resets it to 0.
     */
    protected int appearingState = 0;
    protected float timeToAppear = 0.3f;

    public ConfirmDialog(final FarmGame game, int x, int y) {
        super(game, x, y);
        this.setVisible(false);
        this.setSize(DIALOGWIDTH,DIALOGHEIGHT);
        // Centre origin, so the scale set in showAppear grows the dialog around its middle, since
        // scene2d scales about the origin.
        this.setOrigin(DIALOGWIDTH*0.5f,DIALOGHEIGHT*0.5f);
        // setupDialog must run before addActor because it is what creates backgroundPanel.
        setupDialog();
        this.addActor(backgroundPanel);

        // Claims every drag on the dialog so it does not fall through to what lies behind.
        this.addTouchHandler(new EventHandler(){
            @Override
            public boolean handleDrag(int x,int y){
                return true;
            }
        });
    }

    private void setupDialog(){
        backgroundPanel = new Panel(this, DIALOGWIDTH, DIALOGHEIGHT);
        UIUtil.setUpPanelBgB(game, backgroundPanel, 950, 720, 900, 630);

        final ShadowLabel messageLabel = game.getLabelManager().getLabel(false, 3,
               LabelManager.defaultColor);
        messageWra = new LabelWrapper(game, messageLabel, 0, 0);
        messageWra.setSize(850, 200);
        messageWra.setTextBounding(true, false);
        messageWra.setFlows(false, false, false, false);
        messageWra.setPosition(UIUtil.getCenterX(messageWra.getWidth(), DIALOGWIDTH), 420, 0, 0);

        // The confirm button gets no touch handler here; subclasses attach their own and place it
        // with addConfirmButton.
        confirmButton = LabelButton.createBt(game, buttonSize, 100, 0);
        confirmButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.confirm"));
        // These starting positions are replaced once addConfirmButton or addCancelButton places
        // the buttons.
        confirmButton.setPosition(220, 90, 0, 0);

        cancelButton = LabelButton.createBt(game, buttonSize, 100, 0);
        cancelButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.cancel"));
        cancelButton.setPosition(DIALOGWIDTH - buttonSize - 120, 90, 0, 0);

        final ConfirmDialog dialog = this;

        cancelButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {

                cancelButton.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {

                cancelButton.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                // The button only acts when its state is 1 at release, and it is set to 2
                // afterwards whether or not it acted.
                if (cancelButton.getState() == 1)
                {
                    // Cancel closes the gray layer and also hides the dialog directly, while the
                    // close button below only closes the gray layer.
                    game.getUiCreater().getGrayLayer().close();
                    dialog.setVisible(false);
                }
                cancelButton.setState(2);

                return true;
            }

        });

        closeButton = new Button(game, 840, 570);
        Sprite buttonGraphic = game.getGraphicManager().getAltas(69).createSprite("button_x");
        closeButton.setupGraphic(buttonGraphic);
        closeButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {

                closeButton.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {

                closeButton.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                if (closeButton.getState() == 1)
                {
                    game.getUiCreater().getGrayLayer().close();
                }
                closeButton.setState(2);
                return true;
            }

        });
    }

    /**
     * Only resizes the two buttons; their positions change only when addConfirmButton or
     * addCancelButton runs again.
     */
    public void adjustButtonLength(int size){
        buttonSize = size;
        confirmButton.setSize(buttonSize,100);
        cancelButton.setSize(buttonSize,100);
    }

    /**
     * Positions and adds the button passed in. With cancel already on the panel and width 250,
     * confirm goes to x 160 and cancel to 950-250-160 = 540; otherwise confirm alone is centred at
     * (950-250)/2 = 350.
     */
    public void addConfirmButton(LabelButton confirmButton){
        if(backgroundPanel.isContain(cancelButton)){
            confirmButton.setPosition(160,90,0,0);
            cancelButton.setPosition(DIALOGWIDTH - buttonSize - 160, 90, 0, 0);
        }else
            confirmButton.setPosition((DIALOGWIDTH - buttonSize)*0.5f,90,0,0);

        backgroundPanel.addUiObject(confirmButton);
    }

    /**
     * Works like addConfirmButton but spaces the pair by buttonGap when confirm is already
     * present; otherwise cancel alone is centred.
     */
    public void addCancelButton(LabelButton cancelButton){
        if(backgroundPanel.isContain(confirmButton)){
            confirmButton.setPosition(buttonGap, 90, 0, 0);
            cancelButton.setPosition(DIALOGWIDTH - buttonSize - buttonGap, 90, 0, 0);
        }else
            cancelButton.setPosition((DIALOGWIDTH - buttonSize)*0.5f,90,0,0);

        backgroundPanel.addUiObject(cancelButton);
    }

    public LabelButton getConfirmButton(){
        return confirmButton;
    }

    public LabelButton getCancelButton(){
        return cancelButton;
    }

    /**
     * Children go into backgroundPanel, which setMessage empties.
     */
    public void addUiObject(UiObject uiObject){
        backgroundPanel.addUiObject(uiObject);
    }

    public void setMessage(String s){

        String adjustStr = game.getResourceBundleHandler().getBoundString(s, 950, 20, 18);

        messageWra.getLabel().setText(adjustStr);
        // Centring uses the label's measured text width, so the text must be set first; for
        // example, a text 450 wide gives x (950-450)/2 = 250.
        messageWra.setPosition(getTextXToCenter(DIALOGWIDTH, messageWra.getLabel()), 520, 0, 0);

        // Emptying the panel drops any buttons or items added earlier, so they have to be added
        // again after this call.
        backgroundPanel.makeItEmpty();
        backgroundPanel.addUiObject(messageWra);
        backgroundPanel.addUiObject(closeButton);
    }

    @Override
    protected int getTextXToCenter(float holderWidth, ShadowLabel label) {
        // The result is truncated to int, and a text wider than the holder gives a negative x.
        return (int)((holderWidth - label.getTextBoundWidth()) * 0.5f);
    }

    @Override
    public void open(){
        // state 1 is what showAppear waits for before it animates.
        state = 1;
        this.setVisible(true);
        game.getUiCreater().getGrayLayer().open(this);
        // Closes the product creation panel, the production timer bar and the storage panel, so
        // none of them stays shown with the dialog.
        closeOpponent();
    }

    @Override
    public void close(){
        super.close();
        // state 3 keeps showAppear idle until open sets 1 again, and resetting appearingState
        // makes the next opening restart the animation from half size.
        state = 3;
        appearingState = 0;
        this.setVisible(false);
    }

    private void closeOpponent(){
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
    }

    @Override
    public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn){

        // tt defaults to the dialog itself, so a touch inside the bounds that hits no child is
        // still claimed by the dialog.
        TouchAble tt = this,temp = null;

        coor.set(x,y);
        // coor is reused scratch state; after this call it holds the touch in dialog-local units.
        this.parentToLocalCoordinates(coor);

        // touches outside the dialog area are not handled
        if(coor.x >= 0 && coor.x <= DIALOGWIDTH && coor.y >=0 && coor.y <= DIALOGHEIGHT){
            temp = backgroundPanel.detectTouch((int)coor.x,(int)coor.y,tileRow,tileColumn);
            if(temp != null){
                tt = temp;
            }
        }else
            tt = temp;

        return tt;

    }

    @Override
    public void showAppear(float delta) {
        if(state == 1){
            if(appearingState == 0){
                appearingState = 1;
                // Starting at half the duration gives 0.15 / 0.3, which is half of the fit-screen
                // scale.
                time = timeToAppear * 0.5f;
                setScale((time/timeToAppear) * fitScreenScaleX, (time/timeToAppear) * fitScreenScaleY);
                adjustPosition();
            }else if(appearingState == 1){
                // Each frame adds delta; for example, 0.05 moves time from 0.15 to 0.2, giving
                // 0.2/0.3 ≈ 0.67 of fitScreenScaleX. Both axes use the X factor while growing.
                time += delta;
                float tempValue = (time/timeToAppear) * fitScreenScaleX;

                setScale(tempValue, tempValue);
                // Once the duration is reached, the exact fit-screen scale is applied per axis and
                // state 2 marks the dialog as fully shown.
                if(time >= timeToAppear){
                    appearingState = 0;
                    setScale(fitScreenScaleX, fitScreenScaleY);
                    state = 2;
                }
            }
        }
    }

}
