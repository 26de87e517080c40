/*
 * Shows a fixed-size invitation panel whose join button, once released, asks the game's action
 * handler to queue an MQTT join-guild action and puts the menu into a joining state. That state is
 * one flag kept in step with two widgets: the loading icon becomes visible and the button stops
 * acting as a button. While the flag holds, update spins the icon one full turn per second. The
 * code that receives the join result calls joinGuildSuccessCallback, which clears the state, fires
 * any one-shot tutorial listener and closes the menu and gray layer if they are shown; open also
 * clears the state.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class GuildJoinMenu extends GeneralMenu {
    /**
     * Design size in menu units; the constructor scales this 980 by 680 box to fit the screen, and
     * every child position in setupMenu is inside it.
     */
    public static final int MENUWIDTH = 980;
    public static final int MENUHEIGHT = 680;
    
    private LabelWrapper strWraps[];
    private LabelWrapper titleWrap;
    private LabelButton joinButton;
    private GraphicItem loadingIcon;
    
    /**
     * True from joinGuild until joinGuildSuccessCallback or the next open; update only animates
     * the loading icon while it is set.
     */
    private boolean isJoiningGuild;
    
    public GuildJoinMenu(FarmGame game, int poX, int poY) {
        super(game, poX, poY);
        this.setSize(MENUWIDTH, MENUHEIGHT);
        this.setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
        this.setScaleFitScreen(getWidth(), getHeight());
        this.makeItCenterToScreen(getWidth(), getHeight());
        joinSpinTimer = 0;
        isJoiningGuild = false;
        // Builds the widgets before anything can call setIsJoiningGuild, which dereferences
        // loadingIcon and joinButton.
        setupMenu();

        // Returning true marks drags on the menu itself as handled.
        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y){
                return true;
            }
        });
    }

    /**
     * Keeps the flag, the icon's visibility and the button's clickability in step; call only after
     * setupMenu has created both widgets.
     */
    private void setIsJoiningGuild(boolean b) {
        isJoiningGuild = b;
        loadingIcon.setIsVisible(b);
        joinButton.setIsButton(!b);
    }

    /**
     * Builds the background, art, join button, loading icon and text on one Panel, which becomes
     * the menu's actor.
     */
    private void setupMenu() {
        ResourceBundleHandler resourceBundleHandler = game.getResourceBundleHandler();
        TextureAtlas guildChatUiAtlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_CHAT_UI);
        TextureAtlas guildJoinUiAtlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.GUILD_JOIN_UI);

        backgroundPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);

        MyNinePatch bgNinePatch = new MyNinePatch(guildChatUiAtlas.findRegion("guild_chat_base"), 72, 72, 72, 72);
        bgNinePatch.setSize(MENUWIDTH, MENUHEIGHT);
        backgroundPanel.addBackgroundGraphic(bgNinePatch);

        GraphicItem bgCharacter = new GraphicItem(game, 0, 0);
        bgCharacter.setupGraphic(guildJoinUiAtlas.createSprite("neighbourhood_join"));
        bgCharacter.setSize(618, 565);
        bgCharacter.setPosition(3, 15, 0, 0);

        GraphicItem titleBg = new GraphicItem(game, 0, 0);
        // The same title sprite is used twice, this copy mirrored horizontally; each is 485 wide,
        // and placed at x 7 and x 487 the two halves meet near the middle of the 980-wide menu.
        Sprite titleBgRegion = guildJoinUiAtlas.createSprite("guild_levelup_title_bg");
        titleBgRegion.setFlip(true, false);
        titleBg.setupGraphic(titleBgRegion);
        titleBg.setSize(485, 158);
        titleBg.setPosition(7, 504, 0, 0);

        GraphicItem titleBg2 = new GraphicItem(game, 0, 0);
        titleBg2.setupGraphic(guildJoinUiAtlas.createSprite("guild_levelup_title_bg"));
        titleBg2.setSize(485, 158);
        titleBg2.setPosition(487, 504, 0, 0);

        joinButton = new LabelButton(game, 0, 0, 1, 467, 112);
        joinButton.setupBackgroundGraphic(new MyNinePatch(guildChatUiAtlas.findRegion("long_button_green"), 60, 60, 36, 36));
        joinButton.addLabel(game.getLabelManager().getOutlineLabel(36, Color.WHITE));
        // A y of -25 puts the button's lower edge below the panel's bottom.
        joinButton.setPosition(256, -25, 0, 0);
        joinButton.setLabelText(resourceBundleHandler.getString("normalPhase.joinNow"));
        joinButton.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                joinButton.defaultHandleDrag(x, y);
                return true;
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                joinButton.defaultHandleTouchDown(x, y);
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                // Only a release while the button is still in its touched-in state counts as a
                // press; a release in any other state does not join.
                if (joinButton.getState() == TransUiObjectHolder.TOUCHIN_STATE) {
                    joinGuild();
                }
                // Reset after every release, joined or not, so the next touch starts from the out
                // state.
                joinButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                return true;
            }
        });
        
        loadingIcon = new GraphicItem(game, 0, 0);
        loadingIcon.setupGraphic(guildJoinUiAtlas.createSprite("loading"));
        // Shrinks the icon to 40% of its sprite size, truncated by the int cast, e.g. a 101-unit
        // side becomes 40.
        loadingIcon.setSize((int) (loadingIcon.getWidth() * 0.4f), (int) (loadingIcon.getHeight() * 0.4f));
        loadingIcon.setPosition(612, 6, 0, 0);
        // Rotation in update pivots on this center, so the icon spins in place.
        loadingIcon.getGraphic().setOriginCenter();
        loadingIcon.setIsVisible(false);

        OutlineLabel titleLabel = game.getLabelManager().getOutlineLabel(48, Color.WHITE);
        titleWrap = new LabelWrapper(game, titleLabel, 0, 0);
        titleWrap.setTextBounding(true, true);
        titleWrap.setSize(388, 59);
        titleWrap.setLabelAlignment(1);
        titleWrap.setPosition(296, 576, 0, 0);
        titleWrap.setText(resourceBundleHandler.getString("normalPhase.neighborhood"));

        // Five text lines, a size-36 heading and four size-24 benefit lines, matched by index
        // across strSize, strText and strPoXY, so all three arrays must keep five entries in the
        // same order.
        strWraps = new LabelWrapper[5];
        int[] strSize = {36, 24, 24, 24, 24};
        String[] strText = {
                resourceBundleHandler.getString("normalPhase.tonsOfBenefits"),
                resourceBundleHandler.getString("normalPhase.moreCoin"),
                resourceBundleHandler.getString("normalPhase.moreXp"),
                resourceBundleHandler.getString("normalPhase.friendHelp"),
                resourceBundleHandler.getString("normalPhase.trainOrder")
        };
        int[][] strPoXY = {
                {591, 408},
                {597, 336},
                {597, 280},
                {597, 221},
                {597, 163}
        };

        for (int i = 0; i < strWraps.length; i++) {
            OutlineLabel label = game.getLabelManager().getOutlineLabel(strSize[i], Color.WHITE);
            strWraps[i] = new LabelWrapper(game, label, 0, 0);
            strWraps[i].setText(strText[i]);
            strWraps[i].setPosition(strPoXY[i][0], strPoXY[i][1], 0, 0);
        }

        backgroundPanel.addUiObject(bgCharacter);
        backgroundPanel.addUiObject(titleBg);
        backgroundPanel.addUiObject(titleBg2);
        backgroundPanel.addUiObject(joinButton);
        backgroundPanel.addUiObject(loadingIcon);
        backgroundPanel.addUiObject(titleWrap);

        for (int i = 0; i < strWraps.length; i++) {
            backgroundPanel.addUiObject(strWraps[i]);
        }

        this.addActor(backgroundPanel);

    }

    /**
     * Called from the join button's release; the result comes back through
     * joinGuildSuccessCallback.
     */
    public void joinGuild() {
        game.getActionHandler().insertMQTTJoinGuildAction();
        setIsJoiningGuild(true);
        setIsPending(true);
    }
    
    /**
     * Timer counts seconds within the current turn of the loading icon; joinSpinDuration is the
     * length of one full turn.
     */
    private float joinSpinTimer;
    private float joinSpinDuration = 1f;
    /**
     * One-shot listener, cleared after it fires so a later join does not trigger the tutorial step
     * again.
     */
    private TutorialAction joinGuildTutorialListener = null;

    public void joinGuildSuccessCallback() {
        setIsJoiningGuild(false);
        if (joinGuildTutorialListener != null) {
            joinGuildTutorialListener.callback();
            joinGuildTutorialListener = null;
        }
        // Closes the gray layer and the menu only while the menu is still visible, so a success
        // that arrives after the menu was closed does not close them again.
        if (this.isVisible()) {
            game.getUiCreater().getGrayLayer().close();
            this.close();
        }
    }

    @Override
    public void open() {
        // Each opening starts idle, with the spinner hidden and the button usable, even if an
        // earlier join never reported success.
        super.open();
        setIsJoiningGuild(false);
    }

    public void setJoinGuildTutorialListener(TutorialAction listener) {
        this.joinGuildTutorialListener = listener;
    }
    
    @Override
    public void update(float delta) {
        super.update(delta);

        // With delta 0.25 the timer goes 0.25, 0.5, 0.75, 1.0, giving 90, 180, 270 and 360
        // degrees; the clamp keeps a long frame from passing 360, and reaching the duration resets
        // the timer to 0 for the next turn.
        if (isJoiningGuild) {
            joinSpinTimer += delta;

            if (joinSpinTimer >= joinSpinDuration) {
                joinSpinTimer = joinSpinDuration;
            }

            float spinPercent = joinSpinTimer/ joinSpinDuration;
            float spinAngle = spinPercent * 360;

            loadingIcon.getGraphic().setRotation(spinAngle);

            if (joinSpinTimer >= joinSpinDuration) {
                joinSpinTimer = 0;
            }
        }

    }
}
