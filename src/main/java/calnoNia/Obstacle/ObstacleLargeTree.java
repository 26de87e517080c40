/*
 * Large tree obstacle that reuses the small-tree setup but has its own ids, a larger swing and a
 * saw-based removal. setToRemove spends one removal tool, grants experience, records a destruct
 * action and prepares the tween objects. Each call to remove then advances a state machine: the
 * saw strokes back and forth until more than 5 seconds have passed, the tree layers rotate away,
 * and after one more second the obstacle is removed. One bird at a time may land on it until
 * removal starts.
 */
package calnoNia.Obstacle;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.character.naturalAnimal.Bird;

import service.SoundManager;

import tool.TweenEffectObject;

import uiObject.UiObject;

public class ObstacleLargeTree extends ObstacleSmallTree {

	public ObstacleLargeTree(FarmGame game, int rowNum, int columnNum, int objectRow, int objectColumn,
			int skin, int treeType) {
		super(game, rowNum, columnNum, objectRow, objectColumn, skin, treeType);
		world_object_model_id = "obstacle-02-a";
		removeToolId = "supply-02-a";
		swingMaxRange = 12;
		// Random start angle in [-12, 12): Math.random() * 24 - 12.
		currentSwingValue = (float) (Math.random() * (swingMaxRange * 2) - swingMaxRange);
	}

	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(skin, pointXYDiffList);
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], 
				graphicList, pointXYDiffList);		
	}	

	@Override
	public UiObject[] getTools() {
		return game.getGameSystemDataHolder().getWorldInforHolder().getLargeTreeRemoveToolList();
	}

	@Override
	protected void remove(float delta) {
		// The timer keeps running across states 0 and 1, so the sawing phase is measured as a
		// whole rather than per stroke.
		removeTimer += delta;
		if (removeState == 0) {
			if (toolEffectObject.state != -1) {
				game.getTweenEffectTool().setSawAnimation(toolEffectObject, delta);
			} else {
				// When a stroke tween ends (state -1), the next stroke is aimed from the tool's
				// current position, (+50,-25) here and (-50,+25) in state 1, so the saw moves back
				// and forth.
				removeState = 1;
				toolEffectObject.reset();
				toolEffectObject.initialX = (int) toolItem.getPoX();
				toolEffectObject.initialY = (int) toolItem.getPoY();
				toolEffectObject.diffX = 50;
				toolEffectObject.diffY = -25;				
			}
		} else if (removeState == 1) {
			if (toolEffectObject.state != -1) {
				game.getTweenEffectTool().setSawAnimation(toolEffectObject, delta);
			} else {
				removeState = 0;
				toolEffectObject.reset();
				toolEffectObject.initialX = (int) toolItem.getPoX();
				toolEffectObject.initialY = (int) toolItem.getPoY();
				toolEffectObject.diffX = -50;
				toolEffectObject.diffY = 25;					
				// Checked only when a state-1 stroke ends, so the switch to the trunk effect
				// always happens at the end of a stroke.
				if (removeTimer > 5) {
					// effect trunk
					removeTimer = 0;
					removeState = 2;
				}
			}
		} else if (removeState == 2) {
			// Only the first layer's state is checked; every layer is set up with the same
			// 2-second duration.
			if (obstacleEffectObjects[0].state != -1) {
				for (int i=0; i<obstacleEffectObjects.length; i++) {
					game.getTweenEffectTool().setRoatateAnimation(obstacleEffectObjects[i], delta);
				}
			} else {
				removeState = 3;
				removeTimer = 0;
			}
		} else {
			// removeTimer was reset when the layers finished, so this waits just over one second
			// after them.
			if (removeTimer > 1) {
				removeObstacle();
			}
		}
	}
	
	@Override
	public void setToRemove() {
		// Experience is looked up by model id.
		int addedExp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(world_object_model_id);
		
		
		game.getActionHandler().setActionDebugData(true, removeToolId, true);
		// Spends one removal tool from the player's inventory.
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(removeToolId, -1, false);
		game.getTweenEffectTool().adjustIdleExp(addedExp);
		game.getActionHandler().setActionDebugData(false, removeToolId, true);
		
		// Action id is the user id followed by the current time in milliseconds.
		game.getActionHandler().insertDestructAction(
				String.valueOf(GameSetting.user_id) + System.currentTimeMillis(), 
				this.get_world_object_id(), 
				removeToolId, 
				game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId(),
				this.world_object_model_id);			
		
		// State 2 marks removal in progress; canLandOn refuses birds from here on.
		obstacleState = 2;
		toolEffectObject = new TweenEffectObject();
		// The saw item is placed 10 units above the second location point, then mirrored and
		// tilted 30 degrees.
		toolItem = game.getItemPool().getAutoMoveItem(3620, 
				locationPoints[1][0], 
				locationPoints[1][1] + 10, 
				removeToolId);
		
		toolItem.getGraphic().setRegion(game.getGraphicManager().getAltas(99).findRegion(removeToolId));
		toolItem.getGraphic().setFlip(true, false);
		toolItem.getGraphic().setRotation(30);

		toolEffectObject.setup(toolItem);
		toolEffectObject.duration = 0.5f;
		toolEffectObject.initialX = (int) toolItem.getPoX();
		toolEffectObject.initialY = (int) toolItem.getPoY();
		toolEffectObject.diffX = -50;
		// The first stroke moves (-50,+25) over 0.5 s and is played by removal state 0.
		toolEffectObject.diffY = 25;	
		
		
		// Tree type 0 animates three treeLayers, other types two, so treeLayers must hold at least
		// that many entries.
		if (treeType == 0) {
			obstacleEffectObjects = new TweenEffectObject[3];
		} else {
			obstacleEffectObjects = new TweenEffectObject[2];
		}
		
		for (int i=0; i<obstacleEffectObjects.length; i++) {
			obstacleEffectObjects[i] = new TweenEffectObject();
			obstacleEffectObjects[i].initialX = 0;
			// Each layer rotates by 75 from 0 over 2 seconds.
			obstacleEffectObjects[i].diffX = 75;
			obstacleEffectObjects[i].duration = 2;
			obstacleEffectObjects[i].setup(treeLayers[i], 0, 0);
		}
		
		// Faster and wider swing while the tree is being cut.
		swingSpeed = 100;
		swingMaxRange = 15;
		
		game.getSoundManager().play(SoundManager.FarmSound.REMOVE_TREE, game.getFarmWorldScreen().getInverseZoomRatio());
	}		
	
	
	//-----bird landing---------------
	private Bird birdRef = null;
	
	@Override
	public boolean canLandOn() {
		// Allows only one bird at a time, and none once removal has started.
		return birdRef == null && this.obstacleState != 2;
	}
	
	@Override
	public int getLandPoHeight() {
		return 200;
	}
	
	@Override
	public void landOn(Bird bird) {
		birdRef = bird;
	}
	
	@Override
	public void emptyLand() {
		if (birdRef != null) {
			// Makes the landed bird leave, if there is one.
			birdRef.flyAway();
		}
	}
}
