// Stand-in for the CSJ ad SDK's event payload builder (adds its data to an event)
package com.lorradex.payload;

import org.json.JSONObject;

public interface ExtraDataBuilder {
    JSONObject build(JSONObject other);
}
