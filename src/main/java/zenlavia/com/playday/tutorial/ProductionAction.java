/*
 * Guides the player to one production target and waits for it to report back. show picks the
 * target by type: the first empty or ready-to-cut farm slot, a starving animal of the first
 * chicken or cow ranch, or the first bakery with nothing queued. It then registers itself as that
 * object's production listener, places the shared arrow, focuses a tool item and sets a hint.
 * update keeps the arrow on the target, and callback, reached through the listener, unfocuses the
 * item, hides the arrow and fulfills the action; with no target the action is fulfilled at once.
 */
package zenlavia.com.playday.tutorial;

import java.util.Iterator;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Chicken;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.MilkCow;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.RanchAnimal;
import zenlavia.com.playday.calnoNia.machine.Bakery;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.ranch.ChickenRanch;
import zenlavia.com.playday.calnoNia.ranch.MilkCowRanch;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.ArrowItem;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class ProductionAction extends TutorialAction{
	/**
	 * Target kinds given to the constructor as objectType; any other value makes show do nothing,
	 * so update then fulfills the action because no target was stored.
	 */
	public static final int FARMSLOT 	= 0;
	public static final int CHICKEN 	= 1;
	public static final int BAKERY 		= 2;
	public static final int MILKCOW 	= 3;
	
	private int objectType;
	/**
	 * Only read in the farm slot branch: 1, the default of the three-argument constructor, selects
	 * the seeding hint and any other value the planting hint.
	 */
	private int productionId;
	
	/**
	 * Target the arrow follows in update; it stays null when show finds nothing, which update
	 * treats as done.
	 */
	private WorldObject worldObject 	= null; 
	/**
	 * Tool item focused in show and unfocused again in callback.
	 */
	private ItemThing focusedItem; 
	
	public ProductionAction(FarmGame game, int id, int objectType) 
	{
		super(game, id);
		this.objectType = objectType;
		this.productionId = 1;
	}
	
	public ProductionAction(FarmGame game, int id, int objectType, int productionId) 
	{
		super(game, id);
		this.objectType = objectType;
		this.productionId = productionId;
	}
	
	@Override
	public void show() 
	{
		// show in farm plot
		if(objectType == FARMSLOT)
		{
			Iterator<FarmSlot> farmslots = game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmSlotList().iterator();
			FarmSlot farmslot=null;
			// Takes the first slot that is empty or holds a crop in its cutting state; later slots
			// are not examined once one matches.
			while(farmslots.hasNext())
			{
				FarmSlot tempfarmslot = farmslots.next();
				// an empty plot or one with a crop ready to cut
				if(tempfarmslot.getCrop() == null 
						|| tempfarmslot.getCrop().isCuttingState() )
				{
					worldObject = tempfarmslot;
					farmslot = tempfarmslot;
					farmslot.setProductionListener(this);
					break;
				}
			}
			if(farmslot != null)
			{
				ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
				// Centers the arrow between the x of corners 0 and 2, at corner 0's y; with
				// corners at 100 and 300 and an arrow 40 wide, x is 100 + (200 - 40) * 0.5 = 180,
				// so the arrow spans 180 to 220 around the middle 200.
				arrowItem.setPosition((int)(farmslot.getLocationPoints()[0][0] + (farmslot.getLocationPoints()[2][0]-farmslot.getLocationPoints()[0][0]-arrowItem.getWidth())*0.5f), farmslot.getLocationPoints()[0][1], 0 ,0);
				arrowItem.setIsVisible(true);
				
				focusedItem = getItemFromList(game.getGameSystemDataHolder().getWorldInforHolder().getFarmSeedList(), 3000);
				focusedItem.setIsFocus(true);
				
				if(this.productionId == 1)
				{
					setwricker(SetWrickerAction.FIND_FARMPLOT 		, game.getResourceBundleHandler().getString("tutorial.farm.small.ben.seed"));
				}else
				{
					setwricker(SetWrickerAction.FIND_FARMPLOT 		, game.getResourceBundleHandler().getString("tutorial.farmplot.small.ben.plant"));
				}
			}
			else
			{
				isFullfilled = true;
			}
		}
		// show in chicken ranch
		else if(objectType == CHICKEN)
		{
			Iterator<Ranch> ranchs = game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList().iterator();
			Chicken chicken=null;
			while(ranchs.hasNext())
			{
				Ranch tempRanch = ranchs.next();
				// The exact class must match, so subclasses are skipped; only the first chicken
				// ranch is asked, and if it has no starving animal chicken stays null and the
				// action is fulfilled.
				if(tempRanch.getClass() == ChickenRanch.class )
				{
					ChickenRanch ranch = (ChickenRanch)tempRanch;
					chicken = (Chicken)ranch.getAStarveAnimal();
					worldObject = chicken;
					break;
				}
			}
			if(chicken != null)
			{
				chicken.setProductionListener(this);
				ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
				// Centers the arrow on the animal's x and puts it 50 past its y; with x 400 and
				// width 40 it starts at 380.
				arrowItem.setPosition((int)(chicken.getPoX()-arrowItem.getWidth()*0.5f), chicken.getPoY()+50, 0 ,0);
				arrowItem.setIsVisible(true);
				focusedItem = getItemFromList(game.getGameSystemDataHolder().getWorldInforHolder().getChickenRanchToolList(null), 2020);
				focusedItem.setIsFocus(true);
				setwricker(SetWrickerAction.FIND_CHICKENRANCH 	, game.getResourceBundleHandler().getString("tutorial.ranch.small.ben.feed"));
			}
			else
			{
				isFullfilled = true;
			}
		}
		// show in Bakery;
		else if(objectType == BAKERY)
		{
			Iterator<Machine> machines = game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList().iterator();
			Bakery bakery=null;
			while(machines.hasNext())
			{
				Machine tempMachine= machines.next();
				if(tempMachine.getClass() == Bakery.class )
				{
					bakery= (Bakery)tempMachine;
					worldObject = bakery;
					break;
				}
			}
			// A bakery whose creation list already holds items is not used, so the step is
			// fulfilled without a listener.
			if(bakery != null 
					&& bakery.getCreationItemList().size() == 0 )
			{
				UiObject arrowItem = game.getWorldCreater().getArrowItem();
				// Starts the arrow at corner 1's x; update later moves it to the centered x used
				// for other non-animal targets.
				arrowItem.setPosition(bakery.getLocationPoints()[1][0], bakery.getLocationPoints()[0][1], 0 ,0);
				arrowItem.setIsVisible(true);
				focusedItem = getItemFromList(game.getGameSystemDataHolder().getWorldInforHolder().getBakeryBreadToolList(), 2000);
				focusedItem.setIsFocus(true);
				setwricker(SetWrickerAction.FIND_BAKERY 		, game.getResourceBundleHandler().getString("tutorial.bakery.small.ben.bake"));
				bakery.setProductionListener(this);
			}
			else
			{
				isFullfilled = true;
			}
		}
		else if(objectType == MILKCOW)
		{
			Iterator<Ranch> ranchs = game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList().iterator();
			MilkCow milkCow=null;
			while(ranchs.hasNext())
			{
				Ranch tempRanch = ranchs.next();
				if(tempRanch.getClass() == MilkCowRanch.class )
				{
					MilkCowRanch ranch = (MilkCowRanch)tempRanch;
					milkCow = (MilkCow)ranch.getAStarveAnimal();
					worldObject = milkCow;
					break;
				}
			}
			if(milkCow != null)
			{
				milkCow.setProductionListener(this);
				ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
				arrowItem.setPosition((int)(milkCow.getPoX()-arrowItem.getWidth()*0.5f), milkCow.getPoY()+50, 0 ,0);
				arrowItem.setIsVisible(true);
				focusedItem = getItemFromList(game.getGameSystemDataHolder().getWorldInforHolder().getMilkCowRanchToolList(null), 2021);
				focusedItem.setIsFocus(true);
				setwricker(SetWrickerAction.FIND_MILKCOWRANCH 	, game.getResourceBundleHandler().getString("tutorial.cow.small.ben.feed"));
			}
			else
			{
				isFullfilled = true;
			}
		}	
	}

	@Override
	public void update(float delta) {
		if(worldObject != null)
		{
			ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
			// Only chicken and cow targets take the RanchAnimal cast and follow the animal's
			// point; farm slots and the bakery use corner points, giving the same x as the slot
			// placement in show: 100 - 20 + 100 = 180.
			if(objectType == CHICKEN || objectType == MILKCOW )
			{
				arrowItem.setPoX((int)(((RanchAnimal)worldObject).getPoX()-arrowItem.getWidth()*0.5f));
				arrowItem.setPoY((int)(((RanchAnimal)worldObject).getPoY()+50));
			}else
			{
				arrowItem.setPoX((int)(worldObject.getLocationPoints()[0][0]-arrowItem.getWidth()*0.5f+(worldObject.getLocationPoints()[2][0]-worldObject.getLocationPoints()[0][0])*0.5f));
				arrowItem.setPoY(worldObject.getLocationPoints()[0][1]);	
			}
			
		}
		else 
		{
			this.isFullfilled = true;
		}
	}

	@Override
	protected void end() 
	{
	}

	@Override
	public void callback() 
	{
		// Focus is cleared only for the four known types; any other value still fulfills the
		// action and hides the arrow.
		if(objectType == this.FARMSLOT
				|| objectType == this.CHICKEN 
				|| objectType == this.BAKERY 
				|| objectType == this.MILKCOW 
				)
		{
			if(focusedItem != null)
			{
				focusedItem.setIsFocus(false);
			}
		}
		this.isFullfilled = true;
		game.getWorldCreater().getArrowItem().setIsVisible(false);
		// DISAPPEAR dismisses the hint set in show.
		setwricker(SetWrickerAction.DISAPPEAR, null);
	}

}
