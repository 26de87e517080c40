/*
 * Looks up the game's graphics: libGDX texture atlases, Spine skeleton data with named animations,
 * and particle-effect pools, all read from one shared AssetManager. The constructor reads a base
 * set of these, and for most of them the file must already be loaded when it runs. Other assets
 * are described by constants of the nested enums, each carrying a file path and a slot index. A
 * lazy getter queues the files through setAssetLoader, runs finishLoading, then calls setData,
 * which writes into this class's arrays through the array getters; later calls find the slot
 * filled. worldChangedCallback swaps the fish-pond UI atlases in and out.
 */
package zenlavia.com.playday.service;

import com.badlogic.gdx.assets.AssetManager;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.ItemDataHolder;
import zenlavia.com.playday.server.MessageHandler;
import zenlavia.com.playday.service.assetLoader.ParticleEffectLoader;
import zenlavia.com.playday.service.assetLoader.SkeletonDataLoader;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class GraphicManager {
	
	// static int
	public final static int FISH_BOOK_UI = 0;
	public final static int FISH_PHOTO_UI = 1;
	
	/**
	 * FISH_BOOK_UI and FISH_PHOTO_UI above and these two net constants index fishWorldUIAtlases,
	 * not textureAtlasArray. setupFishWorldUIData fills only slots 0, 1, 3 and 4 of that ten-entry
	 * array, so slot 2 and slots 5 to 9 stay null and getFishWorldUIAtlas returns null for them.
	 */
	public final static int FISH_NORLMAL_NET = 3;
	public final static int FISH_DIAMOND_NET = 4;
	
	// particle effect index
	public final static int DIAMOND_EFFECT = 0;
	/**
	 * DIAMOND_EFFECT above and the constants below are slots in particleEffectPools, which has 15
	 * entries. setupParticleEffect fills slots 0, 1, 2, 3, 5, 6 and 7 at construction.
	 * TREASURE_EFFECT (4) gets no pool here; getTreasureEffect reads its effect straight from the
	 * AssetManager instead. V_WAGON_EFFECT, BUBBLE_IDLE and BUBBLE_PUSH are filled later, and only
	 * when the DE_V_WAGON or DE_DUCK_POOL decoration runs its setData.
	 */
	public final static int TNT_EFFECT = 1;
	public final static int LAUNCH_EFFECT = 2;
	public final static int FIREWORK_EFFECT = 3;
	public final static int TREASURE_EFFECT = 4;
	public final static int CHIMNEY_EFFECT = 5;
	public final static int DIAMOND_B_EFFECT = 6;
	public final static int HELP_EFFECT = 7;
	public final static int V_WAGON_EFFECT = 8;
	public final static int BUBBLE_IDLE = 10;
	public final static int BUBBLE_PUSH = 11;
	
	
	/**
	 * Slots in naturalAniSkeletonData and naturalAniAnimation, filled once by
	 * setupNaturalAnimalData. They reuse the numbers 0 to 5 that other constant groups also use,
	 * which causes no clash because each group indexes its own array: NATURAL_BAT and TOMBOX_IMA
	 * are both 5 yet never meet.
	 */
	public final static int NATURAL_BUTTERFLY_A = 0;
	public final static int NATURAL_BUTTERFLY_B = 1;
	public final static int NATURAL_BUTTERFLY_C = 2;
	public final static int NATURAL_BIRD = 3;
	public final static int NATURAL_FISH = 4;
	public final static int NATURAL_BAT = 5;

	/**
	 * From here down to WORLD_SPEECH_BUBBLE each constant is a slot in textureAtlasArray, whose
	 * length atlasArraySize is 130, so valid values run from 0 to 129. Slot numbers follow no
	 * order by name. GeneralTexture indices share the same array, so a new constant must not take
	 * a slot already in use unless both point at the same atlas file.
	 */
	public final static int TOMBOX_IMA = 5;
	public final static int ROADSIDESHOP_IMA = 6;
	public final static int MISSIONBOARD_IMA = 7;
	public final static int MINECAVE_IMA = 10;
	public final static int TRAINSTATION_IMA = 11;

	
	public final static int RANCH_A = 12;
	public final static int RANCH_B = 13;
	public final static int RANCH_C = 14;
	public final static int FARM_A = 15;
	public final static int FARM_B = 16;
	/**
	 * FARM_C is 91 while FARM_B is 16 and the next number, 17, is OVERLAY; slot values must be
	 * taken from the constants and never derived from a neighbour's value. The constructor reads
	 * farmC.txt into slot 91.
	 */
	public final static int FARM_C = 91;
	public final static int OVERLAY = 17;
	public final static int GRASS = 18;
	public final static int ROAD = 19;
	public final static int DECORATOR_MIX_A = 20;
	public final static int DECORATOR_MIX_B = 21;
	public final static int DECORATOR_MIX_C = 22;
	public final static int DECORATOR_MIX_D = 23;
	public final static int DECORATOR_MIX_E = 24;
	public final static int DECORATOR_MIX_F = 25;
	public final static int DECORATOR_MIX_G = 26;
	public final static int DECORATOR_MIX_H = 27;
	public final static int DECORATOR_MIX_I = 28;
	public final static int DECORATOR_MIX_J = 29;
	public final static int DECORATOR_MIX_K = 30;
	public final static int DECORATOR_MIX_L = 31;
	/**
	 * The four environment atlases take slots 0 to 3. ENVIRONMENT_SKIN is 3, the same number as
	 * FISH_NORLMAL_NET and FIREWORK_EFFECT, but those two index fishWorldUIAtlases and
	 * particleEffectPools, so nothing is overwritten.
	 */
	public final static int ENVIRONMENT_SKIN = 3;
	public final static int ENVIRONMENT = 0;
	public final static int ENVIRONMENTB = 1;
	public final static int FOG = 2;
	
	// item
	public final static int PRODUCTA = 40;
	/**
	 * PRODUCTA (40), declared just above, is also the fallback: the item-graphic methods use its
	 * "crop-01" region whenever an item id is unknown or its atlasId is 0. Other product slots are
	 * reached only when an ItemDataHolder.atlasId names them, since that atlasId is used directly
	 * as an index into textureAtlasArray.
	 */
	public final static int PRODUCTB = 41;
	public final static int PRODUCTC = 42;
	public final static int PRODUCTD = 43;
	public final static int PRODUCTF = 44;
	public final static int PRODUCTG = 92;
	public final static int PRODUCTH = 97;
	public final static int PRODUCTI = 115;

	
	/**
	 * All ten preview slots are read in the constructor, so their files must be loaded before a
	 * GraphicManager is built. PREVIEWG to PREVIEWJ take scattered slots (96, 108, 116, 124); 124
	 * is the highest slot any constant or GeneralTexture index in this class uses, below the 130
	 * entries of the array.
	 */
	public final static int PREVIEWA = 45;
	public final static int PREVIEWB = 46;
	public final static int PREVIEWC = 47;
	public final static int PREVIEWD = 48;
	public final static int PREVIEWE = 49;
	public final static int PREVIEWF = 50;
	public final static int PREVIEWG = 96;
	public final static int PREVIEWH = 108;
	public final static int PREVIEWI = 116;
	public final static int PREVIEWJ = 124;
	
	/**
	 * Slots for main-screen UI atlases, all read in the constructor. NEAREST_UI reads the file
	 * newsB.txt, which is a separate atlas from the ui-newspaper.txt read into MAIN_UI_NEWS.
	 */
	public final static int MAIN_UI_NEWS = 51;
	public final static int UI_WOF = 52;
	public final static int MAIN_UI_FLAG = 53;
	public final static int FARMSHOP_UI = 54;
	/**
	 * DIM (39) and VFX (38) sit just below the product block at 40 rather than beside the other UI
	 * slots; VFX reads its atlas from the particle folder.
	 */
	public final static int DIM = 39;
	public final static int VFX = 38;
	public final static int NEAREST_UI = 56;
	
	// building ui
	public final static int GIFT_LETTER_UI = 61;
	public final static int GIFT_MENU_UI = 62;
	public final static int GIFT_BOX_UI = 65;
	/**
	 * HALLOWEEN_UI and UI_NEW_GAME_ADVERTISE are the only constructor slots filled on a condition,
	 * namely that their files were already loaded. When they were not, the slot stays null and
	 * getAltas(int) returns null for it, so a caller has to check before using the atlas.
	 */
	public final static int HALLOWEEN_UI = 66;
	public final static int UI_NEW_GAME_ADVERTISE = 119;
	
	// ui
	public final static int UI_SHARE_A = 68;
	/**
	 * The five share atlases and the per-screen UI atlases down to UI_DIA_MINE_UNLOCK are each
	 * read once in the constructor. UI_PAYMENT_B (114) pairs with UI_PAYMENT (75) by name only;
	 * the two slots are unrelated numerically.
	 */
	public final static int UI_SHARE_B = 69;
	public final static int UI_SHARE_C = 70;
	public final static int UI_SHARE_D = 71;
	public final static int UI_SHARE_E = 72;
	public final static int UI_MAIN_INTER = 73;
	public final static int UI_SHOP = 74;
	public final static int UI_PAYMENT = 75;
	public final static int UI_PAYMENT_B = 114;
	public final static int UI_SETTING = 76;
	public final static int UI_TREASURE = 77;
	public final static int UI_PRO = 78;
	public final static int UI_MASTERY = 79;
	public final static int UI_ACHI = 80;
	public final static int UI_TRAIN_ORDER = 81;
	public final static int UI_FRIEND = 82;
	public final static int UI_FB_ENCOR = 83;
	public final static int UI_LEADERBOARD = 84;
	public final static int UI_SALE = 85;
	public final static int UI_LEVELUP = 86;
	public final static int UI_TOM = 87;
	public final static int UI_LEVELINFO = 93;
	public final static int UI_AD = 95;
	public final static int UI_DIA_MINE_UNLOCK = 120;

	/**
	 * UI_DISCOUNT and UI_ORDER fill 59 and 58, between NEAREST_UI (56) and PIER (60); slot 57 is
	 * taken by no constant and no GeneralTexture index in this class.
	 */
	public final static int UI_DISCOUNT = 59;
	public final static int UI_ORDER = 58;
	
	public final static int GIFTSTAND_IMA = 63;

	/**
	 * PIER reads pier.txt from the building folder; the boat animated beside it is a separate
	 * BuildingSpine constant, PIER_BOAT, with its own skeleton.
	 */
	public final static int PIER = 60;

	/**
	 * REMOVE_TOOL reads its atlas from the sspine folder, unlike the other constructor atlases,
	 * which come from the uiB, building, environment, decoration and particle folders.
	 */
	public final static int REMOVE_TOOL = 99;

	public final static int WORLD_SPEECH_BUBBLE = 100;

	/**
	 * One text per WorkerSpine index, read as a String from the worker's "_alist.json" file.
	 * WorkerSpine.setData fills an entry together with workerSkeletonDatas, and getWorkerStateData
	 * treats null as not yet loaded. The reference is final but its entries change after
	 * construction.
	 */
	private final String[] workerStateDatas;

	/**
	 * Null until worldChangedCallback sees a FISH_POND world, and set back to null when it sees
	 * any other. getFishWorldUIAtlas dereferences it without a check, so that method may only be
	 * called while a fish-pond world is active.
	 */
	private TextureAtlas[] fishWorldUIAtlases;
	
	/**
	 * Main atlas table, indexed both by the slot constants above and by GeneralTexture indices.
	 * The constructor fills a base set; getAltas(GeneralTexture) and GeneralTexture.setData fill
	 * the rest on demand through getAltases. A null slot means the atlas has not been read into
	 * this table yet.
	 */
	private TextureAtlas[] textureAtlasArray;

	/**
	 * The truck, train and wheel-truck skeletons are read once by setupAnimationData and returned
	 * unchanged by their getters; unlike the enum-driven skeletons they have no animation rows in
	 * this class.
	 */
	private SkeletonData trainSkeletonData;

	private SkeletonData truckSkeletonData;

	private SkeletonData wheelTruckSkeletonData;

	/**
	 * Used only to reach the player's item table in the item-graphic methods and the message
	 * handler in worldChangedCallback.
	 */
	private FarmGame game;
	/**
	 * Every asset in this class comes from this manager. The lazy getters call its finishLoading,
	 * which blocks until every asset queued on it, not only the one requested, has loaded.
	 */
	private AssetManager assetManager;

	/**
	 * Rows are CharSpine indices (0 to 39 are used out of 45). Each row has 16 animation columns;
	 * CHARACTER_BEE fills all 16, the others fewer, and unfilled columns stay null. A null
	 * skeleton slot is what tells the lazy getters the character has not been read yet.
	 */
	private SkeletonData[] charSkeletonData;
	private Animation[][] charAnimation;

	/**
	 * Ten rows of three columns; setupNaturalAnimalData uses rows 0 to 5 and at most two columns
	 * in each row.
	 */
	private SkeletonData[] naturalAniSkeletonData;
	private Animation[][] naturalAniAnimation;

	/**
	 * Rows are BuildingSpine indices (0 to 60 are used out of 65). Each row has eight columns, the
	 * width HELPUSER_PHOTO fills completely; skeleton-only constants such as CONSTRUCTION_SPINE
	 * leave their whole row null.
	 */
	private SkeletonData[] buildingSkeletonData;
	private Animation[][] buildingAnimation;
	
	/**
	 * Skeletons for WorkerSpine indices 0 to 5, filled together with workerStateDatas by
	 * WorkerSpine.setData.
	 */
	private SkeletonData[] workerSkeletonDatas;

	/**
	 * One row per DecorationSpine index; the enum uses all 100 rows, 0 to 99, so a new decoration
	 * needs these two arrays enlarged first. Column 0 holds the first animation name passed to
	 * setDataWithAniName, column 1 the second.
	 */
	private SkeletonData[] decoratorSkeletonData;
	private Animation[][] decoratorAnimation;

	/**
	 * Ten tutorial slots; setupTutorialAnimation fills 0 to 9 only for files loaded before
	 * construction. Each slot holds one animation rather than a row of them.
	 */
	private SkeletonData[] tutorialSkeletonData;
	private Animation[] tutorialAnimation;

	/**
	 * Length of textureAtlasArray; every slot constant and GeneralTexture index must be below this
	 * value, and the highest one used is 124.
	 */
	private int atlasArraySize = 130;

	/**
	 * Fifteen pool slots indexed by the particle constants; a slot with no pool stays null until a
	 * setup step or a decoration's setData fills it.
	 */
	private ParticleEffectPool[] particleEffectPools = new ParticleEffectPool[15];
	
	/**
	 * Requires the AssetManager to have already loaded every atlas, skeleton and particle file
	 * read below and in the setup methods, apart from those guarded by isLoaded, since
	 * AssetManager.get throws for an asset that is not loaded. Nothing is queued or loaded here.
	 */
	public GraphicManager(FarmGame game, AssetManager assetManager) {
		this.game = game;
		this.assetManager = assetManager;

		// These sizes fix the highest index each enum may use: 45 characters with 16 animations,
		// 10 natural animals with 3, 65 buildings with 8, 10 workers, 100 decorations with 2, and
		// 10 tutorials. An enum index at or past its size throws ArrayIndexOutOfBoundsException on
		// first load.
		charSkeletonData = new SkeletonData[45];
		charAnimation = new Animation[45][16];

		naturalAniSkeletonData = new SkeletonData[10];
		naturalAniAnimation = new Animation[10][3];

		buildingSkeletonData = new SkeletonData[65];
		buildingAnimation = new Animation[65][8];

		workerSkeletonDatas = new SkeletonData[10];

		workerStateDatas = new String[10];

		decoratorSkeletonData = new SkeletonData[100];
		decoratorAnimation = new Animation[100][2];

		tutorialSkeletonData = new SkeletonData[10];
		tutorialAnimation = new Animation[10];

		textureAtlasArray = new TextureAtlas[atlasArraySize];
		// New Java arrays already hold null, so this loop only makes the starting state explicit;
		// getAltas(GeneralTexture) relies on null meaning a slot has not been read.
		for (int i = 0; i < atlasArraySize; i++) {
			textureAtlasArray[i] = null;
		}

		// load environment
		textureAtlasArray[ENVIRONMENT] = assetManager.get("assets/environment/environment.txt", TextureAtlas.class);
		
		// OVERLAY reads environment-square.txt and sits at 17 among the building slots, not with
		// the environment slots 0 to 3.
		textureAtlasArray[OVERLAY] = assetManager.get("assets/environment/environment-square.txt", TextureAtlas.class);
		
		textureAtlasArray[RANCH_A] = assetManager.get("assets/building/ranch-a.txt", TextureAtlas.class);
		textureAtlasArray[RANCH_B] = assetManager.get("assets/building/ranch-b.txt", TextureAtlas.class);
		textureAtlasArray[RANCH_C] = assetManager.get("assets/building/ranch-c.txt", TextureAtlas.class);
		textureAtlasArray[FARM_A] = assetManager.get("assets/building/farm.txt", TextureAtlas.class);
		textureAtlasArray[FARM_B] = assetManager.get("assets/building/farmB.txt", TextureAtlas.class);
		textureAtlasArray[FARM_C] = assetManager.get("assets/building/farmC.txt", TextureAtlas.class);
		
		// preview
		textureAtlasArray[PREVIEWA] = assetManager.get("assets/uiB/shop-preview-a.txt", TextureAtlas.class);
		textureAtlasArray[PREVIEWB] = assetManager.get("assets/uiB/shop-preview-b.txt", TextureAtlas.class);
		textureAtlasArray[PREVIEWC] = assetManager.get("assets/uiB/shop-preview-c.txt", TextureAtlas.class);
		textureAtlasArray[PREVIEWD] = assetManager.get("assets/uiB/shop-preview-d.txt", TextureAtlas.class);
		textureAtlasArray[PREVIEWE] = assetManager.get("assets/uiB/shop-preview-e.txt", TextureAtlas.class);
		textureAtlasArray[PREVIEWF] = assetManager.get("assets/uiB/shop-preview-f.txt", TextureAtlas.class);
		textureAtlasArray[PREVIEWG] = assetManager.get("assets/uiB/shop-preview-g.txt", TextureAtlas.class);
		textureAtlasArray[PREVIEWH] = assetManager.get("assets/uiB/shop-preview-h.txt", TextureAtlas.class);
		textureAtlasArray[PREVIEWI] = assetManager.get("assets/uiB/shop-preview-i.txt", TextureAtlas.class);
		textureAtlasArray[PREVIEWJ] = assetManager.get("assets/uiB/shop-preview-j.txt", TextureAtlas.class);
		
		textureAtlasArray[TOMBOX_IMA] = assetManager.get("assets/building/tomBox.txt", TextureAtlas.class);
		textureAtlasArray[ROADSIDESHOP_IMA] = assetManager.get("assets/building/roadsideShop.txt", TextureAtlas.class);
		textureAtlasArray[MISSIONBOARD_IMA] = assetManager.get("assets/building/missionBoard.txt", TextureAtlas.class);
		textureAtlasArray[MINECAVE_IMA] = assetManager.get("assets/building/mineCave.txt", TextureAtlas.class);
		// TRAINSTATION_IMA reads building-lv1-e.txt; the tie between this constant and that file
		// exists only in this line.
		textureAtlasArray[TRAINSTATION_IMA] = assetManager.get("assets/building/building-lv1-e.txt", TextureAtlas.class);
		
		textureAtlasArray[PIER] = assetManager.get("assets/building/pier.txt", TextureAtlas.class);

		// gift card stand
		textureAtlasArray[GIFTSTAND_IMA] = assetManager.get("assets/building/giftCardStand.txt", TextureAtlas.class);

		// gift
		textureAtlasArray[GIFT_LETTER_UI] = assetManager.get("assets/uiB/ui-gift-letter.txt", TextureAtlas.class);
		textureAtlasArray[GIFT_MENU_UI] = assetManager.get("assets/uiB/ui-gift-menu.txt", TextureAtlas.class);
		textureAtlasArray[GIFT_BOX_UI] = assetManager.get("assets/uiB/ui-gift-box.txt", TextureAtlas.class);

		// Guarded by isLoaded, so a file that was not loaded leaves the slot null instead of
		// making get throw.
		if (assetManager.isLoaded("assets/uiB/ui-halloween.txt")) {
			textureAtlasArray[HALLOWEEN_UI] = assetManager.get("assets/uiB/ui-halloween.txt", TextureAtlas.class);
		}

		if (assetManager.isLoaded("assets/uiB/ui-new-game-advertise.txt")) {
			textureAtlasArray[UI_NEW_GAME_ADVERTISE] = assetManager.get("assets/uiB/ui-new-game-advertise.txt", TextureAtlas.class);
		}

		textureAtlasArray[GRASS] = assetManager.get("assets/environment/environment-grass.txt", TextureAtlas.class);
		
		textureAtlasArray[ROAD] = assetManager.get("assets/environment/road.txt", TextureAtlas.class);

		textureAtlasArray[ENVIRONMENT_SKIN] = assetManager.get("assets/environment/tileSkin.txt", TextureAtlas.class);
		
		textureAtlasArray[VFX] = assetManager.get("assets/particle/vfx.txt", TextureAtlas.class);
		
		textureAtlasArray[PRODUCTA] = assetManager.get("assets/building/product-a.txt", TextureAtlas.class);
		
		textureAtlasArray[DIM] = assetManager.get("assets/uiB/dim.txt", TextureAtlas.class);

		textureAtlasArray[FARMSHOP_UI] = assetManager.get("assets/uiB/ui-farmshop.txt", TextureAtlas.class);
		textureAtlasArray[NEAREST_UI] = assetManager.get("assets/uiB/newsB.txt", TextureAtlas.class);

		// Only mixes A, B, C and J are read eagerly. GeneralTexture's DECORATOR_MIX_*_U constants
		// use the same files and the same slots 20 to 31, so for these four
		// getAltas(GeneralTexture) finds the slot filled and returns it at once, while D to I, K
		// and L are read on first request.
		textureAtlasArray[DECORATOR_MIX_A] = assetManager.get("assets/decoration/decorator-mix-a.txt", TextureAtlas.class);
		textureAtlasArray[DECORATOR_MIX_B] = assetManager.get("assets/decoration/decorator-mix-b.txt", TextureAtlas.class);
		textureAtlasArray[DECORATOR_MIX_C] = assetManager.get("assets/decoration/decorator-mix-c.txt", TextureAtlas.class);
		textureAtlasArray[DECORATOR_MIX_J] = assetManager.get("assets/decoration/decorator-mix-j.txt", TextureAtlas.class);

		textureAtlasArray[MAIN_UI_NEWS] = assetManager.get("assets/uiB/ui-newspaper.txt", TextureAtlas.class);

		textureAtlasArray[PRODUCTB] = assetManager.get("assets/building/product-b.txt", TextureAtlas.class);
		textureAtlasArray[UI_WOF] = assetManager.get("assets/uiB/ui-wof.txt", TextureAtlas.class);
		textureAtlasArray[PRODUCTC] = assetManager.get("assets/building/product-c.txt", TextureAtlas.class);
		textureAtlasArray[ENVIRONMENTB] = assetManager.get("assets/environment/environment-b.txt", TextureAtlas.class);
		textureAtlasArray[FOG] = assetManager.get("assets/environment/fog.txt", TextureAtlas.class);
		textureAtlasArray[MAIN_UI_FLAG] = assetManager.get("assets/uiB/ui-flag.txt", TextureAtlas.class);
		textureAtlasArray[PRODUCTD] = assetManager.get("assets/building/product-d.txt", TextureAtlas.class);
		textureAtlasArray[PRODUCTF] = assetManager.get("assets/building/product-f.txt", TextureAtlas.class);
		
		textureAtlasArray[PRODUCTG] = assetManager.get("assets/building/product-g.txt", TextureAtlas.class);
		textureAtlasArray[PRODUCTH] = assetManager.get("assets/building/product-h.txt", TextureAtlas.class);
		textureAtlasArray[PRODUCTI] = assetManager.get("assets/building/product-i.txt", TextureAtlas.class);

		textureAtlasArray[UI_ORDER] = assetManager.get("assets/uiB/ui-order.txt", TextureAtlas.class);
		textureAtlasArray[UI_DISCOUNT] = assetManager.get("assets/uiB/ui-discount.txt", TextureAtlas.class);
		
		textureAtlasArray[UI_SHARE_A] = assetManager.get("assets/uiB/ui-share-a.txt", TextureAtlas.class);
		textureAtlasArray[UI_SHARE_B] = assetManager.get("assets/uiB/ui-share-b.txt", TextureAtlas.class);
		textureAtlasArray[UI_SHARE_C] = assetManager.get("assets/uiB/ui-share-c.txt", TextureAtlas.class);
		textureAtlasArray[UI_SHARE_D] = assetManager.get("assets/uiB/ui-share-d.txt", TextureAtlas.class);
		textureAtlasArray[UI_SHARE_E] = assetManager.get("assets/uiB/ui-share-e.txt", TextureAtlas.class);
		textureAtlasArray[UI_MAIN_INTER] = assetManager.get("assets/uiB/ui-main-inter.txt", TextureAtlas.class);
		textureAtlasArray[UI_SHOP] = assetManager.get("assets/uiB/ui-shop.txt", TextureAtlas.class);
		textureAtlasArray[UI_PAYMENT] = assetManager.get("assets/uiB/ui-payment.txt", TextureAtlas.class);
		textureAtlasArray[UI_PAYMENT_B] = assetManager.get("assets/uiB/ui-payment_b.txt", TextureAtlas.class);
		textureAtlasArray[UI_SETTING] = assetManager.get("assets/uiB/ui-setting.txt", TextureAtlas.class);
		textureAtlasArray[UI_TREASURE] = assetManager.get("assets/uiB/ui-treasure.txt", TextureAtlas.class);
		textureAtlasArray[UI_PRO] = assetManager.get("assets/uiB/ui-pro.txt", TextureAtlas.class);
		textureAtlasArray[UI_MASTERY] = assetManager.get("assets/uiB/ui-mastery.txt", TextureAtlas.class);
		textureAtlasArray[UI_ACHI] = assetManager.get("assets/uiB/ui-achi.txt", TextureAtlas.class);
		textureAtlasArray[UI_TRAIN_ORDER] = assetManager.get("assets/uiB/ui-train-order.txt", TextureAtlas.class);
		textureAtlasArray[UI_FRIEND] = assetManager.get("assets/uiB/ui-friend.txt", TextureAtlas.class);
		textureAtlasArray[UI_FB_ENCOR] = assetManager.get("assets/uiB/ui-fb-encor.txt", TextureAtlas.class);
		textureAtlasArray[UI_LEADERBOARD] = assetManager.get("assets/uiB/ui-leaderboard.txt", TextureAtlas.class);
		textureAtlasArray[UI_SALE] = assetManager.get("assets/uiB/ui-sale.txt", TextureAtlas.class);
		textureAtlasArray[UI_LEVELUP] = assetManager.get("assets/uiB/ui-levelup.txt", TextureAtlas.class);
		textureAtlasArray[UI_TOM] = assetManager.get("assets/uiB/ui-tom.txt", TextureAtlas.class);
		textureAtlasArray[UI_LEVELINFO] = assetManager.get("assets/uiB/ui-levelInfo.txt", TextureAtlas.class);
		textureAtlasArray[UI_AD] = assetManager.get("assets/uiB/ui-ad.txt", TextureAtlas.class);
		textureAtlasArray[UI_DIA_MINE_UNLOCK] = assetManager.get("assets/uiB/ui-dia-mine-unlock.txt", TextureAtlas.class);
		textureAtlasArray[REMOVE_TOOL] = assetManager.get("assets/sspine/removeTool.txt", TextureAtlas.class);
		textureAtlasArray[WORLD_SPEECH_BUBBLE] = assetManager.get("assets/uiB/world-bubble.txt", TextureAtlas.class);

		// Each of the four setup steps reads only its own assets and writes only its own fields,
		// so their relative order does not matter. setupTutorialAnimation checks isLoaded before
		// each group it reads; the other three call get without a check and throw if their files
		// are absent.
		setupAnimationData();
		setupNaturalAnimalData();
		setupTutorialAnimation();
		setupParticleEffect();

	}

	/**
	 * Drops only the array reference; the atlases stay loaded in the AssetManager, so a later
	 * setupFishWorldUIData can read them again with get without queuing anything.
	 */
	private void disposeFishWorldUIData() {
		fishWorldUIAtlases = null;
	}

	/**
	 * Private, yet reachable from the DecorationSpine constant bodies because they are nested in
	 * this class; DE_V_WAGON and DE_DUCK_POOL store their pools through it.
	 */
	private ParticleEffectPool[] getParticleEffectPools() {
		return particleEffectPools;
	}

	/**
	 * This and getWorkerStateDatas below exist for WorkerSpine.setData, which fills the two worker
	 * arrays through them.
	 */
	private SkeletonData[] getWorkerSkeletonDatas() {
		return workerSkeletonDatas;
	}

	private String[] getWorkerStateDatas() {
		return workerStateDatas;
	}

	/**
	 * Keys are "assets/Animation/" plus a bare name with no extension, the same key form the Spine
	 * enums use, so these three skeletons must already be loaded under exactly these keys when the
	 * constructor runs.
	 */
	private void setupAnimationData() {
		String aniName;

		// truck
		aniName = "truck";
		truckSkeletonData = assetManager.get("assets/Animation/" + aniName, SkeletonData.class);

		// train
		aniName = "train";
		trainSkeletonData = assetManager.get("assets/Animation/" + aniName, SkeletonData.class);

		// wheel truck
		aniName = "wheelTruck";
		wheelTruckSkeletonData = assetManager.get("assets/Animation/" + aniName, SkeletonData.class);

	}

	/**
	 * Builds a new ten-slot array on each call and fills four of its entries. Nothing here queues
	 * a load, so the four fish_ui atlas files must already be loaded or get throws. It is private
	 * and called only from worldChangedCallback.
	 */
	private void setupFishWorldUIData() {

		fishWorldUIAtlases = new TextureAtlas[10];

		fishWorldUIAtlases[FISH_BOOK_UI] = assetManager.get("assets/fish_ui/fish-book.txt", TextureAtlas.class);
		fishWorldUIAtlases[FISH_PHOTO_UI] = assetManager.get("assets/fish_ui/fish-book-photo.txt", TextureAtlas.class);
		fishWorldUIAtlases[FISH_NORLMAL_NET] = assetManager.get("assets/fish_ui/normal-fish-net.txt", TextureAtlas.class);
		fishWorldUIAtlases[FISH_DIAMOND_NET] = assetManager.get("assets/fish_ui/diamond-fish-net.txt", TextureAtlas.class);
		
	}

	/**
	 * Fills rows NATURAL_BUTTERFLY_A to NATURAL_BAT. findAnimation returns null for a name the
	 * skeleton lacks, so a missing animation shows up as a null column rather than an error here.
	 */
	private void setupNaturalAnimalData() {
		String aniName;

		// butterflyOne
		aniName = "butterflyOne";
		naturalAniSkeletonData[NATURAL_BUTTERFLY_A] = assetManager.get("assets/Animation/" + aniName, SkeletonData.class);
		naturalAniAnimation[NATURAL_BUTTERFLY_A][0] = naturalAniSkeletonData[NATURAL_BUTTERFLY_A].findAnimation("fly_A");
		naturalAniAnimation[NATURAL_BUTTERFLY_A][1] = naturalAniSkeletonData[NATURAL_BUTTERFLY_A].findAnimation("fly_B");

		// butterflyTwo
		aniName = "butterflyTwo";
		naturalAniSkeletonData[NATURAL_BUTTERFLY_B] = assetManager.get("assets/Animation/" + aniName, SkeletonData.class);
		naturalAniAnimation[NATURAL_BUTTERFLY_B][0] = naturalAniSkeletonData[NATURAL_BUTTERFLY_B].findAnimation("fly_A");
		naturalAniAnimation[NATURAL_BUTTERFLY_B][1] = naturalAniSkeletonData[NATURAL_BUTTERFLY_B].findAnimation("fly_B");

		// butterflyThree
		aniName = "butterflyThree";
		naturalAniSkeletonData[NATURAL_BUTTERFLY_C] = assetManager.get("assets/Animation/" + aniName, SkeletonData.class);
		naturalAniAnimation[NATURAL_BUTTERFLY_C][0] = naturalAniSkeletonData[NATURAL_BUTTERFLY_C].findAnimation("fly_A");
		naturalAniAnimation[NATURAL_BUTTERFLY_C][1] = naturalAniSkeletonData[NATURAL_BUTTERFLY_C].findAnimation("fly_B");

		// bird
		aniName = "bird";
		// The bird, fish and bat rows use the literal indices 3, 4 and 5, equal to NATURAL_BIRD,
		// NATURAL_FISH and NATURAL_BAT. Bird and bat put a flying animation in column 0 and a
		// standing one in column 1, while the butterflies hold two flying animations.
		naturalAniSkeletonData[3] = assetManager.get("assets/Animation/" + aniName, SkeletonData.class);
		naturalAniAnimation[3][0] = naturalAniSkeletonData[3].findAnimation("fly_a");
		naturalAniAnimation[3][1] = naturalAniSkeletonData[3].findAnimation("stand_a");

		// fish
		aniName = "fish";
		naturalAniSkeletonData[4] = assetManager.get("assets/Animation/" + aniName, SkeletonData.class);
		// The fish has a single animation, so column 1 of its row stays null.
		naturalAniAnimation[4][0] = naturalAniSkeletonData[4].findAnimation("animation");

		// bat
		aniName = "bat";
		naturalAniSkeletonData[5] = assetManager.get("assets/Animation/" + aniName, SkeletonData.class);
		naturalAniAnimation[5][0] = naturalAniSkeletonData[5].findAnimation("fly_a");
		naturalAniAnimation[5][1] = naturalAniSkeletonData[5].findAnimation("stand_a");
		

	}

	/**
	 * Each ParticleEffectPool hands out copies of its template effect; the two numbers are the
	 * pool's initial capacity and the most free effects it keeps for reuse. CHIMNEY_EFFECT allows
	 * 12, FIREWORK_EFFECT 1, and the others 2 or 3.
	 */
	private void setupParticleEffect() {
		ParticleEffect pe;

		pe = assetManager.get("assets/particle/bomb-effect", ParticleEffect.class);
		particleEffectPools[TNT_EFFECT] = new ParticleEffectPool(pe, 2, 2);

		pe = assetManager.get("assets/particle/launch-effect", ParticleEffect.class);
		particleEffectPools[LAUNCH_EFFECT] = new ParticleEffectPool(pe, 3, 3);
		
		pe = assetManager.get("assets/particle/c-pro-effect", ParticleEffect.class);
		particleEffectPools[DIAMOND_EFFECT] = new ParticleEffectPool(pe, 3, 3);
		
		pe = assetManager.get("assets/particle/chimney-effect", ParticleEffect.class);
		particleEffectPools[CHIMNEY_EFFECT] = new ParticleEffectPool(pe, 12, 12);

		pe = assetManager.get("assets/particle/firework", ParticleEffect.class);
		particleEffectPools[FIREWORK_EFFECT] = new ParticleEffectPool(pe, 1, 1);
		
		pe = assetManager.get("assets/particle/c-pro-effect-b", ParticleEffect.class);
		particleEffectPools[DIAMOND_B_EFFECT] = new ParticleEffectPool(pe, 3, 3);

		pe = assetManager.get("assets/particle/help_effect", ParticleEffect.class);
		particleEffectPools[HELP_EFFECT] = new ParticleEffectPool(pe, 3, 3);

	}

	/**
	 * Fills tutorial slots in groups, each guarded by isLoaded on one file. Several slots share a
	 * file: 0 and 1 use tutorial-001-002, 2 to 4 use tutorial-003-005, and 8 and 9 both use
	 * guild_tutorial, each slot picking a different animation from that skeleton. Slots whose
	 * group is skipped stay null.
	 */
	private void setupTutorialAnimation() {
		String aniName;
		String animationName;

		// 01
		if (assetManager.isLoaded("assets/tutorial/tutorial-001-002")) {
			// The guard above checks only tutorial-001-002, yet this block also reads
			// tutorial-003-005 and tutorial-006 with get, so those two files must be loaded
			// whenever this one is.
			aniName = "assets/tutorial/tutorial-001-002";
			tutorialSkeletonData[0] = assetManager.get(aniName, SkeletonData.class);
			animationName = "tutorial-001";
			tutorialAnimation[0] = tutorialSkeletonData[0].findAnimation(animationName);

			// 02
			aniName = "assets/tutorial/tutorial-001-002";
			tutorialSkeletonData[1] = assetManager.get(aniName, SkeletonData.class);
			animationName = "tutorial-002";
			tutorialAnimation[1] = tutorialSkeletonData[1].findAnimation(animationName);

			// 003-005
			aniName = "assets/tutorial/tutorial-003-005";
			tutorialSkeletonData[2] = assetManager.get(aniName, SkeletonData.class);
			animationName = "tutorial-003";
			tutorialAnimation[2] = tutorialSkeletonData[2].findAnimation(animationName);

			aniName = "assets/tutorial/tutorial-003-005";
			tutorialSkeletonData[3] = assetManager.get(aniName, SkeletonData.class);
			animationName = "tutorial-004";
			tutorialAnimation[3] = tutorialSkeletonData[3].findAnimation(animationName);

			aniName = "assets/tutorial/tutorial-003-005";
			tutorialSkeletonData[4] = assetManager.get(aniName, SkeletonData.class);
			animationName = "tutorial-005";
			tutorialAnimation[4] = tutorialSkeletonData[4].findAnimation(animationName);

			// /tutorial-006
			aniName = "assets/tutorial/tutorial-006";
			tutorialSkeletonData[5] = assetManager.get(aniName,  SkeletonData.class);
			animationName = "tutorial-006";
			tutorialAnimation[5] = tutorialSkeletonData[5].findAnimation(animationName);
		}
		// Slots 6 and 7 each need their own file; either can be present without the other.
		if (assetManager.isLoaded("assets/tutorial/tutorial-008")) {
			// /tutorial-008
			aniName = "assets/tutorial/tutorial-008";
			tutorialSkeletonData[6] = assetManager.get(aniName, SkeletonData.class);
			animationName = "tutorial-008";
			tutorialAnimation[6] = tutorialSkeletonData[6].findAnimation(animationName);
		}
		if (assetManager.isLoaded("assets/tutorial/tutorial-009")) {
			// /tutorial-009
			aniName = "assets/tutorial/tutorial-009";
			tutorialSkeletonData[7] = assetManager.get(aniName, SkeletonData.class);
			animationName = "tutorial-009";
			tutorialAnimation[7] = tutorialSkeletonData[7].findAnimation(animationName);
		}

		// /guild-tutorial
		if (assetManager.isLoaded("assets/tutorial/guild_tutorial")) {
			// The guild tutorial skeleton supplies slots 8 and 9 with animations named
			// tutorial-008 and tutorial-009, the same names slots 6 and 7 take from their own
			// files. The two guards test the same file, so both slots are filled or neither is.
			aniName = "assets/tutorial/guild_tutorial";
			tutorialSkeletonData[8] = assetManager.get(aniName, SkeletonData.class);
			animationName = "tutorial-008";
			tutorialAnimation[8] = tutorialSkeletonData[8].findAnimation(animationName);
		}
		if (assetManager.isLoaded("assets/tutorial/guild_tutorial")) {
			aniName = "assets/tutorial/guild_tutorial";
			tutorialSkeletonData[9] = assetManager.get(aniName, SkeletonData.class);
			animationName = "tutorial-009";
			tutorialAnimation[9] = tutorialSkeletonData[9].findAnimation(animationName);
		}
		
	}

	/**
	 * No lazy loading: returns whatever the slot holds, which is null for a GeneralTexture slot
	 * not yet requested and for an optional atlas that was not loaded. The argument must be 0 to
	 * 129.
	 */
	public TextureAtlas getAltas(int atlases) {
		return textureAtlasArray[atlases];
	}

	/**
	 * Fills the slot the first time it is asked for. When assetManager.isLoaded(filePath) is false, the
	 * entry passes its path to assetManager through setAssetLoader, assetManager.finishLoading() runs, and
	 * setData writes into textureAtlasArray through getAltases(). When d is already true, only
	 * setData runs. Once the slot holds anything, it is returned as is and the entry's file is
	 * never looked at. A slot the constructor filled is therefore returned even if this entry
	 * names a different file.
	 */
	public TextureAtlas getAltas(GeneralTexture texture) {
		int textureIndex = texture.getIndex();
		if (textureAtlasArray[textureIndex] == null) { // This texture has not been loaded to array. Add it!
			if (!assetManager.isLoaded(texture.getFilePath())) {
				texture.setAssetLoader(this.assetManager);
				// setData reads the same path that setAssetLoader has just passed to assetManager,
				// with finishLoading() between the two. Every lazy getter in this class keeps this order:
				// register, finishLoading(), then read.
				assetManager.finishLoading();
				texture.setData(this, this.assetManager);
			}
			// Covers the case where isLoaded(filePath) was already true on entry but this slot is still
			// empty, for example a path first reached through getAtlas(String). After the first
			// branch this check is false, since setData has just assigned the slot. So setData
			// runs at most twice per call.
			if (textureAtlasArray[textureIndex] == null) {
				texture.setData(this, this.assetManager);
			}
		}
		return textureAtlasArray[textureIndex];
	}
	
	/**
	 * Returns the live array, not a copy; GeneralTexture.setData writes into it, and so can any
	 * other caller.
	 */
	public TextureAtlas[] getAltases() {
		return textureAtlasArray;
	}

	/**
	 * Reads straight from the AssetManager and does not store the atlas in textureAtlasArray, so
	 * the path must already be loaded.
	 */
	public TextureAtlas getAtlas(String s) {
		return assetManager.get(s, TextureAtlas.class);
	}

	/**
	 * Same register, finishLoading, setData order as getAltas(GeneralTexture), keyed on the
	 * skeleton slot rather than the animation row. Example: BAKERY_SPINE has index 4; the first
	 * call finds slot 4 null and its file unloaded, queues bakery.txt and the skeleton, loads
	 * them, and setData fills row 4 columns 0 to 3. A second call finds slot 4 set and returns row
	 * 4 at once.
	 */
	public Animation[] getBuildingAnimation(BuildingSpine buildingSpine) {
		int index = buildingSpine.getIndex();
		if (buildingSkeletonData[index] == null) {
			if (!assetManager.isLoaded(buildingSpine.getFilePath())) {
				buildingSpine.setAssetLoader(this.assetManager);
				assetManager.finishLoading();
				buildingSpine.setData(this, this.assetManager);
			}
			if (buildingSkeletonData[index] == null) {
				buildingSpine.setData(this, this.assetManager);
			}
		}
		// The row is returned by reference, so changing its entries changes what every later
		// caller gets. For a skeleton-only constant such as CONSTRUCTION_SPINE it holds eight
		// nulls.
		return buildingAnimation[index];
	}

	/**
	 * The live two-dimensional array written by BuildingSpine.setData; calling this triggers no
	 * loading.
	 */
	public Animation[][] getBuildingAnimations() {
		return buildingAnimation;
	}

	/**
	 * Shares its loading path with getBuildingAnimation, so whichever is called first fills both
	 * the skeleton slot and its animation row.
	 */
	public SkeletonData getBuildingSkeletonData(BuildingSpine buildingSpine) {
		int index = buildingSpine.getIndex();
		if (buildingSkeletonData[index] == null) {
			if (!assetManager.isLoaded(buildingSpine.getFilePath())) {
				buildingSpine.setAssetLoader(this.assetManager);
				assetManager.finishLoading();
				buildingSpine.setData(this, this.assetManager);
			}
			if (buildingSkeletonData[index] == null) {
				buildingSpine.setData(this, this.assetManager);
			}
		}
		return buildingSkeletonData[index];
	}

	public SkeletonData[] getBuildingSkeletonDatas() {
		return buildingSkeletonData;
	}

	/**
	 * Same lazy pattern for characters. The four talk constants fill only the skeleton, so for
	 * them this returns a row of 16 nulls.
	 */
	public Animation[] getCharAnimation(CharSpine charSpine) {
		int index = charSpine.getIndex();
		if (charSkeletonData[index] == null) {
			if (!assetManager.isLoaded(charSpine.getFilePath())) {
				charSpine.setAssetLoader(this.assetManager);
				assetManager.finishLoading();
				charSpine.setData(this, this.assetManager);
			}
			if (charSkeletonData[index] == null) {
				charSpine.setData(this, this.assetManager);
			}
		}
		return charAnimation[index];
	}

	public Animation[][] getCharAnimations() {
		return charAnimation;
	}

	/**
	 * Loads through the same path as getCharAnimation; either call fills both arrays for the
	 * character.
	 */
	public SkeletonData getCharSkeletonData(CharSpine charSpine) {
		int index = charSpine.getIndex();
		if (charSkeletonData[index] == null) {
			if (!assetManager.isLoaded(charSpine.getFilePath())) {
				charSpine.setAssetLoader(this.assetManager);
				assetManager.finishLoading();
				charSpine.setData(this, this.assetManager);
			}
			if (charSkeletonData[index] == null) {
				charSpine.setData(this, this.assetManager);
			}
		}
		return charSkeletonData[index];
	}

	public SkeletonData[] getCharSkeletonDatas() {
		return charSkeletonData;
	}

	/**
	 * Same lazy pattern for decorations. For DE_V_WAGON and DE_DUCK_POOL the setData reached here
	 * also creates their particle pools, so getParticleEffect with V_WAGON_EFFECT, BUBBLE_IDLE or
	 * BUBBLE_PUSH works only after one of the decoration getters has loaded that decoration.
	 */
	public Animation[] getDecoratorAnimation(DecorationSpine decorationSpine) {
		int index = decorationSpine.getIndex();
		if (decoratorSkeletonData[index] == null) {
			if (!assetManager.isLoaded(decorationSpine.getFilePath())) {
				decorationSpine.setAssetLoader(this.assetManager);
				assetManager.finishLoading();
				decorationSpine.setData(this, this.assetManager);
			}
			if (decoratorSkeletonData[index] == null) {
				decorationSpine.setData(this, this.assetManager);
			}
		}
		return decoratorAnimation[index];
	}

	public Animation[][] getDecoratorAnimations() {
		return decoratorAnimation;
	}

	/**
	 * Same loading path as getDecoratorAnimation; either one fills both the skeleton slot and its
	 * two-column row.
	 */
	public SkeletonData getDecoratorSkeletonData(DecorationSpine decorationSpine) {
		int index = decorationSpine.getIndex();
		if (decoratorSkeletonData[index] == null) {
			if (!assetManager.isLoaded(decorationSpine.getFilePath())) {
                decorationSpine.setAssetLoader(this.assetManager);
				assetManager.finishLoading();
                decorationSpine.setData(this, this.assetManager);
			}
			if (decoratorSkeletonData[index] == null) {
                decorationSpine.setData(this, this.assetManager);
			}
		}
		return decoratorSkeletonData[index];
	}

	public SkeletonData[] getDecoratorSkeletonDatas() {
		return decoratorSkeletonData;
	}

	/**
	 * Unlike the other getters there is no outer slot check: isLoaded(filePath) is tested on every call.
	 * The atlas read at the end is not stored in this class.
	 */
	public TextureAtlas getDecoratorTextureAtlas(DecorationSpine decorationSpine){
		int index = decorationSpine.getIndex();
		// The isLoaded test uses the skeleton key, while the read at the end uses the atlas key,
		// path plus ".txt".
		if (!assetManager.isLoaded(decorationSpine.getFilePath())) {
			decorationSpine.setAssetLoader(this.assetManager);
			assetManager.finishLoading();
			decorationSpine.setData(this, this.assetManager);
		}
		if (decoratorAnimation[index] == null) {
			decorationSpine.setData(this, this.assetManager);
		}
		TextureAtlas decoratorAltas;
		// The atlas key is the skeleton path plus ".txt", the file DecorationSpine.setAssetLoader
		// queues beside the skeleton, so it is loaded whenever the skeleton was loaded through
		// that method. The manager is asked for it again on each call.
		decoratorAltas = assetManager.get(decorationSpine.getFilePath() + ".txt", TextureAtlas.class);
		return decoratorAltas;
	}

	/**
	 * Both fish texture getters pass the caller's key straight to the AssetManager, so the texture
	 * must already be loaded under that exact key; nothing is cached here.
	 */
	public com.badlogic.gdx.graphics.Texture getFishBg(String bgI) {
		return assetManager.get(bgI, com.badlogic.gdx.graphics.Texture.class);
	}

	public com.badlogic.gdx.graphics.Texture getFishBigHead(String fishI) {
		return assetManager.get(fishI, com.badlogic.gdx.graphics.Texture.class);
	}

	public TextureAtlas getFishWorldUIAtlas(int index) {
		return fishWorldUIAtlases[index];
	}

	/**
	 * Looks the id up in the player's item table on every call. A found item with a non-zero
	 * atlasId gets a new Sprite cut from textureAtlasArray[atlasId] under its graphicName; an
	 * unknown id or atlasId 0 gets the "crop-01" sprite from PRODUCTA. Example: atlasId 41 with
	 * graphicName "x" yields PRODUCTB's region "x".
	 */
	public Sprite getItemGraphic(String itemID) {

		ItemDataHolder itemDataHolder = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemHash().get(itemID);

		if (itemDataHolder != null) {

			int atlasId = itemDataHolder.atlasId;

			// atlasId 0 is treated as no atlas, even though slot 0 holds ENVIRONMENT, so an item
			// cannot draw from that atlas.
			if (atlasId != 0) {
				// The slot atlasId names must already be filled, which for a GeneralTexture slot
				// means its getAltas(GeneralTexture) has run, or this dereference throws
				// NullPointerException. createSprite returns null when graphicName is not in the
				// atlas, and that null is returned as is.
				Sprite graphic = textureAtlasArray[atlasId].createSprite(itemDataHolder.graphicName);
				return graphic;
			}

		}

		return textureAtlasArray[PRODUCTA].createSprite("crop-01");
	}

	/**
	 * Same lookup and fallback as getItemGraphic, but calls findRegion(...) on the atlas instead of createSprite(...).
	 * The same precondition on atlasId applies.
	 */
	public TextureRegion getItemGraphicTR(String itemID) {
		
		ItemDataHolder itemDataHolder = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemHash().get(itemID);
		if(itemDataHolder != null) {
			
			int atlasId = itemDataHolder.atlasId;
			
			if (atlasId != 0) {
				// findRegion returns the region object stored in the atlas rather than a new one,
				// so changes a caller makes to it reach every other user of that region.
				TextureRegion graphic = textureAtlasArray[atlasId].findRegion(itemDataHolder.graphicName);
				return graphic;
			}
			
			
		}
		
		return textureAtlasArray[PRODUCTA].findRegion("crop-01");
	}

	/**
	 * Indexed by the NATURAL_* constants. For indices 6 to 9 this returns a row of nulls, and
	 * getNaturalAniSkeletonData returns null for them.
	 */
	public Animation[] getNaturalAniAnimation(int index) {
		return naturalAniAnimation[index];
	}

	public SkeletonData getNaturalAniSkeletonData(int index) {
		return naturalAniSkeletonData[index];
	}

	/**
	 * index must name a pool that exists (see the particle constants). The pool is shared by all
	 * callers, and each call goes through its obtain().
	 */
	public ParticleEffectPool.PooledEffect getParticleEffect(int index) {
		return particleEffectPools[index].obtain();
	}

	/**
	 * Reads a skeleton by key with no caching and no loading; unlike the lazy getters it needs the
	 * file loaded beforehand.
	 */
	public SkeletonData getSkeletonData(String aniName) {
		return assetManager.get(aniName, SkeletonData.class);
	}

	/**
	 * Both effect getters read from the AssetManager each call and are not pooled, so every caller
	 * receives the same loaded ParticleEffect instance, and changes one caller makes to it are
	 * seen by the others.
	 */
	public ParticleEffect getSnowParticleEffect() {
		return assetManager.get("assets/particle/snow-effect", ParticleEffect.class);
	}
	
	public ParticleEffect getTreasureEffect() {
		return assetManager.get("assets/particle/star-effect", ParticleEffect.class);
	}
	
	/**
	 * The three vehicle getters return fields set once by setupAnimationData in the constructor.
	 */
	public SkeletonData getTrainSkeletonData() {
		return trainSkeletonData;
	}

	public SkeletonData getTruckSkeletonData() {
		return truckSkeletonData;
	}

	/**
	 * A slot whose tutorial file was not loaded at construction stays null, and so does a slot
	 * whose animation name is missing from a loaded skeleton.
	 */
	public Animation getTutorialAnimation(int index) {
		return tutorialAnimation[index];
	}

	public SkeletonData getTutorialSkeletonData(int index) {
		return tutorialSkeletonData[index];
	}
	
	public SkeletonData getWheelTruckSkeletonData() {
		return wheelTruckSkeletonData;
	}

	/**
	 * Same lazy pattern for worker skeletons. WorkerSpine.setData fills the skeleton and the state
	 * text together, so this call also fills the slot getWorkerStateData reads.
	 */
	public SkeletonData getWorkerSkeletonData(WorkerSpine workerSpine) {
		int index = workerSpine.getIndex();
		if (workerSkeletonDatas[index] == null) {
			if (!assetManager.isLoaded(workerSpine.getFilePath())) {
				workerSpine.setAssetLoader(this.assetManager);
				assetManager.finishLoading();
				workerSpine.setData(this, this.assetManager);
			}
			if (workerSkeletonDatas[index] == null) {
				workerSpine.setData(this, this.assetManager);
			}
		}
		return workerSkeletonDatas[index];
	}

	/**
	 * Checks workerStateDatas instead of the skeleton array, but the same setData fills both, so
	 * after either worker getter has run the other returns at once.
	 */
	public String getWorkerStateData(WorkerSpine workerSpine) {
		int index = workerSpine.getIndex();
		if (workerStateDatas[index] == null) {
			if (!assetManager.isLoaded(workerSpine.getFilePath())) {
				workerSpine.setAssetLoader(this.assetManager);
				assetManager.finishLoading();
				workerSpine.setData(this, this.assetManager);
			}
			if (workerStateDatas[index] == null) {
				workerSpine.setData(this, this.assetManager);
			}
		}
		return workerStateDatas[index];
	}

	/**
	 * Same lookup and fallback as getItemGraphic, but the new sprite is handed to
	 * item.setupGraphic and the item's storage type is copied from its ItemDataHolder; the
	 * fallback path sets only the graphic.
	 */
	public void setItemGraphicAndExtraData(ItemThing item) {
		ItemDataHolder itemDataHolder = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemHash().get(item.get_item_id());
		if(itemDataHolder != null) {
			int atlasId = itemDataHolder.atlasId;
			if (atlasId != 0) {
				Sprite graphic = textureAtlasArray[atlasId].createSprite(itemDataHolder.graphicName);
				item.setupGraphic(graphic);
				item.setStorageType(itemDataHolder.storageType);
				return;
			}
		}
		item.setupGraphic(textureAtlasArray[PRODUCTA].createSprite("crop-01"));
	}

	/**
	 * Unlike setItemGraphicAndExtraData, this reuses the Sprite the item already holds instead of
	 * creating one, so item.getGraphic() must be non-null before it is called.
	 */
	public void setItemGraphicTRAndExtraData(ItemThing item) {
		ItemDataHolder itemDataHolder = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemHash().get(item.get_item_id());
		if(itemDataHolder != null) {
			int atlasId = itemDataHolder.atlasId;
			if (atlasId != 0) {
				TextureRegion graphic = textureAtlasArray[atlasId].findRegion(itemDataHolder.graphicName);
				// Sprite.setRegion changes only which part of the texture is drawn, not the
				// sprite's size, so this line sizes it to the region's pixel width and height;
				// without it the sprite would keep the size of whatever graphic it showed before.
				item.getGraphic().setRegion(graphic);
				item.getGraphic().setSize( graphic.getRegionWidth(), graphic.getRegionHeight());
				// Resets tint and alpha to opaque white, clearing any colour left on the reused
				// sprite.
				item.getGraphic().setColor(1, 1, 1, 1);
				item.setupGraphic(item.getGraphic());
				item.setStorageType(itemDataHolder.storageType);
				return;
			}
		}
		// The fallback repeats the setColor(1, 1, 1, 1) call but not the setSize(...) call with the region's
		// getRegionWidth() and getRegionHeight(). Like setItemGraphicAndExtraData, it leaves the storage type unchanged.
		item.getGraphic().setRegion(textureAtlasArray[PRODUCTA].findRegion("crop-01"));
		item.getGraphic().setColor(1, 1, 1, 1);
		item.setupGraphic(item.getGraphic());

	}

	/**
	 * Reads the world type from the message handler, so it must run after that type is updated.
	 * Entering a fish pond rebuilds fishWorldUIAtlases on each call, even when it was already set;
	 * any other world type clears it.
	 */
	public void worldChangedCallback() {
		if(game.getMessageHandler().getWorldType() == MessageHandler.FISH_POND) {
			setupFishWorldUIData();
		} else {
			disposeFishWorldUIData();
		}
	}

	/**
	 * Maps a texture atlas file to a fixed slot in textureAtlasArray for on-demand reading through
	 * getAltas(GeneralTexture). Each index must be unique among these constants, and may equal a
	 * constructor slot constant only when both name the same file, as DECORATOR_MIX_A_U and
	 * DECORATOR_MIX_A do at 20.
	 */
	public enum GeneralTexture {
		/**
		 * FISH_POND_A and FISH_POND_B use slots 8 and 4, which no slot constant in this class
		 * takes.
		 */
		FISH_POND_A("assets/environment/environment-c.txt", 8),
		FISH_POND_B("assets/environment/fishPond.txt", 4),
		DECORATOR_MIX_A_U("assets/decoration/decorator-mix-a.txt", 20),
		DECORATOR_MIX_B_U("assets/decoration/decorator-mix-b.txt", 21),
		DECORATOR_MIX_C_U("assets/decoration/decorator-mix-c.txt", 22),
		DECORATOR_MIX_D_U("assets/decoration/decorator-mix-d.txt", 23),
		DECORATOR_MIX_E_U("assets/decoration/decorator-mix-e.txt", 24),
		DECORATOR_MIX_F_U("assets/decoration/decorator-mix-f.txt", 25),
		DECORATOR_MIX_G_U("assets/decoration/decorator-mix-g.txt", 26),
		DECORATOR_MIX_H_U("assets/decoration/decorator-mix-h.txt", 27),
		DECORATOR_MIX_I_U("assets/decoration/decorator-mix-i.txt", 28),
		DECORATOR_MIX_J_U("assets/decoration/decorator-mix-j.txt", 29),
		DECORATOR_MIX_K_U("assets/decoration/decorator-mix-k.txt", 30),
		DECORATOR_MIX_L_U("assets/decoration/decorator-mix-l.txt", 31),
		PLANT_APPLE("assets/building/appleTree.txt", 32),
		PLANT_RASPBUSH("assets/building/raspbush.txt", 33),
		PLANT_BALCKBUSH("assets/building/blackbush.txt", 34),
		PLANT_CHERRY("assets/building/cherryTree.txt", 35),
		PLANT_COFFEE("assets/building/coffeeBush.txt", 36),
		PLANT_CACAO("assets/building/cacaoTree.txt", 37),

		/**
		 * CHRISTMAS_TREE_U takes 67, just below UI_SHARE_A (68); later entries fill gaps left
		 * between the slot constants, such as 88 to 90 and 94.
		 */
		CHRISTMAS_TREE_U("assets/decoration/christmasTree.txt", 67),

		PLANT_OLIVE("assets/building/oliveTree.txt", 88),
		PLANT_LEMON("assets/building/lemonTree.txt", 89),
		WATER_SKIN("assets/environment/waterSkin.txt", 90),

		DECORATOR_MIX_M_U("assets/decoration/decorator-mix-m.txt", 94),
		DECORATOR_V_B_U("assets/decoration/decoration-V-b.txt", 98),

		DECORATOR_TRAIL_U("assets/decoration/trail.txt", 101),
		DECORATOR_WATER_TRAIL_U("assets/decoration/waterTrail.txt", 102),

		DECORATOR_JA_BROWN_TILE_U("assets/decoration/brownPath.txt", 103),
		DECORATOR_JA_BRIGHT_TILE_U("assets/decoration/brightPath.txt", 104),
		DECORATOR_JA_WHITE_TILE_U("assets/decoration/whitePath.txt", 105),
		DECORATOR_MIX_01_U("assets/decoration/decoration_pack_01.txt", 106),
		DECORATOR_MIX_02_U("assets/decoration/decoration_pack_02.txt", 107),
		DECORATOR_ROPE_FENCE_U("assets/decoration/rope-fence.txt", 109),
		DECORATOR_HW_001_U("assets/decoration/decoration_HW_01.txt", 110),

		// guild
		GUILD_CHAT_UI("assets/uiB/chat.txt", 111),
		/**
		 * The guild UI atlases take 111 to 113 and, like every GeneralTexture constant not
		 * duplicated in the constructor, are read only when first requested.
		 */
		GUILD_JOIN_UI("assets/uiB/guild_join.txt", 112),
		GUILD_GUILD_MAIN_UI("assets/uiB/guild_main.txt", 113),

		PLANT_ORANGE("assets/building/orangeTree.txt", 117),
		PLANT_PEACH("assets/building/peachTree.txt", 118),


		UI_SPECIAL_PACKAGE("assets/uiB/ui-special-package.txt", 121),
		UI_BONUS("assets/uiB/ui-bonus.txt", 122),

		DECORATOR_S_001_U("assets/decoration/decorator-mix-summer-01.txt", 123);
				
		private final String filePath;
		private final int index;

		GeneralTexture(String filePath,  int index) {
			this.filePath = filePath;

			this.index = index;
		}

		public String getFilePath() {
			return filePath;
		}

		public int getIndex() {
			return index;
		}
		
		/**
		 * Only queues the atlas; nothing is read until the AssetManager's finishLoading or update
		 * completes it, which is why getAltas(GeneralTexture) runs finishLoading before setData.
		 */
		public void setAssetLoader(AssetManager assetManager) {
			assetManager.load(filePath, TextureAtlas.class);
		}

		/**
		 * Overwrites the slot unconditionally, and get throws if the file is not loaded yet.
		 */
		public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			graphicManager.getAltases()[getIndex()] = assetManager.get(getFilePath(), TextureAtlas.class);
		}
		
	}

	/**
	 * Describes each animated building: its Spine file path, a scale passed to the skeleton loader
	 * and its row in buildingSkeletonData and buildingAnimation. Each constant's setData reads the
	 * skeleton and fills its row with animations looked up by name. Which column holds which
	 * animation differs by building, so changing a column's name changes what every reader of that
	 * column plays.
	 */
	public enum BuildingSpine {
		/**
		 * Columns 0 to 2 hold the stop, open and close animations.
		 */
		TREASURE_SPINE("assets/Animation/treasure", 1.0f, 0) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();
				
				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("open");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("close");
			}
		},

		/**
		 * Columns 0 to 2 are idle_old, idle and push; SILO_SPINE uses the same three names in the
		 * same columns.
		 */
		BARN_SPINE("assets/Animation/barn", 1.15f, 1) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();
				
				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle_old");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("idle");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
			}
		},

		/**
		 * Skeleton only, like RANCH_CONSTRUCTION_SPINE below; no column of its row is set.
		 */
		CONSTRUCTION_SPINE("assets/Animation/construction", 1.0625f, 2) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			}
		},

		/**
		 * Columns 1 and 2 both hold push, so choosing column 1 or 2 plays the same animation, and
		 * column 3 is working. setMachineDataTypeA uses the same layout but with idle instead of
		 * stop in column 0.
		 */
		FEEDMILL_SPINE("assets/Animation/feedmill", 1.2f, 3){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
				
				// The worker's files are registered only as a side effect of loading this
				// building, and only when GameSetting.isMachineNPCOn. The worker arrays are filled
				// later, on request, by getWorkerSkeletonData and getWorkerStateData. Repeated
				// setData calls reach the isLoaded(filePath) check at the top of
				// WorkerSpine.setAssetLoader.
				if (GameSetting.isMachineNPCOn) WorkerSpine.FEEDMILL_WORKER.setAssetLoader(assetManager);
			}
		},

		/**
		 * Door-style layout: stop, push_open, door_close and working in columns 0 to 3, shared by
		 * DAIRY_SPINE, SUGARMILL_SPINE, BBQ_SPINE, PIEOVEN_SPINE, CAKEOVEN_SPINE and
		 * SMELTER_SPINE.
		 */
		BAKERY_SPINE("assets/Animation/bakery", 1.25f, 4){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push_open");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("door_close");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
				
				// The six buildings with a WorkerSpine partner (feedmill, bakery, dairy, sugar
				// mill, popcorn and BBQ) each queue it this way; PIEOVEN_SPINE and the machines
				// after it queue no worker.
				if (GameSetting.isMachineNPCOn) WorkerSpine.BAKERY_WORKER.setAssetLoader(assetManager);
			}
		},

		DAIRY_SPINE("assets/Animation/dairy", 1.25f, 5){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push_open");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("door_close");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
				
				if (GameSetting.isMachineNPCOn) WorkerSpine.DAIRY_WORKER.setAssetLoader(assetManager);
			}
		},

		SUGARMILL_SPINE("assets/Animation/sugarmill", 1.25f, 6){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push_open");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("door_close");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
				
				if (GameSetting.isMachineNPCOn) WorkerSpine.SUGAR_WORKER.setAssetLoader(assetManager);
			}
		},

		POPCORN_SPINE("assets/Animation/popcorn", 1.15f, 7){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
				
				if (GameSetting.isMachineNPCOn) WorkerSpine.POPCORN_WORKER.setAssetLoader(assetManager);
			}
		},

		BBQ_SPINE("assets/Animation/bbq", 1.25f, 8){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push_open");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("door_close");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
				
				if (GameSetting.isMachineNPCOn) WorkerSpine.BBQ_WORKER.setAssetLoader(assetManager);
			}
		},

		PIEOVEN_SPINE("assets/Animation/pie_oven", 1.15f, 9){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push_open");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("door_close");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		/**
		 * LOOM_SPINE and JUICEPRESS_SPINE repeat FEEDMILL_SPINE's stop, push, push, working layout
		 * without the worker step.
		 */
		LOOM_SPINE("assets/Animation/loom", 1.25f, 10){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		JUICEPRESS_SPINE("assets/Animation/juicepress", 1.25f, 11){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		CAKEOVEN_SPINE("assets/Animation/cakeoven", 1.2f, 12){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                SkeletonData[] buildingSkeletonDatas;
                Animation[][] buildingSpineAtlasRegions;
                String filePath;
                int index;
                buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
                buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

                filePath = getFilePath();
                index  = getIndex();
                buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
                buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
                buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push_open");
                buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("door_close");
                buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
            }
		},

		SMELTER_SPINE("assets/Animation/smelter", 1.25f, 13){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                SkeletonData[] buildingSkeletonDatas;
                Animation[][] buildingSpineAtlasRegions;
                String filePath;
                int index;
                buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
                buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

                filePath = getFilePath();
                index  = getIndex();
                buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
                buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
                buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push_open");
                buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("door_close");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		ICECREAM_SPINE("assets/Animation/icecreamMaker", 1.25f, 14){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                SkeletonData[] buildingSkeletonDatas;
                Animation[][] buildingSpineAtlasRegions;
                String filePath;
                int index;
                buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
                buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

                filePath = getFilePath();
                index  = getIndex();
                buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
                buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
                buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
                buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
                buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		JAMMAKER_SPINE("assets/Animation/jammaker", 1.25f, 15){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                SkeletonData[] buildingSkeletonDatas;
                Animation[][] buildingSpineAtlasRegions;
                String filePath;
                int index;
                buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
                buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

                filePath = getFilePath();
                index  = getIndex();
                buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
                buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
                buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
                buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
                buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		/**
		 * Here columns 1 and 2 both hold push_open rather than push.
		 */
		JEWELER_SPINE("assets/Animation/jeweler", 1.1f, 16){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                SkeletonData[] buildingSkeletonDatas;
                Animation[][] buildingSpineAtlasRegions;
                String filePath;
                int index;
                buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
                buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

                filePath = getFilePath();
                index  = getIndex();
                buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
                buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
                buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push_open");
                buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push_open");
                buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		COFFEEKIOSK_SPINE("assets/Animation/coffeekiosk", 1.1f, 17){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                SkeletonData[] buildingSkeletonDatas;
                Animation[][] buildingSpineAtlasRegions;
                String filePath;
                int index;
                buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
                buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();
                		
                filePath = getFilePath();
                index  = getIndex();
                buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
                buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
                buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
                buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
                buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		SEWINGMACHINE_SPINE("assets/Animation/sewingMachine", 1.25f, 18){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                SkeletonData[] buildingSkeletonDatas;
                Animation[][] buildingSpineAtlasRegions;

                String filePath;
                int index;
                buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
                buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();
                		
                filePath = getFilePath();
                index  = getIndex();
                buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
                buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
                buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
                buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
                buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		/**
		 * Animal houses go through setAnimaHouseData, which fills only columns 0 and 1 with stop
		 * and push; the other six columns of the row stay null.
		 */
		DOGHOUSE_SPINE("assets/Animation/doghouse", 1.0f, 19){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setAnimaHouseData(graphicManager, assetManager);
            }
		},

		CATHOUSE_SPINE("assets/Animation/cathouse", 1.0f, 20){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setAnimaHouseData(graphicManager, assetManager);
            }
		},

		HORSEHOUSE_SPINE("assets/Animation/stable", 1.15f, 21){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setAnimaHouseData(graphicManager, assetManager);
            }
		},

		RABBITHOUSE_SPINE("assets/Animation/rabbitHouse", 1.2f, 22){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setAnimaHouseData(graphicManager, assetManager);
            }
		},

		DONKEYHOUSE_SPINE("assets/Animation/donkeyStable", 1.2f, 23){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setAnimaHouseData(graphicManager, assetManager);
            }
		},

		/**
		 * Columns 0 to 3 hold idle_old and three level idles; CHRISTMAS_LIGHT_SPINE uses the same
		 * four names.
		 */
		CENTER_SPINE("assets/Animation/center", 1.25f, 24){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle_old");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("idle_lv1");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("idle_lv2");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("idle_lv3");
			}
		},

		SILO_SPINE("assets/Animation/silo", 1.25f, 25){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();
				
				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle_old");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("idle");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
			}
		},

		/**
		 * Its file lives in the tutorial folder, yet it is still loaded lazily through
		 * getBuildingSkeletonData, and like CONSTRUCTION_SPINE it fills no animations.
		 */
		RANCH_CONSTRUCTION_SPINE("assets/tutorial/construction_chicken", 1.25f, 26){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			}
		},

		/**
		 * GIFTBOX_SPINE and SP_GIFTBOX_SPINE name the same file with the same scale but different
		 * slots, 27 and 28. Once either is loaded, the other's getter finds isLoaded true, skips
		 * queuing and reaches setData through the second null check, reading the already loaded
		 * skeleton into its own slot.
		 */
		GIFTBOX_SPINE("assets/Animation/giftBox", 1.0f, 27) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();
				
				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("box_idle");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("box_close");


			}
		},

		/**
		 * Fills two more columns than GIFTBOX_SPINE from the same skeleton: the valentine idle and
		 * close pair in columns 2 and 3.
		 */
		SP_GIFTBOX_SPINE("assets/Animation/giftBox", 1.0f, 28) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("box_idle");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("box_close");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("valentine_idle");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("valentine_close");


			}
		},

		/**
		 * Four level animations, lv1 to lv4, in columns 0 to 3.
		 */
		BEEHIVE_TREE_SPINE("assets/Animation/beehiveTree", 1.0f, 29) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("lv1");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("lv2");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("lv3");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("lv4");

			}
		},

		BEEHIVE_SPINE("assets/Animation/beehive", 1.0f, 30) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("empty");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("empty_move");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("full");

			}
		},

		/**
		 * Five columns, 0 to 4, the widest building row after HELPUSER_PHOTO's eight.
		 */
		NECTAR_SPINE("assets/Animation/nectar", 1.0f, 31) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("idle_stage2");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("push_stage2");
				buildingSpineAtlasRegions[index][4] = buildingSkeletonDatas[index].findAnimation("cut_stage2");
			}
		},

		HONEY_EXTRACTOR_SPINE("assets/Animation/honeyExtractor", 1.25f, 32) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		SOUPKITCHEN_SPINE("assets/Animation/soupKitchen", 1.15f, 33) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		CANDLEMAKER_SPINE("assets/Animation/candleMaker", 1.25f, 34) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push_open");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push_close");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		CANDYMACHINE_SPINE("assets/Animation/candyMachine", 1.25f, 35) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		SAUCEMAKER_SPINE("assets/Animation/sauceMaker", 1.25f, 36) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		/**
		 * The file lives in the environment folder, and the row has a single animation in column
		 * 0.
		 */
		NATURE_WATERSPRAY_SPINE("assets/environment/waterSpray", 1.0f, 37){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("animation");
			}
		},

		/**
		 * Reads its skeleton from the building folder, with idle and idle2 in columns 0 and 1.
		 */
		PIER_BOAT("assets/building/boat", 1.0f, 38){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
                Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("idle2");
			}
		},

		CHRISTMAS_LIGHT_SPINE("assets/Animation/christmas_light", 1.25f, 39){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle_old");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("idle_lv1");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("idle_lv2");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("idle_lv3");
			}
		},

		AD_TICKET_SPINE("assets/Animation/ad_ticket", 1.0f, 40){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
			}
		},

		/**
		 * Machines from here to HOT_DOG_STAND_SPINE share setMachineDataTypeA's idle, push, push,
		 * working layout.
		 */
		SUSHI_BAR_SPINE("assets/Animation/sushiBar", 1.25f, 41) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setMachineDataTypeA(graphicManager, assetManager);
			}
		},

		SALAD_BAR_SPINE("assets/Animation/saladBar", 1.25f, 42) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setMachineDataTypeA(graphicManager, assetManager);
			}
		},

		SANDWICH_BAR_SPINE("assets/Animation/sandwichBar", 1.0f, 43) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setMachineDataTypeA(graphicManager, assetManager);
			}
		},

		SMOOTHIE_MIXER_SPINE("assets/Animation/smoothieMixer", 1.0f, 44) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setMachineDataTypeA(graphicManager, assetManager);
			}
		},

		PASTA_MAKER_SPINE("assets/Animation/pastaMaker", 1.25f, 45) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setMachineDataTypeA(graphicManager, assetManager);
			}
		},

		HAT_MAKER_SPINE("assets/Animation/hatMaker", 1.0f, 46) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setMachineDataTypeA(graphicManager, assetManager);
			}
		},

		PASTA_KITCHEN_SPINE("assets/Animation/pastaKitchen", 1.0f, 47) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setMachineDataTypeA(graphicManager, assetManager);
			}
		},

		HOT_DOG_STAND_SPINE("assets/Animation/hotDogStand", 1.0f, 48) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setMachineDataTypeA(graphicManager, assetManager);
			}
		},

		/**
		 * Bear and deer houses reuse the two-column animal-house layout of setAnimaHouseData.
		 */
		BEARHOUSE_SPINE("assets/Animation/bearhouse", 1.2f, 49){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setAnimaHouseData(graphicManager, assetManager);
			}
		},

		DEERHOUSE_SPINE("assets/Animation/deerHouse", 1.2f, 50){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setAnimaHouseData(graphicManager, assetManager);
			}
		},

		NEWSPAPERSTAND_SPINE("assets/Animation/newspaperStand", 1.0f, 51) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle_a");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("idle_b");
			}
		},

		HELPBOARD_SPINE("assets/Animation/help_board", 1.0f, 52){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
			}
		},

		HELPLABEL_SPINE("assets/Animation/helpIndicator", 1.0f, 53){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
			}
		},

		/**
		 * Uses all eight columns: three photos and a more-photos entry, each followed by its
		 * fade-out, so shown animations sit in even columns and their fade-outs in the odd column
		 * after.
		 */
		HELPUSER_PHOTO("assets/Animation/friend_photo", 1.0f, 54){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("photo1");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("photo1_fadeout");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("photo2");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("photo2_fadeout");
				buildingSpineAtlasRegions[index][4] = buildingSkeletonDatas[index].findAnimation("photo3");
				buildingSpineAtlasRegions[index][5] = buildingSkeletonDatas[index].findAnimation("photo3_fadeout");
				buildingSpineAtlasRegions[index][6] = buildingSkeletonDatas[index].findAnimation("photo_more");
				buildingSpineAtlasRegions[index][7] = buildingSkeletonDatas[index].findAnimation("photo_more_fadeout");
			}
		},

		HELPSTOPWATCH("assets/Animation/stopwatch", 1.0f, 55){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stopwatch");
			}
		},

		TACOKITCHEN_SPINE("assets/Animation/tacoKitchen", 0.90f, 56){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		TEASTAND_SPINE("assets/Animation/teaStand", 1.0f, 57){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
			}
		},

		/**
		 * Columns 1 and 3 both hold work; column 0 is full and column 2 is lock.
		 */
		DIAMOND_MINE_SPINE("assets/Animation/diamond_mine", 1.0f, 58){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("full");
				buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("work");
				buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("lock");
				buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("work");
			}
		},

		BANANA_TREE_SPINE("assets/building/banana_tree", 1.0f, 59){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stage1_idle");
			}
		},

		/**
		 * A UI popup skeleton kept in the building arrays at slot 60, the highest BuildingSpine
		 * index, leaving rows 61 to 64 unused.
		 */
		DIA_COLLECT_POPUP("assets/uiB/diamond_mine_popup", 1.0f, 60){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] buildingSkeletonDatas;
				Animation[][] buildingSpineAtlasRegions;
				String filePath;
				int index;
				buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
				buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

				filePath = getFilePath();
				index  = getIndex();
				buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("animation");
			}
		},

		;

		private final String filePath;
		/**
		 * Passed only as the first argument of the SkeletonDataParameter built in setAssetLoader.
		 */
		private final float scale;
		private final int index;
		
		public String getFilePath() {
			return filePath;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Reads the enum's own filePath and index fields directly, the same values the getters
		 * return.
		 */
		public void setAnimaHouseData(GraphicManager graphicManager, AssetManager assetManager) {
			SkeletonData[] buildingSkeletonDatas;
			Animation[][] buildingSpineAtlasRegions;

			buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
			buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

			buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("stop");
			buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
		}

		/**
		 * Queues the atlas at the path plus ".txt" and the skeleton at the bare path, with this
		 * constant's scale in the skeleton's parameters. Nothing is read until finishLoading runs.
		 */
		public void setAssetLoader(AssetManager assetManager) {
			assetManager.load(filePath + ".txt", TextureAtlas.class);
			assetManager.load(filePath, SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(scale, "", true));
		}

		/**
		 * Shared layout for the later machines: idle, push, push and working in columns 0 to 3, so
		 * columns 1 and 2 play the same animation.
		 */
		public void setMachineDataTypeA(GraphicManager graphicManager, AssetManager assetManager) {
			SkeletonData[] buildingSkeletonDatas;
			Animation[][] buildingSpineAtlasRegions;
			String filePath;
			int index;
			buildingSkeletonDatas = graphicManager.getBuildingSkeletonDatas();
			buildingSpineAtlasRegions = graphicManager.getBuildingAnimations();

			filePath = getFilePath();
			index  = getIndex();
			buildingSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			buildingSpineAtlasRegions[index][0] = buildingSkeletonDatas[index].findAnimation("idle");
			buildingSpineAtlasRegions[index][1] = buildingSkeletonDatas[index].findAnimation("push");
			buildingSpineAtlasRegions[index][2] = buildingSkeletonDatas[index].findAnimation("push");
			buildingSpineAtlasRegions[index][3] = buildingSkeletonDatas[index].findAnimation("working");
		}

		/**
		 * The second argument is stored as scale; index must be below 65, the row count of the
		 * building arrays.
		 */
		BuildingSpine(String filePath, float buildingSpineRatio, int index) {
			this.filePath = filePath;
			this.scale = buildingSpineRatio;
			this.index = index;
		}
		
		/**
		 * Each constant supplies its own mapping from animation names to columns; there is no
		 * shared default.
		 */
		public abstract void setData(GraphicManager graphicManager, AssetManager assetManager);
	}

	/**
	 * Describes each animated character: Spine path, loader scale and row in charSkeletonData and
	 * charAnimation, which has 16 columns. Column meanings differ by family: farm animals fill 14,
	 * people up to 5, pets 7 to 10, and the bee all 16. The four talk constants read only a
	 * skeleton.
	 */
	public enum CharSpine {
		// farm
		CHARACTER_CHICKEN("assets/character/ranch-chicken", 0.36f, 0) {
			// Fills 14 columns, repeating names where the chicken has fewer animations than
			// columns: eat in 3 and 4, finish_A in 5, 7 and 9, finish_B in 6 and 8, starve_A in 11
			// to 13. Columns 14 and 15 stay null.
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				charAnis[index][0] = charSkeletonDatas[index].findAnimation("walk");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("stand_A");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("stand_B");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("eat");
				charAnis[index][4] = charSkeletonDatas[index].findAnimation("eat");
				charAnis[index][5] = charSkeletonDatas[index].findAnimation("finish_A");
				charAnis[index][6] = charSkeletonDatas[index].findAnimation("finish_B");
				charAnis[index][7] = charSkeletonDatas[index].findAnimation("finish_A");
				charAnis[index][8] = charSkeletonDatas[index].findAnimation("finish_B");
				charAnis[index][9] = charSkeletonDatas[index].findAnimation("finish_A");
				charAnis[index][10] = charSkeletonDatas[index].findAnimation("harvest");
				charAnis[index][11] = charSkeletonDatas[index].findAnimation("starve_A");
				charAnis[index][12] = charSkeletonDatas[index].findAnimation("starve_A");
				charAnis[index][13] = charSkeletonDatas[index].findAnimation("starve_A");

			}
		},

		/**
		 * Same 14-column pattern as the chicken, except column 2 holds eat instead of stand_B.
		 */
		CHARACTER_MILKCOW("assets/character/ranch-cow", 1.0f, 1) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				charAnis[index][0] = charSkeletonDatas[index].findAnimation("walk");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("stand_A");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("eat");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("eat");
				charAnis[index][4] = charSkeletonDatas[index].findAnimation("eat");
				charAnis[index][5] = charSkeletonDatas[index].findAnimation("finish_A");
				charAnis[index][6] = charSkeletonDatas[index].findAnimation("finish_B");
				charAnis[index][7] = charSkeletonDatas[index].findAnimation("finish_A");
				charAnis[index][8] = charSkeletonDatas[index].findAnimation("finish_B");
				charAnis[index][9] = charSkeletonDatas[index].findAnimation("finish_A");
				charAnis[index][10] = charSkeletonDatas[index].findAnimation("harvest");
				charAnis[index][11] = charSkeletonDatas[index].findAnimation("starve_A");
				charAnis[index][12] = charSkeletonDatas[index].findAnimation("starve_A");
				charAnis[index][13] = charSkeletonDatas[index].findAnimation("starve_A");
			}
		},

		/**
		 * The pig fills the same 14 columns with its own names; ready_wait covers columns 5 to 9
		 * and hungry_look2 columns 12 and 13.
		 */
		CHARACTER_PIG("assets/character/ranch-pig", 0.7f, 2) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				charAnis[index][0] = charSkeletonDatas[index].findAnimation("production_RUN");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("production_look");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("production_eat");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("production_eat");
				charAnis[index][4] = charSkeletonDatas[index].findAnimation("production_eat");
				charAnis[index][5] = charSkeletonDatas[index].findAnimation("ready_wait");
				charAnis[index][6] = charSkeletonDatas[index].findAnimation("ready_wait");
				charAnis[index][7] = charSkeletonDatas[index].findAnimation("ready_wait");
				charAnis[index][8] = charSkeletonDatas[index].findAnimation("ready_wait");
				charAnis[index][9] = charSkeletonDatas[index].findAnimation("ready_wait");
				charAnis[index][10] = charSkeletonDatas[index].findAnimation("ready_to_hungry");
				charAnis[index][11] = charSkeletonDatas[index].findAnimation("hungry_look");
				charAnis[index][12] = charSkeletonDatas[index].findAnimation("hungry_look2");
				charAnis[index][13] = charSkeletonDatas[index].findAnimation("hungry_look2");

			}
		},

		/**
		 * The sheep has a distinct animation in each of its 14 columns.
		 */
		CHARACTER_SHEEP("assets/character/ranch-sheep", 0.75f, 3) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				charAnis[index][0] = charSkeletonDatas[index].findAnimation("production_walk");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("production_look");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("production_look2");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("production_wait_a");
				charAnis[index][4] = charSkeletonDatas[index].findAnimation("production_jump");
				charAnis[index][5] = charSkeletonDatas[index].findAnimation("ready_look");
				charAnis[index][6] = charSkeletonDatas[index].findAnimation("ready-look2");
				charAnis[index][7] = charSkeletonDatas[index].findAnimation("ready_music");
				charAnis[index][8] = charSkeletonDatas[index].findAnimation("ready_music2");
				charAnis[index][9] = charSkeletonDatas[index].findAnimation("ready_music2_eye_close");
				charAnis[index][10] = charSkeletonDatas[index].findAnimation("ready_to_hungry");
				charAnis[index][11] = charSkeletonDatas[index].findAnimation("hungry_wait");
				charAnis[index][12] = charSkeletonDatas[index].findAnimation("hungry_wait2");
				charAnis[index][13] = charSkeletonDatas[index].findAnimation("hungry_wait_eye_close");

			}
		},

		/**
		 * Goat names start with a capital letter; findAnimation matches names exactly, so case
		 * must agree with the skeleton file. Ready fills columns 5 to 9 and Hungry 11 to 13.
		 */
		CHARACTER_GOAT("assets/character/ranch-goat", 0.65f, 4) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				charAnis[index][0] = charSkeletonDatas[index].findAnimation("Production_walk");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("Production_eat");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("Production_eat_look");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("Production_eat_close_eye");
				charAnis[index][4] = charSkeletonDatas[index].findAnimation("Production_sleep");
				charAnis[index][5] = charSkeletonDatas[index].findAnimation("Ready");
				charAnis[index][6] = charSkeletonDatas[index].findAnimation("Ready");
				charAnis[index][7] = charSkeletonDatas[index].findAnimation("Ready");
				charAnis[index][8] = charSkeletonDatas[index].findAnimation("Ready");
				charAnis[index][9] = charSkeletonDatas[index].findAnimation("Ready");
				charAnis[index][10] = charSkeletonDatas[index].findAnimation("Ready_to_hungry");
				charAnis[index][11] = charSkeletonDatas[index].findAnimation("Hungry");
				charAnis[index][12] = charSkeletonDatas[index].findAnimation("Hungry");
				charAnis[index][13] = charSkeletonDatas[index].findAnimation("Hungry");

			}
		},

		// people
		CHARACTER_JIMMY("assets/character/npc-jimmy", 0.68f, 5) {
			// Each person has its own column meanings: column 1 is stick for JIMMY, idle for PENNY
			// and RANDY, and idle2 for DOROTHY, so a column index means nothing without knowing
			// which person it belongs to.
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				charAnis[index][0] = charSkeletonDatas[index].findAnimation("walk");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("stick");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("jump");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("wave2");
				charAnis[index][4] = charSkeletonDatas[index].findAnimation("lie");

			}
		},

		CHARACTER_PENNY("assets/character/npc-penny", 0.68f, 6) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				charAnis[index][0] = charSkeletonDatas[index].findAnimation("walk");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("idle");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("wave");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("flower");

			}
		},

		CHARACTER_RANDY("assets/character/npc-randy", 0.68f, 7) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				charAnis[index][0] = charSkeletonDatas[index].findAnimation("walk");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("idle");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("wave");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("windup");

			}
		},

		CHARACTER_DOROTHY("assets/character/npc-dorothy", 0.68f, 8) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				charAnis[index][0] = charSkeletonDatas[index].findAnimation("walk2");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("idle2");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("wave");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("idle1");
				charAnis[index][4] = charSkeletonDatas[index].findAnimation("tired");

			}
		},

		/**
		 * The scarecrow has five distinct animations; CHARACTER_SCARECROW_SCALED at 37 fills the
		 * same names from a separate file.
		 */
		CHARACTER_SCARECROW("assets/Animation/scarecrow", 0.85f, 9) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				charAnis[index][0] = charSkeletonDatas[index].findAnimation("small_talk");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("small_jump");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("start");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("talk_eye_close");
				charAnis[index][4] = charSkeletonDatas[index].findAnimation("jump_out");
			}
		},

		/**
		 * Pets delegate to shared helpers keyed on this constant's filePath and index: dogs to
		 * setDogData, cats to setCatData, horses to setHorseData, rabbits to setRabbitData and
		 * donkeys to setDonkeyData.
		 */
		CHARACTER_RETRIEVER("assets/Animation/dogOne", 1.08f, 10) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDogData(graphicManager, assetManager);
			}
		},

		CHARACTER_PINSCHER("assets/Animation/dogTwo", 1.08f, 11) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDogData(graphicManager, assetManager);
			}
		},

		CHARACTER_TABBYCAT("assets/Animation/catOne", 1.08f, 12) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setCatData(graphicManager, assetManager);
			}
		},

		CHARACTER_BAYHORSE("assets/Animation/horseOne", 1.08f, 13) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setHorseData(graphicManager, assetManager);
			}
		},

		CHARACTER_CALICOCAT("assets/Animation/catTwo", 1.08f, 14) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setCatData(graphicManager, assetManager);
			}
		},

		CHARACTER_HOUND("assets/Animation/dogThree", 1.08f, 15) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDogData(graphicManager, assetManager);
			}
		},

		CHARACTER_TUXEDOCAT("assets/Animation/catThree", 1.08f, 16) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setCatData(graphicManager, assetManager);
			}
		},

		CHARACTER_PALOMINO("assets/Animation/horseTwo", 1.08f, 17) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setHorseData(graphicManager, assetManager);
			}
		},

		CHARACTER_PINTOHORSE("assets/Animation/horseThree", 1.08f, 18) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setHorseData(graphicManager, assetManager);
			}
		},

		CHARACTER_ANDALUSIAN("assets/Animation/horseFour", 1.08f, 19) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setHorseData(graphicManager, assetManager);
			}
		},

		CHARACTER_BROWNBUNNY("assets/Animation/rabbitOne", 1f, 20) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setRabbitData(graphicManager, assetManager);
			}
		},

		CHARACTER_PROVENCEDONKEY("assets/Animation/donkeyOne", 1.08f, 21) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDonkeyData(graphicManager, assetManager);
			}
		},

		CHARACTER_ANATOLIANDONKEY("assets/Animation/donkeyTwo", 1.08f, 22) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDonkeyData(graphicManager, assetManager);
			}
		},

		CHARACTER_ANDALUSIANDONKEY("assets/Animation/donkeyThree", 1.08f, 23) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDonkeyData(graphicManager, assetManager);
			}
		},

		CHARACTER_FLUFFYBUNNY("assets/Animation/rabbitTwo", 1f, 24) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setRabbitData(graphicManager, assetManager);

			}
		},

		/**
		 * The postman uses five columns, with both walk and walk2 and an animation named empty in
		 * column 4.
		 */
		CHARACTER_POSTMAN("assets/character/postman", 1.105f, 25){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				charAnis[index][0] = charSkeletonDatas[index].findAnimation("walk");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("walk2");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("searching");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("letter");
				charAnis[index][4] = charSkeletonDatas[index].findAnimation("empty");

			}
		},

		/**
		 * Talk constants read only the skeleton, with larger scales (2.75 to 4) than the other
		 * characters, and their animation rows stay null.
		 */
		CHARACTER_JIMMY_TALK("assets/character/npc-jimmy-talk", 3f, 26) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			}
		},

		CHARACTER_PENNY_TALK("assets/character/npc-penny-talk", 4f, 27) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			}
		},

		CHARACTER_RANDY_TALK("assets/character/npc-randy-talk", 2.75f, 28) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			}
		},

		CHARACTER_DOROTHY_TALK("assets/character/npc-dorothy-talk", 4f, 29) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			}
		},

		/**
		 * The bee is the only character that fills all 16 columns of charAnimation.
		 */
		CHARACTER_BEE("assets/character/bee", 1.25f, 30) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);

				charAnis[index][0] = charSkeletonDatas[index].findAnimation("tree_idle1");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("tree_idle2");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("tree_full_idle1");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("tree_full_idle2");
				charAnis[index][4] = charSkeletonDatas[index].findAnimation("tree_full_idle3");
				charAnis[index][5] = charSkeletonDatas[index].findAnimation("fly_up_empty");
				charAnis[index][6] = charSkeletonDatas[index].findAnimation("fly_up_full");
				charAnis[index][7] = charSkeletonDatas[index].findAnimation("fly_empty");
				charAnis[index][8] = charSkeletonDatas[index].findAnimation("fly_full");
				charAnis[index][9] = charSkeletonDatas[index].findAnimation("flower_work1");
				charAnis[index][10] = charSkeletonDatas[index].findAnimation("flower_work2");
				charAnis[index][11] = charSkeletonDatas[index].findAnimation("flower_work3");
				charAnis[index][12] = charSkeletonDatas[index].findAnimation("flower_work4");
				charAnis[index][13] = charSkeletonDatas[index].findAnimation("fly_dive_empty");
				charAnis[index][14] = charSkeletonDatas[index].findAnimation("fly_dive_full1");
				charAnis[index][15] = charSkeletonDatas[index].findAnimation("fly_dive_full2");
			}


		},

		/**
		 * Bears share setDataForBear (10 columns) and the first two deers setDataForDeer (9);
		 * CHARACTER_DEERONE_SPINE differs from CHARACTER_DEERTWO_SPINE only in its 0.95 scale and
		 * file.
		 */
		CHARACTER_BEARONE_SPINE("assets/Animation/bearOne", 1f, 31){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataForBear(graphicManager, assetManager);
            }
		},

		CHARACTER_BEARTWO_SPINE("assets/Animation/bearTwo", 1f, 32){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataForBear(graphicManager, assetManager);
            }
		},

		CHARACTER_DEERONE_SPINE("assets/Animation/deerOne", 0.95f, 33){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataForDeer(graphicManager, assetManager);
            }
		},

		CHARACTER_DEERTWO_SPINE("assets/Animation/deerTwo", 1f, 34){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataForDeer(graphicManager, assetManager);
            }
		},

		CHARACTER_BEARTHEE_SPINE("assets/Animation/bearThree", 1f, 35){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataForBear(graphicManager, assetManager);
            }
		},

		/**
		 * The third deer uses setDataForDeerSpeical, which puts idle_4 in both columns 3 and 4.
		 */
		CHARACTER_DEERTHREE_SPINE("assets/Animation/deerThree", 1f, 36){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataForDeerSpeical(graphicManager, assetManager);
            }
		},

		CHARACTER_SCARECROW_SCALED("assets/Animation/scarecrow_scaled", 0.85f, 37) {
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				SkeletonData[] charSkeletonDatas;
				Animation[][] charAnis;
				String filePath;
				int index;
				charSkeletonDatas = graphicManager.getCharSkeletonDatas();
				charAnis = graphicManager.getCharAnimations();

				filePath = getFilePath();
				index  = getIndex();
				charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
				charAnis[index][0] = charSkeletonDatas[index].findAnimation("small_talk");
				charAnis[index][1] = charSkeletonDatas[index].findAnimation("small_jump");
				charAnis[index][2] = charSkeletonDatas[index].findAnimation("start");
				charAnis[index][3] = charSkeletonDatas[index].findAnimation("talk_eye_close");
				charAnis[index][4] = charSkeletonDatas[index].findAnimation("jump_out");
			}
		},

		/**
		 * A fifth horse at index 38, using the shared horse layout.
		 */
		CHARACTER_HORSEFIVE_SPINE("assets/Animation/horseFive", 1.08f, 38){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setHorseData(graphicManager, assetManager);
            }
		},

		CHARACTER_RABBITTHREE_SPINE("assets/Animation/rabbitThree", 1f, 39){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setRabbitData(graphicManager, assetManager);
            }
		},

		;

		private final String filePath;
		private final float scale;
		private final int index;

		public String getFilePath() {
			return filePath;
		}
		public int getIndex() {
			return index;
		}

		/**
		 * Queues the atlas at the path plus ".txt" and the skeleton with this constant's scale;
		 * the lazy getters run finishLoading before setData reads them.
		 */
		public void setAssetLoader(AssetManager assetManager) {
			assetManager.load(filePath + ".txt", TextureAtlas.class);
			assetManager.load(filePath, SkeletonData.class,
					new SkeletonDataLoader.SkeletonDataParameter(scale, "", true));
		}

		/**
		 * Cat layout of 7 columns: three idles, then walk, run, sleep and eat in columns 3 to 6.
		 */
		public void setCatData(GraphicManager graphicManager, AssetManager assetManager) {
			SkeletonData[] charSkeletonDatas;
			Animation[][] charAnis;

			charSkeletonDatas = graphicManager.getCharSkeletonDatas();
			charAnis = graphicManager.getCharAnimations();

			charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			charAnis[index][0] = charSkeletonDatas[index].findAnimation("Idle1");
			charAnis[index][1] = charSkeletonDatas[index].findAnimation("Idle2");
			charAnis[index][2] = charSkeletonDatas[index].findAnimation("Idle3");
			charAnis[index][3] = charSkeletonDatas[index].findAnimation("Walk");
			charAnis[index][4] = charSkeletonDatas[index].findAnimation("Run");
			charAnis[index][5] = charSkeletonDatas[index].findAnimation("Sleep");
			charAnis[index][6] = charSkeletonDatas[index].findAnimation("Eat");

		}

		/**
		 * Bear layout of 10 columns: five idles, two walks, then run, eat and sleep.
		 */
		public void setDataForBear(GraphicManager graphicManager, AssetManager assetManager) {
			SkeletonData[] charSkeletonDatas;
			Animation[][] charAnis;

			charSkeletonDatas = graphicManager.getCharSkeletonDatas();
			charAnis = graphicManager.getCharAnimations();

			charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			charAnis[index][0] = charSkeletonDatas[index].findAnimation("idle");
			charAnis[index][1] = charSkeletonDatas[index].findAnimation("idle2");
			charAnis[index][2] = charSkeletonDatas[index].findAnimation("idle3");
			charAnis[index][3] = charSkeletonDatas[index].findAnimation("idle4");
			charAnis[index][4] = charSkeletonDatas[index].findAnimation("idle5");
			charAnis[index][5] = charSkeletonDatas[index].findAnimation("walk");
			charAnis[index][6] = charSkeletonDatas[index].findAnimation("walk2");
			charAnis[index][7] = charSkeletonDatas[index].findAnimation("run");
			charAnis[index][8] = charSkeletonDatas[index].findAnimation("eat");
			charAnis[index][9] = charSkeletonDatas[index].findAnimation("sleep");


		}

		/**
		 * Deer layout of 9 columns: five idles, then walk, run, eat and sleep.
		 */
		public void setDataForDeer(GraphicManager graphicManager, AssetManager assetManager) {
			SkeletonData[] charSkeletonDatas;
			Animation[][] charAnis;

			charSkeletonDatas = graphicManager.getCharSkeletonDatas();
			charAnis = graphicManager.getCharAnimations();

			charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			charAnis[index][0] = charSkeletonDatas[index].findAnimation("idle_1");
			charAnis[index][1] = charSkeletonDatas[index].findAnimation("idle_2");
			charAnis[index][2] = charSkeletonDatas[index].findAnimation("idle_3");
			charAnis[index][3] = charSkeletonDatas[index].findAnimation("idle_4");
			charAnis[index][4] = charSkeletonDatas[index].findAnimation("idle_5");
			charAnis[index][5] = charSkeletonDatas[index].findAnimation("walk");
			charAnis[index][6] = charSkeletonDatas[index].findAnimation("run");
			charAnis[index][7] = charSkeletonDatas[index].findAnimation("eat");
			charAnis[index][8] = charSkeletonDatas[index].findAnimation("sleep");

		}

		/**
		 * Same 9 columns as setDataForDeer, except column 4 repeats idle_4 rather than reading
		 * idle_5.
		 */
		public void setDataForDeerSpeical(GraphicManager graphicManager, AssetManager assetManager) {
			SkeletonData[] charSkeletonDatas;
			Animation[][] charAnis;

			charSkeletonDatas = graphicManager.getCharSkeletonDatas();
			charAnis = graphicManager.getCharAnimations();

			charSkeletonDatas[index] = assetManager.get(getFilePath(), SkeletonData.class);
			charAnis[index][0] = charSkeletonDatas[index].findAnimation("idle_1");
			charAnis[index][1] = charSkeletonDatas[index].findAnimation("idle_2");
			charAnis[index][2] = charSkeletonDatas[index].findAnimation("idle_3");
			charAnis[index][3] = charSkeletonDatas[index].findAnimation("idle_4");
			charAnis[index][4] = charSkeletonDatas[index].findAnimation("idle_4");
			charAnis[index][5] = charSkeletonDatas[index].findAnimation("walk");
			charAnis[index][6] = charSkeletonDatas[index].findAnimation("run");
			charAnis[index][7] = charSkeletonDatas[index].findAnimation("eat");
			charAnis[index][8] = charSkeletonDatas[index].findAnimation("sleep");

		}

		/**
		 * Dog layout of 9 columns, starting at Idle2 and ending with Sleep and Eat in columns 7
		 * and 8.
		 */
		public void setDogData(GraphicManager graphicManager, AssetManager assetManager) {
			SkeletonData[] charSkeletonDatas;
			Animation[][] charAnis;
			charSkeletonDatas = graphicManager.getCharSkeletonDatas();
			charAnis = graphicManager.getCharAnimations();
			charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			charAnis[index][0] = charSkeletonDatas[index].findAnimation("Idle2");
			charAnis[index][1] = charSkeletonDatas[index].findAnimation("Idle3");
			charAnis[index][2] = charSkeletonDatas[index].findAnimation("Idle4");
			charAnis[index][3] = charSkeletonDatas[index].findAnimation("Idle5");
			charAnis[index][4] = charSkeletonDatas[index].findAnimation("Walk");
			charAnis[index][5] = charSkeletonDatas[index].findAnimation("Walk2");
			charAnis[index][6] = charSkeletonDatas[index].findAnimation("Run");
			charAnis[index][7] = charSkeletonDatas[index].findAnimation("Sleep");
			charAnis[index][8] = charSkeletonDatas[index].findAnimation("Eat");
		}

		/**
		 * Donkey layout of 10 columns: five idles that skip Big_Idle_3, then walk, run, sleep and
		 * eat in columns 6 to 9.
		 */
		public void setDonkeyData(GraphicManager graphicManager, AssetManager assetManager) {
			SkeletonData[] charSkeletonDatas;
			Animation[][] charAnis;
			charSkeletonDatas = graphicManager.getCharSkeletonDatas();
			charAnis = graphicManager.getCharAnimations();
			charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			charAnis[index][0] = charSkeletonDatas[index].findAnimation("Big_Idle_1");
			charAnis[index][1] = charSkeletonDatas[index].findAnimation("Big_Idle_2");
			charAnis[index][2] = charSkeletonDatas[index].findAnimation("Big_Idle_4");
			charAnis[index][3] = charSkeletonDatas[index].findAnimation("Big_Idle_5");
			charAnis[index][4] = charSkeletonDatas[index].findAnimation("Big_Idle_6");
			charAnis[index][5] = charSkeletonDatas[index].findAnimation("Big_Idle_7");
			charAnis[index][6] = charSkeletonDatas[index].findAnimation("Big_Walk");
			charAnis[index][7] = charSkeletonDatas[index].findAnimation("Big_Run");
			charAnis[index][8] = charSkeletonDatas[index].findAnimation("Big_Sleep");
			charAnis[index][9] = charSkeletonDatas[index].findAnimation("Big_Eat");
		}

		/**
		 * Horse layout of 10 columns: four idles, two caress animations, then walk, run, sleep and
		 * eat in columns 6 to 9.
		 */
		public void setHorseData(GraphicManager graphicManager, AssetManager assetManager) {
			SkeletonData[] charSkeletonDatas;
			Animation[][] charAnis;

			charSkeletonDatas = graphicManager.getCharSkeletonDatas();
			charAnis = graphicManager.getCharAnimations();

			charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			charAnis[index][0] = charSkeletonDatas[index].findAnimation("Big_Idle_1");
			charAnis[index][1] = charSkeletonDatas[index].findAnimation("Big_Idle_2");
			charAnis[index][2] = charSkeletonDatas[index].findAnimation("Big_Idle_3");
			charAnis[index][3] = charSkeletonDatas[index].findAnimation("Big_Idle_4");
			charAnis[index][4] = charSkeletonDatas[index].findAnimation("Big_Caress");
			charAnis[index][5] = charSkeletonDatas[index].findAnimation("Big_Caress_2");
			charAnis[index][6] = charSkeletonDatas[index].findAnimation("Big_Walk");
			charAnis[index][7] = charSkeletonDatas[index].findAnimation("Big_Run");
			charAnis[index][8] = charSkeletonDatas[index].findAnimation("Big_Sleep");
			charAnis[index][9] = charSkeletonDatas[index].findAnimation("Big_Eat");
		}

		/**
		 * Rabbit layout of 10 columns: Big_Idle_4 fills both columns 3 and 4, and column 5 is
		 * Big_Hungry_Lie.
		 */
		public void setRabbitData(GraphicManager graphicManager, AssetManager assetManager) {
			SkeletonData[] charSkeletonDatas;
			Animation[][] charAnis;

			charSkeletonDatas = graphicManager.getCharSkeletonDatas();
			charAnis = graphicManager.getCharAnimations();

			charSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			charAnis[index][0] = charSkeletonDatas[index].findAnimation("Big_Idle_1");
			charAnis[index][1] = charSkeletonDatas[index].findAnimation("Big_Idle_2");
			charAnis[index][2] = charSkeletonDatas[index].findAnimation("Big_Idle_3");
			charAnis[index][3] = charSkeletonDatas[index].findAnimation("Big_Idle_4");
			charAnis[index][4] = charSkeletonDatas[index].findAnimation("Big_Idle_4");
			charAnis[index][5] = charSkeletonDatas[index].findAnimation("Big_Hungry_Lie");
			charAnis[index][6] = charSkeletonDatas[index].findAnimation("Big_Walk");
			charAnis[index][7] = charSkeletonDatas[index].findAnimation("Big_Run");
			charAnis[index][8] = charSkeletonDatas[index].findAnimation("Big_Sleep");
			charAnis[index][9] = charSkeletonDatas[index].findAnimation("Big_Eat");
		}

		/**
		 * index must be below 45, the row count of the character arrays.
		 */
		CharSpine(String filePath, float scale, int index) {
			this.filePath = filePath;
			this.scale = scale;
			this.index = index;
		}

		public abstract void setData(GraphicManager graphicManager, AssetManager assetManager);

	}

	/**
	 * Describes each animated decoration: Spine path, loader scale and row in the decorator
	 * arrays. Most constants call setDataWithAniName with an idle-like name for column 0 and an
	 * interaction name, push or click, for column 1. DE_V_WAGON and DE_DUCK_POOL also load
	 * particle effects and build pools.
	 */
	public enum DecorationSpine {

		/**
		 * Column 0 is swing rather than idle.
		 */
		DE_SWING_SPINE("assets/Animation/gardernswing", 1.25f, 0){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager,assetManager,"swing","click");
            }
		},

		DE_POOL_SPINE("assets/Animation/pool", 1.25f, 1){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","click");
            }
		},

		DE_BRIDGE_SPINE("assets/Animation/bridge", 1.25f, 2){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","click");
            }
		},

		DE_WATERFALL_SPINE("assets/Animation/waterfall", 1.25f, 3){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_FOUNTAIN_SPINE("assets/Animation/fountain", 1.25f, 4){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","click");
            }
		},

		DE_CAMPFIRE_SPINE("assets/Animation/campfire", 1.25f, 5){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","click");
            }
		},

		DE_GOLDCAT_SPINE("assets/Animation/goldCat", 1.25f, 6){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_GOLDCHICKEN_SPINE("assets/Animation/goldChicken", 1.25f, 7){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_GOLDPIG_SPINE("assets/Animation/goldPig", 1.25f, 8){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_GOLDSHEEP_SPINE("assets/Animation/goldSheep", 1.25f, 9){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_PUMPKINTREE_SPINE("assets/Animation/pumpkin_tree", 1.25f, 10){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_STATUEBOY_SPINE("assets/Animation/statue_boy", 1.25f, 11){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_CAROUSEL_SPINE("assets/Animation/carousel", 1.25f, 12){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_DEER_SPINE("assets/Animation/deer", 1.1f, 13){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_BALLOON_SPINE("assets/Animation/balloon", 1.0f, 14){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_BIRDBATH_SPINE("assets/Animation/birdBath", 1.0f, 15){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","click");
            }
		},

		DE_WATERSLIDE_SPINE("assets/Animation/waterSlide", 1.25f, 16){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_SECRETCOFFIN_SPINE("assets/Animation/secret_coffin", 1.25f, 17){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","click");
            }
		},

		/**
		 * Both columns hold the same animation, and the file sits in the decoration folder rather
		 * than Animation.
		 */
		DE_CMAX_FENCE_LIGHT("assets/decoration/dec_chris_li_fence", 1.0f, 18){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"animation","animation");
            }
		},
		DE_SNOWBALL("assets/Animation/snowball", 1.0f, 19){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_SNOWGLOBE("assets/Animation/snowglobe", 1.25f, 20){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_HEART_POOL_SPINE("assets/Animation/v_heart_pool", 1.0f, 21){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_PEARLOFSEA_SPINE("assets/Animation/pearlOfSea", 1.0f, 22){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_BAMBOO_FOUNTAIN_SPINE("assets/Animation/bambooFountain", 1.0f, 23){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","click");
            }
		},

		DE_CELLO_SPINE("assets/Animation/cello", 1.0f, 24){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_FLAG_SPINE("assets/Animation/flag", 1.2f, 25){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_GUITAR_SPINE("assets/Animation/guitar", 1.0f, 26){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_PIANO_SPINE("assets/Animation/piano", 1.0f, 27){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_ROCKEXHIBIT_SPINE("assets/Animation/rockExhibit", 1.0f, 28){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","click");
            }
		},

		DE_SAXOPHONE_SPINE("assets/Animation/saxophone", 1.0f, 29){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_GARDEN_TROCH("assets/Animation/gardenTorch", 1.0f, 30){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","click");
            }
		},

		DE_BATHOUSE("assets/Animation/batHouse", 1.07f, 31){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_PUMKIN_LIGHT("assets/Animation/pumkinLight", 1.0f, 32){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_CHRISTMAS_TRAIN("assets/Animation/christmas_train", 1.0f, 33){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		DE_CHRISTMAS_CANDYHOUSE("assets/Animation/candyhouse", 1.0f, 34){
            @Override
            public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
            }
		},

		/**
		 * Also queues a particle atlas and an effect whose ParticleEffectParameter names that
		 * atlas, so one finishLoading brings in skeleton, atlas and effect together before setData
		 * reads them.
		 */
		DE_V_WAGON("assets/Animation/valentine_wagon", 1.0f, 35){
			@Override
			public void setAssetLoader(AssetManager assetManager) {
				assetManager.load(filePath + ".txt", TextureAtlas.class);
				assetManager.load(filePath, SkeletonData.class,
						new SkeletonDataLoader.SkeletonDataParameter(scale, "", true));

				// for effect
                assetManager.load("assets/particle/valentine_wagon_effect" + ".txt", TextureAtlas.class);
                assetManager.load("assets/particle/valentine_wagon_effect", ParticleEffect.class,
                        new ParticleEffectLoader.ParticleEffectParameter("assets/particle/valentine_wagon_effect"  + ".txt"));
			}
			// Builds a new pool on each call and stores it at V_WAGON_EFFECT, replacing any
			// earlier pool; effects already obtained from the old pool are freed back to that old
			// pool.
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
                setDataWithAniName(graphicManager, assetManager,"idle","push");
				ParticleEffect pe = assetManager.get("assets/particle/valentine_wagon_effect", ParticleEffect.class);
				graphicManager.getParticleEffectPools()[V_WAGON_EFFECT] = new ParticleEffectPool(pe, 2, 2);
			}
		},
		DE_V_TABLE("assets/Animation/vtable", 1.0f, 36){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_100M_FOUNTAIN("assets/Animation/golden_animal_fountain", 1.0f, 37){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},
		DE_100M_GOLDENTREE("assets/Animation/goldentree", 1.0f, 38){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},
		/**
		 * Queues one shared bubble atlas and two effects that both name it; setData turns each
		 * effect into its own pool.
		 */
		DE_DUCK_POOL("assets/Animation/duck_pool", 1.0f, 39){
			@Override
			public void setAssetLoader(AssetManager assetManager) {
				assetManager.load(filePath + ".txt", TextureAtlas.class);
				assetManager.load(filePath, SkeletonData.class,
						new SkeletonDataLoader.SkeletonDataParameter(scale, "", true));

				// for effect
				assetManager.load("assets/particle/bubble_fx.txt", TextureAtlas.class);
				assetManager.load("assets/particle/bubble_idle", ParticleEffect.class,
						new ParticleEffectLoader.ParticleEffectParameter("assets/particle/bubble_fx" + ".txt"));
				assetManager.load("assets/particle/bubble_push", ParticleEffect.class,
						new ParticleEffectLoader.ParticleEffectParameter("assets/particle/bubble_fx" + ".txt"));
			}
			// Builds the BUBBLE_IDLE and BUBBLE_PUSH pools afresh on each call, the same way
			// DE_V_WAGON does.
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
				ParticleEffect pe = assetManager.get("assets/particle/bubble_idle", ParticleEffect.class);
				graphicManager.getParticleEffectPools()[BUBBLE_IDLE] = new ParticleEffectPool(pe, 2, 2);
				pe = assetManager.get("assets/particle/bubble_push", ParticleEffect.class);
				graphicManager.getParticleEffectPools()[BUBBLE_PUSH] = new ParticleEffectPool(pe, 2, 2);
			}
		},

		/**
		 * Column 0 is idle_a rather than idle.
		 */
		DE_FLOWER_TOWER("assets/Animation/summer_flower", 1.0f, 40){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle_a","push");
			}
		},

		DE_HW_PIANO("assets/Animation/halloween_piano", 1.0f, 41){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_HW_SKELETON("assets/Animation/halloween_skeleton", 1.0f, 42){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_C_RED_TREE("assets/Animation/christmas_tree_red", 1.0f, 43){
		@Override
		public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
		}
		},

		DE_C_HOT_AIR_BALLOON("assets/Animation/christmas_hot_air_balloon", 1.0f, 44){
		@Override
		public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
		}
		},

		DE_C_REINDEER("assets/Animation/christmas_deer", 1.0f, 45){
		@Override
		public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
		}
		},

		DE_V_LOVE_LADDER("assets/Animation/love_ladder", 1.0f, 46){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","click");
			}
		},

		DE_V_BIRDHOUSE("assets/Animation/birdhouse", 1.0f, 47){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_E_CHOCOLATE_BUNNY("assets/Animation/Chocolate_Bunny", 1.0f, 48){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_E_EASTER_TREE("assets/Animation/easter_tree", 1.0f, 49){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_S_SURFING_CHICKEN("assets/Animation/summer_chicken", 1.0f, 50){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_S_CANOE_PIG("assets/Animation/summer_pig", 1.0f, 51){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_H_MR_PLANT("assets/Animation/mr_plant", 1.0f, 52){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_H_SPOOKY_PLANT("assets/Animation/spooky_plant", 1.0f, 53){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_H_CANVAS_TENT("assets/Animation/canvas_tent", 1.0f, 54){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_H_CAMPFIRE_KETTLE("assets/Animation/Campfire_Kettle", 1.0f, 55){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_C_IGLOO("assets/Animation/igloo", 1.0f, 56){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_C_SNOW_VILLAGES("assets/Animation/snowlover", 1.0f, 57){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_V_PLACARD("assets/Animation/wooden_placard", 1.0f, 58){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_V_HEARD_GATE("assets/Animation/heart_gate", 1.0f, 59){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_E_EGGS("assets/Animation/easter_egg", 1.0f, 60){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_E_BIG_TREE("assets/Animation/BigEasterTree", 1.0f, 61){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_S_COOLER("assets/Animation/LF_cooler", 1.0f, 62){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_S_PINWHEELS("assets/Animation/pinwheels", 1.0f, 63){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_H_WITCH_CAT("assets/Animation/witch_cat", 1.0f, 64){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_H_PUMPKIN_CAR("assets/Animation/pumpkin_car", 1.0f, 65){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_C_GINGERBREAD_MAN("assets/Animation/gingerbread_man", 1.0f, 66){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_C_FESTIVE_SWING("assets/Animation/FestiveSwing", 1.0f, 67){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","click");
			}
		},

		DE_COLUMN_POT("assets/Animation/Column_Pot", 1.0f, 68){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","click");
			}
		},

		DE_ROCKING_HORSE("assets/Animation/rocking_horse", 1.0f, 69){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_MAPLE_BONSAI("assets/Animation/Maple_Bonsai", 1.0f, 70){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","click");
			}
		},

		DE_PINE_BONSAI("assets/Animation/Pine_Bonsai", 1.0f, 71){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","click");
			}
		},

		DE_AXE_STUMP("assets/Animation/Axe_stump", 1.0f, 72){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_LARGE_POT("assets/Animation/Large_Pot", 1.0f, 73){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","click");
			}
		},

		DE_RUSTIC_POT("assets/Animation/Rustic_Pot", 1.0f, 74){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","click");
			}
		},

		DE_V_CHOCOLATE_PIG("assets/Animation/chocolate_pig", 1.0f, 75){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","click");
			}
		},

		DE_V_POND_OF_LOVE("assets/Animation/lovely_bridge", 1.0f, 76){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_E_BIG_EASTER_EGG("assets/Animation/big_easter_egg", 1.0f, 77){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_E_BUNNY_FLOWERPOT("assets/Animation/bunny_flowerpot", 1.0f, 78){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_S_GOALPOST("assets/Animation/goalpost", 1.0f, 79){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_S_BEACH_TOYS("assets/Animation/beach_toys", 1.0f, 80){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_H_CEMETERY_LAMP("assets/Animation/cemetery_lamp", 1.0f, 81){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_H_GHOST("assets/Animation/ghost", 1.0f, 82){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_WINDMILL("assets/Animation/windmill", 1.0f, 83){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_CHRYSANTHEMUMTIRE("assets/Animation/RoseChrysanthemum_Tire", 1.0f, 84){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_ROSEIRE("assets/Animation/Rose_tire", 1.0f, 85){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_FLOWERBOOTS("assets/Animation/FlowerBoots", 1.0f, 86){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_FLOWERBOX("assets/Animation/flowerbox", 1.0f, 87){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_C_HOLIDAYBELL("assets/Animation/holidayBell", 1.0f, 88){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_C_GINGERWOMAN("assets/Animation/gingerbread_woman", 1.0f, 89){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_V_THREEHEARTTOPIARY("assets/Animation/Three_Heart_Topiary", 1.0f, 90){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_V_HEARTBENCH("assets/Animation/heart_banch", 1.0f, 91){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_E_BASKET("assets/Animation/easter_basket", 1.0f, 92){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_E_POND("assets/Animation/easter_pond", 1.0f, 93){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_S_PODIUM("assets/Animation/podium", 1.0f, 94){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_S_GOLDTORCH("assets/Animation/gold_torch", 1.0f, 95){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_H_PUMPKIN_CANDLE("assets/Animation/pumpkin_candle", 1.0f, 96){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_H_PUMPKIN_PILLAR("assets/Animation/pumpkin_pillar", 1.0f, 97){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		DE_C_XMAX_2021_1("assets/Animation/xmax_2021_1", 1.25f, 98){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		/**
		 * Index 99 fills the last row of the 100-row decorator arrays.
		 */
		DE_C_XMAX_2021_2("assets/Animation/xmax_2021_2", 1.0f, 99){
			@Override
			public void setData(GraphicManager graphicManager, AssetManager assetManager) {
				setDataWithAniName(graphicManager, assetManager,"idle","push");
			}
		},

		;

		/**
		 * filePath and scale are protected here, unlike in the other enums, so the constant bodies
		 * of DE_V_WAGON and DE_DUCK_POOL can read them in their setAssetLoader overrides.
		 */
		protected final String filePath;
		protected final float scale;
		private final int index;

		public String getFilePath() {
			return filePath;
		}
		public int getIndex() {
			return index;
		}
		/**
		 * Default queuing of atlas and skeleton, overridden only by DE_V_WAGON and DE_DUCK_POOL.
		 */
		public void setAssetLoader(AssetManager assetManager) {
			assetManager.load(filePath + ".txt", TextureAtlas.class);
			assetManager.load(filePath, SkeletonData.class,
					new SkeletonDataLoader.SkeletonDataParameter(scale, "", true));
		}

		/**
		 * Reads the skeleton at this constant's path into its slot and puts the two named
		 * animations in columns 0 and 1; passing the same name twice, as DE_CMAX_FENCE_LIGHT does,
		 * fills both columns with it.
		 */
		public void setDataWithAniName(GraphicManager graphicManager, AssetManager assetManager,String aninName1,String aninName2) {
			SkeletonData[] decoratorSkeletonDatas = graphicManager.getDecoratorSkeletonDatas();
			Animation[][] decoratorSpineAtlasRegions = graphicManager.getDecoratorAnimations();
			decoratorSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			decoratorSpineAtlasRegions[index][0] = decoratorSkeletonDatas[index].findAnimation(aninName1);
			decoratorSpineAtlasRegions[index][1] = decoratorSkeletonDatas[index].findAnimation(aninName2);
		}

        /**
         * index must be below 100, the row count of the decorator arrays.
         */
        DecorationSpine(String filePath, float decorationSpineRatio, int index) {
			this.filePath = filePath;
			this.scale = decorationSpineRatio;
			this.index = index;
		}
		
		public abstract void setData(GraphicManager graphicManager, AssetManager assetManager);
	}

	/**
	 * Describes the worker figures tied to some buildings. Unlike the other enums, one
	 * non-abstract setData serves every constant, and setAssetLoader also queues a state text
	 * file. The files are first queued by the matching BuildingSpine.setData and read later
	 * through getWorkerSkeletonData or getWorkerStateData.
	 */
	public enum WorkerSpine {
		BAKERY_WORKER("assets/character/bakery_npc", 1.0f, 0){},
		
		FEEDMILL_WORKER("assets/character/feedmill_npc", 1.0f, 1){},
		
		DAIRY_WORKER("assets/character/dairy_npc", 1.0f, 2){},
		
		SUGAR_WORKER("assets/character/sugar_npc", 1.0f, 3){},

		POPCORN_WORKER("assets/character/popcorn_npc", 1.0f, 4){},
		
		BBQ_WORKER("assets/character/bbq_npc", 1.0f, 5){},


		;

		private final String filePath;
		private final float scale;
		private final int index;
		
		public String getFilePath() {
			return filePath;
		}
		public int getIndex() {
			return index;
		}
		/**
		 * The early return looks only at the skeleton key; the atlas and the state text are
		 * assumed loaded along with it.
		 */
		public void setAssetLoader(AssetManager assetManager) {
			if (assetManager.isLoaded(filePath)) return;
			
			assetManager.load(filePath + ".txt", TextureAtlas.class);
			assetManager.load(filePath, SkeletonData.class,
					new SkeletonDataLoader.SkeletonDataParameter(scale, "", true));
			// The state file key is the path plus "_alist.json", loaded as a String; setData reads
			// it back under the same key.
			assetManager.load(filePath + "_alist" + ".json", String.class);
		}

		/**
		 * Fills the skeleton and the state text for this worker's index in one call, which is why
		 * each worker getter also fills the array the other reads.
		 */
		public void setData(GraphicManager graphicManager, AssetManager assetManager) {
			SkeletonData[] workerSkeletonDatas;
			String[] workerStateDatas;
			String filePath;
			int index;
			workerSkeletonDatas = graphicManager.getWorkerSkeletonDatas();
			workerStateDatas = graphicManager.getWorkerStateDatas();
			
			filePath = getFilePath();
			index  = getIndex();
			workerSkeletonDatas[index] = assetManager.get(filePath, SkeletonData.class);
			workerStateDatas[index] = assetManager.get(filePath + "_alist"+ ".json", String.class);
		}

        /**
         * index must be below 10, the length of the worker arrays.
         */
        WorkerSpine(String filePath, float scale, int index) {
			this.filePath = filePath;
			this.scale = scale;
			this.index = index;
		}
	}
}
