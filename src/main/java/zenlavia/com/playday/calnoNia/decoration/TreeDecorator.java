/*
 * Draws a decorative tree made of stacked sprite layers that sway back and forth each frame as
 * their vertex x coordinates are rewritten. The constructor builds graphicList through the graphic
 * setup helper. It takes layers 2 to 4 for a round tree (treeType 0) or layers 2 to 3 for any
 * other type, and re-anchors their origins to the top layer. A touch handler sends drags to
 * movement, and a tap that movement does not consume starts a touch effect animation and plays a
 * sound. While that animation runs, isTouchAnimated stops the swinging in draw until callback
 * clears it.
 */
package zenlavia.com.playday.calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.tool.TouchAble;

public class TreeDecorator extends Decorator {

	// Static
	private static final int swingMaxRange = 10;
	/**
	 * Units per second: each swing step changes currentSwingValue by swingSpeed * delta, so at 60
	 * fps it moves about 0.12 per frame and a full sweep from -10 to +10 takes close to 3 seconds.
	 */
	private static final int swingSpeed = 7;

	// working
	protected int swingDirection = 0;
	/**
	 * Horizontal offset shared by both swing methods; swingDirection 0 means it is growing and 1
	 * means it is shrinking. It can overshoot the range slightly before reversing, for example
	 * 9.95 plus 0.12 gives 10.07.
	 */
	protected float currentSwingValue = 0;

	// Type
	protected int treeType;

	// Tree, trunk, branch
	protected Sprite[] treeLayers;

	// Variant
	private boolean isNormalColor = true; // false = dark variant

	public TreeDecorator(final FarmGame game, final int base_width, final int base_height,
			final int POx, final int POy, int worldObjectNo,
			String world_object_model_id, int treeType, boolean isNormalColor) {
		super(game, base_width, base_height, POx, POy, worldObjectNo, world_object_model_id, false);

		this.treeType = treeType;
		this.isNormalColor = isNormalColor;

		// Range from -10 to +10
		currentSwingValue = (float) ((Math.random() * (swingMaxRange * 2)) - swingMaxRange);

		// graphicList must be filled here, because the layer arrays below index straight into it.
		setupGraphic();

		boundingBox = new int[4];

		setupBoundingBox();

		if (treeType == 0) {
			// Treat like round tree
			treeLayers = new Sprite[3];

			// Entries 0 and 1 of graphicList never sway; the swaying layers start at index 2.
			treeLayers[0] = graphicList[2];
			treeLayers[1] = graphicList[3];
			treeLayers[2] = graphicList[4];

			// 2nd and 3rd tree layer's vertex are not same positions
			// They need to adjust based on tree layer 1 (top most) position

			// Must set vertexXY again for every vertices.. odd
			treeLayers[0].setOrigin(treeLayers[0].getOriginX(), 0);
			// Each lower layer is offset by its distance from the top layer; with top getX() 100 and
			// this layer 90, it gets top getOriginX() plus 10.
			treeLayers[1].setOrigin(treeLayers[0].getOriginX()
					- (treeLayers[1].getX() - treeLayers[0].getX()), treeLayers[0]
					.getOriginY()
					- (treeLayers[1].getY() - treeLayers[0].getY()));
			treeLayers[2].setOrigin(treeLayers[0].getOriginX()
					- (treeLayers[2].getX() - treeLayers[0].getX()), treeLayers[0]
					.getOriginY()
					- (treeLayers[2].getY() - treeLayers[0].getY()));

		} else {
			// Treat like triangle tree

			treeLayers = new Sprite[2];

			treeLayers[0] = graphicList[2];
			treeLayers[1] = graphicList[3];

			// An origin y of 0 puts the top layer's anchor on its bottom edge, and the lower
			// layer's origin is then shifted by its offset so both layers share that point.
			treeLayers[0].setOrigin(treeLayers[0].getOriginX(), 0);
			treeLayers[1].setOrigin(treeLayers[0].getOriginX()
					- (treeLayers[1].getX() - treeLayers[0].getX()), treeLayers[0]
					.getOriginY()
					- (treeLayers[1].getY() - treeLayers[0].getY()));
		}

		// Applies the colour variant once at creation, so a dark tree starts out tinted.
		this.setColor(1f, 1f, 1f, 1f);

		final TreeDecorator self = this;

		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int xCoor, int yCoor) {
				// /////////////////////////////////
				// Handle Drag Movement here
				// /////////////////////////////////
				return handleMovementDrag(xCoor, yCoor);
			}

			@Override
			public boolean handleTouchDown(int xCoor, int yCoor) {
				// /////////////////////////////////
				// Handle Movement here
				// /////////////////////////////////
				handleMovementTouchDown(xCoor, yCoor);

				// Mode 1 on touch down and mode 2 on touch up bracket the press for
				// changeColorUnderTouch.
				changeColorUnderTouch(1);

				return true;
			}

			@Override
			public boolean handleTouchUp(int xCoor, int yCoor) {
				// /////////////////////////////////
				// Handle Movement here
				// /////////////////////////////////

				changeColorUnderTouch(2);

				// If the touch up ended a move, the tap animation and the sound are skipped.
				if (handleMovementTouchUp(xCoor, yCoor)) {
					return true;
				}

				// /////////////////////////////////
				// Handle Touch Up
				// /////////////////////////////////
				if (!isTouchAnimated) {
					// Set before the animations are queued so repeated taps do not stack them;
					// callback resets it.
					isTouchAnimated = true;

					// Each layer gets its own animation, and only the top layer's call passes
					// true.
					game.getTouchEffectTool().addGraphicAnimation(self,
							treeLayers[0], 6, 0, true);
					game.getTouchEffectTool().addGraphicAnimation(self,
							treeLayers[1], 6, 0, false);
					if (self.treeType == 0) {
						game.getTouchEffectTool().addGraphicAnimation(self,
								treeLayers[2], 6, 0, false);
					}
				}

				game.getSoundManager().play(
						SoundManager.FarmSound.TAP_TREEBUSH,
						game.getFarmWorldScreen().getInverseZoomRatio());

				return true;
			}
		});

	}

	@Override
	public void callback() {
		// Clearing the flag lets draw resume swinging and lets the next tap start a new animation.
		isTouchAnimated = false;
	}

	@Override
	public TouchAble detectTouch(int xCoor, int yCoor, int xDiff, int yDiff) {

		// Test screen Touch coor

		if (!isInsideBoundingBox(xCoor, yCoor)) {
			// The bounding box check rejects outside touches before the per-sprite tests run.
			return null;
		}

		if (testGraphicTouch(graphicList[2], xCoor, yCoor)) {
			return this;
		} else if (testGraphicTouch(graphicList[3], xCoor, yCoor)) {
			return this;
		} else {
			// As a fallback, a touch counts when the world grid cell at xDiff, yDiff holds this
			// object.
			if (game.getWorldCreater().getWorld()
					.getWorldBase()[xDiff][yDiff].getWorldObject() == this) {
				return this;
			} else {
				return null;
			}
		}
	}

	/**
	 * The swing step edits sprite vertices in place before drawing, so every sprite in
	 * graphicList, swaying or not, is drawn in list order with the new positions.
	 */
	@Override
	public void draw(Batch batch, float delta) {

		// Check if currently playing touch effect, if yes, don't swing, just
		// animated only
		if (!isTouchAnimated) {
			// Swing
			if (treeType == 0) {
				roundTreeSwing(delta);

			} else {
				triangleTreeSwing(delta);
			}
		}

		// Draw
		for (Sprite s : graphicList) {
			s.draw(batch);
		}
	}

	protected void roundTreeSwing(float delta) {
		// getVertices returns the sprite's own vertex array, so writes below change what draw
		// renders. Each array holds four vertices of five floats, with the x values at 0, 5, 10
		// and 15.
		float[] topTreeVertices = treeLayers[0].getVertices();
		float[] MiddleTreeVertices = treeLayers[1].getVertices();
		float[] BottomTreeVertices = treeLayers[2].getVertices();

		// Top tree

		// Store position
		float topTreeX = treeLayers[0].getX();
		// Edges come from getX and getWidth, not from the edited vertices, so each frame sets
		// absolute positions and the offsets never accumulate.
		float topTreeX2 = treeLayers[0].getWidth() + topTreeX;

		// Middle tree

		// Store position
		float MiddleTreeX = treeLayers[1].getX();
		float MiddleTreeX2 = treeLayers[1].getWidth() + MiddleTreeX;

		// Bottom tree

		// Store position
		float BottomTreeX = treeLayers[2].getX();
		float BottomTreeX2 = treeLayers[2].getWidth() + BottomTreeX;

		// Calculate vertice set
		if (swingDirection == 0) {
			currentSwingValue += (swingSpeed * delta);
			if (currentSwingValue > swingMaxRange) {
				swingDirection = 1;
			}
		} else {
			currentSwingValue -= (swingSpeed * delta);
			if (currentSwingValue < -swingMaxRange) {
				swingDirection = 0;
			}
		}
		// Middle tree
		MiddleTreeVertices[0] = MiddleTreeX + currentSwingValue;
		// Moving all four x values shifts the middle layer sideways without skewing it; with
		// currentSwingValue 4, both of its edges move 4 to the right.
		MiddleTreeVertices[5] = MiddleTreeX + currentSwingValue;
		MiddleTreeVertices[10] = MiddleTreeX2 + currentSwingValue;
		MiddleTreeVertices[15] = MiddleTreeX2 + currentSwingValue;

		// Bottom tree, swings half as far
		BottomTreeVertices[0] = BottomTreeX + (currentSwingValue * 0.5f);
		// With currentSwingValue 4, the bottom layer shifts only 2.
		BottomTreeVertices[5] = BottomTreeX + (currentSwingValue * 0.5f);
		BottomTreeVertices[10] = BottomTreeX2 + (currentSwingValue * 0.5f);
		BottomTreeVertices[15] = BottomTreeX2 + (currentSwingValue * 0.5f);

		// Top tree, only the upper vertices move
		topTreeVertices[5] = topTreeX + currentSwingValue;
		topTreeVertices[10] = topTreeX2 + currentSwingValue;

	}

	@Override
	public void setColor(float red, float green, float blue, float alpha) {
		// Sprites at index max or above take the dark tint: from index 2 for triangle trees and
		// from 3 for round ones, so a round tree's index 2 keeps full colour.
		int max = 2;
		if (treeType == 0) {
			max = 3;
		}
		int i = 0;
		for (Sprite s : graphicList) {

			if (i >= max && !isNormalColor) {
				// Scaling red and blue by 0.6 while keeping green darkens the sprite toward green.
				s.setColor(red * 0.6f, green, blue * 0.6f, alpha);
			} else {
				s.setColor(red, green, blue, alpha);
			}

			i++;
		}
	}

	@Override
	protected void setGraphicPosition() {

		// Positions come from the first location point, the base size and the per-sprite offsets
		// in pointXYDiffList.
		game.getObjectGraphicSetupHelper().setGraphicPosition(baseSize,
				locationPoints[0][0], locationPoints[0][1], graphicList,
				pointXYDiffList);

	}

	@Override
	protected void setupGraphic() {
		// Sprites are chosen by world object number and pointXYDiffList goes to the helper;
		// positioning follows at once.
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(
				worldObjectNo, pointXYDiffList);

		setGraphicPosition();

	}

	protected void triangleTreeSwing(float delta) {
		float[] topTreeVertices = treeLayers[0].getVertices();

		float[] BottomTreeVertices = treeLayers[1].getVertices();

		// Bottom tree

		// Store position
		float BottomTreeX = treeLayers[1].getX();
		float BottomTreeX2 = treeLayers[1].getWidth() + BottomTreeX;

		// Top tree

		// Store position
		float topTreeX1 = treeLayers[0].getX();
		float topTreeX2 = treeLayers[0].getWidth() + topTreeX1;

		// Calculate vertice set
		if (swingDirection == 0) {
			// Same oscillation as roundTreeSwing, advancing the shared currentSwingValue and
			// swingDirection.
			currentSwingValue += (swingSpeed * delta);
			if (currentSwingValue > swingMaxRange) {
				swingDirection = 1;
			}
		} else {
			currentSwingValue -= (swingSpeed * delta);
			if (currentSwingValue < -swingMaxRange) {
				swingDirection = 0;
			}
		}
		// Bottom tree
		BottomTreeVertices[0] = BottomTreeX + currentSwingValue;
		// The upper vertices of the bottom layer move twice the offset and the lower ones move
		// once, so the layer leans as it shifts: with currentSwingValue 4, the lower edge moves 4
		// and the upper edge moves 8.
		BottomTreeVertices[5] = BottomTreeX + currentSwingValue
				+ currentSwingValue;
		BottomTreeVertices[10] = BottomTreeX2 + currentSwingValue
				+ currentSwingValue;
		BottomTreeVertices[15] = BottomTreeX2 + currentSwingValue;

		// Top tree
		topTreeVertices[5] = topTreeX1 + currentSwingValue;
		topTreeVertices[10] = topTreeX2 + currentSwingValue;
	}
}
