/*
 * Shows a machine's mastery progress: up to three lit stars, a bar and label toward the next tier,
 * a diamond button for an instant upgrade, and three tier info panels. openPanel is the entry
 * point. It looks up the caller's mastery record, works out the remaining diamond cost, and stores
 * the record, the caller and the cost in fields that the button's click handler reads. A click
 * spends diamonds, raises the tier, logs an action and calls openPanel again, so the display
 * reflects the new level. Touches inside the menu bounds are claimed by the menu even when no
 * child is hit.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.MasteryData;
import calnoNia.machine.Machine;
import calnoNia.plant.BeehiveTree;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.PercentageBar;
import uiObject.UIUtil;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.CombinedButton;
import uiObject.menu.subMenu.LongDiamondButton;
import uiObject.menu.subMenu.MasteryUpgradeInfo;
import uiObject.menu.subMenu.TitleBar;

public class MasteryMenu extends GeneralMenu{

	public static final int MENUWIDTH = 1114;
	public static final int MENUHEIGHT = 647;

	public static final int UNLOCK_LEVEL = 15;

	private TitleBar titleBar;
	private PercentageBar timeBar;
	private GraphicItem[] starImgs;
	private LabelWrapper timeLabelWrap;
	private GraphicItem targetImg;
	private LabelWrapper descriptionWrap;
	private MasteryUpgradeInfo[] masteryUpgradeInfo;
	private LongDiamondButton diamondConfirmButton;

	/**
	 * Cost of the next instant upgrade, computed in openPanel and charged by the click handler.
	 */
	private int currentUpgradeDiaNum =0;
	/**
	 * Also used in openPanel to skip rebuilding the title, image and tier info when the same
	 * record is shown again.
	 */
	private MasteryData currentMasteryData = null;
	private Machine currentCaller = null;

	private Panel backgroundPanel;

	public MasteryMenu(FarmGame game, int originX, int originY) {
		super(game, originX, originY);
		setSize(MENUWIDTH,MENUHEIGHT);
		setScaleFitScreen(getWidth(),getHeight());
		makeItCenterToScreen(getWidth(), getHeight());
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		setupPanel(backgroundPanel);
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
		addActor(backgroundPanel);
	}

	private void setupPanel(Panel panel){

		UIUtil.setUpPanelBgA(game, panel, MENUWIDTH, MENUHEIGHT, 1064, 557);

		titleBar = new TitleBar(game);
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()) , 480  , 0,0);
		panel.addUiObject(titleBar);

		targetImg = new GraphicItem(game, 154, 305);
		targetImg.setupGraphic(game.getGraphicManager().getAltas(79).createSprite("truck_icon"));
		panel.addUiObject(targetImg);

		starImgs = new GraphicItem[3];
		for(int i=0; i<3; i++){
			starImgs[i] = new GraphicItem(game, i*65 +145, 270);
			starImgs[i].setupGraphic(game.getGraphicManager().getAltas(79).createSprite("machine_star_off"));
			starImgs[i].setupAdditionalGraphic(game.getGraphicManager().getAltas(79).createSprite("machine_star_on"));
			panel.addUiObject(starImgs[i]);
		}
		MyNinePatch barBase = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("score_bar_a"), 40, 40, 0, 0);
		MyNinePatch bar = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("score_bar_b"), 15, 15, 0, 0);
		timeBar = new PercentageBar(game, 61, 0, barBase, bar);
		timeBar.defineComponentPosition(0, 0, 33, 33, 380, 320);
		timeBar.setPoY((int)getHeight()-180);
		timeBar.setPoX((int)((getWidth() - timeBar.getWidth())*0.5f));
		// Placeholder fill; openPanel sets the real value whenever a next tier exists.
		timeBar.setPercentage(0.6f);
		panel.addUiObject(timeBar);

		timeLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(0, Color.WHITE,LabelManager.c_4a2a00), 0,(int)getHeight()-160);
		panel.addUiObject(timeLabelWrap);

		descriptionWrap = new LabelWrapper(game, game.getLabelManager().getLabel(false, 3, LabelManager.orangeColor),350,(int)getHeight()-220);
		descriptionWrap.setTextBounding(true, true);
		descriptionWrap.setSize(680,40);
		panel.addUiObject(descriptionWrap);


		diamondConfirmButton = LongDiamondButton.createDiamondBt(game, 1);
		diamondConfirmButton.setDescription(game.getResourceBundleHandler().getString("ui.mastery.instantUpgrade"));
		diamondConfirmButton.setPoX(420);
		diamondConfirmButton.setPoY(300);
		diamondConfirmButton.addTouchHandler(new CombinedButton.ComEventHandler(game, diamondConfirmButton){
			@Override
			public void click() {
				// The cost checked here is the one computed at the last openPanel call. If there
				// is no record or too few diamonds, the diamond menu opens instead.
				if( currentMasteryData!= null && MasteryMenu.this.game.getGameSystemDataHolder().getPlayerInformationHolder().getDiamondNum()>=currentUpgradeDiaNum)
				{
					if(currentMasteryData.getLevel() < 3)
					{
						currentMasteryData.instantUpLevel(currentCaller);

						// The flag is set only around the diamond adjustment and reset right after
						// it.
						MasteryMenu.this.game.getActionHandler().setActionDebugData_exten(true);
						MasteryMenu.this.game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-MasteryMenu.this.currentUpgradeDiaNum);
						MasteryMenu.this.game.getActionHandler().setActionDebugData_exten(false);

						if(currentCaller!=null){
							// The action id joins the user id with the current millisecond time.
							MasteryMenu.this.game.getActionHandler().insertInstantMasteryAction(currentCaller.get_world_object_id(),currentCaller.get_world_object_model_id(), String.valueOf(GameSetting.user_id)+String.valueOf(System.currentTimeMillis()));
							// Reopening recomputes the stars, cost and bar for the level just
							// reached.
							MasteryMenu.this.openPanel(currentCaller);
						}

					}
				}
				else
				{
					MasteryMenu.this.game.getUiCreater().getDiamondMenu().open();
				}
			}
		});

		panel.addUiObject(diamondConfirmButton);


		masteryUpgradeInfo = new MasteryUpgradeInfo[3];
		for(int i=0; i<3; i++){
			masteryUpgradeInfo[i] = new MasteryUpgradeInfo(game, i*320 + 80, 60, 6, 312, 188, i+1);
			panel.addUiObject(masteryUpgradeInfo[i]);
		}

		panel.addUiObject(getCloseButton((int)getWidth()-110, (int)getHeight()-150));
	}

	@Override
	public TouchAble detectTouch(int x, int y,int pointer,int button){

		// The menu hides its close button's neighbours nowhere, so a panel hit wins; with no child
		// hit, any point within the menu's local bounds returns the menu, and points outside
		// return null.
		coor.set(x, y);
		parentToLocalCoordinates(coor);
		TouchAble touchedObject = backgroundPanel.detectTouch((int)coor.x, (int)coor.y,pointer,button);
		if(touchedObject == null && coor.x>=0 && coor.x<=getWidth() && coor.y>=0 && coor.y<=getHeight()){
			touchedObject = this;
		}

		return touchedObject;
	}


	/**
	 * caller must not be null. The menu opens after the data lookup, so with no mastery data it
	 * stays closed.
	 */
	public void openPanel(Machine caller){
		MasteryData masteryD = game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData().get(caller.get_world_object_model_id());
		if( masteryD == null)
		{
			return;
		}
		super.open();
		int level = masteryD.getLevel();
		currentCaller = caller;

		if(caller.getClass() == BeehiveTree.class)
		{
			descriptionWrap.setText(game.getResourceBundleHandler().getString("ui.mastery.beehiveupgrade"));
		}
		else
		{
			descriptionWrap.setText(game.getResourceBundleHandler().getString("ui.mastery.upgrade"));
		}

		// All stars are reset first and then the first level stars are lit, so the level must be
		// between 0 and 3 to stay within the array.
		for(int i=0; i<3; i++){
			starImgs[i].switchGraphic(false, true);
		}
		for(int i=0; i<level;i++){
			starImgs[i].switchGraphic(true, true);
		}

		// Level up for instant finish
		if(level<3){
			// The base cost covers the full tier duration and is then scaled by the part still
			// remaining, rounded up. Example: duration 7200, production 1800 and base 20 give
			// 5400/7200*20 = 15.
			currentUpgradeDiaNum = game.getGameSystemDataHolder().getWorldInforHolder().getInstantFinishDiamond((int)masteryD.getMasteryTier(level).duration);
			currentUpgradeDiaNum = (int)Math.ceil((masteryD.getMasteryTier(level).duration-masteryD.getProductionTime()*1.0f)/masteryD.getMasteryTier(level).duration * currentUpgradeDiaNum);
			// Production beyond the tier duration would give a negative cost, so it is clamped to
			// 0.
			if(currentUpgradeDiaNum < 0)
			{
				currentUpgradeDiaNum = 0;
			}
			diamondConfirmButton.setDiamondNum(currentUpgradeDiaNum);
			diamondConfirmButton.setIsVisible(true);
			diamondConfirmButton.updateStructure();
		}
		else
		{
			diamondConfirmButton.setIsVisible(false);
		}

		// The tier value is scaled by 100 and truncated, so 0.25 becomes 25.
		if(currentMasteryData != masteryD )
		{
			titleBar.setTitle(game.getResourceBundleHandler().getString("worldObject."+caller.get_world_object_model_id()+".name"));
			targetImg.replaceGraphic(game.getGraphicManager().getItemGraphic(caller.get_world_object_model_id()));
			targetImg.setSize(180, 180);
			for(int i=0; i<3;i++){
				masteryUpgradeInfo[i].reset(caller.get_world_object_model_id(), masteryD.getMasteryTier(i).type, (int)(masteryD.getMasteryTier(i).value*100), i);
			}
			currentMasteryData = masteryD;
		}

		for(int i=0; i<3;i++)
		{
			// Runs on every open, because the level can change even when the record stays the
			// same.
			masteryUpgradeInfo[i].checkLock(level);
		}
		
		int reqDuration;
		int produtionTime;
		if(level<3)
		{
			// Beehive progress is shown as raw counts with the nectar text. Other machines convert
			// seconds to whole hours, rounding up: 7200 and 1801 show as 1/2.
			if(caller.getClass() == BeehiveTree.class)
			{
				reqDuration = (int)masteryD.getMasteryTier(level).duration;
				produtionTime = (int)masteryD.getProductionTime();
				timeLabelWrap.getLabel().setText(produtionTime + "/" + reqDuration + " " +game.getResourceBundleHandler().getString("ui.mastery.nectar"));
			}
			else
			{
				reqDuration = (int)Math.ceil(masteryD.getMasteryTier(level).duration*1f/3600f);
				produtionTime = (int)Math.ceil(masteryD.getProductionTime()/3600.0);
				timeLabelWrap.getLabel().setText(produtionTime + "/" + reqDuration + " " +game.getResourceBundleHandler().getString("normalPhase.hour"));
			}
			timeLabelWrap.setPoX((int)(0+((getWidth()-timeLabelWrap.getLabel().getTextBoundWidth())*0.5f)));
			// The bar uses the rounded values shown in the label, so 1/2 fills it half way.
			timeBar.setPercentage(produtionTime*1.0f/reqDuration);
			timeBar.setIsVisible(true);
			timeLabelWrap.setIsVisible(true);
		}
		else
		{
			timeBar.setIsVisible(false);
			timeLabelWrap.setIsVisible(false);
		}

		backgroundPanel.updatePosition();
	}
}
