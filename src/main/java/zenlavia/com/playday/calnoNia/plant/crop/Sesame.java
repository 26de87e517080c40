/*
 * Positions a sesame crop's sprite by adding the current stage's offset to the slot's reference
 * point. It also sets the crop's item id, crop index and harvest effect key.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class Sesame extends Crop {

    /**
     * Rows 0 and 3 share {15, 8}, so stage 3 sits where stage 0 does; at reference (100, 50),
     * stage 2 is drawn at (95, 57).
     */
    public static final int[][] locationPointsDiff = {
            {15, 8},
            {3, 4},
            {-5, 7},
            {15, 8}
    };

    public Sesame(FarmGame game, FarmSlot slot, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
        super(game, slot, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex, nameBase);
        item_id = "crop-18";
        cropIndex = 17;
        spineEffectPoolKey = "assets/sspine/harvest_sesame";
    }

    @Override
    protected void adjustGraphicPosition() {
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
    }

    @Override
    public void updateGraphicLocation(int _x, int _y) {
        // Stores the new reference first, then reapplies the same placement that
        // adjustGraphicPosition computes for the current stage.
        xReferWorldStage = _x;
        yReferWorldStage = _y;
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
    }
}
