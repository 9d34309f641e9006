// Stand-in for a type inside the Google Mobile Ads SDK (an ad service that cannot be had here);
// it keeps only the members that this project names.
package com.google.android.gms.internal.ads;

/** A function of one argument. */
public interface zy2 {
    Object a(Object input);
}
