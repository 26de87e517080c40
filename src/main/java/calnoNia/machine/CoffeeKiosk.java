/*
 * Sets up a 2x2 coffee kiosk building that has smoke and is drawn from a Spine skeleton. It uses a
 * fixed 342 by 399 touch box, and its tool pivot moves by a different amount for small and large
 * tool sizes.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class CoffeeKiosk extends BasicMachine {
    public static int[] base ={2,2};
    public CoffeeKiosk(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        // Turns smoke on and passes 265 and 300 to the base class as refX and refY.
        super(game, rowNum, columnNum, firstPointX, firstPointY,true,true,265,300);
        world_object_model_id ="productionbuilding-15";
        canFlip =true;
        setupGraphic();
        boundingBox =new int[4];
        setupBoundingBox_spine(locationPoints[0][0],locationPoints[1][1],342,399);
        storageLocation[0] =locationPoints[1][0];
        storageLocation[1] =locationPoints[1][1];
        updateSubObjectLocation();
        toolPanelXOffset = 250;
        toolPanelYOffset = -120;
        setupToolPivotPoints();
        addSpineTypeTouchHandler();
    }

    @Override
    public int getToolPivotPointX(int sizeType) {
        // Size 2 moves the pivot 50 to the left and any size of 5 or more moves it 100. For
        // example, with a pivot of 400, size 2 gives 350, size 6 gives 300 and size 3 stays 400.
        if(sizeType == 2){
            return toolPivotPoint[0]-50;
        }else if(sizeType >=5){
            return toolPivotPoint[0]-100;
        }
        return  toolPivotPoint[0];
    }
    @Override
    public UiObject[] getTools() {
        return game.getGameSystemDataHolder().getWorldInforHolder().getCoffeeKioskList();
    }

    @Override
    protected void setupGraphic() {
        // worldObjectNo is set before it is passed to getBuildingSkeleton.
        worldObjectNo =115;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations =game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.COFFEEKIOSK_SPINE);
        setGraphicPosition();

    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],skeleton);
    }
}
