// Stand-in for the CSJ ad SDK's event payload provider (adds its data to an event)
package com.lorradex.krn;

import org.json.JSONObject;

public interface yb {
    JSONObject yb(JSONObject params);
}
