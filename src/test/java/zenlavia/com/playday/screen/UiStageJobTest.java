package zenlavia.com.playday.screen;

import static org.junit.Assert.*;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.uiObject.menu.GuildJoinMenuJobTest;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.menu.Panel;
import zenlavia.com.playday.uiObject.menu.SettingMenu;

/** A tap inside a scroll pane of the UI stage goes through FarmGame's input chain to the game's button in the list. */
public class UiStageJobTest {
    private ServerStandIn server;

    @After
    public void tearDown() {
        server.close();
        Arrays.fill(GameSetting.isFunctionEnable, true);
    }

    @Test
    public void tapInsideAScrollPaneReachesTheButtonInIt() throws Exception {
        server = new ServerStandIn();
        FarmGame game = WorldGame.start(server);
        WorldGame.loadingScreen(game);
        WorldGame.renderUntil(game, () -> game.getScreen() == game.getFarmWorldScreen() && !game.getFarmWorldScreen().isInputLock());
        game.resize(1280, 720); // the phone's screen
        Arrays.fill(GameSetting.isFunctionEnable, true);
        SettingMenu menu = game.getUiCreater().getSettingMenu();
        menu.open(SettingMenu.NOTIFICATIONPANEL);
        int[] frames = {0};
        WorldGame.renderUntil(game, () -> ++frames[0] > 60); // the menu opens
        Panel list = (Panel) GuildJoinMenuJobTest.field(SettingMenu.class, menu, "scrollerPanel"); // the scroll pane's list
        Button cropSwitch = (Button) list.getSubUiObject().stream().filter(o -> o instanceof Button).findFirst().get();
        Vector2 at = menu.getStage().stageToScreenCoordinates(
                list.localToStageCoordinates(new Vector2(cropSwitch.getPoX() + 50, cropSwitch.getPoY() + 50)));

        InputProcessor input = (InputProcessor) GuildJoinMenuJobTest.field(FarmGame.class, game, "inputMultiplexer");
        input.touchDown((int) at.x, (int) at.y, 0, 0);
        input.touchUp((int) at.x, (int) at.y, 0, 0);

        assertFalse(GameSetting.isFunctionEnable[0]); // the crop notification switched off
        assertTrue(GameSetting.isFunctionEnable[1]);
    }
}
