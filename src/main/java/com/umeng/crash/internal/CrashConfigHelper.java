/*
 * Keeps daily quotas for producing and uploading crash logs in the private SharedPreferences file
 * "um_crash_cfg", compared against limits in CrashConfig.INSTANCE. The check methods only read the
 * stored JSON, and the record methods update it, so a check can only deny once matching records
 * exist. Generation uses one timestamp and count under "k_generate" that resets on a new calendar
 * day. Uploads under "k_upload" keep one object per category: "custom" uses the same daily
 * counter, while "crash" (anr, jni and java logs) keeps a list of upload times checked against a
 * rolling 24 hours.
 */
package com.umeng.crash.internal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 崩溃日志生成与上传的频率配置
 */
public final class CrashConfigHelper {

    /**
     * 生成崩溃日志，每天到达上限的话，则会处于限制中
     */
    public static boolean isGenerateAllowed(Application app) {
        // A missing record, unreadable JSON or any exception yields true, so a storage failure
        // never blocks generation.
        try {
            SharedPreferences sp = app.getSharedPreferences("um_crash_cfg", Context.MODE_PRIVATE);
            String generateData = sp.getString("k_generate", null);
            if (TextUtils.isEmpty(generateData)) {
                return true;
            }

            JSONObject generateObj = new JSONObject(generateData);
            long timestamp = generateObj.optLong("ts", 0L);
            int count = generateObj.optInt("cnt", 0);
            // A count stored on an earlier calendar day no longer counts; for example, cnt 5 with
            // ts from yesterday becomes 0.
            if (!isSameDay(System.currentTimeMillis(), timestamp)) {
                count = 0;
            }

            // With maxGenerateCount 3 and a stored cnt of 3 from today, this returns false.
            return count < CrashConfig.INSTANCE.maxGenerateCount;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Increments today's count, or restarts it at 1 on a new day. It always overwrites ts with
     * now, so the day of the latest record decides the next reset. Exceptions are swallowed.
     */
    public static void recordGenerate(Application app) {
        try {
            SharedPreferences sp = app.getSharedPreferences("um_crash_cfg", Context.MODE_PRIVATE);
            String generateData = sp.getString("k_generate", null);
            String getMessage = "get generate cfg: " + generateData;
            if (CrashDebug.enabled) {
                Log.d("UCrash", getMessage);
            }

            JSONObject generateObj;
            if (TextUtils.isEmpty(generateData)) {
                generateObj = new JSONObject();
            } else {
                // Corrupt stored JSON is replaced by an empty object, so the counter restarts
                // instead of the record being lost.
                try {
                    generateObj = new JSONObject(generateData);
                } catch (Exception e) {
                    generateObj = new JSONObject();
                }
            }

            long timestamp = generateObj.optLong("ts", 0L);
            int count = generateObj.optInt("cnt", 0);

            long current = System.currentTimeMillis();
            // ts from today with cnt 2 gives 3; ts from yesterday, or the default 0, gives 1.
            if (isSameDay(current, timestamp)) {
                count++;
            } else {
                count = 1;
            }

            generateObj.put("ts", current);
            generateObj.put("cnt", count);

            sp.edit().putString("k_generate", generateObj.toString()).apply();

            String saveMessage = "save generate cfg: " + generateObj;
            if (CrashDebug.enabled) {
                Log.d("UCrash", saveMessage);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 上传符合一个规则，自定义错误，每天只能上传N个。其他类型，每天只能上传固定的次数，超过后则不允许上传。
     */
    public static boolean isUploadAllowed(Context context, File logFile) {
        // Exceptions thrown after the config is read yield false. An empty or unparsable config,
        // or a category with no record, yields true.
        try {
            SharedPreferences sp = context.getSharedPreferences("um_crash_cfg", Context.MODE_PRIVATE);
            String uploadCfgStr = sp.getString("k_upload", null);
            String message = "get upload cfg: " + uploadCfgStr;
            if (CrashDebug.enabled) {
                Log.d("UCrash.Upload", message);
            }
            // With no stored config, this returns before the suffix check, so even a file of
            // unknown type is allowed here.
            if (TextUtils.isEmpty(uploadCfgStr)) {
                return true;
            }

            // The three crash suffixes share the "crash" bucket and "_exception.log.gz" uses
            // "custom"; any other suffix returns false.
            String prefix = "crash"; // anr、jni、java 类型都按照 crash 的上传逻辑处理，其他类型不允许上传。
            if (logFile.getPath() != null &&
                    logFile.getPath().endsWith(CrashFileUtils.ANR_SUFFIX)) {
                prefix = "crash";
            } else if (logFile.getPath() != null &&
                    logFile.getPath().endsWith(CrashFileUtils.JNI_SUFFIX)) {
                prefix = "crash";
            } else if (logFile.getPath() != null &&
                    logFile.getPath().endsWith(CrashFileUtils.JAVA_SUFFIX)) {
                prefix = "crash";
            } else if (logFile.getPath() != null &&
                    logFile.getPath().endsWith(CrashFileUtils.CUSTOM_SUFFIX)) {
                prefix = "custom";
            } else {
                return false;
            }

            JSONObject uploadCfg;
            try {
                uploadCfg = new JSONObject(uploadCfgStr);
            } catch (Exception e) {
                return true;
            }

            JSONObject prefixObj = uploadCfg.optJSONObject(prefix);
            if (prefixObj == null) {
                return true;
            }

            if ("custom".equals(prefix)) {
                long timestamp = prefixObj.optLong("ts", 0L);
                int count = prefixObj.optInt("cnt", 0);
                // Same daily counter as generation, limited by maxCustomUploadCount.
                if (!isSameDay(System.currentTimeMillis(), timestamp)) {
                    count = 0;
                }
                return count < CrashConfig.INSTANCE.maxCustomUploadCount;
            } else {
                JSONArray timesArray = prefixObj.optJSONArray("time");
                // Fewer than 25 recorded times cannot reach the limit, so the list is neither
                // pruned nor saved.
                if (timesArray == null
                        || timesArray.length() < 25) {
                    return true;
                }

                JSONArray newTimeArray = new JSONArray();
                // Walks from the newest end backward and keeps only times from the last 24 hours,
                // so the kept array ends up newest first.
                for (int index = timesArray.length() - 1; index >= 0; --index) {
                    long time = timesArray.optLong(index, 0L);
                    if (time >= System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)) {
                        newTimeArray.put(time);
                    }
                }

                prefixObj.put("time", newTimeArray);
                // Persisting the trimmed list drops expired entries for later checks.
                sp.edit().putString("k_upload", uploadCfg.toString()).apply(); // 保存裁剪过的数据

                // The limit is 25 crash uploads per rolling 24 hours; for example, 30 stored times
                // of which 24 are recent gives true.
                return newTimeArray.length() < 25;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Records one upload for the file's category. It writes with commit() instead of apply(),
     * hence the lint suppression.
     */
    @SuppressLint("ApplySharedPref")
    public static void recordUpload(Context context, File logFile) {
        try {
            String prefix = null;
            if (logFile.getPath() != null &&
                    logFile.getPath().endsWith(CrashFileUtils.ANR_SUFFIX)) {
                prefix = "crash";
            } else if (logFile.getPath() != null &&
                    logFile.getPath().endsWith(CrashFileUtils.JNI_SUFFIX)) {
                prefix = "crash";
            } else if (logFile.getPath() != null &&
                    logFile.getPath().endsWith(CrashFileUtils.JAVA_SUFFIX)) {
                prefix = "crash";
            } else if (logFile.getPath() != null &&
                    logFile.getPath().endsWith(CrashFileUtils.CUSTOM_SUFFIX)) {
                prefix = "custom";
            } else {
                // Files of other types are not recorded.
                return;
            }

            SharedPreferences sp = context.getSharedPreferences("um_crash_cfg", Context.MODE_PRIVATE);
            String uploadCfgStr = sp.getString("k_upload", null);
            JSONObject uploadCfg;
            if (TextUtils.isEmpty(uploadCfgStr)) {
                uploadCfg = new JSONObject();
            } else {
                try {
                    uploadCfg = new JSONObject(uploadCfgStr);
                } catch (Exception e) {
                    uploadCfg = new JSONObject();
                }
            }

            // A category's object is created on its first record.
            JSONObject crashUploadObj = uploadCfg.optJSONObject(prefix);
            if (crashUploadObj == null) {
                crashUploadObj = new JSONObject();
            }

            if ("custom".equals(prefix)) {
                long timestamp = crashUploadObj.optLong("ts", 0L);
                int count = crashUploadObj.optInt("cnt", 0);

                long current = System.currentTimeMillis();
                if (isSameDay(current, timestamp)) {
                    count++;
                } else {
                    count = 1;
                }

                crashUploadObj.put("ts", current);
                crashUploadObj.put("cnt", count);
            } else {
                JSONArray timesArray = crashUploadObj.optJSONArray("time");
                if (timesArray == null) {
                    timesArray = new JSONArray();
                }
                // Each upload appends now; entries are removed only by the pruning in
                // isUploadAllowed.
                timesArray.put(System.currentTimeMillis());
                crashUploadObj.put("time", timesArray);
            }

            uploadCfg.put(prefix, crashUploadObj);

            // commit() writes synchronously, so the record is on disk before this method returns.
            sp.edit().putString("k_upload", uploadCfg.toString()).commit();

            String message = "save cfg: " + uploadCfg;
            if (CrashDebug.enabled) {
                Log.d("UCrash.Upload", message);
            }
        } catch (Exception e) {
            if (CrashDebug.enabled) {
                Log.e("UCrash.Upload", "save cfg failed", e);
            }
        }
    }

    /**
     * Compares calendar year and day of year in the default time zone: 23:59 and 00:01 the next
     * day are different days, and a missing ts of 0 never matches the current date.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        calendar2.setTimeInMillis(time2);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Stores appVersion under "k_ver", or under "k_ver_" plus the part after the first colon for
     * process names containing one; "com.app:remote" gives "k_ver_remote". A null or empty name
     * uses the plain key.
     */
    public static void saveAppVersion(Context context, String processName, String appVersion) {
        try {
            SharedPreferences sp = context.getSharedPreferences("um_crash_cfg", Context.MODE_PRIVATE);
            String key = "k_ver";
            if (!TextUtils.isEmpty(processName)) {
                String[] processNameSplits = processName.split(":");
                if (processNameSplits.length > 1) {
                    key += "_" + processNameSplits[1];
                }
            }
            sp.edit().putString(key, appVersion).apply();
        } catch (Exception e) {
            if (CrashDebug.enabled) {
                Log.e("UCrash", "save app ver failed", e);
            }
        }
    }

}
