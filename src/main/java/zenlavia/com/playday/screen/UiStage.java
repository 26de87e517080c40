package zenlavia.com.playday.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The stage that holds FarmWorldScreen's UI actors. It draws through the batch it is given, which
 * FarmWorldScreen shares with the world stage, so the batch stays owned by the caller.
 */
public class UiStage extends Stage {
	public UiStage(Viewport viewport, Batch batch) {
		super(viewport, batch);
	}
}
