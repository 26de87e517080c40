/*
 * Sets up one placeable production machine on a two-by-two footprint. The constructor hands the
 * grid position to BasicMachine, then loads the spine skeleton and animation. From the location
 * points it derives the bounding box, storage spot and panel and help-photo offsets. Tools come
 * from this machine's own list, filtered by BasicMachine, and tool index 4 sits further right.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.uiObject.UiObject;

public class HotDogStand extends BasicMachine {
    public static final int[] base = new int[]{2, 2};

    public HotDogStand(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
        super.world_object_model_id = "productionbuilding-29";
        super.canFlip = true;
        // setupGraphic must run before the skeletonBounds update below, because it is what assigns
        // super.skeleton.
        this.setupGraphic();
        super.boundingBox = new int[4];
        WorldObject.skeletonBounds.update(super.skeleton, true);
        // The last two arguments are fixed at 320 and 350 here, while IceCreamMaker reads them
        // from skeletonBounds.
        this.setupBoundingBox_spine(super.locationPoints[0][0], super.locationPoints[1][1], 320, 350);
        // The storage spot is the second location point, copied one coordinate at a time.
        super.storageLocation[0] = super.locationPoints[1][0];
        super.storageLocation[1] = super.locationPoints[1][1];
        this.updateSubObjectLocation();
        super.toolPanelXOffset = 200;
        super.toolPanelYOffset = -150;
        this.setupToolPivotPoints();
        this.addSpineTypeTouchHandler();
        super.helpRequestGraphicPart.getHelperPhotoOffset()[1] = 250;
    }

    protected void setupGraphic() {
        super.worldObjectNo = 130;
        super.skeleton = super.game.getObjectGraphicSetupHelper().getBuildingSkeleton(super.worldObjectNo);
        super.animations = super.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.HOT_DOG_STAND_SPINE);
        this.setGraphicPosition();
    }

    protected void setGraphicPosition() {
        ObjectGraphicSetupHelper objectGraphicSetupHelper = super.game.getObjectGraphicSetupHelper();
        int[] base = HotDogStand.base;
        int[][] locationPoints = super.locationPoints;
        // Anchors the skeleton from the base footprint and the first location point; the locals
        // only alias the static array and the inherited field.
        objectGraphicSetupHelper.setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], super.skeleton);
    }

    public int getToolPivotPointX(int toolIndex) {
        // Only index 4 moves, 150 units right: a pivot x of 1000 gives 1150 for index 4 and 1000
        // for every other index.
        return toolIndex == 4 ? super.toolPivotPoint[0] + 150 : super.toolPivotPoint[0];
    }

    public UiObject[] getTools() {
        return this.filterTool(super.game.getGameSystemDataHolder().getWorldInforHolder().getHotDogStandToolList());
    }
}
