/*
 * Holds a fixed set of production animals for one ranch building. Animals are placed into slot
 * positions when added, updated and re-sorted by y every frame, and queried by state to decide
 * which tools unlock and what a tap opens. Touch detection first looks for an animal that matches
 * the dragged item, sending the collector item to finished animals and the feed item to starved
 * ones, and only then falls back to the ranch itself. A background sound plays every ten seconds
 * while animals are present.
 */
package calnoNia.ranch;

import farmGame.FarmGame;

import calnoNia.building.Building;
import calnoNia.character.ranchAnimal.RanchAnimal;

import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.UiObject;
import uiObject.item.ItemThing;

public abstract class Ranch extends Building {
    protected int[][] animalLocation;
    protected String animalModelId;
    protected int currentAnimalNum = 0;
    /**
     * Subclasses may lower this, but it must not exceed the six entries of animals or the rows of
     * animalLocation, since addAnimal indexes both with currentAnimalNum.
     */
    protected int maxAnimalNum = 6;
    protected int collectorNo = 0;
    protected int feedNo = 0;
    protected int[][] blockedArea;
    protected SoundManager.FarmSound ranchBGSound = null;
    /**
     * Seconds since the background sound last fired or was skipped.
     */
    private float ranchBGSoundTimer = 0f;
    protected int capacity;
    protected int level;
    protected RanchAnimal[] animals;

    public Ranch(FarmGame game_, int tile_size_row, int tile_size_column,
                 int start_tile_row, int start_tile_column) {
        super(game_, tile_size_row, tile_size_column, start_tile_row,
                start_tile_column, false);
        sub_class = "ranch_building";
        tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
        {
            canFlip = false;
        }
        {
            // Fixed at six entries whatever maxAnimalNum is.
            animals = new RanchAnimal[6];
        }
        {
            setRenderLevel(1);
        }
        final Ranch ranch = this;
        addTouchHandler(new EventHandler() {
            public boolean handleTouchDown(int x, int y) {
                changeColorUnderTouch(1);
                handleMovementTouchDown(x, y);
                // Touch-down returns false here, while touch-up returns true.
                return false;
            }

            public boolean handleDrag(int x, int y) {
                return handleMovementDrag(x, y);
            }

            public boolean handleTouchUp(int x, int y) {
                changeColorUnderTouch(2);
                if (!handleMovementTouchUp(x, y)) {
                    // After a tap that did not move the building, the tool panel always opens.
                    // Then the first producing animal's production bar opens, or the shop opens if
                    // there are no animals at all.
                    game.getUiCreater().getProductCreationPanel()
                            .openToolPanel(ranch, getTools());
                    RanchAnimal animal = getAProductingAnimal();
                    if (animal != null) {
                        animal.handleOpenProductionBar();
                    } else if (currentAnimalNum == 0) {
                        ranch.handleOpenShopMenu(animalModelId);
                    }
                    playTapOnSound();
                }
                return true;
            }
        });
    }

    public RanchAnimal[] getAnimals() {
        return animals;
    }

    public int getAnimalNum() {
        return currentAnimalNum;
    }

    protected UiObject[] filterTool(UiObject[] toolList) {
        {
            // The second tool unlocks only when some animal has finished. The first tool unlocks,
            // with its info shown, only when some animal has no production.
            if (getAFinishAnimal() == null) {
                toolList[1].setIsLock(true);
            } else {
                toolList[1].setIsLock(false);
            }

            if (getAnAnimalWithoutProduction() == null) {
                toolList[0].setIsLock(true);
                ((ItemThing) toolList[0]).setShowInfor(false);
            } else {
                toolList[0].setIsLock(false);
                ((ItemThing) toolList[0]).setShowInfor(true);
            }
        }
        return toolList;
    }

    public boolean addAnimal(RanchAnimal animal) {
        boolean done = false;
        // When the ranch is full, the animal is not registered and false is returned.
        if (currentAnimalNum < maxAnimalNum) {
            animal.set_home_id(world_object_id);
            animal.setHome(this);
            animals[currentAnimalNum] = animal;
            // The position comes from the slot matching the current count, so the third animal
            // added takes animalLocation[2]. Later sorting reorders the array but does not move
            // any animal.
            animal.setPositionReferRanch(animalLocation[currentAnimalNum][0],
                    animalLocation[currentAnimalNum][1]);
            currentAnimalNum++;
            done = true;
            {
                // The animal's model is counted in the player's object totals only after it has
                // been placed.
                game.getGameSystemDataHolder().getPlayerInformationHolder()
                        .addObjectAmount(animal.get_world_object_model_id());
            }
        }
        return done;
    }

    public boolean isRanchFull() {
        return currentAnimalNum >= maxAnimalNum;
    }

    protected void playRanchBGSound(float deltaTime) {
        ranchBGSoundTimer += deltaTime;
        // The timer resets every ten seconds whether or not the sound plays, so a ranch that gains
        // animals waits up to ten seconds for its first sound. With no sound set, the timer keeps
        // growing.
        if (ranchBGSound != null && ranchBGSoundTimer >= 10f) {
            if (currentAnimalNum > 0)
                game.getSoundManager().play(ranchBGSound,
                        game.getFarmWorldScreen().getInverseZoomRatio());
            ranchBGSoundTimer = 0f;
        }
    }

    protected void updateSubObjectLocation() {
        {
            for (int i = 0; i < currentAnimalNum; i++) {
                animals[i].updateLocation();
            }
        }
    }

    /**
     * Insertion sort into descending y that keeps equal y in their current order, so ys 10, 30, 20
     * become 30, 20, 10. Drawing in array order then puts the higher-y animals first.
     */
    protected void sortAnimals() {
        for (int n = 1; n < currentAnimalNum; n++) {
            int i = n;
            while (i >= 1 && animals[i].getPoY() > animals[i - 1].getPoY()) {
                RanchAnimal temp = animals[i];
                animals[i] = animals[i - 1];
                animals[i - 1] = temp;
                i--;
            }
        }
    }

    public long getLastAnimalFinishTime() {
        // Takes the largest finish time among animals whose state is not 1, 2 or 3, the same
        // filter getAProductingAnimal uses, and returns 0 when no animal passes it.
        long time = 0;
        for (int i = 0; i < currentAnimalNum; i++) {
            if (animals[i].getState() != 2
                    && animals[i].getState() != 3
                    && animals[i].getState() != 1) {
                if (animals[i].getFinishTime() > time) {
                    time = animals[i].getFinishTime();
                }
            }
        }
        return time;
    }

    public RanchAnimal getAnAnimalWithoutProduction() {
        for (int i = 0; i < currentAnimalNum; i++) {
            if (!animals[i].hasProduction()) {
                return animals[i];
            }
        }
        return null;
    }

    public RanchAnimal getAStarveAnimal() {
        for (int i = 0; i < currentAnimalNum; i++) {
            // Uses state 2, one of the states the producing filter excludes.
            if (animals[i].getState() == 2) {
                return animals[i];
            }
        }
        return null;
    }

    public RanchAnimal getAProductingAnimal() {
        for (int i = 0; i < currentAnimalNum; i++) {
            if (animals[i].getState() != 2
                    && animals[i].getState() != 3
                    && animals[i].getState() != 1) {
                return animals[i];
            }
        }
        return null;
    }

    public RanchAnimal getAFinishAnimal() {
        for (int i = 0; i < currentAnimalNum; i++) {
            if (animals[i].isFinished()) {
                return animals[i];
            }
        }
        return null;
    }

    public void animationInstantFinishCallback() {
    }

    protected void handleOpenShopMenu(String animalModelId) {
        game.getUiCreater().getShopMenu()
                .openWidthFocusItem(1, animalModelId);
    }

    public abstract void filterTool();

    protected void setupToolPivotPoints() {
        if (toolPivotPoint != null) {
            toolPivotPoint[0] = locationPoints[0][0];
            toolPivotPoint[1] = locationPoints[0][1] + 96;
        }
    }

    public int[] getToolPivotPoint() {
        return toolPivotPoint;
    }

    public void update(float deltaTime) {
        // Animals are re-sorted after each update so the draw and hit order follow any position
        // change made this frame.
        super.update(deltaTime);
        {
            for (int i = 0; i < currentAnimalNum; i++) {
                animals[i].update(deltaTime);
            }
        }
        sortAnimals();
    }

    public int getSize() {
        // Returns 0 here; PigRanch overrides it to return its base width of 4.
        return 0;
    }

    public int[][] getBlockedArea() {
        return blockedArea;
    }

    public void set_capacity(int capacity) {
        this.capacity = capacity;
    }

    public int get_capacity() {
        return capacity;
    }

    public void set_level(int level) {
        this.level = level;
    }

    public int get_level() {
        return level;
    }

    public TouchAble detectTouch(int x, int y, int row, int column) {
        TouchAble object;
        if (isInsideBoundingBox(x, y) && canTouch) {
            // Animals are tried only when the main graphic at index 0 is hit, and array order
            // decides which of several overlapping animals wins.
            if (testGraphicTouch(graphicList[0], x, y)) {
                ItemThing item = game.getGameSystemDataHolder()
                        .getCurrentDragItem();
                for (int i = 0; i < currentAnimalNum; i++) {
                    // Reset for each animal so a miss does not carry over. With the collector item
                    // only finished animals count, with the feed item only starved ones count, and
                    // with any other item or none, any animal that is hit counts.
                    object = null;
                    if (item != null && item.getGraphicNo() == collectorNo) {
                        if (animals[i].isFinished()
                                && animals[i].detectTouch(x, y, row, column) != null) {
                            object = animals[i];
                        }
                    } else if (item != null
                            && item.getGraphicNo() == feedNo) {
                        if (animals[i].isStarved()
                                && animals[i].detectTouch(x, y, row, column) != null) {
                            object = animals[i];
                        }
                    } else {
                        object = animals[i].detectTouch(x, y, row, column);
                    }
                    if (object != null) {
                        return object;
                    }
                }
            }
            // When no animal matched, the ranch claims the touch only if the tapped world cell
            // holds this ranch.
            object = game.getWorldCreater().getWorld().getWorldBase()[row][column]
                    .getWorldObject() == this ? this : null;
        } else {
            object = null;
        }
        return object;
    }
}
