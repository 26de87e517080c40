package zenlavia.com.playday.uiObject;

import zenlavia.com.playday.farmGame.FarmGame;

/**
 * Holding a press for 0.6 s switches to loop mode. The button then keeps shrinking and growing,
 * firing its callback after each full grow, until the touch drags outside.
 */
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
			// While looping, dragging inside does not restart the shrink, so the cycle is not
			// interrupted.
			if (!this.isLoop) this.setState(1);
		} else {
			this.setState(2);
			this.isLoop = false;
		}
	}
	
	// state 0: normal, 1: scaling down, 2: scaling up
	@Override
	protected void reScale(float delta) {
        float deltaWidth = delta * shrinkSpeed;
        if (this.state == 1) {
            if (this.currentWidth > this.minWidth) {
                this.graphic.setScale(this.currentWidth / this.width);
                this.currentWidth -= deltaWidth;
                
            } else if (this.isLoop){
                this.setState(2);
            }
            
        } else if (this.state == 2) {
            if (this.currentWidth < this.width) {
            	this.graphic.setScale(this.currentWidth / this.width);
                this.currentWidth += deltaWidth;
                
            } else {
                this.graphic.setScale(1);
                if(!this.isLoop) this.setState(0);
                else {
                	// While locked in loop mode, the button stays at full size in state 2 and
                	// rechecks every frame without firing.
                	if(!this.isLock) {
	                	this.eventCallback();
	                	this.setState(1);
                	}
                }
            }
        }
    }
	
	public void setIsloop(boolean isLoop) {
		this.isLoop = isLoop;
	}
	
	public void update(float delta) {
		if(this.state == 1 && !this.isLoop) {
			this.timer += delta;
			// Only counts while pressed and not looping. When time runs out it jumps straight to
			// growing with looping on.
			if(this.timer >= 0.6f) {
				this.state = 2;
				this.isLoop = true;
				this.timer = 0;
			}
		} else {
			this.timer = 0;
		}
		if(this.state != 0) this.reScale(delta);
    }
	

}
