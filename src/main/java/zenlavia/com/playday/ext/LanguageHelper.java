/*
 * Sets three global game settings from a system language code: the language string, a numeric
 * languageType and the font file to load. English defaults are written first, and the first
 * matching branch overwrites all three. Each branch compares against a bare language code taken
 * from a Locale constant or from Locale.getLanguage(), so the region passed to each Locale
 * constructor plays no part in matching. The languageType numbers are identifiers, not branch
 * positions: German is 2 but is tested after types 3 to 5. A null systemLang throws
 * NullPointerException at the first comparison.
 */
package zenlavia.com.playday.ext;

import java.util.Locale;

import zenlavia.com.playday.farmGame.GameSetting;

public class LanguageHelper {

    public static void setLanguageType(String systemLang){
        // Writing the defaults first means an unmatched code such as "sw" ends as English, type 0,
        // and a repeat call never keeps values from an earlier language.
        GameSetting.languageType=0;
        GameSetting.fontFileName="assets/font/english_euro.ttf";
        GameSetting.language="en";
        // Locale.CHINESE.toString() is "zh". Both inner branches set identical values, so every
        // Chinese code gets type 1 and the Chinese font whatever the zone. GameSetting.localeZone
        // must still be non-null, since equals is called on it.
        if(systemLang.equals(Locale.CHINESE.toString())){
            if(GameSetting.localeZone.equals("CN")){//zh_CN
                GameSetting.language="zh";
                GameSetting.languageType=1;
                GameSetting.fontFileName="assets/font/chinese.ttf";
            }else{
                GameSetting.language="zh";
                GameSetting.languageType=1;
                GameSetting.fontFileName="assets/font/chinese.ttf";
            }
        }
        else if(systemLang.equals((new Locale("es", "ES")).getLanguage().toString())){
            GameSetting.language="es";
            GameSetting.languageType=3;
            GameSetting.fontFileName="assets/font/english_euro.ttf";

        }

        else if(systemLang.equals(new Locale("in", "ID").getLanguage().toString())){
            GameSetting.language="in";
            GameSetting.languageType=4;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }

        else if(systemLang.equals((new Locale("pt", "PT")).getLanguage().toString())){
            GameSetting.language="pt";
            GameSetting.languageType=5;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }

        else if(systemLang.equals(Locale.GERMAN.toString())){
            GameSetting.language="de";
            GameSetting.languageType=2;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }

        else if(systemLang.equals(Locale.FRENCH.toString())){
            GameSetting.language="fr";
            GameSetting.languageType=6;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }

        else if(systemLang.equals(Locale.ITALIAN.toString())){
            GameSetting.language="it";
            GameSetting.languageType=7;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }

        else if(systemLang.equals((new Locale("tr", "TR")).getLanguage().toString())){
            GameSetting.language="tr";
            GameSetting.languageType=8;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }

        else if(systemLang.equals((new Locale("nl", "NL")).getLanguage().toString())){
            GameSetting.language="nl";
            GameSetting.languageType=9;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }

        else if(systemLang.equals((new Locale("ru", "RU")).getLanguage().toString())){
            // Russian is one of the few languages with its own font. Most Latin-script languages
            // share the English/European font.
            GameSetting.language="ru";
            GameSetting.languageType=12;
            GameSetting.fontFileName="assets/font/russian.ttf";
        }
        else if(systemLang.equals((new Locale("ar", "IL")).getLanguage().toString())){
            GameSetting.language = "ar";
            GameSetting.languageType=13;
            GameSetting.fontFileName="assets/font/arabic_vietnam.ttf";
        }
        else if(systemLang.equals((new Locale("ko", "KR")).getLanguage().toString())){
            GameSetting.language = "ko";
            // Korean is type 11 and Japanese, tested after it, is type 10, so the branch order
            // gives no hint of a type's value.
            GameSetting.languageType=11;
            GameSetting.fontFileName="assets/font/korean.ttf";
        }
        else if(systemLang.equals((new Locale("ja", "JP")).getLanguage().toString())){
            GameSetting.language = "ja";
            GameSetting.languageType=10;
            GameSetting.fontFileName="assets/font/japan.ttf";
        }
        else if(systemLang.equals((new Locale("cs", "CZ")).getLanguage().toString())){
            GameSetting.language = "cs";
            GameSetting.languageType=14;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }
        else if(systemLang.equals(new Locale("da", "DK").getLanguage().toString())){
            GameSetting.language = "da";
            GameSetting.languageType=15;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }
        else if(systemLang.equals((new Locale("hu", "HU")).getLanguage().toString())){
            GameSetting.language = "hu";
            GameSetting.languageType=16;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }
        else if(systemLang.equals((new Locale("ms", "MY")).getLanguage().toString())){
            GameSetting.language = "ms";
            GameSetting.languageType=17;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }
        else if(systemLang.equals((new Locale("nb", "NO")).getLanguage().toString())){
            GameSetting.language = "nb";
            GameSetting.languageType=18;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }
        else if(systemLang.equals((new Locale("pl", "PL")).getLanguage().toString())){
            GameSetting.language = "pl";
            GameSetting.languageType=19;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }
        else if(systemLang.equals((new Locale("sk", "SK")).getLanguage().toString())){
            GameSetting.language = "sk";
            GameSetting.languageType=20;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }
        else if(systemLang.equals((new Locale("sv", "SE")).getLanguage().toString())){
            GameSetting.language = "sv";
            GameSetting.languageType=21;
            GameSetting.fontFileName="assets/font/english_euro.ttf";
        }
        else if(systemLang.equals((new Locale("th", "TH")).getLanguage().toString())){
            // Thai has a dedicated font.
            GameSetting.language = "th";
            GameSetting.languageType=22;
            GameSetting.fontFileName="assets/font/thai.ttf";
        }
        else if(systemLang.equals((new Locale("vi", "VN")).getLanguage().toString())){
            GameSetting.language = "vi";
            GameSetting.languageType=23;
            GameSetting.fontFileName="assets/font/arabic_vietnam.ttf";
        }
    }
}
