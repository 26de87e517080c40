/*
 * Newspaper stand building drawn with a Spine skeleton; tapping it opens the newspaper once the
 * player reaches the unlock level. The constructor builds the skeleton, a 200 by 300 bounding box
 * and a touch handler. setNewspaperOnOff chooses which looping animation plays, and draw advances
 * that animation every frame before rendering. Touch detection checks the box first, then the
 * skeleton's bounding-box attachments, then the tile the stand occupies.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import farmGame.FarmGame;
import farmGame.GameSetting;

import service.GraphicManager;

import tool.EventHandler;
import tool.TouchAble;

public class NewspaperBox extends Building{
		
	/**
	 * Footprint passed as the world base when the skeleton is positioned.
	 */
	public static final int[] base = {1, 1};
	private int unlockLevel = 7;
	
	public NewspaperBox(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true);
		
		setupGraphic();
		
		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 200, 300);
				
		isAnimationLoop = true;
		
		addTouchHandler(new EventHandler(){

			@Override
			public boolean handleTouchDown(int x, int y) {
				changeColorUnderTouch(1);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				return handleMovementDrag(x, y);
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);
				// A touch-up that handleMovementTouchUp does not consume is treated as a tap on
				// the stand.
				if(!handleMovementTouchUp(x, y)) {
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {
						int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
						game.getUiCreater().getTopLayer().showWarningMessage("unlock.newspaper", "", xyValue[0], xyValue[1]);
						return true;
					}
					// When the login prompt setting is on and the player's social id is empty, the
					// login menu opens instead of the newspaper. In both cases the tutorial
					// listener fires once and is then cleared; the level warning returns before
					// reaching it.
					if(GameSetting.isNeedToEncourageFBLogin && game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId().equals("")) {
						game.getUiCreater().getFBLoginEncourageMenu().open(1);
					}
					else {
						game.getUiCreater().getNewspaper().open();
					}
					if(touchListener != null) {
						touchListener.callback();
						touchListener = null;
					}
				}
				return true;
			}});
	}
	
	public void setNewspaperOnOff(boolean isOn) {
		if(isOn) {
			// Values 1 and 0 index the animations array that draw applies.
			animationState = 1;
		}
		else {
			animationState = 0;
		}
	}
	
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		if(!isInsideBoundingBox(x, y)) 	return null;
		
		// Bounds are refreshed from the current pose so the hit test matches what is on screen.
		skeletonBounds.update(skeleton, true);
		if(skeletonBounds.aabbContainsPoint(x, y)) {
			BoundingBoxAttachment hit = skeletonBounds.containsPoint(x, y);  
			if(hit != null) return this;
		}
		// A touch outside the skeleton shapes still selects the stand when the touched tile
		// belongs to it.
		if(game.getWorldCreater().getWorld().getWorldBase()[tileRow][tileColumn].getWorldObject() != this) {
			return null;
		}
		return this;
	}

	@Override
	protected void setupGraphic() {
		 skeleton = new Skeleton(game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.NEWSPAPERSTAND_SPINE));	
		 animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.NEWSPAPERSTAND_SPINE);

		 setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,//world base
				locationPoints[0][0], locationPoints[0][1], -20, -10,
				skeleton);
	}
	
	public void update(float delta){}
	
	public void draw(Batch batch, float delta){
		// Applying the window from lastTime to time lets keys and events between frames take
		// effect; with looping on, the time wraps within the animation.
		lastTime = time;
		time += delta;
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null);
		skeleton.update(delta);
		skeleton.updateWorldTransform();
		
		skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
	}
}
