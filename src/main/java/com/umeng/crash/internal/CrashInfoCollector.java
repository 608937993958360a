/*
 * Builds the plain-text sections of a crash report from the live process, the device and the SDK's
 * shared configuration. buildReport assembles the header block from /proc/cpuinfo, Build fields,
 * CrashConfig and AppState, and every other public method returns one section such as memory,
 * /proc status and limits, thread stacks, logcat, battery, disk, open descriptors or custom
 * parameters. Most of them swallow failures and return partial or placeholder text instead of
 * throwing. Where the global environment has a custom controller that refuses a permission, the
 * matching value is written as UNKNOWN, -1 or null. The only persistent state is the tag file kept
 * under crashsdk/tags, and no call order is required.
 */
package com.umeng.crash.internal;

import outline.StringBuilderChain;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.os.Process;
import android.os.StatFs;
import android.system.Os;
import android.text.TextUtils;
import android.util.Log;

import builder.StringBuilderHelper;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.umeng.commonsdk.service.UMGlobalContext;
import com.umeng.commonsdk.utils.UMUtils;
import concat.StringConcat;
import text.BuilderFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every member is static and nothing is kept between calls, apart from what getUmengUUID writes to
 * disk.
 */
public final class CrashInfoCollector {
    /**
     * Tail length for the main logcat buffer; the system and events buffers take 100 lines each in
     * getLogcat.
     */
    private static final int LOGCAT_MAIN_LINES = 300;
    /**
     * Used as the BufferedReader buffer size in characters, not as a cap on line length, so long
     * lines are still read whole.
     */
    private static final int MAX_LINE_LEN = 1024;
    /**
     * getDeviceStatus reports root if a file exists at any one of these paths; the array is public
     * and its elements can be changed by callers.
     */
    public static final String[] SU_PATHS = {"/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/xbin/su", "/system/bin/su", "/system/bin/.ext/su", "/system/bin/failsafe/su", "/system/sd/xbin/su", "/system/usr/we-need-root/su", "/sbin/su", "/su/bin/su"};

    /**
     * Returns the header block, one "Label: 'value'" line per fact, ending with the report name,
     * UUID, log type and current activity; crashTime is epoch milliseconds and is printed as a
     * yyyyMMddHHmmss stamp in the default time zone.
     */
    public static String buildReport(String logType, long crashTime, String reportName) {
        String deviceModel;
        String marketname;
        AppState appState = AppState.instance;
        CrashConfig crashConfig = CrashConfig.INSTANCE;
        // A new formatter is made per call, because SimpleDateFormat keeps mutable state; it is
        // reused below for the start time.
        Format df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        StringBuilder sb = new StringBuilder();
        sb.append("*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n");
        sb.append("Basic Information: 'pid: ").append(Process.myPid()).append("/tid: ").append(Process.myTid()).append("/time: ").append(df.format(Long.valueOf(crashTime))).append("'\n");
        String supportedAbis = TextUtils.join(",", Build.SUPPORTED_ABIS);
        String cpuProcessor = null;
        String cpuHardware = null;
        int cpuInfoGot = 0;
        BufferedReader br = null;
        try {
            // A 512-character buffer is enough here, since the loop stops as soon as two matching
            // lines have been counted.
            br = new BufferedReader(new FileReader("/proc/cpuinfo"), 512);
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                // The value is whatever follows the first colon, trimmed, so "Hardware\t: abc"
                // gives "abc"; a line with no colon gives indexOf -1, substring(0), and so the
                // whole line.
                String value = line.substring(line.indexOf(":") + 1).trim();
                // Prefix matching is case-sensitive, so per-core lines that begin with a lowercase
                // "processor" are not picked up.
                if (line.startsWith("Hardware")) {
                    cpuInfoGot++;
                    cpuHardware = value;
                } else if (line.startsWith("Processor")) {
                    cpuInfoGot++;
                    cpuProcessor = value;
                }
                // This counts matching lines, not distinct keys, so two Hardware lines also end
                // the loop.
                if (cpuInfoGot >= 2) {
                    break;
                }
            }
        } catch (Throwable th) {
        }
        CrashFileUtils.closeQuietly(br);
        // Falls back to Build.HARDWARE when cpuinfo had no Hardware line or could not be read,
        // then to "-" so the line never shows an empty field.
        if (TextUtils.isEmpty(cpuHardware)) {
            try {
                cpuHardware = Build.HARDWARE;
            } catch (Throwable th2) {
            }
        }
        if (TextUtils.isEmpty(cpuHardware)) {
            cpuHardware = "-";
        }
        if (TextUtils.isEmpty(cpuProcessor)) {
            cpuProcessor = "-";
        }
        sb.append(StringConcat.concat("Cpu Information: 'abi: ", supportedAbis, "/", StringBuilderHelper.concat("processor: ", cpuProcessor, "/hardware: ", cpuHardware), "'\n"));
        // Defaults that stay in place when the controller refuses the system version or reading it
        // throws.
        String mobileDevice = "UNKNOWN";
        String mobileSdkVersion = "0";
        String mobileModel = "";
        try {
            // Having no custom controller counts as permission granted; the same test guards the
            // model block below.
            if (ControllerCenter.getGlobalEnvStruct().getCustomController() == null || ControllerCenter.getGlobalEnvStruct().getCustomController().isCanUseSystemVersion()) {
                mobileDevice = Build.VERSION.RELEASE;
                mobileSdkVersion = "" + Build.VERSION.SDK_INT;
            }
        } catch (Throwable th3) {
        }
        if (ControllerCenter.getGlobalEnvStruct().getCustomController() == null || ControllerCenter.getGlobalEnvStruct().getCustomController().isCanUseDeviceModel()) {
            // When the version property checked first is non-empty, the marketing name property is
            // preferred and ro.product.model is the fallback; in every other case Build.MODEL is
            // used.
            if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""))) {
                deviceModel = "";
                try {
                    marketname = getSystemProperty("ro.product.marketname", "");
                    if (TextUtils.isEmpty(marketname)) {
                        deviceModel = getSystemProperty("ro.product.model", "");
                    } else {
                        deviceModel = marketname;
                    }
                } catch (Throwable th4) {
                }
            } else {
                // null forces the Build.MODEL fallback on the next step.
                deviceModel = null;
            }
            if (TextUtils.isEmpty(deviceModel)) {
                deviceModel = Build.MODEL;
            }
            if (deviceModel != null) {
                mobileModel = deviceModel;
            }
        } else {
            // The model is masked only when the controller exists and refuses device-model access.
            mobileModel = "UNKNOWN";
        }
        sb.append(StringBuilderChain.start("Mobile Information: 'model: ", mobileModel, "/version: ", mobileDevice, "/sdk: ").append(mobileSdkVersion).append("'\n").toString());
        // The fingerprint needs both permissions, so refusing either one hides it, even when the
        // model or version line above was printed.
        if (ControllerCenter.getGlobalEnvStruct().getCustomController() != null && (!ControllerCenter.getGlobalEnvStruct().getCustomController().isCanUseDeviceModel() || !ControllerCenter.getGlobalEnvStruct().getCustomController().isCanUseSystemVersion())) {
            sb.append("Build fingerprint: 'UNKNOWN'\n");
        } else {
            sb.append("Build fingerprint: '" + Build.FINGERPRINT + "'\n");
        }
        // The process start time from CrashConfig is formatted with the same pattern as the crash
        // time.
        String bootTime = df.format(Long.valueOf(crashConfig.startTime));
        long maxHeap = Runtime.getRuntime().maxMemory();
        String primaryAbi = crashConfig.primaryAbi;
        // fg or bg is taken from the AppState flag at the moment the report is built.
        String ground = appState.isForeground ? "fg" : "bg";
        StringBuilder runtimeInfo = new StringBuilder("Runtime Information: 'start: ");
        runtimeInfo.append(bootTime).append("/maxheap: ").append(maxHeap);
        StringBuilderHelper.appendAll(runtimeInfo, "/primaryabi: ", primaryAbi, "/ground: ", ground);
        sb.append(runtimeInfo.append("'\n").toString());
        sb.append(StringConcat.concat("Application Information: 'version: ", crashConfig.appVersion, "/versioncode: ", crashConfig.versionCode, "'\n"));
        sb.append("CrashSDK Information: 'version: 1.1.1'\n");
        sb.append("Report Name: " + reportName + "\n");
        // getUmengUUID returns null when the app context or its directories cannot be reached, and
        // this line then reads "UUID: null".
        sb.append("UUID: " + getUmengUUID() + "\n");
        sb.append("Log Type: " + logType + "\n");
        // Only anr and jni reports get the extra build lines; Build.TIME is printed as raw epoch
        // milliseconds.
        if ("anr".equals(logType) || "jni".equals(logType)) {
            sb.append(new StringBuilder().append("Build time: ").append(Build.TIME).append("\n").toString());
            sb.append(new StringBuilder().append("Build version incremental: ").append(Build.VERSION.INCREMENTAL).append("\n").toString());
        }
        // deviceModel is reused to hold the activity name; an empty or missing name is printed as
        // the text "null".
        String str = "Activity: ";
        if (TextUtils.isEmpty(appState.currentActivity)) {
            deviceModel = "null";
        } else {
            deviceModel = appState.currentActivity;
        }
        sb.append(new StringBuilder().append(str).append(deviceModel).append("\n").toString());
        return sb.toString();
    }

    // Reads the UUID kept in crashsdk/tags/unique; a missing or wrong-length one is replaced by a new random UUID.
    private static String getUmengUUID() {
        String uuid = null;
        File uniqueFile;
        try {
            Context context = UMGlobalContext.getAppContext();
            // The tag directory is a sibling of files/, inside the app's data directory, because
            // it is built from getFilesDir().getParent().
            File tagsDir = new File(context.getFilesDir().getParent(), "crashsdk/tags");
            // A plain file occupying the directory path is deleted so that mkdirs can create the
            // directory.
            if (tagsDir.exists() && !tagsDir.isDirectory()) {
                tagsDir.delete();
            }
            if (!tagsDir.exists()) {
                tagsDir.mkdirs();
            }
            uniqueFile = new File(tagsDir, "unique");
            if (uniqueFile.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(uniqueFile);
                    // One read of up to 48 bytes; a valid value is 36 characters, so a longer file
                    // fails the length check below.
                    byte[] buffer = new byte[48];
                    int read = fis.read(buffer);
                    // an empty file yields no UUID: a new one is written below
                    if (read > 0) {
                        uuid = new String(buffer, 0, read);
                    }
                } catch (Throwable th) {
                    uuid = null;
                }
                CrashFileUtils.closeQuietly(fis);
            }
        } catch (Throwable th) {
            // A failure while locating the directory returns null without writing anything, since
            // uniqueFile may not be set yet.
            return null;
        }
        try {
            if (uuid != null) {
                // 36 is the length of the canonical 8-4-4-4-12 hex form; anything else is
                // discarded and regenerated.
                if (uuid.length() != 36) {
                    uuid = null;
                } else {
                    // Characters outside letters, digits and '-' become '-', so the length stays
                    // 36.
                    uuid = uuid.replaceAll("[^0-9a-zA-Z-]", "-");
                }
            }
            if (uuid != null && !uuid.trim().isEmpty()) {
                return uuid;
            }
            // Reached for a missing, empty, unreadable or wrong-length file; the new value is
            // written back below so later reports reuse it.
            uuid = UUID.randomUUID().toString();
        } catch (Throwable th) {
            return uuid;
        }
        FileOutputStream fos = null;
        try {
            // FileOutputStream replaces the old contents; if writing fails the new UUID is still
            // returned, so the next call may generate a different one.
            fos = new FileOutputStream(uniqueFile);
            fos.write(uuid.getBytes());
            fos.flush();
        } catch (Throwable th) {
        }
        CrashFileUtils.closeQuietly(fos);
        return uuid;
    }

    /**
     * Copies /proc/meminfo with each line trimmed, stopping after 500 lines; if the file cannot be
     * opened only the header and a blank line remain.
     */
    public static String getMemInfo() {
        StringBuilder memInfo = new StringBuilder();
        memInfo.append("meminfo:\n");
        BufferedReader br = null;
        int lines = 0;
        try {
            br = new BufferedReader(new FileReader("/proc/meminfo"), MAX_LINE_LEN);
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                memInfo.append(line.trim()).append("\n");
                lines++;
                if (lines >= 500) {
                    break;
                }
            }
        } catch (Throwable th) {
        }
        CrashFileUtils.closeQuietly(br);
        memInfo.append("\n");
        return memInfo.toString();
    }

    /**
     * Same approach as getMemInfo for this process's /proc status file, capped at 200 lines.
     */
    public static String getProcStatus() {
        StringBuilder status = new StringBuilder();
        status.append("status:\n");
        BufferedReader br = null;
        int lines = 0;
        try {
            br = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/status"), MAX_LINE_LEN);
            while (true) {
                String line = br.readLine();
                if (line != null) {
                    status.append(line.trim()).append("\n");
                    lines++;
                    if (lines >= 200) {
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Throwable th) {
        }
        CrashFileUtils.closeQuietly(br);
        status.append("\n");
        return status.toString();
    }

    /**
     * Same approach for /proc/<pid>/limits, capped at 100 lines; trim only strips the ends, so the
     * table's inner column spacing is kept.
     */
    public static String getLimits() {
        StringBuilder status = new StringBuilder();
        status.append("limits:\n");
        BufferedReader br = null;
        int lines = 0;
        try {
            br = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/limits"), MAX_LINE_LEN);
            while (true) {
                String line = br.readLine();
                if (line != null) {
                    status.append(line.trim()).append("\n");
                    lines++;
                    if (lines >= 100) {
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Throwable th) {
        }
        CrashFileUtils.closeQuietly(br);
        status.append("\n");
        return status.toString();
    }

    /**
     * All byte counts are integer-divided by 1024, so 268435456 bytes prints as 262144 kB and any
     * remainder is dropped.
     */
    public static String getMemoryInfo() {
        try {
            StringBuilder sb = new StringBuilder("memory info:\nJavaMax:    ");
            sb.append(Runtime.getRuntime().maxMemory() / 1024L);
            sb.append(" kB\nJavaTotal:  ");
            sb.append(Runtime.getRuntime().totalMemory() / 1024L);
            sb.append(" kB\nJavaFree:   ");
            sb.append(Runtime.getRuntime().freeMemory() / 1024L);
            sb.append(" kB\nNativeHeap: ");
            sb.append(Debug.getNativeHeapSize() / 1024L);
            sb.append(" kB\nNativeAllocated: ");
            sb.append(Debug.getNativeHeapAllocatedSize() / 1024L);
            sb.append(" kB\nNativeFree: ");
            sb.append(Debug.getNativeHeapFreeSize() / 1024L);
            sb.append(" kB\n");
            try {
                // System memory figures are optional: if this part fails the section ends after
                // NativeFree, and an outer failure returns an empty string.
                ActivityManager am = (ActivityManager) UMGlobalContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(memoryInfo);
                    sb.append("availMem:   ");
                    sb.append(memoryInfo.availMem / 1024L);
                    sb.append(" kB\n");
                    sb.append("threshold:  ");
                    sb.append(memoryInfo.threshold / 1024L);
                    sb.append(" kB\n");
                    sb.append("lowMemory:  ");
                    // lowMemory is a boolean with no unit; its line break comes from the final
                    // append.
                    sb.append(memoryInfo.lowMemory);
                }
            } catch (Throwable th) {
            }
            return sb.append("\n").toString();
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Values must be Strings, since the casts throw otherwise and nothing here catches it; null
     * keys are skipped and null values print as empty text.
     */
    public static String getCustomParams() {
        StringBuilder sb = new StringBuilder();
        CrashConfig crashConfig = CrashConfig.INSTANCE;
        LinkedHashMap params;
        // The map is copied under its own lock, so the loop below reads a snapshot without holding
        // the lock.
        synchronized (crashConfig.customParams) {
            params = new LinkedHashMap(crashConfig.customParams);
        }
        // um_app_key is removed from the copy so it prints once, first, using UMUtils.getAppkey
        // when the stored value is null or empty.
        String appKey = (String) params.remove("um_app_key");
        String resolvedAppKey = TextUtils.isEmpty(appKey) ? UMUtils.getAppkey(UMGlobalContext.getAppContext()) : appKey;
        sb.append("um_app_key: ");
        sb.append(resolvedAppKey);
        sb.append("\n");
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            String key = (String) entry.getKey();
            if (key == null) {
                continue;
            }
            String value = (String) entry.getValue();
            if (value == null) {
                value = "";
            }
            StringBuilderHelper.appendAll(sb, key, ": ", value, "\n");
        }
        return sb.toString();
    }

    /**
     * Prints the frames of the first thread whose name equals tName, in map iteration order; with
     * no match only the header is returned. TextUtils.equals treats two nulls as equal.
     */
    public static String getThreadStack(String tName) {
        StringBuilder jt = new StringBuilder();
        jt.append("java stacktrace:\n");
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (TextUtils.equals(tName, entry.getKey().getName())) {
                StackTraceElement[] stes = entry.getValue();
                for (StackTraceElement ste : stes) {
                    jt.append("\tat ").append(ste.toString()).append("\n");
                }
                break;
            }
        }
        return jt.toString();
    }

    /**
     * Dumps every thread except those named excludeThreadName and those with no frames; each block
     * starts with a separator and its tid and name.
     */
    public static String getAllThreadStacks(String excludeThreadName) {
        StringBuilder jt = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            StackTraceElement[] stes = entry.getValue();
            if (!(TextUtils.equals(excludeThreadName, thread.getName()) || stes == null || stes.length == 0)) {
                jt.append("--- --- --- ---\n").append("tid: ").append(thread.getId()).append(", name: ").append(thread.getName()).append("\n");
                jt.append("java stacktrace:\n");
                for (StackTraceElement ste : stes) {
                    jt.append("\tat ").append(ste.toString()).append("\n");
                }
            }
        }
        return jt.toString();
    }

    /**
     * Returns the name of the thread that owns the main Looper, or null when there is no main
     * Looper.
     */
    public static String getMainThreadName() {
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            return mainLooper.getThread().getName();
        }
        return null;
    }

    /**
     * Polls the process error list up to 50 times, 500 ms apart, which blocks the caller for up to
     * about 25 seconds, and returns the first entry for this pid whose condition is
     * NOT_RESPONDING, or null.
     */
    public static ActivityManager.ProcessErrorStateInfo getAnrProcessInfo() {
        ActivityManager am = (ActivityManager) UMGlobalContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.ProcessErrorStateInfo targetInfo = null;
        if (am == null) {
            return null;
        }
        int pid = Process.myPid();
        for (int nb = 0; nb < 50; nb++) {
            List<ActivityManager.ProcessErrorStateInfo> proErrList = am.getProcessesInErrorState();
            if (proErrList != null) {
                // Debug logging happens only on even passes, so at most 25 messages are written.
                if (nb % 2 == 0) {
                    String msg = "state not null. times:" + (nb / 2);
                    if (CrashDebug.enabled) {
                        Log.d("UCrash.Utils", msg);
                    }
                }
                Iterator<ActivityManager.ProcessErrorStateInfo> iterator = proErrList.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.ProcessErrorStateInfo processErrorStateInfo = iterator.next();
                    if (processErrorStateInfo.pid == pid && processErrorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        String msg2 = "anr info.pid:" + processErrorStateInfo.pid + ", info.condition:" + processErrorStateInfo.condition;
                        if (CrashDebug.enabled) {
                            Log.i("UCrash.Utils", msg2);
                        }
                        return processErrorStateInfo;
                    }
                }
            } else if (nb % 2 == 0) {
                String msg3 = "state empty. total:" + 25 + ", times:" + (nb / 2);
                if (CrashDebug.enabled) {
                    Log.d("UCrash.Utils", msg3);
                }
            }
            try {
                // An interrupt is caught and ignored, so polling goes on until a match is found or
                // all passes are used.
                Thread.sleep(500);
            } catch (Exception e) {
            }
        }
        return targetInfo;
    }

    /**
     * Dumps three buffers in order: main at Debug and above, then system at Warning and events at
     * Info, with 300, 100 and 100 lines respectively.
     */
    public static String getLogcat() {
        int pid = Process.myPid();
        StringBuilder logcat = BuilderFactory.create("logcat:\n");
        appendLogcat(pid, logcat, "main", LOGCAT_MAIN_LINES, 'D');
        appendLogcat(pid, logcat, "system", 100, 'W');
        appendLogcat(pid, logcat, "events", 100, 'I');
        return logcat.toString();
    }

    /**
     * Runs logcat with -d so it dumps and exits, which lets readLine reach end of stream; -t keeps
     * the last lines entries, --pid filters to this process, and "*:level" sets the minimum
     * priority.
     */
    public static void appendLogcat(int pid, StringBuilder log, String bufferName, int lines, char level) {
        BufferedReader brInput = null;
        try {
            String pidStr = Integer.toString(pid);
            ArrayList<String> command = new ArrayList<>();
            command.add("/system/bin/logcat");
            command.add("-b");
            command.add(bufferName);
            command.add("-d");
            command.add("-v");
            command.add("threadtime");
            command.add("-t");
            command.add(Integer.toString(lines));
            command.add("--pid");
            command.add(pidStr);
            command.add("*:" + level);
            // Only standard output is read; a failure to start the command or read its output
            // leaves log as it was.
            brInput = new BufferedReader(new InputStreamReader(new ProcessBuilder().command(command).start().getInputStream()));
            while (true) {
                String line = brInput.readLine();
                if (line == null) {
                    break;
                }
                log.append(line).append("\n");
            }
        } catch (Exception e) {
            if (CrashDebug.enabled) {
                Log.e("UCrash.Utils", "get logcat failed", e);
            }
        } finally {
            CrashFileUtils.closeQuietly(brInput);
        }
    }

    /**
     * Root is reported when any SU_PATHS entry exists; build tags are copied from Build.TAGS as
     * they are.
     */
    public static String getDeviceStatus() {
        boolean hasRoot = false;
        try {
            for (String path : SU_PATHS) {
                if (new File(path).exists()) {
                    hasRoot = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        String tags = Build.TAGS;
        return "device status:\n" + "has root: " + hasRoot + "\n" + "build tags: " + tags + "\n";
    }

    public static String getBatteryInfo() {
        try {
            // Registering a null receiver only returns the current sticky battery broadcast and
            // registers nothing.
            Intent intent = UMGlobalContext.getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent == null) {
                return "null\n";
            }
            int level = intent.getIntExtra("level", -1);
            int voltage = intent.getIntExtra("voltage", -1);
            int temperature = intent.getIntExtra("temperature", -1);
            int charging = 0;
            // Status is mapped to -1 unknown, 1 charging and 2 full; discharging, not charging and
            // missing all become 0.
            switch (intent.getIntExtra("status", -1)) {
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    charging = -1;
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    charging = 1;
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    charging = 2;
                    break;
                default:
                    charging = 0;
                    break;
            }
            int acCharge = 0;
            // Plug source is 1 for AC and 2 for USB; any other source or unplugged stays 0.
            switch (intent.getIntExtra("plugged", -1)) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    acCharge = 1;
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    acCharge = 2;
                    break;
            }
            return "battery info:\n" + "level: " + level + "\n" + "scale: " + intent.getIntExtra("scale", -1) + "\n" + "health: " + intent.getIntExtra("health", -1) + "\n" + "pluged: " + acCharge + "\n" + "status: " + charging + "\n" + "voltage: " + voltage + "\n" + "temperature: " + temperature + "\n" + "technology: " + intent.getStringExtra("technology") + "\n";
        } catch (Throwable th) {
            if (CrashDebug.enabled) {
                Log.e("UCrash.Utils", "getBatteryInfo", th);
            }
            return "null\n";
        }
    }

    /**
     * Sizes are block count times block size, so 1000 blocks of 4096 B give 4096000 B, printed as
     * 4000 kB; any failure returns a single newline.
     */
    public static String getDiskInfo(String path) {
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSizeLong();
            long total = statFs.getBlockCountLong() * blockSize;
            long available = statFs.getAvailableBlocksLong() * blockSize;
            long free;
            // When the controller refuses remaining-space access, free is set to -1, which prints
            // as "null kB".
            if (ControllerCenter.getGlobalEnvStruct().getCustomController() != null && !ControllerCenter.getGlobalEnvStruct().getCustomController().isCanUseRemainingStorageSpace()) {
                free = -1L;
            } else {
                free = statFs.getFreeBlocksLong() * blockSize;
            }
            return new StringBuilder("disk info:\n").append(path).append(":\n  total:      ").append(total / 1024L)
                    .append(" kB\n  available:  ").append(available / 1024L).append(" kB\n  free:       ")
                    .append(free == -1L ? "null" : (Object) Long.valueOf(free / 1024L)).append(" kB\n  block size: ")
                    .append(blockSize).append(" B\n").toString();
        } catch (Throwable th) {
            if (CrashDebug.enabled) {
                Log.e("UCrash.Utils", "getDiskInfoImpl", th);
            }
            return "\n";
        }
    }

    /**
     * Calls the hidden static SystemProperties.get(key, default) by reflection; any failure,
     * including the class being absent, returns defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            return (String) SystemProperties.getMethod("get", new Class[]{String.class, String.class}).invoke(SystemProperties, new Object[]{key, defaultValue});
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    /**
     * Lists this process's descriptor numbers with their link targets as "fd -> target" lines; if
     * the directory cannot be listed only a newline is returned.
     */
    public static String getOpenFiles() {
        StringBuilder sb = new StringBuilder();
        try {
            // only numeric entries are file descriptors
            File[] files = new File("/proc/self/fd").listFiles(new FilenameFilter() {
                @Override
                public final boolean accept(File dir, String name) {
                    return TextUtils.isDigitsOnly(name);
                }
            });
            if (files != null) {
                sb.append("opened file count: ");
                sb.append(files.length);
                sb.append(", write limit: ");
                sb.append(0);
                sb.append("\n");
                sb.append("opened files:\n");
                for (File file : files) {
                    String target = null;
                    try {
                        // readlink gives the target of the descriptor link; getCanonicalPath is
                        // tried only when it fails or returns empty text.
                        target = Os.readlink(file.getAbsolutePath());
                    } catch (Throwable th) {
                    }
                    try {
                        if (TextUtils.isEmpty(target)) {
                            target = file.getCanonicalPath();
                        }
                    } catch (Exception e) {
                    }
                    sb.append(file.getName());
                    sb.append(" -> ");
                    sb.append(TextUtils.isEmpty(target) ? "" : target.trim());
                    sb.append('\n');
                }
            }
        } catch (Throwable th) {
        }
        return sb.append('\n').toString();
    }
}
