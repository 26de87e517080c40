/*
 * Positions a wheat crop's sprite by adding the current growth stage's offset to the slot's
 * reference point. It also sets the crop's item id, index and harvest effect key.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class Wheat extends Crop{

    /**
     * Indexed by stage 0 to 3; at reference (100, 50), stage 2 lands at (88, 50) and stage 3 lands
     * at (110, 57).
     */
    public static final int[][] locationPointsDiff = {
            {11, 9},
            {6, 4},
            {-12, 0},
            {10, 7}
    };
    public Wheat(FarmGame game, FarmSlot slot,  int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase){
        super(game, slot, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex, nameBase);

        this.item_id = "crop-01";
        this.cropIndex = 0;
        spineEffectPoolKey = "assets/sspine/harvest_wheat";
    }

    @Override
    protected void adjustGraphicPosition() {

        graphic.setPosition(xReferWorldStage+locationPointsDiff[stage][0], yReferWorldStage+locationPointsDiff[stage][1]);
    }

    @Override
    public void updateGraphicLocation(int _x, int _y) {
        // The reference is set before the offset is applied, so the sprite ends up at the new
        // location shifted by the current stage's row.
        xReferWorldStage = _x;
        yReferWorldStage = _y;
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
    }
}
