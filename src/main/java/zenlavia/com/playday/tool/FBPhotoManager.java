/*
 * Caches profile photo sprites keyed by Facebook ID, with a count of the holders using each one.
 * getFBPhoto answers at once from the cache or queues the holder and its ID. update runs once a
 * second on accumulated delta, answers queued holders whose photo has arrived, and starts a
 * FetchPhotoThread for the oldest pending ID. threadCallback clears the in-flight flag and stores
 * the texture. removeFBPhoto and tryRemoveFBPhoto dispose textures that no holder uses;
 * fbTexturesLock guards the map and threadLock guards the in-flight flag.
 */
package zenlavia.com.playday.tool;

import com.badlogic.gdx.graphics.Texture;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;

public class FBPhotoManager {

	private static class FBPhoto {
		/**
		 * Raised for each holder given a non-null sprite and lowered by removeFBPhoto; at zero or
		 * below the texture is disposed and the entry dropped.
		 */
		public int referenceCount = 0;
		public com.badlogic.gdx.graphics.g2d.Sprite sprite;
		
		public FBPhoto(com.badlogic.gdx.graphics.g2d.Sprite sprite) {
			this.sprite = sprite;
		}
	}

	public interface FBPhotoHolder {
		public String getFBID();
		public void callback(com.badlogic.gdx.graphics.g2d.Sprite sprite);
	}
	
	
	private FarmGame game;
	private Map<String, FBPhoto> fbTextures;
	private Object fbTexturesLock = new Object();
	private Object threadLock = new Object();
	/**
	 * Set when a fetch thread starts and cleared in threadCallback; while it is set,
	 * createFetchPhotoThread starts no other thread.
	 */
	private boolean hasSendOutThread = false;
	
	private LinkedList<FBPhotoHolder> pendingFBPhotoHolders;
	private Array<FBPhotoHolder> removedFBHolders;
	private LinkedList<String> pendingFBIDs;
	private Array<FBPhoto> tempFBPhotos;
	
	private JsonParser parser;
    
	
	
	
	public FBPhotoManager(FarmGame game) {
		this.game = game;
		fbTextures = new HashMap<String, FBPhoto>();
		
		pendingFBPhotoHolders = new LinkedList<FBPhotoHolder>();
		removedFBHolders = new Array<FBPhotoHolder>(30);
		pendingFBIDs = new LinkedList<String>();
		tempFBPhotos = new Array<FBPhoto>(30);
		parser = new JsonParser();
	}
	
	
	
	/**
	 * Returns true when the ID can leave the queue, because a thread was started or the photo is
	 * already cached. It returns false only while another fetch is in flight, so update retries
	 * the same ID on the next tick.
	 */
	private boolean createFetchPhotoThread(String fbID, String sessionToken) {
		synchronized(threadLock) {
			if (!hasSendOutThread) {
        		synchronized (fbTexturesLock) {
	        		if (fbTextures.get(fbID) == null) {
	        			FetchPhotoThread thread = new FetchPhotoThread(this, fbID, sessionToken);
	        			thread.start();
	        			hasSendOutThread = true;
	        		}
        		}
        		return true;
        	}
		}
        
        return false;
	}
	
	public void dispose() {
        for (FBPhoto photo : fbTextures.values()) {
        	if (photo.sprite.getTexture() != null) {
        		photo.sprite.getTexture().dispose();
        	}
        }
    	fbTextures.clear();
	}
	
	public void getFBPhoto(FBPhotoHolder fbPhotoHolder) {
		// An empty ID, or the Facebook setting being off, gives no callback at all.
		if (fbPhotoHolder.getFBID() == null || fbPhotoHolder.getFBID().equals("") || GameSetting.isTurnOffFacebook()) {
			return;
		}
		
		synchronized (fbTexturesLock) {
			FBPhoto photo = fbTextures.get(fbPhotoHolder.getFBID());
			if (photo != null) {
				// A reference is counted only when getTexture() is non-null. A holder given null adds none.
				if (photo.sprite.getTexture() != null) {
					photo.referenceCount++;
					fbPhotoHolder.callback(photo.sprite);
				} else {
					 fbPhotoHolder.callback(null);
				}
			} else {
				// The ID is queued once per request, so two holders with the same missing ID queue
				// it twice; the second fetch is skipped if the first result has arrived by then.
				pendingFBPhotoHolders.add(fbPhotoHolder);
				pendingFBIDs.add(fbPhotoHolder.getFBID());
			}
		}
	}
	
	
	public JsonObject parse(String jsonString) {
		// Locking on the parser lets several threads share one JsonParser.
		synchronized (parser) {
			return (JsonObject) parser.parse(jsonString);
		}
	}
	
	public void removeFBPhoto(String fbID) {
		if (fbID == null || fbID.equals("")) {
			return;
		}
		
		synchronized (fbTexturesLock) {
			FBPhoto photo = fbTextures.get(fbID);
			if (photo != null) {
				photo.referenceCount--;
				// Example: two holders raise the count to 2; one removal leaves 1 and keeps the
				// texture, and the second drops it to 0 and disposes it.
				if (photo.referenceCount <= 0) {
					if (photo.sprite.getTexture() != null) {
						photo.sprite.getTexture().dispose();
					}
					fbTextures.remove(fbID);
				}
			}
		}
	}
	
	public void threadCallback(String fbID, Texture texture) {
		synchronized(threadLock) {
			hasSendOutThread = false;
		}
		synchronized(fbTexturesLock) {
			// With 100 entries cached, new results are not stored and their texture is disposed;
			// holders waiting for that ID remain in the pending list.
			if (fbTextures.size() < 100) {
				if (texture == null) {
					// A failed fetch still gets an entry with an empty Sprite, whose texture is
					// null, so update and getFBPhoto answer waiting holders with null.
					fbTextures.put(fbID, new FBPhoto(new com.badlogic.gdx.graphics.g2d.Sprite()));
				} else {
					fbTextures.put(fbID, new FBPhoto(new com.badlogic.gdx.graphics.g2d.Sprite(texture)));
				}
			} else if (texture != null) {
				texture.dispose();
			}
		}
	}
	
	/**
	 * Sweeps entries with no references, including ones filled by threadCallback that no holder
	 * took. Textures are disposed first, and entries are removed after the loop so the map does
	 * not change while it is iterated.
	 */
	public void tryRemoveFBPhoto() {
		synchronized(fbTexturesLock) {
			tempFBPhotos.clear();
			for (FBPhoto photo : fbTextures.values()) {
				if (photo.referenceCount <= 0) {
					if (photo.sprite.getTexture() != null) {
						photo.sprite.getTexture().dispose();
					}
					tempFBPhotos.add(photo);
				}
			}
			for (int i = 0, n = tempFBPhotos.size; i < n; i++) {
				fbTextures.values().remove(tempFBPhotos.get(i));
			}
		}
	}
	
	/**
	 * The first tick comes after 2 seconds, then one every second.
	 */
	private float FBPhotoCounter = 2f;
	private float FBPhotoDuration = 1f;
	
	public void update(float delta) {
		FBPhotoCounter -= delta;
		if (FBPhotoCounter < 0) {
			FBPhotoCounter = FBPhotoDuration;
			String sessionToken = null;
			
			synchronized(fbTexturesLock) {
				// Holders whose photo has arrived are answered and marked for removal, holders
				// with a null ID are dropped without a callback, and the rest wait for a later
				// tick.
				for (FBPhotoHolder fbPhotoHolder : pendingFBPhotoHolders) {
					if (fbPhotoHolder.getFBID() != null) {
						FBPhoto photo = fbTextures.get(fbPhotoHolder.getFBID());
						
						if (photo != null) {
							if (photo.sprite.getTexture() != null) {
								fbPhotoHolder.callback(photo.sprite);
								photo.referenceCount++;
							} else {
								 fbPhotoHolder.callback(null);
							}
							removedFBHolders.add(fbPhotoHolder);
						}
					} else {
						removedFBHolders.add(fbPhotoHolder);
					}
					
				}
				
				// Once more than 70 holders wait, the newest is dropped, at most one per tick.
				if (pendingFBPhotoHolders.size() > 70) {
					pendingFBPhotoHolders.removeLast();
				}
			}
			
			// Removal happens after the loop, because removing from the LinkedList while iterating
			// it would throw.
			for (FBPhotoHolder fbPhotoHolder : removedFBHolders) {
				pendingFBPhotoHolders.remove(fbPhotoHolder);
			}
			removedFBHolders.clear();
			
			if (pendingFBIDs.size() > 0) {
				String fbId = pendingFBIDs.getFirst();
				try {
					// Any exception from the Facebook utility counts as no session, and the fetch
					// goes ahead with a null token.
					if (game.getFacebookUtil().isLoggedIn()) {
						sessionToken = game.getFacebookUtil().getSessionToken();
					}
				} catch (Exception e) {
					sessionToken = null;
				}
				
				if (createFetchPhotoThread(fbId, sessionToken)) {
					pendingFBIDs.removeFirst();
				}
			}
		}
	}
}
