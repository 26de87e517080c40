/*
 * Moves a dragonfly spine back and forth along a circle of radius r around (centerX, centerY).
 * Each update shifts x by 50 units per second between -r and r, flipping direction at each end.
 * Moving toward -r it uses the positive-y half of the circle and the flipped sprite, and moving
 * back it uses the negative-y half. draw advances and renders the spine.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;

public class Dragonfly extends GameObject {
	private WorldObjectSpine spine;
	private int centerX;
	private int centerY;
	private float r;
	private float movingA;
	private float dir;
	
	
	private FarmGame game;
	
	public Dragonfly(FarmGame game, int centerX, int centerY){
		this.game = game;
		this.centerX = centerX;
		this.centerY = centerY;
		this.r = 200;
		// Starts at x = r heading toward -r, so with r = 200 the first pass takes 400 / 50 = 8
		// seconds.
		this.movingA = r;
		this.dir = -1;
		this.spine = game.getFishWorldObjectSetupHelper().createSpine("dragonfly");
	}
	
	@Override
	public void draw(Batch batch, float delta) {
		spine.update(delta);
		spine.draw(batch, delta);
	}

	@Override
	public void update(float delta) {
		float x, y;
		movingA += delta * dir * 50;
		if (dir == -1){
			spine.setFlip(true);
			// Clamping to ±r keeps r*r - x*x at or above zero, so sqrt never gets a negative
			// argument.
			if (movingA <= -r){
				movingA = -r;
				dir = 1;
			}
			x = movingA;
			y = (float) Math.sqrt(r*r - x*x);
		}else{
			spine.setFlip(false);
			if (movingA >= r){
				movingA = r;
				dir = -1;
			}
			x = movingA;
			y = -(float) Math.sqrt(r*r - x*x);
		}
		
		spine.setPosition((int)(centerX+x), (int)(centerY+y));
	}
	
	@Override
	public boolean isInsideArea(int x, int y, int width, int height) {
		return true;
	}

}
