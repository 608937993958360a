// Stand-in for the CSJ ad SDK's task executor (the same as executor.TaskExecutor under its shrunk name)
package com.lorradex.wil;

import com.lorradex.executor.TaskExecutor;

public final class tn {
    public static void yb(sb task, int priority) {
        TaskExecutor.execute(task, priority);
    }
}
