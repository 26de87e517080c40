/*
 * Builds a 3x3 Spine-backed oven building; unlike the pasta buildings it passes true, 300 and 250
 * to the BasicMachine constructor. After setupGraphic makes the skeleton, the constructor measures
 * the 518 by 356 box and sets storage at locationPoints[1]. It then sets wider tool panel offsets
 * and raises the help label.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.uiObject.UiObject;

public class PieOven extends BasicMachine{
	
	public static final int[] base = new int[]{3,3};

	public PieOven(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY){
		super(game, rowNum,columnNum, firstPointX, firstPointY, true, true, 300, 250);
		
		world_object_model_id = "productionbuilding-07"; 
		
		canFlip = true;
		setupGraphic();
        
		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 518, 356);
		
		storageLocation[0] = locationPoints[1][0];
		storageLocation[1] = locationPoints[1][1];	        
		updateSubObjectLocation();
		
		toolPanelXOffset = 400;
		toolPanelYOffset = -100;
		
		setupToolPivotPoints();
		
		addSpineTypeTouchHandler();
		
		// Sets only the y of the help label offset, to 350.
		helpRequestGraphicPart.getHelpLabelOffset()[1] = 350;
	}

	@Override
	public int getToolPivotPointX(int result_index){
		// With a pivot x of 1000, index 2 gives 850, index 3 gives 950, index 5 and above give
		// 850, and indices 0, 1 and 4 stay at 1000.
		if(result_index == 2){
			return toolPivotPoint[0] - 150;
		}else if(result_index == 3){
			return toolPivotPoint[0] - 50;
		}else if(result_index >= 5){
			return toolPivotPoint[0] - 150;
		}
		return toolPivotPoint[0]; 
	}

	@Override public UiObject[] getTools(){
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getPieOvenToolList());
	}

	@Override protected void setGraphicPosition(){
		ObjectGraphicSetupHelper helper = game.getObjectGraphicSetupHelper();
		helper.setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1],skeleton);
	}

	@Override protected void setupGraphic(){
		// The skeleton is looked up by this number, and setGraphicPosition then places it on the
		// 3x3 base at locationPoints[0].
		worldObjectNo = 107;
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.PIEOVEN_SPINE);

		setGraphicPosition();
	}
	
}
