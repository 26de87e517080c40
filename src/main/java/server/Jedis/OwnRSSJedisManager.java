/*
 * Listens on a Redis channel named by the local user id for sale and tree-revive notices from
 * visitors. tryTurnOnOrOff starts one subscriber on a pool thread only while a switch is on and
 * the player has a sale order or a dead marked tree. The listener queues raw JSON under
 * receMessageLock, and update on the game thread applies one queued message per second. reset
 * closes the subscriber and empties the queue, and nothing starts until setData has turned a
 * switch on.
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

public class OwnRSSJedisManager {
	private FarmGame game;
	private ExecutorService executor;
	private String host;
	private int port;
	private OwnSubscribeRuunable subscribeRunnanle;
	/**
	 * Guards receiveMessages, which the subscriber thread fills through OwnChannelListener while
	 * the game thread drains and clears it.
	 */
	private Object receMessageLock = new Object();
	private Array<String> receiveMessages;
	
	private boolean listenOwnMarketEnable = false;
	private boolean listenReviveTreeEnable = false;
	
	private float timer = 0;

	public OwnRSSJedisManager(FarmGame game){
		this.game=game;
		receiveMessages = new Array<String>();
		executor = Executors.newFixedThreadPool(4);
	}
	
	/**
	 * The subscriber copies host and port when it is created, so new values only reach the next
	 * subscription.
	 */
	public void init(String jedisHost,int jedisPort,int waitTime){
		host = jedisHost;
		port = jedisPort;
	}
	
	public void setData(){
		// reset acts only while a switch is on, so it runs before the switches are reread, closing
		// a subscription started under the old values.
		reset();
		
		GameParameter parameter = game.getMessageHandler().getGameParameter();
		init(parameter.TRANSITION_REDIS_IP.value,parameter.TRANSITION_REDIS_PORT.getAsInt(),parameter.TRANSITION_REDIS_TIMEOUT.getAsInt());
		listenOwnMarketEnable = parameter.SWITCH_MARKET_UPDATE_REDIS.getAsFloat()== 1;
		listenReviveTreeEnable = parameter.SWITCH_REVIVE_REDIS.getAsFloat()== 1;
		
		tryTurnOnOrOff();
	}
	
	public void pause(){
		reset();
	}
	
	public void resume(){
		tryTurnOnOrOff();
	}
	
	public void dispose(){
		reset();
		executor.shutdownNow();
	}

	public void tryTurnOnOrOff(){
		if(listenOwnMarketEnable || listenReviveTreeEnable){
			PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
			boolean turnOn = game.getUiCreater().getRoadSideShopMenu().hasSaleOrder() 
					|| playerInformationHolder.hasOwnDeadMarkedTree();
			// The null check keeps at most one subscription running.
			if(turnOn && subscribeRunnanle == null){
				subscribeRunnanle = new OwnSubscribeRuunable(this, host, port, GameSetting.user_id);
				executor.execute(subscribeRunnanle);
			} else if(!turnOn && subscribeRunnanle != null){
				reset();
			}
		}
	}
	
	private void reset(){
		if(listenOwnMarketEnable || listenReviveTreeEnable){
			if(subscribeRunnanle!=null){
				subscribeRunnanle.close();
				subscribeRunnanle = null;
			}
			clearReceMessages();
		}
	}
	
	public void update(float deltaTime){
		if(listenOwnMarketEnable || listenReviveTreeEnable){
			timer+=deltaTime;
			// Messages are handled at most once per second: at 60 frames per second with deltaTime
			// about 0.0167, the timer passes 1 after 60 frames and is set back to 0, dropping the
			// overshoot.
			if(timer>=1){
				timer=0;
				processReceMessage();
			}
		}
	}
	
	private void addReceiveMessages(String jsonString){
		synchronized (receMessageLock) {
			receiveMessages.add(jsonString);
		}
	}
	
	private void clearReceMessages(){
		synchronized (receMessageLock) {
			receiveMessages.clear();
		}
	}
	
	private void processReceMessage(){
		synchronized (receMessageLock) {
			if(receiveMessages.size>0){
				Gson gson= game.getGson();
				JsonParser parser = game.getGsonParser();
				try{
					// Array.pop removes the last element, so the newest waiting message is handled
					// first, one per call; a message that fails to parse is already removed and is
					// lost after the log line.
					JsonObject json = parser.parse(receiveMessages.pop()).getAsJsonObject();
					// A message without a type is a sale notice, handled only when market
					// listening is on; any other message goes to the revive branch when that
					// switch is on.
					if(listenOwnMarketEnable && json.get("type") == null){
						int position = json.get("position").getAsInt();
						game.getUiCreater().getRoadSideShopMenu().setHasSold(position, true);
					} else if(listenReviveTreeEnable){
						JsonElement data = json.get("data");
						RSSJedisManager.TreeReviveData treeReviveData = gson.fromJson(data, RSSJedisManager.TreeReviveData.class);
						PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
						FruitTree tree = playerInformationHolder.getOwnDeadMarkedPlant(treeReviveData.worldObjectId); 
						// Applies only to a tree that is still dead, not being removed and marked
						// for help; removing it from the dead-marked list makes a repeated message
						// for the same id find nothing.
						if(tree!=null 
								&& !tree.isRemoving() 
								&& !tree.isLive() 
								&& tree.isMarkHelp()){
							tree.setHelperData(treeReviveData.helperId, treeReviveData.facebookId);
							tree.setIsCardSentTrue(treeReviveData.helperId, treeReviveData.facebookId);
							playerInformationHolder.removeOwnDeadMarkedPlant(tree);
						}
					}
				} catch(Exception e){
					GeneralTool.println("Jedis(Own) process message error: "+e);
				}
			}
		}
	}
	
	private static class OwnChannelListener extends JedisPubSub{
		private OwnRSSJedisManager ownRssJedisManager; 
		/**
		 * Written by close on the game thread and read in onSubscribe on the subscriber thread,
		 * hence volatile.
		 */
		private volatile boolean closed = false;
		public OwnChannelListener(OwnRSSJedisManager ownRssJedisManager){
			this.ownRssJedisManager = ownRssJedisManager;
		}
		
		@Override
		public void onMessage(String channel, String message) {
			GeneralTool.println("Jedis(Own) on message : "+channel+", "+message);
			ownRssJedisManager.addReceiveMessages(message);
		}
		@Override public void onPMessage(String pattern, String channel, String message) {}
		@Override public void onPSubscribe(String pattern, int subscribedChannels) {}
		@Override public void onPUnsubscribe(String pattern, int subscribedChannels) {}
		@Override public void onSubscribe(String channel, int subscribedChannels) {
			// If close ran before the subscription was confirmed, unsubscribing here makes the
			// blocking subscribe return.
			if(closed) unsubscribe();
		}
		@Override
		public void onUnsubscribe(String channel, int subscribedChannels) {
			GeneralTool.println("Jedis(Own) unsuscribe");
		}
	}
	
	private static class OwnSubscribeRuunable implements Runnable {
		private OwnChannelListener channelListener;
		private String host;
		private int port;
		private String channel;
		
		public OwnSubscribeRuunable(OwnRSSJedisManager rssJedisManager, String host,int port,String channel){
			this.host = host;
			this.port = port;
			this.channel = channel; 
			this.channelListener = new OwnChannelListener(rssJedisManager);
		}
		
		public void close(){
			// The flag is set before unsubscribing so that a close racing the connection is still
			// caught in onSubscribe.
			channelListener.closed = true;
			try {
				channelListener.unsubscribe();
			} catch(Exception e){
				GeneralTool.println("Jedis(Own) error : "+e);
			}
		}
		
		@Override
		public void run() {
			Jedis jedis = null;
			try {
				GeneralTool.println("Jedis(Own) Connecting...");
				// A timeout of 0 leaves socket reads without a time limit, as a subscription
				// waiting for messages needs.
				jedis = new Jedis(host, port, 0);
				GeneralTool.println("Jedis(Own) subcribe...");
				jedis.subscribe(channelListener, channel);
				GeneralTool.println("Jedis(Own)(Subscribe) end.");
				jedis.quit();
				jedis.disconnect();
			} catch(Exception e){
				GeneralTool.println("Jedis(Own) error : "+e);
			} finally {
				if(jedis != null){
					try {
						jedis.disconnect();
					} catch(Exception e){
						GeneralTool.println("Jedis(Own) error : "+e);
					}
				}
			}
		}
	}

}
