/*
 * Grab-bag of platform services the game drives: notification, timer and action background
 * services, dialogs, external pages, sign-in mismatch messages and network checks.
 * startNotificationService takes parallel end-time and message arrays with the server time. The
 * action service comes with its own handler setter, shared-instance reset, creation check and
 * postAction for queuing a Runnable. Confirmation dialogs take a ConfirmInterface to run on
 * confirm.
 */
package zenlavia.com.playday.platformAPI;

import zenlavia.com.playday.calnoNia.character.npc.John;
import zenlavia.com.playday.server.SendActionHandler;

public interface MixFuncUtil {

	/**
	 * The server time and the end times are in milliseconds of the game clock.
	 */
	public void startNotificationService(long serverTime
			, long[] endTimes, String[] messages);
	public void stopNotificationService();

	public void setActionServiceSendActionHandler(SendActionHandler sendActionHandler);
	public void resetActionServiceSharedInstance();
	
	public void startTimerService();
	public void stopTimerService();

	public void startActionService();
	public void stopActionService();
	public boolean isActionServiceCreated();
	public void resetNotiData();
	public void resetNotificationService();
	public void postAction(Runnable action);

	public void directToAppPage(String appId);
	public void networkConfirm(ConfirmInterface confirmInterface, int code, String text);
	public void confirmMigrate(ConfirmInterface confirmInterface);
	public void openMyCardActivity(String authCode, int scanMod);
	public void releaseReference();
	public boolean isNeedReconnectAfterPause();

	public void directToFacebookPage();
	public boolean checkCanPlay();
	public void downloadMyCardVersion();
	public boolean isNetworkAvailable();
	public void askLeaveRating();
	public void showInputFarmNameDialog(John npc);

	public void showAuthIdIsUsedMessage();

	public void showAppleIDNotSameMessage();

	public void showGoogleIDNotSameMessage();

	public void showFBIDNotSameMessgae();
}
