/*
 * One map cell with a fixed drawing position and a grid row and column. It holds up to two surface
 * textures, an optional occupying world object, and flags for emptiness, walkability and whether
 * reset may clear it. The public cost, link and open/closed set fields are left for other code to
 * read and write directly.
 */
package zenlavia.com.playday.calnoNia;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Tile {

	private int poX;
	private int poY;
	public int row;
	public int column;
	private TextureRegion[] skinTexRegions = null;
	private WorldObject worldObject = null;
	private boolean isEmpty = true;
	private boolean canRest = true;
	private boolean canWalkOn = true;

	public float fCost;
	public float gCost;
	public Tile comeFrom = null;
	public boolean inOpenset = false;
	public boolean inCloseset = false;

	public Tile(int poX, int poY, int row, int column) {
		this.poX = poX;
		this.poY = poY;
		this.row = row;
		this.column = column;
	}
	/**
	 * A tile is walkable only if its own flag allows it and any occupying object allows it too; an
	 * empty tile depends on the flag alone.
	 */
	public boolean canWalkOn() {
		if(!canWalkOn){
			return false;
		}
		if(worldObject!=null&&!worldObject.canWalkOn()){
			return false;
		}
		return true;
	}

	public void draw(Batch spriteBatch, int surfaceIndex) {
		if (skinTexRegions == null) {
			return;
		}
		if(skinTexRegions[surfaceIndex]==null){
			return;
		}
		spriteBatch.draw(skinTexRegions[surfaceIndex], poX, poY);
	}

	public int getPoX() {
		return poX;
	}

	public int getPoY() {
		return poY;
	}

	public WorldObject getWorldObject() {
		return worldObject;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	/**
	 * An occupied tile is always cleared. An unoccupied tile marked by setCannotReset keeps its
	 * isEmpty value as it is.
	 */
	public void reset() {
		if (canRest||worldObject!=null) {
			isEmpty = true;
			worldObject = null;
		}
	}

	public void setCannotReset() {
		canRest = false;
	}

	public void setIsEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public void setSkin(int surfaceIndex, TextureRegion TextureRegion) {
		// Only indices 0 and 1 are stored and larger ones are ignored; a negative index would
		// throw.
		if (surfaceIndex >= 2) {
			return;
		}
		if (skinTexRegions == null) {
			skinTexRegions = new TextureRegion[2];
		}
		skinTexRegions[surfaceIndex] = TextureRegion;
	}

	public void setWorldObject(WorldObject worldObject) {
		if (worldObject == null) {
			isEmpty = true;
		} else {
			isEmpty = false;
		}
		this.worldObject = worldObject;
	}
	public void setcanWalkOn(boolean canWalkOn) {
		this.canWalkOn = canWalkOn;
	}

	public void update(float deltaTime) {
		
	}

}
