/*
 * Contract for a drawable UI part that UIGraphicPartObject positions, tints and draws.
 * Implementations here ignore some of the size, rotation, scale and flip calls.
 */
package zenlavia.com.playday.uiObject;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface UIGraphicPart {
    void draw (Batch batchIn, float deltaTimeIn);
    void setPosition (int xIn, int yIn);
    void setX (int xIn);
    void setY (int yIn);
    int getWidth();
    int getHeight();
    void setFlipX (boolean isFlipIn);
    void setColor(float red, float green, float blue, float alpha);
    void setScale (float scaleX, float scaleY);
    void setRotation (float rotation);
    float getRotation ();
    void setSize (int width, int height);
}
