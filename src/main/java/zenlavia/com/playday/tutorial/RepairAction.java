/*
 * Guides the player to repair one building and waits for its repair report. show looks through the
 * owned buildings for the first of the exact requested class; if it is already repaired or none
 * exists the action is fulfilled at once. Otherwise the action becomes its repair listener, the
 * arrow is placed, the first repair tool is focused and a hint chosen by type is shown. update
 * keeps the arrow on the building, and callback unfocuses the same tool, hides the arrow, clears
 * the hint message and fulfills the action.
 */
package zenlavia.com.playday.tutorial;

import java.util.Iterator;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.AchievementCenter;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.StorageBarn;
import zenlavia.com.playday.calnoNia.building.StorageSilo;
import zenlavia.com.playday.uiObject.item.ArrowItem;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class RepairAction extends TutorialAction{
	public static final int ACHIEVEMENT_CENTER = 0;
	public static final int BARN = 1;
	public static final int SILO = 2;
	
	private int objectType;
	private int productionId;
	
	private WorldObject worldObject 	= null; 
	
	public RepairAction(FarmGame game, int id, int objectType) 
	{
		super(game, id);
		this.objectType = objectType;
		this.productionId = 1;
	}
	
	public RepairAction(FarmGame game, int id, int objectType, int productionId) 
	{
		super(game, id);
		this.objectType = objectType;
		this.productionId = productionId;
	}
	
	@Override
	public void show() 
	{
		// find the first building of the requested type that still needs repair
		Iterator<Building> buildings = game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList().iterator();
		while(buildings.hasNext())
		{
			Building building= buildings.next();
			// Only the first building of the exact class is considered; if it is repaired,
			// worldObject is reset to null so the step counts as done, and later buildings of that
			// class are never checked.
			if(objectType == ACHIEVEMENT_CENTER && building.getClass() == AchievementCenter.class )
			{
				worldObject = building;
				if(((AchievementCenter)building).isRepaired())
				{
					worldObject = null;
				}else
				{
					((AchievementCenter)worldObject).setRepairListener(this);
				}
				break;
			}else if(objectType == BARN && building.getClass() == StorageBarn.class )
			{
				worldObject = building;
				if(((StorageBarn)building).isRepaired())
				{
					worldObject = null;
				}else
				{
					((StorageBarn)worldObject).setRepairListener(this);
				}
				break;
			}else if(objectType == SILO && building.getClass() == StorageSilo.class )
			{
				worldObject = building;
				if(((StorageSilo)building).isRepaired())
				{
					worldObject = null;
				}else
				{
					((StorageSilo)worldObject).setRepairListener(this);
				}
				break;
			}
		}
		if(worldObject != null)
		{
			ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
			// Initial x is corner 0's x minus half the arrow width, 50 past its y; update then
			// moves it to the middle between corners 0 and 2.
			arrowItem.setPosition((int)(worldObject.getLocationPoints()[0][0]-arrowItem.getWidth()*0.5f), worldObject.getLocationPoints()[0][1]+50, 0 ,0);
			arrowItem.setIsVisible(true);
			
			// The first entry of repair tool list 0 is focused here and unfocused in callback, so
			// both must refer to the same item.
			ItemThing paintBrush = ((ItemThing)game.getGameSystemDataHolder().getWorldInforHolder().getRepairToolList(0)[0]);
			
			paintBrush.setIsFocus(true);
					
			if(objectType == ACHIEVEMENT_CENTER )
			{
				setwricker(SetWrickerAction.FIND_ACHI_CENTER_TOP 		, game.getResourceBundleHandler().getString("tutorial.painting.home"));	
			}else if(objectType == BARN )
			{
				setwricker(SetWrickerAction.FIND_BARN 		, game.getResourceBundleHandler().getString("tutorial.painting.barn"));	
			}else if(objectType == SILO )
			{
				setwricker(SetWrickerAction.FIND_SILO 		, game.getResourceBundleHandler().getString("tutorial.painting.silo"));	
			}
			
		}
		else
		{
			isFullfilled = true;
		}
	}

	@Override
	public void update(float delta) {
		if(worldObject != null)
		{
			ArrowItem arrowItem = game.getWorldCreater().getArrowItem();
			// With corners at x 100 and 300 and a 40-wide arrow: 100 - 20 + 100 = 180, centering
			// the arrow on 200.
			arrowItem.setPoX((int)(worldObject.getLocationPoints()[0][0]-arrowItem.getWidth()*0.5f+(worldObject.getLocationPoints()[2][0]-worldObject.getLocationPoints()[0][0])*0.5f));
			arrowItem.setPoY(worldObject.getLocationPoints()[0][1]+50);	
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
		((ItemThing)game.getGameSystemDataHolder().getWorldInforHolder().getRepairToolList(0)[0]).setIsFocus(false);
		this.isFullfilled = true;
		game.getWorldCreater().getArrowItem().setIsVisible(false);
		setwrickerMessage(null);
	}

}
