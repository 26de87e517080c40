/*
 * Sets up a 2-by-2 pet house whose pets are fed a crop, with two pet model ids and object number
 * 13. Once super(...) returns it builds the graphic, a 350-by-300 bounding box and the tool
 * pivots. The tool panel and filterTool both filter the deer-house tool list.
 */
package calnoNia.ranch;

import farmGame.FarmGame;

public class DeerHouse extends PetHouse{
	
public static final int [] base={2,2};

	
	public DeerHouse(FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		
		world_object_model_id = "ranchbuilding-12";
		petFoodId = "crop-02";
		petModelId = new String[]{"experienceproducer-18","experienceproducer-19"};
		worldObjectNo = 13;
		setupGraphic ();
		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints [0][0], locationPoints [1][1], 350, 300);
		setupToolPivotPoints();
	}
	
	@Override
	public void filterTool() {
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getDeerHouseToolList());
	}
	
	@Override
	protected void openToolPanel(){
		game.getUiCreater().getProductCreationPanel().openToolPanel(this,
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getDeerHouseToolList()));
	}
	
	@Override
	protected void setGraphicPosition (){
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints [0][0], 
				locationPoints [0][1], skeleton);
	}
	

}
