/*
 * Base for the action payload classes in this package, adding a timestamp that stays 0 until set.
 */
package zenlavia.com.playday.server.action;

public class Action {

	public long timestamp = 0;
	
}
