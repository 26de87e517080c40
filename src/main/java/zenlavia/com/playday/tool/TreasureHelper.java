package zenlavia.com.playday.tool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.building.Treasure;

/**
 * Holds at most one pending result item and decides whether a treasure is spawned for it.
 */
public class TreasureHelper {

	private boolean isFreeTreasure;
	private boolean isNpcFreeTreasure; 
	private boolean isCurrentFromNpc; // whether the last result item was taken for an NPC
	
	private int treasureBaseSize;
	private final int unlockLevel;
	
	private String resultItemId;
	
	/**
	 * Guards resultItemId only. The free-treasure flags are read and written without it.
	 */
	private Object resultItemLock;
	
	private FarmGame game;
	
	public TreasureHelper(FarmGame game) {
		this.treasureBaseSize = 2;
		this.resultItemId = null;
		this.unlockLevel = 5;
		
		this.isFreeTreasure = false;
		this.isNpcFreeTreasure = false;
		this.isCurrentFromNpc = false;
		
		this.resultItemLock = new Object();
		
		this.game = game;
	}
	
	/*
	 * Picks a random area for a treasure, trying up to 4 times.
	 * Returns true if an area of empty tiles was found,
	 * otherwise a fixed fallback position is used.
	 * 
	 * The location will be written in the input parameter (int[2]; [0] = x / [1] = y).
	 * */
	private boolean findTreasureSpace(Tile[][] world, int[] outputPosition){
		
		int randomNumX = 0;
		int randomNumY = 0;
		
		boolean isFindTreasurePosition = false;
		
		for(int loop = 0; loop < 4; loop++){
			// Range is [2·base, rowNum − 2·base). With base 2 and 60 rows, x is 4..55. The
			// footprint reaches base−1 rows down and base−1 columns up, so it stays inside the
			// grid.
			randomNumX = (int) (Math.random() * (double) (GameSetting.worldRowNum - treasureBaseSize*4)) + treasureBaseSize*2;
			randomNumY = (int) (Math.random() * (double) ((GameSetting.worldColumnNum - treasureBaseSize*4))) + treasureBaseSize*2;
			
			isFindTreasurePosition = true;
			for(int newRow = 0; newRow < treasureBaseSize; newRow++){
				for(int newCol = 0; newCol < treasureBaseSize; newCol++){
					Tile tile = world[randomNumX - newRow][randomNumY + newCol];
					if(tile.isEmpty()){
						continue;
					}else{
						isFindTreasurePosition = false;
						break;
					}
				}
			
				if(!isFindTreasurePosition){
					break;
				}
			}
			
			if(isFindTreasurePosition){
				break;
			}
		}
		
		// fixed fallback position
		if(!isFindTreasurePosition){
			// Used whenever all 4 attempts fail, whether or not these tiles are empty. The method
			// then returns false.
			randomNumX = 41;
			randomNumY = 27;
		}
		
		outputPosition[0] = randomNumX;
		outputPosition[1] = randomNumY;
		
		return isFindTreasurePosition;
	}
	
	/**
	 * Spawns only while an item is pending and the player level is at least 5. The matching free
	 * flag guarantees a spawn; otherwise the chance is 30%. Spawning does not consume the item.
	 */
	private void generalPass(boolean fromNpc){
		
		int[] treasurePosition = new int[2];
		if(hasResultItem() &&
				game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= unlockLevel){
			
			boolean isNotOnRoad;
			
			if((isFreeTreasure && !fromNpc) ||
					(isNpcFreeTreasure && fromNpc) ||
					(Math.random() > 0.7f)){
				isNotOnRoad = findTreasureSpace(game.getWorldCreater().getWorld().getWorldBase(), treasurePosition);
				
				Treasure treasure = (Treasure) this.game.getObjectSetupHelper().setupDeadTypeObject(
						2500, treasurePosition[0], treasurePosition[1], 
						false, false, true);
				game.getWorldCreater().getWorld().addObject(treasure, false);
				treasure.setIsNotOnRoad(isNotOnRoad);
			}
			
		}
	}
	
	/*
	 * Challenge variant: a treasure for an NPC is placed at a fixed position.
	 * */
	private void testPass(boolean fromNpc){
		
		int[] treasurePosition = new int[2];
		if(hasResultItem() &&
				game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= unlockLevel){
			
			boolean isNotOnRoad;
			
			if((isFreeTreasure && !fromNpc) ||
					(isNpcFreeTreasure && fromNpc) ||
					(Math.random() > 0.7f)){
				
				// An NPC treasure always goes to this fixed tile and is reported as on the road.
				if(fromNpc){
					treasurePosition[0] = 56;
					treasurePosition[1] = 23;
					isNotOnRoad = false;
				}else{
					isNotOnRoad = findTreasureSpace(game.getWorldCreater().getWorld().getWorldBase(), treasurePosition);
				}
				
				Treasure treasure = (Treasure) this.game.getObjectSetupHelper().setupDeadTypeObject(
						2500, treasurePosition[0], treasurePosition[1], 
						false, false, true);
				game.getWorldCreater().getWorld().addObject(treasure, false);
				treasure.setIsNotOnRoad(isNotOnRoad);
			}
			
		}
	}
	
	/*
	 * store the result item.
	 * */
	public void setResultItem(String itemId){
		synchronized (resultItemLock) {
			resultItemId = itemId;
		}
	}
	
	/*
	 * take the stored result item and clear it.
	 * */
	public String useResultItem(boolean fromNpc){
		synchronized (resultItemLock) {
			if(resultItemId != null){
				String result = new String(resultItemId);
				isCurrentFromNpc = fromNpc;
				resultItemId = null;
				
				// Taking the item clears the free flag only for the source that took it.
				if(!fromNpc){ isFreeTreasure = false; }else{ isNpcFreeTreasure = false; }
				
				return result;
			}
		}
		
		return null;
	}
	
	/*
	 * check the current item existing or not.
	 * */
	public boolean hasResultItem(){
		synchronized (resultItemLock) {
			if(resultItemId != null){
				return true;
			}
		}
		
		return false;
	}
	
	/*
	 * create a treasure with the pass chosen by the A/B test data.
	 * */
	public void tryToCreateTreasure(boolean fromNpc){
		
        // A value of 0 selects the general pass; any other value selects the challenge variant.
        if(game.getGameSystemDataHolder().getPlayerInformationHolder().getAbTestData().params.init_challenge_on == 0){
            generalPass(fromNpc);
        }else{
            testPass(fromNpc);
        }
	}
	
	/*
	 * get the result is from which.
	 * */
	public boolean isCurrentFromNpc(){
		return this.isCurrentFromNpc;
	}
	
	/*
	 * check the variable isFreeTreasure.
	 * */
	public boolean isFreeTreasure(){
		return this.isFreeTreasure;
	}
	
	/*
	 * check the variable isNpcFreeTreasure.
	 * */
	public boolean isNpcFreeTreasure(){
		return this.isNpcFreeTreasure;
	}
	
	/*
	 * set the variable to the parameter.
	 * */
	public void setIsFreeTreasure(boolean isFree){
		this.isFreeTreasure = isFree;
	}

	/*
	 * set the variable to the parameter.
	 * */
	public void setIsNpcFreeTreasure(boolean isNpcFree){
		this.isNpcFreeTreasure = isNpcFree;
	}
	
}
