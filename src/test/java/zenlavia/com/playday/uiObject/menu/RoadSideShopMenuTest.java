/*
 * Checks RoadSideShopMenu in both of its modes on a game started by UiFarm with an in-memory
 * preference map. ownShop opens the player's own five-slot shop at a fixed clock time and keeps
 * the map in the static prefs, so tests can preset and read the NPC buyer's counters. friendsShop
 * sets up a level-10 player with 100 coins and silo room for 50, then fills a friend's shop with
 * unsold orders. tapSlot finds the slots inside the scroll pane's panel and taps one as input
 * would. The tests cover a purchase, three kinds of refusal, and the NPC buyer's limits on order
 * age, adverts and the number of buys per window.
 */
package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import zenlavia.com.playday.calnoNia.building.dataHolder.AbTestData;
import zenlavia.com.playday.calnoNia.building.dataHolder.SaleOrder;
import zenlavia.com.playday.calnoNia.building.dataHolder.UserData;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.farmGame.RulesFarm;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.uiObject.UiFarm;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.menu.subMenu.SaleSlotUiHolder;

/** Roadside shops: the own one with its NPC buyer, and buying in a friend's. */
public class RoadSideShopMenuTest {

    /**
     * Every order age is measured from this time. For example, 11:57:00 is three minutes old and
     * 11:59:00 is one.
     */
    static final String NOW = "2021-06-01 12:00:00";

    /**
     * Replaced on each ownShop call, so a test must call ownShop before reading or presetting it.
     */
    static Map<String, Object> prefs;

    /** The own shop with five slots, as the market data opens it, at 12:00. */
    static RoadSideShopMenu ownShop() throws Exception {
        prefs = new HashMap<>();
        RulesFarm game = UiFarm.start(prefs);
        // Fixed after start, so the clock reads NOW before any order age is measured.
        FarmGame.setCurrentTimeMillis(NOW);
        RoadSideShopMenu shop = game.getUiCreater().getRoadSideShopMenu();
        shop.setIsOwnMarket(true);
        shop.updateScrollerPanel(5);
        return shop;
    }

    /** A level-10 player with 100 coins in a friend's shop of five slots holding the given orders. */
    static RoadSideShopMenu friendsShop(RulesFarm game, SaleOrder... orders) {
        UserData own = new UserData();
        own.user_id = "u1";
        own.user_level = 10;
        own.coin = 100;
        PlayerInformationHolder player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        player.setupPlayerData(PlayerInformationHolder.OWN, own);
        player.setAbTestData(new AbTestData());
        player.setStoragesCapacity(WorldInformationHolder.SILO, 50);
        RoadSideShopMenu shop = game.getUiCreater().getRoadSideShopMenu();
        shop.setIsOwnMarket(false);
        shop.updateScrollerPanel(5);
        // Clearing the buyer marks each order unsold; the purchase test then sees the field change
        // to the player's id.
        for (SaleOrder o : orders) o.buyer_user_id = "";
        shop.updateSellSlot(new LinkedList<>(Arrays.asList(orders)));
        return shop;
    }

    /** Taps the shop slot at the position, as UiInputHandler hands the touch over. */
    static void tapSlot(RoadSideShopMenu shop, int position) {
        List<SaleSlotUiHolder> slots = new ArrayList<>();
        // Slots sit in a Panel held by a ScrollPane child of the menu, and other children are
        // skipped. The list keeps the panel's order, so position indexes it.
        for (Actor actor : shop.getChildren()) {
            if (actor instanceof ScrollPane && ((ScrollPane) actor).getActor() instanceof Panel) {
                for (UiObject o : ((Panel) ((ScrollPane) actor).getActor()).getSubUiObject()) {
                    if (o instanceof SaleSlotUiHolder) slots.add((SaleSlotUiHolder) o);
                }
            }
        }
        // Throws IndexOutOfBoundsException unless position is below the number of slots found,
        // which is five here.
        SaleSlotUiHolder slot = slots.get(position);
        slot.handleTouchDown(0, 0);
        slot.handleTouchUp(0, 0);
    }

    /**
     * By default each order sells 2 crop-01 for 10 coins. Position also sets the transition id, so
     * position 3 gives "t3".
     */
    static SaleOrder order(int position, String created) {
        SaleOrder order = new SaleOrder();
        order.item_id = "crop-01";
        order.market_transition_id = "t" + position;
        order.price = 10;
        order.quantity = 2;
        order.position = position;
        order.create_time = created;
        return order;
    }

    @Test
    public void goodsBoughtInAFriendsShopAreSentAsAPurchase() throws Exception {
        RulesFarm game = UiFarm.start(new HashMap<>());
        SaleOrder wheat = order(0, NOW);
        RoadSideShopMenu shop = friendsShop(game, wheat);
        PlayerInformationHolder player = game.getGameSystemDataHolder().getPlayerInformationHolder();

        tapSlot(shop, 0);

        // 100 coins minus the price of 10 leaves 90. The order records the game's user id as buyer
        // and is kept in the player's list for sending.
        assertEquals(90, player.getMoney());
        assertEquals(GameSetting.user_id, wheat.buyer_user_id);
        assertEquals(1, player.getBroughtSaleOrders().size());
        assertEquals("t0", player.getBroughtSaleOrders().getFirst().market_transition_id);
    }

    @Test
    public void aFriendsShopRefusesWithoutCoinsRoomOrLevel() throws Exception {
        RulesFarm game = UiFarm.start(new HashMap<>());
        SaleOrder dear = order(0, NOW);
        // One coin more than the 100 the player holds.
        dear.price = 101;
        SaleOrder bulky = order(1, NOW);
        // One more than the silo capacity of 50.
        bulky.quantity = 51;
        SaleOrder locked = order(2, NOW);
        locked.item_id = "crop-03";
        // Priced at 1 so that coins and room pass, leaving only the level to block it.
        locked.price = 1;
        SaleOrder ok = order(3, NOW);
        RoadSideShopMenu shop = friendsShop(game, dear, bulky, locked, ok);
        PlayerInformationHolder player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        // Lowered after friendsShop set level 10.
        player.setLevel(4);   // crop-03 opens at level 5

        // All three taps are refused: money stays at 100 and nothing is bought. The ordinary
        // fourth order then costs 10.
        for (int i = 0; i < 3; i++) tapSlot(shop, i);
        assertEquals(100, player.getMoney());
        assertTrue(player.getBroughtSaleOrders().isEmpty());

        tapSlot(shop, 3);
        assertEquals(90, player.getMoney());
    }

    @Test
    public void npcBuysOnlyUnadvertisedGoodsOlderThanTwoMinutes() throws Exception {
        RoadSideShopMenu shop = ownShop();
        SaleOrder old = order(0, "2021-06-01 11:57:00");
        SaleOrder fresh = order(1, "2021-06-01 11:59:00");
        SaleOrder advertised = order(2, "2021-06-01 11:50:00");
        // Ten minutes old but advertised for another 60000 ms after the fixed clock, which keeps
        // the NPC away.
        advertised.advertise_end_timestamp = FarmGame.currentTimeMillis() + 60000;
        shop.addToSell(old, 0);
        shop.addToSell(fresh, 1);
        shop.addToSell(advertised, 2);
        assertTrue(shop.hasSaleOrder());
        assertFalse(shop.hasFinishOrder());

        shop.serverBuyCheck(10);

        // Only the three-minute-old, unadvertised order is sold. The one-minute-old and the
        // advertised orders keep INITIAL, and the count in prefs becomes 1.
        assertEquals("npc-01", old.buyer_user_id);
        assertEquals(SaleOrder.SUCCESS, old.code);
        assertEquals(SaleOrder.INITIAL, fresh.code);
        assertEquals(SaleOrder.INITIAL, advertised.code);
        assertTrue(shop.hasFinishOrder());
        assertEquals(1, prefs.get("shop_server_buy_count"));
    }

    @Test
    public void npcBuysAtMostFourInTenMinutes() throws Exception {
        RoadSideShopMenu shop = ownShop();
        for (int i = 0; i < 5; i++) shop.addToSell(order(i, "2021-06-01 11:00:00"), i);

        // four bought five minutes ago: this window is used up
        prefs.put("shop_server_LatestBuyTime", FarmGame.currentTimeMillis() - 300000L);
        // With four buys 300000 ms (five minutes) ago, the window is still open and full, so
        // nothing sells.
        prefs.put("shop_server_buy_count", 4);
        shop.serverBuyCheck(10);
        assertFalse(shop.hasFinishOrder());

        // eleven minutes on, a new window: four of the five go
        prefs.put("shop_server_LatestBuyTime", FarmGame.currentTimeMillis() - 660000L);
        // 660000 ms is eleven minutes, past the ten-minute window. The count starts over and stops
        // at four although all five orders qualify, so one order stays for sale.
        shop.serverBuyCheck(10);
        assertEquals(4, prefs.get("shop_server_buy_count"));
        assertTrue(shop.hasSaleOrder());
        assertTrue(shop.hasFinishOrder());
    }
}
