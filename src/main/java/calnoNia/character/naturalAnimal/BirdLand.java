/*
 * Contract for a world object a Bird can perch on: whether it is free, where the bird sits, how
 * high, and a code used to filter searches.
 */
package calnoNia.character.naturalAnimal;

public interface BirdLand {
	public void landOn(Bird bird);
	public void emptyLand();
	public boolean canLandOn();
	public int getlandOnPox();
	public int getLandOnPoY();
	public int getLandPoHeight();
	public int getSpecialCode();
}
