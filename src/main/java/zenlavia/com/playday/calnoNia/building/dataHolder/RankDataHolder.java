/*
 * Plain record of one leaderboard entry: user and world ids, rank, rank change, level, score, name
 * and Facebook id.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class RankDataHolder {
    public String user_id;
    public String world_id;
    public int rank_diff;
    public int user_level;
    public int rank;
    public int score;
    public String name;
    public String facebook_id;
}
