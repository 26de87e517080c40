/*
 * Base for production buildings that turn ingredients into products over time, using two queues:
 * creationItemList for items still being made and productItemList for finished items waiting to be
 * collected. setupProduction checks queue capacity, missing ingredients and whether the last stock
 * of a crop would be used up; produce then spends the ingredients, chains a finish time after the
 * last queued item and records the action with ActionHandler. Each update calls operate, which
 * moves the head of the creation queue into the product list once its finish time passes. Touching
 * the machine then collects the newest product through touchProduct and harvest, which credit the
 * inventory and mastery. Subclasses supply graphic setup and positioning, and
 * instantFinishCallback lets a paid finish skip the remaining time.
 */
package calnoNia.machine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.Building;
import calnoNia.building.dataHolder.MasteryData;

import java.util.Date;
import java.util.LinkedList;

import server.ActionHandler;
import server.communcationObject.worldItem.Ingredient;

import service.SoundManager;

import tool.EventHandler;

import uiObject.LabelButton;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.dialog.LastItemDialog;
import uiObject.item.ItemThing;
import uiObject.item.NonDragableItem;
import uiObject.item.ProductItem;
import uiObject.item.ShiningShadow;

public abstract class Machine extends Building { 

    /**
     * World the machine belongs to; produce and harvest choose the farm or fish-pond action calls
     * by comparing machineBelongType with FARMWORLD.
     */
    public static final int FARMWORLD = 0;
    public static final int FISHWORLD = 1;
    /**
     * Values for state: update switches to OPERATION_STATE while the creation queue is non-empty,
     * and the tap animation in addSpineTypeTouchHandler plays only in NORMAL_STATE.
     */
    public static final int NORMAL_STATE = 0;
    public static final int OPERATION_STATE = 1;
    /**
     * Number of distinct display slots for finished products; it also caps how many products
     * drawProduct draws.
     */
    public static final int PRODUCTLOCATIONNUM = 9;
    /**
     * Offsets of each product slot from the storage anchor, indexed by the slot chosen in
     * addProductToProList; it needs PRODUCTLOCATIONNUM rows, and slot 0 sits on the anchor itself.
     */
    protected static int productLocation[][] = {{0, 0},
    {-30, 30}, {50, 40}, {-50, 70}, {-20, 70}, {50, 70}, {70, 70},
    {-30, 100}, {50, 100}
    };
    /**
     * Limit that isExesssMaxProduction compares with the combined size of both queues.
     */
    public static final int MAX_PRODUCTIONNUM = 30;
    
    protected int   state;
    protected boolean isTouchAnimated = false;    
    /**
     * Wall-clock time before which touchProduct skips its collection particles, so they play at
     * most one burst per second.
     */
    protected long	particleEffectTime = 0L;
    /**
     * Amount of the item credited per collected product, and also the amount checked against
     * storage space.
     */
    protected int   productNumPerProduction = 1;
    /**
     * Offset of the tool panel pivot from locationPoints[0]; setupToolPivotPoints reapplies it
     * when the machine moves.
     */
    protected int   toolPanelXOffset = 200;
    protected int   toolPanelYOffset = -50;    
    /**
     * Largest creation queue that setupProduction allows; productions restored through the String
     * overload are not checked against it.
     */
    protected int capacity = 2;
    /**
     * 1 means launched, as isLaunched reads it.
     */
    protected int is_launched = 0;
    /**
     * Product icon size for slot 0; addProductToProList scales it down for later slots.
     */
    protected int productSize = 128;
    protected boolean hasSmoke  = false;
    
    /**
     * Reused by produce to hold the latest finish time.
     */
    protected Date date = new Date();
    protected int machineBelongType = FARMWORLD; //farm or fish
    /**
     * Productions in progress, in finish order: produce chains each finish time after the last
     * entry, so operate only needs to check the head.
     */
    protected LinkedList<NonDragableItem> creationItemList;
    /**
     * Finished products awaiting collection; new ones go to the head, so the head is the newest
     * and is collected first.
     */
    protected LinkedList<ProductItem> productItemList;
    /**
     * Highlight attached only to the product added while the list was empty.
     */
    protected ShiningShadow shiningShadow;
    protected Sprite storageGraphic;
    /**
     * Crop items shown in the last-item warning, filled by checkLastOne; lastItemNum counts the
     * valid entries.
     */
    private UiObject lastItems[];
    /**
     * Storage anchor for spine graphics, copied from locationPoints[1]; non-spine machines use
     * storageGraphic instead and leave this null.
     */
    protected int[] storageLocation;
    protected MachineSmoke smoke;

    public Machine(FarmGame game,
            int rowSize,
            int columnSize,
            int firstLocationX,
            int firstLocationY, boolean isGraphicSpine, boolean hasSmoke, int smokeXPos, int smokeYPos) {
        super(game, rowSize, columnSize, firstLocationX, firstLocationY, isGraphicSpine);
        
        this.sub_class = "production_building";
        this.tapOnSound = SoundManager.FarmSound.TAP_MACHINE;
        this.machineBelongType = FARMWORLD;
        creationItemList = new LinkedList<NonDragableItem>();
        productItemList = new LinkedList<ProductItem>();
        this.shiningShadow = new ShiningShadow(this.game, 0, 0, 0);
        this.shiningShadow.setState(100);
        this.lastItems = new UiObject[6];
        // Only spine machines allocate storageLocation, so any code reading it branches on
        // isGraphicSpine first, as updateSubObjectLocation and addProductToProList do.
        if(isGraphicSpine) {
        	storageLocation = new int[2];
        }
        // Computed here from the default offsets and recalculated by setupToolPivotPoints.
        this.toolPivotPoint = new int[]{this.locationPoints[0][0] + this.toolPanelXOffset,
                this.locationPoints[0][1] + this.toolPanelYOffset};
        
        this.hasSmoke  = hasSmoke;
        if(this.hasSmoke) {
        	// Smoke is created only when the graphic manager returns a pooled effect; smokeXPos
        	// and smokeYPos become offsets from the machine position, applied in
        	// MachineSmoke.setPosition.
        	ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(5);
            if(effect != null) {
    			// With clean-up disabled, the emitters do not reset the batch blend function after
    			// each draw.
    			effect.setEmittersCleanUpBlendFunction(false);        			    			
            	this.smoke = new MachineSmoke(effect);
            	this.smoke.setRefPos(smokeXPos, smokeYPos);
        	}
        }
    }
    
    /**
     * Levels 3 and above use the "lv3" skin and anything lower uses "lv1"; nothing happens when
     * skeleton is null.
     */
    public void setAppearanceLevel(int level) {
    	if(skeleton != null) {
    		if(level >= 3) {
    			skeleton.setSkin("lv3");
    		} else {
    			skeleton.setSkin("lv1");
    		}
    	}
    }
    
    protected void setState(int state) {
        this.state = state;
    }

    protected int getState() {
        return this.state;
    }
    
    public int getBelongType()
    {
    	return this.machineBelongType;
    }
    
    public int getTotalProductionSize() {
    	return this.productItemList.size() + this.creationItemList.size();
    }
    
    /**
     * True only when the two queues together hold more than MAX_PRODUCTIONNUM items, so exactly 30
     * still returns false.
     */
    public boolean isExesssMaxProduction() {
    	return (this.productItemList.size() + this.creationItemList.size() > this.MAX_PRODUCTIONNUM) ?
				true : false;
	}

    /**
     * Clears the tap-animation flag set in addSpineTypeTouchHandler, so the next tap can animate
     * again.
     */
    @Override
    public void callback() { 
    	this.isTouchAnimated = false; 
    }

    public LinkedList<NonDragableItem> getCreationItemList() {
        return this.creationItemList;
    }

    /**
     * Returns true only when produce ran right away. A full creation queue does nothing. Missing
     * ingredients open the instant-buy dialog, and spending the last stock of a crop opens the
     * last-item dialog. In both of those cases the result is false, even if production follows
     * later from the dialog.
     */
    public boolean setupProduction(final NonDragableItem nonDragableItem) {
        boolean success = false;
        if (this.creationItemList.size() < capacity) {
            LinkedList<ItemThing> insufficientItems = this.game.getGameSystemDataHolder().getPlayerInformationHolder().
                    checkIngredients(nonDragableItem.get_item_id());
            if (insufficientItems.size() != 0) {
                showInstantBuyDialog(nonDragableItem, insufficientItems);
            } else {
                if (!checkLastOne(nonDragableItem)) {
                    this.produce(nonDragableItem);
                    this.game.getSoundManager().play(SoundManager.FarmSound.TAP_MACHINE);
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Spends the ingredients, queues the item and records the action. Finish times chain: if the
     * last queued item finishes at T+60000 and duration is 30000 ms, the new one finishes at
     * T+90000; with an empty queue it finishes at now+duration. Callers must check capacity and
     * ingredients first, as setupProduction does.
     */
    protected void produce(NonDragableItem nonDragableItem) {
        final Ingredient[] ingredients = this.game.getGameSystemDataHolder().getWorldInforHolder().
                getIngredients(nonDragableItem.get_item_id());
        
        ActionHandler actionHandler = this.game.getActionHandler();
        actionHandler.setActionDebugData(true, ingredients, false);

        this.game.getGameSystemDataHolder().getPlayerInformationHolder().useIngredient(nonDragableItem.get_item_id());
        int duration = this.game.getGameSystemDataHolder().getWorldInforHolder().
                getDuration(nonDragableItem.get_item_id(), this.world_object_model_id);

        if (this.creationItemList.size() > 0) {
            nonDragableItem.setFinishTime(((NonDragableItem) this.creationItemList.getLast()).getFinishTime() + duration);
        } else {
            nonDragableItem.setFinishTime(this.game.currentTimeMillis() + duration);
        }
        
        // The item keeps its duration in seconds, the unit touchProduct later passes to mastery.
        nonDragableItem.setDuration(duration/1000);
        this.date.setTime(nonDragableItem.getFinishTime());
        
        // The production id joins the user id with the wall-clock millisecond count, and it links
        // the later harvest action to this produce action.
        String production_id = GameSetting.user_id + String.valueOf(System.currentTimeMillis());
        actionHandler.setActionDebugData(false, ingredients, false);
        if(this.machineBelongType == FARMWORLD)
        {	
        	actionHandler.insertProduceAction(production_id, this.sub_class, this.world_object_model_id, this.world_object_id,
        			nonDragableItem.get_item_id(), this.world_id);
        }
        else
            actionHandler.insertFishPondProductionAction(production_id, this.world_object_id, this.world_object_model_id,
                    nonDragableItem.get_item_id());
        
        // The id is set before queuing so that operate and the product list carry it through to
        // harvest.
        nonDragableItem.set_production_id(production_id);
        this.creationItemList.add(nonDragableItem);

        int[] xyValue = this.game.getGameSystemDataHolder().
                convertWorldToUi(this.locationPoints[0][0], this.locationPoints[0][1]);
        int x = xyValue[0];
        int y = xyValue[1];
        
        // One floating "-quantity" icon appears per ingredient above the machine, staggered 0.7 s
        // apart, so the third starts after 1.4 s.
        for(int i = 0; i < ingredients.length; i ++)
        {
        	float delay = i * 0.7f;
            this.game.getTweenEffectTool().addGraphicAnimationReferWorld(this.game.getGameSystemDataHolder().
                    getPlayerInformationHolder().getItemGraphicNo(ingredients[i].consist_of_item_id),
                    1, x, y, 0, -100, 2f, ingredients[i].consist_of_item_id, "-" + ingredients[i].quantity, delay);         
        }
    }
    
    /**
     * Warns that the last stock of a crop will be used up. Confirming runs produce directly,
     * without repeating setupProduction's capacity and ingredient checks.
     */
    private void showLastItemDialog(final NonDragableItem nonDragableItem)
    {
    	final LastItemDialog confirmDialog = this.game.getUiCreater().getLastItemDialog();
    	confirmDialog.setMessage(this.game.getResourceBundleHandler().getString("normalPhase.lastItem"));
    	confirmDialog.setItem(this.lastItems, this.lastItemNum);

        final LabelButton confirmButton = confirmDialog.getConfirmButton();
        confirmButton.addTouchHandler(new EventHandler() {
            public boolean handleTouchDown(int x, int y) {
                confirmButton.defaultHandleTouchDown(x, y);
                return true;
            }

            public boolean handleDrag(int x, int y) {
                confirmButton.defaultHandleDrag(x, y);
                return true;
            }

            public boolean handleTouchUp(int x, int y) {
                // Produces only when the button's state is 1 at release; the state is then set to
                // 2 either way.
                if (confirmButton.getState() == 1)
                {
                    produce(nonDragableItem);
                    game.getUiCreater().getGrayLayer().close();
                }
                confirmButton.setState(2);
                return true;
            }
        });
        confirmDialog.addConfirmButton(confirmButton);
        confirmDialog.addCancelButton(confirmDialog.getCancelButton());
        confirmDialog.open();
    }

    /**
     * Lets the player buy missing ingredients; the callback handed to UIUtil runs produce for this
     * item, so queuing happens only if UIUtil invokes it.
     */
    private void showInstantBuyDialog(final NonDragableItem nonDragableItem, final LinkedList<ItemThing> insufficientItems) {
        UIUtil.InstantDialogCallback callback = new UIUtil.InstantDialogCallback() {
            @Override
            public void callback() {
                produce(nonDragableItem);
            }
        };
        UIUtil.openInstantBuyDialog(this.game, insufficientItems, callback);
    }

    private int lastItemNum;
    /**
     * Returns true and opens the last-item dialog when any ingredient is a crop (item id prefix
     * "crop" before the first '-') that the player owns in exactly the required quantity and no
     * farm slot is growing. Each such crop is stored in lastItems from index 0, so two matching
     * crops give lastItemNum 2. Owning more than needed, or growing the crop, does not count.
     */
    private boolean checkLastOne(NonDragableItem nonDragableItem) {
        Ingredient[] ingredients = this.game.getGameSystemDataHolder().getWorldInforHolder().getIngredients(nonDragableItem.get_item_id());

        int k = 0;
        boolean needDialog = false;
        for (Ingredient i : ingredients) {
            if(this.game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(i.consist_of_item_id) == i.quantity && 
                    i.consist_of_item_id.split("-")[0].equals("crop")) {
                int itemGraphicNo = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(i.consist_of_item_id);

                //check if player has farmSlot planting this crop
                LinkedList<FarmSlot> farmSlotList = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmSlotList();
                boolean lastOne = true;
                // A slot counts as growing the crop when its crop type equals the item's graphic
                // number.
                for (FarmSlot f : farmSlotList) {
                    if(f.getCrop() != null && f.getCrop().getCropType() == itemGraphicNo) {
                        lastOne = false;
                        break;
                    }
                }

                if (lastOne) {
                    needDialog = true;
                    this.lastItems[k] = this.game.getItemPool().getNonDragableItem(itemGraphicNo, 0, 0, i.consist_of_item_id);
                    lastItemNum = ++k;                    
                }
            }
        }

        if(needDialog) {
        	this.game.getUiCreater().closeMenu();        	
            showLastItemDialog(nonDragableItem);
        }
        return needDialog;
    }

    /**
     * Restores a production from saved data. One still running goes to the creation queue with the
     * given finish time and duration; one already finished goes straight to the product list.
     * Capacity is not checked and entries are appended in call order, so they must arrive in
     * finish order for operate's head-only check to work.
     */
    public void setupProduction(String item_id, String production_id, long finish_time, int duration) {
        if (finish_time > this.game.currentTimeMillis()) {
            int itemGraphicNo = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item_id);
            NonDragableItem nonDragableItem = new NonDragableItem(this.game, 0, 0, itemGraphicNo, item_id);
            nonDragableItem.setFinishTime(finish_time);
            nonDragableItem.setDuration(duration);
            nonDragableItem.set_production_id(production_id);
            this.creationItemList.add(nonDragableItem);
        } else {
            int itemGraphicNo = this.game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item_id);
            addProductToProList(itemGraphicNo, item_id, production_id, duration);
        }
    }

    /**
     * Credits product_amount of the item to the inventory, then records a farm harvest or
     * fish-pond harvest action keyed by the production id.
     */
    protected void harvest(String production_id, String item_id, int product_amount) {
        this.game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(item_id, product_amount, true);
        
        ActionHandler actionHandler = this.game.getActionHandler();
        actionHandler.setActionDebugData(false, item_id, true);
        if(this.machineBelongType == FARMWORLD) {
            actionHandler.insertHarvestAction(production_id, this.get_world_object_id(), item_id);
        } else {
            actionHandler.insertFishPondHarvestAction(production_id, this.get_world_object_id());
        }
    }
    
    /**
     * Collects the head of productItemList, which must not be empty, since getFirst on an empty
     * LinkedList throws. If storage cannot take productNumPerProduction more of the item, the
     * production panel and a capacity warning are shown and nothing is removed. Otherwise the
     * product returns to the pool, effects and experience play, harvest credits it, random rewards
     * are rolled and mastery may advance.
     */
    public void touchProduct() {    	
    	if(this.game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(productItemList.getFirst().get_item_id(),
    			productNumPerProduction)) {
			game.getUiCreater().getProductCreationPanel().openProductionPanel(this);
			game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
		} else {
	        ProductItem productItemToRemove = productItemList.getFirst();
	        // The highlight sits on the oldest product, at the tail; only when a single item is
	        // left is that item the head being removed.
	        if (productItemList.size() == 1) {
	            productItemToRemove.setShiningShadow(null);
	        }
	        productItemList.removeFirst();
	        game.getItemPool().recycleProductItem(productItemToRemove);
	        
	        game.getSoundManager().play(SoundManager.FarmSound.TAP_COLLECTPRODUCT);
	        game.getActionHandler().setActionDebugData(true, productItemToRemove.get_item_id(), true);
	        
	        // The screen position of the collected icon anchors the flash, the experience
	        // animation (shifted by 85) and the rewards.
	        int xPos = (int) productItemToRemove.getGraphic().getX();
	        int yPos = (int) productItemToRemove.getGraphic().getY();
	        int shootingStarScore = game.getGameSystemDataHolder().getWorldInforHolder().
	                getExp(productItemToRemove.get_item_id());
	        game.getUiCreater().getTopLayer().showFlashLight(xPos, yPos);        

	        game.getTweenEffectTool().addProductExpAnimation(productItemToRemove.getGraphicNo(),
	                xPos - 85, yPos - 85, productItemToRemove.get_item_id(),
	                productNumPerProduction, shootingStarScore);
	        // Particles play at most once per 1000 ms, however fast products are tapped.
	        if (System.currentTimeMillis() > this.particleEffectTime){
	        	this.particleEffectTime = System.currentTimeMillis() + 1000L;
	        	ParticleEffectPool.PooledEffect toNextlevelEffect = game.getGraphicManager().getParticleEffect(0);
	            if(toNextlevelEffect != null) {
	                toNextlevelEffect.setPosition(productItemToRemove.getGraphic().getX() + 84.5f, productItemToRemove.getGraphic().getY());
	                game.getTweenEffectTool().addWorldParticleEffect(toNextlevelEffect);        
	            }
	            
	            toNextlevelEffect = game.getGraphicManager().getParticleEffect(6);
	            if(toNextlevelEffect != null) {
	                toNextlevelEffect.setPosition(productItemToRemove.getGraphic().getX() + 84.5f, productItemToRemove.getGraphic().getY());
	                game.getTweenEffectTool().addWorldParticleEffect(toNextlevelEffect);        
	            }
	        }	        
	        this.harvest(productItemToRemove.get_production_id(), productItemToRemove.get_item_id(), productNumPerProduction);

	        this.game.getRewardController().randomRwardItems(
	                this.game.getGameSystemDataHolder().getWorldInforHolder().getExp(productItemToRemove.get_item_id()),
	                (int) productItemToRemove.getGraphic().getX(), (int) productItemToRemove.getGraphic().getY());
	        
	        //mastery progress
	        if(this.game.getMessageHandler().isOwnWorld()
	        		&& this.game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= 15) {
	        	// Mastery advances only in the player's own world at level 15 or above. It uses
	        	// the stored duration in seconds, or the item's configured duration when the
	        	// stored value is 0 or less.
	        	if(productItemToRemove.getDuration() > 0) {
	        		((MasteryData) this.game.getGameSystemDataHolder().getWorldInforHolder().
	    	        		getMasteryData().get(this.world_object_model_id)).addProductionTime(productItemToRemove.getDuration(), this);
	        	} else {
	        		((MasteryData) this.game.getGameSystemDataHolder().getWorldInforHolder().
		        		getMasteryData().get(this.world_object_model_id)).addProductionTime(
		        			this.game.getGameSystemDataHolder().getWorldInforHolder().
		        				getDurationInSecond(productItemToRemove.get_item_id(), null), this);
	        	}
	        } 
		}
    }

    /**
     * Finishes the head production at once for the given diamond cost. Every queued finish time
     * moves back by the head's remaining time: with now at 1000 and finish times 5000 and 9000,
     * they become 1000 and 5000. Then operate moves the head into the product list and
     * touchProduct collects it. With an empty queue nothing happens.
     */
    @Override
    public void instantFinishCallback(int diamondCost) {
        if (this.creationItemList.size() > 0) {
            //adjust finish time in creationItemList
            int i = 0;
            NonDragableItem firstNonDragableItem = (NonDragableItem) this.creationItemList.getFirst();
            long actualNeedingTime = firstNonDragableItem.getFinishTime() - this.game.currentTimeMillis();
            for (NonDragableItem item : creationItemList) {
                if (i == 0) {
                    item.setFinishTime(this.game.currentTimeMillis());
                } else {
                    item.setFinishTime(item.getFinishTime() - actualNeedingTime);
                }
                i++;
            }

            int instantIconXPos = this.locationPoints[0][0];
            int instantIconYPos = this.locationPoints[0][1];
            // The diamond icon starts halfway between the x values of locationPoints[0] and
            // locationPoints[2], at the height of locationPoints[0].
            instantIconXPos += (int) (0.5f * (this.locationPoints[2][0] - this.locationPoints[0][0]));
            int[] instantIconUiPos = this.game.getGameSystemDataHolder().convertWorldToUi(instantIconXPos, instantIconYPos);
            int instantIconUiXPos = instantIconUiPos[0];
            int instantIconUiYPos = instantIconUiPos[1];
            this.game.getTweenEffectTool().addGraphicAnimationReferWorld(this.game.getGameSystemDataHolder().
                    getPlayerInformationHolder().getItemGraphicNo("special-12"),
                    1, instantIconUiXPos, instantIconUiYPos,
                    0, -150, 1.5f, "special-12", "-" + diamondCost, 0);

            operate(0); //move the finished first item to the product list

            this.touchProduct();
        }
    }
    
    @Override
    protected void setupToolPivotPoints()
    {
    	// Skips recalculation while toolPivotPoint is still unassigned.
    	if(this.toolPivotPoint != null)
    	{
	    	this.toolPivotPoint[0] = this.locationPoints[0][0] + this.toolPanelXOffset;
	    	this.toolPivotPoint[1] = this.locationPoints[0][1] + this.toolPanelYOffset;
    	}
    }
    
    public int[] getToolPivotPoint() {
        return this.toolPivotPoint;
    }

    /**
     * Orientation is ignored; both getters return the same pivot for any orientation.
     */
    public int getToolPivotPointX(int orientation) {    	
    	return this.toolPivotPoint[0];
    }

    public int getToolPivotPointY(int orientation) {
    	return this.toolPivotPoint[1];
    }
    
    /**
     * Moves stored products and the smoke to follow the machine. Spine machines first refresh
     * storageLocation from locationPoints[1]; other machines anchor products at storageGraphic's
     * position.
     */
    @Override
    protected void updateSubObjectLocation()
    {
    	if(this.isGraphicSpine)
    	{
    		this.storageLocation[0] = this.locationPoints[1][0];
    		this.storageLocation[1] = this.locationPoints[1][1];
    		for (ProductItem productItem : this.productItemList)
    		{
    			productItem.changePosition(this.storageLocation[0], this.storageLocation[1]);
    		}
    	}
    	else
        {
	        for(ProductItem productItem : this.productItemList)
	        {
	        	productItem.changePosition(this.storageGraphic.getX(), this.storageGraphic.getY());
	        }
        }
    	
    	if(this.hasSmoke) {
    		this.smoke.setPosition(this.locationPoints[0][0],this.locationPoints[0][1]);
    	}
    }

    /**
     * Checks only the head of the creation queue, so at most one item finishes per call; because
     * finish times are chained, the next item is due later anyway. The queue must be non-empty,
     * which update and instantFinishCallback check before calling.
     */
    protected void operate(float dt) {        
        NonDragableItem firstItem = (NonDragableItem) this.creationItemList.getFirst();

        long currentTime = this.game.currentTimeMillis();
        if (currentTime >= firstItem.getFinishTime()) { //production finish
            this.creationItemList.removeFirst();
            addProductToProList(firstItem.getGraphicNo(), firstItem.get_item_id(), firstItem.get_production_id(), firstItem.getDuration());
        }
    }

    /**
     * Takes a pooled product icon and puts it at the head of productItemList. The slot is the
     * current list size modulo 9, so the tenth product reuses slot 0. Icon size shrinks with the
     * slot as (12 - pos) / 12 * productSize: with 128, slot 0 is 128, slot 3 is 96 and slot 8 is
     * 42.
     */
    private void addProductToProList(int productGraphicNo, String item_id, String production_id, int duration) {
        int pos = this.productItemList.size() % PRODUCTLOCATIONNUM;
        if (pos >= PRODUCTLOCATIONNUM) {
            pos = PRODUCTLOCATIONNUM - 1; //keep index in productLocation range
        }
        ProductItem productItem = this.game.getItemPool().getProductItem(productGraphicNo, 0, 0, item_id);
        if(this.isGraphicSpine) {
        	productItem.setPosition(productLocation[pos][0], productLocation[pos][1],
        			this.storageLocation[0], this.storageLocation[1]);
        } else {
        	productItem.setPosition(productLocation[pos][0], productLocation[pos][1], this.storageGraphic.getX(), this.storageGraphic.getY());
        }
        productItem.set_production_id(new String(production_id));
        productItem.set_item_id(new String(item_id));
        productItem.setLoopShake(true);
        productItem.setDuration(duration);
        int size = (int) ((12.0f - pos) / 12.0f * this.productSize);
        productItem.setSize(size, size);
        // Only the first product added to an empty list gets the highlight, and it keeps it as
        // later products are added in front.
        if (this.productItemList.size() == 0) {
            productItem.setShiningShadow(this.shiningShadow);
        }
        this.productItemList.addFirst(productItem);
    }

    /**
     * Enters OPERATION_STATE and starts animation 3 once, when the creation queue becomes
     * non-empty. It then lets operate finish due items and updates every product icon. This method
     * never switches back out of OPERATION_STATE.
     */
    public void update(float dt) {
    	super.update(dt);
        if (this.creationItemList.size() != 0) { //in operation state
            if (this.state != OPERATION_STATE) {
                this.state = OPERATION_STATE;
                this.setAnimationState(3, true);
            }
            
            operate(dt);
        }
        
        for(ProductItem productItem : this.productItemList) {
            productItem.update(dt);
        }
    }


    /**
     * Draws only the base, under the white-colour shader; the shader is cleared afterwards so
     * later draws in the batch use the default.
     */
    public void draw(Batch batch, float dt) {
    	
        if (this.needDrawBase) {
            batch.setShader(this.game.getWhiteColorShader());
            this.drawBase(batch);
            batch.setShader(null);
        }
    }
    
    /**
     * Draws products only while the machine is in view, and at most PRODUCTLOCATIONNUM of them
     * from the head of the list, so the newest nine are shown.
     */
    public void drawProduct(Batch batch, float dt)
    {
    	if (this.isUnderView) {
            int i = 0;
            for (ProductItem productItem : this.productItemList) {
                if(i >= PRODUCTLOCATIONNUM)
                {
                	return;
                }
                productItem.draw(batch, dt);  
                i++;
            }
        }
    }
    
    public void set_capacity(int capacity) {
        this.capacity = capacity;
    }

    public int get_capacity() {
        return this.capacity;
    }

    public void set_is_launched(int is_launched) {
        this.is_launched = is_launched;
    }

    public int get_is_launched() {
        return this.is_launched;
    }

    /**
     * True only when is_launched is exactly 1.
     */
    public boolean isLaunched() {
        return (this.is_launched == 1) ? true : false;
    }
    
    @Override
    protected abstract void setGraphicPosition();
    
	@Override
    protected abstract void setupGraphic();
	
    /**
     * Touch handling for spine machines. Touch-down starts a possible move and tints the machine,
     * drag moves it, and touch-up restores the tint. When handleMovementTouchUp returns false, a
     * waiting product is collected. With no products, the tap animation plays (only in
     * NORMAL_STATE and not while callback has yet to clear the flag), then the tap sound plays and
     * the production panel opens.
     */
    public void addSpineTypeTouchHandler() {
    	final Machine machine = this;
    	this.addTouchHandler(new EventHandler() {
			
			@Override
			public boolean handleTouchDown(int x, int y) {
				handleMovementTouchDown(x,y);
				changeColorUnderTouch(1);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				return handleMovementDrag(x,y);
				
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);
				if(!handleMovementTouchUp(x,y))
				{
					if(productItemList.size() != 0){
						touchProduct();
					} else {
						if(!Machine.this.isTouchAnimated && Machine.this.state == Machine.NORMAL_STATE) {
		    				Machine.this.isTouchAnimated = true;
		    				Machine.this.setAnimationState(1, false);
						}
	    				playTapOnSound();				
						game.getUiCreater().getProductCreationPanel().openProductionPanel(machine);
					}				
				}
				return true;
			}
		});	      
    }
    
    /**
     * Looping particle smoke placed at a fixed offset, refPos, from the machine position.
     */
    public static class MachineSmoke {
    	private ParticleEffect particleEffect = null;
    	private boolean isFliped = false;
    	private int[] refPos;
    	
    	public MachineSmoke(ParticleEffect particleEffect) {
    		this.particleEffect = particleEffect;
    		this.refPos = new int[2];
    	}
    	
    	public void setRefPos(int xPos, int yPos) {
    		this.refPos[0] = xPos;
    		this.refPos[1] = yPos;
    	}
    	
    	/**
    	 * Mirrors the x of refPos across the machine sprite width, 0.5 * 192 * (rowSize +
    	 * columnSize): for a 2x2 machine the width is 384 and x 100 becomes 284. It acts only when
    	 * the flip state changes, so repeated calls with the same value cannot mirror twice, and
    	 * it then reapplies the position.
    	 */
    	public void setFlip(boolean isFliped, int rowSize, int columnSize, int xPos, int yPos) {
			//mirror the reference position horizontally
			if(this.isFliped != isFliped) {	
				this.isFliped = isFliped;
				int spriteSize = (int) (0.5f * 192 * (rowSize + columnSize));
				refPos[0] = spriteSize - refPos[0];
				this.setPosition(xPos, yPos);
			}
		}
    	
    	public void setPosition(int xPos, int yPos) {
    		this.particleEffect.setPosition(refPos[0] + xPos, refPos[1] + yPos);
    	}
    	
    	/**
    	 * Restarts the effect whenever it completes, so the smoke loops without end.
    	 */
    	public void draw(Batch batch, float dt) {
    		particleEffect.draw(batch, dt);
            if(particleEffect.isComplete()){
            	particleEffect.start();
            }
    	}
    }
}
