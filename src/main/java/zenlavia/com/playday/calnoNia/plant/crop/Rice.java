/*
 * Places a rice crop's growth-stage sprite and a second "stage-D" base sprite relative to the
 * slot's reference point. It draws the base first so the stage graphic sits on top of it. Both
 * sprites move and flip together, and the base always uses row 3 of the offset table whatever the
 * current stage.
 */
package zenlavia.com.playday.calnoNia.plant.crop;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;

public class Rice extends Crop{
    private Sprite base;
    /**
     * Pixel offsets from the reference point, one {x, y} row per stage 0 to 3; a stage outside
     * that range throws ArrayIndexOutOfBoundsException.
     */
    public static final int[][] locationPointsDiff = {
            {15, 12},
            {15, 12},
            {10, 10},
            {30, 20}
    };

    public Rice(FarmGame game, FarmSlot slot, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
        super(game, slot, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex, nameBase);

        item_id = "crop-13";
        this.cropIndex = 12;
        spineEffectPoolKey = "assets/sspine/harvest_rice";

        // The base exists only from here on, after the superclass constructor has returned, which
        // is why the positioning methods guard it against null.
        base = game.getGraphicManager().getAltas(graphicAtlasIndex).createSprite("farm-" + nameBase + "-stage-D");

        adjustGraphicPosition();
    }

    @Override
    protected void adjustGraphicPosition() {
        // At reference (100, 50) and stage 2, the graphic lands at (110, 60) and the base lands at
        // (130, 70).
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
        if( base != null) base.setPosition(xReferWorldStage + locationPointsDiff[3][0], yReferWorldStage + locationPointsDiff[3][1]);
    }

    @Override
    public void draw(Batch batch, float delta) {
        base.draw(batch);
        graphic.draw(batch);

        drawOperateAnimation(batch,delta);
    }

    @Override
    public void setFlip(boolean flip, boolean isResetSpace) {
        isFliped = flip;
        // Sprite.flip toggles, so it is applied only when the state differs; repeating a call with
        // the same value changes nothing.
        if (this.graphic.isFlipX() != flip) {
            graphic.flip(true, false);
        }

        if (base != null) {
            if (base.isFlipX() != flip) {
                base.flip(true, false);
            }
        }
    }

    @Override
    public void updateGraphicLocation(int _x, int _y) {
        xReferWorldStage = _x;
        yReferWorldStage = _y;
        graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0], yReferWorldStage + locationPointsDiff[stage][1]);
        if( base != null) base.setPosition(xReferWorldStage + locationPointsDiff[3][0], yReferWorldStage + locationPointsDiff[3][1]);
    }
}
