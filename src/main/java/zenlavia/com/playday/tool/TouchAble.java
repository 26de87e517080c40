/*
 * Contract for an element that reports which object a touch hits through detectTouch, reacts to
 * each touch phase through boolean handlers, and keeps EventHandler callbacks removable by index.
 */
package zenlavia.com.playday.tool;

public interface TouchAble {
	public boolean handleInteraction( int x, int y);
	public boolean handleInteractionUp( int x, int y);
	public boolean handleTouchDown(int x, int y);
	public boolean handleDrag(int x, int y);
	public boolean handleTouchUp( int x, int y);
	public TouchAble detectTouch(int x, int y, int originalX, int originalY);
	public void eventCallback();
	public void addTouchHandler(EventHandler handler);//callback to execute when the button is touched.
	public void callback();
	public void removehanlder(int index);
}
