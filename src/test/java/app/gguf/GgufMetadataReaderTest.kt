/*
 * Checks that the metadata reader pulls the dimensions and attention fields out of a generated
 * llama file. It also checks that a stream not starting with the GGUF header fails with
 * IOException.
 */
package app.gguf

import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class GgufMetadataReaderTest {
    @Test
    fun readsTheFieldsItsCallersUse() {
        val meta = GgufMetadataReader(GgufReaderConfig.DEFAULT).readMetadata(GgufTestFiles.llama(4096, 22, 4).inputStream())
        assertEquals(4096, meta.dimensions?.contextLength)
        assertEquals(256, meta.dimensions?.embeddingSize)
        assertEquals(22, meta.dimensions?.blockCount)
        // The file writes head_count as the u32 array 4, 8, 6, so the reader reports 8.
        assertEquals(8, meta.attention?.headCount) // per-layer array: its max
        // head_count_kv is written as a u64 scalar (type 10), and the reader still returns it as
        // 4.
        assertEquals(4, meta.attention?.headCountKv)
        // No key_length key is written, so the field stays null.
        assertEquals(null, meta.attention?.keyLength)
    }

    @Test
    fun aFileThatIsNotGgufFailsWithIOException() {
        assertThrows(IOException::class.java) {
            GgufMetadataReader(GgufReaderConfig.DEFAULT).readMetadata("PK\u0003\u0004 not a model".byteInputStream())
        }
    }
}
