/*
 * Record of an integer character_id and integer x and y coordinates.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class Character {
    public int character_id;

    public int x;
    public int y;
    
}
