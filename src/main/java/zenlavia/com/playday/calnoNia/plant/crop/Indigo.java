/*
 * Indigo crop: sets its item id, crop index and harvest effect pool key, and places the sprite at
 * the slot reference point plus a per-stage offset.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class Indigo extends Crop{
	// data for crop placement
	public static final int[][] locationPointsDiff = {{0,10},{0,10},{0,10},{0,10}};
	
	public Indigo(FarmGame _game,FarmSlot _owner, int _x1, int _y1, int _type, int _graphicAtlasIndex, String _base) {
		super(_game,_owner, _x1, _y1, _type, _graphicAtlasIndex,_base);
		item_id = "crop-06";
		cropIndex=5;
		spineEffectPoolKey = "assets/sspine/harvest_indigo";
	}

	@Override
	protected void adjustGraphicPosition(){
		// Every row is {0,10}, so each stage sits 10 above the reference point.
		graphic.setPosition(xReferWorldStage+locationPointsDiff[stage][0], yReferWorldStage+locationPointsDiff[stage][1]);
	}
	
	@Override
	public void updateGraphicLocation(int _x, int _y){
		// Stores the new reference point so later stage changes, which call adjustGraphicPosition,
		// keep using it.
		xReferWorldStage=_x;
		yReferWorldStage=_y;
		graphic.setPosition(xReferWorldStage+locationPointsDiff[stage][0], yReferWorldStage+locationPointsDiff[stage][1]);
	}
}
