/*
 * Base class for game objects that draw themselves and pass touch input to one optional
 * EventHandler. Each drag, interaction and touch callback goes to the handler only while canTouch
 * is true, and returns false otherwise. Subclasses must supply draw and may override update,
 * isInsideArea and detectTouch. By default these do nothing, return false and return null, so a
 * plain object never reports a hit.
 */
package zenlavia.com.playday.farmGame;

import com.badlogic.gdx.graphics.g2d.Batch;

import zenlavia.com.playday.tool.EventHandler;
import zenlavia.com.playday.tool.TouchAble;

abstract public class GameObject implements TouchAble{
	/**
	 * Every forwarding method checks this flag, so clearing it mutes input without dropping the
	 * handler.
	 */
	protected boolean canTouch = true;

	/**
	 * Holds at most one handler: addTouchHandler replaces any earlier one.
	 */
	private EventHandler handler = null;
	
	@Override
	public void eventCallback() {
		if (handler != null && canTouch) {
			handler.eventCallback();
		}
	}
	
	public void update(float delta) {}
	abstract public void draw(Batch batch, float delta);
	public boolean isInsideArea(int x, int y, int width, int height){
		return false;
	}
	
	@Override
	public void addTouchHandler(EventHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void removehanlder(int pointer) {
		handler = null;
	}
	
	@Override
	public void callback(){
		
	}

	@Override
	public TouchAble detectTouch(int mouseX, int mouseY, int pointer, int button) {
		return null;
	}	
	
	@Override
	public boolean handleDrag(int x, int y) {
		if (handler != null && canTouch) {
			return handler.handleDrag(x, y);
		} else {
			return false;
		}
	}

	@Override
	public boolean handleInteraction(int x, int y) {
		if (handler != null && canTouch) {
			return handler.handleInteraction(x, y);
		} else {
			return false;
		}
	}

	@Override
	public boolean handleInteractionUp(int x, int y) {
		if (handler != null && canTouch) {
			return handler.handleInteractionUp(x, y);
		} else {
			return false;
		}
	}

	@Override
	public boolean handleTouchDown(int x, int y) {
		if (handler != null && canTouch) {
			return handler.handleTouchDown(x, y);
		} else {
			return false;
		}
	}

	@Override
	public boolean handleTouchUp(int x, int y) {
		if (handler != null && canTouch) {
			return handler.handleTouchUp(x, y);
		} else {
			return false;
		}
	}
	
	public void setCanTouch(boolean canTouch) {
		this.canTouch = canTouch;
	}

}
