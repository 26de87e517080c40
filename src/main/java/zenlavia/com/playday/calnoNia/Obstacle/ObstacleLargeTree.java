/*
 * Large tree obstacle that perches one bird and plays a scripted removal animation. setToRemove
 * does the bookkeeping first: it takes one remove tool, adjusts exp and queues a destruct action.
 * It then builds the saw item and one tween per tree layer and sets obstacleState to 2. After
 * that, each remove(dt) call advances a four-step state machine. The saw strokes back and forth
 * until at least five seconds have passed, the layers rotate away, and removeObstacle runs about a
 * second later. obstacleState 2 also stops birds from landing.
 */
package zenlavia.com.playday.calnoNia.Obstacle;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Bird;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.TweenEffectObject;
import zenlavia.com.playday.uiObject.UiObject;

public class ObstacleLargeTree extends ObstacleSmallTree {

	private Bird birdRef = null;
	
	public ObstacleLargeTree(FarmGame game, int rowNum, int columnNum, int firstPointX,
	int firstPointY, int skin, int treeType) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, skin, treeType);
		world_object_model_id = "obstacle-02-a";
		removeToolId = "supply-02-a";
		swingMaxRange = 12;
		// Random start in [-12, 12): a Math.random() of 0.25 gives 0.25*24-12 = -6.
		currentSwingValue = (float) ((Math.random() * 2.0f * swingMaxRange) - swingMaxRange);
	}

	
	@Override
	public void landOn(Bird bird, boolean isOnDeadBody) {
		this.birdRef = bird;
	}
	
	@Override
	public void emptyLand() {
		if (birdRef != null) {
			birdRef.flyAway();
		}
	}

	@Override
	public boolean canLandOn() {
		// Landing is refused while a bird is recorded or once setToRemove has set obstacleState to
		// 2.
		return (birdRef == null && obstacleState!=2);
	}
	
	@Override
	public UiObject[] getTools() {
		return game.getGameSystemDataHolder().getWorldInforHolder()
				.getLargeTreeRemoveToolList();
	}
	
	@Override
	protected void remove(float dt) {

		removeTimer += dt;

		// States: 0 and 1 play alternating saw strokes, 2 rotates the tree layers, and any other
		// value waits and then removes the obstacle.
		if (removeState == 0) {// preapre the removing item effect
			
			if (toolEffectObject.state != -1) {
				game.getTweenEffectTool().setSawAnimation(toolEffectObject, dt);
			} else {
				removeState = 1;
				toolEffectObject.reset();
				toolEffectObject.initialX = (int) toolItem.getPoX();
				toolEffectObject.initialY = (int) toolItem.getPoY();
				toolEffectObject.diffX = 50;
				toolEffectObject.diffY = -25;
			}

		} else if (removeState == 1) {// remove the item effect

			if (toolEffectObject.state != -1) {
				game.getTweenEffectTool().setSawAnimation(toolEffectObject, dt);
			} else {
				removeState = 0;
				toolEffectObject.reset();
				toolEffectObject.initialX = (int) toolItem.getPoX();
				toolEffectObject.initialY = (int) toolItem.getPoY();
				toolEffectObject.diffX = -50;
				toolEffectObject.diffY = 25;

				// The five-second check only runs when a state-1 stroke finishes, so sawing ends
				// on a completed stroke pair.
				if (removeTimer > 5f) {

					removeTimer = 0;
					removeState = 2;
				}
			}

		} else if (removeState == 2) {// rotating the objs effect

			// Only the first layer's tween state is tested, and setToRemove gives every layer the
			// same 2.0 s duration.
			if (obstacleEffectObjects[0].state != -1) {

				for (int i = 0; i < obstacleEffectObjects.length; i++) {
					game.getTweenEffectTool().setRoatateAnimation(obstacleEffectObjects[i], dt);
				}

			} else {

				removeState = 3;
				removeTimer = 0;

			}

		} else {
			// removeTimer was reset on entering state 3, so the tree stays about one second after
			// the layers finish.
			if (removeTimer > 1.0f) {
				removeObstacle();
			}
		}
	}
	
	@Override
	protected void setGraphicPosition(){
		game.getObjectGraphicSetupHelper().setGraphicPosition(
				ObstacleSmallTree.base, locationPoints[0][0],
				locationPoints[0][1], graphicList, pointXYDiffList);
	}

	
	@Override
	public void setToRemove() {
		// Exp comes from the model id, and the destruct action id is user_id followed by the
		// current time in milliseconds.
		int expValue = game.getGameSystemDataHolder().getWorldInforHolder()
				.getExp(world_object_model_id);
		game.getActionHandler().setActionDebugData(true,removeToolId,true);
		
		game.getGameSystemDataHolder().getPlayerInformationHolder()
		.addItemAmount(removeToolId, -1,false);
		game.getTweenEffectTool().adjustIdleExp(expValue);
		
		game.getActionHandler().setActionDebugData(false,removeToolId,true);
		game.getActionHandler().insertDestructAction(
				GameSetting.user_id+ System.currentTimeMillis(),
				this.get_world_object_id(),
				removeToolId,
				game.getGameSystemDataHolder().getPlayerInformationHolder()
						.getWorldId(), world_object_model_id);

		// Marks the tree as being removed, which also makes canLandOn refuse birds.
		obstacleState = 2;

		toolEffectObject = new TweenEffectObject();

		toolItem = game.getItemPool()
				.getAutoMoveItem(GameSetting.SUPPLY_SAW, locationPoints[1][0],
						locationPoints[1][1] + 10, removeToolId);
		toolItem.getGraphic().setRegion(
				game.getGraphicManager().getAltas(99).findRegion(
						removeToolId));
		toolItem.getGraphic().setFlip(true, false);
		toolItem.getGraphic().setRotation(30);

		toolEffectObject.setup(toolItem);

		// The first 0.5 s leg uses -50,25, the same offset state 1 reloads; state 0 then switches
		// to +50,-25.
		toolEffectObject.duration = 0.5f;
		toolEffectObject.initialX = (int) toolItem.getPoX();
		toolEffectObject.initialY = (int) toolItem.getPoY();
		toolEffectObject.diffX = -50;
		toolEffectObject.diffY = 25;

		// treeLayers must hold at least three layers for treeType 0 and two otherwise, since the
		// loop below indexes treeLayers[i].
		if (treeType == 0) {
			obstacleEffectObjects = new TweenEffectObject[3];
		} else {
			obstacleEffectObjects = new TweenEffectObject[2];
		}

		for (int i = 0; i < obstacleEffectObjects.length; i++) {
			obstacleEffectObjects[i] = new TweenEffectObject();

			obstacleEffectObjects[i].initialX = 0;
			obstacleEffectObjects[i].diffX = 75;
			obstacleEffectObjects[i].duration = 2.0f;
			obstacleEffectObjects[i].setup(treeLayers[i], 0, 0);

		}
		
		// Swing range rises from the constructor's 12 to 15 while the tree is cut.
		swingSpeed = 100;
		swingMaxRange = 15;

		game.getSoundManager().play(
				SoundManager.FarmSound.REMOVE_TREE,
				game.getFarmWorldScreen().getInverseZoomRatio());

	}	
	
	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(skin,
				pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	public int getLandPoHeight() {
		return 200;
	}
}
