/*
 * User record with integer ids, exp, level, coin balances, tickets and mission capacity.
 */
package server.communcationObject.worldObject;

public class User{
	public int user_id;
	public int facebook_id;

	// Data
	public int exp;
	public int user_level;
	public int coin;
	public int primeum_coin;
	public int ticket;
	
	public int mission_capacity;
}
