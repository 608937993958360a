// Stand-in for the CSJ ad SDK's event reporter: builds the event and logs it, sends nothing
package com.lorradex.report;

import android.util.Log;

import com.lorradex.model.RenderContext;
import com.lorradex.payload.ExtraDataBuilder;

import org.json.JSONObject;

public final class EventReporter {
    public static void report(RenderContext ad, String tag, String label, ExtraDataBuilder data) {
        JSONObject event = new JSONObject();
        data.build(event);
        Log.d("EventReporter", tag + " " + label + " " + event);
    }
}
