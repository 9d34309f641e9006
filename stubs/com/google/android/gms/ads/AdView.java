// Stand-in for Google Mobile Ads (an ad service that cannot be had here): it loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner that stays empty and takes no room.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * Ignores the request; the SDK's AdView would fetch an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
