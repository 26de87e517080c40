/*
 * Defines the cotton crop with its item id, crop index and harvest effect key. It positions its
 * single sprite at a fixed per-stage offset from its world-stage anchor point.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class Cotton extends Crop{

	public Cotton(FarmGame game, FarmSlot parent, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
		super(game, parent, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex, nameBase);
		item_id = "crop-12";
		this.cropIndex = 11;
		this.spineEffectPoolKey = "assets/sspine/harvest_cotton";
	}
	
	/**
	 * x,y offset per growth stage 0 to 3. Stage 0 uses x+15, y+15, and later stages share x+5,
	 * y+15. An out-of-range stage would throw.
	 */
	public static final int[][] locationPointsDiff =  new int[][]{{15,15},{5,15},{5,15},{5,15}};
	@Override
	protected void adjustGraphicPosition() {
		graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
	}
	
	@Override
	public void updateGraphicLocation(int xReferWorldStage,int yReferWorldStage){
		// Saving the anchor keeps later adjustGraphicPosition calls at the moved location.
		this.xReferWorldStage = xReferWorldStage;
		this.yReferWorldStage = yReferWorldStage;
		graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
	}
}
