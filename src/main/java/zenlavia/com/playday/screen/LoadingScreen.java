/*
 * Runs the loading screen as a state machine that advances one step per frame. Each flow waits
 * until pending actions are sent and starts a SendAndFetchThread request. It then polls the
 * message handler for the reply, queues assets on the game's shared AssetManager and steps them
 * until the game is called back. setLoadType picks one of four flows and resets the state, and
 * render draws the stage and runs the matching update method. The game-data flow can also register
 * the player and show a story while main assets load. The nested AssetData classes are filled by
 * Gson from JSON and queue or unload the fish-world graphics.
 */
package zenlavia.com.playday.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.server.MessageHandler;
import zenlavia.com.playday.server.SendActionHandler;
import zenlavia.com.playday.server.SendAndFetchThread;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.MusicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.service.assetLoader.ParticleEffectLoader;
import zenlavia.com.playday.service.assetLoader.ParticleEffectLoader.ParticleEffectParameter;
import zenlavia.com.playday.service.assetLoader.SkeletonDataLoader;
import zenlavia.com.playday.service.assetLoader.SkeletonDataLoader.SkeletonDataParameter;
import zenlavia.com.playday.service.assetLoader.TextFileLoader;
import zenlavia.com.playday.tool.GeneralTool;

/**
 * Flags kept on the instance, such as hasSetMainAsset, hasSetStoryAsset and isInitialSetup, are
 * never reset by setLoadType, so the work they guard runs at most once per instance.
 */
public class LoadingScreen extends AbstractScreen {

	/**
	 * Load types stored by setLoadType; render switches on loadType to run the matching update
	 * method. A value outside 0 to 3 runs no update method, so state never advances.
	 */
	public final static int LOADGAMEDATA = 0; // Load user data
	public final static int LOADFRIENDWORLDDATA = 1;
	public final static int LOADOWNWORLDDATA = 2;
	public final static int LOADFISHWORLDDATA = 3;

	/**
	 * States shared by all four update methods through the single state field. INITIAL_STATE has
	 * the same value 0 as LOADGAMEDATA, but the two are compared against different fields. Only
	 * the game-data flow uses the permission, registering and story states.
	 */
	public final static int INITIAL_STATE = 0;
	public final static int CHECKINGACTION_STATE = 1;
	public final static int CONNETTING_STATE = 2;
	public final static int LOADING_MAINASSET_STATE = 3;
	public final static int REGISTERING_STATE = 4;
	public final static int LOADING_STORYASSET_STATE = 5;
	/**
	 * isFinishLoading reports true only for this value; each flow sets it just before calling
	 * game.loadScreenCallback.
	 */
	public final static int FINISHED_STATE = 9;
	public final static int PRE_SET_ASSET = 10;
	public final static int CHECK_PERMISSION = 11;
	public final static int WAIT_CHECK_PERMISSION = 12;

	/**
	 * Taken from game.getAssetManager(), so whatever is queued or unloaded here changes what the
	 * rest of the game can get from the manager.
	 */
	private AssetManager assetManager;
	private Stage loadingStage;
	private LoadingScreenDrawer loadingScreenDrawer;

	/**
	 * Viewport swapped into the stage by selectScreenDrawer; the stage is built with a separate
	 * ScreenViewport of its own.
	 */
	private ScreenViewport screenViewport;
	private StoryDrawer storyDrawer;

	/**
	 * True until the first show() builds loadingScreenDrawer.
	 */
	private boolean isInitialSetup = true;
	/**
	 * These two flags make setMainGameAssets and setStoryAssets queue their lists at most once.
	 * They matter when CONNETTING_STATE reports success more than once, as it does after the
	 * story.
	 */
	private boolean hasSetMainAsset = false;
	private boolean hasSetStoryAsset = false;
	/**
	 * Set when the server asks for registration. The next successful game-data reply then goes to
	 * the story assets instead of the main ones, and the flag is cleared at that moment.
	 */
	private boolean isNeedToShowStory = false;
	private int state;

	/**
	 * Starts at 0, so the game-data flow runs until setLoadType picks another.
	 */
	private int loadType = 0;
	/**
	 * Seconds since the last pending-action check. It is set back to 0 after each check rather
	 * than reduced by 1, so any overshoot past one second is dropped.
	 */
	private float checkTimer = 0f;
	/**
	 * Seconds spent in CHECKINGACTION_STATE since INITIAL_STATE; from 1800 on, each check resets
	 * the action service and the send buffer.
	 */
	private float totalCheckTime = 0f;

	/**
	 * True while storyDrawer is on the stage. It gates click forwarding and the split asset
	 * loading in the game-data LOADING_MAINASSET_STATE.
	 */
	private boolean isShowingStory = false;
	/**
	 * Set to 1 second by the game-data INITIAL_STATE and counted down only in its
	 * LOADING_MAINASSET_STATE, so the loading drawer shows at least that long before asset updates
	 * begin.
	 */
	private float pendingTime;
	private MessageHandler messageHandler;
	private SendActionHandler sendActionHandler;

	/**
	 * Milliseconds passed to AssetManager.update(int) and SoundManager.update(int). The asset call
	 * keeps the render thread loading for up to about this long each frame, trading frame rate for
	 * load speed.
	 */
	private int assetUpdateTime = 400;

	/**
	 * Null until the first fish-world load parses loadingAsset.txt. All four lists are created
	 * together, so tryUnloadFishWorldAssets tests only this one for null. Once filled they are
	 * kept, and later fish-world loads reuse them.
	 */
	private Array<TextureAtlasCombineData> textureAtlasCombineDatas;
	private Array<TextureCombineData> textureCombineDatas;
	private Array<CSkeletonData> cSkeletonDatas;
	private Array<CSkeletonCombineData> cSkeletonCombineDatas;

	/**
	 * Set when registration succeeds and consumed by the next successful game-data reply, which
	 * reports the account creation once through game.trackAccountCreationPost.
	 */
	private boolean hasCreatedAccount = false;

	/**
	 * Registers the custom loaders on the shared AssetManager before any asset of those types is
	 * queued. It also builds the stage and makes the stage the input processor.
	 */
	public LoadingScreen(final FarmGame game) {
		super(game);
		assetManager = game.getAssetManager();

		messageHandler = game.getMessageHandler();
		sendActionHandler = game.getSendActionHandler();

		// a PolygonSpriteBatch: StoryDrawer draws the story's skeletons (meshes too) through it
		loadingStage = new Stage(new ScreenViewport(), new PolygonSpriteBatch(1000));
		// Kept apart from the stage's own viewport and swapped in by setViewport whenever a drawer
		// is selected.
		screenViewport = new ScreenViewport();

		// Setup asset loader
		assetManager.setLoader(SkeletonData.class, new SkeletonDataLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
		assetManager.setLoader(ParticleEffect.class, new ParticleEffectLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
		// Assets requested as String.class go through TextFileLoader; the game data, the shader
		// sources and loadingAsset.txt below are all loaded this way.
		assetManager.setLoader(String.class, new TextFileLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
		// FreetypeFontLoader builds each font from a FreeTypeFontGenerator asset that it loads as
		// a dependency, so the generator loader has to be registered as well.
		assetManager.setLoader(FreeTypeFontGenerator.class,
				new FreeTypeFontGeneratorLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));
		// Only BitmapFont keys ending in .ttf are routed to FreetypeFontLoader; other BitmapFont
		// keys keep the manager's default loader.
		assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver()));

		Gdx.input.setInputProcessor(loadingStage);
		// Clicks reach storyDrawer only while isShowingStory is true. The drawer is null until the
		// story assets have finished loading.
		loadingStage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isShowingStory)
					storyDrawer.onClick(x, y);
			}
		});
	}

	/**
	 * Queues four FreeType fonts under the LabelManager style keys and blocks until they are
	 * built. Each key is unloaded first if present, so a repeat call rebuilds the font from the
	 * current settings instead of keeping the old one. Two size-36 faces come from
	 * GameSetting.fontFileName and two size-24 faces from combineFont.ttf. In each pair, the
	 * second face adds a 2-pixel border and a shadow offset by 2 pixels.
	 */
	private void loadFontAsset() {
		if (assetManager.isLoaded(LabelManager.CustomLabelStyle.increase_normal_36.assetKey))
			assetManager.unload(LabelManager.CustomLabelStyle.increase_normal_36.assetKey);

		FreetypeFontLoader.FreeTypeFontLoaderParameter freeTypeFontParameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		freeTypeFontParameter.fontFileName = GameSetting.fontFileName;
		freeTypeFontParameter.fontParameters.size = 36;
		freeTypeFontParameter.fontParameters.minFilter = Texture.TextureFilter.Linear;
		freeTypeFontParameter.fontParameters.magFilter = Texture.TextureFilter.Linear;
		// Incremental generation renders each glyph onto the page textures when it is first
		// needed, instead of building a fixed character set up front.
		freeTypeFontParameter.fontParameters.incremental = true;
		freeTypeFontParameter.fontParameters.spaceY = 5;

		// The parameter object travels with the key and is read when the asset is actually built,
		// inside the finishLoading call at the end.
		assetManager.load(LabelManager.CustomLabelStyle.increase_normal_36.assetKey, BitmapFont.class,
				freeTypeFontParameter);

		if (assetManager.isLoaded(LabelManager.CustomLabelStyle.increase_outdrop_36.assetKey))
			assetManager.unload(LabelManager.CustomLabelStyle.increase_outdrop_36.assetKey);

		FreetypeFontLoader.FreeTypeFontLoaderParameter freeTypeFontParameter2 = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		freeTypeFontParameter2.fontFileName = GameSetting.fontFileName;
		freeTypeFontParameter2.fontParameters.size = 36;
		// Border and shadow use one shared colour; the shadow is drawn 2 pixels off on each axis.
		freeTypeFontParameter2.fontParameters.borderWidth = 2;
		freeTypeFontParameter2.fontParameters.borderColor = new Color(0.289f, 0.164f, 0f, 1f);
		freeTypeFontParameter2.fontParameters.shadowColor = new Color(0.289f, 0.164f, 0f, 1f);
		freeTypeFontParameter2.fontParameters.shadowOffsetX = 2;
		freeTypeFontParameter2.fontParameters.shadowOffsetY = 2;

		freeTypeFontParameter2.fontParameters.minFilter = Texture.TextureFilter.Linear;
		freeTypeFontParameter2.fontParameters.magFilter = Texture.TextureFilter.Linear;
		freeTypeFontParameter2.fontParameters.incremental = true;
		freeTypeFontParameter2.fontParameters.spaceY = 5;

		assetManager.load(LabelManager.CustomLabelStyle.increase_outdrop_36.assetKey, BitmapFont.class,
				freeTypeFontParameter2);

		if (assetManager.isLoaded(LabelManager.CustomLabelStyle.increase_combine_normal_24.assetKey))
			assetManager.unload(LabelManager.CustomLabelStyle.increase_combine_normal_24.assetKey);

		FreetypeFontLoader.FreeTypeFontLoaderParameter freeTypeFontParameter3 = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		freeTypeFontParameter3.fontFileName = "assets/font/combineFont.ttf";
		freeTypeFontParameter3.fontParameters.size = 24;
		freeTypeFontParameter3.fontParameters.minFilter = Texture.TextureFilter.Linear;
		freeTypeFontParameter3.fontParameters.magFilter = Texture.TextureFilter.Linear;
		freeTypeFontParameter3.fontParameters.incremental = true;
		freeTypeFontParameter3.fontParameters.spaceY = 5;
		assetManager.load(LabelManager.CustomLabelStyle.increase_combine_normal_24.assetKey, BitmapFont.class,
				freeTypeFontParameter3);

		if (assetManager.isLoaded(LabelManager.CustomLabelStyle.increase_combine_outdrop_24.assetKey))
			assetManager.unload(LabelManager.CustomLabelStyle.increase_combine_outdrop_24.assetKey);

		FreetypeFontLoader.FreeTypeFontLoaderParameter freeTypeFontParameter4 = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		freeTypeFontParameter4.fontFileName = "assets/font/combineFont.ttf";
		freeTypeFontParameter4.fontParameters.size = 24;
		freeTypeFontParameter4.fontParameters.borderWidth = 2;
		freeTypeFontParameter4.fontParameters.borderColor = new Color(0.289f, 0.164f, 0f, 1f);
		freeTypeFontParameter4.fontParameters.shadowColor = new Color(0.289f, 0.164f, 0f, 1f);
		freeTypeFontParameter4.fontParameters.shadowOffsetX = 2;
		freeTypeFontParameter4.fontParameters.shadowOffsetY = 2;

		freeTypeFontParameter4.fontParameters.minFilter = Texture.TextureFilter.Linear;
		freeTypeFontParameter4.fontParameters.magFilter = Texture.TextureFilter.Linear;
		freeTypeFontParameter4.fontParameters.incremental = true;
		freeTypeFontParameter4.fontParameters.spaceY = 5;
		assetManager.load(LabelManager.CustomLabelStyle.increase_combine_outdrop_24.assetKey, BitmapFont.class,
				freeTypeFontParameter4);

		// Block until the queued fonts are loaded
		assetManager.finishLoading();
	}

	/**
	 * Puts one of the two drawers on the stage and takes the other off: true shows
	 * loadingScreenDrawer, false shows storyDrawer, and isShowingStory follows. Removing a drawer
	 * that is not on the stage, or is still null, finds nothing to remove. Both branches reapply
	 * screenViewport at the GameSetting screen size.
	 */
	private void selectScreenDrawer(boolean isLoadingScreenDrawer) {
		if (isLoadingScreenDrawer) {
			loadingStage.addActor(loadingScreenDrawer);
			loadingStage.getRoot().removeActor(storyDrawer);
			isShowingStory = false;
			setViewport(screenViewport);
		} else {
			loadingStage.addActor(storyDrawer);
			loadingStage.getRoot().removeActor(loadingScreenDrawer);
			isShowingStory = true;
			setViewport(screenViewport);
		}
	}

	/**
	 * Queues all fish-world assets without waiting for them. The one exception is the first read
	 * of loadingAsset.txt, which blocks in finishLoading. That file must hold an object
	 * fish_world_graphics with the arrays textureAtlas_combine, texture_combine, skeleton and
	 * skeleton_combine. A missing array makes get return null, and the call on it throws.
	 */
	private void setLoadFishWorldAsset() {
		// Parse the loading data JSON
		if (textureAtlasCombineDatas == null) {
			// The capacity of 4 is only a starting size; the arrays grow to however many entries
			// the JSON holds.
			textureAtlasCombineDatas = new Array<>(4);
			textureCombineDatas = new Array<>(4);
			cSkeletonDatas = new Array<>(4);
			cSkeletonCombineDatas = new Array<>(4);

			assetManager.load("assets/gameData/loadingAsset.txt", String.class);
			assetManager.finishLoading();
			String jsonData = assetManager.get("assets/gameData/loadingAsset.txt", String.class);

			// Gson fills each nested class by field name, so the JSON keys must match fields such
			// as base_dir, names, textureAtlas_names, scale, filename and TA_name.
			JsonParser parser = game.getGsonParser();
			Gson gson = game.getGson();

			JsonElement dataElement = parser.parse(jsonData);
			JsonObject allObject = dataElement.getAsJsonObject();
			JsonObject fish_world_graphics = allObject.get("fish_world_graphics").getAsJsonObject();

			for (JsonElement assetElement : fish_world_graphics.get("textureAtlas_combine").getAsJsonArray()) {
				TextureAtlasCombineData combineData = gson.fromJson(assetElement, TextureAtlasCombineData.class);
				textureAtlasCombineDatas.add(combineData);
			}

			for (JsonElement assetElement : fish_world_graphics.get("texture_combine").getAsJsonArray()) {
				TextureCombineData combineData = gson.fromJson(assetElement, TextureCombineData.class);
				textureCombineDatas.add(combineData);
			}

			for (JsonElement assetElement : fish_world_graphics.get("skeleton").getAsJsonArray()) {
				CSkeletonData cSkeletonData = gson.fromJson(assetElement, CSkeletonData.class);
				cSkeletonDatas.add(cSkeletonData);
			}

			for (JsonElement assetElement : fish_world_graphics.get("skeleton_combine").getAsJsonArray()) {
				CSkeletonCombineData cSkeletonCombineData = gson.fromJson(assetElement, CSkeletonCombineData.class);
				cSkeletonCombineDatas.add(cSkeletonCombineData);
			}
		}

		// assets loading:
		int size = textureCombineDatas.size;
		// Every call queues all four groups again, not only the first call. The files load later,
		// during the LOADING_MAINASSET_STATE updates.
		for (int i = 0; i < size; i++) {
			textureCombineDatas.get(i).load(assetManager);
		}

		size = textureAtlasCombineDatas.size;
		for (int i = 0; i < size; i++) {
			textureAtlasCombineDatas.get(i).load(assetManager);
		}

		size = cSkeletonDatas.size;
		for (int i = 0; i < size; i++) {
			cSkeletonDatas.get(i).load(assetManager);
		}

		size = cSkeletonCombineDatas.size;
		for (int i = 0; i < size; i++) {
			cSkeletonCombineDatas.get(i).load(assetManager);
		}

		// data load
		assetManager.load("assets/gameData/fishWorldData.txt", String.class);
		// Fish-world text data, read later as String assets and released again by
		// tryUnloadFishWorldAssets.
		assetManager.load("assets/gameData/fishWorldLockData.txt", String.class);
		assetManager.load("assets/gameData/fishData.txt", String.class);
		assetManager.load("assets/gameData/fishBookUIData.txt", String.class);
		assetManager.load("assets/gameData/fishingSucPopupData.txt", String.class);
		assetManager.load("assets/gameData/fishNetUIData.txt", String.class);

		assetManager.load("assets/particle/fish_photo_effect.txt", TextureAtlas.class);
		// The effect names its atlas through ParticleEffectParameter, which points at the atlas
		// queued on the line above.
		assetManager.load("assets/particle/fish_photo_effect", ParticleEffect.class,
				new ParticleEffectParameter("assets/particle/fish_photo_effect.txt"));
	}

	/**
	 * Queues, without loading, the farm world's atlases, Spine skeletons, textures, particle
	 * effects, shader sources and text data; LOADING_MAINASSET_STATE then steps them through
	 * assetManager.update. Parts of the list depend on the saved user_level, on
	 * GameSetting.mqttEnable and on two GameSetting offer tokens. For example, a level-10 player
	 * skips home_old, the tutorial-a/b sets and construction_chicken. That player still gets
	 * tutorial-e/009, loaded at level 13 or below, and tutorial-d/008, loaded at 14 or below.
	 */
	private void setMainGameAssets() {
		// Read once from shared preferences; every level gate below compares against this one
		// value.
		int playerLevel = game.getSharedPreference().getSharePreferencesIntValue("user_level");

		// Ground assets
		assetManager.load("assets/environment/environment.txt", TextureAtlas.class);
		assetManager.load("assets/environment/environment-b.txt", TextureAtlas.class);
		assetManager.load("assets/environment/environment-square.txt", TextureAtlas.class);
		assetManager.load("assets/environment/tileSkin.txt", TextureAtlas.class);
		assetManager.load("assets/environment/tileSqure.txt", TextureAtlas.class);
		assetManager.load("assets/environment/waterSkin.txt", TextureAtlas.class);

		// BuildingSpine entries queue their own files on the manager passed in; the newspaper
		// stand and beehive below are queued the same way.
		GraphicManager.BuildingSpine.NATURE_WATERSPRAY_SPINE.setAssetLoader(assetManager);

		// Building assets
		assetManager.load("assets/building/ranch-a.txt", TextureAtlas.class);
		assetManager.load("assets/building/ranch-b.txt", TextureAtlas.class);
		assetManager.load("assets/building/ranch-c.txt", TextureAtlas.class);
		assetManager.load("assets/building/farm.txt", TextureAtlas.class);
		assetManager.load("assets/building/farmB.txt", TextureAtlas.class);
		assetManager.load("assets/building/farmC.txt", TextureAtlas.class);
		assetManager.load("assets/building/product-a.txt", TextureAtlas.class);
		assetManager.load("assets/building/product-b.txt", TextureAtlas.class);
		assetManager.load("assets/building/product-c.txt", TextureAtlas.class);
		assetManager.load("assets/building/product-d.txt", TextureAtlas.class);
		assetManager.load("assets/building/product-f.txt", TextureAtlas.class);
		assetManager.load("assets/building/product-g.txt", TextureAtlas.class);
		assetManager.load("assets/building/product-h.txt", TextureAtlas.class);
		assetManager.load("assets/building/product-i.txt", TextureAtlas.class);
		
		
		// Shop preview assets
		assetManager.load("assets/uiB/shop-preview-a.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/shop-preview-b.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/shop-preview-c.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/shop-preview-d.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/shop-preview-e.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/shop-preview-f.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/shop-preview-g.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/shop-preview-h.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/shop-preview-i.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/shop-preview-j.txt", TextureAtlas.class);

		// Gift item
		assetManager.load("assets/uiB/ui-gift-letter.txt", TextureAtlas.class);
		// SkeletonDataParameter takes a scale, an atlas path and a flag. Here the path is empty
		// and the same-named atlas is queued on the line before.
		assetManager.load("assets/uiB/ui-gift-letter", SkeletonData.class, new SkeletonDataParameter(1.2f, "", true));
		assetManager.load("assets/uiB/ui-gift-menu.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-gift-box.txt", TextureAtlas.class);

		assetManager.load("assets/uiB/ui-dia-mine-unlock.txt", TextureAtlas.class);

		// guild item
		if (GameSetting.mqttEnable) {
			// Chat and guild atlases are queued only when MQTT is enabled; the guild tutorial
			// further down follows the same switch.
			assetManager.load("assets/uiB/chat.txt", TextureAtlas.class);
			assetManager.load("assets/uiB/guild_join.txt", TextureAtlas.class);
			assetManager.load("assets/uiB/guild_main.txt", TextureAtlas.class);
		}
		assetManager.load("assets/building/tomBox.txt", TextureAtlas.class);

		// Newspaperstand assets
		GraphicManager.BuildingSpine.NEWSPAPERSTAND_SPINE.setAssetLoader(assetManager);

		assetManager.load("assets/building/roadsideShop.txt", TextureAtlas.class);
		assetManager.load("assets/building/missionBoard.txt", TextureAtlas.class);
		assetManager.load("assets/building/mineCave.txt", TextureAtlas.class);
		assetManager.load("assets/building/pier.txt", TextureAtlas.class);
		assetManager.load("assets/building/building-lv1-e.txt", TextureAtlas.class);
		assetManager.load("assets/building/giftCardStand.txt", TextureAtlas.class);
		
		
		

		// Decoration assets
		assetManager.load("assets/decoration/decorator-mix-a.txt", TextureAtlas.class);
		assetManager.load("assets/decoration/decorator-mix-b.txt", TextureAtlas.class);
		assetManager.load("assets/decoration/decorator-mix-c.txt", TextureAtlas.class);
		assetManager.load("assets/decoration/decorator-mix-j.txt", TextureAtlas.class);

		assetManager.load("assets/environment/environment-grass.txt", TextureAtlas.class);
		assetManager.load("assets/environment/road.txt", TextureAtlas.class);

		// World Map assets
		assetManager.load("assets/environment/fog.txt", TextureAtlas.class);

		// UI assets
		assetManager.load("assets/uiB/dim.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-farmshop.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/newsB.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-newspaper.txt", TextureAtlas.class);

		// ui wof
		assetManager.load("assets/uiB/ui-wof.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-flag.txt", TextureAtlas.class);

		// train order
		assetManager.load("assets/uiB/ui-order.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-discount.txt", TextureAtlas.class);

		// uiB share
		assetManager.load("assets/uiB/ui-share-a.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-share-b.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-share-c.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-share-d.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-share-e.txt", TextureAtlas.class);

		assetManager.load("assets/uiB/ui-main-inter.txt", TextureAtlas.class);

		assetManager.load("assets/uiB/ui-shop.txt", TextureAtlas.class);

		assetManager.load("assets/uiB/ui-payment.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-payment_b.txt", TextureAtlas.class);

		assetManager.load("assets/uiB/ui-setting.txt", TextureAtlas.class);

		// treasure assets
		assetManager.load("assets/uiB/ui-treasure.txt", TextureAtlas.class);

		assetManager.load("assets/uiB/ui-pro.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-mastery.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-achi.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-train-order.txt", TextureAtlas.class);

		assetManager.load("assets/uiB/ui-friend.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-leaderboard.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-sale.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-levelup.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-tom.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-levelInfo.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/ui-ad.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/world-bubble.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/diamond_mine_popup.txt", TextureAtlas.class);
		assetManager.load("assets/uiB/diamond_mine_popup", SkeletonData.class,
				new SkeletonDataParameter(1.0f, "", true));

		// Nearest filtering for both shrinking and enlarging keeps the texture's pixels unblended
		// when it is scaled.
		TextureLoader.TextureParameter playerIDPicParam = new TextureLoader.TextureParameter();
		playerIDPicParam.minFilter = Texture.TextureFilter.Nearest;
		playerIDPicParam.magFilter = Texture.TextureFilter.Nearest;
		assetManager.load("assets/uiB/help_base.png", Texture.class, playerIDPicParam);

		assetManager.load("assets/uiB/ui-fb-encor.txt", TextureAtlas.class);

		// NPC
		assetManager.load("assets/character/npc-jimmy.txt", TextureAtlas.class);
		assetManager.load("assets/character/npc-jimmy-talk.txt", TextureAtlas.class);
		assetManager.load("assets/character/npc-penny.txt", TextureAtlas.class);
		assetManager.load("assets/character/npc-penny-talk.txt", TextureAtlas.class);
		assetManager.load("assets/character/npc-randy.txt", TextureAtlas.class);
		assetManager.load("assets/character/npc-randy-talk.txt", TextureAtlas.class);
		assetManager.load("assets/character/npc-dorothy.txt", TextureAtlas.class);
		assetManager.load("assets/character/npc-dorothy-talk.txt", TextureAtlas.class);
		assetManager.load("assets/character/npc-fisherman-talk.txt", TextureAtlas.class);
		assetManager.load("assets/character/postman.txt", TextureAtlas.class);

		// Animation assets
		assetManager.load("assets/Animation/truck.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/scarecrow.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/scarecrow_scaled.txt", TextureAtlas.class);

		assetManager.load("assets/Animation/train.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/wheelTruck.txt", TextureAtlas.class);

		assetManager.load("assets/Animation/butterflyOne.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/butterflyTwo.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/butterflyThree.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/bird.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/fish.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/bat.txt", TextureAtlas.class);

		// Character skeletons use scales from 0.68 to 4.0, and the talk versions are far larger
		// than the walking ones: npc-jimmy-talk uses 3.0 against 0.68 for npc-jimmy.
		assetManager.load("assets/character/npc-jimmy", SkeletonData.class,
				new SkeletonDataParameter(0.68f, "", true));
		assetManager.load("assets/character/npc-jimmy-talk", SkeletonData.class,
				new SkeletonDataParameter(3.0f, "", true));
		assetManager.load("assets/character/npc-penny", SkeletonData.class,
				new SkeletonDataParameter(0.68f, "", true));
		assetManager.load("assets/character/npc-penny-talk", SkeletonData.class,
				new SkeletonDataParameter(4.0f, "", true));
		assetManager.load("assets/character/npc-randy", SkeletonData.class,
				new SkeletonDataParameter(0.68f, "", true));
		assetManager.load("assets/character/npc-randy-talk", SkeletonData.class,
				new SkeletonDataParameter(2.75f, "", true));
		assetManager.load("assets/character/npc-dorothy", SkeletonData.class,
				new SkeletonDataParameter(0.68f, "", true));
		assetManager.load("assets/character/npc-dorothy-talk", SkeletonData.class,
				new SkeletonDataParameter(4.f, "", true));
		assetManager.load("assets/character/npc-fisherman-talk", SkeletonData.class,
				new SkeletonDataParameter(1.82f, "", true));
		assetManager.load("assets/character/postman", SkeletonData.class,
				new SkeletonDataParameter(1.105f, "", true));

		assetManager.load("assets/Animation/truck", SkeletonData.class, new SkeletonDataParameter(1.0f, "", true));
		assetManager.load("assets/Animation/scarecrow", SkeletonData.class,
				new SkeletonDataParameter(0.85f, "", true));
		assetManager.load("assets/Animation/scarecrow_scaled", SkeletonData.class,
				new SkeletonDataParameter(0.85f, "", true));
		assetManager.load("assets/Animation/train", SkeletonData.class, new SkeletonDataParameter(1.2f, "", true));
		assetManager.load("assets/Animation/wheelTruck", SkeletonData.class,
				new SkeletonDataParameter(1.1f, "", true));

		assetManager.load("assets/Animation/butterflyOne", SkeletonData.class,
				new SkeletonDataParameter(0.85f, "", true));
		assetManager.load("assets/Animation/butterflyTwo", SkeletonData.class,
				new SkeletonDataParameter(0.85f, "", true));
		assetManager.load("assets/Animation/butterflyThree", SkeletonData.class,
				new SkeletonDataParameter(0.85f, "", true));
		assetManager.load("assets/Animation/bird", SkeletonData.class, new SkeletonDataParameter(0.9f, "", true));
		assetManager.load("assets/Animation/bat", SkeletonData.class, new SkeletonDataParameter(0.95f, "", true));
		assetManager.load("assets/Animation/fish", SkeletonData.class, new SkeletonDataParameter(1.2f, "", true));

		// Decorator animation
		assetManager.load("assets/Animation/treasure.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/barn.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/home_lv3.txt", TextureAtlas.class);
		// The old home atlas is queued only while user_level is 1 or less.
		if(playerLevel<=1)assetManager.load("assets/Animation/home_old.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/christmas_light.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/silo.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/giftBox.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/ad_ticket.txt", TextureAtlas.class);
		assetManager.load("assets/Animation/diamond_mine.txt", TextureAtlas.class);

		assetManager.load("assets/Animation/treasure", SkeletonData.class, new SkeletonDataParameter(1.0f, "", true));
		assetManager.load("assets/Animation/barn", SkeletonData.class, new SkeletonDataParameter(1.15f, "", true));
		// The center skeleton passes home_lv3.txt, queued above, as its atlas path rather than an
		// atlas under its own name.
		assetManager.load("assets/Animation/center", SkeletonData.class,
				new SkeletonDataParameter(1.25f, "assets/Animation/home_lv3.txt", true));
		assetManager.load("assets/Animation/christmas_light", SkeletonData.class,
				new SkeletonDataParameter(1.25f, "", true));
		assetManager.load("assets/Animation/silo", SkeletonData.class, new SkeletonDataParameter(1.25f, "", true));
		assetManager.load("assets/Animation/giftBox", SkeletonData.class, new SkeletonDataParameter(1.f, "", true));
		assetManager.load("assets/Animation/ad_ticket", SkeletonData.class, new SkeletonDataParameter(1.f, "", true));
		assetManager.load("assets/Animation/diamond_mine", SkeletonData.class,
				new SkeletonDataParameter(1.f, "", true));

		// Beehive
		GraphicManager.BuildingSpine.BEEHIVE_SPINE.setAssetLoader(assetManager);

		// Harvest animation
		String[] harvestName = new String[] { "harvest_wheat", "harvest_sugarcane", "harvest_carrot", "harvest_pumpkin",
				"harvest_rice", "harvest_lettuce", "harvest_onion", "harvest_tealeaf", "harvest_sesame",
				"harvest_pineapple" };

		// These nine skeletons get no atlas of their own. Each passes harvest_combine.txt, queued
		// once before their loop, as its atlas path. The ten names in harvestName each get an
		// atlas and a skeleton under the same base name.
		String[] harvestCombineName = new String[] { "harvest_corn", "harvest_soybean", "harvest_indigo",
				"harvest_chili", "harvest_potato", "harvest_tomato", "harvest_strawberry", "harvest_cotton",
				"harvest_grape" };

		// For harvest_wheat, the first loop queues assets/sspine/harvest_wheat.txt as a
		// TextureAtlas and assets/sspine/harvest_wheat as a SkeletonData.
		int length = harvestName.length;
		for (int i = 0; i < length; i++) {
			assetManager.load("assets/sspine/" + harvestName[i] + ".txt", TextureAtlas.class);
			assetManager.load("assets/sspine/" + harvestName[i], SkeletonData.class,
					new SkeletonDataParameter(1.0f, "", true));
		}
		assetManager.load("assets/sspine/harvest_combine.txt", TextureAtlas.class);
		length = harvestCombineName.length;
		for (int i = 0; i < length; i++) {
			assetManager.load("assets/sspine/" + harvestCombineName[i], SkeletonData.class,
					new SkeletonDataParameter(1.0f, "assets/sspine/harvest_combine.txt", true));
		}

		assetManager.load("assets/sspine/cloudEffect.txt", TextureAtlas.class);
		assetManager.load("assets/sspine/cloudEffect", SkeletonData.class, new SkeletonDataParameter(1.0f, "", true));

		// Remove item
		assetManager.load("assets/sspine/obs-remove.txt", TextureAtlas.class);
		// Both removal skeletons read obs-remove.txt, queued just above, as their atlas.
		assetManager.load("assets/sspine/re-bomb", SkeletonData.class,
				new SkeletonDataParameter(1.0f, "assets/sspine/obs-remove.txt", true));
		assetManager.load("assets/sspine/re-tnt", SkeletonData.class,
				new SkeletonDataParameter(1.0f, "assets/sspine/obs-remove.txt", true));

		assetManager.load("assets/sspine/removeTool.txt", TextureAtlas.class);
		
		// Snow effect
		assetManager.load("assets/particle/snow-effect.txt", TextureAtlas.class);
		assetManager.load("assets/particle/snow-effect", ParticleEffect.class,
				new ParticleEffectParameter("assets/particle/snow-effect.txt"));
		
		// Tutorial
		if(playerLevel<=7 ) {
		// Tutorial atlases and skeletons for players at level 7 or below; the skeletons name
		// tutorial-a.txt or tutorial-b.txt as their atlas.
		assetManager.load("assets/tutorial/tutorial-a.txt", TextureAtlas.class);
		assetManager.load("assets/tutorial/tutorial-b.txt", TextureAtlas.class);

		assetManager.load("assets/tutorial/tutorial-001-002", SkeletonData.class,
				new SkeletonDataParameter(1.f, "assets/tutorial/tutorial-a.txt", true));
		assetManager.load("assets/tutorial/tutorial-003-005", SkeletonData.class,
				new SkeletonDataParameter(1.f, "assets/tutorial/tutorial-b.txt", true));
		assetManager.load("assets/tutorial/tutorial-006", SkeletonData.class,
				new SkeletonDataParameter(1.f, "assets/tutorial/tutorial-b.txt", true));
		
		assetManager.load("assets/tutorial/construction_chicken.txt", TextureAtlas.class);
		assetManager.load("assets/tutorial/construction_chicken", SkeletonData.class,
				new SkeletonDataParameter(1.25f, "", true));
		
		}
		// guild item
		if (GameSetting.mqttEnable) {
			assetManager.load("assets/tutorial/guild_tutorial.txt", TextureAtlas.class);
			assetManager.load("assets/tutorial/guild_tutorial", SkeletonData.class,
					new SkeletonDataParameter(1.f, "", true));
		}
		
		// Tutorial
		if(playerLevel<=13 ){
		// Queued while user_level is 13 or less; the tutorial-d set that follows uses a limit of
		// 14 instead.
		assetManager.load("assets/tutorial/tutorial-e.txt", TextureAtlas.class);
		assetManager.load("assets/tutorial/tutorial-009", SkeletonData.class, new SkeletonDataParameter(1.f, "assets/tutorial/tutorial-e.txt", true));
		}
		
		if(playerLevel<=14 ){
			assetManager.load("assets/tutorial/tutorial-d.txt", TextureAtlas.class);
			assetManager.load("assets/tutorial/tutorial-008", SkeletonData.class, new SkeletonDataParameter(0.8f, "assets/tutorial/tutorial-d.txt", true));
			}
		
		//festival assets
		
		if(!GameSetting.specialOfferToken.equals("6-12-2021")){
		// Queued unless GameSetting.specialOfferToken equals this fixed string; the next atlas
		// uses the same rule with newGameOfferToken.
		assetManager.load("assets/uiB/ui-halloween.txt", TextureAtlas.class);
		}
		if(!GameSetting.newGameOfferToken.equals("19-4-2917")){
			assetManager.load("assets/uiB/ui-new-game-advertise.txt", TextureAtlas.class);
			}
		
		// Shader gradient
		assetManager.load("assets/environment/gradient.png", Texture.class);

		// Shader Script
		assetManager.load("assets/shaderScript/shaderScriptOne.vert", String.class);
		// Shader sources are loaded as String assets and are not compiled here.
		assetManager.load("assets/shaderScript/shaderScriptOne.frag", String.class);
		assetManager.load("assets/shaderScript/shaderScriptTwo.frag", String.class);

		// Specific Data
		assetManager.load("assets/gameData/shopMenuSetting.txt", String.class);
		assetManager.load("assets/gameData/fishPondData.txt", String.class);
		assetManager.load("assets/gameData/boundaryImageDataA.txt", String.class);
		assetManager.load("assets/gameData/boundaryImageDataB.txt", String.class);
		assetManager.load("assets/gameData/SaleList.txt", String.class);
		assetManager.load("assets/gameData/mapGrassSkin.txt", String.class);

		// Particle effect
		assetManager.load("assets/particle/vfx.txt", TextureAtlas.class);
		// star-effect draws from vfx.txt and both c-pro effects share c-pro-effect.txt.
		// train_smoke_effect below reuses the chimney atlas instead of one of its own.
		assetManager.load("assets/particle/star-effect", ParticleEffect.class,
				new ParticleEffectParameter("assets/particle/vfx.txt"));

		assetManager.load("assets/particle/bomb-effect.txt", TextureAtlas.class);
		assetManager.load("assets/particle/bomb-effect", ParticleEffect.class,
				new ParticleEffectParameter("assets/particle/bomb-effect.txt"));

		assetManager.load("assets/particle/c-pro-effect.txt", TextureAtlas.class);
		assetManager.load("assets/particle/c-pro-effect", ParticleEffect.class,
				new ParticleEffectParameter("assets/particle/c-pro-effect.txt"));
		assetManager.load("assets/particle/c-pro-effect-b", ParticleEffect.class,
				new ParticleEffectParameter("assets/particle/c-pro-effect.txt"));

		assetManager.load("assets/particle/launch-effect.txt", TextureAtlas.class);
		assetManager.load("assets/particle/launch-effect", ParticleEffect.class,
				new ParticleEffectParameter("assets/particle/launch-effect.txt"));

		assetManager.load("assets/particle/chimney-effect.txt", TextureAtlas.class);
		assetManager.load("assets/particle/chimney-effect", ParticleEffect.class,
				new ParticleEffectParameter("assets/particle/chimney-effect.txt"));
		assetManager.load("assets/particle/firework.txt", TextureAtlas.class);
		assetManager.load("assets/particle/firework", ParticleEffect.class,
				new ParticleEffectParameter("assets/particle/firework.txt"));

		assetManager.load("assets/particle/help_effect.txt", TextureAtlas.class);
		assetManager.load("assets/particle/help_effect", ParticleEffect.class,
				new ParticleEffectParameter("assets/particle/help_effect.txt"));

		assetManager.load("assets/particle/train_smoke_effect", ParticleEffect.class,
				new ParticleEffectParameter("assets/particle/chimney-effect.txt"));

		// Cursor
		assetManager.load("assets/ui_image/cursor.png", Texture.class);
		assetManager.load("assets/ui_image/selection.png", Texture.class);
	}

	/**
	 * Queues the two story skeletons with their atlases, the text-box atlas and the background
	 * music. LOADING_STORYASSET_STATE loads them one step per frame, and unloadStoryAssets
	 * releases all of them except the music once the story ends.
	 */
	private void setStoryAssets() {
		// Story assets
		assetManager.load("assets/loadingScreen/storyPartOne.txt", TextureAtlas.class);
		assetManager.load("assets/loadingScreen/storyPartTwo.txt", TextureAtlas.class);

		assetManager.load("assets/loadingScreen/storyPartOne", SkeletonData.class,
				new SkeletonDataParameter(1.f, "", true));
		assetManager.load("assets/loadingScreen/storyPartTwo", SkeletonData.class,
				new SkeletonDataParameter(1.f, "", true));
		assetManager.load("assets/loadingScreen/storyTextBox.txt", TextureAtlas.class);

		// Assign music in load screen
		assetManager.load(MusicManager.FarmMusic.BACKGROUND_MUSIC.getFileName(), Music.class);
	}

	/**
	 * Swaps the stage's viewport and sizes it to GameSetting.screenWidth by screenHeight with the
	 * camera centred; resize later applies the real window size instead.
	 */
	private void setViewport(Viewport viewport) {
		loadingStage.setViewport(viewport);
		loadingStage.getViewport().update(GameSetting.screenWidth, GameSetting.screenHeight, true);
	}

	/**
	 * Makes the music assets match the world being loaded: fish pond music for LOADFISHWORLDDATA,
	 * farm music for any other type. A FarmMusic entry whose toString() is in the chosen set is
	 * queued if not yet loaded. A loaded entry outside the set is unloaded, so moving to the fish
	 * pond frees the farm tracks. The queued files load during the later assetManager.update
	 * calls.
	 */
	private void trySetMusicAndSoundAssets() {
		SoundManager soundManager = game.getSoundManager();
		MusicManager musciManager = game.getMusciManager();

		musciManager.disposeMusic(); // Dispose music in music manager
		ObjectSet<String> musicNames;

		if (loadType == LOADFISHWORLDDATA) {
			musicNames = musciManager.getFishPondMusicNames();
		} else {
			musicNames = musciManager.getFarmWorldMusicNames();
		}

		// Sound assets follow the same load type and go onto the same AssetManager through the
		// sound manager.
		soundManager.trySetSoundAssets(loadType, assetManager);

		for (MusicManager.FarmMusic list : MusicManager.FarmMusic.values()) {
			if (musicNames.contains(list.toString())) {
				if (!assetManager.isLoaded(list.getFileName()))
					assetManager.load(list.getFileName(), Music.class);
			} else {
				if (assetManager.isLoaded(list.getFileName()))
					assetManager.unload(list.getFileName());
			}
		}
	}

	/**
	 * Releases what setLoadFishWorldAsset queues. Each key is unloaded only if isLoaded reports
	 * it, and others are left as they are. The method returns at once when no fish-world load has
	 * parsed the JSON yet. The parsed lists stay, so the next fish-world load queues them again
	 * without rereading loadingAsset.txt.
	 */
	private void tryUnloadFishWorldAssets() {
		if (textureAtlasCombineDatas == null)
			return;

		int size = textureCombineDatas.size;
		for (int i = 0; i < size; i++) {
			textureCombineDatas.get(i).unload(assetManager);
		}

		size = textureAtlasCombineDatas.size;
		for (int i = 0; i < size; i++) {
			textureAtlasCombineDatas.get(i).unload(assetManager);
		}

		size = cSkeletonDatas.size;
		for (int i = 0; i < size; i++) {
			cSkeletonDatas.get(i).unload(assetManager);
		}

		size = cSkeletonCombineDatas.size;
		for (int i = 0; i < size; i++) {
			cSkeletonCombineDatas.get(i).unload(assetManager);
		}

		// The fixed fish text data and the photo particle effect are released the same way, each
		// only if loaded.
		if (assetManager.isLoaded("assets/gameData/fishWorldData.txt"))
			assetManager.unload("assets/gameData/fishWorldData.txt");

		if (assetManager.isLoaded("assets/gameData/fishWorldLockData.txt"))
			assetManager.unload("assets/gameData/fishWorldLockData.txt");

		if (assetManager.isLoaded("assets/gameData/fishData.txt"))
			assetManager.unload("assets/gameData/fishData.txt");

		if (assetManager.isLoaded("assets/gameData/fishBookUIData.txt"))
			assetManager.unload("assets/gameData/fishBookUIData.txt");

		if (assetManager.isLoaded("assets/gameData/fishingSucPopupData.txt"))
			assetManager.unload("assets/gameData/fishingSucPopupData.txt");

		if (assetManager.isLoaded("assets/gameData/fishNetUIData.txt"))
			assetManager.unload("assets/gameData/fishNetUIData.txt");

		if (assetManager.isLoaded("assets/particle/fish_photo_effect.txt"))
			assetManager.unload("assets/particle/fish_photo_effect.txt");

		if (assetManager.isLoaded("assets/particle/fish_photo_effect"))
			assetManager.unload("assets/particle/fish_photo_effect");
	}

	/**
	 * Unloads the two story skeletons, then their atlases and the text-box atlas, each only if
	 * loaded. The background music queued in setStoryAssets is not unloaded here.
	 */
	private void unloadStoryAssets() {
		if (assetManager.isLoaded("assets/loadingScreen/storyPartOne"))
			assetManager.unload("assets/loadingScreen/storyPartOne");
		if (assetManager.isLoaded("assets/loadingScreen/storyPartTwo"))
			assetManager.unload("assets/loadingScreen/storyPartTwo");

		if (assetManager.isLoaded("assets/loadingScreen/storyPartOne.txt"))
			assetManager.unload("assets/loadingScreen/storyPartOne.txt");
		if (assetManager.isLoaded("assets/loadingScreen/storyPartTwo.txt"))
			assetManager.unload("assets/loadingScreen/storyPartTwo.txt");
		if (assetManager.isLoaded("assets/loadingScreen/storyTextBox.txt"))
			assetManager.unload("assets/loadingScreen/storyTextBox.txt");
	}

	/**
	 * Fish-pond flow, one state per frame: wait until pending actions are sent, request the pond
	 * data, wait for the reply, queue the fish-world assets, then step loading until the asset and
	 * sound managers both finish. The request asks for combined data while the fish world data
	 * manager still needs static data, and for plain pond data otherwise.
	 */
	private void updateLoadFishWorldData(float delta) {
		switch (state) {
		case INITIAL_STATE:
			checkTimer = 0f;
			totalCheckTime = 0f;
			state = CHECKINGACTION_STATE;
			break;
		case CHECKINGACTION_STATE:
			checkTimer += delta;
			totalCheckTime += delta;

			// Checks run about once a second. With frames of 0.3 s, checkTimer reads 0.3, 0.6, 0.9
			// and then 1.2. The check runs on the fourth frame, and the extra 0.2 is lost when the
			// timer goes back to 0.
			if (checkTimer >= 1f) {
				if (sendActionHandler.hasSendAllAction()) {
					// Send request to server
					GeneralTool.println("Start get fish pond data!");
					SendAndFetchThread sendAndFetchThread = null;

					if (game.getGameSystemDataHolder().getFishWorldDataManager().isNeedToGetStaticData()) {
						sendAndFetchThread = new SendAndFetchThread(game, SendAndFetchThread.GET_FISHPOND_COMBINED_DATA, GameSetting.user_id);
					} else {
						sendAndFetchThread = new SendAndFetchThread(game, SendAndFetchThread.GET_FISHPOND_DATA, GameSetting.user_id);
					}
					sendAndFetchThread.start();

					state = CONNETTING_STATE;
				} else {
					// While actions remain unsent, sendActionHandler.update gets checkTimer, the
					// seconds since the last check, which is at least 1.
					sendActionHandler.update(checkTimer);
					// After 1800 seconds the action service instance is reset and the buffer and
					// flag are cleared. totalCheckTime is not cleared, so every later check
					// repeats this until all actions count as sent.
					if (totalCheckTime >= 1800f) {
						game.getMixFuncUtil().resetActionServiceSharedInstance();
						sendActionHandler.clearBuffer();
						sendActionHandler.resetFlag();
					}
				}
				checkTimer = 0f;
			}
			break;
		case CONNETTING_STATE:
			// Only SUCCESS_STATE moves on. A failure is left to render, which shows the
			// net-problem dialog. Any other status just keeps the sound manager updating.
			int networkStatus = messageHandler.getConnectionStatus();
			if (networkStatus == MessageHandler.SUCCESS_STATE) {
				state = PRE_SET_ASSET;
			} else {
				SoundManager soundManager = game.getSoundManager();
				soundManager.update();
			}
			break;
		case PRE_SET_ASSET:
			GeneralTool.println("fish-world-asset...");
			setLoadFishWorldAsset();
			state = LOADING_MAINASSET_STATE;
			break;
		case LOADING_MAINASSET_STATE:
			// Because && short-circuits, the sound manager is updated only in frames where
			// assetManager.update reports everything loaded, and both must report done in the same
			// frame.
			if (assetManager.update(assetUpdateTime) && game.getSoundManager().update(assetUpdateTime)) {
				state = FINISHED_STATE;
				game.loadScreenCallback(loadType);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Friend-world flow: the same steps as the fish-pond flow, but it requests the friend's world
	 * by the friend id from the player information holder. Its assets are queued through
	 * game.getGraphicLoadHelper().setPreLoadAsset().
	 */
	private void updateLoadFriendWorldData(float delta) {
		switch (state) {
		case INITIAL_STATE:
			checkTimer = 0f;
			totalCheckTime = 0f;
			state = CHECKINGACTION_STATE;
			break;
		case CHECKINGACTION_STATE:
			checkTimer += delta;
			totalCheckTime += delta;

			if (checkTimer >= 1f) {
				if (sendActionHandler.hasSendAllAction()) {
					// Send request to server
					SendAndFetchThread sendAndFetchThread = new SendAndFetchThread(game, SendAndFetchThread.GET_FRIENDWORLDDATA,
							game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId(), null, null);
					sendAndFetchThread.start();
					state = CONNETTING_STATE;
				} else {
					sendActionHandler.update(checkTimer);
					if (totalCheckTime >= 1800f) {
						game.getMixFuncUtil().resetActionServiceSharedInstance();
						sendActionHandler.clearBuffer();
						sendActionHandler.resetFlag();
					}
				}
				checkTimer = 0f;
			}
			break;
		case CONNETTING_STATE:
			int networkStatus = messageHandler.getConnectionStatus();
			if (networkStatus == MessageHandler.SUCCESS_STATE) {
				state = PRE_SET_ASSET;
			} else {
				SoundManager soundManager = game.getSoundManager();
				soundManager.update();
			}
			break;
		case PRE_SET_ASSET:
			GeneralTool.println("Pre-set-asset...");
			game.getGraphicLoadHelper().setPreLoadAsset();
			state = LOADING_MAINASSET_STATE;
			break;
		case LOADING_MAINASSET_STATE:
			if (assetManager.update(assetUpdateTime) && game.getSoundManager().update(assetUpdateTime)) {
				state = FINISHED_STATE;
				game.loadScreenCallback(loadType);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Start-up game-data flow. It shows the loading drawer and waits for platform permissions. It
	 * then waits until no action service exists and all actions are sent, and requests the game
	 * data with the best sign-in identity available. A NEEDTOREGISTER reply registers the player
	 * and restarts the flow; the next success shows the story while main assets load. A plain
	 * success queues the main assets and loads them behind the loading drawer.
	 */
	private void updateLoadGameData(float delta) {
		switch (state) {
		case INITIAL_STATE:
			checkTimer = 0f;
			totalCheckTime = 0f;
			pendingTime = 1f;
			state = CHECK_PERMISSION;
			// Puts the loading drawer on the stage, which also sets isShowingStory to false.
			selectScreenDrawer(true);
			break;
		case CHECK_PERMISSION:
			// This state only moves to the waiting state, so permission polling begins one frame
			// after INITIAL_STATE.
			state = WAIT_CHECK_PERMISSION;
			break;
		case WAIT_CHECK_PERMISSION:
			// Stays here each frame until the platform reports the permissions granted; there is
			// no timeout.
			if (game.isPlatformPermissionsGranted()) {
				state = CHECKINGACTION_STATE;
			}
			break;
		case CHECKINGACTION_STATE:
			checkTimer += delta;
			totalCheckTime += delta;

			if (checkTimer >= 1f) {
				// Unlike the other flows, this one also requires that the action service does not
				// exist, and it never calls sendActionHandler.update while waiting.
				if (!game.getMixFuncUtil().isActionServiceCreated() && sendActionHandler.hasSendAllAction()) {
					// Send request to server
					GeneralTool.println("Start get GameData!");

					// token takes the first non-empty saved id, in the order Facebook, Google,
					// Apple, and token_type names its source. When none is set, isInitial becomes
					// true and both strings stay empty.
					String token = "";
					String token_type = "";
					String platform = "facebook";
					boolean isInitial = false;
					SendAndFetchThread sendAndFetchThread;

					// Set token
					if (GameSetting.user_fb_id != null && !GameSetting.user_fb_id.equals("")) {
						token = GameSetting.user_fb_id;
						token_type = "facebook";
					} else if (GameSetting.user_google_id != null && !GameSetting.user_google_id.equals("")) {
						token = GameSetting.user_google_id;
						token_type = "google";
					} else if (GameSetting.user_apple_id != null && !GameSetting.user_apple_id.equals("")) {
						token = GameSetting.user_apple_id;
						token_type = "apple";
					} else {
						isInitial = true;
					}

					// The marker "nil" stands for no session. A null, empty or "nil" value all
					// count as no session in the checks below.
					String fbSessionToken = "nil";
					if (game.getFacebookUtil().isLoggedIn()) {
						fbSessionToken = game.getFacebookUtil().getSessionToken();
					}

					try {
						// With no Facebook session, store values 0 and 1 fall back to a signed-in
						// Google account, and store value 3 falls back to Apple in the next block.
						// For example, with STORE 3, no Facebook login and a signed-in Apple
						// account, platform becomes "apple" and fbSessionToken holds the Apple id.
						if (fbSessionToken == null || fbSessionToken.equals("") || fbSessionToken.equals("nil")) {
							if (GameSetting.STORE == 1 || GameSetting.STORE == 0) {
								if (game.getGoogleSignInUtil().hasSignIned()) {
									platform = "google";
									fbSessionToken = game.getGoogleSignInUtil().getGoogleId();
								}
							}
						}
					} catch (Exception e) {

					}

					// This check sees what the Google step left, so it acts only when no session
					// was found yet. An exception thrown by either sign-in check leaves the
					// earlier values in place.
					try {
						if (fbSessionToken == null || fbSessionToken.equals("") || fbSessionToken.equals("nil")) {
							if (GameSetting.STORE == 3) {
								if (game.getAppleSignInUtil().isSignedIn()) {
									platform = "apple";
									fbSessionToken = game.getAppleSignInUtil().getAppleId();
								}
							}
						}
					} catch (Exception e) {

					}

					sendAndFetchThread = new SendAndFetchThread(game, SendAndFetchThread.GET_GAMEDATA, GameSetting.user_id, token, token_type,
							isInitial, platform, fbSessionToken);
					// initForFB always gets the Facebook session token, whichever platform was
					// chosen above.
					sendAndFetchThread.initForFB(game.getFacebookUtil().getSessionToken());
					sendAndFetchThread.start();
					state = CONNETTING_STATE;
				} else {
					// The 1800-second reset is the only thing done while this flow waits for
					// actions.
					if (totalCheckTime >= 1800f) {
						game.getMixFuncUtil().resetActionServiceSharedInstance();
						sendActionHandler.clearBuffer();
						sendActionHandler.resetFlag();
					}
				}
				checkTimer = 0f;
			}
			break;
		case CONNETTING_STATE:
			int connectionState = messageHandler.getConnectionStatus();
			if (connectionState == MessageHandler.SUCCESS_STATE) {
				// A normal success queues the main assets once and moves to PRE_SET_ASSET. After a
				// registration it queues the story assets and goes to LOADING_STORYASSET_STATE
				// instead. That state returns here, and since isNeedToShowStory is now false, the
				// next success takes the main-asset branch.
				if (!isNeedToShowStory) {
					state = PRE_SET_ASSET;

					if (!hasSetMainAsset) {
						setMainGameAssets();
						hasSetMainAsset = true;
					}
				} else {
					state = LOADING_STORYASSET_STATE;

					if (!hasSetStoryAsset) {
						setStoryAssets();
						hasSetStoryAsset = true;
					}

					isNeedToShowStory = false;
				}

				// Runs on whichever branch handles the first success after registration, so
				// account creation is tracked only once.
				if (hasCreatedAccount) {
					hasCreatedAccount = false;
					game.trackAccountCreationPost();
				}
			} else if (connectionState == MessageHandler.FAILED_STATE) {
				// The state stays put; render sees FAILED_STATE and shows the net-problem dialog.
				GeneralTool.println("Connection failed!");
			} else if (connectionState == MessageHandler.NEEDTOREGISTER_STATE) {
				GeneralTool.println("Register...");

				// Flags the story for after registration; REGISTERING_STATE then waits for the
				// register thread's reply.
				isNeedToShowStory = true;
				state = REGISTERING_STATE;
				// Send request to server
				new SendAndFetchThread(game, SendAndFetchThread.REGISTER, GameSetting.user_id).start();
			} else {
				SoundManager soundManager = game.getSoundManager();
				soundManager.update();
			}
			break;
		case LOADING_STORYASSET_STATE:
			// Plain update() does a single loading step per frame with no time budget, so the
			// progress bar keeps moving while the story set loads.
			if (assetManager.update()) {
				// Going back to CONNETTING_STATE lets the next SUCCESS_STATE reading take the
				// main-asset branch.
				state = CONNETTING_STATE;

				// StoryDrawer is built only after its assets are loaded, and it is handed the
				// manager that holds them.
				storyDrawer = new StoryDrawer(game);
				storyDrawer.setupGraphic(assetManager);
				game.getMusciManager().playFarmWorldMusic(); // Play background music
				selectScreenDrawer(false);
			} else {
				loadingScreenDrawer.setLoadingProgress(assetManager.getProgress());
			}
			break;
		case PRE_SET_ASSET:
			GeneralTool.println("Pre-set-asset...");
			game.getGraphicLoadHelper().setPreLoadAsset();
			state = LOADING_MAINASSET_STATE;
			break;
		case LOADING_MAINASSET_STATE:
			// While the story plays, each frame does one update step only while progress is below
			// 0.5. Main assets therefore load at most halfway during the story, and the rest loads
			// behind the loading drawer afterwards.
			if (isShowingStory) {
				// When the story ends, the loading drawer returns and the story assets are
				// unloaded. Because isShowingStory is now false, the next frame takes the else
				// branch.
				if (storyDrawer.isStoryFinished()) {
					selectScreenDrawer(true);
					unloadStoryAssets();
				}

				if (assetManager.getProgress() < 0.5)
					assetManager.update();
			} else {
				// pendingTime falls only while this branch runs. Since && stops when pendingTime <
				// 0 is false, no asset update happens in the first second. At 60 fps with
				// pendingTime 1, loading begins about 61 frames in.
				pendingTime -= delta;

				// Should show the loading screen for one second
				if (pendingTime < 0f && assetManager.update(assetUpdateTime)) {
					// Finishing also needs the sound manager. Until it reports done, this branch
					// repeats without updating the progress bar.
					if (game.getSoundManager().update(assetUpdateTime)) {
						state = FINISHED_STATE;
						game.loadScreenCallback(loadType);
						// The bar is set to full once loading has finished and the game has been
						// called back.
						loadingScreenDrawer.setLoadingProgress(1);
					}
				} else {
					loadingScreenDrawer.setLoadingProgress(assetManager.getProgress());
				}
			}
			break;
		case REGISTERING_STATE:
			// On success, hasCreatedAccount is set and the flow restarts from INITIAL_STATE. That
			// runs the permission and action checks again and sends a new game-data request.
			int networkStatus = messageHandler.getConnectionStatus();
			if (networkStatus == MessageHandler.SUCCESS_STATE) {
				hasCreatedAccount = true;
				state = INITIAL_STATE;
			} else {
				SoundManager soundManager = game.getSoundManager();
				soundManager.update();
			}
			break;
		// Stays here until setLoadType sets state back to INITIAL_STATE.
		case FINISHED_STATE:
			break;
		default:
			break;
		}
	}

	/**
	 * Own-world flow, like the friend-world flow but requesting the player's world by user id,
	 * world id and market id. On success it goes straight to LOADING_MAINASSET_STATE and queues
	 * nothing new, so it loads only what is already queued, such as the music and sounds set up by
	 * setLoadType.
	 */
	private void updateLoadOwnWorldData(float delta) {
		switch (state) {
		case INITIAL_STATE:
			checkTimer = 0f;
			totalCheckTime = 0f;
			state = CHECKINGACTION_STATE;
			break;
		case CHECKINGACTION_STATE:
			checkTimer += delta;
			totalCheckTime += delta;

			if (checkTimer >= 1f) {
				if (sendActionHandler.hasSendAllAction()) {
					// Send request to server
					new SendAndFetchThread(game, SendAndFetchThread.GET_OWNWORLDDATA, GameSetting.user_id,
							game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId(),
							game.getGameSystemDataHolder().getPlayerInformationHolder().get_market_id()).start();
					state = CONNETTING_STATE;
				} else {
					sendActionHandler.update(checkTimer);
					if (totalCheckTime >= 1800f) {
						game.getMixFuncUtil().resetActionServiceSharedInstance();
						sendActionHandler.clearBuffer();
						sendActionHandler.resetFlag();
					}
				}
				checkTimer = 0f;
			}
			break;
		case CONNETTING_STATE:
			int networkStatus = messageHandler.getConnectionStatus();
			if (networkStatus == MessageHandler.SUCCESS_STATE) {
				state = LOADING_MAINASSET_STATE;
			} else {
				SoundManager soundManager = game.getSoundManager();
				soundManager.update();
			}
			break;
		case LOADING_MAINASSET_STATE:
			if (assetManager.update(assetUpdateTime) && game.getSoundManager().update(assetUpdateTime)) {
				state = FINISHED_STATE;
				game.loadScreenCallback(loadType);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Unloads every asset and then disposes the manager. This is the game's shared AssetManager,
	 * so it cannot load anything afterwards.
	 */
	public void clearAssetManager() {
		assetManager.clear();
		assetManager.dispose();
	}

	@Override
	public void dispose() {
		// The stage and its batch are disposed and the reference dropped. render and resize would
		// fail on the null stage after this.
		loadingStage.dispose();
		// A Stage built with a batch passed in does not own that batch, so stage.dispose leaves it
		// alive; it is freed here explicitly.
		loadingStage.getBatch().dispose();
		loadingStage = null;
	}

	/**
	 * True once the current flow has reached FINISHED_STATE; setLoadType makes it false again.
	 */
	public boolean isFinishLoading() {
		return state == FINISHED_STATE;
	}

	/**
	 * Blocking load of what the loading screen itself uses: the four fonts, the load atlas and
	 * skeleton, and the logo sound. It relies on the loaders registered in the constructor.
	 */
	public void loadStartGameAssets() {
		loadFontAsset();

		// The load skeleton is queued after its same-named atlas with an empty atlas path, in the
		// same pattern as the game assets.
		assetManager.load("assets/loadingScreen/load.txt", TextureAtlas.class);
		assetManager.load("assets/loadingScreen/load", SkeletonData.class, new SkeletonDataParameter(1.f, "", true));

		// Sound
		game.getSoundManager().tryLoadLogoSound(assetManager);

		// Block until the queued assets are loaded
		assetManager.finishLoading();
	}

	@Override
	public void render(float delta) {
		// Clears to opaque black each frame before drawing the stage.
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The stage is drawn before the update step, so a drawer switched in during this frame
		// first appears on the next one.
		loadingStage.draw();

		// Each update method runs one switch branch per call, so a flow advances at most one state
		// per frame.
		switch (loadType) {
		case LOADGAMEDATA:
			updateLoadGameData(Gdx.graphics.getDeltaTime());
			break;
		case LOADFRIENDWORLDDATA:
			updateLoadFriendWorldData(Gdx.graphics.getDeltaTime());
			break;
		case LOADOWNWORLDDATA:
			updateLoadOwnWorldData(Gdx.graphics.getDeltaTime());
			break;
		case LOADFISHWORLDDATA:
			updateLoadFishWorldData(Gdx.graphics.getDeltaTime());
			break;
		}

		// Checked after every update. While the status stays FAILED_STATE and the logo is not
		// showing, showNetProblemDialog is called again each frame. This line needs
		// loadingScreenDrawer, which only show() creates.
		if (messageHandler.getConnectionStatus() == MessageHandler.FAILED_STATE && !loadingScreenDrawer.isShowingLogo()) {
			game.showNetProblemDialog(game.getMessageHandler().getCode(), game.getMessageHandler().getErrorMessage());
		}
	}

	/**
	 * Applies the new window size with the camera centred, on whichever viewport the stage holds
	 * at the moment.
	 */
	@Override
	public void resize(int width, int height) {
		loadingStage.getViewport().update(width, height, true);
	}

	/**
	 * Starts a new load of the given type from INITIAL_STATE. Fish-world assets are released for
	 * every other type, and then music and sound assets are matched to the new type. Nothing else
	 * is reset: the one-time asset flags and the story flags keep their values.
	 */
	public void setLoadType(int type) {
		state = INITIAL_STATE;
		loadType = type;

		// Loading the fish world again keeps its assets. For other types, tryUnloadFishWorldAssets
		// does nothing if the fish JSON was never parsed.
		if (loadType != LOADFISHWORLDDATA)
			tryUnloadFishWorldAssets();

		trySetMusicAndSoundAssets();
	}

	/**
	 * Builds the loading drawer on the first show only; later calls reuse the actor already on the
	 * stage.
	 */
	@Override
	public void show() {
		if (isInitialSetup) {
			loadingScreenDrawer = new LoadingScreenDrawer(game);
			loadingStage.addActor(loadingScreenDrawer);
			isInitialSetup = false;
		}
	}

	/**
	 * Base for the JSON-described fish-world asset groups: load queues files on the manager
	 * without waiting, and unload releases the ones reported loaded.
	 */
	public static abstract class AssetData {
		public abstract void load(AssetManager assetManager);

		public abstract void unload(AssetManager assetManager);
	}

	/**
	 * A group of skeletons under one base_dir, described by parallel arrays. names[i],
	 * textureAtlas_names[i] and scale[i] belong to one skeleton, so the other two arrays need at
	 * least as many entries as names. For example, base_dir "fish/", names {"a","b"} and
	 * textureAtlas_names {"a.txt","b.txt"} queue fish/a with atlas path fish/a.txt and fish/b with
	 * fish/b.txt.
	 */
	public static class CSkeletonCombineData extends AssetData {
		private String base_dir;
		private String[] names;
		private String[] textureAtlas_names;
		private float[] scale;

		@Override
		public void load(AssetManager assetManager) {
			String filePath;
			int size = names.length;
			for (int i = 0; i < size; i++) {
				filePath = "";

				// filePath is reset every pass, so when an atlas name is empty the skeleton gets
				// "" and never the previous entry's path.
				if (!textureAtlas_names[i].equals("")) {
					filePath = base_dir + textureAtlas_names[i];
				}

				assetManager.load(base_dir + names[i], SkeletonData.class,
						new SkeletonDataParameter(scale[i], filePath, true));
			}
		}

		@Override
		public void unload(AssetManager assetManager) {
			// Only the skeletons are unloaded here; the atlases named in textureAtlas_names are
			// not.
			int size = names.length;
			for (int i = 0; i < size; i++) {

				if (assetManager.isLoaded(base_dir + names[i]))
					assetManager.unload(base_dir + names[i]);
			}
		}
	}

	/**
	 * A single skeleton. filename is its key, scale its scale, and TA_name is passed unchanged as
	 * the atlas path, with no base directory added.
	 */
	public static class CSkeletonData extends AssetData {
		private String filename;
		private String TA_name;
		private float scale;

		@Override
		public void load(AssetManager assetManager) {
			assetManager.load(filename, SkeletonData.class, new SkeletonDataParameter(scale, TA_name, true));
		}

		@Override
		public void unload(AssetManager assetManager) {
			if (assetManager.isLoaded(filename))
				assetManager.unload(filename);
		}
	}

	/**
	 * Plain textures. Each key is base_dir + name, so base_dir must end with its separator: "a/"
	 * with "b.png" gives "a/b.png".
	 */
	public static class TextureCombineData extends AssetData {

		private String base_dir;
		private String[] names;

		@Override
		public void load(AssetManager assetManager) {
			int size = names.length;
			for (int i = 0; i < size; i++) {
				assetManager.load(base_dir + names[i], Texture.class);
			}
		}

		@Override
		public void unload(AssetManager assetManager) {
			int size = names.length;
			for (int i = 0; i < size; i++) {
				if (assetManager.isLoaded(base_dir + names[i]))
					assetManager.unload(base_dir + names[i]);
			}
		}
	}

	/**
	 * Same layout as TextureCombineData, but each file is queued and unloaded as a TextureAtlas.
	 */
	public static class TextureAtlasCombineData extends AssetData {

		private String base_dir;
		private String[] names;

		@Override
		public void load(AssetManager assetManager) {
			int size = names.length;
			for (int i = 0; i < size; i++) {
				assetManager.load(base_dir + names[i], TextureAtlas.class);
			}
		}

		@Override
		public void unload(AssetManager assetManager) {
			int size = names.length;
			for (int i = 0; i < size; i++) {

				if (assetManager.isLoaded(base_dir + names[i]))
					assetManager.unload(base_dir + names[i]);
			}
		}
	}
}
