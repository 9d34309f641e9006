// Stand-in for a type inside the Google Mobile Ads SDK (an ad service that cannot be had here);
// it keeps only the members that this project names.
package com.google.android.gms.internal.ads;

/** Reads flags; with no server to override them, each flag has its default value. */
public final class ju {
    private static final ju INSTANCE = new ju();

    public static ju c() {
        return INSTANCE;
    }

    public <T> T c(xy.Flag<T> flag) {
        return flag.defaultValue;
    }
}
