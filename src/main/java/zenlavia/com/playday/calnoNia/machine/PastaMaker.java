/*
 * Builds a 3x3 Spine-backed building with its bounding box, storage point, tool panel offsets and
 * tool list, and lifts its helper photo. setupGraphic must create the skeleton before the box is
 * built, and storageLocation must be set before updateSubObjectLocation.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.uiObject.UiObject;

public class PastaMaker extends BasicMachine{
	
	public static final int[] base = new int[]{3,3};

	public PastaMaker(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY){
		super(game, rowNum,columnNum, firstPointX, firstPointY, true, false, 0, 0);
		
		world_object_model_id = "productionbuilding-26"; 
		
		canFlip = true;
		setupGraphic();
        
		boundingBox = new int[4];	        
		// 550 by 450 box from the x of locationPoints[0] and the y of locationPoints[1].
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 550, 450);
		
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];	        
		updateSubObjectLocation();
		
		toolPanelXOffset = 200;
		toolPanelYOffset = -150;
		
		setupToolPivotPoints();
		
		addSpineTypeTouchHandler();
		
		// Sets only the y of the helper photo offset, to 260.
		helpRequestGraphicPart.getHelperPhotoOffset()[1] = 260;
	}

	@Override
	public int getToolPivotPointX(int result_index){
		// Only index 4 shifts, 150 to the right: a pivot of 1000 gives 1150 there and 1000
		// elsewhere.
		if(result_index == 4){
			return toolPivotPoint[0] + 150;
		}
		return toolPivotPoint[0]; 
	}

	@Override public UiObject[] getTools(){
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getPastaMakerToolList());
	}

	@Override protected void setGraphicPosition(){
		ObjectGraphicSetupHelper helper = game.getObjectGraphicSetupHelper();
		helper.setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1],skeleton);
	}

	@Override protected void setupGraphic(){
		
		// The skeleton is looked up by this number and then placed on the 3x3 base at
		// locationPoints[0].
		worldObjectNo = 127;

		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.PASTA_MAKER_SPINE);

		setGraphicPosition();
		
	}
	
}
