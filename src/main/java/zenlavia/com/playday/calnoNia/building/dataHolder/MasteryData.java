/*
 * Tracks a machine's mastery level from 0 to 3 by adding production time against three tiers.
 * setMasteryTier must fill each tier before time is added for that level. Each level gained calls
 * updgradeCallback, which changes the machine's appearance and shows a particle effect. The
 * beehive subclass instead updates a shop item maximum and raises the tree's own level.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;

public class MasteryData {
	
	private int currentLevel;
	private long currentProductionTime;
	private MasteryTier[] masteryTiers;
	
	public MasteryData(){
		currentLevel = 0;
		currentProductionTime = 0;
		masteryTiers = new MasteryTier[3];
	}

	/**
	 * At most one level is gained per call, and extra time carries over: with a duration of 100, a
	 * stored time of 90 and a delta of 30, the level rises and 20 remains.
	 */
	public void addProductionTime(int deltaTime, Machine machine){
		// Level 3 is the cap, and it also keeps the tier index inside the three-element array.
		if (currentLevel >= 3) return;
		
		currentProductionTime += deltaTime;
		
		if (currentProductionTime >= masteryTiers[currentLevel].duration){
			currentProductionTime -= masteryTiers[currentLevel].duration;
			currentLevel++;
			
			updgradeCallback(machine, currentLevel);
		}
	}
	
	public int getLevel() {
		return currentLevel;
	}
	
	public MasteryTier getMasteryTier(int level){
		return masteryTiers[level];
	}

	public long getProductionTime() {
		return currentProductionTime;
	}
	
	/**
	 * Unlike addProductionTime, this throws away the time already gathered.
	 */
	public void instantUpLevel(Machine machine){
		if (currentLevel >= 3) return;
		
		currentLevel++;
		currentProductionTime = 0;
		
		updgradeCallback(machine, currentLevel);
	}

	public void setLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}
	
	public void setMasteryTier(int level, MasteryTier masteryTier){
		// Levels above 2 go into the last tier, so level 5 writes tier 2.
		if (level >= 3) level = 2;
		
		masteryTiers[level] = masteryTier;
	}

	public void setProductionTime(long currentProductionTime) {
		this.currentProductionTime = currentProductionTime;
	}
	
	protected void updgradeCallback(Machine machine, int level){
		machine.setAppearanceLevel(level);
		FarmGame game = machine.getGame();
		ParticleEffectPool.PooledEffect particleEffect = game.getGraphicManager().getParticleEffect(2);
		
		if (particleEffect != null){
			// Places the effect 150 units above the machine's second location point.
			particleEffect.setPosition(machine.getLocationPoints()[1][0], machine.getLocationPoints()[1][1]+150);
			game.getTweenEffectTool().addWorldParticleEffect(particleEffect);
		}
	}
	
	public static class BeehiveTreeMasteryData extends MasteryData{

		protected void updgradeCallback(Machine machine, int level){
			if (machine instanceof BeehiveTree){
				machine.getGame().getUiCreater().getShopMenu().directlyUpdateItemMaxAmount(1, 1007);
				((BeehiveTree) machine).increateLevel();
			}
		}
		
	}
	
	public static class MasteryTier {
		public String type;
		public float value;
		public long duration;
	}
	
}
