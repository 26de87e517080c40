/*
 * Callback reporting whether a video view succeeded, as one boolean.
 */
package zenlavia.com.playday.platformAPI;

public interface AdViewCallback {
	public void onVideoView(boolean hasVideoViewedSuccess);
}
