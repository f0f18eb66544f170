package win.sanyuehuakai.bluetooth.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Writes srcPath to desPath as a JPEG of at most maxKb kilobytes, scaled down by the
     * resolution levels (0 keeps the full size, each level divides a side by one more). fast
     * writes one pass at quality 90 instead of lowering the quality until the size fits.
     */
    public static boolean compressBitmap(String srcPath, int maxKb, String desPath, int widthLevel, int heightLevel, boolean fast) {
        return compressBitmap(srcPath, maxKb, desPath, widthLevel, heightLevel, 0, fast);
    }

    /**
     * The same, turning the picture first as the previews show it: quarterTurns (0..3, as counted
     * by the batch's turn button) turns it 90 degrees counter-clockwise each.
     */
    public static boolean compressBitmap(String srcPath, int maxKb, String desPath, int widthLevel, int heightLevel, int quarterTurns, boolean fast) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, Math.max(widthLevel, heightLevel) + 1);
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        bitmap = getRotatedBitmap(bitmap, 360 - quarterTurns * 90);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = fast ? 90 : 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (!fast && out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream file = new FileOutputStream(desPath)) {
            out.writeTo(file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The bitmap turned clockwise by angle degrees; the same bitmap when angle is a multiple of 360. */
    public static Bitmap getRotatedBitmap(Bitmap bitmap, int angle) {
        if (angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
