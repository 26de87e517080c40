/*
 * Production record whose item ids appear in two forms, a single String and a String array, plus a
 * long finish_time and an int netType.
 */
package zenlavia.com.playday.server.communcationObject.worldItem;

public class PondAreaProduction {

	public String pond_area_production_id;
	public String pond_id;
	public String pond_area_id;
	public String item_ids;
	public String[] item_ids_array;
	public long finish_time;
	public int netType;
	
}
