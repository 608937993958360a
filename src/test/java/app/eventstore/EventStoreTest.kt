/*
 * Holds awaitEvents, which the bridge tests use to wait for stored events, and tests the event
 * store itself. awaitEvents polls the Room table every 20 ms on the IO dispatcher until the
 * predicate holds. EventStoreTest checks the fields a saved event gets, then runs the upload loop
 * in virtual time against a local server that first fails and then accepts batches.
 */
package app.eventstore

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.data.UpdateChecker
import com.google.gson.JsonObject
import hotupdate.HotUpdateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import report.saveReportEvent
import tech.norlatix.localai.App
import tech.norlatix.localai.dataclass.EventEntity
import tech.norlatix.localai.stubs.ServerStandIn

/** The stored events once [until] holds for them (read off the main thread, as Room requires). */
fun awaitEvents(until: (List<EventEntity>) -> Boolean): List<EventEntity> = runBlocking(Dispatchers.IO) {
    // withTimeout throws after 5000 ms if the predicate never holds, so a missing event fails the
    // test instead of hanging it.
    withTimeout(5000) {
        var rows = App.db.eventDao().getAllEvents()
        while (!until(rows)) {
            delay(20)
            rows = App.db.eventDao().getAllEvents()
        }
        rows
    }
}

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class EventStoreTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private var server: ServerStandIn? = null

    @After
    fun tearDown() {
        server?.close()
    }

    @Test
    fun aSavedEventBecomesARowWithTheDeviceAndAppFields() {
        // A fixed ANDROID_ID and resource version make the row's device id and version fields
        // known in advance.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        HotUpdateManager.currentVersion = 3
        val before = System.currentTimeMillis()
        saveReportEvent(7, context, JsonObject().apply { addProperty("page", "chat") })

        val row = awaitEvents { it.isNotEmpty() }.single()
        // The id and timestamp are taken from the row itself, and the timestamp is checked against
        // a time range below.
        val expected = EventEntity(row.id, 7, row.eventTimestamp, Build.BRAND, Build.MODEL, 20022, "2.2", "Android",
            Build.VERSION.RELEASE, "device-1", null, 3, "xiaomi", 0, """{"page":"chat"}""")
        assertEquals(expected, row)
        assertTrue(row.eventTimestamp in before..System.currentTimeMillis())
    }

    @Test
    fun theUploadLoopSendsUpTo50AndKeepsThemWhileTheServerFails() {
        val server = ServerStandIn.start(tmp.root).also { server = it }
        // The server fails at first, so nothing can be accepted before it is switched back.
        server.failing = true
        runBlocking(Dispatchers.IO) {
            // 60 events with ids 0 to 59, which is more than one batch of 50.
            repeat(60) {
                App.db.eventDao().insert(EventEntity(0, it, 0, "b", "m", 1, "v", "Android", "15", "d", null, 1, "c", 0, "{}"))
            }
            runTest {
                val loop = launch { reportEvents() }
                // runCurrent runs the loop's first round at virtual time 0, which the failing
                // server refuses.
                runCurrent()
                assertTrue(server.batches.isEmpty())
                server.failing = false
                // Past the 10 s wait the loop sends again to the now-working server, and the next
                // 10 s leave time for a further batch.
                advanceTimeBy(10_001) // the next round, 10 s later
                advanceTimeBy(10_000)
                loop.cancel()
            }
            // The table is empty once the sends succeed.
            assertTrue(App.db.eventDao().getAllEvents().isEmpty())
        }
        // every answer, failed or not, is closed: its connection went back to the pool
        with(UpdateChecker.resConfigClient.value.connectionPool) { assertEquals(connectionCount(), idleConnectionCount()) }
        // (an upload loop left by another test's App may have sent some of them: count what the server got)
        assertEquals(50, server.batches.first().size())
        // No batch exceeds 50, and together the batches carry every id from 0 to 59.
        assertTrue(server.batches.all { it.size() <= 50 })
        val sent = server.batches.flatMap { batch -> batch.map { it.asJsonObject["eventId"].asInt } }.toSet()
        assertEquals((0 until 60).toSet(), sent)
    }
}
