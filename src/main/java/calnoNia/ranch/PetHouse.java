/*
 * Houses up to three pets in a fixed array and shows each pet's feeding state by showing or hiding
 * three Spine skeleton slots per pet. When a tap does not move the building, it opens the shop on
 * the first buyable pet model if the house is empty, and the tool panel otherwise. Dropping the
 * configured food item feeds the first unfed pet, and dropping the item with graphic number 3039
 * whistles and commands every pet. Subclasses set petModelId, petFoodId and worldObjectNo and then
 * call setupGraphic, because that is where the skeleton the slot helpers and draw depend on is
 * created.
 */
package calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import farmGame.FarmGame;

import calnoNia.building.Building;
import calnoNia.character.naturalAnimal.Pet;

import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.item.ItemThing;

public abstract class PetHouse extends Building {

	public static final int MAX_PET_NUM = 3;
	/**
	 * Slot names grouped in threes, one group per pet index: entries canIndex*3, +1 and +2, so pet
	 * 1 uses entries 3, 4 and 5. The middle entry of each group is the one tied to whether that
	 * pet has food.
	 */
	private static String[] foodCanName = { "food_a", "food_b", "Shadow_01",
			"food_a2", "food_b2", "Shadow_02", "food_a3", "food_b3",
			"Shadow_03" };
	protected String[] petModelId;
	/**
	 * Empty until a subclass assigns it after the super constructor; the touch handler reads it
	 * only when an interaction happens, so the late assignment is enough.
	 */
	protected String petFoodId = "";
	/**
	 * Entries 0 to petNum-1 of pets are filled and the rest stay null, which is why every loop
	 * stops at petNum.
	 */
	private int petNum = 0;
	protected int toolPanelXOffset = -20;
	protected int toolPanelYOffset = 100;
	private Pet[] pets;

	public PetHouse(FarmGame game_, int tile_size_row, int tile_size_column,
                    int start_tile_row, int start_tile_column) {
		super(game_, tile_size_row, tile_size_column, start_tile_row,
				start_tile_column, true);
		sub_class = "ranch_building";
		{
			pets = new Pet[MAX_PET_NUM];
			canFlip = true;
			// Field initializers have run by the time this body executes, so the offsets are -20
			// and 100 and the pivot sits 20 left of and 100 above the first location point.
			toolPivotPoint = new int[] {
					locationPoints[0][0] + toolPanelXOffset,
					locationPoints[0][1] + toolPanelYOffset };
			addTouchHandler(new EventHandler() {

				public boolean handleTouchDown(int x, int y) {
					changeColorUnderTouch(1);
					handleMovementTouchDown(x, y);
					return true;
				}

				public boolean handleDrag(int x, int y) {
					return handleMovementDrag(x, y);
				}

				public boolean handleTouchUp(int x, int y) {
					changeColorUnderTouch(2);
					if (!handleMovementTouchUp(x, y)) {
						// While isTouchAnimated stays set, further taps do not restart the tap
						// animation.
						if (!isTouchAnimated) {
							isTouchAnimated = true;
							setAnimationState(1, false);
						}
						// An empty house sends the player to buy a pet; otherwise openToolPanel
						// runs, which is empty here unless a subclass overrides it.
						if (petNum == 0) {
							handleOpenShopMenu(petModelId);
						} else {
							openToolPanel();
						}
					}
					return true;
				}

				public boolean handleInteraction(int x, int y) {
					ItemThing item = game.getGameSystemDataHolder()
							.getCurrentDragItem();
					// Food is recognised by graphic number: the dragged item counts when its
					// graphic matches the one the player data maps petFoodId to.
					if (item.getGraphicNo() == game
							.getGameSystemDataHolder()
							.getPlayerInformationHolder()
							.getItemGraphicNo(petFoodId)) {
						giveFood();
					} else if (item.getGraphicNo() == 3039) {
						game.getSoundManager().play(
								SoundManager.FarmSound.WHISTLE,
								game.getFarmWorldScreen().getInverseZoomRatio());
						callPets();
						if (!isTouchAnimated) {
							isTouchAnimated = true;
							setAnimationState(1, false);
						}
					}
					return true;
				}
			});
		}
	}

	public void setFlip(boolean tf, boolean resetSpace) {
		super.setFlip(tf, resetSpace);
		// Flips the skeleton as well, so the drawn image follows the flipped building space.
		skeleton.setFlipX(tf);
	}

	protected void setupGraphic() {
		{
			skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(
					worldObjectNo);
			animations = game.getObjectGraphicSetupHelper()
					.getBuildingAnimation(worldObjectNo);
			// Hides all three food-can groups, one per possible pet; addPet later reveals one
			// group for each pet added.
			for (int i = 0; i < 3; ++i)
				controlFoodCanDisplay(i, false, false);
			setGraphicPosition();
		}
	}

	protected abstract void filterTool();

	/**
	 * Locks the first tool and hides its info when no pet is waiting for food, which includes an
	 * empty house; otherwise it unlocks it. The array is changed in place and also returned.
	 */
	protected UiObject[] filterTool(UiObject[] tool) {
		{
			if (getAPetWithoutFood() == null) {
				tool[0].setIsLock(true);
				((ItemThing) tool[0]).setShowInfor(false);
			} else {
				tool[0].setIsLock(false);
				((ItemThing) tool[0]).setShowInfor(true);
			}
		}
		return tool;
	}

	public Pet getAPetWithoutFood() {
		{
			for (int i = 0; i < petNum; ++i) {
				if (!pets[i].hasFood()) {
					return pets[i];
				}
			}
		}
		return null;
	}

	public boolean addPet(Pet pet) {
		{
			boolean added = true;
			// With three pets already housed, the pet is left untouched and false is returned.
			if (petNum < MAX_PET_NUM) {
				pet.setHome(this);
				pet.set_home_id(world_object_id);
				pet.setPetNo(petNum);
				pets[petNum] = pet;
				controlFoodCanDisplay(petNum, true, pet.hasFood());
				// A saved position is kept; only a pet with an x or y of zero is placed at the
				// spot computed from its index.
				if (pet.getPoX() == 0 || pet.getPoY() == 0)
					pet.setPosition(getAroundX(pet.getPetNo()),
							getAroundY(pet.getPetNo()));

				// Incremented last so the pet number, array slot and food-can group above all
				// share one index.
				petNum++;
			} else {
				added = false;
			}
			return added;
		}
	}

	public boolean isFull() {
		return petNum >= MAX_PET_NUM;
	}

	public int getPetNum() {
		return petNum;
	}

	public Pet[] getPets() {
		return pets;
	}

	/**
	 * Pets step right by 80 per index, so pet 2 sits at the first location x plus 160.
	 */
	public int getAroundX(int petNo) {
		return locationPoints[0][0] + 80 * petNo;
	}

	public int getAroundY(int petNo) {
		// Pets step down by 40 per index after a 48 offset, so pet 2 sits 48 + 80 = 128 below the
		// first location y.
		return (int) (locationPoints[0][1] - 48.0f - 40 * petNo);
	}

	/**
	 * Feeds only the first pet without food and then stops. If the player has none of the food
	 * item, it opens a purchase dialog instead, and that dialog's callback runs this method again.
	 */
	private void giveFood() {
		{
			for (int i = 0; i < petNum; ++i) {
				if (!pets[i].hasFood()) {
					if (game.getGameSystemDataHolder()
							.getPlayerInformationHolder()
							.getItemAmount(petFoodId) > 0) {
						pets[i].setHasFood(true);
						controlFoodCanDisplay(i, true, true);
						// The flying food graphic starts 90 left of the second location point's x,
						// at the first point's y converted to UI coordinates, and moves up by 100.
						int[] xyValue = game
								.getGameSystemDataHolder()
								.convertWorldToUi(
										locationPoints[1][0] - 90,
										locationPoints[0][1]);
						game.getTweenEffectTool()
								.addGraphicAnimationReferWorld(
										game.getGameSystemDataHolder()
												.getPlayerInformationHolder()
												.getItemGraphicNo(petFoodId), 1,
										xyValue[0], xyValue[1], 0, -100, 2.0f,
										petFoodId, "-1", 0);
						{
							// The stock decrement sits between an enabling and a disabling
							// debug-data call for the same item, so both calls stay wrapped around
							// it.
							game.getActionHandler().setActionDebugData(true,
									petFoodId, false);
							game.getGameSystemDataHolder()
									.getPlayerInformationHolder()
									.addItemAmount(petFoodId, -1, false);
							game.getActionHandler().setActionDebugData(false,
									petFoodId, false);
						}
						game.getAchievementHelper().addAchievementCount(
								"achievement-23", 1, true);
						game.getActionHandler().insertDropFeedAction(
								pets[i].get_world_object_id(), petFoodId);
						// Re-runs the subclass filter so the feed tool locks once every pet has
						// food.
						filterTool();
					} else {
						showInstantDialog();
					}
					break;
				}
			}
		}
	}

	private void showInstantDialog() {
		{
			UIUtil.InstantDialogCallback callback = new UIUtil.InstantDialogCallback() {
				@Override
				public void callback() {
					giveFood();
				}
			};
			UIUtil.openInstantByDialog(game, petFoodId, 1, callback);
		}
	}

	/**
	 * Matches the pet by reference; a pet not housed here changes nothing.
	 */
	public void feedCallback(Pet pet, boolean canDisplay, boolean foodDisplay) {
		{
			for (int i = 0; i < petNum; ++i) {
				if (pets[i] == pet) {
					controlFoodCanDisplay(i, canDisplay, foodDisplay);
					break;
				}
			}
		}
	}

	private void callPets() {
		{
			for (int i = 0; i < petNum; ++i) {
				pets[i].giveCommand(5);
			}
		}
	}

	protected void openToolPanel() {
		{
		}
	}

	/**
	 * Recomputes the pivot from the current first location point with the constructor's offsets;
	 * does nothing if the pivot array was never created.
	 */
	protected void setupToolPivotPoints() {
		{
			if (toolPivotPoint != null) {
				toolPivotPoint[0] = locationPoints[0][0] + toolPanelXOffset;
				toolPivotPoint[1] = locationPoints[0][1] + toolPanelYOffset;
			}
		}
	}

	public int[] getToolPivotPoint() {
		{
			return toolPivotPoint;
		}
	}

	/**
	 * The size argument is ignored here and in the Y variant; both return the stored pivot.
	 */
	public int getToolPivotPointX(int size) {
		{
			return toolPivotPoint[0];
		}
	}

	public int getToolPivotPointY(int size) {
		{
			return toolPivotPoint[1];
		}
	}

	protected void handleOpenShopMenu(String[] animalModelIds) {
		{
			// Opens the shop focused on the first model id in the list that can be bought, and
			// opens nothing when none can.
			for (String animalModelId : animalModelIds) {
				if (game.getUiCreater().getShopMenu().canBuy(1, animalModelId)) {
					game.getUiCreater().getShopMenu()
							.openWidthFocusItem(1, animalModelId);
					break;
				}
			}
		}
	}

	private void controlFoodCanDisplay(int canIndex, boolean canDisplay,
                                       boolean foodDisplay) {
		{
			// When shown, the first and third slots get full alpha and the middle slot gets it
			// only if foodDisplay is true. A false foodDisplay leaves the middle slot's color as
			// it was, while hiding sets alpha 0 on all three.
			if (canDisplay) {
				skeleton.findSlot(foodCanName[canIndex * 3]).getColor()
						.set(1, 1, 1, 1);
				if (foodDisplay) {
					skeleton.findSlot(foodCanName[canIndex * 3 + 1]).getColor()
							.set(1, 1, 1, 1);
				}
				skeleton.findSlot(foodCanName[canIndex * 3 + 2]).getColor()
						.set(1, 1, 1, 1);
			} else {
				skeleton.findSlot(foodCanName[canIndex * 3]).getColor()
						.set(1, 1, 1, 0);
				skeleton.findSlot(foodCanName[canIndex * 3 + 1]).getColor()
						.set(1, 1, 1, 0);
				skeleton.findSlot(foodCanName[canIndex * 3 + 2]).getColor()
						.set(1, 1, 1, 0);
			}
		}
	}

	/**
	 * Narrows the hit in three steps: the building's bounding box, then the skeleton's
	 * axis-aligned box after its bounds are refreshed, then the polygon test against bounding-box
	 * attachments. Only a point that passes all three returns this house.
	 */
	public TouchAble detectTouch(int x, int y, int row, int column) {
		TouchAble object = this;
		if (isInsideBoundingBox(x, y)) {
			skeletonBounds.update(skeleton, true);
			if (skeletonBounds.aabbContainsPoint(x, y)) {
				BoundingBoxAttachment hit = null;
				hit = skeletonBounds.containsPoint(x, y);
				if (hit == null) {
					object = null;
				}
			} else {
				object = null;
			}
		} else {
			object = null;
		}
		return object;
	}

	public void draw(Batch batch, float deltaTime) {
		// The previous and current times give apply the span from the last frame to now.
		lastTime = time;
		time += deltaTime;
		{
			if (isNeedToResetAnimation) {
				checkResetAnimation();
			}
			animations[animationState].apply(skeleton, lastTime, time,
					isAnimationLoop, null);
		}
		// World transforms are computed after the animation sets local bone poses, so the renderer
		// draws this frame's pose.
		skeleton.updateWorldTransform();
		skeleton.update(deltaTime);
		skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
	}
}
