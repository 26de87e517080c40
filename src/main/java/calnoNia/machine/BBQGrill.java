/*
 * Sets up a 2x2 grill building that has smoke and is drawn from a Spine skeleton. Its touch box is
 * sized from the skeleton's measured bounds, and the tool panel pivot moves left for some tool
 * sizes. setupGraphic has to run first because the skeleton it loads is measured right after.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class BBQGrill extends BasicMachine {
    public static final int[] base ={2,2};

    public BBQGrill(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY,true,true,100,120);
        world_object_model_id ="productionbuilding-06";
        canFlip =true;
        setupGraphic();
        boundingBox =new int[4];
        // Refreshes the skeleton bounds, including the AABB, so the width and height passed below
        // come from the positioned skeleton. The other machines in this package pass fixed sizes
        // instead.
        skeletonBounds.update(skeleton,true);
        setupBoundingBox_spine(locationPoints[0][0],locationPoints[1][1],
                (int)skeletonBounds.getWidth(),(int)skeletonBounds.getHeight());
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
        // pivot of 400, size 2 gives 300 and size 3 stays 400.
        if(sizeType == 2){
            return toolPivotPoint[0]-100;
        }else if(sizeType >=5){
            return toolPivotPoint[0]-100;
        }
        return  toolPivotPoint[0];
    }
    @Override
    public UiObject[] getTools() {
        return game.getGameSystemDataHolder().getWorldInforHolder().getBBQGrillToolList();
    }

    @Override
    protected void setupGraphic() {
        worldObjectNo =106;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations =game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.BBQ_SPINE);
        setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],skeleton);
    }
}
