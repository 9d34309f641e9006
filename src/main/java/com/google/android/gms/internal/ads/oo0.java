package com.google.android.gms.internal.ads;

final class oo0 implements rj {
    private final rj a;
    private final byte[] b;

    oo0(rj provider, byte[] bytes) {
        this.a = provider;
        this.b = bytes;
    }

    @Override
    public final sj zza() {
        rj provider = this.a;
        byte[] bytes = this.b;
        int i = so0.y;
        // The wrapped provider is asked again on every call, not once at construction.
        sj inner = provider.zza();
        return new to0(new qj(bytes), bytes.length, inner);
    }
}
