/*
 * Plain data holder for a float array and an int pointer.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class GemmineRandomData {
	
	public float[] seed;
	public int pointer;
	
}
