// Stand-in for Google Mobile Ads (an ad service that cannot be had here): it loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }

    /**
     * With no ad to request, there is nothing for the configuration to apply to.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
