/*
 * Sets up a 3x3 candle maker building drawn from a Spine skeleton, with no smoke. It uses a fixed
 * 342 by 399 touch box and the inherited tool pivot, since it does not override
 * getToolPivotPointX.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class CandleMaker extends BasicMachine {
    public static final int[] base ={3,3};
    public CandleMaker(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        // hasSmoke is false and refX and refY are 0, so BasicMachine never flips or draws smoke
        // for this machine.
        super(game,rowNum,columnNum,firstPointX,firstPointY,true,false,0,0);
        world_object_model_id ="productionbuilding-19";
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
    public UiObject[] getTools() {
        return game.getGameSystemDataHolder().getWorldInforHolder().getCandleMakerToolList();
    }

    @Override
    protected void setupGraphic() {
        // worldObjectNo has to be assigned before it is used as the skeleton lookup key on the
        // next line.
        worldObjectNo =120;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations =game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.CANDLEMAKER_SPINE);
        setGraphicPosition();

    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],skeleton);
    }
}
