/*
 * A decoration drawn as a Spine skeleton that can also serve as a bird landing spot. The
 * constructor loads the skeleton and its animations, sizes the bounding box from the skeleton
 * bounds, and wires up touch handling. Touch-down sends any landed bird away, and a tap that is
 * not a move plays animation 1 once. Each frame advances the animation clock, applies the current
 * animation and renders the skeleton. Touches are tested against the skeleton's bounding polygons.
 */
package zenlavia.com.playday.calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Bird;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.BirdLand;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class SpineDecorator extends Decorator implements BirdLand{

	/**
	 * Holds the single bird landed here. landOn overwrites it whatever the value of landOff, so a
	 * landing-off call also stores its bird.
	 */
	private Bird birdRef = null;
	
	public SpineDecorator(FarmGame game, int base_width, int base_height, int POx,
			int POy, int world_object_no, String world_object_model_id) {
		super(game, base_width, base_height, POx, POy, world_object_no, world_object_model_id, true);
		this.canFlip = true;
		this.isAnimationLoop = true;
		// setupGraphic has to run before the bounds update because skeletonBounds reads the newly
		// loaded skeleton.
		this.setupGraphic();
		this.boundingBox = new int[4];
		// skeletonBounds is a shared static, so it is refreshed from this skeleton right before
		// each read.
		WorldObject.skeletonBounds.update(skeleton, true);
		this.setupBoundingBox_spine((int)WorldObject.skeletonBounds.getMinX(), 
									(int)WorldObject.skeletonBounds.getMinY(),
									(int)WorldObject.skeletonBounds.getWidth(),
									(int)WorldObject.skeletonBounds.getHeight());
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return handleMovementDrag(x, y);
			}

			@Override
			public boolean handleTouchDown(int x, int y) {
				handleMovementTouchDown(x, y);
				changeColorUnderTouch(1);
				// Touching the decoration makes any resting bird fly away before a drag can move
				// it.
				emptyLand();
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);
				if(handleMovementTouchUp(x, y)){
					return true;
				}else if(!isTouchAnimated){
					isTouchAnimated = true;
					// Plays animation 1 once, without looping.
					setAnimationState(1, false);
				}
				return true;
			}
		});
	}

	@Override
	public void setFlip(boolean flip, boolean isResetSpace) {
		super.setFlip(flip, isResetSpace);
		// Also flips the skeleton on x so that the rendered pose matches the flip.
		skeleton.setFlipX(flip);
	}

	@Override
	public boolean canLandOn() {
		// Only object number 2042 offers a perch, and only while no bird is stored. BatHouse
		// replaces this rule with its own count limit.
		if(this.worldObjectNo == 2042){
			if(birdRef == null){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public void emptyLand() {
		if(birdRef != null){
			birdRef.flyAway();
		}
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
	public void landOn(Bird b, boolean landOff) {
		this.birdRef = b;
	}

	@Override
	public int getSpecialCode() {
		return 1;
	}
	
	@Override
	public int getLandPoHeight() {
		return 25;
	}
	
	@Override
	public TouchAble detectTouch(int unitedX, int unitedY, int rowNo, int columnNo) {
		WorldObject.skeletonBounds.update(skeleton, true);
		// The cheap axis-aligned box test runs first. containsPoint returns the hit polygon, or
		// null when the point misses every polygon.
		if(WorldObject.skeletonBounds.aabbContainsPoint(unitedX, unitedY) && WorldObject.skeletonBounds.containsPoint(unitedX, unitedY) != null){
			return this;
		}else{
			return null;
		}
	}
	
	@Override
	public void draw (Batch a2d, float deltaTime){
		// apply uses the window from lastTime to time, so both values must advance together every
		// frame.
		this.lastTime = this.time;
		this.time = this.time + deltaTime;
		
		if(isNeedToResetAnimation){
			checkResetAnimation();
		}
		// The pose is applied before updateWorldTransform so the bone positions are current when
		// the skeleton is rendered.
		this.animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);

		skeleton.updateWorldTransform();
		skeleton.update(deltaTime);
		skeletonRenderer.draw((PolygonSpriteBatch) a2d, skeleton);
	}
	
	@Override
	protected void setupGraphic() {
		this.skeleton = game.getObjectGraphicSetupHelper().getDecoratorSkeleton(worldObjectNo);
		this.animations = game.getObjectGraphicSetupHelper().getDecoratorAnimation(worldObjectNo);
		this.setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		// Unlike Boundary, this places the skeleton using the real baseSize.
		game.getObjectGraphicSetupHelper().setGraphicPosition(baseSize, locationPoints[0][0], locationPoints[0][1], skeleton);
	}
	
	public void setSpineSkin(String skinName){
		skeleton.setSkin(skinName);
	}

}
