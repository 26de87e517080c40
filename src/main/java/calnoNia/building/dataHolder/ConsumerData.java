/*
 * Public-field record of a user's ids, name, score, level, help counter and world id.
 */
package calnoNia.building.dataHolder;

public class ConsumerData {
	public String facebook_id;
	public String user_id;
	public String name;
	public int score;
	public int user_level;
	public int marked_help_counter;
	public String world_id;
	
	public ConsumerData() {
		
	}
}
