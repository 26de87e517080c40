/*
 * Sets up a two-by-two production building with no worker and no custom tool placement.
 * setupGraphic loads the skeleton and animations. The constructor then builds the bounding box,
 * storage spot, tool pivots and touch handler from the grid location points, and lifts the helper
 * photo and the help label. getTools returns the filtered sewing tool list.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class SewingMachine extends BasicMachine {
    public static final int[] base = {2, 2};

    public SewingMachine(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
        this.world_object_model_id = "productionbuilding-16";
        this.canFlip = true;

        // This assigns this.skeleton, which setGraphicPosition and every later step that reads the
        // skeleton depend on.
        this.setupGraphic();

        this.boundingBox = new int[4];
        this.setupBoundingBox_spine(this.locationPoints[0][0], this.locationPoints[1][1], 342, 399);
        this.storageLocation[0] = this.locationPoints[1][0];
        this.storageLocation[1] = this.locationPoints[1][1];

        this.updateSubObjectLocation();

        this.toolPanelXOffset = 250;
        this.toolPanelYOffset = -150;
        this.setupToolPivotPoints();

        this.addSpineTypeTouchHandler();

        int[] tempHelperOffSet = this.helpRequestGraphicPart.getHelperPhotoOffset();
        // Only index 1 of each offset array is set, to 200 for the photo and 260 for the label;
        // index 0 keeps its earlier value.
        tempHelperOffSet[1] = 200;

        int[] tempHelpLabelOffset = this.helpRequestGraphicPart.getHelpLabelOffset();
        tempHelpLabelOffset[1] = 260;

    }

    @Override
    protected void setupGraphic() {
        worldObjectNo = 117;
        this.skeleton = this.game.getObjectGraphicSetupHelper().getBuildingSkeleton(this.worldObjectNo);
        this.animations = this.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SEWINGMACHINE_SPINE);
        this.setGraphicPosition();
    }


    @Override
    public UiObject[] getTools() {
        UiObject[] originalTools = this.game.getGameSystemDataHolder().getWorldInforHolder().getSewingToolList();
        return this.filterTool(originalTools);
    }

    @Override
    protected void setGraphicPosition() {
        this.game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], this.skeleton);
    }

}
