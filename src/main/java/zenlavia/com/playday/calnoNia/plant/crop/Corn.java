/*
 * Defines the corn crop with its item id, crop index and harvest effect key. It positions its
 * single sprite at a fixed per-stage offset from its world-stage anchor point.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class Corn extends Crop{

	public Corn(FarmGame game, FarmSlot parent, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
		super(game, parent, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex, nameBase);
		item_id = "crop-02";
		this.cropIndex = 1;
		this.spineEffectPoolKey = "assets/sspine/harvest_corn";
	}
	
	/**
	 * x,y offset per growth stage 0 to 3. For example, stage 1 has offset 0,0, so the sprite sits
	 * exactly on the anchor. Stages outside this range would throw.
	 */
	public static final int[][] locationPointsDiff =  new int[][]{{20,9},{0,0},{-5,9},{12,4}};
	@Override
	protected void adjustGraphicPosition() {
		graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
	}
	
	@Override
	public void updateGraphicLocation(int xReferWorldStage,int yReferWorldStage){
		// Saving the anchor lets adjustGraphicPosition reapply the offset after a stage change.
		this.xReferWorldStage=xReferWorldStage;
		this.yReferWorldStage=yReferWorldStage;
		graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
	}
}
