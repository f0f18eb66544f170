package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device-verify server (the app's licence check, act=verify_code). It can't be
 * had here, and it always refuses: every request gets status 4001 with a message. The app reaches
 * it through the JVM's http.proxyHost/http.proxyPort pointed at this server.
 * Run: java -cp target/classes standin.DeviceVerifyServer [port]
 */
public class DeviceVerifyServer {
    public static final String REFUSAL = "{\"status\":4001,\"msg\":\"This device is not registered\"}";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = REFUSAL.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("device-verify stand-in on port " + server.getAddress().getPort());
    }
}
