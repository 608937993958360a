package hotupdate

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.eventstore.awaitEvents
import com.google.gson.JsonObject
import io.sigpipe.jbsdiff.Diff
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.norlatix.localai.stubs.ServerStandIn
import tech.norlatix.localai.ui.activity.prepareResources

@RunWith(RobolectricTestRunner::class)
class HotUpdateTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("QGLocalAI", Context.MODE_PRIVATE)
    /**
     * The server starts lazily on first use. tearDown touches it, so every test starts one.
     */
    private val server by lazy { ServerStandIn.start(tmp.root) }

    @After
    fun tearDown() = server.close()

    /**
     * Runs prepareResources on the IO dispatcher and blocks until it returns its result.
     */
    private fun load() = runBlocking(Dispatchers.IO) { prepareResources(context) }

    private fun page(version: Int) = File(context.filesDir, "h5_res/$version/home.html").readText()

    /**
     * Builds a zip with home.html plus any extra names, each entry holding the same home text.
     */
    private fun zip(home: String, vararg names: String) = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip -> (listOf("home.html") + names).forEach { zip.putNextEntry(ZipEntry(it)); zip.write(home.toByteArray()) } }
    }.toByteArray()

    private fun put(name: String, bytes: ByteArray) = File(tmp.root, name).writeBytes(bytes)

    private fun publish(newest: Int, full: String, patches: Map<String, String> = emptyMap()) {
        val config = JsonObject().apply {
            addProperty("newestVersion", newest)
            addProperty("full", server.url(full))
            add("patches", JsonObject().apply { patches.forEach { (from, file) -> addProperty(from, server.url(file)) } })
        }
        // The served config holds newestVersion, the full zip url and a map from old version to
        // patch url.
        File(tmp.root, "app/res/res_version_xiaomi.json").apply { parentFile!!.mkdirs() }.writeText(config.toString())
    }

    @Test
    fun unpacksTheBuiltInPagesThenUpdatesByPatchOrInFull() {
        server.failing = true
        // With the server failing, the load returns ResourceError, yet version 1 is still unpacked
        // from the bundled asset and recorded.
        assertTrue(load() is ResourceError)
        assertTrue(page(1).contains("<h1>Home</h1>"))
        assertEquals(1, prefs.getInt("currentResVersion", 0))
        // Waits for an event 11 whose body contains code 2, logged for the failed update.
        awaitEvents { rows -> rows.any { it.eventId == 11 && it.eventBody.contains("\"code\":2") } }
        server.failing = false

        // a patch from the current version: the new zip is made by bspatch (the full zip is not even there)
        val patch = ByteArrayOutputStream().also { Diff.diff(context.assets.open("h5_res_1.zip").readBytes(), zip("v2"), it) }
        // The patch is diffed from the bundled version 1 asset to the v2 zip, so applying it to
        // the installed version gives exactly that zip.
        put("1_to_2.patch", patch.toByteArray())
        publish(2, "missing.zip", mapOf("1" to "1_to_2.patch"))
        assertEquals(ResourceReady, load())
        assertEquals("v2", page(2))
        assertEquals(2, HotUpdateManager.currentVersion)

        // no patch from it: the full zip
        put("h5_res_3.zip", zip("v3"))
        // No patch is listed from version 2, so the full zip is fetched.
        publish(3, "h5_res_3.zip")
        assertEquals(ResourceReady, load())
        assertEquals("v3", page(3))

        // a patch that fails: the full zip after all
        put("bad.patch", "not a patch".toByteArray())
        put("h5_res_4.zip", zip("v4"))
        publish(4, "h5_res_4.zip", mapOf("3" to "bad.patch"))
        assertEquals(ResourceReady, load())
        // The bad patch was downloaded, could not be applied, and the full zip was used instead.
        assertTrue("GET /bad.patch" in server.requests)
        assertEquals("v4", page(4))
        assertEquals(4, prefs.getInt("currentResVersion", 0))
        assertEquals(4, HotUpdateManager.currentVersion)

        // an entry that climbs out of the version's folder: nothing lands outside it and the version stays
        put("h5_res_5.zip", zip("v5", "../escaped.html"))
        publish(5, "h5_res_5.zip")
        // Its result is left unchecked; only the files on disk and the stored version are
        // compared.
        load()
        assertFalse(File(context.filesDir, "h5_res/escaped.html").exists())
        assertEquals(4, prefs.getInt("currentResVersion", 0))
    }
}
