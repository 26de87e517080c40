/*
 * Shows a popup in one of two layouts that share one background panel: an achievement unlock with
 * its title, or a level threshold with the level number and a reward icon. Each open method swaps
 * that layout's prebuilt UI list into the panel, records which layout is active, and opens the
 * popup. Opening closes several other panels first. The popup then scales up from half size. A tap
 * anywhere on it closes it; if the threshold layout is showing, the tap first grants the stored
 * reward and starts a reward animation from the reward icon's position.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class AchievementUnlockMenu extends Menu {
	private Panel backgroundPanel;
	
	public static final int achieveUnlock = 0;
	public static final int thresholdUnlock = 1;
	
	public static final int MENUWIDTH = 920;
	public static final int MENUHEIGHT = 200;

	private LinkedList<UiObject> achievemtUnlockUi;
	private LinkedList<UiObject> thresholdUnlockUi;
		
	/**
	 * Either achieveUnlock or thresholdUnlock. It is set by the open methods and read on touch-up
	 * to decide whether a reward is granted.
	 */
	private int currentSubUi; 
	
	private LabelWrapper achievementTitleWrap;
	
	// threshold
	private LabelWrapper levelWrap;
	private GraphicItem rewardItem;
	private String rewardItemId;
	private int rewardQuantity;

	protected float time;
	
	public AchievementUnlockMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		this.setVisible(false);
		
		this.setWidth(MENUWIDTH);
		this.setHeight(MENUHEIGHT);
		this.setOrigin(MENUWIDTH * 0.5f, MENUHEIGHT * 0.5f);			
		
		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		this.setupPanel(backgroundPanel);
		
		addActor(backgroundPanel);
		
		this.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				if (currentSubUi == thresholdUnlock) {

					// Starts from the reward icon's position in its parent and subtracts the UI's
					// stage reference, so the animation starts where the icon is drawn.
					int offsetX = (int) rewardItem.getXToParentCoor(rewardItem.getPoX())
							- game.getUiCreater().getUi().getXReferStage();
					int offsetY = (int) rewardItem.getYToParentCoor(rewardItem.getPoY())
							- game.getUiCreater().getUi().getYReferStage();

					// The "premium-coin" id goes to the diamond animation alone. Every other id is
					// added to the player's items first and then animated with the production
					// effect.
					if (rewardItemId != null && rewardItemId.equals("premium-coin") == true) {
						game.getTweenEffectTool().addDiamondAnimationUI(offsetX, offsetY,
								rewardQuantity);
					} else {
						game.getGameSystemDataHolder()
								.getPlayerInformationHolder()
								.addItemAmount(rewardItemId,
										rewardQuantity, true);
						game.getTweenEffectTool()
								.addProductionAnimationUI(2000, offsetX, offsetY,
										rewardItemId,
										rewardQuantity);
					}
				}
				// Both layouts close on any tap inside the popup, whether or not a reward was
				// handled.
				AchievementUnlockMenu.this.close();
				return true;
			}
			
			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return true;
			}
		});
	}

	/**
	 * Closes the gray layer and the production, timer, storage and roadside shop panels before the
	 * popup shows.
	 */
	private void closeOpponent() {
		game.getUiCreater().getGrayLayer().close();
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		game.getUiCreater().getRoadSideShopMenu().close();
	}
	
	private void setupPanel(Panel panel) {
		achievemtUnlockUi = new LinkedList<UiObject>();
		thresholdUnlockUi = new LinkedList<UiObject>();
		
		// The nine-patch keeps 80-pixel borders unscaled while stretching to 920 by 200. It is
		// drawn 19 pixels below the menu origin.
		MyNinePatch background = new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("pop_up_a"), 80, 80, 80, 80);
		background.setSize(MENUWIDTH, MENUHEIGHT);
		background.setPosition(0, -19);
		backgroundPanel.addBackgroundGraphicNoPos(background);
		
		// back panel ui setting		
		ShadowLabel label = game.getLabelManager().getLabel(36, LabelManager.defaultColor);
		LabelWrapper titleLabelWrap = new LabelWrapper(game, label, 0, 0);
		titleLabelWrap.setPosition(100, 95, 0, 0);
		titleLabelWrap.setText(game.getResourceBundleHandler().getString(
				"normalPhase.achievement"));
		
		achievementTitleWrap = new LabelWrapper(game, game.getLabelManager()
				.getOutlineLabel(36, Color.WHITE), 0, 0);
		achievementTitleWrap.setSize(600, 60);
		achievementTitleWrap.setPosition(100, 30, 0, 0);
		achievementTitleWrap.setTextBounding(true, true);
		
		achievemtUnlockUi.add(titleLabelWrap);
		achievemtUnlockUi.add(achievementTitleWrap);
		
		GraphicItem insideGraphic = new GraphicItem(game, 700, 0);
		insideGraphic.setupGraphic(game.getGraphicManager().getAltas(80).createSprite("Award_icon_big_on"));
		
		achievemtUnlockUi.add(insideGraphic);
		
		GraphicItem infoButton = new GraphicItem(game, 0, 0);
		infoButton.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("score_star"));
		infoButton.setPosition(35, 35, 0, 0);
		
		GraphicItem rewardBg = new GraphicItem(game, 0, 0);
		rewardBg.setupGraphic(game.getGraphicManager().getAltas(93).createSprite("mini_popup_bg"));
		// Right-aligned with a 60-pixel margin: x = 920 - 60 - the background's width.
		rewardBg.setPosition(getWidth() - 60 - rewardBg.getWidth(), 20, 0, 0);
		
		rewardItem = new GraphicItem(game, 0, 0);
		// Starts with the "product-01-01" sprite. openThresholdUnlock swaps its region for the
		// reward's, so the sprite size set here is kept.
		rewardItem.setupGraphic(game.getGraphicManager().getItemGraphic("product-01-01"));
		rewardItem.setPosition(rewardBg.getPoX() + UIUtil.getCenterX(rewardItem.getWidth(), rewardBg.getWidth()),
				rewardBg.getPoY() + UIUtil.getCenterY(rewardItem.getHeight(), rewardBg.getHeight()), 0, 0);
		
		// The level number is laid over the star icon at the icon's size, offset 5 pixels down and
		// left, and centered with alignment 1.
		levelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(48, Color.WHITE), (int)(infoButton.getPoX() - 5), (int)(infoButton.getPoY() - 5));
		levelWrap.setTextBounding(true, true);
		levelWrap.setLabelAlignment(1);
		levelWrap.setSize(infoButton.getWidth(), infoButton.getHeight());
		
		LabelWrapper infoWrap = new LabelWrapper(game, game.getLabelManager().getLabel(48, LabelManager.defaultColor), 0, 0);
		infoWrap.setTextBounding(true, true);
		infoWrap.setLabelAlignment(1);
		infoWrap.setSize(550, 150);
		infoWrap.setPosition(150, 20, 0, 0);
		
		infoWrap.setText("Level threshold reached");
		
		thresholdUnlockUi.add(infoButton);
		thresholdUnlockUi.add(rewardBg);		
		thresholdUnlockUi.add(infoWrap);
		thresholdUnlockUi.add(levelWrap);
		thresholdUnlockUi.add(rewardItem);
	}

	@Override
	public void close() {
		// Hides the popup at once and resets appearingState, so the next open starts its animation
		// from case 0.
		state = NEEDTODISAPPEAR_STATE;
		appearingState = 0;
		this.setVisible(false);
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		coor.set(x, y);
		this.parentToLocalCoordinates(coor);
		// Any point inside the popup's bounds returns the menu itself, making the whole popup a
		// single tap target. Points outside return null.
		if (coor.x >= 0 && coor.x <= getWidth()) {
			if (coor.y >= 0 && coor.y <= getHeight()) {
				return this;
			}
		}
		return null;
	}
	
	@Override
	public void open() {
		// Sets NEEDTOAPPEAR_STATE so that showAppear runs the scale-up on later frames.
		this.closeOpponent();
		state = NEEDTOAPPEAR_STATE;
		this.setVisible(true);
	}

	protected float timeToAppear = 0.5f;

	protected int appearingState = 0;

	@Override
	public void showAppear(float delta) {
		if (state == NEEDTOAPPEAR_STATE) {
			switch (appearingState) {
				case 0:
					appearingState = 1;
					// The first frame adds no delta. It starts at scale 0.5 with time already at
					// 0.25, so the scale formula below begins at 0.5 too.
					time = timeToAppear * 0.5f;
					this.setScale(0.5f, 0.5f);
					adjustPosition();
					break;
					
				case 1:
					time += delta;
					// With 0.1-second frames, time goes 0.35, 0.45, 0.55, giving scales 0.7 and
					// 0.9, then a snap to 1 and APPEAR_STATE.
					float scale = time / timeToAppear;
					this.setScale(scale, scale);
					if (time >= timeToAppear) {
						appearingState = 0;
						this.setScale(1, 1);
						state = APPEAR_STATE;
					}
					break;
					
				default:
					break;
			}
		}
	}
	
	public void openAchievementUnlock(String achievement) {
		achievementTitleWrap.setText(achievement);
		
		currentSubUi = achieveUnlock;
		// Replacing the panel's list removes whichever layout was shown before, so only one
		// layout's items appear at a time.
		backgroundPanel.replaceUiObjectList(achievemtUnlockUi);
		
		open();
	}
	
	public void openThresholdUnlock(int level, String reward, int quantity) {
		currentSubUi = thresholdUnlock;
		// Kept for the touch-up handler, which grants this reward and quantity when the popup is
		// tapped.
		rewardItemId = reward;
		rewardQuantity = quantity;
		
		levelWrap.setText(Integer.toString(level));
		rewardItem.getGraphic().setRegion(game.getGraphicManager().getItemGraphicTR(reward));
		
		backgroundPanel.replaceUiObjectList(thresholdUnlockUi);
		
		open();
	}
}
