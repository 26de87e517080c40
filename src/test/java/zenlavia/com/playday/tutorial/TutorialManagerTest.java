package zenlavia.com.playday.tutorial;

import static org.junit.Assert.*;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import zenlavia.com.playday.calnoNia.building.dataHolder.UserData;
import zenlavia.com.playday.farmGame.RulesFarm;
import zenlavia.com.playday.screen.NoGl;
import zenlavia.com.playday.service.PlayerInformationHolder;

/** The tutorial: finished steps are saved in prefs "combinedTutorial" and skipped after a restart. */
public class TutorialManagerTest {

    // fish-world steps 1..9 and 11..21 already done: left are 0 (wait 2 s) and 10 (wait 6 s)
    static final String[] FISH_DONE = {"1", "2", "3", "4", "5", "6", "7", "8", "9",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21"};

    /** A started level-60 game in the fish world with the tutorial set up from the given prefs. */
    static TutorialManager tutorialIn(Map<String, Object> prefs) throws Exception {
        RulesFarm game = RulesFarm.start(prefs);
        NoGl.farmScreen(game);
        UserData own = new UserData();
        own.user_id = "u1";
        own.user_level = 60;
        try {
            game.getGameSystemDataHolder().getPlayerInformationHolder().setupPlayerData(PlayerInformationHolder.OWN, own);
        } catch (NullPointerException noHud) {
            // the record is stored; only the HUD refresh after it needs the art
        }
        game.getMessageHandler().setWorldType(3);
        TutorialManager tutorial = game.getGameManager().getTutorialManager();
        tutorial.setupTutorialQueue();
        return tutorial;
    }

    static CombinedFinActHolder saved(Map<String, Object> prefs) {
        return new Gson().fromJson((String) prefs.get("combinedTutorial"), CombinedFinActHolder.class);
    }

    @Test
    public void finishedStepsAreSavedAndNotReplayedAfterRestart() throws Exception {
        CombinedFinActHolder before = new CombinedFinActHolder();
        before.localIds = new String[] {"3", "4"};
        before.fishWorldIds = FISH_DONE;
        Map<String, Object> prefs = new HashMap<>();
        prefs.put("combinedTutorial", new Gson().toJson(before));
        prefs.put("user_level", 60);

        TutorialManager tutorial = tutorialIn(prefs);
        tutorial.update(0);   // step 0 shows
        tutorial.update(2);   // its 2 s pass
        tutorial.update(0);   // 0 is done, step 10 shows
        tutorial.saveTutorialData();

        CombinedFinActHolder after = saved(prefs);
        assertArrayEquals(new String[] {"3", "4"}, after.localIds);
        assertNull(after.nonLocalIds);
        assertEquals("0", after.fishWorldIds[after.fishWorldIds.length - 1]);
        assertEquals(FISH_DONE.length + 1, after.fishWorldIds.length);
        assertEquals(60, prefs.get("user_level"));

        // restart: step 0 is skipped, the unfinished step 10 comes back and needs its 6 s
        tutorial = tutorialIn(prefs);
        tutorial.update(0);
        tutorial.update(5);
        tutorial.update(0);
        tutorial.saveTutorialData();
        assertEquals(FISH_DONE.length + 1, saved(prefs).fishWorldIds.length);
        tutorial.update(1);
        tutorial.update(0);
        tutorial.saveTutorialData();
        String[] ids = saved(prefs).fishWorldIds;
        assertEquals(FISH_DONE.length + 2, ids.length);
        assertEquals(Arrays.asList("0", "10"), Arrays.asList(ids).subList(ids.length - 2, ids.length));
    }

    @Test
    public void pausingBeforeTheTutorialIsSetUpKeepsTheSavedProgress() {
        Map<String, Object> prefs = new HashMap<>();
        prefs.put("combinedTutorial", "{\"localIds\":[\"3\"]}");
        RulesFarm game = RulesFarm.start(prefs);

        // still loading: the queue is not built yet
        game.getGameManager().getTutorialManager().saveTutorialData();

        assertEquals("{\"localIds\":[\"3\"]}", prefs.get("combinedTutorial"));
    }
}
