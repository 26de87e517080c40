/*
 * Sets up a 3x3 bakery building that has smoke and replaces the shared spine touch handler. A tap
 * that the movement logic does not take either collects finished products or opens the production
 * panel. The bakery also holds two tutorial callbacks: one fires after the next produce and one
 * after the next harvest. Each is cleared after it runs, so it fires only once. While the harvest
 * callback is waiting, the slot panel's finish button is made focusable.
 */
package calnoNia.machine;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.EventHandler;

import tutorial.TutorialAction;

import uiObject.UiObject;
import uiObject.item.NonDragableItem;

public class Bakery extends BasicMachine {
    public static final int[] base ={3,3};
    /**
     * Tutorial hooks, where null means no step is waiting. They are set through the setters below
     * and cleared after their first callback.
     */
    private TutorialAction prodcutionListener =null;
    private TutorialAction harvestListener = null;

    public Bakery(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY,true,true,280,250);
        world_object_model_id ="productionbuilding-01";
        canFlip =true;
        setupGraphic();
        boundingBox =new int[4];
        // Uses a fixed 483 by 421 touch box instead of measuring the skeleton.
        setupBoundingBox_spine(locationPoints[0][0],locationPoints[1][1],483,421);
        storageLocation[0] =locationPoints[1][0];
        storageLocation[1] =locationPoints[1][1];
        updateSubObjectLocation();
        toolPanelXOffset = 250;
        toolPanelYOffset = -100;
        setupToolPivotPoints();
        addSpineTypeTouchHandler();

    }

    @Override
    public void addSpineTypeTouchHandler(){
        // Captured here because inside the anonymous handler "this" is the EventHandler, but the
        // production panel needs the bakery.
        Bakery bakery =this;
        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                handleMovementTouchDown(x,y);
                changeColorUnderTouch(1);
                return true;
            }

            @Override
            public boolean handleDrag(int x, int y) {
                return handleMovementDrag(x,y);
            }
            @Override
            public boolean handleTouchUp(int x, int y) {
                changeColorUnderTouch(2);
                // The tap acts on the bakery only when the movement logic does not take the
                // release.
                if(!handleMovementTouchUp(x,y)){
                    // Finished products that are waiting take priority over opening the panel.
                    if(productItemList.size()!=0){
                        touchProduct();
                    }else{
                        // The tap animation starts only from idle state 0, and not while
                        // isTouchAnimated is already set, so repeated taps do not restart it.
                        if((!isTouchAnimated) && state ==0){
                            isTouchAnimated =true;
                            setAnimationState(1,false);
                        }
                        playTapOnSound();
                        game.getUiCreater().getProductCreationPanel().openProductionPanel(bakery);
                        // While a tutorial harvest step is waiting, the finish button in the slot
                        // panel is made focusable.
                        if(harvestListener !=null){
                            game.getUiCreater().getProductCreationPanel().getSlotPanel().setInFinButtonFocusable(true);
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void produce(NonDragableItem nonDragableItem) {
        // The base production logic runs first, then the tutorial callback. Setting the field to
        // null limits the callback to one production.
        super.produce(nonDragableItem);
        if(prodcutionListener !=null){
            prodcutionListener.callback();
            prodcutionListener =null;
        }
    }
    public void setProductionListener(TutorialAction produtionListener){
        this.prodcutionListener = produtionListener;
    }

    @Override
    protected void harvest(String production_id, String item_id, int amount) {
        // Works like produce above: the base harvest runs first, then the one-shot callback fires
        // and is cleared.
        super.harvest(production_id,item_id,amount);
        if(harvestListener !=null){
            harvestListener.callback();
            harvestListener =null;
        }
    }
    public void setHarvestListener(TutorialAction harvestListener){
        this.harvestListener = harvestListener;
    }
    @Override
    public UiObject[] getTools() {
        return game.getGameSystemDataHolder().getWorldInforHolder().getBakeryBreadToolList();
    }

    @Override
    protected void setupGraphic() {
        worldObjectNo =101;
        skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
        animations =game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.BAKERY_SPINE);
        setGraphicPosition();

    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],skeleton);
    }


}
