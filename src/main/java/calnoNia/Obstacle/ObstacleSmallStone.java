/*
 * Models a one-tile small stone obstacle that the player clears with a removal tool. A clean tap
 * opens the tool panel, or shows a warning below level 5. Dropping the matching tool item on the
 * stone calls setToRemove, which spends one tool, grants exp, queues a destruct action and sets
 * obstacleState to 2. From then on update drives remove, which waits 1.5 seconds of accumulated
 * delta, removes the obstacle and hands the spine effect back to its provider. Meanwhile draw
 * shows only that effect instead of the stone sprites.
 */
package calnoNia.Obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.WorldObjectSpine;

import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;
import tool.TweenEffectObject;

import uiObject.UiObject;
import uiObject.item.ItemThing;

public class ObstacleSmallStone extends ObstacleThing {
	/**
	 * Footprint handed to setGraphicPosition: one row by one column.
	 */
	public static final int[] base = {1,1};
	// stone has only one removing state
	
	protected TweenEffectObject[] obstacleEffectObjects;
	protected TweenEffectObject toolEffectObject; // the tool that effect obstacle
	protected ItemThing toolItem;
	
	protected int removeState = 0; // remove state, may be different 
	protected float removeTimer = 0; // timer used while removing
	
	private WorldObjectSpine removeEffect = null;
	
	/**
	 * Skin, model id and removal tool id are fixed here, before the graphics, bounding box and
	 * handlers that use them are built.
	 */
	public ObstacleSmallStone(FarmGame game, int rowNum,int columnNum, int firstPointX, int firstPointY){
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		
		skin = 404;
		world_object_model_id = "obstacle-01-b";
		removeToolId = "supply-01-b";
		
		setupGraphic();
		
		// setup bounding box for touching detection
		boundingBox = new int[4];
		setupBoundingBox();

		addEventHandler();
	}
	
	@Override
	protected void addEventHandler(){
		// Captured so the anonymous handler can pass the stone itself to the touch tool, the tool
		// panel and the dialog.
		final ObstacleSmallStone stone = this;
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y) {
				
				// change surrounding land color
				changeColorUnderTouch(1);
				
				// State 1 marks a fresh tap; handleDrag overwrites it with 3, so a drag ending on
				// the stone is not taken as a tap in handleTouchUp.
				stone.setTouchState(1);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				stone.setTouchState(3);
				return false;
			}
			@Override
			public boolean handleTouchUp(int x, int y) {
				// restore surrounding land color
				changeColorUnderTouch(2);
				
				// Acts only on a clean tap of a removable stone outside the expansion region; any
				// other release is still consumed by returning true.
				if(stone.getTouchState() == 1 && removeable && !isOnExpansionRegion){
					// The flag keeps repeated taps from adding the bounce animations again until
					// it is cleared.
					if(!isTouchAnimated){
						isTouchAnimated = true;
						game.getTouchEffectTool().addGraphicAnimation(stone, graphicList[0], 0, 0, true);
						
						// delay begin of second animation
						game.getTouchEffectTool().addGraphicAnimation(stone, graphicList[0], 1, 0.05f, false);
					}
					
					// check player level
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 5 ){
						// show pop up dialog
						int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
					
						// Below level 5 the warning is placed at the stone's first location point
						// converted to UI coordinates, and no tool panel opens.
						game.getUiCreater().getTopLayer().showWarningMessage("unlock.clearland","", xyValue[0], xyValue[1]);
					}else{
						// open up product creation panel to let user choose tool
						game.getUiCreater().getProductCreationPanel().openToolPanel(stone, getTools());
					}
					
					// play sound
					game.getSoundManager().play(SoundManager.FarmSound.TAP_STONE,game.getFarmWorldScreen().getInverseZoomRatio());
				}
				return true;
			}
			@Override
			public boolean handleInteraction(int x, int y) {
				// if release touch at stone, then remove this obstacle
				// get currently drag item
				boolean dealed = true;
				// The dragged item is matched to the removal tool by graphic number, not by item
				// id.
				ItemThing dragItem = game.getGameSystemDataHolder().getCurrentDragItem();
				// check if is correct to remove 
				if( dragItem.getGraphicNo() == game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(removeToolId)){
				
					// check if there is enough tool
					if(	game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(removeToolId) >= 1 ){
						// A single tool in stock is enough; setToRemove takes it out of the
						// inventory.
						stone.setToRemove();
					}else{
						// show dialogue asking for more sources
						ObstacleThing.showInstantDialog(game, stone, removeToolId);
					}
				}else{	
					// Any other dragged item is reported as not handled.
					dealed  = false;
				}
					
				return dealed;
			}
			
		});
	}
	
	/**
	 * Runs each update while obstacleState is 2. At 60 frames per second delta is about 0.0167, so
	 * the timer passes 1.5 after roughly 90 frames.
	 */
	protected void remove(float delta){
		removeTimer += delta;
		
		if(removeTimer > 1.5f){
			removeObstacle();
			
			// The effect goes back under the same key it was taken with in setToRemove, chosen by
			// the same skin test.
			if(removeEffect != null && skin==404){
				game.getSpeSpineProvider().putWorldObjectSpine("assets/sspine/re-bomb", removeEffect);
			}else if(removeEffect != null){
				game.getSpeSpineProvider().putWorldObjectSpine("assets/sspine/re-tnt", removeEffect);
			}
		}
	}
	
	@Override
	public void setToRemove(){
		// check exp
		int addedExp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(world_object_model_id);
		// decrease tools
		game.getActionHandler().setActionDebugData(true,removeToolId, true);
		// Exactly one tool is spent per removal, between the two debug-data calls; the exp was
		// read before the change.
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(removeToolId, -1, false);
		
		// add exp
		game.getTweenEffectTool().adjustIdleExp(addedExp);
		
		game.getActionHandler().setActionDebugData(false,removeToolId, true);

		// insert obstacle removal order
		game.getActionHandler().insertDestructAction(GameSetting.user_id+""+System.currentTimeMillis(), get_world_object_id(), removeToolId, game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId() , world_object_model_id);
		
		// update world object state
		obstacleState = 2;
		
		//start of animation, move tool
		toolItem = game.getItemPool().getAutoMoveItem(3621, locationPoints[1][0] - 20, locationPoints[1][1] + 50, removeToolId);
		
		// insert ending particle effect
		ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(1);
		if(effect != null){
			// The particle uses the x of the second location point but the y of the first.
			effect.setPosition(locationPoints[1][0], locationPoints[0][1]);
			game.getTweenEffectTool().addWorldParticleEffect(effect);
		}
		
		// Skin 404 picks the bomb spine and any other skin the TNT one; remove returns it by the
		// same rule.
		if(skin==404){
			removeEffect = game.getSpeSpineProvider().getSpineEffect("assets/sspine/re-bomb");
		}else{
			removeEffect = game.getSpeSpineProvider().getSpineEffect("assets/sspine/re-tnt");
		}
		if(removeEffect!=null){
			// Played once from animation 0, at the second location point.
			removeEffect.setAnimation(0);
			removeEffect.setAnimationLoop(false);
			removeEffect.setPosition(locationPoints[1][0], locationPoints[1][1]);
		}
		
		game.getSoundManager().play(SoundManager.FarmSound.REMOVE_STONE, game.getFarmWorldScreen().getInverseZoomRatio());
		
	}
	
	@Override
	public UiObject[] getTools(){
		return game.getGameSystemDataHolder().getWorldInforHolder().getSmallStoneRemoveToolList();
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		
		TouchAble select = this;
		// Only an obstacle in state 0 can be selected; outside the bounding box it is still
		// selected when the touched tile holds this stone.
		if (obstacleState != 0) {
			select = null;
		} else {
			if (!isInsideBoundingBox(x, y)) {
				if (game.getWorldCreater().getWorld().getWorldBase()[tileRow][tileColumn].getWorldObject() != this) {
					select = null;
				}
			}
		}
		return select;
	}

	@Override
	protected void setupGraphic() {
		// Always builds graphic set 404, whatever skin holds.
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(404,
				pointXYDiffList);
		// set position must come after setup
		setGraphicPosition();
	}
	@Override
	protected void setGraphicPosition(){
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
	}
	@Override
	public void update(float delta){
	
		// check state of this obstacle
		if(obstacleState == 2)
		{
			this.remove(delta);
			// The effect advances only in state 2, after remove has run for this frame.
			if(removeEffect!=null){
				removeEffect.update(delta);
			}
		}
	}
	
	// while removing only the remove effect is drawn
	@Override
	public void draw(Batch batch, float delta){
		
		if(obstacleState == 2){
			if(removeEffect!=null){
				removeEffect.draw(batch, delta);
			}
		}else{
			for(Sprite graphic : graphicList)
			{
				graphic.draw(batch);
			}
		}
	}
}
