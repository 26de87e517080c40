/*
 * Tests the achievement menu together with the game's achievement helper. farm() starts a farm
 * whose achievement data has its sort_order rewritten, so truck delivery lands at a chosen
 * position and every other achievement follows in turn. rows() finds the menu's AchievementHolder
 * rows inside the ScrollPane whose actor is a Panel, and claimButton() finds a row's LabelButton.
 * Call initialSetting before reading rows, because the tests do so before touching the list. One
 * test passes tier 1 and claims it through the button. The other puts delivery at order 31 and
 * checks that its count is still recorded.
 */
package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import zenlavia.com.playday.calnoNia.building.dataHolder.AbTestData;
import zenlavia.com.playday.calnoNia.building.dataHolder.Achievement;
import zenlavia.com.playday.calnoNia.building.dataHolder.UserData;
import zenlavia.com.playday.farmGame.RulesFarm;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.AchievementHelper;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.UiFarm;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.menu.subMenu.AchievementHolder;

/** Achievements: a reached tier shows its claim button, and a tap claims it once. */
public class AchievementMenuTest {

    /**
     * The full achievement id is idBase joined with TRUNK_DELIVERY. The same key is used in the
     * static data and in every helper call.
     */
    static final String DELIVERY = AchievementHelper.idBase + AchievementHelper.TRUNK_DELIVERY;

    @Test
    public void reachedTierIsClaimedFromTheMenu() throws Exception {
        // each achievement gets its menu row; truck delivery the first
        RulesFarm game = farm(1, 2);
        // farm(1, 2) gives delivery order 1 and the others 2, 3, and so on, so delivery takes
        // index 0 of rows().
        AchievementMenu menu = game.getUiCreater().getAchievementMenu();
        menu.initialSetting();
        AchievementHolder row = rows(menu)[0];
        assertFalse(row.hasRewardToClaim());

        // twelve deliveries pass tier 1 (10)
        game.getAchievementHelper().addAchievementCount(DELIVERY, 12, true);
        // The same row object now reports a claimable reward without any new layout, so the row
        // reads the helper's current count.
        assertTrue(row.hasRewardToClaim());

        LabelButton claim = claimButton(row);
        claim.handleTouchDown(0, 0);
        claim.handleTouchUp(0, 0);

        Achievement delivery = game.getAchievementHelper().getAchievement(DELIVERY);
        // Claiming moves the achievement from tier 1 to tier 2, counts one finished achievement
        // and leaves nothing to claim.
        assertEquals(2, delivery.getCurrentTier());
        assertEquals(1, game.getAchievementHelper().getFinishAchievementNum());
        assertFalse(row.hasRewardToClaim());
    }

    @Test
    public void achievementPastTheMenusRowsIsStillCounted() throws Exception {
        // the static data orders truck delivery after the menu's 30 rows
        RulesFarm game = farm(31, 1);
        game.getUiCreater().getAchievementMenu().initialSetting();

        game.getAchievementHelper().addAchievementCount(DELIVERY, 7, true);

        // getCount(1) reads the tier-1 count, which is exactly the 7 added.
        assertEquals(7, game.getAchievementHelper().getAchievement(DELIVERY).getCount(1));
    }

    /** A level-10 player's farm; truck delivery is ordered at deliveryOrder, the others from firstRow on. */
    static RulesFarm farm(int deliveryOrder, int firstRow) throws Exception {
        RulesFarm game = UiFarm.start(new HashMap<>(), data -> {
            int row = firstRow;
            for (Map.Entry<String, JsonElement> a : data.getAsJsonObject("achievement").entrySet()) {
                // Achievements are visited in the JSON's entry order. Delivery takes deliveryOrder
                // and each other one takes row, then row is incremented. For farm(31, 1) the
                // others get 1, 2, 3 and so on.
                int order = a.getKey().equals(DELIVERY) ? deliveryOrder : row++;
                // Every tier entry of an achievement gets the same sort_order, so all its tiers
                // stay together.
                for (Map.Entry<String, JsonElement> tier : a.getValue().getAsJsonObject().entrySet()) {
                    ((JsonObject) tier.getValue()).addProperty("sort_order", order);
                }
            }
        });
        UserData own = new UserData();
        own.user_id = "u1";
        own.user_level = 10;
        PlayerInformationHolder player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        player.setupPlayerData(PlayerInformationHolder.OWN, own);
        player.setAbTestData(new AbTestData());
        return game;
    }

    static AchievementHolder[] rows(AchievementMenu menu) {
        for (Actor actor : menu.getChildren()) {
            // Only a ScrollPane child whose actor is a Panel counts as the list, and the first
            // such child found is used.
            if (actor instanceof ScrollPane && ((ScrollPane) actor).getActor() instanceof Panel) {
                // toArray with a zero-length AchievementHolder array sizes the result itself. It
                // would throw ArrayStoreException if the panel held any other kind of sub object.
                return ((Panel) ((ScrollPane) actor).getActor()).getSubUiObject().toArray(new AchievementHolder[0]);
            }
        }
        throw new AssertionError("no achievement list");
    }

    static LabelButton claimButton(AchievementHolder row) {
        // Children are scanned by index, and the first LabelButton is taken as the claim button.
        for (int i = 0; i < row.getUiObjectNum(); i++) {
            UiObject o = row.getUiObject(i);
            if (o instanceof LabelButton) return (LabelButton) o;
        }
        throw new AssertionError("no claim button");
    }
}
