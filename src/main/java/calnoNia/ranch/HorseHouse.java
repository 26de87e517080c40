/*
 * Sets up a 3-by-2 pet house with four pet model ids and object number 7. Like the donkey house,
 * it uses a 600-by-500 bounding box and the list from getHorseHouseToolList. All fields are
 * assigned after super(...) returns, and setupGraphic runs before the bounding box and tool pivots
 * are built.
 */
package calnoNia.ranch;

import farmGame.FarmGame;

public class HorseHouse extends PetHouse{
	
	public static final int [] base={3,2};

	public HorseHouse (FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY){
		super (game, rowNum, columnNum, firstPointX, firstPointY);
		
		world_object_model_id = "ranchbuilding-08";
		petFoodId = "crop-05";
		petModelId = new String []{"experienceproducer-05", "experienceproducer-08",
				"experienceproducer-09", "experienceproducer-10"};
		worldObjectNo = 7;
		setupGraphic ();
		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints [0][0], locationPoints [1][1], 600, 500);
		setupToolPivotPoints();
	}

	@Override
	public void filterTool() {
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getHorseHouseToolList());
	}
	
	@Override
	protected void openToolPanel(){
		game.getUiCreater().getProductCreationPanel().openToolPanel(this,
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getHorseHouseToolList()));
	}
	
	@Override
	protected void setGraphicPosition (){
		// Places the skeleton from the 3-by-2 base at the first location point.
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints [0][0], 
				locationPoints [0][1], skeleton);
	}
	

}
