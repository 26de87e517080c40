/*
 * Keeps a first-in, first-out queue of world object ids for each decoration model, with one
 * DecoratorHolder per model id in a map. getDecoratorHolder creates a holder the first time its
 * model id is asked for, and callers then add ids to it or take ids from it. hasObjectInStorage
 * reports whether a decoration model still has ids queued. resetStorage empties every queue but
 * keeps the holders.
 */
package calnoNia.building.dataHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DecoratorStorage {
	private Map<String, DecoratorHolder> decoratorHolders;
	
	public DecoratorStorage() {
		this.decoratorHolders = new HashMap<String, DecoratorStorage.DecoratorHolder>();
	}	
	
	/**
	 * objectGraphicNo is used only when the holder is created; an existing holder keeps the number
	 * it was made with.
	 */
	public DecoratorHolder getDecoratorHolder(String world_object_model_id, int objectGraphicNo) {
		DecoratorHolder decoratorHolder = decoratorHolders.get(world_object_model_id);
		if(decoratorHolder == null) {
			decoratorHolder = new DecoratorHolder(world_object_model_id, objectGraphicNo);
			decoratorHolders.put(world_object_model_id, decoratorHolder);
		}
		return decoratorHolder;
	}

	public boolean hasObjectInStorage(String world_object_model_id) {
		boolean hasObjectInStorage = false;
		// Only ids whose text before the first "-" is "decoration" are looked up; any other id
		// reports false even if a holder exists for it.
		String[] result  = world_object_model_id.split("-");
		if(result[0].equals("decoration")) {
			DecoratorHolder decoratorHolder = decoratorHolders.get(world_object_model_id);
			if(decoratorHolder != null) {
				if(decoratorHolder.getDecoratorNum() > 0)
					hasObjectInStorage = true;
			}
		}
		return hasObjectInStorage;
	}
	
	/**
	 * Holders stay in the map with their graphic number; only their id lists are emptied.
	 */
	public void resetStorage() {
		Collection<DecoratorHolder> decoratorHolderCollection = decoratorHolders.values();
		for(DecoratorHolder decoratorHolder : decoratorHolderCollection) {
			decoratorHolder.clear();
		}
	}
	
	public static class DecoratorHolder {
		private String world_object_model_id;
		private int objectGraphicNo;
		private LinkedList<String> worldObjectIdList;
		
		public DecoratorHolder(String world_object_model_id, int objectGraphicNo) {
			this.world_object_model_id = world_object_model_id;
			this.objectGraphicNo = objectGraphicNo;
			this.worldObjectIdList = new LinkedList<String>();
		}
		
		public void clear() {
			worldObjectIdList.clear();		
		}
		
		public String get_world_object_model_id() {
			return world_object_model_id;
		}

		public int getObjectGraphicNo() {
			return objectGraphicNo;
		}
		
		public void addDecorator(String _id) {
			worldObjectIdList.add(_id);
		}
		
		/**
		 * Returns and removes the oldest added id, or null when the queue is empty.
		 */
		public String getWorldObjectId() {
			String worldObjectId = null;
			if(worldObjectIdList.size() > 0) {
				worldObjectId =  worldObjectIdList.getFirst();
				worldObjectIdList.removeFirst();
			}
			return worldObjectId;
		}
		
		public int getDecoratorNum() {
			return worldObjectIdList.size();
		}
		
	}	
}
