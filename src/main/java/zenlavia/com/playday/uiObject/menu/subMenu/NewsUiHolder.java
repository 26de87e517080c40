/*
 * Displays one marketplace news entry: seller photo, farm name, level star, item picture and name,
 * quantity and price. It can also show an exclamation mark, and a half-transparent cover once
 * visited. Children in the holder's list are drawn by the holder itself. The photo, exclamation,
 * star, level label and cover are kept outside that list, so changePosition places them by hand
 * and draw renders them after the children. setNewsData fills everything from a News record,
 * clears the old photo and asks the FBPhotoManager for a new one, which arrives through callback.
 */
package zenlavia.com.playday.uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.calnoNia.building.dataHolder.News;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.tool.FBPhotoManager;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

public class NewsUiHolder extends TransUiObjectHolder implements FBPhotoManager.FBPhotoHolder {

	private LabelWrapper itemNameLabelWrap;
	private LabelWrapper farmNameLabelWrap;
	private LabelWrapper levelLabelWrap;
	private LabelWrapper coinLabelWrap;
	private LabelWrapper quantityLabelWrap;
	
	private GraphicItem coinItem;
	private GraphicItem basicPhoto;
	/**
	 * exclamation, star, coverShadow and photo are not children of the holder, so they move only
	 * through changePosition and callback.
	 */
	private Sprite exclamation;
	
	private NonDragableItem selledItem;

	private Sprite coverShadow;
	
	private Sprite star;
	
	/**
	 * Stays null until callback receives a usable region; while it is null, the basicPhoto
	 * placeholder at the same spot shows.
	 */
	private Sprite photo = null;
	
	/**
	 * Side length of the item picture, and also the y gap between the item and its name label.
	 */
	public static final int itemSize = 128;
	
	private boolean isDrawExclamation = false;
	private String seller_farm_name = "";
	private int seller_level = 1;
	
	private String item_id;
	
	private String seller_id;
	
	private FacebookData facebookData;
	
	/**
	 * When true, draw covers the whole tile with the dimmed sprite; setNewsData clears it.
	 */
	private boolean isVisited = false;
	
	public NewsUiHolder(FarmGame _game, int _poX, int _poY, int _layer,
			int _width, int _height) {
		super(_game, _poX, _poY, _layer, _width, _height);
		
		setIsButton(true);
		setCanTransform(true);
		facebookData = new FacebookData("", "", null);
		setupHolder();
	}

	private void setupHolder() {
		
		setupBackgroundGraphic(game.getGraphicManager().getAltas(51).findRegion("ui-newspaper-holder"), 0, 0, 0, 0);
		
		coinItem = new GraphicItem(game, 0, 0);
		coinItem.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("ui-newspaper-coin"));
		
		addUiObject(coinItem, getWidth()-70, 40);
		
		basicPhoto = new GraphicItem(game, 0, 0);
		basicPhoto.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("ui-friend"));
		// Uses the same 85 size and (12, 207) offset that changePosition and callback use for the
		// photo, so the photo covers it exactly.
		basicPhoto.setSize(85, 85);
		
		addUiObject(basicPhoto, 12, 207);
		
		this.star = game.getGraphicManager().getAltas(51).createSprite("ui-mastery-star");
		star.setSize(70, 70);
		
		
		// Starts with a fixed product graphic that setNewsData replaces.
		selledItem = game.getItemPool().getNonDragableItem(-1, 0, 0, "product-01-01");
		addUiObject(selledItem, 100, 15);
		
		this.exclamation = game.getGraphicManager().getAltas(51).createSprite("ui-em");
		
		itemNameLabelWrap = new LabelWrapper(game, game.getLabelManager().getLabel(32, LabelManager.c_262626), 0, 0);
		itemNameLabelWrap.setTextBounding(true, true);
		itemNameLabelWrap.setLabelAlignment(1);
		itemNameLabelWrap.setSize(getWidth() - 20, 50);
		
		// The name label is the holder's width minus 20, so centering it puts it at x=10.
		itemNameLabelWrap.setPoX((int) ((width - itemNameLabelWrap.getWidth()) * 0.5f));
		
		addUiObject(itemNameLabelWrap, (int) (itemNameLabelWrap.getPoX()), (int) (selledItem.getPoY() + itemSize));
		
		farmNameLabelWrap = new LabelWrapper(game, game.getLabelManager().getCombinedFontLabel(32, LabelManager.c_262626), 0, 0);
		farmNameLabelWrap.setTextBounding(true, false);
		farmNameLabelWrap.setSize(240, 80);
		addUiObject(farmNameLabelWrap, 150, height - 100);

		// The level label is not added as a child; draw renders it over the star.
		levelLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(24, Color.WHITE), 0, 0);
		levelLabelWrap.setTextBounding(true, true);
		levelLabelWrap.setLabelAlignment(1);
		levelLabelWrap.setSize(70, 70);
		
		quantityLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(32, Color.WHITE), 0, 0);
		quantityLabelWrap.setLabelAlignment(1);
		addUiObject(quantityLabelWrap, 24, 50);
		
		coinLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(32, Color.WHITE), 0, 0);
		coinLabelWrap.setLabelAlignment(16);
		addUiObject(coinLabelWrap, getWidth() - 210, 50);
		
		// The cover spans the whole tile at half alpha.
		coverShadow = game.getGraphicManager().getAltas(39).createSprite("dim");
		coverShadow.setColor(1f, 1f, 1f, 0.5f);
		coverShadow.setSize(width, height);
	}
	
	@Override
	public void changePosition(float _poX, float _poY) {
		
		super.changePosition(_poX, _poY);
		
		// spaceX and spaceY are read after super.changePosition, so they hold the updated
		// position.
		int realPoX = spaceX;
		int realPoY = spaceY;

		if (this.photo != null) {
			this.photo.setPosition(realPoX + 12, realPoY + 207);
		}
		
		this.exclamation.setPosition(realPoX + 12, realPoY + 257);
		this.coverShadow.setPosition(realPoX, realPoY);
		
		this.star.setPosition(realPoX + 80, realPoY + 250);
		// The level label takes the star's position and the same 70 by 70 size, putting the number
		// on the star.
		this.levelLabelWrap.setPosition(0, 0, this.star.getX(), this.star.getY());
	}

	@Override
	public void draw(Batch _batcher, float parentAlpha) {
		
		// The transform path saves the batch matrix, multiplies in this holder's transform, draws,
		// then restores the saved matrix so later draws are unaffected.
		if (canTransform && isTransforming) {
			
			oldTransformMatrix.set(_batcher.getTransformMatrix());
			tempTransformMatrix.set(_batcher.getTransformMatrix());
			
			computeTransform();
			
			tempTransformMatrix.mul(newTransformMatrix);
			_batcher.setTransformMatrix(tempTransformMatrix);
			
			if (backgroundGraphic != null) {
				backgroundGraphic.draw(_batcher);
			}
			
			for (int i=0; i<currentUiObjectSize; i++) {
				uiObjects[i].draw(_batcher, parentAlpha);
			}
			
			// Drawing order matters: the photo goes over the placeholder, then the exclamation,
			// star and level, with the cover last so it dims all of them. The level label is
			// always drawn at alpha 1.
			if (photo != null) {
				this.photo.draw(_batcher);
			}
			
			if (isDrawExclamation) {
				this.exclamation.draw(_batcher);
			}
			
			this.star.draw(_batcher);
		
			this.levelLabelWrap.draw(_batcher, 1);
			
			if (isVisited) {
				this.coverShadow.draw(_batcher);
			}
			
			// reset the oldtransformMatrix to batcher
			_batcher.setTransformMatrix(oldTransformMatrix);
		
		} else {
			
			if (backgroundGraphic != null) {
				backgroundGraphic.draw(_batcher);
			}
			
			for (int i=0; i<currentUiObjectSize; i++) {
				uiObjects[i].draw(_batcher, parentAlpha);
			}
			if (photo != null) {
				this.photo.draw(_batcher);
			}
			
			if (isDrawExclamation) {
				this.exclamation.draw(_batcher);
			}
			
			this.star.draw(_batcher);
			
			this.levelLabelWrap.draw(_batcher, 1);
			
			if (isVisited) {
				this.coverShadow.draw(_batcher);
			}
			
		}
	}
	
	public void setIsVisited(boolean _isVisited) {
		isVisited = _isVisited;
	}
	
	public void setNewsData(News newsData) {
		
		
		// The old id is captured before it is replaced, so its photo can be released after the new
		// request.
		String oldFBID = facebookData.get_facebook_id();
		// Clearing the photo lets the placeholder show until the new callback arrives.
		photo = null;
		facebookData.setPhotoUrl(null);
		facebookData.setPhoto(null);
		facebookData.set_facebook_id(newsData.seller.facebook_id);
		
		this.item_id = newsData.item_id;
		
		this.seller_id = newsData.seller_user_id;
		this.seller_farm_name = newsData.seller.name;
		this.seller_level = newsData.seller.user_level;
		
		levelLabelWrap.setText(Integer.toString(this.seller_level));
		farmNameLabelWrap.setText(seller_farm_name);
		this.itemNameLabelWrap.setText(game.getResourceBundleHandler().getString("uiObject."+item_id+".name"));
		quantityLabelWrap.setText(newsData.quantity + "X");
		
		coinLabelWrap.setText("" + newsData.price);
		// Sets x so the price label ends 2 pixels left of the coin icon: with the coin at x 230
		// and a 60-wide label, x is 168.
		coinLabelWrap.setPoX((int) (coinItem.getPoX() - coinLabelWrap.getWidth()-2));
		
		
		// The graphic number and id are set before setupGraphic builds the picture, and the size
		// is applied afterwards.
		this.selledItem.setGraphicNo(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item_id));
		this.selledItem.set_item_id(item_id);
		this.selledItem.setupGraphic();
		this.selledItem.setSize(itemSize, itemSize);
		
		if (newsData.seller.marked_help_counter > 0) {
			isDrawExclamation = true;
		} else {
			isDrawExclamation = false;
		}
		
		// Without a parent, the hand-placed sprites keep their old positions until the next
		// changePosition.
		if (getUiParent() != null) {
			this.changePosition(getUiParent().getPoX(), getUiParent().getPoY());
		}
		
		this.isVisited = false;
		
		// The request uses the id set above, and the old id's photo is removed only after it.
		game.getGameManager().getFBPhotoManager().getFBPhoto(this);
		
		game.getGameManager().getFBPhotoManager().removeFBPhoto(oldFBID);
	}

	/**
	 * These getters return values from the last setNewsData. Before any call, the level is 1, the
	 * farm name is empty and both ids are null.
	 */
	public int get_seller_level() {
		return seller_level;
	}

	public String get_seller_farm_name() {
		return seller_farm_name;
	}

	public String get_seller_id() {
		return seller_id;
	}

	public String get_item_id() {
		return item_id;
	}

	@Override
	public void callback(Sprite photoRegion) {
		if (photoRegion != null && photoRegion.getTexture() != null) {
			// The photo is sized and placed on its own instance, at the same offset changePosition
			// uses. A null region, or one whose getTexture() is null, leaves the placeholder showing.
			this.photo = new Sprite(photoRegion);
			this.photo.setSize(85, 85);
			this.photo.setPosition(spaceX + 12, spaceY + 207);
		}
	}

	public FacebookData getFacebookData() {
		return facebookData;
	}

	@Override
	public String getFBID() {
		// Returns the id set by the last setNewsData.
		return facebookData.get_facebook_id();
	}
}
