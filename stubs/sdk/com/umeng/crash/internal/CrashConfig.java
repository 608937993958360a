// Stand-in for Umeng crash SDK's config, filled by its init (UMCrash.init, not in the tree)
package com.umeng.crash.internal;

import java.util.HashMap;
import java.util.Map;

public final class CrashConfig {
    public static final CrashConfig INSTANCE = new CrashConfig();
    public String filePrefix, logDirPath, processName, appVersion, primaryAbi;
    public long versionCode, startTime;
    public int maxGenerateCount, maxCustomUploadCount;
    public final Map<String, String> customParams = new HashMap<>();
}
