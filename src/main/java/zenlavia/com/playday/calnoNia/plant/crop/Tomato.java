/*
 * Positions a tomato crop's sprite at the slot's reference point plus a stage offset. It also sets
 * the crop's item id, index and harvest effect key.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class Tomato extends Crop {

    /**
     * All four rows are {-15, 9}, so stage changes never move the sprite; stage must still be 0 to
     * 3 to index the table.
     */
    public static final int[][] locationPointsDiff = {
            {-15, 9},
            {-15, 9},
            {-15, 9},
            {-15, 9}
    };

    public Tomato(FarmGame game, FarmSlot slot, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
        super(game, slot, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex, nameBase);

        item_id = "crop-09";
        this.cropIndex = 8;
        spineEffectPoolKey = "assets/sspine/harvest_tomato";
    }

    @Override
    protected void adjustGraphicPosition() {
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
    }

    @Override
    public void updateGraphicLocation(int _x, int _y) {
        // Stores the new reference point, then places the sprite 15 pixels left of it and 9 pixels
        // above it in y.
        xReferWorldStage = _x;
        yReferWorldStage = _y;
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
    }
}
