/*
 * Builds a one-tile stone obstacle whose single sprite is one of two stone images from atlas 0,
 * scaled by 1.2 and placed through the shared graphic setup helper. The static isGraphicStoneB
 * flag flips on every setupGraphic call, so stones built one after another alternate between the
 * two looks. The constructor sets the model id and graphics before it allocates the four-entry
 * bounding box and calls setupBoundingBox.
 */
package zenlavia.com.playday.calnoNia.Obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;

public class BoundingStone extends ObstacleThing{

	/**
	 * Footprint passed to the position helper: one row by one column.
	 */
	public static final int[] base={1,1}; 
	public static boolean isGraphicStoneB=true;
	
	public BoundingStone(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		this.world_object_model_id="obstacle-boundingStone";
		setupGraphic();
		this.boundingBox=new int[4];
		setupBoundingBox();
	}
	
	@Override
	public void draw(Batch batch,float parentAlpha){
		for(Sprite graphic : graphicList) {
			graphic.draw(batch);
		}
	}
	
	@Override
	protected void setGraphicPosition(){
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,this.locationPoints[0][0],
				this.locationPoints[0][1], graphicList, pointXYDiffList);
	}
	
	@Override
	protected void setupGraphic(){
		graphicList=new Sprite[1];
		if(isGraphicStoneB){
			graphicList[0] = game.getGraphicManager().getAltas(0)
					.createSprite("environment-stone-b");
			graphicList[0].setSize(graphicList[0].getWidth() * 1.2f,
					graphicList[0].getHeight() * 1.2f);
			
			// Static, so the flip decides the image of the next stone built anywhere, not just
			// this one.
			isGraphicStoneB=false;
			pointXYDiffList.clear();
			pointXYDiffList.add(new int[]{0,0});
			//graphic finished
		}else{
			graphicList[0] = game.getGraphicManager().getAltas(0)
					.createSprite("environment-stone-c");
			graphicList[0].setSize(graphicList[0].getWidth() * 1.2f,
					graphicList[0].getHeight() * 1.2f);
			isGraphicStoneB=true;
			pointXYDiffList.clear();
			// The second image gets an offset of 6,3 where the first uses 0,0.
			pointXYDiffList.add(new int[]{6,3});
			//graphic finished
		}
		setGraphicPosition();
	}
}
