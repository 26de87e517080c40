/*
 * Fixed pier that controls entry to the fishing world. It cannot be moved. A tap below the unlock
 * level shows a warning; a tap on an unlaunched pier opens a construction dialog with a coin cost;
 * a tap on a launched pier fires any tutorial listener and switches to the fish world.
 * set_is_launched creates the boat Spine once and positions it. draw switches between the
 * unlaunched sprite and the launched sprite plus boat. Confirming the dialog replaces the unopened
 * pier with a new one at fix_r, fix_c.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import farmGame.FarmGame;

import calnoNia.WorldObjectSpine;
import calnoNia.machine.Machine;

import service.GraphicManager;
import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.LabelButton;
import uiObject.dialog.ConstructConfirmDialog;

public class Pier extends Machine {
	
	/**
	 * Fixed column and row where the construction dialog places the built pier.
	 */
	public static final int fix_c = 15;
	public static final int fix_r = 58;
	public static final int[] base = {2, 2};//world base
	
	private WorldObjectSpine boatSpine;
	private int unlockLevel = 27;
	
	public Pier(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, false, false, 0, 0);
		world_object_model_id = "productionbuilding-pond";
		tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
		// Moving is disabled, although drag and touch-up still pass through the movement handlers
		// first.
		canMove = false;
		
		setupGraphic();
		boundingBox = new int[4];
		setupBoundingBox();
	
		// Captured so the anonymous handler can check this pier's launch state.
		final Pier pier = this;
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y) {
				changeColorUnderTouch(1);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				return handleMovementDrag(x, y);
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);
				if(!handleMovementTouchUp(x, y)) {
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {
						int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
						game.getUiCreater().getTopLayer().showWarningMessage("unlock.fishWorld", "", xyValue[0], xyValue[1]);
					}
					else {
						if(pier.isLaunched()) {
							if(touchListener != null) {
								touchListener.callback();
								touchListener = null;
								// The tutorial action is pushed only when a listener was waiting,
								// before the game leaves for the fish world.
								game.getGameManager().getTutorialManager().pushLocalAction();
							}
							game.goFishWorld();
						}
						else {
							showConstructConDialog();
						}
					}
				}
				return true;
			}});
	}
	
	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(64, pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,//world base
				locationPoints[0][0], locationPoints[0][1],
		graphicList, pointXYDiffList);
		
		// The boat exists only after launch; before that, only the sprites are placed. It sits 100
		// right of and 250 below the first location point.
		if(boatSpine != null) {
			boatSpine.setPosition((int)locationPoints[0][0] + 100, (int)(locationPoints[0][1] - 250));
		}
	}
	
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		// A touch hits when it lands on the first sprite or on a tile this pier owns;
		// graphicList[0] is tested in both launch states.
		if(testGraphicTouch(graphicList[0], x, y) ||
				game.getWorldCreater().getWorld().getWorldBase()[tileRow][tileColumn].getWorldObject() == this) return this;
		else return null;
	}
	
	@Override
	public void set_is_launched(int is_launched){
		super.set_is_launched(is_launched);
		// Only value 1 creates the boat; other values leave any existing boat as it is.
		if(is_launched == 1) setBoat();
	}
	
	private void setBoat() {
		// The boat is created once and reused, so repeated launches only reposition it; it starts
		// on animation 1.
		if(boatSpine == null) {
			SkeletonData skeletonData = game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.PIER_BOAT);
			Skeleton skeleton = new Skeleton(skeletonData);
			Animation[] animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.PIER_BOAT);
			boatSpine = new WorldObjectSpine(skeleton, animations, game.getSkeletonRenderer(), 0, 0);
			boatSpine.setAnimation(1);
		}
		// Runs after the boat exists so that setGraphicPosition also places the boat.
		setGraphicPosition();
	}
	
	public void update(float delta){}
	
	public void draw(Batch batch, float delta){
		// The launched branch expects set_is_launched(1) to have created the boat, and it advances
		// the boat's animation by delta inside draw.
		if(isLaunched()) {
			graphicList[1].draw(batch);
			boatSpine.update(delta);
			boatSpine.draw(batch, delta);
		}
		else {
			graphicList[0].draw(batch);
		}
	}
	
	private void showConstructConDialog() {
		// Cost is the level-1 required money for this model id. It is read when the dialog opens
		// and captured for the confirm check.
		final int reqCoin = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney(world_object_model_id, 1);
		final ConstructConfirmDialog constructConfirmDialog = game.getUiCreater().getConstructConfirmDialog();
		constructConfirmDialog.setTitle(game.getResourceBundleHandler().getString("ui.fishexpansion.title"));
		constructConfirmDialog.setCoin(reqCoin);
		constructConfirmDialog.setMessage(game.getResourceBundleHandler().getString("ui.fishexpansion.description"));
		final LabelButton confirmButton = constructConfirmDialog.getConfirmButton();
		confirmButton.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y) {
				confirmButton.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				confirmButton.defaultHandleDrag(x, y);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				// State 1 counts as a confirmed press. Whatever the outcome, the button is set to
				// state 2 afterwards.
				if(confirmButton.getState() == 1) {	
					// With enough money, the unopened pier is removed, a new pier is set up at the
					// fixed tile and the gray layer closes; otherwise the money menu opens.
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getMoney() >= reqCoin) {
						game.getWorldCreater().removeNonOpenPier();
						
						Pier pier = ((Pier)game.getObjectSetupHelper().setupDeadTypeObject(64, fix_r, fix_c, false, false, true));
						game.getDragShopProductHelper().setupObjectData(pier, fix_r, fix_c);
						game.getUiCreater().getGrayLayer().close();
					}
					else {
						game.getUiCreater().getMoneyMenu().open();
					}
				}
				confirmButton.setState(2);
				return true;
			}});
		constructConfirmDialog.addConfirmButton(confirmButton);
		constructConfirmDialog.addCancelButton(constructConfirmDialog.getCancelButton());
		constructConfirmDialog.open();
	}
}
