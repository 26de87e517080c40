/*
 * Builds, holds and tears down the game's scene2d user interface: one UserInterface container plus
 * dozens of panels, menus and dialogs, each registered with that container and, for most menus,
 * added as an actor to the farm world screen's UI stage. createMainUi must run first, because it
 * sets the shared userInterface, uiStage and topLayer fields that every lazy getter, closeMenu,
 * switchUi and the fish world methods dereference. A few menus are created on demand by their
 * getters, and the fish world set is created and removed as a group. switchUi reconfigures the
 * shared widgets when play moves between the player's own farm, a friend's farm and the fish
 * world.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.scenes.scene2d.Stage;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.fishWorldUI.FishBook;
import zenlavia.com.playday.fishWorldUI.FishNetUI;
import zenlavia.com.playday.fishWorldUI.FishingSucPopup;
import zenlavia.com.playday.fishWorldUI.UpgradeMenu;
import zenlavia.com.playday.calnoNia.building.MovingArrow;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tutorial.tutorialAnimation.TutorialAnimationMenu;
import zenlavia.com.playday.uiObject.dialog.AuthLogInEncourageDialog;
import zenlavia.com.playday.uiObject.dialog.ConstructConfirmDialog;
import zenlavia.com.playday.uiObject.dialog.FBFarmMigrateDialog;
import zenlavia.com.playday.uiObject.dialog.GeneralConfirmDialog;
import zenlavia.com.playday.uiObject.dialog.InstantBuyDialog;
import zenlavia.com.playday.uiObject.dialog.LastItemDialog;
import zenlavia.com.playday.uiObject.menu.AchievementMenu;
import zenlavia.com.playday.uiObject.menu.AchievementUnlockMenu;
import zenlavia.com.playday.uiObject.menu.AdUIMenu;
import zenlavia.com.playday.uiObject.menu.DeleteSaleMenu;
import zenlavia.com.playday.uiObject.menu.DiamondBonusMenu;
import zenlavia.com.playday.uiObject.menu.DiscountMenu;
import zenlavia.com.playday.uiObject.menu.ExpansionMenu;
import zenlavia.com.playday.uiObject.menu.FBLoginEncourageMenu;
import zenlavia.com.playday.uiObject.menu.FriendBookMenu;
import zenlavia.com.playday.uiObject.menu.FriendMenu;
import zenlavia.com.playday.uiObject.menu.GetDiamondMenu;
import zenlavia.com.playday.uiObject.menu.GetMoneyMenu;
import zenlavia.com.playday.uiObject.menu.GiftBoxMenu;
import zenlavia.com.playday.uiObject.menu.GiftMenu;
import zenlavia.com.playday.uiObject.menu.GrayLayer;
import zenlavia.com.playday.uiObject.menu.GuildChatMenu;
import zenlavia.com.playday.uiObject.menu.GuildJoinMenu;
import zenlavia.com.playday.uiObject.menu.GuildMainMenu;
import zenlavia.com.playday.uiObject.menu.LevelInfoMenu;
import zenlavia.com.playday.uiObject.menu.LevelUpMenu;
import zenlavia.com.playday.uiObject.menu.MasteryMenu;
import zenlavia.com.playday.uiObject.menu.Menu;
import zenlavia.com.playday.uiObject.menu.Newspaper;
import zenlavia.com.playday.uiObject.menu.NpcRoadSideShopMenu;
import zenlavia.com.playday.uiObject.menu.OrderMenu;
import zenlavia.com.playday.uiObject.menu.RoadSideShopMenu;
import zenlavia.com.playday.uiObject.menu.RoadSideShopSellMenu;
import zenlavia.com.playday.uiObject.menu.SettingMenu;
import zenlavia.com.playday.uiObject.menu.ShopMenu;
import zenlavia.com.playday.uiObject.menu.SpecialLetterMenu;
import zenlavia.com.playday.uiObject.menu.SpecialSaleConfirmMenu;
import zenlavia.com.playday.uiObject.menu.SpecialSalePackageMenu;
import zenlavia.com.playday.uiObject.menu.TomHelpMenu;
import zenlavia.com.playday.uiObject.menu.TopLayer;
import zenlavia.com.playday.uiObject.menu.TrainCombinedSubMenu;
import zenlavia.com.playday.uiObject.menu.TrainLeaderBoardMenu;
import zenlavia.com.playday.uiObject.menu.TrainOrderMenu;
import zenlavia.com.playday.uiObject.menu.TreasureCombinedMenu;
import zenlavia.com.playday.uiObject.menu.VoucherMenu;
import zenlavia.com.playday.uiObject.menu.WheelFortuneMenu;
import zenlavia.com.playday.uiObject.menu.npcMenu.NpcMessageMenu;
import zenlavia.com.playday.uiObject.menu.npcMenu.NpcRequestMenu;
import zenlavia.com.playday.uiObject.menu.npcMenu.TomCombinedMenu;
import zenlavia.com.playday.uiObject.menu.specificMenu.DiamondMineCollectMenu;
import zenlavia.com.playday.uiObject.menu.specificMenu.HalloweenMenu;
import zenlavia.com.playday.uiObject.menu.specificMenu.NewGameAdvertiseMenu;
import zenlavia.com.playday.uiObject.menu.specificMenu.UnlockDiamondMineMenu;
import zenlavia.com.playday.uiObject.productionPanel.GeneralToolPanel;
import zenlavia.com.playday.uiObject.productionPanel.ProductCreationPanel;
import zenlavia.com.playday.uiObject.productionPanel.StoragePanel;

/**
 * Most fields stay null until createMainUi runs; the lazily built ones stay null until their
 * getter or createFishWorldUI creates them.
 */
public class UiCreater {
	/**
	 * The UI stage taken from the farm world screen; every addActor call below relies on it, so it
	 * must be set before any on-demand menu is built.
	 */
	private Stage uiStage;
	private FarmGame game;
	private ProductCreationPanel productCreationPanel;
	private ProductionTimerBar productionTimerBar;
	private GeneralToolPanel generalToolPanel;
	private PlayerUiInformation playerUiInformation;
	private MovingArrow movingArrow;
	private StoragePanel storagePanel;
	private ShopMenu shopMenu;
	private FriendMenu friendMenu;
	private OrderMenu orderMenu;
	private GrayLayer grayLayer;
	private Newspaper newspaper;
	private UserInterface userInterface;
	private RoadSideShopMenu roadSideShopMenu;
	private NpcRoadSideShopMenu npcRoadSideShopMenu;
	private RoadSideShopSellMenu roadSideShopSellMenu;
	private DeleteSaleMenu deleteSaleMenu;
	private SettingMenu settingMenu;
	private NpcRequestMenu npcRequestMenu;
	private LastItemDialog lastItemDialog;
	/**
	 * The three guild menus are built only by their getters, which createMainUi calls only when
	 * GameSetting.mqttEnable is true.
	 */
	private GuildChatMenu guildChatMenu = null;
	private GuildJoinMenu guildJoinMenu = null;
	private GuildMainMenu guildMainMenu = null;
	private LevelUpMenu levelUpMenu;
	private GetDiamondMenu getDiamondMenu;
	private GetMoneyMenu getMoneyMenu;
	private InstantBuyDialog instantBuyDialog;
	private NpcMessageMenu npcMessageMenu;
	private TutorialAnimationMenu tutorialAnimationMenu;
	private AchievementMenu achievementMenu;
	private AchievementUnlockMenu achievementUnlockMenu;
	private TomCombinedMenu tomCombinedMenu;
	private WheelFortuneMenu wheelFortuneMenu;
	private DiscountMenu discountMenu;
	private ExpansionMenu expansionMenu;
	private TreasureCombinedMenu treasureCombinedMenu;
	private VoucherMenu voucherMenu;
	private ConstructConfirmDialog constructConfirmDialog;
	private TrainOrderMenu trainOrderMenu;
	private TrainCombinedSubMenu trainCombinedSubMenu;
	private TrainLeaderBoardMenu trainLeaderBoardMenu;
	/**
	 * Built on demand by getUnlockDiamondMineMenu and getDiamondMineCollectMenu respectively.
	 */
	private UnlockDiamondMineMenu unlockDiamondMineMenu = null;
	private DiamondMineCollectMenu diamondMineCollectMenu = null;
	private MasteryMenu masteryMenu;
	private FBFarmMigrateDialog fBFarmMigrateDialog;
	private GiftMenu giftMenu;
	private GiftBoxMenu giftBoxMenu;
	/**
	 * Left null when GameSetting.specialOfferToken equals the fixed value tested in createMainUi,
	 * so callers of getHalloweenMenu must handle null.
	 */
	private HalloweenMenu halloweenMenu;
	/**
	 * Left null when GameSetting.newGameOfferToken equals the fixed value tested in createMainUi;
	 * getNewGameAdvertiseMenu can return null.
	 */
	private NewGameAdvertiseMenu newGameAdvertiseMenu;
	private SpecialSalePackageMenu specialSalePackageMenu;
	private DiamondBonusMenu diamondBonusMenu;
	/**
	 * Non-null only between createFishWorldUI and disposeFishWorldUI.
	 */
	private FishNetUI fishNestUI;
	/**
	 * Unlike the other fish world objects, this popup goes into topLayer rather than straight onto
	 * uiStage.
	 */
	private FishingSucPopup fishingSucPopup;
	private UpgradeMenu upgradeMenu;
	private TomHelpMenu tomHelpMenu;
	private FishBook fishBook;
	private SpecialLetterMenu specialLetterMenu;
	private LevelInfoMenu levelInfoMenu;
	private AdUIMenu adUIMenu;
	private TopLayer topLayer;
	private SpecialSaleConfirmMenu specialSaleConfirmMenu;
	private AuthLogInEncourageDialog authLogInEncourageDialog;
	private FBLoginEncourageMenu fBLoginEncourageMenu;
	private FriendBookMenu friendBookMenu;
	private GeneralConfirmDialog generalConfirmDialog;
	/**
	 * Mode codes taken by switchUi; any other value matches no case and leaves the UI unchanged.
	 */
	public static final int FRIENDWORLD_UI = 0;
	public static final int OWNWORLD_UI = 1;
	public static final int FISHWORLD_UI = 2;
		
	/**
	 * Only stores the game; no widget exists until createMainUi runs, so calling other methods
	 * earlier dereferences null fields.
	 */
	public UiCreater(FarmGame game){
		this.game = game;		
	}
	
	/**
	 * Hides the production, storage, timer and tool panels and the gray overlay; switchUi calls it
	 * first in each mode change so no panel from the previous world stays open.
	 */
	public void closeMenu(){
		productCreationPanel.closePanel();
		storagePanel.close();
		productionTimerBar.closeTimeBar();
		generalToolPanel.close();
		grayLayer.close();
	}
	
	/**
	 * Each fish world object is built only when its field is null, so calling this twice does not
	 * add duplicates; it needs userInterface, uiStage and topLayer from createMainUi.
	 */
	public void createFishWorldUI() {
		if (fishBook == null) {
			fishBook = new FishBook(game, 0, 0);
			userInterface.addMenu(fishBook);
			this.uiStage.addActor(fishBook);
		}
		if (fishNestUI == null) {
			fishNestUI = new FishNetUI(game, 0, 0);
			userInterface.addMenu(fishNestUI);
			this.uiStage.addActor(fishNestUI);
		}
		if (fishingSucPopup == null) {
			fishingSucPopup = new FishingSucPopup(game);
			// The popup is handed to topLayer, which createMainUi has already put on uiStage, so
			// it is not added to the stage directly.
			topLayer.addUiObject(fishingSucPopup);
		}
		if (upgradeMenu == null) {
			// Centres a 950 by 720 area: with a viewport 1280 wide, x = (1280 - 950) * 0.5 = 165,
			// and y is found the same way from the height.
			upgradeMenu = new UpgradeMenu(game, (int)((GameSetting.uiViewportWidth - 950)*0.5f), (int)((GameSetting.uiViewportHeight - 720)*0.5f));
			userInterface.addMenu(upgradeMenu);
			this.uiStage.addActor(upgradeMenu);
		}
	}
	
	
	/**
	 * Builds the main UI in three passes: construct every widget, register each with
	 * userInterface, then add the menus to uiStage. In scene2d, actors added later are drawn above
	 * earlier ones and receive touches first, so the addActor order below sets the stacking.
	 */
	public void createMainUi(){
		// The container is created and added to the stage before anything else, because the
		// registration calls below and the lazy getters all go through it.
		userInterface = new UserInterface(game);
		this.uiStage = game.getFarmWorldScreen().getUiStage();
		this.uiStage.addActor(userInterface);
		// Most widgets get (0, 0) as their position, while dialogs get a position computed from
		// the viewport size.
		productCreationPanel = new ProductCreationPanel(game, 0, 0);	
		playerUiInformation = new PlayerUiInformation(game, 0, 0);
		productionTimerBar = new ProductionTimerBar(game, 0, 0);
		generalToolPanel = new GeneralToolPanel(game, 0, 0);
		movingArrow = new MovingArrow(game, 0, 0);
		storagePanel = new StoragePanel(game, 0, 0);
		shopMenu = new ShopMenu(game, 0, 0);
		friendMenu = new FriendMenu(game, 0, 0);
		orderMenu = new OrderMenu(game, 0, 0);
		grayLayer = new GrayLayer(game, 0, 0);
		// The x value works out to half the viewport width whatever PAGEWIDTH is: (W - 2P) / 2 + P
		// = W / 2, so with W = 1280 the x is 640, the point where the two pages meet.
		newspaper = new Newspaper(game,(int) ((GameSetting.uiViewportWidth-Newspaper.PAGEWIDTH*2)*0.5f+Newspaper.PAGEWIDTH),(int) ((GameSetting.uiViewportHeight-Newspaper.PAGEHEIGHT)*0.5f));
		roadSideShopMenu = new RoadSideShopMenu(game,(int) ((GameSetting.uiViewportWidth-RoadSideShopMenu.MENUWIDTH)*0.5f),(int) ((GameSetting.uiViewportHeight-RoadSideShopMenu.MENUHEIGHT)*0.5f));
		npcRoadSideShopMenu = new NpcRoadSideShopMenu(game,(int) ((GameSetting.uiViewportWidth-NpcRoadSideShopMenu.MENUWIDTH)*0.5f),(int) ((GameSetting.uiViewportHeight-NpcRoadSideShopMenu.MENUHEIGHT)*0.5f));
		roadSideShopSellMenu = new RoadSideShopSellMenu(game, 0, 0);
		deleteSaleMenu = new DeleteSaleMenu(game, 0, 0);
		settingMenu = new SettingMenu(game, 0, 0);
		// Centred horizontally for a width of 600 and kept on the bottom edge (y = 0).
		npcRequestMenu = new NpcRequestMenu(game, (int) ((GameSetting.uiViewportWidth-600)*0.5f), 0);
		lastItemDialog = new LastItemDialog(game, (int) ((GameSetting.uiViewportWidth-950)*0.5f), (int) ((GameSetting.uiViewportHeight-720)*0.5f));
		levelUpMenu = new LevelUpMenu(game, 0, 0);
		getDiamondMenu = new GetDiamondMenu(game, 0, 0);
		getMoneyMenu = new GetMoneyMenu(game, 0, 0);
		instantBuyDialog = new InstantBuyDialog(game, (int) ((GameSetting.uiViewportWidth-950)*0.5f), (int) ((GameSetting.uiViewportHeight-720)*0.5f));
		npcMessageMenu = new NpcMessageMenu(game, 0, 0);
		tutorialAnimationMenu = new TutorialAnimationMenu(game, (int) ((GameSetting.uiViewportWidth-890)*0.5f), (int) ((GameSetting.uiViewportHeight-650)*0.5f));
		achievementMenu = new AchievementMenu(game,0,0);
		// Centred horizontally for a width of 920 and placed at a fixed y of 100.
		achievementUnlockMenu = new AchievementUnlockMenu(game,(int) ((GameSetting.uiViewportWidth-920)*0.5f), 100);
		// Offsets from a 1280-wide layout: when the viewport is exactly 1280 wide the x is 0, and
		// a wider viewport moves the menu right by half the difference.
		tomCombinedMenu = new TomCombinedMenu(game, (int) ((GameSetting.uiViewportWidth-1280)*0.5f), 0);
		wheelFortuneMenu = new WheelFortuneMenu(game, 0, 0);
		expansionMenu = new ExpansionMenu(game, 0, 0);
		treasureCombinedMenu = new TreasureCombinedMenu(game, (int) ((GameSetting.uiViewportWidth-1280)*0.5f), (int) ((GameSetting.uiViewportHeight-800)*0.5f));
		voucherMenu = new VoucherMenu(game, 0, 0);
		constructConfirmDialog = new ConstructConfirmDialog(game, (int) ((GameSetting.uiViewportWidth-950)*0.5f), (int) ((GameSetting.uiViewportHeight-720)*0.5f));
		trainOrderMenu = new TrainOrderMenu(game, 0, 0);
		trainCombinedSubMenu = new TrainCombinedSubMenu(game, 0, 0);
		trainLeaderBoardMenu = new TrainLeaderBoardMenu(game, 0, 0);
		masteryMenu = new MasteryMenu(game, 0, 0);
		fBFarmMigrateDialog = new FBFarmMigrateDialog(game, (int) ((GameSetting.uiViewportWidth-950)*0.5f), (int) ((GameSetting.uiViewportHeight-720)*0.5f));
		giftMenu = new GiftMenu(game, (int) ((GameSetting.uiViewportWidth-GiftMenu.MENUWIDTH)*0.5f),(int) ((GameSetting.uiViewportHeight-GiftMenu.MENUHEIGHT)*0.5f));
		giftBoxMenu = new GiftBoxMenu(game, (int) ((GameSetting.uiViewportWidth-1280)*0.5f),(int) ((GameSetting.uiViewportHeight-720)*0.5f));
		// The menu is created only while the token differs from the fixed value; otherwise the
		// field stays null and both the registration and the addActor step below skip it.
		if (!GameSetting.specialOfferToken.equals("6-12-2021")) {
			halloweenMenu = new HalloweenMenu(game, 0,0);
		}
		// Same pattern for the advertising menu, gated on its own token.
		if (!GameSetting.newGameOfferToken.equals("19-4-2917")) {
			newGameAdvertiseMenu = new NewGameAdvertiseMenu(game, 0, 0);
		}
		tomHelpMenu = new TomHelpMenu(game, (int) ((GameSetting.uiViewportWidth-1280)*0.5f), (int) ((GameSetting.uiViewportHeight-800)*0.5f));
		specialLetterMenu = new SpecialLetterMenu(game, (int) ((GameSetting.uiViewportWidth-1280)*0.5f), (int) ((GameSetting.uiViewportHeight-800)*0.5f));
		levelInfoMenu = new LevelInfoMenu(game, 0, 0);
		adUIMenu = new AdUIMenu(game, 0, 0);
		// Built after most menus, but registered and added to the stage in the middle of the lists
		// below, so menus added after it on uiStage are drawn above it.
		topLayer = new TopLayer(game,0,0);
		specialSaleConfirmMenu = new SpecialSaleConfirmMenu(game, (int) ((GameSetting.uiViewportWidth-950)*0.5f), (int) ((GameSetting.uiViewportHeight-720)*0.5f));
		authLogInEncourageDialog = new AuthLogInEncourageDialog(game, (int) ((GameSetting.uiViewportWidth-950)*0.5f), (int) ((GameSetting.uiViewportHeight-720)*0.5f));
		friendBookMenu = new FriendBookMenu(game, 0,0);
		// These five objects are registered with addUiObject and are not added to uiStage in this
		// method, unlike the menus registered with addMenu.
		userInterface.addUiObject(productionTimerBar);
		userInterface.addUiObject(playerUiInformation);
		userInterface.addUiObject(productCreationPanel);
		userInterface.addUiObject(generalToolPanel);
		userInterface.addUiObject(movingArrow);
		userInterface.addMenu(storagePanel);
		userInterface.addMenu(shopMenu);
		userInterface.addMenu(friendMenu);
		userInterface.addMenu(orderMenu);		
		userInterface.addMenu(newspaper);
		userInterface.addMenu(roadSideShopMenu);
		userInterface.addMenu(npcRoadSideShopMenu);
		userInterface.addMenu(roadSideShopSellMenu);
		userInterface.addMenu(deleteSaleMenu);
		userInterface.addMenu(settingMenu);
		userInterface.addMenu(npcRequestMenu);
		userInterface.addMenu(lastItemDialog);
		// The gray overlay is registered like a menu, so userInterface handles it alongside the
		// dialogs; closeMenu closes it directly.
		userInterface.addMenu(grayLayer);
		userInterface.addMenu(topLayer);
		userInterface.addMenu(levelUpMenu);
		userInterface.addMenu(getDiamondMenu);
		userInterface.addMenu(getMoneyMenu);
		userInterface.addMenu(instantBuyDialog);
		userInterface.addMenu(npcMessageMenu);
		userInterface.addMenu(tutorialAnimationMenu);
		userInterface.addMenu(achievementMenu);
		userInterface.addMenu(achievementUnlockMenu);
		userInterface.addMenu(tomCombinedMenu);
		userInterface.addMenu(wheelFortuneMenu);
		userInterface.addMenu(expansionMenu);
		userInterface.addMenu(treasureCombinedMenu);
		userInterface.addMenu(voucherMenu);
		userInterface.addMenu(constructConfirmDialog);
		userInterface.addMenu(trainOrderMenu);
		userInterface.addMenu(trainCombinedSubMenu);
		userInterface.addMenu(trainLeaderBoardMenu);
		userInterface.addMenu(masteryMenu);
		userInterface.addMenu(fBFarmMigrateDialog);
		userInterface.addMenu(giftMenu);
		userInterface.addMenu(giftBoxMenu);
		// The null checks keep an unbuilt optional menu out of the container.
		if (halloweenMenu != null) {
			userInterface.addMenu(halloweenMenu);
		}
		if (newGameAdvertiseMenu != null) {
			userInterface.addMenu(newGameAdvertiseMenu);
		}
		
		userInterface.addMenu(tomHelpMenu);
		userInterface.addMenu(specialLetterMenu);
		userInterface.addMenu(levelInfoMenu);
		userInterface.addMenu(adUIMenu);
		userInterface.addMenu(specialSaleConfirmMenu);
		userInterface.addMenu(authLogInEncourageDialog);
		userInterface.addMenu(friendBookMenu);
		// The guild getters add their menus to uiStage immediately, so when enabled the guild
		// menus are added before shopMenu and every later menu, and so are drawn beneath them.
		if (GameSetting.mqttEnable) {
			getGuildChatMenu();
			getGuildMainMenu();
			getGuildJoinMenu();
		}
		// The first menu added here ends up below the ones that follow; friendBookMenu, added last
		// in this list, is drawn above all other menus of this pass.
		this.uiStage.addActor(shopMenu);
		this.uiStage.addActor(friendMenu);
		this.uiStage.addActor(grayLayer);
		this.uiStage.addActor(storagePanel);
		this.uiStage.addActor(orderMenu);
		this.uiStage.addActor(newspaper);
		this.uiStage.addActor(roadSideShopMenu);
		this.uiStage.addActor(npcRoadSideShopMenu);
		this.uiStage.addActor(roadSideShopSellMenu);
		this.uiStage.addActor(deleteSaleMenu);
		this.uiStage.addActor(settingMenu);
		this.uiStage.addActor(npcRequestMenu);
		this.uiStage.addActor(lastItemDialog);
		this.uiStage.addActor(topLayer);
		this.uiStage.addActor(levelUpMenu);
		this.uiStage.addActor(getDiamondMenu);
		this.uiStage.addActor(getMoneyMenu);
		this.uiStage.addActor(instantBuyDialog);
		this.uiStage.addActor(npcMessageMenu);
		this.uiStage.addActor(tutorialAnimationMenu);
		this.uiStage.addActor(achievementMenu);
		this.uiStage.addActor(achievementUnlockMenu);
		this.uiStage.addActor(tomCombinedMenu);
		this.uiStage.addActor(wheelFortuneMenu);
		this.uiStage.addActor(expansionMenu);
		this.uiStage.addActor(treasureCombinedMenu);
		this.uiStage.addActor(voucherMenu);
		this.uiStage.addActor(constructConfirmDialog);
		this.uiStage.addActor(trainOrderMenu);
		this.uiStage.addActor(trainCombinedSubMenu);
		this.uiStage.addActor(trainLeaderBoardMenu);
		this.uiStage.addActor(masteryMenu);
		this.uiStage.addActor(fBFarmMigrateDialog);
		this.uiStage.addActor(giftMenu);
		this.uiStage.addActor(giftBoxMenu);
		if (halloweenMenu != null) {
			this.uiStage.addActor(halloweenMenu);
		}
		if (newGameAdvertiseMenu != null) {
			this.uiStage.addActor(newGameAdvertiseMenu);
		}
		this.uiStage.addActor(tomHelpMenu);
		this.uiStage.addActor(specialLetterMenu);
		this.uiStage.addActor(levelInfoMenu);
		this.uiStage.addActor(adUIMenu);
		this.uiStage.addActor(specialSaleConfirmMenu);
		this.uiStage.addActor(authLogInEncourageDialog);
		this.uiStage.addActor(friendBookMenu);
		// Called for its side effect: it builds the general confirm dialog and adds it after every
		// other menu, so it is drawn on top of them all.
		getGeneralConfirmDialog();
		// Moves the container to the stage camera's current position once everything is attached.
		userInterface.changePosition(uiStage.getCamera().position.x, uiStage.getCamera().position.y);
	}
	
	/**
	 * Each release is guarded by a null check, so this can run before createMainUi or after a
	 * partial build without throwing on missing menus; only the listed menus are released here.
	 */
	public void dispose(){
		if (giftMenu != null) {
			// The gift menu is released through releaseResource rather than dispose.
			giftMenu.releaseResource();
		}
		if (shopMenu != null) {
			shopMenu.dispose();
		}			
		if (trainLeaderBoardMenu != null) {
			trainLeaderBoardMenu.dispose();
		}
		if (roadSideShopMenu != null) {
			roadSideShopMenu.dispose();
		}			
		if (achievementMenu != null) {
			achievementMenu.dispose();
		}
		if (storagePanel != null) {
			storagePanel.dispose();
		}
		if (roadSideShopMenu != null) {
			roadSideShopMenu.dispose();
		}
		if (settingMenu != null) {
			settingMenu.dispose();
		}
		if (friendMenu != null) {
			friendMenu.dispose();
		}
		if (friendBookMenu != null) {
			friendBookMenu.dispose();
		}
	}	
	
	/**
	 * Forwards the count to the player info widget; playerUiInformation must exist, so this needs
	 * createMainUi first.
	 */
	public void setNewItemIconLabel(int value){
		playerUiInformation.setNewItemIconLabel(value);
	}
	
	/**
	 * Undoes createFishWorldUI: each object is unregistered from userInterface, removed from its
	 * stage parent and its field set to null, so a later createFishWorldUI builds fresh instances.
	 */
	public void disposeFishWorldUI() {
		if(fishBook != null) {
			userInterface.removeMenu(fishBook);
			fishBook.remove();
			fishBook = null;
		}
		if (fishNestUI != null) {
			userInterface.removeMenu(fishNestUI);
			fishNestUI.remove();
			fishNestUI = null;
		}
		if (fishingSucPopup != null) {
			// The popup only lives in topLayer, so removing it there is enough; it has no separate
			// stage removal.
			topLayer.removeUiObject(fishingSucPopup);
			fishingSucPopup = null;
		}
		if (upgradeMenu != null) {
			userInterface.removeMenu(upgradeMenu);
			upgradeMenu.remove();
			upgradeMenu = null;
		}
		// Runs unconditionally, so this method needs tutorialAnimationMenu from createMainUi even
		// when no fish world object exists.
		tutorialAnimationMenu.disposeFishWorldAnimation();
	}
	
	public GetDiamondMenu getDiamondMenu(){
		return getDiamondMenu;
	}
	
	public GetMoneyMenu getMoneyMenu(){
		return getMoneyMenu;
	}
	
	public InstantBuyDialog getInstantBuyDialog(){
		return instantBuyDialog;
	}
	
	
	public NpcMessageMenu getNpcMessageMenu(){
		return npcMessageMenu;
	}	
	
	public TutorialAnimationMenu getTutorialAnimationMenu(){
		return tutorialAnimationMenu;
	}
	
	public AchievementMenu getAchievementMenu(){
		return achievementMenu;
	}
	
	public AchievementUnlockMenu getAchievementUnlockMenu(){
		return achievementUnlockMenu;
	}
	
	public TomCombinedMenu getTomCombinedMenu(){
		return tomCombinedMenu;
	}
	
	public WheelFortuneMenu getWheelFortuneMenu(){
		return wheelFortuneMenu;
	}
	
	public ExpansionMenu getExpansionMenu(){
		return expansionMenu;
	}
	
	public TreasureCombinedMenu getTreasureCombinedMenu(){
		return treasureCombinedMenu;
	}
	
	public VoucherMenu getVoucherMenu(){
		return voucherMenu;
	}
	
	public ConstructConfirmDialog getConstructConfirmDialog(){
		return constructConfirmDialog;
	}

	public TrainOrderMenu getTrainOrderMenu(){
		return trainOrderMenu;
	}
	
	public TrainCombinedSubMenu getTrainCombinedSubMenu(){
		return trainCombinedSubMenu;
	}
	
	public TrainLeaderBoardMenu getTrainLeaderBoardMenu(){
		return trainLeaderBoardMenu;
	}
	
	public MasteryMenu getMasteryMenu(){
		return masteryMenu;
	}
	
	public FBFarmMigrateDialog getFBFarmMigrateDialog(){
		return fBFarmMigrateDialog;
	}
	
	public GiftMenu getGiftMenu(){
		return giftMenu;
	}
	
	public GiftBoxMenu getGiftBoxMenu(){
		return giftBoxMenu;
	}
	
	/**
	 * May return null; see the token check in createMainUi.
	 */
	public HalloweenMenu getHalloweenMenu(){
		return halloweenMenu;
	}
	
	/**
	 * May return null; see the token check in createMainUi.
	 */
	public NewGameAdvertiseMenu getNewGameAdvertiseMenu(){
		return newGameAdvertiseMenu;
	}
	
	/**
	 * With createWhenNull false this returns null until some caller has asked for creation, which
	 * lets callers test for an open menu without building one; with true the first call builds,
	 * registers and stages it, and later calls return the same instance.
	 */
	public SpecialSalePackageMenu getSpecialSalePackageMenu(boolean createWhenNull) {
		if (specialSalePackageMenu == null && createWhenNull) {
			specialSalePackageMenu = new SpecialSalePackageMenu(game, 0, 0);
			userInterface.addMenu(specialSalePackageMenu);
			this.uiStage.addActor(specialSalePackageMenu);
		}
		return specialSalePackageMenu;
	}
	
	/**
	 * Same lazy rule: null is returned when the menu does not exist yet and creation was not
	 * requested.
	 */
	public UnlockDiamondMineMenu getUnlockDiamondMineMenu(boolean createWhenNull){
		if (unlockDiamondMineMenu == null && createWhenNull) {
			unlockDiamondMineMenu = new UnlockDiamondMineMenu(game, 0, 0);
			userInterface.addMenu(unlockDiamondMineMenu);
			this.uiStage.addActor(unlockDiamondMineMenu);
		}
		return unlockDiamondMineMenu;
	}
	
	/**
	 * Always returns a menu, creating, registering and staging it on the first call.
	 */
	public DiamondMineCollectMenu getDiamondMineCollectMenu() {
		if (diamondMineCollectMenu == null) {
			diamondMineCollectMenu = new DiamondMineCollectMenu(game, 0, 0);
			userInterface.addMenu(diamondMineCollectMenu);
			this.uiStage.addActor(diamondMineCollectMenu);
		}
		return diamondMineCollectMenu;
	}
	
	/**
	 * Returns null when not yet built and createWhenNull is false; otherwise builds the menu once
	 * and reuses it.
	 */
	public DiamondBonusMenu getDiamondBonusMenu(boolean createWhenNull) {
		if (diamondBonusMenu == null && createWhenNull) {
			diamondBonusMenu = new DiamondBonusMenu(game, 0, 0);
			userInterface.addMenu(diamondBonusMenu);
			this.uiStage.addActor(diamondBonusMenu);
		}
		return diamondBonusMenu;
	}
	
	/**
	 * Same create-on-request rule as the other flagged getters.
	 */
	public DiscountMenu getDiscountMenu(boolean createWhenNull){
		if (discountMenu == null && createWhenNull) {
			discountMenu = new DiscountMenu(game,0,0);
			userInterface.addMenu(discountMenu);
			this.uiStage.addActor(discountMenu);
		}
		return discountMenu;
	}
	
	/**
	 * Built on first call, centred against a 1280 by 800 layout like tomHelpMenu, then reused.
	 */
	public FBLoginEncourageMenu getFBLoginEncourageMenu() {
		if (fBLoginEncourageMenu == null) {
			fBLoginEncourageMenu = new FBLoginEncourageMenu(game, (int) ((GameSetting.uiViewportWidth-1280)*0.5f), (int) ((GameSetting.uiViewportHeight-800)*0.5f));
			userInterface.addMenu(fBLoginEncourageMenu);
			this.uiStage.addActor(fBLoginEncourageMenu);
		}
		return fBLoginEncourageMenu;
	}
	
	/**
	 * The fish world getters return null outside the span from createFishWorldUI to
	 * disposeFishWorldUI.
	 */
	public FishBook getFishBook() {
		return fishBook;
	}
	
	public FishNetUI getFishNestUI() {
		return fishNestUI;
	}
	
	public FishingSucPopup getFishingSucPopup() {
		return fishingSucPopup;
	}
	
	public UpgradeMenu getUpgradeMenu() {
		return upgradeMenu;
	}
	
	/**
	 * Every known mode first runs closeMenu, then sets whether the road side shop is treated as
	 * the player's own market, shows or hides the shop menu, and hands the mode to
	 * playerUiInformation so it can switch its own widgets.
	 */
	public void switchUi(int status){
		switch (status) {
		case UiCreater.FRIENDWORLD_UI:
			closeMenu();
			roadSideShopMenu.setIsOwnMarket(false);
			// The shop menu's visibility is only changed when it is not in Menu.DISAPPEAR_STATE.
			if(shopMenu.getState()!=Menu.DISAPPEAR_STATE){
				shopMenu.setVisible(false);
			}
			// The banner and friend data shown during a visit come from the player information
			// holder, so they must be loaded before switching to this mode.
			PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
			playerUiInformation.setFarmBannerName(playerInformationHolder.getFriendFarmName());
			playerUiInformation.setFriendData(playerInformationHolder.getFriendId(), playerInformationHolder.getFriendLevel(),
					playerInformationHolder.getFriendFacebookId(), playerInformationHolder.getFriendFarmName());
			playerUiInformation.switchUi(status);
			// The NPC farm shows its daily store instead of a road side shop
			if (game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId().equals(GameSetting.npc_friend_id)) {
				getNpcRoadSideShopMenu().setDailyStore();
			} else {
				getRoadSideShopMenu().open();
			}
			break;
		// In the player's own farm the road side shop is marked as the player's market and the
		// shop menu is shown again.
		case UiCreater.OWNWORLD_UI:
			closeMenu();
			roadSideShopMenu.setIsOwnMarket(true);
			if(shopMenu.getState()!=Menu.DISAPPEAR_STATE){
				shopMenu.setVisible(true);
			}
			playerUiInformation.switchUi(status);
			break;
		// The fish world reuses the friend world settings for the market flag and shop visibility,
		// but sets no friend data and opens no shop.
		case UiCreater.FISHWORLD_UI:
			closeMenu();
			roadSideShopMenu.setIsOwnMarket(false);
			if(shopMenu.getState()!=Menu.DISAPPEAR_STATE){
				shopMenu.setVisible(false);
			}
			playerUiInformation.switchUi(status);
			break;
		// An unknown code leaves every widget as it was, without even running closeMenu.
		default:
			break;
		}
	}	
	

	public PlayerUiInformation getPlayerUiInformation() {
		return playerUiInformation;
	}

	/**
	 * The three guild getters share one pattern: build the menu on first use, register it with
	 * userInterface, add it to uiStage, and return the cached instance afterwards.
	 */
	public GuildMainMenu getGuildMainMenu() {
		if (guildMainMenu == null) {
			guildMainMenu = new GuildMainMenu(game, 0, 0);
			userInterface.addMenu(guildMainMenu);
			this.uiStage.addActor(guildMainMenu);
		}
		return guildMainMenu;	
	}

	public GuildJoinMenu getGuildJoinMenu() {
		if (guildJoinMenu == null) {
			guildJoinMenu = new GuildJoinMenu(game, 0, 0);
			userInterface.addMenu(guildJoinMenu);
			this.uiStage.addActor(guildJoinMenu);
		}
		return guildJoinMenu;
	}

	public GuildChatMenu getGuildChatMenu() {
		if (guildChatMenu == null) {
			guildChatMenu = new GuildChatMenu(game, 0, 0);
			userInterface.addMenu(guildChatMenu);
			this.uiStage.addActor(guildChatMenu);
		}
		return guildChatMenu;
	}

	public LevelUpMenu getLevelUpMenu() {
		return levelUpMenu;
	}

	public StoragePanel getStoragePanel() {
		return storagePanel;
	}

	public ShopMenu getShopMenu() {
		return shopMenu;
	}

	public MovingArrow getMovingArrow() {
		return movingArrow;
	}

	public GeneralToolPanel getGeneralToolPanel() {
		return generalToolPanel;
	}

	public ProductionTimerBar getProductionTimerBar() {
		return productionTimerBar;
	}

	public ProductCreationPanel getProductCreationPanel() {
		return productCreationPanel;
	}
	
	/**
	 * The three button getters delegate to playerUiInformation, which owns these buttons.
	 */
	public Button getBackToOwnWorldButton(){
		return playerUiInformation.getBackToOwnWorldButton();
	}	
	
	public Button getShopMenuConButton(){
		return playerUiInformation.getShopMenuConButton();
	}	
	
	public Button getSocialButton(){
		return playerUiInformation.getSocialButton();
	}

	public FriendMenu getFriendMenu() {
		return friendMenu;
	}

	public GrayLayer getGrayLayer() {
		return grayLayer;
	}

	public OrderMenu getOrderMenu() {
		return orderMenu;
	}

	public UserInterface getUi() {
		return userInterface;
	}

	public NpcRequestMenu getNpcRequestMenu() {
		return npcRequestMenu;
	}

	public NpcRoadSideShopMenu getNpcRoadSideShopMenu() {
		return npcRoadSideShopMenu;
	}
	
	public RoadSideShopMenu getRoadSideShopMenu() {
		return roadSideShopMenu;
	}

	public SettingMenu getSettingMenu() {
		return settingMenu;
	}

	public LastItemDialog getLastItemDialog() {
		return lastItemDialog;
	}

	public Newspaper getNewspaper() {
		return newspaper;
	}

	public DeleteSaleMenu getDeleteSaleMenu() {
		return deleteSaleMenu;
	}

	public RoadSideShopSellMenu getRoadSideShopSellMenu() {
		return roadSideShopSellMenu;
	}
	
	public TomHelpMenu getTomHelpMenu() {
		return this.tomHelpMenu;
	}

	public SpecialLetterMenu getSpecialLetterMenu() {
		return this.specialLetterMenu;
	}

	public LevelInfoMenu getLevelInfoMenu() {
		return this.levelInfoMenu;
	}

	public AdUIMenu getAdUIMenu() {
		return adUIMenu;
	}

	public TopLayer getTopLayer() {
		return topLayer;
	}

	public SpecialSaleConfirmMenu getSpecialSaleConfirmMenu() {
		return specialSaleConfirmMenu;
	}

	public AuthLogInEncourageDialog getAuthLogInEncourageDialog() {
		return authLogInEncourageDialog;
	}

	public FriendBookMenu getFriendBookMenu() {
		return this.friendBookMenu;
	}

	/**
	 * Created once, centred for a 950 by 720 dialog; createMainUi calls this at its end so the
	 * dialog is the last menu added to the stage.
	 */
	public GeneralConfirmDialog getGeneralConfirmDialog() {
		if (this.generalConfirmDialog == null) {
			generalConfirmDialog = new GeneralConfirmDialog(game, (int) ((GameSetting.uiViewportWidth-950)*0.5f), (int) ((GameSetting.uiViewportHeight-720)*0.5f));
			userInterface.addMenu(generalConfirmDialog);
			this.uiStage.addActor(generalConfirmDialog);
		}
		return generalConfirmDialog;
	}
}
