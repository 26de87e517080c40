/*
 * Spawns short water effects, either a Fish or a WaterSpray, and recycles each type through its
 * own pool. tryToAddWaterEffect chooses the type, and the private adders apply the own-world check
 * and the per-type cap. The remove methods return an effect to its pool and take it out of the
 * world. Pooled effects are moved and rewound before reuse, while new ones are built at the given
 * point.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;

public class FishManager {
	/**
	 * Caps of 3 fish and 5 sprays live at once.
	 */
	private final int maxFishNum = 3;
	private final int maxWaterSpray = 5;
	private FarmGame game;
	private LinkedList<Fish> fishOnWorld;
	private LinkedList<Fish> fishPool;
	private LinkedList<WaterSpray> waterSprayOnWorld;
	private LinkedList<WaterSpray> waterSprayPool;

	public FishManager(FarmGame game) {
		this.game = game;
		fishOnWorld = new LinkedList<Fish>();
		fishPool = new LinkedList<Fish>();
		waterSprayOnWorld = new LinkedList<WaterSpray>();
		waterSprayPool = new LinkedList<WaterSpray>();
	}

	private void tryToAddFish(int x, int y) {
		// When fish are at the cap the request is dropped; it does not fall back to a spray.
		if (game.getMessageHandler().isOwnWorld() && fishOnWorld.size() < maxFishNum) {
			Fish fs;
			if (fishPool.size() > 0) {
				fs = fishPool.getFirst();
				fishPool.removeFirst();

				fs.setPosition(x, y);
				fs.resetLifeEndTime();
			} else {
				// The constructor already places the new fish at x, y, so no setPosition call is
				// needed.
				fs = new Fish(game, x, y);
			}

			fishOnWorld.add(fs);
			game.getWorldCreater().getWorld().postAddWorldObject(fs);
		}
	}

	private void tryToAddSpray(int x, int y) {
		if (game.getMessageHandler().isOwnWorld() && waterSprayOnWorld.size() < maxWaterSpray) {
			WaterSpray ws;
			if (waterSprayPool.size() > 0) {
				ws = waterSprayPool.getFirst();
				waterSprayPool.removeFirst();

				ws.setPosition(x, y);
				ws.resetLifeEndTime();
			} else {
				ws = new WaterSpray(game, x, y);
			}

			waterSprayOnWorld.add(ws);
			game.getWorldCreater().getWorld().postAddWorldObject(ws);
		}
	}

	public void clear() {
		fishOnWorld.clear();
		fishPool.clear();
		waterSprayOnWorld.clear();
		waterSprayPool.clear();
	}

	public void removeFish(Fish fs) {
		// Outside the own world the fish stays listed, and Fish.update keeps requesting removal
		// each update.
		if (game.getMessageHandler().isOwnWorld()) {
			fishOnWorld.remove(fs);
			fishPool.add(fs);

			game.getWorldCreater().getWorld().removeNonOccupyObject(fs);
		}
	}

	public void removeWaterSpray(WaterSpray ws) {
		if (game.getMessageHandler().isOwnWorld()) {
			waterSprayOnWorld.remove(ws);
			waterSprayPool.add(ws);

			game.getWorldCreater().getWorld().removeNonOccupyObject(ws);
		}
	}

	/**
	 * Only the lists change here; nothing is removed from the world.
	 */
	public void resetData() {
		// Return all fish to pool.
		for (Fish fs : fishOnWorld) {
			fishPool.add(fs);
		}

		fishOnWorld.clear();

		// Return all waterSpray to pool.
		for (WaterSpray ws : waterSprayOnWorld) {
			waterSprayPool.add(ws);
		}

		waterSprayOnWorld.clear();
	}

	public void tryToAddWaterEffect(int x, int y) {
		// About 30% of requests try for a fish and 70% for a spray.
		if (Math.random() < 0.3f) {
			tryToAddFish(x, y);
		} else {
			tryToAddSpray(x, y);
		}
	}
}
