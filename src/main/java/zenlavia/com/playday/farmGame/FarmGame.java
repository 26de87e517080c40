/*
 * Acts as the libGDX game object: it builds and owns every game service and switches between a
 * loading screen and the world screen. The platform layer calls setPlatformUtil before create,
 * because create reads saved locale settings from the preference util, and setup must follow
 * create because it uses the label manager and IAP util. Loading runs in modes: 0 for first start
 * or reconnect, 1 for a friend world, 2 for the own world and 3 for the fish world. Travel methods
 * clear the current world, lock input and call loadData, and loadScreenCallback builds the target
 * world and unlocks input. A static server-synced clock sits behind the class lock, and an
 * isPaused/isNeedToReconnect pair lets render trigger a full reconnect.
 */
package zenlavia.com.playday.farmGame;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.StateMachine;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.input.GestureDetector;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import zenlavia.com.playday.ext.LanguageHelper;
import zenlavia.com.playday.fishWorld.FishAnimationEffectManager;
import zenlavia.com.playday.fishWorld.FishWorldCreater;
import zenlavia.com.playday.fishWorld.FishWorldObjectSetupHelper;
import zenlavia.com.playday.fishWorld.FishZoneExpansionManager;
import zenlavia.com.playday.calnoNia.WorldCreater;
import zenlavia.com.playday.calnoNia.building.dataHolder.MissionFactory;
import zenlavia.com.playday.calnoNia.building.dataHolder.MissionGenerator;
import zenlavia.com.playday.calnoNia.building.dataHolder.RequestFactory;
import zenlavia.com.playday.calnoNia.building.dataHolder.RequestGenerator;
import zenlavia.com.playday.calnoNia.character.npc.NpcManager;
import zenlavia.com.playday.calnoNia.expansion.ExpansionManager;
import zenlavia.com.playday.calnoNia.machine.MachineEffectHelper;
import zenlavia.com.playday.platformAPI.AdUtil;
import zenlavia.com.playday.platformAPI.AppleSignInCallBack;
import zenlavia.com.playday.platformAPI.AppleSignInUtil;
import zenlavia.com.playday.platformAPI.ConfirmInterface;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtil;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtilHelper;
import zenlavia.com.playday.platformAPI.FacebookLoginCallback;
import zenlavia.com.playday.platformAPI.FacebookUtil;
import zenlavia.com.playday.platformAPI.FileUtil;
import zenlavia.com.playday.platformAPI.GoogleSignInCallBack;
import zenlavia.com.playday.platformAPI.GoogleSignInUtil;
import zenlavia.com.playday.platformAPI.IAPUtil;
import zenlavia.com.playday.platformAPI.MQTTInterface;
import zenlavia.com.playday.platformAPI.MixFuncUtil;
import zenlavia.com.playday.platformAPI.RemoteConfigUtil;
import zenlavia.com.playday.platformAPI.SNSUtil;
import zenlavia.com.playday.platformAPI.SharePreferenceUtil;
import zenlavia.com.playday.screen.FarmWorldScreen;
import zenlavia.com.playday.screen.LoadingScreen;
import zenlavia.com.playday.server.ActionHandler;
import zenlavia.com.playday.server.MessageHandler;
import zenlavia.com.playday.server.PaymentActionHelper;
import zenlavia.com.playday.server.SendActionHandler;
import zenlavia.com.playday.server.SendAndFetchManager;
import zenlavia.com.playday.service.GameSystemDataHolder;
import zenlavia.com.playday.service.GestureHandler;
import zenlavia.com.playday.service.GraphicLoadHelper;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.MusicManager;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.service.UiInputHandler;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.service.WorldInputHandler;
import zenlavia.com.playday.tool.AchievementHelper;
import zenlavia.com.playday.tool.ConvertXYToRCTool;
import zenlavia.com.playday.tool.DragShopProductHelper;
import zenlavia.com.playday.tool.FriendBookManager;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.tool.ObjectSetupHelper;
import zenlavia.com.playday.tool.RewardController;
import zenlavia.com.playday.tool.SimpleImmeEventDispatcher;
import zenlavia.com.playday.tool.SpeSpineProvider;
import zenlavia.com.playday.tool.TouchEffectTool;
import zenlavia.com.playday.tool.TreasureHelper;
import zenlavia.com.playday.tool.TweenEffectTool;
import zenlavia.com.playday.tool.pathSearch.AStarPathFinder;
import zenlavia.com.playday.uiObject.UiCreater;
import zenlavia.com.playday.uiObject.item.DragableItem;
import zenlavia.com.playday.uiObject.item.ItemPool;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;

/**
 * Extends Game, so render, pause and resume reach whatever screen setScreen last installed; screen
 * rendering is suppressed here while isPaused is true.
 */
public class FarmGame extends Game {
	private WorldCreater worldCreater;
	private UiCreater uiCreater;
	private FarmWorldScreen farmWorldScreen;
	private GraphicManager graphicManager;
	private GameSystemDataHolder gameSystemDataHolder;
	private InputMultiplexer inputMultiplexer;
	private Gson gson;
	private JsonParser gsonParser;
	private SkeletonRenderer skeletonRenderer;
	private LabelManager labelManager;
	private ExpansionManager expansionManager;
	private MusicManager musicManager;
	private SoundManager soundManager;
	private AssetManager assetManager;
	private PaymentActionHelper paymentActionHelper;
	private MissionFactory missionFactory;
	private RequestFactory requestFactory;
	private LoadingScreen loadingScreen;
	private SharePreferenceUtil sharePreferenceUtil;
	private FacebookUtil facebookUtil;
	private FileUtil fileUtil;
	private MixFuncUtil mixFuncUtil;
	private IAPUtil iapUtil;
	private MQTTInterface mqttUtil;
	private AdUtil adUtil;
	private SNSUtil snsUtil;
	private RemoteConfigUtil remoteConfigUtil;
	private AppleSignInUtil appleSignInUtil;
	private GoogleSignInUtil googleSignInUtil;
	private SpeSpineProvider speSpineProvider;
	private GraphicLoadHelper graphicLoadHelper;
	private MapVersionControl mapVersionControl;
	private ObjectGraphicSetupHelper objectGraphicSetupHelper;
	private AchievementHelper achievementHelper;
	/**
	 * Both shaders are built in createShaderProgram during startGame and stay null if their
	 * compile step throws.
	 */
	private ShaderProgram grayColorShader, whiteColorShader;

	private DataTrackMQTTUtil dataTrackMQTTAmplitudeUtil;
	private DataTrackMQTTUtilHelper dataTrackHelper;

	private ObjectSetupHelper objectSetupHelper;
	private ItemPool itemPool;
	private DragShopProductHelper dragShopProductHelper;
	private ActionHandler actionHandler;
	private SendActionHandler sendActionHandler;
	private MessageHandler messageHandler;
	/**
	 * The shared formatter and Date are mutable, so both formatting methods use them only under
	 * the instance lock.
	 */
	private DateFormat simpleDateFormat;
	private Date date;
	private ResourceBundleHandler resourceBundleHandler;
	/**
	 * Set at the start of create and used only to log how long it took until startGame finished.
	 */
	private long initialTime;
	/**
	 * While true, render skips screen rendering and instead waits for isNeedToReconnect.
	 */
	private boolean isPaused = false;
	/**
	 * Becomes true at the end of startGame; loadScreenCallback mode 0 and reconnect use it to tell
	 * a first start from a restart.
	 */
	private boolean hasStarted = false;
	/**
	 * Set after each completed load and cleared when a reconnect starts; resume only resumes the
	 * game manager while it is true.
	 */
	private boolean inGame = false;

	private TouchEffectTool touchEffectTool;
	private TweenEffectTool tweenEffectTool;
	private ConvertXYToRCTool convertXYToRCTool;
	private UiInputHandler uiInputHandler;
	private WorldInputHandler worldInputHandler;
	private MachineEffectHelper machineEffectHelper;

	private RequestGenerator requestGenerator;
	private MissionGenerator missionGenerator;

	private RewardController rewardController;
	private AStarPathFinder astarPathFinder;
	private TreasureHelper treasureHelper;

	private FishWorldCreater fishWorldCreater;
	private FishWorldObjectSetupHelper fishWorldObjectSetupHelper;
	private FishAnimationEffectManager fishAnimationEffectManager;
	private FishZoneExpansionManager fishZoneExpansionManager;

	private FriendBookManager friendBookManager;

	/**
	 * Unlike most services these three are created in create, so they exist before startGame runs.
	 */
	private SendAndFetchManager sendAndFetchManager = null;
	private GameManager gameManager = null;
	private NpcManager npcManager = null;

	/**
	 * Wall-clock time of the last pause; resume compares against it to decide whether a reconnect
	 * is needed.
	 */
	private long pauseTime;
	/**
	 * Only read by render while isPaused is true, so setting it alone does nothing until the game
	 * is paused.
	 */
	private boolean isNeedToReconnect = false;

	/**
	 * Set by trackAccountCreationPost so the next login post also records reaching level 1, once.
	 */
	private boolean hasTrackAccountCreation = false;
	/**
	 * Written and read only under the instance lock.
	 */
	private boolean isPlatformPermissonsGranted = false;

	/**
	 * Starts in the CRATE state and is stepped on every render call, paused or not.
	 */
	private DefaultStateMachine<FarmGame, GameState> stateMachine;

	/**
	 * Game clock in epoch milliseconds taken from the server string, not from the device; every
	 * read and write goes through the FarmGame.class lock.
	 */
	public static long gameSystemTime = 0;
	public static long allowExitTime = 0;

	/**
	 * Advances the game clock under the class lock; for example a clock of 5000 plus millis 250
	 * becomes 5250. A negative value moves it back.
	 */
	public static void addCurrentTimeMillis(int millis) {
		synchronized (FarmGame.class) {
			gameSystemTime += millis;
		}
	}

	/**
	 * Fish-world helpers are created lazily, so nothing is cleared until the fish world creator
	 * exists; the effect manager and setup helper are called directly, so they must exist whenever
	 * the creator does.
	 */
	private void clearFishWorld() {
		if (fishWorldCreater != null) {
			fishWorldCreater.clearWorld();
			fishAnimationEffectManager.clearEffect();
			fishWorldObjectSetupHelper.clearData();
		}
	}

	/**
	 * Both shaders share the same vertex script and differ only in the fragment script. The
	 * scripts are read as String assets that must already be loaded into the asset manager. Each
	 * shader has its own try block, so a failure in one leaves only that field null. A non-empty
	 * shader log is printed even when compilation succeeds.
	 */
	private void createShaderProgram() {
		try {
			String vertexShader = getAssetManager().get(
					("assets/shaderScript/shaderScriptOne.vert"),
					String.class);
			String fragmentShader = getAssetManager().get(
					("assets/shaderScript/shaderScriptOne.frag"),
					String.class);

			grayColorShader = new ShaderProgram(vertexShader, fragmentShader);

			if (grayColorShader.getLog().length() != 0)
				GeneralTool.println(grayColorShader.getLog());
		} catch (Exception e) {
			GeneralTool.println("grayColorShaderError : " + e);
		}

		try {
			String vertexShader = getAssetManager().get(
					("assets/shaderScript/shaderScriptOne.vert"),
					String.class);
			String fragmentShader = getAssetManager().get(
					("assets/shaderScript/shaderScriptTwo.frag"),
					String.class);

			whiteColorShader = new ShaderProgram(vertexShader, fragmentShader);

			if (whiteColorShader.getLog().length() != 0)
				GeneralTool.println(whiteColorShader.getLog());
		} catch (Exception e) {
			GeneralTool.println("WhiteColorShaderError : " + e);
		}
	}

	/**
	 * Returns the server-synced game clock, not the device clock; callers needing game time must
	 * use this.
	 */
	public static long currentTimeMillis() {
		synchronized (FarmGame.class) {
			return gameSystemTime;
		}
	}

	public static long getAllowExitTime() {
		synchronized (FarmGame.class) {
			return allowExitTime;
		}
	}

	/**
	 * Drops every service reference under the instance lock so getters return null after dispose.
	 * It also clears the static swipe drawer and removes the input processor so no input reaches
	 * released handlers. It must run after releaseResource, which still needs these fields.
	 */
	private void releaseRef() {
		synchronized (FarmGame.this) {
			uiCreater = null;
			worldCreater = null;
			gameSystemDataHolder = null;
			gson = null;
			skeletonRenderer = null;
			gsonParser = null;
			graphicManager = null;
			labelManager = null;
			expansionManager = null;
			npcManager = null;
			musicManager = null;
			soundManager = null;
			assetManager = null;
			paymentActionHelper = null;
			gameManager = null;
			missionFactory = null;
			requestFactory = null;
			farmWorldScreen = null;
			loadingScreen = null;
			sharePreferenceUtil = null;
			facebookUtil = null;
			fileUtil = null;
			mixFuncUtil = null;
			iapUtil = null;
			remoteConfigUtil = null;
			appleSignInUtil = null;
			googleSignInUtil = null;
			speSpineProvider = null;
			graphicLoadHelper = null;
			mapVersionControl = null;
			objectGraphicSetupHelper = null;
			achievementHelper = null;
			grayColorShader = null;
			whiteColorShader = null;

			objectSetupHelper = null;
			itemPool = null;
			dragShopProductHelper = null;
			actionHandler = null;
			sendActionHandler = null;
			resourceBundleHandler = null;

			inputMultiplexer = null;
			touchEffectTool = null;
			tweenEffectTool = null;
			convertXYToRCTool = null;
			uiInputHandler = null;
			worldInputHandler = null;
			machineEffectHelper = null;

			missionGenerator = null;
			requestGenerator = null;
			rewardController = null;
			treasureHelper = null;
			astarPathFinder = null;

			fishWorldCreater = null;
			fishWorldObjectSetupHelper = null;
			fishAnimationEffectManager = null;
			fishZoneExpansionManager = null;

			friendBookManager = null;

			DragableItem.swipeSlashDrawer = null;

			Gdx.input.setInputProcessor(null);
		}
	}

	/**
	 * Disposes GPU and audio resources; each step is null-guarded because dispose can arrive
	 * before startGame built them. setScreen(null) runs before the screens are disposed, so Game
	 * hides the current screen and no longer holds it. The asset manager is cleared, unloading its
	 * assets, before it is disposed.
	 */
	private void releaseResource() {
		if (grayColorShader != null) {
			grayColorShader.dispose();
		}

		if (whiteColorShader != null) {
			whiteColorShader.dispose();
		}

		if (uiCreater != null) {
			uiCreater.dispose();
		}

		if (gameManager != null) {
			gameManager.dispose();
		}

		setScreen(null);

		if (farmWorldScreen != null) {
			farmWorldScreen.dispose();
		}

		if (loadingScreen != null) {
			loadingScreen.dispose();
		}

		clearFishWorld();

		if (DragableItem.swipeSlashDrawer != null) {
			DragableItem.swipeSlashDrawer.dispose();
		}

		if (assetManager != null) {
			assetManager.clear();
			assetManager.dispose();
		}

		if (soundManager != null) {
			soundManager.dispose();
		}

		if (musicManager != null) {
			musicManager.disposeMusic();
		}

		SimpleImmeEventDispatcher.getInstance().clearData();
	}

	/**
	 * Written under the same class lock that getAllowExitTime reads with.
	 */
	public static void setAllowExitTime(long allowExitTime) {
		synchronized (FarmGame.class) {
			FarmGame.allowExitTime = allowExitTime;
		}
	}

	/**
	 * Parses the server time text as "yyyy-MM-dd HH:mm:ss" in a zone eight hours ahead of UTC. A
	 * new formatter is built per call because SimpleDateFormat is not thread-safe and this method
	 * is static. On a parse error the clock keeps its previous value and only a log line is
	 * written. The logged diff is server minus device time in milliseconds.
	 */
	public static void setCurrentTimeMillis(String systemTimeStr) {
		DateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.US);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0800"));

		synchronized (FarmGame.class) {
			try {
				gameSystemTime = simpleDateFormat.parse(systemTimeStr)
						.getTime();

				GeneralTool.println("System time(server) : " + gameSystemTime);
				GeneralTool.println("System time(local) : "
						+ System.currentTimeMillis());
				GeneralTool.println("System time String : " + systemTimeStr);
				GeneralTool.println("System time diff : "
						+ (gameSystemTime - System.currentTimeMillis()));
			} catch (ParseException ex) {
				GeneralTool.println("Parse SystemTime error : " + ex);
			}
		}
	}

	/**
	 * Builds the world, UI and input chain once, from loadScreenCallback mode 0. Order matters:
	 * the world screen is set before the world and UI creators are built, and the map version must
	 * be chosen before the path finder reads MapVersionControl.mapVersion. The world is created
	 * before the main UI, and the initial settings run only after the own world is set up. Shaders
	 * need the loaded shader assets. hasStarted is set only after all of this.
	 */
	private void startGame() {
		labelManager.setFont();

		missionFactory = new MissionFactory(this);
		requestFactory = new RequestFactory(this);
		rewardController = new RewardController(this);

		graphicManager = new GraphicManager(this, assetManager);
		touchEffectTool = new TouchEffectTool(this);
		tweenEffectTool = new TweenEffectTool(this);
		itemPool = new ItemPool(this);

		expansionManager = new ExpansionManager(this);
		treasureHelper = new TreasureHelper(this);
		speSpineProvider = new SpeSpineProvider(this);

		farmWorldScreen = new FarmWorldScreen(this);
		setScreen(farmWorldScreen);

		worldCreater = new WorldCreater(this);
		uiCreater = new UiCreater(this);
		gameSystemDataHolder = new GameSystemDataHolder(this);
		gameSystemDataHolder.initialSetting();

		// A TRIGGER_NEW_EXPANSION of 0 selects map version 1; any other value, including
		// negatives, selects version 2.
		if (messageHandler.getGameParameter().TRIGGER_NEW_EXPANSION.getAsInt() == 0)
			mapVersionControl.setMapVersion(1);
		else
			mapVersionControl.setMapVersion(2);

		astarPathFinder = new AStarPathFinder(this,
				MapVersionControl.mapVersion);
		worldCreater.createWorld();
		uiCreater.createMainUi();
		inputMultiplexer = new InputMultiplexer();

		// Arguments are half tap square size 20, tap count interval 0.5 s, long press 2 s and max
		// fling delay 0.15 s, with GestureHandler as the listener.
		GestureDetector gestureDetector = new GestureDetector(20, 0.5f, 2, 0.15f,
				new GestureHandler(this));
		// InputMultiplexer offers each event to processors in insertion order and stops at the
		// first that handles it, so gestures win over the UI stage, which wins over the UI and
		// world handlers.
		inputMultiplexer.addProcessor(gestureDetector);
		inputMultiplexer.addProcessor(farmWorldScreen.getUiStage());

		uiInputHandler = new UiInputHandler(this);
		worldInputHandler = new WorldInputHandler(this, convertXYToRCTool);
		inputMultiplexer.addProcessor(uiInputHandler);
		inputMultiplexer.addProcessor(worldInputHandler);
		Gdx.input.setInputProcessor(inputMultiplexer);
		objectSetupHelper = new ObjectSetupHelper(this);
		objectGraphicSetupHelper = new ObjectGraphicSetupHelper(this);
		dragShopProductHelper = new DragShopProductHelper(this);
		machineEffectHelper = new MachineEffectHelper();
		missionGenerator = new MissionGenerator(this);
		requestGenerator = new RequestGenerator(this);

		createShaderProgram();

		expansionManager.initialSetting();
		worldCreater.setupInitialOwnWorld();

		uiCreater.getShopMenu().initialSetting();
		uiCreater.getRoadSideShopSellMenu().initialSetting();
		uiCreater.getMoneyMenu().initialSetting();
		uiCreater.getTutorialAnimationMenu().initialSetting();
		uiCreater.getAchievementMenu().initialSetting();
		uiCreater.getPlayerUiInformation().initialSetting();
		uiCreater.getFriendMenu().initialSetting();

		missionFactory.initialSetting();
		gameManager.initialSetting();
		npcManager.initialSetting();

		hasStarted = true;

		// Runs after hasStarted is true, so purchase handling sees a fully built game.
		iapUtil.checkPrePurchase();

		trackLoginPost();

		GeneralTool.println("Start Game total duration : "
				+ (System.currentTimeMillis() - initialTime));
	}

	/**
	 * Logs a login every start; if an account creation was tracked earlier, it also logs level 1
	 * and clears the flag so this happens only once.
	 */
	private void trackLoginPost() {
		getDataTrackHelper().getDataTrackUtil().trackLogin(getDataTrackHelper().updateEventUserProperty());

		if (hasTrackAccountCreation) {
			hasTrackAccountCreation = false;

			getDataTrackHelper().getDataTrackUtil().trackLevelUp(1,
					getDataTrackHelper().updateEventUserProperty());
		}
	}

	public void ExitApplication() {
		Gdx.app.exit();
	}

	/**
	 * In the fish pond the fish world sets its own range and the level argument is ignored; every
	 * other world type passes the level to the farm world.
	 */
	public void adjustCameraRangeToCurrentWorld(int currentlevel) {
		// world type 3: fish world
		if (messageHandler.getWorldType() == MessageHandler.FISH_POND) {
			getFishWorldCreater().getFishWorld()
					.adjustCameraRangeToCurrentWorld();
		} else {
			worldCreater.getWorld()
					.adjustCameraRangeToCurrentWorld(currentlevel);
		}
	}

	/**
	 * When leaving a friend world it first reports the roadside listing and buy counts gathered
	 * during the visit. Pending actions are pushed before the world is cleared. The world type
	 * becomes USER and input stays locked until loadScreenCallback mode 2 unlocks it. The counters
	 * are zeroed only after loadData, so the next visit counts from zero.
	 */
	public void backToOwnWorld() {
		// world type 1: friend world
		if (messageHandler.getWorldType() == MessageHandler.FRIEND) {
			getDataTrackHelper().getDataTrackUtil().trackVisitOthers(
							DataTrackMQTTUtilHelper.roadSideShopListing,
							DataTrackMQTTUtilHelper.roadSideShopBuy,
							getDataTrackHelper().updateEventUserProperty());
		}

		actionHandler.pushData();
		worldCreater.getWorld().clearWorld();
		clearFishWorld();
		gameManager.worldPreChangCallback();
		messageHandler.setWorldType(MessageHandler.USER);
		uiCreater.getRoadSideShopMenu().setIsOwnMarket(true);
		farmWorldScreen.setInputLock(true);

		gameSystemDataHolder.getPlayerInformationHolder()
				.recycleFriendWorldObject();

		loadData(2);

		DataTrackMQTTUtilHelper.roadSideShopListing = 0;
		DataTrackMQTTUtilHelper.roadSideShopBuy = 0;
	}

	/**
	 * Shows the platform migrate prompt; the callback runs only on confirmation.
	 */
	public void callMigrateConfirm() {
		mixFuncUtil.confirmMigrate(new ConfirmInterface() {
			@Override
			public void confirm() {
				// Stays false unless the chosen method has an id; Google and Apple require an
				// active sign-in, while the Facebook branch always succeeds with the temporary id.
				// An unknown auth method leaves it false, so nothing is migrated.
				boolean isRegisterSuccess = false;
				String authMethod = GameSetting.getAuthMethod();
				
				if (authMethod.equals("facebook")) {
					String facebookId = messageHandler.getTemporaryFBId();
					sharePreferenceUtil.editSharePreferences(
							"user-migrate-fb-id", facebookId);
					sharePreferenceUtil.editSharePreferences(
							"user-migrate-google-id", "");
					sharePreferenceUtil.editSharePreferences(
							"user-migrate-apple-id", "");
					GameSetting.user_fb_id = facebookId;

					isRegisterSuccess = true;
				} else if (authMethod.equals("google")) {
					if (getGoogleSignInUtil().hasSignIned()) {
						String googleId = getGoogleSignInUtil().getGoogleId();
						sharePreferenceUtil.editSharePreferences(
								"user-migrate-fb-id", "");
						sharePreferenceUtil.editSharePreferences(
								"user-migrate-google-id", googleId);
						GameSetting.user_google_id = googleId;

						isRegisterSuccess = true;
					}
				} else if (authMethod.equals("apple")) {
					if (appleSignInUtil.isSignedIn()) {
						String appleId = getAppleSignInUtil().getAppleId();
						sharePreferenceUtil.editSharePreferences(
								"user-migrate-fb-id", "");
						sharePreferenceUtil.editSharePreferences(
								"user-migrate-apple-id", appleId);
						GameSetting.user_apple_id = appleId;

						isRegisterSuccess = true;
					}
				}
				
				// After queuing the migrate action, setting isPaused and isNeedToReconnect makes
				// the next render call run reconnect instead of drawing.
				if (isRegisterSuccess) {
					actionHandler.insertMigrateAction(GameSetting.user_id,
							GameSetting.android_id);
					isPaused = true;
					isNeedToReconnect = true;

					uiCreater.getPlayerUiInformation().disableDiscountButton();
					uiCreater.getPlayerUiInformation().disableSpecialSaleButton();
					uiCreater.getPlayerUiInformation().disableDiamondMineDiscountButton();

					gameManager.getTutorialManager().migrateWorldCallback();
				}
			}
		});
	}

	/**
	 * Formats with the shared "yyyy MM dd HH:mm:ss" formatter set eight hours ahead of UTC. For
	 * example 3600000 ms past a UTC midnight prints a time of 09:00:00. The instance lock guards
	 * the shared Date and formatter.
	 */
	public String convertToStringTimestamp(long timestramp) {
		synchronized (FarmGame.this) {
			date.setTime(timestramp);
			return simpleDateFormat.format(date).toString();
		}
	}

	/**
	 * Builds the services that need no loaded assets; the world, UI and input chain wait for
	 * startGame. Release builds force all debug flags off first. Restored locale values need
	 * sharePreferenceUtil, so setPlatformUtil must already have run.
	 */
	@Override
	public void create() {
		if (GameSetting.isReleaseVersion) {
			GameSetting.isPrintDebug = false;
			GameSetting.isStaticDataDebug = false;
			GameSetting.isLabelDebug = false;
			GameSetting.isWorldGridDebug = false;
			GameSetting.isUIEditModeOn = false;
		}

		stateMachine = new DefaultStateMachine<FarmGame, GameState>(this,
				GameState.CRATE);

		String lan = sharePreferenceUtil
				.getSharePreferencesStringValue("system-setting.locale");
		String zone = sharePreferenceUtil
				.getSharePreferencesStringValue("system-setting.localeZone");
		// An empty stored value means nothing was saved, so the GameSetting defaults stay.
		if (!lan.equals("")) {
			GameSetting.localeLan = lan;
		}

		if (!zone.equals("")) {
			GameSetting.localeZone = zone;
		}
		
		LanguageHelper.setLanguageType(GameSetting.localeLan);

		initialTime = System.currentTimeMillis();
		// The Date is reused by the formatting methods, which only reset its time.
		date = new Date(0);
		simpleDateFormat = new SimpleDateFormat("yyyy MM dd HH:mm:ss",
				Locale.US);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0800"));

		gson = new Gson();
		gsonParser = new JsonParser();
		skeletonRenderer = new SkeletonRenderer();
		resourceBundleHandler = new ResourceBundleHandler(this,
				GameSetting.languageType);
		labelManager = new LabelManager(this);
		messageHandler = new MessageHandler(this);
		sendActionHandler = new SendActionHandler(this);
		actionHandler = new ActionHandler(this);
		assetManager = new AssetManager();

		convertXYToRCTool = new ConvertXYToRCTool();
		sendAndFetchManager = new SendAndFetchManager(this);
		gameManager = new GameManager(this);
		paymentActionHelper = new PaymentActionHelper(this);
		npcManager = new NpcManager(this);
		achievementHelper = new AchievementHelper(this);
		graphicLoadHelper = new GraphicLoadHelper(this);
		musicManager = new MusicManager(assetManager);
		soundManager = new SoundManager();
		mapVersionControl = new MapVersionControl(this, convertXYToRCTool);
		// Called only to create the dispatcher singleton now, before anything dispatches through
		// it.
		SimpleImmeEventDispatcher.getInstance();
		friendBookManager = new FriendBookManager();
	}

	/**
	 * Reads the game clock under the class lock, then formats under the instance lock; the two
	 * locks are taken one after the other, never nested.
	 */
	public String currentTimeMillisNorForm() {
		long systemTime = FarmGame.currentTimeMillis();
		synchronized (FarmGame.this) {
			date.setTime(systemTime);
			return simpleDateFormat.format(date).toString();
		}
	}

	/**
	 * Static combined-button state and label resources are released first. releaseResource must
	 * run before releaseRef, because it reads the fields that releaseRef nulls.
	 */
	@Override
	public void dispose() {
		CombinedButton.ComEventHandler.reset();

		if (labelManager != null) {
			labelManager.releaseResource();
		}

		if (loadingScreen != null) {
			loadingScreen.clearAssetManager();
		}

		if (iapUtil != null) {
			iapUtil.dispose();
		}

		releaseResource();
		releaseRef();

		GeneralTool.println("GameDispose");
	}

	public AchievementHelper getAchievementHelper() {
		return achievementHelper;
	}

	public ActionHandler getActionHandler() {
		return actionHandler;
	}

	public AdUtil getAdUtil() {
		return adUtil;
	}

	public AppleSignInUtil getAppleSignInUtil() {
		return appleSignInUtil;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public AStarPathFinder getAstarPathFinder() {
		return astarPathFinder;
	}

	public ConvertXYToRCTool getConvertXYToRCTool() {
		return convertXYToRCTool;
	}

	public DataTrackMQTTUtilHelper getDataTrackHelper() {
		return dataTrackHelper;
	}

	public DragShopProductHelper getDragShopProductHelper() {
		return dragShopProductHelper;
	}

	public ExpansionManager getExpansionManager() {
		return expansionManager;
	}

	public FacebookUtil getFacebookUtil() {
		return facebookUtil;
	}

	public FarmWorldScreen getFarmWorldScreen() {
		return farmWorldScreen;
	}

	public FileUtil getFileUtil() {
		return fileUtil;
	}

	/**
	 * This getter and the three below create their fish-world helper on first request, so the
	 * helpers stay null until something asks for them; clearFishWorld keys off the creator for
	 * that reason.
	 */
	public FishAnimationEffectManager getFishAnimationEffectManager() {
		if (fishAnimationEffectManager == null) {
			fishAnimationEffectManager = new FishAnimationEffectManager(this);
		}

		return fishAnimationEffectManager;
	}

	public FishWorldCreater getFishWorldCreater() {
		if (fishWorldCreater == null) {
			fishWorldCreater = new FishWorldCreater(this);
		}

		return fishWorldCreater;
	}

	public FishWorldObjectSetupHelper getFishWorldObjectSetupHelper() {
		if (fishWorldObjectSetupHelper == null) {
			fishWorldObjectSetupHelper = new FishWorldObjectSetupHelper(this);
		}

		return fishWorldObjectSetupHelper;
	}

	public FishZoneExpansionManager getFishZoneExpansionManager() {
		if (fishZoneExpansionManager == null) {
			fishZoneExpansionManager = new FishZoneExpansionManager(this);
		}

		return fishZoneExpansionManager;
	}

	public FriendBookManager getFriendBookManager() {
		return friendBookManager;
	}

	public GameManager getGameManager() {
		return gameManager;
	}

	public GameSystemDataHolder getGameSystemDataHolder() {
		return gameSystemDataHolder;
	}

	public GoogleSignInUtil getGoogleSignInUtil() {
		return googleSignInUtil;
	}

	public GraphicLoadHelper getGraphicLoadHelper() {
		return graphicLoadHelper;
	}

	public GraphicManager getGraphicManager() {
		return graphicManager;
	}

	public ShaderProgram getGrayColorShader() {
		return grayColorShader;
	}

	public Gson getGson() {
		return gson;
	}

	public JsonParser getGsonParser() {
		return gsonParser;
	}

	public IAPUtil getIAPUtil() {
		return iapUtil;
	}

	public ItemPool getItemPool() {
		return itemPool;
	}

	public LabelManager getLabelManager() {
		return labelManager;
	}

	public MachineEffectHelper getMachineEffectHelper() {
		return machineEffectHelper;
	}

	public MapVersionControl getMapVersionControl() {
		return mapVersionControl;
	}

	public MessageHandler getMessageHandler() {
		return messageHandler;
	}

	public MissionFactory getMissionFactory() {
		return missionFactory;
	}

	public MissionGenerator getMissionGenerator() {
		return missionGenerator;
	}

	public MixFuncUtil getMixFuncUtil() {
		return mixFuncUtil;
	}

	public MQTTInterface getMqttUtil() {
		return mqttUtil;
	}

	public MusicManager getMusciManager() {
		return musicManager;
	}

	public NpcManager getNpcManager() {
		return npcManager;
	}

	public ObjectGraphicSetupHelper getObjectGraphicSetupHelper() {
		return objectGraphicSetupHelper;
	}

	public ObjectSetupHelper getObjectSetupHelper() {
		return objectSetupHelper;
	}

	public PaymentActionHelper getPaymentActionHelper() {
		return paymentActionHelper;
	}

	public RemoteConfigUtil getRemoteConfigUtil() {
		return remoteConfigUtil;
	}

	public RequestFactory getRequestFactory() {
		return requestFactory;
	}

	public RequestGenerator getRequestGenerator() {
		return requestGenerator;
	}

	public ResourceBundleHandler getResourceBundleHandler() {
		return resourceBundleHandler;
	}

	public RewardController getRewardController() {
		return rewardController;
	}

	public SNSUtil getSNSUtil() {
		return snsUtil;
	}

	public SendActionHandler getSendActionHandler() {
		return sendActionHandler;
	}

	public SendAndFetchManager getSendAndFetchManager() {
		return sendAndFetchManager;
	}

	public SharePreferenceUtil getSharedPreference() {
		return sharePreferenceUtil;
	}

	public SkeletonRenderer getSkeletonRenderer() {
		return skeletonRenderer;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public SpeSpineProvider getSpeSpineProvider() {
		return speSpineProvider;
	}

	public StateMachine<FarmGame, GameState> getStateMachine() {
		return stateMachine;
	}

	public TouchEffectTool getTouchEffectTool() {
		return touchEffectTool;
	}

	public TreasureHelper getTreasureHelper() {
		return treasureHelper;
	}

	public TweenEffectTool getTweenEffectTool() {
		return tweenEffectTool;
	}

	public UiCreater getUiCreater() {
		return uiCreater;
	}

	public UiInputHandler getUiInputHandler() {
		return uiInputHandler;
	}

	public ShaderProgram getWhiteColorShader() {
		return whiteColorShader;
	}

	public WorldCreater getWorldCreater() {
		return worldCreater;
	}

	public WorldInputHandler getWorldInputHandler() {
		return worldInputHandler;
	}

	/**
	 * Pending actions are pushed, and the own world is buffered only when leaving it, before the
	 * farm world is cleared. The world type becomes FISH_POND so camera range follows the fish
	 * world. Input stays locked until loadScreenCallback mode 3 finishes.
	 */
	public void goFishWorld() {
		actionHandler.pushData();

		if (messageHandler.isOwnWorld()) {
			worldCreater.bufferWorld();
		}

		worldCreater.getWorld().clearWorld();
		gameManager.worldPreChangCallback();
		messageHandler.setWorldType(MessageHandler.FISH_POND);
		uiCreater.getRoadSideShopMenu().setIsOwnMarket(true);
		farmWorldScreen.setInputLock(true);

		loadData(3);

		DataTrackMQTTUtilHelper.roadSideShopListing = 0;
		DataTrackMQTTUtilHelper.roadSideShopBuy = 0;
	}

	/**
	 * Clears the registering flag first. Code 1 opens the migrate dialog when isTurnOffFacebook is
	 * true, otherwise shows the auth-id-used message. Code 2 marks Apple as disconnected and signs
	 * out. Any other code records the Apple id, marking it connected only while signed in.
	 */
	public void handleAppleIdRegisterCallback(int resCode) {
		GameSetting.isRegisteringAppleId = false;

		if (resCode == 1) {
			if (GameSetting.isTurnOffFacebook()) {
				uiCreater.getFBFarmMigrateDialog().open();
			} else {
				getMixFuncUtil().showAuthIdIsUsedMessage();
			}
		} else if (resCode == 2) {
			GameSetting.isAppleConnected = false;
			getAppleSignInUtil().signOut();
			getMixFuncUtil().showAppleIDNotSameMessage();
		} else {
			if (appleSignInUtil.isSignedIn()) {
				GameSetting.isAppleConnected = true;
			}

			getGameSystemDataHolder().getPlayerInformationHolder()
					.setHasAppleId(true);
		}
	}

	/**
	 * On failure the migrate dialog opens; on success the friend menu is told and the temporary
	 * Facebook id becomes the player's id.
	 */
	public void handleFBIdRegisterCallback(boolean isSuccess) {
		if (isSuccess == false) {
			uiCreater.getFBFarmMigrateDialog().open();
		} else {
			uiCreater.getFriendMenu().fbLoginRegisteredCallback();
			getGameSystemDataHolder().getPlayerInformationHolder()
					.updateFacebookId(getMessageHandler().getTemporaryFBId());
		}
	}

	/**
	 * Same code handling as the Apple callback: code 1 leads to the migrate dialog or the used-id
	 * message, code 2 signs out, and any other code records the Google id.
	 */
	public void handleGoogleIdRegisterCallback(int resCode) {
		GameSetting.isRegisteringGoogleId = false;

		if (resCode == 1) {
			if (GameSetting.isTurnOffFacebook()) {
				uiCreater.getFBFarmMigrateDialog().open();
			} else {
				getMixFuncUtil().showAuthIdIsUsedMessage();
			}
		} else if (resCode == 2) {
			GameSetting.isGoogleConnected = false;
			getGoogleSignInUtil().signOut();
			getMixFuncUtil().showGoogleIDNotSameMessage();
		} else {
			if (googleSignInUtil.hasSignIned()) {
				GameSetting.isGoogleConnected = true;
			}

			getGameSystemDataHolder().getPlayerInformationHolder()
					.setHasGoogleId(true);
		}
	}

	public boolean hasStarted() {
		return hasStarted;
	}

	/**
	 * Compares the exact class, so a subclass of LoadingScreen would not count as loading.
	 */
	public boolean isOnLoadingScreen() {
		Screen currentScreen = getScreen();

		if (currentScreen != null
				&& currentScreen.getClass() == LoadingScreen.class) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isPaused() {
		return isPaused;
	}

	/**
	 * Shares the instance lock with the setter so a value set on another thread is seen here.
	 */
	public boolean isPlatformPermissionsGranted() {
		synchronized (FarmGame.this) {
			return isPlatformPermissonsGranted;
		}
	}

	/**
	 * Records the load mode, then shows the loading screen only if it is not already current,
	 * avoiding a second hide/show cycle from setScreen.
	 */
	public void loadData(int loadDataMode) {
		loadingScreen.setLoadType(loadDataMode);
		Screen currentScreen = getScreen();

		if (currentScreen != loadingScreen) {
			setScreen(loadingScreen);
		}
	}

	/**
	 * Builds the world for the finished load mode, then runs a common tail that returns to the
	 * world screen, places the camera and UI, unlocks input and sets inGame. An unknown mode skips
	 * the switch and runs only the tail.
	 */
	public void loadScreenCallback(int loadDataModel) {
		boolean isNeedToSetStartCameraFrame = false;

		switch (loadDataModel) {
		case 2: // own world
			// Pending server responses are handled before world data is reset, so they apply to
			// the world being left.
			messageHandler.forceHandleActionResponse();
			gameSystemDataHolder.getPlayerInformationHolder()
					.resetWorldData();
			graphicManager.worldChangedCallback();
			worldCreater.setupOwnWorld();
			uiCreater.disposeFishWorldUI();
			uiCreater.switchUi(1);
			uiCreater.getRoadSideShopMenu().clearSellSlot();

			// The market id follows the world being shown: the player's own market here, the
			// friend's market in mode 1.
			sendAndFetchManager
					.setCurrentMarketId(gameSystemDataHolder
							.getPlayerInformationHolder().get_market_id());
		
			adjustCameraRangeToCurrentWorld(gameSystemDataHolder.getPlayerInformationHolder().getLevel());
			messageHandler.setIsReallyOnOwnWorld(true);
			gameManager.worldChangedUpdate();
			gameManager.tryTraceBackBeeTranslation();

			farmWorldScreen.setCurrentWorld(worldCreater.getWorld());
			break;
		case 1: // friend world
			messageHandler.forceHandleActionResponse();
			gameSystemDataHolder.getPlayerInformationHolder()
					.resetWorldData();
			graphicManager.worldChangedCallback();
			worldCreater.setupFriendWorld();
			uiCreater.disposeFishWorldUI();
			uiCreater.switchUi(0);
			uiCreater.getRoadSideShopMenu().clearSellSlot();

			sendAndFetchManager.setCurrentMarketId(gameSystemDataHolder
					.getPlayerInformationHolder().getFriendMarketId());

			adjustCameraRangeToCurrentWorld(gameSystemDataHolder
					.getPlayerInformationHolder().getFriendLevel());
			messageHandler.setIsReallyOnOwnWorld(false);
			gameManager.worldChangedUpdate();

			farmWorldScreen.setCurrentWorld(worldCreater.getWorld());
			break;
		case 0: // first start or reconnect
			// Outgoing action buffers are dropped before starting or restarting, so nothing queued
			// for the old session is sent.
			sendActionHandler.clearBuffer();
			sendActionHandler.resetFlag();

			// A first start builds everything through startGame; a reconnect instead resets every
			// piece of player, world, NPC and UI state.
			if (!hasStarted) {
				startGame();
				isNeedToSetStartCameraFrame = true;
			} else {
				gameManager.clearTreeHelperPhoto();
				tweenEffectTool.clearEffect();
				touchEffectTool.clearEffect();

				gameSystemDataHolder.getPlayerInformationHolder().resetWorldData();
				gameSystemDataHolder.getPlayerInformationHolder()
						.resetOwnObjectListData();
				gameSystemDataHolder.getPlayerInformationHolder()
						.resetPlayerData();
				gameSystemDataHolder.getPlayerInformationHolder()
						.getDecoratorStorage().resetStorage();

				achievementHelper.resetAchievementHash();
				worldCreater.setupInitialOwnWorld();
				npcManager.resetNpc();
				gameManager.resetData();
				sendAndFetchManager.resetTimer();
				graphicManager.worldChangedCallback();
				uiCreater.disposeFishWorldUI();
				uiCreater.getShopMenu().resetShopMenu();
				uiCreater.switchUi(1);
				uiCreater.getRoadSideShopMenu().clearSellSlot();

				uiCreater.getAchievementMenu().reInitialSetting();

				uiCreater.getDiamondMenu().setIsPending(false);
				uiCreater.getMoneyMenu().setIsPending(false);
				// These menus can be absent, so each is checked before its pending flag is
				// cleared.
				if(uiCreater.getDiscountMenu(false) != null)
				uiCreater.getDiscountMenu(false).setIsPending(false);
				if(uiCreater.getHalloweenMenu() != null)
				uiCreater.getHalloweenMenu().setIsPending(false);
				if(uiCreater.getUnlockDiamondMineMenu(false) != null)
				uiCreater.getUnlockDiamondMineMenu(false).setIsPending(false);
				
				uiCreater.getTopLayer().closeProcessingMessage();

				sendAndFetchManager.setCurrentMarketId(gameSystemDataHolder
						.getPlayerInformationHolder().get_market_id());
			}

			gameManager.setIsNeedToCheckServerBuy(true);
			adjustCameraRangeToCurrentWorld(gameSystemDataHolder.getPlayerInformationHolder().getLevel());
			messageHandler.setIsReallyOnOwnWorld(true);
			gameManager.tryTraceBackBeeTranslation();

			farmWorldScreen.setCurrentWorld(worldCreater.getWorld());
			break;
		// Fish world setup keeps player world data; the level passed for camera range is ignored
		// because the world type is already FISH_POND.
		case 3: // fish world
			graphicManager.worldChangedCallback();
			uiCreater.createFishWorldUI();
			uiCreater.switchUi(2);
			FishWorldCreater fishWorldCreater = getFishWorldCreater();
			fishWorldCreater.setupFishWorld();
			uiCreater.getFishBook().updateFishBook();

			sendAndFetchManager
					.setCurrentMarketId(gameSystemDataHolder
							.getPlayerInformationHolder().get_market_id());
			adjustCameraRangeToCurrentWorld(gameSystemDataHolder
					.getPlayerInformationHolder().getLevel());
			gameManager.worldChangedUpdate();

			farmWorldScreen.setCurrentWorld(fishWorldCreater.getFishWorld());
			break;
		default:
			break;
		}

		FarmWorldScreen currentWorldScreen = farmWorldScreen;
		Screen currentScreen = getScreen();

		if (currentScreen != currentWorldScreen) {
			setScreen(currentWorldScreen);
		}

		// Only mode 3 uses the fish-world camera position; every other mode uses the farm default.
		if (loadDataModel == 3) {
			currentWorldScreen.setFishWorldDefaultCameraPosition();
		} else {
			currentWorldScreen.setDefaultCamerPosition();
		}

		// UI moves to the new camera centre, so it must run after the camera position is set.
		uiCreater.getUi().changePosition(
				currentWorldScreen.getWorldCameraCenterX(),
				currentWorldScreen.getWorldCameraCenterY());

		if (uiCreater.getTrainOrderMenu() != null) {
			uiCreater.getTrainOrderMenu().setIsNeedToUpdate(true);
		}

		// Input locked by the travel methods is released only here, once the tutorial action has
		// been re-shown.
		if (gameManager != null) {
			gameManager.getTutorialManager().reShowLocalCurrentAction();
			currentWorldScreen.setInputLock(false);
		}

		currentWorldScreen.setDefaultZoom();

		// Only a first start plays the zoom-in effect; reconnects and world changes do not.
		if (isNeedToSetStartCameraFrame) {
			setStartCameraEffect();
		}

		inGame = true;
	}

	/**
	 * Saves settings, tutorial, NPC, mission and world data, each null-guarded because pause can
	 * arrive before startGame. The notification service receives the game clock, not device time.
	 * Pending actions are pushed and sent, then the send handler is passed to the platform action
	 * service. The actionHandler guard also covers sendActionHandler because create builds them
	 * together.
	 */
	@Override
	public void pause() {
		super.pause();
		pauseTime = System.currentTimeMillis();

		GameSetting.saveSystemSetting(this);
		if (rewardController != null) rewardController.saveAccuExp();

		if (gameManager != null) {
			gameManager.getTutorialManager().saveTutorialData();
			gameManager.pause();
		}

		if (npcManager != null) {
			npcManager.saveNpcSituation();
		}

		if (missionFactory != null) {
			missionFactory.savePtr();
			missionFactory.saveTrainNextItems();
		}

		if (worldCreater != null) {
			worldCreater.saveWorldObjectData();
		}

		if (gameSystemDataHolder != null
				&& gameSystemDataHolder.getPlayerInformationHolder() != null) {
			mixFuncUtil.startNotificationService(currentTimeMillis(),
					gameSystemDataHolder.getPlayerInformationHolder()
							.getLastFarmHarvestTime(),
					gameSystemDataHolder.getPlayerInformationHolder()
							.getNotiMessages());
			gameSystemDataHolder.getPlayerInformationHolder().saveHelperUserId();
		}

		if (actionHandler != null) {
			actionHandler.pushData();
			sendActionHandler.sendData();
			mixFuncUtil.setActionServiceSendActionHandler(sendActionHandler);
			mixFuncUtil.startActionService();
		}

		GeneralTool.println("GamePause");
	}

	/**
	 * Restarts the platform timer service and, after a first start, clears buffered, current and
	 * fish worlds. Actions are pushed and sent before both queues are cleared, so queued work goes
	 * out before being dropped. loadData(0) then reaches the reset branch of loadScreenCallback
	 * mode 0.
	 */
	public void reconnect() {
		mixFuncUtil.startTimerService();

		if (hasStarted) {
			worldCreater.clearBuffer();
			worldCreater.getWorld().clearWorld();
			clearFishWorld();

			uiCreater.getRoadSideShopMenu().setIsOwnMarket(true);
			uiCreater.getGiftMenu().emptyMailBox();
			speSpineProvider.clear();
			remoteConfigUtil.updateCachedData();
		}

		gameManager.reconnectCallback();
		messageHandler.setWorldType(MessageHandler.USER);
		messageHandler.resetsetConnectionStatus();
		messageHandler.resetData();
		actionHandler.pushData();
		sendActionHandler.sendData();
		actionHandler.clearData();
		sendActionHandler.clearBuffer();

		if (hasStarted) {
			farmWorldScreen.setInputLock(true);

			gameSystemDataHolder.getPlayerInformationHolder()
					.recycleFriendWorldObject();
		}

		loadData(0);

		DataTrackMQTTUtilHelper.roadSideShopListing = 0;
		DataTrackMQTTUtilHelper.roadSideShopBuy = 0;
	}

	/**
	 * The state machine steps every frame, even while paused.
	 */
	@Override
	public void render() {
		stateMachine.update();

		if (!isPaused) {
			super.render();
		}

		else {
			// Reconnect runs once and then clears the flags, so rendering resumes on the next
			// frame.
			if (isNeedToReconnect) {
				reconnect();
				isNeedToReconnect = false;
				isPaused = false;
				inGame = false;
			}
		}
	}

	/**
	 * Only acts when the UI has no focused object: it clears both handlers' focus, the screen's
	 * down state and open menus, then returns true. Returns false and changes nothing otherwise.
	 */
	public boolean resetFocusedObject() {
		if (uiInputHandler.getFocusObject() == null) {
			uiInputHandler.resetFocusedObject();
			worldInputHandler.resetFocusedObject();
			farmWorldScreen.setIsDown(false);
			uiCreater.closeMenu();
			return true;
		}

		return false;
	}

	public void resetWorldInputHandlerIsFirstTouch() {
		worldInputHandler.setIsFirstDrag(true);
	}

	/**
	 * Only records the size in GameSetting; the current screen is not forwarded the resize from
	 * here.
	 */
	@Override
	public void resize(int width, int height) {
		GameSetting.screenWidth = width;
		GameSetting.screenHeight = height;
	}

	/**
	 * If the app was away longer than 240000 ms (four minutes), or the platform requests it, a
	 * reconnect is scheduled: the game pauses and pending actions are dropped unsent. For example,
	 * a 300 s pause gives 300000 > 240000, so it reconnects. Otherwise the game manager resumes
	 * only if the game has started, is not paused and a load has finished.
	 */
	@Override
	public void resume() {
		super.resume();

		if (System.currentTimeMillis() - pauseTime > 240000
				|| mixFuncUtil.isNeedReconnectAfterPause()) {
			isPaused = true;
			isNeedToReconnect = true;
			actionHandler.clearData();
			sendActionHandler.clearBuffer();

			GeneralTool.println("Reconnect");
		} else {
			if (hasStarted && !isPaused && inGame == true) {
				gameManager.tryTraceBackBeeTranslation();
				gameManager.resume();
			}
		}

		GeneralTool.println("GameResume");
	}

	public void setPlatformPermissionsGranted(boolean isPlatformPermissonsGranted) {
		synchronized (FarmGame.this) {
			this.isPlatformPermissonsGranted = isPlatformPermissonsGranted;
		}
	}

	/**
	 * Must be called before create, which reads the preference util; the data-track util is
	 * wrapped later in setup.
	 */
	public void setPlatformUtil(SharePreferenceUtil sharePreferenceUtil,
			FacebookUtil facebookUtil, FileUtil fileUtil,
			MixFuncUtil mixFuncUtil, IAPUtil iapUtil, AdUtil adUtil,
			MQTTInterface mqttUtil, SNSUtil snsUtil,
			DataTrackMQTTUtil dataTrackUtil, RemoteConfigUtil remoteConfigUtil,
			AppleSignInUtil appleSignInUtil, GoogleSignInUtil googleSignInUtil) {
		this.sharePreferenceUtil = sharePreferenceUtil;
		this.facebookUtil = facebookUtil;
		this.fileUtil = fileUtil;
		this.mixFuncUtil = mixFuncUtil;
		this.iapUtil = iapUtil;
		this.adUtil = adUtil;
		this.mqttUtil = mqttUtil;
		this.snsUtil = snsUtil;
		this.dataTrackMQTTAmplitudeUtil = dataTrackUtil;
		this.remoteConfigUtil = remoteConfigUtil;
		this.appleSignInUtil = appleSignInUtil;
		this.googleSignInUtil = googleSignInUtil;
	}

	/**
	 * Starts zoomed out and queues a zoom action with a negative amount. With a ratio of 1, large
	 * screens start at 1.7 with -0.7 and the values sum to 1.0. Other screens start at 2 with
	 * -0.6, summing to 1.4.
	 */
	public void setStartCameraEffect() {
		if (GameSetting.screenType == GameSetting.LARGESCREEN) {
			float zoomDivideValue = GameSetting.uiWidthScreenWidthRatio;
			farmWorldScreen.zoomCamera(1.7f * zoomDivideValue);

			FarmWorldScreen.CameraZoomAction cameraZoomAction = new FarmWorldScreen.CameraZoomAction(
					farmWorldScreen);
			cameraZoomAction.set(-0.7f * zoomDivideValue, 1, 1.5f);
			farmWorldScreen.addCameraAction(cameraZoomAction);
		} else {
			float zoomDivideValue = GameSetting.uiWidthScreenWidthRatio;
			farmWorldScreen.zoomCamera(2 * zoomDivideValue);

			FarmWorldScreen.CameraZoomAction cameraZoomAction = new FarmWorldScreen.CameraZoomAction(
					farmWorldScreen);
			cameraZoomAction.set(-0.6f * zoomDivideValue, 1, 1.5f);
			farmWorldScreen.addCameraAction(cameraZoomAction);
		}

		uiCreater.getTopLayer().showCloudEffect();
	}

	/**
	 * Runs after create: it shows the loading screen in mode 0 while it loads start assets. If the
	 * platform says the game cannot be played, isPaused blocks rendering. The data-track helper is
	 * built last, so getDataTrackHelper returns null before this call.
	 */
	public void setup() {
		iapUtil.initPurchaseManagerManager(this);
		GameSetting.initSystemSetting(this);

		loadingScreen = new LoadingScreen(this);
		loadingScreen.loadStartGameAssets();

		labelManager.setFont();
		this.setScreen(loadingScreen);
		loadingScreen.setLoadType(0);

		if (!mixFuncUtil.checkCanPlay()) {
			isPaused = true;
		}

		dataTrackHelper = new DataTrackMQTTUtilHelper(this,
				dataTrackMQTTAmplitudeUtil);
	}

	/**
	 * Pauses the game at once, then picks a localized message by error code. Unlisted codes use
	 * the above-110 message, and code 110 appends the maintenance time. Codes 109999, 119999 and
	 * 129999 re-run Facebook, Google or Apple sign-in on confirm; every path sets
	 * isNeedToReconnect regardless of success. The reconnect itself happens on the next render
	 * call because isPaused is set.
	 */
	public void showNetProblemDialog(int code, final String token) {
		isPaused = true;
		String message = "";

		switch (code) {
		case 89:
			message = resourceBundleHandler.getString("server.error.code-89");
			break;
		case 100:
			message = resourceBundleHandler
					.getString("server.error.code-100");
			break;
		case 101:
			message = resourceBundleHandler
					.getString("server.error.code-101");
			break;
		case 102:
			message = resourceBundleHandler
					.getString("server.error.code-102");
			break;
		case 109999:
			message = resourceBundleHandler
					.getString("server.error.code-109999");
			break;
		case 119999:
			message = resourceBundleHandler
					.getString("server.error.code-119999");
			break;
		case 129999:
			message = resourceBundleHandler
					.getString("server.error.code-129999");
			break;
		case 110:
			message = resourceBundleHandler
					.getString("server.error.code-110");
			message += "\n"
					+ WorldInformationHolder
							.getServerMaintainTimeStr(this);
			break;
		case 9999:
			message = resourceBundleHandler
					.getString("server.error.code-9999");
			break;
		default:
			message = resourceBundleHandler
					.getString("server.error.code-above-110");

			break;
		}

		if (code == 109999) {
			mixFuncUtil.networkConfirm(new ConfirmInterface() {
				@Override
				public void confirm() {
					getFacebookUtil().login(new FacebookLoginCallback() {
						@Override
						public void loginCallback(boolean isSuccess) {
							isNeedToReconnect = true;
						}
					});
				}
			}, code, message);
		} else if (code == 119999) {
			mixFuncUtil.networkConfirm(new ConfirmInterface() {
				@Override
				public void confirm() {
					getGoogleSignInUtil().signIn(new GoogleSignInCallBack() {
						@Override
						public void signInCallBack(boolean isSuccess,
								String googleId, String googleName) {
							isNeedToReconnect = true;

						}
					});
				}
			}, code, message);
		} else if (code == 129999) {
			mixFuncUtil.networkConfirm(new ConfirmInterface() {
				@Override
				public void confirm() {
					getAppleSignInUtil().signIn(new AppleSignInCallBack() {
						@Override
						public void signInCallBack(boolean isSuccess,
								String googleId, String googleName) {
							isNeedToReconnect = true;

						}

						@Override
						public void checkHasAuthorizedIdCallBack(
								boolean isSuccess) {
						}
					});
				}
			}, code, message);
		} else {
			mixFuncUtil.networkConfirm(new ConfirmInterface() {
				@Override
				public void confirm() {
					isNeedToReconnect = true;
				}
			}, code, message);
		}
	}

	/**
	 * The login post that follows also logs level 1, because of the flag set here.
	 */
	public void trackAccountCreationPost() {
		getDataTrackHelper().getDataTrackUtil().trackAccountCreation();
		hasTrackAccountCreation = true;
	}

	/**
	 * Any product id containing "coin" is tracked as coin, for example "pack_coin_10"; every other
	 * id counts as diamond.
	 */
	public void trackPaymentData(String productId,
			float purchasePriceInUSDcents, String stringLocalPrice,
			String stringTranctionId) {
		String productType = (productId.contains("coin")) ? "coin" : "diamond";

		getDataTrackHelper().getDataTrackUtil().trackRevenue(productId,
				productType, stringLocalPrice, stringTranctionId,
				purchasePriceInUSDcents,
				getDataTrackHelper().updateEventUserProperty());
	}

	/**
	 * The friend-visit report runs before the id check, so a rejected call still reports the
	 * current visit. Null, empty or the player's own id leave the world unchanged. Otherwise the
	 * friend data is stored, actions pushed, the own world buffered only when leaving it, and
	 * input locked until loadScreenCallback mode 1 completes.
	 */
	public void visitFriendWorld(String friendId, String friendName,
			int friendLevel, String friendMarketId) {
		// world type 1: friend world
		if (messageHandler.getWorldType() == MessageHandler.FRIEND) {
			getDataTrackHelper().getDataTrackUtil().trackVisitOthers(
							DataTrackMQTTUtilHelper.roadSideShopListing,
							DataTrackMQTTUtilHelper.roadSideShopBuy,
							getDataTrackHelper().updateEventUserProperty());
		}

		if (friendId == null || friendId.equals("")
				|| GameSetting.user_id.equals(friendId)) {
			return;
		}

		gameSystemDataHolder.getPlayerInformationHolder().setFriendData(
				friendId, friendName, friendLevel, friendMarketId);

		actionHandler.pushData();

		if (messageHandler.isOwnWorld()) {
			worldCreater.bufferWorld();
		}

		worldCreater.getWorld().clearWorld();
		clearFishWorld();
		gameManager.worldPreChangCallback();
		messageHandler.setWorldType(MessageHandler.FRIEND);
		uiCreater.getRoadSideShopMenu().setIsOwnMarket(false);
		farmWorldScreen.setInputLock(true);

		gameSystemDataHolder.getPlayerInformationHolder()
				.recycleFriendWorldObject();

		loadData(1);

		DataTrackMQTTUtilHelper.roadSideShopListing = 0;
		DataTrackMQTTUtilHelper.roadSideShopBuy = 0;
	}
}
