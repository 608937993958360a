/*
 * Reads model sizes from the start of a GGUF file. readMetadata checks the magic and the version,
 * then reads every key/value pair through readValue, which calls itself for array items. readU32,
 * readCount and readString handle the little-endian layout and the count width of each version.
 * Unwanted keys and large arrays are read past but not kept, and the kept values are looked up
 * under the architecture name to fill GgufMetadata.
 */
package app.gguf

import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import tech.norlatix.localai.lib.dataclass.GgufMetadata

// Reads the header and the key/value section of a GGUF file (little-endian) and stops before the tensor infos
class GgufMetadataReader(private val config: GgufReaderConfig) {

    fun readMetadata(input: InputStream): GgufMetadata {
        // DataInputStream reads big-endian, so every multi-byte number below is byte-reversed to
        // match the file's little-endian layout.
        val data = DataInputStream(BufferedInputStream(input))
        val magic = ByteArray(4)
        data.readFully(magic)
        if (String(magic, Charsets.US_ASCII) != "GGUF") throw IOException("Not a GGUF file")
        val version = readU32(data)
        if (version !in 1..3) throw IOException("Unsupported GGUF version: $version")
        readCount(data, version) // tensor_count
        val kvCount = readCount(data, version)
        val values = HashMap<String, Any?>()
        for (i in 0 until kvCount) {
            val key = readString(data, version)
            // A skipped key's value is still read, because the next key starts right after it.
            val value = readValue(data, version, readU32(data).toInt(), key in config.skipKeys)
            if (key !in config.skipKeys) values[key] = value
        }
        val arch = values["general.architecture"] as? String
        // An array value yields its largest number, e.g. [2048, 4096] gives 4096; any other type
        // gives null.
        fun int(name: String): Int? = when (val v = values["$arch.$name"]) {
            is Number -> v.toInt()
            is List<*> -> v.filterIsInstance<Number>().maxOfOrNull { it.toInt() }
            else -> null
        }
        return GgufMetadata(
            GgufMetadata.Dimensions(int("context_length"), int("embedding_length"), int("block_count")),
            GgufMetadata.Attention(
                int("attention.head_count"),
                int("attention.head_count_kv"),
                int("attention.key_length"),
                int("attention.value_length"),
            ),
        )
    }

    // An array that is skipped or over the limit is read past and not kept
    private fun readValue(data: DataInputStream, version: Long, type: Int, skip: Boolean): Any? = when (type) {
        0 -> data.readUnsignedByte()
        1 -> data.readByte().toInt()
        // The mask drops the sign extension, e.g. bytes ff ff give 65535 instead of -1.
        2 -> java.lang.Short.reverseBytes(data.readShort()).toInt() and 0xffff
        3 -> java.lang.Short.reverseBytes(data.readShort()).toInt()
        4 -> readU32(data)
        5 -> Integer.reverseBytes(data.readInt())
        6 -> java.lang.Float.intBitsToFloat(Integer.reverseBytes(data.readInt()))
        7 -> data.readUnsignedByte() != 0
        8 -> readString(data, version)
        9 -> {
            val itemType = readU32(data).toInt()
            val n = readCount(data, version)
            // Items are read one by one even when they are not kept, so the stream stays aligned;
            // arrays nested under a skipped key are dropped too.
            val keep = !skip && n <= config.maxArrayItems
            val items = ArrayList<Any?>()
            for (i in 0 until n) {
                val item = readValue(data, version, itemType, skip)
                if (keep) items.add(item)
            }
            if (keep) items else null
        }
        10, 11 -> java.lang.Long.reverseBytes(data.readLong())
        12 -> java.lang.Double.longBitsToDouble(java.lang.Long.reverseBytes(data.readLong()))
        else -> throw IOException("Unknown GGUF value type: $type")
    }

    /**
     * The mask keeps values above Int.MAX_VALUE positive, e.g. ff ff ff ff gives 4294967295.
     */
    private fun readU32(data: DataInputStream): Long = Integer.reverseBytes(data.readInt()).toLong() and 0xffffffffL

    /**
     * Version 1 writes counts and string lengths as 32 bits, while versions 2 and 3 write them as
     * 64 bits.
     */
    private fun readCount(data: DataInputStream, version: Long): Long =
        if (version == 1L) readU32(data) else java.lang.Long.reverseBytes(data.readLong())

    private fun readString(data: DataInputStream, version: Long): String {
        val bytes = ByteArray(readCount(data, version).toInt())
        data.readFully(bytes)
        return String(bytes, Charsets.UTF_8)
    }
}
