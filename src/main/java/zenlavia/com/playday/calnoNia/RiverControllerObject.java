/*
 * Acts as an invisible touchable area of the world. detectTouch claims a touch only when the point
 * lies in a box built from three fixed points. A touch released inside that box asks the fish
 * manager to try adding a water effect at that spot.
 */
package zenlavia.com.playday.calnoNia;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.BoundingBox;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class RiverControllerObject extends WorldObject{
	private BoundingBox boundingBox;
	public RiverControllerObject(final FarmGame game) {
		super(game);
		baseSize = new int[2];
		locationPoints = new int[3][2];
		privotRowAndColumn = new int[2];
		boundingBox = new BoundingBox();
		boundingBox.addPoint(3364, 2051);
		boundingBox.addPoint(3365, 3634);
		boundingBox.addPoint(4708, 3031);
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				if(boundingBox.isInBoundBox(screenX,screenY)){
					game.getGameManager().getFishManager().tryToAddWaterEffect(screenX, screenY);
				}
				
				// This returns true even when the release lands outside the box, where no water
				// effect is tried.
				return true;
			}
			@Override
			public boolean handleTouchDown(int ScreenX, int ScreenY) {
				return true;
			}
			@Override
			public boolean handleDrag(int screenX, int screenY) {
				// Drags return false, while touch down and touch up both return true.
				return false;
			}
		});
	}
	@Override
	public void draw(Batch batch, float deltaTime) {
		
	}
	@Override
	public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
		if(boundingBox.isInBoundBox(screenX,screenY)){
			return this;
		}
		return null;
	}
}
