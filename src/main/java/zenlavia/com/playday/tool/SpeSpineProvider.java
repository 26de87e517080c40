package zenlavia.com.playday.tool;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.calnoNia.WorldObjectSpine;

/**
 * Pools reusable spine effects keyed by skeleton asset path. getSpineEffect hands out a pooled
 * instance for the id, or builds one from the graphic manager's skeleton data. putWorldObjectSpine
 * returns an instance to the pool for later reuse. clear drops every pooled instance.
 */
public class SpeSpineProvider {

	// 生產
	public static final String harvest_wheat = "assets/sspine/harvest_wheat";
	public static final String harvest_corn = "assets/sspine/harvest_corn";
	public static final String harvest_rice = "assets/sspine/harvest_rice";
	public static final String harvest_soybean = "assets/sspine/harvest_soybean";
	public static final String harvest_sesame = "assets/sspine/harvest_sesame";
	public static final String harvest_cotton = "assets/sspine/harvest_cotton";
	public static final String harvest_sugarcane = "assets/sspine/harvest_sugarcane";
	public static final String harvest_tealeaf = "assets/sspine/harvest_tealeaf";
	public static final String harvest_potato = "assets/sspine/harvest_potato";
	public static final String harvest_lettuce = "assets/sspine/harvest_lettuce";
	public static final String harvest_pineapple = "assets/sspine/harvest_pineapple";
	public static final String harvest_tomato = "assets/sspine/harvest_tomato";
	public static final String harvest_chili = "assets/sspine/harvest_chili";
	public static final String harvest_onion = "assets/sspine/harvest_onion";
	public static final String harvest_pumpkin = "assets/sspine/harvest_pumpkin";
	public static final String harvest_indigo = "assets/sspine/harvest_indigo";
	public static final String harvest_strawberry = "assets/sspine/harvest_strawberry";
	public static final String harvest_grape = "assets/sspine/harvest_grape";
	public static final String harvest_carrot = "assets/sspine/harvest_carrot";

	// 拆除
	public static final String remove_bomb= "assets/sspine/re-bomb"; 
	public static final String remove_tnt = "assets/sspine/re-tnt"; 


	private FarmGame game;
	/**
	 * Idle instances per spine id; instances in use are held by callers, not here.
	 */
	private Map<String, Array<WorldObjectSpine>> spineEffects;
	
	public SpeSpineProvider(FarmGame game){

		this.game = game;

		spineEffects = new HashMap<String, Array<WorldObjectSpine>>();

	}

	public void clear(){

		this.spineEffects.clear();

	}

	/**
	 * A pooled instance is returned as it was put back, without being reset here. A new one plays
	 * only the first animation in the skeleton data, with priority 1.
	 */
	public WorldObjectSpine getSpineEffect(String spineId){

		WorldObjectSpine result;

		Array<WorldObjectSpine> spineEffectList = this.spineEffects.get(spineId);

		// 先從待物件中確認
		if(spineEffectList!=null && spineEffectList.size>0){

			result = spineEffectList.pop();

		}else{

			SkeletonData baseSkeletonData = this.game.getGraphicManager().getSkeletonData(spineId);

			Skeleton skeleton = new Skeleton(baseSkeletonData);

			com.esotericsoftware.spine.Animation[] spawnSpineAtlasRegionArry = new com.esotericsoftware.spine.Animation[1];

			spawnSpineAtlasRegionArry[0] = baseSkeletonData.getAnimations().get(0);

			int priority = 1;

			result = new WorldObjectSpine( skeleton, spawnSpineAtlasRegionArry, game.getSkeletonRenderer(), priority, 1 );

		}

		return result;

	}

	/**
	 * The list for an id is created on first return. The same instance put back twice would later
	 * be handed out twice.
	 */
	public void putWorldObjectSpine(String spineId, WorldObjectSpine spine){

		Array<WorldObjectSpine>	spineEffectList = this.spineEffects.get(spineId);

		if(spineEffectList==null){

			spineEffectList = new Array<WorldObjectSpine>();

			this.spineEffects.put(spineId, spineEffectList);

		}

		spineEffectList.add(spine);

	}
	

}
