/*
 * Runs a farm building whose Spine-animated tree holds up to four beehives, each with up to three
 * bees and a honey counter. Taps go through detectTouch, which picks currentTouchBeehive; the
 * touch-up handler and instantFinishCallback then use that hive for the tool panel and timer bar.
 * Dragging the item with graphic number 3040 onto a full hive harvests it. update nudges each
 * hive's bees about every three seconds, and draw renders the tree and then each hive. Hives are
 * placed at offsets from the tree skeleton taken from the beehivesLocation row of the current
 * level, so setLevel must run after hives are added.
 */
package calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.MasteryData;
import calnoNia.character.ranchAnimal.Bee;
import calnoNia.machine.Machine;

import java.util.LinkedList;

import service.GraphicManager;
import service.SoundManager;

import tool.EventHandler;
import tool.TouchAble;

import tutorial.TutorialAction;

import uiObject.ProductionTimerBar;
import uiObject.UiObject;
import uiObject.item.ItemThing;

public class BeehiveTree extends Machine
{
	/**
	 * Level values index rows of beehivesLocation and double as the tree's animation index;
	 * LEVEL_3 is the ceiling checked in increateLevel.
	 */
	public static final int LEVEL_0=0;
	public static final int LEVEL_1=1;
	public static final int LEVEL_2=2;
	public static final int LEVEL_3=3;
	private static final int MAX_BEEHIVE_NUM=4;
	public static final String honeyItemId="rawproduct-09";
	/**
	 * Suffixes indexed by a hive's slot to build its world object id, so the array length matches
	 * MAX_BEEHIVE_NUM.
	 */
	private static final String []beehiveIdKey=
	{
		"a",
		"b",
		"c",
		"d"
	};
	/**
	 * Passed with the tree's first location point to the graphic setup helper when the tree
	 * skeleton is placed.
	 */
	public static final int base[]=
	{2,2};
	// x/y offsets of each beehive relative to the tree, one row per level
	private static final int beehivesLocation[][]=
	{
		{21,285,0,0,0,0,0,0},
		{-87,328,82,260,0,0,0,0},
		{-90,413,115,355,-35,296,0,0},
		{-79,406,121,414,-87,274,90,315}
	};
	/**
	 * Seconds accumulated in update, reset once it reaches 3.
	 */
	private float timer=0;
	
	/**
	 * Count of filled slots; slots 0 to beehiveNum-1 are non-null, and every loop over beehives
	 * stops at this count.
	 */
	private int beehiveNum;
	private Beehive beehives[];
	
	/**
	 * One-shot tutorial callback, fired and cleared by the first successful addBee.
	 */
	private TutorialAction buyAnimalListener;

	/**
	 * Hive picked by the latest detectTouch that hit the tree's box, with slot 0 as the fallback,
	 * which is null while no hive exists.
	 */
	private Beehive currentTouchBeehive;
	
	private int level;
	
	public BeehiveTree(final FarmGame game, int rowNum, int columnNum,
			int firstPointX, int firstPointY) 
	{
		super(game,rowNum, columnNum, firstPointX, firstPointY, true, false,0,0);
		sub_class="production_building";
		world_object_model_id="productionbuilding-beehivetree";
		worldObjectNo=68;
		isAnimationLoop=true;
		setupGraphic();
		boundingBox=new int[4];
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 380, 450);
		// The pivot array must exist before setupToolPivotPoints runs, because that method skips a
		// null array.
		toolPivotPoint=new int[]{locationPoints[0][0],locationPoints[0][1]};
		setupToolPivotPoints();
		
		beehiveNum=0;
		beehives=new Beehive[MAX_BEEHIVE_NUM];
		// Captured so the anonymous handler can pass the tree to addProductionTime.
		final BeehiveTree tree=this;
		tapOnSound=SoundManager.FarmSound.TAP_BEE;
		addTouchHandler(new EventHandler()
		{
			
			@Override
			public boolean handleTouchDown(int x, int y) 
			{
				handleMovementTouchDown(x, y);
				changeColorUnderTouch(1);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) 
			{
				return handleMovementDrag(x, y);
			}

			@Override
			public boolean handleTouchUp(int x, int y) 
			{
				changeColorUnderTouch(2);
				// Tap actions run only when handleMovementTouchUp returns false.
				if(!handleMovementTouchUp(x, y))
				{
					// With any bee present, opens the tool panel and the timer bar for the touched
					// hive, and if no nectar holds honey it also warns and opens the shop on
					// "plant-07". With no bees it opens the shop on "nestproducer-01".
					if(BeehiveTree.this.hasBee())
					{
						handleOpenToolMenu();
						handleOpenTimeBarFoBeehive(currentTouchBeehive);
						if(!hasNectarWithHoney())
						{
							int xyValue[]=game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0]+160, locationPoints[0][1]);
							game.getUiCreater().getTopLayer().showWarningMessage("buynectar","",xyValue[0],xyValue[1]);
							game.getUiCreater().getShopMenu().openWidthFocusItem(3, "plant-07");
							
						}
							
					}
					else
					{
						game.getUiCreater().getShopMenu().openWidthFocusItem(1, "nestproducer-01");
					}
					playTapOnSound();
				}
				return true;
			}

			@Override
			public boolean handleInteraction(int x, int y) 
			{	
				ItemThing item=game.getGameSystemDataHolder().getCurrentDragItem();
				// Only the dragged item with graphic number 3040 acts; the first hit hive that is
				// full is tried, and the drag is reported as handled whether or not the harvest
				// succeeds.
				if(item.getGraphicNo()==3040)
				{
					for(int i=0;i<beehiveNum;i++)
					{
						Beehive beehive=beehives[i].detectTouch(x, y, 0, 0);
						if(beehive!=null && beehive.isFullHoney())
						{
							// A successful harvest adds 100 to this building's mastery production
							// time, counts one toward "achievement-39" and resets the bee
							// translation time.
							if(beehive.tryHarvest())
							{
								((MasteryData)game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData().get(BeehiveTree.this.world_object_model_id)).
								addProductionTime(100,tree);
								game.getAchievementHelper().addAchievementCount("achievement-39", 1, true);
								game.getGameManager().tryResetBeeTranslationTime();
							}
							return true;
						}
					}
					return true;
				}
				
				return true;
			}
			
		});
		
	}
	

	@Override
	public void setAppearanceLevel(int level) 
	{
		
	}
	
	/**
	 * True as soon as any nectar in the player's list reports honey; an empty list gives false.
	 */
	private boolean hasNectarWithHoney()
	{
		LinkedList<Nectar> nectars=game.getGameSystemDataHolder().getPlayerInformationHolder().getNectarList();
		for(Nectar nectar : nectars)
		{
			if(nectar.hasHoney())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Adds up the nectars' current honey in list order and returns once the total reaches
	 * reqAmount. For example, nectars holding 40, 30 and 50 with reqAmount 60 return true at the
	 * second nectar. An empty list gives false even for a reqAmount of 0.
	 */
	private boolean hasNectarsWithHoney(int reqAmount)
	{
		int amount=0;
		LinkedList<Nectar> nectars=game.getGameSystemDataHolder().getPlayerInformationHolder().getNectarList();
		for(Nectar nectar : nectars)
		{
			amount+=nectar.getCurrentHoney();
			if(amount>=reqAmount)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Looks only at slot 0 and needs that hive to exist. It returns 0 when the hive is full or the
	 * nectars can't cover its shortfall; otherwise it returns the hive's absolute finish timestamp
	 * in milliseconds, which always exceeds the starting 0.
	 */
	public long approShortestHarvestTime()
	{
		long time=0;
		if(!beehives[0].isFullHoney())
		{
			int reqAmount=100-beehives[0].getHoneyAmount();
			if(hasNectarsWithHoney(reqAmount))
			{
				long harvestTime=beehives[0].approHarvestTime();
				if(harvestTime>time)
				{
					time=harvestTime;
				}
			}
		}
		return time;
	}
	
	public void setBuyAnimalListener(TutorialAction buyAnimalListener)
	{
		this.buyAnimalListener=buyAnimalListener;
	}
	
	public void tryTraceBackBeeTranslation()
	{
		for(int i=0;i<beehiveNum;i++)
		{
			beehives[i].tryTraceBackBeeTranslation();
		}
	}
	
	public void tryResetBeeLastTranslationTime()
	{
		for(int i=0;i<beehiveNum;i++)
		{
			beehives[i].tryResetBeeLastTranslationTime();
		}
	}
	
	private void handleOpenToolMenu()
	{
		// The first honey collector tool stays locked unless at least one hive is full.
		UiObject tools[]=game.getGameSystemDataHolder().getWorldInforHolder().getHoneyCollectorList();
		tools[0].setIsLock(!hasHoneyReady());
		game.getUiCreater().getProductCreationPanel().openToolPanel(this, tools);
	}

	/**
	 * Clears the tree's animation clock so its animation restarts from the beginning.
	 */
	public void resetSpine() 
	{
		time=0;
		lastTime=0;
		
	}

	/**
	 * The level becomes the tree's animation index. Hive i reads its x and y from columns i*2 and
	 * i*2+1 of the level's row; for example, hive 1 at level 1 sits at (82,260) from the tree
	 * skeleton. Resetting time restarts the new animation.
	 */
	public void setLevel(int level)
	{
		this.level=level;
		animationState=level;
		setupToolPivotPoints();

		for(int i=0;i<beehiveNum;i++)
		{
			beehives[i].setPosition(beehivesLocation[level][i*2], beehivesLocation[level][i*2+1]);
		}
		this.lastTime=0;
		this.time=0;
	}
	
	/**
	 * addBeehive runs before setLevel so the new hive is included in the loop that positions
	 * hives. A particle effect plays 150 units above the second location point when the pool
	 * supplies one.
	 */
	public void increateLevel()
	{
		if(level<LEVEL_3)
		{
			addBeehive();
			this.setLevel(level+1);
			ParticleEffectPool.PooledEffect effect=game.getGraphicManager().getParticleEffect(2);
			if(effect!=null)
			{
				effect.setPosition(locationPoints[1][0], locationPoints[1][1]+150);
				game.getTweenEffectTool().addWorldParticleEffect(effect);
			}
		}
	}
	
	/**
	 * The new hive's id is the user id plus "beehive" plus its slot letter; the overload does the
	 * slot bookkeeping.
	 */
	public void addBeehive()
	{
		if(beehiveNum<MAX_BEEHIVE_NUM)
		{
			Beehive beehive=new Beehive(game,this);
			beehive.setWorldObjectId(GameSetting.user_id+"beehive"+beehiveIdKey[beehiveNum]);
			this.addBeehive(beehive);
		}
	}
	
	/**
	 * Hives beyond four are dropped silently. setBeehiveTree places the graphic with the hive's
	 * current offset, which stays 0,0 until setLevel assigns one.
	 */
	public void addBeehive(Beehive beehive)
	{
		if(beehiveNum<MAX_BEEHIVE_NUM)
		{
			beehive.setBeehiveTree(this);
			beehive.setIndex(beehiveNum);
			beehives[beehiveNum]=beehive;
			beehiveNum++;
		}
	}
	
	/**
	 * Indexes the raw array, so slots at or above beehiveNum give null and indexes of 4 or more
	 * throw.
	 */
	public Beehive getBeehive(int index)
	{
		return beehives[index];
	}
	
	/**
	 * With no hives the loop never runs and the result is true.
	 */
	public boolean isBeeFull()
	{
		for(int i=0;i<beehiveNum;i++)
		{
			if(!beehives[i].isFullBee())
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Puts the bee in the first hive with a free slot and fires the tutorial listener once.
	 * Returns false when every hive is full or none exist.
	 */
	public boolean addBee(Bee bee,boolean isAttachBeehive)
	{
		Beehive beehive=getANonFullBeehive();
		if(beehive!=null)
		{
			beehive.addBee(bee, isAttachBeehive);
			if(buyAnimalListener!=null)
			{
				buyAnimalListener.callback();
				buyAnimalListener=null;
			}
			return true;
		}
		return false;
	}
	
	private Beehive getANonFullBeehive()
	{
		for(int i=0;i<beehiveNum;i++)
		{
			if(!beehives[i].isFullBee())
			{
				return beehives[i];
			}
		}
		return null;
	}

	
	
	/**
	 * Returns the first hive still below MAX_HONEY, or null if all hives are full or none exist.
	 */
	private Beehive getANonFullHoneyBeehice()
	{
		for(int i=0;i<beehiveNum;i++)
		{
			if(!beehives[i].isFullHoney())
			{
				return beehives[i];
			}
		}
		return null;
	}
	
	private boolean hasHoneyReady()
	{
		for(int i=0;i<beehiveNum;i++)
		{
			if(beehives[i].isFullHoney())
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean hasBee()
	{
		for(int i=0;i<beehiveNum;i++)
		{
			if(beehives[i].hasBee())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The tree's world position is its skeleton's, and each hive adds its offset to it.
	 */
	private float getWorldX()
	{
		return skeleton.getX();
	}
	private float getWorldY()
	{
		return skeleton.getY();
	}
	
	@Override
	protected void setupToolPivotPoints()
	{
		// The pivot sits 50 to the right of the first location point and 200 plus 20 per level
		// above it; level 2 gives +240.
		if(toolPivotPoint!=null)
		{
			toolPivotPoint[0]=locationPoints[0][0]+50;
			toolPivotPoint[1]=locationPoints[0][1]+200*1+level*20;
		}
	}
	
	@Override
	public int[] getToolPivotPoint() 
	{
		return toolPivotPoint;
	}
	
	@Override
	protected void setupGraphic()
	{
		skeleton=game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations=game.getObjectGraphicSetupHelper().getBuildingAnimation(worldObjectNo);
		setGraphicPosition();
	}
	
	@Override
	protected void setGraphicPosition()
	{
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,locationPoints[0][0],
		locationPoints[0][1], skeleton);
	}
	
	/**
	 * Re-anchors each hive, and through it its bees, to the tree skeleton's current position.
	 */
	@Override
	protected void updateSubObjectLocation()
	{
		for(int i=0;i<beehiveNum;i++)
		{
			beehives[i].setGraphicPosition();
		}
	}
	
	/**
	 * The bar is placed 160 world units lower in y than the hive and shows its honey out of
	 * MAX_HONEY.
	 */
	private void handleOpenTimeBarFoBeehive(Beehive beehive)
	{
		int xyValue[]=game.getGameSystemDataHolder().convertWorldToUi((int)beehive.getWorldX(), (int)beehive.getWorldY()-160);
		ProductionTimerBar bar=game.getUiCreater().getProductionTimerBar();
		bar.openQuantityBar(this, game.getResourceBundleHandler().getString("worldObject."+world_object_model_id+".name"), xyValue[0], xyValue[1], true);
		bar.updateQunaity(this,beehive.getHoneyAmount(),Beehive.MAX_HONEY,true,Beehive.honeyCombId);
	}
	
	/**
	 * Shows a diamond cost effect and tops the current hive up to exactly MAX_HONEY; addHoney
	 * ignores a zero shortfall. It records the action and refreshes the tool lock, then moves
	 * currentTouchBeehive to the first hive still not full, if any, so the timer bar follows that
	 * hive.
	 */
	@Override
	public void instantFinishCallback(int diamondNum) 
	{
		int xyValue[]=game.getGameSystemDataHolder().convertWorldToUi((int)currentTouchBeehive.getWorldX(), (int)currentTouchBeehive.getWorldY());
		game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().
				getItemGraphicNo("special-12"), 1,xyValue[0],
				xyValue[1], 0,
				-100, 1.0f, "special-12","-"+diamondNum,0);
		game.getTweenEffectTool().addUseDiamondEffect(xyValue[0], xyValue[1],true);
		
		currentTouchBeehive.addHoney(Beehive.MAX_HONEY-currentTouchBeehive.getHoneyAmount());
		game.getActionHandler().insertInstantFinisheNest(currentTouchBeehive.getWorldObjectId());
		handleOpenToolMenu();
		
		Beehive nonFullBeehive=getANonFullHoneyBeehice();
		if(nonFullBeehive!=null)
		{
			currentTouchBeehive=nonFullBeehive;
		}
		handleOpenTimeBarFoBeehive(currentTouchBeehive);
	}
	
	/**
	 * A point outside the bounding box leaves currentTouchBeehive unchanged. Inside it, the first
	 * hive whose shape contains the point becomes current, or slot 0 if none does. The tree itself
	 * is returned only when one of its own bounding-box attachments contains the point, even when
	 * a hive was hit.
	 */
	@Override
	public TouchAble detectTouch(int x,int y, int tileRow, int tileColumn) 
	{
		if(isInsideBoundingBox(x, y))
		{
			currentTouchBeehive=null;
			for(int i=0;i<beehiveNum;i++)
			{
				currentTouchBeehive=beehives[i].detectTouch(x, y, tileRow, tileColumn);
				if(currentTouchBeehive!=null)
				{
					break;
				}
			}
			
			if(currentTouchBeehive==null)
			{
				currentTouchBeehive=beehives[0];
			}
			
			
			skeletonBounds.update(skeleton, true);
			if (skeletonBounds.aabbContainsPoint(x, y))
			{
		        BoundingBoxAttachment hit = skeletonBounds.containsPoint(x,y);
		        if (hit != null) 
		        {
		        	return this;
		        }
			}
			return null;
		}
		else
			return null;
	}

	
	/**
	 * One hive: its own skeleton placed at an offset from the tree, up to three bees, and honey
	 * that can go from 0 up to MAX_HONEY plus 5.
	 */
	public static class Beehive
	{
		private static final int MAX_BEENUM=3;
		private static final int MAX_HONEY=100;
		public static final String honeyCombId="rawproduct-09";
		/**
		 * Offsets of bee slots 0, 1 and 2 from the hive skeleton when a bee is attached.
		 */
		public static final int beeReferPos[][]=
		{
			{0,0},
			{-30,-50},
			{30,-50}
		};
		private float lastTime,time;
		/**
		 * Offset from the tree skeleton, or an absolute position when no tree is set.
		 */
		private float poX,poY;
		private Skeleton skeleton;
		private SkeletonRenderer skeletonRenderer;
		private Animation animations[];
		private int animationState=0;
		private String world_object_id;
		private boolean isAnimationLoop=true;
		private FarmGame game;
		private BeehiveTree beehiveTree;
		
		private int index;
		
		private Bee bees[];
		private int beeNum;
		private int honeyAmount;
		private Array<Event> events;
		
		public Beehive(FarmGame game)
		{
			this(game, null);
		}
		
		
		public Beehive(FarmGame game,BeehiveTree beehiveTree)
		{
			this.game=game;
			this.beehiveTree=beehiveTree;
			bees=new Bee[MAX_BEENUM];
			beeNum=0;
			honeyAmount=0;
			events=new Array<Event>();
			setupGraphic();
		}
		
		
		
		/**
		 * The shortfall is divided by MAX_BEENUM with integer division, giving minutes. For
		 * example, honey 40 gives 60/3 = 20 minutes, which is now plus 1,200,000 ms. Honey 99
		 * gives 1/3 = 0, which is just the current time.
		 */
		public long approHarvestTime()
		{
			if(isFullHoney())
			{
				return 0;
			}
			else
			{
				float minute=((MAX_HONEY-honeyAmount)/MAX_BEENUM)*1f;
				return (long)(minute*60*1000)+FarmGame.currentTimeMillis();
			}
		}

		
		/**
		 * Harvests only when the hive is full and storage has room. Subtracting MAX_HONEY keeps
		 * any excess, so 103 becomes 3. The one-shot animation 1 then hands over to 2 or 0 in
		 * draw.
		 */
		private boolean tryHarvest()
		{
			if(isFullHoney())
			{
				if(game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(honeyCombId, 1))
				{
					game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
					return false;
				}
				else
				{
					int graphicNo=game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(Beehive.honeyCombId);

					game.getUiCreater().getTopLayer().showFlashLight((int)getWorldX(), (int)getWorldY());
					game.getTweenEffectTool().addProductExpAnimation(graphicNo, (int)getWorldX(), (int)getWorldY(), Beehive.honeyCombId,1,
							game.getGameSystemDataHolder().getWorldInforHolder().getExp(Beehive.honeyCombId));
					game.getActionHandler().setActionDebugData(true, honeyCombId,false);
					honeyAmount-=MAX_HONEY;
					game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(Beehive.honeyCombId, 1,true);
					game.getActionHandler().setActionDebugData(false, honeyCombId,false);
					game.getActionHandler().insertHarvestHoneyAction(world_object_id);
					game.getUiCreater().getProductionTimerBar().updateQunaity(beehiveTree,honeyAmount, Beehive.MAX_HONEY, true, Beehive.honeyCombId);
					setAnimation(1);
					return true;
				}
			}
			return false;
		}
		
		
		private void setBeehiveTree(BeehiveTree beehiveTree)
		{
			this.beehiveTree=beehiveTree;
			setGraphicPosition();
		}
		
		public void setWorldObjectId(String world_object_id)
		{
			this.world_object_id=world_object_id;
		}
		
		public String getWorldObjectId()
		{
			return this.world_object_id;
		}
		
		/**
		 * Assigns the amount without clamping or updating the timer bar, and picks idle animation
		 * 2 when full or 0 otherwise.
		 */
		public void setHoney(int amount)
		{
			this.honeyAmount=amount;
			if(isFullHoney())
			{
				setAnimation(2);
			}
			else
			{
				setAnimation(0);
				
			}
		}
		
		/**
		 * Non-positive amounts are ignored and the total is capped at 105. For example, 98 + 10
		 * gives 105 and the full animation, while 40 + 10 gives 50 and plays animation 1.
		 */
		public void addHoney(int amount)
		{
			if(amount>0)
			{
				honeyAmount+=amount;
				if(honeyAmount>=MAX_HONEY+5)
				{
					honeyAmount=MAX_HONEY+5;
				}
				game.getUiCreater().getProductionTimerBar().updateQunaity(beehiveTree,honeyAmount, Beehive.MAX_HONEY, true, Beehive.honeyCombId);
				if(isFullHoney())
				{
					setAnimation(2);
				}
				else
				{
					setAnimation(1);
				}
			}
		}
		
		
		private void tryTraceBackBeeTranslation()
		{
			for(int i=0;i<beeNum;i++)
			{
				bees[i].tryTraceBackHoney();
			}
		}
		
		public void tryResetBeeLastTranslationTime()
		{
			for(int i=0;i<beeNum;i++)
			{
				bees[i].tryResetLastTranslationTime();
			}
		}

		public void notiBeeToWork()
		{
			if(!isFullHoney())
			{
				for(int i=0;i<beeNum;i++)
				{
					bees[i].tryToWork();
				}
			}
		}
		
		/**
		 * A full hive needs no worker, and a shortfall of 3 or more always wants one. Below 3, it
		 * wants a worker only if fewer bees are working than units still missing; at honey 98, one
		 * working bee gives true and two give false.
		 */
		public boolean isNeedWorker()
		{
			if(!isFullHoney())
			{
				int amountNeeded=MAX_HONEY-honeyAmount;
				if(amountNeeded<MAX_BEENUM)
				{
					int currentWorkerNum=0;
					for(int i=0;i<beeNum;i++)
					{
						if(bees[i].isWorking())
						{
							currentWorkerNum++;
						}
					}
					if(currentWorkerNum<amountNeeded)
					{
						return true;
					}
					return false;
				}
				return true;
			}
			return false;
		}
		
		public boolean isFullHoney()
		{
			return honeyAmount>=MAX_HONEY;
		}
		
		public int getHoneyAmount()
		{
			return honeyAmount;
		}
		
		public int getReqHonetAmount()
		{
			return MAX_HONEY-honeyAmount;
		}
		
		public boolean isFullBee()
		{
			return beeNum>=MAX_BEENUM;
		}
		
		public boolean hasBee()
		{
			return beeNum>0;
		}
		
		/**
		 * Bees beyond three are ignored. An attached bee is placed at its slot offset from the
		 * hive skeleton, so the hive should already be positioned, and it is then set idle.
		 */
		public void addBee(Bee bee, boolean isAttachToBeehive)
		{
			if(beeNum<MAX_BEENUM)
			{
				bee.setHome(this,world_object_id, beeNum);
				bees[beeNum]=bee;
				if(isAttachToBeehive)
				{
					bee.setPosition((int)(getWorldX()+beeReferPos[beeNum][0]),
							(int)(getWorldY()+beeReferPos[beeNum][1]));
					bee.getBeeAIFSM().changeState(Bee.BeeState.IDLE);
				}
				beeNum++;

			}
		}
		
		private void setIndex(int index)
		{
			this.index=index;
		}
		
		private int getBeehiveIndex()
		{
			return index;
		}
		
		private void setPosition(int poX,int poY)
		{
			this.poX=poX;
			this.poY=poY;
			setGraphicPosition();
		}
		
		public float getWorldX()
		{
			return skeleton.getX();
		}
		public float getWorldY()
		{
			return skeleton.getY();
		}
		
		
		private void setupGraphic()
		{
			skeletonRenderer=game.getSkeletonRenderer();
			skeleton=new Skeleton(game.getGraphicManager().getBuildingSkeletonData(
					GraphicManager.BuildingSpine.BEEHIVE_SPINE));
			animations=game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.BEEHIVE_SPINE);
			setGraphicPosition();
		}
		
		/**
		 * With a tree, the hive's position is its offset plus the tree skeleton's position. Each
		 * bee is told after every move.
		 */
		private void setGraphicPosition()
		{
			if(beehiveTree!=null)
			{
				skeleton.setPosition(poX+beehiveTree.getWorldX(),poY+beehiveTree.getWorldY());
			}
			else
			{
				skeleton.setPosition(poX,poY);
			}
			
			for(int i=0;i<beeNum;i++)
			{
				bees[i].beehiveMoveCallback();
			}
		}
		
		/**
		 * Runs the cheap axis-aligned box test first and checks the polygon attachments only when
		 * it passes.
		 */
		private Beehive detectTouch(int x,int y, int tileRow, int tileColumn)
		{
			skeletonBounds.update(skeleton, true);
			if (skeletonBounds.aabbContainsPoint(x, y))
			{
		        BoundingBoxAttachment hit = skeletonBounds.containsPoint(x,y);
		        if (hit != null) 
		        {
		        	return this;
		        }
			}
			return null;
		}
		
		/**
		 * States 0 and 1 start at time 0; any other state starts at a random time in the first
		 * three seconds.
		 */
		private void setAnimation(int animationState)
		{
			this.animationState=animationState;
			if(animationState!=1 && animationState!=0)
			{
				time=(float)(Math.random()*3);
			}
			else
			{
				time=0;
			}
			lastTime=time;
		}
		
		private boolean isAnimationFinished()
		{
			return time>=animations[animationState].getDuration();
		}

		/**
		 * State 1 plays once: after its duration it switches to 2 if the hive is full, or to 0
		 * otherwise. The events buffer is cleared every frame before apply fills it.
		 */
		private void draw(Batch batch,float delta) 
		{
			if(animationState==1 && isAnimationFinished())
			{
				if(isFullHoney())
				{
					setAnimation(2);
				}
				else
				{
					setAnimation(0);
				}
			}
			
			lastTime=time;
			time+=delta;
			events.clear();
			animations[animationState].apply(skeleton, lastTime, time,
					isAnimationLoop, events);
			skeleton.updateWorldTransform();
			skeleton.update(delta);
			skeletonRenderer.draw(batch, skeleton);
			
		}
	}


	/**
	 * Every three seconds of accumulated delta, each hive that is not full tells its bees to try
	 * working.
	 */
	@Override
	public void update(float delta)
	{
		super.update(delta);
		timer+=delta;
		if(timer>=3f)
		{
			boolean isOwnWorld=true;
			timer=0;
			if(isOwnWorld)
			{
				for(int i=0;i<beehiveNum;i++)
				{
					beehives[i].notiBeeToWork();
				}
			}
		}
	}
	
	/**
	 * The tree is drawn first and then each hive, so hives appear over the tree. An animation
	 * reset is checked only while isNeedToResetAnimation is set.
	 */
	@Override
	public void draw(Batch batch, float delta) 
	{
		this.lastTime=this.time;
		this.time+=delta;
		if(isNeedToResetAnimation)
		{
			checkResetAnimation();
		}
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop,null);

		skeleton.updateWorldTransform();
		skeleton.update(delta);
		skeletonRenderer.draw(batch, skeleton);

		for(int i=0;i<beehiveNum;i++)
		{
			beehives[i].draw(batch, delta);
		}
	}
	
	
}
