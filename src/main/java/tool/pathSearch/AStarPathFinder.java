/*
 * Computes walking routes over the world tile grid for a game object, either as a shortest route
 * between two tiles or as a random wander of a given length. findPathA runs an A* search on
 * eight-connected tiles, using the nested TileBinaryHeap as the open set ordered by fCost. The
 * search state lives on the Tile objects themselves (inOpenset, inCloseset, gCost, fCost,
 * comeFrom), so each search first resets those flags across the whole world. A finished search is
 * turned into a tile list, either by walking comeFrom links back from the target or as a direct
 * start-to-target pair. findARandomPath reuses the inCloseset flag to avoid revisiting tiles.
 */
package tool.pathSearch;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.Tile;
import calnoNia.WorldObject;

import java.util.LinkedList;

import tool.GeneralTool;

public class AStarPathFinder {
	private int searchDepth;
	/**
	 * Caps the number of neighbour evaluations per search, not the number of expanded tiles.
	 */
	private int maxSearchDepth = 1000;

	private FarmGame game;

	private TileBinaryHeap openset;
	private LinkedList<Tile> closeset;
	/**
	 * Holds {minRow, rowLimit, minColumn, columnLimit}, where the limits are exclusive, so a tile
	 * is usable only when minRow <= row < rowLimit and minColumn <= column < columnLimit.
	 */
	private int[] mapBoundings;

	/**
	 * The eight neighbour offsets as {rowOffset, columnOffset}, indexed 0 to 7 by randLocaIndex.
	 */
	private int[][] surLocaOffset; // This is used for construct random movement path.

	private int[] fixedIndex; // For random location generator
	private int[] randLocaIndex; // For location index generator

	public AStarPathFinder(FarmGame game, int mapVersion) {
		this.game = game;

		openset = new TileBinaryHeap(150);
		closeset = new LinkedList<Tile>(); // NOTE : not use

		if (mapVersion == 1) {
			mapBoundings = new int[]{0, 60, 18, 53};
		} else {
			mapBoundings = new int[]{0, 73, 2, 58};
		}

		surLocaOffset = new int[][]{{-1, -1}, {-1, 0}, {-1, 1},
				{0, -1}, {0, 1},
				{1, -1}, {1, 0}, {1, 1}};

		fixedIndex = new int[8];
		randLocaIndex = new int[8];
	}

	public void findPathA(LinkedList<Tile> path, int sRow, int sCol, int tRow, int tCol, WorldObject worldObject) {
		Tile[][] map = game.getWorldCreater().getWorld().getWorldBase(); // world map

		searchDepth = 0;

		path.clear();
		openset.clear();

		// Flags are stored on the shared tiles, so leftovers from the previous search must be
		// cleared before any tile is judged open or closed.
		for (int i = 0; i < GameSetting.worldRowNum; i++) {
			for (int j = 0; j < GameSetting.worldColumnNum; j++) {
				map[i][j].inOpenset = false;
				map[i][j].inCloseset = false;
			}
		}

		map[sRow][sCol].fCost = 0;
		map[sRow][sCol].gCost = 0;
		// Nulling the target link lets the code after the loop tell whether the search ever
		// reached the target.
		map[tRow][tCol].comeFrom = null;

		openset.add(map[sRow][sCol]);
		map[sRow][sCol].inOpenset = true;

		long searchSTime = System.currentTimeMillis();
		while (searchDepth < maxSearchDepth) {
			if (openset.size() <= 0) {
				// There is no possible solution to go there.
				break;
			}
			// Peeking before removing keeps the target in the heap when the loop stops on it.
			Tile currentNode = openset.getFirst();
			// Stopping is also allowed when the given object sits on the target tile, so a search
			// can end on a tile holding a non-walkable object.
			if (currentNode == map[tRow][tCol] ||
					(worldObject != null && worldObject == map[tRow][tCol].getWorldObject())) {
				// Go through the target or will corp towards the target tile object.
				break;
			}

			openset.removeFirst();
			currentNode.inOpenset = false;

			currentNode.inCloseset = true;

			for (int i = -1; i < 2; i++) {
				for (int j = -1; j < 2; j++) {
					if (i != 0 || j != 0) { // not count the element of it self
						int row = currentNode.row + i;
						int column = currentNode.column + j;

						// Check boundings
						if (row < mapBoundings[0] || row >= mapBoundings[1] ||
								column < mapBoundings[2] || column >= mapBoundings[3]) continue;

						if (!map[row][column].canWalkOn()) continue;

						// check if the node is already explored.
						Tile neighbour = map[row][column];
						if (neighbour.inCloseset) continue;

						// tiles involved into moving consumes 1 g-cost
						float gCost = currentNode.gCost + 1;
						boolean inOpenset = neighbour.inOpenset;

						// A tile is updated when it is new to the open set or when this route to
						// it is cheaper than the one recorded.
						if (!inOpenset || gCost < neighbour.gCost) {

							neighbour.comeFrom = currentNode;
							neighbour.gCost = gCost;
							// fCost is gCost plus the straight-line distance to the target; for
							// example a neighbour 3 rows and 4 columns away with gCost 2 gets 5 +
							// 2 = 7.
							neighbour.fCost = (float) Math.sqrt(Math.pow(neighbour.row - map[tRow][tCol].row, 2)
									+ Math.pow(neighbour.column - map[tRow][tCol].column, 2)) + gCost;
							// An open tile whose fCost just dropped must be moved up the heap to
							// keep the minimum at the front.
							if (inOpenset) openset.decreased(neighbour);

						}

						if (!inOpenset) {
							openset.add(neighbour);
							neighbour.inOpenset = true;
						}
						searchDepth++;
					}
				} // inner loop
			} // outer loop
		} // while

		GeneralTool.println("Path Search time : " + (System.currentTimeMillis() - searchSTime));
		GeneralTool.println("Path search Depth : " + searchDepth);

		// When there is a searched path, it generates the path into the path list, otherwise it will just returns a direct path.
		if (map[tRow][tCol].comeFrom != null) {
			reConstructPath(path, map[sRow][sCol], map[tRow][tCol]);
		} else {
			constructDirectPath(path, map[sRow][sCol], map[tRow][tCol]);
		}


	}

	/**
	 * The returned path excludes the start tile and holds up to pathLength tiles, fewer if every
	 * neighbour of the current tile is blocked or already visited.
	 */
	public void findARandomPath(LinkedList<Tile> path, int sRow, int sCol, int pathLength) {
		Tile[][] map = game.getWorldCreater().getWorld().getWorldBase(); // world map

		path.clear();

		for (int i = 0; i < GameSetting.worldRowNum; i++) {
			for (int j = 0; j < GameSetting.worldColumnNum; j++) {
				map[i][j].inCloseset = false;
			}
		}

		// Shuffles the eight direction indices into randLocaIndex by repeatedly picking one of the
		// remaining j + 1 entries and closing the gap; the same order is then tried at every step
		// of this path.
		for (int i = 0; i < 8; i++) fixedIndex[i] = i; // Initialize the location index
		for (int j = 7; j >= 0; j--) {
			int randIndex = (int) (Math.random() * (j + 1));
			randLocaIndex[j] = fixedIndex[randIndex];
			for (int k = randIndex; k < j; k++) {
				fixedIndex[k] = fixedIndex[k + 1];
			}
		}

		//=========== Generate an random path =============//
		Tile currentNode = map[sRow][sCol];
		for (int i = 0; i < pathLength; i++) {

			boolean hasFoundANode = false;

			for (int j = 0; j < 8; j++) {
				int row = currentNode.row + surLocaOffset[randLocaIndex[j]][0];
				int column = currentNode.column + surLocaOffset[randLocaIndex[j]][1];

				if (row < mapBoundings[0] || row >= mapBoundings[1] ||
						column < mapBoundings[2] || column >= mapBoundings[3])
					continue;

				if (!map[row][column].canWalkOn()) continue;

				if (map[row][column].inCloseset) continue;

				// Put it into the search list.
				currentNode.inCloseset = true;

				currentNode = map[row][column];
				path.add(currentNode);

				hasFoundANode = true;
				break;
			} // the choice of index of location index

			if (!hasFoundANode) break;
		} // the searching loop

	}

	/**
	 * Fills the path by following the comeFrom links back from the target to the start.
	 */
	private void reConstructPath(LinkedList<Tile> path, Tile sNode, Tile tNode) {
		Tile node = tNode;
		while (node != sNode) {
			path.addFirst(node);
			node = node.comeFrom;
		}
		path.addFirst(node);
	}

	/**
	 * Used as a fallback when no route was found: the caller gets only the start and the target
	 * tile.
	 */
	private void constructDirectPath(LinkedList<Tile> path, Tile sNode, Tile tNode) {
		path.add(sNode);
		path.add(tNode);
	}


	//============= a binary heap of game-Tile =================//
	private static class TileBinaryHeap {
		private Tile[] nodes;
		private int size;

		public TileBinaryHeap() {
			this(32);
		}

		public TileBinaryHeap(int capacity) {
			nodes = new Tile[capacity];
			size = 0;
		}

		public int size() {
			return size;
		}

		/**
		 * Returns a stale or null slot when the heap is empty, so callers check size first.
		 */
		public Tile getFirst() {
			return nodes[0];
		}

		public Tile removeFirst() {
			return remove(0);
		}

		public boolean contains(Tile node) {
			Tile[] nodes = this.nodes;
			for (int i = 0, n = size; i < n; i++)
				if (nodes[i] == node) return true;
			return false;
		}

		public void add(Tile node) {
			// When full, the array doubles, e.g. 150 slots grow to 300.
			if (size == nodes.length) {
				Tile[] newnodes = new Tile[size << 1];
				System.arraycopy(nodes, 0, newnodes, 0, size);
				nodes = newnodes;
			}
			nodes[size] = node;
			up(size++);
		}

		public Tile pop() {
			return remove(0);
		}

		/**
		 * Finds the tile by linear scan, then sifts it toward the root after its fCost fell.
		 */
		private void decreased(Tile node) {
			for (int i = 0; i < size; i++) {
				if (nodes[i] == node) {
					up(i);
					return;
				}
			}
		}

		public Tile remove(int index) {
			Tile node = nodes[index];
			// The last element fills the removed slot and is sifted down to restore heap order.
			nodes[index] = nodes[--size];
			if (size > 0 && index < size) down(index);
			return node;
		}

		public void clear() {
			size = 0;
		}

		private void up(int index) {
			Tile[] nodes = this.nodes;
			Tile node = nodes[index];
			float value = node.fCost;
			while (index > 0) {
				int parentIndex = (index - 1) / 2;
				Tile parentNode = nodes[parentIndex];
				if (value < parentNode.fCost) {
					nodes[index] = parentNode;
					index = parentIndex;
				} else
					break;
			}
			nodes[index] = node;
		}

		/**
		 * A missing right child is given Float.MAX_VALUE so the left child is always chosen when
		 * it is the only child.
		 */
		private void down(int index) {
			Tile[] nodes = this.nodes;
			int size = this.size;

			Tile node = nodes[index];
			float value = node.fCost;

			while (true) {
				int leftIndex = 2 * index + 1;
				if (leftIndex >= size) break;
				int rightIndex = leftIndex + 1;
				Tile leftNode = nodes[leftIndex];
				float leftValue = leftNode.fCost;
				Tile rightNode;
				float rightValue;

				if (rightIndex >= size) {
					rightNode = null;
					rightValue = Float.MAX_VALUE;
				} else {
					rightNode = nodes[rightIndex];
					rightValue = rightNode.fCost;
				}

				if (leftValue < rightValue) {
					if (leftValue >= value) break;
					nodes[index] = leftNode;
					index = leftIndex;
				} else {
					if (rightValue >= value) break;
					nodes[index] = rightNode;
					index = rightIndex;
				}
			}
			nodes[index] = node;
		}
	}

}
