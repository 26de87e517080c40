/*
 * Runs a delivery truck in the farm world that takes a mission's required goods away and comes
 * back holding its reward. startTask takes the goods and enters SENDINGGOOD_STATE. After a pickup
 * delay, update drives the truck through the toSeq tiles, jumps it to a fixed return tile, drives
 * it through backSeq, and then leaves it idle with a reward. An idle tap either collects that
 * reward through harvest or opens the mission board. setMovingAnimation turns movingDirection and
 * the cargo flags into one of six Spine animations, which draw then plays; state, hasGood,
 * hasReward, mission, movingStep and inProcess are shared across all of these.
 */
package zenlavia.com.playday.calnoNia.character.vehicle;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.Mission;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class Trunk extends Vehicle {
	/**
	 * Direction codes for movingDirection; update also uses the unnamed directions 6 and 7, and
	 * setMovingAnimation maps each direction to an animation index that is not its own value.
	 */
	public static final int DOWN_LEFT_BOX = 0;
	public static final int LEFT_BOX = 1;
	public static final int UP_LEFT_BOX = 2;
	public static final int UP = 3;
	public static final int UP_GOLD = 4;
	public static final int STOP_NOTHING = 5;
	
	/**
	 * The state cycles IDEL_STATE to SENDINGGOOD_STATE to SENDINGREWARD_STATE and back;
	 * setToAppear enters the cycle straight at SENDINGREWARD_STATE.
	 */
	public static final int IDEL_STATE=0;
	public static final int SENDINGGOOD_STATE=1;
	public static final int SENDINGREWARD_STATE=2;
	
	/**
	 * Reused buffer that mission.getBonus fills; index 0 goes to coin animations and totals, index
	 * 1 to exp.
	 */
	private double bonus[] = new double[2];
	/**
	 * isSetToAppear is only read by isTutorialTrunkArrived; hasGood and hasReward decide which
	 * skin and animation setMovingAnimation picks.
	 */
	private boolean isSetToAppear, hasGood, hasReward;
	
	private int state;
	private Mission mission;

	private boolean isMoving=false;
	/**
	 * Countdown in update's deltaTime units; the truck stays still until it drops to zero or
	 * below.
	 */
	private float pickupGoodDuration;
	
	/**
	 * Row and column tile indices of the three outgoing and three return waypoints; the
	 * constructor shifts them once by the map adjustment.
	 */
	private int toSeq[][] = {{ 40, 17 }, { 42, 15 }, { 61, 15 }}; // mission
	private int backSeq[][] = { { 38, 15 }, { 40, 17 }, { 40, 30 } }; // mission
	private Animation currentAnimation;
	
	/**
	 * One-shot listener: startTask fires it once and then clears it.
	 */
	private TutorialAction completeOrderListener;
	
	public Trunk(FarmGame game, int poX, int poY) {
		super(game, poX, poY);		
		this.vehiclePartNum=0;
		this.animationPartNum=0;
		
		this.initialX=poX;
		this.initialY=poY;
		
		// Tile span factors that setupGraphicLocation uses to place the up and down points at 96
		// px in x and 48 px in y per unit.
		this.base = new int[2];
		this.base[0] = 1;
		this.base[1] = 2;
				
		int s1[] = {3, 2};
		// Three points of two ints each: [0] up, [1] centre, [2] down.
		this.locationPoints = new int[s1[0]][s1[1]];
		
		// x offset, y offset, width and height relative to poX/poY, so detectTouch accepts
		// poX..poX+300 and poY..poY+200.
		this.boundingBox=new int[4];
		this.boundingBox[0]=0;
		this.boundingBox[1]=0;
		this.boundingBox[2]=300;
		this.boundingBox[3]=200;

		this.boundLeftOffset = -50;
		this.boundRightOffset = 350;
		this.boundBottomOffset = -20;
		this.boundTopOffset = 300;
		
		this.state=IDEL_STATE;
		
		this.hasGood=false;
		this.hasReward=false;
		
		this.movingDirection =STOP_NOTHING;
		this.xSpeed = xSpeedValue;
		this.ySpeed = ySpeedValue;
		
		// setupGraphic must run first because setupGraphicLocation positions the skeleton it
		// creates.
		setupGraphic();
		setupGraphicLocation(poX, poY);
		
		this.setMovingDirection(LEFT_BOX);
		lastTime=time=0;
		// Gives the anonymous handler a reference to the truck, since this inside the handler is
		// the handler itself.
		Trunk self =this;
		
		//set touch listener
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchUp(int x, int y) {
				// Passes 2 here where touch-down passes 1, pairing the press and release colour
				// changes.
				changeColorUnderTouch(skeleton,2);//change color
				
				if(state==IDEL_STATE){
					// touchState 3 comes from handleDrag, so releasing after a drag does nothing
					// and plays no sound.
					if(touchState==3) return true; //ignore when object is draged.
								
					if(hasReward){ //has reward will harvest when touch
						harvest();
						
					}else {
						// Below level 4 the player sees an unlock message built from head text,
						// the number 4 and tail text, placed at the truck's screen position.
						if(game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel()<4) {
							int pos[] = game.getGameSystemDataHolder().convertWorldToUi((int) self.poX, (int) self.poY);
							game.getUiCreater().getTopLayer().showSpecificMessage(game.getResourceBundleHandler().getString("normalPhase.unlockAt.head")+4+game.getResourceBundleHandler().getString("normalPhase.unlockAt.tail"), pos[0], pos[1]);
							
						}else {
							if(game.getWorldCreater().getMissionBoard()!=null) game.getWorldCreater().getMissionBoard().touchOnBoard();//show mission interface							
						}						
					}
					
					//play sound
					game.getSoundManager().play(SoundManager.FarmSound.GENERAL_LOW, game.getFarmWorldScreen().getInverseZoomRatio());
				}
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y) {
				touchState=1;
				changeColorUnderTouch(skeleton,1);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {//drag and release
				touchState=3;
				return false;
			}
		});
		
		
		//shift the routes by the map's adjustment
		MapVersionControl mapVC=game.getMapVersionControl();
		// Example: with addRow 2 and addCol -1, toSeq[0] {40,17} becomes {42,16}; num is 3 to
		// match both route arrays.
		int addRow=mapVC.getNonUserWorldObjectAdjustR();
		int addCol=mapVC.getNonUserWorldObjectAdjustC();
		int num=3;
		for (int i = 0; i < num; i++) {
			this.toSeq[i][0]+=addRow;
			this.toSeq[i][1]+=addCol;
			
			this.backSeq[i][0]+=addRow;
			this.backSeq[i][1]+=addCol;
		}
	}

	@Override
	public TouchAble detectTouch(int mPoX, int mPoY, int point, int pointer) {
		// Both bounds are inclusive, so a touch exactly on the box edge still hits.
		if(mPoX>=this.poX+boundingBox[0] && mPoX<=this.poX+boundingBox[0]+boundingBox[2]){
			if(mPoY>=this.poY+boundingBox[1] && mPoY<=this.poY+boundingBox[1]+boundingBox[3]){
				return this;
			}
		}
		
		return null;
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// Time advances by parentAlpha, and isMoving is passed as the loop flag, so the animation
		// loops only while the truck travels.
		lastTime=time;
		time+=parentAlpha;		
		this.currentAnimation.apply(this.skeleton, lastTime, time, this.isMoving, null, 1f, false, false);

		skeleton.updateWorldTransform();
		skeleton.update(parentAlpha);
		skeletonRenderer.draw(batch, skeleton);
	}
	
	public int getState() {
		return state;
	}
	
	/**
	 * Collects only when a reward is held and the truck is idle, returning true on collection.
	 * Base rewards rise from the centre x at the up point's y, which is centre y plus 48; the
	 * bonus uses the centre y.
	 */
	public boolean harvest() {
		if (hasReward && this.state==IDEL_STATE) {
			game.getActionHandler().setActionDebugData_exten_ticket(true);
			int[] reward = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[1][0], locationPoints[0][1]);
			// Makes the position relative to the UI stage so the ticket tween can fly from the
			// truck to the voucher display.
			int coinRewardX = reward[0] - game.getUiCreater().getUi().getXReferStage();
			int coinRewardY = reward[1] - game.getUiCreater().getUi().getYReferStage();
			
			//add flash light
			this.game.getUiCreater().getTopLayer().showFlashLight(locationPoints[1][0]+150, locationPoints[0][1]+75);
			//add coin animation 
			this.game.getTweenEffectTool().addCoinAnimation(
					this.locationPoints[1][0], 
					this.locationPoints[0][1], 
					this.mission.get_reward_coin());
			//add reward exp animation	
			this.game.getTweenEffectTool().addExpAnimation(
					this.locationPoints[1][0], 
					this.locationPoints[0][1], 
					this.mission.get_reward_exp());
			//add bonus coin exp animation
			this.mission.getBonus(bonus);
			// Bonuses are animated only when positive, but the recorded totals below always add
			// them: coin 100 with bonus 20.4 records (int)120.4 = 120.
			if(bonus[0]>0) {
				this.game.getTweenEffectTool().addCoinAnimation(this.locationPoints[1][0], this.locationPoints[1][1], (int)bonus[0], 0.5f);//note:different y                
			}
			if(bonus[1]>0) {
				this.game.getTweenEffectTool().addExpAnimation(this.locationPoints[1][0], this.locationPoints[1][1], (int)bonus[1], 0.5f);//note:different y					
			}
			//add reward ticket animation
			if(mission.isMetalMission()) {
				String ticket=this.mission.get_reward_ticket();
				this.game.getTweenEffectTool().addGraphicAnimation(
						game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(ticket), 0, coinRewardX, coinRewardY, 
						this.game.getUiCreater().getPlayerUiInformation().getVoucherX() - coinRewardX, 
						this.game.getUiCreater().getPlayerUiInformation().getVouchedY() - coinRewardY,
						2, ticket, 1,0.3f);
				//add the ticket to table
				this.game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(ticket, 1,false);
			}
			//add star animation
			ParticleEffectPool.PooledEffect effect;
			// Either pooled effect may be null, and then it is skipped.
			effect = this.game.getGraphicManager().getParticleEffect(0);
			if (effect != null) {

				effect.setPosition(this.locationPoints[1][0]+150, this.locationPoints[1][1]+75);
				this.game.getTweenEffectTool().addWorldParticleEffect(effect);
			}
			//add light
			effect = this.game.getGraphicManager().getParticleEffect(6);
			if (effect != null) {

				effect.setPosition(this.locationPoints[1][0]+150, this.locationPoints[1][1]+75);
				this.game.getTweenEffectTool().addWorldParticleEffect(effect);
			}
						
			this.game.getActionHandler().setActionDebugData_exten_ticket(false);
			this.game.getActionHandler().insertCollectMissionAction(
					this.mission.get_mission_id(), 
					GameSetting.user_id, 
					(int)(bonus[0]+this.mission.get_reward_coin()), 
					(int)(bonus[1]+this.mission.get_reward_exp()));
			
			this.game.getRewardController().randomRwardItems(this.mission.get_reward_exp(), 
					this.locationPoints[1][0], 
					this.locationPoints[0][1]);
					
	
			this.game.getSoundManager().play(SoundManager.FarmSound.TRUNK_COLLECT_ORDER);
			// With mission cleared and both flags false, a LEFT_BOX direction selects the empty
			// animations[STOP_NOTHING].
			this.mission = null;
			this.hasReward=false;
			setMovingAnimation();//change to empty animation
			//callback if it is necessary 
			if(this.touchListener!=null) {
				// One-shot: cleared after firing so a later harvest cannot repeat it.
				touchListener.callback();
				touchListener=null;
			}
			return true;
		}
		
		return false;
	}
	
	public boolean isTutorialTrunkArrived() {
		// True once the truck has been set to appear and has since returned to idle.
		if(isSetToAppear && this.state==IDEL_STATE) {
			return true;
		}else {
			return false;
		}
	}
	
	public void setCompleteOrderListener(TutorialAction completeOrderListener) {
		this.completeOrderListener = completeOrderListener;
	}
	
	//auto consume good
	public void setFinishTask(Mission mission) {
		// Puts the truck straight into idle-with-reward without moving it; it assigns
		// movingDirection directly and then refreshes the animation.
		this.state=IDEL_STATE;
		this.hasReward=true;
		this.mission=mission;
		this.movingDirection =LEFT_BOX;
		setMovingAnimation();
	}
	
	public void setIsAppear(boolean isAppear) {
		isSetToAppear = isAppear;
	}
	
	@Override
	protected void setMovingAnimation() {
		switch (this.movingDirection) {
		case LEFT_BOX://when consuming
			if (hasGood || hasReward) {
				currentAnimation = animations[UP_LEFT_BOX];
				// hasGood takes priority over hasReward when choosing the skin.
				if(hasGood){//set texture
					this.skeleton.setSkin("box");
				}else if(hasReward) {
					this.skeleton.setSkin("gold");
				}
			}else {
				currentAnimation = animations[STOP_NOTHING];
			}
				
			skeleton.setFlipX(true);
			break;
		case 6:
			currentAnimation = animations[LEFT_BOX];
			skeleton.setFlipX(false);
			break;
		case 7:
			currentAnimation = animations[UP_LEFT_BOX];
			// If neither flag is set, the skin stays as it was.
			if(hasGood){//set texture
				this.skeleton.setSkin("box");
			}else if(hasReward) {
				this.skeleton.setSkin("gold");
			}
			skeleton.setFlipX(false);
			break;
		case DOWN_LEFT_BOX:
			// The reward variant up_gold is chosen only when hasReward is set.
			if (hasReward) {
				currentAnimation = animations[UP_GOLD];
			}else {
				currentAnimation = animations[UP];
			}
			skeleton.setFlipX(false);
			break;
		case STOP_NOTHING:
			currentAnimation = animations[DOWN_LEFT_BOX];
			skeleton.setFlipX(false);
			break;
		default:
			break;
		}	
		
		this.time=0;
		this.lastTime=0;
	}
	
	public void setToAppear() {
		// Starts directly on the return leg with no cargo, placed 8 rows before the first return
		// waypoint: backSeq[0] {38,15} gives tile [30][15].
		this.isMoving=true;
		this.inProcess=false;
		this.hasGood=false;
		this.hasReward=false;
		this.movingStep=0;
		this.state = SENDINGREWARD_STATE;
		isSetToAppear = true;
		
		this.poX=game.getWorldCreater().getWorld().getWorldBase()[this.backSeq[movingStep][0]-8][this.backSeq[movingStep][1]].getPoX();
		this.poY=game.getWorldCreater().getWorld().getWorldBase()[this.backSeq[movingStep][0]-8][this.backSeq[movingStep][1]].getPoY();
		this.lastTime=0;
		this.time=0;
	}
	
	@Override
	protected void setupGraphic() {		
		SkeletonData animationData=game.getGraphicManager().getTruckSkeletonData();
		
		// The order matters: setMovingAnimation indexes this array with the direction constants
		// and with 5.
		animations = new Animation[6];
		
		animations[0] = animationData.findAnimation("down_left_box");
		animations[1] = animationData.findAnimation("left_box");
		animations[2] = animationData.findAnimation("up_left_box");
		animations[3] = animationData.findAnimation("up");
		animations[4] = animationData.findAnimation("up_gold");
		animations[5] = animationData.findAnimation("up_left");
		
		skeleton =new Skeleton(animationData);
	}
		
	@Override
	protected void setupGraphicLocation(float mPoX, float mPoY) {
		// Fixed offset between the world position and the skeleton's root.
		skeleton.setX(mPoX + 176.0f);
		skeleton.setY(mPoY + 140.0f);
		
		this.locationPoints[1][0] = (int) mPoX; //center x
		this.locationPoints[1][1] = (int) mPoY; //center y

		// up point
		this.locationPoints[0][0] = (int) (locationPoints[1][0] - (double) base[0] * 96);
		this.locationPoints[0][1] = (int) (locationPoints[1][1] + (double) base[0] * 48);

		// down point
		this.locationPoints[2][0] = (int) (locationPoints[1][0] + (double) base[1] * 96);
		this.locationPoints[2][1] = (int) (locationPoints[1][1] + (double) base[1] * 48);
	}
	
	public void startTask(Mission mission) {
		// Ignored unless idle, so a truck already travelling cannot take a second mission.
		if (state == IDEL_STATE) {		
			this.setMovingDirection(Trunk.STOP_NOTHING);
			this.state = SENDINGGOOD_STATE;
			this.isMoving = true;
			this.hasGood=true;
			this.inProcess=false;
			this.mission = mission;
			this.movingStep=0;
			pickupGoodDuration=2;
			
			int pos[]= game.getGameSystemDataHolder().convertWorldToUi((int) this.poX + 100, (int) this.poY + 150);
			int x=pos[0];
			int y=pos[1];
			int shift=0;
			// Each required item floats up 150 px showing -value, staggered 0.5 apart: item 0 at
			// 0, item 1 at 0.5.
			for (ItemThing item : mission.getReqItems()) {
				this.game.getTweenEffectTool().addGraphicAnimationReferWorld(
						game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(item.get_item_id()),
						1, 		x, y, 
						0,-150,
						2, item.get_item_id(), "-"+item.getValue(),shift*0.5f);//-150 is upper
				shift++;
			}
			
			this.game.getSoundManager().play(SoundManager.FarmSound.TRUNK_STARTHORN,game.getFarmWorldScreen().getInverseZoomRatio());
			this.game.getSoundManager().play(SoundManager.FarmSound.TRUNK_ENGINE_DEPART,game.getFarmWorldScreen().getInverseZoomRatio());
			
			//callback if it exists!
			if(this.completeOrderListener!=null) {
				this.completeOrderListener.callback();
				this.completeOrderListener=null;
			}
			
			// Refreshed after the cargo flags are set, so STOP_NOTHING plays down_left_box.
			this.movingDirection =STOP_NOTHING;
			setMovingAnimation();
		}
	}
	
	@Override
	protected void showMovingAnimation(float parentAlpha) {
		
	}

	@Override
	public void update(float deltaTime) {
		// Nothing moves until the pickup countdown runs out. A new waypoint is chosen only while
		// inProcess is false; otherwise moveToTargerPoint runs, and this method resets movingStep
		// and inProcess only when a leg ends.
		if (this.isMoving) {
			if (pickupGoodDuration > 0) {
				pickupGoodDuration-=deltaTime;
			}else {
				if (state == SENDINGGOOD_STATE && !inProcess) {
					if (movingStep < toSeq.length) {
						inProcess = true;
						this.targetX= game.getWorldCreater().getWorld().getWorldBase()[toSeq[movingStep][0]][toSeq[movingStep][1]].getPoX();
						this.targetY= game.getWorldCreater().getWorld().getWorldBase()[toSeq[movingStep][0]][toSeq[movingStep][1]].getPoY();

						// Outgoing legs face STOP_NOTHING, then direction 6, then direction 7.
						if (this.movingStep == 0) {
							this.setMovingDirection(Trunk.STOP_NOTHING);
						} else if (this.movingStep == 1) {
							this.setMovingDirection(6);
						} else {
							this.setMovingDirection(7);
						}
					} else {
						// After the last outgoing waypoint, the truck jumps to tile
						// [5+addRow][15+addCol] and swaps goods for reward; the return leg begins
						// on the next update.
						int addRow = game.getMapVersionControl().getNonUserWorldObjectAdjustR();
						int addCol = game.getMapVersionControl().getNonUserWorldObjectAdjustC();
						movingStep = 0;
						state = SENDINGREWARD_STATE;
						this.poX=game.getWorldCreater().getWorld().getWorldBase()[5+addRow][15+addCol].getPoX();
						this.poY=game.getWorldCreater().getWorld().getWorldBase()[5+addRow][15+addCol].getPoY();
						hasGood = false;
						hasReward = true;
					}
				} else if (state == SENDINGREWARD_STATE && !inProcess) {
					if (movingStep < backSeq.length) {
						inProcess = true;
						this.targetX= game.getWorldCreater().getWorld().getWorldBase()[backSeq[movingStep][0]][backSeq[movingStep][1]].getPoX();
						this.targetY= game.getWorldCreater().getWorld().getWorldBase()[backSeq[movingStep][0]][backSeq[movingStep][1]].getPoY();

						// Return legs face direction 7, then DOWN_LEFT_BOX, then LEFT_BOX, and the
						// engine return sound plays on the last leg.
						if (this.movingStep == 0) {
							this.setMovingDirection(7);
						} else if (this.movingStep == 1) {
							this.setMovingDirection(Trunk.DOWN_LEFT_BOX);
						} else {
							this.setMovingDirection(Trunk.LEFT_BOX);							
							game.getSoundManager().play(SoundManager.FarmSound.TRUNK_ENGINE_RETURN,game.getFarmWorldScreen().getInverseZoomRatio());
						}
					} else {
						// Arrival: the truck becomes idle and stops, then fires the one-shot
						// cameraFocusListener.
						movingStep = 0;
						state = IDEL_STATE;
						inProcess = false;
						this.isMoving = false;
						
						if(this.cameraFocusListener!=null) {
							cameraFocusListener.callback();
							cameraFocusListener=null;
						}
												
						game.getSoundManager().play(SoundManager.FarmSound.TRUNK_STARTHORN,game.getFarmWorldScreen().getInverseZoomRatio());
					}

				} else if (inProcess) {
					moveToTargerPoint(deltaTime);
				}
			}
		}
	}
	
	public void setFinishTask() {	
		// Only acts when a mission is held, and keeps that mission so harvest can read its
		// rewards. Recomputing the graphic location keeps locationPoints in line with the restored
		// position.
		if(this.mission!=null) {
			this.poX=this.initialX;
			this.poY=this.initialY;
			
			hasReward = true;
			hasGood=false;
			this.setupGraphicLocation(this.poX, this.poY);
			this.setMovingDirection(LEFT_BOX);
			state = IDEL_STATE;
			isMoving=false;
		}
	}
}
