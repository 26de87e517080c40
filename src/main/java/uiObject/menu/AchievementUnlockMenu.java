/*
 * A 920x200 pop-up with two content sets on one background panel: an achievement-unlocked banner
 * and a level-threshold reward. openAchievementUnlock and openThresholdUnlock swap the panel's
 * object list, record which set is showing and open the pop-up; showAppear then scales it in.
 * Releasing a touch anywhere on the pop-up closes it. In threshold mode, the release first credits
 * the stored reward item and quantity to the player and starts the production animation from the
 * reward icon.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;

import java.util.LinkedList;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.item.GraphicItem;

public class AchievementUnlockMenu extends Menu{

	public static final int MENUWIDTH=920;
	
	public static final int MENUHEIGHT=200;
	
	private Panel backgroundPanel;
	
	private LinkedList<UiObject> achievemtUnlockUi;
	
	private LinkedList<UiObject> thresholdUnlockUi;
	
    private LabelWrapper achievementTitleWrap;
    
    private LabelWrapper levelWrap;
    
    private GraphicItem rewardItem;
    
    private String rewardItemId;
    
    private int rewardQuantity;
	
	public static final int achieveUnlock=0;
	
	public static final int thresholdUnlock=1;
	
	private int currentSubUi;
	
	public AchievementUnlockMenu(FarmGame game,int poX,int poY) {
		super(game, poX, poY);
		setVisible(false);
		
		setWidth(MENUWIDTH);
		setHeight(MENUHEIGHT);
		// The origin sits at the centre (460,100), so the scale-in grows from the middle.
		setOrigin(460,100);
		
		backgroundPanel=new Panel(this,920,200);
		setupPanel(backgroundPanel);
		addActor(backgroundPanel);
		
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
			
			@Override
			public boolean handleTouchUp(int x,int y){
			   // Only the threshold set carries a reward; the achievement banner just closes.
			   if(currentSubUi==thresholdUnlock){
		        // The icon's position is converted to parent coordinates and shifted by the UI's
		        // stage offsets, so the animation starts over the icon.
		        int poX=(int)rewardItem.getXToParentCoor(rewardItem.getPoX())-game.getUiCreater().getUi().getXReferStage();
			    int poY=(int)rewardItem.getYToParentCoor(rewardItem.getPoY())-game.getUiCreater().getUi().getYReferStage();
			    game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(rewardItemId, rewardQuantity, true);
			    game.getTweenEffectTool().addProductionAnimationUI(2000, poX, poY, rewardItemId, rewardQuantity);
			   }
			   close();
			   return true;
			}
		});
	}
	
    /**
     * Builds both lists once; only the title text, level number and reward icon change between
     * openings, through the held wrappers and rewardItem.
     */
    private void setupPanel(Panel panel){
    	
    	achievemtUnlockUi=new LinkedList<UiObject>();
    	thresholdUnlockUi=new LinkedList<UiObject>();
		
		MyNinePatch backgroundGraphic=new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("pop_up_a"),80,80,80,80);
		backgroundGraphic.setSize(920,200);
		backgroundGraphic.setPosition(0,-19);
		backgroundPanel.addBackgroundGraphicNoPos(backgroundGraphic);

		ShadowLabel maintitleLabel=game.getLabelManager().getLabel(false,3,LabelManager.defaultColor);
		maintitleLabel.setText("Achievement Unlock");
		achievemtUnlockUi.add(new LabelWrapper(game,maintitleLabel,200,120));
		
		achievementTitleWrap=new LabelWrapper(game,game.getLabelManager().getLabel(true,100,Color.WHITE),200,60);
		achievemtUnlockUi.add(achievementTitleWrap);
		
		GraphicItem trophy=new GraphicItem(game,10,0);
		trophy.setupGraphic(game.getGraphicManager().getAltas(80).createSprite("Award_icon_big"));
		trophy.setScale(0.7f);
		trophy.getGraphic().setRotation(20);
		achievemtUnlockUi.add(trophy);
		
		GraphicItem ribbon=new GraphicItem(game,710,0);
		ribbon.setupGraphic(game.getGraphicManager().getAltas(80).createSprite("Award_icon_big_on"));
		achievemtUnlockUi.add(ribbon);
		
		GraphicItem star=new GraphicItem(game,0,0);
		star.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("score_star"));
		star.setPosition(35, 35, 0, 0);
		
		GraphicItem circle=new GraphicItem(game,0,0);
		circle.setupGraphic(game.getGraphicManager().getAltas(93).createSprite("mini_popup_bg"));
		// The circle sits at the right edge with a 60-pixel margin, 20 pixels up from the bottom.
		circle.setPosition(getWidth()-60-circle.getWidth(),20,0,0);
		
		rewardItem=new GraphicItem(game,0,0);
		rewardItem.setupGraphic(game.getGraphicManager().getItemGraphic("product-01-01"));
		// Centres the reward icon inside the circle.
		rewardItem.setPosition(circle.getPoX()+UIUtil.getCenterX(rewardItem.getWidth(),circle.getWidth()),circle.getPoY()+UIUtil.getCenterY(rewardItem.getHeight(),circle.getHeight()),0,0);
		
		// Centres the level number over the star using a box offset 5 pixels down and left, sized
		// to the star.
		levelWrap=new LabelWrapper(game,game.getLabelManager().getLabel(true,100,Color.WHITE),(int)(star.getPoX()-5),(int)(star.getPoY()-5));
		levelWrap.setTextBounding(true,true);
		levelWrap.setFlows(false,false,false,false);
		levelWrap.setSize(star.getWidth(),star.getHeight());
		
		LabelWrapper message=new LabelWrapper(game,game.getLabelManager().getLabel(false,100,LabelManager.defaultColor),0,0);
		message.setTextBounding(true,true);
		message.setFlows(false,false,false,false);
		message.setSize(550,150);
		message.setPosition(150, 20, 0, 0);
		message.setText("Level threshold reached");
		
		thresholdUnlockUi.add(star);
		thresholdUnlockUi.add(circle);
		thresholdUnlockUi.add(message);
		thresholdUnlockUi.add(levelWrap);
		thresholdUnlockUi.add(rewardItem);
    }
	
	@Override
	public TouchAble detectTouch(int x, int y,int x_offset,int y_offset) {
		TouchAble result=null;

		coor.set(x,y);
		parentToLocalCoordinates(coor);
		
		// A touch inside the pop-up's bounds returns the menu itself, so its handler receives the
		// release; outside the bounds nothing is hit.
		if(coor.x>=0&&coor.x<=getWidth()&&coor.y>=0&&coor.y<=getHeight()){
			result=this;
		}
		return result;
	}
	
	public void openAchievementUnlock(String achievementTitle){
		achievementTitleWrap.getLabel().setText(achievementTitle);
		currentSubUi=achieveUnlock;
		backgroundPanel.replaceUiObjectList(achievemtUnlockUi);
		open();
	}
	
	public void openThresholdUnlock(int level,String itemId,int quantity){
		currentSubUi=thresholdUnlock;
		rewardItemId=itemId;
		rewardQuantity=quantity;
		levelWrap.setText(Integer.toString(level));
		// setRegion swaps only the texture, leaving the icon where setupPanel centred it in the
		// circle.
		rewardItem.getGraphic().setRegion(game.getGraphicManager().getItemGraphicTR(itemId));
		backgroundPanel.replaceUiObjectList(thresholdUnlockUi);
		open();
	}

	@Override
	public void open() {
		closeOpponent();
		state=1;
		setVisible(true);
	}

	@Override
	public void close() {
	    state=3;
	    // Clearing appearingState makes the next open restart the scale-in from the beginning.
	    appearingState=0;
	    setVisible(false);
	}
	
	/**
	 * Closes the gray layer and the production, timer, storage and roadside-shop panels before the
	 * pop-up shows.
	 */
	private void closeOpponent(){
		game.getUiCreater().getGrayLayer().close();
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		game.getUiCreater().getRoadSideShopMenu().close();
	}
	
	
	protected float time;
	
	protected int appearingState=0;
	
	protected float timeToAppear=0.5f;
	
	@Override
	public void showAppear(float delta){
		if(state==1){
		    if(appearingState==0){
		    	appearingState=1;
		    	// The scale starts at time/timeToAppear = 0.25/0.5 = 0.5 and reaches 1 after
		    	// another 0.25 s, when state becomes 2.
		    	time=timeToAppear*0.5f;
		    	setScale(0.5f,0.5f);
		    	adjustPosition();
			}else
			if(appearingState==1){
				time+=delta;
				float tempValue=time/timeToAppear;
				setScale(tempValue,tempValue);
				if(time>=timeToAppear){
				    appearingState=0;
				    setScale(1,1);
					state=2;
				}
			}
		}
		
	}

}
