/*
 * Places the roadside shop building on the farm map, drawing its sprites plus an alert icon and
 * routing taps to the right shop menu. In the player's own world a tap either warns that the shop
 * is still locked or opens a Facebook-login prompt or the shop menu. In another player's world it
 * opens either the NPC shop menu or the regular one. update polls the shop menus every two seconds
 * and shows the alert icon when the owner has a finished order or the visited shop has something
 * for sale.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.platformAPI.DataTrackMQTTUtilHelper;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class RoadSideShop extends Building {
    /**
     * Footprint handed to the shared graphic positioning helper.
     */
    public static final int[] base = {3, 2};
    /**
     * Player level needed before the owner can open the shop: at level 6 a tap shows the lock
     * warning, at level 7 the menu opens.
     */
    private int unlockLevel = 7;
    private GraphicItem alertIcon;
    /**
     * Seconds gathered since the last order poll. It is reset to zero rather than reduced, so a
     * frame that overshoots (1.99 + 0.05) drops the extra 0.04.
     */
    private float checkSaleOrderTimer = 0.0f;
    private float checkSaleOrderDuration = 2f;

    public RoadSideShop(final FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, false);
        this.tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
        setupGraphic();
        boundingBox = new int[4];
        setupBoundingBox();
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                changeColorUnderTouch(1);
                return true;
            }

            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                changeColorUnderTouch(2);
                // When the touch ended a move of the building, no menu opens and no sound plays.
                if (handleMovementTouchUp(screenX, screenY)) return true;

                if (game.getMessageHandler().isOwnWorld()) {
                    if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {
                        // Anchors the warning at the x of the second location point and the y of
                        // the first, converted from world to UI coordinates.
                        int[] point = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0], locationPoints[0][1]);
                        game.getUiCreater().getTopLayer()
                                .showWarningMessage("unlock.roadside", "", point[0], point[1]);
                    } else {
                        // Shows the Facebook login prompt instead of the shop only while
                        // encouragement is on, Facebook isn't switched off and the stored Facebook
                        // id is empty.
                        if (GameSetting.isNeedToEncourageFBLogin && !GameSetting.isTurnOffFacebook() && game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId().equals("")) {
                            game.getUiCreater().getFBLoginEncourageMenu().open(0);
                        } else {
                            game.getUiCreater().getRoadSideShopMenu().open();
                        }

                        // The listener fires once, on the first tap that opens a menu, and is then
                        // dropped. A tap on a locked shop leaves it in place.
                        if (touchListener != null) {
                            touchListener.callback();
                            touchListener = null;
                        }
                    }
                } else {
                    // Visiting this fixed NPC friend id opens the NPC's own shop menu; any other
                    // friend's world uses the regular shop menu.
                    if (game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId().equals("default-npc-peter")) {
                        game.getUiCreater().getNpcRoadSideShopMenu().open();
                    } else {
                        game.getUiCreater().getRoadSideShopMenu().open();
                    }
                    if (touchListener != null) {
                        touchListener.callback();
                        touchListener = null;
                    }
                }

                playTapOnSound();
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                 return handleMovementDrag(x, y);
            }
        });
    }

    @Override
    protected void setupGraphic() {
        graphicList = game.getObjectGraphicSetupHelper().setupGraphic(58, pointXYDiffList);
        alertIcon = new GraphicItem(game, 0, 0);
        alertIcon.setupGraphic(game.getGraphicManager().getAltas(6).createSprite("ui-roadSideShop-alert"));
        alertIcon.setFocsMaxScale(1.5f);
        alertIcon.setIsFocus(true);
        alertIcon.setIsVisible(false);
        setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);

        // Centres the icon across the building. With x0 = 100, x2 = 300 and an icon 40 wide, it
        // sits at 100 + (200 − 40) × 0.5 = 180, level with the first point's y.
        alertIcon.setPosition(locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0] - alertIcon.getWidth()) * 0.5f, locationPoints[0][1], 0f, 0f);
    }

    @Override
    public TouchAble detectTouch(int screenTouchX, int screenTouchY, int worldX, int worldY) {
        // A hit on the first sprite counts; otherwise a tap on any grid cell this shop occupies
        // does.
        if (testGraphicTouch(graphicList[0], screenTouchX, screenTouchY)) return this;
        if (game.getWorldCreater().getWorld().getWorldBase()[worldX][worldY].getWorldObject() == this) return this;
        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (Sprite graphic : graphicList) {
            graphic.draw(batch);
        }
        // The icon is drawn after every building sprite so it sits on top. The blend mode is
        // switched only around it and set back for the draws that follow.
        if (alertIcon.isVisible()) {
            batch.setBlendFunction(770, 771);
            alertIcon.draw(batch, parentAlpha);
            batch.setBlendFunction(1, 771);
        }
    }

    @Override
    public void update(float delta) {
        checkSaleOrderTimer += delta;
        if (checkSaleOrderTimer >= checkSaleOrderDuration) {
            checkSaleOrderTimer = 0;
            // Hidden first on each poll, so the icon goes away as soon as no menu reports an
            // order.
            alertIcon.setIsVisible(false);
            if (game.getMessageHandler().isOwnWorld()) {
                if (game.getUiCreater().getRoadSideShopMenu().hasFinishOrder()) {
                    alertIcon.setIsVisible(true);
                }
            } else {
                if (!game.getMessageHandler().isOwnWorld() && game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId().equals("default-npc-peter")) {
                    if (game.getUiCreater().getNpcRoadSideShopMenu().hasSaleOrder()) {
                        alertIcon.setIsVisible(true);
                    }
                } else {
                    if (game.getUiCreater().getRoadSideShopMenu().hasSaleOrder()) {
                        alertIcon.setIsVisible(true);
                        // Flags for data tracking that a friend's shop was seen with goods listed.
                        DataTrackMQTTUtilHelper.roadSideShopListing = 1;
                    }
                }
            }
        }
        // Runs every frame, not only on polls, so the icon's own state advances between checks.
        alertIcon.update(delta);
    }
}
