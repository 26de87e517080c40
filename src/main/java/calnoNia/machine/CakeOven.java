/*
 * Sets up a 3x3 cake oven building that has smoke. It loads its skeleton and animations, places
 * them according to its base size, sets a fixed 500 by 400 touch box, and prepares its tool panel
 * pivot.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class CakeOven extends BasicMachine {
    public static final int[] base ={3,3};
    public CakeOven(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        // Turns smoke on and passes 250 and 220 to the base class as refX and refY.
        super(game,rowNum,columnNum,firstPointX,firstPointY,true,true,250,220);
        world_object_model_id ="productionbuilding-09";
        canFlip =true;
        setupGraphic();
        boundingBox =new int[4];
        setupBoundingBox_spine(locationPoints[0][0],locationPoints[1][1],500,400);
        storageLocation[0] =locationPoints[1][0];
        storageLocation[1] =locationPoints[1][1];
        updateSubObjectLocation();
        toolPanelXOffset = 400;
        toolPanelYOffset = -100;
        setupToolPivotPoints();
        addSpineTypeTouchHandler();
    }

    @Override
    public int getToolPivotPointX(int sizeType) {
        // Size 2 and any size of 5 or more move the pivot 150 to the left, further than the
        // grill's 100. For example, with a pivot of 400, size 5 gives 250 and size 3 stays 400.
        if(sizeType == 2){
            return toolPivotPoint[0]-150;
        }else if(sizeType >=5){
            return toolPivotPoint[0]-150;
        }
        return  toolPivotPoint[0];
    }
    @Override
    public UiObject[] getTools() {
        return game.getGameSystemDataHolder().getWorldInforHolder().getCakeOvenToolList();
    }

    @Override
    protected void setupGraphic() {
        // worldObjectNo is set first because it is the key passed to getBuildingSkeleton.
        worldObjectNo =109;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations =game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.CAKEOVEN_SPINE);
        setGraphicPosition();

    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],skeleton);
    }
}
