/*
 * WebViewClient for one CommonWebView that logs each navigation and error callback, prefixed by
 * the view's short URL, and then mostly defers to the default behaviour. Beyond logging, it fades
 * the view in when a page becomes visible or finishes, and it forwards page start, page finish and
 * main-frame load errors to listeners held on the CommonWebView. It also answers favicon.ico
 * requests with an empty response. Listeners are read at each event, so one set on the view later
 * still takes effect.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.Log2;

import com.google.gson.Gson;

import tech.norlatix.localai.App;
import tech.norlatix.localai.web.CommonWebView;

public final class WebBridgeWebViewClient extends WebViewClient {
	/**
	 * The view whose listeners and alpha this client drives; callbacks also receive a WebView
	 * argument, but logging and listeners always go through this field.
	 */
	public final CommonWebView webView;
	public WebBridgeWebViewClient(CommonWebView webView) {
		this.webView = webView;
    }

	public final void onFormResubmission(WebView webView, Message dontResend, Message resend) {
		Log2.e(this.webView.getShortUrl() + " onFormResubmission");
		super.onFormResubmission(webView, dontResend, resend);
	}

	public final void onLoadResource(WebView webView, String url) {
		// Runs for every resource the page loads, so one log line appears per image, script or
		// stylesheet.
		Log2.e(this.webView.getShortUrl() + " onLoadResource: " + url);
		super.onLoadResource(webView, url);
	}

	public final void onPageCommitVisible(WebView webView, String url) {
		CommonWebView commonWebView = this.webView;
		Log2.e(commonWebView.getShortUrl() + " onPageCommitVisible: " + url);
		super.onPageCommitVisible(webView, url);
		// If the view's alpha is below 1.0, it is faded back to full opacity over 100 ms; an
		// opaque view is left alone, so no animation restarts.
		if (commonWebView.getAlpha() < 1.0f) {
			commonWebView.animate().alpha(1.0f).setDuration(100L).start();
		}
	}

	public final void onPageFinished(WebView webView, String url) {
		CommonWebView commonWebView = this.webView;
		Log2.e(commonWebView.getShortUrl() + " onPageFinished: " + url);
		super.onPageFinished(webView, url);
		// Repeats the fade check so the view reaches full opacity at finish as well. If the
		// earlier animation is still running, the new one continues from the current alpha.
		if (commonWebView.getAlpha() < 1.0f) {
			commonWebView.animate().alpha(1.0f).setDuration(100L).start();
		}
		// The finish listener is read from the view each time; when it is null, the notification
		// is simply skipped.
		Function1<String, Unit> pageLoadListener = commonWebView.getOnPageFinishedListener();
		if (pageLoadListener != null) {
			pageLoadListener.invoke(url);
		}
	}

	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		CommonWebView commonWebView = this.webView;
		Log2.e(commonWebView.getShortUrl() + " onPageStarted: " + url);
		super.onPageStarted(webView, url, favicon);
		// Page start is forwarded only to the view's start listener; no alpha change happens on
		// start.
		Function1<String, Unit> pageLoadListener = commonWebView.getOnPageStartedListener();
		if (pageLoadListener != null) {
			pageLoadListener.invoke(url);
		}
	}

	public final void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
		Log2.e(this.webView.getShortUrl() + " onReceivedClientCertRequest");
		super.onReceivedClientCertRequest(webView, clientCertRequest);
	}

	public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		CommonWebView commonWebView = this.webView;
		String logMsg = commonWebView.getShortUrl() + " onReceivedError: " + errorCode + ", " + description + ", " + failingUrl;
		Log2.e(logMsg);
		super.onReceivedError(webView, errorCode, description, failingUrl);
		// This form carries no request object, so no frame filter applies, and the listener gets
		// the description and failing URL as given.
		Function2<String, String, Unit> errorListener = commonWebView.getOnReceivedErrorListener();
		if (errorListener != null) {
			errorListener.invoke(description, failingUrl);
		}
	}

	public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
		StringBuilder sb = new StringBuilder();
		CommonWebView commonWebView = this.webView;
		StringBuilder logBuilder = sb.append(commonWebView.getShortUrl()).append(" onReceivedError: ");
		// Either argument may be null, so the description and URL are read defensively and logged
		// as "null" when missing.
		CharSequence desc = webResourceError != null ? webResourceError.getDescription() : null;
		Uri url = webResourceRequest != null ? webResourceRequest.getUrl() : null;
		String logMsg = logBuilder.append(desc).append(", req:").append(url).toString();
		Log2.e(logMsg);
		// Subresource failures, such as a missing image, are only logged; just a main-frame
		// failure reaches the error listener. A null request also stops here.
		if (webResourceRequest == null || !webResourceRequest.isForMainFrame()) {
			return;
		}
		Function2<String, String, Unit> errorListener = commonWebView.getOnReceivedErrorListener();
		if (errorListener == null) {
			return;
		}
		CharSequence description = webResourceError != null ? webResourceError.getDescription() : null;
		// The description is turned into a String or passed as null; the request is known non-null
		// at this point, so its URL is read directly.
		errorListener.invoke(description != null ? description.toString() : null, webResourceRequest.getUrl().toString());
	}

	public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
		Log2.e(this.webView.getShortUrl() + " onReceivedHttpAuthRequest: " + httpAuthHandler + ", " + host + ", " + realm);
		super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
	}

	public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
		String shortUrl = this.webView.getShortUrl();
		Gson gson = App.gson;
		// Request and response are serialized with Gson only for the log line; nothing is
		// forwarded to a listener before the default handling runs.
		Log2.e(shortUrl + " onReceivedHttpError: " + gson.toJson(webResourceResponse) + ", req:" + gson.toJson(webResourceRequest));
		super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
	}

	public final void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
		Log2.e(this.webView.getShortUrl() + " onReceivedLoginRequest: " + realm + ", " + account + ", " + args);
		super.onReceivedLoginRequest(webView, realm, account, args);
	}

	public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
		String msg = this.webView.getShortUrl() + " onReceivedSslError: " + sslErrorHandler + ", " + sslError;
		Log2.e(msg);
		// After logging, the default handler runs, which cancels the load rather than proceeding
		// past the certificate error.
		super.onReceivedSslError(webView, sslErrorHandler, sslError);
	}

	public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
		Log2.e(this.webView.getShortUrl() + " onRenderProcessGone: " + renderProcessGoneDetail);
		// The default result is returned, which tells WebView the renderer's exit was not handled
		// by the app.
		return super.onRenderProcessGone(webView, renderProcessGoneDetail);
	}

	public final void onSafeBrowsingHit(WebView webView, WebResourceRequest webResourceRequest, int i, SafeBrowsingResponse safeBrowsingResponse) {
		Log2.e(this.webView.getShortUrl() + " onSafeBrowsingHit: " + webResourceRequest + ", " + i + ", " + safeBrowsingResponse);
		super.onSafeBrowsingHit(webView, webResourceRequest, i, safeBrowsingResponse);
	}

	public final void onScaleChanged(WebView webView, float oldScale, float newScale) {
		Log2.e(this.webView.getShortUrl() + " onScaleChanged: " + oldScale + ", " + newScale);
		super.onScaleChanged(webView, oldScale, newScale);
	}

	public final void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
		String msg = this.webView.getShortUrl() + " onTooManyRedirects: " + cancelMsg + ", " + continueMsg;
		Log2.e(msg);
		super.onTooManyRedirects(webView, cancelMsg, continueMsg);
	}

	public final void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
		String msg = this.webView.getShortUrl() + " onUnhandledKeyEvent: " + keyEvent;
		Log2.e(msg);
		super.onUnhandledKeyEvent(webView, keyEvent);
	}

	public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
		// WebView calls this for each request on a thread other than the main one, and every
		// request is logged before the check.
		Log2.e(this.webView.getShortUrl() + " shouldInterceptRequest: " + webResourceRequest);
		if (webResourceRequest != null) {
			String urlStr = webResourceRequest.getUrl().toString();
			Intrinsics.checkNotNullExpressionValue(urlStr, "toString(...)");
			if (urlStr.endsWith("favicon.ico")) {
				// A null body answers the request locally, so no network fetch is made for the
				// icon.
				return new WebResourceResponse("image/x-icon", "UTF-8", null);
			}
		}
		// All other requests go to the default, which lets WebView load them itself.
		return super.shouldInterceptRequest(webView, webResourceRequest);
	}

	public final boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
		Log2.e(this.webView.getShortUrl() + " shouldOverrideKeyEvent: " + keyEvent);
		return super.shouldOverrideKeyEvent(webView, keyEvent);
	}

	public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
		Log2.e(this.webView.getShortUrl() + " shouldOverrideUrlLoading: " + webResourceRequest);
		// Navigation is not taken over here; the default result leaves each link to load inside
		// this WebView.
		return super.shouldOverrideUrlLoading(webView, webResourceRequest);
	}

	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// The String overload used by older platforms logs and defers in the same way.
		Log2.e(this.webView.getShortUrl() + " shouldOverrideUrlLoading: " + url);
		return super.shouldOverrideUrlLoading(webView, url);
	}
}
