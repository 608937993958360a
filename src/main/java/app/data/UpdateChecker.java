/*
 * Performs three blocking network tasks over lazily built OkHttp clients. It posts device and app
 * details to learn whether the installed version is usable and has an update, fetches the
 * resource-version manifest, and streams a resource package into a file. The clients come from
 * LazyFactory selectors 0 to 5 and are created on first getValue, so a client is built only when a
 * task first asks for it. Every task runs execute() on the calling thread, throws UpdateException
 * for a non-2xx status, and closes the response on both the success and the failure path.
 */
package app.data;

import app.util.Log2;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import settings.SettingsKt;
import tech.norlatix.localai.App;

/**
 * 应用程序的更新检查器。
 * <p>提供版本检查、资源配置获取与资源下载等功能。</p>
 *
 */
public abstract class UpdateChecker {
    static {
        // PUBLICATION mode lets racing threads each run the factory, but only the first returned
        // value is stored and handed to everyone.
        final var mode = LazyThreadSafetyMode.PUBLICATION;
        resConfigClient = LazyKt.lazy(mode, new LazyFactory(0));
        downloadClient = LazyKt.lazy(mode, new LazyFactory(1));
        fastClient = LazyKt.lazy(mode, new LazyFactory(2));
        updateClient = LazyKt.lazy(mode, new LazyFactory(3));
        defaultClient = LazyKt.lazy(mode, new LazyFactory(4));
        longClient = LazyKt.lazy(mode, new LazyFactory(5));
    }
    private static final String CONFIG_URL = "https://service.example/app/res/res_version_xiaomi.json";
    private static final String CHECK_UPDATE_URL = "https://service.example/app/biz/check_update";
    public static final Lazy<OkHttpClient> resConfigClient;

    /**
     * Sent as versionCode in the update check, together with the fixed versionName 2.2.
     */
    private static final int VERSION_CODE = 20022;
    public static final Lazy<OkHttpClient> downloadClient;

    public static final Lazy<OkHttpClient> fastClient;

    public static final Lazy<OkHttpClient> updateClient;

    public static final Lazy<OkHttpClient> defaultClient;

    public static final Lazy<OkHttpClient> longClient;

    /**
     * The static block above runs before this initializer, so client holds the same Lazy as
     * defaultClient rather than null.
     */
    public static final Lazy<OkHttpClient> client = defaultClient;

    /**
     * 检查版本更新。
     * <p>向业务服务器提交设备信息和版本信息，获取版本状态（是否有更新、当前版本是否可用）。
     * 设备 ID 来源于 {@link Settings.Secure#ANDROID_ID}。</p>
     *
     * @param context 用于读取设备 ID 与语言的上下文
     * @return 检查结果封装
     * @throws UpdateException 当 HTTP 响应不成功时抛出
     */
    public static UpdateCheckResult checkUpdate(Context context) throws UpdateException, IOException, JSONException {
        var deviceObj = new JsonObject();
        // A null ANDROID_ID is sent as an empty string, so the device object always carries a
        // deviceId field.
        var androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        deviceObj.addProperty("deviceId", androidId != null ? androidId : "");
        deviceObj.addProperty("model", Build.MODEL);
        deviceObj.addProperty("brand", Build.BRAND);

        var osObj = new JsonObject();
        osObj.addProperty("os", "android");
        osObj.addProperty("version", Build.VERSION.SDK_INT);

        var appObj = new JsonObject();
        appObj.addProperty("versionName", "2.2");
        appObj.addProperty("versionCode", VERSION_CODE);
        appObj.addProperty("channel", "xiaomi");
        // Only the language code zh maps to zh-CN; any other setting is sent as en-US.
        appObj.addProperty("language", SettingsKt.currentLanguage(context).equals("zh") ? "zh-CN" : "en-US");

        var userObj = new JsonObject();
        userObj.addProperty("id", 0);

        var commonObj = new JsonObject();
        commonObj.add("device", deviceObj);
        commonObj.add("os", osObj);
        commonObj.add("app", appObj);
        commonObj.add("user", userObj);

        // The request body is one object whose common field holds the device, os, app and user
        // objects, with the user id always 0.
        var rootObj = new JsonObject();
        rootObj.add("common", commonObj);

        var httpRequest = new Request.Builder();
        httpRequest.url(ServerUrl.of(CHECK_UPDATE_URL));
        var jsonBody = App.gson.toJson(rootObj);
        httpRequest.post(RequestBody.create(jsonBody, MediaType.get("application/json; charset=utf-8")));

        var request = httpRequest.build();
        var response = updateClient.getValue().newCall(request).execute();
        UpdateCheckResult result;
        try {
            if (!response.isSuccessful()) {
                throw new UpdateException("检查更新失败, httpCode=" + response.code() + ", url=" + CHECK_UPDATE_URL);
            }

            // Reads the flags from the data object when present, else from the root. For example,
            // {"data":{"has_update":true}} gives usable true and update true, because is_usable
            // defaults to true and has_update to false.
            var root = new JSONObject(response.body().string());
            var data = root.optJSONObject("data");
            if (data == null) {
                data = root;
            }

            var isUsable = data.optBoolean("is_usable", true);
            var hasUpdate = data.optBoolean("has_update", false);
            result = new UpdateCheckResult(isUsable, hasUpdate);
        } catch (Throwable t) {
            try {
                throw t;
            } finally {
                CloseableKt.closeFinally(response, t);
            }
        }
        response.close();
        return result;
    }

    /**
     * 获取资源版本配置。
     * <p>拉取小米渠道 JSON 格式的资源版本清单，包含最新完整包版本号、
     * 完整包信息以及增量补丁映射。</p>
     *
     * @return 解析后的资源版本配置
     * @throws UpdateException 当 HTTP 响应不成功时抛出
     */
    public static ResVersionConfig fetchResVersionConfig() throws UpdateException, IOException, JSONException {
        var httpRequest = new Request.Builder();
        httpRequest.url(ServerUrl.of(CONFIG_URL));
        httpRequest.get();

        var request = httpRequest.build();
        var response = resConfigClient.getValue().newCall(request).execute();
        ResVersionConfig result;
        try {
            if (!response.isSuccessful()) {
                throw new UpdateException("获取资源配置失败, httpCode=" + response.code() + ", url=" + CONFIG_URL);
            }

            // getInt, getString and getJSONObject throw JSONException when a key is missing or has
            // the wrong type, so all three fields are required.
            var json = new JSONObject(response.body().string());
            result = new ResVersionConfig(
                json.getInt("newestVersion"),
                json.getString("full"),
                json.getJSONObject("patches")
            );
        } catch (Throwable t) {
            try {
                throw t;
            } finally {
                CloseableKt.closeFinally(response, t);
            }
        }
        response.close();
        return result;
    }

    /**
     * 下载资源包到指定路径。
     * <p>使用下载专用客户端下载资源包文件，并自动创建目标文件所在目录。</p>
     *
     * @param url  资源下载 URL
     * @param path 保存路径
     * @throws UpdateException 当 HTTP 响应不成功时抛出
     * @throws IOException     当文件 IO 失败时抛出
     */
    public static void downloadResourcePackage(String url, String path) throws UpdateException, IOException {
        var httpRequest = new Request.Builder();
        // The URL is used as given, without passing through ServerUrl.of.
        httpRequest.url(url);
        httpRequest.get();

        var request = httpRequest.build();
        var response = downloadClient.getValue().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new UpdateException("下载资源包失败, httpCode=" + response.code() + ", url=" + url);
            }

            var file = new File(path);
            var dir = file.getParentFile();
            // A path with no parent directory skips this step; any existing file at path is
            // truncated when the output stream opens.
            if (dir != null) {
                dir.mkdirs();
            }

            try (var input = response.body().byteStream(); var output = new FileOutputStream(file)) {
                // Copies in 8192-byte chunks. The try-with-resources closes both streams before
                // file.length() is read for the log line.
                ByteStreamsKt.copyTo(input, output, 8192);
            }

            String msg = "下载完成: ";
            Log2.e(msg + url + " -> " + path + ", size=" + file.length());
        } catch (Throwable t) {
            try {
                throw t;
            } finally {
                CloseableKt.closeFinally(response, t);
            }
        }
        response.close();
    }
}
