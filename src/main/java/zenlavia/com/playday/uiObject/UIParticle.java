/*
 * Adapts a particle effect, taken by index from the graphic manager, to UIGraphicPart and replays
 * it in a loop at a stored position. Only position is used: size and rotation read as zero, and
 * the colour, flip, rotation, scale and size setters do nothing.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;

public class UIParticle implements UIGraphicPart {

    private int x;
    private int y;
    private ParticleEffectPool.PooledEffect effect = null;
    private FarmGame game;
    private int particleIndex;

    public UIParticle(FarmGame gameIn, int particleIndexIn) {
        game = gameIn;
        particleIndex = particleIndexIn;
        effect = game.getGraphicManager().getParticleEffect(particleIndex);
    }

    @Override
    public void draw(Batch batchIn, float deltaTimeIn) {
        // Advances by the fixed frame time rather than the argument.
        float delta = GameSetting.cFrameTime;
        // Restart the effect at the current position once it has finished.
        if (effect.isComplete()) {
            effect.setPosition(x, y);
            effect.start();
        }

        effect.draw(batchIn, delta);
    }

    @Override
    public void setPosition (int xIn, int yIn) {
        // The stored position reaches the effect only when it restarts, so a move while it is
        // running shows from the next cycle.
        x = xIn;
        y = yIn;
    }

    @Override
    public void setX (int xIn) {
        x = xIn;
    }

    @Override
    public void setY (int yIn){
        y = yIn;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public float getRotation() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public void setColor(float red, float green, float blue, float alpha) {

    }

    @Override
    public void setFlipX(boolean isFlipIn) {

    }

    @Override
    public void setRotation (float rotation){

    }

    @Override
    public void setScale(float scaleX, float scaleY) {

    }

    @Override
    public void setSize (int width, int height) {

    }
}
