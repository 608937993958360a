/*
 * Per-conversation prompt and sampling settings. processPrompt takes these same values as separate
 * arguments, with stopWords passed as an array.
 */
package tech.norlatix.localai.lib.dataclass

data class ConversationConfig(
  val systemPrompt: String,
  val seed: Int,
  val reasoning: Boolean,
  val stopWords: List<String>,
  val nPredict: Int,
  val temperature: Float,
  val topK: Int,
  val topP: Float,
  val minP: Float,
  val typicalP: Float,
  val penaltyLastN: Int,
  val penaltyRepeat: Float,
  val penaltyFreq: Float,
  val penaltyPresent: Float,
)
