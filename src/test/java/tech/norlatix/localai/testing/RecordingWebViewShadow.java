package tech.norlatix.localai.testing;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every script a web view is asked to evaluate, in order (Robolectric keeps only the last). */
@Implements(WebView.class)
public class RecordingWebViewShadow extends ShadowWebView {
  /**
   * Copy-on-write, because scripts may be added from other threads while a test reads the list.
   */
  public final List<String> scripts = new CopyOnWriteArrayList<>();

  @Implementation
  @Override
  protected void evaluateJavascript(String script, ValueCallback<String> callback) {
    scripts.add(script);
    // Passed on so the base shadow still keeps its own record of the last script.
    super.evaluateJavascript(script, callback);
  }
}
