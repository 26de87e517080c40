/*
 * Queues loading of the graphics that world objects need. The constructor reads a bundled table
 * that maps world object model ids to constant names in GraphicManager's enums. setPreLoadAsset
 * then walks the world object list from the message handler, picks the enum by each object's
 * sub_class, and asks that constant to register its file with the asset manager. Each model id is
 * removed from the table once handled, so objects sharing a model are queued once and the table
 * shrinks across calls.
 */
package zenlavia.com.playday.service;

import com.badlogic.gdx.assets.AssetManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.service.GraphicManager.BuildingSpine;
import zenlavia.com.playday.service.GraphicManager.CharSpine;
import zenlavia.com.playday.service.GraphicManager.DecorationSpine;
import zenlavia.com.playday.service.GraphicManager.GeneralTexture;

public class GraphicLoadHelper {
	private FarmGame game;
	
	/**
	 * Model id to enum constant name; entries are consumed by setPreLoadAsset.
	 */
	private Map<String, String> combinedMap;

	public GraphicLoadHelper(FarmGame game){
		this.game = game;
		combinedMap = new HashMap<String, String>();
		setMapData();
	}

	private void setMapData(){
		String json = game.getFileUtil().readAssets("assets/gameData/assetMapData.txt");
		JsonObject combineJObject = (JsonObject) game.getGsonParser().parse(json);
		// Only the "CombinedData" object of the file is read, and each of its values must be a
		// JSON string.
		for(Entry<String, JsonElement> e: combineJObject.get("CombinedData").getAsJsonObject().entrySet()){
			combinedMap.put(e.getKey().toString(), e.getValue().getAsString());
		}
	}


	public void setPreLoadAsset(){
		JsonObject jData = game.getMessageHandler().getWorldObjectDataJson();
		// With no world object data nothing is queued, not even the fish pond texture at the end.
		if(jData == null)
			return;

		JsonArray dataSet = jData.get("data").getAsJsonObject().get("world_object").getAsJsonArray();
		AssetManager assetManager = game.getAssetManager();

		for (JsonElement j : dataSet) {
			String spriteType = j.getAsJsonObject().get("sub_class").getAsString();

			if(spriteType.equals("production_building")){
				String modelName = j.getAsJsonObject().get("object").getAsJsonObject().get("world_object_model_id").getAsString();
				String combinedPath = combinedMap.get(modelName);
				// Model ids absent from the table, or already consumed by an earlier object, are
				// skipped.
				if(combinedPath != null){
					BuildingSpine enumValue = null;
					// Enum valueOf throws IllegalArgumentException if the table names a constant
					// BuildingSpine lacks.
					enumValue = GraphicManager.BuildingSpine.valueOf(combinedPath);
					// Files the asset manager already holds are not queued again.
					if(enumValue!=null && !assetManager.isLoaded(enumValue.getFilePath())){
						enumValue.setAssetLoader(assetManager);
					}
					combinedMap.remove(modelName);
				}
			}else if(spriteType.equals("producer") || spriteType.equals("experience_producer") || spriteType.equals("nest_producer")){
				String modelName = j.getAsJsonObject().get("object").getAsJsonObject().get("world_object_model_id").getAsString();
				String combinedPath = combinedMap.get(modelName);
				if(combinedPath != null){
						CharSpine enumValue = null;
						enumValue = GraphicManager.CharSpine.valueOf(combinedPath);
						if(enumValue!=null && !assetManager.isLoaded(enumValue.getFilePath())){
							enumValue.setAssetLoader(assetManager);
						}
					combinedMap.remove(modelName);
				}

			}else if(spriteType.equals("decoration")){
				String modelName = j.getAsJsonObject().get("object").getAsJsonObject().get("world_object_model_id").getAsString();
				String combinedPath = combinedMap.get(modelName);
				if(combinedPath != null){
					// Decoration names ending in "U" are plain textures; any other name is a
					// decoration spine.
					if(combinedPath.endsWith("U")){
						GeneralTexture enumValue = null;
						enumValue = GraphicManager.GeneralTexture.valueOf(combinedPath);
						if(enumValue!=null && !assetManager.isLoaded(enumValue.getFilePath())){
							enumValue.setAssetLoader(assetManager);
						}
					}else{
						DecorationSpine temp = null;
						temp = GraphicManager.DecorationSpine.valueOf(combinedPath);
						if(temp!=null && !assetManager.isLoaded(temp.getFilePath())){
							temp.setAssetLoader(assetManager);
						}	
					}
					combinedMap.remove(modelName);
				}
			}else if(spriteType.equals("ranch_building")){
				String modelName = j.getAsJsonObject().get("object").getAsJsonObject().get("world_object_model_id").getAsString();
				String combinedPath = combinedMap.get(modelName);
				if(combinedPath != null){
					BuildingSpine temp = null;
					temp = GraphicManager.BuildingSpine.valueOf(combinedPath);
					if(temp!=null && !assetManager.isLoaded(temp.getFilePath())){
						temp.setAssetLoader(assetManager);
					}
					combinedMap.remove(modelName);
				}
			}else if(spriteType.equals("plant")){
				String modelName = j.getAsJsonObject().get("object").getAsJsonObject().get("world_object_model_id").getAsString();
				String combinedPath = combinedMap.get(modelName);
				if(combinedPath != null){
					// Plant names ending in "SPINE" use a building spine, the rest a plain
					// texture.
					if(combinedPath.endsWith("SPINE")){
						BuildingSpine temp = null;
						temp = GraphicManager.BuildingSpine.valueOf(combinedPath);
						if(temp!=null && !assetManager.isLoaded(temp.getFilePath())){
							temp.setAssetLoader(assetManager);
						}
					}else{
						GeneralTexture temp = null;
						temp = GraphicManager.GeneralTexture.valueOf(combinedPath);
						if(temp!=null && !assetManager.isLoaded(temp.getFilePath())){
							temp.setAssetLoader(assetManager);
						}	
					}
					combinedMap.remove(modelName);
				}
			}
		}

		// 구 연못의 경우
		if(game.getMessageHandler().getGameParameter().TRIGGER_NEW_EXPANSION.getAsInt() == 0)
			GraphicManager.GeneralTexture.FISH_POND_A.setAssetLoader(assetManager);
		else
			GraphicManager.GeneralTexture.FISH_POND_B.setAssetLoader(assetManager);
	}
}
