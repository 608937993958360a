/*
 * Wraps a native chat-inference library in a singleton. loadModel, unloadModel and getPerfData
 * switch to the IO dispatcher and take one Mutex, so these calls run one at a time. stopCompletion
 * skips that lock and only sets flags. lazyInit must run before any native call, and loadModel
 * runs it itself. Volatile state such as modelLoaded, cachedMessages and stopRequested is shared
 * between these calls. checkIsNewChat and mapProcessPromptError turn message history and native
 * result codes into the flags and error codes that callers use.
 */
package tech.norlatix.localai.lib

import android.content.Context
import app.inference.ChatGenerator
import app.inference.ModelLoader

import dalvik.annotation.optimization.FastNative

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import tech.norlatix.localai.lib.dataclass.ChatMessage
import tech.norlatix.localai.lib.dataclass.CompletionException
import tech.norlatix.localai.lib.dataclass.ConversationConfig
import tech.norlatix.localai.lib.dataclass.GgufMetadata
import tech.norlatix.localai.lib.dataclass.LoadModelException
import tech.norlatix.localai.lib.dataclass.ModelConfig

object LlamaInferenceEngine {
  
  private var nativeInitialized = false
  
  /**
   * Loads the library and passes the app's native library directory to init on the first call
   * only. Later calls return at once.
   */
  fun lazyInit(context: Context) {
    if (nativeInitialized) return
    System.loadLibrary("ai-chat")
    init(context.applicationInfo.nativeLibraryDir)
    nativeInitialized = true
  }
  
  @Volatile
  var progressCallback: ((Float) -> Unit)? = null
  
  // 由 native 层在加载模型时回调
  fun onNativeLoadProgress(progress: Float) {
    // When no callback is set, native progress reports are dropped.
    progressCallback?.invoke(progress)
  }
  
  @FastNative
  external fun load(
    modelPath: String,
    loadMode: Int,
    nGpuLayers: Int,
    nCtx: Int,
    nBatch: Int,
    nUBatch: Int,
    nThreads: Int,
    nThreadsBatch: Int,
  ): Int
  
  @FastNative
  external fun unload()
  
  @FastNative
  external fun loadMmproj(mmprojPath: String): Int
  
  @FastNative
  private external fun init(nativeLibDir: String)
  
  @FastNative
  external fun nativeRequestStop()
  
  @FastNative
  external fun nativeStopCompletion()
  
  @FastNative
  external fun generateNextToken(): String?
  
  @Volatile
  var cachedMessages: List<ChatMessage>? = null
  
  @FastNative
  external fun nativeGetPerfData(): String
  
  @FastNative
  external fun processPrompt(
    isNewChat: Int,
    systemPrompt: String,
    roles: Array<String>,
    contents: Array<String>,
    images: Array<Array<String>>,
    nPredict: Int,
    seed: Int,
    reasoning: Boolean,
    stopWords: Array<String>,
    temperature: Float,
    topK: Int,
    topP: Float,
    minP: Float,
    typicalP: Float,
    penaltyLastN: Int,
    penaltyRepeat: Float,
    penaltyFreq: Float,
    penaltyPresent: Float,
  ): Int
  
  // 操作串行化队列（用 Mutex 保证同时只有一个操作在执行）
  internal val generationMutex = Mutex()
  
  // 挂起函数：将操作投递到 IO 线程池执行
  suspend fun loadModel(
    context: Context,
    pathToModel: String,
    modelConfig: ModelConfig,
    progressCallback: ((Float) -> Unit)?,
    meta: GgufMetadata?,
  ) {
    // Any loaded model is unloaded first. modelLoaded turns true only after ModelLoader.loadModel
    // returns, so a load that throws leaves it false.
    withContext(Dispatchers.IO) {
      generationMutex.withLock {
        lazyInit(context)
        if (modelLoaded) {
          unload()
          modelLoaded = false
        }
        // A null meta becomes a default GgufMetadata, and a null callback becomes a no-op lambda.
        ModelLoader.loadModel(context, pathToModel, meta ?: GgufMetadata(), modelConfig, progressCallback ?: {})
        modelLoaded = true
      }
    }
  }
  
  suspend fun unloadModel() {
    withContext(Dispatchers.IO) {
      generationMutex.withLock {
        if (modelLoaded) {
          unload()
          modelLoaded = false
        }
        // With the cache cleared, the next checkIsNewChat returns 1, so the next prompt is treated
        // as a new chat.
        cachedMessages = null
      }
    }
  }
  
  /**
   * Cold flow: nothing runs until it is collected. ChatGenerator emits into this flow, and the
   * work runs on the IO dispatcher.
   */
  fun completion(
    messages: List<ChatMessage>,
    config: ConversationConfig,
  ): Flow<String> = flow { ChatGenerator(messages, config).generate(this) }.flowOn(Dispatchers.IO)
  
  suspend fun stopCompletion() {
    // 不加锁，否则会等待正在进行的生成结束
    withContext(Dispatchers.IO) {
      stopRequested = true
      nativeRequestStop()
    }
  }
  
  suspend fun getPerfData(): String {
    return withContext(Dispatchers.IO) {
      generationMutex.withLock {
        nativeGetPerfData()
      }
    }
  }
  
  @Volatile
  internal var stopRequested = false
  
  @Volatile
  internal var modelLoaded = false
  
  @Volatile
  internal var cacheTrimNeeded = false
  
  /**
   * Returns 0 only when the cached history is a strict prefix of messages. For example, cached
   * [u1, a1] with messages [u1, a1, u2] gives 0, while equal-length, shorter or edited history
   * gives 1. conversationConfig is not read.
   */
  fun checkIsNewChat(
    messages: List<ChatMessage>,
    conversationConfig: ConversationConfig,
  ): Int {
    val cached = cachedMessages
    return if (cached == null) 1
    else if (messages.size <= cached.size) 1
    else {
      val prefix = messages.take(cached.size)
      if (prefix != cached) 1
      else 0
    }
  }
  
  fun mapProcessPromptError(
    result: Int,
    isNewChat: Int,
    messages: List<ChatMessage>,
  ): Int {
    // Maps native codes to 1, 2 or 3. Code 2 becomes 2 only if the checked messages carry images:
    // all messages for a new chat, otherwise just the last one. So result 2 with isNewChat 0 and
    // an imageless last message gives 3. Codes 3, 5 and 6 give 2, and every other code gives 3.
    return when (result) {
      1 ->
        1
      
      2 -> {
        val hasImages = (if (isNewChat == 1) messages else messages.takeLast(1)).any { it.images?.isNotEmpty() == true }
        if (hasImages) 2 else 3
      }
      
      3, 5, 6 ->
        2
      
      else ->
        3
    }
  }
  
  /**
   * Strips every <think ...>...</think> block without regard to case, then trims. For example,
   * "a<think>x</think>b" becomes "ab". Because the match is non-greedy, separate blocks never
   * merge, and an unclosed tag is kept.
   */
  fun sanitizeAssistantContent(content: String): String {
    val thinkPattern = Regex(
      "<think\\b[^>]*>[\\s\\S]*?</think\\s*>",
      RegexOption.IGNORE_CASE,
    )
    return thinkPattern.replace(content, "").trim()
  }
}
