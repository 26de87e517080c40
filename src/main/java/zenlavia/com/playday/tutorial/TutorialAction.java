/*
 * Base for tutorial steps. It keeps the game, the step id, a fulfilled flag that subclasses set
 * and a level bound that defaults to 200, and it declares show, callback, end and update for
 * subclasses to implement. It also finds or focuses a UI list item by graphic number, and places
 * the farm world's helper character (wricker) and sets its text. The wricker position is kept in
 * poX and poY across calls, so a lookup that finds no object reuses the previous spot.
 */
package zenlavia.com.playday.tutorial;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.AchievementCenter;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.StorageBarn;
import zenlavia.com.playday.calnoNia.building.StorageSilo;
import zenlavia.com.playday.calnoNia.character.npc.Wricker;
import zenlavia.com.playday.calnoNia.machine.Bakery;
import zenlavia.com.playday.calnoNia.machine.Dairy;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.calnoNia.ranch.ChickenRanch;
import zenlavia.com.playday.calnoNia.ranch.MilkCowRanch;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.item.ItemThing;

public abstract class TutorialAction 
{
	protected FarmGame game;
	
	protected int actionId;
	
	/**
	 * Read through isFullfilled(); subclasses set it when their step completes, and nothing in
	 * this class clears it.
	 */
	protected boolean isFullfilled = false;
	
	/**
	 * Defaults to 200 in the constructor and changes only through setLevelBound.
	 */
	protected int levelBound;
	
	/**
	 * Last wricker position, shared by both setwricker forms; it stays at 0,0 until one of them
	 * finds an object.
	 */
	private int poX = 0;
	private int poY = 0;
    
	public TutorialAction(FarmGame game, int actionId)
	{
		this.game = game;
		this.actionId = actionId;
		
		levelBound = 200;
	}

	public int getActionId()
	{
		return actionId;
	}
	
	/**
	 * Linear scan that returns the first entry whose graphic number matches, or null if nothing
	 * matches or the array is empty; every entry is cast to ItemThing.
	 */
	public ItemThing getItemFromList(UiObject[] list,int graphicNo)
	{
		int size = list.length;
		
		for(int i =0; i<size;i++)
		{
			if(((ItemThing) list[i]).getGraphicNo() == graphicNo)
			{
				return (ItemThing) list[i];
			}
		}
		
		return null;
	}
	
	public int getLevelBound()
	{
		return levelBound;
	}
	
	public boolean isFullfilled()
	{
		return isFullfilled;
	}
	
	public void setLevelBound(int levelBound)
	{
		this.levelBound = levelBound;
	}
	
	/**
	 * Sets focus on the first matching entry only and leaves all others unchanged; if nothing
	 * matches, nothing changes.
	 */
	public void setUiObjectListItemFocus(UiObject[] list, int graphicNo,boolean isFocus)
	{
		int size = list.length;
		
		for(int i =0; i<size;i++)
		{
			if(((ItemThing) list[i]).getGraphicNo() == graphicNo)
			{
				((ItemThing) list[i]).setIsFocus(isFocus);
				break;
			}
		}
	}
	
	protected void setwricker(WorldObject worldObject, String text)
	{
		// Stores the object's point 2, so a later positionType lookup that finds nothing keeps
		// this spot.
		poX = worldObject.getLocationPoints()[2][0];
		poY = worldObject.getLocationPoints()[2][1];
		
		Wricker wricker = game.getWorldCreater().getWricker();
		
		wricker.setPosition(poX, poY);
		wricker.setMessage(text);
	}
	
	/**
	 * Changes only the text and leaves the wricker where it is; TouchAction passes null here to
	 * clear the message.
	 */
	protected void setwrickerMessage(String text)
	{
		Wricker wricker = game.getWorldCreater().getWricker();
		
		wricker.setMessage(text);
	}
	
	// Places the wricker next to the object selected by positionType; keeps the last position if none is found
	protected void setwricker(int positionType, String text)
	{
		// Cases 0 and 14 break on the first element, so they use only the first farm slot or
		// beehive tree. The class checks use exact getClass equality, so subclasses are not
		// matched.
		if(positionType == 0)
		{
			for(FarmSlot farmslot : game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmSlotList())
			{
				poX = farmslot.getLocationPoints()[2][0];
				poY = farmslot.getLocationPoints()[2][1];
				
				break;
			}
		}
		else if(positionType == 1)
		{
			for(Ranch ranch : game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList())
			{
				if(ranch.getClass() == ChickenRanch.class)
				{
					// The chicken ranch anchors to point 1 shifted by 96 and 240: point (500, 800)
					// gives (596, 1040).
					poX = ranch.getLocationPoints()[1][0] + 96;
					poY = ranch.getLocationPoints()[1][1] + 240;
					
					break;
				}
			}
		}
		else if(positionType == 2)
		{
			for(Machine machine : game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList())
			{
				if(machine.getClass() == Bakery.class)
				{
					poX = machine.getLocationPoints()[2][0];
					poY = machine.getLocationPoints()[2][1];
					
					break;
				}
			}
		}
		else if(positionType == 3)
		{
			WorldObject achievementBoard = game.getWorldCreater().getAchievementCenter();
			
			if(achievementBoard != null)
			{
				poX = achievementBoard.getLocationPoints()[0][0];
				poY = achievementBoard.getLocationPoints()[0][1];
			} 
		}
		else if(positionType == 4)
		{
			WorldObject roadSideShop = game.getWorldCreater().getRoadSideShop();
			if(roadSideShop != null)
			{
				poX = roadSideShop.getLocationPoints()[2][0];
				poY = roadSideShop.getLocationPoints()[2][1];
			}
		}
		else if(positionType == 5)
		{
			for(Ranch ranch : game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList())
			{
				if(ranch.getClass() == MilkCowRanch.class)
				{
					poX = ranch.getLocationPoints()[1][0];
					// The milk cow ranch uses point 1 with y increased by 336.
					poY = ranch.getLocationPoints()[1][1] + 336;
					
					break;
				}
			}
		}
		else if(positionType == 6)
		{
			WorldObject newspaperBox = game.getWorldCreater().getNewspaperBox();
			
			if(newspaperBox != null)
			{
				poX = newspaperBox.getLocationPoints()[2][0];
				poY = newspaperBox.getLocationPoints()[2][1];
			}
		}
		else if(positionType == 7)
		{
			WorldObject giftCardStand = game.getWorldCreater().getGiftCardStand();
			
			if(giftCardStand != null)
			{
				poX = giftCardStand.getLocationPoints()[2][0];
				poY = giftCardStand.getLocationPoints()[2][1];
			}
		}
		else if(positionType == 8)
		{
			WorldObject trainBoard = game.getWorldCreater().getTrainBoard();
			
			if(trainBoard != null)
			{
				poX = trainBoard.getLocationPoints()[2][0];
				poY = trainBoard.getLocationPoints()[2][1];
			}
		}
		else if(positionType == 9)
		{
			WorldObject mine = game.getWorldCreater().getNonOpenMine();
			
			if(mine != null)
			{
				poX = mine.getLocationPoints()[0][0];
				// x comes from point 0, and y is point 2's y minus 200.
				poY = mine.getLocationPoints()[2][1] - 200;
			}
		}
		else if(positionType == 10) 
		{
			WorldObject expansionRegion = game.getExpansionManager().getExpansionRegionObject();
			
			if(expansionRegion != null)
			{
				// x is point 0's x plus 100, and y comes from point 2.
				poX = expansionRegion.getLocationPoints()[0][0] +100;
				poY = expansionRegion.getLocationPoints()[2][1];
			}
		}
		else if(positionType == 11) 
		{
			// Unlike case 3, which asks the world creator, this case scans the owned buildings for
			// an AchievementCenter and uses a different anchor.
			for(Building building : game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList())
			{
				if(building.getClass() == AchievementCenter.class)
				{
					poX = building.getLocationPoints()[0][0] +100;
					poY = building.getLocationPoints()[1][1] + 300;
					break;
				}
			}
		}
		else if(positionType == 12) 
		{
			for(Building building : game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList())
			{
				if(building.getClass() == StorageBarn.class)
				{
					poX = building.getLocationPoints()[0][0];
					poY = building.getLocationPoints()[0][1];
					break;
				}
			}
		}
		else if(positionType == 13) 
		{
			for(Building building : game.getGameSystemDataHolder().getPlayerInformationHolder().getOwnBuildingList())
			{
				if(building.getClass() == StorageSilo.class)
				{
					poX = building.getLocationPoints()[0][0];
					poY = building.getLocationPoints()[0][1];
					break;
				}
			}
		}
		else if(positionType == 14)
		{
			for(BeehiveTree tree : game.getGameSystemDataHolder().getPlayerInformationHolder().getBeehiveTreeList())
			{
				poX = tree.getLocationPoints()[2][0];
				poY = tree.getLocationPoints()[2][1];
				
				break;
			}
		}
		else if(positionType == 15)
		{
			for(Machine machine : game.getGameSystemDataHolder().getPlayerInformationHolder().getMachineList())
			{
				if(machine.getClass() == Dairy.class)
				{
					poX = machine.getLocationPoints()[2][0];
					poY = machine.getLocationPoints()[2][1];
					break;
				}
			}
		}
		
		// A positionType outside 0 to 15 falls through to here and reuses the stored position.
		Wricker wricker = game.getWorldCreater().getWricker();
		
		wricker.setPosition(poX, poY);
		wricker.setMessage(text);
	}
	
	public abstract void show();
	
	public abstract void callback();
	
	protected abstract void end();
	
	public abstract void update(float deltaTime);
}
