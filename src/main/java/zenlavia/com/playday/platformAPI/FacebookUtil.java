/*
 * Facebook session contract with login, with or without a FacebookLoginCallback for the result,
 * plus logout, feed and app-request dialogs, session token access and an enable switch.
 */
package zenlavia.com.playday.platformAPI;

public interface FacebookUtil {
   public boolean isLoggedIn();
   public void login();
   public void logout();
   public void login(FacebookLoginCallback callBack);
   public void publishFeedDialog(String postContent, String downloadLnk);
   public void publishAppRequestDialog(String postContent);
   public void releaseRefence();
   public String getSessionToken();
   public void setEnable(boolean enable);
}
