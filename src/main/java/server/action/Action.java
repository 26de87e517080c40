/*
 * Base class that the action types extend; it holds a timestamp that starts at zero.
 */
package server.action;

public class Action {
	public long timestamp = 0;	
}
