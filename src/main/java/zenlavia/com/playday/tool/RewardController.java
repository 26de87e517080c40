package zenlavia.com.playday.tool;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.communcationObject.worldItem.RewardItem;
import zenlavia.com.playday.server.communcationObject.worldObject.LevelSettingData;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.WorldInformationHolder;

/**
 * Grants level-up rewards and hands out random item drops on harvest. levelUp rebuilds the reward
 * list, credits items, coins and premium coins, then opens the level-up menu. It ends by resetting
 * drop state for the new level. setData or updateDropItemData installs a queue of drop item ids.
 * randomRwardItems takes the next queued id when a random roll passes and the per-level cap
 * allows. The drop count is kept here and mirrored in PlayerInformationHolder.
 */
public class RewardController {

	public static final int levelThresholdUnlockLevel = 1;
	

	/**
	 * The drop rate and cap are per-level values from the world data, loaded in setData and
	 * levelUpCallback.
	 */
	private double currentDropRate;
	private int currentMaxDropCount;

	private int currentDropCount;

	private Random intGenerator;
	private DropItemData dropItemData = null;
	
	private Array<String> levelUpItems;
	private Array<Integer> levelUpItemAmounts;

	private FarmGame game;

	/**
	 * The level whose reward lists were last built, or -1 before the first build, so repeated
	 * calls for the same level do nothing.
	 */
	private int currentCheckedLevel = -1;

	private Array<String> newProducts;

	private Array<String> newWorldObjects;

    public RewardController(FarmGame game){

		this.game = game;

		intGenerator = new Random(System.currentTimeMillis());

		levelUpItems = new Array<String>(12);
		levelUpItemAmounts = new Array<Integer>(12);

		newProducts = new Array<String>(10);
		newWorldObjects = new Array<String>(10);

	}

	private void addLevelUpItem(String id, int amount){
		levelUpItems.add(id);
		levelUpItemAmounts.add(amount);
	}

	/**
	 * nextFloat is in [0,1), so a rate of 1 or more always drops and 0 never does. For example, a
	 * rate of 0.05 times 3 harvests gives a 15% chance.
	 */
	private boolean canDrop(double rate){

		float randomFloat = intGenerator.nextFloat();

		if( rate != 0 && rate > randomFloat ){

			return true;

		}else{

			return false;

		}

	}

	/**
	 * Loads the new level's rate and cap and zeroes the drop count. It also clears the drop queue,
	 * so no drops happen until new DropItemData is supplied.
	 */
	private void levelUpCallback(int level){

		WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();

		currentDropRate = worldInforHolder.getDropConversionRate(level);
		currentMaxDropCount = worldInforHolder.getMaxDropItemCount(level);

		game.getGameSystemDataHolder().getPlayerInformationHolder().setDropItemCount(0);

		this.currentDropCount = 0;

		this.dropItemData = null;

	}

	public Array<Integer> getLevelUpItemAmounts() {
		return levelUpItemAmounts;
	}

	public Array<String> getLevelUpItems(){
		return levelUpItems;
	}

	/**
	 * The reward list is built before crediting. If the level has no setting data, the method
	 * returns before the menu opens and before drop state is reset.
	 */
	public void levelUp(int currentLevel, int newLevel){

		updateLevelUpItems(currentLevel, newLevel);

		WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();

		PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();

    	LevelSettingData levelData = worldInforHolder.getLevelSettingData(newLevel);

    	if(levelData==null){
    	
    		return;
    	
    	}else{

			for(RewardItem item: levelData.items){

	        	playerInformationHolder.addItemAmount(item.item_id, item.quantity, false);

			}

			if(levelData.coin!=0){

		        playerInformationHolder.adjustMoney( levelData.coin );

			}
			
			if(levelData.premium_coin!=0){

				playerInformationHolder.adjustDiamond(levelData.premium_coin);

			}

    	}

        game.getUiCreater().getLevelUpMenu().setRewards(newLevel, levelUpItems, levelUpItemAmounts);
        game.getUiCreater().getLevelUpMenu().open();
			
		levelUpCallback(newLevel);
	}

	/**
	 * Returns null, with no effects, below level 5, at the cap, with no queue or an exhausted or
	 * null entry, on a failed roll, or when storage is full. The pointer only advances on success,
	 * so a failed roll leaves the same item next in line.
	 */
	public String randomRwardItems(int harvestCount, int bonusPosX, int bonusPosY){

		String item;
		
		PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();

		if(playerInformationHolder.getLevel()<5){

			return null;

		}else if(currentDropCount>=currentMaxDropCount){

			return null;

		}else if(dropItemData==null || dropItemData.pointer >= dropItemData.data.length || dropItemData.data[dropItemData.pointer] ==null){

			return null;

		}else if(canDrop(this.currentDropRate*harvestCount) == false || ((item = dropItemData.data[dropItemData.pointer]) ==null) ){

			return null;

		}else if(playerInformationHolder.isStorageFull(item, 1) == true){

			return null; 
			
		}else{

			// On success the counters, inventory, flying product animation, particle effect and
			// drop action are all updated before the id is returned.
			dropItemData.pointer++;
			currentDropCount++;

			game.getGameSystemDataHolder().getPlayerInformationHolder().addDropItemCount(1);

			game.getActionHandler().setActionDebugData(true, item, false);

			playerInformationHolder.addItemAmount(item, 1, true);

			game.getTweenEffectTool().addProductAnimationWithScale(playerInformationHolder.getItemGraphicNo(item), bonusPosX, bonusPosY, 2.0f, item, 1 );
			
			ParticleEffectPool.PooledEffect particleEffect = game.getGraphicManager().getParticleEffect( 6 );

			if(particleEffect!=null){

				particleEffect.setPosition(bonusPosX+169/2.0f, bonusPosY+0);
				game.getTweenEffectTool().addWorldParticleEffect(particleEffect);

			}

			game.getActionHandler().setActionDebugData(false, item, false);

        	game.getActionHandler().insertDropItemAction(item);
			
			return item;
		}
        	
		
	}

	/**
	 * Unlike updateDropItemData, this keeps the drop count already stored for the player, so drops
	 * resume against the current level's cap.
	 */
	public void setData(DropItemData dropItemData){

		WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();

		PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();

		int level = playerInformationHolder.getLevel();

		this.currentDropRate = worldInforHolder.getDropConversionRate(level);

		this.currentMaxDropCount = worldInforHolder.getMaxDropItemCount(level);

		this.currentDropCount = playerInformationHolder.getCurrentDropCount();

		this.dropItemData = dropItemData;

	}


	/**
	 * Starts a fresh queue with the count zeroed but keeps the current rate and cap.
	 */
	public void updateDropItemData(DropItemData dropItemData){

		this.dropItemData = dropItemData;
		
		game.getGameSystemDataHolder().getPlayerInformationHolder().setDropItemCount(0);

		this.currentDropCount = 0;

		
	}

	/**
	 * Builds the list in a fixed order. First come the reward items with their quantities, then
	 * coin as "special-02" and premium coin as "special-12" when non-zero. New products not
	 * already among the reward items follow, then new world objects, both with amount 0. Missing
	 * level data leaves the lists empty.
	 */
	public void updateLevelUpItems(int currentLevel, int newLevel){

		if(newLevel==currentCheckedLevel){

			return;

		}else{

			currentCheckedLevel = newLevel;

		}

		levelUpItems.clear();
		levelUpItemAmounts.clear();

		WorldInformationHolder worldInforHolder = game.getGameSystemDataHolder().getWorldInforHolder();

		LevelSettingData levelSettingData = worldInforHolder.getLevelSettingData(newLevel);

		if(levelSettingData==null){
    	
    		return;
    	
    	}else{

    		RewardItem[] items = levelSettingData.items;

    		for(RewardItem rewardItem: items){

    			addLevelUpItem(rewardItem.item_id, rewardItem.quantity);

    		}

    		int coin = levelSettingData.coin;

    		if(coin!=0){

	    		addLevelUpItem("special-02", coin);

    		}

    		int premiumCoin = levelSettingData.premium_coin;

    		if(premiumCoin!=0){

	    		addLevelUpItem("special-12", premiumCoin);	

    		}

    		worldInforHolder.getNewProducts(newLevel, this.newProducts);

    		worldInforHolder.getNewWorldObject(newLevel, this.newWorldObjects);

    		// new products that are already among the reward items are not listed again
    		for(int i=0, size = newProducts.size; i<size; i++){

    			boolean addable = true;

    			for(RewardItem rewardItem: items){

	    			if(rewardItem.item_id.equals(newProducts.get(i))){

	    				addable = false;
	    				break;
	    			}

	    		}

	    		if(addable==true){

    				addLevelUpItem(newProducts.get(i), 0);

	    		}

    		}

    		for(int i=0, size = newWorldObjects.size; i<size; i++){

    			addLevelUpItem(newWorldObjects.get(i), 0);

    		}
    		
    	}

	}

    /**
     * Integer result. Level 100 gives (50/25)*3 = 6, and level 1050 gives 114 + 3 = 117. Levels
     * below 50 give negative values.
     */
    public int findExpectedBarnDropNum(int currentLevel){
    	
    	int expectedDropNum;

    	if( currentLevel <= 50+950 ){
    		
    		expectedDropNum = (int)(((float)(currentLevel-50)) /25.0f*3);
    	
    	}else{
    		
    		expectedDropNum = (int)(950/25.0f*3) + (int)(((float)(currentLevel-1000))/50.0f*3);
    	
    	}

    	return expectedDropNum;
    }

    /**
     * Same formula as findExpectedBarnDropNum.
     */
    public int findExpectedSiloDropNum(int currentLevel){
    	
    	int expectedDropNum;

    	if( currentLevel <= 50+950 ){
    		
    		expectedDropNum = (int)(((float)(currentLevel-50)) /25.0f*3);
    	
    	}else{
    		
    		expectedDropNum = (int)(950/25.0f*3) + (int)(((float)(currentLevel-1000))/50.0f*3);
    	
    	}

    	return expectedDropNum;

    }

    public int findExpectedFTStorageDropNum(int currentLevel){

    	int expectedDropNum;

	    // For example, level 30 gives (10/5)*3 = 6.
	    expectedDropNum = (int)(((float)(currentLevel-20)) /5.0f*3);
    	
    	return expectedDropNum;

    }


    public void saveAccuExp(){



    }

    /**
     * Item ids consumed in order; pointer is the next index to hand out.
     */
    public static class DropItemData{
          
          public String[] data;
          public int pointer;

    }
	

}
