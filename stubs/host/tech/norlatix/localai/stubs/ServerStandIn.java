package tech.norlatix.localai.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's servers (service.example, api.example and events.example in the code): a small HTTP server
 * on 127.0.0.1. {@link #start} points the app's server URLs at it through the setting {@link #SETTING} (a system
 * property read by app.data.ServerUrl); {@link #close} stops it and clears the setting.
 * <ul>
 *   <li>GET /path: the file folder/path (the resource version file app/res/res_version_xiaomi.json, zips, patches)</li>
 *   <li>POST /app/biz/check_update: whether the app version code in the request is usable (at least
 *       {@link #minVersionCode}) and has an update (below {@link #latestVersionCode})</li>
 *   <li>POST /localai/biz/user/membership: the plan in {@link #plans} of the token sent as "Authorization: Bearer
 *       token"; 401 without a known token</li>
 *   <li>POST /localai/event/batch_report: keeps the batch of events in {@link #batches}</li>
 * </ul>
 * While {@link #failing} is set it answers every request with 503. Every request is listed in {@link #requests}.
 */
public final class ServerStandIn implements AutoCloseable {
  public static final String SETTING = "localai.server";

  public final File folder;
  public volatile int latestVersionCode = 20022;
  public volatile int minVersionCode = 0;
  public final Map<String, String> plans = new ConcurrentHashMap<>();
  public final List<JsonArray> batches = new CopyOnWriteArrayList<>();
  public final List<String> requests = new CopyOnWriteArrayList<>();
  public volatile boolean failing;
  private final HttpServer server;

  private ServerStandIn(File folder) throws IOException {
    this.folder = folder;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** Starts a server that serves files from folder and points the app at it. */
  public static ServerStandIn start(File folder) throws IOException {
    ServerStandIn s = new ServerStandIn(folder);
    System.setProperty(SETTING, s.url(""));
    return s;
  }

  /** The server's URL of path (for the resource version file's links). */
  public String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
  }

  @Override
  public void close() {
    System.clearProperty(SETTING);
    server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    requests.add(ex.getRequestMethod() + " " + path);
    if (failing) {
      send(ex, 503, "unavailable".getBytes(StandardCharsets.UTF_8));
      return;
    }
    JsonObject answer = new JsonObject();
    JsonObject data = new JsonObject();
    answer.addProperty("flag", "S");
    answer.addProperty("msg", "");
    answer.add("data", data);
    switch (ex.getRequestMethod() + " " + path) {
      case "POST /app/biz/check_update": {
        JsonObject app = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("common").getAsJsonObject("app");
        int versionCode = app.get("versionCode").getAsInt();
        data.addProperty("is_usable", versionCode >= minVersionCode);
        data.addProperty("has_update", versionCode < latestVersionCode);
        break;
      }
      case "POST /localai/biz/user/membership": {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String plan = auth != null && auth.startsWith("Bearer ") ? plans.get(auth.substring(7)) : null;
        if (plan == null) {
          send(ex, 401, "{\"flag\":\"F\",\"msg\":\"not signed in\"}".getBytes(StandardCharsets.UTF_8));
          return;
        }
        JsonObject membership = new JsonObject();
        membership.addProperty("plan", plan);
        data.add("membership", membership);
        break;
      }
      case "POST /localai/event/batch_report":
        batches.add(JsonParser.parseString(body).getAsJsonArray());
        break;
      default: {
        File file = new File(folder, path.substring(1));
        if (!ex.getRequestMethod().equals("GET") || !file.isFile()) {
          send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
        } else {
          send(ex, 200, Files.readAllBytes(file.toPath()));
        }
        return;
      }
    }
    send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
    ex.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }
}
