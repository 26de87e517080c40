/*
 * Supplies do-nothing defaults for drag, touch and interaction events: each handler ignores its x
 * and y and returns false, and eventCallback does nothing.
 */
package zenlavia.com.playday.tool;

public class EventHandler {

	public boolean handleDrag(int x, int y) {
		return false;
	}
	
	public boolean handleTouchDown(int x, int y){
		return false;
	}
	
	public boolean handleTouchUp(int x, int y){
		return false;
	}
	
	public boolean handleInteraction(int x, int y) {
		return false;
	}

	public boolean handleInteractionUp(int x, int y) {
		return false;
	}
	
	public void eventCallback(){}
}
