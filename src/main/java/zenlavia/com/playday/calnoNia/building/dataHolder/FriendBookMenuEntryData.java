/*
 * One friend-book row; entryType holds one of the three constants and defaults to a pending
 * request at level 1.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

public class FriendBookMenuEntryData {
    public static final int PENDING_REQUEST = 0;
    public static final int FRIEND = 1;
    public static final int ASKING_REQUEST = 2;

    public int entryType = PENDING_REQUEST;
    public String userId = "";
    public String userName = "";
    public int level = 1;
}
