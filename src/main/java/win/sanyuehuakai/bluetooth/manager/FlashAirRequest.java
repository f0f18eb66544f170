/*
 * Runs HTTP GETs to the camera's Wi-Fi card on a new thread for each request. fetch reads the
 * whole body into memory, and every result or IOException is posted back to the main thread
 * through MAIN. getString decodes the body as UTF-8 text. downFile writes the bytes unchanged,
 * while downLoadSmall first decodes the bytes at reduced size and re-encodes them as JPEG.
 */
package win.sanyuehuakai.bluetooth.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import win.sanyuehuakai.bluetooth.util.TakePickFileUtil;

/**
 * Requests to the camera's Wi-Fi card, made off the main thread; listeners hear the answer on it.
 * Full pictures go to the camera folder, thumbnails to kuntu/thumb/.
 */
public class FlashAirRequest {
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whichever worker
     * thread produced it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface DataResultListener {
        void success(String json);

        void error(String errorMsg);
    }

    public interface DataDownLoadResultListener {
        void success(String localPath);

        void error(String errorMsg);
    }

    /** The text at url. */
    public static void getString(final String url, final DataResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole response is held in memory before it is decoded, and any fetch
                    // failure goes to postError as an IOException.
                    final String text = new String(fetch(url), "UTF-8");
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.success(text);
                        }
                    });
                } catch (final IOException e) {
                    postError(listener, e);
                }
            }
        }).start();
    }

    /** Saves the picture at url into the camera folder as name. */
    public static void downFile(String url, String name, int size, DataDownLoadResultListener listener) {
        // A sample size of 1 writes the fetched bytes to the file untouched; the size argument
        // does not affect the result.
        download(url, new File(TakePickFileUtil.getFileCamera(), name), 1, listener);
    }

    /** Saves a copy of the picture at url, an eighth of its size a side, into kuntu/thumb/ as name. */
    public static void downLoadSmall(String url, String name, int size, DataDownLoadResultListener listener) {
        // A sample size of 8 decodes at one eighth of the width and height, so a 4000×3000 picture
        // is saved as 500×375.
        download(url, new File(Environment.getExternalStorageDirectory(), "kuntu/thumb/" + name), 8, listener);
    }

    private static void download(final String url, final File target, final int sampleSize, final DataDownLoadResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = fetch(url);
                    // Creates the target folder on demand; mkdirs just returns false when the
                    // folder already exists.
                    target.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(target)) {
                        if (sampleSize == 1) {
                            out.write(data);
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = sampleSize;
                            // Returns null when the bytes are not a decodable image, and that case
                            // is turned into an IOException below.
                            Bitmap small = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                            if (small == null) {
                                throw new IOException("not a picture: " + url);
                            }
                            // Re-encodes as JPEG at quality 80 whatever the source format was.
                            small.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        }
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.success(target.getAbsolutePath());
                        }
                    });
                } catch (final IOException e) {
                    // Removes a partly written or empty file. The output file is opened before
                    // decoding, so a failed decode would otherwise leave an empty file behind.
                    target.delete();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.error(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static void postError(final DataResultListener listener, final IOException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.error(e.getMessage());
            }
        });
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Only the connect timeout is set, at 5 s; reading the body has no limit set here.
        connection.setConnectTimeout(5000);
        try {
            // Any status other than 200 is an error, including other 2xx codes. The message
            // carries the code and URL, for example "HTTP 404 for …".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toByteArray();
            }
        } finally {
            // Runs on success and on failure, so the connection is released in every case.
            connection.disconnect();
        }
    }
}
