// Stand-in for a type inside the Google Mobile Ads SDK (an ad service that cannot be had here);
// it keeps only the members that this project names.
package com.google.android.gms.internal.ads;

/** A data source over a byte array. */
public class qj implements sj {
    final byte[] data;

    public qj(byte[] data) {
        this.data = data;
    }
}
