/*
 * Contract for one drawable piece of a world object: positioning, flipping, animation by index
 * with or without a timer reset, colour and alpha, focus drawing, and hit tests against a region
 * or a touch point.
 */
package zenlavia.com.playday.calnoNia;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface WorldObjectGraphicPart {

	 void setPosition(int x, int y);

	 void setFlip(boolean flip);

	 void setBoundingBox(int[] box);

	 void draw(Batch batch, float delta);

	 void update(float delta);

	 int getAnimationIndex();

	 void setAnimation(int index);

	 void updateTransform();

     void setAnimationNoResetTime(int index);

	 void setColor(float r, float g, float b, float a);

	 void drawFocusEffect(Batch batch);

	 boolean isGraphicFaceRight();

	 float getAnimationDuration(int animationNum);

	 boolean isAnimationFinished();

	void setAnimationLoop(boolean value);

    void setAlpha(float alpha);

	/**
	 * The region is given as left, bottom, right, top.
	 */
	boolean isOverlapRegion(int regLeft, int regBot, int regRight, int regTop);

	boolean isInsideGraphicPart(int touchLeft,int touchBot);
}
