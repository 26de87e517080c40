/*
 * Drives the delivery truck through a mission. startTask loads the required goods and holds the
 * truck still for two seconds. update then walks it along the toSeq waypoints, jumps it to a fixed
 * tile where it turns into a reward carrier, and walks it back along backSeq until it is idle
 * again. The state field, together with hasGood and hasReward, decides both the truck's behaviour
 * and which Spine skin and animation setMovingAnimation picks. A tap while idle either collects
 * the reward through harvest or opens the mission board, and the tutorial and camera listeners are
 * each fired once and then cleared.
 */
package calnoNia.character.vehicle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.Mission;

import service.SoundManager;

import tool.EventHandler;
import tool.MapVersionControl;
import tool.TouchAble;

import tutorial.TutorialAction;

import uiObject.item.NonDragableItem;

public class Trunk extends Vehicle{
/**
 * The three values mean idle at home, driving out with goods, and driving back with the reward;
 * isTutorialTrunkArrived compares against the literal 0, which is IDEL_STATE.
 */
public static final int IDEL_STATE = 0;
public static final int SENDINGGOOD_STATE = 1;
public static final int SENDINGREWARD_STATE = 2;
/**
 * Indices into the animations array filled by setupGraphic; STOP_NOTHING is also passed as a
 * direction, where its value 5 reaches the down-left case.
 */
public static final int DOWN_LEFT_BOX = 0;
public static final int LEFT_BOX = 1;
public static final int UP_LEFT_BOX = 2;
public static final int UP = 3;
public static final int UP_GOLD = 4;
public static final int STOP_NOTHING = 5;

private TutorialAction completeOrderListener;
private Mission mission;
private Animation currentAnimation;
/**
 * Filled by mission.getBonus in harvest; slot 0 is used as extra coins and slot 1 as extra
 * experience.
 */
private double[] bonus = new double[2]; 
/**
 * Seconds the truck stands still after startTask before update starts moving it.
 */
private float pickupGoodDuration;
private boolean isMoving = false;
/**
 * World-grid [row][column] waypoints for the outbound trip, shifted by the map-version offset in
 * the constructor; update drives to them in order using directions 5, 6 and then 7.
 */
private int[][] toSeq = new int[][]{{40,17},{42,15},{61,15}};
/**
 * Return-trip waypoints, driven with directions 7, 0 and then 1; setToAppear starts the truck 8
 * rows before the first entry.
 */
private int[][] backSeq = new int[][]{{38,15},{40,17},{40,30}};
private int state;
private boolean hasGood, hasReward;
private boolean isSetToAppear = false;

	public Trunk(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		vehiclePartNum = 0;
		animationPartNum = 0;
		this.initialX = poX;
		this.initialY = poY;
		// Footprint sizes used by setupGraphicLocation to place the left point 96*base[0] pixels
		// left and the right point 96*base[1] pixels right of the truck.
		base = new int[2];
		base[0] = 1;
		base[1] = 2;
		
		// Rows hold the left, centre and right points as x and y.
		locationPoints  = new int[3][2];
		// x offset, y offset, width and height of the tap area in world pixels, read by
		// detectTouch.
		boundingBox = new int[4];
		boundingBox[0] = 0;
		boundingBox[1] = 0;
		boundingBox[2] = 300;
		boundingBox[3] = 200;
		
		state = IDEL_STATE;
		hasGood=false;
		hasReward=false;
		movingDirection = STOP_NOTHING;
		xSpeed = this.xSpeedValue;
		ySpeed = this.ySpeedValue;
		// setupGraphic must run before setMovingDirection, because that call uses skeleton and
		// animations through setMovingAnimation and setupGraphicLocation.
		setupGraphic();
		setupGraphicLocation(poX, poY);
		setMovingDirection(1);
		lastTime = time = 0;
		
		// Local alias so the anonymous handler can read the truck's position.
		Trunk trunk = this;
		EventHandler eventHandler =  new EventHandler() {
			public boolean handleTouchDown(int x, int y) {
				// touchState 3 marks a drag; touch up only acts when the gesture never became one.
				touchState = 1;
		     	changeColorUnderTouch(skeleton, 1);
				return true;
			}
			
			public boolean handleDrag(int x, int y) {
				touchState = 3;
				return false;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(skeleton, 2);
				// Taps are ignored while the truck is driving and after a drag.
				if (state==IDEL_STATE && touchState!=3){
					if (hasReward){
						harvest();
					}else{
						// Below level 4 the message is built as head text, the number 4, then tail
						// text, and is shown at the truck's screen position.
						if (game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel() < 4){
							int []xyValue = game.getGameSystemDataHolder().convertWorldToUi((int)trunk.poX, (int)trunk.poY);
							game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("normalPhase.unlockAt.head")
									+ 4 + game.getResourceBundleHandler().getString("normalPhase.unlockAt.tail")
									, xyValue[0], xyValue[1]);
						}else{
							if (game.getWorldCreater().getMissionBoard() != null){
								//if any missions on board
								game.getWorldCreater().getMissionBoard().touchOnBoard();
							}
						}
					}
					// The click sound plays for every accepted tap, including the locked case,
					// scaled by the inverse zoom.
					game.getSoundManager().play(SoundManager.FarmSound.GENERAL_LOW, game.getFarmWorldScreen().getInverseZoomRatio());
				}
				return true;
			}	    	
	    };
		addTouchHandler(eventHandler);
		// The offsets are added exactly once here; because += accumulates, running this loop again
		// would shift every waypoint a second time.
		MapVersionControl mapVersionControl = game.getMapVersionControl();
		int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
		int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
		for (int i=0;i<3;i++){
			this.toSeq[i][0] += adjustR;
			this.toSeq[i][1] += adjustC;
			this.backSeq[i][0] += adjustR;
			this.backSeq[i][1] += adjustC;
		}
	}
	
	@Override
	public boolean isInsideArea(int bottomLeftPointX, int bottomLeftPointY,
			int width, int height) {
		// Allows a 300-pixel margin on every side, e.g. an area spanning x 0 to 1000 accepts poX
		// from -300 to 1300.
		if(poX >=(float) (bottomLeftPointX-300) && poX<=(float) (bottomLeftPointX+width+300)){
			if(poY>=(float) (bottomLeftPointY-300) && poY<=(float)(bottomLeftPointY+height+300)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns false and changes nothing unless the truck is idle and holds a reward. On success it
	 * shows the coin, experience, bonus and ticket effects, records the collection including
	 * bonus, then clears the mission and reward.
	 */
	public boolean harvest(){
		if (hasReward && state==IDEL_STATE){
			game.getActionHandler().setActionDebugData_exten_ticket(true);
			
			//calculate the starting point of the harvest animation
			int []xyValue = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0], locationPoints[0][1]);
			// Stage-relative offsets serve as the ticket animation's origin and are subtracted
			// from the voucher counter position to give its travel.
			int xOff = xyValue[0] - game.getUiCreater().getUi().getXReferStage();
			int yOff = xyValue[1] - game.getUiCreater().getUi().getYReferStage();
			
			game.getUiCreater().getTopLayer().showFlashLight(locationPoints[1][0]+150, locationPoints[0][1]+75);
			game.getTweenEffectTool().addCoinAnimation(locationPoints[1][0], locationPoints[0][1], mission.get_reward_coin());
			game.getTweenEffectTool().addExpAnimation(locationPoints[1][0], locationPoints[0][1], mission.get_reward_exp());
			// The array is overwritten on each harvest; bonus animations run only for positive
			// values, starting at the centre point after a 0.5 delay.
			mission.getBonus(bonus);
			if (bonus[0] > 0){
				game.getTweenEffectTool().addCoinAnimation(locationPoints[1][0], locationPoints[1][1],(int)bonus[0], 0.5f);
			}
			if (bonus[1] > 0){
				game.getTweenEffectTool().addExpAnimation(locationPoints[1][0], locationPoints[1][1],(int)bonus[1], 0.5f);
			}
			if (mission.isMetalMission()){
				String ticketId = mission.get_reward_ticket();
				game.getTweenEffectTool().addGraphicAnimation( game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(ticketId),0, xOff
						,yOff 
						, game.getUiCreater().getPlayerUiInformation().getVoucherX() - xOff
						, game.getUiCreater().getPlayerUiInformation().getVouchedY() - yOff
						, 2.0f, ticketId, 1, 0.3f);
				
				// Metal missions also grant one ticket item.
				game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(ticketId, 1,false);
			}
			// Particle effects 0 and 6 are shown only when the pool returns one.
			ParticleEffectPool.PooledEffect pooledEffect = game.getGraphicManager().getParticleEffect(0);
			if (pooledEffect != null){
				pooledEffect.setPosition(locationPoints[1][0]+150, locationPoints[1][1]+75);	
				game.getTweenEffectTool().addWorldParticleEffect(pooledEffect);
			}
			pooledEffect = game.getGraphicManager().getParticleEffect(6);
			if (pooledEffect != null){
				pooledEffect.setPosition(locationPoints[1][0]+150, locationPoints[1][1]+75);	
				game.getTweenEffectTool().addWorldParticleEffect(pooledEffect);
			}
			
			game.getActionHandler().setActionDebugData_exten_ticket(false);
			// Totals are truncated after adding, e.g. a 2.7 coin bonus plus a 50 coin reward
			// records 52.
			game.getActionHandler().insertCollectMissionAction(mission.get_mission_id(), GameSetting.user_id,
					(int) (bonus[0]+ mission.get_reward_coin()),(int) (bonus[1]+ mission.get_reward_exp()));
			
			game.getRewardController().randomRwardItems(mission.get_reward_exp(), locationPoints[1][0], locationPoints[0][1]);
			game.getSoundManager().play(SoundManager.FarmSound.TRUNK_COLLECT_ORDER);
			//reset			
			mission = null;	
			hasReward=false;
			// With hasReward now false, direction 1 selects the empty "up_left" animation.
			setMovingAnimation();
			if (touchListener != null) {
				touchListener.callback();
				touchListener = null;
			}
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Only starts from idle; a call while the truck is driving is ignored.
	 */
	public void startTask(Mission mission){
		if (state == IDEL_STATE){
			setMovingDirection(STOP_NOTHING);
			state = SENDINGGOOD_STATE;

			isMoving = true;
			hasGood = true;
			// inProcess false lets the first update after the delay pick waypoint 0.
			inProcess = false;
			this.mission = mission;
			movingStep = 0;
			pickupGoodDuration = 2.0f;
			
			int k=0;
			// The item fly-outs start from the screen point 100 and 150 pixels above the truck's
			// origin.
			int []xyValue = game.getGameSystemDataHolder().convertWorldToUi((int)poX+100
					, (int)poY+150);
			int x = xyValue[0];
			int y = xyValue[1];
		
			for (NonDragableItem reqItem : mission.getReqItems()) {
				// Each required item flies 150 pixels down labelled "-amount", with a 0.5 s
				// stagger, so the third item starts at 1.0 s.
				float delay = k * 0.5f;
				game.getTweenEffectTool().addGraphicAnimationReferWorld( game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(reqItem.get_item_id())
						,1, x, y, 0, -150
						,2.0f, reqItem.get_item_id(),"-"+reqItem.getValue(), delay);
				k++;
			}
			
			game.getSoundManager().play(SoundManager.FarmSound.TRUNK_STARTHORN, game.getFarmWorldScreen().getInverseZoomRatio());
			game.getSoundManager().play(SoundManager.FarmSound.TRUNK_ENGINE_DEPART, game.getFarmWorldScreen().getInverseZoomRatio());
			if (completeOrderListener != null) {
				completeOrderListener.callback();
				completeOrderListener = null;
			}
			movingDirection = STOP_NOTHING;
			setMovingAnimation();
		}
	}
	
	/**
	 * Puts the truck straight into idle-with-reward for the given mission without moving it;
	 * movingDirection is assigned directly, so speeds keep their old values.
	 */
	public void setFinishTask(Mission mission){
		state = IDEL_STATE;
		hasReward = true;
		this.mission = mission;
		movingDirection = 1;
		setMovingAnimation();
	}
	
	/**
	 * Does nothing without a mission; otherwise it snaps the truck home holding a reward, going
	 * through setMovingDirection so speeds and graphics are refreshed.
	 */
	public void setFinishTask(){
		if (mission != null){
			this.poX = initialX;
			this.poY = initialY;
			hasReward = true;
			hasGood = false;
			setupGraphicLocation(this.poX, this.poY);
			setMovingDirection(1);
			state = IDEL_STATE;
			isMoving = false;
		}
	}
	
	public int getState() {
		return state;
	}
	
	protected void setupGraphic(){
		// The animations are looked up by name in the shared truck skeleton data, while each Trunk
		// gets its own Skeleton.
		SkeletonData truckSkeletonData = game.getGraphicManager().getTruckSkeletonData();
		animations = new Animation[6];
		animations[DOWN_LEFT_BOX] = truckSkeletonData.findAnimation("down_left_box");
		animations[LEFT_BOX] = truckSkeletonData.findAnimation("left_box");
		animations[UP_LEFT_BOX] = truckSkeletonData.findAnimation("up_left_box");
		animations[UP] = truckSkeletonData.findAnimation("up");
		animations[UP_GOLD] = truckSkeletonData.findAnimation("up_gold");
		animations[STOP_NOTHING] = truckSkeletonData.findAnimation("up_left");
		
		skeleton = new Skeleton(truckSkeletonData);
	}
	
	protected void setupGraphicLocation(float poX, float poY) {
		// The skeleton is drawn 176 pixels right of and 140 pixels above the truck origin.
		skeleton.setX(poX + 176);
		skeleton.setY(poY + 140);
		locationPoints[1][0] = (int) poX;
		locationPoints[1][1] = (int) poY;
		// With base {1,2} and the truck at (1000,500), the left point is (904,548) and the right
		// point (1192,596).
		locationPoints[0][0] = (int) (locationPoints[1][0] - 96.0 * base[0]);
		locationPoints[0][1] = (int) (locationPoints[1][1] + 48.0 * base[0]);
		locationPoints[2][0] = (int) (locationPoints[1][0] + 96.0 * base[1]);
		locationPoints[2][1] = (int) (locationPoints[1][1] + 48.0 * base[1]);
	}
	
	/**
	 * Uses the same direction codes as Vehicle.setMovingDirection. Codes 1 and 7 pick the box
	 * animation with the "box" skin for goods or "gold" for a reward, and 1 is mirrored; codes 6,
	 * 0 and 5 keep the previous skin, and any other code keeps the current animation.
	 */
	protected void setMovingAnimation(){
		switch (movingDirection) {
		case 1:
			if (hasGood || hasReward) {
				currentAnimation = animations[UP_LEFT_BOX];
				if(hasGood) {
					skeleton.setSkin("box");
				} else if(hasReward) {
					skeleton.setSkin("gold");
				}
				skeleton.setFlipX(true);
			} else {
				currentAnimation = animations[STOP_NOTHING];
				skeleton.setFlipX(true);
			}
			break;
		case 6:
			currentAnimation = animations[LEFT_BOX];
			skeleton.setFlipX(false);
			break;
		case 0:
			if(hasReward) currentAnimation = animations[UP_GOLD];
			else currentAnimation = animations[UP];
			skeleton.setFlipX(false);
			break;
		case 7:
			currentAnimation = animations[UP_LEFT_BOX];
			if(hasGood) {
				skeleton.setSkin("box");
			} else if(hasReward) {
				skeleton.setSkin("gold");
			}
			skeleton.setFlipX(false);
			break;
		case 5:
			currentAnimation = animations[DOWN_LEFT_BOX];
			skeleton.setFlipX(false);
			break;
		default:
			break;
		}
		// Resetting the clock makes the chosen animation play from its first frame.
		time = 0;
		lastTime = 0;
	}

	/**
	 * A hit is a point inside the 300 by 200 box whose lower-left corner is the truck position.
	 */
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		TouchAble handler = null;
		if (x>=(boundingBox[0]+poX)&&x<=(boundingBox[0]+poX+boundingBox[2])){
			if(y>=(boundingBox[1]+poY)&&y<=(boundingBox[1]+poY+boundingBox[3])){
				handler = this;
			}
		}
		return handler;
	}

	/**
	 * Has no body; the animation advances in draw.
	 */
	protected void showMovingAnimation(float delta) {
	}

	/**
	 * Does nothing unless isMoving. After the pickup delay, each call either picks the next
	 * waypoint when no leg is in progress or moves toward the current one; moveToTargerPoint
	 * raises movingStep on arrival, and that drives the next pick.
	 */
	public void update(float delta) {
		if (isMoving) {
			if (pickupGoodDuration > 0) {
				pickupGoodDuration -= delta;
			} else {
				if(state == SENDINGGOOD_STATE && !inProcess) {
					if(movingStep < toSeq.length) {
						inProcess = true;
						targetX = game.getWorldCreater().getWorld().getWorldBase()[toSeq[movingStep][0]][toSeq[movingStep][1]].getPoX();
						targetY = game.getWorldCreater().getWorld().getWorldBase()[toSeq[movingStep][0]][toSeq[movingStep][1]].getPoY();
						// The direction chosen per leg only sets the animation, because
						// moveToTargerPoint sets its own speed signs from the target.
						if(movingStep == 0) setMovingDirection(5);
						else if(movingStep == 1) setMovingDirection(6);
						else setMovingDirection(7);
					} else {	//arrived at the final position
						MapVersionControl mapVersionControl = game.getMapVersionControl();
						int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
						int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
						movingStep = 0;
						state = SENDINGREWARD_STATE;
						// The truck jumps without animation to tile [5,15] plus the map offsets
						// and becomes the reward carrier; the next update begins the return.
						this.poX = game.getWorldCreater().getWorld().getWorldBase()[5 + adjustR][15 + adjustC].getPoX();
						this.poY = game.getWorldCreater().getWorld().getWorldBase()[5 + adjustR][15 + adjustC].getPoY();
						hasGood = false;
						hasReward = true;
					}
				}
				else if(state == SENDINGREWARD_STATE && !inProcess) {
					if(movingStep < backSeq.length) {
						inProcess = true;
						targetX = game.getWorldCreater().getWorld().getWorldBase()[backSeq[movingStep][0]][backSeq[movingStep][1]].getPoX();
						targetY = game.getWorldCreater().getWorld().getWorldBase()[backSeq[movingStep][0]][backSeq[movingStep][1]].getPoY();
						if(movingStep == 0) setMovingDirection(7);
						else if(movingStep == 1) setMovingDirection(0);
						else {
							setMovingDirection(1);
							game.getSoundManager().play(SoundManager.FarmSound.TRUNK_ENGINE_RETURN, game.getFarmWorldScreen().getInverseZoomRatio());
						}
					} else {	//returns original position
						movingStep = 0;
						state = IDEL_STATE;
						inProcess = false;
						isMoving = false;
						// The camera listener fires once, when the truck is home.
						if (cameraFocusListener != null) {
							cameraFocusListener.callback();
							cameraFocusListener = null;
						}
						game.getSoundManager().play(SoundManager.FarmSound.TRUNK_STARTHORN, game.getFarmWorldScreen().getInverseZoomRatio());
					}
				}else if (inProcess) {
					moveToTargerPoint(delta);
				}
			}
		}
	}
	
	/**
	 * Starts the tutorial arrival: the empty truck is placed 8 rows before the first backSeq tile
	 * and update drives it home, after which isTutorialTrunkArrived returns true.
	 * pickupGoodDuration is not reset, so any delay left from an earlier task still applies.
	 */
	public void setToAppear(){
		isMoving = true;
		inProcess = false;
		hasGood = false;
		hasReward = false;
		movingStep = 0;
		state = SENDINGREWARD_STATE;
		isSetToAppear = true;
		this.poX = game.getWorldCreater().getWorld().getWorldBase()[this.backSeq[movingStep][0]-8][this.backSeq[movingStep][1]].getPoX();
		this.poY = game.getWorldCreater().getWorld().getWorldBase()[this.backSeq[movingStep][0]-8][this.backSeq[movingStep][1]].getPoY();
		lastTime = time = 0;
	}
	
	public boolean isTutorialTrunkArrived(){
		if (isSetToAppear && state == 0){
			return true;
		}else{
			return false;
		}
	}
	
	public void setCompleteOrderListener(TutorialAction action) {
		this.completeOrderListener = action;  
	}
	
	public void setIsAppear(boolean b) {
		isSetToAppear = b; 
	}

	public void draw(Batch batch, float delta) {
		// lastTime keeps the previous clock so apply receives the interval just elapsed.
		lastTime = time;
		time += delta;
		
		// The loop flag is isMoving, so while parked a non-looping animation stays on its last
		// pose.
		currentAnimation.apply(skeleton, lastTime, time, isMoving, null);

		skeleton.updateWorldTransform();
		skeleton.update(delta);
		skeletonRenderer.draw(batch, skeleton);
	}
}
