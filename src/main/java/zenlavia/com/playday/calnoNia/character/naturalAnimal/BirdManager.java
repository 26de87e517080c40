/*
 * Spawns and recycles birds, only in the player's own world, keeping at most eight active. Every
 * 35 seconds of update time it picks a random row on the last column and tries a 15% spawn there.
 * Removed birds go into a pool and are revived through setPosition and resetLifeEndTime before new
 * instances are created.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Tile;

public class BirdManager {
	private FarmGame game;
	private LinkedList<Bird> birdOnWorld, birdPool ;
	/**
	 * Starting above 35 makes the first update attempt a spawn right away.
	 */
	private float updateTimer = 45 ;
	private int maxBirdNum = 8 ;
	
	public BirdManager(FarmGame game){
		this.game  = game; 
		birdOnWorld = new LinkedList<Bird>();
		birdPool = new LinkedList<Bird>();
	}
	
	public void clear() {
		birdOnWorld.clear();
		birdPool.clear();
	}
	
	public void removeBird(Bird bird) {
		if (game.getMessageHandler().isOwnWorld()){
			birdOnWorld.remove(bird);
			birdPool.add(bird);
			// The bird is detached from the world as well as moved to the pool.
			game.getWorldCreater().getWorld().removeNonOccupyObject(bird);
		}
	}
	
	public void resetData() {
		// Active birds are returned to the pool without being removed from the world.
		for (Bird b : birdOnWorld) {
			birdPool.add(b);
		}
		birdOnWorld.clear();
	}
	
	public void tryToAddBird(int upLeftX , int upLeftY){
		tryToAddBird(upLeftX, upLeftY, 0.15f) ;
	}
	
	public void tryToAddBird(int upLeftX , int upLeftY , float ProbabilityOfAppearing){
		if (game.getMessageHandler().isOwnWorld() && birdOnWorld.size() < maxBirdNum && Math.random() < ProbabilityOfAppearing){
			Bird b = null ;
			if (birdPool.size()> 0) {
				// Pooled birds are reused before new ones are constructed.
				b = birdPool.getFirst() ;
				birdPool.removeFirst();
				b.setPosition(upLeftX, upLeftY);
				b.resetLifeEndTime();
			}
			else {
				b = new Bird(game, upLeftX, upLeftY);
			}
			birdOnWorld.add(b);
			game.getWorldCreater().getWorld().postAddWorldObject(b);
		}
	}
	
	public void update(float delta){

		updateTimer += delta ;
		if (updateTimer >= 35){
			updateTimer = 0 ;
			// The row is drawn from 5 to worldRowNum-6 and always sits on the last column.
			Tile t = game.getWorldCreater().getWorld().getWorldBase()[(int) (Math.random() * (GameSetting.worldRowNum - 10) + 5)][GameSetting.worldColumnNum - 1] ;
			tryToAddBird(t.getPoX(), t.getPoY());
		}
	}
}
