/*
 * A 3x6 board that stands where the train station will be built. It lets the player buy the
 * station, then hides itself. Touch-up shows a level warning below level 17. If no station exists
 * and none is being built, it opens a purchase dialog; if a station exists, it queries it. Either
 * way it then fires the pending touchListener once. Confirming the dialog with enough money
 * creates the station at a fixed offset and clears isVisible, which turns off both drawing and
 * touch detection for the board.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.LabelButton;
import uiObject.dialog.ConstructConfirmDialog;

public class TrainBoard extends Building {

	public final static int[] base = new int[]{3, 6}; 
	private int unlockLevel = 17;
	/**
	 * Read by draw and detectTouch; once false the board is neither drawn nor touchable.
	 */
	private boolean isVisible = true;
	
	public TrainBoard(FarmGame farmgame, int row, int column, int firstPointX,
			int firstPointY) {
		super(farmgame, row, column, firstPointX, firstPointY, false);
		world_object_model_id = "productionbuilding-trainBoard";
		this.setupGraphic();
		boundingBox = new int[4];
		this.setupBoundingBox();
		
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				changeColorUnderTouch(1);
				return true;
			}
			
			public boolean handleDrag(int screenX, int screenY) { 
				return handleMovementDrag(screenX, screenY); 
			}
			
			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				changeColorUnderTouch(2);
				if (!handleMovementTouchUp(screenX, screenY)) {
					if (farmgame.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {
						int[] uiXY = farmgame.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
						farmgame.getUiCreater().getTopLayer().showWarningMessage("unlock.train","",uiXY[0], uiXY[1]);
					} else if (farmgame.getWorldCreater().getTrainStation() == null 
							&& !farmgame.getWorldCreater().isTrainConstructing()) {
						showConstructConDialog();
					} else if (farmgame.getWorldCreater().getTrainStation() != null) {
						farmgame.getWorldCreater().getTrainStation().isLaunched();
					}
					// Runs after whichever branch was taken, even the level warning. It is cleared
					// after one call, so a listener fires for only one touch.
					if (touchListener!= null) {
						touchListener.callback();
						touchListener = null;
					}
				}
				return true;
			}	
		});
		
	}
	
	public void setIsVisible(boolean value) {
		isVisible = value;
	}
	
	private void showConstructConDialog() {
		// Price of the station at level 1. The confirm handler compares it against the player's
		// money.
		int reqMoney = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney("productionbuilding-train", 1);
		ConstructConfirmDialog trainConfirmConDialog = game.getUiCreater().getConstructConfirmDialog();
		trainConfirmConDialog.setTitle(game.getResourceBundleHandler().getString("ui.train.unlockTitle"));
		trainConfirmConDialog.setCoin(reqMoney);
		trainConfirmConDialog.setMessage(game.getResourceBundleHandler().getString("ui.train.unlockDescription"));
		final LabelButton confirm = trainConfirmConDialog.getConfirmButton();
		confirm.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				confirm.defaultHandleTouchDown(screenX, screenY);
				return true;
			}
			
			public boolean handleDrag(int screenX, int screenY) { 
				confirm.defaultHandleDrag(screenX, screenY);
				return true; 
			}
			
			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				// The purchase logic runs only while the button is in state 1. The state is set to
				// 2 on every touch-up whatever happened.
				if (confirm.getState() == 1) {
					//have enough money?
					if (game.getGameSystemDataHolder().getPlayerInformationHolder().getMoney() 
							>= reqMoney) {
						
						// Station tile = map adjust + TrainStation.fix_r / fix_c. With an adjust
						// of 0 it lands at row 64, column 35.
						int row = game.getMapVersionControl().getNonUserWorldObjectAdjustR() + TrainStation.fix_r ;
						int column = game.getMapVersionControl().getNonUserWorldObjectAdjustC() + TrainStation.fix_c;
						// 61 is the same graphic number TrainStation.setupGraphic loads, and the
						// cast relies on this call building a TrainStation.
						TrainStation trainStation = (TrainStation) game.getObjectSetupHelper().setupDeadTypeObject(61, 
								row, column, false, false, true);					
						game.getDragShopProductHelper().setupObjectData(trainStation, row, column);
						// Hides the board once the station exists, so the two do not overlap on
						// screen or for touches.
						isVisible = false;
						game.getUiCreater().getGrayLayer().close();
					} else {
						// Short of money, the money menu opens and nothing is built.
						game.getUiCreater().getMoneyMenu().open();
					}
									
				}
				confirm.setState(2);
				return true;
			}	
		});
		trainConfirmConDialog.addConfirmButton(confirm);
		trainConfirmConDialog.addCancelButton(trainConfirmConDialog.getCancelButton());
		trainConfirmConDialog.open();
	}

	@Override
	public TouchAble detectTouch(int screenX, int screenY, int row, int col) {
		// A hidden board returns null, so touches pass through to whatever is underneath.
		if (isVisible) {
			if (testGraphicTouch(graphicList[0], screenX, screenY) || 
					game.getWorldCreater().getWorld().getWorldBase()[row][col].
					getWorldObject() == this) {
				return this;
			}
		}
		return null;
	}
	

	@Override
	protected void setupGraphic() {
		int graphicNo = 60;	
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(graphicNo, pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, 
				locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
	
	}

	@Override
	public void draw(Batch arg0, float arg1) {
		if (isVisible) {
			for (Sprite graphic : graphicList) {
				graphic.draw(arg0);
			}
		}
	}
	
	
	

}
