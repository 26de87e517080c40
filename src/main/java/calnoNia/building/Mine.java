/*
 * A map building that turns dragged digging tools into randomly chosen ore products, which are
 * stacked on the building until the player taps to harvest them. On touch-up, the action depends
 * on state: below the unlock level a warning is shown; a closed mine offers a paid unlock that
 * swaps in an opened mine; an empty open mine opens the tool panel and arms exploFlag; otherwise
 * the newest product is harvested. Dropping a held tool while exploFlag is armed runs
 * giveOutProduct, which logs each product with the action handler and stacks it through
 * setProduct. graphicType, set by set_is_launched, picks the closed or open overlay in draw.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.machine.Machine;

import service.PlayerInformationHolder;
import service.SoundManager;

import tool.EventHandler;
import tool.GeneralTool;
import tool.TouchAble;

import uiObject.LabelButton;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.dialog.ConstructConfirmDialog;
import uiObject.item.ItemThing;
import uiObject.item.ProductItem;

public class Mine extends Machine {
	
	/**
	 * Column and row offsets added to the map-version adjustments in showConstructConDialog to
	 * place the opened mine.
	 */
	public static final int fix_c = 54;
	public static final int fix_r = 40;
	/**
	 * Base size handed to the graphic setup helper when sprites are positioned.
	 */
	public static final int[] base = new int[]{2,2};	
	
    /**
     * Cumulative thresholds: each row is a tool group and its three bounds select itemIds[0], [1]
     * or [2]. The last bound is 1.0, so any draw lands somewhere. Example for group a: rand 0.5 is
     * not below 0.353 but is below 0.912, giving itemIds[1]. The first dig replaces these defaults
     * with game parameters.
     */
    private final float[][] groupOreAccPro = {
    		{0.353f,0.912f,1.00f}, // group a
    		{0.640f,0.870f,1.00f}, // group b
    		{0.618f,0.839f,1.00f}  // group c
    };
    /**
     * Ores per dig by group: group 0 yields 2, group 1 yields 3 and group 2 yields 4, plus at most
     * one diamond.
     */
    private final int[] groupOreQuantity = {2,3,4};
    /**
     * Guards the one-time load of game parameters into groupOreAccPro for this instance.
     */
    private boolean hasSetGameParameter = false;
    
    private final String[] itemIds = new String[] {"rawproduct-06","rawproduct-07","rawproduct-08"};
    
    /**
     * Extra product added when the game manager reports a diamond for the dig's group.
     */
    private final String diamondId = "premium-coin"; // 鑽石
    /**
     * Player level required; below it a tap only shows a warning.
     */
    private int unlockLevel = 24;
    
	/**
	 * Set when the tool panel opens on an empty launched mine. handleInteraction digs only while
	 * it is set and then clears it, so each panel opening allows one dig from a held tool.
	 */
	private boolean exploFlag = false;
	/**
	 * draw pairs graphicList[0] with graphicList[1] when this is 1 and with graphicList[2]
	 * otherwise.
	 */
	private int   graphicType = 1; // 1: close 	2: open

	public Mine(FarmGame game, int rowNum,int columnNum,int firstPointX,int firstPointY) {
		super(game, rowNum,columnNum,firstPointX,firstPointY, false, false, 0, 0);
		
		world_object_model_id = "productionbuilding-mine";
		tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
		// Sprites are built first because storageGraphic takes graphicList[0] a few steps later;
		// setProduct anchors stacked products to that sprite.
		setupGraphic();
		boundingBox = new int[4];
		setupBoundingBox();
		storageGraphic = graphicList[0];
		updateSubObjectLocation();
		
		toolPanelXOffset = 100;
		setupToolPivotPoints();
		
        // Captured so the anonymous handler can pass this Mine as owner to panels and animations.
        final Mine mine = this;
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int xWorld,int yWorld) {
				changeColorUnderTouch(1);
				return true;
			}

			@Override
			public boolean handleDrag(int xWorld,int yWorld) {
				return handleMovementDrag(xWorld, yWorld);
			}

			@Override
			public boolean handleTouchUp(int xWorld,int yWorld) { // mine
				changeColorUnderTouch(2);
				// The mine logic runs only for a tap that was not consumed as a move drag.
				if (!handleMovementTouchUp(xWorld, yWorld)){
					//添加礦坑解鎖 開啟礦坑
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel){
						int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0],locationPoints[0][1]);
						game.getUiCreater().getTopLayer().showWarningMessage("unlock.mine", "", xyValue[0], xyValue[1]);
					}else{
						// An empty mine opens the tool panel and arms exploFlag so a dropped tool
						// will dig; a mine holding products harvests the front one instead.
						if (mine.isLaunched()){
							if (Mine.this.productItemList.size() == 0){
								game.getUiCreater().getProductCreationPanel().openToolPanel(mine,getTools());
								Mine.this.exploFlag = true;
							}else{
								Mine.this.touchProduct();
							}
						}else{
							// A mine that is not launched (still closed) offers the paid unlock.
							showConstructConDialog();
						}
					}
					
					
					// Animates each overlay sprite and then the base, with only the base call
					// passing true. isTouchAnimated is set first so repeated taps do not queue the
					// animation again while it stays set.
					if (!isTouchAnimated){
						isTouchAnimated = true;
						int n = graphicList.length;
						for (int i=1;i<n;i++){
							game.getTouchEffectTool().addGraphicAnimation(mine, graphicList[i], 1, 0f, false);
						}
						game.getTouchEffectTool().addGraphicAnimation(mine, graphicList[0], 1, 0f, true);
					}
					// touchListener fires once and is then cleared.
					if (touchListener!= null){
						touchListener.callback();
						touchListener = null;
					}
					playTapOnSound();
				}
				return true;
			}

			@Override
			public boolean handleInteraction(int xWorld,int yWorld) {
				ItemThing item = game.getGameSystemDataHolder().getCurrentDragItem();
				// Only tool graphics 3621, 3622 and 3623 dig. Any other dragged item is ignored,
				// but the interaction is still reported as handled.
				if (item.getGraphicNo() == 3621
						||item.getGraphicNo() == 3622
						||item.getGraphicNo() == 3623){
					
					// A held tool is used only while exploFlag is armed. If none is held, an
					// instant-buy dialog is offered instead, and its callback digs directly
					// without checking exploFlag.
					if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item.get_item_id()) > 0){
						if (Mine.this.exploFlag){
							giveOutProduct(item.get_item_id(),game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item.get_item_id()));
							Mine.this.exploFlag = false;
						}
						
					}else{
						showInstantDialog(game,mine,item.get_item_id());
					}
					
				}
				return true;
			}
		});

	}
	
	/**
	 * Consumes one tool and creates its products. The steps are: the tool graphic floats up, a
	 * particle effect plays, the tool graphic is mapped to a group, one tool is removed,
	 * thresholds are loaded on first use, ores are drawn, a diamond may be added, and finally the
	 * group pointer advances and the dig is logged.
	 */
	private void giveOutProduct(String toolItemId,int toolGraphicNo){ 
		int groupIndex = 0;
		
		// The tween starts at the mine's first location point, converted to UI coordinates, and
		// rises 150 pixels.
		int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0],locationPoints[0][1]);
		game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(toolItemId),
            1, xyValue[0], xyValue[1],0, -150,1.5f,toolItemId,"-1", 0f);
			
		ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(1);
		if (effect != null){
			effect.setPosition(locationPoints[1][0], locationPoints[0][1]);
			game.getTweenEffectTool().addWorldParticleEffect(effect);
		}
		
		// Any graphic other than 3622 or 3623 falls back to group 0.
		if (toolGraphicNo == 3622){
			groupIndex = 1;
		}else if (toolGraphicNo == 3623){
			groupIndex = 2;
		}
		
		// Debug markers bracket the tool decrement.
		game.getActionHandler().setActionDebugData(true, toolItemId, false);
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(toolItemId, -1, false);
		game.getActionHandler().setActionDebugData(false, toolItemId, false);
		
		if (!hasSetGameParameter){
			hasSetGameParameter = true;
			
			groupOreAccPro[0][0] = game.getMessageHandler().getGameParameter().MINE_RAW_PRODUCT_RATE_A_1.getAsFloat();
			// Each parameter is one item's probability, so the second is added to the first to
			// make a cumulative bound and the last bound is forced to 1.0. Example: A_1 = 0.3 and
			// A_2 = 0.5 give bounds 0.3, 0.8 and 1.0.
			groupOreAccPro[0][1] = game.getMessageHandler().getGameParameter().MINE_RAW_PRODUCT_RATE_A_2.getAsFloat()+ groupOreAccPro[0][0];
			groupOreAccPro[0][2] = 1.00f;
			groupOreAccPro[1][0] = game.getMessageHandler().getGameParameter().MINE_RAW_PRODUCT_RATE_B_1.getAsFloat();
			groupOreAccPro[1][1] = game.getMessageHandler().getGameParameter().MINE_RAW_PRODUCT_RATE_B_2.getAsFloat()+ groupOreAccPro[1][0];
			groupOreAccPro[1][2] = 1.00f;
			groupOreAccPro[2][0] = game.getMessageHandler().getGameParameter().MINE_RAW_PRODUCT_RATE_C_1.getAsFloat();
			groupOreAccPro[2][1] = game.getMessageHandler().getGameParameter().MINE_RAW_PRODUCT_RATE_C_2.getAsFloat()+ groupOreAccPro[2][0];
			groupOreAccPro[2][2] = 1.00f;
			
		}
		
		// Each product is drawn independently. Math.random returns a value in [0,1), so it never
		// reaches the final 1.0 bound and the else branch takes the remainder.
		for(int i=0;i<groupOreQuantity[groupIndex];i++){
			float rand = (float)Math.random();
			int itemIndex;
			if (rand < groupOreAccPro[groupIndex][0]){
				itemIndex = 0;
			}else if(rand < groupOreAccPro[groupIndex][1]){
				itemIndex = 1;
			}else{
				itemIndex = 2;
			}
            
            // The id is the user id followed by a short unique id. The same id goes to the action
            // handler and onto the ProductItem, so the later harvest log can reference it.
            String productionId = String.valueOf(GameSetting.user_id) + GeneralTool.getShortUniqueId();
            game.getActionHandler().addMineProductData(
                    productionId,
                    sub_class, 
                    get_world_object_id(), 
                    itemIds[itemIndex],
                    game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId());
			setProduct(itemIds[itemIndex],productionId);
		}
		
		// The game manager decides per group whether a diamond is added; at most one is added per
		// dig.
		if (game.getGameManager().hasDiamond(groupIndex)){
            String productionId = String.valueOf(GameSetting.user_id) + GeneralTool.getShortUniqueId();
            game.getActionHandler().addMineProductData(
                    productionId,
                    sub_class, 
                    get_world_object_id(), 
                    diamondId,
                    game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId());
			setProduct(diamondId,productionId);
		}
		
		// The group pointer advances only after the diamond check for that group.
		game.getGameManager().incresseMineGroupPointer(groupIndex); 
		game.getActionHandler().insertMineProduceAction(toolItemId); 
	}
	
    /**
     * Creates a product sprite and pushes it to the front of productItemList, which touchProduct
     * pops from, so the newest product is harvested first.
     */
    private void setProduct(String itemId,String productionId) {
    	// Each ProductItem stands for one unit; touchProduct, the animations and the achievement
    	// count all read this value.
    	productNumPerProduction = 1;
    	
    	// The slot cycles through nine productLocation entries, so the tenth product reuses slot
    	// 0.
    	int locationIndex = productItemList.size()%9;
    	if (locationIndex>=9)locationIndex = 8;
    	
    	ProductItem productItem = game.getItemPool().getProductItem(
                game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemId),
                0, 0, itemId);
    	productItem.setPosition(productLocation[locationIndex] [0],productLocation[locationIndex] [1], 
    			           storageGraphic.getX(),storageGraphic.getY());
    	productItem.setLoopShake(true);
    	productItem.set_production_id(productionId);
    	
    	// Deeper slots are drawn smaller: slot 0 gets the full productSize, slot 3 gets 9/12 of it
    	// and slot 8 gets 4/12.
    	int productScaledSize = (int)((12-locationIndex)/12f*productSize) ;
    	productItem.setSize(productScaledSize, productScaledSize);
    	
    	// Only a product added to an empty list gets the shining shadow. Later products go in
    	// front of it, and touchProduct clears the shadow when that last remaining item is taken.
    	if (productItemList.size() == 0){
    		productItem.setShiningShadow(shiningShadow);
    	}
    	
    	// achievement
    	if (itemId.equals("rawproduct-07")){
    		game.getAchievementHelper().addAchievementCount("achievement-20", productNumPerProduction,true);
    	}
    	
    	
    	productItemList.addFirst(productItem);
	}

	@Override
	public void touchProduct() {
		PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
		
		if (playerInformationHolder.isStorageFull(productItemList.getFirst().get_item_id(),productNumPerProduction)){
			game.getUiCreater().getProductCreationPanel().openToolPanel(this,getTools());
			game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
		}else{
			ProductItem productItem = productItemList.getFirst();
			if (productItemList.size()==1){
				productItem.setShiningShadow(null);
			}
			productItemList.removeFirst();
			game.getItemPool().recycleProductItem(productItem);

			if (productItem.getGraphicNo() != 3502){
				game.getActionHandler().setActionDebugData(true, productItem.get_item_id(), true);
					int worldX = (int)productItem.getGraphic().getX();
					int worldY = (int)productItem.getGraphic().getY();
					int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(productItem.get_item_id());
					game.getUiCreater().getTopLayer().showFlashLight(worldX, worldY);
					game.getTweenEffectTool().addProductExpAnimation(productItem.getGraphicNo(), 
		            		worldX - 85, worldY - 85, 
		            		productItem.get_item_id(), productNumPerProduction, exp);
			        // Particle bursts are throttled through particleEffectTime to at most one per
			        // second. Effects 0 and 6 play 84.5 pixels to the right of the product.
			        if (System.currentTimeMillis() > particleEffectTime){
			        	particleEffectTime = System.currentTimeMillis() + 1000L;
			        	ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(0);
			        	if (effect != null){
			        		effect.setPosition(productItem.getGraphic().getX()+84.5f, productItem.getGraphic().getY());
			        		game.getTweenEffectTool().addWorldParticleEffect(effect);
			        	}
			        	effect = game.getGraphicManager().getParticleEffect(6);
			        	if (effect != null){
			        		effect.setPosition(productItem.getGraphic().getX()+84.5f, productItem.getGraphic().getY());
			        		game.getTweenEffectTool().addWorldParticleEffect(effect);
			        	}
			        }
				    // Storage is credited only on the regular-item branch; graphic 3502 goes
				    // through the diamond animation instead.
				    playerInformationHolder.addItemAmount(productItem.get_item_id(), 1, true);
				game.getActionHandler().setActionDebugData(false, productItem.get_item_id(), true);
			}else{
				
				game.getActionHandler().setActionDebugData_exten(true);
					game.getTweenEffectTool().addDiamondAnimation((int)productItem.getGraphic().getX(),(int)productItem.getGraphic().getY(), productNumPerProduction);
				game.getActionHandler().setActionDebugData_exten(false);
			}
	        // On the regular branch, a successful check above has just moved particleEffectTime a
	        // second ahead, so in practice this effect fires on the 3502 branch.
	        if (System.currentTimeMillis() > particleEffectTime){
	        	particleEffectTime = System.currentTimeMillis() + 1000L;
				game.getTweenEffectTool().addUseDiamondEffect((int)(productItem.getGraphic().getX()+84.5f),(int)productItem.getGraphic().getY(),true);
			}
			
    		game.getActionHandler().insertHarvestAction(
                    productItem.get_production_id(),
                    get_world_object_id(),
                    productItem.get_item_id());
		}
	}
	
	@Override
	public void set_is_launched(int is_launched) {
		this.is_launched = is_launched;
		if (this.is_launched == 1){
			graphicType = 2;
		    game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine(this);
		    if (game.getMessageHandler().isOwnWorld()){
		    	game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine(this);
			}
		}else{
			graphicType = 1;
		}
	}

	@Override
	public UiObject[] getTools(){
		return game.getGameSystemDataHolder().getWorldInforHolder().getMineCaveToolList();
	}
	
	
	
	//------------- time diamond dialog -------------//
	private void showInstantDialog(FarmGame _game,Mine _caller,String itemId) {
		final String itemId_f = itemId;
		
		UIUtil.InstantDialogCallback callback = new UIUtil.InstantDialogCallback() {
			@Override
			public void callback() {
				giveOutProduct(itemId_f,_game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemId_f));
			}
		};
		UIUtil.openInstantByDialog(_game,itemId,1,callback);
	}
	
	private void showConstructConDialog(){
		// The cost is looked up from world info for this model id with argument 1; the confirm
		// handler reuses it.
		final int reqCoin = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney(world_object_model_id, 1);
		ConstructConfirmDialog constructConfirmDialog = game.getUiCreater().getConstructConfirmDialog();
		constructConfirmDialog.setTitle(game.getResourceBundleHandler().getString("ui.mine.unlockTitle"));
		constructConfirmDialog.setCoin(reqCoin);
		constructConfirmDialog.setMessage(game.getResourceBundleHandler().getString("ui.mine.unlockDescription"));
	
		final LabelButton confirmButton = constructConfirmDialog.getConfirmButton(); 
		confirmButton.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int xWorld, int yWorld) {
				confirmButton.defaultHandleTouchDown(xWorld, yWorld);
				return true;
			}

			@Override
			public boolean handleTouchUp(int xWorld, int yWorld) {
				// Acts only when the button's state is 1, and the state is set to 2 on every
				// release.
				if (confirmButton.getState()==1){
					// With enough money, the closed mine is removed and a new Mine of object type
					// 62 is placed; otherwise the money menu opens.
					if (game.getGameSystemDataHolder().getPlayerInformationHolder().getMoney() >= reqCoin){

						// replace the closed mine with an opened one
						game.getWorldCreater().removeNonOpenMine();
						// The position is the map-version adjustment plus fix_r and fix_c, so
						// placement follows the current map layout.
						int row = game.getMapVersionControl().getNonUserWorldObjectAdjustR() + fix_r;
						int column = game.getMapVersionControl().getNonUserWorldObjectAdjustC() + fix_c;
						Mine openMine = (Mine) game.getObjectSetupHelper().setupDeadTypeObject(62, row, column,false,false,true);
						game.getDragShopProductHelper().setupObjectData(openMine, row, column);
						
						game.getUiCreater().getGrayLayer().close();
					}else{
						game.getUiCreater().getMoneyMenu().open();
					}
				}
				confirmButton.setState(2);
				return true;
			}

			@Override
			public boolean handleDrag(int xWorld, int yWorld) {
				confirmButton.defaultHandleDrag(xWorld, yWorld);
				return true;
			}
			
		});
		
		// The touch handler is attached before the button is added to the dialog and opened.
		constructConfirmDialog.addConfirmButton(confirmButton);
		constructConfirmDialog.addCancelButton(constructConfirmDialog.getCancelButton());
		constructConfirmDialog.open();
	}
	
	//-------------override-------------//
	
	@Override
	public TouchAble detectTouch(int xWorld, int yWorld,int r,int c) {
		// A hit is either the base sprite containing the point or the tapped grid cell (r, c)
		// holding this mine.
		if (testGraphicTouch(graphicList[0], xWorld, yWorld) || game.getWorldCreater().getWorld().getWorldBase()[r][c].getWorldObject()==this){

			return this;
		}
		return null;
	}


	/**
	 * Loads sprite set 62, the same object type used for the opened mine, and positions it from
	 * the first location point.
	 */
	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(62,pointXYDiffList);
	    setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],graphicList,pointXYDiffList);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The base is always drawn, followed by a single overlay. The touch animation can move
		// further sprites in graphicList that are not drawn here.
		if (graphicType == 1){
			graphicList[0].draw(batch);
			graphicList[1].draw(batch);		
		}else{
			graphicList[0].draw(batch);
			graphicList[2].draw(batch);		
		}
	}
	

	
}
