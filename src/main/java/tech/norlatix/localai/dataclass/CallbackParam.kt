/*
 * Carries a result string, a message and optional JSON data together.
 */
package tech.norlatix.localai.dataclass

import com.google.gson.JsonObject

data class CallbackParam(val result:String, val msg:String, val data: JsonObject?) {
}
