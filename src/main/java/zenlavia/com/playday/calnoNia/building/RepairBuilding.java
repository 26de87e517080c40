/*
 * Abstract base for buildings that start broken and are repaired part by part. repairDatas holds
 * one flag per part (0 broken, 1 repaired), matched by index to a Spine slot name in
 * repairPartName and a touch rectangle in repairLoc. setRepairData loads the flags and shows only
 * the broken parts' slots. tryToRepair marks touched broken parts; once every flag is 1 it
 * switches the subclass to level 1 and fires a one-shot tutorial listener.
 */
package zenlavia.com.playday.calnoNia.building;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tutorial.TutorialAction;

public abstract class RepairBuilding extends Building{
	protected boolean isRepaired = true;	
	protected String[] repairPartName;
	protected int[] repairDatas;
	protected int[][] repairLoc;
	private TutorialAction repairListener;

	public RepairBuilding(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY, boolean isGraphicSpine) {
		super(game, rowNum, columnNum,firstPointX, firstPointY,isGraphicSpine);
	}
	
	private void controlGraphicPartsVisibility(String itemName, int alpha) {
		// The int alpha means a slot is either fully shown (1) or hidden (0).
		skeleton.findSlot(itemName).getColor().set(1, 1, 1, alpha);
	}
	
	public int[] getRepairData() {
		return repairDatas;
	}
	
	public boolean isRepaired() {
		return isRepaired;
	}
	
	public void setIsRepaired(boolean isRepaired) {		
		this.isRepaired = isRepaired;
		if (this.isRepaired) {
			controlBuildingLevel(1);
			
			// Forcing every flag to 1 keeps later tryToRepair calls from finding broken parts. The
			// array may still be null when no data has been loaded.
			if (repairDatas != null) {
				for (int i=0, len=repairDatas.length; i<len; i++) {
					repairDatas[i] = 1;
				}
			}
			
			if (repairListener != null) {
				repairListener.callback();
				repairListener = null;
			}
		}
	}
	
	public void setRepairData(int[] repairDatas) {
		this.repairDatas = repairDatas;
		
		// isRepaired only ever flips to false here. An all-ones or empty array leaves its current
		// value.
		for (int i : repairDatas) {
			if (i == 0) {
				isRepaired = false;
				break;
			}
		}
		
		if (!isRepaired) {
			controlBuildingLevel(0);
			for (int i=0, len=repairDatas.length; i<len; i++) {
				if (repairDatas[i] == 1) {
					controlGraphicPartsVisibility(repairPartName[i], 0);
				} else {
					controlGraphicPartsVisibility(repairPartName[i], 1);
				}
			}
		}
	}
	
	public void setRepairListener(TutorialAction action) {
		repairListener = action;
	}
	
	/**
	 * Unlike setIsRepaired, this leaves the part flags and the listener untouched.
	 */
	public void setToRepaired() {
		this.isRepaired = true;
		controlBuildingLevel(1);
	}

	protected void tryToRepair(int touchX, int touchY) {
		// Each repairLoc rectangle is {x1, y1, x2, y2} relative to the skeleton position, with
		// inclusive edges. For example, {10,20,60,80} with the skeleton at (100,200) accepts x
		// from 110 to 160 and y from 220 to 280.
		int txOffset = (int)skeleton.getX();
		int tyOffset = (int)skeleton.getY();
		boolean canRepaired = true;
		for (int i=0, len=repairDatas.length; i<len; i++) {
			if (repairDatas[i] == 0) {
				if (touchX >= repairLoc[i][0]+txOffset && 
					touchX <= repairLoc[i][2]+txOffset &&
					touchY >= repairLoc[i][1]+tyOffset && 
					touchY <= repairLoc[i][3]+tyOffset) {
					repairDatas[i] = 1;					
					controlGraphicPartsVisibility(repairPartName[i], 0);	
					
					// The debug flag is switched on only around the experience animation.
					game.getActionHandler().setActionDebugData_exten(true);
					game.getTweenEffectTool().addExpAnimation(locationPoints[1][0], locationPoints[1][1] + 200, 1);
					game.getActionHandler().setActionDebugData_exten(false);
					game.getActionHandler().insertPaintAction(1);
				}
			}
			// This is checked after the possible repair, so a part fixed by this touch counts
			// toward completion.
			if (repairDatas[i] == 0)
				canRepaired = false;
		}
		
		if (canRepaired) {
			isRepaired = true;
			controlBuildingLevel(1);
			ParticleEffectPool.PooledEffect pe = game.getGraphicManager().getParticleEffect(2);
			// The pool can return null, in which case the effect is skipped.
			if (pe != null) {
				pe.setPosition(locationPoints[1][0], locationPoints[1][1] + 150);
				game.getTweenEffectTool().addWorldParticleEffect(pe);
			}
			if (repairListener != null) {
				repairListener.callback();
				repairListener = null;
			}
		}
	}
	
	/**
	 * Callers here pass 0 for the broken state and 1 for the repaired state.
	 */
	public abstract void controlBuildingLevel(int typeNum);
}
