/*
 * Downloads profile photos for a list of FacebookData entries using a fixed set of worker slots.
 * startWork hands over the list and frees every slot. update, called once per frame, runs check
 * under both locks; check starts one FetchPhotoThread per free slot and moves a shared cursor
 * forward. Workers report through callback, which stores the photo and frees their slot. Once the
 * cursor is past the end of the list and no slot is busy, hasFinishedWork returns true.
 */
package zenlavia.com.playday.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.tool.GeneralTool;

public class FetchPhotoManager {
	/**
	 * THREADING marks a busy slot and FINISHTHREAD a free one; THREADING is also the failure code
	 * that workers pass as callback's success argument.
	 */
	public static final int THREADING=0, FINISHTHREAD=1;
	private FarmGame game;
	private JsonParser parser;
	/**
	 * One entry per worker slot, indexed by the flagIndex each thread carries, and guarded by its
	 * own monitor.
	 */
	private int [] flags;
	private LinkedList<FacebookData> facebookDatas;
	/**
	 * Next list position to hand to a free slot; it only moves forward until startWork resets it.
	 */
	private int currentFacebookDataIndex;
	private boolean isWorking=false;
	public FetchPhotoManager(FarmGame game, int photoThreadNumber){
		this.game=game;
		parser=new JsonParser();
		flags=new int [photoThreadNumber];
		for (int i=0,size=flags.length;i<size;i++)flags[i]=FINISHTHREAD;
	}
	
	/**
	 * Called from a worker thread or the render thread; index is the list position and j is the
	 * slot to free. The photo is stored even when it is null, so a failed fetch clears any earlier
	 * photo.
	 */
	public void callback(int index, int j, int success, com.badlogic.gdx.graphics.g2d.Sprite facebookPhoto, String facebookName) {
		synchronized (facebookDatas) {
			if (index>=0&&index<facebookDatas.size()){
				facebookDatas.get(index).setPhoto(facebookPhoto);
				if (facebookName!=null)facebookDatas.get(index).setFacebookName(facebookName);
				if (success!=THREADING){
					GeneralTool.println("facebook-->finish! : "+index);
					if (facebookDatas.get(index).getPhoto()==null)GeneralTool.println("Photo failed");
					else GeneralTool.println("Photo success");
				}
				else GeneralTool.println("facebook-->failed");
			}
		}
		// Here the two locks are taken one after the other and never nested, so this method does
		// not hold one lock while waiting for the other.
		synchronized (flags) {
			flags[j]=FINISHTHREAD;
		}
	}

	public void check() {
		// reset stays true only if no slot is busy; for example, flags {1,1} with the cursor at 5
		// of 5 entries ends the work.
		boolean reset=flags.length>0;
		for (int i=0;i<flags.length;i++)if (flags[i]==THREADING)reset = false;
		if (reset&&currentFacebookDataIndex>=facebookDatas.size()){
			isWorking=false;
			return;
		}
		if (currentFacebookDataIndex>=facebookDatas.size())return;
		// A failed token lookup is swallowed, and the threads then query without a token.
		String sessionToken=null;
		try{
			if (game.getFacebookUtil().isLoggedIn())
				sessionToken=game.getFacebookUtil().getSessionToken();
		}catch(Exception e){
		}
		for (int i=0,size=flags.length;i<size;i++){
			if (flags[i]==FINISHTHREAD&&currentFacebookDataIndex<facebookDatas.size()){
				flags[i]=THREADING;
				FacebookData facebookData=facebookDatas.get(currentFacebookDataIndex);
				// An entry without a URL first looks it up through the Graph API and then
				// downloads it; the thread gets the cursor as its list index and i as its slot.
				if (facebookData.getPhotoUrl()==null)new FetchPhotoThread(this,FetchPhotoThread.GET_FACEBOOKPHOTOURL,facebookData.get_facebook_id(),facebookData.getPhotoUrl(),currentFacebookDataIndex,i,sessionToken).start();
				else new FetchPhotoThread(this,FetchPhotoThread.GET_FACEBOOKPHOTO,facebookData.get_facebook_id(),facebookData.getPhotoUrl(),currentFacebookDataIndex,i,sessionToken).start();
				currentFacebookDataIndex++;
			}
		}
	}

	/**
	 * Several worker threads share one parser, so parsing is serialized; a parse error or a
	 * non-object result returns null.
	 */
	public JsonObject getJsonObject(String response) {
		JsonObject result=null;
		synchronized (parser) {
			try{
				result = (JsonObject) parser.parse(response);
			}catch(Exception e){
				GeneralTool.println("Parse Photo Error : "+e);
			}
		}
		return result;
	}

	public boolean hasFinishedWork() {
		return !isWorking;
	}

	public void startWork(LinkedList<FacebookData> facebookDatas) {
		// An empty list or the turned-off setting returns with no state changed, including
		// isWorking.
		if (facebookDatas.size()<=0||GameSetting.isTurnOffFacebook())return;
		isWorking=true;
		currentFacebookDataIndex=0;
		this.facebookDatas=facebookDatas;
		for (int i=0,size=flags.length;i<size;i++)flags[i]=FINISHTHREAD;
	}

	public void update(float deltaTime) {
		// Locks flags and then facebookDatas, so check sees the slots and the list together.
		if (isWorking)synchronized (flags){
			synchronized (facebookDatas){
				check();
			}
		}
	}
}
