/*
 * Pairs a type string with a payload typed as the base Action, so any Action subclass fits.
 */
package zenlavia.com.playday.server.action;

public class ActionHolder {

	public String type;

	public Action parameters;
	
}
