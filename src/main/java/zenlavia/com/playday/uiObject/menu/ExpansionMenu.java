/*
 * Shows what is needed to unlock a land or fish-zone expansion: three expansion part items, each
 * with a have/required count, a diamond button to buy the shortfall, and a tick once enough are
 * held, plus an unlock button. open(worldType, required) stores the world type and the required
 * count, then refreshes every part through resetUiData, which a diamond purchase runs again. The
 * unlock button becomes usable only when all three parts meet the requirement. On release it
 * unlocks the land region for world type 0 or the fish zone for world type 3.
 */
package zenlavia.com.playday.uiObject.menu;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class ExpansionMenu extends GeneralMenu{
	public static final int MENUWIDTH = 1280; 
	public static final int MENUHEIGHT = 720;  
	private CombinedButton[] diamondButtons;
	private GraphicItem[] ticks;
	private NonDragableItem[] expansionParts;
	private Button unlockButton;
	private LabelWrapper descriptionLabelWrap;
	/**
	 * 3 selects the fish-zone texts and unlock, 0 selects the land region unlock, and any other
	 * value gets the land texts and unlocks nothing.
	 */
	private int worldType;
	private TitleBar titleBar;

	/**
	 * Number required of each part; the same count applies to all three parts.
	 */
	private int expansionPartsReqNum = 0;
	
	public ExpansionMenu(FarmGame game, int srcX, int srcY) {
		super(game, srcX, srcY);
		setSize(MENUWIDTH, MENUHEIGHT);
		setOrigin(MENUWIDTH/2, MENUHEIGHT/2);
		
		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT); 
		
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(),getHeight());
		setPanel(backgroundPanel);
		addTouchHandler(new EventHandler(){
			public boolean handleDrag(int currentScreenX, int currentScreenY){
				return true;
			}
		});
		
		addActor(backgroundPanel);
	}
	
	/**
	 * The button carries its part's item id, so a click buys the shortfall of that part alone.
	 */
	private CombinedButton createDiamondButton(final String referItemId,int state,int poX,int poY){
		final CombinedButton diaButton;
		diaButton = CombinedButton.createAddCombinedBt(game, state);
		diaButton.setPoX(poX);
		diaButton.setPoY(poY);
		diaButton.addTouchHandler(new CombinedButton.ComEventHandler(game, diaButton) {
			@Override
			public void click(){
				instantBuyForUpgradeItem(referItemId);
			}
		});
		return diaButton;
	}
	
	/**
	 * 	1.calculate the diamond cost first
	 * 	2.check enough diamond to buy it, then buy that item, else jump to diamond packs menu
	 *  3.set action flow and data track
	 */
	private void instantBuyForUpgradeItem(String show_item_id){
		// Example: 5 required, 2 held and 3 diamonds per unit gives 3 to buy and 9 diamonds spent.
		int needToPurchaseResourceNumber = expansionPartsReqNum;
		PlayerInformationHolder playerInforHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
		int havingNum = playerInforHolder.getItemAmount(show_item_id);
		needToPurchaseResourceNumber -= havingNum; //need number - number user have
		int diamondSpent = needToPurchaseResourceNumber * game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(show_item_id); 
		
		// Items are added and diamonds taken between the two debug markers. The instant buy is
		// then recorded under an id built from the user id and the current time, and the menu
		// refreshes with the same requirement.
		if(playerInforHolder.isEnoughDiamond(diamondSpent)){
			game.getActionHandler().setActionDebugData(true, show_item_id, true);
			playerInforHolder.addItemAmount(show_item_id, needToPurchaseResourceNumber,false);
			playerInforHolder.adjustDiamond(-diamondSpent);
			game.getActionHandler().setActionDebugData(false, show_item_id, true);
			game.getActionHandler().insertInstantBuy(GameSetting.user_id + System.currentTimeMillis(), show_item_id, needToPurchaseResourceNumber);
			resetUiData(worldType, expansionPartsReqNum);
			game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond("", "expand_land", diamondSpent,game.getDataTrackHelper().updateEventUserProperty());
		}else{
			//open diamond menu
			game.getUiCreater().getGrayLayer().close();
			game.getUiCreater().getDiamondMenu().open();
		}
	}
	
	private void resetUiData(int worldType, int regionReqExpansionPartsRemain){
		this.worldType = worldType;
		this.expansionPartsReqNum = regionReqExpansionPartsRemain;
		// World type 3 swaps the title and description for the fish texts; every other type uses
		// the land texts.
		if(this.worldType == 3){
			titleBar.setTitle(game.getResourceBundleHandler().getString("ui.fishexpansion.title"));
			descriptionLabelWrap.setText(game.getResourceBundleHandler().BoundStringByKey("ui.fishexpansion.description",ExpansionMenu.MENUWIDTH,50,20));
		}else{
			titleBar.setTitle(game.getResourceBundleHandler().getString("ui.expansion.title"));
			descriptionLabelWrap.setText(game.getResourceBundleHandler().BoundStringByKey("ui.expansion.description",ExpansionMenu.MENUWIDTH,50,20));
		}
		boolean isReadyToUnlockTheRegion = true;
		// Index i ties a part, its diamond button and its tick together, so the three arrays must
		// keep the same order.
		for(int i=0;i<3;i++){
			int currentHavingNum = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(expansionParts[i].get_item_id());
			expansionParts[i].setLabel(currentHavingNum + "/" +  expansionPartsReqNum);
			// A part that meets the requirement hides its diamond button and shows its tick.
			// Otherwise the button shows the price of the missing count: for example, 4 required
			// and 1 held at 2 diamonds each shows 6.
			if(currentHavingNum >= expansionPartsReqNum){
				diamondButtons[i].setIsVisible(false);
				ticks[i].setIsVisible(true);
				expansionParts[i].setLabelType(3);
			}
			else{
				diamondButtons[i].setIsVisible(true);
				ticks[i].setIsVisible(false);
				expansionParts[i].setLabelType(5);
				int needToBuyNum = expansionPartsReqNum - currentHavingNum;
				int diamondNeed = needToBuyNum * game.getGameSystemDataHolder().getWorldInforHolder().getInstantBuyDiamond(expansionParts[i].get_item_id()); 
				diamondButtons[i].setDiamondNum(diamondNeed);
				diamondButtons[i].updateStructure();
				isReadyToUnlockTheRegion = false;
			}
		}
		// The button is shown again here because the unlock handler hides it; it stays locked
		// while any part is short.
		unlockButton.setIsVisible(true);
		if(isReadyToUnlockTheRegion){
			unlockButton.setIsLock(false);
		}
		else{
			unlockButton.setIsLock(true);
		}
	}
	
	private void setPanel(Panel panel){
        UIUtil.setUpPanelBgA(game,panel,MENUWIDTH , MENUHEIGHT,1230,650);
        
        titleBar = new TitleBar(game);
        titleBar.setTitle(game.getResourceBundleHandler().getString("ui.expansion.title"));
        titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 570,0,0);
        panel.addUiObject(titleBar);
        
        descriptionLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(26,LabelManager.defaultColor),0,0);
        descriptionLabelWrap.setSize(1080,100);
        descriptionLabelWrap.setLabelAlignment(1);
        descriptionLabelWrap.setTextBounding(true, true);
        descriptionLabelWrap.setPosition(UIUtil.getCenterX( descriptionLabelWrap.getWidth(),MENUWIDTH), 470,0,0);
        descriptionLabelWrap.setText(game.getResourceBundleHandler().BoundStringByKey("ui.expansion.description",ExpansionMenu.MENUHEIGHT,100,20));
        panel.addUiObject(descriptionLabelWrap);
        
        unlockButton = new Button(game,960,256);
        unlockButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_done"));
        unlockButton.setSize(130, 130);
        final ExpansionMenu self = this;
        unlockButton.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int currentScreenX,
					int currentScreenY) {
				unlockButton.defaultHandleDrag(currentScreenX, currentScreenY);
				return true;
			}
        	
			@Override
			public boolean handleTouchDown(int currentScreenX,
					int currentScreenY) {
				unlockButton.defaultHandleTouchDown(currentScreenX, currentScreenY);
				return true;
			}
        	
			@Override
			public boolean handleTouchUp(int currentScreenX,
					int currentScreenY) {
				// Acts only on a release inside a visible button. After unlocking, it hides the
				// button, closes the gray layer and hides the menu, and it does all three even for
				// a world type that unlocks nothing.
				if( unlockButton.getState() == Button.TOUCHIN_STATE && unlockButton.isVisible() ){
					if(worldType == 0){
						game.getExpansionManager().getExpansionRegionObject().unlockCurrentRegion();
					}
					else if(worldType == 3){
						game.getFishZoneExpansionManager().getCurrentTouchFishZone().unlockFishZone(true);
					}
					unlockButton.setIsVisible(false);
					game.getUiCreater().getGrayLayer().close();
					self.setVisible(false);
				}
				// Reset to touched out on every release, so the next touch starts from a clean
				// state.
				unlockButton.setState(Button.TOUCHOUT_STATE);
				return true;
			}
        });
        
        // Parts come from the item pool and are placed 270 apart in one row.
        expansionParts = new NonDragableItem[3];
        expansionParts[0] = game.getItemPool().getNonDragableItem(3612,150,306,"expansionparts-01");
        expansionParts[1] = game.getItemPool().getNonDragableItem(3613,420,306,"expansionparts-02");
        expansionParts[2] = game.getItemPool().getNonDragableItem(3614,690,306,"expansionparts-03");
        
        
        diamondButtons = new CombinedButton[3];
        ticks = new GraphicItem[3];
		for(int i=0;i<diamondButtons.length;i++){
			// Each diamond button sits 30 right of and 200 below its part, with its tick 50 above
			// the button, so the two share a spot and resetUiData shows only one of them.
			diamondButtons[i] = createDiamondButton(expansionParts[i].get_item_id(),CombinedButton.MIDDLE_BOTTOM,(int)expansionParts[i].getPoX()+30, (int) expansionParts[i].getPoY()-200);
			expansionParts[i].setLabelPoReferGraphic(40, -33);
			ticks[i] =  new GraphicItem(game,(int)diamondButtons[i].getPoX(),(int)diamondButtons[i].getPoY() + 50);
			ticks[i].setupGraphic(game.getGraphicManager().getAltas(69).createSprite("done"));
		}
        
		
        panel.addUiObject(unlockButton);
        for(int i=0;i<expansionParts.length;i++){
        	panel.addUiObject(expansionParts[i]);
			panel.addUiObject(diamondButtons[i]);
			panel.addUiObject(ticks[i]);
        }
        
        panel.addUiObject(this.getCloseButton(1170, 570));
	}
	
	/**
	 * resetUiData runs before open so the counts and lock state are current when the menu appears;
	 * it depends on setPanel having built the controls in the constructor.
	 */
	public void open(int worldType, int regionRemainExansionPartsReq){
		resetUiData(worldType, regionRemainExansionPartsReq);
		open();	
	}
	
}
