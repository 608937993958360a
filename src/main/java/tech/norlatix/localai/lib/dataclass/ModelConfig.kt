/*
 * Load settings that match load's arguments. Only mmproj can be reassigned.
 */
package tech.norlatix.localai.lib.dataclass

data class ModelConfig(
  val loadMode: Int,
  val nGpuLayers: Int,
  val nCtx: Int,
  val nBatch: Int,
  val nUBatch: Int,
  val nThreads: Int,
  val nThreadsBatch: Int,
  var mmproj: String,
)
