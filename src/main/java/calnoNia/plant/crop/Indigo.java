/*
 * Indigo crop, built by Crop.getCrop for type 3005 with atlas index 15 and name base indigo. It
 * sets its item id and harvest effect key, and places each stage sprite at a fixed offset from its
 * slot reference point.
 */
package calnoNia.plant.crop;

import farmGame.FarmGame;

import calnoNia.machine.FarmSlot;

public class Indigo extends Crop {
    /**
     * Every stage uses the same offset, so stage changes swap the sprite without moving it.
     */
    public final static int[][] locationPointsDiff={{0,10},{0,10},{0,10},{0,10}};
    public Indigo(FarmGame game, FarmSlot owner, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex,String nameBase) {
        super(game,owner, xReferWorldStage, yReferWorldStage, cropType,graphicAtlasIndex, nameBase);
        this.item_id = "crop-06";
        spineEffectPoolKey = "assets/sspine/harvest_indigo";
    }

    @Override
    public void updateGraphicLocation(int xReferWorldStage, int yReferWorldStage){
        this.xReferWorldStage = xReferWorldStage;
        this.yReferWorldStage = yReferWorldStage;
        graphic.setPosition((int)locationPointsDiff[stage][0]+xReferWorldStage,
                (int)locationPointsDiff[stage][1]+yReferWorldStage);
    }

    @Override
    protected void adjustGraphicPosition() {
        graphic.setPosition((int)xReferWorldStage + (int)locationPointsDiff[stage][0], (int)yReferWorldStage + (int)locationPointsDiff[stage][1]);
    }
}
