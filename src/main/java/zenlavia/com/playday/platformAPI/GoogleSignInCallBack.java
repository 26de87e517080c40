/*
 * Carries the outcome of GoogleSignInUtil.signIn: a success flag, an access token and an email.
 */
package zenlavia.com.playday.platformAPI;

public interface GoogleSignInCallBack {
	void signInCallBack(boolean isSuccess, String accessToken, String email);
}
