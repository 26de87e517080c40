/*
 * Shows a storage menu that switches between two views: a scrolling grid of the stored items with
 * a fill bar, and an upgrade view. The upgrade view lists three required parts for the next
 * capacity level, with a diamond buy button for any part that falls short. The constructor builds
 * both views, plus one upgrade holder for each of the three storage types, and keeps them all.
 * openStoragePanel then picks the view and the storage type, and refreshes the counts, costs and
 * layout from the player data. The isOnStoragePanel flag records which view is attached.
 * detectTouch reads it to send touches only to that view, and the upgrade, instant-buy and close
 * paths all depend on storageType and totalReqItemNum set by the last open.
 */
package uiObject.productionPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.Building;
import calnoNia.building.StorageBarn;
import calnoNia.building.StorageSilo;
import calnoNia.building.StorageThing;

import service.LabelManager;
import service.PlayerInformationHolder;

import tool.EventHandler;
import tool.RewardController;
import tool.TouchAble;

import uiObject.Button;
import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.PercentageBar;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.item.ItemThing;
import uiObject.item.NonDragableItem;
import uiObject.menu.EfficientVerticalPanel;
import uiObject.menu.Menu;
import uiObject.menu.Panel;
import uiObject.menu.subMenu.CombinedButton;
import uiObject.menu.subMenu.TitleBar;

public class StoragePanel extends Menu {

	/**
	 * Fixed menu size used only when GameSetting.screenType is 0; other screen types size the menu
	 * from the viewport in the constructor.
	 */
	public static final int LARGE_MENUHEIGHT = 850;
	public static final int LARGE_MENUWIDTH = 680;
	
	/**
	 * View selector values; the methods here use the boolean isOnStoragePanel rather than these
	 * constants.
	 */
	public static final int SCROLLERPANEL = 0;
	public static final int UPGRADEPANEL = 1;
	
	private int backgroundPanelWidth = 680;
	
	private int backgroundPanelHeight = 850;
	
	private int insertWidth = 610;

	private int insertHeight = 670;
	
	private int insertX = 17;
	
	private int insertY = 70;
	
	/**
	 * Grid layout for the item scroller: resetPanel places itemColumnNum items per row, with
	 * itemGap added to a 169-pixel step between columns.
	 */
	private int itemColumnNum = 2;
	
	private int itemGap = 100;
	
	/**
	 * True while the item list view is attached and false while the upgrade view is attached.
	 * detectTouch uses it to ignore the panel that is not shown.
	 */
	private boolean isOnStoragePanel = true;
	
	private Panel leftBackgroundPanel, leftFrontPanel, rightBackgroundPanel;

	private TitleBar titleBar;
	
	/**
	 * Every array below is indexed first by storage type 0, 1 or 2. Where there is a second index,
	 * it is the part slot 0..2.
	 */
	private UiObjectHolder [] upgradeItemHolder;
	
	private NonDragableItem [][] upgradeItems;
	
	private CombinedButton [][] diamondButtons;
	
	private String [][] upgradeItemIds;
	
	/**
	 * Total parts needed for the next level, computed in openStoragePanel; each of the three parts
	 * needs a third of it, rounded down by integer division.
	 */
	private int [] totalReqItemNum;
	
	private String [] storageModelIds;
	
	private String [] titleNames;
	
	private GraphicItem [] ticks;
	
	private PercentageBar storageBar;
	
	private LabelWrapper storageSizeWra, upgradeLabelWra;
	
	private int storageType;
	
	private int scrollerWidth, scrollerHeight;

	private EfficientVerticalPanel scrollerPanel;

	private ScrollPane scroller;
	
	private Button upgradeButton;
	
	/**
	 * Builds the whole menu once and leaves it hidden until openStoragePanel runs.
	 */
	public StoragePanel(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		// Screen type 0 keeps the 680x850 layout. Otherwise the width is capped at 1200, and the
		// insets, columns and gap are derived from it. For example, a 1400x800 viewport gives a
		// 1200x800 menu, an 1180x780 background and a 1115x610 scroll area, with three columns.
		if(GameSetting.screenType == 0){
			this.setSize(StoragePanel.LARGE_MENUWIDTH, StoragePanel.LARGE_MENUHEIGHT);
		}
		else{
			int VPWidth = GameSetting.uiViewportWidth;
			this.setSize(  VPWidth > 1200 ? 1200 : VPWidth
					   , GameSetting.uiViewportHeight   	  );
			backgroundPanelWidth = (int)this.getWidth() - 20;
			backgroundPanelHeight = (int)this.getHeight() - 20;
			insertWidth = backgroundPanelWidth - 65;
			insertHeight = backgroundPanelHeight - 170;
			itemColumnNum = 3;
			itemGap = 150;
		}
		this.setScaleFitScreen(this.getWidth(), this.getHeight());
		this.makeItCenterToScreen(this.getWidth(), this.getHeight());
		this.setOrigin(this.getWidth()*0.5f, this.getHeight()*0.5f);
		leftBackgroundPanel = new Panel(this, backgroundPanelWidth, backgroundPanelHeight);
		leftFrontPanel =  new Panel(this, backgroundPanelWidth, backgroundPanelHeight);
		rightBackgroundPanel =  new Panel(this, backgroundPanelWidth, backgroundPanelHeight);
		// The front panel holds the title, bar, label and buttons drawn above the scroller; it is
		// not touchable through the scene graph, so detectTouch probes it by hand.
		leftFrontPanel.setTouchable(Touchable.disabled);
		upgradeItemHolder = new UiObjectHolder[3];
		upgradeItems = new NonDragableItem[3][3];
		diamondButtons = new CombinedButton[3][3];
		upgradeItemIds = new String[3][3];
		this.totalReqItemNum = new int[3];
		storageModelIds = new String[3];
		titleNames = new String[3];
		ticks = new GraphicItem[3];
		// The left view must be built first: it creates titleBar, storageBar and storageSizeWra,
		// which the right view adds to its own panel as well.
		setupLeftBackgroundPanel(leftBackgroundPanel, leftFrontPanel);
		setupRightBackgroundPanel(rightBackgroundPanel);
		// Set after the panels are built and before the upgrade holders, which place their pool
		// items at scrollerHeight.
		scrollerWidth = insertWidth;
		scrollerHeight = insertHeight - 3;
		scrollerPanel = new EfficientVerticalPanel(this, this.scrollerWidth,
				this.scrollerHeight, this.scrollerWidth, this.scrollerHeight);
		scrollerPanel.setBoundYOffset(200, 200, 650);
		scroller = new ScrollPane(scrollerPanel);
		scrollerPanel.setScroller(scroller);
		scroller.setWidth(this.scrollerWidth);
		scroller.setHeight(this.scrollerHeight);
		scroller.setPosition(insertX, insertY);
		this.setVisible(false);
		
		// Part ids per storage type, filled before setupUppgradeItemHolder reads them; types 0 and
		// 2 get the same three ids.
		for(int i = 0 ; i < 3 ; i++){
			upgradeItemIds[1][i] = "parts-a-0"+(i+1);
			upgradeItemIds[0][i] = "parts-b-0"+(i+1);
			upgradeItemIds[2][i] = "parts-b-0"+(i+1);
		}
		
		storageModelIds[1] = "storage-a";
		
		storageModelIds[0] = "storage-b";
		
		storageModelIds[2] = "storage-c";
		
		titleNames [1]     = game.getResourceBundleHandler()
				                                                 .getString("worldObject.storage-01.name");
		
		titleNames [0]     = game.getResourceBundleHandler()
				                                                 .getString("worldObject.storage-02.name");
		
		titleNames [2]     = game.getResourceBundleHandler()
                                                                 .getString("worldObject.storage-03.name");
		
		// Returning true from the drag handler makes the menu consume drags that land on it.
		this.addTouchHandler(new EventHandler(){

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return true;
			}
			
		});
		
		// Each call creates one storage type's holder and adds it to the right panel.
		// openStoragePanel later removes them all and re-adds only the active one.
		setupUppgradeItemHolder(1);
		
		setupUppgradeItemHolder(0);
		
		setupUppgradeItemHolder(2);
	}
	
	
	
	/**
	 * Works out the capacity after one upgrade from the current capacity. Type 2 grows by 5. The
	 * other types grow by 25 below 1000 and by 50 from 1000 up: 975 becomes 1000, and 1000 becomes
	 * 1050.
	 */
	private int getNextLevelCapcity(int storageType){
		
		int currentCapacity = game.getGameSystemDataHolder().getPlayerInformationHolder()
				                                            .getStoragesCapacity(storageType);
		
		if(storageType == 2) return currentCapacity + 5;
		
		else if(currentCapacity < 1000) return currentCapacity + 25;
		
		else return currentCapacity + 50;
	}
	
	/**
	 * Fills the list view: a background and inset on the back panel, then the title, the
	 * upgrade-view button, the fill bar, the amount label and the close button on the front panel.
	 */
	private void setupLeftBackgroundPanel(Panel panel, Panel frontPanel){
		//bg
		
		UIUtil.setUpPanelBgB(game, panel, backgroundPanelWidth, backgroundPanelHeight
				, backgroundPanelWidth - 10, backgroundPanelHeight - 10);
		
		//sub background
		MyNinePatch subBase = new MyNinePatch(game.getGraphicManager().getAltas(70)
														 .findRegion("popup_b"), 16, 16, 16, 16);
		
		subBase.setSize(this.insertWidth, this.insertHeight);
		
		subBase.setPosition(this.insertX + 23, this.insertY);

		panel.addBackgroundGraphicNoPos(subBase);
		

		
		//title
		
		titleBar = new TitleBar(game);
		
		// The title is centred on the menu width and sits 120 pixels below the background's top
		// edge.
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), this.getWidth())
				, backgroundPanelHeight - 120, 0, 0);
		
		frontPanel.addUiObject(titleBar);
		
		final LabelButton goUpgradeButton = LabelButton.createBt(game, 440, 100
				, 0);
		
		goUpgradeButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.storageInButton"));
		
		goUpgradeButton.setPosition((int)((backgroundPanelWidth - 440)*0.5f) ,0,0,0);
		
		frontPanel.addUiObject(goUpgradeButton);
		
		final StoragePanel storagePanel = this;
		
		goUpgradeButton.addTouchHandler(new EventHandler(){
			
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				goUpgradeButton.defaultHandleTouchDown(screenX, screenY);
				return true;
			}
			
			@Override
			public boolean handleDrag(int screenX, int screenY) {
				goUpgradeButton.defaultHandleDrag(screenX, screenY);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				// The switch happens only if the release ends in state 1. The state is always
				// reset to 2 afterwards, so the next press starts over.
				if(goUpgradeButton.getState() == 1){
					storagePanel.clearChildren();
					storagePanel.addActor(rightBackgroundPanel);
					isOnStoragePanel = false;
				}
				goUpgradeButton.setState(2);
				return true;
			}
			
		});
		
		//storage bar
		
		MyNinePatch barBase = new MyNinePatch(game.getGraphicManager().getAltas(69)
				 .findRegion("ui-storage-base"), 0, 0, 0, 0);
		
		MyNinePatch bar = new MyNinePatch(game.getGraphicManager().getAltas(69)
												  .findRegion("ui-storage-bar"), 22, 22, 0, 0);
		
		// Centres the 378-pixel-wide bar horizontally and places it 110 pixels below the top of
		// the background.
		this.storageBar = new PercentageBar(game, (int)((this.getWidth() - 378f)*0.5f)
				                            , (int)backgroundPanelHeight - 110, barBase, bar);
		
		this.storageBar.defineComponentPosition(0, 0, 19, 14, 378, 340);
		
		frontPanel.addUiObject(storageBar);
		
		ShadowLabel storageSizeLabel = game.getLabelManager().getLabel(true, 0
				                                                     , Color.WHITE, LabelManager.c_4a2a00);
		
		storageSizeWra = new LabelWrapper(game, storageSizeLabel, 340
				                                      , (int)backgroundPanelHeight - 90);
		
		frontPanel.addUiObject(storageSizeWra);
		
		//close button
		
		frontPanel.addUiObject(getCloseButton(backgroundPanelWidth - 80, backgroundPanelHeight - 80));		
		
	}
	
	/**
	 * Fills the upgrade view. It reuses the title bar, fill bar and amount label from the list
	 * view, since only one of the two panels is a child at any time. It then adds the capacity
	 * text, the upgrade button, a back button and a close button.
	 */
	private void setupRightBackgroundPanel(Panel panel){
		
		UIUtil.setUpPanelBgB(game, panel, backgroundPanelWidth, backgroundPanelHeight
				, backgroundPanelWidth - 10, backgroundPanelHeight - 10);
		
		//sub background
		MyNinePatch subBase = new MyNinePatch(game.getGraphicManager().getAltas(70)
														 .findRegion("popup_b"), 16, 16, 16, 16);
		
		subBase.setSize(this.insertWidth, this.insertHeight);
		
		subBase.setPosition(this.insertX + 23, this.insertY);

		panel.addBackgroundGraphicNoPos(subBase);
		
		panel.addUiObject(titleBar);
		
		ShadowLabel upgradeTextLabel = game.getLabelManager().getLabel
				(false, 3, LabelManager.defaultColor);
		
		upgradeLabelWra = new LabelWrapper(game, upgradeTextLabel
				, UIUtil.getCenterX(628, panel.getWidth())
				, (int)backgroundPanelHeight - 160);
		
		upgradeLabelWra.setTextBounding(true,true);
		
		upgradeLabelWra.setSize(628, 40);
		
		upgradeLabelWra.setFlows(false,false,false,false);
		
		panel.addUiObject(upgradeLabelWra);
		
		// On screen type 1 the upgrade button moves to the right side, so it does not overlap the
		// row of parts laid out there.
		int upgradeButtonX =  (int)((backgroundPanelWidth - 130)*0.5f);
		int upgradeButtonY = 100;
		
		if(GameSetting.screenType == 1){
			upgradeButtonX = backgroundPanelWidth - 200;
			upgradeButtonY = 300;
		}
		
		upgradeButton = new Button(game, upgradeButtonX, upgradeButtonY);
		
		upgradeButton.setupGraphic((game.getGraphicManager().getAltas(69)
				 .createSprite("button_done")));
		
		upgradeButton.setSize(130, 130);
		
		upgradeButton.addTouchHandler(new EventHandler(){

			@Override
			public boolean handleTouchDown(int screenX, int screenY){
				upgradeButton.defaultHandleTouchDown(screenX, screenY);
				return true;
			}
			
			@Override
			public boolean handleDrag(int screenX, int screenY){
				upgradeButton.defaultHandleDrag(screenX, screenY);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int poX, int poY) {
				
				// The upgrade runs only on a release in state 1 while the button is unlocked.
				// setDiamondButton locks it whenever a part is short.
				if (upgradeButton.getState() == 1 && upgradeButton.isLock() == false) {

					// Below player level 5 a message made of two localised halves around the
					// number 5 is shown, and the upgrade is not done.
					if (game.getGameSystemDataHolder().getPlayerInformationHolder()
							         .getLevel() < 5) {

						game.getUiCreater()
								.getTopLayer()
								.showSpecificMessage(
										game.getResourceBundleHandler()
												.getString("normalPhase.unlockAt.head")
												+ " "
												+ 5
												+ " "
												+ game.getResourceBundleHandler()
														.getString(
																"normalPhase.unlockAt.tail"));
					} 

					else {
						
						upgradeStorage(storageType);				
						upgradeButton.setIsLock(false);

					}
				}
				// Every release, handled or not, sets the button back to state 2.
				upgradeButton.setState(2);
				return true;
			}
			
		});
		
		final LabelButton backButton = LabelButton.createBt(game, 440, 100
				, 0);
		
		backButton.setLabelText(game.getResourceBundleHandler().getString("normalPhase.back"));
		
		backButton.setPosition((int)((backgroundPanelWidth - 440)*0.5f) ,0,0,0);
		
		panel.addUiObject(backButton);
		
		final StoragePanel storagePanel = this;
		
		backButton.addTouchHandler(new EventHandler(){
			
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				backButton.defaultHandleTouchDown(screenX, screenY);
				return true;
			}
			
			@Override
			public boolean handleDrag(int screenX, int screenY) {
				backButton.defaultHandleDrag(screenX, screenY);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				// Restores the list view in its draw order: background, scroller, then the front
				// panel on top.
				if(backButton.getState() == 1){
					storagePanel.clearChildren();
					storagePanel.addActor(leftBackgroundPanel);
					storagePanel.addActor(scroller);
					storagePanel.addActor(leftFrontPanel);
					isOnStoragePanel = true;
				}
				backButton.setState(2);
				return true;
			}
			
		});
		
		panel.addUiObject(storageBar);
		
		panel.addUiObject(storageSizeWra);
				
		panel.addUiObject(upgradeButton);
		
		//close button
		
		panel.addUiObject(getCloseButton(backgroundPanelWidth - 80, backgroundPanelHeight - 80));		
	}
	
	
	/**
	 * Attaches the chosen view, then refreshes everything for the storage type: part counts
	 * against the per-part need, diamond costs, the fill bar, and the item grid. It finishes by
	 * closing other menus and showing itself over the gray layer. poX and poY are not read here. A
	 * storageType outside 0..2 fails when the holder array is indexed.
	 */
	public void openStoragePanel(int poX, int poY, int storageType, boolean isOnStoragePanel){
		this.isOnStoragePanel = isOnStoragePanel;
		if(this.isOnStoragePanel){
			clearChildren();
			addActor(leftBackgroundPanel);
			addActor(scroller);
			addActor(leftFrontPanel);
		}
		else{
			clearChildren();
			addActor(rightBackgroundPanel);
		}
		// storageType must be stored before the lines below, and before the upgrade and
		// instant-buy handlers that read it later.
		this.storageType = storageType;
		
		// Detaches all three holders, so that only the current type's parts appear.
		resetRightPanel();
		
		rightBackgroundPanel.addUiObject(upgradeItemHolder[storageType]);
		
		titleBar.setTitle(titleNames[storageType]);
		
		RewardController rewardController = game.getRewardController();
		
		// Type 0 uses the silo drop count, type 1 the barn count and type 2 the fish-world storage
		// count, each for the next capacity.
		if(storageType == 0){
			
			totalReqItemNum[storageType] = rewardController.findExpectedSiloDropNum
					                          (getNextLevelCapcity(storageType));
		}
		
		else if(storageType == 1){
			
			totalReqItemNum[storageType] = rewardController.findExpectedBarnDropNum
					                          (getNextLevelCapcity(storageType));
			
		}
		
		else if(storageType == 2){
			
			totalReqItemNum[storageType] = rewardController.findExpectedFTStorageDropNum
					                          (getNextLevelCapcity(storageType));
			
		}
		
		for (int i = 0 ; i < 3 ; i++){
			
			// Each part shows owned/needed, where needed is the total divided by 3. For example, a
			// total of 10 shows x/3.
			upgradeItems[storageType][i].setLabel(game.getGameSystemDataHolder()
					                                  .getPlayerInformationHolder()
					                                  .getItemAmount(upgradeItems[storageType][i].get_item_id()) + "/" 
					                                  + totalReqItemNum[storageType]/3);
			
			upgradeLabelWra.setText(
					
				    game.getResourceBundleHandler().getString("normalPhase.increaseStorage.head")
				  + " "
				  + getNextLevelCapcity(storageType)
				  + " "
				  + game.getResourceBundleHandler().getString("normalPhase.increaseStorage.tail")
			
			);

		}
		
		// Must follow the totalReqItemNum update, because both the costs and the lock state are
		// based on the new per-part need.
		setDiamondButton(storageType, totalReqItemNum[storageType] / 3);
		
		setPercentageBar();
		
		
		// Fetches this storage's items with a non-zero count. resetPanel lays them out before the
		// list is handed to the scroller.
		UiObject [] items = game.getGameSystemDataHolder()
				                 .getWorldInforHolder()
				                 .getStorageNoZero(storageType);
		
		this.resetPanel(items);
		
		for(UiObject item : items){
			
			((ItemThing)item).setLabel("" + game.getGameSystemDataHolder()
					                           .getPlayerInformationHolder()
					                           .getItemAmount(((ItemThing)item).get_item_id()));
		}
		
		this.scrollerPanel.replaceUiObjectList(items);
		this.adjustPosition();
		
		// closeOpponent closes the gray layer along with other menus; it is reopened on the next
		// line with this menu on it.
		this.closeOpponent();
		this.setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);
	}
	
	/**
	 * Removes every created holder from the right panel. A null check skips any slot not yet
	 * built.
	 */
	private void resetRightPanel(){
		for(int i = 0, n = upgradeItemHolder.length ; i < n ; i++){
			if(upgradeItemHolder[i] != null){
				rightBackgroundPanel.removeUiObject(upgradeItemHolder[i]);
			}
		}
	}
	
	/**
	 * Shows amount/capacity as text centred over the bar, and fills the bar in proportion.
	 */
	private void setPercentageBar(){
		
		int storageCapacity = game.getGameSystemDataHolder()
				                  .getPlayerInformationHolder()
				                  .getStoragesCapacity(storageType);
		
		
		int currentAmount = game.getGameSystemDataHolder()
				                 .getPlayerInformationHolder()
				                 .getStoragesAmount(storageType);
		
		storageSizeWra.getLabel().setText(currentAmount + "/" + storageCapacity);
		
		// Centres the text from its measured width: x = barX + (barWidth - textWidth) / 2.
		storageSizeWra.setPoX((int)(this.storageBar.getPoX()
				                     + (this.storageBar.getWidth()
				                     - storageSizeWra.getLabel().getTextBoundWidth())*0.5f));
		
		this.leftFrontPanel.updatePosition(); // apply the moved label position
		
		float percent = currentAmount*1.0f/storageCapacity;
		
		// An amount over capacity is capped so that the bar shows full.
		if(percent > 1) percent = 1;
		
		this.storageBar.setPercentage(percent);
	}
	

	/**
	 * The upgrade button is unlocked first, and locked again if any part is short, so it ends
	 * locked only when at least one part is missing. A short part shows its diamond button with
	 * cost (needed - owned) times the unit diamond price. For example, needing 4, owning 1 at 3
	 * each costs 9. A part that is not short shows its tick instead.
	 */
	private void setDiamondButton(int storageType, int reqUpgradeItemNum) {// money
																			// needed
		this.upgradeButton.setIsLock(false);

		String[] itemIds = upgradeItemIds[storageType];
		int itemNum;
		String key;

		for (int i = 0; i < 3; i++) {
			key = itemIds[i];
			itemNum = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(key);

			if (itemNum < reqUpgradeItemNum) {

				this.diamondButtons[storageType][i].setDiamondNum((reqUpgradeItemNum - itemNum)
								* game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(key));
																

				this.diamondButtons[storageType][i].updateStructure();
				this.diamondButtons[storageType][i].setIsVisible(true);
				this.upgradeButton.setIsLock(true);
				this.ticks[i].setIsVisible(false);
				this.upgradeItems[storageType][i].setLabelType(5);

			} else {
				
				this.diamondButtons[storageType][i].setIsVisible(false);
				this.ticks[i].setIsVisible(true);
				this.upgradeItems[storageType][i]
						.setLabelType(3);
			}
		}
	}
	
	/**
	 * Carries out the upgrade for the current type. It consumes a third of the total of each part
	 * and animates them flying to the building. It records the new capacity and raises the
	 * building's level, then closes the menu.
	 */
	private void upgradeStorage(int storageType){
		
		StorageThing storage = getStoreThing(storageType);
		
		// The particle effect is optional and is skipped when the pool returns none. It is placed
		// 150 pixels above the building's second location point.
		ParticleEffectPool.PooledEffect effect =  game.getGraphicManager().getParticleEffect(2);
		  if(effect != null){
			  effect.setPosition(storage.getLocationPoints()[1][0], storage.getLocationPoints()[1][1]+150);
		      game.getTweenEffectTool().addWorldParticleEffect(effect);
		  }
		 
		int reqItemNum = totalReqItemNum[storageType] / 3;
		
		// The true and false setActionDebugData calls bracket the item removals below.
		game.getActionHandler().setActionDebugData(true, this.upgradeItemIds[storageType], false);
		
		for(int i = 0 ; i < 3 ; i++){
			
			String key = this.upgradeItemIds[storageType][i];
			
			game.getGameSystemDataHolder()
					   .getPlayerInformationHolder()
					   .addItemAmount(key, -reqItemNum, false);
			
			game.getTweenEffectTool().addUseProduct(key, storage.getLocationPoints()[1][0], 
					storage.getLocationPoints()[1][1], reqItemNum, i*0.5f);
		}
		
		// The tracking call reads getNextLevelCapcity before the capacity is stored, so it reports
		// the same new capacity that is saved next.
		game.getDataTrackUtil().trackStorageUpgrade(storageType, game.getMessageHandler().getTemporaryFacebookData()
				                                  , game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel(), getNextLevelCapcity(storageType));
		
		game.getGameSystemDataHolder()
		            .getPlayerInformationHolder()
		            .setStoragesCapacity(storageType, getNextLevelCapcity(storageType));
		
		
		// Reads the capacity back after the set, so the building level follows the value just
		// saved.
		storage.updateBuildingLevel(game.getGameSystemDataHolder()
				                        .getPlayerInformationHolder()
				                        .getStoragesCapacity(storageType));
		

		game.getActionHandler().setActionDebugData(false, this.upgradeItemIds[storageType], false);
		
		game.getActionHandler().insertUpgradeStorageAction(this.storageModelIds[storageType]);
		
		game.getUiCreater().getGrayLayer().close();
		
		this.setVisible(false);
	}
	
	/**
	 * Type 2 comes from the fish world. Types 0 and 1 are the first owned building whose exact
	 * class is StorageSilo or StorageBarn, so a subclass would not match. Returns null when
	 * nothing matches.
	 */
	private StorageThing getStoreThing(int storType){
		
		if( storType == 2)
			return game.getFishWorldCreater().getStoragetFT();
		
		for(Building building : game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList()){
			if(storType == 1 && building.getClass() == StorageBarn.class)
				return (StorageThing) building;
			else if(storType == 0 && building.getClass() == StorageSilo.class)
				return (StorageThing) building;
		}
		return null;
	}
	
	/**
	 * Sizes the scroller content and places items in a grid, filling each row left to right from
	 * the top.
	 */
	private void resetPanel(UiObject [] items){
		// The height is the row count times 169 plus 84, but never less than the scroller's
		// height, and then 42 is taken off. For example, 7 items in 2 columns gives 4 rows: 676 +
		// 84 = 760, then 718. With no items the height is scrollerHeight - 42.
		int height = (int)(Math.ceil(items.length * (1/(float) itemColumnNum)) * 169.0)
				+ 84;
		
		if(height < this.scrollerHeight) height = this.scrollerHeight;

		height -= 42;
		
		this.scrollerPanel.setHeight(height);
		
		// Invalidates the ScrollPane so that it lays out again for the new content height.
		this.scroller.invalidate();
		
		int itemSize = 180;
		
		int k = 0;
		
		// The left padding centres the grid's nominal width within the background, then moves 50
		// pixels left. In the 680-wide layout this is (680 - 460) / 2 - 50 = 60.
		int paddings = (int)((this.backgroundPanelWidth - ((itemColumnNum*itemSize) + (itemGap*(itemColumnNum - 1))))*0.5f);
		
		paddings = paddings - 50;
		
		for(UiObject item : items){
			int remain = k/itemColumnNum;
			// Item k goes to column k % columns and row k / columns, with rows counted down from
			// the top. With a height of 718, item 1 lands at x = 269 + 60 = 329, y = 549.
			item.setPosition((itemGap + 169)*(k%itemColumnNum) + paddings, height - (remain+1)*169, 0, 0);
			k++;
		}
	
	}
	
	/**
	 * Closes through the base menu and also hides the actor.
	 */
	@Override
	public void close(){
		super.close();
		this.setVisible(false);
	}
	
	/**
	 * Closes the gray layer and the other menus, panels and bars that could be open, before this
	 * menu is shown.
	 */
	private void closeOpponent(){
		
		game.getUiCreater().getGrayLayer()
					   .close();
		
		game.getUiCreater().getShopMenu()
						.close();
		
		game.getUiCreater().getProductCreationPanel()
						.closePanel();
		
		game.getUiCreater().getProductionTimerBar()
						.closeTimeBar();
		
		game.getUiCreater().getGeneralToolPanel().close();
		
		game.getUiCreater().getFriendMenu().close();
		
	}
	
	/**
	 * Builds a 110-pixel close button. A release in state 1 drops the gray layer and hides this
	 * menu. Every release resets the state to 2.
	 */
	@Override
	protected Button getCloseButton(int poX, int poY){
		final Button closeButton = new Button(game, poX, poY);
		Sprite buttonGraphic = game.getGraphicManager().getAltas(69).createSprite("button_x");
		buttonGraphic.setSize(110, 110);
		closeButton.setupGraphic(buttonGraphic);
		closeButton.addTouchHandler(new EventHandler(){
		
			@Override
			public boolean handleTouchDown(int poX, int poY) {
				closeButton.defaultHandleTouchDown(poX, poY);
				return true;
			}
			
			@Override
			public boolean handleDrag(int poX, int poY) {
				closeButton.defaultHandleDrag(poX,poY);
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int poX, int poY) {
				if(closeButton.getState() == 1){
					game.getUiCreater().getGrayLayer().close();
					StoragePanel.this.setVisible(false);
				}
				closeButton.setState(2);
				return true;
			}
		});
		return closeButton;
	}
	
	/**
	 * Creates one type's upgrade holder containing three pooled part items, three diamond buttons,
	 * and the three ticks. The tick objects are created once and then shared by all three holders.
	 */
	private void setupUppgradeItemHolder(int storageType){
		
		int itemHolderX = (int)((this.insertWidth - 466)*0.5f);
		
		int itemHolderY = 230;
		
		// Screen type 1 places the holder at its origin, to hold the wide row layout laid out
		// below.
		if(GameSetting.screenType == 1){
			itemHolderX = 0;
			itemHolderY = 0;
		}
		
		
		String [] itemIds = upgradeItemIds[storageType];
		
		upgradeItemHolder[storageType] = new UiObjectHolder(game, itemHolderX, itemHolderY 
				   													, 10, 406, 386);
		
		rightBackgroundPanel.addUiObject(upgradeItemHolder[storageType]);

		int uniqueNo;
		
		for(int i = 0 ;i < 3 ; i++){
			uniqueNo = game.getGameSystemDataHolder()
					       .getPlayerInformationHolder()
					       .getItemGraphicNo(itemIds[i]);
			// Items come from the shared item pool, using each part's graphic number, at a y equal
			// to the scroller height.
			upgradeItems[storageType][i] = game.getItemPool().getNonDragableItem(uniqueNo, 0, this.scrollerHeight , itemIds[i]);
		}

		
		int type = 1;
		
		if(GameSetting.screenType == 1) type = 0;
		
		for(int i = 0 ;  i< 3 ; i++){
			diamondButtons[storageType][i] = createDiamondButton(itemIds[i], type, 0, 0);
			if(ticks[i] == null){
				ticks[i] = new GraphicItem(game, 0, 0);
				ticks[i].setupGraphic((game.getGraphicManager().getAltas(69)
						 .createSprite("done")));
			}
		}
		
		// Screen type 0 stacks the parts in a column 140 pixels apart, with the diamond button and
		// tick beside each part. setDiamondButton shows only one of those two for each part.
		if(GameSetting.screenType == 0){
			
			int xOffset = 0;
		
			upgradeItemHolder[storageType].addUiObject(upgradeItems[storageType][0], xOffset, 0);
			upgradeItemHolder[storageType].addUiObject(upgradeItems[storageType][1], xOffset, 140);
			upgradeItemHolder[storageType].addUiObject(upgradeItems[storageType][2], xOffset, 280);
			
			xOffset = 300;
			upgradeItemHolder[storageType].addUiObject(diamondButtons[storageType][0], xOffset, 35);
			upgradeItemHolder[storageType].addUiObject(diamondButtons[storageType][1], xOffset, 175);
			upgradeItemHolder[storageType].addUiObject(diamondButtons[storageType][2], xOffset, 315);
		
			upgradeItemHolder[storageType].addUiObject(ticks[0], 330, 35);
			upgradeItemHolder[storageType].addUiObject(ticks[1], 330, 175);
			upgradeItemHolder[storageType].addUiObject(ticks[2], 330, 315);
		
			
		}
		
		else{
			
			// Other screen types line up the three parts in a row 280 pixels apart. Each diamond
			// button and tick sits at the same spot below its part.
			int yOffset = 320;
			
			upgradeItemHolder[storageType].addUiObject(upgradeItems[storageType][0], 80, yOffset);
			upgradeItemHolder[storageType].addUiObject(upgradeItems[storageType][1], 360, yOffset);
			upgradeItemHolder[storageType].addUiObject(upgradeItems[storageType][2], 640, yOffset);
			
			yOffset = 170;
			
			upgradeItemHolder[storageType].addUiObject(diamondButtons[storageType][0], 130, yOffset);
			upgradeItemHolder[storageType].addUiObject(diamondButtons[storageType][1], 410, yOffset);
			upgradeItemHolder[storageType].addUiObject(diamondButtons[storageType][2], 690, yOffset);
		
			upgradeItemHolder[storageType].addUiObject(ticks[0], 130, yOffset);
			upgradeItemHolder[storageType].addUiObject(ticks[1], 410, yOffset);
			upgradeItemHolder[storageType].addUiObject(ticks[2], 690, yOffset);
		
		}
	}
	
/**
 * Builds a diamond buy button for one part. A click below level 5 shows the unlock message;
 * otherwise it starts an instant buy for that part. The effect is placed near the button, worked
 * out from the button, a holder and the menu position, plus 50.
 */
private CombinedButton createDiamondButton(final String referItemId, int buttonType,
			int poX, int poY) {
		final CombinedButton combinedButton = CombinedButton.createAddCombinedBt(game, buttonType);
		combinedButton.setPoX(poX);
		combinedButton.setPoY(poY);
		combinedButton.addTouchHandler(new CombinedButton.ComEventHandler(game,
				combinedButton) {
			@Override
			public void click() {

				if (StoragePanel.this.game.getGameSystemDataHolder()
								.getPlayerInformationHolder().getLevel() < 5) {

					StoragePanel.this.game.getUiCreater()
							.getTopLayer()
							.showSpecificMessage(
									StoragePanel.this.game.getResourceBundleHandler().getString(
											"normalPhase.unlockAt.head")
											+ " "
											+ 5
											+ " "
											+ StoragePanel.this.game.getResourceBundleHandler()
													.getString(
															"normalPhase.unlockAt.tail"));
				} else {
					
					int storageType = 0;

					instantBuyForUpgradeItem(
							referItemId,
							(int) (combinedButton.getPoX()
									+ upgradeItemHolder[storageType].getPoX() + StoragePanel.this.getX()) + 50,
							(int) (combinedButton.getPoY()
									+ upgradeItemHolder[storageType].getPoY() + StoragePanel.this.getY()) + 50);
				}
			}
		});
		return combinedButton;
	}

	
	/**
	 * Buys the shortfall of one part with diamonds. The shortfall is the per-part need minus the
	 * owned count, and the cost is that times the unit price. With enough diamonds the part is
	 * added and the diamonds are taken. Otherwise the gray layer closes and the diamond shop
	 * opens.
	 */
	private void instantBuyForUpgradeItem(String item_id, int diamondX, int diamondY) {
		
		PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
		
		int num = totalReqItemNum[storageType] / 3;
		num = num - playerInformationHolder.getItemAmount(item_id);
		
		int totalDiamond = num * game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(item_id);
		
		if (playerInformationHolder.getDiamondNum() >= totalDiamond) {
			
			game.getActionHandler().setActionDebugData(true, item_id, true);
			
			game.getGameSystemDataHolder().getPlayerInformationHolder()
								.addItemAmount(item_id, num, false);
			
			playerInformationHolder.adjustDiamond(-totalDiamond);
			
			game.getTweenEffectTool().addUseDiamondEffect(diamondX, diamondY, false);
			
			game.getActionHandler().setActionDebugData(false, item_id, true);
			
			// The action id joins the user id and the current time in milliseconds.
			game.getActionHandler().insertInstantBuy(GameSetting.user_id + "" + System.currentTimeMillis(), item_id, num);


			// Opens the same type again in the upgrade view, so the counts, ticks, costs and lock
			// state are worked out afresh after the purchase.
			openStoragePanel(0, 0, storageType, false);


		} else {
				
			game.getUiCreater().getGrayLayer().close();

			game.getUiCreater().getDiamondMenu().open();
			
		}
	}

	@Override
	public void update(float deltaTime){
	
	}

	/**
	 * Maps the point into menu coordinates, then probes the panels in order: front, left
	 * background, right background. Each panel's result is kept only if that panel's view is
	 * active. Outside the menu bounds it returns the last probe's result instead of this menu.
	 * Inside the scroller rectangle it asks the scroller panel, using coordinates relative to the
	 * scroller. Anywhere else it returns the menu itself, which keeps the touch.
	 */
	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {

		coor.set(x, y);
		this.parentToLocalCoordinates(coor);
		
		TouchAble touchedObject = null;
		TouchAble returnedTouchedAble = this;
		
		touchedObject = this.leftFrontPanel.detectTouch((int)coor.x, (int)coor.y, tileRow, tileColumn);
		
		if(touchedObject != null && isOnStoragePanel) returnedTouchedAble = touchedObject;
		
		else{
		
		touchedObject = this.leftBackgroundPanel.detectTouch((int)coor.x, (int)coor.y, tileRow, tileColumn);
		
		if(touchedObject != null && isOnStoragePanel) returnedTouchedAble = touchedObject;
		
		else{
			
		touchedObject = this.rightBackgroundPanel.detectTouch((int)coor.x, (int)coor.y, tileRow, tileColumn);
		
		if(touchedObject != null && !isOnStoragePanel) returnedTouchedAble = touchedObject;
		
		else{

		if(coor.x < 0 || coor.x > this.getWidth() || coor.y < 0 || coor.y > this.getHeight()){
			returnedTouchedAble = touchedObject;
		}
		
		else if (coor.x >= scroller.getX() && coor.x <= scroller.getX() + this.scrollerWidth
				&& coor.y >= this.scroller.getY() && coor.y <= this.scroller.getY() + this.scrollerHeight) {
			// Subtracts the scroller's position, because the scroller panel detects touches in its
			// own local space.
			touchedObject = this.scrollerPanel.detectTouch(
					(int) (coor.x - this.scroller.getX()),
					(int) (coor.y - this.scroller.getY()), tileRow,
					tileColumn);
			
			if (touchedObject != null && isOnStoragePanel) {
				returnedTouchedAble = touchedObject;	
			}
		}		
		}

		}
		}
		return returnedTouchedAble;
	}
	
	/**
	 * Disposes only the scroller panel; the other panels and pooled items are not released here.
	 */
	public void dispose() {
		this.scrollerPanel.dispose();
	}
	
}
