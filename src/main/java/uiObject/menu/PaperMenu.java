/*
 * Base class for a two-page paper menu whose pages are turned by touch. A touch-down left or right
 * of xReferStage takes two from that side's page number, calls setPageNo and enters state 0.
 * Dragging toward the other side sets scrollPercentage, and once it reaches half a page width the
 * turn finishes by itself. scroll(delta) raises the percentage to 1 in state 0 and lowers it to 0
 * in state 1. It then adds two to the side chosen by scrollDir and returns to state -1. Subclasses
 * supply setPageNo.
 */
package uiObject.menu;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import farmGame.FarmGame;

import service.SoundManager;

import tool.EventHandler;

public abstract class PaperMenu extends Menu {
	protected int pageWidth = 0;
	protected int pageHeight = 0;
	
	protected Matrix4 transformMatrix;
	protected Matrix4 oldTransformMatrix;
	protected Vector3[] vectors; 

	protected float scrollPercentage = 0;
	
	protected boolean isScrolling = false;
	protected boolean isAutoScroll = false;
	protected float shearY;
	protected float scaleX = 1f;

	protected float maxShearY = 0.5f;
	protected float maxScaleX = 1;
	
	protected boolean isScrollOnLeft = false;
	
	protected int scrollDir;
	/**
	 * -1 is idle, 0 is the page opening (percentage rising) and 1 is the page folding back
	 * (percentage falling); scroll acts only in 0 and 1.
	 */
	protected int state = -1;
	public static final int LEFT = 0; 
	public static final int RIGHT = 1;
	
	protected int currentLeftPageNo = 0;
	protected int currentRightPageNo = 10;
	
	protected boolean isTouchOnLeft = false;
	protected int holdedPageNo;
	protected int touchPointX = 0;

	public PaperMenu(FarmGame game, int poX, int poY) {
		super(game, poX, poY);
	}

	protected void addController() {
		addTouchHandler(new EventHandler() {
			@Override
			public boolean handleTouchDown(int screenX, int screenY) {
				// While a turn is still animating, new touches are ignored until scroll clears
				// isAutoScroll.
				if (!isAutoScroll) {
					if (screenX > xReferStage) {
						// right page
						isTouchOnLeft = false;
						isScrollOnLeft = false;
						scrollDir = LEFT;
						// No page left to turn on this side, so stay idle and let drag and
						// touch-up do nothing.
						if (currentRightPageNo <= 0) {
							holdedPageNo = 0;
							state = -1;
							return true;
						}
						holdedPageNo = currentLeftPageNo + 2;
						
						currentRightPageNo = currentRightPageNo - 2;
						setPageNo();
						game.getSoundManager().play(SoundManager.FarmSound.NEWSPAPER_FLIP);
					} else {
						// left page
						isTouchOnLeft = true;
						isScrollOnLeft = true;
						scrollDir = RIGHT;
						if (currentLeftPageNo <= 0) {
							holdedPageNo = 0;
							state = -1;
							return true;
						}
						holdedPageNo = currentLeftPageNo;
						
						currentLeftPageNo = currentLeftPageNo - 2;
						setPageNo();
						game.getSoundManager().play(SoundManager.FarmSound.NEWSPAPER_FLIP);
					}
					isScrolling = true;
					touchPointX = screenX;
					state = 0;
				}
				return true;
			}

			@Override
			public boolean handleDrag(int screenX, int screenY) {
				if (state != -1) { // only while a page is being turned
					if (isTouchOnLeft && screenX > touchPointX && !isAutoScroll && holdedPageNo > 0) {
						// Drag distance as a fraction of pageWidth: 150 px on a 300 px page gives
						// 0.5, which also starts the automatic finish.
						setScrollPercentage((screenX * 1f - touchPointX) / pageWidth);
						if (scrollPercentage >= 0.5f) {
							isAutoScroll = true;
						}
					} else if (!isTouchOnLeft && screenX < touchPointX && !isAutoScroll && holdedPageNo > 0) {
						setScrollPercentage(((touchPointX * 1f) - screenX) / pageWidth);
						if (scrollPercentage >= 0.5f) {
							isAutoScroll = true;
						}
					}
				}
				return true;
			}

			@Override
			public boolean handleTouchUp(int screenX, int screenY) {
				// Released before halfway: go straight to state 1 with scrollDir reversed, so
				// scroll adds back the two taken on touch-down and the page numbers end unchanged.
				if (!isAutoScroll && state == 0) {
					if (isTouchOnLeft) {
						state = 1;
						scrollDir = LEFT;
						isScrollOnLeft = true;
						isAutoScroll = true;
					} else {
						state = 1;
						scrollDir = RIGHT;
						isScrollOnLeft = false;
						isAutoScroll = true;
					}
				}
				return true;
			}
		});
	}
	
	private void setScrollPercentage(float scrollPercentage) {
		if (scrollPercentage >= 0.8f) {
			scrollPercentage = 0.8f;
		} else if (scrollPercentage < 0) {
			scrollPercentage = 0;
		}
		this.scrollPercentage = scrollPercentage;
		setScrollValue();
	}
	
	private void setScrollValue() {
		// At 0.5, shearY = sin(45°) × 0.5 ≈ 0.354 and scaleX = 0.5.
		shearY = (float) (Math.sin(Math.toRadians(90 * scrollPercentage)) * maxShearY);
		scaleX = 1 - scrollPercentage * maxScaleX;
	}

	protected void scroll(float delta) {
		if (state == 0) {
			if (scrollDir == LEFT) {
				isScrollOnLeft = false;
			} else {
				isScrollOnLeft = true;
			}
			// Rising at 1.5 per second, a full half-turn from 0 to 1 takes about 0.67 s. The value
			// may overshoot 1 or 0 within a frame.
			scrollPercentage += 1.5f * delta;
			setScrollValue();
			if (scrollPercentage >= 1) {
				state = 1;
			}
		} else if (state == 1) {
			if (scrollDir == LEFT) {
				isScrollOnLeft = true;
			} else {
				isScrollOnLeft = false;
			}
			scrollPercentage -= 1.5f * delta;
			setScrollValue();
			if (scrollPercentage <= 0) {
				state = -1; // Off
				isAutoScroll = false;
				shearY = 0;
				scaleX = 1f;
				if (scrollDir == LEFT) {
					currentLeftPageNo = currentLeftPageNo + 2;
				} else {
					currentRightPageNo = currentRightPageNo + 2;
				}
				holdedPageNo = 0;
				setPageNo();
				isScrolling = false;
			}
		}
	}
	
	protected abstract void setPageNo();

}
