/*
 * Models one locked plot of farm land as inclusive rectangles of tile indices (SubRegion) bounded
 * by segments (Edge), where each edge holds one non-removable BoundingStone per tile along it.
 * Setup is the constructor, then addEdges, which builds the stones from world tile positions, then
 * addSubRegions. While the region is locked, addBoundingStoneToWorld places the stones and covers
 * its tiles with a grass skin. unlock reverses this and then asks every region to place its stones
 * again. All regions share the expansionArea grid, whose hasAddStoneToWorld flags keep two regions
 * from both placing a stone on a common border.
 */
package calnoNia.expansion;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import farmGame.FarmGame;

import calnoNia.Obstacle.BoundingStone;
import calnoNia.Obstacle.ObstacleThing;
import calnoNia.Tile;
import calnoNia.WorldObject;

import java.util.LinkedList;

public class ExpansionRegion {
	private TextureRegion overlay;
	private FarmGame game;

	/**
	 * Indices into the list passed to canUnlock and isRegionConnectFarm; only the first
	 * neighbourNum entries are read.
	 */
	private int[] neighbourIndex;

	private int regionIndex;
	private int neighbourNum = 0;
	private int regionId;
	private int unlockPartsNum = 0;

	private LinkedList<Edge> edges;
	private LinkedList<SubRegion> subRegions;

	private boolean isUnlocked = false;

	/**
	 * Grid shared with the other regions; tile indices are shifted by ExpansionManager.areaOffetR
	 * and areaOffsetC before indexing it.
	 */
	private ExpansionManager.ExpansionGrid[][] expansionArea;

	public ExpansionRegion(FarmGame game, int regionIndex, int unlockPartsNum,
			ExpansionManager.ExpansionGrid[][] expansionArea) {
		this.game = game;
		this.regionIndex = regionIndex;
		this.unlockPartsNum = unlockPartsNum;

		this.expansionArea = expansionArea;

		// Example: region index 3 gives id 903, which ExpansionRegionObject sends as the target of
		// the destruct action on unlock.
		regionId = regionIndex + 900;

		edges = new LinkedList<Edge>();
		subRegions = new LinkedList<SubRegion>();

		overlay = game.getGraphicManager().getAltas(17)
				.findRegion("environment-square4");
	}

	public int getRegionIndex() {
		return regionIndex;
	}

	public int getUnlockPartsNum() {
		return unlockPartsNum;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setIsUnlock(boolean state) {
		isUnlocked = state;
	}

	public boolean isUnlocked() {
		return isUnlocked;
	}

	public void setNeighbourIndex(int[] neighbourIndex, int neighbourNum) {
		this.neighbourIndex = neighbourIndex;
		this.neighbourNum = neighbourNum;
	}

	/**
	 * True when no neighbours are configured, or when any listed neighbour is already unlocked;
	 * the list order must match the stored neighbour indices.
	 */
	public boolean canUnlock(LinkedList<ExpansionRegion> expansionRegions) {
		if (neighbourNum != 0) {
			for (int i = 0; i < neighbourNum; i++) {
				if (expansionRegions.get(neighbourIndex[i]).isUnlocked()) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Same test as canUnlock: no neighbours, or at least one unlocked neighbour.
	 */
	public boolean isRegionConnectFarm(
			LinkedList<ExpansionRegion> expansionRegions) {
		if (neighbourNum != 0) {
			for (int i = 0; i < neighbourNum; i++) {
				if (expansionRegions.get(neighbourIndex[i]).isUnlocked()) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	public void addEdge(int i1, int j1, int i2, int j2, int direction) {
		edges.add(new Edge(i1, j1, i2, j2, direction));
	}

	public void addSubRegion(int i1, int j1, int i2, int j2) {
		subRegions.add(new SubRegion(i1, j1, i2, j2));
	}

	/**
	 * Reads five ints per edge (i1, j1, i2, j2, direction); edgeNum 2 consumes indices 0 to 9. The
	 * stones are then built for every edge in the list, so the world tiles must already exist.
	 */
	public void addEdges(int[] pointsValue, int edgeNum) {
		for (int i = 0; i < edgeNum; i++) {
			edges.add(new Edge(pointsValue[5 * i], pointsValue[5 * i + 1],
					pointsValue[5 * i + 2], pointsValue[5 * i + 3],
					pointsValue[5 * i + 4]));
		}
		setPhysicalEdges();
	}

	public void addSubRegions(int[] pointsValue, int subRegionNum) {
		for (int i = 0; i < subRegionNum; i++) {
			subRegions
					.add(new SubRegion(pointsValue[4 * i],
							pointsValue[4 * i + 1], pointsValue[4 * i + 2],
							pointsValue[4 * i + 3]));
		}
	}

	/**
	 * Direction picks a half-tile pixel offset from the 96 by 48 tile: 0 gives (-48, +24), 1 gives
	 * (+48, +24), 2 gives (+48, -24) and any other value gives (-48, -24). Stones sit at the tile
	 * position plus 48 in Y plus that offset.
	 */
	private void setPhysicalEdges() {
		Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
		for (Edge edge : edges) {
			int[] pointsValue = edge.getPointsValue();
			int addPointX = 0;
			int addPointY = 0;
			if (pointsValue[4] == 0) {
				addPointX = -96 / 2;
				addPointY = 48 / 2;
			} else if (pointsValue[4] == 1) {
				addPointX = 96 / 2;
				addPointY = 48 / 2;
			} else if (pointsValue[4] == 2) {
				addPointX = 96 / 2;
				addPointY = -48 / 2;
			} else {
				addPointX = -96 / 2;
				addPointY = -48 / 2;
			}

			// An edge with i1 == i2 walks j from j1 to j2; otherwise it walks i from i1 to i2
			// along row j1. Reversed endpoints produce no stones.
			if (pointsValue[0] == pointsValue[2]) {
				for (int j = pointsValue[1]; j <= pointsValue[3]; j++) {
					WorldObject boundingStone = new BoundingStone(game,
							BoundingStone.base[0], BoundingStone.base[1],
							tiles[pointsValue[0]][j].getPoX() + addPointX,
							tiles[pointsValue[0]][j].getPoY() + 48 + addPointY);
					((ObstacleThing) boundingStone).setRemoveable(false);
					edge.addBoundingStone(boundingStone);
				}
			} else {
				for (int i = pointsValue[0]; i <= pointsValue[2]; i++) {
					WorldObject boundingStone = new BoundingStone(game,
							BoundingStone.base[0], BoundingStone.base[1],
							tiles[i][pointsValue[1]].getPoX() + addPointX,
							tiles[i][pointsValue[1]].getPoY() + 48 + addPointY);
					((ObstacleThing) boundingStone).setRemoveable(false);
					edge.addBoundingStone(boundingStone);
				}
			}
		}
	}

	/**
	 * Only clears the added-to-world flags and the tile skins; no stone is removed from the world
	 * here.
	 */
	public void resetData() {
		for (Edge edge : edges) {
			int[] pointsValue = edge.getPointsValue();
			if (pointsValue[0] == pointsValue[2]) {
				for (int i = pointsValue[1], j = 0; i <= pointsValue[3]; i++, j++) {
					edge.getStoneHasAddToWorld()[j] = false;
				}
			} else {
				for (int i = pointsValue[0], j = 0; i <= pointsValue[2]; i++, j++) {
					edge.getStoneHasAddToWorld()[j] = false;
				}
			}
		}
		Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
		for (SubRegion subRegion : subRegions) {
			int[] pointsValue = subRegion.getPointsValue();
			for (int i = pointsValue[0]; i <= pointsValue[2]; i++) {
				for (int j = pointsValue[1]; j <= pointsValue[3]; j++) {
					tiles[i][j].setSkin(0, null);
				}
			}
		}
	}

	/**
	 * Does nothing once the region is unlocked. Direction selects the neighbouring grid cell: 0 is
	 * row+1, 1 is column+1, 2 is row-1, any other value is column-1.
	 */
	public void addBoundingStoneToWorld() {
		if (!isUnlocked) {
			for (Edge edge : edges) {
				int[] pointsValue = edge.getPointsValue();
				int increaseR = 0;
				int increaseC = 0;
				if (pointsValue[4] == 0) {
					increaseR = 1;
				} else if (pointsValue[4] == 1) {
					increaseC = 1;
				} else if (pointsValue[4] == 2) {
					increaseR = -1;
				} else {
					increaseC = -1;
				}
				if (pointsValue[0] == pointsValue[2]) {
					for (int i = pointsValue[1], j = 0; i <= pointsValue[3]; i++, j++) {
						// Example: an edge cell at row 4, column 10 with direction 0 checks the
						// neighbour cell [5 + areaOffetR][10 + areaOffsetC]. The stone is added
						// only if that cell is not flagged, and then the current cell is flagged.
						if (!edge.getStoneHasAddToWorld()[j]) {
							ExpansionManager.ExpansionGrid currentGrid = expansionArea[pointsValue[0]
									+ ExpansionManager.areaOffetR][i + ExpansionManager.areaOffsetC];
							ExpansionManager.ExpansionGrid neighbourGrid = expansionArea[pointsValue[0]
									+ ExpansionManager.areaOffetR + increaseR][i + ExpansionManager.areaOffsetC
									+ increaseC];
							WorldObject stone = edge.getBoundingStones()[j];
							if (!neighbourGrid.hasAddStoneToWorld
									&& stone != null) {
								game.getWorldCreater().getWorld()
										.addObject(stone, false);
								currentGrid.hasAddStoneToWorld = true;
								edge.getStoneHasAddToWorld()[j] = true;
							} else {
								// A stone that is skipped clears the current cell's flag, so the
								// neighbour's stone stays the only one on that border.
								currentGrid.hasAddStoneToWorld = false;
							}
						}
					}
				} else {
					for (int i = pointsValue[0], j = 0; i <= pointsValue[2]; i++, j++) {
						if (!edge.getStoneHasAddToWorld()[j]) {
							ExpansionManager.ExpansionGrid currentGrid = expansionArea[ExpansionManager.areaOffetR
									+ i][pointsValue[1] + ExpansionManager.areaOffsetC];
							ExpansionManager.ExpansionGrid neighbourGrid = expansionArea[ExpansionManager.areaOffetR
									+ i + increaseR][pointsValue[1]
									+ ExpansionManager.areaOffsetC + increaseC];
							WorldObject stone = edge.getBoundingStones()[j];
							if (!neighbourGrid.hasAddStoneToWorld
									&& stone != null) {
								game.getWorldCreater().getWorld()
										.addObject(stone, false);
								currentGrid.hasAddStoneToWorld = true;
								edge.getStoneHasAddToWorld()[j] = true;
							} else {
								currentGrid.hasAddStoneToWorld = false;
							}
						}
					}
				}
			}
			// Obstacles on covered tiles are marked as on an expansion region. Empty tiles are
			// marked not empty, and every tile gets the grass skin on layer 0.
			TextureRegion grassSkin = game.getGraphicManager().getAltas(3)
					.findRegion("grass_skin");
			Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
			for (SubRegion subRegion : subRegions) {
				int[] pointsValue = subRegion.getPointsValue();
				for (int i = pointsValue[0]; i <= pointsValue[2]; i++) {
					for (int j = pointsValue[1]; j <= pointsValue[3]; j++) {
						if (tiles[i][j].getWorldObject() != null
								&& tiles[i][j].getWorldObject() instanceof ObstacleThing) {
							((ObstacleThing) tiles[i][j].getWorldObject())
									.setIsOnExpansionRegion(true);
						} else if (tiles[i][j].isEmpty()) {
							tiles[i][j].setIsEmpty(false);
						}
						tiles[i][j].setSkin(0, grassSkin);
					}
				}
			}
		}
	}

	/**
	 * Marks tiles with no object as empty again; skins and obstacle flags are left unchanged.
	 */
	public void resetUnLockedTile() {
		Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
		for (SubRegion subRegion : subRegions) {
			int[] pointsValue = subRegion.getPointsValue();
			for (int i = pointsValue[0]; i <= pointsValue[2]; i++) {
				for (int j = pointsValue[1]; j <= pointsValue[3]; j++) {
					if (tiles[i][j].getWorldObject() == null) {
						tiles[i][j].setIsEmpty(true);
					}
				}
			}
		}
	}

	/**
	 * The region is flagged unlocked first, so the final loop over all regions skips it when
	 * stones are placed again.
	 */
	public void unlock(LinkedList<ExpansionRegion> expansionRegions) {
		isUnlocked = true;
		for (Edge edge : edges) {
			int[] pointsValue = edge.getPointsValue();
			if (pointsValue[0] == pointsValue[2]) {
				for (int i = pointsValue[1], j = 0; i <= pointsValue[3]; i++, j++) {
					ExpansionManager.ExpansionGrid currentGrid = expansionArea[pointsValue[0]
							+ ExpansionManager.areaOffetR][i + ExpansionManager.areaOffsetC];
					WorldObject stone = edge.getBoundingStones()[j];
					boolean hasAddStoneToWorld = edge.getStoneHasAddToWorld()[j];
					if (hasAddStoneToWorld && stone != null) {
						game.getWorldCreater().getWorld()
								.removeObject(stone, false);
						edge.getStoneHasAddToWorld()[j] = false;
					}
					// Cleared even when no stone was added here, so a neighbour's stone can take
					// this border in the final loop.
					currentGrid.hasAddStoneToWorld = false;
				}
			} else {
				for (int i = pointsValue[0], j = 0; i <= pointsValue[2]; i++, j++) {
					ExpansionManager.ExpansionGrid currentGrid = expansionArea[ExpansionManager.areaOffetR + i][pointsValue[1]
							+ ExpansionManager.areaOffsetC];
					WorldObject stone = edge.getBoundingStones()[j];
					boolean hasAddStoneToWorld = edge.getStoneHasAddToWorld()[j];
					if (hasAddStoneToWorld && stone != null) {
						game.getWorldCreater().getWorld()
								.removeObject(stone, false);
						edge.getStoneHasAddToWorld()[j] = false;
					}
					currentGrid.hasAddStoneToWorld = false;
				}
			}
		}
		// Frees tiles, clears the obstacle marks and removes the grass skin set in
		// addBoundingStoneToWorld.
		Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
		for (SubRegion subRegion : subRegions) {
			int[] pointsValue = subRegion.getPointsValue();
			for (int i = pointsValue[0]; i <= pointsValue[2]; i++) {
				for (int j = pointsValue[1]; j <= pointsValue[3]; j++) {
					if (tiles[i][j].getWorldObject() == null) {
						tiles[i][j].setIsEmpty(true);
					} else if (tiles[i][j].getWorldObject() instanceof ObstacleThing) {
						((ObstacleThing) tiles[i][j].getWorldObject())
								.setIsOnExpansionRegion(false);
					}
					tiles[i][j].setSkin(0, null);
				}
			}
		}

		for (ExpansionRegion region : expansionRegions) {
			region.addBoundingStoneToWorld();
		}
	}

	/**
	 * Matches only the row and column, inclusive, against each sub-region; pixel coordinates are
	 * ignored, and an unlocked region never matches.
	 */
	public ExpansionRegion detectTouch(int touchX, int touchY, int touchR,
			int touchC) {
		if (!isUnlocked) {
			for (SubRegion subRegion : subRegions) {
				int[] pointsValue = subRegion.getPointsValue();
				if (touchR >= pointsValue[0]
						&& touchR <= pointsValue[2]
						&& touchC >= pointsValue[1]
						&& touchC <= pointsValue[3]) {
					return this;
				}
			}
		}
		return null;
	}

	/**
	 * The batch colour persists for later draws, so it is reset to white after the tinted tiles.
	 */
	public void drawOverlay(Batch batch) {
		batch.setColor(0.6f, 0.6f, 0.6f, 0.6f);
		Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
		for (SubRegion subRegion : subRegions) {
			int[] pointsValue = subRegion.getPointsValue();
			for (int i = pointsValue[0]; i <= pointsValue[2]; i++) {
				for (int j = pointsValue[1]; j <= pointsValue[3]; j++) {
					batch.draw(overlay, tiles[i][j].getPoX(),
							tiles[i][j].getPoY());
				}
			}
		}
		batch.setColor(1, 1, 1, 1);
	}

	/**
	 * Corner i1 of the first sub-region, or 0 when there are none; the three getters below read
	 * j1, i2 and j2 of that same rectangle.
	 */
	public int getReionSimpleRow() {
		return subRegions.size() > 0 ? subRegions.getFirst().getPointsValue()[0]
				: 0;
	}

	public int getReionSimpleColumn() {
		return subRegions.size() > 0 ? subRegions.getFirst().getPointsValue()[1]
				: 0;
	}

	public int getCenterRow() {
		return subRegions.size() > 0 ? subRegions.getFirst().getPointsValue()[2]
				: 0;
	}

	public int getCenterColumn() {
		return subRegions.size() > 0 ? subRegions.getFirst().getPointsValue()[3]
				: 0;
	}

	/**
	 * One stone slot per tile along the segment, inclusive; (3,2) to (3,6) gives 5 slots.
	 * addBoundingStone fills the slots in walk order, with size as the next free slot.
	 */
	private static class Edge {
		private int size = 0;
		private int[] pointsValue = new int[5];
		private WorldObject[] boundingStones;
		private boolean[] stoneHasAddToWorld;

		/**
		 * 一条边线段的起点序号i1,j1与终点序号i2,j2,构成线段，以及其方向
		 * */
		public Edge(int i1, int j1, int i2, int j2, int direction) {
			pointsValue[0] = i1;
			pointsValue[1] = j1;
			pointsValue[2] = i2;
			pointsValue[3] = j2;
			pointsValue[4] = direction;
			if (pointsValue[0] == pointsValue[2]) {
				boundingStones = new WorldObject[pointsValue[3]
						- pointsValue[1] + 1];
			} else {
				boundingStones = new WorldObject[pointsValue[2]
						- pointsValue[0] + 1];
			}
			// Parallel to boundingStones: entry k records whether stone k is currently in the
			// world.
			stoneHasAddToWorld = new boolean[boundingStones.length];
			for (int i = 0; i < stoneHasAddToWorld.length; i++) {
				stoneHasAddToWorld[i] = false;
			}
		}

		public void addBoundingStone(WorldObject stone) {
			boundingStones[size] = stone;
			size++;
		}

		public WorldObject[] getBoundingStones() {
			return boundingStones;
		}

		public boolean[] getStoneHasAddToWorld() {
			return stoneHasAddToWorld;
		}

		public int[] getPointsValue() {
			return pointsValue;
		}
	}

	/**
	 * Inclusive rectangle of tile indices: i runs from i1 to i2 and j from j1 to j2.
	 */
	private static class SubRegion {
		private int[] pointsValue = new int[4];

		/**
		 * 构成区域矩形的左下角的序号点 i1,j1, 右上角的序号点 i2,j2
		 * */
		public SubRegion(int i1, int j1, int i2, int j2) {
			pointsValue[0] = i1;
			pointsValue[1] = j1;
			pointsValue[2] = i2;
			pointsValue[3] = j2;
		}

		public int[] getPointsValue() {
			return pointsValue;
		}
	}
}
