/*
 * Sets up a two-by-two production machine, but puts products whose recipe includes the
 * premium-coin ingredient behind a balance check and a confirmation dialog. setupProduction checks
 * queue capacity, then looks up the premium-coin quantity. It then either defers to BasicMachine,
 * opens the diamond menu, or posts the dialog to the libGDX application thread. The dialog reuses
 * one icon and one quantity label built in the constructor. Its confirm button calls
 * callSuperToSetupProduction, which starts the product without repeating the check.
 */
package zenlavia.com.playday.calnoNia.machine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.server.communcationObject.worldItem.Ingredient;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.ObjectGraphicSetupHelper;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.dialog.GeneralConfirmDialog;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

public class Jeweler extends BasicMachine {
    public static int[] base = new int[]{2, 2};
    /**
     * Icon drawn inside the confirm dialog; it is built once in the constructor and repositioned
     * each time the dialog opens.
     */
    private GraphicItem diamondGraphic;
    /**
     * White outline label holding the diamond cost; setupProduction sets its text before the
     * dialog is posted.
     */
    private LabelWrapper quantityLabelWrap;

    public Jeweler(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
        super.world_object_model_id = "productionbuilding-14";
        super.canFlip = true;
        this.setupGraphic();
        super.boundingBox = new int[4];
        this.setupBoundingBox_spine(super.locationPoints[0][0], super.locationPoints[1][1], 342, 399);
        super.storageLocation[0] = super.locationPoints[1][0];
        super.storageLocation[1] = super.locationPoints[1][1];
        this.updateSubObjectLocation();
        super.toolPanelXOffset = 250;
        super.toolPanelYOffset = -150;
        this.setupToolPivotPoints();
        this.addSpineTypeTouchHandler();
        super.helpRequestGraphicPart.getHelperPhotoOffset()[1] = 200;
        // The icon and label are created after the rest of the machine setup and start at 0,0,
        // because the dialog places them itself.
        this.diamondGraphic = new GraphicItem(game, 0, 0);
        this.diamondGraphic.setupGraphic(new Sprite(super.game.getGraphicManager().getItemGraphicTR("premium-coin")));
        this.quantityLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(48, Color.WHITE), 0, 0);
    }

    protected void setupGraphic() {
        super.worldObjectNo = 114;
        super.skeleton = super.game.getObjectGraphicSetupHelper().getBuildingSkeleton(super.worldObjectNo);
        super.animations = super.game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.JEWELER_SPINE);
        this.setGraphicPosition();
    }

    protected void setGraphicPosition() {
        ObjectGraphicSetupHelper objectGraphicSetupHelper = super.game.getObjectGraphicSetupHelper();
        int[] base = Jeweler.base;
        int[][] locationPoints = super.locationPoints;
        objectGraphicSetupHelper.setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], super.skeleton);
    }

    public int getToolPivotPointX(int toolIndex) {
        // Only index 2 moves, 50 left; a pivot x of 1000 gives 950 for index 2 and 1000 for every
        // other index.
        return toolIndex == 2 ? super.toolPivotPoint[0] - 50 : super.toolPivotPoint[0];
    }

    public UiObject[] getTools() {
        return this.filterTool(super.game.getGameSystemDataHolder().getWorldInforHolder().getJewelerToolList());
    }

    public boolean setupProduction(final NonDragableItem nonDragableItem) {
        // Refuses a new item once the queue already holds capacity entries (e.g. three queued with
        // capacity 3), before any ingredient or diamond lookup.
        if (super.creationItemList.size() >= super.capacity) {
            return false;
        } else {
            final Ingredient[] ingredients = super.game.getGameSystemDataHolder().getWorldInforHolder().getIngredients(nonDragableItem.get_item_id());
            int length = ingredients.length;
            int index = 0;

            int diamondQuantity;
            Ingredient ingredient;
            // Takes the quantity of the first premium-coin ingredient and stops looking;
            // ingredients milk x2 and premium-coin x5 give 5. If there is no such ingredient, the
            // count stays 0.
            for(diamondQuantity = 0; index < length; ++index) {
                ingredient = ingredients[index];
                if (ingredient.consist_of_item_id.equals("premium-coin")) {
                    diamondQuantity = ingredient.quantity;
                    break;
                }
            }

            // A zero cost, including a premium-coin entry whose quantity is 0, goes straight to
            // the ordinary production path with no dialog.
            if (diamondQuantity == 0) {
                return super.setupProduction(nonDragableItem);
            } else if (!super.game.getGameSystemDataHolder().getPlayerInformationHolder().isEnoughDiamond(diamondQuantity)) {
                super.game.getUiCreater().getDiamondMenu().open();
                return false;
            } else {
                // The cost text is set now, outside the posted runnable, so the label already
                // holds the right number when the dialog is built.
                this.quantityLabelWrap.setText("" + diamondQuantity);
                // Products that cost diamonds are only started after the player confirms.
                Runnable showConfirmDialog = new Runnable() {
                    public void run() {
                        // Closes the gray layer before the dialog is configured and opened.
                        Jeweler.this.game.getUiCreater().getGrayLayer().close();
                        final GeneralConfirmDialog confirmDialog = Jeweler.this.game.getUiCreater().getGeneralConfirmDialog();
                        confirmDialog.setTitleStr(Jeweler.this.game.getResourceBundleHandler().getString("warning.diamondRing.title"));
                        confirmDialog.setMessage(Jeweler.this.game.getResourceBundleHandler().getString("warning.diamondRing.body"));
                        confirmDialog.adjustButtonLength(300);
                        final LabelButton confirmButton = confirmDialog.getConfirmButton();
                        confirmButton.setLabelText(Jeweler.this.game.getResourceBundleHandler().getString("warning.diamondRing.button"));
                        confirmButton.addTouchHandler(new EventHandler() {
                            public boolean handleTouchDown(int x, int y) {
                                confirmButton.defaultHandleTouchDown(x, y);
                                return true;
                            }

                            public boolean handleTouchUp(int x, int y) {
                                // Starts production only when the release ends a press still in
                                // TOUCHIN state while the dialog is visible. The button is then
                                // reset to TOUCHOUT in every case, so a drag off the button starts
                                // nothing.
                                if (confirmButton.getState() == TransUiObjectHolder.TOUCHIN_STATE && confirmDialog.isVisible()) {
                                    Jeweler.this.game.getUiCreater().getGrayLayer().close();
                                    Jeweler.this.callSuperToSetupProduction(nonDragableItem);
                                }

                                confirmButton.setState(TransUiObjectHolder.TOUCHOUT_STATE);
                                return true;
                            }

                            public boolean handleDrag(int x, int y) {
                                confirmButton.defaultHandleDrag(x, y);
                                return true;
                            }
                        });
                        confirmDialog.addConfirmButton(confirmButton);
                        // Centres the icon horizontally, with y set to the vertical centre minus
                        // 60; for example, a 600-wide dialog and a 100-wide icon give x 250.
                        Jeweler.this.diamondGraphic.setPosition((confirmDialog.getWidth() - Jeweler.this.diamondGraphic.getWidth()) * 0.5F, (confirmDialog.getHeight() - Jeweler.this.diamondGraphic.getHeight()) * 0.5F - 60.0F, 0.0F, 0.0F);
                        // The quantity label sits at the icon's x minus 40 and y plus 60.
                        Jeweler.this.quantityLabelWrap.setPosition(Jeweler.this.diamondGraphic.getPoX() - 40.0F, Jeweler.this.diamondGraphic.getPoY() + 60.0F, 0.0F, 0.0F);
                        confirmDialog.addUiObject(Jeweler.this.diamondGraphic);
                        confirmDialog.addUiObject(Jeweler.this.quantityLabelWrap);
                        confirmDialog.open();
                    }
                };
                // postRunnable runs the dialog setup later on the libGDX application thread.
                // setupProduction therefore returns true before the player has confirmed, and the
                // real queuing happens only in the touch-up handler.
                Gdx.app.postRunnable(showConfirmDialog);
                return true;
            }
        }
    }

    /**
     * Runs BasicMachine's setupProduction directly; calling this.setupProduction from the confirm
     * handler would rerun the diamond check and post another dialog.
     */
    public void callSuperToSetupProduction(NonDragableItem nonDragableItem) {
        super.setupProduction(nonDragableItem);
    }
}
