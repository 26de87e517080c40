/*
 * Draws four arrow sprites around a building and fades them in one after another. setArrowData
 * must run first: it anchors the arrows relative to the building, splits the total duration into
 * four equal fade slots after a short delay, and makes every arrow transparent. update then
 * advances one shared counter that drives each arrow's alpha. draw shows the arrows only while the
 * building is in touch state 1 and not changing location.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import uiObject.UiObject;

public class MovingArrow extends UiObject {
	
	private float showUpCounter;
	private float arrowShowDuration;
	private int[][] locationPoints;

	private Sprite[] arrows;
	
	private Building building = null;

	public MovingArrow(FarmGame game, int x, int y) {
		super(game, x, y);
		setupArrows();
	}
	
	private void setupArrows() {
		arrows = new Sprite[4];
		arrows[0] = game.getGraphicManager().getAltas(71).createSprite("move-arrowFront");	
		arrows[1] = game.getGraphicManager().getAltas(71).createSprite("move-arrowFront");
		// Index 1 mirrors the front arrow horizontally and index 2 mirrors the back arrow, so the
		// two source images cover four orientations.
		arrows[1].flip(true, false);
		arrows[2] = game.getGraphicManager().getAltas(71).createSprite("move-arrowBack");
		arrows[2].flip(true, false);
		arrows[3] = game.getGraphicManager().getAltas(71).createSprite("move-arrowBack");
		
		// Offsets from the anchor, in the same order as the arrows array: arrow i is placed at the
		// anchor plus locationPoints[i].
		locationPoints =  new int[][]{
									  {0,  53},
									  {104,53},
									  {104,0},
									  {0,  0}
									 };
	}
	
	public void setArrowData(Building building, float totalDuration) {
		this.building = building;
		// Anchor x is the midpoint between the building's first and third location points, shifted
		// left by 97; for example, points at 0 and 200 give 100 - 97 = 3.
		int x = (int) (building.getLocationPoints()[0][0] + (building.getLocationPoints()[2][0] - building.getLocationPoints()[0][0]) * 0.5f - 97);
		int y = building.getLocationPoints()[0][1] + 59;
		
		int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(x, y);
		// The counter starts at -0.1, so the first 0.1 seconds are a delay and the rest is split
		// into four fades; for example, totalDuration 2.1 gives 0.5 s per arrow.
		arrowShowDuration = (totalDuration - 0.1f) * 0.25f;
		showUpCounter = -0.1f;
		
		for(int i = 0; i < arrows.length; i++) {
			arrows[i].setPosition(xyValue[0] + locationPoints[i][0], xyValue[1] + locationPoints[i][1]);
			arrows[i].setColor(1f, 1f, 1f, 0f);
		}
	}
	
	public void update(float delta) {
		showUpCounter += delta;
		
		if(showUpCounter < 0) {
			return;
		}
		
		// Each slot fades only its own arrow from 0 toward 1. Once the counter passes four slots,
		// no branch runs and the alphas stay as last set.
		if(showUpCounter < arrowShowDuration) {
			arrows[0].setColor(1f, 1f, 1f, (showUpCounter / arrowShowDuration));
		}
		else if(showUpCounter < arrowShowDuration * 2) {
			arrows[1].setColor(1f, 1f, 1f, ((showUpCounter - arrowShowDuration) / arrowShowDuration));
		}
		else if(showUpCounter < arrowShowDuration * 3) {
			arrows[2].setColor(1f, 1f, 1f, ((showUpCounter - arrowShowDuration * 2) / arrowShowDuration));
		}
		else if(showUpCounter < arrowShowDuration * 4) {
			arrows[3].setColor(1f, 1f, 1f, ((showUpCounter - arrowShowDuration * 3) / arrowShowDuration));
		}
	}
		
	public void draw(Batch batch, float delta) {
		if(building == null || building.getTouchState() != 1 || building.isChangeLocation) 	
			return;

		for(int i = 0; i < arrows.length; i++) {
			arrows[i].draw(batch);
		}
	}
}
