/*
 * Decides whether a touched fish zone can be bought, then opens either the expansion menu or a
 * warning. A zone can be unlocked when at least one zone in its row of a fixed adjacency table is
 * already unlocked. The part cost comes from a parallel table indexed by the same zone id.
 * setFishZones must be called before tryOpenExpansionMenu or getCurrentTouchFishZone, because both
 * index the zone array.
 */
package zenlavia.com.playday.fishWorld;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.tool.AABBBoundingBox;

public class FishZoneExpansionManager {

    private FarmGame game;

    private int[]     requireParts;
    private int[][]   neighBours;
    private FishZone[] fishZones;
    private int currentTouchFishZoneId;

    /**
     * Returns true at the first unlocked neighbour. Zones 0 and 1 have empty rows, so this never
     * returns true for them.
     */
    private boolean canUnlock(int id){
        int[] neighB = neighBours[id];
        for(int e : neighB){
            if(fishZones[e].hasUnlocked()){
                return true;
            }
        }
        return false;
    }

    public FishZoneExpansionManager(FarmGame g){
        game = g;
        // Row i lists the zones next to zone i; for example, zone 7 opens only after zone 6 is
        // unlocked. Every id here must be a valid index into fishZones.
        neighBours = new int[][]{{}, {}, {1},
                {2, 4, 10, 11}, {2, 3, 11, 10, 9, 5}, {4, 6, 8, 9},
                {0, 5, 7}, {6}, {5},
                {4, 5, 10}, {3, 4, 9, 11}, {3, 10}};
        // Parts needed per zone id, indexed the same way as neighBours; for example, zone 9 costs
        // 26.
        requireParts = new int[]{0, 0, 8, 14, 18, 16, 4, 12, 22, 26, 20, 24};
    }

    public FishZone getCurrentTouchFishZone(){
        return fishZones[currentTouchFishZoneId];
    }

    public int getReqExpansionParsNum(int id){
        return requireParts[id];
        }

    public void setFishZones(FishZone[] fishZones) {
        this.fishZones = fishZones;
    }

    public void tryOpenExpansionMenu(int id){
        // Stored before the check so getCurrentTouchFishZone returns this zone in either branch.
        currentTouchFishZoneId = id;
        boolean res = canUnlock(id);

        if(res){
            game.getUiCreater().getExpansionMenu().open(3, requireParts[id]);
        }else{
            // The warning appears at the centre of the zone's box, converted from world to UI
            // coordinates.
            AABBBoundingBox aabbBoundingBox = fishZones[id].getAABBBoundingBox();
            int[] xy = game.getGameSystemDataHolder().convertWorldToUi(aabbBoundingBox.getMiddleX(), aabbBoundingBox.getMiddleY());
            game.getUiCreater().getTopLayer().showWarningMessage("fishNeedConnect", "", xy[0], xy[1]);
        }
    }
}
