/*
 * zza asks the held rj for an sj, then returns a to0 built from a qj over the stored bytes, their
 * length and that sj.
 */
package com.google.android.gms.internal.ads;

final class oo0 implements rj {
    private final rj provider;
    private final byte[] bytes;

    oo0(rj provider, byte[] bytes) {
        this.provider = provider;
        this.bytes = bytes;
    }

    @Override
    public final sj zza() {
        sj inner = provider.zza();
        return new to0(new qj(bytes), bytes.length, inner);
    }
}
