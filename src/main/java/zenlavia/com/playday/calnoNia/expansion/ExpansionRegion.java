/*
 * Describes one lockable patch of farm land as a set of inclusive tile rectangles (sub-regions)
 * plus straight border segments (edges) lined with boundary stones. addEdges registers edges and
 * builds their stones. addBoundingStoneToWorld then places those stones and paints and blocks the
 * region's tiles while it is locked. The ExpansionGrid array shared with other regions records
 * which border cell already holds a stone, so two locked regions touching on a border show only
 * one row of stones. unlock removes this region's stones, frees its tiles and asks every region to
 * re-place stones, letting a locked neighbour fill the border just vacated.
 */
package zenlavia.com.playday.calnoNia.expansion;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.Obstacle.BoundingStone;
import zenlavia.com.playday.calnoNia.Obstacle.ObstacleThing;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.WorldObject;

public class ExpansionRegion {

	/**
	 * One straight border segment with pointsValue [firstR, firstC, secondR, secondC, direction];
	 * each cell along it owns one stone slot and one added-to-world flag at the same index.
	 */
	private static class Edge{
		private int[] pointsValue;
		private WorldObject[] boundingStones;
		private boolean[] stoneHasAddToWorld;
		private int size = 0;
		
		public Edge(int firstR, int firstC, int secondR, int secondC, int direction){
			pointsValue = new int[5];
			pointsValue[0] = firstR;
			pointsValue[1] = firstC;
			pointsValue[2] = secondR;
			pointsValue[3] = secondC;
			pointsValue[4] = direction;
			
			// Equal rows means the edge runs along a row, so its length is the inclusive column
			// span, e.g. columns 3 to 7 give 5 slots; otherwise it runs down a column. The second
			// point must not come before the first.
			if(pointsValue[0] == pointsValue[2]) boundingStones = 
					new WorldObject[pointsValue[3]-pointsValue[1]+1];
			else boundingStones = 
					new WorldObject[pointsValue[2]-pointsValue[0]+1];
			
			stoneHasAddToWorld = new boolean[boundingStones.length];
			for(int i=0;i<stoneHasAddToWorld.length;i++) stoneHasAddToWorld[i] = false;
		}
		
		/**
		 * Appends to the next free slot, in the same order setPhysicalEdges walks the cells, so
		 * slot k is the k-th cell from the first point.
		 */
		public void addBoundingStone(WorldObject obstacleThing){boundingStones[size++] = obstacleThing;}
		public WorldObject[] getBoundingStones(){return boundingStones;}
		public int[] getPointsValue(){return this.pointsValue;}
		public boolean[] getStoneHasAddToWorld(){return this.stoneHasAddToWorld;}
	}
	private LinkedList<Edge> edges;
	
	/**
	 * An inclusive tile rectangle stored as [startR, startC, endR, endC].
	 */
	private static class SubRegion{
		private int[] pointsValue;
		
		public SubRegion(int startR, int startC, int endR, int endC){
			pointsValue = new int[4];
			pointsValue[0] = startR;
			pointsValue[1] = startC;
			pointsValue[2] = endR;
			pointsValue[3] = endC;
		}
		
		public int[] getPointsValue(){return pointsValue;}
	}
	private LinkedList<SubRegion> subRegions;
	
	private TextureRegion overlay;
	/**
	 * Per-cell stone flags shared with other regions, indexed by world tile coordinates plus
	 * ExpansionManager's row and column offsets.
	 */
	private ExpansionManager.ExpansionGrid[][] expansionArea;
	/**
	 * Indices into the region list passed to canUnlock and isRegionConnectFarm; only the first
	 * neighbourNum entries are read.
	 */
	private int[] neighbourIndex;
	private int regionId, neighbourNum = 0, regionIndex, unlockPartsNum = 0;
	private boolean isUnlocked = false;
	private FarmGame game;
	
	public ExpansionRegion(FarmGame game, int regionIndex, 
			int unlockParts, ExpansionManager.ExpansionGrid[][] area){
		this.game = game;
		this.regionIndex = regionIndex;
		unlockPartsNum = unlockParts;
		
		expansionArea = area;
		// Id used for the destruct action and tracking, e.g. region index 3 gives 903.
		regionId = regionIndex + 900;
		
		edges = new LinkedList<Edge>();
		subRegions = new LinkedList<SubRegion>();
		
		overlay = game.getGraphicManager().getAltas(17)
				.findRegion("environment-square4");
	}
	
	/**
	 * Creates one non-removable stone per cell of every edge in the list, placed at the tile's
	 * world position raised by 48 plus a direction-dependent offset; the stones enter the world
	 * only in addBoundingStoneToWorld.
	 */
	private void setPhysicalEdges(){
		Tile[][] base = game.getWorldCreater().getWorld().getWorldBase();
		
		int[] value;
		int px;
		int py;
		
		for(Edge item:edges){
			ObstacleThing stone;
			
			value = item.getPointsValue();
			
			// Direction 3, or any value other than 0 to 2, keeps this default offset.
			px = -48;
			py = -24;
			if(value[4] == 0){
				px = -48;
				py = 24;
			}
			else if(value[4] == 1){
				px = 48;
				py = 24;
			}
			else if(value[4] == 2){
				px = 48;
				py = -24;
			}
			
			if(value[0] == value[2]){
				for(int i=value[1];i<=value[3];i++){
					stone = new BoundingStone(game, BoundingStone.base[0], BoundingStone.base[1], 
							base[value[0]][i].getPoX() + px, base[value[0]][i].getPoY()
							+ 48 + py);
					stone.setRemoveable(false);
					
					item.addBoundingStone(stone);
				}
			}
			else{
				for(int i=value[0];i<=value[2];i++){
					stone = new BoundingStone(game, BoundingStone.base[0], BoundingStone.base[1], 
							base[i][value[1]].getPoX() + px, base[i][value[1]].getPoY()
							+ 48 + py);
					stone.setRemoveable(false);
					
					item.addBoundingStone(stone);
				}
			}
		}
	}
	
	/**
	 * Does nothing once unlocked. For each edge cell whose stone is not yet in the world, it
	 * checks the cell one step across the edge: direction 0 is the next row, 1 the next column, 2
	 * the previous row, anything else the previous column.
	 */
	public void addBoundingStoneToWorld(){
		if(isUnlocked == false){
			int r = -1;
			int c = 0;
			
			int[] value;
			int index;
			for(Edge item:edges){
				value = item.getPointsValue();
				
				r = -1;
				c = 0;
				if(value[4] == 0){
					c = 0;
					r = 1;
				}
				else if(value[4] == 1){
					c = 1;
					r = 0;
				}
				else if(value[4] == 2){
					c = 0;
					r = -1;
				}
				else{
					c = -1;
					r = 0;
				}
				
				if(value[0] == value[2]){
					index = 0;
					for(int i=value[1];i<=value[3];i++){
						if(item.getStoneHasAddToWorld()[index] == false){
							ExpansionManager.ExpansionGrid grid = expansionArea[value[0]+r + ExpansionManager.areaOffetR]
									[i+c + ExpansionManager.areaOffsetC];// 下方相鄰的格子;
							ExpansionManager.ExpansionGrid myself = expansionArea[value[0] + ExpansionManager.areaOffetR]
									[i + ExpansionManager.areaOffsetC];
							
							WorldObject obj = item.getBoundingStones()[index];
							
							// A stone is placed only if the cell across the edge holds none, so a
							// border shared by two locked regions gets a single stone; otherwise
							// this cell is marked stoneless and the neighbour's stone stands for
							// both.
							if(grid.hasAddStoneToWorld == false && obj != null){
								game.getWorldCreater().getWorld().addObject(obj, false);
								
								myself.hasAddStoneToWorld = true;
								item.getStoneHasAddToWorld()[index] = true;
							}
							else{
								myself.hasAddStoneToWorld = false;
							}
						}
						index ++;
					}
				}
				else{
					index = 0;
					for(int i=value[0];i<=value[2];i++){
						if(item.getStoneHasAddToWorld()[index] == false){
							ExpansionManager.ExpansionGrid grid = expansionArea[i+r + ExpansionManager.areaOffetR]
									[value[1]+c + ExpansionManager.areaOffsetC];// 下方相鄰的格子;
							ExpansionManager.ExpansionGrid myself = expansionArea[i + ExpansionManager.areaOffetR]
									[value[1] + ExpansionManager.areaOffsetC];
							
							WorldObject obj = item.getBoundingStones()[index];
							
							if(grid.hasAddStoneToWorld == false && obj != null){
								game.getWorldCreater().getWorld().addObject(obj, false);
								
								myself.hasAddStoneToWorld = true;
								item.getStoneHasAddToWorld()[index] = true;
							}
							else{
								myself.hasAddStoneToWorld = false;
							}
						}
						index++;
					}
				}
			}
			
			// Locked tiles get the grass skin on layer 0, obstacles on them are flagged as on an
			// expansion region, and empty tiles are marked non-empty until unlock or
			// resetUnLockedTile sets them back.
			TextureAtlas.AtlasRegion region = game.getGraphicManager().getAtlas("assets/environment/tileSqure.txt")
					.findRegion("grass_skin");
			
			Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
			for(SubRegion item:subRegions){
				int[] values = item.getPointsValue();
				
				for(int r1 = values[0];r1<=values[2];r1++){
					for(int c1 = values[1];c1<=values[3];c1++){
						if(tiles[r1][c1].getWorldObject() != null && tiles[r1][c1].getWorldObject()
								instanceof ObstacleThing){
							((ObstacleThing)tiles[r1][c1].getWorldObject()).setIsOnExpansionRegion(true);
						}
						else if(tiles[r1][c1].isEmpty()){
							tiles[r1][c1].setIsEmpty(false);
						}
						
						tiles[r1][c1].setSkin(0, region);
					}
				}
			}
		}
	}
	
	public void addEdge(int fR, int fC, int sR, int sC, int direction){
		edges.add(new Edge(fR, fC, sR, sC, direction));
	}
	/**
	 * values holds five ints per edge in Edge order. Afterwards stones are built for every edge in
	 * the list, and since Edge fills slots by appending, each edge can be given stones only once.
	 */
	public void addEdges(int[] values, int number){
		for(int i=0;i<number;i++){
			edges.add(new Edge(values[i*5+0], values[i*5+1], values[i*5+2], values[i*5+3], values[i*5+4]));
		}
		
		setPhysicalEdges();
	}
	
	public void addSubRegion(int startR, int startC, int endR, int endC){
		subRegions.add(new SubRegion(startR, startC, endR, endC));
	}
	public void addSubRegions(int[] values, int number){
		for(int i=0;i<number;i++) 
			subRegions.add(new SubRegion(values[i*4+0], values[i*4+1], values[i*4+2], values[i*4+3]));
	}
	
	/**
	 * True when the region has no neighbours or any listed neighbour is already unlocked;
	 * isRegionConnectFarm applies the same test.
	 */
	public boolean canUnlock(LinkedList<ExpansionRegion> expansionRegions){
		if(neighbourNum == 0) return true;
		
		for(int i=0;i<neighbourNum;i++)
			if(expansionRegions.get(neighbourIndex[i]).isUnlocked) return true;
		
		return false;
	}
	
	/**
	 * Only row and column are tested: returns this region while it is locked and the cell lies in
	 * any of its rectangles, otherwise null.
	 */
	public ExpansionRegion detectTouch(int x, int y, int r, int c){
		if(isUnlocked) return null;
		
		int[] values;
		for(SubRegion item:subRegions){
			values = item.getPointsValue();
			
			if(r >= values[0] && r <= values[2] && c>= values[1] && c <= values[3])
				return this;
		}
		return null;
	}
	
	public void drawOverlay(Batch s){
		// Grey semi-transparent tint; reset to opaque white at the end so later draws with the
		// same batch are not tinted.
		s.setColor(0.6f, 0.6f, 0.6f, 0.6f);
		
		Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
		for(SubRegion item:subRegions){
			int[] values = item.getPointsValue();
			
			for(int r = values[0];r<=values[2];r++){
				for(int c = values[1];c<=values[3];c++){
					s.draw(overlay, tiles[r][c].getPoX(), tiles[r][c].getPoY());
				}
			}
		}
		
		s.setColor(1,1,1,1);
	}
	
	/**
	 * Returns the end column of the first sub-region, or 0 when none exists; getCenterRow uses the
	 * end row the same way.
	 */
	public int getCenterColumn(){
		if(subRegions.size() > 0) return subRegions.getFirst().getPointsValue()[3];
		else return 0;
	}
	
	public int getCenterRow(){
		if(subRegions.size() > 0) return subRegions.getFirst().getPointsValue()[2];
		else return 0;
	}
	
	public int getRegionId(){return regionId;}
	
	public int getRegionIndex(){return regionIndex;}
	
	public int getReionSimpleColumn(){
		if(subRegions.size() > 0) return subRegions.getFirst().getPointsValue()[1];
		else return 0;
	}
	
	public int getReionSimpleRow(){
		if(subRegions.size() > 0) return subRegions.getFirst().getPointsValue()[0];
		else return 0;
	}
	
	public int getUnlockPartsNum(){return unlockPartsNum;}
	
	public boolean isRegionConnectFarm(LinkedList<ExpansionRegion> expansionRegions){
		boolean isNeighbourOfCenter = false;
		if(neighbourNum == 0) isNeighbourOfCenter = true;
		else{
			for(int i=0;i<neighbourNum;i++)
				if(expansionRegions.get(neighbourIndex[i]).isUnlocked) isNeighbourOfCenter = true;
		}
		return isNeighbourOfCenter;
	}
	
	public boolean isUnlocked(){return isUnlocked;}
	
	/**
	 * Clears every edge's added-to-world flags and the layer-0 skin of all sub-region tiles;
	 * ExpansionGrid flags and world objects are left unchanged.
	 */
	public void resetData(){
		for(Edge item:edges){
			int[] data = item.getPointsValue();
			
			if(data[0] == data[2]){
				int index = 0;
				for(int i=data[1];i<=data[3];i++){
					item.getStoneHasAddToWorld()[index] = false;
					index++;
				}
			}
			else{
				int index = 0;
				for(int i=data[0];i<=data[2];i++){
					item.getStoneHasAddToWorld()[index] = false;
					index++;
				}
			}
		}
		
		Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
		for(SubRegion item:subRegions){
			int[] data = item.getPointsValue();
			
			for(int i=data[0];i<=data[2];i++){
				for(int j=data[1];j<=data[3];j++){
					tiles[i][j].setSkin(0, null);
				}
			}
		}
	}
	
	public void resetUnLockedTile(){
		Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
		
		for(SubRegion item:subRegions){
			int[] data = item.getPointsValue();
			
			for(int i=data[0];i<=data[2];i++){
				for(int j=data[1];j<=data[3];j++){
					if(tiles[i][j].getWorldObject() == null) // 地圖上本來就沒有物件的格子;
						tiles[i][j].setIsEmpty(true);
				}
			}
		}
	}
	
	public void setIsUnlock(boolean is){
		isUnlocked = is;
	}
	
	public void setNeighbourIndex(int[] data, int num){
		neighbourIndex = data;
		neighbourNum = num;
	}
	
	/**
	 * Set first so this region's own addBoundingStoneToWorld call in the final loop does nothing
	 * and neighbours testing connection see it as unlocked.
	 */
	public void unlock(LinkedList<ExpansionRegion> expansionRegions){
		isUnlocked = true;
		
		int[] values;
		for(Edge item:edges){
			values = item.getPointsValue();
			
			if(values[0] == values[2]){
				int index = 0;
				for(int i=values[1];i<=values[3];i++){
					ExpansionManager.ExpansionGrid grid = expansionArea[values[0] + ExpansionManager.areaOffetR]
							[i + ExpansionManager.areaOffsetC];
					
					WorldObject obj = item.getBoundingStones()[index];
					
					if(item.getStoneHasAddToWorld()[index] == true && obj != null){
						game.getWorldCreater().getWorld().removeObject(obj, false);
						
						item.getStoneHasAddToWorld()[index] = false;
					}
					// Cleared for every edge cell, stone or not, so neighbours re-running
					// addBoundingStoneToWorld below no longer see this side as holding a stone.
					grid.hasAddStoneToWorld = false;
					
					index ++;
				}
			}
			else{
				int index = 0;
				for(int i=values[0];i<=values[2];i++){
					ExpansionManager.ExpansionGrid grid = expansionArea[i + ExpansionManager.areaOffetR]
							[values[1] + ExpansionManager.areaOffsetC];
					
					WorldObject obj = item.getBoundingStones()[index];
					
					if(item.getStoneHasAddToWorld()[index] == true && obj != null){
						game.getWorldCreater().getWorld().removeObject(obj, false);
						
						item.getStoneHasAddToWorld()[index] = false;
					}
					grid.hasAddStoneToWorld = false;
					
					index++;
				}
			}
		}
		
		Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
		for(SubRegion item:subRegions){
			values = item.getPointsValue();
			
			for(int r1 = values[0];r1<=values[2];r1++){
				for(int c1 = values[1];c1<=values[3];c1++){
					if(tiles[r1][c1].getWorldObject() == null)
						tiles[r1][c1].setIsEmpty(true);
					else if(tiles[r1][c1].getWorldObject() instanceof ObstacleThing)
						((ObstacleThing)tiles[r1][c1].getWorldObject()).setIsOnExpansionRegion(false);
					
					tiles[r1][c1].setSkin(0, null);
				}
			}
		}
		
		// Every region re-places stones; a locked neighbour whose shared-border stones were
		// skipped in favour of this region's now adds its own, closing the border.
		for(ExpansionRegion item:expansionRegions){
			item.addBoundingStoneToWorld();
		}
	}

}
