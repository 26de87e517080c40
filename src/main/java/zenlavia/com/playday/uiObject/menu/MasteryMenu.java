/*
 * Shows a machine's mastery progress: its name and icon, three stars for the current level, a
 * progress bar and label toward the next tier, three tier info panels, and a diamond button for an
 * instant upgrade. openPanel looks up the MasteryData for the machine's model id, stores the
 * caller, computes the diamond price and refreshes every widget. The button's click handler reads
 * the fields that openPanel sets, so it relies on openPanel having run first, and after a purchase
 * it calls openPanel again to refresh. detectTouch sends touches to the panel's children first,
 * then claims any remaining touch inside the menu's bounds.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.MasteryData;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.PercentageBar;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;
import zenlavia.com.playday.uiObject.menu.subMenu.LongDiamondButton;
import zenlavia.com.playday.uiObject.menu.subMenu.MasteryUpgradeInfo;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class MasteryMenu extends GeneralMenu {
	public static final int MENUWIDTH = 1114;
	public static final int MENUHEIGHT = 647;
	public static final int UNLOCK_LEVEL = 15;
	
	private TitleBar titleBar;
	private GraphicItem[] starImgs;
	private GraphicItem targetImg;
	private PercentageBar timeBar;
	private LabelWrapper timeLabelWrap;
	private LabelWrapper descriptionWrap;
	private LongDiamondButton diamondConfirmButton;
	
	/**
	 * currentUpgradeDiaNum, currentMasteryData and currentCaller are written by openPanel and read
	 * by the click handler; currentMasteryData also decides whether the title, icon and tier
	 * panels need rebuilding.
	 */
	private int currentUpgradeDiaNum = 0;
	private MasteryData currentMasteryData = null;
	private MasteryUpgradeInfo[] masteryUpgradeInfo;
	private Machine currentCaller = null;
	
	private Panel backgroundPanel;
	

	public MasteryMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		this.setSize(MENUWIDTH, MENUHEIGHT);
		this.setScaleFitScreen(this.getWidth(), this.getHeight());
		this.makeItCenterToScreen(this.getWidth(), this.getHeight());
		this.setOrigin(MENUWIDTH*0.5f, MENUHEIGHT*0.5f);
		
		this.backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		this.setupPanel(this.backgroundPanel);
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
		
		this.addActor(this.backgroundPanel);
	}
	
	private void setupPanel(Panel panel)
	{
		//bg
		UIUtil.setUpPanelBgA(this.game, panel, MENUWIDTH, MENUHEIGHT, MENUWIDTH-50, MENUHEIGHT-90);
		
		//title bar
		titleBar = new TitleBar(this.game);
		titleBar.setPosition(
				UIUtil.getCenterX(titleBar.getWidth(), this.getWidth()), 510, 0, 0);
		panel.addUiObject(titleBar);
		
		//target graphic
		targetImg = new GraphicItem(game, 154, 305);
		targetImg.setupGraphic(game.getGraphicManager().getAltas(79).createSprite("truck_icon"));
		panel.addUiObject(targetImg);
		
		//star graphic
		starImgs = new GraphicItem[3];
		for(int i=0; i<starImgs.length; i++)
		{
			// The stars sit at x 145, 210 and 275, each with an off graphic and an on graphic.
			starImgs[i] = new GraphicItem(game, 145+i*65, 270);
			starImgs[i].setupGraphic(
					game.getGraphicManager().getAltas(79).createSprite("machine_star_off"));
			starImgs[i].setupAdditionalGraphic(game.getGraphicManager().getAltas(79).createSprite("machine_star_on"));
			panel.addUiObject(starImgs[i]);
		}
		
		//time bar
		MyNinePatch bar = 
				new MyNinePatch(this.game.getGraphicManager().getAltas(69).findRegion("score_bar_a"), 40, 40, 0, 0);
		MyNinePatch bg = 
				new MyNinePatch(this.game.getGraphicManager().getAltas(69).findRegion("score_bar_b"), 15, 15, 0, 0);
		timeBar = new PercentageBar(game, 61, 0, bar, bg);
		timeBar.defineComponentPosition(0, 0, 33, 33, 480, 420);
		timeBar.setPoY((int)this.getHeight() - 180);
		timeBar.setPoX((int)((this.getWidth() - timeBar.getWidth()) * 0.5f));
		// The 0.6 is only an initial fill; openPanel sets the real percentage when the level is
		// below 3.
		timeBar.setPercentage(0.6f);
		panel.addUiObject(timeBar);
		
		//time label
		timeLabelWrap = new LabelWrapper(
				game, game.getLabelManager().getOutlineLabel(
						32, Color.WHITE),0, (int)this.getHeight() - 165);
		timeLabelWrap.setSize(300, 60);
		timeLabelWrap.setLabelAlignment(1);
		panel.addUiObject(timeLabelWrap);
		
		//description label
		descriptionWrap = new LabelWrapper(
				game, game.getLabelManager().getLabel(
						26, LabelManager.defaultColor), 350, (int)this.getHeight() - 220);
		descriptionWrap.setTextBounding(true, true);
		descriptionWrap.setSize(680, 40);
		panel.addUiObject(descriptionWrap);
		
		//diamond confirm button
		diamondConfirmButton = LongDiamondButton.createDiamondBt(game, LongDiamondButton.GREEN);
		diamondConfirmButton.setDescription(game.getResourceBundleHandler().getString(
				"ui.mastery.instantUpgrade"));
		diamondConfirmButton.setPoX(420);
		diamondConfirmButton.setPoY(300);
		diamondConfirmButton.addTouchHandler(new CombinedButton.ComEventHandler(game, diamondConfirmButton){
			@Override
			public void click(){
				// With no data loaded, or too few diamonds, the diamond purchase menu opens; with
				// enough diamonds at level 3 or above, nothing happens.
				if(currentMasteryData != null 
						&& game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(currentUpgradeDiaNum)){
					if(currentMasteryData.getLevel() < 3){
						// Saved before openPanel recomputes currentUpgradeDiaNum, so the tracking
						// call reports the amount actually charged.
						int spentDiaNum = currentUpgradeDiaNum;
						currentMasteryData.instantUpLevel(currentCaller);
						
						// The debug flag is set only around the diamond adjustment.
						game.getActionHandler().setActionDebugData_exten(true);
						game.getGameSystemDataHolder().getPlayerInformationHolder()
							.adjustDiamond(-currentUpgradeDiaNum);
						game.getActionHandler().setActionDebugData_exten(false);
						if(currentCaller != null){
							// The action id is the user id concatenated with the current time in
							// milliseconds.
							game.getActionHandler().insertInstantMasteryAction(
									currentCaller.get_world_object_id(), 
									currentCaller.get_world_object_model_id(),
									GameSetting.user_id + System.currentTimeMillis());
							openPanel(currentCaller);
						}
						
						//data track
						game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond("", "mastery", spentDiaNum, 
								game.getDataTrackHelper().updateEventUserProperty());
					}
				}else{
					game.getUiCreater().getDiamondMenu().open();
				}
			}
		});
		panel.addUiObject(diamondConfirmButton);
		
		//mastery upgrade info
		masteryUpgradeInfo = new MasteryUpgradeInfo[3];
		for(int i=0; i<masteryUpgradeInfo.length; i++)
		{
			// Panels are placed at x 80, 400 and 720, and the last argument numbers them 1 to 3.
			masteryUpgradeInfo[i] = new MasteryUpgradeInfo(game, 
					80+i*320, 60, 6, 312, 188, i+1);
			panel.addUiObject(masteryUpgradeInfo[i]);
		}
		//close button
		panel.addUiObject(this.getCloseButton((int)this.getWidth()-110, (int)this.getHeight()-150));
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) 
	{
		// Converts into local coordinates, reusing the shared coor vector.
		this.coor.set(x, y);
		this.parentToLocalCoordinates(this.coor);
		
		TouchAble tempTouchAble = this.backgroundPanel.detectTouch((int)this.coor.x, (int)this.coor.y, pointer, button);
		if(tempTouchAble != null)
		{
			return tempTouchAble;
		}
		
		// Touches inside the menu rectangle that hit no child return the menu itself; touches
		// outside fall through and return null.
		if(this.coor.x >= 0 && this.coor.x <= this.getWidth())
		{
			if(this.coor.y >= 0 && this.coor.y <= this.getHeight())
			{
				return this;
			}
		}
		
		return tempTouchAble;
	}
	
	/**
	 * If the machine's model has no mastery data, this returns before super.open and the menu
	 * stays closed.
	 */
	public void openPanel(Machine caller){
		MasteryData consumer = game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData().get(
				caller.get_world_object_model_id());
		if(consumer == null)return;
		super.open();
		int level = consumer.getLevel();
		
		this.currentCaller = caller;
		
		//description
		if(caller.getClass() == BeehiveTree.class){
			descriptionWrap.setText(game.getResourceBundleHandler().getString(
				"ui.mastery.beehiveupgrade"));
		}else{
			descriptionWrap.setText(game.getResourceBundleHandler().getString(
					"ui.mastery.upgrade"));
		}
		
		//star graphic
		for(int i=0; i<starImgs.length; i++){
			// All stars are reset to off, then the first level of them are turned on, e.g. level 2
			// lights stars 0 and 1.
			starImgs[i].switchGraphic(false, true);
		}
		for(int i=0; i<level; i++){
			starImgs[i].switchGraphic(true, true);
		}
		
		//diamond confirm button
		if(level < 3){
			// Gets the price for the whole tier, then scales it by the remaining fraction and
			// rounds up. For example, a duration of 36000 with 9000 done and a base price of 20
			// gives 27000/36000 × 20 = 15.
			currentUpgradeDiaNum = game.getGameSystemDataHolder().getWorldInforHolder()
					.getInstantFinishDiamond((int)consumer.getMasteryTier(level).duration);
			currentUpgradeDiaNum = (int) Math.ceil((consumer.getMasteryTier(level).duration 
					- consumer.getProductionTime()*1.0f) / (consumer.getMasteryTier(level).duration) 
					* currentUpgradeDiaNum);
			// Production beyond the tier duration makes the fraction negative, so the price is
			// clamped to 0.
			if(currentUpgradeDiaNum < 0){
				currentUpgradeDiaNum = 0;
			}
			diamondConfirmButton.setDiamondNum(currentUpgradeDiaNum);
			diamondConfirmButton.setIsVisible(true);
			diamondConfirmButton.updateStructure();
		}
		else{
			diamondConfirmButton.setIsVisible(false);
		}
		
		//others
		if(currentMasteryData != consumer){
			titleBar.setTitle(game.getResourceBundleHandler().getString(
					"worldObject." + caller.get_world_object_model_id() + ".name"));
			targetImg.replaceGraphic(
					game.getGraphicManager().getItemGraphic(caller.get_world_object_model_id()));
			targetImg.setSize(180, 180);
			
			//mastery upgrade info
			for(int i=0; i<3; i++){
				// The tier value is shown as a whole percentage, e.g. 0.25 becomes 25.
				masteryUpgradeInfo[i].reset(
						caller.get_world_object_model_id(), consumer.getMasteryTier(i).type,
						(int)(consumer.getMasteryTier(i).value * 100), i);
			}
			
			currentMasteryData = consumer;
		}
		// Lock states are refreshed on every open, because the level can change while the data
		// object stays the same.
		for(int i=0; i<3; i++){
			masteryUpgradeInfo[i].checkLock(level);
		}
		
		//percentage bar
		if(level < 3){
			int full, current;
			// Beehives show raw counts with the nectar unit. Other machines divide by 3600, round
			// up and label the result in hours, so a duration of 7200 with 3601 done shows 2/2.
			if(caller.getClass() == BeehiveTree.class){
				full = (int)consumer.getMasteryTier(level).duration;
				current = (int) consumer.getProductionTime();
				timeLabelWrap.setText(current + "/" + full 
						+ " " + game.getResourceBundleHandler().getString("ui.mastery.nectar"));
			}
			else{
				full = (int) Math.ceil(consumer.getMasteryTier(level).duration * 1.0f / 3600);
				current = (int) Math.ceil(consumer.getProductionTime()*1.0 / 3600);
				timeLabelWrap.setText(current + "/" + full 
						+ " " + game.getResourceBundleHandler().getString("normalPhase.hour"));
			}
			timeLabelWrap.setPoX((int)((this.getWidth() - timeLabelWrap.getWidth()) * 0.5f));
			// The fill uses the rounded values, so the hour-based bar moves in whole-hour steps.
			timeBar.setPercentage((current * 1.0f) / full);
			timeBar.setIsVisible(true);
			timeLabelWrap.setIsVisible(true);
		}else{
			timeBar.setIsVisible(false);
			timeLabelWrap.setIsVisible(false);
		}
		
		// Re-lays out the panel after its texts, visibility and sizes have changed.
		backgroundPanel.updatePosition();
	}
}
