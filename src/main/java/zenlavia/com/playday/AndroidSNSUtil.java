/*
 * Fulfils SNSUtil with no behaviour: init and end do nothing, and getARN returns an empty string.
 */
package zenlavia.com.playday;

import zenlavia.com.playday.platformAPI.SNSUtil;

public class AndroidSNSUtil implements SNSUtil {
    @Override // zenlavia.com.playday.platformAPI.SNSUtil
    public void initSNSUtil() {
    }

    @Override // zenlavia.com.playday.platformAPI.SNSUtil
    public String getARN() {
        return "";
    }

    @Override // zenlavia.com.playday.platformAPI.SNSUtil
    public void endSNSUtil() {
    }
}
