/*
 * Plain record of one ranked player: identity, level, rank, rank_diff and score.
 */
package calnoNia.building.dataHolder;

public class RankDataHolder {
	public String user_id;
	public String world_id;
	public String name;
	public String facebook_id;
	public int rank_diff;
	public int user_level;
	
	public int rank;
	public int score;
}
