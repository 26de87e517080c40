/*
 * Shows four arrow sprites around a building while the player holds it, fading them in one after
 * another. setArrowData anchors the sprites to the building, hides them and restarts the timer;
 * update raises one arrow's alpha per time slot; draw renders them only while the building is held
 * and not being moved.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.UiObject;

public class MovingArrow extends UiObject{
	private Sprite[] arrows;
	private int[][] locationPoints;
	private Building building = null;
	private float showUpCounter;
	private float arrowShowDuration;

	public MovingArrow(FarmGame game, int location_x, int location_y) {
		super(game, location_x, location_y);
		setupArrows();
	}

	private void setupArrows() {
		arrows = new Sprite[4];
		arrows[0] = game.getGraphicManager().getAltas(71).createSprite("move-arrowFront");
		arrows[1] = game.getGraphicManager().getAltas(71).createSprite("move-arrowFront");
		arrows[1].flip(true,false);      
		arrows[2] = game.getGraphicManager().getAltas(71).createSprite("move-arrowBack");
		arrows[2].flip(true,false);
		arrows[3] = game.getGraphicManager().getAltas(71).createSprite("move-arrowBack");
		// Offsets from the UI anchor put the arrows at the corners of a 104 by 53 rectangle, with
		// the two flipped sprites on the right side.
		locationPoints = new int[][]{{0,53},{104,53},{104,0},{0,0}};
	}

	@Override
	public void draw(Batch spriteBatch, float delta) {
		// arrows are only shown while the building is held down and not yet being moved
		if (building != null && building.getTouchState() == 1 && !building.isChangeLocation){
			for (int i=0; i<arrows.length; i++)
				arrows[i].draw(spriteBatch);
		}
	}
	
	public void setArrowData(Building b, float time){
		building = b;
		// The anchor x is halfway between the x of building points 0 and 2, minus 97. For example,
		// x0 = 100 and x2 = 300 give 100 + 100 - 97 = 103.
		int starting_bx = (int)(building.getLocationPoints()[0][0] + 0.5f * (building.getLocationPoints()[2][0] - building.getLocationPoints()[0][0]) - 97);
		int starting_by = building.getLocationPoints()[0][1] + 59;
		int[] ui_starting_location = game.getGameSystemDataHolder().convertWorldToUi(starting_bx,starting_by);
		// The 0.1 s start delay comes out of the total, and the rest is split into four equal
		// slots. For example, time 1.1 gives 0.25 s per arrow, and the counter starting at -0.1
		// makes update wait that first 0.1 s.
		arrowShowDuration = (time - 0.1f) * 0.25f;
		showUpCounter = -0.1f;
		for (int i=0; i<arrows.length; i++){		
			arrows[i].setPosition(ui_starting_location[0] + locationPoints[i][0], ui_starting_location[1] + locationPoints[i][1]);
			// Alpha 0 hides every arrow until its slot comes up in update.
			arrows[i].setColor(1, 1, 1, 0);
		}		
	}
	
	@Override
	public void update(float delta) {
		showUpCounter += delta;
		// Each slot ramps the alpha of one arrow linearly from 0 toward 1. Past four slots no
		// branch matches, so the colors stop changing.
		if (showUpCounter < 0)
			return;
		else if (showUpCounter < arrowShowDuration)
			arrows[0].setColor(1,1,1,showUpCounter/arrowShowDuration);
		else if (showUpCounter < arrowShowDuration * 2)
			arrows[1].setColor(1,1,1,(showUpCounter-arrowShowDuration)/arrowShowDuration);
		else if (showUpCounter < arrowShowDuration * 3)
			arrows[2].setColor(1,1,1,(showUpCounter-2*arrowShowDuration)/arrowShowDuration);
		else if (showUpCounter < arrowShowDuration * 4)
			arrows[3].setColor(1,1,1,(showUpCounter-3*arrowShowDuration)/arrowShowDuration);
	}
}
