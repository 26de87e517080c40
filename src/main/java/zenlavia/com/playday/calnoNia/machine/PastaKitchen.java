/*
 * Builds a 3x3 Spine-backed kitchen building with its bounding box, storage point, tool panel
 * offsets and tool list. Order matters in the constructor: setupGraphic creates and places the
 * skeleton before the box is measured from it, and storageLocation is set before
 * updateSubObjectLocation runs.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.uiObject.UiObject;

public class PastaKitchen extends BasicMachine{
	
	public static final int[] base = new int[]{3,3};

	public PastaKitchen(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY){
		super(game, rowNum,columnNum, firstPointX, firstPointY, true, false, 0, 0);
		
		world_object_model_id = "productionbuilding-28"; 
		
		canFlip = true;
		setupGraphic();
        
		boundingBox = new int[4];	        
		// Refreshes the shared WorldObject.skeletonBounds from this skeleton before the 420 by 450
		// box is built.
		WorldObject.skeletonBounds.update(skeleton, true);
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 420, 450);
		
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];	        
		updateSubObjectLocation();
		
		toolPanelXOffset = 200;
		toolPanelYOffset = -150;
		
		setupToolPivotPoints();
		
		addSpineTypeTouchHandler();
	}

	@Override
	public int getToolPivotPointX(int result_index){
		// Only index 4 moves, 150 to the right: a pivot x of 1000 gives 1150, and every other
		// index gives 1000.
		if(result_index == 4){
			return toolPivotPoint[0] + 150;
		}
		return toolPivotPoint[0]; 
	}

	@Override public UiObject[] getTools(){
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getPastaKitchenToolList());
	}

	@Override protected void setGraphicPosition(){
		ObjectGraphicSetupHelper helper = game.getObjectGraphicSetupHelper();
		helper.setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1],skeleton);
	}

	@Override protected void setupGraphic(){
		// The skeleton is looked up by this number, and setGraphicPosition then places it on the
		// 3x3 base at locationPoints[0].
		worldObjectNo = 129;

		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.PASTA_KITCHEN_SPINE);

		setGraphicPosition();
	}
	
}
