/*
 * Corn crop, built by Crop.getCrop for type 3001 with atlas index 15 and name base corn. It sets
 * its item id and harvest effect key, and places each stage sprite at a fixed offset from its slot
 * reference point.
 */
package calnoNia.plant.crop;

import farmGame.FarmGame;

import calnoNia.machine.FarmSlot;

public class Corn extends Crop {
    /**
     * Sprite x,y offsets for stages 0 to 3; the stage-1 sprite sits exactly on the reference
     * point.
     */
    public final static int[][] locationPointsDiff={{20,9},{0,0},{-5,9},{12,4}};
    public Corn(FarmGame game, FarmSlot owner, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex,String nameBase) {
        super(game,owner, xReferWorldStage, yReferWorldStage, cropType,graphicAtlasIndex, nameBase);
        this.item_id = "crop-02";
        spineEffectPoolKey = "assets/sspine/harvest_corn";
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
