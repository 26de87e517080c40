/*
 * Holds the fishing mini-game's data: static tables (fish, which tools catch which fish, which
 * fish live in each pond, pond recovery times) and per-player state (a server-supplied sequence of
 * fish type and weight values, per-fish catch records, a queue of net item ids). initStaticData
 * fills the static maps and stamps the load time, which isNeedToGetStaticData uses to ask for a
 * reload after an hour. initFishingData replaces the player state. During play, callers read the
 * current type and weight values and then advance the shared pointer with increaseFishDataPointer.
 * Catches go through updateFishRecord, and rewards are then claimed with tryClaimFishingDiamond.
 */
package zenlavia.com.playday.fishWorld;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Sort;

import java.util.Comparator;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;

public class FishWorldDataManager {
	/**
	 * Keyed by the 0-based pond index (JSON key minus one); values are the durations read from
	 * "pond_area_model".
	 */
	private IntMap<Integer> pondRecoverDurations;
	/**
	 * Index of the next unread entry in netItemDatas; it starts from the server's "pointer" value
	 * rather than zero.
	 */
	private int netItemDataPointer;
	private Array<String> netItemDatas;
	private FarmGame game;
	private ObjectMap<String, FishData> fishDatas;
	private ObjectMap<String, String[]> toolFishingDatas;
	/**
	 * Keyed by the 0-based pond index, so the JSON pond "1" is stored under 0.
	 */
	private IntMap<String[]> pondFishingDatas;
	private ObjectMap<String, FishRecordData> fishRecordDatas;
	private FishingData fishingData;

	/**
	 * Time of the last initStaticData call, in the same clock as FarmGame.currentTimeMillis; 0
	 * until the first load.
	 */
	private long lastStaticUpdateTime = 0;

	// temporary variable for search efficient
	private Array<String> tempFishIds = new Array<String>();
	private FishIdComparator fishIdComparator = new FishIdComparator();

	public FishWorldDataManager(FarmGame game) {
		this.game = game;
	}

	public float getCurrentRandomDecimal() {
		// Reads the same pointer position as getCurrentRandomInteger, so the type and weight for
		// one catch come as a pair until increaseFishDataPointer moves on.
		return fishingData.fish_weight_data[fishingData.pointer];
	}

	public int getCurrentRandomInteger() {
		return fishingData.fish_type_data[fishingData.pointer];
	}

	public FishData getFishData(String fish_id) {
		return fishDatas.get(fish_id);
	}

	public ObjectMap<String, FishData> getFishDatas() {
		return fishDatas;
	}

	public IntMap<String[]> getFishPondDatas() {
		return pondFishingDatas;
	}

	public ObjectMap<String, FishRecordData> getFishRecordDatas() {
		return fishRecordDatas;
	}

	public int getFishZoneRecoverTime(int zone) {
		return pondRecoverDurations.get(zone);
	}

	public int getFishingDataPointer() {
		return fishingData.pointer;
	}

	/**
	 * The returned Array is the shared tempFishIds, so the next call clears and overwrites the
	 * result a caller may still hold. An id listed twice in the tool list is added twice.
	 */
	public Array<String> getIntersetFishIds(int pondIndex, String toolId) {
		tempFishIds.clear();
		String[] pondFishes = pondFishingDatas.get(pondIndex);
		String[] toolFishes = toolFishingDatas.get(toolId);

		for (String fishId : pondFishes) {
			for (String tfishId : toolFishes) {
				if (fishId.equals(tfishId)) {
					tempFishIds.add(fishId);
				}
			}
		}

		// Sorts by the number after the first '-', so the order is numeric rather than
		// alphabetical.
		Sort.instance().sort(tempFishIds, fishIdComparator);

		return tempFishIds;
	}

	public void increaseFishDataPointer() {
		fishingData.pointer++;
		// Wraps around to the start of the sequence: with 10 entries, pointer 9 becomes 10 and
		// then 10 % 10 = 0.
		fishingData.pointer = fishingData.pointer % fishingData.fish_type_data.length;
	}

	public void initFishingData(JsonObject objData) {
		Gson gson = game.getGson();
		JsonElement fishingDataObj = objData.get("fishing_data");
		JsonObject fishRecordDataObj = objData.get("fishing_record").getAsJsonObject();
		JsonObject netItemDataObj = objData.get("net_item_data").getAsJsonObject();

		// Replaces the whole FishingData, including its pointer, with the server copy.
		fishingData = gson.fromJson(fishingDataObj, FishingData.class);
		if (fishRecordDatas == null) {
			fishRecordDatas = new ObjectMap<String, FishRecordData>(43);
		}
		// Old records are dropped so that only fish present in "fishing_record" remain.
		fishRecordDatas.clear();

		for (Map.Entry<String, JsonElement> entry : fishRecordDataObj.entrySet()) {
			fishRecordDatas.put(entry.getKey(), gson.fromJson(entry.getValue(), FishRecordData.class));
		}

		// net item initialisation
		netItemDataPointer = 0;
		if (netItemDatas == null) {
			netItemDatas = new Array<String>(20);
		}
		netItemDatas.clear();
		// The zero written above is overwritten here by the stored position.
		netItemDataPointer = netItemDataObj.get("pointer").getAsInt();
		for (JsonElement value : netItemDataObj.get("data").getAsJsonArray()) {
			netItemDatas.add(value.getAsString());
		}
	}

	public void initStaticData(JsonObject objData) {
		if (objData == null) {
			return;
		}

		// Stamped before parsing, so a reload counts from the start of this call.
		lastStaticUpdateTime = FarmGame.currentTimeMillis();

		// prepare data object
		if (fishDatas == null) {
			fishDatas = new ObjectMap<String, FishData>(50);
		}
		if (toolFishingDatas == null) {
			toolFishingDatas = new ObjectMap<String, String[]>(5);
		}
		if (pondFishingDatas == null) {
			pondFishingDatas = new IntMap<String[]>(12);
		}
		if (pondRecoverDurations == null) {
			pondRecoverDurations = new IntMap<Integer>(12);
		}
		// Existing maps are cleared and reused instead of reallocated, so references handed out by
		// the getters stay valid and see the new content.
		fishDatas.clear();
		toolFishingDatas.clear();
		pondFishingDatas.clear();
		pondRecoverDurations.clear();

		// perform data model
		Gson gson = game.getGson();

		// Fish must be loaded before "fish_item", because that loop looks up each listed fish here
		// to fill its lure fields.
		for (Map.Entry<String, JsonElement> entry : objData.get("fish").getAsJsonObject().entrySet()) {
			FishData fishData = gson.fromJson(entry.getValue(), FishData.class);
			fishDatas.put(entry.getKey(), fishData);
		}

		for (Map.Entry<String, JsonElement> entry : objData.get("fish_item").getAsJsonObject().entrySet()) {
			JsonArray lfishes = entry.getValue().getAsJsonArray();
			String[] fishes = new String[lfishes.size()];
			String fishItemId = entry.getKey();

			int i = 0;
			for (JsonElement fish : lfishes) {
				fishes[i] = fish.getAsString();
				FishData fishData = fishDatas.get(fishes[i]);
				// The first tool listing a fish becomes lure_01. Each later tool overwrites
				// lure_02, so with three tools A, B and C the result is lure_01=A and lure_02=C.
				if (fishData.lure_01 == null) {
					fishData.lure_01 = fishItemId;
				} else {
					fishData.lure_02 = fishItemId;
				}
				i += 1;
			}
			toolFishingDatas.put(fishItemId, fishes);
		}

		for (Map.Entry<String, JsonElement> entry : objData.get("fish_pond").getAsJsonObject().entrySet()) {
			JsonArray array = entry.getValue().getAsJsonArray();
			String[] lfish = new String[array.size()];
			int i = 0;
			for (JsonElement child : array) {
				lfish[i] = child.getAsString();
				i += 1;
			}

			// Converts the 1-based JSON key to the 0-based index: "3" is stored under 2.
			pondFishingDatas.put(Integer.parseInt(entry.getKey()) - 1, lfish);
		}

		for (Map.Entry<String, JsonElement> entry : objData.get("pond_area_model").getAsJsonObject().entrySet()) {
			JsonObject object = entry.getValue().getAsJsonObject();
			int duration = object.get("duration").getAsInt();

			pondRecoverDurations.put(Integer.parseInt(entry.getKey()) - 1, duration);
		}
	}

	public boolean isNeedToGetStaticData() {
		if (fishDatas == null) {
			return true;
		}

		long currentTimeMillis = FarmGame.currentTimeMillis();
		// static data is refreshed after one hour
		if (currentTimeMillis - lastStaticUpdateTime > 3600000L) {
			return true;
		}
		return false;
	}

	public String popANetItemData() {
		// Fallback id returned once the queue is used up; the pointer then stays where it is.
		String id = "product-01-01,product-01-01,product-01-01,product-01-01";
		if (netItemDataPointer < netItemDatas.size) {
			id = netItemDatas.get(netItemDataPointer);
			netItemDataPointer += 1;
			// Fires once, at the moment the last queued entry is handed out.
			if (netItemDataPointer >= netItemDatas.size) {
				game.getActionHandler().pushGeneralAction();
			}
		}
		return id;
	}

	/**
	 * Moves a tier from "reached" (1) to "claimed" (2) and returns its reward amount: 1 for
	 * bronze, 2 for silver, 3 for gold. It returns 0 when there is no record, the tier is not at
	 * 1, or indx is outside 0–2, so a second claim yields 0.
	 */
	public int tryClaimFishingDiamond(String fish_id, int indx) {
		FishRecordData data = fishRecordDatas.get(fish_id, null);
		if (data == null) {
			return 0;
		}

		if (indx == 0) {
			// bronze reward
			if (data.bronze == 1) {
				data.bronze = 2;
				return 1;
			}

		} else if (indx == 1) {
			// silber reward
			if (data.silver == 1) {
				data.silver = 2;
				return 2;
			}

		} else if (indx == 2) {
			// gold reward
			if (data.gold == 1) {
				data.gold = 2;
				return 3;
			}
		}

		return 0;
	}

	/**
	 * Update the record of fishing. diamondIndx starts at 0 (0: bronze, 1: silver,
	 * 2: gold).
	 * 
	 * @param fish_id
	 * @param weight_kg
	 * @param diamondIndx
	 */
	public void updateFishRecord(String fish_id, float weight_kg, int diamondIndx) {
		FishRecordData data = fishRecordDatas.get(fish_id, null);
		if (data == null) {
			data = new FishRecordData();
			data.fish_id = fish_id;
			fishRecordDatas.put(fish_id, data);
		}

		// Weight is stored as whole grams: 1.25 kg becomes 1250, and fractions of a gram are
		// truncated.
		if ((float) data.max_weight < weight_kg * 1000) {
			data.max_weight = (int) (weight_kg * 1000);
		}

		// A tier only moves from 0 to 1, so a tier that is already claimed (2) is never reset to
		// claimable.
		if (diamondIndx == 0 && data.bronze == 0) {
			data.bronze = 1;

		} else if (diamondIndx == 1 && data.silver == 0) {
			data.silver = 1;

		} else if (diamondIndx == 2 && data.gold == 0) {
			data.gold = 1;

		}
	}

	public static class FishData {
		public String fish_id;
		public int exp;
		public int min_weight;
		public int max_weight;
		public String lure_01;
		public String lure_02;
	}

	public static class FishingData {
		public int[] fish_type_data;
		public float[] fish_weight_data;
		public int pointer;
	}

	public static class FishRecordData {
		/* 0: init(not reached), 1:reached but not claim the reward, 2:claimed */
		public String fish_id;
		public int max_weight;
		public int bronze;
		public int silver;
		public int gold;

		public boolean hasReward() {
			// True when any tier is waiting to be claimed.
			return gold == 1 || silver == 1 || bronze == 1;
		}
	}

	public static class FishIdComparator implements Comparator<String> {

		@Override
		public int compare(String o1, String o2) {
			// Each id must contain a '-' followed by an integer part: "fish-03" vs "fish-12" gives
			// 3 < 12, so the result is -1.
			int id1 = Integer.parseInt(o1.split("-")[1]);
			int id2 = Integer.parseInt(o2.split("-")[1]);

			if (id1 < id2) {
				return -1;
			} else if (id1 == id2) {
				return 0;
			} else {
				return 1;
			}
		}

	}
}
