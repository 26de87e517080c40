/*
 * Draws a non-touchable layer above the rest of the UI: an item information popup, a warning
 * message that rises and disappears, a purchase-processing label with cycling dots, a storage bar
 * that fades out, and extra UiObjects that include a flash and a cloud effect. Callers set content
 * through the show and set methods. update advances the timers each frame, and draw decides from
 * the shared flags and timers what is visible. The popup is filled by setItemInformation or
 * forceToDrawInfo into basicInforHolder. draw then shows it while the current drag item still
 * qualifies or the force flag is set. The warning label keeps a world anchor so adjustPosition can
 * move it back onto that point after the view shifts.
 */
package uiObject.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import farmGame.FarmGame;
import farmGame.GameSetting;

import server.communcationObject.worldItem.Ingredient;

import service.LabelManager;
import service.ResourceBundleHandler;

import tool.TweenEffectTool;

import uiObject.LabelWrapper;
import uiObject.MyNinePatch;
import uiObject.PercentageBar;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.UISpineGraphic;
import uiObject.UIUtil;
import uiObject.UiObject;
import uiObject.UiObjectHolder;
import uiObject.item.AutoMoveItem;
import uiObject.item.DragableItem;
import uiObject.item.GraphicItem;
import uiObject.item.ItemThing;
import uiObject.item.NonDragableItem;

// handling the drawing priority & information on screen
// no touchable object
public class TopLayer extends Menu{
	/**
	 * Popup size in pixels; setBoundPosition and testInsideScreen use it to keep the whole popup
	 * inside the viewport.
	 */
	private int basicHolderWidth = 360;
	private int basicHolderHeight = 300;
	/**
	 * Y of the description inside the popup; with 0 the description wrapper fills the full 300 px
	 * height.
	 */
	private int descriptionLabelWrapY = 0;
	/**
	 * Assumed on-screen size of the item the popup is attached to; setBoundPosition places the
	 * popup this far above or to the right of the item.
	 */
	private int itemSize = 140;
	/**
	 * Set by forceToDrawInfo and showDrawInfo, cleared by cancelDrawInfo and whenever draw shows a
	 * drag item's popup.
	 */
	private boolean isForceToDrawInfor = false;
	/**
	 * Set by setBasicInforHolder and setAchiInforHolder, and cleared again there for item prefixes
	 * that have no text; draw shows the drag item popup only while it is true.
	 */
	private boolean hasSetItemInfo = false;
	private Panel backgroundPanel;
	/**
	 * Drawn after the labels each frame, and only the visible ones; the constructor seeds it with
	 * the flash and cloud effects.
	 */
	private Array<UiObject> uiObjects;
	private TweenEffectTool tweenEffectTool;
	/**
	 * Frame time read in draw and handed to the tween effect draws, separate from the delta given
	 * to update.
	 */
	private float delta;
	// item basic information
	private TransUiObjectHolder basicInforHolder;
	private LabelWrapper nameLabelWrapper;
	private LabelWrapper descriptionLabelWrapper;
	private LabelWrapper itemDurationWrapper;
	private AutoMoveItem barnIcon;
	/**
	 * Viewport edges in stage coordinates as left, right, bottom, top; filled by setBoundPosition
	 * before any testInsideScreen call.
	 */
	private int[] bounds;
	// warning message
	private float moveUpDuration = 4.0f; // 4 seconds
	private ShadowLabel warningLabel;
	/**
	 * Seconds since the current warning started; draw shows the label only while this is below
	 * moveUpDuration.
	 */
	private float warningLabelCounter;
	private float warningLabelH = 300f;
	/**
	 * Base y for the rise, reset by adjustPosition when the label is re-anchored.
	 */
	private int warningLabelInitialY;
	/**
	 * World coordinates of the warning anchor, kept so adjustPosition can convert them back to UI
	 * coordinates.
	 */
	private int warningLabelOX;
	private int warningLabelOY;
	// purchase processing message
	private boolean isShowProcessingLabel = false;
	private ShadowLabel processingLabel;
	private String processingString;
	/**
	 * Appended in turn after the processing text, so the dots count down from four to one and then
	 * repeat.
	 */
	private String[] dotString = {"....", "...", "..", "."};
	private int dotStringIndex = 0;
	private float processingLabelTimer = 0;
	
	// storage bar related
	private float storageBarShowTimer = 0; 
	/**
	 * Seconds before the timer ends during which the storage bar's alpha falls linearly to 0.
	 */
	private float fadeOutTime = 1.5f;
	private boolean isShowStorageBar = false;
	private UiObjectHolder storageBarShowUp;
	private PercentageBar storageBar;
	private LabelWrapper storageAmounLabel;
	private GraphicItem[] storageImgs;
	/**
	 * Prefixes compared with the first "-" segment of an item id in setBasicInforHolder to pick
	 * the text keys.
	 */
	private String productN = "product";
	private String cropN = "crop";
	private String feedN = "feed";
	private String rawproductN = "rawproduct";
	private String partsN = "parts";
	private String expansionpartsN = "expansionparts";
	private String ticketN = "ticket";
	private String supplyN = "supply";
	private String specialN = "special";
	private String productionbuildingN = "productionbuilding";
	private String ranchbuildingN = "ranchbuilding";
	private String productproducerN = "productproducer";
	private String fruitN = "fruit";
	private String fishingtoolN = "fishingtool";
	/**
	 * Index into storageImgs of the icon shown, so it must be 0 to 4; capacity and currentItemNum
	 * feed the bar and its "n/capacity" label.
	 */
	private int currentStorageType;
	private int capacity;
	private int currentItemNum;
	
	private FlashLight flashLight;
	private CloudEffect cloudEffect;
	
	/**
	 * Builds every element once up front; later calls only change text, position, alpha and
	 * visibility.
	 */
	public TopLayer(FarmGame game, int x, int y){
		super(game, x, y);
		setVisible(true);
		// The layer takes no input, so touches fall through to the UI below.
		setTouchable(Touchable.disabled);
		backgroundPanel = new Panel(this, GameSetting.uiViewportWidth, GameSetting.uiViewportHeight);
		addActor(backgroundPanel);
		
		uiObjects = new Array<UiObject>();
		tweenEffectTool = game.getTweenEffectTool();
		
		basicInforHolder = new TransUiObjectHolder(game, 0, 0, 10, basicHolderWidth, basicHolderHeight);
		basicInforHolder.setupBackgroundGraphic(game.getGraphicManager().getAltas(70).findRegion("popup_c"), 16, 16, 16, 16);
		basicInforHolder.setSize(basicHolderWidth, basicHolderHeight);
		// item name & description
		ShadowLabel nameLabel = game.getLabelManager().getLabel(false, 3, LabelManager.defaultColor);
		nameLabelWrapper = new LabelWrapper(game, nameLabel, 0, 0);
		nameLabelWrapper.setTextBounding(true, true);
		nameLabelWrapper.setFlows(false, false, true, false);
		nameLabelWrapper.setSize(basicHolderWidth - 20, 50);
		ShadowLabel descriptionLabel = game.getLabelManager().getLabel(false, 0, new Color(0.043f, 0.418f, 0.65f, 1f));
		descriptionLabelWrapper = new LabelWrapper(game, descriptionLabel, 0, 0);
		descriptionLabelWrapper.setTextBounding(true, false);
		descriptionLabelWrapper.setFlows(false, false, false, false);
		// Height becomes 300 - descriptionLabelWrapY, so the description can use the whole popup.
		descriptionLabelWrapper.setSize(basicHolderWidth - 20, basicHolderHeight - descriptionLabelWrapY);
		// item duration
		ShadowLabel durationLabel = game.getLabelManager().getLabel(false, 0, new Color(0.043f, 0.418f, 0.65f, 1f));
		itemDurationWrapper = new LabelWrapper(game, durationLabel, 0, 0);
		// barn icon & duration
		barnIcon = game.getItemPool().getAutoMoveItem(3513, 0, 0, "barn-icon");
		barnIcon.replaceGraphic_TR(3513, game.getGraphicManager().getAltas(70).findRegion("p_barn_icon"));
		barnIcon.setSize(92, 123);
		barnIcon.setLabelType(0);
		barnIcon.setLabelPoReferGraphic(25, 15);
		// for the constains math
		bounds = new int[4];
		// warning message
		warningLabel = game.getLabelManager().getOutlineLabel(3, Color.WHITE, Color.BLACK);
		// purchase processing message
		processingLabel = game.getLabelManager().getOutlineLabel(3, Color.WHITE, Color.BLACK);
		processingString = game.getResourceBundleHandler().getString("warning.purchaseprocessing");
		// storage
		storageBarShowUp = new UiObjectHolder(game, (int)((GameSetting.uiViewportWidth - 462) * 0.5f),
				GameSetting.uiViewportHeight - 260, 10, 462, 154);
		storageBarShowUp.setupBackgroundGraphic(game.getGraphicManager().getAltas(72).findRegion("title_wood"), 0, 0, 0, 0);
		MyNinePatch barBase = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("ui-storage-base"), 0, 0, 0, 0);
		MyNinePatch bar = new MyNinePatch(game.getGraphicManager().getAltas(69).findRegion("ui-storage-bar"), 22, 22, 0, 0);
		storageBar = new PercentageBar(game, (int)((getWidth() - 293.0f) * 0.5f), (int)getHeight() - 100 , barBase, bar);
		storageBar.defineComponentPosition(0, 0, 19, 14, 378, 340);
		storageAmounLabel = new LabelWrapper(game, game.getLabelManager().getLabel(true, 0, Color.WHITE), 0, 0);
		// storage icon
		storageImgs = new GraphicItem[5];
		String [] gNames = {"silo_icon","barn_icon","fts_icon","lobster-pool_icon","duck_salon_icon"};
		TextureAtlas uiSaleTextureAtlas = game.getGraphicManager().getAltas(85);
		for(int i = 0, n = gNames.length; i < n; i++){
			storageImgs[i] = new GraphicItem(game, 0, 0);
			storageImgs[i].setupGraphic(uiSaleTextureAtlas.createSprite(gNames[i]));
		}
		// Only the third icon is enlarged by a quarter; the others keep their sprite size.
		storageImgs[2].setSize((int)(storageImgs[2].getWidth() * 1.25f), (int)(storageImgs[2].getHeight() * 1.25f));
		// icon base
		GraphicItem iconBase = new GraphicItem(game, 0, 0);
		iconBase.setupGraphic(game.getGraphicManager().getAltas(85).createSprite("glow"));
		iconBase.setSize(150, 150);
		
		storageBarShowUp.addUiObject(storageBar, (int)((462 - storageBar.getWidth()) * .5f), 10);
		
		storageBarShowUp.addUiObject(storageAmounLabel, 200, 43);
		
		// The glow is centred behind storageImgs[1], which sits at x 400, so it frames whichever
		// icon is shown.
		storageBarShowUp.addUiObject(iconBase, UIUtil.getCenterX(iconBase.getWidth(), 
				storageImgs[1].getWidth()) + 400, UIUtil.getCenterX(iconBase.getHeight(), storageImgs[1].getHeight()) + 20);
		
		// All icons share one slot, with storageImgs[1] 15 px further left; showStorageBar hides
		// all but the current one.
		storageBarShowUp.addUiObject(storageImgs[0], 400 + 15, 20);
		storageBarShowUp.addUiObject(storageImgs[1], 400, 20);
		storageBarShowUp.addUiObject(storageImgs[2], 400 + 15, 20);
		storageBarShowUp.addUiObject(storageImgs[3], 400 + 15, 20);
		storageBarShowUp.addUiObject(storageImgs[4], 400 + 15, 20);
		
		
		// Held by the background panel so super.draw paints it; it stays hidden until
		// showStorageBar.
		backgroundPanel.addUiObject(storageBarShowUp);
		storageBarShowUp.setIsVisible(false);
		
		// special effect
		flashLight = new FlashLight(game);
		// The effects live in uiObjects, so update and draw reach them with the other extras.
		uiObjects.add(flashLight);
		
		cloudEffect = new CloudEffect(game);
		uiObjects.add(cloudEffect);
	}
	
	public void addUiObject(UiObject uiObject){
		uiObjects.add(uiObject);
	}
	
	/**
	 * Removes by identity, not equals; an object that is not in the list is ignored.
	 */
	public void removeUiObject(UiObject uiObject){
		int index = uiObjects.indexOf(uiObject, true);
		if(index >= 0)
			uiObjects.removeIndex(index);
	}
	
	public void showFlashLight(int worldX, int worldY){
		flashLight.showFlashLight(worldX, worldY);
	}
	
	public void showCloudEffect(){
		cloudEffect.setShowCloudEffect();
	}
	
	/**
	 * For a new storage type, or when the bar is hidden, resets the values, the icon and the
	 * label; for the type already shown it only restarts the 5 s timer at full alpha and ignores
	 * the new capacity and count. Example: 30 items of 50 gives a 0.6 bar and the text "30/50".
	 * storageType outside 0 to 4 throws on the icon lookup.
	 */
	public void showStorageBar(int storageType, int capacity, int currentItemNum){
		if(currentStorageType != storageType || !isShowStorageBar){
			currentStorageType = storageType;
			this.capacity = capacity;
			this.currentItemNum = currentItemNum;
			storageBar.setPercentage((currentItemNum * 1.0f) / (capacity)	);
			
			isShowStorageBar = true;
			storageBarShowUp.setIsVisible(true);
			storageBarShowUp.setAlpha(1);
			storageBarShowTimer = 5;
			
			for(int i = 0; i < 5; i++)
				storageImgs[i].setIsVisible(false);
			storageImgs[storageType].setIsVisible(true);
			storageAmounLabel.getLabel().setText("" + currentItemNum + "/" + capacity);
		}else{
			storageBarShowTimer = 5;
			storageBarShowUp.setAlpha(1);
		}
	}
	
	/**
	 * num is added as a change and may be negative; calls for another type are ignored. The timer
	 * is not restarted, so the bar still fades on schedule.
	 */
	public void updateStorageItemNum(int storageType, int num){
		if(currentStorageType == storageType){
			currentItemNum += num;
			storageAmounLabel.getLabel().setText("" + currentItemNum + "/" + capacity);
			storageBar.setPercentage((currentItemNum * 1.0f) / (capacity));
		}
	}
	
	/**
	 * Always the position of the storageImgs[1] slot plus the holder origin, whichever icon is
	 * visible.
	 */
	public int getStorageIconScreenX(){
		return (int)(storageBarShowUp.getPoX() + storageImgs[1].getPoX());
	}
	
	public int getStorageIconScreenY(){
		return (int)(storageBarShowUp.getPoY() + storageImgs[1].getPoY());
	}
	
	/**
	 * Replaces the popup content with just this text, without a name, at (x, y); it stays shown
	 * until cancelDrawInfo or until a drag item popup is drawn.
	 */
	public void forceToDrawInfo(String str, int x, int y){
		isForceToDrawInfor = true;
		basicInforHolder.clear();
		descriptionLabelWrapper.setText(str);
		basicInforHolder.addUiObject(descriptionLabelWrapper, UIUtil.getCenterX(
				descriptionLabelWrapper.getWidth(), basicHolderWidth), descriptionLabelWrapY);
		basicInforHolder.setPosition(x, y, 0, 0);
	}
	
	/**
	 * Shows whatever the popup holds now, without refilling it.
	 */
	public void showDrawInfo(){
		isForceToDrawInfor = true;
	}
	
	public void cancelDrawInfo(){
		isForceToDrawInfor = false;
	}
	
	public void updateDrawInfoPos(int x, int y){
		basicInforHolder.setPosition(x, y, 0, 0);
	}
	
	/**
	 * Type 1 always fills the popup, type 2 only for locked items, type 3 uses achievement text,
	 * and any other type leaves the holder unchanged. draw uses the same conditions to decide
	 * whether to show it.
	 */
	public void setItemInformation(ItemThing item){
		switch(item.getInforType()){
		case 1:
			setBasicInforHolder(item);
			break;
		case 2:
			if(item.isLock()){
				setBasicInforHolder(item);
			}
			break;
		case 3:
			setAchiInforHolder(item);
			break;
		default:
			break;
		}
	}
	
	// message to specific position
	public void showWarningMessage(String key, String additionalString, int x, int y){
		// The bundle key gets a "warning." prefix, the extra text is appended, and the result goes
		// through getBoundString before display at the given position.
		String message = game.getResourceBundleHandler().getBoundString(game.getResourceBundleHandler().getString("warning." + key) + additionalString, 500, 0, 14);
		showSpecificMessage(message, x, y);
	}
	
	public void showWarningMessage(String key, String additionalString){
		String message = game.getResourceBundleHandler().getBoundString(game.getResourceBundleHandler().getString("warning." + key) + additionalString, 500, 0, 14);
		showSpecificMessage(message);
	}
	
	// message to center of the stage
	public void showSpecificMessage(String message){
		// The text is set first so getTextBoundWidth measures this message when centring it
		// horizontally; y is the vertical middle of the viewport.
		warningLabel.setText(message);
		int x = game.getUiCreater().getUi().getXReferStage() + (int)((GameSetting.uiViewportWidth - warningLabel.getTextBoundWidth()) * 0.5f);
		int y = game.getUiCreater().getUi().getYReferStage() + (int)((GameSetting.uiViewportHeight * 0.5f));
		showSpecificMessage(message, x, y);
	}
	
	/**
	 * Starting here restarts the rise from y and stores the world anchor. The call to
	 * resetWarninLabelData at the end restores the 4 s and 300 px defaults, so setWarningLabelData
	 * only takes effect if it is called after this.
	 */
	public void showSpecificMessage(String message, int x, int y){
		warningLabel.setText(message);
		int[] xyValue = game.getGameSystemDataHolder().covertUiToWorld(x, y); 
		warningLabelOX = xyValue[0];
		warningLabelOY = xyValue[1];
		warningLabelCounter = 0;
		warningLabelInitialY = y;
		warningLabel.setPosition(x, y);
		resetWarninLabelData();
	}
	
	/**
	 * Changes the rise of the message already shown; the next showSpecificMessage puts back the
	 * defaults.
	 */
	public void setWarningLabelData(float moveUpDuration, int warningLabelH){
		this.moveUpDuration = moveUpDuration;
		this.warningLabelH = warningLabelH; 
	}
	
	public void resetWarninLabelData(){
		moveUpDuration = 4.0f; // 4 seconds
		warningLabelH = 300f; 
	}
	
	/**
	 * The flag and the text are changed while holding this object's lock, the same lock
	 * closeProcessingMessage uses. The label is centred on the bare processing text, so the dots
	 * added later make it grow to the right.
	 */
	public void showProcessingMessage(){
		synchronized (this) {
			isShowProcessingLabel = true;
			processingLabel.setText(processingString);
			int x = game.getUiCreater().getUi().getXReferStage() + (int)((GameSetting.uiViewportWidth - processingLabel.getTextBoundWidth()) * 0.5f);
			int y = game.getUiCreater().getUi().getYReferStage() + (int)((GameSetting.uiViewportHeight * 0.5f));
			processingLabel.setPosition(x, y);
		}
	}
	
	public void closeProcessingMessage(){
		synchronized (this) {
			isShowProcessingLabel = false;
		}
	}
	
	/** private function */
	private void setBasicInforHolder(ItemThing item){
		basicInforHolder.clear();
		hasSetItemInfo = true;
		String [] nameParts = item.get_item_id().split("-");
		if(nameParts != null){
			ResourceBundleHandler resourceBundleHandler = game.getResourceBundleHandler();
			// Exact class comparison, so subclasses of NonDragableItem or DragableItem take
			// neither branch and only get the name added.
			if(item.getClass() == NonDragableItem.class){
				if(nameParts[0].equals(productN)){
					nameLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + item.get_item_id() + ".name"));
					descriptionLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + productN + "-" +
							nameParts[1] + 
							".description") + getProductionDuration(item.get_item_id()));
				}else if(nameParts[0].equals(cropN)){
					nameLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + item.get_item_id() + ".name"));
					descriptionLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + cropN +
							".description") + getProductionDuration(item.get_item_id()));
				}else if(nameParts[0].equals(feedN)){
					nameLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + item.get_item_id() + ".name"));
					descriptionLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + feedN +
							".description") + getProductionDuration(item.get_item_id()));
				}else if(nameParts[0].equals(rawproductN)){
					nameLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + item.get_item_id() + ".name"));
					descriptionLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + rawproductN + "-" +
							nameParts[1] + 
							".description") + getProductionDuration(item.get_item_id()));
				}else if(nameParts[0].equals(partsN)){
					nameLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + item.get_item_id() + ".name"));
					descriptionLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + partsN + "-" +
							nameParts[1] + 
							".description") + getProductionDuration(item.get_item_id()));
				}else if(nameParts[0].equals(expansionpartsN)){
					nameLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + item.get_item_id() + ".name"));
					descriptionLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + expansionpartsN +
							".description") + getProductionDuration(item.get_item_id()));
				}else if(nameParts[0].equals(ticketN)){
					nameLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + item.get_item_id() + ".name"));
					descriptionLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + ticketN +
							".description") + getProductionDuration(item.get_item_id()));
				}else if(nameParts[0].equals(supplyN) || nameParts[0].equals(fruitN)){
					nameLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + item.get_item_id() + ".name"));
					descriptionLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + item.get_item_id() +
							".description") + getProductionDuration(item.get_item_id()));
				}else if(nameParts[0].equals(specialN)){
					// No text for this prefix; clearing the flag makes draw skip the popup for it.
					hasSetItemInfo = false;
				}else if(nameParts[0].equals(productionbuildingN) || nameParts[0].equals(ranchbuildingN)
						|| nameParts[0].equals(productproducerN) || nameParts[0].equals("decoration")
						|| nameParts[0].equals("plant") ){
					nameLabelWrapper.setText(resourceBundleHandler.getString("worldObject." + item.get_item_id() + ".name"));
					descriptionLabelWrapper.setText(resourceBundleHandler.getString("worldObject." + item.get_item_id() + ".description"));
				}else if(nameParts[0].equals(fishingtoolN)){
					nameLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + item.get_item_id() + ".name"));
					descriptionLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + fishingtoolN + "-" +
							nameParts[1] + 
							".description") + getProductionDuration(item.get_item_id()));
				}else{
					hasSetItemInfo = false;
				}
				// For NonDragableItem the description is added after the prefix checks, including
				// the prefixes that cleared hasSetItemInfo.
				basicInforHolder.addUiObject(descriptionLabelWrapper, UIUtil.getCenterX(
						descriptionLabelWrapper.getWidth(), basicHolderWidth), descriptionLabelWrapY);	
			}else if(item.getClass() == DragableItem.class){
				// Only these four prefixes get text for a dragable item: the ingredient list when
				// unlocked, unlock text when locked.
				if(nameParts[0].equals(productN) || nameParts[0].equals(feedN) || 
						nameParts[0].equals(cropN) || nameParts[0].equals(fishingtoolN)){
					nameLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + item.get_item_id() + ".name"));
					if(!item.isLock()){
						Ingredient [] ingredients = game.getGameSystemDataHolder().
								getWorldInforHolder().getIngredients(item.get_item_id());
						setupIngredienInHolder(item.get_item_id(), ingredients);
					}else{
						// A locked fishing tool whose third id segment is 3 or more gets its own
						// unlock text; the segment must parse as an integer or parseInt throws.
						if(nameParts[0].equals(fishingtoolN) && 
								Integer.parseInt(nameParts[2]) >= 3){
							descriptionLabelWrapper.setText(resourceBundleHandler.getString("uiObject." + item.get_item_id() + ".unlock"));
							basicInforHolder.addUiObject(descriptionLabelWrapper, UIUtil.getCenterX(
									descriptionLabelWrapper.getWidth(), basicHolderWidth), descriptionLabelWrapY);
						}else{
							descriptionLabelWrapper.setText(resourceBundleHandler.getString("normalPhase.unlockAt.head") +
									" " + item.get_level_lock() + " " + 
									resourceBundleHandler.getString("normalPhase.unlockAt.tail"));
							basicInforHolder.addUiObject(descriptionLabelWrapper, UIUtil.getCenterX(
									descriptionLabelWrapper.getWidth(), basicHolderWidth), descriptionLabelWrapY);
						}
					}
				}
			}
			// The name goes on last, centred across the holder's width, 60 px below the top edge
			// (y 240).
			basicInforHolder.addUiObject(nameLabelWrapper, UIUtil.getCenterX(
					nameLabelWrapper.getWidth(), basicInforHolder.getWidth()), basicHolderHeight - 60);
		}
	}

	/**
	 * Achievement popups show only the description, built as the head text, the item's value and
	 * the tail text; no name label is added.
	 */
	private void setAchiInforHolder(ItemThing item){
		basicInforHolder.clear();
		hasSetItemInfo = true;
		
		String achievementId = item.getDescriptionKey();
		ResourceBundleHandler resourceBundleHandler = game.getResourceBundleHandler();
		descriptionLabelWrapper.setText(resourceBundleHandler.getString(
				achievementId + ".description.head") + " " + item.getValue()
				+ " " + resourceBundleHandler.getString(
						achievementId + ".description.tail"));
		basicInforHolder.addUiObject(descriptionLabelWrapper, UIUtil.getCenterX(
						descriptionLabelWrapper.getWidth(), basicHolderWidth), descriptionLabelWrapY);	
	}
	
	/**
	 * Turns the production time in seconds into a line starting with a newline, or "" for zero.
	 * Example: 5400 s gives h = 1 and m = 90 - 60 = 30, so "\n1 <hour> 30 <minute>". 45 s gives
	 * "\n45 <second>". Leftover seconds are dropped once there is an hour or minute part.
	 */
	private String getProductionDuration(String uniqueId){
		// seconds
		int s = game.getGameSystemDataHolder().
				getWorldInforHolder().getDurationInSecond(uniqueId, game.getGameSystemDataHolder().
						getWorldInforHolder().getProBuildingModelId(uniqueId));
		String str = "";
		int h = (int)(s * 1.0f / 60f / 60f);
		int m = (int)(s * 1.0f / 60f - h * 60);
		if(h > 0){
			str = "\n" + h + " " + game.getResourceBundleHandler().getString("normalPhase.hour");
			if(m > 0){
				str += " " + m + " " + game.getResourceBundleHandler().getString("normalPhase.minute");
			}
		}else{
			if(m > 0){
				str = "\n" + m + " " + game.getResourceBundleHandler().getString("normalPhase.minute");
			}else{
				if(s > 0)
					str = "\n" + s + " " + game.getResourceBundleHandler().getString("normalPhase.second");
			}
		}
		return str;
	}
	
	/**
	 * Lays the ingredients out in two columns 170 px apart at x 20 and 190, starting at y 140 and
	 * moving down 60 px per row. Example: three ingredients land at (20,140), (190,140) and
	 * (20,80). The barn count goes near the top-right corner and the duration is centred at y 35.
	 */
	private void setupIngredienInHolder(String item_id, Ingredient [] ingredients){
		int k = 0;
		int z = 0;
		int itemGap = (int)((basicHolderWidth - 20) * 0.5f);
		// barn
		barnIcon.setLabel("" + game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item_id));
		basicInforHolder.addUiObject(barnIcon, basicHolderWidth - 10, basicHolderHeight - 86);
		
		for(Ingredient ingredient : ingredients){
			NonDragableItem item = game.getItemPool().getNonDragableItem(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(ingredient.consist_of_item_id), 0, 0, ingredient.consist_of_item_id);
			item.setSize(80, 80);
			int itemAmount = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(item.get_item_id());
			item.setLabel("" + itemAmount + "/" + ingredient.quantity);
			// The label style shows at a glance whether the player has enough: type 0 when the
			// stock meets the required quantity, type 2 when it falls short.
			if(itemAmount >= ingredient.quantity){
				item.setLabelType(0);
			}else{
				item.setLabelType(2);
			}
			item.setLabelPoReferGraphic(70, 20);
			
			basicInforHolder.addUiObject(item, (itemGap * k) + 20, basicHolderHeight - 160 - z * 60);
			
			// After the second item in a row, go back to the left column one row lower.
			if(++k >= 2){
				z++;
				k = 0;
			}
		}
		
		// The duration from getDuration is taken as milliseconds by getFilterDuration.
		itemDurationWrapper.getLabel().setText(getFilterDuration(game.getGameSystemDataHolder().
				getWorldInforHolder().getDuration(item_id, game.getGameSystemDataHolder().
						getWorldInforHolder().getProBuildingModelId(item_id))));
		basicInforHolder.addUiObject(itemDurationWrapper, 
				getTextXToCenter(basicHolderWidth, itemDurationWrapper.getLabel()), 35);
	}
	
	/**
	 * Each part is worked out only for the branch that prints it. Example: 3,725,000 ms is 3725 s,
	 * so day 0, hour 1 and min 62 - 60 = 2, giving "1 <hour> 2 <minute>". Seconds are shown only
	 * when day, hour and minute are all zero, and then sec equals the total seconds.
	 */
	private String getFilterDuration(int milliSecond){
		int day = milliSecond / 1000 / 60 / 60 / 24 ;
		int hour = ((milliSecond / 1000) / 60 / 60) - (day * 24);
		int min = ((milliSecond / 1000) / 60) - (hour * 60);
		int sec = ((milliSecond / 1000)) - (min * 60);
		if(day != 0){
			return day + " " + game.getResourceBundleHandler().getString("normalPhase.day") + " " +
					hour + " " + game.getResourceBundleHandler().getString("normalPhase.hour");
		}else{
			if(hour != 0){
				return hour + " " + game.getResourceBundleHandler().getString("normalPhase.hour") + " " +
						min + " " + game.getResourceBundleHandler().getString("normalPhase.minute");
			}else{
				if(min != 0){
					return min + " " + game.getResourceBundleHandler().getString("normalPhase.minute");
				}else{
					return sec + " " + game.getResourceBundleHandler().getString("normalPhase.second");
				}
			}
		}
	}
	
	/**
	 * Places the popup at (x, y) without checking the screen edges.
	 */
	public void setNonBoundPosition(int x, int y){
		basicInforHolder.setPosition(x, y, 0, 0);
	}
	
	/**
	 * Tries four positions in turn: centred above the item (xOffset = (140 - 360) / 2 = -110), to
	 * its right, centred below, and to its left. The first one that lies fully inside the viewport
	 * wins. If none fits, the popup keeps its last position.
	 */
	public void setBoundPosition(int x, int y){
		bounds[0] = game.getUiCreater().getUi().getXReferStage();
		bounds[1] = game.getUiCreater().getUi().getXReferStage() + GameSetting.uiViewportWidth;
		bounds[2] = game.getUiCreater().getUi().getYReferStage();
		bounds[3] = game.getUiCreater().getUi().getYReferStage() + GameSetting.uiViewportHeight;
		int xOffset = (int)((itemSize - basicHolderWidth) * 0.5f);
		if(testInsideScreen(x + xOffset, itemSize + y)){
			basicInforHolder.setPosition(x + xOffset, itemSize + y, 0, 0);
		}else if(testInsideScreen(itemSize + x, y)){
			basicInforHolder.setPosition(itemSize + x, y, 0, 0);
		}else if(testInsideScreen(x + xOffset, y - basicHolderHeight)){
			basicInforHolder.setPosition(x + xOffset, y - basicHolderHeight, 0, 0);
		}else if(testInsideScreen(x - basicHolderWidth, y)){
			basicInforHolder.setPosition(x - basicHolderWidth, y, 0, 0);
		}
	}
	
	private boolean testInsideScreen(int x, int y){
		// True only when the whole 360 x 300 popup placed at (x, y) lies within bounds.
		return x >= bounds[0] && x + basicHolderWidth <= bounds[1] && y >= bounds[2] && y + basicHolderHeight <= bounds[3];
	}
	
	/**
	 * Linear rise clamped at the end, so the label stops exactly warningLabelH above its start.
	 * Example: after 2 s of 4 it has moved 150 of 300 px. Once the counter reaches the duration it
	 * no longer moves, and draw stops showing it.
	 */
	private void updateWarningMessage(float delta){
		if(warningLabelCounter < moveUpDuration){
			warningLabelCounter += delta;
			if(warningLabelCounter > moveUpDuration){
				warningLabelCounter = moveUpDuration;
			}
			warningLabel.setPosition(warningLabel.getX(), warningLabelInitialY + (warningLabelCounter / moveUpDuration) * warningLabelH);
		}
	}
	
	/**
	 * Every 0.2 s or more, shows the next dot string. The timer restarts at 0, so overshoot is
	 * dropped. dotStringIndex is not reset when the message is shown again, so the cycle continues
	 * from where it stopped.
	 */
	private void updateProcessingMessage(float delta){
		if(isShowProcessingLabel){
			processingLabelTimer += delta;
			if(processingLabelTimer >= 0.2f ){
				processingLabel.setText(processingString + dotString[dotStringIndex % dotString.length]);
				dotStringIndex++;
				processingLabelTimer = 0;
			}
		}
	}
	
	/**
	 * The alpha stays at 1 until fadeOutTime seconds remain, then falls linearly; with 0.75 s left
	 * it is 0.5. At zero the bar is hidden and the flag cleared, so the next showStorageBar does a
	 * full reset.
	 */
	private void updateStorageBar(float delta){
		storageBarShowTimer -= delta;
		if(storageBarShowTimer > 0){
			if(storageBarShowTimer <= fadeOutTime){
				storageBarShowUp.setAlpha((storageBarShowTimer) / fadeOutTime);
			}
		}else{
			isShowStorageBar = false;
			storageBarShowUp.setIsVisible(false);
		}
	}
	
	@Override
	public void update(float delta) {
		// Timers move before drawing; the size of uiObjects is read once, so objects added during
		// this loop wait until the next frame.
		tweenEffectTool.update(delta);
		updateWarningMessage(delta);
		updateProcessingMessage(delta);
		if(isShowStorageBar)
			updateStorageBar(delta);
		for(int i = 0, n = uiObjects.size;
				i < n; ++i){
			uiObjects.get(i).update(delta);
		}
	}
	
	// readjust the alert message position
	@Override
	public void adjustPosition(){
		// Converts the stored world anchor back to UI coordinates so the warning stays on its
		// world point after the view moves. The rise restarts its base from there, and the counter
		// carries the progress.
		int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(warningLabelOX, warningLabelOY);
		warningLabelInitialY = xyValue[1];
		warningLabel.setPosition(xyValue[0], xyValue[1]);
		
		// The layer follows the UI stage reference, offset by its own screen position.
		xReferStage = xReferScreen + game.getUiCreater().getUi().getXReferStage(); 
		yReferStage = yReferScreen + game.getUiCreater().getUi().getYReferStage();
		
		setPosition(xReferStage, yReferStage);
	}

	@Override
	public void draw(Batch batch, float alpha) {
		// super.draw paints the actors first, including the background panel with the storage bar,
		// so everything below is drawn on top of them.
		super.draw(batch, alpha);
		delta = Gdx.graphics.getDeltaTime();
		
		// draw basic item information
		ItemThing item = game.getGameSystemDataHolder().getCurrentDragItem();
		// Same qualifying rules as setItemInformation. The popup is re-placed every frame to
		// follow the dragged item, and showing it clears the force flag.
		if(hasSetItemInfo && item != null && item.isShowInfor() && (item.getInforType() == 1 
				|| item.getInforType() == 3
				|| ((item.isLock() && item.getInforType() == 2)))){
			setBoundPosition((int)item.getAbsoluteX(), (int)item.getAbsoluteY()); 
			basicInforHolder.draw(batch, 1);
			isForceToDrawInfor = false;
		}else if(isForceToDrawInfor){
			basicInforHolder.draw(batch, 1);
		}
		
		// draw warning message
		if(warningLabelCounter < moveUpDuration){
			warningLabel.draw(batch, 1);
		}
		// draw purchase hold on message
		if(isShowProcessingLabel){
			processingLabel.draw(batch, 1);
		}
		// draw the visible extra ui objects
		for(int i = 0, n = uiObjects.size;
				i < n; ++i){
			if(uiObjects.get(i).isVisible())
				uiObjects.get(i).draw(batch, 1);
		}
		// Tween stage effects and particles are drawn last, above all other layer content.
		tweenEffectTool.drawUiStageEffectObject(batch, delta);
		tweenEffectTool.drawUiParticleEffect(batch, delta);
	}
	
	// special effect
	private static class FlashLight extends GraphicItem{
		private float progress;
		private float duration = 0.8f;
		public FlashLight(FarmGame game) {
			super(game, 0, 0);
			isVisible = false;
		}
		
		/**
		 * Each call builds a fresh glow sprite at 2.5 times its size, centred on the UI point of
		 * the world position, and restarts the flash.
		 */
		public void showFlashLight(int worldX, int worldY){
			int [] uiXY = game.getGameSystemDataHolder().convertWorldToUi(worldX, worldY);
			Sprite graphic = game.getGraphicManager().getAltas(68).createSprite("glow");
			graphic.setSize(graphic.getWidth() * 2.5f, graphic.getHeight() * 2.5f);
			setupGraphic(graphic);
			setPosition(uiXY[0] - getWidth() * 0.5f, uiXY[1] - getHeight() * 0.5f, 0, 0);
			isVisible = true;
			progress = 0;
		}
		
		/**
		 * progress is clamped at duration, so the fraction ends at exactly 1 and the end check
		 * fires. Example: width 200 at a fraction of 0.25 gives scale 0.5 × 100 / 200 + 1 = 1.25
		 * and alpha 0.75. At the midpoint the scale peaks at 1 + 100 / width with alpha 1.
		 */
		private void updateFlash(float delta){
			progress += delta;
			if(progress > duration){
				progress = duration;
			}
			// From here progress holds the elapsed fraction of the flash, 0 to 1, which the
			// branches below and the end check read. It is a local copy, so the field keeps the
			// elapsed seconds for the next update.
			float progress = this.progress / duration;
			float value, cValue;
			if(progress < 0.5f){
				value = (progress / 0.5f) * 100.0f / getWidth() + 1.0f;
				cValue = (progress / 0.5f) * 0.5f + 0.5f;
			}else{
				value = (((progress - 0.5f) / 0.5f) * -100.0f + 100.0f) / getWidth() + 1.0f;
				cValue = 1.0f - ((progress - 0.5f) / 0.5f);
			}
			setScale(value);
			graphic.setColor(1, 1, 1, cValue);
			if(progress >= 1.0f){
				isVisible = false;
			}
		}
		
		@Override
		public void update(float delta) {
			// A hidden flash does no work, and progress stays frozen until the next
			// showFlashLight.
			if(isVisible){
				super.update(delta);
				updateFlash(delta);
			}
		}
	}
	
	/**
	 * Plays the first animation of the cloud skeleton once in the centre of the viewport, hiding
	 * itself when the animation ends.
	 */
	private static class CloudEffect extends UiObject{
		private UISpineGraphic.UISpineEXUpdateGraphic spineGraphic;
		public CloudEffect(FarmGame game) {
			super(game, 0, 0);
			SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("assets/sspine/cloudEffect");
	    	Skeleton skeleton = new Skeleton(skeletonData);
			Animation [] animations = new Animation[1];
			animations[0] = skeletonData.getAnimations().get(0);
			spineGraphic = new UISpineGraphic.UISpineEXUpdateGraphic(skeleton, animations, game.getSkeletonRenderer());
			
			setIsVisible(false);
		}
		
		/**
		 * The position is read from the UI stage reference at call time, and the animation is
		 * restarted without looping.
		 */
		public void setShowCloudEffect(){
			spineGraphic.setPosition((int)(game.getUiCreater().getUi().getXReferStage() + GameSetting.uiViewportWidth * 0.5f),
					(int)(game.getUiCreater().getUi().getYReferStage() + GameSetting.uiViewportHeight * 0.5f));
			setIsVisible(true);
			spineGraphic.setAnimation(0);
			spineGraphic.setIsAnimationLoop(false);
		}
		
		@Override
		public void update(float delta) {
			// Runs at 70% speed and advances even while the effect is hidden.
			spineGraphic.update(delta * 0.7f);
		}
		
		@Override
		public void draw(Batch batch, float alpha) {
			// The finish check happens here rather than in update, so the frame that finds the
			// animation finished draws nothing.
			if(isVisible){
				if(spineGraphic.isAnimationFinished()){
					isVisible = false;
				}else{
					spineGraphic.draw(batch, alpha);
				}
			}
		}
	}
	
}
