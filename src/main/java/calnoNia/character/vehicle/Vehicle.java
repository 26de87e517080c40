/*
 * Shared base for vehicles: it holds movement speeds, the current direction code, waypoint
 * progress and the Spine renderer, and moves the vehicle a little toward a target point on each
 * frame. setMovingDirection maps a direction code to speed signs and then calls the subclass hooks
 * setMovingAnimation and setupGraphicLocation. moveToTargerPoint raises movingStep when the target
 * is reached, which subclasses use to pick their next waypoint.
 */
package calnoNia.character.vehicle;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.esotericsoftware.spine.SkeletonRenderer;

import farmGame.FarmGame;

import calnoNia.character.GameCharacter;

import tool.TouchAble;

public abstract class Vehicle extends GameCharacter{
	/**
	 * Pixels per second, multiplied by the frame delta in moveToTargerPoint.
	 */
	protected int xSpeedValue = 300;
	protected int ySpeedValue = 150;
	protected int movingDirection;
	protected int vehiclePartNum;
	protected int animationPartNum;
	/**
	 * Indexed [direction][part][x or y] as offsets of each sprite part from the vehicle position.
	 */
	protected int [][][] pointXYDiffList;
	protected Sprite [][] vehicleGraphicList;
	protected Sprite [] animationSprite;
	protected int [] base;
	
	protected int movingStep = 0;
	protected int targetX;
	protected int targetY;
	/**
	 * Set by a subclass when it picks a target and cleared by moveToTargerPoint on arrival.
	 */
	protected boolean inProcess = false; //when a truck moves to a position, this is true otherwise false
	protected int initialX;
	protected int initialY;
	protected SkeletonRenderer skeletonRenderer;
	
	public Vehicle(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		skeletonRenderer = game.getSkeletonRenderer();
	}
	
	public TouchAble detectTouch(int x, int y, int pointer, int button) { 
		TouchAble handler = null;
		if (x>=(boundingBox[0]+poX)&&x<=(boundingBox[0]+poX+boundingBox[2])){
			if(y>=(boundingBox[1]+poY)&&y<=(boundingBox[1]+poY+boundingBox[3])){
				handler = this;
			}
		}
		return handler;
	}
	
	/**
	 * Places each sprite part of the current direction at its offset from the position; with
	 * vehiclePartNum 0 the loop does nothing.
	 */
	protected void setupGraphicLocation(float poX, float poY) {
		for (int i = 0; i < vehiclePartNum; i++) {
			vehicleGraphicList[movingDirection][i].setPosition(pointXYDiffList[movingDirection][i][0] + poX,
					pointXYDiffList[movingDirection][i][1] + poY);
		}
		locationPoints[1][0] = (int) poX;
		locationPoints[1][1] = (int) poY;
		locationPoints[0][0] = (int) (locationPoints[1][0] - 96.0 * base[0]);
		locationPoints[0][1] = (int) (locationPoints[1][1] + 48.0 * base[0]);
		locationPoints[2][0] = (int) (locationPoints[1][0] + 96.0 * base[1]);
		locationPoints[2][1] = (int) (locationPoints[1][1] + 48.0 * base[1]);
	}
	
	protected void setupGraphic(){}
	
	protected void setMovingAnimation(){};
	
	protected void showMovingAnimation(float delta){};
	
	/**
	 * Code 1 moves +x +y, 0 only +y, 7 -x +y, 6 only -x and 5 -x -y; any other code keeps the
	 * previous speeds but still refreshes the animation and location.
	 */
	public void setMovingDirection(int dir) {
		movingDirection = dir;
		switch (movingDirection) {
		case 1:xSpeed = xSpeedValue;ySpeed = ySpeedValue;break;
		case 0:xSpeed = 0;ySpeed = ySpeedValue;break;
		case 7:xSpeed = -xSpeedValue;ySpeed = ySpeedValue;break;
		case 6:xSpeed = -xSpeedValue;ySpeed = 0;break;
		case 5:xSpeed = -xSpeedValue;ySpeed = -ySpeedValue;break;
		default:break;
		}
		setMovingAnimation();
		setupGraphicLocation(poX, poY);
	}
	
	/**
	 * Each axis stops once within 10 pixels of its target, otherwise stepping speed times delta
	 * toward it; e.g. at 300 px/s and a delta of 0.0167 s, x moves about 5 pixels per frame.
	 */
	protected boolean moveToTargerPoint(float delta){
		boolean xInprocess = true;
		boolean yInprocess = true;
		if (targetX>poX) {
			xSpeed = xSpeedValue;
		} else {
			xSpeed = -xSpeedValue;
		}
		if (targetY>poY) {
			ySpeed = ySpeedValue;
		} else {
			ySpeed = -ySpeedValue;
		}
		
		if (poX >= (float) (targetX - 10)
				&& poX <= (float) (targetX + 10)) {
			xInprocess = false;
		} else {
			poX += xSpeed * delta;
		}

		if (poY >= (float) (targetY - 10)
				&& poY <= (float) (targetY + 10)) {
			yInprocess = false;
		} else {
			poY += ySpeed * delta;
		}

		// Only when both axes have settled does the leg end and the waypoint index advance.
		if (!xInprocess && !yInprocess) {
			inProcess = false;
			movingStep++;
		}
		setupGraphicLocation(poX, poY);
		// Returns false on every path; callers learn of arrival through inProcess and movingStep.
		return false;
	}

}
