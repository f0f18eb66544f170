package win.sanyuehuakai.bluetooth.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * The last part of a path or URL, e.g. "http://host/xml/26.xml" gives "26.xml".
     */
    public static String getFileNameAll(String path) {
        String name = StrUtil.nullToStr(path);
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * The last part of a path or URL without its extension, e.g. "http://host/xml/26.xml" gives "26".
     */
    public static String getFileName(String path) {
        String name = getFileNameAll(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * Copies the file at from to the path to, making its folder; false when the copy failed.
     */
    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
