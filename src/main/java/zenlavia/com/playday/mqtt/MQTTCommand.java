/*
 * Describes a guild message with a sender, a type string and a payload object. Each factory method
 * creates a command with the matching type string and an empty payload subclass for guild
 * messages, help requests or marked help, leaving user_id unset and hasRead false. joinGuildType
 * has no factory, and every payload subclass inherits the author fields and creation time.
 */
package zenlavia.com.playday.mqtt;

import java.util.LinkedList;

public class MQTTCommand {
	public String user_id;
	public String type;
	public MQTTCommandPayload payload;
	public boolean hasRead;

	public static String guildMessageType = "guild-message";
	public static String guildHelpType = "help";
	public static String guildMarkHelptype = "mark-help";
	public static String joinGuildType = "join-guild";
	
	public static MQTTCommand createForGuildMessage() {
		MQTTCommand newCommand = new MQTTCommand();
		newCommand.type = guildMessageType;
		newCommand.payload = new GMCommandPayload();
		return newCommand;
	}
	
	public static MQTTCommand createForHelp() {
		MQTTCommand newCommand = new MQTTCommand();
		newCommand.type = guildHelpType;
		newCommand.payload = new HelpCommandPayload();
		return newCommand;
	}
	
	public static MQTTCommand createForMarkHelp() {
		MQTTCommand newCommand = new MQTTCommand();
		newCommand.type = guildMarkHelptype;
		newCommand.payload = new MHCommandPayload();
		return newCommand;
	}
	
	/**
	 * Author fields common to every payload subclass.
	 */
	public static class MQTTCommandPayload {
		public long created;
		public int author_role;
		public String author_name;
		public int author_level;
	}
	
	public static class GMCommandPayload extends MQTTCommandPayload {
		public String content; 
	}
	
	public static class HelpCommandPayload extends MQTTCommandPayload {
		public String guild_id;
		public String help_request_id;
		public String world_object_id;
		public String type;
		public String world_object_model_id;
		public String author_user_id;
	}
	
	/**
	 * Carries help counts, an isOwn flag and a list of production ids in addition to the fields it
	 * shares with HelpCommandPayload, and names the author as authorUserId rather than
	 * author_user_id.
	 */
	public static class MHCommandPayload extends MQTTCommandPayload {
		public static String NONE = "none";
		public static String CONSTRUCTION = "construction";
		public static String PRODUCTION = "production";
		public String guild_id;
		public String help_request_id;
		public String world_object_id;
		public String type;
		public String world_object_model_id;
		public int helpedCount;
		public int maxHelpCount;
		public String authorUserId;
		public boolean isOwn;
		public LinkedList<String> production_ids = new LinkedList<String>();
	}
}
