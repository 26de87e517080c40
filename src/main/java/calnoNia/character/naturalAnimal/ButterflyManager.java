/*
 * The manager keeps butterflies in two lists: those currently in the world, and a pool of removed
 * ones for reuse. initialSetting picks the zone table by map version and tries to add up to 15
 * butterflies. After that, update adds one more every 15 seconds while fewer than 15 are in the
 * world. createBuildingLaunchBF releases a burst of 30 that fly outward from a building; it caps
 * the world count at 40 by relaunching the oldest butterflies. Adding through tryAddButterfly and
 * every removal happen only when the message handler reports the player's own world.
 */
package calnoNia.character.naturalAnimal;

import farmGame.FarmGame;

import calnoNia.Tile;
import calnoNia.World;

import java.util.LinkedList;

import tool.MapVersionControl;

public class ButterflyManager {
	/**
	 * This is the hard cap used only by building bursts; normal spawning stops at
	 * normalButterflyNum.
	 */
	private final int maxButterflyNum = 40;
	private final int normalButterflyNum = 15;
	/**
	 * The number of butterflies launched per building burst.
	 */
	private final int bLBurrerflyNum = 30;
	private FarmGame game;
	private LinkedList<Butterfly> butterflyOnWorld;
	private LinkedList<Butterfly> butterflyPool;
	private int[][] flyingZones;
	
	private float updateTimer = 0;
	
    public ButterflyManager(FarmGame game) {
    	this.game = game;
		this.butterflyOnWorld = new LinkedList<Butterfly>();
		this.butterflyPool = new LinkedList<Butterfly>();
    }
    
    public void initialSetting(){
    	// Each row is {rowStart, rowEnd, columnStart, columnEnd} in tile indices, as read by
    	// Butterfly.update.
    	if(MapVersionControl.mapVersion == 1)
    		flyingZones = new int[][]{{5, 15, 10, 50},{48, 58, 15, 55},{5, 55, 5, 15},{5, 55, 50, 58}};
		else
			flyingZones = new int[][]{{5, 30, 10, 55},{63, 73, 15, 60},{5, 70, 5, 20},{5, 70, 55, 63}};
		  
		for(int i = 0; i < normalButterflyNum; i++)	tryAddButterfly();
    }
    
    public void resetData(){
    	// Moving every active butterfly to the pool first lets initialSetting reuse those objects
    	// instead of creating new ones.
    	for(Butterfly target : butterflyOnWorld)
    		butterflyPool.add(target);
    	butterflyOnWorld.clear();
    	initialSetting();
    }
    
    public void clear(){
    	butterflyOnWorld.clear();
    	butterflyPool.clear();
    }
    
    public void createBuildingLaunchBF(int originX, int originY, int targetRow, int targetColumn){
    	// Example: originX 0, originY 0, row 4 and column 4 give centerX = 8*192*0.25 = 384 and
    	// centerY = 8*96*0.25 - 300 = -108.
    	int centerX = (int)(originX + (targetRow+targetColumn)*192*0.25f);
    	int centerY = (int)(originY + (targetRow+targetColumn)*96*0.25f) -300;
    	int radius = 600;
    	float bfPos;
    	Butterfly butterfly;
    	int flyZoneNum = flyingZones.length;
    	boolean isAddToWorld;
    	
    	for(int i = 0; i < bLBurrerflyNum; i++){
    		isAddToWorld = false;
    		// Below the cap, a butterfly comes from the pool or is newly created. At the cap, the
    		// oldest butterfly (the head of the list) is moved to the tail and relaunched; it is
    		// not posted again because it is already in the world.
    		if(butterflyOnWorld.size() < maxButterflyNum){
    			if(butterflyPool.size() > 0){
    				butterfly = butterflyPool.getFirst();
    				butterflyPool.removeFirst();
    			}else
    				butterfly = new Butterfly(game, 0, 0, flyingZones, (int)(flyZoneNum*Math.random()));
    			butterflyOnWorld.addLast(butterfly);
    			isAddToWorld = true;
    		}else{
    			butterfly = butterflyOnWorld.getFirst();
    			butterflyOnWorld.removeFirst();
    			butterflyOnWorld.addLast(butterfly);
    		}
    		// The angle lies in [0, 3.14), so sin is never negative and targets fall on the half
    		// of the 600 radius circle with y at or above centerY. For example, an angle of 1.57
    		// targets about (centerX, centerY + 600).
    		bfPos = (float)Math.random()*3.14f;
    		// resetLifeEndTime clears the target, so setTargetPosition must come after it.
    		butterfly.resetLifeEndTime();
    		butterfly.setPosition((int)(Math.random()*100 + centerX), (int)(Math.random()*100 + centerY));
    		butterfly.setTargetPosition((int)(centerX + radius*Math.cos(bfPos)), (int)(centerY + radius*Math.sin(bfPos)));
    		if(isAddToWorld)	game.getWorldCreater().getWorld().postAddWorldObject(butterfly);
    	}
    }
    
    public void removeBufferfly(Butterfly butterfly){
    	if(game.getMessageHandler().isOwnWorld()){
	    	// Calls from outside the own world are ignored, so such butterflies stay in the world
	    	// list.
	    	butterflyOnWorld.remove(butterfly);
	    	butterflyPool.add(butterfly);
	    	game.getWorldCreater().getWorld().removeNonOccupyObject(butterfly);
    	}
    }

	private void tryAddButterfly(){
		// Burst butterflies count toward this limit, so after a burst no new ones appear until the
		// count drops below 15.
		if(butterflyOnWorld.size() < normalButterflyNum && game.getMessageHandler().isOwnWorld()){
			Butterfly butterfly; 
			if(butterflyPool.size() > 0){
				butterfly = butterflyPool.getFirst();
				butterflyPool.removeFirst();
			}else
				butterfly = new Butterfly(game, 0, 0, flyingZones, 0);
			butterflyOnWorld.add(butterfly);
			
			int targetRow, targetColumn;
	    	int flyZoneIndex = (int)(Math.random()*flyingZones.length);
	    	butterfly.setZoneIndex(flyZoneIndex);
	    	targetRow = (int)(Math.random()*(flyingZones[flyZoneIndex][1]-flyingZones[flyZoneIndex][0]))+flyingZones[flyZoneIndex][0];
	    	targetColumn = (int)(Math.random()*(flyingZones[flyZoneIndex][3]-flyingZones[flyZoneIndex][2]))+flyingZones[flyZoneIndex][2];
	    	Tile tile = game.getWorldCreater().getWorld().getWorldBase()[targetRow][targetColumn];
	    	// The butterfly is placed directly on a random tile of the chosen zone. No target is
	    	// set, so its first update picks one.
	    	butterfly.setPosition(tile.getPoX(), tile.getPoY());
	    	butterfly.resetLifeEndTime();
	    	game.getWorldCreater().getWorld().postAddWorldObject(butterfly);
		}
	}
	
	public void fakeAddFriendWorldBF(World world){
		// Posts the current butterflies into another world without changing either list.
		for(Butterfly butterfly : butterflyOnWorld){
			world.postAddWorldObject(butterfly);
		}
	}
	
	public void update(float delta){
		updateTimer += delta;
		if(updateTimer > 15){
			// Resetting to zero rather than subtracting 15 drops any time beyond the interval.
			updateTimer = 0;
			tryAddButterfly();
		}
	}
}
