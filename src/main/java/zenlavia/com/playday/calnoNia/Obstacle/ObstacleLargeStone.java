/*
 * Large stone obstacle that keeps the small stone's behavior but swaps in its own model id, remove
 * tool id, skin 405 graphic and the large-stone remove tool list.
 */
package zenlavia.com.playday.calnoNia.Obstacle;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.uiObject.UiObject;

public class ObstacleLargeStone extends ObstacleSmallStone {

	public ObstacleLargeStone(FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY);
		world_object_model_id = "obstacle-02-b";
		removeToolId = "supply-02-b";
		skin=405;
	}
	
	@Override
	protected void setGraphicPosition(){
		game.getObjectGraphicSetupHelper().setGraphicPosition(
				ObstacleSmallStone.base, locationPoints[0][0],
				locationPoints[0][1], graphicList, pointXYDiffList);
	}
	
	@Override
	protected void setupGraphic() {
		// Passes the literal 405 rather than skin, because skin only holds 405 once the super
		// constructor has returned.
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(405,
				pointXYDiffList);
		setGraphicPosition();
	}
	
	@Override
	public UiObject[] getTools() {
		return game.getGameSystemDataHolder().getWorldInforHolder()
				.getLargeStoneRemoveToolList();
	}
}
