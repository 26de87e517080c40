/*
 * Drives the dialog for the hireable seeker NPC, which is Tom in code. The constructor builds five
 * panels once: hire, item select, sell offers, resting and locked. openMenu attaches one of them
 * as the only panel child. currentPanelIndex records that choice, so detectTouch and update act
 * only on that panel. Hiring spends diamonds and sets Tom's state and expiry. Picking a storage
 * item and confirming writes it into the static NpcSaleGood state, and resetSellPanel turns that
 * into three priced SaleOrders. Buying one spends coins and hands the order to Tom. tomRef is
 * assigned only in setData, and the handlers and update dereference it.
 */
package zenlavia.com.playday.uiObject.menu.npcMenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.NpcSaleGood;
import zenlavia.com.playday.calnoNia.building.dataHolder.SaleOrder;
import zenlavia.com.playday.calnoNia.character.npc.Tom;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemPool;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.EfficientVerticalPanel;
import zenlavia.com.playday.uiObject.menu.Panel;
import zenlavia.com.playday.uiObject.menu.TrainLeaderBoardMenu;
import zenlavia.com.playday.uiObject.menu.subMenu.MessageBox;
import zenlavia.com.playday.uiObject.menu.subMenu.SaleSlotUiHolder;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class TomCombinedMenu extends NpcMenu{
	
	public static final int MENUWIDTH=1280;
	public static final int MENUHEIGHT=800;
	
	/**
	 * Panel indices shared by openMenu, detectTouch and update; each value picks one panel and its
	 * touch and label behaviour.
	 */
	public final static int HIRE_PANEL=0;
	public final static int SELECT_PANEL=1;
	public final static int SELL_PANEL=2;
	public final static int REST_PANEL=3;
	public final static int GETATRY_PANEL=4;
	
	/**
	 * Minimum player level at which setData creates the Tom world object.
	 */
	private final int unlockLevel=14;//解鎖等級
	
	private Tom tomRef;
	private SaleSlotUiHolder[] saleSlotUiHolders;
	/**
	 * Diamond cost of each hire package, filled from game parameters; index c lines up with
	 * hireDay[c] and packageName[c] in setHireNpcTom.
	 */
	private int[] hireDiamondNum;
	
	private Panel tomRestingPanel;
	private Panel hireTomPanel;
	
	private LabelWrapper serviceWhiteLabelWrap;
	private LabelWrapper averableTimeLabelWrap;
	
	private Panel selectItemLeftPanel;
	private TransUiObjectHolder siloButton;
	private TransUiObjectHolder barnButton;
	private EfficientVerticalPanel scrollerPanel;
    private ScrollPane scroller;
    private LabelWrapper serviceBlackLabelWrap;
    /**
     * Starts at -1, which matches no panel, so the first openMenu call always attaches a panel.
     */
    private int currentPanelIndex=-1;
    /**
     * Preview copy of the last tapped storage item, taken from the item pool in callback; a
     * replaced preview is recycled there, and a non-null value enables the search and cancel
     * buttons.
     */
    private NonDragableItem selectedItem;
    
    private Panel sellItemPanel;
    private Panel getATryPanel;
    
    
    //物品選單
  	private int scrollerWidth=543;
  	private int scrollerHeight=564;
  	private int itemColumnNum=2;
  	private int itemGap=100;
  	private int actualItemSize=180;
	
    
    /**
     * Built once in the constructor: [0] prefixes the service-time labels on the select and sell
     * panels, [1] prefixes the resting countdown; update appends the time text each frame.
     */
    private String[] timeLabelHeads;
    
	public TomCombinedMenu(FarmGame game,int x,int y) {
		 super(game, x,y);
		 setWidth(MENUWIDTH);
		 setHeight(MENUHEIGHT);
		 
		 // Keeps the current x origin but moves the y pivot to the vertical middle of the 800-high
		 // menu.
		 this.setOrigin(this.getOriginX(),MENUHEIGHT*0.5f);
		 
		 SkeletonData graphicData=game.getGraphicManager().getSkeletonData("assets/character/npc-jimmy-talk");
	     Skeleton sData=new Skeleton(graphicData);
	     // Flips the talking character horizontally; only the single "talk" animation is handed to
	     // the UI graphic.
	     sData.setFlipX(true);
           
         Animation[] talkData={graphicData.findAnimation("talk")};   	     
	     characterGraphic = new UISpineGraphic(sData,talkData,game.getSkeletonRenderer());
	     
	     
	     timeLabelHeads=new String[2];
	     timeLabelHeads[0]=game.getResourceBundleHandler().getString("ui.tom.atYourService")+" \n";
	     timeLabelHeads[1]=game.getResourceBundleHandler().getString("ui.tom.availableAgain")+" ";
	     	     
	     
	     // All panels are built here up front; openMenu only swaps which one is attached, so their
	     // widgets and handlers persist between openings.
	     setHireNpcTom();//尚未雇用
	     setSelectItemPanel();//選擇物品
	     setSellItemPanel();//出售物品
	     setNpcRestingPanel();//尚未上線
	     setGetATryPanel();//尚未解鎖
		 
	     // Consumes drags that reach the menu itself, so they do not fall through to what lies
	     // behind it.
	     addTouchHandler(new EventHandler() {
	    	 @Override
	    	 public boolean handleDrag(int x, int y) {
	    		 return true;
	    	 }
	     });
	}
	
	/**
	 * Sizes the scroll content to ceil(n/2) rows of 169 px, at least scrollerHeight, then minus
	 * 42, and lays items out top-down. For example, 7 items give 4 rows, which is 676, minus 42,
	 * so 634. 3 items give 338, clamped to 564, so 522.
	 */
	private void resetScorllerPanel(UiObject[] itemList) {//設定面板實際大小
		  int yPos=(int)(Math.ceil(itemList.length*0.5f)*169);
		  yPos=(yPos<scrollerHeight)?scrollerHeight:yPos;
		  yPos-=42;
		  
		  scrollerPanel.setHeight(yPos);
		  // Makes the ScrollPane re-measure its content after the height change, so the scroll
		  // range matches the new row count.
		  scroller.invalidate();
		  // (543 - (180*2 + 100)) * 0.5 is 41.5, truncated to 41, minus 40 gives a starting x of
		  // 1. The two columns sit at x 1 and x 1 + 269 = 270.
		  int xStart=(int)((scrollerWidth-(actualItemSize*itemColumnNum+itemGap))*0.5f)-40;
		  
		    int xPos;
		    int which=0;
		    int row;
		    for(UiObject obj:itemList){
		    	xPos=169+itemGap;
		    	row=which/itemColumnNum;
		    	// Rows count down from the top. With 7 items (yPos 634), item index 3 is row 1,
		    	// column 1, placed at (270, 634 - 338 = 296).
		    	obj.setPosition(xStart+xPos*(which%itemColumnNum), yPos-169*(1+row), 0, 0);//座標修改置中
		    	which++;
		    	// An exact class match, so subclasses are skipped. It turns on the item's
		    	// callback, and callback below also accepts only this exact class.
		    	if(obj.getClass()==NonDragableItem.class){
		    		((NonDragableItem)obj).setNeedToCallBack(true);
		    	}
		    }
	}
	
	/**
	 * Builds the three purchase offers from NpcSaleGood, returning at once if no item id has been
	 * set yet. Each slot shows quantity c, and its coin price is truncated from the float: a unit
	 * price of 2.5 times 3 gives 7. The arrays from NpcSaleGood must hold at least three entries.
	 */
	private void resetSellPanel() {
		if(NpcSaleGood.getItemId()==null){//還沒指定買甚麼
			return;
		}
		
		
		int[] itemNums=NpcSaleGood.getItemsQuantity();
		float[] salePrice=NpcSaleGood.getSalePrice();
		
		for(int c=0;c<3;c++){
			// Clears the slot before re-adding the item graphic and labels, so repeated calls do
			// not stack widgets.
			saleSlotUiHolders[c].clear();
			ItemThing tType=game.getItemPool().getNonDragableItem(game.getGameSystemDataHolder().getPlayerInformationHolder()
					.getItemGraphicNo(NpcSaleGood.getItemId()), 0, 0, NpcSaleGood.getItemId());
			// The item's value carries the quantity for this slot.
			tType.setValue(itemNums[c]);
			saleSlotUiHolders[c].setItemQtyLabel("X"+itemNums[c]);
			saleSlotUiHolders[c].setCoinLabel(""+(int)(salePrice[c]*itemNums[c]));
			
			
			saleSlotUiHolders[c].addUiObject(tType,26,106-50);
			saleSlotUiHolders[c].addBackCoinLabel();
			saleSlotUiHolders[c].addBackQuantityLabel();
			
			// Each slot keeps one SaleOrder object and rewrites its fields on every call rather
			// than allocating a new one.
			if(saleSlotUiHolders[c].getSaleOrder()==null){
				saleSlotUiHolders[c].setSaleOrder(new SaleOrder());
			}
			saleSlotUiHolders[c].getSaleOrder().quantity=itemNums[c];
			saleSlotUiHolders[c].getSaleOrder().price=(int)(salePrice[c]*itemNums[c]);
			saleSlotUiHolders[c].getSaleOrder().item_id=NpcSaleGood.getItemId();
			
			// Runs after the item and labels are added so the slot lays out with its final
			// contents.
			saleSlotUiHolders[c].updateStructure();
		}
	}
	
	/**
	 * Panel for players not yet at unlockLevel: a message plus one button whose only effect is to
	 * close the gray layer and hide the menu.
	 */
	private void setGetATryPanel() {
		getATryPanel=new Panel(this, MENUWIDTH,MENUHEIGHT);
		
		
		MessageBox text=new MessageBox(game, null);
		text.setPosition(250, 500, 0,0);
		text.setMaxBoxWidth(1000);
		text.setMessage(game.getResourceBundleHandler().getString("ui.tom.messageFive"));
		
		final LabelButton getATryButton=LabelButton.createBt(game, 368, 100, 0);
		getATryButton.setLabelText(game.getResourceBundleHandler().getString("ui.tom.hireMe"));
		getATryButton.setPosition(200,174,0,0);
		getATryButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int x, int y) {
				getATryButton.defaultHandleDrag(x, y);
				return true;
			}
			@Override
			public boolean handleTouchDown(int x, int y) {
				getATryButton.defaultHandleTouchDown(x, y);
				return true;
			}
			@Override
			public boolean handleTouchUp(int x, int y) {
				// Acts only if the finger was released while still inside the button. The state is
				// reset to TOUCHOUT afterwards in every case, so the button's pressed look clears.
				if(getATryButton.getState()==TransUiObjectHolder.TOUCHIN_STATE){//點擊會關閉選單
					game.getUiCreater().getGrayLayer().close();
					TomCombinedMenu.this.setVisible(false);
				}
				getATryButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}
	    });
		getATryPanel.addUiObject(getATryButton);
		getATryPanel.addUiObject(text);
	}
	
	/**
	 * Hire panel: a help box that opens the help menu, three package buttons costing
	 * hireDiamondNum[c] for hireDay[c] days, a button that just closes, and a message.
	 */
	private void setHireNpcTom() {
		hireTomPanel=new Panel(this,MENUWIDTH,MENUHEIGHT);
		hireTomPanel.setPosition(200, 0);
		
		
		final Button helpButton=new Button(game, 0, 0);
		helpButton.setupGraphic(game.getGraphicManager().getAltas(87).createSprite("box_ui"));
		helpButton.setSize(335, 290);		
		helpButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int x, int y) {
				helpButton.defaultHandleDrag(x, y);
				return true;
			}
			@Override
			public boolean handleTouchDown(int x, int y) {
				helpButton.defaultHandleTouchDown(x, y);
				return true;
			}
			@Override
			public boolean handleTouchUp(int x, int y) {
				if(helpButton.getState()==Button.TOUCHIN_STATE){
					game.getUiCreater().getTomHelpMenu().open();
				}
				helpButton.setState(Button.TOUCHOUT_STATE);
				return true;
			}
	    });
		hireTomPanel.addUiObject(helpButton);
		
		
		String dayName=game.getResourceBundleHandler().getString("normalPhase.dayName");
		String[] dayNames={"1 ","5 ","10 "};
 		hireDiamondNum=new int[3];
 		// Costs arrive as floats and are truncated to int, so a parameter of 49.9 would charge 49.
 		hireDiamondNum[0]=(int)game.getMessageHandler().getGameParameter().SEEKER_PACKAGE_A_COST.getAsFloat();
 		hireDiamondNum[1]=(int)game.getMessageHandler().getGameParameter().SEEKER_PACKAGE_B_COST.getAsFloat();
 		hireDiamondNum[2]=(int)game.getMessageHandler().getGameParameter().SEEKER_PACKAGE_C_COST.getAsFloat();
 		
 		
 		final int[] hireDay={1,5,10};
 		final String[] packageName={"a","b","c"};
 		// Entries 0 to 2 place the three package buttons; entry 3 is used by the close button
 		// below.
 		final int[][] buttonPositions={{362,10},{660,260},{362,260},{660,10}};
 		TransUiObjectHolder[] buttons=new TransUiObjectHolder[3];
 		// Looping over a literal array makes c effectively final, so each anonymous handler
 		// captures its own package index.
 		for(final int c:new int[]{0,1,2}){
 			buttons[c]=new TransUiObjectHolder(game, buttonPositions[c][0], buttonPositions[c][1], 6,287,238);
 	        
 			buttons[c].setIsButton(true);
 			buttons[c].setCanTransform(true);
 			buttons[c].setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(87).findRegion("button_yellow_big"),63,70,0,0));
 			   		
 			
 			LabelWrapper lw=new LabelWrapper(game, game.getLabelManager().getOutlineLabel(42, Color.WHITE),0, 0);
 			lw.setSize(buttons[c].getWidth()-80, 60);
 			lw.setLabelAlignment(1);
 			lw.setTextBounding(true, true);
 			lw.setText(dayNames[c]+dayName);
 			// Centres the day label: (width - (width - 80)) * 0.5 always gives a 40 px inset.
 			buttons[c].addUiObject(lw, (int)((buttons[c].getWidth()-lw.getWidth())*0.5f), 135);
 			
 			LabelWrapper nlw=new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36,Color.WHITE), 0, 0);
 			nlw.setText(""+hireDiamondNum[c]);
 			nlw.setLabelAlignment(16);
 			buttons[c].addUiObject(nlw, 64, 50);

 			GraphicItem coin=new GraphicItem(game, 0, 0);
 			coin.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("icon_diamond"));
 			coin.setSize(50, 50);
 			// Places the diamond icon 10 px to the right of the price label's end.
 			buttons[c].addUiObject(coin, (int)(nlw.getPoX()+nlw.getWidth()+10),50);
 			
 			buttons[c].addTouchHandler(new EventHandler() {
 				@Override
 				public boolean handleDrag(int x, int y) {
 					buttons[c].defaultHandleDrag(x, y);
 					return true;
 				}
 				@Override
 				public boolean handleTouchDown(int x, int y) {
 					buttons[c].defaultHandleTouchDown(x, y);
 					return true;
 				}
 				@Override
 				public boolean handleTouchUp(int x, int y) {
 					if(buttons[c].getState()==TransUiObjectHolder.TOUCHIN_STATE){
 						// The visibility check ignores a release that arrives after the menu was
 						// already hidden. On success the diamond change happens with the action
 						// debug flag switched on and then off around it.
 						if(game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(hireDiamondNum[c]) && TomCombinedMenu.this.isVisible()){
 							
 							game.getActionHandler().setActionDebugData_exten(true);
 							game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-hireDiamondNum[c]);
 							game.getActionHandler().setActionDebugData_exten(false);
 							tomRef.setState(Tom.HIREED_STATE);
 							// Expiry is now plus days in ms, computed in int before widening. 10
 							// days is 864,000,000, within int range; day counts of 25 or more
 							// would exceed Integer.MAX_VALUE.
 							tomRef.set_seeker_expire(FarmGame.currentTimeMillis()+hireDay[c]*24*60*60*1000);
 							
 							// Records the hire with the package letter "a", "b" or "c" matching
 							// the button index.
 							game.getActionHandler().insertHireSeekerAction(packageName[c]);
 							
 						   	// The floating "-N" cost text starts 80 px left of Tom's world
 						   	// position, converted to UI coordinates first.
 						   	int[] uiPos=game.getGameSystemDataHolder().convertWorldToUi((int)tomRef.getPoX()-80, (int)(tomRef.getPoY()));
 						   	game.getTweenEffectTool().addGraphicAnimationReferWorld(3503, 1, uiPos[0], uiPos[1], 0, -150, 1.5f, "special-12", "-"+hireDiamondNum[c], 0);
 							game.getTweenEffectTool().addUseDiamondEffect((int)tomRef.getPoX(), (int)tomRef.getPoY(),true);
 							
 							game.getUiCreater().getGrayLayer().close();
 							TomCombinedMenu.this.setVisible(false);
 							
 							
 		 					// Analytics for the hire and the diamond spend run after the menu is
 		 					// already closed.
 		 					game.getDataTrackHelper().getDataTrackUtil().trackHireTom(hireDay[c], game.getDataTrackHelper().updateEventUserProperty());
 		 				    game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond("","hire_tom", hireDiamondNum[c],game.getDataTrackHelper().updateEventUserProperty());
 						}else{
 							// With too few diamonds, the diamond shop opens and this menu stays
 							// visible.
 							game.getUiCreater().getDiamondMenu().open();
 						}
 						
 					}
 					buttons[c].setState(TransUiObjectHolder.TOUCHOUT_STATE);
 					return true;
 				}
 				});
 			
 			
 			hireTomPanel.addUiObject(buttons[c]);
 		}
 		// Close button uses the fourth position entry and does nothing but close.
 		TransUiObjectHolder closeButton=new TransUiObjectHolder(game, buttonPositions[3][0], buttonPositions[3][1], 6,287,238);
		
 		closeButton.setIsButton(true);
 		closeButton.setCanTransform(true);
 		closeButton.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(87).findRegion("button_yellow_big"),63,70,0,0));
 		   		
 		LabelWrapper lw=new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE),0, 0);
 		lw.setSize(closeButton.getWidth()-80, 60);
 		lw.setLabelAlignment(1);
 		lw.setTextBounding(true, true);
 		lw.setText(game.getResourceBundleHandler().getString("ui.tom.notRight"));
 		
 		closeButton.addUiObject(lw, (int)((closeButton.getWidth()-lw.getWidth())*0.5f), 100);
 		
 		
 		closeButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int x, int y) {
				closeButton.defaultHandleDrag(x, y);
				return true;
			}
			@Override
			public boolean handleTouchDown(int x, int y) {
				closeButton.defaultHandleTouchDown(x, y);
				return true;
			}
			@Override
			public boolean handleTouchUp(int x, int y) {
				if(closeButton.getState()==TransUiObjectHolder.TOUCHIN_STATE){//點擊會關閉選單
					game.getUiCreater().getGrayLayer().close();
					TomCombinedMenu.this.setVisible(false);
				}
				closeButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}
	    });
		hireTomPanel.addUiObject(closeButton);
		
		
		MessageBox text=new MessageBox(game, null);
		text.setPosition(50, 550, 0,0);
		text.setMaxBoxWidth(800);
		text.setMaxBoxHeight(200);
		text.setMessage(game.getResourceBundleHandler().getString("ui.tom.messageFour"));
		hireTomPanel.addUiObject(text);
 	
	}
	
	/**
	 * Resting panel: a fixed message plus averableTimeLabelWrap, whose text update() rewrites
	 * every frame while REST_PANEL is current.
	 */
	private void setNpcRestingPanel() {
		tomRestingPanel=new Panel(this,MENUWIDTH,MENUHEIGHT);
		tomRestingPanel.setPosition(300, 0);
		
		MessageBox text=new MessageBox(game, null);
		
		text.setPosition(0, 500, 0,0);
		text.setMaxBoxWidth(800);
		text.setMaxBoxHeight(200);
		text.setMessage(game.getResourceBundleHandler().getString("ui.tom.messageThree"));
		tomRestingPanel.addUiObject(text);
		
		
		ShadowLabel label = game.getLabelManager().getLabel(36, Color.WHITE);
		averableTimeLabelWrap=new LabelWrapper(game, label,0,0);		
		averableTimeLabelWrap.setSize(800, 200);
		// Bounded in x only, so the countdown text wraps within 800 px.
		averableTimeLabelWrap.setTextBounding(true, false);
		averableTimeLabelWrap.setPosition(0, 150, 0,0);
        
        tomRestingPanel.addUiObject(averableTimeLabelWrap);
	}
	
	/**
	 * Loads storage list which (0 from the silo tab, 1 from the barn tab) for the player's level.
	 * It positions the items first, then writes each item's owned amount as its label, then swaps
	 * the list in. Every entry is cast to ItemThing, so the list must hold only that type.
	 */
	private void setScrollerList(int which){
		   UiObject [] objs=game.getGameSystemDataHolder().getWorldInforHolder().getStorageNoUpgradeExpan(which, 
				   game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel());
		            
		   resetScorllerPanel(objs);
		  
		   ItemThing use;
		   for(UiObject obj:objs){
			   use=(ItemThing)obj;
			   use.setLabel(""+game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(use.get_item_id()));
		   }
		   
		   
		   scrollerPanel.replaceUiObjectList(objs);		
	}
	
	/**
	 * Item select panel. The ScrollPane is not added to selectItemLeftPanel: openMenu attaches it
	 * as a separate child, and detectTouch forwards touches inside its rectangle to scrollerPanel.
	 */
	private void setSelectItemPanel() {
			selectItemLeftPanel=new Panel(TomCombinedMenu.this, 1032,MENUHEIGHT);
			selectItemLeftPanel.setPosition(200, 0);
			
			
			scrollerPanel=new EfficientVerticalPanel(this,scrollerWidth,scrollerHeight,scrollerWidth,scrollerHeight);
			scrollerPanel.setBoundYOffset(200,200, 560);//以位於滾動軸的ui座標為0,0
			
			scroller=new ScrollPane(scrollerPanel);
			// scrollerPanel needs the reference back to its ScrollPane; both are built here and
			// kept for the menu's lifetime.
			scrollerPanel.setScroller(scroller);

			//設定滾動軸
			scroller.setScrollingDisabled(true, false);
			scroller.setWidth(scrollerWidth);
			scroller.setHeight(scrollerHeight);
			scroller.setPosition(361, 57);
			
			final TrainLeaderBoardMenu.TapBgPart tapBgPart=new TrainLeaderBoardMenu.TapBgPart(game,
						game.getGraphicManager().getAltas(85).createSprite("silo_icon"),
						game.getGraphicManager().getAltas(85).createSprite("barn_icon"),
						1032,MENUHEIGHT);
			selectItemLeftPanel.addUiObject(tapBgPart);
			
			GraphicItem itemBackground=new GraphicItem(game, 161, 55);
			itemBackground.setupGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"),20,20,20,20));
			itemBackground.setSize(scrollerWidth, scrollerHeight+5);
			selectItemLeftPanel.addUiObject(itemBackground);
			
		    TitleBar titleBar=new TitleBar(game);
		    titleBar.setTitle(game.getResourceBundleHandler().getString("ui.tom.messageOne"));
		    titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), selectItemLeftPanel.getWidth())+40, 690, 0, 0);
            selectItemLeftPanel.addUiObject(titleBar);
			
			
            // Silo tab: a completed tap reloads the list with storage 0 and highlights tab 0.
            siloButton=tapBgPart.getBtA();
            siloButton.addTouchHandler(new EventHandler() {
   			  @Override
                 public boolean handleDrag(int x, int y) {
   				siloButton.defaultHandleDrag(x, y);
                  return true;
   			  }
   			  @Override
   			  public boolean handleTouchDown(int x, int y) {
   				 siloButton.defaultHandleTouchDown(x, y);
                   return true;
   			  }
   			  @Override
   			  public boolean handleTouchUp(int x, int y) {
   				  if(siloButton.getState()==TransUiObjectHolder.TOUCHIN_STATE){
   					setScrollerList(0);
   					tapBgPart.setOnBt(0);
   				  }
   				  siloButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);	        			  
 	              return true;  
	             }
             });
   			
   			// Barn tab: same as the silo tab but for storage 1. openMenu also triggers this one
   			// programmatically.
   			barnButton=tapBgPart.getBtB();
   			barnButton.addTouchHandler(new EventHandler() {
	   			  @Override
	                 public boolean handleDrag(int x, int y) {
	   				barnButton.defaultHandleDrag(x, y);
	                 return true;
	   			  }
	   			  @Override
	   			  public boolean handleTouchDown(int x, int y) {
	   				 barnButton.defaultHandleTouchDown(x, y);
	                  return true;
	   			  }
	   			  @Override
	   			  public boolean handleTouchUp(int x, int y) {
	   				  if(barnButton.getState()==TransUiObjectHolder.TOUCHIN_STATE){
	   					setScrollerList(1);
	   					tapBgPart.setOnBt(1);
	   				  }
	   				barnButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
	        	      return true;  
		        	}
		         });
   		    // Preview frame; callback places the chosen item at x 720 + (284 - 180) / 2 = 772, y
   		    // 384, inside this box.
   		    GraphicItem itemBackground2=new GraphicItem(game, 720, 365);
			itemBackground2.setupGraphic(new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"),20,20,20,20));
			itemBackground2.setSize(294, 178);
			selectItemLeftPanel.addUiObject(itemBackground2);		
			
			LabelButton selectConfirmButton=LabelButton.createBt(game, 268, 100, 0,24);
			selectConfirmButton.setLabelText(game.getResourceBundleHandler().getString("ui.tom.search"));
			// Centres the search button horizontally under the preview frame.
			selectConfirmButton.setPosition(itemBackground2.getPoX()+UIUtil.getCenterX(selectConfirmButton.getWidth(), itemBackground2.getWidth()), 200,0,0);
			
			final TomCombinedMenu self=this;
			selectConfirmButton.addTouchHandler(new EventHandler() {
	        	@Override
	    		public boolean handleDrag(int x, int y) {
	        		selectConfirmButton.defaultHandleDrag(x, y);
	    			return true;
	    		}

	    		@Override
	    		public boolean handleTouchDown(int x, int y) {
	    			selectConfirmButton.defaultHandleTouchDown(x, y);
	    			return true;
	    		}

	    		@Override
	    		public boolean handleTouchUp(int x, int y) {
	    			// Needs a selected item and a visible menu. It stores the choice in the static
	    			// NpcSaleGood, builds offers from the market price, refills the sell slots,
	    			// and moves Tom to GET_THREE_CHOICE_STATE. It then closes the menu without
	    			// opening the sell panel itself.
	    			if(selectConfirmButton.getState()==TransUiObjectHolder.TOUCHIN_STATE && selectedItem!=null && self.isVisible()){//下一步按鈕
	    				NpcSaleGood.setItemId(selectedItem.get_item_id());
	    				NpcSaleGood.setItemNo(selectedItem.getGraphicNo());
	    				NpcSaleGood.genItemData(game.getGameSystemDataHolder().getWorldInforHolder().getItemMarketPrice(selectedItem.get_item_id()));
	    					    				
	    				resetSellPanel();
	    				
	    				tomRef.setState(Tom.GET_THREE_CHOICE_STATE);
	    				
	    				tomRef.setItemMessageBox(selectedItem.get_item_id());
	    				
	    				
	    				game.getUiCreater().getGrayLayer().close();
	    				TomCombinedMenu.this.setVisible(false);
	    			}
	    			selectConfirmButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
	    			return true;
	    		}
	        	});
	        	selectItemLeftPanel.addUiObject(selectConfirmButton);
	        	
	        	
	        	// Service-time label refreshed by update while SELECT_PANEL is current.
	        	serviceBlackLabelWrap=new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE),0, 0);
	    		serviceBlackLabelWrap.setSize(250, 150);
	    		serviceBlackLabelWrap.setTextBounding(true, true);
	    		serviceBlackLabelWrap.setPosition(750, 50, 0,0);
	        	selectItemLeftPanel.addUiObject(serviceBlackLabelWrap);
			
			
			// Close button near the top-right of the 1032-wide panel, at (922, 650).
			selectItemLeftPanel.addUiObject(getCloseButton((int)(selectItemLeftPanel.getWidth()-110), (int)(selectItemLeftPanel.getHeight()-150)));
	}
	
	/**
	 * Sell panel: three offer slots built from resetSellPanel's data, a cancel button, a
	 * service-time label and a message.
	 */
	private void setSellItemPanel() {
		sellItemPanel=new Panel(TomCombinedMenu.this, MENUWIDTH,MENUHEIGHT);
		sellItemPanel.setPosition(300, 0);
		
		
		int[][] slotPositions=new int[][]{{35,122},{276,122},{518,122}};
		this.saleSlotUiHolders=new SaleSlotUiHolder[3];
		
		for(final int c:new int[]{0,1,2}){
			
			saleSlotUiHolders[c]=new SaleSlotUiHolder(game, slotPositions[c][0], slotPositions[c][1],
					7, 240, 273,c);
			
			saleSlotUiHolders[c].addTouchHandler(new EventHandler() {
				@Override
				public boolean handleDrag(int x, int y) {
					saleSlotUiHolders[c].defaultHandleDrag(x, y);
					return true;
				}
				@Override
				public boolean handleTouchDown(int x, int y) {
					saleSlotUiHolders[c].defaultHandleTouchDown(x, y);					
					return true;
				}
				@Override
				public boolean handleTouchUp(int x, int y) {

					// A touch that moved too far counts as a drag, so the release only clears the
					// pressed state.
					if(saleSlotUiHolders[c].isDragTooMuch()){
						saleSlotUiHolders[c].setState(TransUiObjectHolder.TOUCHOUT_STATE);
						return true;
					}
					
					
					
					if(saleSlotUiHolders[c].getState()==TransUiObjectHolder.TOUCHIN_STATE){
						

						// Charges the truncated int price stored in the slot's SaleOrder; the
						// affordability check and the deduction use the same value.
						if(game.getGameSystemDataHolder().getPlayerInformationHolder()
				        			.isEnoughMoney(saleSlotUiHolders[c].getSaleOrder().price)){
				        	game.getActionHandler().setActionDebugData_exten(true);
							game.getGameSystemDataHolder().getPlayerInformationHolder().adjustMoney(-saleSlotUiHolders[c].getSaleOrder().price);
							game.getActionHandler().setActionDebugData_exten(false);
							
							// Request id is the user id string followed by the millisecond clock
							// digits, shared by Tom and the inserted request.
							String requestId=GameSetting.user_id+System.currentTimeMillis();
							tomRef.setState(Tom.GET_BROUGHT_ITEM_STATE);
							tomRef.setSaleOrder(saleSlotUiHolders[c].getSaleOrder());
							tomRef.setRequestId(requestId);
							
							// The value sent is the untruncated float product: quantity 3 at 2.5
							// sends 7.5, while the coins charged were 7.
							game.getActionHandler().insertCreateSeekerRequest(
									requestId, saleSlotUiHolders[c].getSaleOrder(),NpcSaleGood.getItemsQuantity()[c]*NpcSaleGood.getSalePrice()[c]);
				        	
							int[] uiPos=game.getGameSystemDataHolder().convertWorldToUi((int)tomRef.getPoX(), (int)tomRef.getPoY());
					       	game.getTweenEffectTool().addGraphicAnimationReferWorld(3501, 1, uiPos[0], uiPos[1], 0, -150, 1.5f, "special-02", "-"+saleSlotUiHolders[c].getSaleOrder().price, 0);
							
							game.getUiCreater().getGrayLayer().close();
							TomCombinedMenu.this.setVisible(false);
				        	
						}else{
							// Too few coins opens the money shop and leaves this menu open.
							game.getUiCreater().getMoneyMenu().open();
						}
					}
					saleSlotUiHolders[c].setState(TransUiObjectHolder.TOUCHOUT_STATE);
					
					return true;
				}});
			
			
			sellItemPanel.addUiObject(saleSlotUiHolders[c]);
		}
		
		final LabelButton cancelButton=LabelButton.createBt(game, 268, 100, 0);
		cancelButton.setLabelText(game.getResourceBundleHandler().getString("ui.tom.none"));
		cancelButton.setPosition(25, 20, 0, 0);
		cancelButton.addTouchHandler(new EventHandler() {
        	@Override
    		public boolean handleDrag(int x, int y) {
        		cancelButton.defaultHandleDrag(x, y);
    			return true;
    		}

    		@Override
    		public boolean handleTouchDown(int x, int y) {
    			cancelButton.defaultHandleTouchDown(x, y);
    			return true;
    		}

    		@Override
    		public boolean handleTouchUp(int x, int y) {
    			// Only acts when an item was selected. Tom enters the resting state, available
    			// again 120000 ms (two minutes) from now.
    			if(cancelButton.getState()==TransUiObjectHolder.TOUCHIN_STATE && selectedItem!=null ){
    				tomRef.setState(Tom.REST_TOWMIN_STATE);
    				tomRef.set_seeker_available_timestamp(FarmGame.currentTimeMillis()+120000L);
    				
    				game.getUiCreater().getGrayLayer().close();
    				TomCombinedMenu.this.setVisible(false);
    			}    			
    			cancelButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
    			return true;
    		}
        	});
		sellItemPanel.addUiObject(cancelButton);
		
		
		ShadowLabel label = game.getLabelManager().getLabel(36, Color.WHITE);
		serviceWhiteLabelWrap=new LabelWrapper(game, label,0, 0);
		serviceWhiteLabelWrap.setSize(300, 100);
		// Service-time label refreshed by update while SELL_PANEL is current.
		serviceWhiteLabelWrap.setPosition(518, 30, 0,0);
		sellItemPanel.addUiObject(serviceWhiteLabelWrap);
        
		
		MessageBox text=new MessageBox(game, null);
		text.setPosition(0, 500, 0,0);
		text.setMaxBoxWidth(800);
		text.setMaxBoxHeight(200);
		text.setMessage(game.getResourceBundleHandler().getString("ui.tom.messageTwo"));
		sellItemPanel.addUiObject(text);
	}
	
	@Override
	public void callback(UiObject caller) {
		
		if(caller.getClass()== NonDragableItem.class ){
			if(selectedItem!=null){
				selectItemLeftPanel.removeUiObject(selectedItem);
				game.getItemPool().recycleNonDragableItem(selectedItem);
			}
			ItemPool p=game.getItemPool();				
			// (284 - actualItemSize) * 0.5 centres a 180 px item in the 284 px preview area: 720 +
			// 52 = 772.
			selectedItem=p.getNonDragableItem(((NonDragableItem)caller).getGraphicNo(), 720+(int)((284-actualItemSize)*0.5f), 384,((NonDragableItem)caller).get_item_id());
			selectedItem.setNeedToCallBack(false);//取得後將物品非按鍵
			selectItemLeftPanel.addUiObject(selectedItem);
		}
	}
	
	@Override
	public TouchAble detectTouch(int x,int y,int pointer,int button) {
		TouchAble r=null;
		coor.set(x, y);
		parentToLocalCoordinates(coor);
		switch(currentPanelIndex){
		case HIRE_PANEL:
			r=hireTomPanel.detectTouch((int)coor.x,(int)coor.y,pointer,button);		
			break;
		case SELECT_PANEL:
			r=selectItemLeftPanel.detectTouch((int)coor.x,(int)coor.y,pointer,button);
			if(r==null){
				if(coor.x>=scroller.getX() && coor.x<=scroller.getX()+scrollerWidth && coor.y>=scroller.getY() && coor.y<=scroller.getY()+scrollerHeight){
					r=scrollerPanel.detectTouch((int)(coor.x-scroller.getX()),(int)(coor.y-scroller.getY()),pointer,button);
				}
			}
			break;
		case SELL_PANEL:
			r=sellItemPanel.detectTouch((int)coor.x,(int)coor.y,pointer,button);
			break;
		case REST_PANEL:
			r=tomRestingPanel.detectTouch((int)coor.x,(int)coor.y,pointer,button);
			break;
		case GETATRY_PANEL:
			r=getATryPanel.detectTouch((int)coor.x,(int)coor.y,pointer,button);
			break;
		}
		
		
		// Except on the rest and hire panels, a miss anywhere inside the 1280 by 800 bounds
		// returns this, so the touch is absorbed. The same applies with index -1, where no case
		// matches.
		if(this.currentPanelIndex!=REST_PANEL && currentPanelIndex!=HIRE_PANEL){
			
			if(r==null && coor.x>=0f && coor.x<=MENUWIDTH && coor.y>=0 && coor.y<=MENUHEIGHT ){	
				r=this;
			}
		}
		return r;		
	}
	
	public Tom getTomRef() {
		return tomRef;
	}

	/**
	 * Re-attaches children only when the index changes; clearChildren drops the previous panel,
	 * and the select case also attaches the ScrollPane.
	 */
	public void openMenu(int index){
		 if(currentPanelIndex!=index){
			 currentPanelIndex=index;			 
			 clearChildren();
			 
			 switch(index){
			 case HIRE_PANEL:
				this.addActor(hireTomPanel);//尚未雇用
				break;
			 case SELECT_PANEL:
				this.addActor(selectItemLeftPanel);//選擇物品
				this.addActor(scroller);
				break;
			 case SELL_PANEL:
				this.addActor(sellItemPanel);//出售物品
				break;
			 case REST_PANEL:
				this.addActor(tomRestingPanel);//尚未上線
				break;
			 case GETATRY_PANEL:
					this.addActor(getATryPanel);//尚未解鎖
					break;
			 }	 
		 }
		  // Every opening of the select panel simulates a completed tap on the barn tab, reloading
		  // its items and amounts, so the list is current even when the panel was already
		  // attached.
		  if(currentPanelIndex==SELECT_PANEL){
			barnButton.setState(TransUiObjectHolder.TOUCHIN_STATE);
			barnButton.handleTouchUp(0,0);
		  }
	        
		 // The character graphic is placed 150 px right of the menu's x before open is called.
		 characterGraphic.setPosition((int)this.getX()+150, (int)this.getY());
		this.open();
	}
	
	
	/**
	 * Creates Tom only if the player level is at least unlockLevel. It places Tom at a fixed world
	 * point shifted by the map version's offsets, adds him to the world, then initialises him from
	 * the two timestamps. Below that level, tomRef is left unchanged.
	 */
	public void setData(long unlockTimeStamp,long reward_collect_timestamp) {
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel()>=unlockLevel){
			MapVersionControl version=game.getMapVersionControl();
			int adjX=version.getNonUserWorldObjectAdjustX();
			int adjY=version.getNonUserWorldObjectAdjustY();
			tomRef=new Tom(game, adjX+6073,adjY+2048);//角色的座標位置
			game.getWorldCreater().getWorld().addObject(tomRef, false );		
			
			tomRef.initialSetting(unlockTimeStamp, reward_collect_timestamp);
		}
}
	
	@Override
	public void update(float delta) {
		super.update(delta);		
		
		if(this.currentPanelIndex==SELECT_PANEL){
			serviceBlackLabelWrap.setText(timeLabelHeads[0]+tomRef.getTimeStringLeft(true));
		}else if(this.currentPanelIndex==SELL_PANEL){
			serviceWhiteLabelWrap.setText(timeLabelHeads[0]+tomRef.getTimeStringLeft(true));
		}else if(this.currentPanelIndex==REST_PANEL){
			averableTimeLabelWrap.setText(timeLabelHeads[1]+tomRef.getTimeStringLeft(false));
		}

	}

}
