/*
 * Keeps, per decoration model id, a queue of world object ids held in storage. getDecoratorHolder
 * creates a holder on first request. hasObjectInStorage asks whether a decoration model has any
 * queued ids, and getWorldObjectId hands ids back out first-in first-out. resetStorage empties
 * every queue but keeps the holders and their graphic numbers.
 */
package zenlavia.com.playday.calnoNia.building.dataHolder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DecoratorStorage {
	private Map<String, DecoratorHolder> decoratorHolders;
	
	public DecoratorStorage() {
		decoratorHolders = new HashMap<String, DecoratorStorage.DecoratorHolder>();
	}
	
	public DecoratorHolder getDecoratorHolder(String key, int objectGraphicNo) {
		DecoratorHolder holder = decoratorHolders.get(key);
		// objectGraphicNo is used only on creation; later calls with another number get the
		// existing holder unchanged.
		if(holder == null) {
			holder = new DecoratorHolder(key, objectGraphicNo);
			decoratorHolders.put(key, holder);
		}
		return holder;
	}
	
	public boolean hasObjectInStorage(String world_object_model_id) {
		// Example: an id whose first dash-separated part is "decoration" is looked up under the
		// full id, while "treasure" returns false at once.
		String[] keys = world_object_model_id.split("-");
		
		//This function only check the decorator objects.
		if(!keys[0].equals("decoration"))	return false;
		
		DecoratorHolder decoreatorHolder = decoratorHolders.get(world_object_model_id);
		// Missing holders and empty queues both count as nothing in storage.
		return (decoreatorHolder == null || decoreatorHolder.getDecoratorNum() <= 0 ? false : true);
	}
	
	public void resetStorage() {
		for(DecoratorHolder holder : decoratorHolders.values()) {
			holder.clear();
		}
	}
	
	public static class DecoratorHolder {
		private String world_object_model_id;
		private int objectGraphicNo;
		private LinkedList<String> worldObjectIdList;
		
		public DecoratorHolder(String world_object_model_id, int objectGraphicNo) {
			this.world_object_model_id = world_object_model_id;
			this.objectGraphicNo = objectGraphicNo;
			worldObjectIdList = new LinkedList<String>();
		}
		
		public String get_world_object_model_id() {
			return world_object_model_id;
		}
		
		public void addDecorator(String world_object_id) {
			worldObjectIdList.add(world_object_id);
		}
		
		public String getWorldObjectId() {
			String worldObjectId = null;
			
			// Returns null when the queue is empty; otherwise it removes and returns the oldest
			// id.
			if(worldObjectIdList.size() > 0) {
				worldObjectId = worldObjectIdList.getFirst();
				worldObjectIdList.removeFirst();
			}
			
			return worldObjectId;
		}
		
		public int getObjectGraphicNo() {
			return objectGraphicNo;
		}
		
		public int getDecoratorNum() {
			return worldObjectIdList.size();
		}
		
		public void clear() {
			worldObjectIdList.clear();
		}
	}
}
