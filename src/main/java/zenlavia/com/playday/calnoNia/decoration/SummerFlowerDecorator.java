package zenlavia.com.playday.calnoNia.decoration;

import c.c.a.b_2;
import c.c.a.c_2;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.m;

import zenlavia.com.playday.farmGame.FarmGame;

/**
 * Draws through its own animation state instead of SpineDecorator's, running two looping idle
 * tracks at once.
 */
public class SummerFlowerDecorator extends SpineDecorator {
	
	private b_2 aniState;
	
	@Override
	public void draw(a_2 sb, float delta) {
		
		aniState.a(delta);
		aniState.a(skeleton);
		skeleton.m();
		skeletonRenderer.a((m) sb, skeleton);
	}
	
	@Override
	protected void setAnimationState(int state, boolean isLoop) {
		super.setAnimationState(state, isLoop);
		// State 1 adds a one-shot "push" on track 3, and the idles on tracks 0 and 1 keep running.
		if(state == 1)
			aniState.a(3, "push", false);
	}
	
	@Override
	protected void setupGraphic() {
		super.setupGraphic();
		c.c.a.m data = game.getObjectGraphicSetupHelper().getDecoratorSkeletonData(worldObjectNo);
		aniState = new b_2(new c_2(data));
		aniState.a(0, "idle_a", true);
		aniState.a(1, "idle_b", true);
	}
	
	public SummerFlowerDecorator(FarmGame gaGame, int targetRow, int targetColumn,
			int cMaxCode, int width, int height, String specialName) {
		super(gaGame, targetRow, targetColumn, cMaxCode, width, height, specialName);
	}

}
