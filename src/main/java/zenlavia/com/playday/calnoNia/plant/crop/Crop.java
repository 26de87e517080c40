/*
 * Models one crop planted in a farm slot, from growth through harvest to removal. update compares
 * the game clock with finishTime and duration to move the stage from 0 to 1 and then to 2, where
 * the crop counts as finished. Each stage change swaps in a new sprite from the atlas. collectCrop
 * starts cutting: it takes a pooled harvest effect and shows the post-harvest sprite. update then
 * plays the effect, grants experience and rewards once near its end, returns the effect to the
 * pool and detaches the crop from its slot. Subclasses supply per-stage placement through
 * adjustGraphicPosition.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.tool.TouchAble;

public abstract class Crop extends WorldObject {
	public static int NORMAL_STATE = 0;
	public static int CUTTING_STATE = 1;
	public static int DISAPPEARING_STATE = 2;

	/**
	 * Sway speed in offset units per second of frame time; the offset runs 0 to 10 and back, so
	 * each half of a sway takes 0.2 seconds.
	 */
	private static final int animationSpeed = 50;
	protected String nameBase;
	/**
	 * Pool key for the harvest effect; the same field is read both to take and to return the
	 * effect, so changing it while an effect is out would return it to a different pool.
	 */
	protected String spineEffectPoolKey = "assets/sspine/harvest_wheat";
	
	/**
	 * Time growth ends, on the FarmGame.currentTimeMillis clock; update shows stage 1 once the
	 * clock passes finishTime minus 70% of duration.
	 */
	protected long finishTime = 0;
	protected int duration = 0;
	protected int operationState; //1 - cutting, 2 - disappearing
	protected int animationState = 0; // 0 -> increasing, 1 -> decreasing
	/**
	 * Horizontal shift of the sprite's top edge during a sway, held within 0 to 10.
	 */
	protected float animationValue;
	protected String item_id;
	protected String production_id;
	
	/**
	 * Stages 0 and 1 while growing, 2 when ripe, 3 after collectCrop; it selects both the sprite
	 * suffix and the subclass offset row.
	 */
	protected int stage;
	protected boolean isFinished;
	protected FarmSlot owner;
	protected int cropType;
	protected int cropIndex;
	protected int graphicAtlasIndex;
	protected Sprite graphic;
	protected int xReferWorldStage;
	protected int yReferWorldStage;
	
	/**
	 * Seconds since the last sway; it starts at a random 0 to 3 so neighbouring crops do not sway
	 * together.
	 */
	protected float cropAnimationTimer;
	private WorldObjectSpine harvestEffect;
	private float harvestElapsed = 0f;
	/**
	 * Guards the experience and reward grant so it runs once per harvest.
	 */
	private boolean isShowAddResource = false;
	
	/**
	 * The constructor already calls setupGraphic and so adjustGraphicPosition, before subclass
	 * constructors set item_id, cropIndex and spineEffectPoolKey, so overrides may use only static
	 * data and the fields set here.
	 */
	public Crop(FarmGame _game,FarmSlot _owner, int _x1, int _y1, int _type, int _graphicAtlasIndex, String _base) {
		super(_game);
		owner = _owner;
		xReferWorldStage = _x1;
		yReferWorldStage = _y1;
		cropType = _type;
		graphicAtlasIndex = _graphicAtlasIndex;
		nameBase = _base;
		
		stage = 0;
		isFinished = false;
		cropAnimationTimer = (float) (Math.random()*3);
		setupGraphic();
	}
	
	/**
	 * Builds the subclass for a crop type with its atlas index and sprite name base; unknown types
	 * fall back to wheat, and every result starts in NORMAL_STATE.
	 */
	public static Crop getCrop(FarmGame _game, FarmSlot _owner, int _x1, int _y1, int _type){
		Crop cp;
		switch (_type) {
		case GameSetting.CROP_WHEAT:
			 cp=new Wheat(_game, _owner, _x1, _y1, _type, 15, "wheat");
			 break;
		case GameSetting.CROP_CORN:
			 cp=new Corn(_game,_owner, _x1, _y1, _type, 15, "corn");
			 break;
		case GameSetting.CROP_SOYBEAN:
			 cp=new Soybean(_game,_owner, _x1, _y1, _type, 15, "soybean");
			 break;
		case GameSetting.CROP_SUGARCANE:
			 cp=new Sugarcane(_game,_owner, _x1, _y1, _type, 15, "sugarcane");
			 break;
		case GameSetting.CROP_CARROT:
			 cp=new Carrot(_game,_owner, _x1, _y1, _type, 15, "carrot");
			 break;
		case GameSetting.CROP_INDIGO:
			 cp=new Indigo(_game, _owner, _x1, _y1, _type, 15, "indigo");
			 break;
		case GameSetting.CROP_PUMPKIN:
			 cp=new Pumpkin(_game, _owner,	_x1, _y1, _type, 15, "pumpkin");
			 break;	 
		case GameSetting.CROP_CHILIPEPPER:
			 cp=new ChiliPepper(_game, _owner, _x1, _y1, _type, 15, "chili");
			 break;	 
		case GameSetting.CROP_TOMATO:
			 cp=new Tomato(_game, _owner, _x1, _y1, _type, 15, "tomato");
			 break;	 
		case GameSetting.CROP_STRAWBERRY:
			 cp=new Strawberry(_game,_owner, _x1, _y1, _type, 16, "strawberry");
			 break;	
		case GameSetting.CROP_POTATO:
			 cp=new Potato(_game, _owner, _x1, _y1, _type, 15, "potato");
			 break;	 	 
		case GameSetting.CROP_COTTON:
			 cp=new Cotton(_game,_owner, _x1, _y1, _type, 16, "cotton");
			 break;
		case GameSetting.CROP_RICE:
			 cp=new Rice(_game,_owner, _x1, _y1, _type, 16, "rice");
			 break;	
	     case GameSetting.CROP_LETTUCE:
	    	 cp=new Lettuce(_game,_owner, _x1, _y1, _type, 16, "lettuce");
	    	 break;
	     case GameSetting.CROP_ONION:
	    	 cp=new Onion(_game,_owner, _x1, _y1, _type, 16, "onion");
	    	 break;
	     case GameSetting.CROP_TEALEAF:
	    	 cp=new TeaLeaf(_game,_owner, _x1, _y1, _type, 16, "tea-leaf");
	    	break;
	     case GameSetting.CROP_GRAPE:
	    	 cp=new Grape(_game,_owner, _x1, _y1, _type, 16, "grape");
	    	 break;
	     case GameSetting.CROP_SESAME:	
	    	 cp=new Sesame(_game,_owner, _x1, _y1, _type, 16, "sesame");
	    	 break;	 	 
	     case GameSetting.CROP_PINEAPPLE:
	    	 cp=new Pineapple(_game,_owner, _x1, _y1, _type, 16, "pineapple");
	    	 break;
		default:
			 cp=new Wheat(_game, _owner, _x1, _y1, _type, 15, "wheat");
			 break;
		}
		cp.operationState = NORMAL_STATE;
		return cp;
	}
	

	/**
	 * Works only from NORMAL_STATE, so repeated taps during cutting are ignored. The effect is
	 * placed before stage++ so it sits on the ripe sprite, and setFlip is reapplied because
	 * setupGraphic makes a new, unflipped sprite.
	 */
	public void collectCrop(){
		if(operationState == NORMAL_STATE){
			setupProductGraphic();
			stage++;
			setupGraphic();
			setFlip(isFliped,true);
			
			operationState = CUTTING_STATE;
			isFinished= false;			
		}
	}
	
	@Override
	public TouchAble detectTouch(int _inputX, int _inputY, int _pointer, int _button) {
		if(testGraphicTouch(graphic,_inputX,_inputY)) return this;
		return null;
	}

	@Override
	public void draw(Batch _batch, float _time) {
		graphic.draw(_batch);
		drawOperateAnimation(_batch, _time);
	}
	
	@Override
	public void drawBase(Batch _batch) {
		// Draws the sprite 20 wider and 10 taller, shifted by half of each so it stays centred,
		// then undoes both so normal draws keep their size.
		graphic.setSize(graphic.getWidth()+20, graphic.getHeight()+10);
		graphic.setPosition(graphic.getX()-10, graphic.getY()-5);
		graphic.draw(_batch);
		graphic.setSize(graphic.getWidth()-20, graphic.getHeight()-10);
		graphic.setPosition(graphic.getX()+10, graphic.getY()+5);
	}
	
	@Override
	protected void drawOperateAnimation(Batch _batch, float _time){
		
		if(operationState==NORMAL_STATE){
			// Sways only ripe crops, and only once more than 3 seconds have passed since the last
			// sway.
			if(cropAnimationTimer > 3 &&(stage == 2)){
				if(animationState==0){
					animationValue+= animationSpeed*_time;
					if (animationValue > 10){
						animationValue=10;
						animationState=1;
					}
					// In libGDX sprite vertices, indices 5 and 10 hold the x of the top-left and
					// top-right corners, so shifting them skews the top edge while the base stays
					// put.
					graphic.getVertices()[5]=graphic.getX()+animationValue;
					graphic.getVertices()[10]=graphic.getX()+animationValue+graphic.getWidth();
				}else if(animationState == 1){
					animationValue-= animationSpeed*_time;
					if (animationValue <= 0){
						animationValue=0;
						animationState=0;
						// Resetting the timer here makes the next sway wait another 3 seconds
						// after the 0.2 seconds out and 0.2 seconds back.
						cropAnimationTimer=0;
					}
					graphic.getVertices()[5]=graphic.getX()+animationValue;
					graphic.getVertices()[10]=graphic.getX()+animationValue+graphic.getWidth();
				}
				
			}
		}else if(operationState==CUTTING_STATE){
			if(harvestEffect!=null){
				// Uses the same 1.5 times speed-up that update applies to this effect.
				harvestEffect.draw(_batch,_time*1.5f);
			}			
		}
		
		cropAnimationTimer+=_time;
	}
	
	public int getCropIndex(){
		return cropIndex;
	}
	
	public int getCropType(){
		return cropType;
	}
	
	public int getDuration(){
		return duration;
	}
	
	public long getFinishTime(){
		return finishTime;
	}
	
	public int getState(){
		return operationState;
	}
	
	public String get_item_id(){
		return item_id;
	}
	
	public String get_production_id(){
		return production_id;
	}

	@Override
	public void instantFinishCallback(int _price) {
		// Pulling finishTime to now lets update advance the stage to 2 over the next frames.
		finishTime= FarmGame.currentTimeMillis();
		isFinished = true;
	}
	
	public boolean isCuttingState(){
		return operationState == CUTTING_STATE;
	}
	
	public boolean isFinished(){
		return isFinished;
	}
	
	public boolean isNormalState(){
		return operationState == NORMAL_STATE;
	}
	
	@Override
	public void setFlip(boolean _fliped, boolean _setImmediate) {
		isFliped=_fliped;
		// flip toggles, so it is called only when the current flip differs from the wanted one.
		if (graphic.isFlipX()!=_fliped)
			graphic.flip(true, false);
	}

	public void setTime(long _finishTime, int _duration){
		finishTime= _finishTime;
		duration= _duration;
	}
	
	public void set_production_id(String _production_id){
		production_id = _production_id;
	}
	
	protected void setupGraphic(){
		// Stages 0 to 4 map to sprite suffixes A to E; any other stage keeps the current sprite,
		// which is still repositioned.
		switch(stage){
		case 0:
			graphic= game.getGraphicManager().getAltas(graphicAtlasIndex).createSprite("farm-"+nameBase+"-stage-A");
			break;
		case 1:
			graphic= game.getGraphicManager().getAltas(graphicAtlasIndex).createSprite("farm-"+nameBase+"-stage-B");
			break;
		case 2:
			graphic= game.getGraphicManager().getAltas(graphicAtlasIndex).createSprite("farm-"+nameBase+"-stage-C");
			break;
		case 3:
			graphic= game.getGraphicManager().getAltas(graphicAtlasIndex).createSprite("farm-"+nameBase+"-stage-D");
			break;
		case 4:
			graphic= game.getGraphicManager().getAltas(graphicAtlasIndex).createSprite("farm-"+nameBase+"-stage-E");
			break;
		}
		adjustGraphicPosition();
		
	}
	
	protected abstract void adjustGraphicPosition();
	
	protected void setupProductGraphic(){
		// Fetched only once per crop, so a second call keeps the existing effect and its position,
		// 38.4 above the sprite's origin.
		if(harvestEffect == null){
			harvestEffect = game.getSpeSpineProvider().getSpineEffect(spineEffectPoolKey);
			harvestEffect.setAnimation(0);
			harvestEffect.setAnimationLoop(false);
			harvestEffect.setPosition((int)graphic.getX(), (int)(graphic.getY()+38.4f));
		}
	}
	
	public void updateGraphicLocation(int _x, int _y){
	}
	
	@Override
	public void update(float _time){
		if(stage == 0 ){
			// For example, finishTime 100000 and duration 60000 give a threshold of 58000, so
			// stage 1 appears 30% of the way through growth.
			if (FarmGame.currentTimeMillis() > finishTime-duration*0.7){
				stage=1;
				setupGraphic();
				setFlip(isFliped,true);
			}
		}else if(stage == 1 ){
			if (FarmGame.currentTimeMillis() > finishTime){
				stage=2;
				isFinished=true;
				setupGraphic();
				setFlip(isFliped,true);
			}
		}
	
		if(this.operationState==CUTTING_STATE){
			WorldObjectSpine spine = harvestEffect;
			
			if(spine!=null){
				// Advanced at the same 1.5 times rate as spine.update so it tracks the effect's
				// own time.
				harvestElapsed += _time*1.5f;
				
				// Fires once, 0.3 seconds before the effect's first animation ends.
				if(!isShowAddResource && harvestElapsed  > (spine.getAnimationDuration(0) - 0.3f)){
					isShowAddResource = true;
					int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(item_id);
					game.getTweenEffectTool().adjustIdleExp(-exp);
					game.getTweenEffectTool().addProductExpAnimation(cropType, xReferWorldStage , yReferWorldStage, item_id, 2,exp);
					game.getRewardController().randomRwardItems(
						game.getGameSystemDataHolder().getWorldInforHolder().getExp(item_id), 
								this.xReferWorldStage, this.yReferWorldStage);
				}
				 spine.update(_time*1.5f);
			
				// Returns the effect to the pool under the key it came from, then marks the crop
				// as disappearing and clears it from its slot.
				if(spine.isAnimationFinished()){
					game.getSpeSpineProvider().putWorldObjectSpine(spineEffectPoolKey, spine);
					harvestEffect=null;
					this.operationState=DISAPPEARING_STATE;
					owner.setCrop(null);
				}
			}
		}
	}
	
	@Override
	public void callback() {
	}

}
