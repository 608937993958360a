/*
 * Builds a jbsdiff patch between two generated byte arrays and checks that BsPatchTool.applyPatch
 * rebuilds the new bytes from the old file and returns 0. It then checks that a patch cut to its
 * first 20 bytes makes applyPatch return a nonzero code.
 */
package tech.norlatix.localai.lib

import io.sigpipe.jbsdiff.Diff
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BsPatchToolTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun appliesABsdiffPatchAndRefusesACorruptOne() {
        val old = tmp.newFile("old.zip").apply { writeBytes("old resources v1 ".repeat(50).toByteArray()) }
        val newBytes = "new resources v2 ".repeat(60).toByteArray()
        // The patch goes from old to new, the same direction applyPatch applies it.
        val patch = ByteArrayOutputStream().also { Diff.diff(old.readBytes(), newBytes, it) }.toByteArray()
        val patchFile = tmp.newFile("1_to_2.patch").apply { writeBytes(patch) }
        val out = File(tmp.root, "new.zip")

        // Arguments are the old file, the output file and the patch file, in that order.
        assertEquals(0, BsPatchTool.applyPatch(old.path, out.path, patchFile.path))
        assertArrayEquals(newBytes, Files.readAllBytes(out.toPath()))

        // Truncating to 20 bytes leaves a broken patch; a fresh output path keeps the first result
        // apart.
        patchFile.writeBytes(patch.copyOf(20))
        assertNotEquals(0, BsPatchTool.applyPatch(old.path, File(tmp.root, "bad.zip").path, patchFile.path))
    }
}
