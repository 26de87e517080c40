/*
 * A board building that shows the player's truck missions, one sprite slot per mission.
 * graphicList[0] is the board itself. Sprites 1 to 9 show a mission that exists and is not
 * trashed, and sprites from index 10 on show a fulfilled mission for slot index minus 10. Overlays
 * are drawn only in the player's own world. A tap below level 4 shows an unlock warning; otherwise
 * it opens the order menu.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.building.dataHolder.Mission;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class MissionBoard extends Building {


	public static final int base []={1,2};


	/**
	 * This is the player holder's mission array, read once at construction and indexed by slot. It
	 * must be at least as long as graphicList minus 10, because of the indexing in the touch and
	 * draw loops.
	 */
	private Mission missions []=null;


	public MissionBoard(final FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY)
	{
		super(game, rowNum, columnNum, firstPointX, firstPointY,false);

		tapOnSound=SoundManager.FarmSound.GENERAL_LOW;

		missions=game.getGameSystemDataHolder().getPlayerInformationHolder().getTrunkMissions();

		setupGraphic();
		boundingBox=new int[4];
		setupBoundingBox();

		final MissionBoard self=this;

		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleDrag(int X, int Y) {
				return handleMovementDrag(X, Y);
			}
			@Override
			public boolean handleTouchDown(int X, int Y) {
				changeColorUnderTouch(1);
				return true;
			}
			@Override
			public boolean handleTouchUp(int X, int Y) {
				changeColorUnderTouch(2);

				if(handleMovementTouchUp(X, Y))
					return true;


				// Only slots holding a mission are animated, using the same slot-to-index mapping
				// as draw.
				if(!isTouchAnimated)
				{
					isTouchAnimated=true;
					game.getTouchEffectTool().addGraphicAnimation(self, graphicList[0], 0, 0, true);
					game.getTouchEffectTool().addGraphicAnimation(self, graphicList[0], 1, 0, false);

					int count=0;

					for(Sprite g:graphicList)
					{
						if(count>=1&&count<=9)
						{
							if(missions[count-1]!=null)
							{		
								game.getTouchEffectTool().addGraphicAnimation(self, g, 0, 0, true);
								game.getTouchEffectTool().addGraphicAnimation(self, g, 1, 0, false);
							}			
						}
						count++;
					}

					count=0;

					for(Sprite g:graphicList)
					{
						if(count>=10)
						{
							// Sprites from index 10 on map back to mission count - 10, so sprite
							// 10 pairs with missions[0].
							if(missions[count-10]!=null)
							{		
								game.getTouchEffectTool().addGraphicAnimation(self, g, 0, 0, true);
								game.getTouchEffectTool().addGraphicAnimation(self, g, 1, 0, false);
							}			
						}
						count++;
					}	

				}

				if( game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel()<4)
				{	
					int displayPoint []= game.getGameSystemDataHolder().convertWorldToUi(MissionBoard.this.locationPoints[0][0],  MissionBoard.this.locationPoints[0][1]);
					game.getUiCreater().getTopLayer().showWarningMessage("unlock.truckboard", "",displayPoint[0],displayPoint[1] );

				}else
				{
					// touchOnBoard already calls and clears touchListener, so the check below
					// normally finds it null.
					touchOnBoard();
					if(touchListener!=null)
					{					
						touchListener.callback();
						touchListener=null;
					}	
				}
				playTapOnSound();
				return true;
			}
		});
	}

	@Override
	public void update(float delta) {
	}
	@Override
	public TouchAble detectTouch(int X, int Y, int tempCoorC, int tempCoorR) {	
		if(testGraphicTouch(graphicList[0],X, Y))
			return this;
		else
		{
			if(game.getWorldCreater().getWorld().getWorldBase()[tempCoorC][tempCoorR].getWorldObject()==this)
				return this;
			else
				return null;
		}

	}
	@Override
	public void draw(Batch spriteBatch,float stateTime) {

			graphicList[0].draw(spriteBatch);

			// Mission overlays are hidden in other players' worlds, where only the bare board
			// sprite shows.
			if(game.getMessageHandler().isOwnWorld())
			{				
				int count=0;

				for(Sprite o:graphicList)
				{
					if(count>=1&&count<=9)
					{
						if(missions[count-1]!=null&&!missions[count-1].isTrash() )
						o.draw(spriteBatch);				
					}
					count++;
				}

				count=0;

				for(Sprite o:graphicList)
				{
					if(count>=10)
					{
						// Sprites from index 10 on need the mission to be fulfilled as well as
						// present and not trashed.
						if(missions[count-10]!=null&&!missions[count-10].isTrash()&&missions[count-10].isFullfill())
						o.draw(spriteBatch);
					}
					count++;
				}
			}

	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0], locationPoints[0][1],graphicList, pointXYDiffList);
	}

	@Override
	protected void setupGraphic() {
		graphicList=game.getObjectGraphicSetupHelper().setupGraphic(52, pointXYDiffList);
		setGraphicPosition();
	}

	/**
	 * Opens the order menu and then fires the one-shot touch listener, if one is set, and clears
	 * it.
	 */
	public void touchOnBoard()
	{		
		game.getUiCreater().getOrderMenu().open();
		if(touchListener!=null)
		{
			touchListener.callback();
			touchListener=null;
		}
	}
}
