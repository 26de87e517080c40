/*
 * Receives results of AppleSignInUtil's signIn and its authorized-id check.
 */
package zenlavia.com.playday.platformAPI;

public interface AppleSignInCallBack {
	void signInCallBack(boolean isSuccess, String accessToken, String email);
	void checkHasAuthorizedIdCallBack(boolean handled);
}
