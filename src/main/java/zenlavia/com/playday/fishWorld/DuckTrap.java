/*
 * Trap variant that draws a water-effect spine beneath the trap spine and keeps both at one
 * position. Animation 2 also starts a spray effect just above the trap.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;

public class DuckTrap extends Trap{

	private WorldObjectSpine waterSpine;
	
	public DuckTrap(FarmGame game, WorldObjectSpine spine) {
		super(game, spine);
		
		waterSpine = game.getFishWorldObjectSetupHelper().createSpine("water-effect-e", 1);
		waterSpine.setIsPreMultuplyAlpha(true);
		waterSpine.setAnimation(0);
	}
	
	@Override
	public void draw(Batch batch, float delta){
		// Both spines advance before drawing; water is drawn first so the trap appears on top.
		waterSpine.update(delta);
		spine.update(delta);
		
		waterSpine.draw(batch, delta);
		spine.draw(batch, delta);
	}

	@Override
	protected void setAnimation(int animationId, boolean loop) {
		switch(animationId){
		case 0:
			spine.setAnimation(0);
			break;
		case 1:
			spine.setAnimation(1);
			break;
		case 2:
			spine.setAnimation(2);
			// The spray is placed 30 units above the trap's skeleton position.
			game.getFishAnimationEffectManager().addWorldFishSprayEffect((int)spine.getSkeleton().getX(), (int)(spine.getSkeleton().getY() + 30f), 0.5f);
			break;
		case 3:
			spine.setAnimation(3);
			break;
		}
		// The loop flag applies to whatever animation is set; ids outside 0 to 3 change only the
		// loop flag.
		spine.setAnimationLoop(loop);
	}

	@Override
	public void setPosition(int x, int y){
		spine.setPosition(x, y);
		// The water effect follows the trap so the two stay aligned.
		waterSpine.setPosition(x, y);
	}
}
