/*
 * Acts as one touch target spanning the expansion land and routes a touch to whichever locked
 * ExpansionRegion contains the touched cell. detectTouch stores that region; the touch handler
 * shows its grey overlay while pressed and on release either warns or opens the expansion menu.
 * unlockCurrentRegion later unlocks that same stored region, spends the parts and records the
 * action.
 */
package zenlavia.com.playday.calnoNia.expansion;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

public class ExpansionRegionObject extends WorldObject{

	private LinkedList<ExpansionRegion> expansionRegions;
	private int touchX, touchY;
	private ExpansionRegion currentTouchedRegion = null;
	private boolean isDrawOverlay = false;
	
	public ExpansionRegionObject(FarmGame game, int baseWidth, int baseHeight, 
			int initLocationX, int initLocationY, LinkedList<ExpansionRegion> expansionRegions) {
		super(game);
		baseSize = new int[2];
		locationPoints = new int[3][2];
		
		baseSize[0] = baseWidth;
		baseSize[1] = baseHeight;
		
		privotRowAndColumn = new int[2];
		this.expansionRegions = expansionRegions;
		
		// The pivot is the cell under a point 96 to the right of the given location; detectTouch
		// only considers cells at or above its row and at or right of its column.
		privotRowAndColumn[0] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld
				((int)(initLocationX+96.0f), initLocationY)[0];
		privotRowAndColumn[1] = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld
				((int)(initLocationX+96.0f), initLocationY)[1];
		
		setupLocationPoints(initLocationX, initLocationY);
		setLocationLevel(1);
		
		ExpansionRegionObject thisObject = this;
		addTouchHandler(new EventHandler(){
			@Override
			public boolean handleDrag(int x, int y) {
				// Any drag moves the state off 1, so releasing after a drag neither warns nor
				// opens the menu.
				touchState = 3;
				
				return false;
			}

			@Override
			public boolean handleTouchDown(int x, int y) {
				if(currentTouchedRegion != null){
					isDrawOverlay = true;
					
					touchState = 1;
				}
				
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if(touchState == 1 && currentTouchedRegion != null){
					// Checks run in order: a player level below 22 shows the level warning, then a
					// region with no unlocked neighbour shows the connection warning; only
					// otherwise does the menu open with the region's part cost.
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 22){
						int[] points = game.getGameSystemDataHolder().convertWorldToUi(touchX, touchY);
						
						game.getUiCreater().getTopLayer().showWarningMessage
							("unlock.expansion", "", points[0], points[1]);
					}
					else if(!currentTouchedRegion.isRegionConnectFarm(thisObject.expansionRegions)){
						int[] points = game.getGameSystemDataHolder().convertWorldToUi(touchX, touchY);
						
						game.getUiCreater().getTopLayer().showWarningMessage
							("landNeedConnect", "", points[0], points[1]);
					}
					else{
						game.getUiCreater().getExpansionMenu().open(0, 
								currentTouchedRegion.getUnlockPartsNum());
					}
				}
				
				isDrawOverlay = false;
				
				touchState = 2;
				// The listener fires once and is then dropped.
				if(touchListener != null){
					touchListener.callback();
					touchListener = null;
				}
				
				return true;
			}
		});
		
		// All three location points sit on the first cell of the region at list index 5, so the
		// list must hold at least six regions.
		Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
		
		int centerR = expansionRegions.get(5).getReionSimpleRow();
		int centerC = expansionRegions.get(5).getReionSimpleColumn();
		
		for(int i = 0;i<3;i++){
			locationPoints[i][0] = tiles[centerR][centerC].getPoX();
			locationPoints[i][1] = tiles[centerR][centerC].getPoY();
		}
	}
	
	@Override
	public boolean isInsideArea(int x, int y, int r, int c) {
		return true;
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int r, int c){
		if(r <= privotRowAndColumn[0] && c >= privotRowAndColumn[1]){
			touchX = x;
			touchY = y;
			
			// Cleared before each search inside the pivot area so a miss leaves no stale region;
			// the first locked region containing the cell wins.
			currentTouchedRegion = null;
			for(ExpansionRegion item:expansionRegions){
				ExpansionRegion e = item.detectTouch(x, y, r, c);
				
				if(e != null){
					currentTouchedRegion = e;
					
					return this;
				}
			}
		}
		return null;
	}
	
	@Override
	public void draw(Batch spriteBatch, float deltaTime) {
		if(isDrawOverlay){
			if(currentTouchedRegion != null){
				currentTouchedRegion.drawOverlay(spriteBatch);
			}
		}
	}
	
	/**
	 * Does nothing unless a region was touched and canUnlock passes.
	 */
	public void unlockCurrentRegion(){
		if(currentTouchedRegion != null && currentTouchedRegion.canUnlock(expansionRegions)){
			currentTouchedRegion.unlock(expansionRegions);
			
			String[] names = {"expansionparts-01", "expansionparts-02", "expansionparts-03"};
			int amount = currentTouchedRegion.getUnlockPartsNum();
			Tile[][] tiles = game.getWorldCreater().getWorld().getWorldBase();
			int centerR = currentTouchedRegion.getCenterRow();
			int centerC = currentTouchedRegion.getCenterColumn();
			
			// One fly-out effect per part item, delayed by 0.5 * i, giving 0, 0.5 and 1.0.
			for(int i=0;i<3;i++){
				game.getTweenEffectTool().addUseProduct(names[i], 
						tiles[centerR][centerC].getPoX(), tiles[centerR][centerC].getPoY(), amount, 0.5f*i);
			}
			
			ParticleEffectPool.PooledEffect pe = game.getGraphicManager().getParticleEffect(2);
			if(pe != null){
				pe.setPosition(tiles[centerR][centerC].getPoX(), 
						tiles[centerR][centerC].getPoY());
				
				game.getTweenEffectTool().addWorldParticleEffect(pe);
			}
			
			game.getExpansionManager().setOwnExpansionSituation
				(currentTouchedRegion.getRegionIndex(), true);
			
			game.getAchievementHelper().addAchievementCount("achievement-25", 1, true);
			
			// Each of the three part items is reduced by the region's part count, e.g. a cost of 2
			// removes 2 of each; the debug flag is on only around these deductions.
			game.getActionHandler().setActionDebugData_exten_expan(true);
			for(int i=0;i<3;i++)
				game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(names[i], -amount, false);
			game.getActionHandler().setActionDebugData_exten_expan(false);
			
			// The action id joins the user id with the current time in milliseconds, and the
			// region id is sent as text, e.g. 903.
			game.getActionHandler().insertDestructAction(GameSetting.user_id + 
					FarmGame.currentTimeMillis(), currentTouchedRegion.getRegionId()+"", "None",
					game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId(), "None");
			
			game.getDataTrackHelper().getDataTrackUtil().trackExpandLand
					(currentTouchedRegion.getRegionId()+"", game.getDataTrackHelper().updateEventUserProperty());
		}
	}

}
