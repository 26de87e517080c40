/*
 * Mutable record of one NPC's visit and tutorial state, stored as JSON through Gson.
 */
package zenlavia.com.playday.calnoNia.character.npc;

public class NpcSituation
{
    public boolean  isAppeared          = false;
    public long     disappearTimeStamp  = 0;    public boolean  isFirstTimeToClick  = true;
    public boolean  isPassTutorialSession = false;
    public int      orderCreationCount = 0;
}
