/*
 * Builds the expansion map and keeps its unlock state: one grid of ExpansionGrid cells, plus a
 * list of ExpansionRegion objects built from hard-coded tables of outline edges, rectangles,
 * neighbour ids and unlock-part counts. initialSetting must run before any other method that
 * touches the grid or the region object. It needs the game's world to exist already, because it
 * reads a world tile's position to place the ExpansionRegionObject. MapVersionControl.mapVersion
 * selects a 26-region table when it is 1 and a 48-region table otherwise. Two boolean arrays of 48
 * flags hold unlock states, one read when MessageHandler.isOwnWorld() is true and one read
 * otherwise. resetBoundingEdge and resetUnlockArea push the chosen flags into the regions, pairing
 * list position with flag index.
 */
package calnoNia.expansion;

import farmGame.FarmGame;
import farmGame.GameSetting;

import java.util.LinkedList;

import tool.MapVersionControl;

/**
 * Setup happens in two steps: the constructor only sizes the unlock arrays, and initialSetting
 * builds the grid, the regions and the region object. Until initialSetting has run, expansionArea
 * and expansionRegionObject are null.
 */
public class ExpansionManager {

    /**
     * These are the direction codes 0 to 3; the fifth value of each edge record in the tables
     * below uses the same numbers. Record slots that are never assigned keep Java's default 0,
     * which is the value of N.
     */
    public static final int N = 0;
    public static final int E = 1;
    public static final int S = 2;
    public static final int W = 3;
    /**
     * Both offsets are public, static and non-final. The value 1 is therefore shared by every
     * manager, and any class may reassign it.
     */
    public static int areaOffsetC = 1;
    public static int areaOffetR = 1;
    /**
     * This sizes both unlock arrays. It equals the region count of the non-version-1 map; the
     * version-1 map builds only 26 regions, so the reset loops read only entries 0 to 25 there.
     */
    public static final int totalRegionNum = 48;
    /**
     * The game supplies the world tiles read during setup and the message handler that picks own
     * or friend flags in the reset methods.
     */
    private FarmGame game;
    /**
     * Setup adds region i as the i-th element of an empty list, so on the first setup call list
     * position equals region id. The reset methods rely on this to pair element i with flag i.
     */
    private LinkedList<ExpansionRegion> expansionRegions;
    /**
     * One grid is shared by every region and sized two larger than the world in each dimension. It
     * stays null until initialSetting, so calling resetBoundingEdge earlier throws
     * NullPointerException.
     */
    private ExpansionGrid[][] expansionArea;
    /**
     * This object is created last in setup, from the finished region list.
     */
    private ExpansionRegionObject expansionRegionObject;
    /**
     * This holds an unlock flag per region id. The reset methods read it when isOwnWorld() returns
     * true.
     */
    private boolean[] ownExpansionSituation;
    /**
     * This holds an unlock flag per region id. The reset methods read it when isOwnWorld() returns
     * false.
     */
    private boolean[] friendExpansionSituation;
    /**
     * The constructor stores the game and allocates the empty list and both flag arrays. No grid
     * or region exists yet, so initialSetting has to follow before any reset call.
     */
    public ExpansionManager(FarmGame game){
        this.game = game;
        expansionRegions = new LinkedList<>();

        ownExpansionSituation = new boolean[totalRegionNum];
        friendExpansionSituation = new boolean[totalRegionNum];

        // All 48 entries of both arrays end up false, which is also Java's default for a new
        // boolean array. So every region begins locked for both worlds.
        for(int i = 0 ; i < totalRegionNum ; i++){
            ownExpansionSituation[i] = false;
            friendExpansionSituation[i] = false;
        }
    }
    // set up data
    public void initialSetting(){
        // The list is never cleared. A second call therefore appends another full set of regions
        // after the first, shifting list positions away from region ids, and replaces the grid and
        // the region object.
        setupExpanesionRegion();
    }

    /**
     * The method fills the grid, then declares per-id tables for the selected map and feeds row i
     * of each table to region i. An edge record is a flat int array with five values per edge:
     * four ints giving two end points, then a direction code. edgesNum tells how many edges each
     * record holds, so record length is five times that count, for example 20 ints for 4 edges.
     */
    private void setupExpanesionRegion() {
        // Version 1 selects a 26-region map; any other value selects the 48-region map. In the
        // 48-region map, regions 0 to 25 repeat these outlines shifted by 15 on the first value
        // and 5 on the second, so point (25,20) becomes (40,25).
        if(MapVersionControl.mapVersion == 1) {
            // The grid has two more rows and columns than the world, so valid indices run from 0
            // to worldRowNum+1 and from 0 to worldColumnNum+1. Any table coordinate used to index
            // the grid has to stay in that range.
            expansionArea = new ExpansionGrid[GameSetting.worldRowNum + 2][GameSetting.worldColumnNum + 2];
            // Every cell gets its own ExpansionGrid with both flags false. A null cell would make
            // resetBoundingEdge throw when it clears that cell.
            for (int i = 0; i < expansionArea.length; i++) {
                // Using expansionArea[0].length for every row works because all rows were created
                // with the same length.
                for (int j = 0; j < expansionArea[0].length; j++) {
                    expansionArea[i][j] = new ExpansionGrid();
                }
            }
            // Each region id gets one edge record, 26 ids for this map. The rows are ragged so
            // that regions with 4, 6 or 8 edges use 20, 30 or 40 ints.
            int[][] regionEdgesData = new int[26][];
            //-------------region 0----------------
            regionEdgesData[0] = new int[20];
            // Region 0 is the rectangle from (21,20) to (25,23). Edge (25,20)-(25,23) gets code 0
            // through the never-assigned slot 4; then come (21,23)-(25,23) with code 1,
            // (21,20)-(21,23) with code 2 and (21,20)-(25,20) with code 3. Code 0 thus sits on the
            // side at the larger first value and 2 on the smaller; code 1 sits on the larger
            // second value and 3 on the smaller.
            regionEdgesData[0][0] = 25;
            regionEdgesData[0][1] = 20;
            regionEdgesData[0][2] = 25;
            regionEdgesData[0][3] = 23;

            regionEdgesData[0][5] = 21;
            regionEdgesData[0][6] = 23;
            regionEdgesData[0][7] = 25;
            regionEdgesData[0][8] = 23;
            regionEdgesData[0][9] = 1;
            regionEdgesData[0][10] = 21;
            regionEdgesData[0][11] = 20;
            regionEdgesData[0][12] = 21;
            regionEdgesData[0][13] = 23;
            regionEdgesData[0][14] = 2;
            regionEdgesData[0][15] = 21;
            regionEdgesData[0][16] = 20;
            regionEdgesData[0][17] = 25;
            regionEdgesData[0][18] = 20;
            regionEdgesData[0][19] = 3;
            // region 0 finish
            //-------------region 1----------------
            regionEdgesData[1] = new int[20];
            // Region 1 is the rectangle (22,24) to (25,27), starting one past region 0's second
            // value 23. Its code-0 edge (25,24)-(25,27) again relies on slot 4 keeping Java's
            // default 0.
            regionEdgesData[1][0] = 25;
            regionEdgesData[1][1] = 24;
            regionEdgesData[1][2] = 25;
            regionEdgesData[1][3] = 27;

            regionEdgesData[1][5] = 22;
            regionEdgesData[1][6] = 27;
            regionEdgesData[1][7] = 25;
            regionEdgesData[1][8] = 27;
            regionEdgesData[1][9] = 1;
            regionEdgesData[1][10] = 22;
            regionEdgesData[1][11] = 24;
            regionEdgesData[1][12] = 22;
            regionEdgesData[1][13] = 27;
            regionEdgesData[1][14] = 2;
            regionEdgesData[1][15] = 22;
            regionEdgesData[1][16] = 24;
            regionEdgesData[1][17] = 25;
            regionEdgesData[1][18] = 24;
            regionEdgesData[1][19] = 3;
            // region 1 finish
            //-------------region 2 ----------------
            regionEdgesData[2] = new int[40];
            // Region 2 covers three rectangles, (13,24)-(18,26), (19,24)-(21,30) and
            // (22,28)-(25,30), traced by eight edges. They are (25,28)-(25,30) code 0,
            // (19,30)-(25,30) code 1, (19,26)-(19,30) code 2, (13,26)-(18,26) code 1,
            // (13,24)-(13,26) code 2, (13,24)-(21,24) code 3, (21,24)-(21,27) with code 0 from
            // unset slot 34, and (22,28)-(25,28) code 3.
            regionEdgesData[2][0] = 25;
            regionEdgesData[2][1] = 28;
            regionEdgesData[2][2] = 25;
            regionEdgesData[2][3] = 30;

            regionEdgesData[2][5] = 19;
            regionEdgesData[2][6] = 30;
            regionEdgesData[2][7] = 25;
            regionEdgesData[2][8] = 30;
            regionEdgesData[2][9] = 1;
            regionEdgesData[2][10] = 19;
            regionEdgesData[2][11] = 26;
            regionEdgesData[2][12] = 19;
            regionEdgesData[2][13] = 30;
            regionEdgesData[2][14] = 2;
            regionEdgesData[2][15] = 13;
            regionEdgesData[2][16] = 26;
            regionEdgesData[2][17] = 18;
            regionEdgesData[2][18] = 26;
            regionEdgesData[2][19] = 1;
            regionEdgesData[2][20] = 13;
            regionEdgesData[2][21] = 24;
            regionEdgesData[2][22] = 13;
            regionEdgesData[2][23] = 26;
            regionEdgesData[2][24] = 2;
            regionEdgesData[2][25] = 13;
            regionEdgesData[2][26] = 24;
            regionEdgesData[2][27] = 21;
            regionEdgesData[2][28] = 24;
            regionEdgesData[2][29] = 3;
            regionEdgesData[2][30] = 21;
            regionEdgesData[2][31] = 24;
            regionEdgesData[2][32] = 21;
            regionEdgesData[2][33] = 27;
            regionEdgesData[2][35] = 22;
            regionEdgesData[2][36] = 28;
            regionEdgesData[2][37] = 25;
            regionEdgesData[2][38] = 28;
            regionEdgesData[2][39] = 3;
            // region 2 finish
            //-------------region 3 ----------------
            regionEdgesData[3] = new int[20];
            // Region 3 is the rectangle (19,31) to (25,33). Its four edges come in the same side
            // order and with the same codes 0, 1, 2, 3 as region 0.
            regionEdgesData[3][0] = 25;
            regionEdgesData[3][1] = 31;
            regionEdgesData[3][2] = 25;
            regionEdgesData[3][3] = 33;

            regionEdgesData[3][5] = 19;
            regionEdgesData[3][6] = 33;
            regionEdgesData[3][7] = 25;
            regionEdgesData[3][8] = 33;
            regionEdgesData[3][9] = 1;
            regionEdgesData[3][10] = 19;
            regionEdgesData[3][11] = 31;
            regionEdgesData[3][12] = 19;
            regionEdgesData[3][13] = 33;
            regionEdgesData[3][14] = 2;
            regionEdgesData[3][15] = 19;
            regionEdgesData[3][16] = 31;
            regionEdgesData[3][17] = 25;
            regionEdgesData[3][18] = 31;
            regionEdgesData[3][19] = 3;
            // region 3 finish
            //-------------region 4 ----------------
            regionEdgesData[4] = new int[20];
            // Region 4 is the rectangle (19,34) to (25,36). Like region 3 it spans three second
            // values and shares the side at first value 19.
            regionEdgesData[4][0] = 25;
            regionEdgesData[4][1] = 34;
            regionEdgesData[4][2] = 25;
            regionEdgesData[4][3] = 36;

            regionEdgesData[4][5] = 19;
            regionEdgesData[4][6] = 36;
            regionEdgesData[4][7] = 25;
            regionEdgesData[4][8] = 36;
            regionEdgesData[4][9] = 1;
            regionEdgesData[4][10] = 19;
            regionEdgesData[4][11] = 34;
            regionEdgesData[4][12] = 19;
            regionEdgesData[4][13] = 36;
            regionEdgesData[4][14] = 2;
            regionEdgesData[4][15] = 19;
            regionEdgesData[4][16] = 34;
            regionEdgesData[4][17] = 25;
            regionEdgesData[4][18] = 34;
            regionEdgesData[4][19] = 3;
            // region 4 finish
            //-------------region 5 ----------------
            regionEdgesData[5] = new int[20];
            // Region 5 is the rectangle (19,37) to (25,39). Regions 3, 4 and 5 form a row of equal
            // blocks running from 19 to 25 across second values 31 to 39.
            regionEdgesData[5][0] = 25;
            regionEdgesData[5][1] = 37;
            regionEdgesData[5][2] = 25;
            regionEdgesData[5][3] = 39;

            regionEdgesData[5][5] = 19;
            regionEdgesData[5][6] = 39;
            regionEdgesData[5][7] = 25;
            regionEdgesData[5][8] = 39;
            regionEdgesData[5][9] = 1;
            regionEdgesData[5][10] = 19;
            regionEdgesData[5][11] = 37;
            regionEdgesData[5][12] = 19;
            regionEdgesData[5][13] = 39;
            regionEdgesData[5][14] = 2;
            regionEdgesData[5][15] = 19;
            regionEdgesData[5][16] = 37;
            regionEdgesData[5][17] = 25;
            regionEdgesData[5][18] = 37;
            regionEdgesData[5][19] = 3;
            // region 5 finish
            //-------------region 6 ----------------
            regionEdgesData[6] = new int[20];
            // Region 6 is the rectangle (22,40) to (25,43), shallower than regions 3 to 5. Region
            // 7 takes the strip from 19 to 21 next to it.
            regionEdgesData[6][0] = 25;
            regionEdgesData[6][1] = 40;
            regionEdgesData[6][2] = 25;
            regionEdgesData[6][3] = 43;

            regionEdgesData[6][5] = 22;
            regionEdgesData[6][6] = 43;
            regionEdgesData[6][7] = 25;
            regionEdgesData[6][8] = 43;
            regionEdgesData[6][9] = 1;
            regionEdgesData[6][10] = 22;
            regionEdgesData[6][11] = 40;
            regionEdgesData[6][12] = 22;
            regionEdgesData[6][13] = 43;
            regionEdgesData[6][14] = 2;
            regionEdgesData[6][15] = 22;
            regionEdgesData[6][16] = 40;
            regionEdgesData[6][17] = 25;
            regionEdgesData[6][18] = 40;
            regionEdgesData[6][19] = 3;
            // region 6 finish
            //-------------region 7 ----------------
            regionEdgesData[7] = new int[30];
            // Region 7 is an L made of (19,40)-(21,43) and (19,44)-(25,46), with six edges. Its
            // inner corner is (21,40)-(21,44), with code 0 from unset slot 24, and (21,44)-(25,44)
            // with code 3. These run next to region 6's sides at 22 and 43.
            regionEdgesData[7][0] = 25;
            regionEdgesData[7][1] = 44;
            regionEdgesData[7][2] = 25;
            regionEdgesData[7][3] = 46;

            regionEdgesData[7][5] = 19;
            regionEdgesData[7][6] = 46;
            regionEdgesData[7][7] = 25;
            regionEdgesData[7][8] = 46;
            regionEdgesData[7][9] = 1;
            regionEdgesData[7][10] = 19;
            regionEdgesData[7][11] = 40;
            regionEdgesData[7][12] = 19;
            regionEdgesData[7][13] = 46;
            regionEdgesData[7][14] = 2;
            regionEdgesData[7][15] = 19;
            regionEdgesData[7][16] = 40;
            regionEdgesData[7][17] = 21;
            regionEdgesData[7][18] = 40;
            regionEdgesData[7][19] = 3;
            regionEdgesData[7][20] = 21;
            regionEdgesData[7][21] = 40;
            regionEdgesData[7][22] = 21;
            regionEdgesData[7][23] = 44;

            regionEdgesData[7][25] = 21;
            regionEdgesData[7][26] = 44;
            regionEdgesData[7][27] = 25;
            regionEdgesData[7][28] = 44;
            regionEdgesData[7][29] = 3;
            // region 7 finish
            //-------------region 8 ----------------
            regionEdgesData[8] = new int[20];
            // Region 8 is the rectangle (21,47) to (25,51). It is the last of ids 0 to 8, all of
            // whose outlines reach first value 25.
            regionEdgesData[8][0] = 25;
            regionEdgesData[8][1] = 47;
            regionEdgesData[8][2] = 25;
            regionEdgesData[8][3] = 51;

            regionEdgesData[8][5] = 21;
            regionEdgesData[8][6] = 51;
            regionEdgesData[8][7] = 25;
            regionEdgesData[8][8] = 51;
            regionEdgesData[8][9] = 1;
            regionEdgesData[8][10] = 21;
            regionEdgesData[8][11] = 47;
            regionEdgesData[8][12] = 21;
            regionEdgesData[8][13] = 51;
            regionEdgesData[8][14] = 2;
            regionEdgesData[8][15] = 21;
            regionEdgesData[8][16] = 47;
            regionEdgesData[8][17] = 25;
            regionEdgesData[8][18] = 47;
            regionEdgesData[8][19] = 3;
            // region 8 finish
            //-------------region 9 ----------------
            regionEdgesData[9] = new int[20];
            // Region 9 is the rectangle (13,20) to (20,23). From id 9 on, regions carry neighbour
            // lists; region 9's list names 0, 2 and 14.
            regionEdgesData[9][0] = 20;
            regionEdgesData[9][1] = 20;
            regionEdgesData[9][2] = 20;
            regionEdgesData[9][3] = 23;

            regionEdgesData[9][5] = 13;
            regionEdgesData[9][6] = 23;
            regionEdgesData[9][7] = 20;
            regionEdgesData[9][8] = 23;
            regionEdgesData[9][9] = 1;
            regionEdgesData[9][10] = 13;
            regionEdgesData[9][11] = 20;
            regionEdgesData[9][12] = 13;
            regionEdgesData[9][13] = 23;
            regionEdgesData[9][14] = 2;
            regionEdgesData[9][15] = 13;
            regionEdgesData[9][16] = 20;
            regionEdgesData[9][17] = 20;
            regionEdgesData[9][18] = 20;
            regionEdgesData[9][19] = 3;
            // region 9 finish
            //-------------region 10 ----------------
            regionEdgesData[10] = new int[20];
            // Region 10 is the rectangle (13,27) to (18,30). It lies next to region 2's block
            // (13,24)-(18,26), which ends at second value 26.
            regionEdgesData[10][0] = 18;
            regionEdgesData[10][1] = 27;
            regionEdgesData[10][2] = 18;
            regionEdgesData[10][3] = 30;

            regionEdgesData[10][5] = 13;
            regionEdgesData[10][6] = 30;
            regionEdgesData[10][7] = 18;
            regionEdgesData[10][8] = 30;
            regionEdgesData[10][9] = 1;
            regionEdgesData[10][10] = 13;
            regionEdgesData[10][11] = 27;
            regionEdgesData[10][12] = 13;
            regionEdgesData[10][13] = 30;
            regionEdgesData[10][14] = 2;
            regionEdgesData[10][15] = 13;
            regionEdgesData[10][16] = 27;
            regionEdgesData[10][17] = 18;
            regionEdgesData[10][18] = 27;
            regionEdgesData[10][19] = 3;
            // region 10 finish
            //-------------region 11 ----------------
            regionEdgesData[11] = new int[40];
            // Region 11 is a U made of (13,31)-(18,33), (16,34)-(18,36) and (13,37)-(18,39). Its
            // edges step in along (13,37)-(16,37) with code 3, cross (16,34)-(16,36) with code 2,
            // and step out along (13,33)-(16,33) with code 1. This leaves the gap from 13 to 15
            // across 34 to 36, which region 15's block (10,34)-(15,36) reaches into.
            regionEdgesData[11][0] = 18;
            regionEdgesData[11][1] = 31;
            regionEdgesData[11][2] = 18;
            regionEdgesData[11][3] = 39;

            regionEdgesData[11][5] = 13;
            regionEdgesData[11][6] = 39;
            regionEdgesData[11][7] = 18;
            regionEdgesData[11][8] = 39;
            regionEdgesData[11][9] = 1;
            regionEdgesData[11][10] = 13;
            regionEdgesData[11][11] = 37;
            regionEdgesData[11][12] = 13;
            regionEdgesData[11][13] = 39;
            regionEdgesData[11][14] = 2;
            regionEdgesData[11][15] = 13;
            regionEdgesData[11][16] = 37;
            regionEdgesData[11][17] = 16;
            regionEdgesData[11][18] = 37;
            regionEdgesData[11][19] = 3;
            regionEdgesData[11][20] = 16;
            regionEdgesData[11][21] = 34;
            regionEdgesData[11][22] = 16;
            regionEdgesData[11][23] = 36;

            regionEdgesData[11][24] = 2;
            regionEdgesData[11][25] = 13;
            regionEdgesData[11][26] = 33;
            regionEdgesData[11][27] = 16;
            regionEdgesData[11][28] = 33;
            regionEdgesData[11][29] = 1;
            regionEdgesData[11][30] = 13;
            regionEdgesData[11][31] = 31;
            regionEdgesData[11][32] = 13;
            regionEdgesData[11][33] = 33;
            regionEdgesData[11][34] = 2;
            regionEdgesData[11][35] = 13;
            regionEdgesData[11][36] = 31;
            regionEdgesData[11][37] = 18;
            regionEdgesData[11][38] = 31;
            regionEdgesData[11][39] = 3;
            // region 11 finish
            //-------------region 12 ----------------
            regionEdgesData[12] = new int[40];
            // Region 12 joins (16,40)-(18,43), (10,44)-(18,46) and (10,47)-(12,51). Slot 14 is
            // never set, so edge (12,47)-(12,51) carries code 0. The outline continues
            // (10,51)-(12,51) code 1, (10,44)-(10,51) code 2, (10,44)-(15,44) code 3,
            // (16,40)-(16,43) code 2 and (16,40)-(18,40) code 3.
            regionEdgesData[12][0] = 18;
            regionEdgesData[12][1] = 40;
            regionEdgesData[12][2] = 18;
            regionEdgesData[12][3] = 46;

            regionEdgesData[12][5] = 12;
            regionEdgesData[12][6] = 46;
            regionEdgesData[12][7] = 18;
            regionEdgesData[12][8] = 46;
            regionEdgesData[12][9] = 1;
            regionEdgesData[12][10] = 12;
            regionEdgesData[12][11] = 47;
            regionEdgesData[12][12] = 12;
            regionEdgesData[12][13] = 51;

            regionEdgesData[12][15] = 10;
            regionEdgesData[12][16] = 51;
            regionEdgesData[12][17] = 12;
            regionEdgesData[12][18] = 51;
            regionEdgesData[12][19] = 1;
            regionEdgesData[12][20] = 10;
            regionEdgesData[12][21] = 44;
            regionEdgesData[12][22] = 10;
            regionEdgesData[12][23] = 51;
            regionEdgesData[12][24] = 2;
            regionEdgesData[12][25] = 10;
            regionEdgesData[12][26] = 44;
            regionEdgesData[12][27] = 15;
            regionEdgesData[12][28] = 44;
            regionEdgesData[12][29] = 3;
            regionEdgesData[12][30] = 16;
            regionEdgesData[12][31] = 40;
            regionEdgesData[12][32] = 16;
            regionEdgesData[12][33] = 43;
            regionEdgesData[12][34] = 2;
            regionEdgesData[12][35] = 16;
            regionEdgesData[12][36] = 40;
            regionEdgesData[12][37] = 18;
            regionEdgesData[12][38] = 40;
            regionEdgesData[12][39] = 3;
            // region 12 finish
            //-------------region 13 ----------------
            regionEdgesData[13] = new int[20];
            // Region 13 is the rectangle (13,47) to (20,51). It lies between region 12's block
            // (10,47)-(12,51) and region 8's block, which starts at 21.
            regionEdgesData[13][0] = 20;
            regionEdgesData[13][1] = 47;
            regionEdgesData[13][2] = 20;
            regionEdgesData[13][3] = 51;

            regionEdgesData[13][5] = 13;
            regionEdgesData[13][6] = 51;
            regionEdgesData[13][7] = 20;
            regionEdgesData[13][8] = 51;
            regionEdgesData[13][9] = 1;
            regionEdgesData[13][10] = 13;
            regionEdgesData[13][11] = 47;
            regionEdgesData[13][12] = 13;
            regionEdgesData[13][13] = 51;
            regionEdgesData[13][14] = 2;
            regionEdgesData[13][15] = 13;
            regionEdgesData[13][16] = 47;
            regionEdgesData[13][17] = 20;
            regionEdgesData[13][18] = 47;
            regionEdgesData[13][19] = 3;
            // region 13 finish
            //-------------region 14 ----------------
            regionEdgesData[14] = new int[20];
            // Region 14 is the shallow rectangle (10,20) to (12,28). It spans second values 20 to
            // 28 and its list names six neighbours.
            regionEdgesData[14][0] = 12;
            regionEdgesData[14][1] = 20;
            regionEdgesData[14][2] = 12;
            regionEdgesData[14][3] = 28;

            regionEdgesData[14][5] = 10;
            regionEdgesData[14][6] = 28;
            regionEdgesData[14][7] = 12;
            regionEdgesData[14][8] = 28;
            regionEdgesData[14][9] = 1;
            regionEdgesData[14][10] = 10;
            regionEdgesData[14][11] = 20;
            regionEdgesData[14][12] = 10;
            regionEdgesData[14][13] = 28;
            regionEdgesData[14][14] = 2;
            regionEdgesData[14][15] = 10;
            regionEdgesData[14][16] = 20;
            regionEdgesData[14][17] = 12;
            regionEdgesData[14][18] = 20;
            regionEdgesData[14][19] = 3;
            // region 14 finish
            //-------------region 15 ----------------
            regionEdgesData[15] = new int[40];
            // Region 15 is a T made of (10,29)-(12,33), (10,34)-(15,36) and (10,37)-(12,40). Slots
            // 14 and 24 stay unassigned, so (15,34)-(15,36) and (12,36)-(12,40) both carry code 0.
            // The middle block's sides, (12,34)-(15,34) and (13,36)-(15,36), take codes 3 and 1.
            regionEdgesData[15][0] = 12;
            regionEdgesData[15][1] = 29;
            regionEdgesData[15][2] = 12;
            regionEdgesData[15][3] = 33;

            regionEdgesData[15][5] = 12;
            regionEdgesData[15][6] = 34;
            regionEdgesData[15][7] = 15;
            regionEdgesData[15][8] = 34;
            regionEdgesData[15][9] = 3;
            regionEdgesData[15][10] = 15;
            regionEdgesData[15][11] = 34;
            regionEdgesData[15][12] = 15;
            regionEdgesData[15][13] = 36;

            regionEdgesData[15][15] = 13;
            regionEdgesData[15][16] = 36;
            regionEdgesData[15][17] = 15;
            regionEdgesData[15][18] = 36;
            regionEdgesData[15][19] = 1;
            regionEdgesData[15][20] = 12;
            regionEdgesData[15][21] = 36;
            regionEdgesData[15][22] = 12;
            regionEdgesData[15][23] = 40;

            regionEdgesData[15][25] = 10;
            regionEdgesData[15][26] = 40;
            regionEdgesData[15][27] = 12;
            regionEdgesData[15][28] = 40;
            regionEdgesData[15][29] = 1;
            regionEdgesData[15][30] = 10;
            regionEdgesData[15][31] = 29;
            regionEdgesData[15][32] = 10;
            regionEdgesData[15][33] = 40;
            regionEdgesData[15][34] = 2;
            regionEdgesData[15][35] = 10;
            regionEdgesData[15][36] = 29;
            regionEdgesData[15][37] = 12;
            regionEdgesData[15][38] = 29;
            regionEdgesData[15][39] = 3;
            // region 15 finish
            //-------------region 16 ----------------
            regionEdgesData[16] = new int[30];
            // Region 16 pairs the one-column strip (13,40)-(15,40) with (10,41)-(15,43). Edges
            // (10,41)-(13,41) code 3 and (13,40)-(13,41) code 2 form the step between the two
            // parts.
            regionEdgesData[16][0] = 15;
            regionEdgesData[16][1] = 40;
            regionEdgesData[16][2] = 15;
            regionEdgesData[16][3] = 43;

            regionEdgesData[16][5] = 10;
            regionEdgesData[16][6] = 43;
            regionEdgesData[16][7] = 15;
            regionEdgesData[16][8] = 43;
            regionEdgesData[16][9] = 1;
            regionEdgesData[16][10] = 10;
            regionEdgesData[16][11] = 41;
            regionEdgesData[16][12] = 10;
            regionEdgesData[16][13] = 43;
            regionEdgesData[16][14] = 2;
            regionEdgesData[16][15] = 10;
            regionEdgesData[16][16] = 41;
            regionEdgesData[16][17] = 13;
            regionEdgesData[16][18] = 41;
            regionEdgesData[16][19] = 3;
            regionEdgesData[16][20] = 13;
            regionEdgesData[16][21] = 40;
            regionEdgesData[16][22] = 13;
            regionEdgesData[16][23] = 41;
            regionEdgesData[16][24] = 2;
            regionEdgesData[16][25] = 13;
            regionEdgesData[16][26] = 40;
            regionEdgesData[16][27] = 15;
            regionEdgesData[16][28] = 40;
            regionEdgesData[16][29] = 3;
            // region 16 finish
            //-------------region 17 ----------------
            regionEdgesData[17] = new int[30];
            // Region 17 is (7,20)-(9,22) plus (5,23)-(9,27). The step between them runs
            // (5,23)-(6,23) with code 3, then (7,20)-(7,22) with code 2.
            regionEdgesData[17][0] = 9;
            regionEdgesData[17][1] = 20;
            regionEdgesData[17][2] = 9;
            regionEdgesData[17][3] = 27;

            regionEdgesData[17][5] = 5;
            regionEdgesData[17][6] = 27;
            regionEdgesData[17][7] = 9;
            regionEdgesData[17][8] = 27;
            regionEdgesData[17][9] = 1;
            regionEdgesData[17][10] = 5;
            regionEdgesData[17][11] = 23;
            regionEdgesData[17][12] = 5;
            regionEdgesData[17][13] = 27;
            regionEdgesData[17][14] = 2;
            regionEdgesData[17][15] = 5;
            regionEdgesData[17][16] = 23;
            regionEdgesData[17][17] = 6;
            regionEdgesData[17][18] = 23;
            regionEdgesData[17][19] = 3;
            regionEdgesData[17][20] = 7;
            regionEdgesData[17][21] = 20;
            regionEdgesData[17][22] = 7;
            regionEdgesData[17][23] = 22;
            regionEdgesData[17][24] = 2;
            regionEdgesData[17][25] = 7;
            regionEdgesData[17][26] = 20;
            regionEdgesData[17][27] = 9;
            regionEdgesData[17][28] = 20;
            regionEdgesData[17][29] = 3;
            // region 17 finish
            //-------------region 18 ----------------
            regionEdgesData[18] = new int[30];
            // Region 18 is (7,28)-(9,30) plus (6,31)-(9,33). It steps like region 17, but its
            // wider part starts at 6 instead of 5.
            regionEdgesData[18][0] = 9;
            regionEdgesData[18][1] = 28;
            regionEdgesData[18][2] = 9;
            regionEdgesData[18][3] = 33;

            regionEdgesData[18][5] = 6;
            regionEdgesData[18][6] = 33;
            regionEdgesData[18][7] = 9;
            regionEdgesData[18][8] = 33;
            regionEdgesData[18][9] = 1;
            regionEdgesData[18][10] = 6;
            regionEdgesData[18][11] = 31;
            regionEdgesData[18][12] = 6;
            regionEdgesData[18][13] = 33;
            regionEdgesData[18][14] = 2;
            regionEdgesData[18][15] = 6;
            regionEdgesData[18][16] = 31;
            regionEdgesData[18][17] = 7;
            regionEdgesData[18][18] = 31;
            regionEdgesData[18][19] = 3;
            regionEdgesData[18][20] = 7;
            regionEdgesData[18][21] = 28;
            regionEdgesData[18][22] = 7;
            regionEdgesData[18][23] = 30;
            regionEdgesData[18][24] = 2;
            regionEdgesData[18][25] = 7;
            regionEdgesData[18][26] = 28;
            regionEdgesData[18][27] = 9;
            regionEdgesData[18][28] = 28;
            regionEdgesData[18][29] = 3;
            // region 18 finish
            //-------------region 19 ----------------
            regionEdgesData[19] = new int[30];
            // Region 19 is (6,34)-(9,36) plus the tall strip (2,37)-(9,39), reaching down to first
            // value 2. The step edges are (2,37)-(5,37) with code 3 and (6,34)-(6,36) with code 2.
            regionEdgesData[19][0] = 9;
            regionEdgesData[19][1] = 34;
            regionEdgesData[19][2] = 9;
            regionEdgesData[19][3] = 39;

            regionEdgesData[19][5] = 2;
            regionEdgesData[19][6] = 39;
            regionEdgesData[19][7] = 9;
            regionEdgesData[19][8] = 39;
            regionEdgesData[19][9] = 1;
            regionEdgesData[19][10] = 2;
            regionEdgesData[19][11] = 37;
            regionEdgesData[19][12] = 2;
            regionEdgesData[19][13] = 39;
            regionEdgesData[19][14] = 2;
            regionEdgesData[19][15] = 2;
            regionEdgesData[19][16] = 37;
            regionEdgesData[19][17] = 5;
            regionEdgesData[19][18] = 37;
            regionEdgesData[19][19] = 3;
            regionEdgesData[19][20] = 6;
            regionEdgesData[19][21] = 34;
            regionEdgesData[19][22] = 6;
            regionEdgesData[19][23] = 36;
            regionEdgesData[19][24] = 2;
            regionEdgesData[19][25] = 6;
            regionEdgesData[19][26] = 34;
            regionEdgesData[19][27] = 9;
            regionEdgesData[19][28] = 34;
            regionEdgesData[19][29] = 3;
            // region 19 finish
            //-------------region 20 ----------------
            regionEdgesData[20] = new int[20];
            // Region 20 is the rectangle (6,40) to (9,44). Its neighbour list names regions 16,
            // 21, 25, 19 and 12.
            regionEdgesData[20][0] = 9;
            regionEdgesData[20][1] = 40;
            regionEdgesData[20][2] = 9;
            regionEdgesData[20][3] = 44;

            regionEdgesData[20][5] = 6;
            regionEdgesData[20][6] = 44;
            regionEdgesData[20][7] = 9;
            regionEdgesData[20][8] = 44;
            regionEdgesData[20][9] = 1;
            regionEdgesData[20][10] = 6;
            regionEdgesData[20][11] = 40;
            regionEdgesData[20][12] = 6;
            regionEdgesData[20][13] = 44;
            regionEdgesData[20][14] = 2;
            regionEdgesData[20][15] = 6;
            regionEdgesData[20][16] = 40;
            regionEdgesData[20][17] = 9;
            regionEdgesData[20][18] = 40;
            regionEdgesData[20][19] = 3;
            // region 20 finish
            //-------------region 21 ----------------
            regionEdgesData[21] = new int[30];
            // Region 21 is (7,45)-(9,47) plus (2,48)-(9,51), stepped by (2,48)-(6,48) with code 3
            // and (7,45)-(7,47) with code 2. Its unlock count of 15 is among the highest on this
            // map.
            regionEdgesData[21][0] = 9;
            regionEdgesData[21][1] = 45;
            regionEdgesData[21][2] = 9;
            regionEdgesData[21][3] = 51;

            regionEdgesData[21][5] = 2;
            regionEdgesData[21][6] = 51;
            regionEdgesData[21][7] = 9;
            regionEdgesData[21][8] = 51;
            regionEdgesData[21][9] = 1;
            regionEdgesData[21][10] = 2;
            regionEdgesData[21][11] = 48;
            regionEdgesData[21][12] = 2;
            regionEdgesData[21][13] = 51;
            regionEdgesData[21][14] = 2;
            regionEdgesData[21][15] = 2;
            regionEdgesData[21][16] = 48;
            regionEdgesData[21][17] = 6;
            regionEdgesData[21][18] = 48;
            regionEdgesData[21][19] = 3;
            regionEdgesData[21][20] = 7;
            regionEdgesData[21][21] = 45;
            regionEdgesData[21][22] = 7;
            regionEdgesData[21][23] = 47;
            regionEdgesData[21][24] = 2;
            regionEdgesData[21][25] = 7;
            regionEdgesData[21][26] = 45;
            regionEdgesData[21][27] = 9;
            regionEdgesData[21][28] = 45;
            regionEdgesData[21][29] = 3;
            // region 21 finish
            //-------------region 22 ----------------
            regionEdgesData[22] = new int[30];
            // Region 22 is (2,20)-(6,22) plus (2,23)-(4,26). Unset slot 14 gives (4,23)-(4,26)
            // code 0, and (5,22)-(6,22) with code 1 closes the taller part.
            regionEdgesData[22][0] = 6;
            regionEdgesData[22][1] = 20;
            regionEdgesData[22][2] = 6;
            regionEdgesData[22][3] = 22;

            regionEdgesData[22][5] = 5;
            regionEdgesData[22][6] = 22;
            regionEdgesData[22][7] = 6;
            regionEdgesData[22][8] = 22;
            regionEdgesData[22][9] = 1;
            regionEdgesData[22][10] = 4;
            regionEdgesData[22][11] = 23;
            regionEdgesData[22][12] = 4;
            regionEdgesData[22][13] = 26;

            regionEdgesData[22][15] = 2;
            regionEdgesData[22][16] = 26;
            regionEdgesData[22][17] = 4;
            regionEdgesData[22][18] = 26;
            regionEdgesData[22][19] = 1;
            regionEdgesData[22][20] = 2;
            regionEdgesData[22][21] = 20;
            regionEdgesData[22][22] = 2;
            regionEdgesData[22][23] = 26;
            regionEdgesData[22][24] = 2;
            regionEdgesData[22][25] = 2;
            regionEdgesData[22][26] = 20;
            regionEdgesData[22][27] = 6;
            regionEdgesData[22][28] = 20;
            regionEdgesData[22][29] = 3;
            // region 22 finish
            //-------------region 23 ----------------
            regionEdgesData[23] = new int[30];
            // Region 23 is the one-column strip (2,27)-(4,27) plus (2,28)-(6,30). The step is
            // (4,27)-(4,28), with code 0 from unset slot 24, followed by (4,28)-(6,28) with code
            // 3.
            regionEdgesData[23][0] = 6;
            regionEdgesData[23][1] = 28;
            regionEdgesData[23][2] = 6;
            regionEdgesData[23][3] = 30;

            regionEdgesData[23][5] = 2;
            regionEdgesData[23][6] = 30;
            regionEdgesData[23][7] = 6;
            regionEdgesData[23][8] = 30;
            regionEdgesData[23][9] = 1;
            regionEdgesData[23][10] = 2;
            regionEdgesData[23][11] = 27;
            regionEdgesData[23][12] = 2;
            regionEdgesData[23][13] = 30;
            regionEdgesData[23][14] = 2;
            regionEdgesData[23][15] = 2;
            regionEdgesData[23][16] = 27;
            regionEdgesData[23][17] = 4;
            regionEdgesData[23][18] = 27;
            regionEdgesData[23][19] = 3;

            regionEdgesData[23][20] = 4;
            regionEdgesData[23][21] = 27;
            regionEdgesData[23][22] = 4;
            regionEdgesData[23][23] = 28;

            regionEdgesData[23][25] = 4;
            regionEdgesData[23][26] = 28;
            regionEdgesData[23][27] = 6;
            regionEdgesData[23][28] = 28;
            regionEdgesData[23][29] = 3;
            // region 23 finish
            //-------------region 24 ----------------
            regionEdgesData[24] = new int[20];
            // Region 24 is the rectangle (2,31) to (5,36). Its neighbour list is 18, 19 and 23.
            regionEdgesData[24][0] = 5;
            regionEdgesData[24][1] = 31;
            regionEdgesData[24][2] = 5;
            regionEdgesData[24][3] = 36;

            regionEdgesData[24][5] = 2;
            regionEdgesData[24][6] = 36;
            regionEdgesData[24][7] = 5;
            regionEdgesData[24][8] = 36;
            regionEdgesData[24][9] = 1;
            regionEdgesData[24][10] = 2;
            regionEdgesData[24][11] = 31;
            regionEdgesData[24][12] = 2;
            regionEdgesData[24][13] = 36;
            regionEdgesData[24][14] = 2;
            regionEdgesData[24][15] = 2;
            regionEdgesData[24][16] = 31;
            regionEdgesData[24][17] = 5;
            regionEdgesData[24][18] = 31;
            regionEdgesData[24][19] = 3;

            // region 24 finish
            //-------------region 25 ----------------
            regionEdgesData[25] = new int[30];
            // Region 25 is (2,40)-(5,44) plus (2,45)-(6,47). Edge (5,45)-(6,45) has code 3, and
            // edge (6,45)-(6,47) gets code 0 from unset slot 14; together they shape the deeper
            // part.
            regionEdgesData[25][0] = 5;
            regionEdgesData[25][1] = 40;
            regionEdgesData[25][2] = 5;
            regionEdgesData[25][3] = 44;

            regionEdgesData[25][5] = 5;
            regionEdgesData[25][6] = 45;
            regionEdgesData[25][7] = 6;
            regionEdgesData[25][8] = 45;
            regionEdgesData[25][9] = 3;
            regionEdgesData[25][10] = 6;
            regionEdgesData[25][11] = 45;
            regionEdgesData[25][12] = 6;
            regionEdgesData[25][13] = 47;

            regionEdgesData[25][15] = 2;
            regionEdgesData[25][16] = 47;
            regionEdgesData[25][17] = 6;
            regionEdgesData[25][18] = 47;
            regionEdgesData[25][19] = 1;
            regionEdgesData[25][20] = 2;
            regionEdgesData[25][21] = 40;
            regionEdgesData[25][22] = 2;
            regionEdgesData[25][23] = 47;
            regionEdgesData[25][24] = 2;
            regionEdgesData[25][25] = 2;
            regionEdgesData[25][26] = 40;
            regionEdgesData[25][27] = 5;
            regionEdgesData[25][28] = 40;
            regionEdgesData[25][29] = 3;
            // region 25 finish

            int[] edgesNum = {4, 4, 8, 4, 4, 4, 4, 6, 4, 4, 4, 8, 8, 4, 4, 8, 6, 6, 6, 6, 4, 6, 6, 6, 4, 6};
            // edgesNum, declared just above, gives each id the edge count passed to addEdges, for
            // example 8 for region 2's 40-int record. subRegionsData stores rectangles as four
            // ints each, smaller corner first, as in region 0's {21,20,25,23}. Regions 16 and 23
            // each have a rectangle whose two second values are equal, a single column.
            int[][] subRegionsData = new int[26][];
            int[] subRegionsNum = new int[26];
            subRegionsData[0] = new int[]{21, 20, 25, 23};
            subRegionsData[1] = new int[]{22, 24, 25, 27};
            // Region 2's three rectangles lie back to back in one twelve-int row. subRegionsNum[2]
            // is set to 3 to match.
            subRegionsData[2] = new int[]{13, 24, 18, 26,
                    19, 24, 21, 30,
                    22, 28, 25, 30};
            subRegionsData[3] = new int[]{19, 31, 25, 33};
            subRegionsData[4] = new int[]{19, 34, 25, 36};
            subRegionsData[5] = new int[]{19, 37, 25, 39};
            subRegionsData[6] = new int[]{22, 40, 25, 43};
            subRegionsData[7] = new int[]{19, 40, 21, 43,
                    19, 44, 25, 46};
            subRegionsData[8] = new int[]{21, 47, 25, 51};
            subRegionsData[9] = new int[]{13, 20, 20, 23};
            subRegionsData[10] = new int[]{13, 27, 18, 30};
            subRegionsData[11] = new int[]{13, 31, 18, 33,
                    16, 34, 18, 36,
                    13, 37, 18, 39};
            subRegionsData[12] = new int[]{16, 40, 18, 43,
                    10, 44, 18, 46,
                    10, 47, 12, 51};
            subRegionsData[13] = new int[]{13, 47, 20, 51};
            subRegionsData[14] = new int[]{10, 20, 12, 28};
            subRegionsData[15] = new int[]{10, 29, 12, 33,
                    10, 34, 15, 36,
                    10, 37, 12, 40};
            subRegionsData[16] = new int[]{13, 40, 15, 40,
                    10, 41, 15, 43};
            subRegionsData[17] = new int[]{7, 20, 9, 22,
                    5, 23, 9, 27};
            subRegionsData[18] = new int[]{7, 28, 9, 30,
                    6, 31, 9, 33};
            subRegionsData[19] = new int[]{6, 34, 9, 36,
                    2, 37, 9, 39};
            subRegionsData[20] = new int[]{6, 40, 9, 44};
            subRegionsData[21] = new int[]{7, 45, 9, 47,
                    2, 48, 9, 51};
            subRegionsData[22] = new int[]{2, 20, 6, 22,
                    2, 23, 4, 26};
            subRegionsData[23] = new int[]{2, 27, 4, 27,
                    2, 28, 6, 30};
            subRegionsData[24] = new int[]{2, 31, 5, 36};
            subRegionsData[25] = new int[]{2, 40, 5, 44,
                    2, 45, 6, 47};
            // The rectangle count for each id here is one quarter of its subRegionsData row
            // length: 1 for four ints, 2 for eight and 3 for twelve.
            subRegionsNum[0] = 1;
            subRegionsNum[1] = 1;
            subRegionsNum[2] = 3;
            subRegionsNum[3] = 1;
            subRegionsNum[4] = 1;
            subRegionsNum[5] = 1;
            subRegionsNum[6] = 1;
            subRegionsNum[7] = 2;
            subRegionsNum[8] = 1;
            subRegionsNum[9] = 1;
            subRegionsNum[10] = 1;
            subRegionsNum[11] = 3;
            subRegionsNum[12] = 3;
            subRegionsNum[13] = 1;
            subRegionsNum[14] = 1;
            subRegionsNum[15] = 3;
            subRegionsNum[16] = 2;
            subRegionsNum[17] = 2;
            subRegionsNum[18] = 2;
            subRegionsNum[19] = 2;
            subRegionsNum[20] = 1;
            subRegionsNum[21] = 2;
            subRegionsNum[22] = 2;
            subRegionsNum[23] = 2;
            subRegionsNum[24] = 1;
            subRegionsNum[25] = 2;
            // neighbour Table
            int[][] neighbourTable = new int[26][];
            // Ids 0 to 8 store {-1} and leave neighbourNum at its default 0, so each passes a
            // one-element array with count 0. Links are not stored both ways for these ids: region
            // 9 names region 0, but region 0's row names none.
            neighbourTable[0] = new int[]{-1};
            neighbourTable[1] = new int[]{-1};
            neighbourTable[2] = new int[]{-1};
            neighbourTable[3] = new int[]{-1};
            neighbourTable[4] = new int[]{-1};
            neighbourTable[5] = new int[]{-1};
            neighbourTable[6] = new int[]{-1};
            neighbourTable[7] = new int[]{-1};
            neighbourTable[8] = new int[]{-1};
            neighbourTable[9] = new int[]{0,2,14};
            neighbourTable[10] = new int[]{2,11,14,15};
            neighbourTable[11] = new int[]{3,4,5,10,12,16,15};
            neighbourTable[12] = new int[]{11,7,13,16,20,21};
            neighbourTable[13] = new int[]{8,7,12};
            neighbourTable[14] = new int[]{9,2,10,15,17,18};
            neighbourTable[15] = new int[]{14,10,11,12,16,18,19};
            neighbourTable[16] = new int[]{11,12,15,20};
            neighbourTable[17] = new int[]{14,18,22,23};
            neighbourTable[18] = new int[]{15,19,23,24,17,14};
            neighbourTable[19] = new int[]{15,20,25,24,18};
            neighbourTable[20] = new int[]{16,21,25,19,12};
            neighbourTable[21] = new int[]{12,20,25};
            neighbourTable[22] = new int[]{17,23};
            neighbourTable[23] = new int[]{18,24,17,22};
            neighbourTable[24] = new int[]{18,19,23};
            neighbourTable[25] = new int[]{19,20,21};

            // This is the same array object under a second name; nothing is copied.
            int[][] neighbourIndex = neighbourTable;
            // For ids 9 to 25 the counts equal each row's length, for example 7 for region 11's
            // {3,4,5,10,12,16,15}. Entries 0 to 8 stay 0.
            int[] neighbourNum = new int[26];
            neighbourNum[9] = 3;
            neighbourNum[10] = 4;
            neighbourNum[11] = 7;
            neighbourNum[12] = 6;
            neighbourNum[13] = 3;
            neighbourNum[14] = 6;
            neighbourNum[15] = 7;
            neighbourNum[16] = 4;
            neighbourNum[17] = 4;
            neighbourNum[18] = 6;
            neighbourNum[19] = 5;
            neighbourNum[20] = 5;
            neighbourNum[21] = 3;
            neighbourNum[22] = 2;
            neighbourNum[23] = 4;
            neighbourNum[24] = 3;
            neighbourNum[25] = 3;
            // Each id's count is handed to the ExpansionRegion constructor. Values on this map run
            // from 5 (regions 1 and 6) to 16 (region 2).
            int[] unlockPartsNum = new int[26];
            unlockPartsNum[0] = 6;
            unlockPartsNum[1] = 5;
            unlockPartsNum[2] = 16;
            unlockPartsNum[3] = 6;
            unlockPartsNum[4] = 6;
            unlockPartsNum[5] = 6;
            unlockPartsNum[6] = 5;
            unlockPartsNum[7] = 15;
            unlockPartsNum[8] = 7;
            unlockPartsNum[9] = 10;
            unlockPartsNum[10] = 7;
            unlockPartsNum[11] = 12;
            unlockPartsNum[12] = 15;
            unlockPartsNum[13] = 11;
            unlockPartsNum[14] = 8;
            unlockPartsNum[15] = 12;
            unlockPartsNum[16] = 6;
            unlockPartsNum[17] = 12;
            unlockPartsNum[18] = 7;
            unlockPartsNum[19] = 13;
            unlockPartsNum[20] = 9;
            unlockPartsNum[21] = 15;
            unlockPartsNum[22] = 9;
            unlockPartsNum[23] = 6;
            unlockPartsNum[24] = 8;
            unlockPartsNum[25] = 10;
            // setup data finish
            ExpansionRegion expansionRegion;
            // The bound is regionEdgesData.length, 26 here, and every other table was sized 26 to
            // match. Ids rise in order from an empty list, so on the first setup each region's
            // list position is its id.
            for (int i = 0; i < regionEdgesData.length; i++) {
                // Every region gets the same expansionArea reference. Flags one region writes on a
                // cell are therefore seen by all the others.
                expansionRegion = new ExpansionRegion(game, i, unlockPartsNum[i], expansionArea);
                expansionRegion.setNeighbourIndex(neighbourIndex[i], neighbourNum[i]);
                // The count argument comes from edgesNum, not from the record length; for region 2
                // it is 8 for a 40-int record.
                expansionRegion.addEdges(regionEdgesData[i], edgesNum[i]);
                expansionRegion.addSubRegions(subRegionsData[i], subRegionsNum[i]);
                expansionRegions.add(expansionRegion);
            }
            //region expansion object
            int firstPointX = game.getWorldCreater().getWorld().getWorldBase()[25][18].getPoX();
            // The Y position is the same tile's Y plus 48.
            int firstPointY = game.getWorldCreater().getWorld().getWorldBase()[25][18].getPoY() + 48;
            // The region object is built last because it receives the completed region list. The
            // values 24 and 32 are passed as given.
            expansionRegionObject = new ExpansionRegionObject(game, 24, 32, firstPointX, firstPointY, expansionRegions);
        }else {
            // This branch builds the grid exactly as the version-1 branch does, then fills 48 edge
            // records instead of 26.
            expansionArea = new ExpansionGrid[GameSetting.worldRowNum + 2][GameSetting.worldColumnNum + 2];
            for (int i = 0; i < expansionArea.length; i++) {
                for (int j = 0; j < expansionArea[0].length; j++) {
                    expansionArea[i][j] = new ExpansionGrid();
                }
            }
            //region 0
            int[][] regionEdgesData = new int[48][];
            // Region 0 on this map is the rectangle (36,25) to (40,28), the version-1 region 0
            // moved by 15 and 5. Code 0 again comes from unset slot 4.
            regionEdgesData[0] = new int[20];
            regionEdgesData[0][0] = 40;
            regionEdgesData[0][1] = 25;
            regionEdgesData[0][2] = 40;
            regionEdgesData[0][3] = 28;

            regionEdgesData[0][5] = 36;
            regionEdgesData[0][6] = 28;
            regionEdgesData[0][7] = 40;
            regionEdgesData[0][8] = 28;
            regionEdgesData[0][9] = 1;
            regionEdgesData[0][10] = 36;
            regionEdgesData[0][11] = 25;
            regionEdgesData[0][12] = 36;
            regionEdgesData[0][13] = 28;

            regionEdgesData[0][14] = 2;
            regionEdgesData[0][15] = 36;
            regionEdgesData[0][16] = 25;
            regionEdgesData[0][17] = 40;
            regionEdgesData[0][18] = 25;
            regionEdgesData[0][19] = 3;
            // region 0 finish
            //-------------region 1----------------
            regionEdgesData[1] = new int[20];
            // Region 1 is (37,29) to (40,32), moved from (22,24)-(25,27).
            regionEdgesData[1][0] = 40;
            regionEdgesData[1][1] = 29;
            regionEdgesData[1][2] = 40;
            regionEdgesData[1][3] = 32;

            regionEdgesData[1][5] = 37;
            regionEdgesData[1][6] = 32;
            regionEdgesData[1][7] = 40;
            regionEdgesData[1][8] = 32;
            regionEdgesData[1][9] = 1;
            regionEdgesData[1][10] = 37;
            regionEdgesData[1][11] = 29;
            regionEdgesData[1][12] = 37;
            regionEdgesData[1][13] = 32;

            regionEdgesData[1][14] = 2;
            regionEdgesData[1][15] = 37;
            regionEdgesData[1][16] = 29;
            regionEdgesData[1][17] = 40;
            regionEdgesData[1][18] = 29;
            regionEdgesData[1][19] = 3;
            // region 1 finish
            //-------------region 2 ----------------
            regionEdgesData[2] = new int[40];
            // Region 2 is the same three-rectangle stair moved by 15 and 5, so (13,24)-(18,26)
            // becomes (28,29)-(33,31). Slot 34 stays unset, which gives (36,29)-(36,32) code 0.
            regionEdgesData[2][0] = 40;
            regionEdgesData[2][1] = 33;
            regionEdgesData[2][2] = 40;
            regionEdgesData[2][3] = 35;

            regionEdgesData[2][5] = 34;
            regionEdgesData[2][6] = 35;
            regionEdgesData[2][7] = 40;
            regionEdgesData[2][8] = 35;
            regionEdgesData[2][9] = 1;
            regionEdgesData[2][10] = 34;
            regionEdgesData[2][11] = 31;
            regionEdgesData[2][12] = 34;
            regionEdgesData[2][13] = 35;

            regionEdgesData[2][14] = 2;
            regionEdgesData[2][15] = 28;
            regionEdgesData[2][16] = 31;
            regionEdgesData[2][17] = 33;
            regionEdgesData[2][18] = 31;
            regionEdgesData[2][19] = 1;
            regionEdgesData[2][20] = 28;
            regionEdgesData[2][21] = 29;
            regionEdgesData[2][22] = 28;
            regionEdgesData[2][23] = 31;

            regionEdgesData[2][24] = 2;
            regionEdgesData[2][25] = 28;
            regionEdgesData[2][26] = 29;
            regionEdgesData[2][27] = 36;
            regionEdgesData[2][28] = 29;
            regionEdgesData[2][29] = 3;

            regionEdgesData[2][30] = 36;
            regionEdgesData[2][31] = 29;
            regionEdgesData[2][32] = 36;
            regionEdgesData[2][33] = 32;

            regionEdgesData[2][35] = 37;
            regionEdgesData[2][36] = 33;
            regionEdgesData[2][37] = 40;
            regionEdgesData[2][38] = 33;
            regionEdgesData[2][39] = 3;
            // region 2 finish
            //-------------region 3 ----------------
            regionEdgesData[3] = new int[20];
            // Region 3 is (34,36) to (40,38), the first of three equal blocks side by side.
            regionEdgesData[3][0] = 40;
            regionEdgesData[3][1] = 36;
            regionEdgesData[3][2] = 40;
            regionEdgesData[3][3] = 38;

            regionEdgesData[3][5] = 34;
            regionEdgesData[3][6] = 38;
            regionEdgesData[3][7] = 40;
            regionEdgesData[3][8] = 38;
            regionEdgesData[3][9] = 1;
            regionEdgesData[3][10] = 34;
            regionEdgesData[3][11] = 36;
            regionEdgesData[3][12] = 34;
            regionEdgesData[3][13] = 38;

            regionEdgesData[3][14] = 2;
            regionEdgesData[3][15] = 34;
            regionEdgesData[3][16] = 36;
            regionEdgesData[3][17] = 40;
            regionEdgesData[3][18] = 36;
            regionEdgesData[3][19] = 3;
            // region 3 finish
            //-------------region 4 ----------------
            regionEdgesData[4] = new int[20];
            // Region 4 is (34,39) to (40,41).
            regionEdgesData[4][0] = 40;
            regionEdgesData[4][1] = 39;
            regionEdgesData[4][2] = 40;
            regionEdgesData[4][3] = 41;

            regionEdgesData[4][5] = 34;
            regionEdgesData[4][6] = 41;
            regionEdgesData[4][7] = 40;
            regionEdgesData[4][8] = 41;
            regionEdgesData[4][9] = 1;
            regionEdgesData[4][10] = 34;
            regionEdgesData[4][11] = 39;
            regionEdgesData[4][12] = 34;
            regionEdgesData[4][13] = 41;

            regionEdgesData[4][14] = 2;
            regionEdgesData[4][15] = 34;
            regionEdgesData[4][16] = 39;
            regionEdgesData[4][17] = 40;
            regionEdgesData[4][18] = 39;
            regionEdgesData[4][19] = 3;
            // region 4 finish
            //-------------region 5 ----------------
            regionEdgesData[5] = new int[20];
            // Region 5 is (34,42) to (40,44), closing the row of equal blocks at second value 44.
            regionEdgesData[5][0] = 40;
            regionEdgesData[5][1] = 42;
            regionEdgesData[5][2] = 40;
            regionEdgesData[5][3] = 44;

            regionEdgesData[5][5] = 34;
            regionEdgesData[5][6] = 44;
            regionEdgesData[5][7] = 40;
            regionEdgesData[5][8] = 44;
            regionEdgesData[5][9] = 1;
            regionEdgesData[5][10] = 34;
            regionEdgesData[5][11] = 42;
            regionEdgesData[5][12] = 34;
            regionEdgesData[5][13] = 44;

            regionEdgesData[5][14] = 2;
            regionEdgesData[5][15] = 34;
            regionEdgesData[5][16] = 42;
            regionEdgesData[5][17] = 40;
            regionEdgesData[5][18] = 42;
            regionEdgesData[5][19] = 3;
            // region 5 finish

            //-------------region 6 ----------------
            regionEdgesData[6] = new int[20];
            // Region 6 is (37,45) to (40,48); region 7 takes the strip from 34 to 36 next to it.
            regionEdgesData[6][0] = 40;
            regionEdgesData[6][1] = 45;
            regionEdgesData[6][2] = 40;
            regionEdgesData[6][3] = 48;

            regionEdgesData[6][5] = 37;
            regionEdgesData[6][6] = 48;
            regionEdgesData[6][7] = 40;
            regionEdgesData[6][8] = 48;
            regionEdgesData[6][9] = 1;
            regionEdgesData[6][10] = 37;
            regionEdgesData[6][11] = 45;
            regionEdgesData[6][12] = 37;
            regionEdgesData[6][13] = 48;

            regionEdgesData[6][14] = 2;
            regionEdgesData[6][15] = 37;
            regionEdgesData[6][16] = 45;
            regionEdgesData[6][17] = 40;
            regionEdgesData[6][18] = 45;
            regionEdgesData[6][19] = 3;
            // region 6 finish
            //-------------region 7 ----------------
            regionEdgesData[7] = new int[30];
            // Region 7 is the L made of (34,45)-(36,48) and (34,49)-(40,51). Unset slot 24 gives
            // the inner edge (36,45)-(36,49) code 0.
            regionEdgesData[7][0] = 40;
            regionEdgesData[7][1] = 49;
            regionEdgesData[7][2] = 40;
            regionEdgesData[7][3] = 51;

            regionEdgesData[7][5] = 34;
            regionEdgesData[7][6] = 51;
            regionEdgesData[7][7] = 40;
            regionEdgesData[7][8] = 51;
            regionEdgesData[7][9] = 1;
            regionEdgesData[7][10] = 34;
            regionEdgesData[7][11] = 45;
            regionEdgesData[7][12] = 34;
            regionEdgesData[7][13] = 51;

            regionEdgesData[7][14] = 2;
            regionEdgesData[7][15] = 34;
            regionEdgesData[7][16] = 45;
            regionEdgesData[7][17] = 36;
            regionEdgesData[7][18] = 45;
            regionEdgesData[7][19] = 3;

            regionEdgesData[7][20] = 36;
            regionEdgesData[7][21] = 45;
            regionEdgesData[7][22] = 36;
            regionEdgesData[7][23] = 49;

            regionEdgesData[7][25] = 36;
            regionEdgesData[7][26] = 49;
            regionEdgesData[7][27] = 40;
            regionEdgesData[7][28] = 49;
            regionEdgesData[7][29] = 3;
            // region 7 finish
            //-------------region 8 ----------------
            regionEdgesData[8] = new int[20];
            // Region 8 is (36,52) to (40,56).
            regionEdgesData[8][0] = 40;
            regionEdgesData[8][1] = 52;
            regionEdgesData[8][2] = 40;
            regionEdgesData[8][3] = 56;

            regionEdgesData[8][5] = 36;
            regionEdgesData[8][6] = 56;
            regionEdgesData[8][7] = 40;
            regionEdgesData[8][8] = 56;
            regionEdgesData[8][9] = 1;
            regionEdgesData[8][10] = 36;
            regionEdgesData[8][11] = 52;
            regionEdgesData[8][12] = 36;
            regionEdgesData[8][13] = 56;

            regionEdgesData[8][14] = 2;
            regionEdgesData[8][15] = 36;
            regionEdgesData[8][16] = 52;
            regionEdgesData[8][17] = 40;
            regionEdgesData[8][18] = 52;
            regionEdgesData[8][19] = 3;
            // region 8 finish

            //-------------region 9 ----------------
            regionEdgesData[9] = new int[20];
            // Region 9 is (28,25) to (35,28). Its neighbour list {0,2,14} is unchanged from the
            // version-1 map.
            regionEdgesData[9][0] = 35;
            regionEdgesData[9][1] = 25;
            regionEdgesData[9][2] = 35;
            regionEdgesData[9][3] = 28;

            regionEdgesData[9][5] = 28;
            regionEdgesData[9][6] = 28;
            regionEdgesData[9][7] = 35;
            regionEdgesData[9][8] = 28;
            regionEdgesData[9][9] = 1;
            regionEdgesData[9][10] = 28;
            regionEdgesData[9][11] = 25;
            regionEdgesData[9][12] = 28;
            regionEdgesData[9][13] = 28;

            regionEdgesData[9][14] = 2;
            regionEdgesData[9][15] = 28;
            regionEdgesData[9][16] = 25;
            regionEdgesData[9][17] = 35;
            regionEdgesData[9][18] = 25;
            regionEdgesData[9][19] = 3;
            // region 9 finish
            //-------------region 10 ----------------
            regionEdgesData[10] = new int[20];
            // Region 10 is (28,32) to (33,35).
            regionEdgesData[10][0] = 33;
            regionEdgesData[10][1] = 32;
            regionEdgesData[10][2] = 33;
            regionEdgesData[10][3] = 35;

            regionEdgesData[10][5] = 28;
            regionEdgesData[10][6] = 35;
            regionEdgesData[10][7] = 33;
            regionEdgesData[10][8] = 35;
            regionEdgesData[10][9] = 1;
            regionEdgesData[10][10] = 28;
            regionEdgesData[10][11] = 32;
            regionEdgesData[10][12] = 28;
            regionEdgesData[10][13] = 35;

            regionEdgesData[10][14] = 2;
            regionEdgesData[10][15] = 28;
            regionEdgesData[10][16] = 32;
            regionEdgesData[10][17] = 33;
            regionEdgesData[10][18] = 32;
            regionEdgesData[10][19] = 3;
            // region 10 finish
            //-------------region 11 ----------------
            regionEdgesData[11] = new int[40];
            // Region 11 is the U made of (28,36)-(33,38), (31,39)-(33,41) and (28,42)-(33,44).
            // Region 15's middle block (25,39)-(30,41) reaches into its gap.
            regionEdgesData[11][0] = 33;
            regionEdgesData[11][1] = 36;
            regionEdgesData[11][2] = 33;
            regionEdgesData[11][3] = 44;

            regionEdgesData[11][5] = 28;
            regionEdgesData[11][6] = 44;
            regionEdgesData[11][7] = 33;
            regionEdgesData[11][8] = 44;
            regionEdgesData[11][9] = 1;
            regionEdgesData[11][10] = 28;
            regionEdgesData[11][11] = 42;
            regionEdgesData[11][12] = 28;
            regionEdgesData[11][13] = 44;

            regionEdgesData[11][14] = 2;
            regionEdgesData[11][15] = 28;
            regionEdgesData[11][16] = 42;
            regionEdgesData[11][17] = 31;
            regionEdgesData[11][18] = 42;
            regionEdgesData[11][19] = 3;
            regionEdgesData[11][20] = 31;
            regionEdgesData[11][21] = 39;
            regionEdgesData[11][22] = 31;
            regionEdgesData[11][23] = 41;

            regionEdgesData[11][24] = 2;
            regionEdgesData[11][25] = 28;
            regionEdgesData[11][26] = 38;
            regionEdgesData[11][27] = 31;
            regionEdgesData[11][28] = 38;
            regionEdgesData[11][29] = 1;
            regionEdgesData[11][30] = 28;
            regionEdgesData[11][31] = 36;
            regionEdgesData[11][32] = 28;
            regionEdgesData[11][33] = 38;

            regionEdgesData[11][34] = 2;
            regionEdgesData[11][35] = 28;
            regionEdgesData[11][36] = 36;
            regionEdgesData[11][37] = 33;
            regionEdgesData[11][38] = 36;
            regionEdgesData[11][39] = 3;
            // region 11 finish
            //-------------region 12 ----------------
            regionEdgesData[12] = new int[40];
            // Region 12 joins (31,45)-(33,48), (25,49)-(33,51) and (25,52)-(27,56). Unset slot 14
            // again leaves (27,52)-(27,56) at code 0.
            regionEdgesData[12][0] = 33;
            regionEdgesData[12][1] = 45;
            regionEdgesData[12][2] = 33;
            regionEdgesData[12][3] = 51;

            regionEdgesData[12][5] = 27;
            regionEdgesData[12][6] = 51;
            regionEdgesData[12][7] = 33;
            regionEdgesData[12][8] = 51;
            regionEdgesData[12][9] = 1;
            regionEdgesData[12][10] = 27;
            regionEdgesData[12][11] = 52;
            regionEdgesData[12][12] = 27;
            regionEdgesData[12][13] = 56;

            regionEdgesData[12][15] = 25;
            regionEdgesData[12][16] = 56;
            regionEdgesData[12][17] = 27;
            regionEdgesData[12][18] = 56;
            regionEdgesData[12][19] = 1;
            regionEdgesData[12][20] = 25;
            regionEdgesData[12][21] = 49;
            regionEdgesData[12][22] = 25;
            regionEdgesData[12][23] = 56;

            regionEdgesData[12][24] = 2;
            regionEdgesData[12][25] = 25;
            regionEdgesData[12][26] = 49;
            regionEdgesData[12][27] = 30;
            regionEdgesData[12][28] = 49;
            regionEdgesData[12][29] = 3;

            regionEdgesData[12][30] = 31;
            regionEdgesData[12][31] = 45;
            regionEdgesData[12][32] = 31;
            regionEdgesData[12][33] = 48;

            regionEdgesData[12][34] = 2;
            regionEdgesData[12][35] = 31;
            regionEdgesData[12][36] = 45;
            regionEdgesData[12][37] = 33;
            regionEdgesData[12][38] = 45;
            regionEdgesData[12][39] = 3;
            // region 12 finish
            //-------------region 13 ----------------
            regionEdgesData[13] = new int[20];
            // Region 13 is (28,52) to (35,56).
            regionEdgesData[13][0] = 35;
            regionEdgesData[13][1] = 52;
            regionEdgesData[13][2] = 35;
            regionEdgesData[13][3] = 56;

            regionEdgesData[13][5] = 28;
            regionEdgesData[13][6] = 56;
            regionEdgesData[13][7] = 35;
            regionEdgesData[13][8] = 56;
            regionEdgesData[13][9] = 1;
            regionEdgesData[13][10] = 28;
            regionEdgesData[13][11] = 52;
            regionEdgesData[13][12] = 28;
            regionEdgesData[13][13] = 56;

            regionEdgesData[13][14] = 2;
            regionEdgesData[13][15] = 28;
            regionEdgesData[13][16] = 52;
            regionEdgesData[13][17] = 35;
            regionEdgesData[13][18] = 52;
            regionEdgesData[13][19] = 3;
            // region 13 finish
            //-------------region 14 ----------------
            regionEdgesData[14] = new int[20];
            // Region 14 is (25,25) to (27,33).
            regionEdgesData[14][0] = 27;
            regionEdgesData[14][1] = 25;
            regionEdgesData[14][2] = 27;
            regionEdgesData[14][3] = 33;

            regionEdgesData[14][5] = 25;
            regionEdgesData[14][6] = 33;
            regionEdgesData[14][7] = 27;
            regionEdgesData[14][8] = 33;
            regionEdgesData[14][9] = 1;
            regionEdgesData[14][10] = 25;
            regionEdgesData[14][11] = 25;
            regionEdgesData[14][12] = 25;
            regionEdgesData[14][13] = 33;

            regionEdgesData[14][14] = 2;
            regionEdgesData[14][15] = 25;
            regionEdgesData[14][16] = 25;
            regionEdgesData[14][17] = 27;
            regionEdgesData[14][18] = 25;
            regionEdgesData[14][19] = 3;
            // region 14 finish
            //-------------region 15 ----------------
            regionEdgesData[15] = new int[40];
            // Region 15 is the T made of (25,34)-(27,38), (25,39)-(30,41) and (25,42)-(27,45).
            // Unset slots 14 and 24 give code 0 to (30,39)-(30,41) and (27,41)-(27,45).
            regionEdgesData[15][0] = 27;
            regionEdgesData[15][1] = 34;
            regionEdgesData[15][2] = 27;
            regionEdgesData[15][3] = 38;

            regionEdgesData[15][5] = 27;
            regionEdgesData[15][6] = 39;
            regionEdgesData[15][7] = 30;
            regionEdgesData[15][8] = 39;
            regionEdgesData[15][9] = 3;
            regionEdgesData[15][10] = 30;
            regionEdgesData[15][11] = 39;
            regionEdgesData[15][12] = 30;
            regionEdgesData[15][13] = 41;

            regionEdgesData[15][15] = 28;
            regionEdgesData[15][16] = 41;
            regionEdgesData[15][17] = 30;
            regionEdgesData[15][18] = 41;
            regionEdgesData[15][19] = 1;
            regionEdgesData[15][20] = 27;
            regionEdgesData[15][21] = 41;
            regionEdgesData[15][22] = 27;
            regionEdgesData[15][23] = 45;

            regionEdgesData[15][25] = 25;
            regionEdgesData[15][26] = 45;
            regionEdgesData[15][27] = 27;
            regionEdgesData[15][28] = 45;
            regionEdgesData[15][29] = 1;
            regionEdgesData[15][30] = 25;
            regionEdgesData[15][31] = 34;
            regionEdgesData[15][32] = 25;
            regionEdgesData[15][33] = 45;

            regionEdgesData[15][34] = 2;
            regionEdgesData[15][35] = 25;
            regionEdgesData[15][36] = 34;
            regionEdgesData[15][37] = 27;
            regionEdgesData[15][38] = 34;
            regionEdgesData[15][39] = 3;
            // region 15 finish

            //-------------region 16 ----------------
            regionEdgesData[16] = new int[30];
            // Region 16 is the strip (28,45)-(30,45) plus (25,46)-(30,48).
            regionEdgesData[16][0] = 30;
            regionEdgesData[16][1] = 45;
            regionEdgesData[16][2] = 30;
            regionEdgesData[16][3] = 48;

            regionEdgesData[16][5] = 25;
            regionEdgesData[16][6] = 48;
            regionEdgesData[16][7] = 30;
            regionEdgesData[16][8] = 48;
            regionEdgesData[16][9] = 1;
            regionEdgesData[16][10] = 25;
            regionEdgesData[16][11] = 46;
            regionEdgesData[16][12] = 25;
            regionEdgesData[16][13] = 48;

            regionEdgesData[16][14] = 2;
            regionEdgesData[16][15] = 25;
            regionEdgesData[16][16] = 46;
            regionEdgesData[16][17] = 28;
            regionEdgesData[16][18] = 46;
            regionEdgesData[16][19] = 3;

            regionEdgesData[16][20] = 28;
            regionEdgesData[16][21] = 45;
            regionEdgesData[16][22] = 28;
            regionEdgesData[16][23] = 46;

            regionEdgesData[16][24] = 2;
            regionEdgesData[16][25] = 28;
            regionEdgesData[16][26] = 45;
            regionEdgesData[16][27] = 30;
            regionEdgesData[16][28] = 45;
            regionEdgesData[16][29] = 3;
            // region 16 finish
            //-------------region 17 ----------------
            regionEdgesData[17] = new int[30];
            // Region 17 is (22,25)-(24,27) plus (20,28)-(24,32).
            regionEdgesData[17][0] = 24;
            regionEdgesData[17][1] = 25;
            regionEdgesData[17][2] = 24;
            regionEdgesData[17][3] = 32;

            regionEdgesData[17][5] = 20;
            regionEdgesData[17][6] = 32;
            regionEdgesData[17][7] = 24;
            regionEdgesData[17][8] = 32;
            regionEdgesData[17][9] = 1;
            regionEdgesData[17][10] = 20;
            regionEdgesData[17][11] = 28;
            regionEdgesData[17][12] = 20;
            regionEdgesData[17][13] = 32;

            regionEdgesData[17][14] = 2;
            regionEdgesData[17][15] = 20;
            regionEdgesData[17][16] = 28;
            regionEdgesData[17][17] = 21;
            regionEdgesData[17][18] = 28;
            regionEdgesData[17][19] = 3;
            regionEdgesData[17][20] = 22;
            regionEdgesData[17][21] = 25;
            regionEdgesData[17][22] = 22;
            regionEdgesData[17][23] = 27;

            regionEdgesData[17][24] = 2;
            regionEdgesData[17][25] = 22;
            regionEdgesData[17][26] = 25;
            regionEdgesData[17][27] = 24;
            regionEdgesData[17][28] = 25;
            regionEdgesData[17][29] = 3;
            // region 17 finish

            //-------------region 18 ----------------
            regionEdgesData[18] = new int[30];
            // Region 18 is (22,33)-(24,35) plus (21,36)-(24,38).
            regionEdgesData[18][0] = 24;
            regionEdgesData[18][1] = 33;
            regionEdgesData[18][2] = 24;
            regionEdgesData[18][3] = 38;

            regionEdgesData[18][5] = 21;
            regionEdgesData[18][6] = 38;
            regionEdgesData[18][7] = 24;
            regionEdgesData[18][8] = 38;
            regionEdgesData[18][9] = 1;
            regionEdgesData[18][10] = 21;
            regionEdgesData[18][11] = 36;
            regionEdgesData[18][12] = 21;
            regionEdgesData[18][13] = 38;

            regionEdgesData[18][14] = 2;
            regionEdgesData[18][15] = 21;
            regionEdgesData[18][16] = 36;
            regionEdgesData[18][17] = 22;
            regionEdgesData[18][18] = 36;
            regionEdgesData[18][19] = 3;

            regionEdgesData[18][20] = 22;
            regionEdgesData[18][21] = 33;
            regionEdgesData[18][22] = 22;
            regionEdgesData[18][23] = 35;

            regionEdgesData[18][24] = 2;
            regionEdgesData[18][25] = 22;
            regionEdgesData[18][26] = 33;
            regionEdgesData[18][27] = 24;
            regionEdgesData[18][28] = 33;
            regionEdgesData[18][29] = 3;
            // region 18 finish
            //-------------region 19 ----------------
            regionEdgesData[19] = new int[30];
            // Region 19 is (21,39)-(24,41) plus (17,42)-(24,44). Its neighbour list gains region
            // 28 on this map, so its count becomes 6.
            regionEdgesData[19][0] = 24;
            regionEdgesData[19][1] = 39;
            regionEdgesData[19][2] = 24;
            regionEdgesData[19][3] = 44;

            regionEdgesData[19][5] = 17;
            regionEdgesData[19][6] = 44;
            regionEdgesData[19][7] = 24;
            regionEdgesData[19][8] = 44;
            regionEdgesData[19][9] = 1;
            regionEdgesData[19][10] = 17;
            regionEdgesData[19][11] = 42;
            regionEdgesData[19][12] = 17;
            regionEdgesData[19][13] = 44;

            regionEdgesData[19][14] = 2;
            regionEdgesData[19][15] = 17;
            regionEdgesData[19][16] = 42;
            regionEdgesData[19][17] = 20;
            regionEdgesData[19][18] = 42;
            regionEdgesData[19][19] = 3;
            regionEdgesData[19][20] = 21;
            regionEdgesData[19][21] = 39;
            regionEdgesData[19][22] = 21;
            regionEdgesData[19][23] = 41;

            regionEdgesData[19][24] = 2;
            regionEdgesData[19][25] = 21;
            regionEdgesData[19][26] = 39;
            regionEdgesData[19][27] = 24;
            regionEdgesData[19][28] = 39;
            regionEdgesData[19][29] = 3;
            // region 19 finish

            //-------------region 20 ----------------
            regionEdgesData[20] = new int[20];
            // Region 20 is (21,45) to (24,49).
            regionEdgesData[20][0] = 24;
            regionEdgesData[20][1] = 45;
            regionEdgesData[20][2] = 24;
            regionEdgesData[20][3] = 49;

            regionEdgesData[20][5] = 21;
            regionEdgesData[20][6] = 49;
            regionEdgesData[20][7] = 24;
            regionEdgesData[20][8] = 49;
            regionEdgesData[20][9] = 1;
            regionEdgesData[20][10] = 21;
            regionEdgesData[20][11] = 45;
            regionEdgesData[20][12] = 21;
            regionEdgesData[20][13] = 49;

            regionEdgesData[20][14] = 2;
            regionEdgesData[20][15] = 21;
            regionEdgesData[20][16] = 45;
            regionEdgesData[20][17] = 24;
            regionEdgesData[20][18] = 45;
            regionEdgesData[20][19] = 3;
            // region 20 finish
            //-------------region 21 ----------------
            regionEdgesData[21] = new int[30];
            // Region 21 is (22,50)-(24,52) plus (17,53)-(24,56). Its list gains region 29.
            regionEdgesData[21][0] = 24;
            regionEdgesData[21][1] = 50;
            regionEdgesData[21][2] = 24;
            regionEdgesData[21][3] = 56;

            regionEdgesData[21][5] = 17;
            regionEdgesData[21][6] = 56;
            regionEdgesData[21][7] = 24;
            regionEdgesData[21][8] = 56;
            regionEdgesData[21][9] = 1;
            regionEdgesData[21][10] = 17;
            regionEdgesData[21][11] = 53;
            regionEdgesData[21][12] = 17;
            regionEdgesData[21][13] = 56;

            regionEdgesData[21][14] = 2;
            regionEdgesData[21][15] = 17;
            regionEdgesData[21][16] = 53;
            regionEdgesData[21][17] = 21;
            regionEdgesData[21][18] = 53;
            regionEdgesData[21][19] = 3;
            regionEdgesData[21][20] = 22;
            regionEdgesData[21][21] = 50;
            regionEdgesData[21][22] = 22;
            regionEdgesData[21][23] = 52;

            regionEdgesData[21][24] = 2;
            regionEdgesData[21][25] = 22;
            regionEdgesData[21][26] = 50;
            regionEdgesData[21][27] = 24;
            regionEdgesData[21][28] = 50;
            regionEdgesData[21][29] = 3;
            // region 21 finish


            //-------------region 22 ----------------
            regionEdgesData[22] = new int[30];
            // Region 22 is (17,25)-(21,27) plus (17,28)-(19,31). Its list gains region 26, which
            // lies just below first value 17.
            regionEdgesData[22][0] = 21;
            regionEdgesData[22][1] = 25;
            regionEdgesData[22][2] = 21;
            regionEdgesData[22][3] = 27;

            regionEdgesData[22][5] = 20;
            regionEdgesData[22][6] = 27;
            regionEdgesData[22][7] = 21;
            regionEdgesData[22][8] = 27;
            regionEdgesData[22][9] = 1;
            regionEdgesData[22][10] = 19;
            regionEdgesData[22][11] = 28;
            regionEdgesData[22][12] = 19;
            regionEdgesData[22][13] = 31;

            regionEdgesData[22][15] = 17;
            regionEdgesData[22][16] = 31;
            regionEdgesData[22][17] = 19;
            regionEdgesData[22][18] = 31;
            regionEdgesData[22][19] = 1;
            regionEdgesData[22][20] = 17;
            regionEdgesData[22][21] = 25;
            regionEdgesData[22][22] = 17;
            regionEdgesData[22][23] = 31;

            regionEdgesData[22][24] = 2;
            regionEdgesData[22][25] = 17;
            regionEdgesData[22][26] = 25;
            regionEdgesData[22][27] = 21;
            regionEdgesData[22][28] = 25;
            regionEdgesData[22][29] = 3;
            // region 22 finish
            //-------------region 23 ----------------
            regionEdgesData[23] = new int[30];
            // Region 23 is the strip (17,32)-(19,32) plus (17,33)-(21,35). Its list gains region
            // 27.
            regionEdgesData[23][0] = 21;
            regionEdgesData[23][1] = 33;
            regionEdgesData[23][2] = 21;
            regionEdgesData[23][3] = 35;

            regionEdgesData[23][5] = 17;
            regionEdgesData[23][6] = 35;
            regionEdgesData[23][7] = 21;
            regionEdgesData[23][8] = 35;
            regionEdgesData[23][9] = 1;
            regionEdgesData[23][10] = 17;
            regionEdgesData[23][11] = 32;
            regionEdgesData[23][12] = 17;
            regionEdgesData[23][13] = 35;

            regionEdgesData[23][14] = 2;
            regionEdgesData[23][15] = 17;
            regionEdgesData[23][16] = 32;
            regionEdgesData[23][17] = 19;
            regionEdgesData[23][18] = 32;
            regionEdgesData[23][19] = 3;

            regionEdgesData[23][20] = 19;
            regionEdgesData[23][21] = 32;
            regionEdgesData[23][22] = 19;
            regionEdgesData[23][23] = 33;

            regionEdgesData[23][25] = 19;
            regionEdgesData[23][26] = 33;
            regionEdgesData[23][27] = 21;
            regionEdgesData[23][28] = 33;
            regionEdgesData[23][29] = 3;
            // region 23 finish

            //-------------region 24 ----------------
            regionEdgesData[24] = new int[20];
            // Region 24 is (17,36) to (20,41). Its list gains regions 27 and 28.
            regionEdgesData[24][0] = 20;
            regionEdgesData[24][1] = 36;
            regionEdgesData[24][2] = 20;
            regionEdgesData[24][3] = 41;

            regionEdgesData[24][5] = 17;
            regionEdgesData[24][6] = 41;
            regionEdgesData[24][7] = 20;
            regionEdgesData[24][8] = 41;
            regionEdgesData[24][9] = 1;
            regionEdgesData[24][10] = 17;
            regionEdgesData[24][11] = 36;
            regionEdgesData[24][12] = 17;
            regionEdgesData[24][13] = 41;

            regionEdgesData[24][14] = 2;
            regionEdgesData[24][15] = 17;
            regionEdgesData[24][16] = 36;
            regionEdgesData[24][17] = 20;
            regionEdgesData[24][18] = 36;
            regionEdgesData[24][19] = 3;

            // region 24 finish
            //-------------region 25 ----------------
            regionEdgesData[25] = new int[30];
            // Region 25 is (17,45)-(20,49) plus (17,50)-(21,52). Its list gains regions 28 and 29.
            regionEdgesData[25][0] = 20;
            regionEdgesData[25][1] = 45;
            regionEdgesData[25][2] = 20;
            regionEdgesData[25][3] = 49;

            regionEdgesData[25][5] = 20;
            regionEdgesData[25][6] = 50;
            regionEdgesData[25][7] = 21;
            regionEdgesData[25][8] = 50;
            regionEdgesData[25][9] = 3;
            regionEdgesData[25][10] = 21;
            regionEdgesData[25][11] = 50;
            regionEdgesData[25][12] = 21;
            regionEdgesData[25][13] = 52;

            regionEdgesData[25][15] = 17;
            regionEdgesData[25][16] = 52;
            regionEdgesData[25][17] = 21;
            regionEdgesData[25][18] = 52;
            regionEdgesData[25][19] = 1;
            regionEdgesData[25][20] = 17;
            regionEdgesData[25][21] = 45;
            regionEdgesData[25][22] = 17;
            regionEdgesData[25][23] = 52;

            regionEdgesData[25][24] = 2;
            regionEdgesData[25][25] = 17;
            regionEdgesData[25][26] = 45;
            regionEdgesData[25][27] = 20;
            regionEdgesData[25][28] = 45;
            regionEdgesData[25][29] = 3;

            // region 25 finish

            //-------------region 26 ----------------
            regionEdgesData[26] = new int[30];
            // Region 26, the first id added on this map, is (10,25)-(16,27) plus (14,28)-(16,31).
            // It is traced as (16,25)-(16,31) code 0, (14,31)-(16,31) code 1, (14,28)-(14,31) code
            // 2, (10,27)-(13,27) code 1, (10,25)-(10,27) code 2 and (10,25)-(16,25) code 3.
            regionEdgesData[26][0] = 16;
            regionEdgesData[26][1] = 25;
            regionEdgesData[26][2] = 16;
            regionEdgesData[26][3] = 31;

            regionEdgesData[26][5] = 14;
            regionEdgesData[26][6] = 31;
            regionEdgesData[26][7] = 16;
            regionEdgesData[26][8] = 31;
            regionEdgesData[26][9] = 1;
            regionEdgesData[26][10] = 14;
            regionEdgesData[26][11] = 28;
            regionEdgesData[26][12] = 14;
            regionEdgesData[26][13] = 31;

            regionEdgesData[26][14] = 2;
            regionEdgesData[26][15] = 10;
            regionEdgesData[26][16] = 27;
            regionEdgesData[26][17] = 13;
            regionEdgesData[26][18] = 27;
            regionEdgesData[26][19] = 1;

            regionEdgesData[26][20] = 10;
            regionEdgesData[26][21] = 25;
            regionEdgesData[26][22] = 10;
            regionEdgesData[26][23] = 27;

            regionEdgesData[26][24] = 2;
            regionEdgesData[26][25] = 10;
            regionEdgesData[26][26] = 25;
            regionEdgesData[26][27] = 16;
            regionEdgesData[26][28] = 25;
            regionEdgesData[26][29] = 3;

            // region 26 finish

            //-------------region 27 ----------------
            regionEdgesData[27] = new int[40];
            // Region 27 covers (13,32)-(16,32), (8,33)-(16,36) and (14,37)-(16,37). Two of its
            // eight edges have equal end points, (14,37)-(14,37) and (13,32)-(13,32), both with
            // code 2, at the feet of its one-column strips. The others are (16,32)-(16,37) code 0,
            // (14,37)-(16,37) code 1, (8,36)-(13,36) code 1, (8,33)-(8,36) code 2, (8,33)-(12,33)
            // code 3 and (13,32)-(16,32) code 3.
            regionEdgesData[27][0] = 16;
            regionEdgesData[27][1] = 32;
            regionEdgesData[27][2] = 16;
            regionEdgesData[27][3] = 37;

            regionEdgesData[27][5] = 14;
            regionEdgesData[27][6] = 37;
            regionEdgesData[27][7] = 16;
            regionEdgesData[27][8] = 37;
            regionEdgesData[27][9] = 1;
            regionEdgesData[27][10] = 14;
            regionEdgesData[27][11] = 37;
            regionEdgesData[27][12] = 14;
            regionEdgesData[27][13] = 37;

            regionEdgesData[27][14] = 2;
            regionEdgesData[27][15] = 8;
            regionEdgesData[27][16] = 36;
            regionEdgesData[27][17] = 13;
            regionEdgesData[27][18] = 36;
            regionEdgesData[27][19] = 1;
            regionEdgesData[27][20] = 8;
            regionEdgesData[27][21] = 33;
            regionEdgesData[27][22] = 8;
            regionEdgesData[27][23] = 36;

            regionEdgesData[27][24] = 2;
            regionEdgesData[27][25] = 8;
            regionEdgesData[27][26] = 33;
            regionEdgesData[27][27] = 12;
            regionEdgesData[27][28] = 33;
            regionEdgesData[27][29] = 3;

            regionEdgesData[27][30] = 13;
            regionEdgesData[27][31] = 32;
            regionEdgesData[27][32] = 13;
            regionEdgesData[27][33] = 32;

            regionEdgesData[27][34] = 2;
            regionEdgesData[27][35] = 13;
            regionEdgesData[27][36] = 32;
            regionEdgesData[27][37] = 16;
            regionEdgesData[27][38] = 32;
            regionEdgesData[27][39] = 3;
            // region 27 finish

            //-------------region 28 ----------------
            regionEdgesData[28] = new int[40];
            // Region 28 joins (14,38)-(16,41), (10,42)-(16,45) and the strip (13,46)-(16,46). Its
            // third edge, (13,46)-(13,46), is a single point with code 2. Unset slot 4 gives
            // (16,38)-(16,46) code 0.
            regionEdgesData[28][0] = 16;
            regionEdgesData[28][1] = 38;
            regionEdgesData[28][2] = 16;
            regionEdgesData[28][3] = 46;

            regionEdgesData[28][5] = 13;
            regionEdgesData[28][6] = 46;
            regionEdgesData[28][7] = 16;
            regionEdgesData[28][8] = 46;
            regionEdgesData[28][9] = 1;
            regionEdgesData[28][10] = 13;
            regionEdgesData[28][11] = 46;
            regionEdgesData[28][12] = 13;
            regionEdgesData[28][13] = 46;

            regionEdgesData[28][14] = 2;
            regionEdgesData[28][15] = 10;
            regionEdgesData[28][16] = 45;
            regionEdgesData[28][17] = 12;
            regionEdgesData[28][18] = 45;
            regionEdgesData[28][19] = 1;
            regionEdgesData[28][20] = 10;
            regionEdgesData[28][21] = 42;
            regionEdgesData[28][22] = 10;
            regionEdgesData[28][23] = 45;

            regionEdgesData[28][24] = 2;
            regionEdgesData[28][25] = 10;
            regionEdgesData[28][26] = 42;
            regionEdgesData[28][27] = 13;
            regionEdgesData[28][28] = 42;
            regionEdgesData[28][29] = 3;

            regionEdgesData[28][30] = 14;
            regionEdgesData[28][31] = 38;
            regionEdgesData[28][32] = 14;
            regionEdgesData[28][33] = 41;

            regionEdgesData[28][34] = 2;
            regionEdgesData[28][35] = 14;
            regionEdgesData[28][36] = 38;
            regionEdgesData[28][37] = 16;
            regionEdgesData[28][38] = 38;
            regionEdgesData[28][39] = 3;
            // region 28 finish

            //-------------region 29 ----------------
            regionEdgesData[29] = new int[30];
            // Region 29 is (13,47)-(16,51) plus (10,52)-(16,56), stepped by (10,52)-(13,52) with
            // code 3 and (13,47)-(13,51) with code 2. Its unlock count is 24.
            regionEdgesData[29][0] = 16;
            regionEdgesData[29][1] = 47;
            regionEdgesData[29][2] = 16;
            regionEdgesData[29][3] = 56;

            regionEdgesData[29][5] = 10;
            regionEdgesData[29][6] = 56;
            regionEdgesData[29][7] = 16;
            regionEdgesData[29][8] = 56;
            regionEdgesData[29][9] = 1;
            regionEdgesData[29][10] = 10;
            regionEdgesData[29][11] = 52;
            regionEdgesData[29][12] = 10;
            regionEdgesData[29][13] = 56;

            regionEdgesData[29][14] = 2;
            regionEdgesData[29][15] = 10;
            regionEdgesData[29][16] = 52;
            regionEdgesData[29][17] = 13;
            regionEdgesData[29][18] = 52;
            regionEdgesData[29][19] = 3;
            regionEdgesData[29][20] = 13;
            regionEdgesData[29][21] = 47;
            regionEdgesData[29][22] = 13;
            regionEdgesData[29][23] = 51;

            regionEdgesData[29][24] = 2;
            regionEdgesData[29][25] = 13;
            regionEdgesData[29][26] = 47;
            regionEdgesData[29][27] = 16;
            regionEdgesData[29][28] = 47;
            regionEdgesData[29][29] = 3;
            // region 29 finish

            //-------------region 30 ----------------
            regionEdgesData[30] = new int[40];
            // Region 30 joins (8,25)-(9,27), (8,28)-(13,31) and the strip (8,32)-(12,32). Code 0
            // arrives three ways: unset slot 4 for (9,25)-(9,27), unset slot 14 for
            // (13,28)-(13,31), and an explicit 0 in slot 24 for the point edge (12,32)-(12,32).
            // All three read the same. (13,31)-(13,31) is another point edge, with code 1.
            regionEdgesData[30][0] = 9;
            regionEdgesData[30][1] = 25;
            regionEdgesData[30][2] = 9;
            regionEdgesData[30][3] = 27;

            regionEdgesData[30][5] = 10;
            regionEdgesData[30][6] = 28;
            regionEdgesData[30][7] = 13;
            regionEdgesData[30][8] = 28;
            regionEdgesData[30][9] = 3;
            regionEdgesData[30][10] = 13;
            regionEdgesData[30][11] = 28;
            regionEdgesData[30][12] = 13;
            regionEdgesData[30][13] = 31;

            regionEdgesData[30][15] = 13;
            regionEdgesData[30][16] = 31;
            regionEdgesData[30][17] = 13;
            regionEdgesData[30][18] = 31;
            regionEdgesData[30][19] = 1;
            regionEdgesData[30][20] = 12;
            regionEdgesData[30][21] = 32;
            regionEdgesData[30][22] = 12;
            regionEdgesData[30][23] = 32;

            regionEdgesData[30][24] = 0;
            regionEdgesData[30][25] = 8;
            regionEdgesData[30][26] = 32;
            regionEdgesData[30][27] = 12;
            regionEdgesData[30][28] = 32;
            regionEdgesData[30][29] = 1;
            regionEdgesData[30][30] = 8;
            regionEdgesData[30][31] = 25;
            regionEdgesData[30][32] = 8;
            regionEdgesData[30][33] = 32;

            regionEdgesData[30][34] = 2;
            regionEdgesData[30][35] = 8;
            regionEdgesData[30][36] = 25;
            regionEdgesData[30][37] = 9;
            regionEdgesData[30][38] = 25;
            regionEdgesData[30][39] = 3;
            // region 30 finish


            //-------------region 31 ----------------
            regionEdgesData[31] = new int[20];
            // Region 31 is the rectangle (10,37) to (13,41). Its unlock count of 8 is the lowest
            // among ids 26 to 47.
            regionEdgesData[31][0] = 13;
            regionEdgesData[31][1] = 37;
            regionEdgesData[31][2] = 13;
            regionEdgesData[31][3] = 41;

            regionEdgesData[31][5] = 10;
            regionEdgesData[31][6] = 41;
            regionEdgesData[31][7] = 13;
            regionEdgesData[31][8] = 41;
            regionEdgesData[31][9] = 1;
            regionEdgesData[31][10] = 10;
            regionEdgesData[31][11] = 37;
            regionEdgesData[31][12] = 10;
            regionEdgesData[31][13] = 41;

            regionEdgesData[31][14] = 2;
            regionEdgesData[31][15] = 10;
            regionEdgesData[31][16] = 37;
            regionEdgesData[31][17] = 13;
            regionEdgesData[31][18] = 37;
            regionEdgesData[31][19] = 3;

            // region 31 finish
            //-------------region 32 ----------------
            regionEdgesData[32] = new int[20];
            // Region 32 is the rectangle (8,46) to (12,51), listed as a neighbour by regions 28,
            // 29, 33, 37 and 38.
            regionEdgesData[32][0] = 12;
            regionEdgesData[32][1] = 46;
            regionEdgesData[32][2] = 12;
            regionEdgesData[32][3] = 51;

            regionEdgesData[32][5] = 8;
            regionEdgesData[32][6] = 51;
            regionEdgesData[32][7] = 12;
            regionEdgesData[32][8] = 51;
            regionEdgesData[32][9] = 1;
            regionEdgesData[32][10] = 8;
            regionEdgesData[32][11] = 46;
            regionEdgesData[32][12] = 8;
            regionEdgesData[32][13] = 51;

            regionEdgesData[32][14] = 2;
            regionEdgesData[32][15] = 8;
            regionEdgesData[32][16] = 46;
            regionEdgesData[32][17] = 12;
            regionEdgesData[32][18] = 46;
            regionEdgesData[32][19] = 3;
            // region 32 finish
            //-------------region 33 ----------------
            regionEdgesData[33] = new int[20];
            // Region 33 is the rectangle (4,52) to (9,56). It reaches 56, the largest second value
            // on this map.
            regionEdgesData[33][0] = 9;
            regionEdgesData[33][1] = 52;
            regionEdgesData[33][2] = 9;
            regionEdgesData[33][3] = 56;

            regionEdgesData[33][5] = 4;
            regionEdgesData[33][6] = 56;
            regionEdgesData[33][7] = 9;
            regionEdgesData[33][8] = 56;
            regionEdgesData[33][9] = 1;
            regionEdgesData[33][10] = 4;
            regionEdgesData[33][11] = 52;
            regionEdgesData[33][12] = 4;
            regionEdgesData[33][13] = 56;

            regionEdgesData[33][14] = 2;
            regionEdgesData[33][15] = 4;
            regionEdgesData[33][16] = 52;
            regionEdgesData[33][17] = 9;
            regionEdgesData[33][18] = 52;
            regionEdgesData[33][19] = 3;
            // region 33 finish

            //-------------region 34 ----------------
            regionEdgesData[34] = new int[20];
            // Region 34 is the rectangle (2,25) to (7,29). Its first value 2 is the smallest any
            // region uses.
            regionEdgesData[34][0] = 7;
            regionEdgesData[34][1] = 25;
            regionEdgesData[34][2] = 7;
            regionEdgesData[34][3] = 29;

            regionEdgesData[34][5] = 2;
            regionEdgesData[34][6] = 29;
            regionEdgesData[34][7] = 7;
            regionEdgesData[34][8] = 29;
            regionEdgesData[34][9] = 1;
            regionEdgesData[34][10] = 2;
            regionEdgesData[34][11] = 25;
            regionEdgesData[34][12] = 2;
            regionEdgesData[34][13] = 29;

            regionEdgesData[34][14] = 2;
            regionEdgesData[34][15] = 2;
            regionEdgesData[34][16] = 25;
            regionEdgesData[34][17] = 7;
            regionEdgesData[34][18] = 25;
            regionEdgesData[34][19] = 3;
            // region 34 finish
            //-------------region 35 ----------------
            regionEdgesData[35] = new int[20];
            // Region 35 is the rectangle (2,30) to (7,34), directly after region 34 in the second
            // value.
            regionEdgesData[35][0] = 7;
            regionEdgesData[35][1] = 30;
            regionEdgesData[35][2] = 7;
            regionEdgesData[35][3] = 34;

            regionEdgesData[35][5] = 2;
            regionEdgesData[35][6] = 34;
            regionEdgesData[35][7] = 7;
            regionEdgesData[35][8] = 34;
            regionEdgesData[35][9] = 1;
            regionEdgesData[35][10] = 2;
            regionEdgesData[35][11] = 30;
            regionEdgesData[35][12] = 2;
            regionEdgesData[35][13] = 34;

            regionEdgesData[35][14] = 2;
            regionEdgesData[35][15] = 2;
            regionEdgesData[35][16] = 30;
            regionEdgesData[35][17] = 7;
            regionEdgesData[35][18] = 30;
            regionEdgesData[35][19] = 3;
            // region 35 finish
            //-------------region 36 ----------------
            regionEdgesData[36] = new int[30];
            // Region 36 is (2,35)-(7,36) plus (2,37)-(9,42). Unset slot 4 gives (7,35)-(7,36) code
            // 0, edge (8,37)-(9,37) has code 3, and unset slot 14 gives (9,37)-(9,42) code 0.
            regionEdgesData[36][0] = 7;
            regionEdgesData[36][1] = 35;
            regionEdgesData[36][2] = 7;
            regionEdgesData[36][3] = 36;

            regionEdgesData[36][5] = 8;
            regionEdgesData[36][6] = 37;
            regionEdgesData[36][7] = 9;
            regionEdgesData[36][8] = 37;
            regionEdgesData[36][9] = 3;
            regionEdgesData[36][10] = 9;
            regionEdgesData[36][11] = 37;
            regionEdgesData[36][12] = 9;
            regionEdgesData[36][13] = 42;

            regionEdgesData[36][15] = 2;
            regionEdgesData[36][16] = 42;
            regionEdgesData[36][17] = 9;
            regionEdgesData[36][18] = 42;
            regionEdgesData[36][19] = 1;
            regionEdgesData[36][20] = 2;
            regionEdgesData[36][21] = 35;
            regionEdgesData[36][22] = 2;
            regionEdgesData[36][23] = 42;

            regionEdgesData[36][24] = 2;
            regionEdgesData[36][25] = 2;
            regionEdgesData[36][26] = 35;
            regionEdgesData[36][27] = 7;
            regionEdgesData[36][28] = 35;
            regionEdgesData[36][29] = 3;
            // region 36 finish
            //-------------region 37 ----------------
            regionEdgesData[37] = new int[20];
            // Region 37 is the rectangle (2,43) to (9,45).
            regionEdgesData[37][0] = 9;
            regionEdgesData[37][1] = 43;
            regionEdgesData[37][2] = 9;
            regionEdgesData[37][3] = 45;

            regionEdgesData[37][5] = 2;
            regionEdgesData[37][6] = 45;
            regionEdgesData[37][7] = 9;
            regionEdgesData[37][8] = 45;
            regionEdgesData[37][9] = 1;
            regionEdgesData[37][10] = 2;
            regionEdgesData[37][11] = 43;
            regionEdgesData[37][12] = 2;
            regionEdgesData[37][13] = 45;

            regionEdgesData[37][14] = 2;
            regionEdgesData[37][15] = 2;
            regionEdgesData[37][16] = 43;
            regionEdgesData[37][17] = 9;
            regionEdgesData[37][18] = 43;
            regionEdgesData[37][19] = 3;
            // region 37 finish

            //-------------region 38 ----------------
            regionEdgesData[38] = new int[30];
            // Region 38 is (2,46)-(7,51) plus the shallow (2,52)-(3,56). Unset slot 14 gives
            // (3,52)-(3,56) code 0, and (4,51)-(7,51) with code 1 closes the deeper part; region
            // 33 fills (4,52)-(9,56) beside the shallow part.
            regionEdgesData[38][0] = 7;
            regionEdgesData[38][1] = 46;
            regionEdgesData[38][2] = 7;
            regionEdgesData[38][3] = 51;

            regionEdgesData[38][5] = 4;
            regionEdgesData[38][6] = 51;
            regionEdgesData[38][7] = 7;
            regionEdgesData[38][8] = 51;
            regionEdgesData[38][9] = 1;
            regionEdgesData[38][10] = 3;
            regionEdgesData[38][11] = 52;
            regionEdgesData[38][12] = 3;
            regionEdgesData[38][13] = 56;

            regionEdgesData[38][15] = 2;
            regionEdgesData[38][16] = 56;
            regionEdgesData[38][17] = 3;
            regionEdgesData[38][18] = 56;
            regionEdgesData[38][19] = 1;
            regionEdgesData[38][20] = 2;
            regionEdgesData[38][21] = 46;
            regionEdgesData[38][22] = 2;
            regionEdgesData[38][23] = 56;

            regionEdgesData[38][24] = 2;
            regionEdgesData[38][25] = 2;
            regionEdgesData[38][26] = 46;
            regionEdgesData[38][27] = 7;
            regionEdgesData[38][28] = 46;
            regionEdgesData[38][29] = 3;
            // region 38 finish


            //-------------region 39 ----------------
            regionEdgesData[39] = new int[20];
            // Region 39 is the rectangle (35,4) to (37,7), first of a group at second values 4 to
            // 17. Like ids 0 to 8, it has no neighbour list.
            regionEdgesData[39][0] = 37;
            regionEdgesData[39][1] = 4;
            regionEdgesData[39][2] = 37;
            regionEdgesData[39][3] = 7;

            regionEdgesData[39][5] = 35;
            regionEdgesData[39][6] = 7;
            regionEdgesData[39][7] = 37;
            regionEdgesData[39][8] = 7;
            regionEdgesData[39][9] = 1;
            regionEdgesData[39][10] = 35;
            regionEdgesData[39][11] = 4;
            regionEdgesData[39][12] = 35;
            regionEdgesData[39][13] = 7;

            regionEdgesData[39][14] = 2;
            regionEdgesData[39][15] = 35;
            regionEdgesData[39][16] = 4;
            regionEdgesData[39][17] = 37;
            regionEdgesData[39][18] = 4;
            regionEdgesData[39][19] = 3;
            // region 39 finish

            //-------------region 40 ----------------
            regionEdgesData[40] = new int[20];
            // Region 40 is the rectangle (35,8) to (37,11), with no neighbour list.
            regionEdgesData[40][0] = 37;
            regionEdgesData[40][1] = 8;
            regionEdgesData[40][2] = 37;
            regionEdgesData[40][3] = 11;

            regionEdgesData[40][5] = 35;
            regionEdgesData[40][6] = 11;
            regionEdgesData[40][7] = 37;
            regionEdgesData[40][8] = 11;
            regionEdgesData[40][9] = 1;
            regionEdgesData[40][10] = 35;
            regionEdgesData[40][11] = 8;
            regionEdgesData[40][12] = 35;
            regionEdgesData[40][13] = 11;

            regionEdgesData[40][14] = 2;
            regionEdgesData[40][15] = 35;
            regionEdgesData[40][16] = 8;
            regionEdgesData[40][17] = 37;
            regionEdgesData[40][18] = 8;
            regionEdgesData[40][19] = 3;
            // region 40 finish

            //-------------region 41 ----------------
            regionEdgesData[41] = new int[30];
            // Region 41 is (34,12)-(37,13) plus (33,14)-(37,17). Edge (33,14)-(33,14) is a single
            // point with code 3, and (34,12)-(34,13) with code 2 closes the narrower part. Its
            // unlock count is 34.
            regionEdgesData[41][0] = 37;
            regionEdgesData[41][1] = 12;
            regionEdgesData[41][2] = 37;
            regionEdgesData[41][3] = 17;

            regionEdgesData[41][5] = 33;
            regionEdgesData[41][6] = 17;
            regionEdgesData[41][7] = 37;
            regionEdgesData[41][8] = 17;
            regionEdgesData[41][9] = 1;
            regionEdgesData[41][10] = 33;
            regionEdgesData[41][11] = 14;
            regionEdgesData[41][12] = 33;
            regionEdgesData[41][13] = 17;

            regionEdgesData[41][14] = 2;
            regionEdgesData[41][15] = 33;
            regionEdgesData[41][16] = 14;
            regionEdgesData[41][17] = 33;
            regionEdgesData[41][18] = 14;
            regionEdgesData[41][19] = 3;

            regionEdgesData[41][20] = 34;
            regionEdgesData[41][21] = 12;
            regionEdgesData[41][22] = 34;
            regionEdgesData[41][23] = 13;

            regionEdgesData[41][24] = 2;
            regionEdgesData[41][25] = 34;
            regionEdgesData[41][26] = 12;
            regionEdgesData[41][27] = 37;
            regionEdgesData[41][28] = 12;
            regionEdgesData[41][29] = 3;
            // region 41 finish


            //-------------region 42 ----------------
            regionEdgesData[42] = new int[20];
            // Region 42 is the rectangle (28,4) to (34,7), next to region 39's side at 35. Its
            // neighbours are 39, 43, 45 and 46.
            regionEdgesData[42][0] = 34;
            regionEdgesData[42][1] = 4;
            regionEdgesData[42][2] = 34;
            regionEdgesData[42][3] = 7;

            regionEdgesData[42][5] = 28;
            regionEdgesData[42][6] = 7;
            regionEdgesData[42][7] = 34;
            regionEdgesData[42][8] = 7;
            regionEdgesData[42][9] = 1;
            regionEdgesData[42][10] = 28;
            regionEdgesData[42][11] = 4;
            regionEdgesData[42][12] = 28;
            regionEdgesData[42][13] = 7;

            regionEdgesData[42][14] = 2;
            regionEdgesData[42][15] = 28;
            regionEdgesData[42][16] = 4;
            regionEdgesData[42][17] = 34;
            regionEdgesData[42][18] = 4;
            regionEdgesData[42][19] = 3;
            // region 42 finish
            //-------------region 43 ----------------
            regionEdgesData[43] = new int[30];
            // Region 43 is (31,8)-(34,11) plus (31,12)-(33,13). Its second edge, (34,11)-(34,11),
            // is a point with code 1, and unset slot 14 gives (33,12)-(33,13) code 0.
            regionEdgesData[43][0] = 34;
            regionEdgesData[43][1] = 8;
            regionEdgesData[43][2] = 34;
            regionEdgesData[43][3] = 11;

            regionEdgesData[43][5] = 34;
            regionEdgesData[43][6] = 11;
            regionEdgesData[43][7] = 34;
            regionEdgesData[43][8] = 11;
            regionEdgesData[43][9] = 1;
            regionEdgesData[43][10] = 33;
            regionEdgesData[43][11] = 12;
            regionEdgesData[43][12] = 33;
            regionEdgesData[43][13] = 13;

            regionEdgesData[43][15] = 31;
            regionEdgesData[43][16] = 13;
            regionEdgesData[43][17] = 33;
            regionEdgesData[43][18] = 13;
            regionEdgesData[43][19] = 1;
            regionEdgesData[43][20] = 31;
            regionEdgesData[43][21] = 8;
            regionEdgesData[43][22] = 31;
            regionEdgesData[43][23] = 13;

            regionEdgesData[43][24] = 2;
            regionEdgesData[43][25] = 31;
            regionEdgesData[43][26] = 8;
            regionEdgesData[43][27] = 34;
            regionEdgesData[43][28] = 8;
            regionEdgesData[43][29] = 3;
            // region 43 finish


            //-------------region 44 ----------------
            regionEdgesData[44] = new int[20];
            // Region 44 is the rectangle (28,14) to (32,17). It spans the same second values, 14
            // to 17, as region 41's larger block.
            regionEdgesData[44][0] = 32;
            regionEdgesData[44][1] = 14;
            regionEdgesData[44][2] = 32;
            regionEdgesData[44][3] = 17;

            regionEdgesData[44][5] = 28;
            regionEdgesData[44][6] = 17;
            regionEdgesData[44][7] = 32;
            regionEdgesData[44][8] = 17;
            regionEdgesData[44][9] = 1;
            regionEdgesData[44][10] = 28;
            regionEdgesData[44][11] = 14;
            regionEdgesData[44][12] = 28;
            regionEdgesData[44][13] = 17;

            regionEdgesData[44][14] = 2;
            regionEdgesData[44][15] = 28;
            regionEdgesData[44][16] = 14;
            regionEdgesData[44][17] = 32;
            regionEdgesData[44][18] = 14;
            regionEdgesData[44][19] = 3;
            // region 44 finish

            //-------------region 45 ----------------
            regionEdgesData[45] = new int[20];
            // Region 45 is the rectangle (28,8) to (30,13), ending at 30 just before region 43's
            // side at 31.
            regionEdgesData[45][0] = 30;
            regionEdgesData[45][1] = 8;
            regionEdgesData[45][2] = 30;
            regionEdgesData[45][3] = 13;

            regionEdgesData[45][5] = 28;
            regionEdgesData[45][6] = 13;
            regionEdgesData[45][7] = 30;
            regionEdgesData[45][8] = 13;
            regionEdgesData[45][9] = 1;
            regionEdgesData[45][10] = 28;
            regionEdgesData[45][11] = 8;
            regionEdgesData[45][12] = 28;
            regionEdgesData[45][13] = 13;

            regionEdgesData[45][14] = 2;
            regionEdgesData[45][15] = 28;
            regionEdgesData[45][16] = 8;
            regionEdgesData[45][17] = 30;
            regionEdgesData[45][18] = 8;
            regionEdgesData[45][19] = 3;
            // region 45 finish


            //-------------region 46 ----------------
            regionEdgesData[46] = new int[20];
            // Region 46 is the rectangle (24,4) to (27,11). Its unlock count of 39 is the largest
            // in either table.
            regionEdgesData[46][0] = 27;
            regionEdgesData[46][1] = 4;
            regionEdgesData[46][2] = 27;
            regionEdgesData[46][3] = 11;

            regionEdgesData[46][5] = 24;
            regionEdgesData[46][6] = 11;
            regionEdgesData[46][7] = 27;
            regionEdgesData[46][8] = 11;
            regionEdgesData[46][9] = 1;
            regionEdgesData[46][10] = 24;
            regionEdgesData[46][11] = 4;
            regionEdgesData[46][12] = 24;
            regionEdgesData[46][13] = 11;

            regionEdgesData[46][14] = 2;
            regionEdgesData[46][15] = 24;
            regionEdgesData[46][16] = 4;
            regionEdgesData[46][17] = 27;
            regionEdgesData[46][18] = 4;
            regionEdgesData[46][19] = 3;
            // region 46 finish

            //-------------region 47 ----------------
            regionEdgesData[47] = new int[20];
            // Region 47 is the rectangle (24,12) to (27,17), the last record. All 48 rows are
            // filled before the loop below reads ids 0 to 47.
            regionEdgesData[47][0] = 27;
            regionEdgesData[47][1] = 12;
            regionEdgesData[47][2] = 27;
            regionEdgesData[47][3] = 17;

            regionEdgesData[47][5] = 24;
            regionEdgesData[47][6] = 17;
            regionEdgesData[47][7] = 27;
            regionEdgesData[47][8] = 17;
            regionEdgesData[47][9] = 1;
            regionEdgesData[47][10] = 24;
            regionEdgesData[47][11] = 12;
            regionEdgesData[47][12] = 24;
            regionEdgesData[47][13] = 17;

            regionEdgesData[47][14] = 2;
            regionEdgesData[47][15] = 24;
            regionEdgesData[47][16] = 12;
            regionEdgesData[47][17] = 27;
            regionEdgesData[47][18] = 12;
            regionEdgesData[47][19] = 3;
            // region 47 finish
            int[] edgesNum = {4, 4, 8, 4, 4, 4, 4, 6, 4, 4, 4, 8, 8, 4, 4, 8, 6, 6, 6, 6, 4, 6, 6, 6, 4, 6,6,8,8,6,8,4,4,4,4,4,6,4,6,4,4,6,4,6,4,4,4,4};
            // edgesNum, just above, has 48 entries. Its first 26 repeat the version-1 counts, and
            // ids 26 to 47 add 6, 8, 8, 6, 8, 4, 4, 4, 4, 4, 6, 4, 6, 4, 4, 6, 4, 6, 4, 4, 4, 4,
            // each one fifth of its record length.
            int[][] subRegionsData = new int[48][];
            int[] subRegionsNum = new int[48];
            subRegionsData[0] = new int[]{36, 25, 40, 28};
            subRegionsData[1] = new int[]{37, 29, 40, 32};
            subRegionsData[2] = new int[]{28, 29, 33, 31,
                    34, 29, 36, 35,
                    37, 33, 40, 35};
            subRegionsData[3] = new int[]{34, 36, 40, 38};
            subRegionsData[4] = new int[]{34, 39, 40, 41};
            subRegionsData[5] = new int[]{34, 42, 40, 44};
            subRegionsData[6] = new int[]{37, 45, 40, 48};
            subRegionsData[7] = new int[]{34, 45, 36, 48,
                    34, 49, 40, 51};
            subRegionsData[8] = new int[]{36, 52, 40, 56};

            subRegionsData[9] = new int[]{28, 25, 35, 28};
            subRegionsData[10] = new int[]{28, 32, 33, 35};
            subRegionsData[11] = new int[]{28, 36, 33, 38,
                    31, 39, 33, 41,
                    28, 42, 33, 44};
            subRegionsData[12] = new int[]{31, 45, 33, 48,
                    25, 49, 33, 51,
                    25, 52, 27, 56};
            subRegionsData[13] = new int[]{28, 52, 35, 56};
            subRegionsData[14] = new int[]{25, 25, 27, 33};
            subRegionsData[15] = new int[]{25, 34, 27, 38,
                    25, 39, 30, 41,
                    25, 42, 27, 45};
            subRegionsData[16] = new int[]{28, 45, 30, 45,
                    25, 46, 30, 48};
            subRegionsData[17] = new int[]{22, 25, 24, 27,
                    20, 28, 24, 32};
            subRegionsData[18] = new int[]{22, 33, 24, 35,
                    21, 36, 24, 38};
            subRegionsData[19] = new int[]{21, 39, 24, 41,
                    17, 42, 24, 44};
            subRegionsData[20] = new int[]{21, 45, 24, 49};
            subRegionsData[21] = new int[]{22, 50, 24, 52,
                    17, 53, 24, 56};
            subRegionsData[22] = new int[]{17, 25, 21, 27,
                    17, 28, 19, 31};
            subRegionsData[23] = new int[]{17, 32, 19, 32,
                    17, 33, 21, 35};
            subRegionsData[24] = new int[]{17, 36, 20, 41};
            subRegionsData[25] = new int[]{17, 45, 20, 49,
                    17, 50, 21, 52};
            subRegionsData[26] = new int[]{10, 25, 16, 27,
                    14, 28, 16, 31};
            // Two of region 27's rectangles are single columns, (13,32)-(16,32) and
            // (14,37)-(16,37); these are where its point edges sit.
            subRegionsData[27] = new int[]{13, 32, 16, 32,
                    8, 33, 16, 36,
                    14, 37, 16, 37};
            // Region 28's third rectangle, (13,46)-(16,46), is a single column like those of
            // region 27.
            subRegionsData[28] = new int[]{14, 38, 16, 41,
                    10, 42, 16, 45,
                    13, 46, 16, 46};
            subRegionsData[29] = new int[]{13, 47, 16, 51,
                    10, 52, 16, 56};

            // Region 30's strip (8,32)-(12,32) is a single column; point edge (12,32)-(12,32) sits
            // at its end.
            subRegionsData[30] = new int[]{8, 25, 9, 27,
                    8, 28, 13, 31,
                    8, 32, 12, 32};
            subRegionsData[31] = new int[]{10, 37, 13, 41};
            subRegionsData[32] = new int[]{8, 46, 12, 51};
            subRegionsData[33] = new int[]{4, 52, 9, 56};

            subRegionsData[34] = new int[]{2, 25, 7, 29};
            subRegionsData[35] = new int[]{2, 30, 7, 34};
            subRegionsData[36] = new int[]{2, 35, 7, 36,
                    2, 37, 9, 42};
            subRegionsData[37] = new int[]{2, 43, 9, 45};
            subRegionsData[38] = new int[]{2, 46, 7, 51,
                    2, 52, 3, 56};
            // Ids 39 to 47 use second values 4 to 17, apart from ids 0 to 38, which use 25 to 56.
            subRegionsData[39] = new int[]{35, 4, 37, 7};
            subRegionsData[40] = new int[]{35, 8, 37, 11};
            subRegionsData[41] = new int[]{34, 12, 37, 13,
                    33, 14, 37, 17};
            subRegionsData[42] = new int[]{28, 4, 34, 7};
            subRegionsData[43] = new int[]{31, 8, 34, 11,
                    31, 12, 33, 13};
            subRegionsData[44] = new int[]{28, 14, 32, 17};
            subRegionsData[45] = new int[]{28, 8, 30, 13};
            subRegionsData[46] = new int[]{24, 4, 27, 11};
            subRegionsData[47] = new int[]{24, 12, 27, 17};
            // Each count is again a quarter of its row length, for example 3 for region 27's
            // twelve ints and 2 for region 41's eight.
            subRegionsNum[0] = 1;
            subRegionsNum[1] = 1;
            subRegionsNum[2] = 3;
            subRegionsNum[3] = 1;
            subRegionsNum[4] = 1;
            subRegionsNum[5] = 1;
            subRegionsNum[6] = 1;
            subRegionsNum[7] = 2;
            subRegionsNum[8] = 1;
            subRegionsNum[9] = 1;
            subRegionsNum[10] = 1;
            subRegionsNum[11] = 3;
            subRegionsNum[12] = 3;
            subRegionsNum[13] = 1;
            subRegionsNum[14] = 1;
            subRegionsNum[15] = 3;
            subRegionsNum[16] = 2;
            subRegionsNum[17] = 2;
            subRegionsNum[18] = 2;
            subRegionsNum[19] = 2;
            subRegionsNum[20] = 1;
            subRegionsNum[21] = 2;
            subRegionsNum[22] = 2;
            subRegionsNum[23] = 2;
            subRegionsNum[24] = 1;
            subRegionsNum[25] = 2;
            subRegionsNum[26] = 2;
            subRegionsNum[27] = 3;
            subRegionsNum[28] = 3;
            subRegionsNum[29] = 2;
            subRegionsNum[30] = 3;
            subRegionsNum[31] = 1;
            subRegionsNum[32] = 1;
            subRegionsNum[33] = 1;
            subRegionsNum[34] = 1;
            subRegionsNum[35] = 1;
            subRegionsNum[36] = 2;
            subRegionsNum[37] = 1;
            subRegionsNum[38] = 2;
            subRegionsNum[39] = 1;
            subRegionsNum[40] = 1;
            subRegionsNum[41] = 2;
            subRegionsNum[42] = 1;
            subRegionsNum[43] = 2;
            subRegionsNum[44] = 1;
            subRegionsNum[45] = 1;
            subRegionsNum[46] = 1;
            subRegionsNum[47] = 1;
            // neighbour Table
            int[][] neighbourTable = new int[48][];
            // Ids 0 to 8 again store {-1}. Rows 9 to 25 match the version-1 table, except that
            // regions 19, 21, 22, 23, 24 and 25 add links to the new ids 26 to 29.
            neighbourTable[0] = new int[]{-1};
            neighbourTable[1] = new int[]{-1};
            neighbourTable[2] = new int[]{-1};
            neighbourTable[3] = new int[]{-1};
            neighbourTable[4] = new int[]{-1};
            neighbourTable[5] = new int[]{-1};
            neighbourTable[6] = new int[]{-1};
            neighbourTable[7] = new int[]{-1};
            neighbourTable[8] = new int[]{-1};
            neighbourTable[9] = new int[]{0,2,14};
            neighbourTable[10] = new int[]{2,11,14,15};
            neighbourTable[11] = new int[]{3,4,5,10,12,16,15};
            neighbourTable[12] = new int[]{11,7,13,16,20,21};
            neighbourTable[13] = new int[]{8,7,12};
            neighbourTable[14] = new int[]{9,2,10,15,17,18};
            neighbourTable[15] = new int[]{14,10,11,12,16,18,19};
            neighbourTable[16] = new int[]{11,12,15,20};
            neighbourTable[17] = new int[]{14,18,22,23};
            neighbourTable[18] = new int[]{15,19,23,24,17,14};
            neighbourTable[19] = new int[]{15,20,25,24,18,28};
            neighbourTable[20] = new int[]{16,21,25,19,12};
            neighbourTable[21] = new int[]{12,20,25,29};
            neighbourTable[22] = new int[]{17,23,26};
            neighbourTable[23] = new int[]{18,24,17,22,27};
            neighbourTable[24] = new int[]{18,19,23,27,28};
            neighbourTable[25] = new int[]{19,20,21,28,29};
            neighbourTable[26] = new int[]{22,27,30};
            // At 8 entries, region 27's list is the second longest.
            neighbourTable[27] = new int[]{26,23,24,28,31,35,36,30};
            // At 9 entries, region 28's list is the longest in either table.
            neighbourTable[28] = new int[]{27,24,19,25,29,32,37,31,36};
            neighbourTable[29] = new int[]{28,25,21,32,33};
            neighbourTable[30] = new int[]{26,27,34,35};
            neighbourTable[31] = new int[]{27,28,36};
            neighbourTable[32] = new int[]{28,29,33,38,37};
            neighbourTable[33] = new int[]{32,29,38};
            neighbourTable[34] = new int[]{30,27,35};
            neighbourTable[35] = new int[]{30,27,36,34};
            neighbourTable[36] = new int[]{35,27,31,37,28};
            neighbourTable[37] = new int[]{36,28,32,38};
            neighbourTable[38] = new int[]{37,32,33};

            // Ids 39 to 41 store {-1} with count 0, like ids 0 to 8. Lists for 42 to 47 name only
            // ids 39 to 47, and no list for ids 9 to 38 names an id above 38, so the links form
            // two separate groups.
            neighbourTable[39] = new int[]{-1};
            neighbourTable[40] = new int[]{-1};
            neighbourTable[41] = new int[]{-1};
            neighbourTable[42] = new int[]{39,43,45,46};
            neighbourTable[43] = new int[]{40,41,44,45,42};
            neighbourTable[44] = new int[]{43,41,45};
            neighbourTable[45] = new int[]{42,43,44,46,47};
            neighbourTable[46] = new int[]{42,45,47};
            neighbourTable[47] = new int[]{46,45,44};
            // This is the same array object again; nothing is copied.
            int[][] neighbourIndex = neighbourTable;
            // Counts match row lengths, for example 9 for region 28 and 8 for region 27. Entries 0
            // to 8 and 39 to 41 stay at Java's default 0.
            int[] neighbourNum = new int[48];
            neighbourNum[9] = 3;
            neighbourNum[10] = 4;
            neighbourNum[11] = 7;
            neighbourNum[12] = 6;
            neighbourNum[13] = 3;
            neighbourNum[14] = 6;
            neighbourNum[15] = 7;
            neighbourNum[16] = 4;
            neighbourNum[17] = 4;
            neighbourNum[18] = 6;
            neighbourNum[19] = 6;
            neighbourNum[20] = 5;
            neighbourNum[21] = 4;
            neighbourNum[22] = 3;
            neighbourNum[23] = 5;
            neighbourNum[24] = 5;
            neighbourNum[25] = 5;
            neighbourNum[26] = 3;
            neighbourNum[27] = 8;
            neighbourNum[28] = 9;
            neighbourNum[29] = 5;
            neighbourNum[30] = 4;
            neighbourNum[31] = 3;
            neighbourNum[32] = 5;
            neighbourNum[33] = 3;
            neighbourNum[34] = 3;
            neighbourNum[35] = 4;
            neighbourNum[36] = 5;
            neighbourNum[37] = 4;
            neighbourNum[38] = 3;

            // Entries 39 to 41 are skipped and keep 0 to match their {-1} rows.
            neighbourNum[42] = 4;
            neighbourNum[43] = 5;
            neighbourNum[44] = 3;
            neighbourNum[45] = 5;
            neighbourNum[46] = 3;
            neighbourNum[47] = 3;
            // The first 26 values equal the version-1 list. Ids 26 to 47 range from 8 (region 31)
            // to 39 (region 46).
            int[] unlockPartsNum = new int[48];
            unlockPartsNum[0] = 6;
            unlockPartsNum[1] = 5;
            unlockPartsNum[2] = 16;
            unlockPartsNum[3] = 6;
            unlockPartsNum[4] = 6;
            unlockPartsNum[5] = 6;
            unlockPartsNum[6] = 5;
            unlockPartsNum[7] = 15;
            unlockPartsNum[8] = 7;
            unlockPartsNum[9] = 10;
            unlockPartsNum[10] = 7;
            unlockPartsNum[11] = 12;
            unlockPartsNum[12] = 15;
            unlockPartsNum[13] = 11;
            unlockPartsNum[14] = 8;
            unlockPartsNum[15] = 12;
            unlockPartsNum[16] = 6;
            unlockPartsNum[17] = 12;
            unlockPartsNum[18] = 7;
            unlockPartsNum[19] = 13;
            unlockPartsNum[20] = 9;
            unlockPartsNum[21] = 15;
            unlockPartsNum[22] = 9;
            unlockPartsNum[23] = 6;
            unlockPartsNum[24] = 8;
            unlockPartsNum[25] = 10;
            unlockPartsNum[26] = 15;
            unlockPartsNum[27] = 15;
            unlockPartsNum[28] = 18;
            unlockPartsNum[29] = 24;
            unlockPartsNum[30] = 15;
            unlockPartsNum[31] = 8;
            unlockPartsNum[32] = 12;
            unlockPartsNum[33] = 12;
            unlockPartsNum[34] = 12;
            unlockPartsNum[35] = 12;
            unlockPartsNum[36] = 24;
            unlockPartsNum[37] = 10;
            unlockPartsNum[38] = 19;
            unlockPartsNum[39] = 15;
            unlockPartsNum[40] = 15;
            unlockPartsNum[41] = 34;
            unlockPartsNum[42] = 34;
            unlockPartsNum[43] = 22;
            unlockPartsNum[44] = 29;
            unlockPartsNum[45] = 22;
            unlockPartsNum[46] = 39;
            unlockPartsNum[47] = 29;
            // setup data finish
            ExpansionRegion expansionRegion;
            // This loop runs 48 times, which equals the length of both unlock arrays. On this map
            // every region id therefore has both an own and a friend flag.
            for (int i = 0; i < regionEdgesData.length; i++) {
                expansionRegion = new ExpansionRegion(game, i, unlockPartsNum[i], expansionArea);
                expansionRegion.setNeighbourIndex(neighbourIndex[i], neighbourNum[i]);
                expansionRegion.addEdges(regionEdgesData[i], edgesNum[i]);
                expansionRegion.addSubRegions(subRegionsData[i], subRegionsNum[i]);
                expansionRegions.add(expansionRegion);
            }
            //region expansion object
            int firstPointX = game.getWorldCreater().getWorld().getWorldBase()[40][2].getPoX();
            // As in the version-1 branch, the Y position is the tile's Y plus 48.
            int firstPointY = game.getWorldCreater().getWorld().getWorldBase()[40][2].getPoY() + 48;
            // The values 39 and 50 take the place of the version-1 branch's 24 and 32.
            expansionRegionObject = new ExpansionRegionObject(game, 39, 50, firstPointX, firstPointY, expansionRegions);
        }
    }

    /**
     * There is no bounds check: regionId must be 0 to 47, or Java throws
     * ArrayIndexOutOfBoundsException. The regions see the new value only at the next
     * resetBoundingEdge or resetUnlockArea.
     */
    public void setOwnExpansionSituation(int regionId, boolean value){
        ownExpansionSituation[regionId]=value;
    }

    /**
     * The same 0 to 47 range applies as for the own flags. The value reaches the regions only when
     * a reset runs while isOwnWorld() is false.
     */
    public void setFriendExpansionSituation(int regionId, boolean value){
        friendExpansionSituation[regionId]=value;
    }


    /**
     * The method returns the array itself, so a caller's writes change this manager's flags
     * directly.
     */
    public boolean[] getOwnExpansionSituation() {
        return ownExpansionSituation;
    }

    /**
     * The method returns the live friend array, so writes through it change this manager's flags
     * directly.
     */
    public boolean[] getFriendExpansionSituation() {
        return friendExpansionSituation;
    }

    /**
     * The result is null until initialSetting has run.
     */
    public ExpansionRegionObject getExpansionRegionObject() {
        return expansionRegionObject;
    }

    /**
     * The method rebuilds region state for the world in view. It clears both flags on every cell,
     * picks the own or friend array, then sets each region's unlock state and calls resetData and
     * addBoundingStoneToWorld. The cells are cleared once, before the loop, so cell flags written
     * by earlier regions in the same pass are still there for later ones.
     */
    public void resetBoundingEdge(){
        boolean[] data;
        int i = 0;
        // The clear covers the whole grid, including its two extra rows and columns. It needs
        // initialSetting to have run first, because expansionArea is null before that.
        for (i = 0; i < expansionArea.length; i++) {
            for (int j = 0; j < expansionArea[0].length; j++) {
                expansionArea[i][j].hasAddStoneToWorld = false;
                expansionArea[i][j].isEdgeGrid = false;
            }
        }
        // The counter restarts at 0 so it walks the region list in step with data.
        i = 0;
        // isOwnWorld() decides which stored array drives the regions. Both arrays are kept, so
        // switching worlds needs only another call.
        if(game.getMessageHandler().isOwnWorld()){
           data = ownExpansionSituation;
        } else {
            data = friendExpansionSituation;
        }

        // Each region gets data[i], where i is its list position; that equals its id when setup
        // ran once. On the version-1 map only data[0] to data[25] are read.
        for (ExpansionRegion expansionRegion : expansionRegions) {
            // Both branches have the same effect as setIsUnlock(data[i]).
            if(!data[i]){
                expansionRegion.setIsUnlock(false);
            }else{
                expansionRegion.setIsUnlock(true);
            }
            // resetData runs after the unlock flag is set and before addBoundingStoneToWorld, for
            // locked and unlocked regions alike.
            expansionRegion.resetData();
            expansionRegion.addBoundingStoneToWorld();
            i++;
        }
    }
    /**
     * The method makes the same own-or-friend choice as resetBoundingEdge, but calls
     * resetUnLockedTile only on regions whose flag is true. Locked regions are skipped, and the
     * grid flags are left as they are.
     */
    public void resetUnlockArea(){

        int i = 0;
        boolean[] data;
        if(game.getMessageHandler().isOwnWorld()){
            data = ownExpansionSituation;
        } else {
            data = friendExpansionSituation;
        }

        for (ExpansionRegion expansionRegion : expansionRegions) {
            // A false entry skips the region, but i still advances below, which keeps list
            // position and flag index in step.
            if(data[i]){
               expansionRegion.resetUnLockedTile();
            }
            i++;
        }
    }
    /**
     * This holds the state of one cell, shared by every region through the single expansionArea.
     * Both public flags start false, and resetBoundingEdge sets both back to false on every cell.
     */
    public static class ExpansionGrid{

        public boolean isEdgeGrid = false;
        public boolean hasAddStoneToWorld = false;
    }
}
