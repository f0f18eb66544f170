package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the picture server. It stores each upload (index/index/upload: mac, timestamp,
 * finish, image[] parts and an xml part) in a folder per mac, lists a mac's pictures ten to a page
 * (index/index/pic_list?page&mac), serves them under /files/, deletes one (index/index/delete_pic
 * with id and mac) and lists the upload servers it knows (api?act=host_list). Answers are
 * {status, msg, data} with status 2000 on success.
 */
public class PictureServer implements HttpHandler {
    static final int PAGE_SIZE = 10;
    private final File root;
    private final List<String[]> hosts = new ArrayList<>();

    public PictureServer(File root) {
        this.root = root;
    }

    /** Adds an upload server to the host list. */
    public PictureServer knowHost(String name, String url) {
        hosts.add(new String[]{name, url});
        return this;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.endsWith("/api") && "host_list".equals(query.get("act"))) {
            JSONArray list = new JSONArray();
            for (String[] h : hosts) {
                JSONObject o = new JSONObject();
                o.put("name", h[0]);
                o.put("url", h[1]);
                list.add(o);
            }
            answer(exchange, 2000, "ok", list.toJSONString());
        } else if (path.endsWith("/index/index/upload")) {
            upload(exchange);
        } else if (path.endsWith("/index/index/pic_list")) {
            list(exchange, host, query);
        } else if (path.endsWith("/index/index/delete_pic")) {
            Map<String, String> f = form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            File file = find(f.get("mac"), f.get("id"));
            if (file == null || !file.delete()) {
                answer(exchange, 4004, "no such picture", null);
            } else {
                answer(exchange, 2000, "deleted", null);
            }
        } else if (path.startsWith("/files/") && !path.contains("..")) {
            File file = new File(root, path.substring(7));
            if (file.isFile()) {
                StandInServer.send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
            } else {
                StandInServer.send(exchange, 404, "text/plain", "not found");
            }
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found");
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            answer(exchange, 4001, "not a multipart upload", null);
            return;
        }
        List<Part> parts = Part.parse(read(exchange.getRequestBody()), type.substring(b + 9).replace("\"", ""));
        Map<String, String> fields = new HashMap<>();
        List<Part> images = new ArrayList<>();
        Part xml = null;
        for (Part p : parts) {
            if (p.fileName == null) {
                fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
            } else if (p.name.equals("image[]")) {
                images.add(p);
            } else if (p.name.equals("xml")) {
                xml = p;
            }
        }
        String mac = fields.get("mac");
        if (mac == null || mac.isEmpty() || !mac.matches("[0-9A-Za-z]+")) {
            answer(exchange, 4001, "mac is missing", null);
        } else if (images.isEmpty() || xml == null || xml.data.length == 0) {
            answer(exchange, 4001, "pictures or shot list missing", null);
        } else {
            File dir = new File(root, mac);
            dir.mkdirs();
            int id = nextId(dir);
            String stamp = fields.containsKey("timestamp") ? fields.get("timestamp") : String.valueOf(System.currentTimeMillis() / 1000);
            for (Part image : images) {
                Files.write(new File(dir, id++ + "_" + stamp + ".jpg").toPath(), image.data);
            }
            Files.write(new File(dir, stamp + ".xml").toPath(), xml.data);
            answer(exchange, 2000, images.size() + " pictures stored", null);
        }
    }

    private void list(HttpExchange exchange, String host, Map<String, String> query) throws IOException {
        String mac = query.get("mac");
        List<File> pictures = pictures(mac);
        int page = Math.max(1, parse(query.get("page")));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(pictures.size(), page * PAGE_SIZE); i++) {
            File f = pictures.get(i);
            String name = f.getName().substring(0, f.getName().length() - 4);
            JSONObject o = new JSONObject();
            o.put("id", parse(name.substring(0, name.indexOf('_'))));
            o.put("copy_time", name);
            o.put("complete_pic_download", host + "/files/" + mac + "/" + f.getName());
            o.put("thumbnail", host + "/files/" + mac + "/" + f.getName());
            data.add(o);
        }
        answer(exchange, 2000, "ok", data.toJSONString());
    }

    /** The mac's pictures, oldest first. */
    List<File> pictures(String mac) {
        List<File> list = new ArrayList<>();
        File[] files = mac == null || !mac.matches("[0-9A-Za-z]+") ? null : new File(root, mac).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".jpg")) {
                    list.add(f);
                }
            }
        }
        list.sort((a, c) -> Integer.compare(parse(a.getName().split("_")[0]), parse(c.getName().split("_")[0])));
        return list;
    }

    private File find(String mac, String id) {
        for (File f : pictures(mac)) {
            if (f.getName().startsWith(id + "_")) {
                return f;
            }
        }
        return null;
    }

    private int nextId(File dir) {
        int max = 0;
        for (File f : pictures(dir.getName())) {
            max = Math.max(max, parse(f.getName().split("_")[0]));
        }
        return max + 1;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void answer(HttpExchange exchange, int status, String msg, String data) throws IOException {
        JSONObject o = new JSONObject();
        o.put("status", status);
        o.put("msg", msg);
        if (data != null) {
            o.put("data", data);
        }
        StandInServer.send(exchange, 200, "application/json", o.toJSONString());
    }

    static Map<String, String> form(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String name;
        String fileName;
        byte[] data;

        static List<Part> parse(byte[] body, String boundary) {
            List<Part> parts = new ArrayList<>();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headerStart = start + delimiter.length + 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                int next = indexOf(body, delimiter, headerStart);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                Part p = new Part();
                String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
                p.name = attribute(headers, "name");
                p.fileName = attribute(headers, "filename");
                int dataStart = headerEnd + 4;
                p.data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, next - 2));
                parts.add(p);
                start = next;
            }
            return parts;
        }

        private static String attribute(String headers, String key) {
            int i = headers.indexOf(" " + key + "=\"");
            if (i < 0) {
                i = headers.indexOf(";" + key + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int from = i + key.length() + 3;
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
