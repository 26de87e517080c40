package zenlavia.com.playday.calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.g;

import zenlavia.com.playday.farmGame.FarmGame;

public class DuckPoolDecorator extends SpineDecorator{
	
	/**
	 * pushEffect is the tap burst. The idle effect is drawn only while there is no push effect or
	 * pushEffect.m() holds.
	 */
	private g.a_2 pushEffect = null;
	private g.a_2 idleEffect = null;
	
	public DuckPoolDecorator(FarmGame game, int base_width, int base_height, int POx, int POy,
			int world_object_no, String world_object_model_id) {
		super(game, base_width, base_height, POx, POy, world_object_no, world_object_model_id);
		idleEffect = game.getGraphicManager().getParticleEffect(10);
	}

	@Override
	public void draw(a_2 a2d, float deltaTime) {
		super.draw(a2d, deltaTime);
		if(pushEffect == null || pushEffect.m()){
			if(idleEffect.m()){
				// The idle effect restarts at the same skeleton offset used for the push effect.
				idleEffect.a(skeleton.g()-50, skeleton.h()+100);
				idleEffect.o();
			}
			idleEffect.a(a2d, deltaTime);
			// Sets blending to GL_ONE, GL_ONE_MINUS_SRC_ALPHA after the particle draw.
			a2d.setBlendFunction(1, 771);
		}
	}
	
	/**
	 * Starts the push particle effect when the tap animation is set.
	 */
	@Override
	protected void setAnimationState(int animIndex, boolean isLoop) {
		super.setAnimationState(animIndex, isLoop);
		// Animation 1 is the tap animation. A new push effect is taken only if none is still
		// running.
		if(animIndex == 1 && (pushEffect == null || pushEffect.m())){
			pushEffect = game.getGraphicManager().getParticleEffect(11);
			if(pushEffect != null){
				pushEffect.a(skeleton.g()-50, skeleton.h()+100);
				game.getTweenEffectTool().addWorldParticleEffect(pushEffect);
			}
		}
	}
}
