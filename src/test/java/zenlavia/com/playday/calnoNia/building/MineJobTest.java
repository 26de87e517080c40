/*
 * Tests a launched mine "m1" at 0, 0 that is worked with dynamite (supply-01-b). A tap opens the
 * supply panel. Dropping a stick means setting it as the holder's drag item and then calling
 * handleInteraction. A blast fills the product list, and later taps collect one ore each. The
 * tests check stock counts, the product list and how often produce-mine and harvest actions were
 * sent.
 */
package zenlavia.com.playday.calnoNia.building;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.GameSystemDataHolder;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;

/** Blow up the open mine with dynamite and collect the ores. */
public class MineJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private GameSystemDataHolder holder;
    private PlayerInformationHolder player;
    private Mine mine;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server, WorldGame.object("production_building", "m1", "productionbuilding-mine", 0, 0,
                ",\"is_launched\":1,\"capacity\":1"));
        holder = game.getGameSystemDataHolder();
        player = holder.getPlayerInformationHolder();
        // The last Mine in the own machine list is kept.
        for (Machine m : player.getOwnMachineList()) if (m instanceof Mine) mine = (Mine) m;
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void tap() {
        mine.handleTouchDown(0, 0);
        mine.handleTouchUp(0, 0);
    }

    private void dropDynamite() {
        // WorldGame.tool picks the supply-01-b tool from the mine's tools. Setting it as the drag
        // item and then interacting at 0, 0 counts as dropping it on the mine.
        holder.setDragItem(WorldGame.tool(mine.getTools(), "supply-01-b"));
        mine.handleInteraction(0, 0);
    }

    private int ores() {
        // Summing the three rawproduct ids keeps the count independent of which ores a blast
        // yields.
        return player.getItemAmount("rawproduct-06") + player.getItemAmount("rawproduct-07") + player.getItemAmount("rawproduct-08");
    }

    @Test
    public void dynamiteDigsOresThatTapsCollect() {
        player.setLevel(Mine.unlockLevel);
        tap(); // opens the supply panel
        dropDynamite();
        // The fixture's single stick is used up: the level test below shows it starts at 1.
        assertEquals(0, player.getItemAmount("supply-01-b"));
        assertEquals(2, mine.getProductItemList().size());

        // Each tap collects one ore, so two taps take the list from 2 to 0 and the ore total from
        // 0 to 2.
        tap();
        tap();
        assertEquals(2, ores());
        assertEquals(0, mine.getProductItemList().size());

        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"produce-mine\",\"parameters\":{\"timestamp\":\"1714536001000\",\"supply_item_id\":\"supply-01-b\""));
        assertEquals(sent, 2, sent.split("\"type\":\"harvest\"").length - 1);
        // The prefix "rawproduct-0" matches whichever ore id was harvested.
        assertTrue(sent, sent.contains("\"world_object_id\":\"m1\",\"item_id\":\"rawproduct-0"));
    }

    @Test
    public void aMineFullOfOresTakesNoBoughtDynamite() {
        player.setLevel(Mine.unlockLevel);
        tap();
        dropDynamite(); // the only stick
        // With no stick left and the mine still holding 2 ores, pressing the buy dialog's confirm
        // button below must neither blast again nor send a second produce-mine.
        dropDynamite(); // none left: no offer to buy one for the full mine
        TransUiObjectHolder buy = game.getUiCreater().getInstantBuyDialog().getDiamondConfirmButton();
        buy.handleTouchDown(0, 0);
        buy.handleTouchUp(0, 0);
        assertEquals(2, mine.getProductItemList().size());
        // This split is on the bare word produce-mine, so one occurrence gives 2 pieces and a
        // count of 1.
        assertEquals(1, WorldGame.sentActions(game, server).split("produce-mine").length - 1);
    }

    @Test
    public void belowTheUnlockLevelTheMineTakesNoDynamite() {
        tap();
        dropDynamite();
        // Below the unlock level the stick is not taken, so the count stays at 1.
        assertEquals(1, player.getItemAmount("supply-01-b"));
        assertEquals(0, mine.getProductItemList().size());
        assertFalse(WorldGame.sentActions(game, server).contains("produce-mine"));
    }

    @Test
    public void theSecondBlastBringsTheDiamondTheServerPlaced() {
        player.setLevel(Mine.unlockLevel);
        // The extra stick allows a second blast after the first is used.
        player.addItemAmount("supply-01-b", 1, false);
        tap();
        dropDynamite();
        tap();
        tap(); // both ores collected
        // With the mine empty, this tap comes before the second drop, as the first tap did.
        tap();
        dropDynamite();
        // Three products: the blast's ores plus the diamond. premium-coin must appear in exactly
        // one action.
        assertEquals(3, mine.getProductItemList().size());
        String sent = WorldGame.sentActions(game, server);
        assertEquals(sent, 1, sent.split("\"item_id\":\"premium-coin\"").length - 1);
    }
}
