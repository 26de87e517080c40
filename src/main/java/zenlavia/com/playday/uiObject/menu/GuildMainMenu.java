/*
 * Shows the guild's home screen: a tabbed frame, a header with name, experience, member count and
 * language, a close button, and a vertical scroll list of member slots. updateUI reads the current
 * GuildData from the MQTT manager, refreshes the header, creates up to 20 member slots stacked 75
 * units apart and hands both the slots and the full member array to the scroll panel. With more
 * members than slots, the panel's update recycles slots as a ring, moving one from one end to the
 * other and loading the next member into it. detectTouch tries the background panel first, then
 * the member list.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.mqtt.GuildData;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.PercentageBar;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.menu.subMenu.GuildMemberSlot;

public class GuildMainMenu extends GeneralMenu {
    /**
     * Design size; the constructor scales and centers this 1280 by 750 box, and the frame, header
     * and scroller are laid out inside it.
     */
    public static final int MENUWIDTH = 1280;
    public static final int MENUHEIGHT = 750;
    
    /**
     * Scroll content; updateUI sets its height to the full member list.
     */
    private GuildMainScrollPanel guildMemberPanel;
    private ScrollPane guildMemeberScroller;
    
    private GuildHomePart guildHomePart;
    
    /**
     * Slots built by the last updateUI, given to the scroll panel both as its child list and as
     * its recycled entries.
     */
    private LinkedList<UiObject> slots;
    
    public GuildMainMenu(FarmGame game, int poX, int poY) {
        super(game, poX, poY);
        this.setSize(MENUWIDTH, MENUHEIGHT);
        this.setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
        this.setScaleFitScreen(getWidth(), getHeight());
        this.makeItCenterToScreen(getWidth(), getHeight());

        setupMenu();

        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y){
                return true;
            }
        });
        
        // Created after setupMenu; updateUI, which fills it, is meant to run on a constructed
        // menu.
        slots = new LinkedList<UiObject>();
    }
    
    private void setBackgroundPanel() {
        backgroundPanel = new Panel(this, (int) this.getWidth(), (int) this.getHeight());
        
        TapGuildMainBgPart tapBg = new TapGuildMainBgPart(game, (int) this.getWidth(), (int) this.getHeight());
        guildHomePart = new GuildHomePart(game, (int)this.getWidth(), (int)this.getHeight());
        
        backgroundPanel.addUiObject(tapBg);
        backgroundPanel.addUiObject(guildHomePart);
        // Close button at (1190, 660), near the top-right of the 1280 by 750 menu.
        backgroundPanel.addUiObject(this.getCloseButton(1190, 660));
    }

    /**
     * The view spans the full menu width and is 360 high; the content starts at the same size and
     * updateUI later sets its height from the member count.
     */
    private void setGuildMemberPanel() {
        int size = (int) this.getWidth();
        int viewWidth = size;
        int viewHeight = 360;
        int width = viewWidth;
        int height = viewHeight;
        
        guildMemberPanel = new GuildMainScrollPanel(this, viewWidth, viewHeight, width, height);
        guildMemberPanel.setBoundYOffset(viewHeight, viewHeight, height);

        guildMemeberScroller = new ScrollPane(guildMemberPanel);
        guildMemberPanel.setScroller(guildMemeberScroller);
        guildMemeberScroller.setSize(viewWidth, viewHeight);
        // Horizontal scrolling off and vertical on; flick scrolling lets the list keep moving
        // after a fling.
        guildMemeberScroller.setScrollingDisabled(true, false);
        guildMemeberScroller.setFlickScroll(true);
        guildMemeberScroller.setPosition(0, 50);
    }
    
    private void setupMenu() {
        setBackgroundPanel();
        setGuildMemberPanel();
        
        this.addActor(backgroundPanel);
        this.addActor(guildMemeberScroller);
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
        coor.set(screenX, screenY);
        this.parentToLocalCoordinates(coor);
        
        TouchAble invoker = backgroundPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);
        if (invoker != null) {
            return invoker;
        } else if (coor.x >= 0 && coor.x <= this.getWidth() && coor.y >= 0 && coor.y <= this.getHeight()) {
            if (coor.x >= guildMemeberScroller.getX() && coor.x <= guildMemeberScroller.getX()+guildMemeberScroller.getWidth()
                    && coor.y >= guildMemeberScroller.getY() && coor.y <= guildMemeberScroller.getY() + guildMemeberScroller.getHeight()) {
                // For example, a touch at menu point (400, 120) with the scroller at (0, 50)
                // reaches the panel as (400, 70).
                invoker = guildMemberPanel.detectTouch((int) (coor.x - guildMemeberScroller.getX()),
                        (int) (coor.y - guildMemeberScroller.getY()), pointer, button);
                if (invoker != null) {
                    return invoker;
                }
            }
            
            return this;
        }
        return invoker;
    }

    public void updateUI() {
        // Emptying the panel and slot list first makes repeated calls rebuild the list instead of
        // appending to it.
        guildMemberPanel.makeItEmpty();
        slots.clear();

        GuildData guildData = game.getGameManager().getMqttManager().getGuildData();
        
        guildHomePart.updateUI(guildData);

        LinkedList<GuildData.GuildMemberData> members = guildData.getMembers();
        // Copied into an array so the scroll panel can index members by position while recycling.
        GuildData.GuildMemberData[] guildMemberDatas = new GuildData.GuildMemberData[members.size()];
        
        int i = 0;
        for (GuildData.GuildMemberData data : members) {
            guildMemberDatas[i] = data;
            i++;
        }

        int perSlotHeight = 75;
        // Content height covers every member, not just the slots created: 30 members give 2250,
        // while 3 give 225, which is raised to the 360 view height so a short list still starts at
        // the top.
        int totalHeight = guildMemberDatas.length * perSlotHeight;
        
        if (totalHeight < guildMemeberScroller.getHeight()) {
        	totalHeight = (int) guildMemeberScroller.getHeight();
        }
        
        // At most 20 slots exist; members past them appear only through slot recycling while
        // scrolling.
        int slotNumberPerPage = 20;
        
        // Slot count is min(members, 20), e.g. 30 members give 20 slots and 7 members give 7.
        int realEntryNum = slotNumberPerPage;
        if (guildMemberDatas.length <= realEntryNum) {
        	realEntryNum = guildMemberDatas.length;
        }
        
        for (int j = 0; j < realEntryNum; j++) {
        	GuildMemberSlot memberSlot = GuildMemberSlot.createGuildMemberSlot(game);
            // Slots stack downward from the top, so member j sits at totalHeight - 75*(j+1).
            // With a height of 360, the first member is at y = 285.
            memberSlot.setPosition(65, totalHeight - perSlotHeight - perSlotHeight * j, 0, 0);
            
            if (j < guildMemberDatas.length) {
                GuildData.GuildMemberData data = guildMemberDatas[j];
                GuildData.GuildMemberInfo memberInfo = data.info;

                // The last argument is the same fixed role text for every member.
                memberSlot.setData(memberInfo.user_level, memberInfo.name, data.score, "Member");
            }

            slots.add(memberSlot);
        }
        
        // Must come before setData: replaceUiObjectList clears isReuseEntry, and setData then sets
        // it again.
        guildMemberPanel.replaceUiObjectList(slots);

        // Passes the whole member array and its length so members beyond the first 20 can be
        // loaded into recycled slots.
        guildMemberPanel.setData(guildMemberDatas, guildMemberDatas.length, slots, perSlotHeight);
        guildMemberPanel.setHeight(totalHeight);
    }

    /**
     * Scroll content that reuses a fixed set of GuildMemberSlots for a longer member list. The
     * slots form a ring: entryHeadPtr is the slot showing member dataHeadPtr, each slot after it
     * in ring order shows the next member, and the slot just before the head is the lowest one,
     * showing member dataHeadPtr + entrysSize - 1.
     */
    private static class GuildMainScrollPanel extends EfficientVerticalPanel {
        /**
         * Recycling in update runs only while this is true; setData sets it and
         * replaceUiObjectList clears it.
         */
        private boolean isReuseEntry = false;

        private GuildData.GuildMemberData[] datas;
        private int dataSize;
        private int dataHeadPtr;
        private int entrysSize;
        private int entryHeadPtr;
        private int entryHeight;
        private com.badlogic.gdx.utils.Array<GuildMemberSlot> entrys;

        public GuildMainScrollPanel(Menu menu, int viewWidth, int viewHeight, int width, int height) {
            super(menu, viewWidth, viewHeight, width, height);

            entrys = new com.badlogic.gdx.utils.Array<GuildMemberSlot>();
        }

        @Override
        public void replaceUiObjectList(LinkedList<UiObject> list) {
            super.replaceUiObjectList(list);

            isReuseEntry = false;
        }

        /**
         * Takes the GuildMemberSlots from list in order, loads member i into slot i and resets
         * both pointers to 0. Recycling stays off when datas is null or dataSize <= list.size() -
         * 1; e.g. 30 members with 20 slots gives 30 > 19, so it is on.
         */
        public void setData(GuildData.GuildMemberData[] datas, int maxDataSize, LinkedList<UiObject> list, int slotHeight) {
            this.datas = datas;
            this.dataSize = maxDataSize;
            this.entryHeight = slotHeight;
            // Cleared first so slots from an earlier call do not remain in the ring.
            this.entrys.clear();

            if (datas == null || dataSize <= list.size()-1) {
                isReuseEntry = false;
                return;
            }

            isReuseEntry = true;

            for (UiObject gs : list) {
                if (gs instanceof GuildMemberSlot) {
                    entrys.add((GuildMemberSlot) gs);
                }
            }

            for (int i = 0; i < entrys.size; i++) {
                entrys.get(i).setData(datas[i]);
            }

            entryHeadPtr = 0;
            dataHeadPtr = 0;

            entrysSize = entrys.size;
        }
        
        @Override
        protected void update(float delta) {
            super.update(delta);

            if (isReuseEntry && entrys.size > 0) {
                // down bound
                GuildMemberSlot downSlot = entrys.get(entryHeadPtr);
                // Lower check: when the head slot's y is below boundY[0] and earlier members
                // exist, the lowest slot is moved one slot height above the head, becomes the new
                // head and loads the previous member.
                if (downSlot.getPoY() < boundY[0] && dataHeadPtr > 0) {
                    int prevEntryPtr = entryHeadPtr - 1;
                    if (prevEntryPtr < 0) {
                        prevEntryPtr = entrysSize-1;
                    }

                    entrys.get(prevEntryPtr).setPoY(downSlot.getPoY()+entryHeight);
                    // Re-applies the slot's new y against the panel's position after setPoY.
                    entrys.get(prevEntryPtr).changePosition(getX(), getY());


                    entryHeadPtr--;
                    if (entryHeadPtr < 0) {
                        entryHeadPtr = entrysSize-1;
                    }
                    dataHeadPtr--;
                    entrys.get(entryHeadPtr).setData(datas[dataHeadPtr]);
                }

                // up bound
                int bottomIndex = entryHeadPtr - 1;
                if (bottomIndex < 0) {
                    bottomIndex = entrysSize-1;
                }
                GuildMemberSlot upSlot = entrys.get(bottomIndex);
                // First member not yet in any slot; with dataHeadPtr 0 and 20 slots it is 20.
                int tailDataPtr = dataHeadPtr + entrysSize;
                // When the lowest slot's top edge is above boundY[1] and members remain, the head
                // slot moves one slot height below the lowest slot, the head advances, and the
                // moved slot, now last in the ring, loads member tailDataPtr; e.g. with 30
                // members, slot 0 takes member 20 and slot 1 becomes the head showing member 1.
                if (upSlot.getPoY()+upSlot.getHeight() > boundY[1] && tailDataPtr < dataSize) {
                    entrys.get(entryHeadPtr).setPoY(upSlot.getPoY()-entryHeight);
                    entrys.get(entryHeadPtr).changePosition(getX(), getY());

                    // increase head
                    entryHeadPtr++;
                    if (entryHeadPtr >= entrysSize) {
                        entryHeadPtr = 0;
                    }
                    
                    // increase slot content
                    int prevEntryPtr = entryHeadPtr - 1;
                    if (prevEntryPtr < 0) {
                        prevEntryPtr = entrysSize-1;
                    }
                    entrys.get(prevEntryPtr).setData(datas[tailDataPtr]);
                    
                    // change dataPtr
                    dataHeadPtr++;
                }
            }

        }
    }

    /**
     * Tab button made of two overlapping 320 by 130 backgrounds, clicked and unclicked, plus the
     * tab icon at (100, 30); it starts with the unclicked background.
     */
    private static class GuildMainTapButton extends TransUiObjectHolder {
        private GraphicItem bgA, bgB;

        public GuildMainTapButton(FarmGame game, Sprite iconRegion) {
            super(game, 0, 0, 3, 320, 130);

            TextureAtlas atlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_GUILD_MAIN_UI);

            bgA = new GraphicItem(game, 0, 0);
            bgA.setupGraphic(new MyNinePatch(atlas.findRegion("guild_main_tab_clicked"), 42, 69, 30, 30));
            bgA.setSize(320, 130);

            bgB = new GraphicItem(game, 0, 0);
            bgB.setupGraphic(new MyNinePatch(atlas.findRegion("guild_main_tab_unclicked"), 42, 69, 30, 30));
            bgB.setSize(320, 130);

            GraphicItem icon = new GraphicItem(game, 0, 0);
            icon.setupGraphic(iconRegion);

            this.addUiObject(bgA, 0, 0);
            this.addUiObject(bgB, 0, 0);
            this.addUiObject(icon, 100, 30);

            switchButtonGraphic(false);
        }

        /**
         * Exactly one of the two backgrounds is visible at a time.
         */
        private void switchButtonGraphic(boolean clicked) {
            bgA.setIsVisible(clicked);
            bgB.setIsVisible(!clicked);
        }
    }

    /**
     * Header with the guild logo, an experience bar with a centered exp label, the guild name, the
     * member count and the preferred language. The constructor fills the labels with fixed text;
     * updateUI replaces name, exp and member count, while the language text stays as set here.
     */
    private static class GuildHomePart extends UiObjectHolder {
        private LabelWrapper guildNameWrap;
        private LabelWrapper memberWrap;
        private LabelWrapper languageWrap;
        private LabelWrapper expWrap;

        public GuildHomePart(FarmGame game, int width, int height) {
            super(game, 0, 0, 10, width, height);

            TextureAtlas guildMainAtlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_GUILD_MAIN_UI);

            GraphicItem guildLogo = new GraphicItem(game, 0, 0);
            guildLogo.setupGraphic(guildMainAtlas.createSprite("guild_logo"));

            PercentageBar setupPercentageBar = new PercentageBar(game, 0, 0,
                    new MyNinePatch(guildMainAtlas.findRegion("score_bar_a"), 55, 55, 0, 0),
                    new MyNinePatch(guildMainAtlas.findRegion("score_bar_level"), 15, 15, 0, 0));
            setupPercentageBar.defineComponentPosition(0, 0, 33, 33, 500, 450);
            PercentageBar percentageBar = setupPercentageBar;

            OutlineLabel guildNameLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);
            guildNameWrap = new LabelWrapper(game, guildNameLabel, 0, 0);

            OutlineLabel expLabel = game.getLabelManager().getOutlineLabel(24, Color.WHITE);
            expWrap = new LabelWrapper(game, expLabel, 0, 0);
            expWrap.setTextBounding(true, true);
            expWrap.setLabelAlignment(1);
            expWrap.setSize(500, 50);

            ShadowLabel memberLabel = game.getLabelManager().getLabel(24, LabelManager.c_613f03);
            memberWrap = new LabelWrapper(game, memberLabel, 0, 0);

            ShadowLabel languageLabel = game.getLabelManager().getLabel(24, LabelManager.c_613f03);
            languageWrap = new LabelWrapper(game, languageLabel, 0, 0);


            // Bar at (130, 460) and logo at (70, 440); the 500-wide exp label is later placed at
            // (130, 470), over the bar.
            addUiObject(percentageBar, 130, 460);
            addUiObject(guildLogo, 70, 440);


            guildNameWrap.setText("Farm World");
            expWrap.setText("1000/10000");
            memberWrap.setText("Members: 93/100");

            languageWrap.setText(game.getResourceBundleHandler().getString("normalPhase.preferredLanguage") + ": English");

            addUiObject(guildNameWrap, 250, 540);
            addUiObject(expWrap, 130, 470);
            addUiObject(memberWrap, 700, 500);
            addUiObject(languageWrap, 700, 450);


        }

        /**
         * Exp is written against a fixed 1000, e.g. exp 250 gives 250/1000; the member count is
         * the member list size over size_limit, e.g. 12 and 30 give 12/30 after the
         * resource-bundle prefix.
         */
        private void updateUI(GuildData guildData) {
            guildNameWrap.setText(guildData.name);
            expWrap.setText(guildData.exp +"/"+1000);
            memberWrap.setText(game.getResourceBundleHandler().getString("normalPhase.member")+ " "+guildData.getMembers().size()+"/"+guildData.size_limit);
        }
    }

    /**
     * Frame behind the menu: a full-size base, an inner area 80 narrower and 190 shorter (1200 by
     * 560 for this menu) centered horizontally at y 50, and three tab buttons along the inner
     * area's top edge.
     */
    private static class TapGuildMainBgPart extends UiObjectHolder {
        public TapGuildMainBgPart(FarmGame game, int width, int height) {
            super(game, 0, 0, 7, width, height);

            TextureAtlas guildMainAtlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_GUILD_MAIN_UI);

            GraphicItem baseBg = new GraphicItem(game, 0, 0);
            baseBg.setupGraphic(new MyNinePatch(guildMainAtlas.findRegion("guild_chat_base"), 80, 80, 80, 80));
            baseBg.setSize(width, height);

            GraphicItem baseSpace = new GraphicItem(game, 0, 0);
            baseSpace.setupGraphic(new MyNinePatch(guildMainAtlas.findRegion("guild_main_base_space"), 20, 20, 20, 20));
            baseSpace.setSize(width-80, height-190);

            GuildMainTapButton levelTap = new GuildMainTapButton(game, guildMainAtlas.createSprite("guild_main_tab_icon_level"));
            GuildMainTapButton homeTap = new GuildMainTapButton(game, guildMainAtlas.createSprite("guild_main_tab_icon_home"));
            GuildMainTapButton rankTap = new GuildMainTapButton(game, guildMainAtlas.createSprite("guild_main_tab_icon_ranking"));

            // Level and ranking tabs are locked; only the home tab is left unlocked.
            levelTap.setIsLock(true);
            rankTap.setIsLock(true);

            addUiObject(baseBg, 0, 0);
            // Tabs sit 25 above the inner area (y 585 here) and step by 280, which is 40 less than
            // their 320 width, so neighbors overlap by 40 at x 50, 330 and 610.
            addUiObject(levelTap, 50, baseSpace.getHeight()+25);
            addUiObject(homeTap, 50 + levelTap.getWidth() - 40, baseSpace.getHeight()+25);
            addUiObject(rankTap, 50 + levelTap.getWidth()*2 - 80, baseSpace.getHeight()+25);

            addUiObject(baseSpace,
                    UIUtil.getCenterX(baseSpace.getWidth(), baseBg.getWidth()), 50);

        }
    }
}
