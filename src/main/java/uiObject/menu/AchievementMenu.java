/*
 * Shows 30 achievements as a vertically scrolling list of fixed holder slots. The constructor
 * builds the background, title, close button and scroll pane through setPanel. initialSetting then
 * fills each slot from the achievement helper according to the current sub-achievement's sort
 * order, and updateAchievementHolder and addReward reach the same slots later. detectTouch sends
 * touches first to the background panel and then to the scrolled list. open scrolls to the first
 * slot that has a reward to claim.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.Achievement;
import calnoNia.building.dataHolder.SubAchievement;

import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.LabelWrapper;
import uiObject.TransUiObjectHolder;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.menu.subMenu.AchievementHolder;
import uiObject.menu.subMenu.TitleBar;

public class AchievementMenu extends GeneralMenu{
	
	public static final int MENUWIDTH=1200;
	
	public static final int LARGE_MENUWIDTH=1200;
	
	public static final int LARGE_MENUHEIGHT=920;
	
	public static final int MENUHEIGHT=720;
	
	private LinkedList<UiObject> achievementUiList;
	
	private int achievementNum=30;
	
	private EfficientVerticalPanel scrollerPanel;
	
	private ScrollPane scroller;
	
	private int scrollerWidth;
	
	private int scrollerHeight;
	
	private int achieveUiHolderWidth;
	
	private int achieveUiHolderHeight;
	
	private LabelWrapper completeLabelWrap;

	public AchievementMenu(FarmGame game,int poX,int poY) {
		super(game,poX,poY);
		
		// Screen type 0 gets the taller 920-pixel layout; every other type uses 720.
		if(GameSetting.screenType==0)
		setSize(MENUWIDTH,LARGE_MENUHEIGHT);
		else
		setSize(MENUWIDTH,MENUHEIGHT);
			
		setScaleFitScreen(getWidth(),getHeight());
		makeItCenterToScreen(getWidth(),getHeight());
		setOrigin(getWidth()*0.5f,getHeight()*0.5f);
		
		backgroundPanel=new Panel(this,(int)getWidth(),(int)getHeight());
		backgroundPanel.setTouchable(Touchable.disabled);
		setPanel(backgroundPanel);
		// The menu consumes drags so they do not reach what lies beneath it.
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});

		addActor(backgroundPanel);
		// scroller is non-null here only because setPanel, called above, creates it.
		addActor(scroller);
	}

	public void initialSetting() {
		Achievement achievement;
		SubAchievement subAchievement;
		Map<String,Achievement> achievementHash=game.getAchievementHelper().getAchievementHash();
		for(Entry<String, Achievement> entry:achievementHash.entrySet()){
            achievement=entry.getValue();
            subAchievement=achievement.getCurrentSubAchi();
            // sort_order is 1-based: order 1 fills slot 0, and orders above 30 have no slot and
            // are skipped.
            if(subAchievement!=null&&subAchievement.sort_order-1<achievementNum){
            	AchievementHolder achievementHolder=(AchievementHolder)achievementUiList.get(subAchievement.sort_order-1);
            	achievementHolder.setBasicInformation(achievement, subAchievement);
            }
		}
		// The total is three per achievement, so 30*3 = 90.
		completeLabelWrap.getLabel().setText(Integer.toString(game.getAchievementHelper().getFinishAchievementNum())+"/"+Integer.toString(achievementNum*3));
	}
	
	public void reInitialSetting(){
		// Every slot has its ribbon reset before initialSetting refills the slots.
		for(UiObject uiObject:achievementUiList){
			((AchievementHolder)uiObject).resetRibbon();
		}
		initialSetting();
	}

	public void updateAchievementHolder(Achievement achievement,SubAchievement subAchievement) {
		if(subAchievement.sort_order-1>=achievementNum) return;
		AchievementHolder achievementHolder=(AchievementHolder)achievementUiList.get(subAchievement.sort_order-1);
		achievementHolder.setCount(achievement, subAchievement);
	}
	
	public void addReward(SubAchievement preSubAchievement,SubAchievement newSubAchievement){
		AchievementHolder achievementHolder=(AchievementHolder)achievementUiList.get(preSubAchievement.sort_order-1);
		// Sums the offsets of the holder, list panel and scroller with xReferScreen/yReferScreen
		// to place the reward animation at the holder.
		int poX=(int)(achievementHolder.getPoX()+scrollerPanel.getX()+scroller.getX()+xReferScreen);
		int poY=(int)(achievementHolder.getPoY()+scrollerPanel.getY()+scroller.getY()+yReferScreen);
		achievementHolder.addReward(preSubAchievement,newSubAchievement,poX,poY);
	}

	private void setPanel(Panel panel) {
		int width=(int)getWidth();
		int height=(int)getHeight();
		
		UIUtil.setUpPanelBgA(game, panel, width, height, width-50, height-90);
		TitleBar titleBar=new TitleBar(game);
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), height-165,0,0);
		titleBar.setTitle(game.getResourceBundleHandler().getString("normalPhase.achievement"));
		panel.addUiObject(titleBar);
		
		completeLabelWrap=new LabelWrapper(game,game.getLabelManager().getLabel(false,3,Color.BLACK),0,0);

		panel.addUiObject(getCloseButton(width-110, height-150));
		
		// With the 920 height the viewport is 1150x732; with 720 it is 1150x532.
		scrollerWidth=width-50;
		scrollerHeight=height-188;
		achieveUiHolderWidth=scrollerWidth;
		achieveUiHolderHeight=230;

		scrollerPanel=new EfficientVerticalPanel(this,scrollerWidth,scrollerHeight,scrollerWidth,scrollerHeight);
		scrollerPanel.setBoundYOffset(400, 400, 750);
		
		scroller=new ScrollPane(scrollerPanel);
		scrollerPanel.setScroller(scroller);
		scroller.setWidth(scrollerWidth);
		scroller.setHeight(scrollerHeight);
		scroller.setPosition(30,30);
		// Horizontal scrolling is off and vertical scrolling is on.
		scroller.setScrollingDisabled(true, false);
		scroller.setFlickScroll(true);
	
	    scrollerPanel.replaceUiObjectList(getAchievementList());
	    // The content height is 30 slots * 230 = 6900 pixels.
	    scrollerPanel.setHeight(scrollerPanel.getUiObjectNum()*achieveUiHolderHeight);
		scroller.invalidate();
	}
	
	private LinkedList<UiObject> getAchievementList(){
		achievementUiList=new LinkedList<UiObject>();
		// Slots stack downward from the top: slot i sits at y=(29-i)*230, so slot 0 is at 6670 and
		// slot 29 at 0, which matches the list's top-first order.
		int t_poY=(achievementNum-1)*achieveUiHolderHeight;
		for(int i=0;i<achievementNum;i++){
			TransUiObjectHolder uiObject=getAchieveUiHolder();
			uiObject.setPosition(0, t_poY-achieveUiHolderHeight*i, 0,0);
			achievementUiList.add(uiObject);
		}
		return achievementUiList;
	}
	
	private  TransUiObjectHolder getAchieveUiHolder(){
		TransUiObjectHolder achieveUiHolder=new AchievementHolder(game,0,0,16,achieveUiHolderWidth,achieveUiHolderHeight);
		return achieveUiHolder;
	}
	
	public TouchAble detectTouch(int x,int y,int tileRow,int tileColumn){
		TouchAble result=this;
		
		coor.set(x, y);
		parentToLocalCoordinates(coor);
		TouchAble temp=backgroundPanel.detectTouch((int)coor.x, (int)coor.y, tileRow, tileColumn);
		if(temp!=null) result=temp;
		else
		if(coor.x>=0&&coor.x<=getWidth()&&coor.y>=0&&coor.y<=getHeight()){
		    if(coor.x>=scroller.getX()&&coor.x<=scroller.getX()+scrollerWidth&&coor.y>=scroller.getY()&&coor.y<=scroller.getY()+scrollerHeight){
		    // Coordinates are made relative to the scroller because the list lays out from the
		    // scroller's corner.
		    temp=scrollerPanel.detectTouch((int)(coor.x-scroller.getX()),(int)(coor.y-scroller.getY()), tileRow, tileColumn);
		    if(temp!=null) result=temp;
		    }
		}else{
			result=temp;
		}
		
		return result;
	}
	
	public void dispose(){
		scrollerPanel.dispose();
	}

	public void open(){
		super.open();
		// scroll to the first achievement that has a reward to claim
		for(UiObject uiObject:achievementUiList){
			AchievementHolder achievementHolder=(AchievementHolder)uiObject;
			if(achievementHolder.hasRewardToClaim()){
			    int rewardPortY=(int)achievementHolder.getPoY();
			    // The scroll amount counts from the top of the list, so content height minus the
			    // slot's y gives the distance to the slot's lower edge. Subtracting half the
			    // viewport brings that edge to mid-view. For slot 10 at y 4370 on the tall layout:
			    // 6900-366-4370=2164.
			    int refer=(int)(scrollerPanel.getHeight()-scrollerHeight*0.5f-rewardPortY);
			    if(GameSetting.screenType==1){
			    	refer-=100;
			    }
			    // layout runs first so the pane measures the current content before the scroll
			    // amount is set.
			    scroller.layout();
			    scroller.setScrollY(refer);
			    break;
			}
		}
	}
	
}
