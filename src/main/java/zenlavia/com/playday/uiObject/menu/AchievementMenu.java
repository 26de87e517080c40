/*
 * Builds a scrollable achievement window with one holder row for each of achievementNum slots
 * (30). The rows are stacked top to bottom inside a vertical panel wrapped in a scene2d
 * ScrollPane. Achievements are placed in rows by their sub-achievement sort_order, one-based, and
 * later updates reach the same row by that index. Touches are resolved by hand: first the
 * background panel's controls, then the scrolled rows in scroller-local coordinates. Opening the
 * menu scrolls to the first row that has a reward waiting.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.Iterator;
import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.Achievement;
import zenlavia.com.playday.calnoNia.building.dataHolder.SubAchievement;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.menu.subMenu.AchievementHolder;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class AchievementMenu extends GeneralMenu {
	private int achieveUiHolderWidth, achieveUiHolderHeight; 

	private LinkedList<UiObject> achievementUiList;
	private LabelWrapper completeLabelWrap;
	private int achievementNum = 30;
	private EfficientVerticalPanel scrollerPanel;
	private ScrollPane scroller;
	private int scrollerHeight, scrollerWidth;

	public static final int MENUWIDTH = 1200;
	public static final int MENUHEIGHT = 720;
	
	public static final int LARGE_MENUWIDTH = 1200;
	public static final int LARGE_MENUHEIGHT = 920;
	
	public AchievementMenu(FarmGame game, int x, int y) {
		super(game, x, y);

		// The larger height gives the scroller 200 more pixels of view, because the scroller
		// height is derived from the panel height in setPanel.
		if (GameSetting.screenType == GameSetting.LARGESCREEN) {
			this.setSize(LARGE_MENUWIDTH, LARGE_MENUHEIGHT);
		} else {
			this.setSize(MENUWIDTH, MENUHEIGHT);
		}

		this.setScaleFitScreen(getWidth(), getHeight());
		this.makeItCenterToScreen(getWidth(), getHeight());
		this.setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);			

		backgroundPanel = new Panel(this, (int) getWidth(), (int) getHeight());
		// The panel is hidden from scene2d hit testing; detectTouch below calls
		// backgroundPanel.detectTouch directly instead.
		backgroundPanel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
		this.setPanel(backgroundPanel);

		// Claims drags anywhere on the menu, so a drag that starts on it is handled here rather
		// than passed on.
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return true;
			}
		});
		addActor(backgroundPanel);
		// scroller is created inside setPanel, so setPanel must have run before this line. It is
		// added after the background so it is drawn on top.
		addActor(scroller);
	}

	private void setPanel(Panel panel) {
		int panelWidth = (int) getWidth();
		int panelHeight = (int) getHeight();
		int sMargin = 50;
		int buttonW = 170;
		
		UIUtil.setUpPanelBgA(game, panel, panelWidth, panelHeight, panelWidth - sMargin, panelHeight - 90);

		TitleBar titleBar = new TitleBar(game);
		titleBar
				.setPosition(
						UIUtil.getCenterX(titleBar.getWidth(),
								getWidth()),
						panelHeight - 165, 0, 0);
		titleBar.setTitle(game.getResourceBundleHandler().getString(
				"normalPhase.achievement"));
		panel.addUiObject(titleBar);

		ShadowLabel label = game.getLabelManager().getLabel(36, LabelManager.defaultColor);
		completeLabelWrap = new LabelWrapper(game, label, 0,0);
		panel.addUiObject(getCloseButton(panelWidth - 110, panelHeight - 150));


		// For the 1200 by 720 menu the scroller is 1150 wide and 720 - 188 = 532 high. On large
		// screens, 920 - 188 = 732.
		scrollerWidth = panelWidth - sMargin;
		scrollerHeight = panelHeight - (buttonW + 18);

		achieveUiHolderWidth = scrollerWidth;
		achieveUiHolderHeight = 230;

		scrollerPanel = new EfficientVerticalPanel(this, scrollerWidth, scrollerHeight, scrollerWidth, scrollerHeight);
		scrollerPanel.setBoundYOffset(400, 400, 750);

		scroller = new ScrollPane(scrollerPanel);
		scrollerPanel.setScroller(scroller);
		scroller.setWidth(scrollerWidth);
		scroller.setHeight(scrollerHeight);
		scroller.setPosition(30, 30);
		scroller.setScrollingDisabled(true, false);
		scroller.setFlickScroll(true);

		scrollerPanel.replaceUiObjectList(getAchievementList());
		// The content height is rows times row height, 30 * 230 = 6900. Without it the pane would
		// have nothing to scroll.
		scrollerPanel.setHeight(scrollerPanel.getUiObjectNum() * achieveUiHolderHeight);	
		scroller.invalidate();
	}

	private LinkedList<UiObject> getAchievementList() {
		achievementUiList = new LinkedList<UiObject>();

		// Positions are y-up, so row 0 starts at 29 * 230 = 6670 at the top and row 29 sits at 0.
		// List order therefore matches visual order from the top down.
		int offsetH = (achievementNum - 1) * achieveUiHolderHeight;
		for (int i = 0; i < achievementNum ; i++) {
			UiObject uiObject = getAchieveUiHolder();
			uiObject.setPosition(0, offsetH - (achieveUiHolderHeight * i), 0, 0);
			achievementUiList.add(uiObject);
		}

		return achievementUiList;
	}

	private TransUiObjectHolder getAchieveUiHolder() {
		return new AchievementHolder(game, 0, 0, 16, achieveUiHolderWidth, achieveUiHolderHeight);
	}

	/**
	 * sort_order is 1-based and used as a list index. Values past the last holder are
	 * skipped, as in initialSetting.
	 */
	public void updateAchievementHolder(Achievement mainAchievement, SubAchievement subAchievement) {
		if (subAchievement.sort_order - 1 < achievementNum)
			((AchievementHolder)achievementUiList.get(subAchievement.sort_order - 1)).setCount(mainAchievement, subAchievement);
	}

	public void addReward(SubAchievement subAchievement,SubAchievement rewardAchievement) {
		AchievementHolder achievementHolder = (AchievementHolder)achievementUiList.get(subAchievement.sort_order - 1);

		// Adds the holder's position, the panel's and scroller's offsets and the menu's screen
		// reference, giving the row's position on screen for the reward effect.
		int offsetX = (int) (achievementHolder.getPoX() + scrollerPanel.getX() + scroller.getX() + xReferScreen);
		int offsetY = (int) (achievementHolder.getPoY() + scrollerPanel.getY() + scroller.getY() + yReferScreen);

		achievementHolder.addReward(subAchievement, rewardAchievement, offsetX, offsetY);
	}	
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		coor.set(x, y);
		parentToLocalCoordinates(coor);

		// The close button and title on the background panel are tested before the rows, so they
		// win where the two overlap.
		TouchAble touchAble = backgroundPanel.detectTouch((int) coor.x,
				(int) coor.y, pointer, button);	
		if (touchAble != null)
			return touchAble;
		if (coor.x >= 0 && coor.x <= getWidth()) {
			if (coor.y >= 0 && coor.y <= getHeight()) {
				if (coor.x >= scroller.getX() && coor.x <= scroller.getX() + scrollerWidth) {
					if (coor.y >= scroller.getY()
							&& coor.y <= scroller.getY() + scrollerHeight) {
						// Rows are positioned inside the scroller, so the point is shifted by the
						// scroller's origin at 30, 30 before testing.
						touchAble = scrollerPanel.detectTouch(
								(int) (coor.x - scroller.getX()),
								(int) (coor.y - scroller.getY()), pointer,
								button);	
						if (touchAble != null) {
							return touchAble;
						}
					}
				}
				// A point inside the menu that hits nothing else still returns the menu itself, so
				// it does not reach anything behind it. Outside the menu touchAble is still null
				// here.
				return this;
			}
		}

		return touchAble;
	}

	public void dispose() {
		scrollerPanel.dispose();
	}

	public void initialSetting() {
		Iterator<Achievement> iterator = game.getAchievementHelper().getAchievementHash().values().iterator();
		while (iterator.hasNext()) {
			Achievement achievement = iterator.next();
			SubAchievement subAchievement = achievement.getCurrentSubAchi();

			if (subAchievement == null)
				continue;

			if (subAchievement.sort_order - 1 < achievementNum)
				((AchievementHolder)achievementUiList.get(subAchievement.sort_order - 1)).setBasicInformation(achievement, subAchievement);
		}

		// The denominator is achievementNum * 3, which is 90 with 30 rows.
		completeLabelWrap.setText(game.getAchievementHelper().getFinishAchievementNum() + "/" + (achievementNum * 3));
	}

	public void reInitialSetting() {
		Iterator<UiObject> iterator = achievementUiList.iterator();
		while (iterator.hasNext()) {
			AchievementHolder achievementHolder = (AchievementHolder) iterator.next();
			// Each row's ribbon is reset before initialSetting refills the rows. Rows with no
			// current sub-achievement, or with a sort_order beyond the list, are left in their
			// reset state.
			achievementHolder.resetRibbon();
		}

		initialSetting();
	}
	
	@Override
	public void open() {
		super.open();

		Iterator<UiObject> iterator = achievementUiList.iterator();

		// scroll to the first achievement with a reward waiting to be claimed
		while (iterator.hasNext()) {
			AchievementHolder holder = (AchievementHolder)iterator.next();
			if (holder.hasRewardToClaim() == false)
				continue;

			int positionY = (int) holder.getPoY();
			// Scroll distance is measured from the top. For row 2, poY is 6670 - 460 = 6210, so
			// with a 532-high view the result is 6900 - 266 - 6210 = 424. Small screens subtract
			// 100 more.
			positionY = (int) (scrollerPanel.getHeight() - scrollerHeight * 0.5f - positionY);

			if (GameSetting.screenType == GameSetting.SMALLSCREEN)
				positionY -= 100;

			// layout runs first so the pane's scroll limits match the current panel height before
			// the position is set.
			this.scroller.layout();
			this.scroller.setScrollY(positionY);
			break;
		}
	}
}
