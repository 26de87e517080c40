/*
 * Shows the player's rewards for the next level and for mid-level exp thresholds in a menu scaled
 * to fit the screen, with a vertically scrolling panel. The constructor sizes the menu and calls
 * setupPanel, which builds the scroll pane, the tab buttons, the title bar and the two reward
 * holders. openWithData highlights the first tab, fills the scroll panel through setSubView and
 * then opens the menu. setSubView has each holder rebuild from the player's current level and exp,
 * stacks the holders with padding and resizes the panel so the ScrollPane can lay out again.
 * detectTouch checks the fixed background layer first, then the scroll content, and otherwise
 * keeps the touch for the menu itself.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.LevelThresholdData;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.RewardController;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.LevelBar;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class LevelInfoMenu extends GeneralMenu{
	public static final int MENUWIDTH = 1280, MENUHEIGHT = 800;
	/**
	 * View types passed to setSubView; any value other than USERINFO rebuilds the reward content.
	 */
	public static final int USERINFO = 0, LEVELUPREWARD=1;
	private Panel scrollerPanel;
	private ScrollPane scroller;
	private TitleBar titleBar;
	/**
	 * Tab buttons taken from tapBgPart: index 0 opens the reward view and index 1 the USERINFO
	 * view.
	 */
	private TransUiObjectHolder selectButtons[];
	private TrainLeaderBoardMenu.TapBgPart tapBgPart;
	/**
	 * levelUpInfoUi is cleared and refilled on every reward view, then handed to scrollerPanel as
	 * its whole content.
	 */
	private LinkedList<UiObject> userInfoUi, levelUpInfoUi;
	
	/**
	 * Scroll area in menu-local coordinates; detectTouch uses it for hit-testing and setSubView
	 * uses its height to center short content.
	 */
	private int scrollerWidth = 1083, scrollerHeight = 600, scrollerX = 157, scrollerY = 50;
	
	private MidLevelRewardHolder midLevelRewardHolder;
	private LevelUpRewardHolder levelUpRewardHolder;
	
	public LevelInfoMenu(final FarmGame game, final int x, final int y) {
		super(game, x, y);
		setVisible(false);
		
		// The menu is 25 larger than the background panel on each axis, and the origin is set to
		// the center first so the fit-to-screen scale is applied around the middle.
		setSize(MENUWIDTH+25, MENUHEIGHT+25);
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(), getHeight());
		
		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		// Touchable.disabled keeps scene2d from hit-testing the panel; detectTouch calls
		// backgroundPanel.detectTouch itself instead.
		backgroundPanel.setTouchable(Touchable.disabled);
		
		// setupPanel must run before addActor(scroller), because the scroller is only created
		// there.
		setupPanel();
		
		addActor(backgroundPanel);
		addActor(scroller);
		
		addTouchHandler(new EventHandler(){

			@Override
			public boolean handleDrag(int x, int y) {
				//Dont pass to other layer uiObject
				return true;
			}
			
		});
	}
	
	/**
	 * The title is refreshed with the farm name on every call; for USERINFO nothing else changes,
	 * so the scroll panel keeps whatever content it held before.
	 */
	private void setSubView(final int type){
		titleBar.setTitle(game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmName());
		titleBar.updateStructure();
	
		if(type != USERINFO){
			levelUpInfoUi.clear();
			levelUpRewardHolder.updateUI();
			levelUpInfoUi.add(levelUpRewardHolder);
			
			boolean hasMidLevel = false;
			PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
			// The mid-level holder is added only when threshold data exists for the current level.
			if(playerInformationHolder.hasThresholdData(playerInformationHolder.getLevel())){
				midLevelRewardHolder.updateUI();
				levelUpInfoUi.add(midLevelRewardHolder);
				hasMidLevel = true;
			}
			
			float height;
			final int padding = 50;
			// With both holders, the level-up holder sits at y=50 and the mid holder 50 above its
			// top. A level-up holder 458 high puts the mid holder at 558, and a mid holder 400
			// high gives a panel height of 558+400+50=1008.
			if(hasMidLevel){
				levelUpRewardHolder.setPosition(0, padding, 0, 0);
				midLevelRewardHolder.setPosition(0, padding + levelUpRewardHolder.getPoY()+levelUpRewardHolder.getHeight(), 0, 0);
				height = midLevelRewardHolder.getPoY()+midLevelRewardHolder.getHeight() + padding;
			}
			else{
				// With a single holder, content shorter than the 600-pixel view is centered
				// vertically; taller content starts at the padding and scrolls.
				if(levelUpRewardHolder.getHeight() < scrollerHeight){
					levelUpRewardHolder.setPosition(0, UIUtil.getCenterY(levelUpRewardHolder.getHeight(), scrollerHeight), 0, 0);
				}
				else{
					levelUpRewardHolder.setPosition(0, padding, 0, 0);
				}
				height = levelUpRewardHolder.getPoY()+levelUpRewardHolder.getHeight() + padding;
			}
			
			scrollerPanel.replaceUiObjectList(levelUpInfoUi);
			scrollerPanel.setHeight((int)height);
			// Invalidating makes the ScrollPane lay out again with the new panel height; without
			// it the scroll range can stay at the old size.
			scroller.invalidate();
			
		}
	}
	
	private void setupPanel(){
		
		// The panel starts at the size of the view; setSubView later replaces its height to match
		// the content.
		scrollerPanel = new Panel(this, scrollerWidth, scrollerHeight);
		scroller = new ScrollPane(scrollerPanel);
		
		scrollerPanel.setScroller(scroller);
		scroller.setWidth(scrollerWidth);
		scroller.setHeight(scrollerHeight);
		scroller.setPosition(scrollerX, scrollerY);
		
		// Only vertical scrolling is allowed (x disabled, y enabled).
		scroller.setScrollingDisabled(true, false);
		scroller.setFlickScroll(true);
		
		tapBgPart = new TrainLeaderBoardMenu.TapBgPart(game, 
				game.getGraphicManager().getAltas(93).createSprite("star_icon"),
				game.getGraphicManager().getAltas(93).createSprite("user_info"));
		backgroundPanel.addUiObject(tapBgPart);
		
		//The scroller panel background
		GraphicItem scrollerBg = new GraphicItem(game, scrollerX, scrollerY-2);
		scrollerBg.setupGraphic(new MyNinePatch(game.getGraphicManager().
				getAltas(70).findRegion("popup_b"), 16, 16, 16, 16));
		// The frame starts 2 below the scroller and is 5 taller, so it shows a border around the
		// scroll area.
		scrollerBg.setSize(scrollerWidth, scrollerHeight + 5);
		backgroundPanel.addUiObject(scrollerBg);
		
		titleBar = new TitleBar(game, true);
		// The title is centered on the menu width and then shifted 50 to the right.
		titleBar.setPosition(50 + UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 670, 0, 0);
		backgroundPanel.addUiObject(titleBar);
		
		backgroundPanel.addUiObject(getCloseButton(1190, 670));
		
		selectButtons = new TransUiObjectHolder[2];
		selectButtons[0] = tapBgPart.getBtA();
		selectButtons[1] = tapBgPart.getBtB();
		
		// Drag and touch-down go to the buttons' default handling. On touch-up a tab acts only if
		// it is still in TOUCHIN_STATE, that is, released over the button. It is then reset to
		// TOUCHOUT_STATE in every case.
		for(int i = 0; i < 2; i++){
			selectButtons[i].setCanTransform(true);
			selectButtons[i].setIsButton(true);
			final int index = i;
			selectButtons[i].addTouchHandler(new EventHandler(){

				@Override
				public boolean handleDrag(int x, int y) {
					selectButtons[index].defaultHandleDrag(x, y);
					return true;
				}

				@Override
				public boolean handleTouchDown(int x, int y) {
					selectButtons[index].defaultHandleTouchDown(x, y);
					return true;
				}

				@Override
				public boolean handleTouchUp(int x, int y) {
					if(selectButtons[index].getState() == TransUiObjectHolder.TOUCHIN_STATE){
						// Tab 0 shows the rewards and tab 1 the user info; setOnBt then highlights
						// the tab that was chosen.
						if(index == 0){
							setSubView(LEVELUPREWARD);
						}
						else{
							setSubView(USERINFO);
						}
						tapBgPart.setOnBt(index);
					}
					selectButtons[index].setState(TransUiObjectHolder.TOUCHOUT_STATE);
					return true;
				}
						
			});
		}
		
		selectButtons[1].setIsLock(true);
		
		levelUpInfoUi = new LinkedList<UiObject>();
		userInfoUi = new LinkedList<UiObject>();
		
		// Both holders are created once and reused; each holder's updateUI decides for itself what
		// to rebuild.
		midLevelRewardHolder = new MidLevelRewardHolder(game);
		levelUpRewardHolder = new LevelUpRewardHolder(game);
	}
	
	@Override
	public TouchAble detectTouch(final int x, final int y, final int pointer, int button) {
		// Converts the touch to menu-local coordinates so it can be compared with the scroller
		// rectangle and passed to child panels.
		coor.set(x, y);
		parentToLocalCoordinates(coor);
		
		TouchAble result = null;
		// The background goes first, so the tabs, title and close button take priority over the
		// scroll content.
		result = backgroundPanel.detectTouch((int)coor.x, (int)coor.y, pointer, button);
		if(result != null) return result;
		
		// A touch outside the menu bounds returns null here, letting other layers handle it.
		if(coor.x < 0 || coor.x > getWidth() || coor.y < 0 || coor.y > getHeight()){
			return result;
		}
		
		if(coor.x >= scroller.getX() && coor.x <= (scroller.getX()+scrollerWidth)
				&& coor.y >= scroller.getY() && coor.y <= (scroller.getY()+scrollerHeight)){
			// Touches inside the scroll rectangle are shifted by the scroller's position before
			// reaching the panel.
			result = scrollerPanel.detectTouch(
					(int)(coor.x-scroller.getX()), (int)(coor.y-scroller.getY()), 
					pointer, button);
			if(result != null) return result;
		}
		
		// Touches inside the menu that hit nothing are consumed by the menu itself.
		return this;
	}
	
	public void openWithData(int viewType){
		// The first tab is highlighted whatever viewType is passed in.
		tapBgPart.setOnBt(0);
		setSubView(viewType);
		open();
	}
	
	/**
	 * Grid of the items granted on reaching the next level, three per row, under a banner.
	 * currentReferLevel starts at -1 so the first updateUI always builds; later calls rebuild only
	 * after the level changes.
	 */
	public static class LevelUpRewardHolder extends UiObjectHolder{
		private InfoBanner infoBanner;
		private int currentReferLevel = -1;
		
		public LevelUpRewardHolder(FarmGame game) {
			super(game, 0, 0, 16, 1050, 0);
			
			infoBanner = new InfoBanner(game, 760);
		}
		
		private void updateUI(){
			final int level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
			if(currentReferLevel != level){
				currentReferLevel = level;
				RewardController controller = game.getRewardController();
				// The controller is given the range from the current level to the next, and the
				// item ids and amounts are read back from it afterwards.
				controller.updateLevelUpItems(level, level+1);
				Array<String> itemIds = controller.getLevelUpItems();
				Array<Integer> amounts = controller.getLevelUpItemAmounts();
				
				// Removes the previous level's items and banner before the grid is rebuilt.
				clear();
				
				//Adjust panel height
				final int gap = 100;
				final int columnToShow = 3;
				final int width = getWidth(), itemBoxWidth = 180, itemBoxHeight = 180;
				// Equal gaps around three 180-wide boxes: with width 1050, (1050-540)/4 = 127.
				final int space = (int)((width - columnToShow * 180 * 1.0f)/(columnToShow + 1));
				final int titleH = infoBanner.getHeight();
				// Banner height, a 100 gap, a 50 bottom margin and one 180 row per three items.
				// Four items with a 128-high banner give 128+100+50+2*180 = 638.
				final int height = titleH + gap + 50 + itemBoxHeight * (int)Math.ceil(itemIds.size * 1.0f / columnToShow);
				setSize(width, height);
				
				int x = 0, y = 0;
				final int length = itemIds.size;
				for(int i = 0; i < length; i++){
					NonDragableItem item = game.getItemPool().getNonDragableItem(2000, 0, 0, itemIds.get(i));
					item.setLabelType(6);
					
					item.setSize(169, 169);
					item.setPoX(x * itemBoxWidth + (x+1) * space + UIUtil.getCenterX(item.getWidth(), itemBoxWidth));
					// Rows fill from the top down. With height 638, row 0 is at 638-128-100-180 =
					// 230 and row 1 at 50, so the last row always ends on the 50 bottom margin.
					item.setPoY(height-titleH-gap-(y+1)*itemBoxHeight + UIUtil.getCenterY(item.getHeight(), itemBoxHeight));
					// Amounts of zero or less get an empty label rather than "+0".
					if(amounts.get(i) > 0){
						item.setLabel("+"+amounts.get(i));
						item.setLabelPoReferGraphic(169, 20);
					}
					else{
						item.setLabel("");
					}
					
					addUiObject(item, (int)item.getPoX(), (int)item.getPoY());
					
					// x and y count the column and row; after three columns, x wraps to 0 and y
					// moves down one row.
					x++;
					if(x == columnToShow){
						x = 0;
						y++;
					}
					
				}
				
				ResourceBundleHandler resourceBundleHandler = game.getResourceBundleHandler();
				// The banner names the level the player is working toward, currentReferLevel+1.
				infoBanner.setTitle(resourceBundleHandler.getString("ui.levelInfo.levelup.title.head")+" "+(currentReferLevel+1)+
						resourceBundleHandler.getString("ui.levelInfo.levelup.title.tail "));
				addUiObject(infoBanner, UIUtil.getCenterX(infoBanner.getWidth(), getWidth()), height-infoBanner.getHeight()
						-50);
			}
		}
		
	}
	
	/**
	 * Ten preallocated pairs of buttons and reward items placed over the level bar's mid-level
	 * lines. Index i of the bar's lines, thresholdBts, rewardItems and thresholds all refer to the
	 * same threshold.
	 */
	public static class MidLevelRewardHolder extends UiObjectHolder{
		private InfoBanner infoBanner;
		private LevelBar levelBar;
		
		private Array<Button.ShakeButton> thresholdBts;
		private Array<GraphicItem> rewardItems;
		private int thresholds[];
		
		public MidLevelRewardHolder(final FarmGame game) {
			super(game, 0, 0, 22, 1050, 400);
			
			infoBanner = new InfoBanner(game, 760);
			levelBar = new LevelBar(game, 0, 0, 600, 662);
			// The star on this level bar is locked, so it acts only as a display.
			levelBar.getStar().setIsLock(true);

			infoBanner.setTitle(game.getResourceBundleHandler().getString("ui.levelInfo.midLevel.title"));
			addUiObject(infoBanner, UIUtil.getCenterX(infoBanner.getWidth(), getWidth()), getHeight()-infoBanner.getHeight()-50);
			addUiObject(levelBar, UIUtil.getCenterX(levelBar.getWidth(), getWidth()), 50);
			
			thresholdBts = new Array<Button.ShakeButton>(10);
			rewardItems = new Array<GraphicItem>(10);
			thresholds = new int[10];
			
			final TextureAtlas altas = game.getGraphicManager().getAltas(93);
			for(int i = 0; i < 10; i++){
				final Button.ShakeButton bt = new Button.ShakeButton(game, 0, 0);
				bt.setupGraphic(altas.createSprite("mid-level_Point_b"));
				bt.setupAdditionalGraphic(altas.createSprite("mid-level_Point"));
				bt.setSize(93, 107);
				// Buttons start hidden and at 0,0; updateUI shows and positions only those with a
				// visible line.
				bt.setIsVisible(false);
				
				final int index = i;
				bt.addTouchHandler(new EventHandler(){

					@Override
					public boolean handleDrag(int x, int y) {
						// Keeps the previous state so the info popup is shown only when the finger
						// moves back onto the button, not on every drag event. The popup is hidden
						// on TOUCHOUT and moved 150 left and 100 above the button each time.
						int previous = bt.getState();
						bt.defaultHandleDrag(x, y);
						
						TopLayer topLayer = game.getUiCreater().getTopLayer();
						if(bt.getState() == Button.TOUCHIN_STATE && previous != bt.getState()){
							topLayer.showDrawInfo();
						}
						else if(bt.getState() == Button.TOUCHOUT_STATE){
							topLayer.cancelDrawInfo();
						}
						
						topLayer.updateDrawInfoPos((int)bt.getXToParentCoor(bt.getGraphic().getX())-150, 
								(int)bt.getYToParentCoor(bt.getGraphic().getY())+100);
						
						return true;
						
					}

					@Override
					public boolean handleTouchDown(int x, int y) {
						bt.defaultHandleTouchDown(x, y);
						
						// Touch-down shows the exp still needed, thresholds[index] minus current
						// exp. A threshold of 500 with 320 exp shows 180. thresholds holds zeros
						// until updateUI has filled it.
						final int xInLocalCoor = (int)bt.getXToParentCoor(bt.getGraphic().getX());
						final int yInLocalCoor = (int)bt.getYToParentCoor(bt.getGraphic().getY());	
						
						final ResourceBundleHandler resourceBundleHandler = game.getResourceBundleHandler();
						final int exp = game.getGameSystemDataHolder().getPlayerInformationHolder().getExp();
						
						game.getUiCreater().getTopLayer().forceToDrawInfo(
								resourceBundleHandler.getString("ui.levelInfo.midLevel.des.head")+" "
						    +(thresholds[index]-exp)+" "+
								resourceBundleHandler.getString("ui.levelInfo.midLevel.des.tail"), xInLocalCoor-150, yInLocalCoor+100);
						return true;
					}

					@Override
					public boolean handleTouchUp(int x, int y) {
						// Releasing always resets the button and hides the popup, whether or not
						// the finger is still over it.
						bt.setState(Button.TOUCHOUT_STATE);
						game.getUiCreater().getTopLayer().cancelDrawInfo();
						return true;
					}
					
				});
				
				GraphicItem itemUi = new GraphicItem(game, 0, 0);
				itemUi.setupGraphic(game.getGraphicManager().
						getItemGraphic("product-01-01"));
				
				rewardItems.add(itemUi);
				
				thresholdBts.add(bt);
				addUiObject(bt, 0, 0);
				addUiObject(itemUi, 0, 0);
			}
			
		}

		/**
		 * Hides every button and item first, so thresholds from an earlier level don't stay on
		 * screen. A level below 1 leaves them all hidden.
		 */
		private void updateUI(){
			final int length = thresholdBts.size;
			for(int i = 0; i < length; i++){
				thresholdBts.get(i).setIsVisible(false);
				rewardItems.get(i).setIsVisible(false);
			}
			
			PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
			WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();
			
			final int level = playerInformationHolder.getLevel();
			if(level >= 1){
				final int reqExp = worldInforHolder.getReqLevelUpExp(level);
				final int exp = playerInformationHolder.getExp();
				levelBar.setExp(exp, reqExp);
				// Fill fraction of the bar: 320 exp out of 800 needed gives 0.4.
				levelBar.setPercentage((exp*1.0f)/reqExp);
				levelBar.setLevel(level);
				levelBar.updateLevelThresholdUI();
				
				Array<UiObject> lines = levelBar.getMidLevelLines();
				final int length2 = lines.size;
				for(int i = 0; i < length2; i++){
					if(lines.get(i).isVisible()){
						final Button.ShakeButton bt = thresholdBts.get(i);
						bt.setIsVisible(true);
						bt.setIsLock(false);
						bt.switchGraphic(false);
						// Each visible button sits 50 left of its line (relative to the bar) and
						// 40 above the bar's y.
						bt.setPoX(lines.get(i).getPoX() + levelBar.getPoX() - 50.0f);
						bt.setPoY(levelBar.getPoY() + 40);
					}
				}
				
				// Thresholds the player has already reached show their reward 20 above the button,
				// and the button is locked and switched to its other graphic. Thresholds not yet
				// reached keep an unlocked button whose touch shows the exp remaining.
				Array<LevelThresholdData> thresholdDatas = playerInformationHolder.getLevelThresholdData(level);
				if(thresholdDatas != null){
					final int length3 = thresholdDatas.size;
					if(length3 > 0){
						for(int i = 0; i < length3; i++){
							thresholds[i] = thresholdDatas.get(i).threshold;
							if(exp >= thresholdDatas.get(i).threshold){
								final GraphicItem item = rewardItems.get(i);
								item.getGraphic().setRegion(game.getGraphicManager().getItemGraphicTR(thresholdDatas.get(i).item_id));
								item.setSize(100, 100);
								item.setIsVisible(true);
								item.setPosition(thresholdBts.get(i).getPoX(), thresholdBts.get(i).getPoY()+20, 0, 0);
								thresholdBts.get(i).setIsLock(true);
								thresholdBts.get(i).switchGraphic(true);
							}
						}
					}
				}
			}
			
		}
	}
	
	/**
	 * Title banner used by both reward holders: a nine-patch whose 90-pixel left and right edges
	 * stay fixed while the middle stretches to the given width, with a label inset by 50 on each
	 * side.
	 */
	public static class InfoBanner extends UiObjectHolder{
		private LabelWrapper titleLabelWrap;
		
		public InfoBanner(final FarmGame game, final int width) {
			super(game, 0, 0, 4, width, 128);
			
			TextureAtlas altas = game.getGraphicManager().getAltas(93);
			
			GraphicItem bg = new GraphicItem(game, 0, 0);
			bg.setupGraphic(new MyNinePatch(altas.findRegion("text_bg_c"), 90, 90, 0, 0));
			bg.setSize(width, 128);
			
			OutlineLabel titleLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);

			titleLabelWrap = new LabelWrapper(game, 
					titleLabel, 0, 
					0);
			titleLabelWrap.setTextBounding(true, true);
			titleLabelWrap.setLabelAlignment(1);
			// width-100 at x=50 leaves equal 50 margins, so centered text stays centered on the
			// banner.
			titleLabelWrap.setSize(width-100, 97);
			
			addUiObject(bg, 0, 0);
			addUiObject(titleLabelWrap, 50, 31);
		}
		
		public void setTitle(final String title){
			titleLabelWrap.setText(title);
		}
	}
	
}
