/*
 * Keeps the player's game state in memory: coin, premium-coin and item stock, experience and
 * level, storage fill levels, world object counts, and lists of world objects for the player's own
 * farm and for the farm currently shown. Item and object definitions are loaded once from the
 * itemData asset during construction. After that, amounts are changed in place on those holders
 * through the add, adjust and use methods, which also keep the three storage counters in step.
 * User records are indexed by OWN, FRIEND and NPC and must be filled through setupPlayerData
 * before any method reads the own record. Spending and progression calls notify the UI, sound and
 * tracking services on the game object, and the separate reset methods each clear a different
 * group of state.
 */
package zenlavia.com.playday.service;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObjectDataHolder;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.DiamondMine;
import zenlavia.com.playday.calnoNia.building.GiftBox;
import zenlavia.com.playday.calnoNia.building.SpecialGiftBox;
import zenlavia.com.playday.calnoNia.building.dataHolder.AbTestData;
import zenlavia.com.playday.calnoNia.building.dataHolder.DailyStoreItemData;
import zenlavia.com.playday.calnoNia.building.dataHolder.DecoratorStorage;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.calnoNia.building.dataHolder.GemmineRandomData;
import zenlavia.com.playday.calnoNia.building.dataHolder.HelpRequestDataHolder;
import zenlavia.com.playday.calnoNia.building.dataHolder.ItemDataHolder;
import zenlavia.com.playday.calnoNia.building.dataHolder.LetterData;
import zenlavia.com.playday.calnoNia.building.dataHolder.LevelThresholdData;
import zenlavia.com.playday.calnoNia.building.dataHolder.Mission;
import zenlavia.com.playday.calnoNia.building.dataHolder.NpcRequest;
import zenlavia.com.playday.calnoNia.building.dataHolder.SaleOrder;
import zenlavia.com.playday.calnoNia.building.dataHolder.TicketCost;
import zenlavia.com.playday.calnoNia.building.dataHolder.TrainMission;
import zenlavia.com.playday.calnoNia.building.dataHolder.UserData;
import zenlavia.com.playday.calnoNia.decoration.Boundary;
import zenlavia.com.playday.calnoNia.decoration.StaticDecorator;
import zenlavia.com.playday.calnoNia.machine.BasicMachine;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.calnoNia.plant.FruitTree;
import zenlavia.com.playday.calnoNia.plant.Nectar;
import zenlavia.com.playday.calnoNia.ranch.ChickenRanch;
import zenlavia.com.playday.calnoNia.ranch.GoatRanch;
import zenlavia.com.playday.calnoNia.ranch.MilkCowRanch;
import zenlavia.com.playday.calnoNia.ranch.PetHouse;
import zenlavia.com.playday.calnoNia.ranch.PigRanch;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.calnoNia.ranch.SheepRanch;
import zenlavia.com.playday.server.communcationObject.worldItem.Ingredient;
import zenlavia.com.playday.tool.DiscountManager;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

public class PlayerInformationHolder {

    /**
     * Slot indexes into userDatas for the player's own record, a visited friend's record and an
     * NPC's; most getters and setters below touch only the OWN slot.
     */
    final public static int OWN = 0;
    final public static int FRIEND = 1;
    final public static int NPC = 2;

    private AbTestData abTestData;
    private String market_id;
    private int marketCapacity;
    /**
     * Object definitions keyed by object id, loaded from the objectData section. objectNum counts
     * placed copies, drives checkCost pricing and is zeroed by resetWorldData.
     */
    private Map<String, WorldObjectDataHolder> objectHash;
    private FarmGame game;
    /**
     * Sized 3 in the constructor and indexed by OWN, FRIEND and NPC; each entry stays null until
     * setupPlayerData fills it.
     */
    private UserData userDatas[];
    /**
     * Both arrays are indexed by storage type 0 to 2; only items whose storageType is in that
     * range count against a storage.
     */
    private int storagesCapacity[];
    private int storagesAmount[];
    /**
     * Currency chosen by the last checkCost call: 1 for coin, 3 for premium coin, 2 for tickets;
     * it is set even when that call returns false.
     */
    private int currentCheckCostType;
    /**
     * adjustDiamond, getDiamondNum, isEnoughDiamond and setDiamondNum all expect an item with this
     * id in itemHash.
     */
    public final static String premiumCoinId = "premium-coin";
    private int todayGiftCardCount;
    private GiftBox pendingGitfBox;
    private SpecialGiftBox pendingSGiftBox;
    /**
     * -1 means no result yet. Reads and writes go through mystery_package_result_lock, so a value
     * set on one thread is seen whole on another.
     */
    private int mystery_package_result;
    private Object mystery_package_result_lock;
    /**
     * Serializes addExp, so the read, add and level-up steps of two concurrent calls cannot
     * interleave.
     */
    private Object expLock;

    private GameSystemDataHolder gameSystemDataHolder;

    private GemmineRandomData gemmineRandomData;
    /**
     * These lists hold the objects of the world currently shown; they are filled by the add
     * methods and cleared by resetWorldData. The own lists below are cleared only by
     * resetOwnObjectListData.
     */
    private LinkedList<Ranch> ranchList;
    private LinkedList<Machine> machineList;
    private LinkedList<FarmSlot> farmSlotList;
    private LinkedList<PetHouse> petHouseList;
    private LinkedList<Ranch> ownRanchList;
    private LinkedList<Machine> ownMachineList;
    /**
     * Holds only the BasicMachine entries of ownMachineList; addOwnMachine keeps it in step, and
     * the helper id save and load walk it.
     */
    private LinkedList<BasicMachine> ownBasicMachineList;
    private LinkedList<FarmSlot> ownFarmSlotList;
    private LinkedList<Building> ownBuildingList;

    /**
     * Identity of the farm being visited; the getters turn a null into an empty string.
     */
    private String friendId;
    private String friendMarketId;
    private String friendFarmName;
    private int friendLevel;
    private String friendFacebookId;
    /**
     * Objects of a visited farm that recycleFriendWorldObject returns to the object setup helper.
     */
    private LinkedList<StaticDecorator> friendStaticDecoratorList;
    private LinkedList<Boundary> friendBoundaryList;
    private LinkedList<FruitTree> friendFruitTreeList;
    private LinkedList<FacebookData> facebookFriends;
    private LinkedList<FacebookData> facebookFollowers;
    private LinkedList<FacebookData> facebookFollowTo;
    private LinkedList<FacebookData> facebookLastHelpers;
    private LinkedList<String> facebookFriendIds;
    private LinkedList<SaleOrder> broughtSaleOrders;

    /**
     * Three request slots, all null after setupRequest.
     */
    private NpcRequest requests[];
    /**
     * Cache for getThresholdExp: the next threshold above the current experience, or -1 when it
     * has to be recomputed or none exists.
     */
    private int tempThreshold;
    /**
     * Set by getLastFarmHarvestTime and read by getNotiMessages, so the machine name in the
     * building message comes from the latest harvest-time scan.
     */
    private String notificationMachineId;

    /**
     * Reused buffer returned by checkIngredients. Each call clears it, so a caller must finish
     * with one result before calling again.
     */
    private LinkedList<ItemThing> neededItems;
    /**
     * Nine trunk mission slots. The parallel array below holds the time from which each slot may
     * be used again.
     */
    private Mission trunkMissions[];
    private long trunkMissionSlotReuseTime[];
    /**
     * Twelve train mission slots each for the own farm and the visited farm; code here reads a
     * null first slot as meaning no missions.
     */
    private TrainMission trainMissions[];
    private TrainMission friendTrainMissions[];

    private DecoratorStorage decoratorStorage;
    private LinkedList<LetterData> deliveredLetters;
    private LinkedList<LetterData> nonDeliveredLetters;
    private Array<NpcRequest> compensationRequests;
    private Array<DiscountManager.AddiOfferData> addiOfferDatas;
    /**
     * Threshold rewards per level, keyed by the level with a leading underscore (level 12 is
     * stored under "_12"). updateLevelThresholdData replaces the whole map.
     */
    private ObjectMap<String, Array<LevelThresholdData>> levelThresholdDatas;
    private LinkedList<Nectar> nectars;

    private LinkedList<BeehiveTree> beehiveTrees;
    private LinkedList<BeehiveTree> ownBeehiveTrees;

    private LinkedList<FruitTree> ownDeadMarkedPlants;
    private LinkedList<FruitTree> deadMarkedPlants;
    private int headLineConsumeCount;

    private DailyStoreItemData dailyStoreItems[];

    /**
     * Filled by splitting the keyData string from the item asset on commas.
     */
    private String productKeys[];

    private String sns_arn;
    /**
     * Item definitions keyed by item id; the amount on each holder is the player's current stock
     * and is changed in place.
     */
    private Map<String, ItemDataHolder> itemHash;

    private RNTDataManager rntDataManager;

    private HelpRequestDataHolder helpRequestDataHolder;
    /**
     * Used as a set of special building ids: the stored value is always an empty string and only
     * key presence is checked.
     */
    private ObjectMap<String, String> specialBuildingBuilt;

    /**
     * Fixes the slot counts: three user records, three storage types, nine trunk missions, twelve
     * train missions, three requests and six daily store items. game must already supply its file
     * reader and Gson instances, because setupHash reads and parses the asset during construction.
     */
    public PlayerInformationHolder(FarmGame game, GameSystemDataHolder gameSystemDataHolder) {
        this.todayGiftCardCount = 0;
        this.pendingGitfBox = null;
        this.pendingSGiftBox = null;
        this.mystery_package_result = -1;
        this.mystery_package_result_lock = new Object();
        this.expLock = new Object();
        // Friend fields start as empty strings and level 1, so their getters return usable values
        // before any visit.
        this.friendId = "";
        this.friendMarketId = "";
        this.friendFarmName = "";
        this.friendFacebookId = "";
        this.friendLevel = 1;
        this.notificationMachineId = null;
        this.currentCheckCostType = 1;
        this.tempThreshold = -1;
        this.sns_arn = "";
        this.game = game;
        this.gameSystemDataHolder = gameSystemDataHolder;
        this.userDatas = new UserData[3];

        this.storagesCapacity = new int[3];
        this.storagesAmount = new int[3];

        this.ranchList = new LinkedList<Ranch>();
        this.machineList = new LinkedList<Machine>();
        this.farmSlotList = new LinkedList<FarmSlot>();
        this.petHouseList = new LinkedList<PetHouse>();
        this.ownRanchList = new LinkedList<Ranch>();
        this.ownMachineList = new LinkedList<Machine>();
        this.ownBasicMachineList = new LinkedList<BasicMachine>();
        this.ownFarmSlotList = new LinkedList<FarmSlot>();
        this.ownBuildingList = new LinkedList<Building>();

        this.friendStaticDecoratorList = new LinkedList<StaticDecorator>();
        this.friendBoundaryList = new LinkedList<Boundary>();
        this.friendFruitTreeList = new LinkedList<FruitTree>();
        this.facebookFriends = new LinkedList<FacebookData>();
        this.facebookFollowers = new LinkedList<FacebookData>();
        this.facebookFollowTo = new LinkedList<FacebookData>();
        this.facebookLastHelpers = new LinkedList<FacebookData>();
        this.facebookFriendIds = new LinkedList<String>();
        this.broughtSaleOrders = new LinkedList<SaleOrder>();

        this.neededItems = new LinkedList<ItemThing>();

        this.decoratorStorage = new DecoratorStorage();

        this.deliveredLetters = new LinkedList<LetterData>();
        this.nonDeliveredLetters = new LinkedList<LetterData>();

        this.compensationRequests = new Array<NpcRequest>(5);
        this.addiOfferDatas = new Array<DiscountManager.AddiOfferData>(4);
        this.levelThresholdDatas = new ObjectMap<String, Array<LevelThresholdData>>();

        this.nectars = new LinkedList<Nectar>();
        this.beehiveTrees = new LinkedList<BeehiveTree>();
        this.ownBeehiveTrees = new LinkedList<BeehiveTree>();

        this.ownDeadMarkedPlants = new LinkedList<FruitTree>();
        this.deadMarkedPlants = new LinkedList<FruitTree>();

        this.rntDataManager = new RNTDataManager(game);

        this.helpRequestDataHolder = new HelpRequestDataHolder(game);
        this.specialBuildingBuilt = new ObjectMap<String, String>();

        // setup mission, request, daily store and item data
        setupMission();
        setupRequest();
        setupDailyStore();
        // setupHash aborts construction if the asset lacks itemData, objectData or keyData,
        // because Gson's JsonObject.get returns null for a missing member and the next call then
        // throws.
        setupHash();
    }

    private void addOwnBasicMachine(BasicMachine m) {
        this.ownBasicMachineList.add(m);
    }

    /**
     * Scans from the last entry down and returns the first entry whose threshold is at or below
     * currentExp, which is the highest entry reached when the array is ascending. With thresholds
     * 100, 200 and 300 and exp 250 it returns the 200 entry; exp 50 or a level without data gives
     * null.
     */
    private LevelThresholdData getThresholdData(int level, int currentExp) {
        LevelThresholdData data = null;
        Array<LevelThresholdData> datas = this.getLevelThresholdData(level);
        if (datas != null) {
            for (int i = datas.size - 1; i >= 0; --i) {
                if (currentExp >= datas.get(i).threshold) {
                    data = datas.get(i);
                    break;
                }
            }
        }
        return data;
    }

    /**
     * Returns the lowest threshold above currentExp and caches it in tempThreshold; the array is
     * rescanned only when the cache is -1 or currentExp has reached it. With thresholds 100, 200
     * and 300 and exp 150 it returns 200; once exp passes 300 it returns -1.
     */
    private int getThresholdExp(int level, int currentExp) {
        if (this.tempThreshold <= currentExp || this.tempThreshold == -1) {
            // Cleared before the scan, so a level without data, or exp past every threshold,
            // leaves -1.
            this.tempThreshold = -1;
            Array<LevelThresholdData> datas = this.getLevelThresholdData(level);
            if (datas != null) {
                int count = datas.size;
                for (int i = 0; i < count; ++i) {
                    if (currentExp < datas.get(i).threshold) {
                        this.tempThreshold = datas.get(i).threshold;
                        break;
                    }
                }
            }
        }
        return this.tempThreshold;
    }

    private void setupDailyStore() {
        // getDailyStoreItems hands out this same array, so the six slots are shared with its
        // callers.
        this.dailyStoreItems = new DailyStoreItemData[6];
        for (int i = 0; i < 6; ++i) {
            this.dailyStoreItems[i] = null;
        }
    }

    private void setupHash() {
        this.itemHash = new HashMap<String, ItemDataHolder>();
        this.objectHash = new HashMap<String, WorldObjectDataHolder>();

        // The asset is one JSON object holding itemData and objectData maps keyed by id, plus a
        // keyData string; Gson binds each map value to its holder class.
        String json = this.game.getFileUtil().readAssets("assets/gameData/itemData.txt");
        Gson gson = this.game.getGson();

        JsonObject core = (JsonObject) this.game.getGsonParser().parse(json);

        // read item data
        for (Map.Entry<String, JsonElement> data : core.get("itemData").getAsJsonObject().entrySet()) {
            ItemDataHolder item = gson.fromJson(data.getValue(), ItemDataHolder.class);
            // A repeated key overwrites the earlier holder, so each id maps to exactly one
            // definition.
            this.itemHash.put(data.getKey(), item);
        }

        // read object data
        for (Map.Entry<String, JsonElement> data : core.get("objectData").getAsJsonObject().entrySet()) {
            WorldObjectDataHolder d = gson.fromJson(data.getValue(), WorldObjectDataHolder.class);
            this.objectHash.put(data.getKey(), d);
        }

        // read key data
        String section = core.get("keyData").getAsString();
        // A string such as "a,b,c" yields three keys; String.split does no trimming, so spaces
        // after commas stay part of the keys.
        this.productKeys = section.split(",");
    }

    private void setupMission() {
        // All nine trunk slots start empty with reuse time 0, and all twelve train slots for both
        // farms start empty.
        this.trunkMissionSlotReuseTime = new long[9];
        this.trunkMissions = new Mission[9];
        int i;

        for (i = 0; i < 9; ++i) {
            this.trunkMissions[i] = null;
            this.trunkMissionSlotReuseTime[i] = 0L;
        }

        this.trainMissions = new TrainMission[12];
        this.friendTrainMissions = new TrainMission[12];

        for (i = 0; i < 12; ++i) {
            this.trainMissions[i] = null;
            this.friendTrainMissions[i] = null;
        }
    }

    private void setupRequest() {
        this.requests = new NpcRequest[3];
        for (int i = 0; i < 3; ++i) {
            this.requests[i] = null;
        }
    }

    public void addBeehiveTree(BeehiveTree t) {
        this.beehiveTrees.add(t);
    }

    public void addDeadMarkedPlant(FruitTree p) {
        this.deadMarkedPlants.add(p);
    }

    /**
     * drop_count lives on the own record, so setupPlayerData(OWN, ...) must have run first.
     */
    public void addDropItemCount(int count) {
        this.userDatas[OWN].drop_count += count;
    }

    /**
     * Adds experience to the own record and handles at most one level-up per call, carrying the
     * excess into the new level: with 200 needed, 180 held and 50 added, exp becomes 30 and the
     * level rises by one. A negative exp subtracts without sound and never lowers the level.
     */
    public void addExp(int exp) {
        synchronized (this.expLock) {
            // Computed from the experience before the addition, so the unlock check below fires on
            // the call that crosses the cached next threshold.
            int rawThreshold = this.getThresholdExp(this.userDatas[OWN].user_level, this.userDatas[OWN].exp);
            int preExp = this.userDatas[OWN].exp;
            this.userDatas[OWN].exp += exp;
            if (exp > 0) {
                this.game.getSoundManager().play(SoundManager.FarmSound.GENERAL_ADDEXP);
            }

            int preLevel = this.userDatas[OWN].user_level;
            int curExp = this.userDatas[OWN].exp;
            WorldInformationHolder infoHolder = this.gameSystemDataHolder.getWorldInforHolder();

            // Runs only when a threshold exists and was reached. getThresholdData then picks the
            // highest entry reached, using the level from before any level-up in this call.
            if (rawThreshold != -1 && this.userDatas[OWN].exp >= rawThreshold) {
                LevelThresholdData thresholdData = this.getThresholdData(this.userDatas[OWN].user_level, this.userDatas[OWN].exp);
                if (thresholdData != null) this.game.getUiCreater().getAchievementUnlockMenu().openThresholdUnlock(this.userDatas[OWN].user_level, thresholdData.item_id, thresholdData.quantity);
            }

            {
                // Each milestone event fires only on the call that moves exp across 25, 50 or 75
                // percent of the requirement. With a requirement of 200 the marks are 50, 100 and
                // 150, so a jump from 40 to 110 fires the 25 and 50 events together.
                int reqLevelUpExp = infoHolder.getReqLevelUpExp(preLevel);
                int temp25 = (int)(reqLevelUpExp * 0.25f);
                if (preExp < temp25 && curExp >= temp25) this.game.getDataTrackHelper().getDataTrackUtil().trackEXP25(preLevel, this.game.getDataTrackHelper().updateEventUserProperty());
                int temp50 = (int)(reqLevelUpExp * 0.5f);
                if (preExp < temp50 && curExp >= temp50) this.game.getDataTrackHelper().getDataTrackUtil().trackEXP50(preLevel, this.game.getDataTrackHelper().updateEventUserProperty());
                int temp75 = (int)(reqLevelUpExp * 0.75f);
                if (preExp < temp75 && curExp >= temp75) this.game.getDataTrackHelper().getDataTrackUtil().trackEXP75(preLevel, this.game.getDataTrackHelper().updateEventUserProperty());
                
                // Level 500 is the cap: at that level exp keeps growing with no level-up.
                if (curExp >= reqLevelUpExp && preLevel < 500) {
                    // Subtracts the requirement of the level just completed and keeps the excess.
                    this.userDatas[OWN].exp = curExp - infoHolder.getReqLevelUpExp(preLevel);
                    this.userDatas[OWN].user_level += 1;

                    // Every follow-up below runs after user_level has been incremented; the calls
                    // that take a level receive curLevel.
                    int curLevel = this.userDatas[OWN].user_level;

                    this.game.getMessageHandler().createMissionData(this.gameSystemDataHolder.getWorldInforHolder().getStaticData());
                    this.game.getMessageHandler().createRequestData(this.gameSystemDataHolder.getWorldInforHolder().getStaticData());
                    this.game.getUiCreater().getShopMenu().updateShopMenu();
                    this.game.getActionHandler().insertLevelUpAction(GameSetting.user_id);
                    this.game.getRewardController().levelUp(preLevel, curLevel);
                    this.game.getGameManager().getTutorialManager().upLevelChecking(curLevel);
                    this.game.getUiCreater().getMoneyMenu().updateMoneyLabel(curLevel);
                    this.game.adjustCameraRangeToCurrentWorld(curLevel);
                    this.game.getWorldCreater().getAchievementCenter().updateBuildingLevel(curLevel, true);
                    this.game.getSoundManager().play(SoundManager.FarmSound.LEVEL_UP);
                    this.game.getDataTrackHelper().getDataTrackUtil().trackLevelUp(curLevel, this.game.getDataTrackHelper().updateEventUserProperty());
                }
            }

            // The level callback is sent only when the MQTT setting is on; the label refresh and
            // the gain effect run on every call.
            if (GameSetting.mqttEnable)
                this.game.getUiCreater().getPlayerUiInformation().levelUpCallback(this.userDatas[OWN].user_level, this.userDatas[OWN].exp);

            this.game.getUiCreater().getPlayerUiInformation().updateLabel();
            this.game.getUiCreater().getPlayerUiInformation().showAddExpEffect();
        }
    }

    public void addFarmSlot(FarmSlot farm) {
        this.farmSlotList.add(farm);
    }

    public void addFriendBoundary(Boundary b) {
        this.friendBoundaryList.add(b);
    }

    public void addFriendStaticDecorator(StaticDecorator s) {
        this.friendStaticDecoratorList.add(s);
    }

    /**
     * Returns false and changes nothing for an unknown id. For storage types 0 to 2 the storage
     * counter moves by num along with the item amount; other types change only the item. Capacity
     * is not enforced here; isStorageFull is the separate check.
     */
    public boolean addItemAmount(String itemId, int num, boolean showBar) {
        ItemDataHolder item = this.itemHash.get(itemId);
        if (item != null) {
            int type = item.storageType;

            if (type >= 0 && type <= 2) {
                // The bar is given the capacity and amount from before this change.
                if (showBar) {
                    this.game.getUiCreater().getTopLayer().showStorageBar(type, this.storagesCapacity
                            [type], this.storagesAmount[type]);
                }
                this.setStoragesAmount(type, this.storagesAmount[type] + num);
            }

            item.amount += num;
            return true;
        } else {
            return false;
        }
    }

    public void addMachine(Machine m) {
        this.machineList.add(m);
    }

    public void addNectar(Nectar n) {
        this.nectars.add(n);
    }

    /**
     * Counts one more placed copy, which raises the price checkCost reads for the next one.
     */
    public void addObjectAmount(String objectId) {
        this.adjustObjectAmount(objectId, 1);
    }

    public void addOwnBeehiveTree(BeehiveTree t) {
        this.ownBeehiveTrees.add(t);
    }

    public void addOwnBuildingList(Building b) {
        this.ownBuildingList.add(b);
    }

    public void addOwnDeadMarkedPlant(FruitTree p) {
        this.ownDeadMarkedPlants.add(p);
    }

    public void addOwnFarmSlot(FarmSlot f) {
        this.ownFarmSlotList.add(f);
    }

    /**
     * Basic machines also go into ownBasicMachineList, the list used by the helper id save and
     * load.
     */
    public void addOwnMachine(Machine m) {
        this.ownMachineList.add(m);

        if (m instanceof BasicMachine) {
            this.addOwnBasicMachine((BasicMachine) m);
        }
    }

    public void addOwnRanch(Ranch r) {
        this.ownRanchList.add(r);
    }

    public void addPetHouse(PetHouse p) {
        this.petHouseList.add(p);
    }

    public void addRanch(Ranch r) {
        this.ranchList.add(r);
    }

    /**
     * premium-coin must exist in itemHash. A zero num only refreshes the label without the gain
     * effect, which setDiamondNum relies on.
     */
    public void adjustDiamond(int num) {
        this.itemHash.get(premiumCoinId).amount += num;
        this.game.getUiCreater().getPlayerUiInformation().updateLabel();
        if (num > 0) {
            this.game.getUiCreater().getPlayerUiInformation().showAddDiamondEffect();
        }
    }

    /**
     * The coin sound plays on every call, including deductions; the gain effect appears only for
     * positive num.
     */
    public void adjustMoney(int num) {
        this.userDatas[OWN].coin += num;
        this.game.getUiCreater().getPlayerUiInformation().updateLabel();
        this.game.getSoundManager().play(SoundManager.FarmSound.GENERAL_ADDCOIN);
        if (num > 0) {
            this.game.getUiCreater().getPlayerUiInformation().showAddCoinEffect();
        }
    }

    /**
     * Unknown object ids are silently ignored.
     */
    public void adjustObjectAmount(String objectId, int num) {
        WorldObjectDataHolder d = this.objectHash.get(objectId);
        if (d != null) d.objectNum += num;
    }

    /**
     * Tries coin first, then premium coin, then tickets, pricing the next copy: owning 2 of an
     * object prices copy 3. A positive coin price decides the answer even if a premium or ticket
     * price also exists. The chosen currency is left in currentCheckCostType for
     * getCurrentCheckCostType.
     */
    public boolean checkCost(String objectID) {
        int moneyCost = this.gameSystemDataHolder.getWorldInforHolder().getReqMoney(objectID, this.getObjectAmount(objectID) + 1);

        if (moneyCost > 0) {
            this.currentCheckCostType = 1;
            if (this.isEnoughMoney(moneyCost)) {
                return true;
            } else {
                return false;
            }
        } else {
            int diamondCost = this.gameSystemDataHolder.getWorldInforHolder().getReqDiamond(objectID, this.getObjectAmount(objectID) + 1);
            if (diamondCost > 0) {
                this.currentCheckCostType = 3;
                if (this.isEnoughDiamond(diamondCost)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                this.currentCheckCostType = 2;
                TicketCost data = this.gameSystemDataHolder.getWorldInforHolder().getTicketCost(objectID);
                // Without a ticket cost entry the object is reported as unaffordable.
                if (data == null) {
                    return false;
                } else {
                    // Up to four cost entries, null ones skipped; every listed ticket must be held
                    // in at least its quantity, and each ticket id must exist in itemHash. If all
                    // entries are null the result is true.
                    for (int i = 0; i < 4; ++i) {
                        if (data.getCostDatas()[i] != null) {
                            TicketCost.CostData t = data.getCostDatas()[i];
                            int ticketAmount = this.itemHash.get(t.ticket_id).amount;

                            if (ticketAmount >= t.quantity) {
                                continue;
                            } else {
                                return false;
                            }
                        }
                    }

                    return true;
                }
            }
        }
    }

    /**
     * Returns one display item per ingredient the player lacks, valued at the shortfall: needing 5
     * with 2 held gives a value of 3. Fully held ingredients are left out, so an empty list means
     * everything is available. Every ingredient id must exist in itemHash.
     */
    public LinkedList<ItemThing> checkIngredients(String objectId) {
        this.neededItems.clear();
        Ingredient ig[] = this.gameSystemDataHolder.getWorldInforHolder().getIngredients(objectId);
        for (int i = 0; i < ig.length; ++i) {
            ItemDataHolder item = this.itemHash.get(ig[i].consist_of_item_id);
            if (item.amount < ig[i].quantity) {
                ItemThing ii = this.game.getItemPool().getNonDragableItem(
                        this.game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(ig[i].consist_of_item_id), 0, 0, ig[i].consist_of_item_id);
                ii.setValue(ig[i].quantity - item.amount);
                this.neededItems.add(ii);
            }
        }

        return this.neededItems;
    }

    /**
     * Zeroes the amount of every item in the fish storage, skipping ids missing from itemHash.
     * Storage type 2 is then set to 0 in one step instead of being reduced item by item.
     */
    public void emptyFishStorage() {
        UiObject[] fishStorageItem = this.game.getGameSystemDataHolder().getWorldInforHolder().getFishStorageItemsNoFilter();
        int count = fishStorageItem.length;
        for (int i = 0; i < count; ++i) {
            ItemThing data = (NonDragableItem)fishStorageItem[i];
            ItemDataHolder holder = this.itemHash.get(data.get_item_id());
            if (holder != null) {
                holder.amount = 0;
            }
        }
        this.setStoragesAmount(2, 0);
    }

    public AbTestData getAbTestData() {
        return this.abTestData;
    }

    public DiscountManager.AddiOfferData getAddiOfferData(String offerId) {
        DiscountManager.AddiOfferData data = null;
        int count = this.addiOfferDatas.size;
        for (int i = 0; i < count; ++i) {
            if (this.addiOfferDatas.get(i).equals(offerId)) {
                data = this.addiOfferDatas.get(i);
                break;
            }
        }
        return data;
    }

    public Array<DiscountManager.AddiOfferData> getAddiOfferDatas() {
        return this.addiOfferDatas;
    }

    public LinkedList<BeehiveTree> getBeehiveTreeList() {
        return this.beehiveTrees;
    }

    public LinkedList<SaleOrder> getBroughtSaleOrders() {
        return this.broughtSaleOrders;
    }

    public Array<NpcRequest> getCompensationRequests() {
        return this.compensationRequests;
    }

    public int getCurrentCheckCostType() {
        return this.currentCheckCostType;
    }

    public int getCurrentDropCount() {
        return this.userDatas[OWN].drop_count;
    }

    public DailyStoreItemData[] getDailyStoreItems() {
        return this.dailyStoreItems;
    }

    /**
     * Linear search by world object id over the shown world's dead-marked trees; returns the first
     * match or null.
     */
    public FruitTree getDeadMarkedPlant(String objectId) {
        FruitTree target = null;
        for (FruitTree p : this.deadMarkedPlants) {
            if (p.get_world_object_id().equals(objectId)) {
                target = p;
                break;
            }
        }
        return target;
    }

    public DecoratorStorage getDecoratorStorage() {
        return this.decoratorStorage;
    }

    public LinkedList<LetterData> getDeliveredLetters() {
        return this.deliveredLetters;
    }

    public int getDiamondNum() {
        return this.itemHash.get(premiumCoinId).amount;
    }

    public int getExp() {
        return this.userDatas[OWN].exp;
    }

    public LinkedList<FacebookData> getFacebookFollowTo() {
        return this.facebookFollowTo;
    }

    public LinkedList<FacebookData> getFacebookFollowers() {
        return this.facebookFollowers;
    }

    public LinkedList<FacebookData> getFacebookFriends() {
        return this.facebookFriends;
    }

    /**
     * A null id is replaced with an empty string in the record itself, so later reads also see an
     * empty string.
     */
    public String getFacebookId() {
        if (this.userDatas[OWN].facebook_id == null) this.userDatas[OWN].facebook_id = "";
        return this.userDatas[OWN].facebook_id;
    }

    public LinkedList<FacebookData> getFacebookLastHelpers() {
        return this.facebookLastHelpers;
    }

    public String getFarmName() {
        return this.userDatas[OWN].name;
    }

    public LinkedList<FarmSlot> getFarmSlotList() {
        return this.farmSlotList;
    }

    /**
     * Returns an empty string when no friend code is set.
     */
    public String getFriendCode() {
        return this.userDatas[OWN].friend_code != null ? this.userDatas[OWN].friend_code : "";
    }

    public String getFriendFacebookId() {
        return this.friendFacebookId != null ? this.friendFacebookId : "";
    }

    public String getFriendFarmName() {
        return this.friendFarmName != null ? this.friendFarmName : "";
    }

    public String getFriendId() {
        return this.friendId != null ? this.friendId : "";
    }

    public int getFriendLevel() {
        return this.friendLevel;
    }

    public String getFriendMarketId() {
        return this.friendMarketId != null ? this.friendMarketId : "";
    }

    public TrainMission[] getFriendTrainMissions() {
        return this.friendTrainMissions;
    }

    public GemmineRandomData getGemmineRandomData() {
        return this.gemmineRandomData;
    }

    public int getHeadLineCount() {
        return this.headLineConsumeCount;
    }

    public HelpRequestDataHolder getHelpRequestDataHolder() {
        return this.helpRequestDataHolder;
    }

    /**
     * -1 marks an unknown id, so it cannot be confused with a real stock of 0.
     */
    public int getItemAmount(String itemId) {
        if (this.itemHash.get(itemId) == null) return -1;
        return this.itemHash.get(itemId).amount;
    }

    /**
     * -1 for an unknown id.
     */
    public int getItemGraphicNo(String itemId) {
        if (this.itemHash.get(itemId) == null) return -1;
        return this.itemHash.get(itemId).graphicNo;
    }

    public Map<String, ItemDataHolder> getItemHash() {
        return this.itemHash;
    }

    /**
     * Builds twelve notification times in milliseconds, in the same slot order as getNotiMessages:
     * crop, chicken, milk cow, pig, sheep, goat, building, train arriving, train leaving,
     * honeycomb, fishing, diamond mine. A slot left at 0 means nothing to schedule. Each group is
     * scanned only if its GameSetting function flag is on, and the call also sets
     * notificationMachineId.
     */
    public long[] getLastFarmHarvestTime() {
        long results[] = new long[12];

        for (int i = 0; i < 12; ++i) {
            results[i] = 0L;
        }

        if (GameSetting.isFunctionEnable[GameSetting.cropFUNIndex])  {
            // Takes the latest finish time among crops that are still growing and in normal state,
            // so the crop notice matches the last crop to finish.
            for (FarmSlot cp : this.ownFarmSlotList) {
                if (cp.getCrop() != null && !cp.getCrop().isFinished() &&
                        cp.getCrop().isNormalState()) {
                    if (cp.getCrop().getFinishTime() > results[0]) {
                        results[0] = cp.getCrop().getFinishTime();
                    }
                }
            }
        }

        if (GameSetting.isFunctionEnable[GameSetting.animalFUNIndex])  {
            for (Ranch r : this.ownRanchList) {
                // Ranch kinds are matched by exact class, so a subclass of one of these ranches
                // fills no slot.
                if (r.getClass() == ChickenRanch.class &&
                        r.getLastAnimalFinishTime() > results[1]) {
                    results[1] = r.getLastAnimalFinishTime();
                }

                if (r.getClass() == MilkCowRanch.class &&
                        r.getLastAnimalFinishTime() > results[2]) {
                    results[2] = r.getLastAnimalFinishTime();
                }

                if (r.getClass() == PigRanch.class &&
                        r.getLastAnimalFinishTime() > results[3]) {
                    results[3] = r.getLastAnimalFinishTime();
                }

                if (r.getClass() == SheepRanch.class &&
                        r.getLastAnimalFinishTime() > results[4]) {
                    results[4] = r.getLastAnimalFinishTime();
                }

                if (r.getClass() == GoatRanch.class &&
                        r.getLastAnimalFinishTime() > results[5]) {
                    results[5] = r.getLastAnimalFinishTime();
                }

                for (BeehiveTree bt : this.getOwnBeehiveTreeList()) {
                    long bft = bt.approShortestHarvestTime();
                    if (bft > results[9]) {
                        results[9] = bft;
                    }
                }
            }
        }

        if (GameSetting.isFunctionEnable[GameSetting.buildingFUNCIndex])  {
            // Cleared first, so a scan that finds no machine also removes the name prefix from the
            // building message.
            this.notificationMachineId = null;
            // only the first idle machine with a pending finish time is taken
            for (Machine m : this.ownMachineList) {
                // results[6] starts at 0 and the loop stops at the first hit, so this picks the
                // first machine in list order that is neither launched nor ready and has a
                // positive finish time, not the latest one.
                if (!m.isLaunched() &&
                        !m.isReadyToLaunch() &&
                        m.getFinishTime() > results[6]) {
                    results[6] = m.getFinishTime();
                    this.notificationMachineId = m.get_world_object_model_id();
                    break;
                }
            }
        }

        if (GameSetting.isFunctionEnable[GameSetting.trainFUNCIndex] && this.game.getWorldCreater().getTrainStation() != null &&
                this.game.getWorldCreater().getTrainStation().isLaunched()) {
            // An empty first train slot leads to the arrival branch: the arrival is scheduled only
            // if it is more than 60000 ms ahead.
            if (this.game.getGameSystemDataHolder().getPlayerInformationHolder().getTrainMissions()[0] == null) {
                long trainFinishTime = this.game.getGameManager().getTrainArriveTime();
                if (trainFinishTime - 60000 > FarmGame.currentTimeMillis()) {
                    results[7] = trainFinishTime;
                }
            } else {
                // Otherwise the notice is set 3600000 ms before the train leaves, and only if that
                // moment is still more than 60000 ms away. For a leave time 7200000 ms ahead, the
                // notice lands 3600000 ms ahead.
                long tFinishTime = this.game.getGameManager().getTrainLeaveTime();
                if (tFinishTime - 3660000L > FarmGame.currentTimeMillis()) {
                    results[8] = tFinishTime - 3600000L;
                }
            }
        }

        if (GameSetting.isFunctionEnable[GameSetting.fishingFUNCIndex]) {
            // Read from shared preferences under nearest-pond-finish-time; it counts only when
            // more than 60000 ms ahead.
            long finishTime = this.game.getSharedPreference().getSharePreferencesLongValue("nearest-pond-finish-time");
            if (FarmGame.currentTimeMillis() + 60000 < finishTime) {
                results[10] = finishTime;
            }
        }

        if (GameSetting.isFunctionEnable[GameSetting.diamondMineFuncIndex]) {
            // Only the first DiamondMine found is examined, and the loop stops there whether or
            // not it has a pending item; the first item in its creation list supplies the time.
            for (Machine machine : this.ownMachineList) {
                if (machine.getClass() == DiamondMine.class) {
                    if (machine.isLaunched() && machine.getCreationItemList().size() > 0) {
                        results[11] = machine.getCreationItemList().getFirst().getFinishTime();
                    }
                    break;
                }
            }
        }

        return results;
    }

    public long getLatestFreeAdTimestamp() {
        return this.userDatas[OWN].latest_free_ad_timestamp;
    }

    public int getLevel() {
        return this.userDatas[OWN].user_level;
    }

    /**
     * Keys carry a leading underscore, so level 7 reads "_7"; levels without data give null.
     */
    public Array<LevelThresholdData> getLevelThresholdData(int level) {
        return this.levelThresholdDatas.get("_" + level);
    }

    public LinkedList<Machine> getMachineList() {
        return this.machineList;
    }

    public int getMoney() {
        return this.userDatas[OWN].coin;
    }

    public LinkedList<Nectar> getNectarList() {
        return this.nectars;
    }

    public LinkedList<LetterData> getNonDeliveredLetters() {
        return this.nonDeliveredLetters;
    }

    /**
     * Returns twelve messages lined up with the slots from getLastFarmHarvestTime. The building
     * message is prefixed with the name of notificationMachineId, so the harvest-time scan must
     * run first for the name to match that slot.
     */
    public String[] getNotiMessages() {
        String objectName = "";

        if (this.notificationMachineId != null) {
            try {
                // A missing resource key leaves the prefix empty instead of failing the whole
                // call; the trailing space separates the name from the message.
                objectName = this.game.getResourceBundleHandler().getString("worldObject." + this.notificationMachineId + ".name") + " ";
            } catch (Exception err) {
            }
        }

        ResourceBundleHandler rb = this.game.getResourceBundleHandler();

        // A STORE value of 3 selects the keys containing .ios.; every other value uses the plain
        // keys.
        if (GameSetting.STORE == 3) {
            String results[] = new String[12];
            results[0] = rb.getString("notification.ios.cropReady");
            results[1] = rb.getString("notification.ios.eggReady");
            results[2] = rb.getString("notification.ios.milkReady");
            results[3] = rb.getString("notification.ios.baconReady");
            results[4] = rb.getString("notification.ios.woolReady");
            results[5] = rb.getString("notification.ios.goatReady");
            results[6] = objectName + rb.getString("notification.ios.building");
            results[7] = rb.getString("notification.ios.trainArriving");
            results[8] = rb.getString("notification.ios.trainLeaving");
            results[9] = rb.getString("notification.ios.honeycomb");
            results[10] = rb.getString("notification.ios.fishing");
            results[11] = rb.getString("notification.ios.gemmine");
            return results;
        } else {
            String results[] = new String[12];
            results[0] = rb.getString("notification.cropReady");
            results[1] = rb.getString("notification.eggReady");
            results[2] = rb.getString("notification.milkReady");
            results[3] = rb.getString("notification.baconReady");
            results[4] = rb.getString("notification.woolReady");
            results[5] = rb.getString("notification.goatReady");
            results[6] = objectName + rb.getString("notification.building");
            results[7] = rb.getString("notification.trainArriving");
            results[8] = rb.getString("notification.trainLeaving");
            results[9] = rb.getString("notification.honeycomb");
            results[10] = rb.getString("notification.fishing");
            results[11] = rb.getString("notification.gemmine");
            return results;
        }
    }

    /**
     * 0 for unknown ids, the same as an object that was never placed.
     */
    public int getObjectAmount(String objectId) {
        WorldObjectDataHolder d = this.objectHash.get(objectId);
        if (d != null) return d.objectNum;
        else return 0;
    }

    /**
     * -1 for unknown ids.
     */
    public int getObjectGraphicNo(String objectId) {
        WorldObjectDataHolder d = this.objectHash.get(objectId);
        if (d != null) return d.objectGraphicNo;
        else return -1;
    }

    public LinkedList<BeehiveTree> getOwnBeehiveTreeList() {
        return this.ownBeehiveTrees;
    }

    public LinkedList<Building> getOwnBuildingList() {
        return this.ownBuildingList;
    }

    public FruitTree getOwnDeadMarkedPlant(String objectId) {
        FruitTree target = null;
        for (FruitTree p : this.ownDeadMarkedPlants) {
            if (p.get_world_object_id().equals(objectId)) {
                target = p;
                break;
            }
        }
        return target;
    }

    public LinkedList<FarmSlot> getOwnFarmSlotList() {
        return this.ownFarmSlotList;
    }

    public LinkedList<Machine> getOwnMachineList() {
        return this.ownMachineList;
    }

    /**
     * Searches only the own farm's basic machines by world object id; returns null when none
     * match.
     */
    public BasicMachine getOwnWorldBasicMachine(String worldId) {
        BasicMachine target = null;
        for (BasicMachine m : this.ownBasicMachineList) {
            if (m.get_world_object_id().equals(worldId)) {
                target = m;
                break;
            }
        }

        return target;
    }

    public LinkedList<PetHouse> getPetHouseList() {
        return this.petHouseList;
    }

    public String[] getProductKeys() {
        return this.productKeys;
    }

    public RNTDataManager getRNTDataManager() {
        return this.rntDataManager;
    }

    public LinkedList<Ranch> getRanchList() {
        return this.ranchList;
    }

    public NpcRequest[] getRequests() {
        return this.requests;
    }

    public String getSNSARN() {
        return this.sns_arn;
    }

    public int getScore() {
        return this.userDatas[OWN].train_score;
    }

    /**
     * Unknown ids report type 0.
     */
    public int getStorageType(String itemId) {
        ItemDataHolder item = this.itemHash.get(itemId);
        if (item == null) {
            return 0;
        } else {
            return item.storageType;
        }
    }

    /**
     * type must be 0 to 2; other values throw ArrayIndexOutOfBoundsException.
     */
    public int getStoragesAmount(int type) {
        return this.storagesAmount[type];
    }

    public int getStoragesCapacity(int type) {
        return this.storagesCapacity[type];
    }

    public int getTodayGiftCardCount() {
        return this.todayGiftCardCount;
    }

    public TrainMission[] getTrainMissions() {
        return this.trainMissions;
    }

    public long[] getTrunkMissionSlotReuseTime() {
        return this.trunkMissionSlotReuseTime;
    }

    public Mission[] getTrunkMissions() {
        return this.trunkMissions;
    }

    public LinkedList<String> getUninstalledFaceFriendIds() {
        return this.facebookFriendIds;
    }

    /**
     * type is OWN, FRIEND or NPC; the slot is null until setupPlayerData fills it.
     */
    public UserData getUserData(int type) {
        return this.userDatas[type];
    }

    public String getWorldId() {
        return this.userDatas[OWN].world_id;
    }

    public String get_market_id() {
        return this.market_id;
    }

    /**
     * Reads under the lock; -1 means no result has been posted yet.
     */
    public int get_mystery_package_result() {
        int result;
        synchronized(this.mystery_package_result_lock) {
            result = this.mystery_package_result;
        }
        return result;
    }

    public boolean hasAppleId() {
        return this.userDatas[OWN].hasAppleId;
    }

    /**
     * A null first slot means no friend missions at all; otherwise any of the twelve slots with
     * marked equal to 1 gives true.
     */
    public boolean hasFriendTrainMissionMark() {
        if (this.friendTrainMissions[0] == null) {
            return false;
        } else {
            for (int i = 0; i < 12; ++i) {
                if (this.friendTrainMissions[i] != null && this.friendTrainMissions[i].marked == 1) {
                    return true;
                }
            }

            return false;
        }
    }

    public boolean hasGoogleId() {
        return this.userDatas[OWN].hasGoogleId;
    }

    public boolean hasOwnDeadMarkedTree() {
        return this.ownDeadMarkedPlants.size() > 0;
    }

    public boolean hasPendingGiftBox() {
        return this.pendingGitfBox != null;
    }

    public boolean hasPendingSpecialGiftBox() {
        return this.pendingSGiftBox != null;
    }

    /**
     * Only key presence counts; see setSpecialBuilding.
     */
    public boolean hasSepecilaBuildingBuilt(String id) {
        return this.specialBuildingBuilt.containsKey(id);
    }

    public boolean hasThresholdData(int level) {
        return this.levelThresholdDatas.get("_" + level) != null;
    }

    public boolean has_mystery_package_result() {
        boolean result;
        synchronized(this.mystery_package_result_lock) {
            result = this.mystery_package_result != -1;
        }
        return result;
    }

    /**
     * Deducts only when affordable; on a shortfall isEnoughDiamond records the gap and nothing is
     * spent.
     */
    public boolean instantBuy(int cost) {
        if (this.isEnoughDiamond(cost)) {
            this.adjustDiamond(-cost);

            return true;
        } else {
            return false;
        }
    }

    /**
     * On a shortfall the tracked value is negative: 3 held against a cost of 10 reports -7.
     */
    public boolean isEnoughDiamond(int quantity) {
        if (this.itemHash.get(premiumCoinId).amount >= quantity) {
            return true;
        } else {
            this.game.getDataTrackHelper().getDataTrackUtil().trackNeedGem(this.itemHash.get(premiumCoinId).amount - quantity, this.game.getDataTrackHelper().updateEventUserProperty());
            return false;
        }
    }

    /**
     * Same rule for coin: 50 held against a price of 80 reports -30.
     */
    public boolean isEnoughMoney(int quantity) {
        if (this.userDatas[OWN].coin >= quantity) {
            return true;
        } else {
            this.game.getDataTrackHelper().getDataTrackUtil().trackNeedCoin(this.userDatas[OWN].coin - quantity, this.game.getDataTrackHelper().updateEventUserProperty());
            return false;
        }
    }

    public boolean isItemDataExist(String item_id) {
        return this.itemHash.get(item_id) != null;
    }

    /**
     * Tells whether adding cost units of an item would overflow its storage: 95 stored plus 10
     * against a capacity of 100 is full, while reaching exactly 100 is not. Unknown items and
     * storage types outside 0 to 2 are never full. A full type 1 records a barn event; any other
     * full type records a silo event.
     */
    public boolean isStorageFull(String itemId, int cost) {
        ItemDataHolder holder = this.itemHash.get(itemId);
        if (holder == null) {
            return false;
        }

        int storageType = holder.storageType;

        if (storageType >= 0 && storageType <= 2) {
            if (this.storagesAmount[storageType] + cost > this.storagesCapacity[storageType]) {
                if (storageType == 1) {
                    this.game.getDataTrackHelper().getDataTrackUtil().trackNeedBarn(this.game.getDataTrackHelper().updateEventUserProperty());
                } else {
                    this.game.getDataTrackHelper().getDataTrackUtil().trackNeedSilo(this.game.getDataTrackHelper().updateEventUserProperty());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Restores, for each own basic machine, the helper user ids saved by saveHelperUserId, then
     * lets every machine try to add its help photo. Only machines already in ownBasicMachineList
     * are restored, so own machines must be registered through addOwnMachine first.
     */
    public void loadHelpUserIdToBasicMachine() {
        String result = this.game.getSharedPreference().getSharePreferencesStringValue("helperUserId");

        // Any parse or shape error inside the try abandons the restore silently; the photo step
        // below still runs.
        if (!result.equals("")) {
            try {
                JsonObject obj = this.game.getGsonParser().parse(result).getAsJsonObject();

                for (BasicMachine m : this.ownBasicMachineList) {
                    JsonElement arr = obj.get(m.get_world_object_id());

                    if (arr != null) {
                        JsonArray dgArr = arr.getAsJsonArray();
                        int count = dgArr.size();

                        for (int i = 0; i < count; ++i) {
                            JsonObject dtg = dgArr.get(i).getAsJsonObject();

                            String user_id = dtg.get("user_id").getAsString();

                            // Ids beyond the second for a machine are dropped.
                            if (m.getHelperUserIdHasHandled().size() < 2) {
                                m.getHelperUserIdHasHandled().add(user_id);
                            }
                        }
                    }
                }
            } catch (Exception err) {
            }
        }

        for (BasicMachine m : this.ownBasicMachineList) {
            m.tryAddHelpPhoto();
        }
    }

    /**
     * Objects are handed back to the setup helper before the lists are cleared; clearing first
     * would leave them unrecycled.
     */
    public void recycleFriendWorldObject() {
        for (StaticDecorator s : this.friendStaticDecoratorList) {
            this.game.getObjectSetupHelper().recycleStaticDecorator(s);
        }

        for (Boundary b : this.friendBoundaryList) {
            this.game.getObjectSetupHelper().recycleBoundary(b);
        }

        for (FruitTree f : this.friendFruitTreeList) {
            this.game.getObjectSetupHelper().recycleFruitTree(f);
        }

        this.friendStaticDecoratorList.clear();
        this.friendBoundaryList.clear();
        this.friendFruitTreeList.clear();
    }

    public void removeDeadMarkedPlant(FruitTree p) {
        this.deadMarkedPlants.remove(p);
    }

    public void removeOwnDeadMarkedPlant(FruitTree p) {
        this.ownDeadMarkedPlants.remove(p);
    }

    public void resetFriendTrainMissions() {
        for (int i = 0; i < 12; ++i) {
            this.friendTrainMissions[i] = null;
        }
    }

    /**
     * Clears every own-farm list plus the help requests and special building ids; item stock and
     * the shown-world lists are left to resetPlayerData and resetWorldData.
     */
    public void resetOwnObjectListData() {
        this.ownRanchList.clear();
        this.ownMachineList.clear();
        this.ownBasicMachineList.clear();
        this.ownFarmSlotList.clear();
        this.ownBuildingList.clear();
        this.ownBeehiveTrees.clear();
        this.ownDeadMarkedPlants.clear();
        this.helpRequestDataHolder.reset();
        this.specialBuildingBuilt.clear();
    }

    /**
     * Zeroes item stock and all three storage counters, clears the sale orders, follow-to list,
     * letters and compensation requests, and drops pending gift boxes and cached results.
     * userDatas and the world lists stay as they are.
     */
    public void resetPlayerData() {
        // reset all item data
        for (ItemDataHolder holder : this.itemHash.values()) {
            holder.amount = 0;
        }

        this.setStoragesAmount(1, 0);
        this.setStoragesAmount(0, 0);
        this.setStoragesAmount(2, 0);

        this.broughtSaleOrders.clear();
        this.facebookFollowTo.clear();
        this.deliveredLetters.clear();
        this.nonDeliveredLetters.clear();
        this.compensationRequests.clear();
        this.pendingGitfBox = null;
        this.pendingSGiftBox = null;
        this.mystery_package_result = -1;
        // Forces the next getThresholdExp call to rescan.
        this.tempThreshold = -1;
    }

    public void resetTrainMissions() {
        for (int i = 0; i < 12; ++i) {
            this.trainMissions[i] = null;
        }
    }

    /**
     * Clears the lists for the world currently shown and zeroes every object count, so checkCost
     * prices from the first copy until counts are rebuilt.
     */
    public void resetWorldData() {
        this.ranchList.clear();
        this.machineList.clear();
        this.farmSlotList.clear();
        this.petHouseList.clear();
        this.nectars.clear();
        this.beehiveTrees.clear();
        this.deadMarkedPlants.clear();

        for (WorldObjectDataHolder holder : this.objectHash.values()) {
            holder.objectNum = 0;
        }
    }

    /**
     * Writes the helper ids of each own basic machine as hand-built JSON, such as
     * {"m1":[{"user_id":"u1","facebook_id":"none"}]}, under the helperUserId preference.
     * loadHelpUserIdToBasicMachine reads only user_id back. With no basic machines the stored
     * value is {}.
     */
    public void saveHelperUserId() {
        StringBuilder sg = new StringBuilder(512);
        sg.append("{");

        int count = 0;
        for (BasicMachine m : this.ownBasicMachineList) {
            // count places commas between machines, and c places them between the entries of one
            // machine.
            if (count > 0) {
                sg.append(",");
            }

            sg.append("\"");
            sg.append(m.get_world_object_id());
            sg.append("\"");
            sg.append(":");
            sg.append("[");

            int c = 0;
            for (String id : m.getHelperUserIdHasHandled()) {
                if (c > 0) {
                    sg.append(",");
                }

                sg.append("{");

                sg.append("\"user_id\"");
                sg.append(":");
                sg.append("\"");
                sg.append(id);
                sg.append("\"");

                sg.append(",");

                sg.append("\"facebook_id\"");
                sg.append(":");
                sg.append("\"");
                sg.append("none");
                sg.append("\"");

                sg.append("}");

                ++c;
            }

            sg.append("]");

            ++count;
        }
        sg.append("}");

        this.game.getSharedPreference().editSharePreferences("helperUserId", sg.toString());
    }

    public void setAGiftBox(GiftBox box) {
        this.pendingGitfBox = box;
    }

    public void setAbTestData(AbTestData data) {
        this.abTestData = data;
    }

    /**
     * Calls adjustDiamond(0) only to refresh the label; the zero skips the gain effect.
     */
    public void setDiamondNum(int num) {
        this.itemHash.get(premiumCoinId).amount = num;
        this.adjustDiamond(0);
    }

    public void setDropItemCount(int count) {
        this.userDatas[OWN].drop_count = count;
    }

    public void setFarmName(String name) {
        this.userDatas[OWN].name = name;
    }

    public void setFriendData(String friendId, String friendFarmName, int level, String friendFacebookId) {
        this.friendId = friendId;
        this.friendFarmName = friendFarmName;
        this.friendLevel = level;
        this.friendFacebookId = friendFacebookId;
    }

    public void setGemmineRandomData(GemmineRandomData gd) {
        this.gemmineRandomData = gd;
    }

    public void setHasAppleId(boolean value) {
        this.userDatas[OWN].hasAppleId = value;
    }

    public void setHasGoogleId(boolean value) {
        this.userDatas[OWN].hasGoogleId = value;
    }

    public void setHeadLineCount(int result) {
        this.headLineConsumeCount = result;
    }

    public void setLevel(int level) {
        this.userDatas[OWN].user_level = level;
    }

    /**
     * Unlike adjustMoney, this refreshes the label with no sound or effect.
     */
    public void setMoney(int num) {
        this.userDatas[OWN].coin = num;
        this.game.getUiCreater().getPlayerUiInformation().updateLabel();
    }

    public void setSNSARN(String sns_arn) {
        this.sns_arn = sns_arn;
    }

    public void setScore(int score) {
        this.userDatas[OWN].train_score = score;
    }

    public void setSpecialBuilding(String spid) {
        // The value is never read; the key alone marks the building as built.
        this.specialBuildingBuilt.put(spid, "");
    }

    public void setSpeicalGiftBox(SpecialGiftBox box) {
        this.pendingSGiftBox = box;
    }

    /**
     * No range or capacity check is done; type must be 0 to 2.
     */
    public void setStoragesAmount(int type, int amount) {
        this.storagesAmount[type] = amount;
    }

    public void setStoragesCapacity(int type, int amount) {
        this.storagesCapacity[type] = amount;
    }

    public void setTodayGiftCardCount(int count) {
        this.todayGiftCardCount = count;
    }

    public void setTrunkMisionSlotReuseTime(int slot, long time) {
        this.trunkMissionSlotReuseTime[slot] = time;
    }

    public void set_friend_market_id(String market_id) {
        this.friendMarketId = market_id;
    }

    /**
     * Written under the same lock that get_mystery_package_result and has_mystery_package_result
     * read under.
     */
    public void set_mystery_package_result(int mystery_package_result) {
        synchronized(this.mystery_package_result_lock) {
            this.mystery_package_result = mystery_package_result;
        }
    }

    public void setupMaketData(String goalMarketId, int goalMarketCapacity) {
        this.market_id = goalMarketId;
        this.marketCapacity = goalMarketCapacity;
    }

    /**
     * Stores ud in the slot for type and derives its world id from the user id, so user_id u1
     * gives u1-farm. It then copies ud.coin and ud.premium_coin through setMoney and
     * setDiamondNum, which refresh the labels.
     */
    public void setupPlayerData(int type, UserData ud) {
        this.userDatas[type] = ud;
        this.userDatas[type].world_id = this.userDatas[type].user_id + "-farm";

        // update ui
        this.setMoney(ud.coin);
        this.setDiamondNum(ud.premium_coin);
        this.game.getUiCreater().getPlayerUiInformation().updateLabel();
    }

    /**
     * Fills the own facebook_id only when it is null or empty; an existing id is kept.
     */
    public void updateFacebookId(String fid) {
        if (this.userDatas[OWN].facebook_id == null || this.userDatas[OWN].facebook_id.equals("")) {
            this.userDatas[OWN].facebook_id = fid;
        }
    }

    /**
     * Replaces all threshold data. Each JSON key is kept as it is, so it must already be in the
     * "_level" form that getLevelThresholdData looks up. Entries keep their array order, which
     * getThresholdData and getThresholdExp treat as ascending.
     */
    public void updateLevelThresholdData(JsonObject json) {
        Gson gson = this.game.getGson();
        this.levelThresholdDatas.clear();
        for (Map.Entry<String, JsonElement> element : json.entrySet()) {
            String lv = element.getKey();

            JsonArray dt = element.getValue().getAsJsonArray();
            Array<LevelThresholdData> array = new Array<LevelThresholdData>(3);

            for (JsonElement e : dt) {
                array.add(gson.fromJson(e, LevelThresholdData.class));
            }

            this.levelThresholdDatas.put(lv, array);
        }
    }

    /**
     * Consumes each ingredient of the object and expects every ingredient id to exist in itemHash.
     * Ingredients whose graphic number equals GameSetting.DIAMOND are spent through adjustDiamond
     * and tracked; others are subtracted directly. No stock check happens here; checkIngredients
     * reports any shortfall.
     */
    public void useIngredient(String objectId) {
        Ingredient ig[] = this.gameSystemDataHolder.getWorldInforHolder().getIngredients(objectId);
        for (int i = 0; i < ig.length; ++i) {
            ItemDataHolder data = this.itemHash.get(ig[i].consist_of_item_id);
            if (data.graphicNo == GameSetting.DIAMOND) {
                this.adjustDiamond(-ig[i].quantity);
                this.game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond(objectId, "ring_produce", -ig[i].quantity, this.game.getDataTrackHelper().updateEventUserProperty());
            } else {
                data.amount -= ig[i].quantity;
            }

            int type = data.storageType;

            // Storage types 0 to 2 drop by the same quantity as the item.
            if (type >= 0 && type <= 2) {
                this.setStoragesAmount(type, this.storagesAmount[type] - ig[i].quantity);
            }
        }
    }
}
