/*
 * Keeps the birds that are flying in the world and a pool of removed birds to reuse. update
 * attempts a spawn at the right map edge every 35 time units. Spawning is limited to the player's
 * own world, at most six birds and a 15% chance per attempt. Removed birds go back to the pool and
 * leave the world object list.
 */
package calnoNia.character.naturalAnimal;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.Tile;

import java.util.LinkedList;

public class BirdManager {
	/**
	 * Starting above the 35-unit interval makes the first update attempt a spawn straight away.
	 */
	private float updateTimer = 45;
	private int maxBirdNum = 6;
	
	private FarmGame game;
	private LinkedList<Bird> birdOnWorld;
	private LinkedList<Bird> birdPool;
	
	public BirdManager(FarmGame game){
		this.game = game;
		birdOnWorld = new LinkedList<Bird>();
		birdPool = new LinkedList<Bird>();
	}
	
	public void resetData(){
		// Moves every active bird back to the pool without removing it from the world.
		for(Bird bird : birdOnWorld){
			birdPool.add(bird);
		}
		birdOnWorld.clear();
	}
	public void clear(){
		birdOnWorld.clear();
		birdPool.clear();
	}
	
	public void tryToAddBird(int x, int y){
		if(game.getMessageHandler().isOwnWorld() && birdOnWorld.size() <maxBirdNum){
			double ratio = Math.random();
			// Only about 15% of attempts add a bird.
			if(ratio > 0.85f){
				Bird bird;
				if(birdPool.size()>0){
					bird = birdPool.getFirst();
					birdPool.removeFirst();
					// A pooled bird is moved to the spawn point and given a new life span before
					// it is reused.
					bird.setPosition(x, y);
					bird.resetLifeEndTime();
				}
				else{
					bird = new Bird(game, x, y);
				}
				birdOnWorld.add(bird);
				game.getWorldCreater().getWorld().postAddWorldObject(bird);
			}
		}
	}
	
	public void removeBird(Bird bird){
		if(game.getMessageHandler().isOwnWorld() ){
			birdOnWorld.remove(bird);
			birdPool.add(bird);
			game.getWorldCreater().getWorld().removeNonOccupyObject(bird);
		}
	}
	
	public void update(float delta){
		updateTimer += delta;
		if(updateTimer >= 35){
			updateTimer = 0;
			// The spawn tile is in the last column, on a random row from 5 to worldRowNum-6.
			Tile tile = game.getWorldCreater().getWorld().getWorldBase()[(int)(Math.random()*(GameSetting.worldRowNum-10)+5)][GameSetting.worldColumnNum-1];
			tryToAddBird(tile.getPoX(), tile.getPoY());
			
		}
	}
}
