package zenlavia.com.playday.tool.pathSearch;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.tool.GeneralTool;

public class AStarPathFinder {

	private FarmGame game;

	private TileBinaryHeap openset;
	private LinkedList<Tile> closeset;
	private int maxSearchDepth = 1000;
	private int searchDepth;
	private int[] mapBoundings;
	private int[][] surLocaOffset;
	private int[] fixedIndex;
	private int[] randLocaIndex;

	/**
	 * Initial a pathFinder. mapType = 1 uses the first map bounds, any other value uses the second.
	 */
	public AStarPathFinder(FarmGame game, int mapType) {
		this.game = game;
		openset = new TileBinaryHeap(150);
		closeset = new LinkedList<Tile>();

		// Bounds are {first row, row limit, first column, column limit}; both limits are
		// exclusive.
		if (mapType == 1) {
			mapBoundings = new int[] { 0, 60, 18, 53 };
		} else {
			mapBoundings = new int[] { 0, 73, 2, 58 };
		}
		surLocaOffset = new int[][] { { -1, -1 }, { -1, 0 }, { -1, 1 }, { 0, -1 }, { 0, 1 }, { 1, -1 }, { 1, 0 },
				{ 1, 1 } };
		fixedIndex = new int[8];
		randLocaIndex = new int[8];
	}

	/**
	 * 建構出直連線
	 */
	private void constructDirectPath(LinkedList<Tile> outputPath, Tile startTile, Tile endTile) {
		outputPath.add(startTile);
		outputPath.add(endTile);
	}

	/**
	 * 建構出有拐彎的線 Reconstruct the path through the search nodes.
	 * 
	 * @param outputPath
	 * @param startTile
	 * @param endTile
	 */
	private void reConstructPath(LinkedList<Tile> outputPath, Tile startTile, Tile endTile) {
		Tile tile = endTile;
		// Follows comeFrom back from the end, so the chain must lead to startTile; addFirst leaves
		// the path ordered start to end.
		while (tile != startTile) {
			outputPath.addFirst(tile);
			tile = tile.comeFrom;
		}
		outputPath.addFirst(tile);
	}

	/**
	 * 尋找隨機的路線
	 */
	public void findARandomPath(LinkedList<Tile> outputPath, int startRow, int startColumn, int steps) {
		Tile tmpTile;
		Tile[][] worldTile = game.getWorldCreater().getWorld().getWorldBase();
		outputPath.clear();
		// inCloseset is the visited mark for this walk, so every tile is reset first.
		for (int r = 0; r < GameSetting.worldRowNum; r++) {
			for (int c = 0; c < GameSetting.worldColumnNum; c++) {
				worldTile[r][c].inCloseset = false;
			}
		}

		for (int i = 0; i < 8; i++) {
			fixedIndex[i] = i;
		}
		// Builds a random order of 0..7 in randLocaIndex: each pass takes one of the i+1 remaining
		// entries and shifts the rest left over it.
		for (int i = 7; i >= 0; i--) {
			int tmp = (int) (Math.random() * (i + 1));
			randLocaIndex[i] = fixedIndex[tmp];
			for (int j = tmp; j < i; j++) {
				fixedIndex[j] = fixedIndex[j + 1];
			}
		}

		int tmpR, tmpC;
		boolean findOne;
		tmpTile = worldTile[startRow][startColumn];
		for (int i = 0; i < steps; i++) {
			findOne = false;
			for (int j = 0; j < 8; j++) {
				// generate a random location in this aspect.
				int index = j;
				tmpR = tmpTile.row + surLocaOffset[randLocaIndex[index]][0];
				tmpC = tmpTile.column + surLocaOffset[randLocaIndex[index]][1];
				if (tmpR >= mapBoundings[0] && tmpR < mapBoundings[1] && tmpC >= mapBoundings[2]
						&& tmpC < mapBoundings[3]) {
					// in the map scope.
					if (worldTile[tmpR][tmpC].canWalkOn()) {
						// walkable
						if (!worldTile[tmpR][tmpC].inCloseset) {
							// haven't in closeset, we add it to outputPath and
							// init the loop again.
							findOne = true;
							// Only the tile being left is marked visited, so the walk never steps
							// back onto it; the start tile is not put in outputPath.
							tmpTile.inCloseset = true;
							tmpTile = worldTile[tmpR][tmpC];
							outputPath.add(tmpTile);
							break;
						}
					}
				}
			}
			// No free neighbour among the tries ends the walk, so outputPath can hold fewer than
			// steps tiles.
			if (!findOne) {
				return;
			}
		}
	}

	/**
	 * 尋找路徑
	 */
	public void findPathA(LinkedList<Tile> outputPath, int startRow, int startColumn, int endRow, int endColumn,
			WorldObject targetWObject) {
		Tile tmpParentTile;
		Tile tmpTile;
		boolean tmpNextInCloseset;
		float tmpFCost;
		float tmpGCost;
		float h;

		Tile[][] worldTile = game.getWorldCreater().getWorld().getWorldBase();
		searchDepth = 0;
		outputPath.clear();
		openset.clear();
		// Flags stay on the tiles between searches, so every tile is reset before each search.
		for (int r = 0; r < GameSetting.worldRowNum; r++) {
			for (int c = 0; c < GameSetting.worldColumnNum; c++) {
				worldTile[r][c].inOpenset = false;
				worldTile[r][c].inCloseset = false;
			}
		}
		worldTile[startRow][startColumn].fCost = 0;
		worldTile[startRow][startColumn].gCost = 0;
		// A non-null comeFrom on the end tile after the loop is the success signal, so it must
		// start null.
		worldTile[endRow][endColumn].comeFrom = null;

		openset.add(worldTile[startRow][startColumn]);
		worldTile[startRow][startColumn].inOpenset = true;
		long start = System.currentTimeMillis();
		// searchDepth counts neighbour visits, not expanded tiles; 1000 caps the work per search.
		while (searchDepth < maxSearchDepth && openset.size() > 0) {
			// 當 searchDepth 少於 maxSearchDepth, 且 openset 中還有東西, 就會執行.
			tmpParentTile = openset.getFirst();
			if ((tmpParentTile == worldTile[endRow][endColumn])) {
				break;
			}
			if (targetWObject != null && targetWObject == worldTile[endRow][endColumn].getWorldObject()) {
				break;
			}

			openset.removeFirst();
			tmpParentTile.inOpenset = false;
			tmpParentTile.inCloseset = true;

			for (int r = -1; r < 2; r++) {
				for (int c = -1; c < 2; c++) {
					if (r == 0 && c == 0) {
						continue;
					}

					// 檢查 tmpParentTile 周圍 8 個方向.
					int nx = tmpParentTile.row + r;
					int ny = tmpParentTile.column + c;
					if (nx >= mapBoundings[0] && nx < mapBoundings[1] && ny >= mapBoundings[2] && ny < mapBoundings[3]) {
						// in the map scope.
						if (worldTile[nx][ny].canWalkOn()) {
							// walkable
							tmpTile = worldTile[nx][ny];
							tmpNextInCloseset = tmpTile.inCloseset;
							
							if (!tmpNextInCloseset) {
								// 不在 close set, 把周圍可以移動到的地方都加到 open set.
								tmpGCost = tmpParentTile.gCost + 1;
								if (!tmpTile.inOpenset || tmpGCost < tmpTile.gCost) {
									// tmpTile 不在 open set 裡面, 或是
									// tmpTile 在 open set 裡面, 打算改用新的 tempGCost(更短的路).
									tmpTile.comeFrom = tmpParentTile;
									tmpTile.gCost = tmpGCost;

									// 計算 h cost.
									h = (float) Math.sqrt(Math.pow(tmpTile.row - worldTile[endRow][endColumn].row, 2)
											+ Math.pow(tmpTile.column - worldTile[endRow][endColumn].column, 2));
									tmpTile.fCost = tmpGCost + h;
									if (tmpTile.inOpenset) {
										openset.decreaseKey(tmpTile);
									}
								}
								if (!tmpTile.inOpenset) {
									openset.add(tmpTile);
									tmpTile.inOpenset = true;
								}
								searchDepth++;
							}
						}
					}
				}
			}
		}
		GeneralTool.println("Path Search time : " + (System.currentTimeMillis() - start));
		GeneralTool.println("Path search Depth : " + searchDepth);

		// If the end tile got no comeFrom (not reached, or start is the end), the result is only
		// start and end.
		if (worldTile[endRow][endColumn].comeFrom != null) {
			reConstructPath(outputPath, worldTile[startRow][startColumn], worldTile[endRow][endColumn]);
		} else {
			constructDirectPath(outputPath, worldTile[startRow][startColumn], worldTile[endRow][endColumn]);
		}
	}

	/**
	 * Binary heap data structure ordered by fCost.
	 */
	private static class TileBinaryHeap {

		/**
		 * Min-heap on fCost in nodes[0..size): children of i sit at 2i+1 and 2i+2, parent at
		 * (i-1)/2.
		 */
		private Tile[] nodes;
		private int size;

		/**
		 * Create a new heap
		 */
		public TileBinaryHeap() {
			this(32);
		}

		public TileBinaryHeap(int capacity) {
			nodes = new Tile[capacity];
			size = 0;
		}

		/**
		 * 從某點開始, 把東西往下2個放.
		 * 
		 * @param index
		 *            表是從這個index開始
		 */
		private void down(int index) {
			Tile[] _nodes = this.nodes;
			int _size = this.size;

			// The moving element is held aside and written once at the end; smaller children are
			// shifted up into the hole.
			Tile element = _nodes[index];
			float cost = element.fCost;

			while (true) {
				int leftIndex = (index << 1) + 1;
				if (leftIndex >= _size) {
					break;
				}

				int rightIndex = leftIndex + 1;
				Tile left = _nodes[leftIndex];
				float lcost = left.fCost;
				Tile right = null;
				// With no right child its cost counts as Float.MAX_VALUE, so the left child is
				// chosen.
				float rcost = Float.MAX_VALUE;
				if (rightIndex < _size) {
					right = _nodes[rightIndex];
					rcost = right.fCost;
				}
				if (lcost < rcost) {
					// 如果比左方小, 就看是不是要把 elem 放到左側, 比左小就跳出, 否則就換位置
					if (lcost < cost) {
						_nodes[index] = left;
						index = leftIndex;
					} else {
						break;
					}
				} else {
					// 如果比右方小, 就看是不是要把 elem 放到右側, 比右小就跳出, 否則就換位置
					if (rcost < cost) {
						_nodes[index] = right;
						index = rightIndex;
					} else {
						break;
					}
				}
			}
			_nodes[index] = element;
		}

		/**
		 * 從 index 開始(add() 時是最後一個, 或是 fCost 剛變小的那個),
		 * 往上2個一直比較, 看放最上面, 還是左, 還是右.
		 * 
		 * @param index
		 *            表是從這個index開始
		 */
		private void up(int index) {
			Tile[] _nodes = this.nodes;

			Tile element = _nodes[index];

			// 如果 parent 大, 就往 parent 的位置放. 並往上移.
			while (index > 0) {
				int parentIndex = (index - 1) / 2;
				Tile parent = _nodes[parentIndex];
				if (element.fCost < parent.fCost) {
					_nodes[index] = parent;
					index = parentIndex;
				} else {
					break;
				}
			}

			_nodes[index] = element;
		}

		/**
		 * Add a node to the heap
		 * 
		 * @param elem
		 *            The element to add to the heap
		 */
		public void add(Tile elem) {
			if (size == nodes.length) {
				// A full array doubles, so 150 slots become 300.
				Tile[] temp = new Tile[size << 1];
				System.arraycopy(nodes, 0, temp, 0, size);
				nodes = temp;
			}

			nodes[size] = elem;
			up(size); // 自己從最後一個往上推.
			size++;
		}

		/**
		 * Clear the contents of the heap
		 */
		public void clear() {
			size = 0;
		}

		/**
		 * Check to see if the heap contains a particular element
		 * 
		 * @param elem
		 *            The element to be checked for
		 * @return True if the element is in the heap
		 */
		public boolean contains(Tile elem) {
			Tile[] _nodes = this.nodes;
			for (int i = 0, n = size; i < n; i++) {
				if (_nodes[i] == elem) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Moves elem up after its fCost has dropped.
		 */
		private void decreaseKey(Tile elem) {
			for (int i = 0; i < size; i++) {
				if (nodes[i] == elem) {
					up(i);
					return;
				}
			}
		}

		/**
		 * Retrieve the first element from the heap
		 * 
		 * @return The first element on the heap
		 */
		public Tile getFirst() {
			// Only meaningful when size > 0; otherwise it returns a leftover entry or null.
			return nodes[0];
		}

		/**
		 * Remove and return the first element from the heap
		 * 
		 * @return The first element on the heap
		 */
		public Tile pop() {
			return remove(0);
		}

		/**
		 * 拿走中間(任意)的一個東西後, 把最後一個東西丟到剛剛的空隙, 並且重新排序.
		 */
		public Tile remove(int index) {
			Tile[] _nodes = this.nodes;
			Tile el = _nodes[index];

			// Needs size > 0. The last entry fills the gap; when index was the last slot there is
			// nothing left to sift.
			_nodes[index] = _nodes[--size];

			if (size > 0 && index < size) {
				down(index);
			}

			return el;
		}

		/**
		 * Pop the contents of the heap
		 * 
		 * @return The element retrieved from the head of the heap
		 */
		public Tile removeFirst() {
			return remove(0);
		}

		/**
		 * Get the number of elements in this heap
		 * 
		 * @return The number of elements in the heap
		 */
		public int size() {
			return size;
		}
	}

}
