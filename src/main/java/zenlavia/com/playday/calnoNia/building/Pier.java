/*
 * A fixed 2x2 building with two states set by the launch flag. Before launch it draws
 * graphicList[0], and a tap opens a purchase dialog priced from its model id. After launch it
 * draws graphicList[1] plus an animated boat, and a tap enters the fish world. Below level 27 a
 * tap shows a warning instead. Buying removes the unlaunched pier and creates a new Pier at the
 * fix_r/fix_c cell. The boat exists only after set_is_launched(1), which draw relies on once the
 * building is launched.
 */
package zenlavia.com.playday.calnoNia.building;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.dialog.ConstructConfirmDialog;

public class Pier extends Machine{
	public static int unlockLevel = 27;
	public static final int[] base = {2, 2};
	public static final int fix_r = 58;
	public static final int fix_c = 15;	
	
	private WorldObjectSpine boatSpine;
	
	public Pier(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, false, false, 0, 0);
		world_object_model_id = "productionbuilding-pond";
		tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
		canMove = false;
		setupGraphic();
		boundingBox = new int[4];
		setupBoundingBox();
		
		// Inside the anonymous handler, this refers to the handler, so the outer Pier is captured
		// for the isLaunched check.
		final Pier self = this;
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int touchX, int touchY) {
				changeColorUnderTouch(1);
				return true;
			}

			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				changeColorUnderTouch(2);
				if (handleMovementTouchUp(touchX, touchY))
					return true;
				
				if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {
					int[] ui_location = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0], locationPoints[0][1]);
					game.getUiCreater().getTopLayer().showWarningMessage("unlock.fishWorld", "", ui_location[0], ui_location[1]);
				} else {
					if (self.isLaunched()) {
						// The tutorial action is pushed only when a pending listener exists, and
						// the listener is cleared so this happens once.
						if (touchListener != null) {
							touchListener.callback();
							touchListener = null;
							// Tutorial
							game.getGameManager().getTutorialManager().pushLocalAction();
						}
						// Entering the fish world happens on every launched tap, whether or not a
						// listener was pending.
						game.goFishWorld();									
					} else {
						showConstructConDialog();
					}
				}
				return true;
			}

			@Override
			public boolean handleDrag(int touchX, int touchY) {
				return handleMovementDrag(touchX, touchY);
			}
		});
	}
	
	private void setBoat() {
		// The boat skeleton is built only once. Later calls reuse it and only refresh the
		// positions.
		if (boatSpine == null) {
			SkeletonData boatData = game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.PIER_BOAT);
			Skeleton boatSkeleton = new Skeleton(boatData);
			Animation[] boatAnimations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.PIER_BOAT);
			boatSpine = new WorldObjectSpine(boatSkeleton, boatAnimations, game.getSkeletonRenderer(), 0, 0);
			boatSpine.setAnimation(1);
		}
		setGraphicPosition();
	}
	
	private void showConstructConDialog() {
		// The price is looked up for this model id with argument 1 and captured as final so the
		// confirm handler can use it.
		final int reqCoin = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney(world_object_model_id, 1);
		ConstructConfirmDialog constructConfirmDialog = game.getUiCreater().getConstructConfirmDialog();
		constructConfirmDialog.setTitle(game.getResourceBundleHandler().getString("ui.fishexpansion.title"));
		constructConfirmDialog.setCoin(reqCoin);
		constructConfirmDialog.setMessage(game.getResourceBundleHandler().getString("ui.fishexpansion.description")); 
		final LabelButton confirmButton = constructConfirmDialog.getConfirmButton();
		confirmButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				// Purchase logic runs only if the finger is released while the button is still in
				// its touch-in state. The state is reset to touch-out afterwards in every case.
				if (confirmButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
					if (game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughMoney(reqCoin)) {						
						// The unlaunched pier is removed from the world before the replacement is
						// set up at the fix_r/fix_c cell. The gray layer closes and the unlock is
						// tracked only on this success path.
						game.getWorldCreater().removeNonOpenPier();
						Pier p = (Pier)game.getObjectSetupHelper().setupDeadTypeObject(64, fix_r, fix_c, false, false, true);
						game.getDragShopProductHelper().setupObjectData(p, fix_r, fix_c);
						
						game.getUiCreater().getGrayLayer().close();
						game.getDataTrackHelper().getDataTrackUtil().trackUnlockFishing(game.getDataTrackHelper().updateEventUserProperty());
					} else {
						// Without enough money the money menu opens, and the dialog is not closed
						// here.
						game.getUiCreater().getMoneyMenu().open(); 
					}
				}				
				confirmButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}
			
			@Override
			public boolean handleTouchDown(int touchX, int touchY) {
				confirmButton.defaultHandleTouchDown(touchX, touchY);
				return true;
			}
			
			@Override
			public boolean handleDrag(int touchX, int touchY) {
				confirmButton.defaultHandleDrag(touchX, touchY);
				return true;
			}
		});
		constructConfirmDialog.addConfirmButton(confirmButton);
		constructConfirmDialog.addCancelButton(constructConfirmDialog.getCancelButton());
		constructConfirmDialog.open();
	}

	@Override
	public void update(float delta) {
		
	}

	@Override
	public TouchAble detectTouch(int x, int y, int col, int row) {
		// The hit test always uses graphicList[0], even after launch. Otherwise the tap falls back
		// to ownership of the touched grid cell.
		if (testGraphicTouch(graphicList[0], x, y))
			return this;
		if (game.getWorldCreater().getWorld().getWorldBase()[col][row].getWorldObject() == this)
			return this;
		return null;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float delta) {
		if (isLaunched()) {
			graphicList[1].draw(spriteBatch);
			// The boat animation is advanced by delta just before drawing. This needs boatSpine,
			// which set_is_launched(1) creates.
			boatSpine.update(delta);
			boatSpine.draw(spriteBatch, delta);
		}
		else
			graphicList[0].draw(spriteBatch);		
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
		if (boatSpine != null)
			boatSpine.setPosition(locationPoints[0][0]+100, locationPoints[0][1]-250);
	}
	
	@Override
    public void set_is_launched(int isLaunched){
    	// The parent state is set first so isLaunched() already reflects the new value. Values
    	// other than 1 leave any existing boat in place.
    	super.set_is_launched(isLaunched);
    	if(isLaunched == 1) {
    		setBoat();
    	}
    }
	
	@Override
	protected void setupGraphic(){
		// Graphics must exist before setGraphicPosition runs, here and later from setBoat.
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(64, pointXYDiffList);
		setGraphicPosition();
	}
}
