/*
 * One chat turn. A null or empty image list both mean no images.
 */
package tech.norlatix.localai.lib.dataclass

data class ChatMessage(
  val role: String,
  val content: String,
  val images: List<String>? = null
)
