/*
 * Builds the fish-world scene for a FarmGame and then loads the player's pond state into it.
 * setupFishWorld runs two phases in a fixed order. setupWorldBackgroundObjects reads the lock and
 * layout assets and creates twelve fish zones, three water-spray bounds, layered decor, the fixed
 * buildings, a boat, the fisherman and a hidden arrow. setupWorldObjects then applies the server
 * pond JSON to those same zones and buildings, so it depends on the fields the first phase fills.
 * The earliest pond finish time still in the future is kept in a field and written to shared
 * preferences, both at load time and through tryUpdateFishZoneFinishTime.
 */
package zenlavia.com.playday.fishWorld;

import com.badlogic.gdx.Gdx;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.IntMap;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameObject;
import zenlavia.com.playday.calnoNia.character.Fog;
import zenlavia.com.playday.calnoNia.machine.Machine;
import zenlavia.com.playday.server.communcationObject.worldItem.PondAreaProduction;
import zenlavia.com.playday.server.communcationObject.worldItem.PondProduction;
import zenlavia.com.playday.server.communcationObject.worldObject.PondProductionBuilding;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.service.ResourceBundleHandler;
import zenlavia.com.playday.tool.AABBBoundingBox;
import zenlavia.com.playday.tool.BoundingBox;
import zenlavia.com.playday.uiObject.item.ArrowItem;

public class FishWorldCreater {
	
	/**
	 * Shared-preference key for nearestFinishTime; setupWorldObjects and
	 * tryUpdateFishZoneFinishTime both write under it.
	 */
	public static final String nearstPondFinishTimeKey = "nearest-pond-finish-time";
	
	private FarmGame game;
	private FishWorld fishWorld;
	private FishCenter fishCenter;
	private Fisherman fisherman;
	/**
	 * Index is the zone id minus one, for keys lock1..lock12. setupWorldObjects, getFishZone and
	 * the fish-model loop all index into it, so it must be built first.
	 */
	private FishZone[] fishZones;
	private LureMaker lureMaker;
	private StorageFT storageFT;
	private NetMaker netMaker;
	private LobsterPool lobsterPool;
	private DuckSalon duckSalon;
	private ArrowItem arrow; 
	
	/**
	 * Earliest pond-area finish time seen that was later than the current time. 0 means none has
	 * been recorded, and both update paths then accept any future time.
	 */
	private long nearestFinishTime = 0;

	/**
	 * Only creates the FishWorld container; nothing is added to it until setupFishWorld runs.
	 */
	public FishWorldCreater (FarmGame g) {
		this.game = g;
		
		this.fishWorld = new FishWorld(g);
	}
	
	/**
	 * Places 30 fog sprites on layer 4 along a diagonal. Each one drifts by the same offset over a
	 * duration of 420, starting at a random point in that cycle so the sprites move out of phase.
	 */
	private void addFog () {
		for (int i = 0; i < 30; i++) {
			// temp runs 0, 0.05, … 1.45, so positions extend past temp = 1. For example, i = 10
			// gives temp 0.5, so startX = 6400*0.5 - 3200 = 0 and startY = 0.5*3200 + 1600 = 3200.
			float temp = ((float)i) / 20;
			
			// start position
			int startX = (int)(6400 * temp + -3200);
			int startY = (int)(temp * 3200 + 1600);
			
			Sprite atlasR;
			// About 15% of the fogs use the shadow sprite at 20% alpha; the rest use the plain fog
			// image.
			if (Math.random() > 0.85f) {
				atlasR = game.getGraphicManager().getAltas(2).createSprite("fog_shadow");
				atlasR.setColor(1f, 1f, 1f, 0.2f);
			} else {
				atlasR = game.getGraphicManager().getAltas(2).createSprite("fog_image");
			}
			atlasR.setSize(972, 588);
			
			Fog fog = new Fog(game, atlasR);
			
			fog.setInitialPosition(startX, startY);
			// The offset (+8160, -4080) has a 2:1 ratio, which every fog shares, so all of them
			// move in the same direction.
			fog.setTargetPosition(startX + 8160, startY - 4080);
			fog.setTime((int)(Math.random() * 420f));
			fog.setDuration(420f);
			
			this.fishWorld.addGameObjectInstant(fog, 4);
		}
	}
	
	/**
	 * Both data files must already be loaded as strings in the asset manager. Zones are created
	 * before the layer loop because layer entries that carry a fishZoneId attach themselves to
	 * fishZones[fishZoneId].
	 */
	private void setupWorldBackgroundObjects () {
		com.google.gson.JsonParser parser = game.getGsonParser();
		Gson json = game.getGson();
		FishWorldObjectSetupHelper helper = game.getFishWorldObjectSetupHelper();
		
		JsonObject jsonObject = (JsonObject)parser.parse(game.getAssetManager().get("assets/gameData/fishWorldLockData.txt", String.class));
		
		// Add FishZone first
		this.fishZones = new FishZone[12];
		
		// JSON keys are 1-based (lock1, sublock1, lockAABB1 …) while the array slot and zone id
		// are 0-based, hence i - 1. Each value is a comma-separated string.
		for (int i = 1; i < 13; i++) {
			String[] lockMoveSource = jsonObject.get("lock" + i).getAsString().split(",");
			String[] waterMoveSource = jsonObject.get("sublock" + i).getAsString().split(",");
			// Must hold at least four integers; only the first four are read, in the order the
			// AABBBoundingBox constructor takes them.
			String[] lockAABBSource = jsonObject.get("lockAABB" + i).getAsString().split(",");
			
			int[] lockAABBInt = new int[4];
			
			for (int j = 0; j < 4; j++) {
				lockAABBInt[j] = Integer.parseInt(lockAABBSource[j]);
			}
			
			AABBBoundingBox lockAABB = new AABBBoundingBox(lockAABBInt[0], lockAABBInt[1], lockAABBInt[2], lockAABBInt[3]);
			
			BoundingBox lockmovementBox = new BoundingBox();
			// Point lists are flat x,y pairs and must contain an even count of numbers, because j
			// + 1 reads the y of each pair.
			for (int j = 0, size = lockMoveSource.length; j < size; j += 2) {
				lockmovementBox.addPoint(Integer.parseInt(lockMoveSource[j]), Integer.parseInt(lockMoveSource[j + 1]));
			}
			BoundingBox watermovementBox = new BoundingBox();
			for (int j = 0, size = waterMoveSource.length; j < size; j += 2) {
				watermovementBox.addPoint(Integer.parseInt(waterMoveSource[j]), Integer.parseInt(waterMoveSource[j + 1]));
			}
			
			this.fishZones[i - 1] = new FishZone(game, i - 1, lockmovementBox, watermovementBox, lockAABB);
			
			this.fishWorld.addGameObjectInstant(this.fishZones[i - 1], 2);
		}
		
		// The expansion manager gets this array instance only after all twelve zones are filled.
		this.game.getFishZoneExpansionManager().setFishZones(this.fishZones);
		
		// Keys lock99, lock100 and lock101 in the same file hold outlines for three water-spray
		// bounds on layer 4, not for zones.
		for (int i = 99; i < 102; i++) {
			String[] boundingSource = jsonObject.get("lock" + i).getAsString().split(",");
			
			BoundingBox box = new BoundingBox();
			for (int j = 0, size = boundingSource.length; j < size; j += 2) {
				box.addPoint(Integer.parseInt(boundingSource[j]), Integer.parseInt(boundingSource[j + 1]));
			}
			
			WaterSprayBounding waterBounding = new WaterSprayBounding(this.game, box);
			
			this.fishWorld.addGameObjectInstant(waterBounding, 4);
		}
		
		// Sets the GL line width globally to 3 for any lines drawn through this GL20 context
		// afterwards.
		Gdx.gl20.glLineWidth(3f);
		JsonObject objectsJsonElement = (JsonObject)parser.parse(game.getAssetManager().get("assets/gameData/fishWorldData.txt", String.class));
		// Add background first then foreground
		for (int i = 0; i < 4; i++) {
			// Arrays layer0..layer3 are read in order, and entries within an array in file order.
			// The layer an object is drawn on comes from its own layerIndex, not from the array it
			// is listed in.
			for (JsonElement value : objectsJsonElement.get("layer" + i).getAsJsonArray()) {
				ImageData data = json.fromJson(value, ImageData.class);
				GameObject object = null;
				SpineImageObject spineObject;
				
				// An entry whose type is none of static, spine or tree leaves object null, so it
				// is neither added to the world nor linked to a zone.
				if (data.type.equals("static")) {
					StaticImageObject staticObject;
					
					object = staticObject = helper.createStaticImageObject(data.atlasName, data.name);
					
					staticObject.setSize(data.width, data.height);
					staticObject.setPosition(data.x, data.y);
					staticObject.setFlip(data.flipX, data.flipY);
					staticObject.setAlpha(data.transparent);
					
					this.fishWorld.addGameObjectInstant(staticObject, data.layerIndex);
				} else if (data.type.equals("spine")) {
					object = spineObject = helper.createSpineImageObject(data.name);
					
					spineObject.setPosition(data.x, data.y);
					spineObject.setFlipX(data.flipX);
					spineObject.setScale(data.scale);
					
					spineObject.getWorldObjectSpine().updateTransform();
					
					this.fishWorld.addGameObjectInstant(spineObject, data.layerIndex);
				} else if (data.type.equals("tree")) {
					TreeAnimatedImageObject treeObject;
					
					object = treeObject = helper.createTreeAnimatedImageObject(data.name);
					
					// Trees are shifted by (80, 85) from their stored coordinates; static and
					// spine objects use x,y as given.
					treeObject.setPosition(data.x + 80, data.y + 85);
					
					this.fishWorld.addGameObjectInstant(treeObject, data.layerIndex);
				}
				
				// A non-negative fishZoneId must be 0..11. The name picks the role:
				// "water-effect-e" becomes the zone's shining effect, and any name starting with
				// "lock" becomes its locker. Both casts need a spine object, so those entries must
				// have type spine.
				if (data.fishZoneId >= 0 && object != null) {
					if (data.name.equals("water-effect-e")) {
						this.fishZones[data.fishZoneId].setShinningEffect((SpineImageObject)object);
					} else if (data.name.startsWith("lock")) {
						this.fishZones[data.fishZoneId].setLocker((SpineImageObject)object);
					} else {
						this.fishZones[data.fishZoneId].addZoneComponent(object);
					}
				}
			}
		}
		
		// The remaining buildings come from additional_objs, each under a fixed key and
		// deserialized into ImageData only for its name, position and layer.
		objectsJsonElement = objectsJsonElement.get("additional_objs").getAsJsonObject();
		
		ImageData data;
		// Main House
		data = json.fromJson(objectsJsonElement.get("main-house"), ImageData.class);
		this.fishCenter = new FishCenter(game, data.name, data.x, data.y);
		fishWorld.addGameObjectInstant(this.fishCenter, data.layerIndex);
		
		// TackleBox
		data = json.fromJson(objectsJsonElement.get("tackle-Box"), ImageData.class);
		this.storageFT = new StorageFT(game, data.name, data.x, data.y);
		// Starts the storage at level 0; setupWorldObjects later updates it from the server's
		// storage capacity.
		this.storageFT.controlBuildingLevel(0);
		fishWorld.addGameObjectInstant(this.storageFT, data.layerIndex);
		
		// Lure Work Bench
		data = json.fromJson(objectsJsonElement.get("lure-Workbench"), ImageData.class);
		this.lureMaker = new LureMaker(game, data.name, data.x, data.y);
		this.fishWorld.addGameObjectInstant(lureMaker, data.layerIndex);
		
		// Net Maker
		data = json.fromJson(objectsJsonElement.get("net-maker"), ImageData.class);
		this.netMaker = new NetMaker(game, data.name, "net-maker-old", data.x, data.y);
		this.fishWorld.addGameObjectInstant(this.netMaker, data.layerIndex);
		
		// Lobster Pool
		data = json.fromJson(objectsJsonElement.get("lobster-pool"), ImageData.class);
		this.lobsterPool = new LobsterPool(game, data.name, "lobster-pool-old", data.x, data.y);
		this.fishWorld.addGameObjectInstant(this.lobsterPool, data.layerIndex);
		
		// Duck Salon Pool
		data = json.fromJson(objectsJsonElement.get("duck_salon"), ImageData.class);
		// Uses the fixed names "duckSalon" and "duckSalonOld" instead of data.name; only position
		// and layer come from the data.
		this.duckSalon = new DuckSalon(game, "duckSalon", "duckSalonOld", data.x, data.y);
		this.fishWorld.addGameObjectInstant(this.duckSalon, data.layerIndex);
		
		// Add Boat
		data = json.fromJson(objectsJsonElement.get("boat"), ImageData.class);
		FishBoat boat = new FishBoat(game, data.x, data.y);
		this.fishWorld.addGameObjectInstant(boat, data.layerIndex);
		
		// Add Fisherman
		this.fisherman = new Fisherman(game, "npc-fisherman");
		this.fisherman.setRanLocation();
		this.fishWorld.addGameObjectInstant(this.fisherman, 3);
		
		// Default states before server data arrives. setupWorldObjects replaces the net maker's
		// state with the server's launch flag and finish time when a pondproductionbuilding-02
		// entry exists.
		this.netMaker.setConstructionState(false, 0L);
		this.lobsterPool.getMachineFSM().changeState(FishWorldSpecialMachine.FWSpecialMachineState.OLD);
		this.duckSalon.getMachineFSM().changeState(FishWorldSpecialMachine.FWSpecialMachineState.OLD);
		
		game.getGameManager().getFishingManager().init();
		
		this.arrow = new ArrowItem.FishWorldArrow(game, 0, 0);
		this.arrow.setupGraphic(game.getGraphicManager().getAltas(71).createSprite("tutorial-arrow"));
		// Enlarges the arrow by 25% and truncates to int, e.g. 80x60 becomes 100x75.
		this.arrow.setSize((int)(this.arrow.getWidth() * 1.25f), (int)(this.arrow.getHeight() * 1.25f));
		this.arrow.setIsVisible(false);
		this.fishWorld.addGameObjectInstant(this.arrow, 3);
		
		ResourceBundleHandler resourceBundleHandler = game.getResourceBundleHandler();
		
		// set fish zone names
		this.fishZones[0].setPelicanMessage(resourceBundleHandler.getString("ui.fisharea-01.name"));
		// Several zones share a name key; for example, indices 1 to 3 all show fisharea-02.
		this.fishZones[1].setPelicanMessage(resourceBundleHandler.getString("ui.fisharea-02.name"));
		this.fishZones[2].setPelicanMessage(resourceBundleHandler.getString("ui.fisharea-02.name"));
		this.fishZones[3].setPelicanMessage(resourceBundleHandler.getString("ui.fisharea-02.name"));
		this.fishZones[4].setPelicanMessage(resourceBundleHandler.getString("ui.fisharea-04.name"));
		this.fishZones[5].setPelicanMessage(resourceBundleHandler.getString("ui.fisharea-04.name"));
		this.fishZones[6].setPelicanMessage(resourceBundleHandler.getString("ui.fisharea-01.name"));
		this.fishZones[7].setPelicanMessage(resourceBundleHandler.getString("ui.fisharea-03.name"));
		this.fishZones[8].setPelicanMessage(resourceBundleHandler.getString("ui.fisharea-05.name"));
		this.fishZones[9].setPelicanMessage(resourceBundleHandler.getString("ui.fisharea-03.name"));
		this.fishZones[10].setPelicanMessage(resourceBundleHandler.getString("ui.fisharea-04.name"));
		this.fishZones[11].setPelicanMessage(resourceBundleHandler.getString("ui.fisharea-01.name"));

		game.getMusciManager().playFishPondMusic();
		game.getMusciManager().playFishPondBirdMusic();
	}
	
	/**
	 * Reads the server pond JSON and applies it to the zones and buildings created by
	 * setupWorldBackgroundObjects, so it must run after that method. It then sets storage capacity
	 * and stock, loads the static and fishing data, stores nearestFinishTime, and finally has the
	 * message handler dispose of both pond payloads.
	 */
	private void setupWorldObjects () {
		Gson json = this.game.getGson();
		
		JsonObject jsonObject = game.getMessageHandler().getFishPondData();
		
		JsonElement pondObjectsJsonElement = jsonObject.get("pond_object");
		
		// 25 is used when pond_object has no storage entry; otherwise the last storage entry's
		// capacity wins.
		int storageCap = 25;
		long presentTime = FarmGame.currentTimeMillis();
		
		for (JsonElement pondObjectValue : pondObjectsJsonElement.getAsJsonArray()) {
			JsonObject pondObject = pondObjectValue.getAsJsonObject();
			
			String subClass = pondObject.get("sub_class").getAsString();
			
			if (subClass.equals("pond_area")) {
				String pondAreaIdString = pondObject.get("pond_area_id").getAsString();
				// Zone index is the last two characters of pond_area_id minus one, so an id ending
				// in "07" gives index 6. The id must end in two digits 01..12.
				int fishIndex = Integer.parseInt(pondAreaIdString.substring(pondAreaIdString.length() - 2, pondAreaIdString.length())) - 1;
				
				FishZone.FishZoneData fishZoneData = this.fishZones[fishIndex].getFishZoneData();
				
				// Any area present in the server data is marked unlocked.
				fishZoneData.isLock = false;
				fishZoneData.finishTime = pondObject.get("finish_time").getAsLong();
				
				// Only future times compete. With now = 1000 and areas finishing at 900, 1500 and
				// 1200, nearestFinishTime ends at 1200.
				if (fishZoneData.finishTime > presentTime) {
					if (fishZoneData.finishTime < this.nearestFinishTime || this.nearestFinishTime == 0) {
						this.nearestFinishTime = fishZoneData.finishTime;
					}
				}
				
				JsonObject productionsJsonObject = pondObject.get("productions").getAsJsonObject();
				
				// only the first production of a pond area is used
				Iterator<Map.Entry<String, JsonElement>> iterator = productionsJsonObject.entrySet().iterator();
				
				if (iterator.hasNext()) {
					PondAreaProduction production = json.fromJson(iterator.next().getValue(), PondAreaProduction.class);
					
					String[] productions = production.item_ids.split(",");
					
					// More than one item id gives net type 1. A single rawproduct-10 gives 0,
					// rawproduct-11 gives 2 and rawproduct-12 gives 3. Any other single id leaves
					// netType as deserialized.
					if (productions.length > 1) {
						production.netType = 1;
					} else if (productions[0].equals("rawproduct-10")) {
						production.netType = 0;
					} else if (productions[0].equals("rawproduct-11")) {
						production.netType = 2;
					} else if (productions[0].equals("rawproduct-12")) {
						production.netType = 3;
					}
					
					fishZoneData.pondAreaProduction = production;
					
					// create item_ids_array
					if (production.netType == 0) {
						production.item_ids_array = new String[3];
						
						for (int i = 0; i < 3; i++) {
							production.item_ids_array[i] = "rawproduct-10";
						}
					} else {
						production.item_ids_array = productions;	
					}
				}
				
				// The zone's data was changed in place above and is handed back here, even when
				// productions was empty.
				this.fishZones[fishIndex].setFishZoneData(fishZoneData);
			} else if (subClass.equals("pond_production_building")) {
				PondProductionBuilding pondProductionBuilding = json.fromJson(pondObjectValue, PondProductionBuilding.class);
				
				Machine building;
				
				// Model ids 01 and 02 map to the lure maker and net maker. Each takes its
				// appearance level from the mastery data under the same model id.
				if (pondProductionBuilding.world_object_model_id.equals("pondproductionbuilding-01")) {
					building = this.lureMaker;
					this.lureMaker.set_is_launched(pondProductionBuilding.is_launched);
					this.lureMaker.set_capacity(pondProductionBuilding.capacity);
					this.lureMaker.set_world_object_id(pondProductionBuilding.pond_production_building_id);
					
					int level = this.game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData().get("pondproductionbuilding-01").getLevel();
					
					this.lureMaker.setAppearanceLevel(level);
				} else if (pondProductionBuilding.world_object_model_id.equals("pondproductionbuilding-02")) {
					building = this.netMaker;
					this.netMaker.set_is_launched(pondProductionBuilding.is_launched);
					this.netMaker.set_capacity(pondProductionBuilding.capacity);
					this.netMaker.set_world_object_id(pondProductionBuilding.pond_production_building_id);
					
					int level = this.game.getGameSystemDataHolder().getWorldInforHolder().getMasteryData().get("pondproductionbuilding-02").getLevel();
					
					this.netMaker.setAppearanceLevel(level);
					
					// Marks the net maker as constructed when is_launched is 1, using the server's
					// finish time.
					this.netMaker.setConstructionState(pondProductionBuilding.is_launched == 1, pondProductionBuilding.finish_time);
				} else {
					building = null;
				}
				
				FishWorldSpecialMachine machine = null;
				
				int fishZoneIndex = 0;
				// These ids carry a third dash-separated part that is a 1-based level. For
				// example, "pondproductionbuilding-03-2" gives level 1, which is also passed to
				// digestProduction as the zone index.
				if (pondProductionBuilding.world_object_model_id.startsWith("pondproductionbuilding-03")) {
					int level = Integer.parseInt(pondProductionBuilding.world_object_model_id.split("-")[2]) - 1;
					this.lobsterPool.insertPartObject(pondProductionBuilding.pond_production_building_id, pondProductionBuilding.finish_time, pondProductionBuilding.is_launched == 1, level);
					machine = this.lobsterPool;
					fishZoneIndex = level;
				} else if (pondProductionBuilding.world_object_model_id.startsWith("pondproductionbuilding-04")) {
					int level = Integer.parseInt(pondProductionBuilding.world_object_model_id.split("-")[2]) - 1;
					this.duckSalon.insertPartObject(pondProductionBuilding.pond_production_building_id, pondProductionBuilding.finish_time, pondProductionBuilding.is_launched == 1, level);
					machine = this.duckSalon;
					fishZoneIndex = level;
				}
				
				JsonObject productionsJsonObject = pondObject.get("productions").getAsJsonObject();
				
				Set<Map.Entry<String, JsonElement>> entrys = productionsJsonObject.entrySet();
				
				// The lure maker and net maker receive every production entry. The lobster pool
				// and duck salon digest only the first entry, then the loop breaks. Ids matching
				// neither get nothing.
				for (Map.Entry<String, JsonElement> entry : entrys) {
					PondProduction production = json.fromJson(entry.getValue(), PondProduction.class);
					if (building != null) {
						building.setupProduction(production.item_id, production.pond_production_id, production.finish_time, production.duration);
					} else if (machine != null) {
						machine.digestProduction(production, fishZoneIndex);
						
						break;
					}
				}
			} else if (subClass.equals("storage")) {
				storageCap = pondObject.get("capacity").getAsInt();
				this.storageFT.updateBuildingLevel(storageCap);
			}
		}
		
		PlayerInformationHolder holder = game.getGameSystemDataHolder().getPlayerInformationHolder();
		
		// Storage slot 2 takes the capacity. emptyFishStorage is called before the pond_stock
		// quantities are added back item by item.
		holder.setStoragesCapacity(2, storageCap);
		
		holder.emptyFishStorage();
		
		JsonObject pondStockJsonObject = jsonObject.get("pond_stock").getAsJsonObject();
		
		for (Map.Entry<String, JsonElement> entry : pondStockJsonObject.entrySet()) {
			holder.addItemAmount(entry.getKey().toString(), entry.getValue().getAsJsonObject().get("quantity").getAsInt(), false);
		}
		
		FishWorldDataManager fishWorldDataManager = game.getGameSystemDataHolder().getFishWorldDataManager();
		
		fishWorldDataManager.initStaticData(game.getMessageHandler().getFishPondStaticData());
		// The same pond JSON feeds the fishing data. getFishPondDatas must then hold a String[]
		// for each zone index 0..11, because IntMap.get returns null for a missing key.
		fishWorldDataManager.initFishingData(jsonObject);
		
		IntMap fishDatas = fishWorldDataManager.getFishPondDatas();
		
		for (int i = 0, fSize = this.fishZones.length; i < fSize; i++) {
			String[] fishModels = (String[])fishDatas.get(i);
			
			for (int j = 0, fmSize = fishModels.length; j < fmSize; j++) {
				this.fishZones[i].addFishModelId(fishModels[j]);
			}
		}
		
		// Stays 0 when no area has a finish time in the future.
		game.getSharedPreference().editSharePreferences(nearstPondFinishTimeKey, nearestFinishTime);
		
		game.getMessageHandler().disposeFishPondJsonData();
		game.getMessageHandler().disposeFishPondStaticData();
	}
	
	public void clearWorld () {
		this.fishWorld.clear();
	}
	
	public ArrowItem getArrowItem () {
		return this.arrow;
	}
	
	public DuckSalon getDuckSalon () {
		return this.duckSalon;
	}
	
	public FishCenter getFishCenter () {
		return this.fishCenter;
	}
	
	public FishWorld getFishWorld () {
		return this.fishWorld;
	}
	
	/**
	 * fishZoneId must be 0..11; the array is null until setupFishWorld has run.
	 */
	public FishZone getFishZone (int fishZoneId) {
		return this.fishZones[fishZoneId];
	}
	
	public Fisherman getFisherman () {
		return this.fisherman;
	}
	
	public LobsterPool getLobsterPool () {
		return this.lobsterPool;
	}
	
	public LureMaker getLureMaker () {
		return this.lureMaker;
	}
	
	public NetMaker getNetMaker () {
		return this.netMaker;
	}
	
	public StorageFT getStoragetFT () {
		return this.storageFT;
	}
	
	/**
	 * The second step reads zones and buildings that only the first step creates, so the order
	 * cannot be swapped.
	 */
	public void setupFishWorld () {
		this.setupWorldBackgroundObjects();
		
		this.setupWorldObjects();
	}
	
	// keeps the earliest future finish time and stores it in the shared preferences
	public void tryUpdateFishZoneFinishTime (long finishTime) {
		if (finishTime > FarmGame.currentTimeMillis()) {
			// Also replaces a stored time that has already passed. With a stored 1000, now 1200
			// and a new 1500, the field becomes 1500 even though 1500 is larger.
			if (finishTime < this.nearestFinishTime || this.nearestFinishTime == 0 || this.nearestFinishTime <= FarmGame.currentTimeMillis()) {
				this.nearestFinishTime = finishTime;
				
				this.game.getSharedPreference().editSharePreferences(nearstPondFinishTimeKey, this.nearestFinishTime);
			}
		}
	}
	
	/**
	 * Gson target for layout entries; field names match the JSON keys. Missing keys keep Java
	 * defaults, so an entry without fishZoneId gets 0 and is linked to zone 0 as a component.
	 */
	public static class ImageData {
		
		public String type;
		public int x;
		public int y;
		public int rotation;
		public float scale;
		public boolean flipX;
		public boolean flipY;
		public int layerIndex;
		public int order;
		public float transparent;
		public String atlasName;
		public String name;
		public int width;
		public int height;
		public int fishZoneId;
	
	}
}
