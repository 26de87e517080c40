/*
 * Sets up a flippable two-by-two production machine. The constructor loads its spine graphics,
 * then derives the bounding box, storage spot, tool panel offsets and help photo offset from the
 * location points. getToolPivotPointX spreads two of the tool slots sideways around the shared
 * pivot.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.uiObject.UiObject;

public class JamMaker extends BasicMachine {
    public static final int[] base = new int[]{2, 2};

    public JamMaker(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
        super.world_object_model_id = "productionbuilding-13";
        super.canFlip = true;
        // setupGraphic sets the skeleton and positions it, and it runs before any bounding box or
        // tool setup.
        this.setupGraphic();
        super.boundingBox = new int[4];
        // Fixed 342 and 399 are passed as the last two arguments; no skeletonBounds update is made
        // here.
        this.setupBoundingBox_spine(super.locationPoints[0][0], super.locationPoints[1][1], 342, 399);
        // The storage spot is the second location point.
        super.storageLocation[0] = super.locationPoints[1][0];
        super.storageLocation[1] = super.locationPoints[1][1];
        this.updateSubObjectLocation();
        super.toolPanelXOffset = 250;
        super.toolPanelYOffset = -100;
        this.setupToolPivotPoints();
        this.addSpineTypeTouchHandler();
        super.helpRequestGraphicPart.getHelperPhotoOffset()[1] = 230;
    }

    protected void setupGraphic() {
        super.worldObjectNo = 113;
        super.skeleton = super.game.getObjectGraphicSetupHelper().getBuildingSkeleton(super.worldObjectNo);
        super.animations = super.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.JAMMAKER_SPINE);
        this.setGraphicPosition();
    }

    protected void setGraphicPosition() {
        ObjectGraphicSetupHelper objectGraphicSetupHelper = super.game.getObjectGraphicSetupHelper();
        int[] base = JamMaker.base;
        int[][] locationPoints = super.locationPoints;
        // Uses the two-by-two base and the first location point to place the skeleton.
        objectGraphicSetupHelper.setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], super.skeleton);
    }

    public int getToolPivotPointX(int toolIndex) {
        // Index 2 moves 50 left and index 4 moves 100 right; e.g. with pivot x 500 they give 450
        // and 600, while every other index stays at 500.
        if (toolIndex == 2) {
            return super.toolPivotPoint[0] - 50;
        } else {
            return toolIndex == 4 ? super.toolPivotPoint[0] + 100 : super.toolPivotPoint[0];
        }
    }

    public UiObject[] getTools() {
        return this.filterTool(super.game.getGameSystemDataHolder().getWorldInforHolder().getJamMakerToolList());
    }
}
