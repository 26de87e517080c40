/*
 * A touchable panel row for one achievement's current tier: a title with a tier suffix, a
 * description with the target amount, exp and diamond rewards, a progress bar with count text,
 * three tier ribbons and a claim button. The constructor builds and places every child once with
 * placeholder texts. setBasicInformation must then bind an Achievement and its current
 * SubAchievement before setCount, addReward or a claim, because all of them use achievementId.
 * setCount refreshes progress and swaps the bar for the claim button on completion, and pressing
 * claim hands achievementId to the achievement helper.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.Achievement;
import zenlavia.com.playday.calnoNia.building.dataHolder.SubAchievement;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.PercentageBar;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

public class AchievementHolder extends TransUiObjectHolder{

	/**
	 * Empty until setBasicInformation runs; it prefixes the resource bundle keys ".title",
	 * ".description.head" and ".description.tail" and is the id sent to claimAchievement.
	 */
	private String achievementId;

	private LabelWrapper titleLabelWrap;
	private LabelWrapper descriptionLabelWrap;
	
	private LabelWrapper expLabelWrap;
	private LabelWrapper diamondLabelWrap;
	private LabelWrapper countLabelWrap;
	
	private PercentageBar achievementBar;
	/**
	 * Set to -1 in the constructor, then overwritten with the tier's count by each
	 * setBasicInformation or setCount call.
	 */
	private int preCount;
	
	private GraphicItem star;
	private GraphicItem diamond;
	private LabelButton claimButton;
	
	private NonDragableItem ribbons[];
	/**
	 * Region names for lit ribbons, where index i belongs to tier i + 1; the length must stay 3 to
	 * match the ribbons array.
	 */
	private String[] onRibbonGName = new String[]{"a_a","a_b","a_c"};
	/**
	 * Title suffix indexed by tier - 1, so tier must be 1 to 3 or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] tierLogo = new String[]{" I"," II"," III"};
	
	public AchievementHolder(FarmGame game, int x, int y, int width, int height, int layer) {
		super(game, x, y, width, height, layer);
		this.achievementId = "";
		this.preCount = -1;
		
		// detectTouch forwards touches to children only while isButton is set, so without this the
		// claim button could never be pressed.
		this.setIsButton(true);
		
		this.setupHolder();		
	}
	
	private void setupHolder(){
		titleLabelWrap = new LabelWrapper(this.game,
										  this.game.getLabelManager().getOutlineLabel(32, Color.WHITE),
										  0, 0);
		titleLabelWrap.setTextBounding(true, true);
		titleLabelWrap.setSize(530, 50);
		
		descriptionLabelWrap = new LabelWrapper(this.game,
												this.game.getLabelManager().getLabel(24, LabelManager.defaultColor),
												0, 0);
		descriptionLabelWrap.setTextBounding(true, false);
		// left alignment
		descriptionLabelWrap.setLabelAlignment(8);
		descriptionLabelWrap.setSize(530, 80);
		
		expLabelWrap = new LabelWrapper(this.game,
				  									 this.game.getLabelManager().getOutlineLabel(32, Color.WHITE),
				  									 0, 0);
		diamondLabelWrap = new LabelWrapper(this.game,
				 							this.game.getLabelManager().getOutlineLabel(36, Color.WHITE),
				 							 0, 0);
		
		countLabelWrap = new LabelWrapper(this.game,
										  this.game.getLabelManager().getOutlineLabel(36, Color.WHITE),
										  0, 0);
		countLabelWrap.setTextBounding(true, true);
		// center alignment
		countLabelWrap.setLabelAlignment(1);
		countLabelWrap.setSize(400, 40);
		
		MyNinePatch scoreBar = new MyNinePatch(this.game.getGraphicManager().getAltas(69).findRegion("score_bar_a"), 40, 40, 0, 0);
		MyNinePatch obScoreBar = new MyNinePatch(this.game.getGraphicManager().getAltas(69).findRegion("score_bar_b"), 15, 15, 0, 0);
		achievementBar = new PercentageBar(this.game, 0, 0, scoreBar, obScoreBar);
		achievementBar.defineComponentPosition(0, 0, 33, 33, 462, 400);
		
		GraphicItem awardLogo = new GraphicItem(this.game, 0, 0);
		awardLogo.setupGraphic(this.game.getGraphicManager().getAltas(80).createSprite("Award_icon_big"));
		
		GraphicItem barComponent = new GraphicItem(this.game, 0, 0);
		barComponent.setupGraphic(this.game.getGraphicManager().getAltas(80).createSprite("ui-seperator"));
		// Width is the holder width minus 170 and the separator is added at x = 85, leaving 85 on
		// each side so it is centered.
		barComponent.setSize(this.getWidth() - 170, barComponent.getHeight());
		
		star = new GraphicItem(this.game, 0, 0);
		star.setupGraphic(this.game.getGraphicManager().getAltas(69).createSprite("score_star"));
		star.setSize(50, 50);
		
		diamond = new GraphicItem(this.game, 0, 0);
		diamond.setupGraphic(this.game.getGraphicManager().getAltas(69).createSprite("icon_diamond"));
		diamond.setSize(50, 50);
		
		this.addUiObject(achievementBar, 258, 20);
		this.addUiObject(star, this.getWidth() - 327, 165);
		// Resolves to width - 167, which puts the diamond 160 to the right of the star at width -
		// 327.
		this.addUiObject(diamond, this.getWidth() - 287 + 120, 165);
		this.addUiObject(titleLabelWrap, 270, 185);
		this.addUiObject(descriptionLabelWrap, 270, 105);
		// x is the bar's own x of 258 plus the offset UIUtil.getCenterX gives for the 400-wide
		// label against the bar width, so the count text lines up over the bar.
		this.addUiObject(countLabelWrap, 
						 258 + (UIUtil.getCenterX(countLabelWrap.getWidth(), this.achievementBar.getWidth())),
						 46);
		// Each reward label starts 5 to the right of its 50-wide icon, so these two lines must run
		// after the icons are added.
		this.addUiObject(expLabelWrap, (int)(this.star.getPoX() + this.star.getWidth() + 5), 165);
		this.addUiObject(diamondLabelWrap, (int)(this.diamond.getPoX() + this.diamond.getWidth() + 5), 165);
		this.addUiObject(awardLogo, 60, 20);
		this.addUiObject(barComponent, 85, 0);
			
		this.ribbons = new NonDragableItem[3];
		// For i = 0, 1, 2 the x is width - 340, width - 250 and width - 160, so the tier 1 ribbon
		// is leftmost and every ribbon starts with the empty graphic.
		for(int i = 0 ; i < 3 ; i++){
			this.ribbons[i] = this.game.getItemPool().getNonDragableItem(3508, 0, 0, "special-06");
			this.ribbons[i].replaceGraphic_TR(3508, this.game.getGraphicManager().getAltas(80).findRegion("a_empty"));
			this.ribbons[i].setInforType(3);
			this.addUiObject(ribbons[i], this.getWidth() - (70 + (3 - i)*90), 20);
		}
		
		claimButton = LabelButton.createBt(this.game, 300, 100, 0);
		claimButton.setLabelText(this.game.getResourceBundleHandler().getString("normalPhase.claim"));
		claimButton.setPosition((int)((width - 250) * 0.5f), 0f, 0f, 0.0f);
		claimButton.setIsVisible(false);
		claimButton.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				// A claim happens only if the release comes while the button is still in its
				// touched-in state; hiding the button before the call keeps a second release from
				// claiming again.
				if(claimButton.getState() == TOUCHIN_STATE){
					claimButton.setIsVisible(false);
					AchievementHolder.this.achievementBar.setIsVisible(false);
					AchievementHolder.this.countLabelWrap.setIsVisible(false);
					game.getAchievementHelper().claimAchievement(achievementId);
				}
				// Reset on every release, claimed or not, so the next press starts from the
				// touched-out state.
				claimButton.setState(TOUCHOUT_STATE);
				return true;
			}
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				claimButton.defaultHandleTouchDown(x, y);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				claimButton.defaultHandleDrag(x, y);
				return true;
			}
		});
		
		// Adding at (width - 300) / 2 centers the 300-wide button in the holder.
		this.addUiObject(claimButton, (int)((width - 300) * 0.5f), 10);
		
		titleLabelWrap.setText("Default");
		descriptionLabelWrap.setText("Default");
		expLabelWrap.setText("100");
		diamondLabelWrap.setText("2");
		countLabelWrap.setText("0/200");
		
	}
	
	/**
	 * Toggles progress and reward parts together; the claim button is left to the callers.
	 */
	private void turnSubComponentOnOff(boolean b){
		this.achievementBar.setIsVisible(b);
		this.countLabelWrap.setIsVisible(b);
		this.star.setIsVisible(b);
		this.expLabelWrap.setIsVisible(b);
		this.diamond.setIsVisible(b);
		this.diamondLabelWrap.setIsVisible(b);
	}
	
	/**
	 * Animations start at the icon positions shifted by screenX and screenY and carry preAchi's
	 * rewards, the tier just claimed, while the texts switch to currentAchi; count, bar, ribbons
	 * and the claim button are left as they are.
	 */
	public void addReward(SubAchievement preAchi, SubAchievement currentAchi, int screenX, int screenY){
		this.game.getTweenEffectTool().addDiamondAnimationUI(
				(int)(this.diamond.getPoX() + screenX), 
				(int)(this.diamond.getPoY() + screenY), 
				preAchi.reward_premium_coin);
		this.game.getTweenEffectTool().addExpAnimationUI(
				(int)(this.star.getPoX() + screenX), 
				(int)(this.star.getPoY() + screenY), 
				preAchi.exp);
		
		titleLabelWrap.setText(this.game.getResourceBundleHandler().getString(achievementId + ".title") + tierLogo[currentAchi.tier - 1]); 
		descriptionLabelWrap.setText(this.game.getResourceBundleHandler().getString(achievementId + ".description.head") +
									 " " + currentAchi.getDisplayAmount() + " " +
									 this.game.getResourceBundleHandler().getString(achievementId + ".description.tail"));
		
		expLabelWrap.setText("" + currentAchi.exp);
		diamondLabelWrap.setText("" + currentAchi.reward_premium_coin);
	}
	
	@Override
	public TouchAble detectTouch(int poX, int poY, int pointer, int button) {
		// Bounds are inclusive, children are tried in the order they were added, and the first
		// child that reports a hit is returned; the holder itself is never returned.
		if(this.isVisible == false) return null;
		
		TouchAble touchAble = null;
		if(this.isButton){
			if (poX >= this.spaceX && poX <= this.spaceX + this.width) {
				if (poY >= this.spaceY && poY <= this.spaceY + this.height) {
					for (int i = 0; i < this.currentUiObjectSize; i++) {
						if ((touchAble = this.uiObjects[i].detectTouch(poX, poY, pointer, button)) != null) return touchAble;
					}
				}
			}
		}
		return touchAble;
	}	
	
	public boolean hasRewardToClaim(){
		// Claim button visibility doubles as the pending-reward flag, set by setBasicInformation
		// and setCount and cleared by a claim press.
		return this.claimButton.isVisible();
	}
	
	/**
	 * Restores all three ribbons to the empty graphic under id 3508; setBasicInformation only
	 * lights ribbons and never clears them.
	 */
	public void resetRibbon(){
		for(int i = 0 ; i < 3 ; i++){
			this.ribbons[i].replaceGraphic_TR(3508, this.game.getGraphicManager().getAltas(80).findRegion("a_empty"));
		}
	}
	
	public void setBasicInformation(Achievement achievement, SubAchievement currentAchi){
		this.achievementId = achievement.getAchievementId();
		
		titleLabelWrap.setText(this.game.getResourceBundleHandler().getString(achievementId + ".title") + tierLogo[currentAchi.tier - 1]); 
		descriptionLabelWrap.setText(this.game.getResourceBundleHandler().getString(achievementId + ".description.head") +
									 " " + currentAchi.getDisplayAmount() + " " +
									 this.game.getResourceBundleHandler().getString(achievementId + ".description.tail"));
		
		expLabelWrap.setText("" + currentAchi.exp);
		diamondLabelWrap.setText("" + currentAchi.reward_premium_coin);
		countLabelWrap.setText(currentAchi.getDisplayCount() + "/" + currentAchi.getDisplayAmount());
		// The 1f forces float division, so a count of 50 out of 200 gives 0.25 rather than integer
		// 0.
		achievementBar.setPercentage(currentAchi.count * 1f/currentAchi.amount);
		
		this.preCount = currentAchi.count;
		
		for(int i = 0 ; i < this.ribbons.length; i++){
			this.ribbons[i].setDescriptionKey(achievementId);
			// Ribbon i shows the target amount of tier i + 1, so getSpecificSubAchi must return
			// tiers 1 to 3.
			this.ribbons[i].setValue(achievement.getSpecificSubAchi(i + 1).amount);
		}
		
		// Earlier tiers are all finished, and the current tier counts only once its count reaches
		// the amount. For example, tier 2 with 30 of 100 lights ribbon 0 only, tier 2 with 100 of
		// 100 lights ribbons 0 and 1, and an unfinished tier 1 gives -1 and lights none.
		int lastRibbonLevel = currentAchi.tier - 1;
		if(currentAchi.count < currentAchi.amount) lastRibbonLevel -= 1;
		for(int i = 0 ; i <= lastRibbonLevel ; i++){
			this.ribbons[i].replaceGraphic_TR(3509, this.game.getGraphicManager().getAltas(80).findRegion(this.onRibbonGName[i]));
		}
		
		// This chooses one of three states: completed but unclaimed shows the button in place of
		// the bar and count; the final tier already claimed hides all progress and rewards;
		// anything else shows progress.
		claimButton.setIsVisible(false);
		this.turnSubComponentOnOff(true);
		if(currentAchi.count >= currentAchi.amount && achievement.isCurrentTierClaimed() == false){
			claimButton.setIsVisible(true);
			this.achievementBar.setIsVisible(false);
			this.countLabelWrap.setIsVisible(false);
		}else if(currentAchi.tier == 3 && achievement.isCurrentTierClaimed()){
			// last sub achievement already claimed
			this.turnSubComponentOnOff(false);
		}
		
		this.updateStructure();
	}
	
	/**
	 * Only progress and the claim state are refreshed here, so title, description and reward texts
	 * keep whatever setBasicInformation or addReward last set.
	 */
	public void setCount(Achievement achievement, SubAchievement currentAchi){
		this.preCount = currentAchi.count;
		countLabelWrap.setText(currentAchi.getDisplayCount() + "/" + currentAchi.getDisplayAmount());
		achievementBar.setPercentage(currentAchi.count * 1f/currentAchi.amount);
		
		if(currentAchi.count >= currentAchi.amount && achievement.isCurrentTierClaimed() == false){
			// Lights the ribbon of the tier that has just been completed.
			ribbons[currentAchi.tier - 1].replaceGraphic_TR(3509, this.game.getGraphicManager().getAltas(80).findRegion(this.onRibbonGName[currentAchi.tier - 1]));
			
			// The unlock menu opens only the first time completion is seen, while the button is
			// still hidden, so repeated updates do not reopen it. tierLogo[tier - 1] is the
			// suffix of the tier just completed.
			if(claimButton.isVisible() == false){
				this.game.getUiCreater().getAchievementUnlockMenu().openAchievementUnlock(this.game.getResourceBundleHandler().getString(achievementId + ".title") + tierLogo[currentAchi.tier - 1]);
			}
			
			claimButton.setIsVisible(true);
			this.achievementBar.setIsVisible(false);
			this.countLabelWrap.setIsVisible(false);
		}else{
			// When the tier is not awaiting a claim, the button is hidden again, and progress is
			// shown unless the last tier has been claimed.
			claimButton.setIsVisible(false);
			if(currentAchi.tier == 3 && achievement.isCurrentTierClaimed()){
				this.turnSubComponentOnOff(false);
			}else{
				this.turnSubComponentOnOff(true);
			}
		}
		
		this.updateStructure();
	}
}
