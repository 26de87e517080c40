/*
 * Static helpers for timestamps, random ids, chunked debug logging and reading internal files. The
 * SimpleDateFormat and the SecureRandom are shared by all callers, and the date formatter is used
 * only under the class lock.
 */
package zenlavia.com.playday.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import zenlavia.com.playday.farmGame.FarmGame;
import zenlavia.com.playday.farmGame.GameSetting;

public class GeneralTool {

	public static SecureRandom random = new SecureRandom();

	private static long pre_system_time = 0;

	private static DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",Locale.US);
	//yyyy-MM-dd_HH-mm-ss -> 2012-01-12_19-51-11

	public static String getServerTimeStampStr()
	{
		synchronized(GeneralTool.class) {
			// Sets the zone to GMT+08:00 on every call, formats FarmGame.currentTimeMillis() and
			// URL-encodes the result; the pattern's digits, dashes and underscore pass through
			// encoding unchanged.
			df1.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
			String ts = "";
			try {
				ts = URLEncoder.encode(df1.format(FarmGame.currentTimeMillis()), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				ts = "empty";
			}
			return ts;
		}
	}


	//short and unique , generated even the farm is loaded quickly,
	//not cryptographically secure,
	public static String getShortUniqueId()
	{
		// Returns the millisecond time in decimal unless the previous call saw the same
		// millisecond; in that case it returns 65 random bits in base 32, at most 13 digits since
		// 32^13 = 2^65.
		long system_time = System.currentTimeMillis();

		if(system_time != pre_system_time) {
			pre_system_time = system_time;
			return ""+system_time;
		}else {

			synchronized(GeneralTool.class) {
				BigInteger number = new BigInteger(65, random);
				return number.toString(32);
			}

		}
	}

	public static String getShortUniqueIdSyn()
	{
		synchronized(GeneralTool.class) {
			BigInteger number = new BigInteger(65, random);
			return number.toString(32);
		}
	}

	public static String getUniqueString()
	{
		synchronized(GeneralTool.class) {
			return UUID.randomUUID().toString();
		}
	}

	public static void println(String msg) {
		if(!GameSetting.isPrintDebug)return;

		String msgStr = msg;
		// Messages over 4000 characters print in 4000-character slices, each with the prefix; 9000
		// characters print as 4000, 4000 and 1000.
		if(msgStr.length() <= 4000){
			System.out.println("Log: " + msg);
		}else{
			//for large string that go over the console limit
			int i = 0;
			while(i < msgStr.length()){
				if(i+4000 < msgStr.length()){
					System.out.println("Log: " + msgStr.substring(i,i+4000));
				}else{
					System.out.println("Log: " + msgStr.substring(i,msgStr.length()));
				}


				i = i + 4000;
			}
		}
	}

	public static String readIntFile(String file_name){
		return Gdx.files.internal(file_name).readString();
	}

	public static void showTextInputDialog(){
		Gdx.input.getTextInput(new Input.TextInputListener() {
					@Override
					public void input(String text) {
					}
					@Override
					public void canceled() {
					}
				},
				"Farm Name", "", ""
		);
	}

}
