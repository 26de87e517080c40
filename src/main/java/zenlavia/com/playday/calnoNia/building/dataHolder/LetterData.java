/*
 * Pairs a FacebookData reference with a quantity count.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class LetterData {
	
	public FacebookData facebookData;
	public int quantity;
}
