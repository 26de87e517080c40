/*
 * Builds the isometric farm world and fills it with content. createWorld makes a new World, lays
 * out a grid of Tile pixel positions and puts weed skins on tiles listed in a JSON asset.
 * setupInitialOwnWorld, setupOwnWorld or setupFriendWorld then add fixed buildings, scenery
 * sprites, clouds, water and background obstacles. Layout branches on
 * MapVersionControl.mapVersion: version 1 gets one layout and every other value gets the second.
 * Pond, boundary, cloud, water and fog objects are built once, cached in fields and re-added to
 * later worlds. Scenery footprints and blocked regions write tile flags, so they need the
 * worldBase that createWorld fills.
 */
package zenlavia.com.playday.calnoNia;

import com.badlogic.gdx.assets.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Obstacle.ObstacleThing;
import zenlavia.com.playday.calnoNia.building.AchievementCenter;
import zenlavia.com.playday.calnoNia.building.AdTicket;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.DiamondMine;
import zenlavia.com.playday.calnoNia.building.GiftCardStand;
import zenlavia.com.playday.calnoNia.building.Mine;
import zenlavia.com.playday.calnoNia.building.MissionBoard;
import zenlavia.com.playday.calnoNia.building.NewspaperBox;
import zenlavia.com.playday.calnoNia.building.Pier;
import zenlavia.com.playday.calnoNia.building.RoadSideShop;
import zenlavia.com.playday.calnoNia.building.StorageBarn;
import zenlavia.com.playday.calnoNia.building.StorageSilo;
import zenlavia.com.playday.calnoNia.building.StorageThing;
import zenlavia.com.playday.calnoNia.building.TomTray;
import zenlavia.com.playday.calnoNia.building.TrainBoard;
import zenlavia.com.playday.calnoNia.building.TrainStation;
import zenlavia.com.playday.calnoNia.character.Cloud;
import zenlavia.com.playday.calnoNia.character.FlowingThing;
import zenlavia.com.playday.calnoNia.character.Fog;
import zenlavia.com.playday.calnoNia.character.Water;
import zenlavia.com.playday.calnoNia.character.npc.Wricker;
import zenlavia.com.playday.calnoNia.character.vehicle.Trunk;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tool.ObjectSetupHelper;
import zenlavia.com.playday.tool.WorldObjectBufferTool;
import zenlavia.com.playday.uiObject.item.ArrowItem;

public class WorldCreater {
	
	/**
	 * Tile geometry in pixels, set by createWorldBase: 192 wide and 96 high, with halves 96 and
	 * 48. setupBaseLayerObject reuses these values to put sprites on the same grid.
	 */
	private int 		tileWidth;
	private int 		tileHeight;
	private int 		halfTileWidth;
	private int			halfTileHeight;
	/**
	 * Pixel origin of tile (0,0). The X value is chosen so that the tile at the last row and
	 * column 0 lands at x = 0.
	 */
	private int 		worlLowerPointX;
	private int 		worldLowerPointY;
	/**
	 * The same array as world.getWorldBase(), cached by createWorldBase. Every row or column index
	 * used in this class must stay below GameSetting.worldRowNum and worldColumnNum.
	 */
	private Tile[][] 	worldBase;
	private FarmGame 	game;
	private World 		world;
	

	/**
	 * Created on first use by setupWorldObject(true) and kept across rebuilds. resetObjects reads
	 * its message box without a null check, so own-world setup has to run before resetObjects.
	 */
	private Wricker wricker;
	private Trunk 				trunk;
	private MissionBoard 		missionBoard; 
	private RoadSideShop 		roadSideShop; 
	private NewspaperBox 		newspaperBox; 	
	private AchievementCenter 	achievementCenter; 
	/**
	 * Own-world train state. setupWorldObject_late hides the train board when the station is set
	 * or construction is flagged.
	 */
	private TrainStation 		trainStation = null; 
	private TrainBoard 			trainBoard; 
	private GiftCardStand 		giftCardStand; 
	private boolean 			isTrainConstructing = false;
	private TomTray 			tomTray;
	private AdTicket 			adTicket;
	/**
	 * These three fields hold placeholders placed by setupWorldObject. Each matching remove method
	 * sets its field to null, so a second call does nothing.
	 */
	private Mine 				nonOpenMine;
	private Pier 				nonOpenPier;
	private DiamondMine 		nonOpenDiamondMine;
	
	public boolean isTrainConstructing() {
		return isTrainConstructing;
	}
	public void setIsTrainConstructing(boolean isTrainConstructing) {
		this.isTrainConstructing = isTrainConstructing;
	}

	/**
	 * Friend-world versions of the train fields above. setupFriendWorld clears them and
	 * setupWorldObject_late(false) reads them.
	 */
	private boolean 			isFriendTrainConstructing = false;
	private TrainStation 		friendTrainStation = null;
	
	/**
	 * resetObjects and setupWorldObject each replace this with a new hidden instance. A reference
	 * taken before a world switch is not the item added to the current world's top UI list.
	 */
	private ArrowItem arrowItem;
	
	public ArrowItem getArrowItem() {
		return arrowItem;
	}
	
	/**
	 * The JSON shape that saveWorldObjectData writes under the preference key
	 * "repair-building-data" and setRepairBuildingData reads. Gson maps field names directly, so
	 * renaming a field changes the stored keys. setRepairBuildingData accepts arrays of length 6
	 * for barn, 4 for silo and 6 for home.
	 */
	public static class RepairBuildingDataHolder{
		public int[] barnData;
		public int[] siloData;
		public int[] homeData;
	}
	
	

	/**
	 * prepareBackgroundObject rebuilds this list from the GameSetting tables. addBackgroundObject
	 * re-adds the same objects, so resetObjects can restore obstacles without creating them again.
	 */
	private LinkedList<WorldObject>  backgroundObjects;
	/**
	 * addBoundaryGrass and addFishPond fill these caches on first use. Once a list is non-empty
	 * the sprites are not rebuilt, so a later map version change keeps the earlier sprites.
	 */
	private LinkedList<Sprite> boundaryGraphic;
	private LinkedList<Sprite> pondGraphics;
	
	/**
	 * The collections and the buffer tool are made here rather than during setup, so the caches
	 * outlive repeated createWorld calls.
	 */
	public WorldCreater(FarmGame game){
		this.game = game;
		backgroundObjects = new LinkedList<WorldObject>();
		boundaryGraphic = new LinkedList<Sprite>();
		pondGraphics = new LinkedList<Sprite>();
		clouds = new Array<Cloud>();
		waters = new Array<Water>();
		fogs = new Array<Fog>();
		worldObjectBufferTool = new WorldObjectBufferTool(game);
	}
	
	public World getWorld() {
		return world;
	}

	/**
	 * Call this before any setup method. It replaces world and refills worldBase, and every later
	 * step reads both.
	 */
	public void createWorld(){
		world = new World(game);
		createWorldBase();
	}
	
	///////////////////////////////////////////////////////////////////
	private void createWorldBase(){
		
		int rowNum = GameSetting.worldRowNum;
		int columnNum = GameSetting.worldColumnNum;
		
		// With tileHeight 96, tileWidth is 192 and the halves are 96 and 48, so worlLowerPointX =
		// 96 * rowNum - 96. For example, rowNum 70 gives 6624.
		tileHeight = 96;
		tileWidth = (int) (2.0f * tileHeight);
		
		this.worlLowerPointX = (int) ((rowNum * (tileWidth * 0.5f)) - (tileWidth * 0.5f));
		this.worldLowerPointY = 0;
		this.halfTileWidth = (int) (tileWidth * 0.5f);
		this.halfTileHeight = (int) (tileHeight * 0.5f);
		
		// Tiles are written into the World's own array, so they are also reachable through
		// world.getWorldBase().
		worldBase = world.getWorldBase();
		
		// Each row moves a tile 96 px left and 48 px up, and each column moves it 96 px right and
		// 48 px up, which forms a diamond grid. For example, row 1 column 1 sits straight above
		// row 0 column 0 at (X, 96).
		for(int row = 0 ; row < rowNum ; row++){
			
			for(int column = 0 ; column < columnNum ; column++){
				
				worldBase[row][column] = 
						new Tile(
								worlLowerPointX - (halfTileWidth * row) + (halfTileWidth * column),
								worldLowerPointY + (halfTileHeight * row) + (halfTileHeight * column),
								row,
								column
								);
			
			}
			
		}
		
		createWorldBaseSkin();
		
	}
	
	/**
	 * Puts a weed region into skin slot 1 of listed tiles. The "grass_skin" object maps each
	 * region name to a flat array of alternating row and column numbers.
	 */
	private void createWorldBaseSkin(){
		
		// The text asset has to be loaded in the AssetManager already, because get throws for an
		// asset that is not loaded.
		String text = game.getAssetManager().get("assets/gameData/mapGrassSkin.txt", String.class);
		JsonObject json = game.getGsonParser().parse(text).getAsJsonObject();
		JsonObject grassSkinSet = json.get("grass_skin").getAsJsonObject();
		
		TextureAtlas atlas = game.getGraphicManager().getAltas(3);
		
		// Each name must be a key in grass_skin, or get returns null and getAsJsonArray fails. If
		// a tile is listed under two names, the later name in this array sets its skin.
		String [] name = new String[]{
				"environment-weed-b",
				"environment-weed-d",
				"environment-weed-f",
				"environment-weed-h",
				"environment-weed-e",
				"environment-weed-a",	
				"environment-weed-c",
				"environment-weed-g",	
				
		};
		
		for(String skinName : name){
			
			JsonArray  weedGroupA = grassSkinSet.get(skinName).getAsJsonArray();

			// the array holds row and column pairs
			for(int i = 0 ; i < weedGroupA.size() ; i+=2 ){
				// Each array needs an even length, because an odd trailing number makes get(i + 1)
				// go out of bounds. For example, [3,5,10,2] skins tiles (3,5) and (10,2).
				int cutPointRow = weedGroupA.get(i).getAsInt();
				int cutPointColumn = weedGroupA.get(i + 1).getAsInt();
				TextureAtlas.AtlasRegion midLayerSkin = atlas.findRegion(skinName);
				worldBase[cutPointRow][cutPointColumn].setSkin(1,midLayerSkin);

			}							
			
		}
		
	}
	
	/**
	 * Hands this creator to WorldObjectBufferTool. resetObjects later asks the same tool to
	 * restore what it holds.
	 */
	public void bufferWorld(){
		worldObjectBufferTool.bufferWorld(this);
	}
	
	public void clearBuffer(){
		worldObjectBufferTool.clearBuffer();
	}
	
	public Wricker getWricker() {
		return wricker;
	}
	public void setWricker(Wricker wricker) {
		this.wricker = wricker;
	}
	
	
    private WorldObjectBufferTool worldObjectBufferTool;
	/**
	 * Restores the own world when the player returns to it. The buffer tool brings objects back,
	 * then a new arrow, the background obstacles, the blocked tiles and the unlock area are
	 * applied in that order. wricker must already exist here.
	 */
	private void resetObjects(){
		
		// music
		game.getMusciManager().playFarmWorldMusic();
		game.getMusciManager().playBirdSound();
		
		worldObjectBufferTool.resetObjects(this);
		
        
        world.addWorldTopUiObjectList(wricker.getMessageBox());
        
		// add arrow item 
        arrowItem = new ArrowItem(game,0,0);
		// The arrow is sized to 1.25 times its sprite, so 80x64 becomes 100x80, and the int casts
		// drop any fraction. It starts hidden.
		arrowItem.setupGraphic(game.getGraphicManager().getAltas(71).createSprite("tutorial-arrow"));
		arrowItem.setSize((int)(arrowItem.getWidth() * 1.25f),(int)(arrowItem.getHeight() * 1.25f));
		arrowItem.setIsVisible(false);
		
        world.addWorldTopUiObjectList(arrowItem);
        
    	// add back ground obstacle
    	addBackgroundObject();
		
		blockAreas();
		
		// reset unlocked area
		game.getExpansionManager().resetUnlockArea();
		
	}
	
	
	/**
	 * Places the fixed set of non-user objects for either world. Grid objects add the version row
	 * and column adjustment to their base cell, and the trunk adds the pixel X/Y adjustment.
	 * adTicket, nonOpenPier and the diamond mine use absolute cells. Clouds and water are added
	 * last.
	 */
	private void setupWorldObject(boolean isOwnWorld){
			
		// music
		game.getMusciManager().playFarmWorldMusic();
		game.getMusciManager().playBirdSound();
		
        
		MapVersionControl mapVersionControl = game.getMapVersionControl();
		
        int lowerPointX = mapVersionControl.getNonUserWorldObjectAdjustX();
        int lowerPointY = mapVersionControl.getNonUserWorldObjectAdjustY();
		int row = mapVersionControl.getNonUserWorldObjectAdjustR();
		int column = mapVersionControl.getNonUserWorldObjectAdjustC();
		
		
        
		// In the own world, wricker is created once and reused. In a friend world it is shown only
		// for the friend id "default-npc-peter", and only if own-world setup already created it.
		if(isOwnWorld){
			
	        if(wricker == null){
		        wricker = new Wricker(game,0, 0);
	        }
	        
	        world.addObject(wricker,false);
	        
	        world.addWorldTopUiObjectList(wricker.getMessageBox());
	        
		}else{
			if(wricker != null){
				if(game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId().equals("default-npc-peter")){
			        world.addObject(wricker,false);
			        world.addWorldTopUiObjectList(wricker.getMessageBox());
				}
			}
		}
		
        
        // The arrow is set up the same way as in resetObjects: a new instance at 1.25 times size,
        // hidden, and added to the top UI list.
        arrowItem = new ArrowItem(game,0,0);
		arrowItem.setupGraphic(game.getGraphicManager().getAltas(71).createSprite("tutorial-arrow"));
		arrowItem.setSize((int)(arrowItem.getWidth() * 1.25f),(int)(arrowItem.getHeight() * 1.25f));
		arrowItem.setIsVisible(false);
		
        world.addWorldTopUiObjectList(arrowItem);
        
	
		ObjectSetupHelper helper = game.getObjectSetupHelper();
		
		// The trunk is placed in pixel coordinates, so it takes the X/Y adjustment rather than row
		// and column. With zero adjustment it sits at (5628, 3342).
		int trunkLowerPointX = 5628;
		int trunkLowerPointY = 3342;
		
        trunk = new Trunk(game,lowerPointX + trunkLowerPointX,lowerPointY + trunkLowerPointY);
        world.addObject(trunk,false);
        
        // Each cast needs its type id to produce that class, otherwise a ClassCastException is
        // thrown. Base cells get the version adjustment: with an adjustment of (15,5), the mission
        // board goes to row 57, column 38.
        missionBoard = (MissionBoard) helper.setupDeadTypeObject(52, 42 + row, 33 + column, false, true, true);
        world.addObject(missionBoard,false);
	
		roadSideShop = (RoadSideShop) helper.setupDeadTypeObject(58, 44 + row , 18 + column, false, true, true);
		world.addObject(roadSideShop,false);
		
	    newspaperBox = (NewspaperBox) helper.setupDeadTypeObject(59, 38 + row , 19 + column, false, true, true);
        world.addObject(newspaperBox,false);
        
        achievementCenter = (AchievementCenter) helper.setupDeadTypeObject(9, 42 + row , 36 + column, false, true, true);
        world.addObject(achievementCenter,false);
        
        nonOpenMine = (Mine) helper.setupDeadTypeObject(62, 40 + row , 54 + column, false, false, true);
        world.addObject(nonOpenMine,false);
        
		tomTray = (TomTray) helper.setupDeadTypeObject(63, 32 + row , 18 + column, false, true, true);
        world.addObject(tomTray,false);
        
        // Uses the fixed cell (52,23) without the version adjustment, and the ticket is hidden
        // before it is added.
        adTicket = (AdTicket) game.getObjectSetupHelper().setupDeadTypeObject(73, 52, 23, false, false, true);
        adTicket.setIsVisibele(false);
        world.addObject(adTicket,false);
		
		
        nonOpenPier = (Pier) game.getObjectSetupHelper().setupDeadTypeObject(64, 58, 15, false, false, true);
        world.addObject(nonOpenPier,false);
        
        // The diamond mine is placed only when GameSetting allows it, and it is locked before
        // being added to the world.
        if(GameSetting.isAllowToShowDiamondMine){
	        nonOpenDiamondMine = (DiamondMine) game.getObjectSetupHelper().setupDeadTypeObject(GameSetting.DIAMOND_MINE, 44, 16, false, false, false);
	        nonOpenDiamondMine.setToLock();
	        world.addObject(nonOpenDiamondMine,false);
        }
        
		addCloud(MapVersionControl.mapVersion);
		addWater(MapVersionControl.mapVersion);

	}
	
	
	/**
	 * Second placement pass. Both callers run it after createWorldObject, so player level and
	 * train flags are known by then. It calls newspaperBox, which setupWorldObject creates, so
	 * that method must run first.
	 */
	private void setupWorldObject_late(boolean isOwnWorld){
		
		MapVersionControl mapVersionControl = game.getMapVersionControl();
		
		int row = mapVersionControl.getNonUserWorldObjectAdjustR();
		int column = mapVersionControl.getNonUserWorldObjectAdjustC();
		
		
		int level= game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
		
        
        trainBoard = (TrainBoard) game.getObjectSetupHelper().setupDeadTypeObject(60,64 + row ,38 + column, false, false, true);
        world.addObject(trainBoard,false);

        // The board is hidden when a station exists or is being built. Otherwise it keeps the
        // visibility that setupDeadTypeObject gave it.
        if(isOwnWorld){
            if(trainStation!=null||isTrainConstructing){
            	trainBoard.setIsVisible(false);
            }
        }else{
            if(friendTrainStation!=null||isFriendTrainConstructing){
            	trainBoard.setIsVisible(false);
            }
        }
		
		
		// Friend worlds get no gift card stand, and the field keeps the own-world instance. At
		// level 15 or above the stand is shown; below that its visibility is not changed here.
		if(isOwnWorld){
	        giftCardStand = (GiftCardStand) game.getObjectSetupHelper().setupDeadTypeObject(65, 36 + row , 19 + column, false, false, true);
	        world.addObject(giftCardStand,false);
	        
	        if(level>=15){
	        	giftCardStand.setIsVisible(true);
	        }
		}

		
		// The newspaper is switched on at level 7 and above; at level 6 it is switched off.
		if(level >= 7)
			newspaperBox.setNewspaperOnOff(true);
		else
			newspaperBox.setNewspaperOnOff(false);
		
		
	}
	
	private Array<Cloud>  clouds;
	/**
	 * Builds four clouds once, each with start and target pixels and a duration of 240. Each gets
	 * a random start time in [0,240) so the clouds do not move in step. Later calls only re-add
	 * the cached clouds to the new world.
	 */
	private void addCloud(int mapVersion){
		if(clouds.size <= 0){
			FlowingThing f = new Cloud(game, 3273, 5036, 1300, 900);
			f.setTargetPosition(9081, 1266);
			clouds.add((Cloud) f);
			
			f = new Cloud(game, 2273, 4036, 1600, 1100);
			f.setTargetPosition(8081, 666);
			clouds.add((Cloud) f);
			
			f = new Cloud(game, 3000, 3480, 1300, 900);
			f.setTargetPosition(9000, 880);
			clouds.add((Cloud) f);
			
			f = new Cloud(game, 5411, 6100, 1300, 900);
			f.setTargetPosition(13336, 1977);
			clouds.add((Cloud) f);
			
			
			int n = clouds.size;
			for(int i=0; i<n; i++) {
				clouds.get(i).setDuration(240);
				clouds.get(i).setTime((float)(Math.random()*240));
			}
		}
		
		for(int i=0, n=clouds.size; i<n;i++){
			world.addObject(clouds.get(i),false);
		}
	}
	
	private Array<Water> waters;
	
	/**
	 * Water strips exist only for map version 1. There are three rows of ten, each step moving
	 * +400 x and -200 y, the same 2:1 slope as the tile grid (96:48). The first row runs from
	 * (1920,2920) to (5520,1120).
	 */
	private void addWater(int mapVersion) {
		if(mapVersion != 1) return;
		
		if(waters.size <= 0){
			for(int i=0; i<10; i++) {
				Water w = new Water(game,(1920+400*i), (2920-200*i));
				waters.add(w);
			}
			
			for(int i=0; i<10; i++) {
				Water w = new Water(game,(1820+400*i), (2620-200*i));
				waters.add(w);
			}
			
			for(int i=0; i<10; i++) {
				Water w = new Water(game,(2220+400*i), (2620-200*i));
				waters.add(w);
			}
			
			
		}
		
		for(int i=0, n=waters.size; i<n;i++){
			world.addObject(waters.get(i),false);
		}
	}

	private Array<Fog> fogs;
	/**
	 * Builds 55 fog pieces along a line where bzT = i/20 runs from 0 to 2.7. For example, i=10
	 * starts at (2880, 5520) and drifts to (11040, 1440). About 15% of pieces use fog_shadow at
	 * 20% alpha. They are created once, with duration 420 and random start times, and re-added on
	 * each call.
	 */
	private void addFog(){
		
		float width = 972;
		float height = 588;
		float scaleW = 20;
		
		if(fogs.size <= 0){
			for(int i=0;i<55;i++){
				float bzT = (float) i/scaleW;
				int initialX = (int) (0 + 5760*bzT);
				int initialY = (int) (4080 + 2880*bzT);
				Sprite graphic;
				if(Math.random() > 0.85f){
					graphic = game.getGraphicManager().getAltas(2).createSprite("fog_shadow");
					graphic.setColor(1, 1, 1, 0.2f);
				}else{
					graphic = game.getGraphicManager().getAltas(2).createSprite("fog_image");
				}
				
				
				graphic.setSize(width, height);
				
				FlowingThing f = new Fog(game,graphic);
				f.setInitialPosition(initialX, initialY);
				f.setTargetPosition(8160 + initialX, initialY - 4080);
				f.setTime((int)(Math.random()*420));
				f.setDuration(420);
				
				fogs.add((Fog) f);
			}
			
		}
		
		for(int i=0, n=fogs.size; i<n;i++){
			world.addObject(fogs.get(i),false);
		}
		
		
		
	}
	

	/**
	 * Version 1 builds the pond from atlas sprites laid in diagonal runs. Other versions read the
	 * layout from fishPondData.txt and also paint water skins on tiles. The whole build, tile
	 * skins included, runs only while pondGraphics is empty; after that the cached sprites are
	 * just re-added.
	 */
	private void addFishPond(int mapversion){
		if(pondGraphics.size()==0){
	        if(mapversion==1){
	            
		        TextureAtlas atlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.FISH_POND_A);
		        
		        
			        /*
			         * background
			         */
					for(int colume = 0; colume < 6 ;colume++){
						// Six 1700x850 background sprites, each stepping by (800,-400) to keep the
						// 2:1 diagonal.
						Sprite pondBackground = atlas.createSprite("sea_color");
						
						pondBackground.setSize(1700, 850);
						pondBackground.setPosition(1580 + ( colume * 800), 2280 - (colume * 400));
						pondGraphics.add(pondBackground);
					}
		
					for(int i = 0; i < 13 ;i++){
						Sprite bigPond = atlas.createSprite("sea_a");
						
						bigPond.setSize(bigPond.getWidth()*1.5f,bigPond.getHeight()*1.5f);
						// The base step of 286 by 143 is scaled by the same 1.5 as the sprite,
						// giving steps of 429 x and 214.5 y.
						bigPond.setPosition(1920 + ( i * 286 * 1.5f), 3120 - (i * 143 * 1.5f));
						pondGraphics.add(bigPond);
					}
		
					for(int j = 0; j < 5 ;j++){
						Sprite pond = atlas.createSprite("sea_b");
						
						pond.setSize(pond.getWidth()*2.0f,pond.getHeight()*2.0f);
						// Same pattern at scale 2, with steps of 572 x and 286 y.
						pond.setPosition(2516 + ( j * 286 * 2.0f), 1872 - (j * 143 * 2.0f));
						pondGraphics.add(pond);
					}
					
	        }else{
	        	
	        	
	        	TextureAtlas atlas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.FISH_POND_B);
		        
	    		// This branch reads the "version1" key, and the text asset must already be loaded
	    		// for get to return it.
	    		String text = (String) game.getAssetManager().get("assets/gameData/fishPondData.txt");
	    		JsonObject json = game.getGsonParser().parse(text).getAsJsonObject();
	    		
	    		JsonObject data = json.get("version1").getAsJsonObject();
	    		
	    		JsonArray layer0 = data.get("layer0").getAsJsonArray();
	    		
	    		// The file's value is inverted, so an atlasScale of 2 in the file halves each
	    		// sprite.
	    		float atlasScale = 1.0f / data.get("atlasScale").getAsFloat();
	    		
	    		for(JsonElement element : layer0){
	    			
	    			JsonObject obj = element.getAsJsonObject();
	    			
	    			Sprite sprite = atlas.createSprite(obj.get("name").getAsString());
	    			sprite.setSize(sprite.getWidth() * atlasScale, sprite.getHeight() * atlasScale);
	    			// The JSON x and y values are offsets from (1720, 1871).
	    			sprite.setPosition(1720 + obj.get("x").getAsFloat(), 1871 + obj.get("y").getAsFloat());
	    			pondGraphics.add(sprite);
	    		}
	        	
	    		
	    		// set water skin on the pond tiles
	    		TextureAtlas.AtlasRegion waterSkin = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.WATER_SKIN).findRegion("sea");
    			Tile[][] worldTiles = world.getWorldBase();
	    		JsonArray boundData = data.get("tileWaterSkin_bound").getAsJsonArray();
	    		for(JsonElement element : boundData){
	    			
	    			// Each entry is [r1, column, r2], and rows r2 through r1 of that column get
	    			// the water skin. For example, [30,12,25] skins rows 25 to 30 of column 12. If
	    			// r2 > r1, nothing is skinned.
	    			JsonArray bound = element.getAsJsonArray();
	    			
	    			int r1 = bound.get(0).getAsInt();
	    			int r2 = bound.get(2).getAsInt();
	    			
	    			int s = bound.get(1).getAsInt();
	    			
	    			for(int i=r2;i<=r1;i++){
		    			worldTiles[i][s].setSkin(1, waterSkin);
	    			}

	    		}
	    		
	        	
	    		// One extra water sprite, seven times its atlas size, placed at (2450,1895).
	    		Sprite spriteWater = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.WATER_SKIN).createSprite("sea");
	    		spriteWater.setSize(spriteWater.getWidth() * 7, spriteWater.getHeight() * 7);
	    		spriteWater.setPosition(2450,1895);
	    		pondGraphics.add(spriteWater);
						
	        }
		}

		for(Sprite sprite : pondGraphics){
			world.addBackgroundGraphic(sprite);
		}
		
	}

	
	/**
	 * Adds road sprites and marks each 3x3 footprint occupied through setupBaseLayerObject. Pieces
	 * along a line step by 3 rows or 3 columns, the size of the footprint, so footprints meet
	 * without gaps or overlap.
	 */
	private void addRoad(int mapVersion){
        
        if(mapVersion==1){
	        TextureAtlas atlas = game.getGraphicManager().getAltas(19);
	        
	      //set road2
	        setupBaseLayerObject(41, 18, 2, -6, "road-NE-loop",atlas,3,3,false,false,2);
	        // The piece at (41,18) covers rows 39-41 and columns 18-20, and the next piece at
	        // column 21 starts where it ends. The final piece uses "road-NE-end" with its own
	        // pixel shifts.
	        setupBaseLayerObject(41, 21, 2, -6, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, 24, 2, -6, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, 27, 2, -6, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, 30, 2, -6, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, 33, -3, 0, "road-NE-end",atlas,3,3,false,false,2);
	        
	        
	        setupBaseLayerObject(41, 15, 0, 0, "road-conjunction",atlas,3,3,false,false,2);
	        
	        setupBaseLayerObject(44, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(47, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(50, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(53, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(56, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(59, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(62, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        
	        setupBaseLayerObject(38, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(35, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(32, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(29, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(26, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(23, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(20, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(17, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(14, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(11, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(8, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(5, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(2, 15, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
        }else{
        	
	        TextureAtlas atlas = game.getGraphicManager().getAltas(19);
	        
	      //set road2
	        setupBaseLayerObject(56, 23, 2, -6, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(56, 26, 2, -6, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(56, 29, 2, -6, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(56, 32, 2, -6, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(56, 35, 2, -6, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(56, 38, -3, 0, "road-NE-end",atlas,3,3,false,false,2);
	        
	        // road
	        setupBaseLayerObject(56, 20, 0, 0, "road-conjunction",atlas,3,3,false,false,2);
	        
	        // Two runs along column 20 leave the conjunction at row 56 and go toward higher and
	        // lower rows.
	        setupBaseLayerObject(59, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(62, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(65, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(68, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(71, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(74, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(77, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        
	        setupBaseLayerObject(53, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(50, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(47, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(44, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        
	        // The column-20 run jumps from row 44 to row 38, leaving rows 39-41 for the
	        // "road-conjunction-sw" piece at row 41.
	        setupBaseLayerObject(38, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(35, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(32, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(29, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(26, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(23, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(20, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(17, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(14, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(11, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(8, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(5, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(2, 20, 0, 0, "road-SE-loop",atlas,3,3,false,false,2);
	        
	        
	      //set road2
	        setupBaseLayerObject(41, 20, 15, 6, "road-conjunction-sw",atlas,3,3,false,false,2);
	        
	        // Columns down to -13 take the road past the grid's edge. setupBaseLayerObject skips
	        // tiles outside the grid, so the piece at column -1 marks only columns 0 and 1, and
	        // pieces further left only add graphics.
	        setupBaseLayerObject(41, 17, 20, 2, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, 14, 20, 2, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, 11, 20, 2, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, 8, 20, 2, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, 5, 20, 2, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, 2, 20, 2, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, -1, 20, 2, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, -4, 20, 2, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, -7, 20, 2, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, -10, 20, 2, "road-NE-loop",atlas,3,3,false,false,2);
	        setupBaseLayerObject(41, -13, 20, 2, "road-NE-loop",atlas,3,3,false,false,2);
        	
        }
	}
	

	
	private void addRail(int mapVersion){
        
        if(mapVersion==1){
	        TextureAtlas atlas = game.getGraphicManager().getAltas(19);
	        
	        // track
	        int[]  trackRowCunt;
	        
	          // Track pieces every 3 columns along row 61, scaled 2.15, and each one also blocks a
	          // 3x3 footprint.
	          trackRowCunt = new int[]{16,19,22,25,28,31,34,37,40,43,46,49,52,55};
	          for(int i : trackRowCunt){
	              setupBaseLayerObject(61,i,-2,7,"track",atlas,3,3,false,false,2.15f);
	          }
			
        }else{
        	
	        TextureAtlas atlas = game.getGraphicManager().getAltas(19);
	        
	        // track
	        int[]  trackRowCunt;
	        
	          // The same track layout for other map versions, along row 76 from column 60 down to
	          // 18.
	          trackRowCunt = new int[]{60,57,54,51,48,45,42,39,36,33,30,27,24,21,18};
	          for(int i : trackRowCunt){
	              setupBaseLayerObject(76,i,-2,7,"track",atlas,3,3,false,false,2.15f);
	          }
        }

		
	}
	
	/**
	 * Cliff pieces use a footprint 5 rows high and 1 column wide and are placed every 5 rows. Row
	 * 60 covers rows 56-60 and row 55 covers 51-55, which gives one unbroken blocked column.
	 */
	private void addCliff(int mapVersion){
        
        if(mapVersion==1){
	        TextureAtlas atlas = game.getGraphicManager().getAltas(19);
	          setupBaseLayerObject(60, 54, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(55, 54, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(50, 54, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(45, 54, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(40, 54, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(35, 54, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(30, 54, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(25, 54, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(20, 54, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(15, 54, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(10, 54, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject( 5, 54, -35, -19,"cliff",atlas,5,1,false,false,2.1f);	
	          
        }else{
	        TextureAtlas atlas = game.getGraphicManager().getAltas(19);
	          setupBaseLayerObject(75, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(70, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(65, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(60, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(55, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(50, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(45, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(40, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(35, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(30, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(25, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(20, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(15, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject(10, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);
	          setupBaseLayerObject( 5, 59, -35, -19,"cliff",atlas,5,1,false,false,2.1f);			
        }

		
	}
	
	/**
	 * Shared scenery helper. It places one scaled sprite at the pixel position of its bottom
	 * anchor tile and adds it to the background. It then marks the footprint not empty and not
	 * resettable. rectRShift is added to x and rectCShift to y, both in pixels.
	 */
	private void setupBaseLayerObject(int bottomAnchorRow, int bottomAnchorColumn, int rectRShift, int rectCShift, String atlasImageName, TextureAtlas atlas, int rectHMultipler, int rectWMultipler, boolean flipX, boolean flipY, float scale){
		
		
	    Sprite tree = atlas.createSprite(atlasImageName);
	    tree.setSize(tree.getWidth() * scale,tree.getHeight() * scale);
	    // x and y follow the same formula as Tile in createWorldBase. y is then lowered 48 px per
	    // extra footprint row, so rectHMultipler 3 lowers it by 96.
	    tree.setPosition(worlLowerPointX - (halfTileWidth * bottomAnchorRow) + (halfTileWidth * bottomAnchorColumn) + rectRShift, 
	    		worldLowerPointY + (halfTileHeight * bottomAnchorRow) + (halfTileHeight * bottomAnchorColumn) - (int)((rectHMultipler-1) * 48.0f) + rectCShift );
	    // The flip is applied after size and position; every caller in this class passes false for
	    // both axes.
	    tree.flip(flipX, flipY);
	    world.addBackgroundGraphic(tree);

	    // mark the covered tiles as occupied
	    for(int r = bottomAnchorRow;r > bottomAnchorRow - rectHMultipler ; r--){
            // Footprint rows run from bottomAnchorRow down to bottomAnchorRow - rectHMultipler +
            // 1. Columns run from bottomAnchorColumn up to bottomAnchorColumn + rectWMultipler -
            // 1. Cells outside the grid are skipped, not clamped.
            for(int c = bottomAnchorColumn; c < (bottomAnchorColumn + rectWMultipler)  ; c++){
            	if(r >= 0 && c >= 0 && r < GameSetting.worldRowNum && c < GameSetting.worldColumnNum){
                	worldBase[r][c].setIsEmpty(false);
                	worldBase[r][c].setCannotReset();
            	}
            }
        }
	    
	}
	
	
	public NewspaperBox getNewspaperBox() {
		return newspaperBox;
	}
	public void setNewspaperBox(NewspaperBox newspaperBox) {
		this.newspaperBox = newspaperBox;
	}
	public RoadSideShop getRoadSideShop() {
		return roadSideShop;
	}
	public void setRoadSideShop(RoadSideShop roadSideShop) {
		this.roadSideShop = roadSideShop;
	}
	
	public Trunk getTrunk() {
		return trunk;
	}
	public void setTrunk(Trunk trunk) {
		this.trunk = trunk;
	}

	
	/**
	 * Creates obstacle objects from GameSetting.backgoundObstacles, where each row holds the type
	 * id at [0], the grid row at [2] and the column at [3]. Base entries get the version row and
	 * column adjustment. Any null result from setupDeadTypeObject is dropped.
	 */
	private void prepareBackgroundObject(int mapVersion){
	    
		backgroundObjects.clear();
		
		int[][] backgoundObstacles = GameSetting.backgoundObstacles;

		MapVersionControl mapVersionControl = game.getMapVersionControl();
		
		int row = mapVersionControl.getNonUserWorldObjectAdjustR();
		int column = mapVersionControl.getNonUserWorldObjectAdjustC();
		
      	for(int i = 0 ; i < backgoundObstacles.length ; i++){
      		
      		WorldObject obj = game.getObjectSetupHelper().setupDeadTypeObject(backgoundObstacles[i][0], backgoundObstacles[i][2] + row, backgoundObstacles[i][3] + column, false, true, true);
      		
      		// The cast needs every listed type to be an ObstacleThing. Each obstacle is made
      		// non-removable, gets an empty world id and uses its table index as object id.
      		if(obj != null){
      			
      			((ObstacleThing)obj).setRemoveable(false);
      			obj.set_world_id("");
      			obj.set_world_object_id(""+i);
      			
      			
      			backgroundObjects.add(obj);
      			
      		}
      		
      	}
      	
      	
      	// Map version 2 also adds the entries in addiBackgroundObstacles, placed at absolute cells
      	// without the adjustment.
      	if(mapVersion==2){
      		int[][] addiBackgroundObstacles = GameSetting.addiBackgroundObstacles;

          	for(int i = 0 ; i < addiBackgroundObstacles.length ; i++){
          		
          		WorldObject obj = game.getObjectSetupHelper().setupDeadTypeObject(addiBackgroundObstacles[i][0], addiBackgroundObstacles[i][2], addiBackgroundObstacles[i][3], false, true, true);
          		
          		if(obj != null){
          			
          			((ObstacleThing)obj).setRemoveable(false);
          			obj.set_world_id("");
          			obj.set_world_object_id(""+i);
          			
          			
          			backgroundObjects.add(obj);
          			
          		}
          		
          	}
          	
        }
      	
	
	}
	
	/**
	 * Reserves tiles for each cached obstacle from its base size and pivot, then adds it to the
	 * world. The expansion bounding edge is recomputed once, after all obstacles are placed.
	 */
	private void addBackgroundObject(){
		
		for(WorldObject obj : backgroundObjects){
			
			game.getObjectSetupHelper().setSpace(obj, obj.getBaseSize(), obj.getPrivotRowAndColumn()[0], obj.getPrivotRowAndColumn()[1]);
			world.addObject(obj,false);
			
		}
		
		// reset bounding tiles
		game.getExpansionManager().resetBoundingEdge();
		
	}
	
	/**
	 * Marks fixed regions unusable. Each entry is {firstRow, lastRow, firstColumn, lastColumn},
	 * inclusive, so {0,25,18,19} covers 26 rows by 2 columns, 52 tiles. Every index must fit the
	 * grid, and version 2 reaches row 84.
	 */
	private void blockAreas(){
		
		/*
		 *  areas that can not be used are marked as not empty
		 */
		int[][] areas;
		
		if(MapVersionControl.mapVersion == 1){
			areas = new int[][]{ 
				new int[]{0,69,0,14},
				new int[]{0,25,18,19},
				new int[]{0,25,53,59},
				new int[]{58,69,18,59},
				new int[]{26,58,18,19},
				new int[]{26,58,53,59},
				new int[]{0,1,18,59},
			 };
		}else{
			areas = new int[][]{ 
				new int[]{73,84,0,64},
				new int[]{0,84,58,64},
				new int[]{0,1,0,64},
				new int[]{0,84,0,24},
			 };
		}
		
		
		 for(int i = 0 ; i < areas.length ; i++){
			 
			 for(int row = areas[i][0]; row <= areas[i][1] ; row++){
				 for(int column = areas[i][2]; column <= areas[i][3] ; column++){
					 if(worldBase[row][column].isEmpty()) worldBase[row][column].setIsEmpty(false);
				 }
			 }			 
			 
		 }
		
		if(MapVersionControl.mapVersion == 2){
			
			// restrict area
			for(int i=0; i<85; i++) {
				// For version 2, walking is turned off on columns 0-20 of rows 0-84. Rows 23-41 of
				// columns 3-20 are then turned back on, and this reopening must come second or the
				// first loop would overwrite it.
				for(int j=0; j<21; j++) {
					worldBase[i][j].setcanWalkOn(false);
				}
			}
			
			// reopen part of the restricted area for walking
			for(int i=23; i<42; i++) {
				for(int j=3; j<21; j++) {
					worldBase[i][j].setcanWalkOn(true);
				}
			}
			
		}
		
	}

	public MissionBoard getMissionBoard() {
		return missionBoard;
	}
	public void setMissionBoard(MissionBoard missionBoard) {
		this.missionBoard = missionBoard;
	}
	public AchievementCenter getAchievementCenter() {
		return achievementCenter;
	}
	public void setAchievementCenter(AchievementCenter achievementCenter) {
		this.achievementCenter = achievementCenter;
	}
	public TrainStation getTrainStation() {
		return trainStation;
	}
	public void setTrainStation(TrainStation trainStation) {
		this.trainStation = trainStation;
	}
	public TrainBoard getTrainBoard() {
		return trainBoard;
	}
	public GiftCardStand getGiftCardStand() {
		return giftCardStand;
	}
	public void setGiftCardStand(GiftCardStand giftCardStand) {
		this.giftCardStand = giftCardStand;
	}
	
	public TomTray getTomTray() {
		return tomTray;
	}
	public void setTomTray(TomTray tomTray) {
		this.tomTray = tomTray;
	}
	public AdTicket getAdTicket() {
		return adTicket;
	}
	public void setAdTicket(AdTicket adTicket) {
		this.adTicket = adTicket;
	}

	/**
	 * First own-world build, where order matters. Obstacles are prepared first and background
	 * graphics are cleared and rebuilt. Fixed objects exist before the message handler creates the
	 * saved ones, and the late pass then reads level and train state. Obstacles and blocked areas
	 * follow the buildings, the world is sorted, and repair data is applied last.
	 */
	public void setupInitialOwnWorld(){
		
		
		prepareBackgroundObject(MapVersionControl.mapVersion);
		
	    world.clearBackgroundGraphic();
	    
	    
	    // Road, cliff and rail sprites are created again on every call, while pond and boundary
	    // sprites come from their caches.
	    addRoad(MapVersionControl.mapVersion);
	    addCliff(MapVersionControl.mapVersion);
		addRail(MapVersionControl.mapVersion);
	    addFishPond(MapVersionControl.mapVersion);
	    addBoundaryGrass(MapVersionControl.mapVersion);
	    
	    
		setupWorldObject(true);

		// create player, world object, mission and request data
		game.getMessageHandler().createPlayerData();
        
        // Saved objects go into the world after the fixed objects are in place and before
        // setupWorldObject_late checks the train state.
        game.getMessageHandler().createWorldObject(world);

		game.getMessageHandler().createMissionData(game.getGameSystemDataHolder().getWorldInforHolder().getStaticData());
		game.getMessageHandler().createRequestData(game.getGameSystemDataHolder().getWorldInforHolder().getStaticData());

		game.getGameSystemDataHolder().getPlayerInformationHolder().loadHelpUserIdToBasicMachine();
		
		
		if(game.getExpansionManager().getExpansionRegionObject() != null){
			world.addObject(game.getExpansionManager().getExpansionRegionObject(),false);
		}
		
		int level= game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();

		// Below level 4 the trunk is removed from the world again, so level 3 removes it and level
		// 4 makes it appear.
		if(level<4){
			world.removeObject(trunk,false);
		}else{
			trunk.setIsAppear(true);
		}
		

		setupWorldObject_late(true);
		
		
		// set building level
		setBuldingLevel(true);
		
		addBackgroundObject();
		
		blockAreas();
		
		game.getExpansionManager().resetUnlockArea();
		game.getTreasureHelper().tryToCreateTreasure(false);
		
		world.mergeSortWorld();
		
		
		setRepairBuildingData();
		
	}
	
	/**
	 * Runs at level 1 only. A stored string that fails to parse is logged and treated as no data,
	 * so each barn, silo and achievement center gets an all-zero array. When data is present, a
	 * null array or one of the wrong length leaves that building unchanged.
	 */
	private void setRepairBuildingData(){
		
		
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() != 1) return;
		
		RepairBuildingDataHolder holder = null;
		
		Gson gson = game.getGson();
		String data = game.getSharedPreference().getSharePreferencesStringValue("repair-building-data");
		
		if(!data.equals("")){
			try {
				holder = gson.fromJson(data, RepairBuildingDataHolder.class);
			} catch (Exception e) {
				GeneralTool.println("Gson repair data error : " + e);
			}
		}
		

		// The checks use exact classes with getClass() ==, so subclasses of these types are not
		// matched.
		for(Building building : game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList()){
			
			if(building.getClass() == StorageBarn.class){
				if(holder != null){
					if(holder.barnData != null && holder.barnData.length == 6){
						((StorageBarn)building).setRepairData(holder.barnData);
					}
				} else {
					((StorageBarn)building).setRepairData(new int[]{0,0,0,0,0,0});
				}
				
				
			}else if(building.getClass() == StorageSilo.class){
				if(holder != null){
					if(holder.siloData != null && holder.siloData.length == 4){
						((StorageSilo)building).setRepairData(holder.siloData);
					}
				} else {
					((StorageSilo)building).setRepairData(new int[]{0,0,0,0});
				}
				
			}else if(building.getClass() == AchievementCenter.class){
				if(holder != null){
					if(holder.homeData != null && holder.homeData.length == 6){
						((AchievementCenter)building).setRepairData(holder.homeData);
					}
				} else {
					((AchievementCenter)building).setRepairData(new int[]{0,0,0,0,0,0});
				}
			}
		}
		
		
	}
	
	/**
	 * Marks every barn, silo and achievement center in the own building list as repaired, using
	 * the same exact-class checks as setRepairBuildingData.
	 */
	public void repairAllBuldings(){
		
		for(Building building : game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList()){
			
			if(building.getClass() == StorageBarn.class){
				((StorageBarn)building).setIsRepaired(true);
			}else if(building.getClass() == StorageSilo.class){
				((StorageSilo)building).setIsRepaired(true);
			}else if(building.getClass() == AchievementCenter.class){
				((AchievementCenter)building).setIsRepaired(true);
			}
		}
		
	}
	
	/**
	 * Runs at level 1 only. It collects repair arrays by exact class and writes them as JSON. If
	 * several buildings share a class, the last one in the list sets the value; a class not found
	 * leaves its field null.
	 */
	public void saveWorldObjectData(){
		
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() != 1) return;
		
		RepairBuildingDataHolder holder = new RepairBuildingDataHolder();
		
		for(Building building : game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList()){
			
			if(building.getClass() == StorageBarn.class){
				holder.barnData = ((StorageBarn)building).getRepairData();
			}else if(building.getClass() == StorageSilo.class){
				holder.siloData = ((StorageSilo)building).getRepairData();
			}else if(building.getClass() == AchievementCenter.class){
				holder.homeData = ((AchievementCenter)building).getRepairData();
			}
		}
		
		Gson gson = game.getGson();
		game.getSharedPreference().editSharePreferences("repair-building-data", gson.toJson(holder));
		
	}
	
	/**
	 * In the own world, the achievement center takes the player level and storage buildings take
	 * capacities: index 1 for barns and 0 for silos. At level 1 with repair data, storage
	 * buildings get their repair data again instead of a capacity update. In a friend world only
	 * the achievement center changes, using the friend level.
	 */
	private void setBuldingLevel(boolean isOwnWorld){
		
		if(isOwnWorld){
			
			int buildingLevel = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
			
			// The achievement center's level update runs first, and its repair data is applied
			// again after that update.
			if(buildingLevel == 1 && achievementCenter.getRepairData() != null){
				achievementCenter.updateBuildingLevel(buildingLevel, false);
				achievementCenter.setRepairData(achievementCenter.getRepairData());
			} else {
				achievementCenter.updateBuildingLevel(buildingLevel, false);
			}
			
			
			for(Building building : game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList()){
				
				if(building.getClass() == StorageBarn.class){
					StorageThing target = ((StorageThing)building);
					
					if(buildingLevel == 1 && target.getRepairData() != null){
						target.setRepairData(target.getRepairData());
					} else {
						target.updateBuildingLevel(game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesCapacity(1));
					}
				}else if(building.getClass() == StorageSilo.class){
					StorageThing target = ((StorageThing)building);
					
					if(buildingLevel == 1 && target.getRepairData() != null){
						target.setRepairData(target.getRepairData());
					} else {
						target.updateBuildingLevel(game.getGameSystemDataHolder().getPlayerInformationHolder().getStoragesCapacity(0));
					}
				}
				
			}
			
		}else{
			achievementCenter.updateBuildingLevel(game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendLevel(), false);
			
		}
		
	}
	
	/**
	 * Return path to an own world that was already built and buffered. It restores objects, turns
	 * touch on, refreshes building levels and then sorts the world.
	 */
	public void setupOwnWorld(){
		resetObjects();
		
	    world.setWorldObjectCanTouch(true);
	    setBuldingLevel(true);
	    
	    
		// for layer sort
		world.mergeSortWorld();
		
		// Logs how many objects the world holds after the return.
		GeneralTool.println("World size : " + world.getWorldObjectList().size());
		
	}
	
	public TrainStation getFriendTrainStation() {
		return friendTrainStation;
	}
	
	/**
	 * Builds a friend's world. The friend train fields are cleared first so values from an earlier
	 * visit cannot hide the train board. All objects are made untouchable, then the friend's train
	 * station is made touchable again near the end.
	 */
	public void setupFriendWorld(){
		// init some data
		this.friendTrainStation = null;
		this.isFriendTrainConstructing = false;
		
		// build objects
		setupWorldObject(false);
		
        // Saved objects for the friend are created between the two placement passes, so the late
        // pass can see them.
        game.getMessageHandler().createWorldObject(world);
        
        setupWorldObject_late(false);
        
        setBuldingLevel(false);
		
		// set can touch state
	    world.setWorldObjectCanTouch(false);
		
		addBackgroundObject();
		
		blockAreas();
		
		game.getExpansionManager().resetUnlockArea();
		
		game.getGameManager().getButterflyManager().fakeAddFriendWorldBF(world);
		
		// Treasure creation gets true only for the friend id "default-npc-peter".
		game.getTreasureHelper().tryToCreateTreasure(game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId().equals("default-npc-peter"));
		
		if(friendTrainStation != null) friendTrainStation.setCanTouch(true);
		
		// for layer sort
		world.mergeSortWorld();
	}
	public void setFriendTrainStation(TrainStation friendTrainStation) {
		this.friendTrainStation = friendTrainStation;
	}
	public void setIsFriendTrainConstructing(boolean isFriendTrainConstructing) {
		this.isFriendTrainConstructing = isFriendTrainConstructing;
	}

	public Mine getNonOpenMine() {
		return nonOpenMine;
	}
	/**
	 * remove non openOneMine
	 */
	public void removeNonOpenMine(){
		// Only takes the mine out of the world; unlike the diamond mine and pier removals, no
		// player list is changed.
		if(nonOpenMine != null){
			world.removeObject(nonOpenMine, false);
			nonOpenMine = null;
		}
	}
	public void setNonOpenMine(Mine nonOpenMine) {
		this.nonOpenMine = nonOpenMine;
	}
	
	public DiamondMine getNonOpenDiamondMine() {
		return nonOpenDiamondMine;
	}
	public void setNonOpenDiamondMine(DiamondMine nonOpenDiamondMine) {
		this.nonOpenDiamondMine = nonOpenDiamondMine;
	}
	/**
	 * remove non openDiamond mine
	 */
	public void removeNonOpenDiamondMine(){
		if(nonOpenDiamondMine != null){
			world.removeObject(nonOpenDiamondMine, false);
			// The diamond mine is also removed from both player machine lists, then the field is
			// set to null so later calls do nothing.
			this.game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList().remove(nonOpenDiamondMine);
			this.game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnMachineList().remove(nonOpenDiamondMine);
			nonOpenDiamondMine = null;
		}
	}
	
	public Pier getNonOpenPier() {
		return nonOpenPier;
	}
	public void setNonOpenPier(Pier nonOpenPier) {
		this.nonOpenPier = nonOpenPier;
	}
	public void removeNonOpenPier(){
		if(nonOpenPier != null){
			world.removeObject(nonOpenPier, false);
			// The pier is also removed from the own building list before the field is cleared.
			this.game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList().remove(nonOpenPier);
			nonOpenPier = null;
		}
	}
	
	/**
	 * Builds boundary sprites once, from boundaryImageDataA with x shifted by 6720 for version 1,
	 * or from B shifted by 8160 otherwise. Every call then adds the cached sprites. If the text
	 * asset is not loaded, get throws and the file is loaded synchronously. Both files are
	 * unloaded after parsing, since the sprites are kept.
	 */
	private void addBoundaryGrass(int MapVersion){
		if(boundaryGraphic.size()==0){
			String fname;
			int px=0;
			if(MapVersion==1){ 
				fname = "assets/gameData/boundaryImageDataA.txt"; 
				px = 6400+320;
			} else { 
				fname = "assets/gameData/boundaryImageDataB.txt"; 
				px = 8160;
			}
			JsonParser gsonParser = game.getGsonParser();
			AssetManager assetLoader = game.getAssetManager();
			String tmpData;
			try {
				tmpData = assetLoader.get(fname, String.class);
			} catch(Exception e) {
				assetLoader.load(fname, String.class);
				assetLoader.finishLoading();
				tmpData = assetLoader.get(fname, String.class);
			}
			
			JsonArray arr = gsonParser.parse(tmpData).getAsJsonObject().get("image_obj").getAsJsonArray();
			TextureAtlas mapTexture = game.getGraphicManager().getAltas(1);
			for (JsonElement element : arr) {
				JsonObject obj = element.getAsJsonObject();
				int flipX = obj.get("flipX").getAsInt();
				boolean b_flipX = flipX==1;
				// Non-flipped sprites start 512.8 px lower. Together with the extra 512.8 px of
				// height, both cases keep the left edge over the JSON y range while the right edge
				// moves 512.8 px down (flipX 0) or up (flipX 1).
				float off = b_flipX?0:-512.8f;
				Sprite imageSprite = mapTexture.createSprite(obj.get("imageName").getAsString());
				imageSprite.setPosition(obj.get("x").getAsInt() + px, obj.get("y").getAsInt() + off);
				imageSprite.setSize(obj.get("width").getAsFloat(), obj.get("height").getAsFloat());
				// stretch the sprite by shifting the y values of two opposite vertices
				if (b_flipX) {
					imageSprite.setSize(imageSprite.getWidth(), imageSprite.getHeight() + 512.8f);
					// In a libGDX Sprite each corner has 5 floats, so index 6 is the top-left y
					// and 16 the bottom-right y. With JSON y=0 and h=100, the left edge ends up at
					// 0..100 and the right at 512.8..612.8. A later setSize rewrites the corners
					// and removes this shear.
					float[] vrtx = imageSprite.getVertices();
					vrtx[6] -= 512.8f;
					vrtx[16] += 512.8f;
				} else {
					imageSprite.setSize(imageSprite.getWidth(), imageSprite.getHeight() + 512.8f);
					float[] vrtx = imageSprite.getVertices();
					// Index 1 is the bottom-left y and 11 the top-right y. With y=0 and h=100 the
					// sprite starts at -512.8 with height 612.8. After the edit the left edge is
					// 0..100 and the right edge is -512.8..-412.8.
					vrtx[1] += 512.8f;
					vrtx[11] -= 512.8f;
				}
				boundaryGraphic.add(imageSprite);
			}
			if(assetLoader.isLoaded("assets/gameData/boundaryImageDataA.txt")) assetLoader.unload("assets/gameData/boundaryImageDataA.txt");
			if(assetLoader.isLoaded("assets/gameData/boundaryImageDataB.txt")) assetLoader.unload("assets/gameData/boundaryImageDataB.txt");
		}
		for (Sprite imageSprite : boundaryGraphic) 
			world.addBackgroundGraphic(imageSprite);
	}

}
