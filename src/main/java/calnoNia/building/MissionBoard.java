/*
 * A board building that shows the player's trunk missions as sprites over a base sprite.
 * graphicList[0] is the base, sprites 1 to 9 stand for missions[0] to missions[8], and sprites
 * from index 10 on mark fulfilled missions starting at missions[0]. On touch-up, the base and the
 * sprites whose mission exists are animated, then the player gets either a warning below level 4
 * or the order menu. Mission sprites are drawn only in the player's own world.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import farmGame.FarmGame;

import calnoNia.building.dataHolder.Mission;

import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

public class MissionBoard extends Building  {

	public static final int[] base = new int[]{1,2};
	
	private Mission[] missions;

	public MissionBoard(FarmGame game, int rowNum,int columnNum,int firstPointX,int firstPointY) {
		super(game, rowNum,columnNum,firstPointX,firstPointY, false);
		tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
		// Read once here; both the touch animation and draw index this array.
		missions = game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissions();
		
		setupGraphic();
		
		boundingBox = new int[4];
		setupBoundingBox();
		
		final MissionBoard board = this;
		
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int xWorld,int yWorld) {
				changeColorUnderTouch(1);
				return true;
			}

			@Override
			public boolean handleDrag(int xWorld,int yWorld) {
				return handleMovementDrag(xWorld, yWorld);
			}

			@Override
			public boolean handleTouchUp(int xWorld,int yWorld) {
				changeColorUnderTouch(2);
				if (!handleMovementTouchUp(xWorld, yWorld)){
					if (!isTouchAnimated){
						isTouchAnimated = true;
						
						game.getTouchEffectTool().addGraphicAnimation(board, graphicList[0], 0, 0f, true);
						game.getTouchEffectTool().addGraphicAnimation(board, graphicList[0], 1, 0f, false);
						
						// Sprite k, for k from 1 to 9, animates only if missions[k-1] exists.
						int k = 0;
						for (Sprite graphic : graphicList) {
							if (k >= 1 && k <= 9) {
								if (missions[k-1] != null) {
									game.getTouchEffectTool().addGraphicAnimation(board, graphic, 0, 0f, true);
									game.getTouchEffectTool().addGraphicAnimation(board, graphic, 1, 0f, false);
								}
							}
							k++;
						}
						k = 0;
						// Sprite k from 10 on maps to missions[k-10], so missions needs at least
						// graphicList.length - 10 entries.
						for (Sprite graphic : graphicList) {
							if (k >= 10) {
								if (missions[k-10] != null) {
									game.getTouchEffectTool().addGraphicAnimation(board, graphic, 0, 0f, true);
									game.getTouchEffectTool().addGraphicAnimation(board, graphic, 1, 0f, false);
								}
							}
							k++;
						}
					}
					
					// Below level 4 only a warning is shown and the menu stays closed.
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 4){
						int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0],locationPoints[0][1]);
						game.getUiCreater().getTopLayer().showWarningMessage("unlock.truckboard", "", xyValue[0], xyValue[1]);
					} else {
						// touchOnBoard already fires and clears touchListener, so the check that
						// follows finds it null.
						touchOnBoard();
						if (touchListener!= null){
							touchListener.callback();
							touchListener = null;
						}
					}
					playTapOnSound();
				}
				return true;
			}
		});
	}
	
	public void touchOnBoard() {
		game.getUiCreater().getOrderMenu().open();
        if (touchListener!= null){
            touchListener.callback();
            touchListener = null;
        }
	}
	
	@Override
	protected void setupGraphic() {
		graphicList = game.getObjectGraphicSetupHelper().setupGraphic(52,pointXYDiffList);
		setGraphicPosition();
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],locationPoints[0][1],graphicList,pointXYDiffList);
	}

	@Override
	public TouchAble detectTouch(int xWorld, int yWorld,int r,int c) {
		if (testGraphicTouch(graphicList[0], xWorld, yWorld) || game.getWorldCreater().getWorld().getWorldBase()[r][c].getWorldObject()==this){

			return this;
		}
		return null;
	}
	
	/**
	 * Nothing changes per frame; draw reads mission state directly.
	 */
	@Override
	public void update(float delta) {
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		graphicList[0].draw(batch);
		if (game.getMessageHandler().isOwnWorld()){

			int k=0;
			Mission[] missions_f = missions;
			for (Sprite graphic : graphicList) {
				if (k >= 1 && k <= 9) {
					// A mission sprite is drawn when its mission exists and is not trashed.
					if (missions_f[k-1] != null&& !missions_f[k-1].isTrash()) {
						graphic.draw(batch);
					}
				}
				k++;
			}
			k = 0;
			for (Sprite graphic : graphicList) {
				if (k >= 10) {
					if (missions_f[k-10] != null&& !missions_f[k-10].isTrash()) {
						// The fulfilled marker additionally requires isFullfill.
						if (missions_f[k-10].isFullfill()) {
							graphic.draw(batch);
						}
					}
				}
				k++;
			}
		}		
	}
  
}
