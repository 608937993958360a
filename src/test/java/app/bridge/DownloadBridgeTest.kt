/*
 * Checks that downloads can be paused, resumed and stopped through the bridge against a slow local
 * server. The server sends a fixed 64 KB body in 1 KB pieces 40 ms apart, so a download stays in
 * flight long enough to be paused. It records each Range header, so the test can see where a
 * resume restarted. Progress reaches the page through the progressCb callback, which the test
 * names after the file.
 */
package app.bridge

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.norlatix.localai.testing.Pages

@RunWith(RobolectricTestRunner::class)
class DownloadBridgeTest {
    /**
     * The bytes are seeded, so the finished file can be compared byte for byte.
     */
    private val model = Random(1).nextBytes(64 * 1024)
    private val ranges = CopyOnWriteArrayList<String>()

    // serves the model 1 KB every 40 ms, from where a Range header asks
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/model.gguf") { exchange ->
            val range = exchange.requestHeaders.getFirst("Range")?.also { ranges.add(it) }
            // A header of bytes=N- starts at N, and no header starts at 0. For example,
            // bytes=5000- sends the last 60536 of 65536 bytes with status 206.
            val from = range?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
            exchange.sendResponseHeaders(if (range == null) 200 else 206, (model.size - from).toLong())
            // A write to a client that has gone away throws, and runCatching keeps that inside the
            // handler.
            runCatching {
                exchange.responseBody.use { out ->
                    for (i in from until model.size step 1024) {
                        out.write(model, i, minOf(1024, model.size - i))
                        out.flush()
                        Thread.sleep(40)
                    }
                }
            }
        }
        // With a cached pool each request gets its own thread, so a resume is served while an
        // earlier handler may still be sleeping.
        executor = Executors.newCachedThreadPool()
        start()
    }

    @After
    fun tearDown() {
        // shutdownNow interrupts handlers that are still sleeping between pieces.
        server.stop(0)
        (server.executor as ExecutorService).shutdownNow()
    }

    @Test
    fun aDownloadPausesResumesFromWhereItStoppedAndFinishesAndAStoppedOneLeavesNoPart() {
        val main = Pages.launchMain()
        val page = Pages.tab(main)
        val url = "http://127.0.0.1:${server.address.port}/model.gguf"
        fun start(name: String): Long {
            Pages.call(page, "startDownload", """{"url":"$url","fileName":"$name","progressCb":"$name","allowCellular":true}""", "start$name")
            return Pages.reply(page, "start$name")["data"].asJsonObject["id"].asLong
        }
        fun reached(name: String, status: String) =
            Pages.idleUntil(15_000) { Pages.replies(page, name).any { it["data"].asJsonObject["status"].asString == status } }
        var calls = 0
        // Each call gets a fresh callback name (cb0, cb1 and so on), and the reply's msg is
        // returned, which is empty on success.
        fun reply(method: String, params: String) = "cb${calls++}".let { Pages.call(page, method, params, it); Pages.reply(page, it)["msg"].asString }

        val id = start("a.gguf")
        reached("a.gguf", "progress")
        assertEquals("", reply("pauseDownload", """{"id":$id}"""))
        reached("a.gguf", "paused")
        val stoppedAt = File(main.filesDir, "web_files/a.gguf.part").length()
        assertTrue(stoppedAt in 1 until model.size)
        assertEquals("", reply("resumeDownload", """{"id":$id,"allowCellular":true}"""))
        reached("a.gguf", "success")
        // The only Range request is the resume, and it starts at the paused part file's length.
        assertEquals("bytes=$stoppedAt-", ranges.single())
        assertArrayEquals(model, File(main.filesDir, "web_files/a.gguf").readBytes())

        val other = start("b.gguf")
        reached("b.gguf", "progress")
        assertEquals("", reply("stopDownload", """{"id":$other}"""))
        assertFalse(File(main.filesDir, "web_files/b.gguf.part").exists())
        // Once stopped, the id is unknown. A startDownload without fileName is refused.
        assertEquals("DOWNLOAD_NOT_FOUND", reply("stopDownload", """{"id":$other}"""))
        assertEquals("MISSING_PARAM", reply("startDownload", """{"url":"$url","progressCb":"c"}"""))
    }
}
