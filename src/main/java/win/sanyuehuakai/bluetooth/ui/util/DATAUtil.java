/*
 * Holds the panorama capture settings as one shared instance and saves them through
 * PreferencesUtils. It also turns them into an XML shoot list under external storage in kutun/set.
 * loadData reads each stored value over the field defaults. saveData writes the values and then
 * calls saveSetFile, which lays out rows of pict positions through addItem and passes the text to
 * writeTextToFile; that method creates the folder and file before overwriting the content.
 * checkFile rebuilds the file through APP when it is absent, and the static overload writes a list
 * from explicit pitch and count pairs instead of the fields.
 */
package win.sanyuehuakai.bluetooth.ui.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;
import win.sanyuehuakai.bluetooth.util.VersionUtil;

public class DATAUtil {
    private static DATAUtil intance;
    /**
     * Static, so it is built once when the class loads and APP.ctx must already be set by then;
     * the version code is joined as text, so code 12 gives 12panor1.xml.
     */
    public static String fileName = VersionUtil.getVersionCode(APP.ctx) + "panor1.xml";
    private static String fileStart = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "\t<papywizard>\n<header>\n  <kuntu>\n" +
            "YYYYY\n </kuntu>\n </header>\n" +
            "\t\t<shoot>\n";
    private static String fileEnd = "\n\t\t</shoot>\n" +
            "</papywizard>";
    /**
     * WEIZHI is replaced with the pitch and ANGLE with the yaw for each picture in addItem.
     */
    private static String fileItem = "\t\t\t<pict bracket=\"1\">\n" +
            "\t\t\t\t<position pitch=\"WEIZHI\" yaw=\"ANGLE\"/>\n" +
            "\t\t\t</pict>";

    /**
     * Indexed by heChengStyle in getDataW and getDataH, so that setting must stay within 0 to 3 or
     * the getters throw ArrayIndexOutOfBoundsException.
     */
    private final int[] WList = new int[]{3, 2, 1, 0};
    private final int[] HList = new int[]{3, 2, 1, 0};

    public int delayTime = 5;
    public int delayTime1 = 5;
    public int delayTime11 = 1;

    /**
     * Picture counts per row: down is the level row, while mid and top each appear twice, once at
     * a positive and once at a negative pitch.
     */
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

    public boolean isHand = false;

    public boolean isNeibu = false;

    /**
     * Subtracted from every non-zero pitch in saveSetFile; with heChengAngle 36 and buchang 2 the
     * mid rows sit at 34 and -38.
     */
    public int buchang = 0;


    public int allPicNum = 0;

    /**
     * Creates the single instance on the first call; every caller then reads and changes the same
     * public fields.
     */
    public static DATAUtil getIntance() {
        if (intance == null) {
            intance = new DATAUtil();
        }
        return intance;
    }


    public void saveData(Context ctx) {
        PreferencesUtils.putInt(ctx, "DATAdelayTime", delayTime);
        PreferencesUtils.putInt(ctx, "DATAsudu", sudu);
        PreferencesUtils.putInt(ctx, "DATAtop", top);
        PreferencesUtils.putInt(ctx, "DATAmid", mid);
        PreferencesUtils.putInt(ctx, "DATAdown", down);
        PreferencesUtils.putBoolean(ctx, "DATADIR", isCheckDir);
        PreferencesUtils.putBoolean(ctx, "DATAALL", isCheckAll);
        PreferencesUtils.putInt(ctx, "fenbianlv", heChengStyle);
        PreferencesUtils.putInt(ctx, "DATAheChengAngle", heChengAngle);
        PreferencesUtils.putInt(ctx, "DATAheChengAngle1", heChengAngle1);
        PreferencesUtils.putInt(ctx, "allR1", allR1);
        PreferencesUtils.putInt(ctx, "allR", allR);
        PreferencesUtils.putBoolean(ctx, "isHand", isHand);
        PreferencesUtils.putBoolean(ctx, "isNeibu", isNeibu);
        PreferencesUtils.putInt(ctx, "buchang", buchang);


        // Same sum as the rows saveSetFile writes: with defaults 10 + 4*2 + 8*2 = 34 pictures.
        allPicNum = down + top * 2 + mid * 2;

        saveSetFile();
    }

    public void saveSetFile() {


        allPicNum = down + top * 2 + mid * 2;
        StringBuilder sb = new StringBuilder();
        // Build.MODEL is a String, so the numbers after it are appended as digits with no
        // separator, for example the model followed by 34, 0, 36 and 72 run together.
        sb.append(fileStart.replace("YYYYY", Build.MODEL + allPicNum + heChengStyle + heChengAngle + heChengAngle1));
        // Row order is level, positive mid, positive top, negative mid, negative top; each pitch
        // comes from heChengAngle or heChengAngle1 and each count from mid or top.
        addItem(sb, 0, down);
        addItem(sb, heChengAngle - buchang, mid);
        addItem(sb, heChengAngle1 - buchang, top);
        addItem(sb, heChengAngle * -1 - buchang, mid);
        addItem(sb, heChengAngle1 * -1 - buchang, top);
        sb.append(fileEnd);
        Log.i("DATAUtil", sb.toString());
        writeTextToFile(sb.toString(), Environment.getExternalStorageDirectory().getPath() + "/kutun/set/", fileName);
    }

    /**
     * Each weizhi is a pitch and the following angle is the picture count for that row, passed to
     * addItem as times. Rows 3 and 4 are written only when both their values are non-zero, rows 2
     * to 4 are repeated at the negated pitch, and row 1 is written once. fileStart is appended
     * without the YYYYY replacement.
     */
    public static void saveSetFile(int weizhi1, int angle1, int weizhi2, int angle2, int weizhi3, int angle3, int weizhi4, int angle4) {
        StringBuilder sb = new StringBuilder();
        sb.append(fileStart);
        addItem(sb, weizhi1, angle1);
        addItem(sb, weizhi2, angle2);
        if (!(weizhi3 == 0 || angle3 == 0)) {
            addItem(sb, weizhi3, angle3);
        }
        if (!(weizhi4 == 0 || angle4 == 0)) {
            addItem(sb, weizhi4, angle4);
        }
        addItem(sb, weizhi2 * -1, angle2);
        if (!(weizhi3 == 0 || angle3 == 0)) {
            addItem(sb, weizhi3 * -1, angle3);
        }
        if (!(weizhi4 == 0 || angle4 == 0)) {
            addItem(sb, weizhi4 * -1, angle4);
        }
        sb.append(fileEnd);
        Log.i("DATAUtil", sb.toString());
        writeTextToFile(sb.toString(), Environment.getExternalStorageDirectory().getPath() + "/kutun/set/", fileName);
    }

    private static void addItem(StringBuilder sb, int weizhi, int times) {
        if (times <= 0) {
            return;
        }
        int start = 0;
        // Integer division spreads the yaws round the circle: times 8 gives 0, 45 up to 315, and
        // times 7 gives steps of 51 ending at 306; the check above keeps this from dividing by
        // zero.
        int one = 360 / times;
        for (int i = 0; i < times; i++) {
            start = one * i;
            String add = fileItem.replace("WEIZHI", "" + weizhi).replace("ANGLE", "" + start);
            sb.append(add);
        }
    }

    public static void writeTextToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);

        String strFilePath = filePath + fileName;
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.e("TestFile", "Create the file:" + strFilePath);
                // Creates missing parents such as kutun, which the single-level mkdir in
                // makeRootDirectory does not.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // FileOutputStream without append replaces any earlier content, and getBytes() encodes
            // with the platform default charset.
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
    public static File makeFilePath(String filePath, String fileName) {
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
        // The File object is returned whether or not creation succeeded, since any exception is
        // printed and swallowed.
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
     * Each read passes the current field as default, so keys never saved keep their initial
     * values; allPicNum is then recomputed from the loaded counts.
     */
    public void loadData(Context ctx) {
        delayTime = PreferencesUtils.getInt(ctx, "DATAdelayTime", delayTime);
        sudu = PreferencesUtils.getInt(ctx, "DATAsudu", sudu);
        top = PreferencesUtils.getInt(ctx, "DATAtop", top);
        mid = PreferencesUtils.getInt(ctx, "DATAmid", mid);
        down = PreferencesUtils.getInt(ctx, "DATAdown", down);
        heChengStyle = PreferencesUtils.getInt(ctx, "fenbianlv", heChengStyle);
        isCheckAll = PreferencesUtils.getBoolean(ctx, "DATAALL", isCheckAll);
        isCheckDir = PreferencesUtils.getBoolean(ctx, "DATADIR", isCheckDir);
        allR1 = PreferencesUtils.getInt(ctx, "allR1", allR1);
        allR = PreferencesUtils.getInt(ctx, "allR", allR);
        heChengAngle = PreferencesUtils.getInt(ctx, "DATAheChengAngle", heChengAngle);
        heChengAngle1 = PreferencesUtils.getInt(ctx, "DATAheChengAngle1", heChengAngle1);
        isHand = PreferencesUtils.getBoolean(ctx, "isHand", isHand);
        isNeibu = PreferencesUtils.getBoolean(ctx, "isNeibu", isNeibu);
        buchang = PreferencesUtils.getInt(ctx, "buchang", buchang);
        allPicNum = down + top * 2 + mid * 2;
    }

    /**
     * With the default style 0, both this and getDataH return 3.
     */
    public int getDataW() {
        return WList[heChengStyle];
    }


    public int getDataH() {
        return HList[heChengStyle];
    }

    /**
     * When the file is missing, loads the stored settings, which screens may have changed since
     * the app started, saves them with APP.saveData() and then reports whether the file exists
     * afterwards.
     */
    public boolean checkFile() {
        // File.exists queries the disk on every call, so the second check below sees what the save
        // produced.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/kutun/set/", fileName);
        if (!file.exists()) {
            APP.loadData();
            APP.saveData();
            return file.exists();
        } else {
            return true;
        }
    }
}
