/*
 * Puts the flippable barn storage building on the map, drawn as a Spine skeleton whose visible
 * parts change with the building level. Until the barn is repaired, a tap opens the repair tool
 * panel, and dropping the red repair tool on it calls tryToRepair at the drop point. Once it is
 * repaired, the first tap plays a touch animation and every tap opens the storage panel. Touch
 * detection narrows from a bounding box to the skeleton's attachment polygons and falls back to
 * the map cells the barn occupies.
 */
package zenlavia.com.playday.calnoNia.building;

import com.esotericsoftware.spine.Skeleton;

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

public class StorageBarn extends StorageThing {
    public static final int[] base = {3, 3};
    /**
     * Slot names whose alpha controlBuildingLevel switches. Every row of the visibility table must
     * have one entry per name, in this order.
     */
    private static final String[] graphicPartsName = new String[]{"Shadow", "Shadow2", "lv2_body_a", "lv2_body_c", "lv3_body_a", "old_body1", "old_body2", "old_body3", "old_body4", "old_body5", "old_body6", "lv2_body_b", "lv3_body_b", "box_a", "box_b"};
    // per building level: 1 shows the matching part of graphicPartsName, 0 hides it
    private static final byte[][] graphisPartsVisibility = new byte[][]{{0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0}, {1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1}, {1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 1, 0, 1, 1}, {1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1}};

    public StorageBarn(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true);
        world_object_model_id = "storage-a";
        this.tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
        canFlip = true;
        setupGraphic();
        boundingBox = new int[4];
        setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 570, 530);
        repairPartName = new String[]{"old_body1", "old_body2", "old_body3", "old_body4", "old_body5", "old_body6"};
        // Six rows of four values, one row for each of the six names in repairPartName.
        repairLoc = new int[][]{
                {-172, 130, -119, 279},
                {-115, 53, -75, 266},
                {-70, 34, -17, 284},
                {-13, 34, 42, 313},
                {47, 75, 88, 313},
                {93, 105, 137, 287}
        };
        final StorageBarn self = this;
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                changeColorUnderTouch(1);
                // Starts move tracking on touch-down so a later drag or touch-up can be handled as
                // moving the barn.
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
                    if (!isTouchAnimated) {
                        isTouchAnimated = true;
                        setAnimationState(2,false);
                    }
                    // The third argument picks which storage to show: the barn passes 1 and the
                    // silo passes 0.
                    game.getUiCreater().getStoragePanel().openStoragePanel(locationPoints[0][0], locationPoints[0][1], 1, true);
                } else {
                    game.getUiCreater().getProductCreationPanel().openToolPanel(self, game.getGameSystemDataHolder().getWorldInforHolder().getRepairToolList(0));
                }
                playTapOnSound();
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                return handleMovementDrag(x, y);
            }

            @Override
            public boolean handleInteraction(int touchX, int touchY) {
                // Only the red repair tool on an unrepaired barn starts a repair, but the
                // interaction is reported as handled either way.
                ItemThing itemThing = game.getGameSystemDataHolder().getCurrentDragItem();
				if (!isRepaired&&itemThing.getGraphicNo() == GameSetting.REPAIR_TOOL_RED) {
					tryToRepair(touchX,touchY);
				}
				return true;
            }
        });
    }

    @Override
    protected void setupGraphic() {
        worldObjectNo = 50;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.BARN_SPINE);
        setGraphicPosition();
    }

    @Override
    public void controlBuildingLevel(int level) {
        // Levels past the table's four rows are ignored, and the previous look stays.
        if (level >= graphisPartsVisibility.length) return;
        int l = graphicPartsName.length;
        Skeleton s = skeleton;
        for (int i = 0; i < l; i++) {
            // Alpha 0 or 1 hides or shows each slot. Level 0 shows only the six old_body parts;
            // level 1 shows only the two shadows and the two boxes.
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
    public void draw(Batch batch, float parentAlpha) {
        lastTime = time;
        time += parentAlpha;
        // The loop flag comes from inherited state rather than being fixed here, unlike the gift
        // box's.
        animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
        skeleton.updateWorldTransform();
        skeleton.update(parentAlpha);
        // The cast needs the batch to be a PolygonSpriteBatch; any other Batch throws
        // ClassCastException.
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
    }

    @Override
    public TouchAble detectTouch(int screenTouchX, int screenTouchY, int worldX, int worldY) {
        if (!isInsideBoundingBox(screenTouchX, screenTouchY)) return null;
        // skeletonBounds is one static instance shared by all world objects, so it is refreshed
        // from this skeleton right before each query.
        WorldObject.skeletonBounds.update(skeleton, true);
        // A quick box test comes before the polygon test, and containsPoint returns null when no
        // polygon holds the point.
        if (WorldObject.skeletonBounds.aabbContainsPoint(screenTouchX, screenTouchY) && WorldObject.skeletonBounds.containsPoint(screenTouchX, screenTouchY) != null)
            return this;
        else if (game.getWorldCreater().getWorld().getWorldBase()[worldX][worldY].getWorldObject() == this) return this;
        return null;
    }

    @Override
    public void setFlip(boolean flip, boolean isResetSpace) {
        super.setFlip(flip, isResetSpace);
        // The base class handles the flip's map space, and the skeleton is mirrored to match.
        skeleton.setFlipX(flip);
    }
}
