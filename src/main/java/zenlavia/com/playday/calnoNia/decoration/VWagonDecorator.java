/*
 * Wagon decoration that takes its construction and animation behaviour from SpineDecorator,
 * passing constructor arguments and animation state calls through unchanged.
 */
package zenlavia.com.playday.calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import zenlavia.com.playday.farmGame.FarmGame;

public class VWagonDecorator extends SpineDecorator {

	private ParticleEffectPool.PooledEffect effect = null;

	public VWagonDecorator(final FarmGame game, final int base_width,
			final int base_height, final int POx, final int POy,
			int worldObjectNo, String world_object_model_id) {
		super(game, base_width, base_height, POx, POy, worldObjectNo, world_object_model_id);

	}

	@Override
	protected void setAnimationState(int i, boolean isLoop) {

		super.setAnimationState(i, isLoop);

	}
}
