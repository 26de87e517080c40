/*
 * Places a soybean crop's sprite at the slot's reference point shifted by its growth stage's
 * offset, and sets its item id and harvest effect key. The reference point is stored so
 * adjustGraphicPosition can reapply the offset without new coordinates.
 */
package calnoNia.plant.crop;

import farmGame.FarmGame;

import calnoNia.machine.FarmSlot;

public class Soybean extends Crop{
    /**
     * {dx, dy} per stage, indexed by stage (0 to 3). The offset shifts left as stage rises, so
     * stage 2 at (100, 50) is drawn at (89, 62).
     */
    public static final int[][] locationPointsDiff = {
            {8, 14},
            {-3, 13},
            {-11, 12},
            {-18, 12}
    };

    public Soybean(FarmGame game, FarmSlot owner, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
        super(game, owner,xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex,nameBase);
        item_id = "crop-03";
        spineEffectPoolKey = "assets/sspine/harvest_soybean";
    }
    @Override
    public void updateGraphicLocation(int xReferWorldStage, int yReferWorldStage) {
        // Keeping the reference lets adjustGraphicPosition reuse it after a stage change.
        this.xReferWorldStage = xReferWorldStage;
        this.yReferWorldStage = yReferWorldStage;
        this.graphic.setPosition(locationPointsDiff[stage][0] + xReferWorldStage, locationPointsDiff[stage][1] + yReferWorldStage);
    }
    @Override
    protected void adjustGraphicPosition() {
        // Same sum as updateGraphicLocation, but from the stored reference and the current stage.
        this.graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0],yReferWorldStage + locationPointsDiff[stage][1]);
    }
}
