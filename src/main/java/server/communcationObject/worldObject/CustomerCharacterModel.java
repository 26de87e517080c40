/*
 * Model record with an integer id, a name and a description.
 */
package server.communcationObject.worldObject;

public class CustomerCharacterModel {
	public int non_player_character_model_id;

	public String name;
	public String description;
}
