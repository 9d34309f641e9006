/*
 * Stateless shared callback that casts its argument to Exception, passes it with an empty message
 * to zk0.d, and returns null.
 */
package app.querycache;

import com.google.android.gms.internal.ads.zk0;
import com.google.android.gms.internal.ads.zy2;

final class ErrorLogger implements zy2 {
    static final zy2 INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override // com.google.android.gms.internal.ads.zy2
    public final Object a(Object obj) {
        Exception exc = (Exception) obj;
        zk0.d("", exc);
        return null;
    }
}
