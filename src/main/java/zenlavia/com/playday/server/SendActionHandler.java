/*
 * Queues outgoing game actions and sends them to the server in four channels: an ordered queue of
 * general batches, sent over HTTP or MQTT, plus three comma-joined string buffers for transition,
 * error and same-world actions. Callers fill the channels through the push methods, and update,
 * given the elapsed time each call, runs the four send methods every two seconds. Each string
 * buffer is wrapped in a JSON envelope with user id, private key, world id and a fresh uid,
 * emptied, and handed to a SendAndFetchThread. General batches go one at a time: generalActionFlag
 * stays SENDING until setGeneralActionFlag changes it, as onMQTTResponse does for MQTT batches.
 */
package zenlavia.com.playday.server;

import java.util.LinkedList;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.tool.GeneralTool;

public class SendActionHandler{
	
	/**
	 * IDEL_SUCCESS and IDEL_FAILED are idle states and SENDING means a general batch is in flight;
	 * hasSendAllAction counts either idle value as done.
	 */
	public static final int IDEL_SUCCESS = 1;
	public static final int IDEL_FAILED = 2;
	public static final int SENDING = 0;
	
	private int generalActionFlag;
	private FarmGame game;
	private ActionBatch currentMQTTActionBatch;
	
	/**
	 * FIFO of pending batches; only the head is sent, and only while generalActionFlag is
	 * IDEL_SUCCESS.
	 */
	private LinkedList<ActionBatch> generalActionBuffers;
	private int transitionActionFlag;
	private String transitionActionBuffer = "";
	private int errorFlag;
	private String errorBuffer = "";
	private int sameWorldActionFlag;
	private String sameWorldActionBuffer = "";
	
	/**
	 * Accumulates the delta passed to update; a check runs each time it reaches checkDuration
	 * (2.0), in the same units as delta.
	 */
	private float timer = 0, checkDuration = 2.0f;
	
	/**
	 * Shared by every instance and guarded by the class lock in the static methods below.
	 */
	public static int action_send_id;
	
	public SendActionHandler(FarmGame game){
		this.game = game;
		generalActionFlag = IDEL_SUCCESS;
		transitionActionFlag = IDEL_SUCCESS;
		errorFlag = IDEL_SUCCESS;
		sameWorldActionFlag = IDEL_SUCCESS;
		generalActionBuffers = new LinkedList<ActionBatch>();
		resetActionSendId();
		currentMQTTActionBatch = null;
	}
	
	/**
	 * Returns the value before the increment: with the counter at 5 the call returns 5 and leaves
	 * 6, so after a reset the first id is 0.
	 */
	public static int getActionSendId(){
		synchronized (SendActionHandler.class) {
			action_send_id++;
			return action_send_id - 1;
		}
	}
	
	public static int getCurrentSendId(){
		synchronized (SendActionHandler.class) {
			return action_send_id;
		}
	}
	
	/**
	 * Own world gives its world id; another world gives the friend id plus "-farm", so friend
	 * "123" yields "123-farm". Any exception returns a fixed marker string so the payload can
	 * still be built.
	 */
	private String getCurrentWorldId(){
		try{
			if(game.getMessageHandler().isReallyOnOwnWorld()){
				return game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId();
			}else{
				return game.getGameSystemDataHolder().getPlayerInformationHolder().getFriendId() + "-farm";
			}
		}catch(Exception x){
			return "seriousErrorNoWorldId";
		}
	}
	
	public static void resetActionSendId(){
		synchronized (SendActionHandler.class) {
			action_send_id = 0;
		}
	}
	
	public void clearBuffer(){
		synchronized (this) {
			generalActionBuffers.clear();
			transitionActionBuffer = "";
			errorBuffer = "";
			sameWorldActionBuffer = "";
			currentMQTTActionBatch = null;
		}
	}
	
	/**
	 * True only when the queue and all three string buffers are empty and no general batch is
	 * marked SENDING.
	 */
	public boolean hasSendAllAction(){
		synchronized (this) {
			if(generalActionBuffers.size() == 0
					&& transitionActionBuffer.equals("")
					&& errorBuffer.equals("")
					&& sameWorldActionBuffer.equals("")
					&& (generalActionFlag == IDEL_SUCCESS || generalActionFlag == IDEL_FAILED)
					){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Only the batch currently awaiting a reply is matched; unknown ids and calls with no pending
	 * batch do nothing. A zero code clears the batch and frees the queue; a nonzero code sets
	 * IDEL_FAILED, so the next sendGeneralAction drops the queue, and reports the code as a failed
	 * connection status.
	 */
	public void onMQTTResponse(String batchId, int errorCode){
		ActionBatch batch = currentMQTTActionBatch;
		if(batch == null){
			return;
		}
		if(batch.batchId.equals(batchId)){
			if(errorCode == 0){
				currentMQTTActionBatch = null;
				setGeneralActionFlag(IDEL_SUCCESS);
			}else{
				setGeneralActionFlag(IDEL_FAILED);
				game.getMessageHandler().setConnectionStatus(MessageHandler.FAILED_STATE, errorCode);
			}
		}
	}
	
	/**
	 * The topic is kept in uid and later used as the publish topic; the 60-unit limit is what
	 * update compares sendingTime against.
	 */
	public void pushMQTTCommand(String topic, String batchData, String batchId){
		synchronized (this) {
			ActionBatch batch = new ActionBatch();
			batch.uid = topic;
			batch.batchData = batchData;
			batch.connectType = ActionBatch.ConnectType.mqtt;
			batch.batchId = batchId;
			batch.maxSendingTime = 60.0f;
			generalActionBuffers.add(batch);
		}
	}
	
	/**
	 * Joins entries with commas so they can be placed inside a JSON array; the first entry gets no
	 * leading comma, so "a" then "b" gives "a,b".
	 */
	public void pushToErrorBuffer(String s){
		synchronized (this) {
			if(errorBuffer.length() != 0){
				errorBuffer = errorBuffer + "," + s;
			}else{
				errorBuffer = errorBuffer + s;
			}
		}
	}
	
	/**
	 * actions must already be comma-separated action objects; it becomes the "actions" array as is. The
	 * generated uid also serves as batchId.
	 */
	public void pushToGeneralActionBuffer(String type, String actions,int actionNum){
		synchronized (this) {
			String uid = GeneralTool.getUniqueString();
			// The type and actions text are concatenated into the envelope exactly as given.
			String data = "{\"data\":{"
					+ "\"user_id\":\"" + GameSetting.user_id + "\","
					+ "\"private_key\":\"" + GameSetting.privateKey + "\","
					+ "\"world_id\":\"" + getCurrentWorldId() + "\","
					+ "\"uid\":\"" + uid + "\","
					+ "\"type\":\"" + type + "\","
					+ "\"actions\":["
					+ actions ;
			data += "]}}";
			ActionBatch batch = new ActionBatch();
			batch.batchData = data;
			batch.uid = uid;
			batch.actionNum = actionNum;
			batch.connectType = ActionBatch.ConnectType.http;
			batch.batchId = uid;
			// update times only MQTT batches, so this HTTP limit is stored but not checked in this
			// class.
			batch.maxSendingTime = 180.0f;
			generalActionBuffers.add(batch);
		}
	}
	
	public void pushToSameWorldActionBuffer(String s){
		synchronized (this) {
			if(sameWorldActionBuffer.length() != 0){
				sameWorldActionBuffer = sameWorldActionBuffer + "," + s;
			}else{
				sameWorldActionBuffer = sameWorldActionBuffer + s;
			}
		}
	}
	
	public void pushToTransitionActionBuffer(String s){
		synchronized (this) {
			if(transitionActionBuffer.length() != 0){
				transitionActionBuffer = transitionActionBuffer + "," + s;
			}else{
				transitionActionBuffer = transitionActionBuffer + s;
			}
		}
	}
	
	public void resetFlag(){
		synchronized (this) {
			generalActionFlag = IDEL_SUCCESS;
			transitionActionFlag = IDEL_SUCCESS;
			errorFlag = IDEL_SUCCESS;
			sameWorldActionFlag = IDEL_SUCCESS;
		}
	}
	
	/**
	 * Same order as the periodic check in update: general, transition, error, same world.
	 */
	public void sendData(){
		sendGeneralAction();
		sendTransitionAction();
		sendErrorMessage();
		sendSameWorldActionBuffer();
	}
	
	public void sendErrorMessage(){
		synchronized (this) {
			if(errorBuffer.length() == 0){
				return;
			}
			String uid = GeneralTool.getUniqueString();
			// The buffer is replaced by the full envelope, copied, then cleared while still
			// holding the lock, so entries pushed afterwards start the next batch.
			errorBuffer = "{\"data\":{"
					+ "\"user_id\":\"" + GameSetting.user_id + "\","
					+ "\"private_key\":\"" + GameSetting.privateKey + "\","
					+ "\"world_id\":\"" + getCurrentWorldId() + "\","
					+ "\"uid\":\"" + uid + "\","
					+ "\"type\":\"" + "general" + "\","
					+ "\"actions\":["
					+ errorBuffer;
			errorBuffer += "]}}";
			String s = new String(errorBuffer);
			errorBuffer = "";
			if(GameSetting.isPrintDebug){
				GeneralTool.println("send(Error) :" + s);
			}
			new SendAndFetchThread(game, this, SendAndFetchThread.SEND_ERROR, s, uid).start();
		}
	}
	
	public void sendGeneralAction(){
		synchronized (this) {
			// Returns without sending when the queue is empty, a batch is in flight, or the last
			// one failed. The failed state also discards every queued batch, and stays until
			// setGeneralActionFlag or resetFlag changes it, so batches pushed meanwhile are
			// dropped on the next call.
			if(generalActionBuffers.size() == 0 || generalActionFlag == SENDING || generalActionFlag == IDEL_FAILED){
				if(generalActionFlag == IDEL_FAILED)
					generalActionBuffers.clear();
				return;
			}
			ActionBatch batch = generalActionBuffers.getFirst();
			// Removed before sending, so a failed send is not retried from this queue.
			generalActionBuffers.removeFirst();
			 
			if(GameSetting.isPrintDebug)
				GeneralTool.println("send(General) :" + batch.batchData);
			// Blocks further general batches until the flag is set back to an idle value.
			generalActionFlag = SENDING;
			
			if(batch.connectType == ActionBatch.ConnectType.http){
				new SendAndFetchThread(game, this, SendAndFetchThread.SEND_GENERAL, batch.batchData, batch.uid, batch.actionNum).start();
			}else if(batch.connectType == ActionBatch.ConnectType.mqtt){
				game.getGameManager().getMqttManager().publish(batch.uid, batch.batchData, 2);
				// Remembered so onMQTTResponse can match the reply and update can time it.
				currentMQTTActionBatch = batch;
			}
		}
	}
	
	public void sendSameWorldActionBuffer(){
		synchronized (this) {
			if(sameWorldActionBuffer.length() == 0){
				return;
			}
			String uid = GeneralTool.getUniqueString();
			// Same envelope as the error channel, with type "general"; the uid is passed to the
			// thread alongside the payload.
			sameWorldActionBuffer = "{\"data\":{"
					+ "\"user_id\":\"" + GameSetting.user_id + "\","
					+ "\"private_key\":\"" + GameSetting.privateKey + "\","
					+ "\"world_id\":\"" + getCurrentWorldId() + "\","
					+ "\"uid\":\"" + uid + "\","
					+ "\"type\":\"" + "general" + "\","
					+ "\"actions\":["
					+ sameWorldActionBuffer;
			sameWorldActionBuffer += "]}}";
			String s = new String(sameWorldActionBuffer);
			sameWorldActionBuffer = "";
			if(GameSetting.isPrintDebug){
				GeneralTool.println("send(Same World General) :" + s);
			}
			new SendAndFetchThread(game, this, SendAndFetchThread.SEND_SAMEWORLD_GENERAL, s, uid).start();
		}
	}
	
	public void sendTransitionAction(){
		synchronized (this) {
			if(transitionActionBuffer.length() == 0){
				return;
			}
			String uid = GeneralTool.getUniqueString();
			// Same envelope, but with type "transition".
			transitionActionBuffer = "{\"data\":{"
					+ "\"user_id\":\"" + GameSetting.user_id + "\","
					+ "\"private_key\":\"" + GameSetting.privateKey + "\","
					+ "\"world_id\":\"" + getCurrentWorldId() + "\","
					+ "\"uid\":\"" + uid + "\","
					+ "\"type\":\"" + "transition" + "\","
					+ "\"actions\":["
					+ transitionActionBuffer;
			transitionActionBuffer += "]}}";
			String s = new String(transitionActionBuffer);
			transitionActionBuffer = "";
			if(GameSetting.isPrintDebug){
				GeneralTool.println("send(Transition) :" + s);
			}
			new SendAndFetchThread(game, this, SendAndFetchThread.SEND_TRANSITION, s, uid).start();
		}
	}
	
	public void setErrorFlag(int i){
		synchronized (this) {
			errorFlag = i;
		}
	}
	
	public void setGeneralActionFlag(int i){
		synchronized (this) {
			generalActionFlag = i;
		}
	}
	
	public void setSameWorldFlag(int i){
		synchronized (this) {
			sameWorldActionFlag = i;
		}
	}
	
	public void setTransitionActionFalg(int i){
		synchronized (this) {
			transitionActionFlag = i;
		}
	}
	
	/**
	 * Runs all four send methods once per checkDuration and then ages any MQTT batch still
	 * awaiting its reply.
	 */
	public void update(float delta){
		timer += delta;
		if(timer >= checkDuration){
			timer = 0.0f;
			sendGeneralAction();
			sendTransitionAction();
			sendErrorMessage();
			sendSameWorldActionBuffer();
			
			ActionBatch batch = currentMQTTActionBatch;
			if(batch != null){
				// With a 60 s limit and 2 s steps, failure is raised on the 31st check (sendingTime = 62).
				// The batch is not cleared here, so each later check raises it again.
				batch.sendingTime += checkDuration;
				if(batch.sendingTime > batch.maxSendingTime){
					this.setGeneralActionFlag(IDEL_FAILED);
					game.getMessageHandler().setConnectionStatus(MessageHandler.FAILED_STATE, MessageHandler.GENERALERROR);
					try{
						game.getMessageHandler().insertErrorReport("MQTT_error", "95");
					}catch(Exception x){}
				}
			}
		}
	}
	
	/**
	 * One queued general send; batchId is what onMQTTResponse matches, and uid is the HTTP uid or
	 * the MQTT topic.
	 */
	public static class ActionBatch {
		
		public static enum ConnectType {
			http,
			mqtt
		}
		
		public String batchData;
		public int actionNum;
		public String uid;
		public ConnectType connectType;
		public String batchId;
		// time spent waiting for the MQTT response
		public float sendingTime = 0.0f;
		/**
		 * Timeout in the same units as sendingTime: 60 for MQTT and 180 for HTTP batches.
		 */
		public float maxSendingTime;
		
	}
}
