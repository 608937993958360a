// Stand-in for the CSJ ad SDK's process setting: the stand-in runs in the app's one process
package com.lorradex.process;

public final class ProcessConfig {
    public static boolean isMultiProcess() {
        return false;
    }
}
