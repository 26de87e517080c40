/*
 * Contract for world objects a bird can perch on: perch point and height, availability, occupancy
 * notification and a type code.
 */
package zenlavia.com.playday.calnoNia.character.naturalAnimal;

public interface BirdLand {
	public int getLandOnPoY() ;
	public int getlandOnPox() ;
	public boolean canLandOn() ;
	public int getLandPoHeight() ;
	public void landOn(Bird b, boolean flyAway) ;
	public int getSpecialCode() ;
	public void emptyLand();
}
