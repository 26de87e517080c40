/*
 * Positions a soybean crop's sprite at the slot's reference point plus an offset chosen by the
 * current growth stage. It also sets the crop's item id, index and harvest effect key.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class Soybean extends Crop{

    /**
     * X shifts left at each stage, from 8 to -18; at reference (100, 50), stage 3 lands at (82,
     * 62).
     */
    public static final int[][] locationPointsDiff = {
            {8, 14},
            {-3, 13},
            {-11, 12},
            {-18, 12}
    };

    public Soybean(FarmGame game, FarmSlot slot, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
        super(game, slot, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex, nameBase);

        item_id = "crop-03";
        this.cropIndex = 2;
        spineEffectPoolKey = "assets/sspine/harvest_soybean";
    }

    @Override
    protected void adjustGraphicPosition() {
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
    }

    @Override
    public void updateGraphicLocation(int _x, int _y) {
        // The reference is updated before the offset is added, so the sprite follows the new
        // location while keeping its stage offset.
        xReferWorldStage = _x;
        yReferWorldStage = _y;
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
    }
}
