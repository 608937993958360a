/*
 * Runs one chat completion against the shared LlamaInferenceEngine state and streams each
 * non-empty token to a FlowCollector. The generation mutex serialises calls. Inside it, the stop
 * and cache-trim flags are reset, assistant turns are sanitised, the messages become parallel
 * role, content and image arrays, and processPrompt receives them with every sampling setting from
 * the config. On success the raw input list is stored as cachedMessages for the next
 * checkIsNewChat, and tokens are pulled until the engine returns null or a stop is requested.
 */
package app.inference

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import tech.norlatix.localai.lib.LlamaInferenceEngine
import tech.norlatix.localai.lib.dataclass.ChatMessage
import tech.norlatix.localai.lib.dataclass.CompletionException
import tech.norlatix.localai.lib.dataclass.ConversationConfig
import java.util.concurrent.CancellationException

private const val TAG = "LlamaInferenceEngine"

class ChatGenerator(
    private val inputMessages: List<ChatMessage>,
    private val config: ConversationConfig
) {
    // Emits generated tokens to the collector while holding the engine's generation lock
    suspend fun generate(callback: FlowCollector<String>) {
        try {
            // Locking inside the outer try means a cancellation while waiting is logged and
            // rethrown without reaching the inner finally, which would otherwise unlock a mutex
            // this call never acquired.
            LlamaInferenceEngine.generationMutex.lock()
            try {
                // Flags left over from an earlier run are cleared only once the lock is held, so a
                // stop aimed at a previous run cannot end this one.
                LlamaInferenceEngine.stopRequested = false
                LlamaInferenceEngine.cacheTrimNeeded = false
                // checkIsNewChat gets the unsanitised messages, the same form that is stored in
                // cachedMessages on success.
                val isNewChat = LlamaInferenceEngine.checkIsNewChat(inputMessages, config)

                // Only assistant turns are rewritten, and copy keeps their role and images.
                val processedMessages = inputMessages.map { message ->
                    if (message.role == "assistant") {
                        message.copy(content = LlamaInferenceEngine.sanitizeAssistantContent(message.content))
                    } else {
                        message
                    }
                }

                val roles = processedMessages.map { it.role }.toTypedArray()
                val contents = processedMessages.map { it.content }.toTypedArray()
                // A message with null images becomes an empty array, so all three arrays keep one
                // index-aligned entry per message.
                val images = processedMessages.map { (it.images ?: emptyList()).toTypedArray() }.toTypedArray()

                val result = LlamaInferenceEngine.processPrompt(
                    isNewChat,
                    config.systemPrompt,
                    roles,
                    contents,
                    images,
                    config.nPredict,
                    config.seed,
                    config.reasoning,
                    config.stopWords.toTypedArray(),
                    config.temperature,
                    config.topK,
                    config.topP,
                    config.minP,
                    config.typicalP,
                    config.penaltyLastN,
                    config.penaltyRepeat,
                    config.penaltyFreq,
                    config.penaltyPresent
                )

                // A result of 99 clears the cache and returns with nothing emitted. Any other
                // non-zero result is mapped to an error code and thrown.
                if (result == 99) {
                    LlamaInferenceEngine.cachedMessages = null
                } else {
                    if (result == 0) {
                        LlamaInferenceEngine.cachedMessages = inputMessages
                    } else {
                        // The mapped code depends on whether the chat was new and on the sanitised
                        // messages.
                        val code = LlamaInferenceEngine.mapProcessPromptError(result, isNewChat, processedMessages)
                        throw CompletionException(code, "Failed to process prompt: $result")
                    }

                    Log.i(TAG, "Prompt processed. Generating tokens...")
                    var done = false
                    // stopRequested is checked before each token, so a stop ends the loop after at
                    // most the token already being emitted. A null token is the normal end and
                    // leaves no trim pending.
                    while (!done) {
                        if (LlamaInferenceEngine.stopRequested) {
                            LlamaInferenceEngine.cacheTrimNeeded = true
                            done = true
                        } else {
                            val token = LlamaInferenceEngine.generateNextToken()
                            if (token == null) {
                                LlamaInferenceEngine.cacheTrimNeeded = false
                                done = true
                            } else {
                                if (token.isNotEmpty()) {
                                    callback.emit(token)
                                }
                            }
                        }
                    }
                    Log.i(TAG, "Generation finished. modelLoaded=${LlamaInferenceEngine.modelLoaded} stopRequested=${LlamaInferenceEngine.stopRequested}")
                    // Only a run ended by a stop request calls nativeStopCompletion here.
                    if (LlamaInferenceEngine.cacheTrimNeeded) {
                        LlamaInferenceEngine.nativeStopCompletion()
                    }
                }
            } catch (e: CancellationException) {
                // the collector left mid-reply: end the native completion as a stop request does
                LlamaInferenceEngine.cacheTrimNeeded = true
                LlamaInferenceEngine.nativeStopCompletion()
                throw e
            } finally {
                // The lock is released after success, error and cancellation alike.
                LlamaInferenceEngine.generationMutex.unlock()
            }

        } catch (e: CancellationException) {
            Log.i(TAG, "Generation cancelled.")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Generation error.", e)
            throw e
        } finally {
            // Clearing the stop flag after every outcome keeps a late stop request from cutting
            // off the next generation.
            LlamaInferenceEngine.stopRequested = false
        }
    }
}
