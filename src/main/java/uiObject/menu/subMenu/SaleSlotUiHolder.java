/*
 * Shows one slot of a sale screen: a background box, a buyer photo, and labels for the empty
 * state, quantity and price, which callers can add back after the holder is cleared. Callers also
 * store the slot's sale order, previous ids and state flags here for their own bookkeeping. The
 * holder acts as a photo receiver. getFBID reports the id held in facebookData, resetFacebookData
 * sets that id from the current order's buyer, and callback shows the sprite that arrives.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import calnoNia.building.dataHolder.FacebookData;
import calnoNia.building.dataHolder.SaleOrder;

import tool.FBPhotoManager;

import uiObject.MyNinePatch;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.item.GraphicItem;

public class SaleSlotUiHolder extends TransUiObjectHolder implements FBPhotoManager.FBPhotoHolder{

	private ShadowLabel emptyLabel;
	private FacebookPhoto facebookPhoto;
	private ShadowLabel itemQuantityLabel;
	private ShadowLabel priccelabelRef;
	
	private boolean isSlotEmpty = true;
	private boolean hasAdves = false;
	
	private String previousCollectId = null;
	private String previousSellId = null;
	private SaleOrder saleOrder = null;
	private boolean isPreviousDeleted = false;
	private boolean willBeClear = false;
	private boolean hasUpdated = false;
	
	private Sprite photo = null;
	/**
	 * Starts with empty id strings and no photo. Its id is what setSaleOrder removes from the
	 * photo manager and what getFBID reports.
	 */
	private FacebookData facebookData = new FacebookData("" , "" , null);
	private int position;
	
	public SaleSlotUiHolder(FarmGame game, int x, int y, int uiObjectSize, int width, int height,int position) {
		super(game, x, y, uiObjectSize, width, height);
		this.position = position;
		basicSetting();
	}
	
	private void basicSetting(){
		this.setIsButton(true);
		this.setCanTransform(true);
		
		emptyLabel = this.game.getLabelManager().getOutlineLabel(3, Color.WHITE, Color.BLACK);
		String emptyText = this.game.getResourceBundleHandler().getString("normalPhase.empty");
		emptyLabel.setText(emptyText);
		
		itemQuantityLabel = this.game.getLabelManager().getOutlineLabel(3, Color.WHITE, Color.BLACK);
		
		MyNinePatch transparentGraphic = new MyNinePatch(this.game.getGraphicManager().getAltas(54).findRegion("ui-roadShop-box"), 0, 0, 0, 0);
		this.setupBackgroundGraphic(transparentGraphic);
		
		// Added at the same offset (35, 60) that addBackFacebookPhoto uses, so re-adding puts the
		// photo back in place.
		facebookPhoto = new FacebookPhoto(this.game, 125, 20, 6, 170, 170 , false);
		this.addUiObject(facebookPhoto, 35, 60);

	}
	
	public ShadowLabel getQuantityLabel(){
		return itemQuantityLabel;
	}
	
	public void addBackQuantityLabel(){
		addLabel(itemQuantityLabel, 40, 180);
	}
	public void addBackFacebookPhoto(){
		// Switches to the placeholder sprite before re-adding, so a photo from an earlier buyer
		// does not stay on screen.
		facebookPhoto.setPhoto(game.getGraphicManager().getAltas(69).createSprite("ui-friend"));
		this.addUiObject(facebookPhoto, 35, 60);
	}
	public ShadowLabel getEmptyLabel(){
		return emptyLabel;
	}
	
	public void addBackEmptyLabel(){
		// Centers the label. For a slot 300 wide with text 100 wide, x is (300-100)*0.5 = 100.
		addLabel(emptyLabel, (int) ((getWidth()-emptyLabel.getTextBoundWidth())*0.5f),
				(int) ((getHeight()-emptyLabel.getTextBoundHeight())*0.5f));
	}
	
	public void addCoinLabel(ShadowLabel label, GraphicItem priceBg){
		addUiObject(priceBg, 100, -20);
		addLabel(label, 150, 25);
		// Kept so that setHasSold can replace the price text.
		priccelabelRef = label;
	}
	
	public void setHasSold(boolean hasSold,boolean isOwnMarket){
		
		// Unsold unlocks the slot. Sold in another player's market locks it and shows the sold
		// text. Sold in the owner's market changes nothing.
		if(!hasSold){
			isLock = false;
		}
		
		else if(hasSold && !isOwnMarket){
			isLock = true;
			if(priccelabelRef != null){
				priccelabelRef.setText(this.game.getResourceBundleHandler().getString("normalPhase.sold"));
			}
		}
		
	}
	
	public void setIsSlotEmpty(boolean value){
		isSlotEmpty = value;
	}
	
	public boolean isSlotEmpty(){
		return isSlotEmpty;
	}
	
	public void setHasAdves(boolean value){
		hasAdves = value;
	}
	
	public boolean hasAdves(){
		return hasAdves;
	}
	
	public void setIsPreviousDeleted(boolean value){
		isPreviousDeleted = value;
	}
	
	public boolean isPreviousDeleted(){
		return isPreviousDeleted;
	}
	
	public void setPreviousCollectId(String previousCollectId){
		this.previousCollectId = previousCollectId;
	}
	
	public String getPreviousCollectId(){
		return previousCollectId;
	}
	
	public void setPreviousSellId(String previousSellId){
		this.previousSellId = previousSellId;
	}
	
	public String getPreviousSellId(){
		return previousSellId;
		
	}
	
	public void setSaleOrder(SaleOrder saleOrder){
		// The photo registered under the previous buyer's id is removed before the order is
		// replaced; the lookup uses facebookData's current id.
		game.getGameManager().getFBPhotoManager().removeFBPhoto(facebookData.get_facebook_id());
		
		this.saleOrder = saleOrder;
	
	}
	
	public SaleOrder getSaleOrder(){
		return saleOrder;
	}
	
	public void setWillBeClear(boolean value){
		willBeClear = value;
	}
	
	public boolean willBeClear(){
		return willBeClear;
	}
	
	public void setHasUpdated(boolean value){
		hasUpdated = value;
	}
	
	public boolean hasUpdated(){
		return hasUpdated;
	}
	
	public void setPosition(int position){
		this.position = position;
	}
	
	public int getPosition(){
		return position;
	}
	
	/**
	 * Needs a non-null saleOrder. Clears the old photo data and points facebookData at the order's
	 * buyer, whose id getFBID then reports.
	 */
	public void resetFacebookData(){
		facebookData.setPhotoUrl(null);
		facebookData.setPhoto(null);
		facebookData.set_facebook_id(saleOrder.buyer_facebook_id);
	}
	
	public FacebookData getFacebookData(){
		return facebookData;
	}
	
	public void setPhoto(Sprite graphic, String name){
		facebookPhoto.setPhoto(graphic);
		facebookPhoto.setUserData(120, name);
	}

	@Override
	public void callback(Sprite sprite) {
		// Ignores null sprites and sprites without a texture; a valid one is copied into a new
		// Sprite before being shown.
		if(sprite != null){
			if(sprite.getTexture() != null){
				photo = new Sprite(sprite);
				facebookPhoto.setPhoto(photo);
			}
		}
		
	}

	@Override
	public String getFBID() {
		return facebookData.get_facebook_id();
	}

}
