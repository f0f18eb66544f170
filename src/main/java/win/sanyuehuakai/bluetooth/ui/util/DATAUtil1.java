/*
 * Keeps a second shared set of capture settings in PreferencesUtils1 and writes them as an XML
 * shoot list under external storage in kutun/set1. loadData reads each value over the field
 * defaults. saveData stores the values and then calls saveSetFile, which builds rows with addItem
 * and writes the text through writeTextToFile. Unlike DATAUtil, the header carries no device
 * summary, no pitch offset is applied, and delayTime11 is also persisted. checkFile regenerates
 * the file directly when it is absent.
 */
package win.sanyuehuakai.bluetooth.ui.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils1;
import win.sanyuehuakai.bluetooth.util.VersionUtil;

public class DATAUtil1 {
    private static DATAUtil1 intance;

    /**
     * Paired by heChengStyle, so index 0 gives 480 by 800 and index 2 gives 1080 by 1920; a style
     * outside 0 to 2 makes getDataW and getDataH throw.
     */
    private final int[] WList = new int[]{480, 720, 1080};
    private final int[] HList = new int[]{800, 1280, 1920};

    public int delayTime = 5;
    public int delayTime1 = 5;
    public int delayTime11 = 1;

    public int top = 4;
    public int mid = 8;
    public int down = 10;

    public int sudu = 10;

    public int allR1 = 3040;
    public int allR = 4540;

    public int A1 = 19;
    public int A2 = 20;
    public int A3 = 18;
    public int A4 = 17;

    public int StartByte = 90;

    public boolean isCheckDir = false;

    public boolean isCheckAll = false;

    public int heChengStyle = 0;
    public int heChengAngle = 36;
    public int heChengAngle1 = 72;
    public int allPicNum = 0;

    /**
     * Created lazily on the first call; all callers share its fields.
     */
    public static DATAUtil1 getIntance() {
        if (intance == null) {
            intance = new DATAUtil1();
        }
        return intance;
    }


    public void saveData(Context ctx) {
        PreferencesUtils1.putInt(ctx, "DATAdelayTime11", delayTime11);
        PreferencesUtils1.putInt(ctx, "DATAdelayTime", delayTime);
        PreferencesUtils1.putInt(ctx, "DATAsudu", sudu);
        PreferencesUtils1.putInt(ctx, "DATAtop", top);
        PreferencesUtils1.putInt(ctx, "DATAmid", mid);
        PreferencesUtils1.putInt(ctx, "DATAdown", down);
        PreferencesUtils1.putBoolean(ctx, "DATADIR", isCheckDir);
        PreferencesUtils1.putBoolean(ctx, "DATAALL", isCheckAll);
        PreferencesUtils1.putInt(ctx, "DATAheChengStyle", heChengStyle);
        PreferencesUtils1.putInt(ctx, "DATAheChengAngle", heChengAngle);
        PreferencesUtils1.putInt(ctx, "DATAheChengAngle1", heChengAngle1);
        PreferencesUtils1.putInt(ctx, "allR1", allR1);
        PreferencesUtils1.putInt(ctx, "allR", allR);

        // Defaults give 10 + 4*2 + 8*2 = 34, the number of pict entries saveSetFile writes.
        allPicNum = down + top * 2 + mid * 2;

        saveSetFile();
    }

    /**
     * An instance field, so it is built when the singleton is constructed and needs APP.ctx to be
     * set by then.
     */
    public String fileName = VersionUtil.getVersionCode(APP.ctx) + "panor1.xml";
    private String fileStart = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "\t<papywizard>\n" +
            "\t\t<shoot>\n";
    private String fileEnd = "\n\t\t</shoot>\n" +
            "</papywizard>";
    private String fileItem = "\t\t\t<pict bracket=\"1\">\n" +
            "\t\t\t\t<position pitch=\"WEIZHI\" yaw=\"ANGLE\"/>\n" +
            "\t\t\t</pict>";

    /**
     * The level row of down pictures comes first, then mid and top at positive heChengAngle and
     * heChengAngle1, then the same two rows at the negated pitches.
     */
    private void saveSetFile() {


        StringBuilder sb = new StringBuilder();
        sb.append(fileStart);
        addItem(sb, 0, down);
        addItem(sb, heChengAngle, mid);
        addItem(sb, heChengAngle1, top);
        addItem(sb, heChengAngle * -1, mid);
        addItem(sb, heChengAngle1 * -1, top);
        sb.append(fileEnd);
        Log.i("DATAUtil", sb.toString());
        writeTextToFile(sb.toString(), Environment.getExternalStorageDirectory().getPath() + "/kutun/set1/", fileName);
    }

    private void addItem(StringBuilder sb, int weizhi, int times) {
        if (times <= 0) {
            return;
        }
        int start = 0;
        // Integer step: mid 8 gives yaws 0, 45 up to 315, while a count that does not divide 360,
        // such as 7, leaves a wider gap before 360; a count of zero or less has already returned,
        // so this never divides by zero.
        int one = 360 / times;
        for (int i = 0; i < times; i++) {
            start = one * i;
            String add = fileItem.replace("WEIZHI", "" + weizhi).replace("ANGLE", "" + start);
            sb.append(add);
        }
    }

    public void writeTextToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);

        String strFilePath = filePath + fileName;
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.e("TestFile", "Create the file:" + strFilePath);
                // mkdirs creates a missing kutun parent, which the single-level mkdir in
                // makeRootDirectory does not.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // Opens without append, so earlier content is replaced; errors go only to the log.
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(strcontent.getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    /**
     * 生成文件
     */
    public File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
                Log.e("cacacaca", "新建文件成功,filePath：" + filePath + "fileName:" + fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return file;
    }


    /**
     * 生成文件夹
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
                Log.e("cacacaca", "新建文件夹成功,路径为：" + filePath);
            }
        } catch (Exception e) {
            Log.e("error:", e + "");
        }

    }

    /**
     * Missing keys keep the current field values as defaults, and allPicNum is recomputed
     * afterwards from the loaded counts.
     */
    public void loadData(Context ctx) {
        delayTime11 = PreferencesUtils1.getInt(ctx, "DATAdelayTime11", delayTime11);
        delayTime = PreferencesUtils1.getInt(ctx, "DATAdelayTime", delayTime);
        sudu = PreferencesUtils1.getInt(ctx, "DATAsudu", sudu);
        top = PreferencesUtils1.getInt(ctx, "DATAtop", top);
        mid = PreferencesUtils1.getInt(ctx, "DATAmid", mid);
        down = PreferencesUtils1.getInt(ctx, "DATAdown", down);
        heChengStyle = PreferencesUtils1.getInt(ctx, "DATAheChengStyle", heChengStyle);
        isCheckAll = PreferencesUtils1.getBoolean(ctx, "DATAALL", isCheckAll);
        isCheckDir = PreferencesUtils1.getBoolean(ctx, "DATADIR", isCheckDir);
        allR1 = PreferencesUtils1.getInt(ctx, "allR1", allR1);
        allR = PreferencesUtils1.getInt(ctx, "allR", allR);
        heChengAngle = PreferencesUtils1.getInt(ctx, "DATAheChengAngle", heChengAngle);
        heChengAngle1 = PreferencesUtils1.getInt(ctx, "DATAheChengAngle1", heChengAngle1);
        allPicNum = down + top * 2 + mid * 2;
    }

    /**
     * With the default style 0 this gives 480 and getDataH gives 800.
     */
    public int getDataW() {
        return WList[heChengStyle];
    }


    public int getDataH() {
        return HList[heChengStyle];
    }

    /**
     * When this class's file in set1 is missing, writes it again and reports whether the file
     * exists afterwards.
     */
    public boolean checkFile() {
        // exists is read from disk on each call, so the check after saveSetFile reflects whether
        // writing succeeded.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/kutun/set1/", fileName);
        if (!file.exists()) {
            saveSetFile();
            return file.exists();
        } else {
            return true;
        }
    }
}
