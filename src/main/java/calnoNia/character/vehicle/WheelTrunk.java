/*
 * Runs a vehicle that moves to a point on the map, waits idle so the player can tap it to open the
 * wheel-of-fortune menu, and moves away on a timer once it has been used. update drives a
 * three-state machine of moving in, idle and moving out. While moving, it picks a target tile
 * position, sets inProcess and lets moveToTargerPoint step toward it until movingStep reaches 1.
 * It then switches to idle with the stop animation. Touches act only when idle, and draw plays the
 * current Spine animation over the lastTime..time window that update keeps, so update runs before
 * draw.
 */
package calnoNia.character.vehicle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import farmGame.FarmGame;

import tool.EventHandler;
import tool.MapVersionControl;

public class WheelTrunk extends Vehicle{
	
	/**
	 * When true, update runs the moving states; when false, it only counts down leaveTimer.
	 */
	private boolean isMoving= false; 
	/**
	 * Holds one of the three *_STATE constants and starts as MOVINGIN_STATE.
	 */
	private int state= 0;
	public static final int MOVINGIN_STATE= 0;
	public static final int MOVINGOUT_STATE= 1;
	public static final int IDEL_STATE= 2;
	public static final int ANIM_STOP= 0;
	public static final int ANIM_START= 1;
	/**
	 * saveWheelTrunkData stores a millisecond timestamp under this key, and isExpired compares
	 * against it.
	 */
	public static final String sharePreKey= "wheelTrunkData";
	
	private Animation currentAnimation;
	/**
	 * Seconds left before moving out; 15*60 = 900 s, counted down only while idle and hasUseToday
	 * is set.
	 */
	private float leaveTimer= 0; 
	private boolean hasUseToday= false;	
	/**
	 * Seconds before moving in may start; the moving-out branch ignores it.
	 */
	private float delayTime= 5f;
	

	public WheelTrunk(final FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		initialX= poX;
		initialY= poY;
		vehiclePartNum= 7;
		// setupGraphicLocation uses base[0] and base[1] as steps of 96 by 48 to place location
		// points 0 and 2 around point 1.
		base= new int[]{3, 1};
		locationPoints= new int[3][2];
		boundingBox= new int[4];
		boundingBox[0]= -200;
		boundingBox[1]= -150;
		boundingBox[2]= 464;
		boundingBox[3]= 300;
		
		xSpeedValue= 200;
		ySpeedValue= 100;

		setupGraphic();
		setupGraphicLocation(poX, poY);
		isMoving= true;
		state= MOVINGIN_STATE;
		// 900 seconds, the same 15 minutes that isExpired uses in milliseconds.
		leaveTimer= 15*60; 
		
		addTouchHandler(new EventHandler() {			
			@Override
			public boolean handleTouchDown(int x, int y) {
				touchState= 1;
				if(state== IDEL_STATE){
					for(int i= 0; i< vehiclePartNum; i++){
						// Dims the whole skeleton to half brightness as press feedback.
						skeleton.getColor().set(0.5f, 0.5f, 0.5f, 1f);
					}
					return true;
				}else{
					// Outside the idle state the touch is consumed but nothing happens.
					return true;
				}
			}
			
			@Override
			public boolean handleDrag(int x, int y) {
				// Marks a drag so that handleTouchUp skips opening the menu.
				touchState= 3;
				return false;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				if(state== IDEL_STATE){
					for(int i= 0; i< vehiclePartNum; i++){
						skeleton.getColor().set(1f, 1f, 1f, 1f);
					}
					// a drag does not open the menu
					if(touchState== 3){
						return true;
					}
					game.getUiCreater().getWheelFortuneMenu().open();
					return true;
				}else{
					return true;
				}
			}
		});
	}
	
	public void setHasUseToday(boolean hasUse){
		this.hasUseToday= hasUse;
	}
	
	public void saveWheelTrunkData(){
		// Restarts the 900 s leave countdown and records the current time, so isExpired measures
		// from this call.
		leaveTimer= 15*60;
		game.getSharedPreference().editSharePreferences(sharePreKey, FarmGame.currentTimeMillis());
	}
	
	public static boolean isExpired(FarmGame game){
		long now= FarmGame.currentTimeMillis();
		long saveDate= game.getSharedPreference().getSharePreferencesLongValue(sharePreKey);
		// More than 900000 ms must have passed; a gap of exactly 900000 still returns false.
		if(now- saveDate > 15*60*1000){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public boolean isInsideArea(int bottomLeftPointX, int bottomLeftPointY,
			int width, int height){
		// Widens the given rectangle by 800 on every side; for a rectangle at (0,0) with width
		// 100, x counts as inside from -800 to 900.
		if(poX>= bottomLeftPointX- 800
				&& poX<= bottomLeftPointX+ width+ 800
				&& poY>= bottomLeftPointY- 800
				&& poY<= bottomLeftPointY+ height+ 800){
			return true;
		}else{
			return false;
		}
	}
	

	@Override
	protected void setupGraphic() {
		SkeletonData truckSkeletonData= game.getGraphicManager().getWheelTruckSkeletonData();
		animations= new Animation[2];
		animations[ANIM_STOP]= truckSkeletonData.findAnimation("stop");
		animations[ANIM_START]= truckSkeletonData.findAnimation("start");

		currentAnimation= animations[ANIM_STOP];
		skeleton= new Skeleton(truckSkeletonData);
	}
	
	@Override
	protected void setMovingAnimation() {
		
	}
	
	@Override
	protected void setupGraphicLocation(float poX, float poY) {
		skeleton.setX(poX);
		skeleton.setY(poY);
		
		// Example: with poX=1000 and poY=500, point 1 is (1080,300), point 0 is (1080-288,
		// 300+144) = (792,444) and point 2 is (1176,348).
		locationPoints[1][0]= (int)poX+ 80;
		locationPoints[1][1]= (int)poY- 200;
		locationPoints[0][0]= (int)(locationPoints[1][0]- base[0]*96);
		locationPoints[0][1]= (int)(locationPoints[1][1]+ base[0]*48);
		locationPoints[2][0]= (int)(locationPoints[1][0]+ base[1]*96);
		locationPoints[2][1]= (int)(locationPoints[1][1]+ base[1]*48);
	}

	@Override
	protected void showMovingAnimation(float delta) {
		
	}

	@Override
	public void update(float delta) {
		if(isMoving){
			delayTime-= delta;
			// Moving in starts only after delayTime runs out and no move is already in progress;
			// otherwise the frame falls through without moving.
			if (state== MOVINGIN_STATE && !inProcess && delayTime < 0){
				// movingStep reaching 1 means the last move finished, so the truck settles into
				// idle.
				if(movingStep>= 1){
					movingStep= 0;
					state= IDEL_STATE;
					isMoving= false;
					currentAnimation= animations[ANIM_STOP];
					return;
				}else{
					
					MapVersionControl mapVersionControl= game.getMapVersionControl();
					int adjustR= mapVersionControl.getNonUserWorldObjectAdjustR();
					int adjustC= mapVersionControl.getNonUserWorldObjectAdjustC();
					
					inProcess= true;
					// The target is the tile at row 46, column 15, shifted by the map version's
					// adjustments, plus 68 on x.
					targetX = game.getWorldCreater().getWorld().getWorldBase()[46 + adjustR][15+ adjustC].getPoX()+ 68;
					targetY = game.getWorldCreater().getWorld().getWorldBase()[46 + adjustR][15+ adjustC].getPoY();
					currentAnimation= animations[ANIM_START];
				}
			}else if(state== MOVINGOUT_STATE && !inProcess){
				if(movingStep>= 1){
					movingStep= 0;
					state= IDEL_STATE;
					isMoving= false;
					currentAnimation= animations[ANIM_STOP];
					return;
				}else{
					
					MapVersionControl mapVersionControl= game.getMapVersionControl();
					int adjustR= mapVersionControl.getNonUserWorldObjectAdjustR();
					int adjustC= mapVersionControl.getNonUserWorldObjectAdjustC();
					
					inProcess= true;
					// Moving out uses row 66 instead of 46.
					targetX = game.getWorldCreater().getWorld().getWorldBase()[66 + adjustR][15+ adjustC].getPoX()+ 68;
					targetY = game.getWorldCreater().getWorld().getWorldBase()[66 + adjustR][15+ adjustC].getPoY();
					currentAnimation= animations[ANIM_START];
				}
			}else if(inProcess){
				moveToTargerPoint(delta);
			}	
		}else{
			if(hasUseToday){
				leaveTimer-= delta;
				if(leaveTimer<= 0){
					movingStep= 0;
					state= MOVINGOUT_STATE;
					isMoving= true;
					// The large value keeps the countdown from firing again soon after moving out
					// ends and the truck turns idle with hasUseToday still set.
					leaveTimer= 999999f;
				}
			}
		}
		// These two fields give draw the time window for applying the animation.
		lastTime= time;
		time+= delta;
	}

	@Override
	public void draw(Batch batch, float delta) {
		currentAnimation.apply(skeleton, lastTime, time, true, null);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		skeletonRenderer.draw(batch, skeleton);
	}


}
