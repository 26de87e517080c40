/*
 * Runs one request to the game server, or to the Facebook Graph API, on its own thread: a
 * constructor stores the request type and its data, and run() switches on that type. run() calls
 * fetch or post helpers, which open an HttpURLConnection and hand the response text or parsed JSON
 * tree to MessageHandler; MessageHandler parses it and returns a result code, where 0 means
 * success. Retries are driven by three shared fields: run() sets maxRetryNum before each phase,
 * the helpers set isNeedToRetry when a request fails, and each caller loops while that flag is
 * set. The Facebook, Google, Apple and friend-code types need their init method called before
 * start(), or the values they send are null.
 */
package zenlavia.com.playday.server;

import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;
import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.tool.GeneralTool;

/**
 * Each instance carries a single request, so its retry counters and ids belong to that request
 * alone. The static timeouts and caps are shared by every instance and are read when run() starts
 * or when a phase sets its cap.
 */
public class SendAndFetchThread extends Thread{

	
	/**
	 * These codes select a branch in run(). 7 and 8 have no case there and fall to the default
	 * branch, which reports a failure with code 99.
	 */
	public static final int GET_GAMEDATA = 1;
	public static final int SEND_GENERAL = 2;
	public static final int SEND_TRANSITION = 3;
	public static final int SEND_ERROR = 4;
	public static final int SEND_INSTANT_GENERAL = 5;
	public static final int SEND_SAMEWORLD_GENERAL = 6;
	public static final int SEND_TRACK_DATA = 7;
	public static final int TRACK_DATA = 8;
	public static final int GET_OWNWORLDDATA = 9;
	public static final int GET_FRIENDWORLDDATA = 10;
	public static final int GET_FACEBOOKFRIENDSDATA = 11;
	public static final int GET_MARKETDATA = 12;
	public static final int GET_ADVERTISEMENTDATA = 13;
	public static final int GET_FACEBOOKANDREGISTER = 14;
	public static final int GET_WORLDDATABYFACEBOOKID = 15;
	public static final int REGISTER = 16;
	public static final int SEND_AMAZONPAYMENT = 17;
	public static final int SEND_GOOGLEPAYMENT = 18;
	public static final int SEND_APPLEPAYMENT = 19;
	public static final int GET_SPIN_RESULT = 20;
	public static final int GET_MARKET_AD_TRAINDATA = 21;
	public static final int GET_RANKDATA = 22;
	public static final int CHECK_FACKBOOK_ID = 23;
	public static final int GET_FISHPOND_DATA = 25;
	public static final int GET_FISHPOND_COMBINED_DATA = 26;
	public static final int REGISTER_GOOGLEID = 27;
	public static final int REGISTER_APPLEID = 28;
	public static final int GET_FRIEND_CODE_INFO = 29;
	/**
	 * REGISTER and GET_FACEBOOKANDREGISTER overwrite this with SEND_INSTANT_GENERAL inside run(),
	 * before the failure check that follows the switch.
	 */
	private int type;
	
	
	
	/**
	 * sendActionHandler is set only by the action constructors. When it is null, SEND_GENERAL
	 * skips the flag update.
	 */
	private MessageHandler messageHandler = null;
	private SendActionHandler sendActionHandler = null;
	/**
	 * Copied at construction and placed in every action URL as y. GET_GAMEDATA reads
	 * GameSetting.sessionToken again before it posts the private key, so it picks up a token set
	 * after construction.
	 */
	private String sessionToken;
	private boolean useConnectionNative = false;
	// can change
	public String domin = GameSetting.domin;
	public String subFile = GameSetting.subFile;
	private String actionMessage = null;
	private int versionCode;
	/**
	 * user_id is the id placed in most fetch URLs. getGameParameter and getPlayerData may replace
	 * it during GET_GAMEDATA, and every request that follows uses the new value.
	 */
	private String user_id = null;
	/**
	 * Action URLs send own_user_id as u, while user_id appears in the action body. For the action
	 * constructors this field is the only user id that gets set.
	 */
	private String own_user_id = null;
	/**
	 * Only the two world-visit constructors set this. With any other constructor it stays null, so
	 * the equals check in GET_FRIENDWORLDDATA is false.
	 */
	private String npc_peter_id = null;
	private String world_id = null;
	private String market_id = null;
	/**
	 * A comma-joined id list built by the FacebookData constructor. The other constructors leave
	 * it null.
	 */
	private String facebookIds;
	private String amazon_user_id;
	private String token;
	private String signed_data;
	private String signature;
	private String transactionId;
	private String receiptContent;
	/**
	 * Among the payment requests, only the Google one sends amount, as a.
	 */
	private int amount;
	private String paymentAdditionData;
	/**
	 * The path segment before the id in the player-data URL, for example "user_id" or "<xgId>_id".
	 */
	private String idType = null;
	/**
	 * Non-null only when the first constructor ran with isSendWidthAndroidId set. It is then
	 * appended as a device_key query parameter.
	 */
	private String device_key = null;
	private String thirdPartyIdType;
	private String fbSession = null;
	private String user_id_from_file = null;
	private String languageCode;
	private String thirdPartyId;
	/**
	 * actionNum and actionUid go into the action URL as n and uid. Each prepare*Str method
	 * overwrites actionUid with a fresh unique string before it builds its body.
	 */
	private int actionNum = 0;
	private String actionUid = "";
	private boolean do_premium = false;
	/**
	 * initialSystemTime is the device clock at the start of run(), used for the elapsed-time part
	 * of error texts. initialServerTime is the game clock, passed to MessageHandler with each
	 * action response.
	 */
	private long initialSystemTime = 0;
	private long initialServerTime = 0;
	
	private String googleId;
	private String appleId;
	private String googleEmail;
	private String appleEmail;
	private String friendCode;

	/**
	 * retryCounter only ever increases and is never reset inside run(), so the cap counts retries
	 * over all phases of one run. In GET_GAMEDATA, later phases get only the retries that earlier
	 * phases left unused.
	 */
	private int maxRetryNum = 0;
	private int retryCounter = 0;
	private boolean isNeedToRetry = false;

	// global time out for api call, action, advertisement get data ...(seconsd)
	public static int GLOBAL_API_TIMEOUT = 45;
	public static int ACTION_API_TIMEOUT = 30;
	public static int API_RETRY_CAP = 4;
	public static int ACTION_RETRY_CAP = 2;
	public static int ACTION_API_RETRY_TIMEOUT = 30;
	
	/**
	 * apiTimeout is overwritten with GLOBAL_API_TIMEOUT at the start of run(). actionTimeout is
	 * set to ACTION_API_TIMEOUT for the SEND_* cases, and sendAction raises it to
	 * ACTION_API_RETRY_TIMEOUT after a failed attempt.
	 */
	private int actionTimeout = 30;
	private int apiTimeout = 45;
	
	private static boolean isGetDataToJE = true;
	public static boolean isSendWidthAndroidId = false;
	/**
	 * A 1000 ms pause after an unknown host, before the caller loops and retries.
	 */
	private static final int unknowHostSleepTime = 1*1000;
	
	/**
	 * Used for GET_GAMEDATA. The boolean picks which id is sent: with it set, userId is sent as
	 * "user_id"; otherwise fbId is sent and xgId builds the path segment, so xgId "xx" gives
	 * idType "xx_id".
	 */
	public SendAndFetchThread(FarmGame game, int type, String userId, String fbId, String xgId, boolean isUseFireBaseId,String thirdPartyIdType,String thirdPartyId){
		messageHandler = game.getMessageHandler();
		versionCode = GameSetting.versionCode;
		this.type = type;
		this.thirdPartyIdType = thirdPartyIdType;
		if(isUseFireBaseId){
			user_id = userId;
			idType = "user_id"; 
		}else{
			user_id = fbId;
			idType = xgId + "_id";
		}
		// device_key stays null unless the static switch is on, and a null key leaves the query
		// string off the player and friend-code URLs.
		if(isSendWidthAndroidId)
			device_key = GameSetting.android_id;
		sessionToken = GameSetting.sessionToken;
		user_id_from_file = GameSetting.user_id_from_file;
		this.thirdPartyId = thirdPartyId;
		basicSetting();
	}
	
	
	/**
	 * Shared by every constructor. It resets the connection status to (0, 0) and copies
	 * own_user_id and the language code from GameSetting at construction time.
	 */
	private void basicSetting(){
		messageHandler.setConnectionStatus(MessageHandler.INITIAL_STATE, 0);
		own_user_id = GameSetting.user_id;
		languageCode = GameSetting.language.toUpperCase();
	}
	
	/**
	 * Posts one action body and returns the raw response text. If an exception is thrown before
	 * the response is read, it returns a "Connection-error : ..." text instead. It returns null
	 * only when the server sends an empty body without an error. It also sets isNeedToRetry, which
	 * sendAction loops on.
	 */
	private String getActionResponse_url(String actionString, String urlString){	
		String data = null;
		HttpURLConnection httpConnection = null;
		try {
			// init url
			URL url = new URL(urlString);
			// get http Connection from url
			httpConnection = (HttpURLConnection) url.openConnection();
			// basic setting for this Connection
			urlActionSetting(httpConnection);
			
			// for send data to server
			//http post request
			httpConnection.setRequestMethod("POST");
			httpConnection.setDoInput(true);
			httpConnection.setDoOutput(true);
			httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
			// getOutputStream opens the connection itself, so the body is written and the stream
			// closed first. The later connect() call then has nothing left to open.
			OutputStream outputStream = httpConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(outputStream, "UTF-8"));
			
			HashMap<String, String> arguments = new HashMap<String, String>();
			// The whole action JSON goes in the single form field d. getPostDataString encodes it
			// twice.
			arguments.put("d", actionString);

			writer.write(getPostDataString(arguments));
			
			writer.flush();
			writer.close();
			outputStream.close();
			
			httpConnection.connect();
			data = readInputStream(httpConnection,url.toString());
				GeneralTool.println("Action Response(URL) : |" + data + "|");
		} catch (UnknownHostException ex) {
			// readInputStream catches its own errors, so an exception here comes from opening or
			// writing. data is then still null and is replaced with the error text, which
			// sendAction reports and then passes to handleActionResponse.
			if(data == null || data.equals(""))
				data = "Connection-error : " + ex;
			// The retry flag is set only while the per-run counter is below maxRetryNum. With
			// maxRetryNum left at 0, a failure returns at once.
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;
			}else
				isNeedToRetry = false;
			GeneralTool.println("Connection-error : " + ex);
			try {
				Thread.sleep(unknowHostSleepTime);
			}catch (Exception e){
			}
		} catch (Exception ex) {
			if(data == null || data.equals(""))
				data = "Connection-error : " + ex;
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;
			}else
				isNeedToRetry = false;
			GeneralTool.println("Connection-error : " + ex);
		} finally {
			if (httpConnection != null)
				httpConnection.disconnect();
		}
		return data;
	}
	/**
	 * Builds a form body as key=value pairs joined by "&", in HashMap iteration order, which is
	 * not fixed. Keys are URL-encoded once and values twice.
	 */
	private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException{
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for(Map.Entry<String, String> entry : params.entrySet()){
			 if (first)
			     first = false;
			 else
			     result.append("&");

			 result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			 result.append("=");
			 // Double encoding: "a b" becomes "a+b" and then "a%2Bb", and "&" becomes "%26" and
			 // then "%2526". The Apple payment uses getPostDataStringIOS, which encodes values
			 // once.
			 result.append(URLEncoder.encode(URLEncoder.encode(entry.getValue(), "UTF-8"), "UTF-8"));
		}
		return result.toString();
	}
	/**
	 * GETs advertisement data and returns setAdvertisement's code. It returns 0 when data is null,
	 * which happens only for an empty body, since getData returns error text on failure. run()
	 * treats every code except 110 as success.
	 */
	private int getAdvertisementData() {	
		String url = domin + "/" + subFile + "/market/advertisement/" + versionCode + "/"+ user_id;
		String data;
		int result = 0;
		do{
			isNeedToRetry = false;
			data = getData(url);
		}while (isNeedToRetry);
		if (data != null)
			result = messageHandler.setAdvertisement(data);	
		else
			GeneralTool.println("advertisement data failed, url : " + url.toString());
		return result;
	}
	
	/**
	 * POSTs an Apple receipt as u, t and r, plus k when extra data is given. Unlike getData it
	 * returns null on an exception, and sendApplePaymentAction passes that null on to
	 * handleActionResponse.
	 */
	private String getApplePaymentAction(String userId, String transactionId, String receiptContent,
											String paymentAdditionData){
		String data = null;
		HttpURLConnection httpConnection = null;
		try {
			// init url
			URL url = new URL(domin + "/" + subFile + "/payment/apple/");
			// get http Connection from url
			httpConnection = (HttpURLConnection) url.openConnection();
			// basic setting for this Connection
			urlApiTimeOutSetting(httpConnection);
			
			// for send data to server
			//http post request
			httpConnection.setRequestMethod("POST");
			httpConnection.setDoInput(true);
			httpConnection.setDoOutput(true);
			httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
			OutputStream outputStream = httpConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
			        new OutputStreamWriter(outputStream, "UTF-8"));
			
			HashMap<String, String> arguments = new HashMap<String, String>();
			arguments.put("u", userId);
			arguments.put("t", transactionId);
			arguments.put("r", receiptContent);
			if(paymentAdditionData != null){
				arguments.put("k", paymentAdditionData);
			}
			
			// Values are encoded once here: "a b" is sent as "a+b", where the other form posts
			// send "a%2Bb".
			writer.write(getPostDataStringIOS(arguments));
			
			writer.flush();
			writer.close();
			outputStream.close();
			
		    httpConnection.connect();
			data = readInputStream(httpConnection,url.toString());
			GeneralTool.println("Response : |" + data + "|");
		}catch (UnknownHostException ex) {
			GeneralTool.println("Connection-error : " + ex);
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;
			}else
				isNeedToRetry = false;
			try {
				Thread.sleep(unknowHostSleepTime);
			}catch (Exception e){
			}
		} catch (Exception ex) {
			GeneralTool.println("Connection-error : " + ex);
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;
			}else
				isNeedToRetry = false;
		} finally {
			if (httpConnection != null)
				httpConnection.disconnect();
		}
		return data;
	}
	/**
	 * Same as getPostDataString, except each value is URL-encoded only once.
	 */
	private String getPostDataStringIOS(HashMap<String, String> params) throws UnsupportedEncodingException{
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for(Map.Entry<String, String> entry : params.entrySet()){
			 if (first)
			     first = false;
			 else
			     result.append("&");

			 result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			 result.append("=");
			 result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return result.toString();
	}
	/**
	 * Picks the lookup path from thirdPartyIdType. "google" uses google-user, "apple" uses
	 * apple-user, and anything else, null included, uses fb-user. The result is handed to
	 * handleGetBackPrivateKeyResponse.
	 */
	private int getBackPrivateKey() {
		String url = domin + "/" + subFile + "/social/fb-user/" + versionCode
				+ "/" + thirdPartyId;
		if(thirdPartyIdType!=null && thirdPartyIdType.equals("google"))
			url = domin + "/" + subFile + "/social/google-user/" + versionCode+ "/" + thirdPartyId;
		else if(thirdPartyIdType!=null && thirdPartyIdType.equals("apple"))
			url = domin + "/" + subFile + "/social/apple-user/" + versionCode+ "/" + thirdPartyId;
		
		GeneralTool.println(url);
		String data;
		int result = 0;
		do{
			isNeedToRetry = false;
			data = getData(url);
		}while (isNeedToRetry);

		if (data != null)
			result = messageHandler.handleGetBackPrivateKeyResponse(data);
		else
			GeneralTool.println("GetBackPrivateKey data failed, url : "
					+ url.toString());
		return result;
	}

	/**
	 * The key rides in the URL path after user_id. A key that was missing locally has already been
	 * replaced with "nil" by run(), so the path never ends in an empty segment.
	 */
	private int getCheckPrivateKey() {
		String url = domin + "/" + subFile + "/social/check-private-key/"
				+ versionCode + "/" + user_id + "/" + GameSetting.privateKey;
		// the private key is kept out of the log
		String logUrl = domin + "/" + subFile + "/social/check-private-key/"
				+ versionCode + "/" + user_id;

		GeneralTool.println(logUrl);
		String data;
		int result = 0;
		do{
			isNeedToRetry = false;
			data = getData(url);
		}while (isNeedToRetry);

		if (data != null)
			result = messageHandler.handleCheckPrivateKeyResponse(data);
		else
			GeneralTool.println("GetCheckPrivateKey data failed, url : "
					+ logUrl);
		return result;
	}
	
	/**
	 * Fetches the main bundle: market, advertisement, world and mastery data. It returns 99 when
	 * no response could be read, otherwise the code from setCombinedData.
	 */
	private int getCombinedData(){
		String url;
		// When MessageHandler says static data comes from the local directory, the URL leaves out
		// the static-data segment, so the server omits that part of the bundle. Both URLs end with
		// the register timestamp.
		if(messageHandler.getStaticDataFromLocalDir())
			url = domin + "/" + subFile + "/bundle/market/advertisement/world/mastery/"
					+ versionCode + "/" + user_id + "/" + messageHandler.get_register_timestamp();
		else
			url = domin + "/" + subFile + "/bundle/market/advertisement/world/mastery/static-data/"
					+ versionCode + "/" + user_id + "/" + messageHandler.get_register_timestamp();	
		GeneralTool.println(url);
		int result;
		String data = null;
		JsonElement dataJE = null;
		do{
			isNeedToRetry = false;
			if(isGetDataToJE)
				dataJE = getDataToJE(url);
			else
				data = getData(url);
			// One error report per failed attempt. On the tree path no text exists, so the literal
			// "JsonElement" is reported in its place.
			if(isNeedToRetry && isGetDataToJE)
				messageHandler.insertErrorReport("JsonElement", "api_retry-combined-data");
			else if(isNeedToRetry && !isGetDataToJE)
				messageHandler.insertErrorReport(data, "api_retry-combined-data");
		}while (isNeedToRetry);
		
		// Only one of data and dataJE is filled, depending on isGetDataToJE. Both are null only
		// when every attempt failed, or when the text path met an empty body.
		if(data == null && dataJE == null){
			result = 99;
			GeneralTool.println("Combined data failed");
		}else
			result = messageHandler.setCombinedData(data, dataJE);

		return result;
	}
	
	/**
	 * GETs a URL as text using the API timeout. On an exception it returns a text of the form
	 * "http response code :0 ,error : <exception>, time :<ms since run start>" rather than null,
	 * so callers that check for null still receive that text.
	 */
	private String getData(String urlString){
		String data = null;
		HttpURLConnection httpConnection = null;
		try {
			// init url
			URL url = new URL(urlString);
			// get http Connection from url
			httpConnection = (HttpURLConnection) url.openConnection();
			// Sets the timeouts and the no-cache headers. They must be set before connect() to
			// take effect.
			urlApiTimeOutSetting(httpConnection);
			// for read data from server
			httpConnection.setDoInput(true);
			httpConnection.connect();
			GeneralTool.println("read input stream for geting data");
			data = readInputStream(httpConnection,url.toString());
		} catch (UnknownHostException ex) {
			data = "http response code :" + 0 + " ,error : " + ex + ", time :"+ (System.currentTimeMillis() - initialSystemTime);
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("Connection-error : " + ex);
			try {
				Thread.sleep(unknowHostSleepTime);
			}catch (Exception e){
			}
		} catch (SocketTimeoutException ex){
			data = "http response code :" + 0 + " ,error : " + ex + ", time :"
							+ (System.currentTimeMillis() - initialSystemTime);
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("Connection-error : " + ex);
		} catch (Exception ex) {
			
			data = "http response code :" + 0 + " ,error : " + ex + ", time :"
					+ (System.currentTimeMillis() - initialSystemTime);
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("Connection-error : " + ex);
			
		} finally {
			if (httpConnection != null)
				httpConnection.disconnect();
		}
		return data;
	}
	
	/**
	 * Same GET as getData, but the body is parsed into a JSON tree. On any failure it returns null
	 * and sets isNeedToRetry under the same cap.
	 */
	private JsonElement getDataToJE(String urlString){
		JsonElement dataElement = null;
		HttpURLConnection httpConnection = null;
		try {
			// init url
			URL url = new URL(urlString);
			// get http Connection from url
			httpConnection = (HttpURLConnection) url.openConnection();
			urlApiTimeOutSetting(httpConnection);
			// for read data from server
			httpConnection.setDoInput(true);
			httpConnection.connect();
			GeneralTool.println("read input stream for geting data");
			dataElement = readInputStreamToJE(httpConnection,url.toString());
		} catch (UnknownHostException ex) {
			
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("Connection-error : " + ex);
			try {
				Thread.sleep(unknowHostSleepTime);
			}catch (Exception e){
			}
		} catch (SocketTimeoutException ex){
			
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("Connection-error : " + ex);
		} catch (Exception ex) {
			
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("Connection-error : " + ex);
			
		} finally {
			if (httpConnection != null)
				httpConnection.disconnect();
		}
		return dataElement;
	}
	
	/**
	 * Reads the friend list from the Graph API with 20 s timeouts, without the retry loop. A null
	 * token skips the request and returns true. A failed request returns false, but run() ignores
	 * the result.
	 */
	private boolean getFacebookFriendsData(String accessToken){
		boolean result = true;
		HttpURLConnection httpConnection = null;
		String url;
		
		if(accessToken != null){
			url = "https://graph.facebook.com/v11.0/me/friends?access_token=" + accessToken;
			String url_c = url + "&fields=id,first_name,installed,picture.width(100).height(100)";
			
			try {
				// init url
				URL urlLocal = new URL(url_c);
				// get http Connection from url
				httpConnection = (HttpURLConnection) urlLocal.openConnection();
				// basic setting for this Connection
				httpConnection.setReadTimeout(20000 /* milliseconds */);
				httpConnection.setConnectTimeout(20000 /* milliseconds */);
				httpConnection.setUseCaches(false);
				// for read data from server	
				httpConnection.setDoInput(true);
				httpConnection.connect();
				String data = readInputStream(httpConnection,urlLocal.toString());
				// readInputStream returns null only for an empty body. An HTTP error status
				// arrives here as error text or as the maintenance JSON, and is passed to
				// setFacebookFriendsData.
				if(data != null){
					GeneralTool.println("Facebook permission granted");
					result = messageHandler.setFacebookFriendsData(data);
				}else{
					GeneralTool.println("facebook friends data failed to get!");
					result = false;
				}
				
			} catch (Exception ex) {
				GeneralTool
						.println("facebook friend data error : " + ex);
				result = false;
			} finally {
				if (httpConnection != null)
					httpConnection.disconnect();
			}
		}
		
		return result;
	}
	
	/**
	 * true selects the pond bundle that includes static data, false selects plain pond data. The
	 * chosen MessageHandler setter receives whichever of data and dataJE was filled, and 99 is
	 * returned when neither was.
	 */
	private int getFishPondData(boolean isForStaticData){

		String url;

		if(isForStaticData)
			url = domin + "/" + subFile + "/bundle/pond/pond-static-data/" + versionCode + "/" + user_id;
		else
			url = domin + "/" + subFile + "/pond/"+ versionCode + "/" + user_id;
		
		int result;
		String data = null;
		JsonElement dataJE = null;

		do {
			isNeedToRetry = false;
			if (isGetDataToJE)
				dataJE = getDataToJE(url);
			else
				data = getData(url);
			if(isNeedToRetry && isGetDataToJE)
				messageHandler.insertErrorReport("JsonElement", "api_retry-fish-pond-data");
			if(isNeedToRetry && !isGetDataToJE)
				messageHandler.insertErrorReport(data, "api_retry-fish-pond-data");
		} while (isNeedToRetry);

		if (data == null && dataJE == null) {
			result = 99;
			GeneralTool.println("Fish pond data failed");
		} else 
			result = isForStaticData ? messageHandler.setFishPondCombineData(data, dataJE): messageHandler.setFishPondData(data, dataJE);
		
		return result;
	}
	
	/**
	 * Looks up a friend code in the user's language. If the body is empty (null),
	 * setFriendCodeInfoData still runs with "", so the handler is always called once.
	 */
	private int getFriendCodeInfo(){
		String url = domin + "/" + subFile + "/user/" + versionCode + "/friend_code/" + friendCode + "/lang/" + languageCode;
		
		if (device_key != null)
			url += "?device_key=" + device_key;
		
		GeneralTool.println(url);
		int result;
		String data;

		do {
			isNeedToRetry = false;
			data = getData(url);
		} while (isNeedToRetry);

		if (data != null) 
			result = messageHandler.setFriendCodeInfoData(data);
		else{
			GeneralTool.println("Friend code info data failed, url : " + url.toString());
			result = messageHandler.setFriendCodeInfoData("");
		}
			
		
		return result;
	}
	
	/**
	 * First step of GET_GAMEDATA, and it must come before getPlayerData: a successful
	 * setGameParameter may switch user_id to the id read from file. 99 means nothing was read.
	 */
	private int getGameParameter(){
		String url = domin + "/" + subFile + "/static-data/game-parameter/"
				+ versionCode;
		GeneralTool.println(url);
		int result;
		String data;
		do {
			isNeedToRetry = false;
			data = getData(url);
			if(isNeedToRetry)
				messageHandler.insertErrorReport(data, "api_retry-parameter-data");
		} while (isNeedToRetry);

		if (data != null) {
			result = messageHandler.setGameParameter(data);
			// A non-zero code from setGameParameter returns before the id switch, and run() then
			// stops GET_GAMEDATA with that code.
			if(result != 0)
				return result;
			// The swap applies only to the "user_id" path. With a third-party idType, user_id
			// keeps the fbId from the constructor.
			if(messageHandler.isUseNewUserIdGenMethod()){
				if("user_id".equals(idType)){
					user_id = user_id_from_file;
				}
			}
		} else {
			result = 99;
		}
		return result;
	}
	


	/**
	 * POSTs Google purchase data as d, s, u and a, plus k when given. It returns null on an
	 * exception, and sendGooglePaymentAction loops while isNeedToRetry is set.
	 */
	private String getGooglePaymentAction(String userId, String signedData, String signature,
											int amount, String paymentAdditionData){
		String data = null;
		HttpURLConnection httpConnection = null;
		try {
			// init url
			URL url = new URL(domin + "/" + subFile + "/payment/google/");
			// get http Connection from url
			httpConnection = (HttpURLConnection) url.openConnection();
			// basic setting for this Connection
			urlApiTimeOutSetting(httpConnection);				
			// for send data to server
			//http post request
			httpConnection.setRequestMethod("POST");
			httpConnection.setDoInput(true);
			httpConnection.setDoOutput(true);
			httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
			GeneralTool.println("Google_payment: "+signedData);
			GeneralTool.println("Google_payment: "+signature);
			GeneralTool.println("Google_payment: "+paymentAdditionData);
			OutputStream outputStream = httpConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
			        new OutputStreamWriter(outputStream, "UTF-8"));
			
			HashMap<String, String> arguments = new HashMap<String, String>();
			arguments.put("d", signedData);
			arguments.put("s", signature);
			arguments.put("u", userId);
			arguments.put("a", Integer.toString(amount));
			if(paymentAdditionData != null){
				arguments.put("k", paymentAdditionData);
			}
			
			// Uses the double-encoding builder, so the signed data arrives encoded twice, as in
			// the action post.
			writer.write(getPostDataString(arguments));
			
			writer.flush();
			writer.close();
			outputStream.close();
			
		    httpConnection.connect();
			data = readInputStream(httpConnection,url.toString());
			GeneralTool.println("Response : |" + data + "|");
		} catch (UnknownHostException ex) {
			GeneralTool.println("Connection-error : " + ex);
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			try {
				Thread.sleep(unknowHostSleepTime);
			}catch (Exception e){
			}
		} catch (Exception ex) {
			GeneralTool.println("Connection-error : " + ex);
			if(retryCounter < maxRetryNum){
				retryCounter++;	
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
		} finally {
			if (httpConnection != null)
				httpConnection.disconnect();
		}
		return data;
	}

	/**
	 * Called by GET_GAMEDATA only when GameSetting.mqttEnable is set, after the combined data has
	 * loaded. It returns 99 or setGuildData's code.
	 */
	private int getGuildData(){
		String url = domin + "/" + subFile + "/guild/" + versionCode + "/" + user_id;
		
		GeneralTool.println("URL : "+url);
		
		int result;
		String data = null;
		JsonElement dataJE = null;
		do{
			isNeedToRetry = false;
			
			if(isGetDataToJE)
				dataJE = getDataToJE(url);
			else
				data = getData(url);
			
			if(isNeedToRetry && isGetDataToJE)
				messageHandler.insertErrorReport("JsonElement", "api_retry-guild-data");
			else if(isNeedToRetry && !isGetDataToJE)
				messageHandler.insertErrorReport(data, "api_retry-guild-data");
		}while (isNeedToRetry);
		
		if(data == null && dataJE == null){
			result = 99;
			GeneralTool.println("Guild data failed");
		}else
			result = messageHandler.setGuildData(data, dataJE);

		return result;
	}


	/**
	 * Fetches the cargo advertisement bundle, and its result goes to setMarketADTrainData.
	 */
	private int getMarketADTrainData() {
	
		String url = domin + "/" + subFile + "/bundle/cargo/advertisement/" + versionCode + "/"+ user_id;
		String data;
		int result = 0;
		do{
			isNeedToRetry = false;
			data = getData(url);
		}while (isNeedToRetry);
		if (data != null)
			result = messageHandler.setMarketADTrainData(data);	
		else
			GeneralTool.println("advertisement data failed, url : " + url.toString());
		return result;
	}
	/**
	 * market_id comes from the constructor, or from getPlayerData during GET_GAMEDATA. The
	 * world-visit constructor sets it to "" for GET_FRIENDWORLDDATA, which does not call this
	 * method.
	 */
	private int getMarketData() {

		String url = domin + "/" + subFile + "/market/"
				+ versionCode + "/" + market_id;
		
		String data;
		int result = 0;
		do{
			isNeedToRetry = false;
			data = getData(url);
		}while (isNeedToRetry);

		if (data != null)
			result = messageHandler.setMarketData(data);
		else
			GeneralTool.println("Market data failed , url : " + url.toString());

		return result;
	}

	/**
	 * Bundle for visiting another player's world, keyed by the visited user_id.
	 */
	private int getNormalWorldVisitCombinedData(){
		String url = domin + "/" + subFile + "/bundle/world-visit/market/" + versionCode + "/" + user_id;
		int result;
		String data = null;
		JsonElement dataJE = null;
		do {
			isNeedToRetry = false;
			if(isGetDataToJE)
				dataJE = getDataToJE(url);
			else
				data = getData(url);
			if(isNeedToRetry && isGetDataToJE)
				messageHandler.insertErrorReport("JsonElement", "api_retry-visit-world-combined-data");
			if(isNeedToRetry && !isGetDataToJE)
				messageHandler.insertErrorReport(data, "api_retry-visit-world-combined-data");
		} while (isNeedToRetry);
		
		if(data == null && dataJE == null){
			result = 99;
			GeneralTool.println("Normal world visit combined data failed");
		}else
			result = messageHandler.setNormalWorldVisitCombinedData(data, dataJE);
		
		return result;
	}
	
	/**
	 * The NPC visit adds own_user_id after the visited id, so the server can answer with data for
	 * the visiting player, such as a daily store.
	 */
	private int getNpcWorldVisitCombinedData(){
		String url = domin + "/" + subFile + "/bundle/world-visit/market/daily-store/" + versionCode + "/" + user_id+"/"+own_user_id;
		GeneralTool.println(url);
		int result;
		String data = null;
		JsonElement dataJE = null;
		do {
			isNeedToRetry = false;
			if(isGetDataToJE)
				dataJE = getDataToJE(url);
			else
				data = getData(url);
			if(isNeedToRetry && isGetDataToJE)
				messageHandler.insertErrorReport("JsonElement", "api_retry-npc-world-visit-data");
			if(isNeedToRetry && !isGetDataToJE)
				messageHandler.insertErrorReport(data, "api_retry-npc-world-visit-data");
		} while (isNeedToRetry);
		
		if(data == null && dataJE == null){
			result = 99;
			GeneralTool.println("Npc world isit combined data failed");
		}else
			result = messageHandler.setNpcWorldVisteCombinedData(data, dataJE);
		return result;
	}
	
	/**
	 * Reads the player's Graph API profile with 10 s timeouts. isCheckAccessToken chooses between
	 * storing the data (set_facebook_data) and checking the id (checkFacebookId). A null token
	 * skips the request and returns true.
	 */
	private boolean getOrCheckFacebookData(boolean isCheckAccessToken, String accessToken) {
		
		boolean result = true;
		HttpURLConnection httpConnection = null;
		String url;
		
		if(accessToken != null){
			url = "https://graph.facebook.com/v11.0/me/?access_token=" + accessToken;
			String url_c = url + "&fields=id,name,gender,age_range,email";
			try {
				// init url
				URL urlLocal = new URL(url_c);
				// get http Connection from url
				httpConnection = (HttpURLConnection) urlLocal.openConnection();
				// basic setting for this Connection
				httpConnection.setReadTimeout(10000 /* milliseconds */);
				httpConnection.setConnectTimeout(10000 /* milliseconds */);
				httpConnection.setUseCaches(false);
				// for read data from server	
				httpConnection.setDoInput(true);
				httpConnection.connect();
				String data = readInputStream(httpConnection,urlLocal.toString());
				if(data != null){		
					if(!isCheckAccessToken)
						result = messageHandler.set_facebook_data(data);
					else
						result = messageHandler.checkFacebookId(data);	
				}else{
					GeneralTool.println("facebook id failed to get!");
					result = false;
				}
			} catch (Exception ex) {
				GeneralTool
						.println("facebook id error : " + ex);
				result = false;
			} finally {
				if (httpConnection != null)
					httpConnection.disconnect();
			}
		}	
		return result;
	}
	
	/**
	 * Fetches the player record by idType and user_id. For example, idType "user_id" and id "abc"
	 * give .../user/<version>/user_id/abc/lang/EN, plus ?device_key=... when a key is set.
	 */
	private int getPlayerData(){
		String url = domin + "/" + subFile + "/user/" + versionCode
				+ "/" + idType + "/" + user_id + "/lang/"+languageCode;
		if(device_key != null)
			url += "?device_key="+device_key;
		

		GeneralTool.println(url);
		int result;
		String data = null;
		JsonElement dataJE = null;
		do{
			isNeedToRetry = false;
			if(isGetDataToJE)
				dataJE = getDataToJE(url);
			else
				data = getData(url);
			if(isNeedToRetry && isGetDataToJE)
				messageHandler.insertErrorReport("JsonElement", "api_retry-player-data");
			else if(isNeedToRetry && !isGetDataToJE)
				messageHandler.insertErrorReport(data, "api_retry-player-data");
		}while (isNeedToRetry);
		if(data == null && dataJE == null){
			result = 99;
		}else{
			result = messageHandler.setPlayerData(data, dataJE);
			// After success the server's id replaces user_id, and the world id is derived from it:
			// "abc" becomes "abc-farm". A null id leaves world_id and market_id null, which run()
			// treats as an unregistered player.
			if(result == 0){
				world_id = messageHandler.get_user_id();
				if(world_id != null){
					user_id = world_id;
					world_id = world_id +"-farm";
					market_id = messageHandler.get_market_id_fromPlayerData();
				}
			}
		}
		return result;
	}
	/**
	 * Ranking fetch. Like the other single-text fetchers, it returns 0 if the body was empty.
	 */
	private int getRankData() {

		String url = domin + "/" + subFile + "/user/ranking/" + versionCode + "/"+ user_id;
		
		String data;
		int result = 0;
		do{
			isNeedToRetry = false;
			data = getData(url);
		}while (isNeedToRetry);
		if (data != null)
			result = messageHandler.setRankData(data);	
		else
			GeneralTool.println("advertisement data failed, url : " + url.toString());
		return result;
	}
	/**
	 * Spin result fetch. run() treats only a return of 0 as success here.
	 */
	private int getSpinResult() {

		String url = domin + "/" + subFile + "/user/spin-result/" + versionCode + "/"+ user_id;
		String data;
		int result = 0;
		do{
			isNeedToRetry = false;
			data = getData(url);
		}while (isNeedToRetry);
		if (data != null)
			result = messageHandler.setSpinResultData(data);	
		else
			GeneralTool.println("Spin result data failed , url : " + url.toString());
		return result;
	}
	
	/**
	 * An empty id list returns 0 without a request. A failed fetch gives 99, but run() reports
	 * this type as a success whatever the code.
	 */
	private int getWorldDataByFacebookId() {
		if(facebookIds.equals(""))
			return 0;
		String url = domin + "/" + subFile + "/social/fb-users/" + versionCode + "/"+ facebookIds;
		
		String data;
		int result;
		
		do {
			isNeedToRetry = false;
			data = getData(url);
		} while (isNeedToRetry);
		
		if (data != null) {
			result = messageHandler.setWorldDataForFacebookId(data);
		} else {
			GeneralTool.println("fb-users data failed");
			result = 99;
		}
		return result;
	}
	
	/**
	 * Builds the general action that links an Apple id. The outer block carries the private key,
	 * user_id, world_id "<user_id>-farm" and a fresh uid. Values are joined into the JSON text as
	 * they are, without escaping.
	 */
	private String prepareAppleIdRegisterStr() {
		actionUid = GeneralTool.getUniqueString();
		String actionStr = "{\"data\":{";
		actionStr += "\"user_id\":\"" + user_id + "\"";
		actionStr += ",\"private_key\":\"" + GameSetting.privateKey + "\"";
		actionStr += ",\"world_id\":\"" + user_id + "-farm\"";
		actionStr += ",\"uid\":\"" + actionUid + "\"";
		actionStr += ",\"type\":\"general\"";
		actionStr += ",\"actions\":[";
		actionStr += "{\"type\":\"register-appleId\",\"parameters\":{";
		actionStr += "\"user_id\":\"" + user_id + "\"";
		actionStr += ",\"timestamp\":\"" + FarmGame.currentTimeMillis() + "\"";
		actionStr += ",\"apple_id\":\"" + appleId + "\"";
		actionStr += ",\"email\":\"" + appleEmail + "\"";
		actionStr += "}}";
		actionStr += "]}}";
		// the action string carries the private key, so only the user is logged
		GeneralTool.println("send google register : "+user_id);
		return actionStr;
	}
	
	/**
	 * Same envelope as the Apple form, but the Facebook id and email come from MessageHandler's
	 * temporary values. do_premium is written as a bare JSON boolean.
	 */
	private String prepareFBIdRegisterStr() {
		actionUid = GeneralTool.getUniqueString();
		String actionStr = "{\"data\":{";
		actionStr += "\"user_id\":\"" + user_id + "\"";
		actionStr += ",\"private_key\":\"" + GameSetting.privateKey + "\"";
		actionStr += ",\"world_id\":\"" + user_id + "-farm\"";
		actionStr += ",\"uid\":\"" + actionUid + "\"";
		actionStr += ",\"type\":\"general\"";
		actionStr += ",\"actions\":[";
		actionStr += "{\"type\":\"register-fbId\",\"parameters\":{";
		actionStr += "\"user_id\":\"" + user_id + "\"";
		actionStr += ",\"timestamp\":\"" + FarmGame.currentTimeMillis() + "\"";
		actionStr += ",\"facebook_id\":\"" + messageHandler.getTemporaryFBId() + "\"";
		actionStr += ",\"email\":\"" + messageHandler.getTemporaryFBEmail() + "\"";
		actionStr += ",\"do_premium\":"+do_premium;
		actionStr += "}}";
		actionStr += "]}}";
		// the action string carries the private key, so only the user is logged
		GeneralTool.println("send facebook : "+user_id);
		return actionStr;
	}
	
	/**
	 * Same envelope, for a Google id and email set by initForGoogleRegister.
	 */
	private String prepareGoogleIdRegisterStr() {
		actionUid = GeneralTool.getUniqueString();
		String actionStr = "{\"data\":{";
		actionStr += "\"user_id\":\"" + user_id + "\"";
		actionStr += ",\"private_key\":\"" + GameSetting.privateKey + "\"";
		actionStr += ",\"world_id\":\"" + user_id + "-farm\"";
		actionStr += ",\"uid\":\"" + actionUid + "\"";
		actionStr += ",\"type\":\"general\"";
		actionStr += ",\"actions\":[";
		actionStr += "{\"type\":\"register-googleId\",\"parameters\":{";
		actionStr += "\"user_id\":\"" + user_id + "\"";
		actionStr += ",\"timestamp\":\"" + FarmGame.currentTimeMillis() + "\"";
		actionStr += ",\"google_id\":\"" + googleId + "\"";
		actionStr += ",\"email\":\"" + googleEmail + "\"";
		actionStr += "}}";
		actionStr += "]}}";
		// the action string carries the private key, so only the user is logged
		GeneralTool.println("send google register : "+user_id);
		return actionStr;
	}

	/**
	 * Registration sends an empty private_key. A single "register" action carries only user_id.
	 */
	private String prepareRegisterStr() {
		actionUid = GeneralTool.getUniqueString();
		String singleActionStr = "";
		singleActionStr += "{";
		singleActionStr += "\"type\":\"register\",";
		singleActionStr += "\"parameters\":{";
		singleActionStr += "\"user_id\":\"" + user_id + "\"";
		singleActionStr += "}";
		singleActionStr += "}";

		String actionStr = "{\"data\":{";
		actionStr += "\"user_id\":\"" + user_id + "\"";
		actionStr += ",\"private_key\":\"" + "" + "\"";
		actionStr += ",\"world_id\":\"" + user_id + "-farm\"";
		actionStr += ",\"uid\":\"" + actionUid + "\"";
		actionStr += ",\"type\":\"general\"";
		actionStr += ",\"actions\":[";
		actionStr += singleActionStr;
		actionStr += "]}}";
		GeneralTool.println("register : "+actionStr);
		return actionStr;
	}

	/**
	 * The key travels inside the post_private_key action's parameters, while the outer private_key
	 * is left empty.
	 */
	private String prepareSendPrivateKeyStr() {
		actionUid = GeneralTool.getUniqueString();
		String singleActionStr = "";
		singleActionStr += "{";
		singleActionStr += "\"type\":\"post_private_key\",";
		singleActionStr += "\"parameters\":{";
		singleActionStr += "\"private_key\":\"" + GameSetting.privateKey
				+ "\"";
		singleActionStr += "}";
		singleActionStr += "}";

		String actionStr = "{\"data\":{";
		actionStr += "\"user_id\":\"" + user_id + "\"";
		actionStr += ",\"private_key\":\"" + "" + "\"";
		actionStr += ",\"world_id\":\"" + user_id + "-farm\"";
		actionStr += ",\"uid\":\"" + actionUid + "\"";
		actionStr += ",\"type\":\"general\"";
		actionStr += ",\"actions\":[";
		actionStr += singleActionStr;
		actionStr += "]}}";
		// the action string carries the private key, so only the user is logged
		GeneralTool.println("register private key for user : "+user_id);
		return actionStr;
	}

	/**
	 * Reads the whole body as one string, joining lines without their line breaks. An empty body
	 * leaves the first readLine() null, and null is returned.
	 */
	private String readInputStream(HttpURLConnection httpConnection,String url) {
		String inputData = "";
	    int responseCode = 0;
	    InputStream inputStream = null;
		try {
			// for check response
		    responseCode = httpConnection.getResponseCode();
		    GeneralTool.println("InputStream : " + responseCode);
		    // A 500 response is read from the error stream, so the server's error body reaches the
		    // handler and no retry is flagged. Other error statuses make getInputStream throw,
		    // which takes the catch branches.
		    if(responseCode == 500)
		    	inputStream = httpConnection.getErrorStream();
		    else
		    	inputStream = httpConnection.getInputStream();
		    
			BufferedReader sin = new BufferedReader(new InputStreamReader(
					inputStream));
			String tempStr;
			inputData = sin.readLine();
			
			while ((tempStr = sin.readLine()) != null) {
				inputData += tempStr;
			}
		}catch (UnknownHostException ex) {
			// responseCode is already filled when getInputStream throws, so the error text shows
			// the real status, for example "http response code :403".
			inputData = "http response code :" + responseCode + " ,error : " + ex + ", time :"
					+ (System.currentTimeMillis() - initialSystemTime);
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("InputStream Error(UnknownHostException) : " + ex);
			try {
				Thread.sleep(unknowHostSleepTime);
			}catch (Exception e){
			}
		}catch (SocketTimeoutException ex){
			inputData = "http response code :" + responseCode + " ,error : " + ex + ", time :"
					+ (System.currentTimeMillis() - initialSystemTime);
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("InputStream Error(SocketTimeoutException) : " + ex);		
		}catch (SocketException ex){
			inputData = "http response code :" + responseCode + " ,error : " + ex + ", time :"
					+ (System.currentTimeMillis() - initialSystemTime);
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("InputStream Error(SocketException) : " + ex);	
		} catch (Exception ex) {
			inputData = "http response code :" + responseCode + " ,error : " + ex + ", time :"
					+ (System.currentTimeMillis() - initialSystemTime);
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("InputStream Error(Exception) : " + ex);
		}finally {
			// inputStream is still null when the failure came before it was opened. The resulting
			// exception is caught and only logged.
			try {
				inputStream.close();
			} catch (Exception e) {
				GeneralTool.println("InputStream : " + e);
			}
		}
		// A 404 overrides whatever was read with a maintenance state of code 110. The catch branch
		// has already flagged a retry, so a 404 is retried up to the cap before this text is
		// returned.
		if(responseCode == 404)
			inputData = "{\"state\":{\"code\":110, \"msg\": \"Maintenance! We'll be back online in 2 hours!\"}}";
		return inputData;
	}
	//JE is JsonElement
	private JsonElement readInputStreamToJE(HttpURLConnection httpConnection,String url) {
		JsonElement dataElement = null;
	    int responseCode = 0;
	    InputStream inputStream = null;
		try {
			// for check response
		    responseCode = httpConnection.getResponseCode();
		    GeneralTool.println("InputStream : " + responseCode);
		    if(responseCode == 500)
		    	inputStream = httpConnection.getErrorStream();
		    else
		    	inputStream = httpConnection.getInputStream();
		    
			BufferedReader sin = new BufferedReader(new InputStreamReader(
					inputStream));
			
			// The parser is shared through MessageHandler, so parsing is done under its lock. The
			// whole network read runs inside the lock, and other threads that parse wait until it
			// ends.
			synchronized (messageHandler.getShareParserLock()) {
				dataElement = messageHandler.getShareParser().parse(sin);
			}

		}catch (UnknownHostException ex) {
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("InputStream Error(UnknownHostException) : " + ex);
			try {
				Thread.sleep(unknowHostSleepTime);
			}catch (Exception e){
			}
		}catch (SocketTimeoutException ex){
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("InputStream Error(SocketTimeoutException) : " + ex);		
		}catch (SocketException ex){
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("InputStream Error(SocketException) : " + ex);	
		} catch (Exception ex) {
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			GeneralTool.println("InputStream Error(Exception) : " + ex);
		}finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				GeneralTool.println("InputStream : " + e);
			}
		}
		// As in the text path, a 404 yields the code-110 maintenance state, here parsed into a
		// tree.
		if(responseCode == 404){
			synchronized (messageHandler.getShareParserLock()) {
				dataElement = messageHandler.getShareParser().parse("{\"state\":{\"code\":110, \"msg\": \"Maintenance! We'll be back online in 2 hours!\"}}");
			}
		}
		return dataElement;
	}
	/**
	 * Posts the Amazon receipt fields once, with no retry loop around it, and hands the response
	 * to handleActionResponse with "Empty" as the action id.
	 */
	private int sendAmazonPaymentAction(String userId, String amazonUserId, String token, String paymentAdditionData) {
		HttpURLConnection httpConnection = null;
		int result = 0;
		try {
			// init url
			URL url = new URL(domin + "/" + subFile + "/payment/amazon/v2");
			// get http Connection from url
			httpConnection = (HttpURLConnection) url.openConnection();
			// basic setting for this Connection
			urlApiTimeOutSetting(httpConnection);			
			// for send data to server
			//http post request
			httpConnection.setRequestMethod("POST");
			httpConnection.setDoInput(true);
			httpConnection.setDoOutput(true);
			httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
			OutputStream outputStream = httpConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
			        new OutputStreamWriter(outputStream, "UTF-8"));
			
			HashMap<String, String> arguments = new HashMap<String, String>();
			arguments.put("u", userId);
			arguments.put("au", amazonUserId);
			arguments.put("t", token);
			if(paymentAdditionData != null){
				arguments.put("k", paymentAdditionData);
			}
			
			
			writer.write(getPostDataString(arguments));
			
			writer.flush();
			writer.close();
			outputStream.close();
			
		    httpConnection.connect();
			String data = readInputStream(httpConnection,url.toString());
			result = messageHandler.handleActionResponse(data, "Empty", initialServerTime);
			GeneralTool.println("Response : |" + data + "|");
		}catch (UnknownHostException ex) {
			GeneralTool.println("Connection-error : " + ex);
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
			try {
				Thread.sleep(unknowHostSleepTime);
			}catch (Exception e){
			}
		} catch (Exception ex) {
			GeneralTool.println("Connection-error : " + ex);
			if(retryCounter < maxRetryNum){
				retryCounter++;
				isNeedToRetry = true;	
			}else
				isNeedToRetry = false;
		} finally {
			if (httpConnection != null)
				httpConnection.disconnect();
		}
		return result;
	}
	/**
	 * Repeats the Apple post while a retry is flagged, then passes the last response, which may be
	 * null, to handleActionResponse.
	 */
	private int sendApplePaymentAction(String userId, String transactionId, String receiptContent, String paymentAdditionData) {

		String data;
		do {
			isNeedToRetry = false;
			data = getApplePaymentAction(userId, transactionId, receiptContent, paymentAdditionData);
		} while (isNeedToRetry);
	
		int result = messageHandler.handleActionResponse(data, "Empty",
				initialServerTime);

		return result;
	}
	/**
	 * Repeats the Google post in the same way as the Apple one.
	 */
	private int sendGooglePaymentAction(String userId, String signedData, String signature,
											int amount, String paymentAdditionData) {

		String data;
		do {
			isNeedToRetry = false;
			data = getGooglePaymentAction(userId, signedData, signature, amount, paymentAdditionData);
		} while (isNeedToRetry);

		int result = messageHandler.handleActionResponse(data, "Empty",
				initialServerTime);

		return result;
	}
	
	/**
	 * Replaces the shared timeouts and caps for all later runs. Threads already running keep
	 * apiTimeout as read at their start, but they read the caps and the action timeouts when a
	 * phase sets them.
	 */
	public static synchronized void setConnectionData(int globalApiTimeout, int actionApiTimeout,
			int actionApiRetryTimeout, int actionRetryCap, int apiRetryCap) {
		GLOBAL_API_TIMEOUT = globalApiTimeout;
		ACTION_API_TIMEOUT = actionApiTimeout;
		ACTION_API_RETRY_TIMEOUT = actionApiRetryTimeout;
		ACTION_RETRY_CAP = actionRetryCap;
		API_RETRY_CAP = apiRetryCap;
		GeneralTool.println("GLOBAL_API_TIMEOUT :" + globalApiTimeout);
		GeneralTool.println("ACTION_API_TIMEOUT :" + actionApiTimeout);
		GeneralTool.println("ACTION_API_RETRY_TIMEOUT :" + actionApiRetryTimeout);
		GeneralTool.println("ACTION_RETRY_CAP :" + actionRetryCap);
		GeneralTool.println("API_RETRY_CAP :" + apiRetryCap);
	}
	
	/**
	 * Action requests use actionTimeout, which starts at 30 s and is raised for retries. The other
	 * calls use apiTimeout.
	 */
	private void urlActionSetting(HttpURLConnection httpConnection){
		httpConnection.setReadTimeout(actionTimeout * 1000 /* milliseconds */);
		httpConnection.setConnectTimeout(actionTimeout * 1000 /* milliseconds */);
		httpConnection.setUseCaches(false);
		httpConnection.setRequestProperty( "Pragma", "no-cache" );
		httpConnection.setRequestProperty("Cache-Control", "no-cache");
		httpConnection.setRequestProperty("Expires", "-1");
		httpConnection.setRequestProperty("User-Agent", GameSetting.HTTP_USER_AGENT);
	}
	private void urlApiTimeOutSetting(HttpURLConnection httpConnection){
		httpConnection.setReadTimeout(apiTimeout * 1000 /* milliseconds */);
		httpConnection.setConnectTimeout(apiTimeout * 1000 /* milliseconds */);
		httpConnection.setUseCaches(false);
		httpConnection.setRequestProperty("Pragma", "no-cache");
		httpConnection.setRequestProperty("Cache-Control", "no-cache");
		httpConnection.setRequestProperty("Expires","-1");
		httpConnection.setRequestProperty("User-Agent", GameSetting.HTTP_USER_AGENT);
	}
	
	/**
	 * Must be called before start() for REGISTER_APPLEID. Otherwise "null" is written into the
	 * JSON body.
	 */
	public void initForAppleRegister(String appleId, String appleEmail ) {
		this.appleId = appleId;
		this.appleEmail = appleEmail;
	}
	
	/**
	 * Supplies the access token for the Facebook cases. Without it those cases make no request.
	 */
	public void initForFB(String fbSession) {
		this.fbSession = fbSession;
	}

	/**
	 * Must be set before GET_FRIEND_CODE_INFO runs. Otherwise the URL contains "null".
	 */
	public void initForGetFriendCodeInfo(String friendCode){
		this.friendCode = friendCode;
	}
	
	/**
	 * Must be called before start() for REGISTER_GOOGLEID.
	 */
	public void initForGoogleRegister(String googleId, String googleEmail) {
		this.googleId = googleId;
		this.googleEmail = googleEmail;
	}
	
	/**
	 * Captures both clocks, runs the branch for type, and then reports a failure status for any
	 * type other than GET_GAMEDATA whose branch did not succeed.
	 */
	@Override
	public void run() {
		
		// 99 is also the code reported when a branch makes no call, such as default or a Facebook
		// step that failed before registration.
		int connectionResult = 99;
		// when false, a failure status is reported after the switch (except for GET_GAMEDATA)
		boolean isSuccess = false;
		apiTimeout = GLOBAL_API_TIMEOUT;
		initialSystemTime = System.currentTimeMillis();
		initialServerTime = FarmGame.currentTimeMillis();
		
		switch (type) {
		// Chain: game parameters, player data, private-key check or upload, combined data,
		// Facebook profile, then guild data when MQTT is on. The && short-circuits, so a non-zero
		// parameter code skips the player fetch and is reported as the failure.
		case GET_GAMEDATA:
			maxRetryNum = API_RETRY_CAP;
			if(((connectionResult = getGameParameter()) == 0 ) 
					&& ((connectionResult = getPlayerData()) == 0 )){
				if(world_id != null && market_id != null){
					
					boolean next = false;
					// Server side holds the key: compare the local key and, if they differ, fetch
					// the server's. "nil" stands in for a missing local key, so the check can run.
					if(GameSetting.isUserDataHasPrivateKey){
						maxRetryNum = API_RETRY_CAP;
						GameSetting.privateKey = messageHandler.getPrivateKey();
						// no private key on local
						if(GameSetting.privateKey == null || GameSetting.privateKey.equals(""))
							GameSetting.privateKey = "nil";
						// check whether the local private key is the same as the server's
						if((connectionResult = getCheckPrivateKey()) == 0){		
							// GameSetting.tempPrivateKeyMatch is read only after the check
							// returned 0. When it is false, the key is fetched back through the
							// third-party id given to the constructor.
							if(GameSetting.tempPrivateKeyMatch)
								next = true;
							else{
								maxRetryNum = API_RETRY_CAP;
								if((connectionResult  = getBackPrivateKey()) == 0){
									next = true;
								}else{
									messageHandler.setConnectionStatus(MessageHandler.FAILED_STATE, connectionResult);
								}
							}
						}else{
							messageHandler.setConnectionStatus(MessageHandler.FAILED_STATE, connectionResult);
						}
						
					}else{

						// The server has no key yet: create one and save it locally if needed,
						// then post it as an action with the action retry cap.
						maxRetryNum = ACTION_RETRY_CAP;
						GameSetting.privateKey = messageHandler.getPrivateKey();						
						// no private key on local: create and save one
						if (GameSetting.privateKey == null || GameSetting.privateKey.equals("")) {
							GameSetting.privateKey = messageHandler.createPrivateKey();
							messageHandler.savePrivateKey(GameSetting.privateKey);
						}
						sessionToken = GameSetting.sessionToken;
						if ((connectionResult = sendAction(prepareSendPrivateKeyStr())) == 0) {
							next = true;
						}else{
							next = false;
							messageHandler.setConnectionStatus(MessageHandler.FAILED_STATE, connectionResult);
						}
					}
					// Each failure path above has already reported FAILED_STATE, so next only
					// gates the remaining loads.
					if(next){
						maxRetryNum = API_RETRY_CAP;
						if(getCombinedData() == 0){
							
							// The Facebook result is ignored, so a missing token or a failed
							// lookup does not stop a successful load.
							getOrCheckFacebookData(false, fbSession);

							if(!GameSetting.mqttEnable){
								messageHandler.setConnectionStatus(MessageHandler.SUCCESS_STATE, 0);
							}
							else{
								if(getGuildData() == 0){
									messageHandler.setConnectionStatus(MessageHandler.SUCCESS_STATE, 0);
								}else
									messageHandler.setConnectionStatus(MessageHandler.FAILED_STATE, MessageHandler.GENERALERROR);
							}
						}else
							messageHandler.setConnectionStatus(MessageHandler.FAILED_STATE, MessageHandler.GENERALERROR);
					}
				} else {
					// Reached when player data loaded but gave no world or market id.
					messageHandler.setConnectionStatus(MessageHandler.NEEDTOREGISTER_STATE, 0);
				}
			}else
				messageHandler.setConnectionStatus(MessageHandler.FAILED_STATE, connectionResult);
			GeneralTool.println("GetGameData duration : " + (System.currentTimeMillis() - initialSystemTime));
			break;
		// The handler flag records the outcome: 1 for success, 2 for anything else.
		case SEND_GENERAL:
			actionTimeout = ACTION_API_TIMEOUT;
			maxRetryNum = ACTION_RETRY_CAP;
			connectionResult = sendAction(actionMessage);
			isSuccess = connectionResult == 0;
			if(sendActionHandler != null){
				if(connectionResult == 0)
					sendActionHandler.setGeneralActionFlag(1);
				else
					sendActionHandler.setGeneralActionFlag(2);
			}
			
			break;
		case SEND_TRANSITION:
			actionTimeout = ACTION_API_TIMEOUT;
			maxRetryNum = ACTION_RETRY_CAP;
			connectionResult = sendAction(actionMessage);
			isSuccess = connectionResult == 0;
			break;
		case SEND_INSTANT_GENERAL:
			actionTimeout = ACTION_API_TIMEOUT;
			maxRetryNum = ACTION_RETRY_CAP;
			connectionResult = sendAction(actionMessage);
			isSuccess = connectionResult == 0;
			break;
		case SEND_SAMEWORLD_GENERAL:
			actionTimeout = ACTION_API_TIMEOUT;
			maxRetryNum = ACTION_RETRY_CAP;
			connectionResult = sendAction(actionMessage);
			isSuccess = connectionResult == 0;
			break;
		// maxRetryNum stays at 0 and actionTimeout at its default 30 s, so an error report is sent
		// once. Success is assumed, so no failure status follows.
		case SEND_ERROR:
			connectionResult = sendAction(actionMessage);
			isSuccess = true;
			break;
			
		// Reloads the player's own market data with the API cap. Both outcomes set the status
		// here, and a failure is set again after the switch.
		case GET_OWNWORLDDATA:
			maxRetryNum = API_RETRY_CAP;
			connectionResult = getMarketData();
			isSuccess = connectionResult == 0;
			if (connectionResult == 0) 
				messageHandler.setConnectionStatus(MessageHandler.SUCCESS_STATE,0);
			else 
				messageHandler.setConnectionStatus(MessageHandler.FAILED_STATE,connectionResult);
			break;
		case GET_FRIENDWORLDDATA:
			maxRetryNum = API_RETRY_CAP;
			// The fixed NPC id selects the NPC bundle, and any other id selects the normal visit
			// bundle.
			connectionResult = user_id.equals(npc_peter_id) ? getNpcWorldVisitCombinedData(): getNormalWorldVisitCombinedData();
			isSuccess = connectionResult == 0;
			if(connectionResult == 0)
				messageHandler.setConnectionStatus(MessageHandler.SUCCESS_STATE,0);
			else
				messageHandler.setConnectionStatus(MessageHandler.FAILED_STATE, connectionResult);
			break;
		// These fetchers run with maxRetryNum at 0, so a failed request is not retried.
		case GET_MARKETDATA:
			connectionResult = getMarketData();
			// only the maintenance code (110) is reported as a failure
			isSuccess = connectionResult != 110;
			break;
		case GET_ADVERTISEMENTDATA:
			connectionResult = getAdvertisementData();
			isSuccess = connectionResult != 110;
			break;
			case GET_MARKET_AD_TRAINDATA:
				connectionResult = getMarketADTrainData();
				isSuccess = connectionResult != 110;
				break;
		// Registration runs only after the Facebook profile is stored. If that step fails,
		// connectionResult stays 99 and the failure is reported after the switch.
		case GET_FACEBOOKANDREGISTER:
			if(getOrCheckFacebookData(false, fbSession))
			{
				maxRetryNum = ACTION_RETRY_CAP;
				this.type = SEND_INSTANT_GENERAL;
				connectionResult = sendAction(prepareFBIdRegisterStr());
				isSuccess = connectionResult == 0;
			}
			break;
		case GET_WORLDDATABYFACEBOOKID:
			connectionResult = getWorldDataByFacebookId();
			isSuccess = true;
			break;
		// The "&r=1" goes after the session token in the action URL. Both outcomes set the status
		// here.
		case REGISTER:	
			String registerStr = prepareRegisterStr();
			maxRetryNum = ACTION_RETRY_CAP;
			this.type = SEND_INSTANT_GENERAL;
			connectionResult = sendAction(registerStr, "&r=1");
			isSuccess = connectionResult == 0;
			if (connectionResult == 0) {
				messageHandler.setConnectionStatus(MessageHandler.SUCCESS_STATE, 0);
			} else
				messageHandler.setConnectionStatus(MessageHandler.FAILED_STATE, connectionResult);
			break;
		// The constructor placed each platform's two values in its own fields, and each case
		// passes its own pair.
		case SEND_AMAZONPAYMENT:
			maxRetryNum = ACTION_RETRY_CAP;
			connectionResult = sendAmazonPaymentAction(user_id, amazon_user_id, token, paymentAdditionData);
			isSuccess = connectionResult == 0;
			break;
		case SEND_GOOGLEPAYMENT:
			maxRetryNum = ACTION_RETRY_CAP;
			connectionResult = sendGooglePaymentAction(user_id, signed_data, signature, amount, paymentAdditionData);
			isSuccess = connectionResult == 0;
			break;
		case SEND_APPLEPAYMENT:
			maxRetryNum = ACTION_RETRY_CAP;
			connectionResult = sendApplePaymentAction(user_id, transactionId, receiptContent, paymentAdditionData);
			isSuccess = connectionResult == 0;
			break;
		// The Facebook friend list and id-check results are not reported, and success is always
		// assumed.
		case GET_FACEBOOKFRIENDSDATA:
			getFacebookFriendsData(fbSession);
			isSuccess = true;
			break;
		case GET_SPIN_RESULT:
			connectionResult = getSpinResult();
			isSuccess = connectionResult == 0;
			break;
		case GET_RANKDATA:
			connectionResult = getRankData();
			isSuccess = connectionResult != 110;
			break;
		case CHECK_FACKBOOK_ID:
			getOrCheckFacebookData(true, fbSession);
			isSuccess = true;
			break;
		// Both pond cases report their status here. A failure is then reported a second time after
		// the switch.
		case GET_FISHPOND_DATA:
			maxRetryNum = API_RETRY_CAP;
			isSuccess = (connectionResult = getFishPondData(false)) == 0;
			if(isSuccess)
				messageHandler.setConnectionStatus(MessageHandler.SUCCESS_STATE,0);
			else
				messageHandler.setConnectionStatus(MessageHandler.FAILED_STATE, connectionResult);
			break;
		case GET_FISHPOND_COMBINED_DATA:
			maxRetryNum = API_RETRY_CAP;
			isSuccess = (connectionResult = getFishPondData(true)) == 0;
			if(isSuccess)
				messageHandler.setConnectionStatus(MessageHandler.SUCCESS_STATE, 0);
			else
				messageHandler.setConnectionStatus(MessageHandler.FAILED_STATE, connectionResult);
			break;
		// These register actions keep maxRetryNum at 0 and so are sent once.
		case REGISTER_GOOGLEID:
			connectionResult = sendAction(prepareGoogleIdRegisterStr());
			isSuccess = connectionResult == 0;
			break;
		case REGISTER_APPLEID:
			connectionResult = sendAction(prepareAppleIdRegisterStr());
			isSuccess = connectionResult == 0;
			break;
		case GET_FRIEND_CODE_INFO:
			connectionResult = getFriendCodeInfo();
			isSuccess = connectionResult != 110;
			break;
		default:
			break;
		}
		// GET_GAMEDATA is left out because its branch already set every final status itself.
		if ((type != GET_GAMEDATA)
				&& !isSuccess) {  
			messageHandler.setConnectionStatus(MessageHandler.FAILED_STATE,connectionResult);
		}

		GeneralTool.println("Thread end");
	}
	
	/* Start Action Helper */
	public int sendAction(String actionString) {
		String data;
		if(actionString == null || actionString.equals(""))
			return 0;
		
		// Fetched once per call, so each retry carries the same o value and the server can match
		// the retries to one send.
		int index = SendActionHandler.getActionSendId();
		String actionId = "";
		int postNum = 1;
		actionId = GeneralTool.getShortUniqueIdSyn();
		
		do{
			isNeedToRetry = false;
			
			// Example: u=p1, o=5, uid=k, x=<server time>, y=<token>, n=0 gives
			// .../action/<version>?u=p1&o=5&uid=k&x=...&y=<token>&n=0.
			String target_url = domin + "/" + subFile + "/action/"
					+ versionCode + "?u=" + own_user_id + "&o=" + index + "&uid="+actionUid+"&x="
					+ GeneralTool.getServerTimeStampStr() + "&y=" + sessionToken + ""
					+ "&n="+actionNum;
			
			if(GameSetting.isPrintDebug)
				GeneralTool.println(target_url);
			
			data = getActionResponse_url(actionString, target_url);

			// Each failed attempt is reported with its number, "action_retry_1" first. The
			// following attempts use the longer retry timeout.
			if(isNeedToRetry){
				messageHandler.insertErrorReport(data, "action_retry_"+postNum, actionId, initialServerTime);
				actionTimeout = ACTION_API_RETRY_TIMEOUT;
			}	
			postNum++;
			
		}while(isNeedToRetry);
		
		return messageHandler.handleActionResponse(data, actionId, initialServerTime);
	}
	
	/**
	 * Same as sendAction(String), with additionalParam inserted right after the session token, as
	 * REGISTER does with "&r=1".
	 */
	public int sendAction(String actionString, String additionalParam) {
		String data;
		if(actionString == null || actionString.equals(""))
			return 0;
		
		int index = SendActionHandler.getActionSendId();
		String actionId = "";
		int postNum = 1;
		actionId = GeneralTool.getShortUniqueIdSyn();
		
		do{
			isNeedToRetry = false;
			
			String target_url = domin + "/" + subFile + "/action/"
					+ versionCode + "?u=" + own_user_id + "&o=" + index + "&uid="+actionUid+"&x="
					+ GeneralTool.getServerTimeStampStr() + "&y=" + sessionToken + additionalParam
					+ "&n="+actionNum;
			
			if(GameSetting.isPrintDebug)
				GeneralTool.println(target_url);
			
			data = getActionResponse_url(actionString, target_url);

			if(isNeedToRetry){
				messageHandler.insertErrorReport(data, "action_retry_"+postNum, actionId, initialServerTime);
				actionTimeout = ACTION_API_RETRY_TIMEOUT;
			}	
			postNum++;
			
		}while(isNeedToRetry);
		
		return messageHandler.handleActionResponse(data, actionId, initialServerTime);
	}
	
	/**
	 * Used for world visits and general fetches. It sets the NPC id that GET_FRIENDWORLDDATA
	 * compares against, and own_user_id is read again in basicSetting.
	 */
	public SendAndFetchThread(FarmGame game, int type, String user_id,
			String world_id) {
		versionCode = GameSetting.versionCode;
		this.messageHandler = game.getMessageHandler();
		this.type = type;
		this.user_id = user_id;
		this.world_id = world_id;
		this.own_user_id = GameSetting.user_id;
		this.npc_peter_id = "default-npc-peter";
		sessionToken = GameSetting.sessionToken;
		basicSetting();
	}
	/**
	 * Adds the do_premium flag sent by prepareFBIdRegisterStr, with world_id left as "".
	 */
	public SendAndFetchThread(FarmGame game, int type, String user_id,
			boolean do_premium) {
		this(game,type,user_id,"");
		this.do_premium = do_premium;
	}
	/**
	 * For GET_FRIENDWORLDDATA the passed world and market ids are dropped in favour of "", and
	 * only user_id picks the world to visit.
	 */
	public SendAndFetchThread(FarmGame game, int type, String user_id,
			String world_id, String market_id) {
		versionCode = GameSetting.versionCode;
		this.messageHandler = game.getMessageHandler();
		this.type = type;
		this.user_id = user_id;
		if(type == GET_FRIENDWORLDDATA) {
			this.world_id = "";
			this.market_id = "";
		}
		else{
			this.world_id = world_id;
			this.market_id = market_id;
		}
		this.own_user_id = GameSetting.user_id;
		this.npc_peter_id = "default-npc-peter";
		sessionToken = GameSetting.sessionToken;
		basicSetting();
	}
	
	/**
	 * uid and actionNum are sent in the action URL as uid and n. No user_id is set; action URLs use
	 * own_user_id instead.
	 */
	public SendAndFetchThread(FarmGame game, SendActionHandler handler, int type, String message, String uid,int actionNum) {
		versionCode = GameSetting.versionCode;
		this.messageHandler = game.getMessageHandler();
		this.sendActionHandler = handler;
		this.type = type;
		this.actionMessage = message;
		this.actionUid = uid;
		this.actionNum = actionNum;
		this.useConnectionNative = GameSetting.isConnectionUseNative;
		sessionToken = GameSetting.sessionToken;
		basicSetting();
	}
	/**
	 * Same as the six-argument form with actionNum 0.
	 */
	public SendAndFetchThread(FarmGame game, SendActionHandler handler, int type, String message, String uid) {
		this(game,handler,type,message,uid,0);
	}
	/**
	 * Same as the seven-argument form without extra payment data, so no k field is posted.
	 */
	public SendAndFetchThread(FarmGame game, int type, String user_id, String amazon_user_id, String token, int amount) {
		this(game,type,user_id,amazon_user_id,token,amount,null);
	}
	/**
	 * The two middle strings change meaning with type: Amazon user id and token, Google signed
	 * data and signature, or Apple transaction id and receipt. Any other type stores neither.
	 */
	public SendAndFetchThread(FarmGame game, int type, String user_id, String amazon_user_id, String token, int amount, String paymentAdditionData) {
		versionCode = GameSetting.versionCode;
		this.messageHandler = game.getMessageHandler();
		this.type = type;
		this.user_id=user_id;
		this.amount = amount;
		if(type == SEND_AMAZONPAYMENT){
			this.amazon_user_id = amazon_user_id;
			this.token = token;
		}else if(type == SEND_GOOGLEPAYMENT){
			this.signed_data = amazon_user_id;
			this.signature = token;
		}else if(type == SEND_APPLEPAYMENT){
			this.transactionId = amazon_user_id;
			this.receiptContent = token;
		}
		this.paymentAdditionData = paymentAdditionData;
		sessionToken = GameSetting.sessionToken;
		basicSetting();
	}
	/**
	 * Minimal form for fetches keyed only by user_id, such as spin result, rank or advertisements.
	 */
	public SendAndFetchThread(FarmGame game, int type, String user_id) {
		this.messageHandler = game.getMessageHandler();
		versionCode = GameSetting.versionCode;
		this.type = type;
		this.user_id = user_id;
		sessionToken = GameSetting.sessionToken;
		basicSetting();
	}
	/**
	 * Joins the Facebook ids with commas, for example A, B, C gives "A,B,C". While the result is
	 * still empty, the next id is appended with no comma, so an empty first id leaves no leading
	 * comma.
	 */
	public SendAndFetchThread(FarmGame game, int type, LinkedList<FacebookData> facebookDatas) {
		this.messageHandler = game.getMessageHandler();
		versionCode = GameSetting.versionCode;
		this.type = type;
		this.facebookIds = "";
		for (FacebookData fb : facebookDatas) {
			if(facebookIds.equals(""))
				facebookIds += fb.get_facebook_id();
			else
				facebookIds += "," + fb.get_facebook_id();
		}
		sessionToken = GameSetting.sessionToken;
		basicSetting();
	}
	
}
