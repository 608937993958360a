/*
 * Holds a method name, its JSON parameters and a callback name together.
 */
package tech.norlatix.localai.dataclass

import com.google.gson.JsonObject

data class CallParam(val method:String, val params: JsonObject, val callback:String) {
}
