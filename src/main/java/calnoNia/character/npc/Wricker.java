/*
 * Shows a stationary character with an optional speech box above it. A clean tap opens the
 * tutorial animation menu unless that has been switched off with setIsTouchShowAniMenu. update
 * idles between animation 0 and, at random, animation 1, and draw poses the skeleton from the time
 * window that update leaves behind.
 */
package calnoNia.character.npc;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;

import farmGame.FarmGame;

import service.GraphicManager;

import tool.EventHandler;
import tool.TouchAble;

import uiObject.menu.subMenu.MessageBox;

public class Wricker extends Human {
	private boolean isTouchShowAniMenu = true;
	private MessageBox messageBox;

	public Wricker(FarmGame game, int poX, int poY) {
		super(game, poX, poY);

		this.boundingBox[0] = -100;
		this.boundingBox[1] = 0;
		this.boundingBox[2] = 100;
		this.boundingBox[3] = 250;

		messageBox = new MessageBox(game);
		messageBox.setIsVisible(false);

		Wricker wricker = this;
		this.addTouchHandler(new EventHandler() {
			public boolean handleTouchDown(int x, int y) {
				changeColorUnderTouch(skeleton, 1);
				wricker.touchState = 1;

				return true;
			}

			public boolean handleDrag(int x, int y) {
				wricker.touchState = 3;

				return true;
			}

			public boolean handleTouchUp(int x, int y) {
				changeColorUnderTouch(skeleton, 2);

				if (wricker.touchState == 1 && isTouchShowAniMenu) {
					game.getUiCreater().getTutorialAnimationMenu().open();
				}

				return true;
			}
		});
	}

	
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		TouchAble touchedObject = null;

		// The hit area ignores boundingBox[1] and starts 50 above poY: at poY 350 it spans y 400
		// to 600, and x from poX - 100 to poX + 100.
		if ((x >= poX + boundingBox[0]) && (x <= poX + boundingBox[2])
				&& (y >= poY + 50) && (y <= poY + boundingBox[3])) {
			touchedObject = this;
		}

		return touchedObject;
	}

	
	public void setPosition(int x, int y) {
		poX = x;
		// Example: setPosition(400, 300) puts the figure at y 350 and the message box at y 580,
		// which is 230 above it.
		poY = y + 50;

		messageBox.setPosition(x, y + 280, 0, 0);

		skeleton.setX(poX);
		skeleton.setY(poY);

		setupLocationPoints((int) poX, (int) poY);
	}

	protected void setupGraphic() {
		skeleton = new Skeleton(game.getGraphicManager().getCharSkeletonData(
				GraphicManager.CharSpine.CHARACTER_SCARECROW_SCALED));
		animations = game.getGraphicManager().getCharAnimation(
				GraphicManager.CharSpine.CHARACTER_SCARECROW_SCALED);

		skeleton.setX(poX);
		skeleton.setY(poY);
	}

	public MessageBox getMessageBox() {
		return messageBox;
	}

	public void setMessage(String message) {
		// A null or empty message hides the box instead of showing blank text.
		if (message == null || message.equals("")) {
			messageBox.setIsVisible(false);
		} else {
			messageBox.setIsVisible(true);
			messageBox.setMessage(message);
		}
	}

	public void setIsTouchShowAniMenu(boolean bool) {
		isTouchShowAniMenu = bool;
	}

	
	public void update(float delta) {
		lastTime = time;
		time += delta;

		if (time >= animations[animationState].getDuration()) {
			time = 0;

			if (Math.random() * 10 > 8) {
				// about one time in five, animation 1 is chosen.
				animationState = 1;
			} else {
				animationState = 0;
			}
		}
	}

	
	public void draw(Batch batch, float delta) {
		// lastTime and time bracket the frame just advanced by update, so update must run before
		// draw. The batch must be a PolygonSpriteBatch or the cast fails.
		animations[animationState].apply(skeleton, lastTime, time, true, null);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);
	}
}
