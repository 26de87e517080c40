/*
 * Shows a bar above a world object that reports progress either as a countdown or as a
 * collected/needed count, and lets the player spend diamonds to finish at once. Each open method
 * binds the caller, places the bar and resets the instant-finish state. After that, update
 * recomputes the percentage, label text and label positions every frame; in time mode the
 * countdown closes the bar when the time runs out. A click on the instant-finish button charges
 * currentDiamondNum, records a server action picked by production_id, and calls back into the
 * caller.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.fishWorld.FishWorldMachine;
import zenlavia.com.playday.fishWorld.FishWorldSpecialMachine;
import zenlavia.com.playday.fishWorld.FishZone;
import zenlavia.com.playday.calnoNia.UpgradeAbleObject;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.ConstructionSite;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.RanchAnimal;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;

public class ProductionTimerBar extends UiObject{

	private Button upgradeButton;
	private CombinedButton instantFinishButton;
	/**
	 * Cost to finish the whole job. It comes from the total time in time mode and from descriptId
	 * in quantity mode.
	 */
	private int totalDiamondNum = 0;
	/**
	 * Cost for the part that is left, ceil((1 - percentage) * totalDiamondNum). This is the amount
	 * a click charges.
	 */
	private int currentDiamondNum = 0;
	
	/**
	 * Null for status and quantity bars, and setTimeString does nothing while it is null. The
	 * special ids "construction", "fish-world-construction", "fishZone_recover", "fish_net" and
	 * the suffix "FishWorldSpecialMachine" pick different instant-finish branches.
	 */
	private String production_id;
	private String []production_ids;
	private long finishTime;
	private long totalTime;
	private ShadowLabel productName;
	private ShadowLabel timeRemain;
	private PercentageBar productionBar;
	private WorldObject caller;
	private float percentage;
	
	private String descriptId;
	
	private boolean isArrayId = false;
	
	/**
	 * Id of the job already finished with diamonds since the last open. Every open method resets
	 * it to "" so the same job can't be charged twice.
	 */
	private String previousInstantProId = "";

	
	/**
	 * Fixed size used as the touch hit box and as the vertical offset from the anchor point.
	 */
	private int timerBarWidth = 538 ;
	private int timerBarHeight = 146;
	
	
	public ProductionTimerBar(FarmGame farmGame, int poX, int poY) {
		super(farmGame, poX, poY);
	
	
		setupGraphic();

		
		
		MyNinePatch productionBarA = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("score_bar_a"),40,40,0,0);
		MyNinePatch productionBarB = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("score_bar_b"),15,15,0,0);
		
		productionBar = new PercentageBar(farmGame, 0, 50,productionBarA, productionBarB);
		productionBar.defineComponentPosition(0, 0, 33, 33, 462, 400);
		instantFinishButton  = CombinedButton.createSpeedUpCombinedBt(game, 0);
		instantFinishButton.setPoX(545 - 131);
		instantFinishButton.setUiParent(this);
		instantFinishButton.addTouchHandler(new CombinedButton.ComEventHandler(game, instantFinishButton){

			@Override
			public void click() {
				
				// A hidden button charges nothing, even if the touch reached this handler.
				if(!instantFinishButton.isVisible())
					return;
				
				if(isTimeType)
				{
					
					// A matching id means this job was already bought during this open, so repeat
					// taps are ignored.
					if(caller == null || previousInstantProId.equals(production_id))
					{
						return;
					}
					
					
					boolean isEnoughDiamond = game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(currentDiamondNum);
					
					if(isEnoughDiamond)
					{
						// Setting the finish time to now makes the next setTimeString see
						// remainTime <= 0 and close the bar.
						finishTime = FarmGame.currentTimeMillis();
						previousInstantProId = new String(production_id);
						
						game.getActionHandler().setActionDebugData_exten(true);
						game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-currentDiamondNum);
						
						// Only construction, fish-world construction and pond recovery record
						// their own server action here. Fish net and special-machine jobs only
						// call back into the caller, and every other id records an instant-finish
						// action per production id.
						if(production_id.equals("construction"))
						{
							String inviteCode = "";
							
							game.getActionHandler().setActionDebugData_exten(false);


							if(caller instanceof ConstructionSite)
							{
								inviteCode = ((ConstructionSite)caller)
										.tryGetHelpRequestId();
							}

							
							// The action id joins the user id with the current clock value.
							game.getActionHandler()
									.insertInstantConstructAction(
											GameSetting.user_id
													+ System.currentTimeMillis(), caller.get_world_object_id(),inviteCode);

							caller.instantFinishCallback(currentDiamondNum);
						}
						else if(production_id.equals("fish-world-construction"))
						{
							
							game.getActionHandler().setActionDebugData_exten(false);
							
							game.getActionHandler()
									.insertInstantConstructAction(
											GameSetting.user_id
													+ System.currentTimeMillis(), caller.get_world_object_id(),"");
							
							if(caller instanceof FishWorldMachine)
							{
								((FishWorldMachine)caller).instantFinishConstructCallback(currentDiamondNum);
							}
							else if(caller instanceof FishWorldSpecialMachine)
							{
								((FishWorldSpecialMachine)caller).instantFinishConstructCallback(currentDiamondNum);
							}
							
						}
						else if(production_id.equals("fishZone_recover"))
						{
							
							game.getActionHandler().setActionDebugData_exten(false);
	
							
							// This id assumes the caller is a FishZone; any other caller throws
							// ClassCastException here.
							FishZone fishZone = (FishZone) caller;
							
							game.getActionHandler().insertInstantReadyPond(fishZone.getFishZoneServerId());

							fishZone.instantRecoverCallback(currentDiamondNum);
							
						}
						else if(production_id.equals("fish_net"))
						{
							FishZone fishZone = (FishZone) caller;
							
							fishZone.instantFinishNetCallback(currentDiamondNum);
						}
						else if(production_id.endsWith( "FishWorldSpecialMachine"))
						{
							//specialMachine
							
							FishWorldSpecialMachine specialMachine = (FishWorldSpecialMachine) caller;
							
							specialMachine.instantFishAnimalCallback(currentDiamondNum);
							
							
						}
						else
						{
							
							
							// A single id records one action. An array records one action per
							// non-null entry, and each action id uses GeneralTool.getShortUniqueId
							// instead of the clock.
							if(!isArrayId){
								game.getActionHandler().setActionDebugData_exten(false);
							

								
								game.getActionHandler()
										.insertInstantFinishAction(
												GameSetting.user_id
												+ System.currentTimeMillis(),
												production_id,
												caller.get_world_object_id());
								
							}else {
								
								for(int i = 0; i< production_ids.length; i++){
									
									if(production_ids[i] != null){
									
										game.getActionHandler().setActionDebugData_exten(false);
										game.getActionHandler().insertInstantFinishAction(
												GameSetting.user_id
														+ GeneralTool.getShortUniqueId(), production_ids[i],
												caller.get_world_object_id());
									}
								}
								
							}
							
							caller.instantFinishCallback(currentDiamondNum);
						}
						
						

						
						// Diamond spending is tracked under descriptId after any successful
						// branch.
						game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond(descriptId, "instant_finish",
									
									currentDiamondNum,
									
									game.getDataTrackHelper().updateEventUserProperty());
						
					}
					else
					{
						
						//Diamond Purchase
						game.getUiCreater().closeMenu();
						// Not enough diamonds: after the open menu closes, the diamond purchase
						// menu opens. Nothing is charged and no action is recorded.
						game.getUiCreater().getDiamondMenu().open();
					}
					
					
				}
				else
				{
					
					
					// Quantity mode has no repeat-tap guard and records no action. It charges the
					// cost last set by updateQunaity and lets the caller finish.
					boolean isEnoughDiamond = game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(currentDiamondNum);
					
					
					if(isEnoughDiamond)
					{
						game.getActionHandler().setActionDebugData_exten(true);

						game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-currentDiamondNum);
						game.getActionHandler().setActionDebugData_exten(false);

						
						caller.instantFinishCallback(currentDiamondNum);
						
						

						game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond(descriptId, "instant_finish",
									
									currentDiamondNum,
									
									game.getDataTrackHelper().updateEventUserProperty());
						
					}
					else
					{
						
						//Diamond Purchase
						game.getUiCreater().closeMenu();
						game.getUiCreater().getDiamondMenu().open();
					}
				}
			}
			
		});
		
		upgradeButton = new Button(farmGame, 0, 0);
		upgradeButton.setupGraphic(game.getGraphicManager().getAltas(78).createSprite("level_up_button"));
		upgradeButton.setSize(120, 120);
		upgradeButton.setPoX(545 - 120);
		upgradeButton.setUiParent(this);
		upgradeButton.addTouchHandler(new EventHandler(){

			@Override 
			public boolean handleDrag(int poX, int poY) {
				
				upgradeButton.defaultHandleDrag(poX, poY);
				
				return true;
			}

			@Override
			public boolean handleTouchDown(int poX, int poY) {
				
				upgradeButton.defaultHandleTouchDown(poX, poY);
				
				return true;
			}

			@Override
			public boolean handleTouchUp(int poX, int poY) {
				
				// state 1: touched up on the button
				if(upgradeButton.getState() == Button.TOUCHIN_STATE)
				{
					// The upgrade menu opens only when the finger is lifted while still on the
					// button and the caller is an UpgradeAbleObject. The state is reset either
					// way.
					if(caller instanceof UpgradeAbleObject)
						((UpgradeAbleObject)caller).showUpGradeMenu();
				}
				
				// back to the normal state
				upgradeButton.setState(Button.TOUCHOUT_STATE);
				
				return true;
			}});
		
		productName = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
		
		timeRemain = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
	}

	public void setUpgradeButtonVisibility(boolean isVisble)
	{
		upgradeButton.setIsVisible(isVisble);
	}

	
	/**
	 * Keeps a visible bar attached to a moving object. The given y is the bar's top edge because
	 * the origin sits timerBarHeight below it.
	 */
	public void updateTimeBarPosition(int poX, int poY)
	{
		
		if(!isVisible)
		{
			return;
		}
		
		setPosition(poX, poY - timerBarHeight,0,0);
		// changePosition ignores its offsets and places the children from poX/poY, so it must run
		// after setPosition.
		changePosition(0, 0);
	}

	public void setInstantFinishButtonVisibility(boolean isVisible)
	{
		instantFinishButton.setIsVisible(isVisible);
	}
	
	
	public void setInFinButtonFocusable(boolean isFocus)
	{
		instantFinishButton.setIsFocus(isFocus);
	}
	
	@Override
	public void changePosition(float offX, float offY) {
		
		
		productionBar.changePosition(poX, poY);
		// The buttons sit 15 and 30 units above the bar origin.
		instantFinishButton.changePosition(poX, poY + 15);
		upgradeButton.changePosition(poX, poY + 30);
		
		
	}
	
	
	@Override
	public void draw(Batch spriteBatch, float deltaTime) {

		
		// The labels are drawn last so they sit on top of the bar and buttons.
		productionBar.draw(spriteBatch, deltaTime);
		instantFinishButton.draw(spriteBatch, deltaTime);
		upgradeButton.draw(spriteBatch, deltaTime);
		
		
		productName.draw(spriteBatch, 1.0f);
		timeRemain.draw(spriteBatch, 1.0f);
	}
	
	
	/**
	 * Opens a status-only bar with no countdown. Because production_id is null, setTimeString
	 * returns at once and the percentage set below stays fixed: empty when the status is the
	 * "hungry" text, full otherwise.
	 */
	public void openTimerBar(WorldObject worldObject, String name, String status, int poX, int poY, boolean isMiddle)
	{
		
		this.isTimeType = true;
		this.isArrayId = false;
		
		// Switching callers turns off the previous caller's base highlight. Only FarmSlot and
		// RanchAnimal callers get one.
		if(this.caller != null)
		{
			this.caller.setNeedDrawBase(false);
		}
		
		this.caller = worldObject;
		
		if(worldObject instanceof FarmSlot ||
			worldObject instanceof RanchAnimal )
		{
			worldObject.setNeedDrawBase(true);
		}
		
		if (!isMiddle) {
			setPosition(poX, poY - timerBarHeight, 0, 0);
		} else {

			setPosition(poX - productionBar.getWidth() * 0.5f, poY - timerBarHeight, 0, 0);

		}
		
		this.changePosition(0, 0);
		
		previousInstantProId = "";
		
		this.production_id = null;
		
		this.caller = worldObject;
		
		productName.setText(name);
		timeRemain.setText(status);
		
		if(status.equals(game.getResourceBundleHandler().getString("normalPhase.hungry")))
		{
			percentage = 0.0f;
		}
		else
		{
			percentage = 1.0f;
		}
		
		instantFinishButton.setIsVisible(false);

		upgradeButton.setIsVisible(false);
		
		this.isVisible = true;
	}
	
	
	/**
	 * The array must hold at least one entry, or indexing [0] throws. The array and flag are set
	 * after the delegate call because that overload resets isArrayId to false.
	 */
	public void openTimerBar(WorldObject worldObject, String []production_ids, String name, long finishTime,
			long totalTime, int poX, int poY, boolean isMiddle, String descriptId)
	{
		this.openTimerBar(worldObject, production_ids[0], name, finishTime, totalTime, poX, poY, isMiddle, descriptId);
		
		this.production_ids = production_ids;
		this.isArrayId = true;
	}
	
	/**
	 * Opens a countdown for one job that ends at finishTime (ms) and lasts totalTime (ms).
	 */
	public void openTimerBar(WorldObject worldObject, String production_id, String name, long finishTime,
			long totalTime, int poX, int poY, boolean isMiddle, String descriptId) {

		this.isTimeType = true;
		this.isArrayId = false;
			
		this.descriptId = descriptId;
		
		if(this.caller != null)
		{
			this.caller.setNeedDrawBase(false);
		}
		
		this.caller = worldObject;
		
		if(worldObject instanceof FarmSlot ||
			worldObject instanceof RanchAnimal )
		{
			worldObject.setNeedDrawBase(true);
		}
		
		
		previousInstantProId = "";
		
		if(production_id != null){
			this.production_id = new String(production_id);
		}
		else{
			this.production_id = null;
		}
		

		if (!isMiddle) {
			setPosition(poX, poY - timerBarHeight, 0, 0);
		} else {

			setPosition(poX - productionBar.getWidth() * 0.5f, poY - timerBarHeight, 0, 0);

		}

		changePosition(0, 0);
		
		this.caller = worldObject;
		this.finishTime = finishTime;
		this.totalTime = totalTime;

		
		productName.setText(name);
		

		// The cost is looked up by total seconds, so 90000 ms becomes 90. The button shows this
		// full cost until the first update replaces it with the remaining cost.
		totalDiamondNum = game.getGameSystemDataHolder().getWorldInforHolder()
				.getInstantFinishDiamond((int) (totalTime / 1000l));
		
		instantFinishButton.setDiamondNum(totalDiamondNum);
		
		instantFinishButton.updateStructure();
		instantFinishButton.setIsVisible(true);
		
		instantFinishButton.setIsFocus(false);

		upgradeButton.setIsVisible(false);
		
		isVisible = true;
	}
	
	/**
	 * Chooses between countdown mode (true) and quantity mode (false). Only openQuantityBar sets
	 * it to false.
	 */
	private boolean isTimeType = true;
	
	
	/**
	 * The count label stays empty until updateQunaity fills it for this caller.
	 */
	public void openQuantityBar(WorldObject worldObject, String name, int poX, int poY, boolean isMiddle)
	{
		
		this.isTimeType = false;
		
		if(this.caller != null)
		{
			this.caller.setNeedDrawBase(false);
		}
		
		this.caller = worldObject;
		
		
		
		if(worldObject instanceof FarmSlot ||
			worldObject instanceof RanchAnimal )
		{
			worldObject.setNeedDrawBase(true);
		}
		
		if (!isMiddle) {
			setPosition(poX, poY - timerBarHeight, 0, 0);
		} else {

			setPosition(poX - productionBar.getWidth() * 0.5f, poY - timerBarHeight, 0, 0);

		}
		
		this.changePosition(0, 0);
		
		previousInstantProId = "";
		
		this.production_id = null;
		
		
		this.caller = worldObject;
		


		
		productName.setText(name);
		timeRemain.setText("");
		
		
		instantFinishButton.setIsVisible(false);

		upgradeButton.setIsVisible(false);
		
	
		this.isVisible = true;
	}
	
	
	/**
	 * Clears caller, so a time-mode click made after closing returns without charging.
	 */
	public void closeTimeBar()
	{
		isVisible = false;
		
		if(caller != null)
		{
			caller.setNeedDrawBase(false);
			caller = null;
		}
		
	}

	@Override
	public void update(float deltaTime) {

		// Only setTimeString depends on this if; the lines after it run in both modes.
		if(isTimeType)
			
		setTimeString();
		
		
		productionBar.setPercentage(percentage);
		instantFinishButton.update(deltaTime);
		upgradeButton.update(deltaTime);

		// Centres the label over the bar and truncates to whole pixels. For example, a 400-wide
		// bar with 120-wide text gives an offset of 140.
		float productNameX = (int)( (productionBar.getWidth() - productName.getTextBoundWidth() ) * 0.5f);
		productName.setPosition(poX + productNameX, poY + 145);
		
		float timeRemainX  = (int)( (productionBar.getWidth() - timeRemain.getTextBoundWidth() ) * 0.5f);
		timeRemain.setPosition(poX + timeRemainX , poY + 35);

		
	}


	/**
	 * Updates are ignored unless they come from the object that opened the bar.
	 */
	public void updateQunaity(WorldObject worldObject, int specificNum, int finalNum, boolean showBuildTime, String descriptId)
	{
		
		
		if(caller != worldObject)
		{
			return;
		}
		
		
		this.descriptId = descriptId;
		
		// For example, 3 of 4 gives 0.75, and a total cost of 10 then gives ceil(2.5) = 3
		// diamonds. With finalNum 0 the float division gives Infinity or NaN, so the button is
		// hidden.
		percentage  = (specificNum*1.0f) / finalNum ;
		
		timeRemain.setText(specificNum+"/"+finalNum);
		
		if(percentage < 1.0f && showBuildTime)
		{
			
			
			totalDiamondNum  = game.getGameSystemDataHolder().getWorldInforHolder()
					.getInstantBuyDiamond(descriptId);
			currentDiamondNum = (int)Math.ceil((1.0f -percentage) * totalDiamondNum);


			instantFinishButton.setDiamondNum(currentDiamondNum);
			instantFinishButton.setIsVisible(true);
			
			
		}
		else
		{
			
			totalDiamondNum  = 0;
			currentDiamondNum = 0;
			instantFinishButton.setIsVisible(false);
		}
		
		upgradeButton.setIsVisible(false);
		
	}

	/**
	 * Recomputes the countdown percentage, label text and remaining cost from the game clock.
	 */
	private void setTimeString() {

		
		if(production_id == null)
		{
			return;
		}
		
		long currentTime = FarmGame.currentTimeMillis();

		long remainTime = finishTime - currentTime;

		// Elapsed share of the job; for example, total 600000 ms with 150000 ms left gives 0.75.
		percentage = ((totalTime - remainTime) * 1.0f) / totalTime;

		// Integer division truncates, so 1500 ms shows as 1 second and anything under 1000 ms
		// gives an empty label.
		long time = remainTime / 1000;

		// second

		long secondTime = time;

		long minuteTime = secondTime / 60;

		long hourTime = minuteTime / 60;

		long dayTime = hourTime / 24;

		int remainDayValue = (int) dayTime;

		int remainHourValue = (int) hourTime - (remainDayValue * 24);
		int remainMinuteValue = (int) minuteTime - (remainDayValue * 1440) - (remainHourValue * 60);
		int remainSecondValue = (int) secondTime - (remainDayValue * 86400) - (remainHourValue * 3600)
				- (remainMinuteValue * 60);

		StringBuilder strBuilder = new StringBuilder("");

		if (remainDayValue != 0) {

			strBuilder.append(remainDayValue);

			strBuilder.append(" ");
			strBuilder.append(game.getResourceBundleHandler().getString("normalPhase.day"));
			strBuilder.append(" ");
		}

		if (remainHourValue != 0) {

			strBuilder.append(remainHourValue);

			strBuilder.append(" ");
			strBuilder.append(game.getResourceBundleHandler().getString("normalPhase.hour"));
			strBuilder.append(" ");
		}

		// Minutes appear only when under a day and seconds only when under an hour. For example,
		// 90061 s shows "1 day 1 hour " and 3725 s shows "1 hour 2 minute " (with the bundle's
		// words).
		if (remainMinuteValue != 0 && remainDayValue == 0) {

			strBuilder.append(remainMinuteValue);
			strBuilder.append(" ");
			strBuilder.append(game.getResourceBundleHandler().getString("normalPhase.minute"));
			strBuilder.append(" ");
		}

		if (remainSecondValue != 0 && remainDayValue == 0 && remainHourValue == 0) {

			strBuilder.append(remainSecondValue);
			strBuilder.append(" ");
			strBuilder.append(game.getResourceBundleHandler().getString("normalPhase.second"));
			strBuilder.append(" ");
		}

		timeRemain.setText(strBuilder.toString());

		if (remainTime <= 0) {
			closeTimeBar();
		}

		this.currentDiamondNum = (int) Math.ceil((1.0f - percentage) * totalDiamondNum);
		
		// The button is rebuilt only when the number changes, not on every frame.
		if(currentDiamondNum != instantFinishButton.getDiamondNum())
		{
			instantFinishButton.setDiamondNum(currentDiamondNum);
			instantFinishButton.updateStructure();
		}

	}

	/**
	 * Inside the fixed box the instant-finish button gets the touch first, then the upgrade
	 * button. A touch outside the box, or on neither button, returns null.
	 */
	@Override
	public TouchAble detectTouch(int poX, int poY, int pointer, int button) {

		if (poX >= this.poX && poX <= this.poX + timerBarWidth) {

			if (poY >= this.poY && poY <= this.poY + timerBarHeight) {
				
				
				TouchAble checkAbleObject = instantFinishButton.detectTouch(poX, poY, pointer, button);
				
				if(checkAbleObject == null)
				{
					checkAbleObject = upgradeButton.detectTouch(poX, poY, pointer, button);
				}
				
				return checkAbleObject;
				
			}

		}

		return null;
	}


	
	@Override
	public int getWidth() {
		return timerBarWidth;
	}

	@Override
	public int getHeight() {
		return timerBarHeight;
	}
	

}
