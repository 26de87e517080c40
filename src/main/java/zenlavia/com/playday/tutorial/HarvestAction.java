/*
 * Points the player at something ready to collect and waits for the harvest. The constructor's
 * type value selects a farm slot with a finished crop, a chicken, or a bakery, and show() searches
 * for the matching target. When a target is found, show() registers this step as its harvest
 * listener, places the shared arrow, shows a hint and focuses the matching tool. For a bakery it
 * also makes the slot panel's finish button focusable. callback() undoes the focus, hides the
 * arrow and clears the hint. update() keeps the arrow on the target, and it marks the step
 * fulfilled when show() found nothing.
 */
package zenlavia.com.playday.tutorial;

import java.util.Iterator;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Chicken;
import zenlavia.com.playday.calnoNia.machine.Bakery;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.ranch.ChickenRanch;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.uiObject.item.ArrowItem;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class HarvestAction extends TutorialAction {
	
	/**
	 * These values are accepted by the constructor's third argument and compared in show(),
	 * update() and callback().
	 */
	public static final int FARMSLOT = 0 ;
	public static final int CHICKEN = 1 ;
	public static final int BAKERY = 2;
	
	private WorldObject worldObject = null;
	private int objectType;
	private ItemThing focusedItem;
	
	public HarvestAction(FarmGame farmGame, int id, int chickenorFarmSlot) {
		super(farmGame, id);
		objectType = chickenorFarmSlot;
	}

	@Override
	public void callback() {
		// Only the farm slot and chicken cases set focusedItem, so only they need it cleared.
		if(objectType == FARMSLOT || objectType == CHICKEN){
			if(focusedItem != null){
				focusedItem.setIsFocus(false);
			}
		}
		
		// This undoes the finish-button focus that show() enabled in the bakery case.
		if(objectType == BAKERY){
			game.getUiCreater().getProductCreationPanel().getSlotPanel().setInFinButtonFocusable(false);
		}
		isFullfilled = true;
		
		game.getWorldCreater().getArrowItem().setIsVisible(false);
		
		// Passing -1 with null clears the hint text, whichever slot show() used.
		setwricker(-1,null);
		
	}

	@Override
	public void show() {
		Machine mac = null;
		switch(objectType){
		case FARMSLOT:	
			for (FarmSlot farmslot : game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmSlotList()){
				// Slots with no crop or an unfinished crop are skipped. The first slot with a
				// finished crop becomes the target.
				if (farmslot.getCrop()==null||!farmslot.getCrop().isFinished()){
					
				}else{
					worldObject = farmslot;
					mac= farmslot;
					farmslot.setHarvestProductionListener(this);
					break;
				}
			}
			if(mac != null){
				ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
				// The arrow is centred on the slot's x span and placed at points[0][1] with no
				// extra offset. For example, x 100..300 and width 40 give x = 180.
				arrowItem.setPosition((int )(mac.getLocationPoints()[0][0] + (mac.getLocationPoints()[2][0]-mac.getLocationPoints()[0][0]- arrowItem.getWidth()) * 0.5f), mac.getLocationPoints()[0][1], 0, 0);
				arrowItem.setIsVisible(true);
				
				// Index 0 of the farm collector list is the tool that gets focused.
				focusedItem = (ItemThing)game.getGameSystemDataHolder().getWorldInforHolder().getFarmCollectorList()[0];
				focusedItem.setIsFocus(true);
				setwricker(0,game.getResourceBundleHandler().getString("tutorial.farm.small.ben.harvest"));
			}else{
				// With no finished crop there is nothing to harvest, so the step is skipped.
				isFullfilled = true;
			}
			break;
		case CHICKEN:
			Chicken chicken = null;
			Iterator<Ranch> rchIter = game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList().iterator();
			while (rchIter.hasNext()){
				Ranch rch = rchIter.next();
				// Only the first ChickenRanch is examined. A chicken with finished produce is
				// preferred, and a producing one is the fallback.
				if (rch.getClass() != ChickenRanch.class) continue;
				ChickenRanch chickenranch = (ChickenRanch)rch;
				chicken = (Chicken) chickenranch.getAFinishAnimal();
				if (chicken==null) chicken=(Chicken)chickenranch.getAProductingAnimal();
				worldObject = chicken;
				break;
			}
			
			if(chicken != null){
				chicken.setHarvestListener(this);
				ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
				arrowItem.setPosition((int )(chicken.getPoX()- arrowItem.getWidth() * 0.5f), chicken.getPoY() + 50.0f, 0, 0);
				arrowItem.setIsVisible(true);
				
				// The tool list is fetched with a null argument, and its index 1 is focused.
				focusedItem = (ItemThing)game.getGameSystemDataHolder().getWorldInforHolder().getChickenRanchToolList(null)[1];
				focusedItem.setIsFocus(true);
				setwricker(1,game.getResourceBundleHandler().getString("tutorial.ranch.small.ben.collect"));
			}else{
				isFullfilled = true;
			}
			
			break;
		case BAKERY:
			Bakery b = null;
			Iterator<Machine> macIter = game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList().iterator();
			while (macIter.hasNext()){
				Machine m = macIter.next();
				
				if (m.getClass() != Bakery.class) continue;
				b = (Bakery)m;
				mac = b;
				worldObject = mac;
				break;

			}
			
			if(mac != null){
				ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
				// Unlike the other cases, x starts at points[1][0]. update() then replaces it with
				// the centred value on the next frame.
				arrowItem.setPosition(mac.getLocationPoints()[1][0], mac.getLocationPoints()[0][1], 0, 0);
				arrowItem.setIsVisible(true);

				b.setHarvestListener(this);
				setwricker(2, game.getResourceBundleHandler().getString("tutorial.bakery.small.ben.speedup"));
				
				// The finish button becomes focusable only while this step runs, and callback()
				// turns it off again.
				game.getUiCreater().getProductCreationPanel().getSlotPanel().setInFinButtonFocusable(true);
			}else{
				isFullfilled = true;
			}
			break;
		}
	}
	@Override
	public void update(float deltaTime) {
		if(worldObject != null ){
			
			ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
			
			// Chickens move, so the arrow follows the chicken's current position offset by 50 on
			// y. It is not tied to location points.
			if(objectType == CHICKEN){
				arrowItem.setPoX((int)(((Chicken)worldObject).getPoX()- arrowItem.getWidth() * 0.5f));
				arrowItem.setPoY((int)(((Chicken)worldObject).getPoY() + 50));
			}else{
				// Farm slots and bakeries use the centred footprint formula, with y reset to the
				// top point each frame.
				arrowItem.setPoX((int)(worldObject.getLocationPoints()[0][0] - arrowItem.getWidth() * 0.5f + (worldObject.getLocationPoints()[2][0] - worldObject.getLocationPoints()[0][0]) * 0.5f));
				arrowItem.setPoY(worldObject.getLocationPoints()[0][1]);
			}
		}else{
			// Covers a search in show() that found nothing. For the chicken case worldObject can
			// be null even after the loop ran.
			isFullfilled = true;
		}
			
		
	}

	@Override
	protected void end() {
		
	}

}
