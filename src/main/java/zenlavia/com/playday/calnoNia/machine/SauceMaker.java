/*
 * Sets up a two-by-two production building with no worker. The constructor loads the skeleton
 * through setupGraphic, then builds the bounding box, storage spot, tool pivot points and touch
 * handler from the grid location points, and raises the helper photo. getTools filters the sauce
 * maker tool list, and getToolPivotPointX pulls some tool slots to the left.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class SauceMaker extends BasicMachine {
    public static final int[] base = {2, 2};

    public SauceMaker(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
        this.world_object_model_id = "productionbuilding-21";
        this.canFlip = true;

        this.setupGraphic();

        this.boundingBox = new int[4];
        // The second location point gives the y for the bounding box and also serves as the
        // storage spot set below.
        this.setupBoundingBox_spine(this.locationPoints[0][0], this.locationPoints[1][1], 342, 399);
        this.storageLocation[0] = this.locationPoints[1][0];
        this.storageLocation[1] = this.locationPoints[1][1];

        this.updateSubObjectLocation();

        this.toolPanelXOffset = 250;
        this.toolPanelYOffset = -150;
        this.setupToolPivotPoints();

        this.addSpineTypeTouchHandler();

        int[] tempHelperOffSet = this.helpRequestGraphicPart.getHelperPhotoOffset();
        // Only index 1 is replaced; index 0 of the helper photo offset is left as it was.
        tempHelperOffSet[1] = 240;
    }

    @Override
    public UiObject[] getTools() {
        UiObject[] originalTools = this.game.getGameSystemDataHolder().getWorldInforHolder().getSauceMakerToolList();
        return this.filterTool(originalTools);
    }

    @Override
    public int getToolPivotPointX(int orderIndex) {

        // Two cases share the same shift of 100 to the left: index 2, and every index from 5
        // upward. With a pivot x of 400, indices 2, 5 and 6 give 300, while indices 0, 1, 3, 4 and
        // negative ones give 400.
        if (orderIndex == 2) {
            return this.toolPivotPoint[0] - 100;
        } else if (orderIndex >= 5) {
            return this.toolPivotPoint[0] - 100;
        }
        return this.toolPivotPoint[0];
    }

    @Override
    protected void setupGraphic() {
        worldObjectNo = 122;
        this.skeleton = this.game.getObjectGraphicSetupHelper().getBuildingSkeleton(this.worldObjectNo);
        this.animations = this.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SAUCEMAKER_SPINE);
        this.setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition() {
        this.game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], this.skeleton);
    }
}
