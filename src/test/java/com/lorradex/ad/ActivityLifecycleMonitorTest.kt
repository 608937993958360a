/*
 * Checks that a lifecycle monitor forwards activity events to its listener. A new monitor is
 * registered before each lifecycle step. The expected list has each step once: create, start,
 * resume through reportDuration, and stop through reportFlag with true.
 */
package com.lorradex.ad

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityLifecycleMonitorTest {
    @Test
    fun reportsEachEventOnceThenDetaches() {
        val events = mutableListOf<String>()
        val listener = object : ActivityLifecycleMonitor.LifecycleListener {
            override fun reportDuration(durationMs: Long) { events += "resume" }
            override fun reportEvent(event: String) { events += event }
            override fun reportFlag(flag: Boolean) { events += "stop $flag" }
        }
        val activity = Robolectric.buildActivity(Activity::class.java)
        ActivityLifecycleMonitor().register(listener); activity.create()
        ActivityLifecycleMonitor().register(listener); activity.start()
        ActivityLifecycleMonitor().register(listener); activity.resume()
        ActivityLifecycleMonitor().register(listener); activity.pause().stop()
        // Pause and destroy add nothing to the expected list.
        activity.destroy()
        val monitor = ActivityLifecycleMonitor().apply { register(listener) }
        // Once detached, the monitor reports nothing for the second activity's create.
        ActivityLifecycleMonitor.detach(monitor)
        Robolectric.buildActivity(Activity::class.java).create()
        assertEquals(listOf("create", "start", "resume", "stop true"), events)
    }
}
