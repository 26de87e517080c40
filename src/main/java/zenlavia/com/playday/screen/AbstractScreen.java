package zenlavia.com.playday.screen;

import com.badlogic.gdx.Screen;

import zenlavia.com.playday.farmGame.FarmGame;

/**
 * Base of the game's screens. It keeps the FarmGame that made the screen for its subclasses and
 * answers every Screen call by doing nothing, so a subclass overrides only the calls it needs.
 */
public abstract class AbstractScreen implements Screen {
	protected FarmGame game;

	public AbstractScreen(FarmGame game) {
		this.game = game;
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}
}
