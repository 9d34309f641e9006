// Stand-in for a type inside the Google Mobile Ads SDK (an ad service that cannot be had here);
// it keeps only the members that this project names.
package com.google.android.gms.internal.ads;

/** Reads the first length bytes from the head source, then goes on with the tail source. */
public class to0 implements sj {
    final sj head;
    final int length;
    final sj tail;

    public to0(sj head, int length, sj tail) {
        this.head = head;
        this.length = length;
        this.tail = tail;
    }
}
