/*
 * A single farm plot that holds at most one Crop, which is planted by dragging a seed item onto
 * the plot and harvested by dragging the collector tool. The touch handler built in the
 * constructor sends a seed drag to setupProduction(ItemThing), which spends one seed, logs a
 * produce action and creates the crop with a finish time. A collector drag checks storage and then
 * calls harvest, which credits two items and experience and logs a harvest action. A tap opens the
 * seed panel, the timer bar or the collector panel, depending on the crop's state. Drawing,
 * updating, flipping and relocation are passed on to the crop whenever one is present.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.plant.crop.Crop;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.productionPanel.ProductCreationPanel;

public class FarmSlot extends Machine {

	/**
	 * Passed as the base argument to the graphic setup helper in setGraphicPosition.
	 */
	public static final int[] base = { 1, 1 };

	/**
	 * Null means an empty plot. Seed drags are accepted only in that state, and tapping an empty
	 * plot opens the seed list.
	 */
	private Crop crop = null;

	/**
	 * One-shot tutorial hooks. Each is invoked at most once and then set to null:
	 * productionListener at the start of a seed planting, harvestListener right after a harvest.
	 */
	protected TutorialAction productionListener = null;
	protected TutorialAction harvestListener = null;

	public FarmSlot(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, false, false, 0, 0);

		world_object_model_id = "productionbuilding-farm";
		tapOnSound = SoundManager.FarmSound.TAP_FARMPLOT;

		needConstruct = false;

		setupGraphic();

		boundingBox = new int[4];
		setupBoundingBox();

		toolPanelXOffset = 0;
		toolPanelYOffset = 0;
		setupToolPivotPoints();

		canFlip = true;

		setRenderLevel(1);

		// The anonymous handler refers to the plot through self, because inside that class "this"
		// is the handler and not the plot.
		final FarmSlot self = this;

		EventHandler eventHandler = new EventHandler() {

			@Override
			public boolean handleDrag(int deltaX, int deltaY) {

				return handleMovementDrag(deltaX, deltaY);
			}

			@Override
			public boolean handleInteraction(int x_, int y_) {
				// Clearing needDrawBase stops specialDraw from painting the white-shaded base once
				// an item is dropped.
				needDrawBase = false;
				ItemThing item = game.getGameSystemDataHolder().getCurrentDragItem();

				// Any drag group other than "crop" goes to the collector branch, which acts only
				// for the CROP_COLLECTOR graphic. Other items fall through and still return true.
				if (game.getGameSystemDataHolder().getDragItemGroup().equals("crop")) {
					if (crop == null) {
						// A seed in stock is planted at once. With none in stock, the instant-buy
						// dialog opens instead, and planting happens only when the dialog runs the
						// callback.
						if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item.get_item_id()) > 0) {
							setupProduction(item);
							// The crop's event counter goes up by 1 for each planting and by 2 for
							// each harvest.
							ProductCreationPanel.cropEventCounts[crop.getCropIndex()] += 1;
							game.getSoundManager().play(SoundManager.FarmSound.TAP_FARMPLOT, game.getFarmWorldScreen().getInverseZoomRatio());
						} else {
							// instant buy
							UIUtil.InstantDialogCallback callback = new UIUtil.InstantDialogCallback() {

								@Override
								public void callback() {
									setupProduction(item);
									ProductCreationPanel.cropEventCounts[crop.getCropIndex()] += 1;
								}

							};
							UIUtil.openInstantByDialog(game, item.get_item_id(), 1, callback);
							return true;
						}
					}
				} else {
					if (item.getGraphicNo() == GameSetting.CROP_COLLECTOR) {// harvester
						if (crop != null && crop.isFinished()) {

							// The value 2 is both the storage space checked and the rewardAmount
							// passed to harvest, so each harvest credits two items.
							int capacity = 2;
							// When storage cannot take the two items, the storage panel and a
							// warning are shown and the crop is left as it is.
							if (game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(crop.get_item_id(), capacity)) {
								game.getUiCreater().getStoragePanel().openStoragePanel(0, 0, 0, true);
								game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
								return true;
							}

							if (crop.isFinished()) {
								crop.collectCrop();

								harvest(crop.get_production_id(), crop.get_item_id(), capacity);
								if (harvestListener != null) {
									harvestListener.callback();
									harvestListener = null;
								}

								ProductCreationPanel.cropEventCounts[crop.getCropIndex()] += 2;
							}
							game.getSoundManager().play(SoundManager.FarmSound.CROP_HARVEST, game.getFarmWorldScreen().getInverseZoomRatio());
						} else {
							// Using the collector on an empty or unfinished plot returns false, so
							// this interaction is reported as not handled.
							return false;
						}
					}
				}

				return true;
			}

			@Override
			public boolean handleTouchDown(int x_, int y_) {

				handleMovementTouchDown(x_, y_);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x_, int y_) {

				// When handleMovementTouchUp returns true, no panel opens and no tap sound plays.
				if (handleMovementTouchUp(x_, y_)) {
					return true;
				}

				if (crop == null) {
					game.getUiCreater().getProductCreationPanel()
							.openToolPanel(self, game.getGameSystemDataHolder().getWorldInforHolder().getFarmSeedList());
				} else if (crop != null && !crop.isFinished() && crop.getState() == Crop.NORMAL_STATE) {
					// The timer bar is shown only for an unfinished crop in NORMAL_STATE, anchored
					// at the UI position of locationPoints[1]. In any other unfinished state no
					// panel opens, but the tap sound still plays.
					final int[] temp = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0],
							locationPoints[1][1]);

					game.getUiCreater().closeMenu();
					game.getUiCreater().getProductionTimerBar()
							.openTimerBar(self, crop.get_production_id(),
									game.getResourceBundleHandler().getString("uiObject." + crop.get_item_id() + ".name"),
									crop.getFinishTime(), crop.getDuration(), temp[0], temp[1], true, crop.get_item_id());
				} else if (crop != null && crop.isFinished()) {
					game.getUiCreater().getProductCreationPanel().openToolPanel(self,
							game.getGameSystemDataHolder().getWorldInforHolder().getFarmCollectorList());
				}
				playTapOnSound();
				return true;
			}

		};
		addTouchHandler(eventHandler);
	}

	/**
	 * Plants a seed from a player drag. The order is: fire the tutorial hook, look up the
	 * duration, spend one seed, log the action, then build the crop. The finish time is now plus
	 * the duration; for example, 1,000,000 ms plus 120,000 gives 1,120,000.
	 */
	private void setupProduction(ItemThing item) {

		if (productionListener != null) {
			productionListener.callback();
			productionListener = null;
		}

		int duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item.get_item_id(), null);
		long finishTime_ = FarmGame.currentTimeMillis() + duration;

		// The seed deduction is wrapped between setActionDebugData true and false calls for the
		// same item.
		game.getActionHandler().setActionDebugData(true, item.get_item_id(), false);
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(item.get_item_id(), -1, false);

		game.getActionHandler().setActionDebugData(false, item.get_item_id(), false);

		// The production id is the user id joined to a short unique id. The same string goes into
		// the produce action and the crop, so a later harvest can refer to it.
		String production_id = GameSetting.user_id + GeneralTool.getShortUniqueId();
		game.getActionHandler().insertProduceAction(production_id, sub_class, world_object_model_id, world_object_id,
				item.get_item_id(), world_id);

		// The crop is anchored at the x of point 0 and the y of point 1, the same anchor that
		// updateSubObjectLocation and the restore overload use.
		setCrop(Crop.getCrop(game, this, locationPoints[0][0], locationPoints[1][1], item.getGraphicNo()));
		crop.setTime(finishTime_, duration);
		crop.set_production_id(production_id);

		int[] point = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0], locationPoints[0][1]);

		// Floats the seed graphic upward from locationPoints[0] as visual feedback for the
		// planting.
		game.getTweenEffectTool().addGraphicAnimationReferWorld(item.getGraphicNo(), 1, point[0],
				point[1], 0, -100, 2, item.get_item_id(), "-1");
	}

	/**
	 * Claims the touch when the grid cell belongs to this plot, or when the crop's own hit test
	 * succeeds. A crop drawn past its cell therefore still selects the plot.
	 */
	@Override
	public TouchAble detectTouch(int x, int y, int grid_x, int grid_y) {

		if (game.getWorldCreater().getWorld().getWorldBase()[grid_x][grid_y].getWorldObject() == this) {
			return this;
		} else if (crop != null && crop.detectTouch(x, y, grid_x, grid_y) != null) {
			return this;
		}

		return null;
	}

	/**
	 * Only the crop is drawn here; the plot's own sprites are drawn in specialDraw.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {

		if (crop != null) {
			crop.draw(batch, parentAlpha);
		}
	}

	public Crop getCrop() {
		return crop;
	}

	/**
	 * Credits rewardAmount of the item with the debug-data flags set around the credit, adds the
	 * item's experience through adjustIdleExp, and logs a harvest against the production id.
	 */
	@Override
	protected void harvest(String productionId, String item_id, int rewardAmount) {
		game.getActionHandler().setActionDebugData(true, item_id, true);
		game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(item_id, rewardAmount, true);
		int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(item_id);
		game.getTweenEffectTool().adjustIdleExp(exp);

		game.getActionHandler().setActionDebugData(false, item_id, true);

		game.getActionHandler().insertHarvestAction(productionId, get_world_object_id(), item_id);
	}

	/**
	 * Passes the diamond price to the crop and shows a "-price" diamond effect at the midpoint
	 * between the x of point 0 and the x of point 2. For example, x values 100 and 300 give 200.
	 */
	@Override
	public void instantFinishCallback(int price_) {

		if (crop != null) {
			crop.instantFinishCallback(price_);
		}
		int x = locationPoints[0][0];
		int x2 = locationPoints[2][0];
		int x_ = x + (int) ((x2 - x) * 0.5f);
		int y_ = locationPoints[0][1];

		int[] point = game.getGameSystemDataHolder().convertWorldToUi(x_, y_);
		game.getTweenEffectTool().addGraphicAnimationReferWorld(
				game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo("special-12"),
				1, point[0], point[1], 0, -100, 1, "special-12", "-" + price_, 0);
		game.getTweenEffectTool().addUseDiamondEffect(point[0], point[1], true);

		// Replays a touch down and up at (0,0) on the first plot in the player's list whose crop
		// is unfinished, then stops after that one plot.
		for (FarmSlot farmSlot : game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmSlotList()) {
			if (farmSlot.getCrop() != null && !farmSlot.getCrop().isFinished()) {
				farmSlot.handleTouchDown(0, 0);
				farmSlot.handleTouchUp(0, 0);
				break;
			}
		}
	}

	/**
	 * Tests whether the rectangle from px to px+x2 and py to py+y2 overlaps the bounding box, and
	 * records the result in isUnderView. With a crop, the upper y limit is raised by 100. For
	 * example, a box with y from 0 to 50 and py=120, y2=10 misses without a crop (50>120 is false)
	 * but hits with one (150>120).
	 */
	@Override
	public boolean isInsideArea(int px, int py, int x2, int y2) {

		if (crop != null) {
			if (boundingBox[2] > px && px + x2 > boundingBox[0] && boundingBox[3] + 100 > py && py + y2 > boundingBox[1]) {
				isUnderView = true;
				return true;
			}
		} else {
			if (boundingBox[2] > px && px + x2 > boundingBox[0] && boundingBox[3] > py && py + y2 > boundingBox[1]) {
				isUnderView = true;
				return true;
			}
		}

		isUnderView = false;
		return false;
	}

	/**
	 * Null empties the plot. A new crop takes the plot's current flip, with isResetSpace set to
	 * true.
	 */
	public void setCrop(Crop crop) {
		this.crop = crop;
		if (this.crop != null) {
			crop.setFlip(isFliped, true);
		}
	}

	@Override
	public void setFlip(boolean flip, boolean isResetSpace) {
		super.setFlip(flip, isResetSpace);

		// A sprite is flipped only when its state differs from the requested one, so calling this
		// again with the same value does not toggle the sprite back.
		for (Sprite graphic : graphicList) {
			if (graphic.isFlipX() != flip) {
				graphic.flip(true, false);
			}
		}

		if (crop != null) {
			crop.setFlip(flip, isResetSpace);
		}
	}

	@Override
	protected void setGraphicPosition() {

		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1],
				graphicList, pointXYDiffList);
	}

	public void setHarvestProductionListener(TutorialAction harvestListener_) {
		this.harvestListener = harvestListener_;
	}

	public void setProductionListener(TutorialAction productionListener_) {
		this.productionListener = productionListener_;
	}

	@Override
	protected void setupGraphic() {
		// graphicList comes from the setup helper and is then positioned using base.
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(100, pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	public void specialDraw(Batch batch, float parentAlpha) {

		// The base outlines of the plot and the crop are drawn with the white shader. The shader
		// is reset to null afterwards so the sprites below render normally.
		if (needDrawBase) {
			batch.setShader(game.getWhiteColorShader());
			drawBase(batch);
			if (crop != null) {
				crop.drawBase(batch);
			}
			batch.setShader(null);
		}

		for (Sprite graphic : graphicList) {
			graphic.draw(batch);
		}
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		if (crop != null) {
			crop.update(deltaTime);
		}
	}

	/**
	 * Keeps the crop on the same anchor point that was used when it was created.
	 */
	@Override
	protected void updateSubObjectLocation() {
		if (crop != null) {
			crop.updateGraphicLocation(locationPoints[0][0], locationPoints[1][1]);
		}
	}

	/**
	 * Rebuilds a crop from a stored item id, production id and finish time. It spends no items,
	 * logs no action and fires no tutorial hook; only the duration is looked up again.
	 */
	@Override
	public void setupProduction(String itemId, String productionId, long finishTime, int mode) {
		int duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(itemId, null);

		setCrop(Crop.getCrop(game, this, locationPoints[0][0], locationPoints[1][1],
				game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemId)));
		getCrop().setTime(finishTime, duration);
		getCrop().set_production_id(productionId);
	}

	/**
	 * The plot opens its panels directly from the seed and collector lists in handleTouchUp, so it
	 * returns no tool array.
	 */
	@Override
	public UiObject[] getTools() {
		return null;
	}

	@Override
	public void setAppearanceLevel(int appearanceLevel) {
	}

}
