/*
 * Models a honey source that bees draw from, with a spine skeleton instead of the sprite layers
 * other fruit trees use. honeyAmount starts at 250, and getABitHoney and getHoney take from it.
 * updateNectarSituation turns the honey level into life state and animation: at zero the nectar is
 * dead until the owner revives it after help, or a visitor revives it through revive. The touch
 * handler built in the constructor routes taps differently in the owner's world and in a visitor's
 * world. Bees registered with addBee are told whenever the nectar's position is refreshed.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Obstacle.ObstacleThing;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Bee;
import zenlavia.com.playday.server.communcationObject.worldObject.Plant;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.ProductionTimerBar;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class Nectar extends FruitTree{
	
	/**
	 * Full honey. The constructor and both revive paths refill honeyAmount to this, and the
	 * quantity bar shows honey out of this value.
	 */
	private final static int MAX_HONEY = 250;
	
	/**
	 * At zero or below, updateNectarSituation marks the nectar dead. setHoneyAmount stores the
	 * server value as given.
	 */
	private int honeyAmount;

	/**
	 * When true, the help sign is hidden, and visitors lose touch through setCanTouch.
	 */
	private boolean isRevived = false;
	public static final int[] base = {1,1};
	
	/**
	 * addBee skips duplicates, and every bee here gets nectarMoveCallback from
	 * updateSubObjectLocation.
	 */
	private LinkedList<Bee> bees;
	public static final int[][] beeReferPos = 
			{{-55,116},{-22,117},{46,116},{-37,142},{-7,156},{7,138},{41,141}};
	
	public Nectar(final FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY){
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, false);
		
		sub_class = "plant";
		world_object_model_id = "plant-07";
		worldObjectNo = 1506;
		removeToolNo = GameSetting.SUPPLY_AXE;
		removeToolId = "supply-01-a";
		
		// Loads the skeleton and animations first, because setGraphicPosition and draw both use
		// them.
		setupGraphic();
		boundingBox = new int[4];
		// Box is 200 by 200, anchored at x from locationPoints[0] and y from locationPoints[1].
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 200, 200);
		
		honeyAmount = MAX_HONEY;
		isLive = true;
		
		// The list and markSign must exist before updateSubObjectLocation at the end of the
		// constructor, which iterates bees and positions markSign.
		bees = new LinkedList<Bee>();
		
		markSign = game.getGraphicManager().getAtlas(GraphicManager.BuildingSpine.NECTAR_SPINE.getFilePath()+".txt").createSprite("image/fruit-sign");
		
		setupToolPivotPoints();
		
		final Nectar self = this;
		this.addTouchHandler(new EventHandler(){

			@Override
			public boolean handleTouchDown(int x, int y) {
				// Only the owner can start a move; a visitor's touch only highlights.
				if(game.getMessageHandler().isOwnWorld()){
					Nectar.this.handleMovementTouchDown(x,y);	
				}
				Nectar.this.changeColorUnderTouch(1);

				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				Nectar.this.changeColorUnderTouch(2);
				
				// A touch-up that ends a move stops here, so a drag is not also handled as a tap.
				if(Nectar.this.handleMovementTouchUp(x, y)){
					return true;
				}else{
					Nectar.this.handleTouchAnimation();
				}
				
				if(game.getMessageHandler().isOwnWorld()){
					Nectar.this.playTapOnSound();
					// Owner tap: a helped, dead nectar is revived. Otherwise the first tap sends a
					// gift card and later taps open the menu.
					if(Nectar.this.isHelped){						
						if(!Nectar.this.isLive){
							game.getActionHandler().insertReviveAction(world_object_id, GameSetting.user_id, 
									game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId(), 
									Nectar.this.world_id, false, true);
							// Local state is reset right after queuing the revive action:
							// animation 0, live, full honey.
							animationState = 0;
							Nectar.this.isLive = true;
							Nectar.this.isHelped = false;
							isRevived = true;
							honeyAmount = MAX_HONEY;
							updateNectarSituation();
							if(Nectar.this.isCardSent){
								game.getGameManager().removeTreeHeperPhoto(Nectar.this.helperPhoto);
							}
							
							game.getGameManager().tryResetBeeTranslationTime();
						}						
					}else{
						if(!Nectar.this.isCardSent){
							game.getActionHandler().insertSendGiftCard_plant(Nectar.this.world_object_id);
							game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("normalPhase.letterSent"));
							if(!isCardSent){
								game.getGameManager().removeTreeHeperPhoto(Nectar.this.helperPhoto);
							}
							Nectar.this.isCardSent = true;
						}else{
							
							Nectar.this.handleOpenFruitTreeMenu();
						}
						
					}
					
				}else{//other's world
					// Visitor tap on a dead nectar. revive itself also requires the help mark and
					// treeLevel 3.
					if(!Nectar.this.isLive){
						Nectar.this.revive(false, GameSetting.user_id, game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId());
					}
				}
				
				// One-shot listener: it is called once and then cleared.
				if(Nectar.this.touchListener!=null){
					Nectar.this.touchListener.callback();
					Nectar.this.touchListener = null;
				}
				
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {

				return Nectar.this.handleMovementDrag(x,y);
			}
			
			@Override
			public boolean handleInteraction(int x, int y){
				ItemThing currentDragItem;
				
				currentDragItem = game.getGameSystemDataHolder().getCurrentDragItem();
				
				// Item with graphic 3701 requests help only on a dead nectar that is not yet
				// marked, and returns before the other item checks.
				if(currentDragItem.getGraphicNo()==3701){
					if(!isMarkHelp&&!isLive){
						Nectar.this.requestHelp();
						return true;						
					}
				}
				
				if(currentDragItem.getGraphicNo()==3700){
					Nectar.this.sendFacebookFeed("", game.getResourceBundleHandler().getString("worldObject."+world_object_model_id+".name"));
				}else if(currentDragItem.getGraphicNo()==removeToolNo&&!isRemoving()){
					if(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(removeToolId)>=1){
						self.setToRemove();
					}else{
						ObstacleThing.showInstantDialog(game, self, removeToolId);
					}
				}
				
				return true;
			}
			
		});
		
		updateSubObjectLocation();
	}
	
	
	
	/**
	 * Tap animation is skipped while removing (treeState 2) or while the current one still runs.
	 * It plays state 1 when live and 3 when dead, once, from time 0.
	 */
	private void handleTouchAnimation(){
		if(treeState!=2&&isAnimationFinished()){
			if(isLive){
				animationState = 1;
			}else{
				animationState = 3;
			}
			time = 0;
			lastTime = 0;
			isAnimationLoop = false;
		}
	}
	
	private boolean isAnimationFinished(){
		return time>=animations[animationState].getDuration();
	}
	
	/**
	 * Called after every honey change. Example: honey 0 gives state 2 and dead; honey 1 gives
	 * state 0 and live.
	 */
	private void updateNectarSituation(){
		if(honeyAmount<=0){
			animationState = 2;
			isLive = false;
		}else{
			animationState = 0;	
			isLive = true;
		}
	}
	
	@Override
	public int[] getToolPivotPoint(){
		return toolPivotPoint;
	}
	
	public void addBee(Bee bee){
		if(!bees.contains(bee)){
			bees.add(bee);
		}
	}
	
	public void removeBee(Bee bee){
		bees.remove(bee);
	}
	
	/**
	 * Capacity 0 sets treeLevel 3, which revive checks before reviving.
	 */
	@Override
	public void handlePlantData(Plant plant){
		setHoneyAmount(plant.capacity);
		isMarkHelp = plant.marked==1;
		isRevived = plant.revived==1;
		if(plant.capacity==0){
			treeLevel = 3;
		}
	}
	
	/**
	 * No separate fruit hit area, so fruit touches never hit.
	 */
	@Override
	public TouchAble detectTouchWithFruit(int worldX, int worldY, int newX, int newY) {

		return null;
	}

	/**
	 * Hit testing is cheapest first: the bounding box, then the skeleton's axis-aligned box, then
	 * its polygons; containsPoint gives null on a miss.
	 */
	@Override
	public TouchAble detectTouch(int x, int y, int column, int row) {
		
		if(!isInsideBoundingBox(x, y)){
			return null;
		}else{
			
			skeletonBounds.update(skeleton,  true);
		
			if(skeletonBounds.aabbContainsPoint(x,y)){
				if(skeletonBounds.containsPoint(x,y)!=null){
					return this;						
				}
			}
		}
		
		return null;
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base,
				locationPoints[0][0], locationPoints[0][1], skeleton);
	}
	
	@Override
	protected void setupToolPivotPoints(){
		
		if(toolPivotPoint==null){
			return;
		}
		
		// Example: location (500,300) puts the tool pivot at (430,400).
		toolPivotPoint[0] = locationPoints[0][0]-70;
		toolPivotPoint[1] = locationPoints[0][1]+100;
	}

	@Override
	public void update(float delta) {

		super.update(delta);

		if(treeState==2) showRemoveToolAnimation(delta);		
	}
	
	@Override
	protected void updateSubObjectLocation(){
		// Bees are told the nectar moved so they can follow its new position.
		for(Bee bee:bees){
			bee.nectarMoveCallback(this);
		}
		
		markSign.setPosition(locationPoints[0][0],locationPoints[0][1]);
		
		// The helper photo is moved only while helped or before a card is sent.
		if(isHelped||!isCardSent){
			if(helperPhoto!=null){
				helperPhoto.setPosition(0, 0, locationPoints[0][0],locationPoints[0][1]);
			}
		}
	}
	
	@Override
	public void draw(Batch spriteBatch, float delta) {
		
		// The lastTime to time window lets apply fire animation events between frames.
		lastTime = time;
		time += delta;
		if(isNeedToResetAnimation){
			checkResetAnimation();
		}
		
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);		
		
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		skeletonRenderer.draw(spriteBatch, skeleton);
		if(treeState==2) toolItem.draw(spriteBatch, delta);
		// Sign shows only while marked for help, not helped and not revived.
		if(isMarkHelp&&!isHelped&&!isRevived){
			markSign.draw(spriteBatch);
		}
	}
	
	public void setHoneyAmount(int amount){
		this.honeyAmount = amount;
		updateNectarSituation();
	}
	
	public boolean isRevivied(){
		return isRevived;
	}
	
	public boolean hasHoney(){
		return honeyAmount>0;
	}
	
	@Override
	public void setToRemove(){
		super.setToRemove();
		animationState = 4;
		isAnimationLoop = false;
	}
	
	@Override
	public void setCanTouch(boolean isCanTouch){
		// The owner can always touch, whatever the argument. A visitor can touch only a dead,
		// marked, unhelped, unrevived nectar, and the argument is ignored here too.
		if(game.getMessageHandler().isOwnWorld()){
			this.canTouch = true;
		}else{
			if(isMarkHelp&&!isHelped&&!isRevived&&!isLive){
				canTouch = true;
			}else{
				canTouch = false;
			}
		}
	}
	
	/**
	 * Takes one unit and returns 1, or 0 when empty. Example: honey 1 becomes 0, the bar shows
	 * 0/250, the nectar goes dead, and the call returns 1.
	 */
	public int getABitHoney(){
		if(honeyAmount<=0){
			updateNectarSituation();
			return 0;
		}else{
			honeyAmount--;
		}
		
		game.getUiCreater().getProductionTimerBar().updateQunaity(this, honeyAmount, MAX_HONEY, false, null);
		updateNectarSituation();
	
		return 1;
	}

	/**
	 * Clamps the request to what is left. Example: honey 30 and a request of 50 returns 30, leaves
	 * 0 and goes dead.
	 */
	public int getHoney(int amount){
		if(honeyAmount<amount){
			amount = honeyAmount;
		}
		
		honeyAmount-=amount;
		
		updateNectarSituation();
		
		return amount;
	}
	
	public int getCurrentHoney() {
		return honeyAmount;
	}
	
	@Override
	protected void handleOpenFruitTreeMenu(){
		
		// Live: the quantity bar opens at the UI point for locationPoints[1]. Dead: the tool panel
		// lists the nectar's tools.
		if(isLive){
			int[] showPosition = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0], locationPoints[1][1]);
			
			ProductionTimerBar productionTimerBar = game.getUiCreater().getProductionTimerBar();
			
			productionTimerBar.openQuantityBar(
					this, 
					game.getResourceBundleHandler().getString("worldObject."+world_object_model_id+".name"), 
					showPosition[0], 
					showPosition[1], 
					true
					);
			
			productionTimerBar.updateQunaity(this, honeyAmount, MAX_HONEY, false, null);
		}else{
			game.getUiCreater().getProductCreationPanel().openToolPanel(this, game.getGameSystemDataHolder().getWorldInforHolder().getNectarToolList(this));
		}
	}
	
	/**
	 * Empty on purpose: nectar has no production queue to set up.
	 */
	@Override
	public void setupFruitTree(int treeLevel, String[] productionInforIds,
			long productionFinishTime, boolean isMarkHelp) {  }
	
	@Override
	protected void revive(boolean isCanTouch, String benefitUserId, String benefitUserFacebookId){
		// Visitor revive needs the help mark, treeLevel 3 and a dead nectar. It queues the action,
		// shows experience, counts an achievement, clears the mark and refills honey.
		if(isMarkHelp&&treeLevel==3&&!isLive){
			game.getActionHandler().insertReviveAction(world_object_id, benefitUserId, benefitUserFacebookId, world_id, true, true);
			
			game.getTweenEffectTool().addExpAnimation(locationPoints[0][0],locationPoints[0][1], 4);
			
			game.getAchievementHelper().addAchievementCount("achievement-19", 1, true);
			
			isMarkHelp = false;
			canTouch = isCanTouch;
			honeyAmount = MAX_HONEY;
			updateNectarSituation();
		}
	}
	
	@Override
	protected void setupGraphic(){
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getObjectGraphicSetupHelper().getBuildingAnimation(worldObjectNo);
		
		setGraphicPosition();
	}
}
