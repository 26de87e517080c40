package zenlavia.com.playday;

import zenlavia.com.playday.platformAPI.DataTrackMQTTUtil;

public class AndroidDataTrackMixpanel implements DataTrackMQTTUtil {

	@Override
	public void setUserProperty(String key, String value) {
	}

	@Override
	public void trackAccountCreation() {
	}

	@Override
	public void trackLogin(int sn, int level, int doubloon, int ethereum, float storyPhase,
			String deviceCity, int loginCount, int totalCheckInDays, String userType, String deviceOS) {
	}

	@Override
	public void trackLevelUp(int sn, int level, int doubloon, int ethereum, float storyPhase,
			String deviceCity, int loginCount, int totalCheckInDays, String userType, String deviceOS) {
	}

	@Override
	public void trackStorageUpgrade(int storageType, int sn, int level, int targetLevel) {
	}

	@Override
	public void trackHelpRequestd(int sn, int level, String userType, String deviceOS, String userId) {
	}
	
	@Override
	public void trackHelpOthers(int sn, int level, String userType, String deviceOS, String userId, int propertyCount) {
	}

	@Override
	public void trackHelpCompleted(int sn, int level, String userType, String deviceOS, String userId, int propertyCount) {
	}

	@Override
	public void trackHelpNotificationShown(String userType, String deviceOS, String userId) {
	}

	@Override
	public void trackNotificationOpen(String userType, String deviceOS, String userId) {
	}

	@Override
	public void trackRevenue(int sn, int level, String userId, String currency, int storageType, int amount, String deviceModel, float buildingPropertyCount) {
	}
}
