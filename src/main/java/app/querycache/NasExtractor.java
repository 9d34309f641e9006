/*
 * Stateless shared callback returning a JSONObject's "nas" field as a string; optString yields a
 * default rather than throwing when the field is missing.
 */
package app.querycache;

import com.google.android.gms.internal.ads.zy2;

import org.json.JSONObject;

final class NasExtractor implements zy2 {
    static final zy2 INSTANCE = new NasExtractor();

    private NasExtractor() {
    }

    @Override // com.google.android.gms.internal.ads.zy2
    public final Object a(Object obj) {
        JSONObject json = (JSONObject) obj;
        return json.optString("nas");
    }
}
