/*
 * Sets up a two-by-two production building with a capacity of 1 that counts an achievement on each
 * production. The constructor loads the skeleton through setupGraphic, then builds the bounding
 * box, storage spot, tool pivots and touch handler from the grid location points. produce hands
 * off to the base class first and then adds one to the count for "achievement-21".
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

public class Smelter extends BasicMachine {

    public static final int[] base = {2, 2};

    public Smelter(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, true, 240, 270);
        this.world_object_model_id = "productionbuilding-10";
        this.canFlip = true;
        // This is set right after the super constructor returns, so it replaces any capacity the
        // base class left.
        this.capacity = 1;

        this.setupGraphic();

        this.boundingBox = new int[4];
        this.setupBoundingBox_spine(this.locationPoints[0][0], this.locationPoints[1][1], 383, 389);
        this.storageLocation[0] = this.locationPoints[1][0];
        this.storageLocation[1] = this.locationPoints[1][1];

        this.updateSubObjectLocation();

        this.toolPanelXOffset = 300;
        this.toolPanelYOffset = -150;
        this.setupToolPivotPoints();

        this.addSpineTypeTouchHandler();
    }

    @Override
    public UiObject[] getTools() {
        UiObject[] originalTools = this.game.getGameSystemDataHolder().getWorldInforHolder().getSmelterToolList();
        return this.filterTool(originalTools);
    }

    @Override
    protected void produce(NonDragableItem nonDragableItem) {
        super.produce(nonDragableItem);
        // This runs only after super.produce returns normally, so an exception there skips the
        // count. Each completed call adds exactly 1.
        this.game.getAchievementHelper().addAchievementCount("achievement-21", 1, true);
    }

    @Override
    protected void setupGraphic() {
        worldObjectNo = 110;
        this.skeleton = this.game.getObjectGraphicSetupHelper().getBuildingSkeleton(this.worldObjectNo);
        this.animations = this.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.SMELTER_SPINE);
        this.setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition() {
        this.game.getObjectGraphicSetupHelper().setGraphicPosition(base, this.locationPoints[0][0], this.locationPoints[0][1], this.skeleton);
    }

}
