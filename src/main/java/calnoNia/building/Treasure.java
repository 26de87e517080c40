/*
 * A 2x2 spine-animated treasure chest that opens for free or for diamonds, then plays a closing
 * animation and removes itself. Touch-up sets isOpen when a free treasure is available for the own
 * or NPC world; otherwise it opens the diamond panel. draw advances the skeleton and acts as the
 * state machine. While isOpen, animation 1 plays, and at its end the display panel opens with the
 * result item. After remove sets isClose, animation 2 plays, then callback takes the chest out of
 * the world. update is empty, so all timing lives in draw.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.EventHandler;
import tool.TouchAble;

public class Treasure extends Building {

	public final static int[] base = new int[]{2, 2}; 
	private boolean isOpen = false;
	private boolean isClose = false;
	private boolean isNotOnRoad = false;
	private boolean isOnNpcWorld = false;
	private ParticleEffect particleEffect = null;
	
	
	public Treasure(FarmGame farmgame, int row, int column, int firstPointX,
			int firstPointY) {
		super(farmgame, row, column, firstPointX, firstPointY, true);
		world_object_model_id = "treasure";
		this.setupGraphic();
		boundingBox = new int[4];
		// Touch box is 300 by 300, anchored at the x of point 0 and the y of point 1.
		this.setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 300, 300);
		
		final Treasure treasure = this;
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				changeColorUnderTouch(1);		
				return true;
			}
			
			public boolean handleDrag(int screenX, int screenY) { 
				return handleMovementDrag(screenX, screenY); 
			}
			
			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				changeColorUnderTouch(2);
				if (!handleMovementTouchUp(screenX, screenY)) { 
					isOnNpcWorld = farmgame.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId().equals("default-npc-peter");
					// Every branch requires the treasure menu to be closed, so while it is open a
					// touch does nothing.
					if (!farmgame.getUiCreater().getTreasureCombinedMenu().isVisible()
							&& !isOnNpcWorld && farmgame.getTreasureHelper().isFreeTreasure() && !isOpen) {
						isOpen = true;
					} else if (!farmgame.getUiCreater().getTreasureCombinedMenu().isVisible()
							&& isOnNpcWorld && farmgame.getTreasureHelper().isNpcFreeTreasure() && !isOpen) {
						isOpen = true;
					} else if (!farmgame.getUiCreater().getTreasureCombinedMenu().isVisible()) {
						farmgame.getUiCreater().getTreasureCombinedMenu().openReqDiamondPanel(treasure);
					}
				}
				return true;
			}	
		});
	}
	
	public void setIsNotOnRoad(boolean isNot) {
		isNotOnRoad = isNot;
	}
	
	
	public void remove() {
		isClose = true;
	}
	
	public void setIsOpen(boolean value) {
		isOpen = value;
	}

	@Override
	public void callback() {
		isTouchAnimated = false;
		game.getWorldCreater().getWorld().removeObject(this, isNotOnRoad);
		// Resets the skeleton after removal, so the pose does not carry over if the object is
		// reused.
		skeleton.setToSetupPose();
		skeleton.updateWorldTransform();
	}

	@Override
	public TouchAble detectTouch(int screenX, int screenY, int row, int col) {
		if (this.isInsideBoundingBox(screenX, screenY)
				) {
			return this;
		}
        return null;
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
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, 
				locationPoints[0][0], locationPoints[0][1], skeleton);
		if (particleEffect != null) {
			// The particle effect sits 100 above the skeleton and follows it whenever the graphics
			// are repositioned.
			particleEffect.setPosition(skeleton.getX(), skeleton.getY() + 100);
		}
	}

	
	@Override
	public void update(float arg0) {
		
	}

	@Override
	public void draw(Batch arg0, float arg1) {
		lastTime = time;
		// arg1 is used as frame delta time, and lastTime/time give the animation the span to apply
		// for this frame.
		time += arg1;
		animations[animationState].apply(skeleton, lastTime, time, false, null);
		skeleton.updateWorldTransform();
		skeleton.update(arg1);
		skeletonRenderer.draw(arg0, skeleton);

		if (particleEffect != null) {
			particleEffect.draw(arg0, arg1);
			// The effect is restarted whenever it finishes, so it loops for as long as the chest
			// is drawn.
			if (particleEffect.isComplete()) {
				particleEffect.start();
			}
			// Restores the batch blend mode after the particle effect draws.
			arg0.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		// isOpen is checked first, so an open in progress takes precedence over a close.
		if (isOpen) {
			// Switching animation resets the pose and time once; later frames see the state
			// already set and keep counting.
			if (animationState != 1) {
				animationState = 1;
				skeleton.setToSetupPose();
				time = 0f;
			}
			if (time >= animations[animationState].getDuration()) {
				game.getUiCreater().getTreasureCombinedMenu().openDisplayTreasurePanel(
						game.getTreasureHelper().useResultItem(isOnNpcWorld), this);
				// Clearing isOpen makes the display panel open only once per open.
				isOpen = false;
			}
		}
		else if (isClose) {
			if (animationState != 2) {
				animationState = 2;
				skeleton.setToSetupPose();
				time = 0f;
			}
			if (time >= animations[animationState].getDuration()) {
				isClose = false;
				// Clearing isClose first stops the close branch from running again before the
				// chest is removed.
				this.callback();
			}
		}
	}

	
	
}
