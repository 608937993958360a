package app.bridge;

import R2.h_2;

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

import tech.norlatix.localai.web.CommonWebView;

public final class CommonWebChromeClient extends WebChromeClient {
    public final CommonWebView webView;

    public CommonWebChromeClient(CommonWebView commonWebView) {
        this.webView = commonWebView;
    }

    @Override // android.webkit.WebChromeClient
    public final void onCloseWindow(WebView webView) {
        h_2.e(this.webView.getShortUrl() + " onCloseWindow", "msg");
        super.onCloseWindow(webView);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        h_2.e(this.webView.getShortUrl() + " console: " + consoleMessage, "msg");
        return super.onConsoleMessage(consoleMessage);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        h_2.e(this.webView.getShortUrl() + " onCreateWindow: " + isDialog + ", " + isUserGesture + ", " + message, "msg");
        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsHidePrompt() {
        h_2.e(this.webView.getShortUrl() + " onGeolocationPermissionsHidePrompt", "msg");
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        h_2.e(this.webView.getShortUrl() + " onGeolocationPermissionsShowPrompt: " + origin, "msg");
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        h_2.e(this.webView.getShortUrl() + " onHideCustomView", "msg");
        super.onHideCustomView();
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        h_2.e(this.webView.getShortUrl() + " onJsAlert " + url + ", " + message + ", " + jsResult, "msg");
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        h_2.e(this.webView.getShortUrl() + " onJsBeforeUnload " + url + ", " + message + ", " + jsResult, "msg");
        return super.onJsBeforeUnload(webView, url, message, jsResult);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        h_2.e(this.webView.getShortUrl() + " onJsConfirm " + url + ", " + message + ", " + jsResult, "msg");
        return super.onJsConfirm(webView, url, message, jsResult);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.webView.getShortUrl());
        sb.append(" onJsPrompt ");
        sb.append(url);
        sb.append(", ");
        s.a_2.i(sb, message, ", ", defaultValue, ", ");
        sb.append(jsPromptResult);
        h_2.e(sb.toString(), "msg");
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsTimeout() {
        h_2.e(this.webView.getShortUrl() + " onJsTimeout", "msg");
        return super.onJsTimeout();
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        h_2.e(this.webView.getShortUrl() + " onPermissionRequest: " + permissionRequest, "msg");
        super.onPermissionRequest(permissionRequest);
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        h_2.e(this.webView.getShortUrl() + " onPermissionRequestCanceled: " + permissionRequest, "msg");
        super.onPermissionRequestCanceled(permissionRequest);
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int newProgress) {
        CommonWebView commonWebView = this.webView;
        h_2.e(commonWebView.getShortUrl() + " onProgressChanged: " + newProgress, "msg");
        super.onProgressChanged(webView, newProgress);
        Q2.b_2 onProgressListener = commonWebView.getOnProgressListener();
        if (onProgressListener != null) {
            onProgressListener.invoke(Integer.valueOf(newProgress));
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        h_2.e(this.webView.getShortUrl() + " onReceivedIcon", "msg");
        super.onReceivedIcon(webView, bitmap);
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView webView, String title) {
        h_2.e(this.webView.getShortUrl() + " onReceivedTitle: " + title, "msg");
        super.onReceivedTitle(webView, title);
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        h_2.e(this.webView.getShortUrl() + " onReceivedTouchIconUrl: " + url + ", " + precomposed, "msg");
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    @Override // android.webkit.WebChromeClient
    public final void onRequestFocus(WebView webView) {
        h_2.e(this.webView.getShortUrl() + " onRequestFocus", "msg");
        super.onRequestFocus(webView);
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        h_2.e(this.webView.getShortUrl() + " onShowCustomView", "msg");
        super.onShowCustomView(view, customViewCallback);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        CommonWebView commonWebView = this.webView;
        h_2.e(commonWebView.getShortUrl() + " onShowFileChooser " + valueCallback + ", " + fileChooserParams, "msg");
        Q2.c_2 onShowFileChooserListener = commonWebView.getOnShowFileChooserListener();
        if (onShowFileChooserListener != null && valueCallback != null && fileChooserParams != null) {
            return ((Boolean) onShowFileChooserListener.invoke(fileChooserParams, valueCallback)).booleanValue();
        }
        return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
    }

    @Override // android.webkit.WebChromeClient
    public final void onConsoleMessage(String message, int lineNumber, String sourceId) {
        h_2.e(this.webView.getShortUrl() + " console: " + message + ", " + lineNumber + ", " + sourceId, "msg");
        super.onConsoleMessage(message, lineNumber, sourceId);
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback customViewCallback) {
        h_2.e(this.webView.getShortUrl() + " onShowCustomView: " + requestedOrientation, "msg");
        super.onShowCustomView(view, requestedOrientation, customViewCallback);
    }
}
