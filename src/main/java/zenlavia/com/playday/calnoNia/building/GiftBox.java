/*
 * Shows a one-tile gift box whose tap opens the gift box menu with the item, amount, type and
 * request id stored by setBoxData. callToRemove starts the removal animation (state 1). draw then
 * takes the box out of the world and clears the player's gift-box reference once the elapsed time
 * reaches that animation's duration. The isRemove and removed flags stop the menu from opening
 * during or after removal.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class GiftBox extends Building {
    public static final int fix_c = 35;
    public static final int fix_r = 42;
    public static final int[] base = {1,1};

    /**
     * Box type values passed to the menu; NORMAL is the default.
     */
    public static final int NORMAL = 0,SPECIAL = 1;
    private int boxType = NORMAL;

    /**
     * isRemove is true while the removal animation plays, and removed becomes true after the box
     * leaves the world.
     */
    private boolean isRemove = false;
    private boolean removed = false;

    private String itemId,request_id;
    private int itemNum;

    public GiftBox(final FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY){
        super(game,rowNum,columnNum,firstPointX,firstPointY,true);
        setupGraphic();
        boundingBox = new int[4];
        setupBoundingBox_spine(locationPoints[0][0],locationPoints[1][1],300,300);
        final GiftBox self = this;
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                changeColorUnderTouch(1);
                return true;
            }
            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                changeColorUnderTouch(2);
                if(handleMovementTouchUp(screenX,screenY)) return true;
                // Ignores taps while removal is pending or done, and while the menu is already
                // open, so the menu is not filled twice.
                if(isRemove || removed || game.getUiCreater().getGiftBoxMenu().isVisible()) return true;
                game.getUiCreater().getGiftBoxMenu().setBoxPanelData(itemId,itemNum,boxType,request_id,self);
                game.getUiCreater().getGiftBoxMenu().open();
                return true;
            }

            @Override
            public boolean handleDrag(int screenX, int screenY) {
                return handleMovementDrag(screenX,screenY);
            }

        });
    }

    @Override
    public void update(float delta) {

    }

    @Override
    protected void setupGraphic() {
        worldObjectNo = 66;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.GIFTBOX_SPINE);
        setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition() {
        // The 30 and 15 are passed to the helper as extra offsets for this box's graphic.
        game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],30,15,skeleton);
    }

    @Override
    public void draw(Batch spriteBatch, float delta) {
        lastTime = time; time += delta;
        animations[animationState].apply(skeleton, lastTime, time, true, null, 1f, false, false);
        skeleton.updateWorldTransform();
        skeleton.update(delta);
        skeletonRenderer.draw(spriteBatch,skeleton);
        // Checked after drawing, so the removal animation's last frame is still rendered; clearing
        // isRemove makes removeFromWorld run only once.
        if(isRemove){
            if(time >= animations[animationState].getDuration()) {
                removeFromWorld();
                isRemove = false;
            }
        }
    }

    private void removeFromWorld() {
        game.getWorldCreater().getWorld().removeObject(this,false);
        // Clears the player holder's current gift box.
        game.getGameSystemDataHolder().getPlayerInformationHolder().setAGiftBox(null);
        removed = true;
    }

    /**
     * Resetting time makes the duration check in draw measure from the start of the removal
     * animation.
     */
    public void callToRemove(){
        isRemove = true;
        time = 0;
        animationState = 1;
    }

    @Override
    public TouchAble detectTouch(int x, int y, int c, int r) {
        // Any point inside the bounding box counts as a hit; there is no skeleton test.
        if(!isInsideBoundingBox(x,y)) return null;
        return this;
    }

    public void setBoxData(String itemId,int itemNum,int boxType,String request_id){
        this.boxType = boxType;
        this.itemId = itemId;
        this.itemNum = itemNum;
        this.request_id = request_id;
    }
}
