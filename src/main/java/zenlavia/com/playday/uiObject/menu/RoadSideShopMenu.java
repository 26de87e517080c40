/*
 * Builds and drives the road-side shop screen: a horizontally scrolling shelf of sale slots
 * showing either the player's own orders or another player's orders, plus two buttons that jump to
 * friends' farms. Server order lists enter through updateSellSlot, which routes each order into
 * addToSell (code 0, on sale) or addToFinishSale (code 2, sold) and empties stale slots with
 * removeSale. Taps on a slot then post, cancel, collect or buy, depending on isOwnMarket and the
 * order code. Slots are addressed by their index in saleSlotHolders and are created by
 * updateScrollerPanel, first called with 5 during construction. Friend data is written by
 * friendWorldsDataCallback and applied by update, both under the object's lock.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.calnoNia.building.dataHolder.SaleOrder;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtilHelper;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.Button;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.menu.subMenu.CombinedButton;
import zenlavia.com.playday.uiObject.menu.subMenu.FacebookPhoto;
import zenlavia.com.playday.uiObject.menu.subMenu.SaleSlotUiHolder;

public class RoadSideShopMenu extends Menu {
   private LabelWrapper shopNameWrap;
   /**
    * True while the menu shows the player's own shop. It decides whether a tapped slot opens the
    * sell, delete or collect actions or instead tries to buy, and whether the extra buy-slot
    * button is shown.
    */
   private boolean isOwnMarket = true;
   /**
    * Drawn above the scroller because it is added to the stage after it, so pillars, shelter and
    * buttons overlap the slots. Its scene2d touchability is off, but detectTouch still queries it
    * by hand.
    */
   private Panel fontPanel;
   private Panel backgroundPanel;
   /**
    * Scroller geometry for the large layout. The constructor replaces all four values for the
    * small layout before the scroller is built.
    */
   private int scrollerWidth = 1450;
   private int scrollerHeight = 600;
   private int scrollerX = 246;
   private int scrollerY = 144;
   /**
    * Content inside the ScrollPane. Slots and the buy-slot button are added to it, and
    * updateScrollerPanel resets its width.
    */
   private EfficientHorizontalPanel scrollerPanel;
   private ScrollPane scroller;
   /**
    * Slot holders in creation order, so the list index equals the slot position used by sale
    * orders and by the getHolderPo*ReferScreen helpers.
    */
   private LinkedList<SaleSlotUiHolder> saleSlotHolders;
   private CombinedButton buySlotButton;
   /**
    * Size of one slot box and the gaps between boxes. Together they give the column pitch of 247 +
    * 50 = 297 used for slot x offsets and panel width.
    */
   private int boxWidth = 247;
   private int boxHeight = 262;
   private int boxWidthGap = 50;
   private int boxHeightGap = 20;
   /**
    * Friend list rebuilt by friendWorldsDataCallback, with the John entry at index 0.
    * updateFriendSelectButton reads it under the object lock.
    */
   private LinkedList<FacebookData> facebookBackup;
   /**
    * Per-button record of the user a friend button will visit. Its fields are overwritten in place
    * rather than replaced.
    */
   private FacebookData[] selectFriendDatas;
   private FacebookPhoto[] friendWorldSelectButtons;
   /**
    * List indexes currently shown on the two friend buttons. Tapping button i moves friendsPointer
    * to nextFriendIndexs[i].
    */
   private int[] nextFriendIndexs;
   private FacebookData johnData;
   private int friendsPointer = 0;
   /**
    * Number of sale slots in use, not counting the buy-slot holder. It starts at 5, only grows for
    * the own market, and bounds the clearing pass in updateSellSlot.
    */
   private int currentCapacity = 0;
   /**
    * Set by update while bought orders wait in the player's bought list. detectTouch then keeps
    * touches on the menu even outside its bounds.
    */
   private boolean isPending = false;
   private GraphicItem loadingIcon;
   private Button closeButton;
   /**
    * Seconds since the last friend-data check. update polls hasFriendDataCallback once this
    * reaches 5.
    */
   private float checkCallbackTimer = 0.0F;
   /**
    * Set by friendWorldsDataCallback and cleared by update after the buttons are refreshed, so new
    * data shows within about five seconds.
    */
   private boolean hasFriendDataCallback = false;
   public static int MENUWIDTH = 1920;
   public static int MENUHEIGHT = 1080;
   public static int SMALLMENUWIDTH = 1280;
   public static int SMALLMENUHEIGHT = 720;
   /**
    * Parses SaleOrder.create_time strings into create_time_timestamp. The constructor fixes its
    * time zone to GMT+08:00.
    */
   private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
   /**
    * One-shot callback that runs and is cleared on the next close.
    */
   private TutorialAction closeListener = null;

   public RoadSideShopMenu(FarmGame game, int x, int y) {
      super(game, x, y);
      // Starts with five sale slots; basicSetting then builds the matching holders through
      // updateScrollerPanel(5).
      this.currentCapacity = 5;
      this.setVisible(false);
      // Large screens use the 1920x1080 design size and the default scroller geometry. Other
      // screens use 1280x720 with a smaller, lower scroller. Both branches scale the menu to fit
      // and center it.
      if (GameSetting.screenType == GameSetting.LARGESCREEN) {
         this.setSize(MENUWIDTH, MENUHEIGHT);
         this.setOrigin(MENUWIDTH * 0.5F, MENUHEIGHT * 0.5F);
         this.setScaleFitScreen(this.getWidth(), this.getHeight());
         this.makeItCenterToScreen(this.getWidth(), this.getHeight());
      } else {
         this.setSize(SMALLMENUWIDTH, SMALLMENUHEIGHT);
         this.setOrigin(SMALLMENUWIDTH * 0.5F, SMALLMENUHEIGHT * 0.5F);
         this.scrollerWidth = 1130;
         this.scrollerHeight = 450;
         this.scrollerX = 77;
         this.scrollerY = 230;
         this.setScaleFitScreen(this.getWidth(), this.getHeight());
         this.makeItCenterToScreen(this.getWidth(), this.getHeight());
      }

      this.facebookBackup = new LinkedList();
      this.nextFriendIndexs = new int[2];
      this.saleSlotHolders = new LinkedList();
      // Both panels cover the whole menu. setupPanle fills the back one with tables and the front
      // one with pillars, shelter, labels and buttons.
      this.backgroundPanel = new Panel(this, (int) this.getWidth(), (int) this.getHeight());
      this.fontPanel = new Panel(this, (int) this.getWidth(), (int) this.getHeight());
      this.fontPanel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
      this.setupPanle(this.backgroundPanel, this.fontPanel);
      // Viewport and content start at the same size; updateScrollerPanel later widens the content
      // so it can scroll.
      this.scrollerPanel = new EfficientHorizontalPanel(this, this.scrollerWidth, this.scrollerHeight,
            this.scrollerWidth, this.scrollerHeight);
      this.scroller = new ScrollPane(this.scrollerPanel);
      this.scrollerPanel.setScroller(this.scroller);
      this.scroller.setWidth(this.scrollerWidth);
      this.scroller.setHeight(this.scrollerHeight);
      // Horizontal scrolling only: the first flag (x) stays enabled and the second disables
      // vertical scrolling.
      this.scroller.setScrollingDisabled(false, true);
      this.scroller.setPosition(this.scrollerX, this.scrollerY);
      // The add order sets the draw order: tables behind the slots, decorations in front.
      this.addActor(this.backgroundPanel);
      this.addActor(this.scroller);
      this.addActor(this.fontPanel);
      // Must follow scroller creation. It builds the buy-slot button and calls
      // updateScrollerPanel, which adds slots to scrollerPanel and moves the scroller.
      this.basicSetting();
      // Drags on the menu itself are consumed so they do not reach whatever lies underneath.
      this.addTouchHandler(new EventHandler() {
         @Override
         public boolean handleDrag(int x, int y) {
            return true;
         }
      });
      // Order timestamps are read as GMT+08:00 whatever the device zone is, which keeps the age
      // test in serverBuyCheck the same on every device.
      this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
   }

   private void addSlot() {
      // Places a new slot after the existing ones. Offsets are relative to the scroller panel, and
      // a further margin of 50 on x and 20 on y is added when the holder is built.
      int offsetY = 0;
      int offsetX = 0;
      if (GameSetting.screenType == GameSetting.LARGESCREEN) {
         // large screen: slots are laid out in two rows
         if ((this.saleSlotHolders.size() + 1) * 1.0D % 2.0D != 0.0D) {
            offsetY = this.boxHeight + this.boxHeightGap;
         }

         // Each pair of slots shares a column: slots 0 and 1 get x 0, slots 2 and 3 get x 297, and
         // slots 4 and 5 get x 594.
         offsetX = (int) Math.floor(this.saleSlotHolders.size() * 1.0D / 2.0D)
               * (this.boxWidth + this.boxWidthGap);
      } else {
         // Small screens use one row, so slot n sits at n times 297.
         offsetX = this.saleSlotHolders.size() * (this.boxWidth + this.boxWidthGap);
      }

      // The last argument records the slot index as the holder's position, which is later passed
      // to the sell menu and the screen-position helpers.
      final SaleSlotUiHolder saleSlotHolder = new SaleSlotUiHolder(this.game, offsetX + 50, offsetY + 20, 8,
            this.boxWidth, this.boxHeight, this.saleSlotHolders.size());
      saleSlotHolder.addBackEmptyLabel();
      saleSlotHolder.addTouchHandler(new EventHandler() {
         @Override
         public boolean handleDrag(int x, int y) {
            saleSlotHolder.defaultHandleDrag(x, y);
            return true;
         }

         @Override
         public boolean handleTouchDown(int x, int y) {
            saleSlotHolder.defaultHandleTouchDown(x, y);
            return true;
         }

         @Override
         public boolean handleTouchUp(int x, int y) {
            // A touch that turned into a scroll is cancelled, so swiping across the shelf never
            // triggers a sale action.
            if (saleSlotHolder.isDragTooMuch()) {
               saleSlotHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);
               return true;
            } else {
               SaleOrder saleOrder;
               // An empty slot only reacts in the own market, where it opens the sell menu for
               // that slot index. In another player's shop it does nothing.
               if (saleSlotHolder.getState() == TransUiObjectHolder.TOUCHIN_STATE && saleSlotHolder.getSaleOrder() == null) {
                  if (RoadSideShopMenu.this.isOwnMarket) {
                     RoadSideShopMenu.this.game.getUiCreater().getRoadSideShopSellMenu()
                           .open(saleSlotHolder.getPosition());
                  }
               } else if (saleSlotHolder.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                  // Code 0 marks an order still on sale. Tapping it in the own market opens the
                  // delete menu, passing whether an advert is attached.
                  if (RoadSideShopMenu.this.isOwnMarket && saleSlotHolder.getSaleOrder().code == 0) {
                     RoadSideShopMenu.this.game.getUiCreater().getDeleteSaleMenu().open(saleSlotHolder.getSaleOrder(),
                           saleSlotHolder.hasAdves());
                  } else {
                     if (RoadSideShopMenu.this.isOwnMarket && saleSlotHolder.getSaleOrder().code != 0) {
                        // collect the coins of a finished sale
                        saleOrder = saleSlotHolder.getSaleOrder();
                        // Remembering the collected transition id lets updateSellSlot recognise
                        // this order while the server still lists it. Clearing the sell id lets
                        // that pass clear the slot.
                        saleSlotHolder.setPreviousCollectId(saleOrder.market_transition_id);
                        saleSlotHolder.setPreviousSellId(null);
                        RoadSideShopMenu.this.game.getActionHandler().setActionDebugData_exten(true);
                        int holderPoXReferScreen = RoadSideShopMenu.this.getHolderPoXReferScreen(saleSlotHolder.getPosition());
                        int holderPoYReferScreen = RoadSideShopMenu.this.getHolderPoYReferScreen(saleSlotHolder.getPosition());
                        // Coins fly from the slot's clamped screen centre, and the amount is the
                        // order price.
                        RoadSideShopMenu.this.game.getTweenEffectTool().addCoinAnimationUI(holderPoXReferScreen,
                              holderPoYReferScreen, saleOrder.price);
                        RoadSideShopMenu.this.game.getActionHandler()
                              .setActionDebugData_exten(false);
                        RoadSideShopMenu.this.game.getAchievementHelper()
                              .addAchievementCount("achievement-03", saleOrder.price, true);
                        RoadSideShopMenu.this.game.getActionHandler()
                              .insertCollectTransitionAction(saleOrder);
                        // The slot is emptied locally at once rather than waiting for the next
                        // server list.
                        RoadSideShopMenu.this.removeSale(saleSlotHolder);
                        RoadSideShopMenu.this.game.getDataTrackHelper().getDataTrackUtil()
                              .trackMarketSell(saleOrder.item_id, saleOrder.price, saleOrder.quantity,
                                    RoadSideShopMenu.this.game.getDataTrackHelper()
                                          .updateEventUserProperty());
                     } else if (RoadSideShopMenu.this.game.getGameSystemDataHolder()
                           .getPlayerInformationHolder().isEnoughMoney(saleSlotHolder.getSaleOrder().price)) {
                        // buy the order from another player's shop
                        saleOrder = saleSlotHolder.getSaleOrder();
                        // Storage is checked against the order quantity plus the game manager's
                        // buffered item count, which each purchase here raises by its quantity. A
                        // full store cancels the tap with a warning.
                        if (RoadSideShopMenu.this.game.getGameSystemDataHolder()
                              .getPlayerInformationHolder().isStorageFull(saleOrder.item_id, saleOrder.quantity
                                    + RoadSideShopMenu.this.game.getGameManager().getBufferItemNum())) {
                           RoadSideShopMenu.this.game.getUiCreater().getTopLayer().showWarningMessage(
                                 "notEnoughCapacity", "");
                           saleSlotHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                           return true;
                        }

                        // Items above the player's level cannot be bought. The warning is placed
                        // at the slot's centre, converted to stage coordinates.
                        if (RoadSideShopMenu.this.game.getGameSystemDataHolder()
                              .getWorldInforHolder().getUnLockLevel(saleOrder.item_id) > RoadSideShopMenu.this
                                    .game.getGameSystemDataHolder()
                                    .getPlayerInformationHolder().getLevel()) {
                           int xReferStage = RoadSideShopMenu.this.game.getUiCreater().getUi().getXReferStage();
                           int yReferStage = RoadSideShopMenu.this.game.getUiCreater().getUi().getYReferStage();
                           RoadSideShopMenu.this.game.getUiCreater().getTopLayer().showWarningMessage(
                                 "notEnoughLevelToBuy", "",
                                 xReferStage + RoadSideShopMenu.this.getHolderPoXReferScreen(saleSlotHolder.getPosition()),
                                 yReferStage + RoadSideShopMenu.this
                                       .getHolderPoYReferScreen(saleSlotHolder.getPosition()));
                           saleSlotHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                           return true;
                        }

                        RoadSideShopMenu.this.game.getActionHandler().setActionDebugData_exten(true);
                        // Money is deducted locally at the moment of the tap.
                        RoadSideShopMenu.this.game.getGameSystemDataHolder()
                              .getPlayerInformationHolder().adjustMoney(-saleOrder.price);
                        RoadSideShopMenu.this.game.getActionHandler().setActionDebugData_exten(false);
                        // A separate copy goes to the player's bought-orders list. While that list
                        // is non-empty, update keeps the menu pending, with the loading icon shown
                        // and no close button.
                        SaleOrder order = new SaleOrder();
                        order.market_transition_id = saleOrder.market_transition_id;
                        order.price = saleOrder.price;
                        order.item_id = saleOrder.item_id;
                        order.quantity = saleOrder.quantity;
                        order.position = saleOrder.position;
                        // buyer_user_id is set on the displayed order, not on the copy.
                        saleOrder.buyer_user_id = GameSetting.user_id;
                        // The bought quantity joins the buffer, so a second purchase before
                        // delivery still counts the storage this one will take.
                        RoadSideShopMenu.this.game.getGameManager().addBufferItemNum(order.quantity);
                        RoadSideShopMenu.this.game.getGameSystemDataHolder()
                              .getPlayerInformationHolder().getBroughtSaleOrders().add(order);
                        RoadSideShopMenu.this.game.getActionHandler().insertCompleteTransitionAction(saleOrder, GameSetting.user_id);
                        saleSlotHolder.setPreviousCollectId(saleOrder.market_transition_id);
                        saleSlotHolder.setHasSold(true, false);
                        RoadSideShopMenu.this.game.getDataTrackHelper().getDataTrackUtil()
                              .trackMarketBuy(saleOrder.item_id, saleOrder.price, saleOrder.quantity,
                                    RoadSideShopMenu.this.game.getDataTrackHelper()
                                          .updateEventUserProperty());
                        DataTrackMQTTUtilHelper.roadSideShopBuy = 1;
                     } else {
                        // Reached when the player cannot afford the order; the coin warning
                        // appears over the slot.
                        int xReferStage = RoadSideShopMenu.this.game.getUiCreater().getUi().getXReferStage();
                        int yReferStage = RoadSideShopMenu.this.game.getUiCreater().getUi().getYReferStage();
                        RoadSideShopMenu.this.game.getUiCreater().getTopLayer().showWarningMessage(
                              "notEnough.coin", "",
                              xReferStage + RoadSideShopMenu.this.getHolderPoXReferScreen(saleSlotHolder.getPosition()),
                              yReferStage + RoadSideShopMenu.this
                                    .getHolderPoYReferScreen(saleSlotHolder.getPosition()));
                     }
                  }
               }

               // Every path that reaches here resets the slot's touch state so the slot can be
               // tapped again.
               saleSlotHolder.setState(TransUiObjectHolder.TOUCHOUT_STATE);
               return true;
            }
         }
      });
      this.saleSlotHolders.add(saleSlotHolder);
      this.scrollerPanel.addUiObject(saleSlotHolder);
   }

   private void basicSetting() {
      // Diamond cost of one extra slot, read once from the game parameters and truncated to int.
      // The handler below captures this value, so later changes to the parameter do not reach the
      // button.
      final int increaseSlotDiamondNum = (int) this.game.getMessageHandler().getGameParameter().UPGRADE_MARKET_SLOT_PREMIUM_COST.getAsFloat();
      this.buySlotButton = CombinedButton.createAddCombinedBt(this.game, CombinedButton.MIDDLE_BOTTOM);
      this.buySlotButton.setDiamondNum(increaseSlotDiamondNum);
      this.buySlotButton.setPoX(100.0F);
      this.buySlotButton.setPoY(100.0F);
      this.buySlotButton.addTouchHandler(new EventHandler() {
         @Override
         public boolean handleDrag(int x, int y) {
            RoadSideShopMenu.this.buySlotButton.defaultHandleDrag(x, y);
            return true;
         }

         @Override
         public boolean handleTouchDown(int x, int y) {
            RoadSideShopMenu.this.buySlotButton.defaultHandleDrag(x, y);
            return true;
         }

         @Override
         public boolean handleTouchUp(int x, int y) {
            // Acts only when the finger is still on the button at release.
            if (RoadSideShopMenu.this.buySlotButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
               if (RoadSideShopMenu.this.game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(increaseSlotDiamondNum)) {
                  RoadSideShopMenu.this.game.getActionHandler().setActionDebugData_exten(true);
                  // Diamonds are deducted locally. An upgrade action is then queued with an id
                  // made by concatenating the user id and the current milliseconds.
                  RoadSideShopMenu.this.game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-increaseSlotDiamondNum);
                  RoadSideShopMenu.this.game.getActionHandler().setActionDebugData_exten(false);
                  RoadSideShopMenu.this.game.getActionHandler().insertUpgradeMarketSlot(GameSetting.user_id + System.currentTimeMillis(), GameSetting.user_id);
                  // Example: with capacity 5, updateScrollerPanel(6) adds a seventh holder. Holder
                  // 5 becomes a normal slot again and the button moves to holder 6.
                  RoadSideShopMenu.this.updateScrollerPanel(RoadSideShopMenu.this.currentCapacity + 1);
                  RoadSideShopMenu.this.game.getDataTrackHelper().getDataTrackUtil().trackConsumeDiamond("", "buy_market_slot", increaseSlotDiamondNum, RoadSideShopMenu.this.game.getDataTrackHelper().updateEventUserProperty());
               } else {
                  // When the player is short of diamonds, the diamond shop opens instead.
                  RoadSideShopMenu.this.game.getUiCreater().getDiamondMenu().open();
               }
            }

            RoadSideShopMenu.this.buySlotButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
            return true;
         }
      });
      // Hidden until updateScrollerPanel decides whether the own-market buy slot exists.
      this.buySlotButton.setIsVisible(false);
      // Builds the first five slots plus, for the own market, the holder for this button.
      this.updateScrollerPanel(5);
   }

   private void closeOpponent() {
      // Closes the other panels that could overlap the shop when it opens. The guild chat menu is
      // closed only when MQTT is enabled.
      this.game.getUiCreater().getProductCreationPanel().closePanel();
      this.game.getUiCreater().getProductionTimerBar().closeTimeBar();
      this.game.getUiCreater().getStoragePanel().close();
      this.game.getUiCreater().getShopMenu().close();
      if (GameSetting.mqttEnable) {
         this.game.getUiCreater().getGuildChatMenu().close();
      }

   }

   private void setupPanle(Panel backPanel, Panel frontPanel) {
      // Every piece except the title board comes from atlas 54. The right-hand copies are the same
      // sprite flipped horizontally so the stall looks symmetric.
      Sprite tableLeft = this.game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-table");
      tableLeft.setSize(709.0F, 572.0F);
      backPanel.addDecorationGraphic(tableLeft);
      Sprite tableRight = this.game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-table");
      tableRight.setSize(709.0F, 572.0F);
      tableRight.flip(true, false);
      backPanel.addDecorationGraphic(tableRight);
      Sprite pillarLeft = this.game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-pillar");
      pillarLeft.setSize(127.0F, 862.0F);
      frontPanel.addDecorationGraphic(pillarLeft);
      Sprite pillarRight = this.game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-pillar");
      pillarRight.setSize(127.0F, 862.0F);
      pillarRight.flip(true, false);
      frontPanel.addDecorationGraphic(pillarRight);
      Sprite shelterLeft = this.game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-shelter");
      shelterLeft.setSize(928.0F, 357.0F);
      frontPanel.addDecorationGraphic(shelterLeft);
      Sprite shelterRight = this.game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-shelter");
      shelterRight.setSize(928.0F, 357.0F);
      shelterRight.flip(true, false);
      frontPanel.addDecorationGraphic(shelterRight);
      Sprite arrowLeft = this.game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-arrow");
      frontPanel.addDecorationGraphic(arrowLeft);
      Sprite arrowRight = this.game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-arrow");
      arrowRight.flip(true, false);
      frontPanel.addDecorationGraphic(arrowRight);
      Sprite titleWood = this.game.getGraphicManager().getAltas(72).createSprite("title_wood");
      titleWood.setSize(titleWood.getWidth() * 1.2F, titleWood.getHeight() * 1.2F);
      frontPanel.addDecorationGraphic(titleWood);
      // The 120-pixel loading icon is centred in the menu; update shows and spins it while a
      // purchase is pending.
      this.loadingIcon = new GraphicItem(this.game, (int) ((this.getWidth() - 120.0F) * 0.5F),
            (int) ((this.getHeight() - 120.0F) * 0.5F));
      this.loadingIcon.setupGraphic(this.game.getGraphicManager().getAltas(68).createSprite("loading"));
      frontPanel.addUiObject(this.loadingIcon);
      // The large layout uses fixed design coordinates. The small layout resizes the tables and
      // pushes the pillars and shelter partly past the menu edges.
      if (GameSetting.screenType == GameSetting.LARGESCREEN) {
         this.closeButton = this.getCloseButton((int) this.getWidth() - 150,
               (int) this.getHeight() - 150);
         this.shopNameWrap = new LabelWrapper(this.game,
               this.game.getLabelManager().getOutlineLabel(48, Color.WHITE), 815, 862);
         this.shopNameWrap.setSize(300, 60);
         this.shopNameWrap.setLabelAlignment(1);
         this.shopNameWrap.setTextBounding(true, true);
         tableLeft.setPosition(253.0F, 145.0F);
         tableRight.setPosition(962.0F, 145.0F);
         pillarLeft.setPosition(176.0F, 25.0F);
         pillarRight.setPosition(1626.0F, 25.0F);
         shelterLeft.setPosition(29.0F, 679.0F);
         shelterRight.setPosition(956.0F, 679.0F);
         arrowLeft.setPosition(320.0F, 762.0F);
         arrowRight.setPosition(1330.0F, 762.0F);
         titleWood.setPosition((this.getWidth() - titleWood.getWidth()) * 0.5F, 790.0F);
      } else {
         // The close button is placed 150 in from the top-right corner of the UI viewport, which
         // is centred in the menu. For example, with menu width 1280 and viewport width 1200, x is
         // 40 + 1200 - 150 = 1090.
         this.closeButton = this
               .getCloseButton((int) ((this.getWidth() - GameSetting.uiViewportWidth) * 0.5F)
                     + GameSetting.uiViewportWidth - 150, (int) ((this.getHeight() - GameSetting.uiViewportHeight) * 0.5F)
                     + GameSetting.uiViewportHeight - 150);
         this.shopNameWrap = new LabelWrapper(this.game,
               this.game.getLabelManager().getOutlineLabel(48, Color.WHITE), 490, 670);
         this.shopNameWrap.setSize(300, 60);
         this.shopNameWrap.setLabelAlignment(1);
         this.shopNameWrap.setTextBounding(true, true);
         tableLeft.setSize(568.0F, 412.0F);
         tableRight.setSize(568.0F, 412.0F);
         tableLeft.setPosition(76.0F, 110.0F);
         tableRight.setPosition(644.0F, 110.0F);
         pillarLeft.setPosition(-40.0F, -154.0F);
         pillarRight.setPosition(1196.0F, -154.0F);
         shelterLeft.setPosition(-290.0F, 487.0F);
         shelterRight.setPosition(637.0F, 487.0F);
         arrowLeft.setPosition(120.0F, 40.0F);
         arrowRight.setPosition(866.0F, 40.0F);
         titleWood.setPosition((this.getWidth() - titleWood.getWidth()) * 0.5F, 610.0F);
      }

      this.shopNameWrap.setText("FARMSHOP");
      frontPanel.addUiObject(this.closeButton);
      frontPanel.addUiObject(this.shopNameWrap);
      // Default NPC entry placed at the head of the friend list by friendWorldsDataCallback. The
      // buttons below copy it so they have a destination before friend data arrives.
      this.johnData = new FacebookData("John", "", null);
      this.johnData.setPhoto(this.game.getGraphicManager().getAltas(69).createSprite("npc-randy-photo"));
      this.johnData.set_user_id("default-npc-peter");
      this.johnData.set_user_world_name("John");
      this.johnData.set_user_level(125);
      this.johnData.set_facebook_id("");
      this.friendWorldSelectButtons = new FacebookPhoto[2];
      this.selectFriendDatas = new FacebookData[2];
      int[][] buttonPositions;
      if (GameSetting.screenType == GameSetting.LARGESCREEN) {
         buttonPositions = new int[][]{{414, 795}, {1405, 795}};
      } else {
         buttonPositions = new int[][]{{186, 60}, {952, 60}};
      }

      // Both buttons start as copies of the John entry, so tapping one before friend data arrives
      // visits that NPC world.
      for (int i = 0; i < 2; ++i) {
         this.selectFriendDatas[i] = new FacebookData("Empty", "", null);
         this.selectFriendDatas[i].set_user_id(this.johnData.get_user_id());
         this.selectFriendDatas[i].set_user_world_name(this.johnData.get_user_world_name());
         this.selectFriendDatas[i].set_user_level(this.johnData.get_user_level());
         this.selectFriendDatas[i].set_facebook_id(this.johnData.get_facebook_id());
         this.friendWorldSelectButtons[i] = new FacebookPhoto(this.game, buttonPositions[i][0],
               buttonPositions[i][1], 6, 134, 134, true);
         this.friendWorldSelectButtons[i]
               .setPhoto(this.game.getGraphicManager().getAltas(69).createSprite("npc-randy-photo"));
         this.friendWorldSelectButtons[i].setUserData(125,
               this.game.getResourceBundleHandler().getString("npc.03.name"));
         this.friendWorldSelectButtons[i].setIsButton(true);
         this.friendWorldSelectButtons[i].setCanTransform(true);
         // Copies captured for the anonymous handler. self is the monitor shared with
         // friendWorldsDataCallback and update.
         final int index = i;
         final RoadSideShopMenu self = this;
         this.friendWorldSelectButtons[i].addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
               RoadSideShopMenu.this.friendWorldSelectButtons[index].defaultHandleDrag(x, y);
               return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
               RoadSideShopMenu.this.friendWorldSelectButtons[index].defaultHandleTouchDown(x, y);
               return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
               if (RoadSideShopMenu.this.friendWorldSelectButtons[index].getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                  // The visit and the pointer move happen under the same lock as friend-list
                  // updates, so the user and the next indexes come from one consistent list.
                  synchronized (self) {
                     // A null or empty user id skips the visit, but the pointer still moves.
                     if (RoadSideShopMenu.this.selectFriendDatas[index].get_user_id() != null
                           && !RoadSideShopMenu.this.selectFriendDatas[index].get_user_id().equals("")) {
                        RoadSideShopMenu.this.game.visitFriendWorld(RoadSideShopMenu.this.selectFriendDatas[index].get_user_id(),
                              RoadSideShopMenu.this.selectFriendDatas[index].get_user_world_name(),
                              RoadSideShopMenu.this.selectFriendDatas[index].get_user_level(),
                              RoadSideShopMenu.this.selectFriendDatas[index].get_facebook_id());
                     }

                     // The pointer moves to the list index this button showed, and the refresh
                     // below rebuilds both buttons around it.
                     RoadSideShopMenu.this.friendsPointer = RoadSideShopMenu.this.nextFriendIndexs[index];
                  }

                  RoadSideShopMenu.this.updateFriendSelectButton();
               }

               RoadSideShopMenu.this.friendWorldSelectButtons[index].setState(TransUiObjectHolder.TOUCHOUT_STATE);
               return true;
            }
         });
         frontPanel.addUiObject(this.friendWorldSelectButtons[i]);
      }

   }

   private void updateBuyerPhoto() {
      // Requests buyer photos only for occupied slots whose order is sold (code 2); the do-while
      // skips empty slots.
      Iterator iterator = this.saleSlotHolders.iterator();

      while (true) {
         SaleSlotUiHolder holder;
         do {
            if (!iterator.hasNext()) {
               return;
            }

            holder = (SaleSlotUiHolder) iterator.next();
         } while (holder.isSlotEmpty());

         if (holder.getSaleOrder().code == 2) {
            this.game.getGameManager().getFBPhotoManager().getFBPhoto(holder);
         }
      }
   }

   private void updateFriendSelectButton() {
      synchronized (this) {
         // With an empty list nothing changes, and the buttons keep their previous data.
         if (this.facebookBackup.size() != 0) {
            // Example with 4 entries and pointer 0: the own market shows indexes 0 and 1, while a
            // visited market shows -1 and 1, which wraps to 3 and 1.
            if (this.isOwnMarket) {
               this.nextFriendIndexs[0] = this.friendsPointer;
               this.nextFriendIndexs[1] = this.friendsPointer + 1;
            } else {
               this.nextFriendIndexs[0] = this.friendsPointer - 1;
               this.nextFriendIndexs[1] = this.friendsPointer + 1;
            }

            // wrap the indexes around the friend list
            if (this.nextFriendIndexs[0] < 0) {
               this.nextFriendIndexs[0] = this.facebookBackup.size() - 1;
            } else if (this.nextFriendIndexs[0] >= this.facebookBackup.size()) {
               this.nextFriendIndexs[0] = 0;
            }

            if (this.nextFriendIndexs[1] < 0) {
               this.nextFriendIndexs[1] = this.facebookBackup.size() - 1;
            } else if (this.nextFriendIndexs[1] >= this.facebookBackup.size()) {
               this.nextFriendIndexs[1] = 0;
            }

            for (int i = 0; i < 2; ++i) {
               // Each button gets the generic friend sprite rather than a per-user photo, plus the
               // user's level and name.
               FacebookData data = this.facebookBackup.get(this.nextFriendIndexs[i]);
               this.friendWorldSelectButtons[i]
                     .setPhoto(this.game.getGraphicManager().getAltas(69).createSprite("ui-friend"));
               this.selectFriendDatas[i].set_user_id(data.get_user_id());
               this.selectFriendDatas[i].set_user_world_name(data.get_user_world_name());
               this.selectFriendDatas[i].set_user_level(data.get_user_level());
               this.selectFriendDatas[i].set_facebook_id(data.get_facebook_id());
               this.friendWorldSelectButtons[i].setUserData(data.get_user_level(),
                     data.getFacebookName());
            }

         }
      }
   }

   public void addNewIconToHolder(SaleOrder order, int position) {
      SaleSlotUiHolder holder = this.saleSlotHolders.get(position);
      // Adds the advert marker (item 3506) at 156,194 only once per slot, and only while the
      // advert end time is still in the future.
      if (!holder.hasAdves() && order.advertise_end_timestamp > FarmGame.currentTimeMillis()) {
         holder.addUiObject(this.game.getItemPool().getNonDragableItem(3506, 0, 0, "special-10"),
               156, 194);
         holder.setHasAdves(true);
      }

      this.scrollerPanel.updatePosition();
   }

   public void addToFinishSale(int position) {
      // Out-of-range positions are ignored. Otherwise the slot's current order is redrawn as sold.
      if (position < this.saleSlotHolders.size()) {
         this.addToFinishSale(this.saleSlotHolders.get(position).getSaleOrder(), position);
      }

   }

   public void addToSell(SaleOrder order, int position) {
      // Code 0 marks the order as on sale; the slot touch handler and hasSaleOrder rely on it.
      order.code = 0;
      SaleSlotUiHolder holder = this.saleSlotHolders.get(position);
      holder.setIsSlotEmpty(false);
      // A server order drawn here cancels any earlier local delete of this slot.
      holder.setIsPreviousDeleted(false);
      holder.setSaleOrder(order);
      ItemThing item = this.game.getItemPool().getNonDragableItem(
            this.game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(order.item_id), 0, 0,
            order.item_id);
      item.setValue(order.quantity);
      holder.setItemQtyLabel("X" + order.quantity);
      holder.setCoinLabel("" + order.price);
      // clear removes the old children. The label texts are set before it, then the item, coin and
      // quantity labels are added back.
      holder.clear();
      holder.addUiObject(item, 40, 56);
      holder.addBackCoinLabel();
      holder.addBackQuantityLabel();
      // The advert marker is shown only in the own market, and it is kept when the slot already
      // had one.
      if (this.isOwnMarket && (order.advertise_end_timestamp > FarmGame.currentTimeMillis() || holder.hasAdves())) {
         holder.addUiObject(this.game.getItemPool().getNonDragableItem(3506, 0, 0, "special-10"),
               156, 194);
         holder.setHasAdves(true);
      }

      try {
         // create_time_timestamp feeds the minimum-age test in serverBuyCheck. If the string fails
         // to parse, the error is logged and the field keeps whatever value it had.
         order.create_time_timestamp = this.dateFormat.parse(order.create_time).getTime();
      } catch (Exception e) {
         GeneralTool.println("Road side shop sale order time parse error : " + e);
      }

      this.scrollerPanel.updatePosition();
   }

   public void clearSellSlot() {
      Iterator iterator = this.saleSlotHolders.iterator();

      while (iterator.hasNext()) {
         SaleSlotUiHolder holder = (SaleSlotUiHolder) iterator.next();
         // Each slot is emptied and its delete, collect and sell memory is wiped, so the next
         // updateSellSlot treats every server order as new.
         this.removeSale(holder);
         holder.setIsPreviousDeleted(false);
         holder.setPreviousCollectId(null);
         holder.setPreviousSellId(null);
      }

      // Resetting to 5 lets the next updateScrollerPanel settle on any own-market capacity from 5
      // up, since that method otherwise never lowers currentCapacity.
      this.currentCapacity = 5;
   }

   @Override
   public void close() {
      this.setVisible(false);
      // The listener fires once and is dropped, so a later close does not repeat it.
      if (this.closeListener != null) {
         this.closeListener.callback();
         this.closeListener = null;
      }

   }

   public void deleteSale(int position) {
      this.removeSale(this.saleSlotHolders.get(position));
      // The deleted flag makes updateSellSlot clear this slot instead of redrawing the order while
      // the server still reports it unsold. clearSellSlot and addToSell reset the flag.
      this.saleSlotHolders.get(position).setIsPreviousDeleted(true);
   }

   @Override
   public TouchAble detectTouch(int x, int y, int pointer, int button) {
      // Converts the point to menu-local coordinates, then tries the background panel, the front
      // panel and finally the scroller content, returning the first hit.
      this.coor.set(x, y);
      this.parentToLocalCoordinates(this.coor);
      TouchAble touched = this.backgroundPanel.detectTouch((int) this.coor.x, (int) this.coor.y, pointer, button);
      if (touched != null) {
         return touched;
      } else {
         touched = this.fontPanel.detectTouch((int) this.coor.x, (int) this.coor.y, pointer, button);
         if (touched != null) {
            return touched;
         } else {
            // The scroller content is queried only when the point lies inside both the menu and
            // the scroller viewport, with coordinates shifted to the scroller's origin. For
            // example, local x 300 with scroller x 246 is passed as 54.
            if (this.coor.x >= 0.0F && this.coor.x <= this.getWidth() && this.coor.y >= 0.0F
                  && this.coor.y <= this.getHeight() && this.coor.x >= this.scroller.getX()
                  && this.coor.x <= this.scroller.getX() + this.scrollerWidth
                  && this.coor.y >= this.scroller.getY()
                  && this.coor.y <= this.scroller.getY() + this.scrollerHeight) {
               touched = this.scrollerPanel.detectTouch((int) (this.coor.x - this.scroller.getX()),
                     (int) (this.coor.y - this.scroller.getY()), pointer, button);
               if (touched != null) {
                  return touched;
               }
            }

            // while a purchase is pending the menu swallows every touch
            return this.coor.x >= 0.0F && this.coor.x <= this.getWidth() && this.coor.y >= 0.0F
                  && this.coor.y <= this.getHeight() ? this : (this.isPending ? this : touched);
         }
      }
   }

   public void dispose() {
      this.scrollerPanel.dispose();
   }

   public void forceServerOrder() {
      // Sells the first occupied, unbought slot to the NPC buyer at once, without the age, advert
      // or quota limits that serverBuyCheck applies.
      if (this.isOwnMarket) {
         SaleSlotUiHolder holder = null;
         Iterator iterator = this.saleSlotHolders.iterator();

         while (iterator.hasNext()) {
            SaleSlotUiHolder candidate = (SaleSlotUiHolder) iterator.next();
            if (!candidate.isSlotEmpty() && (candidate.getSaleOrder().buyer_user_id == null
                  || candidate.getSaleOrder().buyer_user_id.equals(""))) {
               holder = candidate;
               break;
            }
         }

         if (holder != null) {
            // The NPC id marks the order as bought, so later scans skip it. The completion action
            // is queued before the slot is redrawn as sold with the Randy photo.
            holder.getSaleOrder().buyer_user_id = "npc-01";
            this.game.getActionHandler().insertCompleteTransitionAction(holder.getSaleOrder(),
                  holder.getSaleOrder().buyer_user_id);
            this.addToFinishSale(holder.getSaleOrder(), holder.getSaleOrder().position);
            holder.setPhoto(this.game.getGraphicManager().getAltas(69).createSprite("npc-randy-photo"), "Randy");
         }
      }

   }

   public void friendWorldsDataCallback(LinkedList<FacebookData> list) {
      synchronized (this) {
         // Replaces the whole list with John first, so index 0 is the NPC and friends start at 1.
         this.facebookBackup.clear();
         this.facebookBackup.add(this.johnData);
         Iterator iterator = list.iterator();

         while (iterator.hasNext()) {
            FacebookData data = (FacebookData) iterator.next();
            this.facebookBackup.add(data);
         }

         // Only raises a flag; update refreshes the buttons on its five-second tick.
         this.hasFriendDataCallback = true;
      }
   }

   public int getHolderPoXReferScreen(int position) {
      // Slot x plus the panel's scroll offset, the scroller's position and the menu's xReferScreen
      // gives a screen x.
      int x = (int) (this.saleSlotHolders.get(position).getPoX() + this.scrollerPanel.getX()
            + this.scroller.getX() + this.xReferScreen);
      // The x is clamped between 0 and the scroller's right edge, so a slot scrolled out of view
      // still gives an on-screen point.
      x = x < 0 ? 0 : (x > this.scroller.getWidth() + this.scroller.getX() + this.xReferScreen
            ? (int) (this.scroller.getWidth() + this.scroller.getX() + this.xReferScreen) : x);
      // Half a box is added to aim at the slot centre. Example: PoX 347, panel x -300, scroller x
      // 246 and xReferScreen 0 give 293, which is unclamped, then (int) 416.5 = 416.
      x = (int) (x + this.boxWidth * 0.5F);
      return x;
   }

   public int getHolderPoYReferScreen(int position) {
      // Same computation on y: panel and scroller offsets plus yReferScreen, clamped between 0 and
      // the scroller's top, then half the 262 box height (131) is added.
      int y = (int) (this.saleSlotHolders.get(position).getPoY() + this.scrollerPanel.getY()
            + this.scroller.getY() + this.yReferScreen);
      y = y < 0 ? 0 : (y > this.scroller.getHeight() + this.scroller.getY() + this.yReferScreen
            ? (int) (this.scroller.getHeight() + this.scroller.getY() + this.yReferScreen) : y);
      y = (int) (y + this.boxHeight * 0.5F);
      return y;
   }

   public boolean hasFinishOrder() {
      // True as soon as one occupied slot holds a sold (code 2) order; empty slots and null orders
      // are skipped.
      Iterator iterator = this.saleSlotHolders.iterator();

      SaleSlotUiHolder holder;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         holder = (SaleSlotUiHolder) iterator.next();
      } while (holder.isSlotEmpty() || holder.getSaleOrder() == null || holder.getSaleOrder().code != 2);

      return true;
   }

   public boolean hasSaleOrder() {
      // Same scan as hasFinishOrder, but for orders still on sale (code 0).
      Iterator iterator = this.saleSlotHolders.iterator();

      SaleSlotUiHolder holder;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         holder = (SaleSlotUiHolder) iterator.next();
      } while (holder.isSlotEmpty() || holder.getSaleOrder() == null || holder.getSaleOrder().code != 0);

      return true;
   }

   public boolean isOwnMarket() {
      return this.isOwnMarket;
   }

   @Override
   public void open() {
      // Shows the menu over the gray layer and closes the panels that could overlap it.
      this.setVisible(true);
      this.game.getUiCreater().getGrayLayer().open(this);
      this.closeOpponent();
   }

   public void removeSale(SaleSlotUiHolder holder) {
      // Resets the slot to its empty look and drops the advert flag. The previous delete, collect
      // and sell ids are kept, so callers that need them cleared do that themselves.
      holder.setIsSlotEmpty(true);
      holder.setHasAdves(false);
      holder.setSaleOrder(null);
      holder.clear();
      holder.addBackEmptyLabel();
      this.scrollerPanel.updatePosition();
   }

   public void serverBuyCheck(int value) {
      // Fixed limits: the quota window is 600000 ms (10 minutes), orders must be older than 120000
      // ms (2 minutes), and at most 4 NPC buys fit in one window.
      this.serverBuyCheck(600000L, 120000L, 4);
   }

   public void setCloseListener(TutorialAction closeListener) {
      this.closeListener = closeListener;
   }

   public void setHasSold(int position, boolean sold) {
      // Ignored for positions past the last slot and for slots without an order.
      if (position < this.saleSlotHolders.size()) {
         SaleSlotUiHolder holder = this.saleSlotHolders.get(position);
         if (holder != null && holder.getSaleOrder() != null) {
            SaleOrder saleOrder;
            // Own market with sold true: the order gets the placeholder buyer id "Default" and is
            // shown as finished. Visiting with sold false: the slot records its transition id as
            // collected and calls holder.setHasSold(true, false). Other combinations change
            // nothing.
            if (this.isOwnMarket) {
               if (sold) {
                  saleOrder = holder.getSaleOrder();
                  if (saleOrder != null) {
                     saleOrder.buyer_user_id = "Default";
                     saleOrder.buyer_facebook_id = "";
                     this.addToFinishSale(saleOrder, position);
                  }
               }
            } else if (!sold) {
               holder.setPreviousCollectId(holder.getSaleOrder().market_transition_id);
               holder.setHasSold(true, false);
            }
         }
      }

   }

   public void setIsOwnMarket(boolean isOwnMarket) {
      this.isOwnMarket = isOwnMarket;
   }

   public void setPreviousSellIds(int position, String sellId) {
      this.saleSlotHolders.get(position).setPreviousSellId(sellId);
   }

   @Override
   public void update(float delta) {
      // Any bought order waiting in the list puts the menu in pending mode: the close button is
      // hidden and the loading icon is shown, turning 500 degrees per second (about 8.3 degrees
      // per frame at 60 fps).
      if (this.game.getGameSystemDataHolder().getPlayerInformationHolder().getBroughtSaleOrders().size() != 0) {
         this.isPending = true;
         this.closeButton.setIsVisible(false);
         this.loadingIcon.setIsVisible(true);
         this.loadingIcon.getGraphic().rotate(500.0F * delta);
      } else {
         this.isPending = false;
         this.closeButton.setIsVisible(true);
         this.loadingIcon.setIsVisible(false);
      }

      this.checkCallbackTimer += delta;
      // Friend data is applied at most every five seconds, under the same lock that the callback
      // uses.
      if (this.checkCallbackTimer >= 5.0F) {
         synchronized (this) {
            if (this.hasFriendDataCallback) {
               this.updateFriendSelectButton();
               this.hasFriendDataCallback = false;
            }
         }

         this.checkCallbackTimer = 0.0F;
      }

   }

   public void updateScrollerPanel(int capacity) {
      // For the own market the capacity never shrinks: with currentCapacity 7, a call with 5 still
      // lays out 7 slots. A visited market takes the given capacity as is.
      if (this.isOwnMarket) {
         if (capacity > this.currentCapacity) {
            this.currentCapacity = capacity;
         } else {
            capacity = this.currentCapacity;
         }
      } else {
         this.currentCapacity = capacity;
      }

      // the own market has one extra slot holding the buy-slot button
      int slotCount = this.isOwnMarket ? capacity + 1 : capacity;

      // Holders are only ever added. Surplus holders are hidden and made non-buttons rather than
      // removed.
      while (this.saleSlotHolders.size() < slotCount) {
         this.addSlot();
      }

      int index = 0;
      Iterator iterator = this.saleSlotHolders.iterator();

      SaleSlotUiHolder holder;
      while (iterator.hasNext()) {
         holder = (SaleSlotUiHolder) iterator.next();
         if (index < slotCount) {
            holder.setIsVisible(true);
            holder.setIsButton(true);
            if (holder.isSlotEmpty()) {
               // Visible empty slots get their empty label put back.
               holder.addBackEmptyLabel();
            }
         } else {
            holder.setIsVisible(false);
            holder.setIsButton(false);
         }

         ++index;
      }

      this.buySlotButton.setIsVisible(false);
      if (this.isOwnMarket) {
         // The last visible holder becomes the button host. It is cleared and stops reacting to
         // taps, and the button is centred in it.
         holder = this.saleSlotHolders.get(slotCount - 1);
         holder.clear();
         holder.setIsVisible(true);
         holder.setIsButton(false);
         this.buySlotButton.setIsVisible(true);
         this.buySlotButton.setPosition(
               (int) (holder.getPoX() + (this.boxWidth - this.buySlotButton.getWidth()) * 0.5F),
               (int) (holder.getPoY() + (this.boxHeight - this.buySlotButton.getHeight()) * 0.5F), 0.0F, 0.0F);
         // Removing before adding keeps a single copy of the button in the panel, placed after the
         // slots.
         this.scrollerPanel.removeUiObject(this.buySlotButton);
         this.scrollerPanel.addUiObject(this.buySlotButton);
      }

      int columnCount = slotCount;
      // Two rows fit only when the viewport is taller than 2 x 262 + 20 = 544. This holds for the
      // large height of 600 but not for the small height of 450. With two rows, 6 slots need
      // round(3.0) = 3 columns and 7 slots need round(3.5) = 4.
      if (this.scrollerHeight > this.boxHeight * 2 + this.boxHeightGap) {
         columnCount = Math.round(slotCount * 0.5F);
      }

      // Content narrower than the viewport is centred. Example: a large own market at capacity 5
      // has 3 columns and width 247*3 + 2*50 = 841, so x = 196 + (1450 - 841) / 2 = 500.5. Wider
      // content keeps the scroller at its base x.
      int contentWidth = this.boxWidth * columnCount + (columnCount - 1) * this.boxWidthGap;
      if (contentWidth > this.scrollerWidth) {
         this.scroller.setPosition(this.scrollerX, this.scrollerY);
      } else {
         this.scroller.setPosition((this.scrollerX - 50) + (this.scrollerWidth - contentWidth) * 0.5F,
               this.scrollerY);
      }

      // The panel width is one 297 pitch per column plus the 50 left margin; for example, 3
      // columns give 941.
      this.scrollerPanel.setWidth(columnCount * (this.boxWidth + this.boxWidthGap) + 50);
      this.scroller.invalidate();
      this.scrollerPanel.updatePosition();
   }

   public void updateSellSlot(LinkedList<SaleOrder> list) {
      int index;
      Iterator iterator;
      SaleSlotUiHolder holder;
      // The first pass marks slots for clearing: in the own market only those with no pending sell
      // id, in a visited market all of them. The sold and updated flags are reset on every slot.
      if (this.isOwnMarket) {
         iterator = this.saleSlotHolders.iterator();

         while (iterator.hasNext()) {
            holder = (SaleSlotUiHolder) iterator.next();
            if (holder.getPreviousSellId() == null) {
               holder.setWillBeClear(true);
            } else {
               holder.setWillBeClear(false);
            }

            holder.setHasSold(false, true);
            holder.setHasUpdated(false);
         }
      } else {
         iterator = this.saleSlotHolders.iterator();

         while (iterator.hasNext()) {
            holder = (SaleSlotUiHolder) iterator.next();
            holder.setWillBeClear(true);
            holder.setHasSold(false, false);
            holder.setHasUpdated(false);
         }
      }

      index = 0;
      Iterator orderIterator = list.iterator();

      // An order is skipped when its position has no slot or its item is unknown to the player's
      // data. Only the first order per position counts, through hasUpdated.
      orderLoop:
      while (true) {
         SaleOrder order;
         do {
            do {
               if (!orderIterator.hasNext()) {
                  break orderLoop;
               }

               order = (SaleOrder) orderIterator.next();
            } while (order.position >= this.saleSlotHolders.size());
         } while (!this.game.getGameSystemDataHolder().getPlayerInformationHolder()
               .isItemDataExist(order.item_id));

         holder = this.saleSlotHolders.get(order.position);
         if (!holder.hasUpdated()) {
            holder.setWillBeClear(false);
            holder.setHasUpdated(true);
            if (this.isOwnMarket) {
               // An unsold own order is shown unless the player deleted that slot locally; in that
               // case the slot stays marked for clearing.
               if (order.buyer_user_id.equals("")) {
                  if (!holder.isPreviousDeleted()) {
                     this.addToSell(order, order.position);
                  } else {
                     holder.setWillBeClear(true);
                  }
               } else if (order.market_transition_id.equals(holder.getPreviousCollectId())
                     && holder.getPreviousSellId() == null) {
                  holder.setWillBeClear(true);
               } else if (!order.market_transition_id.equals(holder.getPreviousCollectId())) {
                  this.addToFinishSale(order, order.position);
               }
            } else if (order.buyer_user_id.equals("")
                  && !order.market_transition_id.equals(holder.getPreviousCollectId())) {
               this.addToSell(order, order.position);
            } else {
               this.addToSell(order, order.position);
               holder.setHasSold(true, false);
            }
         }
      }

      // The final pass clears the marked slots but stops after currentCapacity holders, so holders
      // beyond the capacity, including the own market's button host, are left alone. With capacity
      // 5, only slots 0 to 4 are checked.
      iterator = this.saleSlotHolders.iterator();

      while (iterator.hasNext()) {
         holder = (SaleSlotUiHolder) iterator.next();
         if (holder.willBeClear()) {
            this.removeSale(holder);
         }

         ++index;
         if (index >= this.currentCapacity) {
            break;
         }
      }

      // Buyer photos are requested after all sold slots are in place.
      this.updateBuyerPhoto();
   }

   // Lets an NPC buy old, unadvertised orders, at most maxBuyCount times per resetInterval.
   private void serverBuyCheck(long resetInterval, long minSaleAge, int maxBuyCount) {
      // Only the own market gets NPC buys.
      if (this.isOwnMarket) {
         // The window start and buy count live in shared preferences, so the quota carries across
         // restarts.
         long latestBuyTime = this.game.getSharedPreference().getSharePreferencesLongValue("shop_server_LatestBuyTime");
         int buyCount = this.game.getSharedPreference().getSharePreferencesIntValue("shop_server_buy_count");
         // Once the window has passed, its start moves to now and the count restarts at 0. For
         // example, a start 11 minutes ago with a 10-minute interval resets.
         if (FarmGame.currentTimeMillis() - latestBuyTime > resetInterval) {
            this.game.getSharedPreference().editSharePreferences("shop_server_LatestBuyTime",
                  FarmGame.currentTimeMillis());
            this.game.getSharedPreference().editSharePreferences("shop_server_buy_count", 0);
            buyCount = 0;
         }

         // Walks the occupied slots in order and buys each one that has no advert, no buyer and an
         // age above minSaleAge, until the quota is reached. For example, with count 3 and a
         // maximum of 4, only the first such slot is bought.
         if (buyCount < maxBuyCount) {
            Iterator iterator = this.saleSlotHolders.iterator();

            holderLoop:
            while (true) {
               SaleSlotUiHolder holder;
               do {
                  if (!iterator.hasNext()) {
                     break holderLoop;
                  }

                  holder = (SaleSlotUiHolder) iterator.next();
               } while (holder.isSlotEmpty());

               if (!holder.hasAdves() && (holder.getSaleOrder().buyer_user_id == null
                     || holder.getSaleOrder().buyer_user_id.equals(""))
                     && FarmGame.currentTimeMillis() - holder.getSaleOrder().create_time_timestamp > minSaleAge) {
                  holder.getSaleOrder().buyer_user_id = "npc-01";
                  this.game.getActionHandler().insertCompleteTransitionAction(holder.getSaleOrder(),
                        holder.getSaleOrder().buyer_user_id);
                  this.addToFinishSale(holder.getSaleOrder(), holder.getSaleOrder().position);
                  holder.setPhoto(this.game.getGraphicManager().getAltas(69).createSprite("npc-randy-photo"), "Randy");
                  ++buyCount;
               }

               if (buyCount >= maxBuyCount) {
                  break;
               }
            }

            // The updated count is saved even when nothing was bought.
            this.game.getSharedPreference().editSharePreferences("shop_server_buy_count", buyCount);
         }

      }
   }

   public void addToFinishSale(SaleOrder order, int position) {
      // Code 2 marks the order as sold. The slot touch handler collects it, and updateBuyerPhoto
      // and hasFinishOrder look for it.
      order.code = 2;
      SaleSlotUiHolder holder = this.saleSlotHolders.get(position);
      holder.setIsSlotEmpty(false);
      holder.setSaleOrder(order);
      holder.setCoinLabel("" + order.price);
      // clear drops the item graphic, so a sold slot shows only the price and a buyer photo area.
      // resetFacebookData runs after the photo is added back.
      holder.clear();
      holder.addBackCoinLabel();
      holder.addBackFacebookPhoto();
      holder.resetFacebookData();
      this.scrollerPanel.updatePosition();
   }
}
