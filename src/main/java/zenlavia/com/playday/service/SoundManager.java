/*
 * Maps each FarmSound constant to an mp3 path, decides per screen which of those files an
 * AssetManager should hold, and plays them through a cache of Sound handles that fills as files
 * finish loading. The two name lists are copied into sets in the constructor, and
 * trySetSoundAssets matches them against each constant's name. The intended order is
 * trySetSoundAssets or tryLoadLogoSound to queue files, then update until loading ends, then play.
 * Before loading ends, play returns 0 and plays nothing. Whether the manager was created here
 * decides what dispose and update do, and whether the assetStore arguments are used at all.
 */
package zenlavia.com.playday.service;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

import com.badlogic.gdx.utils.ObjectSet;

import java.util.HashMap;
import java.util.Map;

import zenlavia.com.playday.farmGame.GameSetting;

public class SoundManager {

    /**
     * The manager that play() reads clips from. It is either created by the no-arg constructor or
     * supplied by the caller.
     */
    private AssetManager assetManager;
    /**
     * Sound handles by constant, filled by play() once the file is loaded. trySetSoundAssets
     * removes entries for sounds outside the current screen's list.
     */
    private Map<FarmSound, Sound> soundCache;
    /**
     * Built from farmWorldSoundData. Entries are compared with FarmSound.toString(), which for
     * this enum is the constant name, so a string that differs from every constant name matches
     * nothing.
     */
    private ObjectSet<String> farmWorldSounds;
    private ObjectSet<String> fishPondSounds;
    /**
     * Order is irrelevant because the entries are copied into a set. A constant missing here is
     * unloaded on every screen except 3, unless it is in the fish pond list.
     */
    private final String farmWorldSoundData[] = {
            "LOGO_SOUND",
            "BGM_CHICKEN",
            "BGM_COW",
            "BGM_PIG",
            "BGM_SHEEP",
            "BGM_GOAT",
            "TAP_COLLECTPRODUCT",
            "TAP_MACHINE",
            "TAP_MACHINEPRODUCT_ICON",
            "TAP_FARMPLOT",
            "TAP_SICKLE",
            "TAP_CHICKEN",
            "TAP_COW",
            "TAP_PIG",
            "TAP_SHEEP",
            "TAP_GOAT",
            "TAP_DOG",
            "TAP_CAT",
            "TAP_HORSE",
            "TAP_TREEBUSH",
            "TAP_STONE",
            "TAP_POND",
            "TAP_CONSTRACTIONSITE",
            "TAP_BEE",
            "REMOVE_POND",
            "REMOVE_TREE",
            "REMOVE_STONE",
            "GENERAL_ADDEXP",
            "GENERAL_ADDCOIN",
            "GENERAL_ADDPRODUCT",
            "GENERAL_LOW",
            "GENERAL_HIGH",
            "TRUNK_SENDORDER",
            "TRUNK_STARTHORN",
            "TRUNK_ENGINE_RETURN",
            "TRUNK_ENGINE_DEPART",
            "TRUNK_COLLECT_ORDER",
            "TRAIN_RETRUN",
            "TRAIN_DEPART",
            "TRAIN_HORN",
            "LEVEL_UP",
            "WHEEL_SPINNING",
            "NEWSPAPER_FLIP",
            "CROP_HARVEST",
            "TREASURE_LOCKED",
            "REWARD_SHOWN",
            "WHISTLE",
    };

    /**
     * Names listed both here and in the farm list, such as LEVEL_UP or GENERAL_ADDCOIN, stay
     * loaded and cached when switching between the fish pond and other screens.
     */
    private final String fishPondSoundData[] = {
            "WATER_SPLASH_OPEN",
            "WATER_SPLASH_END",
            "CAMERA_SHUTTER",
            "DROP_LURE",
            "FISHING_ROD_OUT",
            "FISHING_ROD_STRING",
            "LURE_MAKER",
            "PELICAN_DROP",
            "PELICAN_RECOVER",
            "PELICAN_DIVE",
            "WATER_FLOW",
            "FISH_SPIN",
            "TAP_COLLECTPRODUCT",
            "TAP_MACHINE",
            "TAP_MACHINEPRODUCT_ICON",
            "GENERAL_ADDEXP",
            "GENERAL_ADDCOIN",
            "GENERAL_ADDPRODUCT",
            "GENERAL_LOW",
            "GENERAL_HIGH",
            "LEVEL_UP",
            "FISHING"
    };

    /**
     * True only for the no-arg constructor. When true, dispose clears the manager, update drives
     * it, and the assetStore arguments are replaced by the own manager.
     */
    private final boolean isOwnAssetManger;

    /**
     * Creates a private manager. Nothing is queued until tryLoadLogoSound or trySetSoundAssets is
     * called.
     */
    public SoundManager(){
        isOwnAssetManger = true;
        assetManager = new AssetManager();
        soundCache = new HashMap<FarmSound, Sound>();

        farmWorldSounds = new ObjectSet<String>();
        for (int i = 0, count = farmWorldSoundData.length; i < count; i ++){
            farmWorldSounds.add(farmWorldSoundData[i]);
        }

        fishPondSounds = new ObjectSet<String>();
        for (int i = 0, count = fishPondSoundData.length; i < count; i ++){
            fishPondSounds.add(fishPondSoundData[i]);
        }
    }

    /**
     * Uses a shared manager. With a shared manager, dispose leaves it untouched and both update
     * methods return true at once, so the caller must drive loading.
     */
    public SoundManager(AssetManager assetManager){
        isOwnAssetManger = false;
        this.assetManager = assetManager;
        soundCache = new HashMap<FarmSound, Sound>();

        farmWorldSounds = new ObjectSet<String>();
        for (int i = 0, count = farmWorldSoundData.length; i < count; i ++){
            farmWorldSounds.add(farmWorldSoundData[i]);
        }

        fishPondSounds = new ObjectSet<String>();
        for (int i = 0, count = fishPondSoundData.length; i < count; i ++){
            fishPondSounds.add(fishPondSoundData[i]);
        }
    }

    /**
     * AssetManager.clear unloads every asset it holds before dispose releases the manager. With a
     * shared manager this method does nothing.
     */
    public void dispose(){
        if (isOwnAssetManger){
            assetManager.clear();
            assetManager.dispose();
        }
    }

    /**
     * Returns the live set itself, so a caller that changes it changes which sounds
     * trySetSoundAssets keeps.
     */
    public ObjectSet<String> getFarmWorldSoundNames(){
        return farmWorldSounds;
    }

    public ObjectSet<String> getFishPondSounrNames(){
        return fishPondSounds;
    }

    /**
     * Full volume, no looping. The instance id is discarded, so this instance cannot be stopped
     * individually.
     */
    public void play(FarmSound sound){
        play(sound, 1);
    }

    /**
     * Drops only the cached handle. The file stays loaded in the manager.
     */
    public void removeFromCache(FarmSound sound){
        soundCache.remove(sound);
    }

    /**
     * Only a clip already cached by play() is stopped. For an uncached sound this does nothing.
     * An id of 0, which play() never hands out for a sound it played, stops every instance.
     */
    public void stop(FarmSound sound, long fileId){
        Sound soundClip = soundCache.get(sound);
        if(soundClip != null){
            if (fileId == 0) soundClip.stop();
            else soundClip.stop(fileId);
        }
    }

    /**
     * Blocking. finishLoading waits until everything queued on that manager has loaded, not just
     * the logo. With an own manager the argument is ignored and may be null.
     */
    public void tryLoadLogoSound(AssetManager assetStore){
        if(isOwnAssetManger) assetStore = assetManager;
        assetStore.load(FarmSound.LOGO_SOUND.getFileName(), Sound.class);
        assetStore.finishLoading();
    }

    /**
     * Screen 3 selects the fish pond list and any other value selects the farm list. Listed sounds
     * are passed to load only when isLoaded reports false. Every other sound is passed to unload when isLoaded reports
     * true.
     */
    public void trySetSoundAssets(int screen, AssetManager assetStore){
        // Loads are only queued here. A sound becomes playable after update or finishLoading has
        // processed the queue.
        if(isOwnAssetManger) assetStore = assetManager;
        // screen 3 is the fish pond
        ObjectSet<String> soundNames = screen == 3 ? getFishPondSounrNames() : getFarmWorldSoundNames();
        // Example: with screen 3, BGM_COW is absent from the fish pond set, so it is unloaded if
        // loaded and its cache entry is removed, while FISHING is queued if not yet loaded.
        for (FarmSound sound : FarmSound.values()){
            if (soundNames.contains(sound.toString())){
                if (!assetStore.isLoaded(sound.getFileName())){
                    assetStore.load(sound.getFileName(), Sound.class);
                }
            } else {
                if (assetStore.isLoaded(sound.getFileName())){
                    assetStore.unload(sound.getFileName());
                }
                removeFromCache(sound);
            }
        }
    }

    /**
     * Runs one step of asynchronous loading and returns true once the queue is empty.
     */
    public boolean update(){
        if(isOwnAssetManger) return assetManager.update();
        return true;
    }

    /**
     * Non-looping, and the id is discarded.
     */
    public void play(FarmSound sound, float volume){
        play(sound, volume, false);
    }

    /**
     * The value goes to libGDX's AssetManager.update(int), which treats it as a time slice in
     * milliseconds to keep loading before returning.
     */
    public boolean update(int percent){
        if(isOwnAssetManger) return assetManager.update(percent);
        return true;
    }

    /**
     * Returns the instance id from Sound.play, or 0 when sound is disabled or the file is not
     * loaded yet. The setting is checked only here, so instances already playing keep playing
     * after it is turned off.
     */
    public long play(FarmSound sound, float volume, boolean looping){
        if (!GameSetting.isSoundEnable) {
            return 0;
        }
        Sound soundClip = soundCache.get(sound);
        // The cache fills lazily, and only once isLoaded reports the file. Before that every call returns
        // 0 and retries.
        if(soundClip == null){
            // The check matters because AssetManager.get throws for a file that is not loaded. The
            // lookup always uses the constructor's manager, not an assetStore argument.
            if(assetManager.isLoaded(sound.getFileName())){
                soundClip = assetManager.get(sound.getFileName(), Sound.class);
            }
            if (soundClip != null) soundCache.put(sound, soundClip);
        }

        if(soundClip != null){
            // Volume is clamped to [0.2, 1] before it is passed to play(). For example, 0.05 becomes
            // 0.2, 1.5 becomes 1 and 0.6 stays 0.6.
            float pitch = 1;
            if (volume < 0.2f) {
                pitch = 0.2f;
            } else if (volume > 1){
                pitch = 1;
            } else {
                pitch = volume;
            }
            // The clamped value is passed as the volume argument of Sound.play(float).
            long soundId = soundClip.play(pitch);
            // Looping is set on the instance only after play() has returned the id.
            if (looping) soundClip.setLooping(soundId, true);
            return soundId;
        } else {
            return 0;
        }

    }

    /**
     * Each constant holds its asset path. The constant name is the key matched against the screen
     * lists.
     */
    public enum FarmSound {

        LOGO_SOUND("assets/sound/logo_sound.mp3"),

        BGM_CHICKEN("assets/sound/bgm_environment_chicken.mp3"),
        BGM_COW("assets/sound/bgm_environment_cow.mp3"),
        BGM_PIG("assets/sound/bgm_environment_pig.mp3"),
        BGM_SHEEP("assets/sound/bgm_environment_sheep.mp3"),
        BGM_GOAT("assets/sound/bgm_environment_goat.mp3"),

        TAP_COLLECTPRODUCT("assets/sound/tap_on_machine_collectproduct.mp3"),
        TAP_MACHINE("assets/sound/tap_on_machine.mp3"),
        TAP_MACHINEPRODUCT_ICON("assets/sound/tap_on_machine_product_icon.mp3"),
        TAP_FARMPLOT("assets/sound/tap_on_farmplot.mp3"),
        TAP_SICKLE("assets/sound/tap_on_crop_sickle.mp3"),
        TAP_CHICKEN("assets/sound/tap_on_chicken.mp3"),
        TAP_COW("assets/sound/tap_on_cow.mp3"),
        TAP_PIG("assets/sound/tap_on_pig.mp3"),
        TAP_SHEEP("assets/sound/tap_on_sheep.mp3"),
        TAP_GOAT("assets/sound/tap_on_goat.mp3"),
        TAP_DOG("assets/sound/tap_on_dog.mp3"),
        TAP_CAT("assets/sound/tap_on_cat.mp3"),
        TAP_HORSE("assets/sound/tap_on_horse.mp3"),
        TAP_TREEBUSH("assets/sound/tap_on_treebush.mp3"),
        TAP_STONE("assets/sound/tap_on_stone.mp3"),
        TAP_POND("assets/sound/tap_on_pond.mp3"),
        TAP_CONSTRACTIONSITE("assets/sound/tap_on_construction.mp3"),
        TAP_BEE("assets/sound/tap_on_bee.mp3"),

        REMOVE_POND("assets/sound/remove_pond.mp3"),
        REMOVE_TREE("assets/sound/remove_tree.mp3"),
        REMOVE_STONE("assets/sound/remove_stone.mp3"),

        GENERAL_ADDEXP("assets/sound/general_xp_increase.mp3"),
        GENERAL_ADDCOIN("assets/sound/general_coin_increase.mp3"),
        GENERAL_ADDPRODUCT("assets/sound/general_fly_to_storage.mp3"),
        GENERAL_LOW("assets/sound/general_low.mp3"),
        GENERAL_HIGH("assets/sound/general_high.mp3"),

        TRUNK_SENDORDER("assets/sound/truck_send_order.mp3"),
        TRUNK_STARTHORN("assets/sound/truck_start_horn.mp3"),
        TRUNK_ENGINE_RETURN("assets/sound/truck_engine_return.mp3"),
        TRUNK_ENGINE_DEPART("assets/sound/truck_engine_depart.mp3"),
        TRUNK_COLLECT_ORDER("assets/sound/truck_collect_order.mp3"),

        TRAIN_RETRUN("assets/sound/train_return.mp3"),
        TRAIN_DEPART("assets/sound/train_depart.mp3"),
        TRAIN_HORN("assets/sound/train_horn.mp3"),

        LEVEL_UP("assets/sound/general_levelup.mp3"),

        WHEEL_SPINNING("assets/sound/wheel_spinning.mp3"),

        NEWSPAPER_FLIP("assets/sound/newspaper_flip.mp3"),

        CROP_HARVEST("assets/sound/crop_harvest.mp3"),

        TREASURE_LOCKED("assets/sound/treasure_locked.mp3"),

        REWARD_SHOWN("assets/sound/reward_shown.mp3"),

        WHISTLE("assets/sound/tap_on_whistle.mp3"),

        WATER_SPLASH_OPEN("assets/sound/water_splash_open.mp3"),
        WATER_SPLASH_END("assets/sound/water_splash_end.mp3"),
        CAMERA_SHUTTER("assets/sound/camera_shutter.mp3"),
        DROP_LURE("assets/sound/drop_lure.mp3"),
        FISHING_ROD_OUT("assets/sound/fishing_rod_out.mp3"),
        FISHING_ROD_STRING("assets/sound/fishing_rod_string.mp3"),
        LURE_MAKER("assets/sound/lure_workbench.mp3"),
        PELICAN_DROP("assets/sound/pelican_voice_drop.mp3"),
        PELICAN_RECOVER("assets/sound/pelican_voice_recover.mp3"),
        PELICAN_DIVE("assets/sound/prelican_dive.mp3"),
        WATER_FLOW("assets/sound/water_flow.mp3"),
        FISH_SPIN("assets/sound/fish_spin.mp3"),
        FISHING("assets/sound/fishing.mp3")
        ;

        /**
         * Used as the asset key for load, isLoaded, unload and get, so every lookup depends on
         * this exact string.
         */
        private final String fileName;
        FarmSound(String fileName){
            this.fileName = fileName;
        }

        public String getFileName(){
            return fileName;
        }
    }
}
