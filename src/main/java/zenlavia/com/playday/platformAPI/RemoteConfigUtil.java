/*
 * Returns remote config strings looked up by the given argument, with updateCachedData refreshing
 * the cached values.
 */
package zenlavia.com.playday.platformAPI;

public interface RemoteConfigUtil {
	public String getString(String url);
	public void updateCachedData();
}
