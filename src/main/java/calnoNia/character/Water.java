/*
 * Draws a looping sea-shimmer sprite that slides down and to the right from its start point while
 * fading out, then restarts. All animation happens inside draw: each call advances timer, sets the
 * position from timer and sets alpha from the remaining time. Each instance starts at a random
 * point in its four-unit cycle, so neighbouring effects are out of step.
 */
package calnoNia.character;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import service.GraphicManager;

public class Water extends GameCharacter{
	private Sprite graphic;
	private float timer = 0;
	/**
	 * Length of one slide-and-fade cycle in delta units.
	 */
	private float duration = 4;
	private int initialX, initialY;
	
	public Water(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		graphicList = new Sprite[1];
		locationPoints = new int[3][2];
		baseSize = new int[]{1,1};
		boundingBox = new int[4];

		this.poX = poX;
		this.poY = poY; 
		initialX = poX;
		initialY = poY;
		setupLocationPoints(poX, poY);
		setupGraphic();
		setupBoundingBox();
		// Random start phase in [0, duration).
		timer = (float)Math.random()*duration;
		
		setLocationLevel(1);
	}

	private void setupGraphic() {
		graphic = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.FISH_POND_A).createSprite("sea_move_effect");
		// Doubles the sprite's size from the atlas.
		graphic.setSize(graphic.getWidth()*2, graphic.getHeight()*2);
		graphicList[0] = graphic;
		graphic.setPosition(poX, poY);
	}
	
	private void move(){
		// At timer/duration = 0.5, the sprite sits 200 right of and 100 below its start; a full
		// cycle covers 400 by 200.
		poX = initialX + timer/duration*400;
		poY = initialY - timer/duration*200;
		graphic.setPosition(poX, poY);
	}
	
	private void changeColor(){
		// Alpha falls linearly from 1 at the start of a cycle to 0 at its end.
		graphic.setColor(1, 1, 1, (duration-timer)/duration);
	}
	@Override
	public boolean isInsideArea(int bottomLeftPointX, int bottomLeftPointY, int width, int height) {
		if((boundingBox[0] >= bottomLeftPointX && boundingBox[0] <= bottomLeftPointX+width && 
				boundingBox[1] >= bottomLeftPointY && boundingBox[1] <= bottomLeftPointY+height) ||
				(boundingBox[2] >= bottomLeftPointX && boundingBox[2] <= bottomLeftPointX+width && 
				boundingBox[1] >= bottomLeftPointY && boundingBox[1] <= bottomLeftPointY+height) ||
				(boundingBox[2] >= bottomLeftPointX && boundingBox[2] <= bottomLeftPointX+width && 
				boundingBox[3] >= bottomLeftPointY && boundingBox[3] <= bottomLeftPointY+height) ||
				(boundingBox[0] >= bottomLeftPointX && boundingBox[0] <= bottomLeftPointX+width && 
				boundingBox[3] >= bottomLeftPointY && boundingBox[3] <= bottomLeftPointY+height) ||
				(boundingBox[1] < bottomLeftPointY && boundingBox[3] > bottomLeftPointY+height &&
				boundingBox[0] <= bottomLeftPointX+width && boundingBox[2] >= bottomLeftPointX) ||
				(boundingBox[0] < bottomLeftPointX && boundingBox[2] > bottomLeftPointX+width &&
				boundingBox[1] <= bottomLeftPointY+height && boundingBox[3] >= bottomLeftPointY)){

			
			return true;
		}
		else{
			return false;
		}
	}

	@Override
	public void draw(Batch batch, float delta) {
		timer += delta;
		// A strict greater-than means a frame landing exactly on duration draws fully transparent
		// before the reset.
		if(timer > duration){
			timer = 0;
		}
		move();
		changeColor();
		graphic.draw(batch);
	}
	
}
