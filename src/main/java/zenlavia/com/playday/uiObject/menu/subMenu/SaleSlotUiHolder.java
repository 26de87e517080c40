/*
 * A tappable tile for one sale slot that shows a quantity, a price on a tag, an "empty" text and a
 * buyer's profile photo. It also holds ids and flags that outside code sets and reads. Only the
 * photo is attached at construction. The labels and price tag are built but stay detached until
 * the matching addBack method places them, so callers choose what each slot shows. As an
 * FBPhotoManager photo holder it reports the id in its FacebookData and receives downloaded
 * sprites through callback. Assigning a sale order drops the photo registered under the current
 * id, and resetFacebookData then takes the new buyer id from that order.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.calnoNia.building.dataHolder.SaleOrder;
import zenlavia.com.playday.tool.FBPhotoManager;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;

public class SaleSlotUiHolder extends TransUiObjectHolder implements FBPhotoManager.FBPhotoHolder {

    private GraphicItem priceBg;

    private LabelWrapper emptyLabelWrap;
    private LabelWrapper itemQtyLabelWrap;
    private LabelWrapper priceLabelWrap;

    private FacebookPhoto facebookPhoto;
    /**
     * Starts as placeholder data; resetFacebookData fills its id from the sale order, and getFBID
     * reads it for the photo manager.
     */
    private FacebookData facebookData;
    /**
     * Like the previous ids below, these flags are only stored and returned here; nothing in this
     * class reads them.
     */
    private boolean isSlotEmpty = true;
    private boolean hasAdves = false;

    private String previousCollectId = null;
    private String previousSellId = null;

    private SaleOrder saleOrder = null;

    private boolean isPreviousDeleted = false;

    private boolean willBeClear = false;

    private int position;

    private boolean hasUpdated = false;
    private Sprite photo = null;

    public SaleSlotUiHolder(FarmGame game,
            int x, int y, int layer, int width,
            int height,
            int position) {
        super(game, x, y, layer, width, height);

        this.facebookData = new FacebookData("", "", null);
        this.position = position;
        basicSetting();
    }

    private void basicSetting() {
        setIsButton(true);
        setCanTransform(true);
        OutlineLabel bLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);

        emptyLabelWrap = new LabelWrapper(game, bLabel, 0, 0);
        emptyLabelWrap.setSize(200, 60);
        emptyLabelWrap.setTextBounding(true, true);
        emptyLabelWrap.setLabelAlignment(1);
        // Localized default text; setEmptyLabel can replace it.
        emptyLabelWrap.setText(game.getResourceBundleHandler().getString("normalPhase.empty"));

        bLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);

        itemQtyLabelWrap = new LabelWrapper(game, bLabel, 0, 0);

        bLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE);

        priceLabelWrap = new LabelWrapper(game, bLabel, 0, 0);

        priceBg = new GraphicItem(game, 0, 0);
        Sprite ninePatchTex = game.getGraphicManager().getAltas(54).createSprite("ui-roadShop-pricetag");
        priceBg.setupGraphic(ninePatchTex);

        MyNinePatch myNinePatch = new MyNinePatch(game.getGraphicManager().getAltas(54).findRegion("ui-roadShop-box"), 0, 0, 0, 0);
        setupBackgroundGraphic(myNinePatch);

        // The one child attached at construction; addBackFacebookPhoto re-attaches it at the same
        // offset (35, 60).
        facebookPhoto = new FacebookPhoto(game, 125, 20, 6, 170, 170, false);
        addUiObject(facebookPhoto, 35, 60);

    }

    public void addBackCoinLabel() {
        addUiObject(priceBg, 100, -20);
        // The price text sits at an offset of (50, 30) from the tag's origin at (100, -20), so it
        // lies over the tag.
        addUiObject(priceLabelWrap, 150, 10);
    }

    public void addBackEmptyLabel() {
        // Centres the 200 by 60 label in the slot: in a slot 300 wide it sits at x (300 - 200) ×
        // 0.5 = 50.
        addUiObject(emptyLabelWrap, (int) ((getWidth() - emptyLabelWrap.getWidth()) * 0.5f), (int) ((getHeight() - emptyLabelWrap.getHeight()) * 0.5f));
    }

    public void addBackFacebookPhoto() {
        // Swaps in the generic "ui-friend" sprite in place of any downloaded picture, then
        // re-attaches the photo.
        Sprite ninePatchTex = game.getGraphicManager().getAltas(69).createSprite("ui-friend");
        facebookPhoto.setPhoto(ninePatchTex);
        addUiObject(facebookPhoto, 35, 60);
    }

    public void addBackQuantityLabel() {
        addUiObject(itemQtyLabelWrap, 40, 180);
    }

    @Override
    public void callback(Sprite pixmap) {
        // A null pixmap, or one whose getTexture() is null, leaves the current photo in place.
        if (pixmap != null && pixmap.getTexture() != null) {
            // Builds a new Sprite from the delivered one, sharing its texture, and keeps it in
            // photo.
            photo = new Sprite(pixmap);
            facebookPhoto.setPhoto(this.photo);
        }
    }

    @Override
    public String getFBID() {
        // The photo manager matches downloads to this holder by this id.
        return this.facebookData.get_facebook_id();
    }

    public FacebookData getFacebookData() {
        return this.facebookData;
    }

    public int getPosition() {
        return position;
    }

    public String getPreviousCollectId() {
        return previousCollectId;
    }

    public String getPreviousSellId() {
        return previousSellId;
    }

    public SaleOrder getSaleOrder() {
        return saleOrder;
    }

    public boolean hasAdves() {
        return hasAdves;
    }

    public boolean hasUpdated() {
        return hasUpdated;
    }

    public boolean isPreviousDeleted() {
        return isPreviousDeleted;
    }

    public boolean isSlotEmpty() {
        return isSlotEmpty;
    }

    /**
     * Needs a sale order: with none set, reading buyer_facebook_id throws NullPointerException. It
     * clears the cached url and photo and points the id at the order's buyer.
     */
    public void resetFacebookData() {
        this.facebookData.setPhotoUrl(null);
        this.facebookData.setPhoto(null);
        this.facebookData.set_facebook_id(this.saleOrder.buyer_facebook_id);
    }

    public void setCoinLabel(String str) {
        priceLabelWrap.setText(str);
    }

    public void setEmptyLabel(String str) {
        emptyLabelWrap.setText(str);
    }

    public void setHasAdves(boolean bool) {
        hasAdves = bool;
    }

    /**
     * Not sold unlocks the slot. Sold but not collected locks it and shows the localized "sold"
     * text in place of the price. Sold and collected changes nothing.
     */
    public void setHasSold(boolean bool, boolean collected) {
        if (!bool) {
            this.isLock = false;
        } else if (bool && !collected) {
            this.isLock = true;
            if (priceLabelWrap != null) {
                priceLabelWrap.setText(game.getResourceBundleHandler().getString("normalPhase.sold"));
            }
        }
    }

    public void setHasUpdated(boolean bool) {
        hasUpdated = bool;
    }

    public void setIsPreviousDeleted(boolean bool) {
        this.isPreviousDeleted = bool;
    }

    public void setIsSlotEmpty(boolean isEmpty) {
        this.isSlotEmpty = isEmpty;
    }

    public void setItemQtyLabel(String str) {
        itemQtyLabelWrap.setText(str);
    }

    /**
     * Sets the picture directly and tags the photo item with fbID; unlike callback, it neither
     * builds a new Sprite nor updates photo.
     */
    public void setPhoto(Sprite picture, String fbID) {
        facebookPhoto.setPhoto(picture);
        facebookPhoto.setUserData(125, fbID);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPreviousCollectId(String id) {
        this.previousCollectId = id;
    }

    public void setPreviousSellId(String id) {
        this.previousSellId = id;
    }

    public void setSaleOrder(SaleOrder saleOrder) {
        // Unregisters the photo under the id still held in facebookData; the new buyer's id only
        // reaches facebookData when resetFacebookData runs afterwards.
        this.game.getGameManager().getFBPhotoManager().removeFBPhoto(this.facebookData.get_facebook_id());
        this.saleOrder = saleOrder;
    }

    public void setWillBeClear(boolean bool) {
        this.willBeClear = bool;
    }

    public boolean willBeClear() {
        return willBeClear;
    }

}
