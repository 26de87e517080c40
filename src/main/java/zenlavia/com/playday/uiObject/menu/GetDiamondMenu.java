/*
 * Builds the screen for buying diamonds with real money and routes taps on it into purchase or
 * download actions. The constructor calls setupPanel, which chooses a flow from GameSetting.STORE.
 * For store value 2, setForThirdPartypayment shows a single external-payment button. For any other
 * value, setForStorePayment builds priced package buttons whose taps call buyDaimond, which starts
 * an in-app purchase request. Both flows create the shared scroller and scrollerPanel fields
 * before the constructor adds them. detectTouch routes touches first to the background panel and
 * then to the scrolled content. open and openFinishedCallback pair up to animate the scroller into
 * view.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.PaymentData;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.dialog.GeneralConfirmDialog;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.SpecialPaymentSlot;
import zenlavia.com.playday.uiObject.menu.subMenu.TitleBar;

public class GetDiamondMenu extends GeneralMenu {
    public static final int MENUWIDTH = 1280;
    public static final int MENUHEIGHT = 800;
    /**
     * Stays null until setupPanel runs one of the two payment builders, so it must be set before
     * the constructor calls addActor(scroller).
     */
    private ScrollPane scroller = null;
    private EfficientHorizontalPanel scrollerPanel;
    /**
     * Sized for the six standard packs plus the two special slots at indexes 6 and 7. Touch
     * handlers and buyDaimond share these indexes.
     */
    private TransUiObjectHolder[] buyDiamondButtons;
    /**
     * Created only in the third-party flow; it stays null on the store flow.
     */
    private TransUiObjectHolder myCardButton;


    /**
     * Compared against FarmGame.currentTimeMillis() in setForStorePayment, so it is an epoch time
     * in milliseconds. The special slots are shown only while the current time has not passed it.
     */
    private final long specialOverExpireTime = 1643673600000L;

    public GetDiamondMenu(FarmGame game, int x, int y) {
        super(game, x, y);
        backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);

        setOrigin(MENUWIDTH * 0.5f, MENUHEIGHT * 0.5f);
        setSize(MENUWIDTH, MENUHEIGHT);
        setScaleFitScreen(getWidth(), getHeight());
        makeItCenterToScreen(getWidth(), getHeight());

        // setupPanel must run before addActor(scroller) below, because it is the only place that
        // creates the scroller.
        setupPanel(backgroundPanel);

        // Reports every drag on the menu itself as handled.
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                return true;
            }
        });
        addActor(backgroundPanel);
        addActor(scroller);
    }

    /**
     * Maps a button index to a product id. Indexes 0 to 5 append a letter suffix, so index 2
     * requests "..._coin_c". Indexes 6 and 7 request the two special packages. These ids match
     * paymentKey in setForStorePayment at the same index. Any other index requests nothing.
     */
    private void buyDaimond(int index) {
        String[] ks = {"a", "b", "c", "d", "e", "f"};
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                game.getIAPUtil().initiatePurchaseRequest("farm_com_playdaygames_premium_coin_" + ks[index]);
                break;
            case 6:
                game.getIAPUtil().initiatePurchaseRequest("farm_com_playdaygames_premium_coin_2021_xmas1");
                break;
            case 7:
                game.getIAPUtil().initiatePurchaseRequest("farm_com_playdaygames_premium_coin_2021_xmas2");
                break;
        }

    }

    /**
     * Shows the shared confirm dialog offering the alternate build download. The work is posted
     * through postAction rather than run directly. The dialog closes the gray layer, sets the
     * title, message and button text from the resource bundle, and widens the buttons to 300.
     */
    public static void openMyCardVDownloadDialog(final FarmGame game) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                game.getUiCreater().getGrayLayer().close();
                GeneralConfirmDialog confirmDialog = game.getUiCreater().getGeneralConfirmDialog();
                confirmDialog.setTitleStr(game.getResourceBundleHandler().getString("ui.download.mycardVersion.title"));
                confirmDialog.setMessage(game.getResourceBundleHandler().getString("ui.download.mycardVersion.description"));
                confirmDialog.adjustButtonLength(300);
                LabelButton confirmButton = confirmDialog.getConfirmButton();
                confirmButton.setLabelText(game.getResourceBundleHandler().getString("ui.download.mycardversion.button"));
                confirmButton.addTouchHandler(new EventHandler() {
                    @Override
                    public boolean handleDrag(int screenX, int screenY) {
                        confirmButton.defaultHandleDrag(screenX, screenY);
                        return true;
                    }

                    @Override
                    public boolean handleTouchDown(int screenX, int screenY) {
                        confirmButton.defaultHandleTouchDown(screenX, screenY);
                        return true;
                    }

                    @Override
                    public boolean handleTouchUp(int screenX, int screenY) {
                        // The download starts only if the release ends while the button is still
                        // in its touched-in state; a touch that slid off does nothing. The state
                        // is reset afterwards either way.
                        if (confirmButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                            game.getMixFuncUtil().downloadMyCardVersion();
                        }
                        confirmButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                        return true;
                    }
                });
                confirmDialog.addConfirmButton(confirmButton);
                confirmDialog.open();
            }
        };
        game.getMixFuncUtil().postAction(runnable);
    }

    /**
     * Lays out up to eight package buttons in two rows inside a horizontally scrolling panel.
     * Amounts and prices come from WorldInformationHolder payment data.
     */
    private void setForStorePayment() {
        // special packages are shown until they expire
        int storeType = 1;
        // storeType 0 means the special packages are still live. They are shown only when the
        // expiry time has not passed.
        if (specialOverExpireTime >= FarmGame.currentTimeMillis() && GameSetting.STORE != 2) {
            storeType = 0;
        }

        int[][] diamondButtonSet;
        // Columns step by 370 for 360-wide buttons, in rows at y 310 and 10. Without specials the
        // columns are 10, 380 and 750, and the last one ends at 750 + 360 = 1110, which matches
        // the panel width set at the end. With specials, the six standard buttons shift right by
        // 740, and the specials take x 10 and 380 on the lower row. The right edge then becomes
        // 1490 + 360 = 1850.
        if (storeType != 0) {
            diamondButtonSet = new int[][]{{10, 310}, {380, 310}, {750, 310},
                    {10, 10}, {380, 10}, {750, 10},
                    {0, 0}, {0, 0}};
        } else {
            diamondButtonSet = new int[][]{{750, 310}, {1120, 310}, {1490, 310},
                    {750, 10}, {1120, 10}, {1490, 10},
                    {10, 10}, {380, 10}};
        }


        // These defaults are overwritten for every index by the paymentKey loop below, since both
        // have eight entries.
        int[] diamondAmount = new int[]{50, 130, 275, 570, 1500, 3750, 275, 1500};    //顯示的鑽石數量
        String[] strPrice = new String[]{"US $1.9", "US $4.99", "US $9.99", "US $19.99", "US $39.99", "US $99.99", "US $9.99", "US $39.99"};    //顯示的價錢
        scrollerPanel = new EfficientHorizontalPanel(this, 1137, 620, 1137, 620);
        // Vertical scrolling is disabled here and flick scrolling is enabled, so the content only
        // scrolls sideways.
        scrollerPanel.setBoundYOffset(400, 400, 0);
        scroller = new ScrollPane(scrollerPanel);
        scrollerPanel.setScroller(scroller);
        scroller.setSize(1137, 620);
        scroller.setPosition(70, 30);
        scroller.setScrollingDisabled(false, true);
        scroller.setFlickScroll(true);


        WorldInformationHolder holder = game.getGameSystemDataHolder().getWorldInforHolder();
        String[] paymentKey = new String[]{"farm_com_playdaygames_premium_coin_a", "farm_com_playdaygames_premium_coin_b", "farm_com_playdaygames_premium_coin_c",
                "farm_com_playdaygames_premium_coin_d", "farm_com_playdaygames_premium_coin_e", "farm_com_playdaygames_premium_coin_f",
                "farm_com_playdaygames_premium_coin_2021_xmas1", "farm_com_playdaygames_premium_coin_2021_xmas2"};
        for (int i = 0; i < paymentKey.length; i++) {
            PaymentData paymentData = holder.getPaymentData(paymentKey[i]);
            diamondAmount[i] = paymentData.itemAmount;
            // Prefers the localized price from the IAP service. When that is null or empty, the
            // code falls back to "US $" plus the price stored in the payment data.
            strPrice[i] = game.getIAPUtil().getPrice(paymentData.payment_sku_id);

            if (strPrice[i] == null || strPrice[i].equals("")) {
                strPrice[i] = "US $" + paymentData.price;    //顯示的價錢
            }
        }

        TextureAtlas aTextureAtlas = game.getGraphicManager().getAltas(75);
        TextureAtlas uiGeneralTextureAtlas = game.getGraphicManager().getAltas(114);
        String[] iconGraphicNames = new String[]{"dm_icon_a", "dm_icon_b", "dm_icon_c", "dm_icon_d", "dm_icon_e", "dm_icon_f"};

        buyDiamondButtons = new TransUiObjectHolder[8];
        int buttonAmount = 6;

        // Builds only the six standard packs; the two specials come prebuilt from
        // SpecialPaymentSlot.
        for (int i = 0; i < buttonAmount; i++) {
            TransUiObjectHolder holder1 = new TransUiObjectHolder(game, diamondButtonSet[i][0], diamondButtonSet[i][1], 7, 360, 295);
            holder1.setupBackgroundGraphic(new MyNinePatch(uiGeneralTextureAtlas.createSprite("button_buy"), 44, 44, 0, 0));
            buyDiamondButtons[i] = holder1;
            buyDiamondButtons[i].setIsButton(true);
            buyDiamondButtons[i].setCanTransform(true);

            GraphicItem bgLight = new GraphicItem(game, 0, 0);
            bgLight.setupGraphic(uiGeneralTextureAtlas.createSprite("bg_light"));
            bgLight.setSize((int) (bgLight.getWidth() * 1.6f), (int) (bgLight.getHeight() * 1.6f));

            buyDiamondButtons[i].addUiObject(bgLight, UIUtil.getCenterX(bgLight.getWidth(), buyDiamondButtons[i].getWidth()), UIUtil.getCenterY(bgLight.getHeight(), buyDiamondButtons[i].getHeight()));

            GraphicItem icon = new GraphicItem(game, 0, 0);
            icon.setupGraphic(game.getGraphicManager().getAltas(75).createSprite(iconGraphicNames[i]));
            icon.setScale(1.2f);
            // Centers the icon inside the 360 by 295 button by halving the leftover space on each
            // axis.
            buyDiamondButtons[i].addUiObject(icon, (int) ((360 - icon.getWidth()) * 0.5f), (int) ((295 - icon.getHeight()) * 0.5f));

            GraphicItem textBg1 = new GraphicItem(game, 0, 0);
            textBg1.setupGraphic(aTextureAtlas.createSprite("text_bg_a"));
            textBg1.setScale(1.2f);
            buyDiamondButtons[i].addUiObject(textBg1, 86, 228);

            GraphicItem textBg2 = new GraphicItem(game, 0, 0);
            textBg2.setupGraphic(aTextureAtlas.createSprite("text_bg_b"));
            textBg2.setScale(1.2f);
            buyDiamondButtons[i].addUiObject(textBg2, (int) ((360 - textBg2.getWidth()) * 0.5f), 10);

            GraphicItem icoDiamond = new GraphicItem(game, 0, 0);
            icoDiamond.setupGraphic(aTextureAtlas.createSprite("icon_diamond"));
            icoDiamond.setScale(1.2f);
            buyDiamondButtons[i].addUiObject(icoDiamond, 230, 45);

            //左文字行
            OutlineLabel outlineLabel = game.getLabelManager().getOutlineLabel(36, com.badlogic.gdx.graphics.Color.WHITE);
            LabelWrapper wrapper = new LabelWrapper(game, outlineLabel, 0, 0);
            wrapper.setSize(180, 60);
            wrapper.setLabelAlignment(16);
            wrapper.setText(Integer.toString(diamondAmount[i]));
            // The amount box is 180 wide and placed so that its right edge sits 10 px left of the
            // diamond icon, with the text aligned toward that edge.
            buyDiamondButtons[i].addUiObject(wrapper, (int) (icoDiamond.getPoX() - wrapper.getWidth() - 10), 45);

            OutlineLabel priceLabel = game.getLabelManager().getOutlineLabel(36, com.badlogic.gdx.graphics.Color.WHITE);
            LabelWrapper wrapper1 = new LabelWrapper(game, priceLabel, 0, 0);
            wrapper1.setSize(320, 60);
            wrapper1.setTextBounding(true, true);
            wrapper1.setLabelAlignment(1);
            wrapper1.setText(strPrice[i]);
            // Price text sits centered near the top at y 215, on top of the text_bg_a strip placed
            // at y 228.
            buyDiamondButtons[i].addUiObject(wrapper1, UIUtil.getCenterX(wrapper1.getWidth(), 360), 215);

        } //end of for for setting


        // Both special slots are always created and filled, but they are only placed and made
        // tappable when storeType is 0 below.
        buyDiamondButtons[6] = SpecialPaymentSlot.createPackageASlot(game);
        ((SpecialPaymentSlot) buyDiamondButtons[6]).setData(Integer.toString(diamondAmount[6]), strPrice[6]);
        buyDiamondButtons[7] = SpecialPaymentSlot.createPackageBSlot(game);
        ((SpecialPaymentSlot) buyDiamondButtons[7]).setData(Integer.toString(diamondAmount[7]), strPrice[7]);
        if (storeType == 0) {
            buttonAmount += 2;
        }

        // Positions and wires either the first six buttons or all eight buttons. Buttons that are
        // not looped over are never added to scrollerPanel.
        for (int i = 0; i < buttonAmount; i++) {
            buyDiamondButtons[i].setPosition(diamondButtonSet[i][0], diamondButtonSet[i][1], 0, 0);

            final int index = i;
            buyDiamondButtons[i].addTouchHandler(new EventHandler() {
                @Override
                public boolean handleDrag(int screenX, int screenY) {
                    buyDiamondButtons[index].defaultHandleDrag(screenX, screenY);
                    return true;
                }

                @Override
                public boolean handleTouchDown(int screenX, int screenY) {
                    buyDiamondButtons[index].defaultHandleTouchDown(screenX, screenY);
                    return true;
                }

                @Override
                public boolean handleTouchUp(int screenX, int screenY) {
                    // A purchase fires only if the release happens inside the button and the
                    // finger did not drag too far. This keeps a horizontal scroll that starts on a
                    // button from buying anything.
                    if (buyDiamondButtons[index].getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                        if (!buyDiamondButtons[index].isDragTooMuch()) {
                            buyDaimond(index);
                        }
                    }
                    buyDiamondButtons[index].setState(TransUiObjectHolder.TOUCHOUT_STATE);
                    return true;
                }
            });
            scrollerPanel.addUiObject(buyDiamondButtons[i]);
        }  //end of for for set position

        // These widths match the right edge of the last column computed from diamondButtonSet.
        if (storeType != 0) {
            scrollerPanel.setSize(1110, 620);
        } else {
            scrollerPanel.setSize(1850, 620);
        }
    }

    /**
     * Builds the single external-payment button centered in the content area. The position works
     * out to (388, 162) after the int casts of 388.5 and 162.5. It also creates the same scroller
     * setup as the store flow, so detectTouch and open work unchanged.
     */
    private void setForThirdPartypayment() {
        myCardButton = new TransUiObjectHolder(game, (int) (777 * 0.5f), (int) (325 * 0.5f), 7, 360, 295);
        myCardButton.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(114).createSprite("button_buy"), 44, 44, 0, 0));
        myCardButton.setIsButton(true);
        myCardButton.setCanTransform(true);

        GraphicItem myCardIcon= new GraphicItem(game, 0, 0);
        myCardIcon.setupGraphic(game.getGraphicManager().getAltas(75).createSprite("my_card_logo"));
        myCardButton.addUiObject(myCardIcon,110,80);

        OutlineLabel outlineLabel = game.getLabelManager().getOutlineLabel(36, com.badlogic.gdx.graphics.Color.WHITE);
        outlineLabel.setText("My Card");
        // Centers the label horizontally using its measured text width within the 360 button.
        myCardButton.addLabel(outlineLabel,(int)( (360 - outlineLabel.getTextBoundWidth()) *0.5f), 20);

        myCardButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int screenX, int screenY) {
                myCardButton.defaultHandleDrag(screenX, screenY);
                return true;
            }

            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                myCardButton.defaultHandleTouchDown(screenX, screenY);
                return true;
            }

            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                // Unlike the store buttons, there is no drag check here. A release inside the
                // button opens the external activity with the player's level.
                if (myCardButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    game.getMixFuncUtil().openMyCardActivity("diamond", game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel());
                }
                myCardButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }
        });




        scrollerPanel = new EfficientHorizontalPanel(this, 1137, 620, 1137, 620);
        scrollerPanel.setBoundYOffset(400, 400, 0);
        scroller = new ScrollPane(scrollerPanel);
        scrollerPanel.setScroller(scroller);
        scroller.setSize(1137, 620);
        scroller.setPosition(70, 30);
        scroller.setScrollingDisabled(false, true);
        scroller.setFlickScroll(true);


        scrollerPanel.addUiObject(myCardButton);

    }


    /**
     * Adds the framed background, centered title bar and close button, then builds the payment
     * content for the current store setting.
     */
    private void setupPanel(Panel panel) {
        UIUtil.setUpPanelBgA(game, panel, MENUWIDTH, MENUHEIGHT, 1230, 710);
        TitleBar titleBar = new TitleBar(game);
        titleBar.setTitle(game.getResourceBundleHandler().getString("normalPhase.moreDiamond"));
        titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 630, 0, 0);
        panel.addUiObject(titleBar);
        //Close Button
        panel.addUiObject(getCloseButton(1170, 650));




        if(GameSetting.STORE != 2){
            setForStorePayment();
        }else{
            setForThirdPartypayment();
        }



    }

    /**
     * Plays a diamond gain animation from the center of the UI viewport. If a graphic name is
     * given, it also stores a decorator under that graphic. It then refreshes that item's amount
     * in the shop menu and animates the item from the center by minus the center offset.
     */
    public void addDiamond(int diamondAmount, String graphicName, String decoratorAt) {
        int centerX = (int) (GameSetting.uiViewportWidth * 0.5f);
        int centerY = (int) (GameSetting.uiViewportHeight * 0.5f);
        game.getTweenEffectTool().addDiamondAnimationUI(centerX, centerY, diamondAmount);

        if (graphicName != null) {
            int itemGraphicNo = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(graphicName);
            game.getGameSystemDataHolder().getPlayerInformationHolder().getDecoratorStorage().getDecoratorHolder(graphicName, itemGraphicNo).addDecorator(decoratorAt);
            game.getUiCreater().getShopMenu().setItemAmount(4, itemGraphicNo);
            game.getTweenEffectTool().addGraphicAnimation(itemGraphicNo, 0, centerX, centerY, -centerX, -centerY, 1.5f, graphicName, 1, 0);
        }
    }

    @Override
    public TouchAble detectTouch(int x, int y, int multiTouch, int button) {
        coor.set(x, y);
        parentToLocalCoordinates(coor);

        // While the menu is pending, every touch inside this check is swallowed by returning the
        // menu itself.
        synchronized (this) {
            if (isPending) {
                return this;
            }
        }

        //角度關係，往左右上偏會有問題
        if ( 0 <= coor.x &&
                coor.x <= getWidth() + 150 &&
                -150 <= coor.y &&
                coor.y <= getHeight()) {
            // The background panel, which holds the title bar and close button, gets first claim
            // before the scrolled buttons.
            TouchAble touch = backgroundPanel.detectTouch((int) coor.x, (int) coor.y, multiTouch, button);
            if (touch != null) {
                return touch;
            } else {
                // The touch point is shifted by the scroller's position, (70, 30), into
                // scrollerPanel's coordinates.
                TouchAble touch1 = scrollerPanel.detectTouch((int)(this.coor.x -scroller.getX()), (int)(this.coor.y - scroller.getY()), multiTouch, button);
                if(touch1!=null){
                    return touch1;
                }

                if (0 <= coor.x &&
                        coor.x <= getWidth() &&
                        0 <= coor.y &&
                        coor.y <= getHeight()) {    //在招牌範圍內，就不拖動畫面
                    // Returning the menu claims the touch so it does not fall through to the world
                    // behind.
                    return this;
                } else {
                    // This point lies in the 150 px margin right of or below the menu, and here
                    // touch1 is already null, so the touch is left unclaimed.
                    return touch1;
                }
            }
        }
        return null;
    }

    @Override
    public void open() {
        super.open();

        // The scroller is laid out after super.open(). The scroller calls here pair with those in
        // openFinishedCallback, where setSmoothScrolling gets true in place of false.
        scroller.layout();
        scroller.setSmoothScrolling(false);
        // Starts the view scrolled to the right, so that the fling in openFinishedCallback can
        // slide the buttons into view.
        scroller.setScrollX(1000);
    }

    @Override
    public void openFinishedCallback() {
        // Flings the scroller left by a velocity of 60 over 10 seconds of fling time, moving it
        // back from the offset set in open.
        scroller.fling(10, 60, 0);
        scroller.setSmoothScrolling(true);
    }

}
