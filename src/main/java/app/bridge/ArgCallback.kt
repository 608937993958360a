/*
 * Wraps a bridge callback id as a one-argument function whose `type` decides how the argument is
 * handled. Type 0 treats it as a toolbar action id for `WebJsBridge.onToolbarActionClick`. Every
 * other type treats it as a progress value sent through `ProgressCallback`.
 */
package app.bridge

import androidx.lifecycle.lifecycleScope
import app.startup.BaseBindingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ArgCallback(
    private val type: Int,
    private val callback: String,
    private val bridge: WebJsBridge
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        when (type) {
            0 -> {
                // A null or non-String argument throws ClassCastException here, and the same holds
                // for a non-Float argument on the progress branch.
                val actionId = p as String
                return WebJsBridge.onToolbarActionClick(callback, bridge, actionId)
            }
            else -> {
                val progressValue = p as Float
                if (callback.isNotEmpty()) {
                    // The WebView's context must be a `BaseBindingActivity`. Launching in its
                    // lifecycleScope cancels pending progress sends once that activity is
                    // destroyed.
                    val act = bridge.webView.context as BaseBindingActivity<*>
                    act.lifecycleScope.launch(
                        Dispatchers.Main,
                        block = ProgressCallback(
                            bridge,
                            callback,
                            progressValue,
                            null
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }
        }
    }
}
