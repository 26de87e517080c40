/*
 * Drives a tutorial step that asks the player to tap one world object. show finds the object for
 * objectType and puts the arrow of the farm world (worldType 0) or fish world (worldType 3) above
 * it. It also posts a helper message through the base class and registers this action as the
 * object's touch listener; if no object is found, it marks the step fulfilled at once. update
 * keeps the arrow on the object each frame, and callback or end finish the step by hiding the
 * arrow and clearing the message. show must run before update, because update reads the target and
 * offsetY that show sets and treats a missing target as done.
 */
package zenlavia.com.playday.tutorial;

import com.badlogic.gdx.ai.fsm.State;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.fishWorld.FishWorldSpecialMachine;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.ConstructionSite;
import zenlavia.com.playday.calnoNia.building.GiftCardStand;
import zenlavia.com.playday.calnoNia.building.Pier;
import zenlavia.com.playday.calnoNia.character.vehicle.Trunk;
import zenlavia.com.playday.calnoNia.plant.Nectar;
import zenlavia.com.playday.uiObject.item.ArrowItem;

public class TouchAction extends TutorialAction
{
	/**
	 * Target codes passed as objectType; show switches on them to find the object and update
	 * switches on them to place the arrow.
	 */
	public static final int CHARACTER_DICKEY			= 0;
	public static final int CHARACTER_JOHN				= 1;
	public static final int CHARACTER_PETER			    = 2;
	public static final int CHARACTER_TRUNK			    = 4;
	
	public static final int BUILDING_ORDERBOARD			= 3;
	
	
	public static final int BUIlDING_ROADSIDESHOP			= 5;
	public static final int BUILDING_NEWSPAPERBOX			= 6;
	public static final int BUILDING_TRAINBOARD			= 7;
	public static final int BUILDING_GIFTCARDSTAND			= 8;
	public static final int BUILDING_MINE			= 9;
	
	public static final int EXPANSION_REGION = 10;
	public static final int CHICKENRANCH_COVER = 11;
	
	public static final int NECTAR = 12;
	public static final int FISH_CENTER = 13;
	public static final int LURE_MAKER = 14;
	public static final int PIER = 15;
	public static final int OLD_NET_MAKER = 16;
	public static final int OLD_LOBSTER_POOL = 17;
	public static final int LOBSTER_POOL = 18;
	
	/**
	 * Selects both the target lookup in show and the arrow placement rule in update.
	 */
	private int objectType;
	
	/**
	 * Only the CHICKENRANCH_COVER case reads this, so setWorldObject must be called before show
	 * for that type.
	 */
	private WorldObject providedWorldObject;
	
	/**
	 * Target found by the latest show call; null means the step is treated as fulfilled.
	 */
	private WorldObject worldObject;
	
	/**
	 * Picks the first (1) or second (2) message for the order board and roadside shop; any other
	 * value leaves their message unset.
	 */
	private int touchId;
	
	// 0 = farm world, 3 = fish world
	private int worldType;
	
	private int offsetX;
	/**
	 * Vertical gap from the target's first location point to the arrow: reset to 120 in each show,
	 * raised to 620 for the fish center and 320 for the lobster pool.
	 */
	private int offsetY;
	
	/**
	 * Full form; the three-argument constructor at the end fixes touchId 1 and the farm world.
	 */
	public TouchAction(FarmGame game,int actionId,int objectType, int touchId, int worldType)
	{
		super(game,actionId);
		
		this.objectType = objectType;
		this.touchId = touchId;
		this.worldType = worldType;
	}
	

	
	public void callback()
	{
		isFullfilled = true;
		
		// A worldType other than 0 or 3 hides no arrow, but the step is still marked fulfilled and
		// the message cleared.
		if(worldType == 0)
		{
			game.getWorldCreater().getArrowItem().setIsVisible(false);
		}
		else if(worldType == 3)
		{
			game.getFishWorldCreater().getArrowItem().setIsVisible(false);
		}
		
		setwrickerMessage(null);
	}
	
	/**
	 * Performs the same completion and teardown as callback.
	 */
	protected void end()
	{
		isFullfilled = true;
		
		if(worldType == 0)
		{
			game.getWorldCreater().getArrowItem().setIsVisible(false);
		}
		else if(worldType == 3)
		{
			game.getFishWorldCreater().getArrowItem().setIsVisible(false);
		}
		
		setwrickerMessage(null);
	}

	/**
	 * Only stores the object; show copies it into the target when objectType is
	 * CHICKENRANCH_COVER.
	 */
	public void setWorldObject(WorldObject worldObject)
	{
		this.providedWorldObject = worldObject;
	}
	

	
	
	public void show()
	{
		// Reset on every call so a repeated show starts from the defaults rather than the previous
		// target and offsets.
		worldObject = null;
		
		offsetX = 0;
		offsetY = 120;
		
		switch(objectType)
		{
			case CHARACTER_DICKEY :
			{
				// The NPC index differs from the constant's value: DICKEY (0) looks up NPC 1, JOHN
				// (1) looks up NPC 0, PETER (2) looks up NPC 2.
				worldObject = game.getNpcManager().getNpc(1);
				
				if(worldObject != null)
				{
					setwricker(3, game.getResourceBundleHandler().getString("tutorial.npcorder.small.ben.start"));
				}
				
				break;
			}
			case CHARACTER_JOHN :
			{
				worldObject = game.getNpcManager().getNpc(0);
				
				if(worldObject != null)
				{
					setwricker(3, game.getResourceBundleHandler().getString("tutorial.naming.small.ben.start"));
				}
				
				break;
			}
			case CHARACTER_PETER :
			{
				worldObject = game.getNpcManager().getNpc(2);
				
				if(worldObject != null)
				{
					setwricker(3, game.getResourceBundleHandler().getString("tutorial.friendvisit.small.ben.start"));
				}
				
				break;
			}
			case BUILDING_ORDERBOARD :
			{
				worldObject = game.getWorldCreater().getMissionBoard();
				
				if(worldObject != null)
				{
					if(touchId == 1)
					{
						setwricker(3, game.getResourceBundleHandler().getString("tutorial.truck.small.ben.firstorder"));
					}
					else if(touchId == 2)
					{
						setwricker(3, game.getResourceBundleHandler().getString("tutorial.truck.small.ben.secondorder"));
					}
				}
				
				break;
			}
			case CHARACTER_TRUNK :
			{
				worldObject = game.getWorldCreater().getTrunk();
				
				break;
			}
			case BUIlDING_ROADSIDESHOP :
			{
				// The friend menu is closed before the roadside shop is looked up and marked.
				game.getUiCreater().getFriendMenu().close();
				
				worldObject = game.getWorldCreater().getRoadSideShop();
				
				if(worldObject != null)
				{
					if(touchId == 1)
					{
						setwricker(4, game.getResourceBundleHandler().getString("tutorial.friendvisit.small.ben.tapshop"));
					}
					else if(touchId == 2)
					{
						setwricker(4, game.getResourceBundleHandler().getString("tutorial.roadsidestore.small.ben.checkout"));
					}
				}
				
				break;
			}
			case BUILDING_NEWSPAPERBOX :
			{
				worldObject = game.getWorldCreater().getNewspaperBox();
				
				if(worldObject != null)
				{
					setwricker(6, game.getResourceBundleHandler().getString("tutorial.newspaper.small.ben.open"));
				}
				
				break;
			}
			case BUILDING_TRAINBOARD :
			{
				worldObject = game.getWorldCreater().getTrainBoard();
				
				if(worldObject != null)
				{
					setwricker(8, "");
				}
				
				break;
			}
			case BUILDING_GIFTCARDSTAND :
			{
				worldObject = game.getWorldCreater().getGiftCardStand();
				
				if(worldObject != null)
				{
					// A hidden stand is dropped as a target, so the step completes at once.
					if(((GiftCardStand)worldObject).isVisible())
					{
						setwricker(7, game.getResourceBundleHandler().getString("tutorial.postbox.small.ben.open"));
					}
					else
					{
						worldObject = null;
					}
				}
				
				break;
			}
			case BUILDING_MINE :
			{
				worldObject = game.getWorldCreater().getNonOpenMine();
				
				if(worldObject != null)
				{
					setwricker(9, "");
				}
				
				break;
			}
			
			case EXPANSION_REGION :
			{
				worldObject = game.getExpansionManager().getExpansionRegionObject();   
				
				if(worldObject != null)
				{
					setwricker(10, "");
				}
				
				break;
			}
			case CHICKENRANCH_COVER :
			{
				// The object from setWorldObject is cast to ConstructionSite; a site that is
				// already launched is dropped, which completes the step.
				worldObject = providedWorldObject;
				
				if(((ConstructionSite)worldObject).isLaunched())
				{
					worldObject = null;
				}
				
				if(worldObject != null)
				{
					// This overload puts the wricker at the object's location point 2.
					setwricker(worldObject, game.getResourceBundleHandler().getString("tutorial.ranch.small.ben.remove"));
				}
				
				break;
			}
			case NECTAR :
			{
				LinkedList<Nectar> nectarList = game.getGameSystemDataHolder().getPlayerInformationHolder().getNectarList();
				
				// Targets only the first nectar; an empty list leaves the target null and ends the
				// step.
				if(nectarList.size() > 0)
				{
					worldObject = nectarList.getFirst();
					
					if(worldObject != null)
					{
						setwricker(worldObject, game.getResourceBundleHandler().getString("tutorial.bee.small.ben.wait"));
					}
				}
				
				break;
			}
			case FISH_CENTER :
			{
				worldObject = game.getFishWorldCreater().getFishCenter();
				// The fish center gets a much larger offset (620) than the default 120.
				offsetY = 620;
				break;
			} 
			case LURE_MAKER :
			{
				worldObject = game.getFishWorldCreater().getLureMaker();
				
				break;
			}
			case PIER :
			{
				for(Building building : game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList())
				{
					// Exact class match; the loop stops at the first Pier even when it is not
					// launched, so a later launched Pier is never chosen.
					if(building.getClass() == Pier.class)
					{
						if(((Pier)building).isLaunched())
						{
							worldObject = building;
						}
						
						break;
					}
				}
				
				break;
			}
			case OLD_NET_MAKER :
			{
				// The net maker is a target only while isNonConstruct holds.
				if(game.getFishWorldCreater().getNetMaker().isNonConstruct())
				{
					worldObject = game.getFishWorldCreater().getNetMaker();
				}
				break;
			}
			case OLD_LOBSTER_POOL :
			{
				if(game.getFishWorldCreater().getLobsterPool().getMachineFSM().getCurrentState() == 
						FishWorldSpecialMachine.FWSpecialMachineState.OLD)
				{
					worldObject = game.getFishWorldCreater().getLobsterPool();
				}
				break;
			}
			case LOBSTER_POOL :
			{
				State state = game.getFishWorldCreater().getLobsterPool().getMachineFSM().getCurrentState();
				// The pool is a target only in IDLE or WORKING, the same test WaitEventAction uses
				// for WAIT_LOBSTER_POOL_LAUNCH.
				if(state == FishWorldSpecialMachine.FWSpecialMachineState.IDLE ||
				   state == FishWorldSpecialMachine.FWSpecialMachineState.WORKING)
				{
					worldObject = game.getFishWorldCreater().getLobsterPool();
					offsetY = 320;
				}
				break;
			}
		}
		
		if(worldObject != null)
		{
			// The arrow comes from the world that matches worldType.
			ArrowItem arrow = null;
			
			if(worldType == 0)
			{
				arrow = game.getWorldCreater().getArrowItem();
			}
			else if(worldType == 3)
			{
				arrow = game.getFishWorldCreater().getArrowItem();
			}
			
			// both branches place the arrow the same way
			if(objectType == FISH_CENTER)
			{
				arrow.setPosition((int)(worldObject.getLocationPoints()[0][0] - 0.5f*arrow.getWidth()), worldObject.getLocationPoints()[0][1] + offsetY, 0.0f, 0.0f);
			}
			else
			{
				arrow.setPosition((int)(worldObject.getLocationPoints()[0][0] - 0.5f*arrow.getWidth()), worldObject.getLocationPoints()[0][1] + offsetY, 0.0f, 0.0f);
			}
			
			arrow.setIsVisible(true);
			
			worldObject.setTouchListener(this);
		}
		else
		{
			// No target was found, so the step completes without waiting for a touch.
			isFullfilled = true;
		}
	}

	
	public void update(float deltaTime)
	{
		if(worldObject != null)
		{
			ArrowItem arrow = null;
			
			if(worldType == 0)
			{
				arrow = game.getWorldCreater().getArrowItem();
			}
			else if(worldType == 3)
			{
				arrow = game.getFishWorldCreater().getArrowItem();
			}
			
			// The NPC arrows are recomputed every frame with the same centring on point 0 that
			// show uses.
			if(objectType == CHARACTER_DICKEY ||
			   objectType == CHARACTER_JOHN ||
		  	   objectType == CHARACTER_PETER)
			{
				arrow.setPoX((int)(worldObject.getLocationPoints()[0][0] - 0.5f*arrow.getWidth()));
				arrow.setPoY(worldObject.getLocationPoints()[0][1] + offsetY);
			}
			else if(objectType == FISH_CENTER)
			{
				// Point 0's x plus 50, without subtracting half the arrow width.
				arrow.setPoX(worldObject.getLocationPoints()[0][0] + 50);
				arrow.setPoY(worldObject.getLocationPoints()[0][1] + offsetY);
			}
			else if(objectType == CHARACTER_TRUNK)
			{
				// Anchors on point 1's x plus 70 and shows the arrow only while the tutorial trunk
				// has arrived.
				arrow.setPoX(worldObject.getLocationPoints()[1][0] + 70);
				arrow.setPoY(worldObject.getLocationPoints()[0][1] + offsetY);
				
				arrow.setIsVisible(((Trunk)worldObject).isTutorialTrunkArrived());
			}
			else 
			{
				// Centres the arrow between points 0 and 2: with x0 100, x2 300 and arrow width 40
				// it gets 100 - 20 + 100 = 180.
				arrow.setPoX((int)(worldObject.getLocationPoints()[0][0] - 0.5f*arrow.getWidth() + 
						(worldObject.getLocationPoints()[2][0] - worldObject.getLocationPoints()[0][0]) * 0.5f));
				arrow.setPoY(worldObject.getLocationPoints()[0][1] + offsetY);
			}
		}
		else
		{
			// A null target, including update called before show, ends the step.
			isFullfilled = true;
		}
	}
	
	/**
	 * Farm-world shorthand with touchId 1.
	 */
	public TouchAction(FarmGame game,int actionId,int objectType)
	{
		super(game,actionId);
		
		this.objectType = objectType;
		touchId = 1;
		worldType = 0;
	}
	
}
