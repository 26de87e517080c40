/*
 * Turns object ids into the graphics that draw them: Spine skeletons and animation arrays for
 * buildings, characters and decorators, libGDX sprite arrays with matching offset lists, smoke
 * effects and base arrays. Callers usually fetch a skeleton and the animations for one id, or get
 * sprites from setupGraphic, which also refills the offset list in sprite order. The
 * setGraphicPosition overloads and setBuildingEffectPosition then place these from a map position,
 * shifted by base[0] of a base such as getObjectBase returns. flipGraphicList can mirror the
 * offsets in place before that. Most building skeletons are cached in fields and shared by every
 * caller of that id.
 */
package zenlavia.com.playday.tool;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.IntMap;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.Obstacle.ObstaclePond;
import zenlavia.com.playday.calnoNia.building.AchievementCenter;
import zenlavia.com.playday.calnoNia.building.ConstructionSite;
import zenlavia.com.playday.calnoNia.building.Mine;
import zenlavia.com.playday.calnoNia.building.MissionBoard;
import zenlavia.com.playday.calnoNia.building.NewspaperBox;
import zenlavia.com.playday.calnoNia.building.Pier;
import zenlavia.com.playday.calnoNia.building.RoadSideShop;
import zenlavia.com.playday.calnoNia.building.StorageBarn;
import zenlavia.com.playday.calnoNia.building.StorageSilo;
import zenlavia.com.playday.calnoNia.building.TrainBoard;
import zenlavia.com.playday.calnoNia.building.TrainStation;
import zenlavia.com.playday.calnoNia.building.Treasure;
import zenlavia.com.playday.calnoNia.decoration.Decorator;
import zenlavia.com.playday.calnoNia.machine.BBQGrill;
import zenlavia.com.playday.calnoNia.machine.Bakery;
import zenlavia.com.playday.calnoNia.machine.CakeOven;
import zenlavia.com.playday.calnoNia.machine.CandleMaker;
import zenlavia.com.playday.calnoNia.machine.CandyMachine;
import zenlavia.com.playday.calnoNia.machine.CoffeeKiosk;
import zenlavia.com.playday.calnoNia.machine.Dairy;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.calnoNia.machine.FeedMill;
import zenlavia.com.playday.calnoNia.machine.HatMaker;
import zenlavia.com.playday.calnoNia.machine.HoneyExtractor;
import zenlavia.com.playday.calnoNia.machine.HotDogStand;
import zenlavia.com.playday.calnoNia.machine.IceCreamMaker;
import zenlavia.com.playday.calnoNia.machine.JamMaker;
import zenlavia.com.playday.calnoNia.machine.Jeweler;
import zenlavia.com.playday.calnoNia.machine.JuicePress;
import zenlavia.com.playday.calnoNia.machine.Loom;
import zenlavia.com.playday.calnoNia.machine.MachineEffect;
import zenlavia.com.playday.calnoNia.machine.PastaKitchen;
import zenlavia.com.playday.calnoNia.machine.PastaMaker;
import zenlavia.com.playday.calnoNia.machine.PieOven;
import zenlavia.com.playday.calnoNia.machine.PopcornPot;
import zenlavia.com.playday.calnoNia.machine.SaladBar;
import zenlavia.com.playday.calnoNia.machine.SandwichBar;
import zenlavia.com.playday.calnoNia.machine.SauceMaker;
import zenlavia.com.playday.calnoNia.machine.SewingMachine;
import zenlavia.com.playday.calnoNia.machine.Smelter;
import zenlavia.com.playday.calnoNia.machine.SmoothieMixer;
import zenlavia.com.playday.calnoNia.machine.SoupKitchen;
import zenlavia.com.playday.calnoNia.machine.SugarMill;
import zenlavia.com.playday.calnoNia.machine.SushiBar;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.calnoNia.plant.BlackberryTree;
import zenlavia.com.playday.calnoNia.plant.FruitTree;
import zenlavia.com.playday.calnoNia.plant.RaspberryTree;
import zenlavia.com.playday.calnoNia.ranch.BearHouse;
import zenlavia.com.playday.calnoNia.ranch.ChickenRanch;
import zenlavia.com.playday.calnoNia.ranch.DeerHouse;
import zenlavia.com.playday.calnoNia.ranch.DogHouse;
import zenlavia.com.playday.calnoNia.ranch.DonkeyHouse;
import zenlavia.com.playday.calnoNia.ranch.GoatRanch;
import zenlavia.com.playday.calnoNia.ranch.HorseHouse;
import zenlavia.com.playday.calnoNia.ranch.MilkCowRanch;
import zenlavia.com.playday.calnoNia.ranch.PigRanch;
import zenlavia.com.playday.calnoNia.ranch.SheepRanch;
import zenlavia.com.playday.service.GraphicManager;

/**
 * Every lookup here that has no case for an id returns null, except getObjectBase, which falls
 * back to FruitTree.base. Callers of the Spine and sprite getters must therefore check for null
 * before using the result.
 */
public class ObjectGraphicSetupHelper {
    /**
     * Each lookup reaches the GraphicManager and MachineEffectHelper through this reference when
     * the lookup runs. The constructor below never calls getGraphicManager, so the manager only
     * has to be usable by the time a getter is first called.
     */
    private FarmGame game;
    /**
     * Built once in the constructor from the same game. setupDecoratorGraphic forwards to it, and
     * getSpecialObjGraSetupHelper hands it out.
     */
    private SpecialObjGraSetupHelper specialObjGraSetupHelper;
    /**
     * Decorator lookup for ids from 2170 upward. getDecoratorAnimation and getDecoratorSkeleton
     * consult it only after the id fails their below-2170 test, and from an entry they read only
     * spineEnum. A put in the constructor gives a new id in that range its animation and skeleton,
     * but its footprint still comes from getObjectBase's own switch. Id 2198 is not in the table
     * and has its own branch in both methods.
     */
    private IntMap<SpineGraphicData> spineGraphicDatas;

    /**
     * Cache slots for building skeletons. Each slot is filled on the first getBuildingSkeleton
     * call for its id and then returned to every later caller of that id. Nothing in this class
     * sets a slot back to null, so one skeleton lives as long as the helper. A position or skin
     * that one caller gives it is seen by all others, except the flip and pose that
     * getBuildingSkeleton resets on every hand-out.
     */
    private Skeleton bakerySkeleton = null ;
    private Skeleton barnSkeleton = null ;
    private Skeleton dairySkeleton = null ;
    private Skeleton treasureSkeleton = null ;
    private Skeleton sugarmillSkeleton = null ;
    private Skeleton popcornSkeleton = null ;
    private Skeleton bbqSkeleton = null ;
    private Skeleton pieOvenSkeleton = null ;
    private Skeleton loomSkeleton = null ;
    private Skeleton cakeovenSkeleton = null ;
    private Skeleton juicepressSkeleton = null ;
    private Skeleton icecreamSkeleton = null ;
    private Skeleton jammakerSkeleton = null ;
    private Skeleton jewelerSkeleton = null ;
    private Skeleton coffeekioskSkeleton = null ;
    private Skeleton sewingMachineSkeleton = null ;
    private Skeleton honeyExtractorSkeleton = null ;
    private Skeleton centerSkeleton = null ;
    private Skeleton siloSkeleton = null ;
    private Skeleton beehiveTreeSkeleton = null ;
    private Skeleton soupKitchenSkeleton = null ;
    private Skeleton candleMakerSkeleton = null ;
    private Skeleton candyMachineSkeleton = null ;
    private Skeleton sauceMakerSkeleton = null ;
    private Skeleton sushiBarSkeleton = null ;
    private Skeleton saladBarSkeleton = null ;
    private Skeleton sandwichBarSkeleton = null ;
    private Skeleton smoothieMixerSkeleton = null ;
    private Skeleton pastaMakerSkeleton = null ;
    private Skeleton hatMakerSkeleton = null ;
    private Skeleton pastaKitchenSkeleton = null ;
    private Skeleton hotDogStandSkeleton = null ;
    private Skeleton tacoKitchenSkeleton = null ;
    private Skeleton teaStandSkeleton = null ;

    /**
     * Fills the decorator table right away. The puts reference only enum constants and static base
     * arrays, and the skeleton cache fields start out null.
     */
    public ObjectGraphicSetupHelper(FarmGame game) {
        this.game = game;
        this.specialObjGraSetupHelper = new SpecialObjGraSetupHelper(game);

        // 50 is only the initial capacity of the libGDX IntMap, which grows if more keys are put,
        // and the constructor puts 50 entries. Keys go in out of numeric order (2194 before 2191,
        // and 2193 and 2192 after 2197), which a hash map ignores. Putting a key that is already
        // present would replace its entry rather than add a second one.
        this.spineGraphicDatas = new IntMap<>(50);
        // Every entry here passes null as the default skin, and getDecoratorSkeleton calls no
        // setSkin for table ids, so these skeletons keep the data's default skin. Ids 2172 to 2174
        // get a base from getObjectBase but have no entry here, so both Spine lookups return null
        // for them.
        spineGraphicDatas.put(2170, new SpineGraphicData(GraphicManager.DecorationSpine.DE_S_SURFING_CHICKEN, null, Decorator.base2x2));
        spineGraphicDatas.put(2171, new SpineGraphicData(GraphicManager.DecorationSpine.DE_S_CANOE_PIG, null, Decorator.base2x2));
        spineGraphicDatas.put(2175, new SpineGraphicData(GraphicManager.DecorationSpine.DE_H_MR_PLANT, null, Decorator.defaultBase));
        spineGraphicDatas.put(2176, new SpineGraphicData(GraphicManager.DecorationSpine.DE_H_SPOOKY_PLANT, null, Decorator.defaultBase));
        spineGraphicDatas.put(2177, new SpineGraphicData(GraphicManager.DecorationSpine.DE_H_CANVAS_TENT, null, Decorator.base2x2));
        spineGraphicDatas.put(2178, new SpineGraphicData(GraphicManager.DecorationSpine.DE_H_CAMPFIRE_KETTLE, null, Decorator.base1x2));
        spineGraphicDatas.put(2179, new SpineGraphicData(GraphicManager.DecorationSpine.DE_C_IGLOO, null, Decorator.base2x2));
        spineGraphicDatas.put(2180, new SpineGraphicData(GraphicManager.DecorationSpine.DE_C_SNOW_VILLAGES, null, Decorator.defaultBase));
        spineGraphicDatas.put(2181, new SpineGraphicData(GraphicManager.DecorationSpine.DE_V_PLACARD, null, Decorator.defaultBase));
        spineGraphicDatas.put(2182, new SpineGraphicData(GraphicManager.DecorationSpine.DE_V_HEARD_GATE, null, Decorator.base2x1));
        spineGraphicDatas.put(2183, new SpineGraphicData(GraphicManager.DecorationSpine.DE_E_EGGS, null, Decorator.defaultBase));
        spineGraphicDatas.put(2184, new SpineGraphicData(GraphicManager.DecorationSpine.DE_E_BIG_TREE, null, Decorator.defaultBase));
        spineGraphicDatas.put(2185, new SpineGraphicData(GraphicManager.DecorationSpine.DE_S_COOLER, null, Decorator.defaultBase));
        spineGraphicDatas.put(2186, new SpineGraphicData(GraphicManager.DecorationSpine.DE_S_PINWHEELS, null, Decorator.defaultBase));
        spineGraphicDatas.put(2187, new SpineGraphicData(GraphicManager.DecorationSpine.DE_H_WITCH_CAT, null, Decorator.defaultBase));
        spineGraphicDatas.put(2188, new SpineGraphicData(GraphicManager.DecorationSpine.DE_H_PUMPKIN_CAR, null, Decorator.base2x2));
        spineGraphicDatas.put(2189, new SpineGraphicData(GraphicManager.DecorationSpine.DE_C_GINGERBREAD_MAN, null, Decorator.defaultBase));
        spineGraphicDatas.put(2190, new SpineGraphicData(GraphicManager.DecorationSpine.DE_C_FESTIVE_SWING, null, Decorator.base2x1));
        spineGraphicDatas.put(2194, new SpineGraphicData(GraphicManager.DecorationSpine.DE_COLUMN_POT, null, Decorator.defaultBase));
        spineGraphicDatas.put(2191, new SpineGraphicData(GraphicManager.DecorationSpine.DE_ROCKING_HORSE, null, Decorator.defaultBase));
        spineGraphicDatas.put(2195, new SpineGraphicData(GraphicManager.DecorationSpine.DE_MAPLE_BONSAI, null, Decorator.defaultBase));
        spineGraphicDatas.put(2196, new SpineGraphicData(GraphicManager.DecorationSpine.DE_PINE_BONSAI, null, Decorator.defaultBase));
        spineGraphicDatas.put(2197, new SpineGraphicData(GraphicManager.DecorationSpine.DE_AXE_STUMP, null, Decorator.defaultBase));
        spineGraphicDatas.put(2193, new SpineGraphicData(GraphicManager.DecorationSpine.DE_LARGE_POT, null, Decorator.defaultBase));
        spineGraphicDatas.put(2192, new SpineGraphicData(GraphicManager.DecorationSpine.DE_RUSTIC_POT, null, Decorator.defaultBase));
        // 2198 falls between 2197 and 2199 but has no entry. Both decorator lookups send it to the
        // flag spine through a separate branch after the table test.
        spineGraphicDatas.put(2199, new SpineGraphicData(GraphicManager.DecorationSpine.DE_V_CHOCOLATE_PIG, null, Decorator.defaultBase));
        // The only entry stored with base3x3. getObjectBase returns the same array for 2200 from
        // its own switch.
        spineGraphicDatas.put(2200, new SpineGraphicData(GraphicManager.DecorationSpine.DE_V_POND_OF_LOVE, null, Decorator.base3x3));
        spineGraphicDatas.put(2201, new SpineGraphicData(GraphicManager.DecorationSpine.DE_E_BIG_EASTER_EGG, null, Decorator.base2x2));
        spineGraphicDatas.put(2202, new SpineGraphicData(GraphicManager.DecorationSpine.DE_E_BUNNY_FLOWERPOT, null, Decorator.defaultBase));
        spineGraphicDatas.put(2203, new SpineGraphicData(GraphicManager.DecorationSpine.DE_S_GOALPOST, null, Decorator.base2x2));
        spineGraphicDatas.put(2204, new SpineGraphicData(GraphicManager.DecorationSpine.DE_S_BEACH_TOYS, null, Decorator.base2x2));
        spineGraphicDatas.put(2205, new SpineGraphicData(GraphicManager.DecorationSpine.DE_H_CEMETERY_LAMP, null, Decorator.defaultBase));
        spineGraphicDatas.put(2206, new SpineGraphicData(GraphicManager.DecorationSpine.DE_H_GHOST, null, Decorator.base2x2));
        spineGraphicDatas.put(2209, new SpineGraphicData(GraphicManager.DecorationSpine.DE_ROSEIRE, null, Decorator.defaultBase));
        spineGraphicDatas.put(2208, new SpineGraphicData(GraphicManager.DecorationSpine.DE_CHRYSANTHEMUMTIRE, null, Decorator.defaultBase));
        spineGraphicDatas.put(2207, new SpineGraphicData(GraphicManager.DecorationSpine.DE_WINDMILL, null, Decorator.defaultBase));
        spineGraphicDatas.put(2210, new SpineGraphicData(GraphicManager.DecorationSpine.DE_FLOWERBOOTS, null, Decorator.defaultBase));
        spineGraphicDatas.put(2211, new SpineGraphicData(GraphicManager.DecorationSpine.DE_FLOWERBOX, null, Decorator.defaultBase));
        spineGraphicDatas.put(2212, new SpineGraphicData(GraphicManager.DecorationSpine.DE_C_HOLIDAYBELL, null, Decorator.base2x1));
        spineGraphicDatas.put(2213, new SpineGraphicData(GraphicManager.DecorationSpine.DE_C_GINGERWOMAN, null, Decorator.defaultBase));
        spineGraphicDatas.put(2214, new SpineGraphicData(GraphicManager.DecorationSpine.DE_V_THREEHEARTTOPIARY, null, Decorator.defaultBase));
        spineGraphicDatas.put(2215, new SpineGraphicData(GraphicManager.DecorationSpine.DE_V_HEARTBENCH, null, Decorator.base1x2));
        spineGraphicDatas.put(2216, new SpineGraphicData(GraphicManager.DecorationSpine.DE_E_BASKET, null, Decorator.defaultBase));
        spineGraphicDatas.put(2217, new SpineGraphicData(GraphicManager.DecorationSpine.DE_E_POND, null, Decorator.base2x2));
        spineGraphicDatas.put(2218, new SpineGraphicData(GraphicManager.DecorationSpine.DE_S_PODIUM, null, Decorator.base2x1));
        spineGraphicDatas.put(2219, new SpineGraphicData(GraphicManager.DecorationSpine.DE_S_GOLDTORCH, null, Decorator.defaultBase));
        spineGraphicDatas.put(2220, new SpineGraphicData(GraphicManager.DecorationSpine.DE_H_PUMPKIN_CANDLE, null, Decorator.defaultBase));
        spineGraphicDatas.put(2221, new SpineGraphicData(GraphicManager.DecorationSpine.DE_H_PUMPKIN_PILLAR, null, Decorator.base2x2));
        // 2222 and 2223 map to two different spine constants but to the same base2x2, both here
        // and in getObjectBase.
        spineGraphicDatas.put(2222, new SpineGraphicData(GraphicManager.DecorationSpine.DE_C_XMAX_2021_1, null, Decorator.base2x2));
        spineGraphicDatas.put(2223, new SpineGraphicData(GraphicManager.DecorationSpine.DE_C_XMAX_2021_2, null, Decorator.base2x2));
    }

    /*PUBLIC STATIC ----------------------------------------------------------------------------*/
    public static void flipGraphicList(Sprite[] spriteList, LinkedList<int[]> pointXYDiffList, boolean xFlip, int ROW, int COL) {
        //compute the middle point value used to mirror the positions
        int middlePointValue = (int) ((ROW + COL) * 32 * 6 * (0.5F));

        // Mirrors each horizontal offset about middlePointValue, which is (ROW + COL) * 96, and
        // sets every sprite's horizontal flip, editing the list's arrays in place. Offset i pairs
        // with spriteList[i], so the array needs at least as many entries as the list or an
        // ArrayIndexOutOfBoundsException follows. Example: ROW = 2, COL = 2 gives 384, and an x of
        // 10 on a sprite 100 wide becomes 384 - 10 - 100 = 274. Running the method again with the
        // same widths gives back 384 - 274 - 100 = 10.
        int spriteIndex = 0;
        // Only index 0 of each offset changes, and y keeps its value. The int cast truncates
        // toward zero, so a width of 100.5 in the example gives 273, not 273.5.
        for (int[] diffPoint: pointXYDiffList) {
            //important : pivot point is graphic's left up corner
            diffPoint[0] = (int) (middlePointValue - diffPoint[0] - spriteList[spriteIndex].getWidth());
            // xFlip is passed straight to each sprite's setFlip call together with false, once per
            // offset entry.
            spriteList[spriteIndex].setFlip(xFlip, false);
            // The index moves in step with the list iteration, and that step is what keeps each
            // offset paired with its sprite.
            spriteIndex++;
        }
    }

    /**
     * Maps a building id to the animation array the GraphicManager returns for that building's
     * spine constant. Ids 51 and 9 get a skeleton from getBuildingSkeleton but have no case here,
     * so they get null, as does every other unlisted id.
     */
    public Animation[] getBuildingAnimation(int buildingID) {
        Animation[] animation = null;
        // Fetched on each call rather than kept in a field, so this method always uses whatever
        // manager the game returns at that moment.
        GraphicManager manager = this.game.getGraphicManager();
        // Each label appears once, and the switch jumps straight to it, so the order of the cases
        // does not affect the result.
        switch (buildingID) {
            case 5: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.DOGHOUSE_SPINE); break;
            case 10: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.RABBITHOUSE_SPINE); break;
            case 6: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.CATHOUSE_SPINE); break;
            case 7: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.HORSEHOUSE_SPINE); break;
            case 11: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.DONKEYHOUSE_SPINE); break;
            case 12: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.BEARHOUSE_SPINE); break;
            case 13: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.DEERHOUSE_SPINE); break;
            case 1506: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.NECTAR_SPINE); break;
            case 1511: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.BANANA_TREE_SPINE); break;
            case 68: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.BEEHIVE_TREE_SPINE); break;
            case 50: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.BARN_SPINE); break;
            case 134: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.TEASTAND_SPINE); break;
            case 133: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.TACOKITCHEN_SPINE); break;
            case 2500: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.TREASURE_SPINE); break;
            case 101: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.BAKERY_SPINE); break;
            case 102: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.FEEDMILL_SPINE); break;
            case 103: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.DAIRY_SPINE); break;
            case 104: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.SUGARMILL_SPINE); break;
            case 105: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.POPCORN_SPINE); break;
            case 106: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.BBQ_SPINE); break;
            case 107: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.PIEOVEN_SPINE); break;
            case 108: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.LOOM_SPINE); break;
            case 109: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.CAKEOVEN_SPINE); break;
            case 110: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.SMELTER_SPINE); break;
            case 111: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.JUICEPRESS_SPINE); break;
            case 112: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.ICECREAM_SPINE); break;
            case 113: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.JAMMAKER_SPINE); break;
            case 114: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.JEWELER_SPINE); break;
            case 115: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.COFFEEKIOSK_SPINE); break;
            case 117: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.SEWINGMACHINE_SPINE); break;
            case 118: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.HONEY_EXTRACTOR_SPINE); break;
            case 119: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.SOUPKITCHEN_SPINE); break;
            case 120: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.CANDLEMAKER_SPINE); break;
            case 121: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.CANDYMACHINE_SPINE); break;
            case 122: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.SAUCEMAKER_SPINE); break;
            case 123: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.SUSHI_BAR_SPINE); break;
            case 124: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.SALAD_BAR_SPINE); break;
            case 125: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.SANDWICH_BAR_SPINE); break;
            case 126: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.SMOOTHIE_MIXER_SPINE); break;
            case 127: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.PASTA_MAKER_SPINE); break;
            case 128: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.HAT_MAKER_SPINE); break;
            case 129: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.PASTA_KITCHEN_SPINE); break;
            case 130: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.HOT_DOG_STAND_SPINE); break;
            // 66 and 67 close the list. In getBuildingSkeleton these two ids get a new skeleton on
            // every call rather than a cached one.
            case 66: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.GIFTBOX_SPINE); break;
            case 67: animation = manager.getBuildingAnimation(GraphicManager.BuildingSpine.SP_GIFTBOX_SPINE); break;
        }
        return animation;
    }

    /**
     * Only ids 9 and 1003 produce effects, two each, and every other id returns null. Each effect
     * gets its own Sprite from a separate createSprite("smoke-a") call on atlas 38, because
     * TextureAtlas.createSprite makes a new Sprite each time. That Sprite is passed to
     * MachineEffectHelper.getMachineEffect. setBuildingEffectPosition indexes this array and the
     * rows from getBuildingEffectDiffPoints with the same i, so for one id the two counts must
     * agree.
     */
    public MachineEffect[] getBuildingEffect(int buildingID) {
        MachineEffect[] machineEffects = null;

        switch (buildingID) {
            // The region name and atlas index are the same for both entries, so the two effects
            // look alike and differ only in position and in what the effect helper does with each.
            case 9: machineEffects = new MachineEffect[]{
                    this.game.getMachineEffectHelper().getMachineEffect(this.game.getGraphicManager().getAltas(38).createSprite("smoke-a")),
                    this.game.getMachineEffectHelper().getMachineEffect(this.game.getGraphicManager().getAltas(38).createSprite("smoke-a"))};
                break;
            // Repeats the branch for 9 exactly. Only its offset rows in
            // getBuildingEffectDiffPoints differ.
            case 1003: machineEffects = new MachineEffect[]{
                    this.game.getMachineEffectHelper().getMachineEffect(this.game.getGraphicManager().getAltas(38).createSprite("smoke-a")),
                    this.game.getMachineEffectHelper().getMachineEffect(this.game.getGraphicManager().getAltas(38).createSprite("smoke-a"))};
                break;
        }

        return machineEffects;
    }

    /**
     * Returns one {x, y} row per effect, in the order of getBuildingEffect for the same id, and
     * setBuildingEffectPosition adds each row to the base position. A new array is built on every
     * call, so a caller may change it without affecting later calls. Unlisted ids return null,
     * matching the null effect array for those ids.
     */
    public int[][] getBuildingEffectDiffPoints(int buildingID) {
        int[][] pointXYDiffList = null;
        switch (buildingID) {
            // Both rows are equal, so the two effects for 9 start at the same spot.
            case 9: pointXYDiffList = new int[][]{{598, 564}, {598, 564}}; break;
            // The x of -30 places both 1003 effects 30 units left of the x that
            // setBuildingEffectPosition receives. With basePosition (100, 500) and base[0] = 3, an
            // effect lands at (70, 626).
            case 1003: pointXYDiffList = new int[][]{{-30, 270}, {-30, 270}}; break;
        }

        return pointXYDiffList;
    }

    /**
     * Returns a Skeleton for a building id, built from the GraphicManager's SkeletonData, or null
     * for unlisted ids. A new Skeleton is built on each call for 5, 6, 7, 10–13, 1506, 1511, 102,
     * 110, 66 and 67. Every other listed id returns a cached instance from a field. Ids 133, 134,
     * 101, 103–109, 111–115 and 117–130 get skin "lv1" once, at first build, and 110 on every
     * build. The tail below resets flip and pose whichever path was taken.
     */
    public Skeleton getBuildingSkeleton(int buildingID) {
        // Holds a Skeleton instance despite its name, and stays null for ids without a case, which
        // the tail below checks before touching it.
        Skeleton skeletonData = null;
        GraphicManager manager = this.game.getGraphicManager();
        // A cached skeleton goes through the reset tail each time it is handed out. A second
        // request for the same id therefore returns the first caller's object to setup pose and
        // clears its flip.
        switch (buildingID) {
            // Ids 5, 6, 7 and 10–13 get a new skeleton per call, so each of these buildings keeps
            // its own pose and position.
            case 5: skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.DOGHOUSE_SPINE)); break;
            case 10: skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.RABBITHOUSE_SPINE)); break;
            case 6: skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.CATHOUSE_SPINE)); break;
            case 7: skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.HORSEHOUSE_SPINE)); break;
            case 11: skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.DONKEYHOUSE_SPINE)); break;
            case 12: skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.BEARHOUSE_SPINE)); break;
            case 13: skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.DEERHOUSE_SPINE)); break;
            case 1506: skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.NECTAR_SPINE)); break;
            case 1511: skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.BANANA_TREE_SPINE)); break;
            // 68 is cached without a setSkin call, so it keeps the skin the skeleton starts with.
            case 68:
                // The null test makes the build happen once per helper. After that the field hands
                // back the same instance for every call with this id.
                if(this.beehiveTreeSkeleton == null) {
                    this.beehiveTreeSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.BEEHIVE_TREE_SPINE));
                }
                skeletonData = this.beehiveTreeSkeleton;
                break;
            // The barn is cached and, like 68, gets no skin call.
            case 50:
                if(this.barnSkeleton == null) {
                    this.barnSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.BARN_SPINE));
                }
                skeletonData = this.barnSkeleton;
                break;
            // 51 is cached but has no case in getBuildingAnimation, and setupPointXYDiffList fills
            // six offset rows for it.
            case 51:
                if(this.siloSkeleton == null) {
                    this.siloSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.SILO_SPINE));
                }
                skeletonData = this.siloSkeleton;
                break;
            case 133:
                if(this.tacoKitchenSkeleton == null) {
                    this.tacoKitchenSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.TACOKITCHEN_SPINE));
                    // setSkin("lv1") runs only when the cached object is first built. On later calls it
                    // is not repeated, so anything a caller changes on the shared object
                    // afterwards stays in place.
                    this.tacoKitchenSkeleton.setSkin("lv1");
                }
                skeletonData = this.tacoKitchenSkeleton;
                break;
            // Follows the pattern of 133: cached, with skin "lv1" applied only inside the null
            // check.
            case 134:
                if(this.teaStandSkeleton == null) {
                    this.teaStandSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.TEASTAND_SPINE));
                    this.teaStandSkeleton.setSkin("lv1");
                }
                skeletonData = this.teaStandSkeleton;
                break;
            // 2500 is cached with no skin call. getObjectBase gives it Treasure.base.
            case 2500:
                if(this.treasureSkeleton == null) {
                    this.treasureSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.TREASURE_SPINE));
                }
                skeletonData = this.treasureSkeleton;
                break;
            // Like the machine ids that follow, this one sets skin "lv1" inside the null check.
            // The skin is applied at first build only, and a skin a caller sets later on the
            // shared object stays in place.
            case 101:
                if(this.bakerySkeleton == null) {
                    this.bakerySkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.BAKERY_SPINE));
                    this.bakerySkeleton.setSkin("lv1");
                }
                skeletonData = this.bakerySkeleton;
                break;
            // Feed mill is not cached, so each call builds a new object with no setSkin call.
            case 102: skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.FEEDMILL_SPINE)); break;
            case 103:
                if(this.dairySkeleton == null) {
                    this.dairySkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.DAIRY_SPINE));
                    this.dairySkeleton.setSkin("lv1");
                }
                skeletonData = this.dairySkeleton;
                break;
            case 104:
                if(this.sugarmillSkeleton == null) {
                    this.sugarmillSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.SUGARMILL_SPINE));
                    this.sugarmillSkeleton.setSkin("lv1");
                }
                skeletonData = this.sugarmillSkeleton;
                break;
            case 105:
                if (this.popcornSkeleton == null){
                    this.popcornSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.POPCORN_SPINE));
                    this.popcornSkeleton.setSkin("lv1");
                }
                skeletonData = this.popcornSkeleton;
                break;
            case 106:
                if (this.bbqSkeleton == null){
                    this.bbqSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.BBQ_SPINE));
                    this.bbqSkeleton.setSkin("lv1");
                }
                skeletonData = this.bbqSkeleton;
                break;
            case 107:
                if (this.pieOvenSkeleton == null){
                    this.pieOvenSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.PIEOVEN_SPINE));
                    this.pieOvenSkeleton.setSkin("lv1");
                }
                skeletonData = this.pieOvenSkeleton;
                break;
            case 108:
                if (this.loomSkeleton == null){
                    this.loomSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.LOOM_SPINE));
                    this.loomSkeleton.setSkin("lv1");
                }
                skeletonData = this.loomSkeleton;
                break;
            case 109:
                if (this.cakeovenSkeleton == null){
                    this.cakeovenSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.CAKEOVEN_SPINE));
                    this.cakeovenSkeleton.setSkin("lv1");
                }
                skeletonData = this.cakeovenSkeleton;
                break;
            // 9 is cached with no skin. Its effects come from getBuildingEffect(9), and
            // setupPointXYDiffList also holds six offset rows for 9.
            case 9:
                if(this.centerSkeleton == null) {
                    this.centerSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.CENTER_SPINE));
                }
                skeletonData = this.centerSkeleton;
                break;
            case 110:
                // Smelter is not cached, so setSkin("lv1") runs on every new object, unlike the cached
                // machines where it runs once.
                skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.SMELTER_SPINE));
                skeletonData.setSkin("lv1");
                break;
            case 111:
                if (this.juicepressSkeleton == null){
                    this.juicepressSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.JUICEPRESS_SPINE));
                    this.juicepressSkeleton.setSkin("lv1");
                }
                skeletonData = this.juicepressSkeleton;
                break;
            case 112:
                if (this.icecreamSkeleton == null){
                    this.icecreamSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.ICECREAM_SPINE));
                    this.icecreamSkeleton.setSkin("lv1");
                }
                skeletonData = this.icecreamSkeleton;
                break;
            case 113:
                if (this.jammakerSkeleton == null){
                    this.jammakerSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.JAMMAKER_SPINE));
                    this.jammakerSkeleton.setSkin("lv1");
                }
                skeletonData = this.jammakerSkeleton;
                break;
            case 114:
                if (this.jewelerSkeleton == null){
                    this.jewelerSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.JEWELER_SPINE));
                    this.jewelerSkeleton.setSkin("lv1");
                }
                skeletonData = this.jewelerSkeleton;
                break;
            case 115:
                if (this.coffeekioskSkeleton == null){
                    this.coffeekioskSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.COFFEEKIOSK_SPINE));
                    this.coffeekioskSkeleton.setSkin("lv1");
                }
                skeletonData = this.coffeekioskSkeleton;
                break;
            case 117:
                if (this.sewingMachineSkeleton == null) {
                    this.sewingMachineSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.SEWINGMACHINE_SPINE));
                    this.sewingMachineSkeleton.setSkin("lv1");
                }
                skeletonData = this.sewingMachineSkeleton;
                break;
            case 118:
                if (this.honeyExtractorSkeleton == null) {
                    this.honeyExtractorSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.HONEY_EXTRACTOR_SPINE));
                    this.honeyExtractorSkeleton.setSkin("lv1");
                }
                skeletonData = this.honeyExtractorSkeleton;
                break;
            case 119:
                if (this.soupKitchenSkeleton == null) {
                    this.soupKitchenSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.SOUPKITCHEN_SPINE));
                    this.soupKitchenSkeleton.setSkin("lv1");
                }
                skeletonData = this.soupKitchenSkeleton;
                break;
            case 120:
                if (this.candleMakerSkeleton == null) {
                    this.candleMakerSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.CANDLEMAKER_SPINE));
                    this.candleMakerSkeleton.setSkin("lv1");
                }
                skeletonData = this.candleMakerSkeleton;
                break;
            case 121:
                if (this.candyMachineSkeleton == null) {
                    this.candyMachineSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.CANDYMACHINE_SPINE));
                    this.candyMachineSkeleton.setSkin("lv1");
                }
                skeletonData = this.candyMachineSkeleton;
                break;
            case 122:
                if (this.sauceMakerSkeleton == null) {
                    this.sauceMakerSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.SAUCEMAKER_SPINE));
                    this.sauceMakerSkeleton.setSkin("lv1");
                }
                skeletonData = this.sauceMakerSkeleton;
                break;
            case 123:
                if (this.sushiBarSkeleton == null) {
                    this.sushiBarSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.SUSHI_BAR_SPINE));
                    this.sushiBarSkeleton.setSkin("lv1");
                }
                skeletonData = this.sushiBarSkeleton;
                break;
            case 124:
                if (this.saladBarSkeleton == null) {
                    this.saladBarSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.SALAD_BAR_SPINE));
                    this.saladBarSkeleton.setSkin("lv1");
                }
                skeletonData = this.saladBarSkeleton;
                break;
            case 125:
                if (this.sandwichBarSkeleton == null) {
                    this.sandwichBarSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.SANDWICH_BAR_SPINE));
                    this.sandwichBarSkeleton.setSkin("lv1");
                }
                skeletonData = this.sandwichBarSkeleton;
                break;
            case 126:
                if (this.smoothieMixerSkeleton == null) {
                    this.smoothieMixerSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.SMOOTHIE_MIXER_SPINE));
                    this.smoothieMixerSkeleton.setSkin("lv1");
                }
                skeletonData = this.smoothieMixerSkeleton;
                break;
            case 127:
                if (this.pastaMakerSkeleton == null) {
                    this.pastaMakerSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.PASTA_MAKER_SPINE));
                    this.pastaMakerSkeleton.setSkin("lv1");
                }
                skeletonData = this.pastaMakerSkeleton;
                break;
            case 128:
                if (this.hatMakerSkeleton == null) {
                    this.hatMakerSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.HAT_MAKER_SPINE));
                    this.hatMakerSkeleton.setSkin("lv1");
                }
                skeletonData = this.hatMakerSkeleton;
                break;
            case 129:
                if (this.pastaKitchenSkeleton == null) {
                    this.pastaKitchenSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.PASTA_KITCHEN_SPINE));
                    this.pastaKitchenSkeleton.setSkin("lv1");
                }
                skeletonData = this.pastaKitchenSkeleton;
                break;
            case 130:
                if (this.hotDogStandSkeleton == null) {
                    this.hotDogStandSkeleton = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.HOT_DOG_STAND_SPINE));
                    this.hotDogStandSkeleton.setSkin("lv1");
                }
                skeletonData = this.hotDogStandSkeleton;
                break;
            // 66 and 67 build a new skeleton per call, so each caller has its own.
            case 66:
                skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.GIFTBOX_SPINE));
                break;
            case 67:
                skeletonData = new Skeleton(manager.getBuildingSkeletonData(GraphicManager.BuildingSpine.SP_GIFTBOX_SPINE));
                break;
        }

        // Runs for cached and new skeletons alike. setFlipX(false) clears any flip a caller set.
        // setToSetupPose returns bones and slots to their setup values, with slot attachments
        // looked up through the skin set above. updateWorldTransform then recomputes world
        // transforms from those local values; without it they would still reflect the previous
        // pose until the next update.
        if(skeletonData != null) {
            skeletonData.setFlipX(false);
            skeletonData.setToSetupPose();
            skeletonData.updateWorldTransform();
        }
        // For a cached id the caller receives the very object held in the field, not a copy, so
        // disposing of it or changing it affects every other holder.
        return skeletonData;
    }

    /**
     * Character ids 500 to 527 and 1007 each map to one CharSpine constant, and any other id
     * returns null. getCharacterSkeleton accepts exactly the same ids, so every id that gets
     * animations here also gets a skeleton there.
     */
    public Animation[] getCharacterAnimation(int characterID) {
        Animation[] animation = null;
        GraphicManager manager = this.game.getGraphicManager();

        switch (characterID) {
            // 502 comes before 501 here. Label order has no effect on which constant an id gets.
            case 500: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_CHICKEN); break;
            case 502: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_PIG); break;
            case 501: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_MILKCOW); break;
            case 503: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_SHEEP); break;
            case 504: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_GOAT); break;
            case 1007: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_BEE); break;
            case 505: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_RETRIEVER); break;
            case 506: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_TABBYCAT); break;
            case 507: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_PINSCHER); break;
            case 508: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_CALICOCAT); break;
            case 509: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_BAYHORSE); break;
            case 510: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_HOUND); break;
            case 511: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_TUXEDOCAT); break;
            case 512: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_PALOMINO); break;
            case 513: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_PINTOHORSE); break;
            case 514: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_ANDALUSIAN); break;
            case 515: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_BROWNBUNNY); break;
            case 516: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_PROVENCEDONKEY); break;
            case 517: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_ANATOLIANDONKEY); break;
            case 518: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_ANDALUSIANDONKEY); break;
            case 519: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_FLUFFYBUNNY); break;
            case 520: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_BEARONE_SPINE); break;
            case 521: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_BEARTWO_SPINE); break;
            case 522: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_BEARTHEE_SPINE); break;
            case 523: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_DEERONE_SPINE); break;
            case 524: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_DEERTWO_SPINE); break;
            case 525: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_DEERTHREE_SPINE); break;
            case 526: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_HORSEFIVE_SPINE); break;
            case 527: animation = manager.getCharAnimation(GraphicManager.CharSpine.CHARACTER_RABBITTHREE_SPINE); break;
        }

        return animation;
    }

    /**
     * Unlike getBuildingSkeleton, nothing is cached. Each call returns a new Skeleton with no skin
     * set, so two characters never share one pose or position. Ids outside 500–527 and 1007 return
     * null.
     */
    public Skeleton getCharacterSkeleton(int characterID) {
        Skeleton skeletonData = null;
        GraphicManager manager = this.game.getGraphicManager();
        switch (characterID) {
            // The SkeletonData for each id comes from getCharSkeletonData with the id's constant.
            // Only the Skeleton built around it is new.
            case 500: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_CHICKEN)); break;
            case 502: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_PIG)); break;
            case 501: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_MILKCOW)); break;
            case 503: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_SHEEP)); break;
            case 504: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_GOAT)); break;
            case 1007: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_BEE)); break;
            case 505: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_RETRIEVER)); break;
            case 506: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_TABBYCAT)); break;
            case 507: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_PINSCHER)); break;
            case 508: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_CALICOCAT)); break;
            case 509: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_BAYHORSE)); break;
            case 510: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_HOUND)); break;
            case 511: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_TUXEDOCAT)); break;
            case 512: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_PALOMINO)); break;
            case 513: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_PINTOHORSE)); break;
            case 514: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_ANDALUSIAN)); break;
            case 515: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_BROWNBUNNY)); break;
            case 516: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_PROVENCEDONKEY)); break;
            case 517: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_ANATOLIANDONKEY)); break;
            case 518: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_ANDALUSIANDONKEY)); break;
            case 519: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_FLUFFYBUNNY)); break;
            case 520: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_BEARONE_SPINE)); break;
            case 521: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_BEARTWO_SPINE)); break;
            case 522: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_BEARTHEE_SPINE)); break;
            case 523: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_DEERONE_SPINE)); break;
            case 524: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_DEERTWO_SPINE)); break;
            case 525: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_DEERTHREE_SPINE)); break;
            case 526: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_HORSEFIVE_SPINE)); break;
            case 527: skeletonData = new Skeleton(manager.getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_RABBITTHREE_SPINE)); break;
        }

        // The same reset as in getBuildingSkeleton. On a new Skeleton, updateWorldTransform is
        // what fills in world transforms, so they are ready as soon as the skeleton is returned.
        if(skeletonData != null) {
            skeletonData.setFlipX(false);
            skeletonData.setToSetupPose();
            skeletonData.updateWorldTransform();
        }
        return skeletonData;
    }

    /**
     * Routes by id range: ids below 2170 go through the switch, ids from 2170 up through the
     * spineGraphicDatas table, and 2198, which the table lacks, through the last branch. Example:
     * 2159 hits the switch and gets DE_FLOWER_TOWER; 2186 skips the switch and is found in the
     * table as DE_S_PINWHEELS; 2172 fails all three and returns null. Below 2170, ids without a
     * case, such as 2019, also return null.
     */
    public Animation[] getDecoratorAnimation(int decoratorID) {
        Animation[] animation = null;
        // getDecoratorSkeleton uses the same 2170 split. An id below it never reaches the table,
        // even if a put for it were added.
        if (decoratorID < 2170) {
            switch (decoratorID) {
                case 2024:
                    // Each case below fetches the manager through this.game instead of a local
                    // variable, with the same result as a local would give.
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_WATERFALL_SPINE);
                    break;
                case 2042:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_BIRDBATH_SPINE);
                    break;
                case 2044:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_FOUNTAIN_SPINE);
                    break;
                case 2051:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_CAMPFIRE_SPINE);
                    break;
                case 2078:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_PUMPKINTREE_SPINE);
                    break;
                case 2081:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_STATUEBOY_SPINE);
                    break;
                case 2096:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_WATERSLIDE_SPINE);
                    break;
                case 2104:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_SECRETCOFFIN_SPINE);
                    break;
                case 2145:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_SAXOPHONE_SPINE);
                    break;
                // 2102 and 2031 share one animation. Their skeletons differ by the string passed
                // to setSkin in getDecoratorSkeleton.
                case 2102:
                case 2031:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_SWING_SPINE);
                    break;
                case 2029:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_POOL_SPINE);
                    break;
                case 2030:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_BRIDGE_SPINE);
                    break;
                case 2056:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_GOLDCAT_SPINE);
                    break;
                case 2057:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_GOLDCHICKEN_SPINE);
                    break;
                case 2058:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_GOLDPIG_SPINE);
                    break;
                case 2059:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_GOLDSHEEP_SPINE);
                    break;
                case 2089:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_CAROUSEL_SPINE);
                    break;
                case 2088:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_DEER_SPINE);
                    break;
                case 2090:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_BALLOON_SPINE);
                    break;
                case 2110:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_SNOWBALL);
                    break;
                case 2111:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_SNOWGLOBE);
                    break;
                case 2113:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_HEART_POOL_SPINE);
                    break;
                case 2142:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_ROCKEXHIBIT_SPINE);
                    break;
                case 2114:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_PEARLOFSEA_SPINE);
                    break;
                // Four ids share the flag animation, and their skeletons in getDecoratorSkeleton
                // tell them apart by skin. 2198 joins them through the last branch of this method.
                case 2134:
                case 2135:
                case 2136:
                case 2137:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_FLAG_SPINE);
                    break;
                case 2138:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_GARDEN_TROCH);
                    break;
                case 2143:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_BAMBOO_FOUNTAIN_SPINE);
                    break;
                case 2150:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_BATHOUSE);
                    break;
                case 2151:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_PUMKIN_LIGHT);
                    break;
                case 2139:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_GUITAR_SPINE);
                    break;
                case 2140:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_PIANO_SPINE);
                    break;
                case 2133:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_CELLO_SPINE);
                    break;
                case 2152:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_CHRISTMAS_TRAIN);
                    break;
                case 2153 :
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_CHRISTMAS_CANDYHOUSE);
                    break;
                case 2156:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_100M_FOUNTAIN);
                    break;
                case 2157:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_100M_GOLDENTREE);
                    break;
                case 2154:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_V_WAGON);
                    break;
                case 2155:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_V_TABLE);
                    break;
                case 2159:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_FLOWER_TOWER);
                    break;
                case 2158:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_DUCK_POOL);
                    break;
                case 2164:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_C_REINDEER);
                    break;
                case 2163:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_C_HOT_AIR_BALLOON);
                    break;
                case 2162:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_C_RED_TREE);
                    break;
                case 2160:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_HW_PIANO);
                    break;
                case 2161:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_HW_SKELETON);
                    break;
                case 2166:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_V_LOVE_LADDER);
                    break;
                case 2167:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_V_BIRDHOUSE);
                    break;
                case 2168:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_E_CHOCOLATE_BUNNY);
                    break;
                case 2169:
                    animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_E_EASTER_TREE);
                    break;
            }
        } else if (this.spineGraphicDatas.containsKey(decoratorID)) {
            // The containsKey check runs before get, so get is only called for keys the table holds.
            animation = this.game.getGraphicManager().getDecoratorAnimation(this.spineGraphicDatas.get(decoratorID).spineEnum);
        } else if (decoratorID == 2198) {
            // Shares the flag animation with 2134–2137. The matching skeleton branch picks its
            // variant through setSkin.
            animation = this.game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_FLAG_SPINE);
        }

        // A null result means this helper has no Spine animation for the id.
        return animation;
    }

    /**
     * Accepts exactly the ids that getDecoratorAnimation accepts, through the same three routes,
     * and adds a skin for the swing and flag ids. Every path builds a new Skeleton, so no two
     * decorators share one, and the tail resets flip and pose as the building lookup does. Ids
     * without a case, and ids of 2170 or more that are neither in the table nor 2198, return null.
     */
    public Skeleton getDecoratorSkeleton(int decoratorID) {
        Skeleton skeletonData = null;
        // This split has to move together with the one in getDecoratorAnimation. If only one
        // method moved, an id could end up with a skeleton but no animation, or an animation but
        // no skeleton.
        if (decoratorID < 2170) {
            switch (decoratorID) {
                case 2024:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_WATERFALL_SPINE));
                    break;
                case 2042:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_BIRDBATH_SPINE));
                    break;
                case 2044:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_FOUNTAIN_SPINE));
                    break;
                case 2051:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_CAMPFIRE_SPINE));
                    break;
                case 2078:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_PUMPKINTREE_SPINE));
                    break;
                case 2081:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_STATUEBOY_SPINE));
                    break;
                case 2096:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_WATERSLIDE_SPINE));
                    break;
                case 2104:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_SECRETCOFFIN_SPINE));
                    break;
                case 2145:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_SAXOPHONE_SPINE));
                    break;
                // 2102 and 2031 share DE_SWING_SPINE and differ only in the string given to setSkin.
                // getObjectBase gives both base2x1.
                case 2102:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_SWING_SPINE));
                    // setSkin by name looks the skin up in the skeleton data. The Spine runtime
                    // throws when no skin has that name, so these strings must match the skins in
                    // the spine data.
                    skeletonData.setSkin("shelter_golden");
                    break;
                case 2031:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_SWING_SPINE));
                    skeletonData.setSkin("shelter");
                    break;
                case 2029:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_POOL_SPINE));
                    break;
                case 2030:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_BRIDGE_SPINE));
                    break;
                case 2056:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_GOLDCAT_SPINE));
                    break;
                case 2057:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_GOLDCHICKEN_SPINE));
                    break;
                case 2058:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_GOLDPIG_SPINE));
                    break;
                case 2059:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_GOLDSHEEP_SPINE));
                    break;
                case 2089:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_CAROUSEL_SPINE));
                    break;
                case 2088:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_DEER_SPINE));
                    break;
                case 2090:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_BALLOON_SPINE));
                    break;
                case 2110:
                    skeletonData =  new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_SNOWBALL));
                    break;
                case 2111:
                    skeletonData =  new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_SNOWGLOBE));
                    break;
                case 2113:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_HEART_POOL_SPINE));
                    break;
                case 2142:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_ROCKEXHIBIT_SPINE));
                    break;
                case 2114:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_PEARLOFSEA_SPINE));
                    break;
                // Ids 2134–2137 all build from DE_FLAG_SPINE and differ only in the string given
                // to setSkin. getDecoratorAnimation maps all four to the same flag animation.
                case 2134:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_FLAG_SPINE));
                    skeletonData.setSkin("chicken");
                    break;
                case 2135:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_FLAG_SPINE));
                    skeletonData.setSkin("pig");
                    break;
                case 2136:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_FLAG_SPINE));
                    skeletonData.setSkin("cow");
                    break;
                case 2137:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_FLAG_SPINE));
                    skeletonData.setSkin("sheep");
                    break;
                case 2138:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_GARDEN_TROCH));
                    break;
                case 2143:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_BAMBOO_FOUNTAIN_SPINE));
                    break;
                case 2150:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_BATHOUSE));
                    break;
                case 2151:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_PUMKIN_LIGHT));
                    break;
                case 2139:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_GUITAR_SPINE));
                    break;
                case 2140:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_PIANO_SPINE));
                    break;
                case 2133:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_CELLO_SPINE));
                    break;
                case 2152:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_CHRISTMAS_TRAIN));
                    break;
                case 2153 :
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_CHRISTMAS_CANDYHOUSE));
                    break;
                case 2156:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_100M_FOUNTAIN));
                    break;
                case 2157:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_100M_GOLDENTREE));
                    break;
                case 2154:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_V_WAGON));
                    break;
                case 2155:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_V_TABLE));
                    break;
                case 2159:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_FLOWER_TOWER));
                    break;
                case 2158:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_DUCK_POOL));
                    break;
                case 2164:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_C_REINDEER));
                    break;
                case 2163:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_C_HOT_AIR_BALLOON));
                    break;
                case 2162:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_C_RED_TREE));
                    break;
                case 2160:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_HW_PIANO));
                    break;
                case 2161:
                    skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_HW_SKELETON));
                    break;
                case 2166:
                    skeletonData = new  Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_V_LOVE_LADDER));
                    break;
                case 2167:
                    skeletonData = new  Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_V_BIRDHOUSE));
                    break;
                case 2168:
                    skeletonData = new  Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_E_CHOCOLATE_BUNNY));
                    break;
                case 2169:
                    skeletonData = new  Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_E_EASTER_TREE));
                    break;
            }
        } else if (this.spineGraphicDatas.containsKey(decoratorID)) {
            // Uses the entry's spineEnum to get the data. No skin is set here, so these skeletons
            // show the data's default skin.
            skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(this.spineGraphicDatas.get(decoratorID).spineEnum));
        } else if (decoratorID == 2198) {
            // 2198 is not in spineGraphicDatas. It reuses the flag spine from ids 2134–2137 and
            // differs from them only by the string passed to setSkin.
            skeletonData = new Skeleton(this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_FLAG_SPINE));
            skeletonData.setSkin("goat");
        }

        // Skins chosen in the branches above are already in place, so setToSetupPose picks the
        // attachments of that variant.
        if(skeletonData != null) {
            skeletonData.setFlipX(false);
            skeletonData.setToSetupPose();
            skeletonData.updateWorldTransform();
        }
        return skeletonData;
    }

    /**
     * Returns SkeletonData rather than a Skeleton, and only for 2159; every other id gives null.
     * getDecoratorSkeleton(2159) wraps data for the same DE_FLOWER_TOWER constant in a new
     * Skeleton.
     */
    public SkeletonData getDecoratorSkeletonData(int decoratorID) {
        switch (decoratorID) {
            case 2159: return this.game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_FLOWER_TOWER);
        }
        return null;
    }

    /**
     * Returns the base array for an object id, whose first value the positioning methods use to
     * shift offsets. The arrays are the listed classes' static fields, not copies, so writing into
     * a returned array changes it for every later caller. Ids not listed, such as 400 or 1500,
     * fall back to FruitTree.base.
     */
    public int[] getObjectBase(int objectID) {
        switch (objectID) {
            case 0: return ChickenRanch.base;
            case 1: return MilkCowRanch.base;
            case 2: return PigRanch.base;
            case 3: return SheepRanch.base;
            case 4: return GoatRanch.base;
            case 5: return DogHouse.base;
            // 5, 10 and 6 all return DogHouse.base, so one array serves three ids.
            case 10: return DogHouse.base;
            case 6: return DogHouse.base;
            case 7: return HorseHouse.base;
            case 11: return DonkeyHouse.base;
            case 12: return BearHouse.base;
            case 13: return DeerHouse.base;
            // 405 names FruitTree.base explicitly, the same array the fallback at the end returns.
            case 405: return FruitTree.base;
            case 406: return ObstaclePond.base;
            case 1501: return BlackberryTree.base;
            case 1503: return RaspberryTree.base;
            case 68: return BeehiveTree.base;

            // 9 also has a cached skeleton and two effects in this helper. Its effects are placed
            // with this base's first value.
            case 9: return AchievementCenter.base;
            case 50: return StorageBarn.base;
            case 51: return StorageSilo.base;
            case 52: return MissionBoard.base;
            // Ids 53 to 55 pick three fixed ConstructionSite bases, so the id alone decides the
            // size.
            case 53: return ConstructionSite.base_2X2;
            case 54: return ConstructionSite.base_3X3;
            case 55: return ConstructionSite.base_4X4;
            case 100: return FarmSlot.base;
            case 58: return RoadSideShop.base;
            case 59: return NewspaperBox.base;
            case 60: return TrainBoard.base;
            case 61: return TrainStation.base;
            case 62: return Mine.base;
            case 64: return Pier.base;
            case 2500 : return Treasure.base;

            // 133 and 134 return Decorator.base2x2, though their skeletons come from
            // getBuildingSkeleton like the machines'.
            case 133: case 134: return Decorator.base2x2;

            //Machine
            case 101: return Bakery.base;
            // Machine ids 101 to 130, without 116, each return the base of their own class.
            case 102: return FeedMill.base;
            case 103: return Dairy.base;
            case 104: return SugarMill.base;
            case 105: return PopcornPot.base;
            case 106: return BBQGrill.base;
            case 107: return PieOven.base;
            case 108: return Loom.base;
            case 109: return CakeOven.base;
            case 110: return Smelter.base;
            case 111: return JuicePress.base;
            case 112: return IceCreamMaker.base;
            case 113: return JamMaker.base;
            case 114: return Jeweler.base;
            case 115: return CoffeeKiosk.base;
            case 117: return SewingMachine.base;
            case 118: return HoneyExtractor.base;
            case 119: return SoupKitchen.base;
            case 120: return CandleMaker.base;
            case 121: return CandyMachine.base;
            case 122: return SauceMaker.base;
            case 123: return SushiBar.base;
            case 124: return SaladBar.base;
            case 125: return SandwichBar.base;
            case 126: return SmoothieMixer.base;
            case 127: return PastaMaker.base;
            case 128: return HatMaker.base;
            case 129: return PastaKitchen.base;
            case 130: return HotDogStand.base;

            //Decoration
            case 2019:
                return Decorator.base1x2;
            // Decoration ids are grouped by the array they return, and several groups return the
            // same array, base2x2 most often. Moving an id between two groups that return the same
            // array changes nothing.
            case 2020:
            case 2021:
                return Decorator.base2x2;
            case 2023:
            case 2027:
                return Decorator.base2x1;
            case 2024:
            case 2025:
                return Decorator.base3x3;
            case 2026:
                return Decorator.base2x2;
            case 2029:
            case 2043:
                return Decorator.base3x2;
            case 2030:
                return Decorator.base3x4;
            case 2031:
            case 2102:
            case 2120:
            case 2149:
            case 2165:
                return Decorator.base2x1;
            case 2048:
            case 2049:
                return Decorator.base2x1;
            case 2054:
            case 2064:
            case 2078:
            case 2081:
            case 2089:
            case 2096:
            case 2123:
            case 2150:
            case 2152:
            case 2153:
            case 2154:
            case 2155:
            case 2156:
            case 2157:
            case 2160:
            case 2162:
            case 2166:
                return Decorator.base2x2;
            case 2065:
            case 2076:
            case 2080:
            case 2088:
            case 2128:
            case 2130:
            case 2131:
            case 2132:
            case 2143:
                return Decorator.base1x2;
            case 2108:
                return Decorator.base3x3;
            case 2109:
            case 2140:
            case 2142:
                return Decorator.base2x2;
            case 2111:
            case 2168:
                return Decorator.base2x2;
            case 2113:
            // Ids 2170 to 2174 and 2177 all return base2x2 from here, including 2172 to 2174,
            // which have no Spine entry in the table.
            case 2170:
            case 2171:
            case 2172:
            case 2173:
            case 2174:
            case 2177:
                return Decorator.base2x2;
            case 2178:
                return Decorator.base1x2;
            case 2179:
            case 2188:
                return Decorator.base2x2;
            case 2182:
            case 2190:
                return Decorator.base2x1;
            case 2200:
                return Decorator.base3x3;
            case 2201:
            case 2203:
            case 2204:
            case 2206:
                return Decorator.base2x2;
            case 2212:
                return Decorator.base2x1;
            case 2215:
                return Decorator.base1x2;
            case 2217:
                return Decorator.base2x2;
            case 2218:
                return Decorator.base2x1;
            case 2221:
                return Decorator.base2x2;
            case 2222:
            case 2223:
                return Decorator.base2x2;
        }

        // Fallback for every id not matched above. Unlike the other lookups in this class, this
        // one never returns null.
        return FruitTree.base;
    }

    public SpecialObjGraSetupHelper getSpecialObjGraSetupHelper() {
        return this.specialObjGraSetupHelper;
    }

    /**
     * Places each effect at the base position plus its offset row. y is first lowered by base[0] *
     * 48 (32 * 3 * 0.5), and x is left as given, unlike the Skeleton overload of
     * setGraphicPosition, which also shifts x. Example: basePosition (100, 500) and base[0] = 3
     * give y = 356, and the row {598, 564} for id 9 places the effect at (698, 920). A null effect
     * array, as returned for ids without effects, throws on its length.
     */
    public void setBuildingEffectPosition(MachineEffect[] machineEffectGroup, int[] basePosition, int[][] pointXYDiffList, int[] base) {
        int x, y;
        x = basePosition[0];
        // With whole base values the product is already whole, so the int cast drops nothing.
        y = (int) (basePosition[1] - 32 * base[0] * 3 * (0.5F));

        // i runs over the effects: extra offset rows are ignored, and too few rows throw an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < machineEffectGroup.length; i++) {
            machineEffectGroup[i].graphic.setPosition(pointXYDiffList[i][0] + x, pointXYDiffList[i][1] + y);
        }
    }

    /**
     * Sets each sprite's position to its offset plus (x, y), with y first lowered by base[0] * 48
     * and x unchanged. Example: base[0] = 3, x = 100, y = 500 and offset {-4, 139} give (96, 495).
     * Offsets are read by index, so the list must have at least as many entries as there are
     * sprites, in setupGraphic's order. flipGraphicList, if used, has to run before this call,
     * since it rewrites the offsets read here.
     */
    public void setGraphicPosition(int[] base, int x, int y, Sprite[] sprites, LinkedList<int[]> pointXYDiffList) {
        int i=0;
        // (base[0] * 96) * 0.5 is base[0] * 48, so base[0] = 2 lowers y by 96.
        y =  (int) (y - (base[0] * 32 * 3) * 0.5F);

        for (Sprite graphic : sprites) {
            // LinkedList.get(i) walks from the nearer end of the list on each call. The counter i
            // is what keeps offset i paired with sprite i.
            graphic.setPosition(pointXYDiffList.get(i)[0] + x, pointXYDiffList.get(i)[1] + y);
            i += 1;
        }
    }

    /**
     * Unlike setupGraphic, this method does not call setupPointXYDiffList afterwards. The list
     * holds only what the delegate puts in it.
     */
    public Sprite[] setupDecoratorGraphic(int decoratorID, LinkedList<int[]> pointXYDiffList){
        return this.specialObjGraSetupHelper.setupDecoratorGraphic(decoratorID, pointXYDiffList);
    }

    /**
     * Builds the sprite array for an object id from atlas regions and sets each sprite's flip and
     * size. It then rebuilds pointXYDiffList through setupPointXYDiffList, so that offset i
     * belongs to sprites[i]. Every case here is matched by exactly as many offset rows as it has
     * sprites. An id without a case returns null, yet the list is still cleared and refilled for
     * it, which can leave offsets with no sprites.
     */
    public Sprite[] setupGraphic(int objectID, LinkedList<int[]> pointXYDiffList) {
        Sprite[] sprites = null;
        GraphicManager manager = this.game.getGraphicManager();
        switch (objectID) {
            case 0:
                // Layout for id 0: index 0 the background, 1–2 the fenceA pair, 3–6 the ground
                // pattern, 7 the house and 8–9 the fenceB pair. The offsets in case 0 of
                // setupPointXYDiffList follow this order.
                sprites = new Sprite[10];
                Sprite ranchChicken = manager.getAltas(13).createSprite("chicken-ranch-bg");
                // The size comes from the base, not from the region: width base[0] * 192 and
                // height base[0] * 96. With base[0] = 4 that is 768 by 384.
                ranchChicken.setSize(ChickenRanch.base[0] * 32 * 6, ChickenRanch.base[0] * 32 * 3);
                sprites[0] = ranchChicken;

                sprites[1] = manager.getAltas(12).createSprite("ranch-fenceA");
                // The same region is created a second time and flipped horizontally, so the pair
                // mirror each other. flip toggles the current state, and a new sprite starts
                // unflipped, so this one ends flipped.
                Sprite chickenFenceA = manager.getAltas(12).createSprite("ranch-fenceA");
                chickenFenceA.flip(true, false);
                sprites[2] = chickenFenceA;
                sprites[3] = manager.getAltas(12).createSprite("ranch-chicken-ground-pattern");
                sprites[4] = manager.getAltas(12).createSprite("ranch-chicken-ground-pattern");
                sprites[5] = manager.getAltas(12).createSprite("ranch-chicken-ground-pattern");
                sprites[6] = manager.getAltas(12).createSprite("ranch-chicken-ground-pattern");

                //chicken house
                sprites[7] = manager.getAltas(12).createSprite("ranch-chicken-house");

                //ranch fenceB
                sprites[8] = manager.getAltas(12).createSprite("ranch-fenceB");
                Sprite chickenFenceB = manager.getAltas(12).createSprite("ranch-fenceB");
                chickenFenceB.flip(true, false);
                sprites[9] = chickenFenceB;
                break;
            case 1:
                // 22 slots: 0 background, 1–2 fences, 3–8 stones, 9–17 grass, 18 bell, 19 food and
                // 20–21 a second fence pair. The array size, the loop bounds and case 1 of
                // setupPointXYDiffList must all change together.
                sprites = new Sprite[22];
                Sprite ranchCow = manager.getAltas(14).createSprite("ranch-bg");
                ranchCow.setSize(MilkCowRanch.base[0] * 32 * 6, MilkCowRanch.base[0] * 32 * 3);
                sprites[0] = ranchCow;

                Sprite cowFence = manager.getAltas(12).createSprite("ranch-cow-fence");
                cowFence.flip(true, false);
                sprites[1] = cowFence;
                sprites[2] = manager.getAltas(12).createSprite("ranch-cow-fence");

                // The two loops fill consecutive index ranges, so changing one count shifts every
                // later index by the same amount.
                for (int i = 0; i < 6; i++) {
                    sprites[i + 3] = manager.getAltas(12).createSprite("ranch-stones");
                }
                for (int i = 0; i < 9; i++) {
                    sprites[i +9] = manager.getAltas(12).createSprite("ranch-grass");
                }

                sprites[18] = manager.getAltas(12).createSprite("cow-bell");
                sprites[19] = manager.getAltas(12).createSprite("ranch-milkCow-food");
                sprites[20] = manager.getAltas(12).createSprite("ranch-cow-fence");
                Sprite cowFenceRight = manager.getAltas(12).createSprite("ranch-cow-fence");
                cowFenceRight.flip(true, false);
                sprites[21] = cowFenceRight;
                break;
            case 2:
                // 14 slots: 0 background, 1–2 fences, 3–6 stones, 7–9 grass, 10 mud, 11 food and
                // 12–13 fences.
                sprites = new Sprite[14];
                Sprite ranchPig = manager.getAltas(14).createSprite("ranch-bg");
                ranchPig.setSize(PigRanch.base[0] * 32 * 6, PigRanch.base[0] * 32 * 3);
                sprites[0] = ranchPig;

                Sprite pigFence = manager.getAltas(12).createSprite("ranch-pig-fence");
                pigFence.flip(true, false);
                sprites[1] = pigFence;
                sprites[2] = manager.getAltas(12).createSprite("ranch-pig-fence");

                //Pig Land start
                for (int i = 0; i < 4; i++) {
                    sprites[i + 3] = manager.getAltas(12).createSprite("ranch-stones");
                }
                // The grass loop starts at 7, right after the four stones at 3–6, and ends at 9,
                // leaving 10 for the mud.
                for (int i = 0; i < 3; i++) {
                    sprites[i + 7] = manager.getAltas(12).createSprite("ranch-grass");
                }
                // Both getWidth() and getHeight() are scaled by 1.25 before being passed to setSize. A value of 80
                // becomes 100.
                sprites[10] = manager.getAltas(12).createSprite("pig-mud");
                sprites[10].setSize(sprites[10].getWidth() * 1.25F, sprites[10].getHeight() * 1.25F);
                sprites[11] = manager.getAltas(12).createSprite("ranch-pig-food");
                //Pig Land end

                sprites[12] = manager.getAltas(12).createSprite("ranch-pig-fence");
                Sprite pigFenceRight = manager.getAltas(12).createSprite("ranch-pig-fence");
                pigFenceRight.flip(true, false);
                sprites[13] = pigFenceRight;
                break;
            case 3:
                // 11 slots: 0 background, 1–2 the fence-b pair, 3 food, 4–8 grass and 9–10 the
                // fence-a pair.
                sprites = new Sprite[11];
                Sprite ranchSheep = manager.getAltas(14).createSprite("ranch-bg");
                ranchSheep.setSize(SheepRanch.base[0] * 32 * 6, SheepRanch.base[0] * 32 * 3);
                sprites[0] = ranchSheep;

                sprites[1] = manager.getAltas(12).createSprite("ranch-sheep-fence-b");
                Sprite sheepFence = manager.getAltas(12).createSprite("ranch-sheep-fence-b");
                sheepFence.flip(true, false);
                sprites[2] = sheepFence;

                // Food goes in at index 3, before the grass loop starts at 4.
                sprites[3] = manager.getAltas(12).createSprite("sheep_food");
                //Sheep Land
                for (int i = 0; i < 5; i++) {
                    sprites[i + 4] = manager.getAltas(12).createSprite("ranch-goat-grass");
                }
                sprites[9] = manager.getAltas(12).createSprite("ranch-sheep-fence-a");
                Sprite sheepFenceRightLand = manager.getAltas(12).createSprite("ranch-sheep-fence-a");
                sheepFenceRightLand.flip(true, false);
                sprites[10] = sheepFenceRightLand;
                break;
            case 4:
                // 10 slots: 0 background, 1–2 fences, 3–7 grass and 8–9 fences.
                sprites = new Sprite[10];
                Sprite ranchGoat = manager.getAltas(14).createSprite("ranch-bg");
                ranchGoat.setSize(ChickenRanch.base[0] * 32 * 6, ChickenRanch.base[0] * 32 * 3);
                sprites[0] = ranchGoat;
                Sprite goatFence = manager.getAltas(12).createSprite("goat-fence");
                goatFence.flip(true, false);
                sprites[1] = goatFence;
                sprites[2] = manager.getAltas(12).createSprite("goat-fence");

                //Goat Land start
                sprites[3] = manager.getAltas(12).createSprite("ranch-goat-grass");
                // The loop starts writing at 4 because index 3 was set just above from the same
                // region, giving five grass sprites in all.
                for (int i = 0; i < 4; i++) {
                    sprites[i + 4] = manager.getAltas(12).createSprite("ranch-goat-grass");
                }
                //Goat Land end

                sprites[8] = manager.getAltas(12).createSprite("goat-fence");
                Sprite goatFenceRight = manager.getAltas(12).createSprite("goat-fence");
                goatFenceRight.flip(true, false);
                sprites[9] = goatFenceRight;
                break;
            case 52:
                // 19 slots: 0 is the board at 1.275 scale, 1–9 tasks at 1.1 and 10–18 ticks at
                // 1.275. The labels on each row of case 52 in setupPointXYDiffList name the same
                // indices.
                sprites = new Sprite[19];
                Sprite mission = manager.getAltas(7).createSprite("mission-board");
                // Scaling multiplies the region's current size: a 200 by 160 region becomes 255 by
                // 204.
                mission.setSize(mission.getWidth() * 1.275F, mission.getHeight() * 1.275F);
                sprites[0] = mission;

                // The two loops of nine run back to back: tasks take indices 1–9 and ticks 10–18.
                for (int i = 0; i < 9; i++) {
                    Sprite missionTask = manager.getAltas(7).createSprite("mission-task");
                    missionTask.setSize(missionTask.getWidth() * 1.1F, missionTask.getHeight() * 1.1F);
                    sprites[i + 1] = missionTask;
                }
                for (int i = 0; i < 9; i++) {
                    Sprite check = manager.getAltas(7).createSprite("mission-task-tick");
                    check.setSize(check.getWidth() * 1.275F, check.getHeight() * 1.275F);
                    sprites[i + 10] = check;
                }
                break;
            case 100:
                // A single farm-plot sprite at the region's own size, placed at offset {0, 0}.
                sprites = new Sprite[] {
                        manager.getAltas(91).createSprite("farm-plot")};
                break;
            case 58:
                sprites = new Sprite[] {
                        manager.getAltas(6).createSprite("roadside-body")};
                // Fixed values, not derived from getWidth() or getHeight(), unlike the other scaled cases.
                sprites[0].setSize(392, 366);
                break;
            case 2087:
                // Four parts from the CHRISTMAS_TREE_U atlas in the order shadow, trunk, bottom
                // and top, each scaled by 1.2 in the loop below. Their offsets are the same four
                // rows that 2068 uses.
                sprites = new Sprite[] {
                        manager.getAltas(GraphicManager.GeneralTexture.CHRISTMAS_TREE_U).createSprite("shadow"),
                        manager.getAltas(GraphicManager.GeneralTexture.CHRISTMAS_TREE_U).createSprite("trunk"),
                        manager.getAltas(GraphicManager.GeneralTexture.CHRISTMAS_TREE_U).createSprite("bottom"),
                        manager.getAltas(GraphicManager.GeneralTexture.CHRISTMAS_TREE_U).createSprite("top")};
                for (int i = 0; i < 4; i++) {
                    sprites[i].setSize(sprites[i].getWidth() * 1.2F, sprites[i].getHeight() * 1.2F);
                }
                break;
            case 60:
                // Index 0 is the station image, and 1–3 are three copies of one wood region, of
                // which only index 1 is flipped.
                sprites = new Sprite[4];
                sprites[0] = manager.getAltas(11).createSprite("buildings-trainstation-2");
                sprites[1] = manager.getAltas(11).createSprite("buildings-closeWood");
                sprites[1].setFlip(true, false); //XFlip
                sprites[2] = manager.getAltas(11).createSprite("buildings-closeWood");
                sprites[3] = manager.getAltas(11).createSprite("buildings-closeWood");
                // Index 0 is scaled by 1.375 and indices 1–3 by 1.17. The setFlip call on index 1 above
                // comes before the scaling and is not repeated.
                sprites[0].setSize(sprites[0].getWidth() * 1.375F, sprites[0].getHeight() * 1.375F);
                for(int i=1; i<sprites.length; i++) {
                    sprites[i].setSize(sprites[i].getWidth() * 1.17F, sprites[i].getHeight() * 1.17F);
                }
                break;
            case 61:
                // Two station images, each scaled by 1.375. Their first offset, {-73, -12}, is the
                // same as the first offset of case 60.
                sprites = new Sprite[2];
                sprites[0] = manager.getAltas(11).createSprite("buildings-trainstation-2");
                sprites[0].setSize(sprites[0].getWidth() * 1.375F, sprites[0].getHeight() * 1.375F);
                sprites[1] = manager.getAltas(11).createSprite("buildings-trainstation-1");
                sprites[1].setSize(sprites[1].getWidth() * 1.375F, sprites[1].getHeight() * 1.375F);
                break;
            case 62:
                sprites = new Sprite[]{
                        manager.getAltas(10).createSprite("mine"),
                        manager.getAltas(10).createSprite("mine-stone"),
                        manager.getAltas(10).createSprite("mine-sand")};
                // All three mine parts are scaled by 1.43 in both getWidth() and getHeight().
                for (Sprite sprite : sprites)
                    sprite.setSize(sprite.getWidth() * 1.43F, sprite.getHeight() * 1.43F);
                break;
            case 63:
                sprites = new Sprite[] {
                        manager.getAltas(5).createSprite("tom-tray")};
                break;
            case 64:
                // Index 0 is made from region "lock" and index 1 from "repaired", both scaled by
                // 1.25. Both get the offset {-60, -65}, so the two sprites overlap exactly.
                sprites = new Sprite[2];
                sprites[0] = manager.getAltas(60).createSprite("lock");
                sprites[0].setSize(sprites[0].getWidth() * 1.25F, sprites[0].getHeight() * 1.25F);
                sprites[1] = manager.getAltas(60).createSprite("repaired");
                sprites[1].setSize(sprites[1].getWidth() * 1.25F, sprites[1].getHeight() * 1.25F);
                break;
            case 65:
                // The indices are filled out of order: b goes to 2 and c to 1, so the array reads
                // a, c, b and lines up with the offsets {-10, 3}, {2, 94} and {-4, 102}. The loop
                // then scales all three by 1.25.
                sprites = new Sprite[3];
                sprites[0] = manager.getAltas(63).createSprite("giftcards_stand_a");
                sprites[2] = manager.getAltas(63).createSprite("giftcards_stand_b");
                sprites[1] = manager.getAltas(63).createSprite("giftcards_stand_c");
                for (int i = 0; i < 3; i++) {
                    sprites[i].setSize(sprites[i].getWidth() * 1.25F, sprites[i].getHeight() * 1.25F);
                }
                break;
            // An object id and a decoration id share this sprite set, and setupPointXYDiffList
            // pairs them the same way, so both get identical graphics.
            case 400: case 2070:
                sprites = new Sprite[]{
                        manager.getAltas(0).createSprite("environment-tree-a-small-shadow"),
                        manager.getAltas(0).createSprite("environment-tree-a-small-stump"),
                        manager.getAltas(0).createSprite("environment-tree-a-small-top"),
                        manager.getAltas(0).createSprite("environment-tree-a-small-leaves1"),
                        manager.getAltas(0).createSprite("environment-tree-a-small-leaves2")};
                for (int i = 0; i < 5; i++) {
                    sprites[i].setSize(sprites[i].getWidth() * 1.2F, sprites[i].getHeight() * 1.2F);
                }
                break;
            // The same five-part layout as 400, built from the regions without "small" in their
            // names, with the same 1.2 scale.
            case 401: case 2071:
                sprites = new Sprite[]{
                        manager.getAltas(0).createSprite("environment-tree-a-shadow"),
                        manager.getAltas(0).createSprite("environment-tree-a-stump"),
                        manager.getAltas(0).createSprite("environment-tree-a-top"),
                        manager.getAltas(0).createSprite("environment-tree-a-leaves1"),
                        manager.getAltas(0).createSprite("environment-tree-a-leaves2")};
                for (int i = 0; i < 5; i++) {
                    sprites[i].setSize(sprites[i].getWidth() * 1.2F, sprites[i].getHeight() * 1.2F);
                }
                break;
            case 402: case 2067:
                sprites = new Sprite[4];
                sprites[0] = manager.getAltas(0).createSprite("environment-tree-b-small-shadow");
                // The shadow is multiplied by 4.0 here and again by 1.2 in the loop below, 4.8 in
                // all. A value of 50 from getWidth() becomes 200 and then 240.
                sprites[0].setSize(sprites[0].getWidth() * 4.0F, sprites[0].getHeight() * 4.0F);
                sprites[1] = manager.getAltas(0).createSprite("environment-tree-b-small-stump");
                sprites[2] = manager.getAltas(0).createSprite("environment-tree-b-small-bottom");
                sprites[3] = manager.getAltas(0).createSprite("environment-tree-b-small-top");
                for (int i = 0; i < 4; i++) {
                    sprites[i].setSize(sprites[i].getWidth() * 1.2F, sprites[i].getHeight() * 1.2F);
                }
                break;
            case 403: case 2069:
                // Scaled by 4.0 and then by 1.2 in the loop, as in 402, so the shadow ends 4.8
                // times its region size.
                sprites = new Sprite[4];
                sprites[0] = manager.getAltas(0).createSprite("environment-tree-b-shadow");
                sprites[0].setSize(sprites[0].getWidth() * 4.0F, sprites[0].getHeight() * 4.0F);
                sprites[1] = manager.getAltas(0).createSprite("environment-tree-b-stump");
                sprites[2] = manager.getAltas(0).createSprite("environment-tree-b-bottom");
                sprites[3] = manager.getAltas(0).createSprite("environment-tree-b-top");
                for (int i = 0; i < 4; i++) {
                    sprites[i].setSize(sprites[i].getWidth() * 1.2F, sprites[i].getHeight() * 1.2F);
                }
                break;
            case 2068:
                sprites = new Sprite[4];
                sprites[0] = manager.getAltas(0).createSprite("environment-tree-b-shadow");
                // The same pattern as 403, but the loop factor is 1.02, so the shadow ends at 4.0
                // × 1.02 = 4.08 times its getWidth() and getHeight() values. The other three parts end at 1.02.
                sprites[0].setSize(sprites[0].getWidth() * 4.0F, sprites[0].getHeight() * 4.0F);
                sprites[1] = manager.getAltas(0).createSprite("environment-tree-b-stump");
                sprites[2] = manager.getAltas(0).createSprite("environment-tree-b-bottom");
                sprites[3] = manager.getAltas(0).createSprite("environment-tree-b-top");
                for (int i = 0; i < 4; i++) {
                    sprites[i].setSize(sprites[i].getWidth() * 1.02F, sprites[i].getHeight() * 1.02F);
                }
                break;
            case 404:
                // 404 and 405 each make one stone sprite at 1.2 scale, placed at offsets {40, 26}
                // and {0, 0}.
                sprites = new Sprite[]{manager.getAltas(0).createSprite("environment-stone-a")};
                sprites[0].setSize(sprites[0].getWidth() * 1.2F, sprites[0].getHeight() * 1.2F);
                break;
            case 405:
                sprites = new Sprite[]{manager.getAltas(0).createSprite("environment-stone-b")};
                sprites[0].setSize(sprites[0].getWidth() * 1.2F, sprites[0].getHeight() * 1.2F);
                break;
            case 406:
                // The pond sprite at 1.2 scale. getObjectBase gives 406 ObstaclePond.base.
                sprites = new Sprite[]{manager.getAltas(0).createSprite("environment-pond")};
                sprites[0].setSize(sprites[0].getWidth() * 1.2F, sprites[0].getHeight() * 1.2F);
                break;
            // Fruit tree ids go to FruitTree.setupGraphic with the same list. Right after,
            // setupPointXYDiffList clears that list and refills it through
            // FruitTree.setupPointXYDiffList with the same 0 and true arguments. 1506 is not in
            // this group; it has a Spine skeleton in getBuildingSkeleton.
            case 1500: case 1501: case 1502: case 1503: case 1504: case 1505:
            case 1507: case 1508: case 1509: case 1510:
                sprites = FruitTree.setupGraphic(this.game, objectID, pointXYDiffList, 0, true);
                break;
        }

        // Runs for every id, matched or not, once the sprites exist. It clears the caller's list
        // first, so any offsets passed in are lost.
        this.setupPointXYDiffList(objectID, pointXYDiffList);

        return sprites;
    }


    /**
     * Replaces the list's content with the {x, y} offsets for an object id, each a new int[2] in
     * sprite order. Unknown ids leave the list empty. The arrays are new on every call, so
     * flipGraphicList can edit them in place without affecting later calls.
     */
    public void setupPointXYDiffList(int objectID, LinkedList<int[]> diffPointList) {
        // Clearing first lets callers reuse one list across ids without entries piling up.
        diffPointList.clear();
        switch (objectID) {
            case 0:
                // These rows pair with sprites 0–9 of setupGraphic case 0: the background at the
                // origin, then the fenceA pair at x = -4 and 275.
                diffPointList.add(new int[]{0, 0});
                diffPointList.add(new int[]{-4, 139});
                diffPointList.add(new int[]{275, 138});
                diffPointList.add(new int[]{78, 78});
                diffPointList.add(new int[]{78, 123});
                diffPointList.add(new int[]{228, 54});
                diffPointList.add(new int[]{283, 116});
                diffPointList.add(new int[]{137, 159});
                diffPointList.add(new int[]{-4, 0});
                diffPointList.add(new int[]{275, 0});
                break;
            case 1:
                // 22 rows for the 22 sprites of case 1, in index order. The blank lines do not
                // mark sprite groups, so count rows rather than groups to find a sprite's offset.
                diffPointList.add(new int[]{3, 1});
                diffPointList.add(new int[]{-4, 184});
                diffPointList.add(new int[]{369, 184});

                diffPointList.add(new int[]{567, 207});
                diffPointList.add(new int[]{136, 172});
                diffPointList.add(new int[]{191, 158});
                diffPointList.add(new int[]{196, 219});
                diffPointList.add(new int[]{276, 91});
                diffPointList.add(new int[]{125, 201});
                diffPointList.add(new int[]{263, 289});

                diffPointList.add(new int[]{528, 233});
                diffPointList.add(new int[]{571, 145});
                diffPointList.add(new int[]{48, 184});

                diffPointList.add(new int[]{97, 143});
                diffPointList.add(new int[]{218, 154});
                diffPointList.add(new int[]{161, 207});
                diffPointList.add(new int[]{291, 118});
                diffPointList.add(new int[]{197, 201});
                diffPointList.add(new int[]{360, 392});
                diffPointList.add(new int[]{482, 247});

                diffPointList.add(new int[]{-6, 0});
                diffPointList.add(new int[]{369, 2});
                break;
            case 2:
                // 14 rows. The grass label sits on row 7, the first of the ranch-grass sprites at
                // 7–9, and the next two rows are the mud and the food.
                diffPointList.add(new int[]{0, 0});
                diffPointList.add(new int[]{0, 188});
                diffPointList.add(new int[]{373, 189});

                diffPointList.add(new int[]{413, 294});
                diffPointList.add(new int[]{556, 202});
                diffPointList.add(new int[]{194, 223});
                diffPointList.add(new int[]{133, 175});

                //grass
                diffPointList.add(new int[]{569, 147});
                diffPointList.add(new int[]{189, 200});
                diffPointList.add(new int[]{139, 177});

                diffPointList.add(new int[]{252, 110});
                diffPointList.add(new int[]{450, 244});
                diffPointList.add(new int[]{0, 0});
                diffPointList.add(new int[]{371, 0});
                break;
            case 3:
                // 11 rows for the sheep sprites. The last two rows, for the fence-a pair, use y =
                // -15.
                diffPointList.add(new int[]{0, 0});
                diffPointList.add(new int[]{-11, 177});
                diffPointList.add(new int[]{372, 174});

                diffPointList.add(new int[]{430, 246});
                diffPointList.add(new int[]{135, 102});
                diffPointList.add(new int[]{251, 79});
                diffPointList.add(new int[]{440, 105});

                diffPointList.add(new int[]{421, 95});
                diffPointList.add(new int[]{340, 216});
                diffPointList.add(new int[]{-19, -15});
                diffPointList.add(new int[]{367, -15});
                break;
            case 4:
                // 10 rows for the goat sprites. The closing fence pair uses y = -7.
                diffPointList.add(new int[]{0, 0});
                diffPointList.add(new int[]{-7, 131});
                diffPointList.add(new int[]{277, 131});
                diffPointList.add(new int[]{244, 218});
                diffPointList.add(new int[]{164, 160});
                diffPointList.add(new int[]{111, 144});
                diffPointList.add(new int[]{181, 126});
                diffPointList.add(new int[]{360, 125});
                diffPointList.add(new int[]{-9, -7});
                diffPointList.add(new int[]{277, -7});
                break;
            case 9:
                // setupGraphic has no sprite case for 9, so after setupGraphic(9, list) these six
                // rows are in the list while the returned array is null.
                diffPointList.add(new int[]{73, 43});
                diffPointList.add(new int[]{210, 660});
                diffPointList.add(new int[]{73, 44});
                diffPointList.add(new int[]{76, 276});
                diffPointList.add(new int[]{487, 68});
                diffPointList.add(new int[]{178, 660});
                break;
            case 58:
                diffPointList.add(new int[]{32, 10});
                break;
            case 100:
                diffPointList.add(new int[]{0, 0});
                break;
            case 2087:
                // The same four rows as case 2068 below.
                diffPointList.add(new int[]{-42, -43});
                diffPointList.add(new int[]{57, 24});
                diffPointList.add(new int[]{-46, 53});
                diffPointList.add(new int[]{19, 230});
                break;
            case 51:
                // As with 9, setupGraphic has no sprite case for 51, so these six rows come with a
                // null sprite array from that method.
                diffPointList.add(new int[]{150, 54});
                diffPointList.add(new int[]{160, 58});
                diffPointList.add(new int[]{39, 0});
                diffPointList.add(new int[]{47, 42});
                diffPointList.add(new int[]{38, 158});
                diffPointList.add(new int[]{29, 296});
                break;
            case 52:
                // Tasks sit on a 3 by 3 grid with columns at x = 80, 133 and 183. Each tick lies
                // 20 right of and 15 above its task: task 1 at (80, 170) has its tick at (100,
                // 185).
                diffPointList.add(new int[]{22,2}); //board: 0
                diffPointList.add(new int[]{80,170}); //task: 1
                diffPointList.add(new int[]{133,197}); //task: 2
                diffPointList.add(new int[]{183,222}); //task: 3
                diffPointList.add(new int[]{80,123}); //task: 4
                diffPointList.add(new int[]{133,150}); //task: 5
                diffPointList.add(new int[]{183,175}); //task: 6
                diffPointList.add(new int[]{80,73}); //task: 7
                diffPointList.add(new int[]{133,100}); //task: 8
                diffPointList.add(new int[]{183,125}); //task: 9
                diffPointList.add(new int[]{100,185}); //Tick: 10
                diffPointList.add(new int[]{153,212}); //Tick: 11
                diffPointList.add(new int[]{203,237}); //Tick: 12
                diffPointList.add(new int[]{100,138}); //Tick: 13
                diffPointList.add(new int[]{153,165}); //Tick: 14
                diffPointList.add(new int[]{203,190}); //Tick: 15
                diffPointList.add(new int[]{100,88}); //Tick: 16
                diffPointList.add(new int[]{153,115}); //Tick: 17
                diffPointList.add(new int[]{203,140}); //Tick: 18
                break;
            case 60:
                // Four rows for the station image and the three wood sprites; the second row is
                // the flipped one.
                diffPointList.add(new int[]{-73, -12});
                diffPointList.add(new int[]{167, 176});
                diffPointList.add(new int[]{445, 219});
                diffPointList.add(new int[]{402, 405});
                break;
            case 61:
                diffPointList.add(new int[]{-73, -12});
                diffPointList.add(new int[]{26, 174});
                break;
            case 62:
                diffPointList.add(new int[]{145, 30});
                diffPointList.add(new int[]{179, 38});
                diffPointList.add(new int[]{162, 55});
                break;
            case 63:
                diffPointList.add(new int[]{33, 13});
                break;
            case 64:
                // Identical rows, so the lock and repaired sprites are drawn on top of each other.
                diffPointList.add(new int[]{-60, -65});
                diffPointList.add(new int[]{-60, -65});
                break;
            case 65:
                diffPointList.add(new int[]{-10, 3});
                diffPointList.add(new int[]{2, 94});
                diffPointList.add(new int[]{-4, 102});
                break;
            case 400: case 2070:
                // Shared by 400 and 2070, as in setupGraphic.
                diffPointList.add(new int[]{27, 5});
                diffPointList.add(new int[]{73, 31});
                diffPointList.add(new int[]{41, 58});
                diffPointList.add(new int[]{-8, 102});
                diffPointList.add(new int[]{-6, 97});
                break;
            case 401: case 2071:
                diffPointList.add(new int[]{7, -12});
                diffPointList.add(new int[]{55, 25});
                diffPointList.add(new int[]{-10, 74});
                diffPointList.add(new int[]{-96, 184});
                diffPointList.add(new int[]{-113, 119});
                break;
            case 402: case 2067:
                diffPointList.add(new int[]{-16, -25});
                diffPointList.add(new int[]{68, 32});
                diffPointList.add(new int[]{3, 58});
                diffPointList.add(new int[]{43, 173});
                break;
            case 403: case 2069:
                // Rows for 403 and 2069. 2068 uses the same regions but takes its offsets from its
                // own case further down.
                diffPointList.add(new int[]{-71, -53});
                diffPointList.add(new int[]{55, 22});
                diffPointList.add(new int[]{-71, 58});
                diffPointList.add(new int[]{0, 267});
                break;
            case 404:
                diffPointList.add(new int[]{40, 26});
                break;
            case 405:
                diffPointList.add(new int[]{0, 0});
                break;
            case 406:
                diffPointList.add(new int[]{101, 68});
                break;
            case 2068:
                diffPointList.add(new int[]{-42, -43});
                diffPointList.add(new int[]{57, 24});
                diffPointList.add(new int[]{-46, 53});
                diffPointList.add(new int[]{19, 230});
                break;
            case 1500: case 1501: case 1502: case 1503: case 1504: case 1505:
            case 1507: case 1508: case 1509: case 1510:
                // The fruit tree offsets come from FruitTree with the same 0 and true that were
                // passed to FruitTree.setupGraphic.
                FruitTree.setupPointXYDiffList(objectID, diffPointList, 0, true);
                break;
        }
    }

    /*PUBLIC----------------------------------------------------------------------------*/

    public void setGraphicPosition(int[] base, int x, int y, Skeleton skeleton) {
        // Moves to the center of the base before c alls setX and setY. x gains base[0] * 32 * 6 * 0.5 =
        // base[0] * 96 and y loses base[0] * 48. With base[0] = 2 that is x + 192 and y - 96. The
        // compound assignment narrows the float result back to int.
        y -= (base[0] * 32 * 3) * 0.5F;
        x += base[0] * 32 * 6 * 0.5F;

        // Only the skeleton's root position changes here, and updateWorldTransform is not called.
        // Bone world positions follow the next time the skeleton is updated.
        skeleton.setX(x);
        skeleton.setY(y);
    }

    /**
     * Applies the same shift as the overload above, then the caller's extra offset. diffY comes
     * before diffX in the parameters. Example: base[0] = 2, x = 0, y = 0, diffY = 10 and diffX =
     * -20 give y = -96 + 10 = -86 and x = 192 - 20 = 172.
     */
    public void setGraphicPosition(int[] base, int x, int y, int diffY, int diffX, Skeleton skeleton) {
        y -= (base[0] * 32 * 3) * 0.5F;
        y += diffY;
        x += base[0] * 32 * 6 * 0.5F;
        x += diffX;

        skeleton.setX(x);
        skeleton.setY(y);
    }


    /**
     * Entry type of the decorator table. The constructor sets all three fields.
     */
    private static class SpineGraphicData {
        /**
         * The constant passed to the GraphicManager's decorator animation and skeleton data
         * lookups.
         */
        public GraphicManager.DecorationSpine spineEnum;
        public String defaultSkin;
        /**
         * Holds the base array given at construction. getObjectBase answers from its own switch,
         * so this value and the one there are kept separately.
         */
        public int[] baseSize;

        public SpineGraphicData(GraphicManager.DecorationSpine spineEnum, String defaultSkin, int[] base) {
            this.spineEnum = spineEnum;
            this.defaultSkin = defaultSkin;
            this.baseSize = base;
        }
    }
}
