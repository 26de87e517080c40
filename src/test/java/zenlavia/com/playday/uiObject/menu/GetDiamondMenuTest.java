/*
 * Tests buying diamonds. A farm is started with a level-10 player holding 7 diamonds, and the
 * game's iapUtil field is replaced by a proxy that records each product asked for. The test
 * collects the pack holders from the diamond menu's scroll list and taps the third one. It then
 * checks that exactly that pack's product was requested and that the balance is unchanged, since
 * the store never answers.
 */
package zenlavia.com.playday.uiObject.menu;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import zenlavia.com.playday.calnoNia.building.dataHolder.AbTestData;
import zenlavia.com.playday.calnoNia.building.dataHolder.UserData;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.RulesFarm;
import zenlavia.com.playday.platformAPI.IAPUtil;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UiFarm;
import zenlavia.com.playday.uiObject.UiObject;

/** Buying diamonds: a tapped pack asks the store for its own product, and nothing is paid yet. */
public class GetDiamondMenuTest {

    @Test
    public void tappedPackAsksTheStoreForItsProduct() throws Exception {
        RulesFarm game = UiFarm.start(new HashMap<>());
        UserData own = new UserData();
        own.user_id = "u1";
        own.user_level = 10;
        own.premium_coin = 7;
        PlayerInformationHolder player = game.getGameSystemDataHolder().getPlayerInformationHolder();
        player.setupPlayerData(PlayerInformationHolder.OWN, own);
        player.setAbTestData(new AbTestData());
        // the store as the platform hands it over, noting each purchase asked for
        List<String> asked = new ArrayList<>();
        // iapUtil is a private field of FarmGame, so it is set by reflection.
        Field iap = FarmGame.class.getDeclaredField("iapUtil");
        iap.setAccessible(true);
        // The proxy records the first argument of initiatePurchaseRequest. It returns false for
        // methods returning boolean and null for every other method.
        iap.set(game, Proxy.newProxyInstance(IAPUtil.class.getClassLoader(), new Class<?>[] {IAPUtil.class},
                (p, m, a) -> {
                    if (m.getName().equals("initiatePurchaseRequest")) asked.add((String) a[0]);
                    return m.getReturnType() == boolean.class ? false : null;
                }));

        List<TransUiObjectHolder> packs = new ArrayList<>();
        // Packs are collected from every ScrollPane whose actor is a Panel, keeping the panel's
        // order, so list positions match the menu's order.
        for (Actor actor : game.getUiCreater().getDiamondMenu().getChildren()) {
            if (actor instanceof ScrollPane && ((ScrollPane) actor).getActor() instanceof Panel) {
                for (UiObject o : ((Panel) ((ScrollPane) actor).getActor()).getSubUiObject()) {
                    if (o instanceof TransUiObjectHolder) packs.add((TransUiObjectHolder) o);
                }
            }
        }
        // At least six packs must exist so that index 2, the third pack, can be read.
        assertTrue(packs.size() >= 6);
        TransUiObjectHolder third = packs.get(2);
        third.handleTouchDown(0, 0);
        third.handleTouchUp(0, 0);

        // Exactly one request was made, and it names the third pack's product.
        assertEquals(List.of("farm_com_playdaygames_premium_coin_c"), asked);
        // the store has not answered: no diamonds yet
        assertEquals(7, player.getDiamondNum());
    }
}
