/*
 * Installs one set of activity lifecycle callbacks through the SDK runtime's registrar and
 * forwards a single kind of report to a listener. register builds an anonymous callback object
 * with its own state: a weak reference to the last paused activity and the pause time. Create,
 * start, resume, stop and destroy each clear the registrar's callbacks through unregisterCallbacks
 * before calling the listener. Pause leaves the callbacks installed, so a pause followed by a
 * resume yields an elapsed time. A pause followed by a stop yields whether the same activity
 * stopped. detach is a static route to the same clearing step.
 */
package com.lorradex.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorradex.lifecycle.LifecycleRegistrar;
import com.lorradex.runtime.SdkRuntime;
import com.bytedance.pangle.annotations.ForbidWrapParam;

import java.lang.ref.WeakReference;

public class ActivityLifecycleMonitor {
    /**
     * Passing null to setCallbacks is how listening stops; a missing registrar is treated as
     * nothing to clear.
     */
    private void unregisterCallbacks() {
        LifecycleRegistrar registrar = SdkRuntime.getInstance().getLifecycleRegistrar();
        if (registrar == null) {
            return;
        }
        registrar.setCallbacks((Application.ActivityLifecycleCallbacks) null);
    }

    /**
     * Static entry that only delegates, so a null monitor throws NullPointerException.
     */
    public static void detach(ActivityLifecycleMonitor monitor) {
        monitor.unregisterCallbacks();
    }

    /**
     * Each registration feeds one of three channels: a string for create, start and destroy, a
     * duration for resume, and a flag for stop.
     */
    public interface LifecycleListener {
        void reportDuration(long durationMs);

        void reportEvent(String event);

        void reportFlag(boolean flag);
    }

    // Every event except pause clears the callbacks before it is reported; pause only records the activity and time.
    public void register(final LifecycleListener listener) {
        // A null listener or a missing registrar returns early and leaves whatever callbacks the
        // registrar already holds untouched.
        if (listener == null) {
            return;
        }
        LifecycleRegistrar registrar = SdkRuntime.getInstance().getLifecycleRegistrar();
        if (registrar == null) {
            return;
        }
        registrar.setCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Held weakly so these callbacks do not keep a paused activity alive; it stays null
            // until the first pause.
            public WeakReference<Object> pausedRef;
            public long pausedAt;

            @Override
            public void onActivityCreated(@ForbidWrapParam Activity activity, Bundle bundle) {
                ActivityLifecycleMonitor.this.unregisterCallbacks();
                listener.reportEvent("create");
            }

            @Override
            public void onActivityStarted(@ForbidWrapParam Activity activity) {
                ActivityLifecycleMonitor.this.unregisterCallbacks();
                listener.reportEvent("start");
            }

            @Override
            public void onActivityResumed(@ForbidWrapParam Activity activity) {
                ActivityLifecycleMonitor.this.unregisterCallbacks();
                // pausedAt stays 0 until a pause is seen, so a resume with no earlier pause
                // reports the full current epoch millisecond value; pause at 1000 and resume at
                // 1750 reports 750.
                listener.reportDuration(System.currentTimeMillis() - this.pausedAt);
            }

            @Override
            public void onActivityPaused(@ForbidWrapParam Activity activity) {
                this.pausedRef = new WeakReference<>(activity);
                this.pausedAt = System.currentTimeMillis();
            }

            @Override
            public void onActivityStopped(@ForbidWrapParam Activity activity) {
                ActivityLifecycleMonitor.this.unregisterCallbacks();
                // True only when the stopped instance is the very one last paused and that
                // instance has not yet been collected.
                listener.reportFlag(isPausedActivity(activity));
            }

            // Saving state neither reports nor clears the callbacks.
            @Override
            public void onActivitySaveInstanceState(@ForbidWrapParam Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@ForbidWrapParam Activity activity) {
                ActivityLifecycleMonitor.this.unregisterCallbacks();
                listener.reportEvent("destroy");
            }

            private boolean isPausedActivity(@ForbidWrapParam Activity activity) {
                if (activity == null || this.pausedRef == null) {
                    return false;
                }
                return activity == this.pausedRef.get();
            }
        });
    }
}
