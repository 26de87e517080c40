/*
 * Draws a one-tile sprite together with copies of a single Spine skeleton placed beside it. There
 * is one copy for each of the four orthogonal neighbour tiles whose world object has the same
 * worldObjectNo. The constructor sets up the sprite, skeleton and offsets, widens the touch box
 * and reads the neighbour tiles from the world grid, and changeLocation re-reads them after a
 * move. Each draw advances the animation clock, then reuses the one skeleton for every matching
 * side, positioning it at the sprite position plus that side's offset. Touches go through the
 * shared movement handlers, with a tap animation that callback unlocks again.
 */
package zenlavia.com.playday.calnoNia.decoration;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.lang.reflect.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class SpineSpriteMixBoundary extends Decorator{

	/**
	 * Index 0 is the tile at row+1, 1 at column+1, 2 at column-1 and 3 at row-1. A side outside
	 * the grid is stored as null, which draw checks before reading it.
	 */
	private void extendBasicSetting(){
		neighbours = new Tile[4];
		
		if(privotRowAndColumn[0]+1 < GameSetting.worldRowNum)
			neighbours[0] = game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]+1][privotRowAndColumn[1]];
		else
			neighbours[0] = null;
		
		if(privotRowAndColumn[1]+1 < GameSetting.worldColumnNum)
			neighbours[1] = game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]][privotRowAndColumn[1]+1];
		else
			neighbours[1] = null;
		
		if(privotRowAndColumn[1]-1 >= 0)
			neighbours[2] = game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]][privotRowAndColumn[1]-1];
		else
			neighbours[2] = null;
		
		if(privotRowAndColumn[0]-1 >= 0)
			neighbours[3] = game.getWorldCreater().getWorld().getWorldBase()[privotRowAndColumn[0]-1][privotRowAndColumn[1]];
		else
			neighbours[3] = null;		
	}

	@Override
	public void callback() {
		// handleTouchUp sets isTouchAnimated when it starts a tap animation, and that blocks
		// another one until this resets it.
		isTouchAnimated = false;
	}
	
	
	@Override
	public void changeLocation(int baseX, int baseY, int targetRow,
			int targetColumn) {
		// The superclass call comes first so that targetRow and targetColumn already hold the new
		// cell when the four neighbours are re-read in the same index order as extendBasicSetting.
		super.changeLocation(baseX, baseY, targetRow, targetColumn);

		if(this.targetRow+1 < GameSetting.worldRowNum)
			neighbours[0] = game.getWorldCreater().getWorld().getWorldBase()[this.targetRow+1][this.targetColumn];
		else
			neighbours[0] = null;
		
		if(this.targetColumn+1 < GameSetting.worldColumnNum)
			neighbours[1] = game.getWorldCreater().getWorld().getWorldBase()[this.targetRow][this.targetColumn+1];
		else
			neighbours[1] = null;
		
		if(this.targetColumn-1 >= 0)
			neighbours[2] = game.getWorldCreater().getWorld().getWorldBase()[this.targetRow][this.targetColumn-1];
		else
			neighbours[2] = null;
		
		if(this.targetRow-1 >= 0)
			neighbours[3] = game.getWorldCreater().getWorld().getWorldBase()[this.targetRow-1][this.targetColumn];
		else
			neighbours[3] = null;	
	
	}

	@Override
	public TouchAble detectTouch(int inputX, int inputY, int row, int column) {
		if (!isInsideBoundingBox(inputX, inputY))
			return null;

		if (testGraphicTouch(graphicList[0], inputX, inputY))
			return this;
		else if(game.getWorldCreater().getWorld().getWorldBase()[row][column].getWorldObject() == this)
			return this;
		else
			return null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		// time grows by parentAlpha each frame, and the animation is applied over the span since
		// the previous frame; with time 2.0 and parentAlpha 0.016 it is applied from 2.0 to 2.016.
		lastTime = time; 
		time += parentAlpha;
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
		skeleton.update(parentAlpha);
		
		if (isDraging){
			if(neighbours[0] != null && neighbours[0].getWorldObject() != null
					&& neighbours[0].getWorldObject().getWorldObjectNo() == worldObjectNo){
				skeleton.setFlipX(false);
				skeleton.setPosition(graphicList[0].getX() + slatPos[0][0], graphicList[0].getY()+ slatPos[0][1]);
				// The same skeleton is drawn up to four times per frame, so each side sets its
				// flip and position and must recompute the world transform before rendering, or it
				// would draw where the previous side left it.
				skeleton.updateWorldTransform();
				// The cast needs the caller's batch to be a PolygonSpriteBatch; any other Batch
				// throws ClassCastException here.
				skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
			}			
		}
			
		// Slots 0 and 1 are drawn before the sprite, so they sit behind it; slots 2 and 3 are
		// drawn after it, in front. Slots 0 and 3 pass false to skeleton.setFlipX, and slots 1 and 2 pass
		// true.
		if(neighbours[1] != null && neighbours[1].getWorldObject() != null
				&& neighbours[1].getWorldObject().getWorldObjectNo() == worldObjectNo){				
			skeleton.setFlipX(true);
			skeleton.setPosition(graphicList[0].getX() + slatPos[1][0], graphicList[0].getY() + slatPos[1][1]);
			skeleton.updateWorldTransform();
			skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
		}
			
		graphicList[0].draw(batch);
		
		// Like slot 0, slot 2 is only drawn while setIsDraging has set isDraging to true.
		if (isDraging){
			if(neighbours[2] != null && neighbours[2].getWorldObject() != null
					&& neighbours[2].getWorldObject().getWorldObjectNo() == worldObjectNo){
				skeleton.setFlipX(true);
				skeleton.setPosition(graphicList[0].getX() + slatPos[2][0], graphicList[0].getY() + slatPos[2][1]);
				skeleton.updateWorldTransform();
				skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
			}		
		}

		if(neighbours[3] != null && neighbours[3].getWorldObject() != null
				&& neighbours[3].getWorldObject().getWorldObjectNo() == worldObjectNo){
			skeleton.setFlipX(false);
			skeleton.setPosition(graphicList[0].getX() + slatPos[3][0], graphicList[0].getY() + slatPos[3][1]);
			skeleton.updateWorldTransform();
			skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
		}
	}

	@Override
	public void reuse(int base_width, int base_height, int POx, int POy,
			int world_object_no, String world_object_model_id) {
	}

	public SpineSpriteMixBoundary(FarmGame game, int POx, int POy, int worldObjectNo,
			String world_object_model_id) {
		super(game, 1, 1, POx, POy, worldObjectNo, world_object_model_id, false);
		// slatPos has to exist before setupGraphic, because setupGraphic ends in
		// setGraphicPosition, which fills its rows. Likewise boundingBox is allocated before
		// setupBoundingBox adjusts it.
		slatPos = (int[][]) Array.newInstance(int.class, 4,2);
		setCanWalkOn(false);
		setupGraphic();
		boundingBox = new int[4];
		setupBoundingBox();
		extendBasicSetting();

		final SpineSpriteMixBoundary self = this;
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
				// When the movement handler consumes the release, the tap animation and the sound
				// are skipped.
				if(handleMovementTouchUp(inputX, inputY))	
					return true;
				
				if(!isTouchAnimated){
					isTouchAnimated = true;
					game.getTouchEffectTool().addGraphicAnimation(self, 
							graphicList[0], 5, 0f, true);	
				}		
				playTapOnSound();
				return true;
			}
		});

	}

	@Override
	public void setColor(float r, float g, float b, float a) {

		for(Sprite gra: graphicList)
			gra.setColor(r, g, b, a);
		
		// The skeleton gets the same tint as the sprites, so every drawn copy matches them.
		skeleton.getColor().set(r, g, b, a);
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(baseSize, 
				locationPoints[0][0], locationPoints[0][1], graphicList, pointXYDiffList);

		// Entries 1 to 4 of pointXYDiffList become the rows of slatPos as the same int[] objects,
		// so neighbour slot n takes its offset from entry n+1, while entry 0 places the sprite.
		slatPos[0] = pointXYDiffList.get(1);
		slatPos[1] = pointXYDiffList.get(2);
		slatPos[2] = pointXYDiffList.get(3);
		slatPos[3] = pointXYDiffList.get(4);
	}

	private int[][] slatPos;

	@Override
	protected void setupBoundingBox() {
		super.setupBoundingBox();
		// Each side is pushed out by 70, so a box spanning 100 to 200 horizontally becomes 30 to
		// 270, leaving room for touches on the skeleton copies beside the sprite.
		boundingBox[0] -= 70; //left bound
		boundingBox[1] -= 70; //lower bound
		boundingBox[2] += 70; //right bound
		boundingBox[3] += 70; //upper bound
	}

	@Override
	protected void setupGraphic() {		
		graphicList = game.getObjectGraphicSetupHelper().setupDecoratorGraphic(worldObjectNo, pointXYDiffList);
		skeletonRenderer = game.getSkeletonRenderer();
		skeleton = new Skeleton(game.getGraphicManager().getDecoratorSkeletonData(GraphicManager.DecorationSpine.DE_CMAX_FENCE_LIGHT));
		animations = game.getGraphicManager().getDecoratorAnimation(GraphicManager.DecorationSpine.DE_CMAX_FENCE_LIGHT);
		// animationState indexes the animations array used in draw, and isAnimationLoop makes that
		// animation repeat.
		animationState = 0;
		isAnimationLoop = true;
		setGraphicPosition();
	}

	private Tile[] neighbours;
	
	public void setIsDraging(boolean draging){
		this.isDraging = draging;
	}
}
