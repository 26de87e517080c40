/*
 * Provides the shared movement and placement logic for vehicle characters that drive toward a
 * target point. A subclass sets targetX/targetY and inProcess, then calls moveToTargerPoint each
 * frame. When both axes settle, that method clears inProcess and increments movingStep, which the
 * subclass reads to choose its next leg. After every move, setupGraphicLocation repositions the
 * part sprites for the current direction and recomputes the three locationPoints from base. Touch
 * hits are tested against boundingBox, while area overlap and debug outlines use the separate
 * bound offsets.
 */
package zenlavia.com.playday.calnoNia.character.vehicle;

import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.character.GameCharacter;
import zenlavia.com.playday.tool.TouchAble;

public abstract class Vehicle extends GameCharacter{


	/**
	 * Footprint sizes used by setupGraphicLocation: base[0] spreads the left corner point and
	 * base[1] the right one, each unit worth 96 across and 48 up.
	 */
	protected int[] base;
	protected Sprite[]  animationSprite;
	protected int animationPartNum;
	protected Sprite[][]  vehicleGraphicList;
	protected int vehiclePartNum; 
	/**
	 * Counts finished legs; moveToTargerPoint increments it on arrival and subclasses reset it.
	 */
	protected int movingStep=0;
	protected int movingDirection;
	protected int[][][] pointXYDiffList;
	/**
	 * True while a leg toward targetX/targetY is under way.
	 */
	protected boolean inProcess=false;
	protected int initialX,initialY;
	protected int targetX,targetY;
	protected int xSpeedValue=300,ySpeedValue=150;
	/**
	 * Offsets from poX/poY of the box used by isInsideArea and debugBoundDraw, kept apart from
	 * boundingBox, which is used for touch.
	 */
	protected int boundLeftOffset=-100,boundRightOffset=100,boundBottomOffset=-100,boundTopOffset=100;

	protected SkeletonRenderer skeletonRenderer;

	public Vehicle(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		skeletonRenderer = game.getSkeletonRenderer();
	}
	
	@Override
	public void debugBoundDraw(ShapeRenderer shapeRen) {
		shapeRen.line(poX + boundLeftOffset, poY + boundBottomOffset, poX+boundRightOffset,poY + boundBottomOffset);
		shapeRen.line(poX+boundLeftOffset, poY+boundBottomOffset, poX+boundLeftOffset,poY+boundTopOffset);
		shapeRen.line(poX+boundRightOffset, poY+boundBottomOffset, poX+boundRightOffset,poY+boundTopOffset);
		shapeRen.line(poX+boundLeftOffset, poY+boundTopOffset, poX+boundRightOffset,poY+boundTopOffset);
	}

	@Override
	public TouchAble detectTouch(int xx , int yy,int realX,int realY){
		// boundingBox holds x offset, y offset, width and height relative to poX/poY, and points
		// on its edges count as hits.
		if(xx >= poX+boundingBox[0] && xx <= poX+boundingBox[0]+boundingBox[2] && 
				yy >= poY+boundingBox[1] && yy <= poY+boundingBox[1]+ boundingBox[3]){
			return this;
		}else{
			return null;
		}
	}

	@Override
	public boolean isInsideArea(int areaX,int areaY,int areaWidth,int areaHeight) {
		boolean rlt=false;

		// Comparisons are strict, so a box that only touches an edge is not inside; for example,
		// poX 0 with right offset 100 and areaX 100 gives false.
		if(poX + this.boundRightOffset > areaX  && areaX + areaWidth > poX+ this.boundLeftOffset && poY + this.boundTopOffset > areaY && areaY + areaHeight > poY + this.boundBottomOffset ) {
			rlt = true;
		}

		return rlt;
	}
	/**
	 * 一般會走路的單位與陸上交通工具，需要呼叫此法
	 * 依照移動方向播放動畫
	 * 只有交通工具需要實作此法
	 */
	protected void showMovingAnimation(float deltaTime){}
	/**
	 * 一般會走路的單位與陸上交通工具，需要呼叫此法
	 * 依照移動方向更改設置動畫(連結動畫)
	 * 只有交通工具需要實作此法
	 */
	protected void setMovingAnimation(){}

	/**
	 * 陸上交通工具，需要呼叫此法
	 * 設置圖片 
	 */


	protected void setupGraphic(){}

	/**
	 * Moves one frame toward the target; the step ends once both axes are within 10 of the target.
	 */
	protected boolean moveToTargerPoint(float deltaTime) {
		
		// When the coordinates are equal the speed goes negative, but the tolerance check below
		// stops that axis anyway.
		if(targetX >poX){
			xSpeed = xSpeedValue;
		}else{
			xSpeed = -xSpeedValue;
		}
		
		if(targetY >poY){
			ySpeed = ySpeedValue;
		}else{
			ySpeed = -ySpeedValue;
		}
		boolean movingX=true;
		boolean movingY=true;
		// An axis stops once it is within 10 of its target on either side; at 300 per second and a
		// 1/60 s frame each step is 5, smaller than the 20-wide window, so it lands inside.
		if(poX >=targetX-10){
			if(poX <= targetX+10){
				movingX = false;
			}else{
				poX += xSpeed * deltaTime;
			}
		}else{
			poX += xSpeed * deltaTime;
		}
		if(poY >=targetY-10){
			if(poY <= targetY+10){
				movingY = false;
			}else{
				poY += ySpeed * deltaTime;
			}
		}else{
			poY += ySpeed * deltaTime;
		}
			
		if(!movingX && !movingY){
			inProcess = false;
			movingStep++;
		}
		// Runs every frame so the sprites and locationPoints follow the new position.
		setupGraphicLocation(poX,poY);
		return false;
	}

	public void setMovingDirection(int direction) {
		movingDirection = direction;
		// Only directions 0, 1, 5, 6 and 7 set speeds; any other value keeps the previous xSpeed
		// and ySpeed but still switches the animation and sprite set.
		switch(movingDirection){
		case	 0:
			xSpeed = 0;
			ySpeed = ySpeedValue;
			break;
		case	 1:
			xSpeed = xSpeedValue;
			ySpeed = ySpeedValue;
			break;
		case	 5:
			xSpeed = -xSpeedValue;
			ySpeed = -ySpeedValue;
			break;
		case	 6:
			xSpeed = -xSpeedValue;
			ySpeed = 0;
			break;
		case	7:
			xSpeed = -xSpeedValue;
			ySpeed = ySpeedValue;
			break;

		}

		setMovingAnimation();
		setupGraphicLocation(poX,poY);
	}
	
	protected void setupGraphicLocation(float poX,float poY) {
		// Each part sprite of the current direction is placed at the position plus
		// pointXYDiffList[direction][part], which holds {dx, dy}.
		for(int e=0;e<vehiclePartNum;e++) {
			vehicleGraphicList[movingDirection][e].setPosition(poX + pointXYDiffList[movingDirection][e][0] , poY + pointXYDiffList[movingDirection][e][1]);
		}
		
		locationPoints[1][0] = (int)poX;
		locationPoints[1][1] = (int)poY;
		
		// corner points spread from the center point by the base size
		locationPoints[0][0] = (int)(locationPoints[1][0] - this.base[0]*96.0);
		// With base {3,1} and a center of (500,300), point 0 becomes (212,444) and point 2 becomes
		// (596,348).
		locationPoints[0][1] = (int)(locationPoints[1][1] + this.base[0]*48.0);
		
		locationPoints[2][0] = (int)(locationPoints[1][0] + this.base[1]*96.0);
		locationPoints[2][1] = (int)(locationPoints[1][1] + this.base[1]*48.0);
		
	}

}
