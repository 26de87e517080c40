/*
 * Sets up a three-by-three production building. setupGraphic loads the skeleton and animations.
 * The bounding box, storage spot, tool pivots and touch handler are then built from the grid
 * location points, and the helper photo is raised to 250. getTools returns the filtered soup
 * kitchen tool list, and every tool uses the default pivot x.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class SoupKitchen extends BasicMachine {
    public static final int[] base = {3, 3};

    public SoupKitchen(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, true, 240, 190);
        this.world_object_model_id = "productionbuilding-18";
        this.canFlip = true;

        // This is the first setup step because it assigns this.skeleton, which setGraphicPosition
        // reads.
        this.setupGraphic();

        this.boundingBox = new int[4];
        this.setupBoundingBox_spine(this.locationPoints[0][0], this.locationPoints[1][1], 420, 399);
        // The storage spot is the second location point, which also supplies the y for the
        // bounding box above.
        this.storageLocation[0] = this.locationPoints[1][0];
        this.storageLocation[1] = this.locationPoints[1][1];

        this.updateSubObjectLocation();

        this.toolPanelXOffset = 250;
        this.toolPanelYOffset = -150;
        this.setupToolPivotPoints();

        this.addSpineTypeTouchHandler();

        int[] tempHelperOffSet = this.helpRequestGraphicPart.getHelperPhotoOffset();
        // Only index 1 is overwritten; index 0 keeps its earlier value.
        tempHelperOffSet[1] = 250;
    }

    @Override
    public UiObject[] getTools() {
        UiObject[] originalTools = this.game.getGameSystemDataHolder().getWorldInforHolder().getSoupKitchenToolList();
        return this.filterTool(originalTools);
    }

    @Override
    protected void setupGraphic() {
        worldObjectNo = 119;
        this.skeleton = this.game.getObjectGraphicSetupHelper().getBuildingSkeleton(this.worldObjectNo);
        this.animations = this.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SOUPKITCHEN_SPINE);
        this.setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition() {
        this.game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], this.skeleton);
    }

}
