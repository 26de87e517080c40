/*
 * Places a one-tile stone obstacle whose sprite alternates between two stone images from atlas 0
 * each time one is created. The alternation state is a static flag shared by every instance. The
 * constructor builds the sprite and its position first, then allocates and fills the four-value
 * bounding box.
 */
package calnoNia.Obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

public class BoundingStone extends ObstacleThing {
	
	//--------setting------------
	public static final int[] base = new int[] {1,1};
	/**
	 * Shared by every instance and flipped by each setupGraphic call, so consecutive stones
	 * alternate; the first stone built uses stone-b.
	 */
	public static boolean isGraphicStoneB = true;
	//----------------------------
	
	public BoundingStone(FarmGame game, int rowNum, int columnNum, int objectRow, int objectColumn) {
		super(game, rowNum, columnNum, objectRow, objectColumn);
		world_object_model_id = "obstacle-boundingStone";
		
		setupGraphic();
		
		this.boundingBox = new int[4];
		setupBoundingBox();
	}

	@Override
	protected void setupGraphic() {
		graphicList = new Sprite[1];
		
		// alternate between the two stone graphics on each creation
		if (isGraphicStoneB) {
			graphicList[0] = game.getGraphicManager().getAltas(0).createSprite("environment-stone-b");
			// Enlarges the sprite to 120% of its atlas region size, e.g. a 50x40 region becomes
			// 60x48.
			graphicList[0].setSize(graphicList[0].getWidth() * 1.2f, graphicList[0].getHeight() * 1.2f);
			isGraphicStoneB = false;
			pointXYDiffList.clear();
			// One offset per sprite in graphicList: {0,0} for stone-b, {6,3} for stone-c; clearing
			// first keeps the list at exactly one entry.
			pointXYDiffList.add(new int[2]);
		} else {
			graphicList[0] = game.getGraphicManager().getAltas(0).createSprite("environment-stone-c");
			graphicList[0].setSize(graphicList[0].getWidth() * 1.2f, graphicList[0].getHeight() * 1.2f);
			isGraphicStoneB = true;		
			pointXYDiffList.clear();
			pointXYDiffList.add(new int[] {6, 3});
		}
		
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		// Positions every sprite from the 1x1 base, the first location point and the matching
		// offset in pointXYDiffList.
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], 
				graphicList, pointXYDiffList);		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		for (Sprite sprite : graphicList) {
			sprite.draw(batch);
		}
	}
}
