/*
 * Character subtype; its own character_id field hides the inherited one.
 */
package server.communcationObject.worldObject;

public class CustomerCharacter extends Character{
	public int customer_character_model_id;
	public int character_id;
}
