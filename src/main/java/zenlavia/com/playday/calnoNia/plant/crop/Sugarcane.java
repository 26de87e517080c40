/*
 * Positions a sugarcane crop's sprite at the slot's reference point plus a per-stage offset. It
 * also sets the crop's item id, index and harvest effect key.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class Sugarcane extends Crop{

    /**
     * Indexed by stage 0 to 3; at reference (100, 50), stage 3 lands at (109, 53) and stage 2
     * lands at (97, 53).
     */
    public static final int[][] locationPointsDiff = {
            {4,7},
            {4,8},
            {-3,3},
            {9,3}
    };

    public Sugarcane(FarmGame game, FarmSlot slot, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
        super(game, slot, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex, nameBase);

        item_id = "crop-04";
        this.cropIndex = 3;
        spineEffectPoolKey = "assets/sspine/harvest_sugarcane";
    }

    @Override
    protected void adjustGraphicPosition() {
        graphic.setPosition(xReferWorldStage+locationPointsDiff[stage][0], yReferWorldStage+locationPointsDiff[stage][1]);
    }

    @Override
    public void updateGraphicLocation(int _x, int _y) {
        // The reference is assigned first, because the offset placement below reads it to
        // recompute the sprite position.
        xReferWorldStage = _x;
        yReferWorldStage = _y;
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
    }
}
