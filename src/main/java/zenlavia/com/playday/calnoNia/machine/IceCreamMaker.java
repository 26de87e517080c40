/*
 * Sets up a production machine on a two-by-three footprint, following the same constructor
 * sequence as the other machines. Unlike most of them, it sizes its bounding box from the measured
 * skeleton bounds rather than from fixed numbers. Tool index 4 is offset furthest right, by 250.
 */
package zenlavia.com.playday.calnoNia.machine;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.uiObject.UiObject;

public class IceCreamMaker extends BasicMachine {
    public static final int[] base = new int[]{2, 3};

    public IceCreamMaker(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
        super.world_object_model_id = "productionbuilding-12";
        // setupGraphic assigns super.skeleton, so it has to come before skeletonBounds is updated
        // from that skeleton.
        this.setupGraphic();
        super.boundingBox = new int[4];
        WorldObject.skeletonBounds.update(super.skeleton, true);
        // Width and height come from the freshly updated skeleton bounds, cast to int, which drops
        // any fraction (e.g. 341.8 becomes 341).
        this.setupBoundingBox_spine(super.locationPoints[0][0], super.locationPoints[1][1], (int)WorldObject.skeletonBounds.getWidth(), (int)WorldObject.skeletonBounds.getHeight());
        // The storage spot copies the second location point.
        super.storageLocation[0] = super.locationPoints[1][0];
        super.storageLocation[1] = super.locationPoints[1][1];
        this.updateSubObjectLocation();
        super.toolPanelXOffset = 200;
        super.toolPanelYOffset = -150;
        this.setupToolPivotPoints();
        this.addSpineTypeTouchHandler();
        // Raises the helper photo to 180, lower than the neighbouring machines' values.
        super.helpRequestGraphicPart.getHelperPhotoOffset()[1] = 180;
    }

    protected void setupGraphic() {
        super.worldObjectNo = 112;
        super.skeleton = super.game.getObjectGraphicSetupHelper().getBuildingSkeleton(super.worldObjectNo);
        super.animations = super.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.ICECREAM_SPINE);
        this.setGraphicPosition();
    }

    protected void setGraphicPosition() {
        ObjectGraphicSetupHelper objectGraphicSetupHelper = super.game.getObjectGraphicSetupHelper();
        int[] base = IceCreamMaker.base;
        int[][] locationPoints = super.locationPoints;
        // Positions the skeleton from the {2, 3} footprint and the first location point.
        objectGraphicSetupHelper.setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], super.skeleton);
    }

    public int getToolPivotPointX(int toolIndex) {
        // Index 4 shifts right by 250; for example, a pivot x of 600 gives 850 for index 4 and 600
        // for any other index.
        return toolIndex == 4 ? super.toolPivotPoint[0] + 250 : super.toolPivotPoint[0];
    }

    public UiObject[] getTools() {
        return this.filterTool(super.game.getGameSystemDataHolder().getWorldInforHolder().getIceCreamMakerToolList());
    }
}
