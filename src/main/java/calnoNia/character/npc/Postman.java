/*
 * Drives a postman NPC that walks in along a path and then does one of two things. It either drops
 * a gift box into the world, or plays a two-part hand-over animation that delivers pending
 * letters; either way it then walks out and removes itself. The work type picks path set A for
 * gifts and set B for letters, and the map version picks the coordinates within each set. update
 * advances updateTime and runs the behaviour indexed by state, while each walk uses step as its
 * position in the current path, with -1 meaning the walk has not begun. Gifts go through states 0,
 * 1 and 2; letters go through 0, 1, 4 and then 2.
 */
package calnoNia.character.npc;

import com.esotericsoftware.spine.Skeleton;

import farmGame.FarmGame;

import calnoNia.Tile;
import calnoNia.building.GiftBox;
import calnoNia.building.SpecialGiftBox;
import calnoNia.character.GeneralBehaviour;

import service.GraphicManager;

import tool.MapVersionControl;

public class Postman extends Npc {
	public static final int SEND_LETTER = 0;
	public static final int SEND_GIFT = 1;

	public static final int GIVE_LETTER_STATE = 4;

	private int workType = SEND_LETTER;

	private int[][] inSeqA;
	private int[][] outSeqA;

	private int[][] inSeqB;
	private int[][] outSeqB;

	private GiftBox giftBox;
	private SpecialGiftBox speicalGiftBox;

	public Postman(FarmGame game, int poX, int poY, int workType, int boxType, GiftBox giftBox,
			SpecialGiftBox speicalGiftBox) {
		super(game, poX, poY);

		character_model_id = "postman";
		boundingBox = new int[4];
		boundingBox[0] = -50;
		boundingBox[1] = 0;
		boundingBox[2] = 50;
		boundingBox[3] = 120;
		isCharFaceLeft = false;
		step = -1;

		if (MapVersionControl.mapVersion == 1) {
			inSeqA = new int[][] { { 53, 18 }, { 42, 18 }, { 41, 18 }, { 41, 36 } };

			outSeqA = new int[][] { { 39, 36 }, { 39, 18 }, { 38, 18 }, { 14, 18 } };

			inSeqB = new int[][] { { 36, 18 } };

			outSeqB = new int[][] { { 14, 18 } };
		} else {
			inSeqA = new int[][] { { 68, 23 }, { 57, 23 }, { 56, 23 }, { 56, 41 } };

			outSeqA = new int[][] { { 54, 41 }, { 54, 23 }, { 53, 23 }, { 29, 23 } };

			inSeqB = new int[][] { { 51, 23 }, { 51, 24 } };

			outSeqB = new int[][] { { 51, 23 }, { 29, 23 } };
		}

		this.workType = workType;
		if (workType == SEND_GIFT) {
			inSeq = inSeqA;
			outSeq = outSeqA;

			this.giftBox = giftBox;
			this.speicalGiftBox = speicalGiftBox;

			if (boxType == 1) {
				// One box slot is made fully transparent so only the other shows: boxType 1 hides
				// box_a, and any other value hides box_b. The skeleton is used here, so it must
				// already exist when this body runs.
				skeleton.findSlot("box_a").getColor().set(1, 1, 1, 0);
			} else {
				skeleton.findSlot("box_b").getColor().set(1, 1, 1, 0);
			}
		} else {
			inSeq = inSeqB;
			outSeq = outSeqB;
		}

		setState(0);
		isAnimationLoop = true;
	}

	public boolean isLeaving() {
		return state == 2;
	}

	protected void setupBehaviour() {
		// Indexes 0 to 4 match the state values passed to setState; state 3 is a walk-around that
		// this class never enters itself.
		behaviours = new GeneralBehaviour[5];

		behaviours[0] = new GeneralBehaviour() {
			public void enter() {
				if (workType == SEND_GIFT) {
					setAnimationState(1);
				} else {
					setAnimationState(0);
				}
			}

			public void act(float delta) {
				showWalkIn(delta);
			}
		};

		behaviours[1] = new GeneralBehaviour() {
			public void enter() {
				setAnimationState(1);
			}

			public void act(float delta) {
				showWaitingState(delta);
			}
		};

		behaviours[2] = new GeneralBehaviour() {
			public void enter() {
				setAnimationState(0);
			}

			public void act(float delta) {
				showWalkOutState(delta);
			}
		};

		behaviours[3] = new GeneralBehaviour() {
			public void enter() {
				setAnimationState(0);
			}

			public void act(float delta) {
				showWalkAroundState(delta);
			}
		};

		behaviours[GIVE_LETTER_STATE] = new GeneralBehaviour() {
			public void enter() {
				setAnimationState(2);
				isAnimationLoop = false;
			}

			public void act(float delta) {
				showGiveLetter(delta);
			}
		};
	}

	public void setToNearTargetPosition() {
		MapVersionControl mapVersionControl = game.getMapVersionControl();
		int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();
		int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
		Tile tile = game.getWorldCreater().getWorld()
				.getWorldBase()[37 + adjustR][18 + adjustC];

		poX = tile.getPoX();
		poY = tile.getPoY();

		skeleton.setX(poX);
		skeleton.setY(poY);
	}

	
	protected void showWalkIn(float delta) {
		if (step == -1) {
			step = 0;
			findTargetPoint(inSeq);
		} else {
			// Worked case, a letter on map version 1: inSeqB has one point, so step goes from -1
			// to 0 to aim at it, then to 1 on arrival, which equals the length and ends the walk.
			if (!moveToTargerPoint(delta)) {
				step += 1;

				if (step >= inSeq.length) {
					// delivery
					setState(1);
					setAnimationState(0);
					step = -1;
					isArrived = true;
				} else {
					findTargetPoint(inSeq);
				}
			}
		}
	}

	
	protected void showWaitingState(float delta) {
		// Waiting lasts a single frame. A gift is placed and the walk out starts at once, while a
		// letter switches to the give-letter animation. If both boxes were passed in, only giftBox
		// is placed.
		if (workType == SEND_GIFT) {
			step = -1;
			setState(2);
			isAnimationLoop = true;

			if (giftBox != null) {
				game.getWorldCreater().getWorld().postAddWorldObject(giftBox);
				game.getGameSystemDataHolder().getPlayerInformationHolder()
						.setAGiftBox(giftBox);
			} else if (speicalGiftBox != null) {
				game.getWorldCreater().getWorld().postAddWorldObject(speicalGiftBox);
				game.getGameSystemDataHolder().getPlayerInformationHolder()
						.setSpeicalGiftBox(speicalGiftBox);
			}
		} else {
			step = -1;
			setState(GIVE_LETTER_STATE);
		}
	}

	
	protected void showWalkOutState(float delta) {
		if (step == -1) {
			isArrived = false;
			step = 0;
			findTargetPoint(outSeq);

			// The camera listener fires once, when the walk out begins, and is cleared so later
			// frames do not call it again.
			if (cameraFocusListener != null) {
				cameraFocusListener.callback();
				cameraFocusListener = null;
			}
		} else {
			if (!moveToTargerPoint(delta)) {
				step += 1;

				if (step >= outSeq.length) {
					setState(1);
					isAnimationLoop = true;
					step = -1;

					// On the last point the postman removes itself from the world and resets the
					// manager's sent-out flag.
					game.getWorldCreater().getWorld().removeObject(this, false);
					game.getNpcManager().setHasSendOutPostman(false);
				} else {
					findTargetPoint(outSeq);
				}
			}
		}
	}

	private void showGiveLetter(float delta) {
		if (step == -1) {
			step = 0;
			updateTime = 0;
		} else if (step == 0) {
			// Each phase waits until updateTime, reset to 0 on entry, reaches the full duration of
			// the animation now playing: first animation 2, set on entering this state, then
			// animation 3.
			if (updateTime >= animations[animationState].getDuration()) {
				step = 1;
				updateTime = 0;
				setAnimationState(3);
				isAnimationLoop = false;
			}
		} else if (step == 1) {
			if (updateTime >= animations[animationState].getDuration()) {
				step = -1;
				setState(2);
				isAnimationLoop = true;

				// check if current mail box is empty.
				if (game.getUiCreater().getGiftMenu().isMailBoxEmpty()) {
					game.getUiCreater()
							.getGiftMenu()
							.setLetterDatas(
									game.getGameSystemDataHolder().getPlayerInformationHolder()
											.getNonDeliveredLetters());
				} else {
					game.getUiCreater()
							.getGiftMenu()
							.combineLetterDatas(
									game.getGameSystemDataHolder().getPlayerInformationHolder()
											.getNonDeliveredLetters());
				}

				game.getActionHandler().insertDeliverLetter();
			}
		}
	}

	protected void setupGraphic() {
		skeleton = new Skeleton(game.getGraphicManager().getCharSkeletonData(
				GraphicManager.CharSpine.CHARACTER_POSTMAN));
		animations = game.getGraphicManager().getCharAnimation(
				GraphicManager.CharSpine.CHARACTER_POSTMAN);

		skeleton.setX(poX);
		skeleton.setY(poY);
	}

	public void update(float delta) {
		updateTime += delta;

		behaviours[state].act(delta);
	}
}
