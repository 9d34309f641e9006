// Stand-in for a type inside the Google Mobile Ads SDK (an ad service that cannot be had here);
// it keeps only the members that this project names.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** The SDK's logger. */
public final class zk0 {
    public static void d(String message, Throwable throwable) {
        Log.d("Ads", message, throwable);
    }
}
