package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;

/**
 * Object to represent the lobster trap object that resides in the middle of the fish world
 * 
 *
 */
public class LobsterTrap extends Trap {
	private WorldObjectSpine waterSpine; // water spine effect
	
	public LobsterTrap(FarmGame game, WorldObjectSpine spine) {
		super(game, spine);
		// Water effect that is drawn under the trap and moved together with it.
		waterSpine = game.getFishWorldObjectSetupHelper().createSpine("water-effect-e", 1);
		waterSpine.setIsPreMultuplyAlpha(true);
		waterSpine.setAnimation(0);
	}
	
	/**
	 * draws the lobster trap object
	 */
	@Override
	public void draw(Batch batch, float delta){
		// Both spines are advanced here in draw. The water is drawn first so the trap sits on top
		// of it.
		waterSpine.update(delta);
		spine.update(delta);
		waterSpine.draw(batch, delta);
		spine.draw(batch, delta);
	}

	@Override
	protected void setAnimation(int index, boolean loop){
		switch(index){
		case 0:
			spine.setAnimation(0);
			break;
		case 1:
			spine.setAnimation(1);
			break;
		case 2:
			// Index 2 calls setTime(99) instead of switching animation. The loop flag still
			// applies to the current one.
			setTime(99);
			break;
		case 3:
			spine.setAnimation(2);
			break;
		}
		spine.setAnimationLoop(loop);
	}
	
	@Override
	public void setPosition(int x, int y){
		spine.setPosition(x, y);
		waterSpine.setPosition(x, y);
	}
}
