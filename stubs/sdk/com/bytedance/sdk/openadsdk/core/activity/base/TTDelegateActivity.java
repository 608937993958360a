// Stand-in for the CSJ ad SDK's TTDelegateActivity, the activity that shows the SDK's dialogs
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.lorradex.lh.u_2;
import com.lorradex.model.RenderContext;
import com.lorradex.wp.sb;

import org.json.JSONArray;

public class TTDelegateActivity extends Activity {
    public static RenderContext o;
    public static sb p;
    public u_2 h;
    public Dialog e;
    public Dialog f;
    public Dialog k;

    // The intent that opens this activity; the caller adds the dialog type and its extras
    public static Intent k(Context context) {
        Intent intent = new Intent(context, TTDelegateActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // The SDK's other dialogs and pages: the stand-in opens none
    public static void n(Context context, String key, String content) {
    }

    public static void d(Context context, String key, String title) {
    }

    public static void h(Context context, String key, String url) {
    }

    public static void o(Context context, String url, boolean direct) {
    }

    public static void m(Context context, RenderContext ad, String key, String url) {
    }

    public static void e(String title, String message, String buttonText) {
    }

    public void s(String a, String b, String c, float score, String d, String e, JSONArray list, String f, String g,
                  String h, String i, String j, String k, String l, String m) {
    }

    public void u(String codeId, String slotId, boolean direct, Dialog dialog) {
    }

    public void q(String url, String slotId, int type, boolean direct, Dialog dialog) {
    }
}
