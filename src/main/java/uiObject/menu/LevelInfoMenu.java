/*
 * Builds a full-screen popup that shows the player's level rewards in a vertically scrolling pane.
 * The pane holds a grid of items granted on reaching the next level and, when the current level
 * has threshold data, a progress bar with mid-level reward markers. openWithData highlights the
 * first tab, builds the content through setSubView and opens the menu, and the tab buttons call
 * setSubView again when released. setSubView tells LevelUpRewardHolder and MidLevelRewardHolder to
 * refresh from PlayerInformationHolder, stacks them from the bottom up and sets the scrolled panel
 * to their total height. detectTouch sends a touch first to the fixed chrome and then, in
 * scroll-pane coordinates, to the scrolled content.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import farmGame.FarmGame;

import calnoNia.building.dataHolder.LevelThresholdData;

import java.util.LinkedList;

import service.LabelManager;
import service.PlayerInformationHolder;
import service.ResourceBundleHandler;
import service.WorldInformationHolder;

import tool.EventHandler;
import tool.RewardController;
import tool.TouchAble;

import uiObject.Button;
import uiObject.LabelWrapper;
import uiObject.LevelBar;
import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.item.NonDragableItem;
import uiObject.menu.subMenu.TitleBar;

/**
 * Has two layers: backgroundPanel, which holds the tabs, title and close button, and the
 * ScrollPane, which holds the reward holders. backgroundPanel is not touchable as a scene2d actor,
 * so touches reach it only through detectTouch.
 */
public class LevelInfoMenu extends GeneralMenu {

	/**
	 * Size and origin of the scroll viewport within the menu. setupPanel applies these to the
	 * ScrollPane and its nine-patch frame, and detectTouch reuses the width and height for its hit
	 * test, so all three must stay in step.
	 */
	private int scrollerWidth = 1083;
	private int scrollerHeight = 600;
	private int scrollerX = 157, scrollerY = 50;

	/**
	 * Content panel inside the ScrollPane. setSubView replaces its children and sets its height,
	 * and that height decides how far the pane can scroll.
	 */
	private Panel scrollerPanel;
	private ScrollPane scroller;

	/**
	 * Holders shown in the scroll panel. The list is rebuilt for each level-reward view and handed
	 * to scrollerPanel.replaceUiObjectList.
	 */
	private LinkedList<UiObject> levelUpInfoUi;
	private LinkedList<UiObject> userInfoUi;

	/**
	 * The two tab buttons taken from tapBgPart. Index 0 opens the level-up reward view, and index
	 * 1 is locked during setup.
	 */
	private TransUiObjectHolder selectButtons[];

	private TrainLeaderBoardMenu.TapBgPart tapBgPart;

	private TitleBar titleBar;

	/**
	 * Sub-view ids passed to setSubView and openWithData. Any value other than USERINFO builds the
	 * level-up reward view.
	 */
	public static final int USERINFO = 0;
	public static final int LEVELUPREWARD = 1;

	private LevelUpRewardHolder levelUpRewardHolder;
	private MidLevelRewardHolder midLevelRewardHolder;

	/**
	 * Size of the background panel. The reward holders are MENUWIDTH - 230 = 1050 pixels wide.
	 */
	public static final int MENUWIDTH = 1280;
	public static final int MENUHEIGHT = 800;

	public LevelInfoMenu(FarmGame game, int x, int y) {
		super(game, x, y);
		setVisible(false);

		setSize(1305.0f, 825.0f);

		// The origin is set to the centre so that scaling to fit the screen happens about the
		// middle.
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(), getHeight());

		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		backgroundPanel.setTouchable(Touchable.disabled);
		// setupPanel creates scroller, so it must run before addActor(scroller). The background is
		// added first so the scroll pane draws on top of it.
		setupPanel();

		addActor(backgroundPanel);
		addActor(scroller);

		// Returns true for drags on the menu, reporting them as handled.
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int x, int y) {
				return true;
			}
		});
	}

	private void setupPanel() {
		scrollerPanel = new Panel(this, scrollerWidth, scrollerHeight);

		// The pane scrolls only vertically, because X scrolling is disabled, and it supports flick
		// scrolling. scrollerPanel keeps a reference to the pane.
		scroller = new ScrollPane(scrollerPanel);
		scrollerPanel.setScroller(scroller);

		scroller.setWidth(scrollerWidth);
		scroller.setHeight(scrollerHeight);
		scroller.setPosition(scrollerX, scrollerY);
		scroller.setScrollingDisabled(true, false);
		scroller.setFlickScroll(true);

		// Tab strip built from atlas 93 with a star_icon tab and a user_info tab. Its two buttons
		// become selectButtons.
		tapBgPart = new TrainLeaderBoardMenu.TapBgPart(game, game.getGraphicManager()
				.getAltas(93).createSprite("star_icon"), game
				.getGraphicManager().getAltas(93)
				.createSprite("user_info"));
		backgroundPanel.addUiObject(tapBgPart);

		// Nine-patch frame drawn behind the viewport. It sits 2 pixels lower and is 5 pixels
		// taller than the viewport so it borders the scrolled content.
		GraphicItem subBase = new GraphicItem(game, scrollerX,
				scrollerY - 2);
		subBase.setupGraphic(new MyNinePatch(game.getGraphicManager()
				.getAltas(70).findRegion("popup_b"),
				16, 16, 16, 16));

		subBase.setSize(scrollerWidth, scrollerHeight + 5);
		backgroundPanel.addUiObject(subBase);

		titleBar = new TitleBar(game, true);
		// The title is centred horizontally over the menu, shifted 50 pixels right, at y 670,
		// level with the close button at (1190, 670).
		titleBar.setPosition(
				UIUtil.getCenterX(titleBar.getWidth(), getWidth()) + 50,
				670.0f, 0, 0);

		backgroundPanel.addUiObject(titleBar);

		backgroundPanel.addUiObject(getCloseButton(1190, 670));
		selectButtons = new TransUiObjectHolder[2];
		selectButtons[0] = tapBgPart.getBtA();
		selectButtons[1] = tapBgPart.getBtB();

		for (int i = 0; i < selectButtons.length; i++) {
			// index is copied to a final local so each anonymous handler captures its own tab
			// number.
			final int index = i;
			selectButtons[i].setCanTransform(true);
			selectButtons[i].setIsButton(true);

			selectButtons[i].addTouchHandler(new EventHandler() {
				@Override
				public boolean handleTouchDown(int x, int y) {
					selectButtons[index].defaultHandleTouchDown(x, y);
					return true;
				}

				@Override
				public boolean handleDrag(int x, int y) {
					selectButtons[index].defaultHandleDrag(x, y);
					return true;
				}

				@Override
				public boolean handleTouchUp(int x, int y) {
					// The view switches only if the button is still in state 1 on release, and
					// state 2 is set afterwards in every case. Tab 0 shows LEVELUPREWARD, tab 1
					// shows USERINFO, and setOnBt highlights the released tab.
					if (selectButtons[index].getState() == 1) {
						if (index == 0) {
							setSubView(LEVELUPREWARD);
						} else {
							setSubView(USERINFO);
						}

						tapBgPart.setOnBt(index);
					}
					selectButtons[index].setState(2);
					return true;
				}
			});
		}
		selectButtons[1].setIsLock(true);
		levelUpInfoUi = new LinkedList<UiObject>();
		userInfoUi = new LinkedList<UiObject>();

		// Both holders are created once and reused, and setSubView only refreshes them.
		midLevelRewardHolder = new MidLevelRewardHolder(game);
		levelUpRewardHolder = new LevelUpRewardHolder(game);
	};

	private void setSubView(int type) {
		// Every sub-view uses the farm name as its title.
		String title = game.getGameSystemDataHolder()
				.getPlayerInformationHolder().getFarmName();
		titleBar.setTitle(title);
		titleBar.updateStructure();

		if (type != USERINFO) {
			// For the reward view the list is rebuilt from scratch. It always includes the
			// level-up holder, and includes the mid-level holder only when threshold data exists
			// for the player's current level.
			boolean hasAddedMidLevelUI = false;
			int verticalGap = 50;
			levelUpInfoUi.clear();
			levelUpRewardHolder.updateUI();
			levelUpInfoUi.add(levelUpRewardHolder);

			PlayerInformationHolder playInformationHolder = game
					.getGameSystemDataHolder().getPlayerInformationHolder();
			if (playInformationHolder
					.hasThresholdData(playInformationHolder.getLevel())) {
				midLevelRewardHolder.updateUI();
				levelUpInfoUi.add(midLevelRewardHolder);
				hasAddedMidLevelUI = true;
			}

			// Layout runs from the bottom up in y-up space with a 50-pixel gap. For example,
			// holder heights of 588 and 400 put the level-up holder at y 50 and the mid-level
			// holder at 50 + 588 + 50 = 688, giving a total of 688 + 400 + 50 = 1138.
			int totalHeight = 0;
			if (hasAddedMidLevelUI) {
				levelUpRewardHolder.setPosition(0, verticalGap, 0, 0);
				midLevelRewardHolder.setPosition(0,
						levelUpRewardHolder.getPoY()
								+ levelUpRewardHolder.getHeight() + verticalGap,
						0, 0);
				totalHeight = (int) (midLevelRewardHolder.getPoY()
						+ midLevelRewardHolder.getHeight() + verticalGap);

			} else {
				// When the level-up holder is alone and shorter than the 600-pixel viewport, it is
				// centred vertically. When it is taller, it sits 50 pixels up and the pane
				// scrolls.
				if (levelUpRewardHolder.getHeight() < scrollerHeight) {
					levelUpRewardHolder.setPosition(0, UIUtil.getCenterY(
							levelUpRewardHolder.getHeight(), scrollerHeight), 0,
							0);
				} else {
					levelUpRewardHolder.setPosition(0, verticalGap, 0, 0);
				}
				totalHeight = (int) (levelUpRewardHolder.getPoY()
						+ levelUpRewardHolder.getHeight() + verticalGap);

			}

			// The height is set after the children are replaced, and invalidate() makes the pane
			// recompute its layout for the new content height.
			scrollerPanel.replaceUiObjectList(levelUpInfoUi);
			scrollerPanel.setHeight(totalHeight);
			scroller.invalidate();
		}

	}

	/**
	 * Highlights tab 0, the level-up reward tab, whatever subViewType is. It builds the view
	 * before open() so the menu appears already filled in.
	 */
	public void openWithData(int subViewType) {
		tapBgPart.setOnBt(0);
		setSubView(subViewType);
		open();
	}

	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		TouchAble tAble = this;
		coor.set(x, y);
		// coor is converted from parent space to menu-local space, which takes the fit-to-screen
		// scale and the centring into account.
		this.parentToLocalCoordinates(coor);

		TouchAble temp = backgroundPanel.detectTouch((int) coor.x,
				(int) coor.y, tileRow, tileColumn);
		if (temp != null) {
			tAble = temp;
		} else {
			if (coor.x >= 0 && coor.x <= getWidth() && coor.y >= 0
					&& coor.y <= getHeight()) {

				if (coor.x >= (scroller.getX())
						&& coor.x <= (scroller.getX() + scrollerWidth)
						&& coor.y >= (scroller.getY())
						&& coor.y <= (scroller.getY() + scrollerHeight)) {

					temp = scrollerPanel.detectTouch(
							(int) (coor.x - scroller.getX()),
							(int) (coor.y - scroller.getY()), tileRow,
							tileColumn);

					if (temp != null) {
						tAble = temp;
					}
				}
			} else {
				tAble = temp;
			}
		}

		return tAble;
	}

	/**
	 * Banner 128 pixels high: a nine-patch stretched to the given width, with a single label inset
	 * 50 pixels on each side.
	 */
	public static class InfoBanner extends UiObjectHolder {
		private LabelWrapper titleLabelWrap;

		public InfoBanner(FarmGame game, int width) {
			super(game, 0, 0, 4, width, 128);

			TextureAtlas textureAtlas = game.getGraphicManager().getAltas(93);

			// For text
			GraphicItem banner = new GraphicItem(game, 0, 0);
			banner.setupGraphic(new MyNinePatch(textureAtlas
					.findRegion("text_bg_c"), 90, 90, 0, 0));
			banner.setSize(width, 128);

			ShadowLabel titleLabel = game.getLabelManager().getLabel(true,
					3, Color.WHITE, LabelManager.c_450d00);
			titleLabelWrap = new LabelWrapper(game, titleLabel, 0, 0);
			titleLabelWrap.setTextBounding(true, true);
			titleLabelWrap.setFlows(false, false, false, false);
			// The label box is width - 100 wide and is placed at x 50, which leaves equal 50-pixel
			// margins.
			titleLabelWrap.setSize(width - 100, 97);

			addUiObject(banner, 0, 0);
			addUiObject(titleLabelWrap, 50, 31);
		}

		public void setTitle(String title) {
			this.titleLabelWrap.setText(title);
		}
	}

	/**
	 * Grid of rewards for reaching the next level, shown under an InfoBanner. Its height is
	 * recomputed from the item count on each rebuild.
	 */
	public static class LevelUpRewardHolder extends UiObjectHolder {

		private InfoBanner infoBanner;

		public LevelUpRewardHolder(FarmGame game) {
			super(game, 0, 0, 16, MENUWIDTH - 230, 0);

			infoBanner = new InfoBanner(game, 760);
		}

		/**
		 * Level the grid was last built for. The value -1 forces the first build, and an unchanged
		 * level skips the rebuild entirely, including the RewardController query.
		 */
		private int currentReferLevel = -1;

		private void updateUI() {
			PlayerInformationHolder playerInformationHolder = game
					.getGameSystemDataHolder().getPlayerInformationHolder();

			int userLevel = playerInformationHolder.getLevel();

			if (currentReferLevel == userLevel) {
				return;
			} else {
				currentReferLevel = userLevel;
			}

			RewardController rewardController = game.getRewardController();

			// Fills the controller's level-up item and amount arrays for the step from userLevel
			// to userLevel + 1. Both arrays are then read with the same index.
			rewardController.updateLevelUpItems(userLevel, userLevel + 1);

			Array<String> itemIds = rewardController.getLevelUpItems();
			Array<Integer> itemAmounts = rewardController
					.getLevelUpItemAmounts();

			// clear() also removes the banner, so the banner is added again at the end.
			this.clear();

			int numOfItemPerRow = 3;
			int zoneSize = 180;
			int holderWidth = this.getWidth();
			// Horizontal gap shared equally by the four spaces around three 180-pixel zones: (1050
			// - 540) / 4 = 127.5, truncated to 127.
			int offetGap = (int) ((holderWidth  - zoneSize * numOfItemPerRow * 1.0f) / (numOfItemPerRow + 1));

			int currentAddColumn = 0;
			int currentAddRow = 0;

			// Height is the banner, plus 50 pixels above it, plus 50 below it, plus one 180-pixel
			// zone per row. Four items need ceil(4/3) = 2 rows, giving 128 + 100 + 360 = 588. With
			// no items the height is 228.
			int holderHeight = infoBanner.getHeight()
					+ 50
					+ 50
					+ (int) Math.ceil(itemIds.size * 1.0f / numOfItemPerRow)
					* zoneSize;

			this.setSize(holderWidth, holderHeight);

			for (int i = 0, count = itemIds.size; i < count; i++) {
				NonDragableItem item = game.getItemPool()
						.getNonDragableItem(2000, 0, 0, itemIds.get(i));
				item.setSize(169, 169);

				// Column c starts at c*180 + (c+1)*127, so columns 0, 1 and 2 start at 127, 434
				// and 741. The 169-pixel item is then centred within its zone.
				item.setPoX(((currentAddColumn) * zoneSize)
						+ ((currentAddColumn + 1) * offetGap)
						+ (UIUtil
								.getCenterX(item.getWidth(), zoneSize)));

				// Rows fill downward from under the banner. With a height of 588, row 0's zone
				// starts at 588 - 128 - 100 - 180 = 180 and row 1's zone starts at 0.
				item.setPoY(holderHeight
						- infoBanner.getHeight()
						- 100
						- ((currentAddRow + 1) * zoneSize)
						+ UIUtil.getCenterY(item.getHeight(),
								zoneSize));

				// Only positive amounts get a "+n" label, and every other item gets an empty
				// label.
				if (itemAmounts.get(i) > 0) {
					item.setLabel("+" + String.valueOf(itemAmounts.get(i)));
				    item.setLabelPoReferGraphic(169, 20);
				} else {
					item.setLabel("");
				}
				addUiObject(item, (int) item.getPoX(), (int) item.getPoY());

				currentAddColumn++;
				// After the third item in a row, placement wraps to the start of the next row.
				if (currentAddColumn == numOfItemPerRow) {
					currentAddColumn = 0;
					currentAddRow++;
				}
			}

			// Add banner
			ResourceBundleHandler resourceBundleHandler = game.getResourceBundleHandler();
			// The title puts the next level number between the head and tail texts from the
			// resource bundle.
			infoBanner.setTitle(resourceBundleHandler.getString("ui.levelInfo.levelup.title.head") + " "+ (currentReferLevel+1) + resourceBundleHandler.getString("ui.levelInfo.levelup.title.tail "));
			// The banner is centred horizontally, with its top 50 pixels below the top of the
			// holder.
			addUiObject(
					infoBanner,
					UIUtil.getCenterX(infoBanner.getWidth(), this.getWidth()),
					holderHeight - infoBanner.getHeight()
							- 50);
		}
	}

	/**
	 * Progress view for the current level: a LevelBar plus up to five threshold markers. Each
	 * marker can show how much exp remains and, once its threshold is reached, shows its reward
	 * item on top.
	 */
	public static class MidLevelRewardHolder extends UiObjectHolder {

		private InfoBanner infoBanner;
		private LevelBar levelBar;

		private Array<Button.ShakeButton> thresholdBts;
		private Array<GraphicItem> rewardItems;

		/**
		 * Exp threshold for each marker. updateUI fills it, and the touch handlers read it to
		 * compute the exp still needed.
		 */
		int[] thresholds;

		public MidLevelRewardHolder(final FarmGame game) {
			// Fixed size of 1050 x 400. The banner is placed 50 pixels below the top and the level
			// bar 50 pixels above the bottom.
			super(game, 0, 0, 12, MENUWIDTH - 230, 400);

			infoBanner = new InfoBanner(game, 760);
			levelBar = new LevelBar(game, 0, 0, 600, 662);
			levelBar.getStar().setIsLock(true);

			infoBanner.setTitle(game.getResourceBundleHandler().getString("ui.levelInfo.midLevel.title"));

			addUiObject(
					infoBanner,
					UIUtil.getCenterX(infoBanner.getWidth(), this.getWidth()),
					this.getHeight() - infoBanner.getHeight() - 50);
			addUiObject(levelBar,
					UIUtil.getCenterX(levelBar.getWidth(), this.getWidth()), 50);

			// Five marker buttons and five reward items are created once and hidden. updateUI
			// indexes them by mid-level line and by threshold entry, so neither count may exceed
			// five.
			int thresholdsNum = 5;
			thresholdBts = new Array<Button.ShakeButton>(thresholdsNum);
			rewardItems = new Array<GraphicItem>(thresholdsNum);
			thresholds = new int[thresholdsNum];
			TextureAtlas textureAtlas = game.getGraphicManager().getAltas(93);
			for (int i = 0; i < thresholdsNum; i++) {
				final Button.ShakeButton bt = new Button.ShakeButton(game, 0, 0);
				final int index = i;
				bt.setupGraphic(textureAtlas.createSprite("mid-level_Point_b"));
				bt.setupAdditionalGraphic(textureAtlas
						.createSprite("mid-level_Point"));
				bt.setSize(93, 107);
				bt.setIsVisible(false);

				bt.addTouchHandler(new EventHandler() {

					@Override
					public boolean handleTouchDown(int x, int y) {
						bt.defaultHandleTouchDown(x, y);

						// The info popup is anchored 150 pixels left of and 100 pixels above the
						// marker graphic, in the parent's coordinates. Its text shows the
						// threshold minus the current exp, for example 500 - 320 = 180.
						int x1 = (int) bt.getXToParentCoor(bt.getGraphic()
								.getX());
						int y1 = (int) bt.getYToParentCoor(bt.getGraphic()
								.getY());

						ResourceBundleHandler resourceBundleHandler = game.getResourceBundleHandler();
						PlayerInformationHolder playerInformationHolder = game
								.getGameSystemDataHolder()
								.getPlayerInformationHolder();
						final int exp = playerInformationHolder.getExp();

						String des = resourceBundleHandler.getString("ui.levelInfo.midLevel.des.head") + " "
								+ (thresholds[index] - exp) + " " + resourceBundleHandler.getString("ui.levelInfo.midLevel.des.tail");

						game.getUiCreater()
								.getTopLayer()
								.forceToDrawInfo(des, x1 - 150, y1
										+ 100);
						return true;
					}

					@Override
					public boolean handleDrag(int x, int y) {
						// Comparing against the state before defaultHandleDrag means the info is
						// shown again only when the drag moves back into state 1. It is hidden in
						// state 2, and its position follows the marker on every drag.
						int preState = bt.getState();
						bt.defaultHandleDrag(x, y);

						TopLayer topLayer = game.getUiCreater().getTopLayer();

						if (bt.getState() == 1 && preState != bt.getState()) {
							topLayer.showDrawInfo();
						} else if (bt.getState() == 2) {
							topLayer.cancelDrawInfo();
						}

						int x1 = (int) bt.getXToParentCoor(bt.getGraphic()
								.getX());
						int y1 = (int) bt.getYToParentCoor(bt.getGraphic()
								.getY());
						topLayer.updateDrawInfoPos(x1 - 150, y1
								+ 100);
						return true;
					}

					@Override
					public boolean handleTouchUp(int x, int y) {
						// A release always ends in state 2 and hides the info popup.
						bt.setState(2);
						game.getUiCreater().getTopLayer().cancelDrawInfo();
						return true;
					}
				});

				GraphicItem item = new GraphicItem(game, 0, 0);
				// updateUI swaps this initial graphic for the reward's graphic through setRegion
				// before the item is made visible.
				item.setupGraphic(game.getGraphicManager()
						.getItemGraphic("product-01-01"));

				rewardItems.add(item);
				thresholdBts.add(bt);
				addUiObject(bt, 0, 0);
				addUiObject(item, 0, 0);
			}
		}

		private void updateUI() {
			// Everything is hidden first so that markers and rewards from an earlier level do not
			// remain on screen.
			for (int i = 0, count = thresholdBts.size; i < count; i++) {
				thresholdBts.get(i).setIsVisible(false);
				rewardItems.get(i).setIsVisible(false);
			}

			PlayerInformationHolder playerInformationHolder = game
					.getGameSystemDataHolder().getPlayerInformationHolder();
			WorldInformationHolder worldInformationHolder = game
					.getGameSystemDataHolder().getWorldInforHolder();
			int userLevel = playerInformationHolder.getLevel();
			// For levels below 1, all markers stay hidden.
			if (userLevel < 1) {
				return;
			}

			int levelUpReqExp = worldInformationHolder
					.getReqLevelUpExp(userLevel);
			int exp = playerInformationHolder.getExp();
			levelBar.setExp(exp, levelUpReqExp);
			// The fill ratio is exp divided by the exp required to level up, for example 300 /
			// 1200 = 0.25.
			levelBar.setPercentage((exp * 1.0f) / levelUpReqExp);
			levelBar.setLevel(userLevel);
			levelBar.updateLevelThresholdUI();

			// The bar decides which mid-level lines are visible. Marker i follows line i: it is
			// placed 50 pixels left of the line's position in holder space and 40 pixels above the
			// bar, unlocked and showing its first graphic.
			Array<UiObject> midLevelLines = levelBar.getMidLevelLines();

			for (int i = 0, count = midLevelLines.size; i < count; i++) {
				if (midLevelLines.get(i).isVisible() == true) {
					Button.ShakeButton bt = thresholdBts.get(i);
					bt.setIsVisible(true);
					bt.setIsLock(false);
					bt.switchGraphic(false);
					bt.setPoX(midLevelLines.get(i).getPoX()
							+ levelBar.getPoX() - 50.0f);
					bt.setPoY(levelBar.getPoY() + 40);
				}
			}

			Array<LevelThresholdData> datas = playerInformationHolder
					.getLevelThresholdData(userLevel);
			if (datas == null || datas.size <= 0) {
				return;
			}


			// Entry i pairs with marker i, and its threshold is stored for the touch text. Once
			// exp reaches the threshold, the reward item's graphic is swapped in and placed 20
			// pixels above the marker, and the marker is locked and switched to its other graphic.
			for (int i = 0, count = datas.size; i < count; i++) {
				thresholds[i] = datas.get(i).threshold;
				if (exp >= datas.get(i).threshold) {
					GraphicItem item = rewardItems.get(i);
					item.getGraphic().setRegion(
							game.getGraphicManager().getItemGraphicTR(
									datas.get(i).item_id));
					item.setSize(100, 100);
					item.setIsVisible(true);
					item.setPosition(thresholdBts.get(i).getPoX(),
							thresholdBts.get(i).getPoY()
									+ 20.0f, 0, 0);
					thresholdBts.get(i).setIsLock(true);
					thresholdBts.get(i).switchGraphic(true);
				}
			}

		}
	}
}
