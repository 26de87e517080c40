/*
 * Shows a fish-world storage building as a Spine skeleton whose slot alphas follow the building's
 * level, and opens the storage panel when it is tapped. The constructor loads the skeleton from
 * filename, places it, sizes a touch box from the location points and registers a touch handler.
 * updateBuildingLevel maps a level onto one of four rows of the visibility table, and
 * controlBuildingLevel writes that row into the slot colours. draw advances the animation clock
 * each frame. detectTouch narrows a hit through the box, then the skeleton's outer bounds, then
 * its bounding polygons.
 */
package zenlavia.com.playday.fishWorld;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.StorageThing;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class StorageFT extends StorageThing {

	private String filename;

	/**
	 * Zero offset handed to the graphic setup helper when the skeleton is positioned.
	 */
	public static final int[] base = { 0, 0 };

	public StorageFT(FarmGame game, String filename, int x, int y) {
		super(game, 0, 0, x, y, true);
		this.world_object_model_id = "storage-c";
		tapOnSound = SoundManager.FarmSound.GENERAL_LOW;

		// setupGraphic builds the skeleton path from filename, so this assignment has to come
		// before it.
		this.filename = filename;
		setupGraphic();
		boundingBox = new int[4];
		int[][] locationPoints = this.locationPoints;
		// The box is allocated and sized only after the skeleton exists. Its corner is 150 left of
		// the first location point's x and 100 less than the second point's y, and it is 350 by
		// 300.
		setupBoundingBox_spine(locationPoints[0][0]-150, locationPoints[1][1]-100, 350, 300);
		StorageFT self = this;
		this.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int realX, int realY) {
				changeColorUnderTouch(1);
				// self and StorageFT.this are the same instance. Touch state 1 is set on press and
				// 3 on drag.
				self.setTouchState(1);

				return true;
			}

			@Override
			public boolean handleTouchUp(int realX, int realY) {

				changeColorUnderTouch(2);
				// When the release finishes a move of the building, the panel is not opened and no
				// sound plays.
				if (handleMovementTouchUp(realX, realY)) {
					return true;
				}
				game.getUiCreater()
						.getStoragePanel()
						.openStoragePanel(StorageFT.this.locationPoints[0][0],
								StorageFT.this.locationPoints[0][1], 2, true);

				playTapOnSound();
				return true;
			}

			@Override
			public boolean handleDrag(int realX, int realY) {
				self.setTouchState(3);
				return false;
			}

		});

	}

	private static final String[] graphicPartsName = { "body_lv2",
			"body_main2", "body_lv3l", "body_lv3a", "body_lv4a", "body_lv3r",
			"body_lv3b", "body_lv4b" };
	// alpha of each graphic part, one row per building level
	private static final byte[][] graphisPartsVisibility = {
			{ 0, 1, 0, 0, 0, 0, 0, 0 },
			{ 1, 1, 0, 0, 0, 0, 0, 0 },
			{ 1, 1, 1, 1, 0, 1, 1, 0 },
			{ 1, 1, 1, 1, 1, 1, 1, 1 }
	};

	@Override
	public void controlBuildingLevel(int level) {
		// Levels past the last table row are ignored, leaving the current alphas in place.
		if (level >= graphisPartsVisibility.length) {
			return;
		}

		final int length = graphicPartsName.length;
		Skeleton ss = this.skeleton;
		for (int i = 0; i < length; i++) {
			// Each slot's colour is reset to white, with its alpha taken from the table entry for
			// that part and level.
			ss.findSlot(graphicPartsName[i]).getColor()
					.set(1.0f, 1.0f, 1.0f, graphisPartsVisibility[level][i]);
		}
	}

	@Override
	public void update(float delta) {
	}

	@Override
	public void draw(Batch batch, float delta) {
		// lastTime and time bound the interval the animation is applied over. apply runs before
		// updateWorldTransform so the bones are posed before rendering.
		final float t = time;
		lastTime = t;
		time = t + delta;
		animations[animationState]
				.apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
	}

	@Override
	public TouchAble detectTouch(int realX, int realY, int scaleWidthX,
			int scaleHeightY) {

		if (isInsideBoundingBox(realX, realY) == false) {
			return null;
		}

		// skeletonBounds is shared static state, so it is recomputed for this skeleton before each
		// test.
		WorldObject.skeletonBounds.update(skeleton, true);
		if (WorldObject.skeletonBounds.aabbContainsPoint(realX, realY) == false) {
			return null;
		}

		// containsPoint returns the polygon hit or null, so only a point inside an actual bounding
		// polygon claims the touch.
		if (WorldObject.skeletonBounds.containsPoint(realX, realY) != null) {
			return this;
		}

		return null;
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,
				locationPoints[0][0], locationPoints[0][1],
				skeleton);

	}

	// called when create
	@Override
	protected void setupGraphic() {
		com.esotericsoftware.spine.SkeletonData skeletonData = game
				.getGraphicManager().getSkeletonData("assets/fishWorld/"
				+ filename);
		skeleton = new Skeleton(skeletonData);

		animations = new com.esotericsoftware.spine.Animation[2];
		animations[0] = skeletonData.findAnimation("idle");
		animations[1] = skeletonData.findAnimation("push");
		setGraphicPosition();

	}

	@Override
	public void updateBuildingLevel(int level) {

		// There are four bands: up to 20 uses row 0, 21 to 25 row 1, 26 to 30 row 2, and anything
		// higher row 3. For example, level 27 selects row 2.
		if (level <= 20) {
			controlBuildingLevel(0);
		} else if (level <= 25) {
			controlBuildingLevel(1);
		} else if (level <= 30) {
			controlBuildingLevel(2);
		} else {
			controlBuildingLevel(3);
		}

	}

}
