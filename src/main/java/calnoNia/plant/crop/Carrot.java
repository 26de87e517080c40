/*
 * Carrot crop, built by Crop.getCrop for type 3004 with atlas index 15 and name base carrot. It
 * sets its item id and harvest effect key, and places each stage sprite at a fixed offset from its
 * slot reference point.
 */
package calnoNia.plant.crop;

import farmGame.FarmGame;

import calnoNia.machine.FarmSlot;

public class Carrot extends Crop {
    /**
     * Sprite x,y offsets indexed by stage; the four rows cover stages 0 through 3.
     */
    public final static int[][] locationPointsDiff={{10,8},{3,4},{7,7},{11,8}};
    public Carrot(FarmGame game, FarmSlot owner, int xReferWorldStage, int yReferWorldStage, int cropType,int graphicAtlasIndex,String nameBase) {
        super(game,owner, xReferWorldStage, yReferWorldStage, cropType,graphicAtlasIndex, nameBase);
        this.item_id = "crop-05";
        spineEffectPoolKey = "assets/sspine/harvest_carrot";

    }
    @Override
    public void updateGraphicLocation(int xReferWorldStage, int yReferWorldStage){
        // The new reference point is stored so that later stage changes, through
        // adjustGraphicPosition, keep the sprite at the moved spot.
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
