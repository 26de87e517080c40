/*
 * Base for Spine buildings that start broken and are fixed part by part. repairDatas holds one
 * flag per part (0 broken, 1 repaired), parallel to repairPartName and repairLoc, which subclasses
 * fill. setRepairData loads the flags and hides repaired parts. tryToRepair marks the part under a
 * touch, and once every flag is 1 the building switches to level 1 and fires the one-shot repair
 * listener. Subclasses decide what each level shows through controlBuildingLevel.
 */
package calnoNia.building;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.esotericsoftware.spine.Skeleton;

import farmGame.FarmGame;

import tutorial.TutorialAction;

public abstract class RepairBuilding extends Building {

	//repair part
	protected String[] repairPartName;
	private TutorialAction repairListener;
	protected int[][] repairLoc;
	
	protected boolean isRepaired = true;
	protected int[] repairDatas;
	
	public RepairBuilding(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY, boolean isGraphicSpine) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, isGraphicSpine);
	}
	
	private void controlGraphicPartsVisibility(String slotName, int visibility) {
		// The visibility value is used as the slot's alpha: 0 hides the part and 1 shows it.
		skeleton.findSlot(slotName).getColor().set(1f, 1f, 1f, visibility);
	}
	
	public void setRepairData(int[] repairDatas) {
		this.repairDatas = repairDatas;
		
		// This method only ever sets isRepaired to false, so a single 0 flag marks the whole
		// building broken.
		for(int i = 0, n = repairDatas.length; i < n; i++) {
			if(repairDatas[i] == 0) {
				isRepaired = false;
				break;
			}
		}
		if(!isRepaired) {
			// A broken building is shown at level 0, with repaired parts hidden and broken parts
			// visible; for example, flags {1,0} hide part 0 and show part 1.
			controlBuildingLevel(0);
			for(int i = 0, n = repairDatas.length; i < n; i++) {
				if(repairDatas[i] == 1)
					controlGraphicPartsVisibility(repairPartName[i], 0);
				else
					controlGraphicPartsVisibility(repairPartName[i], 1);
			}
		}
	}
	public int[] getRepairData() {
		return repairDatas;
	}
	
	protected void tryToRepair(int x, int y) {
		Skeleton skeleton = this.skeleton;
		int pivotX = (int)skeleton.getX();
		int pivotY = (int)skeleton.getY();
		
		boolean isAllRepaired = true;
		for(int i = 0, n = repairDatas.length; i < n; i++) {
			if(repairDatas[i] == 0) {
				// repairLoc[i] holds min x, min y, max x, max y relative to the skeleton position,
				// inclusive; for example, {10,20,50,60} with the skeleton at (100,200) accepts x
				// 110..150 and y 220..260.
				if(x >= repairLoc[i][0] + pivotX && x <= repairLoc[i][2] + pivotX) {
					if(y >= repairLoc[i][1] + pivotY && y <= repairLoc[i][3] + pivotY) {
						repairDatas[i] = 1;
						controlGraphicPartsVisibility(repairPartName[i], 0);

						//-design--exp reward
						game.getActionHandler().setActionDebugData_exten(true);
						// Each part repaired by this touch plays an exp animation 200 above the
						// second location point and records a paint action.
						game.getTweenEffectTool().addExpAnimation(locationPoints[1][0], 
														locationPoints[1][1] + 200, 1);
						game.getActionHandler().setActionDebugData_exten(false);
						game.getActionHandler().insertPaintAction(1);
					}
				}
			}
			// Checked after the possible repair, so a part fixed by this touch counts as repaired.
			if(repairDatas[i] == 0) isAllRepaired = false;
		}
		
		// Runs on any call where all flags are 1, so the level switch and the particle effect
		// repeat on an already repaired building; the listener fires only once because it is
		// cleared.
		if(isAllRepaired) {
			isRepaired = true;
			controlBuildingLevel(1);
			
			//-design--open effect
			ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(2);
			if(effect != null) {
				effect.setPosition(locationPoints[1][0], locationPoints[1][1] + 150);
				game.getTweenEffectTool().addWorldParticleEffect(effect);
			}
			if(repairListener != null) {
				repairListener.callback();
				repairListener = null;
			}
		}
	}
	public boolean isRepaired() {
		return isRepaired;
	}
	
	public void setIsRepaired(boolean isRepaired) {
		// Setting true forces every flag to 1 and fires the listener. Setting false only changes
		// the field and leaves the graphics and flags as they are.
		this.isRepaired = isRepaired;
		if(this.isRepaired) {
			controlBuildingLevel(1);
			if(repairDatas != null) {
				for(int i = 0, n = repairDatas.length; i < n; i++) {
					repairDatas[i] = 1;
				}
			}
			if(repairListener != null) {
				repairListener.callback();
				repairListener = null;
			}
		}
	}
	
	public void setRepairListener(TutorialAction repairListener) {
		this.repairListener = repairListener;
	}
	
	/**
	 * Unlike setIsRepaired, this leaves the flags and the listener untouched.
	 */
	public void setToRepaired() {
		isRepaired = true;
		controlBuildingLevel(1);
	}
	
	public abstract void controlBuildingLevel(int level);
	
}
