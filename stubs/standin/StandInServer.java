package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP server on 127.0.0.1 that stands in for the servers the app calls by name. The app
 * reaches it as its HTTP proxy (http.proxyHost/http.proxyPort), and each request goes to the
 * stand-in registered for the host it names.
 * Run: mvn -B -q compile exec:java -Dexec.mainClass=standin.StandInServer -Dexec.args=8081
 * (uploads land in target/pictures/<mac>/; the Wi-Fi card serves target/card/, also directly at
 * http://127.0.0.1:port/ for the card's listing URL).
 */
public class StandInServer {
    private final HttpServer server;
    private final Map<String, HttpHandler> hosts = new HashMap<>();

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host");
            HttpHandler handler = hosts.get(host == null ? "" : host.replaceAll(":\\d+$", ""));
            if (handler == null) {
                send(exchange, 404, "text/plain", "no stand-in for " + host);
            } else {
                handler.handle(exchange);
            }
        });
    }

    /** The stand-ins of this project, each under the host names the app uses. */
    public static StandInServer withAll(int port, File dataDir, File pictureDir, File cardDir) throws IOException {
        StandInServer s = new StandInServer(port);
        DeviceVerifyServer verify = new DeviceVerifyServer();
        s.host("www.device-verify.example", verify).host("www.vrservice.example", verify);
        s.host("service.panorama.example", new ModeServer(new File(dataDir, "modes")));
        s.host("up.vendor.example", new PictureServer(pictureDir)
                .knowHost("Main", "http://up.vendor.example"));
        WifiCardServer card = new WifiCardServer(cardDir);
        s.host("flashair", card).host("127.0.0.1", card);
        return s;
    }

    public StandInServer host(String name, HttpHandler handler) {
        hosts.put(name, handler);
        return this;
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        StandInServer s = withAll(port, new File("stubs/data"), new File("target/pictures"), new File("target/card")).start();
        System.out.println("stand-in servers on 127.0.0.1:" + s.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
    }
}
