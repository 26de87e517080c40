/*
 * Sets up a 4x4 dairy building that has smoke and is drawn from a Spine skeleton. It has the
 * largest fixed touch box in this package, 750 by 554, and a tool pivot that moves right only for
 * size 4.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class Dairy  extends BasicMachine {
    public static final int[] base ={4,4};
    public Dairy(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        // Turns smoke on and passes 450 and 300 to the base class as refX and refY.
        super(game, rowNum, columnNum, firstPointX, firstPointY,true,true,450,300);
        world_object_model_id ="productionbuilding-03";
        canFlip =true;
        setupGraphic();
        boundingBox =new int[4];
        setupBoundingBox_spine(locationPoints[0][0],locationPoints[1][1],750,554);
        storageLocation[0] =locationPoints[1][0];
        storageLocation[1] =locationPoints[1][1];
        updateSubObjectLocation();
        toolPanelXOffset = 300;
        toolPanelYOffset = -100;
        setupToolPivotPoints();
        addSpineTypeTouchHandler();

    }
    @Override
    public int getToolPivotPointX(int sizeType) {
        // Only size 4 moves the pivot, and it moves 150 to the right. For example, with a pivot of
        // 500, size 4 gives 650 and every other size stays 500.
        if(sizeType == 4){
            return toolPivotPoint[0]+150;
        }else{
            return  toolPivotPoint[0];
        }
    }
    @Override
    public UiObject[] getTools() {
        return game.getGameSystemDataHolder().getWorldInforHolder().getDairyToolList();
    }

    @Override
    protected void setupGraphic() {
        // worldObjectNo has to be assigned before getBuildingSkeleton reads it as the lookup key.
        worldObjectNo =103;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations =game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.DAIRY_SPINE);
        setGraphicPosition();

    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],skeleton);
    }
}
