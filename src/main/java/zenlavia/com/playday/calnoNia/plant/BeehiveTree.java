/*
 * Runs a farm-map production building that carries up to four hives, each with its own honey
 * count, up to three bees and its own Spine skeleton drawn after the tree's skeleton. On a touch,
 * detectTouch records which hive was hit, falling back to the first one, and touch-up then opens
 * the tool menu and quantity bar for that hive. Dragging the honey collector over a full hive
 * harvests it. Raising the level adds one hive and moves every hive to that level's row of
 * offsets. Every three seconds update asks each hive that is not full to wake its bees.
 */
package zenlavia.com.playday.calnoNia.plant;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.dataHolder.MasteryData;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Bee;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.service.SoundManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.tutorial.TutorialAction;
import zenlavia.com.playday.uiObject.ProductionTimerBar;
import zenlavia.com.playday.uiObject.UiObject;

public class BeehiveTree extends Machine {

	/**
	 * Suffix appended to the user id to build each hive's world object id, chosen by the hive's
	 * slot in creation order.
	 */
	private static final String[] beehiveIdKey = { "a", "b", "c", "d" };
	/**
	 * One row per level, each holding x,y offset pairs from the tree for hive slots 0 to 3, with
	 * hive i at columns 2i and 2i+1. Row n fills n+1 pairs, for example row 1 puts hive 0 at
	 * (-87,328) and hive 1 at (82,260), and the zero pairs after them are not read while the hive
	 * count matches the level.
	 */
	private static final int[][] beehivesLocation = {
			{ 21, 285,		0, 0,			0, 0,		0, 0 },					// 0
			{ -87, 328,		82, 260,		0, 0,		0, 0 },					// 1
			{ -90, 413,		115, 355,		-35, 296,	0, 0 },					// 2
			{ -79, 406,		121, 414,		-87, 274,   90, 315 } };			// 3

	public static final int[] base = { 2, 2 };
	private static final int MAX_BEEHIVE_NUM = 4;
	public static final String honeyItemId = "rawproduct-09";

	public static final int LEVEL_0 = 0;
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;

	/**
	 * Drives the tool pivot height, the tree's animation index and which row of beehivesLocation
	 * is used; increateLevel stops raising it at LEVEL_3.
	 */
	private int level;

	/**
	 * One hive on the tree: its world position is its offset plus the tree's skeleton position,
	 * and it owns the bees in its slots.
	 */
	public static class Beehive {

		/**
		 * A hive counts as full at 100 honey, while addHoney lets the stored amount reach 105.
		 */
		private static final int MAX_HONEY = 100;
		private static final int MAX_BEENUM = 3;
		public static final String honeyCombId = "rawproduct-09";

		/**
		 * Offsets from the hive position for each bee slot, used when a newly added bee must be
		 * placed.
		 */
		public static final int[][] beeReferPos = {
				{ 0, 0 },
				{ -30, -50 },
				{ 30, -50 } };

		// Offset from the tree
		private float poX;
		private float poY;

		// Status
		private int honeyAmount;

		/**
		 * Slots 0 to beeNum-1 are filled in order, and each bee is told its slot index through
		 * setHome.
		 */
		private Bee[] bees;
		private int beeNum;

		// Spine
		private com.badlogic.gdx.utils.Array<Event> events;
		private com.esotericsoftware.spine.Animation[] animations;
		private Skeleton skeleton;
		private SkeletonRenderer skeletonRenderer;
		private float time;
		private float lastTime;
		/**
		 * Index 2 is shown while honey is full; index 1 plays once after honey changes, and draw
		 * then switches to 2 or 0.
		 */
		private int animationState = 0;
		private boolean isAnimationLoop = true;

		// Record Reference
		private BeehiveTree beehiveTree;
		private FarmGame game;

		private String world_object_id;
		private int index;

		/**
		 * With no tree attached, the skeleton sits at the raw offset until setBeehiveTree is
		 * called.
		 */
		public Beehive(FarmGame game) {
			this(game, null);
		}

		public Beehive(FarmGame game, BeehiveTree beehiveTree) {
			this.game = game;
			this.beehiveTree = beehiveTree;
			bees = new Bee[MAX_BEENUM];
			beeNum = 0;
			honeyAmount = 0;
			events = new com.badlogic.gdx.utils.Array<Event>();
			// setupGraphic needs game to be set first; beeNum is still 0, so its position update
			// notifies no bees.
			setupGraphic();
		}

		/**
		 * The offsets are ignored. The shared WorldObject.skeletonBounds is refilled from this
		 * hive's skeleton, so it overwrites whatever was loaded there before; the bounding-box
		 * test runs before the polygon test, and the method returns this hive or null.
		 */
		private Beehive detectTouch(int touchPosX, int touchPosY,
				int offsetX, int offsetY) {
			WorldObject.skeletonBounds.update(skeleton, true);
			float x = touchPosX;
			float y = touchPosY;
			if (WorldObject.skeletonBounds.aabbContainsPoint(x, y) == false) {
				return null;
			}
			if (WorldObject.skeletonBounds.containsPoint(x, y) == null) {
				return null;
			}

			return this;
		}

		/**
		 * The one-shot index 1 ends once its duration has passed, then becomes 2 when honey is
		 * full and 0 otherwise.
		 */
		private void draw(Batch batch, float delta) {
			if(animationState == 1){
				if(isAnimationFinished()){
					if(isFullHoney()){
						setAnimation(2);
					}else{
						setAnimation(0);
					}
				}
			}
			
			lastTime = time;
			time += delta;
			// Events are gathered again each frame, so the list only ever holds this frame's
			// events.
			events.clear();

			// Passing the lastTime..time window lets apply report the Spine events keyed in that
			// span.
			animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, events, 1f, false, false);
			skeleton.updateWorldTransform();
			skeleton.update(delta);

			skeletonRenderer.draw(batch, skeleton);
		}

		private int getBeehiveIndex() {
			return index;
		}

		/**
		 * time is never wrapped here, so once it passes the duration this stays true until
		 * setAnimation resets time.
		 */
		private boolean isAnimationFinished() {
			float endTime = animations[animationState].getDuration();
			return time >= endTime;
		}

		/**
		 * Indices 0 and 1 restart at time 0, while the full-honey index starts at a random point
		 * in [0,3) seconds.
		 */
		private void setAnimation(int state) {
			animationState = state;
			if(animationState == 1 || animationState == 0){
				time = 0;
			}else{
				time = (float)(Math.random()*3);
			}
			lastTime = time;
		}

		private void setBeehiveTree(BeehiveTree beehiveTree) {
			this.beehiveTree = beehiveTree;
			setGraphicPosition();
		}

		/**
		 * World position is the offset plus the tree's skeleton position; each bee is notified so
		 * it can follow the hive.
		 */
		private void setGraphicPosition() {
			if (beehiveTree != null) {
				skeleton.setPosition(poX + beehiveTree.getWorldX(), poY + beehiveTree.getWorldY());
			} else {
				skeleton.setPosition(poX, poY);
			}
			for (int i = 0; i < beeNum; i++) {
				bees[i].beehiveMoveCallback();
			}
		}

		private void setIndex(int index) {
			this.index = index;
		}

		/**
		 * Receives a pair from beehivesLocation, given as an offset from the tree.
		 */
		private void setPosition(int x, int y) {
			poX = x;
			poY = y;
			setGraphicPosition();
		}

		private void setupGraphic() {
			skeletonRenderer = game.getSkeletonRenderer();
			skeleton = new Skeleton(
					game.getGraphicManager().getBuildingSkeletonData(GraphicManager.BuildingSpine.BEEHIVE_SPINE));
			animations = game.getGraphicManager().getBuildingAnimation(GraphicManager.BuildingSpine.BEEHIVE_SPINE);
			setGraphicPosition();
		}

		/**
		 * Only a full hive can be harvested. If storage has no room, a warning is shown and honey
		 * is left as it is. Otherwise MAX_HONEY is removed, for example 105 becomes 5, one honey
		 * item is added, the action is recorded, the bar is refreshed and the one-shot animation
		 * plays.
		 */
		private boolean tryHarvest() {
			if (this.isFullHoney()) {
				if (game.getGameSystemDataHolder().getPlayerInformationHolder().isStorageFull(Beehive.honeyCombId, 1)) {
					game.getUiCreater().getTopLayer().showWarningMessage("notEnoughCapacity",
							"");
					return false;
				}

				int itemImageNo = game.getGameSystemDataHolder().getPlayerInformationHolder()
						.getItemGraphicNo(Beehive.honeyCombId);

				game.getUiCreater().getTopLayer().showFlashLight((int)this.getWorldX(), (int)this.getWorldY());
				game.getTweenEffectTool().addProductExpAnimation(itemImageNo, (int)this.getWorldX(), (int)this.getWorldY(),
						Beehive.honeyCombId, 1,
						game.getGameSystemDataHolder().getWorldInforHolder().getExp(Beehive.honeyCombId));

				// The two debug-data calls bracket the item addition.
				game.getActionHandler().setActionDebugData(true, Beehive.honeyCombId, false);
				honeyAmount -= MAX_HONEY;
				game.getGameSystemDataHolder().getPlayerInformationHolder().addItemAmount(Beehive.honeyCombId, 1, true);
				game.getActionHandler().setActionDebugData(false, Beehive.honeyCombId, false);
				game.getActionHandler().insertHarvestHoneyAction(this.world_object_id);
				game.getUiCreater().getProductionTimerBar().updateQunaity(this.beehiveTree, honeyAmount, MAX_HONEY, true, Beehive.honeyCombId);
				this.setAnimation(1);
				return true;
			}
			return false;
		}

		private void tryTraceBackBeeTranslation() {
			for (int i = 0; i < beeNum; i++) {
				bees[i].tryTraceBackHoney();
			}
		}

		/**
		 * A fourth bee is dropped without notice. The bee takes slot beeNum before the count
		 * rises, and with needFindPlaceAction it is placed at the hive plus that slot's offset and
		 * set idle.
		 */
		public void addBee(Bee bee, boolean needFindPlaceAction) {
			if (beeNum >= MAX_BEENUM) {
				return;
			}
			bee.setHome(this, this.world_object_id, beeNum);
			bees[beeNum] = bee;
			if(needFindPlaceAction){
				bee.setPosition((int) (getWorldX() + beeReferPos[beeNum][0]), (int) (getWorldY() + beeReferPos[beeNum][1]));
				bee.getBeeAIFSM().changeState(Bee.BeeState.IDLE);
			}
			beeNum++;
		}

		/**
		 * Non-positive amounts are ignored. The total is clamped at 105, so 98 plus 10 gives 105.
		 * The animation becomes 2 when the hive is full and the one-shot 1 otherwise.
		 */
		public void addHoney(int amount) {
			if (amount <= 0) {
				return;
			}
			this.honeyAmount += amount;
			if (honeyAmount >= MAX_HONEY + 5) {
				honeyAmount = MAX_HONEY + 5;
			}
			game.getUiCreater().getProductionTimerBar().updateQunaity(this.beehiveTree, this.honeyAmount, MAX_HONEY, true, Beehive.honeyCombId);
			if (isFullHoney()) {
				setAnimation(2);
			} else {
				setAnimation(1);
			}
		}

		/**
		 * Returns an absolute millisecond time, or 0 when full, assuming three bees at one honey
		 * per minute each. The integer division comes first: at 40 honey, (60/3) gives 20 minutes,
		 * so 1,200,000 ms is added; at 99 honey, 1/3 gives 0, so the current time is returned.
		 */
		public long approHarvestTime() {
			if (isFullHoney()) {
				return 0;
			}
			float bee_produce_interval = 1f;
			float min = ((MAX_HONEY - honeyAmount) / MAX_BEENUM) * bee_produce_interval;
			long milisecond = (long) (min * 60f * 1000f);
			return FarmGame.currentTimeMillis() + milisecond;
		}

		public int getHoneyAmount() {
			return honeyAmount;
		}
		
		/**
		 * Becomes negative, down to -5, while honey is above 100.
		 */
		public int getReqHonetAmount(){
			return MAX_HONEY - honeyAmount;
		}

		public String getWorldObjectId() {
			return this.world_object_id;
		}

		/**
		 * Both world coordinates are read straight from the hive skeleton, which
		 * setGraphicPosition keeps in place.
		 */
		public float getWorldX() {
			return skeleton.getX();
		}

		public float getWorldY() {
			return skeleton.getY();
		}

		public boolean hasBee() {
			return beeNum > 0;
		}

		public boolean isFullBee() {
			return beeNum >= MAX_BEENUM;
		}

		public boolean isFullHoney() {
			return this.honeyAmount >= MAX_HONEY;
		}
		
		/**
		 * While at least 3 honey is still missing this is always true. Closer to full, for example
		 * at 98 with 2 missing, it is true only while fewer than 2 bees are working.
		 */
		public boolean isNeedWorker(){
			if(this.isFullHoney()){
				return false;
			}else{
				int diff = MAX_HONEY - this.honeyAmount;
				if(diff < MAX_BEENUM){
					int workingNum = 0;
					for(int i=0;i<beeNum;i++){
						if(bees[i].isWorking()){
							workingNum++;
						}
					}
					return workingNum < diff;
				}else{
					return true;
				}
			}
		}

		/**
		 * A full hive wakes none of its bees.
		 */
		public void notiBeeToWork() {
			if (this.isFullHoney() == false) {
				for (int i = 0; i < beeNum; i++) {
					bees[i].tryToWork();
				}
			}
		}

		/**
		 * Unlike addHoney, this neither clamps the amount nor updates the bar, and it picks 2 or 0
		 * without the one-shot.
		 */
		public void setHoney(int honeyAmount) {
			this.honeyAmount = honeyAmount;
			if (this.isFullHoney()) {
				setAnimation(2);
			} else {
				setAnimation(0);
			}
		}

		public void setWorldObjectId(String id) {
			this.world_object_id = id;
		}

		public void tryResetBeeLastTranslationTime() {
			for (int i = 0; i < beeNum; i++) {
				bees[i].tryResetLastTranslationTime();
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////BeehiveTree////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	//Listeners
	private TutorialAction buyAnimalListener;
	
	/**
	 * The hive found by the last detectTouch, or the first hive when none was hit; used by
	 * touch-up and by instantFinishCallback.
	 */
	private Beehive currentTouchBeehive;

	// Beehives on the tree
	private Beehive[] beehives;
	private int beehiveNum;

	/**
	 * Collects frame time toward the three-second cycle that wakes the bees.
	 */
	private float timer = 0;

	public BeehiveTree(FarmGame game, int rowNum, int columnNum, int firstPointX, int firstPointY) {
		super(game, rowNum, columnNum, firstPointX, firstPointY, true, false, 0, 0);
		sub_class = "production_building";
		world_object_model_id = "productionbuilding-beehivetree";
		worldObjectNo = 68;
		needConstruct = false;
		isAnimationLoop = true;

		setupGraphic();

		// The bounding box is 380 by 450, anchored on location points.
		boundingBox = new int[4];
		setupBoundingBox_spine(locationPoints[0][0], locationPoints[1][1], 380, 450);

		// This pivot is overwritten at once by setupToolPivotPoints, which applies the +50 and
		// +200 offsets.
		toolPivotPoint = new int[2];
		toolPivotPoint[0] = locationPoints[0][0];
		toolPivotPoint[1] = locationPoints[0][1];
		setupToolPivotPoints();

		beehiveNum = 0;
		beehives = new Beehive[MAX_BEEHIVE_NUM];

		tapOnSound = SoundManager.FarmSound.TAP_BEE;
		
		// Captured so the handler below can pass the tree itself, because this inside the
		// anonymous class refers to the handler.
		final BeehiveTree self = this;
		addTouchHandler(new EventHandler() {		

			@Override
			public boolean handleDrag(int x, int y) {
				return handleMovementDrag(x, y);
			}

			@Override
			public boolean handleInteraction(int x, int y) {
				// Works only while the honey collector is being dragged. Touching a non-full hive
				// keeps the search going, and the first touched full hive is tried and ends the
				// loop whether or not the harvest succeeds.
				if (game.getGameSystemDataHolder().getCurrentDragItem().getGraphicNo() == GameSetting.HONEY_COLLECTOR) {
					for (int i = 0; i < beehiveNum; i++) {
						Beehive beehive = beehives[i].detectTouch(x, y, 0, 0);
						if (beehive != null) {
							if (beehive.isFullHoney()) {
								boolean harvestSuccess = beehive.tryHarvest();
								if (harvestSuccess) {
								
									// Each successful harvest adds 100 production time to this
									// building's mastery data.
									game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData().get(world_object_model_id).addProductionTime(100, self);
									game.getAchievementHelper().addAchievementCount("achievement-39", 1, true);
									game.getGameManager().tryResetBeeTranslationTime();
								}
								break;
							}
						}
					}

				}
				return true;
			}

			@Override
			public boolean handleTouchDown(int x, int y) {
				handleMovementTouchDown(x, y);
				changeColorUnderTouch(1);
				return true;
			}

			// Movement handling comes first. With bees, touch-up opens the tool menu and the
			// quantity bar for the touched hive, and when no nectar has honey it also shows a
			// warning and focuses the shop on "plant-07". Without bees, the shop opens focused on
			// "nestproducer-01".
			@Override
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(2);
				if (handleMovementTouchUp(x, y)) {
					return true;
				}
				if (hasBee()) {
					handleOpenToolMenu();
					handleOpenTimeBarFoBeehive(currentTouchBeehive);
					if (hasNectarWithHoney() == false) {
						int[] stdXY = game.getGameSystemDataHolder().convertWorldToUi(locationPoints[0][0] + 160, locationPoints[0][1]);
						game.getUiCreater().getTopLayer().showWarningMessage("buynectar", "", stdXY[0], stdXY[1]);
						game.getUiCreater().getShopMenu().openWidthFocusItem(3, "plant-07");
					}

				} else {
					game.getUiCreater().getShopMenu().openWidthFocusItem(1, "nestproducer-01");
				}
				playTapOnSound();
				return true;
			}
		});
		
	}

	/**
	 * Gives the first hive in slot order with fewer than three bees, or null when every hive is
	 * full.
	 */
	private Beehive getANonFullBeehive() {
		for (int i = 0; i < beehiveNum; i++) {
			if (beehives[i].isFullBee() == false) {
				return beehives[i];
			}
		}
		return null;
	}

	private Beehive getANonFullHoneyBeehice() {
		for (int i = 0; i < beehiveNum; i++) {
			if (beehives[i].isFullHoney() == false) {
				return beehives[i];
			}
		}
		return null;
	}

	private float getWorldX() {
		return skeleton.getX();
	}

	private float getWorldY() {
		return skeleton.getY();
	}

	/**
	 * The bar is placed 160 world units above the hive before conversion to UI coordinates, and
	 * its fixed maximum of 100 equals MAX_HONEY.
	 */
	private void handleOpenTimeBarFoBeehive(Beehive beehive) {
		int[] stdXY = game.getGameSystemDataHolder().convertWorldToUi((int)beehive.getWorldX(), (int)beehive.getWorldY() - 160);

		ProductionTimerBar productionTimerBar = game.getUiCreater().getProductionTimerBar();
		productionTimerBar.openQuantityBar(this,
				game.getResourceBundleHandler().getString("worldObject." + world_object_model_id + ".name"),
				stdXY[0], stdXY[1], true);
		productionTimerBar.updateQunaity(this, beehive.getHoneyAmount(), 100, true, BeehiveTree.honeyItemId);
	}

	/**
	 * The first collector entry is locked unless at least one hive is full.
	 */
	private void handleOpenToolMenu() {
		UiObject[] honeyCollectorList = game.getGameSystemDataHolder().getWorldInforHolder().getHoneyCollectorList();
		honeyCollectorList[0].setIsLock(hasHoneyReady() == false);
		game.getUiCreater().getProductCreationPanel().openToolPanel(this, honeyCollectorList);

	}

	private boolean hasHoneyReady() {
		for (int i = 0; i < beehiveNum; i++) {
			if (beehives[i].isFullHoney()) {
				return true;
			}
		}
		return false;
	}

	private boolean hasNectarWithHoney() {
		for (Nectar nectar : game.getGameSystemDataHolder().getPlayerInformationHolder().getNectarList()) {
			if (nectar.hasHoney()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds up the current honey across nectars and returns as soon as the request is met; with a
	 * request of 60 and nectars holding 30 and 40, it returns true at the second nectar.
	 */
	private boolean hasNectarsWithHoney(int requestAmount) {
		int totalHoney = 0;
		for (Nectar nectar : game.getGameSystemDataHolder().getPlayerInformationHolder().getNectarList()) {
			totalHoney += nectar.getCurrentHoney();
			if (totalHoney >= requestAmount) {
				return true;
			}
		}
		return false;
	}

	/**
	 * On the first successful add, the tutorial listener fires once and is then cleared.
	 */
	public boolean addBee(Bee bee, boolean needFindPlaceAction) {
		Beehive targetBeehive = getANonFullBeehive();
		if (targetBeehive != null) {
			targetBeehive.addBee(bee, needFindPlaceAction);
			if (buyAnimalListener != null) {
				buyAnimalListener.callback();
				buyAnimalListener = null;
			}
			return true;
		}
		return false;
	}

	/**
	 * The slot decides the id, so the first hive gets the user id followed by "beehivea".
	 */
	public void addBeehive() {
		if (beehiveNum >= MAX_BEEHIVE_NUM) {
			return;
		}
		Beehive beehive = new Beehive(game, this);
		beehive.setWorldObjectId(GameSetting.user_id + "beehive" + beehiveIdKey[beehiveNum]);
		addBeehive(beehive);
	}

	/**
	 * Only the first hive is checked. The result is 0 when that hive is full or when the nectars
	 * together cannot cover the honey it still needs.
	 */
	public long approShortestHarvestTime() {
		Beehive beehive = beehives[0];
		if (!beehive.isFullHoney() && hasNectarsWithHoney(beehive.getReqHonetAmount())) {
			long minTime = beehive.approHarvestTime();
			if (minTime > 0) {
				return minTime;
			}
		}
		return 0;
	}

	@Override
	public TouchAble detectTouch(int touchPosX, int touchPosY, int offsetX, int offsetY) {
		if (isInsideBoundingBox(touchPosX, touchPosY) == false) {
			return null;
		}
		currentTouchBeehive = null;
		for (int i = 0; i < beehiveNum; i++) {
			currentTouchBeehive = beehives[i].detectTouch(touchPosX, touchPosY, offsetX, offsetY);
			if (currentTouchBeehive != null) {
				break;
			}
		}
		
		if(currentTouchBeehive == null){
			currentTouchBeehive = beehives[0];
		}
		
		WorldObject.skeletonBounds.update(skeleton, true);
		float x = touchPosX;
		float y = touchPosY;
		if (WorldObject.skeletonBounds.aabbContainsPoint(x, y) == false) {
			return null;
		}
		if (WorldObject.skeletonBounds.containsPoint(x, y) == null) {
			return null;
		}

		return this;
	}

	/**
	 * The tree is drawn first so the hives appear on top of it; no events are collected for the
	 * tree.
	 */
	@Override
	public void draw(Batch batch, float delta) {
		lastTime = time;
		time += delta;
		if(isNeedToResetAnimation){
			checkResetAnimation();
		}
		animations[animationState].apply(skeleton, lastTime, time, isAnimationLoop, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		skeletonRenderer.draw(batch, skeleton);

		for (int i = 0; i < beehiveNum; i++) {
			beehives[i].draw(batch, delta);
		}
	}

	@Override
	public int[] getToolPivotPoint() {
		return toolPivotPoint;
	}

	public Beehive getBeehive(int index) {
		return beehives[index];
	}

	public boolean hasBee() {
		for (int i = 0; i < beehiveNum; i++) {
			if (beehives[i].hasBee()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Attaching the tree places the hive, but at its existing offsets; only setLevel moves it to
	 * the layout row.
	 */
	public void addBeehive(Beehive beehive) {
		if (beehiveNum >= MAX_BEEHIVE_NUM) {
			return;
		}
		beehive.setBeehiveTree(this);
		beehive.setIndex(beehiveNum);
		beehives[beehiveNum] = beehive;
		beehiveNum++;
	}
	
	/**
	 * Does nothing until the pivot array exists. Each level raises the pivot by 20, so level 2
	 * gives +240.
	 */
	@Override
	protected void setupToolPivotPoints(){
		if (toolPivotPoint == null) {
			return;
		}
		toolPivotPoint[0] = locationPoints[0][0] + 50;
		toolPivotPoint[1] = locationPoints[0][1] + 200 + level * 20;
	}

	/**
	 * The hive is added before the level rises so that setLevel places it with the new row; at
	 * level 1 with two hives, a third is added and row 2 positions all three.
	 */
	public void increateLevel() {
		if (level >= LEVEL_3) {
			return;
		}

		addBeehive();
		setLevel(level + 1);

		ParticleEffectPool.PooledEffect particleEffect = game.getGraphicManager().getParticleEffect(2);
		if (particleEffect != null) {
			particleEffect.setPosition(locationPoints[1][0], locationPoints[1][1] + 150);
			game.getTweenEffectTool().addWorldParticleEffect(particleEffect);
		}
	}
	
	/**
	 * Fills the touched hive to exactly 100 through addHoney, for example adding 70 to 30. The
	 * tool menu then reopens, and the bar moves to the first hive that is still not full, if there
	 * is one.
	 */
	@Override
	public void instantFinishCallback(int cost) {
		int[] standardXY = game.getGameSystemDataHolder()
				.convertWorldToUi((int) currentTouchBeehive.getWorldX(), (int) currentTouchBeehive.getWorldY());
		game.getTweenEffectTool()
				.addGraphicAnimationReferWorld(
						game.getGameSystemDataHolder().getPlayerInformationHolder()
								.getItemGraphicNo("special-12"),
						1, standardXY[0], standardXY[1], 0, -100, 1, "special-12",
						"-" + cost, 0);
		game.getTweenEffectTool().addUseDiamondEffect(standardXY[0], standardXY[1], true);

		currentTouchBeehive.addHoney(Beehive.MAX_HONEY - currentTouchBeehive.getHoneyAmount());
		game.getActionHandler().insertInstantFinisheNest(currentTouchBeehive.getWorldObjectId());
		
		handleOpenToolMenu();

		Beehive beehive = getANonFullHoneyBeehice();
		if (beehive != null) {
			currentTouchBeehive = beehive;
		}
		
		handleOpenTimeBarFoBeehive(currentTouchBeehive);
	}

	/**
	 * Also returns true when there are no hives.
	 */
	public boolean isBeeFull() {
		for (int i = 0; i < beehiveNum; i++) {
			if (!beehives[i].isFullBee()) {
				return false;
			}
		}
		return true;
	}

	public void resetSpine() {
		time = 0;
		lastTime = 0;
	}

	public void setBuyAnimalListener(TutorialAction listener) {
		this.buyAnimalListener = listener;
	}

	@Override
	protected void setGraphicPosition() {
		game.getObjectGraphicSetupHelper().setGraphicPosition(base, locationPoints[0][0], locationPoints[0][1], skeleton);
	}

	@Override
	public void setAppearanceLevel(int level) {
		// The tree's appearance follows setLevel instead, so this is a no-op.
		return;
	}

	/**
	 * The tree's animation index equals the level, and its animation restarts from time 0.
	 */
	public void setLevel(int level) {
		this.level = level;
		animationState = level;
		setupToolPivotPoints();
		for (int i = 0; i < beehiveNum; i++) {
			beehives[i].setPosition(beehivesLocation[level][i * 2], beehivesLocation[level][i * 2 + 1]);
		}
		this.lastTime = 0;
		this.time = 0;
	}

	@Override
	protected void setupGraphic() {
		skeleton = game.getObjectGraphicSetupHelper().getBuildingSkeleton(worldObjectNo);
		animations = game.getObjectGraphicSetupHelper().getBuildingAnimation(worldObjectNo);
		
		setGraphicPosition();
	}

	public void tryResetBeeLastTranslationTime() {
		for (int i = 0; i < beehiveNum; i++) {
			beehives[i].tryResetBeeLastTranslationTime();
		}
	}

	public void tryTraceBackBeeTranslation() {
		for (int i = 0; i < beehiveNum; i++) {
			beehives[i].tryTraceBackBeeTranslation();
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		timer += delta;
		// Resets to 0 instead of carrying the remainder over, so each cycle lasts at least 3
		// seconds.
		if (timer >= 3) {
			timer = 0;
			for (int i = 0; i < beehiveNum; i++) {
				beehives[i].notiBeeToWork();
			}
		}
	}

	/**
	 * Moves every hive, and through it every bee, whenever the tree itself moves.
	 */
	@Override
	protected void updateSubObjectLocation() {
		for (int i = 0; i < beehiveNum; i++) {
			beehives[i].setGraphicPosition();
		}
	}

}
