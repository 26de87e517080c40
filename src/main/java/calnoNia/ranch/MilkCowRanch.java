/*
 * Sets up a 4-by-4 milk cow ranch holding up to five animals, with its own slot offsets, ids,
 * collector and feed numbers, sound and a blocked tile. A one-shot tutorial hook fires on the
 * first successful animal add and is then cleared. Drawing sandwiches the animals between graphic
 * layers 1 to 19 and layers 20 and 21.
 */
package calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import calnoNia.character.ranchAnimal.RanchAnimal;

import service.SoundManager;

import tutorial.TutorialAction;

import uiObject.UiObject;

public class MilkCowRanch extends Ranch {
	
	public static final int [] base={4,4};
	/**
	 * Null until a tutorial sets it, and reset to null after it fires once.
	 */
	private TutorialAction buyAnimalListener;
	
	public MilkCowRanch (FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY){
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		
		// Five animals fit in this ranch, so the sixth slot offset below is never reached.
		maxAnimalNum=5;
		animalLocation = new int[][]{{186,30},{378,30},{570,30},{260,-70},{400,-70},{380,76}};
		worldObjectNo = 1;
		world_object_model_id = "ranchbuilding-02";
		
		animalModelId = "productproducer-02";
		collectorNo = 3032;
		feedNo = 2021;
		setupGraphic ();
		boundingBox = new int[4];
		setupBoundingBox();
		
		// The tool pivot sits 96 units from the first location point along the y axis.
		toolPivotPoint = new int[]{locationPoints [0][0], locationPoints [0][1]+96};
		blockedArea = new int [][]{{1,3}};
		ranchBGSound = SoundManager.FarmSound.BGM_COW;
	}
	
	@Override
	public void filterTool() {
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getMilkCowRanchToolList(this));
	}
	
	@Override
	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getMilkCowRanchToolList(this));
	}
	
	public void setBuyAnimalListener(TutorialAction buyAnimalListener) {
		this.buyAnimalListener = buyAnimalListener;
	}
	
	@Override
	public boolean addAnimal(RanchAnimal animal){
		// The listener fires only when the base class accepts the animal. A rejected add returns
		// false and keeps the listener for the next attempt.
		if(super.addAnimal(animal)){
			if(buyAnimalListener != null) {
				buyAnimalListener.callback();
				buyAnimalListener = null;
			}
			return true;
		}
		else return false;
	}
	
	@Override
	public int getSize() {
		// Returns 4, the first base dimension.
		return base[0];
	}
	
	@Override
	protected void setupGraphic (){
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(1, pointXYDiffList);
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition (){
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints [0][0], 
				locationPoints [0][1], graphicList, pointXYDiffList);
	}
	

	@Override
	public void specialDraw (Batch batch, float delta){
		graphicList[0].draw(batch);
	}
	
	@Override
	public void draw (Batch batch, float delta){
		playRanchBGSound(delta);
		// graphicList needs at least 22 entries here. Layers 20 and 21 are drawn after the
		// animals, so they cover them. Layer 0 is left to specialDraw.
		int i;
		for (i=1; i<20; i++){
			graphicList[i].draw(batch);
		}
		
		for (i=0; i<currentAnimalNum; i++){
			animals [i].draw(batch, delta);
		}
		
		for (i=20; i<22; i++){
			graphicList[i].draw(batch);
		}
	}

}
