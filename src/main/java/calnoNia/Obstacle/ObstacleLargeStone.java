/*
 * Large stone obstacle built on the small-stone behaviour, with its own model id, removal tool id
 * and graphic skin 405. It also supplies the large-stone removal tool list to the tool panel.
 */
package calnoNia.Obstacle;

import farmGame.FarmGame;

import uiObject.UiObject;

public class ObstacleLargeStone extends ObstacleSmallStone {
	
	public ObstacleLargeStone(FarmGame game, int rowNum, int columnNum, int objectRow, int objectColumn) {
		super(game, rowNum, columnNum, objectRow, objectColumn);
		
		// Set after the superclass constructor returns, so these values replace whatever it
		// assigned.
		world_object_model_id = "obstacle-02-b";
		removeToolId = "supply-02-b";
		this.skin = 405;
	}

	@Override
	protected void setupGraphic() {
		// Skin 405 is passed directly; the helper fills pointXYDiffList with the sprite offsets
		// used by setGraphicPosition.
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(405, pointXYDiffList);
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], 
				graphicList, pointXYDiffList);		
	}	

	@Override
	public UiObject[] getTools() {
		return game.getGameSystemDataHolder().getWorldInforHolder().getLargeStoneRemoveToolList();
	}
}
