/*
 * Sets up a 2-by-2 pet house with three pet model ids and object number 5. The ids are assigned
 * before setupGraphic runs, and then a 350-by-300 bounding box is built from the first point's x
 * and the second point's y. filterTool and openToolPanel both filter the dog-house tool list from
 * the world-info holder.
 */
package calnoNia.ranch;

import farmGame.FarmGame;

public class DogHouse extends PetHouse{
	
	public static final int [] base={2,2};
	

	public DogHouse (FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY){
		super (game, rowNum, columnNum, firstPointX, firstPointY);
		
		world_object_model_id = "ranchbuilding-06";
		petFoodId = "rawproduct-03";
		petModelId = new String []{"experienceproducer-01", "experienceproducer-03",
				"experienceproducer-06"};
		worldObjectNo = 5;
		setupGraphic ();
		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints [0][0], locationPoints [1][1], 350, 300);
		setupToolPivotPoints();
		
	}
	
	@Override
	public void filterTool() {
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getDogHouseToolList());
	}
	
	@Override
	protected void openToolPanel(){
		game.getUiCreater().getProductCreationPanel().openToolPanel(this,
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getDogHouseToolList()));
	}
	
	@Override
	protected void setGraphicPosition (){
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints [0][0], 
				locationPoints [0][1], skeleton);
	}
	
}
