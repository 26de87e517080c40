/*
 * Implements the DataTrackUtil tracking interface with every method body empty, so each call
 * returns at once, ignoring its arguments and recording nothing.
 */
package zenlavia.com.playday;

import zenlavia.com.playday.calnoNia.building.dataHolder.FacebookData;
import zenlavia.com.playday.platformAPI.DataTrackUtil;

/**
 * Null FacebookData arguments are accepted too, since no method here dereferences them.
 */
public class AndroidDataTrackAMAUtil implements DataTrackUtil{

    private boolean isTrackData = true;
	private String registerTime;

	@Override
	public void setRegisterTime(String registerTime) {
	}

	@Override
	public void setPeopleData(FacebookData fbData) {
	}

	@Override
	public void setForReceiveNotification() {
	}

	@Override
	public void trackAccountCreation() {
	}

	@Override
	public void trackLogin(FacebookData fbData) {
	}

	@Override
	public void trackLevelUp(FacebookData fbData, int targetLevel) {
	}

	/**
	 * Any itemType, itemName or amount, even negative or null, passes through with no check and no
	 * effect.
	 */
	@Override
	public void trackPayment(FacebookData fbData, int itemType, String itemName, float flowAmount, int itemAmount) {
	}

	@Override
	public void trackStorageUpgrade(int storageType, FacebookData fbData, int storageLevel,int targetLevel) {
	}

	@Override
	public void trackError(int errorCode) {
	}
	
}
