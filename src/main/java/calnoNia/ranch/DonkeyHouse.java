/*
 * Sets up a 3-by-2 pet house with three pet model ids and object number 11. Its bounding box is
 * larger than the 2-by-2 houses' box, at 600 by 500. Both tool methods filter the same list
 * returned by getHorseHouseToolList, and the skeleton is placed from the 3-by-2 base at the first
 * location point.
 */
package calnoNia.ranch;

import farmGame.FarmGame;

public class DonkeyHouse extends PetHouse{
	public static final int [] base={3,2};
	
	public DonkeyHouse (FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY){
		super (game, rowNum, columnNum, firstPointX, firstPointY);
		
		world_object_model_id = "ranchbuilding-10";
		petFoodId = "crop-05";
		petModelId = new String []{"experienceproducer-13", "experienceproducer-14",
				"experienceproducer-15"};
		worldObjectNo = 11;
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
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints [0][0], 
				locationPoints [0][1], skeleton);
	}
	

}
