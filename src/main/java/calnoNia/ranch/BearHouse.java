/*
 * Sets up a 2-by-2 pet house. Once the base constructor returns, it sets the building model id,
 * the food id, two pet model ids and object number 12. Only then does it build the graphic, a
 * 350-by-300 bounding box and the tool pivots. Its tool lists are filtered from the world-info
 * holder, and its skeleton is placed from the 2-by-2 base.
 */
package calnoNia.ranch;

import farmGame.FarmGame;

public class BearHouse extends PetHouse{
	
	public static final int [] base={2,2};
	
	public BearHouse(FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		
		world_object_model_id = "ranchbuilding-11";
		petFoodId = "rawproduct-02";
		petModelId = new String[]{"experienceproducer-16","experienceproducer-17"};
		worldObjectNo = 12;
		setupGraphic ();
		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints [0][0], locationPoints [1][1], 350, 300);
		setupToolPivotPoints();
	}
	
	@Override
	protected void filterTool() {
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getCatHouseToolList());
	}
	
	@Override
	protected void openToolPanel(){
		game.getUiCreater().getProductCreationPanel().openToolPanel(this,
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getCatHouseToolList()));
	}
	
	@Override
	protected void setGraphicPosition (){
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints [0][0], 
				locationPoints [0][1], skeleton);
	}
	

}
