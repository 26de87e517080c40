/*
 * Plain record for one train cargo mission; it counts as finished once it has a non-empty helper
 * id.
 */
package calnoNia.building.dataHolder;

public class TrainMission {
	public String cargo_id;
	public String world_id;
	public String item_id;
	public int quantity;
	public int reward_coin;
	public int reward_exp;
	public int score;
	public int marked;
	public String helper_id;
	public String helper_facebook_id;
	
	public boolean isFinished(){
		return helper_id != null && !helper_id.equals("");
	}
}
