/*
 * Fetches a text listing through FlashAirRequest and splits it into lines. It cuts a fixed-column
 * name out of each body line and collects FileInfo entries into the static fileInfoList, which
 * every call clears and refills. The list is then reported to the caller's listener. Refresh and
 * download calls only build the request URL and forward the caller's listener.
 */
package win.sanyuehuakai.bluetooth.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WifiSDManager {
    public static String listContent = "http://10.5.5.9:8080/videos/DCIM/100GOPRO/";
    public static String listRefresh = "http://flashair/command.cgi?op=102";

    /**
     * Clears the shared list and lists the root path.
     */
    public static void getList(DataResultListener dataResultListener) {
        fileInfoList.clear();
        getList("/", dataResultListener);
    }


    public interface DataResultListener {
        void success(List<FileInfo> lists);

        void error(String errorMsg);
    }

    /**
     * Shared by every getList call and cleared at the start of each response, so a caller holding
     * the list sees it change on the next request.
     */
    public static List<FileInfo> fileInfoList = new ArrayList<>();
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static void getList(final String url, final DataResultListener dataResultListener) {
        FlashAirRequest.getString(url, new FlashAirRequest.DataResultListener() {
            @Override
            public void success(String json) {
                String[] arrays = json.split("\n");
                fileInfoList.clear();
                // The list was just cleared and split always returns at least one element, so any
                // response under three lines reaches the error callback.
                if (arrays.length < 3) {
                    if (arrays.length != fileInfoList.size()) {
                        dataResultListener.error("数据错误");
                    }
                    return;
                }
                for (int i = 2; i < arrays.length - 1; i++) {
                    // Takes the 12 characters at columns 53 to 64; a line shorter than 65
                    // characters throws StringIndexOutOfBoundsException.
                    String fileName = arrays[i].substring(53, 65);
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setFileName(fileName);
                    fileInfo.setFileUrl(url);
                    fileInfo.setLocalName("");
                    fileInfoList.add(fileInfo);
                }
                // The list holds length minus 3 entries, so this test always passes and success is
                // called.
                if (arrays.length != fileInfoList.size()) {
                    dataResultListener.success(fileInfoList);
                }
            }

            @Override
            public void error(String errorMsg) {
                dataResultListener.error(errorMsg);
            }
        });
    }

    /**
     * Keeps only the last index body lines before the final line. For example, 10 lines with index
     * 3 gives i = 6, 7, 8, which is three entries.
     */
    public static void getList(final String url, final int index, final DataResultListener dataResultListener) {
        FlashAirRequest.getString(url, new FlashAirRequest.DataResultListener() {
            @Override
            public void success(String json) {
                fileInfoList.clear();
                String[] arrays = json.split("\n");
                // With fewer than index+3 lines, the listener gets an error.
                if (arrays.length < (index + 3)) {
                    if (arrays.length != fileInfoList.size()) {
                        dataResultListener.error("数据错误");
                    }
                    return;
                }
                // Requiring index+3 lines keeps the start at 2 or higher, so the two header lines
                // are never parsed.
                for (int i = arrays.length - 1 - index; i < arrays.length - 1; i++) {
                    String fileName = arrays[i].substring(53, 65);
                    Log.i("Name", "Name:" + fileName);
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setFileName(fileName);
                    fileInfo.setFileUrl(url);
                    fileInfo.setLocalName("");
                    fileInfoList.add(fileInfo);
                }
                if (arrays.length != fileInfoList.size()) {
                    dataResultListener.success(fileInfoList);
                }

            }

            @Override
            public void error(String errorMsg) {
                dataResultListener.error(errorMsg);
            }
        });
    }

    /**
     * Requests the fixed refresh command URL and passes the raw response straight to the caller's
     * listener.
     */
    public static void getRefresh(FlashAirRequest.DataResultListener dataResultListener) {
        FlashAirRequest.getString(listRefresh, dataResultListener);
    }

    /**
     * Prefixes the card host to the relative path; the size and listener go unchanged to
     * FlashAirRequest.downFile.
     */
    public static void downLoad(String fileurl, String fileName, int filesize, FlashAirRequest.DataDownLoadResultListener dataResultListener) {
        FlashAirRequest.downFile("http://flashair/" + fileurl, fileName, filesize, dataResultListener);
    }

    public static void downLoadSmall(String fileurl, String fileName, int filesize, FlashAirRequest.DataDownLoadResultListener dataResultListener) {
        FlashAirRequest.downLoadSmall("http://flashair/" + fileurl, fileName, filesize, dataResultListener);
    }
}
