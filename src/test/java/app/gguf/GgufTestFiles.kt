/*
 * Builds GGUF version 3 byte images in memory for tests. Each kv call appends a key string, a type
 * number and the value its lambda writes, and counts one entry. build then puts the header in
 * front: magic, version, a zero tensor count and that entry count. Numbers are written
 * little-endian, and strings carry a u64 byte length in front.
 */
package app.gguf

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

// Writes small GGUF v3 files for the tests: the header and a key/value section, no tensors
object GgufTestFiles {
    fun llama(contextLength: Int = 2048, blockCount: Int = 4, headCountKv: Int = 2): ByteArray {
        val out = Gguf()
        out.kv("general.architecture", 8) { out.string("llama") }
        // An array value: element type 8, then a u64 length of 3, then each string element.
        out.kv("tokenizer.ggml.tokens", 9) { out.u32(8); out.u64(3); listOf("a", "b", "c").forEach { out.string(it) } }
        out.kv("llama.context_length", 4) { out.u32(contextLength) }
        out.kv("llama.embedding_length", 4) { out.u32(256) }
        out.kv("llama.block_count", 4) { out.u32(blockCount) }
        // An array of element type 5 holding three u32 values, so the reader sees a per-layer
        // array rather than a scalar.
        out.kv("llama.attention.head_count", 9) { out.u32(5); out.u64(3); listOf(4, 8, 6).forEach { out.u32(it) } }
        out.kv("llama.attention.head_count_kv", 10) { out.u64(headCountKv.toLong()) }
        // Type 7 takes one raw byte, written straight to the stream because Gguf has no one-byte
        // writer.
        out.kv("general.quantized", 7) { out.bytes.write(1) }
        return out.build()
    }

    class Gguf {
        val bytes = ByteArrayOutputStream()
        /**
         * Counts the kv calls so far; build writes this count into the header.
         */
        private var count = 0L

        fun u32(v: Int) = bytes.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array())
        fun u64(v: Long) = bytes.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(v).array())
        /**
         * Strings are encoded with Kotlin's default UTF-8, so "llama" becomes a u64 5 followed by
         * five bytes.
         */
        fun string(s: String) = s.toByteArray().let { u64(it.size.toLong()); bytes.write(it) }
        fun kv(key: String, type: Int, value: () -> Unit) {
            string(key); u32(type); value(); count++
        }

        /**
         * The header is 4 magic bytes, u32 version 3, u64 tensor count 0 and u64 kv count, which
         * makes 24 bytes. For llama() the count is 8.
         */
        fun build(): ByteArray {
            val header = Gguf()
            header.bytes.write("GGUF".toByteArray())
            header.u32(3); header.u64(0); header.u64(count)
            return header.bytes.toByteArray() + bytes.toByteArray()
        }
    }
}
