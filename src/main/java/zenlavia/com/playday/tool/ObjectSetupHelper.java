/*
 * Builds and places the farm world's objects on the tile grid, choosing the concrete class from a
 * numeric model number: buildings, machines, ranches, pet houses, obstacles, decorators, fruit
 * trees, ranch animals, bees and pets. Most placements follow one path: an optional footprint test
 * with isEnoughSpace, then creating or reusing an object at the anchor tile's screen position,
 * then marking its tiles with setSpace, then registering it with the player information holder,
 * and finally an optional addObject into the world. Boundaries, static decorators and fruit trees
 * are drawn from and returned to three bounded pools. When nothing is created, a warning or the
 * shop menu is shown. The show…MovingColor methods tint a dragged preview using the same space
 * tests.
 */
package zenlavia.com.playday.tool;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.IntMap;

import java.util.Iterator;
import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.Obstacle.ObstacleLargeStone;
import zenlavia.com.playday.calnoNia.Obstacle.ObstacleLargeTree;
import zenlavia.com.playday.calnoNia.Obstacle.ObstaclePond;
import zenlavia.com.playday.calnoNia.Obstacle.ObstacleSmallStone;
import zenlavia.com.playday.calnoNia.Obstacle.ObstacleSmallTree;
import zenlavia.com.playday.calnoNia.Tile;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.AchievementCenter;
import zenlavia.com.playday.calnoNia.building.AdTicket;
import zenlavia.com.playday.calnoNia.building.Building;
import zenlavia.com.playday.calnoNia.building.ConstructionSite;
import zenlavia.com.playday.calnoNia.building.DiamondMine;
import zenlavia.com.playday.calnoNia.building.GiftBox;
import zenlavia.com.playday.calnoNia.building.GiftCardStand;
import zenlavia.com.playday.calnoNia.building.Mine;
import zenlavia.com.playday.calnoNia.building.MissionBoard;
import zenlavia.com.playday.calnoNia.building.NewspaperBox;
import zenlavia.com.playday.calnoNia.building.Pier;
import zenlavia.com.playday.calnoNia.building.RoadSideShop;
import zenlavia.com.playday.calnoNia.building.SpecialGiftBox;
import zenlavia.com.playday.calnoNia.building.StorageBarn;
import zenlavia.com.playday.calnoNia.building.StorageSilo;
import zenlavia.com.playday.calnoNia.building.TomTray;
import zenlavia.com.playday.calnoNia.building.TrainBoard;
import zenlavia.com.playday.calnoNia.building.TrainStation;
import zenlavia.com.playday.calnoNia.building.Treasure;
import zenlavia.com.playday.calnoNia.character.GameCharacter;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Bear;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Cat;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Deer;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Dog;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Donkey;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Horse;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Pet;
import zenlavia.com.playday.calnoNia.character.naturalAnimal.Rabbit;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Bee;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Chicken;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Goat;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.MilkCow;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Pig;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.RanchAnimal;
import zenlavia.com.playday.calnoNia.character.ranchAnimal.Sheep;
import zenlavia.com.playday.calnoNia.decoration.BatHouse;
import zenlavia.com.playday.calnoNia.decoration.Boundary;
import zenlavia.com.playday.calnoNia.decoration.Decorator;
import zenlavia.com.playday.calnoNia.decoration.DuckPoolDecorator;
import zenlavia.com.playday.calnoNia.decoration.SpineDecorator;
import zenlavia.com.playday.calnoNia.decoration.SpineSpriteMixBoundary;
import zenlavia.com.playday.calnoNia.decoration.StaticDecorator;
import zenlavia.com.playday.calnoNia.decoration.SummerFlowerDecorator;
import zenlavia.com.playday.calnoNia.decoration.TileDecorator;
import zenlavia.com.playday.calnoNia.decoration.TreeDecorator;
import zenlavia.com.playday.calnoNia.decoration.VWagonDecorator;
import zenlavia.com.playday.calnoNia.machine.BBQGrill;
import zenlavia.com.playday.calnoNia.machine.Bakery;
import zenlavia.com.playday.calnoNia.machine.CakeOven;
import zenlavia.com.playday.calnoNia.machine.CandleMaker;
import zenlavia.com.playday.calnoNia.machine.CandyMachine;
import zenlavia.com.playday.calnoNia.machine.CoffeeKiosk;
import zenlavia.com.playday.calnoNia.machine.Dairy;
import zenlavia.com.playday.calnoNia.machine.FarmSlot;
import zenlavia.com.playday.calnoNia.machine.FeedMill;
import zenlavia.com.playday.calnoNia.machine.HatMaker;
import zenlavia.com.playday.calnoNia.machine.HoneyExtractor;
import zenlavia.com.playday.calnoNia.machine.HotDogStand;
import zenlavia.com.playday.calnoNia.machine.IceCreamMaker;
import zenlavia.com.playday.calnoNia.machine.JamMaker;
import zenlavia.com.playday.calnoNia.machine.Jeweler;
import zenlavia.com.playday.calnoNia.machine.JuicePress;
import zenlavia.com.playday.calnoNia.machine.Loom;
import zenlavia.com.playday.calnoNia.machine.PastaKitchen;
import zenlavia.com.playday.calnoNia.machine.PastaMaker;
import zenlavia.com.playday.calnoNia.machine.PieOven;
import zenlavia.com.playday.calnoNia.machine.PopcornPot;
import zenlavia.com.playday.calnoNia.machine.SaladBar;
import zenlavia.com.playday.calnoNia.machine.SandwichBar;
import zenlavia.com.playday.calnoNia.machine.SauceMaker;
import zenlavia.com.playday.calnoNia.machine.SewingMachine;
import zenlavia.com.playday.calnoNia.machine.Smelter;
import zenlavia.com.playday.calnoNia.machine.SmoothieMixer;
import zenlavia.com.playday.calnoNia.machine.SoupKitchen;
import zenlavia.com.playday.calnoNia.machine.SugarMill;
import zenlavia.com.playday.calnoNia.machine.SushiBar;
import zenlavia.com.playday.calnoNia.machine.TacoKitchen;
import zenlavia.com.playday.calnoNia.machine.TeaStand;
import zenlavia.com.playday.calnoNia.plant.AppleTree;
import zenlavia.com.playday.calnoNia.plant.BananaTree;
import zenlavia.com.playday.calnoNia.plant.BeehiveTree;
import zenlavia.com.playday.calnoNia.plant.BlackberryTree;
import zenlavia.com.playday.calnoNia.plant.CacaoTree;
import zenlavia.com.playday.calnoNia.plant.CherryTree;
import zenlavia.com.playday.calnoNia.plant.CoffeeTree;
import zenlavia.com.playday.calnoNia.plant.FruitTree;
import zenlavia.com.playday.calnoNia.plant.LemonTree;
import zenlavia.com.playday.calnoNia.plant.Nectar;
import zenlavia.com.playday.calnoNia.plant.OliveTree;
import zenlavia.com.playday.calnoNia.plant.OrangeTree;
import zenlavia.com.playday.calnoNia.plant.PeachTree;
import zenlavia.com.playday.calnoNia.plant.RaspberryTree;
import zenlavia.com.playday.calnoNia.ranch.BearHouse;
import zenlavia.com.playday.calnoNia.ranch.CatHouse;
import zenlavia.com.playday.calnoNia.ranch.ChickenRanch;
import zenlavia.com.playday.calnoNia.ranch.DeerHouse;
import zenlavia.com.playday.calnoNia.ranch.DogHouse;
import zenlavia.com.playday.calnoNia.ranch.DonkeyHouse;
import zenlavia.com.playday.calnoNia.ranch.GoatRanch;
import zenlavia.com.playday.calnoNia.ranch.HorseHouse;
import zenlavia.com.playday.calnoNia.ranch.MilkCowRanch;
import zenlavia.com.playday.calnoNia.ranch.PetHouse;
import zenlavia.com.playday.calnoNia.ranch.PigRanch;
import zenlavia.com.playday.calnoNia.ranch.RabbitHouse;
import zenlavia.com.playday.calnoNia.ranch.Ranch;
import zenlavia.com.playday.calnoNia.ranch.SheepRanch;

/**
 * Keeps only the game reference and fetches the grid through
 * game.getWorldCreater().getWorld().getWorldBase() on each call instead of caching it, so every
 * method works on the current grid. Footprints are int pairs {rows, columns}. A footprint anchored
 * at (r, c) covers rows r down to r-rows+1 and columns c up to c+columns-1. For example, {2,3} at
 * (20,10) covers rows 20 and 19 and columns 10, 11 and 12.
 */
public class ObjectSetupHelper {
	
	/**
	 * Supplies the world grid, the player information holder, the message handler, the UI layers
	 * and the map version control used throughout.
	 */
	private FarmGame game;
	/**
	 * Recycled static decorators are taken from the front by getStaticDecorator and appended at
	 * the back by recycleStaticDecorator, so the decorator returned earliest is reused first.
	 */
	private LinkedList<StaticDecorator> staticDecoratorPool;
	/**
	 * Recycled boundaries use the same front-out, back-in order as the static decorator pool,
	 * through getBoundary and recycleBoundary.
	 */
	private LinkedList<Boundary> boundaryPool;
	/**
	 * Recycled fruit trees are searched by world object number rather than taken from the front,
	 * so a pooled tree is handed back only for a request of the same number.
	 */
	private LinkedList<FruitTree> fruitTreePool;	
	/**
	 * Read by recycleBoundary; offers arriving while the pool holds more than this many entries
	 * are dropped instead of kept.
	 */
	private final int maxBoundaryPoolSize = 50;
	/**
	 * Read by recycleStaticDecorator with the same strictly-greater test as the boundary cap, and
	 * also used as the initial capacity of decoratorBuilders.
	 */
	private final int maxStaticDecPoolSize = 50;
	/**
	 * Read by recycleFruitTree with a greater-or-equal test, so the fruit tree pool stops
	 * accepting at exactly this count.
	 */
	private final int maxFruitTreePoolSize = 50;
	/**
	 * Maps decorator model numbers to the builder that creates them. setupDecoratorTypeObject
	 * looks numbers up here only when they are 2170 or higher, so an entry below 2170 would never
	 * be reached.
	 */
	private IntMap<DecoratorBuilder> decoratorBuilders;
	
	/**
	 * This helper's own one-row, one-column footprint, used by setupSpineSpriteMixBoundary,
	 * setupTileDecorator, setupTreeDecorator and many decorator cases. isEnoughSpace and setSpace
	 * only read it, so sharing one array across calls is harmless.
	 */
	private int[] defaultBase = {1,1};
	
	/**
	 * Starts with empty pools, so the first boundary, static decorator and fruit tree of each
	 * number is newly constructed. It then registers every builder for the 2170-and-up decorator
	 * range before any setup call can need it.
	 */
	public ObjectSetupHelper(FarmGame pGame) {
		this.game =  pGame;
		this.staticDecoratorPool = new LinkedList<StaticDecorator>();
		this.boundaryPool = new LinkedList<Boundary>();
		this.fruitTreePool = new LinkedList<FruitTree>();
		
		// The capacity argument only presizes the map; IntMap grows past it as more entries are
		// put.
		decoratorBuilders = new IntMap<DecoratorBuilder>(maxStaticDecPoolSize);
		// Each entry binds one model number to a builder holding a fixed footprint constant from
		// Decorator. SpineDecoratorBuilder entries produce a new SpineDecorator on every call
		// through setupSpineDecorator.
		decoratorBuilders.put(2170, new SpineDecoratorBuilder(Decorator.base2x2));
		decoratorBuilders.put(2171, new SpineDecoratorBuilder(Decorator.base2x2));
		
		// These three numbers are the only StaticDecoratorBuilder entries, so only they go through
		// the static decorator pool and are created with flipping allowed.
		decoratorBuilders.put(2172, new StaticDecoratorBuilder(Decorator.base2x2, true));
		decoratorBuilders.put(2173, new StaticDecoratorBuilder(Decorator.base2x2, true));
		decoratorBuilders.put(2174, new StaticDecoratorBuilder(Decorator.base2x2, true));		
		
		decoratorBuilders.put(2175, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2176, new SpineDecoratorBuilder(Decorator.defaultBase));

		decoratorBuilders.put(2177, new SpineDecoratorBuilder(Decorator.base2x2));

		decoratorBuilders.put(2178, new SpineDecoratorBuilder(Decorator.base1x2));

		decoratorBuilders.put(2179, new SpineDecoratorBuilder(Decorator.base2x2));
		decoratorBuilders.put(2180, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2181, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2182, new SpineDecoratorBuilder(Decorator.base2x1));
		decoratorBuilders.put(2183, new SpineDecoratorBuilder(Decorator.defaultBase));
		
		decoratorBuilders.put(2184, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2185, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2186, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2187, new SpineDecoratorBuilder(Decorator.defaultBase));

		decoratorBuilders.put(2188, new SpineDecoratorBuilder(Decorator.base2x2));

		decoratorBuilders.put(2189, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2190, new SpineDecoratorBuilder(Decorator.base2x1));
		
		// Keys are unique numbers, so putting 2194 before 2191 or 2193 after 2197 gives the same
		// map as ascending order.
		decoratorBuilders.put(2194, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2191, new SpineDecoratorBuilder(Decorator.defaultBase));
		
		decoratorBuilders.put(2195, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2196, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2197, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2193, new SpineDecoratorBuilder(Decorator.defaultBase));

		decoratorBuilders.put(2192, new SpineDecoratorBuilder(Decorator.defaultBase));

		// Number 2198 is not registered; setupDecoratorTypeObject catches it in a separate else-if
		// branch that uses the helper's one-by-one footprint.
		decoratorBuilders.put(2199, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2200, new SpineDecoratorBuilder(Decorator.base3x3));
		decoratorBuilders.put(2201, new SpineDecoratorBuilder(Decorator.base2x2));
		decoratorBuilders.put(2202, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2203, new SpineDecoratorBuilder(Decorator.base2x2));
		
		decoratorBuilders.put(2204, new SpineDecoratorBuilder(Decorator.base2x2));
		decoratorBuilders.put(2205, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2206, new SpineDecoratorBuilder(Decorator.base2x2));
		
		decoratorBuilders.put(2209, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2208, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2207, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2210, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2211, new SpineDecoratorBuilder(Decorator.defaultBase));
		
		decoratorBuilders.put(2212, new SpineDecoratorBuilder(Decorator.base2x1));
		decoratorBuilders.put(2213, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2214, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2215, new SpineDecoratorBuilder(Decorator.base1x2));
		decoratorBuilders.put(2216, new SpineDecoratorBuilder(Decorator.defaultBase));
		
		decoratorBuilders.put(2217, new SpineDecoratorBuilder(Decorator.base2x2));
		decoratorBuilders.put(2218, new SpineDecoratorBuilder(Decorator.base2x1));
		decoratorBuilders.put(2219, new SpineDecoratorBuilder(Decorator.defaultBase));
		decoratorBuilders.put(2220, new SpineDecoratorBuilder(Decorator.defaultBase));

		decoratorBuilders.put(2221, new SpineDecoratorBuilder(Decorator.base2x2));
		decoratorBuilders.put(2222, new SpineDecoratorBuilder(Decorator.base2x2));
		decoratorBuilders.put(2223, new SpineDecoratorBuilder(Decorator.base2x2));
	}

	/**
	 * Creates a decorator for a model number registered in decoratorBuilders.
	 */
	private static interface DecoratorBuilder {
		/**
		 * Implementations receive the helper explicitly so a static nested class can call its
		 * private setup methods. checkSpace and addToTile are forwarded unchanged, and the
		 * implementation returns null when the requested space test fails.
		 */
		WorldObject create(ObjectSetupHelper helper, String name, int wrdModelNo, int r, int c, boolean checkSpace, boolean addToTile);
	}
	/**
	 * Builder for animated decorators. It has no pool, so each create call constructs a fresh
	 * SpineDecorator with the stored footprint.
	 */
	private static class SpineDecoratorBuilder implements DecoratorBuilder {
		
		/**
		 * The footprint array passed at registration, the same Decorator constant object, used
		 * both for the space test and for the tiles marked.
		 */
		private int[] defaultBase;
		public SpineDecoratorBuilder(int[] defaultBase) {
			this.defaultBase = defaultBase;
		}
		@Override
		public WorldObject create(ObjectSetupHelper helper, String name, int wrdModelNo, int r, int c, boolean checkSpace, boolean addToTile) {
			return helper.setupSpineDecorator(name, wrdModelNo, r, c,
					defaultBase, checkSpace, addToTile);
		}
	}
	
	/**
	 * Builder for static decorators. Objects come from the static decorator pool when one is
	 * available, and are constructed otherwise.
	 */
	private static class StaticDecoratorBuilder implements DecoratorBuilder {
		
		private int[] defaultBase;
		/**
		 * Forwarded to setupStaticDecorator, which applies it with setCanflip to both new and
		 * reused objects, so a pooled decorator does not carry over its previous flip setting.
		 */
		private boolean canFlip;
		
		public StaticDecoratorBuilder(int[] defaultBase, boolean canFlip) {
			this.defaultBase = defaultBase;
			this.canFlip = canFlip;
		}
		
		@Override
		public WorldObject create(ObjectSetupHelper helper, String name, int wrdModelNo, int r, int c, boolean checkSpace, boolean addToTile) {
			return helper.setupStaticDecorator(name, wrdModelNo, r, c, defaultBase, checkSpace, canFlip, addToTile);
		}
	}
	/**
	 * Returns null, leaving the pool untouched, when checkSpace is set and the Boundary.base
	 * footprint is blocked. Otherwise it takes a pooled boundary or builds a new one at the anchor
	 * tile's x and its y plus 48, and marks tiles only when addToTile is true. Callers pass their
	 * occupySpace flag as addToTile, and adding the object to the world is left to them.
	 */
	private WorldObject setupBoundary(String name,int wrdModelNo, int posR,int posC, boolean checkSpace, boolean addToTile){
		Boundary boundary = null;
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();		
		
		// The empty branch leaves boundary null. With checkSpace false the test is skipped
		// entirely, and the boundary is placed even over occupied tiles.
		if(checkSpace && !isEnoughSpace(Boundary.base, posR, posC)){
			
		}else{						
			// The pool is consulted only after the space test passes, so a failed placement never
			// removes a boundary from the pool.
			boundary = getBoundary();
			if(boundary==null){
				// A new boundary is constructed only when getBoundary found the pool empty.
				boundary = new Boundary(game,Boundary.base[0], Boundary.base[1], worldBase[posR][posC].getPoX(), (int)(worldBase[posR][posC].getPoY()+48.0F),
						wrdModelNo,name);
			}else{
				// reuse takes the same size, position, model number and name arguments as the
				// constructor, so both paths yield an equivalently configured boundary.
				boundary.reuse(Boundary.base[0], Boundary.base[1], worldBase[posR][posC].getPoX(), (int)(worldBase[posR][posC].getPoY()+48.0F),
						wrdModelNo,name);
			}
			// When the world being built is not the player's own, the boundary is also recorded
			// through addFriendBoundary on the player information holder.
			if(!game.getMessageHandler().isOwnWorld()){
				game.getGameSystemDataHolder().getPlayerInformationHolder().addFriendBoundary(boundary);
			}
			
			if(addToTile){
				setSpace(boundary,Boundary.base,posR, posC);
			}
		}
		return boundary;
	}
	/**
	 * Same test-then-mark flow as setupBoundary, but it always constructs a new SpineDecorator and
	 * does no friend-world registration. The base array sets the object's size, the tested area
	 * and the marked area alike, so these three can never disagree.
	 */
	private SpineDecorator setupSpineDecorator(String name,int wrdModelNo, int posR,int posC,int[] base,boolean checkSpace, boolean addToTile){
		SpineDecorator spineDec = null;
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();		
		
		if(checkSpace && !isEnoughSpace(base, posR, posC)){
			
		}else{						
			// Position follows the shared convention: the anchor tile's x, and its y plus 48
			// truncated to int.
			spineDec = new SpineDecorator(game,base[0],base[1], worldBase[posR][posC].getPoX(),
					(int)(worldBase[posR][posC].getPoY()+48.0F),wrdModelNo,name);
			
			if(addToTile) setSpace(spineDec,base,posR, posC);
		}
		return spineDec;
	}
	/**
	 * Creates a SpineSpriteMixBoundary at the anchor tile. Its constructor takes no size, so
	 * defaultBase only governs the space test and which single tile is marked.
	 */
	private WorldObject setupSpineSpriteMixBoundary(String name, int wrdModelNo,
			int posR, int posC, boolean checkSpace, boolean addToTile) {
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();	
		WorldObject sss = null;
		
		if(checkSpace && !isEnoughSpace(defaultBase, posR, posC)){
			
		}else{
			// A new object on every call; this type has no pool.
			sss = new SpineSpriteMixBoundary(game,worldBase[posR][posC].getPoX(),
					(int)(worldBase[posR][posC].getPoY()+48.0F),
					wrdModelNo,name);
			// Flipping is disabled for this type before the object is returned or placed on tiles.
			sss.setCanflip(false);
			
			if(addToTile) setSpace(sss,defaultBase,posR, posC);
		}
		
		return sss;
	}
	/**
	 * Used by most static decorator cases and by StaticDecoratorBuilder. It resets a pooled
	 * StaticDecorator with reuse when one is available and builds a new one otherwise; canFlip is
	 * applied on both paths after that choice. A blocked footprint with checkSpace set returns
	 * null.
	 */
	private WorldObject setupStaticDecorator(String name, int wrdModelNo,
			int posR, int posC, int[] base, boolean checkSpace,boolean canFlip, boolean addToTile){
		StaticDecorator staticDec = null;
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();		
		
		if(checkSpace && !isEnoughSpace(base, posR, posC)){
			
		}else{
			
			// Taken from the pool only after the test passes, so a refused placement leaves the
			// pool intact.
			staticDec = getStaticDecorator();
			if(staticDec==null){
				// Construction and reuse receive identical size, position, model number and name
				// arguments.
				staticDec = new StaticDecorator(game,base[0],base[1], worldBase[posR][posC].getPoX(),
						(int)(worldBase[posR][posC].getPoY()+48.0F),wrdModelNo,name);
			}else{
				staticDec.reuse(base[0], base[1], worldBase[posR][posC].getPoX(),
						(int)(worldBase[posR][posC].getPoY()+48.0F),wrdModelNo,name);
			}
			// Set after construction or reuse so every returned decorator carries this call's flip
			// setting.
			staticDec.setCanflip(canFlip);			
			
			// Outside the player's own world the decorator is also registered through
			// addFriendStaticDecorator.
			if(!game.getMessageHandler().isOwnWorld()){
				game.getGameSystemDataHolder().getPlayerInformationHolder().addFriendStaticDecorator(staticDec);
			}
			
			// Marking uses the same base that sized the object and was tested, so the object's
			// tiles match its size.
			if(addToTile) setSpace(staticDec,base,posR, posC);
		}
		
		return staticDec;
	}
	/**
	 * Builds a new TileDecorator on a single tile, passing isSinglePic through to its constructor,
	 * and always disables flipping. With checkSpace set, a non-empty anchor tile returns null.
	 */
	private WorldObject setupTileDecorator(String name, int wrdModelNo,
			int posR, int posC, boolean checkSpace, boolean addToTile, boolean isSinglePic){
		TileDecorator spineDec = null;
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();		
		
		if(checkSpace && !isEnoughSpace(defaultBase, posR, posC)){
		}else{						
			// Unlike the sized helpers, this constructor receives no row and column counts; the
			// one-by-one footprint comes only from defaultBase.
			spineDec = new TileDecorator(game, worldBase[posR][posC].getPoX(),
					(int)(worldBase[posR][posC].getPoY()+48.0F),wrdModelNo,name,isSinglePic);
			
			spineDec.setCanflip(false);
			
			if(addToTile) setSpace(spineDec,defaultBase,posR, posC);
		}
		return spineDec;
	}
	/**
	 * Builds a new TreeDecorator on the one-by-one footprint and forwards strechShadowOption and
	 * canflip to its constructor. The decorator cases call it with shadow option 1 or 0 and
	 * canflip true.
	 */
	private WorldObject setupTreeDecorator(String name, int wrdModelNo,
			int posR, int posC, boolean checkSpace, boolean addToTile, int strechShadowOption, boolean canflip) {
		TreeDecorator spineDec = null;
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();		
		
		if(checkSpace && !isEnoughSpace(defaultBase, posR, posC)){
		}else{
			int[] base = defaultBase;
			// base is the helper's defaultBase, so both the object's size and its marked tiles are
			// one row by one column.
			spineDec = new TreeDecorator(game,base[0],base[1], worldBase[posR][posC].getPoX(),
					(int)(worldBase[posR][posC].getPoY()+48.0F),wrdModelNo,name,strechShadowOption, canflip);
			
			if(addToTile) setSpace(spineDec,base,posR, posC);
		}
		return spineDec;
	}
	/**
	 * Scans anchor rows 10 through worldRowNum-11 and, within each row, columns 10 through
	 * worldColumnNum-11, returning {r, c} for the first anchor whose whole footprint is empty, or
	 * null if none is. Because the scan is row by row, the result has the lowest free row, then
	 * the lowest column. For example, with base {2,2}, anchor (10,10) is accepted only if (10,10),
	 * (10,11), (9,10) and (9,11) are all empty.
	 */
	public int[] findASpace(int[] base){
		
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();
		int[] pos;
		for(int r=10;r<GameSetting.worldRowNum-10;r++){
			for(int c=10;c<GameSetting.worldColumnNum-10;c++){
				boolean hasEnoghSpace = true; 
				// Rows run downward from r and columns rightward from c, matching the footprint
				// convention used by isEnoughSpace and setSpace, so a found anchor can be passed
				// straight to them.
				innerfor:	for(int br = r;br>r - base[0];br--){
								for(int bc = c;bc<c+base[1];bc++){
									
									if(worldBase[br][bc].isEmpty()){
									}else{
										hasEnoghSpace = false;
										// The labelled break leaves both footprint loops at the
										// first occupied tile, so the rest of that anchor's
										// footprint is not examined.
										break innerfor;
									}
								}
							}
				if(hasEnoghSpace){
					// A fresh array is returned on each success, so callers may keep or change it
					// without affecting later calls.
					pos = new int[2];
					pos[0] = r;
					pos[1] = c;
					return pos;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Removes and returns the oldest pooled boundary, or null when the pool is empty.
	 * setupBoundary treats null as the signal to construct a new boundary.
	 */
	public Boundary getBoundary(){
		if(boundaryPool.size()>0){
			
			Boundary output = boundaryPool.getFirst();
			boundaryPool.removeFirst();
			return output;
		}else{
			return null;
		}
	}
	
	/**
	 * Searches the pool in insertion order for a tree whose getWorldObjectNo equals fruitTreeNo,
	 * removes it by index and returns it. It returns null, leaving the pool unchanged, when the
	 * pool is empty or holds no match. For example, a pool of numbers [1501, 1500, 1500] asked for
	 * 1500 returns the tree at index 1 and leaves [1501, 1500].
	 */
	public FruitTree getFruitTree(int fruitTreeNo){
		if(fruitTreePool.size()>0){
			
			FruitTree fruitTree = null; 
			int fruitTreePoolNo = 0;
			// fruitTreePoolNo counts the index of f, so get and the later remove address the same
			// element. Removal happens after the loop ends, so the list is not changed
			// mid-iteration.
			for(FruitTree f:fruitTreePool){
				if(f.getWorldObjectNo() == fruitTreeNo){
					fruitTree = fruitTreePool.get(fruitTreePoolNo);  
					break;
				}
				
				fruitTreePoolNo++;
			}
					
			// Removal is skipped when nothing matched; fruitTreePoolNo then equals the pool size
			// and must not be used.
			if(fruitTree != null){
				fruitTreePool.remove(fruitTreePoolNo);
			}			
			
			return fruitTree;
		}else{
			return null;
		}
	}
	
	
	/**
	 * Removes and returns the oldest pooled static decorator, or null when the pool is empty.
	 * setupStaticDecorator treats null as the signal to construct a new one.
	 */
	public StaticDecorator getStaticDecorator(){
		if(staticDecoratorPool.size()>0){
			
			StaticDecorator output = staticDecoratorPool.getFirst();
			staticDecoratorPool.removeFirst();
			return output;
		}else{
			return null;
		}
	}

	/**
	 * Returns true only if every tile of the footprint lies inside the world and is empty. For
	 * example, base {3,1} at (1,5) checks row 1, then row 0, then row -1, which fails the bounds
	 * test, so a footprint reaching past the grid edge is rejected. A base with a zero or negative
	 * entry runs no iterations and returns true.
	 */
	public boolean isEnoughSpace(int[] base, int posR, int posC){

		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();
		for(int r=posR;r>posR - base[0];r--){
			for(int c=posC;c<posC+base[1];c++){
				// The bounds tests come first in the condition, so short-circuit evaluation keeps
				// worldBase from being indexed out of range.
				if(r <0 || r>= GameSetting.worldRowNum || c<0 || c>= GameSetting.worldColumnNum ||
						!worldBase[r][c].isEmpty()){
					return false;
				}					
			}
		}
		return true;
	}
	
	/**
	 * Appends the boundary to the back of the pool unless the pool already holds more than
	 * maxBoundaryPoolSize items. Because the test is strictly greater, a pool of exactly 50 still
	 * accepts one more, reaching 51. A refused boundary is simply not kept.
	 */
	public void recycleBoundary(Boundary recycleBoundary){
		if(boundaryPool.size()>maxBoundaryPoolSize){
			return;
		}else{
			
			boundaryPool.add(recycleBoundary);
		}
	}
	/**
	 * Same rule as recycleBoundary: the decorator is appended unless the pool holds more than 50,
	 * so a pool of 50 grows to 51 before further offers are dropped.
	 */
	public void recycleStaticDecorator(StaticDecorator recycleStaticDecorator){
		if(staticDecoratorPool.size()>maxStaticDecPoolSize){
			return;
		}else{
			
			staticDecoratorPool.add(recycleStaticDecorator);
		}
	}
	/**
	 * Appends the tree unless the pool already holds 50 or more, so this pool never exceeds 50
	 * entries. getFruitTree later hands a tree back only to a request with its world object
	 * number.
	 */
	public void recycleFruitTree(FruitTree fruitTree){
		if(fruitTreePool.size()>=maxFruitTreePoolSize){
			return;
		}else{
			
			fruitTreePool.add(fruitTree);
		}
	}
	/**
	 * Writes worldObject into every tile of the footprint anchored at (posR, posC) without
	 * checking what the tiles held, so earlier occupants are overwritten. Rows are clamped at 0
	 * and columns at worldColumnNum-1. For example, posR 1 with base {3,2} gives endr -2, clamped
	 * to -1, so only rows 1 and 0 are written.
	 */
	public void setSpace(WorldObject worldObject, int[] base , int posR, int posC){
		
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();
		int endr = posR - base[0];
		int endc = posC+base[1];
		
		if(endr<0)endr=-1;
		if(endc>=GameSetting.worldColumnNum)endc=GameSetting.worldColumnNum;
		// Both loop bounds are exclusive, so endr -1 still lets row 0 be written, and endc
		// worldColumnNum stops at the last column.
		for(int r=posR;r>endr;r--){
			for(int c=posC;c<endc;c++){
				
				worldBase[r][c].setWorldObject(worldObject);
			}
		}
	}

	/**
	 * Adds a ranch animal or a bee to the ranch or beehive tree under the touch point, choosing
	 * the species by animalType, and returns it. When nothing is added, it returns null and shows
	 * a warning at the UI position converted from worldX and worldY: 'ranchFull' when the touched
	 * target had no room, otherwise 'placeAnimalRight'.
	 */
	public WorldObject setupAnimalObject(int animalType, int clickedObjectNo, int worldX, int worldY, int touchX, int touchY) {
		// The player's ranch list, filled by setupDeadTypeObject's addRanch calls for ranch model
		// numbers 0 to 4.
		LinkedList<Ranch> targetRanchList = game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList();
		Ranch targetRanch;
		
		GameCharacter animal = null;
		// Starts at 1 so that any path that does not hit a full target ends with the
		// 'placeAnimalRight' warning; it is set to 2 only when a touched target is full.
		int typeId = 1;
		
		// In each ranch case only ranches whose model id string matches the species are tested,
		// and the loop stops at the first one whose detectTouch returns non-null, whether or not
		// that ranch had room.
		switch (animalType) {
		case 500:
			//add chicken if the touched ranch has room
			for(Ranch chickenRanch : targetRanchList){
				if(chickenRanch.get_world_object_model_id().equals("ranchbuilding-01")){
					
					// A ranch of the right model that is not under the touch point is skipped, so
					// several ranches of one kind can coexist and only the touched one receives
					// the animal.
					if(chickenRanch.detectTouch(worldX,worldY,touchX,touchY) != null){
						targetRanch = chickenRanch;
						
						if(!targetRanch.isRanchFull()){
							// The animal is constructed with 0, 0 and its target ranch, then
							// handed to addAnimal before being returned.
							RanchAnimal ranchAnimal = new Chicken(game, 0, 0 ,targetRanch);
							targetRanch.addAnimal(ranchAnimal);
							animal = ranchAnimal;
						}else{
							// A full ranch adds nothing; typeId 2 selects the 'ranchFull' warning
							// after the switch.
							typeId = 2;
						}
						// Breaking here ends the search at the first touched ranch of this kind,
						// so a second overlapping ranch is never tried even when the first is
						// full.
						break;
					}
				}
			}
			
			break;
		case 501:
			//add milk cow if the touched ranch has room
			for(Ranch milkcowRanch : targetRanchList){
				if(milkcowRanch.get_world_object_model_id().equals("ranchbuilding-02")){
					if(milkcowRanch.detectTouch(worldX,worldY,touchX,touchY) != null){
						
						targetRanch = milkcowRanch;
						if(!targetRanch.isRanchFull()){
							RanchAnimal ranchAnimal = new MilkCow(game, 0, 0 ,targetRanch);
							targetRanch.addAnimal(ranchAnimal);
							animal = ranchAnimal;
						}else{
							typeId = 2;
						}
						break;
					}
				}
			}
			break;
		case 502:
			//add pig if the touched ranch has room
			for(Ranch pigRanch : targetRanchList){
				if(pigRanch.get_world_object_model_id().equals("ranchbuilding-03")){
					if(pigRanch.detectTouch(worldX,worldY,touchX,touchY) != null){
						
						targetRanch = pigRanch;
						if(!targetRanch.isRanchFull()){
							RanchAnimal ranchAnimal = new Pig(game, 0, 0 ,targetRanch);
							targetRanch.addAnimal(ranchAnimal);
							animal = ranchAnimal;
						}else{
							typeId = 2;
						}
						break;
					}
				}
			}
			break;
		case 503:
			//add sheep if the touched ranch has room
			for(Ranch sheepRanch : targetRanchList){
				if(sheepRanch.get_world_object_model_id().equals("ranchbuilding-04")){
					
					if(sheepRanch.detectTouch(worldX,worldY,touchX,touchY) != null){
						targetRanch = sheepRanch;
						if(!targetRanch.isRanchFull()){
							RanchAnimal ranchAnimal = new Sheep(game, 0, 0 ,targetRanch);
							targetRanch.addAnimal(ranchAnimal);
							animal = ranchAnimal;
						}else{
							typeId = 2;
						}
						break;
					}
				}
			}
			break;
		case 504:
			//add goat if the touched ranch has room
			for(Ranch goatRanch : targetRanchList){
				if(goatRanch.get_world_object_model_id().equals("ranchbuilding-05")){
					
					if(goatRanch.detectTouch(worldX,worldY,touchX,touchY) != null){
						targetRanch = goatRanch;
						if(!targetRanch.isRanchFull()){
							RanchAnimal ranchAnimal = new Goat(game, 0, 0 ,targetRanch);
							targetRanch.addAnimal(ranchAnimal);
							animal = ranchAnimal;
						}else{
							typeId = 2;
						}
						break;
					}
				}
			}
			break;
			
		// Only the first tree from getBeehiveTreeList is examined; when the list is empty or that
		// tree is not touched, animal stays null with typeId 1.
		case 1007:
			//honey bee on the first beehive tree
			Iterator<BeehiveTree> beehiveIterator = game.getGameSystemDataHolder().getPlayerInformationHolder().getBeehiveTreeList().iterator();
			
			if(beehiveIterator.hasNext()){
				BeehiveTree beehiveTree = beehiveIterator.next();
				if(beehiveTree.detectTouch(worldX,worldY,touchX,touchY) != null){
				
					// A full tree sets typeId 2 so the shared 'ranchFull' warning is shown.
					if(!beehiveTree.isBeeFull()){
						Bee bee = new Bee(game);
						animal = bee;
						// The bee is placed at worldX, worldY before addBee is called with false.
						bee.setPosition(worldX,worldY);
						beehiveTree.addBee(bee, false);
					}else{
						typeId = 2;
					}
				}
			}
			
			break;
		
		// Unknown animal types add nothing and fall through to the 'placeAnimalRight' warning.
		default:
			typeId = 1;
			break;
		}
		if(animal == null){
			// The warning's screen position is converted from the drag's world coordinates rather
			// than from a tile.
			int[] uiPos = game.getGameSystemDataHolder().convertWorldToUi(worldX,worldY);
			
			if(typeId == 1){
				game.getUiCreater().getTopLayer().showWarningMessage("placeAnimalRight", "", uiPos[0], uiPos[1]);
			}else if(typeId == 2){
				game.getUiCreater().getTopLayer().showWarningMessage("ranchFull", "", uiPos[0], uiPos[1]);
			}
		}
		return animal;
	}

	/**
	 * Places a ConstructionSite with the building's footprint at (r, c), marks its tiles and adds
	 * it to the world without any space test, so the caller must already have checked the area.
	 * targetImgOrder defaults to the footprint's row count, except for three exact classes.
	 */
	public ConstructionSite setupConstructionSite(Building building, long buildingTime, int r, int c){
		
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();
		int baseR = building.getBaseSize()[0];
		int baseC = building.getBaseSize()[1];
		// The site's size comes from the building's getBaseSize, so it occupies the same area the
		// building will.
		ConstructionSite cs = new ConstructionSite(game,baseR,baseC, worldBase[r][c].getPoX(),
				(int)(worldBase[r][c].getPoY()+48.0F),buildingTime);
		
		int targetImgOrder = building.getBaseSize()[0];
		// getClass equality matches only these exact classes; a subclass would keep the row-count
		// default. For example, a Mine passes 5 to setBuilding whatever its base size.
		if(building.getClass() == Mine.class){
			targetImgOrder = 5;
		}else if(building.getClass() == TrainStation.class){
			targetImgOrder = 9;
		}else if(building.getClass() == ChickenRanch.class){
			targetImgOrder = 6;
		}
		// setBuilding receives the building before the site is placed, so the site already knows
		// its target when it enters the world.
		cs.setBuilding(building, targetImgOrder);

		// Marking happens before addObject, using the building's own base array.
		setSpace(cs,building.getBaseSize(),r,c);	
		
		//no space check
		game.getWorldCreater().getWorld().addObject(cs, false);
		
		return cs;
	}
	
	/**
	 * Creates a building-type object for wrdModelNo at (r, c): buildings, machines, ranches, pet
	 * houses, gift boxes, boards, the beehive tree, farm slots and obstacles. occupySpace controls
	 * tile marking and addToTile controls adding to the world. The two are independent, so an
	 * object can be marked without being added, or added without being marked. Many cases also
	 * register with the player information holder, some only in the player's own world. Any null
	 * result shows 'notEnoughSpace' at the anchor tile.
	 */
	public WorldObject setupDeadTypeObject(
			int wrdModelNo,
			int r, int c, 
			boolean addToTile, 
			boolean checkSpace, boolean occupySpace){
		
		WorldObject wo = null;
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();

		// Cases share one shape: test space, construct with the class's base and the anchor
		// position, optionally mark tiles, then register. They differ in whether checkSpace is
		// honored and in which holder lists receive the object.
		switch(wrdModelNo){
		// This case ignores checkSpace and always requires free space. The object is registered
		// with addMachine in every world and with addOwnMachine only in the player's own world.
		case 63:
			if(isEnoughSpace(TomTray.base, r, c)){
				wo = new TomTray(game,TomTray.base[0],TomTray.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,TomTray.base,r, c);
				
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((TomTray)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((TomTray)wo);
				}
			}
			
			break;
		case 73:
			// The common pattern: the space test runs only when checkSpace is true, and the ticket
			// is not registered with the holder.
			if(checkSpace && !isEnoughSpace(AdTicket.base, r, c)){
			}else{
				wo = new AdTicket(game,AdTicket.base[0],AdTicket.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,AdTicket.base,r, c);
			}
			break;	
		case 2500:
			if(checkSpace && !isEnoughSpace(Treasure.base, r, c)){
			}else{
				wo = new Treasure(game,Treasure.base[0],Treasure.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,Treasure.base,r, c);
			}
			
			break;
		// Pet houses are registered with addPetHouse in every world; setupPet later searches that
		// list for a house of the matching class that is not full.
		case 5:
			if(checkSpace && !isEnoughSpace(DogHouse.base, r, c)){
			}else{
				wo = new DogHouse(game,DogHouse.base[0],DogHouse.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,DogHouse.base,r, c);

				// The cast is to PetHouse, so the same addPetHouse call serves all seven house
				// cases.
				game.getGameSystemDataHolder().getPlayerInformationHolder().addPetHouse((PetHouse)wo);
			}
			break;
		case 6:
			if(checkSpace && !isEnoughSpace(CatHouse.base, r, c)){
			}else{
				wo = new CatHouse(game,CatHouse.base[0],CatHouse.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,CatHouse.base,r, c);
				
				game.getGameSystemDataHolder().getPlayerInformationHolder().addPetHouse((PetHouse)wo);
			}
			break;
		case 7:
			if(checkSpace && !isEnoughSpace(HorseHouse.base, r, c)){
			}else{
				wo = new HorseHouse(game,HorseHouse.base[0],HorseHouse.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,HorseHouse.base,r, c);
				
				game.getGameSystemDataHolder().getPlayerInformationHolder().addPetHouse((PetHouse)wo);
			}
			break;
		case 10:
			if(checkSpace && !isEnoughSpace(RabbitHouse.base, r, c)){
			}else{
				wo = new RabbitHouse(game,RabbitHouse.base[0],RabbitHouse.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,RabbitHouse.base,r, c);
				
				game.getGameSystemDataHolder().getPlayerInformationHolder().addPetHouse((PetHouse)wo);
			}
			break;
		case 11:
			if(checkSpace && !isEnoughSpace(DonkeyHouse.base, r, c)){
			}else{
				wo = new DonkeyHouse(game,DonkeyHouse.base[0],DonkeyHouse.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,DonkeyHouse.base,r, c);
				
				game.getGameSystemDataHolder().getPlayerInformationHolder().addPetHouse((PetHouse)wo);
			}
			break;
		case 12:
			if(checkSpace && !isEnoughSpace(BearHouse.base, r, c)){
			}else{
				wo = new BearHouse(game,BearHouse.base[0],BearHouse.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,BearHouse.base,r, c);
				
				game.getGameSystemDataHolder().getPlayerInformationHolder().addPetHouse((PetHouse)wo);
			}
			break;
		case 13:
			if(checkSpace && !isEnoughSpace(DeerHouse.base, r, c)){
			}else{
				wo = new DeerHouse(game,DeerHouse.base[0],DeerHouse.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,DeerHouse.base,r, c);

				game.getGameSystemDataHolder().getPlayerInformationHolder().addPetHouse((PetHouse)wo);
			}
			break;	
			
		// Like case 63, this case ignores checkSpace: placement fails whenever the footprint is
		// occupied or leaves the grid.
		case 59:
			if(isEnoughSpace(NewspaperBox.base, r, c)){
				wo = new NewspaperBox(game,NewspaperBox.base[0],NewspaperBox.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,NewspaperBox.base,r, c);
			}
			break;		
		case 58:
			if(isEnoughSpace(RoadSideShop.base, r, c)){
				wo = new RoadSideShop(game,RoadSideShop.base[0],RoadSideShop.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,RoadSideShop.base,r, c);
			}
			break;
			
		// The caller's r and c are overwritten with a fixed offset from the map version control's
		// adjustment values, so the passed position is ignored. The overwritten values are also
		// the ones the final warning uses if creation fails.
		case 60:
			
			//train board has a fixed position
			r = game.getMapVersionControl().getNonUserWorldObjectAdjustR() + 64;
			c = game.getMapVersionControl().getNonUserWorldObjectAdjustC() + 35;
			
			if(checkSpace && !isEnoughSpace(TrainBoard.base, r, c)){
			}else{
				wo = new TrainBoard(game,TrainBoard.base[0],TrainBoard.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,TrainBoard.base,r, c);
			}
			break;			
		// Uses the same fixed anchor as case 60. In the player's own world, its model id is passed
		// to setSpecialBuilding.
		case 61:
			
			//train station has a fixed position
			r = game.getMapVersionControl().getNonUserWorldObjectAdjustR() + 64;
			c = game.getMapVersionControl().getNonUserWorldObjectAdjustC() + 35;
			
			if(checkSpace && !isEnoughSpace(TrainStation.base, r, c)){
			}else{
				wo = new TrainStation(game,TrainStation.base[0],TrainStation.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,TrainStation.base,r, c);
				
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().setSpecialBuilding(wo.get_world_object_model_id());
				}
			}
			break;
		// Ignores checkSpace and always requires free space; no holder registration follows.
		case 52:
			
			if(isEnoughSpace(MissionBoard.base, r, c)){
				wo = new MissionBoard(game,MissionBoard.base[0],MissionBoard.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,MissionBoard.base,r, c);
			}
			break;			
		// Ignores checkSpace. In the player's own world it is added through addOwnBuildingList.
		case 9:
			
			if(isEnoughSpace(AchievementCenter.base, r, c)){
				wo = new AchievementCenter(game,AchievementCenter.base[0],AchievementCenter.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,AchievementCenter.base,r, c);
				
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnBuildingList((AchievementCenter)wo);
				}
			}
			break;			
		// Registered only through addOwnBuildingList and only in the player's own world; elsewhere
		// the barn is created with no holder registration.
		case 50:
			if(checkSpace && !isEnoughSpace(StorageBarn.base, r, c)){
			}else{
				wo = new StorageBarn(game,StorageBarn.base[0],StorageBarn.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,StorageBarn.base,r, c);
				
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnBuildingList((StorageBarn)wo);
				}
			}
			break;
		case 51:
			if(checkSpace && !isEnoughSpace(StorageSilo.base, r, c)){
			}else{
				wo = new StorageSilo(game,StorageSilo.base[0],StorageSilo.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,StorageSilo.base,r, c);
				
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnBuildingList((StorageSilo)wo);
				}
			}
			break;
			
		// Fixed anchor like the train cases, but with its own offsets from the same adjustment
		// values; its model id goes to setSpecialBuilding in the player's own world.
		case 62:
			
			//mine has a fixed position
			r = game.getMapVersionControl().getNonUserWorldObjectAdjustR() + 40;
			c = game.getMapVersionControl().getNonUserWorldObjectAdjustC() + 54;
			
			if(checkSpace && !isEnoughSpace(Mine.base, r, c)){
			}else{
				wo = new Mine(game,Mine.base[0],Mine.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,Mine.base,r, c);
				
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().setSpecialBuilding(wo.get_world_object_model_id());
				}
			}
			break;
		// Registered as a machine through addMachine, and through addOwnMachine in the player's
		// own world, like the production machines that follow.
		case 135:
			
			if(checkSpace && !isEnoughSpace(DiamondMine.base, r, c)){
			}else{
				wo = new DiamondMine(game,DiamondMine.base[0],DiamondMine.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,DiamondMine.base,r, c);
				
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((DiamondMine)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((DiamondMine)wo);
				}
			}
			break;
			
		// The operands here are reversed from the other cases, so isEnoughSpace always runs. The
		// outcome is the same, because the empty branch is taken only when the test fails and
		// checkSpace is true.
		case 130:
			if(!isEnoughSpace(HotDogStand.base, r, c) && checkSpace){
			}else{
				wo = new HotDogStand(game,HotDogStand.base[0],HotDogStand.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,HotDogStand.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((HotDogStand)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((HotDogStand)wo);
				}
			}
			break;
		case 133:
			if(!isEnoughSpace(TacoKitchen.base, r, c) && checkSpace){
			}else{
				wo = new TacoKitchen(game,TacoKitchen.base[0],TacoKitchen.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,TacoKitchen.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((TacoKitchen)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((TacoKitchen)wo);
				}
			}
			break;
		case 134:
			if(!isEnoughSpace(TeaStand.base, r, c) && checkSpace){
			}else{
				wo = new TeaStand(game,TeaStand.base[0],TeaStand.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,TeaStand.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((TeaStand)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((TeaStand)wo);
				}
			}
			break;
		case 117:
			if(!isEnoughSpace(SewingMachine.base, r, c) && checkSpace){
			}else{
				wo = new SewingMachine(game,SewingMachine.base[0],SewingMachine.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,SewingMachine.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((SewingMachine)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((SewingMachine)wo);
				}
			}
			break;
		case 118:
			if(!isEnoughSpace(HoneyExtractor.base, r, c) && checkSpace){
			}else{
				wo = new HoneyExtractor(game,HoneyExtractor.base[0],HoneyExtractor.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,HoneyExtractor.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((HoneyExtractor)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((HoneyExtractor)wo);
				}
			}
			break;
		case 119:
			if(!isEnoughSpace(SoupKitchen.base, r, c) && checkSpace){
			}else{
				wo = new SoupKitchen(game,SoupKitchen.base[0],SoupKitchen.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,SoupKitchen.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((SoupKitchen)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((SoupKitchen)wo);
				}
			}
			break;
		case 120:

			if(!isEnoughSpace(CandleMaker.base, r, c) && checkSpace){
			}else{
				wo = new CandleMaker(game,CandleMaker.base[0],CandleMaker.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,CandleMaker.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((CandleMaker)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((CandleMaker)wo);
				}
			}
			break;
		case 121:
			if(!isEnoughSpace(CandyMachine.base, r, c) && checkSpace){
			}else{
				wo = new CandyMachine(game,CandyMachine.base[0],CandyMachine.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,CandyMachine.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((CandyMachine)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((CandyMachine)wo);
				}
			}
			break;
		case 122:
			if(!isEnoughSpace(SauceMaker.base, r, c) && checkSpace){
			}else{
				wo = new SauceMaker(game,SauceMaker.base[0],SauceMaker.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,SauceMaker.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((SauceMaker)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((SauceMaker)wo);
				}
			}
			break;
		case 123:
			if(!isEnoughSpace(SushiBar.base, r, c) && checkSpace){
			}else{
				wo = new SushiBar(game,SushiBar.base[0],SushiBar.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,SushiBar.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((SushiBar)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((SushiBar)wo);
				}
			}
			break;
		case 124:
			if(!isEnoughSpace(SaladBar.base, r, c) && checkSpace){
			}else{
				wo = new SaladBar(game,SaladBar.base[0],SaladBar.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,SaladBar.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((SaladBar)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((SaladBar)wo);
				}
			}
			break;
		case 125:
			if(!isEnoughSpace(SandwichBar.base, r, c) && checkSpace){
			}else{
				wo = new SandwichBar(game,SandwichBar.base[0],SandwichBar.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,SandwichBar.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((SandwichBar)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((SandwichBar)wo);
				}
			}
			break;
		case 126:
			if(!isEnoughSpace(SmoothieMixer.base, r, c) && checkSpace){
			}else{
				wo = new SmoothieMixer(game,SmoothieMixer.base[0],SmoothieMixer.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,SmoothieMixer.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((SmoothieMixer)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((SmoothieMixer)wo);
				}
			}
			break;
		case 127:
			if(!isEnoughSpace(PastaMaker.base, r, c) && checkSpace){
			}else{
				wo = new PastaMaker(game,PastaMaker.base[0],PastaMaker.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,PastaMaker.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((PastaMaker)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((PastaMaker)wo);
				}
			}
			break;
		case 128:
			if(!isEnoughSpace(HatMaker.base, r, c) && checkSpace){
			}else{
				wo = new HatMaker(game,HatMaker.base[0],HatMaker.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,HatMaker.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((HatMaker)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((HatMaker)wo);
				}
			}
			break;
		case 129:
			if(!isEnoughSpace(PastaKitchen.base, r, c) && checkSpace){
			}else{
				wo = new PastaKitchen(game,PastaKitchen.base[0],PastaKitchen.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,PastaKitchen.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((PastaKitchen)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((PastaKitchen)wo);
				}
			}
			break;
		case 112:
			if(!isEnoughSpace(IceCreamMaker.base, r, c) && checkSpace){
			}else{
				wo = new IceCreamMaker(game,IceCreamMaker.base[0],IceCreamMaker.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,IceCreamMaker.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((IceCreamMaker)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((IceCreamMaker)wo);
				}
			}
			break;
			
		// From here the machine cases test checkSpace first. Each still registers with addMachine
		// in every world, and with addOwnMachine in the player's own world.
		case 115:
			if(checkSpace && !isEnoughSpace(CoffeeKiosk.base, r, c)){
			}else{
				wo = new CoffeeKiosk(game,CoffeeKiosk.base[0],CoffeeKiosk.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,CoffeeKiosk.base,r, c);		
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((CoffeeKiosk)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((CoffeeKiosk)wo);
				}
			}
			break;	
			
		case 107:
			
			if(checkSpace && !isEnoughSpace(PieOven.base, r, c)){
			}else{
				wo = new PieOven(game,PieOven.base[0],PieOven.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,PieOven.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((PieOven)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((PieOven)wo);
				}
			}
			break;	
			
		case 109:
			
			if(checkSpace && !isEnoughSpace(CakeOven.base, r, c)){
			}else{
				wo = new CakeOven(game,CakeOven.base[0],CakeOven.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,CakeOven.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((CakeOven)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((CakeOven)wo);
				}
			}
			break;	
		case 104:
			if(checkSpace && !isEnoughSpace(SugarMill.base, r, c)){
			}else{
				wo = new SugarMill(game,SugarMill.base[0],SugarMill.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,SugarMill.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((SugarMill)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((SugarMill)wo);
				}
			}
			break;	
		case 111:
			if(checkSpace && !isEnoughSpace(JuicePress.base, r, c)){
			}else{
				wo = new JuicePress(game,JuicePress.base[0],JuicePress.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,JuicePress.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((JuicePress)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((JuicePress)wo);
				}
			}
			break;	
			
		case 105:
			if(checkSpace && !isEnoughSpace(PopcornPot.base, r, c)){
			}else{
				wo = new PopcornPot(game,PopcornPot.base[0],PopcornPot.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,PopcornPot.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((PopcornPot)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((PopcornPot)wo);
				}
			}
			break;	
			
		case 106:
			
			if(checkSpace && !isEnoughSpace(BBQGrill.base, r, c)){
			}else{
				wo = new BBQGrill(game,BBQGrill.base[0],BBQGrill.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,BBQGrill.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((BBQGrill)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((BBQGrill)wo);
				}
			}
			break;	
			
		case 110:
			
			if(checkSpace && !isEnoughSpace(Smelter.base, r, c)){
			}else{
				wo = new Smelter(game,Smelter.base[0],Smelter.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,Smelter.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((Smelter)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((Smelter)wo);
				}
			}
			break;	
			
		case 108:
			
			if(checkSpace && !isEnoughSpace(Loom.base, r, c)){
			}else{
				wo = new Loom(game,Loom.base[0],Loom.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,Loom.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((Loom)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((Loom)wo);
				}
			}
			break;	
			
		case 114:
			
			if(checkSpace && !isEnoughSpace(Jeweler.base, r, c)){
			}else{
				wo = new Jeweler(game,Jeweler.base[0],Jeweler.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,Jeweler.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((Jeweler)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((Jeweler)wo);
				}
			}
			break;	
			
		case 113:
			
			if(checkSpace && !isEnoughSpace(JamMaker.base, r, c)){
			}else{
				wo = new JamMaker(game,JamMaker.base[0],JamMaker.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,JamMaker.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((JamMaker)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((JamMaker)wo);
				}
			}
			break;	
			
		case 103:
			
			if(checkSpace && !isEnoughSpace(Dairy.base, r, c)){
			}else{
				wo = new Dairy(game,Dairy.base[0],Dairy.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,Dairy.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((Dairy)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((Dairy)wo);
				}
			}
			break;	
			
		case 102:
			
			if(checkSpace && !isEnoughSpace(FeedMill.base, r, c)){
			}else{
				wo = new FeedMill(game,FeedMill.base[0],FeedMill.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,FeedMill.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((FeedMill)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((FeedMill)wo);
				}
			}
			break;	
			
		case 101:
			
			if(checkSpace && !isEnoughSpace(Bakery.base, r, c)){
			}else{
				wo = new Bakery(game,Bakery.base[0],Bakery.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,Bakery.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addMachine((Bakery)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnMachine((Bakery)wo);
				}
			}
			break;		
		// Gift boxes follow the common pattern and are not registered with the holder.
		case 66: 
			
			if(checkSpace && !isEnoughSpace(GiftBox.base, r, c)){
			}else{
				wo = new GiftBox(game,GiftBox.base[0],GiftBox.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,GiftBox.base,r, c);
			}
			break;
		case 67: 
			
			if(checkSpace && !isEnoughSpace(SpecialGiftBox.base, r, c)){
			}else{
				wo = new SpecialGiftBox(game,SpecialGiftBox.base[0],SpecialGiftBox.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,SpecialGiftBox.base,r, c);
			}
			break;	
		// Ignores checkSpace and always requires free space, like the other fixed-use boards and
		// stands.
		case 65:
			if(isEnoughSpace(GiftCardStand.base, r, c)){
				wo = new GiftCardStand(game,GiftCardStand.base[0],GiftCardStand.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,GiftCardStand.base,r, c);
			}
			break;
		// Registered with addBeehiveTree, and with addOwnBeehiveTree in the player's own world.
		// setupAnimalObject reads the first entry of that list when placing bees.
		case 68:			
			if(checkSpace && !isEnoughSpace(BeehiveTree.base, r, c)){
			}else{
				wo = new BeehiveTree(game,BeehiveTree.base[0],BeehiveTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,BeehiveTree.base,r, c);
				
				game.getGameSystemDataHolder().getPlayerInformationHolder().addBeehiveTree((BeehiveTree)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnBeehiveTree((BeehiveTree)wo);
				}
			}
			break;
		// Registered through addFarmSlot, and through addOwnFarmSlot in the player's own world.
		case 100:
			if(checkSpace && !isEnoughSpace(FarmSlot.base, r, c)){
			}else{
				wo = new FarmSlot(game,FarmSlot.base[0],FarmSlot.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,FarmSlot.base,r, c);
				
				game.getGameSystemDataHolder().getPlayerInformationHolder().addFarmSlot((FarmSlot)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnFarmSlot((FarmSlot)wo);
				}
			}
			break;	
			
		// Ranches go through addRanch in every world; setupAnimalObject searches that list by
		// model id string and touch point.
		case 0:			
			if(checkSpace && !isEnoughSpace(ChickenRanch.base, r, c)){
			}else{
				wo = new ChickenRanch(game,ChickenRanch.base[0],ChickenRanch.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,ChickenRanch.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addRanch((ChickenRanch)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnRanch((ChickenRanch)wo);
				}
			}
			break;	
			
		case 1:			
			if(checkSpace && !isEnoughSpace(MilkCowRanch.base, r, c)){
			}else{
				wo = new MilkCowRanch(game,MilkCowRanch.base[0],MilkCowRanch.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,MilkCowRanch.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addRanch((MilkCowRanch)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnRanch((MilkCowRanch)wo);
				}
			}
			break;	
			
		case 2:			
			if(checkSpace && !isEnoughSpace(PigRanch.base, r, c)){
			}else{
				wo = new PigRanch(game,PigRanch.base[0],PigRanch.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,PigRanch.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addRanch((PigRanch)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnRanch((PigRanch)wo);
				}
			}
			break;	
			
		case 3:			
			if(checkSpace && !isEnoughSpace(SheepRanch.base, r, c)){
			}else{
				wo = new SheepRanch(game,SheepRanch.base[0],SheepRanch.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,SheepRanch.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addRanch((SheepRanch)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnRanch((SheepRanch)wo);
				}
			}
			break;	
			
		case 4:			
			if(checkSpace && !isEnoughSpace(GoatRanch.base, r, c)){
			}else{
				wo = new GoatRanch(game,GoatRanch.base[0],GoatRanch.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,GoatRanch.base,r, c);
				game.getGameSystemDataHolder().getPlayerInformationHolder().addRanch((GoatRanch)wo);
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnRanch((GoatRanch)wo);
				}
			}
			break;	
			
		case 64:			
			if(checkSpace && !isEnoughSpace(Pier.base, r, c)){
			}else{
				wo = new Pier(game,Pier.base[0],Pier.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,Pier.base,r, c);
				// Both the building-list addition and setSpecialBuilding happen only in the
				// player's own world.
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().addOwnBuildingList((Pier)wo);
				}
				if(game.getMessageHandler().isOwnWorld()){
					game.getGameSystemDataHolder().getPlayerInformationHolder().setSpecialBuilding(wo.get_world_object_model_id());
				}
			}
			break;	
			
		//obstacle
		case 400:
			// Obstacles 400 to 405 use FruitTree.base for both the test and the marked tiles, and
			// every obstacle case ignores checkSpace. The last constructor argument is 0 for 400
			// and 401 and 1 for 402 and 403.
			if(isEnoughSpace(FruitTree.base, r, c)){
				wo = new ObstacleSmallTree(game,FruitTree.base[0],FruitTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F),wrdModelNo,0);
				if(occupySpace)	setSpace(wo,FruitTree.base,r, c);
			}
			break;
		case 401:
			if(isEnoughSpace(FruitTree.base, r, c)){
				wo = new ObstacleLargeTree(game,FruitTree.base[0],FruitTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F),wrdModelNo,0);
				if(occupySpace)	setSpace(wo,FruitTree.base,r, c);
			}
			break;
		case 402:
			if(isEnoughSpace(FruitTree.base, r, c)){
				wo = new ObstacleSmallTree(game,FruitTree.base[0],FruitTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F),wrdModelNo,1);
				if(occupySpace)	setSpace(wo,FruitTree.base,r, c);
			}
			break;
		case 403:
			if(isEnoughSpace(FruitTree.base, r, c)){
				wo = new ObstacleLargeTree(game,FruitTree.base[0],FruitTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F),wrdModelNo,1);
				if(occupySpace)	setSpace(wo,FruitTree.base,r, c);
			}
			break;
		case 404:
			if(isEnoughSpace(FruitTree.base, r, c)){
				// Stones take no model number argument, unlike the tree obstacles.
				wo = new ObstacleSmallStone(game,FruitTree.base[0],FruitTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,FruitTree.base,r, c);
			}
			break;
		case 405:
			if(isEnoughSpace(FruitTree.base, r, c)){
				wo = new ObstacleLargeStone(game,FruitTree.base[0],FruitTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,FruitTree.base,r, c);
			}
			break;
		case 406:
			if(isEnoughSpace(FruitTree.base, r, c)){
				// The pond is constructed and marked with ObstaclePond.base.
				wo = new ObstaclePond(game,ObstaclePond.base[0],ObstaclePond.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(wo,ObstaclePond.base,r, c);
			}
			break;			
			
			default:
				// Unknown numbers produce no object, which leads to the 'notEnoughSpace' warning
				// below.
				wo = null;
				break;
		}
		
		// An object is added to the world only after its tile marking and holder registration
		// inside the switch.
		if(addToTile && wo != null){
			game.getWorldCreater().getWorld().addObject(wo, false);
		}
		
		// This warning is also reached for unknown model numbers, so an unsupported number is
		// reported as lack of space.
		if(wo == null){
			int[] uiPos = game.getGameSystemDataHolder().convertWorldToUi(worldBase[r][c].getPoX(),worldBase[r][c].getPoY());
			game.getUiCreater().getTopLayer().showWarningMessage("notEnoughSpace", "", uiPos[0], uiPos[1]);
		}
		
		return wo;
	
	}
	
	/**
	 * Creates a decorator for wrdModelNo. Numbers below 2170 go through the switch, which picks a
	 * helper (boundary, static, spine, tile, tree or mix boundary) and a footprint per number.
	 * Numbers of 2170 and up go through decoratorBuilders. occupySpace is passed as the helpers'
	 * addToTile argument, so it decides tile marking, while this method's own addToTile decides
	 * adding to the world. A null result shows 'notEnoughSpace'.
	 */
	public WorldObject setupDecoratorTypeObject(String name, int wrdModelNo,
			int r, int c, boolean addToTile, boolean checkSpace, boolean occupySpace) {
		
		
		WorldObject wo = null;

		//model numbers from 2170 on are created through decoratorBuilders
		if (wrdModelNo < 2170) {
			// A number below 2170 that matches no case leaves wo null and produces the warning.
			switch (wrdModelNo) {
			case 2000:
			case 2001:
			case 2002:
			case 2003:
			case 2004:
				// Passing true as canFlip lets these static decorators flip; 2021, 2025 and 2026
				// pass false instead.
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, true, occupySpace);
				break;

			case 2005:
			case 2006:
				// Boundary cases pass no footprint; setupBoundary always uses Boundary.base.
				wo = setupBoundary(name, wrdModelNo, r, c,
						checkSpace, occupySpace);
				break;
				
			case 2007:
			case 2008:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, true, occupySpace);
				break;
			case 2009:
				wo = setupBoundary(name, wrdModelNo, r, c,
						checkSpace, occupySpace);
				break;
			case 2010:
			case 2011:
			case 2012:
			case 2013:
			case 2014:
			case 2015:
			case 2016:
			case 2017:
			case 2018:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, true, occupySpace);
				break;
				
			case 2019:
			case 2065:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base1x2, checkSpace, true, occupySpace);
				break;

			case 2020:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, true, occupySpace);
				break;
			case 2021:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, false, occupySpace);				
				break;
			case 2022:
				wo = setupBoundary(name, wrdModelNo, r, c,
						checkSpace, occupySpace);
				break;				
			case 2023:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base2x1, checkSpace, true, occupySpace);				
				break;
			case 2024:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base3x3, checkSpace, occupySpace);
				break;
			case 2025:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base3x3, checkSpace, false, occupySpace);				
				break;
			case 2026:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, false, occupySpace);				
				break;
			case 2027:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base2x1, checkSpace, true, occupySpace);				
				break;
			case 2028:
				wo = setupBoundary(name, wrdModelNo, r, c,
						checkSpace, occupySpace);
				break;
			case 2029:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base3x2, checkSpace, occupySpace);
				break;
			case 2030:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base3x4, checkSpace, occupySpace);
				break;
			case 2031:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x1, checkSpace, occupySpace);
				break;
			case 2032:
				wo = setupBoundary(name, wrdModelNo, r, c,
						checkSpace, occupySpace);
				break;
			case 2033:
			case 2034:
			case 2035:
			case 2036:
			case 2037:
			case 2038:
			case 2039:
			case 2055:
			case 2062:
				wo = setupBoundary(name, wrdModelNo, r, c,
						checkSpace, occupySpace);
				break;
			case 2040:
				wo = setupBoundary(name, wrdModelNo, r, c,
						checkSpace, occupySpace);
				break;
			case 2041:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, true, occupySpace);
				break;
			case 2042:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, occupySpace);
				break;
			case 2043:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base3x2, checkSpace, true, occupySpace);
				break;
			case 2044:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, occupySpace);
				break;
			case 2045:
			case 2046:
			case 2047:
			case 2050:
			case 2052:
			case 2053:
			case 2060:
			case 2061:
			case 2063:
			case 2066:
			case 2072:
			case 2073:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, true, occupySpace);
				break;
			case 2048:
			case 2049:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base2x1, checkSpace, true, occupySpace);
				break;
			case 2051:
			case 2056:
			case 2057:
			case 2058:
			case 2059:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, occupySpace);
				break;
			case 2054:
			case 2064:
			case 2123:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, true, occupySpace);
				break;
			case 2067:
			case 2068:
			case 2069:
				// Tree decorators 2067 to 2069 and 2087 use shadow option 1, and 2070 and 2071 use
				// 0; all pass canflip true.
				wo = setupTreeDecorator(name, wrdModelNo, r, c,
						checkSpace, occupySpace, 1, true);
				break;
			case 2070:
			case 2071:
				wo = setupTreeDecorator(name, wrdModelNo, r, c,
						checkSpace, occupySpace, 0, true);
				break;
			case 2074:
			case 2077:
			case 2079:
			case 2082:
			case 2083:
			case 2084:
			case 2085:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, true, occupySpace);
				break;
			case 2075:
			case 2086:
				wo = setupBoundary(name, wrdModelNo, r, c,
						checkSpace, occupySpace);
				break;
			case 2076:
			case 2080:
			case 2130:
			case 2131:
			case 2132:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base1x2, checkSpace, true, occupySpace);
				break;
			case 2078:
			case 2081:
			case 2089:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, occupySpace);
				break;
			case 2087:
				wo = setupTreeDecorator(name, wrdModelNo, r, c,
						checkSpace, occupySpace, 1, true);
				break;
			case 2088:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base1x2, checkSpace, occupySpace);
				break;
			case 2090:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, occupySpace);
				break;
			case 2091:
			case 2092:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, true, occupySpace);
				break;
			case 2093:
			case 2094:
			case 2095:
			case 2097:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, true, occupySpace);
				break;
			case 2096:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, occupySpace);
				break;
			case 2098:
			case 2099:
			case 2100:
			case 2101:
			case 2103:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, true, occupySpace);
				break;
			case 2102:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x1, checkSpace, occupySpace);
				break;
			case 2104:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, occupySpace);
				break;
			case 2105:
				// The only mix-boundary number; that helper disables flipping and uses the
				// one-by-one footprint.
				wo = setupSpineSpriteMixBoundary(name, wrdModelNo, r, c,
						checkSpace, occupySpace);
				break;
			case 2106:
			case 2107:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, true, occupySpace);
				break;
			case 2108:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base3x3, checkSpace, true, occupySpace);
				break;
			case 2109:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, true, occupySpace);
				break;
			case 2110:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, occupySpace);
				break;
			case 2111:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, occupySpace);
				break;
			case 2112:
				wo = setupBoundary(name, wrdModelNo, r, c,
						checkSpace, occupySpace);
				break;
			case 2113:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, occupySpace);
				break;
			case 2114:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, occupySpace);
				break;
			case 2115:
				// Tile decorators always occupy one tile; 2116 is the only one built with
				// isSinglePic false.
				wo = setupTileDecorator(name, wrdModelNo, r, c,
						checkSpace, occupySpace, true);				
				break;
			case 2116:
				wo = setupTileDecorator(name, wrdModelNo, r, c,
						checkSpace, occupySpace, false);					
				break;
			case 2117:
			case 2118:
			case 2119:
				wo = setupTileDecorator(name, wrdModelNo, r, c,
						checkSpace, occupySpace, true);	
				break;
			case 2120:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base2x1, checkSpace, true, occupySpace);				
				break;
			case 2121:
			case 2122:
			case 2124:
			case 2125:
			case 2126:
			case 2127:
			case 2129:
			case 2144:
			case 2147:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, true, occupySpace);		
				break;
			case 2128:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base1x2, checkSpace, true, occupySpace);
				break;
			case 2133:
			case 2134:
			case 2135:
			case 2136:
			case 2137:
			case 2138:
			case 2139:
			case 2145:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, occupySpace);								
				break;
			case 2140:
			case 2142:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, occupySpace);									
				break;
			case 2143:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base1x2, checkSpace, occupySpace);
				break;
			case 2146:
				wo = setupBoundary(name, wrdModelNo, r, c,
						checkSpace, occupySpace);
				break;
			case 2148:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, true, occupySpace);	
				break;
			case 2149:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base2x1, checkSpace, true, occupySpace);	
				break;
				
			// Built inline rather than through a helper, so there is no pool and no friend
			// registration. Decorator.base2x2 serves as the tested area, the object's size and the
			// marked area.
			case 2150: {
				// The braces give this case its own worldBase local, so later inline cases can
				// declare the same name.
				Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();

				if(checkSpace && !isEnoughSpace(Decorator.base2x2, r, c)){
				}else{		
				
					wo = new BatHouse(game,Decorator.base2x2[0],Decorator.base2x2[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F),wrdModelNo,name);
					if(occupySpace){
						setSpace(wo,Decorator.base2x2,r, c);
					}
				}
				
				break;
			}
			case 2151:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, occupySpace);
				break;
			case 2152:
			case 2153:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, occupySpace);
				break;
				
			case 2154: {

				Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();

				if(checkSpace && !isEnoughSpace(Decorator.base2x2, r, c)){
				}else{		
				
					// Same inline pattern as the bat house, with a VWagonDecorator on
					// Decorator.base2x2.
					wo = new VWagonDecorator(game,Decorator.base2x2[0],Decorator.base2x2[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F),wrdModelNo,name);
					if(occupySpace){
						setSpace(wo,Decorator.base2x2,r, c);
					}
				}
				
				break;
			}
			case 2155:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, occupySpace);
				break;
			case 2156:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, occupySpace);
				break;
			case 2157:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, occupySpace);
				break;
			case 2158: {
				Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();

				if(checkSpace && !isEnoughSpace(defaultBase, r, c)){
				}else{
					
					// The size comes from Decorator.defaultBase, while the space test and marking
					// use this helper's defaultBase.
					wo = new DuckPoolDecorator(game,Decorator.defaultBase[0],Decorator.defaultBase[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F),wrdModelNo,name);
					if(occupySpace){
						setSpace(wo,defaultBase,r, c);
					}
				}
				
				break;
			}
			case 2159: {
				Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();

				if(checkSpace && !isEnoughSpace(defaultBase, r, c)){
				}else{
					
					// Same inline pattern as the duck pool, producing a SummerFlowerDecorator.
					wo = new SummerFlowerDecorator(game,Decorator.defaultBase[0],Decorator.defaultBase[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F),wrdModelNo,name);
					if(occupySpace){
						setSpace(wo,defaultBase,r, c);
					}
				}
				
				break;
			}
			case 2160:
			case 2162:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, occupySpace);
				break;
			case 2161:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.defaultBase, checkSpace, occupySpace);
				break;
			case 2163:
			case 2164:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.defaultBase, checkSpace, occupySpace);
				break;
			case 2165:
				wo = setupStaticDecorator(name, wrdModelNo, r, c,
						Decorator.base2x1, checkSpace, true, occupySpace);
				break;
			case 2166:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, occupySpace);
				break;
			case 2167:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.defaultBase, checkSpace, occupySpace);
				break;
			case 2168:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.base2x2, checkSpace, occupySpace);
				break;
			case 2169:
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						Decorator.defaultBase, checkSpace, occupySpace);
				break;
			}
		}else{
			
			// containsKey is checked before get, so an unregistered number never reaches a null
			// builder. 2198 is the only number of 2170 and up handled without the map; any other
			// unregistered number leaves wo null.
			if(decoratorBuilders.containsKey(wrdModelNo)){
				// The builder receives occupySpace in its addToTile slot, matching how the switch
				// cases pass it.
				wo = decoratorBuilders.get(wrdModelNo).create(this,name, wrdModelNo, r, c, checkSpace, occupySpace);
			}else if(wrdModelNo == 2198){
				wo = setupSpineDecorator(name, wrdModelNo, r, c,
						defaultBase, checkSpace, occupySpace);	
			}
		}
		
		// Adding to the world happens here for both branches, after the helper has decided tile
		// marking.
		if(addToTile && wo != null){
			game.getWorldCreater().getWorld().addObject(wo, false);
		}
		
		//no space

		if(wo == null){
			// The warning is placed at the anchor tile's screen position, converted from its world
			// coordinates.
			int[] uiPos = game.getGameSystemDataHolder().convertWorldToUi(game.getWorldCreater().getWorld().getWorldBase()[r][c].getPoX(),
					game.getWorldCreater().getWorld().getWorldBase()[r][c].getPoY());
			game.getUiCreater().getTopLayer().showWarningMessage("notEnoughSpace", "", uiPos[0],uiPos[1]);
		}
		
		return wo;
	}
	/**
	 * Adds a pet of the species chosen by wrdModelNo to the first house of the matching class that
	 * is not full, and returns it. The only space test is whether tile (r, c) is empty; if not,
	 * 'notEnoughSpace' is shown there. When the tile is empty but no house has room, or the number
	 * is unknown, the shop menu opens on tab 0 focused on shopDestination. The pet gets moveCode,
	 * nowPosition, the name and the model number; r and c are not passed to it.
	 */
	public Pet setupPet(String _name, int wrdModelNo, int moveCode, int nowPosition, int r, int c, boolean disableRenew,  boolean checkSpace){
		
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();
		// The list filled by addPetHouse calls in setupDeadTypeObject; it holds houses of every
		// pet class together.
		LinkedList<PetHouse> targetParkingArea = game.getGameSystemDataHolder().getPlayerInformationHolder().getPetHouseList();
		
		Pet pet = null;
		// The initial destination is kept only by the deer numbers, which never assign their own.
		String shopDestination = "ranchbuilding-12";
		int typeId;
		
		// Only the single anchor tile is tested, matching showPetMovingColor; checkSpace does not
		// affect this test.
		if(!worldBase[r][c].isEmpty()){
			// Clearing the destination here has no effect on the outcome, because typeId 1 leads
			// to the warning, not the shop.
			shopDestination = "";
			typeId = 1;
		}else{
			
			switch (wrdModelNo) {
			case 505:
			case 507:
			case 510:
				//add dog to the first dog house with room
				for(PetHouse dogHouse : targetParkingArea){
					// getClass equality picks exactly DogHouse, so houses of other classes in the
					// shared list are skipped. The break stops at the first house with room.
					if(dogHouse.getClass() == DogHouse.class && !dogHouse.isFull()){
						Dog dog = new Dog(game,moveCode,nowPosition,_name,wrdModelNo);
						
						pet = dog;
						dogHouse.addPet(pet);
						break;
					}
				}
				// Set after the loop whether or not a dog was placed; it is read only when pet
				// stays null and the shop is opened.
				shopDestination = "ranchbuilding-06";
				
				break;
			case 506:
			case 508:
			case 511:
				//add cat to the first cat house with room
				for(PetHouse catHouse : targetParkingArea){
					if(catHouse.getClass() == CatHouse.class && !catHouse.isFull()){
						Cat cat = new Cat(game,moveCode,nowPosition,_name,wrdModelNo);
						
						pet = cat;
						catHouse.addPet(pet);
						break;
					}
				}
				shopDestination = "ranchbuilding-07";
				break;
			case 509:
			case 512:
			case 513:
			case 514:
			case 526:
				//add horse to the first horse house with room
				for(PetHouse horseHouse : targetParkingArea){
					if(horseHouse.getClass() == HorseHouse.class && !horseHouse.isFull()){
						Horse horse = new Horse(game,moveCode,nowPosition,_name,wrdModelNo);
						
						pet = horse;
						horseHouse.addPet(pet);	
						break;
					}
				}
				shopDestination = "ranchbuilding-08";					
				break;
				
			case 515:
			case 519:
			case 527:
				for(PetHouse rabbitHouse : targetParkingArea){
					if(rabbitHouse.getClass() == RabbitHouse.class && !rabbitHouse.isFull()){
						Rabbit rabbit = new Rabbit(game,moveCode,nowPosition,_name,wrdModelNo);
						
						pet = rabbit;
						rabbitHouse.addPet(pet);	
						break;
					}
				}
				shopDestination = "ranchbuilding-09";
				break;
			case 516:
			case 517:
			case 518:
				for(PetHouse donkeyHouse : targetParkingArea){
					if(donkeyHouse.getClass() == DonkeyHouse.class && !donkeyHouse.isFull()){
						Donkey donkey = new Donkey(game,moveCode,nowPosition,_name,wrdModelNo);
						
						pet = donkey;
						donkeyHouse.addPet(pet);	
						break;
					}
				}
				shopDestination = "ranchbuilding-10";
				break;
			case 520:
			case 521:
			case 522:
				for(PetHouse bearHouse : targetParkingArea){
					if(bearHouse.getClass() == BearHouse.class && !bearHouse.isFull()){
						Bear bear = new Bear(game,moveCode,nowPosition,_name,wrdModelNo);
						
						pet = bear;
						bearHouse.addPet(pet);	
						break;
					}
				}
				shopDestination = "ranchbuilding-11";
				break;
			case 523:
			case 524:
			case 525:
				for(PetHouse deerHouse : targetParkingArea){
					if(deerHouse.getClass() == DeerHouse.class && !deerHouse.isFull()){
						Deer deer = new Deer(game,moveCode,nowPosition,_name,wrdModelNo);
						pet = deer;
						deerHouse.addPet(pet);	
						break;
					}
				}
				break;
			// An unknown number creates no pet and opens the shop with an empty focus string.
			default:
				shopDestination = "";
				break;
			}
			// typeId is 2 for every number once the tile is free, so a null pet from this branch
			// always opens the shop instead of showing a warning.
			typeId = 2;
		}
		
		if(pet == null){
			
			if(typeId == 1){
				int[] uiPos = game.getGameSystemDataHolder().convertWorldToUi(worldBase[r][c].getPoX(),worldBase[r][c].getPoY());
				game.getUiCreater().getTopLayer().showWarningMessage("notEnoughSpace", "", uiPos[0],uiPos[1]);
			}else if(typeId == 2){
				
				// The shop opens at tab 0 with the chosen house's model id as its focus string.
				game.getUiCreater().getShopMenu().openWidthFocusItem(0, shopDestination);
			}
		}		
		return pet;
	}

	/**
	 * Creates the fruit tree for wrdModelNo, reusing a pooled tree with the same world object
	 * number when getFruitTree finds one. Nectar (1506) is always newly built and registered with
	 * addNectar instead. occupySpace marks tiles and addToTile adds the tree to the world. A null
	 * result, from a failed test or an unknown number, shows 'notEnoughSpace'.
	 */
	public WorldObject setupPlantTypeObject(int wrdModelNo,
			int r, int c, boolean addToTile, boolean checkSpace, boolean occupySpace) {
		FruitTree fruitTree = null; 
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();	

		switch (wrdModelNo) {
		case 1500:
			if(checkSpace && !isEnoughSpace(AppleTree.base, r, c)){
			}else{

				// The pool is searched by wrdModelNo, so a tree is reused only if its
				// getWorldObjectNo equals this model number; otherwise a new AppleTree is built.
				fruitTree = getFruitTree(wrdModelNo); 
				if(fruitTree == null){
					
					fruitTree = new AppleTree(game,AppleTree.base[0],AppleTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}else{
					// reuse receives the same base and position arguments the constructor would,
					// so a recycled tree ends up with this call's size and location.
					fruitTree.reuse(AppleTree.base[0],AppleTree.base[1],worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}
				
				
				if(occupySpace)	setSpace(fruitTree,AppleTree.base,r, c);
			}			
			
			break;
		case 1501:
			if(checkSpace && !isEnoughSpace(BlackberryTree.base, r, c)){
			}else{
				
				// The pool lookup, like the space test, happens only after checkSpace allows it,
				// so a refused placement leaves the pool unchanged.
				fruitTree = getFruitTree(wrdModelNo); 
				if(fruitTree == null){
					fruitTree = new BlackberryTree(game,BlackberryTree.base[0],BlackberryTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));					
				}else{

					fruitTree.reuse(BlackberryTree.base[0],BlackberryTree.base[1],worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}
				
				
				if(occupySpace)	setSpace(fruitTree,BlackberryTree.base,r, c);
			}			
			
			break;
			
		case 1502:
			if(checkSpace && !isEnoughSpace(CherryTree.base, r, c)){
			}else{
				
				fruitTree = getFruitTree(wrdModelNo); 
				if(fruitTree == null){
					fruitTree = new CherryTree(game,CherryTree.base[0],CherryTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}else{

					fruitTree.reuse(CherryTree.base[0],CherryTree.base[1],worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}				
				if(occupySpace)	setSpace(fruitTree,CherryTree.base,r, c);
			}			
			
			break;
		case 1503:
			if(checkSpace && !isEnoughSpace(RaspberryTree.base, r, c)){
			}else{
				
				fruitTree = getFruitTree(wrdModelNo); 
				if(fruitTree == null){
					fruitTree = new RaspberryTree(game,RaspberryTree.base[0],RaspberryTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}else{

					fruitTree.reuse(RaspberryTree.base[0],RaspberryTree.base[1],worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}				
				if(occupySpace)	setSpace(fruitTree,RaspberryTree.base,r, c);
			}			
			
			break;
		case 1504:
			if(checkSpace && !isEnoughSpace(CacaoTree.base, r, c)){
			}else{
				
				fruitTree = getFruitTree(wrdModelNo);
				if(fruitTree == null){
					fruitTree = new CacaoTree(game,CacaoTree.base[0],CacaoTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}else{

					fruitTree.reuse(CacaoTree.base[0],CacaoTree.base[1],worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}				
				if(occupySpace)	setSpace(fruitTree,CacaoTree.base,r, c);
			}			
			
			break;
		case 1505:
			if(checkSpace && !isEnoughSpace(CoffeeTree.base, r, c)){
			}else{
				
				fruitTree = getFruitTree(wrdModelNo);
				if(fruitTree == null){
					fruitTree = new CoffeeTree(game,CoffeeTree.base[0],CoffeeTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}else{

					fruitTree.reuse(CoffeeTree.base[0],CoffeeTree.base[1],worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}				
				if(occupySpace)	setSpace(fruitTree,CoffeeTree.base,r, c);
			}			
			
			break;
		case 1506:
			
			if(checkSpace && !isEnoughSpace(Nectar.base, r, c)){
			}else{		
				// Nectar skips the pool entirely and is recorded with addNectar in every world,
				// with no own-world check.
				fruitTree = new Nectar(game,Nectar.base[0],Nectar.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				if(occupySpace)	setSpace(fruitTree,Nectar.base,r, c);
				
				game.getGameSystemDataHolder().getPlayerInformationHolder().addNectar((Nectar)fruitTree);
			}
			break;
		case 1507:
			if(checkSpace && !isEnoughSpace(OliveTree.base, r, c)){
			}else{
				
				fruitTree = getFruitTree(wrdModelNo);
				if(fruitTree == null){
					fruitTree = new OliveTree(game,OliveTree.base[0],OliveTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}else{

					fruitTree.reuse(OliveTree.base[0],OliveTree.base[1],worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}				
				if(occupySpace)	setSpace(fruitTree,OliveTree.base,r, c);
			}			
			
			break;
		case 1508:
			if(checkSpace && !isEnoughSpace(LemonTree.base, r, c)){
			}else{
				
				fruitTree = getFruitTree(wrdModelNo);
				if(fruitTree == null){
					fruitTree = new LemonTree(game,LemonTree.base[0],LemonTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}else{

					fruitTree.reuse(LemonTree.base[0],LemonTree.base[1],worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}				
				if(occupySpace)	setSpace(fruitTree,LemonTree.base,r, c);
			}			
			
			break;
		case 1509:
			if(checkSpace && !isEnoughSpace(OrangeTree.base, r, c)){
			}else{
				
				fruitTree = getFruitTree(wrdModelNo);
				if(fruitTree == null){
					fruitTree = new OrangeTree(game,OrangeTree.base[0],OrangeTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}else{

					fruitTree.reuse(OrangeTree.base[0],OrangeTree.base[1],worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}				
				if(occupySpace)	setSpace(fruitTree,OrangeTree.base,r, c);
			}			
			
			break;
		case 1510:
			if(checkSpace && !isEnoughSpace(PeachTree.base, r, c)){
			}else{
				
				fruitTree = getFruitTree(wrdModelNo);
				if(fruitTree == null){
					fruitTree = new PeachTree(game,PeachTree.base[0],PeachTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}else{

					fruitTree.reuse(PeachTree.base[0],PeachTree.base[1],worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}				
				if(occupySpace)	setSpace(fruitTree,PeachTree.base,r, c);
			}			
			
			break;
			
		case 1511:
			if(checkSpace && !isEnoughSpace(BananaTree.base, r, c)){
			}else{
				
				fruitTree = getFruitTree(wrdModelNo);
				if(fruitTree == null){
					fruitTree = new BananaTree(game,BananaTree.base[0],BananaTree.base[1], worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}else{

					fruitTree.reuse(BananaTree.base[0],BananaTree.base[1],worldBase[r][c].getPoX(),(int)(worldBase[r][c].getPoY()+48.0F));
				}
				if(occupySpace)	setSpace(fruitTree,BananaTree.base,r, c);
			}			
			
			break;
		default:
			fruitTree = null;
			break;
		}
		
		// The tree is added to the world only after its tiles, if requested, have been marked.
		if(addToTile && fruitTree != null){
			game.getWorldCreater().getWorld().addObject(fruitTree, false);
		}

		//no space
		if(fruitTree == null){
			// The warning uses the caller's anchor tile, since no plant case changes r or c.
			int[] uiPos = game.getGameSystemDataHolder().convertWorldToUi(worldBase[r][c].getPoX(),worldBase[r][c].getPoY());
			game.getUiCreater().getTopLayer().showWarningMessage("notEnoughSpace", "", uiPos[0],uiPos[1]);
		}	
		
		return fruitTree;
	}
	/**
	 * Tints a dragged animal's skeleton. It is first set to (0.8, 0, 0, 1) and switched to (0.4,
	 * 0.8, 0.8, 1) when the pointer is over an object whose world object number equals
	 * clickedObjectNo. Number 68 checks beehive trees and any other number checks ranches. A null
	 * skeleton returns at once with no tint change.
	 */
	public void showAnimalObjectMovingColor(int animalType,
			int clickedObjectNo, Skeleton animalData, int touchX, int touchY, int worldX, int worldY) {
		
		if(animalData == null)return;
		// Setting the failure tint first means every path that finds no match leaves it in place.
		animalData.getColor().set(new Color(0.8f, 0.0f, 0.0f, 1.0f));
		if(clickedObjectNo == 68){
			for(BeehiveTree targetTree : game.getGameSystemDataHolder().getPlayerInformationHolder().getBeehiveTreeList()){
				// Both the number and the touch must match; the first match sets the success tint
				// and ends the loop.
				if(targetTree.getWorldObjectNo() == clickedObjectNo && targetTree.detectTouch(touchX,touchY,worldX,worldY) != null){
					animalData.getColor().set(new Color(0.4f, 0.8f, 0.8f, 1.0f));
					break;
				}
			}
		}else{	
			// Ranches are matched by world object number here, whereas setupAnimalObject matches
			// them by model id string.
			for(Ranch targetRanch : game.getGameSystemDataHolder().getPlayerInformationHolder().getRanchList()){
	
				if(targetRanch.getWorldObjectNo() == clickedObjectNo && targetRanch.detectTouch(touchX,touchY,worldX,worldY) != null){
		
					animalData.getColor().set(new Color(0.4f, 0.8f, 0.8f, 1.0f));
					break;
				}
			}
		}
	}

	/**
	 * Applies (0.4, 0.8, 0.8, 1) to every sprite when isEnoughSpace accepts the footprint, and
	 * (0.8, 0, 0, 1) otherwise, so the preview agrees with placements that honor checkSpace. An
	 * empty array changes nothing.
	 */
	public void showDeadTypeObjectMovingColor(Sprite[] testTexture, int[] base, int r, int c) {
		
		if(isEnoughSpace(base, r, c)){
			for(int i=0,icount=testTexture.length;i<icount;i++){
				testTexture[i].setColor(0.4f, 0.8f, 0.8f, 1.0f);
			}
		}else{
			for(int i=0,icount=testTexture.length;i<icount;i++){
				testTexture[i].setColor(0.8f, 0.0f, 0.0f, 1.0f);
			}
		}
	}
	
	/**
	 * Tests only tile (r, c), the same single-tile rule setupPet applies, so the tint predicts
	 * whether setupPet will warn about space.
	 */
	public void showPetMovingColor(Skeleton testSkeleton, int r, int c) {
		
		if(game.getWorldCreater().getWorld().getWorldBase()[r][c].isEmpty()){
			testSkeleton.getColor().set(new Color(0.4f, 0.8f, 0.8f, 1.0f));
		}else{			
			testSkeleton.getColor().set(new Color(0.8f, 0.0f, 0.0f, 1.0f));
		}		
		
	}

	/**
	 * The same test as isEnoughSpace(int[], int, int) with the footprint given as two ints. For
	 * example, rBase 2 and cBase 1 at (5,5) checks (5,5) and (4,5), and fails if either is
	 * occupied or out of bounds.
	 */
	public boolean isEnoughSpace(int rBase, int cBase, int posR, int posC) {

		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();
		for(int r=posR;r>posR - rBase;r--){
			for(int c=posC;c<posC+cBase;c++){
				if(r <0 || r>= GameSetting.worldRowNum || c<0 || c>= GameSetting.worldColumnNum ||
						!worldBase[r][c].isEmpty()){
					return false;
				}					
			}
		}
		return true;
	}

	/**
	 * The same tile-writing and clamping rules as setSpace(WorldObject, int[], int, int), with the
	 * footprint given as two ints.
	 */
	public void setSpace(WorldObject worldObject, int rBase, int cBase,
			int posR, int posC) {
		
		Tile[][] worldBase = game.getWorldCreater().getWorld().getWorldBase();
		int endr = posR - rBase;
		int endc = posC+cBase;
		
		if(endr<0)endr=-1;
		if(endc>=GameSetting.worldColumnNum)endc=GameSetting.worldColumnNum;
		for(int r=posR;r>endr;r--){
			for(int c=posC;c<endc;c++){
				
				worldBase[r][c].setWorldObject(worldObject);
			}
		}
	}

	/**
	 * The Skeleton variant of the preview tint, using the same two color values and the same
	 * isEnoughSpace test as the Sprite[] overload.
	 */
	public void showDeadTypeObjectMovingColor(
			Skeleton testSkeletonData, int[] base, int r, int c) {
		
		if(isEnoughSpace(base, r, c)){
			testSkeletonData.getColor().set(0.4f, 0.8f, 0.8f, 1.0f);
		}else{
			testSkeletonData.getColor().set(0.8f, 0.0f, 0.0f, 1.0f);
		}
	}

	/**
	 * Preview tint for a mix boundary, applied through its own setColor with the same two values.
	 */
	public void showDeadTypeObjectMovingColor(SpineSpriteMixBoundary sss, int[] base, int r, int c) {
		if(isEnoughSpace(base, r, c)){
			sss.setColor(0.4f, 0.8f, 0.8f, 1.0f);
		}else{
			sss.setColor(0.8f, 0.0f, 0.0f, 1.0f);
		}
	}
	/**
	 * Preview tint for a tile decorator; with a one-by-one base, the outcome depends only on
	 * whether tile (r, c) is inside the world and empty.
	 */
	public void showDeadTypeObjectMovingColor(TileDecorator tileDec, int[] base, int r, int c) {
		if(isEnoughSpace(base, r, c)){
			tileDec.setColor(0.4f, 0.8f, 0.8f, 1.0f);
		}else{
			tileDec.setColor(0.8f, 0.0f, 0.0f, 1.0f);
		}
	}
}
