/*
 * Shows one task card, either as a paper with reward icons, labels and a finished tick, or as a
 * trash card with a countdown. setTaskInfo and trashMission each clear the card and add their own
 * layout. Touch handling drives two animations through shared fields. Pressing and dragging set
 * state, which update passes to reScale to shrink the card to 70% and then bounce it back. Touch
 * up also starts a damped swing in rotateItem about a pivot set in computeTransform. update
 * refreshes the countdown while the card is trashed.
 */
package uiObject.menu.subMenu;

import com.badlogic.gdx.graphics.Color;

import farmGame.FarmGame;

import service.LabelManager;
import service.ResourceBundleHandler;

import tool.EventHandler;

import uiObject.LabelWrapper;
import uiObject.ShadowLabel;
import uiObject.TransUiObjectHolder;
import uiObject.item.GraphicItem;
import uiObject.item.NonDragableItem;

public class TaskMenu extends TransUiObjectHolder {

	private int taskIndex;
	private int minWidth;
	private int minHeight;
	private int maxWidth;
	private int maxHeight;

	private float currentWidth;
	private float currentHeight;

	private GraphicItem bgPaper;
	private NonDragableItem moneyItem;
	private NonDragableItem expItem;
	private NonDragableItem ticketItem;

	private LabelWrapper moneyLabelWrap;
	private LabelWrapper expLabelWrap;

	private GraphicItem tickGraphic;

	/**
	 * Swing state for rotateItem: speed is clamped to ±maxSpeed, and force accelerates it back
	 * toward angle 0.
	 */
	private int maxSpeed = 100;
	private float speed = 100;
	private float angle = 0;
	private float force = 200;
	private int direction = -1;
	private int previousDir = 0;

	// 0: not rotating, 1: rotating
	private int roatateState = 0;

	/**
	 * Number of direction changes in the current swing; the third one ends it.
	 */
	private int count = 0;

	/**
	 * Stage of the press animation: 1 while held and shrunk, 2 while growing past full size, 3
	 * while settling back, and 0 when idle.
	 */
	private int enlargeAniSate = 0;

	private int enlargeSpeed = 250;

	private boolean isMetalMission = false;

	private boolean isTrash = false;
	// counting
	private long trashEndTime;
	private ShadowLabel trashTimeLabel = null;
	private int trashDuration = 0;

	/**
	 * Shared by all cards and reloaded by every constructor.
	 */
	private static String hName;
	private static String mName;
	private static String sName;

	public TaskMenu(FarmGame game, int taskIndex, int x, int y,
			int uiObjectSize, int width, int height) {
		super(game, x, y, uiObjectSize, width, height);

		this.taskIndex = taskIndex;

		this.setIsButton(true);
		this.setCanTransform(true);

		// The pressed size is 70% of the full size; for example, a 200 by 150 card shrinks toward
		// 140 by 105.
		minWidth = (int) (width * 0.7f);
		minHeight = (int) (height * 0.7f);

		maxWidth = width;
		maxHeight = height;

		currentWidth = width;
		currentHeight = height;

		bgPaper = new GraphicItem(game, 0, 0);
		bgPaper.setupGraphic(game.getGraphicManager()
				.getAltas(58).createSprite("ui-yellow-task"));
		bgPaper.setSize(width, height);

		moneyItem = game.getItemPool().getNonDragableItem(3501, 0, 0,
				"special-01");
		moneyItem.setSize(50, 50);
		moneyItem.setLabelPoReferGraphic(50, 0);

		expItem = game.getItemPool().getNonDragableItem(3505, 0, 0,
				"special-05");
		expItem.setSize(50, 50);
		expItem.setLabelPoReferGraphic(50, 0);

		ticketItem = game.getItemPool().getNonDragableItem(3514, 0, 0,
				"special-14");
		ticketItem.setSize(50, 50);

		ShadowLabel moneyLabel = game.getLabelManager().getLabel(false, 3,
				LabelManager.defaultColor);
		ShadowLabel expLabel = game.getLabelManager().getLabel(false, 3,
				LabelManager.defaultColor);

		moneyLabelWrap = new LabelWrapper(game, moneyLabel, 0, 0);
		expLabelWrap = new LabelWrapper(game, expLabel, 0, 0);

		tickGraphic = new GraphicItem(game, 0, 0);
		tickGraphic.setupGraphic(game.getGraphicManager()
				.getAltas(58).createSprite("ui-tick"));
		tickGraphic.setSize((int) (tickGraphic.getWidth() * 1.25f),
				(int) (tickGraphic.getHeight() * 1.25f));
		tickGraphic.setIsVisible(false);

		trashTimeLabel = this.game.getLabelManager().getLabel(false, 0,
				new Color(0.879f, 0 / 255f, 0 / 255f, 1));
		
		ResourceBundleHandler bundleHandler = this.game.getResourceBundleHandler();
		hName = bundleHandler.getString("normalPhase.hour");
		mName = bundleHandler.getString("normalPhase.minute");
		sName = bundleHandler.getString("normalPhase.second");

		reset();

		this.setEventHandler();
	}

	public int getTaskIndex() {
		return taskIndex;
	}

	public void setIsFinish(boolean isFinish) {
		tickGraphic.setIsVisible(isFinish);
	}

	public void reset() {
		isTrash = false;
	}

	public boolean isTrash() {
		return isTrash;
	}

	public void trashMission(long trashEndTime, int trashDuration) {
		// Repeated calls with the same end time leave the card as it is, so callers can repeat
		// this on every refresh without rebuilding the card.
		if (this.trashEndTime != trashEndTime) {
			this.trashEndTime = trashEndTime;
			this.trashDuration = trashDuration;
			isTrash = true;
			bgPaper.getGraphic().setRegion(
					this.game.getGraphicManager().getAltas(58)
							.findRegion("task_trash"));
			bgPaper.setSize(175, 113);
			makeItEmpty();

			trashTimeLabel.setText("0");

			// The trash graphic, 113 units high, is placed at height - 113 within the card.
			this.addUiObject(bgPaper, 3, height - 113);
			this.addLabel(
					trashTimeLabel,
					24,
					(int) ((getHeight() - trashTimeLabel.getTextBoundHeight() * 2) * 0.5f));
		}
	}

	/**
	 * Seconds are shown only when hours are zero; in that case min is the whole minute count and
	 * sec is the remainder. For example, 125000 ms left gives 0 hours, 2 minutes and 125 - 120 = 5
	 * seconds, each after a line break. Zero parts are left out.
	 */
	private void updateTranshTimeLabel() {
		long timeDiff = trashEndTime - FarmGame.currentTimeMillis();
		int hour = (int) (timeDiff / 1000 / 60 / 60);
		int min = ((int) (timeDiff / 1000 / 60)) - (hour * 60);
		int sec = ((int) (timeDiff / 1000)) - (min * 60);

		String timeString = "";

		if (hour != 0) {
			timeString += hour + " " + hName + " ";
		}

		if (min != 0) {
			timeString += "\n" + min + " " + mName + " ";
		}
		
		if (sec != 0 && hour == 0) {
			timeString += "\n" + sec + " " + sName +" ";
		}

		trashTimeLabel.setText(timeString);
	}

	public int getInstantTrashDiamondNum(){
		int diamondNum = 0;
		
		if(isTrash){
			long timeLeft = trashEndTime - FarmGame.currentTimeMillis();
			// The cost is the share of the duration still left, times 3, rounded up. For example,
			// 2500 left of 3000 gives ceil(2.5) = 3, and 1000 left gives 1. A card that is not
			// trashed costs 0.
			diamondNum = (int) Math.ceil(timeLeft * 1f / trashDuration * 3);
		}
		
		return diamondNum;
	}

	public void setTaskInfo(int moneyReward, int expReward,
			boolean isMetalMission) {
		if (isMetalMission) { // blue paper, coin, ticket, exp
			this.isMetalMission = isMetalMission;
			bgPaper.getGraphic().setRegion(
					this.game.getGraphicManager().getAltas(58)
							.findRegion("ui-blue-task"));
			bgPaper.setSize(width, height);
		} else if (!isMetalMission) { // yellow paper, coin, exp
			this.isMetalMission = isMetalMission;
			bgPaper.getGraphic().setRegion(
					this.game.getGraphicManager().getAltas(58)
							.findRegion("ui-yellow-task"));
			bgPaper.setSize(width, height);
		}

		moneyItem.setValue(moneyReward);
		moneyLabelWrap.getLabel().setText(moneyReward + "");

		expItem.setValue(expReward);
		expLabelWrap.getLabel().setText(expReward + "");

		// Removes every child, including the tick, before the chosen layout adds them back.
		makeItEmpty();

		// The metal layout raises the coin and exp rows so the ticket icon fits beneath them at y
		// 20.
		if (isMetalMission) { // blue paper, coin, ticket, exp
			addUiObject(bgPaper, 0, 0);
			addUiObject(moneyItem, 30, 120);

			addUiObject(expItem, 30, 70);

			addUiObject(moneyLabelWrap, 80, 125);
			addUiObject(expLabelWrap, 80, 75);

			addUiObject(ticketItem, 60, 20);

			addUiObject(tickGraphic, width - 70, 5);
		} else { // yellow paper, coin, exp
			addUiObject(bgPaper, 0, 0);
			addUiObject(moneyItem, 30, 100);

			addUiObject(expItem, 30, 30);

			addUiObject(moneyLabelWrap, 80, 105);
			addUiObject(expLabelWrap, 80, 35);

			addUiObject(tickGraphic, width - 70, 5);
		}
	}

	@Override
	protected void computeTransform() {
		// Rotates and scales about a pivot at the card's horizontal center, 60 units below its top
		// edge. It translates to the pivot, rotates, scales, then translates back.
		newTransformMatrix.setToTranslation(spaceX + width * 0.5f, spaceY
				+ height - 60, 0);
		if (rotation != 0) {
			newTransformMatrix.rotate(0, 0, 1, rotation);
		}
		if (scaleX != 1.0f || scaleY != 1.0f) {
			newTransformMatrix.scale(scaleX, scaleY, 0);
		}
		newTransformMatrix.translate(-spaceX - width * 0.5f, -spaceY
				- height + 60, 0);
	}

	private void rotateItem(float delta) {
		if (roatateState != 0) {
			// Speed is updated with the previous frame's direction. Direction is then set opposite
			// to the sign of the angle, which pulls the card back toward 0.
			angle += speed * delta;
			speed += force * delta * direction;

			this.setRotation(angle);
			if (angle >= 0)
				direction = -1;
			else
				direction = 1;

			// Each time the swing crosses zero, direction changes. After the third change the
			// swing stops and rotation resets to 0. The first frame after touch up also counts
			// when previousDir differs.
			if (direction != previousDir) {
				previousDir = direction;
				count++;
				if (count >= 3) {
					roatateState = 0;
					this.setRotation(0);
					this.isTransforming = false;
				}
			}

			// The clamp keeps the swing speed within maxSpeed either way.
			if (speed > maxSpeed) {
				speed = maxSpeed;
			} else if (speed < -maxSpeed) {
				speed = -maxSpeed;
			}
		}
	}

	@Override
	public void reScale(float delta) {

		this.isTransforming = true;
		// State 2 (released, or dragged off the card) runs the bounce only if state 1 first set
		// enlargeAniSate to 1.
		if (this.state == 2) {
			if (enlargeAniSate == 1) {
				enlargeAniSate = 2;
			} else if (enlargeAniSate == 2) {

				// Grows at 2*enlargeSpeed = 500 units per second, up to 10 past the width and 20
				// past the height. The height ratio is set last, so it decides the scale; for
				// example, 220/200 gives 1.1.
				if (currentWidth < maxWidth + 10) {
					currentWidth += enlargeSpeed * delta * 2;
					this.setScale(currentWidth / maxWidth);
				}

				if (currentHeight < maxHeight + 20) {
					currentHeight += enlargeSpeed * delta * 2;
					this.setScale(currentHeight / maxHeight);
				} else {
					enlargeAniSate = 3;
				}

			} else if (enlargeAniSate == 3) {

				if (currentWidth > maxWidth) {
					currentWidth -= enlargeSpeed * delta * 2;
					this.setScale(currentWidth / maxWidth);
				}

				if (currentHeight > maxHeight) {
					currentHeight -= enlargeSpeed * delta * 2;
					this.setScale(currentHeight / maxHeight);
				}

				// Once both sizes are back at full size, the scale snaps to 1 and the card goes
				// idle, which stops update from calling reScale.
				if (currentWidth <= maxWidth && currentHeight <= maxHeight) {
					this.setScale(1);
					state = 0;
					enlargeAniSate = 0;
					currentWidth = this.getWidth();
					currentHeight = this.getHeight();
				}
			}
		} else if (this.state == 1) {
			enlargeAniSate = 1;

			// Shrinks at 500 units per second down to the 70% minimum, with the scale following
			// the height ratio.
			if (currentWidth > minWidth) {
				currentWidth -= enlargeSpeed * delta * 2;
				this.setScale(currentWidth / maxWidth);
			}

			if (currentHeight > minHeight) {
				currentHeight -= enlargeSpeed * delta * 2;
				this.setScale(currentHeight / maxHeight);
			}
		}
	}

	protected void setEventHandler() {
		final TaskMenu menu = this;

		this.addTouchHandler(new EventHandler() {

			@Override
			public boolean handleTouchDown(int x, int y) {
				menu.defaultHandleTouchDown(x, y);
				return true;
			}

			@Override
			public boolean handleDrag(int x, int y) {

				// Drag coordinates are shifted by the parent menu's offset before this card is
				// hit-tested.
				if (TaskMenu.this.menuParent != null) {
					x = (int) (x - TaskMenu.this.menuParent.getMenuX());
					y = (int) (y - TaskMenu.this.menuParent.getMenuY());
				}

				// Dragging off the card releases the press (state 2); dragging back onto it
				// presses it again (state 1).
				if (TaskMenu.this.detectTouch(x, y, 0, 0) == null) {
					TaskMenu.this.state = 2;
				} else {
					TaskMenu.this.state = 1;
				}

				return true;
			}

			@Override
			public boolean handleTouchUp(int x, int y) {
				TaskMenu.this.state = 2;
				// Trashed cards still bounce but do not swing.
				if (!menu.isTrash) {
					TaskMenu.this.roatateState = 1;
				}
				TaskMenu.this.count = 0;
				// Reports the tap to the parent menu after the animations have been started.
				TaskMenu.this.menuParent.callback(menu);

				return true;
			}
		});
	}

	@Override
	public void update(float delta) {
		if (state != 0) {
			reScale(delta);
		}
		rotateItem(delta);
		
		// The countdown text is rebuilt every frame while the card is trashed.
		if(isTrash){
			updateTranshTimeLabel();
		}
	}
}
