/*
 * Runs a lobster-producing pond machine with six production slots, each paired by index with a
 * Lobster in the lobsters array. digestProduction fills a slot and spawns its lobster at a random
 * point inside the pool. On each launched frame, update rebuilds the depth-sorted displayLobsters
 * list and advances every lobster; on every frame, it switches a lobster to READY_IDLE once its
 * production's finish time has passed. tryHarvest pays out a finished slot, clears it and moves
 * the lobster to removedLobsters, so its exit animation keeps drawing until it reaches END. The
 * unlock and upgrade dialogs price the next model level through the world info holder.
 */
package zenlavia.com.playday.fishWorld;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.fishWorldUI.UpgradeMenu;
import zenlavia.com.playday.calnoNia.building.dataHolder.Achievement;
import zenlavia.com.playday.server.communcationObject.worldItem.PondProduction;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.LabelButton;
import zenlavia.com.playday.uiObject.UIGraphicPartObject;
import zenlavia.com.playday.uiObject.UISpineGraphic;
import zenlavia.com.playday.uiObject.UiObject;
import zenlavia.com.playday.uiObject.dialog.ConstructConfirmDialog;
import zenlavia.com.playday.uiObject.item.ItemThing;

/**
 * This defines the machine object which produces lobster 
 *
 */
public class LobsterPool extends FishWorldSpecialMachine {
	/**
	 * Player level needed to unlock the pool; the constructor copies it into levelReq.
	 */
	public static final int unlockLevel = 44;
	
    /**
     * Static scratch vector shared by every pool; digestProduction fills it through
     * getRandomPointInPool and reads it at once, so its contents are only meaningful right after
     * that call.
     */
    public static Vector2 point = new Vector2();
    /**
     * Indexed by production slot, so lobsters[i] belongs to productions[i]; slots without a
     * lobster hold null.
     */
    private Lobster[] lobsters;
    /**
     * Compacted, depth-sorted copy of lobsters rebuilt by sortAnimals; only the first
     * currentLobsterNum entries are valid and the rest are null.
     */
    private Lobster[] displayLobsters;
    /**
     * Harvested lobsters that no longer own a slot but are still updated and drawn until the last
     * entry reaches END.
     */
    private Array<Lobster> removedLobsters;
    /**
     * Number of valid entries at the front of displayLobsters, recomputed by sortAnimals on each
     * launched update.
     */
    private int currentLobsterNum;
	
	public LobsterPool(FarmGame game, String normalFilename, String oldFilename, int startX, int startY) {
		super(game, normalFilename, oldFilename, startX, startY);
		levelReq=unlockLevel;
		world_object_model_id="pondproductionbuilding-03"; // designator of lobsterpool
		partObjectIdBase="_lobster_"; // designator of temp animals object
		// All three collections hold six entries, matching the six slots that openToolMenu,
		// tryHarvest and update loop over.
		lobsters = new Lobster[6]; // maximum number of lobsters pool can have
		displayLobsters = new Lobster[6]; // maximum number of lobsters pool can display
		removedLobsters = new Array<Lobster>(6); // list to handle removed lobsters
		currentLobsterNum = 0; // number of lobsters currently put in pool
		
		productId = "rawproduct-11";
		// Production time is read from the game parameters held by the message handler.
		productDuration=game.getMessageHandler().getGameParameter().RAWPRODUCT11_DURATION.getAsInt();
		// The tool panel anchor is offset by -150 in x and +350 in y from the first location
		// point.
		toolPivotPoint= new int[]{locationPoints[0][0]-150, locationPoints[0][1]+350};
	}
	
	/**
	 * sets up graphic object of lobster
	 * @return
	 */
	private UISpineGraphic getLobsterUIGraphic(){
        // Builds a standalone lobster graphic for UI use, at double scale, playing only idle_1 and
        // rendered with premultiplied alpha; the upgrade dialog shows it as its right-hand
        // preview.
        SkeletonData lobsterDefinition = game.getGraphicManager().getSkeletonData("assets/fishWorld/lobster");
        Skeleton lobsterData = new Skeleton(lobsterDefinition);
        lobsterData.getRootBone().setScale(2f);
        Animation[] lobsterAnimations = new Animation[1];
        lobsterAnimations[0] = lobsterDefinition.findAnimation("idle_1");
        
        UISpineGraphic lobster = new UISpineGraphic(lobsterData, lobsterAnimations, game.getSkeletonRenderer());
        lobster.setIsPreMultuplyAlpha(true);
        
        return lobster;
	}
	
	/**
	 * sorts graphics by their worldY positions
	 */
	private void sortAnimals(){
		// Compacts the non-null slots to the front and clears every other entry, so no stale
		// reference from an earlier frame lingers. For example, slots [A, null, B, null, null, C]
		// give [A, B, C, null, null, null] and a count of 3.
		currentLobsterNum = 0;
		for(int i = 0; i < 6; ++i){
			displayLobsters[i] = null;
			if(lobsters[i] != null){
				displayLobsters[currentLobsterNum] = lobsters[i];
				++currentLobsterNum;
			}
		}
		
		// insertion sort the the array by world y position
		for(int i = 1; i < currentLobsterNum; ++i){
			// Swaps while an entry has a larger world Y than the one before it, so the array ends
			// in descending Y. Drawn in that order, lobsters with smaller Y are painted last and
			// appear in front. For example, Y values 10, 40, 25 end as 40, 25, 10.
			for(int j = i; j >= 1 && displayLobsters[j].getWorldY() > displayLobsters[j - 1].getWorldY(); --j){
				Lobster temp = displayLobsters[j];
				displayLobsters[j] = displayLobsters[j - 1];
				displayLobsters[j - 1] = temp;
			}
		}
	}
	
	/**
	 * overrides touch detection method, works differently according to current equip tool
	 */
	@Override
	public TouchAble detectTouch(int touchX, int touchY, int pointer, int button) {
		// Touches outside the pool's box are rejected before any lobster is checked.
		if(!isInsideBoundingBox(touchX, touchY))
			return null;
		
		ItemThing dragItem = game.getGameSystemDataHolder().getCurrentDragItem();
		for(int i = 0; i < currentLobsterNum; ++i){
			TouchAble detectObject = null;
			// While the item with graphic number 3041 is being dragged, only lobsters in
			// READY_IDLE can be hit; otherwise each lobster's own detectTouch decides. Lobsters
			// are tested in displayLobsters order, and the first hit wins.
			if(dragItem != null && dragItem.getGraphicNo() == 3041 /*lobster pot*/){
				if(displayLobsters[i].getAIFSM().getCurrentState() == Lobster.LobsterState.READY_IDLE && displayLobsters[i].detectTouch(touchX, touchY, pointer, button) != null)
					detectObject = displayLobsters[i];
			} else{
				detectObject = displayLobsters[i].detectTouch(touchX, touchY, pointer, button);
			}
			
			if(detectObject != null)
				return detectObject;
		}
		
		// A touch inside the box that hits no lobster selects the pool itself.
		return this;
	}
	
	@Override
	public void digestProduction(PondProduction production, int productionIndex){
		// The production and its new lobster share productionIndex; tryHarvest and
		// openToolMenu(Lobster) rely on this to map a lobster back to its production.
		productions[productionIndex] = production;
		Lobster lobster = game.getFishWorldObjectSetupHelper().createLobster();
		lobster.getAIFSM().changeState(Lobster.LobsterState.ADD_TO_POOL);
		// get the random point to place lobster in the pool
		getRandomPointInPool(point);
		// The random point is truncated to whole pixels.
		lobster.setPosition((int)point.x, (int)point.y);
		// Back-link so the lobster can reach its pool.
		lobster.setLosterPool(this);
		lobsters[productionIndex] = lobster;
		
		// set machine state to work
		machineFSM.changeState(FWSpecialMachineState.WORKING);
	}
	
	/**
	 * draws the lobster pool machine and every lobster inside
	 */
	@Override
	public void draw(Batch batch, float delta) {
		super.draw(batch, delta);
		
		// The machine itself is drawn by super in every state, but lobsters are drawn only once
		// the pool is launched.
		if(is_launched != 1)
			return;
	
		for(int i = 0; i < currentLobsterNum; ++i){
			displayLobsters[i].draw(batch, delta);
		}
		
		// Removed lobsters draw after the live ones, so they appear on top. Only the last entry is
		// checked for END and popped, so at most one finished lobster leaves the list per frame.
		int size = removedLobsters.size;
		if(size > 0){
			for(int i = 0; i < size; ++i){
				removedLobsters.get(i).draw(batch, delta);
			}
			
			if(removedLobsters.get(removedLobsters.size - 1).getAIFSM().getCurrentState() == Lobster.LobsterState.END)
				removedLobsters.pop();
		}
	}
	
	/**
	 * gets a random point that is inside the pool
	 * @param output
	 */
	public void getRandomPointInPool(Vector2 output) {
		// Picks random half-axes w in [0,100) and h in [0,50) and an x in [-w,w). It then takes
		// the y that puts (x,y) on the ellipse with those half-axes, negated half the time.
		// Because w and h vary, points spread inside an ellipse of 100 by 50. For example, w=80,
		// h=40, x=40 gives y = sqrt(1600*0.75) ≈ 34.6 or -34.6, centred on the skeleton position
		// raised by 322.
		float w = (float) (Math.random() * 100.0f);
		float h = (float) (Math.random() * 50.0f);
		float x = (float) (Math.random() * w * 2.0f - w);
		float y = (float) Math.sqrt(h * h * (1 - (x * x) / (w * w)));
		if(Math.random() > 0.5f)
			y = -y;
		
		output.set(x + machineSpine.getSkeleton().getX(), y + (machineSpine.getSkeleton().getY() + 322));
	}
	
	/**
	 * gets start point for slides
	 * @param toSet
	 */
	public void getSlideStartPoint(Vector2 toSet){
		// Fixed offset of -96 in x and +273 in y from the machine skeleton's origin.
		toSet.set(machineSpine.getSkeleton().getX() - 96, machineSpine.getSkeleton().getY() + 273);
	}

    /**
     * opens the tool menu of the machine 
     */
	@Override
	public void openToolMenu() {
		// find the first production which is still in progress
		int timerIndex = -1;
		// Picks the first slot whose production ends in the future. timerIndex stays -1 when every
		// slot is empty or finished, and openToolMenu(int) then skips the timer bar.
		for(int i = 0; i < 6; ++i){
			if(productions[i] != null && productions[i].finish_time > FarmGame.currentTimeMillis()){
				timerIndex = i;
				break;
			}
		}
		
		openToolMenu(timerIndex);
	}
	
	/**
	 * sets the animation of the object
	 */
	@Override
	protected void setLaunchedAnimation(int index, boolean isLooping) {
		// Maps logical indices to spine animations: 0 and 1 map directly and 2 uses spine
		// animation 3. Any other index leaves the animation unchanged but still applies the loop
		// flag.
		switch (index) {
		case 0:
			currentSpine.setAnimation(0);
			break;
		case 1:
			currentSpine.setAnimation(1);
			break;
		case 2:
			currentSpine.setAnimation(3);
			break;
		}
		currentSpine.setAnimationLoop(isLooping);
	}
	/**
	 * shows the dialog of the construction
	 */
	@Override
	protected void showConstructConDialog(){
		// The unlock cost is the price of the first model level, which is the model id with "-01"
		// appended.
		int reqMoney = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney(world_object_model_id + "-01", 1);
		// Using gray overlay dialog(confirm) to open here
		ConstructConfirmDialog constructConfirmDialog =  game.getUiCreater().getConstructConfirmDialog();
		constructConfirmDialog.setTitle(game.getResourceBundleHandler().getString("ui.lobsterpool.unlockTitle"));
		constructConfirmDialog.setCoin(reqMoney);
		constructConfirmDialog.setMessage(game.getResourceBundleHandler().getString("ui.lobsterpool.unlockDescription"));
		
		LabelButton confirmButton = constructConfirmDialog.getConfirmButton();
		// The confirm action comes from the inherited construct/upgrade handler, given the button
		// and the cost.
		confirmButton.addTouchHandler(this.getConstUpgradeEventHandler(confirmButton, reqMoney));
		constructConfirmDialog.addConfirmButton(confirmButton);
		constructConfirmDialog.addCancelButton(constructConfirmDialog.getCancelButton());
		constructConfirmDialog.open();
	}
	
	/**
	 * opens up the upgrade dialog
	 */
	@Override
	public void showUpgradeDialog(){
		// Six is the slot limit, so a pool already at capacity 6 shows no dialog.
		if(capacity >= 6)
			return;
		// This local shadows the field and names the next level's model id; for example, capacity
		// 2 gives "pondproductionbuilding-03-03".
		String world_object_model_id = this.world_object_model_id+"-0"+Integer.toString(capacity+1);
		int reqMoney = game.getGameSystemDataHolder().getWorldInforHolder().getReqMoney(world_object_model_id, 1);
		
		// Using gray overlay dialog(confirm) to open here
		UpgradeMenu upgradeMenu =  game.getUiCreater().getUpgradeMenu();
		upgradeMenu.setTitle(game.getResourceBundleHandler().getString("ui.lobsterpool.upgradeTitle"));
		upgradeMenu.setCoin(reqMoney);
		upgradeMenu.setMessage(game.getResourceBundleHandler().getString("ui.lobsterpool.upgradeDescription"));
		
		LabelButton confirmButton = upgradeMenu.getConfirmButton();
		confirmButton.addTouchHandler(this.getConstUpgradeEventHandler(confirmButton, reqMoney));
		upgradeMenu.addConfirmButton(confirmButton);
		
		// The preview shows the machine's working graphic on the left and a lobster graphic on the
		// right.
		UIGraphicPartObject beforeProductionBuilding = new UIGraphicPartObject(game, 0, 0);
		beforeProductionBuilding.setupGraphic(getMachineUIGraphic("working"));
		beforeProductionBuilding.setPosition(300, 200, 0, 0);
		upgradeMenu.addUiObject(beforeProductionBuilding);
		
		UIGraphicPartObject afterProductionBuilding = new UIGraphicPartObject(game, 0, 0);
		afterProductionBuilding.setupGraphic(getLobsterUIGraphic());
		afterProductionBuilding.setPosition(700, 280, 0, 0);
		upgradeMenu.addUiObject(afterProductionBuilding);
		
		upgradeMenu.open();
	}
    
	/**
	 * attempts to harvest the specified lobster
	 */
	public boolean tryHarvest(Lobster lobster) {
		// check if player inventory is full
		if(game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(productId, 1)){
			// When storage is full, a warning is shown and the harvest is refused before any slot
			// or lobster state changes.
			game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity", "");
			return false;
		}
		
		// get the lobster id
		int id = -1;
		// Finds the lobster's slot by reference identity; that index is also its production index.
		for(int i = 0; i < 6; ++i){
			if(lobsters[i] == lobster){
				id = i;
				break;
			}
		}
		
		PondProduction currentProduction = productions[id];
		// Only a production whose finish time has already passed is harvested; otherwise the
		// method returns false and nothing changes.
		if(currentProduction.finish_time < FarmGame.currentTimeMillis()){
			Skeleton skeletonData = lobster.getWorldObjectSpine().getSkeleton();
			int exReward = game.getGameSystemDataHolder().getWorldInforHolder().getExp(productId);
			// Each harvest yields exactly one product, and the reward animation starts at the
			// lobster's skeleton position.
			int reward = 1;
			int graphicId = game.getGameSystemDataHolder().getPlayerInformationHolder().getItemGraphicNo(productId);
			
			// attempt to harvest
			game.getTweenEffectTool().addProductExpAnimation(graphicId, (int) skeletonData.getX(),
						(int) skeletonData.getY(), productId, reward, exReward);
			harvest(id);
			
			// add achievement
			game.getAchievementHelper().addAchievementCount("achievement-32", 1, true);
			// The lobster gives up its slot but joins removedLobsters, so update and draw keep
			// running its HARVEST animation until it reaches END.
			lobster.getAIFSM().changeState(Lobster.LobsterState.HARVEST);
			lobsters[id] = null;
			removedLobsters.add(lobster);
			return true;
		}

		return false;
	}

	@Override
	public void tryToProduce(String productId) {
		super.tryToProduce(productId);
		
		// update achievement for having certain amount of lobster pot's at the same time
		Achievement lobsterPoolAchievement = game.getAchievementHelper().getAchievement("achievement-33");
		// Reads the required amount for achievement-33's current tier. Once the number of
		// productions reaches it, the count is set to exactly that target; for example, with a
		// tier needing 4 and 5 productions running, the count becomes 4.
		int targetCount = lobsterPoolAchievement.getReqAmount(lobsterPoolAchievement.getCurrentTier());
		if(getProductionNum() >= targetCount)
			game.getAchievementHelper().setAchievementCount("achievement-33", targetCount, true);
	}
	

	/**
	 * updates lobster pool and lobsters inside
	 */
	@Override
	public void update(float delta) {
		super.update(delta);
		
		// Sorting runs on each launched frame, so draw reuses the order and count from the latest
		// launched update.
		if(is_launched == 1){
			// sort the lobsters before updating so that lobsters with smaller world y position is in the front
			sortAnimals();
			
			for(int i = 0; i < currentLobsterNum; ++i){
				displayLobsters[i].update(delta);
			}
			
			int size = removedLobsters.size;
			if(size > 0){
				for(int i = 0; i < size; ++i){
					removedLobsters.get(i).update(delta);
				}
			}
		}
		
		// automatically put the lobster into idle state after production is finished
		long startTime = FarmGame.currentTimeMillis();
		// Runs even when the pool is not launched. Each slot whose production has finished
		// switches its lobster to READY_IDLE, and the state check keeps that change from repeating
		// every frame.
		for(int i = 0; i < 6; ++i){
			if(productions[i] != null && productions[i].finish_time < startTime && lobsters[i].getAIFSM().getCurrentState() != Lobster.LobsterState.READY_IDLE){
				lobsters[i].getAIFSM().changeState(Lobster.LobsterState.READY_IDLE);
			}
		}
	}
	
    public void openToolMenu(Lobster targetLobster){
    	// Identity search by slot; a lobster found in no slot opens nothing.
    	for(int i = 0; i < 6; ++i){
    		if(lobsters[i] == targetLobster){
    			openToolMenu(i);
    			break;
    		}
    	}
    }
    
    public void openToolMenu(int timerIndex){
		UiObject[] tools = game.getGameSystemDataHolder().getWorldInforHolder().getLobsterPoolToolList();
		// The first tool stays locked until at least one production has finished.
		tools[0].setIsLock(!hasFinishedProduction());
		
		game.getUiCreater().getProductCreationPanel().openToolPanel(this, tools);

		// open up timer bar
		if (timerIndex != -1) {
			// duration is multiplied by 1000 below to match finish_time, which is compared against
			// millisecond clock values.
			int duration = productions[timerIndex].duration;

			Skeleton skeletonData =  lobsters[timerIndex].getWorldObjectSpine().getSkeleton();
			
			// The bar sits at the lobster's world position converted into UI coordinates.
			int[] uiPositions = game.getGameSystemDataHolder().convertWorldToUi((int)skeletonData.getX(), (int)skeletonData.getY());
			ResourceBundleHandler bundleHandler = game.getResourceBundleHandler();

			// An unfinished production gets a countdown bar, and a finished one gets a bar with
			// the "ready" text.
			if (productions[timerIndex].finish_time > FarmGame.currentTimeMillis()) {
				game.getUiCreater().getProductionTimerBar().openTimerBar(this,
						"FishWorldSpecialMachine", bundleHandler.getString("uiObject.lobster.name"),
						productions[timerIndex].finish_time, duration * 1000,
						uiPositions[0], uiPositions[1], true, productId);
			} else{
				game.getUiCreater().getProductionTimerBar()
						.openTimerBar(this, bundleHandler.getString("uiObject.lobster.name"), game.getResourceBundleHandler().getString("normalPhase.ready"),
								uiPositions[0], uiPositions[1], true);
			}
			// Records which slot's timer bar is open.
			currentTimeBarIndex = timerIndex;
		}
    }
}
