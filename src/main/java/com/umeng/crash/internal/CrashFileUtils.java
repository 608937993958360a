/*
 * Defines the suffixes that classify crash log files and the separator between reports, plus
 * helpers that name log files, delete old ones in CrashConfig.INSTANCE.logDirPath, and write or
 * close streams.
 */
package com.umeng.crash.internal;

import android.os.Build;
import android.util.Log;

import com.efs.sdk.base.core.controller.ControllerCenter;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import outline.OutlineHelper;

public final class CrashFileUtils {

    /**
     * CrashConfigHelper matches these suffixes against the end of a path to choose an upload
     * category.
     */
    public static final String ANR_SUFFIX = "_anr.log.gz";

    public static final String JNI_SUFFIX = "_jni.log.gz";

    public static final String JAVA_SUFFIX = "_java.log.gz";

    public static final String CUSTOM_SUFFIX = "_exception.log.gz";

    /**
     * 崩溃报告之间的分隔线
     */
    public static final byte[] separatorBytes = "\n--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n".getBytes();

    /**
     * 删除 7 天前的历史文件
     */
    public static void deleteOldFiles() {
        // Deletes each entry whose last-modified time is more than seven days old; a null path or
        // an unlistable directory does nothing.
        String logDirPath = CrashConfig.INSTANCE.logDirPath;
        if (logDirPath != null) {
            File dir = new File(logDirPath);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File existFile : files) {
                    if (existFile.lastModified() < System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)) {
                        existFile.delete();

                        String message = "delete old file over one week:" + existFile.getName();
                        if (CrashDebug.enabled) {
                            Log.i("UCrash.Tombstone", message);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds prefix_process_version_model_sdk_versionCode_, with colons in the process name turned
     * into underscores, and passes it with the time and suffix to OutlineHelper.appendAndBuild.
     */
    public static String buildFileName(long nowTime, String fileNameSuffix) {
        CrashConfig config = CrashConfig.INSTANCE;
        String processName = config.processName.replace(":", "_");
        // Spaces are stripped from the model. If a custom controller exists and disallows it, the
        // model becomes "UNKNOWN"; the SDK level likewise becomes 0.
        String deviceModel = ControllerCenter.getGlobalEnvStruct().getCustomController() == null ||
                ControllerCenter.getGlobalEnvStruct().getCustomController().isCanUseDeviceModel() ?
                Build.MODEL.replaceAll(" ", "") : "UNKNOWN";
        int sdkVersion = ControllerCenter.getGlobalEnvStruct().getCustomController() == null ||
                ControllerCenter.getGlobalEnvStruct().getCustomController().isCanUseSystemVersion() ?
                Build.VERSION.SDK_INT : 0;
        String filePrefix = config.filePrefix;
        String appVersion = config.appVersion;
        long versionCode = config.versionCode;
        return OutlineHelper.appendAndBuild(nowTime, fileNameSuffix,
                new StringBuilder().append(filePrefix).append("_").append(processName).append("_").append(appVersion)
                        .append("_").append(deviceModel).append("_").append(sdkVersion).append("_").append(versionCode)
                        .append("_"));
    }

    public static void writeString(OutputStream out, String str) throws IOException {
        // Encodes the string as UTF-8, whatever the platform's default charset is.
        out.write(str.getBytes("UTF-8"));
    }

    /**
     * Ignores null and swallows any Throwable from close.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

}
