/*
 * Maps a device language code to the game's display language, a numeric language type and a font
 * file, written into static fields of GameSetting that other code reads. The method runs a chain
 * of exact string comparisons in which the first match wins. If nothing matches, the defaults set
 * at the start remain, so the method returns nothing and callers see the result only through those
 * shared fields.
 */
package zenlavia.com.playday;

import java.util.Locale;

import zenlavia.com.playday.farmGame.GameSetting;

/**
 * Holds no state of its own; its only member is static.
 */
public class MainActivityExtUtil
{
    /**
     * Expects a bare language code such as "zh" or "de". A null argument throws
     * NullPointerException at the first equals. A full tag such as "zh_CN" matches no branch,
     * because every comparison is exact and case-sensitive.
     */
    public static void setLanguageType(String deviceLanguage)
    {
        // Defaults are set first so an unmatched code ends with type 0 and GROBOLD.ttf.
        // GameSetting.language is not reset here, so on no match it keeps whatever value it held
        // before the call.
        GameSetting.languageType = 0;
        GameSetting.fontFileName = "GROBOLD.ttf";

        // Locale.CHINESE.toString() yields "zh", so this compares against the bare code, the same
        // form the getLanguage() calls below produce.
        if (deviceLanguage.equals(Locale.CHINESE.toString()))
        {
            GameSetting.language = "zh";
            GameSetting.languageType = 1;
            GameSetting.fontFileName = "HanWangZonYi.ttf";
        }
        else if (deviceLanguage.equals(new Locale("es", "ES").getLanguage().toString()))
        {
            // Only the language part of each constructed Locale is compared, so the region
            // argument, here "ES", has no effect on matching.
            GameSetting.language = "es";
            GameSetting.languageType = 3;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(new Locale("in", "ID").getLanguage().toString()))
        {
            // Indonesian keeps the default font, so this line repeats GROBOLD.ttf.
            GameSetting.language = "in";
            GameSetting.languageType = 4;
            GameSetting.fontFileName = "GROBOLD.ttf";
        }
        else if (deviceLanguage.equals(new Locale("pt", "PT").getLanguage().toString()))
        {
            GameSetting.language = "pt";
            GameSetting.languageType = 5;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(Locale.GERMAN.toString()))
        {
            // Type numbers do not follow branch order: German gets 2 although it is tested after
            // Portuguese at 5. Across all branches and the default, 0 through 23 are each used
            // once, so a new language would take 24 to stay distinct.
            GameSetting.language = "de";
            GameSetting.languageType = 2;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(Locale.FRENCH.toString()))
        {
            GameSetting.language = "fr";
            GameSetting.languageType = 6;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(Locale.ITALIAN.toString()))
        {
            GameSetting.language = "it";
            GameSetting.languageType = 7;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }

        else if (deviceLanguage.equals(new Locale("tr", "TR").getLanguage().toString()))
        {
            GameSetting.language = "tr";
            GameSetting.languageType = 8;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(new Locale("nl", "NL").getLanguage().toString()))
        {
            GameSetting.language = "nl";
            GameSetting.languageType = 9;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(new Locale("ru", "RU").getLanguage().toString()))
        {
            // Russian, Arabic, Korean, Japanese, Thai, Vietnamese and Chinese each get their own
            // font file. The other matched languages, apart from Indonesian, share
            // Cabold_Comic_edit.ttf.
            GameSetting.language = "ru";
            GameSetting.languageType = 12;
            GameSetting.fontFileName = "russianFont.ttf";
        }
        else if (deviceLanguage.equals(new Locale("ar", "IL").getLanguage().toString()))
        {
            GameSetting.language = "ar";
            GameSetting.languageType = 13;
            GameSetting.fontFileName = "arabicFont.ttf";
        }
        else if (deviceLanguage.equals(new Locale("ko", "KR").getLanguage().toString()))
        {
            GameSetting.language = "ko";
            GameSetting.languageType = 11;
            GameSetting.fontFileName = "koreanFont.ttf";
        }
        else if (deviceLanguage.equals(new Locale("ja", "JP").getLanguage().toString()))
        {
            GameSetting.language = "ja";
            GameSetting.languageType = 10;
            GameSetting.fontFileName = "japaneseFont.ttf";
        }
        else if (deviceLanguage.equals(new Locale("cs", "CZ").getLanguage().toString()))
        {
            GameSetting.language = "cs";
            GameSetting.languageType = 14;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(new Locale("da", "DK").getLanguage().toString()))
        {
            GameSetting.language = "da";
            GameSetting.languageType = 15;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(new Locale("hu", "HU").getLanguage().toString()))
        {
            GameSetting.language = "hu";
            GameSetting.languageType = 16;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(new Locale("ms", "MY").getLanguage().toString()))
        {
            GameSetting.language = "ms";
            GameSetting.languageType = 17;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(new Locale("nb", "NO").getLanguage().toString()))
        {
            GameSetting.language = "nb";
            GameSetting.languageType = 18;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(new Locale("pl", "PL").getLanguage().toString()))
        {
            GameSetting.language = "pl";
            GameSetting.languageType = 19;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(new Locale("sk", "SK").getLanguage().toString()))
        {
            GameSetting.language = "sk";
            GameSetting.languageType = 20;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(new Locale("sv", "SE").getLanguage().toString()))
        {
            GameSetting.language = "sv";
            GameSetting.languageType = 21;
            GameSetting.fontFileName = "Cabold_Comic_edit.ttf";
        }
        else if (deviceLanguage.equals(new Locale("th", "TH").getLanguage().toString()))
        {
            GameSetting.language = "th";
            GameSetting.languageType = 22;
            GameSetting.fontFileName = "thaiFont.ttf";
        }
        else if (deviceLanguage.equals(new Locale("vi", "VN").getLanguage().toString()))
        {
            // Each branch tests a different code, so the order of the checks does not change which
            // branch matches.
            GameSetting.language = "vi";
            GameSetting.languageType = 23;
            GameSetting.fontFileName = "vietFont.ttf";
        }
    }
}
