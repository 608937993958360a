/*
 * Accepts only file names that start with the configured file prefix and end with one of the given
 * suffixes.
 */
package com.umeng.crash.internal;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public final class CrashFileFilter implements FilenameFilter {

    public final List suffixes;

    public CrashFileFilter(ArrayList suffixes) {
        this.suffixes = suffixes;
    }

    @Override
    public final boolean accept(File file, String name) {
        // 文件名必须以当前的文件前缀开头
        if (!name.startsWith(CrashConfig.INSTANCE.filePrefix)) {
            return false;
        }
        // Any single matching suffix accepts; an empty suffix list rejects every name.
        for (Object i : suffixes) {
            String suffix = (String) i;
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
