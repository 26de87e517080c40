/*
 * Defines a town character whose constructor sets its hit box, message-box offset and three tile
 * paths (in, out and random), picking one of two path sets by map version. A tap counts only when
 * touch-up follows touch-down with no drag in between and the character has arrived. The general
 * handler then opens the request menu, while the tutorial handler shows a greeting and then the
 * farm naming dialog. While waiting, it rolls a new idle animation each time the current one
 * finishes, and now and then wanders to a point on the random path.
 */
package calnoNia.character.npc;

import com.esotericsoftware.spine.Skeleton;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.EventHandler;
import tool.MapVersionControl;

import tutorial.CallbackAction;

import uiObject.menu.npcMenu.NpcMessageMenu;

public class John extends Npc {
	public John(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		this.character_model_id = "npc_a";
		
		// Hit box offsets around the character's position: -50 and 50 on one axis, 0 and 120 on
		// the other.
		boundingBox = new int[4];
		boundingBox[0] = -50;
		boundingBox[1] = 0;
		boundingBox[2] = 50;
		boundingBox[3] = 120;
		// Map version 1 uses these tiles; other versions shift the in and out paths by +15 and +5
		// (e.g. entry start 53,18 becomes 68,23), and the random path differs slightly.
		if (MapVersionControl.mapVersion == 1) {
			inSeq = new int[][]{
					{53, 18}, {42, 18}, 
					{41, 18}, {41, 36}
			};
			outSeq = new int[][]{
					{39, 34}, {39, 18}, 
					{38, 18}, {4, 18}
			};
			ranSeq = new int[][]{
					{42, 36}, {41, 36}, {42, 36}
			};
		} else {
			inSeq = new int[][]{
				{68, 23}, {57, 23}, 
				{56, 23}, {56, 41}
			};
			outSeq = new int[][]{
				{54, 39}, {54, 23},
				{53, 23}, {19, 23}
			};
			ranSeq = new int[][]{
				{56, 40}, {56, 41}, {56, 40}
			};
		}
		
		messageBoxPosOffset[0] = 10;
		messageBoxPosOffset[1] = 130;
		
		// step -1 means no path point is chosen; showWaitingState sets it back to -1 after picking
		// a wander target.
		step = -1;
		state = 0;
	}
	
	@Override
	public void setGeneralTouchHandler() {
		final John john = this;
		// touchState records the gesture: 1 after touch-down and 3 once a drag happens, so a drag
		// cancels the tap on release.
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int touchX, int touchY) {
				changeColorUnderTouch(skeleton, 1);
				
				john.touchState = 1;
				return true;
			}

			@Override
			public boolean handleDrag(int touchX, int touchY) {
				john.touchState = 3;
				return false;
			}
			
			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				changeColorUnderTouch(skeleton, 2);
				
				if (john.touchState == 1 && isArrived) {
					// The touch listener fires once and is then cleared, so later taps only open
					// the menu.
					game.getUiCreater().getNpcRequestMenu().showRequestMenu(0, john);
					
					if (touchListener != null) {
						touchListener.callback();
						touchListener = null;
					}
				} 
				return true;
			}
		});
	}
	
	@Override
	public void setTutorialTouchHandler() {
		final John john = this;
		this.addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int touchX, int touchY) {
				changeColorUnderTouch(skeleton, 1);
				
				john.touchState = 1;
				return true;
			}

			@Override
			public boolean handleDrag(int touchX, int touchY) {
				john.touchState = 3;
				return false;
			}
			
			@Override
			public boolean handleTouchUp(int touchX, int touchY) {
				changeColorUnderTouch(skeleton, 2);
				
				if (john.touchState == 1 && isArrived) {
					if (!game.getNpcManager().getNpcSituation(NpcManager.JOHN).isPassTutorialSession) { //greet first, then open the farm naming dialog 
						// The flags are set before the greeting opens, so a second tap while the
						// message shows takes the else branch and goes straight to the dialog.
						game.getNpcManager().getNpcSituation(NpcManager.JOHN).isFirstTimeToClick = false;
						game.getNpcManager().getNpcSituation(NpcManager.JOHN).isPassTutorialSession = true;
						
						NpcMessageMenu npcMessageMenu = game.getUiCreater().getNpcMessageMenu();
						npcMessageMenu.setMessage(1, game.getResourceBundleHandler().getString("tutorial.naming.big.dickey.greet"));
						
						// Clears the Wricker's message, when one exists, before the greeting
						// opens.
						if (game.getWorldCreater().getWricker() != null)
							game.getWorldCreater().getWricker().setMessage(null);
						
						npcMessageMenu.open();
						// The naming dialog waits for the greeting menu to close, which chains the
						// two steps.
						npcMessageMenu.setCloseMenuListener(new CallbackAction(game, -1) {
							@Override
							public void callback() {
								showFarmNameInputDialog(game, john);
							}
						});
					} else {
						showFarmNameInputDialog(game, john);
						game.getNpcManager().getNpcSituation(NpcManager.JOHN).isFirstTimeToClick = false;
						game.getNpcManager().getNpcSituation(NpcManager.JOHN).isPassTutorialSession = true;
					}
				} 
				return true;
			}
		});
	}
	
	@Override
	protected void showWaitingState(float delta) {
		// A roll happens only after the current animation has played through; (int)(random*16)
		// gives 0..15, so only 15 passes and the character wanders with a 1 in 16 chance per roll.
		if (updateTime >= animations[animationState].getDuration()) {
			if ((int)(Math.random() * 16) > 14) {
				setState(3);
				// step is set only for the findTargetPoint call, to pick a random ranSeq entry
				// (0..2), and is put back to -1 afterwards.
				step = (int)(Math.random() * ranSeq.length);
				findTargetPoint(ranSeq);
				step = -1;
			} else {
				// The thresholds give animation 1 a 30% chance, 2 20%, 3 25% and 4 25%; e.g. rand
				// 0.4 picks animation 2.
				float rand = (float)Math.random();
				updateTime = 0;
				if (rand < 0.3f)
					setAnimationState(1);
				else if (rand < 0.5f)
					setAnimationState(2);
				else if (rand < 0.75f)
					setAnimationState(3);
				else
					setAnimationState(4);
			}
		}
	}
	
	@Override
	protected void setupGraphic() {
		// The skeleton and animations come from the CHARACTER_DOROTHY entry, and the skeleton
		// starts at the constructor position.
		skeleton = new Skeleton(game.getGraphicManager().getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_DOROTHY));
		animations = game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_DOROTHY);
		skeleton.setX(poX);
		skeleton.setY(poY);
	}
	
	@Override
	public void setToNearTargetPosition() {
		// Places the character on world tile (adjustR+41, adjustC+30) and aims it at inSeq with
		// step 3, the last index of the four-point path.
		MapVersionControl mapVersionControl = game.getMapVersionControl();
		int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
		int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
		setPosition(game.getWorldCreater().getWorld().getWorldBase()[adjustR + 41][adjustC + 30].getPoX(), 
					game.getWorldCreater().getWorld().getWorldBase()[adjustR + 41][adjustC + 30].getPoY());
		skeleton.setX(poX);
		skeleton.setY(poY);
		setupLocationPoints((int)poX, (int)poY);
		
		step = 3;
		findTargetPoint(inSeq);
		isArrived = false;
		state = 0;
	}
	
	public static void showFarmNameInputDialog(FarmGame game, John john) {
		game.getMixFuncUtil().showInputFarmNameDialog(john);
	}
}
