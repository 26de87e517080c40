/*
 * A one-tile decoration whose look depends on the grid cells next to it. It caches four neighbour
 * tiles from the world grid and recomputes them whenever it moves. Each frame it draws a centre
 * sprite plus an arm toward every neighbour that holds an object with the same world object
 * number. Five object numbers make it walkable at location level 1, and every other number blocks
 * walking at level 2. A tap that is not a move plays a pulse on the centre sprite; isTouchAnimated
 * stops the pulse from stacking until callback clears the flag.
 */
package zenlavia.com.playday.calnoNia.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class Boundary extends Decorator{
	
	public static final int[] base = {1, 1};
	/**
	 * The indices follow extendBasicSetting: 0 is row+1, 1 is column+1, 2 is column-1 and 3 is
	 * row-1. An entry is null when that cell lies outside the world grid.
	 */
	private Tile[] neighbours;				// 0: Up, 1: Right, 2: Down, 3: Left
	private Sprite[] graphics;						// 0: Up, 1: Right, 2: Center, 3: Down, 4: Left
	
	public Boundary(final FarmGame game, int base_width, int base_height,
			int POx, int POy, int world_object_no, String world_object_model_id) {
		super(game, base_width, base_height, POx, POy, world_object_no, world_object_model_id, false);
		// These listed numbers get the walkable level-1 setup. Any other number becomes a blocking
		// level-2 object.
		if(world_object_no == 2005 || world_object_no == 2033 || 
		   world_object_no == 2040 || world_object_no == 2062 || 
		   world_object_no == 2055){
			this.setLocationLevel(1);
			this.setCanWalkOn(true);
		}else{
			this.setLocationLevel(2);
			this.setCanWalkOn(false);
		}
		// setupGraphic must fill graphicList before extendBasicSetting copies from it.
		this.setupGraphic();
		this.boundingBox = new int[4];
		this.setupBoundingBox();
		// This is allocated after setupGraphic and before extendBasicSetting, which copies the
		// first five entries of graphicList into it.
		this.graphics = new Sprite[5];
		this.extendBasicSetting();
		// Inside the anonymous handler, this refers to the handler, so self is captured to hand
		// the Boundary itself to the animation tool.
		final Boundary self = this;
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				return handleMovementDrag(x, y);
			}

			@Override
			public boolean handleTouchDown(int x, int y) {
				handleMovementTouchDown(x, y);
				changeColorUnderTouch(1);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);
				// A touch-up that ends a move returns early and skips both the pulse and the tap
				// sound.
				if(handleMovementTouchUp(x, y)){
					return true;
				}else if(!isTouchAnimated){
					isTouchAnimated = true;
					game.getTouchEffectTool().addGraphicAnimation(self, graphics[2], 5, 0, true);
				}
				playTapOnSound();
				return true;
			}
		});
	}
	
	/**
	 * Copies the sprites, then resolves neighbours from privotRowAndColumn. Each lookup is
	 * bounds-checked against worldRowNum and worldColumnNum. For example, a pivot at row 0 leaves
	 * neighbours[3] null.
	 */
	private void extendBasicSetting(){
		graphics[0] = this.graphicList[0];
		graphics[1] = this.graphicList[1];
		graphics[2] = this.graphicList[2];
		graphics[3] = this.graphicList[3];
		graphics[4] = this.graphicList[4];
		neighbours = new Tile[4];
		if(privotRowAndColumn[0]+1 < GameSetting.worldRowNum){
			neighbours[0] = game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]+1][privotRowAndColumn[1]]; 
		}else{
			neighbours[0] = null;
		}
		if(privotRowAndColumn[1]+1 < GameSetting.worldColumnNum){
			neighbours[1] = game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]][privotRowAndColumn[1]+1]; 
		}else{
			neighbours[1] = null;
		}
		if(privotRowAndColumn[1]-1 >= 0){
			neighbours[2] = game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]][privotRowAndColumn[1]-1]; 
		}else{
			neighbours[2] = null;
		}
		if(privotRowAndColumn[0]-1 >= 0){
			neighbours[3] = game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]-1][privotRowAndColumn[1]]; 
		}else{
			neighbours[3] = null;
		}
	}
	
	@Override
	public void callback() {
		isTouchAnimated = false;
	}
	
	@Override
	public void changeLocation(int poX, int poY, int row, int colum) {
		super.changeLocation(poX, poY, row, colum);
		if(targetRow+1 < GameSetting.worldRowNum){
			neighbours[0] = game.getWorldCreater().getWorld().getWorldBase()[targetRow+1][targetColumn]; 
		}else{
			neighbours[0] = null;
		}
		if(targetColumn+1 < GameSetting.worldColumnNum){
			neighbours[1] = game.getWorldCreater().getWorld().getWorldBase()[targetRow][targetColumn+1]; 
		}else{
			neighbours[1] = null;
		}
		if(targetColumn-1 >= 0){
			neighbours[2] = game.getWorldCreater().getWorld().getWorldBase()[targetRow][targetColumn-1]; 
		}else{
			neighbours[2] = null;
		}
		if(targetRow-1 >= 0){
			neighbours[3] = game.getWorldCreater().getWorld().getWorldBase()[targetRow-1][targetColumn]; 
		}else{
			neighbours[3] = null;
		}
	}
	
	@Override
	public TouchAble detectTouch(int unitedX, int unitedY, int rowNo, int columnNo) {
		// The bounding box test rejects far touches first. A hit then counts if it lands on the
		// centre sprite, or if the touched grid cell holds this object.
		if(!isInsideBoundingBox(unitedX, unitedY)){
			return null;
		}
		if(testGraphicTouch(graphics[2], unitedX, unitedY)){
			return this;
		}else if(game.getWorldCreater().getWorld().getWorldBase()[rowNo][columnNo].getWorldObject() == this){
			return this;
		}else{
			return null;
		}
	}
	
	@Override
	public void draw (Batch a2d, float deltaTime) {
		// At rest, only the column+1 and row-1 arms are drawn around the centre. While dragging,
		// an arm is drawn toward every one of the four matching neighbours.
		if(!isDraging){
			if(neighbours[1] != null && neighbours[1].getWorldObject() != null &&
		       neighbours[1].getWorldObject().getWorldObjectNo() == worldObjectNo){
				graphics[1].draw(a2d);
			}
			graphics[2].draw(a2d);
			if(neighbours[3] != null && neighbours[3].getWorldObject() != null &&
			   neighbours[3].getWorldObject().getWorldObjectNo() == worldObjectNo){
				graphics[4].draw(a2d);
			}
		}else{
			if(neighbours[0] != null && neighbours[0].getWorldObject() != null &&
			   neighbours[0].getWorldObject().getWorldObjectNo() == worldObjectNo){
				graphics[0].draw(a2d);
			}
			if(neighbours[1] != null && neighbours[1].getWorldObject() != null &&
			   neighbours[1].getWorldObject().getWorldObjectNo() == worldObjectNo){
				graphics[1].draw(a2d);
			}
			graphics[2].draw(a2d);
			// neighbours[2] pairs with graphics[3] because graphics keeps the centre at index 2,
			// which shifts the later arms up by one.
			if(neighbours[2] != null && neighbours[2].getWorldObject() != null &&
			   neighbours[2].getWorldObject().getWorldObjectNo() == worldObjectNo){
				graphics[3].draw(a2d);
			}
			if(neighbours[3] != null && neighbours[3].getWorldObject() != null &&
			   neighbours[3].getWorldObject().getWorldObjectNo() == worldObjectNo){
				graphics[4].draw(a2d);
			}
		}
	}

	@Override
	public void reuse(int base_width, int base_height, int POx, int POy,
			int world_object_no, String world_object_model_id) {
		super.reuse(base_width, base_height, POx, POy, world_object_no,	world_object_model_id);
		// The level and walk rules are applied again because a recycled instance may now carry a
		// different object number. super.reuse has already rebuilt graphicList before
		// extendBasicSetting copies from it.
		if(world_object_no == 2005 || world_object_no == 2033 || 
		   world_object_no == 2040 || world_object_no == 2062 || 
		   world_object_no == 2055){
			this.setLocationLevel(1);
			this.setCanWalkOn(true);
		}else{
			this.setLocationLevel(2);
			this.setCanWalkOn(false);
		}
		this.extendBasicSetting();
	}

	
	@Override
	protected void setupGraphic() {
		// Passes pointXYDiffList so that setGraphicPosition can place the sprites using the same
		// list.
		this.graphicList = game.getObjectGraphicSetupHelper().setupDecoratorGraphic(worldObjectNo, pointXYDiffList);
		this.setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		// Placement always uses the fixed one-by-one base, not baseSize.
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);
	}
	
}
