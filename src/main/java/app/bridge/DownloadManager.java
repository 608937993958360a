package app.bridge;

import C2.g_2;

import R2.h_2;

import app.data.LazyFactory;

import app.h5.ReceivedErrorListener;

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
    public static ReceivedErrorListener listener;

    public static final ConcurrentHashMap<Long, DownloadTask> tasks = new ConcurrentHashMap<>();
    public static final AtomicLong nextId = new AtomicLong(1L);
    public static final Object httpClientLazy = S1.a_2.J(g_2.PUBLICATION, new LazyFactory(6));
    public static final Object lock = new Object();

    public static final void pauseOnNetworkLoss() {
        DownloadTask task;
        ConcurrentHashMap<Long, DownloadTask> concurrentHashMap = tasks;
        Collection<DownloadTask> values = concurrentHashMap.values();
        h_2.d(values, "<get-values>(...)");
        task = (DownloadTask) D2.q_2.K0(values);
        if (task == null) return;
        // Any task's context serves to query the current network
        Context context = task.context;
        if (context == null) return;
        String networkType = getNetworkType(context);
        if (!networkType.equals("cellular") && !networkType.equals("none")) {
            return;
        }
        for (Object value : concurrentHashMap.values()) {
            h_2.d(value, "next(...)");
            DownloadTask task2 = (DownloadTask) value;
            if (!networkType.equals("none") && task2.paused) continue;
            if (task2.status == DownloadStatus.DOWNLOADING) {
                task2.completed = true;
                task2.status = DownloadStatus.PAUSED;
                B4.r_2 request = task2.request;
                if (request != null) {
                    request.b();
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
        ReceivedErrorListener errorListener = listener;
        if (errorListener == null) return;
        String defaultMessage = "Download error";
        o4.e0_2 job = task.job;

        try {
            while (isCurrentCall(task, job)) {
                if (task.completed) {
                    reportStatus(task, errorListener, "paused");
                    break;
                }

                if (!task.paused && getNetworkType(task.context).equals("cellular")) {
                    task.status = DownloadStatus.PAUSED;
                    reportStatus(task, errorListener, "paused");
                    break;
                }

                long fileLength = task.tempFile.length();
                C3.d_2 builder = new C3.d_2(8);
                builder.x(task.url);
                if (fileLength > 0) {
                    // Resume after the bytes already written
                    builder.h("Range", "bytes=" + fileLength + "-");
                }

                x4.z_2 client = (x4.z_2) ((C2.f_2) httpClientLazy).getValue();
                x4.B_2 request = new x4.B_2(builder);
                client.getClass();
                x4.E_2 response = (task.request = new B4.r_2(client, request)).d();

                if (!isCurrentCall(task, job)) return;

                int statusCode = response.d;
                if (statusCode == 416) {
                    response.close();
                    completeDownload(task, errorListener);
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
                    if (task.completed || !isCurrentCall(task, job)) break;
                    task.status = DownloadStatus.ERROR;
                    String msg = "HTTP " + response.d;
                    h_2.e(msg, "<set-?>");
                    task.errorMessage = msg;
                    reportStatus(task, errorListener, "error");
                    tasks.remove(Long.valueOf(task.taskId));
                    break;
                }

                long downloadedBytes = fileLength;

                String contentLengthStr = x4.E_2.b("Content-Length", response);
                Long size = contentLengthStr != null ? m4.t_2.k0(contentLengthStr) : null;
                long remaining = size != null ? size : task.tempFile.length();
                long totalBytes = downloadedBytes + remaining;
                task.downloadedBytes = totalBytes;

                long speedWindowStart = System.currentTimeMillis();

                boolean finished = false;

                x4.I_2 body = response.g;
                if (body != null) {
                    try (
                            x4.I_2 responseBody = body;
                            InputStream inputStream = responseBody.byteStream();
                            BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(task.tempFile, true))
                    ) {
                        byte[] buffer = new byte[8192];
                        long lastProgressTime = speedWindowStart;
                        long lastDownloaded = fileLength;
                        int bytesRead;
                        while (!task.completed && isCurrentCall(task, job)) {
                            bytesRead = inputStream.read(buffer);
                            if (bytesRead == -1) {
                                finished = true;
                                break;
                            }
                            output.write(buffer, 0, bytesRead);
                            long now;
                            downloadedBytes += bytesRead;
                            now = System.currentTimeMillis();
                            if (now - lastProgressTime < 500) continue;
                            double speedMb = (downloadedBytes - lastDownloaded) * 1000.0 / (now - lastProgressTime) / 1024.0 / 1024.0;
                            double progress = totalBytes > 0 ? downloadedBytes * 100.0 / totalBytes : 0.0;
                            reportProgress(task, errorListener, progress, speedMb);
                            lastProgressTime = now;
                            lastDownloaded = downloadedBytes;
                        }
                    }
                }

                if (!isCurrentCall(task, job)) return;
                if (task.completed) {
                    reportStatus(task, errorListener, "paused");
                    break;
                }

                if (job == null || !job.b()) return;
                if (!finished) {
                    task.status = DownloadStatus.ERROR;
                    task.errorMessage = "Connection interrupted";
                    reportStatus(task, errorListener, "error");
                    tasks.remove(Long.valueOf(task.taskId));
                    break;
                }

                completeDownload(task, errorListener);
                break;
            }
        } catch (IOException e) {
            if (task.completed) {
                if (!isCurrentCall(task, job)) return;
                reportStatus(task, errorListener, "paused");
                return;
            }
            if (!isCurrentCall(task, job)) return;
            if (getNetworkType(task.context).equals("none")) {
                task.completed = true;
                task.status = DownloadStatus.PAUSED;
                reportStatus(task, errorListener, "paused");
            } else {
                task.status = DownloadStatus.ERROR;
                String msg = e.getMessage();
                task.errorMessage = msg != null ? msg : defaultMessage;
                reportStatus(task, errorListener, "error");
                tasks.remove(Long.valueOf(task.taskId));
            }
        } catch (Exception e) {
            if (isCurrentCall(task, job)) {
                task.status = DownloadStatus.ERROR;
                String msg = e.getMessage();
                task.errorMessage = msg != null ? msg : defaultMessage;
                reportStatus(task, errorListener, "error");
                tasks.remove(Long.valueOf(task.taskId));
            }
        }
    }

    public static boolean isCurrentCall(DownloadTask task, o4.X_2 caller) {
        return caller != null && task.job == caller;
    }

    public static void completeDownload(DownloadTask task, Q2.c_2 errorListener) {
        File target = task.targetFile;
        boolean success = task.tempFile.renameTo(target);
        if (!success) {
            task.tempFile.delete();
            task.status = DownloadStatus.ERROR;
            task.errorMessage = "RENAME_FAILED";
            reportStatus(task, errorListener, "error");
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
        errorListener.invoke(task.savePath, param);
    }

    public static void reportProgress(DownloadTask task, Q2.c_2 errorListener, double progress, double speed) {
        JsonObject param = new JsonObject();
        param.addProperty("status", "progress");
        param.addProperty("progress", I4.g_2.M(progress * 10) / 10.0);
        param.addProperty("speed", I4.g_2.M(speed * 100) / 100.0);
        param.addProperty("downloadedBytes", task.tempFile.length());
        param.addProperty("totalBytes", task.downloadedBytes);
        errorListener.invoke(task.savePath, param);
    }

    public static void reportStatus(DownloadTask task, Q2.c_2 errorListener, String status) {
        double progress = task.downloadedBytes > 0
                ? task.tempFile.length() * 100.0 / task.downloadedBytes
                : 0.0;

        JsonObject param = new JsonObject();
        param.addProperty("status", status);
        param.addProperty("progress", I4.g_2.M(progress * 10) / 10.0);
        if (status.equals("error")) param.addProperty("message", task.errorMessage);
        errorListener.invoke(task.savePath, param);
    }

    public static String getNetworkType(Context context) {
        h_2.e(context, "context");
        Object systemService = context.getSystemService("connectivity");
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
                    if (capabilities.hasTransport(1) || capabilities.hasTransport(3)) {
                        return "wifi";
                    }
                    if (capabilities.hasTransport(0)) {
                        return "cellular";
                    }
                }
            }
        }
        return "none";
    }
}
