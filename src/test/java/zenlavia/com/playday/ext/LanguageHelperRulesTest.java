/*
 * Checks how a language code maps to the game's bundle index, language key and font file, all held
 * in static GameSetting fields that LanguageHelper.setLanguageType writes. The table test walks
 * the locales SettingMenu offers, and an unknown code must fall back to English. A separate test
 * loads the English font through the game's own asset loader to see that it holds basic glyphs.
 * Because the settings are static, every test is followed by a reset to English, so later tests
 * start from the same state.
 */
package zenlavia.com.playday.ext;

import static org.junit.Assert.*;
import static zenlavia.com.playday.service.ResourceBundleHandler.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.BitmapFontHolder;
import zenlavia.com.playday.service.assetLoader.MyBitmapFontLoader;
import zenlavia.com.playday.uiObject.menu.GuildJoinMenuJobTest;

public class LanguageHelperRulesTest {

    @After
    public void backToEnglish() {
        // The settings are shared static state, so without this reset the last language set here
        // would leak into other tests.
        LanguageHelper.setLanguageType("en");
    }

    // SettingMenu stores the language part of these locales
    private static void assertPicks(Locale menuLocale, int bundle, String key, String font) {
        // Only the language part is passed. For example, "zh_HK" splits to "zh", which is what the
        // menu stores.
        LanguageHelper.setLanguageType(menuLocale.toString().split("_")[0]);
        // The locale string is the failure message, so a mismatch names the row that broke.
        assertEquals(menuLocale.toString(), bundle, GameSetting.languageType);
        assertEquals(key, GameSetting.language);
        assertEquals("assets/font/" + font, GameSetting.fontFileName);
    }

    @Test
    public void eachMenuLanguagePicksItsBundleAndFont() {
        assertPicks(new Locale("en", "US"), ENGLISH, "en", "english_euro.ttf");
        assertPicks(new Locale("de", "DE"), DEUTSCH, "de", "english_euro.ttf");
        assertPicks(new Locale("fr", "FR"), FRENCH, "fr", "english_euro.ttf");
        assertPicks(new Locale("it", "IT"), ITALIAN, "it", "english_euro.ttf");
        assertPicks(new Locale("es", "ES"), SPANISH, "es", "english_euro.ttf");
        assertPicks(new Locale("pt", "PT"), PORTUGUESE, "pt", "english_euro.ttf");
        assertPicks(new Locale("nl", "NL"), DUTCH, "nl", "english_euro.ttf");
        assertPicks(new Locale("ru", "RU"), RUSSIAN, "ru", "russian.ttf");
        assertPicks(new Locale("cs", "CZ"), CZECH_REPUBLIC, "cs", "english_euro.ttf");
        assertPicks(new Locale("sk", "SK"), SLOVAKIA, "sk", "english_euro.ttf");
        assertPicks(new Locale("pl", "PL"), POLAND, "pl", "english_euro.ttf");
        assertPicks(new Locale("hu", "HU"), HUNGARY, "hu", "english_euro.ttf");
        assertPicks(new Locale("tr", "TR"), TURKISH, "tr", "english_euro.ttf");
        assertPicks(new Locale("da", "DK"), DENMARK, "da", "english_euro.ttf");
        assertPicks(new Locale("sv", "SE"), SWEDEN, "sv", "english_euro.ttf");
        assertPicks(new Locale("nb", "NO"), NORWAY, "nb", "english_euro.ttf");
        assertPicks(new Locale("ar", "IL"), ARABIC, "ar", "arabic_vietnam.ttf");
        assertPicks(new Locale("ja", "JP"), JAPANESE, "ja", "japan.ttf");
        assertPicks(new Locale("ko", "KR"), KOREAN, "ko", "korean.ttf");
        assertPicks(new Locale("zh", "HK"), CHINESE, "zh", "chinese.ttf");
        assertPicks(new Locale("ms", "MY"), MALAYSIA, "ms", "english_euro.ttf");
        assertPicks(new Locale("in", "ID"), INDONESIAN, "in", "english_euro.ttf");
        assertPicks(new Locale("th", "TH"), THAILAND, "th", "thai.ttf");
        assertPicks(new Locale("vi", "VN"), VIETNAM, "vi", "arabic_vietnam.ttf");
    }

    @Test
    public void anUnknownCodeFallsBackToEnglish() {
        // Setting Japanese first makes the fallback visible. Starting from English, "xx" would
        // pass even if it changed nothing.
        LanguageHelper.setLanguageType("ja");
        LanguageHelper.setLanguageType("xx");
        assertEquals(ENGLISH, GameSetting.languageType);
        assertEquals("en", GameSetting.language);
        assertEquals("assets/font/english_euro.ttf", GameSetting.fontFileName);
    }

    @Test
    public void aLanguageWithoutItsOwnGlyphSetGetsTheDefaultGlyphs() throws Exception {
        WorldGame.installGraphics();
        // The asset loader reads the font through Gdx.files, so that is pointed at desktop file
        // access before loading.
        Gdx.files = new LwjglFiles();
        AssetManager assets = new AssetManager();
        // Registering the game's loader for the font holder type lets AssetManager build it from
        // the ttf path and a language parameter.
        assets.setLoader(BitmapFontHolder.class, new MyBitmapFontLoader(new InternalFileHandleResolver()));
        assets.load("assets/font/english_euro.ttf", BitmapFontHolder.class, new MyBitmapFontLoader.MyBitmapFontParameter(ENGLISH));
        // Blocks until the queued font is built, so get() below finds it.
        assets.finishLoading();
        BitmapFontHolder holder = assets.get("assets/font/english_euro.ttf", BitmapFontHolder.class);
        // The loaded fonts sit in a private field that is read by reflection, and the font at
        // index 0 is the one checked.
        BitmapFont font = ((BitmapFont[]) GuildJoinMenuJobTest.field(BitmapFontHolder.class, holder, "fonts"))[0];
        assertNotNull(font.getData().getGlyph('A'));
        assets.dispose();
    }
}
