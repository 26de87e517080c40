/*
 * An NPC that walks a fixed tile route into the map, either drops a gift box or plays a
 * letter-handing animation, then walks a second route out and removes itself from the world.
 * update adds dt to updateTime and runs behaviours[state]. Each show method moves `step` through a
 * waypoint array using findTargetPoint and moveToTargerPoint. A `step` of -1 means the current
 * phase has not started yet, and every phase resets it to -1 before changing state. The two routes
 * are picked from MapVersionControl.mapVersion.
 */
package zenlavia.com.playday.calnoNia.character.npc;

import com.esotericsoftware.spine.Skeleton;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.building.GiftBox;
import zenlavia.com.playday.calnoNia.building.SpecialGiftBox;
import zenlavia.com.playday.calnoNia.character.GeneralBehaviour;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.MapVersionControl;

public class Postman extends Npc {
	
	/**
	 * Values for workType: SEND_GIFT selects route A and the box drop, and any other value selects
	 * route B and the letter handing.
	 */
	public final static int SEND_LETTER = 0;
	public final static int SEND_GIFT = 1;
	/**
	 * Index into behaviours, which has five slots, so this is the last one.
	 */
	public static final int GIVE_LETTER_STATE = 4;
	private int workType = 0;
	
	/**
	 * Waypoint lists of {a, b} pairs handed to findTargetPoint; the constructor copies one route
	 * pair into inSeq/outSeq.
	 */
	private int[][] inSeqA , outSeqA; 
	private int[][] inSeqB , outSeqB ; 
	private GiftBox giftBox;
	private SpecialGiftBox speicalGiftBox;

	public Postman(FarmGame game, int poX, int poY , int workType, int boxType, GiftBox giftBox, SpecialGiftBox speicalGiftBox) {
		super(game, poX, poY);
		this.character_model_id = "postman";
		boundingBox = new int[4];
		boundingBox[0] = -50;
		boundingBox[1] = 0;
		boundingBox[2] = 50;
		boundingBox[3] = 120;
		isCharFaceLeft = false;
		step = -1;
		// The route A points in the else branch are the version 1 points shifted by 15 and 5, for
		// example {53,18} becomes {68,23}.
		if(MapVersionControl.mapVersion == 1){
			inSeqA = new int[][]{{53,18},{42,18},{41,18},{41,36}};
			outSeqA = new int[][]{{39,36},{39,18},{38,18},{14,18}};
			inSeqB = new int[][]{{36,18}};
			outSeqB = new int[][]{{14,18}};
		}else{
			inSeqA = new int[][]{{68,23},{57,23},{56,23},{56,41}};
			outSeqA = new int[][]{{54,41},{54,23},{53,23},{29,23}};
			inSeqB = new int[][]{{51,23},{51,24}};
			outSeqB = new int[][]{{51,23},{29,23}};
		}
		this.workType = workType;
		
		if(workType == SEND_GIFT){
			inSeq = inSeqA;
			outSeq = outSeqA;
			this.giftBox = giftBox;
			this.speicalGiftBox = speicalGiftBox;
			// hide the box slot that is not carried
			if(boxType == 1){
				skeleton.findSlot("box_a").getColor().set(1.0f,1.0f,1.0f,0f);
			}else{
				skeleton.findSlot("box_b").getColor().set(1.0f,1.0f,1.0f,0f);
			}
		}else{
			inSeq = inSeqB;
			outSeq = outSeqB;
		}

		// The earlier step = -1 makes showWalkIn start from the first waypoint.
		setState(WALKINSTATE);
		isAnimationLoop = true;
	}
	
	/**
	 * Runs in three phases. Step -1 restarts the timer. Step 0 waits out the animation that is
	 * playing when this state begins, then starts animation 3. Step 1 waits for that animation to
	 * end, sends the postman out, and loads the undelivered letters into the gift menu, replacing
	 * them when the mailbox is empty and merging them otherwise.
	 */
	private void showGiveLetter(float dt){
		if(step == -1){
			step = 0;
			updateTime = 0;	
		}else if(step == 0){
			if(updateTime >= animations[animationState].getDuration()){
				step = 1;
				updateTime = 0;	
				setAnimationState(3);
				isAnimationLoop = false;
			}
		}else if(step == 1){
			if(updateTime >= animations[animationState].getDuration()){
				step = -1;
				setState(WALKOUTSTATE);
				isAnimationLoop = true;
				if(game.getUiCreater().getGiftMenu().isMailBoxEmpty()){
					game.getUiCreater().getGiftMenu().setLetterDatas(game.getGameSystemDataHolder().getPlayerInformationHolder().getNonDeliveredLetters());
				}else{
					game.getUiCreater().getGiftMenu().combineLetterDatas(game.getGameSystemDataHolder().getPlayerInformationHolder().getNonDeliveredLetters());
				}
				game.getActionHandler().insertDeliverLetter();
			}
		}
		
	}


	/**
	 * Slot 2 in setupBehaviour runs showWalkOutState.
	 */
	public boolean isLeaving(){
		return state == 2;
	}
	
	@Override
	public void setToNearTargetPosition() {
		// Puts the postman straight on tile [37+adjustR][18+adjustC] without walking, and moves
		// the skeleton too so it is drawn there.
		MapVersionControl mvc = game.getMapVersionControl();
		int adjustR = mvc.getNonUserWorldObjectAdjustR();
		int adjustC = mvc.getNonUserWorldObjectAdjustC();
		Tile targetCastle = game.getWorldCreater().getWorld().getWorldBase()[adjustR+37][adjustC+18];
		poX = targetCastle.getPoX();
		poY = targetCastle.getPoY();
		skeleton.setX(poX);
		skeleton.setY(poY);
		
	}

	@Override
	protected void setupBehaviour() {
		// Slot indices must match the state values given to setState.
		behaviours = new GeneralBehaviour[5];
		behaviours[0] = new GeneralBehaviour(){
			public void act(float dt) {
				showWalkIn(dt);		
			}
			public void enter() {
				if(workType == SEND_GIFT){
					setAnimationState(1);
				}else{
					setAnimationState(0);
				}
			}
		};
		behaviours[1] = new GeneralBehaviour(){
			public void act(float dt) {
				showWaitingState(dt);
			}
			public void enter() {
				setAnimationState(1);
			}
		};
		behaviours[2] = new GeneralBehaviour(){
			public void act(float dt) {
				showWalkOutState(dt);
			}

			public void enter() {
				setAnimationState(0);
			}
		};
		behaviours[3] = new GeneralBehaviour(){
			public void act(float dt) {				
				showWalkAroundState(dt);
			}
			public void enter() {
				setAnimationState(0);
			}
		};
		behaviours[GIVE_LETTER_STATE] = new GeneralBehaviour(){
			public void act(float dt) {
				showGiveLetter(dt);
			}
			public void enter() {
				setAnimationState(2);
				isAnimationLoop = false;
			}
		};
	}

	@Override
	protected void setupGraphic() {
		skeleton = new Skeleton(game.getGraphicManager().getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_POSTMAN));
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_POSTMAN);		
		skeleton.setX(poX);
		skeleton.setY(poY);
	}


	@Override
	protected void showWaitingState(float dt){
		// For a gift, waiting lasts one update: the box is added to the world and recorded for the
		// player, and giftBox takes priority over the special box if both are set.
		if(workType == SEND_GIFT){
			step = -1;
			setState(WALKOUTSTATE);
			isAnimationLoop = true;
			if(giftBox != null){
				game.getWorldCreater().getWorld().postAddWorldObject(giftBox);	
				game.getGameSystemDataHolder().getPlayerInformationHolder().setAGiftBox(giftBox);
			}else if(speicalGiftBox != null){
				game.getWorldCreater().getWorld().postAddWorldObject(speicalGiftBox);	
				game.getGameSystemDataHolder().getPlayerInformationHolder().setSpeicalGiftBox(speicalGiftBox);
			}
		}else{
			step = -1;
			setState(GIVE_LETTER_STATE);
		}

	}	
	
	@Override
	protected void showWalkIn(float dt){
		// When moveToTargerPoint returns false, the current point counts as reached. For example,
		// version 1 inSeqB has one point, so step goes to 1, which is >= 1, and the postman
		// switches to waiting.
		if(step == -1){
			step = 0;
			findTargetPoint(inSeq);
		}else{
			if(!moveToTargerPoint(dt)){
				step++;
				if(step >= inSeq.length){					
					setState(WAITINGSTATE);
					setAnimationState(0);
					step = -1;	
					isArrived = true;
				}else{
					findTargetPoint(inSeq);
				}
			}
		}
	}
	
	@Override
	protected void showWalkOutState(float dt){
		if(step == -1){
			isArrived = false;
			step = 0;
			findTargetPoint(outSeq);
			// The listener is cleared after its call, so it fires only once.
			if(this.cameraFocusListener != null){
				this.cameraFocusListener.callback();		
				this.cameraFocusListener = null;
			}
		}else{
			if(!moveToTargerPoint(dt)){
				step++;
				if(step >= outSeq.length){					
					setState(WAITINGSTATE);
					isAnimationLoop = true;
					step = -1;	
					// At the end of the route the postman leaves the world and the manager's
					// send-out flag is cleared.
					game.getWorldCreater().getWorld().removeObject(this,false);
					game.getNpcManager().setHasSendOutPostman(false);	
					
				}else{
					findTargetPoint(outSeq);
				}
			}
		}
	}
	@Override
	public void update(float dt) {
		// updateTime grows in every state; showGiveLetter compares it with animation durations.
		updateTime+=dt;
		behaviours[state].act(dt);
		
	}


}
