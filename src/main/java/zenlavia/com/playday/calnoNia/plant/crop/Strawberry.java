/*
 * Positions a strawberry crop's sprite by adding the offset for the current growth stage to the
 * slot's reference point. It also sets the crop's item id, index and harvest effect key.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class Strawberry extends Crop{


    /**
     * X stays at -5 for every stage, and only stage 2 drops y to 0; at reference (100, 50), stage
     * 2 lands at (95, 50).
     */
    public static final int[][] locationPointsDiff = {
            {-5, 5},
            {-5, 5},
            {-5, 0},
            {-5, 5}
    };

    public Strawberry(FarmGame game, FarmSlot slot, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
        super(game, slot, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex, nameBase);

        item_id = "crop-10";
        this.cropIndex = 9;
        spineEffectPoolKey = "assets/sspine/harvest_strawberry";
    }

    @Override
    protected void adjustGraphicPosition() {
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);

    }

    @Override
    public void updateGraphicLocation(int _x, int _y) {
        // Stores the new reference, then reapplies the current stage's offset so the sprite moves
        // with the slot.
        xReferWorldStage = _x;
        yReferWorldStage = _y;
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
    }
}
