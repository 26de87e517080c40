/*
 * Pond obstacle covering a 3x3 base that is cleared with a spade. A plain tap opens the tool
 * panel, or shows an unlock warning below player level 5. Dropping the matching tool item on it
 * either starts removal or, if the player has none, shows a dialog. setToRemove spends the tool,
 * grants experience, records a destruct action and creates the spade. While obstacleState is 2,
 * update drives the digging state machine in remove and draw shows the spade over the pond.
 */
package calnoNia.Obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;
import tool.TweenEffectObject;

import uiObject.UiObject;
import uiObject.item.ItemThing;

public class ObstaclePond extends ObstacleThing {
	
	//--------setting------------
	public static final int[] base = new int[] {3,3};
	
	//---------TWEEN----------
	protected TweenEffectObject[] obstacleEffectObjects;
	/**
	 * Tween that moves the spade item; both are created in setToRemove.
	 */
	protected TweenEffectObject toolEffectObject;
	protected ItemThing toolItem;
	
	/**
	 * 0 forward dig stroke, 1 backward stroke, 2 finish digging, 3 wait, then remove.
	 */
	protected int removeState = 0;
	protected float removeTimer = 0;
	
	//----------------------------
	
	
	
	public ObstaclePond(FarmGame game, int rowNum, int columnNum, int objectRow, int objectColumn) {
		super(game, rowNum, columnNum, objectRow, objectColumn);
		this.skin = 406;
		this.world_object_model_id = "obstacle-02-c";
		this.removeToolId = "supply-02-c";
		
		setupGraphic();
		
		this.boundingBox = new int[4];
		setupBoundingBox();
		
		toolPivotPoint = new int[2];
		// Pivot 100 units to the right of the first location point; getToolPivotPoint returns this
		// same array.
		toolPivotPoint[0] = locationPoints[0][0] + 100;
		toolPivotPoint[1] = locationPoints[0][1];
		
		addEventHandler();
	}
	
	@Override
	public int[] getToolPivotPoint() {
		return toolPivotPoint;
	}
	
	@Override
	protected void addEventHandler() {
		// Held as a final local so the anonymous handler can reach this obstacle.
		final ObstacleThing onlayWorkingObstacle = this;
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int touchX, int touchY) {
				// Touch state 1 on press and 3 once dragged; touch-up acts only while it is still
				// 1, so a drag cancels the tap.
				changeColorUnderTouch(1);
				onlayWorkingObstacle.setTouchState(1);
				return true;
			}

			@Override
			public boolean handleDrag(int touchX, int touchY) {
				onlayWorkingObstacle.setTouchState(3);
				return false;
			}

			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				changeColorUnderTouch(2);
				// A tap acts only when the pond is removable and not on an expansion region.
				if (onlayWorkingObstacle.getTouchState() == 1 && removeable && isOnExpansionRegion == false) {
					if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 5) {							
						// Converts the pond's world position to UI coordinates so the warning
						// appears over the pond.
						int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
						game.getUiCreater().getTopLayer().showWarningMessage("unlock.clearland", "", xyValue[0], xyValue[1]);
					} else {
						game.getUiCreater().getProductCreationPanel().openToolPanel(onlayWorkingObstacle, getTools());
					}
					// The tap sound plays for both the warning and the tool panel.
					game.getSoundManager().play(SoundManager.FarmSound.TAP_POND, game.getFarmWorldScreen().getInverseZoomRatio());
				}
				
				return true;
			}
			
			@Override
			public boolean handleInteraction(int touchX, int touchY) {
				//TODO: check if the interaction is still in bounding box
				
				boolean handled = true;
				ItemThing item = game.getGameSystemDataHolder().getCurrentDragItem();
				
				// The dragged item is matched by graphic number against the removal tool's
				// graphic.
				if (item.getGraphicNo() == game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(removeToolId)) {
					if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(removeToolId) >= 1) {
						onlayWorkingObstacle.setToRemove();
					} else {
						//showInstantDialog
						showInstantDialog(game, onlayWorkingObstacle, removeToolId);
					}
				} else {
					// Any other dragged item is reported as not handled.
					handled = false;
				}
				
				return handled;
			}
		});			
	}
	protected void remove(float delta) {
		// The timer accumulates over the forward and backward strokes; states 2 and 3 reset it.
		removeTimer += delta;
		if (removeState == 0) {
			if (toolEffectObject.state != -1) {
				game.getTweenEffectTool().setSpadeForwardAnimation(toolEffectObject, delta);
			} else {
				// After the forward stroke ends, the backward stroke is aimed (+200,+100) from the
				// spade's current position; state 1 then aims (-200,-100) again, so the spade digs
				// back and forth.
				removeState = 1;
				toolEffectObject.reset();
				toolEffectObject.initialX = (int) toolItem.getPoX();
				toolEffectObject.initialY = (int) toolItem.getPoY();
				toolEffectObject.diffX = 200;
				toolEffectObject.diffY = 100;	
			}
		} else if (removeState == 1) {
			if (toolEffectObject.state != -1) {
				game.getTweenEffectTool().setSpadeBackwardAnimation(toolEffectObject, delta);
			} else {
				removeState = 0;
				toolEffectObject.reset();
				toolEffectObject.initialX = (int) toolItem.getPoX();
				toolEffectObject.initialY = (int) toolItem.getPoY();
				toolEffectObject.diffX = -200;
				toolEffectObject.diffY = -100;	
				// Checked only when a backward stroke ends, so digging stops after the first full
				// stroke past 5 seconds in total.
				if (removeTimer > 5) {
					removeTimer = 0;
					removeState = 2;
				}
			}
		} else if (removeState == 2) {
				// State 2 has no animation of its own and moves straight to state 3, restarting
				// the timer.
				removeState = 3;
				removeTimer = 0;
		} else {
			// Removes the pond just over 0.2 s after digging ends.
			if (removeTimer > 0.2f) {
				removeObstacle();
			}
		}
	}
	
	@Override
	public void setToRemove() {
		int addedExp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(world_object_model_id);
		
		game.getActionHandler().setActionDebugData(true, removeToolId, true);
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(removeToolId, -1, false);
		game.getTweenEffectTool().adjustIdleExp(addedExp);
		game.getActionHandler().setActionDebugData(false, removeToolId, true);
		
		game.getActionHandler().insertDestructAction(
				String.valueOf(GameSetting.user_id) + System.currentTimeMillis(), 
				this.get_world_object_id(), 
				removeToolId, 
				game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId(),
				this.world_object_model_id);			
		
		obstacleState = 2;
		toolEffectObject = new TweenEffectObject();
		// The spade starts 100 units left of and 50 units above the third location point.
		toolItem = game.getItemPool().getAutoMoveItem(3623, 
				locationPoints[2][0] - 100, 
				locationPoints[2][1] + 50, 
				removeToolId);
		
		toolItem.getGraphic().setRegion(game.getGraphicManager().getAltas(99).findRegion(removeToolId));
		// Origin at the sprite's bottom-right corner, so the spade animations turn it around that
		// corner.
		toolItem.getGraphic().setOrigin(toolItem.getGraphic().getWidth(), 0);

		
		toolEffectObject.setup(toolItem);
		toolEffectObject.duration = 0.5f;
		toolEffectObject.initialX = (int) toolItem.getPoX();
		toolEffectObject.initialY = (int) toolItem.getPoY();
		toolEffectObject.diffX = -200;
		// The first forward stroke moves (-200,-100) over 0.5 s.
		toolEffectObject.diffY = -100;	
		
		game.getSoundManager().play(SoundManager.FarmSound.REMOVE_POND, game.getFarmWorldScreen().getInverseZoomRatio());
	}	

	@Override
	public UiObject[] getTools() {
		return game.getGameSystemDataHolder().getWorldInforHolder().getPondRemoveToolList();
	}
	
	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(406, pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], 
				graphicList, pointXYDiffList);		
	}
	
	@Override
	public TouchAble detectTouch(int touchX, int touchY, int tileRow, int tileColumn) {
		// Returns this only for a touch inside the bounding box while obstacleState is 0;
		// otherwise null.
		TouchAble touched = this;
		
		if (this.isInsideBoundingBox(touchX, touchY) && obstacleState == 0) {
			if (game.getWorldCreater().getWorld().getWorldBase()[tileRow][tileColumn].getWorldObject() == this) {
				
			}
		} else {
			touched = null;
		}
		
		return touched;
	}
	
	@Override
	public void update(float delta) {
		// Removal runs only while obstacleState is 2.
		if (obstacleState == 2) {
			remove(delta);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		for (Sprite sprite : graphicList) {
			sprite.draw(batch);
		}
		
		// toolItem is created by setToRemove, which also sets state 2, so it is never drawn before
		// it exists.
		if (obstacleState == 2) {
			toolItem.draw(batch, parentAlpha);
		}
	}
}
