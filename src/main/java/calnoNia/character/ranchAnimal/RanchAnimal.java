/*
 * Drives a ranch animal that is fed, produces an item over time and is then harvested, as a small
 * state machine. update runs the behaviour stored at the index given by state, and each behaviour
 * picks animations and moves state forward. draw advances the animation clock that those
 * behaviours read. setupProduction and harvest are the player-facing entry points: the first
 * consumes one ingredient and stamps a finish time, and the second adds one item once that time
 * has passed. Position is kept as an offset from the home ranch's first location point, so the
 * animal follows the ranch when it moves.
 */
package calnoNia.character.ranchAnimal;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.character.GameCharacter;
import calnoNia.character.GeneralRanchAnimalBehaviour;
import calnoNia.ranch.Ranch;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import tool.GeneralTool;
import tool.TouchAble;

import tutorial.TutorialAction;

import uiObject.UIUtil;

public abstract class RanchAnimal extends GameCharacter{
	/**
	 * Logic states. Each value is also an index into behaviours, so states 0 to 3 select the
	 * production, finish, starve and harvest behaviours.
	 */
	public static final int O_PRODUCTION_STATE = 0;
	public static final int O_FINISH_STATE = 1;
	public static final int O_STARVE_STATE = 2;
	public static final int O_HARVEST_STATE = 3;
	public static final int O_ACTIVE_STATE = 4;
	public static final int WALK_STATE = 0;
	/**
	 * Animation indexes: production animations span 0 to 4 (0 is the walk), ready 5 to 9, harvest
	 * 10 and hungry 11 to 13, as chosen by the random offsets used below.
	 */
	public static final int PRO_INITIAL_STATE = 0;
	public static final int READY_INITIAL_STATE = 5;
	public static final int HARVEST_INITIAL_STATE = 10;
	public static final int HUNGRY_INITIAL_STATE = 11;


	protected Ranch home;
	protected int state;
	/**
	 * Production length, handed to the timer bar together with finishTime.
	 */
	protected int duration;
	/**
	 * Epoch milliseconds when the current production becomes harvestable; it only has meaning
	 * while production_id is set.
	 */
	protected long finishTime;
	/**
	 * The same moment as finishTime, formatted in GMT+8 by setupProduction.
	 */
	protected String finish_time;
	protected int previousState;

	protected String item_id;
	protected String ingredient_id;
	protected String production_id = null;
	protected int homeObjectNo;
	protected String home_id;
	
	/**
	 * True when the current animation or walk has ended, which tells the active behaviour to pick
	 * a new one on the next update.
	 */
	protected boolean isBehaviourFinished = true;
	
	protected int targetX;
	protected int targetY;
	protected int targetRow;
	protected int targetColumn;
	protected boolean isFaceLeft=false;
	private TutorialAction productionListener;
	private TutorialAction harvestListener;
	
	protected GeneralRanchAnimalBehaviour[] behaviours;
	
	/**
	 * Seconds since the tap sound last played, advanced in draw. It starts at 0, so taps within
	 * the first two seconds are silent.
	 */
	private float tapOnSoundTimer= 0f;
	/**
	 * Ranch origin at the last placement, used by updateLocation to recover the animal's offset
	 * from the ranch.
	 */
	protected int previousHouseX;
	protected int previousHouseY;
	
	public RanchAnimal(FarmGame game, int poX, int poY, Ranch home) {
		super(game, poX, poY);
		this.home=home;
		// A new animal starts hungry and waits to be fed.
		state=O_STARVE_STATE;
		animationState=HUNGRY_INITIAL_STATE;
		skeletonRenderer =game.getSkeletonRenderer();
		sub_class="producer";
		lastTime=0;
		// A random start time in [0,1) offsets the first frame from one animal to the next.
		time=(float)Math.random();
		setupBehaviour();
		// setupGraphic is overridable and runs here, before any subclass constructor body, so an
		// override must not depend on fields the subclass constructor assigns.
		setupGraphic();
	}
	
	
//    Tap on sound//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void playTapOnSound() {
        // Throttles taps so the sound plays at most once per two seconds of drawn time, with
        // volume scaled by the inverse zoom ratio.
        if(tapOnSound!=null && tapOnSoundTimer>=2f) {
            game.getSoundManager().play(tapOnSound, game.getFarmWorldScreen().getInverseZoomRatio());;
            tapOnSoundTimer=0;
        }
    }
    
    protected void playFeedSound() {
        game.getSoundManager().play(tapOnSound, game.getFarmWorldScreen().getInverseZoomRatio());;
    }
    
    protected void playHarvestSound() {
        game.getSoundManager().play(tapOnSound, game.getFarmWorldScreen().getInverseZoomRatio());;
    }

    /**
     * Create general behaviour Use for create game character behaviour group
     */
	private void setupBehaviour() {
		// Indexed by the state value; entries 0 to 3 are filled.
		behaviours=new GeneralRanchAnimalBehaviour[8];
		behaviours[0]= new GeneralRanchAnimalBehaviour() {
			@Override
			public void act(RanchAnimal animal, float delta) {
				animal.showProduction(delta);
			}
		};
		behaviours[1]= new GeneralRanchAnimalBehaviour() {
			@Override
			public void act(RanchAnimal animal, float delta) {
				animal.showFinish(delta);
			}
		};
		behaviours[3]= new GeneralRanchAnimalBehaviour() {
			@Override
			public void act(RanchAnimal animal, float delta) {
				animal.showHarvest(delta);
			}
		};
		behaviours[2]= new GeneralRanchAnimalBehaviour() {
			@Override
			public void act(RanchAnimal animal, float delta) {
				animal.showStarve(delta);
			}
		};
	}
	
	public void set_home_id(String home_id){
		this.home_id=home_id;
	}
	public String get_home_id(){
		return home_id;
	}
	public void set_production_id(String production_id){
		this.production_id=production_id;
	}
	public String get_production_id(){
		return production_id;
	}
	public void set_item_id(String item_id){
		this.item_id=item_id;
	}
	public String get_item_id(){
		return item_id;
	}

	public void setHome(Ranch home) {
		this.home = home;
		home_id=home.get_world_object_id();
	}

	/**
	 * Places the animal at an offset from the ranch's first location point and remembers that
	 * origin. The skeleton must already exist, which the constructor ensures.
	 */
	public void setPositionReferRanch(int xReferRanch, int yReferRanch) {
		poX=home.getLocationPoints()[0][0]+xReferRanch;
		poY=home.getLocationPoints()[0][1]+yReferRanch;
		previousHouseX=home.getLocationPoints()[0][0];
		previousHouseY=home.getLocationPoints()[0][1];
		skeleton.setX(poX);
		skeleton.setY(poY);
	}

	@Override
	public int getMiddleX() {
		return (int)skeleton.getX();
	}

	@Override
	public int getMiddleY() {
		return (int)skeleton.getY();
	}

	/**
	 * Re-applies the old offset to the ranch's new origin. Example: an animal at x 150 with the
	 * ranch at 100 keeps offset 50, and after the ranch moves to 300 it lands at 350. The target
	 * is reset to the new spot, so a walk in progress ends at once.
	 */
	public void updateLocation() {
		int xReferRanch= (int)(poX-previousHouseX);
		int yReferRanch= (int)(poY-previousHouseY);
		poX=home.getLocationPoints()[0][0]+xReferRanch;
		poY=home.getLocationPoints()[0][1]+yReferRanch;
		previousHouseX=home.getLocationPoints()[0][0];
		previousHouseY=home.getLocationPoints()[0][1];
		targetX = (int) poX;
		targetY = (int) poY;
		skeleton.setX(poX);
		skeleton.setY(poY);
	}

	protected void setupGraphic() {
    
    }
	
	/**
	 * Steps each axis by its speed times delta until the animal is within 30 pixels of the target
	 * on both axes, then marks the behaviour finished. At xSpeed 50 and delta 0.02 that is 1 pixel
	 * per frame. The return value is always false.
	 */
	protected boolean moveToTargerPoint(float delta) {
		// A moving ranch or a drawn base ends the walk, so a new target is chosen against the
		// current layout.
		if(home.isChangeLocation()||needDrawBase()){
			isBehaviourFinished=true;
		}
		boolean isPoXFinished=false;
		boolean isPoYFinished=false;
		if((poX>=targetX-30)&&(poX<=targetX+30)){
			isPoXFinished=true;
		}else{
			poX+=xSpeed*delta;
			skeleton.setX(poX);
		}
		if((poY>=targetY-30)&&(poY<=targetY+30)){
			isPoYFinished=true;
		}else{
			poY+=ySpeed*delta;
			skeleton.setY(poY);
		}
		if(isPoXFinished&&isPoYFinished){
			isBehaviourFinished=true;
		}
		return false;
	}

	public int getHomeObjectNo() {
		return homeObjectNo;
	}
	
	protected void setState(int state){
		previousState=this.state;
		this.state=state;
	}
	/**
	 * Restarts the animation clock and clears isBehaviourFinished, so the behaviour waits for this
	 * animation to run its full length.
	 */
	protected void setAnimationState(int animationState, boolean isAnimationLoop){
		this.animationState=animationState;
		lastTime=0;
		time=0;
		isBehaviourFinished=false;
		this.isAnimationLoop=isAnimationLoop;
	}

	public int getState() {
		return state;
	}

	/**
	 * When the last behaviour has ended, picks a random production animation from 0 to 4, where 0
	 * is a walk to a fresh random tile. During walks the finish check runs every frame; otherwise
	 * it runs only when a non-walk animation completes. Either way it switches to the finish state
	 * with a random ready animation.
	 */
	public void showProduction(float delta) {
		if(isBehaviourFinished){
			setAnimationState(PRO_INITIAL_STATE+(int)(Math.random()*5), true);
			if (animationState==0) {
				findTargetPosition();
			}
		}else{
			if (animationState==0) {
				moveToTargerPoint(delta);
				if (production_id!=null&&FarmGame.currentTimeMillis()>finishTime) {
					setState(O_FINISH_STATE);
					setAnimationState(READY_INITIAL_STATE+(int)(Math.random()*5), true);
				}
			}else{
				if(time>=animations[animationState].getDuration()){
					isBehaviourFinished=true;
					if (production_id!=null&&FarmGame.currentTimeMillis()>finishTime) {
						setState(O_FINISH_STATE);
						setAnimationState(READY_INITIAL_STATE+(int)(Math.random()*5), true);
					}
				}
			}
		}
	}

	public void showFinish(float delta) {
		if (isBehaviourFinished) {
			setAnimationState(READY_INITIAL_STATE+(int)(Math.random()*5), true);
		}else{
			if(time>=animations[animationState].getDuration()){
				isBehaviourFinished=true;
			}
		}
	}
	
	/**
	 * Harvest plays its single non-looping animation, then drops to the starve state with a hungry
	 * animation and resets the pose.
	 */
	public void showHarvest(float delta) {
		if (isBehaviourFinished) {
			setState(O_STARVE_STATE);
			setAnimationState(HUNGRY_INITIAL_STATE+(int)(Math.random()*3), true);
			skeleton.setToSetupPose();
		}else{
			if(time >= animations[animationState].getDuration()){
				isBehaviourFinished=true;
			}
		}
	}
	
	public void showStarve(float delta) {
		if (isBehaviourFinished) {
			setAnimationState(HUNGRY_INITIAL_STATE+(int)(Math.random()*3), true);
		}else{
			if(time >= animations[animationState].getDuration()){
				isBehaviourFinished=true;
			}
		}
	}

	/**
	 * Succeeds only with an active production whose finish time has been reached and room in
	 * storage for one item. When storage is full it opens the storage panel and shows a warning,
	 * leaving the production intact.
	 */
	protected boolean harvest() {
		boolean isSuccess=false;
		if (production_id!=null&&FarmGame.currentTimeMillis()>=finishTime) {
			if(game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(item_id , 1)){
				game.getUiCreater().getStoragePanel().openStoragePanel(0, 0, 1,true);
				game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
				isSuccess= false;
			}else{
				game.getActionHandler().setActionDebugData(true, item_id, true);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(item_id , 1,true);
				
				game.getTweenEffectTool().addProductExpAnimation(3624, (int)poX, (int)poY, item_id,1,game.getGameSystemDataHolder().getWorldInforHolder().getExp(item_id));
				game.getActionHandler().setActionDebugData(false, item_id, true);
				// Must run before production_id is cleared, because the harvest action records
				// that id.
				game.getActionHandler().insertHarvestAction(production_id ,get_world_object_id(),item_id);
				setState(O_HARVEST_STATE);
				setAnimationState(HARVEST_INITIAL_STATE, false);
				production_id=null;
				// The reward roll is based on the item's experience value.
				game.getRewardController().randomRwardItems(game.getGameSystemDataHolder().getWorldInforHolder().getExp(item_id),(int)poX, (int)poY);
				playHarvestSound();
				// The listener fires once and is then dropped.
				if (harvestListener!=null) {
					harvestListener.callback();
					harvestListener=null;
				}
				isSuccess= true;
			}
		}
		return isSuccess;
	}
	/**
	 * Starts a production only if none is running. With no ingredient in stock it opens the
	 * instant-buy dialog, whose callback retries this method, and returns false. On success
	 * finishTime is now plus the item's duration, and the new id joins the user id with a short
	 * unique id.
	 */
	public boolean setupProduction(){
		boolean isSuccess=false;
		if(production_id!=null){
			isSuccess= false;
		}else{
			if (game.getGameSystemDataHolder().getPlayerInformationHolder().getItemAmount(ingredient_id)<=0) {
				showInstantBuyDialog();
				isSuccess= false;
			}else{
				finishTime=FarmGame.currentTimeMillis()+game.getGameSystemDataHolder().getWorldInforHolder().getDuration(item_id, null);
				Date date=new Date(finishTime);
				DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
				df.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
				production_id = String.valueOf(GameSetting.user_id)+GeneralTool.getShortUniqueId();
				finish_time = df.format(date);
				
				game.getActionHandler().setActionDebugData(true, ingredient_id, false);
				// Consumes exactly one ingredient, with the debug-data calls placed around the
				// amount change.
				game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(ingredient_id , -1,false);
				game.getActionHandler().setActionDebugData(false, ingredient_id, false);
				game.getActionHandler().insertProduceAction(production_id , sub_class, world_object_model_id, world_object_id, item_id, world_id);

				int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi((int)poX, (int)poY);
				game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(ingredient_id), 1, xyValue[0], xyValue[1], 0, -100, 2,ingredient_id, "-1");
				
				playFeedSound();
				
				setState(O_PRODUCTION_STATE);
				setAnimationState(O_FINISH_STATE, true);
				skeleton.setToSetupPose();
				
				if (productionListener!=null) {
					productionListener.callback();
					productionListener=null;
				}
				isSuccess= true;
			}
		}
		return isSuccess;
	}

	/**
	 * Restores a saved production. If its finish time has already passed, the animal shows ready
	 * at once; otherwise it resumes producing with a random animation from 1 to 3.
	 */
	public void setupProduction(String production_id,long finishTime){
		this.production_id=production_id;
		this.finishTime=finishTime;
		if (FarmGame.currentTimeMillis()>this.finishTime) {
			setState(O_FINISH_STATE);
			setAnimationState(READY_INITIAL_STATE, true);
		}else{
			setState(O_PRODUCTION_STATE);
			setAnimationState(O_PRODUCTION_STATE+1+(int)(Math.random()*3), true);
		}
		skeleton.setToSetupPose();
	}

	/**
	 * Picks a random tile in a size-by-size square; the blocked tile is replaced by row 2. The row
	 * index becomes the pivot row minus the picked row, and the column becomes the pivot column
	 * plus the picked column. The target is that tile's position offset by (96, 48). Speeds are 50
	 * horizontally and 25 vertically, signed toward the target, and the flip depends on which way
	 * the art faces by default.
	 */
	protected void findTargetPosition() {
		targetRow=(int)(Math.random()*home.getSize());
		targetColumn=(int)(Math.random()*home.getSize());
		if (targetRow==home.getBlockedArea()[0][0]&&targetColumn==home.getBlockedArea()[0][1]) {
			targetRow=2;
		}
		int[] privot= home.getPrivotRowAndColumn();
		targetRow=privot[0]-targetRow;
		targetColumn=privot[1]+targetColumn;
		targetX=(int) (game.getWorldCreater().getWorld().getWorldBase()[targetRow][targetColumn].getPoX()+96);
		targetY=(int) (game.getWorldCreater().getWorld().getWorldBase()[targetRow][targetColumn].getPoY()+48);
		if (targetX>poX) {
			xSpeed=50;
			if (!isFaceLeft) {
				skeleton.setFlipX(false);
			}else{
				skeleton.setFlipX(true);
			}
		}else{
			xSpeed=-50;
			if(!isFaceLeft){
				skeleton.setFlipX(true);
			}else{
				skeleton.setFlipX(false);
			}
		}
		if (targetY>poY) {
			ySpeed=25;
		}else{
			ySpeed=-25;
		}
	}

	public boolean isFinished() {
		return state==O_FINISH_STATE;
	}
	
	/**
	 * The harvest state counts as starved because it passes into starve once its animation ends.
	 */
	public boolean isStarved() {
		return state==O_STARVE_STATE||state==O_HARVEST_STATE;
	}

	public boolean hasProduction() {
		return production_id!=null;
	}

	protected void showInstantBuyDialog() {
		UIUtil.InstantDialogCallback callback= new UIUtil.InstantDialogCallback() {
			@Override
			public void callback() {
				setupProduction();
			}
		};
		UIUtil.openInstantByDialog(game, ingredient_id, 1, callback);
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
			// boundingBox holds the x offset, y offset, width and height relative to poX and poY;
			// points on the edges count as hits.
			if ((x>=boundingBox[0]+poX&&x<=boundingBox[0]+poX+boundingBox[2]) && (y>=boundingBox[1]+poY&&y<=boundingBox[1]+poY+boundingBox[3])) {
				return this;
				
			}
		return null;
	}

	/**
	 * Completes the production at once after diamonds are paid and shows the diamond cost floating
	 * above the animal. It then replays a tap on the producing animal the ranch returns, if there
	 * is one, and notifies the ranch.
	 */
	@Override
	public void instantFinishCallback(int diamondNum) {
		finishTime=FarmGame.currentTimeMillis();
		setState(O_FINISH_STATE);
		setAnimationState(READY_INITIAL_STATE, true);
		int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi((int)poX, (int)poY+50);
		game.getTweenEffectTool().addGraphicAnimationReferWorld(game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo("special-12"), 1, xyValue[0], xyValue[1], 0, -100, 1,"special-12","-"+diamondNum,0);
		game.getTweenEffectTool().addUseDiamondEffect(xyValue[0], xyValue[1], true);
		RanchAnimal animal= home.getAProductingAnimal();
		if (animal!=null) {
			animal.handleTouchDown(0, 0);
			animal.handleTouchUp(0, 0);
		}
		home.animationInstantFinishCallback();
		home.filterTool();
	}

	public void setProductionListener(TutorialAction productionListener) {
		this.productionListener = productionListener;
	}
	
	public void setHarvestListener(TutorialAction harvestListener) {
		this.harvestListener = harvestListener;
	}

	/**
	 * While producing, shows a timer with the item name and countdown; otherwise shows a hungry or
	 * ready label. Nothing opens in the harvest state.
	 */
	public void handleOpenProductionBar() {
		int[] xyValue = game.getGameSystemDataHolder().convertWorldToUi((int)poX, (int)poY);
		if (production_id!=null&&state!=O_FINISH_STATE) {
			game.getUiCreater().getProductionTimerBar().openTimerBar(this, production_id ,game.getResourceBundleHandler().getString("uiObject."+item_id+".name"), finishTime, duration, xyValue[0], xyValue[1], true);
		}else if(state==O_STARVE_STATE){
			game.getUiCreater().getProductionTimerBar().openTimerBar(this, game.getResourceBundleHandler().getString("worldObject."+world_object_model_id+".name") ,game.getResourceBundleHandler().getString("normalPhase.hungry"), xyValue[0], xyValue[1], true);
		}else if(state==O_FINISH_STATE){
			game.getUiCreater().getProductionTimerBar().openTimerBar(this, game.getResourceBundleHandler().getString("worldObject."+world_object_model_id+".name") ,game.getResourceBundleHandler().getString("normalPhase.ready"), xyValue[0], xyValue[1], true);
		}
	}

	public long getFinishTime() {
		return finishTime;
	}

	@Override
	public void update(float delta) {
		// Dispatches on state; the behaviour may change state for the next frame.
		behaviours[state].act(this, delta);
	}

	@Override
	public void draw(Batch batch ,float delta) {
		// The animation clock advances only here, so behaviours that compare time with animation
		// duration depend on draw being called. apply plays the events between lastTime and time.
		lastTime=time;
		time+=delta;
		tapOnSoundTimer+=delta;
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
	}

}
