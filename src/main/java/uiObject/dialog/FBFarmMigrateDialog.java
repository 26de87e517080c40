/*
 * Asks the player whether to migrate a farm. When the dialog closes, it either calls the game's
 * migrate confirmation or posts a Facebook logout, depending on isMigrate. With isDoubleConfirm
 * set, the confirm button must be released twice during one opening. The first release shows a
 * double-tap warning next to the button, and the second sets isMigrate and closes the gray layer.
 * open resets the flag and the tap count, so each showing starts fresh.
 */
package uiObject.dialog;

import farmGame.FarmGame;

import tool.EventHandler;

import uiObject.UIUtil;
import uiObject.menu.subMenu.TitleBar;

public class FBFarmMigrateDialog extends ConfirmDialog {

    /**
     * Read by close to choose between migrating and logging out.
     */
    private boolean isMigrate = false;
    private boolean isDoubleConfirm = true;

    private TitleBar titleBar;

    /**
     * Counts confirm releases since the last open.
     */
    private int confirmTapCount = 0;

    public FBFarmMigrateDialog(FarmGame game, int x, int y) {
        super(game, x, y);
        basicSetting();
    }

    public void basicSetting(){

        titleBar = new TitleBar(game);
        titleBar.setTitle(game.getResourceBundleHandler().getString("ui.farm.migrate.alter"));
        titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 550, 0, 0);
        // This add is undone by the setMessage call below, which clears the panel and then re-adds
        // the title bar.
        backgroundPanel.addUiObject(titleBar);

        // Wider buttons with a small margin: after both add calls, confirm sits at x 20 and cancel
        // at 950-400-20 = 530.
        buttonSize = 400;
        buttonGap = 20;
        confirmButton.setSize(buttonSize, 100);
        cancelButton.setSize(buttonSize, 100);

        confirmButton.setLabelText(game.getResourceBundleHandler().getString("ui.farm.migrate.yes"));
        cancelButton.setLabelText(game.getResourceBundleHandler().getString("ui.farm.migrate.no"));

        confirmButton.addTouchHandler(new EventHandler(){
            @Override
            public boolean handleTouchDown(int x,int y){
                confirmButton.defaultHandleTouchDown(x,y);
                return true;
            }

            @Override
            public boolean handleDrag(int x,int y){
                confirmButton.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y){
                if(confirmButton.getState() == 1){
                    if(isDoubleConfirm){
                        confirmTapCount++;
                        if(confirmTapCount >= 2) {
                            isMigrate = true;
                            game.getUiCreater().getGrayLayer().close();
                        }else {
                            // Sums the parent offsets to reach the button's outer coordinates,
                            // then shifts 10 right and 100 higher in y so the warning sits by the
                            // button.
                            int mx = (int)(confirmButton.getParentX() + confirmButton.getParentX_local() + confirmButton.getPoX() + 10);
                            int my = (int)(confirmButton.getParentY() + confirmButton.getParentY_local() + confirmButton.getPoY()) + 100;
                            game.getUiCreater().getTopLayer().showSpecificMessage(
                                    game.getResourceBundleHandler().getString("warning.doubleClick"), mx, my);
                            game.getUiCreater().getTopLayer().setWarningLabelData(1,120);
                        }
                    }else {
                        isMigrate = true;
                        game.getUiCreater().getGrayLayer().close();
                    }
                }
                confirmButton.setState(2);
                return true;
            }
        });

        // The message is set before the buttons are added because setMessage clears the panel.
        setMessage(game.getResourceBundleHandler().getString("ui.farm.migrate.messageOne"));

        // Order matters: confirm is first centred alone, then addCancelButton finds it and moves
        // both to their final places.
        addConfirmButton(confirmButton);
        addCancelButton(cancelButton);
        // Replaces the vertical position from the base class once the layout is built.
        messageWra.setPosition(messageWra.getPoX(), 270, 0, 0);
    }

    @Override
    public void setMessage(String s){
        messageWra.setText(s);

        // Uses clear rather than the makeItEmpty that the other dialogs call.
        backgroundPanel.clear();
        backgroundPanel.addUiObject(titleBar);
        backgroundPanel.addUiObject(messageWra);
        backgroundPanel.addUiObject(closeButton);
    }

    @Override
    public void open(){
        isMigrate = false;
        confirmTapCount = 0;
        super.open();
    }

    @Override
    public void close(){
        // Does not call super.close; it sets the closed state and hides the dialog itself before
        // acting on the decision.
        state = 3;
        this.setVisible(false);

        if(isMigrate) {
            game.callMigrateConfirm();
        }else{
            // The logout is handed to postAction instead of running inside close.
            game.getMixFuncUtil().postAction(new Runnable() {
                @Override
                public void run() {
                    game.getFacebookUtil().logout();
                }
            });
        }
    }

}
