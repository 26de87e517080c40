/*
 * Positions a tea-leaf crop's sprite by adding the current stage's offset to the slot's reference
 * point. It also sets the crop's item id, index and harvest effect key.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class TeaLeaf extends Crop{
    /**
     * One {x, y} row per stage 0 to 3; at reference (100, 50), stage 1 lands at (103, 54) and
     * stage 3 lands at (111, 58).
     */
    public static final int[][] locationPointsDiff = {
            {10, 8},
            {3, 4},
            {7, 7},
            {11, 8}
    };


    public TeaLeaf(FarmGame game, FarmSlot slot, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
        super(game, slot, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex, nameBase);

        this.item_id = "crop-16";
        this.cropIndex = 15;
        spineEffectPoolKey = "assets/sspine/harvest_tealeaf";
    }

    @Override
    protected void adjustGraphicPosition() {
        graphic.setPosition(xReferWorldStage+locationPointsDiff[stage][0], yReferWorldStage+locationPointsDiff[stage][1]);
    }

    @Override
    public void updateGraphicLocation(int _x, int _y) {
        // Updates the reference, then repeats the adjustGraphicPosition placement so the current
        // stage's offset still applies.
        xReferWorldStage = _x;
        yReferWorldStage = _y;
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
    }
}
