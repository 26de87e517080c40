/*
 * Renders one news card for an item sold by another player: the item, its quantity and price, the
 * seller's farm name, a level badge and a profile photo, plus a dim overlay once visited.
 * setNewsData loads a News entry and asks the photo manager for the seller's photo. The manager
 * later returns it through callback and uses getFBID to match the card. Several sprites and the
 * level label are not registered as children, so changePosition places them and draw renders them
 * after the children, with or without a transform.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import calnoNia.building.dataHolder.FacebookData;
import calnoNia.building.dataHolder.News;

import tool.FBPhotoManager;

import uiObject.LabelWrapper;
import uiObject.LabelWrapperSL;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.item.NonDragableItem;

public class NewsUiHolder extends TransUiObjectHolder implements FBPhotoManager.FBPhotoHolder{
	/**
	 * Item size in pixels; it places the item name 10 px under the item, so 15 + 128 + 10 gives y
	 * 153.
	 */
	public static final int itemSize=128;
	private boolean isDrawExclamation=false;
	private Sprite exclamation,coverShadow;
	private LabelWrapper levelLabelWrap,coinLabelWrap,itemNameLabelWrap;
	private LabelWrapperSL farmNameLabelWrap;

	private GraphicItem  basicPhoto,coinItem;
	private NonDragableItem selledItem;

	private ShadowLabel quantityLabel;
	private Sprite star;
	private String item_id,seller_id,seller_farm_name="";
	private int seller_level=1;
	
	/**
	 * Profile photo from callback; it is null until one arrives, and until then only the
	 * placeholder basicPhoto shows.
	 */
	private Sprite photo=null;
	private boolean isVisited=false;
	private FacebookData facebookData;
	
	public NewsUiHolder(FarmGame game, int x, int y, int uiObjectSize, int width, int height) {
		super(game, x, y, uiObjectSize, width, height);
		setIsButton(true);
		setCanTransform(true);
		
		facebookData=new FacebookData("", "", null);
		setupHolder();
	}

	private void setupHolder(){
		setupBackgroundGraphic(game.getGraphicManager().getAltas(51).findRegion("ui-newspaper-holder"), 0, 0, 0, 0);
		
		coinItem=new GraphicItem(game, 0, 0);
		coinItem.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("ui-newspaper-coin"));
		
		addUiObject(coinItem, getWidth()-70, 40);
		
		basicPhoto=new GraphicItem(game, 0, 0);
		basicPhoto.setupGraphic(game.getGraphicManager().getAltas(51).createSprite("ui-friend"));
		basicPhoto.setSize(85, 85);
		addUiObject(basicPhoto, 12, 207);
		
		star=game.getGraphicManager().getAltas(51).createSprite("ui-mastery-star");
		star.setSize(70, 70);
		
		selledItem=game.getItemPool().getNonDragableItem(-1, 0, 0, "default");
		addUiObject(selledItem, 100, 15);
		
		exclamation=game.getGraphicManager().getAltas(51).createSprite("ui-em");
		
		ShadowLabel itemNameLabel=game.getLabelManager().getLabel(false, 3, Color.BLACK);
		itemNameLabelWrap=new LabelWrapper(game, itemNameLabel, 0, 0);
		addUiObject(itemNameLabelWrap, 
				(int)((width-itemNameLabel.getTextBoundWidth())*0.5f), 
				(int)(selledItem.getPoY()+itemSize+10));
		
		farmNameLabelWrap=new LabelWrapperSL(game, 0, 0);
		farmNameLabelWrap.setTextBounding(true, false);
		farmNameLabelWrap.setSize(240, 80);
		addUiObject(farmNameLabelWrap, 150, height-60);
		
		// The level label is not added as a child; changePosition positions it and draw renders it
		// over the star.
		ShadowLabel levelLabel=game.getLabelManager().getLabel(false, 0, Color.WHITE);
		levelLabelWrap=new LabelWrapper(game, levelLabel, 0, 0);
		levelLabelWrap.setTextBounding(true, true);
		levelLabelWrap.setSize(70, 70);
		
		

		quantityLabel=game.getLabelManager().getLabel(false, 100, Color.BLACK);
		addLabel(quantityLabel, 24, 50);
		
		coinLabelWrap=new LabelWrapper(game, game.getLabelManager().getLabel(false, 100, Color.BLACK), 0, 0);
		addUiObject(coinLabelWrap, getWidth()-180, 50);
		
		// Half-transparent dim sprite covering the whole card, drawn last while isVisited is set.
		coverShadow=game.getGraphicManager().getAltas(39).createSprite("dim");
		coverShadow.setColor(1.0f, 1.0f, 1.0f, 0.5f);
		coverShadow.setSize(width, height);
	}

	public void setNewsData(News news,ShadowLabel shareNewsLabel){
		
		// The previous seller id is kept so its photo can be released later. The old photo and
		// photo data are cleared first so an earlier seller's image does not show for the new one.
		String preFBID=facebookData.get_facebook_id();
		photo=null;
		facebookData.setPhotoUrl(null);
		facebookData.setPhoto(null);
		facebookData.set_facebook_id(news.seller.facebook_id);
		item_id=news.item_id;
		seller_id=news.seller_user_id;
		seller_farm_name=news.seller.name;
		seller_level=news.seller.user_level;
		
		levelLabelWrap.setText(Integer.toString(seller_level));
		
		farmNameLabelWrap.setLabel(shareNewsLabel);
		farmNameLabelWrap.setText(seller_farm_name);
		
		
		itemNameLabelWrap.getLabel().setText(game.getResourceBundleHandler().getString("uiObject."+item_id+".name"));
		// Centres the item name horizontally, since the new text changes its width.
		itemNameLabelWrap.setPoX((int)((width-itemNameLabelWrap.getLabel().getTextBoundWidth())*0.5f));
		
		quantityLabel.setText(new StringBuilder().append(news.quantity).append("X").toString());
		
		coinLabelWrap.getLabel().setText(""+news.price);
		// Right-aligns the price so that it ends at the coin icon's left edge.
		coinLabelWrap.setPoX((int)(coinItem.getPoX()-coinLabelWrap.getLabel().getTextBoundWidth()));
		
		selledItem.setGraphicNo(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item_id));
		selledItem.set_item_id(item_id);
		selledItem.setupGraphic();
		
		selledItem.setSize(128, 128);
		
		// The exclamation mark shows only when the seller's marked_help_counter is above zero.
		if(news.seller.marked_help_counter>0){
			isDrawExclamation=true;
		}else{
			isDrawExclamation=false;
		}
		
		// Repositions children against the parent so the new text widths and the hand-placed
		// sprites take effect; a card with no parent keeps its old layout until changePosition is
		// called.
		if(getUiParent()!=null){
			changePosition(getUiParent().getPoX(), getUiParent().getPoY());
		}
		
		isVisited=false;
		
		// The new seller's photo is requested through this holder before the previous id's photo
		// is removed from the manager.
		game.getGameManager().getFBPhotoManager().getFBPhoto(this);
		game.getGameManager().getFBPhotoManager().removeFBPhoto(preFBID);
		
	}
	
	public void setIsVisited(boolean visited){
		this.isVisited=visited;
	}

	
	public String get_item_id(){
		return item_id;
	}
	
	public String get_seller_id(){
		return seller_id;
	}
	
	public String get_seller_farm_name(){
		return seller_farm_name;
	}


	public FacebookData getFacebookData() {
		return facebookData;
	}
	
	public int get_seller_level(){
		return seller_level;
	}
	
	public void changePosition(float parentX, float parentY){
		super.changePosition(parentX, parentY);
		
		// spaceX and spaceY, set by super.changePosition, give the card's origin for the sprites
		// placed by hand.
		int x=spaceX;
		int y=spaceY;
		if(photo!=null){
			photo.setPosition(x+12, y+207);
		}
		
		exclamation.setPosition(x+12, y+257);
		coverShadow.setPosition(x, y);
		
		star.setPosition(x+80, y+250);
		
		// Centres the label on the 70 px star size: with a 70 by 70 label both offsets are 0, so
		// it lands at x+100, y+270.
		levelLabelWrap.setPosition(0,0,
				(int)(100+(star.getWidth()-levelLabelWrap.getWidth())*0.5f)+x, 
				(int)(270+(star.getHeight()-levelLabelWrap.getHeight())*0.5f)+y);
		
	}
	
	public void draw(Batch batch,float delta){
		// With a transform, the batch matrix is saved, multiplied by the card's transform for
		// drawing, then restored so later draws are unaffected.
		if(canTransform==true&&isTransforming==true){
			oldTransformMatrix.set(batch.getTransformMatrix());
			tempTransformMatrix.set(batch.getTransformMatrix());
			
			computeTransform();
			tempTransformMatrix.mul(newTransformMatrix);
			batch.setTransformMatrix(tempTransformMatrix);

			if(backgroundGraphic!=null){
				backgroundGraphic.draw(batch);
			}
			
			for(int i=0;i<currentUiObjectSize;i++){
				uiObjects[i].draw(batch,delta);
			}
			
			// The photo is drawn after the children so it covers the placeholder at the same spot.
			if(photo!=null){
				photo.draw(batch);
			}
			if(isDrawExclamation==true){
				exclamation.draw(batch);
			}
			
			star.draw(batch);

			levelLabelWrap.draw(batch, 1.0f);
			
			// The overlay is drawn last so it dims everything on the card.
			if(isVisited==true){
				coverShadow.draw(batch);
			}
			batch.setTransformMatrix(oldTransformMatrix);
		}else{
			if(backgroundGraphic!=null){
				backgroundGraphic.draw(batch);
			}
			for(int i=0;i<currentUiObjectSize;i++){
				uiObjects[i].draw(batch,delta);
			}
			
			if(photo!=null){
				photo.draw(batch);
			}

			if(isDrawExclamation==true){
				exclamation.draw(batch);
			}

			star.draw(batch);

			levelLabelWrap.draw(batch, 1.0f);
			
			if(isVisited==true){
				coverShadow.draw(batch);
			}
		}
	}

	@Override
	public void callback(Sprite sprite) {
		// Ignores a sprite without a texture; otherwise copies it so that resizing it to 85 px and
		// moving it leaves the manager's sprite unchanged.
		if(sprite!=null&&sprite.getTexture()!=null){
			this.photo=new Sprite(sprite);
			photo.setSize(85, 85);
			photo.setPosition(spaceX+12, spaceY+207);
		}
		
	}

	@Override
	public String getFBID() {
		// The photo manager uses this id to match this holder with a photo.
		return facebookData.get_facebook_id();
	}
}
