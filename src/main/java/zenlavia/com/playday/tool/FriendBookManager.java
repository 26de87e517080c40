/*
 * Keeps the client's list of incoming friend requests and its list of friends, rebuilt wholesale
 * from server JSON by setData and then edited one entry at a time. Each change bumps
 * friendRequestUpdateCode or friendUpdateCode, so a reader can compare a code it saved earlier to
 * learn that a list changed. The getters hand out the live arrays.
 */
package zenlavia.com.playday.tool;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.badlogic.gdx.utils.Array;

import java.util.HashSet;
import java.util.Iterator;

import zenlavia.com.playday.calnoNia.building.dataHolder.FriendBookMenuEntryData;

public class FriendBookManager {

	private int friendRequestUpdateCode = 0;

	public int getFriendRequestUpdateCode(){
		return friendRequestUpdateCode;
	}

	private int friendUpdateCode = 0;

	public int getFriendUpdateCode(){
		return friendUpdateCode;
	}

	//data
	private Array<FriendBookMenuEntryData> friendRequests = new Array<FriendBookMenuEntryData>();
	public Array<FriendBookMenuEntryData> getFriendRequests(){
		return friendRequests;
	}

	private Array<FriendBookMenuEntryData> friends = new Array<FriendBookMenuEntryData>();
	public Array<FriendBookMenuEntryData> getFriends(){
		return friends;
	}

	/**
	 * Ids added here are never removed, and setData does not clear them; duplicates collapse in
	 * the set.
	 */
	private HashSet<String> askingRequestIds = new HashSet<String>();


	/**
	 * Both codes rise and both lists are cleared before parsing. Requests are read with entryType
	 * 0 and the name from user_name; friends with entryType 1 and the name from name. An element
	 * missing a field or holding the wrong type throws inside its try and is dropped without a
	 * message, while the rest are still added.
	 */
	public void setData(JsonArray frs , JsonArray fs){

		friendRequestUpdateCode++;
		friendUpdateCode++;

		friendRequests.clear();
		friends.clear();

		Iterator<JsonElement> iterator = frs.iterator();
		while(iterator.hasNext()) {
			JsonElement requester = iterator.next();
			try{

				FriendBookMenuEntryData newRequest = new FriendBookMenuEntryData();
				newRequest.entryType = 0;
				newRequest.userId = requester.getAsJsonObject().get(
						"user_id").getAsString();
				newRequest.userName = requester.getAsJsonObject().get(
						"user_name").getAsString();
				newRequest.level = requester.getAsJsonObject().get(
						"user_level").getAsInt();
				friendRequests.add(newRequest);
			}catch(Exception e){}
		}

		iterator = fs.iterator();
		while(iterator.hasNext()) {
			JsonElement requester = iterator.next();
			try{

				FriendBookMenuEntryData newRequest = new FriendBookMenuEntryData();
				newRequest.entryType = 1;
				newRequest.userId = requester.getAsJsonObject().get(
						"user_id").getAsString();
				newRequest.userName = requester.getAsJsonObject().get(
						"name").getAsString();
				newRequest.level = requester.getAsJsonObject().get(
						"user_level").getAsInt();
				friends.add(newRequest);
			}catch(Exception e){}
		}
	}

	public void addAskingRequestId(String id){
		askingRequestIds.add(id);
	}

	public boolean isAskingRequestId(String id){
		return askingRequestIds.contains(id);
	}

	/**
	 * No duplicate check: adding the same user twice leaves two entries, and removeFriends then
	 * removes only one.
	 */
	public void addFriends(FriendBookMenuEntryData entry){
		friendUpdateCode++;
		friends.add(entry);
	}

	/**
	 * The code rises even when no entry matches, so readers may refresh without a real change.
	 */
	public void removeFriends(String userId){
		friendUpdateCode++;
		int index = -1;
		int size = friends.size;
		for(int i=0;i<size;i++){
			FriendBookMenuEntryData entry = friends.get(i);
			if(entry.userId.equals(userId)){
				index = i;
				break;
			}
		}
		if(index >= 0){
			friends.removeIndex(index);
		}
	}

	public boolean isFriend(String userId){

		int size = friends.size;
		for(int i=0;i<size;i++){
			FriendBookMenuEntryData entry = friends.get(i);
			if(entry.userId.equals(userId)){
				return true;
			}
		}

		return false;
	}

	public void removeFriendRequest(String userId){
		friendRequestUpdateCode++;
		int index = -1;
		int size = friendRequests.size;
		for(int i=0;i<size;i++){
			FriendBookMenuEntryData entry = friendRequests.get(i);
			if(entry.userId.equals(userId)){
				index = i;
				break;
			}
		}
		if(index >= 0){
			friendRequests.removeIndex(index);
		}
	}

}
