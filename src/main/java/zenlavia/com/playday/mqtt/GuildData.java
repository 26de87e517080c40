/*
 * Holds a guild's public fields and its members, each kept both in an ordered list and in a map
 * keyed by user_id. Lookups and score increases go through the map, and clearing empties both
 * collections together; lookups for unknown ids return an empty name or change nothing.
 */
package zenlavia.com.playday.mqtt;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class GuildData {
	public String guild_id;
	public String name;
	public String language;
	public String pattern;
	public int level;
	public int exp;
	public int require_level;
	public int type;
	public int size_limit;
	public int helper_limit;
	public int total_boost_time;
	private LinkedList<GuildMemberData> members = new LinkedList<GuildMemberData>();
	private Map<String, GuildMemberData> memberMap = new HashMap<String, GuildMemberData>();

	public static class GuildMemberData {
		public String user_id = "";
		public int role;
		public GuildMemberInfo info = new GuildMemberInfo();
		public int score;
		public long joined;

		public GuildMemberData() {
			info.facebook_id = "";
			info.name = "";
		}
	}

	/**
	 * Both collections must be cleared together, or lookups would find members no longer in the
	 * list.
	 */
	public void clearMemeberData() {
		members.clear();
		memberMap.clear();
	}

	public static class GuildMemberInfo {
		public String facebook_id;
		public String name;
		public int user_level;
	}

	public String getMemberName(String user_id) {
		if (memberMap.containsKey(user_id)) {
			return memberMap.get(user_id).info.name;
		} else {
			return "";
		}
	}

	public LinkedList<GuildMemberData> getMembers() {
		return members;
	}

	/**
	 * Adds the amount to the member's score and to the guild's total, but only for a known member.
	 */
	public void increaseMemberExp(String user_id, int exp) {
		if (memberMap.containsKey(user_id)) {
			memberMap.get(user_id).score += exp;
			this.exp += exp;
		}
	}

	public void pushBackMemberData(GuildMemberData data) {
		// push inserts at the head of the list, so the most recently added member comes first; a
		// repeated user_id replaces the map entry while the list keeps both.
		members.push(data);
		memberMap.put(data.user_id, data);
	}
}
