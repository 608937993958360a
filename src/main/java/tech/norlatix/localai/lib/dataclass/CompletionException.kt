/*
 * Completion failure carrying a numeric code alongside its message.
 */
package tech.norlatix.localai.lib.dataclass

class CompletionException(val code: Int, message: String) : Exception(message)
