/*
 * Pools and spawns short-lived Spine effects for the fish world (fish leaps, fish sprays and
 * lobster sprays) and builds standalone fish graphics for the UI. Idle effects wait in a 50-slot
 * list of pools indexed by key: 0 and 1 hold the two spray kinds, and each fish uses its JSON
 * fishId plus 2. A spawn pops a pooled FishAnimationEffectInWorld or builds a new one from Spine
 * data, resets its animation and position, and adds it to the fish world. The effect then counts
 * down its delay, plays its sound once, draws, and when it finishes removes itself and returns to
 * its pool. Fish skeletons get a per-fish skin that is built once from a shared slot layout and
 * cached by fishId.
 */
package zenlavia.com.playday.fishWorld;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.AABBBoundingBox;
import zenlavia.com.playday.uiObject.UISpineGraphic;

public class FishAnimationEffectManager {

	/**
	 * Gson fills this from one entry of the fishDatas array; fishId is shifted by
	 * FISH_ID_BASE_INDEX after parsing, and skeletonFormat indexes the slot layout lists.
	 */
	public static class FishGraphicData {
		public int fishId;
		public String modelId;
		public String skeletonName;
		public String textureAtlasName;
		public int skeletonFormat;
		
		public String fhName;
		public float fhX;
		public float fhY;
		
		public String bgName;
		public int circleSizeIndex;
	}
	
	/**
	 * One poolable effect; fishId here is really its pool key (a spray type or a shifted fish id),
	 * which it hands back through putToPool when its animation ends.
	 */
	public static class FishAnimationEffectInWorld extends SpineImageObject {
		/**
		 * Horizontal distance from the leap's start to its landing splash;
		 * addWorldFishAnimationEffect adds or subtracts it depending on the flip.
		 */
		public final static int fishJumpWidth = 182;
		
		private AABBBoundingBox aabb;
		
		private int layer;
		private float delayTime;
		private SoundManager.FarmSound farmSound;
		private float soundVolume;
		
		private FarmGame game;
		
		private int fishId;
		
		private FishAnimationEffectManager fishAnimationEffectManager;
		public FishAnimationEffectInWorld(FarmGame game, FishAnimationEffectManager fishAnimationEffectManager, int id, WorldObjectSpine spine) {
			super(spine);
			delayTime = 0f;
			farmSound = null;
			// A negative volume makes draw play the sound at the screen's inverse zoom ratio
			// instead of a fixed level.
			soundVolume = -1f;
			
			aabb = new AABBBoundingBox();
			
			this.game = game;
			this.fishAnimationEffectManager = fishAnimationEffectManager;
			fishId = id;
		}

		@Override
		public void setPosition(int x, int y) {
			super.setPosition(x, y);
			
			// The hit box is 400 by 400 centred on the position, e.g. (1000, 500) gives corners
			// (800, 300) and (1200, 700); isInsideArea tests against it.
			x = x - 200;
			y = y - 200;
			int w = 400;
			int h = 400;
			aabb.setPoints(x, y, x + w, y + h);
		}
		
		private void autoAddToWorld(int layer, float delayTime, SoundManager.FarmSound farmSound, float soundVolume) {
			this.delayTime = delayTime;
			this.farmSound = farmSound;
			this.soundVolume = soundVolume;
			game.getFishWorldCreater().getFishWorld().addGameObject(this, layer);
			// The layer is stored because removal passes this same layer back to the world.
			this.layer = layer;
		}
		
		/**
		 * Called from draw once the animation has finished; it takes the effect out of the world,
		 * pools it under its key and resets the countdown.
		 */
		private void autoRemoveFromWorld() {
			game.getFishWorldCreater().getFishWorld().removeGameObject(this, layer);
			fishAnimationEffectManager.putToPool(this, fishId);
			delayTime = 0f;
		}
		
		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
			// Time drains every frame, and while any delay remains the effect is neither drawn nor
			// heard, so a delay of 1.2 starts the splash about 1.2 seconds after it is added.
			delayTime -= delta;
			if (delayTime > 0) {
				return;
			}
			
			if (farmSound != null) {
				if (soundVolume < 0) {
					game.getSoundManager().play(farmSound, game.getFarmWorldScreen().getInverseZoomRatio());
				} else {
					game.getSoundManager().play(farmSound, soundVolume);
				}
				// Cleared so the sound plays on the first visible frame only, not on every frame
				// after it.
				farmSound = null;
			}
			
			worldObjectSpine.update(delta);
			worldObjectSpine.draw(batch, delta);
			
			// The effect ends itself here, leaving the world and rejoining its pool within the
			// same draw call.
			if (worldObjectSpine.isAnimationFinished()) {
				autoRemoveFromWorld();
			}
		}

		@Override
		public boolean isInsideArea(int x, int y, int width, int height) {
			return aabb.isOverlapRegion(x, y, width, height);
		}

	}
	
	/**
	 * Pool keys 0 and 1 belong to the spray kinds; fish pools start at FISH_ID_BASE_INDEX so they
	 * never share these slots.
	 */
	public final static int FISH_SPRAY = 0;
	public final static int LOBSTER_SPRAY = 1;
	
	public final static int FISH_ID_BASE_INDEX = 2;
	/**
	 * Indexes into each leap effect's animation array; callers pass them as leapType.
	 */
	public final static int FISH_LEAP_CAUGHT = 0;
	public final static int FISH_LEAP_NORMAL = 1;
	
	private final static int FISH_FAT = 0;
	private final static int FISH_LONG = 1;
	private final static int FISH_SMALL = 2;
	
	/**
	 * Goes up for each leap spawned and down when a non-spray effect returns to its pool, so it
	 * counts leaps currently in the world.
	 */
	private int currentJumpFishCount;
	
	private FarmGame game;
	
	/**
	 * Per-key pools of idle effects with 50 slots, so a fishId plus 2 must stay below 50 or
	 * Array.get throws.
	 */
	private Array<Array<FishAnimationEffectInWorld>> fishAnimationEffects;
	
	/**
	 * Cached custom skin per pool key, null until first built.
	 */
	private Array<Skin> fishSkins;
	
	private ObjectMap<String, FishGraphicData> fishGraphicDatas;
	
	/**
	 * Parallel lists indexed by skeletonFormat: entry k gives the slot names and, for each slot,
	 * the region attachment names to rebuild.
	 */
	private Array<String[]> skeletonSlotNames;
	private Array<String[][]> skeletonRegionAttachNames;
	
	public FishAnimationEffectManager(FarmGame game) {
		currentJumpFishCount = 0;
		this.game = game;
		
		fishAnimationEffects = new Array<>(50);
		fishSkins = new Array<Skin>(50);
		// Pre-filled so that get and set by key work without growing the lists.
		for (int i = 0; i < 50; i++) {
			fishAnimationEffects.add(new Array<FishAnimationEffectInWorld>());
			fishSkins.add(null);
		}
		
		fishGraphicDatas = new ObjectMap<String, FishGraphicData>(50);
		skeletonSlotNames = new Array<String[]>(6);
		skeletonRegionAttachNames = new Array<String[][]>(6);
		
		// Runs last because it fills the map and lists created above.
		setupFishData();
	}
	
	private RegionAttachment createRegionAttachment(com.badlogic.gdx.graphics.g2d.TextureAtlas textureAtlas, String name) {
        RegionAttachment region = new RegionAttachment(name);
        // The region comes from the fish's own atlas, so fish that share a skeleton still show
        // their own art.
        region.setRegion(textureAtlas.findRegion(name));
        return region;
    }
	
	private void putToPool(FishAnimationEffectInWorld item, int key) {
		fishAnimationEffects.get(key).add(item);
		
		// Only leap effects count toward currentJumpFishCount, matching the increment in
		// addWorldFishAnimationEffect.
		if (key != FISH_SPRAY && key != LOBSTER_SPRAY) {
			currentJumpFishCount -= 1;
		}
	}
	
	/**
	 * A skin is built only when none is cached for this fishId and sd.getSkin() is null. Otherwise the
	 * cached skin is applied, but only if sd.getSkin() is null.
	 */
	private void setSkeletonWithNewfishSkin(int fishId, int skeletonFormat,
			com.badlogic.gdx.graphics.g2d.TextureAtlas textureAtlas, SkeletonData skeletonData, Skeleton sd) {
		if (fishSkins.get(fishId) == null && sd.getSkin() == null) {
			//new skin
			String[] slotNamesFromFormat = skeletonSlotNames.get(skeletonFormat);
			// Slot names and attachment names are parallel: slot i takes every name in row i.
			String[][] regionAttachementNamesFromFormat = skeletonRegionAttachNames.get(skeletonFormat);
			
			Skin skeletonDataDefaultSkin = skeletonData.getDefaultSkin();
			Skin customSkin = new Skin("new_skin");
			
			for (int i = 0, n = slotNamesFromFormat.length; i < n; i++) {
				// findSlot returns null for an unknown name, so every slot listed for the format
				// must exist in the skeleton data.
				int slotIndex = skeletonData.findSlot(slotNamesFromFormat[i]).getIndex();
				
				for (int j = 0, m = regionAttachementNamesFromFormat[i].length; j < m; j++) {
					RegionAttachment atta = createRegionAttachment(textureAtlas, regionAttachementNamesFromFormat[i][j]);
					
					// copy the placement of the default skin's attachment
					RegionAttachment attaOri = (RegionAttachment) skeletonDataDefaultSkin.getAttachment(slotIndex, regionAttachementNamesFromFormat[i][j]);
					
					atta.setX(attaOri.getX());
					atta.setY(attaOri.getY());
					atta.setScaleX(attaOri.getScaleX());
					atta.setScaleY(attaOri.getScaleY());
					atta.setRotation(attaOri.getRotation());
					atta.setWidth(attaOri.getWidth());
					atta.setHeight(attaOri.getHeight());
					// updateOffset recomputes the attachment's vertex offsets from the copied
					// geometry; without it the region would be placed with stale offsets.
					atta.updateOffset();
					
					customSkin.addAttachment(slotIndex, regionAttachementNamesFromFormat[i][j], atta);
					
				}
			}
		
			sd.setSkin(customSkin);
			// With the skin cached, later skeletons for this fish skip the atlas lookups and reuse
			// the same attachments.
			fishSkins.set(fishId, customSkin);
		} else {
			// A skeleton that already has a skin keeps it.
			if (sd.getSkin() == null) {
				sd.setSkin(fishSkins.get(fishId));
			}
		}

	}
	
	private void setupFishData() {
		JsonParser parser = game.getGsonParser();
		Gson gson = game.getGson();
		
		String jsonPath = "assets/gameData/fishData.txt";
        // The text must already be loaded in the asset manager, because get only returns loaded
        // assets.
        String json = game.getAssetManager().get(jsonPath, String.class);
        JsonElement jsonEle = parser.parse(json);
        
        for (JsonElement json2 : jsonEle.getAsJsonObject().get("fishDatas").getAsJsonArray()) {
        	FishGraphicData data = gson.fromJson(json2, FishGraphicData.class);
        	// The shift keeps fish pool keys clear of the spray keys 0 and 1, e.g. a JSON fishId
        	// of 5 becomes pool key 7.
        	data.fishId += FISH_ID_BASE_INDEX;
        	// Keyed by modelId, so a repeated modelId replaces the earlier entry.
        	fishGraphicDatas.put(data.modelId, data);
        }
        
		String[] slotNames1 = {"blink", "mouth", "pupil", "eyeball", "face", "body",
							"top_first", "bottom_first", "blink2", "pupil2", "eyeball2",
							"tail", "smoke_puff", "smoke_spin", "smoke_head", "smoke_tail",
							"poof5", "poof4", "poof3", "poof2", "poof"};
		// Row i lists attachments for slot i: mouth gets both mouth_closed and mouth_opened, the
		// second eye slots reuse the first eye's names, and all five poof slots use poof.
		String[][] regionAttachmentNames1 = {{"blink"}, {"mouth_closed", "mouth_opened"}, {"pupil"}, {"eyeball"}, {"face"}, {"body"},
										   {"top_first"}, {"bottom_first"},
										   {"blink"}, {"pupil"}, {"eyeball"},
										   {"tail"}, {"smoke_puff"}, {"smoke_spin"}, {"smoke_head"}, {"smoke_tail"},
										   {"poof"}, {"poof"}, {"poof"}, {"poof"}, {"poof"}
		};
		
		// Registered at index 0, the only layout added, so a skeletonFormat value refers to this
		// index.
		skeletonSlotNames.add(slotNames1);
		skeletonRegionAttachNames.add(regionAttachmentNames1);
	}
	
	public void addWorldFishAnimationEffect(String key, int x, int y, boolean flipX, int leapType) {
		// An unknown key yields null here and fails on the next line.
		FishGraphicData fishGraphicData = fishGraphicDatas.get(key);
		int fishId = fishGraphicData.fishId;

		SkeletonData skeletonData;
    	Skeleton sd;
		com.esotericsoftware.spine.Animation[] spineAnimations;
		WorldObjectSpine so;
		com.badlogic.gdx.graphics.g2d.TextureAtlas textureAtlas;
		FishAnimationEffectInWorld fishAnimationEffectInWorld;
    	
		Array<FishAnimationEffectInWorld> pool = fishAnimationEffects.get(fishId);
		// Pools are per fish, so a popped effect already carries this fish's skeleton and skin.
		if (pool.size > 0) {
			fishAnimationEffectInWorld = pool.pop();
		} else {
			skeletonData = game.getGraphicManager().getSkeletonData(fishGraphicData.skeletonName);
			textureAtlas = game.getGraphicManager().getAtlas(fishGraphicData.textureAtlasName);
			sd = new Skeleton(skeletonData);
			setSkeletonWithNewfishSkin(fishId, fishGraphicData.skeletonFormat, textureAtlas, skeletonData, sd);
			
			spineAnimations = new com.esotericsoftware.spine.Animation[2];
			spineAnimations[FISH_LEAP_CAUGHT] = skeletonData.findAnimation("leap_caught");  //must named exactly same as in spine project
			spineAnimations[FISH_LEAP_NORMAL] = skeletonData.findAnimation("leap_normal");  //must named exactly same as in spine project
			// The array order must match FISH_LEAP_CAUGHT and FISH_LEAP_NORMAL, because leapType
			// selects the animation by index.
			so = new WorldObjectSpine(sd, spineAnimations, game.getSkeletonRenderer(), 0, 0);
			
			fishAnimationEffectInWorld = new FishAnimationEffectInWorld(game, this, fishId, so);
		}
		fishAnimationEffectInWorld.getWorldObjectSpine().setFlip(flipX);
		fishAnimationEffectInWorld.getWorldObjectSpine().setAnimation(leapType);
		fishAnimationEffectInWorld.getWorldObjectSpine().setAnimationTime(0f);
		// Non-looping, so the animation finishes and the effect returns itself to the pool.
		fishAnimationEffectInWorld.getWorldObjectSpine().setAnimationLoop(false);
		fishAnimationEffectInWorld.setPosition(x, y);
		
		// Landing point: flipped leaps land to the right, others to the left, e.g. x 500 gives
		// endX 682 when flipped or 318 when not.
		int endX = flipX ? x + FishAnimationEffectInWorld.fishJumpWidth : x - FishAnimationEffectInWorld.fishJumpWidth;
		
		// The landing splash waits for the leap to come down: 1.2 seconds for a normal leap, 2
		// seconds for a caught one.
		if (leapType == FISH_LEAP_NORMAL) {
			fishAnimationEffectInWorld.autoAddToWorld(3, 0f, null, -1f);
			addWorldFishSprayEffect(3, endX, y, 1.2f, SoundManager.FarmSound.WATER_SPLASH_END, -1f);
		} else if (leapType == FISH_LEAP_CAUGHT) {
			fishAnimationEffectInWorld.autoAddToWorld(3, 0f, null, -1f);
			addWorldFishSprayEffect(3, endX, y, 2f, SoundManager.FarmSound.WATER_SPLASH_END, -1f);
		} else {
			fishAnimationEffectInWorld.autoAddToWorld(3, 0f, null, -1f);
		}
		// Counted for every leapType, including those that add no landing splash.
		currentJumpFishCount += 1;
		// The opening splash appears at the leap's own start position with no delay.
		addWorldFishSprayEffect(3, x, y, 0f, SoundManager.FarmSound.WATER_SPLASH_OPEN, -1f);
	}
	
	/**
	 * Defaults to layer 3, the splash-open sound and a volume of -1, which scales with zoom.
	 */
	public void addWorldFishSprayEffect(int x, int y, float delay) {
		addWorldFishSprayEffect(3, x, y, delay, SoundManager.FarmSound.WATER_SPLASH_OPEN, -1f);
	}
	
	public void addWorldLobsterSprayEffect(int layer, int x, int y, float delay, SoundManager.FarmSound sound, float volume) {
		addWorldSprayEffect(LOBSTER_SPRAY, layer, x, y, delay, sound, volume);
	}
	
	public void addWorldFishSprayEffect(int layer, int x, int y, float delay) {
		addWorldFishSprayEffect(layer, x, y, delay, SoundManager.FarmSound.WATER_SPLASH_OPEN, -1f);
	}
	
	public void addWorldFishSprayEffect(int layer, int x, int y, float delay, SoundManager.FarmSound sound, float volume) {
		addWorldSprayEffect(FISH_SPRAY, layer, x, y, delay, sound, volume);
	}
	
	/**
	 * type is both the pool key and the choice of animation: FISH_SPRAY plays fish, any other
	 * value plays lobster.
	 */
	public void addWorldSprayEffect(int type, int layer, int x, int y, float delay, SoundManager.FarmSound sound, float volume) {
		SkeletonData skeletonData;
    	Skeleton sd;
		com.esotericsoftware.spine.Animation[] spineAnimations;
		WorldObjectSpine so;
		FishAnimationEffectInWorld fishAnimationEffectInWorld;
		String animationName;
    	
		Array<FishAnimationEffectInWorld> pool = fishAnimationEffects.get(type);
		if (pool.size > 0) {
			fishAnimationEffectInWorld = pool.pop();
		} else {
			// Both spray kinds share one skeleton file and differ only in the animation they play.
			skeletonData = game.getGraphicManager().getSkeletonData("assets/fish/fish-spray-effect");
			sd = new Skeleton(skeletonData);
			
			spineAnimations = new com.esotericsoftware.spine.Animation[1];
			
			animationName = type == FISH_SPRAY ? "fish" : "lobster";
			spineAnimations[0] = skeletonData.findAnimation(animationName);  //must named exactly same as in spine project
			
			so = new WorldObjectSpine(sd, spineAnimations, game.getSkeletonRenderer(), 0, 0);
			
			fishAnimationEffectInWorld = new FishAnimationEffectInWorld(game, this, type, so);
		}
		fishAnimationEffectInWorld.getWorldObjectSpine().setAnimation(0);
		fishAnimationEffectInWorld.getWorldObjectSpine().setAnimationTime(0f);
		fishAnimationEffectInWorld.setPosition(x, y);
		// Delay, sound and volume are stored on the effect and used later by its draw.
		fishAnimationEffectInWorld.autoAddToWorld(layer, delay, sound, volume);
	}
	
	/**
	 * Drops idle pooled effects and cached skins so they are rebuilt on next use; effects still in
	 * the world rejoin the emptied pools when they finish, and currentJumpFishCount is left
	 * unchanged.
	 */
	public void clearEffect() {
		for (int i = 0, n = fishAnimationEffects.size; i < n; i++) {
			fishAnimationEffects.get(i).clear();
		}
		for (int i = 0, n = fishSkins.size; i < n; i++) {
			fishSkins.set(i, null);
		}
	}
	
	public int getCurrentJumpFishCount() {
		return currentJumpFishCount;
	}
	
	public FishGraphicData getFishGraphicData(String key) {
		return fishGraphicDatas.get(key);
	}
	
	/**
	 * Builds a fresh skeleton on every call instead of drawing from a pool, but shares the cached
	 * per-fish skin with world effects.
	 */
	public UISpineGraphic getFishUISpine(String key, float s, boolean flipX) {
		FishGraphicData data = fishGraphicDatas.get(key);
		int fishId = data.fishId;
		
		SkeletonData skeletonData;
    	Skeleton sd;
		com.esotericsoftware.spine.Animation[] spineAnimations;
		com.badlogic.gdx.graphics.g2d.TextureAtlas textureAtlas;
		
		skeletonData = game.getGraphicManager().getSkeletonData(data.skeletonName);
		textureAtlas = game.getGraphicManager().getAtlas(data.textureAtlasName);

		sd = new Skeleton(skeletonData);
		sd.setFlipX(flipX);
		// Scaling the root bone scales the whole fish, e.g. s = 0.5 draws it at half size.
		sd.getRootBone().setScale(s);
		setSkeletonWithNewfishSkin(fishId, data.skeletonFormat, textureAtlas, skeletonData, sd);

		// The leap constants serve as indexes 0 and 1 for the two net animations; indexes 2 and 3
		// hold net_collect and leap_caught.
		spineAnimations = new com.esotericsoftware.spine.Animation[4];
		
		spineAnimations[FISH_LEAP_CAUGHT] = skeletonData.findAnimation("net_normal");
		spineAnimations[FISH_LEAP_NORMAL] = skeletonData.findAnimation("net_normal2");
		spineAnimations[2] = skeletonData.findAnimation("net_collect");
		spineAnimations[3] = skeletonData.findAnimation("leap_caught");
		
		return new UISpineGraphic(sd, spineAnimations, game.getSkeletonRenderer()); 
	}

}
