/*
 * Holds one NPC's appearance, tutorial and click flags, saved as JSON.
 */
package calnoNia.character.npc;

public class NpcSituation {
	public boolean isAppeared = false;
	public long disappearTimeStamp = 0;
	public boolean isFirstTimeToClick = true;
	public boolean isPassTutorialSession = false;
	
}
