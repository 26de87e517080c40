/*
 * Plain public-field record of a user's world id, level, name, score and help counter.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class ConsumerData {
    public String world_id;
	public int user_level;
	public String user_id;
	public int marked_help_counter;
	public String name;
	public int score;
	public String facebook_id;
}
