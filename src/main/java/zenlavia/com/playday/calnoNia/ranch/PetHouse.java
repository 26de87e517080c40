/*
 * Defines an abstract ranch building that houses up to three pets and draws itself from an
 * animated skeleton. A single touch handler drives it: a tap with no pets opens the shop on a pet
 * model, and a tap with pets opens the tool panel. Dropping the food item feeds the first hungry
 * pet, and dropping the pet caller calls every pet. Pets join through addPet, which gives each one
 * a slot index. That index picks the pet's three food-can slots and its default position, and
 * feedCallback later uses it to update that pet's can. Subclasses supply the model ids, food id,
 * graphics and tool list.
 */
package zenlavia.com.playday.calnoNia.ranch;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Pet;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.DragableItem;
import zenlavia.com.playday.uiObject.item.ItemThing;

public abstract class PetHouse extends Building {
	/**
	 * Slot names come in groups of three per pet: pet n uses indices 3n, 3n+1 and 3n+2, so pet 1
	 * uses "food_a2", "food_b2" and "Shadow_02".
	 */
	private static String[] foodCanName = {"food_a", "food_b", "Shadow_01", "food_a2", "food_b2", "Shadow_02", "food_a3", "food_b3", "Shadow_03"};
	public static final int MAX_PET_NUM = 3;
	protected int toolPanelXOffset = -20;
	protected int toolPanelYOffset = 100;
	protected String[] petModelId;
	protected String petFoodId = ""; 
	/**
	 * Entries 0 to petNum-1 of pets are filled, in the order pets were added, and the loops below
	 * read only that range.
	 */
	private int petNum = 0; 
	private Pet[] pets = new Pet[MAX_PET_NUM];
	
	public PetHouse(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true);
		this.sub_class = "ranch_building";
		this.canFlip = true;
		// Starts from the first location point plus the panel offsets, and setupToolPivotPoints
		// recomputes it the same way.
		this.toolPivotPoint = new int[] {locationPoints[0][0] + toolPanelXOffset, locationPoints[0][1] + toolPanelYOffset};
		
		EventHandler houseHandler = new EventHandler() { 
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				changeColorUnderTouch(1);
				handleMovementTouchDown(screenX, screenY);
				return true; 
			}
			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				changeColorUnderTouch(2);
				
				// The tap actions below run only when the movement handler returns false for this
				// release.
				if (!handleMovementTouchUp(screenX, screenY)) {
					if (!isTouchAnimated) { 
						isTouchAnimated = true;
						setAnimationState(1, false); 
					}
					
					// With no pets the tap offers a pet in the shop; otherwise it opens the tool
					// panel.
					if (petNum == 0) {
						handleOpenShopMenu(petModelId);
					}else {
						openToolPanel();
					}
				}
				return true; 
			}
			
			@Override
			public boolean handleDrag(int screenX, int screenY) {
				return handleMovementDrag(screenX, screenY);
			}
			
			@Override
			public boolean handleInteraction(int screenX, int screenY) { 
				ItemThing item = game.getGameSystemDataHolder().getCurrentDragItem();
				// The dragged item is matched by graphic number against the graphic number of this
				// house's food id.
				if (item.getGraphicNo() == game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(petFoodId)) {
					giveFood();
				}else if (item.getGraphicNo() == GameSetting.PET_CALLER) {  
					// whistle item calls the pets home
					game.getSoundManager().play(SoundManager.FarmSound.WHISTLE, game.getFarmWorldScreen().getInverseZoomRatio());
					callPets();
					
					if (!isTouchAnimated) { 
						isTouchAnimated = true;
						setAnimationState(1, false);
					}
				}
				return true;
			}
			
		};
		addTouchHandler(houseHandler); 
		
		}
	
	private void callPets() {
		for (int i = 0; i < petNum; ++i) {
			// Every housed pet gets the same command.
			pets[i].giveCommand(5);
		}
	}
	
	private void controlFoodCanDisplay(int foodNo, boolean canDisplay, boolean foodDisplay) {
		// each pet owns three consecutive slots; alpha 1 shows a slot, 0 hides it
		if (canDisplay) {
			skeleton.findSlot(foodCanName[3*foodNo]).getColor().set(1, 1, 1, 1);
			if (foodDisplay) skeleton.findSlot(foodCanName[3*foodNo+1]).getColor().set(1, 1, 1, 1);
			skeleton.findSlot(foodCanName[3*foodNo+2]).getColor().set(1, 1, 1, 1);
		}else {
			skeleton.findSlot(foodCanName[3*foodNo]).getColor().set(1, 1, 1, 0);
			skeleton.findSlot(foodCanName[3*foodNo+1]).getColor().set(1, 1, 1, 0);
			skeleton.findSlot(foodCanName[3*foodNo+2]).getColor().set(1, 1, 1, 0);
		}
	}
	
	private void giveFood() {
		
		// Only the first pet without food is handled, because of the break below. Whether it was
		// fed or the dialog was shown, one drop serves at most one pet, and if every pet has food
		// nothing happens.
		for (int i = 0; i < petNum; ++i) {
			if (!pets[i].hasFood()) {
				if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(petFoodId) > 0) {
					pets[i].setHasFood(true);
					controlFoodCanDisplay(i, true, true); 
					
					// The food graphic starts at a world point left of the second location point,
					// level with the first, converted to screen coordinates.
					int[] location = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0] - 90, locationPoints[0][1]);
					game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(petFoodId), 1, location[0], location[1], 0, -100, 2.0f, petFoodId, "-1", 0.0f);
					
					// The debug flag is set before the amount change and cleared after it, so it
					// brackets only that one update.
					game.getActionHandler().setActionDebugData(true, petFoodId, false);
					game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(petFoodId, -1, false);
					game.getActionHandler().setActionDebugData(false, petFoodId, false);
					game.getAchievementHelper().addAchievementCount("achievement-23", 1, true);
					
					game.getActionHandler().insertDropFeedAction(pets[i].get_world_object_id(), petFoodId); 
					
					// Feeding changes both the food count and which pets are hungry, so the food
					// tool's lock state is refreshed.
					filterTool();
					game.getDataTrackHelper().getDataTrackUtil().trackFeedPet(pets[i].get_world_object_model_id(), game.getDataTrackHelper().updateEventUserProperty());
				}else {
					showInstantDialog();
				}
				break;
			}
			
		}
	}
	
	/**
	 * The dialog's callback runs giveFood again, which checks the food amount afresh and feeds the
	 * first hungry pet if food is now there.
	 */
	private void showInstantDialog() { 
		UIUtil.InstantDialogCallback callback = new UIUtil.InstantDialogCallback() {
			
			@Override
			public void callback() {
				giveFood();
			}
		};
		UIUtil.openInstantByDialog(game, petFoodId, 1, callback); 
	}
	
	public boolean addPet(Pet p) {
		
		// A full house returns false and leaves the pet untouched.
		if (petNum < MAX_PET_NUM) {
			p.setHome(this);
			p.set_home_id(world_object_id);
			// The pet's number is its slot index, which is petNum before the increment.
			p.setPetNo(petNum);
			pets[petNum] = p;
			// The can is always shown, but its food only appears if the pet already has food.
			controlFoodCanDisplay(petNum, true, p.hasFood());
			// A position is assigned only when either coordinate is zero. For example, pet number
			// 2 goes to the first location point plus 160 in x and minus 128 in y.
			if (p.getPoX() == 0 || p.getPoY() == 0) { 
				p.setPosition(getAroundX(p.getPetNo()), getAroundY(p.getPetNo()));
			}
			++petNum;
			return true; 
		}
		return false; 
	}
	
	@Override
	public TouchAble detectTouch(int pX, int pY, int pointer, int button) {
		// The cheap bounding-box test comes first, and the skeleton bounds are updated only for
		// points inside it.
		if (!isInsideBoundingBox(pX, pY)) {
			return null;
		}else{
			skeletonBounds.update(skeleton, true); 
			if (skeletonBounds.aabbContainsPoint((float) pX, (float) pY) && skeletonBounds.containsPoint((float) pX, (float) pY) != null) {
				return this;
			}
		}
		return null;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// parentAlpha is added to time as the frame step, and the lastTime-to-time window is
		// passed to apply.
		lastTime = time; 
		time = time + parentAlpha; 
		
		if (isNeedToResetAnimation) {
			checkResetAnimation();
		}
		
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(parentAlpha);
		
		
        skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
	}
	
	protected abstract void filterTool();
	
	protected UiObject[] filterTool(UiObject[] orgList) {
		// Only the first tool, the food item, is changed. Below the unlock level it is locked with
		// its info shown. With no hungry pet it is locked with its count shown. Otherwise it is
		// unlocked.
		if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < (((ItemThing)orgList[0]).get_level_lock() )) {
			orgList[0].setIsLock(true);
			((ItemThing) orgList[0]).setShowInfor(true);
			((DragableItem) orgList[0]).setIsLockShowCount(false);
		}else {
			if (getAPetWithoutFood() == null) {
				orgList[0].setIsLock(true);
				((ItemThing) orgList[0]).setShowInfor(false);
				((DragableItem) orgList[0]).setIsLockShowCount(true);
			}else {
				orgList[0].setIsLock(false);
				((ItemThing) orgList[0]).setShowInfor(false);
				((DragableItem) orgList[0]).setIsLockShowCount(true);
			}
		}
		return orgList;
	}
	
	protected void openToolPanel() {
	}
	
	protected void handleOpenShopMenu(String[] modelList) {
		// The shop opens focused on the first model in the list that canBuy accepts, and stays
		// closed if none qualifies.
		for (String item : modelList) {
			if (game.getUiCreater().getShopMenu().canBuy(1, item)) {
				game.getUiCreater().getShopMenu().openWidthFocusItem(1, item);
				break;
			}
		}
	}
	
	public void feedCallback(Pet p, boolean canDisplay, boolean foodDisplay) {
		// The pet is found by identity, and its index picks its food-can slots.
		for (int i = 0; i < petNum; ++i) {
			if (pets[i] == p) {
				controlFoodCanDisplay(i, canDisplay, foodDisplay);
				break;
			}
		}
	}
	
	
	@Override
	public void setFlip(boolean flip, boolean isResetSpace) {
		super.setFlip(flip, isResetSpace);
		skeleton.setFlipX(flip);
	}
	
	@Override
	protected void setupGraphic() {
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getObjectGraphicSetupHelper().getBuildingAnimation(worldObjectNo);
		// All three cans start hidden; addPet shows the can for each pet that is added.
		for (int i = 0; i < MAX_PET_NUM; ++i) {
			controlFoodCanDisplay(i, false, false); 
		}
		setGraphicPosition();
	}
	
	@Override
	protected void setupToolPivotPoints() {
		// Returns without change while no pivot array exists.
		if (toolPivotPoint == null) return;
		toolPivotPoint[0] = locationPoints[0][0] + toolPanelXOffset;
		toolPivotPoint[1] = locationPoints[0][1] + toolPanelYOffset;
	}
	
	public Pet getAPetWithoutFood() {
		for (int i = 0; i < petNum; ++i) {
			if(!pets[i].hasFood()) return pets[i];
		}
		return null;
	}
	
	public Pet[] getPets() {
		// The array always has MAX_PET_NUM entries, and entries from petNum onward are null.
		return pets;
	}
	
	public int getAroundX(int petNo) {
		// Pets spread 80 to the right and 40 down per slot index, starting 48 below the first
		// location point.
		return locationPoints[0][0] + petNo * 80;
	}
	
	public int getAroundY(int petNo) {
		return (int) (locationPoints[0][1] - 48.0f - petNo * 40);
	}
	
	public int getPetNum() {
		return petNum;
	}
	
	public boolean isFull() {
		if (petNum >= MAX_PET_NUM) return true;
		return false;
	}
	
	@Override
	public int getToolPivotPointX(int objectNo) { 
		// objectNo is ignored, so every tool uses the same pivot.
		return toolPivotPoint[0];
	}
	
	@Override
	public int getToolPivotPointY(int objectNo) { 
		return toolPivotPoint[1];
	}
	
	@Override
	public int[] getToolPivotPoint() {
		return toolPivotPoint;
	}
}
