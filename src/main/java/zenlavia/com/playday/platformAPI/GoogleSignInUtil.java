/*
 * Google sign-in contract; signIn reports its outcome through GoogleSignInCallBack.
 */
package zenlavia.com.playday.platformAPI;

public interface GoogleSignInUtil {
	boolean hasSignIned();
	void signIn(GoogleSignInCallBack callBackMethod);
	void signOut();
	String getGoogleId();
	String getEmail();
}
