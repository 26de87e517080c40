/*
 * Models a one-tile small tree obstacle, either round with three sprite layers or triangular with
 * two, that sways while idle and is chopped down with a removal tool. The constructor takes the
 * layers from graphicList and gives them one shared pivot, and draw bends them each frame by
 * writing x values straight into their sprite vertices. A clean tap shakes the layers, opens the
 * tool panel or a level warning and may add a bird; dropping the matching tool calls setToRemove,
 * which sets obstacleState to 2. Update then runs remove, a staged sequence that swings the tool
 * back and forth for at least five seconds, rotates the layers to fell the tree and removes the
 * obstacle just over a second later. As a BirdLand it reports the second location point as its
 * landing spot, with zero height, but refuses landings.
 */
package calnoNia.Obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.character.naturalAnimal.Bird;
import calnoNia.character.naturalAnimal.BirdLand;

import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;
import tool.TweenEffectObject;

import uiObject.UiObject;
import uiObject.item.ItemThing;

public class ObstacleSmallTree extends ObstacleThing implements BirdLand{
	/**
	 * Footprint handed to setGraphicPosition: one row by one column.
	 */
	public static final int[] base = { 1, 1 };
	/**
	 * ROUNDTREE builds three layers; any other treeType builds two.
	 */
	public static final int ROUNDTREE = 0;
	public static final int TRIANGLETREE = 1;
	
	protected int treeType;
	
	protected TweenEffectObject[] obstacleEffectObjects;
	protected TweenEffectObject toolEffectObject; // the tool that effect obstacle
	protected ItemThing toolItem;

	/**
	 * currentSwingValue moves by swingSpeed per second toward plus or minus swingMaxRange, and
	 * swingDirection flips once the value passes that limit.
	 */
	protected int swingSpeed = 7; // larger means faster
	protected int swingMaxRange = 10; // large means bigger range
	protected int swingDirection = 0; // 0 for forward, 1 for backward;
	protected float currentSwingValue = 0;
	
	/**
	 * Stage of remove: 0 and 1 are tool strokes, 2 is the fall and 3 waits before removal.
	 */
	protected int removeState = 0; // remove state, may be different 
	protected float removeTimer = 0; // timer used in remove states
	
	/**
	 * Sway and fall layers, taken from graphicList from index 2 onward.
	 */
	protected Sprite[] treeLayers;

	public ObstacleSmallTree(FarmGame game, int rowNum, int columnNum,
			int firstPointX, int firstPointY, int skin, int treeType) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);

		this.skin = skin;
		this.treeType = treeType;
		
		world_object_model_id = "obstacle-01-a";
		removeToolId = "supply-01-a";
		
		// With the default range the start lies in [-10, 10), so neighbouring trees sway out of
		// phase.
		currentSwingValue = (float)(Math.random()*(swingMaxRange*2) - swingMaxRange);
		
		setupGraphic();
		
		
		// setup bounding box for touching detection
		boundingBox = new int[4];
		setupBoundingBox();
		
		//tool pivot point depend on toolPanelXOffset and toolPanelYOffset, which need call after setupGraphic
		toolPanelXOffset = 0;
		// Offsets are set before setupToolPivotPoints and after setupGraphic.
		toolPanelYOffset = 100;
		setupToolPivotPoints();

		
		if(this.treeType == ROUNDTREE){
			treeLayers = new Sprite[3];
			// A round tree needs at least five sprites in graphicList, a triangular one at least
			// four.
			treeLayers[0] = graphicList[2];
			treeLayers[1] = graphicList[3];
			treeLayers[2] = graphicList[4];
			// set origin point of first layer, the others share it
			treeLayers[0].setOrigin(treeLayers[0].getOriginX(),0);
			// Each upper layer's origin is the first layer's origin minus the layer's offset from
			// it, so every layer pivots on one world point. For example, layer 0 at x 100 with
			// origin x 40 and layer 1 at x 110 give layer 1 origin x 30, so both turn about x 140.
			treeLayers[1].setOrigin(treeLayers[0].getOriginX() - (treeLayers[1].getX()-treeLayers[0].getX()),treeLayers[0].getOriginY() - (treeLayers[1].getY()-treeLayers[0].getY()));
			treeLayers[2].setOrigin(treeLayers[0].getOriginX() - (treeLayers[2].getX()-treeLayers[0].getX()),treeLayers[0].getOriginY() - (treeLayers[2].getY()-treeLayers[0].getY()));
		}else{
			treeLayers = new Sprite[2];
			treeLayers[0] = graphicList[2];
			treeLayers[1] = graphicList[3];
			// set origin point of first layer, the other shares it
			treeLayers[0].setOrigin(treeLayers[0].getOriginX(),0);
			treeLayers[1].setOrigin(treeLayers[0].getOriginX() - (treeLayers[1].getX()-treeLayers[0].getX()),treeLayers[0].getOriginY() - (treeLayers[1].getY()-treeLayers[0].getY()));
		}
		

		addEventHandler();
	}
	
	@Override
	protected void addEventHandler(){
		final ObstacleSmallTree tree = this;
		this.addTouchHandler(new EventHandler(){

			@Override
			public boolean handleTouchDown(int x, int y) {
				
				// change surrounding land color
				changeColorUnderTouch(1);
				// As for the stone, a later drag changes this to 3 and cancels the tap action.
				tree.setTouchState(1);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				tree.setTouchState(3);
				return false;
			}
			@Override
			public boolean handleTouchUp(int x, int y) {
				// restore surrounding land color
				changeColorUnderTouch(2);
				//get current state
				if(tree.getTouchState() == 1	&& removeable && !isOnExpansionRegion){
					if(!isTouchAnimated){
						isTouchAnimated = true;
						// Animation 6 runs on every layer at once, with only the first call
						// flagged true; the third layer exists only for round trees.
						game.getTouchEffectTool().addGraphicAnimation(tree, treeLayers[0], 6, 0, true);
						game.getTouchEffectTool().addGraphicAnimation(tree, treeLayers[1], 6, 0, false);
						if(treeType == ROUNDTREE){
							game.getTouchEffectTool().addGraphicAnimation(tree, treeLayers[2], 6, 0, false);
						}
					}
					
					// check player level
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 5 ){
						// show pop up dialog
						int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
					
						game.getUiCreater().getTopLayer().showWarningMessage("unlock.clearland","", xyValue[0], xyValue[1]);
					}else{
						// open up product creation panel to let user choose tool
						game.getUiCreater().getProductCreationPanel().openToolPanel(tree, getTools());
					}
					
					
					// play sound
					game.getSoundManager().play(SoundManager.FarmSound.TAP_TREEBUSH,game.getFarmWorldScreen().getInverseZoomRatio());
					
					emptyLand();
					// Each clean tap may add a bird at the second location point, the same point
					// getlandOnPox and getLandOnPoY report.
					game.getGameManager().getBirdManager().tryToAddBird(locationPoints[1][0], locationPoints[1][1]);
					
				}
				return true;
			}
			@Override
			public boolean handleInteraction(int x, int y) {
				// if release touch at tree, then remove this obstacle
				// get currently drag item
				boolean dealed = true;
				ItemThing dragItem = game.getGameSystemDataHolder().getCurrentDragItem();
				// check if is correct to remove
				if( dragItem.getGraphicNo() == game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(removeToolId)){
				
					// check if there is enough tool
					if(	game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(removeToolId) >= 1 ){
						// A single tool in stock is enough; setToRemove takes it out of the
						// inventory.
						tree.setToRemove();
					}else{
						// show dialogue asking for more sources
						ObstacleThing.showInstantDialog(game, tree, removeToolId);
					}
				}else{
					dealed = false;
				}
				
				return dealed;
			}
			
		});
	}
	
	@Override
	public UiObject[] getTools(){
		return game.getGameSystemDataHolder().getWorldInforHolder().getSmallTreeRemoveToolList();
	}
	
	/**
	 * Indices 0, 5, 10 and 15 are the x of the bottom-left, top-left, top-right and bottom-right
	 * corners. The values are rebuilt from getX every frame, so the shift is absolute and does not
	 * build up.
	 */
	protected void roundTreeSwing(float delta){
		float[] firstL = treeLayers[0].getVertices();
		float[] secondL = treeLayers[1].getVertices();
		float[] thirdL = treeLayers[2].getVertices();
		
		float fl = treeLayers[0].getX();
		float fr = fl + treeLayers[0].getWidth();
		float sl = treeLayers[1].getX();
		float sr = sl + treeLayers[1].getWidth();
		float tl = treeLayers[2].getX();
		float tr = tl + treeLayers[2].getWidth();
		
		// The flip happens only after the limit is passed, so the value can overshoot by one step
		// of swingSpeed*delta. With speed 7 and range 10, a sweep from -10 to 10 takes about 2.9
		// seconds.
		if(swingDirection == 0){
			currentSwingValue += (swingSpeed*delta);
			if(currentSwingValue > swingMaxRange ){
				swingDirection = 1;
			}
		}else{
			currentSwingValue -= (swingSpeed*delta);
			if(currentSwingValue < (-swingMaxRange) ){
				swingDirection = 0;
			}
		}
		// The third layer slides half as far as the second; a swing of 8 moves it by 4.
		float offsetValue = currentSwingValue*0.5f;
		// each vertex holds x, y, color, u, v
		// only the x values are shifted
		secondL[0] = sl+currentSwingValue;
		secondL[5] = sl+currentSwingValue;
		
		secondL[10] = sr+currentSwingValue;
		secondL[15] = sr+currentSwingValue;
		
		
		thirdL[0] = tl+offsetValue;
		thirdL[5] = tl+offsetValue;
		thirdL[10]= tr+offsetValue;
		thirdL[15]= tr+offsetValue;
		
		// Only the first layer's top corners move, so it leans from a fixed base while the second
		// layer slides whole.
		firstL[5]= fl+currentSwingValue;
		firstL[10]= fr+currentSwingValue;
	}
	/**
	 * Uses the same oscillation as the round tree, but the second layer's top corners move twice
	 * as far as its bottom ones, so it leans as well. A swing of 4 shifts its bottom by 4 and its
	 * top by 8.
	 */
	protected void triangleTreeSwing(float delta){
		float[] firstL = treeLayers[0].getVertices();
		float[] secondL = treeLayers[1].getVertices();
		
		float fl = treeLayers[0].getX();
		float fr = fl + treeLayers[0].getWidth();
		float sl = treeLayers[1].getX();
		float sr = sl + treeLayers[1].getWidth();
		
		if(swingDirection == 0){
			currentSwingValue += (swingSpeed*delta);
			if(currentSwingValue > swingMaxRange ){
				swingDirection = 1;
			}
		}else{
			currentSwingValue -= (swingSpeed*delta);
			if(currentSwingValue < (-swingMaxRange) ){
				swingDirection = 0;
			}
		}
		
		// each vertex holds x, y, color, u, v
		// only the x values are shifted
		secondL[0] = sl+currentSwingValue;
		secondL[5] = sl+currentSwingValue+currentSwingValue;
		
		secondL[10] = sr+currentSwingValue+currentSwingValue;
		secondL[15] = sr+currentSwingValue;
		
		
		firstL[5]= fl+currentSwingValue;
		firstL[10]= fr+currentSwingValue;
	}
	/**
	 * Runs each update while obstacleState is 2, and removeTimer keeps counting across stages 0
	 * and 1.
	 */
	protected void remove(float delta){
		removeTimer += delta;
		
		if(removeState == 0){ // tool swings one way
			// A tween state of -1 means the stroke is finished; each new stroke starts from the
			// tool's current rotation.
			if(toolEffectObject.state != -1){
				game.getTweenEffectTool().setRoatateAnimation(toolEffectObject, delta);
			}else{
				removeState = 1;
				
				// re init tool object, rotate
				toolEffectObject.reset();
				toolEffectObject.initialX = (int)toolEffectObject.graphic.getRotation();
				// The return stroke turns the tool by +50, and the strokes of stage 0 after the
				// first turn it by -50.
				toolEffectObject.diffX = 50;
				
			}
			
		}else if (removeState == 1){ // tool swings back
			if(toolEffectObject.state != -1){
				game.getTweenEffectTool().setRoatateAnimation(toolEffectObject, delta);
			}else{
				removeState = 0;
								
				toolEffectObject.reset();
				toolEffectObject.initialX = (int)toolEffectObject.graphic.getRotation();
				toolEffectObject.diffX = -50;
				
				// The five-second test runs only when a return stroke ends, so chopping lasts
				// until the first back stroke completed after 5 seconds.
				if(removeTimer > 5.0f){
					removeTimer = 0;
					removeState = 2;
				}
			}
		}else if (removeState == 2){ // tree falls
			// Only the first layer is checked, because setToRemove gives every layer the same
			// angle and duration.
			if(obstacleEffectObjects[0].state != -1){
				for(int i = 0; i < obstacleEffectObjects.length; i++){
					game.getTweenEffectTool().setRoatateAnimation(obstacleEffectObjects[i], delta);
				}
			}else{
				removeState = 3;
				removeTimer = 0;
			}
			
		}else if( removeTimer > 1.0f){
			// In stage 3, which starts with the timer at 0, the obstacle is removed once just over
			// a second has passed.
			removeObstacle();
		}
	}
	@Override
	public void setToRemove(){
		// check exp
		int addedExp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(world_object_model_id);
		// decrease tools
		game.getActionHandler().setActionDebugData(true, removeToolId,true);
		// Exactly one tool is spent per removal; the exp was read before the change.
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(removeToolId, -1, false);
		// add exp
		game.getTweenEffectTool().adjustIdleExp(addedExp);
		
		game.getActionHandler().setActionDebugData(false, removeToolId,true);

		// insert obstacle removal order
		game.getActionHandler().insertDestructAction(GameSetting.user_id+""+System.currentTimeMillis(), this.get_world_object_id(), removeToolId, game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId() , world_object_model_id);
		
		
		// update world object state
		obstacleState = 2;
		
		// create animation objects, one for tool and one per tree layer
		// tool move to tree and rotate and back
		this.toolEffectObject = new TweenEffectObject();
		// The tool appears at an offset of (-20, +10) from the second location point. It then
		// takes the tool's region from atlas 99, is mirrored, pivots on its bottom-right corner
		// and starts tilted by 15.
		toolItem = game.getItemPool().getAutoMoveItem(3619, locationPoints[1][0]-20, locationPoints[1][1]+10, removeToolId);
		
		toolItem.getGraphic().setRegion(game.getGraphicManager().getAltas(99).findRegion(removeToolId));
		toolItem.getGraphic().setFlip(true, false);
		
		toolItem.getGraphic().setOrigin(toolItem.getGraphic().getWidth(), 0);
		toolItem.getGraphic().setRotation(15);
		
		this.toolEffectObject.setup(toolItem);
		
		// setup tool move in setting
		toolEffectObject.duration = 0.25f;
		toolEffectObject.initialX = 0;
		// The first stroke lasts 0.25 seconds and turns the tool by -35.
		toolEffectObject.diffX = -35;
		
		// setup tree down setting
		if(treeType == ROUNDTREE){
			this.obstacleEffectObjects = new TweenEffectObject[3];
		}else{
			this.obstacleEffectObjects = new TweenEffectObject[2];
		}
		
		for(int i = 0; i < obstacleEffectObjects.length; i++){
			obstacleEffectObjects[i] = new TweenEffectObject();
			obstacleEffectObjects[i].initialX = 0;
			// Every layer turns by 75 over 2 seconds, so they finish together.
			obstacleEffectObjects[i].diffX = 75;
			obstacleEffectObjects[i].duration = 2.0f;
			obstacleEffectObjects[i].setup(this.treeLayers[i], 0 , 0);
		}
		
		// tree will swing faster
		swingSpeed = 100;
		swingMaxRange = 15;
		
		game.getSoundManager().play(SoundManager.FarmSound.REMOVE_TREE, game.getFarmWorldScreen().getInverseZoomRatio());
	}
	@Override
	public void callback() {
		// Clears the tap flag so draw resumes swinging and handleTouchUp can animate again, and
		// restarts the sway from the centre.
		isTouchAnimated = false;
		currentSwingValue = 0;
	}
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		
		TouchAble select = this;
		// Selection needs state 0 and a point inside the bounding box; there, a hit on sprite 2 or
		// 3, or a touch on this tree's own tile, selects it.
		if(isInsideBoundingBox(x,y)  && obstacleState == 0){
			if(!testGraphicTouch(this.graphicList[2],x ,y)
				&&	!testGraphicTouch(this.graphicList[3],x ,y)
				){
				if(game.getWorldCreater().getWorld().getWorldBase()[tileRow][tileColumn].getWorldObject()!=this){
					select = null;
				}
			}
		}else{
			select = null;
		}
		return select;
	}
	
	@Override
	protected void setupGraphic() {
		// Unlike the stone, the graphic set follows the skin given to the constructor.
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(skin,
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
		if(obstacleState == 2){
			this.remove(delta);
		}
	}
	
	// the tree swings while idle or while the tool is working on it
	@Override
	public void draw(Batch batch, float delta){
		// Swinging stops during a tap animation and from remove stage 2 on, leaving the fall to
		// the rotation tweens.
		if(!isTouchAnimated && (this.removeState == 0 || this.removeState == 1)){
			if(treeType == ROUNDTREE){
				roundTreeSwing(delta);
			}else{
				triangleTreeSwing(delta);
			}
		}
		
		
		if(obstacleState == 2){
			// The tool is drawn first, so the tree sprites cover it where they overlap.
			toolItem.draw(batch,delta);
		}
		for(Sprite graphic : graphicList)
		{
			graphic.draw(batch);
		}
	}
	@Override
	public boolean canLandOn() {
		// Birds are never allowed to land on this tree.
		return false;
	}
	@Override
	public int getlandOnPox() {
		return locationPoints[1][0];
	}
	@Override
	public int getLandOnPoY() {
		return locationPoints[1][1];
	}
	@Override
	public int getLandPoHeight() {
		return 0;
	}
	@Override
	public void landOn(Bird bird) {
		
	}
	@Override
	public void emptyLand() {
		
	}
	@Override
	public int getSpecialCode() {
		return 0;
	}

}
