/*
 * Drives a train sprite back and forth between off-map tiles and a station tile, using a
 * three-state machine (moving in, moving out, idle). comeToStation or instantStopAtStation starts
 * an arrival, and leaveStation starts a departure. update() advances each leg, slows the train
 * near the station stop and, on arrival, asks the game manager for a train mission. draw() plays
 * the Spine animation over the time window that update() accumulates and emits smoke particles
 * while the train moves and until the last burst ends. Tile positions come from the world grid at
 * row AdjustR+61, offset by the map version's adjustments.
 */
package zenlavia.com.playday.calnoNia.character.vehicle;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tool.TouchAble;

public class Train extends Vehicle {
	
	/**
	 * State codes compared against state; the field's default 0 equals MOVINGIN_STATE, so the
	 * constructor sets idle explicitly.
	 */
	public static final int IDEL_STATE = 2;
	public static final int MOVINGOUT_STATE = 1;
	public static final int MOVINGIN_STATE = 0;
	/**
	 * Indexes into the animations array built in setupGraphic.
	 */
	public static final int ANIM_STOP = 0;
	public static final int ANIM_START = 1;


	private boolean isMoving = false;
	private int state = 0;
	/**
	 * X position where the current departure began, used to slow the train during its first 400
	 * units out.
	 */
	private int trainStopAtStationX=0;
	private boolean isArrivedAtStation = false;
	/**
	 * Remembered from comeToStation and passed to createMission when the arrival completes.
	 */
	private boolean isInstantCall = false;

	private Animation currentAnimation;
	private ParticleEffect particleEffect = null;
	
	
	public Train(FarmGame game, int poX, int poY) {
		super(game, poX, poY);

		vehiclePartNum = 7;
		initialX = poX;
		initialY = poY;


		base = new int[2];
		base[0]= 1;
		base[1]= 2;

		locationPoints = new int[3][2];

		boundingBox = new int[4];
		boundingBox[0] = 0;
		boundingBox[1] = 0;
		// Gives a box 864 wide and 264 high (192*4.5 and 192*1.375).
		boundingBox[2] = (int) (192 * 4.5);
		boundingBox[3] = (int) (192 * 1.375f);
		boundLeftOffset = 0 - 220;
		boundRightOffset = 370;
		boundBottomOffset = 0 - 210;
		boundTopOffset = 240;

		setupGraphic();
		setupGraphicLocation(poX, poY);
		state = IDEL_STATE;
	}

	private void createMission(){
		// Missions are only created when the player is in their own world, so visiting another
		// world only moves the train.
		if(game.getMessageHandler().isOwnWorld()){
			game.getGameManager().createTrainMission(isInstantCall);
		}


	}
	
	public boolean isMoving(){
		if(state != IDEL_STATE){
			return true;
		}else{
			return false;
		}
		
	}
	
	public boolean isStopAtStation(){
		if(state == IDEL_STATE && isArrivedAtStation){
			return true;
		}else{
			return false;
		}
		
	}


	
	/**
	 * Places the train directly at the stop point with movingStep 0, so the next update still runs
	 * a moving-in leg that targets the same point and ends in arrival. That arrival then creates a
	 * non-instant mission.
	 */
	public void instantStopAtStation(){
		MapVersionControl MVControl = game.getMapVersionControl();
		int AdjustR = MVControl.getNonUserWorldObjectAdjustR();
		int AdjustC = MVControl.getNonUserWorldObjectAdjustC();
		
		state = MOVINGIN_STATE;
		movingStep = 0;
		isMoving = true;
		isInstantCall = false;
		
		this.poX = 10+game.getWorldCreater().getWorld().getWorldBase()[AdjustR
				+ 61][AdjustC+38].getPoX();
		this.poY = game.getWorldCreater().getWorld().getWorldBase()[AdjustR
				+ 61][AdjustC+38].getPoY();
	}
	
	public void comeToStation(boolean isInstantCall){
		MapVersionControl MVControl = game.getMapVersionControl();
		int AdjustR = MVControl.getNonUserWorldObjectAdjustR();
		int AdjustC = MVControl.getNonUserWorldObjectAdjustC();
		
		state = MOVINGIN_STATE;
		movingStep = 0;
		isMoving = true;
		this.isInstantCall = isInstantCall;
		// Starts at column AdjustC+59, 21 columns past the stop column AdjustC+38, and the arrival
		// leg runs from there.
		this.poX = game.getWorldCreater().getWorld().getWorldBase()[AdjustR
				+ 61][AdjustC+59].getPoX();
		this.poY = game.getWorldCreater().getWorld().getWorldBase()[AdjustR
				+ 61][AdjustC+59].getPoY();
		
		game.getSoundManager().play(SoundManager.FarmSound.TRAIN_RETRUN, game.getFarmWorldScreen().getInverseZoomRatio());
		game.getSoundManager().play(SoundManager.FarmSound.TRAIN_HORN, game.getFarmWorldScreen().getInverseZoomRatio());
	}
	
	public void leaveStation(boolean isInstantCall){
		
		state = MOVINGOUT_STATE;
		movingStep = 0;
		isMoving = true;
		// The mission is submitted as soon as departure begins, using the argument rather than the
		// stored isInstantCall field.
		game.getGameManager().submitTrainMission(isInstantCall);
		game.getSoundManager().play(SoundManager.FarmSound.TRAIN_DEPART, game.getFarmWorldScreen().getInverseZoomRatio());
		game.getSoundManager().play(SoundManager.FarmSound.TRAIN_HORN, game.getFarmWorldScreen().getInverseZoomRatio());
		
	}


	
	@Override
	public void update(float delta) {
		if(isMoving){
			
			// slow down within 400 units of the station (arriving or departing)
			if (state == MOVINGIN_STATE
					&& Math.abs(targetX - poX) < 400) {
				// Scales delta by distance over 400, floored at 0.1. For example, 200 units away
				// halves delta, while 30 units away gives 0.075, which is raised to 0.1 so the
				// train keeps creeping. The scaled delta also slows the animation clock below.
				float temp = 1 * Math.abs(targetX - poX)
						/ 400;
				if (temp < 0.1f) {
					temp = 0.1f;
				}
				delta = temp * delta;
			} else if (state == MOVINGOUT_STATE
					&& Math.abs(trainStopAtStationX - poX) < 400) {

				float temp = 1 * Math.abs(trainStopAtStationX - poX)
						/ 400;
				if (temp < 0.1f) {
					temp = 0.1f;
				}
				delta = temp * delta;
			} 
			
			showMovingAnimation(delta);
			
			// The first update of a leg, with inProcess clear, picks the target and sets
			// inProcess. Later updates call moveToTargerPoint until code outside this class clears
			// inProcess. If movingStep has reached 1 at that point, the leg ends.
			if(state == MOVINGIN_STATE && !inProcess ){
				if(movingStep >= 1){
					movingStep = 0;
					state = IDEL_STATE;
					isMoving = false;
					isArrivedAtStation = true;
					// Runs after the state becomes idle, so isStopAtStation already reports true
					// to any code the mission creation triggers.
					createMission();
					currentAnimation = animations[ANIM_STOP];
					return;
				}
				
				
				MapVersionControl MVControl = game.getMapVersionControl();
				int AdjustR = MVControl.getNonUserWorldObjectAdjustR();
				int AdjustC = MVControl.getNonUserWorldObjectAdjustC();
					
					inProcess = true;
					
					this.targetX = 10+game.getWorldCreater().getWorld().getWorldBase()[AdjustR
							+ 61][AdjustC+38].getPoX();
					this.targetY = game.getWorldCreater().getWorld().getWorldBase()[AdjustR
							+ 61][AdjustC+38].getPoY();
					
					currentAnimation = animations[ANIM_START];
					
				
			}else if(state == MOVINGOUT_STATE && !inProcess ){
				if(movingStep >= 1){
					movingStep = 0;
					state = IDEL_STATE;
					isMoving = false;
					isArrivedAtStation = false;
					currentAnimation = animations[ANIM_STOP];
					return;
				}
				
				
				MapVersionControl MVControl = game.getMapVersionControl();
				int AdjustR = MVControl.getNonUserWorldObjectAdjustR();
				int AdjustC = MVControl.getNonUserWorldObjectAdjustC();

				
			
					inProcess = true;
					
					// Recorded before retargeting so that the departure slow-down measures
					// distance from the station.
					trainStopAtStationX =(int)poX;
					
					this.targetX = game.getWorldCreater().getWorld().getWorldBase()[AdjustR
							+ 61][AdjustC].getPoX();
					this.targetY = game.getWorldCreater().getWorld().getWorldBase()[AdjustR
							+ 61][AdjustC].getPoY();
					
					currentAnimation = animations[ANIM_START];
				
			}else if(inProcess){
				moveToTargerPoint( delta);
			}

			// draw applies the animation between lastTime and time, so the clock only advances
			// while the train moves.
			lastTime = time;
			time = time + delta;
		}
		
	}
	
	private void drawMachineEffect(Batch batch,float delta) {
		particleEffect.setPosition(getPoX()-120, getPoY()+110);
		particleEffect.draw(batch, delta);
		
		// Restarting only while moving makes the smoke loop during travel and lets the final burst
		// fade out after the train stops.
		if (particleEffect.isComplete() && isMoving){
			particleEffect.start();
		}
	}
	
	
	@Override
	public void draw(Batch batch, float delta) {
		currentAnimation.apply(skeleton, lastTime, time, true, null, 1f, false, false);

		skeleton.updateWorldTransform();
		skeleton.update(delta);

		skeletonRenderer.draw(batch, skeleton);
		
		if(isMoving || !particleEffect.isComplete()){
			drawMachineEffect(batch,  delta);
			
		}
	}

	
	@Override
	protected void setupGraphic() {
		SkeletonData animationSet = game.getGraphicManager()
				.getTrainSkeletonData();
		animations = new Animation[2];
		animations[ANIM_STOP] = animationSet.findAnimation("stop");

		animations[ANIM_START] = animationSet.findAnimation("start");
		currentAnimation = animations[ANIM_STOP];

		skeleton = new Skeleton(animationSet);
		
		particleEffect = game.getAssetManager()
				.get("assets/particle/train_smoke_effect", ParticleEffect.class);
		
		particleEffect.setEmittersCleanUpBlendFunction(false);
	}

	@Override
	protected void setupGraphicLocation(float poX, float poY) {
		skeleton.setX(poX-20);
		skeleton.setY(poY);
		
		// Footprint corners are derived from the anchor in isometric steps of 96 by 48 per base
		// unit. For poX=1000 and poY=500, point 1 is (980,350), point 0 is (884,398) and point 2
		// is (1172,446).
		locationPoints[1][0] = (int) (poX - 20);
		locationPoints[1][1] = (int) poY - 150;

		locationPoints[0][0] = (locationPoints[1][0] - base[0]
				* (96));
		
		locationPoints[0][1] = (locationPoints[1][1] + base[0]
				* (48));

		locationPoints[2][0] = (locationPoints[1][0] + base[1]
				* (96));
		
		locationPoints[2][1] = (locationPoints[1][1] + base[1]
				* (48));
	}

	@Override
	protected void showMovingAnimation(float delta) {
	}

	@Override
	public TouchAble detectTouch(int screenX, int screenY, int button, int touchZone) {

		// Always returns null, so touches on the train are never handled here.
		return null;
	}



}
