/*
 * Public-field record of one train mission: its rewards, the item, cargo and quantity asked for,
 * its score, and who helped fill it.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class TrainMission {
    public int reward_exp;
    public int reward_coin;
    public String item_id;
    public String world_id;
    public String cargo_id;
    public int score;
    public int quantity;
    public String helper_facebook_id;
    public int marked;
    public String helper_id;
    public boolean isFinished() {
        // A mission counts as finished once helper_id holds a non-empty value; null and empty both
        // mean unfinished.
        return helper_id != null && !helper_id.equals("");
    }
}
