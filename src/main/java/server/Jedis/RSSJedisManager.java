/*
 * Links a visit to a friend's world over Redis pub/sub: worldChangedUpdate opens a subscriber and
 * a publisher, each on its own pool thread, on the channel named by the visited user id. Sale and
 * tree-revive notices are queued to the publisher, which sends one per second. Received messages
 * are queued under receMessageLock and update applies one per second on the game thread. update
 * also calls reset once connectTime reaches timeout, and reset closes both workers and clears the
 * queue.
 */
package server.Jedis;

import com.amazonaws.com.google.gson.Gson;
import com.amazonaws.com.google.gson.JsonElement;
import com.amazonaws.com.google.gson.JsonObject;
import com.amazonaws.com.google.gson.JsonParser;
import com.badlogic.gdx.utils.Array;

import farmGame.FarmGame;
import farmGame.GameSetting;

import calnoNia.building.dataHolder.GameParameter;
import calnoNia.plant.FruitTree;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

import service.PlayerInformationHolder;

import tool.GeneralTool;

public class RSSJedisManager {
	private FarmGame game;
	private ExecutorService executor;
	
	private PublishRunnable currentPublishRunnable;
	private String host;
	private int port;
	/**
	 * Static, so init on any instance sets it for all; it is the number of seconds a connection
	 * lasts before update closes both workers.
	 */
	private static int timeout=30;
	private SubscribeRuunable subscribeRunnanle;
	private Object receMessageLock = new Object();
	private Array<String> receiveMessages;
	
	private boolean friendMarketEnable = false;
	private boolean reviveTreeEnable =false;
	
	private float timer = 0;
	/**
	 * Seconds since the last reset, advanced in steps of about one second by update.
	 */
	private float connectTime=0;
	
	public static class RSSData {
		public static final int MARKET = 0;
		public static final int TREE_REVIVE = 1;
		public int position;
	}
	
	/**
	 * Field names match the JSON keys built in callbackTreeRevive, which lets Gson fill them from
	 * the data object here and in OwnRSSJedisManager.
	 */
	public static class TreeReviveData {
		public String helperId;
		public String facebookId;
		public String worldObjectId;
	}

	public RSSJedisManager(FarmGame game) {
		this.game=game;
		receiveMessages = new Array<String>();
		executor = Executors.newFixedThreadPool(4);
	}
	
	public void init(String jedisHost,int jedisPort,int waitTime){
		host = jedisHost;
		port = jedisPort;
		timeout = waitTime;
	}
	
	public void setData(){
		// reset does nothing while both switches are off, so it runs under the old switches to
		// close connections opened with them.
		reset();
		
		GameParameter parameter = game.getMessageHandler().getGameParameter();
		init(parameter.TRANSITION_REDIS_IP.value,parameter.TRANSITION_REDIS_PORT.getAsInt(),parameter.TRANSITION_REDIS_TIMEOUT.getAsInt());
		friendMarketEnable = parameter.SWITCH_TRANSITION_REDIS.getAsFloat() == 1;
		reviveTreeEnable = parameter.SWITCH_REVIVE_REDIS.getAsFloat()== 1;
	}
	
	public void pause(){
		reset();
	}
	
	public void resume(){
	}
	
	public void dispose(){
		reset();
		// shutdown lets a running PublishRunnable finish; reset has already queued the null that
		// ends its loop.
		executor.shutdown();
	}

	public void worldChangedUpdate(String userId,boolean friendWorld){
		if(friendMarketEnable  || reviveTreeEnable){
			// Closing first keeps at most one subscriber and one publisher; in the player's own
			// world the call only closes them.
			reset();
			
			if(friendWorld){
				// The same channel is used to subscribe and to publish, so this device also
				// receives its own notices. OwnRSSJedisManager subscribes on the local
				// GameSetting.user_id, so the two meet when that id equals the userId given here.
				String channelName = userId;
				try{
					subscribeRunnanle = new SubscribeRuunable(this,host, port, channelName);
					executor.execute(subscribeRunnanle);
				} catch(Exception e){
					subscribeRunnanle = null;
				}
				
				try{
					currentPublishRunnable = new PublishRunnable(host, port,channelName);
					executor.execute(currentPublishRunnable);
				} catch(Exception e){
					currentPublishRunnable=null;
				}
			}
		}
	}
	
	public void callbackFromItemSale(int position){
		// For position 3 this sends {"position":"3"}; the number travels as a string, which Gson's
		// getAsInt still parses. Without a publisher the notice is dropped.
		if(friendMarketEnable  && currentPublishRunnable!=null)
			currentPublishRunnable.addMessage("{\"position\":\""+Integer.toString(position)+"\"}");
	}
	
	public void callbackTreeRevive(String worldObjectId){
		if(reviveTreeEnable && currentPublishRunnable!=null){
			String dataStr = "{\"helperId\":\""+GameSetting.user_id+"\",\"facebookId\":\""+game.getGameSystemDataHolder().getPlayerInformationHolder().getFacebookId()+"\",\"worldObjectId\":\""+worldObjectId+"\"}";
			// The type "1" routes the message to the revive branch of both processReceMessage
			// methods; the data object carries this player's ids and the tree id.
			currentPublishRunnable.addMessage("{\"type\":\"1\",\"data\":"+dataStr+"}");
		}
	}
	
	protected void addReceiveMessages(String jsonString){
		synchronized (receMessageLock) {
			receiveMessages.add(jsonString);
		}
	}
	
	protected void processReceMessage(){
		synchronized (receMessageLock) {
			
			if(receiveMessages.size>0){
				Gson gson= game.getGson();
				JsonParser parser = game.getGsonParser();
				try{
					JsonObject json = parser.parse(receiveMessages.pop()).getAsJsonObject();
					// A sale notice here clears the sold mark on that slot, while
					// OwnRSSJedisManager sets it.
					if(json.get("type") == null){
						int position = json.get("position").getAsInt();
						game.getUiCreater().getRoadSideShopMenu().setHasSold(position, false);
					} else {
						JsonElement data = json.get("data");
						TreeReviveData treeReviveData = gson.fromJson(data, TreeReviveData.class);
						PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
						FruitTree deadMarkedTree =  playerInformationHolder.getDeadMarkedPlant(treeReviveData.worldObjectId); 
						// Revives only a tree that is still dead and marked for help, and only
						// while visiting another world; removal from the dead-marked list stops
						// repeats.
						if(deadMarkedTree!=null && !deadMarkedTree.isLive() && deadMarkedTree.isMarkHelp() && !game.getMessageHandler().isOwnWorld()){
							deadMarkedTree.reviveFromRedis();
							playerInformationHolder.removeDeadMarkedPlant(deadMarkedTree);
						}
					}
				} catch(Exception e){
					GeneralTool.println("Jedis process message error: "+e);
				}
			}
		}
	}
	
	protected void clearReceMessages(){
		synchronized (receMessageLock) {
			receiveMessages.clear();
		}
	}
	
	private void reset(){
		if(friendMarketEnable  || reviveTreeEnable){
			connectTime=0;
			
			if(currentPublishRunnable!=null){
				currentPublishRunnable.close();
				currentPublishRunnable = null;
			}
			
			if(subscribeRunnanle!=null){
				subscribeRunnanle.close();
				subscribeRunnanle = null;
			}
			clearReceMessages();
		}
	}
	
	public void update(float deltaTime){
		if(friendMarketEnable  || reviveTreeEnable){
			timer+=deltaTime;
			
			if(timer>=1){
				// connectTime grows by the whole timer value: with timeout 30 and steps of about
				// 1.0 second, reset runs after about 30 steps.
				connectTime+=timer;
				timer=0;
				processReceMessage();
				
				if(connectTime>=timeout){ //time to close connection
					reset();
				}
			}
		}
	}
	
	private static class ChannelListener extends JedisPubSub{
		private RSSJedisManager rssJedisManager; 
		private volatile boolean closed = false;
		public ChannelListener(RSSJedisManager rssJedisManager){
			this.rssJedisManager = rssJedisManager;
		}
		
		@Override
		public void onMessage(String channel, String message) {
			GeneralTool.println("Jedis on message : "+channel+", "+message);
			rssJedisManager.addReceiveMessages(message);
		}
		@Override public void onPMessage(String pattern, String channel, String message) {}
		@Override public void onPSubscribe(String pattern, int subscribedChannels) {}
		@Override public void onPUnsubscribe(String pattern, int subscribedChannels) {}
		@Override public void onSubscribe(String channel, int subscribedChannels) {
			// If close ran before the subscription was confirmed, unsubscribing here makes the
			// blocking subscribe return.
			if(closed) unsubscribe();
		}
		@Override public void onUnsubscribe(String channel, int subscribedChannels) {}
	}
	
	private static class SubscribeRuunable implements Runnable {
		private ChannelListener channelListener;
		private String host;
		private int port;
		private String channel;
		
		public SubscribeRuunable(RSSJedisManager rssJedisManager, String host,int port,String channel){
			this.host = host;
			this.port = port;
			this.channel = channel; 
			this.channelListener = new ChannelListener(rssJedisManager);
		}
		
		public void close(){
			channelListener.closed = true;
			try {
				channelListener.unsubscribe();
			} catch(Exception e){
				GeneralTool.println("Jedis error : "+e);
			}
		}
		
		@Override
		public void run() {
			Jedis jedis = null;
			try {
				GeneralTool.println("Jedis Connecting...");
				jedis = new Jedis(host, port, 0);
				GeneralTool.println("Jedis subcribe...");
				jedis.subscribe(channelListener, channel);
				GeneralTool.println("Jedis(Subscribe) end.");
				jedis.quit();
				jedis.disconnect();
			} catch(Exception e){
				GeneralTool.println("Jedis error : "+e);
				// Disconnects here only after an error; the normal path has already quit and
				// disconnected.
				if(jedis!=null){
					try {
						jedis.disconnect();
					} catch(Exception ex){}
				}
			}
		}
	}
	
	private static class PublishRunnable implements Runnable {
		private Jedis publishJedis = null;
		private Array<String> messages;
		private Object messageLock = new Object();
		private String host;
		private int port;
		private String channelName;
		
		public PublishRunnable(String host,int port,String channelName) {
			this.host = host;
			this.port = port;
			this.channelName = channelName;
			// Room for ten queued messages plus the closing null.
			messages = new Array<String>(11);
		}
		
		public void close(){
			addMessage(null); // use null message to identify the last message
		}
		
		public void addMessage(String messageStr){
			synchronized (messageLock) {
				// Once ten are waiting, new messages are dropped, but null is always accepted so
				// close can always end the loop.
				if(messages.size<10 || messageStr==null){ // 0-9 = queue normal message, 10 = last message
					messages.add(messageStr);
				}
			}
		}
		
		private void publishMessage(String messageStr){
			if(publishJedis!=null){
				try {
					publishJedis.publish(channelName, messageStr);
				} catch(Exception e){
					GeneralTool.println("Jedis publish error : "+e);
				}
			}
		}
		
		@Override
		public void run() {
			try {
				publishJedis = new Jedis(host, port, 0);
				GeneralTool.println("Jedis publish create");
			} catch(Exception e){
				publishJedis = null;
			}
			
			// Each pass sleeps one second and sends at most one message, newest first, because pop
			// takes the last element.
			while(true){
				try {
					Thread.sleep(1000);
				} catch (Exception e) {}
				
				synchronized (messageLock) {
					if(messages.size>0){
						String message = messages.pop();
						// close adds null last, so it is popped first; the rest are then sent at
						// once, newest first: for a queue A, B, null this sends B then A and
						// leaves the loop.
						if(message==null){
							while(messages.size>0){
								message=messages.pop();
								if(message!=null){
									publishMessage(message);
								}
							}
							break;
						} else {
							publishMessage(message);
						}
					}
				}
			}
			if(publishJedis!=null) {
				try{
					publishJedis.quit();
					publishJedis.disconnect();
					publishJedis=null;
				} catch (Exception e){
					GeneralTool.println("Jedis clear error : "+e);
				}
			}
			GeneralTool.println("Jedis(Publish) end.");
		}
		
	}
	
	
}
