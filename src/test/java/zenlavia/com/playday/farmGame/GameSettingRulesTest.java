package zenlavia.com.playday.farmGame;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import zenlavia.com.playday.ext.LanguageHelper;

/** Language: the one SettingMenu picks is saved on pause and used from the next start, with the text the app ships for it. */
public class GameSettingRulesTest {

    @After
    public void backToEnglish() {
        GameSetting.localeLan = "en";
        GameSetting.localeZone = "US";
        LanguageHelper.setLanguageType("en");
    }

    @Test
    public void languageChosenInTheMenuAppliesAtTheNextStart() {
        Map<String, Object> device = new HashMap<>();
        FarmGame game = RulesFarm.created(device);
        assertEquals("Settings", game.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.title"));
        // SettingMenu's Japanese button, then the app goes to the background
        GameSetting.localeLan = "ja";
        GameSetting.localeZone = "JP";
        game.pause();

        // a new process starts from the device's locale
        GameSetting.localeLan = "en";
        FarmGame next = RulesFarm.created(device);

        assertEquals(10, GameSetting.languageType);
        assertEquals("ja", GameSetting.language);
        assertEquals("assets/font/japan.ttf", GameSetting.fontFileName);
        assertEquals("\u8a2d\u5b9a", next.getResourceBundleHandler().getString("ui.settingMenu.mainPanel.title"));
    }
}
