/*
 * User record of int fields: ids, coin, primeum_coin, ticket, exp, user_level and
 * mission_capacity; its ids are ints, unlike the String ids in the actions.
 */
package zenlavia.com.playday.server.communcationObject.worldObject;

public class User {
    public int user_id;
    public int facebook_id;
    public int coin;
    public int primeum_coin;
    public int ticket;
    public int exp;
    public int user_level;
    public int mission_capacity;
}
