/*
 * Defines a 2x2 production building that is placed, flipped and drawn like its sibling machines,
 * with its own skeleton, bounding box and tool list. Its constructor sets up the graphic first,
 * then the bounding box, storage location, tool pivots and touch handling.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class Loom extends BasicMachine{

    public static final int[] base = {2, 2};

    public Loom(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);

        world_object_model_id = "productionbuilding-08";

        canFlip = true;
        setupGraphic();

        boundingBox = new int[4];
        // The box is anchored at the x of the first location point and the y of the second, with a
        // size of 342 by 299.
        setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 342, 299);

        storageLocation[0] = locationPoints[1][0];
        storageLocation[1] = locationPoints[1][1];
        updateSubObjectLocation();

        toolPanelXOffset = 250;
        // Assigned before setupToolPivotPoints so that call runs with these offsets.
        toolPanelYOffset = -150;
        setupToolPivotPoints();

        addSpineTypeTouchHandler();

    }

    @Override
    public int getToolPivotPointX(int sizeType){
        // Example with a pivot x of 300: size type 2 gives 250, size type 4 gives 400, and any
        // other type gives 300.
        if(sizeType == 2){
            return toolPivotPoint[0] - 50;
        }else if(sizeType == 4){
            return toolPivotPoint[0] + 100;
        }else{
            return toolPivotPoint[0];
        }
    }

    @Override
    public UiObject[] getTools(){
        return game.getGameSystemDataHolder().getWorldInforHolder().getLoomToolList();
    }

    @Override
    protected void setupGraphic(){
        // Object number 108 is set before it is passed to getBuildingSkeleton.
        worldObjectNo = 108;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.LOOM_SPINE);
        // ---- set up skeleton graphic ------
        setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition(){
        // ---- set up building spine graphic ------
        game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
    }
}
