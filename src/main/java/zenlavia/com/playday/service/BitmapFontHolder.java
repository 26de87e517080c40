package zenlavia.com.playday.service;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;

/**
 * The asset MyBitmapFontLoader makes: the fonts generated for one language. The array may hold
 * empty slots. AssetManager disposes the holder on unload, and that disposes every font in it.
 */
public class BitmapFontHolder implements Disposable {
	private BitmapFont[] fonts;

	public BitmapFontHolder(BitmapFont[] fonts) {
		this.fonts = fonts;
	}

	@Override
	public void dispose() {
		for (BitmapFont font : fonts) {
			if (font != null)
				font.dispose();
		}
	}
}
