/*
 * Draws a non-touchable overlay above the game UI that holds a popup describing the item being
 * dragged, a warning text that rises and then vanishes, a "processing" text with cycling dots, a
 * storage fill bar that fades out, stacked help notices, and flash, cloud and stopwatch effects.
 * Callers fill the popup with setItemInformation or forceToDrawInfo, and draw then shows it.
 * update advances every timer and child object once per frame. draw renders the popup, warning,
 * processing text, registered UiObjects and tween effects in that order, so later ones appear on
 * top. The drag popup and the forced popup share one holder and one description label, so each
 * replaces the other's content.
 */
package zenlavia.com.playday.uiObject.menu;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.server.communcationObject.worldItem.Ingredient;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.LabelManager;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.tool.TweenEffectTool;
import zenlavia.com.playday.uiObject.LabelWrapper;
import zenlavia.com.playday.uiObject.MyNinePatch;
import zenlavia.com.playday.uiObject.OutlineLabel;
import zenlavia.com.playday.uiObject.PercentageBar;
import zenlavia.com.playday.uiObject.ShadowLabel;
import zenlavia.com.playday.uiObject.TransUiObjectHolder;
import zenlavia.com.playday.uiObject.UIGraphicPartObject;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.UiObjectHolder;
import zenlavia.com.playday.uiObject.item.AutoMoveItem;
import zenlavia.com.playday.uiObject.item.DragableItem;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

public class TopLayer extends Menu
{

	
	
	
	
	/**
	 * Size of the info popup. The popup positioning, ingredient grid and label placement all
	 * derive from these two values.
	 */
	private int basicHolderWidth = 360, basicHolderHeight = 300;
	
	/**
	 * Vertical offset of the description label inside the popup. Its height is the popup height
	 * minus this offset.
	 */
	private int descriptionLabelWrapY = 0 ;
	
	
	private Panel backgroundPanel ;
	
	
	/**
	 * Children that are updated and drawn every frame after the built-in labels. The three effects
	 * are added here in the constructor, and callers can add or remove more.
	 */
	private Array<UiObject> uiObjects ;
	
	private TweenEffectTool tweenEffectTool ;
	
	
	
	
	
	//varibles for basicInforHolder ;
	private TransUiObjectHolder basicInforHolder ;
	/**
	 * Name and description labels are reused for every item; each fill call sets new text before
	 * re-adding them to the cleared holder.
	 */
	private LabelWrapper nameLabelWrapper, descriptionLabelWrapper ;
	
	private LabelWrapper itemDurationWrapper ;
	private AutoMoveItem barnIcon ;
	
	
	/**
	 * Visible stage rectangle as {minX, maxX, minY, maxY}, refreshed by setBoundPosition before
	 * each placement test.
	 */
	private int[] bounds ;
	private float delta ;
	
	
	/**
	 * Assumed on-screen size of a dragged item. The popup is offset by this amount so it sits
	 * beside the item instead of covering it.
	 */
	private int itemSize = 140;
	
	/**
	 * isForceToDrawInfor shows the popup without a drag item; hasSetItemInfo is true only after a
	 * fill call produced something to show, and it gates the drag popup in draw.
	 */
	private boolean isForceToDrawInfor = false, hasSetItemInfo = false ;
	/**
	 * Text of the last forced message. The help-marker item reuses it, and an empty value means
	 * there is nothing to show.
	 */
	private String forceDrawStr = "" ;
	
	
	/**
	 * The warning label rises over moveUpDuration seconds. warningLabelCounter counts up to it,
	 * and the label is drawn only while the counter is below it.
	 */
	private float moveUpDuration = 4, warningLabelCounter ;
	/**
	 * World position of the warning label, kept so adjustPosition can map it back to stage
	 * coordinates when the view moves.
	 */
	private int warningLabelOX, warningLabelOY, warningLabelInitialY ;
	private float warningLabelH = 300 ;
	private LabelWrapper warningLabelWrap ;
	
	
	private boolean isShowProcessingLabel = false ;
	/**
	 * Dot suffixes cycled every 0.2 s, so the processing text shrinks from four dots to one and
	 * repeats.
	 */
	private String[] dotString = {"....", "...", "..", "." };
	private int dotStringIndex = 0 ;
	private float processingLabelTimer = 0 ;
	private ShadowLabel processingLabel ;
	private String processingString ;
	
	private UiObjectHolder storageBarShowUp ;
	private PercentageBar storageBar ;
	private LabelWrapper storageAmountLabelWrap ;
	private GraphicItem[] storageImgs ;
	/**
	 * Storage type currently shown, which is also the index into storageImgs, plus the amount and
	 * capacity used for the "n/capacity" text.
	 */
	private int currentStorageType, currentItemNum, capacity ;
	/**
	 * Seconds left before the storage bar hides. During the last fadeOutTime seconds the bar's
	 * alpha is scaled down.
	 */
	private float storageBarShowTimer = 0 ;
	private float fadeOutTime = 1.5f ;
	private boolean isShowStorageBar = false ;
	
	
	//for item type 
	private String productN = "product" ;
	private String cropN = "crop" ;
	private String feedN = "feed" ;
	private String rawproductN = "rawproduct" ;
	private String partsN = "parts" ;
	private String expansionpartsN = "expansionparts" ;
	private String ticketN = "ticket" ;
	private String supplyN = "supply" ;
	private String specialN = "special" ;
	private String productionbuildingN = "productionbuilding" ;
	private String ranchbuildingN = "ranchbuilding" ;
	private String productproducerN = "productproducer" ;
	private String fruitN = "fruit" ;
	private String fishingtoolN = "fishingtool" ;
	private String helpToolN = "help_marker" ;
	
	
	private FlashLight flashLight ;
	private CloudEffect cloudEffect ;
	private StopWatch stopWatch ;
	
	
	private HelpNotifyMessages helpNotifyHandler = null ;
	
	
	
	/**
	 * Builds every widget once. Later calls only change text, visibility and position, so no
	 * allocation happens while showing messages.
	 */
	public TopLayer(FarmGame game, int x , int y) 
	{
		super(game, x, y);
		// Non-exclusive and input-disabled so this overlay never blocks touches meant for the
		// menus beneath it.
		this.isExclusive = false ;
		
		
		
		
		
		
		this.setVisible(true);
		this.setTouchable(Touchable.disabled);
		
		backgroundPanel = new Panel(this, GameSetting.uiViewportWidth, GameSetting.uiViewportHeight) ;
		this.addActor(backgroundPanel);
		
		
		uiObjects = new Array<UiObject>() ;
		tweenEffectTool = game.getTweenEffectTool() ;
		
		
		
		
		
		
		basicInforHolder = new TransUiObjectHolder(game, 0, 0, 10, basicHolderWidth, basicHolderHeight);
		basicInforHolder.setupBackgroundGraphic(game.getGraphicManager().getAltas(70).findRegion("popup_c"),16, 16, 16, 16);
		
		basicInforHolder.setSize(basicHolderWidth, basicHolderHeight);
		
		nameLabelWrapper = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(32,Color.WHITE), 0, 0) ;
		nameLabelWrapper.setTextBounding(true, true);
		nameLabelWrapper.setLabelAlignment(Align.center);
		nameLabelWrapper.setSize(basicHolderWidth - 20, 50);
		
		
		descriptionLabelWrapper = new LabelWrapper(game, game.getLabelManager().getLabel(26, LabelManager.defaultColor), 0, 0) ;
		descriptionLabelWrapper.setTextBounding(true, false);
		descriptionLabelWrapper.setLabelAlignment(Align.center);
		// Description label spans the whole popup height, since descriptionLabelWrapY is 0, and
		// wraps its text horizontally.
		descriptionLabelWrapper.setSize(basicHolderWidth - 20, basicHolderHeight - this.descriptionLabelWrapY);
	
		this.itemDurationWrapper = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE), 0, 0) ;
		itemDurationWrapper.setLabelAlignment(Align.center);
		
		// Barn icon shows how many of the item the player owns; it is only added to the popup for
		// unlocked draggable items.
		this.barnIcon = game.getItemPool().getAutoMoveItem(3513, 0, 0, "barn-icon") ;
		this.barnIcon.replaceGraphic_TR(3513, game.getGraphicManager().getAltas(70).findRegion("p_barn_icon"));
		
		barnIcon.setSize(92, 123);
		barnIcon.setLabelType(0);
		barnIcon.setLabelPoReferGraphic(25, 15);
		
		bounds = new int[4] ;
		
		
		this.warningLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(36, Color.WHITE),0,0) ;
		warningLabelWrap.setLabelAlignment(Align.center);
		warningLabelWrap.setSize((int)(GameSetting.uiViewportWidth * 0.8f), 60);
		warningLabelWrap.setTextBounding(true, true);
		
		
		processingLabel = game.getLabelManager().getOutlineLabel(36, Color.WHITE) ;
		this.processingString = game.getResourceBundleHandler().getString("warning.purchaseprocessing");
		
		
		
		
		
		// Storage banner is 462 wide, centred horizontally, and placed 260 below the top of the
		// viewport.
		storageBarShowUp = new UiObjectHolder(game,(int) ((GameSetting.uiViewportWidth - 462)* 0.5f), GameSetting.uiViewportHeight - 190 - 70, 10, 462, 130) ;
		storageBarShowUp.setupBackgroundGraphic(game.getGraphicManager().getAltas(72).findRegion("title_wood"),0, 0, 0, 0);
		
		MyNinePatch baseBarPatch = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("ui-storage-base"), 0, 0, 0, 0) ;
		MyNinePatch barPatch = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("ui-storage-bar"), 22, 22, 0, 0) ;
		
		storageBar = new PercentageBar(game, (int)((getWidth() - 293) * 0.5f), (int)this.getHeight() - 100 , baseBarPatch, barPatch);
		storageBar.defineComponentPosition(0, 0, 19, 14, 378, 340);
		
		
		storageAmountLabelWrap = new LabelWrapper(game, game.getLabelManager().getOutlineLabel(32,Color.WHITE), 0, 0) ;
		storageAmountLabelWrap.setLabelAlignment(Align.center);
		
		
		// One icon per storage type. The icon index equals the type passed to showStorageBar, so
		// names[] order defines the type numbers.
		storageImgs = new GraphicItem[6] ;
		for (int i = 0 ; i < storageImgs.length;i++ ) {
			storageImgs[i] = new GraphicItem(game, 0, 0) ;
		}
		String[] names = { "silo_icon", "barn_icon", "fts_icon", "lobster-pool_icon", "duck_salon_icon", "guild_logo"} ;
		TextureAtlas storageIconP = game.getGraphicManager().getAltas(85) ;
		for (int i = 0 ; i < names.length;i++ ) {
			storageImgs[i].setupGraphic(storageIconP.createSprite(names[i]));
		}
		// Icon 2 is drawn 25 percent larger than its sprite.
		storageImgs[2].setSize((int)(storageImgs[2].getWidth() * 1.25f ), (int)(storageImgs[2].getHeight() * 1.25f));
		
		GraphicItem glow = new GraphicItem(game, 0, 0) ;
		glow.setupGraphic(game.getGraphicManager().getAltas(85).createSprite("glow"));
		glow.setSize(150, 150);
		
		
		
		//add to storageBar show up holder ;
		storageBarShowUp.addUiObject(storageBar, (int)((462 -storageBar.getWidth()) * 0.5f), 20);
		storageBarShowUp.addUiObject( storageAmountLabelWrap, 200, 30);
		// Glow is centred on the slot used by icon 1 at (400, 20) so it surrounds the storage
		// icon.
		storageBarShowUp.addUiObject(glow, 400 + UIUtil.getCenterX(glow.getWidth(), storageImgs[1].getWidth()), 20 + UIUtil.getCenterX(glow.getHeight(),storageImgs[1].getHeight()) );
		storageBarShowUp.addUiObject(storageImgs[0], 415, 20);
		storageBarShowUp.addUiObject(storageImgs[1], 400, 20);
		storageBarShowUp.addUiObject(storageImgs[2], 415, 20);
		storageBarShowUp.addUiObject(storageImgs[3], 415, 20);
		storageBarShowUp.addUiObject(storageImgs[4], 415, 20);
		storageBarShowUp.addUiObject(storageImgs[5], 400, 20);
		this.backgroundPanel.addUiObject(storageBarShowUp);
		// The banner starts hidden and is shown only by showStorageBar.
		this.storageBarShowUp.setIsVisible(false);
		
		
		flashLight = new FlashLight(game) ;
		this.uiObjects.add(flashLight);
		
		
		cloudEffect = new CloudEffect(game) ;
		this.uiObjects.add(cloudEffect);
		
		stopWatch = new StopWatch(game) ;
		this.uiObjects.add(stopWatch);
	}
	
	/**
	 * Splits milliseconds into days, hours, minutes and seconds and keeps only the two largest
	 * non-zero units. Example: 90,061,000 ms gives s=90061, min=1501, h=25, day=1, then h=1 and
	 * min=1, so the result is "1 day 1 hour". With 3,723,000 ms the result is "1 hour 2 minute".
	 * Seconds are printed only when day, hour and minute are all zero, and in that case s already
	 * holds the full count below 60.
	 */
	private String getFilterDuration(int ms) {
		int s = ms / 1000 ;
		int min = s / 60 ;
		int h = min / 60 ;
		int day = h / 24 ;
		h -= day * 24 ;
		min -= (h * 60 + day * 24 * 60) ;
		s -= min * 60 ;
		String result = "" ;
		if (day != 0) {
			result = day +" " + this.game.getResourceBundleHandler().getString("normalPhase.day") ;
			result += " " + h +" " + this.game.getResourceBundleHandler().getString("normalPhase.hour") ;
		}else {
			if (h != 0) {
				result = h +" " + this.game.getResourceBundleHandler().getString("normalPhase.hour") ;
				result += " " + min +" " + this.game.getResourceBundleHandler().getString("normalPhase.minute") ;
			}else {
				if (min != 0) {
					result = min +" " + this.game.getResourceBundleHandler().getString("normalPhase.minute") ;
				}else {
					result = s +" " + this.game.getResourceBundleHandler().getString("normalPhase.second") ;
				}
			}
		}
		return result ;
	}

	
	/**
	 * Looks up the item's production time in seconds for its production building and returns it as
	 * a line starting with a newline, so it can be appended to a description. Example: 5400 s
	 * gives 90 min, so "\n1 hour 30 minute". 45 s gives hour 0 and min 0, so "\n45 second". A
	 * duration of 0 returns an empty string.
	 */
	private String getProductionDuration(String item_id) {
		String result = "" ;
		
		
		
		
		int durationInSecond = game.getGameSystemDataHolder().getWorldInforHolder().getDurationInSecond(item_id, game.getGameSystemDataHolder().getWorldInforHolder().getProBuildingModelId(item_id)) ;
		float duration = (durationInSecond * 1.0f) / 60.0f ;
		
		int hour = (int)(duration / 60f) ;
		int min = (int)(duration - hour * 60) ;
		
		if (hour > 0) {
			result = "\n" + hour + " " + this.game.getResourceBundleHandler().getString("normalPhase.hour") ;
			if (min > 0) {
				result += " " + min + " " + this.game.getResourceBundleHandler().getString("normalPhase.minute");
			}
		}else {
			if (min > 0) {
				result = "\n" + min + " " + this.game.getResourceBundleHandler().getString("normalPhase.minute");
			}else if (durationInSecond > 0){
				result = "\n" + durationInSecond + " " + this.game.getResourceBundleHandler().getString("normalPhase.second");
			}
		}
		
		return result ;
	}
	
	
	
	
	/***  Draw layer initialize *****/
	private void setAchiInforHolder(ItemThing thing) { 
		basicInforHolder.clear();
		hasSetItemInfo = true ;
		
		String achi_id = thing.getDescriptionKey() ;
		ResourceBundleHandler handler = game.getResourceBundleHandler() ;
		descriptionLabelWrapper.setText(handler.getString(achi_id +".description.head") + " " + thing.getValue() + " " + handler.getString(achi_id +".description.tail")) ;
		
		
		basicInforHolder.addUiObject(this.descriptionLabelWrapper, UIUtil.getCenterX(descriptionLabelWrapper.getWidth(), this.basicHolderWidth), this.descriptionLabelWrapY);
		
	
		
	}
	/**
	 * Rebuilds the popup for a normal item. Which texts are shown depends on both the exact
	 * runtime class (subclasses do not match) and the id prefix. Branches that use sp[1] require
	 * the id to contain at least one dash. For special items or unknown prefixes, hasSetItemInfo
	 * is reset so draw shows nothing.
	 */
	private void setBasicInforHolder(ItemThing thing) {
		basicInforHolder.clear();
		hasSetItemInfo = true ;
		
		String item_id = thing.get_item_id() ;
		String[] sp = item_id.split("-") ;
		if (sp == null) {
			return ;
		}
		
		
		
		
		ResourceBundleHandler handler = game.getResourceBundleHandler();
		// Non-draggable items show a localized name plus a description, and most types get the
		// production time appended.
		if (thing.getClass() == NonDragableItem.class) {
			
			if(sp[0].equals(this.productN)) {
				nameLabelWrapper.setText(handler.getString("uiObject." + thing.get_item_id() + ".name"));
				descriptionLabelWrapper.setText(handler.getString("uiObject." +"product-" + sp[1] + ".description") + getProductionDuration(thing.get_item_id()));
			}
			
			else if(sp[0].equals(this.cropN)) {
				nameLabelWrapper.setText(handler.getString("uiObject." + thing.get_item_id() + ".name"));
				descriptionLabelWrapper.setText(handler.getString("uiObject.crop" + ".description") + getProductionDuration(thing.get_item_id()));
			}else if(sp[0].equals(this.feedN)) {
				nameLabelWrapper.setText(handler.getString("uiObject." + thing.get_item_id() + ".name"));
				descriptionLabelWrapper.setText(handler.getString("uiObject.feed" + ".description") + getProductionDuration(thing.get_item_id()));
			}
			
			else if(sp[0].equals(this.rawproductN)) {
				
				nameLabelWrapper.setText(handler.getString("uiObject." + thing.get_item_id() + ".name"));
				descriptionLabelWrapper.setText(handler.getString("uiObject.rawproduct-" + sp[1] + ".description") + getProductionDuration(thing.get_item_id()));
			}else if(sp[0].equals(this.partsN)) {
				
				nameLabelWrapper.setText(handler.getString("uiObject." + thing.get_item_id() + ".name"));
				descriptionLabelWrapper.setText(handler.getString("uiObject." + "parts-" + sp[1] +".description") + getProductionDuration(thing.get_item_id()));
			}else if(sp[0].equals(this.expansionpartsN)) {
				nameLabelWrapper.setText(handler.getString("uiObject." + thing.get_item_id() + ".name"));
				descriptionLabelWrapper.setText(handler.getString("uiObject.expansionparts" + ".description") + getProductionDuration(thing.get_item_id()));
			}else if(sp[0].equals(this.ticketN)) {
				nameLabelWrapper.setText(handler.getString("uiObject."+thing.get_item_id()+".name"));
				descriptionLabelWrapper.setText(handler.getString("uiObject.ticket" + ".description") + getProductionDuration(thing.get_item_id()));
			}
			
			else if (sp[0].equals(this.supplyN)) {
				nameLabelWrapper.setText(handler.getString("uiObject."+thing.get_item_id()+".name"));
				descriptionLabelWrapper.setText(handler.getString("uiObject." + thing.get_item_id()+ ".description") + getProductionDuration(thing.get_item_id()));
			}
			
			else if (sp[0].equals(this.specialN)) {
				hasSetItemInfo = false ;
			}
			
			else if (sp[0].equals(this.productionbuildingN) || sp[0].equals(this.ranchbuildingN) || sp[0].equals(this.productproducerN) || sp[0].equals("decoration") || sp[0].equals("plant")) {
				nameLabelWrapper.setText(handler.getString("worldObject."+thing.get_item_id()+".name"));
				descriptionLabelWrapper.setText(handler.getString("worldObject."+thing.get_item_id()+".description"));
			}
			
			
			else if (sp[0].equals(this.fruitN)) {
				nameLabelWrapper.setText(handler.getString("uiObject."+thing.get_item_id()+".name"));
				descriptionLabelWrapper.setText(handler.getString("uiObject." + thing.get_item_id()+ ".description") + getProductionDuration(thing.get_item_id()));
			}
			
			else if (sp[0].equals(this.fishingtoolN)) {
				nameLabelWrapper.setText(handler.getString("uiObject."+thing.get_item_id()+".name"));
				descriptionLabelWrapper.setText(handler.getString("uiObject.fishingtool-"+sp[1]+ ".description") + getProductionDuration(thing.get_item_id()));
			}
			
			else {
				hasSetItemInfo = false ;
			}
			
			
			basicInforHolder.addUiObject(this.descriptionLabelWrapper, UIUtil.getCenterX(descriptionLabelWrapper.getWidth(), this.basicHolderWidth), this.descriptionLabelWrapY);
			
		} else if(thing.getClass() == DragableItem.class){
			if (sp[0].equals(this.productN) || sp[0].equals(this.feedN) || sp[0].equals(this.cropN) || sp[0].equals(fishingtoolN) || sp[0].equals(this.rawproductN)) {
				nameLabelWrapper.setText(handler.getString("uiObject." + thing.get_item_id() + ".name"));
				
				if (!thing.isLock()) {
					Ingredient[] ingredients = game.getGameSystemDataHolder().getWorldInforHolder().getIngredients(thing.get_item_id()) ;
					setupIngredienInHolder(thing.get_item_id(), ingredients);
				}else {
					// Locked fishing tools need a numeric third id part. From level 3 upward they
					// show an item-specific unlock text instead of the level requirement.
					if (sp[0].equals(fishingtoolN)) {
						int level = Integer.parseInt(sp[2]) ;
						
						if (level >=3) {
							descriptionLabelWrapper.setText(handler.getString("uiObject." + thing.get_item_id() + ".unlock"));
							basicInforHolder.addUiObject(this.descriptionLabelWrapper, UIUtil.getCenterX(descriptionLabelWrapper.getWidth(), this.basicHolderWidth), this.descriptionLabelWrapY);
						}else {
							descriptionLabelWrapper.setText(handler.getString("normalPhase.unlockAt.head") + " " + thing.get_level_lock() + " " +handler.getString("normalPhase.unlockAt.tail")) ;
							basicInforHolder.addUiObject(this.descriptionLabelWrapper, UIUtil.getCenterX(descriptionLabelWrapper.getWidth(), this.basicHolderWidth), this.descriptionLabelWrapY);
						}
						
					}else {
						descriptionLabelWrapper.setText(handler.getString("normalPhase.unlockAt.head") + " " + thing.get_level_lock() + " " +handler.getString("normalPhase.unlockAt.tail")) ;
						basicInforHolder.addUiObject(this.descriptionLabelWrapper, UIUtil.getCenterX(descriptionLabelWrapper.getWidth(), this.basicHolderWidth), this.descriptionLabelWrapY);
					}
				}
			}else if (item_id.equals(helpToolN)) {
				nameLabelWrapper.setText("");
				descriptionLabelWrapper.setText(forceDrawStr);
				basicInforHolder.addUiObject(this.descriptionLabelWrapper, UIUtil.getCenterX(descriptionLabelWrapper.getWidth(), this.basicHolderWidth), this.descriptionLabelWrapY);
				if (forceDrawStr.equals("")) {
					hasSetItemInfo = false ;
				}
			}
		}
		
		
		
		// The name is always added last and is centred 60 below the popup's top edge.
		basicInforHolder.addUiObject(nameLabelWrapper, UIUtil.getCenterX(nameLabelWrapper.getWidth(), basicInforHolder.getWidth()), basicHolderHeight -60);
		
		
		
	}
	
	
	/**
	 * Lays out the item's ingredients two per row inside the popup, each showing "owned/needed".
	 * Their label style changes when the player is short of an ingredient. Column width is (360 -
	 * 20) / 2 = 170, so items sit at x = 20 or 190. Rows start at y = 140 and step down 60, so
	 * four ingredients use rows 140 and 80. The production duration goes under them at y = 15.
	 */
	private void setupIngredienInHolder(String item_id, Ingredient[] ingredients) {
		int width = (int)((this.basicHolderWidth - 20) * 0.5f);
		int height = 60 ;
		
		int counter = 0 ;
		int j = 0 ;
		NonDragableItem item ;
		
		barnIcon.setLabel(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item_id)+"");
		
		basicInforHolder.addUiObject(this.barnIcon, this.basicHolderWidth -10, this.basicHolderHeight - 86);
		
		// two ingredients per row
		for (Ingredient ingredient : ingredients) {
			item = game.getItemPool().getNonDragableItem(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(ingredient.consist_of_item_id),0, 0,ingredient.consist_of_item_id);
			item.setSize(80, 80);
			int amount = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item.get_item_id()) ;
			item.setLabel(amount+"/"+ingredient.quantity);
			
			// Label type 0 marks an ingredient the player has enough of; type 2 marks a shortage.
			if (amount >= ingredient.quantity) {
				item.setLabelType(0);
			}else {
				item.setLabelType(2);
			}
			item.setLabelPoReferGraphic(70, 20);
			basicInforHolder.addUiObject(item, width*counter + 20,  this.basicHolderHeight - 160 - j*height);
			counter++ ;
			if (counter >= 2) {
				j++ ;
				counter = 0 ;
			}
		}
		
		
		itemDurationWrapper.setSize(basicHolderWidth, 60);
		itemDurationWrapper.setText(getFilterDuration(game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, game.getGameSystemDataHolder().getWorldInforHolder().getProBuildingModelId(item_id))));
		basicInforHolder.addUiObject(this.itemDurationWrapper, UIUtil.getCenterX(itemDurationWrapper.getWidth(), basicHolderWidth), 15);
		
	}
	
	
	
	
	/**
	 * True only when a popup placed with its corner at (x, y) lies fully inside the rectangle
	 * stored in bounds.
	 */
	private boolean testInsideScreen(int x, int y) {
		if (x >= bounds[0] && x + basicHolderWidth <= bounds[1]) {
			if (y >= bounds[2] && y + basicHolderHeight <= bounds[3]) {
				return true;
			}
		}
		
		
		return false ;
	}
	
	
	
	/**
	 * Every 0.2 s swaps the dot suffix. The modulo keeps the growing index inside the four-entry
	 * array.
	 */
	private void updateProcessingMessage(float delta) {
		if (isShowProcessingLabel) {
			processingLabelTimer += delta ;
			if (processingLabelTimer >= 0.2f) {
				this.processingLabel.setText(this.processingString + this.dotString[this.dotStringIndex % this.dotString.length]);
				this.dotStringIndex++ ;
				processingLabelTimer = 0 ;
			}
		}
	}
	
	/**
	 * Hides the banner once the timer reaches zero. Before that, alpha fades linearly over the
	 * last 1.5 s; for example, 0.75 s left gives alpha 0.5.
	 */
	private void updateStorageBar(float delta) {
		this.storageBarShowTimer -= delta ;
		
		if(storageBarShowTimer <= 0) {
			isShowStorageBar = false ;
			this.storageBarShowUp.setIsVisible(false);
		}else if (storageBarShowTimer <= fadeOutTime) {
			this.storageBarShowUp.setAlpha(this.storageBarShowTimer / this.fadeOutTime);
		}
	}
	
	/**
	 * Moves the warning label up linearly from its start Y by warningLabelH over moveUpDuration.
	 * With the defaults of 4 s and 300, after 2 s it is 150 above the start. The counter is
	 * clamped at the duration, which also stops draw from showing the label.
	 */
	private void updateWarningMessage(float delta) {
		if (this.warningLabelCounter < this.moveUpDuration) {
			this.warningLabelCounter+= delta ;
			 if(this.warningLabelCounter > this.moveUpDuration) {
				 this.warningLabelCounter = this.moveUpDuration ;
			 }
			 this.warningLabelWrap.setPosition(this.warningLabelWrap.getPoX(), this.warningLabelInitialY + ((this.warningLabelCounter / this.moveUpDuration)) * this.warningLabelH , 0, 0);
		}
	}
	
	
	/**
	 * Creates the notification stack on first use and attaches it to the background panel, so
	 * later messages reuse the same holder.
	 */
	public void addHelpNotificationMessage(String message) {
		
		if (helpNotifyHandler == null) {
			helpNotifyHandler = new HelpNotifyMessages(game, 0, 0);
			this.backgroundPanel.addUiObject(helpNotifyHandler);
		}
		
		helpNotifyHandler.addMessage(message);
	}
	
	/***  UiObject descendant method  *****/
	public void addUiObject(UiObject UiObject) {
		this.uiObjects.add(UiObject);
	}
	
	/**
	 * Re-maps the warning label's stored world position to stage coordinates so it stays over the
	 * same world spot after the view moves. The rise continues from the new base Y. The stopwatch
	 * is re-anchored the same way.
	 */
	@Override
	public void adjustPosition() {
		int[] d = game.getGameSystemDataHolder().convertWorldToUi(warningLabelOX, warningLabelOY);
		warningLabelInitialY = d[1] ;
		warningLabelWrap.setPosition(d[0], d[1], 0, 0);
		
		this.xReferStage = xReferScreen + game.getUiCreater().getUi().getXReferStage();
		this.yReferStage = yReferScreen + game.getUiCreater().getUi().getYReferStage();
		this.setPosition(this.xReferStage, this.yReferStage);
		
		stopWatch.changePosition(0, 0);
		
	}
	
	public void cancelDrawInfo() {
		this.isForceToDrawInfor =false ;
	}
	
	/**
	 * Uses the same lock as the show methods so the flag and label text are changed together.
	 */
	public void closeProcessingMessage() {
		synchronized (this) {
			isShowProcessingLabel = false ;
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		delta = com.badlogic.gdx.Gdx.graphics.getDeltaTime() ;
		
		ItemThing dragItem = game.getGameSystemDataHolder().getCurrentDragItem() ;
		
		if (this.hasSetItemInfo && dragItem != null && dragItem.isShowInfor() && (dragItem.getInforType() == 1 || dragItem.getInforType() == 3 || (dragItem.isLock() && dragItem.getInforType() == 2))) {
			this.setBoundPosition((int)dragItem.getAbsoluteX(), (int)dragItem.getAbsoluteY());
			basicInforHolder.draw(batch, 1);
			isForceToDrawInfor = false ;
		}else if (isForceToDrawInfor){
			basicInforHolder.draw(batch, 1);
		}
		
		if (this.warningLabelCounter < this.moveUpDuration) {
			warningLabelWrap.draw(batch, 1);
		}
		
		if (this.isShowProcessingLabel) {
			processingLabel.draw(batch, 1);
		}
		
		
		// Only visible children are drawn, although update still runs for every child.
		for (int i = 0 , l = uiObjects.size ;  i < l; i++) {
			if (uiObjects.get(i).isVisible())
			uiObjects.get(i).draw(batch, 1);
		}
		
		// Tween effects are drawn last so they cover everything else in this layer.
		tweenEffectTool.drawUiStageEffectObject(batch, delta);
		
		
		
		tweenEffectTool.drawUiParticleEffect(batch, delta);
		
		
	}

	
	/**
	 * Changes the stored and displayed text without clearing the holder or forcing it visible,
	 * unlike forceToDrawInfo.
	 */
	public void forceSetDrawInfo(String str) {
		this.forceDrawStr = str ;
		this.descriptionLabelWrapper.setText(str);
	}
	
	/**
	 * Clears the popup, leaves only the description, and shows it until a drag popup appears or
	 * cancelDrawInfo is called.
	 */
	public void forceToDrawInfo(String str) {
		isForceToDrawInfor = true ;
		this.forceDrawStr = str ;
		basicInforHolder.clear();
		
		this.descriptionLabelWrapper.setText(str);
		basicInforHolder.addUiObject(this.descriptionLabelWrapper, UIUtil.getCenterX(descriptionLabelWrapper.getWidth(), this.basicHolderWidth), this.descriptionLabelWrapY);
	}

	/**
	 * Stage position of the storage icon slot at index 1. Both this and the Y getter use the
	 * banner's offset plus that icon's offset.
	 */
	public int getStorageIconScreenX() {
		return (int) (this.storageBarShowUp.getPoX() + this.storageImgs[1].getPoX());
	}
	
	public int getStorageIconScreenY() {
		return (int) (this.storageBarShowUp.getPoY() + this.storageImgs[1].getPoY());
	}
	
	/**
	 * Removes by identity, not equals, and ignores objects that are not registered.
	 */
	public void removeUiObject(UiObject UiObject) {
		int index = this.uiObjects.indexOf(UiObject, true) ;
		if (index >= 0) {
			this.uiObjects.removeIndex(index);
		}
	}
	
	/**
	 * Restores the default rise of 300 over 4 s. Every showSpecificMessage(str, x, y) call does
	 * this, so custom values set beforehand are overwritten.
	 */
	public void resetWarninLabelData() {
		this.moveUpDuration = 4 ;
		this.warningLabelH = 300 ;
	}

	
	/**
	 * Tries four popup placements in order: centred above the item, to its right, centred below
	 * it, then to its left. It takes the first one that fits on screen. The centring offset s is
	 * (140 - 360) / 2 = -110. If no placement fits, the popup keeps its previous position.
	 */
	public void setBoundPosition(int x, int y) {
		
		bounds[0] = game.getUiCreater().getUi().getXReferStage() ;
		bounds[1] = game.getUiCreater().getUi().getXReferStage() + GameSetting.uiViewportWidth ;
		bounds[2] = game.getUiCreater().getUi().getYReferStage() ;
		bounds[3] = game.getUiCreater().getUi().getYReferStage() + GameSetting.uiViewportHeight ;
		
		
		int s = (int)((this.itemSize - basicHolderWidth) * 0.5f) ;
		if (this.testInsideScreen(x + s , y + itemSize)) {
			basicInforHolder.setPosition(x + s , y + itemSize, 0, 0);
		}else if(this.testInsideScreen(x + itemSize, y)) {
			basicInforHolder.setPosition(x + itemSize, y , 0, 0);
		}else if (this.testInsideScreen(x + s, y - basicHolderHeight)) {
			basicInforHolder.setPosition(x + s, y - basicHolderHeight , 0, 0);
		}else if (this.testInsideScreen(x - basicHolderWidth, y)) {
			basicInforHolder.setPosition(x - basicHolderWidth , y , 0, 0);
		}
	}

	/**
	 * Type 2 fills the popup only for locked items, which matches the condition draw uses. Unknown
	 * types leave the previous content and flag untouched.
	 */
	public void setItemInformation(ItemThing thing) {
		switch (thing.getInforType()) {
		case 1:
			setBasicInforHolder(thing);
			break;
		case 2:
			if (thing.isLock()) {
				setBasicInforHolder(thing);
			}
			break;
		case 3:
			setAchiInforHolder(thing);
			break;
		default:
			break;
		}
		
		
	}

	public void setNonBoundPosition(int x , int y) {
		basicInforHolder.setPosition(x, y, 0, 0);
	}
	

	public void setWarningLabelData(float time, int height) {
		this.moveUpDuration = time ;
		this.warningLabelH = height ;
	}
	
	public void showCloudEffect() {
		this.cloudEffect.setShowCloudEffect();
	}
	
	public void showDrawInfo() {
		this.isForceToDrawInfor =true ;
	}
	
	public void showFlashLight(int worldX , int worldY) {
		this.flashLight.showFlashLight(worldX, worldY);
	}
	
	/**
	 * Shows the default purchase text centred horizontally in the viewport and halfway up it. The
	 * dot animation then appends suffixes to it.
	 */
	public void showProcessingMessage() {
		synchronized (this) {
			this.isShowProcessingLabel =true ;
			this.processingString =  this.game.getResourceBundleHandler().getString("warning.purchaseprocessing");
			this.processingLabel.setText(this.processingString);
			
			int x = this.game.getUiCreater().getUi().getXReferStage() + (int)((GameSetting.uiViewportWidth - this.processingLabel.getTextBoundWidth()) * 0.5f) ;
			int y = this.game.getUiCreater().getUi().getYReferStage() + (int)(GameSetting.uiViewportHeight * 0.5f) ; 
			this.processingLabel .setPosition(x, y);
		}
	}
	
	/**
	 * Centres the message in the viewport. The overload sets the text again and subtracts half the
	 * label width from x.
	 */
	public void showSpecificMessage(String str) {
		this.warningLabelWrap.setText(str);
		this.showSpecificMessage(str,(int)( game.getUiCreater().getUi().getXReferStage() +GameSetting.uiViewportWidth * 0.5f),(int)( game.getUiCreater().getUi().getYReferStage() + GameSetting.uiViewportHeight * 0.5f));
	}
	
	public void showStopWatch(String message, int worldX, int worldY) {
		stopWatch.showMessage(message, 1.2f, worldX, worldY);
	}
	
	/**
	 * Showing the same type while the banner is already visible only refreshes the 5 s timer and
	 * full alpha; amount and capacity stay as they were. Otherwise the bar, text and icon are
	 * rebuilt for the new type, which must be a valid storageImgs index (0 to 5).
	 */
	public void showStorageBar(int type, int capacity, int currentAmount) {
		if (this.currentStorageType == type && this.isShowStorageBar) {
			this.storageBarShowTimer = 5.0f ;
			this.storageBarShowUp.setAlpha(1.0f);
		}else {
			this.currentStorageType = type ;
			this.capacity = capacity ;
			this.currentItemNum = currentAmount ;
			this.storageBar.setPercentage(currentAmount * 1.0f / capacity);
			this.isShowStorageBar = true ;
			
			this.storageBarShowUp.setIsVisible(true);
			this.storageBarShowUp.setAlpha(1.0f);
			this.storageBarShowTimer = 5.0f ;
			for (int i = 0 ; i < storageImgs.length;i ++) {
				storageImgs[i].setIsVisible(false);
			}
			storageImgs[type].setIsVisible(true);
			this.storageAmountLabelWrap.setText(currentAmount + "/" + capacity);
			
			storageAmountLabelWrap.setPoX(UIUtil.getCenterX(storageAmountLabelWrap.getWidth(), storageBarShowUp.getWidth()));
			
			// Re-applies child positions after the amount label was re-centred.
			this.storageBarShowUp.updateStructure();
		}
	}
	
	public void showWarningMessage(String key, String extra, int x, int y) {
		this.showSpecificMessage(this.game.getResourceBundleHandler().getString("warning." + key) + extra, x, y);
	}

	
	/**
	 * Tween effects are advanced here and drawn in draw. The storage timer runs only while the
	 * banner is shown.
	 */
	@Override
	public void update(float delta) {
		tweenEffectTool.update(delta);
		updateWarningMessage(delta);
		updateProcessingMessage(delta);
		
		if (this.isShowStorageBar) {
			updateStorageBar(delta);
		}
		
		for (int i = 0 , l = uiObjects.size ;  i < l ; i++) {
			uiObjects.get(i).update(delta);
		}
		
		
	}
	
	

	public void updateDrawInfoPos(int x, int y) {
		basicInforHolder.setPosition(x, y, 0, 0);
	}

	
	/**
	 * Adds a positive or negative change to the shown amount, only when the type matches the one
	 * on display. It does not show the banner.
	 */
	public void updateStorageItemNum(int type, int amount ) {
		if (this.currentStorageType == type) {
			currentItemNum +=amount ;
			this.storageAmountLabelWrap.setText(currentItemNum + "/" + capacity);
			storageAmountLabelWrap.setPoX(UIUtil.getCenterX(storageAmountLabelWrap.getWidth(), storageBarShowUp.getWidth()));
			this.storageBarShowUp.updateStructure();
			storageBar.setPercentage(currentItemNum * 1.0f / capacity);
		}
		
		
		
		
	}
	
	


	public void showWarningMessage(String key, String extra) {
		String str = this.game.getResourceBundleHandler().getString("warning." + key) ;
		str += extra ;
		this.showSpecificMessage(str);
	}
	
	/**
	 * Despite the parameter names, x and y are stage coordinates. x is shifted left by half the
	 * label width so the label is centred on it. The result is also stored in world coordinates
	 * for adjustPosition, and the rise timer restarts from zero.
	 */
	public void showSpecificMessage(String str, int worldX, int worldY) {
		int x = worldX - (int)(0.5f * this.warningLabelWrap.getWidth());
		int[] d = game.getGameSystemDataHolder().covertUiToWorld(x, worldY) ;

		this.warningLabelWrap.setText(str);
		warningLabelOX = d[0] ;
		warningLabelOY = d[1] ;
		warningLabelCounter = 0 ;
		this.warningLabelInitialY = worldY ;

		warningLabelWrap.setPosition(x, worldY, 0, 0);
		
		this.resetWarninLabelData();
	}

	/**
	 * Same as forceToDrawInfo, but pins the popup at the given stage position.
	 */
	public void forceToDrawInfo(String str, int x, int y) {
		this.forceToDrawInfo(str);
		basicInforHolder.setPosition(x, y, 0, 0);
	}

	/**
	 * Same as the no-argument version but with caller-supplied text instead of the localized
	 * purchase text.
	 */
	public void showProcessingMessage(String str) {
		synchronized (this) {
			this.isShowProcessingLabel =true ;
			this.processingString =  str ;
			this.processingLabel.setText(this.processingString);
			
			int x = this.game.getUiCreater().getUi().getXReferStage() + (int)((GameSetting.uiViewportWidth - this.processingLabel.getTextBoundWidth()) * 0.5f) ;
			int y = this.game.getUiCreater().getUi().getYReferStage() + (int)(GameSetting.uiViewportHeight * 0.5f) ; 
			this.processingLabel .setPosition(x, y);
		}
	}
	
	/**
	 * One line of the help notice stack. It stays fully visible for 4 s, fades out during its
	 * fifth second, then hands itself back to its owner's pool.
	 */
	private static class HelpNotifyMessageSlot extends LabelWrapper{
		
		private float t ;
		private HelpNotifyMessages handler = null ;
		
		protected HelpNotifyMessageSlot(FarmGame game, HelpNotifyMessages handler, int poX, int poY) {
			super(game, poX, poY);
			this.handler = handler ;
			
			this.setTextBounding(true, true);
			this.setLabelAlignment(Align.center);
			this.setSize(GameSetting.uiViewportWidth, 40);
			this.setLabel(game.getLabelManager().getCombinedFontLabel(48, Color.WHITE));
			this.reset();
		}

		/**
		 * Starts the 5 s lifetime again, with full alpha and visible, so a pooled slot can be
		 * reused.
		 */
		private void reset() {
			t = 5 ;
			this.setAlpha(1f);
			this.setIsVisible(true);
		}
		
		@Override
		public void update(float delta) {
			super.update(delta);
			if (this.isVisible()) {
				t -= delta ;
				// Alpha is min(t, 1): t = 3 gives 1, t = 0.4 gives 0.4. It reaches 0 when t runs
				// out, and then the slot returns to the pool.
				float a = Math.min(t/1.0f, 1.0f) ;
				this.setAlpha(a);
				
				if (a <= 0) {
					handler.slotEndCallback(this);
					this.setIsVisible(false);
				}
			}
		}
	}
	
	/**
	 * Keeps at most five notice slots. Free slots wait in messagePool and showing ones sit in
	 * onListMessages in arrival order.
	 */
	private static class HelpNotifyMessages extends UiObjectHolder{

		private LinkedList<HelpNotifyMessageSlot> messagePool ;
		private LinkedList<HelpNotifyMessageSlot> onListMessages ;
		private final int maxMessageNum = 5 ;
		private int size ;
		
		public HelpNotifyMessages(FarmGame game, int poX, int poY) {
			super(game, poX, poY, 5, 10, 10);
			messagePool = new LinkedList<TopLayer.HelpNotifyMessageSlot>() ;
			onListMessages = new LinkedList<TopLayer.HelpNotifyMessageSlot>() ;
			
			size = 0 ;
		}
		
		/**
		 * Moves a finished slot from the showing list back to the pool. The remaining slots keep
		 * their current positions until the next message arrives.
		 */
		private void slotEndCallback(HelpNotifyMessageSlot slot) {
			onListMessages.remove(slot);
			messagePool.add(slot);
		}
		
		/**
		 * Stacks the showing slots above the viewport's vertical middle, with the oldest on top.
		 * With 3 slots 40 high, they sit at middle + 120, + 80 and + 40, so the newest is lowest.
		 */
		private void updatePosition() {
			int yStart = (int)(GameSetting.uiViewportHeight * 0.5f) ;
			int c = onListMessages.size(); int t = 0 ;
			for (HelpNotifyMessageSlot slot : onListMessages ) {
				
				
				slot.setPoY((c) * (slot.getHeight()) + yStart - t * slot.getHeight());
				t++ ;
			}
			
			this.updateStructure();
		}
		
		
		/**
		 * Creates a new slot while fewer than five exist. When all five are showing and the pool
		 * is empty, the message is not shown.
		 */
		public void addMessage(String str) {
			if(size < maxMessageNum) {
				HelpNotifyMessageSlot slot = new HelpNotifyMessageSlot(game, this, 0, 0) ;
				messagePool.add(slot);
				this.addUiObject(slot, 0, 0);
				size++ ;
			}
			
			if(messagePool.size() > 0) {
				HelpNotifyMessageSlot slot = messagePool.pop() ;
				slot.reset();
				slot.setText(str);
				onListMessages.add(slot);
			}
			updatePosition();
		}
		
		
		
	}
	
	
	/**
	 * Glow that pulses once over 0.8 s at a world point, growing and brightening, then shrinking
	 * and fading, and hides itself at the end.
	 */
	private static class FlashLight extends GraphicItem{

		private float t ;
		private float d = 0.8f ;
		
		public FlashLight(FarmGame game) {
			super(game, 0, 0);
			this.isVisible = false ;
		}

		/**
		 * t holds progress from 0 to 1. Multiplying by d turns it back into seconds before adding
		 * delta, then it is clamped to d and divided again. In the first half, scale rises from 1
		 * to 1 + 100 / width and alpha from 0.5 to 1. In the second half, scale falls back to 1
		 * and alpha to 0. For a width of 200, the peak scale is 1.5.
		 */
		private void updateFlash(float delta) {
			t = t * d + delta ;
			if(t > d) {
				t = d ;
			}
			t /= d ;
			
			float s = 1.0f ;
			float a = 1.0f ;
			if (t < 0.5f) {
				s = ((t / 0.5f) * 100) / this.getWidth() + 1 ;
				a = (t / 0.5f) * 0.5f + 0.5f ;
			}else {
				s = ((((t - 0.5f)/ 0.5f) * - 100) + 100) / this.getWidth() + 1; 
				a = 1- (t-0.5f)/0.5f ;
			}
			
			this.setScale(s);
			this.graphic.setColor(1, 1, 1, a);
			
			if(t >= 1) {
				this.isVisible = false ;
			}
		}
		
		/**
		 * Builds a new glow sprite 2.5 times its atlas size each time and centres it on the world
		 * point converted to stage coordinates.
		 */
		public void showFlashLight(int worldX, int worldY) {
			int[] d = game.getGameSystemDataHolder().convertWorldToUi(worldX, worldY);
			Sprite r = game.getGraphicManager().getAltas(68).createSprite("glow") ;
			r.setSize(r.getWidth() * 2.5f, r.getHeight() * 2.5f);
			this.setupGraphic(r);
			
			this.setPosition(d[0] - this.getWidth() * 0.5f, d[1] - this.getHeight() * 0.5f, 0, 0);
			isVisible = true ;
			
			this.t = 0 ;
			
		}
		
		
		@Override
		public void update(float delta) {
			if (isVisible) {
				super.update(delta);
				updateFlash(delta);
			}
		}
		
		
		
	}
	
	
	/**
	 * Plays the first animation of the cloud skeleton once at the viewport centre and hides itself
	 * when the animation finishes.
	 */
	private static class CloudEffect  extends UiObject{

		private UISpineGraphic.UISpineEXUpdateGraphic spineGraphic ;
		
		public CloudEffect(FarmGame game) {
			super(game, 0, 0);
			
			SkeletonData data = game.getGraphicManager().getSkeletonData("assets/sspine/cloudEffect") ;
			Skeleton skeletonData = new Skeleton(data) ;
			com.esotericsoftware.spine.Animation[] sr = new com.esotericsoftware.spine.Animation[1] ;
			sr[0] = data.getAnimations().get(0);
			
			spineGraphic = new UISpineGraphic.UISpineEXUpdateGraphic(skeletonData, sr, game.getSkeletonRenderer()) ;
			this.setIsVisible(false);
		}

		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
			if (!isVisible) {
				return ;
			}
			
			if (this.spineGraphic.isAnimationFinished()) {
				isVisible = false ;
			} else {
				spineGraphic.draw(batch, parentAlpha);
			}
		}
		
		public void setShowCloudEffect() {
			this.spineGraphic.setPosition((int)(game.getUiCreater().getUi().getXReferStage() + GameSetting.uiViewportWidth * 0.5f), (int)(game.getUiCreater().getUi().getYReferStage() + GameSetting.uiViewportHeight * 0.5f));
			this.setIsVisible(true);
			this.spineGraphic.setAnimation(0);
			this.spineGraphic.setIsAnimationLoop(false);
		}

		/**
		 * Advances the animation at 70 percent speed on every frame, whether or not the effect is
		 * visible.
		 */
		@Override
		public void update(float delta) {
			spineGraphic.update(delta* 0.7f);
		}
		
	}
	
	
	/**
	 * Stopwatch animation with a text label pinned to a world position. The label fades over the
	 * given duration, then the whole object hides.
	 */
	private static class StopWatch extends TransUiObjectHolder{
		
		private UIGraphicPartObject stopwatchSpine ;
		private LabelWrapper labelWrapper ;
		private float counter, duration ;
		private int worldX, worldY ;
		
		public StopWatch(FarmGame game) {
			super(game, 0, 0, 2, 200, 100);
			Skeleton skeletonData = new Skeleton(game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.HELPSTOPWATCH)) ;
			com.esotericsoftware.spine.Animation[] regions = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.HELPSTOPWATCH) ;
			UISpineGraphic graphic = new UISpineGraphic(skeletonData, regions, game.getSkeletonRenderer()) ;
			graphic.setIsAnimationLoop(false);
			
			stopwatchSpine  = new UIGraphicPartObject(game, 0, 0) ;
			stopwatchSpine.setupGraphic(graphic);
			
			OutlineLabel label = game.getLabelManager().getOutlineLabel(36, Color.WHITE) ;
			labelWrapper = new LabelWrapper(game, label, 0, 0) ;
			this.addUiObject(stopwatchSpine, -90, 30);
			this.addUiObject(labelWrapper, -30, 0);
		}

		@Override
		public void changePosition(float offsetX, float offsetY) {
			if (!isVisible) {
				return ;
			}
			int[] ints = game.getGameSystemDataHolder().convertWorldToUi(worldX, worldY) ;
			poX = ints[0] ;
			poY = ints[1] ;
			this.spaceX = (int) (poX + offsetX);
			this.spaceY = (int) (poY + offsetY);
			
			if (this.backgroundGraphic != null) {
				this.backgroundGraphic.setPosition(this.spaceX, this.spaceY);
			}
			
			for (int i = 0 ; i < this.currentUiObjectSize; i++) {
				this.uiObjects[i].changePosition(spaceX, spaceY);
			}
		}
		
		/**
		 * Restarts the animation and fade timer and stores the world point so later changePosition
		 * calls can re-map it.
		 */
		public void showMessage(String message, float duration, int worldX, int worldY) {
			labelWrapper.setText(message);
			this.duration = duration ;
			this.counter = 0 ;
			this.setIsVisible(true);
			
			((UISpineGraphic)stopwatchSpine.getUIGraphicPart()).setAnimation(0);
			
			
			this.worldX = worldX ;
			this.worldY = worldY ;
			int[] ints = game.getGameSystemDataHolder().convertWorldToUi(worldX, worldY) ;
			this.setPosition(ints[0], ints[1], 0, 0);
			updateStructure();
		}

		@Override
		public void update(float delta) {
			super.update(delta);
			if (!isVisible) {
				return ;
			}
			
			this.counter +=delta ;
			if (counter > duration) {
				counter = duration;
				this.setIsVisible(false);
			}
			// Alpha is (duration - counter) / (duration / 2). It starts at 2, reaches 1 halfway
			// and 0 at the end. With 1.2 s, the label is at alpha 1 after 0.6 s and 0.5 after 0.9
			// s.
			this.labelWrapper.setAlpha(1 * (duration - counter)/(duration * 0.5f));
		}
		
		
		
	}

}
