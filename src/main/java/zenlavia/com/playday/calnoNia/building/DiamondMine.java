/*
 * Runs a farm building that produces items on an eight-hour cycle and opens different menus when
 * tapped. Each cycle queues two creation items with the same finish time: a premium coin and one
 * of two supply items, picked at random. A tap is handled according to the player's level, whether
 * the mine is launched and constructed, and whether finished products are waiting. Collecting
 * records a harvest action for each product, returns the products to the item pool and starts the
 * next cycle straight away. The inherited capacity field acts as the upgrade level: it picks the
 * skin, the coin count shown on collect and whether upgrade options appear.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.UpgradeAbleObject;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.item.NonDragableItem;
import zenlavia.com.playday.uiObject.item.ProductItem;

public class DiamondMine extends Machine implements UpgradeAbleObject {

    public static final int fix_c = 16;
    public static final int fix_r = 44;

    /**
     * Footprint passed to the shared graphic-position helper together with the first location
     * point.
     */
    public static final int[] base = {2,2};
    public static final int currentMaxLevel = 3;
    private Date date = new Date(0);
    /**
     * Set from outside through setHasConstructed; while false, taps open the unlock menu and the
     * animation stays on the lock state.
     */
    private boolean hasConstructed = false;

    /**
     * Static and mutable, so one change affects every instance; it is compared with the player
     * level in the touch handler, drawProduct and updateCorrectAnimation.
     */
    public static int unlockLevel = 8;

    private SimpleDateFormat dateFormatWithoutHour;
    private SimpleDateFormat dateFormatWithHour;
    /**
     * Cycle length in seconds: 8*60*60 = 28800, turned into milliseconds when a production is
     * created.
     */
    private int gemDuration = 8*60*60; // second

    public DiamondMine(final FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, true,false,0,0);

        world_object_model_id= "productionbuilding-gemmine";
        world_object_id=GameSetting.user_id+"-gemmine";
        world_id = GameSetting.user_id+"-farm";
        tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
        needConstruct = false;
        setupGraphic();

        boundingBox = new int[4];
        // 400 by 400 touch box anchored at the first location point's x and the second location
        // point's y.
        setupBoundingBox_spine(locationPoints[0][0],locationPoints[1][1],400,400);
        updateSubObjectLocation();

        toolPanelXOffset = 100;
        setupToolPivotPoints();
        // Both formats use a fixed GMT+08:00 zone and the US locale, so their output does not
        // depend on the device's settings.
        dateFormatWithoutHour = new SimpleDateFormat("yyyy MM dd", Locale.US);
        dateFormatWithoutHour.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
        dateFormatWithHour = new SimpleDateFormat("yyyy MM dd HH:mm:ss", Locale.US);
        dateFormatWithHour.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
        isAnimationLoop=true;
        capacity=0;
        // Lets the anonymous handler pass the mine itself to the menus it opens.
        final DiamondMine self=this;

        addTouchHandler(new EventHandler() {
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                changeColorUnderTouch(1);
                return true;
            }
            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                changeColorUnderTouch(2);
                // A touch-up that ends a move of the building is consumed here, so no menu opens.
                if(handleMovementTouchUp(screenX,screenY)) return true;
                PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
                // Below the unlock level only a warning appears; an unlockLevel of exactly 8 uses
                // the plain unlock text key, and any other value uses the Lv6 key.
                if(playerInformationHolder.getUserData(0).user_level < unlockLevel){
                    int[] UIPoint = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0], locationPoints[0][1]);
                    if(unlockLevel == 8){
                        game.getUiCreater().getTopLayer().showWarningMessage("unlock.diamondMine","",UIPoint[0],UIPoint[1]);
                    } else {
                        game.getUiCreater().getTopLayer().showWarningMessage("unlock.diamondMineLv6","",UIPoint[0],UIPoint[1]);
                    }
                    return true;
                }
                if (!isLaunched()){
                    if (hasConstructed){
                        long gemTime;
                        // A first product with a finish time of 0 counts as ready to collect, and
                        // the collect menu shows a fixed single coin.
                        if(productItemList.size() > 0 && productItemList.getFirst().getFinishTime()==0){
                            String itemId = null;
                            // Keeps the last item id that is not a premium coin; it stays null
                            // when every product is a premium coin.
                            for(int i=0; i<productItemList.size(); i++){
                                if(!productItemList.get(i).get_item_id().contains("premium-coin")) itemId = productItemList.get(i).get_item_id();
                            }
                            game.getUiCreater().getDiamondMineCollectMenu().openWithData(1, itemId,1,self);
                            touchProduct();
                        } else {
                            // The menu gets the first creation item's finish time, or 0 when
                            // nothing is being produced.
                            if(creationItemList.size()>0){
                                gemTime = creationItemList.getFirst().getFinishTime();
                            } else {
                                gemTime = 0;
                            }
                            game.getUiCreater().getUnlockDiamondMineMenu(true).openWidthData(capacity, gemTime);
                        }
                    } else {
                        // A mine that is not yet constructed always opens the unlock menu with no
                        // timer.
                        game.getUiCreater().getUnlockDiamondMineMenu(true).openWidthData(capacity, 0);
                    }
                } else {
                    // Once launched, waiting products take priority over the production timer.
                    if (productItemList.size()!=0) {
                        String itemId = null;
                        for(int i=0; i<productItemList.size(); i++){
                            if(!productItemList.get(i).get_item_id().contains("premium-coin")) itemId = productItemList.get(i).get_item_id();
                        }
                        game.getUiCreater().getDiamondMineCollectMenu().openWithData(getCollectPremiumCoin(), itemId, 1,self);
                        touchProduct();
                    }
                    else if (creationItemList.size()!=0) {
                        int [] UIPoint = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0],locationPoints[1][1]);
                        game.getUiCreater().closeMenu();

                        // set as production menu
                        NonDragableItem item = creationItemList.getFirst();
                        // Duration is kept in seconds, so it is multiplied by 1000; the +70 lifts
                        // the bar above the building's UI point.
                        game.getUiCreater().getProductionTimerBar().openTimerBar(self,item.get_production_id(),game.getResourceBundleHandler().getString("worldObject.diamondmine.name"),item.getFinishTime(),item.getDuration()*1000,UIPoint[0],UIPoint[1]+70, true, get_world_object_model_id());
                        game.getUiCreater().getProductionTimerBar().setInstantFinishButtonVisibility(false);
                        // The upgrade button appears only below capacity 3 and when the A/B test
                        // flag gemmine_upgrade_on equals 1.
                        if (capacity < 3 && playerInformationHolder.getAbTestData().params.gemmine_upgrade_on == 1){
                            game.getUiCreater().getProductionTimerBar().setUpgradeButtonVisibility(true);
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean handleDrag(int screenX, int screenY) {
                return handleMovementDrag(screenX,screenY);
            }

            @Override
            public boolean handleInteraction(int screenX, int screenY) {
                return true;
            }
        });
    }

    /**
     * Coin count by capacity: 0 or 1 gives 1, 2 gives 2, and any other value, negatives included,
     * gives 3.
     */
    private int getCollectPremiumCoin() {
        if(capacity == 0) return 1;
        else if (capacity == 1) return 1;
        else if (capacity == 2) return 2;
        else return 3;
    }

    @Override
    protected void setupGraphic() {
        skeleton = new Skeleton(game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.DIAMOND_MINE_SPINE));
        animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.DIAMOND_MINE_SPINE);
        setGraphicPosition();
    }

    @Override
    public void set_capacity(int level) {
        capacity = (level);
        if(capacity == 1){
            skeleton.setSkin("lv1");
        }  else if(capacity == 2){
            skeleton.setSkin("lv2");
        }  else if(capacity == 3){
            skeleton.setSkin("lv3");
        } else {
            skeleton.setSkin("lv1");
        }
    }

    public void createAProduction(boolean isFirst) {
        // Only one cycle can run: nothing is created while any item is still being produced or
        // waiting to be collected.
        if(creationItemList.size()>0 || productItemList.size()>0) return;
        String productionId = GameSetting.user_id+"-gemmine1";
        // For example, the finish time is now plus 28800*1000 = 28,800,000 ms; the product fits in
        // an int before it is added to the long.
        long finishTime = FarmGame.currentTimeMillis() + gemDuration*1000;

        NonDragableItem item = new NonDragableItem(game,0,0,game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo("premium-coin"),"premium-coin");
        item.setFinishTime(finishTime);
        item.setDuration(gemDuration);
        item.set_production_id(productionId);

        creationItemList.add(item);

        String itemId = "";
        // Math.random() above 0.5 gives supply-01-a, otherwise supply-02-a, so each has about even
        // odds.
        if(Math.random() > 0.5) itemId = "supply-01-a" ;
        else itemId = "supply-02-a" ;
        String secondProductionId = GameSetting.user_id+"-gemmine2";
        item = new NonDragableItem(game,0,0,game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(itemId),itemId);
        item.setFinishTime(finishTime);
        item.setDuration(gemDuration);
        item.set_production_id(secondProductionId);

        creationItemList.add(item);
        // With isFirst false the two items are only added locally, and no produce action is
        // recorded; the coin action is sent as "premium-coin:3".
        if(isFirst) {
            game.getActionHandler().insertProduceDiamondAction(productionId, sub_class, world_object_model_id, world_object_id, "premium-coin:3", world_id);
            game.getActionHandler().insertProduceDiamondAction(secondProductionId,sub_class,world_object_model_id,world_object_id,itemId,world_id);
        }
    }

    @Override
    public void touchProduct() {
        ProductItem product;
        for(int i=0,n=productItemList.size();i<n;++i) {
            product = productItemList.get(i);
            String item_id = product.get_item_id();
            if(item_id.contains("premium-coin")) item_id = item_id + ":3";
            game.getActionHandler().insertHarvestAction(productItemList.get(i).get_production_id(),world_object_id,item_id);
            // The shining shadow is detached before the product goes back to the pool for reuse.
            product.setShiningShadow(null);
            game.getItemPool().recycleProductItem(product);
        }
        productItemList.clear();
        game.getSoundManager().play(SoundManager.FarmSound.TAP_COLLECTPRODUCT);

        // The product list is already cleared and the creation list should be empty here, so the
        // guard in createAProduction lets the new cycle start.
        createAProduction(true);

        // track gemmine collect times and capacity
        game.getDataTrackHelper().getDataTrackUtil().trackGemmineCollect(capacity,game.getDataTrackHelper().updateEventUserProperty());
    }

    @Override
    public void draw(Batch spriteBatch, float delta) {
        lastTime = time; time += delta;
        // Applies the animation over the window from the previous to the current time, looping
        // when isAnimationLoop is set.
        animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
        skeleton.update(delta);
        skeleton.updateWorldTransform();
        skeletonRenderer.draw((PolygonSpriteBatch)spriteBatch,skeleton);
    }

    @Override
    protected void setGraphicPosition() {
        game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],skeleton);
    }

    @Override
    public TouchAble detectTouch(int x, int y, int c, int r) {
        // The cheap bounding-box test rejects first; then the skeleton polygon is tested, and
        // finally the world tile at c,r is checked.
        if(!isInsideBoundingBox(x,y)) return null;
        WorldObject.skeletonBounds.update(skeleton,true);
        if(WorldObject.skeletonBounds.aabbContainsPoint(x,y) && WorldObject.skeletonBounds.containsPoint(x,y)!=null) return this;
        if(game.getWorldCreater().getWorld().getWorldBase()[c][r].getWorldObject() == this) return this;
        return null;
    }

    /**
     * Animation index 0 is the full state, 1 is the producing or idle state, and 2 is the lock
     * state.
     */
    public void setToFull() {
        animationState = 0;
    }

    public void setToLock() {
        animationState = 2;
    }

    public boolean isHasConstructed() {
        return hasConstructed;
    }

    @Override
    public void setupProduction(String item_id, String production_id, long finishTime, int duration) {
        // Drops any ":" suffix, for example "premium-coin:3" becomes "premium-coin", and uses
        // gemDuration instead of the duration passed in.
        super.setupProduction(item_id.split(":")[0],production_id,finishTime,gemDuration);
    }

    public void setHasConstructed(boolean hasConstructed) {
        this.hasConstructed = hasConstructed;
    }

    @Override
    public void drawProduct(Batch spriteBatch, float delta) {
        // Products stay hidden while the player is below the unlock level.
        if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() >= unlockLevel)  super.drawProduct(spriteBatch, delta);
    }

    @Override
    public void showUpGradeMenu() {
        // Same conditions as the timer bar's upgrade button: capacity under 3 and the A/B flag
        // equal to 1.
        if(capacity < 3 && game.getGameSystemDataHolder().getPlayerInformationHolder().getAbTestData().params.gemmine_upgrade_on == 1){
            game.getUiCreater().getUnlockDiamondMineMenu(true).openWidthData(capacity, 0);
        }
    }

    public void updateCorrectAnimation() {
        // Lock when the mine is not constructed or the player level is too low; otherwise show
        // full when products wait, else the producing state.
        if(!hasConstructed || unlockLevel > game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel()){
            setToLock();
        } else {
            if(productItemList.size()>0) animationState = 0;
            else {
                animationState = 1;
            }
        }
        // Restarts the chosen animation from its first frame.
        time = 0; lastTime =0;
    }

    /**
     * Does nothing at capacity 3 or above, or when the mine is neither launched nor constructed; a
     * launched mine opens the menu with no timer.
     */
    public void openCorrectUnlockDiamondMenu(){
        if(capacity < 3) {
            long gemTime;
            if (!isLaunched()) {
                if (hasConstructed) {
                    if (creationItemList.size() > 0) {
                        gemTime = creationItemList.getFirst().getFinishTime();
                    } else {
                        gemTime = 0;
                    }
                    game.getUiCreater().getUnlockDiamondMineMenu(true).openWidthData(capacity, gemTime);
                }
            } else {
                game.getUiCreater().getUnlockDiamondMineMenu(true).openWidthData(capacity, 0);
            }
        }
    }

    @Override
    public void setAppearanceLevel(int appearanceLevel) {

    }
}
