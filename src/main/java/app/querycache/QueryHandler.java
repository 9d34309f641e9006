/*
 * Looks up a name either in a list, giving a Boolean for whether it is present, or as a Uri query
 * parameter, giving its first value or null.
 */
package app.querycache;

import android.net.Uri;

import java.util.List;

final class QueryHandler {
    static Object lookupInList(List list, String name) {
        return list.contains(name);
    }

    static Object lookupInUri(Uri uri, String name) {
        return uri.getQueryParameter(name);
    }
}
