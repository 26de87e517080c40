/*
 * Drives a purchase the way a player would. The shop opens on the machine list, the bakery's
 * ShopMenuItem is found in its scroll pane and dragged out, and DragShopProductHelper receives the
 * drop. The test then reads back the money, the ConstructionSite in the world and the construct
 * action queued for the server. Each test gets its own ServerStandIn, and tearDown closes it.
 */
package zenlavia.com.playday.tool;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.building.ConstructionSite;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.ShopMenuItem;
import zenlavia.com.playday.uiObject.menu.Panel;
import zenlavia.com.playday.uiObject.menu.ShopMenu;

/** Drag a bakery out of the shop onto the farm; it is paid for and stands as a construction site. */
public class DragShopProductHelperJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private PlayerInformationHolder player;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        game = WorldGame.start(server);
        player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        WorldGame.removeTreasure(game);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Opens the machine list and drags the bakery out of it onto free tiles, as WorldInputHandler passes the drag on. */
    private void buyBakery() {
        ShopMenu shop = game.getUiCreater().getShopMenu();
        // Opens the menu with the bakery in focus, so its row is among the built rows.
        shop.openWidthFocusItem(ShopMenu.MACHINELIST, "productionbuilding-01");
        ShopMenuItem bakery = null;
        // Walks the panel rows; the shop item sits at index 1 of each UiObjectHolder. If several
        // rows match, the last one found is kept.
        for (Actor a : shop.getChildren())
            if (a instanceof ScrollPane && ((ScrollPane) a).getActor() instanceof Panel)
                for (UiObject o : ((Panel) ((ScrollPane) a).getActor()).getSubUiObject())
                    if (o instanceof UiObjectHolder && ((UiObjectHolder) o).getUiObject(1) instanceof ShopMenuItem
                            && ((ShopMenuItem) ((UiObjectHolder) o).getUiObject(1)).get_item_id().equals("productionbuilding-01"))
                        bakery = (ShopMenuItem) ((UiObjectHolder) o).getUiObject(1);
        // Stops here if the bakery row was not built, before any drag is faked.
        assertNotNull(bakery);
        // The item needs a touch-down before the drag, or the drag would not pick it up.
        bakery.handleTouchDown(0, 0);
        bakery.handleDrag(100000, 0); // far to the right: picked up
        DragShopProductHelper drag = game.getDragShopProductHelper();
        drag.inputDragSignal(49, 33, 0, 0); // free grass
        // Releasing ends the drag; the tests then check what the drop caused.
        drag.inputUpSignal();
    }

    private ConstructionSite site() {
        // Returns the first ConstructionSite in the world list, or null when none stands.
        for (zenlavia.com.playday.calnoNia.WorldObject o : game.getWorldCreater().getWorld().getWorldObjectList())
            if (o instanceof ConstructionSite) return (ConstructionSite) o;
        return null;
    }

    @Test
    public void buysABakeryAndPlacesItsConstructionSite() {
        buyBakery();
        // 50 coins are left once the bakery is paid for.
        assertEquals(50, player.getMoney());
        assertNotNull(site());
        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("{\"type\":\"construct\",\"parameters\":{\"timestamp\":\"1714536001000\""));
        // ready after its 600 s build, on the dropped tile (row 50, column 32 in map version 2)
        assertTrue(sent, sent.contains("\"finish_time\":\"2024-05-01 12:10:01\",\"world_object_model_id\":\"productionbuilding-01\","
                + "\"world_id\":\"u1-farm\",\"user_id\":\"u1\",\"sub_class\":\"production_building\",\"x\":\"1000050\",\"y\":\"1000032\""));
    }

    @Test
    public void withoutTheCoinsNothingIsBuilt() {
        // 49 coins are too few for the bakery. The drop must leave the money, the world and the
        // server queue exactly as they were.
        player.setMoney(49);
        buyBakery();
        assertEquals(49, player.getMoney());
        assertNull(site());
        assertFalse(WorldGame.sentActions(game, server).contains("\"type\":\"construct\""));
    }
}
