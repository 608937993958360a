/*
 * Runs resumable HTTP downloads that are kept in a shared static map keyed by task id. Each task's
 * progress and outcome is reported as a JSON object to the static listener, together with the
 * task's callback id. startDownload requests the URL with a Range header taken from the temp
 * file's current length and appends the body to that file. It ends by renaming the file to its
 * target, pausing, or reporting an error. A task's job field marks which coroutine owns the task.
 * The loop and its error paths go quiet once task.job no longer equals the job captured at the
 * start. pauseOnNetworkLoss flags matching tasks and cancels their in-flight call, and
 * startDownload then sees this through stopRequested or an IOException.
 */
package app.bridge;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.data.LazyFactory;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.google.gson.JsonObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class DownloadManager {
    public static volatile boolean started;
    /**
     * Receives a callback id and a JSON payload. When this is null, startDownload returns without
     * reporting anything, so it must be set before downloads start.
     */
    public static volatile Function2<String, JsonObject, Unit> listener;

    /**
     * Live tasks by id. Success and error remove a task. A pause keeps it, so the same temp file
     * can be resumed later.
     */
    public static final ConcurrentHashMap<Long, DownloadTask> tasks = new ConcurrentHashMap<>();
    public static final AtomicLong nextId = new AtomicLong(1L);
    public static final Object httpClientLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new LazyFactory(6));
    public static final Object lock = new Object();

    /**
     * Reads the network state through the first task's context and does nothing when there are no
     * tasks or that context is null.
     */
    public static final void pauseOnNetworkLoss() {
        DownloadTask task;
        ConcurrentHashMap<Long, DownloadTask> concurrentHashMap = tasks;
        Collection<DownloadTask> values = concurrentHashMap.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        task = CollectionsKt.firstOrNull(values);
        if (task == null) return;
        // Any task's context serves to query the current network
        Context context = task.context;
        if (context == null) return;
        String networkType = getNetworkType(context);
        // On Wi-Fi or Ethernet the method returns at once and leaves every task untouched.
        if (!networkType.equals("cellular") && !networkType.equals("none")) {
            return;
        }
        for (Object value : concurrentHashMap.values()) {
            Intrinsics.checkNotNullExpressionValue(value, "next(...)");
            DownloadTask task2 = (DownloadTask) value;
            // On cellular, tasks that allow cellular keep running. With no network at all, every
            // downloading task is paused.
            if (!networkType.equals("none") && task2.allowCellular) continue;
            if (task2.status == DownloadStatus.DOWNLOADING) {
                // stopRequested is set before the cancel, so the IOException thrown in
                // startDownload is reported as "paused" instead of as an error.
                task2.stopRequested = true;
                task2.status = DownloadStatus.PAUSED;
                Call request = task2.request;
                if (request != null) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * Requests the task's URL, streams the response body into the task's
     * temporary file, and reports progress until the download completes, pauses,
     * or fails.
     *
     * @param task downloading task to process until completion, pause, or error
     */
    public static final void startDownload(DownloadTask task) {
        // The listener is captured once, so replacing it mid-download does not redirect this run's
        // reports.
        Function2<String, JsonObject, Unit> progressListener = listener;
        if (progressListener == null) return;
        String defaultMessage = "Download error";
        // Ownership token. isCurrentCall compares every later check against this captured job.
        Job job = task.job;

        try {
            // Only the restart after an ignored Range header goes round again. Every other path
            // breaks out or returns.
            while (isCurrentCall(task, job)) {
                if (task.stopRequested) {
                    reportStatus(task, progressListener, "paused");
                    break;
                }

                // Checked before each request, so a cellular-only network pauses a task that does
                // not allow cellular before any bytes move.
                if (!task.allowCellular && getNetworkType(task.context).equals("cellular")) {
                    task.status = DownloadStatus.PAUSED;
                    reportStatus(task, progressListener, "paused");
                    break;
                }

                // The temp file's length is the resume offset. For example, 1048576 bytes on disk
                // sends "bytes=1048576-".
                long fileLength = task.tempFile.length();
                Request.Builder builder = new Request.Builder();
                builder.url(task.url);
                if (fileLength > 0) {
                    // Resume after the bytes already written
                    builder.header("Range", "bytes=" + fileLength + "-");
                }

                OkHttpClient client = (OkHttpClient) ((Lazy) httpClientLazy).getValue();
                Request request = builder.build();
                // The call is stored on the task before execute blocks, so pauseOnNetworkLoss can
                // cancel it while it waits.
                Response response = (task.request = client.newCall(request)).execute();

                // If another job took over during the request, the response is closed and this run
                // exits without reporting.
                if (!isCurrentCall(task, job)) {
                    response.close();
                    return;
                }

                int statusCode = response.code();
                // A 416 reply to the Range request means the temp file already holds everything,
                // so the download completes without reading a body.
                if (statusCode == 416) {
                    response.close();
                    completeDownload(task, progressListener);
                    break;
                }

                if (statusCode == 200 && fileLength > 0) {
                    // Server ignored the range: start over
                    task.tempFile.delete();
                    response.close();
                    continue;
                }

                if (statusCode != 200 && statusCode != 206) {
                    response.close();
                    // A pause or a takeover exits quietly here; only a still-owned, unpaused task
                    // reports the HTTP error and is removed.
                    if (task.stopRequested || !isCurrentCall(task, job)) break;
                    task.status = DownloadStatus.ERROR;
                    String msg = "HTTP " + response.code();
                    Intrinsics.checkNotNullParameter(msg, "<set-?>");
                    task.errorMessage = msg;
                    reportStatus(task, progressListener, "error");
                    tasks.remove(Long.valueOf(task.taskId));
                    break;
                }

                long downloadedBytes = fileLength;

                String contentLengthStr = response.header("Content-Length");
                Long size = contentLengthStr != null ? StringsKt.toLongOrNull(contentLengthStr) : null;
                // For a ranged request, Content-Length counts only the remaining bytes. For
                // example, 1000 bytes on disk plus a Content-Length of 4000 gives totalBytes 5000.
                // Without the header, totalBytes is 0 and progress reports 0.
                long remaining = size != null ? size : task.tempFile.length();
                long totalBytes = size != null ? downloadedBytes + remaining : 0L;
                task.totalBytes = totalBytes;

                long speedWindowStart = System.currentTimeMillis();

                boolean finished = false;

                ResponseBody body = response.body();
                if (body != null) {
                    // All three resources close on every exit. The file is opened in append mode,
                    // so new bytes follow the part already written.
                    try (
                            ResponseBody responseBody = body;
                            InputStream inputStream = responseBody.byteStream();
                            BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(task.tempFile, true))
                    ) {
                        byte[] buffer = new byte[8192];
                        long lastProgressTime = speedWindowStart;
                        long lastDownloaded = fileLength;
                        int bytesRead;
                        // The stop flag and ownership are checked before each read of up to 8192
                        // bytes, so a pause takes effect between chunks.
                        while (!task.stopRequested && isCurrentCall(task, job)) {
                            bytesRead = inputStream.read(buffer);
                            // End of stream is the only way finished becomes true. A null body
                            // leaves it false and leads to the "Connection interrupted" error
                            // below.
                            if (bytesRead == -1) {
                                finished = true;
                                break;
                            }
                            output.write(buffer, 0, bytesRead);
                            long now;
                            downloadedBytes += bytesRead;
                            now = System.currentTimeMillis();
                            // Progress is sent at most once every 500 ms.
                            if (now - lastProgressTime < 500) continue;
                            // For example, 2097152 bytes over 1000 ms gives 2.0 MB/s, and 2500 of
                            // 5000 bytes gives a progress of 50.0.
                            double speedMb = (downloadedBytes - lastDownloaded) * 1000.0 / (now - lastProgressTime) / 1024.0 / 1024.0;
                            double progress = totalBytes > 0 ? downloadedBytes * 100.0 / totalBytes : 0.0;
                            reportProgress(task, progressListener, progress, speedMb);
                            lastProgressTime = now;
                            lastDownloaded = downloadedBytes;
                        }
                    }
                }

                // After the body ends: a takeover exits quietly, a pause reports "paused", and a
                // cancelled or missing job exits without reporting.
                if (!isCurrentCall(task, job)) return;
                if (task.stopRequested) {
                    reportStatus(task, progressListener, "paused");
                    break;
                }

                if (job == null || !job.isActive()) return;
                if (!finished) {
                    task.status = DownloadStatus.ERROR;
                    task.errorMessage = "Connection interrupted";
                    reportStatus(task, progressListener, "error");
                    tasks.remove(Long.valueOf(task.taskId));
                    break;
                }

                completeDownload(task, progressListener);
                break;
            }
        } catch (IOException e) {
            // Covers the IOException that request.cancel() causes. A requested pause is reported
            // as "paused", and only if this job still owns the task.
            if (task.stopRequested) {
                if (!isCurrentCall(task, job)) return;
                reportStatus(task, progressListener, "paused");
                return;
            }
            if (!isCurrentCall(task, job)) return;
            // Losing the network is treated as a pause, not a failure. The task stays in the map
            // with its temp file, ready to resume.
            if (getNetworkType(task.context).equals("none")) {
                task.stopRequested = true;
                task.status = DownloadStatus.PAUSED;
                reportStatus(task, progressListener, "paused");
            } else {
                task.status = DownloadStatus.ERROR;
                String msg = e.getMessage();
                task.errorMessage = msg != null ? msg : defaultMessage;
                reportStatus(task, progressListener, "error");
                tasks.remove(Long.valueOf(task.taskId));
            }
        } catch (Exception e) {
            // Any other failure is reported as an error and removes the task, but only while this
            // job still owns it.
            if (isCurrentCall(task, job)) {
                task.status = DownloadStatus.ERROR;
                String msg = e.getMessage();
                task.errorMessage = msg != null ? msg : defaultMessage;
                reportStatus(task, progressListener, "error");
                tasks.remove(Long.valueOf(task.taskId));
            }
        }
    }

    /**
     * A null caller never counts as current, so a task started without a job skips the loop and
     * reports nothing.
     */
    public static boolean isCurrentCall(DownloadTask task, Job caller) {
        return caller != null && task.job == caller;
    }

    /**
     * Renames the temp file to the target. On failure the temp file is deleted, so all downloaded
     * bytes are lost and RENAME_FAILED is reported. On success the task is removed and a payload
     * with progress 100 and the target's size is sent.
     */
    public static void completeDownload(DownloadTask task, Function2<String, JsonObject, Unit> progressListener) {
        File target = task.targetFile;
        boolean success = task.tempFile.renameTo(target);
        if (!success) {
            task.tempFile.delete();
            task.status = DownloadStatus.ERROR;
            task.errorMessage = "RENAME_FAILED";
            reportStatus(task, progressListener, "error");
            tasks.remove(Long.valueOf(task.taskId));
            return;
        }

        task.status = DownloadStatus.SUCCESS;
        tasks.remove(Long.valueOf(task.taskId));

        JsonObject param = new JsonObject();
        param.addProperty("status", "success");
        param.addProperty("progress", 100);
        param.addProperty("fileName", task.fileName);
        param.addProperty("fileSize", target.length());
        progressListener.invoke(task.progressCb, param);
    }

    /**
     * Progress is rounded to one decimal and speed to two: 33.333 becomes 33.3 and 1.23456 becomes
     * 1.23. downloadedBytes is the temp file's length on disk, which leaves out bytes still held
     * in the output buffer.
     */
    public static void reportProgress(DownloadTask task, Function2<String, JsonObject, Unit> progressListener, double progress, double speed) {
        JsonObject param = new JsonObject();
        param.addProperty("status", "progress");
        param.addProperty("progress", MathKt.roundToInt(progress * 10) / 10.0);
        param.addProperty("speed", MathKt.roundToInt(speed * 100) / 100.0);
        param.addProperty("downloadedBytes", task.tempFile.length());
        param.addProperty("totalBytes", task.totalBytes);
        progressListener.invoke(task.progressCb, param);
    }

    public static void reportStatus(DownloadTask task, Function2<String, JsonObject, Unit> progressListener, String status) {
        // Progress comes from the bytes on disk against totalBytes. For example, 2500 of 5000
        // gives 50.0, and an unknown total gives 0.
        double progress = task.totalBytes > 0
                ? task.tempFile.length() * 100.0 / task.totalBytes
                : 0.0;

        JsonObject param = new JsonObject();
        param.addProperty("status", status);
        param.addProperty("progress", MathKt.roundToInt(progress * 10) / 10.0);
        // Only error payloads carry the message field.
        if (status.equals("error")) param.addProperty("message", task.errorMessage);
        progressListener.invoke(task.progressCb, param);
    }

    /**
     * Returns "wifi" for Wi-Fi or Ethernet, checked first so a network with both reports "wifi".
     * It returns "cellular" for cellular. It returns "none" when the service, active network or
     * capabilities are missing, or when no listed transport applies. A null context throws at the
     * first line.
     */
    public static String getNetworkType(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Object connectivityManager = null;

        if (systemService instanceof ConnectivityManager) {
            connectivityManager = systemService;
        }

        if (connectivityManager != null) {
            Network network = ((ConnectivityManager) connectivityManager).getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = ((ConnectivityManager) connectivityManager)
                        .getNetworkCapabilities(network);
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return "wifi";
                    }
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return "cellular";
                    }
                }
            }
        }
        return "none";
    }
}
