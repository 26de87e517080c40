/*
 * Models one pond area of the fish world: it moves between locked, ready, net-in-water and
 * recovering states held in a shared FishZoneData, and drives the pelican, trap, pond fishes,
 * locker and shining circle to match. A touch handler does the player-facing work. Dropping a
 * fishing tool either starts rod fishing or places a net or trap. A tap opens, in priority order,
 * the expansion menu, the recovery timer, the harvest flow, the net timer or the tool menu. Each
 * frame, update compares the clock with the stored finish times to end recovery and mark finished
 * traps ready, and the state changes are reported to the server through ActionHandler calls.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.server.ActionHandler;
import zenlavia.com.playday.server.communcationObject.worldItem.PondAreaProduction;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.AABBBoundingBox;
import zenlavia.com.playday.tool.BoundingBox;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.SimpleImmeEventDispatcher;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.FishingAction;
import zenlavia.com.playday.uiObject.UIUtil;
import zenlavia.com.playday.uiObject.UiObject;

public class FishZone extends WorldObject
{
	/**
	 * Present only while the zone is recovering after a catch; a non-null pelican is what lets
	 * update check for the end of recovery.
	 */
	private Pelican pelican;
	/**
	 * Visual for the dropped net or trap; created lazily by tryDropNet or updataWithData and
	 * cleared by harvestFishNetCallback.
	 */
	private Trap trap;
	/**
	 * zoneBoundingBox is the touch hit area used by detectTouch; lureBoundingBox is only handed
	 * out through its getter.
	 */
	private BoundingBox zoneBoundingBox, lureBoundingBox;
	/**
	 * Its centre anchors the pelican, trap, fishes, effects and timer bars, and it answers
	 * isInsideArea.
	 */
	private AABBBoundingBox aabbBox;
	/**
	 * Scenery pieces that get tinted together with the zone on touch.
	 */
	private Array<GameObject> componentObjects;
	private Array<String> fishModelIds;
	/**
	 * Starts locked with no net; setFishZoneData swaps in a whole new instance.
	 */
	private FishZoneData fishZoneData;
	
	// game data
	private final int fishZoneId;
	/**
	 * Built once from the zone index, e.g. index 0 gives user_id + "_pa-01", index 9 gives
	 * "_pa-10" and index 12 gives "_pa-13".
	 */
	private final String fishZoneServerId;
	
	/**
	 * One-shot listener, called after the next successful catch and then cleared.
	 */
	private FishingAction fishingActionListener;
	
	/**
	 * Product granted for every catch and produced by the plain fish net.
	 */
	public final String fishMeatId = "rawproduct-10";
	private String pelicanMessage = "";
	
	/**
	 * Null until the first unlock, then three fishes; index 0 is always the one given the lure.
	 */
	private PondFish [] pondFishes; 
	
	/**
	 * The locker is shown while locked; the shining circle marks the zone as ready for fishing.
	 */
	private SpineImageObject locker, shinningEffect;

	
	public static class FishZoneData
	{
		public boolean isLock = true;
		public long finishTime = 0;
		public PondAreaProduction pondAreaProduction = null;
		
		/**
		 * A net or trap is in the water whenever a production record exists.
		 */
		public boolean hasNet()
		{
			return pondAreaProduction!=null;
		}
		/**
		 * The comparison is strict: with finish_time 1000 the net counts as finished only once the
		 * clock reads 1001 or later.
		 */
		public boolean isNetFinished()
		{
			if(pondAreaProduction==null)return false;
			return pondAreaProduction.finish_time<FarmGame.currentTimeMillis();
		}
		/**
		 * A finishTime of 0 always counts as not waiting, so clearing it ends recovery at once.
		 */
		public boolean isWaitRecover()
		{
			return FarmGame.currentTimeMillis()<finishTime;
		}
	}
	
	public FishZone(FarmGame game, int id, BoundingBox zoneBoundingBox, BoundingBox lureBoundingBox, AABBBoundingBox aabbBox) 
	{
		super(game);
		
		this.game = game;
		this.fishZoneId = id;
		
		// server ids are numbered from 1, padded to two digits
		int time_offset_id = id+1;
		if(time_offset_id<10)this.fishZoneServerId = GameSetting.user_id+"_pa-"+"0"+(time_offset_id);
		else this.fishZoneServerId = GameSetting.user_id+"_pa-"+(time_offset_id);

		this.zoneBoundingBox = zoneBoundingBox;
		this.lureBoundingBox = lureBoundingBox;
		this.aabbBox = aabbBox;
		
		componentObjects = new Array<GameObject>();
		fishModelIds = new Array<String>();
		fishZoneData = new FishZoneData();
		
		
		// Lets the anonymous handler reach zone fields such as fishZoneId and aabbBox.
		final FishZone self = this; 
		
		this.addTouchHandler(new EventHandler()
		{
			@Override
			public boolean handleInteraction(int x, int y)
			{
				// wait next time, so do nothing
				if(fishZoneData.isWaitRecover())
				{
					return true;
				}
				
				// A net or trap already occupies the zone, so a dropped tool is absorbed with no
				// effect.
				if(fishZoneData.hasNet())
				{
					return true;
				}
				
				// Drag item ids are expected as "fishingtool-TT-NN"; e.g. "fishingtool-02-03"
				// splits into toolType 2 and itemId 3 ("02" parses as 2), which takes the net
				// branch and, in tryDropNet, becomes a lobster trap.
				String currentDragItem = game.getGameSystemDataHolder().getCurrentDragItem().get_item_id();
				
				String[] dats = currentDragItem.split("-");
				// if item does not belong to tool, pass
				if(!dats[0].equals("fishingtool"))return true;
				
				// tell which type of tool
				int toolType = Integer.parseInt(dats[1]);
				int itemId = Integer.parseInt(dats[2]);

				// fishing rod = 1
				if( toolType==1 )
				{					
					tryToFishing(currentDragItem, x, y);
				}
				// net
				else if( itemId<=4 )
				{
					// Any non-rod tool numbered 1 to 4 counts as a net. Only a real drop clears
					// the focused UI; when items are missing, tryDropNet has opened a purchase
					// dialog instead.
					if(tryDropNet(currentDragItem))
					{
						// clear the focused UI object
						game.getUiInputHandler().resetFocusedObject();
					}
				}
				
				return true;
			}
			
			@Override
			public boolean handleTouchDown(int x, int y) 
			{			
				// State 1 marks a press in progress; handleDrag later overwrites it with 3.
				changeColorUnderTouch(1);
				setTouchState(1);
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) 
			{
				// The tint is restored first so every tap branch below ends with normal colours.
				changeColorUnderTouch(2);
				
				// touch up for camera movement case
				if(self.handleMovementTouchUp(x, y))
				{
					return true;
				}
				
				// not unlock yet, so try to open expansion UI
				if(fishZoneData.isLock)
				{
					// The lock test comes first, so a locked zone never reaches the timer, harvest
					// or tool-menu branches.
					game.getFishZoneExpansionManager().tryOpenExpansionMenu(self.fishZoneId);
				}
				// wait for next time, so open timer bar
				else if(fishZoneData.isWaitRecover())
				{
					// The recovery time is in seconds; it is multiplied by 1000 so the bar gets
					// its total length in milliseconds, while finishTime gives the absolute end.
					int recoverTime = game.getGameSystemDataHolder().getFishWorldDataManager().
							getFishZoneRecoverTime(self.fishZoneId);

					int [] screenCoords = game.getGameSystemDataHolder().
							convertWorldToUi(self.aabbBox.getMiddleX(), self.aabbBox.getMiddleY());
					
					game.getUiCreater().getProductionTimerBar().
						openTimerBar(self, "fishZone_recover", 
								pelicanMessage, 
								fishZoneData.finishTime, 
								recoverTime*1000, 
								screenCoords[0], screenCoords[1], true, "fish_zone");
				}
				// compelted NET
				else if(fishZoneData.isNetFinished())
				{
					// Net types follow tryDropNet: 0 fish net, 1 premium fish net, 2 lobster trap,
					// 3 duck trap.
					int netType = fishZoneData.pondAreaProduction.netType;
					
					switch(netType)
					{
						// fish net and premium fish net
						case 0:
						case 1:
						{
							// open Fish nest UI
							game.getUiCreater().getFishNestUI().openWithData(self, fishZoneData.pondAreaProduction.netType, 
									fishZoneData.pondAreaProduction.item_ids_array);	
							break;	
						}
						default:
						{
							FishWorldSpecialMachine machine;
							
							String message, costToolId;
							int rewardCount;
							
							// Type 2 feeds the lobster pool; every other type that reaches this
							// branch feeds the duck salon.
							if(netType==2)
							{
								machine = game.getFishWorldCreater().getLobsterPool();

								message = "warning.lobsterpool.full";
								costToolId = "lobster";
								rewardCount = 3;
							}
							else
							{
								machine = game.getFishWorldCreater().getDuckSalon();

								message = "warning.ducksalon.full";
								costToolId = "duck";
								rewardCount = 4;
							}
							
							// Harvest needs a launched machine and a free production slot (-1
							// means none). Otherwise a localized warning appears near the zone and
							// the net stays.
							if(machine.isLaunched())
							{
								int emptyIndex = machine.getEmptyProductionIndex();
								
								if(emptyIndex!=-1)
								{
									String inId = machine.getPartObjectId(emptyIndex);
									int nowStorage = machine.getCapacity();
									int totalStorage = machine.getCurrentAnimalNum();									

									game.getTweenEffectTool().addProductAnimation(0, self.aabbBox.getMiddleX()-80, self.aabbBox.getMiddleY()-80, costToolId, 1);
									game.getUiCreater().getTopLayer().showStorageBar(rewardCount, nowStorage, totalStorage);
									
									ActionHandler action = game.getActionHandler();
									// The harvest action names the chosen slot's part object and
									// model before the machine starts producing under the
									// production id with "x" appended.
									action.insertHarvestNetAction(fishZoneData.pondAreaProduction.pond_area_production_id, 
											fishZoneData.pondAreaProduction.pond_area_id, "", inId, 
											machine.getPartObjectModelId(emptyIndex));
									
									machine.tryToProduce(fishZoneData.pondAreaProduction.pond_area_production_id+"x");
									
									if(netType==2)
									{
										// Only lobster harvests send immediate event 0.
										SimpleImmeEventDispatcher.getInstance().sendImmeEvent(0);
									}
									
									// Removes the trap and production record, so the next tap
									// falls through to the tool menu.
									harvestFishNetCallback();
								}
								else game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString(message), 
										self.aabbBox.getMiddleX()-200, self.aabbBox.getMiddleY());
							}
							else game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("warning.machineupgrade.nocollect"), 
								self.aabbBox.getMiddleX()-400, self.aabbBox.getMiddleY());
						}
					}
				}
				// has NET, but not completed, so open timer bar
				else if(fishZoneData.hasNet())
				{
					PondAreaProduction nowNet = fishZoneData.pondAreaProduction;

					int netType = nowNet.netType;
					
					// premium fish net
					if(netType==1)
					{
						long duration = game.getMessageHandler().getGameParameter().NET_FISH_PREMIUM_DURATION.getAsLong()*1000;
						
						int [] screenCoords = game.getGameSystemDataHolder().convertWorldToUi(self.aabbBox.getMiddleX(), self.aabbBox.getMiddleY());

						game.getUiCreater().getProductionTimerBar().openTimerBar(self, "fish_net", 
								game.getResourceBundleHandler().getString("uiObject.fishingtool-02-02.name"), 
								nowNet.finish_time, 
								duration, screenCoords[0], screenCoords[1], true, "fish_net");
					}
					else
					{
						String netId;
						String titleText;

						if(netType==0)
						{
							netId = fishMeatId;
							titleText = "uiObject.fishingtool-02-01.name";
						}
						else if(netType==2)
						{
							netId = "rawproduct-11";
							titleText = "uiObject.fishingtool-02-03.name";
						}
						else
						{
							netId = "rawproduct-12";
							titleText = "uiObject.fishingtool-02-04.name";
						}
						
						long duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(netId, null);
						
						int [] screenCoords = game.getGameSystemDataHolder().convertWorldToUi(self.aabbBox.getMiddleX(), self.aabbBox.getMiddleY());

						game.getUiCreater().getProductionTimerBar().openTimerBar(self, "fish_net", 
								game.getResourceBundleHandler().getString(titleText), 
								nowNet.finish_time, 
								duration, screenCoords[0], screenCoords[1], true, "fish_net");
					}
				}
				else
				{
					// open tool menu with all the util tools
					handleOpenToolMenu();
				}
				
				return true;
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				
				// must set the touch state, due to it is used for checking will open product menu
				setTouchState(3);
				// Returns false so the drag is not consumed here.
				return false;
			}
		});
		
		
	}
	
	public void addFishModelId(String modelId)
	{
		fishModelIds.add(modelId);
	}
	
	public String getARanFishModeId()
	{
		// Math.random() lies in [0,1), so the truncated index runs from 0 to size-1; e.g. with 3
		// ids a roll of 0.7 gives 2.1, which picks index 2. At least one id must have been added
		// first.
		return fishModelIds.get((int)(Math.random()*fishModelIds.size));
	}
	
	
	@Override
	public void update(float deltaTime)
	{
		super.update(deltaTime);
		
		// While the pelican is present the zone is recovering; the first frame after finishTime
		// sends it away.
		if(pelican!=null)
		{
			if(!fishZoneData.isWaitRecover())
			{
				recoverFishZone();
			}
		}
		else if(fishZoneData.hasNet())
		{
			// switch a finished trap to its ready state
			if(fishZoneData.isNetFinished())
			{
				if(trap!=null)
				{
					// The guard makes sure TO_READY is entered only once, not restarted on every
					// frame.
					if(trap.getFSM().getCurrentState()!=Trap.TrapState.READY
						&& trap.getFSM().getCurrentState()!=Trap.TrapState.TO_READY)
					{
						trap.getFSM().changeState(Trap.TrapState.TO_READY);
					}
				}
			}	
		}
	}
	

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) 
	{	
		// nothing to draw
	}
	
	public PondFish getSelectedFish()
	{
		// Needs pondFishes, which exist only after an unlock. Returns the first selected fish, and
		// findASelectedFish only ever selects index 0.
		for(int i=0;i<pondFishes.length;i++)
		{
			if(pondFishes[i].isSelected())return pondFishes[i];
		}
		
		return null;
	}

	/**
	 * Detect the give position is lying inside custom collision box
	 * @param x
	 * @param y
	 * @return this zone if touched, otherwise null
	 */
	@Override
	public TouchAble detectTouch(int x, int y, int ignoreDebugLevelAndLayerNo, int editState)
	{
		// Only the zone bounding box is tested; the layer and edit arguments are ignored.
		if(zoneBoundingBox.isInBoundBox(x, y))return this;
		else return null;
	}
	
	public AABBBoundingBox getAABBBoundingBox()
	{
		return aabbBox;
	}
	
	public BoundingBox getBoundingBox()
	{ 
		return zoneBoundingBox;
	}
	
	public BoundingBox getLureBoundingBox()
	{
		return lureBoundingBox;
	}
	
	/**
	 * Ends a touch; returns true when the touch was a drag
	 */
	protected boolean handleMovementTouchUp(int x, int y)
	{
		// State 3, set by handleDrag, marks the gesture as a drag: it is reset to 2 and reported
		// as handled so no tap action runs. A plain tap resets the tint and closes the general
		// tool panel.
		if(touchState==3)
		{
			touchState = 2;
			return true;
		}
		
		touchState = 2;
		changeColorUnderTouch(touchState);
		game.getUiCreater().getGeneralToolPanel().close();
		return false;
	}
	
	public void addZoneComponent(GameObject object)
	{
		componentObjects.add(object);
	}

	@Override
	public void changeColorUnderTouch(int type) 
	{
		for(int i=0, n=componentObjects.size;i<n;i++)
		{
			GameObject obj = componentObjects.get(i);
			
			// Matching is by exact class, so subclasses of these two image types are not tinted.
			// Type 1 is used on press and 2 on release.
			if(obj.getClass()==SpineImageObject.class)
				((SpineImageObject) obj).changeColorUnderTouch(type);
			else if(obj.getClass()==StaticImageObject.class)
				((StaticImageObject) obj).changeColorUnderTouch(type);
		}
		
		if(locker!=null)locker.changeColorUnderTouch(type);
	}

	@Override
	public boolean isInsideArea(int x, int y, int width, int height) 
	{
		// Area queries use the axis-aligned box, not the zone's touch box.
		return aabbBox.isOverlapRegion(x, y, width, height);
	}

	/**
	 * set the necessary data to fish zone
	 * @param fishZoneData
	 */
	public void setFishZoneData(FishZoneData fishZoneData) 
	{
		// The zone holds the new object itself, and the visuals are rebuilt from it straight away.
		this.fishZoneData = fishZoneData;
		
		updataWithData();
	}
	
	private void lock()
	{
		// Fishes are switched to idle, and the circle is hidden along with them.
		fishZoneData.isLock = true;
		setLockerVisibility(true);
		setFishesVisibility(false);
		setShiningCircleVisibility(false);
	}
	
	/**
	 * With dropTheEffect true this is a player unlock: it plays effects, spends expansion parts
	 * and records the unlock on the server. With false it only restores the visuals from saved
	 * data.
	 */
	public void unlockFishZone(boolean dropTheEffect) 
	{
		fishZoneData.isLock = false;
		setLockerVisibility(false);
		setFishesVisibility(true);
		
		// only create for first time
		if(pondFishes==null)
		{
			pondFishes = new PondFish[3];
			
			for(int i=0;i<3;i++)
			{
				WorldObjectSpine objectSpine = game.getFishWorldObjectSetupHelper().createFishShadowSpine();
				
				pondFishes[i] = new PondFish(game, objectSpine);
				// Each offset is Math.random()*100-50, which lies in [-50,50) and is truncated
				// toward zero, so fishes start within about 50 units of the centre.
				pondFishes[i].setPosition(aabbBox.getMiddleX()+(int)(Math.random()*100.0-50), aabbBox.getMiddleY()+(int)(Math.random()*100.0-50));
				pondFishes[i].setFishZone(this);
				game.getFishWorldCreater().getFishWorld().addGameObject(pondFishes[i], 1);
			}
		}
		
		setShiningCircleVisibility(true);
		
		// play the unlock effects
		if(dropTheEffect)
		{
			ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(2);
			
			// The pool may hand back null, in which case the particle effect is skipped.
			if(effect!=null)
			{
				effect.setPosition(aabbBox.getMiddleX(), aabbBox.getMiddleY());
				game.getTweenEffectTool().addWorldParticleEffect(effect);
			}
			
			for(int i=0;i<3;i++)
			{
				// Replaces the SWIM state that setFishesVisibility(true) set a few lines earlier.
				pondFishes[i].getAIFSM().changeState(PondFish.PondFishState.FORCE_JUMP);
			}
			
			// show the used expansion parts
			String [] materialIds = {"expansionparts-01", "expansionparts-02", "expansionparts-03"};
			// The same count applies to each of the three parts; e.g. a count of 2 removes 2 of
			// each (6 in all), with animations staggered at 0, 0.5 and 1.0 seconds.
			int reqCount = game.getFishZoneExpansionManager().getReqExpansionParsNum(fishZoneId);
			
			for(int i=0; i<3;i++)
			{
				game.getTweenEffectTool().addUseProduct(
					materialIds[i], aabbBox.getMiddleX(), aabbBox.getMiddleY(), reqCount, (i)*0.5f);
			}
			
			game.getAchievementHelper().addAchievementCount("achievement-30", 1, true);

			// send message to server to update pond area
			ActionHandler action = game.getActionHandler();
			
			// The debug flag brackets only the three item deductions.
			action.setActionDebugData_exten_expan(true);
			
			for(int i=0; i<3;i++)
			{
				PlayerInformationHolder infor = game.getGameSystemDataHolder().getPlayerInformationHolder();
				infor.addItemAmount(materialIds[i], -reqCount, false);
			}
			
			action.setActionDebugData_exten_expan(false);
			
			action.insertConstructPondObjectAction(fishZoneServerId, "null", "pond_area");
		}
	}
	
	public void instantFinishNetCallback(int value)
	{
		// show effect
		game.getTweenEffectTool().addUseProduct("premium-coin", 
				aabbBox.getMiddleX(), 
				aabbBox.getMiddleY(), 
				value, 0f);

		// kick data finish immediately
		fishZoneData.pondAreaProduction.finish_time = FarmGame.currentTimeMillis();

		// save action to server
		ActionHandler action = game.getActionHandler();
		
		// The action id is user_id followed by the system time in milliseconds.
		action.insertInstantFinishNetAction(
				GameSetting.user_id+System.currentTimeMillis(), 
				fishZoneData.pondAreaProduction.pond_area_production_id,
				fishZoneData.pondAreaProduction.pond_area_id);
	}
	
	public void instantRecoverCallback(int value) 
	{
		game.getTweenEffectTool().addUseProduct("premium-coin", 
				aabbBox.getMiddleX(), 
				aabbBox.getMiddleY(), 
				value, 0f);

		// Zero ends the wait; on the next frame update sees no recovery and recoverFishZone sends
		// the pelican away. No server action is recorded here.
		fishZoneData.finishTime = 0;
	}
	
	/**
	 * Create NET to stop the fish zone
	 */
	private boolean tryDropNet(String netType)
	{
		// netType is the full tool item id, e.g. "fishingtool-02-01". Returns true after a drop,
		// and false after opening a purchase dialog.
		PlayerInformationHolder playerInfo = game.getGameSystemDataHolder().getPlayerInformationHolder();

		int asset_amount = playerInfo.getItemAmount(netType);
		
		if(asset_amount>=1)
		{
			int netId;
			
			String[] dats = netType.split("-");
			int itemId = Integer.parseInt(dats[2]);
			
			int x = this.aabbBox.getMiddleX();
			int y = this.aabbBox.getMiddleY();

			// trap types: 0 fish net, 1 premium fish net, 2 lobster trap, 3 duck trap
			if(itemId==1)netId = 0;
			else if(itemId==2)netId = 1;
			else if(itemId==3)netId = 2;
			else netId = 3;
			
			// An existing trap object is kept; only a missing one is created and placed at the
			// zone centre before the DROP animation.
			if(trap==null)
			{
				trap = createTrap(netId);
				trap.autoAdd(x, y);
			}
			
			trap.getFSM().changeState(Trap.TrapState.DROP);
			setShiningCircleVisibility(false);		
			
			int finalNetType;
			
			// create NET data
			if(itemId==2)
			{
				finalNetType = 1;
				
				FishWorldDataManager fishWorldDataManager = game.getGameSystemDataHolder().getFishWorldDataManager();
				
				// The premium net's contents come as a comma-separated list; e.g. "a,b,c" becomes
				// a three-item array.
				String randomSeedFishList = fishWorldDataManager.popANetItemData();
				
				PondAreaProduction pondProduce = new PondAreaProduction();
				
				long drop_duration = game.getMessageHandler().getGameParameter().NET_FISH_PREMIUM_DURATION.getAsLong()*1000;
				// The production id is user_id followed by the current game time in milliseconds;
				// the zone server id fills both area and pond id.
				pondProduce.pond_area_production_id = GameSetting.user_id+FarmGame.currentTimeMillis();
				pondProduce.pond_area_id = this.getFishZoneServerId();
				pondProduce.finish_time = FarmGame.currentTimeMillis() + drop_duration;
				pondProduce.pond_id = this.getFishZoneServerId();
				pondProduce.item_ids = randomSeedFishList;
				pondProduce.netType = finalNetType;
				pondProduce.item_ids_array = randomSeedFishList.split(",");
				
				fishZoneData.pondAreaProduction = pondProduce;
			}
			else 
			{
				// ok === just need fish meat
				finalNetType = 0;
				String fishNetProdId = fishMeatId;
				
				if(itemId==3)
				{
					finalNetType = 2;
					fishNetProdId = "rawproduct-11";
				}
				else if(itemId==4)
				{
					finalNetType = 3;
					fishNetProdId = "rawproduct-12";		
				}
				
				PondAreaProduction pondProduce = new PondAreaProduction();
				
				long drop_duration = game.getGameSystemDataHolder().getWorldInforHolder().getDuration(fishNetProdId, null);
				
				pondProduce.pond_area_production_id = GameSetting.user_id+FarmGame.currentTimeMillis();
				pondProduce.pond_area_id = this.getFishZoneServerId();
				pondProduce.finish_time = FarmGame.currentTimeMillis() + drop_duration;
				pondProduce.pond_id = this.getFishZoneServerId();
				// item_ids is the product id with a trailing comma. The plain fish net (item 1)
				// yields three copies of the product, while lobster and duck traps yield one.
				pondProduce.item_ids = fishNetProdId+",";
				pondProduce.netType = finalNetType;
				
				if(itemId==1)
				{
					pondProduce.item_ids_array = new String[3];
					
					for(int i=0;i<3;i++)
						pondProduce.item_ids_array[i] = fishNetProdId;
				}
				else 
				{
					pondProduce.item_ids_array = new String[1];
					pondProduce.item_ids_array[0] = fishNetProdId;
				}
				
				fishZoneData.pondAreaProduction = pondProduce;
			}
			
			// One net item is consumed only after the production record has been stored.
			playerInfo.addItemAmount(netType, -1, false);
			
			int iconGraphicNumber = playerInfo.getItemGraphicNo(netType);

			// The icon animation starts 150 world units above the zone centre.
			int[] screenCoord = game.getGameSystemDataHolder().convertWorldToUi(x, y+150);
			
			game.getTweenEffectTool().addGraphicAnimationReferWorld(
				iconGraphicNumber, 1, screenCoord[0], screenCoord[1], 
				0, -100, 2f, netType, "-1");
			
			for(int i=0, n=pondFishes.length;i<n;i++)
			{
				pondFishes[i].getAIFSM().changeState(PondFish.PondFishState.RUN_AWAY_AND_BACK);
			}
			
			// show water splash for center
			game.getFishAnimationEffectManager().addWorldFishSprayEffect(x, y, 0.6f);
			
			ActionHandler action = game.getActionHandler();
			// The server action gets the tool item id string, not the numeric net type.
			action.insertNetFishAction(fishZoneData.pondAreaProduction.pond_area_production_id, 
					fishZoneServerId, netType, fishZoneData.pondAreaProduction.item_ids);
			
			setFishesVisibility(false);
			setShiningCircleVisibility(false);
			
			return true;
		}
		else
		{
			// create instant use popup
			UIUtil.openInstantByDialog
			(
				game, netType, 1,
				
				new UIUtil.InstantDialogCallback(){
				@Override
				public void callback() {
					tryDropNet(netType);
				}}
			);
			
			return false;
		}
	}
	
	private Trap createTrap(int netType)
	{
		// Types 0 and 1 share FishNet with a type-specific spine; any value outside 0 to 3 returns
		// null.
		Trap dropNet = null;
		
		if(netType==0 || netType==1)
		{
			WorldObjectSpine trapSpine = game.getFishWorldObjectSetupHelper().createFishNetSpine(netType);
			dropNet = new FishNet(game, trapSpine);
		}
		else if(netType==2)
		{
			WorldObjectSpine trapSpine = game.getFishWorldObjectSetupHelper().createLobsterTrapSpine();
			dropNet = new LobsterTrap(game, trapSpine);
		}
		else if(netType==3)
		{
			WorldObjectSpine trapSpine = game.getFishWorldObjectSetupHelper().createDuckTrapSpine();
			dropNet = new DuckTrap(game, trapSpine);
		}
		
		return dropNet;
	}
	
	/**
	 * Try to use the specific lure
	 * @param lure
	 */
	private void tryToFishing(String lure, float xPos, float yPos)
	{
		PlayerInformationHolder playerInfo = game.getGameSystemDataHolder().getPlayerInformationHolder();
		int asset_amount = playerInfo.getItemAmount(lure);
		
		// The lure is not consumed here; the bait is deducted only in fishingEnd on a successful
		// catch.
		if(asset_amount>=1)
		{
			PhysicRope rope = game.getGameManager().getFishingManager().getPhysicRope();

			game.getUiCreater().getProductCreationPanel().closePanel();
			game.getUiInputHandler().touchUpCurrentFocusedObject();
			game.getWorldInputHandler().setFocusObject(rope);	
			// The camera is locked and the rope becomes the world input focus, so further touches
			// drive the fishing line.
			game.getFarmWorldScreen().setCameraLock(true);
			
			// Set up rope that will used as input handler
			rope.startPhysicFishing(this, xPos, yPos);

			findASelectedFish(rope.getLure());
			setShiningCircleVisibility(false);
			
			// Needs pondFishes, so the zone must already be unlocked.
			game.getGameManager().getFishingManager().setupFishing(fishZoneId, lure);
		}
		else
		{
			// create instant use popup
			UIUtil.openInstantByDialog
			(
				game, lure, 1,
				
				null
			);
		}
	}
	
	private void findASelectedFish(PhysicRope.Lure lure)
	{
		// Every fish flees and loses its lure first, then index 0 alone gets the lure and the
		// selection.
		for(int i=0, n=pondFishes.length;i<n;i++)
		{
			pondFishes[i].setIsSelected(false);
			pondFishes[i].setCurrentLure(null);
			pondFishes[i].getAIFSM().changeState(PondFish.PondFishState.RUN_AWAY);
		}
		
		pondFishes[0].setCurrentLure(lure);
		pondFishes[0].setIsSelected(true);
	}
	
	/**
	 * Fishing Done and Handle Data
	 */
	public void fishingEnd(boolean fishSelected, int rewardX, int rewardY)
	{	
		// When the catch fails the bait is kept, the fishes go back to swimming and the circle
		// returns.
		if(fishSelected)
		{
			FishingManager fishingManager = game.getGameManager().getFishingManager();
			String fishModelId = fishingManager.getCurrentFishId();
			String lureId = fishingManager.getCurrentLureId();
			int fishRiskLevel = fishingManager.getCurrentFishTier();
			
			float fishWeight = fishingManager.getCurrentFishWeight();   
			int fishWeightInt = fishingManager.getCurrentFishWeightInIteger();
			
			// close fishes
			setFishesVisibility(false);
			setShiningCircleVisibility(false);
			
			PlayerInformationHolder player = game.getGameSystemDataHolder().getPlayerInformationHolder();
			FishWorldDataManager fishWorldData = game.getGameSystemDataHolder().getFishWorldDataManager();
			
			// remove one of used bait
			player.addItemAmount(lureId, -1, false);
			
			FishWorldDataManager.FishData fishData = fishWorldData.getFishData(fishModelId);
			
			// add fish meat
			String meatId = fishMeatId;
			// Every catch gives exactly one fish meat, whatever fish was caught.
			player.addItemAmount(meatId, 1, true);
			 
			// show result
			int iconGraphicNumber = player.getItemGraphicNo(meatId);
			game.getTweenEffectTool().addProductExpAnimation(
					iconGraphicNumber, rewardX, rewardY, meatId, 1, fishData.exp, 1f);
			
			game.getUiCreater().getFishingSucPopup().show(this, fishModelId, fishData.min_weight, fishData.max_weight, fishWeight, fishRiskLevel, 2.5f);
			
			// add data to server
			game.getActionHandler().insertFishingAction(
				fishZoneServerId, 
				lureId, 
				fishModelId, 
				fishWorldData.getCurrentRandomInteger(), 
				fishWeightInt, 
				fishRiskLevel);
			
			// check record, if break, upload it
			fishWorldData.updateFishRecord(fishModelId, fishWeight, fishRiskLevel);

			// Recovery lasts the zone's time in seconds; e.g. 300 gives now plus 300000 ms. The
			// pelican that makes update watch this time is only created in
			// fishingSucPopupCloseCallback.
			fishZoneData.finishTime = 
				FarmGame.currentTimeMillis() + (fishWorldData.getFishZoneRecoverTime(fishZoneId)*1000);
			
			game.getFishWorldCreater().tryUpdateFishZoneFinishTime(fishZoneData.finishTime);
			
			game.getUiCreater().getFishBook().upateSpecificFishPhoto(fishModelId);
			fishWorldData.increaseFishDataPointer();
			
			game.getAchievementHelper().addAchievementCount("achievement-28", 1, true);
			game.getAchievementHelper().addAchievementCount("achievement-29", fishWeightInt, true);
			
			// The listener fires once and is then dropped.
			if(fishingActionListener!=null)
			{
				fishingActionListener.callback();
				fishingActionListener = null;
			}
		}
		else
		{
			// start to swim
			for(int i=0, n=pondFishes.length;i<n;i++)
			{
				pondFishes[i].setIsSelected(false);
				pondFishes[i].setCurrentLure(null);
				pondFishes[i].getAIFSM().changeState(PondFish.PondFishState.SWIM);
			}
			setShiningCircleVisibility(true);
		}
	}

	public void setFishingActionListener(FishingAction action)
	{
		fishingActionListener = action;
	}

	private void updataWithData()
	{
		// Restores the zone from data without effects or server calls. Recovery takes priority
		// over a stored net, and the circle and fishes show only when neither applies.
		if(!fishZoneData.isLock)
		{
			boolean showShinning = true;
			unlockFishZone(false);

			int x = aabbBox.getMiddleX();
			int y = aabbBox.getMiddleY();
			
			if(fishZoneData.isWaitRecover())
			{
				showShinning = false;
				
				if(pelican==null)
				{
					pelican = new Pelican(game);
					pelican.autoAdd(x, y);
				}
				
				pelican.setState(Pelican.IDLE);
			}
			else if(!fishZoneData.hasNet())showShinning = true;
			else
			{
				showShinning = false;

				// create a new net
				if(trap==null)
				{
					// The trap is rebuilt from the stored net type and set to READY or IDLE by the
					// net's finish time.
					trap = createTrap(fishZoneData.pondAreaProduction.netType);
					trap.autoAdd(x, y);
				}
				
				if(fishZoneData.isNetFinished())
				{
					trap.getFSM().changeState(Trap.TrapState.READY);
				}
				else
				{
					trap.getFSM().changeState(Trap.TrapState.IDLE);
				}
			}
			
			if(showShinning)
			{
				setFishesVisibility(true);
				setShiningCircleVisibility(true);
			}
			else
			{
				setFishesVisibility(false);
				setShiningCircleVisibility(false);
			}
		}
		else lock();
	}
	
	private void recoverFishZone()
	{
		// try to access to change state
		if(pelican!=null)
		{
			// The reference is dropped here; what happens to the pelican afterwards is left to its
			// FLY_AWAY state.
			pelican.setState(Pelican.FLY_AWAY);
			pelican = null;
		}
		
		setFishesVisibility(true);
		setShiningCircleVisibility(true);
	}
	
	public void fishingSucPopupCloseCallback()
	{
		int x = aabbBox.getMiddleX();
		int y = aabbBox.getMiddleY();
		
		// Creates the pelican if needed; its presence then lets update end recovery when
		// finishTime passes.
		if(pelican==null)
		{
			pelican = new Pelican(game);
			pelican.autoAdd(x, y);
		}
		
		pelican.setState(Pelican.DIVE);
	}
	
	private void handleOpenToolMenu()
	{
		// Centres the camera on the zone and zooms out before anchoring the tool panel at the
		// zone's left edge.
		game.getFarmWorldScreen().setCameraPosition(aabbBox.getMiddleX(), aabbBox.getMiddleY());
		game.getFarmWorldScreen().setSmallestZoom();
		
		// create all the utils tool data
		UiObject [] utilTools = game.getGameSystemDataHolder().getWorldInforHolder().getFishingToolList();
		game.getUiCreater().getProductCreationPanel().openToolPanel(this, utilTools, aabbBox.getLeftX(), aabbBox.getMiddleY());
	}
	
	public boolean isWaitRecover()
	{
		return this.fishZoneData.isWaitRecover();
	}
	
	public void setLocker(SpineImageObject locker) 
	{
		this.locker = locker;
	}
	
	private void setLockerVisibility(boolean visible) 
	{
		if(locker!=null)
			locker.setIsVisible(visible);
	}
	
	private void setFishesVisibility(boolean visible)
	{
		// Only AI states change (IDLE to hide, SWIM to show); before the first unlock this does
		// nothing.
		if(pondFishes!=null)
		{
			for(int i=0, n=pondFishes.length;i<n;i++)
			{
				if(!visible)pondFishes[i].getAIFSM().changeState(PondFish.PondFishState.IDLE);
				else pondFishes[i].getAIFSM().changeState(PondFish.PondFishState.SWIM);
			}
		}
	}

	public void setShinningEffect(SpineImageObject shinningEffect) 
	{
		this.shinningEffect = shinningEffect;
		// Must be called before setFishZoneData or any unlock, because setShiningCircleVisibility
		// does not check for null. The circle starts hidden on animation 0.
		this.shinningEffect.setIsVisible(false);
		this.shinningEffect.getWorldObjectSpine().setAnimation(0);
	}
	
	private void setShiningCircleVisibility(boolean visible)
	{
		shinningEffect.setIsVisible(visible);	
	}

	
	public void setPelicanMessage(String message)
	{
		pelicanMessage = message;
	}
	
	public String getFishZoneServerId(){
		return fishZoneServerId;
	}
	
	public void harvestFishNetCallback()
	{
		// Works when no trap exists; the circle and fishes are not restored here.
		if(trap!=null)trap.autoRemove();
		trap = null;
		fishZoneData.pondAreaProduction = null;
	}
	
	public FishZoneData getFishZoneData()
	{
		return fishZoneData;
	}
	
	public boolean hasUnlocked()
	{
		return !fishZoneData.isLock;
	}
}
