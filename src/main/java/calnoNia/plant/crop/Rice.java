/*
 * Draws a rice crop as two sprites: the current stage graphic and a fixed stage D base sprite
 * beneath it. Both are positioned from the same stored reference point. The stage sprite uses its
 * stage's offset row, and the base always uses row 3. Flipping and positioning keep both sprites
 * in step, and draw paints the base first so the stage graphic appears on top.
 */
package calnoNia.plant.crop;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import calnoNia.machine.FarmSlot;

public class Rice extends Crop{
    /**
     * {dx, dy} per stage, indexed by stage. Row 3 is also used for the base at every stage. At
     * reference (100, 50) in stage 2, the graphic is drawn at (110, 60) and the base at (130, 70).
     */
    public static final int[][] locationPointsDiff = {
            {15, 12},
            {15, 12},
            {10, 10},
            {30, 20}
    };

    private Sprite base;// stage D sprite drawn beneath the current stage graphic

    public Rice(FarmGame game, FarmSlot owner, int xReferWorldStage, int yReferWorldStage, int cropType, int graphicAtlasIndex, String nameBase) {
        super(game, owner, xReferWorldStage, yReferWorldStage, cropType, graphicAtlasIndex,nameBase);
        item_id = "crop-13";
        spineEffectPoolKey = "assets/sspine/harvest_rice";

        // The base is looked up in the same atlas as the stage graphic, by name. Until this
        // assignment it is null, which is why the positioning methods check it.
        base = game.getGraphicManager().getAltas(graphicAtlasIndex).createSprite("farm-" + nameBase + "-stage-D");
        // Runs after base exists so the base gets its row 3 position immediately, not only on the
        // next location update.
        adjustGraphicPosition();
    }
    @Override
    public void setFlip(boolean bool, boolean isResetSpace) {
        isFliped = bool;
        // Flips only when the current state differs, since flip toggles the sprite and would undo
        // a flip that is already applied.
        if(this.graphic.isFlipX() != bool){
            this.graphic.flip(true,false);
        }
        // The base follows the same flip state so the two layers stay mirrored together.
        if(base != null && base.isFlipX() != bool){
            base.flip(true,false);
        }
    }
    @Override
    public void updateGraphicLocation(int xReferWorldStage, int yReferWorldStage) {
        this.xReferWorldStage = xReferWorldStage;
        this.yReferWorldStage = yReferWorldStage;
        this.graphic.setPosition(locationPointsDiff[stage][0] + xReferWorldStage, locationPointsDiff[stage][1] + yReferWorldStage);
        if(base != null){
            // The base ignores stage and always takes row 3's offset.
            this.base.setPosition(locationPointsDiff[3][0] + xReferWorldStage, locationPointsDiff[3][1] + yReferWorldStage);
        }
    }
    @Override
    protected void adjustGraphicPosition() {
        this.graphic.setPosition(xReferWorldStage + locationPointsDiff[stage][0],yReferWorldStage + locationPointsDiff[stage][1]);
        if(base != null){
            this.base.setPosition(xReferWorldStage + locationPointsDiff[3][0] , yReferWorldStage + locationPointsDiff[3][1]);
        }
    }

    @Override
    public void draw(Batch batch, float delta) {
        // Drawn first so the stage graphic lands over it. Unlike the other methods, this line has
        // no null guard on base.
        base.draw(batch);
        graphic.draw(batch);
        this.drawOperateAnimation(batch,delta);
    }
}
