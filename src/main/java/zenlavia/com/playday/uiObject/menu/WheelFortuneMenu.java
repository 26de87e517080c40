/*
 * Runs a wheel-of-fortune popup whose outcomes come from a queue of result ids (spinResults, read
 * at spinPointer) rather than from chance. setItems loads the wheel slots and the queue and picks
 * the starting state. getANewResultItem tells the wheel the next outcome, and
 * wheelAutoRotateCallback switches to ITEMANIMATION_STATE. From there update plays a two-second
 * reward animation, grants the reward, then either starts a free spin or waits for a diamond
 * payment. When fewer than three results remain a fetch thread is started; new results are stored
 * by setSpinResults in a buffer that update swaps in every two seconds, with spinResultLock
 * guarding the queue and request flag between threads.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.character.vehicle.WheelTrunk;
import zenlavia.com.playday.server.SendAndFetchThread;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;
import zenlavia.com.playday.uiObject.menu.subMenu.LongDiamondButton;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;
import zenlavia.com.playday.uiObject.menu.subMenu.Wheel;

public class WheelFortuneMenu extends GeneralMenu {

	/**
	 * Players below this level get no WheelTrunk from setItems or callToCreateWheelTruck.
	 */
	private final int unlockLevel = 8;

	/**
	 * Values of operationState; the flow in this class moves between INITIAL_STATE,
	 * ITEMANIMATION_STATE and WAITDIAMOND_STATE.
	 */
	public static final int AUTOROTATE_STATE = 2;
	public static final int INITIAL_STATE = 0;
	public static final int ITEMANIMATION_STATE = 3;
	/**
	 * Design size of the menu; setScaleFitScreen scales it to the screen around the centre origin.
	 */
	public static final int MENUHEIGHT = 800;
	public static final int MENUWIDTH = 1280;
	public static final int ROTATE_STATE = 1;
	public static final int WAITDIAMOND_STATE = 4;

	private Button closeBt;
	private GraphicItem coinGraphic;
	private String currentDecoratorObjectId;
	private LabelWrapper currentJackpotLabelWrap;
	private String currentResultItemId;
	private LongDiamondButton diamondButton;
	/**
	 * Accumulates frame time; every two seconds update checks the results buffer.
	 */
	private float updatTimer = 0.0f;
	private GraphicItem glowItem;
	private LabelWrapper[] jackpotLabelWraps;
	private Sprite[] jackpotStars;
	private Sprite[] lightMasks;
	private GraphicItem pointer;
	/**
	 * Seconds the reward animation has run; it is reset to zero in wheelAutoRotateCallback and the
	 * reward is granted once it reaches 2.
	 */
	private float addItemAnimationTimer = 0.0f;
	private int operationState = INITIAL_STATE;
	private float lightTimer = 0.0f;
	private GraphicItem resultItem;
	private GraphicItem shadowCover;
	private LabelWrapper spainAgainLabelWrap;
	/**
	 * Diamond price of the next paid spin; setItems sets it to the stored count plus one and each
	 * paid spin raises it by one.
	 */
	private int spinCount;
	/**
	 * Queue of predetermined outcomes; spinPointer is the index of the next unused one, so
	 * spinResults[spinPointer - 1] is the last result consumed.
	 */
	private String[] spinResults;
	/**
	 * Newly received results waiting for update to replace spinResults with them.
	 */
	private String[] spinResultsBuffer;
	private int spinPointer;
	private Wheel wheel;

	/**
	 * Consecutive jackpots, kept in 0..2 by wrapping to 0 on the third; it picks how many big
	 * stars are lit and multiplies the jackpot value.
	 */
	private int jackpotCount = 0;
	private WheelTrunk wheelTrunkRef = null;
	/**
	 * Set when the queue runs out right after a retry or a continuing jackpot streak, so the next
	 * swapped-in batch starts with a free spin.
	 */
	private boolean canPlayAgain = false;
	private boolean hasPlayFirstTime = false;
	private int updateLabelLevel = 0;
	private boolean hasAskUpdate = false;
	/**
	 * spinResultLock guards spinResults, spinResultsBuffer and hasAskUpdate; diaShadowLock guards
	 * the button and shadow visibility pair.
	 */
	private Object spinResultLock = new Object();
	private Object diaShadowLock = new Object();
	/**
	 * The twelve wheel slots; setItems reserves slot 5 for jackpot and slot 11 for retry.
	 */
	private String[] spinItems;

	public WheelFortuneMenu(FarmGame game, int x, int y) {
		super(game, x, y);

		// Hidden until open is called.
		setVisible(false);

		setSize(MENUWIDTH, MENUHEIGHT);

		// Centre origin so the fit-to-screen scaling grows the menu from its middle.
		setOrigin(MENUWIDTH * 0.5f, MENUHEIGHT * 0.5f);

		setScaleFitScreen(getWidth(), getHeight());

		makeItCenterToScreen(getWidth(), getHeight());

		spinItems = new String[12];

		backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
		setupPanel(backgroundPanel);
		addActor(backgroundPanel);

		addTouchHandler(new EventHandler() {
			public boolean handleDrag(int x, int y) {

				return true;
			}
		});

	}

	/**
	 * Requests more results once fewer than three remain, e.g. length 10 and pointer 8 leaves 2
	 * and triggers a request. hasAskUpdate blocks repeat requests until setItems or setSpinResults
	 * clears it. spinResults must be non-null here.
	 */
	private void checkToUpdateResultItems() {
		synchronized (spinResultLock) {
			if (hasAskUpdate) {
				return;
			}

			if (spinResults.length - spinPointer < 3) {
				hasAskUpdate = true;
				new SendAndFetchThread(game, 20, GameSetting.user_id, "", "").start();
			}
		}
	}

	/**
	 * Consumes the next result and hands it to the wheel; returns false, leaving
	 * currentResultItemId unchanged, when the queue is null, empty or used up.
	 */
	private boolean getANewResultItem() {
		synchronized (spinResultLock) {
			if (spinResults == null || spinResults.length <= 0 || spinPointer >= spinResults.length) {
				return false;
			}

			currentResultItemId = spinResults[spinPointer];
			spinPointer++;
			wheel.setResultItem(currentResultItemId);

			return true;
		}
	}

	/**
	 * The shadow is the half-transparent black circle placed exactly over the wheel. The button is
	 * always given focus, whether it is shown or hidden.
	 */
	private void setDiamondShadowCoverVisible(boolean diaVisible, boolean shadowVisible) {
		synchronized (diaShadowLock) {
			diamondButton.setIsVisible(diaVisible);
			diamondButton.setIsFocus(true);
			shadowCover.setIsVisible(shadowVisible);
		}
	}

	/**
	 * The first jackpotCount big stars get the lit region and the rest the unlit one, so
	 * jackpotCount must stay at or below 3. The next jackpot value is then shown beside the coin
	 * icon.
	 */
	private void setJackpotStarColor() {
		int starCount = 3;

		for (int i = 0; i < jackpotCount; i++) {
			jackpotStars[i].setRegion(game.getGraphicManager().getAltas(52).findRegion("star_bg_a"));
		}

		for (int i = jackpotCount; i < starCount; i++) {
			jackpotStars[i].setRegion(game.getGraphicManager().getAltas(52).findRegion("star_bg_b"));
		}

		int level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
		// The cast truncates the quotient before multiplying by 100, so values come in whole
		// hundreds. At level 15, 300 + 225 = 525, and 5.25 truncates to 5, giving 500 times
		// (jackpotCount + 1). At level 10 with one jackpot already won, 400 * 2 = 800.
		int value = (int) ((300.0 + Math.pow(level, 2.0)) / 100.0) * 100 * (jackpotCount + 1);

		currentJackpotLabelWrap.setText("" + value);

		// Keeps the coin icon 10 units to the right of the label box, so it follows any text
		// change.
		coinGraphic.setPosition(currentJackpotLabelWrap.getPoX() + currentJackpotLabelWrap.getWidth() + 10,
				currentJackpotLabelWrap.getPoY() - 5, 0, 0);

	}

	private void setupPanel(Panel panel) {
		UIUtil.setUpPanelBgB(game, panel, MENUWIDTH, MENUHEIGHT, MENUWIDTH - 50, MENUHEIGHT - 90);

		TitleBar title = new TitleBar(game);
		title.setTitle(game.getResourceBundleHandler().getString("normalPhase.wof"));
		title.setPosition(UIUtil.getCenterX(title.getWidth(), getWidth()), MENUHEIGHT - 150, 0, 0);
		panel.addUiObject(title);

		MyNinePatch rewardBg = new MyNinePatch(game.getGraphicManager().getAltas(70).findRegion("popup_b"), 20, 20, 20,
				20);

		rewardBg.setSize(400, 93);

		rewardBg.setPosition(220 + 520, 375);

		panel.addBackgroundGraphicNoPos(rewardBg);

		// Pairs of x, y for the six small star backgrounds, each drawn 35 units below its listed
		// y.
		int[] starBgPos = { 702, 264, 786, 264, 866, 264, 787, 187, 866, 187, 866, 109 };

		for (int i = 0; i < starBgPos.length; i += 2) {
			Sprite bg = game.getGraphicManager().getAltas(52).createSprite("star_bg_a");

			bg.setPosition(starBgPos[i], starBgPos[i + 1] - 35);

			bg.setSize(149, 151);

			panel.addDecorationGraphic(bg);
		}

		// Pairs of x, y for the three big jackpot stars that setJackpotStarColor recolours.
		int[] bigStarPos = { 708 + 23, 450, 871, 450, 1006, 450 };

		jackpotStars = new Sprite[3];

		for (int i = 0; i < 3; i++) {
			jackpotStars[i] = game.getGraphicManager().getAltas(52).createSprite("star_bg_b");

			jackpotStars[i].setPosition(bigStarPos[i * 2], bigStarPos[i * 2 + 1]);

			jackpotStars[i].setSize(149, 151);

			panel.addDecorationGraphic(jackpotStars[i]);
		}

		lightMasks = new Sprite[4];

		// Four lights as x, y pairs. lightColor picks yellow (0) or red (1), and each "on" sprite
		// is stacked on its "off" sprite so updateLight can show it by alpha alone.
		int[] lightPos = { 15, 451, 95, 531, 449, 531, 535, 455 };

		int[] lightColor = { 0, 1, 1, 0 };

		for (int i = 0; i < 4; i++) {
			Sprite lightOff = null;
			if (lightColor[i] == 0) {
				lightOff = game.getGraphicManager().getAltas(52).createSprite("yellow_light_off");

				lightMasks[i] = game.getGraphicManager().getAltas(52).createSprite("yellow_light_on");
			} else if (lightColor[i] == 1) {
				lightOff = game.getGraphicManager().getAltas(52).createSprite("red_light_off");

				lightMasks[i] = game.getGraphicManager().getAltas(52).createSprite("red_light_on");
			}
			lightOff.setPosition(lightPos[i * 2] + 60, lightPos[i * 2 + 1] - 10);
			lightMasks[i].setPosition(lightPos[i * 2] + 60, lightPos[i * 2 + 1] - 10);

			panel.addDecorationGraphic(lightOff);
			panel.addDecorationGraphic(lightMasks[i]);

		}

		Sprite decorationWheelA = game.getGraphicManager().getAltas(52).createSprite("wheel_c");

		decorationWheelA.setSize(350, 742);

		decorationWheelA.setPosition(45, -70);

		panel.addDecorationGraphic(decorationWheelA);

		Sprite decorationWheelB = game.getGraphicManager().getAltas(52).createSprite("wheel_c");

		decorationWheelB.setSize(350, 742);

		// Mirrors the second half of the frame so the two sprites form one symmetric wheel frame.
		decorationWheelB.flip(true, false);

		decorationWheelB.setPosition(395, -70);

		panel.addDecorationGraphic(decorationWheelB);

		wheel = new Wheel(game, 105, -10, 20, 580, 580);

		pointer = new GraphicItem(game, (int) (decorationWheelB.getX() - 37), 500);

		pointer.setupGraphic(game.getGraphicManager().getAltas(52).createSprite("wheel_d"));

		// Pivot for the pointer's rotation in updatePointer.
		pointer.getGraphic().setOrigin(29, 84);

		GraphicItem decorationWheelC = new GraphicItem(game, 220 + 105, 210);
		decorationWheelC.setupGraphic(game.getGraphicManager().getAltas(52).createSprite("wheel_b"));

		panel.addUiObject(wheel);
		panel.addUiObject(decorationWheelC);

		GraphicItem jackpotBg = new GraphicItem(game, 220 + 516, 570);
		jackpotBg.setupGraphic(game.getGraphicManager().getAltas(52).createSprite("jackpot_bg"));
		jackpotBg.setSize(447, 92);
		panel.addUiObject(jackpotBg);

		LabelWrapper jackpotTitleLabel = new LabelWrapper(game,
				game.getLabelManager().getOutlineLabel(48), 0, 0);
		jackpotTitleLabel.setSize(340, 60);
		jackpotTitleLabel.setLabelAlignment(1);
		jackpotTitleLabel.setText(game.getResourceBundleHandler().getString("normalPhase.jackpot"));
		jackpotTitleLabel.setPosition(jackpotBg.getPoX() + UIUtil.getCenterX(jackpotTitleLabel.getWidth(), jackpotBg.getWidth()),
				(int) (jackpotBg.getPoY() + UIUtil.getCenterY(jackpotTitleLabel.getHeight(), jackpotBg.getHeight()) + 5),
				0, 0);

		panel.addUiObject(jackpotTitleLabel);

		// Three labels stacked at y 120, 200 and 280; open fills them with the 1x, 2x and 3x
		// jackpot values.
		int[] jPos = { 720 + 280, 120, 720 + 280, 200, 720 + 280, 280 };

		jackpotLabelWraps = new LabelWrapper[3];

		for (int i = 0; i < 3; i++) {
			OutlineLabel jackpotLabel = game.getLabelManager().getOutlineLabel(36);

			jackpotLabelWraps[i] = new LabelWrapper(game, jackpotLabel, 0, 0);

			jackpotLabelWraps[i].setPosition(jPos[i * 2], jPos[i * 2 + 1], 0, 0);

			panel.addUiObject(jackpotLabelWraps[i]);
		}

		OutlineLabel currentJackpotLabel = game.getLabelManager().getOutlineLabel(36);

		// This text is replaced when setJackpotStarColor runs from setItems.
		currentJackpotLabel.setText("Testing!");

		currentJackpotLabelWrap = new LabelWrapper(game, currentJackpotLabel, rewardBg.getX() + 80,
				rewardBg.getY() + 15);
		currentJackpotLabelWrap.setSize(200, 60);
		currentJackpotLabelWrap.setLabelAlignment(16);

		coinGraphic = new GraphicItem(game, 0, 0);

		coinGraphic.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("icon_coin"));

		coinGraphic.setSize(65, 67);

		panel.addUiObject(coinGraphic);

		panel.addUiObject(currentJackpotLabelWrap);

		spainAgainLabelWrap = new LabelWrapper(game,
				game.getLabelManager().getOutlineLabel(36, LabelManager.defaultColor), 0, 0);

		spainAgainLabelWrap.setText(game.getResourceBundleHandler().getString("normalPhase.spainAgain"));

		float spainAgainLabelWidth = spainAgainLabelWrap.getLabel().getTextBoundWidth();

		// Centres the label inside a 650-unit span starting at x 80; a 200-wide text lands at 80 +
		// (650 - 200) / 2 = 305.
		spainAgainLabelWrap.setPosition(80 + (MENUWIDTH - 630 - spainAgainLabelWidth) * 0.5f, 250, 0, 0);

		spainAgainLabelWrap.setIsVisible(false);

		diamondButton = LongDiamondButton.createDiamondBt(game, LongDiamondButton.GREEN);

		diamondButton.setDescription(game.getResourceBundleHandler().getString("normalPhase.newSpin"));

		diamondButton.setPosition(780 - 80, 10, 0, 0);

		// Acts only while the button is visible. With enough diamonds and results left, it charges
		// the current price, returns to INITIAL_STATE, hides the overlay, loads the next result
		// and raises the price (3 charged means the next spin costs 4). With too few diamonds it
		// closes this menu and the gray layer and opens the diamond menu. With the queue used up
		// the click does nothing.
		diamondButton.addTouchHandler(new CombinedButton.ComEventHandler(game, diamondButton) {

			public void click() {
				if (diamondButton.isVisible()) {
					if (game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(spinCount)) {

						if (spinResults.length > spinPointer) {
							game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-spinCount);

							operationState = INITIAL_STATE;

							setDiamondShadowCoverVisible(false, false);

							getANewResultItem();

							game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond("", "wheel", spinCount,
									game.getDataTrackHelper().updateEventUserProperty());

							spinCount++;
						}
					} else {
						close();
						game.getUiCreater().getGrayLayer().close();
						game.getUiCreater().getDiamondMenu().open();
					}

				}
			}

		});

		resultItem = new GraphicItem(game, 220 + 105, 210);

		// Starting graphic only; wheelAutoRotateCallback replaces it with the won item's graphic.
		resultItem.setupGraphic(game.getGraphicManager().getItemGraphic("tool-01"));

		resultItem.setIsVisible(false);

		glowItem = new GraphicItem(game, 90, -10);

		glowItem.setupGraphic(game.getGraphicManager().getAltas(68).createSprite("glow"));

		glowItem.setSize(593, 579);

		glowItem.getGraphic().setOrigin(296, 289);

		glowItem.setIsVisible(false);

		// Same position and 580 size as the wheel, so the cover darkens exactly the wheel while it
		// waits for payment.
		shadowCover = new GraphicItem(game, 105, -10);

		shadowCover.setupGraphic(game.getGraphicManager().getAltas(52).createSprite("blackCircle"));

		shadowCover.setSize(580, 580);

		shadowCover.getGraphic().setColor(1, 1, 1, 0.5f);

		shadowCover.setIsVisible(false);

		panel.addUiObject(glowItem);

		panel.addUiObject(resultItem);

		panel.addUiObject(spainAgainLabelWrap);

		panel.addUiObject(shadowCover);

		panel.addUiObject(pointer);

		panel.addUiObject(diamondButton);

		closeBt = getCloseButton(MENUWIDTH - 110, MENUHEIGHT - 150);

		panel.addUiObject(closeBt);

	}

	/**
	 * For two seconds the glow spins at 350 degrees per second. After that the reward graphics are
	 * hidden, the reward is granted and the next state is chosen. Screen coordinates for the
	 * fly-out effects are the panel position plus the menu's screen offset.
	 */
	private void updateAddItemAnimation(float deltaT) {
		int resultItemNewPositionX = (int) (resultItem.getPoX() + xReferScreen);
		int resultItemNewPositionY = (int) (resultItem.getPoY() + yReferScreen);

		if (addItemAnimationTimer < 2.0f) {
			addItemAnimationTimer += deltaT;
			glowItem.getGraphic().rotate(350 * deltaT);
		} else {
			resultItem.setIsVisible(false);
			glowItem.setIsVisible(false);
			spainAgainLabelWrap.setIsVisible(false);

			// The payout uses jackpotCount before it is raised. On the third jackpot in a row
			// (count 2) the payout is 3x, then the count reaches 3 and wraps to 0.
			if (currentResultItemId.equals("jackpot")) {
				int level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
				int value = (int) ((300.0 + Math.pow(level, 2.0)) / 100.0) * 100 * (jackpotCount + 1);
				game.getActionHandler().setActionDebugData_exten(true);
				game.getTweenEffectTool().addCoinAnimationUI(resultItemNewPositionX, resultItemNewPositionY, value);
				game.getActionHandler().setActionDebugData_exten(false);
				jackpotCount++;

				if (jackpotCount >= 3) {
					jackpotCount = 0;
				}

				setJackpotStarColor();

			} else if (currentResultItemId.equals("retry")) {
				// Any outcome other than jackpot ends the streak.
				jackpotCount = 0;
				setJackpotStarColor();
			} else {
				jackpotCount = 0;
				setJackpotStarColor();

				// The text before the first '-' decides between a decoration, stored under the id
				// made in wheelAutoRotateCallback, and a plain item added to the inventory.
				String itemIdGroup = currentResultItemId.split("-")[0];
				if (itemIdGroup.equals("decoration")) {
					int itemGraphicNo = game.getGameSystemDataHolder().getPlayerInformationHolder()
							.getItemGraphicNo(currentResultItemId);

					game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage()
							.getDecoratorHolder(currentResultItemId, itemGraphicNo)
							.addDecorator(currentDecoratorObjectId);

					game.getUiCreater().getShopMenu().setItemAmount(4, itemGraphicNo);

					game.getTweenEffectTool().addGraphicAnimation(itemGraphicNo, 0, resultItemNewPositionX,
							resultItemNewPositionY, -resultItemNewPositionX, -resultItemNewPositionY, 1.5f,
							currentResultItemId, 1, 0);

					game.getActionHandler().setActionDebugData_exten(true);

					game.getActionHandler().setActionDebugData_exten(false);
				} else {
					game.getActionHandler().setActionDebugData(true, currentResultItemId, true);

					game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(currentResultItemId, 1,
							true);

					game.getActionHandler().setActionDebugData(false, currentResultItemId, true);

					game.getTweenEffectTool().addProductionAnimationUI(2000, resultItemNewPositionX,
							resultItemNewPositionY, currentResultItemId, 1);
				}

			}

			// When results remain, a retry or a streak still in progress spins again at no cost.
			// Otherwise the menu waits for payment; after a third jackpot the count has wrapped to
			// 0, so that next spin is paid.
			if (spinResults != null && spinResults.length > 0 && spinPointer < spinResults.length) {

				if (!(currentResultItemId.equals("jackpot") && jackpotCount != 0) && !currentResultItemId.equals("retry")) {
					diamondButton.setDiamondNum(spinCount);

					operationState = WAITDIAMOND_STATE;

					setDiamondShadowCoverVisible(true, true);
				} else {
					getANewResultItem();

					operationState = INITIAL_STATE;

					setDiamondShadowCoverVisible(false, false);
				}

			} else {

				// The queue is used up. The button stays hidden while only the shadow shows, and
				// canPlayAgain keeps the right to a free spin until update swaps in new results.
				if (spinResults[spinPointer - 1].equals("retry")
						|| (spinResults[spinPointer - 1].equals("jackpot") && jackpotCount != 0)) {
					canPlayAgain = true;
				}

				operationState = WAITDIAMOND_STATE;

				setDiamondShadowCoverVisible(false, true);

				checkToUpdateResultItems();
			}

			// Recorded for every finished spin, free or paid, along with the decorator id.
			game.getActionHandler().insertSpinAction(GameSetting.user_id, currentDecoratorObjectId);

			// Unlocks the close button that wheelAutoRotateCallback's spin left pending.
			setIsPending(false);
			
			game.getDataTrackHelper().getDataTrackUtil().trackOpenWheels(game.getDataTrackHelper().updateEventUserProperty());
		}
	}

	/**
	 * Every frame all four masks are made transparent first. Only while the wheel can auto-rotate,
	 * one mask is lit per quarter second in order 0 to 3. At 1.0 the timer resets and that frame
	 * shows none. When the wheel stops, the timer keeps its value and every light stays off.
	 */
	private void updateLight(float deltaT) {
		for (int i = 0; i < 4; i++) {
			lightMasks[i].setColor(1, 1, 1, 0);
		}

		if (wheel.canAutoRotate()) {
			lightTimer += deltaT;
		} else {
			return;
		}

		if (lightTimer < 0.25f) {
			lightMasks[0].setColor(1, 1, 1, 1);
		} else if (lightTimer < 0.5f) {
			lightMasks[1].setColor(1, 1, 1, 1);
		} else if (lightTimer < 0.75f) {
			lightMasks[2].setColor(1, 1, 1, 1);
		} else if (lightTimer < 1.0f) {
			lightMasks[3].setColor(1, 1, 1, 1);
		} else {
			lightTimer = 0.0f;
		}

	}

	/**
	 * Converts the wheel's rotation into arc length, and when that position lies near a slot
	 * boundary the pointer is kicked at 500 degrees per second in the spin direction, up to 45
	 * degrees. Since the pointer's own angle counts toward the 20 limit, the kick stops itself,
	 * e.g. remainder 5 plus pointer 10 gives 15 and still kicks. Away from boundaries the pointer
	 * eases back at 50 degrees per second until within 3 degrees of rest.
	 */
	private void updatePointer(float deltaT) {

		int pointerAngle = Math.abs((int) pointer.getGraphic().getRotation());

		int wheelAngle = Math.abs((int) (wheel.getRotation() / 360.0f * wheel.getCircleArcLen()));

		boolean isRotateRigth = wheel.isRotateRight();

		if (Math.abs(wheelAngle % wheel.getTriangleArcLen()) + Math.abs(pointerAngle) <= 20) {
			if (isRotateRigth) {
				if (pointerAngle < 45) {
					pointer.getGraphic().rotate(deltaT * 500);
				}
			} else {
				if (pointerAngle < 45) {
					pointer.getGraphic().rotate(-deltaT * 500);
				}
			}
			return;
		}

		if (pointer.getGraphic().getRotation() > 3) {
			pointer.getGraphic().rotate(-deltaT * 50);
		} else if (pointer.getGraphic().getRotation() < -3) {
			pointer.getGraphic().rotate(deltaT * 50);
		}

	}

	/**
	 * Adds the trunk at most once, only at or above the unlock level. It does so when exactly one
	 * result has been used or WheelTrunk reports it is not expired.
	 */
	public void callToCreateWheelTruck() {
		if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {
			return;
		}

		if (wheelTrunkRef != null) {
			return;
		}

		if (spinPointer == 1 || !WheelTrunk.isExpired(game)) {

			MapVersionControl worldVersionControl = game.getMapVersionControl();

			int xAdjust = worldVersionControl.getNonUserWorldObjectAdjustX();

			int yAdjust = worldVersionControl.getNonUserWorldObjectAdjustY();

			wheelTrunkRef = new WheelTrunk(game, 6620 + xAdjust, 1466 + yAdjust);

			game.getWorldCreater().getWorld().addObject(wheelTrunkRef, true);
		}

	}

	public int getOperationState() {
		return operationState;
	}

	/**
	 * Refreshes the three jackpot labels with 1x, 2x and 3x the current level's value whenever the
	 * level differs from updateLabelLevel.
	 */
	@Override
	public void open() {
		super.open();

		if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() != updateLabelLevel) {
			for (int i = 0; i < 3; i++) {
				int level = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
				int value = (int) ((300.0 + Math.pow(level, 2.0)) / 100.0) * 100 * (i + 1);
				jackpotLabelWraps[i].setText("" + value);
			}
		}

	}

	/**
	 * Locks the close button for as long as a spin is pending.
	 */
	public void setIsPending(boolean isPending) {
		synchronized (this) {
			this.isPending = isPending;
			closeBt.setIsLock(this.isPending);
		}
	}

	/**
	 * Resets the request flag and play-again state, then loads the server state. wheelItems must
	 * hold at least ten ids: entries 0 to 4 fill slots 0 to 4 and entries 5 to 9 fill slots 6 to
	 * 10. A pointer above zero marks the trunk as used today.
	 */
	public void setItems(String[] wheelItems, String[] spinResults, int spinPointer, int spinCount, int jackpotCount) {

		synchronized (spinResultLock) {
			hasAskUpdate = false;
		}

		canPlayAgain = false;
		hasPlayFirstTime = false;
		this.spinPointer = spinPointer;

		// The stored count is of spins already made, so the next paid spin costs one more.
		this.spinCount = spinCount + 1;
		this.jackpotCount = jackpotCount;

		diamondButton.setDiamondNum(this.spinCount);

		// Slots 5 and 11 are reserved for the jackpot and retry entries
		int spinItemIndex = 0;
		for (int i = 0; i < 12; i++) {
			if (i == 11 || i == 5) {
				continue;
			}
			spinItems[i] = wheelItems[spinItemIndex];
			spinItemIndex++;
		}

		spinItems[11] = "retry";
		spinItems[5] = "jackpot";

		this.spinResults = spinResults;
		wheel.setItems(spinItems);

		if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {

		} else if (this.spinPointer == 0 || !WheelTrunk.isExpired(game)) {
			MapVersionControl worldVersionControl = game.getMapVersionControl();

			int xAdjust = worldVersionControl.getNonUserWorldObjectAdjustX();

			int yAdjust = worldVersionControl.getNonUserWorldObjectAdjustY();

			wheelTrunkRef = new WheelTrunk(game, 6620 + xAdjust, 1466 + yAdjust);

			game.getWorldCreater().getWorld().addObject(wheelTrunkRef, false);

			if (this.spinPointer > 0) {
				wheelTrunkRef.setHasUseToday(true);
			}
		}

		if (spinResults != null && spinResults.length > 0 && this.spinPointer < spinResults.length) {

			// A free spin is due when none has been used yet, the last result was a retry, or a
			// jackpot streak is in progress; otherwise the menu waits for payment.
			if ((this.spinPointer == 0) || (this.spinResults[this.spinPointer - 1].equals("retry"))
					|| (this.spinResults[this.spinPointer - 1].equals("jackpot") && this.jackpotCount != 0)) {
				getANewResultItem();

				operationState = INITIAL_STATE;

				setDiamondShadowCoverVisible(false, false);
			} else {
				operationState = WAITDIAMOND_STATE;

				setDiamondShadowCoverVisible(true, true);
			}

		} else {

			// The queue is used up: remember a free spin if one was owed, show only the shadow,
			// and request more results.
			if (this.spinPointer > 0 && (this.spinResults[this.spinPointer - 1].equals("retry")
					|| (this.spinResults[this.spinPointer - 1].equals("jackpot") && this.jackpotCount != 0))) {
				canPlayAgain = true;
			}

			operationState = WAITDIAMOND_STATE;

			setDiamondShadowCoverVisible(false, true);

			checkToUpdateResultItems();
		}

		// Brings the stars and the current jackpot value in line with the loaded jackpotCount.
		setJackpotStarColor();

	}

	public void setOperationState(int operationState) {
		this.operationState = operationState;
	}

	/**
	 * Stores the results in the buffer for update to apply, so the live queue changes only between
	 * frames. Clearing hasAskUpdate allows a later request.
	 */
	public void setSpinResults(String[] spinResults) {
		synchronized (spinResultLock) {
			this.spinResultsBuffer = spinResults;
			hasAskUpdate = false;
		}
	}

	public void update(float deltaT) {
		super.update(deltaT);

		updatePointer(deltaT);

		updateLight(deltaT);

		if (operationState == ITEMANIMATION_STATE) {
			updateAddItemAnimation(deltaT);
		}

		updatTimer += deltaT;
		if (updatTimer > 2.0f) {
			updatTimer = 0.0f;

			// The swap happens under the lock so a concurrent setSpinResults cannot be lost
			// between reading and clearing the buffer.
			boolean swapped = false;
			synchronized (spinResultLock) {
				if (spinResultsBuffer != null) {
					spinResults = spinResultsBuffer;
					spinResultsBuffer = null;
					swapped = true;
				}
			}

			// When the menu was waiting for results, resume with a free spin or ask for payment.
			if (swapped && operationState == WAITDIAMOND_STATE && !diamondButton.isVisible()
					&& spinPointer < spinResults.length) {
				// A hidden button in WAITDIAMOND_STATE marks the queue-exhausted wait; a free spin
				// owed from a retry or streak starts at once, otherwise the price button is shown.
				if (canPlayAgain) {
					canPlayAgain = false;
					getANewResultItem();
					operationState = INITIAL_STATE;
					setDiamondShadowCoverVisible(false, false);
				} else {
					diamondButton.setDiamondNum(spinCount);
					setDiamondShadowCoverVisible(true, true);
				}
			}
		}
	}

	/**
	 * Starts the reward phase. It sets a decorator id, may request more results, shows the won
	 * item with its glow, and restarts the two-second timer that updateAddItemAnimation counts. It
	 * also saves the trunk's data and marks it used today.
	 */
	public void wheelAutoRotateCallback() {
		operationState = ITEMANIMATION_STATE;

		// User id followed by the current milliseconds, so ids differ between spins of the same
		// user made at different milliseconds.
		currentDecoratorObjectId = GameSetting.user_id + System.currentTimeMillis();

		checkToUpdateResultItems();

		resultItem.replaceGraphic(game.getGraphicManager().getItemGraphic(currentResultItemId));

		resultItem.setSize(140, 140);

		resultItem.setIsVisible(true);

		glowItem.setIsVisible(true);

		addItemAnimationTimer = 0.0f;

		// Shows the spin-again text only for a retry outcome; updateAddItemAnimation hides it
		// again.
		if (currentResultItemId.equals("retry")) {
			spainAgainLabelWrap.setIsVisible(true);
		}

		if (wheelTrunkRef != null) {
			wheelTrunkRef.saveWheelTrunkData();

			wheelTrunkRef.setHasUseToday(true);
		}

		game.getSoundManager().play(SoundManager.FarmSound.REWARD_SHOWN);

	}

}
