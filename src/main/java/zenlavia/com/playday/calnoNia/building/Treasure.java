/*
 * Places a treasure chest on the world map that, when tapped, either opens for free or asks for
 * diamonds, then plays open and close animations before leaving the world. The touch handler only
 * sets flags. draw runs every frame and does the rest, since update is empty: it advances the
 * spine animation and the particle loop and acts on those flags. Opening switches to animation 1
 * and shows the reward panel when it ends. remove() switches to animation 2, and callback takes
 * the chest out of the world when it ends.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class Treasure extends Building{

	public static final int[] base = {2, 2};
	
	private boolean isOpen = false;
	private boolean isClose = false;
	private boolean isNotOnRoad = false;
	private boolean isOnNpcWorld = false;
	private ParticleEffect particleEffect = null;
	
	public Treasure(final FarmGame system, int rowNum, int columnNum, int firstPointX,
			int firstPointY) {
		super(system, rowNum, columnNum, firstPointX, firstPointY, true);
		
		world_object_model_id = "treasure";
		
		setupGraphic();
		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 300, 300);
		
		// Captured so the anonymous handler can pass the chest itself, not the handler, to the
		// diamond panel.
		final Treasure self = this;
		
		addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				changeColorUnderTouch(1);
				
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				changeColorUnderTouch(2);
				
				// A tap that ended a move is consumed by handleMovementTouchUp, and a chest that
				// is already closing ignores taps.
				if(!handleMovementTouchUp(screenX, screenY)){
					
					if (!isClose) {
						
						// Compares the visited friend id with a fixed NPC id; the result picks
						// which free-treasure check applies and is later passed to useResultItem.
						isOnNpcWorld = (system.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId().equals("default-npc-peter")) ? true : false;
						
						if(system.getUiCreater().getTreasureCombinedMenu().isVisible()) {
							//do nothing
						} else if(!isOnNpcWorld && system.getTreasureHelper().isFreeTreasure() && !isOpen) {
							
							isOpen = true;
							
						} else if(isOnNpcWorld && system.getTreasureHelper().isNpcFreeTreasure() && !isOpen) {
							
							isOpen = true;
							
						} else if(system.getUiCreater().getTreasureCombinedMenu().isVisible()) {
							//do nothing
						} else {
							system.getUiCreater().getTreasureCombinedMenu().openReqDiamondPanel(self);
						}
					}
				}
				
				return true;
			}
			
			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return handleMovementDrag(screenX, screenY);
			}
		});
	}

	@Override
	protected void setupGraphic() {
		worldObjectNo = 2500;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.TREASURE_SPINE);
		particleEffect = game.getGraphicManager().getTreasureEffect();
		
		skeleton.setToSetupPose();
		skeleton.updateWorldTransform();
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
		
		// The effect may be null, and draw checks for that too; when present, its emitter sits 100
		// units above the skeleton position.
		if(particleEffect != null)
			particleEffect.setPosition(skeleton.getX(), skeleton.getY() + 100);
	}

	@Override
	public void draw(Batch batch, float deltaTime) {
		this.lastTime = this.time;
		this.time += deltaTime;
		animations[animationState].apply(skeleton, lastTime, time, false, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(deltaTime);
		
		skeletonRenderer.draw(batch, skeleton);
		
		if(particleEffect != null) {
			particleEffect.draw(batch, deltaTime);

			if(particleEffect.isComplete()) {
				// Restarting on completion keeps the effect looping for as long as the chest is
				// drawn.
				particleEffect.start();
			}
			// GL_ONE, GL_ONE_MINUS_SRC_ALPHA
			batch.setBlendFunction(1, 771);
		}
		
		if(isOpen) {
			// Resetting the pose and clock on the switch makes the duration check below measure
			// from the start of the new animation.
			if(animationState != 1) {
				animationState = 1;
				skeleton.setToSetupPose();
				time = 0;
			}
			if(time >= animations[animationState].getDuration()) {
				game.getUiCreater().getTreasureCombinedMenu().openDisplayTreasurePanel(game.getTreasureHelper().useResultItem(isOnNpcWorld), this);
				// Cleared so the reward panel opens once; animationState stays 1, so the chest
				// keeps its opened pose.
				isOpen = false;
			}
		} else if(isClose) {
			if(animationState != 2) {
				animationState = 2;
				skeleton.setToSetupPose();
				time = 0;
			}
			
			if(time >= animations[animationState].getDuration()) {
				// Cleared before callback so later frames don't run the removal again.
				isClose = false;
				callback();
			}
		}
	}
	
	@Override
	public void callback() {
		isTouchAnimated = false;
		game.getWorldCreater().getWorld().removeObject(this, isNotOnRoad);
		skeleton.setToSetupPose();
		skeleton.updateWorldTransform();
	}

	@Override
	public void update(float deltaTime) {

	}
	
	@Override
	public TouchAble detectTouch(int screenX, int screenY,
			int recordWorldLocationX, int recordWorldLocationY) {
		if(!isInsideBoundingBox(screenX, screenY))
			return null;
		return this;
	}

	/**
	 * Removal is deferred: the close animation plays in draw, and callback removes the chest when
	 * it ends.
	 */
	public void remove() {
		isClose = true;
	}
	
	public void setIsNotOnRoad(boolean value) {
		isNotOnRoad = value;
	}
	
	/**
	 * Setting true plays the open animation on the next draw and then shows the reward panel.
	 */
	public void setIsOpen(boolean value) {
		isOpen = value;
	}
}
