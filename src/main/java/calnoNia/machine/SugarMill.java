/*
 * Places a flippable 2x2 production building drawn with a Spine skeleton. The constructor loads
 * the skeleton and its animation and positions them from the first location point. It then derives
 * the touch bounding box, storage point, sub-object positions and tool pivots from those
 * coordinates before it enables Spine touch handling.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import uiObject.UiObject;

public class SugarMill extends BasicMachine {

	public static final int base[]={2,2};
	
	public SugarMill(FarmGame game,int rowNum,int columnNum,int firstPointX,int firstPointY){
		super(game,rowNum,columnNum,firstPointX,firstPointY,true,false,0,0);
		world_object_model_id="productionbuilding-04";
		canFlip=true;
		setupGraphic();
		boundingBox=new int[4];
		setupBoundingBox_spine(locationPoints[0][0],locationPoints[1][1],357,301);
		storageLocation[0]=locationPoints[1][0];
		storageLocation[1]=locationPoints[1][1];
		updateSubObjectLocation();
		toolPanelXOffset=250;
		toolPanelYOffset=-150;
		setupToolPivotPoints();

		addSpineTypeTouchHandler();
	}
	@Override
	public void setFlip(boolean flip,boolean isResetSpace){
		super.setFlip(flip,isResetSpace);
		// Keeps the skeleton's drawing in step with the flip state that the superclass handles.
		skeleton.setFlipX(flip);
	}
	@Override
	public int getToolPivotPointX(int sizeType) {
		// Only sizeType 2 moves the pivot, 100 to the left, so a pivot of 500 becomes 400; other
		// sizes use the pivot unchanged.
		return (sizeType==2?toolPivotPoint[0]-100:toolPivotPoint[0]);
	}
	@Override
	public UiObject[] getTools() {
		return game.getGameSystemDataHolder().getWorldInforHolder().getSugarMillToolList();
	}

	@Override
	protected void setupGraphic() {
		worldObjectNo=104;
		skeleton=game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations=game.getGraphicManager().getBuildingAnimation( GraphicManager.BuildingSpine.SUGARMILL_SPINE);
		setGraphicPosition();
	}
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],skeleton);
	}
}
