/*
 * Defines the carrot crop: it sets its item id, crop index and harvest effect key. It places its
 * single sprite at a fixed offset for each growth stage from its world-stage anchor point.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class Carrot extends Crop{

	public Carrot(FarmGame game, FarmSlot parent, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
		super(game, parent, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex, nameBase);
		item_id = "crop-05";
		this.cropIndex = 4;
		this.spineEffectPoolKey = "assets/sspine/harvest_carrot";
		
	}
	
	/**
	 * One x,y offset per growth stage, 0 to 3. For example, stage 1 puts the sprite at x+3, y+4. A
	 * stage outside 0 to 3 would throw.
	 */
	public static final int[][] locationPointsDiff =  new int[][]{{10,8},{3,4},{7,7},{11,8}};
	@Override
	protected void adjustGraphicPosition() {
		graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
	}
	
	@Override
	public void updateGraphicLocation(int xReferWorldStage,int yReferWorldStage){
		// The anchor is stored first, so a later adjustGraphicPosition call uses the new point.
		this.xReferWorldStage = xReferWorldStage;
		this.yReferWorldStage = yReferWorldStage;
		graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
	}

}
