/*
 * Stand-in for the name server that reserves the names of database objects: an HTTP server on this
 * machine (loopback, a free port) that answers NameServerUtil's requests from the names and
 * prefixes reserved with it. Point the name server setting (system property
 * com.sap.dictionary.tools.nameserver.url) at getUrl().
 */
package standin.nameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NameServerStandin implements AutoCloseable {

  private final HttpServer mServer;
  private final Set<String> mReservedNames = new HashSet<String>();
  /** Prefix → project it is reserved for. */
  private final Map<String, String> mPrefixes = new HashMap<String, String>();

  public NameServerStandin() throws IOException {
    mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    mServer.createContext("/", this::answer);
    mServer.start();
  }

  public String getUrl() {
    return "http://" + mServer.getAddress().getHostString() + ':' + mServer.getAddress().getPort();
  }

  public synchronized void reserveName(String name) {
    mReservedNames.add(name.toUpperCase());
  }

  public synchronized void reservePrefix(String prefix, String projectName) {
    mPrefixes.put(prefix.toUpperCase(), projectName);
  }

  private synchronized void answer(HttpExchange exchange) throws IOException {
    Map<String, String> query = new HashMap<String, String>();
    String raw = exchange.getRequestURI().getRawQuery();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      int eq = pair.indexOf('=');
      query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    String name = query.getOrDefault("name", "").toUpperCase();
    String answer;
    switch (exchange.getRequestURI().getPath()) {
      case "/ping":
        answer = "ok";
        break;
      case "/reserved":
        answer = String.valueOf(mReservedNames.contains(name));
        break;
      case "/prefix":
        answer = String.valueOf(mPrefixes.entrySet().stream()
            .anyMatch(p -> name.startsWith(p.getKey()) && p.getValue().equals(query.get("project"))));
        break;
      default:
        answer = null;
    }
    byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  @Override
  public void close() {
    mServer.stop(0);
  }
}
