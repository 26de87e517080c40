/*
 * Puts the silo storage building on the map as a Spine skeleton. Its level-dependent parts, repair
 * flow and touch detection work the same way as the barn's. Its extra piece is the food attachment
 * in slot body_5p_b, which updateSiloSituation scales vertically to show how full the silo is.
 * Until the silo is repaired, a tap opens the repair tool panel and the red repair tool starts
 * tryToRepair. Once it is repaired, taps open the storage panel with 0 as the storage choice.
 */
package zenlavia.com.playday.calnoNia.building;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class StorageSilo extends StorageThing {
    public static final int[] base = {2, 2};
    /**
     * Slot names controlBuildingLevel fades by level. Level 0 shows the lv1 main body, the four
     * old parts and the lv1 top. Level 1 shows only the lv1 main body and top. Level 2 shows
     * body_1p and the lv2 main body and top, and level 3 adds body_3p and body_4p.
     */
    private static final String[] graphicPartsName = new String[]{"body_1p", "body_3p", "body_4p", "body_main_lv1", "body_main_old1", "body_main_old2", "body_main_old3", "body_main_old4", "body_main_lv2", "body_top_lv1", "body_top_lv2"};
    // per building level: 1 shows the matching part of graphicPartsName, 0 hides it
    private static final byte[][] graphisPartsVisibility = new byte[][]{{0, 0, 0, 1, 1, 1, 1, 1, 0, 1, 0}, {0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0}, {1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1}, {1, 1, 1, 0, 0, 0, 0, 0, 1, 0, 1}};
    /**
     * Holds the attachment itself so its vertical scale can be set directly. It stays null when
     * the slot holds another attachment type, and updateSiloSituation needs it to have been found.
     */
    private RegionAttachment foodGraphic;

    public StorageSilo(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true);
        world_object_model_id = "storage-b";
        this.tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
        setupGraphic();
        boundingBox = new int[4];
        setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 330, 480);
        repairPartName = new String[]{"body_main_old1", "body_main_old2", "body_main_old3", "body_main_old4"};
        // Four rows of four values, one row for each of the four names in repairPartName.
        repairLoc = new int[][]{
                {-134, 227, 53, 298},
                {-133, 162, 46, 222},
                {-127, 104, 49, 157},
                {-129, 30, 48, 96},
        };
        final StorageSilo self = this;
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                changeColorUnderTouch(1);
                // Starts move tracking so a drag or touch-up can move the silo instead of opening
                // a panel.
                handleMovementTouchDown(screenX, screenY);
                return true;
            }

            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                changeColorUnderTouch(2);
                if (handleMovementTouchUp(screenX, screenY)) return true;
				if (isRepaired) {
                    // While isTouchAnimated stays set, later taps don't restart animation 2; they
                    // only open the panel.
                    if (!isTouchAnimated){
                        isTouchAnimated = true;
                        setAnimationState(2,false);
                    }
                    game.getUiCreater().getStoragePanel().openStoragePanel(locationPoints[0][0], locationPoints[0][1], 0, true);
                } else {
					game.getUiCreater().getProductCreationPanel().openToolPanel(self, game.getGameSystemDataHolder().getWorldInforHolder().getRepairToolList(0));
                }
                playTapOnSound();
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                return handleMovementDrag(x,y);
            }

            @Override
            public boolean handleInteraction(int touchX, int touchY) {
                ItemThing itemThing = game.getGameSystemDataHolder().getCurrentDragItem();
				// Only the red repair tool on an unrepaired silo starts a repair, but the
				// interaction is always reported as handled.
				if (!isRepaired&&itemThing.getGraphicNo() == GameSetting.REPAIR_TOOL_RED) {
					tryToRepair(touchX,touchY);
				}
				return true;
            }
        });
    }

    @Override
    protected void setupGraphic() {
        worldObjectNo = 51;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SILO_SPINE);
        Slot slot = skeleton.findSlot("body_5p_b");
        // Only a region attachment has the Y scale that updateSiloSituation sets.
        if (slot.getAttachment() instanceof RegionAttachment) {
            foodGraphic = (RegionAttachment) slot.getAttachment();
        }
        setGraphicPosition();
    }

    @Override
    public void controlBuildingLevel(int level) {
        // Levels 4 and up have no row and leave the silo unchanged.
        if (level >= graphisPartsVisibility.length) return;
        int l = graphicPartsName.length;
        Skeleton s = skeleton;
        for (int i = 0; i < l; i++) {
            s.findSlot(graphicPartsName[i]).getColor().set(1f, 1f, 1f, graphisPartsVisibility[level][i]);
        }
        // Level 0 plays animation 0; every higher level plays animation 1.
        if (level >= 1) {
            animationState = 1;
        } else {
            animationState = 0;
        }
    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
    }


    @Override
    public TouchAble detectTouch(int screenTouchX, int screenTouchY, int worldX, int worldY) {
        if (!isInsideBoundingBox(screenTouchX, screenTouchY)) return null;
        WorldObject.skeletonBounds.update(skeleton, true);
        // The shared static skeletonBounds is refreshed just above because other objects overwrite
        // it. A box test guards the polygon test, with the occupied map cell as a fallback.
        if (WorldObject.skeletonBounds.aabbContainsPoint(screenTouchX, screenTouchY) && WorldObject.skeletonBounds.containsPoint(screenTouchX, screenTouchY) != null)
            return this;
        else if (game.getWorldCreater().getWorld().getWorldBase()[worldX][worldY].getWorldObject() == this) return this;
        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        lastTime = time;
        time += parentAlpha;
        animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
        skeleton.updateWorldTransform();
        skeleton.update(parentAlpha);
        // The cast needs the batch to be a PolygonSpriteBatch; any other Batch throws
        // ClassCastException.
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
    }

    // fills the silo graphic by the stored share of capacity, never below 10%
    public void updateSiloSituation(int targetItemCount,int currentItemCount){
        // Float division keeps the fraction. 30 of 200 gives 0.15, 5 of 200 gives 0.025 and is
        // raised to 0.1, and 250 of 200 is capped at 1. A zero target with items gives infinity,
        // which is capped at 1. Zero items of a zero target gives NaN, which passes both checks
        // unchanged.
        float per = currentItemCount*1.0f/targetItemCount;
        if(per>1f){
            per = 1f;
        }
        if(per<0.1){
            per = 0.1f;
        }
        // Only the Y scale changes, so the food changes height and keeps its width.
        foodGraphic.setScaleY(per);
    }

    @Override
    public void update(float delta) {
        // Adds nothing beyond StorageThing's update.
        super.update(delta);
    }
}
