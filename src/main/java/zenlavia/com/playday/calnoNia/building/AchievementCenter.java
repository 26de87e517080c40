/*
 * A repairable building drawn from a Spine skeleton, whose touch behaviour, look and alert badge
 * depend on its repair state and the player's level. On touch-up, an unrepaired center opens the
 * repair tool panel. A repaired one shows an unlock warning below level 6 and otherwise opens the
 * achievement menu. Dropping the red repair tool on an unrepaired center calls tryToRepair.
 * updateBuildingLevel maps a raw value to stage 1 to 3 and passes it to controlBuildingLevel,
 * which sets part visibility, the animation index and the skin. update polls for finished
 * achievements every two seconds to toggle the alert icon, which draw renders over the skeleton.
 */
package zenlavia.com.playday.calnoNia.building;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.SlotData;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class AchievementCenter extends RepairBuilding {

	public static final int base[] = { 4, 4 };

	private static final String[] graphicPartsName = { "old_body1", "old_body2", "old_body3", "old_body4", "old_body5",
			"old_body6" };

	/**
	 * Rows are building levels and columns follow graphicPartsName; each byte becomes a slot
	 * alpha, so only level 0 shows the six old_body parts.
	 */
	private static final byte[][] graphisPartsVisibility = { { 1, 1, 1, 1, 1, 1 }, { 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0 } };

	private Skeleton christmasLightSkeleton;
	private Animation[] christmasLightAnimations;

	private GraphicItem alertIcon;

	/**
	 * A repaired center opened by a player below this level shows a warning instead of the
	 * achievement menu.
	 */
	private int unlockLevel = 6;

	/**
	 * Adds up delta in update; the finished-achievement check runs once it reaches 2 seconds, then
	 * it resets.
	 */
	private float checkFinishAchievementTimer = 0f;

	public AchievementCenter(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {

		super(game, rowNum, columnNum, firstPointX, firstPointY, true);

		world_object_model_id = "achievement-center";

		this.tapOnSound = SoundManager.FarmSound.GENERAL_LOW;

		setupGraphic();

		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 630, 620);

		repairPartName = new String[] { "old_body1", "old_body2", "old_body3", "old_body4", "old_body5",
				"old_body6" };

		// Six four-value entries, one for each repairPartName entry, in the same order.
		repairLoc = new int[][] { { -190, 228, -138, 341 }, { -135, 155, -95, 282 }, { -94, 89, -37, 256 },
				{ -28, 40, 31, 208 }, { 28, 129, 77, 297 }, { 77, 73, 143, 276 } };

		final AchievementCenter self = this;

		this.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int touchX, int touchY) {

				changeColorUnderTouch(1);
				self.setTouchState(1);
				return true;
			}

			@Override
			public boolean handleTouchUp(int touchX, int touchY) {

				changeColorUnderTouch(2);

				// If movement handling takes the touch-up, no panel opens and no tap sound plays.
				if (self.handleMovementTouchUp(touchX, touchY))
					return true;

				if (self.isRepaired) {
					if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < unlockLevel) {
						// Converts the building's world point to UI coordinates so the warning
						// appears over it.
						int[] scalexy = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0],
								locationPoints[0][1]);
						game.getUiCreater().getTopLayer().showWarningMessage("unlock.achievement", "", scalexy[0],
								scalexy[1]);
					} else {
						game.getUiCreater().getAchievementMenu().open();
					}
				} else {

					game.getUiCreater().getProductCreationPanel().openToolPanel(self,
							game.getGameSystemDataHolder().getWorldInforHolder().getRepairToolList(0));
				}

				self.playTapOnSound();

				return true;
			}

			@Override
			public boolean handleDrag(int touchX, int touchY) {

				// Returns false so the drag is not consumed by this handler.
				self.setTouchState(3);
				return false;
			}

			@Override
			public boolean handleInteraction(int touchX, int touchY) {
				// The item is only dereferenced while unrepaired, so a drag item is expected to
				// exist whenever an unrepaired center gets an interaction.
				ItemThing item = game.getGameSystemDataHolder().getCurrentDragItem();

				if (!isRepaired) {
					int productNo = item.getGraphicNo();

					// Only the red repair tool starts a repair; any other item is still reported
					// as handled.
					if (productNo == GameSetting.REPAIR_TOOL_RED) {

						self.tryToRepair(touchX, touchY);
					}
				}

				return true;
			}
		});
	}

	// Uses the default skin, or builds and caches an "old_skin" whose attachments use the old-home atlas.
	private void setSkin(boolean pre) {

		SkeletonData data = skeleton.getData();
		if (!pre) {
			Skin newSkin = data.getDefaultSkin();
			skeleton.setSkin(newSkin);
		} else {
			// If the old atlas is not loaded yet, it switches to animation 2 and keeps the current
			// skin.
			if (!game.getAssetManager().isLoaded("assets/Animation/home_old.txt")) {
				animationState = 2;
				return;
			}
			// Once built, old_skin is registered on the SkeletonData at the end of this branch, so
			// later calls find it here and skip the copy loop.
			Skin newSkin = data.findSkin("old_skin");
			if (newSkin == null) {

				TextureAtlas atlas = game.getAssetManager().get("assets/Animation/home_old.txt", TextureAtlas.class);

				newSkin = data.getDefaultSkin();

				Skin destSkin = new Skin("old_skin");

				Array<SlotData> slot = data.getSlots();
				int count = slot.size;

				for (int i = 0; i < count; i++) {

					// Each slot's setup attachment is read from the default skin; it is
					// dereferenced below without a null check, so every slot is expected to have
					// one.
					int slotIndex = data.findSlot(slot.get(i).getName()).getIndex();
					String attachmentName = slot.get(i).getAttachmentName();
					Attachment sourceAttachment = newSkin.getAttachment(slotIndex, attachmentName);

					// Exact class comparison: subclasses and other attachment types are not
					// matched and are left out of old_skin.
					if (sourceAttachment.getClass() == RegionAttachment.class) {

						RegionAttachment sourceRegionAttachment = (RegionAttachment) sourceAttachment;

						RegionAttachment regionAttachment = new RegionAttachment(sourceRegionAttachment.getName());
						// Same geometry as the default attachment, but the region is looked up by
						// the same name in the old atlas.
						regionAttachment.setRegion(atlas.findRegion(sourceRegionAttachment.getName()));
						regionAttachment.setX(sourceRegionAttachment.getX());
						regionAttachment.setY(sourceRegionAttachment.getY());
						regionAttachment.setScaleX(sourceRegionAttachment.getScaleX());
						regionAttachment.setScaleY(sourceRegionAttachment.getScaleY());

						regionAttachment.setRotation(sourceRegionAttachment.getRotation());
						regionAttachment.setWidth(sourceRegionAttachment.getWidth());
						regionAttachment.setHeight(sourceRegionAttachment.getHeight());

						// Recomputes the vertex offsets from the copied size, scale and rotation,
						// so it must follow all the setters above.
						regionAttachment.updateOffset();

						destSkin.addAttachment(slotIndex, sourceRegionAttachment.getName(), regionAttachment);

					} else if (sourceAttachment.getClass() == MeshAttachment.class) {

						MeshAttachment sourceMeshAttachment = (MeshAttachment) sourceAttachment;

						MeshAttachment meshAttachment = new MeshAttachment(sourceMeshAttachment.getName());
						meshAttachment.setRegion(atlas.findRegion(sourceMeshAttachment.getName()));
						meshAttachment.setVertices(sourceMeshAttachment.getVertices());

						meshAttachment.setEdges(sourceMeshAttachment.getEdges());
						meshAttachment.setHeight(sourceMeshAttachment.getHeight());
						meshAttachment.setHullLength(sourceMeshAttachment.getHullLength());
						meshAttachment.setPath(sourceMeshAttachment.getPath());
						meshAttachment.setRegionUVs(sourceMeshAttachment.getRegionUVs());
						meshAttachment.setTriangles(sourceMeshAttachment.getTriangles());
						meshAttachment.setWidth(sourceMeshAttachment.getWidth());
						// Rebuilds UVs from the region UVs and the new atlas region, so it must
						// come after setRegion and setRegionUVs.
						meshAttachment.updateUVs();

						destSkin.addAttachment(slotIndex, sourceMeshAttachment.getName(), meshAttachment);

					}

				}

				skeleton.setSkin(destSkin);
				data.getSkins().add(destSkin);

			} else {
				skeleton.setSkin(newSkin);
			}

		}

	}

	@Override
	public void controlBuildingLevel(int level) {

		// The table has 4 rows, so levels 4 and above change nothing.
		if (level >= graphisPartsVisibility.length)
			return;

		int count = graphicPartsName.length;

		Skeleton s = skeleton;

		for (int i = 0; i < count; i++) {
			s.findSlot(graphicPartsName[i]).getColor().set(1f, 1f, 1f, graphisPartsVisibility[level][i]);

		}

		// Example: level 2 gives all six parts alpha 0, animation 2 and the default skin; levels 0
		// and 1 use old_skin.
		if (level == 1) {
			animationState = 1;
			setSkin(true);
		} else if (level == 2) {
			animationState = 2;
			setSkin(false);
		} else if (level >= 3) {
			animationState = 3;
			setSkin(false);
		} else {

			animationState = 0;
			setSkin(true);
		}

		// Resets the clock so the newly chosen animation starts from its beginning.
		time = 0f;
		lastTime = 0f;

	}

	@Override
	public TouchAble detectTouch(int screenClickPointX, int screenClickPointY, int clickingIndex_X,
			int clickingIndex_Y) {

		// Tests run cheapest first: the rectangle, then the bounding-attachment AABB, then the
		// polygon test; this object is returned only if all three pass.
		if (isInsideBoundingBox(screenClickPointX, screenClickPointY)) {

			WorldObject.skeletonBounds.update(skeleton, true);

			if (WorldObject.skeletonBounds.aabbContainsPoint(screenClickPointX, screenClickPointY)) {

				if (WorldObject.skeletonBounds.containsPoint(screenClickPointX, screenClickPointY) != null) {

					return this;
				}

			}

		}

		return null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		lastTime = time;
		// parentAlpha is used as the frame delta; the animation is applied over the span from
		// lastTime to time and loops.
		time += parentAlpha;
		animations[animationState].apply(skeleton, lastTime, time, true, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(parentAlpha);
		skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);

		if (isRepaired && alertIcon.isVisible()) {
			// Uses GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA for the icon, then restores GL_ONE,
			// GL_ONE_MINUS_SRC_ALPHA for later skeleton drawing.
			batch.setBlendFunction(770, 771);
			alertIcon.draw(batch, parentAlpha);
			batch.setBlendFunction(1, 771);
		}

	}

	@Override
	protected void setGraphicPosition() {

		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1],
				skeleton);

		// Centres the icon across the span from locationPoints[0] to locationPoints[2]. Example:
		// x0 = 100, x2 = 500, width 80 gives 100 + (400 - 80) / 2 = 260.
		alertIcon.setPosition(locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0] - alertIcon.getWidth()) * 0.5f, locationPoints[0][1] , 0, 0);

		// Must follow the main skeleton's positioning so the lights copy its new place.
		christmasLightSkeleton.setPosition(skeleton.getX(), skeleton.getY());
	}

	@Override
	protected void setupGraphic() {

		worldObjectNo = 9;

		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(9);

		animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.CENTER_SPINE);

		christmasLightSkeleton = new Skeleton( game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.CHRISTMAS_LIGHT_SPINE));
		christmasLightAnimations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.CHRISTMAS_LIGHT_SPINE);

		// The icon starts hidden; update decides when it shows.
		alertIcon = new GraphicItem(game, 0, 0);
		alertIcon.setupGraphic(game.getGraphicManager().getAltas(80).createSprite("Award_icon_big_on"));
		alertIcon.setFocsMaxScale(1.5f);
		alertIcon.setIsFocus(true);
		alertIcon.setIsVisible(false);

		// Runs last because it positions alertIcon and christmasLightSkeleton, which are created
		// above.
		setGraphicPosition();

	}

	@Override
	public void update(float delta) {
		checkFinishAchievementTimer+=delta;

		if(checkFinishAchievementTimer >= 2f){
			checkFinishAchievementTimer = 0f;

			// Shown only when an achievement is finished and the world is the player's own.
			if(game.getAchievementHelper().hasFinishedAchievement() && game.getMessageHandler().isOwnWorld())
				alertIcon.setIsVisible(true);
			else 
				alertIcon.setIsVisible(false);
		}

		if(alertIcon.isVisible())
			alertIcon.update(delta);
	}

	public void updateBuildingLevel(int value, boolean showEffect) {

		boolean showTwinkle = false;

		int level = value;

		// Values of 6 or more give stage 3, 5 gives stage 2, and anything lower, including 0 or
		// negative values, gives stage 1; stages 2 and 3 twinkle.
		if (level >= 6) {

			level = 3;

			showTwinkle = true;
		} else if (level >= 5) {
			level = 2;
			showTwinkle = true;

		} else {

			level = 1;
			showTwinkle = false;
		}

		controlBuildingLevel(level);

		if (showTwinkle && showEffect) {
			// No effect is played if getParticleEffect returns null.
			com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect p = game.getGraphicManager().getParticleEffect(2);

			if (p != null) {
				// Places the effect 150 units above the second location point.
				p.setPosition(locationPoints[1][0], locationPoints[1][1] + 150);
				game.getTweenEffectTool().addWorldParticleEffect(p);

			}
		}
	}

}
