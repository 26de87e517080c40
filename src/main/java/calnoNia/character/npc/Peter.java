/*
 * Configures one roaming NPC: its hit box, its three tile-coordinate paths, its speeds and the two
 * ways a tap on it is handled. The paths are picked once from the static map version, so that
 * version must be set before construction. Either setGeneralTouchHandler or
 * setTutorialTouchHandler installs a handler. Both act only on a clean tap, meaning down then up
 * with no drag, and only once the NPC has arrived; both fire touchListener at most once before
 * clearing it. setToNearTargetPosition drops the NPC onto a fixed tile and restarts its walk
 * partway along inSeq.
 */
package calnoNia.character.npc;

import com.esotericsoftware.spine.Skeleton;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.EventHandler;
import tool.MapVersionControl;

public class Peter extends Npc {
	public Peter(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
		character_model_id = "npc_c";

		boundingBox = new int[4];
		boundingBox[0] = -50;
		boundingBox[1] = 0;
		boundingBox[2] = 50;
		boundingBox[3] = 150;

		if (MapVersionControl.mapVersion == 1) {
			// The second map's paths are these shifted by 15 columns and 5 rows, for example {53,
			// 18} becomes {68, 23}.
			inSeq = new int[][] { { 53, 18 }, { 42, 18 }, { 41, 18 }, { 41, 35 }, { 39, 35 } };

			outSeq = new int[][] { { 39, 34 }, { 39, 18 }, { 38, 18 }, { 4, 18 } };

			ranSeq = new int[][] { { 39, 35 }, { 38, 35 }, { 39, 36 } };
		} else {
			inSeq = new int[][] { { 68, 23 }, { 57, 23 }, { 56, 23 }, { 56, 40 }, { 54, 40 } };

			outSeq = new int[][] { { 54, 39 }, { 54, 23 }, { 53, 23 }, { 19, 23 } };

			ranSeq = new int[][] { { 54, 40 }, { 53, 40 }, { 54, 41 } };
		}

		messageBoxPosOffset[0] = 30;
		messageBoxPosOffset[1] = 180;

		xSpeedValue = 110;
		ySpeedValue = 55;
		step = -1;
		state = 0;
	}

	public void setGeneralTouchHandler() {
		Peter peter = this;

		addTouchHandler(new EventHandler() {
			
			public boolean handleTouchDown(int x, int y) {
				changeColorUnderTouch(skeleton, 1);
				// touchState stays 1 until touch-up only if no drag sets it to 3, so dragging
				// across the NPC never opens the menu.
				peter.touchState = 1;

				return true;
			}

			
			public boolean handleDrag(int x, int y) {
				peter.touchState = 3;

				return false;
			}

			
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(skeleton, 2);

				if (peter.touchState == 1 && isArrived) {
					game.getUiCreater().getNpcRequestMenu()
							.showRequestMenu(2, peter);

					if (touchListener != null) {
						touchListener.callback();
						touchListener = null;
					}
				}

				return true;
			}
		});
	}

	public void setTutorialTouchHandler() {
		Peter peter = this;

		addTouchHandler(new EventHandler() {
			
			public boolean handleTouchDown(int x, int y) {

				changeColorUnderTouch(skeleton, 1);
				peter.touchState = 1;

				return true;
			}

			
			public boolean handleDrag(int x, int y) {
				peter.touchState = 3;

				return false;
			}

			
			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(skeleton, 2);

				if (peter.touchState == 1 && isArrived) {
					// first tap during the tutorial sends the npc away
					// instead of opening the request menu.
					if (game.getNpcManager()
							.getNpcSituation(2).isFirstTimeToClick) {
						game.getNpcManager()
								.getNpcSituation(2).isFirstTimeToClick = false;
						game.getNpcManager()
								.getNpcSituation(2).isPassTutorialSession = true;

						if (touchListener != null) {
							touchListener.callback();
							touchListener = null;
						}

						peter.setState(2);
						game.getNpcManager().disapperNpc(2);
					} else {
						game.getUiCreater().getNpcRequestMenu()
								.showRequestMenu(2, peter);

						if (touchListener != null) {
							touchListener.callback();
							touchListener = null;
						}
					}
				}

				return true;
			}
		});
	}

	protected void setupGraphic() {
		skeleton = new Skeleton(game.getGraphicManager().getCharSkeletonData(
				GraphicManager.CharSpine.CHARACTER_RANDY));
		animations = game.getGraphicManager().getCharAnimation(
				GraphicManager.CharSpine.CHARACTER_RANDY);

		skeleton.setX(poX);
		skeleton.setY(poY);
	}

	public void setToNearTargetPosition() {
		MapVersionControl mapVersionControl = game.getMapVersionControl();
		int adjustR = mapVersionControl.getNonUserWorldObjectAdjustR();
		int adjustC = mapVersionControl.getNonUserWorldObjectAdjustC();

		// The fixed tile (41, 30) is shifted by the map version's row and column adjustments
		// before it is looked up.
		setPosition(game.getWorldCreater().getWorld()
				.getWorldBase()[41 + adjustR][30 + adjustC].getPoX(),
				game.getWorldCreater().getWorld().getWorldBase()[41 + adjustR][30 + adjustC].getPoY());

		skeleton.setX(poX);
		skeleton.setY(poY);

		setupLocationPoints((int) poX, (int) poY);

		// Setting step to 3 instead of 0 skips past the start of inSeq, and clearing isArrived
		// makes taps do nothing until the walk finishes.
		step = 3;
		findTargetPoint(inSeq);

		isArrived = false;
		state = 0;
	}
}
