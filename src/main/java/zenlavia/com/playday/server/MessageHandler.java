/*
 * Turns raw JSON server responses into game state. Each set* or handle* method parses a response
 * under this object's monitor, reads its status from state.code through handleAPIResponse, and
 * caches the needed JSON sub-objects in fields; the matching create* method later builds world
 * objects, data holders and settings from that cache and often clears the field, so each payload
 * is consumed once. setGameParameter has to run before setCombinedData, setPlayerData,
 * createWorldStaticData and createPlayerData, because all of them read gameParameter. Action
 * results are queued in actionResponses under actionResponseLock and drained by update about once
 * per second.
 */
package zenlavia.com.playday.server;

import com.badlogic.gdx.Gdx;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.badlogic.gdx.utils.Array;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import zenlavia.com.playday.ext.SparseIntArray;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameManager;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.World;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.DiamondMine;
import zenlavia.com.playday.calnoNia.building.GiftBox;
import zenlavia.com.playday.calnoNia.building.Mine;
import zenlavia.com.playday.calnoNia.building.Pier;
import zenlavia.com.playday.calnoNia.building.SpecialGiftBox;
import zenlavia.com.playday.calnoNia.building.StorageThing;
import zenlavia.com.playday.calnoNia.building.dataHolder.AbTestData;
import zenlavia.com.playday.calnoNia.building.dataHolder.Achievement;
import zenlavia.com.playday.calnoNia.building.dataHolder.AdParameter;
import zenlavia.com.playday.calnoNia.building.dataHolder.DailyStoreItemData;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.calnoNia.building.dataHolder.GameParameter;
import zenlavia.com.playday.calnoNia.building.dataHolder.GemmineRandomData;
import zenlavia.com.playday.calnoNia.building.dataHolder.HeadLine;
import zenlavia.com.playday.calnoNia.building.dataHolder.HelpRequestData;
import zenlavia.com.playday.calnoNia.building.dataHolder.LetterData;
import zenlavia.com.playday.calnoNia.building.dataHolder.MasteryData;
import zenlavia.com.playday.calnoNia.building.dataHolder.Mission;
import zenlavia.com.playday.calnoNia.building.dataHolder.MissionFactory;
import zenlavia.com.playday.calnoNia.building.dataHolder.MysteryPackage;
import zenlavia.com.playday.calnoNia.building.dataHolder.News;
import zenlavia.com.playday.calnoNia.building.dataHolder.NpcRequest;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.calnoNia.building.dataHolder.RankDataHolder;
import zenlavia.com.playday.calnoNia.building.dataHolder.RequestFactory;
import zenlavia.com.playday.calnoNia.building.dataHolder.SaleOrder;
import zenlavia.com.playday.calnoNia.building.dataHolder.ServerResponse;
import zenlavia.com.playday.calnoNia.building.dataHolder.SubAchievement;
import zenlavia.com.playday.calnoNia.building.dataHolder.TempItem;
import zenlavia.com.playday.calnoNia.building.dataHolder.TicketCost;
import zenlavia.com.playday.calnoNia.building.dataHolder.TrainMission;
import zenlavia.com.playday.calnoNia.building.dataHolder.UserData;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Bear;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Cat;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Deer;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Dog;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Donkey;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Horse;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Pet;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Rabbit;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Bee;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Chicken;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Goat;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.MilkCow;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Pig;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.RanchAnimal;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Sheep;
import zenlavia.com.playday.calnoNia.decoration.Decorator;
import zenlavia.com.playday.calnoNia.machine.BasicMachine;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.calnoNia.plant.FruitTree;
import zenlavia.com.playday.calnoNia.ranch.PetHouse;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.mqtt.MQTTManager;
import zenlavia.com.playday.server.communcationObject.worldItem.Crop;
import zenlavia.com.playday.server.communcationObject.worldItem.Feed;
import zenlavia.com.playday.server.communcationObject.worldItem.Fruit;
import zenlavia.com.playday.server.communcationObject.worldItem.Item;
import zenlavia.com.playday.server.communcationObject.worldItem.Part;
import zenlavia.com.playday.server.communcationObject.worldItem.Product;
import zenlavia.com.playday.server.communcationObject.worldItem.Production;
import zenlavia.com.playday.server.communcationObject.worldItem.Rawproduct;
import zenlavia.com.playday.server.communcationObject.worldItem.Supply;
import zenlavia.com.playday.server.communcationObject.worldObject.Decoration;
import zenlavia.com.playday.server.communcationObject.worldObject.DecorationModel;
import zenlavia.com.playday.server.communcationObject.worldObject.ExperienceProducer;
import zenlavia.com.playday.server.communcationObject.worldObject.ExperienceProducerModel;
import zenlavia.com.playday.server.communcationObject.worldObject.LevelSettingData;
import zenlavia.com.playday.server.communcationObject.worldObject.ObstacleModel;
import zenlavia.com.playday.server.communcationObject.worldObject.Plant;
import zenlavia.com.playday.server.communcationObject.worldObject.PlantModel;
import zenlavia.com.playday.server.communcationObject.worldObject.Producer;
import zenlavia.com.playday.server.communcationObject.worldObject.ProductProducerModel;
import zenlavia.com.playday.server.communcationObject.worldObject.ProductionBuilding;
import zenlavia.com.playday.server.communcationObject.worldObject.ProductionBuildingModel;
import zenlavia.com.playday.server.communcationObject.worldObject.RanchBuilding;
import zenlavia.com.playday.server.communcationObject.worldObject.RanchBuildingModel;
import zenlavia.com.playday.server.communcationObject.worldObject.StaticData;
import zenlavia.com.playday.server.communcationObject.worldObject.Storage;
import zenlavia.com.playday.server.communcationObject.worldObject.StorageModel;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.tool.AdverManager;
import zenlavia.com.playday.tool.DiscountManager;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tool.RewardController;
import zenlavia.com.playday.uiObject.menu.ShopMenu;

public class MessageHandler {
    /**
     * Codes compared with the value handleAPIResponse reads from state.code; GENERALERROR (99) is
     * also what the parsing methods return whenever a response cannot be read at all.
     */
    public static final int ERROR100 = 100;
    public static final int ERROR101 = 101;
    public static final int ERROR201 = 201;
    public static final int ERROR110 = 110;
    public static final int ERROR301 = 301;
    public static final int ERROR302 = 302;
    public static final int GENERALERROR = 99;

    public static final int ERROE404 = 404;
    public static final int ERROR401 = 401;
    public static final int ERROR402 = 402;
    public static final int ERROR403 = 403;
    public static final int ERROR405 = 405;
    public static final int ERROR406 = 406;
    public static final int ERROR407 = 407;
    public static final int ERROR408 = 408;
    public static final int ERROR409 = 409;
    public static final int ERROE410 = 410;
    public static final int ERROR411 = 411;
    public static final int ERROR412 = 412;

    /**
     * The value state.code holds for an accepted request; connectionStatus and code both start
     * from it, and several create* methods refuse to run unless code still equals it.
     */
    public static final int SUCCESS = 0;
    public static final int NETWORK_IN_AVAILABLE = 50;
    public static final int PAYMENT_SUCCESS = 200;

    // World types
    public static final int USER = 0;
    /**
     * isOwnWorld only tests worldType against USER, so FRIEND, NPC and FISH_POND all take the same
     * visited-world branches in the parsing code.
     */
    public static final int FRIEND = 1;
    public static final int NPC = 2;
    public static final int FISH_POND = 3;

    // Connection states
    public static final int INITIAL_STATE = 0;
    /**
     * Once connectionStatus is FAILED_STATE, setConnectionStatus ignores further updates; only
     * resetsetConnectionStatus moves it back, and it writes SUCCESS, which has the same value (0)
     * as INITIAL_STATE.
     */
    public static final int SUCCESS_STATE = 1;
    public static final int FAILED_STATE = 2;
    public static final int NEEDTOREGISTER_STATE = 3;

    /**
     * The local static-data cache keeps two files in this directory: staticDataInfoFile holds the
     * version token, and staticDataFile holds the static-data JSON itself;
     * isStaticDataVersionMatch, readStaticDataFromLocal and writeStaticDataInLocal are the only
     * readers and writers.
     */
    private static final String internalDir = "Android/data/com.farm";
    private static final String staticDataInfoFile = "fileList.txt";
    private static final String staticDataFile = "staticData.txt";
    private FarmGame game;
    private Gson gson;
    private JsonParser parser;
    /**
     * Scratch targets for Gson in createWorldObject; each one is overwritten by the next object of
     * its kind, so after a load it holds only the last one parsed.
     */
    private Producer producer;
    private ProductionBuilding productionBuilding;
    private RanchBuilding ranchBuilding;
    private Storage storage;
    private Plant plant;
    private Decoration decoration;
    private ExperienceProducer experienceProducer;
    // Game Data
    private JsonObject worldObjectDataJson;
    /**
     * Each field holds a JSON payload from a set* method until the matching create* method reads
     * it; createWorldObject, createNewsData, createMarketData and createCargoData set theirs back
     * to null afterwards, so a second call returns false until new data arrives.
     */
    private JsonObject advertisementDataJson;
    private JsonObject levelDataJson;
    private JsonObject friendMarketJson;
    private JsonObject machineExtraDataJson;
    private JsonObject marketDataJson;
    private JsonObject cargoDataJson;
    private JsonObject playerDataJson;
    private JsonObject worldStaticDataJson;
    private JsonObject facebookFriendsDataJson;
    private JsonObject guildDataJson;
    private JsonObject fishPondDataJson;
    private JsonObject fishPondStaticDataJson;
    /**
     * Filled by setGameParameter and replaced in setCombinedData by the static-data copy;
     * createWorldStaticData, createPlayerData and setPlayerData dereference it without a null
     * check.
     */
    private GameParameter gameParameter;
    private int connectionStatus = SUCCESS;
    /**
     * The status code stored by setConnectionStatus; createNewsData, createMarketData and
     * createCargoData only run while it equals SUCCESS.
     */
    private int code = SUCCESS;
    /**
     * Holds the msg of the last action response looked at by handleActionResponse; when a batch
     * stops early this is the msg of the failing entry.
     */
    private String errorMessage = "";
    private int worldType = USER;
    /**
     * Kept apart from worldType and only changed through setIsReallyOnOwnWorld; nothing in this
     * class reads it.
     */
    private boolean isReallyOnOwnWorld = true;
    /**
     * Handed out through getShareParser, with shareParserLock exposed next to it; this class never
     * locks shareParserLock itself, so any locking around the shared parser happens in the
     * callers.
     */
    private JsonParser shareParser;
    private JsonObject userDataJson;
    private Object shareParserLock = new Object();
    /**
     * Guards only actionResponses. Because it is not the instance monitor, update can drain the
     * queue while another thread holds this object's monitor for a long parse.
     */
    private Object actionResponseLock = new Object();
    private FacebookData tempFacebookData;
    /**
     * Set together by setCurrentPaymentData and passed unchanged to the payment helper when a
     * payment action response arrives.
     */
    private PaymentData currentPaymentData;
    private String purchaseData;
    private String dataSignature;
    /**
     * actionResponses is filled by addActionResponse and drained by update; saleResponses is
     * filled inside handleActionResponse, which holds the instance monitor, and is drained by
     * setSaleOrderIsFinish under the same monitor.
     */
    private LinkedList<ServerResponse> actionResponses;
    private LinkedList<ServerResponse> saleResponses;
    /**
     * Staging lists filled while the world-object array is parsed and attached to their homes once
     * the loop ends, so occupants can appear in the array before their buildings.
     */
    private LinkedList<RanchAnimal> animalList;
    private LinkedList<Pet> petList;
    private Array<BeehiveTree.Beehive> beehives;
    private Array<Bee> bees;
    /**
     * Registration time in milliseconds, parsed by setPlayerData from a GMT+08:00 timestamp; zero
     * until a user record has been parsed.
     */
    private long register_timestamp = 0;
    /**
     * Maps the prefix of a static-data key to the Gson target class; built once by setupClassMap
     * and read by createWorldStaticData.
     */
    private Map<String, Class<? extends StaticData>> classMap;
    // Timer and interval of handleActionResponse
    private float updateTimer = 0f;
    /**
     * update counts updateTimer down by the frame delta and drains the action queue each time it
     * drops below zero, then resets it to this one-second interval.
     */
    private float updateDuration = 1f;
    /**
     * Sized for three item ids; createWorldObject clears it and then fills it from cargo_items on
     * the player's own world only, and getCargoNextItemsBuffer returns this same array rather than
     * a copy.
     */
    private String[] cargoItemsBuffer = new String[3];
    /**
     * getStaticDataFromLocalDir becomes true only when the cached token matches and the cached
     * file could be read; setCombinedData then keeps that copy instead of the server's
     * static-data.
     */
    private boolean getStaticDataFromLocalDir = false;
    private boolean isClientCacheStaticDataEnable = false;

    /**
     * Everything built here is reused for the handler's lifetime; tempAbTestData starts as an
     * empty AbTestData and stays that way until setPlayerData parses the ab_test block.
     */
    public MessageHandler(FarmGame game) {
        this.currentPaymentData = null;
        this.game = game;
        this.gson = new Gson();
        parser = new JsonParser();
        shareParser = new JsonParser();
        tempFacebookData = new FacebookData();

        actionResponses = new LinkedList<ServerResponse>();
        saleResponses = new LinkedList<ServerResponse>();
        animalList = new LinkedList<RanchAnimal>();
        petList = new LinkedList<Pet>();

        beehives = new Array<>(4);
        bees = new Array<>(12);

        tempAbTestData = new AbTestData();
        setupClassMap();
        networkInitialSetting();
    }

    /**
     * Keys look like "prefix-rest", and only the text before the first '-' picks the class, e.g.
     * "crop-03" gives "crop" and Crop.class. Several prefixes share one class, such as ticket and
     * giftcard both mapping to Supply.
     */
    private void setupClassMap() {
        classMap = new HashMap<String, Class<? extends StaticData>>();
        classMap.put("obstacle", ObstacleModel.class);
        classMap.put("productionbuilding", ProductionBuildingModel.class);
        classMap.put("ranchbuilding", RanchBuildingModel.class);
        classMap.put("storage", StorageModel.class);
        classMap.put("productproducer", ProductProducerModel.class);
        classMap.put("experienceproducer", ExperienceProducerModel.class);

        classMap.put("crop", Crop.class);
        classMap.put("feed", Feed.class);
        classMap.put("product", Product.class);
        classMap.put("supply", Supply.class);
        classMap.put("rawproduct", Rawproduct.class);
        classMap.put("fruit", Fruit.class);
        classMap.put("parts", Part.class);
        classMap.put("decoration", DecorationModel.class);
        classMap.put("plant", PlantModel.class);
        classMap.put("expansionparts", Part.class);
        classMap.put("ticket", Supply.class);
        classMap.put("giftcard", Supply.class);
        classMap.put("fishingtool", Product.class);
        classMap.put("pondproductionbuilding", ProductionBuildingModel.class);

        classMap.put("nest", RanchBuildingModel.class);
        classMap.put("nestproducer", ProductProducerModel.class);
    }

    /**
     * Turns off HTTP keep-alive for the whole JVM; if the property cannot be set, the exception is
     * logged and start-up continues.
     */
    private void networkInitialSetting() {
        try {
            System.setProperty("http.keepAlive", "false");
        } catch (Exception exc) {
            GeneralTool.println("Network setting error : " + exc);
        }
    }


    /**
     * Places each staged animal into the first ranch whose world object id equals the animal's
     * home id. An animal with no matching ranch is dropped when the list is cleared, so the ranch
     * list must already hold that world's ranches.
     */
    private void setupAnimalHouse() {
        for (RanchAnimal animal : animalList) {
            for (Ranch ranch : game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList()) {
                if (animal.get_home_id().equals(ranch.get_world_object_id())) {
                    ranch.addAnimal(animal);
                    break;
                }
            }
        }

        animalList.clear();
    }


    /**
     * Same matching as setupAnimalHouse, but for pets and pet houses; pets with no matching house
     * are discarded with the list.
     */
    private void setPetHouse() {
        for (Pet pet : petList) {
            for (PetHouse petHouse : game.getGameSystemDataHolder().getPlayerInformationHolder().getPetHouseList()) {
                if (pet.get_home_id().equals(petHouse.get_world_object_id())) {
                    petHouse.addPet(pet);
                    break;
                }
            }
        }
        petList.clear();
    }

    /**
     * Gives every staged beehive to the first beehive tree and sets its level to the number of
     * beehives minus one, e.g. three nests give level 2, and none gives -1. Each bee goes to the
     * beehive whose id equals its home id. Both lists are cleared even when the player has no
     * tree.
     */
    private void setBeehiveTree() {
        LinkedList<BeehiveTree> beehiveTreeList = game.getGameSystemDataHolder().getPlayerInformationHolder().getBeehiveTreeList();
        if (beehiveTreeList.size() > 0) {
            // Only the first beehive tree gets the parsed beehives and bees
            for (BeehiveTree beehiveTree : beehiveTreeList) {
                int size = this.beehives.size;
                for (int i = 0; i < size; i++) {
                    beehiveTree.addBeehive(beehives.get(i));
                }
                // The level is set after all beehives are added, so the tree already holds them
                // when it is leveled.
                beehiveTree.setLevel(beehives.size - 1);
                size = this.beehives.size;
                for (int i = 0; i < size; i++) {

                    BeehiveTree.Beehive beehive = beehives.get(i);
                    // The bee loop is nested inside the beehive loop, so a bee whose home id
                    // matches no beehive is never attached.
                    int size2 = bees.size;
                    for (int j = 0; j < size2; j++) {
                        if (bees.get(j).getHomeId().equals(beehive.getWorldObjectId())) {
                            beehive.addBee(bees.get(j), true);
                        }
                    }
                }
                break;
            }

        }
        beehives.clear();
        bees.clear();

    }


    /**
     * Parse world information, such as Obstacle
     *
     * @param world
     * @param data
     * @return
     */
    private boolean creatWorldObstacle(World world, JsonObject data) {
        // GameSetting.obstacles is a shared static table that this method edits in place. From how
        // it is used here, column 0 selects the object, columns 2 and 3 give row and column, and
        // column 4 is set to 1 for present or -1 for destroyed.
        int[][] mapData = GameSetting.obstacles;
        // The own or friend expansion flags are chosen by world type and then overwritten in
        // place, so the chosen array reflects only this world's destructions after the call.
        boolean[] facilityFlag = game.getExpansionManager().getOwnExpansionSituation();
        if (!isOwnWorld())
            facilityFlag = game.getExpansionManager().getFriendExpansionSituation();


        WorldObject worldObject;

        // A missing table counts as success with nothing to place; missing world data makes the
        // caller treat the world as not available to visit.
        if (mapData == null) {
            return true;
        } else if (data == null) {
            return false;
        }
        GeneralTool.println("Obstacles : " + mapData.length);

        // Reset obstacles
        for (int i = 0, size = mapData.length; i < size; i++) {
            mapData[i][4] = 1;
        }

        // Reset expansion facility
        for (int i = 0, size = facilityFlag.length; i < size; i++) {
            facilityFlag[i] = false;
        }

        JsonObject propertyData = (JsonObject) data.get("data");
        JsonArray destructions = (JsonArray) propertyData.get("destructions");
        // Object ids below 900 index the obstacle table, and larger ids index the expansion flags
        // after subtracting 900, e.g. 905 sets facilityFlag[5] while 37 marks row 37 destroyed.
        for (JsonElement ele : destructions) {
            int objectId = ele.getAsJsonObject().get("object_id").getAsInt();
            if (objectId < 900) { // Obstacle
                mapData[objectId][4] = -1;
            } else {
                objectId -= 900;
                facilityFlag[objectId] = true;
            }
        }

        // The first 245 rows are shifted by the map-version offsets for non-user objects; rows
        // after them are placed at their stored cells unshifted.
        MapVersionControl mapVersionControl = game.getMapVersionControl();
        int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
        int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
        for (int i = 0; i < 245; i++) {
            if (mapData[i][4] != -1) {
                worldObject = game.getObjectSetupHelper().setupDeadTypeObject(mapData[i][0], mapData[i][2] + adjustR,
                        mapData[i][3] + adjustC, false, true, true);
                if (worldObject != null) {
                    worldObject.set_world_id(game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId());
                    // The row index becomes the world object id, e.g. row 12 becomes "12", which
                    // is the same number the server sends back as object_id in destructions.
                    worldObject.set_world_object_id("" + i);
                    world.addObject(worldObject, false);
                }
            }
        }

        // Rows from index 245 upward are placed only when the static map version is 2.
        if (MapVersionControl.mapVersion == 2) {
            for (int i = 245, size = mapData.length; i < size; i++) {
                if (mapData[i][4] != -1) {
                    worldObject = game.getObjectSetupHelper().setupDeadTypeObject(mapData[i][0], mapData[i][2],
                            mapData[i][3], false, true, true);
                    if (worldObject != null) {
                        worldObject.set_world_id(game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId());
                        worldObject.set_world_object_id("" + i);
                        world.addObject(worldObject, false);
                    }
                }
            }
        }

        return true;
    }


    /**
     * Parse StaticData
     *
     * @param data
     * @return
     */
    public boolean createWorldStaticData(Map<String, StaticData> data) {
        // Deserializes every entry of the static data's "data" object into the class chosen by its
        // key prefix and stores it under the full key. It then clears prices for shop entries
        // listed in ShopMenu and pushes gameParameter into the factories, send intervals, debug
        // flags and connection settings. Returns false only when no static data is cached.
        if (worldStaticDataJson == null) {
            return false;
        }

        Set<Map.Entry<String, JsonElement>> entries = null;
        String key = null;
        StaticData staticData = null;
        String className = null;
        entries = ((JsonObject) worldStaticDataJson.get("data")).entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {

            key = entry.getKey().toString();
            className = key.split("-")[0];
            // A prefix missing from classMap gets no class to target; the resulting value is put
            // under its key like any other.
            staticData = gson.fromJson(entry.getValue(), classMap.get(className));
            data.put(key, staticData);
        }

        // Period 1 items stay on sale only until timestamp 1643673600
        long serverTime = FarmGame.currentTimeMillis() / 1000;
        // A negative server time also clears group 1, because disableFlag needs the time to lie
        // between 0 and the cutoff.
        boolean disableFlag = (serverTime >= 0 && serverTime <= 1643673600);
        boolean clearPrice;
        for (int j = 0, arraySize = ShopMenu.periodIds.length; j < arraySize; j++) {
            // Every group except index 1 is always cleared; group 1 keeps its prices only while
            // disableFlag holds. For example, before the cutoff j=0 gives clearPrice true and j=1
            // gives false; after it, both give true.
            clearPrice = !disableFlag || j != 1;
            if (clearPrice) {
                for (int k = 0, arraySize2 = ShopMenu.periodIds[j].length; k < arraySize2; k++) {
                    staticData = data.get(ShopMenu.periodIds[j][k]);
                    // Ids missing from the map are skipped; a present entry must deserialize as
                    // DecorationModel, otherwise the cast throws ClassCastException and the method
                    // exits.
                    if (staticData != null) {
                        ((DecorationModel) staticData).initial_price = -1;
                        ((DecorationModel) staticData).price_increasement = 0;
                        ((DecorationModel) staticData).premium_coin = 0;
                        ((DecorationModel) staticData).exp = 0;
                    }
                }
            }
        }

        for (int i = 0; i < ShopMenu.ignoreIds.length; i++) {
            staticData = data.get(ShopMenu.ignoreIds[i]);
            if (staticData != null) {
                ((DecorationModel) staticData).initial_price = -1;
                ((DecorationModel) staticData).price_increasement = 0;
                ((DecorationModel) staticData).premium_coin = 0;
                ((DecorationModel) staticData).exp = 0;
            }

        }

        // These calls run outside any try, so a null gameParameter throws here and stops the
        // method before it returns.
        game.getMissionFactory().setGameParameter(gameParameter);
        game.getRequestFactory().setGameParameter(gameParameter);
        // The parameter values arrive as floats and are truncated toward zero, e.g. 2.9 becomes 2.
        game.getSendAndFetchManager().setSendGeneralActionDuration((int) gameParameter.ACTION_SEND_TIME.getAsFloat());
        game.getSendAndFetchManager().setSendTransitionActionDuration((int) gameParameter.TRANSITION_SEND_TIME.getAsFloat());

        GameSetting.isActionDebug = gameParameter.SWITCH_LOG_ACTION_DATA.getAsInt() == 1;
        GameSetting.isActionBatchDebug = gameParameter.SWITCH_LOG_BATCH_DATA.getAsInt() == 1;

        // Only the connection settings are guarded; a bad value there is logged, and the method
        // still returns true.
        try {
            SendAndFetchThread.setConnectionData((int) gameParameter.GLOBAL_API_TIMEOUT.getAsFloat(),
                    (int) gameParameter.ACTION_API_TIMEOUT.getAsFloat(),
                    (int) gameParameter.ACTION_API_RETRY_TIMEOUT.getAsFloat(),
                    (int) gameParameter.ACTION_RETRY_CAP.getAsFloat(),
                    (int) gameParameter.API_RETRY_CAP.getAsFloat()
            );
        } catch (Exception e) {
            GeneralTool.println("Parameter error : " + e);
        }
        return true;

    }

    /**
     * Each key of ticket_cost maps to an array of cost entries; they are added to a new TicketCost
     * in array order, and an existing holder entry with the same key is replaced.
     */
    public boolean createTicketCost(Map<String, TicketCost> costHolder) {
        if (worldStaticDataJson == null) {
            return false;
        }

        Set<Map.Entry<String, JsonElement>> entries = null;
        entries = ((JsonObject) worldStaticDataJson.get("ticket_cost")).entrySet();

        String key = null;
        TicketCost ticketCost = null;
        TicketCost.CostData data = null;
        for (Map.Entry<String, JsonElement> entry : entries) {

            key = entry.getKey().toString();
            ticketCost = new TicketCost();
            for (JsonElement ele : entry.getValue().getAsJsonArray()) {
                data = gson.fromJson(ele, TicketCost.CostData.class);
                ticketCost.addCost(data);
            }
            costHolder.put(key, ticketCost);
        }

        return true;
    }

    /**
     * Parse WorldObject
     *
     * @param world
     * @return
     */
    public boolean createWorldObject(World world) {
        // Builds buildings, animals and plants from the cached world JSON, then places the
        // obstacles; the world and mastery JSON are released only after the first step succeeds.
        // Returns the obstacle result, so the world counts as visitable only when both steps
        // finish.
        boolean isAvailableToVisit = false;
        if (createWorldObject(world, worldObjectDataJson)) {
            isAvailableToVisit = creatWorldObstacle(world, worldObjectDataJson);
            // After this, a second call finds no data and returns false until setCombinedData or a
            // visit setter caches a new world.
            worldObjectDataJson = null;
            machineExtraDataJson = null;
        }
        return isAvailableToVisit;
    }

    /**
     * Walks the world_object array and builds one object per entry by its sub_class; animals,
     * pets, beehives and bees are staged and attached afterwards. Missions, requests, cargo items
     * and the Tom menu timers are applied only on the player's own world. The method finishes by
     * placing a default diamond mine when the server sent none and the A/B switch allows it. Any
     * missing required key throws and aborts the rest of the load.
     */
    private boolean createWorldObject(World world, JsonObject data) {
        if (data == null) {
            return false;
        }


        JsonObject propertyData = data.get("data").getAsJsonObject();
        JsonArray worldObjectGroup = (JsonArray) propertyData.get("world_object");
        JsonElement worldObjectData = null;
        WorldObject worldObject;
        String subClass = null;
        int workerId = -1;
        // Four reused slots for a fruit tree's production ids; they are cleared before each plant
        // so ids from the previous tree cannot carry over.
        String[] productIids = new String[4];
        JsonObject ids;
        JsonObject specialMastery = null;
        boolean isOwn = isOwnWorld();
        // Visited worlds must include mastery_teir; if the key is absent, get returns null and the
        // getAsJsonObject call throws, ending the load.
        if (!isOwn) {
            specialMastery = propertyData.get("mastery_teir").getAsJsonObject();
        }

        // The diamond mine is always unlocked on the player's own world; on a visited world it
        // needs the A/B parameter gemmine_on to be 1, otherwise diamond-mine entries are skipped.
        boolean isDiamondMineUnloack = isOwn || game.getGameSystemDataHolder().getPlayerInformationHolder().getAbTestData().params.gemmine_on == 1;
        // Records whether the server sent a diamond mine, so the default one at the end is only
        // created when none came in.
        boolean hasDiamondMineReviveOnMap = false;
        for (JsonElement groupElement : worldObjectGroup) {
            JsonObject element = (JsonObject) groupElement;
            worldObjectData = element.get("sub_class");
            subClass = worldObjectData.getAsString();

            // Setup ProductionBuilding
            if (subClass.equals("production_building")) {
                worldObjectData = element.get("object");
                productionBuilding = gson.fromJson(worldObjectData, ProductionBuilding.class);
                // The graphic number is looked up once and passed to the int overload of
                // setupWorldObject, since the diamond-mine test needs it anyway.
                workerId = game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectGraphicNo(productionBuilding.world_object_model_id);
                if (workerId == GameSetting.DIAMOND_MINE && !isDiamondMineUnloack) {
                    continue;
                }
                worldObject = setupWorldObject(productionBuilding.world_id, workerId, productionBuilding.world_object_id, productionBuilding.x, productionBuilding.y, productionBuilding.rotated == 1);
                if (worldObject != null) {

                    ((Machine) worldObject).set_is_launched(productionBuilding.is_launched);
                    ((Machine) worldObject).set_capacity(productionBuilding.capacity);
                    // checkConstructionSite places the machine, either as a construction site or
                    // straight into the world, which is why production buildings have no
                    // world.addObject call of their own.
                    checkConstructionSite((Machine) worldObject, productionBuilding.is_launched, productionBuilding.finish_time, productionBuilding.x, productionBuilding.y);
                    ids = (JsonObject) worldObjectData;
                    ids = (JsonObject) ids.get("productions");

                    // Machines without a productions object keep whatever setupProduction state
                    // their constructor gives them.
                    if (ids != null) {
                        Set<Map.Entry<String, JsonElement>> entries = ids.entrySet();
                        for (Map.Entry<String, JsonElement> entry : entries) {

                            Production production = gson.fromJson(entry.getValue(), Production.class);

                            ((Machine) worldObject).setupProduction(production.item_id, production.production_id, production.finish_time, production.duration);
                            // Visited worlds only take the first production
                            if (!isOwn) {
                                break;
                            }
                        }

                    }

                    // remove empty machine mask
                    if (worldObject.getClass() == Mine.class) {
                        // Each opened mine, pier or diamond mine removes its placeholder from the
                        // world creator, so the unopened version and the real building are not
                        // both shown.
                        game.getWorldCreater().removeNonOpenMine();
                    } else if (worldObject.getClass() == Pier.class) {
                        game.getWorldCreater().removeNonOpenPier();
                    } else if (worldObject.getClass() == DiamondMine.class) {
                        game.getWorldCreater().removeNonOpenDiamondMine();
                        ((DiamondMine) worldObject).setHasConstructed(true);

                        DiamondMine diamondMine = (DiamondMine) worldObject;
                        // A diamond mine on the player's own world that has neither items in
                        // progress nor finished products gets one production started right away.
                        if (diamondMine.getCreationItemList().size() == 0 && diamondMine.getProductItemList().size() == 0 && isOwn) {
                            ((DiamondMine) worldObject).createAProduction(true);

                        }
                        ((DiamondMine) worldObject).updateCorrectAnimation();
                        hasDiamondMineReviveOnMap = true;
                    }

                    // Set Up Mastery Data
                    if (isOwn) {
                        // machineExtraDataJson is set by setCombinedData; the mastery map entry
                        // for this model must exist, since data2 is used without a null check. An
                        // entry with no mastery data gets appearance level 0.
                        JsonElement masteryData = machineExtraDataJson.get(productionBuilding.world_object_model_id);
                        if (masteryData != null) {
                            MasteryData data2 = game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData().get(productionBuilding.world_object_model_id);
                            data2.setLevel(masteryData.getAsJsonObject().get("tier").getAsInt());
                            data2.setProductionTime(masteryData.getAsJsonObject().get("production_timer").getAsLong());
                            ((Machine) worldObject).setAppearanceLevel(data2.getLevel());
                        } else {
                            ((Machine) worldObject).setAppearanceLevel(0);
                        }

                        // Setup quick help data
                        if (GameSetting.mqttEnable && (worldObject instanceof BasicMachine)) {
                            JsonObject machineStatus = worldObjectData.getAsJsonObject();
                            if (machineStatus.has("help_requests")) {
                                JsonArray requests = machineStatus.get("help_requests").getAsJsonArray();
                                if (requests.size() > 0) {
                                    HelpRequestData helpRequestData = createHelpRequestData(requests.get(0).getAsJsonObject());
                                    ((BasicMachine) worldObject).setHelpRequestData(helpRequestData, machineStatus.get("help_cooldown_completed").getAsLong());
                                }
                            }
                        }
                    } else if (specialMastery != null) {
                        // On visited worlds the appearance level comes straight from mastery_teir,
                        // and unknown models get level 0.
                        JsonElement level = specialMastery.get(productionBuilding.world_object_model_id);
                        if (level != null) {
                            ((Machine) worldObject).setAppearanceLevel(level.getAsInt());
                        } else {
                            ((Machine) worldObject).setAppearanceLevel(0);
                        }
                    }
                }

            }


            // Setup ranchBuilding
            else if (subClass.equals("ranch_building")) {
                worldObjectData = element.get("object");
                ranchBuilding = gson.fromJson(worldObjectData, RanchBuilding.class);
                // Ranch buildings are added directly to the world passed in, with no
                // construction-site check.
                worldObject = setupWorldObject(ranchBuilding.world_id, ranchBuilding.world_object_model_id, ranchBuilding.world_object_id, ranchBuilding.x, ranchBuilding.y, ranchBuilding.rotated == 1);
                if (worldObject != null) {
                    world.addObject((Building) worldObject, false);
                }
            }


            // Setup storage
            else if (subClass.equals("storage")) {
                worldObjectData = element.get("object");
                storage = gson.fromJson(worldObjectData, Storage.class);
                worldObject = setupWorldObject(storage.world_id, storage.world_object_model_id, storage.world_object_id, storage.x, storage.y, storage.rotated == 1);
                if (worldObject != null) {
                    ((StorageThing) worldObject).updateBuildingLevel(storage.capacity);
                    world.addObject((StorageThing) worldObject, false);
                    // Model storage-a fills capacity slot 1 and storage-b fills slot 0, and only
                    // on the player's own world; visitors' storages just show their level.
                    if (storage.world_object_model_id.equals("storage-a") && isOwn) {
                        game.getGameSystemDataHolder().getPlayerInformationHolder().setStoragesCapacity(1, storage.capacity);
                    } else if (storage.world_object_model_id.equals("storage-b") && isOwn) {
                        game.getGameSystemDataHolder().getPlayerInformationHolder().setStoragesCapacity(0, storage.capacity);
                    }
                }
            }


            // Setup decoration
            else if (subClass.equals("decoration")) {
                worldObjectData = element.get("object");
                decoration = gson.fromJson(worldObjectData, Decoration.class);
                // A decoration at x=0, y=0 is not placed on the map. On the player's own world its
                // id goes into the decorator storage for that model, and on a visited world it is
                // ignored.
                if (decoration.x == 0 && decoration.y == 0) {
                    if (isOwn) {
                        game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage()
                                .getDecoratorHolder(decoration.world_object_model_id,
                                        game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(decoration.world_object_model_id))
                                .addDecorator(decoration.world_object_id);
                    }
                } else {
                    worldObject = setupWorldObjectDecorator(decoration.world_id, decoration.world_object_model_id, decoration.world_object_id, decoration.x, decoration.y, decoration.rotated == 1);
                    if (worldObject != null) {
                        world.addObject((Decorator) worldObject, false);
                    }
                }
            }


            // Setup producer
            else if (subClass.equals("producer")) {
                worldObjectData = element.get("object");
                producer = gson.fromJson(worldObjectData, Producer.class);
                RanchAnimal animal = null;
                // Only producer models 01 to 05 create an animal; any other id leaves animal null,
                // so that entry and its productions are skipped.
                if (producer.world_object_model_id.equals("productproducer-01")) {
                    animal = new Chicken(game, 0, 0, null);
                } else if (producer.world_object_model_id.equals("productproducer-02")) {
                    animal = new MilkCow(game, 0, 0, null);
                } else if (producer.world_object_model_id.equals("productproducer-03")) {
                    animal = new Pig(game, 0, 0, null);
                } else if (producer.world_object_model_id.equals("productproducer-04")) {
                    animal = new Sheep(game, 0, 0, null);
                } else if (producer.world_object_model_id.equals("productproducer-05")) {
                    animal = new Goat(game, 0, 0, null);
                }

                if (animal != null) {
                    animal.set_home_id(producer.home_id);
                    animal.set_world_object_id(producer.world_object_id);
                    animal.set_world_id(producer.world_id);
                    animalList.add(animal);

                    ids = (JsonObject) worldObjectData;
                    ids = (JsonObject) ids.get("productions");

                    if (ids != null) {
                        Set<Map.Entry<String, JsonElement>> entries = ids.entrySet();
                        for (Map.Entry<String, JsonElement> entry : entries) {

                            Production production = gson.fromJson(entry.getValue(), Production.class);

                            // Animals take every production in the map, unlike pets, which take
                            // only the first.
                            animal.setupProduction(production.production_id, production.finish_time);
                        }

                    }
                }
            }

            // Set up ExperienceProducer
            else if (subClass.equals("experience_producer")) {
                worldObjectData = element.get("object");
                experienceProducer = gson.fromJson(worldObjectData, ExperienceProducer.class);
                Pet pet = null;
                workerId = game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectGraphicNo(experienceProducer.world_object_model_id);
                // Pets are chosen by graphic number; a number that no case lists creates no pet,
                // and the entry is skipped.
                switch (workerId) {
                    case GameSetting.CHARACTER_RETRIEVER:
                    case GameSetting.CHARACTER_PINSCHER:
                    case GameSetting.CHARACTER_HOUND:
                        pet = new Dog(game, experienceProducer.x, experienceProducer.y, experienceProducer.world_object_model_id, workerId);
                        break;
                    case GameSetting.CHARACTER_TABBYCAT:
                    case GameSetting.CHARACTER_CALICOCAT:
                    case GameSetting.CHARACTER_TUXEDOCAT:
                        pet = new Cat(game, experienceProducer.x, experienceProducer.y, experienceProducer.world_object_model_id, workerId);
                        break;
                    case GameSetting.CHARACTER_BAYHORSE:
                    case GameSetting.CHARACTER_PALOMINO:
                    case GameSetting.CHARACTER_PINTOHORSE:
                    case GameSetting.CHARACTER_ANDALUSIAN:
                    case GameSetting.CHAR_HORSE_FIVE:
                        pet = new Horse(game, experienceProducer.x, experienceProducer.y, experienceProducer.world_object_model_id, workerId);
                        break;
                    case GameSetting.CHARACTER_BROWNBUNNY:
                    case GameSetting.CHARACTER_FLUFFYBUNNY:
                    case GameSetting.CHAR_RABBIT_THREE:
                        pet = new Rabbit(game, experienceProducer.x, experienceProducer.y, experienceProducer.world_object_model_id, workerId);
                        break;
                    case GameSetting.CHARACTER_PROVENCEDONKEY:
                    case GameSetting.CHARACTER_ANATOLIANDONKEY:
                    case GameSetting.CHARACTER_ANDALUSIANDONKEY:
                        pet = new Donkey(game, experienceProducer.x, experienceProducer.y, experienceProducer.world_object_model_id, workerId);
                        break;
                    case GameSetting.CHAR_BEAR_ONE:
                    case GameSetting.CHAR_BEAR_TWO:
                    case GameSetting.CHAR_BEAR_THREE:
                        pet = new Bear(game, experienceProducer.x, experienceProducer.y, experienceProducer.world_object_model_id, workerId);
                        break;
                    case GameSetting.CHAR_DEER_ONE:
                    case GameSetting.CHAR_DEER_TWO:
                    case GameSetting.CHAR_DEER_THREE:
                        pet = new Deer(game, experienceProducer.x, experienceProducer.y, experienceProducer.world_object_model_id, workerId);
                        break;

                }

                if (pet != null) {
                    pet.set_home_id(experienceProducer.home_id);
                    pet.set_world_object_id(experienceProducer.world_object_id);
                    pet.set_world_id(experienceProducer.world_id);
                    pet.setHasFood(experienceProducer.have_feed == 1);
                    pet.setHasFed(experienceProducer.is_fed == 1);
                    petList.add(pet);
                    // A pet is added to the world at once and is also staged, so setPetHouse can
                    // attach it to its house after the loop.
                    world.addObject(pet, false);

                    ids = (JsonObject) worldObjectData;
                    ids = (JsonObject) ids.get("productions");

                    if (ids != null) {
                        Set<Map.Entry<String, JsonElement>> entries = ids.entrySet();
                        for (Map.Entry<String, JsonElement> entry : entries) {

                            Production production = gson.fromJson(entry.getValue(), Production.class);

                            pet.setupProduction(production.production_id, production.finish_time);
                            // Only the first production is applied to a pet.
                            break;
                        }

                    }
                }
            }

            // Set up beehive
            else if (subClass.equals("nest")) {
                // A nest carries only its id and capacity, which becomes the beehive's honey
                // amount; the beehive is attached to a tree by setBeehiveTree.
                JsonObject nestData = element.get("object").getAsJsonObject();
                String wid = nestData.get("world_object_id").getAsString();
                int honey = nestData.get("capacity").getAsInt();
                BeehiveTree.Beehive beehive = new BeehiveTree.Beehive(game);
                beehive.setWorldObjectId(wid);
                beehive.setHoney(honey);
                beehives.add(beehive);
            }

            // Setup bee
            else if (subClass.equals("nest_producer")) {
                JsonObject beeData = element.get("object").getAsJsonObject();
                String wid = beeData.get("world_object_id").getAsString();
                String homeId = beeData.get("home_id").getAsString();
                long timestamp = beeData.get("last_action_timestamp").getAsLong();
                Bee bee = new Bee(game);
                bee.set_world_object_id(wid);
                bee.setHomeId(homeId);
                bee.setLastTranslationTime(timestamp);
                bees.add(bee);
                // Bees go into the world held by the world creator rather than the world passed
                // in, so both must be the same for bees to show on the loaded map.
                game.getWorldCreater().getWorld().addObject(bee, false);

            }


            // Setup Plants
            else if (subClass.equals("plant")) {
                worldObjectData = element.get("object");
                plant = gson.fromJson(worldObjectData, Plant.class);
                // setupPlant skips flip and space setup; they are done at the end of this branch,
                // after the tree has handled its plant data.
                worldObject = setupPlant(plant.world_id, plant.world_object_model_id, plant.world_object_id, plant.x, plant.y);
                if (worldObject != null) {
                    FruitTree tree = (FruitTree) worldObject;
                    tree.handlePlantData(plant);
                    // Capacity is capped at 4 and then lowered by 2 for the growing case, e.g. 4
                    // gives 2 and 3 gives 1.
                    if (plant.capacity > 4)
                        plant.capacity = 4;
                    int capacity = plant.capacity - 2;
                    for (int i = 0; i < 4; i++) {
                        productIids[i] = null;
                    }

                    JsonElement fruits = ((JsonObject) worldObjectData).get("productions");
                    boolean hasMoreThanFourProducts = false;
                    long finishTime = 0L;
                    if (fruits != null) {
                        Set<Map.Entry<String, JsonElement>> entries = ((JsonObject) fruits).entrySet();
                        int index = 0;
                        for (Map.Entry<String, JsonElement> entry : entries) {

                            // At most four production ids fit; a fifth entry stops the loop and
                            // sends the whole productions JSON as error report 96 under
                            // "tree_data".
                            if (index >= 4) {
                                hasMoreThanFourProducts = true;
                                break;
                            }
                            Production production = gson.fromJson(entry.getValue(), Production.class);

                            productIids[index++] = production.production_id;

                            // finishTime keeps the value from the last production read, so with
                            // several productions the last map entry decides it.
                            finishTime = production.finish_time;
                        }
                    }

                    if (hasMoreThanFourProducts) {
                        try {
                            String treeData = gson.toJson(fruits);
                            game.getActionHandler().insertReportErrorAction(96, treeData, "tree_data");
                        } catch (Exception exc) {

                        }

                    }

                    // A non-zero finishTime means the tree still has production ids; a marked tree
                    // is then forced to capacity 3, and the others use the capped value minus 2.
                    if (finishTime != 0) {
                        capacity = plant.marked != 0 ? 3 : capacity;
                        tree.setupFruitTree(capacity, productIids, finishTime, plant.marked == 1);
                    } else {
                        // No production and no helper: capacity 3, and a marked tree is listed as
                        // a dead marked plant, in the own or the visited list depending on the
                        // world.
                        if (plant.helper_id.equals("")) {
                            capacity = 3;
                            if (plant.marked == 1) {
                                if (isOwn) {
                                    game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnDeadMarkedPlant(tree);
                                } else {
                                    game.getGameSystemDataHolder().getPlayerInformationHolder().addDeadMarkedPlant(tree);
                                }
                            }

                        } else if (plant.revived == 1) {
                            capacity = 4;
                        } else {
                            capacity = 3;
                            if (isOwn) {
                                tree.setHelperData(plant.helper_id, plant.helper_facebook_id);
                            } else {
                                tree.setIsHelped(true);
                            }
                        }


                        tree.setupFruitTree(capacity, null, finishTime, plant.marked == 1);
                    }

                    // On the player's own world a tree with a helper records the card as sent
                    // unless helper_facebook_id holds the literal "sent".
                    if (isOwn && !plant.helper_id.equals("")) {
                        if (!plant.helper_facebook_id.equals("sent")) {
                            tree.setIsCardSentTrue(plant.helper_id, plant.helper_facebook_id);
                        }
                    }
                    tree.setFlip(plant.rotated == 1, false);
                    tree.setupSpace();
                    world.addObject(tree, false);
                }
            }
        } // end for
        // The staged occupants are attached only after the loop, because their homes may come
        // later in the array than they do.
        setupAnimalHouse();
        setPetHouse();
        setBeehiveTree();

        if (isOwn) {
            // Set Up Mastery Data for pond machine
            String[] pondMachineId = new String[]{"pondproductionbuilding-01", "pondproductionbuilding-02"};
            for (int i = 0; i < pondMachineId.length; i++) {
                JsonElement masteryData = machineExtraDataJson.get(pondMachineId[i]);
                if (masteryData != null) {
                    MasteryData data2 = game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData().get(pondMachineId[i]);
                    data2.setLevel(masteryData.getAsJsonObject().get("tier").getAsInt());
                    data2.setProductionTime(masteryData.getAsJsonObject().get("production_timer").getAsLong());
                }
            }

        }

        // Setup market data
        JsonObject marketData = (JsonObject) propertyData.get("market");
        if (marketData != null) {
            game.getGameSystemDataHolder().getPlayerInformationHolder().set_friend_market_id(marketData.get("market_id").getAsString());
        }

        // Setup Missions
        TempItem[] items = new TempItem[5];
        JsonObject missionData = (JsonObject) propertyData.get("missions");
        if (missionData != null && isOwn) {
            Mission[] missions = game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissions();
            long[] times = game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissionSlotReuseTime();
            // All nine trunk mission slots and their reuse times are cleared before the server's
            // missions are applied by position.
            for (int i = 0; i < 9; i++) {
                missions[i] = null;
                times[i] = 0;
            }

            JsonObject itemData = null;
            for (Map.Entry<String, JsonElement> entry : missionData.entrySet()) {
                itemData = entry.getValue().getAsJsonObject();
                int offect = 0;
                for (JsonElement itemElement : itemData.get("items").getAsJsonArray()) {
                    JsonObject item = (JsonObject) itemElement;
                    items[offect] = new TempItem();
                    items[offect].setId(item.get("item_id").getAsString());
                    items[offect].setQuantity(item.get("quantity").getAsInt());
                    items[offect].setCoin(item.get("reward_coin").getAsFloat());
                    items[offect++].setExp(item.get("reward_exp").getAsFloat());
                }

                game.getMissionGenerator().setMission(itemData.get("mission_id").getAsString(), itemData.get("mission_holder_model_id").getAsString(), itemData.get("reward_coin").getAsInt(), itemData.get("reward_exp").getAsInt(), itemData.get("reward_ticket").getAsString(), itemData.get("position").getAsInt(), offect, items, itemData.get("trash_end_timestamp").getAsLong(), itemData.get("level_when_create").getAsInt());
            }
        }

        // Train missions are reset before the cargos are applied, so the slots hold only this
        // response's cargos.
        if (isOwn) {
            game.getGameSystemDataHolder().getPlayerInformationHolder().resetTrainMissions();
        } else {
            game.getGameSystemDataHolder().getPlayerInformationHolder().resetFriendTrainMissions();
        }

        // Setup cargo info
        ids = (JsonObject) propertyData.get("cargos");
        if (ids != null) {
            int trainMissionIndex = 0;
            Set<Map.Entry<String, JsonElement>> entries = ids.entrySet();
            for (Map.Entry<String, JsonElement> entry : entries) {
                TrainMission trainMission = gson.fromJson(entry.getValue().getAsJsonObject(), TrainMission.class);
                if (isOwn) {
                    game.getMissionGenerator().setTrainMission(trainMission, trainMissionIndex++);
                } else {
                    game.getMissionGenerator().setFriendTrainMission(trainMission, trainMissionIndex++);
                }
            }
            if (trainMissionIndex > 0 && game.getWorldCreater().getTrainStation() != null && isOwn) {
                game.getWorldCreater().getTrainStation().setTrainAtStation();
            } else if (trainMissionIndex > 0 && game.getWorldCreater().getFriendTrainStation() != null) {
                game.getWorldCreater().getFriendTrainStation().setTrainAtStation();
            }
        }

        // Setup cargo items
        if (isOwn) {
            // The buffer is cleared first so fewer than three items leave trailing nulls rather
            // than old ids.
            for (int i = 0; i < 3; i++) {
                cargoItemsBuffer[i] = null;
            }
            int index = 0;
            for (JsonElement cargoItem : propertyData.get("cargo_items").getAsJsonArray()) {
                cargoItemsBuffer[index++] = cargoItem.getAsString();
            }
        }

        // Setup request
        JsonObject requestData = (JsonObject) propertyData.get("requests");
        // Requests are applied only on the player's own world; the three NPC slots and the
        // compensation list are emptied first.
        if (requestData != null && isOwn) {
            NpcRequest[] requests = game.getGameSystemDataHolder().getPlayerInformationHolder().getRequests();
            NpcRequest request = null;
            Array<NpcRequest> compensationRequests = game.getGameSystemDataHolder().getPlayerInformationHolder().getCompensationRequests();
            compensationRequests.clear();

            for (int i = 0; i < 3; i++) {
                requests[i] = null;
            }

            MapVersionControl mapVersionControl = game.getMapVersionControl();
            int nonUserWorldObjectAdjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
            int nonUserWorldObjectAdjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
            for (Map.Entry<String, JsonElement> entry : requestData.entrySet()) {
                request = gson.fromJson(entry.getValue(), NpcRequest.class);
                // Dispatch by character_model_id: "seeker" goes to the Tom tray, "gift" becomes a
                // gift box, the compensation types are collected, and anything else goes to the
                // request generator.
                if (request.character_model_id.equals("seeker")) {
                    game.getWorldCreater().getTomTray().setBroughtItem(request.request_id, request.item_id, request.quantity);
                } else if (request.character_model_id.equals("gift")) {
                    // At most one gift box is created: a gift request that arrives while one is
                    // pending is ignored. The box sits at the fixed cell 42,35 plus the non-user
                    // offsets.
                    if (!game.getGameSystemDataHolder().getPlayerInformationHolder().hasPendingGiftBox()) {
                        GiftBox giftBox = (GiftBox) game.getObjectSetupHelper()
                                .setupDeadTypeObject(66, 42 + nonUserWorldObjectAdjustR, 35 + nonUserWorldObjectAdjustC,
                                        false, false, false);
                        giftBox.setBoxData(request.item_id, request.quantity, 1, request.request_id);
                        world.postAddWorldObject(giftBox);
                        game.getGameSystemDataHolder().getPlayerInformationHolder().setAGiftBox(giftBox);
                    }
                } else if (request.character_model_id.equals("update-gift") || request.character_model_id.equals("compensation") || request.character_model_id.equals("valentines-day")) {
                    compensationRequests.add(request);
                } else {
                    game.getRequestGenerator().setRequest(request);
                }
            }

            // Show compensation data
            if (compensationRequests.size > 0) {
                request = compensationRequests.pop();
                SpecialGiftBox specialGiftBox = (SpecialGiftBox) game.getObjectSetupHelper()
                        .setupDeadTypeObject(67, 37 + nonUserWorldObjectAdjustR, 36 + nonUserWorldObjectAdjustC,
                                false, false, false);
                specialGiftBox.setBoxData(request.request_id, request.quantity, request.character_model_id);
                world.postAddWorldObject(specialGiftBox);
                game.getGameSystemDataHolder().getPlayerInformationHolder().setSpeicalGiftBox(specialGiftBox);
            }
        }

        // The server sends these times in seconds, and they are stored in milliseconds. If any of
        // the three keys is missing, the exception skips all three, and they are applied only when
        // requests exist on the player's own world.
        try {
            long trainLeaveTime = propertyData.get("train_expire").getAsInt();
            long tomAppearTime = propertyData.get("seeker_available_timestamp").getAsInt();
            long tomLeaveTime = propertyData.get("seeker_expire").getAsInt();
            if (requestData != null && isOwn) {
                game.getGameManager().setTrainLeaveTime(trainLeaveTime * 1000);
                game.getUiCreater().getTomCombinedMenu().setData(tomAppearTime * 1000, tomLeaveTime * 1000);
            }

        } catch (Exception e) {
        }

        // A default diamond mine is built on the player's own world when the A/B test is disabled,
        // the mine is unlocked, and the server sent none. It sits at fixed cell 44,16 without map
        // offsets, and its two production ids come from the user id. Its creation is then reported
        // to the server and pushed at once.
        boolean canBuildDiamondMine = game.getGameSystemDataHolder().getPlayerInformationHolder().getAbTestData().is_enabled == 1;
        if (!canBuildDiamondMine && isDiamondMineUnloack && !hasDiamondMineReviveOnMap && isOwn) {
            game.getWorldCreater().removeNonOpenDiamondMine();
            DiamondMine diamondMine = (DiamondMine) game.getObjectSetupHelper()
                    .setupDeadTypeObject(GameSetting.DIAMOND_MINE, 44, 16, false, false, false);
            game.getWorldCreater().getWorld().addObject(diamondMine, false);
            diamondMine.setHasConstructed(true);
            diamondMine.set_capacity(0);
            diamondMine.set_is_launched(0);
            diamondMine.setupProduction("premium-coin:5", GameSetting.user_id + "-gemmine1", 0, 0);
            diamondMine.setupProduction("supply-01-a", GameSetting.user_id + "-gemmine2", 0, 0);
            diamondMine.updateCorrectAnimation();

            // Report the default diamond mine to the server
            game.getActionHandler().insertCreateDefaultDiamondMineAction();
            game.getActionHandler().pushData();
        }
        return true;
    }

    /**
     * Copies one help request field by field; every key must be present, and a missing one throws
     * out through createWorldObject and stops the world load.
     */
    private HelpRequestData createHelpRequestData(JsonObject requestJson) {
        HelpRequestData helpRequestData = new HelpRequestData();
        helpRequestData.help_request_id = requestJson.get("help_request_id").getAsString();
        helpRequestData.guild_id = requestJson.get("guild_id").getAsString();
        JsonArray idArray = requestJson.get("production_ids").getAsJsonArray();
        int size = idArray.size();
        for (int i = 0; i < size; i++) {
            helpRequestData.production_ids.push(idArray.get(i).getAsString());
        }
        helpRequestData.completed = requestJson.get("completed").getAsLong();
        helpRequestData.world_object_id = requestJson.get("world_object_id").getAsString();
        idArray = requestJson.get("helper_user_ids").getAsJsonArray();
        size = idArray.size();
        for (int i = 0; i < size; i++) {
            helpRequestData.helper_user_ids.push(idArray.get(i).getAsString());
        }
        helpRequestData.world_object_model_id = requestJson.get("world_object_model_id").getAsString();
        helpRequestData.user_id = requestJson.get("user_id").getAsString();
        helpRequestData.type = requestJson.get("type").getAsString();
        helpRequestData.created = requestJson.get("created").getAsLong();
        return helpRequestData;
    }


    /**
     * An unlaunched building that needs construction becomes a construction site at its converted
     * cell with the given finish time; any other building is added to the world directly.
     * Exceptions are only logged, so the building may then end up nowhere.
     */
    public void checkConstructionSite(Building worldObject, int isLaunched, long time, int x, int y) {
        try {
            if (isLaunched == 0 && worldObject.isNeedConstruct()) {
                int[] rc = game.getMapVersionControl().getUserWorldObjectRC(x, y);
                int r = rc[0];
                int c = rc[1];
                game.getObjectSetupHelper().setupConstructionSite(worldObject, time, r, c);
            } else {
                game.getWorldCreater().getWorld().addObject(worldObject, false);
            }
        } catch (Exception exce) {
            GeneralTool.println("checkConstrunctionSiteError : " + exce);
        }
    }

    /**
     * Converts the server's x,y into a map row and column, creates the object for that graphic
     * number, and when it exists sets ids, flip and space; a null from the setup helper is
     * returned as is.
     */
    private WorldObject setupWorldObject(String wid, int iid, String woid, int x, int y, boolean isRotated) {
        int[] rc = game.getMapVersionControl().getUserWorldObjectRC(x, y);
        int r = rc[0];
        int c = rc[1];
        WorldObject worldObject = game.getObjectSetupHelper().setupDeadTypeObject(iid, r, c, false, false, false);
        if (worldObject != null) {
            worldObject.set_world_id(wid);
            worldObject.set_world_object_id(woid);
            worldObject.setFlip(isRotated, false);
            worldObject.setupSpace();
        }

        return worldObject;
    }

    /**
     * Same as the int overload, but looks up the graphic number from the model id first.
     */
    private WorldObject setupWorldObject(String wid, String modelId, String woid, int x, int y, boolean isRotated) {
        int[] rc = game.getMapVersionControl().getUserWorldObjectRC(x, y);
        int r = rc[0];
        int c = rc[1];
        int iid = game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectGraphicNo(modelId);
        WorldObject worldObject = game.getObjectSetupHelper().setupDeadTypeObject(iid, r, c, false, false, false);
        if (worldObject != null) {
            worldObject.set_world_id(wid);
            worldObject.set_world_object_id(woid);
            worldObject.setFlip(isRotated, false);
            worldObject.setupSpace();
        }

        return worldObject;
    }

    /**
     * Unlike setupWorldObject, this does not flip or set up space; the caller does both after the
     * tree has read its plant data.
     */
    private WorldObject setupPlant(String wid, String modelId, String woid, int x, int y) {
        int[] rc = game.getMapVersionControl().getUserWorldObjectRC(x, y);
        int r = rc[0];
        int c = rc[1];
        int iid = game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectGraphicNo(modelId);
        WorldObject worldObject = game.getObjectSetupHelper().setupPlantTypeObject(iid, r, c, false, false, false);
        if (worldObject != null) {
            worldObject.set_world_id(wid);
            worldObject.set_world_object_id(woid);
        }
        return worldObject;
    }


    /**
     * Decorators keep their model id, which is passed to the setup helper along with the graphic
     * number.
     */
    private WorldObject setupWorldObjectDecorator(String worldId, String modelId, String worlkObjectId, int x, int y, boolean isRotated) {
        int[] rc = game.getMapVersionControl().getUserWorldObjectRC(x, y);
        int r = rc[0];
        int c = rc[1];
        int iid = game.getGameSystemDataHolder().getPlayerInformationHolder().getObjectGraphicNo(modelId);
        WorldObject worldObject = game.getObjectSetupHelper().setupDecoratorTypeObject(modelId, iid, r, c, false, false, false);
        if (worldObject != null) {
            worldObject.set_world_id(worldId);
            worldObject.set_world_object_id(worlkObjectId);
            worldObject.setFlip(isRotated, false);
            worldObject.setupSpace();
        }

        return worldObject;
    }

    public long get_register_timestamp() {
        return register_timestamp;
    }

    /**
     * Parse NewsData
     *
     * @param news
     * @param headLine
     * @return true
     */
    public boolean createNewsData(News[] news, HeadLine[] headLine) {
        // Clears both arrays, then fills news with ads whose seller is neither empty nor ending
        // with the current user id, stopping when the array is full; e.g. with six slots and ten
        // ads, two of them the user's own, the first six others are kept. The headline goes to
        // slot 0, and the cached JSON is dropped.
        synchronized (this) {
            if (advertisementDataJson == null || code != SUCCESS) {
                return false;
            }
            JsonArray array = (JsonArray) advertisementDataJson.get("data");
            int size = news.length;
            for (int i = 0; i < size; i++) {
                news[i] = null;
            }

            size = headLine.length;

            for (int i = 0; i < size; i++) {
                headLine[i] = null;
            }
            int index = 0;
            for (JsonElement ele : array) {
                News newsData = gson.fromJson(ele, News.class);
                // endsWith is used, so a seller id that merely ends with the current user id is
                // excluded too.
                if (!newsData.seller_user_id.endsWith(GameSetting.user_id) && !newsData.seller_user_id.equals("")) {
                    news[index++] = newsData;
                }
                if (index >= news.length) {
                    break;
                }

            }

            JsonElement headLineJsonObject = advertisementDataJson.get("headline");
            if (headLineJsonObject != null)
                headLine[0] = gson.fromJson(headLineJsonObject, HeadLine.class);
            advertisementDataJson = null;
            return true;
        }
    }

    /**
     * Parse PlayerData
     *
     * @return
     */
    public boolean createPlayerData() {
        // Applies the cached player data to the player holder and many subsystems: stock, user
        // record, achievements, wheel, treasure, mine drops, tickets, friend lists, gift cards,
        // offers, ads, drop items and sign-in state. The cached JSON is kept afterwards, because
        // get_user_id and get_market_id_fromPlayerData still read it. Nearly every key is
        // required, and gameParameter must already be set.
        if (playerDataJson == null) {
            return false;
        }

        JsonObject propertyData = (JsonObject) playerDataJson.get("data");
        PlayerInformationHolder worldDataHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
        Set<Map.Entry<String, JsonElement>> items = ((JsonObject) propertyData.get("stocks")).entrySet();
        for (Map.Entry<String, JsonElement> entry : items) {
            // Amounts are added through addItemAmount rather than assigned.
            worldDataHolder.addItemAmount(entry.getKey().toString(), entry.getValue().getAsInt(), false);
        }

        JsonElement levelThresholdData = propertyData.get("partial_level_reward");
        if (levelThresholdData != null) {
            worldDataHolder.updateLevelThresholdData(levelThresholdData.getAsJsonObject());
        }

        UserData userData = null;
        // If one step fails, the error is only logged; fields after it keep their defaults, and
        // userData stays null when the user object itself cannot be read.
        try {
            userData = gson.fromJson(propertyData.get("user"), UserData.class);
            // The MQTT password is the registration time in whole seconds, e.g. 5,000,999 ms gives
            // 5000 and the string "5000".
            userData.registerTimeInSecond = (int) (register_timestamp / 1000);
            userData.mqttPassword = Integer.toString(userData.registerTimeInSecond);
            userData.churn_cooldown = 1000 * propertyData.get("churn_cooldown").getAsLong();
            userData.spend_cooldown = 1000 * propertyData.get("spend_cooldown").getAsLong();
            userData.no_spend_cooldown = 1000 * propertyData.get("no_spend_cooldown").getAsLong();
            userData.last_payment_sku = propertyData.get("last_payment_sku").getAsString();
            userData.hasGoogleId = propertyData.get("has_google_id").getAsBoolean();
            userData.hasAppleId = propertyData.get("has_apple_id").getAsBoolean();
        } catch (Exception e) {

            GeneralTool.println("User data parse error : " + e);
        }

        worldDataHolder.setupPlayerData(0, userData);
        // tempAbTestData is the object parsed by setPlayerData, or its default, so setPlayerData
        // must have run for this response.
        worldDataHolder.setAbTestData(tempAbTestData);
        worldDataHolder.setSNSARN(propertyData.get("sns_arn").getAsString());
        worldDataHolder.setHeadLineCount(propertyData.get("consume_headline_count").getAsInt());
        JsonObject marketData = propertyData.get("market").getAsJsonObject();
        worldDataHolder.setupMaketData(marketData.get("market_id").getAsString(), marketData.get("capacity").getAsInt());
        game.getSendAndFetchManager().setCurrentMarketId(marketData.get("market_id").getAsString());

        items = propertyData.get("achievements").getAsJsonObject().entrySet();
        for (Map.Entry<String, JsonElement> achievement : items) {
            String achievementId = achievement.getKey();
            JsonObject values = achievement.getValue().getAsJsonObject();

            int currentTier = values.get("tier").getAsInt();
            int achievementCount = values.get("count").getAsInt();
            boolean isClaimed = values.get("is_claimed").getAsInt() == 1;

            // Every achievement id sent by the server must be known to the achievement helper; the
            // count and claim flag are stored for the current tier only.
            Achievement tempData = game.getAchievementHelper().getAchievement(achievementId);
            tempData.setCurrentTier(currentTier);
            tempData.setCount(currentTier, achievementCount);
            tempData.setIsClaimed(currentTier, isClaimed);

        }

        // parse wheel data
        try {
            // The wheel data is optional in effect: any missing or malformed key is logged and the
            // wheel keeps its previous items.
            game.getUiCreater().getWheelFortuneMenu().setItems(propertyData.get("spin_item").getAsString().split(","),
                    propertyData.get("spin_result").getAsString().split(","), propertyData.get("spin_pointer").getAsInt(),
                    propertyData.get("spin_count").getAsInt(), propertyData.get("spin_jacpok_count").getAsInt());
        } catch (Exception e) {
            GeneralTool.println("Wheel fortune data error : " + e);
        }

        // parse Next Treasure system data
        game.getTreasureHelper().setResultItem(propertyData.get("next_treasure").getAsString());
        game.getTreasureHelper().setIsFreeTreasure(propertyData.get("treasure_count").getAsInt() == 0);
        game.getTreasureHelper().setIsNpcFreeTreasure(propertyData.get("npc_treasure_count").getAsInt() == 0);

        // parse mine drop data
        GameManager gameManager = game.getGameManager();
        JsonObject tempJsonData = propertyData.get("mine_data").getAsJsonObject();
        // The pointer limit comes from gameParameter and is truncated to int; the three mine
        // tables come from keys a, b and c.
        gameManager.setMineDropDiamondData((int) gameParameter.MINE_RESULT_POINTER_LIMIT.getAsFloat(),
                gson.fromJson(tempJsonData.get("a"), GameManager.MineData.class),
                gson.fromJson(tempJsonData.get("b"), GameManager.MineData.class),
                gson.fromJson(tempJsonData.get("c"), GameManager.MineData.class)
        );

        tempJsonData = propertyData.get("ticket_data").getAsJsonObject();
        game.getMissionGenerator().set_reward_ticket(tempJsonData.get("data").getAsString().split(","), tempJsonData.get("pointer").getAsInt());

        game.getUiCreater().getTrainLeaderBoardMenu().setOwnRankData(userData.train_score);
        game.getGameManager().setTrainArriveTime(propertyData.get("train_reset_timestamp").getAsLong());
        // Train mission queue
        tempJsonData = propertyData.get("train_ticket_data").getAsJsonObject();
        game.getGameManager().setTrainMissionTicketData(tempJsonData.get("data").getAsString().split(","), tempJsonData.get("pointer").getAsInt());

        // Setup facebook data
        boolean isDataParseError = false;
        int index = 0;

        JsonArray dataArray = null;
        LinkedList<FacebookData> fbData = null;
        // Three passes fill the last-helpers, followers and followed-by lists, but only lists that
        // are still empty, so data from an earlier call is not replaced. They keep at most 10, 30
        // and 6 successful entries; only the followed-by pass reads a score.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                dataArray = propertyData.get("last_helpers").getAsJsonArray();
                fbData = worldDataHolder.getFacebookLastHelpers();
            } else if (i == 1) {
                dataArray = propertyData.get("followers").getAsJsonArray();
                fbData = worldDataHolder.getFacebookFollowers();
            } else {
                dataArray = propertyData.get("followed_by").getAsJsonArray();
                fbData = worldDataHolder.getFacebookFollowTo();
            }

            int fbDataAppearCount = 0;
            if (fbData.size() == 0) {
                for (JsonElement ele : dataArray) {
                    try {
                        FacebookData facebookData = new FacebookData();
                        facebookData.set_facebook_id(((JsonObject) ele).get("facebook_id").getAsString());
                        facebookData.set_user_id(((JsonObject) ele).get("user_id").getAsString());
                        facebookData.set_user_world_name(((JsonObject) ele).get("name").getAsString());
                        facebookData.set_user_level(((JsonObject) ele).get("user_level").getAsInt());
                        if (i == 2) {
                            facebookData.setScore(((JsonObject) ele).get("score").getAsInt());
                        }
                        fbData.add(facebookData);
                        fbDataAppearCount++;
                    } catch (Exception exc) {
                        // A failing entry is skipped; index keeps the pass of the last failure,
                        // and only that list's JSON is reported below as error 97.
                        isDataParseError = true;
                        index = i;
                    }
                    if ((i == 0 && fbDataAppearCount >= 10) || (i == 1 && fbDataAppearCount >= 30) || (i == 2 && fbDataAppearCount >= 6)) {
                        break;
                    }

                }
            }
        }

        if (isDataParseError) {
            try {
                String product = "";
                if (index == 0)
                    product = gson.toJson(propertyData.get("last_helpers"));
                else if (index == 1)
                    product = gson.toJson(propertyData.get("followers"));
                else if (index == 2)
                    product = gson.toJson(propertyData.get("followed_by"));
                game.getActionHandler().insertReportErrorAction(97, product, "friends_data");
            } catch (Exception exc) {
            }
        }
        // Setup GiftCard data
        int todayGiftCardCount = propertyData.get("gift_card_data").getAsJsonObject().get("gift_card_count").getAsInt();
        worldDataHolder.setTodayGiftCardCount(todayGiftCardCount);
        JsonArray giftCards = propertyData.get("gift_card").getAsJsonArray();
        LinkedList<LetterData> delvered = worldDataHolder.getDeliveredLetters();
        LinkedList<LetterData> nonDel = worldDataHolder.getNonDeliveredLetters();
        delvered.clear();
        nonDel.clear();
        JsonObject giftCard = null;
        int isPending = 0;
        int sendCount = 0;
        for (JsonElement ele : giftCards) {
            giftCard = ele.getAsJsonObject();
            isPending = giftCard.get("is_pending").getAsInt();
            if (isPending != 0 && nonDel.size() >= 30) continue;
            LetterData letterData = new LetterData();
            String fbId = giftCard.get("sender_facebook_id").getAsString();
            if (!fbId.equals(""))
                letterData.facebookData = new FacebookData(null, fbId, null);
            letterData.quantity = giftCard.get("have_card").getAsInt();
            if (letterData.quantity > 0) {
                letterData.quantity = 1;
                sendCount++;
                if (sendCount > 5 - todayGiftCardCount) {
                    letterData.quantity = 0;
                }
            }
            if (isPending == 0)
                delvered.add(letterData);
            else
                nonDel.add(letterData);
        }

        worldDataHolder.set_mystery_package_result(propertyData.get("mystery_package_result").getAsInt());
        // addi offer data
        Array<DiscountManager.AddiOfferData> addiOfferDatas = worldDataHolder.getAddiOfferDatas();
        // The offer list is rebuilt from consumed_offer each time; without that key it stays
        // empty.
        addiOfferDatas.clear();

        DiscountManager.AddiOfferData offerData = null;
        JsonElement propertys = propertyData.get("consumed_offer");
        if (propertys != null) {

            for (JsonElement ele : propertys.getAsJsonArray()) {
                offerData = gson.fromJson(ele, DiscountManager.AddiOfferData.class);
                addiOfferDatas.add(offerData);
            }
        }


        // Followed friends in train leaderboard
        game.getUiCreater().getTrainLeaderBoardMenu().setFriendEntry(worldDataHolder.getFacebookFollowTo(), null);

        // Setup ad data
        int adArrayIndex = 0;
        // Ads start only when video_ad_reward is present and the user level reaches
        // VIDEO_AVAILABLE_LEVEL. Provider order is 0 then 2, or 2 then 0 when the sequence flag is
        // not 1, always followed by -1.
        JsonElement adsData = propertyData.get("video_ad_reward");
        AdverManager.unlockLevel = gameParameter.VIDEO_AVAILABLE_LEVEL.getAsInt();
        if (adsData != null && userData.user_level >= AdverManager.unlockLevel) {
            game.getGameManager().getAdverManager().initData(adsData.getAsJsonObject(), userData.user_level);
            ResourceBundleHandler resourceBundleHandler = game.getResourceBundleHandler();
            AdParameter adParameter = new AdParameter();
            adParameter.title = resourceBundleHandler.getString("ui.adMenu.title");
            adParameter.body = resourceBundleHandler.getString("ui.adMenu.body");
            adParameter.closeBtText = resourceBundleHandler.getString("ui.adMenu.close");
            adParameter.keetpWatchBtText = resourceBundleHandler.getString("ui.adMenu.keep");
            if (gameParameter.VUNGLE_SEQ.getAsInt() == 1) {
                adParameter.adProviderList[adArrayIndex++] = 0;

                adParameter.adProviderList[adArrayIndex++] = 2;

            } else {
                adParameter.adProviderList[adArrayIndex++] = 2;

                adParameter.adProviderList[adArrayIndex++] = 0;
            }
            adParameter.adProviderList[adArrayIndex++] = -1;

            // Every branch makes the same call, so the ad utility starts whenever at least one
            // provider switch is 1.
            if (gameParameter.SWITCH_ADCOLONY.getAsInt() == 1 && gameParameter.SWITCH_VUNGLE.getAsInt() == 1 && gameParameter.SWITCH_ADMOB.getAsInt() == 1) {
                game.getAdUtil().init(adParameter);
            } else if (gameParameter.SWITCH_VUNGLE.getAsInt() == 1) {
                game.getAdUtil().init(adParameter);
            } else if (gameParameter.SWITCH_ADCOLONY.getAsInt() == 1) {
                game.getAdUtil().init(adParameter);
            } else if (gameParameter.SWITCH_ADMOB.getAsInt() == 1) {
                game.getAdUtil().init(adParameter);
            }
        }
        JsonElement dropItemData = propertyData.get("drop_item_data");
        // The drop-item data is required by the reward controller; a missing key gives Gson null
        // input.
        RewardController.DropItemData data = gson.fromJson(dropItemData, RewardController.DropItemData.class);
        game.getRewardController().setData(data);

        if (GameSetting.mqttEnable && game.getUiCreater().getPlayerUiInformation().getGuildHelpPopup() != null) {
            game.getUiCreater().getPlayerUiInformation().getGuildHelpPopup().setIsEnable(tempAbTestData.params.social_notice_ui_on == 1);
        }
        worldDataHolder.setGemmineRandomData(gson.fromJson(propertyData.get("gemmine_random_data"), GemmineRandomData.class));
        GameSetting.isRegisteringGoogleId = false;
        GameSetting.isRegisteringAppleId = false;
        // The sign-in flags are cleared first; when the local Google or Apple session exists but
        // the server record has no such id, the session is signed out and the connected flag stays
        // false.
        String loginType = GameSetting.getAuthMethod();
        if (loginType.equals("google")) {
            if (game.getGoogleSignInUtil().hasSignIned()) {
                GameSetting.isGoogleConnected = false;
                if (!worldDataHolder.hasGoogleId()) {
                    game.getGoogleSignInUtil().signOut();
                } else {
                    GameSetting.isGoogleConnected = true;
                }
            }
        } else if (loginType.equals("apple") && game.getAppleSignInUtil().isSignedIn()) {
            GameSetting.isAppleConnected = false;
            if (!worldDataHolder.hasAppleId()) {
                game.getAppleSignInUtil().signOut();
            } else {
                GameSetting.isAppleConnected = true;
            }
        }

        JsonElement friendRequest = propertyData.get("friend_requests");
        JsonElement friends = propertyData.get("friends");
        // friend_requests and friends must both be present, since getAsJsonArray is called on them
        // directly.
        game.getFriendBookManager().setData(friendRequest.getAsJsonArray(), friends.getAsJsonArray());
        return true;
    }

    /**
     * The only way into the action queue; it shares actionResponseLock with the drain in
     * handleActionResponse and with resetData.
     */
    private void addActionResponse(ServerResponse responseData) {
        synchronized (actionResponseLock) {
            actionResponses.add(responseData);
        }
    }

    public PaymentData getCurrentPayment() {
        synchronized (this) {
            return currentPaymentData;
        }
    }

    /**
     * All three values are replaced together under the monitor, so a payment response handled
     * later sees a matching set.
     */
    public void setCurrentPaymentData(PaymentData currentPaymentData, String data, String signature) {
        synchronized (this) {
            this.currentPaymentData = currentPaymentData;
            purchaseData = data;
            dataSignature = signature;
        }
    }

    /**
     * Pase ShopData
     *
     * @param list
     * @return
     */
    public boolean createMarketData(LinkedList<SaleOrder> list) {
        // On the player's own world it reads marketDataJson, and on visited worlds
        // friendMarketJson; it refuses when that payload is missing or code is not SUCCESS. The
        // list is cleared and refilled from slots, the shop panel is sized to capacity, and the
        // payload is released.
        synchronized (this) {
            JsonObject propertyData = null;
            boolean isOwn = isOwnWorld();
            if (isOwn) {
                if (marketDataJson == null || code != SUCCESS) {
                    return false;
                }

                propertyData = (JsonObject) marketDataJson.get("data");
            } else {
                if (friendMarketJson == null || code != SUCCESS) {
                    return false;
                }
                propertyData = (JsonObject) friendMarketJson.get("data");
            }

            int capacity = propertyData.get("capacity").getAsInt();
            game.getUiCreater().getRoadSideShopMenu().updateScrollerPanel(capacity);
            list.clear();
            JsonElement salesData = propertyData.get("slots");
            if (salesData != null) {
                SaleOrder order = null;
                for (JsonElement sale : salesData.getAsJsonArray()) {
                    order = gson.fromJson(sale, SaleOrder.class);
                    list.add(order);
                }
            }
            if (isOwn) {
                marketDataJson = null;
            } else {
                friendMarketJson = null;
            }
            return true;
        }
    }

    /**
     * Rebuilds the request factory from unlocked items whose discount_rate is not 1: crops go to
     * category 0, products to 1, raw products to 2 and supplies to 3. Raw products 6 to 8 and
     * products 10 and 14 are left out, e.g. "rawproduct-07" is skipped while "rawproduct-05" is
     * added.
     */
    public boolean createRequestData(Map<String, StaticData> array) {
        int level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
        RequestFactory requestFactory = game.getRequestFactory();
        StaticData data;
        int categroyId;
        String fullId = null;
        String[] divIds = null;
        requestFactory.clear();
        for (String key : array.keySet()) {
            fullId = key;
            data = array.get(fullId);
            if (data instanceof Item) {
                if (((Item) data).unlock_level <= level) {
                    divIds = fullId.split("-");
                    if (divIds[0].equals("crop")) {
                        if (((Crop) data).discount_rate != 1)
                            requestFactory.addItem(fullId, 0);
                    } else if (divIds[0].equals("supply")) {
                        if (((Supply) data).discount_rate != 1)
                            requestFactory.addItem(fullId, 3);
                    } else if (divIds[0].equals("rawproduct")) {
                        // The second segment of the key must be numeric for raw products, or
                        // parseInt throws and stops the rebuild.
                        categroyId = Integer.parseInt(divIds[1]);
                        if (((Rawproduct) data).discount_rate != 1 && (categroyId < 6 || categroyId > 8))
                            requestFactory.addItem(fullId, 2);
                    } else if (divIds[0].equals("product")) {
                        if (((Product) data).discount_rate != 1 && !divIds[1].equals("10") && !divIds[1].equals("14"))
                            requestFactory.addItem(fullId, 1);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds the mission factory from unlocked items. Products 10 and 14 go to category 4 and
     * are always train-eligible, other products to 3, raw products except 6 to 8 to 1, fruits to
     * 2, and crops to 0 only when train_ratio is non-zero. The flag is true whenever train_ratio
     * is non-zero.
     */
    public boolean createMissionData(Map<String, StaticData> array) {
        int level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
        MissionFactory missionFactory = game.getMissionFactory();
        StaticData data;
        String fullId = null;
        missionFactory.clear();
        for (String key : array.keySet()) {
            fullId = key;
            data = array.get(fullId);
            if (data instanceof Item) {
                if (((Item) data).unlock_level <= level) {
                    String[] divIds = fullId.split("-");
                    int categroyId;
                    if (divIds[0].equals("product")) {
                        if (divIds[1].equals("10") || divIds[1].equals("14"))
                            missionFactory.addItem(fullId, ((Product) data).price, 4, true);
                        else
                            missionFactory.addItem(fullId, ((Product) data).price, 3, ((Product) data).train_ratio == 0 ? false : true);
                    } else if (divIds[0].equals("rawproduct")) {
                        categroyId = Integer.parseInt(divIds[1]);
                        if (categroyId < 6 || categroyId > 8)
                            missionFactory.addItem(fullId, ((Rawproduct) data).price, 1, ((Rawproduct) data).train_ratio == 0 ? false : true);
                    } else if (divIds[0].equals("fruit")) {
                        missionFactory.addItem(fullId, ((Fruit) data).price, 2, ((Fruit) data).train_ratio == 0 ? false : true);
                    } else if (divIds[0].equals("crop")) {
                        if (((Crop) data).train_ratio != 0)
                            missionFactory.addItem(fullId, ((Crop) data).price, 0, ((Crop) data).train_ratio == 0 ? false : true);
                    }
                }
            }
        }
        return true;
    }

    public boolean createMysteryPackageData(LinkedList<MysteryPackage> dataHolder) {
        if (worldStaticDataJson == null) {
            return false;
        }

        // The holder is cleared first, then refilled from mystery_package in map order.
        Set<Map.Entry<String, JsonElement>> entries = ((JsonObject) worldStaticDataJson.get("mystery_package")).entrySet();

        dataHolder.clear();
        for (Map.Entry<String, JsonElement> entry : entries) {
            dataHolder.add(gson.fromJson(entry.getValue(), MysteryPackage.class));
        }

        return true;
    }

    public boolean createPaymentData(Array<PaymentData> dataArray) {
        if (worldStaticDataJson == null) {
            return false;
        }

        Set<Map.Entry<String, JsonElement>> entries = ((JsonObject) worldStaticDataJson.get("payment_sku")).entrySet();

        dataArray.clear();
        for (Map.Entry<String, JsonElement> entry : entries) {
            // itemAmount is value truncated to int, e.g. 120.7 gives 120.
            PaymentData data = gson.fromJson(entry.getValue(), PaymentData.class);
            data.itemAmount = (int) data.value;
            dataArray.add(data);
        }
        return true;
    }

    public boolean createMonetizationCost(SparseIntArray monetizationCostArray) {
        if (worldStaticDataJson == null) {
            return false;
        }

        // Each entry maps a duration in seconds to its cost; an entry with the same seconds
        // replaces the earlier one.
        Set<Map.Entry<String, JsonElement>> entries = ((JsonObject) worldStaticDataJson.get("monetization_cost")).entrySet();
        JsonObject ele = null;
        for (Map.Entry<String, JsonElement> entry : entries) {
            ele = (JsonObject) entry.getValue();
            monetizationCostArray.put(ele.get("second").getAsInt(), ele.get("cost").getAsInt());
        }

        return true;
    }

    /**
     * Create Facebook Friends Data
     *
     * @param dataHolder
     * @return
     */
    private boolean createFacebookFriends(LinkedList<FacebookData> dataHolder) {
        // With a null holder, the player's Facebook friend list is used and cleared first; the
        // uninstalled-friend ids are cleared either way. At most 30 friends are added, picture
        // URLs default to empty, and the friend menu gets the holder through its callback.
        if (facebookFriendsDataJson == null) {
            return false;
        }

        if (dataHolder == null) {
            dataHolder = game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookFriends();
            dataHolder.clear();
        }
        game.getGameSystemDataHolder().getPlayerInformationHolder().getUninstalledFaceFriendIds().clear();

        int index = 0;
        int max = 30;
        String pictureUrl = "";
        JsonElement friendDataObj = facebookFriendsDataJson.get("data");
        if (friendDataObj != null) {
            JsonArray friendsDataArray = (JsonArray) friendDataObj;
            for (JsonElement friendElement : friendsDataArray) {
                if (index >= max) {
                    break;
                }
                JsonObject friendData = (JsonObject) friendElement;
                pictureUrl = "";
                if (friendData.get("picture") != null) {
                    pictureUrl = friendData.get("picture").getAsJsonObject().get("data").getAsJsonObject().get("url").getAsString();
                }

                // Additions lock the list itself, the same lock setWorldDataForFacebookId uses
                // while it updates these entries.
                synchronized (dataHolder) {
                    dataHolder.add(new FacebookData(
                            friendData.get("first_name").getAsString(), friendData.get("id").getAsString(), pictureUrl
                    ));
                    index++;
                }
            }

        }

        game.getUiCreater().getFriendMenu().facebookFriendsDataCallback(dataHolder);
        return true;
    }

    /**
     * Parse Static Data
     *
     * @param data
     */
    public void setWorldStaticData(String data) {
        // If parsing fails, both the static and level JSON are cleared, so the static create*
        // methods then return false.
        synchronized (this) {
            if (GameSetting.isPrintDebug)
                GeneralTool.println("Static Data: " + data);
            try {
                worldStaticDataJson = (JsonObject) parser.parse(data);
                levelDataJson = (JsonObject) worldStaticDataJson.get("level_setting");
            } catch (Exception exc) {
                GeneralTool.println("Parse worldObjectData Error : " + exc);
                worldStaticDataJson = null;
                levelDataJson = null;
            }

        }
    }

    /**
     * Keys such as "_12" lose their underscores and become index 12, so the array must be longer
     * than the highest level key.
     */
    public boolean createLevelSettingData(LevelSettingData[] data) {
        if (levelDataJson == null) {
            return false;
        }
        Set<Map.Entry<String, JsonElement>> entries = levelDataJson.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
            String s = entry.getKey().replaceAll("_", "");
            int index = Integer.parseInt(s);
            data[index] = gson.fromJson(entry.getValue(), LevelSettingData.class);
        }
        return true;
    }

    /**
     * Each known achievement gets tiers 1 to 3 from keys "_1" to "_3"; achievement-29 uses the
     * fish-weight subclass, and ids the helper does not know are skipped.
     */
    public boolean createAchievementData() {
        if (worldStaticDataJson == null) {
            return false;
        }

        String achi = "achievement-";
        Set<Map.Entry<String, JsonElement>> achievementGroup = ((JsonObject) worldStaticDataJson.get("achievement")).entrySet();
        for (Map.Entry<String, JsonElement> achievement : achievementGroup) {
            JsonObject achievementStaticJson = achievement.getValue().getAsJsonObject();
            Achievement achievementData = game.getAchievementHelper().getAchievement(achievement.getKey());
            if (achievementData == null) continue;
            for (int index = 1; index <= 3; index++) {
                if (achievement.getKey().equals(achi + 29) ) {
                    achievementData.setSubachievement(index, gson.fromJson(achievementStaticJson.get("_" + index), SubAchievement.FishWeightSubAchi.class));
                } else {
                    achievementData.setSubachievement(index, gson.fromJson(achievementStaticJson.get("_" + index), SubAchievement.class));
                }
            }
        }

        return true;
    }

    /**
     * Refreshes train slots from a cargo response, but only on the player's own world with a first
     * mission present. A slot is replaced only when the local mission is unfinished and the
     * server's copy is marked or finished; slots follow map order. The JSON is cleared on every
     * path.
     */
    public boolean createCargoData() {
        synchronized (this) {
            boolean isOwn = isOwnWorld();
            TrainMission[] missions = game.getGameSystemDataHolder().getPlayerInformationHolder().getTrainMissions();
            if (cargoDataJson == null || code != SUCCESS || !isOwn || missions[0] == null) {
                cargoDataJson = null;
                return false;
            }


            int index = 0;
            for (Map.Entry<String, JsonElement> entry : cargoDataJson.entrySet()) {
                TrainMission trainMission = gson.fromJson(entry.getValue().getAsJsonObject(), TrainMission.class);
                if (missions[index] != null && (!missions[index].isFinished()) && (trainMission.marked == 1 || trainMission.isFinished())) {
                    game.getMissionGenerator().setTrainMission(trainMission, index);
                }
                index++;
            }

            cargoDataJson = null;
            return true;
        }
    }

    /**
     * Parse SpinResultData
     *
     * @param data
     * @return
     */
    public int setSpinResultData(String data) {
        // The wheel results are set only when state.code is SUCCESS; a parse failure is reported
        // as error "api-spin-data" and returns GENERALERROR.
        synchronized (this) {
            GeneralTool.println("Spin Result:" + data);
            int result = GENERALERROR;
            try {
                JsonObject spinResultData = (JsonObject) parser.parse(data);
                result = handleAPIResponse(spinResultData);
                if (result == SUCCESS) {
                    game.getUiCreater().getWheelFortuneMenu().setSpinResults(spinResultData.get("data").getAsString().split(","));
                }
            } catch (Exception exc) {
                insertErrorReport(data, "api-spin-data");
                GeneralTool.println("Parse spin data Error : " + exc);
            }
            return result;
        }
    }

    /**
     * Parse ShopData
     *
     * @param data
     */
    public int setMarketData(String data) {
        // Ownership is decided by data.user_id: on the player's own world only their market is
        // kept, and on visited worlds only someone else's. A mismatch is dropped and reported as
        // SUCCESS. The server timestamp is applied in every branch, and a failure clears both
        // caches.
        synchronized (this) {

            if (GameSetting.isPrintDebug)
                GeneralTool.println("Market Data: " + data);
            JsonElement element = null;
            boolean isOwn = isOwnWorld();
            int result = GENERALERROR;
            try {
                element = parser.parse(data);
                JsonObject marketDataJson = (JsonObject) element;
                if (isOwn && GameSetting.user_id.equals(marketDataJson.get("data").getAsJsonObject().get("user_id").getAsString())) {
                    this.marketDataJson = (JsonObject) element;
                    result = handleAPIResponse(this.marketDataJson);
                } else if (!isOwn && !GameSetting.user_id.equals(marketDataJson.get("data").getAsJsonObject().get("user_id").getAsString())) {
                    friendMarketJson = (JsonObject) element;
                    result = handleAPIResponse(friendMarketJson);
                } else {
                    result = SUCCESS;
                }
                FarmGame.setCurrentTimeMillis(marketDataJson.get("data").getAsJsonObject().get("timestamp").getAsString());
            } catch (Exception exc) {
                insertErrorReport(data, "api-market-data");
                marketDataJson = friendMarketJson = null;
                GeneralTool.println("Parse marketData Error : " + exc);
            }

            return result;
        }
    }

    /**
     * Carries these switches over from the first parameter set into the static-data copy, so the
     * copy replaces every other value while these stay as first received.
     */
    public static void overrideGameParameter(GameParameter oldParameter, GameParameter newParameter) {
        newParameter.SERVER_MAINTAINCE_ENDTIME = oldParameter.SERVER_MAINTAINCE_ENDTIME;
        newParameter.SWITCH_FRONTEND_CACHE_STATICDATA = oldParameter.SWITCH_FRONTEND_CACHE_STATICDATA;
        newParameter.SWITCH_GSON_READ_STRING = oldParameter.SWITCH_GSON_READ_STRING;
        newParameter.SWITCH_LOG_ACTION_DATA = oldParameter.SWITCH_LOG_ACTION_DATA;
        newParameter.SWITCH_LOG_BATCH_DATA = oldParameter.SWITCH_LOG_BATCH_DATA;
        newParameter.SWITCH_MARKET_UPDATE_REDIS = oldParameter.SWITCH_MARKET_UPDATE_REDIS;
        newParameter.SWITCH_NEW_USER_ID_METHOD = oldParameter.SWITCH_NEW_USER_ID_METHOD;
        newParameter.SWITCH_REVIVE_REDIS = oldParameter.SWITCH_REVIVE_REDIS;
        newParameter.SWITCH_TRANSITION_REDIS = oldParameter.SWITCH_TRANSITION_REDIS;
        newParameter.SWITCH_VUNGLE = oldParameter.SWITCH_VUNGLE;
        newParameter.SWITCH_ADCOLONY = oldParameter.SWITCH_ADCOLONY;
    }

    /**
     * Compares the requested token with the one stored in the info file, e.g. static version 57
     * and app version 120 give "57_120". A missing or unreadable file counts as no match.
     */
    private boolean isStaticDataVersionMatch(String token) {
        synchronized (this) {
            try {
                JsonElement fileInfoJson = game.getFileUtil().readInternalFile(internalDir, staticDataInfoFile, parser);
                if (fileInfoJson == null) {
                    return false;
                }
                JsonObject fileInfoData = fileInfoJson.getAsJsonObject().get("JsonDataObj").getAsJsonObject();
                return token.equals(gson.fromJson(fileInfoData, FileInfo.class).token);
            } catch (Exception exc) {
                GeneralTool.println("Read static data info error : " + exc);
                return false;
            }
        }
    }

    private JsonObject readStaticDataFromLocal() {
        synchronized (this) {
            try {
                JsonElement staticDataJson = game.getFileUtil().readInternalFile(internalDir, staticDataFile, parser);
                if (staticDataJson == null) {
                    return null;
                }
                // The file wraps the static data in a JsonDataObj member; null means no usable
                // cache.
                return staticDataJson.getAsJsonObject().get("JsonDataObj").getAsJsonObject();
            } catch (Exception exc) {
                GeneralTool.println("Read static data error : " + exc);
                return null;
            }
        }
    }

    /**
     * The info file holding the token is written after the data file. Errors are logged and never
     * reach the caller.
     */
    private void writeStaticDataInLocal(JsonObject staticData, String token) {
        // If writing the data file throws, the info write is skipped as well, so the stored token
        // is not updated for a file that failed to save.
        synchronized (this) {
            try {
                FileInfo info = new FileInfo();
                info.token = token;
                info.updateTime = "";
                String infoJson = gson.toJson(info);
                game.getFileUtil().writeInternalFile(internalDir, staticDataFile, gson, staticData);
                game.getFileUtil().writeInternalFile(internalDir, staticDataInfoFile, gson, parser.parse(infoJson).getAsJsonObject());
            } catch (Exception exc) {
                GeneralTool.println("Write static data error : " + exc);
            }
        }
    }

    /**
     * Parse GameParameter
     *
     * @param data
     * @return response code
     */
    public int setGameParameter(String data) {
        // Stores the parameters only when state.code is SUCCESS and updates the server clock. When
        // frontend caching is on, it tries the cache whose token matches the current static
        // version and app version code. A parse failure clears gameParameter and returns the code
        // read so far.
        synchronized (this) {
            if (GameSetting.isPrintDebug)
                GeneralTool.println("Set GameParameter");
            int result = GENERALERROR;
            try {
                JsonObject parameterJson = (JsonObject) parser.parse(data);
                result = handleAPIResponse(parameterJson);
                if (result != SUCCESS) {
                    return result;
                }
                gameParameter = gson.fromJson(parameterJson.get("data"), GameParameter.class);
                FarmGame.setCurrentTimeMillis(parameterJson.get("state").getAsJsonObject().get("timestamp").getAsString());
                result = SUCCESS;

                // With the new id method on, the user id read from the local file is used.
                if (isUseNewUserIdGenMethod()) {
                    GameSetting.user_id = GameSetting.user_id_from_file;
                }
                isClientCacheStaticDataEnable = gameParameter.SWITCH_FRONTEND_CACHE_STATICDATA.getAsInt() == 1;
                if (isClientCacheStaticDataEnable) {
                    getStaticDataFromLocalDir = isStaticDataVersionMatch(Integer.toString(gameParameter.STATICDATA_VERSION_CODE.getAsInt())
                            + "_" + Integer.toString(GameSetting.versionCode));
                    // A matching token whose file cannot be read turns the local flag back off, so
                    // setCombinedData fetches the server copy.
                    if (getStaticDataFromLocalDir) {
                        worldStaticDataJson = readStaticDataFromLocal();
                        if (worldStaticDataJson == null) {
                            getStaticDataFromLocalDir = false;
                        }
                    }
                }
                WorldInformationHolder.serverMaintainEndTime = gameParameter.SERVER_MAINTAINCE_ENDTIME.getAsLong() * 1000L;
                GameSetting.dataTrackMQTTStartTime = gameParameter.AMPLITUDE_START_TIMESTAMP.getAsLong();
                GameSetting.switch_facebook_google_apple = gameParameter.SWITCH_FACEBOOK_GOOGLE_APPLE.value;
                game.getFacebookUtil().setEnable(!GameSetting.isTurnOffFacebook());
                return result;
            } catch (Exception exc) {
                gameParameter = null;
                insertErrorReport(data, "api-parameter-data");
                GeneralTool.println("Parse GameParameter Error : " + exc);
                return result;
            }
        }
    }

    /**
     * Parse worldObjectData
     *
     * @param data
     * @param inputObject
     */
    public int setCombinedData(String data, JsonElement inputObject) {
        // Caches the world, market, advertisement and mastery JSON from one combined response and
        // picks the static data source: a local debug asset, a cached copy from setGameParameter,
        // or the server copy, which is then written to cache when caching is on. The static copy's
        // game_parameter replaces gameParameter.
        synchronized (this) {

            if (GameSetting.isPrintDebug && data != null)
                GeneralTool.println("Combined data : " + data);
            else if (GameSetting.isPrintDebug && inputObject != null)
                GeneralTool.println("Combined data : " + inputObject.toString());
            JsonObject finalData = null;
            JsonObject propertyData = null;
            int result = GENERALERROR;

            try {
                boolean isUseLocalStatic = GameSetting.isStaticDataDebug;
                if (data != null) {
                    finalData = (JsonObject) parser.parse(data);
                } else {
                    finalData = (JsonObject) inputObject;
                }

                result = handleAPIResponse(finalData);
                propertyData = finalData.get("data").getAsJsonObject();

                worldObjectDataJson = propertyData.get("world").getAsJsonObject();
                if (!isUseLocalStatic) {
                    // The server's static-data replaces the cached copy unless setGameParameter
                    // already loaded a matching local file.
                    if (!(getStaticDataFromLocalDir && worldStaticDataJson != null)) {
                        worldStaticDataJson = propertyData.get("static-data").getAsJsonObject();

                        if (isClientCacheStaticDataEnable) {
                            String fileToken = Integer.toString(gameParameter.STATICDATA_VERSION_CODE.getAsInt()) + "_" + Integer.toString(GameSetting.versionCode);
                            writeStaticDataInLocal(worldStaticDataJson, fileToken);
                        }
                        GeneralTool.println("Static-data: get from server");
                    }

                    levelDataJson = worldStaticDataJson.get("level_setting").getAsJsonObject();
                } else {
                    // In static-data debug mode, setWorldStaticData fills both the static and
                    // level JSON from the bundled asset.
                    setWorldStaticData(game.getFileUtil().readAssets("assets/gameData/staticData.txt"));
                }
                GameParameter newGameParameter = gson.fromJson(worldStaticDataJson.get("game_parameter"), GameParameter.class);
                // gameParameter from setGameParameter must still be set here, since its switches
                // are copied into the new set.
                overrideGameParameter(gameParameter, newGameParameter);
                gameParameter = newGameParameter;


                marketDataJson = propertyData.get("market").getAsJsonObject();
                advertisementDataJson = propertyData.get("advertisement").getAsJsonObject();
                machineExtraDataJson = propertyData.get("mastery").getAsJsonObject().get("data").getAsJsonObject();

            } catch (Exception exc) {
                if (data != null) {
                    insertErrorReport(data, "api-combined-data");
                } else {
                    insertErrorReport("JsonElement", "api-combined-data");
                }
                // Any failure clears every payload from this response, so later create* calls
                // return false instead of using part of it.
                worldObjectDataJson = worldStaticDataJson = levelDataJson = marketDataJson = advertisementDataJson = machineExtraDataJson = null;
                // a bundle that can't be read fails the load, even with state code 0
                if (result == SUCCESS) result = GENERALERROR;
                GeneralTool.println("Parse combined data error : " + exc);
            }
            return result;
        }
    }

    /**
     * Parse worldObjectData for visiting
     *
     * @param data
     * @param inputObject
     */
    public int setNormalWorldVisitCombinedData(String data, JsonElement inputObject) {
        // Caches the visited world, its market and its user JSON; a missing user block throws and
        // clears the world and market caches. Unlike setCombinedData, the code from state.code is
        // returned unchanged even after a failure.
        synchronized (this) {

            if (GameSetting.isPrintDebug && data != null)
                GeneralTool.println("Normal world isit combined data : " + data);
            else if (GameSetting.isPrintDebug && inputObject != null)
                GeneralTool.println("Normal world isit combined data : " + inputObject.toString());
            JsonObject finalData = null;
            JsonObject propertyData = null;
            int result = GENERALERROR;

            try {

                if (data != null) {
                    finalData = (JsonObject) parser.parse(data);
                } else {
                    finalData = (JsonObject) inputObject;
                }

                result = handleAPIResponse(finalData);
                propertyData = finalData.get("data").getAsJsonObject();
                worldObjectDataJson = (JsonObject) propertyData.get("world");
                friendMarketJson = (JsonObject) propertyData.get("market");
                userDataJson = worldObjectDataJson.get("data").getAsJsonObject().get("user").getAsJsonObject();
            } catch (Exception exc) {
                if (data != null) {
                    insertErrorReport(data, "api-visit-world-combined-data");
                } else {
                    insertErrorReport("JsonElement", "api-visit-world-combined-data");
                }
                worldObjectDataJson = null;
                friendMarketJson = null;
                GeneralTool.println("Parse normal world visit combined data error : " + exc);
            }
            return result;
        }
    }

    /**
     * Parse worldObjectData for NPC world visit
     *
     * @param data
     * @param inputObject
     */
    public int setNpcWorldVisteCombinedData(String data, JsonElement inputObject) {
        // Like the normal visit, but also fills the player's daily store array from daily-store. A
        // single bad item is logged and keeps its position, because the index advances anyway.
        synchronized (this) {

            if (GameSetting.isPrintDebug && data != null)
                GeneralTool.println("Npc world isit combined data : " + data);
            else if (GameSetting.isPrintDebug && inputObject != null)
                GeneralTool.println("Npc world isit combined data : " + inputObject.toString());
            JsonObject finalData = null;
            JsonObject propertyData = null;
            int result = GENERALERROR;

            try {

                if (data != null) {
                    finalData = (JsonObject) parser.parse(data);
                } else if (inputObject != null) {
                    finalData = (JsonObject) inputObject;
                }

                result = handleAPIResponse(finalData);
                propertyData = finalData.get("data").getAsJsonObject();
                worldObjectDataJson = (JsonObject) propertyData.get("world");
                friendMarketJson = (JsonObject) propertyData.get("market");
                // Daily store data
                JsonObject dailyStoreJson = (JsonObject) propertyData.get("daily-store");
                JsonArray storeItems = dailyStoreJson.get("data").getAsJsonArray();
                DailyStoreItemData[] dailyStoreItems = game.getGameSystemDataHolder().getPlayerInformationHolder().getDailyStoreItems();
                int index = 0;
                for (JsonElement ele : storeItems) {
                    try {
                        dailyStoreItems[index] = gson.fromJson(ele, DailyStoreItemData.class);
                    } catch (Exception exc) {
                        GeneralTool.println("Daily store parse error : " + exc);
                    }
                    index++;
                }
            } catch (Exception exc) {
                if (data != null) {
                    insertErrorReport(data, "api-npc-world-visit-data");
                } else {
                    insertErrorReport("JsonElement", "api-npc-world-visit-data");
                }
                worldObjectDataJson = null;
                friendMarketJson = null;
                GeneralTool.println("Parse npc world visit combined data error : " + exc);
            }
            return result;
        }
    }

    /**
     * Parse advertisementData
     *
     * @param data
     * @return response code
     */
    public int setAdvertisement(String data) {
        // The advertisement cache is kept only when state.code is SUCCESS.
        synchronized (this) {
            GeneralTool.println("Advertisement Data: " + data);
            JsonElement element = null;
            int result = GENERALERROR;
            try {
                element = parser.parse(data);
                advertisementDataJson = (JsonObject) element;
                result = handleAPIResponse(advertisementDataJson);
                if (result != SUCCESS) advertisementDataJson = null;
            } catch (Exception exc) {
                insertErrorReport(data, "api-advertisement-data");
                GeneralTool.println("Parse AdvertisementData Error : " + exc);
            }
            return result;
        }
    }

    /**
     * Parse facebook friends request data
     *
     * @param data
     * @return
     */
    public boolean setFacebookFriendsData(String data) {
        // Parses and applies the friend list at once through createFacebookFriends, then drops the
        // JSON; it returns false only when parsing or applying throws.
        synchronized (this) {

            GeneralTool.println("facebook friends : " + data);
            JsonElement element = null;
            try {
                element = parser.parse(data);
                facebookFriendsDataJson = (JsonObject) element;
                createFacebookFriends(null);
                facebookFriendsDataJson = null;
                return true;
            } catch (Exception exc) {
                GeneralTool.println("Parse facebookFriendsData Error : " + exc);
                facebookFriendsDataJson = null;
            }
            return false;
        }
    }

    /**
     * Parse market, advertisement and cargo data
     *
     * @return response code
     */
    public int setMarketADTrainData(String data) {
        // The advertisement payload is always cached, but the cargo payload only on the player's
        // own world; both are cleared when state.code is not SUCCESS.
        synchronized (this) {

            if (GameSetting.isPrintDebug)
                GeneralTool.println("Market, Advertisement and Cargo data : " + data);
            JsonObject propertyData = null;
            boolean isOwn = isOwnWorld();
            int result = GENERALERROR;
            try {
                propertyData = (JsonObject) parser.parse(data);
                result = handleAPIResponse(propertyData);
                advertisementDataJson = propertyData.get("data").getAsJsonObject().get("advertisement").getAsJsonObject();
                if (isOwn) {
                    cargoDataJson = propertyData.get("data").getAsJsonObject().get("cargo").getAsJsonObject();
                }

                if (result != SUCCESS) {
                    advertisementDataJson = null;
                    cargoDataJson = null;
                }
            } catch (Exception exc) {
                insertErrorReport(data, "api-cargo-data");
                GeneralTool.println("Parse Market, Advertisement and Cargo data Error : " + exc);
            }
            return result;
        }
    }

    /**
     * Parse ranking data
     *
     * @param data
     */
    public int setRankData(String data) {
        // At most 200 entries are read in map order into a fresh array, and the count is passed
        // with it so the leaderboard ignores the empty tail.
        synchronized (this) {

            if (GameSetting.isPrintDebug)
                GeneralTool.println("Ranking data : " + data);
            int result = GENERALERROR;
            try {
                JsonObject rankingDataJson = (JsonObject) parser.parse(data);
                result = handleAPIResponse(rankingDataJson);
                rankingDataJson = rankingDataJson.get("data").getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> elements = rankingDataJson.entrySet();
                int count = 0;
                int capacity = 200;
                RankDataHolder rankData = null;
                RankDataHolder[] rankingDataHolderArray = new RankDataHolder[capacity];
                for (Map.Entry<String, JsonElement> ele : elements) {
                    rankData = gson.fromJson(ele.getValue(), RankDataHolder.class);
                    rankingDataHolderArray[count++] = rankData;
                    if (count >= 200) break;
                }

                game.getUiCreater().getTrainLeaderBoardMenu().setGlobalRankData(rankingDataHolderArray, count);
            } catch (Exception exc) {
                insertErrorReport(data, "api-ranking-data");
                GeneralTool.println("Ranking Error : " + exc);
            }
            return result;
        }
    }

    public int getCode() {
        synchronized (this) {
            return code;
        }
    }

    /**
     * Handle action responses
     *
     * @param data
     * @param jsonActionData
     * @param actionTimestamp
     * @return
     */
    public int handleActionResponse(String data, String jsonActionData, long actionTimestamp) {
        // Converts each entry of the data array through actionCallbackMethods and stops at the
        // first non-SUCCESS result, which is returned. Without a data array the state.code result
        // is returned. On a parse failure the raw response, the sent action JSON and its timestamp
        // go to the error report.
        synchronized (this) {

            int result = GENERALERROR;
            try {
                JsonObject finalData = (JsonObject) parser.parse(data);
                result = handleAPIResponse(finalData);
                JsonElement response = finalData.get("data");

                if (response != null) {
                    ServerResponse serverResponse = null;
                    for (JsonElement ele : (JsonArray) response) {
                        serverResponse = gson.fromJson(ele, ServerResponse.class);
                        result = actionCallbackMethods(serverResponse);
                        errorMessage = serverResponse.msg;
                        GeneralTool.println("action response code : " + result);
                        if (result != SUCCESS) break;
                    }

                }

            } catch (Exception exc) {
                insertErrorReport(data, "action", jsonActionData, actionTimestamp);
                GeneralTool.println("Handle action response error : " + exc);

            }


            return result;

        }
    }

    /**
     * Handle Facebook Id register result
     *
     * @param data
     * @return
     */
    public boolean checkFacebookId(String data) {
        // Compares the returned id with the player's stored Facebook id and shows either a
        // mismatch message or the registered callback; it returns true even when parsing fails.
        synchronized (this) {

            try {
                JsonObject response = (JsonObject) parser.parse(data);
                String id = response.get("id").getAsString();
                if (!game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId().equals(id)) {
                    game.getMixFuncUtil().showFBIDNotSameMessgae();
                } else {
                    game.getUiCreater().getFriendMenu().fbLoginRegisteredCallback();
                }
            } catch (Exception exc) {
                GeneralTool.println("Parse Facebook data problem : " + exc);
            }
            return true;
        }
    }

    /**
     * Handle general response result
     *
     * @param response
     * @return
     */
    private int actionCallbackMethods(ServerResponse response) {
        // Runs while handleActionResponse holds the instance monitor. Sales go to saleResponses,
        // several actions go to the timed queue, and sign-in registrations post their callbacks to
        // the render thread. Payment results and the fallback branch return codes from the helper
        // or the response; the other listed actions return SUCCESS.
        String action = response.action;
        if (action == null) return response.code;

        int result = SUCCESS;
        if (response.action.equals("complete-transition")) {
            result = SUCCESS;
            saleResponses.add(response);
        } else if (response.action.equals("delete-transition")) {
            result = SUCCESS;
            game.getUiCreater().getDeleteSaleMenu().deletSaleCallback(response);
        } else if (response.action.equals("drop-item")) {
            result = SUCCESS;
            addActionResponse(response);
        } else if (response.action.equals("level-up")) {
            result = SUCCESS;
            try {
                // partial_level_reward arrives as a JSON string; when it is missing or malformed
                // the parsed form stays null, and handleActionResponse passes it on as null.
                if(response.partial_level_reward!=null)
                response.partialLevelRewardJson = parser.parse(response.partial_level_reward).getAsJsonObject();
            } catch (Exception exc) {
                response.partialLevelRewardJson = null;
            }
            addActionResponse(response);

            if (response.drop_item_data != null) {
                game.getRewardController().updateDropItemData(response.drop_item_data);
            }
        } else if (response.action.equals("claim-treasure")) {
            result = SUCCESS;
            game.getTreasureHelper().setResultItem(response.next_treasure);
        } else if (response.action.equals("payment-amazon") || response.action.equals("payment-apple")) {
                result = game.getPaymentActionHelper().actionCallbackMethods(response,
                        currentPaymentData, purchaseData, dataSignature);
                addActionResponse(response);
        } else if (response.action.equals("payment-google")) {
            result = game.getPaymentActionHelper().actionCallbackMethods(response,
                    currentPaymentData, purchaseData, dataSignature);
            addActionResponse(response);
        } else if (response.action.equals("register-fbId")) {
            result = SUCCESS;
            final boolean isSuccess = response.success;
            // postRunnable moves the callback onto the render thread, so the game is not touched
            // from the network thread that delivered the response.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    game.handleFBIdRegisterCallback(isSuccess);
                }
            });
        } else if (response.action.equals("register-googleId")) {
            result = SUCCESS;
            final int regResult = response.reg_result;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    game.handleGoogleIdRegisterCallback(regResult);
                }
            });
        } else if (response.action.equals("register-appleId")) {
            result = SUCCESS;
            final int regResult = response.reg_result;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    game.handleAppleIdRegisterCallback(regResult);
                }
            });
        } else if (response.action.equals("revive")) {
            result = SUCCESS;
            addActionResponse(response);
        }
        else if (response.action.equals("claim-mystery-package")) {
            result = response.code;
            game.getGameSystemDataHolder().getPlayerInformationHolder().set_mystery_package_result(response.result);
        }
        else {
            result = response.code;
        }
        return result;
    }


    /**
     * A key is accepted when data is not null and its user_id matches the local id, or no local id
     * is set yet; it is then stored and saved. Otherwise a linked sign-in is logged out and
     * 109_999, 119_999 or 129_999 is returned, or plain 9999 when no account applies.
     */
    public int handleGetBackPrivateKeyResponse(String data) {
        synchronized (this) {

            if (GameSetting.isPrintDebug)
                GeneralTool.println("getBackPrivateKey data received");

            int result = GENERALERROR;
            try {
                JsonObject response = (JsonObject) parser.parse(data);
                boolean isHasPrivateKey = false;
                JsonElement responseA = response.get("data");
                // A JSON null serializes to the text "null", so this test catches a data field
                // that is present but null.
                if (!responseA.toString().equals("null")) {
                    String user_id = responseA.getAsJsonObject().get("user_id").getAsString();
                    if (GameSetting.user_id != null && !GameSetting.user_id.equals(user_id)) {
                        isHasPrivateKey = false;
                    } else {
                        isHasPrivateKey = true;
                    }
                }

                if (isHasPrivateKey) {
                    GameSetting.privateKey = responseA.getAsJsonObject().get("private_key").getAsString();
                    game.getFileUtil().savePrivateKey(GameSetting.privateKey);
                    return SUCCESS;
                }

                result = 9999;
                if (GameSetting.isTurnOffFacebook()) {
                    String loginType = GameSetting.getAuthMethod();
                    if (loginType.equals("google") && GameSetting.isUserDataHasGoogleId) {
                        game.getGoogleSignInUtil().signOut();
                        return 119_999;
                    } else if (loginType.equals("apple") && GameSetting.isUserDataHasAppleId) {
                        game.getAppleSignInUtil().signOut();
                        return 129_999;
                    }

                } else {
                    if (GameSetting.isUserDataHasFBId) {
                        game.getFacebookUtil().logout();
                        return 109_999;
                    }
                }
                return 9999;
            } catch (Exception exc) {
                insertErrorReport(data, "getBackPrivateKey");
                GeneralTool.println("getBackPrivateKey Error : " + exc);
                return result;
            }
        }
    }

    public int handleCheckPrivateKeyResponse(String data) {
        synchronized (this) {

            if (GameSetting.isPrintDebug)
                GeneralTool.println("getCheckPrivateKey data : " + data);

            try {
                JsonObject response = (JsonObject) parser.parse(data);
                // data must be a JSON boolean; the result is left in a static flag for the caller
                // to read, and the method only reports whether parsing worked.
                boolean result = response.get("data").getAsBoolean();
                GameSetting.tempPrivateKeyMatch = result;
            } catch (Exception exc) {
                insertErrorReport(data, "getCheckPrivateKeyy");
                GeneralTool.println("getCheckPrivateKey Error : " + exc);
                return GENERALERROR;
            }
            return SUCCESS;
        }
    }


    /**
     * Return with user id
     *
     * @return
     */
    public String get_user_id() {
        // Returns the stored GameSetting.user_id rather than a value from the JSON, and only when
        // the cached player data has a non-null user.
        if (playerDataJson == null) {
            return null;
        }
        try {
            if (((JsonObject) playerDataJson.get("data")).get("user").toString().equals("null")) {
                return null;
            } else {
                return GameSetting.user_id;
            }
        } catch (Exception exce) {
            return null;
        }

    }

    /**
     * Return market id from player data
     *
     * @return
     */
    public String get_market_id_fromPlayerData() {
        if (playerDataJson == null) {
            return null;
        }
        // Reads data.market.market_id; a missing market object throws, because this lookup has no
        // catch.
        JsonElement result = playerDataJson.get("data").getAsJsonObject().get("market").getAsJsonObject().get("market_id");
        if (result != null) {
            return result.getAsString();
        }
        return null;
    }

    public void setConnectionStatus(int connectionStatus, int code) {
        synchronized (this) {
            // FAILED_STATE is sticky: once set, later calls change neither the status nor the
            // code.
            if (this.connectionStatus == FAILED_STATE) {
                return;
            }
            this.connectionStatus = connectionStatus;
            this.code = code;
        }
    }

    public int getConnectionStatus() {
        synchronized (this) {
            return connectionStatus;
        }
    }

    public boolean isOwnWorld() {
        return worldType == USER;
    }

    public void setWorldType(int worldType) {
        synchronized (this) {
            this.worldType = worldType;
        }
    }

    public Object getShareParserLock() {
        return shareParserLock;
    }

    public JsonParser getShareParser() {
        return shareParser;
    }

    public void savePrivateKey(String privateKey) {
        synchronized (this) {
            game.getFileUtil().savePrivateKey(privateKey);
        }


    }

    public String getPrivateKey() {
        synchronized (this) {
            return game.getFileUtil().getPrivateKey();
        }

    }

    public String createPrivateKey() {
        synchronized (this) {
            return game.getFileUtil().createPrivateKey();
        }

    }

    // Friends' in-game world data, keyed by facebook id
    public int setWorldDataForFacebookId(String data) {
        // The response is parsed under the monitor, but the friend entries are updated outside it
        // while holding the friend list's own lock. Friends with no entry keep their old data, and
        // the friend, shop and leaderboard menus are refreshed only on SUCCESS.
        JsonObject propertyData = null;
        int result = GENERALERROR;
        synchronized (this) {

            if (GameSetting.isPrintDebug)
                GeneralTool.println("Facebook friend in game Data : " + data);
            try {
                propertyData = (JsonObject) parser.parse(data);
                result = handleAPIResponse(propertyData);
            } catch (Exception exc) {
                insertErrorReport(data, "api-facebook-user-id-data");
                GeneralTool.println("Parse facbook friend in game data error : " + exc);
                result = GENERALERROR;
            }
        }

        JsonObject friendsData;
        try {
            friendsData = propertyData.get("data").getAsJsonObject();
        } catch (Exception exce) {
            friendsData = null;
        }
        if (result == SUCCESS) {
            LinkedList<FacebookData> fbFriends = game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookFriends();
            JsonElement friendWorldData = null;
            if (friendsData != null) {
                synchronized (fbFriends) {
                    for (FacebookData fbData : fbFriends) {
                        friendWorldData = friendsData.get(fbData.get_facebook_id());
                        if (friendWorldData != null) {
                            fbData.set_user_id(((JsonObject) friendWorldData).get("user_id").getAsString());
                            fbData.set_user_world_name(((JsonObject) friendWorldData).get("name").getAsString());
                            fbData.set_user_level(((JsonObject) friendWorldData).get("user_level").getAsInt());
                            fbData.set_marked_help_counter(((JsonObject) friendWorldData).get("marked_help_counter").getAsInt());
                            fbData.setScore(((JsonObject) friendWorldData).get("score").getAsInt());
                        }
                    }
                }

            }

            game.getUiCreater().getFriendMenu().friendWorldsDataCallback(fbFriends);
            game.getUiCreater().getRoadSideShopMenu().friendWorldsDataCallback(fbFriends);
            // Train leaderboard
            game.getUiCreater().getTrainLeaderBoardMenu().setFriendEntry(null, fbFriends);
        }

        return result;
    }

    /**
     * Parse friend code search result and pass it to the friend book menu
     *
     * @param data
     * @return response code
     */
    public int setFriendCodeInfoData(String data) {
        // Defaults to level 1 with empty id and name; they are replaced only when state.code is
        // SUCCESS and user is not null. The search callback is posted to the render thread on
        // every path, failures included.
        int userLevel;
        int result;
        String userId;
        String userFarmName;
        synchronized (this) {
            userLevel = 1;
            result = GENERALERROR;
            userId = "";
            userFarmName = "";
            if (data != null && !data.equals("")) {
                try {
                    JsonObject friendCodeJson = (JsonObject) parser.parse(data);
                    result = handleAPIResponse(friendCodeJson);
                    if (result == SUCCESS) {
                        JsonElement user = ((JsonObject) friendCodeJson.get("data")).get("user");
                        if (!user.toString().equals("null")) {
                            userId = user.getAsJsonObject().get("user_id").getAsString();
                            userFarmName = user.getAsJsonObject().get("name").getAsString();
                            userLevel = user.getAsJsonObject().get("user_level").getAsInt();
                        }
                    }
                } catch (Exception exc) {
                    userId = "";
                    userFarmName = "";
                }
            }
        }
        final String searchUserId = userId;
        final String searchUserFarmName = userFarmName;
        final int searchUserLevel = userLevel;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.getUiCreater().getFriendBookMenu().searchCallBack(searchUserId, searchUserFarmName, searchUserLevel);
            }
        });
        return result;
    }

    public void resetsetConnectionStatus() {
        synchronized (this) {
            this.connectionStatus = SUCCESS;
            code = SUCCESS;

        }
    }

    /**
     * Drops a cached cargo payload so a later createCargoData returns false until a new one is
     * set.
     */
    public void resetCargoDataJson() {
        synchronized (this) {
            this.cargoDataJson = null;
        }
    }

    /**
     * Returns the live buffer that createWorldObject refills on each own-world load.
     */
    public String[] getCargoNextItemsBuffer() {
        return cargoItemsBuffer;
    }


    /**
     * Fills the temporary Facebook record field by field; a missing key stops the filling and
     * keeps earlier values, and true is returned either way.
     */
    public boolean set_facebook_data(String data) {
        synchronized (this) {
            JsonElement element = null;
            JsonObject propertyData = null;
            try {
                element = parser.parse(data);
                propertyData = (JsonObject) element;
                tempFacebookData.set_facebook_id(propertyData.get("id").getAsString());
                tempFacebookData.setFacebookName(propertyData.get("name").getAsString());
                tempFacebookData.setGender(propertyData.get("gender").getAsString());
                tempFacebookData.setEmail(propertyData.get("email").getAsString());
                tempFacebookData.setAgeGroup(propertyData.get("age_range").getAsJsonObject().get("min").getAsString());
            } catch (Exception exc) {
                GeneralTool.println("Parse Facebook data problem : " + exc);
            }
            return true;
        }
    }


    public String getErrorMessage() {
        synchronized (this) {
            return errorMessage;
        }
    }

    public String getTemporaryFBId() {
        synchronized (this) {
            return tempFacebookData.get_facebook_id();
        }
    }

    public String getTemporaryFBEmail() {
        synchronized (this) {
            return tempFacebookData.getEmail();
        }
    }

    public String getTemporaryFBName() {
        synchronized (this) {
            return tempFacebookData.getFacebookName();
        }
    }

    public FacebookData getTemporaryFacebookData() {
        synchronized (this) {
            return tempFacebookData;
        }
    }

    /**
     * Clears only the pending action queue; cached JSON and sale responses are left as they are.
     */
    public void resetData() {
        synchronized (actionResponseLock) {
            actionResponses.clear();
        }

    }

    public boolean isReallyOnOwnWorld() {
        return isReallyOnOwnWorld;
    }

    public void setIsReallyOnOwnWorld(boolean isReallyVisit) {
        this.isReallyOnOwnWorld = isReallyVisit;
    }

    /**
     * Release the static data json once it has been parsed
     */
    public void releaseWorldStaticDataJson() {
        // Not synchronized; afterwards every create* method that needs static or level data
        // returns false until new data is set.
        worldStaticDataJson = levelDataJson = null;
    }


    public boolean getStaticDataFromLocalDir() {
        synchronized (this) {
            return getStaticDataFromLocalDir;
        }
    }


    /**
     * A pending order (code 0) whose transition id matches a sale response becomes 2 on success
     * and 1 on failure; all sale responses are discarded afterwards, matched or not.
     */
    public void setSaleOrderIsFinish(LinkedList<SaleOrder> orders) {
        synchronized (this) {

            for (ServerResponse response : saleResponses) {
                for (SaleOrder order : orders) {
                    if (order.code == 0 && response.id.equals(order.market_transition_id)) {
                        if (response.code == SUCCESS) {
                            order.code = 2;
                        } else {
                            order.code = 1;
                        }
                    }
                }

            }
            saleResponses.clear();
        }
    }

    public int getWorldType() {
        return worldType;
    }

    /**
     * Drains the queue at once without waiting for, or resetting, the update timer.
     */
    public void forceHandleActionResponse() {
        handleActionResponse();
    }

    /**
     * The timer starts at 0, so the first positive delta drains at once; then at 16 ms per frame
     * the next drain comes after 63 frames, when 1 - 63*0.016 first drops below zero.
     */
    public void update(float delta) {
        updateTimer -= delta;
        if (updateTimer < 0) {
            updateTimer = updateDuration;
            handleActionResponse();
        }
    }

    /**
     * Applies queued results on the caller's thread: payments go to the payment helper, a failed
     * revive takes back the experience of that item, and level-ups apply their partial reward
     * data. Drop-item entries are only cleared. The whole queue is emptied under
     * actionResponseLock.
     */
    private void handleActionResponse() {
        synchronized (actionResponseLock) {
            if (actionResponses.size() > 0) {

                for (ServerResponse response : actionResponses) {
                    if (response.action == null) {
                        continue;
                    }
                    if (response.action.equals("payment-amazon") || response.action.equals("payment-apple") ) {
                            game.getPaymentActionHelper().handleActionResponse(response, currentPaymentData);
                    }
                    else if (response.action.equals("payment-google")) {
                        game.getPaymentActionHelper().handleActionResponse(response, currentPaymentData);
                    } else if (response.action.equals("revive")) {
                        // A failed revive takes back the experience
                        if (response.code != SUCCESS) {
                            game.getGameSystemDataHolder().getPlayerInformationHolder().addExp(-game.getGameSystemDataHolder().getWorldInforHolder().getExp(response.id));
                        }
                    } else if (response.action.equals("level-up")) {
                        game.getGameSystemDataHolder().getPlayerInformationHolder().updateLevelThresholdData(response.partialLevelRewardJson);
                    }
                }
                actionResponses.clear();
            }
        }
    }

    public boolean isUseNewUserIdGenMethod() {
        if (gameParameter == null) return false;
        return gameParameter.SWITCH_NEW_USER_ID_METHOD.getAsInt() == 1;
    }



    /**
     * Reads the player response and, on SUCCESS or ERROR100, compares the store link for the
     * current store; a different link is saved and turns the result into ERROR100. On SUCCESS it
     * sets the clock, session token, user id, A/B settings and account-link flags. Any other code
     * clears the cache.
     */
    public int setPlayerData(String data, JsonElement inputObject) {
        synchronized (this) {

            if (GameSetting.isPrintDebug && (data != null || inputObject != null))
                GeneralTool.println("playerData received");

            int result = GENERALERROR;
            try {
                if (data != null) {
                    playerDataJson = (JsonObject) parser.parse(data);
                } else if (inputObject != null) {
                    playerDataJson = (JsonObject) inputObject;
                }

                result = handleAPIResponse(playerDataJson);
                if (result == ERROR100 || result == SUCCESS) {
                    String text = null;
                    // A changed store link leaves the result at ERROR100
                    if (GameSetting.STORE == 1) {
                        text = playerDataJson.get("google_redirect_url").getAsString();
                        GameSetting.google_redirectPackageName = playerDataJson.get("package_name").getAsString();
                        if (!text.equals("https://play.google.com/store/apps/details?id=zenlavia.com.playday")) {
                            GameSetting.google_app_redirect_url = text;
                            result = ERROR100;
                        }
                    } else if (GameSetting.STORE == 0) {
                        text = playerDataJson.get("amazon_redirect_url").getAsString();
                        if (!text.equals("https://www.amazon.com/gp/mas/dl/android?p=farm.com")) {
                            GameSetting.amazon_app_redirect_url = text;
                            result = ERROR100;
                        }
                    } else if (GameSetting.STORE == 2) {
                        text = playerDataJson.get("mycard_redirect_url").getAsString();
                        if (!text.equals("https://downloads.example/store-build.apk")) {
                            GameSetting.mycard_app_redirect_url = text;
                            result = ERROR100;
                        }
                    }
                }

                if (result == SUCCESS) {

                    FarmGame.setCurrentTimeMillis(playerDataJson.get("timestamp").getAsString());
                    GameSetting.isConnectionUseNative = playerDataJson.get("switch_connection_class").getAsBoolean();

                    JsonObject playerDataJsonTemp = (JsonObject) playerDataJson.get("data");
                    GameSetting.sessionToken = playerDataJsonTemp.get("token").getAsString();
                    JsonElement user = playerDataJsonTemp.get("user");

                    // A null user leaves the registration time, user id and A/B data from the
                    // previous response in place.
                    if(!user.toString().equals("null")){
                        DateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        // The register timestamp is read as a GMT+08:00 wall time, e.g.
                        // "2000-01-01 08:00:00" parses to 946684800000 ms.
                        input.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
                        register_timestamp =  input.parse(user.getAsJsonObject().get("register_timestamp").getAsString()).getTime();
                        String temp = user.getAsJsonObject().get("user_id").getAsString();
                        // When the server's user id differs from the local one, the local id is
                        // updated and the saved private key is blanked, except for store 3.
                        if (GameSetting.STORE != 3 && GameSetting.user_id != null && temp != null && !GameSetting.user_id.equals(temp)) {
                            game.getFileUtil().updateUserId(temp);
                            game.getFileUtil().savePrivateKey("");
                            GeneralTool.println("User id updated");
                        }
                        GameSetting.user_id = temp;
                        try {
                            JsonObject temp2 = playerDataJsonTemp.get("ab_test").getAsJsonObject();
                            tempAbTestData = gson.fromJson(temp2, AbTestData.class);
                        } catch (Exception exce) {
                            // A missing or malformed ab_test block becomes a disabled test with id
                            // "none" and social features off.
                            tempAbTestData = new AbTestData();
                            tempAbTestData.ab_test_id = "none";
                            tempAbTestData.is_enabled = 0;
                            tempAbTestData.params = new AbTestData.Params();
                            tempAbTestData.params.social_on = 0;
                            GeneralTool.println("AB test data parse error : " + exce);
                        }

                        // gameParameter must already be set by setGameParameter; social features
                        // need both the server switch and the A/B flag.
                        GameSetting.mqttEnable = gameParameter.SWITCH_SOCIAL_FEATURE.getAsInt() == 1 && tempAbTestData.params.social_on == 1;
                        GameSetting.split_test = tempAbTestData.ab_test_id;
                        GameSetting.isMachineNPCOn = tempAbTestData.params.machine_with_npc_on == 1;
                        GameSetting.isShrinkGuildTutorial = tempAbTestData.params.short_tutor_on == 1;
                        GameSetting.guildTutorialLevel = (int) tempAbTestData.params.social_level;
                        GameSetting.isAllowToShowDiamondMine = tempAbTestData.params.gemmine_on == 1;
                        MQTTManager.unlocklevel = GameSetting.guildTutorialLevel;
                        DiamondMine.unlockLevel = tempAbTestData.params.gemmine_unlock_level;
                        // The float is compared exactly, so only a social_level of exactly 7.5
                        // gives an unlock of 200 experience.
                        if (tempAbTestData.params.social_level == 7.5f) {
                            MQTTManager.unlockExp = 200;
                        } else {
                            MQTTManager.unlockExp = 0;
                        }
                        if(GameSetting.mqttEnable )game.getSNSUtil().initSNSUtil();
                        // SNS is initialized before this check, so on other stores it has already
                        // started even though MQTT is then turned off and the A/B test marked
                        // disabled.
                        if (GameSetting.STORE != 1) {
                            GameSetting.mqttEnable = false;
                            tempAbTestData.is_enabled = 0;
                        }
                        game.getDataTrackHelper().setUserProperty(GameSetting.dataTrackMQTTStartTime,
                                register_timestamp,
                                tempAbTestData.is_enabled == 1,
                                tempAbTestData.is_track_advance == 1,
                                tempAbTestData.ab_test_id);

                        GameSetting.isUserDataHasPrivateKey = playerDataJsonTemp.get("has_private_key").getAsBoolean();
                        temp = user.getAsJsonObject().get("facebook_id").getAsString();
                        GameSetting.isUserDataHasFBId = (temp != null && !temp.equals("") );
                        GameSetting.isUserDataHasGoogleId = playerDataJsonTemp.get("has_google_id").getAsBoolean();
                        GameSetting.isUserDataHasAppleId = playerDataJsonTemp.get("has_apple_id").getAsBoolean();
                    }
                } else {
                    playerDataJson = null;
                }
            } catch (Exception exc) {
                if (data != null) {
                    insertErrorReport(data, "api-player-data");
                } else {
                    insertErrorReport("JsonElement", "api-player-data");
                }
                GeneralTool.println("Parse PlayerData Error : " + exc);
            }
            return result;
        }
    }


    /**
     * Caches the fish pond data on success and clears it on failure; the state.code result is
     * returned unchanged.
     */
    public int setFishPondData(String data, JsonElement inputObject) {
        synchronized (this) {

            if (GameSetting.isPrintDebug && data != null)
                GeneralTool.println("Fish pond data : " + data);
            else if (GameSetting.isPrintDebug && inputObject != null)
                GeneralTool.println("Fish pond data : " + inputObject.toString());

            int result = GENERALERROR;
            try {
                JsonObject finalData = null;
                if (data != null) {
                    finalData = (JsonObject) parser.parse(data);
                } else if (inputObject != null) {
                    finalData = (JsonObject) inputObject;
                }

                result = handleAPIResponse(finalData);
                fishPondDataJson = finalData.get("data").getAsJsonObject();
            } catch (Exception exc) {
                if (data != null) {
                    insertErrorReport(data, "api-fish-pond-data");
                } else {
                    insertErrorReport("JsonElement", "api-fish-pond-data");
                }
                fishPondDataJson = null;
                GeneralTool.println("Parse fish pond data error : " + exc);
            }
            return result;
        }
    }

    /**
     * Needs both pond.data and pond-static-data.data; if either is missing, both caches are
     * cleared.
     */
    public int setFishPondCombineData(String data, JsonElement inputObject) {
        synchronized (this) {

            if (GameSetting.isPrintDebug && data != null)
                GeneralTool.println("Fish pond data : " + data);
            else if (GameSetting.isPrintDebug && inputObject != null)
                GeneralTool.println("Fish pond data : " + inputObject.toString());

            int result = GENERALERROR;
            try {
                JsonObject finalData = null;
                if (data != null) {
                    finalData = (JsonObject) parser.parse(data);
                } else if (inputObject != null) {
                    finalData = (JsonObject) inputObject;
                }

                result = handleAPIResponse(finalData);
                JsonObject propertyData = finalData.get("data").getAsJsonObject();
                fishPondDataJson = propertyData.get("pond").getAsJsonObject().get("data").getAsJsonObject();
                fishPondStaticDataJson = propertyData.get("pond-static-data").getAsJsonObject().get("data").getAsJsonObject();

            } catch (Exception exc) {
                if (data != null) {
                    insertErrorReport(data, "api-fish-pond-data");
                } else {
                    insertErrorReport("JsonElement", "api-fish-pond-data");
                }
                fishPondDataJson = null;
                fishPondStaticDataJson = null;
                GeneralTool.println("Parse fish pond data error : " + exc);
            }
            return result;
        }
    }

    /**
     * Keys ending in beehivetree use the beehive subclass; each holder gets tiers 0 to 2 from keys
     * "_1" to "_3", and an existing entry with the same key is replaced.
     */
    public boolean createMasteryData(Map<String, MasteryData> data) {
        if (worldStaticDataJson == null) {
            return false;
        }

        String key = null;
        JsonObject masteryData = null;
        MasteryData masteryHolder = null;
        for (Map.Entry<String, JsonElement> entry :
                worldStaticDataJson.get("mastery").getAsJsonObject().entrySet()) {
            key = entry.getKey().toString();
            if (key.endsWith("beehivetree")) {
                masteryHolder = new MasteryData.BeehiveTreeMasteryData();
            } else {
                masteryHolder = new MasteryData();
            }

            masteryData = entry.getValue().getAsJsonObject();
            for (int index = 0; index < 3; index++) {
                masteryHolder.setMasteryTier(index, gson.fromJson(masteryData.get("_" + (index + 1)), MasteryData.MasteryTier.class));
            }
            data.put(key, masteryHolder);

        }

        return true;
    }


    /**
     * Starts as an empty default, is replaced by setPlayerData, and is then handed to the player
     * holder by createPlayerData.
     */
    private AbTestData tempAbTestData;

    /**
     * A missing state object or code yields GENERALERROR instead of an exception, so callers can
     * still go on to read the data part.
     */
    public int handleAPIResponse(JsonObject data) {
        synchronized (this) {

            try {
                return data.get("state").getAsJsonObject().get("code").getAsInt();
            } catch (Exception exc) {
                GeneralTool.println("Handle API response error : " + exc);
                return GENERALERROR;
            }
        }
    }

    /**
     * Reporting failures are swallowed so an error report can never throw out of a parse method's
     * catch block.
     */
    public void insertErrorReport(String errorData, String method) {
        synchronized (this) {
            try {
                game.getActionHandler().insertReportErrorAction(errorData, method);
            } catch (Exception exce) {

            }
        }

    }

    public void insertErrorReport(String errorData, String method, long actionTimestamp) {
        synchronized (this) {
            try {
                game.getActionHandler().insertReportErrorAction(errorData, method, actionTimestamp);
            } catch (Exception exce) {

            }
        }

    }

    public void insertErrorReport(String errorData, String method, String actionData, long actionTimestamp) {
        synchronized (this) {
            try {
                game.getActionHandler().insertReportErrorAction(errorData, method, actionData, actionTimestamp);
            } catch (Exception exce) {

            }
        }

    }


    public JsonObject getWorldObjectDataJson() {
        return worldObjectDataJson;
    }

    public JsonObject getFishPondData() {
        return fishPondDataJson;
    }

    public JsonObject getFishPondStaticData() {
        return fishPondStaticDataJson;
    }

    /**
     * Only clears the pond data; the pond static data has its own dispose method.
     */
    public void disposeFishPondJsonData() {
        fishPondDataJson = null;
    }

    public void disposeFishPondStaticData() {
        fishPondStaticDataJson = null;
    }

    public JsonObject getGuildDataJson() {
        return guildDataJson;
    }

    public GameParameter getGameParameter() {
        return gameParameter;
    }

    /**
     * Caches the guild data on success and clears it on failure; the state.code result is returned
     * unchanged.
     */
    public int setGuildData(String data, JsonElement inputObject) {
        synchronized (this) {

            if (GameSetting.isPrintDebug && data != null)
                GeneralTool.println("Guild data : " + data);
            else if (GameSetting.isPrintDebug && inputObject != null)
                GeneralTool.println("Guild data : " + inputObject.toString());

            int result = GENERALERROR;
            try {
                JsonObject finalData;
                if (data != null) {
                    finalData = (JsonObject) parser.parse(data);
                } else {
                    finalData = (JsonObject) inputObject;
                }

                result = handleAPIResponse(finalData);
                guildDataJson = finalData.get("data").getAsJsonObject();
            } catch (Exception exc) {
                if (data != null) {
                    insertErrorReport(data, "api-guild-data");
                } else {
                    insertErrorReport("JsonElement", "api-guild-data");
                }
                guildDataJson = null;
                GeneralTool.println("Parse guild data error : " + exc);
            }
            return result;
        }
    }

    /**
     * Writes daily store items in array order; an item that fails keeps its slot's old value, and
     * the index still advances so later items stay aligned.
     */
    public int setDailyStoreData(String data) {
        synchronized (this) {

            GeneralTool.println("Daily store data : " + data);
            int result = GENERALERROR;
            try {
                JsonObject daildStoreJson = (JsonObject) parser.parse(data);
                result = handleAPIResponse(daildStoreJson);
                JsonArray storeItems = daildStoreJson.get("data").getAsJsonArray();
                DailyStoreItemData[] dailyStoreItems = game.getGameSystemDataHolder().getPlayerInformationHolder().getDailyStoreItems();
                int index = 0;
                for (JsonElement ele : storeItems) {
                    try {
                        dailyStoreItems[index] = gson.fromJson(ele, DailyStoreItemData.class);
                    } catch (Exception exc) {
                        GeneralTool.println("Daily store parse error : " + exc);
                    }
                    index++;
                }
            } catch (Exception exce) {
                insertErrorReport(data, "api-daily-store-data");
                GeneralTool.println("Parse daily store data error : " + exce);
            }
            return result;
        }
    }

    /**
     * The content of staticDataInfoFile: token is compared by isStaticDataVersionMatch, and
     * updateTime is written as an empty string.
     */
    public static class FileInfo {
        public String token;
        public String updateTime;
    }
}
