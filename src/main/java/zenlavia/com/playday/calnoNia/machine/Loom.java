/*
 * Sets up a flippable two-by-two production machine. It loads the loom spine graphics, sets a
 * fixed-size bounding box and takes its storage spot from the second location point. It also sets
 * both the help photo offset and the help label offset. Tool slots 2 and 4 are spread sideways
 * from the shared pivot x.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.uiObject.UiObject;

public class Loom extends BasicMachine {
    public static final int[] base = new int[]{2, 2};

    public Loom(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
        super.world_object_model_id = "productionbuilding-08";
        super.canFlip = true;
        // setupGraphic has to run first because it loads and positions the skeleton that the rest
        // of the setup relies on.
        this.setupGraphic();
        super.boundingBox = new int[4];
        // Fixed 342 and 299 are passed as the last two arguments; the 299 is smaller than in the
        // other two-by-two machines.
        this.setupBoundingBox_spine(super.locationPoints[0][0], super.locationPoints[1][1], 342, 299);
        // The storage spot copies the second location point.
        super.storageLocation[0] = super.locationPoints[1][0];
        super.storageLocation[1] = super.locationPoints[1][1];
        this.updateSubObjectLocation();
        super.toolPanelXOffset = 250;
        super.toolPanelYOffset = -150;
        this.setupToolPivotPoints();
        this.addSpineTypeTouchHandler();
        super.helpRequestGraphicPart.getHelperPhotoOffset()[1] = 200;
        // This is the only machine here that also moves the help label, to 260, alongside the
        // photo offset of 200.
        super.helpRequestGraphicPart.getHelpLabelOffset()[1] = 260;
    }

    protected void setupGraphic() {
        super.worldObjectNo = 108;
        super.skeleton = super.game.getObjectGraphicSetupHelper().getBuildingSkeleton(super.worldObjectNo);
        super.animations = super.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.LOOM_SPINE);
        this.setGraphicPosition();
    }

    protected void setGraphicPosition() {
        ObjectGraphicSetupHelper objectGraphicSetupHelper = super.game.getObjectGraphicSetupHelper();
        int[] base = Loom.base;
        int[][] locationPoints = super.locationPoints;
        // Uses the two-by-two base and the first location point to place the skeleton.
        objectGraphicSetupHelper.setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], super.skeleton);
    }

    public int getToolPivotPointX(int toolIndex) {
        // Index 2 shifts 50 left and index 4 shifts 100 right; with pivot x 300 they land at 250
        // and 400, and any other index stays at 300.
        if (toolIndex == 2) {
            return super.toolPivotPoint[0] - 50;
        } else {
            return toolIndex == 4 ? super.toolPivotPoint[0] + 100 : super.toolPivotPoint[0];
        }
    }

    public UiObject[] getTools() {
        return this.filterTool(super.game.getGameSystemDataHolder().getWorldInforHolder().getLoomToolList());
    }
}
