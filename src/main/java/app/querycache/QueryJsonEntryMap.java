package app.querycache;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Insertion-ordered entries of a QueryJsonMap; the eldest goes once there are more than its
 * maxEntries.
 */
final class QueryJsonEntryMap extends LinkedHashMap<String, Pair<Long, String>> {
    private final QueryJsonMap owner;

    QueryJsonEntryMap(QueryJsonMap owner) {
        this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Pair<Long, String>> eldest) {
        // Checked after each insert. With maxEntries 3, the fourth insert drops the eldest and 3
        // entries remain.
        return size() > owner.maxEntries;
    }
}
