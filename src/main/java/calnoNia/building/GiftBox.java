/*
 * Shows a gift box on the map that opens the gift box menu on tap and removes itself after a
 * closing animation. setBoxData supplies the item, count, box type and request id that the menu
 * receives. callToRemove switches to animation 1. draw, not update, advances time and removes the
 * box once that animation has played through, which also clears the player's gift box reference.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.EventHandler;
import tool.TouchAble;

public class GiftBox extends Building {
	public static final int NORMAL = 0;
	public static final int SPECIAL = 1;
	public static final int fix_r = 42; 
	public static final int fix_c = 35;

	public static final int[] base = {1, 1};   
	
	/**
	 * NORMAL or SPECIAL, passed through to the menu unchanged.
	 */
	private int boxType = NORMAL;
	private String request_id;
	
	private String itemId;
	private int itemNum;
	/**
	 * isRemove is set while the removal animation plays; removed stays set once the box has left
	 * the world.
	 */
	private boolean isRemove = false;
	private boolean removed = false;
	
	public GiftBox(final FarmGame game, int _rowNum, int _columnNum, int x, int y) {
		super(game, _rowNum, _columnNum, x, y, true);
		
		setupGraphic();
		// Allocated after setupGraphic but before setupBoundingBox_spine fills it with a 300 by
		// 300 rectangle.
		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 
				300,300);
		
		
		final GiftBox box = this;
		EventHandler eventHandler = new EventHandler() {
			@Override
			public boolean handleTouchDown(int pointX, int pointY) {

				changeColorUnderTouch(1);
				return true;
			}

			@Override
			public boolean handleDrag(int pointX, int pointY) {
				
				return handleMovementDrag(pointX, pointY);
				
			}

			@Override
			public boolean handleTouchUp(int pointX, int pointY) {				
				changeColorUnderTouch(2);
				
				if (!handleMovementTouchUp(pointX, pointY))	{
					// Ignores taps while removing or removed, and while the menu is already open.
					if (!isRemove && !removed && !game.getUiCreater().getGiftBoxMenu().isVisible()) {
						game.getUiCreater().getGiftBoxMenu().setBoxPanelData(itemId, itemNum, boxType, request_id, box);
						game.getUiCreater().getGiftBoxMenu().open();
					}
				}
				
				return true;				
			}			
		};
		
		addTouchHandler(eventHandler);
	}
	
	public void setBoxData(String _itemId, int _itemNum, int _boxType, String req_id) {
		boxType = _boxType;
		itemId = _itemId;
		itemNum = _itemNum;
		request_id = req_id;
	}
	
	/**
	 * Resets time so the removal animation plays from its start.
	 */
	public void callToRemove() {
		isRemove = true;
		time =0;
		animationState = 1;
	}
	
	private void removeFromWorld() {
		game.getWorldCreater().getWorld().removeObject(this,false);
		game.getGameSystemDataHolder().getPlayerInformationHolder().setAGiftBox(null);
		removed = true;
	}
	
	@Override
	public TouchAble detectTouch(int pointX, int pointY, int pointer, int button) {
		if (isInsideBoundingBox(pointX, pointY) == true) {
			return this;
		}
		
		return null;
	}
		
	@Override
	protected void setupGraphic() {	
		worldObjectNo = 66;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.GIFTBOX_SPINE);
		
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(
				base, locationPoints[0][0], locationPoints[0][1], 30, 15, skeleton);
	}
	
	@Override
	public void update(float deltaTime) {
		
	}
	
	@Override
	public void draw(Batch batch, float deltaTime) {		
		
		lastTime = time;
		time += deltaTime;
		animations[animationState].apply(skeleton, lastTime, time, true, null);
		
		skeleton.updateWorldTransform();
		skeleton.update(deltaTime);
		skeletonRenderer.draw(batch, skeleton);
		
		
		// isRemove is cleared here so the removal runs only once, even though the animation loops.
		if (isRemove && time >= animations[animationState].getDuration()) {
			removeFromWorld();
			isRemove = false;
		}
	}
}
