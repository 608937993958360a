/*
 * Model sizes read from GGUF metadata; each field is null when its key was absent or not numeric.
 */
package tech.norlatix.localai.lib.dataclass

data class GgufMetadata(
  val dimensions: Dimensions? = null,
  val attention: Attention? = null,
) {
  data class Dimensions(
    val contextLength: Int? = null,
    val embeddingSize: Int? = null,
    val blockCount: Int? = null,
  )
  
  data class Attention(
    val headCount: Int? = null,
    val headCountKv: Int? = null,
    val keyLength: Int? = null,
    val valueLength: Int? = null,
  )
}
