/*
 * Generates a bitmap font from a FreeType font file and wraps it in a BitmapFontHolder, in two
 * phases. loadAsync picks the glyph set from the parameter's language code and opens a generator.
 * loadSync then renders a size-24 font with that set and disposes the generator. The chars and
 * generator fields carry state between the phases, so loadAsync must run before loadSync for the
 * same asset. The parameter must not be null, since loadAsync reads its code directly.
 */
package service.assetLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;

import service.BitmapFontHolder;
import service.LabelManager;

public class MyBitmapFontLoader extends AsynchronousAssetLoader<BitmapFontHolder, MyBitmapFontLoader.MyBitmapFontParameter> {
	private String chars;
	private BitmapFontHolder bitmapFontHolder;
	private FreeTypeFontGenerator generator = null;
	
	public MyBitmapFontLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, MyBitmapFontParameter parameter) {
		// Set before the switch so that codes with no case, which reach the empty default branch,
		// keep the default glyph set.
		chars = FreeTypeFontGenerator.DEFAULT_CHARS;
		int languageType = parameter.languageType;
        // Maps the code to a glyph set; for example 1 gives CHINESE_CHARS, 13 gives ARABIC_CHARS,
        // and 7 or 18 give DEFAULT_CHARS.
        switch (languageType) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
			chars = FreeTypeFontGenerator.DEFAULT_CHARS;
			break;
        case 1:
        	chars = LabelManager.CHINESE_CHARS;
			break;
		case 10:
			chars = LabelManager.JAPANESE_CHARS;
			break;
		case 11:
			chars = LabelManager.KOREAN_CHARS;
			break;
		case 12:
			chars = LabelManager.RUSSIAN_CHARS;
	    break;
		case 13:
			chars = LabelManager.ARABIC_CHARS;
		break;
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
			chars = FreeTypeFontGenerator.DEFAULT_CHARS;
		break;
		case 22:
			chars = LabelManager.THAI_CHARS;
		break;
		case 23:
			chars = LabelManager.VIET_CHARS;
		break;
		default:
		break;
        }
		// Opens the font through Gdx.files.internal with the raw fileName, not through the handle
		// passed in or the loader's resolver.
		generator = new FreeTypeFontGenerator(Gdx.files.internal(fileName));
	}

	@Override
	public BitmapFontHolder loadSync(AssetManager manager, String fileName, FileHandle file, MyBitmapFontParameter parameter) {
		FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Only fonts[0] is filled here; the second slot stays null.
		BitmapFont[] fonts = new BitmapFont[2];
		param.size = 24;
		param.characters = chars;
		fonts[0] = generator.generateFont(param);
		bitmapFontHolder = new BitmapFontHolder(fonts);
		// The generated font keeps its own textures, so the generator can be released; the field
		// still holds the disposed generator until the next loadAsync replaces it.
		generator.dispose();
		return bitmapFontHolder;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, MyBitmapFontParameter parameter) {
		return null;
	}
	
	static public class MyBitmapFontParameter extends AssetLoaderParameters<BitmapFontHolder> {
		public final int languageType;
		public MyBitmapFontParameter(int languageType) {
			this.languageType = languageType;
		}
	}

}
