/*
 * Apple sign-in contract; signIn and checkHasAuthorizedId report their results through
 * AppleSignInCallBack.
 */
package zenlavia.com.playday.platformAPI;

public interface AppleSignInUtil {
	boolean isSignedIn();
	void signIn(AppleSignInCallBack callBackMethod);
	void signOut();
	String getAppleId();
	String getEmail();
	void checkHasAuthorizedId(AppleSignInCallBack callBack);
}
