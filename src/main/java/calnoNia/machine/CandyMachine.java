/*
 * Sets up a 2x2 candy machine building drawn from a Spine skeleton, with no smoke. It has a fixed
 * 342 by 399 touch box and moves its tool panel pivot left for some tool sizes.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class CandyMachine extends BasicMachine {
    public static final int[] base ={2,2};
    public CandyMachine(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        // With no smoke and refX and refY at 0, flipping and the operating animation in
        // BasicMachine skip the smoke.
        super(game,rowNum,columnNum,firstPointX,firstPointY,true,false,0,0);
        world_object_model_id ="productionbuilding-20";
        canFlip =true;
        setupGraphic();
        boundingBox =new int[4];
        setupBoundingBox_spine(locationPoints[0][0],locationPoints[1][1],342,399);
        storageLocation[0] =locationPoints[1][0];
        storageLocation[1] =locationPoints[1][1];
        updateSubObjectLocation();
        toolPanelXOffset = 250;
        toolPanelYOffset = -150;
        setupToolPivotPoints();
        addSpineTypeTouchHandler();
    }

    @Override
    public int getToolPivotPointX(int sizeType) {
        // Size 2 and any size of 5 or more move the pivot 100 to the left. For example, with a
        // pivot of 300, size 2 gives 200 and size 4 stays 300.
        if(sizeType == 2){
            return toolPivotPoint[0]-100;
        }else if(sizeType >=5){
            return toolPivotPoint[0]-100;
        }
        return  toolPivotPoint[0];
    }
    @Override
    public UiObject[] getTools() {
        return game.getGameSystemDataHolder().getWorldInforHolder().getCandyMachineToolList();
    }

    @Override
    protected void setupGraphic() {
        // worldObjectNo has to be set before getBuildingSkeleton uses it as the lookup key.
        worldObjectNo =121;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations =game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.CANDYMACHINE_SPINE);
        setGraphicPosition();

    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],skeleton);
    }
}
