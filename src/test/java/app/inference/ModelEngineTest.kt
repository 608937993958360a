/*
 * Drives the inference engine through loading, streaming chat completions, stopping and unloading
 * under Robolectric, and checks the codes that failed loads carry. Each test writes a small
 * generated GGUF model into the app's files dir, reads its metadata and passes it to loadModel.
 * Available memory is faked through the ActivityManager shadow, and ShadowLlamaInferenceEngine
 * exposes lastIsNewChat for the conversation checks.
 */
package app.inference

import android.app.ActivityManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.gguf.GgufMetadataReader
import app.gguf.GgufReaderConfig
import app.gguf.GgufTestFiles
import java.io.File
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.norlatix.localai.lib.LlamaInferenceEngine
import tech.norlatix.localai.lib.dataclass.ChatMessage
import tech.norlatix.localai.lib.dataclass.CompletionException
import tech.norlatix.localai.lib.dataclass.ConversationConfig
import tech.norlatix.localai.lib.dataclass.LoadModelException
import tech.norlatix.localai.lib.dataclass.ModelConfig
import tech.norlatix.localai.stubs.ShadowLlamaInferenceEngine

@RunWith(RobolectricTestRunner::class)
class ModelEngineTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val modelConfig = ModelConfig(1, 0, 2048, 512, 512, 4, 4, "")
    private val chatConfig = ConversationConfig("", 1, false, emptyList(), 64, 0.7f, 40, 0.9f, 0.05f, 1f, 64, 1.1f, 0f, 0f)
    private lateinit var model: File

    @Before
    fun setUp() {
        context.applicationInfo.nativeLibraryDir = context.filesDir.path // Android fills it in; Robolectric leaves it null
        model = File(context.filesDir, "tiny.gguf").apply { writeBytes(GgufTestFiles.llama()) }
        // A 4096 MB default lets loads pass the memory check unless a test lowers it.
        setAvailableMemoryMb(4096)
    }

    /**
     * MemoryInfo.availMem is in bytes, so mb is scaled by 1024 * 1024; for example, 100 becomes
     * 104857600.
     */
    private fun setAvailableMemoryMb(mb: Long) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = mb * 1024 * 1024 })
    }

    /**
     * Metadata is always read from the written model file, even when path points elsewhere, so the
     * missing-file case fails on the path alone.
     */
    private fun load(path: String = model.path, progress: ((Float) -> Unit)? = null) = runBlocking {
        val meta = GgufMetadataReader(GgufReaderConfig.DEFAULT).readMetadata(model.inputStream())
        LlamaInferenceEngine.loadModel(context, path, modelConfig, progress, meta)
    }

    /**
     * Collects every streamed token and joins them with no separator, so a reply compares as one
     * string.
     */
    private fun chat(vararg messages: ChatMessage) =
        runBlocking { LlamaInferenceEngine.completion(messages.toList(), chatConfig).toList().joinToString("") }

    @Test
    fun loadsChatsContinuesAndUnloads() {
        val progress = mutableListOf<Float>()
        load { progress.add(it) }
        // The progress callback fires twice, at half-way and at completion.
        assertEquals(listOf(0.5f, 1f), progress)

        val first = chat(ChatMessage("user", "hello"))
        assertEquals("Reply 1 to hello", first)
        // The request repeats the first exchange and adds a turn. Reply number 2 together with
        // lastIsNewChat 0 shows it continued the same conversation.
        assertEquals("Reply 2 to more", chat(ChatMessage("user", "hello"), ChatMessage("assistant", first), ChatMessage("user", "more")))
        assertEquals(0, ShadowLlamaInferenceEngine.lastIsNewChat)
        assertEquals("Reply 1 to other", chat(ChatMessage("user", "other")))
        // A history that does not extend the previous one starts over: the reply counter is back
        // at 1 and lastIsNewChat is 1.
        assertEquals(1, ShadowLlamaInferenceEngine.lastIsNewChat)

        runBlocking { LlamaInferenceEngine.unloadModel() }
        // After unloading, a completion fails with code 1.
        val e = assertThrows(CompletionException::class.java) { chat(ChatMessage("user", "hello")) }
        assertEquals(1, e.code)
    }

    @Test
    fun aStopRequestEndsARunningReply() {
        load()
        val tokens = runBlocking {
            val got = mutableListOf<String>()
            val question = "a long question ".repeat(10).trim()
            // stopCompletion is called inside the collector after each token, so the stream has to
            // end within a few tokens instead of running the full reply.
            LlamaInferenceEngine.completion(listOf(ChatMessage("user", question)), chatConfig).collect {
                got.add(it)
                LlamaInferenceEngine.stopCompletion()
            }
            got
        }
        assertEquals("Reply", tokens.first())
        assertTrue(tokens.size < 10)
        // A fresh request after the stop works and starts a new conversation.
        assertEquals("Reply 1 to next", chat(ChatMessage("user", "next")))

        // a collector that leaves after the first word ends the native completion too
        runBlocking { LlamaInferenceEngine.completion(listOf(ChatMessage("user", "one more")), chatConfig).take(1).toList() }
        // take(1) cancels collection after one token. A null from generateNextToken shows the
        // native completion ended too.
        assertNull(LlamaInferenceEngine.generateNextToken())
    }

    @Test
    fun loadFailuresCarryTheirCodes() {
        // At 100 MB the load fails with code 2 and reports the available amount under availMb in
        // the exception's data.
        setAvailableMemoryMb(100)
        val short = assertThrows(LoadModelException::class.java) { load() }
        assertEquals(2, short.code)
        assertEquals("100", short.data["availMb"])

        setAvailableMemoryMb(4096)
        // A path with no file behind it gives code 3.
        val missing = assertThrows(LoadModelException::class.java) { load(File(context.filesDir, "gone.gguf").path) }
        assertEquals(3, missing.code)
    }
}
