/*
 * Declares the analytics calls the game makes: profile setup with registration time and
 * FacebookData, account creation, login and level-up events, payment and storage-upgrade records,
 * and error codes. Each implementation decides where the data goes; the Android one discards it.
 */
package zenlavia.com.playday.platformAPI;

import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;

public interface DataTrackUtil {
	//facebook people settings =========================================================
    void setRegisterTime(String registerTime);
	
	void setPeopleData(FacebookData fbData);
	
	void setForReceiveNotification();
	//userData =========================================================================
	void trackAccountCreation();
	
	void trackLogin(FacebookData fbData);
	
	void trackLevelUp(FacebookData fbData, int targetLevel);
	//process table ====================================================================
	void trackPayment(FacebookData fbData, int itemType, String itemName, float flowAmount, int itemAmount);
	
	/**
	 * The parameter order differs from trackPayment, since storageType comes before the
	 * FacebookData.
	 */
	void trackStorageUpgrade(int storageType, FacebookData fbData, int storageLevel, int targetLevel);
	//event table ======================================================================
	void trackError(int errorCode);
}
