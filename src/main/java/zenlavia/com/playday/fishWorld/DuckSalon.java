/*
 * Runs a six-seat duck salon machine in the fish world, with one chair spine per unlocked seat and
 * a Duck placed on a chair while that seat's production runs. digestProduction seats a duck and
 * switches the machine to WORKING. update advances the seated ducks and marks each one READY once
 * its production's finish time has passed. tryHarvest moves a finished duck from ducks into
 * removedDucks, where it keeps being updated and drawn. The machine spine's tracks mirror the
 * seats: track 3 cycles hand animations of still-working seats, and tracks 4 to 9 hold each seat's
 * cup animation.
 */
package zenlavia.com.playday.fishWorld;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.fishWorldUI.UpgradeMenu;
import zenlavia.com.playday.calnoNia.WorldObjectAdSpine;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;
import zenlavia.com.playday.calnoNia.building.dataHolder.Achievement;
import zenlavia.com.playday.server.communcationObject.worldItem.PondProduction;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.UIGraphicPartObject;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.dialog.ConstructConfirmDialog;
import zenlavia.com.playday.uiObject.item.GraphicItem;
import zenlavia.com.playday.uiObject.item.ItemThing;

public class DuckSalon extends FishWorldSpecialMachine{

	/**
	 * Copied into levelReq by the constructor.
	 */
	public final static int unlockLevel = 50;
	/**
	 * Indexed by seat; an entry is null while that seat holds no duck.
	 */
	private Duck[] ducks;
	/**
	 * Filled only by setLevel for seats below the level, so higher entries stay null until an
	 * upgrade.
	 */
	private WorldObjectSpine[] chairs;
	/**
	 * Scratch list of seat indexes, cleared and refilled on every getAHandAnimationName call.
	 */
	private Array<Integer> tempInt;
	/**
	 * Harvested ducks that no longer occupy a seat but are still updated and drawn until they
	 * reach END.
	 */
	private Array<Duck> removedDucks;
	
	public DuckSalon(FarmGame game, String normalFilename, String oldFilename, int x, int y) {
		super(game, normalFilename, oldFilename, x, y);
		levelReq = unlockLevel;
		world_object_model_id = "pondproductionbuilding-04";
		
		//set part object id
		partObjectIdBase = "_duck_";
		
		// Six seats is a fixed limit; loops in this class use the literal 6 rather than the array
		// length.
		ducks = new Duck[6];
		chairs = new WorldObjectSpine[6];
		tempInt = new Array<Integer>(6);
		removedDucks = new Array<Duck>(6);
		
		productId = "rawproduct-12";
		productDuration = game.getMessageHandler().getGameParameter().RAWPRODUCT12_DURATION.getAsInt();
		
		// The tool menu pivots 150 left of and 350 above the building's first location point.
		toolPivotPoint = new int[]{locationPoints[0][0] - 150 , locationPoints[0][1] + 350};
	}
	
	@Override
	protected void setupGraphic(){
		SkeletonData spineData = game.getGraphicManager().getSkeletonData("assets/fishWorld/"+normalFilename); //get from the asset util
		Skeleton skeletonDataHolder = new Skeleton(spineData);
		skeletonDataHolder.setSkin("lv1");
		// These are animation names, not skins; the same array goes to WorldObjectAdSpine, so its
		// order matches spineAnimations index for index.
		String[] skins = new String[]{"hand_lv1_a", "hand_lv1_b", "hand_lv1_c", 
				"hand_lv2", "hand_lv3", "hand_lv4", "hand_lv5", "hand_lv6", "idle", "push"
				, "working_a_lv1", "working_a_lv2", "working_a_lv3"
				, "working_a_lv4", "working_a_lv5", "working_a_lv6", "working_b"
				, "working_a_lv1_off", "working_a_lv2_off", "working_a_lv3_off"
				, "working_a_lv4_off", "working_a_lv5_off", "working_a_lv6_off"};
		
		AnimationStateData animationStateData = new AnimationStateData(spineData);
		AnimationState animationState = new AnimationState(animationStateData);
		
		
		//create array of animations
		com.esotericsoftware.spine.Animation[] spineAnimations = new com.esotericsoftware.spine.Animation[skins.length];
		for (int i = 0, n = spineAnimations.length; i < n; i++) {
			spineAnimations[i] = spineData.findAnimation(skins[i]);
		}
		
		// Set alpha blending option
		machineSpine = new WorldObjectAdSpine(skeletonDataHolder, spineAnimations, game.getSkeletonRenderer(), 0, 0, skins, animationState);
		machineSpine.setIsPreMultuplyAlpha(true);
		
		animationState.addListener( new AnimationState.AnimationStateAdapter(){

			@Override
			public void start(AnimationState.TrackEntry entry) {
				
			}

			@Override
			public void end(AnimationState.TrackEntry entry) {

			}

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				// Each time the one-shot hand animation on track 3 ends, a new one is picked and
				// played, so hands keep cycling while any seated duck is not READY; a null name
				// stops the cycle.
				if(entry.getTrackIndex() == 3){
					WorldObjectAdSpine spine = (WorldObjectAdSpine)machineSpine;
					String skin = getAHandAnimationName();
					if(skin != null){
						spine.setAnimation(skin, 3, false);
					}
				}
				
			}

			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				
			}
			
		});
		
	}

	@Override
	public TouchAble detectTouch(int x, int y, int button, int pointer) {
		// Touches outside the building never reach the ducks.
		if(!isInsideBoundingBox(x, y)){
			return null;
		}
		
		//while item 3042 is dragged, only ready ducks can be touched
		ItemThing choosedThing = null;
		boolean doCheck = false;
		// While an item with graphic number 3042 is dragged, only READY ducks are tested, and the
		// duck itself is returned instead of whatever touchable it reported.
		choosedThing = game.getGameSystemDataHolder().getCurrentDragItem();
		if( choosedThing != null ){
			if(choosedThing.getGraphicNo() == 3042){
				doCheck = true;
			}
		}
		
		TouchAble touchAble = null;
		for(int i = 0; i < 6; ++i){
			if(ducks[i] == null){
				continue;
			}
			
			if(doCheck){
				if(ducks[i].getAIFSM().getCurrentState() == Duck.DuckState.READY){
					touchAble = ducks[i].detectTouch(x, y, button, pointer);
					if(touchAble != null){
						return ducks[i];
					}
				}
			}else{
				touchAble = ducks[i].detectTouch(x, y, button, pointer);
				if(touchAble != null){
					return touchAble;
				}
			}
		}
		
		// A touch inside the box that hits no duck selects the salon itself.
		return this;
	}
	
	@Override
	public void digestProduction(PondProduction production, int index){
		// Expects chairs[index] to exist already, since the duck is placed at that chair's
		// skeleton position.
		productions[index] = production;
		Duck duck = game.getFishWorldObjectSetupHelper().createDuck();
		ducks[index] = duck;
		duck.setPosition((int)chairs[index].getSkeleton().getX(), (int)chairs[index].getSkeleton().getY());
		duck.setDuckSalon(this, index);
		// The duck's flip is the opposite of the chair's horizontal flip.
		duck.getWorldObjectSpine().setFlip(!chairs[index].getSkeleton().getFlipX());
		duck.getAIFSM().changeState(Duck.DuckState.IDLE);
		
		// Chair animation 0 is "idle" (see createChairSpine), played once.
		chairs[index].setAnimation(0);
		chairs[index].setAnimationLoop(false);
		machineFSM.changeState(FWSpecialMachineState.WORKING);
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta){
		super.draw(batch, delta);
		if(is_launched == 1){
			// Seats are drawn from the highest index down to 0, each chair before its duck so the
			// duck appears on top; chairs are also advanced here rather than in update.
			for(int i = capacity-1; i >= 0; --i){
				if(chairs[i] != null){
					chairs[i].update(delta);
					chairs[i].draw(batch, delta);
				}
				
				if(ducks[i] != null){
					ducks[i].draw(batch, delta);
				}
			}
		}
		
		// Removed ducks are drawn even when the salon is not launched.
		int duckNum = removedDucks.size;
		if(duckNum > 0){
			for(int i = 0; i < duckNum; ++i){
				removedDucks.get(i).draw(batch, delta);
			}
			
			// Only the last removed duck is checked, so at most one finished duck is dropped per
			// frame.
			if(removedDucks.get(removedDucks.size - 1).getAIFSM().getCurrentState() == Duck.DuckState.END){
				removedDucks.pop();
			}
		}
	}
	
	@Override
	public void openToolMenu(){
		// Picks the first seat whose production is still running; with none found, -1 opens the
		// tool panel without a timer bar.
		int index = -1;
		for(int i = 0; i < 6; ++i){
			if(productions[i] != null && productions[i].finish_time > FarmGame.currentTimeMillis()){
				index = i;
				break;
			}
		}
		
		openToolMenu(index);
	}
	
	public void openToolMenu(Duck targetDuck){
		// Does nothing if the duck is not in any seat.
		for(int i = 0; i < 6; ++i){
			if(ducks[i] == targetDuck){
				openToolMenu(i);
				break;
			}
		}
	}
	
	public void openToolMenu(int index){
		UiObject[] tools = game.getGameSystemDataHolder().getWorldInforHolder().getDuckSalonToolList();
		// The first tool stays locked until some production has finished.
		tools[0].setIsLock(!hasFinishedProduction());
		game.getUiCreater().getProductCreationPanel().openToolPanel(this, tools);
			
		// Expects the seat to hold both a production and a duck; the bar is anchored at the duck's
		// position converted to UI coordinates.
		if(index != -1){
			int duration = productions[index].duration;
			Skeleton skeletonData = ducks[index].getWorldObjectSpine().getSkeleton();
			int[] point = game.getGameSystemDataHolder().convertWorldToUi((int)skeletonData.getX(), (int)skeletonData.getY());
			ResourceBundleHandler languageHandler = game.getResourceBundleHandler();
			
			if(productions[index].finish_time  > FarmGame.currentTimeMillis()){
				// duration is in seconds and is passed in milliseconds, e.g. 120 becomes 120000.
				game.getUiCreater().getProductionTimerBar().openTimerBar(this, "FishWorldSpecialMachine", languageHandler.getString("uiObject.duck.name")
						, productions[index].finish_time, duration * 1000, point[0], point[1], true, productId);
			}else{
				game.getUiCreater().getProductionTimerBar().openTimerBar(this, languageHandler.getString("uiObject.duck.name"), game.getResourceBundleHandler().getString("normalPhase.ready"), point[0], point[1], true);
			}
			// Remembers which seat the open timer bar belongs to.
			currentTimeBarIndex = index;
		}
	}

	@Override
	protected void setLaunchedAnimation(int moveType, boolean isTest) {
		// An unbuilt salon plays no machine animation.
		if(capacity == 0){
			return;
		}
		
		WorldObjectAdSpine adSpine = (WorldObjectAdSpine)machineSpine;
		
		// Track layout: 0 push, 1 idle, 2 working_b, 3 hand, 4 + seat index for cups, e.g. seat 2
		// uses "working_a_lv3" on track 6.
		switch(moveType){
		case 0: //idle
			// Idle clears every track first, which also stops the hand and cup animations.
			adSpine.clearTracks();
			adSpine.setAnimation("idle", 1, true);
			break;
		case 1: //push
			adSpine.setAnimation("push", 0, false);
			break;
		case 2: //working
			// Stops the idle loop so it does not blend with the working tracks.
			adSpine.clearTrack(1);
			adSpine.setAnimation("working_b", 2, true);
			String duckHand = getAHandAnimationName();
			if(duckHand != null){
				adSpine.setAnimation(duckHand, 3, false);
			}
			// All six cup tracks are set regardless of capacity; empty or READY seats get the
			// non-looping "_off" variant.
			for(int i = 0; i < 6; ++i){
				if(ducks[i] != null && ducks[i].getAIFSM().getCurrentState() != Duck.DuckState.READY){
					adSpine.setAnimation("working_a_lv"+Integer.toString(i+1), 4+i, true);
				}else{
					adSpine.setAnimation("working_a_lv"+Integer.toString(i+1)+"_off", 4+i, false);
				}
			}
			break;
		}
	}
	
	/**
	 * turns the cup animation of the given duck's seat on or off
	 * @param duck the duck whose seat is changed
	 * @param isOn whether the cup animation plays
	 */
	public void setCupOnOff(Duck duck, boolean isOn){
		WorldObjectAdSpine adSpine = null;
		// If the duck is in no seat, no track changes.
		for(int i = 0; i < 6; ++i){
			if(ducks[i] == duck){
				adSpine = (WorldObjectAdSpine)machineSpine;
				if(isOn){
					adSpine.setAnimation("working_a_lv"+Integer.toString(i+1), 4+i, true);
				}else{
					adSpine.setAnimation("working_a_lv"+Integer.toString(i+1)+"_off", 4+i, false);
				}
				break;
			}
		}
		
	}

	@Override
	protected void setLevel(int level) {
		// Creates chairs for seats 0 to level-1 only where missing, so existing chairs persist;
		// e.g. level 3 adds chairs at bones chair_lv1 to chair_lv3.
		super.setLevel(level);
		
		for(int i = 0; i < level; ++i){
			if(chairs[i] == null){
				chairs[i] = createChairSpine();
				Bone bone = machineSpine.getSkeleton().findBone("chair_lv"+Integer.toString(i+1));
				// Bone coordinates are relative to the building, so the first location point is
				// added.
				chairs[i].setPosition((int)(bone.getX() + locationPoints[0][0]), (int)(bone.getY() + locationPoints[0][1]));
				// A bone with Y scale of exactly -1 marks a mirrored chair.
				chairs[i].setFlip(bone.getScaleY() == -1);
			}
		}
	}
	
	private WorldObjectSpine createChairSpine(){
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("assets/fishWorld/salonChair"); //get from the asset util
		Skeleton skeletonDataHolder = new Skeleton(skeletonData);
		
		//create array of animations
		com.esotericsoftware.spine.Animation[] spineAnimations = new com.esotericsoftware.spine.Animation[2];
		// Index 0 is played when a duck is seated and index 1 on harvest.
		spineAnimations[0] = skeletonData.findAnimation("idle");
		spineAnimations[1] = skeletonData.findAnimation("harvest");
		WorldObjectSpine spine = new WorldObjectSpine(skeletonDataHolder, spineAnimations, game.getSkeletonRenderer(), 0, 0);
		spine.setIsPreMultuplyAlpha(true);
		
		return spine;
	}

	@Override
	public void showUpgradeDialog() {
		// At six seats there is no further upgrade, so no dialog opens.
		if(capacity >= 6){
			return;
		}
		
		//get upgrade cost
		int coin = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney(world_object_model_id+"-0"+Integer.toString(capacity+1), 1);
		
		//setup upgrade menu
		UpgradeMenu constructDialog = game.getUiCreater().getUpgradeMenu();
		constructDialog.setTitle(game.getResourceBundleHandler().getString("ui.ducksalon.upgradeTitle"));
		constructDialog.setCoin(coin);
		constructDialog.setMessage(game.getResourceBundleHandler().getString("ui.ducksalon.upgradeDescription"));
		LabelButton button = constructDialog.getConfirmButton();
		button.addTouchHandler(getConstUpgradeEventHandler(button, coin));
		constructDialog.addConfirmButton(button);
		
		//add salon image
		TextureAtlas atlas = game.getGraphicManager().getAtlas("assets/fish_ui/salonUpgradeImg.txt");
		GraphicItem item = new GraphicItem(game, 0, 0);
		// Shows the salon image for the level being bought, e.g. "lv03" at capacity 2.
		item.setupGraphic(atlas.createSprite("lv0"+Integer.toString(capacity+1)));
		item.setSize((int)(item.getWidth() * 1.7f), (int)(item.getHeight() * 1.7f));
		item.setPosition(220, 200, 0, 0);
		constructDialog.addUiObject(item);
		
		UIGraphicPartObject partObject = new UIGraphicPartObject(game, 0, 0);
		// Previews the duck that the new seat will hold.
		partObject.setupGraphic(getDuckUIGraphic());
		partObject.setPosition(700, 200, 0, 0);
		constructDialog.addUiObject(partObject);
		
		constructDialog.open();
	}
	
	@Override
	protected void showConstructConDialog() {
		//get construct cost
		int coin = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney(world_object_model_id+"-01", 1);
		
		//setup construct menu
		ConstructConfirmDialog constructDialog = game.getUiCreater().getConstructConfirmDialog();
		constructDialog.setTitle(game.getResourceBundleHandler().getString("ui.ducksalon.unlockTitle"));
		constructDialog.setCoin(coin);
		constructDialog.setMessage(game.getResourceBundleHandler().getString("ui.ducksalon.unlockDescription"));
		LabelButton button = constructDialog.getConfirmButton();
		button.addTouchHandler(getConstUpgradeEventHandler(button, coin));
		constructDialog.addConfirmButton(button);
		constructDialog.addCancelButton(constructDialog.getCancelButton());
		constructDialog.open();
	}
	
	private UISpineGraphic getDuckUIGraphic(){
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("assets/fishWorld/duck"); //get from the asset util
		Skeleton skeletonDataHolder = new Skeleton(skeletonData);
		// Scales the preview duck to 1.5 times its size.
		skeletonDataHolder.getRootBone().setScale(1.5f);
		
		String[] skins = new String[]{"idle_A", "idle_B", "idle_C", "idle_D", "idle_E", "idle_F"};
		com.esotericsoftware.spine.Animation[] spineAnimations = new com.esotericsoftware.spine.Animation[1];
		// capacity is below 6 here because showUpgradeDialog returns earlier at 6, so the index
		// stays in range.
		spineAnimations[0] = skeletonData.findAnimation(skins[capacity]);
		
		UISpineGraphic spine = new UISpineGraphic(skeletonDataHolder, spineAnimations, game.getSkeletonRenderer());
		spine.setIsPreMultuplyAlpha(true);
		return spine;
	}

	private String getAHandAnimationName(){
		// Candidates are seats whose duck is still working, not READY.
		tempInt.clear();
		for(int i = 0; i < 6; ++i){
			if(ducks[i] != null && ducks[i].getAIFSM().getCurrentState() != Duck.DuckState.READY){
				tempInt.add(i);
			}
		}
		
		int level = -1;
		if(tempInt.size > 0){
			// Math.random() * size truncates to an index from 0 to size-1, e.g. three candidates
			// give 0, 1 or 2.
			level = tempInt.get((int)(Math.random() * tempInt.size));
		}
		
		String skin = null;
		if(level != -1){
			float random;
			// Seat 0 picks one of three variants in roughly equal thirds; any other seat k maps to
			// "hand_lv" + (k+1), e.g. seat 3 gives "hand_lv4".
			switch(level){
			case 0:
				random = (float)Math.random();
				if(random < 0.33f){
					skin = "hand_lv"+Integer.toString(1)+"_"+"a";
				}else if(random < 0.66f){
					skin = "hand_lv"+Integer.toString(1)+"_"+"b";
				}else{
					skin = "hand_lv"+Integer.toString(1)+"_"+"c";
				}
				break;
			default:
				skin = "hand_lv"+Integer.toString(level+1);
				break;
			}
		}
		
		return skin;
	}
	
	@Override
	public void tryToProduce(String productId) {
		super.tryToProduce(productId);
		// After producing, if the production count reaches the current tier's requirement, the
		// achievement count is set to exactly that requirement.
		Achievement achievement = game.getAchievementHelper().getAchievement("achievement-38");
		int req = achievement.getReqAmount(achievement.getCurrentTier());
		if(getProductionNum() >= req){
			game.getAchievementHelper().setAchievementCount("achievement-38", req, true);
		}
	}
	
	public boolean tryHarvest(Duck duck){
		// A full storage shows a warning and leaves the duck seated.
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(productId, 1)){
			game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
			return false;
		}
		
		// The duck must be seated; otherwise index stays -1 and the productions lookup fails.
		int index = -1;
		for(int i = 0; i < 6; ++i){
			if(ducks[i] == duck){
				index = i;
				break;
			}
		}
		
		// Harvest succeeds only once the finish time is strictly in the past.
		if(productions[index].finish_time < FarmGame.currentTimeMillis()){
			Skeleton skeletonData = duck.getWorldObjectSpine().getSkeleton();
			int exp = game.getGameSystemDataHolder().getWorldInforHolder().getExp(productId);
			int graphicNo = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(productId);
			game.getTweenEffectTool().addProductExpAnimation(graphicNo, (int)(skeletonData.getX()), (int)(skeletonData.getY()), productId, 1, exp);
			harvest(index);
			game.getAchievementHelper().addAchievementCount("achievement-37", 1, true);
			// The duck leaves its seat but keeps animating from removedDucks until its state
			// reaches END.
			duck.getAIFSM().changeState(Duck.DuckState.HARVEST);
			// Chair animation 1 is "harvest".
			chairs[index].setAnimation(1);
			ducks[index] = null;
			removedDucks.add(duck);
			return true;
		}
		
		return false;
	}
	
	@Override
	public void update(float delta){
		super.update(delta);
		// Seated and removed ducks advance only while the salon is launched.
		if(is_launched == 1){
			//update all duck
			for(int i = 0; i < 6; ++i){
				if(ducks[i] != null){
					ducks[i].update(delta);
				}
			}
			
			int removedDuckNum = removedDucks.size;
			if(removedDuckNum > 0){
				for(int i = 0; i < removedDuckNum; ++i){
					removedDucks.get(i).update(delta);
				}
			}
		}
		
		// Runs every frame even when not launched; a seat with a production past its finish time
		// is expected to hold a duck.
		long currentTime = FarmGame.currentTimeMillis();
		for(int i = 0; i < 6; ++i){
			if(productions[i] != null && productions[i].finish_time < currentTime){
				if(ducks[i].getAIFSM().getCurrentState() != Duck.DuckState.READY){
					ducks[i].getAIFSM().changeState(Duck.DuckState.READY);
				}
			}
		}
	}
	
}
