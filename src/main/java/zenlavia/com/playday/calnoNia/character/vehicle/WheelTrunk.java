/*
 * Drives a Spine-animated truck to a fixed map tile, keeps it idle there where a tap opens the
 * wheel fortune menu, and after use drives it out to another tile. update runs a small state
 * machine: MOVINGIN picks the arrival tile, IDEL waits, and MOVINGOUT picks the departure tile.
 * Each leg is advanced by Vehicle.moveToTargerPoint through inProcess and movingStep.
 * saveWheelTrunkData stores a timestamp that isExpired compares against a 900000 ms window, and
 * setHasUseToday starts the leave countdown. draw plays currentAnimation over the time span that
 * update advanced.
 */
package zenlavia.com.playday.calnoNia.character.vehicle;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.MapVersionControl;

public class WheelTrunk extends Vehicle{

	private Animation currentAnimation;
	
	private boolean isMoving=false;
	
	private int state=MOVINGIN_STATE;
	public static final int 
	MOVINGIN_STATE =0,
	MOVINGOUT_STATE =1,
	IDEL_STATE =2;
	private float leaveTimer=0f;
	private boolean hasUseToday = false;
	/**
	 * Seconds to wait after spawning before the drive-in leg begins; it only counts down while
	 * isMoving is true.
	 */
	private float delayTime=5f;
	
	public static final int
	ANIM_STOP =0,
	ANIM_START =1;
	
	public static final String sharePreKey="wheelTrunkData";
	
	public WheelTrunk(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		this.initialX= poX;
		this.initialY= poY;
		this.vehiclePartNum =  7;
		this.base  = new int[2];
		this.base[0] = 3;//位置
		this.base[1] = 1;
		this.locationPoints = new int[3][2];
		this.boundingBox = new int[4];
		this.boundingBox[0] = -200;
		this.boundingBox[1] = -150;
		this.boundingBox[2] = 464;
		this.boundingBox[3] =  150*2;
		// Wider bounds than Vehicle's defaults, shifted right to cover the truck body.
		this.boundLeftOffset = -50;
		this.boundRightOffset = 350;
		this.boundBottomOffset = -50;
		this.boundTopOffset = 240;
		xSpeedValue=200;
		ySpeedValue=100;
		// setupGraphic must run first because it creates the skeleton that setupGraphicLocation
		// positions.
		setupGraphic();
		setupGraphicLocation(poX,poY);
		
		isMoving=true;
		state=MOVINGIN_STATE;
		// Seconds the truck stays after being used before it leaves; saveWheelTrunkData resets it
		// to the same 900.
		leaveTimer=900.0F;
		this.addTouchHandler(new EventHandler(){
			@Override
			public boolean handleTouchDown(int x,int y){
				// touchState 1 marks a press, and handleDrag sets it to 3 so the release can tell
				// a drag from a tap.
				touchState = 1;
				if(state == IDEL_STATE){
					for(int e=0;e < vehiclePartNum ;e++){
						// Tints the truck grey while it is pressed, but only when idle.
						skeleton.getColor().set(0.5F,0.5F,0.5F, 1.0F);	
					}
				}
				return true;
			}
			@Override
			public boolean handleTouchUp(int x,int y){
				if(state == IDEL_STATE){
					for(int e=0;e < vehiclePartNum ;e++){
						skeleton.getColor().set(1.0F,1.0F,1.0F, 1.0F);
					}
					// A release that ends a drag does not open the menu.
					if(touchState == 3){
						return true;
					}

					game.getUiCreater().getWheelFortuneMenu().open();
					return true;
				}
				return true;
			}
			@Override
			public boolean handleDrag(int x,int y){
				touchState = 3;
				return false;
			}
			
		});
	}

	public static boolean isExpired(FarmGame game){
		// True once more than 900000 ms (15 minutes) have passed since the time saved by
		// saveWheelTrunkData.
		if(FarmGame.currentTimeMillis()-game.getSharedPreference().getSharePreferencesLongValue(sharePreKey)> 900000l){
			return true;
		}
		return false;
	}
	
	@Override
	public void update(float deltaTime) {
		if(isMoving){
			delayTime-=deltaTime;
			// The first pass with movingStep 0 picks the target; once moveToTargerPoint finishes
			// the leg and raises movingStep to 1, the next pass settles into idle with the stop
			// animation.
			if(state == MOVINGIN_STATE && !inProcess && delayTime<0f){
				if(movingStep >=1){
					movingStep =0;
					state = IDEL_STATE;
					isMoving=false;
					currentAnimation = animations[ANIM_STOP];
					return;
				}
				
				MapVersionControl mapVersionControl = game.getMapVersionControl();
				int adjustR  = mapVersionControl.getNonUserWorldObjectAdjustR();
				int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
				inProcess = true;
				// The target is tile [46+adjustR][15+adjustC], shifted 68 to the right, with the
				// adjust values taken from MapVersionControl.
				targetX =  game.getWorldCreater().getWorld().getWorldBase()[46+adjustR][15+adjustC].getPoX() + 68 ;
				targetY =  game.getWorldCreater().getWorld().getWorldBase()[46+adjustR][15+adjustC].getPoY() ;
				currentAnimation = animations[ANIM_START];
			}else if(state == MOVINGOUT_STATE && !inProcess){
				if(movingStep >=1){
					movingStep =0;
					state = IDEL_STATE;
					isMoving=false;
					currentAnimation = animations[ANIM_STOP];
					return;
				}
				MapVersionControl mapVersionControl = game.getMapVersionControl();
				int adjustR  = mapVersionControl.getNonUserWorldObjectAdjustR();
				int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
				inProcess = true;
				// The drive-out leg uses row 66 instead of 46, in the same column.
				targetX =  game.getWorldCreater().getWorld().getWorldBase()[66+adjustR][15+adjustC].getPoX() + 68 ;
				targetY =  game.getWorldCreater().getWorld().getWorldBase()[66+adjustR][15+adjustC].getPoY() ;
				currentAnimation = animations[ANIM_START];
			}else if(inProcess){
				moveToTargerPoint(deltaTime);
			}
		}else{
			// The leave countdown only runs after setHasUseToday(true); on expiry it starts the
			// drive-out leg and parks the timer at 999999 so it does not fire again soon.
			if(hasUseToday){
				leaveTimer-= deltaTime;
				if(leaveTimer<=0f){
					
					movingStep =0;
					state = MOVINGOUT_STATE;
					isMoving=true;
					leaveTimer=999999.0F;
				}
			}
		}
		

		// lastTime and time bracket this frame, so draw applies the animation across exactly this
		// span.
		lastTime = time;
		time += deltaTime;
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch ,float deltaTime){
		// The pose is applied before updateWorldTransform so that bone world positions reflect
		// this frame's animation, with looping on.
		currentAnimation.apply(skeleton, lastTime, time, true,null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(deltaTime);
		skeletonRenderer.draw(batch, skeleton );
	}
	
	public void saveWheelTrunkData(){
		leaveTimer=900.0F;
		// Stores the current time as the reference that isExpired measures from.
		game.getSharedPreference().editSharePreferences(sharePreKey,FarmGame.currentTimeMillis() );
	}

	public void setHasUseToday(boolean hasUse){
		hasUseToday = hasUse;
	}
	
	@Override
	protected void setupGraphic(){
		SkeletonData SpineData = game.getGraphicManager().getWheelTruckSkeletonData();
		animations = new Animation[2];
		animations[ANIM_STOP] =SpineData.findAnimation("stop");
		animations[ANIM_START] =SpineData.findAnimation("start");
		currentAnimation = animations[ANIM_STOP];
		skeleton =  new Skeleton(SpineData);
	}


	@Override
	protected void setupGraphicLocation(float poX,float poY) {
		skeleton.setX(poX);
		skeleton.setY(poY);

		// The center point sits 80 right of and 200 below the skeleton origin; for example, poX
		// 1000 and poY 600 give center (1080,400), point 0 (792,544) and point 2 (1176,448).
		locationPoints[1][0] = (int)poX+80;
		locationPoints[1][1] = (int)poY-200;
		
		locationPoints[0][0] = (int)(locationPoints[1][0] - this.base[0]*96.0);
		locationPoints[0][1] = (int)(locationPoints[1][1] + this.base[0]*48.0);
		
		locationPoints[2][0] = (int)(locationPoints[1][0] + this.base[1]*96.0);
		locationPoints[2][1] = (int)(locationPoints[1][1] + this.base[1]*48.0);
		
	}

	/**
	 * Left empty because the animation is chosen in update through currentAnimation rather than by
	 * direction.
	 */
	@Override
	protected void setMovingAnimation() {
	}


	@Override
	protected void showMovingAnimation(float deltaTime) {
	}
}
