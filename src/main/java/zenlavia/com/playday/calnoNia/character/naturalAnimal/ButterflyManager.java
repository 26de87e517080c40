/*
 * Tracks the butterflies currently in the world and a pool of removed ones kept for reuse.
 * initialSetting must run first: it picks the flying-zone table by map version and spawns the
 * normal population, after which update adds at most one butterfly every 15 units of delta.
 * createBuildingLaunchBF places a burst of extra butterflies up to a hard cap and, once full,
 * recycles the oldest live ones. Removal moves a butterfly from the live list to the pool and out
 * of the world.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.World;
import zenlavia.com.playday.tool.MapVersionControl;

public class ButterflyManager {
	/**
	 * Hard cap used only by the launch burst; tryAddButterfly stops at normalButterflyNum.
	 */
	private final int maxButterflyNum = 40;
	private final int normalButterflyNum = 15;
	/**
	 * Number of butterflies each building launch places or repositions.
	 */
	private final int bLBurrerflyNum = 30;
	private FarmGame game;
	private LinkedList<Butterfly> butterflyOnWorld;
	private LinkedList<Butterfly> butterflyPool;
	private float updateTimer = 0;
	/**
	 * Rows are {minTileX, maxTileX, minTileY, maxTileY}, and this same array is handed to every
	 * butterfly created here.
	 */
	private int[][] flyingZones;

	public ButterflyManager(FarmGame game) {
		this.game = game;
		butterflyOnWorld = new LinkedList<Butterfly>();
		butterflyPool = new LinkedList<Butterfly>();
	}

	private void tryAddButterfly() {
		// Adds only on the player's own world and only while fewer than 15 butterflies are live;
		// otherwise nothing happens.
		if (butterflyOnWorld.size() < normalButterflyNum && game.getMessageHandler().isOwnWorld()) {
			Butterfly bf;
			if (butterflyPool.size() > 0) {
				bf = butterflyPool.getFirst();
				butterflyPool.removeFirst();
			} else {
				bf = new Butterfly(game, 0, 0, flyingZones, 0);
			}

			butterflyOnWorld.add(bf);

			// Set initial position and zone No.
			int zoneIndex = (int) ((Math.random() * (double) flyingZones.length));
			bf.setZoneIndex(zoneIndex);

			int tileX = (int) ((Math.random()
					* (double) (flyingZones[zoneIndex][1] - flyingZones[zoneIndex][0])))
					+ flyingZones[zoneIndex][0];
			int tileY = (int) ((Math.random()
					* (double) (flyingZones[zoneIndex][3] - flyingZones[zoneIndex][2])))
					+ flyingZones[zoneIndex][2];
			
			Tile tile = game.getWorldCreater().getWorld().getWorldBase()[tileX][tileY];
			
			bf.setPosition(tile.getPoX(), tile.getPoY());
			
			// Gives a fresh life span and clears any old target, so the first update picks a tile.
			bf.resetLifeEndTime();
			game.getWorldCreater().getWorld().postAddWorldObject(bf);
		}
	}

	public void clear() {
		butterflyOnWorld.clear();
		butterflyPool.clear();
	}

	public void createBuildingLaunchBF(int poX, int poY, int baseSizeX, int baseSizeY) {
		boolean isUsingPool = true;
		int buildSize = baseSizeX + baseSizeY;
		// The origin is offset by a quarter of the footprint; a 2 by 2 building gives buildSize 4,
		// so x + 192 and y + 96 - 300, which is y - 204.
		int bfPoX = (int) (poX + buildSize * 192 * 0.25f);
		int bfPoY = (int) (poY + buildSize * 96 * 0.25f) - 300;

		Butterfly bf;
		for (int i = 0; i < (bLBurrerflyNum); i++) {
			
			if (butterflyOnWorld.size() < maxButterflyNum) { // If there are more space.
				if (butterflyPool.size() > 0) {
					bf = butterflyPool.getFirst();
					butterflyPool.removeFirst();
				} else {
					int zoneIndex = (int) (Math.random() * (double) flyingZones.length);
					bf = new Butterfly(game, 0, 0, flyingZones, zoneIndex);
				}
				butterflyOnWorld.addLast(bf);
				isUsingPool = true;
			} else { // Reuse Butterfly.
				bf = butterflyOnWorld.getFirst();
				butterflyOnWorld.removeFirst();
				butterflyOnWorld.addLast(bf);
				isUsingPool = false;
			}
			
			// The angle is in [0, 3.14) radians, so sin is never negative and each target lies 600
			// px from the origin with a y at or above the origin's.
			float dir = (float) Math.random();
			dir = dir * 3.14f;

			bf.resetLifeEndTime();
			// The start point is scattered by up to 100 px on each axis.
			bf.setPosition((int) (bfPoX + (Math.random() * 100.0)), (int) (bfPoY + (Math.random() * 100.0)));
			bf.setTargetPosition((int) (bfPoX + 600 * Math.cos(dir)), (int) (bfPoY + 600 * Math.sin(dir)));
			
			if (isUsingPool) {
				game.getWorldCreater().getWorld().postAddWorldObject(bf);
			}
		}
	}

	/**
	 * Posts every live butterfly into the given world and leaves both lists unchanged.
	 */
	public void fakeAddFriendWorldBF(World world) {
		for (Butterfly bf : butterflyOnWorld) {
			world.postAddWorldObject(bf);
		}
	}

	public void initialSetting() {
		if (MapVersionControl.mapVersion == 1) {
			flyingZones = new int[][] { {5, 15, 10, 50}, {48, 58, 15, 55}, {5, 55, 5, 15}, {5, 55, 50, 58} };
		} else {
			flyingZones = new int[][] { {5, 30, 10, 55}, {63, 73, 15, 60}, {5, 70, 5, 20}, {5, 70, 55, 63} };
		}
		
		// Add Normal Butterflies.
		for (int i = 0; i < normalButterflyNum; i++) {
			// Each call adds at most one, so this loop fills up to the 15 normal butterflies.
			tryAddButterfly();
		}
	}

	public void removeBufferfly(Butterfly bf) {
		// Outside the own world, neither the lists nor the world are changed.
		if (game.getMessageHandler().isOwnWorld()) {
			butterflyOnWorld.remove(bf);
			butterflyPool.add(bf);

			game.getWorldCreater().getWorld().removeNonOccupyObject(bf);
		}
	}

	/**
	 * Moves every live butterfly to the pool; initialSetting then spawns a fresh population and
	 * takes from the pool first.
	 */
	public void resetData() {
		// Return all butterfly to pool object.
		for (Butterfly b : butterflyOnWorld) {
			butterflyPool.add(b);
		}

		butterflyOnWorld.clear();

		initialSetting();
	}

	public void update(float delta) {
		updateTimer = updateTimer + delta;
		// Once the accumulated delta passes 15, the timer resets and at most one butterfly is
		// added.
		if (updateTimer > (float) (15)) {
			updateTimer = 0;
			tryAddButterfly();
		}
	}

}
