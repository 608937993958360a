// Stand-in for the CSJ ad SDK's dialog service of its multi-process mode (an AIDL interface)
package com.lorradex.core;

import android.os.Binder;
import android.os.IBinder;

import com.lorradex.ipc.DialogListenerBinder;

public interface IDialogService {
    void registerListener(String key, DialogListenerBinder listener);

    void dispatch(String key, int action);

    abstract class Stub extends Binder implements IDialogService {
        public static IDialogService asInterface(IBinder binder) {
            return binder instanceof IDialogService ? (IDialogService) binder : null;
        }
    }
}
