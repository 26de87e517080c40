/*
 * Pairs a type string with an Action, so parameters can hold an instance of any subclass.
 */
package server.action;

public class ActionHolder {
	public String type;
	public Action parameters;
}
