/*
 * Receives whether login produced a valid session, via FacebookUtil.login(callback).
 */
package zenlavia.com.playday.platformAPI;

public interface FacebookLoginCallback {
	public void loginCallback(boolean validSession);
}
