/*
 * Returns 0 after writing the patched bytes to newPath, or -1 on any exception.
 */
package tech.norlatix.localai.stubs;

import io.sigpipe.jbsdiff.Patch;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import tech.norlatix.localai.lib.BsPatchTool;

/** Stand-in for the native library libbspatch.so: applies a bsdiff-format patch for real with io.sigpipe:jbsdiff. */
@Implements(BsPatchTool.class)
public class ShadowBsPatchTool {
  @Implementation
  protected int applyPatch(String oldPath, String newPath, String patchPath) {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      Patch.patch(Files.readAllBytes(Path.of(oldPath)), Files.readAllBytes(Path.of(patchPath)), out);
      Files.write(Path.of(newPath), out.toByteArray());
      return 0;
    } catch (Exception e) {
      return -1;
    }
  }
}
