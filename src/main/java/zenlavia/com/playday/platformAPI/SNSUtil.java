/*
 * Lifecycle around an SNS ARN: initSNSUtil, read getARN, then endSNSUtil.
 */
package zenlavia.com.playday.platformAPI;

public interface SNSUtil {
    void initSNSUtil();
    String getARN();
    void endSNSUtil();
}
