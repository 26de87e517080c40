/*
 * A one-tile Spine building that, when tapped, either warns the player below level 7 or opens the
 * newspaper or a login-encouragement menu. Touch-up first lets the shared movement handling take
 * the event. detectTouch accepts a tap inside the bounding box that hits the skeleton's polygons,
 * or any tap on a grid tile this object owns. setNewspaperOnOff picks animation 0 or 1, which draw
 * applies every frame.
 */
package zenlavia.com.playday.calnoNia.building;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class NewspaperBox extends Building{ 
	public final static int[] base = {1, 1};
	
	private int unlockLevel = 7;
	
	public NewspaperBox(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true); 
		setupGraphic();
		
		// set bounding box -> use bounding box to determine touch event
		boundingBox = new int[4];
		// The box starts at the x of point 0 and the y of point 1 and spans 200 by 200.
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 200, 200);
		
		this.isAnimationLoop = true;
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int touchX, int touchY) {
				changeColorUnderTouch(1);
				return true;
			}

			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				changeColorUnderTouch(2);
				// When the touch-up ends a move, returning here keeps the newspaper from opening
				// after relocation.
				if (handleMovementTouchUp(touchX, touchY))
					return true;
				if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {
					int[] ui_location = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0], locationPoints[0][1]);
					game.getUiCreater().getTopLayer().showWarningMessage("unlock.newspaper", "", ui_location[0], ui_location[1]);
				} else {
					// The login menu opens instead of the newspaper only while the encourage flag
					// is set, the feature is not turned off, and the stored id equals the empty
					// string.
					if (GameSetting.isNeedToEncourageFBLogin && !GameSetting.isTurnOffFacebook() && 
							game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId().equals(""))
						game.getUiCreater().getFBLoginEncourageMenu().open(1);
					else
						game.getUiCreater().getNewspaper().open();
					// The listener fires at most once and only after the level check passes,
					// because it is cleared after the call.
					if (touchListener != null) {
						touchListener.callback();
						touchListener = null;
					}
				}
				return true;
			}

			@Override
			public boolean handleDrag(int touchX, int touchY) {
				return handleMovementDrag(touchX, touchY);
			}
		});
	}

	@Override
	public void update(float delta) {}

	@Override
	public TouchAble detectTouch(int x, int y, int col, int row) {
		// The cheap rectangle test runs first. The skeleton bounds are then refreshed to the
		// current pose, then the axis-aligned box is tested before the exact polygon test.
		if (!isInsideBoundingBox(x, y))
			return null;
		
		skeletonBounds.update(skeleton, true);
		if (skeletonBounds.aabbContainsPoint((float)x, (float)y))
        {
			if (skeletonBounds.containsPoint((float)x, (float)y) != null)
				return this;
        } 
		
		// A tap that misses the artwork still counts when the touched grid cell belongs to this
		// building.
		if (game.getWorldCreater().getWorld().getWorldBase()[col][row].getWorldObject() == this)
			return this;
		return null;
	}

	@Override
	public void draw(Batch spriteBatch, float delta) {
		// Passing the previous and new clock values to apply advances the looping animation by
		// delta. The cast means draw needs a PolygonSpriteBatch, or it throws ClassCastException.
		lastTime = time;
		time = time + delta; 
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
	    skeleton.update(delta); 
	    skeleton.updateWorldTransform();
	    skeletonRenderer.draw((PolygonSpriteBatch)spriteBatch ,skeleton);
	}
 
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], -20, -10, skeleton);
	}
	
	public void setNewspaperOnOff(boolean mark) {
		// The new index takes effect at the next draw.
		if (mark)
			animationState = 1;
		else
			animationState = 0;
	}

	@Override
	protected void setupGraphic() {
		skeleton = new Skeleton(game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.NEWSPAPERSTAND_SPINE));
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.NEWSPAPERSTAND_SPINE);
		setGraphicPosition();
	}
}
