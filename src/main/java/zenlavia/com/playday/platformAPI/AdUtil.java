package zenlavia.com.playday.platformAPI;

import zenlavia.com.playday.calnoNia.building.dataHolder.AdParameter;

/**
 * Platform ad wrapper. The lifecycle methods (onResume, onPause, onStop, onDestory) mirror the
 * host app's lifecycle.
 */
public interface AdUtil {
	public void init(AdParameter adParameter);

	public void onResume();

	public void onStop();

	public void onDestory();

	public int getAdType();

	public void play(String userId, String itemId, int quantity, String logId);

	public void onPause();

	/**
	 * Callers can check a placement with this before calling play.
	 */
	public boolean hasAdToPlay(String placeData);
}
