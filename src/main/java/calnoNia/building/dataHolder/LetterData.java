/*
 * Pairs a FacebookData value with a quantity, using public fields and no logic.
 */
package calnoNia.building.dataHolder;

public class LetterData {

	public FacebookData facebookData;
	public int quantity;

}
