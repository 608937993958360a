/*
 * Process-wide list of web views held weakly, so listing a view never keeps it from being
 * collected.
 */
package app.bridge;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import tech.norlatix.localai.web.CommonWebView;

public abstract class BridgeRegistry {
	public static final CopyOnWriteArrayList<WeakReference<CommonWebView>> listeners = new CopyOnWriteArrayList<>();
}
