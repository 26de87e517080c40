/*
 * Shows a full-screen rewarded-ad menu that switches between four content holders: claim a reward,
 * watch an ad for diamonds, watch an ad for one of two random items, or nothing left. The
 * constructor builds everything once through setPanel. setUIData then picks which holder sits on
 * the background panel, resets both animators and can open the menu. Pressing the ticket button
 * sets startToViewAd, and update then opens the curtains, zooms and fades the menu, and starts the
 * ad once. Confirming a claim or closing the menu calls claimReward with the reward icon's screen
 * position.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.fishWorldUI.FishingSucPopup;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class AdUIMenu extends Menu {

	/**
	 * Design size in pixels; the constructor fits it to the screen and centers it, so all layout
	 * numbers below are in this 1280x800 space.
	 */
	public static final int MENUWIDTH = 1280, MENUHEIGHT = 800;

	private GraphicItem leftCurtain, rightCurtain, rewardItem, randRewardItems[];
	private LabelWrapper subUIDiaQuantityWrap, subUIClaimQuantityWrap, subUIDiaMessageWrap, subUIRandMessageWrap;
	private Button ticketBt;
	/**
	 * Alternative content holders; setUIData removes all four from the background panel and adds
	 * exactly one back.
	 */
	private UiObjectHolder subUIDiamondViewAd, subUIRandomItemViewAd, subUIClaimItem, subUIEmpty;
	/**
	 * curtainAnimator carries the curtain scale and menuAnimator the menu's scale and alpha;
	 * update copies their values onto the real actors every frame.
	 */
	private FishingSucPopup.Animator menuAnimator, curtainAnimator;
	private Panel backgroundPanel;

	/**
	 * startToViewAd is set by a ticket touch-up and cleared by setUIData or at the end of the
	 * fade; hasTryOpenAd is cleared only in open, so the ad plays at most once per opening.
	 */
	private boolean canClaimReward = false, startToViewAd, hasTryOpenAd;
	private String itemId, log_id;
	/**
	 * adProviderType is sampled in open and picks the fade alpha at which the ad starts; the two
	 * arrays are {x, y} spots for the shared ticket button in each holder.
	 */
	private int adProviderType, quantity, subUIDiaTicketPos[], subRandTicketPos[];

	public AdUIMenu(FarmGame game, int x, int y) {
		// Size must be set before the fit and centering calls because they read width and height;
		// the center origin makes scaling zoom around the middle.
		super(game, x, y);
		setVisible(false);
		setSize(MENUWIDTH, MENUHEIGHT);
		setScaleFitScreen(getWidth(), getHeight());
		makeItCenterToScreen(getWidth(), getHeight());
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);

		backgroundPanel = new Panel(this, (int) getWidth(), (int) getHeight());
		backgroundPanel.setTouchable(Touchable.disabled);
		setPanel(backgroundPanel);

		// Each drag on the menu itself is reported as handled.
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return true;
			}
		});

		addActor(backgroundPanel);
	}

	/**
	 * Hides the gray layer and other panels before this menu shows; open then reopens the gray
	 * layer for this menu.
	 */
	private void closeOpponent() {
		game.getUiCreater().getGrayLayer().close();
		game.getUiCreater().getProductCreationPanel().closePanel();
		game.getUiCreater().getProductionTimerBar().closeTimeBar();
		game.getUiCreater().getStoragePanel().close();
		game.getUiCreater().getRoadSideShopMenu().close();
	}

	/**
	 * Restores full-width curtains, an opaque menu at its fit-screen scale, and rewinds both
	 * buffered actions so the next ad view plays from the start; called from setUIData and when
	 * the fade finishes.
	 */
	private void resetUI() {
		curtainAnimator.setScale(1);
		curtainAnimator.resetActionInBuffer();
		menuAnimator.setColor(1, 1, 1, 1);
		menuAnimator.setScale(fitScreenScaleX, fitScreenScaleY);
		menuAnimator.resetActionInBuffer();
	}

	/**
	 * Builds the whole layout once: title, stage, curtains, both animators, close button and the
	 * four content holders.
	 */
	private void setPanel(Panel panelToSet) {
		int menuW = (int) getWidth();
		int menuH = (int) getHeight();

		UIUtil.setUpPanelBgB(game, panelToSet, menuW, menuH, menuW - 50, menuH - 90);

		// title bar
		TitleBar titleBar = new TitleBar(game);
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), menuH - 165, 0, 0);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.advertise.title"));
		panelToSet.addUiObject(titleBar);

		GraphicItem curtainTop = new GraphicItem(game, 0, 0);
		curtainTop.setupGraphic(game.getGraphicManager().getAltas(95).createSprite("ad_curtain_top"));
		curtainTop.setSize(856, 66);
		curtainTop.setPosition(UIUtil.getCenterX(curtainTop.getWidth(), getWidth()), getHeight() - 220, 0, 0);

		leftCurtain = new GraphicItem(game, 0, 0);
		leftCurtain.setupGraphic(game.getGraphicManager().getAltas(95).createSprite("ad_curtain"));
		leftCurtain.setSize(409, 369);
		// Origin at the left edge, so shrinking scaleX pulls this curtain toward the left.
		leftCurtain.setOrigin(0, 0);
		// Centered as if both curtains were one 818-wide piece, shifted 1 pixel; the y makes its
		// top reach 50 pixels into the 66-high curtainTop.
		leftCurtain.setPosition(UIUtil.getCenterX(leftCurtain.getWidth() * 2, getWidth()) + 1,
				curtainTop.getPoY() - leftCurtain.getHeight() + 50, 0, 0);

		rightCurtain = new GraphicItem(game, 0, 0);
		Sprite tempRegion = game.getGraphicManager().getAltas(95).createSprite("ad_curtain");
		// Flipped horizontally so the right curtain mirrors the left one.
		tempRegion.setFlip(true, false);
		rightCurtain.setupGraphic(tempRegion);
		rightCurtain.setSize(409, 369);
		// Origin at the right edge, so shrinking scaleX pulls this curtain to the right; together
		// both curtains part outward.
		rightCurtain.setOrigin(leftCurtain.getWidth(), 0);
		// Starts right where the left curtain ends, overlapping it by one pixel.
		rightCurtain.setPosition(leftCurtain.getPoX() + leftCurtain.getWidth() - 1, leftCurtain.getPoY(), 0, 0);

		GraphicItem blackBackground = new GraphicItem(game, 0, 0);
		blackBackground.setupGraphic(game.getGraphicManager().getAltas(95).createSprite("blackSquare"));
		blackBackground.setSize(780, 330);
		blackBackground.setPosition(UIUtil.getCenterX(blackBackground.getWidth(), getWidth()), 300, 0, 0);

		// UI to panel
		panelToSet.addUiObject(blackBackground);
		panelToSet.addUiObject(leftCurtain);
		panelToSet.addUiObject(rightCurtain);
		panelToSet.addUiObject(curtainTop);

		// add animation to UI
		ScaleToAction scaleAction;
		FishingSucPopup.Animator animator;
		// Over 1 second the curtains narrow to 0.2 of their width while height stays 1; for 409
		// pixels that leaves about 82 each.
		scaleAction = new ScaleToAction();
		scaleAction.setDuration(1f);
		scaleAction.setScale(0.2f, 1f);

		animator = new FishingSucPopup.Animator();
		animator.addActonWithBuffer(scaleAction);
		curtainAnimator = animator;

		ParallelAction sequenceAction;
		DelayAction parallelAction;
		com.badlogic.gdx.scenes.scene2d.actions.AlphaAction alphaAction;

		// Despite the names, sequenceAction runs in parallel: the menu scales to 3 over 1.5 s
		// while, after a 0.8 s delay, alpha fades to 0 over 0.7 s, so both finish at 1.5 s.
		sequenceAction = new ParallelAction();
		ScaleToAction scaleAction_Zoomin_out = new ScaleToAction();
		scaleAction_Zoomin_out.setScale(3);
		scaleAction_Zoomin_out.setDuration(1.5f);

		parallelAction = new DelayAction();
		parallelAction.setDuration(0.8f);
		alphaAction = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
		alphaAction.setAlpha(0);
		alphaAction.setDuration(0.7f);
		parallelAction.setAction(alphaAction);

		sequenceAction.addAction(scaleAction_Zoomin_out);
		sequenceAction.addAction(parallelAction);

		animator = new FishingSucPopup.Animator();
		animator.addActonWithBuffer(sequenceAction);
		menuAnimator = animator;

		// add to panel
		panelToSet.addUiObject(getCloseButton(menuW - 110, menuH - 150));

		// diamond ad
		subUIDiamondViewAd = new UiObjectHolder(game, 0, 0, 6, 440, 170);
		subUIDiamondViewAd.setupBackgroundGraphic(new MyNinePatch(
				game.getGraphicManager().getAltas(70).findRegion("popup_b"), 20, 20, 20, 20));

		GraphicItem diaCoinItem = new GraphicItem(game, 0, 0);
		diaCoinItem.setupGraphic(game.getGraphicManager().getItemGraphic("premium-coin"));
		diaCoinItem.setSize(120, 120);

		subUIDiaMessageWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, com.badlogic.gdx.graphics.Color.WHITE), 0, 0);
		subUIDiaMessageWrap.setTextBounding(true, true);
		subUIDiaMessageWrap.setLabelAlignment(2);
		subUIDiaMessageWrap.setSize(1000, 40);
		subUIDiaMessageWrap.setText(game.getResourceBundleHandler().getString("ui.advertise.message-03"));
		LabelWrapper diaMessageWrap1 = new LabelWrapper(game, game.getLabelManager().getLabel(36), 0, 0);
		diaMessageWrap1.setText(game.getResourceBundleHandler().getString("ui.advertise.message-05"));
		subUIDiaQuantityWrap = new LabelWrapper(game, game.getLabelManager().getLabel(36), 0, 0);
		subUIDiaQuantityWrap.setText("1");
		// This single button is added to both the diamond and the random holder, so setUIData
		// moves it to the right spot for whichever is shown.
		ticketBt = new Button(game, 0, 0);
		ticketBt.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("button_done"));
		ticketBt.setSize(130, 130);
		ticketBt.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int scrX, int scrY) {
				ticketBt.defaultHandleDrag(scrX, scrY);
				return true;
			}

			@Override
			public boolean handleTouchDown(int scrX, int scrY) {
				ticketBt.defaultHandleTouchDown(scrX, scrY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int scrX, int scrY) {
				// The ad view starts only if the press is still inside the button on release; the
				// state is reset either way.
				if (ticketBt.getState() == Button.TOUCHIN_STATE) {
					startToViewAd = true;
				}
				ticketBt.setState(Button.TOUCHOUT_STATE);
				return true;
			}
		});

		// ticket button positions for each sub UI
		subUIDiaTicketPos = new int[] { subUIDiamondViewAd.getWidth() - 100, 20 };
		subRandTicketPos = new int[] { 660, 55 };

		subUIDiamondViewAd.addUiObject(diaCoinItem,
				UIUtil.getCenterX(diaCoinItem.getWidth(), subUIDiamondViewAd.getWidth()) + 20,
				UIUtil.getCenterY(diaCoinItem.getHeight(), subUIDiamondViewAd.getHeight()) - 30);
		subUIDiamondViewAd.addUiObject(ticketBt, 0, 0);
		subUIDiamondViewAd.addUiObject(subUIDiaMessageWrap,
				UIUtil.getCenterX(subUIDiaMessageWrap.getWidth(), subUIDiamondViewAd.getWidth()),
				subUIDiamondViewAd.getHeight() + 10);
		subUIDiamondViewAd.addUiObject(diaMessageWrap1,
				UIUtil.getCenterX(subUIDiamondViewAd.getWidth(), diaMessageWrap1.getLabel()),
				subUIDiamondViewAd.getHeight() - 50);
		subUIDiamondViewAd.addUiObject(subUIDiaQuantityWrap, (int) diaCoinItem.getPoX() - 30, 40);
		subUIDiamondViewAd.setPosition(UIUtil.getCenterX(subUIDiamondViewAd.getWidth(), getWidth()), 30, 0, 0);

		// claim direct item
		subUIClaimItem = new UiObjectHolder(game, 0, 0, 5, 440, 170);
		subUIClaimItem.setupBackgroundGraphic(new MyNinePatch(
				game.getGraphicManager().getAltas(70).findRegion("popup_b"), 20, 20, 20, 20));

		rewardItem = new GraphicItem(game, 0, 0);
		rewardItem.setupGraphic(game.getGraphicManager().getItemGraphic("premium-coin"));
		rewardItem.setSize(120, 120);
		LabelWrapper claimMessage01 = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, com.badlogic.gdx.graphics.Color.WHITE), 0,
				0);
		claimMessage01.setText(game.getResourceBundleHandler().getString("ui.advertise.message-02"));
		LabelWrapper claimMessage02 = new LabelWrapper(game, game.getLabelManager().getLabel(36), 0, 0);
		claimMessage02.setText(game.getResourceBundleHandler().getString("ui.advertise.message-06"));
		subUIClaimQuantityWrap = new LabelWrapper(game, game.getLabelManager().getLabel(36), 0, 0);
		subUIClaimQuantityWrap.setText("1");
		LabelButton claimBt = LabelButton.createBt(game, 300, 98, 0);
		claimBt.setLabelText(game.getResourceBundleHandler().getString("normalPhase.confirm"));
		claimBt.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int scrX, int scrY) {
				claimBt.defaultHandleDrag(scrX, scrY);
				return true;
			}

			@Override
			public boolean handleTouchDown(int scrX, int scrY) {
				claimBt.defaultHandleTouchDown(scrX, scrY);
				return true;
			}

			@Override
			public boolean handleTouchUp(int scrX, int scrY) {

				// The icon's local position plus its parent offset and the menu's screen reference
				// gives screen coordinates for the claim animation; setUIData with a null item
				// then switches to the empty holder without reopening.
				if (claimBt.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
					float xForAniPos = rewardItem.getPoX() + rewardItem.getParentX_local() + xReferScreen;
					float yForAniPos = rewardItem.getPoY() + rewardItem.getParentY_local() + yReferScreen;
					game.getGameManager().getAdverManager().claimReward((int) xForAniPos, (int) yForAniPos);
					setUIData(false, null, 0, false, 0, "no-id"); // reset the UI
				}
				claimBt.setState(TransUiObjectHolder.TOUCHOUT_STATE);
				return true;
			}
		});

		subUIClaimItem.addUiObject(rewardItem,
				UIUtil.getCenterX(rewardItem.getWidth(), subUIClaimItem.getWidth()) + 20, 30);
		subUIClaimItem.addUiObject(claimBt, UIUtil.getCenterX(claimBt.getWidth(), subUIClaimItem.getWidth()), -50);
		subUIClaimItem.addUiObject(claimMessage01,
				UIUtil.getCenterX(subUIClaimItem.getWidth(), claimMessage01.getLabel()),
				subUIClaimItem.getHeight() + 10);
		subUIClaimItem.addUiObject(claimMessage02,
				UIUtil.getCenterX(subUIClaimItem.getWidth(), claimMessage02.getLabel()),
				subUIClaimItem.getHeight() - 40);
		// Quantity label sits 30 pixels left of the reward icon.
		subUIClaimItem.addUiObject(subUIClaimQuantityWrap, (int) (rewardItem.getPoX() - 30), 70);
		subUIClaimItem.setPosition(UIUtil.getCenterX(subUIClaimItem.getWidth(), getWidth()), 40, 0, 0);

		// random item
		subUIRandomItemViewAd = new UiObjectHolder(game, 0, 0, 8, 770, 250);
		subUIRandomItemViewAd.setupBackgroundGraphic(new MyNinePatch(
				game.getGraphicManager().getAltas(95).findRegion("ad_text_box"), 85, 85, 0, 0));
		subUIRandomItemViewAd.setPosition(UIUtil.getCenterX(subUIRandomItemViewAd.getWidth(), getWidth()), 10, 0, 0);

		GraphicItem questionMark = new GraphicItem(game, 0, 0);
		questionMark.setupGraphic(game.getGraphicManager().getAltas(95).createSprite("Question_mark_icon"));

		randRewardItems = new GraphicItem[2];
		for (int i = 0, counti = randRewardItems.length; i < counti; i++) {
			randRewardItems[i] = new GraphicItem(game, 0, 0);
			randRewardItems[i].setupGraphic(game.getGraphicManager().getItemGraphic("premium-coin"));
			randRewardItems[i].setSize(120, 120);
		}

		LabelWrapper orMessage01 = new LabelWrapper(game, game.getLabelManager().getLabel(24, LabelManager.defaultColor),
				0, 0);
		orMessage01.setText("or");
		LabelWrapper orMessage02 = new LabelWrapper(game, game.getLabelManager().getLabel(24, LabelManager.defaultColor),
				0, 0);
		orMessage02.setText("or");

		subUIRandMessageWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, com.badlogic.gdx.graphics.Color.WHITE), 0, 0);
		subUIRandMessageWrap.setTextBounding(true, true);
		subUIRandMessageWrap.setLabelAlignment(2);
		subUIRandMessageWrap.setSize(1000, 40);
		subUIRandMessageWrap.setText(game.getResourceBundleHandler().getString("ui.advertise.message-03"));
		LabelWrapper randMessage02 = new LabelWrapper(game,
				game.getLabelManager().getLabel(24, LabelManager.defaultColor), 0, 0);
		randMessage02.setText(game.getResourceBundleHandler().getString("ui.advertise.message-04"));

		// Layout left to right: item at 155, "or" at 275, item at 325, "or" at 450, question mark
		// at 510, with the ticket button later placed at 660.
		subUIRandomItemViewAd.addUiObject(questionMark, 510, 40);
		subUIRandomItemViewAd.addUiObject(randRewardItems[0], 155, 32);
		subUIRandomItemViewAd.addUiObject(randRewardItems[1], 325, 32);
		subUIRandomItemViewAd.addUiObject(ticketBt, 0, 0);
		subUIRandomItemViewAd.addUiObject(orMessage01, 275, 85);
		subUIRandomItemViewAd.addUiObject(orMessage02, 450, 85);
		subUIRandomItemViewAd.addUiObject(subUIRandMessageWrap,
				UIUtil.getCenterX(subUIRandMessageWrap.getWidth(), subUIRandomItemViewAd.getWidth()),
				subUIRandomItemViewAd.getHeight() - 50);
		subUIRandomItemViewAd.addUiObject(randMessage02,
				UIUtil.getCenterX(randMessage02.getWidth(), subUIRandomItemViewAd.getWidth()), 150);

		subUIEmpty = new UiObjectHolder(game, 0, 0, 4, 770, 250);
		subUIEmpty.setupBackgroundGraphic(new MyNinePatch(
				game.getGraphicManager().getAltas(95).findRegion("ad_text_box"), 85, 85, 0, 0));
		// Centered with the random holder's width; both holders are 770 wide, so the result is the
		// same.
		subUIEmpty.setPosition(UIUtil.getCenterX(subUIRandomItemViewAd.getWidth(), getWidth()), 10, 0, 0);
		LabelWrapper textMessages = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, com.badlogic.gdx.graphics.Color.WHITE), 0,
				0);
		textMessages.setTextBounding(true, false);
		textMessages.setSize(700, 200);
		textMessages.setLabelAlignment(1);
		textMessages.setText(game.getResourceBundleHandler().getString("ui.advertise.message-08"));
		LabelWrapper textMessage02 = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, com.badlogic.gdx.graphics.Color.WHITE),
				0, 0);
		textMessage02.setText(game.getResourceBundleHandler().getString("ui.advertise.message-09"));
		// The y is the holder's own y plus its height plus 80, lifting the bounded text above the
		// box.
		subUIEmpty.addUiObject(textMessages, UIUtil.getCenterX(textMessages.getWidth(), subUIEmpty.getWidth()),
				(int) subUIEmpty.getPoY() + subUIEmpty.getHeight() + 80);
		subUIEmpty.addUiObject(textMessage02,
				UIUtil.getCenterX(subUIEmpty.getWidth(), textMessage02.getLabel()), 75);
	}

	@Override
	public void close() {
		// After hiding, closing calls claimReward at the reward icon's screen position, the same
		// call the confirm button makes.
		super.close();
		state = NEEDTODISAPPEAR_STATE;

		setVisible(false);
		float xForAniPos = rewardItem.getPoX() + rewardItem.getParentX_local() + xReferScreen;
		float yForAniPos = rewardItem.getPoY() + rewardItem.getParentY_local() + yReferScreen;
		game.getGameManager().getAdverManager().claimReward((int) xForAniPos, (int) yForAniPos);
	}

	@Override
	public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
		// Touches are tested in local space; the accepted area reaches 150 pixels past the right
		// edge and below the bottom.
		coor.set(screenX, screenY);
		parentToLocalCoordinates(coor);
		// touch area reaches 150 beyond the right and bottom edges
		if (coor.x >= 0 && coor.x <= getWidth() + 150 && coor.y >= -150 && coor.y <= getHeight()) {
			// Panel children get the touch first, so the close button and the holders' buttons win
			// over the menu.
			TouchAble receiverPanelTouch = backgroundPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);

			if (receiverPanelTouch != null) {
				return receiverPanelTouch;
			}

			// if click on the menu
			if (coor.x >= 0 && coor.x <= getWidth() && coor.y >= 0 && coor.y <= getHeight()) {
				return this; // the menu itself
			} else {
				// Here receiverPanelTouch is already null, so a touch in the extra margin with no
				// child hit returns null.
				return receiverPanelTouch;
			}

		}
		return null;
	}

	@Override
	public void open() {
		// Other panels are closed first, then the gray layer opens for this menu.
		closeOpponent();

		state = NEEDTOAPPEAR_STATE;
		setVisible(true);
		game.getUiCreater().getGrayLayer().open(this);

		hasTryOpenAd = false; // to prevent from open too more than once
		// The ad type is read on every open, so a change takes effect the next time the menu
		// shows.
		adProviderType = game.getAdUtil().getAdType();

	}

	/**
	 * Swaps only the texture regions of the two preview icons; their 120x120 size stays.
	 */
	public void setRandomRewardId(String id1, String id2) {
		randRewardItems[0].getGraphic()
				.setRegion(game.getGraphicManager().getItemGraphicTR(id1));
		randRewardItems[1].getGraphic()
				.setRegion(game.getGraphicManager().getItemGraphicTR(id2));
	}

	/**
	 * Chooses the holder: canClaim shows the claim box with item icon and quantity; otherwise a
	 * null itemId shows the empty box, "premium-coin" the diamond box, and any other id the random
	 * box. messageCode 0 picks message-03 and any other value message-07.
	 */
	public void setUIData(boolean canClaim, String itemId, int quantity, boolean doOpen, int messageCode, String log_id) {
		canClaimReward = canClaim;
		// Clearing this stops any ad view still animating before the UI is rebuilt.
		startToViewAd = false;

		this.itemId = itemId;
		this.quantity = quantity;
		this.log_id = log_id;

		// Removing all four first keeps exactly one holder on the panel afterward.
		backgroundPanel.removeUiObject(subUIDiamondViewAd);
		backgroundPanel.removeUiObject(subUIClaimItem);
		backgroundPanel.removeUiObject(subUIRandomItemViewAd);
		backgroundPanel.removeUiObject(subUIEmpty);

		if (canClaimReward) {
			rewardItem.getGraphic().setRegion(game.getGraphicManager()
					.getItemGraphicTR(this.itemId));
			backgroundPanel.addUiObject(subUIClaimItem);
			subUIClaimQuantityWrap.setText(Integer.toString(quantity));
		} else {
			if (itemId == null) {
				// no claim, no ad remain
				backgroundPanel.addUiObject(subUIEmpty);
			} else if ("premium-coin".equals(itemId)) {
				// diamond ad claim
				backgroundPanel.addUiObject(subUIDiamondViewAd);
				subUIDiamondViewAd.setUiObjectPosition(ticketBt, subUIDiaTicketPos[0], subUIDiaTicketPos[1]);
				subUIDiaQuantityWrap.setText(Integer.toString(quantity));
				if (messageCode == 0) {
					subUIDiaMessageWrap.setText(game.getResourceBundleHandler().getString("ui.advertise.message-03"));
				} else {
					subUIDiaMessageWrap.setText(game.getResourceBundleHandler().getString("ui.advertise.message-07"));
				}
			} else {
				// random ad claim
				backgroundPanel.addUiObject(subUIRandomItemViewAd);
				subUIRandomItemViewAd.setUiObjectPosition(ticketBt, subRandTicketPos[0], subRandTicketPos[1]);

				if (messageCode == 0) {
					subUIRandMessageWrap
							.setText(game.getResourceBundleHandler().getString("ui.advertise.message-03"));
				} else {
					subUIRandMessageWrap
							.setText(game.getResourceBundleHandler().getString("ui.advertise.message-07"));
				}
			}
		}

		// Animations are reset before the optional open so the menu appears unscaled and opaque.
		resetUI();
		if (doOpen) {
			open();
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		if (startToViewAd) {
			curtainAnimator.act(delta);
			menuAnimator.act(delta);
			// alpha at which the ad is started, depending on the ad type
			float furthestFadeAlphaDes = 1f;
			if (adProviderType == 1) {
				furthestFadeAlphaDes = 0.15f;
			}

			if (menuAnimator.getColor().a <= furthestFadeAlphaDes) {
				// hasTryOpenAd stays true until the next open, so repeated frames below the
				// threshold play the ad once.
				if (!hasTryOpenAd) {
					hasTryOpenAd = true; // to avoid too much open
					game.getAdUtil().play(GameSetting.user_id, itemId, quantity,log_id);
				}
			}

			// Once fully faded, resetUI snaps the menu back and clearing startToViewAd stops the
			// animators.
			if (menuAnimator.getColor().a <= 0) {
				if (startToViewAd) {
				resetUI();
				startToViewAd = false;
				}

			}
		}

		// Applied every frame, even when idle, so a reset shows immediately on the curtains and
		// the menu.
		leftCurtain.setScale(curtainAnimator.getScaleX(), curtainAnimator.getScaleY());
		rightCurtain.setScale(curtainAnimator.getScaleX(), curtainAnimator.getScaleY());
		setScale(menuAnimator.getScaleX(), menuAnimator.getScaleY());
	}

}
