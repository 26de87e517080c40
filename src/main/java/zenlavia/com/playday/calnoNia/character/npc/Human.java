/*
 * Base for walking, animated characters. The constructor sets up shared arrays and then calls
 * setupLocationPoints, setupGraphic and setupBehaviour in that order. draw moves the spine
 * animation forward by parentAlpha each frame. moveToTargerPoint steps poX and poY toward targetX
 * and targetY at fixed speeds.
 */
package zenlavia.com.playday.calnoNia.character.npc;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.character.GameCharacter;

public abstract class Human extends GameCharacter {
	
	/**
	 * Both speeds are multiplied by parentAlpha on each move, so y moves at half the x rate unless
	 * a subclass changes them.
	 */
	protected int xSpeedValue = 100;
	protected int ySpeedValue = 50;
	protected int state, touchState;
	
	protected boolean isCharFaceLeft = true;
	
	protected int targetX, targetY;

	/**
	 * setupGraphic and setupBehaviour run inside this constructor. Because of that, a subclass
	 * override runs before the subclass's own constructor body, and any fields assigned there are
	 * not yet set.
	 */
	public Human(FarmGame game, int kx, int ky) {
		super(game, kx, ky);
		
		skeletonRenderer = game.getSkeletonRenderer();
		locationPoints = new int[3][2];
		baseSize = new int[] { 1, 1 };
		boundingBox = new int[4];
		
		setupLocationPoints(kx, ky);
		setupGraphic();
		setupBehaviour();
	}

	protected void setupGraphic() {
		
	}

	protected void setupBehaviour() {
		
	}

	public void setToTargetPosition() {
		
	}

	/**
	 * This constructor skips setupLocationPoints, setupGraphic and setupBehaviour, so the skeleton
	 * and animations that draw uses have to be set somewhere else.
	 */
	public Human(FarmGame game) {
		super(game, 0, 0);
		skeletonRenderer = game.getSkeletonRenderer();
		locationPoints = new int[3][2];
		baseSize = new int[] { 1, 1 };
		boundingBox = new int[4];
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// parentAlpha is added to time, and the animation is applied in loop mode over the
		// interval from lastTime to time.
		lastTime = time;
		time += parentAlpha;
		animations[animationState].apply(skeleton, lastTime, time, true, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(parentAlpha);
		skeletonRenderer.draw(batch, skeleton);
	}
	
	/**
	 * Each axis moves only while it is more than 10 units from its target. For example, with
	 * targetX 100: at poX 80 (less than 90) it moves by xSpeedValue times parentAlpha, and at poX
	 * 95 it stays put. The flags are true when the axis moved.
	 */
	protected boolean moveToTargerPoint(float parentAlpha){
		if(targetX > poX) {
			xSpeed = xSpeedValue;
		}else {
			xSpeed = -xSpeedValue;
		}
		
		if(targetY > poY) {
			ySpeed = ySpeedValue;
		}else {
			ySpeed = -ySpeedValue;
		}
		
		boolean xOnTheTarget = false;
		boolean yOnTheTarget = false;
		
		if(poX >= targetX-10) {
			if(poX > targetX + 10) {
				poX += xSpeed * parentAlpha;
				xOnTheTarget = true;
			}else {
				xOnTheTarget = false;
			}
		}else {
			poX += xSpeed * parentAlpha;
			xOnTheTarget = true;
		}
		
		if(poY >= targetY-10) {
			if(poY > targetY + 10) {
				poY += ySpeed * parentAlpha;
				yOnTheTarget = true;
			}else {
				yOnTheTarget = false;
			}
		}else {
			poY += ySpeed * parentAlpha;
			yOnTheTarget = true;
		}
		
		// The method returns false once both axes are within 10 units. The skeleton and location
		// points are updated only on frames where something moved.
		if(!xOnTheTarget && !yOnTheTarget){
			return false;
		}else{
			skeleton.setX(poX);
			skeleton.setY(poY);
			setupLocationPoints((int)poX, (int)poY);
			return true;
		}
	}

	/**
	 * Clearing time and going back to the setup pose makes the new animation start from its first
	 * frame.
	 */
	protected void setAnimationState(int animationState) {
		
		this.animationState = animationState;
		lastTime = 0;
		time = 0;
		skeleton.setToSetupPose();
	}

	public void setState(int state) {
		
		this.state = state;
	}
}
