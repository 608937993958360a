package app.bridge

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import tech.norlatix.localai.dataclass.CallbackParam

/** takePhoto: the photo is saved in web_files under [fileName] */
class FileSavedCallback(
    private val bridge: WebJsBridge,
    private val callbackId: String,
    private val fileName: String
) : () -> Unit {
    override fun invoke() {
        val data = JsonObject().apply { addProperty("fileName", fileName) }
        bridge.callbackJs(callbackId, CallbackParam("S", "", data))
    }
}

/** selectPhoto: the imported photos' names in web_files */
fun fileList(fileNames: List<String>, bridge: WebJsBridge, callbackId: String) {
    val list = JsonArray().apply { fileNames.forEach { add(it) } }
    val data = JsonObject().apply { add("fileList", list) }
    bridge.callbackJs(callbackId, CallbackParam("S", "", data))
}

/** selectPhoto: nothing was picked */
fun noFileSelected(bridge: WebJsBridge, callbackId: String) {
    bridge.callbackJs(callbackId, CallbackParam("C", "", null))
}
