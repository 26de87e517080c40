/*
 * Runs a one-tile farm plot that holds at most one Crop and moves it through planting, growing and
 * harvest. A tap without movement opens the seed panel on an empty plot, the timer bar while a
 * normal-state crop grows, or the collector panel once it is finished. Dropping a dragged crop
 * item plants it, and dropping the item with graphic number 3030 on a finished crop harvests two
 * units. Planting and harvest each fire their tutorial listener once and then clear it.
 * specialDraw draws the plot sprites, and draw draws only the crop.
 */
package calnoNia.machine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.plant.crop.Crop;

import service.SoundManager;

import tool.EventHandler;
import tool.GeneralTool;
import tool.TouchAble;

import tutorial.TutorialAction;

import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.item.ItemThing;

public class FarmSlot extends Machine{

	private Crop crop;
	/**
	 * Footprint in tiles, passed to setGraphicPosition to place the plot sprites.
	 */
	public static final int[] base = {1,1};
	/**
	 * One-shot tutorial callbacks: each is invoked at most once, then set back to null.
	 */
	protected TutorialAction productionListener;
	protected TutorialAction harvestListener;
	
	public FarmSlot(FarmGame game,int rowNum, int columnNum, int firstPointX,int firstPointY){
		super(game, rowNum,columnNum,firstPointX,firstPointY, false,false,0,0);
		crop = null;
		
		productionListener = null;
		harvestListener = null;
		
		world_object_model_id = "productionbuilding-farm";
		tapOnSound = SoundManager.FarmSound.TAP_FARMPLOT;
		
		setupGraphic();
		
		boundingBox = new int[4];
		setupBoundingBox();
		
		toolPanelXOffset = 0;
		toolPanelYOffset = 0;
		setupToolPivotPoints();
		
		canFlip = true;
		
		setRenderLevel(1);
		
		// Captured because inside the anonymous handler `this` refers to the EventHandler, not the
		// plot.
		final FarmSlot slot = this;
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x, int y) {
				handleMovementTouchDown(x,y);
				return true;
			}
			@Override
			public boolean handleDrag(int x, int y) {
				return handleMovementDrag(x, y);
			}
			@Override
			public boolean handleTouchUp(int x, int y) {
				// If handleMovementTouchUp returns true, the release was consumed, so no panel
				// opens and no tap sound plays.
				if(!handleMovementTouchUp(x, y)){
					if(crop==null){
						game.getUiCreater().getProductCreationPanel().openToolPanel(slot, game.getGameSystemDataHolder().getWorldInforHolder().getFarmSeedList());
					}else if(crop!=null && !crop.isFinished() && crop.getState()==Crop.NORMAL_STATE){
						// The timer bar is anchored at locationPoints[1], converted from world to
						// UI coordinates; the open menu is closed first.
						int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0],locationPoints[1][1]);
						game.getUiCreater().closeMenu();
						game.getUiCreater().getProductionTimerBar().openTimerBar(slot,crop.get_production_id(),
								game.getResourceBundleHandler().getString("uiObject."+crop.get_item_id()+".name"),
								crop.getFinishTime(),crop.getDuration(),
								xyValue[0], xyValue[1],true);
					}else if(crop!=null && crop.isFinished()){
						game.getUiCreater().getProductCreationPanel().openToolPanel(slot, game.getGameSystemDataHolder().getWorldInforHolder().getFarmCollectorList());
					}
					playTapOnSound();
				}
				return true;
			}
			
			@Override
			public boolean handleInteraction(int x, int y) {
				boolean result = true;
				// Cleared on every drop so the highlighted base outline drawn in specialDraw
				// stops.
				needDrawBase = false;
				
				ItemThing item = game.getGameSystemDataHolder().getCurrentDragItem();
				if(game.getGameSystemDataHolder().getDragItemGroup().equals("crop")){
					if(crop==null){
						// An owned seed is planted at once; with none owned, an instant-buy dialog
						// for one unit is shown, and planting happens only if the dialog runs the
						// callback.
						if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item.get_item_id())>0){
							setupProduction(item);
							game.getSoundManager().play(SoundManager.FarmSound.TAP_FARMPLOT,
									game.getFarmWorldScreen().getInverseZoomRatio());
						}else{
							UIUtil.InstantDialogCallback callback = new UIUtil.InstantDialogCallback() {
								@Override
								public void callback() {
									setupProduction(item);
								}
							};
							UIUtil.openInstantByDialog(game, item.get_item_id(), 1, callback);
						}
					}
				}else if(item.getGraphicNo()==3030){
					if(crop!=null && crop.isFinished()){
						// Harvest needs room for 2 units; when storage is full, the storage panel
						// and a warning open and the crop stays on the plot.
						if(game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(crop.get_item_id(), 2)){
							game.getUiCreater().getStoragePanel().openStoragePanel(0,0,0, true);
				  			game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
						}else{
							if(crop.isFinished()){
								crop.collectCrop();
								harvest(crop.get_production_id(), crop.get_item_id(),2);
								
								// The listener fires before the sound plays and is nulled so a
								// later harvest does not repeat it.
								if(harvestListener!=null){
									harvestListener.callback();
									harvestListener = null;
								}
							}
							game.getSoundManager().play(SoundManager.FarmSound.CROP_HARVEST,
									game.getFarmWorldScreen().getInverseZoomRatio());
						}
					}else{
						// False only for the harvest item dropped on an empty or unfinished plot.
						result = false;
					}
				}
				return result;
			}
		});
	}
	
	@Override
	protected void harvest(String production_id,String item_id, int amount){
		game.getActionHandler().setActionDebugData(true,item_id,true);
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(item_id,amount, true);
		
		int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(item_id);
		game.getTweenEffectTool().adjustIdleExp(exp);
		game.getActionHandler().setActionDebugData(false,item_id,true);
		
		game.getActionHandler().insertHarvestAction(production_id,get_world_object_id(),item_id);
	}

	@Override
	public void setAppearanceLevel(int level) {}
	@Override
	public void setFlip(boolean bool, boolean isResetSpace) {
		super.setFlip(bool, isResetSpace);
		
		// Flips a sprite only when its state differs from the target, so repeating the same value
		// never toggles it back.
		for(Sprite graphic:graphicList){
			if(graphic.isFlipX()!=bool){
				graphic.flip(true, false);
			}
		}
		
		if(crop!=null){
			crop.setFlip(bool, isResetSpace);
		}
	}
	
	public void setProductionListener(TutorialAction productionListener){
		this.productionListener = productionListener;
	}
	
	public void setHarvestProductionListener(TutorialAction harvestListener){
		this.harvestListener = harvestListener;
	}
	
	/**
	 * Planting from a drop: the seed is deducted before the crop exists. Example: duration 60000
	 * with the clock at 1000 gives finishTime 61000, in FarmGame.currentTimeMillis units.
	 */
	private void setupProduction(ItemThing item){
		if(productionListener!=null){
			productionListener.callback();
			productionListener = null;
		}
		
		int duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item.get_item_id(), null);
		long finishTime = FarmGame.currentTimeMillis() + duration;
		
		game.getActionHandler().setActionDebugData(true,item.get_item_id(),false);
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(item.get_item_id(), -1,false);
		game.getActionHandler().setActionDebugData(false,item.get_item_id(),false);
		
		// The id joins the user id and a short unique suffix, e.g. user 42 and suffix "x9" give
		// "42x9".
		String production_id = String.valueOf(GameSetting.user_id)+GeneralTool.getShortUniqueId();
		game.getActionHandler().insertProduceAction(production_id,sub_class,
				world_object_model_id,world_object_id,item.get_item_id(),world_id);
		
		// The crop is anchored at locationPoints[0][0], locationPoints[1][1], the same point
		// updateSubObjectLocation uses.
		setCrop(Crop.getCrop(game, this, locationPoints[0][0], locationPoints[1][1], 
				item.getGraphicNo()));
		crop.setTime(finishTime,duration);
		crop.set_production_id(production_id);
		
		int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0],locationPoints[0][1]);
		// Plays the seed graphic rising 100 units from locationPoints[0] in UI space.
		game.getTweenEffectTool().addGraphicAnimationReferWorld(item.getGraphicNo(),
				1,
				xyValue[0],
				xyValue[1],0,-100,2f,
				item.get_item_id(),"-1");
	}

	@Override
	public void setupProduction(String item_id,String production_id,long finish_time,int dempDuration) {
		int duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
		
		setCrop(Crop.getCrop(game, this, locationPoints[0][0], locationPoints[1][1],
				game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item_id)));
		getCrop().setTime(finish_time,duration);
		getCrop().set_production_id(production_id);
	}
	
	@Override
	public void instantFinishCallback(int diamondNum) {
		if(crop!=null){
			crop.instantFinishCallback(diamondNum);
		}
		
		// Horizontal midpoint of points 0 and 2, e.g. x0=100 and x2=300 give 200, where the "-N"
		// diamond effect shows.
		int x = locationPoints[0][0] + (int)((locationPoints[2][0]-locationPoints[0][0])*0.5f);
		int y = locationPoints[0][1];
		int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(x, y);
		game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo("special-12"),
				1,
				xyValue[0],
				xyValue[1],0,-100,1f,
				"special-12",
				"-"+diamondNum, 0f);
		game.getTweenEffectTool().addUseDiamondEffect(xyValue[0], xyValue[1], true);
		
		// Runs touch-down and touch-up at (0,0) on the first plot in the player's list whose crop
		// is still growing, then stops.
		for(FarmSlot farmSlot: game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmSlotList()){
			if(farmSlot.getCrop()!=null && !farmSlot.getCrop().isFinished()){
				farmSlot.handleTouchDown(0, 0);
				farmSlot.handleTouchUp(0, 0);
				break;
			}
		}
	}
	
	@Override
	public TouchAble detectTouch(int x, int y,int tileRow,int tileColumn) {
		// A hit counts when this plot occupies the touched tile, or when the crop reports a hit of
		// its own.
		if(game.getWorldCreater().getWorld().getWorldBase()[tileRow][tileColumn].getWorldObject()==this || 
				(crop!=null && crop.detectTouch(x,y,tileRow,tileColumn)!=null)){
			return this;
		}else{
			return null;
		}
	}

	@Override
	public UiObject[] getTools() {
		// No tool list; the plot opens its panels from the touch handler.
		return null;
	}
	
	public void setCrop(Crop crop){
		this.crop = crop;
		// Matches a new crop's flip to the plot; a null crop simply empties the plot.
		if(this.crop!=null){
			crop.setFlip(isFliped,true);
		}
	}

	public Crop getCrop() {
		return crop;
	}
	
	//basicObject method
	@Override
	protected void updateSubObjectLocation(){
		if(crop!=null){
			crop.updateGraphicLocation(locationPoints[0][0], locationPoints[1][1]);
		}
	}

	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(100, pointXYDiffList);
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1] ,graphicList, pointXYDiffList);
	}

	//updatable method
	@Override
	public void update(float delta) {
		super.update(delta);
		if(crop!=null){
			crop.update(delta);
		}
	}
	
	//drawable method
	@Override
	public void specialDraw(Batch batch,float delta){
		// The base and the crop base are drawn with the white shader, then the shader is reset to
		// null so the plot sprites use the default shader.
		if(needDrawBase){
			batch.setShader(game.getWhiteColorShader());
			drawBase(batch);
			if(crop!=null){
				crop.drawBase(batch);
			}
			batch.setShader(null);
		}
		
		for(Sprite graphic:graphicList){
			graphic.draw(batch);
		}
	}
	
	@Override
	public void draw(Batch batch,float delta){
		// Plot sprites are drawn in specialDraw, so only the crop is drawn here.
		if(crop!=null){
			crop.draw(batch,delta);
		}
	}
}
