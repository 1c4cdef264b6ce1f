/*
 * Plain stand-in for the ad SDK's utility class, written from the app's own calls: it keeps the
 * non-personalised-ads status that the privacy toggle sets.
 */
package de.qualatra.ems.mobile.sdk.util;

public class SdkUtil {

    private static boolean sNonPersonalizedAds;

    public static void setNonPersonalizedAdsStatus(boolean nonPersonalized) {
        sNonPersonalizedAds = nonPersonalized;
    }

    public static boolean getNonPersonalizedAdsStatus() {
        return sNonPersonalizedAds;
    }
}
