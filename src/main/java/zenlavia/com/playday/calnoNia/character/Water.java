/*
 * Animates one water-surface sprite that slides away from its start point while fading out,
 * repeating every four seconds. It advances its own timer inside draw, so the motion runs only
 * while it is drawn: move sets the position from the timer and changeColor sets the alpha from it.
 * The constructor picks a random starting phase, so instances created together begin at different
 * points in the cycle.
 */
package zenlavia.com.playday.calnoNia.character;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;

public class Water extends GameCharacter{
	private Sprite graphic;
	private float timer = 0, duration = 4;
	private int initialX, initialY;
	
	public Water(FarmGame game,int initX, int initY) {
		super(game,initX,initY);
		// graphicList must be allocated here, before setupGraphic stores the sprite in slot 0.
		graphicList = new Sprite[1];
		locationPoints = new int[3][2];
		baseSize = new int[]{1,1};
		boundingBox = new int[4];
		poX = initX;
		poY = initY;
		initialX = initX;
		initialY = initY;
		setupLocationPoints(initX, initY);
		setupGraphic();
		setupBoundingBox();
		// Random starting phase in the range 0 to duration, excluding duration.
		timer = (float)Math.random()*duration;
		setLocationLevel(1);
	}
	private void changeColor(){
		// Alpha falls linearly from 1 at timer 0 to 0 at timer equal to duration; e.g. timer 1 of
		// 4 gives 0.75.
		graphic.setColor(1, 1, 1, (duration-timer)/duration);
	}
	private void move(){
		// Over one cycle the sprite moves 400 units right and 200 down; at timer 2 of 4 it sits at
		// (initialX + 200, initialY - 100).
		poX = initialX+timer/duration*400;
		poY = initialY-timer/duration*200;
		graphic.setPosition(poX, poY);
	}
	
	private void setupGraphic(){
		graphic = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.FISH_POND_A).createSprite("sea_move_effect");
		// Draws the sprite at twice the region's natural width and height.
		graphic.setSize(2*graphic.getWidth(), 2*graphic.getHeight());
		graphic.setPosition(poX, poY);
		graphicList[0] = graphic;

	}
	
	@Override
	public boolean isInsideArea(int left,int bottom, int width, int height){
		// Runs the same corner checks, then the band checks, as in FlowingThing against this
		// object's boundingBox.
		if(boundingBox[0] >= left && boundingBox[0] <= left+width &&
				boundingBox[1] >= bottom && boundingBox[1] <= bottom+height)
			return true;

		if(boundingBox[2] >= left && boundingBox[2] <= left+width &&
				boundingBox[1] >= bottom && boundingBox[1] <= bottom+height)
			return true;

		if(boundingBox[2] >= left && boundingBox[2] <= left+width &&
				boundingBox[3] >= bottom && boundingBox[3] <= bottom+height)
			return true;

		if(boundingBox[0] >= left && boundingBox[0] <= left+width &&
				boundingBox[3] >= bottom && boundingBox[3] <= bottom+height)
			return true;
		if(boundingBox[1] < bottom && boundingBox[3] > bottom+height &&
				boundingBox[0] <= left+width && boundingBox[2] >= left)
			return true;
		if(boundingBox[0] < left && boundingBox[2] > left+width &&
				boundingBox[1] <= bottom+height && boundingBox[3] >= bottom)
			return true;
		return false;
	}
	
	@Override
	public void draw(Batch spriteBatch,float delta){	
		timer += delta;
		// Once the timer passes duration it resets to zero, so the sprite snaps back to its start
		// fully opaque.
		if(timer>duration)
			timer = 0;
		move();		
		changeColor();
		
		graphic.draw(spriteBatch);
	}
	
}
