/*
 * Nests a fixed JSON object holding refer set to reg under ad_extra_data in the given params, then
 * returns that same nested object. The params object is changed in place.
 */
package app.ads.ui;

import com.lorradex.payload.ExtraDataBuilder;

import org.json.JSONObject;

public final class AdExtraDataProvider implements ExtraDataBuilder {
    @Override
    public JSONObject build(JSONObject params) {
        try {
            JSONObject extra = new JSONObject();
            extra.put("refer", "reg");
            // A null params throws here; the catch rethrows the same throwable unchanged through
            // sneakyThrow.
            params.put("ad_extra_data", extra);
            return extra;
        }
        catch (Throwable th) { throw sneakyThrow(th); }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
