/*
 * A fixed, unmovable building whose Spine graphic is loaded by name from the fishWorld assets.
 * Tapping it opens the fish book, fires a one-shot listener and plays the tap sound. Animation and
 * touch tests follow the same steps as FishBoat: a rectangle check, then the skeleton bounds, then
 * the polygon.
 */
package zenlavia.com.playday.fishWorld;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class FishCenter extends Building {

	public final static int[] base = {0, 0};
	
	private String filename;
	
	public FishCenter(FarmGame game, String aniName, int width, int y) {
		super(game, 0, 0, width, y, true);
		canMove = false;
		// filename must be set before setupGraphic, which builds the asset path from it.
		filename = aniName;
		tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
		
		setupGraphic();
		
		boundingBox = new int[4];
		// The touch rectangle is 850 by 560 and starts 300 to the left of locationPoints[0][0].
		int x = locationPoints[0][0] - 300;
		y = locationPoints[1][1];
		width = 850;
		int height = 560;
		setupBoundingBox_spine(x, y, width, height);
		
		final FishCenter self = this;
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
			
			if (handleMovementTouchUp(touchX, touchY)) {
				return true;
			}

			// The book is opened only when it is not already visible.
			if (!game.getUiCreater().getFishBook().isVisible()) {
				game.getUiCreater().getFishBook().open();
			}
			
			if (touchListener != null) {
				touchListener.callback();
				// Cleared after one call, so the listener fires on the first tap only.
				touchListener = null;
			}
			
			// The sound plays on every tap that is not taken by movement handling.
			playTapOnSound();
			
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
		com.esotericsoftware.spine.SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("assets/fishWorld/" + filename);
		skeleton = new Skeleton(skeletonData);
		animations = new com.esotericsoftware.spine.Animation[1];
		// Only the first animation is stored, so draw needs animationState to be 0.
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
		// Looping apply, then the world transform, so the pose is current when it is rendered.
		animations[animationState].apply(skeleton, lastTime, time, true, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		// Requires a PolygonSpriteBatch or the cast throws.
		skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		if (this.isInsideBoundingBox(x, y)) {
			// Bounds are rebuilt from the current pose only after the rectangle test passes.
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
