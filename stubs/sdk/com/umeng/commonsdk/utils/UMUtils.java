// Stand-in for Umeng's utils: the appkey from the manifest's UMENG_APPKEY meta-data (the app sets none)
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class UMUtils {
    public static String getAppkey(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("UMENG_APPKEY");
        } catch (Exception e) {
            return null;
        }
    }
}
