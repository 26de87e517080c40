/*
 * Tracks a machine's mastery level from 0 to 3, advancing it as production time builds up against
 * three per-tier durations, or at once through instantUpLevel. Each level-up calls
 * updgradeCallback, which by default changes the machine's appearance and spawns a particle effect
 * above it; the beehive subclass replaces that behavior. Tiers must be set before any time is
 * added.
 */
package calnoNia.building.dataHolder;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import farmGame.FarmGame;

import calnoNia.machine.Machine;
import calnoNia.plant.BeehiveTree;

public class MasteryData {

	private int currentLevel = 0;

	private long currentProductionTime = 0;

	private MasteryTier[] masteryTiers = new MasteryTier[3];

	public void setLevel(int level) {
		currentLevel = level;
	}

	public int getLevel() {
		return currentLevel;
	}

	public void setProductionTime(long productionTime) {
		currentProductionTime = productionTime;
	}

	public long getProductionTime() {
		return currentProductionTime;
	}

	public void addProductionTime(int time, Machine machine) {
		if (currentLevel < 3) {
			currentProductionTime += time;
			// Only one level is gained per call, and any surplus carries over. With duration 100,
			// stored time 90 and 30 added, the total of 120 becomes 20 and the level goes from 0
			// to 1.
			if (currentProductionTime >= masteryTiers[currentLevel].duration) {
				currentProductionTime -= masteryTiers[currentLevel].duration;
				currentLevel++;
				updgradeCallback(machine, currentLevel);
			}
		}
	}

	public void instantUpLevel(Machine machine) {
		if (currentLevel < 3) {
			currentLevel++;
			currentProductionTime = 0;
			updgradeCallback(machine, currentLevel);
		}
	}

	public void setMasteryTier(int index, MasteryTier masteryTier) {
		// An index of 3 or more overwrites the last tier, while a negative index throws.
		if (index >= 3) {
			index = 2;
		}
		masteryTiers[index] = masteryTier;
	}

	public MasteryTier getMasteryTier(int index) {
		return masteryTiers[index];
	}

	protected void updgradeCallback(Machine machine, int level) {
		machine.setAppearanceLevel(level);
		FarmGame game = machine.getGame();
		ParticleEffectPool.PooledEffect pooledEffect = game.getGraphicManager()
				.getParticleEffect(2);
		if (pooledEffect != null) {
			pooledEffect.setPosition(machine.getLocationPoints()[1][0]
					, machine.getLocationPoints()[1][1]+150);
			game.getTweenEffectTool().addWorldParticleEffect(pooledEffect);
		}
	}

	public static class MasteryTier {

		public String type;
		public float value;
		public long duration;
	}

	public static class BeehiveTreeMasteryData extends MasteryData{
		
		/**
		 * Does not call super, so beehive trees get no appearance change or particle effect, and
		 * any other machine gets nothing at all.
		 */
		@Override
		protected void updgradeCallback(Machine machine, int level) {
			
			if(machine instanceof BeehiveTree){
				machine.getGame().getUiCreater().getShopMenu().directlyUpdateItemMaxAmount(1, 1007);
				((BeehiveTree)machine).increateLevel();
			}
		}
	}
	
}
