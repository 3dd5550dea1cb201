/*
 * Holds the ad placement IDs passed to banner and interstitial requests.
 */
package com.elvodex.ads;

public class MyMillenialMediaManager {
    public static final String BANNER_BOTTOM_APID = "YOUR_BANNER_APID";
    public static final String INTERSTITIAL_APID = "YOUR_INTERSTITIAL_APID";

}
