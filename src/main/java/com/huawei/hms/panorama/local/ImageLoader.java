/*
 * Prepares one panorama image for display, given either as a ready Bitmap or as a Uri that load
 * checks and then decodes. Each source can be set only once, and later calls are ignored. For a
 * Uri, load first reads just the header to enforce file size, pixel bounds and a JPEG or PNG type.
 * It then has XmpParser parse the file, requires a known image type, and only after that decodes
 * the full bitmap. Image type and metadata are read back from the shared XmpParser.
 */
package com.huawei.hms.panorama.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    private static final String TAG = "ImageLoader";

    private static final int MAX_IMAGE_WIDTH = 16384;

    private static final int MAX_IMAGE_HEIGHT = 8192;

    private static final int MAX_FILE_SIZE = 20971520;

    private Context context;

    private Uri imageUri = null;

    private Bitmap bitmap = null;

    private XmpParser xmpParser;

    public ImageLoader(Context context) {
        this.context = context;
        this.xmpParser = new XmpParser(context);
    }

    /**
     * Accepts only the file, content and android.resource schemes, compared case-insensitively; a
     * Uri with no scheme fails because equalsIgnoreCase(null) is false.
     */
    private boolean validateUri(Uri uri) {
        if (uri == null) {
            Log.e(TAG, "uri is null");
            return false;
        }
        String sUri = uri.toString();
        if (sUri == null) {
            Log.e(TAG, "sUri is null");
            return false;
        }
        if (sUri.equals("")) {
            Log.e(TAG, "sUri is empty");
            return false;
        }
        String scheme = uri.getScheme();
        if ("file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme)
                || "android.resource".equalsIgnoreCase(scheme)) {
            return true;
        }
        Log.e(TAG, "uri scheme ( " + scheme + ") not support");
        return false;
    }

    /**
     * The check goes through the extension that MimeTypeMap maps the type to, so a type with no
     * mapped extension is rejected.
     */
    boolean isSupportedMimeType(String mimeType) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (ext != null && (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")
                || ext.equalsIgnoreCase("png"))) {
            return true;
        }
        Log.e(TAG, "image format not support : " + ext);
        return false;
    }

    /**
     * The bitmap is taken as is, without file or type checks; only dimensions up to 16384 by 8192
     * are enforced, and the type is stored on the parser without parsing.
     */
    public void setBitmap(Bitmap bmp, int imageType) {
        if (this.bitmap != null) {
            Log.w(TAG, "bitmap already init");
            return;
        }
        if (bmp == null) {
            Log.w(TAG, "bmp is null");
            return;
        }
        if (this.xmpParser == null) {
            Log.e(TAG, "xmp parser is null");
            return;
        }
        if (bmp.getWidth() > MAX_IMAGE_WIDTH || bmp.getHeight() > MAX_IMAGE_HEIGHT) {
            Log.e(TAG, "bitmap width( " + bmp.getWidth() + ") or height(" + bmp.getHeight()
                    + ") is invalid");
            return;
        }
        this.bitmap = bmp;
        xmpParser.setImageType(imageType);
    }

    /**
     * A rejected Uri leaves imageUri null, so a later call may still set one.
     */
    public void setUri(Uri uri, int imageType) {
        if (this.imageUri != null) {
            Log.w(TAG, "uri already init");
            return;
        }
        if (this.context == null) {
            Log.w(TAG, "context is null");
            return;
        }
        if (!validateUri(uri)) {
            Log.e(TAG, "uri is invalid");
            return;
        }
        if (this.xmpParser == null) {
            Log.e(TAG, "xmp parser is null");
            return;
        }
        xmpParser.setUri(uri);
        xmpParser.setImageType(imageType);
        this.imageUri = uri;
    }

    /**
     * Reads only the image header. Returns true when the stream opens, available() reports at most
     * 20971520 bytes (20 MiB), the bounds are within 16384 by 8192, and the type maps to JPEG or
     * PNG.
     */
    private boolean checkImageInfo(Context context, Uri uri) {
        if (context == null || uri == null) {
            Log.e(TAG, "checkImageInfo context or uri is null");
            return false;
        }
        try {
            InputStream inStream = context.getContentResolver().openInputStream(uri);
            if (inStream == null) {
                Log.e(TAG, "can not create input stream");
                return false;
            }
            if (inStream.available() > MAX_FILE_SIZE) {
                Log.e(TAG, "file size(" + inStream.available() + ") is too large");
                inStream.close();
                return false;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth, outHeight and outMimeType without allocating
            // pixels, so the size check runs before any large allocation.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inStream, null, options);
            if (options.outWidth > MAX_IMAGE_WIDTH || options.outHeight > MAX_IMAGE_HEIGHT) {
                inStream.close();
                Log.e(TAG, "bitmap width( " + options.outWidth + ") or height(" + options.outHeight
                        + ") is invalid");
                return false;
            }
            // The size is reported even when the type check that follows fails.
            MetricsReporter.getInstance().reportSize(options.outWidth, options.outHeight);
            Log.d(TAG, "decode mime type : " + options.outMimeType);
            if (!isSupportedMimeType(options.outMimeType)) {
                inStream.close();
                Log.e(TAG, "file type not support");
                return false;
            }
            inStream.close();
            return true;
        } catch (IOException exp) {
            Log.e(TAG, exp.getClass().getSimpleName() + ": " + exp.getMessage());
        } catch (SecurityException exp) {
            Log.e(TAG, exp.getClass().getSimpleName() + ": " + exp.getMessage());
        }
        return false;
    }

    /**
     * The header check must pass before the XMP parse, and a parse that leaves the type at -1
     * fails the whole check.
     */
    boolean checkDataInfo() {
        Uri localUri = this.imageUri;
        if (localUri == null) {
            Log.e(TAG, "uri is null");
            return false;
        }
        Context localContext = this.context;
        if (localContext == null) {
            Log.e(TAG, "context is null");
            return false;
        }

        if (!checkImageInfo(localContext, localUri)) {
            Log.e(TAG, "checkImageInfo failed");
            return false;
        }

        if (this.xmpParser == null) {
            Log.e(TAG, "xmp parser is null");
            return false;
        }

        xmpParser.parse();
        if (xmpParser.getImageType() == -1) {
            Log.e(TAG, "image type unknown");
            return false;
        }
        return true;
    }

    /**
     * Opens a new stream, because the one used for the header check was closed. The null-stream
     * path reports before its early return, and every other path that ends normally reaches the
     * final report; a failed open or a caught exception carries code 230004.
     */
    private Bitmap decodeBitmap(Context context, Uri uri) {
        if (context == null) {
            Log.e(TAG, "context is null");
            return null;
        }
        if (uri == null) {
            Log.e(TAG, "uri is null");
            return null;
        }

        Bitmap bmp = null;
        DecodeTimer decodeTimer = new DecodeTimer("decodeTime");
        try {
            InputStream inStream = context.getContentResolver().openInputStream(uri);
            if (inStream == null) {
                Log.e(TAG, "can not create input stream");
                decodeTimer.setResultCode(230004);
                decodeTimer.report();
                return null;
            }

            BitmapFactory.Options ops = new BitmapFactory.Options();
            bmp = BitmapFactory.decodeStream(inStream, null, ops);
            inStream.close();
        } catch (IOException exp) {
            Log.e(TAG, exp.getClass().getSimpleName() + ": " + exp.getMessage());
            decodeTimer.setResultCode(230004);
        } catch (SecurityException exp) {
            Log.e(TAG, exp.getClass().getSimpleName() + ": " + exp.getMessage());
            decodeTimer.setResultCode(230004);
        }
        decodeTimer.report();
        return bmp;
    }

    /**
     * Returns true at once when a bitmap exists, whether it was set directly or loaded before;
     * otherwise a Uri set through setUri is required, since checkDataInfo fails without one.
     */
    public boolean load() {
        if (this.bitmap != null) {
            Log.w(TAG, "image already loaded");
            return true;
        }

        if (!checkDataInfo()) {
            Log.e(TAG, "checkDataInfo failed");
            return false;
        }

        this.bitmap = decodeBitmap(this.context, this.imageUri);
        if (this.bitmap == null) {
            Log.e(TAG, "load resource failed");
            return false;
        }
        return true;
    }

    /**
     * -1 means an unknown type, the same value checkDataInfo rejects.
     */
    public int getImageType() {
        return this.xmpParser == null ? -1 : xmpParser.getImageType();
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public Map<String, String> getMetadata() {
        return this.xmpParser == null ? new HashMap<>(0) : xmpParser.getMetadata();
    }
}
