/*
 * Builds and keeps the grid of unlockable land regions laid out around the farm map, and tracks
 * which of them the player's own farm and a visited friend's farm have unlocked. The layout is
 * chosen by MapVersionControl.mapVersion. Version 1 gives 26 regions and any other value gives 48.
 * Each region is built from parallel tables: edges, rectangles, neighbours and cost. All regions
 * share one ExpansionGrid array. initialSetting must run before the reset methods or the region
 * object getter, because until then the grid and the object are null and the region list is empty.
 * The reset methods then read the own or friend unlock flags, chosen by whether the own world is
 * shown, and push them into each region.
 */
package zenlavia.com.playday.calnoNia.expansion;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.MapVersionControl;

//解锁农场块状地图的管理类。

public class ExpansionManager {
    //方向常数
    public static final int N = 0;
    /**
     * The four direction values 0 to 3 are used as the fifth number of every five-number edge
     * record in the edge tables below.
     */
    public static final int E = 1;
    public static final int S = 2;
    public static final int W = 3;

    /**
     * These two fields are public, static and not final, so any code can change them for every
     * instance.
     */
    public static int areaOffetR = 1;//地图的row offset
    public static int areaOffsetC = 1;//地图的column offset
    /**
     * Sizes both unlock-flag arrays. A region's slot is its position in expansionRegions, so the
     * version 1 layout uses only the first 26 slots.
     */
    public static final int totalRegionNum = 48;//总共能解锁的region总数量
    public static final int unlockLevel = 22;//解锁农场块状地图需要的等级
    /**
     * Created in setupExpanesionRegion and handed to every ExpansionRegion's constructor, so all
     * regions read and write the same cells.
     */
    private ExpansionGrid[][] expansionArea;//解锁地图的格子
    /**
     * Indexed by region index, which is the order regions are added to expansionRegions. An entry
     * set true by setOwnExpansionSituation takes effect only on the next resetBoundingEdge or
     * resetUnlockArea.
     */
    private boolean[] ownExpansionSituation;//己方已解锁的region
    private boolean[] friendExpansionSituation;//好友已解锁的region
    /**
     * Holds the regions in table order, so list position equals the region index passed to each
     * constructor.
     */
    private LinkedList<ExpansionRegion> expansionRegions;//地图可解锁region的图纸数据
    private FarmGame game;
    /**
     * Stays null until initialSetting runs.
     */
    private ExpansionRegionObject expansionRegionObject;//解锁块状地图的图纸object,用作控制


    /**
     * Builds no map data; every region starts locked for both the own farm and the friend farm,
     * and regions are created later by initialSetting.
     */
    public ExpansionManager(FarmGame game) {
        this.game = game;
        expansionRegions = new LinkedList<ExpansionRegion>();
        ownExpansionSituation = new boolean[totalRegionNum];
        friendExpansionSituation = new boolean[totalRegionNum];
        for (int i = 0; i < totalRegionNum; i++) {
            ownExpansionSituation[i] = false;
            friendExpansionSituation[i] = false;
        }

    }

    //设置解锁地图数据
    private void setupExpanesionRegion() {
        // Version 1 selects the 26-region layout. Any other value falls to the 48-region layout in
        // the else branch.
        if(MapVersionControl.mapVersion==1){
            // The grid has two more rows and two more columns than the world. The loop fills every
            // cell, so no entry stays null.
            int[] expasnsionArray = {GameSetting.worldRowNum + 2, GameSetting.worldColumnNum + 2};
            expansionArea = new ExpansionGrid[expasnsionArray[0]][expasnsionArray[1]];
            for (int i = 0; i < expansionArea.length; i++) {
                for (int j = 0; j < expansionArea[0].length; j++) {
                    expansionArea[i][j] = new ExpansionGrid();
                }
            }

            // Row i holds region i's edges as groups of five numbers: two endpoint coordinates and
            // a direction. Region 0's first edge is (25,20) to (25,23) with direction N. Its 20
            // numbers make 4 edges, matching lineLogComplete[0] = 4. Region 2 has 40 numbers,
            // giving 8 edges and matching lineLogComplete[2] = 8.
            int[][] expansionRegionEdgeLine = {//每个region的边线: 每5个数为一条边, 两个端点的坐标和方向
                    {25, 20, 25, 23, N, 21, 23, 25, 23, E, 21, 20, 21, 23, S, 21, 20, 25, 20, W},
                    {25, 24, 25, 27, N, 22, 27, 25, 27, E, 22, 24, 22, 27, S, 22, 24, 25, 24, W},

                    {25, 28, 25, 30, N, 19, 30, 25, 30, E, 19, 26, 19, 30, S,
                    13, 26, 18, 26, E, 13, 24, 13, 26, S, 13, 24, 21, 24, W,
                    21, 24, 21, 27, N, 22, 28, 25, 28, W,

                    },
                    {25, 31, 25, 33, N, 19, 33, 25, 33, E, 19, 31, 19, 33, S, 19, 31, 25, 31, W,},//4

                    {25, 34, 25, 36, N, 19, 36, 25, 36, E, 19, 34, 19, 36, S, 19, 34, 25, 34, W},//5
                    {25, 37, 25, 39, N, 19, 39, 25, 39, E, 19, 37, 19, 39, S, 19, 37, 25, 37, W},//6
                    {25, 40, 25, 43, N, 22, 43, 25, 43, E, 22, 40, 22, 43, S, 22, 40, 25, 40, W},//7

                    {25, 44, 25, 46, N, 19, 46, 25, 46, E, 19, 40, 19, 46, S, 19, 40, 21, 40, W, 21, 40, 21, 44, N, 21, 44, 25, 44, W },//8
                    {25, 47, 25, 51, N, 21, 51, 25, 51, E, 21, 47, 21, 51, S, 21, 47, 25, 47, W,},//9


                    {20, 20, 20, 23, N, 13, 23, 20, 23, E, 13, 20, 13, 23, S, 13, 20, 20, 20, W,},//10
                    {18, 27, 18, 30, N, 13, 30, 18, 30, E, 13, 27, 13, 30, S, 13, 27, 18, 27, W,},//11


                    {18, 31, 18, 39, N, 13, 39, 18, 39, E, 13, 37, 13, 39, S,//12
                    13, 37, 16, 37, W, 16, 34, 16, 36, S, 13, 33, 16, 33, E, 13, 31, 13, 33, S, 13, 31, 18, 31, W,},

                    {18, 40, 18, 46, N, 12, 46, 18, 46, E, 12, 47, 12, 51, N, 10, 51, 12, 51, E,//13
                    10, 44, 10, 51, S,  10, 44, 15, 44, W, 16, 40, 16, 43, S, 16, 40, 18, 40, W,},
                    {20, 47, 20, 51, N, 13, 51, 20, 51, E, 13, 47, 13, 51, S, 13, 47, 20, 47, W,},//14

                    {12, 20, 12, 28, N, 10, 28, 12, 28, E, 10, 20, 10, 28, S,//15
                    10, 20, 12, 20, W,},
                    {12, 29, 12, 33, N, 12, 34, 15, 34, W, 15, 34, 15, 36,N, 13, 36, 15, 36, E,//16
                    12, 36, 12, 40, N, 10, 40, 12, 40, E, 10, 29, 10, 40, S, 10, 29, 12, 29, W,},


                    {15, 40, 15, 43, N, 10, 43, 15, 43, E, 10, 41, 10, 43, S, 10, 41, 13, 41, W,//17
                    13, 40, 13, 41, S, 13, 40, 15, 40, W,},

                    {9, 20, 9, 27, N, 5, 27, 9, 27, E, 5, 23, 5, 27, S,//18
                    5, 23, 6, 23, W, 7, 20, 7, 22, S, 7, 20, 9, 20, W,},
                    {9, 28, 9, 33, N, 6,33, 9, 33, E, 6,31, 6, 33, S,//19
                    6, 31, 7, 31, W, 7, 28, 7, 30, S, 7, 28, 9, 28, W,},

                    {9, 34, 9, 39, N, 2, 39, 9, 39, E, 2, 37, 2, 39, S, 2, 37, 5, 37, W,//20
                    6, 34, 6, 36, S, 6, 34, 9, 34, W,},
                    {9, 40, 9, 44, N, 6, 44, 9, 44, E, 6,40, 6, 44, S, 6, 40, 9, 40, W},//21
                    {9, 45, 9, 51, N, 2, 51, 9, 51, E, 2, 48, 2, 51, S, 2, 48, 6,48, W,//22
                    7, 45, 7, 47, S, 7, 45, 9, 45, W,},

                    {6, 20, 6, 22, N, 5, 22, 6, 22, E,//23
                    4, 23, 4, 26, N, 2, 26, 4, 26, E, 2, 20, 2, 26, S, 2, 20, 6, 20, W,},
                    {6, 28, 6, 30, N, 2, 30, 6, 30, E, 2, 27, 2, 30, S, 2, 27, 4, 27, W,//24
                    4, 27, 4, 28, N, 4,28, 6, 28, W,},

                    {5, 31, 5, 36, N, 2, 36, 5, 36, E, 2, 31, 2, 36, S, 2, 31, 5, 31, W},//25
                    {5, 40, 5,44, N, 5,45, 6, 45, W,  6, 45, 6, 47, N, 2, 47, 6, 47, E,//26
                    2, 40, 2, 47, S, 2, 40, 5, 40, W,},
            };
            //每个region的边数
            int[] lineLogComplete = {4, 4, 8, 4, 4, 4, 4, 6, 4, 4, 4, 8, 8, 4, 4, 8, 6, 6, 6, 6, 4, 6, 6, 6, 4, 6};
            // Row i lists region i's area as rectangles of four numbers each. Region 2 has 12
            // numbers: {13,24,18,26}, {19,24,21,30} and {22,28,25,30}, so subRegionCount[2] is 3.
            int[][] subRegionRect = {{21, 20, 25, 23}, //每个region由若干长方形组成, 每4个数为一个长方形
                    {22, 24, 25, 27}, {13, 24, 18, 26, 19, 24, 21, 30, 22, 28, 25, 30},
                    {19, 31, 25, 33}, {19, 34, 25, 36}, {19, 37, 25, 39},
                    {22, 40, 25, 43},  {19, 40, 21, 43, 19, 44, 25,46},
                    {21, 47, 25, 51},
                    {13, 20, 20, 23},
                    {13, 27, 18, 30}, {13, 31, 18, 33, 16, 34, 18, 36,
                    13, 37, 18, 39},
                    {16, 40, 18, 43, 10, 44, 18, 46, 10, 47, 12, 51},
                    {13, 47, 20, 51},
                    {10, 20, 12, 28},
                    {10, 29, 12, 33, 10, 34, 15,36, 10, 37, 12, 40},
                    {13, 40, 15, 40, 10, 41, 15, 43},
                    {7, 20, 9, 22, 5, 23, 9,27},
                    {7, 28, 9, 30, 6, 31, 9, 33},
                    {6, 34, 9, 36, 2,37, 9, 39},
                    {6, 40, 9, 44},
                    {7, 45, 9, 47, 2,48, 9, 51},
                    {2, 20, 6, 22, 2, 23, 4, 26},
                    {2, 27, 4, 27,  2, 28, 6, 30},
                    {2, 31,5, 36},
                    {2,40, 5,44, 2,45,6, 47},
            };

            // Each entry must equal the matching row length divided by four, because addSubRegions
            // receives the count separately from the numbers.
            int[] subRegionCount = {1, 1, 3, 1, 1, 1, 1, 2, 1, 1, 1, 3, 3, 1, 1, 3, 2, 2, 2, 2, 1, 2, 2, 2, 1, 2};//subRegionRect含有的长方形区域块数
            // A row of {-1} is paired with a count of 0 in expansionRegionNiegbourNum. Other rows
            // list region indices, and their length equals the count. For example, region 11 lists
            // 7 neighbours and has a count of 7.
            int[][] expansionRegionNieghbourIndex = {{-1}, {-1}, {-1},
                    {-1}, {-1}, {-1},
                    {-1}, {-1}, {-1},
                    {0, 2, 14},//09
                    {2, 11, 14, 15},//10
                    {3, 4, 5, 10, 12, 16, 15},//11
                    {11, 7, 13, 16, 20, 21},//12
                    {8, 7, 12},//13
                    {9, 2, 10, 15, 17, 18},//14
                    {14, 10, 11, 12, 16, 18, 19},//15
                    {11, 12, 15, 20},//16
                    {14, 18, 22, 23},//17
                    {15, 19, 23, 24, 17, 14},//18
                    {15, 20, 25, 24, 18},//19
                    {16, 21, 25, 19, 12},//20
                    {12, 20, 25},//21
                    {17, 23},//22
                    {18, 24, 17, 22},//23
                    {18, 19, 23},//24
                    {19, 20, 21, },//25
            };
            // Passed with the neighbour row to setNeighbourIndex. It holds 26 entries, one per
            // region, in the same order.
            int[] expansionRegionNiegbourNum = {0, 0, 0,
                    0, 0, 0,
                    0, 0, 0,
                    3, 4, 7,
                    6, 3, 6,
                    7, 4, 4,
                    6, 5, 5,
                    3, 2, 4,
                    3, 3,};
            // Unlock cost per region, by index. Region 2, the three-rectangle region, costs 16 and
            // region 1 costs 5.
            int[] expanseRegionCost = {6, 5, 16,
                    6, 6, 6,
                    5, 15, 7, 10,
                    7, 12, 15, 11,
                    8, 12, 6,12,
                    7, 13, 9, 15,
                    9, 6, 8, 10};


            // The edge table's length sets the region count. Every other table must have at least
            // that many rows or the loop throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < expansionRegionEdgeLine.length; i++) {
                // Each region gets its index, its cost and the shared grid. Edges, rectangles and
                // neighbours are then added from the matching rows of the tables.
                ExpansionRegion expansionRegion = new ExpansionRegion(game, i, expanseRegionCost[i], expansionArea);

                expansionRegion.setNeighbourIndex(expansionRegionNieghbourIndex[i], expansionRegionNiegbourNum[i]);

                expansionRegion.addEdges(expansionRegionEdgeLine[i], lineLogComplete[i]);
                expansionRegion.addSubRegions(subRegionRect[i], subRegionCount[i]);
                expansionRegions.add(expansionRegion);

            }
            // Both the position for the region object and the values 24 and 32 are tied to this
            // layout. The world must already be built, or this cell lookup fails.
            int regionX = game.getWorldCreater().getWorld().getWorldBase()[25][18].getPoX();
            // The Y position is the base cell's Y plus 48.
            int regionY = game.getWorldCreater().getWorld().getWorldBase()[25][18].getPoY() + 48;
            expansionRegionObject = new ExpansionRegionObject(game, 24, 32, regionX, regionY, expansionRegions);
        }else{
            // The 48-region layout uses the same grid size and fill as version 1. Only the tables
            // that follow differ.
            int[] expasnsionArray = {GameSetting.worldRowNum + 2, GameSetting.worldColumnNum + 2};
            expansionArea = new ExpansionGrid[expasnsionArray[0]][expasnsionArray[1]];
            for (int i = 0; i < expansionArea.length; i++) {
                for (int j = 0; j < expansionArea[0].length; j++) {
                    expansionArea[i][j] = new ExpansionGrid();
                }
            }

            // Same five-number records as version 1, with 48 rows. In row 2, the literals 1 and 3
            // in the direction slot have the values of E and W. Row 7's 30 numbers give the 6
            // edges counted in lineLogComplete[7].
            int[][] expansionRegionEdgeLine = {

                    {40, 25, 40, 28, N, 36, 28, 40, 28, E, 36, 25, 36, 28, S, 36, 25, 40, 25, W},
                    {40, 29, 40, 32, N, 37, 32, 40, 32, E, 37, 29, 37, 32, S, 37, 29, 40, 29, W},

                    {40, 33, 40, 35, N, 34, 35, 40, 35, E, 34, 31, 34, 35, S, 28, 31, 33, 31, 1,
                            28, 29, 28, 31, S, 28, 29, 36, 29, 3,
                            36, 29, 36, 32, N, 37, 33, 40, 33, W},

                    {40, 36, 40, 38, N, 34, 38, 40, 38, E, 34, 36, 34, 38, S, 34, 36, 40, 36, W},//4
                    {40, 39, 40, 41, N, 34, 41, 40, 41, E, 34, 39, 34, 41, S, 34, 39, 40, 39, W},//5
                    {40, 42, 40, 44, N, 34, 44, 40, 44, E, 34, 42, 34, 44, S, 34, 42, 40, 42, W},//6
                    {40, 45, 40, 48, N, 37, 48, 40, 48, E, 37, 45, 37, 48, S, 37, 45, 40, 45, W},//7

                    {40, 49, 40, 51, N, 34, 51, 40, 51, E, 34, 45, 34, 51, S, 34, 45, 36, 45, W,
                            36, 45, 36, 49, N, 36, 49, 40, 49, W},//8

                    {40, 52, 40, 56, N, 36, 56, 40, 56, E, 36, 52, 36, 56, S, 36, 52, 40, 52, W,},//9

                    {35, 25, 35, 28, N, 28, 28, 35, 28, E, 28, 25, 28, 28, S, 28, 25, 35, 25, W,},//10
                    {33, 32, 33, 35, N, 28, 35, 33, 35, E, 28, 32, 28, 35, S, 28, 32, 33, 32, W,},//11

                    {33, 36, 33, 44, N, 28, 44, 33, 44, E, 28, 42, 28, 44, S,//12
                            28, 42, 31, 42, W, 31, 39, 31, 41, S, 28, 38, 31, 38, E, 28, 36, 28, 38, S, 28, 36, 33, 36, W,},

                    {33, 45, 33, 51, N, 27, 51, 33, 51, E, 27, 52, 27, 56, N, 25, 56, 27, 56, E,//13
                            25, 49, 25, 56, S,  25, 49, 30, 49, W, 31, 45, 31, 48, S, 31, 45, 33, 45, W,},
                    {35, 52, 35, 56, N, 28, 56, 35, 56, E, 28, 52, 28, 56, S, 28, 52, 35, 52, W,},//14

                    {27, 25, 27, 33, N, 25, 33, 27, 33, E, 25, 25, 25, 33, S,//15
                            25, 25, 27, 25, W,},
                    {27, 34, 27, 38, N, 27, 39, 30, 39, W, 30, 39, 30, 41,N, 28, 41, 30, 41, E,//16
                            27, 41, 27, 45, N, 25, 45, 27, 45, E, 25, 34, 25, 45, S, 25, 34, 27, 34, W,},


                    {30, 45, 30, 48, N, 25, 48, 30, 48, E, 25, 46, 25, 48, S, 25, 46, 28, 46, W,//17
                            28, 45, 28, 46, S, 28, 45, 30, 45, W,},

                    {24, 25, 24, 32, N, 20, 32, 24, 32, E, 20, 28, 20, 32, S, 20, 28, 21, 28, W,
                            22, 25, 22, 27, S, 22, 25, 24, 25, W,},
                    {24, 33, 24, 38, N, 21, 38, 24, 38, E, 21,36, 21, 38, S, 21, 36, 22, 36, W,//19
                            22, 33, 22, 35, S, 22, 33, 24, 33, W,},

                    {24, 39, 24, 44, N, 17, 44, 24, 44, E, 17, 42, 17, 44, S, 17, 42, 20, 42, W,//20
                            21, 39, 21, 41, S, 21, 39, 24, 39, W,},
                    {24, 45, 24, 49, N, 21, 49, 24, 49, E, 21,45, 21, 49, S, 21, 45, 24, 45, W},//21
                    {24, 50, 24, 56, N, 17, 56, 24, 56, E, 17, 53, 17, 56, S, 17, 53, 21,53, W,//22
                            22, 50, 22, 52, S, 22, 50, 24, 50, W,},

                    {21, 25, 21, 27, N, 20, 27, 21, 27, E,//23
                            19, 28, 19, 31, N, 17, 31, 19, 31, E, 17, 25, 17, 31, S, 17, 25, 21, 25, W,},
                    {21, 33, 21, 35, N, 17, 35, 21, 35, E, 17, 32, 17, 35, S, 17, 32, 19, 32, W,//24
                            19, 32, 19, 33, N, 19,33, 21, 33, W,},

                    {20, 36, 20, 41, N, 17, 41, 20, 41, E, 17, 36, 17, 41, S, 17, 36, 20, 36, W},//25
                    {20, 45, 20,49, N, 20,50, 21, 50, W,  21, 50, 21, 52, N, 17, 52, 21, 52, E,//26
                            17, 45, 17, 52, S, 17, 45, 20, 45, W,},

                    {16, 25, 16, 31, N, 14, 31, 16, 31, E, 14, 28, 14, 31, S, 10, 27, 13, 27, E,
                            10, 25, 10, 27, S, 10, 25, 16, 25, W,},

                    {16, 32, 16, 37, N, 14, 37, 16, 37, E, 14, 37, 14, 37, S,//28
                            8, 36, 13, 36, E, 8,33,8,36, S,8,33,12,33, W,
                            13,32,13,32,S,13,32, 16, 32, W,},



                    {16, 38, 16, 46, N, 13, 46, 16, 46, E, 13,46,13, 46, S, //29
                            10, 45, 12, 45, E, 10,42,10, 45, S,10,42, 13, 42, W,
                            14, 38, 14,41,S, 14, 38,16, 38, W,},

                    {16, 47, 16, 56, N, 10, 56, 16, 56, E, 10, 52, 10, 56, S,
                            10, 52, 13, 52, W, 13, 47, 13, 51, S,13, 47,16, 47, W,},
                    //30
                    {9, 25, 9, 27, N, 10, 28, 13, 28, W,
                            13, 28, 13, 31, N, 13, 31, 13, 31, E, 12, 32, 12, 32,
                            N,8,32, 12, 32, E, 8, 25, 8, 32, S, 8, 25,9,25 ,W},
                    {13, 37, 13, 41, N, 10, 41, 13, 41, E, 10, 37, 10, 41, S, 10, 37, 13, 37, W},//32

                    {12, 46, 12, 51, N, 8, 51, 12, 51, E, 8, 46, 8, 51, S, 8, 46, 12, 46, W},//33
                    {9, 52, 9, 56, N, 4, 56, 9, 56, E, 4, 52, 4, 56, S, 4, 52, 9, 52, W},//34

                    {7, 25, 7, 29, N, 2, 29, 7, 29, E, 2, 25, 2, 29, S, 2, 25, 7, 25, W,},//35
                    {7, 30, 7, 34, N, 2, 34, 7, 34, E, 2, 30, 2, 34, S, 2, 30, 7, 30, W},//36

                    {7, 35, 7,36, N, 8,37, 9, 37, W,  9, 37, 9, 42, N, 2, 42, 9, 42, E,//37
                            2, 35, 2, 42, S, 2, 35, 7, 35, W},

                    {9, 43, 9, 45, N, 2, 45, 9, 45, E, 2,43,2, 45, S, 2, 43, 9, 43, W},
                    {7, 46, 7, 51, N, 4, 51, 7, 51, E,//39
                            3, 52, 3, 56, N, 2, 56, 3, 56, E,
                            2, 46, 2, 56, S, 2, 46, 7, 46, W},



                    {37, 4, 37, 7, N, 35, 7, 37, 7, E, 35, 4, 35, 7, S, 35, 4, 37, 4, W},//40
                    {37, 8, 37, 11, N, 35, 11, 37, 11, E, 35,8, 35, 11, S, 35, 8, 37,8, W},
                    {37, 12, 37, 17, N, 33, 17, 37, 17, E,  33, 14, 33, 17, S, 33, 14, 33, 14, W,
                            34, 12, 34, 13, S, 34, 12, 37, 12  , W},

                    {34, 4,34, 7, N, 28, 7,34, 7, E,  28, 4, 28, 7, S, 28,4,34, 4,W},
                    {34, 8, 34, 11,N, 34,11, 34, 11, E, 33, 12, 33, 13, N, 31,13, 33, 13, E,
                            31, 8, 31, 13, S, 31, 8, 34, 8, W,},//44

                    {32, 14, 32, 17, N, 28, 17, 32, 17, E, 28, 14, 28, 17, S, 28, 14, 32, 14, W,},//45
                    {30, 8, 30, 13, N, 28, 13, 30, 13, E, 28, 8, 28, 13, S, 28, 8, 30, 8, W,},//46

                    {27, 4, 27, 11, N, 24, 11, 27, 11, E, 24, 4, 24, 11, S, 24, 4, 27,4, W},//47
                    {27, 12, 27, 17, N, 24, 17, 27,17, E, 24, 12, 24, 17, S, 24, 12, 27, 12, W},//48

            };

            // Edge counts for the 48 regions, in table order. Entry i times five must equal the
            // length of edge row i.
            int[] lineLogComplete = {4, 4, 8, 4, 4, 4, 4, 6, 4, 4, 4, 8, 8,
                    4, 4, 8, 6, 6, 6, 6, 4, 6, 6, 6, 4, 6,
                    6, 8,  8, 6, 8, 4,
                    4, 4, 4, 4,6, 4, 6,
                    4, 4, 6, 4, 6, 4, 4, 4, 4};

            // Rectangles for the 48 regions. Row 7, {34,45,36,48, 34,49,40,51}, holds two
            // rectangles, matching subRegionCount[7] = 2.
            int[][] subRegionRect = {
                    {36, 25, 40, 28},
                    {37, 29, 40, 32},

                    {28, 29, 33, 31, 34, 29, 36, 35, 37, 33, 40, 35},
                    {34, 36, 40, 38},
                    {34, 39, 40, 41},
                    {34, 42, 40, 44},

                    {37, 45, 40, 48},
                    {34, 45, 36,48, 34, 49, 40,51},
                    {36, 52, 40, 56},

                    {28, 25, 35, 28},
                    {28, 32, 33, 35},
                    {28, 36,33, 38, 31,39, 33, 41,
                            28, 42,33, 44},
                    {31, 45, 33, 48,25, 49,33, 51,
                            25, 52, 27, 56},
                    {28, 52,35, 56},
                    {25, 25,27, 33},
                    {25,34,27,38,25,39,30,41,25,42,27,45},
                    {28, 45, 30, 45,25, 46,30, 48},

                    {22, 25,24,27,20,28,24,32,},
                    {22, 33,24, 35,21, 36, 24, 38,},
                    {21, 39, 24, 41,17, 42, 24, 44},

                    {21, 45, 24, 49},
                    {22, 50,24, 52,17,53, 24,56,},


                    {17, 25, 21, 27,17,28, 19,31},
                    {17, 32, 19, 32,17,33, 21, 35},
                    {17, 36, 20, 41},
                    {17, 45,20, 49,17,50,21,52,},

                    {10, 25, 16, 27,14,28,16,31,},

                    {13, 32, 16, 32, 8,33,16,36, 14,37,16,37,},//28
                    {14, 38, 16, 41,10,42,16,45,13,46, 16, 46,}, //29
                    {13, 47, 16, 51,10,52, 16,56,},

                    {8, 25,9,27,8, 28, 13, 31, 8, 32, 12, 32,},//31
                    {10, 37, 13, 41},//32

                    {8, 46,12,51},//33
                    {4, 52,9, 56},//34

                    {2, 25, 7, 29},//35
                    {2, 30, 7, 34},//36

                    {2, 35,7,36,2, 37,9, 42,}, //37
                    {2, 43, 9, 45},//38

                    {2, 46, 7, 51,  2,52,3, 56},

                    {35, 4,37, 7},//40
                    {35, 8, 37, 11},//41
                    {34, 12,37, 13,33,14,37, 17},//42

                    {28, 4, 34, 7},//43
                    {31, 8, 34, 11,31,12,33,13},//44
                    {28, 14, 32, 17},

                    {28, 8,30,13},//46
                    {24, 4, 27, 11},//47
                    {24, 12, 27, 17},
            };

            // Rectangle counts for the 48 regions. Each entry is that region's rectangle row
            // length divided by four.
            int[] subRegionCount = {1, 1,
                    3, 1,1,
                    1,1,2,
                    1,1,1,
                    3, 3, 1, 1, 3, 2,
                    2,2,2, 1,2,2,
                    2, 1, 2, 2, 3, 3,
                    2,3,1, 1,1,1,1,
                    2, 1,2,1,1,2,
                    1,2,1,1,1,1,};//subRegionRect含有的长方形区域块数
            // Filled by index one row at a time. Rows 0–8 and 39–41 get {-1}, and their counts are
            // 0.
            int[][] expansionRegionNieghbourIndex = new int[48][];

            expansionRegionNieghbourIndex[0] = new int[]{-1};
            expansionRegionNieghbourIndex[1] = new int[]{-1};

            expansionRegionNieghbourIndex[2] = new int[]{-1};
            expansionRegionNieghbourIndex[3] = new int[]{-1};
            expansionRegionNieghbourIndex[4] = new int[]{-1};
            expansionRegionNieghbourIndex[5] = new int[]{-1};
            expansionRegionNieghbourIndex[6] = new int[]{-1};
            expansionRegionNieghbourIndex[7] = new int[]{-1};
            expansionRegionNieghbourIndex[8] = new int[]{-1};
            // Regions 9 to 18 repeat the version 1 neighbour rows. From region 19 onward the rows
            // also name regions that exist only in this layout, such as 28 and 29.
            expansionRegionNieghbourIndex[9] = new int[]{0, 2, 14};
            expansionRegionNieghbourIndex[10] = new int[]{2, 11, 14, 15};//10
            expansionRegionNieghbourIndex[11] = new int[]{3, 4, 5, 10, 12, 16, 15};//11
            expansionRegionNieghbourIndex[12] = new int[]{11, 7, 13, 16, 20, 21};//12
            expansionRegionNieghbourIndex[13] = new int[]{8, 7, 12};//13
            expansionRegionNieghbourIndex[14] = new int[]{9, 2, 10, 15, 17, 18};//14
            expansionRegionNieghbourIndex[15] = new int[]{14, 10, 11, 12, 16, 18, 19};//15
            expansionRegionNieghbourIndex[16] = new int[]{11, 12, 15, 20};//16
            expansionRegionNieghbourIndex[17] = new int[]{14, 18, 22, 23};//17
            expansionRegionNieghbourIndex[18] = new int[]{15, 19, 23, 24, 17, 14};//18
            expansionRegionNieghbourIndex[19] = new int[]{15, 20, 25, 24, 18, 28};//19
            expansionRegionNieghbourIndex[20] = new int[]{16, 21, 25, 19, 12};//20
            expansionRegionNieghbourIndex[21] = new int[]{12, 20, 25,29};//21
            expansionRegionNieghbourIndex[22] = new int[]{17, 23, 26};//22

            expansionRegionNieghbourIndex[23] = new int[]{18, 24, 17, 22, 27};//23
            expansionRegionNieghbourIndex[24] = new int[]{18, 19, 23, 27, 28};//24
            expansionRegionNieghbourIndex[25] = new int[]{19, 20, 21,28,29};//25
            expansionRegionNieghbourIndex[26] = new int[]{22,27, 30};

            expansionRegionNieghbourIndex[27] = new int[]{26, 23, 24,28,31,35,36,30};
            expansionRegionNieghbourIndex[28] = new int[]{27, 24, 19,25,29,32,37,31,36};
            expansionRegionNieghbourIndex[29] = new int[]{28, 25, 21,32,33};
            expansionRegionNieghbourIndex[30] = new int[]{26,27,34,35};

            expansionRegionNieghbourIndex[31] = new int[]{27, 28, 36};
            expansionRegionNieghbourIndex[32] = new int[]{28, 29,33, 38, 37};
            expansionRegionNieghbourIndex[33] = new int[]{32,29,38};

            expansionRegionNieghbourIndex[34] = new int[]{30,27, 35};
            expansionRegionNieghbourIndex[35] = new int[]{30,27, 36,34};

            expansionRegionNieghbourIndex[36] = new int[]{35, 27,31,37,28};
            expansionRegionNieghbourIndex[37] = new int[]{36, 28, 32,38};

            expansionRegionNieghbourIndex[38] = new int[]{37, 32, 33};
            // Region 39 has no neighbour list, yet regions 42 and 43 list 39 as their own
            // neighbour.
            expansionRegionNieghbourIndex[39] = new int[]{-1};
            expansionRegionNieghbourIndex[40] = new int[]{-1};

            expansionRegionNieghbourIndex[41] = new int[]{-1};
            expansionRegionNieghbourIndex[42] = new int[]{39,43,45,46};
            expansionRegionNieghbourIndex[43] = new int[]{40,41,44,45,42};
            expansionRegionNieghbourIndex[44] = new int[]{43, 41,45};

            expansionRegionNieghbourIndex[45] = new int[]{42,43,44,46,47};
            expansionRegionNieghbourIndex[46] = new int[]{42,45,47};
            expansionRegionNieghbourIndex[47] = new int[]{46,45,44};

            // Counts must equal the lengths of the rows above. For example, index 28 holds 9 for
            // the nine-entry row {27,24,19,25,29,32,37,31,36}, and index 42 holds 4 for
            // {39,43,45,46}.
            int[] expansionRegionNiegbourNum = {0, 0, 0,
                    0, 0, 0,
                    0, 0, 0,
                    3, 4, 7,
                    6, 3, 6,
                    7, 4, 4,
                    6, 6, 5,
                    4,3, 5,
                    5,5,
                    3,8, 9,
                    5, 4, 3,
                    5,3,3,
                    4, 5, 4, 3, 0, 0,
                    0,4,5, 3,5,3,
                    3,
            };

            // 48 costs in region order. The first 26 equal version 1's costs, and the highest is
            // 39, for region 46.
            int[] expanseRegionCost = {6, 5, 16,
                    6, 6, 6,
                    5, 15, 7, 10,
                    7, 12, 15, 11,
                    8, 12, 6, 12,
                    7, 13, 9, 15,
                    9, 6, 8, 10,
                    15, 15, 18,
                    24,15, 8,
                    12, 12, 12,
                    12,
                    24, 10, 19,
                    15,
                    15,34,34,
                    22, 29, 22,
                    39, 29,
            };


            // Same construction as version 1, now over 48 rows.
            for (int i = 0; i < expansionRegionEdgeLine.length; i++) {
                ExpansionRegion expansionRegion = new ExpansionRegion(game, i, expanseRegionCost[i], expansionArea);

                expansionRegion.setNeighbourIndex(expansionRegionNieghbourIndex[i], expansionRegionNiegbourNum[i]);

                expansionRegion.addEdges(expansionRegionEdgeLine[i], lineLogComplete[i]);
                expansionRegion.addSubRegions(subRegionRect[i], subRegionCount[i]);
                expansionRegions.add(expansionRegion);

            }
            // The region object is anchored at world cell [40][2] with the same +48 Y shift. The
            // values 39 and 50 are used with this layout only.
            int regionX = game.getWorldCreater().getWorld().getWorldBase()[40][2].getPoX();
            int regionY = game.getWorldCreater().getWorld().getWorldBase()[40][2].getPoY() + 48;

            expansionRegionObject = new ExpansionRegionObject(game, 39, 50, regionX, regionY, expansionRegions);

        }
    }

    /**
     * Returns null until initialSetting has run.
     */
    public ExpansionRegionObject getExpansionRegionObject() {//获取地图的unlocked object
        return expansionRegionObject;
    }

    /**
     * Returns the live array, so a caller's writes change what the reset methods read.
     */
    public boolean[] getFriendExpansionSituation() {//获取好友地图是否已解锁
        return friendExpansionSituation;
    }

    /**
     * Checks only regions that isRegionConnectFarm accepts and that are still locked, and keeps
     * the smallest getUnlockPartsNum among them. If two such regions need 6 and 5, the result is
     * 5. If no region qualifies, leastNeedItem stays at Integer.MAX_VALUE and 0 is returned, the
     * same as for an empty list.
     */
    public int getLeastExpansionItemNeed() {//获取与农场相连且未解锁的region中所需最少的解锁道具数
        if (expansionRegions.size() > 0) {
            int leastNeedItem = Integer.MAX_VALUE;
            for (ExpansionRegion expansionRegion : expansionRegions) {
                // The whole list is passed so each region can judge its connection against the
                // others.
                if (expansionRegion.isRegionConnectFarm(expansionRegions)) {
                    if (!expansionRegion.isUnlocked()) {
                        if (expansionRegion.getUnlockPartsNum() < leastNeedItem) {
                            leastNeedItem = expansionRegion.getUnlockPartsNum();
                        }
                    }
                }
            }
            // MAX_VALUE here means nothing qualified, so 0 is returned, and 0 also stands for "no
            // candidate".
            if (leastNeedItem < Integer.MAX_VALUE) {
                return leastNeedItem;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns the live array, not a copy.
     */
    public boolean[] getOwnExpansionSituation() {//农场已解锁情况
        return ownExpansionSituation;
    }

    /**
     * The list is not cleared, so a second call would add a further full set of regions after the
     * first.
     */
    public void initialSetting() {//初始化可解锁的region
        setupExpanesionRegion();
    }
    /**
     * Requires initialSetting to have run, since expansionArea is null before it. Every cell's two
     * flags are cleared first, because all regions share the grid and then work on it during the
     * loop. Each region's lock state comes from the own or friend array, by position. Each region
     * then runs resetData and addBoundingStoneToWorld in that order.
     */
    public void resetBoundingEdge() {
        for (int i = 0; i < expansionArea.length; i++) {
            for (int j = 0; j < expansionArea[i].length; j++) {
                expansionArea[i][j].hasAddStoneToWorld = false;
                expansionArea[i][j].isEdgeGrid = false;
            }
        }
        boolean[] expansionSituation;
        // The message handler decides whether the farm being shown is the player's own. Otherwise
        // the friend's flags are used.
        if (game.getMessageHandler().isOwnWorld()) {
            expansionSituation = ownExpansionSituation;
        } else {
            expansionSituation = friendExpansionSituation;
        }
        // The counter follows list order, which equals the region index given at construction.
        int index = 0;
        for (ExpansionRegion expansionRegion : expansionRegions) {
            if (!expansionSituation[index]) {
                expansionRegion.setIsUnlock(false);
            } else {
                expansionRegion.setIsUnlock(true);
            }
            // Runs after setIsUnlock, so the region's data is reset with the lock state just
            // applied.
            expansionRegion.resetData();
            expansionRegion.addBoundingStoneToWorld();
            index++;
        }
    }

    /**
     * Uses the same own-or-friend choice as resetBoundingEdge. It touches only regions whose flag
     * is true, leaving locked regions unchanged.
     */
    public void resetUnlockArea() {
        boolean[] expansionSituation;
        if (game.getMessageHandler().isOwnWorld()) {
            expansionSituation = ownExpansionSituation;
        } else {
            expansionSituation = friendExpansionSituation;
        }
        int index = 0;
        for (ExpansionRegion expansionRegion : expansionRegions) {
            // Regions past the end of the flag array cannot occur, because the array has 48 slots
            // and no layout has more regions.
            if (expansionSituation[index]) {
                expansionRegion.resetUnLockedTile();
            }
            index++;
        }
    }

    /**
     * The index must be from 0 to 47 or an ArrayIndexOutOfBoundsException is thrown. The new value
     * takes effect at the next reset call.
     */
    public void setFriendExpansionSituation(int index, boolean friendExpansionSituation) {//好友是否已解锁
        this.friendExpansionSituation[index] = friendExpansionSituation;
    }

    /**
     * The same index range applies. The flag is read only by the reset methods.
     */
    public void setOwnExpansionSituation(int index, boolean ownExpansionSituation) { // 己方是否已解锁
        this.ownExpansionSituation[index] = ownExpansionSituation;
    }

    //扩建地图的格子
    public static class ExpansionGrid {

        /**
         * Cleared to false for every cell at the start of resetBoundingEdge.
         */
        public boolean isEdgeGrid = false;
        /**
         * Also cleared by resetBoundingEdge before any region adds its bounding stones.
         */
        public boolean hasAddStoneToWorld = false;

    }
}
