/*
 * A button that repeats its callback while held. After 0.6 seconds in the pressed state it enters
 * loop mode, where each shrink-and-grow cycle of the press animation fires the callback once,
 * until a drag leaves the button.
 */
package zenlavia.com.playday.uiObject;

import zenlavia.com.playday.farmGame.FarmGame;

public class LoopButton extends Button {

	private float timer;
	
	private boolean isLoop;

	public LoopButton(FarmGame farmGame, int posX, int posY) {
		super(farmGame, posX, posY);
		this.timer = 0;
		this.isLoop = false;
	}

	@Override
	public void defaultHandleDrag(int x, int y) {
		if (this.testTouchInside((int) this.getXToLocal(x), (int) this.getYToLocal(y))) {
			// While looping, a drag inside the button does not reset the state, so the cycle keeps
			// running.
			if (!this.isLoop) this.setState(TOUCHIN_STATE);
		} else {
			this.setState(TOUCHOUT_STATE);
			this.isLoop = false;
		}
	}
	
	// state 0: normal, 1: scaling down, 2: scaling up
	@Override
	protected void reScale(float delta) {
        float deltaWidth = delta * shrinkSpeed;
        if (this.state == TOUCHIN_STATE) {
            // The scale is applied before currentWidth changes, so the shown scale lags one step
            // behind.
            if (this.currentWidth > this.minWidth) {
                this.graphic.setScale(this.currentWidth / this.width);
                this.currentWidth -= deltaWidth;
                
            } else if (this.isLoop){
                this.setState(TOUCHOUT_STATE);
            }
            
        } else if (this.state == TOUCHOUT_STATE) {
            if (this.currentWidth < this.width) {
            	this.graphic.setScale(this.currentWidth / this.width);
                this.currentWidth += deltaWidth;
                
            } else {
                // currentWidth can overshoot width by up to one step, so the scale is snapped back
                // to exactly 1.
                this.graphic.setScale(1);
                if(!this.isLoop) this.setState(NORMAL_STATE);
                else {
                	// While locked, the button stays grown in TOUCHOUT and fires nothing until it
                	// is unlocked.
                	if(!this.isLock) {
	                	this.eventCallback();
	                	this.setState(TOUCHIN_STATE);
                	}
                }
            }
        }
    }
	
	public void setIsloop(boolean isLoop) {
		this.isLoop = isLoop;
	}
	
	public void update(float delta) {
		if(this.state == TOUCHIN_STATE && !this.isLoop) {
			this.timer += delta;
			if(this.timer >= 0.6f) {
				this.state = TOUCHOUT_STATE;
				this.isLoop = true;
				this.timer = 0;
			}
		} else {
			// In any other state, looping included, the hold timer stays at zero.
			this.timer = 0;
		}
		if(this.state != NORMAL_STATE) this.reScale(delta);
    }
	

}
