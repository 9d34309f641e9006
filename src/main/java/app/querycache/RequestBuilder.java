/*
 * Fluent builder: set params and signals, each returning a builder, then build a ResultProvider.
 */
package app.querycache;

import com.google.android.gms.internal.ads.n51;

public interface RequestBuilder {
    RequestBuilder withParams(RequestParams params);
    RequestBuilder withSignals(n51 signals);
    ResultProvider build();
}
