/*
 * Turns the game's player actions into JSON text, keeps it in four string buffers (general,
 * transition, same-world, error) and hands each buffer to the game's send handler on push. Most
 * insert methods write parameter fields into one shared scratch builder, wrap them as a
 * type/parameters object and join the result to a buffer with commas; a few fill a reusable action
 * object and serialize it with Gson instead. setActionDebugData calls store pre and post snapshots
 * that the next insert embeds and then resets. Rotations, honey, mine products and cargos are held
 * and merged into fewer actions later. Only error reporting takes a lock.
 */
package zenlavia.com.playday.server;

import com.google.gson.Gson;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.WorldObject;
import zenlavia.com.playday.calnoNia.building.dataHolder.ItemDataHolder;
import zenlavia.com.playday.calnoNia.building.dataHolder.Mission;
import zenlavia.com.playday.calnoNia.building.dataHolder.NpcRequest;
import zenlavia.com.playday.calnoNia.building.dataHolder.SaleOrder;
import zenlavia.com.playday.calnoNia.building.dataHolder.TempItem;
import zenlavia.com.playday.calnoNia.building.dataHolder.TrainMission;
import zenlavia.com.playday.mqtt.MQTTCommand;
import zenlavia.com.playday.server.action.ActionHolder;
import zenlavia.com.playday.server.action.CreateMissionAction;
import zenlavia.com.playday.server.action.CreateRequestAction;
import zenlavia.com.playday.server.action.ItemData;
import zenlavia.com.playday.server.action.MoveAction;
import zenlavia.com.playday.server.action.ProduceAction;
import zenlavia.com.playday.server.action.ReviveAction;
import zenlavia.com.playday.server.communcationObject.worldItem.Ingredient;
import zenlavia.com.playday.service.PlayerInformationHolder;
import zenlavia.com.playday.tool.DebugTool;
import zenlavia.com.playday.tool.GeneralTool;
import zenlavia.com.playday.tool.MapVersionControl;
import zenlavia.com.playday.tool.TweenEffectTool;
import zenlavia.com.playday.uiObject.item.ItemThing;
import zenlavia.com.playday.uiObject.item.NonDragableItem;

/**
 * Holds all buffered text between calls; a buffer is emptied only by its own push method or by
 * clearData.
 */
public class ActionHandler {
	public static final int UNLIMIT = -1;
	/**
	 * Source of player amounts, the tween tool's pending rewards, the world type and the send
	 * handler that receives each pushed buffer.
	 */
	private FarmGame game;
	/**
	 * Serializes actionHolder and produceAction at the moment of each call, so those objects can
	 * be overwritten afterwards without changing text already buffered.
	 */
	private Gson gson;
	/**
	 * Envelope with a type and parameters; insertCreateMissionAction, insertCreateRequestAction,
	 * insertMoveAction, insertDecoratorStorageAction and insertReviveAction set both fields right
	 * before serializing it.
	 */
	private ActionHolder actionHolder;
	/**
	 * Reusable parameter objects, one per action kind; each is overwritten on every call and
	 * turned into text at once, so reuse does not alter earlier entries.
	 */
	private ProduceAction produceAction;
	private MoveAction moveAction;
	private CreateMissionAction createMissionAction;
	private CreateRequestAction createRequestAction;
	private ReviveAction reviveAction;
	/**
	 * Number of actions joined into generalMessage since the last push or clear; it is handed to
	 * the send handler with the text. Transition, same-world and error entries are not counted.
	 */
	private int generalActinoNum;
	/**
	 * Comma-joined JSON objects with no surrounding brackets, such as {...},{...}; the send
	 * handler receives this text as is.
	 */
	private String generalMessage;
	/**
	 * Holds complete-transition actions apart from the general buffer, so they go out through
	 * their own send-handler call.
	 */
	private String transitionMessage;
	/**
	 * Comma-joined report-error objects, appended only inside the synchronized block of the
	 * private insertReportErrorAction.
	 */
	private String errorMessage;
	/**
	 * Revive actions queued with pushInSameWorldBuffer set; pushSameWorldGeneralAction sends them
	 * to the same-world buffer of the send handler.
	 */
	private String sameWorldGeneralMessage;
	/**
	 * Shared scratch builder for parameter text; each insert clears it first, so one insert's text
	 * must be read out with toString before another insert starts.
	 */
	private StringBuilder tempStrA;
	/**
	 * Kept apart from tempStrA, so building an error report does not disturb text that tempStrA
	 * holds.
	 */
	private StringBuilder tempErrorStr;
	/**
	 * Scratch builder for the snapshot text made by the setActionDebugData methods.
	 */
	private StringBuilder actionDataBuilder;
	/**
	 * Stock text for the batch debug snapshots, built as id:amount pairs and cleared when
	 * insertActionDebugBatchData reads it.
	 */
	private StringBuilder actionBatchData_pre;
	private StringBuilder actionBatchData_post;
	/**
	 * Comma-joined produce entries from addMineProductData waiting for insertMineProduceAction; an
	 * empty string means nothing is pending.
	 */
	private String mineItemDataStr = "";
	/**
	 * Comma-joined cargo objects from addCargoData, consumed and cleared by
	 * insertCreateCargoAction.
	 */
	private String cargoDataStr = "";
	/**
	 * Reused list of item ids that the array, list and ingredient overloads of setActionDebugData
	 * collect before delegating to the Array version.
	 */
	private Array<String> tempIds;
	/**
	 * Objects rotated since the last push, keyed by world object id; insertRotateAction toggles
	 * entries and handleRotationAction turns them into rotate actions.
	 */
	private ObjectMap<String, WorldObject> rotatedObjectDatas;
	/**
	 * Honey amount summed per world object id until handleCollectHoneyAction emits one
	 * collect-honey action for each id.
	 */
	private ObjectMap<String, Integer> nectarCollectDatas;
	/**
	 * Snapshot text that the next insert writing pre_action_data will embed; it holds emptyStr
	 * when nothing is pending. post_actionData does the same for post_action_data.
	 */
	private String pre_actonData = "";
	private String post_actionData = "";
	/**
	 * Times, in the game's formatted form, at which the pre and post batch snapshots were taken.
	 */
	private String preActionBatchInsertTime = "";
	private String postActionBatchInsertTime = "";
	/**
	 * coin, premium-coin, exp and user_level text for the batch snapshots; the first three include
	 * amounts still pending in the tween tool.
	 */
	private String preActionUserData = "";
	private String postActionUserData = "";
	/**
	 * True until the first pre snapshot after a push or clear; it makes
	 * tryToInsertPreActionBatchData take the pre batch snapshot once per push.
	 */
	private boolean isFirstAction;
	
	/**
	 * Two quote characters, so an unset snapshot is still written as a JSON string value.
	 */
	private final String emptyStr =  "\"\"";
	/**
	 * Keys ending with a bare colon take an unquoted value, as with coin and exp in the snapshot
	 * text.
	 */
	private String coinN = "\"coin\":";
	private String premiumCoinN = "\"premium-coin\":";
	private String expN = "\"exp\":";
	private String ticket_01N = "\"ticket-01\":";
	private String ticket_02N = "\"ticket-02\":";
	private String ticket_03N = "\"ticket-03\":";
	private String ticket_04N = "\"ticket-04\":";
	private String expansionPart_01N = "\"expansionparts-01\":";
	private String expansionPart_02N = "\"expansionparts-02\":";
	private String expansionPart_03N = "\"expansionparts-03\":";
	/**
	 * Keys ending with colon and quote open a quoted value, which commaN or a closing quote must
	 * end.
	 */
	private String timestampN = "\"timestamp\":\"";
	private String production_idN = "\"production_id\":\"";
	private String sub_classN = "\"sub_class\":\"";
	private String world_object_model_idN = "\"world_object_model_id\":\"";
	private String world_object_idN = "\"world_object_id\":\"";
	private String world_idN = "\"world_id\":\"";
	private String user_idN = "\"user_id\":\"";
	private String pre_action_dataN = "\"pre_action_data\":";
	private String post_action_dataN = "\"post_action_data\":";
	/**
	 * Closes a quoted value and adds the field separator in one append.
	 */
	private String commaN = "\",";
	private String item_idN = "\"item_id\":\"";
	
	/**
	 * Starts with empty buffers, a zero count and placeholder snapshots; builder capacities are
	 * only starting sizes and grow as text is added.
	 */
	public ActionHandler(FarmGame game) {
		isFirstAction = true;
		this.game = game;
		gson = new Gson();
		actionHolder = new ActionHolder();
		produceAction = new ProduceAction();
		moveAction = new MoveAction();
		createMissionAction = new CreateMissionAction();
		createRequestAction = new CreateRequestAction();
		reviveAction = new ReviveAction();
		generalMessage = "";
		transitionMessage = "";
		errorMessage = "";
		sameWorldGeneralMessage = "";
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
		tempStrA = new StringBuilder(256);
		tempErrorStr = new StringBuilder(256);
		actionDataBuilder = new StringBuilder(256);
		tempIds = new com.badlogic.gdx.utils.Array<String>(6);
		actionBatchData_pre = new StringBuilder(2000);
		actionBatchData_post = new StringBuilder(2000);
		rotatedObjectDatas = new ObjectMap<String,WorldObject>();
		nectarCollectDatas = new ObjectMap<String,Integer>();
	}

	/**
	 * Joins a report to errorMessage with a comma unless it is the first. Example: empty then A
	 * gives A; adding B then gives A,B.
	 */
	private void convertError(String errorStr) {
		if (errorMessage.length() != 0) {
			errorMessage = errorMessage + "," + errorStr;
		} else {
			errorMessage = errorMessage + errorStr;
		}
	}
	
	/**
	 * Same joining for the general buffer, plus the action count; insertAction,
	 * insertCreateCargoAction and insertMineProduceAction feed it.
	 */
	private void convertGeneralAction(String actionStr) {
		if (generalMessage.length() != 0) {
			generalMessage = generalMessage + "," + actionStr;
		} else {
			generalMessage = generalMessage + actionStr;
		}
		generalActinoNum++;
	}
	
	/**
	 * Same joining as above, but the text comes from gson.toJson on the shared actionHolder. Its type
	 * and parameters must be set just before this call.
	 */
	private void convertGeneralAction() {
		if (generalMessage.length() != 0) {
			generalMessage = generalMessage + "," + gson.toJson(actionHolder);
		} else {
			generalMessage = generalMessage + gson.toJson(actionHolder);
		}
		generalActinoNum++;
	}

	/**
	 * Same-world entries are joined like the others but are not counted in generalActinoNum.
	 */
	private void convertSameWorldGeneralAction() {
		if (sameWorldGeneralMessage.length() != 0) {
			sameWorldGeneralMessage = sameWorldGeneralMessage + ","
					+ gson.toJson(actionHolder);
		} else {
			sameWorldGeneralMessage = sameWorldGeneralMessage
					+ gson.toJson(actionHolder);
		}
	}

	/**
	 * Transition text is joined the same way and is not counted either.
	 */
	private void convertTransitionAction(String actionStr) {
		if (transitionMessage.length() != 0) {
			transitionMessage = transitionMessage + "," + actionStr;
		} else {
			transitionMessage = transitionMessage + actionStr;
		}
	}
	
	private void convertTransitionAction() {
		if (transitionMessage.length() != 0) {
			transitionMessage = transitionMessage + "," + gson.toJson(actionHolder);
		} else {
			transitionMessage = transitionMessage + gson.toJson(actionHolder);
		}
	}

	/**
	 * Emits one rotate action per object still held, with its world object id and sub class; null
	 * values are skipped.
	 */
	private void handleRotationAction() {
		if(rotatedObjectDatas.size>0){
			ObjectMap.Values<WorldObject> objectIter = rotatedObjectDatas.values();
			objectIter.iterator();
			while (objectIter.hasNext()) {
				WorldObject object = objectIter.next();
				if (object == null) {
					continue;
				}

				tempStrA.delete(0, tempStrA.length());
				tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
				tempStrA.append(world_object_idN).append(object.get_world_object_id()).append(commaN);
				tempStrA.append(sub_classN).append(object.get_sub_class()).append("\"");
				insertAction("rotate", tempStrA.toString());
			}
		}
		// The map is cleared even when it was empty, so a held rotation is sent once per push at
		// most.
		rotatedObjectDatas.clear();
	}

	/**
	 * Wraps a parameter body as {"type":"<type>","parameters":{<body>}} and joins it to the
	 * general buffer. Example: type feed with body "timestamp":"5","world_object_id":"w1" gives
	 * {"type":"feed","parameters":{"timestamp":"5","world_object_id":"w1"}}.
	 */
	private void insertAction(String type, String parameter) {
		String s = "";
		s+="{";
		s+="\"type\":\"" + type + commaN;
		s+="\"parameters\":{";
		s+=parameter;
		s+="}}";
		convertGeneralAction(s);
	}
	
	/**
	 * Adds a pre_batch_data or post_batch_data action holding the stock text, user data and time
	 * of the matching snapshot; nothing happens while GameSetting.isActionBatchDebug is off.
	 */
	private void insertActionDebugBatchData(boolean isPre_data){
		if(!GameSetting.isActionBatchDebug)
			return;
		
		StringBuilder batchData = null;
		if(isPre_data)
			batchData = actionBatchData_pre;
		else
			batchData = actionBatchData_post;
		
		// stock_data and user_data are quoted strings of comma-joined pairs, such as "x:2,y:5".
		String parameter = "\"stock_data\":\"" + batchData.toString() + commaN;
		if(isPre_data){
			parameter += "\"user_data\":\"" + preActionUserData + commaN;
			parameter += "\"time\":\"" + preActionBatchInsertTime + "\"";
		}else{
			parameter += "\"user_data\":\"" + postActionUserData + commaN;
			parameter += "\"time\":\"" + postActionBatchInsertTime + "\"";
		}
		
		// Clearing after reading means a later call with no new snapshot writes an empty
		// stock_data.
		batchData.delete(0, batchData.length());
		
		if(isPre_data){
			insertAction("pre_batch_data", parameter);
		}else{
			insertAction("post_batch_data", parameter);
		}
	}
	
	/**
	 * Same wrapping as insertAction, but the result goes to the transition buffer and is not
	 * counted.
	 */
	private void insertTransitionAction(String type, String parameter) {
		String s = "";
		s+="{";
		s+="\"type\":\"" + type + commaN;
		s+="\"parameters\":{";
		s+=parameter;
		s+="}}";
		convertTransitionAction(s);
	}
	/**
	 * Takes a batch debug snapshot: the formatted time, user totals and the amount of every
	 * product, written into the pre or post builder and fields. It only reads game state;
	 * insertActionDebugBatchData later turns it into an action.
	 */
	private void setActionDebugBatchData(boolean isPre_data){
		if(!GameSetting.isActionBatchDebug)
			return;
		
		PlayerInformationHolder playerInformationHolder = game.getGameSystemDataHolder().getPlayerInformationHolder();
		TweenEffectTool tweenEffectTool = game.getTweenEffectTool();
		StringBuilder batchData = null;
		if(isPre_data){
			batchData = actionBatchData_pre;
			preActionBatchInsertTime = game.currentTimeMillisNorForm();
			// Totals add the tween tool's pending amounts to the stored ones; money 100 with 20
			// pending coins is written as coin:120.
			preActionUserData = "coin:" + (playerInformationHolder.getMoney() + tweenEffectTool.getPendingCoin()) + ","
					+ "premium-coin:" + (playerInformationHolder.getDiamondNum() + tweenEffectTool.getPendingDiamond())+ ","
					+ "exp:" + (playerInformationHolder.getExp() + tweenEffectTool.getPendingExp())+ ","
					+ "user_level:" + (playerInformationHolder.getLevel());
		}else{
			batchData = actionBatchData_post;
			postActionBatchInsertTime = game.currentTimeMillisNorForm();
			postActionUserData = "coin:" + (playerInformationHolder.getMoney() + tweenEffectTool.getPendingCoin()) + ","
					+ "premium-coin:" + (playerInformationHolder.getDiamondNum() + tweenEffectTool.getPendingDiamond())+ ","
					+ "exp:" + (playerInformationHolder.getExp() + tweenEffectTool.getPendingExp())+ ","
					+ "user_level:" + (playerInformationHolder.getLevel());
		}
		
		// The builder is reset so a second snapshot replaces the first instead of extending it.
		batchData.delete(0, batchData.length());
        // collect data
        Map<String,ItemDataHolder> itemDatas = playerInformationHolder.getItemHash();
        // Every key from getProductKeys needs a holder in getItemHash, since holder.amount is read
        // without a null check. Keys x and y with amounts 2 and 5 build x:2,y:5, before the trim
        // below.
        String[] productIds = playerInformationHolder.getProductKeys();
        int productIdN = productIds.length;
        for (int i = 0; i < productIdN; ++i) {
        	ItemDataHolder holder = itemDatas.get(productIds[i]);
        	batchData.append(productIds[i]).append(":").append(holder.amount).append(",");
        }
        
        // Drops the trailing comma; with no products the stock text stays empty.
        if(batchData.length() >0)
        	batchData.deleteCharAt(batchData.length()-1);
    }

	/**
	 * Builds a snapshot as a JSON object of "id":amount pairs for the given items, optionally
	 * followed by coin, premium-coin and exp totals that include pending tween amounts, and stores
	 * it as the pre or post snapshot.
	 */
	public void setActionDebugData(boolean isPre_data, Array<String> itemIds,boolean includeCoinData) {
		// Runs before the isActionDebug check, so the batch snapshot is taken even when per-action
		// snapshots are off.
		tryToInsertPreActionBatchData(isPre_data);
		if (!GameSetting.isActionDebug) {
			return;
		}

		PlayerInformationHolder playerInformationHolder = game
				.getGameSystemDataHolder().getPlayerInformationHolder();
		TweenEffectTool tweenEffectTool = game.getTweenEffectTool();

		actionDataBuilder.delete(0, actionDataBuilder.length());
		int itemN = itemIds.size;
		for (int i = 0; i < itemN; ++i){
			String itemId = itemIds.get(i);
			actionDataBuilder.append("\"").append(itemId).append("\":")
				.append(playerInformationHolder.getItemAmount(itemId)).append(",");
		}
		if(includeCoinData){
			actionDataBuilder.append(coinN).append((playerInformationHolder.getMoney() + tweenEffectTool.getPendingCoin())).append(commaN);
			actionDataBuilder.append(premiumCoinN).append((playerInformationHolder.getDiamondNum() + tweenEffectTool.getPendingDiamond())).append(commaN);
			actionDataBuilder.append(expN).append((playerInformationHolder.getExp() + tweenEffectTool.getPendingExp())).append(commaN);
		}

		// Removes the last separator. Example without coin data: ids a and b with amounts 3 and 0
		// build "a":3,"b":0, which becomes {"a":3,"b":0}; no ids give {}.
		if(actionDataBuilder.length() != 0)
			actionDataBuilder.deleteCharAt(actionDataBuilder.length() - 1);
		// Sets only one side; the next insert embeds whatever both fields hold at that moment and
		// then resets both.
		if(isPre_data)
			pre_actonData = "{" + actionDataBuilder.toString() + "}";
		else
			post_actionData = "{" + actionDataBuilder.toString() + "}";
	}

	/**
	 * Snapshot of the three expansion part amounts only; the builder is never empty here, so the
	 * trailing comma is always removed.
	 */
	public void setActionDebugData_exten_expan(boolean isPre_data) {
		tryToInsertPreActionBatchData(isPre_data);
		if (!GameSetting.isActionDebug) {
			return;
		}

		PlayerInformationHolder playerInformationHolder = game
				.getGameSystemDataHolder().getPlayerInformationHolder();

		actionDataBuilder.delete(0, actionDataBuilder.length());
		actionDataBuilder.append(expansionPart_01N).append((playerInformationHolder.getItemAmount("expansionparts-01")))
						.append(",");
		actionDataBuilder.append(expansionPart_02N).append((playerInformationHolder.getItemAmount("expansionparts-02")))
						.append(",");
		actionDataBuilder.append(expansionPart_03N).append((playerInformationHolder.getItemAmount("expansionparts-03")))
						.append(",");

		if(actionDataBuilder.length() != 0)
			actionDataBuilder.deleteCharAt(actionDataBuilder.length() - 1);
		if(isPre_data)
			pre_actonData = "{" + actionDataBuilder.toString() + "}";
		else
			post_actionData = "{" + actionDataBuilder.toString() + "}";
	}

	/**
	 * Snapshot of coin, premium-coin and exp totals, each including the tween tool's pending
	 * amount.
	 */
	public void setActionDebugData_exten(boolean isPre_data) {
		tryToInsertPreActionBatchData(isPre_data);
		if (!GameSetting.isActionDebug) {
			return;
		}

		PlayerInformationHolder playerInformationHolder = game
				.getGameSystemDataHolder().getPlayerInformationHolder();
		TweenEffectTool tweenEffectTool = game.getTweenEffectTool();

		actionDataBuilder.delete(0, actionDataBuilder.length());
		actionDataBuilder.append(coinN).append((playerInformationHolder.getMoney() + tweenEffectTool.getPendingCoin())).append(",");
		actionDataBuilder.append(premiumCoinN).append((playerInformationHolder.getDiamondNum() + tweenEffectTool.getPendingDiamond())).append(",");
		actionDataBuilder.append(expN).append((playerInformationHolder.getExp() + tweenEffectTool.getPendingExp())).append(",");

		if(actionDataBuilder.length() != 0)
			actionDataBuilder.deleteCharAt(actionDataBuilder.length() - 1);
		if(isPre_data)
			pre_actonData = "{" + actionDataBuilder.toString() + "}";
		else
			post_actionData = "{" + actionDataBuilder.toString() + "}";
	}

	/**
	 * Same totals as setActionDebugData_exten plus the amounts of the four tickets.
	 */
	public void setActionDebugData_exten_ticket(boolean isPre_data) {
		tryToInsertPreActionBatchData(isPre_data);
		if (!GameSetting.isActionDebug) {
			return;
		}

		PlayerInformationHolder playerInformationHolder = game
				.getGameSystemDataHolder().getPlayerInformationHolder();
		TweenEffectTool tweenEffectTool = game.getTweenEffectTool();

		actionDataBuilder.delete(0, actionDataBuilder.length());
		actionDataBuilder.append(coinN).append((playerInformationHolder.getMoney() + tweenEffectTool.getPendingCoin()))
						.append(",");
		actionDataBuilder.append(premiumCoinN).append((playerInformationHolder.getDiamondNum() + tweenEffectTool.getPendingDiamond()))
						.append(",");
		actionDataBuilder.append(expN).append((playerInformationHolder.getExp() + tweenEffectTool.getPendingExp()))
						.append(",");
		actionDataBuilder.append(ticket_01N).append((playerInformationHolder.getItemAmount("ticket-01")))
						.append(",");
		actionDataBuilder.append(ticket_02N).append((playerInformationHolder.getItemAmount("ticket-02")))
						.append(",");
		actionDataBuilder.append(ticket_03N).append((playerInformationHolder.getItemAmount("ticket-03")))
						.append(",");
		actionDataBuilder.append(ticket_04N).append((playerInformationHolder.getItemAmount("ticket-04")))
						.append(",");

		if(actionDataBuilder.length() != 0)
			actionDataBuilder.deleteCharAt(actionDataBuilder.length() - 1);
		if(isPre_data)
			pre_actonData = "{" + actionDataBuilder.toString() + "}";
		else
			post_actionData = "{" + actionDataBuilder.toString() + "}";
	}

	/**
	 * Takes the pre batch snapshot at the first pre snapshot after a push or clear, so the pre
	 * stock records the state at the start of the batch. Post requests and a disabled batch flag
	 * return at once.
	 */
	private void tryToInsertPreActionBatchData(boolean isPreData){
		if(!GameSetting.isActionBatchDebug || !isPreData)
			return;
		if(isFirstAction){
			isFirstAction = false;
			setActionDebugBatchData(isPreData);
		}
	}

	/**
	 * Serializes one train mission as a cargo object with every value quoted and joins it to
	 * cargoDataStr; nothing is sent until insertCreateCargoAction.
	 */
	public void addCargoData(TrainMission mission) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("{\"cargo_id\":\"").append(mission.cargo_id).append(commaN);
		tempStrA.append(item_idN).append(mission.item_id).append(commaN);
		tempStrA.append("\"quantity\":\"").append(mission.quantity).append(commaN);
		tempStrA.append("\"reward_coin\":\"").append(mission.reward_coin).append(commaN);
		tempStrA.append("\"reward_exp\":\"").append(mission.reward_exp).append(commaN);
		tempStrA.append("\"score\":\"").append(mission.score).append("\"}");
		// A comma goes only between cargos; the first one is stored as is.
		if (cargoDataStr.equals("")) {
			cargoDataStr = cargoDataStr + tempStrA.toString();
		} else {
			cargoDataStr = cargoDataStr + ',' + tempStrA.toString();
		}
	}

	/**
	 * Fills the shared produceAction and appends the text gson.toJson gives for it to mineItemDataStr.
	 * Nothing is sent until insertMineProduceAction.
	 */
	public void addMineProductData(String production_id, String sub_class,
			String world_object_id, String item_id, String world_id) {
		produceAction.timestamp = FarmGame.currentTimeMillis();
		produceAction.production_id = production_id;
		produceAction.sub_class = sub_class;
		produceAction.world_object_id = world_object_id;
		produceAction.item_id = item_id;
		produceAction.world_id = world_id;
		produceAction.user_id = GameSetting.user_id;

		// The entry is serialized now, so overwriting produceAction on the next call does not
		// change text already stored.
		if (mineItemDataStr.equals("")) {
			mineItemDataStr = mineItemDataStr + gson.toJson(produceAction);
		} else {
			mineItemDataStr = mineItemDataStr + ',' + gson.toJson(produceAction);
		}
	}
	
	/**
	 * Drops all queued general, transition, error and same-world text, pending rotations, honey
	 * and batch stock, and restarts the count and first-action flag. mineItemDataStr, cargoDataStr
	 * and the pre and post snapshots are left as they are.
	 */
	public void clearData() {
		generalMessage = "";
		transitionMessage = "";
		errorMessage = "";
		sameWorldGeneralMessage = "";
		rotatedObjectDatas.clear();
		nectarCollectDatas.clear();
		actionBatchData_pre.delete(0, actionBatchData_pre.length());
		actionBatchData_post.delete(0, actionBatchData_post.length());
		isFirstAction = true;
		generalActinoNum = 0;
	}

	/**
	 * Emits one collect-honey action per world object with its summed amount, the user data string
	 * from DebugTool and the id, then clears the map so amounts are not sent twice.
	 */
	public void handleCollectHoneyAction() {
		if(nectarCollectDatas.size > 0){
			ObjectMap.Keys<String> worldObjectIdIter = nectarCollectDatas.keys();
			worldObjectIdIter.iterator();
			while (worldObjectIdIter.hasNext()) {
				String id = worldObjectIdIter.next();
				// The stored Integer is unboxed; entries come only from insertCollectHoneyAction,
				// which always stores a number.
				int amount = nectarCollectDatas.get(id);
				tempStrA.delete(0, tempStrA.length());
				tempStrA.append("\"amount\":").append(amount).append(",");
				// frontend_data is inserted as a raw value with no quotes, so the text from
				// getUserDataStr must itself be valid JSON.
				String str = DebugTool.getUserDataStr(game);
				tempStrA.append("\"frontend_data\":").append(str).append(",");
				tempStrA.append(world_object_idN).append(id).append("\"");
				insertAction("collect-honey", tempStrA.toString());
			}
		}
		nectarCollectDatas.clear();
	}

	/**
	 * Carries the pending pre and post snapshots; post_action_data is the last field, so no comma
	 * follows it.
	 */
	public void insertAcceptFriendRequest(String user_id,String target_id){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"user_id\":\"").append(user_id).append(commaN);
		tempStrA.append("\"target_id\":\"").append(target_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertAction("accept-friend-request", tempStrA.toString());
		// Snapshots are reset so they are not attached to the next action as well.
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Sends only a timestamp and the given arn; the pending snapshots are neither written nor
	 * reset.
	 */
	public void insertAmazonSNSARNAction(String arn) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"arn\":\"").append(arn).append("\"");
		insertAction("update-sns-arn", tempStrA.toString());
	}

	/**
	 * tier and count are written as quoted strings, like most numbers in these actions.
	 */
	public void insertClaimAchievementAction(String achievementModelId, int tier,int count) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"achievement_model_id\":\"").append(achievementModelId).append(commaN);
		tempStrA.append("\"tier\":\"").append(tier).append(commaN);
		tempStrA.append("\"count\":\"").append(count).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("claim-achievement", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sent under type claim-churn with only the timestamp and snapshots.
	 */
	public void insertClaimDiamondBonusAction() {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("claim-churn", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sends the fish id with the pending snapshots and then resets them.
	 */
	public void insertClaimFishRewardAction(String fish_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"fish_id\":\"").append(fish_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("claim-fish-reward", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * frontend_data gets the user data for the given gift card index as raw text; the pending
	 * snapshots are neither written nor reset.
	 */
	public void insertClaimMysteryPackage(String request_id,String mystery_package_id, String world_id, int gift_card_index) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"request_id\":\"").append(request_id).append(commaN);
		tempStrA.append("\"mystery_package_id\":\"").append(mystery_package_id).append(commaN);
		tempStrA.append(world_idN).append(world_id).append(commaN);
		tempStrA.append("\"frontend_data\":").append(DebugTool.getUserDataExtGiftCardStr(game,gift_card_index));
		insertAction("claim-mystery-package", tempStrA.toString());
	}

	/**
	 * coin_balance and from_npc are written as quoted numbers next to the given user and item ids.
	 */
	public void insertClaimTreasureAction(String user_id,String item_id,int coin_balance,int from_npc) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(user_idN).append(user_id).append(commaN);
		tempStrA.append(item_idN).append(item_id).append(commaN);
		tempStrA.append("\"coin_balance\":\"").append(coin_balance).append(commaN);
		tempStrA.append("\"from_npc\":\"").append(from_npc).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("claim-treasure", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Carries only the timestamp and the gift-card user data from DebugTool; snapshots stay
	 * pending.
	 */
	public void insertCollectGiftCard(int gift_card_index) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"frontend_data\":").append(DebugTool.getUserDataExtGiftCardStr(game,gift_card_index));
		insertAction("collect-giftcard", tempStrA.toString());
	}

	/**
	 * Adds to the stored total instead of emitting an action, starting from 0 for a new id. Two
	 * calls with 3 and 4 for one object leave 7, sent as a single collect-honey action at the next
	 * push.
	 */
	public void insertCollectHoneyAction(String world_object_id, int amount) {
		int currentAmount = nectarCollectDatas.get(world_object_id, 0);
		nectarCollectDatas.put(world_object_id, currentAmount + amount);
	}

	/**
	 * coin and exp are written unquoted here, unlike most numeric fields in these actions.
	 */
	public void insertCollectMissionAction(String mission_id,String user_id,int coin,int exp) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"mission_id\":\"").append(mission_id).append(commaN);
		tempStrA.append(user_idN).append(user_id).append(commaN);
		tempStrA.append(coinN).append(coin).append(",");
		tempStrA.append(expN).append(exp).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("collect-mission", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sent under type collect-gift with the request and world object ids.
	 */
	public void insertCollectMysteryPackage(String request_id,String world_object_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"request_id\":\"").append(request_id).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("collect-gift", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Sends the request id with the pending snapshots and resets them.
	 */
	public void insertCollectSeekerRequest(String request_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"request_id\":\"").append(request_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("collect-seeker-request", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Only the order's market transition id is taken from the SaleOrder.
	 */
	public void insertCollectTransitionAction(SaleOrder order) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"market_transition_id\":\"").append(order.market_transition_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("collect-transition", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Helper ids come from the train mission, while world_id is passed in separately.
	 */
	public void insertCompleteCargoAction(TrainMission mission,String world_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"cargo_id\":\"").append(mission.cargo_id).append(commaN);
		tempStrA.append("\"helper_id\":\"").append(mission.helper_id).append(commaN);
		tempStrA.append("\"helper_facebook_id\":\"").append(mission.helper_facebook_id).append(commaN);
		tempStrA.append(world_idN).append(world_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("complete-cargo", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Takes the request id from the NpcRequest; the String overload near the end sends the same
	 * text.
	 */
	public void insertCompleteRequestAction(NpcRequest request) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"request_id\":\"").append(request.request_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("complete-request", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Goes through insertTransitionAction, so it lands in the transition buffer and is not counted
	 * in generalActinoNum.
	 */
	public void insertCompleteTransitionAction(SaleOrder order,String buyer_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"market_transition_id\":\"").append(order.market_transition_id).append(commaN);
		tempStrA.append("\"buyer_user_id\":\"").append(buyer_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertTransitionAction("complete-transition", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Sends the object's pivot row and column as x and y. When mapVersion is 1 they pass through;
	 * otherwise 1000000 is added, so row 5, column 7 become x 1000005, y 1000007.
	 */
	public void insertConstructAction(WorldObject object, String finishTime) {
		int convert_row = 0;
		int convert_column = 0;
		if (MapVersionControl.mapVersion == 1) {
			convert_row = object.getPrivotRowAndColumn()[0];
			convert_column = object.getPrivotRowAndColumn()[1];
		} else {
			convert_row = object.getPrivotRowAndColumn()[0] + 1000000;
			convert_column = object.getPrivotRowAndColumn()[1] + 1000000;
		}

		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_object_idN).append(object.get_world_object_id()).append(commaN);
		tempStrA.append("\"finish_time\":\"").append(finishTime).append(commaN);
		tempStrA.append(world_object_model_idN).append(object.get_world_object_model_id()).append(commaN);
		tempStrA.append(world_idN).append(object.get_world_id()).append(commaN);
		tempStrA.append(user_idN).append(GameSetting.user_id).append(commaN);
		tempStrA.append(sub_classN).append(object.get_sub_class()).append(commaN);
		tempStrA.append("\"x\":\"").append(convert_row).append(commaN);
		tempStrA.append("\"y\":\"").append(convert_column).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("construct", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * pond_id is the user id followed by -pond; user u1 gives u1-pond.
	 */
	public void insertConstructPondObjectAction(String pond_object_id,
										 String world_object_model_id,String sub_class) {

		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(sub_classN).append(sub_class).append(commaN);
		tempStrA.append("\"pond_object_id\":\"").append(pond_object_id).append(commaN);
		tempStrA.append("\"pond_id\":\"").append(GameSetting.user_id+"-pond").append(commaN);
		tempStrA.append(world_object_model_idN).append(world_object_model_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("construct-pond-object", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * position is written as a quoted number.
	 */
	public void insertConsumeDailystoreAction(int position) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"position\":\"").append(position).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("consume-dailystore", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * item_id and quantity are both quoted strings.
	 */
	public void insertConsumeHeadLineAction(String item_id,int quantity) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"item_id\":\"").append(item_id).append(commaN);
		tempStrA.append("\"quantity\":\"").append(quantity).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("consume-headline", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Builds the whole create-cargos object itself instead of calling insertAction, putting the
	 * cargos from addCargoData into a JSON array; pending snapshots are neither written nor reset.
	 */
	public void insertCreateCargoAction(boolean is_instant,String[] nextItemsID) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("{");
		tempStrA.append("\"type\":\"create-cargos\",");
		tempStrA.append("\"parameters\":{");
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"is_instant\":").append(is_instant).append(",");
		// nextItemsID must hold at least three ids; only the first three are written.
		tempStrA.append("\"next_items\":[\"").append(nextItemsID[0]).append("\",\"").append(nextItemsID[1])
				.append("\",\"").append(nextItemsID[2]).append("\"],");
		tempStrA.append("\"cargos\":[").append(cargoDataStr).append("]");
		tempStrA.append("}}");
		// Cleared before joining so the next cargo batch starts empty.
		cargoDataStr = "";
		convertGeneralAction(tempStrA.toString());
	}

	/**
	 * Sent under type construct-gemmine with only the timestamp and snapshots.
	 */
	public void insertCreateDefaultDiamondMineAction() {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("construct-gemmine", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Copies the mission's rewards, position and holder model into the shared createMissionAction,
	 * adds the current world id and user data, and sends it as create-mission through Gson;
	 * snapshots stay pending.
	 */
	public void insertCreateMissionAction(Mission mission) {
		createMissionAction.timestamp = FarmGame.currentTimeMillis();
		createMissionAction.mission_id = mission.get_mission_id();
		createMissionAction.reward_coin = mission.get_reward_coin();
		createMissionAction.reward_exp = mission.get_reward_exp();
		createMissionAction.reward_ticket = mission.get_reward_ticket_package();
		createMissionAction.position = mission.get_position();
		createMissionAction.mission_holder_model_id = mission
				.get_mission_holder_model_id();
		createMissionAction.world_id = game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId();
		createMissionAction.frontend_data = DebugTool.getUserData(game);
		int i = 0;
		// The array is sized from getItemExtraData().size() and filled in iteration order, one
		// ItemData per TempItem.
		ItemData[] itemDatas = new ItemData[mission.getItemExtraData().size()];
		for (TempItem item : mission.getItemExtraData()) {
			itemDatas[i] = new ItemData();
			itemDatas[i].item_id = item.getId();
			itemDatas[i].quantity = item.getQuantity();
			itemDatas[i].reward_coin = item.getCoin();
			itemDatas[i].reward_exp = item.getExp();
			++i;
		}

		createMissionAction.items = itemDatas;

		// Type and parameters are set just before convertGeneralAction serializes actionHolder, so
		// no other insert can change them in between.
		actionHolder.type = "create-mission";
		actionHolder.parameters = createMissionAction;
		convertGeneralAction();
	}

	/**
	 * price is cast to int, truncating any fraction toward zero: 12.9 becomes 12.
	 */
	public void insertCreateRequestAction(NpcRequest request) {
		createRequestAction.timestamp = FarmGame.currentTimeMillis();
		createRequestAction.request_id = request.request_id;
		createRequestAction.item_id = request.item_id;
		createRequestAction.quantity = request.quantity;
		createRequestAction.price = (int) request.price;
		createRequestAction.character_model_id = request.character_model_id;
		createRequestAction.world_id = game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId();
		createRequestAction.frontend_data = DebugTool.getUserData(game);
		actionHolder.type = "create-request";
		actionHolder.parameters = createRequestAction;
		convertGeneralAction();
	}

	/**
	 * total_price uses Float.toString, so 12.5f is written as 12.5 and 3f as 3.0.
	 */
	public void insertCreateSeekerRequest(String request_id,SaleOrder order,float price) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"request_id\":\"").append(request_id).append(commaN);
		tempStrA.append(item_idN).append(order.item_id).append(commaN);
		tempStrA.append("\"quantity\":\"").append(order.quantity).append(commaN);
		tempStrA.append("\"total_price\":\"").append(Float.toString(price)).append(commaN);
		tempStrA.append(world_idN).append(game.getGameSystemDataHolder().getPlayerInformationHolder().getWorldId()).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("create-seeker-request", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Sends a move for an object going to or from storage. With mapVersion other than 1, 1000000
	 * is added unless x or y is 0, in which case both pass unchanged: (3,4) becomes
	 * (1000003,1000004), but (0,5) stays (0,5).
	 */
	public void insertDecoratorStorageAction(String world_object_id, int x, int y) {
		moveAction.timestamp = FarmGame.currentTimeMillis();
		moveAction.world_object_id = world_object_id;
		if (MapVersionControl.mapVersion == 1) {
			moveAction.x = x;
			moveAction.y = y;
		} else {
			if (x == 0 || y == 0) {
				moveAction.x = x;
				moveAction.y = y;
			} else {
				moveAction.x = x + 1000000;
				moveAction.y = y + 1000000;
			}
		}

		actionHolder.type = "move";
		actionHolder.parameters = moveAction;
		convertGeneralAction();
	}
	
	/**
	 * Sends only the timestamp and mission id; snapshots stay pending.
	 */
	public void insertDeleteMissionAction(String mission_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"mission_id\":\"").append(mission_id).append("\"");
		insertAction("delete-mission", tempStrA.toString());
	}
	
	/**
	 * Sends only the timestamp and the request id taken from the NpcRequest.
	 */
	public void insertDeleteRequestAction(NpcRequest request) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"request_id\":\"").append(request.request_id).append("\"");
		insertAction("delete-request", tempStrA.toString());
	}

	/**
	 * Sends the market transition id with the pending snapshots and resets them.
	 */
	public void insertDeleteTransitionAction(String market_transition_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"market_transition_id\":\"").append(market_transition_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("delete-transition", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * amount is written unquoted; only the timestamp, amount and world object id are sent.
	 */
	public void insertDeliverHoneyAction(String world_object_id, int amount,long collectTime) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"amount\":").append(amount).append(",");
		tempStrA.append(world_object_idN).append(world_object_id).append("\"");
		insertAction("deliver-honey", tempStrA.toString());
	}
	/**
	 * Carries only a timestamp, closed with a quote since there is no following field.
	 */
	public void insertDeliverLetter() {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis())
				.append("\"");
		insertAction("deliver-letter", tempStrA.toString());
	}
	
	/**
	 * Sends destruction, object, item, world and model ids with the snapshots, then resets them.
	 */
	public void insertDestructAction(String destruction_id, String object_id,
									 String item_id, String world_id, String world_object_model_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"destruction_id\":\"").append(destruction_id).append(commaN);
		tempStrA.append("\"object_id\":\"").append(object_id).append(commaN);
		tempStrA.append(item_idN).append(item_id).append(commaN);
		tempStrA.append(world_idN).append(world_id).append(commaN);
		tempStrA.append(world_object_model_idN).append(world_object_model_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("destruct", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Pairs the feeder's world object id with the feed item id.
	 */
	public void insertDropFeedAction(String world_object_id,String item_id){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(item_idN).append(item_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("drop-feed", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sends the item id with the pending snapshots and resets them.
	 */
	public void insertDropItemAction(String item_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"item_id\":\"").append(item_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("drop-item", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Sends only the timestamp and world object id; snapshots stay pending.
	 */
	public void insertFeedAction(String world_object_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append("\"");
		insertAction("feed", tempStrA.toString());
	}
	
	/**
	 * Sends the pond production and pond object ids under harvest-pond-production.
	 */
	public void insertFishPondHarvestAction(String pond_production_id, String pond_object_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"pond_production_id\":\"").append(pond_production_id).append(commaN);
		tempStrA.append("\"pond_object_id\":\"").append(pond_object_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("harvest-pond-production", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sends the pond production, pond object, item and model ids under produce-pond-production.
	 */
	public void insertFishPondProductionAction(String pond_production_id, String pond_object_id, 
			  String world_object_model_id, String item_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"pond_production_id\":\"").append(pond_production_id).append(commaN);
		tempStrA.append("\"pond_object_id\":\"").append(pond_object_id).append(commaN);
		tempStrA.append("\"item_id\":\"").append(item_id).append(commaN);
		tempStrA.append(world_object_model_idN).append(world_object_model_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("produce-pond-production", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * fish_pointer, fish_weight and grade are written as quoted numbers.
	 */
	public void insertFishingAction(String pondArea_id, String item_id, String fish_id, int fishPointer, 
									int fish_weight, int grade) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"pond_area_id\":\"").append(pondArea_id).append(commaN);
		tempStrA.append("\"item_id\":\"").append(item_id).append(commaN);
		tempStrA.append("\"fish_id\":\"").append(fish_id).append(commaN);
		tempStrA.append("\"fish_pointer\":\"").append(fishPointer).append(commaN);
		tempStrA.append("\"fish_weight\":\"").append(fish_weight).append(commaN);
		tempStrA.append("\"grade\":\"").append(grade).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("fishing", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * The given id is written under followed_by; insertUnFollowAction writes the same field.
	 */
	public void insertFollowAction(String followedId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"followed_by\":\"").append(followedId).append("\"");
		insertAction("follow", tempStrA.toString());
	}

	/**
	 * Sends the target user id with the pending snapshots; post_action_data is last, so no comma
	 * follows it.
	 */
	public void insertFriendRequest(String user_id){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"user_id\":\"").append(user_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertAction("create-friend-request", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Sends production, world object and item ids with the snapshots, then resets them.
	 */
	public void insertHarvestAction(String production_id,
			String world_object_id, String item_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(production_idN).append(production_id).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(item_idN).append(item_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("harvest", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sent under type harvest-nest with the world object id and snapshots.
	 */
	public void insertHarvestHoneyAction(String world_object_id){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("harvest-nest", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * world_object_ids is a single quoted string, so several ids must already be joined into one
	 * string.
	 */
	public void insertHarvestNetAction(String pond_area_production_id, String pond_area_id, 
			String world_object_ids, String pond_object_id, String world_object_model_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"pond_area_production_id\":\"").append(pond_area_production_id).append(commaN);
		tempStrA.append("\"pond_area_id\":\"").append(pond_area_id).append(commaN);
		tempStrA.append("\"world_object_ids\":\"").append(world_object_ids).append(commaN);
		tempStrA.append("\"world_object_model_id\":\"").append(world_object_model_id).append(commaN);
		tempStrA.append("\"pond_object_id\":\"").append(pond_object_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("harvest-net", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * The given id is written under the key package.
	 */
	public void insertHireSeekerAction(String package_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"package\":\"").append(package_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("hire-seeker", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * quantity is unquoted here but quoted in insetInstantBuyGiftCard, though both use type
	 * instant-buy.
	 */
	public void insertInstantBuy(String monetization_entry_id,String item_id,int quantity){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"monetization_entry_id\":\"").append(monetization_entry_id).append(commaN);
		tempStrA.append(item_idN).append(item_id).append(commaN);
		tempStrA.append("\"quantity\":").append(quantity).append(",");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("instant-buy", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Sends the monetization entry, world object and help request ids under instant-construct.
	 */
	public void insertInstantConstructAction(String monetization_entry_id, String world_object_id,
							  String help_request_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"monetization_entry_id\":\"").append(monetization_entry_id).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append("\"help_request_id\":\"").append(help_request_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("instant-construct", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * completed is written as a quoted number after the help request id.
	 */
	public void insertInstantFinishAction(String monetization_entry_id, String production_id,
										  String world_object_id, String help_request_id, long completed) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"monetization_entry_id\":\"").append(monetization_entry_id).append(commaN);
		tempStrA.append(production_idN).append(production_id).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append("\"help_request_id\":\"").append(help_request_id).append(commaN);
		tempStrA.append("\"completed\":\"").append(completed).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("instant-finish", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sends the production id and pond area id under instant-finish-net.
	 */
	public void insertInstantFinishNetAction(String monetization_entry_id, String production_id, 
											 String pond_area_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"monetization_entry_id\":\"").append(monetization_entry_id).append(commaN);
		tempStrA.append("\"production_id\":\"").append(production_id).append(commaN);
		tempStrA.append("\"pond_area_id\":\"").append(pond_area_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("instant-finish-net", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sent under instant-finish-nest with the world object id and snapshots.
	 */
	public void insertInstantFinisheNest(String world_object_id){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("instant-finish-nest", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sends the world object and model ids with the monetization entry id under instant-mastery.
	 */
	public void insertInstantMasteryAction(String world_object_id, String world_object_model_id, 
			String monetization_entry_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(world_object_model_idN).append(world_object_model_id).append(commaN);
		tempStrA.append("\"monetization_entry_id\":\"").append(monetization_entry_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("instant-mastery", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sent under instant-post-transition-ad with the monetization entry and market transition ids.
	 */
	public void insertInstantPostTransAd(String monetization_entry_id,String market_transition_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"monetization_entry_id\":\"").append(monetization_entry_id).append(commaN);
		tempStrA.append("\"market_transition_id\":\"").append(market_transition_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("instant-post-transition-ad", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sends the pond area id with the pending snapshots and resets them.
	 */
	public void insertInstantReadyPond(String pond_area_id){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"pond_area_id\":\"").append(pond_area_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("instant-ready-pond", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Sends the monetization entry and mission ids under instant-trash-mission.
	 */
	public void insertInstantTrashMission(String monetization_entry_id,String mission_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"monetization_entry_id\":\"").append(monetization_entry_id).append(commaN);
		tempStrA.append("\"mission_id\":\"").append(mission_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("instant-trash-mission", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * user_id here comes from the world_object_user_id argument, not from GameSetting.user_id.
	 */
	public void insertLaunchAction(String world_object_id,
			String world_object_user_id, String world_object_model_id,String sub_class) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(sub_classN).append(sub_class).append(commaN);
		tempStrA.append(user_idN).append(world_object_user_id).append(commaN);
		tempStrA.append(world_object_model_idN).append(world_object_model_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("launch", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Sends the world object and model ids under launch-pond.
	 */
	public void insertLaunchPondAction(String world_object_id,
							 String world_object_model_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(world_object_model_idN).append(world_object_model_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("launch-pond", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * Sends only the timestamp and user id; snapshots stay pending.
	 */
	public void insertLevelUpAction(String user_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(user_idN).append(user_id).append("\"");
		insertAction("level-up", tempStrA.toString());
	}
	//@fake
	public void insertMQTTFakeHelpAction(String authorId,String guildHelpRequestId ,String guildId,
			String worldObjectId,String worldObjectModelId) {
		// Flushes pending general actions, including held rotations and honey, to the send handler
		// before this command is pushed.
		pushGeneralAction();
		// Commands go to a per-user topic path made from GameSetting.user_id.
		String path = "private/command/"+ GameSetting.user_id+"/server/request";
		// The same unique batch id goes into the payload and is passed to pushMQTTCommand.
		String mqttBatchId = GeneralTool.getUniqueString();
		
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("{");
		// required field
		tempStrA.append("\"batch_id\":\"").append(mqttBatchId).append(commaN);
		tempStrA.append("\"type\":\"").append(MQTTCommand.guildHelpType).append(commaN);
		tempStrA.append("\"user_id\":\"").append(authorId).append(commaN);
		tempStrA.append("\"payload\":{");
		tempStrA.append("\"author_name\":\"").append("FarmHelper").append(commaN);
		tempStrA.append("\"author_role\":\"").append(1).append(commaN);
		tempStrA.append("\"author_level\":\"").append(99).append(commaN);
		tempStrA.append("\"guild_id\":\"").append(guildId).append(commaN);
		tempStrA.append("\"author_user_id\":\"").append("default-npc-peter").append(commaN);
		tempStrA.append("\"help_request_id\":\"").append(guildHelpRequestId).append(commaN);
		tempStrA.append("\"world_object_id\":\"").append(worldObjectId).append(commaN);
		tempStrA.append("\"world_object_model_id\":\"").append(worldObjectModelId).append(commaN);
		
		tempStrA.append("\"created\":\"").append(FarmGame.currentTimeMillis()).append("\"");
		tempStrA.append("}}");

		// pushMQTTCommand receives the topic, the JSON text and the batch id; the general buffers
		// are not involved.
		game.getSendActionHandler().pushMQTTCommand(path,tempStrA.toString(),mqttBatchId);
	}

	//@fake
	public void insertMQTTJoinGuildAction() {
		// Same flush-first order as the help command; the payload carries only the user id.
		pushGeneralAction();
		String path = "private/command/"+ GameSetting.user_id+"/server/request";
		String mqttBatchId = GeneralTool.getUniqueString();

		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("{");
		// required field
		tempStrA.append("\"batch_id\":\"").append(mqttBatchId).append(commaN);
		tempStrA.append("\"type\":\"").append(MQTTCommand.joinGuildType).append(commaN);
		tempStrA.append("\"user_id\":\"").append(GameSetting.user_id).append(commaN);
		tempStrA.append("\"payload\":{");
		tempStrA.append("\"user_id\":\"").append(GameSetting.user_id).append("\"");
		tempStrA.append("}}");

		game.getSendActionHandler().pushMQTTCommand(path,tempStrA.toString(),mqttBatchId);
	}

	public void insertMQTTCollectTransactionAction(String transaction_label_id){
		
	}

	public void insertMQTTCollectionTransactionAction(String transaction_label_id){
		
	}

	public void insertMQTTCompleteTransactionAction(String transaction_label_id){
		
	}

	public void insertMQTTDeleteTransactionAction(String transaction_label_id) {
		
	}

	public void insertMQTTMarkHelpAction(String helpType, String help_request_id,
			String world_object_id, String world_object_model_id, LinkedList<String> productIDs) {
		// Flushes general actions first, then builds a mark-help command whose author fields come
		// from the player's farm name and level and from the MQTT manager's guild data.
		pushGeneralAction();
		String path = "private/command/"+ GameSetting.user_id+"/server/request";
		
		String authorName = game.getGameSystemDataHolder().getPlayerInformationHolder().getFarmName();
		
		int authorLevel = game.getGameSystemDataHolder().getPlayerInformationHolder().getLevel();
		
		// Reads guild_id directly from getGuildData(), so guild data must be loaded before this
		// call.
		String guildId = game.getGameManager().getMqttManager().getGuildData().guild_id;
		
		String mqttBatchId = GeneralTool.getUniqueString();
		
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("{");
		// required field
		tempStrA.append("\"batch_id\":\"").append(mqttBatchId).append(commaN);
		tempStrA.append("\"type\":\"").append(MQTTCommand.guildMarkHelptype).append(commaN);
		tempStrA.append("\"user_id\":\"").append(GameSetting.user_id).append(commaN);
		tempStrA.append("\"payload\":{");
		tempStrA.append("\"help_request_id\":\"").append(help_request_id).append(commaN);
		tempStrA.append("\"type\":\"").append(helpType).append(commaN);
		tempStrA.append("\"world_object_id\":\"").append(world_object_id).append(commaN);
		tempStrA.append("\"world_object_model_id\":\"").append(world_object_model_id).append(commaN);
		tempStrA.append("\"author_name\":\"").append(authorName).append(commaN);
		tempStrA.append("\"author_role\":\"").append(1).append(commaN);
		tempStrA.append("\"author_level\":\"").append(authorLevel).append(commaN);
		tempStrA.append("\"guild_id\":\"").append(guildId).append(commaN);
		
		// Production ids are quoted and joined with commas: p1 and p2 give ["p1","p2"], and an
		// empty list gives [].
		tempStrA.append("\"production_ids\":[");
		int i = 0;
		for(String pID:productIDs){
			if(i == 0){
				tempStrA.append("\"").append(pID).append("\"");
			}else{
				tempStrA.append(",\"").append(pID).append("\"");
			}
			++i;
		}
		tempStrA.append("],");
		tempStrA.append("\"created\":\"").append(FarmGame.currentTimeMillis()).append("\"");
		tempStrA.append("}}");

		game.getSendActionHandler().pushMQTTCommand(path,tempStrA.toString(),mqttBatchId);
	}

	public void insertMQTTPostTransactionAction(SaleOrder order){
		
	}

	public void insertMQTTPostTransactionAdAction(String ad_id,int index){
		
	}

	/**
	 * Sends only the timestamp and cargo id; snapshots stay pending.
	 */
	public void insertMarkCargoAction(String cargo_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"cargo_id\":\"").append(cargo_id).append("\"");
		insertAction("mark-cargo", tempStrA.toString());
	}
	
	/**
	 * Sends only the timestamp and world object id under mark-help.
	 */
	public void insertMarkHelpAction(String world_object_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append("\"");
		insertAction("mark-help", tempStrA.toString());
	}

	/**
	 * Sends the user id and device key with no snapshot fields.
	 */
	public void insertMigrateAction(String user_id,String device_key) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(user_idN).append(user_id).append(commaN);
		tempStrA.append("\"device_key\":\"").append(device_key).append("\"");
		insertAction("migrate", tempStrA.toString());
	}
	
	/**
	 * Sends all entries from addMineProductData as one produce-mine action with the supply item
	 * and snapshots; with nothing stored it returns before touching the snapshots.
	 */
	public void insertMineProduceAction(String mine_supply_item_id) {
		if(mineItemDataStr.equals(""))
			return;
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append("{");
		tempStrA.append("\"type\":\"produce-mine\",");
		tempStrA.append("\"parameters\":{");
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"supply_item_id\":\"").append(mine_supply_item_id).append(commaN);
		tempStrA.append("\"items\":[").append(mineItemDataStr).append("],");
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		tempStrA.append("}}");
		// Pending entries and snapshots are reset before joining, so the next mine batch starts
		// empty.
		mineItemDataStr = "";
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
		convertGeneralAction(tempStrA.toString());
	}

	/**
	 * Unlike insertDecoratorStorageAction, zero coordinates also get 1000000 added when mapVersion
	 * is not 1: (0,5) becomes (1000000,1000005).
	 */
	public void insertMoveAction(String world_object_id, int x, int y) {
		moveAction.timestamp = FarmGame.currentTimeMillis();
		moveAction.world_object_id = world_object_id;
		if (MapVersionControl.mapVersion == 1) {
			moveAction.x = x;
			moveAction.y = y;
		} else {
			moveAction.x = x + 1000000;
			moveAction.y = y + 1000000;
		}

		actionHolder.type = "move";
		actionHolder.parameters = moveAction;
		convertGeneralAction();
	}
	
	/**
	 * item_ids is sent as one quoted string, and pond_id is the user id followed by -pond.
	 */
	public void insertNetFishAction(String pond_area_production_id, String pond_area_id, 
			 String item_id, String item_ids) {
		
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"pond_area_production_id\":\"").append(pond_area_production_id).append(commaN);
		tempStrA.append("\"pond_area_id\":\"").append(pond_area_id).append(commaN);
		tempStrA.append("\"item_id\":\"").append(item_id).append(commaN);
		tempStrA.append("\"item_ids\":\"").append(item_ids).append(commaN);
		tempStrA.append("\"pond_id\":\"").append(GameSetting.user_id+"-pond").append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("net-fish", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * exp is written as a quoted number with the pending snapshots.
	 */
	public void insertPaintAction(int exp) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"exp\":\"").append(exp).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("paint", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * price and quantity are unquoted numbers; the other order fields are quoted.
	 */
	public void insertPostTransitionAction(SaleOrder order) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"market_transition_id\":\"").append(order.market_transition_id).append(commaN);
		tempStrA.append(item_idN).append(order.item_id).append(commaN);
		tempStrA.append("\"price\":").append(order.price).append(",");
		tempStrA.append("\"quantity\":").append(order.quantity).append(",");
		tempStrA.append("\"position\":\"").append(order.position).append(commaN);
		tempStrA.append("\"market_id\":\"").append(order.market_id).append(commaN);
		tempStrA.append("\"seller_user_id\":\"").append(order.seller_user_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("post-transition", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sends the timestamp and the order's market transition id under post-transition-ad; snapshots
	 * stay pending.
	 */
	public void insertPostTransitionAdAction(SaleOrder order,String monetization_entry_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"market_transition_id\":\"").append(order.market_transition_id).append("\"");
		insertAction("post-transition-ad", tempStrA.toString());
	}

	/**
	 * user_id is taken from GameSetting.user_id rather than from a parameter.
	 */
	public void insertProduceAction(String production_id,String sub_class, 
			String world_object_model_id,String world_object_id, 
			String item_id, String world_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(production_idN).append(production_id).append(commaN);
		tempStrA.append(sub_classN).append(sub_class).append(commaN);
		tempStrA.append(world_object_model_idN).append(world_object_model_id).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(item_idN).append(item_id).append(commaN);
		tempStrA.append(world_idN).append(world_id).append(commaN);
		tempStrA.append(user_idN).append(GameSetting.user_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("produce", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Same fields as insertProduceAction but under type produce_gemmine.
	 */
	public void insertProduceDiamondAction(String production_id,String sub_class, 
			String world_object_model_id,String world_object_id, 
			String item_id, String world_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(production_idN).append(production_id).append(commaN);
		tempStrA.append(sub_classN).append(sub_class).append(commaN);
		tempStrA.append(world_object_model_idN).append(world_object_model_id).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(item_idN).append(item_id).append(commaN);
		tempStrA.append(world_idN).append(world_id).append(commaN);
		tempStrA.append(user_idN).append(GameSetting.user_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("produce_gemmine", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Same layout as insertAcceptFriendRequest under type reject-friend-request.
	 */
	public void insertRejectFriendRequest(String user_id,String target_id){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"user_id\":\"").append(user_id).append(commaN);
		tempStrA.append("\"target_id\":\"").append(target_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertAction("reject-friend-request", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sends the world object id and sub class with the snapshots, then resets them.
	 */
	public void insertRemoveAction(String world_object_id,String sub_class) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(sub_classN).append(sub_class).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("remove", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Sends only the timestamp and the new name; snapshots stay pending.
	 */
	public void insertRenameAction(String name) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"name\":\"").append(name).append("\"");
		insertAction("rename", tempStrA.toString());
	}
	
	/**
	 * The public overloads default error_code to 99 and trace to Empty; those taking a long
	 * timestamp format it with convertToStringTimestamp, the others use the current formatted
	 * time.
	 */
	public void insertReportErrorAction(int error_code,String error_msg,String unique_id){
		insertReportErrorAction(error_code, error_msg, unique_id, "Empty", game.currentTimeMillisNorForm());
	}
	
	public void insertReportErrorAction(String error_msg,String unique_id){
		insertReportErrorAction(99, error_msg, unique_id, "Empty", game.currentTimeMillisNorForm());
	}
	
	public void insertReportErrorAction(String error_msg,
			String unique_id, long timestamp) {
		insertReportErrorAction(99, error_msg, unique_id, "Empty", game.convertToStringTimestamp(timestamp));
	}
	
	public void insertReportErrorAction(String error_msg,
			String unique_id, String trace, long timestamp) {
		insertReportErrorAction(99, error_msg, unique_id, trace, game.convertToStringTimestamp(timestamp));
	}
	
	/**
	 * Builds one report-error object and joins it to errorMessage; it never touches the general
	 * buffer or tempStrA.
	 */
	private void insertReportErrorAction(int error_code, String error_msg,
												String unique_id, String trace, String timestamp) {
		String error_msg_new = "";
		// error_msg is URL-encoded as UTF-8, so a b is sent as a+b; if encoding throws, the text
		// URL is sent instead.
		try{
			error_msg_new = URLEncoder.encode(error_msg, "UTF-8");
		}catch(Exception e){
			GeneralTool.println("URL encode error : "+e);
			error_msg_new = "URL";
		}
		
		// tempErrorStr and the errorMessage append are changed only while holding this lock.
		synchronized (this) {
			tempErrorStr.delete(0, tempErrorStr.length());
			tempErrorStr.append("{");
			tempErrorStr.append("\"type\":\"report-error\",");
			tempErrorStr.append("\"parameters\":{");
			tempErrorStr.append("\"error_code\":\"").append(error_code).append(commaN);
			tempErrorStr.append("\"error_msg\":\"").append(error_msg_new).append(commaN);
			tempErrorStr.append("\"unique_id\":\"").append(unique_id).append(commaN);
			tempErrorStr.append("\"trace\":\"").append(trace).append(commaN);
			tempErrorStr.append("\"frontend_create_timestamp\":\"").append(timestamp).append("\"");
			tempErrorStr.append("}}");
			convertError(tempErrorStr.toString());
		}
	}

	/**
	 * Sent under update-nestproducer-timestamp with only the timestamp and world object id.
	 */
	public void insertResetBeeTime(String world_object_id){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append("\"");
		insertAction("update-nestproducer-timestamp", tempStrA.toString());
	}
	
	/**
	 * Fills the shared reviveAction with the helper, world and user data, and picks the type from
	 * isNestPlant; snapshots stay pending.
	 */
	public void insertReviveAction(String world_object_id, String helper_id,
								   String helper_facebook_id, String world_id,boolean pushInSameWorldBuffer, boolean isNestPlant) {

		reviveAction.timestamp = FarmGame.currentTimeMillis();
		reviveAction.world_object_id = world_object_id;
		reviveAction.helper_id = helper_id;
		reviveAction.helper_facebook_id = helper_facebook_id;
		reviveAction.world_id = world_id;
		reviveAction.frontend_data = DebugTool.getUserData(game);
		if(isNestPlant){
			actionHolder.type = "revive-nest-plant";
		}else{
			actionHolder.type = "revive";
		}

		actionHolder.parameters = reviveAction;
		// true sends it to the same-world buffer, where it is not counted; false sends it to the
		// general buffer.
		if(pushInSameWorldBuffer)
			convertSameWorldGeneralAction();
		else
			convertGeneralAction();
	}

	/**
	 * Toggles the object's pending rotation: the first call stores it, a second call for the same
	 * id removes it, so an even number of calls sends nothing.
	 */
	public void insertRotateAction(WorldObject object) {
		WorldObject oldObject = rotatedObjectDatas.get(object.get_world_object_id());
		if (oldObject == null)
			rotatedObjectDatas.put(object.get_world_object_id(), object);
		else{
			rotatedObjectDatas.remove(oldObject.get_world_object_id());
		}
	}
	
	/**
	 * Both send-giftcard variants put a type field inside parameters to tell cargo from plant.
	 */
	public void insertSendGiftCard_cardGo(String cargo_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"type\":\"cargo\",");
		tempStrA.append("\"id\":\"").append(cargo_id).append("\"");
		insertAction("send-giftcard", tempStrA.toString());
	}
	
	public void insertSendGiftCard_plant(String planted_object_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"type\":\"plant\",");
		tempStrA.append("\"id\":\"").append(planted_object_id).append("\"");
		insertAction("send-giftcard", tempStrA.toString());
	}
	
	/**
	 * Takes the world object, world and model ids and sub class from the object, and the user id
	 * from GameSetting.
	 */
	public void insertSpawnAction(WorldObject object, String selected_home_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_object_idN).append(object.get_world_object_id()).append(commaN);
		tempStrA.append(world_idN).append(object.get_world_id()).append(commaN);
		tempStrA.append("\"home_id\":\"").append(selected_home_id).append(commaN);
		tempStrA.append(user_idN).append(GameSetting.user_id).append(commaN);
		tempStrA.append(world_object_model_idN).append(object.get_world_object_model_id()).append(commaN);
		tempStrA.append(sub_classN).append(object.get_sub_class()).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("spawn", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sends the user and world object ids with the pending snapshots and resets them.
	 */
	public void insertSpinAction(String user_id, String world_object_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(user_idN).append(user_id).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("spin", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * The helper id is written under user_id.
	 */
	public void insertSubmitMissionAction(String mission_id, String helper_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"mission_id\":\"").append(mission_id).append(commaN);
		tempStrA.append(user_idN).append(helper_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("submit-mission", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * exp and base_score are written as quoted numbers.
	 */
	public void insertSubmitTrainAction(String world_id, int exp,String reward_ticket, int base_score) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append(world_idN).append(world_id).append(commaN);
		tempStrA.append("\"exp\":\"").append(exp).append(commaN);
		tempStrA.append("\"reward_ticket\":\"").append(reward_ticket).append(commaN);
		tempStrA.append("\"base_score\":\"").append(base_score).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("submit-train", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * trash_end_timestamp is sent as given, without any formatting.
	 */
	public void insertTrashMissionAction(String mission_id,String trash_end_timestamp) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"mission_id\":\"").append(mission_id).append(commaN);
		tempStrA.append("\"trash_end_timestamp\":\"").append(trash_end_timestamp).append("\"");
		insertAction("trash-mission", tempStrA.toString());
	}
	
	/**
	 * Same layout as insertFollowAction under type unfollow.
	 */
	public void insertUnFollowAction(String followedId){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"followed_by\":\"").append(followedId).append("\"");
		insertAction("unfollow", tempStrA.toString());
	}

	/**
	 * Sends user and friend ids; post_action_data is last, so no comma follows it.
	 */
	public void insertUnFriend(String user_id,String friend_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"user_id\":\"").append(user_id).append(commaN);
		tempStrA.append("\"friend_id\":\"").append(friend_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData);
		insertAction("unfriend", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Sends the monetization entry id and user id under upgrade-market-slot.
	 */
	public void insertUpgradeMarketSlot(String monetiziation_entry_id,String user_id){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"monetization_entry_id\":\"").append(monetiziation_entry_id).append(commaN);
		tempStrA.append(user_idN).append(user_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("upgrade-market-slot", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sends the monetization entry id and world object id under upgrade-production-queue.
	 */
	public void insertUpgradeProQueueAction(String monetiziation_entry_id,String world_object_id){
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"monetization_entry_id\":\"").append(monetiziation_entry_id).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("upgrade-production-queue", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	/**
	 * This type field sits inside parameters, separate from the upgrade-storage action type.
	 */
	public void insertUpgradeStorageAction(String type) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"type\":\"").append(type).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("upgrade-storage", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Uses type instant-buy like insertInstantBuy, but writes quantity as a quoted string.
	 */
	public void insetInstantBuyGiftCard(String monetization_entry_id, String item_id, int quantity) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"monetization_entry_id\":\"").append(monetization_entry_id).append(commaN);
		tempStrA.append(item_idN).append(item_id).append(commaN);
		tempStrA.append("\"quantity\":\"").append(quantity).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("instant-buy", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Sent as log-video-ad; the item key here is itemId, not item_id.
	 */
	public void intsertClaimAdRewardAction(String platform, String item_id, int quantity,int pointer, String log_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"platform\":\"").append(platform).append(commaN);
		tempStrA.append("\"itemId\":\"").append(item_id).append(commaN);
		tempStrA.append("\"quantity\":\"").append(quantity).append(commaN);
		tempStrA.append("\"pointer\":\"").append(pointer).append(commaN);
		tempStrA.append("\"log_id\":\"").append(log_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("log-video-ad", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
	
	/**
	 * Pushes each non-empty buffer in a fixed order: general, transition, error, same-world.
	 */
	public void pushData() {
		if (generalMessage.length() != 0) {
			pushGeneralAction();
		}

		if (transitionMessage.length() != 0) {
			pushTransitionAction();
		}

		if (errorMessage.length() != 0) {
			pushError();
		}
		if (sameWorldGeneralMessage.length() != 0) {
			pushSameWorldGeneralAction();
		}
	}

	/**
	 * Hands the whole error text to the send handler's error buffer and empties it; nothing is
	 * sent when empty.
	 */
	public void pushError() {
		if (errorMessage.length() == 0)
			return;

		game.getSendActionHandler().pushToErrorBuffer(errorMessage);
		errorMessage = "";
	}

	/**
	 * Turns held rotations and honey into actions first, so they go out in this push; with nothing
	 * queued it only resets the count.
	 */
	public void pushGeneralAction() {
		handleRotationAction();
		handleCollectHoneyAction();
		if (generalMessage.length() == 0) {
			generalActinoNum = 0;
			return;
		}
		// Takes the post batch snapshot, then adds pre_batch_data and post_batch_data actions;
		// these join generalMessage and raise the count before it is sent.
		setActionDebugBatchData(false);
		insertActionDebugBatchData(true);
		insertActionDebugBatchData(false);
		// Lets the next batch take a fresh pre snapshot.
		isFirstAction = true;
		// world type 3 is the pond
		String ignorePending = game.getMessageHandler().getWorldType() == MessageHandler.FISH_POND ? "pond" : "general";

		// The first argument is pond when the current world type is MessageHandler.FISH_POND and
		// general otherwise.
		game.getSendActionHandler().pushToGeneralActionBuffer(ignorePending,generalMessage,generalActinoNum);
		generalMessage = "";
		generalActinoNum = 0;
	}

	/**
	 * Hands the same-world text to its own send-handler buffer and empties it.
	 */
	public void pushSameWorldGeneralAction() {
		if (sameWorldGeneralMessage.length() == 0)
			return;

		game.getSendActionHandler().pushToSameWorldActionBuffer(sameWorldGeneralMessage);
		sameWorldGeneralMessage = "";
	}

	/**
	 * Hands the transition text to its own send-handler buffer and empties it.
	 */
	public void pushTransitionAction() {
		if (transitionMessage.length() == 0)
			return;

		game.getSendActionHandler().pushToTransitionActionBuffer(
				transitionMessage);
		transitionMessage = "";
	}

	/**
	 * Collects each ingredient's consist_of_item_id and delegates; the second
	 * tryToInsertPreActionBatchData call there does nothing, since the first one already cleared
	 * isFirstAction.
	 */
	public void setActionDebugData(boolean isPre_data,Ingredient[] ingredients,boolean includeCoinData) {
		tryToInsertPreActionBatchData(isPre_data);
		if (!GameSetting.isActionDebug) {
			return;
		}

		tempIds.clear();
		int ingredientN = ingredients.length;
		for (int i = 0; i < ingredientN; ++i)
			tempIds.add(ingredients[i].consist_of_item_id);

		setActionDebugData(isPre_data, tempIds, includeCoinData);
	}

	/**
	 * Same delegation using each reward item's item id.
	 */
	public void setActionDebugData(boolean isPre_data,LinkedList<NonDragableItem> rewardItemList,boolean includeCoinData) {
		tryToInsertPreActionBatchData(isPre_data);
		if (!GameSetting.isActionDebug) {
			return;
		}

		tempIds.clear();
		for (ItemThing item : rewardItemList)
			tempIds.add(item.get_item_id());

		setActionDebugData(isPre_data, tempIds,includeCoinData);
	}

	/**
	 * Same delegation after copying the ids from the array.
	 */
	public void setActionDebugData(boolean isPre_data, String[] itemIds,boolean includeCoinData) {
		tryToInsertPreActionBatchData(isPre_data);
		if (!GameSetting.isActionDebug) {
			return;
		}

		tempIds.clear();
		for (String id : itemIds)
			tempIds.add(id);

		setActionDebugData(isPre_data,tempIds,includeCoinData);
	}

	/**
	 * Single-item snapshot; item a with amount 3 and no coin data gives {"a":3}.
	 */
	public void setActionDebugData(boolean isPre_data, String itemId,boolean includeCoinData) {
		tryToInsertPreActionBatchData(isPre_data);
		if (!GameSetting.isActionDebug) {
			return;
		}

		PlayerInformationHolder playerInformationHolder = game
				.getGameSystemDataHolder().getPlayerInformationHolder();
		TweenEffectTool tweenEffectTool = game.getTweenEffectTool();

		actionDataBuilder.delete(0, actionDataBuilder.length());
		actionDataBuilder.append("\"").append(itemId).append("\":")
				.append(playerInformationHolder.getItemAmount(itemId))
				.append(",");
		if(includeCoinData){
			actionDataBuilder.append(coinN).append((playerInformationHolder.getMoney() + tweenEffectTool.getPendingCoin())).append(",");
			actionDataBuilder.append(premiumCoinN).append((playerInformationHolder.getDiamondNum() + tweenEffectTool.getPendingDiamond())).append(",");
			actionDataBuilder.append(expN).append((playerInformationHolder.getExp() + tweenEffectTool.getPendingExp())).append(",");
		}

		if(actionDataBuilder.length() != 0)
			actionDataBuilder.deleteCharAt(actionDataBuilder.length() - 1);
		if(isPre_data)
			pre_actonData = "{" + actionDataBuilder.toString() + "}";
		else
			post_actionData = "{" + actionDataBuilder.toString() + "}";
	}

	/**
	 * String-id form of insertCompleteRequestAction, producing the same complete-request text.
	 */
	public void insertCompleteRequestAction(String request_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"request_id\":\"").append(request_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("complete-request", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}

	/**
	 * Same as the five-argument insertInstantFinishAction, without the help_request_id and
	 * completed fields.
	 */
	public void insertInstantFinishAction(String monetization_entry_id, String production_id,
										  String world_object_id) {
		tempStrA.delete(0, tempStrA.length());
		tempStrA.append(timestampN).append(FarmGame.currentTimeMillis()).append(commaN);
		tempStrA.append("\"monetization_entry_id\":\"").append(monetization_entry_id).append(commaN);
		tempStrA.append(production_idN).append(production_id).append(commaN);
		tempStrA.append(world_object_idN).append(world_object_id).append(commaN);
		tempStrA.append(pre_action_dataN).append(pre_actonData).append(",");
		tempStrA.append(post_action_dataN).append(post_actionData).append("");
		insertAction("instant-finish", tempStrA.toString());
		pre_actonData = emptyStr;
		post_actionData = emptyStr;
	}
}
