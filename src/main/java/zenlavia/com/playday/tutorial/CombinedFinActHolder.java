/*
 * Plain container of public id arrays, grouped as local, non-local and fish-world, plus NPC
 * situations; all start null.
 */
package zenlavia.com.playday.tutorial;

import zenlavia.com.playday.calnoNia.character.npc.NpcSituation;

public class CombinedFinActHolder {

    public String[] localIds;
    public String[] nonLocalIds;
    public String[] fishWorldIds;
    public NpcSituation[] npcSituations;

    public CombinedFinActHolder(){

    }
}
