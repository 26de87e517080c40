/*
 * Builds libGDX sprites and matching x/y pixel offsets for decorator objects, chosen by a numeric
 * object id. setupDecoratorGraphic takes each sprite from a GraphicManager atlas and scales it. It
 * then passes the same id to setupDecoratorPointXYDiffList, which clears the caller's list and
 * refills it with the offset pairs for that id. Boundary ids get five sprites in a fixed slot
 * order from commonSetBoundaryGraphic or an inline copy of it, and five offsets in the same order.
 * Tile ids 2115 to 2119 keep a per-instance pool of 16 sprites and 16 offsets, built on first
 * request. The offset step reads slot 0 of that pool, so the pool must exist before it runs, and
 * setupDecoratorGraphic makes sure of this itself. Ids with no case return null and leave the list
 * empty.
 */
package zenlavia.com.playday.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager;

//장식 아이디
public class SpecialObjGraSetupHelper
{
	/**
	 * The only route to atlases for the instance methods; every lookup goes through
	 * game.getGraphicManager(), so this must be non-null before any method except the static
	 * commonSetBoundaryGraphic is used.
	 */
	private FarmGame game;

	/**
	 * Pool for id 2115. It stays empty (size 0) until the first getTileDecoratorGraphicPool(2115)
	 * call, which adds 16 sprites. After that the same sprite objects are handed to every caller,
	 * so they are shared, not per-use copies.
	 */
	private Array<Sprite> de_trail_shareRegions;
	/**
	 * This table is indexed by pool slot 0-15 and is shared by ids 2115 and 2116. Some names
	 * repeat, in slot pairs 1/2, 4/8, 5/10, 6/9, 7/11 and 13/14. In every such pair the entries in
	 * trailFlipXs differ, so the setFlip() flag is the only thing that tells the two slots apart. The
	 * names and the flags must be edited together.
	 */
	String[] trailRegionName = {"0direction","1direction_a","1direction_a","2direction_a",
								"1direction_b","2direction_b","2direction_d","3direction_a",
								"1direction_b","2direction_d","2direction_b","3direction_a",
								"2direction_c","3direction_b","3direction_b","4direction"};
	/**
	 * Slot-paired with de_trail_shareRegions: entry i is the offset pair for sprite i. It is
	 * filled in the same loop as the sprites, so it is empty until that pool is built, and
	 * getTileDecoratorPositionPool(2115) returns an empty Array before then.
	 */
	private Array<int[]> de_trail_GXYPoints;

	/**
	 * Pool for id 2116, built the same lazy way as the 2115 pool and from the same name and flip
	 * tables, but read from the water trail atlas.
	 */
	private Array<Sprite> de_water_trail_shareRegions;
	/**
	 * This table is read by the same slot index as trailRegionName and passed as the first
	 * argument to setFlip(). It is used for both trail sets, so one edit changes 2115 and 2116.
	 */
	boolean[] trailFlipXs = {false,true,false,false,true,true,false,false,false,true,false,true,false,false,true,false};
	/**
	 * Offsets for 2116. They match 2115's except at slots 1, 2, 3, 4, 5, 7, 8, 9 and 14, and slot
	 * 2 has a negative x of -4.
	 */
	private Array<int[]> de_water_trail_GXYPoints;

	/**
	 * Region names for the three tile pools 2117, 2118 and 2119, read by slot 0-15 together with
	 * jsTileFlipXs. path_c sits at slots 5 and 10 with flags true and false, so those two slots
	 * are mirror images. path_d (slot 3) and path_b (slot 12) appear once, and every other slot is
	 * path_a, where only its flag makes it differ from the others.
	 */
	String[] jaTileRegionName = {"path_a","path_a","path_a","path_d",
								 "path_a","path_c","path_a","path_a",
								 "path_a","path_a","path_c","path_a",
								 "path_b","path_a","path_a","path_a"};

	/**
	 * Pool for id 2117. Its sprites are scaled by 1.25 and flipped by jsTileFlipXs when the pool
	 * is first built.
	 */
	private Array<Sprite> de_brown_tile_shareRegions;
	/**
	 * These flags are paired by slot with jaTileRegionName and go to setFlip() for all three tile sets.
	 * The table must keep 16 entries.
	 */
	boolean[] jsTileFlipXs = {true,false,true,false,true,true,true,true,
							  false,false,false,true,false,true,true,false};
	/**
	 * Offsets for 2117, paired by slot with the sprites. Only slot 5 {92,0} and slot 12 {0,48} are
	 * nonzero.
	 */
	private Array<int[]> de_brown_tile_GXYPoints;

	/**
	 * Pool for id 2118, built like the 2117 pool from the same name, flip and offset values but
	 * from the bright tile atlas.
	 */
	private Array<Sprite> de_bright_tile_shareRegions;
	/**
	 * Offsets for 2118; the values equal the 2117 table slot for slot.
	 */
	private Array<int[]> de_bright_tile_GXYPoints;

	/**
	 * Pool for id 2119, built like the other two tile pools but from the white tile atlas.
	 */
	private Array<Sprite> de_white_tile_shareRegions;
	/**
	 * Offsets for 2119; the same as 2117 except slot 5, whose x is 72 instead of 92.
	 */
	private Array<int[]> de_white_tile_GXYPoints;

	/**
	 * Only creates ten empty Arrays and reads no atlas, so the first atlas access happens on the
	 * first graphic request. The size == 0 checks in getTileDecoratorGraphicPool depend on these
	 * Arrays starting empty.
	 */
	public SpecialObjGraSetupHelper(FarmGame game)
	{
		this.game = game;

		de_trail_shareRegions = new Array<Sprite>();
		de_trail_GXYPoints = new Array<int[]>();

		de_water_trail_shareRegions = new Array<Sprite>();
		de_water_trail_GXYPoints = new Array<int[]>();

		de_brown_tile_shareRegions = new Array<Sprite>();
		de_brown_tile_GXYPoints = new Array<int[]>();

		de_bright_tile_shareRegions = new Array<Sprite>();
		de_bright_tile_GXYPoints = new Array<int[]>();

		de_white_tile_shareRegions = new Array<Sprite>();
		de_white_tile_GXYPoints = new Array<int[]>();
	}
	
	//------------------------------------------------------------------------------------------------------
	//경계 장식 그래픽 5개 셋업 (양 끝은 좌우 반전)
	//------------------------------------------------------------------------------------------------------
	
	public static Sprite[] commonSetBoundaryGraphic(FarmGame game, GraphicManager.GeneralTexture dArea, String regionNameA, String regionNameB, float scale)
    {
        // The slot order is fixed. Slots 0 and 4 are regionNameB with flip(true, false), slots 1 and
        // 3 are plain regionNameB, and slot 2 is regionNameA. Each boundary id's five offsets in
        // setupDecoratorPointXYDiffList are read in this same slot order. The method is static and
        // takes game explicitly, so it needs no helper instance.
        Sprite[] region = new Sprite[5];
        // Each createSprite call returns a new Sprite, so flipping slot 0 leaves slots 1 and 3
        // unchanged even though they come from the same name. flip(true, false) toggles the
        // horizontal flag rather than setting it, so a second flip on the same sprite would undo
        // the mirror.
        region[0] = game.getGraphicManager().getAltas(dArea).createSprite(regionNameB);
        region[0].flip(true, false);

        region[1] = game.getGraphicManager().getAltas(dArea).createSprite(regionNameB);
        region[2] = game.getGraphicManager().getAltas(dArea).createSprite(regionNameA);
        region[3] = game.getGraphicManager().getAltas(dArea).createSprite(regionNameB);
        region[4] = game.getGraphicManager().getAltas(dArea).createSprite(regionNameB);
        region[4].flip(true, false);

        // Scaling runs after the flip() calls and covers all five slots. For example, with scale
        // 1.25, a getWidth() of 40 and a getHeight() of 24 give setSize(50, 30).
        for(int index = 0; index < region.length; index++) {
            region[index].setSize(region[index].getWidth()*scale, region[index].getHeight()*scale);
        }
        // Nothing is cached here, so every call creates five new sprites owned by the caller. With
        // a scale of 1f, as for 2005, 2006 and 2146, each sprite keeps the size createSprite gave
        // it.
        return region;
    }

	//타일형 장식의 16개 그래픽 풀 (처음 요청할 때 생성)
	public Array<Sprite> getTileDecoratorGraphicPool(int objId)
	{
		// Only ids 2115-2119 have pools; any other id returns null and changes no state. The
		// returned Array is the live pool, so a caller that adds, removes or resizes its sprites
		// changes what every later caller and the tile cases of setupDecoratorGraphic receive.
		switch(objId) {
			case 2115: {
				// Only the sprite Array is tested. The position Array is filled in the same loop,
				// so the two are assumed empty or full together. Because of this check the build
				// runs once per helper instance, and a second instance builds its own pool.
				if(de_trail_shareRegions.size == 0) {
					// Row i is the offset pair for pool slot i. A new array is built on each pool
					// build, so these int[] objects belong to this pool alone. For example, row 12
					// {9, 15} ends up at index 12 of de_trail_GXYPoints.
					int[][] grapXYS = new int[][] {
							new int[] {27, 10},
							new int[] {21, 2},
							new int[] {8, 2},
							new int[] {9, 1},
							new int[] {25, 3},
							new int[] {27, 6},
							new int[] {6, 3},
							new int[] {10, 3},
							new int[] {9, 3},
							new int[] {9, 4},
							new int[] {7, 6},
							new int[] {8, 2},
							new int[] {9, 15},
							new int[] {12, 3},
							new int[] {5, 3},
							new int[] {9, 0}
					};

					// The atlas is looked up once per build and reused for all 16 createSprite
					// calls.
					TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_TRAIL_U);
					// The bound 16 is fixed in code, so trailRegionName, trailFlipXs and grapXYS
					// each need at least 16 entries. Extra entries are ignored, and fewer would
					// throw ArrayIndexOutOfBoundsException in the middle of the build.
					for(int index = 0; index < 16; index++) {
						// TextureAtlas.createSprite returns null when the atlas has no region of
						// that exact name, so a wrong table entry shows up as a
						// NullPointerException at the setFlip call below.
						Sprite region = altas.createSprite(trailRegionName[index]);
						// setFlip sets the horizontal flag to the table value instead of toggling
						// it as flip() does. For slot 1, trailFlipXs[1] is true, so that sprite is
						// the mirror of slot 2, which uses the same name 1direction_a with false.
						region.setFlip(trailFlipXs[index],false);
						de_trail_shareRegions.add(region);
						// Sprite and offset are added in the same iteration, which keeps index i
						// of both Arrays aligned. Callers of getTileDecoratorPositionPool rely on
						// this pairing.
						de_trail_GXYPoints.add(grapXYS[index]);
					}
				}
				// The same Array object comes back on every call, whether or not this call built
				// it.
				return de_trail_shareRegions;
			}

			case 2116: {
				// Same once-per-instance check as for 2115, on the water trail pool.
				if(de_water_trail_shareRegions.size == 0) {
					// Row i pairs with slot i of the water trail pool. Slot 2 {-4, 0} shows that
					// offsets may be negative.
					int[][] grapXYS = new int[][] {
							new int[] {27, 10},
							new int[] {22, 1},
							new int[] {-4, 0},
							new int[] {7, 1},
							new int[] {28, 3},
							new int[] {25, 5},
							new int[] {6, 3},
							new int[] {10, 2},
							new int[] {6, 3},
							new int[] {7, 2},
							new int[] {7, 6},
							new int[] {8, 2},
							new int[] {9, 15},
							new int[] {12, 3},
							new int[] {7, 3},
							new int[] {9, 0}
					};

					// Names and flags are shared with 2115, so the only differences between the
					// two trail pools are this atlas and the offset rows above.
					TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_WATER_TRAIL_U);
					for(int index = 0; index < 16; index++) {
						Sprite region = altas.createSprite(trailRegionName[index]);
						region.setFlip(trailFlipXs[index],false);
						de_water_trail_shareRegions.add(region);
						de_water_trail_GXYPoints.add(grapXYS[index]);
					}
				}
				// Returns the live 2116 pool, shared with every caller.
				return de_water_trail_shareRegions;
			}

			case 2117: {
				// Once-per-instance check for the brown tile pool.
				if(de_brown_tile_shareRegions.size == 0) {
					// Only two slots move. Slot 5, the flipped path_c, shifts x by 92, and slot
					// 12, path_b, shifts y by 48. Slot 10, the unflipped path_c, keeps {0,0}.
					int[][] grapXYS = new int[][] {
						new int[] {0,0},
						new int[] {0,0},
						new int[] {0,0},
						new int[] {0,0},
						new int[] {0,0},
						new int[] {92,0},
						new int[] {0,0},
						new int[] {0,0},
						new int[] {0,0},
						new int[] {0,0},
						new int[] {0,0},
						new int[] {0,0},
						new int[] {0,48},
						new int[] {0,0},
						new int[] {0,0},
						new int[] {0,0}
					};

					// Brown tile atlas; names and flags come from jaTileRegionName and
					// jsTileFlipXs, the tables shared by all three tile pools.
					TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_JA_BROWN_TILE_U);
					for(int index = 0; index < 16; index++) {
						Sprite region = altas.createSprite(jaTileRegionName[index]);
						// Because of the size check above, this factor is applied only while the
						// pool is first built on each instance. For example, a getWidth() of 64 gives a
						// first argument of 80.
						region.setSize(region.getWidth()*1.25f, region.getHeight()*1.25f);
						// The flag is applied after setSize. Flipping changes neither width nor
						// height, so swapping these two steps gives the same sprite.
						region.setFlip(jsTileFlipXs[index],false);
						de_brown_tile_shareRegions.add(region);
						de_brown_tile_GXYPoints.add(grapXYS[index]);
					}
				}
				// Returns the live 2117 pool.
				return de_brown_tile_shareRegions;
			}

			case 2118: {
				// Once-per-instance check for the bright tile pool.
				if(de_bright_tile_shareRegions.size == 0) {
					// The same rows as the brown pool, so 2117 and 2118 place their slots at equal
					// offsets.
					int[][] grapXYS = new int[][] {
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {92,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,48},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0}
					};

					// The bright tile atlas is the only input that differs from the 2117 build.
					TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_JA_BRIGHT_TILE_U);
					for(int index = 0; index < 16; index++) {
						Sprite region = altas.createSprite(jaTileRegionName[index]);
						// Same 1.25 factor as the brown pool; a getHeight() of 32 becomes 40.
						region.setSize(region.getWidth()*1.25f, region.getHeight()*1.25f);
						region.setFlip(jsTileFlipXs[index],false);
						de_bright_tile_shareRegions.add(region);
						de_bright_tile_GXYPoints.add(grapXYS[index]);
					}
				}
				// Returns the live 2118 pool.
				return de_bright_tile_shareRegions;
			}

			case 2119: {
				// Once-per-instance check for the white tile pool.
				if(de_white_tile_shareRegions.size == 0) {
					// Slot 5's x of 72 is the only row that differs from the brown and bright
					// tables.
					int[][] grapXYS = new int[][] {
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {72,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,48},
							new int[] {0,0},
							new int[] {0,0},
							new int[] {0,0}
					};

					// The white tile atlas is read with the same names and flags as the other two
					// tile pools.
					TextureAtlas altas = game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_JA_WHITE_TILE_U);
					for(int index = 0; index < 16; index++) {
						Sprite region = altas.createSprite(jaTileRegionName[index]);
						// Same 1.25 factor; for example, a getWidth() of 96 becomes 120.
						region.setSize(region.getWidth()*1.25f, region.getHeight()*1.25f);
						region.setFlip(jsTileFlipXs[index],false);
						de_white_tile_shareRegions.add(region);
						de_white_tile_GXYPoints.add(grapXYS[index]);
					}
				}
				// Returns the live 2119 pool.
				return de_white_tile_shareRegions;
			}

			default:
				// Callers must check for null, since an id outside 2115-2119 gets no pool.
				return null;
		}
	}

	/**
	 * Returns the live offset Array for a tile id and builds nothing itself. Before
	 * getTileDecoratorGraphicPool has run for the same id, the result is empty (size 0). Any id
	 * other than 2115-2119 gives null. Entry i is the offset for sprite i of the graphic pool.
	 */
	public Array<int[]> getTileDecoratorPositionPool(int objId)
	{
		switch(objId) {
			case 2115:
				return de_trail_GXYPoints;
			case 2116:
				return de_water_trail_GXYPoints;
			case 2117:
				return de_brown_tile_GXYPoints;
			case 2118:
				return de_bright_tile_GXYPoints;
			case 2119:
				return de_white_tile_GXYPoints;

			default:
				return null;
		}
	}

	//x,y 의 편차값들을 저장
	public Sprite[] setupDecoratorGraphic(int objId, LinkedList<int[]> decoratorXYList)
	{
		// Stays null for any id without a case. It is still passed to
		// setupDecoratorPointXYDiffList and returned, so the caller gets null together with an
		// emptied list.
		Sprite[] region = null;
		GraphicManager gManager = game.getGraphicManager();

		// Single-graphic ids return a one-element array. Boundary ids 2005, 2006, 2009, 2022,
		// 2028, 2032-2039, 2055, 2062, 2075, 2112 and 2146 get five sprites from
		// commonSetBoundaryGraphic, 2040 and 2086 build five inline, and 2115-2119 copy slot 0 of
		// their pool.
		switch (objId) {
			case 2000:
                region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_A_U).createSprite("decorations-kegs")};
				// Each single-graphic case passes getWidth() and getHeight(), each multiplied by its own factor,
				// to setSize(). For example, with a factor of 1.06 and a getWidth() of 100, the first argument
				// is 106.
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;
			case 2001:
                region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_A_U).createSprite("decorations-dhalias")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2002:
				region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_B_U).createSprite("decorations-wrenhouse")};
				// A factor below 1 shrinks the sprite; a getWidth() of 120 times 0.85 gives 102.
				region[0].setSize(region[0].getWidth()*0.85f, region[0].getHeight()*0.85f);
				break;
            case 2003:
                region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_A_U).createSprite("decorations-daisies")};
                region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
                break;
			case 2004:
                region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_A_U).createSprite("decorations-haystack")};
                region[0].setSize(region[0].getWidth()*1.02f, region[0].getHeight()*1.02f);
                break;
			case 2005:
                // Scale 1f keeps the atlas size. The -p name is regionNameA, so it fills the
                // middle slot 2, and the -s name fills the four outer slots.
                region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_C_U,"d-stone-path-p", "d-stone-path-s",1f);
                break;
			case 2006:
                // Post and slats follow the same pattern, with the post in slot 2 and the slats in
                // slots 0, 1, 3 and 4.
                region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_C_U,"decoration-fence-post", "decoration-fence-slats",1f);
                break;
			case 2007:
                region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_B_U).createSprite("decorations-wheelbarrow")};
                region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
                break;
            case 2008:
                region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_B_U).createSprite("decorations-lantern")};
                region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
                break;
			case 2009:
                // Scale 1.25 applies to all five sprites; a slats height of 40 becomes 50.
                region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_C_U,"decoration-stonewall-post", "decoration-stonewall-slats",1.25f);
				break;
			case 2010:
                region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_A_U).createSprite("decorations-lilylog")};
                region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
                break;
			case 2011:
                region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_B_U).createSprite("decorations-birdhouse")};
                region[0].setSize(region[0].getWidth()*0.85f, region[0].getHeight()*0.85f);
                break;
			case 2012:
                region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_B_U).createSprite("decorations-woodpile")};
                region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
                break;
            case 2013:
                region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_A_U).createSprite("decorations-lupines")};
                region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
                break;
			case 2014:
                region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_A_U).createSprite("decorations-haycart")};
                region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
                break;
			case 2015:
                region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_A_U).createSprite("decorations-gazanias")};
                region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
                break;
			case 2016:
				region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_A_U).createSprite("decoration-barrels")};
				// A getWidth() of 200 times 0.935 gives 187.
				region[0].setSize(region[0].getWidth()*0.935f, region[0].getHeight()*0.935f);
				break;
			// The braces give tempRegion its own scope, so 2018-2021 can declare the same local
			// name. Sizing the sprite before storing it gives the same result as the region[0]
			// form used elsewhere.
			case 2017: {
				region = new Sprite[1];
				Sprite tempRegion = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_D_U).createSprite("d-topiary");
				tempRegion.setSize(tempRegion.getWidth()*1.06f, tempRegion.getHeight()*1.06f);
				region[0] = tempRegion;
				break;
			}
			case 2018: {
				region = new Sprite[1];
				Sprite tempRegion = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_B_U).createSprite("decoration-conetopiary");
				tempRegion.setSize(tempRegion.getWidth()*1.06f, tempRegion.getHeight()*1.06f);
				region[0] = tempRegion;
				break;
			}
			case 2019: {
				region = new Sprite[1];
				Sprite tempRegion = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_D_U).createSprite("decorator-fresh-hay");
				tempRegion.setSize(tempRegion.getWidth()*1.25f, tempRegion.getHeight()*1.25f);
				region[0] = tempRegion;
				break;
			}
			case 2020: {
				region = new Sprite[1];
				Sprite tempRegion = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_D_U).createSprite("decorations-pavilion");
				tempRegion.setSize(tempRegion.getWidth()*1.25f, tempRegion.getHeight()*1.25f);
				region[0] = tempRegion;
				break;
			}
			case 2021: {
				region = new Sprite[1];
				Sprite tempRegion = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_D_U).createSprite("decorations-gazebo");
				tempRegion.setSize(tempRegion.getWidth()*1.25f, tempRegion.getHeight()*1.25f);
				region[0] = tempRegion;
				break;
			}
			case 2022:
				// Same boundary layout, but read from the MIX_E atlas with a 1.25 scale.
				region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_E_U,"decoration-hedge-post","decoration-hedge-loop",1.25f);
				break;
			case 2023:
				region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_B_U).createSprite("decoration-bench")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;

			case 2025:
				// The big pond comes from the MIX_H atlas, while the small pond in 2026 comes from
				// MIX_B.
				region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_H_U).createSprite("d-big-pond")};
				region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
				break;
			case 2026:
				region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_B_U).createSprite("d-small-pond")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2027:
				region = new Sprite[]{gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_B_U).createSprite("decorator-gardenbench")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2028:
                region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_C_U,"brickwall-post", "brickwall-slats",1.25f);
				break;
			case 2032:
                region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_C_U,"goldwall-post", "goldwall-slats",1.25f);
				break;
			case 2033:
				region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_C_U,"d-gold-path-p","d-gold-path-s",1f);
				break;
			case 2034:
				region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_F_U,"decoration-flower-hedge-post","decoration-flower-hedge-loop",1.25f);
				break;
			case 2035:
				region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_G_U,"rosefence-white-post", "rosefence-white-loop",1.25f);
				break;
			case 2036:
				region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_G_U,"rosefence-Orange-post", "rosefence-Orange-loop",1.25f);
				break;
			case 2037:
				region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_G_U,"rosefence-yellow-post", "rosefence-yellow-loop",1.25f);
				break;
			case 2038:
				region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_G_U,"rosefence-red-post", "rosefence-red-loop",1.25f);
				break;
			case 2039:
				// Region names are matched by exact string, so the capitals in these names, as in
				// 2036 and 2039, must stay exactly as the atlas has them.
				region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_G_U,"rosefence-Pink-post", "rosefence-pink-loop",1.25f);
				break;

			case 2040:
				// Builds by hand the same result as commonSetBoundaryGraphic(game,
				// DECORATOR_MIX_C_U, "d-trail-path-p", "d-trail-path-s", 1.25f): same names per
				// slot, same two flips and the same scale.
				region = new Sprite[5];
				region[0] = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_C_U).createSprite("d-trail-path-s");
				region[0].flip(true,false);

				region[1] = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_C_U).createSprite("d-trail-path-s");
				region[2] = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_C_U).createSprite("d-trail-path-p");
				region[3] = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_C_U).createSprite("d-trail-path-s");
				region[4] = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_C_U).createSprite("d-trail-path-s");
				region[4].flip(true,false);

				// For example, a getHeight() of 40 becomes 50 for each of the five slots.
				for(int index = 0; index < region.length; index++) {
					region[index].setSize(region[index].getWidth()*1.25f, region[index].getHeight()*1.25f);
				}
				break;
			case 2041:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_A_U).createSprite("well")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2043:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_H_U).createSprite("tractor")};
				region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
				break;
			case 2045:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_H_U).createSprite("outhouse")};
				region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
				break;
			case 2046:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_A_U).createSprite("mr-gnome")};
				// A getWidth() of 50 times 0.9 gives 45; 2047 uses the same factor.
				region[0].setSize(region[0].getWidth()*0.9f, region[0].getHeight()*0.9f);
				break;
			case 2047:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_A_U).createSprite("mrs_gnome")};
				region[0].setSize(region[0].getWidth()*0.9f, region[0].getHeight()*0.9f);
				break;
			case 2048:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_H_U).createSprite("bike_a")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2049:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_J_U).createSprite("bike_b")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2050:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_B_U).createSprite("caterpilla_decor")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2052:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_C_U).createSprite("limestone_road")};
				region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
				break;
			case 2053:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_B_U).createSprite("heart_topiary")};
				// A getWidth() of 60 times 1.15 gives 69.
				region[0].setSize(region[0].getWidth()*1.15f, region[0].getHeight()*1.15f);
				break;
			case 2054:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_I_U).createSprite("Picnic_Table")};
				region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
				break;
			case 2055:
				region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_C_U,"gravel_path_post", "gravel_path_loop",1.25f);
				break;
			case 2060:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_D_U).createSprite("bee_deco")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2061:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_D_U).createSprite("butterfly_deco")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2062:
				region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_C_U,"cobblestone_path_post", "cobblestone_path_loop",1.25f);
				break;
			case 2063:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_I_U).createSprite("exotic_topiary")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2064:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_I_U).createSprite("layered_topiary")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2065:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_I_U).createSprite("Rose_Arch")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2066:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_I_U).createSprite("swan_topiary")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2072:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_I_U).createSprite("stone_road")};
				region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
				break;
			case 2073:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_I_U).createSprite("pebble_road")};
				region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
				break;
			case 2074:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_J_U).createSprite("d-pumpkin")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2075:
				region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_MIX_K_U,"h_fence_post","h_fence_slats",1.25f);
				break;
			case 2076:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_J_U).createSprite("d_graveyard")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2077:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_J_U).createSprite("d-candy_bucket")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2079:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_J_U).createSprite("d-clown_fish")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2080:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_J_U).createSprite("d-duck_family")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;

			case 2082:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_J_U).createSprite("d-chr-flowers")};
				region[0].setSize(region[0].getWidth()*0.935f, region[0].getHeight()*0.935f);
				break;
			case 2083:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_J_U).createSprite("d-chr-snowman")};
				region[0].setSize(region[0].getWidth()*0.85f, region[0].getHeight()*0.85f);
				break;
			case 2084:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_J_U).createSprite("d-chr-elf")};
				// A getWidth() of 500 times 0.978 gives 489.
				region[0].setSize(region[0].getWidth()*0.978f, region[0].getHeight()*0.978f);
				break;
			case 2085:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_J_U).createSprite("d-chr-gifts")};
				region[0].setSize(region[0].getWidth()*0.85f, region[0].getHeight()*0.85f);
				break;
			case 2086:
				// Unlike commonSetBoundaryGraphic, only slot 2 gets a setSize() call, with a factor of
				// 1.1. Slots 0, 1, 3 and 4 get no setSize() call at all. Because of this, the helper
				// cannot be used here without changing the result.
				region = new Sprite[5];
				region[0] = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_K_U).createSprite("d-chr-fence-slats");
				region[0].flip(true,false);

				region[1] = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_K_U).createSprite("d-chr-fence-slats");
				region[2] = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_K_U).createSprite("d-chr-fence-post");
				region[2].setSize(region[2].getWidth()*1.1f, region[2].getHeight()*1.1f);

				region[3] = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_K_U).createSprite("d-chr-fence-slats");
				region[4] = gManager.getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_K_U).createSprite("d-chr-fence-slats");
				// Slots 0 and 4 are mirrored slats as in the helper, and the offsets added for
				// 2086 equal those for 2006 slot for slot.
				region[4].flip(true,false);
				break;
			case 2091:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_H_U).createSprite("valentine_cake")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;
			case 2092:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_D_U).createSprite("bear")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;
			case 2093:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_L_U).createSprite("sand_castle")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;
			case 2094:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_L_U).createSprite("BeachChair")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;
			case 2095:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_L_U).createSprite("picnic_mat")};
				region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
				break;
			case 2097:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_L_U).createSprite("Snails")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;
			case 2098:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_L_U).createSprite("mossy_rock")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;
			case 2099:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_L_U).createSprite("Mushroom_Log")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;
			case 2100:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_L_U).createSprite("well_golden")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2101:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_L_U).createSprite("outhouse_golden")};
				region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
				break;
			case 2103:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_L_U).createSprite("pumpkin_pedestal")};
				region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
				break;
			case 2105:
				// The only case that reads through getDecoratorTextureAtlas with a DecorationSpine
				// key rather than getAltas. It yields one sprite, while the offset method adds
				// five pairs for 2105, so code reading both by index cannot assume the two lengths
				// match.
				region = new Sprite[]{game.getGraphicManager().getDecoratorTextureAtlas(GraphicManager.DecorationSpine.DE_CMAX_FENCE_LIGHT).createSprite("decoration-fence-post")};
				region[0].setSize(region[0].getWidth()*1.1f, region[0].getHeight()*1.1f);
				break;
			case 2106:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_J_U).createSprite("snowlady")};
				region[0].setSize(region[0].getWidth()*0.85f, region[0].getHeight()*0.85f);
				break;
			case 2107:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_J_U).createSprite("candy-pole")};
				region[0].setSize(region[0].getWidth()*1.25f, region[0].getHeight()*1.25f);
				break;
			case 2108:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_M_U).createSprite("snow_pond_big")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;
			case 2109:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_M_U).createSprite("snow_pond_small")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;
			case 2112:
                // A 1.2 scale turns a getWidth() of 50 into 60 for all five slots.
                region = commonSetBoundaryGraphic(game, GraphicManager.GeneralTexture.DECORATOR_V_B_U,"d-fence-post", "d-fence-slats",1.2f);
				break;

			//타일형 장식: 풀의 첫 그래픽을 복사
			case 2115:
				// getTileDecoratorGraphicPool builds the pool first if it is empty, which
				// guarantees slot 0 of the position pool exists when setupDecoratorPointXYDiffList
				// runs below. The Sprite copy constructor gives a separate object, so moving or
				// resizing the returned sprite does not change the shared pool entry.
				region = new Sprite[]{new Sprite(getTileDecoratorGraphicPool(2115).get(0))};
				break;
			case 2116:
				region = new Sprite[]{new Sprite(getTileDecoratorGraphicPool(2116).get(0))};
				break;
			case 2117:
				// Slot 0 of the tile pools carries the 1.25 scale and, because jsTileFlipXs[0] is
				// true, a horizontal flip, so the copy returned here is scaled and mirrored too.
				region = new Sprite[]{new Sprite(getTileDecoratorGraphicPool(2117).get(0))};
				break;
			case 2118:
				region = new Sprite[]{new Sprite(getTileDecoratorGraphicPool(2118).get(0))};
				break;
			case 2119:
				region = new Sprite[]{new Sprite(getTileDecoratorGraphicPool(2119).get(0))};
				break;

			case 2120:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_02_U).createSprite("big_gate")};
				// For example, a getWidth() of 100 times 1.22 gives 122.
				region[0].setSize(region[0].getWidth()*1.22f, region[0].getHeight()*1.22f);
				break;
			case 2121:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_01_U).createSprite("blue_hydrangeas")};
				// Passing getWidth() and getHeight() with no factor gives the same arguments as a factor of 1.
				region[0].setSize(region[0].getWidth(), region[0].getHeight());
				break;
			case 2122:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_01_U).createSprite("bonsai")};
				region[0].setSize(region[0].getWidth(), region[0].getHeight());
				break;
			case 2123:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_02_U).createSprite("carriage")};
				region[0].setSize(region[0].getWidth()*1.22f, region[0].getHeight()*1.22f);
				break;
			case 2124:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_01_U).createSprite("flower_tire")};
				region[0].setSize(region[0].getWidth(), region[0].getHeight());
				break;
			case 2125:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_01_U).createSprite("laundry_tub")};
				region[0].setSize(region[0].getWidth(), region[0].getHeight());
				break;
			case 2126:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_01_U).createSprite("lion_statue")};
				region[0].setSize(region[0].getWidth(), region[0].getHeight());
				break;
			case 2127:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_01_U).createSprite("lush_fern")};
				region[0].setSize(region[0].getWidth()*0.85f, region[0].getHeight()*0.85f);
				break;
			case 2128:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_01_U).createSprite("peacock_topiary")};
				region[0].setSize(region[0].getWidth(), region[0].getHeight());
				break;
			case 2129:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_01_U).createSprite("purple_hydrangeas")};
				region[0].setSize(region[0].getWidth(), region[0].getHeight());
				break;
			case 2130:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_02_U).createSprite("flower_wagon")};
				region[0].setSize(region[0].getWidth()*1.22f, region[0].getHeight()*1.22f);
				break;
			case 2131:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_02_U).createSprite("scooter")};
				region[0].setSize(region[0].getWidth()*1.22f, region[0].getHeight()*1.22f);
				break;
			case 2132:
                region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_02_U).createSprite("vintage_bike")};
				region[0].setSize(region[0].getWidth()*1.22f, region[0].getHeight()*1.22f);
				break;
			case 2144:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_02_U).createSprite("stonelantern")};
				region[0].setSize(region[0].getWidth()*1.22f, region[0].getHeight()*1.22f);
				break;
			case 2146:
				// Scale 1f keeps the rope fence sprites at their atlas size; their offsets below
				// sit higher in y than those of the other boundary ids.
				region = commonSetBoundaryGraphic(game,GraphicManager.GeneralTexture.DECORATOR_ROPE_FENCE_U,"rope_fence_a", "rope_fence_b",1f);
				break;
			case 2147:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_02_U).createSprite("dolphine_topiary")};
				region[0].setSize(region[0].getWidth()*1.22f, region[0].getHeight()*1.22f);
				break;
			case 2148:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_HW_001_U).createSprite("Gargoyle")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2149:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_HW_001_U).createSprite("halloween_wall")};
				region[0].setSize(region[0].getWidth()*1.06f, region[0].getHeight()*1.06f);
				break;
			case 2165:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_MIX_M_U).createSprite("candy_cane_bench")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;

			case 2172:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_S_001_U).createSprite("Anchor")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;
			case 2173:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_S_001_U).createSprite("cannon")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;
			case 2174:
				region = new Sprite[]{game.getGraphicManager().getAltas(GraphicManager.GeneralTexture.DECORATOR_S_001_U).createSprite("Ship_Wheel")};
				region[0].setSize(region[0].getWidth()*1f, region[0].getHeight()*1f);
				break;

			default:
				break;
		}

		// Runs for every id, including the null-region default, so the caller's list is always
		// cleared. It has to come after the switch, since for 2115-2119 the pool built above
		// supplies the slot 0 offset read there.
		setupDecoratorPointXYDiffList(objId,region,decoratorXYList);
		return region;
	}

	/**
	 * Can also be called on its own to refill the list for an id. For 2115-2119 the matching pool
	 * must already be built, because Array.get(0) on an empty libGDX Array throws
	 * IndexOutOfBoundsException.
	 */
	public void setupDecoratorPointXYDiffList(int objId, Sprite[] region, LinkedList<int[]> decoratorXYList)
	{
		// Clearing first keeps a list reused across ids from holding pairs left by an earlier id.
		// Ids with no case below leave it empty.
		decoratorXYList.clear();

		// Boundary ids add exactly five pairs in sprite slot order 0-4, and single-graphic ids add
		// one. For 2005, the middle -p sprite in slot 2 gets {41, 18}.
		switch (objId) {
			case 2000:
				// Negative values are allowed; here y is -18.
				decoratorXYList.add(new int[]{8, -18});
				break;
			case 2001:
				decoratorXYList.add(new int[]{29, 8});
				break;
			case 2002:
				decoratorXYList.add(new int[]{32, 17});
				break;
			case 2003:
				decoratorXYList.add(new int[]{9, 3});
				break;
			case 2004:
				decoratorXYList.add(new int[]{10, -3});
				break;
			case 2005:
				// The same five pairs are used by 2033, whose gold path uses the same -p/-s slot
				// layout.
				decoratorXYList.add(new int[]{2, 48});
				decoratorXYList.add(new int[]{102, 48});
				decoratorXYList.add(new int[]{41, 18});
				decoratorXYList.add(new int[]{2, -1});
				decoratorXYList.add(new int[]{101, -4});
				break;
			case 2006:
				// 2086 adds these same five pairs.
				decoratorXYList.add(new int[]{2, 48});
				decoratorXYList.add(new int[]{97, 48});
				decoratorXYList.add(new int[]{83, 35});
				decoratorXYList.add(new int[]{2, -1});
				decoratorXYList.add(new int[]{98, 1});
				break;
			case 2007:
				decoratorXYList.add(new int[]{30, 5});
				break;
			case 2008:
				decoratorXYList.add(new int[]{40, 10});
				break;
			case 2009:
				// 2032 adds these same five pairs.
				decoratorXYList.add(new int[]{0, 48});
				decoratorXYList.add(new int[]{98, 41});
				decoratorXYList.add(new int[]{62, 23});
				decoratorXYList.add(new int[]{0, 0});
				decoratorXYList.add(new int[]{98, -5});
				break;
			case 2010:
				decoratorXYList.add(new int[]{10, 10});
				break;
			case 2011:
				decoratorXYList.add(new int[]{35, 10});
				break;
			case 2012:
				decoratorXYList.add(new int[]{32, 7});
				break;
			case 2013:
				decoratorXYList.add(new int[]{9, 3});
				break;
			case 2014:
				decoratorXYList.add(new int[]{0, -15});
				break;
			case 2015:
				decoratorXYList.add(new int[]{23, 6});
				break;
			case 2016:
				decoratorXYList.add(new int[]{7, 0});
				break;
			case 2017:
				decoratorXYList.add(new int[]{0, 15});
				break;
			case 2018:
				decoratorXYList.add(new int[]{35, 10});
				break;
			case 2019:
				decoratorXYList.add(new int[]{62, 31});
				break;
			case 2020:
				decoratorXYList.add(new int[]{45, 22});
				break;
			case 2021:
				decoratorXYList.add(new int[]{50, 20});
				break;
			case 2022:
				// 2034 adds these same five pairs, including the negative x of slots 0 and 3.
				decoratorXYList.add(new int[]{-18, 28});
				decoratorXYList.add(new int[]{77, 26});
				decoratorXYList.add(new int[]{49, 10});
				decoratorXYList.add(new int[]{-21, -22});
				decoratorXYList.add(new int[]{78, -20});
				break;
			case 2023:
				decoratorXYList.add(new int[]{59, 18});
				break;

			case 2025:
				decoratorXYList.add(new int[]{77, 49});
				break;
			case 2026:
				decoratorXYList.add(new int[]{55, 39});
				break;
			case 2027:
				decoratorXYList.add(new int[]{27, 7});
				break;
			case 2028:
				decoratorXYList.add(new int[]{0, 45});
				decoratorXYList.add(new int[]{98, 38});
				decoratorXYList.add(new int[]{62, 23});
				decoratorXYList.add(new int[]{0, -3});
				decoratorXYList.add(new int[]{98, -8});
				break;
			case 2032:
				decoratorXYList.add(new int[]{0, 48});
				decoratorXYList.add(new int[]{98, 41});
				decoratorXYList.add(new int[]{62, 23});
				decoratorXYList.add(new int[]{0, 0});
				decoratorXYList.add(new int[]{98, -5});
				break;
			case 2033:
				decoratorXYList.add(new int[]{2, 48});
				decoratorXYList.add(new int[]{102, 48});
				decoratorXYList.add(new int[]{41, 18});
				decoratorXYList.add(new int[]{2, -1});
				decoratorXYList.add(new int[]{101, -4});
				break;
			case 2034:
				decoratorXYList.add(new int[]{-18, 28});
				decoratorXYList.add(new int[]{77, 26});
				decoratorXYList.add(new int[]{49, 10});
				decoratorXYList.add(new int[]{-21, -22});
				decoratorXYList.add(new int[]{78, -20});
				break;
			// The five rose fence colours fall through to one offset set, so a new colour needs
			// only another case label here as long as its sprites line up the same way.
			case 2035:
			case 2036:
			case 2037:
			case 2038:
			case 2039:
				decoratorXYList.add(new int[]{-13, 36});
				decoratorXYList.add(new int[]{82, 34});
				decoratorXYList.add(new int[]{54, 23});
				decoratorXYList.add(new int[]{-16, -14});
				decoratorXYList.add(new int[]{83, -12});
				break;

			case 2040:
				// Offsets for the hand-built five-slot trail path in 2040, read in the same slot
				// order as commonSetBoundaryGraphic.
				decoratorXYList.add(new int[]{2, 52});
				decoratorXYList.add(new int[]{102, 52});
				decoratorXYList.add(new int[]{31, 13});
				decoratorXYList.add(new int[]{2, 3});
				decoratorXYList.add(new int[]{101, 0});
				break;
			case 2041:
				decoratorXYList.add(new int[]{10, 18});
				break;
			case 2043:
				decoratorXYList.add(new int[]{68, 20});
				break;
			case 2045:
				decoratorXYList.add(new int[]{-3, -5});
				break;
			case 2046:
				decoratorXYList.add(new int[]{50, 22});
				break;
			case 2047:
				decoratorXYList.add(new int[]{52,26});
				break;
			case 2048:
			// 2048 and 2049 share one offset although their sprites come from different atlases
			// (MIX_H and MIX_J).
			case 2049:
				decoratorXYList.add(new int[]{63, 11});
				break;
			case 2050:
				decoratorXYList.add(new int[]{44, 11});
				break;
			case 2052:
				decoratorXYList.add(new int[]{-4, 2});
				break;
			case 2053:
				decoratorXYList.add(new int[]{53, 26});
				break;
			case 2054:
				decoratorXYList.add(new int[]{35, 0});
				break;
			case 2055:
				decoratorXYList.add(new int[]{2, 44});
				decoratorXYList.add(new int[]{90, 44});
				decoratorXYList.add(new int[]{47, 17});
				decoratorXYList.add(new int[]{2, -11});
				decoratorXYList.add(new int[]{90, -4});
				break;
			case 2060:
				decoratorXYList.add(new int[]{28, 22});
				break;
			case 2061:
				decoratorXYList.add(new int[]{25, 23});
				break;
			case 2062:
				decoratorXYList.add(new int[]{2, 46});
				decoratorXYList.add(new int[]{105, 46});
				decoratorXYList.add(new int[]{51, 22});
				decoratorXYList.add(new int[]{5, 0});
				decoratorXYList.add(new int[]{102, -1});
				break;
			case 2063:
				decoratorXYList.add(new int[]{15, 15});
				break;
			case 2064:
				decoratorXYList.add(new int[]{90, 33});
				break;
			case 2065:
				decoratorXYList.add(new int[]{17, 0});
				break;
			case 2066:
				decoratorXYList.add(new int[]{12, 2});
				break;
			case 2072:
				decoratorXYList.add(new int[]{9, 1});
				break;
			case 2073:
				decoratorXYList.add(new int[]{6, -2});
				break;
			case 2074:
				decoratorXYList.add(new int[]{20, 10});
				break;
			case 2075:
				decoratorXYList.add(new int[]{10, 45});
				decoratorXYList.add(new int[]{104, 50});
				decoratorXYList.add(new int[]{71, 34});
				decoratorXYList.add(new int[]{10, 0});
				decoratorXYList.add(new int[]{99, 5});
				break;
			case 2076:
				decoratorXYList.add(new int[]{10, -1});
				break;
			case 2077:
				decoratorXYList.add(new int[]{43, 7});
				break;
			case 2079:
				decoratorXYList.add(new int[]{59, 29});
				break;
			case 2080:
				decoratorXYList.add(new int[]{18, 9});
				break;

			case 2082:
				decoratorXYList.add(new int[]{29, 12});
				break;
			case 2083:
				decoratorXYList.add(new int[]{33, 18});
				break;
			case 2084:
				decoratorXYList.add(new int[]{27, 18});
				break;
			case 2085:
				decoratorXYList.add(new int[]{9, 9});
				break;
			case 2086:
				decoratorXYList.add(new int[]{2, 48});
				decoratorXYList.add(new int[]{97, 48});
				decoratorXYList.add(new int[]{83, 35});
				decoratorXYList.add(new int[]{2, -1});
				decoratorXYList.add(new int[]{98, 1});
				break;
			case 2091:
				decoratorXYList.add(new int[]{29, 0});
				break;
			case 2092:
				decoratorXYList.add(new int[]{27, 0});
				break;
			case 2093:
				decoratorXYList.add(new int[]{10, 2});
				break;
			case 2094:
				decoratorXYList.add(new int[]{9, 0});
				break;
			case 2095:
				decoratorXYList.add(new int[]{5, -13});
				break;
			case 2097:
				decoratorXYList.add(new int[]{24, 8});
				break;
			case 2098:
				decoratorXYList.add(new int[]{20, 0});
				break;
			case 2099:
				decoratorXYList.add(new int[]{7, 2});
				break;
			case 2100:
				decoratorXYList.add(new int[]{10, 18});
				break;
			case 2101:
				decoratorXYList.add(new int[]{-3, -5});
				break;
			case 2103:
				decoratorXYList.add(new int[]{10, 10});
				break;
			case 2105:
				// Five pairs although setupDecoratorGraphic makes one sprite for 2105. Pairs 1 and
				// 2 are equal at {17, 12}, and pairs 3 and 4 have a y of -36.
				decoratorXYList.add(new int[]{80, 36});
				decoratorXYList.add(new int[]{17, 12});
				decoratorXYList.add(new int[]{17, 12});
				decoratorXYList.add(new int[]{-79, -36});
				decoratorXYList.add(new int[]{113, -36});
				break;
			case 2106:
				decoratorXYList.add(new int[]{40, 18});
				break;
			case 2107:
				decoratorXYList.add(new int[]{60, 20});
				break;
			case 2108:
				decoratorXYList.add(new int[]{77, 49});
				break;
			case 2109:
				decoratorXYList.add(new int[]{55, 39});
				break;
			case 2112:
				decoratorXYList.add(new int[]{-3, 42});
				decoratorXYList.add(new int[]{95, 42});
				decoratorXYList.add(new int[]{68, 28});
				decoratorXYList.add(new int[]{-3, -1});
				decoratorXYList.add(new int[]{95, -3});
				break;

			//타일형 장식: 풀의 첫 위치값 사용
			case 2115:
				// Each new int[] copies the two values of pool slot 0 instead of adding the pool's
				// own array, so a caller changing the list does not alter the shared pool. For
				// 2115 this adds {27, 10}.
				decoratorXYList.add(new int[]{de_trail_GXYPoints.get(0)[0],de_trail_GXYPoints.get(0)[1]});
				break;
			case 2116:
				// For 2116 slot 0 is also {27, 10}.
				decoratorXYList.add(new int[]{de_water_trail_GXYPoints.get(0)[0],de_water_trail_GXYPoints.get(0)[1]});
				break;
			case 2117:
				// For 2117-2119 slot 0 is {0, 0}, so the single tile copy is placed with no
				// offset.
				decoratorXYList.add(new int[]{de_brown_tile_GXYPoints.get(0)[0],de_brown_tile_GXYPoints.get(0)[1]});
				break;
			case 2118:
				decoratorXYList.add(new int[]{de_bright_tile_GXYPoints.get(0)[0],de_bright_tile_GXYPoints.get(0)[1]});
				break;
			case 2119:
				decoratorXYList.add(new int[]{de_white_tile_GXYPoints.get(0)[0],de_white_tile_GXYPoints.get(0)[1]});
				break;

			case 2120:
				decoratorXYList.add(new int[]{-1, 13});
				break;
			case 2121:
				decoratorXYList.add(new int[]{43, 17});
				break;
			case 2122:
				decoratorXYList.add(new int[]{39, 22});
				break;
			case 2123:
				decoratorXYList.add(new int[]{63, 13});
				break;
			case 2124:
				decoratorXYList.add(new int[]{30, 1});
				break;
			case 2125:
				decoratorXYList.add(new int[]{48, 13});
				break;
			case 2126:
				decoratorXYList.add(new int[]{49, 20});
				break;
			case 2127:
				decoratorXYList.add(new int[]{6, 2});
				break;
			case 2128:
				decoratorXYList.add(new int[]{-21, 2});
				break;
			case 2129:
				decoratorXYList.add(new int[]{43, 17});
				break;
			case 2130:
				decoratorXYList.add(new int[]{37, 8});
				break;
			case 2131:
				decoratorXYList.add(new int[]{62, 13});
				break;
			case 2132:
				decoratorXYList.add(new int[]{60, 20});
				break;
			case 2144:
				decoratorXYList.add(new int[]{58, 24});
				break;
			case 2146:
				// Same five-slot order as the other boundary ids, with slots 0 and 1 at a y of 72
				// and 76.
				decoratorXYList.add(new int[]{-3, 72});
				decoratorXYList.add(new int[]{95, 76});
				decoratorXYList.add(new int[]{68, 28});
				decoratorXYList.add(new int[]{-3, 30});
				decoratorXYList.add(new int[]{95, 30});
				break;
			case 2147:
				decoratorXYList.add(new int[]{45, 16});
				break;
			case 2148:
			// 2148 and 2149 share one offset although their sprite names differ.
			case 2149:
				decoratorXYList.add(new int[]{15, 15});
				break;
			case 2165:
				decoratorXYList.add(new int[]{35, 5});
				break;

			case 2172:
				decoratorXYList.add(new int[]{60, 20});
				break;
			case 2173:
				decoratorXYList.add(new int[]{60,7});
				break;
			case 2174:
				decoratorXYList.add(new int[]{60, 20});
				break;
			default:
				// Any other id, including those returning null above, leaves the cleared list
				// empty.
				break;
		}
	}
}
