/*
 * Pond area production record that holds item ids both as one string and as an array, plus a long
 * finish time and an integer net type.
 */
package server.communcationObject.worldItem;

public class PondAreaProduction {
	public String pond_area_production_id;
	public String pond_area_id;
	public String pond_id;

	public String item_ids; 
	public long finish_time;
	public int netType;

	public String[] item_ids_array;
}
