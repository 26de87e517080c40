/*
 * Checks SettingMenu through the widgets it shows. shown collects UiObjects of one type from each
 * Panel child, unwrapping a ScrollPane first, and tests pick buttons by width and position.
 * Settings live in static GameSetting fields, which restoreSettings puts back after every test.
 * Persistence is checked by saving into the preference map given to UiFarm.start and reading it
 * through a new start on the same map. The Google tests replace the private googleSignInUtil with
 * a Proxy, and the ones that follow sign-in record calls and hold the sign-in callback for the
 * test to answer.
 */
package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.farmGame.RulesFarm;
import zenlavia.com.playday.platformAPI.GoogleSignInCallBack;
import zenlavia.com.playday.platformAPI.GoogleSignInUtil;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UiFarm;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.dialog.FBFarmMigrateDialog;

/** Settings: switches, language and their saved values; and the Google account button. */
public class SettingMenuTest {

    @After
    public void restoreSettings() {
        // Resets every static value a test may change; isFunctionEnable is refilled with true,
        // which the notification test expects of each untouched switch.
        GameSetting.isMusicEnable = true;
        GameSetting.isSoundEnable = true;
        GameSetting.isGoogleConnected = false;
        GameSetting.switch_facebook_google_apple = "facebook";
        GameSetting.localeLan = "";
        GameSetting.localeZone = "";
        Arrays.fill(GameSetting.isFunctionEnable, true);
    }

    /** The buttons on the panel (or scrolled panel) the menu shows, in the order they were laid out. */
    static List<Button> buttons(SettingMenu menu) {
        return shown(menu, Button.class);
    }

    /**
     * Searches only direct children and one level of ScrollPane. Results follow getChildren order,
     * then getSubUiObject order.
     */
    static <T> List<T> shown(SettingMenu menu, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : menu.getChildren()) {
            if (actor instanceof ScrollPane) actor = ((ScrollPane) actor).getActor();
            if (actor instanceof Panel) {
                for (UiObject o : ((Panel) actor).getSubUiObject()) {
                    if (type.isInstance(o)) found.add(type.cast(o));
                }
            }
        }
        return found;
    }

    /** A finger down and up on the button, as UiInputHandler hands it over. */
    static void tap(UiObject button) {
        button.handleTouchDown(0, 0);
        button.handleTouchUp(0, 0);
    }

    @Test
    public void musicSwitchedOffStaysOffAfterRestart() throws Exception {
        Map<String, Object> prefs = new HashMap<>();
        RulesFarm game = UiFarm.start(prefs);
        // Loads settings from the empty map, after which music is on.
        GameSetting.initSystemSetting(game);
        assertTrue(GameSetting.isMusicEnable);
        SettingMenu menu = game.getUiCreater().getSettingMenu();
        menu.open(SettingMenu.MAINPANEL);

        // the first two round buttons: music, then sound
        List<Button> main = buttons(menu);
        // findFirst over the 165-wide buttons returns the music button only because it is laid out
        // first.
        Button music = main.stream().filter(b -> b.getWidth() == 165).findFirst().get();
        tap(music);
        assertFalse(GameSetting.isMusicEnable);
        assertTrue(GameSetting.isSoundEnable);

        // pause saves the settings; the next start reads them
        GameSetting.saveSystemSetting(game);
        // Set back to true so that only reading the saved map can turn it off again.
        GameSetting.isMusicEnable = true;
        // A new RulesFarm on the same map stands for the next launch.
        GameSetting.initSystemSetting(RulesFarm.start(prefs));
        assertFalse(GameSetting.isMusicEnable);

        // The same button turns music back on.
        tap(music);
        assertTrue(GameSetting.isMusicEnable);
    }

    @Test
    public void eachNotificationSwitchFlipsOnlyItsOwnSetting() throws Exception {
        Map<String, Object> prefs = new HashMap<>();
        RulesFarm game = UiFarm.start(prefs);
        GameSetting.initSystemSetting(game);
        SettingMenu menu = game.getUiCreater().getSettingMenu();
        menu.open(SettingMenu.NOTIFICATIONPANEL);

        List<Button> switches = new ArrayList<>();
        // The notification switches are the 100-wide buttons. There must be seven, one for each of
        // the first seven isFunctionEnable entries.
        for (Button b : buttons(menu)) if (b.getWidth() == 100) switches.add(b);
        assertEquals(7, switches.size());
        // the fishing switch
        tap(switches.get(5));
        // Only index 5 turns false, so switch i drives isFunctionEnable[i] and no other entry.
        boolean[] expected = {true, true, true, true, true, false, true};
        for (int i = 0; i < 7; i++) assertEquals("switch " + i, expected[i], GameSetting.isFunctionEnable[i]);

        GameSetting.saveSystemSetting(game);
        // Saved keys carry the "system-setting." prefix. Index 5 is stored under the fishing key,
        // while the diamond mine key stays true.
        assertEquals(false, prefs.get("system-setting.isFingingNoticficationEnable"));
        assertEquals(true, prefs.get("system-setting.isDiamondMineNoticficationEnable"));
    }

    @Test
    public void chosenLanguageIsTheLocaleOfTheNextStart() throws Exception {
        Map<String, Object> prefs = new HashMap<>();
        RulesFarm game = UiFarm.start(prefs);
        SettingMenu menu = game.getUiCreater().getSettingMenu();
        menu.open(SettingMenu.LANGUAGEPANEL);

        // the 18th button: Japanese
        tap(shown(menu, TransUiObjectHolder.class).get(17));
        // Picking a language sets both the language code and the zone code.
        assertEquals("ja", GameSetting.localeLan);
        assertEquals("JP", GameSetting.localeZone);

        GameSetting.saveSystemSetting(game);
        // Cleared before the next start, so the assertion can pass only if start reads the saved
        // locale.
        GameSetting.localeLan = "";
        RulesFarm.start(prefs);
        assertEquals("ja", GameSetting.localeLan);
    }

    /** The Google button signs out a linked account and starts sign-in for an unlinked one. */
    @Test
    public void googleButtonSignsOutOrStartsSignIn() throws Exception {
        RulesFarm game = UiFarm.start(new HashMap<>());
        GameSetting.initSystemSetting(game);
        List<String> calls = new ArrayList<>();
        GoogleSignInCallBack[] pending = new GoogleSignInCallBack[1];
        Field util = FarmGame.class.getDeclaredField("googleSignInUtil");
        util.setAccessible(true);
        // Every call is logged by name, and signIn's first argument is kept as the pending
        // callback. Boolean methods answer false and the rest answer null.
        util.set(game, Proxy.newProxyInstance(GoogleSignInUtil.class.getClassLoader(), new Class<?>[] {GoogleSignInUtil.class},
                (p, m, a) -> {
                    calls.add(m.getName());
                    if (m.getName().equals("signIn")) pending[0] = (GoogleSignInCallBack) a[0];
                    return m.getReturnType() == boolean.class ? false : null;
                }));
        // the server's switch shows Google instead of Facebook
        GameSetting.switch_facebook_google_apple = "google";
        // The switch value is set before the menu opens.
        SettingMenu menu = game.getUiCreater().getSettingMenu();
        menu.open(SettingMenu.MAINPANEL);
        List<TransUiObjectHolder> longButtons = new ArrayList<>();
        // The long buttons are the 500-wide holders, and the Google button is the fifth of them.
        for (TransUiObjectHolder b : shown(menu, TransUiObjectHolder.class)) if (b.getWidth() == 500) longButtons.add(b);
        TransUiObjectHolder google = longButtons.get(4);
        assertTrue(google.isVisible());

        // While the account is linked, a tap calls only signOut and clears the flag.
        GameSetting.isGoogleConnected = true;
        tap(google);
        assertEquals(List.of("signOut"), calls);
        assertFalse(GameSetting.isGoogleConnected);

        // Now unlinked, the tap calls signIn, leaving the proxy's callback pending.
        tap(google);
        assertEquals(List.of("signOut", "signIn"), calls);
        // the sign-in screen answers cancelled: nothing is linked
        pending[0].signInCallBack(false, "", "");
        // A cancelled answer leaves both the linked flag and the registering flag false.
        assertFalse(GameSetting.isGoogleConnected);
        assertFalse(GameSetting.isRegisteringGoogleId);
    }
    /** A Google account that holds another farm offers the migration, which asks twice on every opening. */
    @Test
    public void farmMigrationAsksTwiceEachTimeItIsOffered() throws Exception {
        RulesFarm game = UiFarm.start(new HashMap<>());
        GameSetting.initSystemSetting(game);
        Field util = FarmGame.class.getDeclaredField("googleSignInUtil");
        util.setAccessible(true);
        util.set(game, Proxy.newProxyInstance(GoogleSignInUtil.class.getClassLoader(), new Class<?>[] {GoogleSignInUtil.class},
                (p, m, a) -> m.getReturnType() == boolean.class ? false : null));
        GameSetting.switch_facebook_google_apple = "google";
        FBFarmMigrateDialog migrate = game.getUiCreater().getFBFarmMigrateDialog();

        // the server answers that the Google id is used: one tap on "yes" only warns, then the player cancels
        game.handleGoogleIdRegisterCallback(1);
        // Code 1 opens the migration dialog. The first confirm only warns, so the dialog stays
        // visible.
        tap(migrate.getConfirmButton());
        assertTrue(migrate.isVisible());
        tap(migrate.getCancelButton());
        assertFalse(migrate.isVisible());

        // offered again, one tap still only warns
        game.handleGoogleIdRegisterCallback(1);
        // Cancelling resets the two-step confirm, so a new offer again needs two taps.
        tap(migrate.getConfirmButton());
        assertTrue(migrate.isVisible());
    }
}
