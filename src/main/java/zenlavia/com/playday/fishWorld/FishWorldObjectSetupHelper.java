/*
 * Builds the Spine-animated and sprite objects of the fish world: ducks, lobsters, traps, nets,
 * lures, pelicans, shadows, trees and UI graphics. Nearly every factory method follows one
 * pattern: fetch SkeletonData from the game's GraphicManager by asset path, make a fresh Skeleton,
 * resolve animation names into an Animation array in a fixed order, and wrap the result in a
 * WorldObjectSpine, UISpineGraphic or game object. The only state kept between calls is the
 * lobster cache held in two maps. clearData empties that cache, so the next createLobster call
 * rebuilds it.
 */
package zenlavia.com.playday.fishWorld;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObjectAdSpine;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.calnoNia.building.ConstructionSpine;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UIGraphicPartObject;
import zenlavia.com.playday.uiObject.UISpineGraphic;

public class FishWorldObjectSetupHelper {

    /**
     * Folder prefix for most SkeletonData and atlas lookups; the shadow, popup-water and generic
     * UI factories build their paths without it.
     */
    private final String assetBase = "assets/fishWorld/";
    private FarmGame game;
    /**
     * Caches AnimationStateData by creature key; only "lobster" is stored, and it is filled lazily
     * by createLobster.
     */
    private ObjectMap<String, AnimationStateData> animationStateDatas;
    /**
     * Holds the animation name list stored under the same key as animationStateDatas;
     * createLobster writes both maps together, so they stay in step.
     */
    private ObjectMap<String, String[]> animationNames;

    public FishWorldObjectSetupHelper(FarmGame game) {
        this.game = game;
        // The value 5 is only an initial capacity; both maps grow as needed.
        this.animationStateDatas = new ObjectMap<>(5);
        this.animationNames = new ObjectMap<>(5);
    }

    /**
     * Drops the cached lobster data, so the next createLobster makes a new AnimationStateData from
     * the SkeletonData current at that time.
     */
    public void clearData() {
        animationStateDatas.clear();
        animationNames.clear();
    }

    /**
     * Tier selects the footprint prefix for the construction animations: 2 gives "2x2_", 3 gives
     * "3x3_", 4 gives "4x4_".
     */
    public ConstructionSpine createConstructionSpine(int tier) {

        // Uses the building skeleton lookup keyed by an enum constant, not an asset path under
        // assetBase.
        SkeletonData aSkeletonData = game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.CONSTRUCTION_SPINE);
        Skeleton aSkeleton = new Skeleton(aSkeletonData);

        Animation[] aAniAtlaskeys = new Animation[4];

        // Each case fills the four slots in the same order: working, working_push, ready, open.
        // Slot i therefore means the same state for every tier.
        switch (tier) {
            case 2:
                aAniAtlaskeys[0] = aSkeletonData.findAnimation("2x2_working");
                aAniAtlaskeys[1] = aSkeletonData.findAnimation("2x2_working_push");
                aAniAtlaskeys[2] = aSkeletonData.findAnimation("2x2_ready");
                aAniAtlaskeys[3] = aSkeletonData.findAnimation("2x2_open");
                break;
            case 3:
                aAniAtlaskeys[0] = aSkeletonData.findAnimation("3x3_working");
                aAniAtlaskeys[1] = aSkeletonData.findAnimation("3x3_working_push");
                aAniAtlaskeys[2] = aSkeletonData.findAnimation("3x3_ready");
                aAniAtlaskeys[3] = aSkeletonData.findAnimation("3x3_open");
                break;
            case 4:
                aAniAtlaskeys[0] = aSkeletonData.findAnimation("4x4_working");
                aAniAtlaskeys[1] = aSkeletonData.findAnimation("4x4_working_push");
                aAniAtlaskeys[2] = aSkeletonData.findAnimation("4x4_ready");
                aAniAtlaskeys[3] = aSkeletonData.findAnimation("4x4_open");
                break;
        }

        // Unlike the plain WorldObjectSpine factories, ConstructionSpine also receives the game
        // instance.
        return new ConstructionSpine(game, aSkeleton, aAniAtlaskeys, game.getSkeletonRenderer(), 0, 0);
    }

    /**
     * Each call creates a new Skeleton, so ducks do not share pose state, even though they share
     * the SkeletonData the GraphicManager returns.
     */
    public Duck createDuck(){


        SkeletonData aSkeletonData = game.getGraphicManager().getSkeletonData(assetBase + "duck");
        Skeleton aSkeleton = new Skeleton(aSkeletonData);

        String animationKeys[] = {
                "ready",
                "harvest",
                "idle_A",
                "idle_A2",
                "idle_A3",
                "idle_A4",
                "idle_B",
                "idle_C",
                "idle_D",
                "idle_E",
                "idle_F"
        };

        // The array is sized from the key list (11 entries), so slot i always matches
        // animationKeys[i].
        Animation[] aAniAtlaskeys = new Animation[animationKeys.length];

        // Spine's findAnimation returns null for a name the skeleton lacks, so a missing animation
        // leaves a null slot instead of throwing.
        for(int i = 0, len = aAniAtlaskeys.length; i < len; i++){
            aAniAtlaskeys[i] = aSkeletonData.findAnimation(animationKeys[i]);
        }

        WorldObjectSpine adSpine = new WorldObjectSpine(aSkeleton, aAniAtlaskeys, game.getSkeletonRenderer(), 0, 0);
        adSpine.setIsPreMultuplyAlpha(true);
        // The Duck takes the configured spine; premultiplied alpha is already set before it is
        // wrapped.
        return new Duck(game, adSpine);
    }

    public WorldObjectSpine createDuckTrapSpine() {
        SkeletonData aSkeletonData = game.getGraphicManager().getSkeletonData(assetBase + "duckTrap");
        Skeleton aSkeleton = new Skeleton(aSkeletonData);
        // The loop below runs to the array length, so this size (4) must equal the number of keys
        // listed next.
        Animation[] aAniAtlaskeys = new Animation[4];

        String animationKeys[] = {"trap_empty_drop", "trap_empty_idle", "trap_dive", "trap_full_idle"};


        for(int i = 0, len = aAniAtlaskeys.length; i < len; i++){
            aAniAtlaskeys[i] = aSkeletonData.findAnimation(animationKeys[i]);
        }

        WorldObjectSpine adSpine = new WorldObjectSpine(aSkeleton, aAniAtlaskeys, game.getSkeletonRenderer(), 0, 0);
        adSpine.setIsPreMultuplyAlpha(true);
        return adSpine;
    }

    /**
     * Loads the same net skeleton for every tier; tier only picks the skin, with 0 giving "net_a"
     * and every other value, including negatives, giving "net_b".
     */
    public WorldObjectSpine createFishNetSpine(int tier) {

        SkeletonData aSkeletonData = game.getGraphicManager().getSkeletonData(assetBase + "fish-net");
        Skeleton aSkeleton = new Skeleton(aSkeletonData);
        Animation[] aAniAtlaskeys = new Animation[3];

        String animationKeys[] = {"drop", "idle", "idle_harvest"};


        for(int i = 0, len = aAniAtlaskeys.length; i < len; i++){
            aAniAtlaskeys[i] = aSkeletonData.findAnimation(animationKeys[i]);
        }

        switch (tier) {
            case 0:
                aSkeleton.setSkin("net_a");
                break;
            default:
                aSkeleton.setSkin("net_b");
                break;
        }

        return new WorldObjectSpine(aSkeleton, aAniAtlaskeys, game.getSkeletonRenderer(), 0, 0);
    }


    public WorldObjectSpine createFishShadowSpine() {

        // The shadow comes from the general fish asset folder, not assetBase.
        SkeletonData aSkeletonData = game.getGraphicManager().getSkeletonData("assets/fish/" + "fishShadow");

        Skeleton aSkeleton = new Skeleton(aSkeletonData);

        String animationKeys[] = {"idle1", "fishing1"};
        Animation aAniAtlaskey[] = new Animation[animationKeys.length];

        for (int i = 0, len = animationKeys.length; i < len; i++) {
            aAniAtlaskey[i] = aSkeletonData.findAnimation(animationKeys[i]);
        }
        return new WorldObjectSpine(aSkeleton, aAniAtlaskey, game.getSkeletonRenderer(), 0, 0);
    }

    public Lobster createLobster(){

        SkeletonData aSkeletonData = game.getGraphicManager().getSkeletonData(assetBase + "lobster");
        Skeleton aSkeleton = new Skeleton(aSkeletonData);

        // The animation state data and animation names are built once and then reused
        AnimationStateData aAnimationState = animationStateDatas.get("lobster");
        String[] aniKeys = animationNames.get("lobster");

        // A null state means nothing is cached yet, either on the first call or after clearData.
        // The names and the state data are then created and stored together, so later calls get
        // both from the maps.
        if(aAnimationState == null){
            aniKeys = new String[]{"walk", "surface", "idle_1", "idle_2", "ready_idle_1", "ready_idle_2", "ready_harvest", "ready_slide_dive"};
            aAnimationState = new AnimationStateData(aSkeletonData);
            animationStateDatas.put("lobster", aAnimationState);
            animationNames.put("lobster", aniKeys);
        }

        // The animations themselves are looked up again on every call, from the SkeletonData
        // fetched above, using the cached name order.
        Animation[] aAniAtlaskeys = new Animation[aniKeys.length];

        for(int i = 0, len = aAniAtlaskeys.length; i < len; i++){
            aAniAtlaskeys[i] = aSkeletonData.findAnimation(aniKeys[i]);
        }

        // Each lobster gets its own AnimationState, but every one wraps the single AnimationStateData cached under
        // "lobster".
        AnimationState aAnimationStateProvider = new AnimationState(aAnimationState);

        // WorldObjectAdSpine takes both the names and the per-lobster AnimationState, beyond what
        // a plain WorldObjectSpine gets.
        WorldObjectSpine adSpine = new WorldObjectAdSpine(aSkeleton, aAniAtlaskeys, game.getSkeletonRenderer(), 0, 0, aniKeys, aAnimationStateProvider);
        adSpine.setIsPreMultuplyAlpha(true);
        return new Lobster(game, adSpine);
    }

    public WorldObjectSpine createLobsterTrapSpine() {
        SkeletonData aSkeletonData = game.getGraphicManager().getSkeletonData(assetBase + "lobsterTrap");
        Skeleton aSkeleton = new Skeleton(aSkeletonData);
        // Three slots for three keys. Unlike the duck trap, this list has no "trap_dive" entry.
        Animation[] aAniAtlaskeys = new Animation[3];

        String animationKeys[] = {"trap_empty_drop", "trap_empty_idle", "trap_full_idle"};


        for(int i = 0, len = aAniAtlaskeys.length; i < len; i++){
            aAniAtlaskeys[i] = aSkeletonData.findAnimation(animationKeys[i]);
        }

        WorldObjectSpine adSpine = new WorldObjectSpine(aSkeleton, aAniAtlaskeys, game.getSkeletonRenderer(), 0, 0);
        adSpine.setIsPreMultuplyAlpha(true);
        return adSpine;
    }

    public WorldObjectSpine createLureSpine() {
        SkeletonData aSkeletonData = game.getGraphicManager().getSkeletonData(assetBase + "lure");
        Skeleton aSkeleton = new Skeleton(aSkeletonData);
        // Seven slots: four angle poses followed by three 0-degree action animations. The loop
        // bound depends on this count matching the key list.
        Animation[] aAniAtlaskeys = new Animation[7];

        String animationKeys[] = {"0degree", "45degree", "90degree", "135degree", "0degree_drop", "0degree_fish_eat", "0degree_fish_eat2"};


        for(int i = 0, len = aAniAtlaskeys.length; i < len; i++){
            aAniAtlaskeys[i] = aSkeletonData.findAnimation(animationKeys[i]);
        }


        return new WorldObjectSpine(aSkeleton, aAniAtlaskeys, game.getSkeletonRenderer(), 0, 0);
    }

    public WorldObjectSpine createPelicanSpine() {
        SkeletonData aSkeletonData = game.getGraphicManager().getSkeletonData(assetBase + "pelican");
        Skeleton aSkeleton = new Skeleton(aSkeletonData);
        // The four pelican keys land in slots 0 to 3 in the order listed.
        Animation[] aAniAtlaskeys = new Animation[4];

        String animationKeys[] = {"dive", "idle_1", "idle_2", "tab"};

        for(int i = 0, len = aAniAtlaskeys.length; i < len; i++){
            aAniAtlaskeys[i] = aSkeletonData.findAnimation(animationKeys[i]);
        }


        return new WorldObjectSpine(aSkeleton, aAniAtlaskeys, game.getSkeletonRenderer(), 0, 0);
    }

    public UISpineGraphic createPopupWaterSpine() {
        // The path comes from the fish UI folder, and the result is a UISpineGraphic, which takes
        // no position arguments.
        SkeletonData aSkeletonData = game.getGraphicManager().getSkeletonData("assets/fish_ui/" + "popup-water");
        Skeleton aSkeleton = new Skeleton(aSkeletonData);
        Animation[] aAniAtlaskeys = new Animation[2];

        String animationKeys[] = {"idle", "moveout"};


        for(int i = 0, len = aAniAtlaskeys.length; i < len; i++){
            aAniAtlaskeys[i] = aSkeletonData.findAnimation(animationKeys[i]);
        }

        return new UISpineGraphic(aSkeleton, aAniAtlaskeys, game.getSkeletonRenderer());
    }

    public WorldObjectSpine createSpine(String fileName) {
        // Delegates with index 0, so the spine plays the skeleton's first animation.
        return createSpine(fileName, 0);
    }

    /**
     * Wraps only the first animation the skeleton defines. libGDX Array.get throws
     * IndexOutOfBoundsException if the skeleton has none.
     */
    public SpineImageObject createSpineImageObject(String fileName) {
        SkeletonData aSkeletonData = game.getGraphicManager().getSkeletonData(assetBase + fileName);
        Skeleton aSkeleton = new Skeleton(aSkeletonData);
        Animation[] aAniAtlaskey = new Animation[1];
        aAniAtlaskey[0] = aSkeletonData.getAnimations().get(0);

        WorldObjectSpine result = new WorldObjectSpine(aSkeleton, aAniAtlaskey, game.getSkeletonRenderer(), 0, 0);
        // Math.random gives a value in [0, 1), so each instance starts at its own animation time.
        result.setAnimationTime((float) Math.random());
        result.setIsPreMultuplyAlpha(true);
        return new SpineImageObject(result);
    }

    public StaticImageObject createStaticImageObject(String fileName, String keyName){
        // TextureAtlas.createSprite returns null when the atlas has no region named keyName, and
        // that null is passed to StaticImageObject.
        TextureAtlas aAtlas = game.getGraphicManager().getAtlas(assetBase + fileName);
        return new StaticImageObject(aAtlas.createSprite(keyName));
    }

    public TreeAnimatedImageObject createTreeAnimatedImageObject(String name){
        // Exact name matching picks the constructor arguments. Any name not listed, including a
        // misspelled one, falls through to the final branch with 0 and 401.
        if(name.equals("tree-adam-small"))
            return new TreeAnimatedImageObject(game, 1, 402);
        else if(name.equals("tree-adam-big"))
            return new TreeAnimatedImageObject(game, 1, 403);
        else if(name.equals("tree-a-small"))
            return new TreeAnimatedImageObject(game, 0, 400);
        else
            return new TreeAnimatedImageObject(game, 0, 401);

    }

    /**
     * The path is used as given, with no assetBase prefix. Only the skeleton's first animation is
     * used.
     */
    public UIGraphicPartObject createUIGraphicObject(String path, boolean animation) {
        SkeletonData aSkeletonData = game.getGraphicManager().getSkeletonData(path);
        Skeleton aSkeleton = new Skeleton(aSkeletonData);
        Animation[] aAniAtlaskeys = new Animation[1];
        aAniAtlaskeys[0] = aSkeletonData.getAnimations().get(0);

        UISpineGraphic aSpine = new UISpineGraphic(aSkeleton, aAniAtlaskeys, game.getSkeletonRenderer());
        // The boolean parameter is applied as the premultiplied-alpha setting, and looping is
        // turned off on the next line.
        aSpine.setIsPreMultuplyAlpha(animation);
        aSpine.setIsAnimationLoop(false);

        // The graphic is created at origin 0, 0 and attached through setupGraphic before it is
        // returned.
        UIGraphicPartObject returnObject = new UIGraphicPartObject(game, 0, 0);
        returnObject.setupGraphic(aSpine);
        return returnObject;
    }

    /**
     * Same as createSpineImageObject except that the animation is chosen by index, premultiplied
     * alpha is not set, and the raw WorldObjectSpine is returned.
     */
    public WorldObjectSpine createSpine(String fileName, int aAnimationIndex) {
        SkeletonData aSkeletonData = game.getGraphicManager().getSkeletonData(assetBase + fileName);
        Skeleton aSkeleton = new Skeleton(aSkeletonData);
        Animation[] aAniAtlaskey = new Animation[1];
        // aAnimationIndex must be a valid index into aSkeletonData.getAnimations(). createSpine(fileName) passes
        // 0.
        aAniAtlaskey[0] = aSkeletonData.getAnimations().get(aAnimationIndex);

        WorldObjectSpine result = new WorldObjectSpine(aSkeleton, aAniAtlaskey, game.getSkeletonRenderer(), 0, 0);
        // A random start time in [0, 1) is applied here as well.
        result.setAnimationTime((float) Math.random());
        return result;
    }


}
