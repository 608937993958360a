/*
 * Drives a small GGUF model through metadata, load, chat, stop and unload from one page. Before
 * any call, the test writes a generated model file into web_files, points nativeLibraryDir at
 * filesDir and reports 4 GB of free memory. Metadata is read once and then served again after the
 * file is gone. A load with the file gone fails with code 3 and event id 6, and a load with the
 * file back succeeds.
 */
package app.bridge

import android.app.ActivityManager
import app.eventstore.awaitEvents
import app.gguf.GgufTestFiles
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.norlatix.localai.testing.Pages
import tech.norlatix.localai.web.CommonWebView

@RunWith(RobolectricTestRunner::class)
class ModelBridgeTest {
    /**
     * Load request for tiny.gguf, with progress on loading, zero GPU layers and a 2048 context.
     */
    private val model = """{"filename":"tiny.gguf","progressCb":"loading","modelConfig":{"loadMode":1,"nGpuLayers":0,
        "nCtx":2048,"nBatch":512,"nUBatch":512,"nThreads":4,"nThreadsBatch":4,"mmproj":""}}"""
    /**
     * One user message, hello, with tokens streamed to the token callback and a fixed seed.
     */
    private val chat = """{"msgs":[{"role":"user","content":"hello"}],"tokenCb":"token","config":{"systemPrompt":"",
        "seed":1,"reasoning":false,"stopWords":[],"nPredict":64,"temperature":0.7,"topK":40,"topP":0.9,"minP":0.05,
        "typicalP":1,"penaltyLastN":64,"penaltyRepeat":1.1,"penaltyFreq":0,"penaltyPresent":0}}"""

    private fun result(page: CommonWebView, cb: String) = Pages.reply(page, cb)["result"].asString

    @Test
    fun aModelIsReadLoadedChattedWithAndUnloadedAndAMissingOneRepliesTheEnginesCode() {
        val main = Pages.launchMain()
        val page = Pages.tab(main)
        main.applicationInfo.nativeLibraryDir = main.filesDir.path
        shadowOf(main.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 4096L shl 20 })
        val file = File(main.filesDir, "web_files/tiny.gguf").apply { parentFile!!.mkdirs(); writeBytes(GgufTestFiles.llama()) }

        Pages.call(page, "getModelMetadata", """{"filename":"tiny.gguf"}""", "meta")
        val meta = Pages.reply(page, "meta")["data"].asJsonObject
        assertEquals(2048, meta["dimensions"].asJsonObject["contextLength"].asInt)
        file.delete() // read once: now from its cache
        Pages.call(page, "getModelMetadata", """{"filename":"tiny.gguf"}""", "cached")
        // Equal data after the delete shows the second answer comes from the cache, not the file.
        assertEquals(meta, Pages.reply(page, "cached")["data"])

        Pages.call(page, "loadModel", model, "gone")
        val gone = Pages.reply(page, "gone")
        assertEquals("F", gone["result"].asString)
        assertEquals(3, gone["data"].asJsonObject["code"].asInt)
        awaitEvents { rows -> rows.any { it.eventId == 6 } }

        file.writeBytes(GgufTestFiles.llama())
        Pages.call(page, "loadModel", model, "load")
        assertEquals("S", result(page, "load"))
        // The last progress on loading is 1, a fraction, unlike the file copy's 100.
        assertEquals(1f, Pages.replies(page, "loading").last()["data"].asJsonObject["progress"].asFloat)
        Pages.call(page, "startCompletion", chat, "chat")
        assertEquals("S", result(page, "chat"))
        // The streamed tokens, joined together, spell the whole reply.
        assertEquals("Reply 1 to hello", Pages.replies(page, "token").joinToString("") { it["data"].asJsonObject["token"].asString })
        Pages.call(page, "stopCompletion", callback = "stop")
        assertEquals("S", result(page, "stop"))

        Pages.call(page, "unloadModel", callback = "unload")
        assertEquals("S", result(page, "unload"))
        Pages.call(page, "startCompletion", chat, "noModel")
        // With the model unloaded, a completion fails.
        assertEquals("F", result(page, "noModel"))
    }
}
