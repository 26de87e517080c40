/*
 * Models a nectar plant as a honey store, drawn with a Spine skeleton instead of sprite layers.
 * Honey starts at MAX_HONEY; bees registered through addBee draw it down with getABitHoney or
 * getHoney, and each change goes through updateNectarSituation, which sets the live flag and the
 * idle or empty animation. When honey runs out the plant is dead, and it can be brought back by a
 * helper's revive, by the owner after help arrives, or by reviveFromRedis, all of which refill it.
 * The touch handler set up in the constructor routes taps, drags and dragged items to movement,
 * help requests, feed posts, the menu or removal.
 */
package calnoNia.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.Obstacle.ObstacleThing;
import calnoNia.character.ranchAnimal.Bee;

import java.util.LinkedList;

import server.communcationObject.worldObject.Plant;

import service.GraphicManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.ProductionTimerBar;
import uiObject.item.ItemThing;

public class Nectar extends FruitTree {
	
	/**
	 * Full store; the progress bar shows current honey against this value.
	 */
	private static final int MAX_HONEY = 250;
	/**
	 * Bee positions relative to the plant, as x,y pairs.
	 */
	public static final int [][] beeReferPos = {
		{-55, 116},
		{-22, 117}, 
		{46, 116},
		{-37, 142},
		{-7, 156},
		{7, 138},
		{41, 141},
	}; 
	public static final int [] base = new int [] {1, 1};
	private boolean isRevived;
	private int honeyAmount;
	private LinkedList<Bee> bees;
	
	public Nectar(final FarmGame game, int rowNum, int columnNum, int firstPointX,
			int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true);
		isRevived = false;
		
		sub_class = "plant";
		world_object_model_id = "plant-07";
		worldObjectNo = 1506;
		removeToolNo = 3619;
		removeToolId = "supply-01-a";

		// The skeleton must exist before the bounding box and pivot points are computed below.
		setupGraphic();
		
		boundingBox = new int [4];

		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 200, 200);
		
		// Set directly, not through setHoneyAmount, so isLive is set by hand just below.
		honeyAmount = MAX_HONEY;
		
		isLive = true;
		
		bees = new LinkedList<Bee>();
		markSign = game.getGraphicManager().getAtlas(GraphicManager.BuildingSpine.NECTAR_SPINE.getFilePath() + ".txt").createSprite("image/fruit-sign");
		
		setupToolPivotPoints();
		
		addTouchHandler(new EventHandler() {
			
			final Nectar nectar = Nectar.this;
			
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {

				// Only the owner can move the plant; visitors still get the touch colour change.
				if (game.getMessageHandler().isOwnWorld()) {
					Nectar.this.handleMovementTouchDown(screenX, screenY);

				}
				Nectar.this.changeColorUnderTouch(1);
				return true;
			}
			
			@Override
			public boolean handleDrag(int screenX, int screenY) {

				return Nectar.this.handleMovementDrag(screenX, screenY);
			}

			@Override
			public boolean handleTouchUp(int screenX, int screenY) {

				Nectar.this.changeColorUnderTouch(2);
				// A touch-up that finished a move does nothing else; any other touch-up counts as
				// a tap.
				if (!Nectar.this.handleMovementTouchUp(screenX, screenY)) {					
					Nectar.this.handleTouchAnimation();
					
					if (game.getMessageHandler().isOwnWorld()) {
						Nectar.this.playTapOnSound();
						
						// Owner path: once help has arrived, a tap on a dead plant records the
						// revive and refills honey; without help, the first tap sends a help card
						// and later taps open the menu.
						if (isHelped) {
							if (!isLive) {
								
								game.getActionHandler().insertReviveAction(Nectar.this.world_object_id, GameSetting.user_id, game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId(), Nectar.this.world_id, false, true);
								
								Nectar.this.animationState = 0;
								Nectar.this.isLive = true;
								Nectar.this.isHelped = false;

								Nectar.this.isRevived = true;
								honeyAmount = MAX_HONEY;
								Nectar.this.updateNectarSituation();
								
								if (isCardSent) {
									game.getGameManager().removeTreeHeperPhoto(helperPhoto);
									
								}
								
								// Refilled honey makes the plant usable again, so bee timing is
								// reset.
								game.getGameManager().tryResetBeeTranslationTime();
							}
						}
						else {
							//寄送援助手冊
							if (!isCardSent) {
								
								game.getActionHandler().insertSendGiftCard_plant(Nectar.this.world_object_id);
								
								game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("normalPhase.letterSent"));
								
								if (!isCardSent) {
									game.getGameManager().removeTreeHeperPhoto(helperPhoto);
								}
								isCardSent = true;
							}
							else {
								Nectar.this.handleOpenFruitTreeMenu();
							}
							
							
						}
					}
					else {
						// In a visitor's world a tap on a dead plant tries a revive; revive acts
						// only when the plant is marked, at level 3 and dead.
						if (!isLive) {
							Nectar.this.revive(false, GameSetting.user_id, game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId());
						}
					}
					
					// touchListener fires once per tap and is then cleared.
					if (touchListener != null) {
						touchListener.callback();
						touchListener = null;
					}
				}
				
				
				return true;
				
				
			}

			@Override
			public boolean handleInteraction(int screenX, int screenY) {
				ItemThing currentItem = game.getGameSystemDataHolder().getCurrentDragItem();
				if (currentItem.getGraphicNo() == 3701) {
					//發送援助
					if (!isMarkHelp && !isLive) {
						Nectar.this.requestHelp();

					}
			
				}
				else if (currentItem.getGraphicNo() == 3700) {
					//發送臉書
					Nectar.this.sendFacebookFeed("http://images.example/src/" + Nectar.this.feedImageName,
							game.getResourceBundleHandler().getString("worldObject." + world_object_model_id + ".name"));
				}
				else if (currentItem.getGraphicNo() == removeToolNo) {
					//使用移除道具
					if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(removeToolId) >= 1) {
						this.nectar.setToRemove();
					}
					else {
						ObstacleThing.showInstantDialog(game, this.nectar, removeToolId);
					}
				}
				
				return true;
			}
	
		});
		
		this.updateSubObjectLocation();
		

	}
	
	private void handleTouchAnimation() {
		// A new tap animation starts only after the current one ends, so rapid taps don't restart
		// it; state 1 plays for a live plant and state 3 for a dead one.
		if (treeState != 2) {
			if (this.isAnimationFinished()) {
				if (isLive) {
					animationState = 1;
				}
				else {
					animationState = 3;
				}
				time = 0f;
				lastTime = 0f;
				isAnimationLoop = false;
			}
		}
		
	}
	
	private boolean isAnimationFinished() {
		// time counts seconds since the current animation began, so it is compared to that
		// animation's length.
		return time >= animations[animationState].getDuration();
	}
	
	@Override protected void setupToolPivotPoints() {
		// The tool is drawn 70 left of and 100 above the base point.
		if (toolPivotPoint != null) {
			toolPivotPoint [0] = locationPoints[0][0] - 70;
			toolPivotPoint [1] = locationPoints[0][1] + 100;
		}
	}
	
	@Override public int [] getToolPivotPoint() {
		return toolPivotPoint;
	}

	@Override public void setupFruitTree(int treeLevel, String[] productionIds,
			long finishTime, boolean isMarkHelp) {
		// Nectar state arrives through handlePlantData instead, so fruit-tree setup is ignored.
		return;
	}

	/**
	 * A nectar plant bears no fruit to pick.
	 */
	@Override public TouchAble detectTouchWithFruit(int x, int y, int row, int column) {
		return null;
	}
	
	@Override public void setCanTouch(boolean canTouchFlag) {		
		// The owner can always touch it; a visitor only when it is dead, marked for help, not
		// helped and not revived.
		if (game.getMessageHandler().isOwnWorld()) {
			canTouch = true;
		}
		else {
			if (isMarkHelp && !isHelped && !isRevived && !isLive) {
				canTouch = true;
			}
			else {
				canTouch = false;
			}
		}
	}
	

	@Override protected void revive(boolean needToSent, String helper_id, String helper_facebook_id) {
		
		// handlePlantData sets treeLevel to 3 when capacity is 0, which lets this check pass for
		// an emptied plant.
		if (this.isMarkHelp && treeLevel == 3 && !isLive) {
			game.getActionHandler().insertReviveAction(this.world_object_id, helper_id, helper_facebook_id, world_id, true, true);
			game.getTweenEffectTool().addExpAnimation(locationPoints[0][0], locationPoints[0][1], 4);
			game.getAchievementHelper().addAchievementCount("achievement-19", 1, true);
			this.isMarkHelp = false;
			// The visitor path passes false here, so the plant stops taking that visitor's touches
			// after the revive.
			this.canTouch = needToSent;
			honeyAmount = MAX_HONEY;
			updateNectarSituation();
		}
		
	}
	
	@Override public void handlePlantData(Plant data) {
		// Capacity 0 gives honey 0, which sets animationState 2 and isLive false, and the check
		// below raises treeLevel to 3.
		setHoneyAmount(data.capacity);
		this.isMarkHelp = (data.marked == 1);
		this.isRevived = (data.revived == 1);
		
		if (data.capacity == 0) {
			treeLevel = 3;
		}
		
	}
	
	
	@Override public void setToRemove() {
		super.setToRemove();
		// State 4 is the removal animation, played once.
		this.animationState = 4;
		isAnimationLoop = false;
	}
	
	@Override public void reviveFromRedis() {
		// Refills and clears the help mark with no action recorded and no reward.
		this.isMarkHelp = false;
		this.canTouch = false;
		honeyAmount = MAX_HONEY;
		updateNectarSituation();
		return;
	}
	
	
	
	public void addBee(Bee bee) {
		// Prevents one bee from being registered twice, so nectarMoveCallback runs once per bee.
		if (!bees.contains(bee)) {
			bees.add(bee);
		}
		
	}
	
	public void removeBee(Bee bee) {
		bees.remove(bee);
	}
	
	
	
	public void setHoneyAmount(int honeyAmount) {
		this.honeyAmount = honeyAmount;
		updateNectarSituation();
	}
	
	public boolean hasHoney() {
		return honeyAmount > 0;
	}
	
	public int getCurrentHoney() {
		return honeyAmount;
	}

	public int getABitHoney() {
		// An empty store returns 0 and keeps the dead state.
		if (honeyAmount <= 0) {
			updateNectarSituation();
			return 0;
		}
		else {
			// One unit per call: with honey 1, it returns 1, leaves 0, updates the bar, then
			// switches the plant to dead.
			--honeyAmount;
			game.getUiCreater().getProductionTimerBar().updateQunaity(this, honeyAmount, MAX_HONEY, false, null);
			updateNectarSituation();
			
			return 1;
		}
	}
	
	public int getHoney(int amount) {
		
		int returnHoney;
		// Returns no more than is stored: with 30 stored and 50 asked, it returns 30 and leaves 0.
		if (this.honeyAmount >= amount) {
			returnHoney = amount;
		}
		else {
			returnHoney = honeyAmount;
		}
		
		honeyAmount -= returnHoney;
		updateNectarSituation();
		return returnHoney;
	}
	
	private void updateNectarSituation() {
		// Called after every change to honeyAmount so isLive and the animation follow the store: 0
		// or less means dead with state 2, anything else live with state 0.
		if (honeyAmount <= 0) {
			animationState = 2;
			isLive = false;
		}
		else {
			animationState = 0;
			isLive = true;
		}
	}
	
	public boolean isRevivied() {
		return isRevived;
	}
	
	@Override protected void handleOpenFruitTreeMenu() {
		
		if (isLive) {
			// The bar opens at the UI position converted from locationPoints[1].
			int [] xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0], locationPoints[1][1]);
			ProductionTimerBar bar = game.getUiCreater().getProductionTimerBar();
			
			bar.openQuantityBar(this, game.getResourceBundleHandler().getString("worldObject." + world_object_model_id + ".name"), xyValue [0], xyValue [1], true);
			
			bar.updateQunaity(this, honeyAmount, MAX_HONEY, false, null);
		}
		else {
			// A dead plant shows tools in place of the honey bar.
			game.getUiCreater().getProductCreationPanel().openToolPanel(this, game.getGameSystemDataHolder().getWorldInforHolder().getNectarToolList(this));
		}
		
		
	}

	/**
	 * 判斷是否點到該元件
	 */
	@Override public TouchAble detectTouch(int x, int y, int row, int column) {
		TouchAble touchAble;
		
		if (!isInsideBoundingBox(x,y)) {
			touchAble = null;
		}
		else {
			// Bounds must be refreshed to the current pose before testing; the cheap box check
			// runs first, then the skeleton's axis-aligned box, then the exact bounding polygons.
			skeletonBounds.update(skeleton, true);
			
			if (skeletonBounds.aabbContainsPoint(x,y)) {
				BoundingBoxAttachment temp = skeletonBounds.containsPoint(x,y);
				if (temp != null) {
					touchAble = this;
				}
				else {
					touchAble = null;
				}
				
			}
			else {
				touchAble = null;
			}
		}
		
		return touchAble;
	}

	@Override
	protected void setupGraphic() {
		
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		
		animations = game.getObjectGraphicSetupHelper().getBuildingAnimation(worldObjectNo);
		
		setGraphicPosition();
		
	}

	@Override
	protected void setGraphicPosition() {
		
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);

	}
	
	@Override protected void updateSubObjectLocation() {

		// Bees follow the plant when it moves.
		for (Bee bee : bees) {
			bee.nectarMoveCallback(this);
		}
		
		markSign.setPosition(locationPoints[0][0], locationPoints[0][1]);
		
		// The helper photo follows the plant when help has arrived or no card has been sent yet.
		if (isHelped || !isCardSent) {
			if (helperPhoto != null) {
				helperPhoto.setPosition(0, 0, locationPoints[0][0], locationPoints[0][1]);
			}
		}

	}
	
	@Override public void update(float delta) {
		super.update(delta);
		if (treeState == 2) {
			this.showRemoveToolAnimation(delta);
		} 
		
	}

	@Override
	public void draw(Batch batch, float delta) {
		
		// lastTime keeps the previous time so apply sees the span covered by this frame.
		lastTime = time;
		time += delta;

		// Animation resets run before the pose is applied, so the new state shows this frame.
		if (isNeedToResetAnimation) {
			this.checkResetAnimation();
		}
		
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null);
		// World transforms are recomputed after the pose is applied and before rendering.
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		skeletonRenderer.draw(batch, skeleton);
		
		if (treeState == 2) {
			toolItem.draw(batch, delta);
		}
		
		// The help sign stays until the plant is helped or revived.
		if (isMarkHelp && !isHelped && !isRevived) {
			markSign.draw(batch);
		}
	}
	
}
