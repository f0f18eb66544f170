/*
 * Fetches a picture over HTTP and decodes it to a Bitmap, turning every failure into null.
 */
package win.sanyuehuakai.bluetooth.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlImage {
    /** The picture at url, or null when it can't be fetched within timeout ms or decoded. */
    public static Bitmap downloadImgByUrl(String url, int timeout) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            // The same limit in milliseconds bounds connecting and each read.
            connection.setReadTimeout(timeout);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The connection is closed whether decoding succeeds or not.
                connection.disconnect();
            }
        } catch (IOException e) {
            // A timeout is an IOException, so it also ends here.
            return null;
        }
    }
}
