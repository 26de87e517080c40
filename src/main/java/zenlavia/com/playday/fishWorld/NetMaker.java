/*
 * Defines the net-producing fish-world machine, unlocked at level 30, whose tool list comes from
 * the world info holder. Its unlock dialog handles payment itself. On confirm it deducts the
 * coins, assigns a new object id, queues a construct action and starts the construction timer;
 * when coins fall short, it opens the money menu instead.
 */
package zenlavia.com.playday.fishWorld;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.dialog.ConstructConfirmDialog;

/**
 * net maker is the machine that produce net which is used for catching fish 
 *
 */
public class NetMaker extends FishWorldMachine{

	public NetMaker(FarmGame game, String normalFilename, String oldFilename, int startX, int startY) {
		super(game, normalFilename, oldFilename, startX, startY);
		world_object_model_id="pondproductionbuilding-02";
		unlockLevel=30;
		toolPanelXOffset = 50;
		toolPanelYOffset = -80;
		setupToolPivotPoints();
	}
	
    @Override
    public UiObject[] getTools(){
    	return game.getGameSystemDataHolder().getWorldInforHolder().getNetMakerToolList();
    }
	
	@Override
	protected void showConstructConDialog(){
		// Cost of the base model id at level 1, kept final so the handler below can use it.
		final int reqCoin = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney(world_object_model_id, 1);
		
		// Using gray overlay dialog(confirm) to open here
		ConstructConfirmDialog constructConfirmDialog =  game.getUiCreater().getConstructConfirmDialog();
		constructConfirmDialog.setTitle(game.getResourceBundleHandler().getString("ui.netmaker.unlockTitle"));
		constructConfirmDialog.setCoin(reqCoin);
		constructConfirmDialog.setMessage(game.getResourceBundleHandler().getString("ui.netmaker.unlockDescription"));
		
		final LabelButton confirmButton = constructConfirmDialog.getConfirmButton();
		final NetMaker self = this;
		confirmButton.addTouchHandler(new EventHandler(){

			@Override
			public boolean handleDrag(int touchX, int touchY) {
				confirmButton.defaultHandleDrag(touchX, touchY);
				return true;
			}

			@Override
			public boolean handleTouchDown(int touchX, int touchY) {
				confirmButton.defaultHandleTouchDown(touchX, touchY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				// Acts only when the button is still in the touched-in state at release.
				if(confirmButton.getState() == TransUiObjectHolder.TOUCHIN_STATE){
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughMoney(reqCoin)){
						game.getGameSystemDataHolder().getPlayerInformationHolder().adjustMoney(-reqCoin);
			    		// The new object id is the user id followed by the current system time in
			    		// milliseconds.
			    		final String objectId = GameSetting.user_id+System.currentTimeMillis();
			    		self.set_world_object_id(objectId);
						game.getActionHandler().insertConstructPondObjectAction(objectId, world_object_model_id, sub_class);

						// Set the duration for this machine construction
						int duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(world_object_model_id, null);
						// Construction ends duration after the game clock's current time.
						setConstructionState(false, FarmGame.currentTimeMillis()+duration);
						game.getUiCreater().getGrayLayer().close();
					} else{
						game.getUiCreater().getMoneyMenu().open();
					}
				}
				// The button resets to touched-out on every release, whether or not the purchase
				// went through.
				confirmButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}
			
		});
		constructConfirmDialog.addConfirmButton(confirmButton);
		constructConfirmDialog.addCancelButton(constructConfirmDialog.getCancelButton());
		constructConfirmDialog.open();
	}
}
