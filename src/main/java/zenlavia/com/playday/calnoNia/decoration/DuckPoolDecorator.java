package zenlavia.com.playday.calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import zenlavia.com.playday.farmGame.FarmGame;

public class DuckPoolDecorator extends SpineDecorator{
	
	/**
	 * pushEffect is the tap burst. The idle effect is drawn only while there is no push effect or
	 * pushEffect.isComplete() holds.
	 */
	private ParticleEffectPool.PooledEffect pushEffect = null;
	private ParticleEffectPool.PooledEffect idleEffect = null;
	
	public DuckPoolDecorator(FarmGame game, int base_width, int base_height, int POx, int POy,
			int world_object_no, String world_object_model_id) {
		super(game, base_width, base_height, POx, POy, world_object_no, world_object_model_id);
		idleEffect = game.getGraphicManager().getParticleEffect(10);
	}

	@Override
	public void draw(Batch a2d, float deltaTime) {
		super.draw(a2d, deltaTime);
		if(pushEffect == null || pushEffect.isComplete()){
			if(idleEffect.isComplete()){
				// The idle effect restarts at the same skeleton offset used for the push effect.
				idleEffect.setPosition(skeleton.getX()-50, skeleton.getY()+100);
				idleEffect.start();
			}
			idleEffect.draw(a2d, deltaTime);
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
		if(animIndex == 1 && (pushEffect == null || pushEffect.isComplete())){
			pushEffect = game.getGraphicManager().getParticleEffect(11);
			if(pushEffect != null){
				pushEffect.setPosition(skeleton.getX()-50, skeleton.getY()+100);
				game.getTweenEffectTool().addWorldParticleEffect(pushEffect);
			}
		}
	}
}
