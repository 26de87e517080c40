package zenlavia.com.playday.service;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.fishWorld.FishWorldDataManager;
import zenlavia.com.playday.screen.FarmWorldScreen;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class GameSystemDataHolder {
	// this class holds system data and entity's information.
	// system data means ingame system's instructional data. for example, current selected item.
	// entity's data means with each game entity's information. for example, Item's Data Class, User's Data

	private FarmGame game;
	private FarmWorldScreen farmGameScreen;

	private int[] touchXYReferWorldStage; // device touched point.
	private int[] touchXYReferUiStage; // device touched point.
	private int[] touchXYReferScreen; // device touched point.
	/**
	 * Both convert methods write into this one array and return it, so a second call overwrites
	 * the first result. Copy the values out before converting again.
	 */
	private int[] convertedValue; // 좌표변환에 의해 변환된 지점

	private ItemThing currentDragItem = null; // current dragged item.
	private int dragItemGraphicNo = 0;
	private String dragItemGroup = "";
	private boolean isDrawDragItem; // flag for controlling item drawer by selected.

	private PlayerInformationHolder playerInformationHolder;
	private WorldInformationHolder worldInformationHolder;

	private FishWorldDataManager fishWorldDataManager;

	public GameSystemDataHolder(FarmGame game) {
		this.game = game;
		if(GameSetting.screenType == GameSetting.LARGESCREEN){
			GameSetting.maxNewsNum = 54;
		}
		
		// The screen is fetched once here, so the game must already hold its FarmWorldScreen when
		// this holder is built.
		farmGameScreen = game.getFarmWorldScreen();

		touchXYReferWorldStage = new int[2];
		touchXYReferUiStage = new int[2];
		touchXYReferScreen = new int[2];
		convertedValue = new int[2];

		// These holders receive this object before the constructor finishes, so
		// fishWorldDataManager is still null while they are being built.
		playerInformationHolder = new PlayerInformationHolder(game, this);
		worldInformationHolder = new WorldInformationHolder(game, this);
		fishWorldDataManager = new FishWorldDataManager(game);
	}

	// Convert world stage's coordinate to UiStage's Coordinate.
	// This may use when touch something.
	public int[] convertWorldToUi(int x, int y){
		// The offset from the camera's left edge, as a share of the world viewport, is scaled to
		// UI width. Example: center 1000, world width 2000, UI width 1000, offset 0, x 1500 gives
		// 1500/2000*1000 = 750.
		convertedValue[0] = (int)((x - (farmGameScreen.getWorldCameraCenterX()-0.5f*GameSetting.worldViewportWidth))/GameSetting.worldViewportWidth * GameSetting.uiViewportWidth
				+ game.getUiCreater().getUi().getXReferStage());

		convertedValue[1] = (int)((y - (farmGameScreen.getWorldCameraCenterY()-0.5f*GameSetting.worldViewportHeight))/GameSetting.worldViewportHeight * GameSetting.uiViewportHeight
				+ game.getUiCreater().getUi().getYReferStage());

		return convertedValue;
	}
	
	// Convert UiStage's coordinate to world stage's Coordinate.
	// This may use when builds or decorates something.
	public int[] covertUiToWorld(int x, int y){
		// This is the inverse of convertWorldToUi. Both casts truncate toward zero, so a round
		// trip can land one unit off.
		convertedValue[0] = (int)((x-1.0*game.getUiCreater().getUi().getXReferStage())/GameSetting.uiViewportWidth*GameSetting.worldViewportWidth
				+(farmGameScreen.getWorldCameraCenterX()-GameSetting.worldViewportWidth*0.5f));

		convertedValue[1] = (int)((y-1.0*game.getUiCreater().getUi().getYReferStage())/GameSetting.uiViewportHeight*GameSetting.worldViewportHeight
				+(farmGameScreen.getWorldCameraCenterY()-GameSetting.worldViewportHeight*0.5f));
		
		return convertedValue;
	}

	public FishWorldDataManager getFishWorldDataManager() {
		return fishWorldDataManager;
	}
	
	/**
	 * sets.
	 */
	public void setDragItem(ItemThing selectedItem) {
		// Re-selecting the same item returns early and keeps the top-layer information. Passing
		// null clears the item but leaves the graphic number, group and draw flag as they were.
		if(currentDragItem == selectedItem) return;
		this.currentDragItem = selectedItem;
		if(selectedItem != null) {
			
			setIsDrawDragItem(true); // Item Drawer don't Draw DragItem when this field is false.
			dragItemGraphicNo = selectedItem.getGraphicNo();
			game.getUiCreater().getTopLayer().setItemInformation(selectedItem);
			// The group is the id text before the first "-", so "x-3" gives "x". An id with no "-"
			// becomes the whole group.
			dragItemGroup = selectedItem.get_item_id().split("-")[0];
		}
	}
	public void setIsDrawDragItem(boolean bl) {
		isDrawDragItem = bl;
	}
	public void setTouchXYReferScreen(int x, int y) {
		touchXYReferScreen[0] = x;
		touchXYReferScreen[1] = y;
	}
	public void setTouchXYReferUiStage(int x, int y) {
		touchXYReferUiStage[0] = x;
		touchXYReferUiStage[1] = y;
	}
	public void setTouchXYReferWorldStage(int x, int y) {
		touchXYReferWorldStage[0] = x;
		touchXYReferWorldStage[1] = y;
	}
	/**
	 * gets.
	 */
	public ItemThing getCurrentDragItem() {
		return currentDragItem;
	}
	public int getCurrentItemGraphicNo(){
		return dragItemGraphicNo;
	}
	public String getDragItemGroup(){
		return dragItemGroup;
	}
	public PlayerInformationHolder getPlayerInformationHolder() {
		return playerInformationHolder;
	}
	/**
	 * These touch getters return the live arrays, so a caller that writes into them changes the
	 * stored point.
	 */
	public int[] getTouchXYReferScreen() {
		return touchXYReferScreen;
	}
	public int[] getTouchXYReferUiStage() {
		return touchXYReferUiStage;
	}
	public int[] getTouchXYReferWorldStage() {
		return touchXYReferWorldStage;
	}
	public WorldInformationHolder getWorldInforHolder() {
		return worldInformationHolder;
	}
	public void initialSetting() {
		worldInformationHolder.initialSetting();
	}
	/**
	 * is.
	 */
	public boolean isDrawDragItem() {
		return isDrawDragItem;
	}
}
