/*
 * Moves a sprite in a straight line from an initial point to a target point, jumping back to the
 * start after every duration seconds. update advances the shared time, updatePositon interpolates
 * the sprite position and refreshes the bounding box, and draw only renders the sprite. Subclasses
 * must assign graphic before setupBoundingBox or update runs.
 */
package zenlavia.com.playday.calnoNia.character;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;

public class FlowingThing extends WorldObject{
	protected Sprite graphic;
	protected float time = 0, duration;
	protected int initialX, initialY, targetX, targetY;
	
	public FlowingThing(FarmGame game) {
		super(game);
		boundingBox = new int[4];
	}
	
	private void updatePositon(){
		// d is the fraction of the cycle elapsed; e.g. time 5 of duration 20 gives 0.25, placing
		// the sprite a quarter of the way from the initial point to the target.
		float d = time/duration;		
		graphic.setPosition(initialX+(targetX - initialX)*d, initialY+(targetY-initialY)*d);
		setupBoundingBox();
	}
	
	@Override
	public void draw(Batch spriteBatch,float delta){
		graphic.draw(spriteBatch);
	}
	
	@Override
	public boolean isInsideArea(int left, int bottom, int width, int height){
		// The first four checks ask whether any corner of the box lies inside the area, edges
		// included.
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
		// Catches a box taller than the area that crosses it vertically, with no corner inside,
		// while overlapping it horizontally.
		if(boundingBox[1] < bottom && boundingBox[3] > bottom+height &&
				boundingBox[0] <= left+width && boundingBox[2] >= left)
			return true;
		// Catches a box wider than the area that crosses it horizontally, with no corner inside,
		// while overlapping it vertically.
		if(boundingBox[0] < left && boundingBox[2] > left+width &&
				boundingBox[1] <= bottom+height && boundingBox[3] >= bottom)
			return true;
		return false;
	}
	
	public void setDuration(float duration){
		this.duration = duration;
	}
	
	public void setInitialPosition(int x,int y){
		initialX = x;
		initialY = y;
	}
	
	public void setTargetPosition(int x,int y){
		targetX = x;
		targetY = y;
	}
	
	public void setTime(float time){
		this.time = time;
	}
	
	@Override
	protected void setupBoundingBox(){
		// Box layout is left, bottom, right, top, truncated to ints from the sprite's current
		// position and size.
		boundingBox[0] = (int) graphic.getX();
		boundingBox[1] = (int) graphic.getY();
		boundingBox[2] = boundingBox[0]+(int) graphic.getWidth();
		boundingBox[3] = boundingBox[1]+(int) graphic.getHeight();
	}
	
	@Override
	public void update(float delta){
		time+=delta;
		// Resetting to zero instead of subtracting duration drops any overshoot, so the sprite
		// snaps back exactly to its initial point.
		if(time >= duration)
			time = 0;
		updatePositon();
	}
}
