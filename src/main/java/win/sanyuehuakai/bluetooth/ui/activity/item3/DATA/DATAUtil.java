/*
 * Builds an XML shooting plan and writes it to fileName under the external storage path
 * /kutun/set/. The plan is a list of picture positions, each a pitch and yaw pair inside a
 * papywizard shoot element. saveSetFile chooses a header template and fills its placeholders, then
 * calls addItem once per row to spread that row's pictures evenly over 360 degrees. Rows two to
 * four are then written a second time with the pitch negated. writeTextToFile runs makeFilePath,
 * which in turn runs makeRootDirectory, before it opens the output stream, and checkFile reports
 * whether the written file exists.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3.DATA;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.util.VersionUtil;

public class DATAUtil {

    public static int[] WList = {3, 2, 1, 0};
    public static byte[][] bytess = new byte[][]{{0x5a, 0x05, 0x09, 0x02, 0x00, 0x02, 0x00, 0x07, 0x3c, 0x04, 0x3c},
            {0x5a, 0x05, 0x09, 0x02, 0x00, 0x03, 0x00, 0x06, 0x24, 0x05, 0x48, 0x02,  0x3c},
            {0x5a, 0x05, 0x09, 0x02, 0x00, 0x02, 0x00, 0x08, 0x3c, 0x05, 0x3c},
            {0x5a, 0x05, 0x09, 0x02, 0x00, 0x03, 0x00, 0x07, 0x24, 0x06, 0x48, 0x02,  0x3c},
            {0x5a, 0x05, 0x09, 0x02, 0x00, 0x03, 0x00, 0x0b, 0x24, 0x09, 0x48, 0x04,  0x3c},
            {0x5a, 0x05, 0x09, 0x02, 0x00, 0x04, 0x00, 0x08, 0x19, 0x08, 0x32, 0x06, 0x4B, 0x03, 0x3C},
            {0x5a, 0x05, 0x09, 0x02, 0x00, 0x03, 0x00, 0x0c, 0x24, 0x0a, 0x48, 0x04,  0x3c},
            {0x5a, 0x05, 0x09, 0x02, 0x00, 0x04, 0x00, 0x08, 0x19, 0x08, 0x32, 0x06, 0x4B, 0x03, 0x3C},
            {0x5a, 0x05, 0x09, 0x02, 0x00, 0x03, 0x00, 0x0e, 0x24, 0x0c, 0x48, 0x05,  0x3c},
            {0x5a, 0x05, 0x09, 0x02, 0x00, 0x04, 0x00, 0x0a, 0x19, 0x0a, 0x32, 0x07, 0x4B, 0x03, 0x3C},
            {0x5a, 0x05, 0x09, 0x03, 0x00, 0x02, 0x00, 0x06, 0x3d, 0x04, 0x3c},
            {0x5a, 0x05, 0x09, 0x03, 0x00, 0x03, 0x00, 0x08, 0x24, 0x06, 0x46, 0x03,  0x3c},
            {0x5a, 0x05, 0x09, 0x03, 0x00, 0x03, 0x00, 0x0a, 0x24, 0x08, 0x48, 0x04,  0x3c},

    };

    /**
     * The version code prefix gives each app version its own file name; Item3Activity.download
     * builds the same name and writes downloaded XML to that path.
     */
    public static String fileName = VersionUtil.getVersionCode(APP.ctx)+"panorNor.xml";

    /**
     * Full header with the lens block; YYYYY takes the concatenated summary and XXXXX takes the
     * focal value passed as jiaoju.
     */
    private static String fileStart = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "\t<papywizard>\n"+
            "<header>\n" +
            "  <kuntu>\nYYYYY\n "+
            "</kuntu>\n" +
            "    <camera>\n" +
            "   <sensor coef=\"1\"/>\n" +
            "   <bracketing intent=\"exposure\" nbPicts=\"1\"/>\n" +
            "  </camera>\n" +
            "  <lens type=\"Standard\">\n" +
            "   <focal>\n   XXXXX\n   </focal>\n" +
            "  </lens>\n" +
            " </header>"+
            "\t\t<shoot>\n"  ;
    /**
     * Short header without camera and lens blocks, used when no focal value is given.
     */
    private static String fileStart1 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "\t<papywizard>\n"+
            "  <kuntu>\nYYYYY\n "+
            "</kuntu>\n" +
            "\t\t<shoot>\n"  ;
    private static String fileEnd = "\n\t\t</shoot>\n" +
            "</papywizard>";
    /**
     * One picture entry; WEIZHI becomes the pitch and ANGLE the yaw.
     */
    private static String fileItem ="\t\t\t<pict bracket=\"1\">\n" +
            "\t\t\t\t<position pitch=\"WEIZHI\" yaw=\"ANGLE\"/>\n" +
            "\t\t\t</pict>";

    /**
     * Writes the plan with the short header. The YYYYY summary joins Build.MODEL, the picture
     * count and the pitches with no separator, so pitches 0, 30, 0, 0 with 22 pictures give the
     * model followed by 22030.
     */
    public static void saveSetFile(int weizhi1,int angle1,int weizhi2,int angle2,int weizhi3,int angle3,int weizhi4,int angle4){
        // Row one is counted once and rows two to four twice, matching the mirrored pass below:
        // counts 6, 8, 0, 0 give 6 + 16 = 22.
        int allPicNum = angle1+angle2*2+angle3*2+angle4*2;
        StringBuilder sb = new StringBuilder();
        String start = fileStart1.replace("YYYYY",Build.MODEL+""+allPicNum + ""+weizhi1+""+(weizhi2==0?"0":weizhi2) +""+(weizhi3==0?"":weizhi3)+""+(weizhi4==0?"":weizhi4));
        sb.append(start);
        addItem(sb,weizhi1,angle1);
        addItem(sb,weizhi2,angle2);
        // Rows three and four are skipped when either their pitch or their count is zero; row two
        // relies on addItem returning early when its count is zero.
        if(!(weizhi3==0||angle3==0)){
            addItem(sb,weizhi3,angle3);
        }
        if(!(weizhi4==0||angle4==0)){
            addItem(sb,weizhi4,angle4);
        }
        // The second pass mirrors rows two to four by negating their pitch, so pitch 30 also
        // produces pitch -30; row one is not repeated.
        addItem(sb, weizhi2*-1,angle2);
        if(!(weizhi3==0||angle3==0)){
            addItem(sb,weizhi3*-1,angle3);
        }
        if(!(weizhi4==0||angle4==0)){
            addItem(sb,weizhi4*-1,angle4);
        }
        sb.append(fileEnd);
        Log.i("DATAUtil",sb.toString());
        writeTextToFile(sb.toString(),
                Environment.getExternalStorageDirectory().getPath()+"/kutun/set/",fileName);
    }
    /**
     * Builds the same plan as the other overload, but jiaoju selects the header: 0 gives the short
     * header, and any other value gives the full header with jiaoju as the focal text. Here a zero
     * weizhi2 adds nothing to the summary.
     */
    public static void saveSetFile(int weizhi1,int angle1,int weizhi2,int angle2,int weizhi3,int angle3,int weizhi4,int angle4,int jiaoju){
        int allPicNum = angle1+angle2*2+angle3*2+angle4*2;
        StringBuilder sb = new StringBuilder();
        if(jiaoju==0){
            String start = fileStart1.replace("YYYYY",Build.MODEL+""+allPicNum + ""+weizhi1+""+(weizhi2==0?"":weizhi2) +""+(weizhi3==0?"":weizhi3)+""+(weizhi4==0?"":weizhi4));
            sb.append(start);
        }else {
            String start = fileStart.replace("YYYYY",Build.MODEL+""+allPicNum + ""+weizhi1+""+(weizhi2==0?"":weizhi2) +""+(weizhi3==0?"":weizhi3)+""+(weizhi4==0?"":weizhi4)).replace("XXXXX",""+jiaoju);
            sb.append(start);
        }
        addItem(sb,weizhi1,angle1);
        addItem(sb,weizhi2,angle2);
        if(!(weizhi3==0||angle3==0)){
            addItem(sb,weizhi3,angle3);
        }
        if(!(weizhi4==0||angle4==0)){
            addItem(sb,weizhi4,angle4);
        }
        addItem(sb, weizhi2*-1,angle2);
        if(!(weizhi3==0||angle3==0)){
            addItem(sb,weizhi3*-1,angle3);
        }
        if(!(weizhi4==0||angle4==0)){
            addItem(sb,weizhi4*-1,angle4);
        }
        sb.append(fileEnd);
        Log.i("DATAUtil",sb.toString());
        writeTextToFile(sb.toString(),
                Environment.getExternalStorageDirectory().getPath()+"/kutun/set/",fileName);
    }
    /**
     * Appends num entries at one pitch, with a yaw step of 360/num in integer division. A num of 6
     * gives 0, 60, ..., 300, while 7 gives a step of 51 and a last yaw of 306. A count of zero or
     * below writes nothing, which also avoids dividing by zero.
     */
    private static void addItem(StringBuilder sb,int weizhi,int num){
        if(num<=0){
            return;
        }
        int step = 360/num;
        for (int i = 0; i <num ; i++) {
            int angle = step*i;
            String item = fileItem.replace("WEIZHI",""+weizhi).replace("ANGLE",""+angle);
            sb.append(item);
        }

    }

    /**

     * 将字符串写入到文本文件中

     */

    public static void writeTextToFile(String strcontent, String filePath, String fileName) {

        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);

        // The name is appended directly, so filePath has to end with a separator.
        String strFilePath = filePath+fileName;

        String strContent = strcontent + "\r\n";

        try {

            File file = new File(strFilePath);

            if (!file.exists()) {

                Log.e("TestFile", "Create the file:" + strFilePath);

                // mkdirs here creates the whole directory chain, whereas makeRootDirectory creates
                // only the last level.
                file.getParentFile().mkdirs();

                file.createNewFile();

            }

            // Opening the stream truncates the file, so each call replaces the previous content;
            // getBytes uses the platform default charset.
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(strcontent.getBytes());
            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {

            // Failures are only logged, so callers get no signal that the write did not happen.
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

            // A missing file is created and an existing one deleted; writeTextToFile then creates
            // it again if needed before writing, so old content never survives.
            if (!file.exists()) {

                file.createNewFile();
                Log.e("cacacaca","新建文件成功,filePath："+filePath+"fileName:"+fileName);

            }else {
                file.delete();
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

                // mkdir creates only the final directory, so it succeeds only when the parent
                // already exists.
                file.mkdir();
                Log.e("cacacaca","新建文件夹成功,路径为："+filePath);

            }

        } catch (Exception e) {

            Log.e("error:", e + "");

        }

    }

    /**
     * When the plan file is missing, this calls APP.saveData and returns whether the file exists
     * after that call; otherwise it returns true.
     */
    public  boolean checkFile(){
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/kutun/set/",fileName);
        if(!file.exists()){
            APP.saveData();
            return file.exists();
        }else {
            return true;
        }
    }
}
