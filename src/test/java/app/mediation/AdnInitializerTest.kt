package app.mediation

import android.app.Application
import android.util.SparseArray
import androidx.test.core.app.ApplicationProvider
import custom.CustomInitConfig
import java.util.function.Function
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An ADN adapter as an app would bundle it: the mediation core loads it by class name. */
class RecordingAdapter : Function<SparseArray<Any?>, Any?> {
    /**
     * Answers null to every call and only records it, so a test reads back exactly what the core
     * passed in.
     */
    override fun apply(call: SparseArray<Any?>): Any? = null.also { calls += call }

    companion object {
        /**
         * Shared by every test and never cleared, so the tests read only the last entry.
         */
        val calls = mutableListOf<SparseArray<Any?>>()
    }
}

@RunWith(RobolectricTestRunner::class)
class AdnInitializerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val adapter = RecordingAdapter::class.java.name

    // A call as the mediation core makes it: selector, return class and values in one array
    private fun call(selector: Int, vararg values: Pair<Int, Any>) = SparseArray<Any>().apply {
        // The selector goes under -99999987 and the return class under -99999985, with the values
        // in the same array.
        put(-99999987, selector)
        put(-99999985, Any::class.java)
        values.forEach { put(it.first, it.second) }
    }

    @Test
    fun answersAdapterCreationPresenceCheckAndInitFromItsValues() {
        val values = call(0, 8003 to "custom", 8010 to adapter)
        // Selector 8106 makes the core call the adapter with 8241, passing on the app and the very
        // same values array.
        AdnInitializer.getInstance().apply(call(8106, 8009 to app, 8424 to values))
        with(RecordingAdapter.calls.last()) {
            assertEquals(8241, get(-99999987))
            assertSame(app, get(8009))
            assertSame(values, get(8424))
        }
        // Selector 8229 answers true when the class under 8010 loads, although the one under 8560
        // does not, and false when neither loads.
        assertEquals(true, AdnInitializer.getInstance().apply(call(8229, 8560 to "no.Such", 8010 to adapter)))
        assertEquals(false, AdnInitializer.getInstance().apply(call(8229, 8560 to "no.Such", 8010 to "no.Other")))

        val init = call(8100, 8003 to "custom", 8010 to adapter)
        // A fresh AdnInitializer(1) handles init 8100; the adapter gets 8240 and the same init
        // array.
        assertEquals(true, AdnInitializer(1).apply(init))
        with(RecordingAdapter.calls.last()) {
            assertEquals(8240, get(-99999987))
            assertSame(init, get(8424))
        }
        // An adapter class that cannot be loaded makes init answer false rather than throw.
        assertEquals(false, AdnInitializer(1).apply(call(8100, 8010 to "no.Such")))
        // a custom ADN's own init config is logged, and its adapter still starts
        assertEquals(true, AdnInitializer(1).apply(call(8100, 8010 to adapter, 8099 to CustomInitConfig())))
    }
}
