/*
 * Farm world as a scene2d Actor: it owns the tile grid, the list of world objects and the ground
 * and background sprites, and it draws, updates and hit-tests them. Each draw first paints the
 * grass and tiles, then prepareRenderList culls and sorts the visible objects into
 * renderWorldObjectArray, which is then drawn and is also the only source the touch queries
 * search, so touch results reflect the last drawn frame. Additions can be queued through
 * postAddWorldObject and are flushed by updateWorld. Removals are queued in removeWorldObjectList
 * and applied at the start of the next prepareRenderList.
 */
package zenlavia.com.playday.calnoNia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.lang.reflect.Array;
import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.NewspaperBox;
import zenlavia.com.playday.calnoNia.building.RoadSideShop;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.calnoNia.plant.FruitTree;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.screen.FarmWorldScreen;
import zenlavia.com.playday.tool.InsertionSort;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tool.MergeSort;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tool.TweenEffectTool;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.menu.subMenu.FacebookPhoto;

/**
 * <p>
 * <b>Description:</b><br>
 * The farm world.This class has functionality:<br>
 * 1.Draw all world object;<br>
 * 2.Hold and control all world object;<br>
 * 3.Detect wether player touch on world.
 */
public class World extends Actor implements WorldInterface {

	/** World base object list */
	private LinkedList<WorldObject> worldObjectList;
	/** Object need to remove from world at next Frame*/
	private LinkedList<WorldObject> removeWorldObjectList;
	/** Object added to world,but not added to worldObjectList */
	private WorldObject[] nonOccupyList;
	/** The size of nonOccupyList.This field is a quick switch,game will check this var to added object to worldObjectList */
	private int nonOccupyListSize;
	/** Cache used for draw world object */
	private WorldObject[] renderWorldObjectArray;
	/** Cache used for draw world object at render array level one */
	private WorldObject[] renderWorldObjectLevelOneArray;
	/** The size of object need draw at current frame */
	private int currentRenderWorldObjectArraySize;
	/** The size of object in renderWorldObjectLevelOneArray */
	private int currentRenderWorldObjectLevelOneArraySize;
	/** World base tile data */
	private Tile[][] worldBase;
	/** Merge sort for world object list */
	private MergeSort worldObjectMergeSort;
	/** Insertion sort for the render list */
	private InsertionSort insertionSort;
	/** cache display object(when drag object and draw it) */
	private WorldObject dragObject;
	/** world graphic(ground type) */
	private Sprite groundGraphic;
	/** Size of each ground graphic */
	private final int graphicWidth = 256, graphicHeight = 256;
	/** Extend expected size of renderWorldObjectArray */
	private final int expectedSize = 3400;
	private long sortTime;
	private boolean isResortRenderSence = true;
	private FarmGame game;
	/**
	 * Every registered background sprite; only those overlapping the camera are copied into
	 * backgroundRenderGraphic each frame.
	 */
	private com.badlogic.gdx.utils.Array<Sprite> backgroundGraphic;
	/**
	 * Culled background sprites for the current frame, capped at 380 entries with no bounds check.
	 */
	private Sprite[] backgroundRenderGraphic;
	private FarmWorldScreen farmWorldScreen;
	/**
	 * Indexed [row][column][0 or 1] for the x and y of each 256-pixel grass sprite; filled by
	 * setupGrassGround.
	 */
	private float[][][] groundXY;
	/**
	 * Created lazily, only once grid debugging is switched on.
	 */
	private ShapeRenderer debugRenderer;
	/**
	 * Frame time clamped in draw and passed to every draw and specialDraw call of the frame.
	 */
	private float delta;
	private TweenEffectTool tweenEffectTool;
	/**
	 * UI objects drawn above the world objects and updated in updateWorld; emptied by clearWorld.
	 */
	private LinkedList<UiObject> worldTopUiObject;
	/**
	 * Fallback touch target, tried by getTouchedObject only when no world object reports a hit.
	 */
	private RiverControllerObject riverControllerObject;
	
	public World(FarmGame game) {
		
		this.game=game;
		farmWorldScreen =game.getFarmWorldScreen();
		tweenEffectTool = game.getTweenEffectTool();
		int[] baseSizePackage = new int[2];
		int[] groundGraSize = new int[3];
		baseSizePackage[0] = GameSetting.worldRowNum;
		baseSizePackage[1] = GameSetting.worldColumnNum;
		float w = GameSetting.worldRowNum + GameSetting.worldColumnNum;
		// The grass grid size comes from the sum of world rows and columns; for example with a sum
		// of 200, rows = (int)(200*48/256)+24 = 61 and columns = (int)(200*96/256)+24 = 99, and
		// the last dimension of 2 holds x and y.
		groundGraSize[0] = (int) (w * 48.0F / graphicHeight) + 24;
		groundGraSize[1] = (int) (w * 96.0F / graphicWidth) + 24;
		groundGraSize[2] = 2;

		worldObjectList = new LinkedList<WorldObject>();
		removeWorldObjectList = new LinkedList<WorldObject>();
		// Holds at most 200 queued additions; postAddWorldObject drops any beyond that.
		nonOccupyList = new WorldObject[200];

		// prepareRenderList writes into these arrays without checking, so visible objects per
		// frame must stay within 3400 and level-one objects within 800.
		renderWorldObjectArray = new WorldObject[expectedSize];
		renderWorldObjectLevelOneArray = new WorldObject[400 * 2];
		

		// Reflection builds a rows-by-columns Tile array whose cells start as null, so every cell
		// must hold a Tile before drawWorldGround, clearWorld or removeObject calls methods on it.
		worldBase = (Tile[][]) Array.newInstance(Tile.class, baseSizePackage);

		worldObjectMergeSort = new MergeSort();
		insertionSort = new InsertionSort();

		groundXY = (float[][][]) Array.newInstance(float.class, groundGraSize);
		setupGrassGround();

		backgroundGraphic = new com.badlogic.gdx.utils.Array<Sprite>(100);
		backgroundRenderGraphic = new Sprite[380];
		
		worldTopUiObject=new LinkedList<UiObject>();
		
		riverControllerObject = new RiverControllerObject(game);
	}
	
	/**
	 * Draws the grass under the camera, then every tile in the screen's row and column range, then
	 * culls the objects with the same camera rectangle, so culling always runs before draw uses
	 * the render arrays.
	 */
	private void drawWorldGround(com.badlogic.gdx.graphics.g2d.Batch sb, float deltaTime) {
		
		// The camera center minus half the view gives the view's lower-left corner in world
		// pixels.
		int cameraX = (int) (farmWorldScreen.getWorldCameraCenterX() - farmWorldScreen.getWorldStageViewWidth() * 0.5f);
		int cameraY = (int) (farmWorldScreen.getWorldCameraCenterY() - farmWorldScreen.getWorldStageViewHeight() * 0.5f);
		// first row to draw
		int firstRow = cameraY / graphicHeight - 1;
		// first column to draw
		int firstColumn = cameraX / graphicWidth - 1;

		// Negative start indices are clamped so the loops never read before the grid. For example,
		// with camera x 600 and view width 800, firstColumn = 600/256-1 = 1 and lastColumn =
		// 1+800/256+2 = 6.
		firstRow = firstRow < 0 ? 0 : firstRow;
		firstColumn = firstColumn < 0 ? 0 : firstColumn;

		int lastRow = firstRow + farmWorldScreen.getWorldStageViewHeight() / graphicHeight + 2;
		int lastColumn = firstColumn + farmWorldScreen.getWorldStageViewWidth() / graphicWidth + 2;

		// End indices are inclusive in the loops below, so they are capped at the last valid
		// index.
		lastRow = lastRow < groundXY.length ? lastRow : groundXY.length - 1;
		lastColumn = lastColumn < groundXY[0].length ? lastColumn : groundXY[0].length - 1;

		// Blending is off only for the grass pass and switched back on right after, so every later
		// sprite draws with blending.
		sb.disableBlending();

		for (int i = firstRow; i <= lastRow; i++) {
			for (int j = firstColumn; j <= lastColumn; j++) {
				groundGraphic.setPosition(groundXY[i][j][0], groundXY[i][j][1]);
				groundGraphic.draw(sb);
			}
		}
		sb.enableBlending();
		
		// draw world part
		int worldStartRow=farmWorldScreen.getWorldRowRange()[0];
		int worldStartColumn=farmWorldScreen.getWorldColumnRange()[0];
		int worldEndRow=farmWorldScreen.getWorldRowRange()[1];
		int worldEndColumn=farmWorldScreen.getWorldColumnRange()[1];
		// Tiles are walked from the last row and column back to the first, and layer 0 of every
		// tile is drawn before any layer 1, so no layer-1 graphic is covered by a neighbour's
		// layer 0.
		for (int i = worldEndRow-1; i >=worldStartRow; i--) {

			for (int j = worldEndColumn-1; j >= worldStartColumn; j--) {
				worldBase[i][j].draw(sb, 0);
			}
		}
		
		for (int i = worldEndRow-1; i >=worldStartRow; i--) {
			for (int j = worldEndColumn-1; j >= worldStartColumn; j--) {
				worldBase[i][j].draw(sb, 1);
			}
		}
		
				
		prepareRenderList(cameraX,cameraY,farmWorldScreen.getWorldStageViewWidth(),farmWorldScreen.getWorldStageViewHeight());		
	}

	/**
	 * Prepare the render list for world object which need to draw.
	 */
	private void prepareRenderList(int x, int y,int width,int height) {
		// Counts are reset each frame; the arrays are not cleared, and entries past the counts are
		// ignored.
		currentRenderWorldObjectArraySize = 0;
		dragObject = null;

		// Removals are applied here, once per frame, so an object passed to removeObject stays in
		// worldObjectList, and is still updated by updateWorld, until the next draw.
		for (WorldObject object : removeWorldObjectList) {
			worldObjectList.remove(object);
		}
		removeWorldObjectList.clear();
		for (WorldObject object : worldObjectList) {
			if (!object.isInsideArea(x, y, width, height)) {
				continue;
			}

			// A dragged object is kept out of the sorted array, so it is drawn separately on top
			// and is never found by the touch queries; if several are dragging, only the last one
			// seen is kept.
			if (!object.isDraging()) {// ignore draged object
				renderWorldObjectArray[currentRenderWorldObjectArraySize] = object;
				currentRenderWorldObjectArraySize += 1;
			} else {
				dragObject = object;
			}
		}

		// Draw order and touch priority both follow this sort: draw walks the array forward, and
		// each touch query returns the first hit in the same order.
		insertionSort.sort(renderWorldObjectArray,
				currentRenderWorldObjectArraySize);

		int currentRenderArrayLevel;
		currentRenderWorldObjectLevelOneArraySize = 0;

		// Level-one objects are copied in sorted order so that draw can give them a specialDraw
		// pass before any object's normal draw.
		for (int j = 0; j < currentRenderWorldObjectArraySize; j++) {
			currentRenderArrayLevel = renderWorldObjectArray[j]
					.getRenderArrayLevel();
			if (currentRenderArrayLevel == 1) {
				renderWorldObjectLevelOneArray[currentRenderWorldObjectLevelOneArraySize] = renderWorldObjectArray[j];
				currentRenderWorldObjectLevelOneArraySize += 1;
			}
		}
		
		Sprite tempG;
		backgroundRenderGraphicSize=0;
		boolean isInside=false;
		boolean isInsideRow=false;
		boolean isInsideColumn=false;
		// Axis-aligned overlap test with strict comparisons: a sprite at x 500 with width 300
		// overlaps a view at x 600 with width 800 (800 > 600 and 1400 > 500), while one whose edge
		// only touches the view is skipped.
		for (int i = 0,j=backgroundGraphic.size; i < j; i++) {
			tempG=backgroundGraphic.get(i);
			isInsideRow=tempG.getX()+tempG.getWidth()>x&&x+width>tempG.getX();
			isInsideColumn=tempG.getY()+tempG.getHeight()>y&&y+height>tempG.getY();
			isInside=isInsideRow&&isInsideColumn;
			if(isInside){
				backgroundRenderGraphic[backgroundRenderGraphicSize]=tempG;
				backgroundRenderGraphicSize+=1;
			}
		}
	}

	/**
	 * Number of valid entries in backgroundRenderGraphic, recomputed by each prepareRenderList.
	 */
	private int backgroundRenderGraphicSize;

	/**
	 * Setup the grass ground.
	 */
	private void setupGrassGround() {

		// Each cell is placed at column*256 and row*256, matching graphicWidth and graphicHeight,
		// so the sprites tile the ground edge to edge.
		for (int i = 0, j = groundXY.length; i < j; i++) {
			for (int k = 0, l = groundXY[0].length; k < l; k++) {
				groundXY[i][k][0] = k * 256;
				groundXY[i][k][1] = i * 256;
			}
		}
		// One sprite serves every cell; drawWorldGround moves it to each cell's position before
		// drawing it.
		groundGraphic = game.getGraphicManager().getAltas(18).createSprite("environment-grass-base");
	}
	
	/**
	 * Add UI object to world stage.
	 * @param worldTopUiObject
	 */
	public void addWorldTopUiObjectList(UiObject worldTopUiObject){
		this.worldTopUiObject.add(worldTopUiObject);
	}

	/**
	 * Adjust the camera range according to current world index.
	 * @param worldIndex
	 */
	public void adjustCameraRangeToCurrentWorld(int worldIndex){
		// Writes the shared static camera limits in GameSetting, chosen by map version and by
		// whether worldIndex is below 22, so it affects every reader of those ranges.
		if(MapVersionControl.mapVersion==1){
			if(worldIndex<22){
				GameSetting.screenXRange[0]=2800;
				GameSetting.screenXRange[1]=9300;
				GameSetting.screenYRange[0]=2080;
				GameSetting.screenYRange[1]=5510;
			}else{
				GameSetting.screenXRange[0]=2800;
				GameSetting.screenXRange[1]=11660;
				GameSetting.screenYRange[0]=1020;
				GameSetting.screenYRange[1]=5510;
			}
		}else{
			if(worldIndex<22){
				GameSetting.screenXRange[0]=3300;
				GameSetting.screenXRange[1]=9800;
				GameSetting.screenYRange[0]=2700;
				GameSetting.screenYRange[1]=6310;
			}else{
				GameSetting.screenXRange[0]=3300;
				GameSetting.screenXRange[1]=13460;
				GameSetting.screenYRange[0]=1220;
				GameSetting.screenYRange[1]=6310;
			}
		}
	}

	public void addBackgroundGraphic(Sprite graphic) {
		// A new sprite becomes visible only after the next prepareRenderList culls it into the
		// render array.
		backgroundGraphic.add(graphic);
	}

	/**
	 * Add a world object to world object list.
	 * @param object
	 * @param isMergeSort:If this variable set to true,worldObjectMergeSort will be used,otherwise this opreation will be ignore.
	 */
	public void addObject(WorldObject object, boolean isMergeSort) {
		// Player object counts are updated before the object joins the list; for a ranch holding
		// animals, the whole animal count is added under the first animal's model id.
		game.getGameSystemDataHolder().getPlayerInformationHolder().addObjectAmount(object.get_world_object_model_id());
		if (object instanceof Ranch) {
			Ranch ranchTemp = (Ranch) object;
			if (ranchTemp.getAnimalNum() > 0) {
				game.getGameSystemDataHolder().getPlayerInformationHolder().adjustObjectAmount(
						ranchTemp.getAnimals()[0].get_world_object_model_id(),
						ranchTemp.getAnimalNum());
			}
		}

		worldObjectList.add(object);
		// Without the merge sort the new object sits at the tail until mergeSortWorld runs;
		// updateWorld uses this to add a batch and sort once.
		if (isMergeSort) {
			worldObjectMergeSort.sort(worldObjectList);
		}

	}

	/** Clear all background graphic and remove it form world */
	public void clearBackgroundGraphic() {
		backgroundGraphic.clear();
	}

	/**
	 * Clear all data in all base tiles and world object list.
	 */
	public void clearWorld() {
		// Only the object list, the top UI list and the tiles are reset; pending removals, queued
		// additions and background sprites stay as they are.
		worldObjectList.clear();
		worldTopUiObject.clear();
		for (int i = 0; i < GameSetting.worldRowNum; i++) {
			for (int j = 0; j < GameSetting.worldColumnNum; j++) {
				worldBase[i][j].reset();
			}
		}
		// With the count at zero, the touch queries find nothing until the next draw rebuilds the
		// array.
		currentRenderWorldObjectArraySize=0;
	}
	
	/**
	 * Draw world object.
	 */
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// Layer order each frame: grass and tiles, background sprites, level-one specialDraw, all
		// visible objects, the dragged object, particles, machine products, helper photos, top UI,
		// and finally the dragged shop product.
		batch.setColor(com.badlogic.gdx.graphics.Color.WHITE);
		delta = Gdx.graphics.getDeltaTime();
		// The frame time is capped at 0.1 seconds, so a 0.5-second stall advances animations by
		// only 0.1.
		delta = delta > 0.1f ? 0.1f : delta;
		
		drawWorldGround(batch, delta);
		
		if(GameSetting.isWorldGridDebug){
			if(debugRenderer==null){
				debugRenderer = new ShapeRenderer();
			}
			// The batch is ended before the ShapeRenderer begins and restarted after it, because
			// libGDX does not allow both to be active at once.
			batch.end();		
			debugRenderer.setProjectionMatrix(game.getFarmWorldScreen().getWorldStageCamera().combined);
			debugRenderer.setColor(0, 0.2f, 0, 1);
			debugRenderer.begin(ShapeRenderer.ShapeType.Line);
			debugRenderer.setColor(com.badlogic.gdx.graphics.Color.BLACK);
			int gridR=GameSetting.worldRowNum;
			int gridC=GameSetting.worldColumnNum;
			//top line
			for(int i=0;i<gridR;i++){
				// Grid lines are offset from the origin tile's x; each row step moves 96 pixels
				// left and 48 up, and each line spans the grid's columns at 96 by 48 per column.
				debugRenderer.line(0-i*96+worldBase[0][0].getPoX(),0+i*48+48,gridC*96-i*96+worldBase[0][0].getPoX(),i*48+gridC*48+48);
			}
			//left line
			for(int i=0;i<gridC;i++){
				debugRenderer.line(0+i*96+worldBase[0][0].getPoX()+96,0+i*48,i*96-gridR*96+worldBase[0][0].getPoX()+96,i*48+gridR*48);
			}
			debugRenderer.end();
			batch.begin();
		}
		
		for (int j = 0; j < backgroundRenderGraphicSize; j++) {
			backgroundRenderGraphic[j].draw(batch);
		}

		for (int j = 0; j < currentRenderWorldObjectLevelOneArraySize; j++) {
			renderWorldObjectLevelOneArray[j].specialDraw(batch, delta);
		}

		for (int j = 0; j < currentRenderWorldObjectArraySize; j++) {
			renderWorldObjectArray[j].draw(batch, delta);
		}

		// The dragged object gets both passes after everything else, so it appears above all other
		// world objects.
		if (dragObject != null) {// draw drag object
			dragObject.specialDraw(batch, delta);
			dragObject.draw(batch, delta);
		}
		
		if(GameSetting.isWorldGridDebug){
			if(debugRenderer==null){
				debugRenderer = new ShapeRenderer();
			}
			batch.end();
			
			debugRenderer.setProjectionMatrix(game.getFarmWorldScreen().getWorldStageCamera().combined);
			debugRenderer.setColor(0, 0.2f, 0, 1);
			debugRenderer.begin(ShapeRenderer.ShapeType.Line);
			debugRenderer.setColor(com.badlogic.gdx.graphics.Color.BLUE);
			for(int j=0;j<currentRenderWorldObjectArraySize;j++){
				if(renderWorldObjectArray[j].boundingBox!=null){
					renderWorldObjectArray[j].debugBoundDraw(debugRenderer);
				}
			}
			debugRenderer.end();
			batch.begin();
		}
		
		// Skeletons are drawn without premultiplied alpha while the straight-alpha blend is
		// active, and both are restored together below.
		game.getSkeletonRenderer().setPremultipliedAlpha(false);
		// draw particle effect (GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA)
		batch.setBlendFunction(770, 771);
		tweenEffectTool.drawWorldParticleEffect(batch, delta);
		//draw product
		for (Machine machineObject: game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList()){
			machineObject.drawProduct(batch,parentAlpha);
		}
		
		// draw tree helper photos
		if (game.getGameManager().getTreeHelperPhoto().size() > 0
				&& game.getMessageHandler().isOwnWorld()) {
			for (FacebookPhoto photo : game.getGameManager().getTreeHelperPhoto()) {
				photo.draw(batch, delta);
			}
		}
		//draw ui object
		for(UiObject ui:worldTopUiObject){
			ui.draw(batch, delta);
		}

		// restore premultiplied alpha blending (GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
		game.getSkeletonRenderer().setPremultipliedAlpha(true);
		batch.setBlendFunction(1, 771);
 		
		// Drawn last so the dragged shop product sits above the whole world.
		if (game.getDragShopProductHelper().getIsDraging()) {
			game.getDragShopProductHelper().draw(batch, delta);
		}
	}
	
	/**
	 * Get the world object at XY.
	 * @param screenX
	 * @param screenY
	 * @return World object that contains input screenX and ScreenY.Return null if no object contains input XY.
	 */
	public WorldObject getObjectByXYValue(int screenX, int screenY) {
		// The screen point is converted to a tile row and column; a point off the grid yields
		// null, and otherwise the result is whatever object that tile holds, or null.
		int worldObject_Tile_Index[] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(screenX, screenY);
		if (worldObject_Tile_Index[0] < 0 || worldObject_Tile_Index[0] >= GameSetting.worldRowNum || worldObject_Tile_Index[1] < 0 || worldObject_Tile_Index[1] >= GameSetting.worldColumnNum) {
			return null;
		}

		return worldBase[worldObject_Tile_Index[0]][worldObject_Tile_Index[1]].getWorldObject();
	}

	/**
	 * Get object on input column and row.
	 * @param row
	 * @param column
	 * @return Object on RC
	 */
	public WorldObject getObjetcByTileIndex(int row, int column) {
		// Out-of-range indices return null instead of reading outside worldBase.
		if (row < 0 || row >= GameSetting.worldRowNum || column < 0 || column >= GameSetting.worldColumnNum) {
			return null;
		}

		return worldBase[row][column].getWorldObject();
	}

	@Override
	public TouchAble getTouchedBeehiveTree(int touchX, int touchY, int screenX, int screenY) {
		// Only objects culled by the last draw are searched, and the exact class check skips
		// subclasses of BeehiveTree.
		TouchAble detectTouchAble = null;
		BeehiveTree bTree;
		for (int j = 0; j < currentRenderWorldObjectArraySize; j++) {
			if (renderWorldObjectArray[j].getClass() == BeehiveTree.class) {
				bTree = (BeehiveTree) renderWorldObjectArray[j];
				detectTouchAble = bTree.detectTouch(touchX, touchY, screenX, screenY);
				if (detectTouchAble != null) {
					break;
				}
			}
		}
		// This check runs after the search and returns null whenever screenX or screenY fall
		// outside 0 to worldRowNum-1 or 0 to worldColumnNum-1, even if a tree was hit.
		if (screenX < 0 || screenX >= GameSetting.worldRowNum || screenY < 0 || screenY >= GameSetting.worldColumnNum) {
			return null;
		}
		return detectTouchAble;
	}

	@Override
	public TouchAble getTouchedObject(int touchX, int touchY, int screenX, int screenY) {
		TouchAble detectTouchAble = null;
		// The first visible object in sorted order that reports a hit wins.
		for (int j = 0; j < currentRenderWorldObjectArraySize; j++) {
			detectTouchAble = renderWorldObjectArray[j].detectTouch(touchX,
					touchY, screenX, screenY);
			if (detectTouchAble != null) {
				break;
			}
		}
		if (screenX < 0 || screenX >= GameSetting.worldRowNum || screenY < 0 || screenY >= GameSetting.worldColumnNum) {
			return null;
		}
		// The river controller is asked only when no world object was hit.
		if (detectTouchAble == null) {
			detectTouchAble = riverControllerObject.detectTouch(touchX,touchY, screenX, screenY);
		}
		return detectTouchAble;
	}

	@Override
	public TouchAble getTouchedRanch(int touchX, int touchY, int screenX, int screenY) {
		TouchAble detectTouchAble = null;
		Ranch tempRanch;
		for (int j = 0; j < currentRenderWorldObjectArraySize; j++) {
			// The instanceof check also accepts subclasses of Ranch.
			if (renderWorldObjectArray[j] instanceof Ranch) {
				tempRanch = (Ranch) renderWorldObjectArray[j];
				detectTouchAble = tempRanch.detectTouch(touchX, touchY,screenX, screenY);
				if (detectTouchAble != null) {
					break;
				}
			}
		}
		if(screenX<0||screenX>=GameSetting.worldRowNum||screenY<0||screenY>=GameSetting.worldColumnNum){
			return null;
		}
		return detectTouchAble;
	}

	@Override
	public TouchAble getTouchedTreeWidthFruit(int touchX, int touchY, int screenX, int screenY) {
		TouchAble detectTouchAble = null;
		FruitTree tempFruitTree;
		for (int j = 0; j < currentRenderWorldObjectArraySize; j++) {
			if (renderWorldObjectArray[j] instanceof FruitTree) {
				tempFruitTree = (FruitTree) renderWorldObjectArray[j];
				// Uses the fruit-specific hit test, so only a FruitTree whose detectTouchWithFruit
				// returns a target counts.
				detectTouchAble = tempFruitTree.detectTouchWithFruit(touchX, touchY, screenX, screenY);
				if (detectTouchAble != null) {
					break;
				}
			}
		}
		if(screenX<0||screenX>=GameSetting.worldRowNum||screenY<0||screenY>=GameSetting.worldColumnNum){
			return null;
		}
		
		return detectTouchAble;
	}

	public Tile[][] getWorldBase() {
		// The live grid is returned, so callers' changes to tiles take effect directly.
		return worldBase;
	}

	public LinkedList<WorldObject> getWorldObjectList() {
		// The live list is returned; changing it while updateWorld or prepareRenderList iterates
		// it makes the LinkedList iterator throw ConcurrentModificationException.
		return worldObjectList;
	}

	/**
	 * Merge sort on world object.
	 */
	public void mergeSortWorld() {
		worldObjectMergeSort.sort(worldObjectList);
	}

	/**
	 * Add object to non occury list.
	 * @param worldObject World object which need to added to world,but not added at current.
	 */
	public void postAddWorldObject(WorldObject worldObject) {
		// When 200 additions are already queued, the object is silently dropped.
		if (nonOccupyListSize >= nonOccupyList.length) {
			return;
		}
		nonOccupyList[nonOccupyListSize] = worldObject;
		nonOccupyListSize += 1;
	}

	public void removeNonOccupyObject(WorldObject worldObject) {
		// Queues only the list removal, without the count update and tile reset that removeObject
		// performs.
		removeWorldObjectList.add(worldObject);
	}

	/**
	 * Remove object form world.
	 * @param worldObject
	 * @param isRemoveTile
	 */
	public void removeObject(WorldObject worldObject, boolean isRemoveTile) {
		// The player count drops at once, while the list removal waits for the next
		// prepareRenderList.
		removeWorldObjectList.add(worldObject);
		game.getGameSystemDataHolder().getPlayerInformationHolder().adjustObjectAmount(worldObject.get_world_object_model_id(), -1);
		if (isRemoveTile) {// clear all tile that occupy by input object
			// The anchor tile comes from the first location point with x shifted 96 pixels right;
			// tiles are then reset going up in row index and right in column index. For example,
			// base size {2,3} at anchor (10,5) resets rows 10 and 9 across columns 5 to 7, six
			// tiles in all.
			int[] worldObject_Tile_Index = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(
					(int)(worldObject.getLocationPoints()[0][0] + 96.0F),
					worldObject.getLocationPoints()[0][1]);

			// Objects without a base size occupy no tiles, so none are reset.
			if (worldObject.getBaseSize() != null) {
				for (int r = 0; r < worldObject.getBaseSize()[0]; r++) {
					for (int c = 0; c < worldObject.getBaseSize()[1]; c++) {
						worldBase[worldObject_Tile_Index[0] - r][worldObject_Tile_Index[1] + c].reset();
					}
				}
			}
		}

	}

	/**
	 * Set all world object touch enable.
	 * @param canTouch:true--Can be touch;false--not touch able.
	 */
	public void setWorldObjectCanTouch(boolean canTouch) {
		for (WorldObject object : worldObjectList) {
			object.setCanTouch(canTouch);

			// Road-side shops and newspaper boxes are set touchable again after the flag, so they
			// stay touchable whatever canTouch is.
			if (object.getClass() == RoadSideShop.class
					|| object.getClass() == NewspaperBox.class) {
				object.setCanTouch(true);
			}
		}
	}

	@Override
	public void updateWorld(float deltaTime) {
		// Every object is updated, not only the visible ones.
		for (WorldObject e : worldObjectList) {
			e.update(deltaTime);
		}
		for(UiObject ui:worldTopUiObject){
			ui.update(deltaTime);
		}
		//add object
		if (nonOccupyListSize != 0) {
			for (int i = 0; i < nonOccupyListSize; i++) {
				addObject(nonOccupyList[i], false);
			}
			nonOccupyListSize = 0;
			mergeSortWorld();
		}
	}

}
