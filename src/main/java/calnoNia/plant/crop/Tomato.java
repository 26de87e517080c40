/*
 * Places a tomato crop's sprite at the slot's reference point plus a stage offset, and sets its
 * item id and harvest effect key. The reference point is stored so adjustGraphicPosition can
 * recompute the position without new coordinates.
 */
package calnoNia.plant.crop;

import farmGame.FarmGame;

import calnoNia.machine.FarmSlot;

public class Tomato extends Crop{
    /**
     * All four rows are equal, so every stage from 0 to 3 at reference (100, 50) is drawn at (85,
     * 59). Stage must still be within 0 to 3 to index the array.
     */
    public static final int[][] locationPointsDiff = {
            {-15, 9},
            {-15, 9},
            {-15, 9},
            {-15, 9}
    };

    public Tomato(FarmGame game, FarmSlot owner, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
        super(game, owner, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex,nameBase);
        item_id = "crop-09";
        spineEffectPoolKey = "assets/sspine/harvest_tomato";
    }
    @Override
    public void updateGraphicLocation(int xReferWorldStage, int yReferWorldStage) {
        // Saved so adjustGraphicPosition uses the latest point.
        this.xReferWorldStage = xReferWorldStage;
        this.yReferWorldStage = yReferWorldStage;
        this.graphic.setPosition(locationPointsDiff[stage][0] + xReferWorldStage, locationPointsDiff[stage][1] + yReferWorldStage);
    }
    @Override
    protected void adjustGraphicPosition() {
        // Recomputes the position from the stored reference, giving the same spot whatever the
        // stage.
        this.graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0],yReferWorldStage + locationPointsDiff[stage][1]);
    }
}
