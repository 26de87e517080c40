package zenlavia.com.playday.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The stage that holds FarmWorldScreen's UI actors. It draws through the batch it is given, which
 * FarmWorldScreen shares with the world stage, so the batch stays owned by the caller.
 * Its actors (the scroll panes) get every touch, and the touch still goes on to the next processor
 * of FarmGame's chain, UiInputHandler, which hit-tests the game's own buttons inside them.
 */
public class UiStage extends Stage {
	public UiStage(Viewport viewport, Batch batch) {
		super(viewport, batch);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		super.touchDown(screenX, screenY, pointer, button);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		super.touchDragged(screenX, screenY, pointer);
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		super.touchUp(screenX, screenY, pointer, button);
		return false;
	}
}
