/*
 * Defines the shared behaviour of a ranch building that holds up to maxAnimalNum animals in fixed
 * slots, with each subclass supplying the slot coordinates, model ids, tool numbers and graphics.
 * Animals enter through addAnimal, which fills the next slot in animals and animalLocation, and
 * currentAnimalNum bounds every loop over the array. Each update advances all animals and then
 * re-sorts them by vertical position, so the array order is also the order subclasses draw them
 * in. Touches first go to animals, filtered by the item being dragged, and then to the building
 * itself.
 */
package zenlavia.com.playday.calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.RanchAnimal;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.ItemThing;

public abstract class Ranch extends Building {
	protected int[][] animalLocation;

	protected int collectorNo;
	protected int feedNo;
	protected String animalModelId;

	protected int currentAnimalNum = 0;
	protected int maxAnimalNum = 6;

	protected int level;
	protected int capacity;

	protected RanchAnimal[] animals;

	protected int[][] blockedArea;
	
	protected SoundManager.FarmSound ranchBGSound = null;
	private float ranchBGSoundTimer = 0;

	public Ranch(final FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, false);
		sub_class = "ranch_building";
		tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
		canFlip = false;
		collectorNo = 0;
		feedNo = 0;
		// The array holds six entries, so a subclass cap above six would overflow it in addAnimal.
		animals = new RanchAnimal[6];

		setRenderLevel(1);
		final Ranch self = this;
		// On touch-up, a touch consumed by building movement stops there; otherwise the tool panel
		// opens, plus a producing animal's progress bar or, if the ranch is empty, the shop
		// focused on this ranch's animal.
		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);

				if (handleMovementTouchUp(x, y)) {
					return true;
				}

				game.getUiCreater().getProductCreationPanel().openToolPanel(self, getTools());

				RanchAnimal tmp;
				tmp = getAProductingAnimal();
				if (tmp != null) {
					tmp.handleOpenProductionBar();
				} else if (currentAnimalNum == 0) {
					self.handleOpenShopMenu(animalModelId);
				}
				
				playTapOnSound();
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				return handleMovementDrag(x, y);
			}

			@Override
			public boolean handleTouchDown(int x, int y) {
				changeColorUnderTouch(1);
				handleMovementTouchDown(x, y);
				return false;
			}
		});
	}

	/**
	 * Requires animalLocation to be set by the subclass; slot index currentAnimalNum picks both
	 * the array cell and the position, so the third animal added uses animalLocation[2].
	 */
	public boolean addAnimal(RanchAnimal animal) {
		if (currentAnimalNum >= maxAnimalNum) {
			return false;
		}

		animal.set_home_id(world_object_id);
		animal.setHome(this);
		animals[currentAnimalNum] = animal;
		animal.setPositionReferRanch(animalLocation[currentAnimalNum][0], animalLocation[currentAnimalNum][1]);
		currentAnimalNum++;
		game.getGameSystemDataHolder().getPlayerInformationHolder().addObjectAmount(animal.get_world_object_model_id());
		return true;
	}

	public void animationInstantFinishCallback() {
	}

	@Override
	public TouchAble detectTouch(int x, int y, int ori_tile_x, int ori_tile_y) {
		if (!isInsideBoundingBox(x, y)) {
			return null;
		}
		if (!canTouch) {
			return null;
		}

		TouchAble tmp = null;
		// Animals are only tested when the touch lands on the base graphic, and the first animal
		// that accepts it wins.
		if (testGraphicTouch(graphicList[0], x, y)) {
			ItemThing itemThing = game.getGameSystemDataHolder().getCurrentDragItem();
			for (int i = 0; i < currentAnimalNum; i++) {
				// While the collector is dragged, only finished animals can be hit, and while feed
				// is dragged, only starved ones; anything else falls through to the ordinary
				// animal hit test.
				if (itemThing != null && itemThing.getGraphicNo() == collectorNo) {
					if (animals[i].isFinished() && animals[i].detectTouch(x, y, ori_tile_x, ori_tile_y) != null) {
						tmp = animals[i];
					} else {
						tmp = null;
					}
				} else if (itemThing != null && itemThing.getGraphicNo() == feedNo) {
					if (animals[i].isStarved() && animals[i].detectTouch(x, y, ori_tile_x, ori_tile_y) != null) {
						tmp = animals[i];
					} else {
						tmp = null;
					}
				} else {
					tmp = animals[i].detectTouch(x, y, ori_tile_x, ori_tile_y);
				}
				if (tmp != null) {
					return tmp;
				}
			}
		}

		// Falls back to the building only when the touched tile is occupied by this ranch.
		if (game.getWorldCreater().getWorld().getWorldBase()[ori_tile_x][ori_tile_y].getWorldObject() == this) {
			return this;
		} else {
			return null;
		}
	}

	/**
	 * Index 1 is unlocked only if some animal is finished, and index 0 only if some animal has no
	 * production; index 0 must be an ItemThing for the cast to succeed.
	 */
	protected UiObject[] filterTool(UiObject[] tools) {
		if (getAFinishAnimal() == null) {
			tools[1].setIsLock(true);
		} else {
			tools[1].setIsLock(false);
		}

		if (getAnAnimalWithoutProduction() == null) {
			tools[0].setIsLock(true);
			((ItemThing) tools[0]).setShowInfor(false);
		} else {
			tools[0].setIsLock(false);
			((ItemThing) tools[0]).setShowInfor(true);
		}

		return tools;
	}

	public abstract void filterTool();

	public RanchAnimal getAFinishAnimal() {
		for (int i = 0; i < currentAnimalNum; i++) {
			if (animals[i].isFinished()) {
				return animals[i];
			}
		}
		return null;
	}

	public RanchAnimal getAnAnimalWithoutProduction() {
		for (int i = 0; i < currentAnimalNum; i++) {
			if (!animals[i].hasProduction()) {
				return animals[i];
			}
		}
		return null;
	}

	public RanchAnimal getAProductingAnimal() {
		// states 1, 2 and 3 are non-producing states
		for (int i = 0; i < currentAnimalNum; i++) {
			if (animals[i].getState() != 2 && animals[i].getState() != 3 && animals[i].getState() != 1) {
				return animals[i];
			}
		}
		return null;
	}

	public RanchAnimal getAStarveAnimal() {
		for (int i = 0; i < currentAnimalNum; i++) {
			if (animals[i].getState() == RanchAnimal.O_STARVE_STATE) {
				return animals[i];
			}
		}
		return null;
	}

	public int getAnimalNum() {
		return currentAnimalNum;
	}

	public RanchAnimal[] getAnimals() {
		return animals;
	}

	public int[][] getBlockedArea() {
		return blockedArea;
	}

	/**
	 * Takes the largest finish time among animals not in states 1, 2 or 3, so times 100 and 250
	 * give 250; it returns 0 when no animal qualifies.
	 */
	public long getLastAnimalFinishTime() {
		long lastFinishTime = 0;
		for (int i = 0; i < currentAnimalNum; i++) {
			if (animals[i].getState() != 2 && animals[i].getState() != 3 && animals[i].getState() != 1) {
				if (animals[i].getFinishTime() > lastFinishTime) {
					lastFinishTime = animals[i].getFinishTime();
				}
			}
		}
		return lastFinishTime;
	}

	@Override
	public int[] getToolPivotPoint() {
		return toolPivotPoint;
	}

	public int getSize() {
		return 0;
	}

	public int get_capacity() {
		return capacity;
	}

	public int get_level() {
		return level;
	}

	protected void handleOpenShopMenu(String modelId) {
		game.getUiCreater().getShopMenu().openWidthFocusItem(1, modelId);
	}

	public boolean isRanchFull() {
		if (currentAnimalNum >= maxAnimalNum) {
			return true;
		}
		return false;
	}

	protected void playRanchBGSound(float delta) {
		// The timer keeps running while the sound is unset and resets after each ten-unit interval
		// even if the ranch is empty, so the sound plays at most once per interval.
		ranchBGSoundTimer += delta;
		if (ranchBGSound != null && ranchBGSoundTimer >= 10) {
			if (currentAnimalNum > 0) {
				game.getSoundManager().play(ranchBGSound, game.getFarmWorldScreen().getInverseZoomRatio());
			}
			ranchBGSoundTimer = 0;
		}
			
	}

	public void set_capacity(int capacity) {
		this.capacity = capacity;
	}

	public void set_level(int level) {
		this.level = level;
	}

	@Override
	protected void setupToolPivotPoints() {
		if (toolPivotPoint == null) {
			return;
		}
		toolPivotPoint[0] = locationPoints[0][0];
		// Places the tool anchor 96 units above the first location point.
		toolPivotPoint[1] = locationPoints[0][1] + 96;
	}

	protected void sortAnimals() {
		// Insertion sort ordering animals by descending poY: poY values 10 then 30 are swapped to
		// 30 then 10, so higher animals come earlier in the array.
		for (int i = 1; i < currentAnimalNum; i++) {
			for (int j = i; (j >= 1) && (animals[j].getPoY() > animals[j - 1].getPoY()); j--) {
				RanchAnimal tmp = animals[j];
				animals[j] = animals[j - 1];
				animals[j - 1] = tmp;
			}
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		for (int i = 0; i < currentAnimalNum; i++) {
			animals[i].update(delta);
		}
		// Sorting after the updates keeps the draw order matching the positions animals just moved
		// to.
		sortAnimals();
	}

	@Override
	protected void updateSubObjectLocation() {
		for (int i = 0; i < currentAnimalNum; i++) {
			animals[i].updateLocation();
		}
	}
}
