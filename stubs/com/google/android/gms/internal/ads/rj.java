// Stand-in for a type inside the Google Mobile Ads SDK (an ad service that cannot be had here);
// it keeps only the members that this project names.
package com.google.android.gms.internal.ads;

/** Gives a data source each time it is asked. */
public interface rj {
    sj zza();
}
