/*
 * Lettuce crop, built by Crop.getCrop for type 3013 with atlas index 16 and name base lettuce. It
 * sets its item id and harvest effect key, and places each stage sprite at a fixed offset from its
 * slot reference point.
 */
package calnoNia.plant.crop;

import farmGame.FarmGame;

import calnoNia.machine.FarmSlot;

public class Lettuce extends Crop {
    /**
     * Sprite x,y offsets for stages 0 to 3; stages 2 and 3 drop about 13 units lower than the
     * first two.
     */
    public final static int[][] locationPointsDiff={{35,20},{30,20},{20,7},{20,8}};
    public Lettuce(FarmGame game, FarmSlot owner, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex,String nameBase) {
        super(game,owner, xReferWorldStage, yReferWorldStage, cropType,graphicAtlasIndex, nameBase);
        this.item_id = "crop-14";
        spineEffectPoolKey = "assets/sspine/harvest_lettuce";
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
