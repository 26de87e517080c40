/*
 * Shows the requirement screen for unlocking either an expansion region or a fish zone. It has
 * three part items, each with an owned/required count, a diamond button to buy the shortfall, and
 * a tick once enough parts are held. open(type, reqPartNum) stores the world type and the required
 * count, then refreshes every count through resetUiData before showing the menu. Buying parts
 * refreshes the counts again. The unlock button calls the region or fish-zone manager chosen by
 * worldType.
 */
package uiObject.menu;

import farmGame.FarmGame;
import farmGame.GameSetting;

import service.LabelManager;
import service.PlayerInformationHolder;

import tool.EventHandler;

import uiObject.Button;
import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.item.GraphicItem;
import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.CombinedButton;
import uiObject.menu.subMenu.TitleBar;

public class ExpansionMenu extends GeneralMenu{
	
	public static final int MENUWIDTH = 1280;
	public static final int MENUHEIGHT = 720;
	
	private NonDragableItem[] expansionParts;
	private CombinedButton[] diamondButtons;
	private GraphicItem[] ticks;
	private LabelWrapper descriptionLabelWrap;
	private Button unlockButton;
	private TitleBar titleBar;
	
	/**
	 * Required amount of each part, shared by all three parts. It is set by resetUiData and reused
	 * by instantBuyForUpgradeItem to size purchases.
	 */
	private int expansionPartsReqNum = 0;
	private int worldType;
	
	
	public ExpansionMenu(FarmGame game, int x, int y) {
		super(game, x, y);

		setSize(MENUWIDTH,MENUHEIGHT);
		setOrigin(MENUWIDTH*0.5f, MENUHEIGHT*0.5f);
        
        backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
        setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(), getHeight());
		
		setPanel(backgroundPanel);
		
		addTouchHandler(new EventHandler(){
			//prevent touch problem
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
		
		addActor(backgroundPanel);
	}
	
	private void setPanel(Panel panel) {
		UIUtil.setUpPanelBgA(game, panel, MENUWIDTH,MENUHEIGHT, MENUWIDTH-50, MENUHEIGHT-70);
		
		titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.expansion.title"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 570, 0, 0);
		panel.addUiObject(titleBar);
		
		ShadowLabel descriptionLabel = game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
		descriptionLabel.setText(game.getResourceBundleHandler().BoundStringByKey("ui.expansion.description", 720, 100, 20));

		descriptionLabelWrap = new LabelWrapper(game, descriptionLabel, 150, 520);
		
		panel.addUiObject(descriptionLabelWrap);
		
		int unlockButtonX = 980;
		int unlockButtonY = 256;
		unlockButton = new Button(game, unlockButtonX, unlockButtonY);
		unlockButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_done"));
		unlockButton.setSize(130, 130);
		
		final ExpansionMenu menu = this;
		unlockButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int x, int y) {
				unlockButton.defaultHandleTouchDown(x,y);
				return true;
			}
			@Override
			public boolean handleDrag(int x, int y) {
				unlockButton.defaultHandleDrag(x,y);
				return true;
			}
			// Unlocks only if the touch went down on this button and the button is visible. Either
			// way, the button state is set to 2 on release.
			@Override
			public boolean handleTouchUp(int x, int y) {
				// state 1: touched down
				if(unlockButton.getState() == 1&&unlockButton.isVisible()){
					// world type 0: expansion region, 3: fish zone
					if(worldType == 0) {
						game.getExpansionManager().getExpansionRegionObject().unlockCurrentRegion();
					}else if(worldType == 3) {
						game.getFishZoneExpansionManager().getCurrentTouchFishZone().unlockFishZone(true);
					}
					// Reached for any worldType, so a type other than 0 or 3 closes the menu
					// without unlocking anything.
					unlockButton.setIsVisible(false);
					game.getUiCreater().getGrayLayer().close();
					menu.setVisible(false);
				}

				unlockButton.setState(2);
					
				return true;
			}
		});
		
		//expansion parts
		expansionParts = new NonDragableItem[3];
		expansionParts[0] = game.getItemPool().getNonDragableItem(3612, 120, 306, "expansionparts-01");
		expansionParts[1] = game.getItemPool().getNonDragableItem(3613, 420, 306, "expansionparts-02");
		expansionParts[2] = game.getItemPool().getNonDragableItem(3614, 720, 306, "expansionparts-03");
		
		int i=0;
		diamondButtons = new CombinedButton[3];
		ticks = new GraphicItem[3];
		for(i=0;i<diamondButtons.length;i++) {
			 // Each diamond button sits 30 right of and 200 below its part. Each tick sits 50
			 // above its diamond button, so it appears where that button was.
			 diamondButtons[i] = createDiamondButton(expansionParts[i].get_item_id(), 0, (int)expansionParts[i].getPoX()+30, (int)expansionParts[i].getPoY()-200);
			 expansionParts[i].setLabelPoReferGraphic(40, -33);
			 
			 ticks[i] = new GraphicItem(game, (int)diamondButtons[i].getPoX(), (int)diamondButtons[i].getPoY()+50);
			 ticks[i].setupGraphic(game.getGraphicManager().getAltas(69).createSprite("done"));
		}

		//add
		panel.addUiObject(unlockButton);
		for(i=0;i<expansionParts.length;i++) {
			panel.addUiObject(expansionParts[i]);
			panel.addUiObject(diamondButtons[i]);
			panel.addUiObject(ticks[i]);
		}
		
		panel.addUiObject(getCloseButton(1170, 570));
	}
	
	private void resetUiData(int type, int reqPartNum) {
		worldType = type;
		expansionPartsReqNum = reqPartNum;
		
		if(worldType == 3) {
			titleBar.setTitle(game.getResourceBundleHandler().getString("ui.fishexpansion.title"));
			descriptionLabelWrap.setText(game.getResourceBundleHandler().BoundStringByKey("ui.fishexpansion.description", 1280, 50, 20));
		}else {
			titleBar.setTitle(game.getResourceBundleHandler().getString("ui.expansion.title"));
			descriptionLabelWrap.setText(game.getResourceBundleHandler().BoundStringByKey("ui.expansion.description", 1280, 50, 20));
		}
		
		PlayerInformationHolder playerInformationHolder;
		boolean canUnlock = true;
		
		// A part with itemNum >= reqPartNum shows its tick and label type 3. A short part shows
		// its diamond button and label type 5 and clears canUnlock, so the unlock button is set
		// locked if any part is short.
		for(int i=0;i<3;i++) {
			playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
			int itemNum = playerInformationHolder.getItemAmount(expansionParts[i].get_item_id());
			expansionParts[i].setLabel(itemNum+"/"+reqPartNum);
		
			if(itemNum>=reqPartNum) {
				diamondButtons[i].setIsVisible(false);
				ticks[i].setIsVisible(true);
				expansionParts[i].setLabelType(3);
			}else {
				canUnlock = false;
				diamondButtons[i].setIsVisible(true);
				
				ticks[i].setIsVisible(false);
				expansionParts[i].setLabelType(5);
				
				//set diamond
				itemNum = expansionPartsReqNum-itemNum;
				int totalDiamond = itemNum*game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(expansionParts[i].get_item_id());
				
				diamondButtons[i].setDiamondNum(totalDiamond);
				diamondButtons[i].updateStructure();
			}	
		}
	
		//set unlockButton if it can be used
		unlockButton.setIsVisible(true);
		if(canUnlock) {
			unlockButton.setIsLock(false);
		}else {
			unlockButton.setIsLock(true);
		}
	}
	
	/**
	 * The id is captured so each button's click buys its own part.
	 */
	private CombinedButton createDiamondButton(final String referItemId, int type, int x, int y) {
			CombinedButton combinedButton = CombinedButton.createAddCombinedBt(game, type);

			combinedButton.setPoX(x);
			combinedButton.setPoY(y);
			
			combinedButton.addTouchHandler(new CombinedButton.ComEventHandler(game, combinedButton) {
				@Override
				public void click() {
						instantBuyForUpgradeItem(referItemId);
				}
			});

		return combinedButton;
	}
	
	private void instantBuyForUpgradeItem(String item_id) {
			
				// Buys exactly the current shortfall, at the same per-part price that resetUiData
				// shows: 5 required with 2 held buys 3.
				int num = expansionPartsReqNum;
				PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
				num-=playerInformationHolder.getItemAmount(item_id);
				int totalDiamond = num*game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(item_id);
			
				//check if diamond is enough
				if (playerInformationHolder.getDiamondNum() >= totalDiamond) {
					// The item count and diamonds change between the two setActionDebugData calls.
					// The purchase is then recorded under the user id followed by the current time
					// in milliseconds.
					game.getActionHandler().setActionDebugData(true, item_id, true);
					playerInformationHolder.addItemAmount(item_id, num, false);
					playerInformationHolder.adjustDiamond(-totalDiamond);
					game.getActionHandler().setActionDebugData(false, item_id, true);
					game.getActionHandler().insertInstantBuy(String.valueOf(GameSetting.user_id) + System.currentTimeMillis(),
							item_id, num);
					// Refreshes counts, ticks and the unlock lock, keeping the same world type and
					// requirement.
					resetUiData(worldType, expansionPartsReqNum);
				} else {
					//open diamond purchase menu if Diamond is not enough
					game.getUiCreater().getGrayLayer().close();
					game.getUiCreater().getDiamondMenu().open();
				}

	}
	
	/**
	 * Use this rather than the plain open(). The plain open() shows whatever worldType and counts
	 * the last reset left.
	 */
	public void open(int type, int reqPartNum) {
		resetUiData(type, reqPartNum);
		open();
	}
}
