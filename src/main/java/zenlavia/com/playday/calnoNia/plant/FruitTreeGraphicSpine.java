/*
 * Wraps a Spine skeleton for a fruit tree. The constructor maps the tree level to a stage number
 * and fruit count, collects that stage's fruit bounding boxes, starts the stage's looping idle
 * animation and picks the "product1" skin. Each frame, draw advances, applies and renders the
 * animation, then draws the optional mark sprite. The visibility methods swap skins and set slot
 * alpha on the stageN_productI slots. Hit tests use either a fixed 350 by 400 box around the
 * skeleton origin or the per-fruit Spine boxes, and setPosition and setFlip both move the skeleton
 * in half-tile steps derived from the base size.
 */
package zenlavia.com.playday.calnoNia.plant;

import zenlavia.com.playday.farmGame.GameSetting;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

public class FruitTreeGraphicSpine {

	private Skeleton skeleton;
	private AnimationState animationState;
	protected SkeletonRenderer skeletonRenderer;

	private Sprite mark;

	/**
	 * Footprint in tiles as given to the constructor; index 1 replaces index 0 while the skeleton
	 * is flipped in X.
	 */
	protected int[] baseSize;

	private boolean isShowMark;
	private float time;
	
	protected boolean isAnimationLoop = true;

	/**
	 * Shared by every instance; touchFruitIndex refreshes it from its own skeleton right before
	 * querying, so each query reads that tree's polygons.
	 */
	public static SkeletonBounds skeletonBounds = new SkeletonBounds();
	/**
	 * Filled only for live trees below level 4, in fruit order, so a list index equals the fruit
	 * index that touchFruitIndex returns.
	 */
	private Array<BoundingBoxAttachment> fruitBoundingBoxes = new Array<BoundingBoxAttachment>(4);

	/**
	 * Width and height of the fixed hit box used by isInsideArea and isInsideGraphicPart.
	 */
	private int[] boundingBox = { 350, 400 };

	private int fruitNum;

	private int stageIndex;

	public FruitTreeGraphicSpine(Skeleton skeleton, AnimationState state,
			SkeletonRenderer skeletonRenderer, int baseX, int baseY,
			int level, Sprite mark, boolean isLive) {
		this.skeleton = skeleton;
		this.animationState = state;
		this.skeletonRenderer = skeletonRenderer;

		this.mark = mark;
		baseSize = new int[2];
		baseSize[0] = baseX;
		baseSize[1] = baseY;

		// Level 0 gives stage 1 with 2 fruits, 1 gives stage 2 with 3, and 2 gives stage 3 with 4;
		// level 3 keeps stage 3 only while live and otherwise uses stage 4, as does any other
		// level.
		fruitNum = 2;
		stageIndex = 1;
		if (level == 0) {
			fruitNum = 2;
			stageIndex = 1;
		} else if (level == 1) {
			fruitNum = 3;
			stageIndex = 2;
		} else if (level == 2) {
			fruitNum = 4;
			stageIndex = 3;
		} else if (level == 3) {
			fruitNum = 4;
			if (isLive) {
				stageIndex = 3;
			} else {
				stageIndex = 4;
			}
		} else {
			fruitNum = 4;
			stageIndex = 4;
		}
		// A live level 2 tree, for example, looks up stage3_product1_box through
		// stage3_product4_box, using the name as both the slot name and the attachment name.
		if (level != 4 && isLive) {
			for (int i = 0; i < fruitNum; i++) {
				String name = "stage" + stageIndex + "_product"
						+ (i + 1) + "_box";
				fruitBoundingBoxes.add((BoundingBoxAttachment) skeleton
						.getAttachment(name, name));
			}
		}

		// The idle loop goes on track 0, the same track that the click and remove animations later
		// replace.
		animationState.setAnimation(0, "stage" + stageIndex + "_idle", true);
		
		skeleton.setSkin("product1");
	}

	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {

		time += delta;

		animationState.update(delta);

		animationState.apply(skeleton);
		skeleton.updateWorldTransform();

		// The cast means callers must pass a PolygonSpriteBatch; any other Batch throws
		// ClassCastException.
		skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);

		// The mark is drawn after the skeleton so it appears on top.
		if (isShowMark)
			if (mark != null)
				mark.draw(batch);
	}

	public boolean isInsideArea(int startX, int startY, int width, int height) {
		// The box is 350 wide, centred on skeleton.getX(), and rises 400 from skeleton.getY().
		int x_left = (int) (skeleton.getX() - 0.5f * boundingBox[0]);
		int y_down = (int) skeleton.getY();
		int x_right = (int) (skeleton.getX() + 0.5f * boundingBox[0]);
		int y_up = (int) (skeleton.getY() + boundingBox[1]);

		// This is true when any box corner lies in the area (edges inclusive), or when the box
		// spans the whole area along one axis and overlaps it along the other.
		if ((x_left >= startX && x_left <= startX + width)
				&& (y_down >= startY && y_down <= startY + height)) {
			return true;
		}
		if ((x_right >= startX && x_right <= startX + width)
				&& (y_down >= startY && y_down <= startY + height)) {
			return true;
		}
		if ((x_right >= startX && x_right <= startX + width)
				&& (y_up >= startY && y_up <= startY + height)) {
			return true;
		}
		if ((x_left >= startX && x_left <= startX + width)
				&& (y_up >= startY && y_up <= startY + height)) {
			return true;
		}
		// With the skeleton at (1000, 500) the box spans x 825 to 1175 and y 500 to 900, so a 50
		// by 50 area at (900, 600) lies wholly inside it, and only this spanning test catches it.
		if ((y_down < startY && y_up > startY + height
				&& x_left <= startX + width && x_right >= startX)
				|| (x_left < startX && x_right > startX + width
				&& y_down <= startY + height && y_up >= startY)) {
			return true;
		}
		return false;

	}

	/**
	 * Point test against the same box, edges inclusive: with the skeleton at (1000, 500), (825,
	 * 900) hits and (824, 900) misses.
	 */
	public boolean isInsideGraphicPart(int x, int y) {
		int x_left = (int) (skeleton.getX() - 0.5f * boundingBox[0]);
		int y_down = (int) skeleton.getY();
		int x_right = (int) (skeleton.getX() + 0.5f * boundingBox[0]);
		int y_up = (int) (skeleton.getY() + boundingBox[1]);
		if ((x >= x_left && x <= x_right) && (y >= y_down && y <= y_up)) {
			return true;
		}
		return false;

	}

	public void setColor(float r, float g, float b, float a) {
		skeleton.getColor().set(r, g, b, a);
	}

	public void setFlip(boolean flip) {
		// Only a real change of flip moves the skeleton, so repeated calls with the same value
		// leave the position alone.
		if (skeleton.getFlipX() != flip) {
			skeleton.setFlipX(flip);
			// Square footprints need no shift. For base {2, 1}, flipping on gives x 1 and y 2, so
			// offset -1 moves the skeleton half a tile left and up. Flipping back gives offset 1
			// and moves it right and down, undoing the shift apart from int truncation.
			if (baseSize[0] != baseSize[1]) {
				int x = baseSize[0], y = baseSize[1];
				if (skeleton.getFlipX()) {
					x = baseSize[1];
					y = baseSize[0];
				}
				int offset = 1;
				if (x < y)
					offset = -1;
				skeleton.setPosition((int) ((skeleton.getX() + offset * GameSetting.tileWidth * 0.5f)),
						(int) ((skeleton.getY() - offset * GameSetting.tileHeight * 0.5f)));
			}
		}
	}

	public void setFlowersVisible(boolean show) {
		for (int i = 0; i < fruitNum; i++) {
			String name = "stage" + stageIndex + "_product" + (i + 1);
			Slot slot = skeleton.findSlot(name);
			if (slot != null) {
				slot.getColor().set(1f, 1f, 1f, show ? 1f : 0f);
			}
		}
		// Hiding only clears the alpha; the skin stays as it was.
		if(show){
			skeleton.setSkin("product2");
		}
	}
	
	public void setFruitVisible(int fruitIndex, boolean show) {
		// Indexes at or past fruitNum are ignored, so a stage 1 tree with 2 fruits skips indexes 2
		// and 3.
		if (fruitIndex >= fruitNum) {
			return;
		}
		// The skin is switched before the alpha test below, so showing always ends under
		// "product3" with alpha 1.
		if(show){
			skeleton.setSkin("product3");
		}
		String name = "stage" + stageIndex + "_product" + (fruitIndex + 1);
		Slot slot = skeleton.findSlot(name);
		if (slot != null) {
			// While skeleton.getSkin().getName() is "product1", alpha stays 1, so hiding has no effect.
			slot.getColor().set(1f, 1f, 1f,
					show || skeleton.getSkin().getName().equals("product1") ? 1f : 0f);
		}
	}

	public void setFruitsVisible(boolean show) {
		// As in setFruitVisible, showing switches to "product3" before any slot alpha is set, and
		// hiding keeps the current skin.
		if(show){
			skeleton.setSkin("product3");
		}
		for (int i = 0; i < fruitNum; i++) {
			String name = "stage" + stageIndex + "_product" + (i + 1);
			Slot slot = skeleton.findSlot(name);
			if (slot != null) {
				slot.getColor()
						.set(1f, 1f, 1f,
								show || skeleton.getSkin().getName().equals("product1") ? 1f : 0f);
			}
		}
	}

	public void setMarkVisible(boolean show) {
		// Turning the mark on is refused when there is no sprite; turning it off always works.
		if (mark == null && show) {
			return;
		}
		isShowMark = show;
	}

	public void setPosition(int x, int y) {
		// The skeleton sits half a tile width per base tile right of (x, y) and half a tile height
		// per base tile below it. For base {2, 1} unflipped, that is one tileWidth right and one
		// tileHeight down, while the mark stays at (x, y).
		int multipleNum = baseSize[0];
		if (skeleton.getFlipX()) {
			multipleNum = baseSize[1];
		}
		skeleton.setX(x + GameSetting.tileWidth * multipleNum * 0.5f);
		skeleton.setY(y - GameSetting.tileHeight * multipleNum * 0.5f);
		if (mark != null) {
			mark.setPosition(x, y);
		}

	}

	public void showRemoveAnimation() {
		// Plays the stage 4 removal clip whatever the current stage, and queues nothing after it.
		animationState.setAnimation(0, "stage4_remove", false);
	}
	
	public void showTouchAnimation() {
		// Plays the click once, then queues the stage's idle loop behind it on the same track.
		animationState.setAnimation(0, "stage" + stageIndex + "_click", false);
		animationState.addAnimation(0, "stage" + stageIndex + "_idle", true, 0);
	}

	public int touchFruitIndex(int touchX, int touchY) {
		// Passing false skips the axis-aligned bounds, which this polygon-only test does not read.
		skeletonBounds.update(skeleton, false);
		for (int i = 0, n = fruitBoundingBoxes.size; i < n; i++) {
			if (skeletonBounds.containsPoint(skeletonBounds
					.getPolygon(fruitBoundingBoxes.get(i)), touchX, touchY)) {
				return i;
			}
		}

		// A result of -1 means no fruit box was hit; dead trees and level 4 trees always get -1
		// because their box list is empty.
		return -1;
	}
}
