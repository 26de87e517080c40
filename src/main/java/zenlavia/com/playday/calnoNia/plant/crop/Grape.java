/*
 * Grape crop: sets its item id, crop index and harvest effect pool key, and places each stage's
 * sprite at the slot reference point plus that stage's row of offsets.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class Grape extends Crop{

	
	// data for crop placement
	public static final int[][] locationPointsDiff = {{10,8},{3,4},{-5,7},{11,8}};
	
	public Grape(FarmGame _game,FarmSlot _owner, int _x1, int _y1, int _type, int _graphicAtlasIndex, String _base) {
		super(_game,_owner, _x1, _y1, _type, _graphicAtlasIndex,_base);
		item_id = "crop-17";
		cropIndex=16;
		spineEffectPoolKey = "assets/sspine/harvest_grape";
	}

	@Override
	protected void adjustGraphicPosition(){
		// The row is picked by stage, 0 to 3; at stage 2, for example, the sprite goes to x minus
		// 5, y plus 7.
		graphic.setPosition(xReferWorldStage+locationPointsDiff[stage][0], yReferWorldStage+locationPointsDiff[stage][1]);
	}
	
	
	@Override
	public void updateGraphicLocation(int _x, int _y){
		// Stores the new reference point so later stage changes keep using it.
		xReferWorldStage=_x;
		yReferWorldStage=_y;
		graphic.setPosition(xReferWorldStage+locationPointsDiff[stage][0], yReferWorldStage+locationPointsDiff[stage][1]);
	}
	
}
