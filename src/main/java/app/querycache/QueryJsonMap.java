/*
 * Keeps string values by key, each stamped with the clock time it was stored, using size and age
 * limits read through ju.c() at construction. put stores and then prunes aged entries, take
 * returns a value once and deletes it, and remove discards one.
 */
package app.querycache;

import android.util.Pair;

import app.services.ServiceRegistry;

import com.google.android.gms.internal.ads.ju;
import com.google.android.gms.internal.ads.xy;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class QueryJsonMap {
    /**
     * Maximum age in milliseconds; an entry exactly this old is kept, because the prune test is
     * strictly greater.
     */
    private final long ttlMillis;

    final int maxEntries;
    private final Map<String, Pair<Long, String>> entries;

    public QueryJsonMap() {
        this.maxEntries = ju.c().c(xy.G4);
        this.ttlMillis = ju.c().c(xy.H4);
        this.entries = Collections.synchronizedMap(new QueryJsonEntryMap(this));
    }

    private final void removeExpiredEntries() {
        long now = ServiceRegistry.getClock().currentTimeMillis();
        Set<Map.Entry<String, Pair<Long, String>>> set = this.entries.entrySet();
        try {
            // Drop entries from the front until one is still within the time limit.
            Iterator<Map.Entry<String, Pair<Long, String>>> iterator = set.iterator();
            // Stops at the first entry still young enough and keeps every entry after it. Example:
            // ttl 1000, now 5000; an entry from 3500 (age 1500) is removed, one from 4200 (age
            // 800) ends the loop.
            while (iterator.hasNext() && now - iterator.next().getValue().first > this.ttlMillis) {
                iterator.remove();
            }
        } catch (ConcurrentModificationException e) {
            ServiceRegistry.getExceptionReporter().report(e, "QueryJsonMap.removeExpiredEntries");
        }
    }

    public final synchronized void put(String key, String value) {
        long now = ServiceRegistry.getClock().currentTimeMillis();
        this.entries.put(key, new Pair<>(now, value));
        removeExpiredEntries();
    }

    /**
     * Age is not checked here, so a value past its limit can still be returned if no put has
     * pruned it.
     */
    public final synchronized String take(String key) {
        Pair<Long, String> pair = this.entries.get(key);
        if (pair != null) {
            String value = pair.second;
            this.entries.remove(key);
            return value;
        }
        return null;
    }

    public final synchronized void remove(String key) {
        this.entries.remove(key);
    }
}
