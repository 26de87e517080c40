/*
 * Sets up a flippable 2x2 Spine-animated production building. It loads the skeleton first, because
 * the bounds, storage point, sub-object positions and tool pivots are all computed after it from
 * the location points.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class SushiBar extends BasicMachine {

	public static final int base[]={2,2};
	
	public SushiBar(FarmGame game,int rowNum,int columnNum,int firstPointX,int firstPointY){
		super(game,rowNum,columnNum,firstPointX,firstPointY,true,false,0,0);
		world_object_model_id="productionbuilding-22";
		canFlip=true;
		setupGraphic();
		boundingBox=new int[4];
		// Relies on the skeleton that setupGraphic assigned above, and refreshes its bounds before
		// the bounding box is built.
		skeletonBounds.update(skeleton,true);
		setupBoundingBox_spine(locationPoints[0][0],locationPoints[1][1],320,350);
		storageLocation[0]=locationPoints[1][0];
		storageLocation[1]=locationPoints[1][1];
		updateSubObjectLocation();
		toolPanelXOffset=200;
		toolPanelYOffset=-150;
		setupToolPivotPoints();
		addSpineTypeTouchHandler();
	}
	
	@Override
	public int getToolPivotPointX(int sizeType) {
		// Only sizeType 4 shifts the pivot, 150 to the right, so a pivot of 500 becomes 650.
		return (sizeType==4?toolPivotPoint[0]+150:toolPivotPoint[0]);
	}
	
	@Override
	public UiObject[] getTools(){
		return game.getGameSystemDataHolder().getWorldInforHolder().getSushiBarToolList();
	}
	
	@Override
	protected void setupGraphic() {
		worldObjectNo=123;
		skeleton=game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations=game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SUSHI_BAR_SPINE);
		setGraphicPosition();
	}
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],skeleton);
	}
}
