/*
 * Defines a 2x2 production building whose placement and graphics setup match its sibling machines,
 * and adds a diamond-cost step to starting production. setupProduction looks up the chosen item's
 * ingredients and finds its premium-coin cost. With no cost, the request goes straight to
 * BasicMachine. If the player holds too few diamonds, the diamond menu opens instead. Otherwise a
 * posted action fills the shared confirm dialog, adding a reused diamond graphic and cost label,
 * and only the confirm button's release handler starts production, through
 * callSuperToSetupProduction.
 */
package calnoNia.machine;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;

import server.communcationObject.worldItem.Ingredient;

import service.GraphicManager;

import tool.EventHandler;

import uiObject.LabelButton;
import uiObject.LabelWrapper;
import uiObject.UiObject;
import uiObject.dialog.GeneralConfirmDialog;
import uiObject.item.GraphicItem;
import uiObject.item.NonDragableItem;

public class Jeweler extends BasicMachine{

    /**
     * Footprint passed with the first location point to setGraphicPosition to place the skeleton.
     */
    public static int[] base = {2, 2};
    /**
     * Built once in the constructor and added again to the shared confirm dialog each time a
     * diamond-costing item is confirmed.
     */
    private GraphicItem diamondGraphic;
    /**
     * Shows the diamond cost in the confirm dialog; its text is set on each confirmation request.
     */
    private LabelWrapper quantityLabelWrap;

    public Jeweler(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);

        world_object_model_id = "productionbuilding-14";

        canFlip = true;
        setupGraphic();

        boundingBox = new int[4];
        // The box is anchored at the x of the first location point and the y of the second, with a
        // size of 342 by 399.
        setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 342, 399);

        // The storage location copies the second location point and is set before
        // updateSubObjectLocation runs.
        storageLocation[0] = locationPoints[1][0];
        storageLocation[1] = locationPoints[1][1];
        updateSubObjectLocation();

        // Offsets are assigned before setupToolPivotPoints so that call runs with these values.
        toolPanelXOffset = 250;
        toolPanelYOffset = -150;
        setupToolPivotPoints();

        addSpineTypeTouchHandler();
        // Created at 0, 0; the real position is set inside the dialog action each time the dialog
        // opens.
        diamondGraphic = new GraphicItem(game, 0, 0);
        diamondGraphic.setupGraphic(game.getGraphicManager().getAltas(40).createSprite("diamond-item"));
        quantityLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(true, 100, Color.WHITE, Color.BLACK), 0, 0);
    }

    @Override
    public boolean setupProduction(final NonDragableItem nonDragableItem){
        // A machine at capacity rejects the item and returns false without checking any cost.
        if (creationItemList.size() < capacity) {
            int diamondNum = 0;
            // Only the first ingredient with id premium-coin counts, and its quantity becomes the
            // cost; a cost of 0 means ordinary production with no confirmation.
            for (Ingredient ingredient : game.getGameSystemDataHolder().getWorldInforHolder().getIngredients(nonDragableItem.get_item_id())) {
                if(ingredient.consist_of_item_id.equals("premium-coin")){
                    diamondNum = ingredient.quantity; break;
                }
            }
            if(diamondNum == 0){
                return super.setupProduction(nonDragableItem);
            } else{
                // Example: a cost of 5 with 3 diamonds held opens the diamond menu and returns
                // false; with 5 or more held, the confirmation path runs.
                if(game.getGameSystemDataHolder().getPlayerInformationHolder().getDiamondNum() < diamondNum){
                    game.getUiCreater().getDiamondMenu().open();
                    return false;
                }else {
                    // Items that cost diamonds need a confirmation before production starts
                    quantityLabelWrap.getLabel().setText(diamondNum + "");
                    Runnable action = new Runnable() {
                        @Override
                        public void run() {
                            game.getUiCreater().getGrayLayer().close();
                            final GeneralConfirmDialog generalConfirmDialog = game.getUiCreater().getGeneralConfirmDialog();
                            generalConfirmDialog.setTitleStr(game.getResourceBundleHandler().getString("warning.diamondRing.title"));
                            generalConfirmDialog.setMessage(game.getResourceBundleHandler().getString("warning.diamondRing.body"));
                            generalConfirmDialog.adjustButtonLength(300);
                            final LabelButton confirmButton = generalConfirmDialog.getConfirmButton();
                            confirmButton.setLabelText(game.getResourceBundleHandler().getString("warning.diamondRing.button"));
                            confirmButton.addTouchHandler(new EventHandler() {
                                @Override
                                public boolean handleTouchDown(int x, int y) {
                                    confirmButton.defaultHandleTouchDown(x, y);
                                    return true;
                                }

                                @Override
                                public boolean handleDrag(int x, int y) {
                                    confirmButton.defaultHandleDrag(x, y);
                                    return true;
                                }

                                @Override
                                public boolean handleTouchUp(int x, int y) {
                                    // Production starts only if the button is in state 1 on
                                    // release and the dialog is still visible; the button is set
                                    // to state 2 afterwards in every case.
                                    if (confirmButton.getState() == 1 && generalConfirmDialog.isVisible()) {
                                        game.getUiCreater().getGrayLayer().close();
                                        // This goes through a helper because a plain super inside
                                        // this anonymous handler would not reach BasicMachine's
                                        // setupProduction.
                                        callSuperToSetupProduction(nonDragableItem);
                                    }
                                    confirmButton.setState(2);
                                    return true;
                                }
                            });
                            generalConfirmDialog.addConfirmButton(confirmButton);
                            // The graphic is centred horizontally and sits 60 off the vertical
                            // centre; for example, a 600-wide dialog with a 100-wide diamond gives
                            // x = 250.
                            diamondGraphic.setPosition((generalConfirmDialog.getWidth() - diamondGraphic.getWidth()) * 0.5f, (generalConfirmDialog.getHeight() - diamondGraphic.getHeight()) * 0.5f - 60, 0, 0);
                            // The label is offset 40 in x and 60 in y from the diamond's position.
                            quantityLabelWrap.setPosition(diamondGraphic.getPoX()-40, diamondGraphic.getPoY() + 60, 0, 0);
                            generalConfirmDialog.addUiObject(diamondGraphic);
                            generalConfirmDialog.addUiObject(quantityLabelWrap);
                            generalConfirmDialog.open();
                        }
                    };
                    // The dialog is built later through postAction, and true is returned at once
                    // even though production only starts when the player confirms.
                    game.getMixFuncUtil().postAction(action);
                    return true;
                }

            }

        }
        return false;
    }

    /**
     * Runs BasicMachine's setupProduction and skips this class's diamond check; its boolean result
     * is discarded.
     */
    public void callSuperToSetupProduction(NonDragableItem nonDragableItem){
        super.setupProduction(nonDragableItem);
    }

    @Override
    public int getToolPivotPointX(int sizeType){
        // Only size type 2 shifts the pivot, by 50 less: a pivot x of 400 gives 350, and any other
        // type gives 400.
        if(sizeType == 2){
            return toolPivotPoint[0] - 50;
        }else{
            return toolPivotPoint[0];
        }
    }

    @Override
    public UiObject[] getTools(){
        return game.getGameSystemDataHolder().getWorldInforHolder().getJewelerToolList();
    }

    @Override
    protected void setupGraphic(){
        // Object number 114 is set before it is passed to getBuildingSkeleton.
        worldObjectNo = 114;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.JEWELER_SPINE);
        // ---- set up skeleton graphic ------
        setGraphicPosition();
    }

    @Override
    protected void setGraphicPosition(){
        // ---- set up building spine graphic ------
        game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
    }
}
