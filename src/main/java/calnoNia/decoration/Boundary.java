/*
 * Draws a 1x1 decoration whose extra sprite pieces depend on its four neighbouring tiles. A
 * connecting piece is drawn only where a neighbour holds an object with the same worldObjectNo.
 * The constructor and reuse both set walkability and location level from the graphic number, then
 * extendBasicSetting copies five sprites from graphicList and looks up the neighbours.
 * changeLocation repeats that lookup for the new target tile. Touches go to the inherited movement
 * handlers; a release that is not a move starts a touch animation guarded by isTouchAnimated,
 * which callback clears.
 */
package calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.Tile;

import tool.EventHandler;
import tool.TouchAble;

public class Boundary extends Decorator{

	/**
	 * Index 2 is the main piece and is always drawn; indices 0, 1, 3 and 4 pair with neighbours 0,
	 * 1, 2 and 3.
	 */
	private Sprite[] graphics;
	public static final int[] base= new int[]{1,1};
	/**
	 * Index 0 is row+1, 1 is column+1, 2 is column-1 and 3 is row-1; an entry is null where that
	 * tile lies off the map.
	 */
	private Tile[] neighbours;
	
	public Boundary(final FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY, 
			final int objectGraphicNo, String world_object_model_id) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, objectGraphicNo, world_object_model_id, false);
		// The five listed graphic numbers get level 1 and can be walked on; every other number
		// gets level 2 and blocks walking.
		if(objectGraphicNo== 2005 ||objectGraphicNo== 2033 ||objectGraphicNo== 2040 ||objectGraphicNo== 2062 ||objectGraphicNo== 2055 ){
			setLocationLevel(1);			
			setCanWalkOn(true);
		}else{
			setLocationLevel(2);
			setCanWalkOn(false);
		}
		
		// graphicList is filled here, so this must run before extendBasicSetting copies from it.
		setupGraphic();
		boundingBox= new int[4];
		setupBoundingBox();
		
		// extendBasicSetting fills this array, so it must be allocated first.
		graphics= new Sprite[5];
		extendBasicSetting();
		
		final Boundary boundary= this;
		addTouchHandler(new EventHandler() {			
			@Override
			public boolean handleTouchDown(int x, int y) {
				handleMovementTouchDown(x, y);
				changeColorUnderTouch(1);
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				return handleMovementDrag(x, y);
			}
			
			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);
				// Only a release that the movement handling does not consume counts as a tap.
				if(!handleMovementTouchUp(x, y)){
					if(!isTouchAnimated){
						isTouchAnimated= true;
						// isTouchAnimated stays true until callback runs, so repeated taps do not
						// stack animations.
						game.getTouchEffectTool().addGraphicAnimation(boundary, graphics[2], 5, 0f, true);
					}
					playTapOnSound();
				}
				
				return true;				
			}
		});
	}
	
	private void extendBasicSetting(){	
		graphics[0]= graphicList[0];
		graphics[1]= graphicList[1];
		graphics[2]= graphicList[2];
		graphics[3]= graphicList[3];
		graphics[4]= graphicList[4];
		
		neighbours= new Tile[4];
		// Each lookup is bounds-checked; a boundary on the last row, for example, gets null for
		// neighbour 0.
		if(privotRowAndColumn[0]+1< GameSetting.worldRowNum){
			neighbours[0]= game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]+1][privotRowAndColumn[1]];
		}else{
			neighbours[0]= null;
		}
		if(privotRowAndColumn[1]+1< GameSetting.worldColumnNum){
			neighbours[1]= game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]][privotRowAndColumn[1]+1];
		}else{
			neighbours[1]= null;
		}
		if(privotRowAndColumn[1]-1>= 0){
			neighbours[2]= game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]][privotRowAndColumn[1]-1];
		}else{
			neighbours[2]= null;
		}			
		if(privotRowAndColumn[0]-1>= 0){
			neighbours[3]= game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]-1][privotRowAndColumn[1]];
		}else{
			neighbours[3]= null;
		}
	}
	
	@Override
	public void reuse(int rowNum, int columnNum, int firstPointX, int firstPointY, 
			final int objectGraphicNo, String world_object_model_id){
		super.reuse(rowNum, columnNum, firstPointX, firstPointY, objectGraphicNo, world_object_model_id);
		
		// The same rule as the constructor, needed because reuse may change the graphic number.
		if(objectGraphicNo== 2005 ||objectGraphicNo== 2033 ||objectGraphicNo== 2040 ||objectGraphicNo== 2062 ||objectGraphicNo== 2055 ){
			setLocationLevel(1);
			setCanWalkOn(true);
		}else{
			setLocationLevel(2);
			setCanWalkOn(false);
		}
		// super.reuse has already rebuilt graphicList, and this refills the existing graphics
		// array and neighbours from it.
		extendBasicSetting();
		
	}
	
	@Override
	public void callback(){
		isTouchAnimated= false;
	}
	
	@Override
	public void changeLocation(int privotX, int privotY, int privotRow, int privotColumn){
		super.changeLocation(privotX, privotY, privotRow, privotColumn);
		// Neighbours are taken around targetRow and targetColumn rather than privotRowAndColumn.
		if(targetRow+1< GameSetting.worldRowNum){
			neighbours[0]= game.getWorldCreater().getWorld().getWorldBase()[targetRow+1][targetColumn];
		}else{
			neighbours[0]= null;
		}
		if(targetColumn+1< GameSetting.worldColumnNum){
			neighbours[1]= game.getWorldCreater().getWorld().getWorldBase()[targetRow][targetColumn+1];
		}else{
			neighbours[1]= null;
		}
		if(targetColumn-1>= 0){
			neighbours[2]= game.getWorldCreater().getWorld().getWorldBase()[targetRow][targetColumn-1];
		}else{
			neighbours[2]= null;
		}			
		if(targetRow-1>= 0){
			neighbours[3]= game.getWorldCreater().getWorld().getWorldBase()[targetRow-1][targetColumn];
		}else{
			neighbours[3]= null;
		}
	}


	@Override
	public TouchAble detectTouch(int x, int y, int tileRow, int tileColumn) {
		// Checks the bounding box first, then the main sprite's pixels, and finally accepts the
		// touch if the touched tile holds this object.
		if(isInsideBoundingBox(x, y)){
			if(testGraphicTouch(graphics[2], x, y)){
				return this;
			}else{
				if(game.getWorldCreater().getWorld().getWorldBase()[tileRow][tileColumn].getWorldObject()== this){
					return this;
				}else{
					return null;
				}	
			}
		}else{
			return null;
		}
	}
	
	@Override
	protected void setupGraphic() {
		graphicList= game.getObjectGraphicSetupHelper().setupDecoratorGraphic(worldObjectNo, pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,
				locationPoints[0][0], locationPoints[0][1], 
				graphicList, pointXYDiffList);
	}
	
	@Override
	public void draw(Batch batch, float delta) {
		// When not dragging, only the pieces toward neighbours 1 and 3 are drawn; while dragging,
		// all four connections are checked.
		if(!isDraging){
			if(neighbours[1]!= null && neighbours[1].getWorldObject()!= null 
					&& neighbours[1].getWorldObject().getWorldObjectNo()== worldObjectNo){
				graphics[1].draw(batch);
			}
			graphics[2].draw(batch);
			if(neighbours[3]!= null && neighbours[3].getWorldObject()!= null 
					&& neighbours[3].getWorldObject().getWorldObjectNo()== worldObjectNo){
				graphics[4].draw(batch);
			}			
		}else{
			
			if(neighbours[0]!= null && neighbours[0].getWorldObject()!= null 
					&& neighbours[0].getWorldObject().getWorldObjectNo()== worldObjectNo){
				graphics[0].draw(batch);
			}
			if(neighbours[1]!= null && neighbours[1].getWorldObject()!= null 
					&& neighbours[1].getWorldObject().getWorldObjectNo()== worldObjectNo){
				graphics[1].draw(batch);
			}
			graphics[2].draw(batch);
			if(neighbours[2]!= null && neighbours[2].getWorldObject()!= null 
					&& neighbours[2].getWorldObject().getWorldObjectNo()== worldObjectNo){
				graphics[3].draw(batch);
			}
			if(neighbours[3]!= null && neighbours[3].getWorldObject()!= null 
					&& neighbours[3].getWorldObject().getWorldObjectNo()== worldObjectNo){
				graphics[4].draw(batch);
			}
		}
	}

}
