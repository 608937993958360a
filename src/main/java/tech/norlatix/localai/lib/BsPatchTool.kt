/*
 * Loads the bspatch native library once and exposes its applyPatch entry point.
 */
package tech.norlatix.localai.lib

object BsPatchTool {
  private const val TAG = "BsPatchTool"
  
  init {
    System.loadLibrary("bspatch")
  }
  
  external fun applyPatch(oldFile: String, newFile: String, patchFile: String): Int
}
