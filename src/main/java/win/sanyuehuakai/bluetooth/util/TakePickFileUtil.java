package win.sanyuehuakai.bluetooth.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's photo folders: the shooting archive (one folder per run, under the folder APP makes)
 * and the phone camera's folder.
 */
public class TakePickFileUtil {
    /** The archive folder, ending in "/". */
    public static String getFileDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/myCamera/";
    }

    /** The camera's photo folder, ending in "/". */
    public static String getFileCamera() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
    }

    /** Names of the folders in dir, sorted; empty when dir is missing. */
    public static List<String> checkListDir(String dir) {
        List<String> names = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    names.add(f.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    /** Names of the files in dir whose names end with suffix (case ignored). */
    public static List<String> checkList(String dir, String suffix) {
        List<String> names = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().endsWith(suffix.toLowerCase())) {
                    names.add(f.getName());
                }
            }
        }
        return names;
    }

    /** Deletes an archive folder, given by its name or full path, with all it holds. */
    public static boolean deleteFile(String name) {
        File file = new File(name).isAbsolute() ? new File(name) : new File(getFileDir(), name);
        delFilesOne(file, "");
        return file.delete();
    }

    /**
     * Deletes every file under dir whose name ends with suffix ("" for all), then each folder,
     * dir included, that is left empty.
     */
    public static void delFiles(File dir, String suffix) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    delFiles(f, suffix);
                } else if (f.getName().endsWith(suffix)) {
                    f.delete();
                }
            }
        }
        String[] left = dir.list();
        if (left != null && left.length == 0) {
            dir.delete();
        }
    }

    /** Empties dir: deletes its files ending with suffix ("" for all) and its folders, keeping dir. */
    public static void delFilesOne(File dir, String suffix) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                delFilesOne(f, "");
                f.delete();
            } else if (f.getName().endsWith(suffix)) {
                f.delete();
            }
        }
    }

    public static boolean copyFile(String from, String to) {
        return FileUtils.copyFile(from, to);
    }

    /** Copies the files and folders in from into to; onDone, if given, runs when it is done. */
    public static void copyFolder(Context context, String from, String to, Runnable onDone) {
        File[] files = new File(from).listFiles();
        new File(to).mkdirs();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                File target = new File(to, f.getName());
                if (f.isDirectory()) {
                    copyFolder(context, f.getPath(), target.getPath(), null);
                } else {
                    FileUtils.copyFile(f.getPath(), target.getPath());
                }
            }
        }
        if (onDone != null) {
            onDone.run();
        }
    }
}
