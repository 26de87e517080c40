/*
 * A tappable NPC drawn with the scarecrow Spine skeleton. It loops an idle animation and sometimes
 * switches to a second one. A clean tap (touch down, then touch up with no drag in between) opens
 * the tutorial animation menu while that flag is on. It owns a message box placed above it, hidden
 * until setMessage gets non-empty text.
 */
package zenlavia.com.playday.calnoNia.character.npc;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;
import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;
import zenlavia.com.playday.uiObject.menu.subMenu.MessageBox;

public class Wricker extends Human {
	private boolean isTouchShowAniMenu;
	private MessageBox messageBox;

	public Wricker(FarmGame game, int x, int y) {
		super(game, x, y);

		isTouchShowAniMenu = true;

		// Horizontal hit range is poX-100 to poX+100 and the top is poY+250; detectTouch uses a
		// fixed poY+50 as the lower edge instead of index 1.
		this.boundingBox[0] = -100;
		this.boundingBox[1] = 0;
		this.boundingBox[2] = 100;
		this.boundingBox[3] = 250;

		this.messageBox = new MessageBox(game, game.getLabelManager().getLabel(32));
		this.messageBox.setMaxBoxWidth(500);
		this.messageBox.setIsVisible(false);

		final Wricker self = this;
		this.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int x, int y) {

				changeColorUnderTouch(skeleton, 1);
				// touchState 1 marks a press that started on this NPC; handleDrag overwrites it
				// with 3.
				self.touchState = 1;
				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {

				changeColorUnderTouch(skeleton, 2);
				// A drag after touch down leaves touchState at 3, so releasing a drag only
				// restores the colour and opens nothing.
				if (self.touchState != 1)		return true;
				
				if (isTouchShowAniMenu) {
					game.getUiCreater().getTutorialAnimationMenu().open();
				}
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {
				self.touchState = 3;
				return false;
			}
		});
	}

	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		if (x >= this.poX + this.boundingBox[0] && x <= this.poX + this.boundingBox[2]) {
			// For example, with poY = 150 a touch counts for y from 200 to 400.
			if (y >= this.poY + 50 && y <= this.poY + this.boundingBox[3]) {
				return this;
			}
		}
		return null;
	}

	@Override
	public void draw(Batch g, float delta) {
		// The animation always loops; time is advanced in update, not here, so draw only applies
		// the lastTime-to-time span.
		this.animations[this.animationState].apply(this.skeleton, lastTime, time, true, null, 1f, false, false);
		skeleton.updateWorldTransform();
		skeleton.update(delta);
		this.skeletonRenderer.draw((PolygonSpriteBatch) g, this.skeleton);
	}

	public MessageBox getMessageBox() {
		return messageBox;
	}

	public void setIsTouchShowAniMenu(boolean isTouchShowAniMenu) {
		this.isTouchShowAniMenu = isTouchShowAniMenu;
	}

	public void setMessage(String message) {
		// Null or empty text hides the box rather than showing an empty one.
		if (message == null || message.equals("")) {
			this.messageBox.setIsVisible(false);
		} else {
			this.messageBox.setIsVisible(true);
			this.messageBox.setMessage(message);
		}
	}

	@Override
	public void setPosition(int x, int y) {
		this.poX = x;
		// The stored y sits 50 above the requested one, and the box goes 230 above that: y = 100
		// gives poY 150 and the box at 380.
		this.poY = y + 50;
		this.messageBox.setPosition(this.poX, this.poY + 230, 0, 0);
		this.skeleton.setX(this.poX);
		this.skeleton.setY(this.poY);
		this.setupLocationPoints((int) this.poX, (int) this.poY);
	}

	@Override
	protected void setupGraphic() {
		this.skeleton = new Skeleton(
				this.game.getGraphicManager().getCharSkeletonData(GraphicManager.CharSpine.CHARACTER_SCARECROW_SCALED));
		this.animations = this.game.getGraphicManager().getCharAnimation(GraphicManager.CharSpine.CHARACTER_SCARECROW_SCALED);
		this.skeleton.setX(this.poX);
		this.skeleton.setY(this.poY);
	}

	@Override
	public void update(float deltaT) {
		lastTime = time;
		time += deltaT;
		// At the end of each cycle the clock restarts and the next animation is picked: random*10
		// > 8 (about one time in five) picks animation 1, otherwise 0.
		if (time >= this.animations[this.animationState].getDuration()) {
			time = 0;
			if (Math.random() * 10 > 8) {
				this.animationState = 1;
			} else {
				this.animationState = 0;
			}
		}
	}

}
