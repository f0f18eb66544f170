package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the mode server of "kuntupro" gimbals. It serves the modes listed in modes.json in
 * its folder at /api/index/index as {data:[{name, msg, instructions, xml}]}, with each mode's xml
 * file name turned into a URL under /xml/, and serves those XML files from the same folder.
 */
public class ModeServer implements HttpHandler {
    private final File dir;

    public ModeServer(File dir) {
        this.dir = dir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/api/index/index")) {
            JSONArray modes = JSON.parseArray(read(new File(dir, "modes.json")));
            for (int i = 0; i < modes.size(); i++) {
                JSONObject mode = modes.getJSONObject(i);
                mode.put("xml", "http://" + host + "/xml/" + mode.getString("xml"));
            }
            JSONObject answer = new JSONObject();
            answer.put("status", 2000);
            answer.put("data", modes);
            StandInServer.send(exchange, 200, "application/json", answer.toJSONString());
        } else if (path.startsWith("/xml/") && new File(dir, path.substring(5)).isFile()
                && !path.contains("..")) {
            StandInServer.send(exchange, 200, "text/xml", Files.readAllBytes(new File(dir, path.substring(5)).toPath()));
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found");
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
