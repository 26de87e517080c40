/*
 * A tray machine that holds items delivered for requests until the player taps to collect them.
 * setBroughtItem pushes an item onto the front of productItemList and pushes its request id and
 * piece count onto two parallel lists. touchProduct pops the front of all three lists, credits the
 * player's storage, plays a product animation and a throttled particle effect, and queues a
 * collect seeker request with the popped id. The touch handler collects only once the player
 * reaches unlockLevel. The three lists must always be pushed and popped together so their heads
 * describe the same item.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.item.ProductItem;

public class TomTray extends Machine {

    public final static int[] base = {1, 1};

    /**
     * Player levels below this get an unlock message instead of a collection.
     */
    private int unlockLevel = 14;

    /**
     * Request id of each pending item, head aligned with the head of productItemList.
     */
    private LinkedList<String> requestIds;

    /**
     * Piece count of each pending item, kept parallel to productItemList in the same way.
     */
    private LinkedList<Integer> pieceNums;

    public TomTray(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
        super(game, rowNum, columnNum, firstPointX, firstPointY, false, false, 0, 0);

        this.setupGraphic();
        this.boundingBox = new int[4];
        this.setupBoundingBox();

        //storage
        this.storageGraphic = this.graphicList[0];

        this.updateSubObjectLocation();

        //setup touch handler
        this.addTouchHandler(new EventHandler() {
            @Override
            public boolean handleDrag(int x, int y) {
                return TomTray.this.handleMovementDrag(x, y);
            }

            @Override
            public boolean handleTouchDown(int x, int y) {
                TomTray.this.changeColorUnderTouch(1);

                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                TomTray.this.changeColorUnderTouch(2);

                //check if movement is trigger or not
                if (TomTray.this.handleMovementTouchUp(x, y)) {
                    return true;
                }

                if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < TomTray.this.unlockLevel) {//not unlock
                    int[] dspXY = game.getGameSystemDataHolder().convertWorldToUi(TomTray.this.locationPoints[0][0],
                            TomTray.this.locationPoints[0][1]); //left bottom

                    game.getUiCreater().getTopLayer().showSpecificMessage(
                            game.getResourceBundleHandler().getString("normalPhase.unlockAt.head") + TomTray.this.unlockLevel
                                    + game.getResourceBundleHandler().getString("normalPhase.unlockAt.tail"),
                            dspXY[0], dspXY[1]);
                } else {
                    // When the tray is empty after this call, the Tom menu's reference is asked to
                    // open its select panel. This also happens when the tray was already empty,
                    // because touchProduct then returns without changes.
                    TomTray.this.touchProduct();
                    if ((TomTray.this.productItemList.size() == 0) && game.getUiCreater().getTomCombinedMenu().getTomRef() != null) {
                        game.getUiCreater().getTomCombinedMenu().getTomRef().callHelpToOpenSelectPanel();
                    }
                }

                return true;
            }

        });

        //request Id
        requestIds = new LinkedList<>();
        pieceNums = new LinkedList<>();
    }

    @Override
    public TouchAble detectTouch(int touch_x, int touch_y, int r, int c) {
        // A touch counts if it hits the tray graphic or lands on a tile whose world object is this
        // tray.
        if (this.testGraphicTouch(this.graphicList[0], touch_x, touch_y)) {
            return this;
        }

        if (this.game.getWorldCreater().getWorld().getWorldBase()[r][c].getWorldObject() == this) {
            return this;
        }

        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (Sprite picture : this.graphicList) {
            picture.draw(batch);
        }
    }

    public boolean hasProduct() {
        return this.productItemList.size() > 0;
    }

    /**
     * Adds a delivered item at the head of the tray. The piece count is kept per item, so each
     * item pays out the count it was delivered with when collected.
     */
    public void setBroughtItem(String requestId, String requestItemId, int pieceNum) {
        // productNumPerProduction only keeps the latest delivered count; touchProduct pays out
        // from pieceNums instead.
        this.productNumPerProduction = pieceNum;

        ProductItem productItem = this.game.getItemPool().getProductItem(
                this.game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(requestItemId),
                0, 0,
                requestItemId);

        // Every item is placed at productLocation[0], relative to the storage graphic.
        productItem.setPosition(
                productLocation[0][0], productLocation[0][1],
                this.storageGraphic.getX(), this.storageGraphic.getY());
        productItem.setLoopShake(true);
        productItem.setSize(this.productSize, this.productSize);

        // Only an item added to an empty tray gets the shining shadow. Since later items go in
        // front of it, it stays at the tail and is the one removed when touchProduct sees a size
        // of 1.
        if (this.productItemList.size() == 0) {
            productItem.setShiningShadow(this.shiningShadow);
        }

        // Items are collected newest first, because both adding and collecting use the head.
        this.productItemList.addFirst(productItem);

        //request id
        this.requestIds.addFirst(requestId);
        this.pieceNums.addFirst(pieceNum);
    }

    @Override
    protected void setGraphicPosition() {
        this.game.getObjectGraphicSetupHelper().setGraphicPosition(
                base, this.locationPoints[0][0], this.locationPoints[0][1],
                this.graphicList, this.pointXYDiffList
        );
    }

    @Override
    protected void setupGraphic() {
        this.graphicList = this.game.getObjectGraphicSetupHelper().setupGraphic(63, this.pointXYDiffList);

        this.setGraphicPosition();
    }

    @Override
    public void touchProduct() {
        if (this.productItemList.size() == 0) {
            return;
        }

        // The count is only peeked here. If storage is full, nothing is removed and a later tap
        // can retry.
        int pieceNum = this.pieceNums.getFirst();

        if (this.game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(
                this.productItemList.getFirst().get_item_id(), pieceNum)) {

            this.game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
            return;
        }

        ProductItem productItem = this.productItemList.getFirst();
        if (this.productItemList.size() == 1) {
            productItem.setShiningShadow(null);
        }
        this.productItemList.removeFirst();
        this.pieceNums.removeFirst();

        //return
        this.game.getItemPool().recycleProductItem(productItem);

        //add amount
        this.game.getActionHandler().setActionDebugData(true, productItem.get_item_id(), false);
        // The amount is added between setActionDebugData calls with true and then false for the
        // same item id.
        this.game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(
                productItem.get_item_id(), pieceNum, true);
        this.game.getActionHandler().setActionDebugData(false, productItem.get_item_id(), false);

        //add animation
        this.game.getTweenEffectTool().addProductAnimation(
                productItem.getGraphicNo(),
                (int) productItem.getGraphic().getX(), (int) productItem.getGraphic().getY(),
                productItem.get_item_id(),
                pieceNum
        );

        //add particle effect
        if (System.currentTimeMillis() > this.particleEffectTime) {
            // The next effect is allowed 1000 ms from now, so two collections 300 ms apart show
            // only one effect.
            this.particleEffectTime = System.currentTimeMillis() + 1000;

            ParticleEffectPool.PooledEffect particleEffect = this.game.getGraphicManager().getParticleEffect(0);

            if (particleEffect != null) {
                particleEffect.setPosition(productItem.getGraphic().getX() + 84.5f, productItem.getGraphic().getY());
                this.game.getTweenEffectTool().addWorldParticleEffect(particleEffect);
            }
        }

        //add collect seeker request
        this.game.getActionHandler().insertCollectSeekerRequest(this.requestIds.getFirst());
        // The id is removed only after insertCollectSeekerRequest has read it with getFirst;
        // swapping these steps would send the next item's id.
        this.requestIds.removeFirst();
    }
}
