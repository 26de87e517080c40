/*
 * A full-screen popup that offers a reward for watching an advertisement and shows one of four
 * sub-panels: a direct claim panel, an empty notice, a premium-coin offer or a two-item random
 * offer. setUIData picks the sub-panel, fills in quantities and messages, resets the animations
 * and can open the menu. Pressing the ticket button sets startToViewAd; update then drives two
 * animators, shrinking the curtains while the whole menu grows and fades, asks the ad utility to
 * play the ad once per opening when alpha drops to a threshold, and resets everything when alpha
 * reaches zero. The claim button and close both call the advert manager's claimReward with the
 * reward icon's screen position.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

import farmGame.FarmGame;
import farmGame.GameSetting;

import fishWorldUI.FishingSucPopup;

import service.LabelManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.Button;
import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.UIUtil;
import uiObject.UiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.TitleBar;

public class AdUIMenu extends Menu {
  public static final int MENUHEIGHT = 800;
  public static final int MENUWIDTH = 1280;
  /**
   * Set only by setUIData; when true the claim sub-panel is shown whatever itemId holds.
   */
  private boolean canClaimReward = false;
  private Panel backgroundPanel;
  private UiObjectHolder subUIDiamondViewAd;
  private UiObjectHolder subUIClaimItem;
  private UiObjectHolder subUIRandomItemViewAd;
  private UiObjectHolder subUIEmpty;
  private GraphicItem leftCurtain, rightCurtain;
  private GraphicItem rewardItem;
  private GraphicItem[] randRewardItems;
  private Button ticketBt;
  /**
   * Positions of the shared ticketBt inside the diamond holder and inside the random holder;
   * setUIData applies the matching pair, because the same button object is added to both holders.
   */
  private int[] subUIDiaTicketPos, subRandTicketPos;
  private String itemId;
  private String log_id;
  private int quantity;
  private int adProviderType;
  private LabelWrapper subUIDiaQuantityWrap, subUIDiaMessageWrap, subUIClaimQuantityWrap,
      subUIRandMessageWrap;
  /**
   * Animators that only hold scale and colour for buffered actions; update copies
   * curtainAnimator's scale onto both curtains and menuAnimator's scale onto this menu every
   * frame.
   */
  private FishingSucPopup.Animator menuAnimator, curtainAnimator;
  /**
   * startToViewAd is raised by the ticket button and lowered when the fade ends; hasTryOpenAd
   * keeps play from running twice in one opening and is cleared in open.
   */
  private boolean startToViewAd, hasTryOpenAd;


  /**
   * Starts hidden, uses a 1280x800 layout scaled to fit and centred on screen, with the origin at
   * the centre so menuAnimator's scale-up grows from the middle.
   */
  public AdUIMenu(FarmGame game, int x, int y) {
    super(game, x, y);
    setVisible(false);
    this.setSize(MENUWIDTH, MENUHEIGHT);
    this.setScaleFitScreen(getWidth(), getHeight());
    makeItCenterToScreen(getWidth(), getHeight());
    this.setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
    backgroundPanel = new Panel(this, (int) getWidth(), (int) getHeight());
    backgroundPanel.setTouchable(Touchable.disabled);
    setPanel(backgroundPanel);
    // Every drag over the menu is reported as handled.
    addTouchHandler(new EventHandler() {

      @Override
      public boolean handleDrag(int x, int y) {
        return true;
      }
    });

    super.addActor(backgroundPanel);
  }


  /**
   * Builds every widget once; the four sub-panels are created here but not attached, since
   * setUIData attaches exactly one of them at a time.
   */
  private void setPanel(Panel panel) {
    int windowWidth = (int) getWidth();
    int windowHeight = (int) getHeight();

    // background
    UIUtil.setUpPanelBgB(game, panel, windowWidth, windowHeight, windowWidth - 50,
        windowHeight - 90);

    // title bg
    TitleBar titleBar = new TitleBar(game);
    titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), windowHeight - 165,
        0, 0);
    titleBar
        .setTitle(game.getResourceBundleHandler().getString("ui.advertise.title"));
    panel.addUiObject(titleBar);

    // curtain
    GraphicItem topCurtain = new GraphicItem(game, 0, 0);
    topCurtain.setupGraphic(game.getGraphicManager().getAltas(95).createSprite("ad_curtain_top"));
    topCurtain.setSize(856, 66);
    topCurtain.setPosition(UIUtil.getCenterX(topCurtain.getWidth(), getWidth()),
        getHeight() - 220, 0, 0);

    leftCurtain = new GraphicItem(game, 0, 0);
    leftCurtain.setupGraphic(game.getGraphicManager().getAltas(95).createSprite("ad_curtain"));
    leftCurtain.setSize(409, 369);
    // The left curtain scales around its left edge and the right curtain, below, around its right
    // edge, so scaling X to 0.2 pulls each toward its own side, from 409 to about 82 px wide.
    leftCurtain.setOrigin(0, 0);
    // Centres the pair as one 818 px block; the +1 here and -1 on the right curtain make the
    // halves overlap by one pixel, and the +50 tucks the curtains 50 px under the top curtain.
    leftCurtain.setPosition(
        UIUtil.getCenterX(leftCurtain.getWidth() * 2, getWidth()) + 1,
        topCurtain.getPoY() - leftCurtain.getHeight() + 50, 0, 0);

    rightCurtain = new GraphicItem(game, 0, 0);
    Sprite sprite = game.getGraphicManager().getAltas(95).createSprite("ad_curtain");
    // The right curtain reuses the left curtain's sprite mirrored horizontally.
    sprite.setFlip(true, false);
    rightCurtain.setupGraphic(sprite);
    rightCurtain.setSize(409, 369);
    rightCurtain.setOrigin(leftCurtain.getWidth(), 0);
    rightCurtain.setPosition(leftCurtain.getPoX() + leftCurtain.getWidth() - 1f,
        leftCurtain.getPoY(), 0, 0);

    GraphicItem backSq = new GraphicItem(game, 0, 0);
    backSq.setupGraphic(game.getGraphicManager().getAltas(95).createSprite("blackSquare"));
    backSq.setSize(780, 330);
    backSq.setPosition(UIUtil.getCenterX(backSq.getWidth(), getWidth()), 300, 0, 0);

    panel.addUiObject(backSq);
    panel.addUiObject(leftCurtain);
    panel.addUiObject(rightCurtain);
    panel.addUiObject(topCurtain);

    // action
    ScaleToAction scaleToAction = new ScaleToAction();
    scaleToAction.setDuration(1f);
    scaleToAction.setScale(0.2f, 1f);
    curtainAnimator = new FishingSucPopup.Animator();
    curtainAnimator.addActonWithBuffer(scaleToAction);

    // Menu animation: the scale goes to 3 over 1.5 s while, after a 0.8 s delay, alpha fades to 0
    // over 0.7 s, so the fade ends exactly when the scale-up ends, at 1.5 s.
    ParallelAction parallelAction = new ParallelAction();
    ScaleToAction scaleToAction1 = new ScaleToAction();
    scaleToAction1.setScale(3);
    scaleToAction1.setDuration(1.5f);

    DelayAction delayAction = new DelayAction();
    delayAction.setDuration(0.8f);
    AlphaAction alphaAction = new AlphaAction();
    alphaAction.setAlpha(0);
    alphaAction.setDuration(0.7f);
    delayAction.setAction(alphaAction);

    parallelAction.addAction(scaleToAction1);
    parallelAction.addAction(delayAction);

    menuAnimator = new FishingSucPopup.Animator();
    menuAnimator.addActonWithBuffer(parallelAction);

    // CloseBt
    panel.addUiObject(this.getCloseButton(windowWidth - 110, windowHeight - 150));

    // --subUI0------------------------------------
    subUIDiamondViewAd = new UiObjectHolder(game, 0, 0, 6, 440, 170);
    subUIDiamondViewAd.setupBackgroundGraphic(new MyNinePatch(
        game.getGraphicManager().getAltas(70).findRegion("popup_b"), 20, 20, 20, 20));

    GraphicItem diamondItem = new GraphicItem(game, 0, 0);
    diamondItem.setupGraphic(game.getGraphicManager().getItemGraphic("premium-coin"));
    diamondItem.setSize(120, 120);

    subUIDiaMessageWrap = new LabelWrapper(game,
        game.getLabelManager().getOutlineLabel(3, Color.WHITE, Color.BLACK), 0, 0);
    subUIDiaMessageWrap.setTextBounding(true, true);
    subUIDiaMessageWrap.setFlows(false, false, true, false);
    subUIDiaMessageWrap.setSize(1000, 40);
    subUIDiaMessageWrap.setText(
        game.getResourceBundleHandler().getString("ui.advertise.message-03"));

    LabelWrapper textB =
        new LabelWrapper(game, game.getLabelManager().getLabel(false, 3), 0, 0);
    textB.setText(game.getResourceBundleHandler().getString("ui.advertise.message-05"));

    subUIDiaQuantityWrap =
        new LabelWrapper(game, game.getLabelManager().getLabel(false, 3), 0, 0);
    subUIDiaQuantityWrap.setText("1");

    ticketBt = new Button(game, 0, 0);
    ticketBt.setupGraphic((game.getGraphicManager().getAltas(69).createSprite("button_done")));
    ticketBt.setSize(130, 130);
    ticketBt.addTouchHandler(new EventHandler() {
      @Override
      public boolean handleTouchDown(int x, int y) {
        ticketBt.defaultHandleTouchDown(x, y);
        return true;
      }

      @Override
      public boolean handleDrag(int x, int y) {
        ticketBt.defaultHandleDrag(x, y);
        return true;
      }

      @Override
      public boolean handleTouchUp(int x, int y) {
        // Starting the view needs the button to be in state 1 on release; the state is then set to
        // 2 either way.
        if (ticketBt.getState() == 1) {
          startToViewAd = true;
        }
        ticketBt.setState(2);
        return true;
      }

    });
    // In the 440 px wide diamond holder this puts the ticket button at x = 340, y = 20.
    subUIDiaTicketPos = new int[] {subUIDiamondViewAd.getWidth() - 100, 20};
    subRandTicketPos = new int[] {660, 55};

    subUIDiamondViewAd.addUiObject(diamondItem,
        UIUtil.getCenterX(diamondItem.getWidth(), subUIDiamondViewAd.getWidth()) + 20,
        UIUtil.getCenterY(diamondItem.getHeight(), subUIDiamondViewAd.getHeight()) - 30);
    subUIDiamondViewAd.addUiObject(ticketBt, 0, 0);
    subUIDiamondViewAd.addUiObject(subUIDiaMessageWrap,
        UIUtil.getCenterX(subUIDiaMessageWrap.getWidth(), subUIDiamondViewAd.getWidth()),
        subUIDiamondViewAd.getHeight() + 10);
    subUIDiamondViewAd.addUiObject(textB,
        UIUtil.getCenterX(subUIDiamondViewAd.getWidth(), textB.getLabel()),
        subUIDiamondViewAd.getHeight() - 50);
    subUIDiamondViewAd.addUiObject(subUIDiaQuantityWrap, (int) diamondItem.getPoX() - 30, 40);
    subUIDiamondViewAd.setPosition(
        UIUtil.getCenterX(subUIDiamondViewAd.getWidth(), getWidth()),
        30, 0, 0);

    // ------------------------------------------------------------------
    subUIClaimItem = new UiObjectHolder(game, 0, 0, 5, 440, 170);
    subUIClaimItem.setupBackgroundGraphic(new MyNinePatch(
        game.getGraphicManager().getAltas(70).findRegion("popup_b"), 20, 20, 20, 20));

    rewardItem = new GraphicItem(game, 0, 0);
    rewardItem.setupGraphic(game.getGraphicManager().getItemGraphic("premium-coin"));
    rewardItem.setSize(120, 120);

    LabelWrapper textA = new LabelWrapper(game,
        game.getLabelManager().getOutlineLabel(3, Color.WHITE, Color.BLACK), 0, 0);
    textA.setText(game.getResourceBundleHandler().getString("ui.advertise.message-02"));

    LabelWrapper textB1 =
        new LabelWrapper(game, game.getLabelManager().getLabel(false, 3), 0, 0);
    textB1.setText(game.getResourceBundleHandler().getString("ui.advertise.message-06"));

    subUIClaimQuantityWrap =
        new LabelWrapper(game, game.getLabelManager().getLabel(false, 3), 0, 0);
    subUIClaimQuantityWrap.setText("1");

    LabelButton claimBt = LabelButton.createBt(game, 300, 98, 0);
    claimBt.setLabelText(game.getResourceBundleHandler().getString("normalPhase.confirm"));
    claimBt.addTouchHandler(new EventHandler() {
      @Override
      public boolean handleTouchDown(int x, int y) {
        claimBt.defaultHandleTouchDown(x, y);
        return true;
      }

      @Override
      public boolean handleDrag(int x, int y) {
        claimBt.defaultHandleDrag(x, y);
        return true;
      }

      @Override
      public boolean handleTouchUp(int x, int y) {
        if (claimBt.getState() == 1) {
          // Screen position of the reward icon: its own position plus its holder's offset plus the
          // menu's screen reference.
          float uiX = rewardItem.getPoX() + rewardItem.getParentX_local() + xReferScreen;
          float uiY = rewardItem.getPoY() + rewardItem.getParentY_local() + yReferScreen;
          game.getGameManager().getAdverManager().claimReward((int)uiX, (int)uiY);
          // Clears the claim: canClaim false with a null item selects the empty sub-panel, and
          // withOpenMenu false leaves the visibility unchanged.
          setUIData(false, null, 0, false, 0, "no-id");
        }
        claimBt.setState(2);
        return true;
      }

    });

    subUIClaimItem.addUiObject(rewardItem,
        UIUtil.getCenterX(rewardItem.getWidth(), subUIClaimItem.getWidth()) + 20, 30);
    // The claim button sits 50 px below its holder's origin, which is why detectTouch accepts
    // touches below the menu.
    subUIClaimItem.addUiObject(claimBt,
        UIUtil.getCenterX(claimBt.getWidth(), subUIClaimItem.getWidth()), -50);
    subUIClaimItem.addUiObject(textA,
        UIUtil.getCenterX(subUIClaimItem.getWidth(), textA.getLabel()),
        subUIClaimItem.getHeight() + 10);
    subUIClaimItem.addUiObject(textB1,
        UIUtil.getCenterX(subUIClaimItem.getWidth(), textB1.getLabel()),
        subUIClaimItem.getHeight() - 40);
    subUIClaimItem.addUiObject(subUIClaimQuantityWrap, (int) (rewardItem.getPoX() - 30), 70);
    subUIClaimItem.setPosition(
        UIUtil.getCenterX(subUIClaimItem.getWidth(), getWidth()),
        40, 0, 0);


    subUIRandomItemViewAd = new UiObjectHolder(game, 0, 0, 8, 770, 250);
    subUIRandomItemViewAd.setupBackgroundGraphic(
        new MyNinePatch(game.getGraphicManager().getAltas(95).findRegion("ad_text_box"), 85, 85, 0,
            0));
    subUIRandomItemViewAd.setPosition(
        UIUtil.getCenterX(subUIRandomItemViewAd.getWidth(), getWidth()), 10,
        0, 0);

    GraphicItem randItem = new GraphicItem(game, 0, 0);
    randItem.setupGraphic(game.getGraphicManager().getAltas(95).createSprite("Question_mark_icon"));

    // Two icons for the random offer; they start as premium-coin graphics until setRandomRewardId
    // replaces their regions.
    randRewardItems = new GraphicItem[2];
    for (int i = 0, n = randRewardItems.length; i < n; ++i) {
      randRewardItems[i] = new GraphicItem(game, 0, 0);
      randRewardItems[i].setupGraphic(game.getGraphicManager().getItemGraphic("premium-coin"));
      randRewardItems[i].setSize(120, 120);
    }


    LabelWrapper orA = new LabelWrapper(game,
        game.getLabelManager().getLabel(false, 0, LabelManager.defaultColor), 0,
        0);
    orA.setText("or");

    LabelWrapper orB = new LabelWrapper(game,
        game.getLabelManager().getLabel(false, 0, LabelManager.defaultColor), 0,
        0);
    orB.setText("or");


    subUIRandMessageWrap = new LabelWrapper(game,
        game.getLabelManager().getOutlineLabel(3, Color.WHITE, Color.BLACK), 0, 0);
    subUIRandMessageWrap.setTextBounding(true, true);
    subUIRandMessageWrap.setFlows(false, false, true, false);
    subUIRandMessageWrap.setSize(1000, 40);
    subUIRandMessageWrap.setText(
        game.getResourceBundleHandler().getString("ui.advertise.message-03"));

    LabelWrapper ranText =
        new LabelWrapper(game,
            game.getLabelManager().getLabel(false, 0, LabelManager.defaultColor),
            0, 0);
    ranText.setText(game.getResourceBundleHandler().getString("ui.advertise.message-04"));

    subUIRandomItemViewAd.addUiObject(randItem, 510, 40);
    subUIRandomItemViewAd.addUiObject(randRewardItems[0], 155, 32);
    subUIRandomItemViewAd.addUiObject(randRewardItems[1], 325, 32);
    // The same ticketBt is also placed in the diamond holder; its real position is set in
    // setUIData.
    subUIRandomItemViewAd.addUiObject(ticketBt, 0, 0);
    subUIRandomItemViewAd.addUiObject(orA, 275, 85);
    subUIRandomItemViewAd.addUiObject(orB, 450, 85);
    subUIRandomItemViewAd.addUiObject(subUIRandMessageWrap,
        UIUtil.getCenterX(subUIRandMessageWrap.getWidth(), subUIRandomItemViewAd.getWidth()),
        subUIRandomItemViewAd.getHeight() - 50);
    subUIRandomItemViewAd.addUiObject(ranText,
        UIUtil.getCenterX(subUIRandomItemViewAd.getWidth(), ranText.getLabel()), 165);


    // -----------------------------------------------------------------
    subUIEmpty = new UiObjectHolder(game, 0, 0, 4, 770, 250);
    subUIEmpty.setupBackgroundGraphic(new MyNinePatch(
        game.getGraphicManager().getAltas(95).findRegion("ad_text_box"), 85, 85, 0, 0));
    // Uses the random holder's width, which is also 770, so both holders sit in the same place.
    subUIEmpty.setPosition(UIUtil.getCenterX(subUIRandomItemViewAd.getWidth(), getWidth()), 10,
        0, 0);

    LabelWrapper textA1 = new LabelWrapper(game,
        game.getLabelManager().getOutlineLabel(3, Color.WHITE, Color.BLACK), 0, 0);
    textA1.setTextBounding(true, false);
    textA1.setSize(700, 200);
    textA1.setFlows(false, false, false, false);
    textA1.setText(game.getResourceBundleHandler().getString("ui.advertise.message-08"));

    LabelWrapper textB2 = new LabelWrapper(game,
        game.getLabelManager().getOutlineLabel(3, Color.WHITE, Color.BLACK), 0, 0);
    textB2.setText(game.getResourceBundleHandler().getString("ui.advertise.message-09"));

    // The y value is the holder's y of 10 plus its 250 height plus 80, so 340, placing this text
    // above the box.
    subUIEmpty.addUiObject(textA1,
        UIUtil.getCenterX(textA1.getWidth(), subUIEmpty.getWidth()),
        (int) subUIEmpty.getPoY() + subUIEmpty.getHeight() + 80);
    subUIEmpty.addUiObject(textB2,
        UIUtil.getCenterX(subUIEmpty.getWidth(), textB2.getLabel()), 75);
    // -----------------------------------------------------------------
  }

  /**
   * Changes only the texture regions of the two icons, so it can be called at any time and shows
   * up the next time the random sub-panel is visible.
   */
  public void setRandomRewardId(String itemA, String itemB) {
    randRewardItems[0].getGraphic()
        .setRegion(game.getGraphicManager().getItemGraphicTR(itemA));
    randRewardItems[1].getGraphic()
        .setRegion(game.getGraphicManager().getItemGraphicTR(itemB));
  }

  /**
   * canClaim is checked first, then a null itemId, then "premium-coin", and any other itemId gives
   * the random offer; pointer picks between message-03 when 0 and message-07 otherwise.
   */
  public void setUIData(boolean canClaim, String itemId, int quantity, boolean withOpenMenu,
      int pointer, String log_id) {
    canClaimReward = canClaim;
    // Stops any animation that is still running from an earlier view.
    startToViewAd = false;
    this.itemId = itemId;
    this.quantity = quantity;
    this.log_id = log_id;

    // clear last state
    backgroundPanel.removeUiObject(subUIDiamondViewAd);
    backgroundPanel.removeUiObject(subUIClaimItem);
    backgroundPanel.removeUiObject(subUIRandomItemViewAd);
    backgroundPanel.removeUiObject(subUIEmpty);

    // if can claim directly
    if (canClaimReward) {
      rewardItem.getGraphic().setRegion(
          game.getGraphicManager().getItemGraphicTR(itemId));
      backgroundPanel.addUiObject(subUIClaimItem);
      subUIClaimQuantityWrap.setText(Integer.toString(quantity));
    } else if (itemId == null) { // no reward item set
      backgroundPanel.addUiObject(subUIEmpty);
    } else if ("premium-coin".equals(itemId)) {
      backgroundPanel.addUiObject(subUIDiamondViewAd);
      // Moves the shared ticket button to its diamond-holder position, since the last call may
      // have placed it for the random holder.
      subUIDiamondViewAd.setUiObjectPosition(ticketBt, subUIDiaTicketPos[0], subUIDiaTicketPos[1]);
      subUIDiaQuantityWrap.setText(Integer.toString(quantity));
      if (pointer == 0) {
        subUIDiaMessageWrap.setText(
            game.getResourceBundleHandler().getString("ui.advertise.message-03"));
      } else {

        subUIDiaMessageWrap.setText(
            game.getResourceBundleHandler().getString("ui.advertise.message-07"));
      }
    } else {
      backgroundPanel.addUiObject(subUIRandomItemViewAd);
      subUIRandomItemViewAd.setUiObjectPosition(ticketBt, subRandTicketPos[0], subRandTicketPos[1]);

      if (pointer == 0) {
        subUIRandMessageWrap.setText(
            game.getResourceBundleHandler().getString("ui.advertise.message-03"));
      } else {
        subUIRandMessageWrap.setText(
            game.getResourceBundleHandler().getString("ui.advertise.message-07"));
      }

    }

    // Brings the curtains and menu back to full size and opacity so an earlier fade doesn't leave
    // the menu invisible.
    resetUI();


    if (withOpenMenu) {
      open();
    }

  }

  /**
   * Curtains go back to scale 1, the menu to opaque and the fit-screen scale, and the buffered
   * actions restart from their beginning.
   */
  private void resetUI() {
    curtainAnimator.setScale(1);
    curtainAnimator.resetActionInBuffer();
    menuAnimator.setColor(1, 1, 1, 1);
    menuAnimator.setScale(fitScreenScaleX, fitScreenScaleY);
    menuAnimator.resetActionInBuffer();
  }


  /**
   * Other panels are closed first, including the gray layer, which is then reopened for this menu;
   * the ad provider type is read on each opening and sets the play threshold in update.
   */
  @Override
  public void open() {
    closeOpponent();
    state = 1;
    this.setVisible(true);
    game.getUiCreater().getGrayLayer().open(this);
    hasTryOpenAd = false;
    adProviderType = game.getAdUtil().getAdType();
  }

  /**
   * claimReward is called on every close whether or not a view happened, with the reward icon's
   * screen position worked out as in the claim button.
   */
  @Override
  public void close() {
    super.close();
    state = 3;
    this.setVisible(false);
    
    // claim any pending reward
    float uiX = rewardItem.getPoX() + rewardItem.getParentX_local() + xReferScreen;
    float uiY = rewardItem.getPoY() + rewardItem.getParentY_local() + yReferScreen;

    game.getGameManager().getAdverManager().claimReward((int)uiX, (int)uiY);
  }

  private void closeOpponent() {
    game.getUiCreater().getGrayLayer().close();
    game.getUiCreater().getProductCreationPanel().closePanel();
    game.getUiCreater().getProductionTimerBar().closeTimeBar();
    game.getUiCreater().getStoragePanel().close();
    game.getUiCreater().getRoadSideShopMenu().close();
  }

  /**
   * Rejects touches outside a box that reaches 150 px past the right edge and 150 px below the
   * bottom, so widgets placed past those edges can still be hit; the panel gets the touch first,
   * then the menu itself takes any touch inside its bounds.
   */
  @Override
  public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
    TouchAble touchedObject = null;
    coor.set(x, y);
    this.parentToLocalCoordinates(coor);
    if (coor.x < 0 || coor.x > this.getWidth() + 150 || coor.y < -150
        || coor.y > this.getHeight()) {
      return touchedObject;
    }

    touchedObject =
        backgroundPanel.detectTouch((int) coor.x, (int) coor.y, tileRow, tileColumn);


    if (touchedObject != null) {
      return touchedObject;
    }

    if (coor.x >= 0 && coor.x <= this.getWidth() && coor.y >= 0 && coor.y <= this.getHeight()) {
      touchedObject = this;
    }
  
    return touchedObject;

  }

  /**
   * The animators only advance while startToViewAd is set; the scales are copied below on every
   * frame, so a reset snaps the curtains and menu back at once.
   */
  @Override
  public void update(float delta) {
    super.update(delta);

    if (startToViewAd) {
      curtainAnimator.act(delta);
      menuAnimator.act(delta);
      
      // Alpha starts at 1, so with the default threshold of 1 the ad plays on the first frame; for
      // provider type 1 it waits until alpha reaches 0.15, about 0.8 + 0.85 × 0.7 ≈ 1.4 s into the
      // linear fade.
      float playTime = 1;
      if(adProviderType == 1){
        playTime = 0.15f;
      }
      if (menuAnimator.getColor().a <= playTime && !hasTryOpenAd) {
        hasTryOpenAd = true;
        game.getAdUtil().play(GameSetting.user_id, itemId, quantity, log_id);
      }


      // When the fade reaches 0 the menu and curtains are restored and the view flag cleared, so
      // the animation doesn't run again until the next ticket press.
      if (menuAnimator.getColor().a <= 0 && startToViewAd) {
        resetUI();
        startToViewAd = false;
      }
    }

    leftCurtain.setScale(curtainAnimator.getScaleX(), curtainAnimator.getScaleY());
    rightCurtain.setScale(curtainAnimator.getScaleX(), curtainAnimator.getScaleY());
    // The menu's own scale always comes from menuAnimator, which resetUI sets to the fit-screen
    // scale.
    setScale(menuAnimator.getScaleX(), menuAnimator.getScaleY());
  }

}
