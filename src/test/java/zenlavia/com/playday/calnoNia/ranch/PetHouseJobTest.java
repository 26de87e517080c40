package zenlavia.com.playday.calnoNia.ranch;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenlavia.com.playday.calnoNia.WorldGame;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Pet;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.ServerStandIn;
import zenlavia.com.playday.service.GameSystemDataHolder;
import zenlavia.com.playday.service.PlayerInformationHolder;

/** Put dog food in the dog house; the dog goes home, eats, sleeps, and a tap collects its exp. */
public class PetHouseJobTest {
    private ServerStandIn server;
    private FarmGame game;
    private GameSystemDataHolder holder;
    private PlayerInformationHolder player;
    private PetHouse house;
    private Pet dog;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        // the dog's last sleep ended at 11:00 (GMT+8); it is hungry
        game = WorldGame.start(server, WorldGame.object("ranch_building", "d1", "ranchbuilding-06", 36, 30, ""),
                WorldGame.object("experience_producer", "p1", "experienceproducer-01", 0, 0, ",\"home_id\":\"d1\",\"have_feed\":0,"
                        + "\"is_fed\":0,\"productions\":{\"p1a\":{\"item_id\":\"exp\",\"production_id\":\"p1a\",\"finish_time\":1714532400000}}"));
        holder = game.getGameSystemDataHolder();
        player = holder.getPlayerInformationHolder();
        // The world holds one house and one pet linked to it by home_id, so the first house and
        // its first pet are the ones under test.
        house = player.getPetHouseList().getFirst();
        dog = house.getPets()[0];
        // Exactly one dog food, so the check after feeding can expect the count to drop to 0.
        player.addItemAmount("rawproduct-03", 1, false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void feed() {
        // Down then up at the same point acts as a tap, and the drop below needs the panel that
        // tap opens.
        house.handleTouchDown(0, 0);
        house.handleTouchUp(0, 0); // opens the food panel
        holder.setDragItem(WorldGame.tool(holder.getWorldInforHolder().getDogHouseToolList(), "rawproduct-03"));
        house.handleInteraction(0, 0);
    }

    private void tapDog() {
        dog.handleTouchDown(0, 0);
        dog.handleTouchUp(0, 0);
    }

    @Test
    public void aFedDogSleepsAndATapCollectsItsExp() {
        feed();
        assertEquals(0, player.getItemAmount("rawproduct-03"));
        assertTrue(dog.hasFood());

        // 3000 steps of 0.1 s give the dog 300 s of frame time to reach the house, eat and sleep.
        for (int i = 0; i < 3000; i++) dog.update(0.1f); // walks home, eats, falls asleep
        tapDog();

        String sent = WorldGame.sentActions(game, server);
        assertTrue(sent, sent.contains("\"type\":\"drop-feed\""));
        assertTrue(sent, sent.contains("\"type\":\"feed\""));
        assertTrue(sent, sent.contains("{\"type\":\"harvest\",\"parameters\":{\"timestamp\":\"1714536001000\",\"production_id\":\"p1a\","
                + "\"world_object_id\":\"p1\",\"item_id\":\"exp\""));
        assertTrue(sent, sent.contains("\"type\":\"produce\"")); // the next sleep is due in 6 hours

        // 6 hours on, unfed: it does not sleep, and a tap collects nothing
        FarmGame.gameSystemTime += 21600000L;
        for (int i = 0; i < 3000; i++) dog.update(0.1f);
        tapDog();
        // The harvest check here holds only if this second call does not report the first harvest
        // again.
        sent = WorldGame.sentActions(game, server);
        assertFalse(sent, sent.contains("\"type\":\"harvest\""));
    }

    @Test
    public void aHungryDogGivesNoExp() {
        // Nothing is fed in this test and setUp has is_fed 0, so the due production yields nothing
        // on the tap.
        for (int i = 0; i < 3000; i++) dog.update(0.1f);
        tapDog();
        assertFalse(WorldGame.sentActions(game, server).contains("\"type\":\"harvest\""));
    }
}
