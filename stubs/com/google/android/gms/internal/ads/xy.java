// Stand-in for a type inside the Google Mobile Ads SDK (an ad service that cannot be had here);
// it keeps only the members that this project names.
package com.google.android.gms.internal.ads;

/** Flags with their default values. */
public final class xy {
    public static final Flag<Integer> G4 = new Flag<>(100);
    public static final Flag<Long> H4 = new Flag<>(3600000L);

    public static final class Flag<T> {
        final T defaultValue;

        Flag(T defaultValue) {
            this.defaultValue = defaultValue;
        }
    }
}
