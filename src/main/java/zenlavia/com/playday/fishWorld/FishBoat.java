/*
 * A fixed, unmovable building that plays the pier boat's looping Spine animation and, when tapped,
 * sends the player back to their own world. A touch must pass a rectangle test, then the
 * skeleton's bounding-box test, then its polygon test before the boat claims it.
 */
package zenlavia.com.playday.fishWorld;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class FishBoat extends Building {

	public final static int[] base = {0, 0};

	/**
	 * width and y go to the Building constructor and are then reused as locals for the touch
	 * rectangle.
	 */
	public FishBoat(FarmGame game, int width, int y) {
		super(game, 0, 0, width, y, true);
		canMove = false;
		tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
		
		setupGraphic();
		
		boundingBox = new int[4];
		// The touch rectangle is 400 by 220, starting at locationPoints[0][0] and
		// locationPoints[1][1].
		int x = locationPoints[0][0];
		y = locationPoints[1][1];
		width = 400;
		int height = 220;
		setupBoundingBox_spine(x, y, width, height);
		
		final FishBoat self = this;
		addTouchHandler(new EventHandler() {

		@Override
		public boolean handleTouchDown(int touchX, int touchY) {
			changeColorUnderTouch(1);
			self.setTouchState(1);
			return true;
		}

		@Override
		public boolean handleTouchUp(int touchX, int touchY) {
			changeColorUnderTouch(2);
			
			// If handleMovementTouchUp takes the release, the world switch is skipped.
			if (handleMovementTouchUp(touchX, touchY)) {
				return true;
			}

			game.backToOwnWorld();
			return true;
			}
			
		@Override
		public boolean handleDrag(int touchX, int touchY) {
			self.setTouchState(3);
			return false;
		}
		});
	}

	@Override
	protected void setupGraphic() {
		com.esotericsoftware.spine.SkeletonData skeletonData = game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.PIER_BOAT);
		skeleton = new Skeleton(skeletonData);
		animations = new com.esotericsoftware.spine.Animation[1];
		// Only the first animation is stored, and draw indexes by animationState, so
		// animationState must stay 0.
		animations[0] = skeletonData.getAnimations().get(0); 
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}

	@Override
	public void draw(Batch batch, float delta) {
		lastTime = time;
		time += delta;
		// apply poses the skeleton for the step from lastTime to time with looping on;
		// updateWorldTransform must follow so the bones render at the new pose.
		animations[animationState].apply(skeleton, lastTime, time, true, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		// The batch must be a PolygonSpriteBatch or the cast throws.
		skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		if (this.isInsideBoundingBox(x, y)) {
			// The skeleton bounds are refreshed from the current pose only after the cheap
			// rectangle test passes.
			skeletonBounds.update(skeleton, true);

			if (skeletonBounds.aabbContainsPoint(x, y)) {
				if (skeletonBounds.containsPoint(x, y) != null) {
					return this;
				} else return null;
			} else {
				return null;
			} 
		} else {
			return null;
		}
	}

}
