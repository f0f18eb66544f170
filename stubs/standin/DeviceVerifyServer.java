package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the device-verify server (the app's licence check, act=verify_code). The real one
 * can't be had here, so this one always refuses: every request gets status 4001 with a message.
 */
public class DeviceVerifyServer implements HttpHandler {
    public static final String REFUSAL = "{\"status\":4001,\"msg\":\"This device is not registered\"}";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        StandInServer.send(exchange, 200, "application/json", REFUSAL);
    }
}
