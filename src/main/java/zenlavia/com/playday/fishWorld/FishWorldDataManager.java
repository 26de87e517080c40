package zenlavia.com.playday.fishWorld;

import c.d.d.e_2;
import c.d.d.g;
import c.d.d.i;
import c.d.d.l;

import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.b0;
import com.badlogic.gdx.utils.p;
import com.badlogic.gdx.utils.r0;

import java.util.Comparator;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;

/**
 * Holds the fish-world tables (fish, tool and pond lists, pond recover times) and the player's
 * fishing state. Maps are reused and cleared on reload, so objects returned by the getters stay
 * the same across reloads.
 */
public class FishWorldDataManager {
	private p<Integer> pondRecoverDurations;
	private int netItemDataPointer;
	private a_2<String> netItemDatas;
	private FarmGame game;
	private b0<String, FishData> fishDatas;
	private b0<String, String[]> toolFishingDatas;
	private p<String[]> pondFishingDatas;
	private b0<String, FishRecordData> fishRecordDatas;
	private FishingData fishingData;

	private long lastStaticUpdateTime = 0;

	// temporary variable for search efficient
	private a_2<String> tempFishIds = new a_2<String>();
	private FishIdComparator fishIdComparator = new FishIdComparator();

	public FishWorldDataManager(FarmGame game) {
		this.game = game;
	}

	/**
	 * Both arrays are read at one pointer, which wraps by fish_type_data.length, so
	 * fish_weight_data must be at least that long.
	 */
	public float getCurrentRandomDecimal() {
		return fishingData.fish_weight_data[fishingData.pointer];
	}

	public int getCurrentRandomInteger() {
		return fishingData.fish_type_data[fishingData.pointer];
	}

	public FishData getFishData(String fish_id) {
		return fishDatas.b(fish_id);
	}

	public b0<String, FishData> getFishDatas() {
		return fishDatas;
	}

	public p<String[]> getFishPondDatas() {
		return pondFishingDatas;
	}

	public b0<String, FishRecordData> getFishRecordDatas() {
		return fishRecordDatas;
	}

	public int getFishZoneRecoverTime(int zone) {
		return pondRecoverDurations.get(zone);
	}

	public int getFishingDataPointer() {
		return fishingData.pointer;
	}

	/**
	 * Returns the shared tempFishIds, cleared at the start of every call, so copy it before
	 * calling again. An id listed twice in the tool list is added twice.
	 */
	public a_2<String> getIntersetFishIds(int pondIndex, String toolId) {
		tempFishIds.clear();
		String[] pondFishes = pondFishingDatas.get(pondIndex);
		String[] toolFishes = toolFishingDatas.b(toolId);

		for (String fishId : pondFishes) {
			for (String tfishId : toolFishes) {
				if (fishId.equals(tfishId)) {
					tempFishIds.add(fishId);
				}
			}
		}

		r0.a().a(tempFishIds, fishIdComparator);

		return tempFishIds;
	}

	public void increaseFishDataPointer() {
		fishingData.pointer++;
		// Wraps to the start: with 5 entries, pointer 4 becomes 5 % 5 = 0.
		fishingData.pointer = fishingData.pointer % fishingData.fish_type_data.length;
	}

	public void initFishingData(l objData) {
		e_2 gson = game.getGson();
		i fishingDataObj = objData.a("fishing_data");
		l fishRecordDataObj = objData.a("fishing_record").j();
		l netItemDataObj = objData.a("net_item_data").j();

		fishingData = gson.a(fishingDataObj, FishingData.class);
		// Reused rather than replaced, so a map obtained earlier from getFishRecordDatas sees the
		// new records.
		if (fishRecordDatas == null) {
			fishRecordDatas = new b0<String, FishRecordData>(43);
		}
		fishRecordDatas.clear();

		for (Map.Entry<String, i> entry : fishRecordDataObj.r()) {
			fishRecordDatas.b(entry.getKey(), gson.a(entry.getValue(), FishRecordData.class));
		}

		// net item initialisation
		netItemDataPointer = 0;
		if (netItemDatas == null) {
			netItemDatas = new a_2<String>(20);
		}
		netItemDatas.clear();
		netItemDataPointer = netItemDataObj.a("pointer").h();
		for (i value : netItemDataObj.a("data").i()) {
			netItemDatas.add(value.m());
		}
	}

	public void initStaticData(l objData) {
		// Returning early leaves lastStaticUpdateTime untouched, so a missing payload does not
		// postpone the next refresh.
		if (objData == null) {
			return;
		}

		lastStaticUpdateTime = FarmGame.currentTimeMillis();

		// prepare data object
		if (fishDatas == null) {
			fishDatas = new b0<String, FishData>(50);
		}
		if (toolFishingDatas == null) {
			toolFishingDatas = new b0<String, String[]>(5);
		}
		if (pondFishingDatas == null) {
			pondFishingDatas = new p<String[]>(12);
		}
		if (pondRecoverDurations == null) {
			pondRecoverDurations = new p<Integer>(12);
		}
		fishDatas.clear();
		toolFishingDatas.clear();
		pondFishingDatas.clear();
		pondRecoverDurations.clear();

		// perform data model
		e_2 gson = game.getGson();

		// Must run before "fish_item", because that loop writes lure ids into the FishData entries
		// created here.
		for (Map.Entry<String, i> entry : objData.a("fish").j().r()) {
			FishData fishData = gson.a(entry.getValue(), FishData.class);
			fishDatas.b(entry.getKey(), fishData);
		}

		for (Map.Entry<String, i> entry : objData.a("fish_item").j().r()) {
			g lfishes = entry.getValue().i();
			String[] fishes = new String[lfishes.size()];
			String fishItemId = entry.getKey();

			int i = 0;
			for (i fish : lfishes) {
				fishes[i] = fish.m();
				FishData fishData = fishDatas.b(fishes[i]);
				// The first item listing a fish becomes lure_01, and any later one is written to
				// lure_02.
				if (fishData.lure_01 == null) {
					fishData.lure_01 = fishItemId;
				} else {
					fishData.lure_02 = fishItemId;
				}
				i += 1;
			}
			toolFishingDatas.b(fishItemId, fishes);
		}

		for (Map.Entry<String, i> entry : objData.a("fish_pond").j().r()) {
			g array = entry.getValue().i();
			String[] lfish = new String[array.size()];
			int i = 0;
			for (i child : array) {
				lfish[i] = child.m();
				i += 1;
			}

			// Pond keys are 1-based in the data but stored 0-based: key "1" goes to index 0. The
			// same applies to pond_area_model below.
			pondFishingDatas.b(Integer.parseInt(entry.getKey()) - 1, lfish);
		}

		for (Map.Entry<String, i> entry : objData.a("pond_area_model").j().r()) {
			l object = entry.getValue().j();
			int duration = object.a("duration").h();

			pondRecoverDurations.b(Integer.parseInt(entry.getKey()) - 1, duration);
		}
	}

	public boolean isNeedToGetStaticData() {
		// Nothing has been loaded yet, so always fetch.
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

	/**
	 * Each call consumes one entry. The action is pushed once, on the call that takes the last
	 * entry. After that the fixed default string is returned without pushing again.
	 */
	public String popANetItemData() {
		String id = "product-01-01,product-01-01,product-01-01,product-01-01";
		if (netItemDataPointer < netItemDatas.size) {
			id = netItemDatas.get(netItemDataPointer);
			netItemDataPointer += 1;
			if (netItemDataPointer >= netItemDatas.size) {
				game.getActionHandler().pushGeneralAction();
			}
		}
		return id;
	}

	/**
	 * Claims only a tier in state 1 and moves it to 2, returning 1, 2 or 3 for index 0, 1 or 2.
	 * Unknown fish, other indexes, and unreached or already claimed tiers return 0.
	 */
	public int tryClaimFishingDiamond(String fish_id, int indx) {
		FishRecordData data = fishRecordDatas.a(fish_id, null);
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
		FishRecordData data = fishRecordDatas.a(fish_id, null);
		if (data == null) {
			data = new FishRecordData();
			data.fish_id = fish_id;
			fishRecordDatas.b(fish_id, data);
		}

		// Stored as weight_kg times 1000 and truncated: 1.2345 becomes 1234.
		if ((float) data.max_weight < weight_kg * 1000) {
			data.max_weight = (int) (weight_kg * 1000);
		}

		// Only moves a tier from 0 to 1. A claimed tier (2) is never reset, and at most one tier
		// changes per call.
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
			return gold == 1 || silver == 1 || bronze == 1;
		}
	}

	public static class FishIdComparator implements Comparator<String> {

		@Override
		public int compare(String o1, String o2) {
			// Orders ids numerically by the text between the first and second "-", so "a-10" sorts
			// after "a-9". An id with no "-", or with a non-numeric part there, throws.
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
