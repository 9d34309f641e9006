/*
 * Callback bound to one list: each string it receives is passed with that list to
 * QueryHandler.lookupInList, and that result is returned.
 */
package app.querycache;

import com.google.android.gms.internal.ads.zy2;

import java.util.List;

final class ListLookup implements zy2 {
    private final List list;

    ListLookup(QueryHandler handler, List list) {
        this.list = list;
    }

    @Override // com.google.android.gms.internal.ads.zy2
    public final Object a(Object obj) {
        return QueryHandler.lookupInList(this.list, (String) obj);
    }
}
