/*
 * Extends the trap with three faint, shrunken fish shadows that setAnimation places in a row below
 * the net for type 3, drawn over the trap only while it is in the READY state.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;

public class FishNet extends Trap {

	/**
	 * Created lazily on the first type-3 animation and kept for later calls.
	 */
	private WorldObjectSpine[] fishShadows = new WorldObjectSpine[3];
	
	public FishNet(FarmGame game, WorldObjectSpine spine) {
		super(game, spine);
		
	}

	private void setFishShadow() {
		for (int i = 0; i < 3; i++) {
			if (fishShadows[i] == null) {
				fishShadows[i] = game.getFishWorldObjectSetupHelper().createFishShadowSpine();
				fishShadows[i].setAlpha(0.3f);
				fishShadows[i].setScale(0.8f, 0.8f);
				// Each shadow's flip is chosen at random once, when it is created.
				fishShadows[i].setFlip((Math.random() > 0.5));
			}
		}
		// Shadows sit 100 apart around the skeleton's x and 40 to 60 below its y, e.g. a skeleton
		// at (500, 300) gives x values 400, 500 and 600 with y between 240 and 260.
		fishShadows[0].setPosition((int) spine.getSkeleton().getX() - 100, (int) (spine.getSkeleton().getY() - 40 - (float) (Math.random() * 20)));
		fishShadows[1].setPosition((int) spine.getSkeleton().getX(), (int) (spine.getSkeleton().getY() - 40 - (float) (Math.random() * 20)));
		fishShadows[2].setPosition((int) spine.getSkeleton().getX() + 100, (int) (spine.getSkeleton().getY() - 40 - (float) (Math.random() * 20)));
	}
	
	@Override
	public void draw(Batch batch, float delta) {
		super.draw(batch, delta);
		
		if (trapFSM.getCurrentState() == TrapState.READY) {
			for (int i = 0; i < 3; i++) {
				// The null check covers frames before any type-3 animation has created the
				// shadows.
				if (fishShadows[i] != null) {
					fishShadows[i].update(delta);
					fishShadows[i].draw(batch, delta);
				}
			}
		}
	}
	
	@Override
	protected void setAnimation(int type, boolean loop) {
		// Type 0 and 1 play spine animations 0 and 1, type 2 only sets the time to 99, type 3
		// plays animation 2, and any other type changes nothing.
		switch(type) {
			case 0:
				spine.setAnimation(0);
				spine.setAnimationLoop(loop);
				break;
				
			case 1:
				spine.setAnimation(1);
				spine.setAnimationLoop(loop);
				break;
				
			case 2:
				setTime(99);
				break;
				
			case 3:
				spine.setAnimation(2);
				spine.setAnimationLoop(loop);
				// The positions are rerolled on every type-3 call, so the shadows shift a little
				// each time.
				setFishShadow();
				break;
					
		}
	}

}
