package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the report servers (report.example, ads-api.example, report-api.example), which
 * can't be had here. It answers on 127.0.0.1 at the port it is given:
 * - reports (ad_upload, app_promotion_upload, space_inner_upload, upload_user_data,
 *   upload_nature_user_data): each body is appended as one line to <dir>/<name>.jsonl (read back
 *   with received(name)); the reply is {"code":0,"msg":"ok"};
 * - the ad space config requests: the data file's "adSpaceConfig", with only the entries of the
 *   request's adType form field (the entries of that adType, or of its group in "adTypeGroups");
 * - login / active: the record it holds for the request's oaid, made from the data file's "login"
 *   the first time that oaid logs in; active sets the record's actived to 1.
 * Run: java standin.ReportServer PORT DATA_FILE DIR (the Launch test starts it in-process).
 */
public final class ReportServer {

  private static final List<String> REPORTS = Arrays.asList("ad_upload", "app_promotion_upload",
      "space_inner_upload", "upload_user_data", "upload_nature_user_data");
  private static final List<String> CONFIGS = Arrays.asList("get_ad_space_config_v12_1",
      "get_nature_ad_space_config_v12");

  private final HttpServer server;
  private final File dir;
  private final JsonObject data;
  private final Map<String, JsonObject> players = new HashMap<>();

  private ReportServer(int port, File dataFile, File dir) throws IOException {
    this.dir = dir;
    this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
        StandardCharsets.UTF_8)).getAsJsonObject();
    dir.mkdirs();
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
  }

  public static ReportServer start(int port, File dataFile, File dir) throws IOException {
    ReportServer reportServer = new ReportServer(port, dataFile, dir);
    reportServer.server.start();
    return reportServer;
  }

  public static void main(String[] args) throws IOException {
    ReportServer reportServer = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
    System.out.println("report server at " + reportServer.address() + ", reports in " + args[2]);
  }

  /** The address to give the app's HTTP_BASE_URL setting. */
  public String address() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** The bodies of the reports received at an endpoint (e.g. "ad_upload"), oldest first. */
  public List<String> received(String name) throws IOException {
    File file = new File(dir, name + ".jsonl");
    return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String name = path.substring(path.lastIndexOf('/') + 1);
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    String reply;
    if (REPORTS.contains(name)) {
      synchronized (this) {
        Files.write(new File(dir, name + ".jsonl").toPath(),
            (body.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8),
            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
      }
      reply = "{\"code\":0,\"msg\":\"ok\"}";
    } else if (CONFIGS.contains(name)) {
      reply = spaces(body);
    } else if (name.equals("login") || name.equals("active")) {
      reply = player(name, body);
    } else {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /**
   * The data file's ad space config, with only the entries of the form's adType: those whose
   * adType it is, or, for an adType the data file groups (adTypeGroups), whose adType is in its
   * group.
   */
  private String spaces(String form) {
    String adType = "";
    for (String field : form.split("&")) {
      String[] pair = field.split("=", 2);
      if (pair.length == 2 && pair[0].equals("adType")) {
        adType = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
      }
    }
    JsonArray types = new JsonArray();
    types.add(adType);
    JsonObject groups = data.getAsJsonObject("adTypeGroups");
    if (groups.has(adType)) {
      types = groups.getAsJsonArray(adType);
    }
    JsonObject config = data.getAsJsonObject("adSpaceConfig").deepCopy();
    JsonArray asked = new JsonArray();
    for (JsonElement space : config.getAsJsonArray("data")) {
      if (types.contains(space.getAsJsonObject().get("adType"))) {
        asked.add(space);
      }
    }
    config.add("data", asked);
    return config.toString();
  }

  private synchronized String player(String name, String body) {
    JsonElement oaid = JsonParser.parseString(body).getAsJsonObject().get("oaid");
    String key = oaid == null ? "" : oaid.getAsString();
    JsonObject record = players.computeIfAbsent(key, k -> data.getAsJsonObject("login").deepCopy());
    if (name.equals("active")) {
      record.addProperty("actived", 1);
    }
    return new Gson().toJson(record);
  }
}
