/*
 * Models a one-tile tree obstacle that sways every frame, reacts to taps, and plays a staged
 * removal animation before it leaves the world. The constructor gets its sprites from the shared
 * setup helper and picks two or three of them as swaying layers, all pivoting on the bottom of the
 * first layer. draw bends those layers by editing sprite vertex x values. update drives the
 * removal state machine once setToRemove has switched obstacleState to REMOVING. Removal starts
 * either from a removal tool dropped on the tree or from the buy dialog's callback, and ends in
 * the inherited removeObstacle.
 */
package zenlavia.com.playday.calnoNia.Obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Bird;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.BirdLand;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tool.TweenEffectObject;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.ItemPool;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class ObstacleSmallTree extends ObstacleThing implements BirdLand {

	/**
	 * Footprint passed to the graphic helper when positioning sprites: one row by one column.
	 */
	public static final int[] base = { 1, 1 };

	/**
	 * Change in swing value per unit of time passed to the swing methods; setToRemove raises it to
	 * 100 and the range to 15, so the tree shakes hard while it is being chopped.
	 */
	protected int swingSpeed = 7;
	protected int swingMaxRange = 10;
	/**
	 * 0 means the swing value is growing; any other value means it is shrinking.
	 */
	protected int swingDirection = 0;
	/**
	 * Horizontal offset applied to the swaying layers.
	 */
	protected float currentSwingValue = 0;

	/**
	 * Removal phase used by remove: 0 and 1 alternate the tool swing, 2 rotates the tree layers,
	 * and 3 waits before the obstacle is taken out of the world.
	 */
	protected int removeState = 0;
	public static final int ROUNDTREE = 0;
	public static final int TRIANGLETREE = 1;

	/**
	 * Accumulates the delta passed to remove; phases 0 and 1 end once it exceeds 5, and phase 3
	 * ends once it exceeds 1.
	 */
	protected float removeTimer = 0;
	protected ItemThing toolItem;
	/**
	 * Only ROUNDTREE is tested, so any other value gives the two-layer triangle shape.
	 */
	protected int treeType;
	protected Sprite[] treeLayers;
	protected TweenEffectObject[] obstacleEffectObjects;
	protected TweenEffectObject toolEffectObject;

	public ObstacleSmallTree(FarmGame game, int row, int colum, int x, int y, int skin, int treeType) {

		super(game, row, colum, x, y);
		// skin must be set before setupGraphic, which asks the helper for the sprites of this
		// skin.
		this.skin = skin;
		this.treeType = treeType;
		world_object_model_id = "obstacle-01-a";
		removeToolId = "supply-01-a";
		// Math.random is in [0, 1), so with the default range of 10 the start lies in [-10, 10)
		// and separate trees begin at different points of the swing.
		currentSwingValue = (float) (Math.random() * (swingMaxRange * 2) - swingMaxRange);

		setupGraphic();
		// The array must exist before setupBoundingBox fills it.
		boundingBox = new int[4];
		setupBoundingBox();
		// These offsets are assigned after super has already built toolPivotPoint with zero
		// offsets, so setupToolPivotPoints recomputes it as location point 0 plus (0, 100).
		toolPanelXOffset = 0;
		toolPanelYOffset = 100;
		setupToolPivotPoints();
		
		if(treeType == ROUNDTREE){
			// Round trees sway graphics 2 to 4 and triangle trees sway graphics 2 and 3; graphics
			// 0 and 1 stay still.
			treeLayers = new Sprite[3];
			treeLayers[0] = graphicList[2];
			treeLayers[1] = graphicList[3];
			treeLayers[2] = graphicList[4];
			// Layer 0 pivots at its bottom edge. Each other layer gets layer 0's origin minus its
			// own offset from layer 0, so all layers rotate about the same world point. For
			// example, a layer drawn 10 right of and 40 above layer 0 gets origin (ox - 10, -40).
			// Layer 0 must be set first, because the later lines read its new originY of 0.
			treeLayers[0].setOrigin(treeLayers[0].getOriginX(), 0);
			treeLayers[1].setOrigin(treeLayers[0].getOriginX() - (treeLayers[1].getX() - treeLayers[0].getX()),
					treeLayers[0].getOriginY() - (treeLayers[1].getY() - treeLayers[0].getY()));
			treeLayers[2].setOrigin(treeLayers[0].getOriginX() - (treeLayers[2].getX() - treeLayers[0].getX()),
					treeLayers[0].getOriginY() - (treeLayers[2].getY() - treeLayers[0].getY()));
		}else{
			treeLayers = new Sprite[2];
			treeLayers[0] = graphicList[2];
			treeLayers[1] = graphicList[3];
			treeLayers[0].setOrigin(treeLayers[0].getOriginX(), 0);
			treeLayers[1].setOrigin(treeLayers[0].getOriginX() - (treeLayers[1].getX() - treeLayers[0].getX()),
					treeLayers[0].getOriginY() - (treeLayers[1].getY() - treeLayers[0].getY()));
		}
	
		addEventHandler();
	}

	@Override
	protected void addEventHandler() {
		// Lets the anonymous handler pass the tree itself to other tools, since a bare this inside
		// it would mean the handler.
		ObstacleSmallTree self = this;
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);

				// handleTouchDown sets the state to 1 and handleDrag sets it to 3, so a drag
				// between down and up skips everything below.
				if (self.getTouchState() == 1) {
					if (removeable && !isOnExpansionRegion) {
						
						// isTouchAnimated stays true until callback clears it, and draw skips the
						// swing while it is true, so repeated taps do not restart the layer
						// animation.
						if(isTouchAnimated == false){
							isTouchAnimated = true;
							
							game.getTouchEffectTool().addGraphicAnimation(self, treeLayers[0],
									6, 0.0f, true);
							
							game.getTouchEffectTool().addGraphicAnimation(self, treeLayers[1],
									6, 0.0f, false);
							
							if(treeType == ROUNDTREE){
								game.getTouchEffectTool().addGraphicAnimation(self, treeLayers[2],
										6, 0.0f, false);
							}
						}
						
						// Players below level 5 get a warning placed at the tree's screen position
						// instead of the tool panel.
						if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 5) {
							int[] result = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0],
									locationPoints[0][1]);
							game.getUiCreater().getTopLayer().showWarningMessage("unlock.clearland", "", result[0],
									result[1]);
						} else {
							game.getUiCreater().getProductCreationPanel().openToolPanel(self, getTools());
						}

						// The sound, emptyLand (empty in this class) and the bird attempt at
						// location point 1 run on every qualifying tap, whichever branch above was
						// taken.
						game.getSoundManager().play(SoundManager.FarmSound.TAP_TREEBUSH,
								game.getFarmWorldScreen().getInverseZoomRatio());
						emptyLand();
						game.getGameManager().getBirdManager().tryToAddBird(locationPoints[1][0], locationPoints[1][1]);
					}
				}
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y) {

				changeColorUnderTouch(1);
				self.setTouchState(1);

				return true;
			}

			@Override
			public boolean handleInteraction(int x, int y) {

				// The dragged item counts as the removal tool when its graphic number matches the
				// one the player data gives for removeToolId.
				if (game.getGameSystemDataHolder().getCurrentDragItem()
						.getGraphicNo() == game.getGameSystemDataHolder().getPlayerInformationHolder()
								.getItemGraphicNo(removeToolId)) {
					// With at least one tool the tree is removed at once. With none, the buy
					// dialog opens, and its callback calls setToRemove.
					if (game.getGameSystemDataHolder().getPlayerInformationHolder()
							.getItemAmount(removeToolId) >= 1) {
						self.setToRemove();
					} else {
						showInstantDialog(game, self, removeToolId);
					}
				} else {
					// Returning false reports that this tree did not take the dragged item.
					return false;
				}

				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {

				// Marks the gesture as a drag so that handleTouchUp ignores it; returning false
				// leaves the drag itself unhandled here.
				self.setTouchState(3);
				return false;
			}
		});

	}

	@Override
	public void callback() {

		// Besides the base reset, the swing restarts from the centre after a touch animation.
		isTouchAnimated = false;
		currentSwingValue = 0;
	}

	@Override
	public TouchAble detectTouch(int x, int y, int sizex, int sizey) {
		// Only live trees accept touches, so a tree that is being removed cannot reopen the panel.
		if (isInsideBoundingBox(x, y) && obstacleState == LIVE) {

			// Pixel tests cover only the first two swaying layers; a touch that misses them still
			// hits if the world tile at [sizex][sizey] holds this tree.
			if (testGraphicTouch(graphicList[2], x, y) || testGraphicTouch(graphicList[3], x, y)) {

				return ObstacleSmallTree.this;
			}
			if (game.getWorldCreater().getWorld().getWorldBase()[sizex][sizey]
					.getWorldObject() == ObstacleSmallTree.this) {
				return this;
			} else {
				return null;
			}
		}

		return null;
	}

	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		// The swing pauses during a touch animation and in removal phases 2 and 3, where tweens
		// rotate the layers instead.
		if(isTouchAnimated == false){
			if (removeState == 0 || removeState==1) {
				if(treeType == ROUNDTREE){
					roundTreeSwing(parentAlpha);
				}else{
					triangleTreeSwing(parentAlpha);
				}
			}
		}
		// The tool is drawn before the tree sprites, so the tree covers it where they overlap.
		if (obstacleState == REMOVING) {
			toolItem.draw(spriteBatch, parentAlpha);
		}
		for (Sprite image : graphicList) {
			image.draw(spriteBatch);
		}
	}

	/**
	 * Birds would land at location point 1, but canLandOn reports false for this tree.
	 */
	@Override
	public int getLandOnPoY() {
		return locationPoints[1][1];
	}

	@Override
	public UiObject[] getTools() {
		return game.getGameSystemDataHolder().getWorldInforHolder().getSmallTreeRemoveToolList();
	}

	@Override
	public int getlandOnPox() {
		return locationPoints[1][0];
	}

	@Override
	protected void setGraphicPosition() {
		ObjectGraphicSetupHelper objectGraphicSetupHelper = game.getObjectGraphicSetupHelper();
		objectGraphicSetupHelper.setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1],
				graphicList, pointXYDiffList);
	}

	@Override
	public void setToRemove() {

		// This exp is booked as idle exp now, and removeObstacle withdraws it again when it plays
		// the exp animation.
		int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(world_object_model_id);
		// The tool is deducted between the two debug-data calls.
		game.getActionHandler().setActionDebugData(true, removeToolId, true);
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(removeToolId, -1, false);
		game.getTweenEffectTool().adjustIdleExp(exp);

		game.getActionHandler().setActionDebugData(false, removeToolId, true);
		// The action id is the user id followed by the current time in milliseconds.
		game.getActionHandler().insertDestructAction(GameSetting.user_id + System.currentTimeMillis(),
				get_world_object_id(), removeToolId,
				game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId(), world_object_model_id);

		// From here on, update runs remove each frame and detectTouch ignores the tree.
		obstacleState = REMOVING;

		toolEffectObject = new TweenEffectObject();
		ItemPool itemPool = game.getItemPool();
		// The tool appears offset by (-20, +10) from location point 1.
		toolItem = itemPool.getAutoMoveItem(GameSetting.SUPPLY_AXE, locationPoints[1][0] - 20, locationPoints[1][1] + 10,
				removeToolId);
		toolItem.getGraphic().setRegion(game.getGraphicManager().getAltas(99).findRegion(removeToolId));
		// Flipped horizontally, pivoted at its bottom-right corner and tilted 15 degrees; its
		// first swing turns it by -35 over 0.25 s.
		toolItem.getGraphic().setFlip(true, false);
		toolItem.getGraphic().setOrigin(toolItem.getGraphic().getWidth(), 0.0f);
		toolItem.getGraphic().setRotation(15.0f);
		toolEffectObject.setup(toolItem);
		toolEffectObject.duration = 0.25f;

		toolEffectObject.initialX = 0;
		toolEffectObject.diffX = -35;

		// One tween per swaying layer, so this array lines up with treeLayers by index.
		if(treeType == ROUNDTREE){
			obstacleEffectObjects = new TweenEffectObject[3];
		}else{
			obstacleEffectObjects = new TweenEffectObject[2];
		}
		
		for (int i = 0; i < obstacleEffectObjects.length; i++) {
			obstacleEffectObjects[i] = new TweenEffectObject();
			obstacleEffectObjects[i].initialX = 0;
			// Each layer turns by 75 over 2 s about the shared pivot set in the constructor.
			obstacleEffectObjects[i].diffX = 75;
			obstacleEffectObjects[i].duration = 2.0f;

			obstacleEffectObjects[i].setup(treeLayers[i], 0, 0);
		}
		// Gives a faster, wider swing during removal phases 0 and 1.
		swingSpeed = 100;
		swingMaxRange = 15;
		game.getSoundManager().play(SoundManager.FarmSound.REMOVE_TREE,
				game.getFarmWorldScreen().getInverseZoomRatio());
	}

	@Override
	protected void setupGraphic() {
		// setGraphicPosition runs right after and places graphicList from location point 0, using
		// the same pointXYDiffList.
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(skin, pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	public void update(float delta) {
		if (obstacleState == REMOVING) {
			remove(delta);
		}
	}

	/**
	 * Receives the frame delta from update. A finished phase-0 tool swing (tween state -1) starts
	 * a +50 turn in phase 1, and a finished phase-1 swing starts a -50 turn back in phase 0, each
	 * from the current rotation. Once a phase-1 swing finishes with removeTimer past 5, phase 2
	 * runs the layer tweens until the first one reports -1. Phase 3 then calls removeObstacle
	 * after a further 1. Example: with a delta of 1/60 per update, the tool swings for a little
	 * over 300 updates.
	 */
	protected void remove(float parentAlpha) {
		
		removeTimer += parentAlpha;
		
		if (removeState == 0) {
			
			if(toolEffectObject.state != -1){
				game.getTweenEffectTool().setRoatateAnimation(toolEffectObject, parentAlpha);
			}else{
				removeState = 1;
				toolEffectObject.reset();
				toolEffectObject.initialX = (int) toolEffectObject.graphic.getRotation();
				toolEffectObject.diffX = 50;
			}
			
		} else if (removeState == 1) {
			
			if(toolEffectObject.state != -1){
				game.getTweenEffectTool().setRoatateAnimation(toolEffectObject, parentAlpha);
			}else{
				removeState = 0;
				toolEffectObject.reset();
				toolEffectObject.initialX = (int) toolEffectObject.graphic.getRotation();
				toolEffectObject.diffX = -50;
				// The timer is checked only here, so phase 2 always begins right after a completed
				// swing, even when 5 was passed in the middle of one.
				if (removeTimer > 5) {
					removeTimer = 0;
					removeState = 2;
				}
			}
			
			
		} else if (removeState == 2) {

			// All layer tweens share the same 2 s duration, so the state of the first stands for
			// all of them.
			if(obstacleEffectObjects[0].state != -1){
				for(int i = 0; i<obstacleEffectObjects.length; i++){
					game.getTweenEffectTool().setRoatateAnimation(obstacleEffectObjects[i], parentAlpha);
				}
			}else{
				removeState = 3;
				removeTimer = 0;
			}
			
		} else {

			// removeTimer was zeroed on entering phase 3, so this is a pause of 1.
			if (removeTimer > 1) {
				removeObstacle();
			}
		}
	}

	@Override
	public void emptyLand() {

	}

	@Override
	public int getLandPoHeight() {

		return 0;
	}

	@Override
	public void landOn(Bird bird, boolean storm) {

	}

	@Override
	public boolean canLandOn() {
		return false;
	}
	
	protected void triangleTreeSwing(float parentAlpha){
		
		// A sprite's vertex array holds five floats per corner, x first, in the order bottom-left,
		// top-left, top-right, bottom-right, so indices 0, 5, 10 and 15 are the corner x values.
		float[] leaf = treeLayers[0].getVertices();
		float[] top = treeLayers[1].getVertices();
		
		float left = treeLayers[0].getX();
		float right = left + treeLayers[0].getWidth();

		float leftTop = treeLayers[1].getX();
		float rightTop = leftTop + treeLayers[1].getWidth();
		
		// The value moves by swingSpeed times the time step and turns back once it passes plus or
		// minus swingMaxRange, so it overshoots the limit by at most one step. Example: with speed
		// 7 and step 0.5, a value of 8 becomes 11.5, passes 10, and starts to fall.
		if (swingDirection == 0) {

			currentSwingValue += swingSpeed * parentAlpha;
			if (currentSwingValue > swingMaxRange) {
				swingDirection = 1;
			}
		} else {

			currentSwingValue -= swingSpeed * parentAlpha;
			if (currentSwingValue < -swingMaxRange) {
				swingDirection = 0;
			}
		}

		float changeTopValue = currentSwingValue;
		float changeLeafValue = changeTopValue;

		// The top layer shifts by the swing value at its base and twice that at its upper edge,
		// while the leaf layer keeps its base and shears only its upper edge. With a value of 4,
		// the top's upper corners move 8 and its lower corners move 4.
		top[0] = leftTop + changeTopValue;
		top[5] = leftTop + changeTopValue + changeLeafValue;
		top[10] = rightTop + changeTopValue + changeLeafValue;
		top[15] = rightTop + changeTopValue;

		leaf[5] = left + changeLeafValue;
		leaf[10] = right + changeLeafValue;
	
	}
	
	protected void roundTreeSwing(float parentAlpha){
		
		float changeTopValue;
		float changeLeafValue;
		float changeBodyValue;
		float[] leaf = treeLayers[0].getVertices();
		float[] top = treeLayers[1].getVertices();
		float[] body = treeLayers[2].getVertices();
		
		float left = treeLayers[0].getX();
		float right = left + treeLayers[0].getWidth();

		float leftTop = treeLayers[1].getX();
		float rightTop = leftTop + treeLayers[1].getWidth();

		float leftBody = treeLayers[2].getX();
		float rightBody = leftBody + treeLayers[2].getWidth();

		if (swingDirection == 0) {

			currentSwingValue += swingSpeed * parentAlpha;
			if (currentSwingValue > swingMaxRange) {
				swingDirection = 1;
			}
		} else {

			currentSwingValue -= swingSpeed * parentAlpha;
			if (currentSwingValue < -swingMaxRange) {
				swingDirection = 0;
			}
		}

		changeTopValue = currentSwingValue;
		changeLeafValue = changeTopValue;
		// The body moves half as far. With a value of 8, the whole top layer shifts 8, the whole
		// body shifts 4, and only the upper edge of the leaf layer shifts 8.
		changeBodyValue = 0.5f * currentSwingValue;
		top[0] = leftTop + changeTopValue;
		top[5] = leftTop + changeTopValue;
		top[10] = rightTop + changeTopValue;
		top[15] = rightTop + changeTopValue;

		body[0] = leftBody + changeBodyValue;
		body[5] = leftBody + changeBodyValue;
		body[10] = rightBody + changeBodyValue;
		body[15] = rightBody + changeBodyValue;

		leaf[5] = left + changeLeafValue;
		leaf[10] = right + changeLeafValue;		

	}
	
	@Override
	public int getSpecialCode() {
		return 0;
	}
}
