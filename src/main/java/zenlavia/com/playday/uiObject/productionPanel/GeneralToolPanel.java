/*
 * Shows a small tool bar with a flip button, a store button, or both for the selected building,
 * drawing through the shared ToolPanel taken from the product creation panel. open picks the
 * button set, sets each lock from the building and player level, and places the bar; button
 * handlers then act on the stored caller. close hides the bar, records decoration moves and
 * releases the caller. Drawing, updating, positioning and touch detection are all passed on to the
 * ToolPanel.
 */
package zenlavia.com.playday.uiObject.productionPanel;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.decoration.Decorator;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.UiObject;

public class GeneralToolPanel extends UiObject {

    private ToolPanel toolPanel;

    private UiObject[] toolOne;

    private UiObject[] toolTwo;

    private Building caller = null;

    private Button flipButton;

    private StoreButton storeButton;

    public GeneralToolPanel(FarmGame game, int poX, int poY) {
        super(game, poX, poY);

        setupToolList();

        isVisible = false;
    }

    private void setupToolList() {

        // The UI creator must already have built the product creation panel, since its ToolPanel
        // is reused here and not created.
        toolPanel = game.getUiCreater().getProductCreationPanel().getToolPanel();

        flipButton = new Button(game, 0, 0);
        flipButton.setupGraphic(game.getGraphicManager().getAltas(78).createSprite("button_next_item"));
        flipButton.setSize(110, 115);
        flipButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                flipButton.defaultHandleTouchDown(screenX, screenY);
                return true;
            }

            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                // Acts only if the finger is lifted still inside the button and a building is
                // selected; the state is reset afterwards either way.
                if (flipButton.getState()==Button.TOUCHIN_STATE&&caller!=null) {
                    caller.setFlip(!caller.isFliped(), true);
                    game.getActionHandler().insertRotateAction(caller);

                    if(caller instanceof Decorator){
                        game.getDataTrackHelper().getDataTrackUtil().trackDecoRotate(caller.get_world_object_model_id(),
                                game.getDataTrackHelper().updateEventUserProperty());
                    }
                }

                flipButton.setState(Button.TOUCHOUT_STATE);

                return true;
            }

            @Override
            public boolean handleDrag(int screenX, int screenY) {
                flipButton.defaultHandleDrag(screenX, screenY);
                return true;
            }
        });

        storeButton = new StoreButton(game, 0, 0);
        storeButton.setupGraphic(game.getGraphicManager().getAltas(78).createSprite("button_takeout"));
        storeButton.setSize(115, 115);
        storeButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                storeButton.defaultHandleTouchDown(screenX, screenY);

                // A locked store button shows an unlock message at a fixed offset from its place
                // in the panel; touch-up cancels it.
                if(storeButton.isLock()){
                    String text = game.getResourceBundleHandler().getString("normalPhase.unlockAt.head") + " "
                            + storeButton.getUnlockLevel() + " " +
                            game.getResourceBundleHandler().getString("normalPhase.unlockAt.tail");
                    int toolPanel_x = (int) (toolPanel.getPoX()+storeButton.getPoX())-130;
                    int toolPanel_y = (int) (toolPanel.getPoY()+storeButton.getPoY())+120;
                    game.getUiCreater().getTopLayer().forceToDrawInfo(text,toolPanel_x,toolPanel_y);
                }

                return true;
            }

            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                // Storing closes the panel, which also releases the caller.
                if (storeButton.getState()==Button.TOUCHIN_STATE&&caller!=null&&!storeButton.isLock()) {
                    caller.store();
                    close();
                }
                storeButton.setState(Button.TOUCHOUT_STATE);

                if(storeButton.isLock()){
                    game.getUiCreater().getTopLayer().cancelDrawInfo();
                }

                return true;
            }

            @Override
            public boolean handleDrag(int screenX, int screenY) {
                storeButton.defaultHandleDrag(screenX, screenY);
                return true;
            }
        });

        // toolOne has one slot, which open fills with whichever single button is needed.
        toolOne = new UiObject[1];

        toolTwo = new UiObject[2];

        toolOne[0] = flipButton;

        toolTwo[0] = flipButton;
        toolTwo[1] = storeButton;

    }

    /**
     * With no caller it only hides; otherwise it logs a move for decorations when the static
     * Building.hasChangeLocation flag is set, then clears the building's change-location flag.
     */
    public void close() {
        setIsVisible(false);

        if (caller!=null) {

            if(caller instanceof  Decorator && Building.hasChangeLocation){
                game.getDataTrackHelper().getDataTrackUtil().trackDecoMove(
                        caller.get_world_object_model_id(),
                        game.getDataTrackHelper().updateEventUserProperty());
            }

            caller.setIsChangeLoaction(false);
            caller = null;
        }
    }

    @Override
    public void draw(Batch spriteBatch, float delta) {
        if (isVisible) {
            toolPanel.draw(spriteBatch, delta);
        }
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
        return toolPanel.detectTouch(screenX, screenY, pointer, button);
    }

    /**
     * Clears the previous caller's change-location flag first; a null caller then returns with
     * visibility and the stored caller left unchanged.
     */
    public void open(Building caller, boolean showFlip, boolean showStore, int poX, int poY) {
        UiObject[] genPanel;

        if (this.caller!=null) {
            this.caller.setIsChangeLoaction(false);
        }

        if (caller==null) {
            return;
        }

        // When neither button is requested, toolOne keeps its last button and the panel is hidden.
        if (showFlip&&showStore) {
            genPanel = toolTwo;
        }else {

            if (showFlip) {
                toolOne[0] = flipButton;
            }else if (showStore){
                toolOne[0] = storeButton;
            }

            genPanel = toolOne;
        }

        if (showFlip||showStore) {
            setIsVisible(true);
        }else {
            setIsVisible(false);
        }

        // Flip is unlocked only when requested and the building allows it.
        if (showFlip&&caller.canSpaceFlip()) {
            flipButton.setIsLock(false);
        }else {
            flipButton.setIsLock(true);
        }

        // Locked while the player level is below the building's unlock level; level 8 against 10
        // locks it and the message shows 10.
        if(showStore){
            int level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
            int unLockLevel = game.getGameSystemDataHolder().getWorldInforHolder().getUnLockLevel(caller.get_world_object_model_id());
            if(level<unLockLevel){
                storeButton.setIsLock(true);
            }else {
                storeButton.setIsLock(false);
            }
            storeButton.setUnlockLevel(unLockLevel);
        }

        this.caller = caller;

        // The bar is placed 130 to the left of poX and sized for one or two buttons.
        toolPanel.setToolPanel(genPanel, poX-230+100, poY, toolPanel.getBaseWidth(genPanel.length),
                toolPanel.getBaseHeight(genPanel.length),null);
        toolPanel.changePosition(0f, 0f);
    }

    @Override
    public void setPosition(float poX, float poY, float nowUiX, float nowUiY) {
        toolPanel.setPosition(poX-150f, poY, 0, 0);
    }

    @Override
    public void update(float dt) {
        toolPanel.update(dt);
    }

    /**
     * Refreshes the flip lock from the building alone, without the showFlip check that open
     * applies.
     */
    public void updateFlipButton(Building caller) {
        if (caller.canSpaceFlip()) {
            flipButton.setIsLock(false);
        }else {
            flipButton.setIsLock(true);
        }
    }

    /**
     * Button that also holds the level shown in its locked message.
     */
    private static class StoreButton extends Button{

        private int unlockLevel = 0;

        public StoreButton(FarmGame game, int poX, int poY) {
            super(game, poX, poY);
        }

        private int getUnlockLevel() {
            return unlockLevel;
        }

        private void setUnlockLevel(int unlockLevel) {
            this.unlockLevel = unlockLevel;
        }

        @Override
        public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
            if (!isVisible) {
                return null;
            }

            // The hit test uses the graphic's getX() and getY() with the button's width and height,
            // inclusive on every edge.
            if (screenX>=graphic.getX()&&screenX<= (graphic.getX()+width)
                    &&screenY>=(graphic.getY())&&screenY<= (graphic.getY()+height)) {
                return this;

            }



            return null;
        }
    }
}
