/*
 * A fixed, one-tile world object drawn from the ad-ticket Spine skeleton with a looping animation;
 * tapping it asks the ad manager to open its ad UI. Its isVisible flag, set through setIsVisibele,
 * gates drawing, hit testing and the tap action. A hidden ticket is neither drawn nor matched by
 * detectTouch.
 */
package zenlavia.com.playday.calnoNia.building;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class AdTicket extends Building{

	public static final int base[] = {1,1};

	private boolean isVisible = true;

	public AdTicket(FarmGame game,int rowNum, int columnNum, int firstPointX, int firstPointY) {

		super(game,rowNum,columnNum,firstPointX,firstPointY,true);

		// The ticket cannot be moved.
		canMove = false;

		isAnimationLoop = true;
		tapOnSound = SoundManager.FarmSound.GENERAL_LOW;

		setupGraphic();

		boundingBox = new int[4];

		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 200, 200);

		final AdTicket self = this;

		this.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int touchX, int touchY) {

				changeColorUnderTouch(1);
				self.setTouchState(1);
				return true;
			}

			@Override
			public boolean handleTouchUp(int touchX, int touchY) {

				changeColorUnderTouch(2);

				if(self.handleMovementTouchUp(touchX, touchY))
					return true;

				// Without visibility the tap only plays the sound.
				if(isVisible)
					game.getGameManager().getAdverManager().tryOpenADUI();

				self.playTapOnSound();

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
	public TouchAble detectTouch(int screenClickPointX, int screenClickPointY,int clickingIndex_X,int clickingIndex_Y) {

		if (isInsideBoundingBox(screenClickPointX, screenClickPointY) && isVisible) {

			WorldObject.skeletonBounds.update(skeleton,true);

			if (WorldObject.skeletonBounds.aabbContainsPoint(screenClickPointX, screenClickPointY)) {

				if(WorldObject.skeletonBounds.containsPoint(screenClickPointX, screenClickPointY)!=null){

					return this;
				} 
			}

			// Fallback hit: if the tapped tile holds this ticket, it counts even outside the
			// skeleton polygons, but only within the bounding box and while visible.
			if(game.getWorldCreater().getWorld().getWorldBase()[clickingIndex_X][ clickingIndex_Y].getWorldObject() == this)
			    return this;
		}

		return null;
	}

	@Override
	public void draw(Batch sb, float alpha) {

		if(isVisible){
		// Time advances only while visible, so a hidden ticket's animation pauses rather than
		// running on.
		lastTime = time;
		time += alpha;
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop,null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(alpha);

		skeletonRenderer.draw((PolygonSpriteBatch) sb, skeleton);
		}

	}

	@Override
	protected void setGraphicPosition() {

		game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1], skeleton);

	}

	public void setIsVisibele(boolean value){
		isVisible = value;

	}

	@Override
	protected void setupGraphic() {

		// Each ticket gets its own Skeleton built from the shared skeleton data, then
		// setGraphicPosition places it.
		skeleton = new Skeleton(game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.AD_TICKET_SPINE));
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.AD_TICKET_SPINE);
		setGraphicPosition();

	}

}
