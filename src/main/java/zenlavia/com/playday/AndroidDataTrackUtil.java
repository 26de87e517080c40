/*
 * Reports game events and player profile data to Mixpanel through the DataTrackUtil interface. The
 * constructor registers store, user ID and device size as super properties, which attach to every
 * later event. Most track methods build a JSONObject from GameSetting.language and the Facebook
 * gender and age group, add event-specific values, and send one named event. The public
 * isTrackData flag gates every event and profile method except setRegisterTime and
 * setForReceiveNotification. setRegisterTime must run before setPeopleData so the profile gets a
 * creation time, and trackPayment calls setPeopleData itself.
 */
package zenlavia.com.playday;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import farmGame.GameSetting;

import calnoNia.building.dataHolder.FacebookData;

import org.json.JSONException;
import org.json.JSONObject;

import platformAPI.DataTrackUtil;

import tool.GeneralTool;

public class AndroidDataTrackUtil implements DataTrackUtil
{
	/**
	 * Holds the creation time for the "$created" profile field; it stays null until
	 * setRegisterTime is called.
	 */
	public String registerTime;
	
	public boolean isTrackData = true;
	
	
	public MixpanelAPI mixpanel;
	
	
	public AndroidDataTrackUtil(MixpanelAPI mixpanel)
	{
		// Super-property registration below is not gated by isTrackData, so it runs even when
		// tracking is off.
		this.mixpanel = mixpanel;
		
		JSONObject props = new JSONObject();
		try
		{
			props.put("store", GameSetting.storeName);
			props.put("user_id", GameSetting.user_id);
			props.put("device_inches", ""+ GameSetting.deviceInch);
		}
		catch (JSONException e)
		{
			GeneralTool.println("Trick error : " + e);
		}
		mixpanel.registerSuperProperties(props);
	}
	

	@Override
	public void setRegisterTime(String time) 
	{
		registerTime = time;
	}

	@Override
	public void setPeopleData(FacebookData facebookData)
	{
		if (isTrackData)
		{
			mixpanel.getPeople().set("$created", registerTime);
			mixpanel.getPeople().set("language", GameSetting.language);
			mixpanel.getPeople().set("store", GameSetting.storeName);
			mixpanel.getPeople().set("device_inches", ""+ GameSetting.deviceInch);
			// Name, email and age group are sent only when a non-empty Facebook name exists, so
			// players without Facebook keep just the device and store fields.
			if (facebookData.getFacebookName() != null && !facebookData.getFacebookName().equals(""))
			{
				mixpanel.getPeople().set("$name", facebookData.getFacebookName());
				mixpanel.getPeople().set("$email", facebookData.getEmail());
				mixpanel.getPeople().set("gender", facebookData.getGender());
				mixpanel.getPeople().set("age_group", facebookData.getAgeGroup());
				mixpanel.getPeople().set("gender", facebookData.getGender());
			}
		}
	}
	
	
	@Override
	public void setForReceiveNotification()
	{
		// Push registration runs only for store setting 1, and it identifies the profile by
		// user_id before enabling push handling.
		if (GameSetting.STORE == 1)
		{
			GeneralTool.println("Mixpanel: register user ID for push notification.");
			MixpanelAPI.People people = mixpanel.getPeople();
			people.identify(GameSetting.user_id);
			people.initPushHandling("YOUR_PUSH_SENDER_ID");
		}
	}
	

	@Override
	public void trackAccountCreation()
	{
		if (isTrackData)
		{
			JSONObject props = new JSONObject();
			try
			{
				props.put("language", GameSetting.language);
			}
			catch(Exception e)
			{
				GeneralTool.println("Trick error : " + e);
			}
			mixpanel.track("account_creation", props);
		}
	}
	
	
	@Override
	public void trackLogin(FacebookData facebookData)
	{
		if (isTrackData)
		{
			JSONObject props = new JSONObject();
			try
			{
				props.put("language", GameSetting.language);
				props.put("gender", facebookData.getGender());
				props.put("age_group", facebookData.getAgeGroup());
				// fb_login is derived from the gender field, not the name: gender null or "" gives
				// "false", and gender "female" gives "true".
				if (facebookData.getGender() == null || facebookData.getGender().equals(""))
				{
					props.put("fb_login", "false");
				}
				else
				{
					props.put("fb_login", "true");
				}
			}
			catch(Exception e)
			{
				GeneralTool.println("Trick error : " + e);
			}
			mixpanel.track("login", props);
		}
	}
	
	
	@Override
	public void trackLevelUp(FacebookData facebookData, int level)
	{
		if (isTrackData)
		{
			JSONObject props = new JSONObject();
			try
			{
				props.put("language", GameSetting.language);
				props.put("gender", facebookData.getGender());
				props.put("age_group", facebookData.getAgeGroup());
				if (facebookData.getGender() == null || facebookData.getGender().equals(""))
				{
					props.put("fb_login", "false");
				}
				else
				{
					props.put("fb_login", "true");
				}
				props.put("level", ""+level);
			}
			catch(Exception e)
			{
				GeneralTool.println("Trick error : " + e);
			}
			mixpanel.track("levelup", props);
		}
	}
	
	
	@Override
	public void trackPayment(FacebookData facebookData, int level, String packageID, float useDollars, int serverResponseCode)
	{
		if (isTrackData)
		{
			JSONObject props = new JSONObject();
			try
			{
				props.put("language", GameSetting.language);
				props.put("gender", facebookData.getGender());
				props.put("age_group", facebookData.getAgeGroup());
				if (facebookData.getGender() == null || facebookData.getGender().equals(""))
				{
					props.put("fb_login", "false");
				}
				else
				{
					props.put("fb_login", "true");
				}
				props.put("level", ""+level);
				props.put("package_id", packageID);
				// The reported code is shifted by 200, so an input of 0 is sent as "200" and 3 as
				// "203".
				props.put("server_response_code", ""+(serverResponseCode + 200));
			}
			catch(Exception e)
			{
				GeneralTool.println("Trick error : " + e);
			}
			// Refreshes the profile and identifies it by user_id before trackCharge, so the
			// revenue is recorded on that user's profile.
			setPeopleData(facebookData);
			mixpanel.getPeople().identify(GameSetting.user_id);
			if (facebookData.getGender() == null || facebookData.getGender().equals(""))
			{
				mixpanel.getPeople().set("fb_login", "false");
			}
			else
			{
				mixpanel.getPeople().set("fb_login", "true");
			}
			// The charge is recorded with no extra properties; the event-level details go only
			// with the "payment" event below.
			mixpanel.getPeople().trackCharge(useDollars, null);
			mixpanel.track("payment", props);
		}
	}
	
	
	@Override
	public void trackStorageUpgrade(int storageID, FacebookData facebookData, int level, int capacity)
	{
		if (isTrackData)
		{
			JSONObject props = new JSONObject();
			try
			{
				props.put("language", GameSetting.language);
				props.put("gender", facebookData.getGender());
				props.put("age_group", facebookData.getAgeGroup());
				if (facebookData.getGender() == null || facebookData.getGender().equals(""))
				{
					props.put("fb_login", "false");
				}
				else
				{
					props.put("fb_login", "true");
				}
				props.put("level", ""+level);
				props.put("capacity", ""+capacity);
			}
			catch(Exception e)
			{
				GeneralTool.println("Trick error : " + e);
			}
			// Only storageID 0 maps to "silo_upgrade" and 1 to "barn_upgrade"; any other ID builds
			// the properties but sends no event.
			if (storageID == 0)
			{
				mixpanel.track("silo_upgrade", props);
			}
			else if (storageID == 1)
			{
				mixpanel.track("barn_upgrade", props);
			}
		}
	}


	@Override
	public void trackError(int errorCode) 
	{
		if (isTrackData)
		{
			JSONObject props = new JSONObject();
			try
			{
				// The numeric code is sent as a string, so error 42 appears as "42".
				props.put("error", ""+errorCode);
			}
			catch(Exception e)
			{
				GeneralTool.println("Trick error : " + e);
			}
			mixpanel.track("error", props);
		}
	}
}
