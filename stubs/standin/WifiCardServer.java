package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the camera's Wi-Fi card (a device). A path ending in "/" gets the listing of the
 * card's folder, one line a file, oldest first, between two header lines and a footer line, with
 * the 12-character file name at columns 53 to 65 as the app reads it; any other path gets that
 * file from the folder.
 */
public class WifiCardServer implements HttpHandler {
    static final int NAME_COLUMN = 53;
    private final File dir;

    public WifiCardServer(File dir) {
        this.dir = dir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/")) {
            StringBuilder listing = new StringBuilder("<html><body><table>\n<tr><th>Name</th></tr>\n");
            File[] files = dir.listFiles();
            if (files != null) {
                Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()) != 0
                        ? Long.compare(a.lastModified(), b.lastModified()) : a.getName().compareTo(b.getName()));
                for (File f : files) {
                    if (f.isFile() && f.getName().length() == 12) {
                        String link = "<tr><td><a class=\"link\" href=\"" + path;
                        StringBuilder line = new StringBuilder(link);
                        while (line.length() < NAME_COLUMN) {
                            line.append(' ');
                        }
                        listing.append(line.substring(0, NAME_COLUMN)).append(f.getName()).append("\">")
                                .append(f.getName()).append("</a></td></tr>\n");
                    }
                }
            }
            listing.append("</table></body></html>");
            StandInServer.send(exchange, 200, "text/html", listing.toString());
        } else {
            File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
            if (file.isFile()) {
                StandInServer.send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
            } else {
                StandInServer.send(exchange, 404, "text/plain", "not found");
            }
        }
    }
}
