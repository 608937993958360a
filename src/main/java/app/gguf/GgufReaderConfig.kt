/*
 * Sets which keys are read past without being kept and the largest array kept; DEFAULT drops the
 * tokenizer tables and caps arrays at 1024.
 */
package app.gguf

data class GgufReaderConfig(
    val skipKeys: Set<String>,
    val maxArrayItems: Int,
) {
    companion object {
        @JvmField
        val DEFAULT = GgufReaderConfig(
            setOf("tokenizer.ggml.tokens", "tokenizer.ggml.scores", "tokenizer.ggml.token_type", "tokenizer.ggml.merges"),
            1024,
        )
    }
}
