/*
 * Abstract base for production buildings that turn ingredients into timed products.
 * setupProduction checks capacity and ingredients and may open a dialog. produce then spends the
 * ingredients, chains the finish time after the queue's last entry, reports the action and appends
 * the item to creationItemList. Each update calls operate, which moves the head of that queue into
 * productItemList once its finish time passes. Finished products are stacked at fixed offsets
 * around the storage point, and touchProduct collects them one at a time, crediting storage,
 * reporting the harvest and playing effects.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Date;
import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.dataHolder.MasteryData;
import zenlavia.com.playday.server.ActionHandler;
import zenlavia.com.playday.server.communcationObject.worldItem.Ingredient;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.dialog.LastItemDialog;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.item.ProductItem;
import zenlavia.com.playday.uiObject.item.ShiningShadow;

public abstract class Machine extends Building{

	public static final int NORMAL_STATE = 0;
  public static final int OPERATION_STATE = 1;
  
	//GRAPHIC
	protected boolean isTouchAnimated = false;
	protected long particleEffectTime = 0;
	protected int productNumPerProduction = 1;
	protected int toolPanelXOffset =  200, toolPanelYOffset = -50;
	/**
	 * Limits only queued, unfinished items; finished products waiting in productItemList do not
	 * count against it.
	 */
	protected int capacity = 2;
	protected int is_launched = 0;
	protected int productSize = 128;
	protected boolean hasSmoke = false;
	protected int state;
	protected Sprite storageGraphic;
	/**
	 * Anchor point for stacked products when the building uses spine graphics; otherwise
	 * storageGraphic's position is used.
	 */
	protected int[] storageLocation;
	//TIME
	protected  Date date = new Date();

	protected MachineSmoke smoke;
	
	//BUILDING TYPE
	public static final int FARMWORLD = 0;
	public static final int FISHWORLD = 1; 
	
	protected int machineBelongType;

	//DATA CONTAINTER
	protected LinkedList<NonDragableItem> creationItemList;
	protected LinkedList<ProductItem> productItemList;
	protected ShiningShadow shiningShadow;
	/**
	 * Filled from index 0 by checkLastOne; lastItemNum says how many entries the dialog should
	 * show.
	 */
	private UiObject[] lastItems;
	
	public static final int PRODUCTLOCATIONNUM = 9;
	public static final int MAX_PRODUCTIONNUM = 30;
  /**
   * Offsets of the nine product slots relative to the storage point; a product's slot is the
   * product count modulo PRODUCTLOCATIONNUM, and later slots are drawn smaller.
   */
  protected static int[][] productLocation = {{0,0},{-30,30},{50,40},{-50,70},
  										{-20,70},{50,70},{70,70},{-30,100},{50,100}};
  private int lastItemNum;

	public Machine(

		FarmGame _game, 
	 	int rowNum, 
	 	int columnNum, 
	 	int firstPointX, 
	 	int firstPointY, 
	 	boolean isGraphicSpine, 
	 	boolean _hasSmoke,
	 	int smokeXPos,
	 	int smokeYPos
) {
		super(_game, rowNum, columnNum, firstPointX, firstPointY, isGraphicSpine);
		sub_class = "production_building";
		tapOnSound = SoundManager.FarmSound.TAP_MACHINE;
		machineBelongType =FARMWORLD;
		creationItemList = new LinkedList<>();
		productItemList = new LinkedList<>();
		shiningShadow = new ShiningShadow(_game, 0, 0, 0);
		shiningShadow.setState(100);
		lastItems = new UiObject[6];
		// storageLocation exists only for machines built with spine graphics; the spine branch of
		// updateSubObjectLocation writes into it.
		if(isGraphicSpine)storageLocation = new int[2];
		// The tool panel anchor is offset from the first location point; setupToolPivotPoints
		// recomputes it with the same formula.
		toolPivotPoint= new int[]{locationPoints[0][0]+toolPanelXOffset, locationPoints[0][1]+toolPanelYOffset};
		hasSmoke = _hasSmoke;
		if(hasSmoke){
			// Smoke is created only when an effect is returned; if none is, smoke stays null even
			// with hasSmoke true.
			ParticleEffect particleEffect = game.getGraphicManager().getParticleEffect(5);
			if(particleEffect!=null){
				particleEffect.setEmittersCleanUpBlendFunction(false);
  			smoke = new MachineSmoke(particleEffect);
  			smoke.setRefPos(smokeXPos, smokeYPos);
			}
		}
		
	}
	
	/**
	 * Wraps one particle effect placed at a reference offset from the building's anchor.
	 */
	public static class MachineSmoke{
		private ParticleEffect particleEffect = null;
		private int []refPos;
		private boolean isFliped = false;
		public MachineSmoke(ParticleEffect _particleEffect){
			particleEffect = _particleEffect;
			refPos = new int[2];
			refPos[0] = 0;
			refPos[1] = 0;
		}
		public void draw(Batch spriteBatch, float delta){
			particleEffect.draw(spriteBatch, delta);
			// Restarting on completion keeps the smoke looping for as long as draw is called.
			if(particleEffect.isComplete()){
				particleEffect.start();
			}
		}
		public void setFlip(boolean isflip, int rowSize, int columnSize, int buildingX, int buildingY){
			// Returning early makes repeated calls with the same flag harmless; without it, each
			// call would mirror the offset again.
			if(isFliped == isflip)return;
			isFliped = isflip;
			refPos[0]*=-1;
			// Mirrors the x offset. For example refPos 40, rowSize 0 and columnSize 2 give -40 + 192 =
			// 152.
			refPos[0] += (int)((rowSize+columnSize)*0.5f*GameSetting.tileWidth);
			setPosition(buildingX,buildingY);
		}
		public void setPosition(int x,int y){
			particleEffect.setPosition(x+refPos[0],y+refPos[1]);
		}
		public void setRefPos(int x,int y){
			refPos[0] = x;
			refPos[1] = y;
		}
	}

	@Override
	protected abstract void setupGraphic();
	@Override
	protected abstract void setGraphicPosition();

	@Override
	protected void updateSubObjectLocation(){
		// Products are re-anchored to the current storage point so they follow the building; in
		// the spine case that point comes from locationPoints[1].
		if(isGraphicSpine){
			storageLocation[0] = locationPoints[1][0];
			storageLocation[1] = locationPoints[1][1];
			for(ProductItem p:productItemList){
				p.changePosition(storageLocation[0], storageLocation[1]);
			}
		}else{
			for(ProductItem p:productItemList){
				p.changePosition(storageGraphic.getX(), storageGraphic.getY());
			}
		}
		if(hasSmoke){
			smoke.setPosition(locationPoints[0][0], locationPoints[0][1]);
		}
	}

	public LinkedList<NonDragableItem> getCreationItemList(){
		return creationItemList;
	}

	public LinkedList<ProductItem> getProductItemList(){
		return productItemList;
	}
	
	@Override
	public void instantFinishCallback(int instant_finish_cost) {
		if(creationItemList.size()>0){
			
			// This is the remaining time of the head item, and every queued item is shifted
			// earlier by it so the gaps between finish times stay the same. For example, items
			// finishing at now+5000 and now+8000 become now and now+3000.
			long time_diff = creationItemList.getFirst().getFinishTime()-FarmGame.currentTimeMillis();
			int index = 0;
			for(NonDragableItem n: creationItemList){
				if(index ==0)n.setFinishTime(FarmGame.currentTimeMillis());
				else n.setFinishTime(n.getFinishTime()-time_diff);
				index++;
			}
			// x is halfway between the x of location points 0 and 2; the cost animation starts
			// there.
			int x = locationPoints[0][0]+ (int)((locationPoints[2][0]-locationPoints[0][0])*0.5f);
			int y =  locationPoints[0][1];
			int[] tar = game.getGameSystemDataHolder().convertWorldToUi(x,y);
			game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo("special-12")
    				, 1,
    				tar[0], tar[1],0,-150, 1.5f, "special-12","-"+instant_finish_cost ,0);
			// operate(0) moves the just-finished head into productItemList, and touchProduct then
			// collects it at once.
			operate(0);
			touchProduct();
		}
	}
	
	
	public void setupProduction(String item_id, String production_id, long finish_time, int duration) {
		// Restores a saved entry: a finish time still in the future queues it as in production,
		// otherwise it goes straight to the finished products with its stored timing.
		if(finish_time > FarmGame.currentTimeMillis()){
			NonDragableItem nd = new NonDragableItem(
					game, 0,0,
					game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item_id),
					item_id);
			nd.setFinishTime(finish_time);
			nd.setDuration(duration);
			nd.set_production_id(production_id);
			creationItemList.add(nd);
		}else{
			addProductToProList(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item_id),
					 item_id, production_id,  duration, finish_time);
		}
		
	}
	
	public boolean setupProduction(NonDragableItem nonDragableItem){
		//created item calculation
		if(creationItemList.size()>=capacity)return false;
		LinkedList<ItemThing>instantBuyList = game.getGameSystemDataHolder().getPlayerInformationHolder().checkIngredients(nonDragableItem.get_item_id());
		// Missing ingredients open the instant-buy dialog, whose callback calls produce later;
		// this call still returns false, so true means only that production started immediately.
		if(instantBuyList.size()!=0){
			showInstantBuyDialog(nonDragableItem, instantBuyList);
			return false;
		}else{
			// A true result from checkLastOne means a confirmation dialog is open instead; its
			// confirm button calls produce.
			if(!checkLastOne(nonDragableItem)){
				produce(nonDragableItem);
    		game.getSoundManager().play(SoundManager.FarmSound.TAP_MACHINE);
				return true;
			}
		}
		return false;
	}
	
	
	protected void produce(final NonDragableItem nonDragableItem){
		final Ingredient[] useItems = game.getGameSystemDataHolder().getWorldInforHolder().getIngredients(nonDragableItem.get_item_id());
		ActionHandler actionHandler = game.getActionHandler();
		// The debug-data flag is set before the ingredients are spent and cleared afterwards,
		// bracketing the inventory change together with the ingredient list.
		actionHandler.setActionDebugData(true,useItems,false);
		game.getGameSystemDataHolder().getPlayerInformationHolder().useIngredient(nonDragableItem.get_item_id());
		// This duration is in milliseconds, since it is added to a millisecond clock; it is stored
		// on the item in seconds.
		int duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(nonDragableItem.get_item_id(), world_object_model_id);
		// Queued items run one after another. If the last queued item finishes at T+60000 and the
		// duration is 30000, the new one finishes at T+90000; with an empty queue it starts now.
		if(creationItemList.size()>0){
			nonDragableItem.setFinishTime(creationItemList.getLast().getFinishTime()+duration);
		}else{
			nonDragableItem.setFinishTime(FarmGame.currentTimeMillis()+duration);
		}
    nonDragableItem.setDuration(duration/1000);
		date.setTime(nonDragableItem.getFinishTime());
		// The id is the user id with the current wall-clock millis appended; it is sent with the
		// action and kept on the item so the later harvest can refer to it.
		String production_id = GameSetting.user_id+System.currentTimeMillis();
		actionHandler.setActionDebugData(false,useItems,false);
    
		// Farm machines and fish ponds report production through different actions with different
		// arguments.
		if(machineBelongType == FARMWORLD)
		actionHandler.insertProduceAction(production_id,
				sub_class,world_object_model_id,world_object_id, nonDragableItem.get_item_id(),world_id);
		else
			actionHandler.insertFishPondProductionAction(production_id,world_object_id,world_object_model_id,
					nonDragableItem.get_item_id());
		nonDragableItem.set_production_id(production_id);
		creationItemList.add(nonDragableItem);
		int[] tar =game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);
    // Shows one floating "-quantity" icon per ingredient, each delayed 0.7 s more than the
    // previous one.
    for(int i = 0 ; i < useItems.length; i++)
		game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(useItems[i].consist_of_item_id), 1,
			tar[0], tar[1],0,-100, 2,useItems[i].consist_of_item_id,"-"+useItems[i].quantity,i*0.7f);
		
		game.getDataTrackHelper().getDataTrackUtil().trackMachineStart(nonDragableItem.get_item_id() 
				, game.getDataTrackHelper().updateEventUserProperty());
	}
	
	/**
	 * Requires a non-empty creationItemList, since getFirst throws on an empty LinkedList; update
	 * checks the size before calling.
	 */
	protected void operate(float stateTime){
		//production start, production process;
		final NonDragableItem n = creationItemList.getFirst();
		// Only the head is checked, so at most one item finishes per call; a backlog of finished
		// items drains at one per update.
		if(FarmGame.currentTimeMillis()>= n.getFinishTime()){
			creationItemList.removeFirst();
			addProductToProList(
					n.getGraphicNo(),
					n.get_item_id(),
					n.get_production_id(),
					n.getDuration(),
					n.getFinishTime());
		}
	}
	
	private void addProductToProList(int graphicNo,String item_id,String productionid,int duration ,long finishTime){
		// The slot index is the count before insertion modulo nine, so the tenth product reuses
		// slot 0.
		int productLocationNo = productItemList.size()%PRODUCTLOCATIONNUM;
    if(productLocationNo>=PRODUCTLOCATIONNUM)productLocationNo = PRODUCTLOCATIONNUM-1;
    ProductItem p = game.getItemPool().getProductItem(
    		graphicNo,
    		0,
    		0,
    		item_id);
    if(isGraphicSpine)p.setPosition(productLocation[productLocationNo][0], 
    		productLocation[productLocationNo][1], storageLocation[0],storageLocation[1]);
    else p.setPosition(productLocation[productLocationNo][0], 
    		productLocation[productLocationNo][1], storageGraphic.getX(),storageGraphic.getY());
    p.set_production_id(new String(productionid));
    p.set_item_id(new String(item_id));
    p.setLoopShake(true);
    p.setDuration(duration);
    p.setFinishTime(finishTime);		    		    
    // Size shrinks with the slot: slot 0 gets the full productSize, and slot 3 with productSize
    // 128 gives (12-3)/12*128 = 96.
    int  productItemSize = (int)((12-productLocationNo)/12f*productSize);
    p.setSize(productItemSize, productItemSize);
    // The shining shadow is attached only to a product that is added to an empty list.
    if(productItemList.size()==0){
    	p.setShiningShadow(shiningShadow);
    }
    // addFirst puts the newest product at the head, which is the one touchProduct collects next.
    productItemList.addFirst(p);
	}

	
	/**
	 * Adds the amount to the player's inventory, then queues the matching harvest action for a
	 * farm machine or a fish pond.
	 */
	protected void harvest(String production_id, String item_id, int harvestAmount){
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(item_id,harvestAmount, true);
		ActionHandler actionHandler = game.getActionHandler();
		actionHandler.setActionDebugData(false,item_id,true);
		if(machineBelongType == FARMWORLD)
		actionHandler.insertHarvestAction(production_id,get_world_object_id(),item_id);
		else actionHandler.insertFishPondHarvestAction(production_id,get_world_object_id());
	}
	
	/**
	 * Requires a non-empty productItemList. The touch handler checks the size first, and
	 * instantFinishCallback makes the head finish before calling this.
	 */
	public void touchProduct(){
		// If storage cannot hold productNumPerProduction more of this item, nothing is collected;
		// the production panel opens and a warning is shown instead.
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(productItemList.getFirst().get_item_id(), productNumPerProduction)){
			openProductionPanel();
			game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity","");
			return;
		}
		//add the point whenever harvest
		ProductItem productItem = productItemList.getFirst();
  	// Collecting the only remaining product also detaches the shining shadow.
  	if(productItemList.size()==1){
  		productItem.setShiningShadow(null);
  	}
  	productItemList.removeFirst();
  	game.getItemPool().recycleProductItem(productItem);
  	
  	game.getSoundManager().play(SoundManager.FarmSound.TAP_COLLECTPRODUCT);
  	
  	game.getActionHandler().setActionDebugData(true,productItem.get_item_id(),true);
		
		// The product's screen position anchors the flash, the experience animation, the particles
		// and the reward drop.
		float start_x = productItem.getGraphic().getX();
		float start_y = productItem.getGraphic().getY();
		int EXP = game.getGameSystemDataHolder().getWorldInforHolder().getExp(productItem.get_item_id());
		game.getUiCreater().getTopLayer().showFlashLight((int)start_x, (int)start_y);
		game.getTweenEffectTool().addProductExpAnimation(
				productItem.getGraphicNo(), 
				((int)start_x)-85,((int)start_y)-85,
				productItem.get_item_id(),
				productNumPerProduction,EXP);
  	// Particle bursts are limited to one per second of wall-clock time, so during rapid collection
  	// only the first tap in each second shows them.
  	if(System.currentTimeMillis()>particleEffectTime){
  		particleEffectTime = System.currentTimeMillis()+1000;
			ParticleEffectPool.PooledEffect particleEffect = game.getGraphicManager().getParticleEffect(0);
  		if(particleEffect!=null){
				particleEffect .setPosition(productItem.getGraphic().getX()+84.5f, productItem.getGraphic().getY());
  			game.getTweenEffectTool().addWorldParticleEffect(particleEffect);
  		}
  		ParticleEffectPool.PooledEffect particleEffect2 = game.getGraphicManager().getParticleEffect(6);
  		if(particleEffect2!=null){
  			particleEffect2 .setPosition(productItem.getGraphic().getX()+84.5f, productItem.getGraphic().getY());
  			game.getTweenEffectTool().addWorldParticleEffect(particleEffect2);
  		}
  	}

  	harvest(productItem.get_production_id(),productItem.get_item_id(), productNumPerProduction);
		game.getRewardController().randomRwardItems(game.getGameSystemDataHolder().getWorldInforHolder().getExp(productItem.get_item_id()),(int)(productItem.getGraphic().getX()),(int)(productItem.getGraphic().getY()));
		// Mastery time is credited only in the player's own world and from level 15. A stored
		// duration above zero is used as is; otherwise the item's default duration in seconds is
		// looked up.
		if(game.getMessageHandler().isOwnWorld() && 
				game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel()>=15){
			if(productItem.getDuration()>0)
				(game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData()
							.get(world_object_model_id))
										.addProductionTime(productItem.getDuration(), this);
			else
				(game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData()
						.get(world_object_model_id))
								.addProductionTime(game.getGameSystemDataHolder().getWorldInforHolder().getDurationInSecond(productItem.get_item_id(),null)
										, this);
		}
		game.getDataTrackHelper().getDataTrackUtil().trackMachineCollect(productItem.get_item_id(), game.getDataTrackHelper().updateEventUserProperty());
	}

	
	public void addSpineTypeTouchHandler(){
		   
	   // On touch-up, the checks run in order: a movement gesture takes the touch first, then a
	   // waiting product is collected, then the subclass hook runs, and only then do the tap
	   // animation and production panel start.
	   this.addTouchHandler(new EventHandler() {
    	@Override
			public boolean handleDrag(int x, int y) {
    		return handleMovementDrag(x, y);
			}
    	
    	@Override
			public boolean handleTouchDown(int x, int y) {
    		handleMovementTouchDown(x, y);
    		changeColorUnderTouch(1);
    		return true;
			}
    	@Override
    	public boolean handleTouchUp(int x, int y) {
    		
    		changeColorUnderTouch(2);
    		if(handleMovementTouchUp(x, y))	return true;
    		
    		if(productItemList.size()!=0) {
    			touchProduct();
    			return true;
    		}
    		
    		if(touchOtherThing())return true;
    		
  			// The tap animation plays only when the machine is idle and the animation is not
  			// already playing; callback clears isTouchAnimated so it can play again.
  			if(!isTouchAnimated&&state ==NORMAL_STATE){
    			isTouchAnimated = true;
    			setAnimationState(1,false);
    		}
  			playTapOnSound();
    		openProductionPanel();
  			return true;
    	} 
    });// End of addTouchHandler()
	   
	}

	@Override
	public void update(float stateTime){
		super.update(stateTime);
		// Entering production switches the state and starts looping animation 3 once; operate then
		// runs each frame while the queue is non-empty.
		if(creationItemList.size()!=0){
			if(state!=OPERATION_STATE){
				state = OPERATION_STATE;
				setAnimationState(3,true);
			}
			operate(stateTime);
		}
		for(final ProductItem p:productItemList){
  		p.update(stateTime);
  	}
	}


	@Override
	public void callback() {
		isTouchAnimated = false;
	}

	@Override
	public void draw(Batch spriteBatch, float stateTime) {
		if(needDrawBase){
			spriteBatch.setShader(game.getWhiteColorShader());
			drawBase(spriteBatch);
			spriteBatch.setShader(null);
		}
	}

	/**
	 * Empty hook for subclasses to open their production panel.
	 */
	protected void openProductionPanel(){
		
	}

	/**
	 * Hook for subclasses to consume a tap; returning true skips the default touch-up handling.
	 */
	public boolean touchOtherThing(){
		return false;
	}
	
	@Override
	protected void setupToolPivotPoints() {
		if(toolPivotPoint==null)return;
		this.toolPivotPoint[0] =  locationPoints[0][0] + toolPanelXOffset;
		this.toolPivotPoint[1] = locationPoints[0][1] + toolPanelYOffset;
	}
	
	public void drawProduct(Batch spriteBatch, float stateTime) {
		// Does nothing when the building is out of view; at most PRODUCTLOCATIONNUM products are
		// drawn, starting from the newest.
		if (!isUnderView)
			return;
		int i =0;
		for (final ProductItem p : productItemList) {
			p.draw(spriteBatch, stateTime);
			i++;
			if(i>=PRODUCTLOCATIONNUM)break;
		}
	}
	
	private void showInstantBuyDialog(final NonDragableItem nonDragableItem, LinkedList<ItemThing>instantBuyList){
		UIUtil.InstantDialogCallback instantDialogCallback = new UIUtil.InstantDialogCallback(){
			@Override
			public void callback() {
				produce(nonDragableItem);
			}};
			UIUtil.openInstantBuyDialog(game, instantBuyList, instantDialogCallback);
	}
	
	/**
	 * Returns true and opens a confirmation when producing would spend the player's final units of
	 * a crop that no farm slot is currently growing.
	 */
	private boolean checkLastOne(NonDragableItem nonDragableItem){
		Ingredient[] useItems = game.getGameSystemDataHolder().getWorldInforHolder().getIngredients(nonDragableItem.get_item_id());
		boolean oddLastItem = false;
		int lastItemsCount = 0;
		for(Ingredient i: useItems){
			int itemQuantity = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(i.consist_of_item_id);
			// An ingredient counts only when the owned amount equals the amount needed, so it
			// would drop to zero, and only ids whose first dash-separated part is "crop" are
			// checked.
			if(itemQuantity == i.quantity){
				if(i.consist_of_item_id.split("-")[0].equals("crop")){
					int cropGraphicNo = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(i.consist_of_item_id);
					boolean lastIs = true;
					// A farm slot growing the same crop type, matched by graphic number, means
					// more of the crop is coming, so the item is not the last one.
					for(FarmSlot f:game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmSlotList()){
						if(f.getCrop()!=null && f.getCrop().getCropType() == cropGraphicNo){
							lastIs = false;
							break;
						}
					}
					if(lastIs){
						lastItems[lastItemsCount] = game.getItemPool().getNonDragableItem(cropGraphicNo, 0, 0, i.consist_of_item_id);
						lastItemsCount++;
						lastItemNum = lastItemsCount;
						oddLastItem = true;
					}
				}
			}
		}
		if(oddLastItem){
			game.getUiCreater().closeMenu();
			showLastItemDialog(nonDragableItem);
    	
		}
		return oddLastItem;
	}
	
	private void showLastItemDialog(final NonDragableItem nonDragableItem){
		LastItemDialog lastItemDialog = game.getUiCreater().getLastItemDialog();
		lastItemDialog.setMessage(game.getResourceBundleHandler().getString("normalPhase.lastItem"));
		lastItemDialog.setItem(lastItems, lastItemNum);
    final LabelButton confirmButton = lastItemDialog.getConfirmButton();
    confirmButton.addTouchHandler(new EventHandler() {
        @Override
        public boolean handleDrag(int x, int y) {
            confirmButton.defaultHandleDrag(x, y);
            return true;
        }

        @Override
        public boolean handleTouchDown(int x, int y) {
            confirmButton.defaultHandleTouchDown(x, y);
            return true;
        }

        @Override
        public boolean handleTouchUp(int x, int y) {
            // Production runs only if the finger is released while the button is still in the
            // touched-in state; the button state is reset either way.
            if(confirmButton.getState()==TransUiObjectHolder.TOUCHIN_STATE){
            	produce(nonDragableItem);
            	game.getUiCreater().getGrayLayer().close();
            }
            confirmButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
            return true;
        }
    });

	lastItemDialog.addConfirmButton(confirmButton);
    LabelButton cancelButton = lastItemDialog.getCancelButton();
    lastItemDialog.addCancelButton(cancelButton);
		
    lastItemDialog.open();
	}

	@Override
	public int[] getToolPivotPoint() {
		return toolPivotPoint;
	}

	@Override
	public int getToolPivotPointX(int toolWidth) {
		return toolPivotPoint[0];
	}

	@Override
	public int getToolPivotPointY(int toolHeiht) {
		return toolPivotPoint[1];
	}

	public int getTotalProductionSize() {
		return productItemList.size()+creationItemList.size();
	}
	
	/**
	 * The comparison is strict: a total of exactly 30 queued and finished items returns false.
	 */
	public boolean isExesssMaxProduction(){
		return (productItemList.size()+creationItemList.size())>MAX_PRODUCTIONNUM;
	}

	@Override
	public void set_is_launched(int state) {
		is_launched = state;
	}

	public boolean isLaunched() {
		// True only for the value 1; any other stored value counts as not launched.
		return is_launched ==1;
	}

	public int get_is_launched() {
		return is_launched;
	}

	public void set_capacity(int capacity_amount) {
		capacity = capacity_amount;
	}
	
	public int get_capacity() {
		return capacity;
	}

	protected void setState(int state) {
		this.state = state;
	}

	protected int getState() {
		return state;
	}
	
	/**
	 * Level 3 and above selects skin "lv3" and anything lower selects "lv1"; without a spine
	 * skeleton nothing changes.
	 */
	public void setAppearanceLevel(int level){
		if(skeleton!=null){
			if(level>=3){
				skeleton.setSkin("lv3");
			}else{
				skeleton.setSkin("lv1");
			}
		}
	}
	
	public int getBelongType(){
		return machineBelongType;
	}
}
