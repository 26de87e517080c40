/*
 * Sets up a 2-by-2 pet house with three pet model ids and object number 6. Every field is assigned
 * after super(...) returns, so the base constructor runs without them. setupGraphic, the
 * 350-by-300 bounding box and the tool pivots follow.
 */
package calnoNia.ranch;

import farmGame.FarmGame;

public class CatHouse extends PetHouse{
	
public static final int [] base={2,2};

	
	public CatHouse(FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		
		world_object_model_id = "ranchbuilding-07";
		petFoodId = "rawproduct-02";
		petModelId = new String[]{"experienceproducer-02","experienceproducer-04","experienceproducer-07"};
		worldObjectNo = 6;
		setupGraphic ();
		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints [0][0], locationPoints [1][1], 350, 300);
		setupToolPivotPoints();
	}
	
	@Override
	public void filterTool() {
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getCatHouseToolList());
	}
	
	@Override
	protected void openToolPanel(){
		game.getUiCreater().getProductCreationPanel().openToolPanel(this,
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getCatHouseToolList()));
	}
	
	@Override
	protected void setGraphicPosition (){
		// Places the skeleton from the 2-by-2 base, anchored at the first location point.
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints [0][0], 
				locationPoints [0][1], skeleton);
	}
	

}
