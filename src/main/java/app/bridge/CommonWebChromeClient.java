/*
 * Logs WebView chrome events for one CommonWebView and mostly leaves the handling to the platform
 * defaults. Each override builds a text line that starts with the view's getShortUrl(), passes it
 * to Log2.e, and then defers to the matching WebChromeClient default. Two callbacks do more.
 * onProgressChanged passes the new progress to the view's optional progress listener after the
 * default runs. onShowFileChooser hands the request to the view's optional file-chooser listener,
 * and that listener's answer becomes the result whenever the listener, callback and params are all
 * non-null.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.Log2;

import tech.norlatix.localai.web.CommonWebView;

public final class CommonWebChromeClient extends WebChromeClient {
    /**
     * The view this client serves. Its listeners are read again on every progress and file-chooser
     * callback, so a listener set or cleared after construction takes effect on the next event.
     */
    public final CommonWebView webView;

    /**
     * Callback parameters named webView shadow this field, so the methods below reach the
     * CommonWebView through this.webView and not through their own argument.
     */
    public CommonWebChromeClient(CommonWebView commonWebView) {
        this.webView = commonWebView;
    }

    @Override // android.webkit.WebChromeClient
    public final void onCloseWindow(WebView webView) {
        Log2.e(this.webView.getShortUrl() + " onCloseWindow");
        super.onCloseWindow(webView);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log2.e(this.webView.getShortUrl() + " console: " + consoleMessage);
        // The default's result is returned unchanged, so this client never claims the console
        // message as handled on its own.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        Log2.e(this.webView.getShortUrl() + " onCreateWindow: " + isDialog + ", " + isUserGesture + ", " + message);
        // This client creates no window itself; whether a new window opens depends entirely on the
        // default result.
        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsHidePrompt() {
        Log2.e(this.webView.getShortUrl() + " onGeolocationPermissionsHidePrompt");
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Log2.e(this.webView.getShortUrl() + " onGeolocationPermissionsShowPrompt: " + origin);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        Log2.e(this.webView.getShortUrl() + " onHideCustomView");
        super.onHideCustomView();
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        Log2.e(this.webView.getShortUrl() + " onJsAlert " + url + ", " + message + ", " + jsResult);
        // The JsResult is neither confirmed nor cancelled here, so the dialog's outcome depends on
        // the WebView's default dialog handling.
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        Log2.e(this.webView.getShortUrl() + " onJsBeforeUnload " + url + ", " + message + ", " + jsResult);
        return super.onJsBeforeUnload(webView, url, message, jsResult);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        Log2.e(this.webView.getShortUrl() + " onJsConfirm " + url + ", " + message + ", " + jsResult);
        return super.onJsConfirm(webView, url, message, jsResult);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        // Builds the same prefixed line as the other dialog callbacks, with the prompt's default
        // value added before the result object.
        StringBuilder sb = new StringBuilder();
        sb.append(this.webView.getShortUrl());
        sb.append(" onJsPrompt ");
        sb.append(url);
        sb.append(", ");
        sb.append(message);
        sb.append(", ");
        sb.append(defaultValue);
        sb.append(", ");
        sb.append(jsPromptResult);
        Log2.e(sb.toString());
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsTimeout() {
        Log2.e(this.webView.getShortUrl() + " onJsTimeout");
        return super.onJsTimeout();
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        Log2.e(this.webView.getShortUrl() + " onPermissionRequest: " + permissionRequest);
        // This client grants nothing itself; the request is left to the default behaviour.
        super.onPermissionRequest(permissionRequest);
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        Log2.e(this.webView.getShortUrl() + " onPermissionRequestCanceled: " + permissionRequest);
        super.onPermissionRequestCanceled(permissionRequest);
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int newProgress) {
        // Local copy of the field, because the parameter named webView shadows it.
        CommonWebView commonWebView = this.webView;
        Log2.e(commonWebView.getShortUrl() + " onProgressChanged: " + newProgress);
        // The default runs before the listener, so the listener sees each progress value only
        // after the platform has handled it.
        super.onProgressChanged(webView, newProgress);
        // Returns null when no listener is set, and the event is then only logged. The int is
        // boxed for the Kotlin function; for example, 75 arrives as Integer 75.
        Function1<Integer, Unit> onProgressListener = commonWebView.getOnProgressListener();
        if (onProgressListener != null) {
            onProgressListener.invoke(Integer.valueOf(newProgress));
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        Log2.e(this.webView.getShortUrl() + " onReceivedIcon");
        super.onReceivedIcon(webView, bitmap);
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView webView, String title) {
        Log2.e(this.webView.getShortUrl() + " onReceivedTitle: " + title);
        super.onReceivedTitle(webView, title);
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        Log2.e(this.webView.getShortUrl() + " onReceivedTouchIconUrl: " + url + ", " + precomposed);
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    @Override // android.webkit.WebChromeClient
    public final void onRequestFocus(WebView webView) {
        Log2.e(this.webView.getShortUrl() + " onRequestFocus");
        super.onRequestFocus(webView);
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        Log2.e(this.webView.getShortUrl() + " onShowCustomView");
        super.onShowCustomView(view, customViewCallback);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        CommonWebView commonWebView = this.webView;
        Log2.e(commonWebView.getShortUrl() + " onShowFileChooser " + valueCallback + ", " + fileChooserParams);
        // The raw Function2 is called with the params first and the callback second. Its result is
        // cast to Boolean and unboxed to become this method's return value.
        Function2 onShowFileChooserListener = commonWebView.getOnShowFileChooserListener();
        // If the listener, the callback or the params is null, the request falls back to the
        // default result.
        if (onShowFileChooserListener != null && valueCallback != null && fileChooserParams != null) {
            // Under the Android contract, returning true means the listener has taken
            // responsibility for invoking valueCallback, even with null when nothing is chosen.
            return ((Boolean) onShowFileChooserListener.invoke(fileChooserParams, valueCallback)).booleanValue();
        }
        return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
    }

    @Override // android.webkit.WebChromeClient
    public final void onConsoleMessage(String message, int lineNumber, String sourceId) {
        // Older console callback form; it logs the message with its line number and source id.
        Log2.e(this.webView.getShortUrl() + " console: " + message + ", " + lineNumber + ", " + sourceId);
        super.onConsoleMessage(message, lineNumber, sourceId);
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback customViewCallback) {
        // Same as the two-argument overload, but the requested orientation is included in the
        // line.
        Log2.e(this.webView.getShortUrl() + " onShowCustomView: " + requestedOrientation);
        super.onShowCustomView(view, requestedOrientation, customViewCallback);
    }
}
