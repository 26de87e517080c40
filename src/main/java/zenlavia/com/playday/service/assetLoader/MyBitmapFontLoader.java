package zenlavia.com.playday.service.assetLoader;

import com.badlogic.gdx.b.a.b_2;
import com.badlogic.gdx.b.a.e_2;
import com.badlogic.gdx.b.c_2;
import com.badlogic.gdx.g_2;

import zenlavia.com.playday.service.BitmapFontHolder;
import zenlavia.com.playday.service.LabelManager;

public class MyBitmapFontLoader extends b_2<BitmapFontHolder, MyBitmapFontLoader.MyBitmapFontParameter> {
    private com.badlogic.gdx.graphics.g2d.freetype.a_2 generator = null;
    private String chars;
    private BitmapFontHolder bitmapFontHolder;

    public MyBitmapFontLoader (e_2 resolver) {
        super(resolver);
    }

    @Override public void loadAsync (com.badlogic.gdx.b.e_2 manager, String fileName, com.badlogic.gdx.d.a_2 file, MyBitmapFontParameter parameter) {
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
                chars = "";
                break;
        }
        generator = new com.badlogic.gdx.graphics.g2d.freetype.a_2(g_2.e.b(fileName));
    }

    @Override public BitmapFontHolder loadSync (com.badlogic.gdx.b.e_2 manager, String fileName, com.badlogic.gdx.d.a_2 file, MyBitmapFontParameter parameter) {
        	com.badlogic.gdx.graphics.g2d.freetype.a_2.b_2 param = new com.badlogic.gdx.graphics.g2d.freetype.a_2.b_2();
        	com.badlogic.gdx.graphics.g2d.b_2[] font = new com.badlogic.gdx.graphics.g2d.b_2[2];
            param.a = 24;
            param.p = chars;
            font[0] = generator.a(param);
            bitmapFontHolder = new BitmapFontHolder(font);
            generator.dispose();
        
        return bitmapFontHolder;
    }

    @Override public com.badlogic.gdx.utils.a_2<com.badlogic.gdx.b.a_2> getDependencies (String fileName, com.badlogic.gdx.d.a_2 file, MyBitmapFontParameter parameter) {
        return null;
    }

    public static class MyBitmapFontParameter extends c_2<BitmapFontHolder>{

        final public int languageType;

        public MyBitmapFontParameter(int languageType) {
            this.languageType = languageType;
        }
    }
}
