/*
 * Character subclass that redeclares character_id, hiding the inherited field, and adds an integer
 * model id.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class CustomerCharacter extends Character {
    public int character_id;
    public int customer_character_model_id;
}
