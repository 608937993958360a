// Stand-in for the CSJ ad SDK's named background task
package com.lorradex.executor;

public abstract class NamedTask implements Runnable {
    final String name;

    public NamedTask(String name) {
        this.name = name;
    }
}
