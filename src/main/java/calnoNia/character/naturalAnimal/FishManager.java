/*
 * The fish manager spawns short water effects: jumping fish (at most 3) and water sprays (at most
 * 5). Each effect type has its own pair of lists, one for effects currently in the world and a
 * pool for reuse. Effects are taken from the pool or created, posted to the world, and returned to
 * the pool when their remove method is called. Spawning and removal both act only in the player's
 * own world.
 */
package calnoNia.character.naturalAnimal;

import farmGame.FarmGame;

import java.util.LinkedList;

public class FishManager {
	private final int maxFishNum = 3;
	private final int maxWaterSpray = 5;
	private FarmGame game;
	private LinkedList<Fish> fishOnWorld;
	private LinkedList<Fish> fishPool;
	private LinkedList<WaterSpray> waterSprayOnWorld;
	private LinkedList<WaterSpray> waterSprayPool;

    public FishManager(FarmGame game) {
    	this.game = game;
    	this.fishOnWorld = new LinkedList<Fish>();
		this.fishPool = new LinkedList<Fish>();
		this.waterSprayOnWorld = new LinkedList<WaterSpray>();
		this.waterSprayPool = new LinkedList<WaterSpray>();
    }
    
    public void resetData(){
    	// Active effects are moved to the pools so that later spawns reuse them.
    	for(Fish target : fishOnWorld)
    		fishPool.add(target);
    	fishOnWorld.clear();
    	
    	for(WaterSpray target : waterSprayOnWorld)
    		waterSprayPool.add(target);
    	waterSprayOnWorld.clear();
    }
    
    public void clear(){
    	fishOnWorld.clear();
    	fishPool.clear();
    	waterSprayOnWorld.clear();
    	waterSprayPool.clear(); 
    }
    
    public void tryToAddWaterEffect(int poX, int poY){
    	// The split is 30% fish and 70% spray. There is no fallback: if the chosen kind is at its
    	// cap, nothing is added.
    	if(Math.random() < 0.3f)	tryToAddFish(poX, poY);
    	else	tryToAddSpray(poX, poY);
    }
    
    private void tryToAddFish(int startX, int startY){
    	Fish fish;
    	if(game.getMessageHandler().isOwnWorld() && fishOnWorld.size() < maxFishNum){
    		if(fishPool.size() > 0){
    			fish = fishPool.getFirst();
    			fishPool.removeFirst();
    			// A pooled fish is moved and rewound; a new fish gets its position from the
    			// constructor.
    			fish.setPosition(startX, startY);
    			fish.resetLifeEndTime();
    		}
    		else
    			fish = new Fish(game, startX, startY);
    		fishOnWorld.add(fish);
    		game.getWorldCreater().getWorld().postAddWorldObject(fish);
    	}
    }
    
    private void tryToAddSpray(int poX, int poY){
    	WaterSpray waterSpray;
    	if(game.getMessageHandler().isOwnWorld() && waterSprayOnWorld.size() < maxWaterSpray){
    		if(waterSprayPool.size() > 0){
    			waterSpray = waterSprayPool.getFirst();
    			waterSprayPool.removeFirst();
    			// A pooled spray is moved and has its lifetime reset before it is posted again.
    			waterSpray.setPosition(poX, poY);
    			waterSpray.resetLifeEndTime();
    		}
    		else
    			waterSpray = new WaterSpray(game, poX, poY);
    		waterSprayOnWorld.add(waterSpray);
    		game.getWorldCreater().getWorld().postAddWorldObject(waterSpray);
    	}
    }
    
    public void removeFish(Fish fish){
    	if(game.getMessageHandler().isOwnWorld()){
	    	// Outside the own world the fish stays listed and in the world.
	    	fishOnWorld.remove(fish);
	    	fishPool.add(fish);
	    	game.getWorldCreater().getWorld().removeNonOccupyObject(fish);
    	}
    }
    
    public void removeWaterSpray(WaterSpray waterSpray){
    	if(game.getMessageHandler().isOwnWorld()){
	    	waterSprayOnWorld.remove(waterSpray);
	    	waterSprayPool.add(waterSpray);
	    	game.getWorldCreater().getWorld().removeNonOccupyObject(waterSpray);
    	}
    }
}
