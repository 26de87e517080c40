/*
 * Holds the game's static definitions (item and building data, ticket costs, mastery tiers,
 * payment entries, mystery packages and per-level settings) and builds the item lists that
 * building menus and storage screens show. The constructor allocates the containers and has the
 * message handler fill them. initialSetting must then run before any list getter, because it
 * builds the tool arrays, the storage arrays and the sale list. The list getters reuse the same
 * UiObject instances on every call and change their lock, value and display flags according to the
 * player's level, stock and help-request unlock. The lookup methods derive durations, experience,
 * costs, caps and unlock levels from staticData, and most of them return 0 for an unknown id.
 */
package zenlavia.com.playday.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import zenlavia.com.playday.ext.SparseIntArray;
import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.fishWorld.FishWorldSpecialMachine;
import zenlavia.com.playday.calnoNia.building.dataHolder.ItemDataHolder;
import zenlavia.com.playday.calnoNia.building.dataHolder.MasteryData;
import zenlavia.com.playday.calnoNia.building.dataHolder.MysteryPackage;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.calnoNia.building.dataHolder.TicketCost;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.calnoNia.plant.FruitTree;
import zenlavia.com.playday.calnoNia.plant.Nectar;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.mqtt.MQTTManager;
import zenlavia.com.playday.server.communcationObject.worldItem.Crop;
import zenlavia.com.playday.server.communcationObject.worldItem.Feed;
import zenlavia.com.playday.server.communcationObject.worldItem.Fruit;
import zenlavia.com.playday.server.communcationObject.worldItem.Ingredient;
import zenlavia.com.playday.server.communcationObject.worldItem.Item;
import zenlavia.com.playday.server.communcationObject.worldItem.Product;
import zenlavia.com.playday.server.communcationObject.worldItem.Rawproduct;
import zenlavia.com.playday.server.communcationObject.worldObject.CostObject;
import zenlavia.com.playday.server.communcationObject.worldObject.DecorationModel;
import zenlavia.com.playday.server.communcationObject.worldObject.ExperienceProducerModel;
import zenlavia.com.playday.server.communcationObject.worldObject.LevelSettingData;
import zenlavia.com.playday.server.communcationObject.worldObject.ObstacleModel;
import zenlavia.com.playday.server.communcationObject.worldObject.PlantModel;
import zenlavia.com.playday.server.communcationObject.worldObject.ProductionBuildingModel;
import zenlavia.com.playday.server.communcationObject.worldObject.RanchBuildingModel;
import zenlavia.com.playday.server.communcationObject.worldObject.StaticData;
import zenlavia.com.playday.server.communcationObject.worldObject.WorldObjectModel;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.DragableItem;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

public class WorldInformationHolder {
    /**
     * Equals FISHINGTOOlS_STORAGE. Storage types 0 to 2 are the ones createStorageList sorts into
     * arrays; items of types 3 to 5 are counted into none of them.
     */
    public static final int STORAGE_TYPE_MAX_INDEX = 2;
    public static final int SILO = 0;
    public static final int BARN = 1;
    public static final int FISHINGTOOlS_STORAGE = 2;
    public static final int LOBSTER_STORAGE = 3;
    public static final int DUCK_STORAGE = 4;
    public static final int GXP_STORAGE = 5;

    /**
     * Static, so every instance and getServerMaintainTimeStr see one shared value. A value at or
     * before the current time makes that method use its fallback.
     */
    public static long serverMaintainEndTime;

    private FarmGame game;
    private GameSystemDataHolder gameSystemDataHolder;

    /**
     * Formats the time left until serverMaintainEndTime. It compares against
     * FarmGame.currentTimeMillis, the same clock the fallback is based on, so both branches
     * measure from one "now".
     */
    public static String getServerMaintainTimeStr(FarmGame game)
    {
        long currentTime = FarmGame.currentTimeMillis();
        // When the end time has passed or was never set, the fallback is now plus 10,800,000 ms.
        // Because it moves with the clock, repeated calls keep showing roughly the same remaining
        // time instead of counting down.
        if(serverMaintainEndTime> currentTime)
        {
            return UIUtil.getTimeStampLeftNoSecond(game, serverMaintainEndTime);
        }
        else
        {
            return UIUtil.getTimeStampLeftNoSecond(game, currentTime+3*60*60*1000); //default to 3hr later
        }
    }

    /**
     * Keyed by item or object id. Its values are StaticData subclasses, and each lookup below
     * picks the subclass with instanceof or an exact getClass match, so a subclass can fall into
     * different branches depending on which check a method uses.
     */
    private Map<String, StaticData> staticData;
    private Map<String, TicketCost> ticketCosts;
    private Map<String, MasteryData> masteryData;
    /**
     * Keyed by a total number of seconds and read as-is by getInstantFinishDiamond, with no
     * rounding on the way.
     */
    private SparseIntArray monetizationCost;
    private Array<PaymentData> paymentDatas;
    private LinkedList<MysteryPackage> mysteryPackages;

    /**
     * Indexed directly by level number. Slots run from 0 to 504, so a level outside that range
     * throws ArrayIndexOutOfBoundsException in every method that indexes it.
     */
    private LevelSettingData [] levelSettingDatas;

    /**
     * Ids read from SaleList.txt. Null until createSaleList runs, so getNewWorldObject needs
     * initialSetting to have been called first.
     */
    private Array<String> saleList;

    /**
     * Each production menu array is built once in createToolList and stays null until
     * initialSetting runs. The array order is the display order, and filterToolListByLevelReq cuts
     * the list at the first locked entry in that order.
     */
    private UiObject[] bakeryTools;
    private UiObject[] dairyTools;
    private UiObject[] sugarMillTools;
    private UiObject[] popcornPotTools;
    private UiObject[] BBQGrillTools;
    private UiObject[] pieOvenTools;
    private UiObject[] loomTools;
    private UiObject[] cakeOvenTools;
    private UiObject[] iceCreamMakerTools;
    private UiObject[] smelterTools;
    private UiObject[] jamMakerTools;
    private UiObject[] juicePressTools;
    private UiObject[] jewelerTools;
    private UiObject[] coffeeKioskTools;
    private UiObject[] sewingTools;
    private UiObject[] honeyExtrTools;
    private UiObject[] soupKitchenTools;
    private UiObject[] candleMakerTools;
    private UiObject[] candyMachineTools;
    private UiObject[] sauceMakerTools;
    private UiObject[] sushiBarTools;
    private UiObject[] saladBarTools;
    private UiObject[] sandwichBarTools;
    private UiObject[] smoothieMixerTools;
    private UiObject[] pastaMakerTools;
    private UiObject[] hatMakerTools;
    private UiObject[] pastaKitchenTools;
    private UiObject[] hotDogStandTools;

    private UiObject[] farmSeeds;
    private UiObject[] smallTreeRemoveTools;
    private UiObject[] largeTreeRemoveTools;
    private UiObject[] smallStoneRemoveTools;
    private UiObject[] largeStoneRemoveTools;
    private UiObject[] pondRemoveTools;
    private UiObject[] mineCaveTools;
    private UiObject[] farmCollectorTools;

    private UiObject[] chickenRanchTools;
    private UiObject[] milkCowRanchTools;
    private UiObject[] goatRanchTools;
    private UiObject[] sheepRanchTools;
    private UiObject[] pigRanchTools;
    private UiObject[] dogHouseTools;
    private UiObject[] catHouseTools;
    private UiObject[] horseHouseTools;
    private UiObject[] deerHouseTools;
    private UiObject[] fruitTreeTools;
    private UiObject[] beehiveTreeTools;
    private UiObject[] repairTools;

    private UiObject[] feedMillTools;

    private UiObject[] fishingTools;
    /**
     * One buffer of nine slots, returned by both getFishingToolList and getNetMakerToolList. A
     * later call to either overwrites the array a caller received from an earlier call.
     */
    private UiObject[] tempFishingTools;

    private UiObject[] lureMakerTools;
    private UiObject[] netMakerTools;

    private UiObject[] lobsterPoolTools;
    private UiObject[] duckSalonTools;

    private UiObject[] tacoKitchenTools;
    private UiObject[] teaStandTools;

    private UiObject[] constructionSiteTools;
    /**
     * A single instance that filterToolListByLevelReq places at index 0, so every production menu
     * that shows the help marker shares this one object.
     */
    private UiObject   helpRequestTool;

    /**
     * Each storage array is sized exactly to the number of items of its storage type. sort
     * reorders these arrays in place by the player's current amounts.
     */
    private UiObject[] barnStorageItems;
    private UiObject[] siloStorageItems;
    private UiObject[] ftStorageItems;


    /**
     * Returns the field itself, so callers share the same map that getDuration and getMaxObjectNum
     * read.
     */
    public Map<String, MasteryData> getMasteryData() {
        return masteryData;
    }


    /**
     * Only the static data is loaded here. The tool, storage and sale lists need a later
     * initialSetting call, and every list getter depends on it.
     */
    public WorldInformationHolder(FarmGame game, GameSystemDataHolder gameSystemDataHolder) {
        super();
        this.game = game;
        this.gameSystemDataHolder = gameSystemDataHolder;
        // The containers are created before createWorldStaticData because that method fills them
        // in place rather than assigning new ones.
        staticData = new HashMap<String, StaticData>();
        ticketCosts = new HashMap<String, TicketCost>();
        masteryData = new HashMap<String, MasteryData>();
        monetizationCost = new SparseIntArray();
        paymentDatas = new Array<>(18);
        mysteryPackages = new LinkedList<>();
        // 505 slots, indexed by level number (see the field).
        levelSettingDatas = new LevelSettingData[501+4];
        // Runs last, once every container it fills exists.
        this.createWorldStaticData();
    }

    /**
     * Reads a text asset that the asset manager must already have loaded, then parses it as a JSON
     * object with an "Ids" array of strings. A new Array is created on each call, so calling it
     * again replaces the list rather than appending to it.
     */
    private void createSaleList() {
        JsonParser parser = game.getGsonParser();

        String fileName = "assets/gameData/SaleList.txt";
        String jsonStr = game.getAssetManager().get(fileName, String.class);

        saleList = new Array<>();
        JsonElement obj = parser.parse(jsonStr);
        // Gson's get returns null for a missing key, so a file without "Ids" makes the next line
        // throw NullPointerException.
        JsonElement idelm = obj.getAsJsonObject().get("Ids");
        for (JsonElement o : idelm.getAsJsonArray())
        {
            saleList.add(o.getAsString());
        }
    }

    /**
     * Works in two passes over the player's item map: the first counts items per storage type so
     * the arrays can be sized exactly, and the second creates one NonDragableItem per item and
     * stores it at the next index of its array.
     */
    private void createStorageList() {
        Map<String,ItemDataHolder> hash = gameSystemDataHolder.getPlayerInformationHolder().getItemHash();
        // Only storage types BARN, SILO and FISHINGTOOlS_STORAGE are counted. Items of any other
        // type are left out of all three arrays.
        int barnCount = 0, siloCount = 0, ftCount = 0;
        Iterator<ItemDataHolder> itr = hash.values().iterator();
        while(itr.hasNext()) {
            ItemDataHolder item = itr.next();
            if(item.storageType == BARN) barnCount++;
            else if (item.storageType == SILO) siloCount++;
            else if (item.storageType == FISHINGTOOlS_STORAGE) ftCount++;
        }
        // The second pass fills exactly these sizes. This holds because the map is not modified
        // between the passes and both passes test the same storageType values in the same order.
        barnStorageItems = new UiObject[barnCount];
        siloStorageItems = new UiObject[siloCount];
        ftStorageItems = new UiObject[ftCount];

        int barnIndex = 0, siloIndex = 0, ftIndex = 0;
        // HashMap iteration order is unspecified, so the arrays start in an arbitrary order until
        // sort reorders them by amount.
        Iterator<String> stringItr=hash.keySet().iterator();
        while(stringItr.hasNext()) {
            String key=stringItr.next();
            ItemDataHolder item = hash.get(key);
            // The id is split on "-"; for "supply-01-a" the first part is "supply", which is what
            // the prefix test below checks.
            String[] id_arr=key.split("-");
            if(item.storageType == BARN) {
                barnStorageItems[barnIndex] = new NonDragableItem(game, 0, 0, item.graphicNo, key);
                ((ItemThing)barnStorageItems[barnIndex]).setLabelType(6);
                // Supply and parts items get level lock 0, so every level filter keeps them. Other
                // items take their lock from getUnLockLevel, which already needs staticData to be
                // loaded.
                if(id_arr[0].equals("supply")||id_arr[0].equals("parts")) {
                    ((NonDragableItem) barnStorageItems[barnIndex]).set_level_lock(0);
                }else{
                    ((NonDragableItem)barnStorageItems[barnIndex]).set_level_lock(getUnLockLevel(((NonDragableItem)barnStorageItems[barnIndex]).get_item_id()));
                }
                barnIndex++;
            }
            else if(item.storageType == SILO) {
                siloStorageItems[siloIndex] = new NonDragableItem(game, 0, 0, item.graphicNo, key);
                ((ItemThing)siloStorageItems[siloIndex]).setLabelType(6);
                if(id_arr[0].equals("supply")||id_arr[0].equals("parts")) {
                    ((NonDragableItem) siloStorageItems[siloIndex]).set_level_lock(0);
                }else{
                    ((NonDragableItem)siloStorageItems[siloIndex]).set_level_lock(getUnLockLevel(((NonDragableItem)siloStorageItems[siloIndex]).get_item_id()));
                }
                siloIndex++;
            }
            else if(item.storageType==FISHINGTOOlS_STORAGE) {
                // Fishing-tool storage has no supply/parts exception; every entry takes its lock
                // from getUnLockLevel.
                ftStorageItems[ftIndex] = new NonDragableItem(game, 0, 0, item.graphicNo, key);
                ((ItemThing)ftStorageItems[ftIndex]).setLabelType(6);
                ((NonDragableItem)ftStorageItems[ftIndex]).set_level_lock(getUnLockLevel(((NonDragableItem)ftStorageItems[ftIndex]).get_item_id()));
                ftIndex++;
            }
        }
    }

    /**
     * Builds every menu array from fixed pairs of graphic number and item id, all created at
     * position 0,0. Within a building the array index is the display order, which is not always
     * the numeric id order. It must run after staticData is filled, because setupItemData at the
     * end derives level locks from it.
     */
    private void createToolList() {
        //Construction site
        constructionSiteTools = new UiObject[1];
        // This entry and helpRequestTool carry the same graphic and id but are two separate
        // objects, so a change to one does not affect the other.
        constructionSiteTools[0] = new DragableItem(game, 0, 0, 3043, "help_marker");

        helpRequestTool = new DragableItem(game, 0, 0, 3043, "help_marker");

        //Bakery
        bakeryTools = new UiObject[10];
        bakeryTools[0] = new DragableItem(game, 0, 0, 2000, "product-01-01");
        bakeryTools[1] = new DragableItem(game, 0, 0, 2001, "product-01-02");
        bakeryTools[2] = new DragableItem(game, 0, 0, 2002, "product-01-03");
        bakeryTools[3] = new DragableItem(game, 0, 0, 2003, "product-01-04");
        bakeryTools[4] = new DragableItem(game, 0, 0, 2004, "product-01-05");
        bakeryTools[5] = new DragableItem(game, 0, 0, 2005, "product-01-06");
        bakeryTools[6] = new DragableItem(game, 0, 0, 2006, "product-01-07");
        bakeryTools[7] =new DragableItem(game, 0, 0, 2007, "product-01-08");
        bakeryTools[8] =new DragableItem(game, 0, 0, 2008, "product-01-09");
        bakeryTools[9] =new DragableItem(game, 0, 0, 2009, "product-01-10");

        //Dairy
        dairyTools = new UiObject[4];
        dairyTools[0] = new DragableItem(game, 0, 0, 2040, "product-03-01");
        dairyTools[1] = new DragableItem(game, 0, 0, 2041, "product-03-02");
        dairyTools[2] = new DragableItem(game, 0, 0, 2042, "product-03-03");
        dairyTools[3] =new DragableItem(game, 0, 0, 2043, "product-03-04");

        //Sugar Mill
        sugarMillTools = new UiObject[3];
        sugarMillTools[0] = new DragableItem(game, 0, 0, 2060, "product-04-01");
        sugarMillTools[1] = new DragableItem(game, 0, 0, 2061, "product-04-02");
        sugarMillTools[2] =new DragableItem(game, 0, 0, 2062, "product-04-03");

        //Popcorn pot
        popcornPotTools = new UiObject[5];
        popcornPotTools[0] = new DragableItem(game, 0, 0, 2080, "product-05-01");
        popcornPotTools[1] = new DragableItem(game, 0, 0, 2081, "product-05-02");
        popcornPotTools[2] = new DragableItem(game, 0, 0, 2082, "product-05-03");
        // The array places 05-05 before 05-04. Because filterToolListByLevelReq stops at the first
        // locked entry, this order decides which items a player sees.
        popcornPotTools[3] = new DragableItem(game, 0, 0, 2084, "product-05-05");
        popcornPotTools[4] =new DragableItem(game, 0, 0, 2083, "product-05-04");

        //BBQ grill
        BBQGrillTools = new UiObject[10];
        BBQGrillTools[0] = new DragableItem(game, 0, 0, 2100, "product-06-01");
        BBQGrillTools[1] = new DragableItem(game, 0, 0, 2101, "product-06-02");
        BBQGrillTools[2] = new DragableItem(game, 0, 0, 2102, "product-06-03");
        BBQGrillTools[3] = new DragableItem(game, 0, 0, 2105, "product-06-04");
        BBQGrillTools[4] = new DragableItem(game, 0, 0, 2103, "product-06-05");
        BBQGrillTools[5] = new DragableItem(game, 0, 0, 2104, "product-06-06");
        BBQGrillTools[6] = new DragableItem(game, 0, 0, 2106, "product-06-07");
        BBQGrillTools[7] =new DragableItem(game, 0, 0, 2107, "product-06-08");
        BBQGrillTools[8] =new DragableItem(game, 0, 0, 2108, "product-06-09");
        BBQGrillTools[9] =new DragableItem(game, 0, 0, 2109, "product-06-10");

        //Pie oven
        pieOvenTools = new UiObject[10];
        pieOvenTools[0] = new DragableItem(game, 0, 0, 2120, "product-07-01");
        pieOvenTools[1] = new DragableItem(game, 0, 0, 2121, "product-07-02");
        pieOvenTools[2] = new DragableItem(game, 0, 0, 2122, "product-07-03");
        pieOvenTools[3] = new DragableItem(game, 0, 0, 2123, "product-07-04");
        pieOvenTools[4] = new DragableItem(game, 0, 0, 2124, "product-07-05");
        pieOvenTools[5] = new DragableItem(game, 0, 0, 2125, "product-07-06");
        pieOvenTools[6] = new DragableItem(game, 0, 0, 2126, "product-07-07");
        pieOvenTools[7] =new DragableItem(game, 0, 0, 2127, "product-07-08");
        pieOvenTools[8] =new DragableItem(game, 0, 0, 2128, "product-07-09");
        pieOvenTools[9] =new DragableItem(game, 0, 0, 2129, "product-07-10");

        //Loom
        loomTools = new UiObject[5];
        loomTools[0] = new DragableItem(game, 0, 0, 2140, "product-08-01");
        loomTools[1] = new DragableItem(game, 0, 0, 2143, "product-08-04");
        loomTools[2] = new DragableItem(game, 0, 0, 2141, "product-08-02");
        loomTools[3] = new DragableItem(game, 0, 0, 2142, "product-08-03");
        loomTools[4] =new DragableItem(game, 0, 0, 2144, "product-08-05");

        //Cake oven
        cakeOvenTools = new UiObject[11];
        cakeOvenTools[0] = new DragableItem(game, 0, 0, 2160, "product-09-01");
        cakeOvenTools[1] = new DragableItem(game, 0, 0, 2161, "product-09-02");
        cakeOvenTools[2] = new DragableItem(game, 0, 0, 2162, "product-09-03");
        cakeOvenTools[3] = new DragableItem(game, 0, 0, 2163, "product-09-04");
        cakeOvenTools[4] = new DragableItem(game, 0, 0, 2164, "product-09-05");
        cakeOvenTools[5] = new DragableItem(game, 0, 0, 2166, "product-09-06");
        cakeOvenTools[6] = new DragableItem(game, 0, 0, 2165, "product-09-07");
        cakeOvenTools[7] =new DragableItem(game, 0, 0, 2167, "product-09-08");
        cakeOvenTools[8] =new DragableItem(game, 0, 0, 2170, "product-09-11");
        cakeOvenTools[9]=new DragableItem(game, 0, 0, 2168, "product-09-09");
        cakeOvenTools[10]=new DragableItem(game, 0, 0, 2169, "product-09-10");

        //Smelter
        smelterTools = new UiObject[3];
        smelterTools[0] = new DragableItem(game, 0, 0, 2180, "product-10-01");
        smelterTools[1] = new DragableItem(game, 0, 0, 2181, "product-10-02");
        smelterTools[2] =new DragableItem(game, 0, 0, 2182, "product-10-03");

        //Juice press
        juicePressTools = new UiObject[8];
        juicePressTools[0] = new DragableItem(game, 0, 0, 2200, "product-11-01");
        juicePressTools[1] = new DragableItem(game, 0, 0, 2201, "product-11-02");
        juicePressTools[2] = new DragableItem(game, 0, 0, 2203, "product-11-04");
        juicePressTools[3] = new DragableItem(game, 0, 0, 2202, "product-11-03");
        juicePressTools[4] = new DragableItem(game, 0, 0, 2204, "product-11-05");
        juicePressTools[5] =new DragableItem(game, 0, 0, 2207, "product-11-08");
        juicePressTools[6] =new DragableItem(game, 0, 0, 2205, "product-11-06");
        juicePressTools[7]=new DragableItem(game, 0, 0, 2206, "product-11-07");

        //Ice cream maker
        iceCreamMakerTools = new UiObject[8];
        iceCreamMakerTools[0] = new DragableItem(game, 0, 0, 2210, "product-12-01");
        iceCreamMakerTools[1] = new DragableItem(game, 0, 0, 2211, "product-12-02");
        iceCreamMakerTools[2] = new DragableItem(game, 0, 0, 2212, "product-12-03");
        iceCreamMakerTools[3] = new DragableItem(game, 0, 0, 2213, "product-12-04");
        iceCreamMakerTools[4] = new DragableItem(game, 0, 0, 2217, "product-12-08");
        iceCreamMakerTools[5] =new DragableItem(game, 0, 0, 2214, "product-12-05");
        iceCreamMakerTools[6] =new DragableItem(game, 0, 0, 2215, "product-12-06");
        iceCreamMakerTools[7]=new DragableItem(game, 0, 0, 2216, "product-12-07");

        //Jam maker
        jamMakerTools = new UiObject[8];
        jamMakerTools[0] = new DragableItem(game, 0, 0, 2220, "product-13-01");
        jamMakerTools[1] = new DragableItem(game, 0, 0, 2221, "product-13-02");
        jamMakerTools[2] = new DragableItem(game, 0, 0, 2222, "product-13-03");
        jamMakerTools[3] = new DragableItem(game, 0, 0, 2223, "product-13-04");
        jamMakerTools[4] = new DragableItem(game, 0, 0, 2234, "product-13-05");
        jamMakerTools[5] =new DragableItem(game, 0, 0, 2235, "product-13-06");
        jamMakerTools[6] =new DragableItem(game, 0, 0, 2236, "product-13-07");
        jamMakerTools[7]=new DragableItem(game, 0, 0, 2237, "product-13-08");

        //Jeweler
        jewelerTools = new UiObject[3];
        jewelerTools[0] = new DragableItem(game, 0, 0, 2240, "product-14-01");
        jewelerTools[1] = new DragableItem(game, 0, 0, 2241, "product-14-02");
        jewelerTools[2] =new DragableItem(game, 0, 0, 2242, "product-14-03");

        //Coffeekiosk
        coffeeKioskTools = new UiObject[6];
        coffeeKioskTools[0] = new DragableItem(game, 0, 0, 2260, "product-15-01");
        coffeeKioskTools[1] = new DragableItem(game, 0, 0, 2261, "product-15-02");
        coffeeKioskTools[2] = new DragableItem(game, 0, 0, 2262, "product-15-03");
        coffeeKioskTools[3] = new DragableItem(game, 0, 0, 2263, "product-15-04");
        coffeeKioskTools[4] = new DragableItem(game, 0, 0, 2264, "product-15-05");
        coffeeKioskTools[5] =new DragableItem(game, 0, 0, 2265, "product-15-06");

        //Sewing
        sewingTools = new UiObject[5];
        sewingTools[0] = new DragableItem(game, 0, 0, 2300, "product-16-01");
        sewingTools[1] = new DragableItem(game, 0, 0, 2301, "product-16-02");
        sewingTools[2] = new DragableItem(game, 0, 0, 2302, "product-16-03");
        sewingTools[3] = new DragableItem(game, 0, 0, 2303, "product-16-04");
        sewingTools[4] =new DragableItem(game, 0, 0, 2304, "product-16-05");

        //Honey extractor
        honeyExtrTools = new UiObject[2];
        honeyExtrTools[0] = new DragableItem(game, 0, 0, 2400, "product-17-01");
        honeyExtrTools[1] =new DragableItem(game, 0, 0, 2401, "product-17-02");

        //Soup kitchen
        soupKitchenTools = new UiObject[7];
        soupKitchenTools[0] = new DragableItem(game, 0, 0, 2454, "product-18-05");
        soupKitchenTools[1] = new DragableItem(game, 0, 0, 2450, "product-18-01");
        soupKitchenTools[2] = new DragableItem(game, 0, 0, 2451, "product-18-02");
        soupKitchenTools[3] = new DragableItem(game, 0, 0, 2452, "product-18-03");
        soupKitchenTools[4] = new DragableItem(game, 0, 0, 2455, "product-18-06");
        soupKitchenTools[5] = new DragableItem(game, 0, 0, 2453, "product-18-04");
        soupKitchenTools[6] =new DragableItem(game, 0, 0, 2456, "product-18-07");

        //Candle Maker
        candleMakerTools = new UiObject[3];
        candleMakerTools[0] = new DragableItem(game, 0, 0, 2500, "product-19-01");
        candleMakerTools[1] = new DragableItem(game, 0, 0, 2501, "product-19-02");
        candleMakerTools[2] =new DragableItem(game, 0, 0, 2502, "product-19-03");

        //Candy Machine
        candyMachineTools = new UiObject[5];
        candyMachineTools[0] = new DragableItem(game, 0, 0, 2550, "product-20-01");
        candyMachineTools[1] = new DragableItem(game, 0, 0, 2551, "product-20-02");
        candyMachineTools[2] = new DragableItem(game, 0, 0, 2552, "product-20-03");
        candyMachineTools[3] = new DragableItem(game, 0, 0, 2553, "product-20-04");
        candyMachineTools[4] =new DragableItem(game, 0, 0, 2554, "product-20-05");

        //Sauce Maker
        sauceMakerTools = new UiObject[7];
        sauceMakerTools[0] = new DragableItem(game, 0, 0, 2600, "product-21-01");
        sauceMakerTools[1] = new DragableItem(game, 0, 0, 2601, "product-21-02");
        sauceMakerTools[2] = new DragableItem(game, 0, 0, 2602, "product-21-03");
        sauceMakerTools[3] = new DragableItem(game, 0, 0, 2603, "product-21-04");
        sauceMakerTools[4] = new DragableItem(game, 0, 0, 2606, "product-21-07");
        sauceMakerTools[5] =new DragableItem(game, 0, 0, 2604, "product-21-05");
        sauceMakerTools[6] =new DragableItem(game, 0, 0, 2605, "product-21-06");


        //Sushi Bar
        sushiBarTools = new UiObject[4];
        sushiBarTools[0] = new DragableItem(game, 0, 0, 2620, "product-22-01");
        sushiBarTools[1] = new DragableItem(game, 0, 0, 2622, "product-22-02");
        sushiBarTools[2] = new DragableItem(game, 0, 0, 2621, "product-22-03");
        sushiBarTools[3] =new DragableItem(game, 0, 0, 2623, "product-22-04");

        //Salad Bar
        saladBarTools = new UiObject[7];
        saladBarTools[0] = new DragableItem(game, 0, 0, 2640, "product-23-01");
        saladBarTools[1] = new DragableItem(game, 0, 0, 2641, "product-23-02");
        saladBarTools[2] = new DragableItem(game, 0, 0, 2643, "product-23-03");
        saladBarTools[3] =new DragableItem(game, 0, 0, 2642, "product-23-04");
        saladBarTools[4] =new DragableItem(game, 0, 0, 2646, "product-23-07");
        saladBarTools[5]=new DragableItem(game, 0, 0, 2644, "product-23-05");
        saladBarTools[6]=new DragableItem(game, 0, 0, 2645, "product-23-06");

        //Sandwich Bar
        sandwichBarTools = new UiObject[6];
        sandwichBarTools[0] = new DragableItem(game, 0, 0, 2660, "product-24-01");
        sandwichBarTools[1] = new DragableItem(game, 0, 0, 2661, "product-24-02");
        sandwichBarTools[2] = new DragableItem(game, 0, 0, 2662, "product-24-03");
        sandwichBarTools[3] =new DragableItem(game, 0, 0, 2663, "product-24-04");
        sandwichBarTools[4] =new DragableItem(game, 0, 0, 2665, "product-24-06");
        sandwichBarTools[5]=new DragableItem(game, 0, 0, 2664, "product-24-05");

        //smoothie mixer
        smoothieMixerTools = new UiObject[6];
        smoothieMixerTools[0] = new DragableItem(game, 0, 0, 2680, "product-25-01");
        smoothieMixerTools[1] = new DragableItem(game, 0, 0, 2681, "product-25-02");
        smoothieMixerTools[2] = new DragableItem(game, 0, 0, 2682, "product-25-03");
        smoothieMixerTools[3] =new DragableItem(game, 0, 0, 2683, "product-25-04");
        smoothieMixerTools[4]=new DragableItem(game, 0, 0, 2684, "product-25-05");
        smoothieMixerTools[5]=new DragableItem(game, 0, 0, 2685, "product-25-06");

        //Pasta maker
        pastaMakerTools = new UiObject[2];
        pastaMakerTools[0] = new DragableItem(game, 0, 0, 2700, "product-26-01");
        pastaMakerTools[1] = new DragableItem(game, 0, 0, 2701, "product-26-02");

        //Hat maker
        hatMakerTools = new UiObject[2];
        hatMakerTools[0] = new DragableItem(game, 0, 0, 2720, "product-27-01");
        hatMakerTools[1] =new DragableItem(game, 0, 0, 2721, "product-27-03");

        //pasta kitchen
        pastaKitchenTools = new UiObject[5];
        pastaKitchenTools[0] = new DragableItem(game, 0, 0, 2740, "product-28-01");
        pastaKitchenTools[1] = new DragableItem(game, 0, 0, 2741, "product-28-02");
        pastaKitchenTools[2] = new DragableItem(game, 0, 0, 2742, "product-28-03");
        pastaKitchenTools[3] = new DragableItem(game, 0, 0, 2743, "product-28-04");
        pastaKitchenTools[4] =new DragableItem(game, 0, 0, 2744, "product-28-05");

        //hot dog stand
        hotDogStandTools = new UiObject[4];
        hotDogStandTools[0] = new DragableItem(game, 0, 0, 2760, "product-29-01");
        hotDogStandTools[1] = new DragableItem(game, 0, 0, 2761, "product-29-02");
        hotDogStandTools[2] = new DragableItem(game, 0, 0, 2762, "product-29-03");
        hotDogStandTools[3] =new DragableItem(game, 0, 0, 2763, "product-29-04");

        //farm seeds
        farmSeeds = new UiObject[19];
        farmSeeds[0] = new DragableItem(game, 0, 0, 3000, "crop-01");
        farmSeeds[1] = new DragableItem(game, 0, 0, 3001, "crop-02");
        farmSeeds[2] = new DragableItem(game, 0, 0, 3002, "crop-03");
        farmSeeds[3] = new DragableItem(game, 0, 0, 3003, "crop-04");
        farmSeeds[4] = new DragableItem(game, 0, 0, 3004, "crop-05");
        farmSeeds[5] = new DragableItem(game, 0, 0, 3005, "crop-06");
        farmSeeds[6] = new DragableItem(game, 0, 0, 3006, "crop-07");
        farmSeeds[7] = new DragableItem(game, 0, 0, 3011, "crop-12");
        farmSeeds[8] = new DragableItem(game, 0, 0, 3007, "crop-08");
        farmSeeds[9] = new DragableItem(game, 0, 0, 3008, "crop-09");
        farmSeeds[10] = new DragableItem(game, 0, 0, 3009, "crop-10");
        farmSeeds[11] = new DragableItem(game, 0, 0, 3010, "crop-11");
        farmSeeds[12] = new DragableItem(game, 0, 0, 3017, "crop-18");
        farmSeeds[13] = new DragableItem(game, 0, 0, 3018, "crop-19");
        farmSeeds[14] = new DragableItem(game, 0, 0, 3012, "crop-13");
        farmSeeds[15] = new DragableItem(game, 0, 0, 3013, "crop-14");
        farmSeeds[16] =new DragableItem(game, 0, 0, 3014, "crop-15");
        farmSeeds[17] =new DragableItem(game, 0, 0, 3015, "crop-16");
        farmSeeds[18] =new DragableItem(game, 0, 0, 3016, "crop-17");

        //farm collector
        farmCollectorTools = new UiObject[1];
        // The collector is the only entry in its array and is returned unfiltered by
        // getFarmCollectorList.
        farmCollectorTools[0] = new DragableItem(game, 0, 0, 3030, "tool-01");
        ((DragableItem)farmCollectorTools[0]).setTapOnSound(SoundManager.FarmSound.TAP_SICKLE);
        //Chicken Ranch
        chickenRanchTools = new UiObject[2];
        // The feed objects in the ranch arrays are separate from those in feedMillTools, even with
        // the same ids, so flags set here do not carry over to the feed mill menu.
        chickenRanchTools[0] = new DragableItem(game, 0, 0, 2020, "feed-01");
        chickenRanchTools[1] = new DragableItem(game, 0, 0, 3031, "tool-02");
        ((DragableItem)chickenRanchTools[0]).setIsLockShowCount(true);

        //Milk Cow Ranch
        milkCowRanchTools = new UiObject[2];
        milkCowRanchTools[0] = new DragableItem(game, 0, 0, 2021, "feed-02");
        milkCowRanchTools[1] = new DragableItem(game, 0, 0, 3032, "tool-03");
        ((DragableItem)milkCowRanchTools[0]).setIsLockShowCount(true);
        //Pig Ranch
        pigRanchTools = new UiObject[2];
        pigRanchTools[0] = new DragableItem(game, 0, 0, 2022, "feed-03");
        pigRanchTools[1] = new DragableItem(game, 0, 0, 3033, "tool-04");
        ((DragableItem)pigRanchTools[0]).setIsLockShowCount(true);
        //Sheep Ranch
        sheepRanchTools = new UiObject[2];
        sheepRanchTools[0] = new DragableItem(game, 0, 0, 2023, "feed-04");
        sheepRanchTools[1] = new DragableItem(game, 0, 0, 3034, "tool-05");
        ((DragableItem)sheepRanchTools[0]).setIsLockShowCount(true);
        //Goat Ranch
        goatRanchTools = new UiObject[2];
        goatRanchTools[0] = new DragableItem(game, 0, 0, 2024, "feed-05");
        goatRanchTools[1] = new DragableItem(game, 0, 0, 3035, "tool-12");
        ((DragableItem)goatRanchTools[0]).setIsLockShowCount(true);
        //Dog Ranch
        dogHouseTools = new UiObject[2];
        // The dog, cat, horse and deer arrays each create their own tool-11 object, so their
        // second entries never share state.
        dogHouseTools[0] = new DragableItem(game, 0, 0, 3626, "rawproduct-03");
        dogHouseTools[1] = new DragableItem(game, 0, 0, 3039, "tool-11");

        //Cat Ranch
        catHouseTools = new UiObject[2];
        catHouseTools[0] = new DragableItem(game, 0, 0, 3625, "rawproduct-02");
        catHouseTools[1] = new DragableItem(game, 0, 0, 3039, "tool-11");

        //Horse Ranch
        horseHouseTools = new UiObject[2];
        // The horse and deer feeds reuse seed ids and graphics from farmSeeds, but as new objects,
        // so the seed menu's diamond flags do not reach them.
        horseHouseTools[0] = new DragableItem(game, 0, 0, 3004, "crop-05");
        horseHouseTools[1] = new DragableItem(game, 0, 0, 3039, "tool-11");

        //deer Ranch
        deerHouseTools = new UiObject[2];
        deerHouseTools[0] = new DragableItem(game, 0, 0, 3001, "crop-02");
        deerHouseTools[1] = new DragableItem(game, 0, 0, 3039, "tool-11");

        //Feed mill
        feedMillTools = new UiObject[5];
        feedMillTools[0] = new DragableItem(game, 0, 0, 2020, "feed-01");
        feedMillTools[1] = new DragableItem(game, 0, 0, 2021, "feed-02");
        feedMillTools[2] = new DragableItem(game, 0, 0, 2022, "feed-03");
        feedMillTools[3] = new DragableItem(game, 0, 0, 2023, "feed-04");
        feedMillTools[4] = new DragableItem(game, 0, 0, 2024, "feed-05");


        // Each removal tool is a one-item array that its getter returns as stored, with no level
        // filtering.
        smallTreeRemoveTools = new UiObject[1];
        smallTreeRemoveTools[0] = new DragableItem(game, 0, 0, 3619, "supply-01-a");

        largeTreeRemoveTools = new UiObject[1];
        largeTreeRemoveTools[0] = new DragableItem(game, 0, 0, 3620, "supply-02-a");

        smallStoneRemoveTools = new UiObject[1];
        smallStoneRemoveTools[0] = new DragableItem(game, 0, 0, 3621, "supply-01-b");

        largeStoneRemoveTools = new UiObject[1];
        largeStoneRemoveTools[0] = new DragableItem(game, 0, 0, 3622, "supply-02-b");

        pondRemoveTools = new UiObject[1];
        pondRemoveTools[0] = new DragableItem(game, 0, 0, 3623, "supply-02-c");

        //Fruit tree
        fruitTreeTools = new UiObject[5];
        // getFruitTreeToolList and getNectarToolList pick entries by index: 0 is tool-06 for a
        // live tree, 1 and 2 are the two removal supplies, 3 is tool-08, and 4 is tool-07.
        fruitTreeTools[0] = new DragableItem(game, 0, 0, 3036, "tool-06");
        fruitTreeTools[1] = new DragableItem(game, 0, 0, 3619, "supply-01-a");
        fruitTreeTools[2] = new DragableItem(game, 0, 0, 3620, "supply-02-a");
        fruitTreeTools[3] = new DragableItem(game, 0, 0, 3701, "tool-08");
        fruitTreeTools[4] = new DragableItem(game, 0, 0, 3700, "tool-07");

        mineCaveTools = new UiObject[3];
        mineCaveTools[0] = new DragableItem(game, 0, 0, 3621, "supply-01-b");
        mineCaveTools[1] = new DragableItem(game, 0, 0, 3622, "supply-02-b");
        mineCaveTools[2] = new DragableItem(game, 0, 0, 3623, "supply-02-c");

        repairTools = new UiObject[2];
        repairTools[0] = new DragableItem(game, 0, 0, 3037, "tool-09");
        repairTools[1] = new DragableItem(game, 0, 0, 3038, "tool-10");

        beehiveTreeTools = new UiObject[1];
        beehiveTreeTools[0] = new DragableItem(game, 0, 0, 3040, "tool-13");



        //Fishing Tool
        fishingTools = new UiObject[9];
        tempFishingTools = new UiObject[9];
        fishingTools[0] = new DragableItem(game, 0, 0, 4000, "fishingtool-01-01");
        fishingTools[1] = new DragableItem(game, 0, 0, 4001, "fishingtool-01-02");
        fishingTools[2] = new DragableItem(game, 0, 0, 4002, "fishingtool-01-03");
        fishingTools[3] = new DragableItem(game, 0, 0, 4003, "fishingtool-01-04");
        fishingTools[4] = new DragableItem(game, 0, 0, 4004, "fishingtool-01-05");

        fishingTools[5] = new DragableItem(game, 0, 0, 4005, "fishingtool-02-01");
        fishingTools[6] = new DragableItem(game, 0, 0, 4006, "fishingtool-02-02");
        fishingTools[7] = new DragableItem(game, 0, 0, 4007, "fishingtool-02-03");
        fishingTools[8] = new DragableItem(game, 0, 0, 4008, "fishingtool-02-04");

        // The lure maker gets its own five objects with the fishing-tool ids and is returned
        // unfiltered by getLureMakerToolList.
        lureMakerTools = new UiObject[5];
        lureMakerTools[0] = new DragableItem(game, 0, 0, 4000, "fishingtool-01-01");
        lureMakerTools[1] = new DragableItem(game, 0, 0, 4001, "fishingtool-01-02");
        lureMakerTools[2] = new DragableItem(game, 0, 0, 4002, "fishingtool-01-03");
        lureMakerTools[3] = new DragableItem(game, 0, 0, 4003, "fishingtool-01-04");
        lureMakerTools[4] = new DragableItem(game, 0, 0, 4004, "fishingtool-01-05");

        netMakerTools = new UiObject[4];
        netMakerTools[0] = new DragableItem(game, 0, 0, 4005, "fishingtool-02-01");
        netMakerTools[1] = new DragableItem(game, 0, 0, 4006, "fishingtool-02-02");
        netMakerTools[2] = new DragableItem(game, 0, 0, 4007, "fishingtool-02-03");
        netMakerTools[3] = new DragableItem(game, 0, 0, 4008, "fishingtool-02-04");

        lobsterPoolTools = new UiObject[1];
        lobsterPoolTools[0] = new DragableItem(game, 0, 0, 3041, "lobster_collector");

        duckSalonTools = new UiObject[1];
        duckSalonTools[0] = new DragableItem(game, 0, 0, 3042, "duck_collector");


        //Taco kitchen
        tacoKitchenTools = new UiObject[4];
        tacoKitchenTools[0] =  new DragableItem(game, 0, 0, 2800, "product-30-01");
        tacoKitchenTools[1] =  new DragableItem(game, 0, 0, 2801, "product-30-02");
        tacoKitchenTools[2] =  new DragableItem(game, 0, 0, 2802, "product-30-03");
        tacoKitchenTools[3] =  new DragableItem(game, 0, 0, 2803, "product-30-04");
        //tea stand
        teaStandTools = new UiObject[6];
        teaStandTools[0]=new DragableItem(game, 0, 0, 2850, "product-31-01");
        teaStandTools[1]=new DragableItem(game, 0, 0, 2851, "product-31-02");
        teaStandTools[2]=new DragableItem(game, 0, 0, 2852, "product-31-03");
        teaStandTools[3]=new DragableItem(game, 0, 0, 2853, "product-31-04");
        teaStandTools[4]=new DragableItem(game, 0, 0, 2854, "product-31-05");
        teaStandTools[5]=new DragableItem(game, 0, 0, 2855, "product-31-06");


        // Sets info type 0 on every ItemThing in the collector, ranch, house, fruit tree, repair,
        // beehive, lobster pool and duck salon arrays. The production menus are not passed, so
        // they keep whatever info type their items had when constructed.
        setItemInforTypeToNone(farmCollectorTools);
        setItemInforTypeToNone(chickenRanchTools);
        setItemInforTypeToNone(milkCowRanchTools);
        setItemInforTypeToNone(pigRanchTools);
        setItemInforTypeToNone(sheepRanchTools);
        setItemInforTypeToNone(goatRanchTools);
        setItemInforTypeToNone(dogHouseTools);
        setItemInforTypeToNone(catHouseTools);
        setItemInforTypeToNone(horseHouseTools);
        setItemInforTypeToNone(deerHouseTools);
        setItemInforTypeToNone(fruitTreeTools);
        setItemInforTypeToNone(repairTools);
        setItemInforTypeToNone(beehiveTreeTools);
        setItemInforTypeToNone(lobsterPoolTools);
        setItemInforTypeToNone(duckSalonTools);

        // The two removal supplies in fruitTreeTools are handled one at a time, so the other three
        // fruit tree entries keep their count setting.
        setItemInForTypeToShowCount(fruitTreeTools[1], false);
        setItemInForTypeToShowCount(fruitTreeTools[2], false);
        setItemInForTypeToShowCount(farmSeeds, false);
        setItemInForTypeToShowCount(smallTreeRemoveTools, false);
        setItemInForTypeToShowCount(largeTreeRemoveTools, false);
        setItemInForTypeToShowCount(smallStoneRemoveTools, false);
        setItemInForTypeToShowCount(largeStoneRemoveTools, false);
        setItemInForTypeToShowCount(pondRemoveTools, false);
        setItemInForTypeToShowCount(mineCaveTools, false);
        setItemInForTypeToShowCount(fishingTools, false);
        ((DragableItem)chickenRanchTools[0]).setCountInforHolder(false);
        ((DragableItem)pigRanchTools[0]).setCountInforHolder(false);
        ((DragableItem)milkCowRanchTools[0]).setCountInforHolder(false);
        ((DragableItem)sheepRanchTools[0]).setCountInforHolder(false);
        ((DragableItem)goatRanchTools[0]).setCountInforHolder(false);
        ((DragableItem)dogHouseTools[0]).setCountInforHolder(false);
        ((DragableItem)catHouseTools[0]).setCountInforHolder(false);
        ((DragableItem)horseHouseTools[0]).setCountInforHolder(false);
        ((DragableItem)deerHouseTools[0]).setCountInforHolder(false);
        // Runs last, because it iterates arrays created above; running it earlier would throw
        // NullPointerException on the arrays that are still unset.
        setupItemData();

    }

    /**
     * Called once from the constructor. Every create call fills a container passed in by
     * reference, except createAchievementData, which takes none here.
     */
    private void createWorldStaticData() {

        game.getMessageHandler().createWorldStaticData(staticData);
        game.getMessageHandler().createTicketCost(ticketCosts);
        game.getMessageHandler().createMasteryData(masteryData);
        game.getMessageHandler().createMonetizationCost(monetizationCost);
        game.getMessageHandler().createPaymentData(paymentDatas);
        game.getMessageHandler().createAchievementData();
        game.getMessageHandler().createMysteryPackageData(mysteryPackages);
        game.getMessageHandler().createLevelSettingData(levelSettingDatas);
        // Called after all the create calls above.
        game.getMessageHandler().releaseWorldStaticDataJson();
    }

    private UiObject[] filterRanchToolList(UiObject[] uiObjects, Ranch  rancList) {
        return uiObjects;
    }

    /**
     * Copies the entries of fromArray that pass the level rules into toArray, starting at index 0
     * with no gaps. Slots after the last copied entry keep whatever the caller left there, which
     * both callers clear to null first.
     */
    private void filterFishingToolList(UiObject[] fromArray, UiObject[] toArray) {
        // The level is read once, so every entry in this pass is judged against the same value.
        int level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
        int i=0;
        for(UiObject o: fromArray)
        {
            int id = ((DragableItem)o).getGraphicNo();
            //filter
            if(id==GameSetting.LOBSTER_TRAP)
            {
                if(level<44){continue;}
                toArray[i++] = o;

                FishWorldSpecialMachine lp = game.getFishWorldCreater().getLobsterPool();
                if(lp!=null&&lp.getCapacity()!=0)
                {
                    ((DragableItem)o).setIsLock(false);
                }
                else{
                    ((DragableItem)o).setIsLock(true);
                }

                // Without this continue, the generic copy at the bottom of the loop would store
                // the same object a second time.
                continue;
            }
            else if(id==GameSetting.DUCK_TRAP)
            {
                // The duck trap follows the lobster trap's pattern, with a level threshold of 50
                // and the duck salon's capacity deciding the lock.
                if(level<50){continue;}
                toArray[i++] = o;

                FishWorldSpecialMachine ds = game.getFishWorldCreater().getDuckSalon();
                if(ds!=null&&ds.getCapacity()!=0)
                {
                    ((DragableItem)o).setIsLock(false);
                }
                else{
                    ((DragableItem)o).setIsLock(true);
                }
                continue;
            }
            else if(id==GameSetting.FISHING_NET||id==GameSetting.MYSTERY_NET)
            {
                // Both net types share the level 30 threshold. Their lock flag is not changed
                // here.
                if(level<30){continue;}
                toArray[i++] = o;

                continue;
            }
            // Any other tool is copied regardless of the player's level.
            toArray[i++] = o;
        }
    }

    /**
     * Marks unlocked seeds that the player has none of so they can show a diamond price, unless a
     * crop of that type is already growing in one of the player's farm slots. The array comes back
     * in place and unchanged in order.
     */
    private UiObject[] filterSeedListByQuantity(UiObject[] filterSeedList) {
        LinkedList<FarmSlot> farmSlotList = game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnFarmSlotList();
        for(UiObject uiObject : filterSeedList) {
            DragableItem item = (DragableItem) uiObject;
            int count = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item.get_item_id());
            // Locked seeds and seeds in stock are skipped, so their diamond flag keeps whatever
            // value it had before this call.
            if (item.isLock() == false && count == 0) {
                item.setIsShowDiamondInNone(true);
                int id = item.getGraphicNo();
                boolean toMark = true;
                // A slot matches when its crop type equals the seed's graphic number. For example,
                // seed 3004 with zero stock loses its diamond mark if any owned slot holds a crop
                // of type 3004.
                for (FarmSlot slot : farmSlotList) {
                    if (slot.getCrop() != null
                            && slot.getCrop().getCropType() == id) {
                        toMark = false;
                        break;
                    }
                }

                if(!toMark) {
                    item.setIsShowDiamondInNone(false);
                }
            }
        }

        return filterSeedList;
    }

    /**
     * Returns the leading run of entries whose value is above 0. It depends on sort having just
     * ordered the array by amount, largest first: after sorting to values [5, 2, 0, 0] the size
     * stops at 2 and the result holds the first two items.
     */
    private UiObject[] filterStorageZero(UiObject[] storage) {
        int size = 0;
        for(UiObject object : storage) {
            ItemThing item = (ItemThing) object;
            int count = item.getValue();
            // The loop breaks instead of continuing, so an item with stock placed after a zero
            // would be dropped. Only a descending sort avoids that.
            if(count <=0) break;
            size++;
        }

        UiObject[] afterFilterItems = new UiObject[size];
        for(int i = 0; i < size; i++) {
            afterFilterItems[i] = storage[i];
        }
        return afterFilterItems;
    }

    /**
     * Keeps items that are in stock and whose graphic number lies outside the inclusive range
     * EXPAN_LANDDEED to EXPAN_MARKER. It needs no sort: one pass counts and a second pass, using
     * the same test, copies in the original order.
     */
    private UiObject[] filterStorageZeroExpan(UiObject[] storage) {
        int size = 0;
        for(UiObject object : storage) {
            ItemThing item = (ItemThing) object;
            int count = item.getValue();
            int graphicNo = item.getGraphicNo();
            if(count >0 && (graphicNo<GameSetting.EXPAN_LANDDEED||graphicNo>GameSetting.EXPAN_MARKER)) size++;
        }

        UiObject[] afterFilterItems = new UiObject[size];
        int i = 0;

        for(UiObject object : storage) {
            ItemThing item = (ItemThing) object;
            int count = item.getValue();
            int graphicNo = item.getGraphicNo();
            if(count >0 && (graphicNo<GameSetting.EXPAN_LANDDEED||graphicNo>GameSetting.EXPAN_MARKER)) {
                afterFilterItems[i] = object;
                i++;
            }
        }
        return afterFilterItems;
    }

    /**
     * Keeps items whose graphic number lies outside the inclusive range UPGRADE_BOLT to
     * EXPAN_MARKER and whose level lock is at or below the given level. Stock is not checked, so
     * zero-amount items stay. Both passes must use the identical condition or the array size and
     * the fill would disagree.
     */
    private UiObject[] filterStorageUpgradeExpan(UiObject[] storage, int class_index, int level) {
        int size = 0;
        for(UiObject object : storage) {
            ItemThing item = (ItemThing) object;
            int graphicNo = item.getGraphicNo();
            if((graphicNo<GameSetting.UPGRADE_BOLT||graphicNo>GameSetting.EXPAN_MARKER)&&level>=item.get_level_lock()) size++;
        }

        UiObject[] afterFilterItems = new UiObject[size];
        int i = 0;

        for(UiObject object : storage) {
            ItemThing item = (ItemThing) object;
            int graphicNo = item.getGraphicNo();
            if((graphicNo<GameSetting.UPGRADE_BOLT||graphicNo>GameSetting.EXPAN_MARKER)&&level>=item.get_level_lock()){
                afterFilterItems[i] = object;
                i++;
            }
        }
        return afterFilterItems;
    }

    /**
     * Keeps every item whose level lock is at or below the player's current level, whether or not
     * it is in stock, and preserves the sorted order.
     */
    private UiObject[] filterStorageByLevel(UiObject[] storage) {
        int size = 0;
        int level=game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
        for(UiObject object : storage) {
            ItemThing item = (ItemThing) object;
            if(item.get_level_lock()<=level) size++;
        }

        UiObject[] afterFilterItems = new UiObject[size];
        int i = 0;
        for(UiObject object : storage) {
            ItemThing item = (ItemThing) object;
            if(item.get_level_lock()<=level){
                afterFilterItems[i] = object;
                i++;
            }
        }
        return afterFilterItems;
    }

    /**
     * Returns the tools in list order up to and including the first one above the player's level,
     * so one upcoming item is shown and everything after it is dropped. With locks [1, 3, 7, 2] at
     * level 5 the result is [1, 3, 7], and the lock-2 item is cut. When the help marker applies it
     * is put in front, giving [help, 1, 3, 7].
     */
    private UiObject[] filterToolListByLevelReq(UiObject[] toolList, boolean toAppendHelp) {

        int helpOffset=0;
        // The extra help slot is reserved only when the caller asks for it and MQTT is enabled in
        // GameSetting. The player's unlock check below can still remove it.
        if(toAppendHelp&& GameSetting.mqttEnable) {
            helpOffset=1;
        }
        PlayerInformationHolder playerInformationHolder=game.getGameSystemDataHolder().getPlayerInformationHolder();
        int playerLevel = playerInformationHolder.getLevel();
        int playerExp = playerInformationHolder.getExp();

        int size = 0;
        // Counts the entries the fill loop below will store. Both loops must stop at the same
        // first locked item so the array size matches the fill.
        for(UiObject object : toolList) {
            ItemThing item = (ItemThing) object;
            if(item.get_level_lock() <= playerLevel) {
                size++;
            }
            else if (item.get_level_lock() > playerLevel) {
                size++;
                break;
            }
        }

        UiObject[] afterFilterTools = new UiObject[size+helpOffset];
        int i = helpOffset;
        if(helpOffset==1)
        {
            // the help request tool only shows once the player has reached the MQTT unlock level and exp
            int unlockLevel = MQTTManager.unlocklevel, unlockExp=MQTTManager.unlockExp;
            // The help marker requires a level above the unlock level, or the exact unlock level
            // with at least the unlock experience. At the unlock level with less experience, the
            // marker is left out.
            if(playerLevel>unlockLevel||(playerLevel==unlockLevel&&playerExp>= unlockExp))
            {
                afterFilterTools[0] = helpRequestTool;
            }
            else{
                // The array is reallocated without the reserved slot and the start index is reset
                // to 0, so the tools begin at index 0 instead of leaving a null first entry.
                afterFilterTools = new UiObject[size];
                i=0;
            }
        }
        // This mirrors the counting loop, writing from index i, which is 1 when the help marker
        // was placed and 0 otherwise.
        for(UiObject object : toolList) {
            ItemThing item = (ItemThing) object;
            if(item.get_level_lock() <= playerLevel) {
                afterFilterTools[i] = object;
                i++;
            }
            else if (item.get_level_lock() > playerLevel) {
                afterFilterTools[i] = object;
                break;
            }
        }
        return afterFilterTools;
    }


    /**
     * An insertion sort that orders the array by the player's current amount of each item, largest
     * first. Equal amounts are never swapped, so their earlier order is kept. For amounts [2, 5,
     * 0] the result is [5, 2, 0].
     */
    private void sort(UiObject[] toSortedList, int length) {
        for(int i = 1; i < length; i++) {
            for(int j = i; j >= 1; j--) {
                ((ItemThing)toSortedList[j]).setValue(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(((ItemThing)toSortedList[j]).get_item_id()));
                ((ItemThing)toSortedList[j - 1]).setValue(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount((((ItemThing)toSortedList[j - 1]).get_item_id())));
                if(((ItemThing)toSortedList[j]).getValue() > ((ItemThing)toSortedList[j - 1]).getValue()) {
                    UiObject temp = toSortedList[j - 1];
                    toSortedList[j - 1] = toSortedList[j];
                    toSortedList[j] = temp;
                }
                else break;
            }
        }
    }

    /**
     * Returns the stored array without any level filtering.
     */
    public UiObject[] getConstructionSiteTool() {
        return constructionSiteTools;
    }

    /**
     * This and the other production menu getters below pass true, so each menu may start with the
     * shared help-request marker.
     */
    public UiObject[] getBakeryBreadToolList() {
        return filterToolListByLevelReq(bakeryTools, true);
    }

    public UiObject[] getDairyToolList() {
        return filterToolListByLevelReq(dairyTools, true);
    }

    public UiObject[] getSugarMillToolList() {
        return filterToolListByLevelReq(sugarMillTools, true);
    }

    public UiObject[] getPopcornpotToolList() {
        return filterToolListByLevelReq(popcornPotTools, true);
    }

    public UiObject[] getBBQGrillToolList() {
        return filterToolListByLevelReq(BBQGrillTools, true);
    }

    public UiObject[] getPieOvenToolList() {
        return filterToolListByLevelReq(pieOvenTools, true);
    }

    public UiObject[] getLoomToolList() {
        return filterToolListByLevelReq(loomTools, true);
    }

    public UiObject[] getCakeOvenToolList() {
        return filterToolListByLevelReq(cakeOvenTools, true);
    }

    public UiObject[] getSmelterToolList() {
        return filterToolListByLevelReq(smelterTools, true);
    }

    public UiObject[] getJuicePressToolList() {
        return filterToolListByLevelReq(juicePressTools, true);
    }

    public UiObject[] getIceCreamMakerToolList() {
        return filterToolListByLevelReq(iceCreamMakerTools, true);
    }

    public UiObject[] getJamMakerToolList() {
        return filterToolListByLevelReq(jamMakerTools, true);
    }

    public UiObject[] getJewelerToolList() {
        return filterToolListByLevelReq(jewelerTools, true);
    }

    public UiObject[] getCoffeeKioskList() {
        return filterToolListByLevelReq(coffeeKioskTools, true);
    }

    public UiObject[] getSewingToolList() {
        return filterToolListByLevelReq(sewingTools, true);
    }

    public UiObject[] getHoneyExtraToolList() {
        return filterToolListByLevelReq(honeyExtrTools, true);
    }

    public UiObject[] getSoupKitchenToolList() {
        return filterToolListByLevelReq(soupKitchenTools, true);
    }

    public UiObject[] getCandleMakerToolList() {
        return filterToolListByLevelReq(candleMakerTools, true);
    }

    public UiObject[] getCandyMachineToolList() {
        return filterToolListByLevelReq(candyMachineTools, true);
    }

    public UiObject[] getSauceMakerToolList() {
        return filterToolListByLevelReq(sauceMakerTools, true);
    }

    public UiObject[] getSushiBarToolList() {
        return filterToolListByLevelReq(sushiBarTools, true);
    }

    public UiObject[] getSaladBarToolList() {
        return filterToolListByLevelReq(saladBarTools, true);
    }

    public UiObject[] getSandwichBarToolList() {
        return filterToolListByLevelReq(sandwichBarTools, true);
    }

    public UiObject[] getSmoothieMixerToolList() {
        return filterToolListByLevelReq(smoothieMixerTools, true);
    }

    public UiObject[] getPastaMakerToolList() {
        return filterToolListByLevelReq(pastaMakerTools, true);
    }

    public UiObject[] getHatMakerToolList() {
        return filterToolListByLevelReq(hatMakerTools, true);
    }

    public UiObject[] getPastaKitchenToolList() {
        return filterToolListByLevelReq(pastaKitchenTools, true);
    }

    public UiObject[] getHotDogStandToolList() {
        return filterToolListByLevelReq(hotDogStandTools, true);
    }

    /**
     * The seed menu is cut by level without a help marker, then its diamond flags are updated for
     * seeds that are out of stock.
     */
    public UiObject[] getFarmSeedList() {
        return filterSeedListByQuantity(filterToolListByLevelReq(farmSeeds,false));
    }

    public UiObject[] getSmallTreeRemoveToolList() {
        return smallTreeRemoveTools;
    }

    public UiObject[] getLargeTreeRemoveToolList() {
        return largeTreeRemoveTools;
    }

    public UiObject[] getSmallStoneRemoveToolList() {
        return smallStoneRemoveTools;
    }

    public UiObject[] getLargeStoneRemoveToolList() {
        return largeStoneRemoveTools;
    }

    public UiObject[] getPondRemoveToolList() {
        return pondRemoveTools;
    }

    public UiObject[] getMineCaveToolList() {
        return mineCaveTools;
    }

    public UiObject[] getFarmCollectorList() {
        return farmCollectorTools;
    }

    public UiObject[] getChickenRanchToolList(Ranch chickenRanchList) {
        return filterRanchToolList(chickenRanchTools, chickenRanchList);
    }

    public UiObject[] getMilkCowRanchToolList(Ranch milkCowRanchList) {
        return filterRanchToolList(milkCowRanchTools, milkCowRanchList);
    }

    public UiObject[] getPigRanchToolList(Ranch pigRanchList) {
        return filterRanchToolList(pigRanchTools, pigRanchList);
    }

    public UiObject[] getSheepRanchToolList(Ranch sheepRanchList) {
        return filterRanchToolList(sheepRanchTools, sheepRanchList);
    }

    public UiObject[] getGoatRanchToolList(Ranch goatRanchList) {
        return filterRanchToolList(goatRanchTools, goatRanchList);
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it are seen by later calls.
     */
    public UiObject[] getDogHouseToolList() {
        return dogHouseTools;
    }

    public UiObject[] getCatHouseToolList() {
        return catHouseTools;
    }

    public UiObject[] getHorseHouseToolList() {
        return horseHouseTools;
    }

    public UiObject[] getDeerHouseToolList() {
        return deerHouseTools;
    }

    /**
     * A live tree gets only tool-06. A dead tree always gets a removal supply, chosen by its
     * removal tool number. If help is marked, a level-3 tree also gets tool-07 first and other
     * levels get the removal supply alone. If help is not marked, tool-08 comes first. A new array
     * is built on each call, but it holds the shared item objects.
     */
    public UiObject[] getFruitTreeToolList(FruitTree fruitTree) {
        UiObject[]toolList=null;
        if(fruitTree.isLive())
        {
            toolList=new UiObject[1];
            toolList[0]=fruitTreeTools[0];
        }
        else
        {
            UiObject removeTool;
            // The tree's removal tool number picks the supply: SUPPLY_AXE selects supply-01-a, and
            // any other value selects supply-02-a.
            if(fruitTree.getReomveToolNo()== GameSetting.SUPPLY_AXE)
            {
                removeTool=fruitTreeTools[1];
            }
            else{
                removeTool=fruitTreeTools[2];
            }
            if(fruitTree.isMarkHelp())
            {
                if(fruitTree.getTreeLevel()== 3)
                {
                    toolList=new UiObject[2];
                    toolList[0]=fruitTreeTools[4];
                    toolList[1]=removeTool;
                }
                else{
                    toolList=new UiObject[1];
                    toolList[0]=removeTool;
                }
            }
            else{
                toolList=new UiObject[2];
                toolList[0]=fruitTreeTools[3];
                toolList[1]=removeTool;
            }
        }
        return toolList;
    }

    /**
     * With help marked, a nectar that has not been revived gets tool-07 and the removal supply,
     * and a revived one gets the removal supply alone. Without the help mark, tool-08 and the
     * removal supply are returned whether or not it was revived.
     */
    public UiObject[] getNectarToolList(Nectar fruitTree) {
        UiObject[]toolList=null;
        UiObject removeTool;
        // The removal supply is always supply-01-a here; this method does not consult a removal
        // tool number.
        removeTool=fruitTreeTools[1];

        if(fruitTree.isMarkHelp())
        {

            if(!fruitTree.isRevivied())
            {
                toolList=new UiObject[2];
                toolList[0]=fruitTreeTools[4];
                toolList[1]=removeTool;
            }
            else{
                toolList=new UiObject[1];
                toolList[0]=removeTool;
            }

        }
        else{
            if(!fruitTree.isRevivied())
            {
                toolList=new UiObject[2];
                toolList[0]=fruitTreeTools[3];
                toolList[1]=removeTool;
            }
            else{
                toolList=new UiObject[2];
                toolList[0]=fruitTreeTools[3];
                toolList[1]=removeTool;
            }
        }

        return toolList;
    }

    public UiObject[] getHoneyCollectorList() {
        return beehiveTreeTools;
    }

    /**
     * Type 0 gets tool-09 and any other value gets tool-10, in a new one-item array on each call.
     */
    public UiObject[] getRepairToolList(int type) {
        UiObject[] uiObjects = new UiObject[1];
        if(type==0) {uiObjects[0] = repairTools[0];}
        else{uiObjects[0] = repairTools[1];}
        return uiObjects;
    }

    /**
     * The feed mill menu is cut by level like the production menus and may start with the help
     * marker.
     */
    public UiObject[] getFeedMillToolList() {
        return filterToolListByLevelReq(feedMillTools, true);
    }

    /**
     * Returns the fishing-tool storage array as stored, in whatever order the last sort left it,
     * with no stock or level filtering.
     */
    public UiObject[] getFishStorageItemsNoFilter() {
        return ftStorageItems;
    }

    /**
     * Clears the shared buffer, then fills it from index 0 with the tools allowed at the player's
     * level. The returned array always has nine slots, and the ones after the last allowed tool
     * are null, so callers must stop at the first null.
     */
    public UiObject[] getFishingToolList() {
        int len = fishingTools.length;
        for(int i = 0; i < len; i++) {
            tempFishingTools[i] = null;
        }
        filterFishingToolList(fishingTools, tempFishingTools);

        return tempFishingTools;
    }

    public UiObject[] getLureMakerToolList() {
        return lureMakerTools;
    }

    public UiObject[] getNetMakerToolList() {
        // Clears as many slots as fishingTools has, which is the whole nine-slot buffer. No entry
        // from an earlier getFishingToolList call survives behind the four or fewer net tools
        // written here.
        int len = fishingTools.length;
        for(int i = 0; i < len; i++) {
            tempFishingTools[i] = null;
        }
        filterFishingToolList(netMakerTools, tempFishingTools);
        return tempFishingTools;
    }

    public UiObject[] getLobsterPoolToolList() {
        return lobsterPoolTools;
    }

    public UiObject[] getDuckSalonToolList() {
        return duckSalonTools;
    }

    public UiObject[] getTacoKitchenToolList() {
        return filterToolListByLevelReq(tacoKitchenTools, true);
    }

    public UiObject[] getTeaStandToolList() {
        return filterToolListByLevelReq(teaStandTools, true);
    }

    /**
     * Returns the live map filled by the message handler, not a copy.
     */
    public Map<String, StaticData> getStaticData() {
        return staticData;
    }

    /**
     * Returns the production time in milliseconds, reduced by the favourite craftsman's mastery.
     * An unknown id returns 0.
     */
    public int getDuration(String itemId, String favoriteCraftmanId) {
        StaticData data = staticData.get(itemId);
        if(data == null) return 0;
        int duration = 0;
        // The type test is an exact class match, so a subclass of one of these types gets a base
        // duration of 0. Stored durations are in seconds and are multiplied by 1000 here.
        if(data.getClass() == Crop.class) duration = ((Crop)data).duration * 1000;
        else if(data.getClass() == Feed.class) duration = ((Feed)data).duration * 1000;
        else if(data.getClass() == Product.class) duration = ((Product)data).duration * 1000;
        else if(data.getClass() == Rawproduct.class) duration = ((Rawproduct)data).duration * 1000;
        else if(data.getClass() == ProductionBuildingModel.class) duration = ((ProductionBuildingModel)data).duration * 1000;
        else if(data.getClass() == Fruit.class) duration = ((Fruit)data).duration * 1000;

        if(favoriteCraftmanId != null) {
            // The mastery data comes from the holder registered with the game, which may differ
            // from this instance only if more than one holder exists.
            MasteryData mData = game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData().get(favoriteCraftmanId);
            if(mData != null && mData.getLevel() > 0) {
                float result = 0;
                // Only the first getLevel tiers are scanned, and each "time" tier overwrites the
                // previous one, so the last unlocked time tier wins rather than a sum. With a 60 s
                // item (60000 ms) and a winning value of 0.1, the reduction is 6000 and 54000 ms
                // is returned.
                for (int i = 0; i < mData.getLevel(); i++) {
                    if(mData.getMasteryTier(i).type.equals("time")) result = mData.getMasteryTier(i).value;
                }
                // The reduction is cast to int, which drops any fraction of a millisecond before
                // it is subtracted.
                duration -= (int)(result * duration);

            }
        }
        return duration;
    }

    /**
     * Item and its subclasses match through instanceof. The building, ranch, obstacle, plant and
     * decoration models must match their class exactly, or the result stays 0.
     */
    public int getExp(String itemId) {
        StaticData data = staticData.get(itemId);
        if(data == null) return 0;
        int exp = 0;
        if(data instanceof Item) exp = ((Item)data).exp;
        else if(data.getClass() == ProductionBuildingModel.class) exp = ((ProductionBuildingModel)data).exp;
        else if(data.getClass() == RanchBuildingModel.class) exp = ((RanchBuildingModel)data).exp;
        else if(data.getClass() == ObstacleModel.class) exp = ((ObstacleModel)data).exp;
        else if(data.getClass() == PlantModel.class) exp = ((PlantModel)data).exp;
        else if(data.getClass() == DecorationModel.class) exp = ((DecorationModel)data).exp;
        return exp;
    }

    /**
     * Only an exact ExperienceProducerModel gives a reward. Every other type, and an unknown id,
     * returns 0.
     */
    public int getPetExpReward(String petId) {
        StaticData data = staticData.get(petId);
        if(data == null) return 0;
        int exp = 0;
        if(data.getClass() == ExperienceProducerModel.class) exp = ((ExperienceProducerModel)data).exp_reward;
        return exp;
    }

    /**
     * An unknown ticket name returns null, because HashMap.get returns null for a missing key.
     */
    public TicketCost getTicketCost(String ticket) {
        return ticketCosts.get(ticket);
    }

    /**
     * Items use their own unlock level, and world objects use the unlock level of their first cost
     * tier. A decoration without cost tiers uses its own unlock level. Anything else, including an
     * unknown id, returns 0, which every level filter in this class treats as unlocked from the
     * start.
     */
    public int getUnLockLevel(String itemId) {
        StaticData data = staticData.get(itemId);
        if(data == null) return 0;
        if(data instanceof Item) return ((Item)data).unlock_level;
        else if(data instanceof WorldObjectModel) {
            CostObject[] cArr = ((WorldObjectModel)data).costs;
            if(cArr == null || cArr.length == 0) {
                if(data.getClass() == DecorationModel.class) return ((DecorationModel)data).unlock_level;
                else return 0;
            }
            return cArr[0].unlock_level;
        }
        return 0;
    }

    /**
     * A level with no loaded setting returns 0. A level outside 0 to 504 throws instead.
     */
    public int getReqLevelUpExp(int nextLv) {
        LevelSettingData levelSetting = levelSettingDatas[nextLv];
        if(levelSetting != null) {
            return levelSetting.level_up_exp;
        }
        return 0;
    }

    /**
     * Divides the level's total drop count by its level-up experience. For drops of 2 + 1 + 1 + 0
     * = 4 and 200 experience the result is 0.02. The level must have loaded setting data, because
     * both calls dereference the array entry without a null check. With zero experience, double
     * division gives Infinity, or NaN when the drops are also zero.
     */
    public Double getDropConversionRate(int level)
    {
        double maxDropItemNum=getMaxDropItemCount(level);
        double levelUpExp=levelSettingDatas[level].level_up_exp;

        return maxDropItemNum*1.0/levelUpExp;
    }


    /**
     * Sums the four drop counts of that level, for example 2 + 1 + 1 + 0 = 4. The entry must not
     * be null.
     */
    public int getMaxDropItemCount(int level) {
        return levelSettingDatas[level].number_of_drop_item_a +
                levelSettingDatas[level].number_of_drop_item_b+
                levelSettingDatas[level].number_of_drop_item_c+
                levelSettingDatas[level].number_of_drop_item_d;
    }


    /**
     * The stored duration is in seconds and is returned in milliseconds. A missing level returns
     * 0.
     */
    public int getMissionTrashDuration(int nextLv) {
        LevelSettingData levelSetting = levelSettingDatas[nextLv];
        if(levelSetting != null) {
            return levelSetting.trash_order_duration*1000;
        }
        return 0;
    }

    /**
     * A level without loaded data returns 0 orders.
     */
    public int getRestrictOrderNum(int level) {
        LevelSettingData levelSetting = levelSettingDatas[level];
        if(levelSetting != null) {
            return levelSetting.number_of_order;
        }
        return 0;
    }

    /**
     * The graphicNo argument also selects a special rule: 100 takes the farm slot formula, and
     * 1007 takes the beehive count. The PlantModel check comes first, so a plant model always gets
     * 99999 even with 1007.
     */
    public int getMaxObjectNum(String objectId, int graphicNo) {
        StaticData data = staticData.get(objectId);
        if(data == null) return 0;
        if(data instanceof WorldObjectModel) {
            // The farm slot check comes before every type test, so any world object with this
            // graphic number gets the level-based slot formula.
            if(graphicNo == GameSetting.MACHINE_FARMSLOT) return getMaxFarmSlotNum(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel());
            else if(data.getClass()==PlantModel.class)
            {
                return 99999; //99999 = unlimit to harvest
            }
            else if(graphicNo == GameSetting.CHARACTER_BEE) {
                // With at least one beehive tree the cap is 3 plus 3 per beehive-tree mastery
                // level, so mastery level 2 gives 9. That mastery entry must exist whenever a tree
                // exists, or getLevel is called on null. Without a tree the cap is 3.
                boolean hasBeeHiveTree = game.getGameSystemDataHolder().getPlayerInformationHolder().getBeehiveTreeList().size() > 0;
                if(hasBeeHiveTree) return 3 + 3 * masteryData.get("productionbuilding-beehivetree").getLevel();
                return 3;
            }
            CostObject[] cArr = ((WorldObjectModel)data).costs;
            if(cArr == null || cArr.length == 0)
            {
                // A decoration without cost tiers is effectively unlimited. A non-decoration
                // without tiers falls through and returns 0.
                if(data.getClass() == DecorationModel.class) return 99999; //99999 = unlimit to put

            }
            else{
                int max = 0;
                int pLevel = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
                // Returns the amount of the last tier the player has unlocked. For tiers (unlock
                // 1, amount 2), (unlock 10, amount 4) and (unlock 20, amount 6) at level 15, the
                // result is 4. Below the first tier's unlock level it is 0.
                for (CostObject costObject : cArr) {
                    if (pLevel < costObject.unlock_level) return max;
                    max = costObject.amount;
                }
                return max;
            }

        }
        return 0;
    }

    /**
     * Three ranges. Below 49 the count is 3 plus 3 per two levels rounded up: level 10 gives 18,
     * level 11 gives 21 and level 48 gives 75. From 49 to 100 it is 78 plus 2 for each two full
     * levels past 49: level 51 gives 80 and level 100 gives 128. From 101 up it is 78 plus level /
     * 2 rounded, so level 101 gives 129.
     */
    private int getMaxFarmSlotNum(int level) {
        int maxFarmNum = 0;
        if(level < 49) {
            maxFarmNum = 3 + 3 * (int)Math.ceil(1.0 * level / 2);
        }
        else if(level < 101) {
            maxFarmNum = 78 + (level - 49) / 2 * 2;
        }
        else{
            maxFarmNum = 78 + Math.round(level/2.0f);
        }
        return maxFarmNum;

    }

    /**
     * For tiered objects the cost is that of the first tier whose amount covers buildingCount, or
     * of the last tier if none does. With tiers (amount 1, cost 10) and (amount 3, cost 50), a
     * count of 2 costs 50. A decoration without tiers costs its initial price plus one increment
     * per copy already counted: 100 + 20 × (3 − 1) = 140. The player's level is not checked here.
     */
    public int getReqMoney(String objectId, int buildingCount) {
        StaticData data = staticData.get(objectId);
        if(data == null) return 0;
        if(data instanceof WorldObjectModel) {
            CostObject[] cArr = ((WorldObjectModel)data).costs;
            if(cArr == null || cArr.length == 0) {
                if(data.getClass() == DecorationModel.class) {
                    DecorationModel dm = (DecorationModel) data;
                    return dm.initial_price + dm.price_increasement * (buildingCount - 1);
                }
                else return 0;
            }
            int cost = 0;
            for(CostObject co : cArr) {
                cost = co.cost;
                if(buildingCount <= co.amount) break;
            }
            return cost;
        }
        return 0;
    }

    /**
     * Matches the SKU id without regard to case. When nothing matches, the first entry is
     * returned, so null comes back only when no payment data was loaded.
     */
    public PaymentData getPaymentData(String filterString) {
        Array<PaymentData> pList = paymentDatas;
        for(int i=0;i<pList.size;i++)
        {
            if(pList.get(i).payment_sku_id.equalsIgnoreCase(filterString)) {
                return pList.get(i);
            }
        }
        if(pList.size>0)
        {
            return pList.first();
        }
        return null;
    }

    /**
     * Compares float values for exact equality, so the price must be passed with exactly the value
     * stored in the payment data.
     */
    public PaymentData getPaymentData(float price){
        Array<PaymentData> pList = paymentDatas;

        for(int i=0;i<pList.size;i++){
            if(pList.get(i).value == price) return pList.get(i);
        }
        return null;
    }

    /**
     * An unknown id counts as unlocked. Items and world objects are unlocked once the player's
     * level reaches their own or their first tier's unlock level. A world object without tiers is
     * locked unless it is a decoration whose own unlock level is reached. Any other StaticData
     * type always counts as locked.
     */
    public boolean isLock(String itemId) {
        StaticData data = staticData.get(itemId);
        if(data == null) return false;
        if(data instanceof Item) {
            Item item = (Item) data;
            if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= item.unlock_level) return false;
        }
        else if(data instanceof WorldObjectModel) {
            CostObject[] cArr = ((WorldObjectModel)data).costs;
            if(cArr == null || cArr.length == 0) {
                if(data.getClass() == DecorationModel.class && game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >=((DecorationModel)data).unlock_level) return false;
                else return true;
            }

            else if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= cArr[0].unlock_level) return false;
        }
        return true;
    }



    /**
     * Only a decoration returns a diamond price, its premium_coin. Every other case returns 0.
     */
    public int getReqDiamond(String objectId, int buildingCount) {
        StaticData data = staticData.get(objectId);
        if(data == null) return 0;
        if(data instanceof WorldObjectModel ){
            if(data.getClass() == DecorationModel.class) {
                return ((DecorationModel) data).premium_coin;
            }

        }
        return 0;
    }

    /**
     * Uses instanceof, so subclasses of ProductionBuildingModel also return their initial queue
     * size. Other types and unknown ids return 0.
     */
    public int getInitQueueNum(String itemId) {
        StaticData data = staticData.get(itemId);
        if(data == null) return 0;
        if(data instanceof ProductionBuildingModel) return ((ProductionBuildingModel)data).queue_init;
        else return 0;
    }

    /**
     * Integer division drops the remainder, so a mastery-reduced 54500 ms becomes 54 seconds.
     */
    public int getDurationInSecond(String itemId, String favoriteCraftmanId) {
        return getDuration(itemId, favoriteCraftmanId) / 1000;
    }

    /**
     * Only a decoration whose initial price is not -1 can be bought from the shop. Every other
     * type returns false.
     */
    public boolean isItemCanBroughtFromShop(String itemId) {
        StaticData data = staticData.get(itemId);
        if(data == null) return false;
        if(data.getClass() == DecorationModel.class && ((DecorationModel) data).initial_price != -1) return true;
        return false;
    }

    /**
     * "feed-03" maps to "productionbuilding-02", "product-07-03" to "productionbuilding-07", and
     * "fishingtool-01-02" to "pondproductionbuilding-01". Any other prefix returns null.
     */
    public String getProBuildingModelId(String itemId) {
        String[] id_arr=itemId.split("-");
        if(id_arr[0].equals("feed")) return "productionbuilding-02";
        else if(id_arr[0].equals("product")) return "productionbuilding-"+id_arr[1];
        else if(id_arr[0].equals("fishingtool")) return "pondproductionbuilding-"+id_arr[1];
        return null;
    }

    /**
     * The seconds value is used as the lookup key exactly as passed, so the table must hold an
     * entry for that number.
     */
    public int getInstantFinishDiamond(int totalSecond) {
        return monetizationCost.get(totalSecond);
    }

    public int getInstantBuyDiamond(String itemId) {
        StaticData data = staticData.get(itemId);
        if(data == null) return 0;
        if(data instanceof Item) return ((Item)data).premium_price;
        else return 0;
    }

    /**
     * The id must exist in staticData, because data.getClass() is called without a null check.
     * Types other than Product and Feed return null.
     */
    public Ingredient[] getIngredients(String itemId) {
        StaticData data = staticData.get(itemId);
        if(data.getClass() == Product.class) return ((Product)data).ingredients;
        else if(data.getClass() == Feed.class) return ((Feed)data).ingredients;
        return null;
    }

    /**
     * Only Item and its subclasses carry a discount rate. Other types and unknown ids return 0.
     */
    public float getItemNpcDiscountRate(String itemId) {
        StaticData data = staticData.get(itemId);
        if(data == null) return 0;
        if(data instanceof Item)
        {
            return ((Item)data).discount_rate;
        }
        else return 0;
    }

    /**
     * The cast to int drops any fraction of the stored price.
     */
    public int getItemMarketPrice(String itemId) {
        StaticData data = staticData.get(itemId);
        if(data == null) return 0;
        if(data instanceof Item) return (int)((Item)data).price;
        else return 0;
    }

    /**
     * Returns the list filled at load time, not a copy.
     */
    public LinkedList<MysteryPackage> getMysteryPackages(){
        return mysteryPackages;
    }

    /**
     * Returns null for a level without loaded data. A level outside 0 to 504 throws.
     */
    public LevelSettingData getLevelSettingData(int level) {
        LevelSettingData levelSetting = levelSettingDatas[level];
        if(levelSetting != null) {
            return levelSetting;
        }
        return null;
    }

    /**
     * A linear search that returns the first package with this id, or null when none matches.
     */
    public MysteryPackage getMysteryPackage(String packageId) {
        for(MysteryPackage mp : mysteryPackages) {
            if(mp.mystery_package_id.equals(packageId)) return mp;
        }
        return null;
    }

    /**
     * Barn and silo items are sorted by amount and cut at the first one with no stock. Fishing
     * tools are sorted but filtered by level, so tools with zero stock stay listed. Any other
     * index returns the barn array as stored, unsorted and unfiltered.
     */
    public UiObject[] getStorageNoZero(int class_index) {
        UiObject[] uiObjectArr = null;

        switch (class_index) {
            case BARN:
                sort(barnStorageItems, barnStorageItems.length);
                uiObjectArr = filterStorageZero(barnStorageItems);
                break;
            case SILO:
                sort(siloStorageItems, siloStorageItems.length);
                uiObjectArr = filterStorageZero(siloStorageItems);
                break;
            case FISHINGTOOlS_STORAGE:
                sort(ftStorageItems,ftStorageItems.length);
                uiObjectArr=filterStorageByLevel(ftStorageItems);
                break;
            default:
                uiObjectArr = barnStorageItems;
        }
        return uiObjectArr;
    }

    /**
     * Barn and silo are sorted by amount and then cut by graphic range and the given level. Any
     * other index returns the raw barn array.
     */
    public UiObject[] getStorageNoUpgradeExpan(int class_index, int level) {
        UiObject[] uiObjectArr = null;

        switch (class_index) {
            case BARN:
                sort(barnStorageItems, barnStorageItems.length);
                uiObjectArr = filterStorageUpgradeExpan(barnStorageItems,class_index,level);
                break;
            case SILO:
                sort(siloStorageItems, siloStorageItems.length);
                uiObjectArr = filterStorageUpgradeExpan(siloStorageItems,class_index,level);
                break;
            default:
                uiObjectArr = barnStorageItems;
        }
        return uiObjectArr;
    }

    /**
     * Clears the list, then adds barn and silo items whose level lock equals pLevel exactly. Level
     * 12 lists only items that unlock at 12, so passing the level just reached gives that level's
     * new products.
     */
    public void getNewProducts(int pLevel,Array<String> newProductList) {

        newProductList.clear();
        for (UiObject ui : barnStorageItems) {
            if(((NonDragableItem)ui).get_level_lock()==pLevel){newProductList.add(((NonDragableItem)ui).get_item_id());}
        }
        for (UiObject ui : siloStorageItems) {
            if(((NonDragableItem)ui).get_level_lock()==pLevel) { newProductList.add(((NonDragableItem)ui).get_item_id());}
        }


    }

    /**
     * Clears the list, then adds the sale-list ids whose unlock level equals pLevel exactly.
     * saleList must already exist, so initialSetting must have run.
     */
    public void getNewWorldObject(int pLevel,Array<String> newWorldObject) {
        newWorldObject.clear();

        for(int i=0;i<saleList.size;i++)
        {
            if(pLevel==getUnLockLevel(saleList.get(i))){newWorldObject.add(saleList.get(i));}
        }

    }

    /**
     * Needs the static data loaded in the constructor. The tool lists come first. The storage
     * lists read the player's item map, and the sale list needs SaleList.txt already loaded by the
     * asset manager.
     */
    public void initialSetting() {
        createToolList();
        createStorageList();
        createSaleList();
    }

    /**
     * Gives level locks to the production menus, seeds, the feed mill and the pet house feeds.
     * Ranch, fishing, removal, repair and other lists are not passed here, so this method sets no
     * level lock on them.
     */
    private void setupItemData() {
        setupItemData(bakeryTools);
        setupItemData(farmSeeds);
        setupItemData(feedMillTools);
        setupItemData(BBQGrillTools);
        setupItemData(dairyTools);
        setupItemData(sugarMillTools);
        setupItemData(popcornPotTools);
        setupItemData(pieOvenTools);
        setupItemData(loomTools);
        setupItemData(cakeOvenTools);
        setupItemData(smelterTools);
        setupItemData(juicePressTools);
        setupItemData(iceCreamMakerTools);
        setupItemData(jamMakerTools);
        setupItemData(jewelerTools);
        setupItemData(coffeeKioskTools);
        setupItemData(sewingTools);
        setupItemData(honeyExtrTools);
        setupItemData(soupKitchenTools);
        setupItemData(candleMakerTools);
        setupItemData(candyMachineTools);
        setupItemData(sauceMakerTools);
        setupItemData(sushiBarTools);
        setupItemData(saladBarTools);
        setupItemData(sandwichBarTools);
        setupItemData(smoothieMixerTools);
        setupItemData(pastaMakerTools);
        setupItemData(hatMakerTools);
        setupItemData(pastaKitchenTools);
        setupItemData(hotDogStandTools);
        setupItemData(tacoKitchenTools);
        setupItemData(teaStandTools);
        setupItemData(catHouseTools);
        setupItemData(dogHouseTools);
        setupItemData(horseHouseTools);
        setupItemData(deerHouseTools);
    }

    /**
     * Each item's lock comes from getUnLockLevel on its own id. Every entry must be an ItemThing,
     * or the cast throws ClassCastException.
     */
    private void setupItemData(UiObject[] toolList) {
        for(UiObject object : toolList) {
            ((ItemThing)object).set_level_lock(getUnLockLevel(((ItemThing)object).get_item_id()));
        }
    }

    /**
     * Entries that are not ItemThing are skipped instead of being cast.
     */
    private void setItemInforTypeToNone(UiObject[] objects) {
        for(UiObject object : objects) {
            if(object instanceof ItemThing) {
                ((ItemThing) object).setInforType(0);
            }
        }
    }

    /**
     * Entries that are not DragableItem are skipped, so mixed arrays are handled without a cast
     * failure.
     */
    private void setItemInForTypeToShowCount(UiObject[] objects, boolean setShowCount) {
        for(UiObject object : objects) {
            if(object instanceof DragableItem) {
                ((DragableItem) object).setCountInforHolder(setShowCount);
            }
        }
    }

    /**
     * The single-item form that createToolList uses for the removal supplies in fruitTreeTools.
     */
    private void setItemInForTypeToShowCount(UiObject object, boolean setShowCount) {
        if(object instanceof DragableItem) {
            ((DragableItem) object).setCountInforHolder(setShowCount);
        }
    }


}
