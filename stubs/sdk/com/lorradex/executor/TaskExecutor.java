// Stand-in for the CSJ ad SDK's task executor: runs each task on its own thread
package com.lorradex.executor;

public final class TaskExecutor {
    public static void execute(NamedTask task, int priority) {
        new Thread(task, task.name).start();
    }
}
