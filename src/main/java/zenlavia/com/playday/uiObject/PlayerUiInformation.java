/*
 * Builds and runs the fixed in-game overlay: the coin and diamond counters with their add buttons,
 * the level bar, the shop, social, settings, voucher and back-home buttons, a banner shown while
 * visiting another player's farm, and event buttons that are created on demand. Every child goes
 * into subUiObjectList, and changePosition, detectTouch, draw and update just walk that list in
 * order. Game code pushes data in through updateLabel, levelUpCallback, setFriendData,
 * setFarmBannerName and switchUi. Each button handler follows the same pattern:
 * defaultHandleTouchDown and defaultHandleDrag track the press, and handleTouchUp acts only if the
 * state is still TOUCHIN_STATE, then resets it to TOUCHOUT_STATE.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Align;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.mqtt.MQTTManager;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.WorldInformationHolder;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.SpecialSalePackageManager;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ProductItem;
import zenlavia.com.playday.uiObject.menu.GuildChatMenu;
import zenlavia.com.playday.uiObject.menu.Menu;
import zenlavia.com.playday.uiObject.menu.subMenu.FacebookPhoto;
import zenlavia.com.playday.uiObject.menu.subMenu.GuildHelpPopup;

public class PlayerUiInformation extends UiObject {

    private ProductItem coinItem;
    private LabelWrapper coinLabelWrapper;
    private ProductItem diamondItem;
    private LabelWrapper diamondLabelWrapper;
    private LevelBar levelBar;
    private Button backToOwnWorldButton;
    private Button shopMenuConButton;
    private Button socialButton;
    /**
     * Holds every child widget. List order matters: draw paints earlier entries first, so later
     * ones appear on top, while detectTouch gives the first hit in list order, so earlier entries
     * win overlapping touches.
     */
    private LinkedList<UiObject> subUiObjectList ;
    private UiObjectHolder farmBanner;
    private LabelWrapper farmNameLabelWrap;
    private Button followButton;
    private FacebookPhoto photoHolder;
    /**
     * The two discount buttons and specialSaleButton stay null until their set...Event method is
     * first called, so the disable methods check for null.
     */
    private DiscountButton discountButton;
    private DiscountButton diamondMineDiscountButton;
    private Button specialSaleButton;


    /**
     * Shop badge. Its visibility is tied to the text of newItemSignIconLabelWrap, and switchUi
     * reads that text back ("0" means hidden).
     */
    private BoundUiObjectHolder newItemSignalIcon;
    private LabelWrapper newItemSignIconLabelWrap;


    private GuildChatMenu.GuildControlButton guildChatButton;
    private GuildHelpPopup guildHelpPopup;

    private GraphicItem voucherIcon;
    private Button voucherButton;
    /**
     * Counts follow/unfollow taps on the current banner. The touch-up handler ignores taps once it
     * reaches 20, and setFarmBannerName resets it to 0 for each farm shown.
     */
    private int followButtonTouchCount = 0;

    /**
     * Cached follow state for the friend in the banner. setFriendData sets it from the friend
     * menu, and the follow button's handler flips it.
     */
    private boolean isCurrentFriendFolloTo = false;
    /**
     * Set by setShopButtonFormSpecialDecorations and cleared by the next shop tap that opens the
     * menu, which then opens the special decorations view instead of the normal shop.
     */
    private boolean isForSpecialDecorations = false;
    private SnowController snowController;

    /**
     * The order of setup calls matters. setupButtons creates photoHolder and followButton, and
     * setFarmBanner places both inside the banner, so setFarmBanner must run after setupButtons.
     * The list therefore starts with the two currency add buttons, then the guild widgets (if
     * enabled), then the buttons from setupButtons, and ends with the currency icons, level bar,
     * banner and currency labels.
     */
    public PlayerUiInformation(FarmGame g, int posX, int posY) {
        super(g, posX, posY);

        isVisible = true;
        // Children get absolute viewport coordinates at construction, and the holder offset starts
        // at 0,0. changePosition later passes this offset to each child.
        poX =0;
        poY = 0;
        subUiObjectList = new LinkedList<>();

        setupCurrencyAUi(subUiObjectList);
        setupCurrencyBUi(subUiObjectList);


        setupLevelBar();
        setupButtons();

        setFarmBanner();

        subUiObjectList.add(coinItem);
        subUiObjectList.add(diamondItem);

        subUiObjectList.add(levelBar);
        subUiObjectList.add(farmBanner);
        subUiObjectList.add(coinLabelWrapper);
        subUiObjectList.add(diamondLabelWrapper);
    }
    /**
     * Runs only when GameSetting.mqttEnable is set, from inside setupButtons, so the guild button
     * and popup are added to the list before the settings button. While the flag is off,
     * guildChatButton and guildHelpPopup remain null.
     */
    private void addGuildMainUI(){
        guildChatButton = new GuildChatMenu.GuildControlButton(game,0,0,0);
        // The button sits 3 pixels past the left edge at 40% of the viewport height. For example,
        // with a viewport 1080 high it sits at y 432.
        guildChatButton.setPosition(-3,GameSetting.uiViewportHeight * 0.4f,0,0);
        guildChatButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                guildChatButton.defaultHandleTouchDown(x,y);

                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                guildChatButton.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                // Acts as a toggle. If the chat menu is visible, it closes it and sets type 0.
                // Otherwise it opens the chat with type 1 when the player has joined a guild, or
                // opens the join menu and leaves the type unchanged.
                if(guildChatButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    if (game.getUiCreater().getGuildChatMenu().isVisible()) {
                        guildChatButton.setType(0);
                        game.getUiCreater().getGuildChatMenu().close();
                    } else {
                        if(game.getGameManager().getMqttManager().hasJoinedGuild()){
                            guildChatButton.setType(1);
                            game.getUiCreater().getGuildChatMenu().open();
                        }else{
                            game.getUiCreater().getGuildJoinMenu().open();
                        }
                    }
                }
                guildChatButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }
        });
        guildHelpPopup = new GuildHelpPopup(game,0,0);
        guildHelpPopup.setUiParent(this);
        // The popup is centred horizontally and starts one full height below y 0, so it is off
        // screen until something moves it. setFixPosition records that spot.
        guildHelpPopup.setPosition(UIUtil.getCenterX(guildHelpPopup.getWidth(),GameSetting.uiViewportWidth),-guildHelpPopup.getHeight(),0,0);
        guildHelpPopup.setFixPosition(guildHelpPopup.getPoX(),guildHelpPopup.getPoY());
        guildHelpPopup.setIsVisible(false);

        subUiObjectList.add(guildChatButton);
        subUiObjectList.add(guildHelpPopup);
    }
    private void setFarmBanner(){
        // The cast truncates the value to 118. This height feeds both offsets below: the photo
        // goes at y 118+20-164 = -26, and the follow button at y 118+20-126 = 12, relative to the
        // banner.
        int lineHeight = (int) 118.80734f;
        int bannerHeight ;
        // screenType 1 gets 500 and any other screen type gets 700. The value also places the
        // follow button 100 pixels before it, at x 400 or 600.
        if(GameSetting.screenType == 1){
            bannerHeight = 500;
        }else{
            bannerHeight = 700;
        }
        int userImageOffsetX = -40;
        int userImageOffsetY = lineHeight + 20 - 164;
        int followButtonOffsetX = bannerHeight - 100;
        int followButtonOffsetY = lineHeight + 20 - 126;

        farmBanner = new UiObjectHolder(game,0,0,5,bannerHeight,lineHeight);
        farmBanner.setupBackgroundGraphic(new MyNinePatch(game.getGraphicManager().getAltas(72).createSprite("name_top_bar"),0,0,0,0));

        farmNameLabelWrap = new LabelWrapper(game,game.getLabelManager().getCombinedFontOutlineLabel(48, Color.WHITE),0,0);
        farmNameLabelWrap.setTextBounding(true,true);
        farmNameLabelWrap.setLabelAlignment(Align.center);
        farmNameLabelWrap.setSize(370,85);

        // The 370x85 name label is centred within the banner, then nudged 20 pixels right and 5
        // pixels up.
        farmBanner.addUiObject(farmNameLabelWrap,UIUtil.getCenterX(farmNameLabelWrap.getWidth(),farmBanner.getWidth()) +20,UIUtil.getCenterY(farmNameLabelWrap.getHeight(),farmBanner.getHeight())+5);

        farmBanner.addUiObject(photoHolder,userImageOffsetX,userImageOffsetY);


        farmBanner.addUiObject(followButton,followButtonOffsetX,followButtonOffsetY);

        // By default the banner is centred horizontally and flush with the top of the viewport.
        // screenType 1 overrides this with a fixed x of 250 and a y 120 below the top.
        int startPositionX = (int) ((GameSetting.uiViewportWidth - farmBanner.getWidth()) * 0.5f );
        int startPositionY = (GameSetting.uiViewportHeight - farmBanner.getHeight());
        if(GameSetting.screenType == 1){
            startPositionX = 250;
            startPositionY = (GameSetting.uiViewportHeight - 120);
        }
        farmBanner.setPosition(startPositionX,startPositionY,0,0);
        // The banner stays hidden until switchUi(0) shows it for a visited farm.
        farmBanner.setIsVisible(false);
    }
    private void setupButtons(){
        // The settings button is 138x138 and sits in the top-left corner. It is the only button
        // here created visible explicitly, and its touch-up opens the settings menu with argument
        // 0.
        final Button settingButton = new Button(game,0,GameSetting.uiViewportHeight - 138);
        settingButton.setupGraphic(game.getGraphicManager().getAltas(73).createSprite("button_setting"));
        settingButton.setSize(138,138);
        settingButton.setIsVisible(true);
        settingButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                settingButton.defaultHandleTouchDown(x,y);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                settingButton.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                if(settingButton.getState() == Button.TOUCHIN_STATE) {
                    game.getUiCreater().getSettingMenu().open(0);
                }
                settingButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });
        shopMenuConButton = new Button(game,0 ,0);
        shopMenuConButton.setupGraphic(game.getGraphicManager().getAltas(73).createSprite("button_shop"));
        shopMenuConButton.setSize(184,183);
        shopMenuConButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {

                shopMenuConButton.defaultHandleTouchDown(x,y);
                // Clearing focus right after the default press handling. The social, back-home and
                // voucher buttons do the same.
                shopMenuConButton.setIsFocus(false);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                shopMenuConButton.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {

                if(shopMenuConButton.getState() == Button.TOUCHIN_STATE) {
                    // The menu's state decides the action. DISAPPEAR_STATE opens the menu,
                    // APPEAR_STATE closes it, and any other state ignores the tap.
                    if (game.getUiCreater().getShopMenu().getState() == Menu.DISAPPEAR_STATE) {
                        if (isForSpecialDecorations) {
                            isForSpecialDecorations = false;
                            // Consuming the special decorations flag also hides the badge and
                            // resets its text to "0", so a later switchUi(1) keeps the badge
                            // hidden.
                            newItemSignalIcon.setIsVisible(false);
                            newItemSignIconLabelWrap.setText("0");
                            game.getUiCreater().getShopMenu().openForSpecialDecorations();
                        } else {
                            game.getUiCreater().getShopMenu().open();
                        }
                    } else if (game.getUiCreater().getShopMenu().getState() == Menu.APPEAR_STATE) {
                        game.getUiCreater().getShopMenu().close();
                    }
                }
                shopMenuConButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });

        socialButton = new Button(game,GameSetting.uiViewportWidth  - 165,0);
        socialButton.setupGraphic(game.getGraphicManager().getAltas(73).createSprite("button_friend"));
        socialButton.setSize(165,165);
        socialButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                socialButton.defaultHandleTouchDown(x,y);
                socialButton.setIsFocus(false);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                socialButton.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                if(socialButton.getState() == Button.TOUCHIN_STATE) {
                    // Opens the friend menu only if it is fully closed, and hides this button
                    // while the menu is open. Nothing in this class shows the button again.
                    if (game.getUiCreater().getFriendMenu().getState() == Menu.DISAPPEAR_STATE) {
                        game.getUiCreater().getFriendMenu().open();
                        socialButton.setIsVisible(false);
                    }
                }
                socialButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });

        backToOwnWorldButton = new Button(game,0,0);
        backToOwnWorldButton.setupGraphic(game.getGraphicManager().getAltas(73).createSprite("button_backhome"));
        backToOwnWorldButton.setSize(184,184);
        backToOwnWorldButton.setIsVisible(false);
        backToOwnWorldButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                backToOwnWorldButton.defaultHandleTouchDown(x,y);
                backToOwnWorldButton.setIsFocus(false);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                backToOwnWorldButton.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                if(backToOwnWorldButton.getState() == Button.TOUCHIN_STATE){
                    // Hands control back to FarmGame to return to the player's own farm. This
                    // button is shown only by switchUi modes 0 and 2.
                    game.backToOwnWorld();
                }
                backToOwnWorldButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });

        // The voucher button and voucherIcon share the same y, H - 308, and both stay hidden until
        // levelUpCallback finds level 17 or higher. The discount and special sale buttons are
        // placed relative to this button's y.
        voucherButton = new Button(game,GameSetting.uiViewportWidth - 96,GameSetting.uiViewportHeight - 308);
        voucherButton.setupGraphic(game.getGraphicManager().getAltas(73).createSprite("button_more"));
        voucherButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                voucherButton.defaultHandleTouchDown(x,y);
                voucherButton.setIsFocus(false);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                voucherButton.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                if(voucherButton.getState() == Button.TOUCHIN_STATE) {
                    game.getUiCreater().getVoucherMenu().open();
                }
                voucherButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });
        voucherIcon = new GraphicItem(game,GameSetting.uiViewportWidth - 186, GameSetting.uiViewportHeight - 308);
        voucherIcon.setupGraphic(game.getGraphicManager().getAltas(69).createSprite("voucher_icon"));

        // The follow button is positioned for standalone use but is then placed inside the banner
        // by setFarmBanner, which runs after this method.
        followButton = new Button(game,900, GameSetting.uiViewportHeight - 120 );
        followButton.setupGraphic(game.getGraphicManager().getAltas(82).createSprite("button_bookmark"));
        followButton.setSize(96,96);
        followButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                followButton.defaultHandleTouchDown(x,y);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                followButton.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {

                // follow/unfollow toggles are limited per visited farm
                if(followButton.getState() == Button.TOUCHIN_STATE && followButtonTouchCount < 20) {
                    if(isCurrentFriendFolloTo){
                        isCurrentFriendFolloTo = false;
                        // Unfollowing updates the friend menu list, queues an unfollow action,
                        // updates the photo's follow flag and shows the "unfollow" message.
                        game.getUiCreater().getFriendMenu().cancelFollowTo(photoHolder.getUserId());
                        game.getActionHandler().insertUnFollowAction(photoHolder.getUserId());
                        photoHolder.setIsFollowTo(false);
                        game.getUiCreater().getTopLayer().showWarningMessage("unfollow","");
                    }else{
                        // insertFollowTo returning false leaves the state unchanged and shows
                        // "outOfBound". That tap still counts toward the 20-tap limit.
                        if (game.getUiCreater().getFriendMenu().insertFollowTo(photoHolder.getFacebookData(), photoHolder.getUserId())) {
                            isCurrentFriendFolloTo = true;
                            game.getActionHandler().insertFollowAction(photoHolder.getUserId());
                            photoHolder.setIsFollowTo(true);
                            game.getUiCreater().getTopLayer().showWarningMessage("follow","");
                        }else{
                            game.getUiCreater().getTopLayer().showWarningMessage("outOfBound","");
                        }
                    }
                    followButtonTouchCount++;
                }
                followButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });

        if(GameSetting.mqttEnable){
            addGuildMainUI();
        }


        // Starts with an empty data object, so the banner has something to show before
        // setFriendData fills it.
        photoHolder = new FacebookPhoto(game,0,0,6,134,134,true);
        photoHolder.setFacebookData(new FacebookData());

        // The badge sits at x 156, y 10. The nine-patch margins are 88/4 and 84/4, which integer
        // division makes 22 and 21.
        newItemSignalIcon = new BoundUiObjectHolder(game,156,10,1,0,0);
        newItemSignalIcon.setupBackgroundGraphic(game.getGraphicManager().getAltas(74).findRegion("ui-shop-alert-base"),
                88/4,
                88/4,
                84/4,
                84/4
                );
        newItemSignalIcon.setHolderHeadTailGap(5,5);
        newItemSignIconLabelWrap = new LabelWrapper(game,game.getLabelManager().getOutlineLabel(36, Color.WHITE),0,0);
        newItemSignIconLabelWrap.setSize(60,60);
        newItemSignIconLabelWrap.setLabelAlignment(Align.center);
        newItemSignIconLabelWrap.setText("0");
        newItemSignalIcon.addUiObject(newItemSignIconLabelWrap,0,0);
        newItemSignalIcon.setBackgroundgraphicHeight(60);
        newItemSignalIcon.setIsVisible(false);
        // updateStructure runs after the label, height and visibility are set, so the holder lays
        // itself out from its final contents.
        newItemSignalIcon.updateStructure();

        subUiObjectList.add(settingButton);
        subUiObjectList.add(socialButton);
        subUiObjectList.add(shopMenuConButton);
        subUiObjectList.add(backToOwnWorldButton);
        subUiObjectList.add(newItemSignalIcon);
        subUiObjectList.add(voucherButton);
        subUiObjectList.add(voucherIcon);
    }
    /**
     * Builds the coin row 106 pixels below the top. The add button is at x W-96 (opens the money
     * menu), the coin icon at W-172, and the label initially at W-263 and 20 pixels up. Only the
     * button is added to the list here; the constructor adds coinItem and coinLabelWrapper later.
     */
    private void setupCurrencyAUi(LinkedList<UiObject> list){
        // This local poY shadows the inherited field, so the holder offset is not changed.
        int poY = GameSetting.uiViewportHeight -96 - 10;
        Button tempButton = new Button(game,GameSetting.uiViewportWidth - 96,poY);
        tempButton.setupGraphic(game.getGraphicManager().getAltas(73).createSprite("button_add"));
        tempButton.setSize(96,96);
        tempButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                tempButton.defaultHandleTouchDown(x,y);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                tempButton.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                if(tempButton.getState() == Button.TOUCHIN_STATE) {
                    game.getUiCreater().getMoneyMenu().open();
                }
                tempButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });


        // The coin icon is taken from the item pool instead of created, and resized to 80x80.
        coinItem = game.getItemPool().getProductItem(GameSetting.COIN_STACK,GameSetting.uiViewportWidth -192 +  20,poY,"special-01");
        coinItem.setSize(80,80);

        OutlineLabel tempLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
        coinLabelWrapper = new LabelWrapper(game,tempLabel,GameSetting.uiViewportWidth - 288 + 25,poY + 20);
        // Right alignment lets updateLabel anchor the label's right side next to the icon as the
        // number grows.
        coinLabelWrapper.setLabelAlignment(Align.right);

        list.add(tempButton);
    }
    /**
     * Same layout as the coin row, one 96-pixel row lower (H - 202). The label is raised 15
     * instead of 20, and the add button opens the diamond menu.
     */
    private void setupCurrencyBUi(LinkedList<UiObject> list){
        int poY = GameSetting.uiViewportHeight -96*2 - 10;
        Button tempButton = new Button(game,GameSetting.uiViewportWidth - 96,poY);
        tempButton.setupGraphic(game.getGraphicManager().getAltas(73).createSprite("button_add"));
        tempButton.setSize(96,96);
        tempButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                tempButton.defaultHandleTouchDown(x,y);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                tempButton.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                if(tempButton.getState() == Button.TOUCHIN_STATE) {
                    game.getUiCreater().getDiamondMenu().open();
                }
                tempButton.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });


        diamondItem = game.getItemPool().getProductItem(GameSetting.DIAMOND,GameSetting.uiViewportWidth -192 +  20, poY,"special-03");
        diamondItem.setSize(80,80);

        OutlineLabel tempLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
        diamondLabelWrapper = new LabelWrapper(game,tempLabel,GameSetting.uiViewportWidth - 288 + 25,poY + 15);
        diamondLabelWrapper.setLabelAlignment(Align.right);


        list.add(tempButton);
    }
    /**
     * The level bar is centred horizontally and 20 pixels below the top, then shifted by xOffset:
     * 100 pixels left on screenType 1, unchanged otherwise. The star button in the bar opens the
     * level info menu with argument 1.
     */
    private void setupLevelBar(){
        int xOffset;
        int barWidth;
        int baseWidth;
        if(GameSetting.screenType == 1) {
            barWidth = 400;
            baseWidth = 462;
            xOffset = -100;
        }else {
            barWidth = 500;
            baseWidth = 562;
            xOffset = 0;
        }
        // screenType 1 uses the narrower barWidth 400 and baseWidth 462; otherwise 500 and 562.
        levelBar = new LevelBar(game,61,0,barWidth,baseWidth);
        levelBar.setPoY(GameSetting.uiViewportHeight - levelBar.getHeight() - 20);
        levelBar.setPoX((int) ((GameSetting.uiViewportWidth - levelBar.getWidth()) * 0.5f  ) + xOffset);
        // Initial fill of 60%, replaced by the real ratio on the first updateLabel call.
        levelBar.setPercentage(0.6f);
        final Button.ShakeButton button = levelBar.getStar();
        button.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                button.defaultHandleTouchDown(x,y);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                button.defaultHandleDrag(x,y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                if(button.getState() == Button.TOUCHIN_STATE){


                    game.getUiCreater().getLevelInfoMenu().openWithData(1);
                }
                button.setState(Button.TOUCHOUT_STATE);
                return true;
            }
        });
    }
    /**
     * Stores the offset and forwards it unchanged to every child. Each child keeps its own poX/poY
     * and applies the offset itself, as setGuildControlButtonPoX relies on.
     */
    @Override
    public void changePosition(float posX, float posY) {
        this.poX = posX;
        this.poY = posY;
        for(UiObject u : subUiObjectList){
            u.changePosition(posX,posY);
        }
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
        TouchAble temp = null;
        for(UiObject u : subUiObjectList){
            temp = u.detectTouch(screenX,screenY,pointer,button);
            if(temp != null){
                break;
            }
        }
        return temp;
    }

    /**
     * Setting expiry 0 and hiding the button keeps it in the list but hidden.
     * setDiamondMineDiscountEvent can show it again with a future time. If the button was never
     * created, this does nothing.
     */
    public void disableDiamondMineDiscountButton(){
        if(diamondMineDiscountButton != null) {
            diamondMineDiscountButton.setDiscountExpireTime(0);
            diamondMineDiscountButton.setIsVisible(false);
        }
    }


    public void disableDiscountButton(){
        if(discountButton != null) {
            discountButton.setDiscountExpireTime(0);
            discountButton.setIsVisible(false);
        }
    }
    /**
     * Only hides the button. setSpecialSaleEvent builds the button only while the field is null,
     * so calling it again does not change this visibility.
     */
    public void disableSpecialSaleButton(){
        if(specialSaleButton != null){
            specialSaleButton.setIsVisible(false);
        }
    }
    @Override
    public void draw(Batch batch, float delta) {
        for(UiObject u : subUiObjectList){
            u.draw(batch,delta);
        }
    }


    public Button getBackToOwnWorldButton() {
        return backToOwnWorldButton;
    }

    /**
     * These getters return current positions truncated to int: the coin and diamond icons, the
     * level star and the voucher icon.
     */
    public int getCoinScreenX(){
        return (int) coinItem.getPoX();
    }
    public int getCoinScreenY(){
        return (int) coinItem.getPoY();
    }
    public int getDiamondScreenX(){
        return (int) diamondItem.getPoX();
    }
    public int getDiamondScreenY(){
        return (int) diamondItem.getPoY();
    }



    public GuildChatMenu.GuildControlButton getGuildChatButton() {
        return guildChatButton;
    }

    public GuildHelpPopup getGuildHelpPopup(){
        return guildHelpPopup;
    }

    public Button getShopMenuConButton() {
        return shopMenuConButton;
    }

    public Button getSocialButton() {
        return socialButton;
    }

    public int getStarScreenX() {
        return levelBar.getStarScreenX();
    }

    public int getStarScreenY() {
        return levelBar.getStarScreenY();
    }
    public int getVouchedY(){
        return (int) voucherIcon.getPoY();
    }
    public int getVoucherX(){
        return (int) voucherIcon.getPoX();
    }

    /**
     * Syncs guild and voucher visibility with the stored level and experience. Call it once player
     * data is loaded.
     */
    public void initialSetting() {
        levelUpCallback(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel(),game.getGameSystemDataHolder().getPlayerInformationHolder().getExp());

    }

    public void levelUpCallback(int currentLevel, int currentExp){
        // Guild unlocks above unlocklevel, or at exactly that level once exp reaches unlockExp.
        // For example, at unlocklevel with exp just below unlockExp it stays hidden, and one level
        // higher it shows whatever the exp.
        boolean enableGuild = GameSetting.mqttEnable && (currentLevel > MQTTManager.unlocklevel || (currentLevel == MQTTManager.unlocklevel && currentExp >= MQTTManager.unlockExp));
        // Voucher UI turns on at level 17: level 16 hides both the button and the icon, level 17
        // shows them.
        boolean enableVoucher = currentLevel >= 17;
        // guildChatButton exists only when the flag was set at construction, so the flag guards
        // the call.
        if(GameSetting.mqttEnable) {
            guildChatButton.setIsVisible(enableGuild);
        }
        voucherButton.setIsVisible(enableVoucher);
        voucherIcon.setIsVisible(enableVoucher);
    }

    /**
     * The first call builds the button, 250 pixels in from the right and 140 below the voucher
     * button, and appends it to the list. Every call sets the expiry, which also decides
     * visibility.
     */
    public void setDiamondMineDiscountEvent(long expireTime){
        if(diamondMineDiscountButton == null){
            diamondMineDiscountButton = new DiscountButton(game,GameSetting.uiViewportWidth -250,(int) voucherButton.getPoY() - 140);
            diamondMineDiscountButton.addTouchHandler(new EventHandler() {
                @Override
                public boolean handleTouchDown(int x, int y) {
                    diamondMineDiscountButton.defaultHandleTouchDown(x,y);
                    return true;
                }

                @Override
                public boolean handleDrag(int x, int y) {
                    diamondMineDiscountButton.defaultHandleDrag(x,y);
                    return true;
                }
                @Override
                public boolean handleTouchUp(int x, int y) {
                    if(diamondMineDiscountButton.getState() == TransUiObjectHolder.TOUCHIN_STATE){
                        game.getUiCreater().getUnlockDiamondMineMenu(true).openWithData();
                    }
                    diamondMineDiscountButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                    return true;
                }
            });
            subUiObjectList.add(diamondMineDiscountButton);
        }
        diamondMineDiscountButton.setDiscountExpireTime(expireTime);
    }
    /**
     * Works like the diamond mine variant and uses the same spot. The handler is created once and
     * captures sku, referenceSku and expireTime from that first call; later calls update only the
     * countdown expiry.
     */
    public void setDiscountDiamondEvent(final long expireTime, final String sku, final String referenceSku) {
        if(discountButton == null){
            discountButton = new DiscountButton(game, GameSetting.uiViewportWidth - 250, (int) voucherButton.getPoY() - 140);
            discountButton.addTouchHandler(new EventHandler() {
                @Override
                public boolean handleTouchDown(int x, int y) {
                    discountButton.defaultHandleTouchDown(x, y);
                    return true;
                }

                @Override
                public boolean handleDrag(int x, int y) {
                    discountButton.defaultHandleDrag(x, y);
                    return true;
                }

                @Override
                public boolean handleTouchUp(int x, int y) {
                    if (discountButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                        game.getUiCreater().getDiscountMenu(true).openWidthData(sku,referenceSku,expireTime);
                    }
                    discountButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                    return true;
                }
            });
            subUiObjectList.add(discountButton);
        }
        discountButton.setDiscountExpireTime(expireTime);
    }


    /**
     * A null or empty name shows "Farm". Each new name also resets the follow tap limit, so
     * setting the name marks the start of a new visit.
     */
    public void setFarmBannerName(String name) {
        if(name == null || name.equals("")){
            name = "Farm";
        }
        farmNameLabelWrap.setText(name);
        followButtonTouchCount = 0;

    }

    /**
     * The photo holder is reset in three steps: new id, user number, name and fbId, then a cleared
     * user UI, then user data with an empty string.
     */
    public void setFriendData(String id, int userNum, String fbId, String name) {
        photoHolder.resetWithNewData(id,userNum,name,fbId);
        photoHolder.resetUserDataUI();
        photoHolder.setUserData(userNum,"");

        // The NPC friend gets a fixed sprite and no follow button. Other friends get their follow
        // state from the friend menu, a photo request, and a follow button only if the friend menu
        // does not already list fbId as a friend.
        if(id.equals(GameSetting.npc_friend_id)){
            photoHolder.setIsFollowTo(false);
            followButton.setIsVisible(false);
            photoHolder.setPhoto(game.getGraphicManager().getAltas(69).createSprite("npc-randy-photo"));
        }else{
            isCurrentFriendFolloTo = game.getUiCreater().getFriendMenu().isFollowTo(id);
            photoHolder.setIsFollowTo(isCurrentFriendFolloTo);
            game.getGameManager().getFBPhotoManager().getFBPhoto(photoHolder);
            if(game.getUiCreater().getFriendMenu().isFacebookFriend(fbId)){
                followButton.setIsVisible(false);
            }else{
                followButton.setIsVisible(true);
            }
        }

    }

    /**
     * Requires GameSetting.mqttEnable at construction, since guildChatButton is created only then.
     * setPoX changes the button's own position, and changePosition re-applies the current holder
     * offset.
     */
    public void setGuildControlButtonPoX(int posX) {
        guildChatButton.setPoX(posX);
        guildChatButton.changePosition(poX,poY);
    }

    public void setGuildNotificationNum(int num) {
        guildChatButton.setTotalUnreadNo(num);
    }

    /**
     * Zero hides the badge and any other value shows it. The text is always updated, so switchUi
     * can restore visibility from it later.
     */
    public void setNewItemIconLabel(int value) {
        if(value == 0 ){
            newItemSignalIcon.setIsVisible(false);
        }else{
            newItemSignalIcon.setIsVisible(true);
        }
        newItemSignIconLabelWrap.setText(value + "");
    }

    /**
     * Forces the badge to show "1" and flags the next shop tap to open special decorations. A
     * later setNewItemIconLabel only rewrites the badge and leaves the flag set.
     */
    public void setShopButtonFormSpecialDecorations(){
        isForSpecialDecorations = true;
        newItemSignalIcon.setIsVisible(true);
        newItemSignIconLabelWrap.setText("1");
    }
    /**
     * Like setGuildControlButtonPoX: moves the button, then re-applies the holder offset.
     */
    public void setShopMenuConButtonPoX(int posX) {
        shopMenuConButton.setPoX(posX);
        shopMenuConButton.changePosition(poX,poY);
    }
    /**
     * Builds the 159x157 button only once, placed 300 pixels below the voucher button, with its
     * origin on its right edge at half height. Its handler keeps the list and sku from that first
     * call, so later calls change nothing.
     */
    public void setSpecialSaleEvent( final com.badlogic.gdx.utils.Array<SpecialSalePackageManager.BonusItemData> bonusItemDataList, final String referenceSku){
        if(specialSaleButton == null){
            specialSaleButton = new Button(game, GameSetting.uiViewportWidth - 159, (int) voucherButton.getPoY() - 300);
            specialSaleButton.setupGraphic(game.getGraphicManager().getAltas(59).createSprite("tools_btn"));
            specialSaleButton.setSize(159,157);
            specialSaleButton.setOrigin(159,(int)(specialSaleButton.getHeight() * 0.5f));
            specialSaleButton.addTouchHandler(new EventHandler() {
                @Override
                public boolean handleTouchDown(int x, int y) {
                    specialSaleButton.defaultHandleTouchDown(x, y);
                    return true;
                }

                @Override
                public boolean handleDrag(int x, int y) {
                    specialSaleButton.defaultHandleDrag(x, y);
                    return true;
                }

                @Override
                public boolean handleTouchUp(int x, int y) {
                    if (specialSaleButton.getState() == Button.TOUCHIN_STATE) {
                        game.getUiCreater().getSpecialSalePackageMenu(true).openWithData(bonusItemDataList,referenceSku);
                    }
                    specialSaleButton.setState(Button.TOUCHOUT_STATE);
                    return true;
                }
            });
            subUiObjectList.add(specialSaleButton);
        }
    }
    public void showAddCoinEffect(){
        coinItem.setShakeOneTime();
    }
    public void showAddDiamondEffect(){
        diamondItem.setShakeOneTime();
    }

    public void showAddExpEffect(){
        levelBar.showAddExpEffect();
    }

    /**
     * Mode 1 shows the shop button and level bar and hides the banner and back button. Mode 0
     * shows the banner and back button and hides the shop, level bar and badge. Mode 2 swaps only
     * the shop button for the back button and leaves the banner and level bar as they were. Other
     * values change nothing.
     */
    public void switchUi(int mode) {
        switch (mode){
            case 1:
                shopMenuConButton.setIsVisible(true);
                backToOwnWorldButton.setIsVisible(false);
                farmBanner.setIsVisible(false);
                levelBar.setIsVisible(true);
                // Restores the badge from its label: text "0" hides it, any other text shows it.
                if(newItemSignIconLabelWrap.getLabel().getText().toString().equals("0")){
                    newItemSignalIcon.setIsVisible(false);
                }else{
                    newItemSignalIcon.setIsVisible(true);
                }
                break;
            case 0:
                farmBanner.setIsVisible(true);
                levelBar.setIsVisible(false);
                shopMenuConButton.setIsVisible(false);
                backToOwnWorldButton.setIsVisible(true);
                newItemSignalIcon.setIsVisible(false);
                break;
            case 2:
                shopMenuConButton.setIsVisible(false);
                backToOwnWorldButton.setIsVisible(true);
                newItemSignalIcon.setIsVisible(false);
                break;


        }
    }

    @Override
    public void update(float delta) {
        // Every child updates every frame, including hidden ones. DiscountButton checks its own
        // visibility before running the countdown.
        for(UiObject u : subUiObjectList){
            u.update(delta);
        }
    }

    /**
     * Refreshes the overlay from player data. Each amount is set as text, then its label is moved
     * so its right edge sits 10 pixels left of the icon. For example, a coin icon at x 1100 and a
     * label 120 wide gives x 970.
     */
    public void updateLabel() {
        PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
        WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();
        int money = playerInformationHolder.getMoney();
        int diamondNum = playerInformationHolder.getDiamondNum();
        int level =  playerInformationHolder.getLevel();
        int currentExp = playerInformationHolder.getExp();
        int needExp = worldInforHolder.getReqLevelUpExp(level);
        String moneyString = money+"";
        coinLabelWrapper.setText(moneyString);
        coinLabelWrapper.setPoX((int) (coinItem.getPoX() - coinLabelWrapper.getWidth() - 10));

        String diamondString = diamondNum+"";
        diamondLabelWrapper.setText(diamondString);
        diamondLabelWrapper.setPoX((int) (diamondItem.getPoX() - diamondLabelWrapper.getWidth() - 10));

        levelBar.setLevel(level);
        levelBar.setExp(currentExp,needExp);
        // Multiplying by 1.0f makes this float division: 30 of 120 exp gives 0.25. Integer
        // division would give 0 for any exp below the requirement.
        levelBar.setPercentage(1.0f * currentExp/needExp);

        levelBar.updateLevelThresholdUI();
        // Re-applies the holder offset so the new label x values take effect.
        changePosition(poX,poY);
    }
    /**
     * Wraps the snow particle effect from the graphic manager as a UI object. It draws at 40% of
     * frame time and restarts the effect whenever it completes, so the snow loops.
     */
    private static class SnowController extends UiObject{
        private ParticleEffect snowEffect;
        public SnowController(FarmGame g, int posX, int posY) {
            super(g, posX, posY);
            snowEffect = g.getGraphicManager().getSnowParticleEffect();
        }

        @Override
        public void changePosition(float posX, float posY) {

            // The effect's position is the controller's own poX/poY plus the holder offset.
            snowEffect.setPosition(poX + posX,poY + posY);


        }

        @Override
        public void draw(Batch batch, float delta) {

            snowEffect.draw(batch, delta * 0.4f);
            if (snowEffect.isComplete()) {
                snowEffect.reset();
                snowEffect.start();
            }

        }

        /**
         * Left empty because draw both advances and renders the effect.
         */
        @Override
        public void update(float delta) {

        }
    }

    /**
     * Countdown popup, 280x100, used by both discount events. The time label sits at 120,30 and
     * shows ".." until the first one-second tick. The origin is at the right edge, half height,
     * and the holder is marked as a transformable button.
     */
    public static class DiscountButton extends TransUiObjectHolder {
        private LabelWrapper discountTimeLabeWrap;
        private float counter;
        private long discountExpireTime ;

        public DiscountButton(FarmGame g, int posX, int posY) {
            super(g, posX, posY,3,280,100);
            setupBackgroundGraphic(g.getGraphicManager().getAltas(59).findRegion("time_popup"),0,0,0,0);

            discountTimeLabeWrap = new LabelWrapper(g,g.getLabelManager().getLabel(36,new Color(0.375f,0.172f,0.016f,1)),0,0);
            discountTimeLabeWrap.setSize(120,60);
            discountTimeLabeWrap.setLabelAlignment(Align.center);
            discountTimeLabeWrap.setTextBounding(true,true);
            discountTimeLabeWrap.setText("..");
            addUiObject(discountTimeLabeWrap,120,30);
            setOrigin(getWidth(),(int) (getHeight() * 0.5f));
            setIsButton(true);

            setCanTransform(true);
        }



        /**
         * Visible only while the expiry is after FarmGame.currentTimeMillis(). A past or zero
         * expiry hides the button at once.
         */
        public void setDiscountExpireTime(long discountExpireTime) {
            this.discountExpireTime = discountExpireTime;
            setIsVisible(this.discountExpireTime > FarmGame.currentTimeMillis());
        }

        @Override
        public void update(float delta) {
            super.update(delta);
            if(isVisible) {
                // Accumulates frame time and refreshes the label about once a second. The counter
                // resets to 0, so any overshoot past one second is dropped.
                counter += delta;
                if (counter >= 1) {
                    counter = 0;

                    long difftime = discountExpireTime - FarmGame.currentTimeMillis();
                    // Integer division truncates to whole seconds. For example, 125,400 ms left
                    // gives 125 s, 2 min, 5 sec, shown as "02:05".
                    int countDown = (int) (difftime / 1000);

                    int min = countDown / 60;
                    int sec = countDown - (min * 60);
                    String labelString = "";
                    if(countDown > 0) {
                        // Minutes and seconds are padded to two digits each, and minutes are not
                        // wrapped into hours: 3,700 s shows as "61:40".
                        if (min != 0) {
                            if (min > 9) {
                                labelString += min + ":";
                            } else {
                                labelString += "0" + min + ":";
                            }
                        } else {
                            labelString += "00:";
                        }
                        if (sec != 0) {
                            if (sec > 9) {
                                labelString += sec;
                            } else {
                                labelString += "0" + sec;
                            }
                        }else{
                            labelString += "00";
                        }

                        discountTimeLabeWrap.setText(labelString);
                    }else{
                        // Once no whole second is left, the button hides itself, which also stops
                        // this countdown from running.
                        setIsVisible(false);
                    }
                }
            }
        }
    }
}
