/*
 * Runs an Alipay payment and records the order number with the returned resultStatus and memo as a
 * report event. It then passes the raw result to a main-thread callback for payMethod.
 */
package app.bridge

import com.alipay.sdk.app.PayTask
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import report.saveReportEvent

internal suspend fun reportPaymentCoroutine(
    alipay: PayTask,
    payData: String,
    host: WebJsBridge,
    order: JsonObject,
    payMethod: String
) {
    val alipayRes = alipay.payV2(payData, true)
    val applicationContext = host.webView.context
    val data = JsonObject()
    // Missing keys in the order or the result map fall back to empty strings.
    data.addProperty("orderNo", order.get("orderNo")?.asString ?: "")
    data.addProperty(
        "resultStatus",
        alipayRes.get("resultStatus") ?: ""
    )
    data.addProperty("memo", alipayRes.get("memo") ?: "")
    // The report save is launched in GlobalScope and is not awaited, so the callback below does
    // not wait for it.
    GlobalScope.launch(Dispatchers.IO) {
        saveReportEvent(
            23,
            applicationContext,
            data
        )
    }
    withContext(Dispatchers.Main, PayResultCallback(host, payMethod, alipayRes, null) as suspend CoroutineScope.() -> Unit)
}
