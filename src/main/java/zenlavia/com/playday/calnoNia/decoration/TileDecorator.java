/*
 * Picks one of sixteen graphics for a one-tile decorator, based on which of its four orthogonal
 * neighbour cells hold a Decorator with the same worldObjectNo. On each move it first refreshes
 * the old neighbours, then re-reads its neighbours and redraws itself. It then tells the new
 * neighbours to redraw with the bit pointing back at it forced on. Storing it refreshes the old
 * neighbours again. The graphic pool and the offset pool for the object number are both indexed by
 * the same four-bit code.
 */
package zenlavia.com.playday.calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.SpecialObjGraSetupHelper;
import zenlavia.com.playday.tool.TouchAble;

public class TileDecorator extends Decorator {

	public TileDecorator(FarmGame game, int POx, int POy, int worldObjectNo, String world_object_model_id, boolean canWalkOn) {
		super(game, 1, 1, POx, POy, worldObjectNo, world_object_model_id, false);

		setLocationLevel(1);
		setCanWalkOn(canWalkOn);
		canFlip = false;

		// neighbors and neighborBits must exist before setupGraphic, which ends by calling
		// changeLocation.
		neighbors = new Tile[4];
		neighborBits = new int[4];
		setupGraphic();
		
		boundingBox = new int[4];
		setupBoundingBox();

		addTouchHandler(new EventHandler() {

			@Override
			public boolean handleDrag(int inputX, int inputY) {
				return handleMovementDrag(inputX, inputY);
			}

			@Override
			public boolean handleTouchDown(int inputX, int inputY) {
				handleMovementTouchDown(inputX, inputY);
				changeColorUnderTouch(1);
				return true;
			}

			@Override
			public boolean handleTouchUp(int inputX, int inputY) {
				changeColorUnderTouch(2);
				if(handleMovementTouchUp(inputX, inputY))	
					return true;

				playTapOnSound();
				return true;
			}
		});
	}

	public static final int[] base = {1,1};
	private Array<Sprite> textureRegions;
	private Array<int[]> pointXYDiffLists;

	private Tile[] neighbors;
	/**
	 * Index 0 is row+1, 1 is column+1, 2 is column-1 and 3 is row-1; a side off the grid is null.
	 */
	private void updateNeighbors(){
		Tile[][] temp = game.getWorldCreater().getWorld().getWorldBase();
		
		if(targetRow+1 < GameSetting.worldRowNum)
			neighbors[0] = temp[targetRow+1][targetColumn];
		else
			neighbors[0] = null;
		
		if(targetColumn+1 < GameSetting.worldColumnNum)
			neighbors[1] = temp[targetRow][targetColumn+1];
		else
			neighbors[1] = null;
		
		if(targetColumn-1 >= 0)
			neighbors[2] = temp[targetRow][targetColumn-1];
		else
			neighbors[2] = null;
		
		if(targetRow-1 >= 0)
			neighbors[3] = temp[targetRow-1][targetColumn];
		else
			neighbors[3] = null;
	}
	
	private void announcePreNeighbors(){
		for(int n=0; n<4; n++){
			if(neighbors[n] != null && neighbors[n].getWorldObject() instanceof TileDecorator
					&& ((Decorator)neighbors[n].getWorldObject()).getWorldObjectNo() == worldObjectNo)
				((TileDecorator)neighbors[n].getWorldObject()).updateGraphic();
		}
	}
	
	/**
	 * Maps a side to its opposite, so neighbour 0 (row+1) sees this tile on its side 3 (row-1),
	 * and neighbour 1 (column+1) sees it on side 2.
	 */
	private static final int[] inverseNeighbor = {3,2,1,0};
	
	private void announceNewNeighbors(){
		for(int n=0; n<4; n++){
			if(neighbors[n] != null && neighbors[n].getWorldObject() instanceof TileDecorator
					&& ((Decorator)neighbors[n].getWorldObject()).getWorldObjectNo() == worldObjectNo)
				((TileDecorator)neighbors[n].getWorldObject()).updateGraphic(inverseNeighbor[n]);
		}
	}
	
	@Override
	public void changeLocation(int baseX, int baseY, int targetRow,
			int targetColumn) {
		super.changeLocation(baseX, baseY, targetRow, targetColumn);
		
		// Old neighbours recompute before the neighbour array is overwritten, because after that
		// they can no longer be reached.
		announcePreNeighbors();
		updateNeighbors();
		updateGraphic();		
		announceNewNeighbors();
	}
	
	@Override
	public TouchAble detectTouch(int inputX, int inputY, int row, int column) {
		
		if (!isInsideBoundingBox(inputX, inputY))
			return null;

		if(game.getWorldCreater().getWorld().getWorldBase()[row][column].getWorldObject() == this)
			return this;
		else
			return null;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {

		for(Sprite r: graphicList)
			r.draw(batch);
	}


	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, 
				locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
		// The bounding box is rebuilt because a new region can change the sprite's size.
		setupBoundingBox();
	}

	@Override
	protected void setupGraphic() {
		SpecialObjGraSetupHelper helper = game.getObjectGraphicSetupHelper().getSpecialObjGraSetupHelper();
		textureRegions = helper.getTileDecoratorGraphicPool(worldObjectNo);
		pointXYDiffLists = helper.getTileDecoratorPositionPool(worldObjectNo);
		graphicList = helper.setupDecoratorGraphic(worldObjectNo, pointXYDiffList);
		
		setGraphicPosition();

		Tile[][] temp = game.getWorldCreater().getWorld().getWorldBase();
		// The first placement goes through changeLocation, so the starting graphic already
		// reflects existing neighbours.
		changeLocation(temp[privotRowAndColumn[0]][privotRowAndColumn[1]].getPoX(), 
				temp[privotRowAndColumn[0]][privotRowAndColumn[1]].getPoY()+48, 
				privotRowAndColumn[0], privotRowAndColumn[1]);
	}

	@Override
	public void store() {
		super.store();
		
		announcePreNeighbors();
	}
	
	
	private int[] neighborBits;
	public void updateGraphic(){
		updateGraphic(-1);
	}
		
	public void updateTileRegion(int switchNo){
		Sprite curTexture = textureRegions.get(switchNo);
		graphicList[0].setRegion((TextureRegion) curTexture);
		graphicList[0].setSize(curTexture.getWidth(), curTexture.getHeight());
		// Only the horizontal flip is taken from the pool sprite; the vertical flip is always
		// cleared.
		graphicList[0].setFlip(curTexture.isFlipX(), false);
		
		// The offsets are copied into entry 0 of pointXYDiffList rather than replacing it, so the
		// array that setGraphicPosition reads stays the same object.
		pointXYDiffList.get(0)[0] = pointXYDiffLists.get(switchNo)[0]; 
		pointXYDiffList.get(0)[1] = pointXYDiffLists.get(switchNo)[1]; 
		setGraphicPosition();
	}
	
	public void updateGraphic(int specialBitUpdate){
		
		for(int n=0; n<4; n++){
			// Any Decorator with the same number counts here, though only TileDecorator neighbours
			// are told to update.
			if(neighbors[n] != null && neighbors[n].getWorldObject() instanceof Decorator
					&& ((Decorator)neighbors[n].getWorldObject()).getWorldObjectNo() == worldObjectNo)
				neighborBits[n] = 1;
			else
				neighborBits[n] = 0;
		}
		
		if(specialBitUpdate >= 0)
			neighborBits[specialBitUpdate] = 1;
		
		// The bits weigh 8, 4, 2 and 1 for sides 0 to 3, so neighbours at row+1 and column-1 give
		// 8+2 = 10. The result runs from 0 to 15, so both pools need sixteen entries.
		int switchNo = neighborBits[0]*8 + neighborBits[1]*4 + neighborBits[2]*2 + neighborBits[3]*1;
		updateTileRegion(switchNo);
	}
}
