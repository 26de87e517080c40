/*
 * Record with an integer non_player_character_model_id, a name and a description.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class CustomerCharacterModel {
    public int non_player_character_model_id;
    public String name;
    public String description;
}
