/*
 * Cotton crop, built by Crop.getCrop for type 3011 with atlas index 16 and name base cotton. It
 * sets its item id and harvest effect key, and places each stage sprite at a fixed offset from its
 * slot reference point.
 */
package calnoNia.plant.crop;

import farmGame.FarmGame;

import calnoNia.machine.FarmSlot;

public class Cotton extends Crop {
    /**
     * Sprite x,y offsets for stages 0 to 3; stages 1 to 3 share one offset, so only the first
     * stage change moves the sprite.
     */
    public final static int[][] locationPointsDiff={{15,15},{5,15},{5,15},{5,15}};
    public Cotton(FarmGame game, FarmSlot owner, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex,String nameBase) {
        super(game,owner, xReferWorldStage, yReferWorldStage, cropType,graphicAtlasIndex, nameBase);
        this.item_id = "crop-12";
        spineEffectPoolKey = "assets/sspine/harvest_cotton";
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
