/*
 * Sets up a two-by-two production building with a worker and a skeleton that mirrors on flip. The
 * constructor loads the skeleton through setupGraphic, then builds the bounding box, storage spot,
 * tool pivots, touch handling and help-request offsets from the grid location points. addWorker
 * creates a SugarMillWorker at the second location point and starts it idle. setFlip mirrors the
 * skeleton after the base class has handled the flip, and getToolPivotPointX pulls the third tool
 * slot to the left.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.esotericsoftware.spine.SkeletonRenderer;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;

public class SugarMill extends BasicMachine {
    public static final int[] base = {2, 2};

    public SugarMill(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
        this.world_object_model_id = "productionbuilding-04";
        this.canFlip = true;

        this.setupGraphic();

        this.boundingBox = new int[4];
        this.setupBoundingBox_spine(this.locationPoints[0][0], this.locationPoints[1][1], 357, 301);
        this.storageLocation[0] = this.locationPoints[1][0];
        this.storageLocation[1] = this.locationPoints[1][1];

        this.updateSubObjectLocation();

        this.toolPanelXOffset = 250;
        this.toolPanelYOffset = -150;
        this.setupToolPivotPoints();

        this.addSpineTypeTouchHandler();

        int[] tempHelperOffSet = this.helpRequestGraphicPart.getHelperPhotoOffset();
        tempHelperOffSet[1] = 200;

        int[] tempHelpLabelOffset = this.helpRequestGraphicPart.getHelpLabelOffset();
        // Only index 1 of the label offset is set; index 0 keeps its earlier value.
        tempHelpLabelOffset[1] = 250;
    }

    @Override
    protected void addWorker() {
        this.isEnableWorker = true;
        // isEnableWorker is set before the worker is created, and the new worker gets this machine
        // as its parent.
        this.machineWorker = new SugarMillWorker(this.game, this, this.game.getSkeletonRenderer(), GraphicManager.WorkerSpine.SUGAR_WORKER);
        this.machineWorker.updatePosition(this.locationPoints[1][0], this.locationPoints[1][1]);
        // This comes after updatePosition, so the worker idles at its final spot.
        this.machineWorker.idle();
    }

    @Override
    public UiObject[] getTools() {
        UiObject[] originalTools = this.game.getGameSystemDataHolder().getWorldInforHolder().getSugarMillToolList();
        return this.filterTool(originalTools);
    }

    @Override
    public void setFlip(boolean flipX, boolean isResetSpace) {
        // The base flip runs first and the skeleton is mirrored afterward, so the skeleton's final
        // flip state matches flipX.
        super.setFlip(flipX, isResetSpace);

        // Only flipX reaches the skeleton here; isResetSpace is used only by the super call.
        this.skeleton.setFlipX(flipX);
    }

    @Override
    public int getToolPivotPointX(int orderIndex) {

        // Only index 2 moves. With a pivot x of 350, index 2 gives 250 and every other index gives
        // 350.
        if (orderIndex == 2) {
            return this.toolPivotPoint[0] - 100;
        }
        return this.toolPivotPoint[0];
    }

    @Override
    protected void setupGraphic() {
        worldObjectNo = 104;
        this.skeleton = this.game.getObjectGraphicSetupHelper().getBuildingSkeleton(this.worldObjectNo);
        this.animations = this.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SUGARMILL_SPINE);
        this.setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition() {
        this.game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], this.skeleton);
    }


    private static class SugarMillWorker extends MachineWorker {

        public SugarMillWorker(FarmGame game, BasicMachine parent, SkeletonRenderer skeletonRenderer, GraphicManager.WorkerSpine workerSpine) {
            super(game, parent, skeletonRenderer, workerSpine);

            // Unlike PopcornWorker, this worker does not set isFaceLeft, so it keeps whatever
            // value MachineWorker assigned; only the reference offsets are overridden.
            this.machineReferPosition[0] = -135f;
            this.machineReferPosition[1] = 106f;
        }
    }
}
