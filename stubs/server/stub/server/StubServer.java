// Stands in for the community server and, through AccountService, the sign-in service: an HTTP server on 127.0.0.1.
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
  private final HttpServer http;
  private final Sessions sessions = new Sessions();
  private final ContentService content;
  private final AccountService accounts;
  private final GatewayServer gateway;
  private final String url;
  private final Gson gson = new Gson();
  private boolean log;

  private StubServer(int port, String seedJson) throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    content = new ContentService(sessions, url, seedJson.replace("{base}", url));
    http.createContext("/", this::serve);
    accounts = new AccountService(sessions);
    for (String uid : content.userIds()) accounts.numberAfter(Integer.parseInt(uid));
    content.accountCancelled = accounts::remove;
    accounts.register(http);
    gateway = new GatewayServer(accounts);
    accounts.gatewayPort = gateway.port();
  }

  /** Starts a server seeded from the file named by the system property stub.seed (default stubs/server/seed.json). */
  public static StubServer start(int port) {
    try {
      String seed = new String(Files.readAllBytes(
          Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8);
      StubServer server = new StubServer(port, seed);
      server.http.start();
      return server;
    } catch (IOException e) {
      throw new IllegalStateException("stub server could not start", e);
    }
  }

  public String url() {
    return url;
  }

  public Sessions sessions() {
    return sessions;
  }

  /** The community stand-in: its store, for a run that plays the operators (a new message). */
  public ContentService content() {
    return content;
  }

  /** The sign-in stand-in served under {@link AccountService#PREFIX}. */
  public AccountService accounts() {
    return accounts;
  }

  /** The game gateway stand-in that the sign-in stand-in names in user/selectGameNetGateway. */
  public GatewayServer gateway() {
    return gateway;
  }

  public void stop() {
    http.stop(0);
    gateway.stop();
  }

  private void serve(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath().substring(1);
    Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
    Object answer;
    try {
      answer = content.handle(path, query);
    } catch (RuntimeException e) {
      e.printStackTrace();
      answer = ContentService.fail(500, "服务器错误");
    }
    byte[] body;
    String type;
    if (answer == null) {
      body = "not found".getBytes(StandardCharsets.UTF_8);
      type = "text/plain";
    } else if (answer instanceof byte[]) {
      body = (byte[]) answer;
      type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
    } else if (answer instanceof String) {
      body = ((String) answer).getBytes(StandardCharsets.UTF_8);
      type = "text/html; charset=utf-8";
    } else {
      body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
      type = "application/json; charset=utf-8";
    }
    if (log) {
      String raw = ex.getRequestURI().getRawQuery();
      System.out.println(ex.getRequestMethod() + " /" + path + (raw == null ? "" : "?" + raw) + " -> "
          + (answer == null ? "404" : body.length > 200 || !type.startsWith("application/json")
              ? body.length + " bytes" : new String(body, StandardCharsets.UTF_8)));
    }
    int status = answer == null ? 404 : 200;
    String range = ex.getRequestHeaders().getFirst("Range");
    if (answer instanceof byte[] && range != null && range.matches("bytes=\\d+-\\d*")) {
      // A file is sent in the part asked for, as download servers do; Content-Range tells its length.
      String[] ends = range.substring(6).split("-", -1);
      int from = Math.min(Integer.parseInt(ends[0]), body.length);
      int to = ends[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(ends[1]), body.length - 1);
      ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
      body = Arrays.copyOfRange(body, from, Math.max(from, to + 1));
      status = 206;
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
    Map<String, String> map = new HashMap<>();
    if (raw == null) return map;
    for (String pair : raw.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
    }
    return map;
  }

  public static void main(String[] args) {
    StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    server.log = true;
    for (String uid : server.content.userIds()) {
      System.out.println("user " + uid + " token " + server.sessions.issue(uid));
    }
    System.out.println("stub server at " + server.url() + " (sign-in under " + server.url() + "sdk/)");
  }
}
