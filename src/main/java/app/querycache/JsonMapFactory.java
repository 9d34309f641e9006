/*
 * Factory whose shared instance lives in SingletonHolder; each call to a() builds a separate new
 * QueryJsonMap.
 */
package app.querycache;

import com.google.android.gms.internal.ads.vp3;

public final class JsonMapFactory implements vp3 {
    public static JsonMapFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override // com.google.android.gms.internal.ads.vp3
    public final Object a() {
        return new QueryJsonMap();
    }
}
