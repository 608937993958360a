/*
 * Opens dialog screens by building intents that carry a numeric "type" extra, and keeps a callback
 * per string key so a dialog can later report confirm, cancel or dismiss. In single-process mode
 * callbacks live in the synchronized pendingCallbacks map, and dispatchCallback removes one and
 * invokes it. In multi-process mode both registration and dispatch are sent on background tasks to
 * a remote IDialogService, taken from the binder pool and cached. The download helpers resolve an
 * app name or url for an ad, register a callback whose confirm runs performAdClick, then open the
 * dialog. Some launches pass the ad and listener through static fields instead of intent extras.
 */
package com.lorradex.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorradex.activity.ActivityStarter;
import com.lorradex.binder.BinderPool;
import com.lorradex.callback.AppDialogListener;
import com.lorradex.click.ClickHandler;
import com.lorradex.core.ContextHolder;
import com.lorradex.core.IDialogService;
import com.lorradex.dialog.ContentDialogTracker;
import com.lorradex.download.AppInfoResolver;
import com.lorradex.download.ClickHandlerFactory;
import com.lorradex.executor.NamedTask;
import com.lorradex.executor.TaskExecutor;
import com.lorradex.ipc.DialogListenerBinder;
import com.lorradex.model.AdModelUtils;
import com.lorradex.model.AppInfo;
import com.lorradex.model.ExtraInfo;
import com.lorradex.model.RenderContext;
import com.lorradex.payload.ExtraDataBuilder;
import com.lorradex.process.ProcessConfig;
import com.lorradex.report.EventReporter;
import com.lorradex.runtime.SdkRuntime;
import com.lorradex.thread.MainThread;
import com.lorradex.util.AdUtils;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdDialogHelper {
    /**
     * Shared by all callers and threads; put replaces an earlier callback under the same key, and
     * dispatch removes the entry, so each stored callback fires at most once.
     */
    public static final Map<String, DialogCallback> pendingCallbacks = Collections.synchronizedMap(new HashMap<>());
    /**
     * Filled lazily by obtainDialogService and reused after that.
     */
    public static IDialogService cachedService;

    /**
     * dispatchCallback invokes exactly one of these for a stored callback, then drops it from the
     * map.
     */
    public interface DialogCallback {
        void onCancel();

        void onConfirm();

        void onDismiss();
    }

    /**
     * An empty key or null callback does nothing at all: no callback is registered and nothing is
     * launched.
     */
    public static void showDialogWithCallback(Context context, String key, String content, DialogCallback callback) {
        if (!TextUtils.isEmpty(key) && callback != null) {
            addCallback(key, callback);
            TTDelegateActivity.n(context, key, content);
        }
    }

    public static void showDialogWithKey(Context context, String key, DialogCallback callback, String title) {
        if (!TextUtils.isEmpty(key) && callback != null) {
            addCallback(key, callback);
            TTDelegateActivity.d(context, key, title);
        }
    }

    /**
     * No callback is registered here; the render context goes into a static field, replacing
     * whatever an earlier call stored there.
     */
    public static void showTagDialog(Context context, String tag, RenderContext renderContext) {
        if (context == null) {
            context = ContextHolder.getContext();
        }
        Intent intent = TTDelegateActivity.k(context);
        intent.putExtra("type", 13);
        TTDelegateActivity.o = renderContext;
        intent.putExtra("event_tag", tag);
        ActivityStarter.start(context, intent, null);
    }

    public static void showPolicyDialog(Context context, final RenderContext ad) {
        if (ad == null) {
            return;
        }
        // The event is reported before the intent starts, and even for a null context, since only
        // ad is checked.
        EventReporter.report(ad, "pangle_logo", "open_policy", new ExtraDataBuilder() {
            @Override
            public JSONObject build(JSONObject other) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("ad_info", ad.getAdInfo());
                    result.put("ad_slot_type", AdUtils.getAdSlotType(ad));
                    other.put("ad_extra_data", result.toString());
                    return result;
                } catch (Throwable error) {
                    throw sneakyThrow(error);
                }
            }

            // Rethrows the caught throwable unchanged without wrapping it, because the generic
            // cast is erased; the RuntimeException return type only lets the caller write "throw".
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        String jsonInfo = ad.getAdInfo();
        if (context == null) {
            context = ContextHolder.getContext();
        }
        Intent intent = TTDelegateActivity.k(context);
        intent.putExtra("type", 11);
        intent.putExtra("dialog_app_ad_info", jsonInfo);
        ActivityStarter.start(context, intent, null);
    }

    /**
     * Keyed by url, and the callback is registered before the launch, so a reply coming back from
     * the dialog can already find it.
     */
    public static void showDownloadDialogWithButtons(Context context, String url, String title, String content, String yesText, String noText, DialogCallback callback) {
        if (!TextUtils.isEmpty(url) && callback != null) {
            addCallback(url, callback);
            if (context == null) {
                context = ContextHolder.getContext();
            }
            Intent intent = TTDelegateActivity.k(context);
            intent.putExtra("type", 5);
            intent.putExtra("app_download_url", url);
            intent.putExtra("dialog_title", title);
            intent.putExtra("dialog_content_key", content);
            intent.putExtra("dialog_btn_yes_key", yesText);
            intent.putExtra("dialog_btn_no_key", noText);
            ActivityStarter.start(context, intent, null);
        }
    }

    /**
     * With flag true the url and callback checks are skipped and no callback is registered, so a
     * later dispatch for that url finds nothing locally.
     */
    public static void showConfirmDialog(Context context, String url, boolean flag, DialogCallback callback) {
        if (flag) {
            TTDelegateActivity.o(context, url, flag);
            return;
        }
        if (!TextUtils.isEmpty(url) && callback != null) {
            addCallback(url, callback);
            TTDelegateActivity.o(context, url, flag);
        }
    }

    /**
     * Action codes map as 1 confirm, 2 cancel and 3 dismiss inside dispatchCallback.
     */
    public static void cancelDialog(String callbackKey) {
        dispatchCallback(callbackKey, 2);
    }

    public static void confirmDialog(String callbackKey) {
        dispatchCallback(callbackKey, 1);
    }

    public static void dismissDialog(String callbackKey) {
        dispatchCallback(callbackKey, 3);
    }

    /**
     * Unlike removeCallback, an empty or null key is passed straight to the map.
     */
    public static void removeCallbackByKey(String callbackKey) {
        if (pendingCallbacks != null) {
            pendingCallbacks.remove(callbackKey);
        }
    }

    /**
     * A finishing Activity context is rejected at once; a null or non-Activity context passes, and
     * the remaining checks and the launch run later on the main thread.
     */
    public static void showAppDownloadDialog(Context context, final String url, final String manageModel, final String dialogJson, final DialogCallback callback, final AppDialogListener listener, final RenderContext ad) {
        if (!TextUtils.isEmpty(url) && callback != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    boolean ready = SdkRuntime.getInstance().isReady(true);
                    // Launches when multi-process, or when no callback is pending for this url and
                    // either AdUtils.isAllowed() or the runtime is ready; in single process, a url
                    // already pending means nothing happens.
                    if (ProcessConfig.isMultiProcess() || !AdDialogHelper.pendingCallbacks.containsKey(url) && (AdUtils.isAllowed() || ready)) {
                        AdDialogHelper.addCallback(url, callback);
                        try {
                            // If anything after registration throws, for example the JSONObject
                            // constructor on malformed dialogJson, the callback is removed again
                            // by url.
                            TTDelegateActivity.o = ad;
                            TTDelegateActivity.p = listener;
                            Context ctx = context == null ? ContextHolder.getContext() : context;
                            Intent launchIntent = TTDelegateActivity.k(ctx);
                            // optString yields an empty string and optBoolean false for keys the
                            // dialog JSON lacks.
                            JSONObject dialogInfo = new JSONObject(dialogJson);
                            launchIntent.putExtra("type", 7);
                            launchIntent.putExtra("app_download_url", url);
                            launchIntent.putExtra("dialog_app_manage_model", manageModel);
                            if (ad != null) {
                                launchIntent.putExtra("event_adId", ad.getAdId());
                                launchIntent.putExtra("event_extInfo", ad.getExtInfo());
                                launchIntent.putExtra("event_TAG", AdUtils.getTag(ad));
                            }
                            launchIntent.putExtra("dialog_title", dialogInfo.optString("dialog_title"));
                            launchIntent.putExtra("dialog_icon_url", dialogInfo.optString("dialog_icon_url"));
                            launchIntent.putExtra("dialog_app_description", dialogInfo.optString("dialog_app_description"));
                            launchIntent.putExtra("is_easy_dl_dialog_pop_up_style", dialogInfo.optBoolean("is_easy_dl_dialog_pop_up_style"));
                            ActivityStarter.start(ctx, launchIntent, null);
                        } catch (Exception e) {
                            AdDialogHelper.removeCallbackByKey(url);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same guard, registration and intent as the overload above, without the listener and without
     * setting the static fields.
     */
    public static void showAppDownloadDialog(Context context, final String url, final String manageModel, final String dialogJson, final DialogCallback callback, final RenderContext ctx) {
        if (!TextUtils.isEmpty(url) && callback != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    boolean flag = SdkRuntime.getInstance().isReady(true);
                    if (ProcessConfig.isMultiProcess() || !AdDialogHelper.pendingCallbacks.containsKey(url) && (AdUtils.isAllowed() || flag)) {
                        AdDialogHelper.addCallback(url, callback);
                        try {
                            Context ctx2 = context == null ? ContextHolder.getContext() : context;
                            Intent intent = TTDelegateActivity.k(ctx2);
                            JSONObject jsonObj = new JSONObject(dialogJson);
                            intent.putExtra("type", 7);
                            intent.putExtra("app_download_url", url);
                            intent.putExtra("dialog_app_manage_model", manageModel);
                            if (ctx != null) {
                                intent.putExtra("event_adId", ctx.getAdId());
                                intent.putExtra("event_extInfo", ctx.getExtInfo());
                                intent.putExtra("event_TAG", AdUtils.getTag(ctx));
                            }
                            intent.putExtra("dialog_title", jsonObj.optString("dialog_title"));
                            intent.putExtra("dialog_icon_url", jsonObj.optString("dialog_icon_url"));
                            intent.putExtra("dialog_app_description", jsonObj.optString("dialog_app_description"));
                            intent.putExtra("is_easy_dl_dialog_pop_up_style", jsonObj.optBoolean("is_easy_dl_dialog_pop_up_style"));
                            ActivityStarter.start(ctx2, intent, null);
                        } catch (Exception e) {
                            AdDialogHelper.removeCallbackByKey(url);
                        }
                    }
                }
            });
        }
    }

    // In multi-process mode the callback is registered with the remote dialog service instead of the local map.
    public static void addCallback(String key, DialogCallback callback) {
        // An empty key or null callback registers nothing.
        if (!TextUtils.isEmpty(key) && callback != null) {
            if (ProcessConfig.isMultiProcess()) {
                // Remote registration runs asynchronously, so it can finish after this method
                // returns; its failures are swallowed.
                TaskExecutor.execute(new NamedTask("addDialogListener") {
                    @Override
                    public void run() {
                        try {
                            AdDialogHelper.getDialogService().registerListener(key, new DialogListenerBinder(callback));
                        } catch (Throwable e) {
                        }
                    }
                }, 5);
                return;
            }
            pendingCallbacks.put(key, callback);
        }
    }

    /**
     * Only the key is checked; a null callback is dropped by addCallback, yet the launch still
     * happens.
     */
    public static void showDirectDownload(Context context, String url, String callbackKey, DialogCallback callback) {
        if (TextUtils.isEmpty(callbackKey)) {
            return;
        }
        addCallback(callbackKey, callback);
        TTDelegateActivity.h(context, callbackKey, url);
    }

    // action: 1 confirms, 2 cancels, anything else dismisses.
    private static void dispatchCallback(String callbackKey, int action) {
        // Remote dispatch is fire-and-forget; the local path removes before invoking, so a
        // callback that re-enters with the same key finds nothing.
        if (!TextUtils.isEmpty(callbackKey)) {
            if (ProcessConfig.isMultiProcess()) {
                TaskExecutor.execute(new NamedTask("doHandler") {
                    @Override
                    public void run() {
                        try {
                            AdDialogHelper.getDialogService().dispatch(callbackKey, action);
                        } catch (Throwable e) {
                        }
                    }
                }, 5);
                return;
            }
            // An unknown or already dispatched key yields null, so no callback runs.
            DialogCallback callback = removeCallback(callbackKey);
            if (callback != null) {
                switch (action) {
                    case 1:
                        callback.onConfirm();
                        return;
                    case 2:
                        callback.onCancel();
                        return;
                    case 3:
                        callback.onDismiss();
                        return;
                    default:
                        callback.onDismiss();
                        return;
                }
            }
        }
    }

    /**
     * The resolved download url becomes the dialog text, with the title used by the callee when it
     * is empty; the last argument is what performAdClick later receives.
     */
    public static void downloadAd(RenderContext ad, Context ctx, String url) {
        downloadAppWithCallback(ad, getDownloadUrl(ad), ctx, url);
    }

    /**
     * The resolved app name is passed as openDownloadPage's url, so a missing name makes it fall
     * back to the ad's extra info url.
     */
    public static void openAdDownload(Context ctx, RenderContext ad, String url) {
        openDownloadPage(ctx, getAppName(ad), ad, url);
    }

    public static void downloadAdByName(RenderContext ad, Context ctx, String url) {
        downloadAppInternal(ad, getDownloadUrl(ad), ctx, url);
    }

    public static void downloadAdWithTitle(RenderContext ad, Context ctx, String url) {
        downloadApp(ad, getAppName(ad), ctx, url);
    }

    /**
     * Keys the callback by ad id and passes url, or the title when url is empty, as the text;
     * confirm clicks the ad, while cancel and dismiss do nothing.
     */
    public static void downloadAppWithCallback(RenderContext ad, String url, Context ctx, String manageModel) {
        if (ad != null && ctx != null && !TextUtils.isEmpty(manageModel)) {
            String key = TextUtils.isEmpty(url) ? ad.getTitle() : url;
            final RenderContext ad2= ad;
            final Context context = ctx;
            final String url2 = manageModel;
            showDialogWithAd(ctx, ad.getAdId(), new DialogCallback() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    performAdClick(ad2, context, url2);
                }
            }, key, ad);
        }
    }

    /**
     * Same keying and confirm behavior as downloadAppWithCallback, but opened through
     * showDialogWithCallback.
     */
    public static void downloadAppInternal(RenderContext ad, String url, Context ctx, String urlTemplate) {
        if (ad != null && ctx != null && !TextUtils.isEmpty(urlTemplate)) {
            String key = TextUtils.isEmpty(url) ? ad.getTitle() : url;
            final RenderContext ad2= ad;
            final Context context = ctx;
            final String urlStr   = urlTemplate;
            showDialogWithCallback(ctx, ad.getAdId(), key, new DialogCallback() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    performAdClick(ad2, context, urlStr);
                }
            });
        }
    }

    /**
     * The app name is shown, falling back to the ad title when empty; confirm clicks the ad.
     */
    public static void downloadApp(RenderContext ad, String appName, Context ctx, String url) {
        if (ad != null && ctx != null && !TextUtils.isEmpty(url)) {
            String title = TextUtils.isEmpty(appName) ? ad.getTitle() : appName;
            final RenderContext ad2= ad;
            final Context context = ctx;
            final String urlStr = url;
            showDialogWithKey(ctx, ad.getAdId(), new DialogCallback() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    performAdClick(ad2, context, urlStr);
                }
            }, title);
        }
    }

    /**
     * Same registration-then-launch order as the other keyed helpers, with the ad passed along
     * too.
     */
    private static void showDialogWithAd(Context ctx, String callbackKey, DialogCallback callback, String url, RenderContext ad) {
        if (!TextUtils.isEmpty(callbackKey) && callback != null) {
            addCallback(callbackKey, callback);
            TTDelegateActivity.m(ctx, ad, callbackKey, url);
        }
    }

    /**
     * True only for a non-excluded ad with download info, dialog mode not 1, ad mode 4, nonzero
     * download type, and interaction type 4 or 5; mode 4, download type 2, interaction 5 gives
     * true, interaction 3 false.
     */
    public static boolean shouldShowDialog(RenderContext ad) {
        if (ad == null) {
            return false;
        }
        if (ad.isExcluded()) {
            return false;
        }
        if (ad.getDownloadInfo() == null) {
            return false;
        }
        if (AdModelUtils.getDialogMode(ad) == 1) {
            return false;
        }
        if (ad.getAdMode() == 4 && AdModelUtils.getDownloadType(ad) != 0) {
            int interactionType = ad.getInteractionType();
            return interactionType == 4 || interactionType == 5;
        }
        return false;
    }

    /**
     * Null when no app info resolves for the ad.
     */
    private static String getDownloadUrl(RenderContext ad) {
        AppInfo appInfo = AppInfoResolver.resolve(ad);
        return appInfo != null ? appInfo.getDownloadUrl() : null;
    }

    /**
     * Null for a missing or empty name, so callers fall back to the ad title.
     */
    private static String getAppName(RenderContext ad) {
        AppInfo appInfo = AppInfoResolver.resolve(ad);
        return appInfo != null && !TextUtils.isEmpty(appInfo.getAppName()) ? appInfo.getAppName() : null;
    }

    /**
     * Removing is what makes a dispatch one-shot; an empty key returns null without touching the
     * map.
     */
    public static DialogCallback removeCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return pendingCallbacks.remove(key);
    }

    public static void showDownloadDialog(Context context, String url, String title, String contentKey, DialogCallback callback) {
        if (!TextUtils.isEmpty(url) && callback != null) {
            addCallback(url, callback);
            if (context == null) {
                context = ContextHolder.getContext();
            }
            Intent intent = TTDelegateActivity.k(context);
            intent.putExtra("type", 3);
            intent.putExtra("app_download_url", url);
            intent.putExtra("dialog_title", title);
            intent.putExtra("dialog_content_key", contentKey);
            ActivityStarter.start(context, intent, null);
        }
    }

    /**
     * The tracker is told the key was shown only after the start call returns.
     */
    public static void showContentDialog(Context context, String key) {
        if (context == null) {
            context = ContextHolder.getContext();
        }
        Intent intent = TTDelegateActivity.k(context);
        intent.putExtra("type", 10);
        intent.putExtra("dialog_content_key", key);
        ActivityStarter.start(context, intent, null);
        ContentDialogTracker.getInstance().onShown(key);
    }

    /**
     * The callback is keyed by ad id and registered before the url is resolved; with an empty url
     * and no extra info, no launch follows.
     */
    public static void openDownloadPage(Context ctx, String url, RenderContext ad, String downloadUrlTemplate) {
        if (ad != null) {
            String packageName = ad.getAdId();
            if (!TextUtils.isEmpty(packageName)) {
                final RenderContext ad2 = ad;
                final Context ctx2=ctx;
                final String urlStr =downloadUrlTemplate;
                addCallback(packageName, new DialogCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        performAdClick(ad2,ctx2, urlStr);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                ExtraInfo extraInfo = ad.getExtraInfo();
                if (TextUtils.isEmpty(url)) {
                    if (extraInfo == null) {
                        return;
                    }
                    url = extraInfo.getUrl();
                }
                TTDelegateActivity.h(ctx, packageName, url);
            }
        }
    }

    /**
     * The binder is queried only while no service is cached.
     */
    public static IDialogService getDialogService() {
        return obtainDialogService();
    }

    private static IDialogService obtainDialogService() {
        if (cachedService == null) {
            // asInterface returns null for a null binder, leaving the cache empty so the next call
            // queries again.
            cachedService = IDialogService.Stub.asInterface(BinderPool.getInstance(ContextHolder.getContext()).queryBinder(2));
        }
        return cachedService;
    }

    /**
     * Returns the live synchronized map rather than a copy; iterating it requires holding its
     * lock.
     */
    public static Map getPendingCallbacks() {
        return pendingCallbacks;
    }

    /**
     * Clicks only when ad and ctx are non-null and either ad mode is 4 or slot type is nonzero,
     * with the handler's show-dialog option turned off first.
     */
    public static void performAdClick(RenderContext ad, Context ctx, String url) {
        int slotType = AdModelUtils.getSlotType(ad);
        if (ad != null && ctx != null) {
            if (ad.getAdMode() == 4 || slotType != 0) {
                ClickHandler handler = ClickHandlerFactory.create(ctx, ad, url);
                if (handler != null) {
                    handler.getOptions().setShowDialog(false);
                    handler.handleAdClick(ad, false);
                }
            }
        }
    }
}
