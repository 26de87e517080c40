/*
 * Sets up a three-by-three production building with no worker. setupGraphic loads the skeleton and
 * animations, and the shared skeleton bounds are then refreshed from that skeleton. After that the
 * bounding box, storage spot and tool pivot points are built from the grid location points.
 * getTools filters the salad bar tool list, and getToolPivotPointX moves the tool at order index 4
 * to the right.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class SaladBar extends BasicMachine {

    public static final int[] base = {3, 3};

    public SaladBar(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
        this.world_object_model_id = "productionbuilding-23";
        this.canFlip = true;

        this.setupGraphic();

        this.boundingBox = new int[4];
        // This reads this.skeleton, so it can only run after setupGraphic has assigned it.
        // skeletonBounds is a static field on WorldObject, shared by all objects.
        WorldObject.skeletonBounds.update(skeleton, true);
        this.setupBoundingBox_spine(this.locationPoints[0][0], this.locationPoints[1][1], 420, 350);
        this.storageLocation[0] = this.locationPoints[1][0];
        this.storageLocation[1] = this.locationPoints[1][1];

        this.updateSubObjectLocation();

        this.toolPanelXOffset = 200;
        this.toolPanelYOffset = -150;
        this.setupToolPivotPoints();

        this.addSpineTypeTouchHandler();
    }

    @Override
    public UiObject[] getTools() {
        UiObject[] originalTools = this.game.getGameSystemDataHolder().getWorldInforHolder().getSaladBarToolList();
        return this.filterTool(originalTools);
    }

    @Override
    public int getToolPivotPointX(int orderIndex) {

        // Only order index 4 is shifted. With a pivot x of 500, index 4 gives 650 and every other
        // index gives 500, negative ones included.
        if (orderIndex == 4) {
            return this.toolPivotPoint[0] + 150;
        }
        return this.toolPivotPoint[0];
    }

    @Override
    protected void setupGraphic() {
        worldObjectNo = 124;
        this.skeleton = this.game.getObjectGraphicSetupHelper().getBuildingSkeleton(this.worldObjectNo);
        this.animations = this.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SALAD_BAR_SPINE);
        this.setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition() {
        this.game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], this.skeleton);
    }

}
