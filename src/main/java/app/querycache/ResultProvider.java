/*
 * Abstract type exposing one method that returns a q63 of QueryResult.
 */
package app.querycache;

import com.google.android.gms.internal.ads.q63;

public abstract class ResultProvider {
    public abstract q63<QueryResult> resultFuture();
}
