/*
 * Sets up a three-by-three production building that has a worker of its own. The constructor loads
 * the skeleton and animations through setupGraphic, then builds the bounding box, storage spot,
 * tool panel pivots, touch handling and help-request offsets from the grid location points.
 * addWorker creates a PopcornWorker, places it at the second location point and starts it idle.
 * getTools filters the popcorn pot tool list.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.esotericsoftware.spine.SkeletonRenderer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class PopcornPot extends BasicMachine {
    /**
     * Static, so every PopcornPot shares this one array, and it is passed to the graphic setup
     * helper whenever the skeleton is positioned.
     */
    public static final int[] base = {3, 3};

    public PopcornPot(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, true, 150, 190);
        this.world_object_model_id = "productionbuilding-05";
        this.canFlip = true;

        // This call assigns this.skeleton, so it must run before any step that reads the skeleton.
        setupGraphic();

        this.boundingBox = new int[4];
        this.setupBoundingBox_spine(this.locationPoints[0][0], this.locationPoints[1][1], 468, 356);

        // The storage spot is the second location point, the same point where addWorker later
        // places the worker.
        this.storageLocation[0] = this.locationPoints[1][0];
        this.storageLocation[1] = this.locationPoints[1][1];

        this.updateSubObjectLocation();

        this.toolPanelXOffset = 150;
        this.toolPanelYOffset = -150;
        this.setupToolPivotPoints();

        this.addSpineTypeTouchHandler();

        int[] tempHelperOffSet = this.helpRequestGraphicPart.getHelperPhotoOffset();
        // Only index 1 is overwritten; index 0 keeps whatever value the array already held.
        tempHelperOffSet[1] = 200;

        int[] tempHelpLabelOffset = this.helpRequestGraphicPart.getHelpLabelOffset();
        tempHelpLabelOffset[1] = 250;
    }

    @Override
    protected void addWorker() {
        this.isEnableWorker = true;
        this.machineWorker = new PopcornWorker(this.game, this, this.game.getSkeletonRenderer(), GraphicManager.WorkerSpine.POPCORN_WORKER);
        this.machineWorker.updatePosition(this.locationPoints[1][0], this.locationPoints[1][1]);
        // This comes after updatePosition, so the worker starts idling at the machine's second
        // location point.
        this.machineWorker.idle();
    }

    @Override
    public UiObject[] getTools() {
        UiObject[] originalTools = this.game.getGameSystemDataHolder().getWorldInforHolder().getPopcornpotToolList();
        return this.filterTool(originalTools);
    }

    @Override
    protected void setupGraphic() {
        worldObjectNo = 105;
        this.skeleton = this.game.getObjectGraphicSetupHelper().getBuildingSkeleton(this.worldObjectNo);
        this.animations = this.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.POPCORN_SPINE);
        this.setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition() {
        this.game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], this.skeleton);
    }

    private static class PopcornWorker extends MachineWorker {

        public PopcornWorker(FarmGame game, BasicMachine parent, SkeletonRenderer skeletonRenderer,
                             GraphicManager.WorkerSpine workerSpine) {
            super(game, parent, skeletonRenderer, workerSpine);

            this.isFaceLeft = false;
            // These are fixed offsets of the worker relative to its parent machine, and the worker
            // faces right.
            this.machineReferPosition[0] = 40f;
            this.machineReferPosition[1] = 152f;
        }
    }
}
