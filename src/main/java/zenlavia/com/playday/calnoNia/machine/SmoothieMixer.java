/*
 * Sets up a two-by-two production building with no worker. setupGraphic loads the skeleton and
 * animations, and the shared skeleton bounds are refreshed from that skeleton. The bounding box,
 * storage spot, tool pivots, touch handling and helper photo height then follow. getTools filters
 * the smoothie mixer tool list, and getToolPivotPointX moves only the tool at order index 4, by
 * 150 to the right.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class SmoothieMixer extends BasicMachine {
    public static final int[] base = {2, 2};

    public SmoothieMixer(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
        this.world_object_model_id = "productionbuilding-25";
        this.canFlip = true;

        this.setupGraphic();

        this.boundingBox = new int[4];
        // This needs the skeleton that setupGraphic assigns, so these two calls cannot swap order.
        WorldObject.skeletonBounds.update(skeleton, true);
        this.setupBoundingBox_spine(this.locationPoints[0][0], this.locationPoints[1][1], 320, 450);
        this.storageLocation[0] = this.locationPoints[1][0];
        this.storageLocation[1] = this.locationPoints[1][1];

        this.updateSubObjectLocation();

        this.toolPanelXOffset = 200;
        this.toolPanelYOffset = -150;
        this.setupToolPivotPoints();

        this.addSpineTypeTouchHandler();

        int[] tempHelperOffSet = this.helpRequestGraphicPart.getHelperPhotoOffset();
        // Only the second entry is replaced, here with 250; the first keeps its earlier value.
        tempHelperOffSet[1] = 250;
    }

    @Override
    public UiObject[] getTools() {
        UiObject[] originalTools = this.game.getGameSystemDataHolder().getWorldInforHolder().getSmoothieMixerToolList();
        return this.filterTool(originalTools);
    }

    @Override
    public int getToolPivotPointX(int orderIndex) {

        // Example: with a pivot x of 250, index 4 returns 400, and indices 0 to 3 and 5 upward
        // return 250.
        if (orderIndex == 4) {
            return this.toolPivotPoint[0] + 150;
        }
        return this.toolPivotPoint[0];
    }

    @Override
    protected void setupGraphic() {
        worldObjectNo = 126;
        this.skeleton = this.game.getObjectGraphicSetupHelper().getBuildingSkeleton(this.worldObjectNo);
        this.animations = this.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SMOOTHIE_MIXER_SPINE);
        this.setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition() {
        this.game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], this.skeleton);
    }
}
