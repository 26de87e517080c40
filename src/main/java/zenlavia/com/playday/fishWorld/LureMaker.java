/*
 * Runs the fish world's lure-making machine as a fixed, non-movable BasicMachine. It builds its
 * spine graphic from the given file, sets its bounding box, storage point and tool pivots from its
 * location points, and installs a touch handler. A tap collects waiting products if there are any;
 * otherwise it plays the push animation and opens the production panel. Hit tests check both the
 * bounding box and the skeleton's bounding polygons.
 */
package zenlavia.com.playday.fishWorld;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.machine.BasicMachine;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.UiObject;

/**
 * This our lure maker object, has the ability to generate the lure to be use for any other machines
 * 
 *
 */
public class LureMaker extends BasicMachine {
	public static final int[] base = new int[2]; // base point where we start position our graphic
	private String filename;
	
	public LureMaker(FarmGame game, String fileName, int x, int y) {
		super(game, 0, 0, x, y, true, false, 0, 0);
		this.filename = fileName;
		world_object_model_id="pondproductionbuilding-01";
		tapOnSound=SoundManager.FarmSound.LURE_MAKER;
		machineBelongType=1;
		canMove=false;
		// The graphic is set up first, so the skeleton exists before the bounding box and
		// sub-object locations are computed.
		setupGraphic();
		boundingBox=new int[4];

		setupBoundingBox_spine(locationPoints[0][0]-200, locationPoints[1][1], 383, 421);
		// Finished products collect at the second location point.
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];

		updateSubObjectLocation();

		toolPanelXOffset = 50;
		toolPanelYOffset = 0;
		setupToolPivotPoints();
		addSpineTypeTouchHandler();
	}
	
	@Override
	public void addSpineTypeTouchHandler(){
		LureMaker self = this;
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int xTouch, int yTouch) {
				return handleMovementDrag(xTouch, yTouch);
			}
			
			@Override
			public boolean handleTouchDown(int xTouch, int yTouch) {
				handleMovementTouchDown(xTouch, yTouch);
				// Touch down tints the machine (state 1), and touch up restores it (state 2).
				changeColorUnderTouch(1);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int xTouch, int yTouch) {
				changeColorUnderTouch(2);
				// A release consumed by the movement handling ends the tap here.
				if (handleMovementTouchUp(xTouch, yTouch)) {
					return true;
				}
				// if there is a callback from earlier, do that first
				if (touchListener != null) {
					// A pending callback runs once and is cleared before normal tap handling.
					touchListener.callback();
					touchListener = null;
				}

				// Waiting products are collected first. Only a machine with none plays the push
				// animation, once and only from state 0, then plays the tap sound and opens the
				// production panel.
				if (productItemList.size() != 0) {
					touchProduct();
				} else 	{
					if (!isTouchAnimated && state == 0){
						isTouchAnimated = true;
						setAnimationState(1, false);
					}

					playTapOnSound();
					
					 game.getUiCreater().getProductCreationPanel().openProductionPanel(self);
		
				}
				return true;
			}
		});
	}
	
	/**
	 * detects click / touch for this object
	 * @param touchX, x position of the touch
	 * @param touchY, y position of the touch
	 * @return touchAble object
	 */
	@Override
	public TouchAble detectTouch(int touchX, int touchY, int pointer, int button) {
		
		if(!isInsideBoundingBox(touchX, touchY))
			return null;
		
		// skeletonBounds is a static shared instance, so it is refreshed with this skeleton on
		// every call. A hit needs both the AABB and a bounding polygon to contain the point.
		WorldObject.skeletonBounds.update(skeleton, true);
		if(WorldObject.skeletonBounds.aabbContainsPoint(touchX, touchY) && WorldObject.skeletonBounds.containsPoint(touchX, touchY) != null)
			return this;

		return null;
	}
	
	@Override
	public void draw(Batch batch, float delta){
		super.draw(batch, delta);

		// Products draw with straight-alpha blending, then the premultiplied-alpha blend is
		// restored for whatever draws next.
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		drawProduct(batch, 1.0f);
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
    
    @Override
	public int getToolPivotPointX(int productionIndex){
    	// Slot 5's tool pivots 150 to the left of the others.
    	if(productionIndex == 5)
    		return toolPivotPoint[0] - 150;
    	else
    		return toolPivotPoint[0];
    }
    
    @Override
    public UiObject[] getTools(){
    	return game.getGameSystemDataHolder().getWorldInforHolder().getLureMakerToolList();
    }

    @Override
	protected void setGraphicPosition() {
    	game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
    }

	@Override
	protected void setupGraphic() {
		SkeletonData skeletonDef = game.getGraphicManager().getSkeletonData("assets/fishWorld/"
				+filename);
		skeleton = new Skeleton(skeletonDef);
		animations = new Animation[4];
		animations[0] = skeletonDef.findAnimation("idle");
		animations[1] = skeletonDef.findAnimation("push");
		
		// Index 2 reuses the push animation, so states 1 and 2 look the same.
		animations[2] = animations[1];
		animations[3] = skeletonDef.findAnimation("working");
		// Positioning needs the skeleton created just above.
		setGraphicPosition();
	}
}
