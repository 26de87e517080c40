/*
 * Saves a world's objects and the world creator's named object references so a world can be
 * rebuilt from them. bufferWorld replaces any earlier snapshot: it keeps every object except
 * obstacles that report they are not removable, then stores each reference from the creator.
 * resetObjects puts the buffered objects back into another creator's world, re-registers farm
 * slots, beehive trees, machines, ranches, pet houses and nectar with the player information
 * holder, and returns the references to that creator. bufferWorld must run before resetObjects,
 * because resetObjects calls a method on the stored trunk. clearBuffer empties the snapshot.
 */
package zenlavia.com.playday.tool;

import java.util.LinkedList;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.Obstacle.ObstacleThing;
import zenlavia.com.playday.calnoNia.WorldCreater;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.AchievementCenter;
import zenlavia.com.playday.calnoNia.building.AdTicket;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.DiamondMine;
import zenlavia.com.playday.calnoNia.building.GiftCardStand;
import zenlavia.com.playday.calnoNia.building.Mine;
import zenlavia.com.playday.calnoNia.building.MissionBoard;
import zenlavia.com.playday.calnoNia.building.NewspaperBox;
import zenlavia.com.playday.calnoNia.building.Pier;
import zenlavia.com.playday.calnoNia.building.RoadSideShop;
import zenlavia.com.playday.calnoNia.building.TomTray;
import zenlavia.com.playday.calnoNia.building.TrainStation;
import zenlavia.com.playday.calnoNia.building.dataHolder.MasteryData;
import zenlavia.com.playday.calnoNia.character.npc.Wricker;
import zenlavia.com.playday.calnoNia.character.vehicle.Trunk;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.calnoNia.plant.Nectar;
import zenlavia.com.playday.calnoNia.ranch.PetHouse;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.uiObject.item.ProductItem;

public class WorldObjectBufferTool {

    /**
     * Kept in world list order, and resetObjects adds the objects back in that same order.
     */
    private LinkedList<WorldObject> ObjectBuffer;

    private LinkedList<ProductItem> productItemBuffer;

    /**
     * The references below are read from the creator in bufferWorld and passed back to a creator
     * in resetObjects; only the trunk is changed on the way, by being marked finished.
     */
    private Trunk trunkRef;

    private MissionBoard missionBoardRef;

    private Wricker wrickerRef;

    private RoadSideShop roadSideShopRef;

    private NewspaperBox newspaperBoxRef;

    private GiftCardStand giftCardStandRef;

    private AchievementCenter achievementCenterRef;

    private TrainStation trainStationRef;

    private Mine nonOpenMineRef;

    private Pier nonOpenPierRef;

    private TomTray tomTrayRef;

    private AdTicket adTicket;

    private DiamondMine nonOpenDiamondMineRef;

    private FarmGame game;

    public WorldObjectBufferTool(FarmGame game) {

        this.game = game;

        ObjectBuffer = new LinkedList<WorldObject>();
        productItemBuffer = new LinkedList<ProductItem>();
    }

    public void bufferWorld(WorldCreater worldCreater) {

        // Clearing first makes each call replace the previous snapshot instead of appending to it.
        ObjectBuffer.clear();

        productItemBuffer.clear();

        for (WorldObject object : worldCreater.getWorld().getWorldObjectList()) {

            // Only removeable obstacles are buffered
            if (object instanceof ObstacleThing) {

                if (((ObstacleThing) object).removeable()) {

                    ObjectBuffer.add(object);
                }

            } else {

                // Any object that is not an ObstacleThing is buffered, whatever its type.
                ObjectBuffer.add(object);
            }
        }

        // Each value is stored exactly as the creator's getter returns it, so a null here is
        // handed back as null by resetObjects, except for the trunk, which must not be null.
        trunkRef = worldCreater.getTrunk();
        missionBoardRef = worldCreater.getMissionBoard();
        wrickerRef = worldCreater.getWricker();
        roadSideShopRef = worldCreater.getRoadSideShop();
        newspaperBoxRef = worldCreater.getNewspaperBox();
        giftCardStandRef = worldCreater.getGiftCardStand();
        achievementCenterRef = worldCreater.getAchievementCenter();
        trainStationRef = worldCreater.getTrainStation();
        nonOpenMineRef = worldCreater.getNonOpenMine();
        nonOpenPierRef = worldCreater.getNonOpenPier();
        tomTrayRef = worldCreater.getTomTray();
        adTicket = worldCreater.getAdTicket();
        nonOpenDiamondMineRef = worldCreater.getNonOpenDiamondMine();
    }

    public void clearBuffer() {

        ObjectBuffer.clear();

        productItemBuffer.clear();

        // After this, resetObjects needs a fresh bufferWorld call, since calling setFinishTask on
        // a null trunkRef throws a NullPointerException.
        trunkRef = null;
        missionBoardRef = null;
        wrickerRef = null;
        roadSideShopRef = null;
        newspaperBoxRef = null;
        giftCardStandRef = null;
        achievementCenterRef = null;
        trainStationRef = null;
        nonOpenMineRef = null;
        nonOpenPierRef = null;
        tomTrayRef = null;
        adTicket = null;
        nonOpenDiamondMineRef = null;
    }

    public void resetObjects(WorldCreater worldCreater) {

        // Fetched once outside the loop and used to restore each machine's appearance level, keyed
        // by its world object model id.
        Map<String, MasteryData> masteryDataMap = game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData();

        for (WorldObject object : ObjectBuffer) {

            // Buildings and obstacles mark their grid space again from their base size and their
            // pivot row and column, then recompute their graphic location, before they are added
            // to the world.
            if (object instanceof Building || object instanceof ObstacleThing) {
                game.getObjectSetupHelper().setSpace(object, object.getBaseSize(),
                        object.getPrivotRowAndColumn()[0], object.getPrivotRowAndColumn()[1]);

                object.resetGraphicLocation();
            }

            // Only the first matching branch runs, so an object that passes several of these tests
            // is registered by the earliest one only.
            if (object instanceof FarmSlot) {

                game.getGameSystemDataHolder().getPlayerInformationHolder().addFarmSlot((FarmSlot) object);

            } else if (object.getClass() == BeehiveTree.class) {

                // The BeehiveTree and Nectar branches compare the exact class, so subclasses of
                // those types are not registered by them.
                game.getGameSystemDataHolder().getPlayerInformationHolder().addBeehiveTree((BeehiveTree) object);

                ((BeehiveTree) object).resetSpine();

            } else if (object instanceof Machine) {

                game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((Machine) object);

                MasteryData masteryData = masteryDataMap.get(((Machine) object).get_world_object_model_id());

                // A machine with no mastery entry for its model id keeps its current appearance
                // level.
                if (masteryData != null) {

                    ((Machine) object).setAppearanceLevel(masteryData.getLevel());
                }

            } else if (object instanceof Ranch) {

                game.getGameSystemDataHolder().getPlayerInformationHolder().addRanch((Ranch) object);

            } else if (object instanceof PetHouse) {

                game.getGameSystemDataHolder().getPlayerInformationHolder().addPetHouse((PetHouse) object);

            } else if (object.getClass() == Nectar.class) {

                game.getGameSystemDataHolder().getPlayerInformationHolder().addNectar((Nectar) object);
            }

            // Every buffered object is added to the world, whether or not a branch above
            // registered it.
            worldCreater.getWorld().addObject(object, false);
        }

        // The trunk is marked finished before it is given back to the creator; the other
        // references are set back unchanged.
        trunkRef.setFinishTask();
        worldCreater.setTrunk(trunkRef);
        worldCreater.setMissionBoard(missionBoardRef);
        worldCreater.setWricker(wrickerRef);
        worldCreater.setRoadSideShop(roadSideShopRef);
        worldCreater.setNewspaperBox(newspaperBoxRef);
        worldCreater.setGiftCardStand(giftCardStandRef);
        worldCreater.setAchievementCenter(achievementCenterRef);
        worldCreater.setTrainStation(trainStationRef);
        worldCreater.setNonOpenMine(nonOpenMineRef);
        worldCreater.setNonOpenPier(nonOpenPierRef);
        worldCreater.setTomTray(tomTrayRef);
        worldCreater.setAdTicket(adTicket);
        worldCreater.setNonOpenDiamondMine(nonOpenDiamondMineRef);
    }
}
