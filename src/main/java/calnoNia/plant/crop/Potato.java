/*
 * Places a potato crop's sprite at the slot's reference point plus a pixel offset for its current
 * growth stage. It also sets the crop's item id and harvest effect key. The reference point is
 * stored so adjustGraphicPosition can apply the offset again without being given new coordinates.
 */
package calnoNia.plant.crop;

import farmGame.FarmGame;

import calnoNia.machine.FarmSlot;

public class Potato extends Crop{
    /**
     * One {dx, dy} row per growth stage, indexed by stage, so stage must be 0 to 3. Stage 1 with
     * reference (100, 50) is drawn at (80, 50).
     */
    public static final int[][] locationPointsDiff = {
            {0, 0},
            {-20, 0},
            {-20, 0},
            {0, 0}
    };
    public Potato(FarmGame game, FarmSlot owner, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
        super(game,owner, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex,nameBase);
        item_id = "crop-11";
        spineEffectPoolKey = "assets/sspine/harvest_potato";
    }

    @Override
    public void updateGraphicLocation(int xReferWorldStage, int yReferWorldStage) {
        // Storing the reference here means a later adjustGraphicPosition call starts from the new
        // point rather than the old one.
        this.xReferWorldStage = xReferWorldStage;
        this.yReferWorldStage = yReferWorldStage;
        this.graphic.setPosition(locationPointsDiff[stage][0] + xReferWorldStage, locationPointsDiff[stage][1] + yReferWorldStage);
    }

    @Override
    protected void adjustGraphicPosition() {
        // Uses the same formula as updateGraphicLocation with the stored reference, for when only
        // the stage has changed.
        this.graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0],yReferWorldStage + locationPointsDiff[stage][1]);
    }
}
