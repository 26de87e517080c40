/*
 * Moves a sprite in a straight line from an initial point to a target point, then jumps back to
 * the start and repeats. Each update adds delta to time, wraps it at duration, places the sprite
 * at the interpolated point and rebuilds the integer bounding box from the sprite. Subclasses must
 * assign graphic before the first update or setupBoundingBox call, since both read it. Both points
 * default to 0 until they are set.
 */
package calnoNia.character;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import calnoNia.WorldObject;

public class FlowingThing extends WorldObject{
	protected Sprite graphic;
	/**
	 * Length of one pass in delta units; it is the divisor in updatePositon, so it must be
	 * nonzero.
	 */
	protected float duration;
	protected int initialX;
	protected int initialY;
	
	protected int targetX;
	protected int targetY;
	
	/**
	 * Elapsed time within the current pass, kept in the range [0, duration).
	 */
	protected float time = 0;
	
	public FlowingThing(FarmGame game){
		super(game);
		boundingBox = new int[4];
	}
	
	public void setInitialPosition(int x, int y){
		initialX = x;
		initialY = y;
	}
	
	public void setTargetPosition(int x, int y){
		targetX = x;
		targetY = y;
	}
	
	public void setDuration(float duration){
		this.duration = duration;
	}
	
	public void setTime(float time){
		this.time = time;
	}
	
	/**
	 * Linear interpolation by time/duration. For example, initial (100, 50), target (300, 50),
	 * duration 20 and time 5 give a ratio of 0.25 and place the sprite at (150, 50).
	 */
	private void updatePositon(){
		float ratio = time/duration;
		graphic.setPosition((targetX-initialX)*ratio + initialX, (targetY-initialY)*ratio+initialY);
		setupBoundingBox();
	}
	
	@Override
	protected void setupBoundingBox() {
		boundingBox[0] = (int)graphic.getX();
		boundingBox[1] = (int)graphic.getY();
		boundingBox[2] = boundingBox[0]+(int)graphic.getWidth();
		boundingBox[3] = boundingBox[1]+(int)graphic.getHeight();
	}
	
	/**
	 * True if any box corner lies in the area (edges inclusive), or the box reaches past the area
	 * on both sides along one axis and overlaps it along the other.
	 */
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
	
	public void update(float delta){
		// Reaching duration resets time to 0 rather than carrying the overshoot, so the sprite
		// snaps back to its start point.
		time += delta;
		if(time>=duration){
			time = 0;
		}
		updatePositon();
	}
	
	public void draw(Batch batch, float delta){
		graphic.draw(batch);
	}
}
