/*
 * Shows a full-screen treasure popup in one of two modes: a locked-chest panel offering to open
 * the chest for diamonds, or a result panel showing the won item under a spinning glow. Callers
 * pick the mode through openReqDiamondPanel or openDisplayTreasurePanel, which attach that panel,
 * remember the Treasure and call open(). close() pays out the shown reward, records the claim, and
 * removes the remembered Treasure unless the diamond purchase cleared isRemoveAtClosed. The
 * isShowReqDiamondPanel flag, set by the two open methods, decides touch routing, glow animation
 * and whether close() grants anything.
 */
package uiObject.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.Treasure;

import service.LabelManager;
import service.PlayerInformationHolder;
import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.UIUtil;
import uiObject.item.AutoMoveItem;
import uiObject.item.GraphicItem;
import uiObject.menu.subMenu.CombinedButton;
import uiObject.menu.subMenu.LongDiamondButton;
import uiObject.menu.subMenu.TitleBar;

/**
 * 抽奖UI.
 *
 */
public class TreasureCombinedMenu extends Menu {

    public static final int MENUWIDTH = 1280;
    public static final int MENUHEIGHT = 800;
    private String currentResultItemId;
    /**
     * Price in diamonds for opening a locked chest; it is shown on the button and checked and
     * deducted again at click time.
     */
    private final int buyTreasureDiaNum = 3;

    private Panel reqDiamondPanel;
    private Panel displayTreasurePanel;

    private AutoMoveItem resultItem;
    private GraphicItem glowItem;

    /**
     * True while the locked-chest panel is attached and false while the result panel is.
     * detectTouch routes touches only when true, while update spins the glow and close grants a
     * reward only when false.
     */
    private boolean isShowReqDiamondPanel = true;
    
    /**
     * Treasure that last opened this menu. Both open methods replace it, the diamond purchase
     * marks it open, and close() removes it when isRemoveAtClosed allows.
     */
    private Treasure treasureRef = null;

    /*
     * 控制当treasureRef 指向另一个箱子时, 上一个treasure 不会反复的调用remove,
     * 而是由当前treasureRef 来call remove.
     */
    private boolean isRemoveAtClosed = true;

    /**
     * Both panels are built here but neither is added as a child; the open methods attach one at a
     * time after clearChildren.
     */
    public TreasureCombinedMenu(FarmGame game, int poX, int poY) {
        super(game, poX, poY);
        setVisible(false);

        setSize(MENUWIDTH, MENUHEIGHT);
        setOrigin(MENUWIDTH * 0.5f, MENUHEIGHT * 0.5f);
        setScaleFitScreen(getWidth(), getHeight());

       
        reqDiamondPanel = new Panel(this, MENUWIDTH, MENUHEIGHT);
        displayTreasurePanel = new Panel(this, MENUWIDTH, MENUHEIGHT);

        setReqDiamondPanel(reqDiamondPanel);
        setDisplayTreasurePanel(displayTreasurePanel);

        // Returning true for every drag keeps drags over the popup from being handled as anything
        // else.
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int screenX, int screenY) {
            	return true;
            }
        });
    }

    /**
     * Builds the locked-chest mode: background, title, closed-chest picture, a description bounded
     * to the menu width, the centred diamond button and a close button.
     */
    private void setReqDiamondPanel(Panel panel) {
        UIUtil.setUpPanelBgA(game, panel, MENUWIDTH, MENUHEIGHT, MENUWIDTH - 50, MENUHEIGHT - 90);
	    TitleBar titleBar = new TitleBar(game);
		titleBar.setTitle(game.getResourceBundleHandler().getString("ui.treasure.lockedTitle"));
		titleBar.setPosition(UIUtil.getCenterX(titleBar.getWidth(), getWidth()), 630, 0, 0);
		panel.addUiObject(titleBar);

        Sprite treasureCheat = game.getGraphicManager().getAltas(77).createSprite("tc-portraitclosed");
        treasureCheat.setSize(324, 260);
        treasureCheat.setPosition(455, 205);
        panel.addDecorationGraphic(treasureCheat);

        ShadowLabel descriptionLabel = game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
        descriptionLabel.setText(game.getResourceBundleHandler().BoundStringByKey("ui.treasure.needDiamond", MENUWIDTH, 60, 30));
        LabelWrapper descriptionLabelWrap = new LabelWrapper(game, descriptionLabel, getTextXToCenter(MENUWIDTH, descriptionLabel), 530);
        panel.addUiObject(descriptionLabelWrap);

        final LongDiamondButton diamondButton = LongDiamondButton.createDiamondBt(game, 1);
        diamondButton.setDiamondNum(buyTreasureDiaNum);
        diamondButton.setDescription(game.getResourceBundleHandler().getString("ui.treasure.diamondButtonText"));
        diamondButton.setPoX((int) ((MENUWIDTH - diamondButton.getWidth()) * 0.5f));
        diamondButton.setPoY(50f);

        diamondButton.addTouchHandler(new CombinedButton.ComEventHandler(game, diamondButton) {
            public void click() {
                // Nothing happens when the player holds fewer than buyTreasureDiaNum diamonds,
                // e.g. 2 diamonds against a price of 3.
                if (diamondButton.isVisible() && (game.getGameSystemDataHolder().getPlayerInformationHolder().getDiamondNum() >= buyTreasureDiaNum)) {
                    game.getGameSystemDataHolder().getPlayerInformationHolder().adjustDiamond(-buyTreasureDiaNum);
         
                    if (treasureRef != null)
                    	treasureRef.setIsOpen(true);
					// The menu is hidden directly rather than through close(), so no reward is
					// granted here. Clearing the flag stops a later close() from removing the
					// treasure that was just marked open, until an open method sets it to true
					// again.
					isRemoveAtClosed = false;
                  	game.getUiCreater().getGrayLayer().close();
            		TreasureCombinedMenu.this.setVisible(false);
                }
            }
        });

        panel.addUiObject(diamondButton);
        panel.addUiObject(getCloseButton(MENUWIDTH - 110, 650));
    }

    /**
     * Builds the result mode: open-chest picture, glow sprite and the pooled result item that
     * openDisplayTreasurePanel re-skins for each reward.
     */
    private void setDisplayTreasurePanel(Panel panel) {
        Sprite treasureCheat = game.getGraphicManager().getAltas(77).createSprite("tc-portrait");
        treasureCheat.setSize(436, 464);
        treasureCheat.setPosition(445, 217);

        glowItem = new GraphicItem(game, 343, 110);
        glowItem.setupGraphic(game.getGraphicManager().getAltas(68).createSprite("glow"));
        glowItem.setSize(593, 579);
        // Origin set near the centre of the 593x579 size, so the rotation in updateGlowAnimation
        // turns the glow in place.
        glowItem.getGraphic().setOrigin(296f, 289f);
        
        resultItem = game.getItemPool().getAutoMoveItem(2000, 550, 310, "product-01-01");
        
        panel.addDecorationGraphic(treasureCheat);
        panel.addUiObject(glowItem);
        panel.addUiObject(resultItem);
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
        coor.set(screenX, screenY);
        this.parentToLocalCoordinates(coor);

        if (isShowReqDiamondPanel) {
            // The hit box reaches 150 units past the right edge and down to y -150, beyond the
            // menu size, before the panel is asked for a hit.
            if ((coor.x >= 0.0f && coor.x <= this.getWidth() + 150 && coor.y >= -150 && coor.y <= this.getHeight())) {
                TouchAble temp = reqDiamondPanel.detectTouch((int) coor.x, (int) coor.y, pointer, button);
                if (temp != null)
                    return temp;
                else if (coor.x >= 0.0f && coor.x <= this.getWidth() && coor.y >= 0.0f && coor.y <= this.getHeight()) {
                    // A touch inside the menu that hits no control returns the menu itself, so the
                    // touch is absorbed.
                    return this;
                }
            }
        }

        // Also reached for every touch while the result panel is shown.
        return null;
    }

    public void openDisplayTreasurePanel(String itemId, Treasure treasureRef) {
    	this.treasureRef = treasureRef;
    	isRemoveAtClosed = true;
    	
    	// With a null itemId only treasureRef and the flag change; no panel is attached and the
    	// menu does not open.
    	if (itemId != null) {
	        resultItem.replaceGraphic(2000, itemId);
	        resultItem.setFixScaleSize(180, 180);
	        currentResultItemId = itemId;
	
	        // refresh display
	        this.clearChildren();
	        this.addActor(displayTreasurePanel);
	        isShowReqDiamondPanel = false;
	
	        game.getSoundManager().play(SoundManager.FarmSound.REWARD_SHOWN);
	
	        this.open();
    	}
    }

    public void openReqDiamondPanel(Treasure treasureRef) {
    	this.treasureRef = treasureRef;
    	isRemoveAtClosed = true;
    	
        this.clearChildren();
        this.addActor(reqDiamondPanel);
        isShowReqDiamondPanel = true;

        game.getSoundManager().play(SoundManager.FarmSound.TREASURE_LOCKED);

        this.open();
    }

    @Override
    public void open() {
        closeOpponent();
        this.setVisible(true);
        game.getUiCreater().getGrayLayer().open(this);
    }

    @Override
    public void close() {
        this.setVisible(false);
         
        // The reward is granted only from the result panel. Clearing currentResultItemId at the
        // end means a second close() grants nothing.
        if (!isShowReqDiamondPanel && currentResultItemId != null) {
        	int poNo = 2000;
	        // The animation starts at the result item's position shifted by the menu's screen
	        // offset.
	        int poX = (int)(resultItem.getPoX() + super.xReferScreen);
	        int poY = (int)(resultItem.getPoY() + super.yReferScreen);
	        int anAmount = 1;
	                    
	        if (currentResultItemId.equals("coin")) {
	        	game.getActionHandler().setActionDebugData_exten(true);
	        	
	        	PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
				int userLevel = playerInformationHolder.getLevel();
				// Only the square-root term plus 2.5 is truncated before multiplying, e.g. level 4
				// gives (int)4.5*4=16 and level 10 gives (int)5.66*10=50.
				anAmount = (int)(Math.sqrt(userLevel) + 2.5) * userLevel;
				game.getTweenEffectTool().addCoinAnimationUI(poX, poY, anAmount);
				
				game.getActionHandler().setActionDebugData_exten(false);
			} 
	        else if (currentResultItemId.equals("premium-coin")) {
	        	game.getActionHandler().setActionDebugData_exten(true);
	        	
	        	anAmount = 5;
				game.getTweenEffectTool().addDiamondAnimationUI(poX, poY, anAmount);
				
	        	game.getActionHandler().setActionDebugData_exten(false);
			} 
	        else {
	        	game.getActionHandler().setActionDebugData(true, currentResultItemId, false);
	        	
		        game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(currentResultItemId, anAmount, true);
		        
		        game.getTweenEffectTool().addProductionAnimationUI(poNo, poX, poY, currentResultItemId, anAmount);
		        
				game.getActionHandler().setActionDebugData(false, currentResultItemId, false);
			}
	        
	        int isFromNpc = game.getTreasureHelper().isCurrentFromNpc() ? 1 : 0;
	        // Sends the current money plus anAmount, with anAmount still 1 for ordinary items, and
	        // 1 or 0 for whether the treasure came from an NPC.
	        game.getActionHandler().insertClaimTreasureAction(GameSetting.user_id, currentResultItemId, 
	        		game.getGameSystemDataHolder().getPlayerInformationHolder().getMoney() + anAmount, isFromNpc);
			currentResultItemId = null;
        }
                 
        // Runs on every close, including the locked-chest close button. It is skipped only after a
        // diamond purchase has cleared the flag.
        if(treasureRef != null && isRemoveAtClosed)
        	treasureRef.remove();
    }

    // ===============================
    // ===== Helper ====
    // ===============================

    private void closeOpponent() {
        game.getUiCreater().getGrayLayer().close();
        game.getUiCreater().getProductCreationPanel().closePanel();
        game.getUiCreater().getProductionTimerBar().closeTimeBar();
        game.getUiCreater().getStoragePanel().close();
        game.getUiCreater().getRoadSideShopMenu().close();
    }

    // ===============================
    // UPDATE
    // ===============================

    private void updateGlowAnimation(float delta) {
        // Rotates by 150 degrees per second of delta, e.g. 2.5 degrees for a 1/60 s frame.
        glowItem.getGraphic().rotate(150f * delta);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (!isShowReqDiamondPanel) {
            updateGlowAnimation(delta);
        }
    }
}
