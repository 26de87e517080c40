/*
 * Animates the decorator's skeleton through a Spine AnimationState. setupGraphic starts looping
 * idle animations on tracks 0 and 1, and each draw advances the state by delta, applies it,
 * updates the world transform and renders.
 */
package zenlavia.com.playday.calnoNia.decoration;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.FarmGame;

public class SummerFlowerDecorator extends SpineDecorator {
	
	private AnimationState aniState;
	
	@Override
	public void draw(Batch sb, float delta) {
		
		aniState.update(delta);
		aniState.apply(skeleton);
		skeleton.updateWorldTransform();
		skeletonRenderer.draw((PolygonSpriteBatch) sb, skeleton);
	}
	
	@Override
	protected void setAnimationState(int state, boolean isLoop) {
		super.setAnimationState(state, isLoop);
		// State 1 also starts a one-shot "push" on track 3, which plays over the idle tracks
		// without replacing them.
		if(state == 1)
			aniState.setAnimation(3, "push", false);
	}
	
	@Override
	protected void setupGraphic() {
		super.setupGraphic();
		com.esotericsoftware.spine.SkeletonData data = game.getObjectGraphicSetupHelper().getDecoratorSkeletonData(worldObjectNo);
		// The state data is built from the skeleton data for worldObjectNo, with no mix times set.
		aniState = new AnimationState(new AnimationStateData(data));
		aniState.setAnimation(0, "idle_a", true);
		aniState.setAnimation(1, "idle_b", true);
	}
	
	public SummerFlowerDecorator(FarmGame game, int base_width, int base_height,
			int POx, int POy, int world_object_no, String world_object_model_id) {
		super(game, base_width, base_height, POx, POy, world_object_no, world_object_model_id);
	}

}
