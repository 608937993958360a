/*
 * Model-load failure carrying a numeric code and string key-value details.
 */
package tech.norlatix.localai.lib.dataclass

class LoadModelException(val code: Int, val data: Map<String, String>) : Exception()
