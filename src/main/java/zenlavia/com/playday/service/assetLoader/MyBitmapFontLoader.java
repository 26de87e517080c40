/*
 * Loads a FreeType font file through libGDX's AssetManager into a BitmapFontHolder, choosing the
 * glyph set from the parameter's languageType. AssetManager calls loadAsync off the render thread
 * and then loadSync on it. loadAsync picks the characters and opens the generator, and loadSync
 * renders a size-24 font from them and then disposes the generator. The two calls pass data
 * through the chars and generator fields, so each loadSync must follow its own loadAsync.
 */
package zenlavia.com.playday.service.assetLoader;

import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.Gdx;

import zenlavia.com.playday.service.BitmapFontHolder;
import zenlavia.com.playday.service.LabelManager;

public class MyBitmapFontLoader extends AsynchronousAssetLoader<BitmapFontHolder, MyBitmapFontLoader.MyBitmapFontParameter> {
    /**
     * Set by loadAsync and disposed at the end of loadSync, so it is usable only between those two
     * calls.
     */
    private com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator generator = null;
    private String chars;
    private BitmapFontHolder bitmapFontHolder;

    public MyBitmapFontLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    @Override public void loadAsync (com.badlogic.gdx.assets.AssetManager manager, String fileName, com.badlogic.gdx.files.FileHandle file, MyBitmapFontParameter parameter) {
        // Reset first so that a languageType with no case, such as 25, does not reuse the
        // characters of the previous load.
        chars = "";
        // languages with extra glyphs need their character set passed to the generator
        switch(parameter.languageType) {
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
            case 22:
                chars = LabelManager.THAI_CHARS;
                break;

            case 23:
                chars = LabelManager.VIET_CHARS;
                break;
            case 24:
                chars = LabelManager.SIMPLE_CHINESE_CHARS;
                break;

            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                chars = com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.DEFAULT_CHARS;
                break;
        }
        // Opens the file from internal storage by fileName, not through the resolver or the file
        // argument.
        generator = new com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator(Gdx.files.internal(fileName));
    }

    @Override public BitmapFontHolder loadSync (com.badlogic.gdx.assets.AssetManager manager, String fileName, com.badlogic.gdx.files.FileHandle file, MyBitmapFontParameter parameter) {
        	com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter param = new com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter();
        	// The holder receives both slots, but only slot 0 gets a font here, so slot 1 stays
        	// null.
        	com.badlogic.gdx.graphics.g2d.BitmapFont[] font = new com.badlogic.gdx.graphics.g2d.BitmapFont[2];
            param.size = 24;
            param.characters = chars;
            font[0] = generator.generateFont(param);
            bitmapFontHolder = new BitmapFontHolder(font);
            // Disposing frees the generator's native FreeType resources as soon as the one font
            // has been made.
            generator.dispose();
        
        return bitmapFontHolder;
    }

    @Override public com.badlogic.gdx.utils.Array<com.badlogic.gdx.assets.AssetDescriptor> getDependencies (String fileName, com.badlogic.gdx.files.FileHandle file, MyBitmapFontParameter parameter) {
        // Null tells AssetManager that the font has no other assets to load first.
        return null;
    }

    /**
     * A parameter is required, because loadAsync reads languageType from it directly and a null
     * parameter would throw a NullPointerException.
     */
    public static class MyBitmapFontParameter extends AssetLoaderParameters<BitmapFontHolder>{

        final public int languageType;

        public MyBitmapFontParameter(int languageType) {
            this.languageType = languageType;
        }
    }
}
