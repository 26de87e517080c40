/*
 * Contract for per-frame logic, given the elapsed time delta.
 */
package zenlavia.com.playday.calnoNia.character;

public interface Behaviour {
	public void act(float delta);
}
