/*
 * Contract for anything that advances its own state by the elapsed frame time delta.
 */
package calnoNia.character;

public interface Behaviour{
	public void act(float delta);
}
