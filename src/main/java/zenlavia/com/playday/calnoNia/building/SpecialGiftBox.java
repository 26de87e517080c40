/*
 * Places a one-tile gift box on the map whose Spine animation and content type follow the gift
 * data given to setBoxData. Tapping it opens the special letter menu with the gift's quantity,
 * request id and content type, plus the box itself. callToRemove switches to the closing animation
 * and restarts its clock. draw advances that clock and, once it reaches the animation's duration,
 * takes the box out of the world and clears the player's gift box reference.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class SpecialGiftBox extends Building {
    public static final int[] base = {1, 1};
    public static final int fix_c = 36, fix_r = 37;
    public static final String update_r_id = "update-gift";
    public static final String festival_r_id = "valentines-day";
    public static final String serverDown_r_id = "compensation";
    /**
     * Content type codes passed to the letter menu; setBoxData picks one from the content id.
     */
    public static final int update = 2;
    public static final int festival = 1;
    public static final int serverDown = 3;
    private String requestId;
    private int contentType = SpecialGiftBox.update;
    private String contentId = update_r_id;
    /**
     * Index of the idle animation; the closing animation is always the next index.
     */
    private int boxAniIndex = 0;
    private String itemId = "premium-coin";
    private int quantity = 0;
    /**
     * Set by callToRemove and cleared by draw when the box is removed, so removal runs once.
     */
    private boolean isRemove = false;

    public SpecialGiftBox(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true);
        setupGraphic();
        boundingBox = new int[4];
        // The touch area is built from two location coordinates and a fixed 300 by 300 size, and
        // detectTouch relies on it alone.
        setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 300, 300);
        final SpecialGiftBox self = this;
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                changeColorUnderTouch(1);
                return true;
            }

            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                changeColorUnderTouch(2);
                if (handleMovementTouchUp(screenX, screenY)) return true;

                // Passes the box itself along with its data so the menu can act on this instance.
                game.getUiCreater().getSpecialLetterMenu().openWithData(quantity, requestId, self, contentType);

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
        worldObjectNo = 67;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SP_GIFTBOX_SPINE);
        setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
    }

    @Override
    public TouchAble detectTouch(int screenTouchX, int screenTouchY, int worldX, int worldY) {
        // Unlike the storage buildings there is no skeleton or grid check here; the bounding box
        // alone decides.
        if (!isInsideBoundingBox(screenTouchX, screenTouchY)) return null;
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The clock advances by parentAlpha each frame, and the looping animation is applied over
        // the span from the previous time to the new one.
        lastTime = time;
        time += parentAlpha;
        animations[animationState].apply(skeleton, lastTime, time, true, null, 1f, false, false);
        skeleton.updateWorldTransform();
        skeleton.update(parentAlpha);
        skeletonRenderer.draw(batch, skeleton);
        // remove the box once its closing animation has played through
        if (isRemove && time >= animations[animationState].getDuration()) {
            removeFromWorld();
            isRemove = false;
        }
    }

    private void removeFromWorld() {
        // Also clears the player's stored gift box, so the player no longer holds a reference to a
        // removed box.
        game.getWorldCreater().getWorld().removeObject(this, false);
        game.getGameSystemDataHolder().getPlayerInformationHolder().setSpeicalGiftBox(null);
    }

    public void callToRemove() {
        isRemove = true;
        time = 0f;
        // The closing animation follows the idle one: festival boxes go from 2 to 3, the others
        // from 0 to 1. Time is reset to 0 so draw measures the closing animation from its start.
        animationState = boxAniIndex + 1;
    }

    public void setBoxData(String r_id, int cnt, String c_id) {
        requestId = r_id;
        quantity = cnt;
        contentId = c_id;

        // Any content id other than the festival or update ids falls back to the server-down type,
        // such as the compensation id.
        if (contentId.equals(SpecialGiftBox.festival_r_id)) {
            contentType = SpecialGiftBox.festival;
            boxAniIndex = 2;
        } else if (contentId.equals(SpecialGiftBox.update_r_id)) {
            contentType = SpecialGiftBox.update;
            boxAniIndex = 0;
        } else {
            contentType = SpecialGiftBox.serverDown;
            boxAniIndex = 0;
        }
        // Starts the idle animation; unlike callToRemove, this does not reset draw's clock.
        animationState = boxAniIndex + 0;
    }
}
