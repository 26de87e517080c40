package zenlavia.com.playday.calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import zenlavia.com.playday.farmGame.FarmGame;

public class VWagonDecorator extends SpineDecorator {

	private ParticleEffectPool.PooledEffect effect = null;

	public VWagonDecorator(final FarmGame game, final int xCoor,
			final int yCoor, final int xDiff, final int yDiff,
			int worldObjectNo, String imgPath) {
		super(game, xCoor, yCoor, xDiff, yDiff, worldObjectNo, imgPath);

	}

	/**
	 * Passes both arguments to SpineDecorator unchanged, adding no wagon-specific behaviour.
	 */
	@Override
	protected void setAnimationState(int i, boolean isLoop) {

		super.setAnimationState(i, isLoop);

	}
}
