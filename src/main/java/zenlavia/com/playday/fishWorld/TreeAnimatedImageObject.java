/*
 * Draws a tree built from several sprites and makes its upper layers sway by rewriting sprite
 * vertex x coordinates each frame. The constructor loads the sprites through the setup helper,
 * which also places them and fills the bounding box. It then picks sprites 2 to 4 as layers for
 * type 0, or sprites 2 to 3 otherwise. draw runs the matching swing routine before drawing every
 * sprite, and both routines share one oscillating value that walks between about -10 and 10.
 * isInsideArea tests the cached box, which setPosition refreshes after moving the sprites.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.calnoNia.decoration.Decorator;

public class TreeAnimatedImageObject extends GameObject {

	private FarmGame game;

	private Sprite[] graphicList;
	private LinkedList<int[]> pointXYDiffList;
	private int[] boundingBox;

	private Sprite[] treeLayers;
	private int treeType;
	private int swingDirection = 0;
	/**
	 * swingMaxRange bounds the offset and swingSpeed is how far it moves per unit of delta.
	 * swingDirection 0 means the offset is growing and 1 means it is shrinking.
	 */
	private static final int swingMaxRange = 10;
	private static final int swingSpeed = 7;
	private float currentSwingValue = 0;

	public TreeAnimatedImageObject(FarmGame game, int treeType, int graphicId) {
		this.game = game;
		this.treeType = treeType;
		// Random start in [-10, 10), giving each tree its own starting phase.
		currentSwingValue = (float) (Math.random() * (swingMaxRange * 2) - swingMaxRange);
		boundingBox = new int[4];
		pointXYDiffList = new LinkedList<int[]>();
		// This must run before the layer setup below, which indexes graphicList.
		setupGraphic(graphicId);

		if (treeType == 0) {
			treeLayers = new Sprite[3];
			treeLayers[0] = graphicList[2];
			treeLayers[1] = graphicList[3];
			treeLayers[2] = graphicList[4];

			// Layer 0 pivots on its bottom edge. Each other layer's origin is shifted by its
			// offset from layer 0 so all layers share one world point. Example: layer 0 at x 100
			// with origin 40 pivots at 140, so a layer at x 110 gets origin 30.
			treeLayers[0].setOrigin(treeLayers[0].getOriginX(), 0);
			treeLayers[1].setOrigin(treeLayers[0].getOriginX()
					- (treeLayers[1].getX() - treeLayers[0].getX()),
					treeLayers[0].getOriginY()
							- (treeLayers[1].getY() - treeLayers[0].getY()));
			treeLayers[2].setOrigin(treeLayers[0].getOriginX()
					- (treeLayers[2].getX() - treeLayers[0].getX()),
					treeLayers[0].getOriginY()
							- (treeLayers[2].getY() - treeLayers[0].getY()));
		} else {
			treeLayers = new Sprite[2];
			treeLayers[0] = graphicList[2];
			treeLayers[1] = graphicList[3];

			treeLayers[0].setOrigin(treeLayers[0].getOriginX(), 0);
			treeLayers[1].setOrigin(treeLayers[0].getOriginX()
					- (treeLayers[1].getX() - treeLayers[0].getX()),
					treeLayers[0].getOriginY()
							- (treeLayers[1].getY() - treeLayers[0].getY()));
		}

	}

	/**
	 * boundingBox holds min x, min y, max x and max y, and edges count as inside because every
	 * comparison is inclusive.
	 */
	@Override
	public boolean isInsideArea(int x, int y, int width,
			int height) {

		// Each of the four box corners is tested against the area.
		if (boundingBox[0] >= x && boundingBox[0] <= x + width) {
			// check height
			if (boundingBox[1] >= y
					&& boundingBox[1] <= y + height) {
				return true;
			}
		}

		if (boundingBox[2] >= x && boundingBox[2] <= x + width) {
			// check height
			if (boundingBox[1] >= y
					&& boundingBox[1] <= y + height) {
				return true;
			}
		}

		if (boundingBox[2] >= x && boundingBox[2] <= x + width) {
			// check height
			if (boundingBox[3] >= y
					&& boundingBox[3] <= y + height) {
				return true;
			}
		}
		if (boundingBox[0] >= x && boundingBox[0] <= x + width) {
			// check height
			if (boundingBox[3] >= y
					&& boundingBox[3] <= y + height) {
				return true;
			}
		}

		// A box whose top and bottom both lie outside the area's vertical span counts as
		// overlapping when the x ranges overlap too.
		if (boundingBox[1] < y && boundingBox[3] > y + height
				&& boundingBox[0] <= x + width && boundingBox[2] >= x) {
			return true;
		}

		return false;
	}

	@Override
	public void draw(Batch batch, float delta) {
		if (treeType == 0) {
			roundTreeSwing(delta);
		} else {
			triangleTreeSwing(delta);
		}

		// Every sprite is drawn, not just the swinging layers, after their vertices have been
		// adjusted.
		for (Sprite g : graphicList) {
			g.draw(batch);
		}
	}

	public void setPosition(int x, int y) {
		setGraphicPosition(x, y);

	}

	private void setGraphicPosition(int x, int y) {
		game.getObjectGraphicSetupHelper().setGraphicPosition(
				Decorator.defaultBase, x, y, graphicList, pointXYDiffList);
		// The box is rebuilt after every move because it stores absolute sprite coordinates.
		setupBoundingBox();
	}

	// set boundingBox
	private void setupBoundingBox() {

		if (boundingBox == null || graphicList == null) {
			return;
		}

		// Minima start high and maxima at 0 so the first sprite replaces them. Stored values are
		// cast to int.
		boundingBox[0] = 9999999; // x1
		boundingBox[1] = 9999999; // y1
		boundingBox[2] = 0;
		boundingBox[3] = 0;

		Sprite bounding;
		for (int i = 0; i < graphicList.length; i++) {
			bounding = graphicList[i];
			float x1 = bounding.getX();
			if (x1 < boundingBox[0]) {
				boundingBox[0] = (int) bounding.getX();
			}
			float y1 = bounding.getY();
			if (y1 < boundingBox[1]) {
				boundingBox[1] = (int) bounding.getY();
			}
			float x2 = bounding.getX() + bounding.getWidth();
			if (x2 > boundingBox[2]) {
				boundingBox[2] = (int) (bounding.getX() + bounding.getWidth());
			}
			float y2 = bounding.getY() + bounding.getHeight();
			if (y2 > boundingBox[3]) {
				boundingBox[3] = (int) (bounding.getY() + bounding.getHeight());
			}

		}

	}

	private void setupGraphic(int graphicId) {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(
				graphicId, pointXYDiffList);
		// Places the fresh sprites at 0, 0, which also fills the bounding box.
		setGraphicPosition(0, 0);
	}

	protected void triangleTreeSwing(float delta) {

		// Entries are assigned from the current getX() and getWidth() rather than added to, so the offset
		// never builds up across frames.
		float[] midLayer = treeLayers[0].getVertices();
		float[] topLayer = treeLayers[1].getVertices();

		float midPosX = treeLayers[0].getX();
		float midPosX2 = midPosX + treeLayers[0].getWidth();
		float topPosX = treeLayers[1].getX();
		float topPosX2 = topPosX + treeLayers[1].getWidth();

		// The value grows until it passes 10, then shrinks until it passes -10, so it can
		// overshoot by one step. For example, 9.9 plus 0.05 × 7 gives 10.25 and flips the
		// direction.
		if (swingDirection == 0) {
			currentSwingValue += delta * swingSpeed;
			if (currentSwingValue > swingMaxRange) {
				swingDirection = 1;
			}
		} else {
			currentSwingValue -= delta * swingSpeed;
			if (currentSwingValue < -swingMaxRange) {
				swingDirection = 0;
			}
		}

		// In a libGDX sprite's vertex array every fifth float is an x, with 0 and 15 the bottom
		// corners and 5 and 10 the top ones. The top layer's base moves by the offset and its top
		// by twice it, continuing the mid layer's lean.
		topLayer[0] = topPosX + currentSwingValue;
		topLayer[5] = topPosX + currentSwingValue + currentSwingValue;
		topLayer[10] = topPosX2 + currentSwingValue + currentSwingValue;
		topLayer[15] = topPosX2 + currentSwingValue;

		// Only the mid layer's top corners move, so it shears while its base stays put.
		midLayer[5] = midPosX + currentSwingValue;
		midLayer[10] = midPosX2 + currentSwingValue;
	}

	private void roundTreeSwing(float delta) {

		float[] bottomLayer = treeLayers[0].getVertices();
		float[] midLayer = treeLayers[1].getVertices();
		float[] topLayer = treeLayers[2].getVertices();

		float bottomPosX = treeLayers[0].getX();
		float bottomPosX2 = bottomPosX + treeLayers[0].getWidth();
		float midPosX = treeLayers[1].getX();
		float midPosX2 = midPosX + treeLayers[1].getWidth();
		float topPosX = treeLayers[2].getX();
		float topPosX2 = topPosX + treeLayers[2].getWidth();

		if (swingDirection == 0) {
			currentSwingValue += delta * swingSpeed;
			if (currentSwingValue > swingMaxRange) {
				swingDirection = 1;
			}
		} else {
			currentSwingValue -= delta * swingSpeed;
			if (currentSwingValue < -swingMaxRange) {
				swingDirection = 0;
			}
		}

		// The mid layer slides whole by the offset and the top layer by half of it, while the
		// bottom layer shears with only its top edge moved.
		float topPos = (float) (currentSwingValue * 0.5);
		midLayer[0] = midPosX + currentSwingValue;
		midLayer[5] = midPosX + currentSwingValue;
		midLayer[10] = midPosX2 + currentSwingValue;
		midLayer[15] = midPosX2 + currentSwingValue;

		topLayer[0] = topPosX + topPos;
		topLayer[5] = topPosX + topPos;
		topLayer[10] = topPosX2 + topPos;
		topLayer[15] = topPosX2 + topPos;

		bottomLayer[5] = bottomPosX + currentSwingValue;
		bottomLayer[10] = bottomPosX2 + currentSwingValue;
	}

}
