// Stand-in for the CSJ ad SDK's named task (the same as executor.NamedTask under its shrunk name)
package com.lorradex.wil;

import com.lorradex.executor.NamedTask;

public abstract class sb extends NamedTask {
    public sb(String name) {
        super(name);
    }
}
