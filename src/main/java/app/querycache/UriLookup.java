/*
 * Callback bound to one Uri: each string it receives is passed with that Uri to
 * QueryHandler.lookupInUri, and that result is returned.
 */
package app.querycache;

import android.net.Uri;

import com.google.android.gms.internal.ads.zy2;

final class UriLookup implements zy2 {
    private final Uri uri;

    UriLookup(QueryHandler handler, Uri uri) {
        this.uri = uri;
    }

    @Override // com.google.android.gms.internal.ads.zy2
    public final Object a(Object obj) {
        return QueryHandler.lookupInUri(this.uri, (String) obj);
    }
}
