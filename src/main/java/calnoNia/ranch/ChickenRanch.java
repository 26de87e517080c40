/*
 * Sets up a 3-by-3 chicken ranch. The constructor sets six animal slot offsets, ids, the collector
 * and feed numbers, the background sound and one blocked tile, then builds a layered graphic list.
 * Two tutorial hooks each fire at most once, on a successful animal add or on an instant finish,
 * and are then cleared. draw splits the graphic list around the animals so that the later layers
 * overlap them.
 */
package calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Batch;

import farmGame.FarmGame;

import calnoNia.character.ranchAnimal.RanchAnimal;

import service.SoundManager;

import tutorial.TutorialAction;

import uiObject.UiObject;

public class ChickenRanch extends Ranch {

	public static final int [] base={3,3};
	/**
	 * Both listeners stay null until a tutorial sets them, and go back to null once their callback
	 * has fired.
	 */
	private TutorialAction buyAnimalListener, instantFinishListener;
	
	public ChickenRanch (FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY){
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		
		animalLocation=new int[][]{{116,20},{288,0},{480,0},{220,-50},{360,-50},{360,56}};
		worldObjectNo = 0;
		world_object_model_id = "ranchbuilding-01";
		
		animalModelId = "productproducer-01";
		collectorNo = 3031;
		feedNo = 2020;
		setupGraphic ();
		boundingBox = new int[4];
		setupBoundingBox();
		
		// The tool pivot sits 96 units from the first location point along the y axis.
		toolPivotPoint = new int[]{locationPoints [0][0], locationPoints [0][1]+96};
		blockedArea = new int [][]{{0,2}};
		ranchBGSound = SoundManager.FarmSound.BGM_CHICKEN;
	}
	
	public void setBuyAnimalListener(TutorialAction buyAnimalListener) {
		this.buyAnimalListener = buyAnimalListener;
	}
	
	public void setInstantFinishListener(TutorialAction instantFinishListener) {
		this.instantFinishListener = instantFinishListener;
	}
	
	public TutorialAction getInstantFinishListener() {
		return instantFinishListener;
	}
	
	@Override
	public void animationInstantFinishCallback(){
		if(this.instantFinishListener != null){
			this.instantFinishListener.callback();
			// Clearing the listener after its callback keeps a later instant finish from running
			// the tutorial step again.
			this.instantFinishListener = null;
		}
	}
	
	@Override
	public void filterTool() {
		filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getChickenRanchToolList(this));
	}
	
	@Override
	public UiObject[] getTools() {
		return filterTool(game.getGameSystemDataHolder().getWorldInforHolder().getChickenRanchToolList(this));
	}
	@Override
	public boolean addAnimal(RanchAnimal animal){
		// The tutorial is told only when the base class accepts the animal. A rejected add returns
		// false and leaves the listener set.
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
		return base[0];
	}
	
	@Override
	protected void setupGraphic (){
		// The first argument, 0, matches worldObjectNo.
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(0, pointXYDiffList);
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
		// Layers 1 to 7 are drawn under the animals and layers 8 and 9 over them, so graphicList
		// needs at least 10 entries. Layer 0 is drawn separately, by specialDraw.
		int i;
		for (i=1; i<8; i++){
			graphicList[i].draw(batch);
		}
		
		for (i=0; i<currentAnimalNum; i++){
			animals [i].draw(batch, delta);
		}
		
		for (i=8; i<10; i++){
			graphicList[i].draw(batch);
		}
	}
	

}
