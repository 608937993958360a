/*
 * Handles the value a JavaScript evaluation returns, chosen by mode: 0 passes it to
 * WebJsBridge.onBroadcastLogged, 1 and 2 log it with different prefixes, and any other mode drops
 * it.
 */
package app.bridge;

import app.util.Log2;

import android.webkit.ValueCallback;

public final class EvaluateResultCallback implements ValueCallback {
	public final int mode;

	public EvaluateResultCallback(int mode) {
		this.mode = mode;
    }

	public final void onReceiveValue(Object obj) {
		int mode = this.mode;
		String result = (String)obj;
		switch (mode) {
		case 0:
			WebJsBridge.onBroadcastLogged(result);
			break;
		case 1:
			Log2.e("broadcast to webview success, result: " + result);
			break;
		case 2:
			Log2.e("evaluateJS valueCB:" + result);
			break;
		}
	}
}
