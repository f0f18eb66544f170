/*
 * Static helpers that get an Api proxy from HttpManagerUpload, apply RxSchedulers.compose(APP.ctx)
 * and subscribe the caller's MyObserver, which receives the BaseBean result. Both multipart
 * builders add mac, timestamp and finish fields, one "image[]" part per file, and one "xml" part.
 * They look for that file first in the folder of the last image and otherwise under the external
 * storage "/kutun/set/" folder, then pass the finished body to uploadImgs(RequestBody). Only
 * getMainList goes through the cached api field; the other methods call
 * HttpManagerUpload.getInstance().getRequest on every call.
 */
package win.sanyuehuakai.bluetooth.netUtil.netserver;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.netUtil.HttpManagerUpload;
import win.sanyuehuakai.bluetooth.netUtil.MyObserver;
import win.sanyuehuakai.bluetooth.netUtil.RxSchedulers;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil;
import win.sanyuehuakai.bluetooth.util.VersionUtil;

public class StoreService {

    /**
     * Filled on the first getRequest call and reused after that.
     */
    private static Api api;
    public static Api getRequest() {
        if (api == null) {
            api = HttpManagerUpload.getInstance().getRequest(Api.class);
        }
        return api;
    }
    /**
     * 图片上传
     */
    public static void uploadImgs(
            RequestBody Body,
            MyObserver<String> resultData) {
        // Shared sink for both multipart builders: the body must already hold every part, because
        // nothing is added here.
        HttpManagerUpload.getInstance().getRequest(Api.class)
                .uploadImgs( Body).compose(RxSchedulers.compose(APP.ctx))
                .subscribe(resultData);
    }


    /**
     * 图片上传
     * mac      |是|   mac编号
     * timestamp |是|    时间戳
     * finish |是|    图片拍摄完毕与否做标记
     * image[]     |是|    上传图片的提交表单命名
     * xml     |是|    上传xml的提交表单命名
     */
    public static void uploadImgs(
            String mac,
            String timestamp,
            String finish,
            List<File> imgs,
            MyObserver<String> resultData) {
        // When checkFile fails, the method returns without sending a request and resultData is
        // never called.
        if (!DATAUtil.getIntance().checkFile()) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // TextUtils.isEmpty is true for both null and "", so such a value leaves its field out of
        // the form instead of sending it empty.
        if (!TextUtils.isEmpty(mac)) {
            builder.addFormDataPart("mac", mac);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            builder.addFormDataPart("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(finish)) {
            builder.addFormDataPart("finish", finish);
        }
        // Ends up as the path of the last file in imgs. With an empty list it stays "",
        // lastIndexOf("/") gives -1, and the substring call below throws
        // StringIndexOutOfBoundsException.
        String xmlName="";
        for (File file : imgs) {
            // ".jpg" is appended to the file's full name, so "a.jpg" goes up as "a.jpg.jpg".
            builder.addFormDataPart("image[]", file.getName() + ".jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));
            xmlName=file.getPath();
        }
        // The folder of the last image, e.g. "/sdcard/p/3.jpg" gives "/sdcard/p".
        File file=new File(xmlName.substring(0,xmlName.lastIndexOf("/")));
        List<File>  fileList=new ArrayList<>();
        File []files= file.listFiles();
        // listFiles returns null when the path is not a readable directory, which leads to the
        // fallback branch.
        if(files != null && files.length != 0) {
            for(File file1:files){
                // Keeps files larger than 10 bytes whose names end in "xml" in any case, e.g.
                // "scene.XML", and also "fooxml", which has no dot.
                if(file1.length()>10&&file1.getName().toUpperCase().endsWith("xml".toUpperCase())){
                        fileList.add(file1);
                    }
            }

        }
        if(fileList.size()>0){
            //存在xml
            String uploadFile= fileList.get(0).getAbsolutePath();
            if(new File(uploadFile).exists()){
                builder.addFormDataPart("xml", uploadFile, RequestBody.create(MediaType.parse("multipart/form-data"), new File(uploadFile)));
            }else{
                // Fallback path under external storage. This branch and the one below add the file
                // without checking that it exists. The part's filename is the full path, not just
                // the name.
                uploadFile=(Environment.getExternalStorageDirectory().getPath()+
                        "/kutun/set/" +
                        DATAUtil.fileName);
                builder.addFormDataPart("xml",uploadFile, RequestBody.create(MediaType.parse("multipart/form-data"), new File(uploadFile)));
            }
        }else{
            String uploadFile=(Environment.getExternalStorageDirectory().getPath()+
                    "/kutun/set/" +
                    DATAUtil.fileName);
            builder.addFormDataPart("xml",uploadFile, RequestBody.create(MediaType.parse("multipart/form-data"), new File(uploadFile)));
        }

        RequestBody requestBody = builder.build();
        uploadImgs(requestBody, resultData);
    }

    /**
     * 图片上传
     * image[]     |是|    上传图片的提交表单命名
     * xml     |是|    上传xml的提交表单命名
     */
    public static void uploadImgs2(
            String mac,
            String timestamp,
            String finish,
            List<File> imgs,
            MyObserver<String> resultData) {
        // Same guard and field handling as uploadImgs. Only the way the xml file is chosen
        // differs.
        if (!DATAUtil.getIntance().checkFile()) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (!TextUtils.isEmpty(mac)) {
            builder.addFormDataPart("mac", mac);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            builder.addFormDataPart("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(finish)) {
            builder.addFormDataPart("finish", finish);
        }
        String xmlName="";
        for (File file : imgs) {
            builder.addFormDataPart("image[]", file.getName() + ".jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));
            xmlName=file.getPath();
        }
        // Builds a version-specific file name in the last image's folder: version code 12 and
        // "/sdcard/p/3.jpg" give "/sdcard/p/12panorNor.xml".
        xmlName=xmlName.substring(0,xmlName.lastIndexOf("/"))+"/"+VersionUtil.getVersionCode(APP.ctx)+"panorNor.xml";
        if(new File(xmlName).exists()){
            builder.addFormDataPart("xml", xmlName, RequestBody.create(MediaType.parse("multipart/form-data"), new File(xmlName)));
        }else{
            // The same name under "/kutun/set/", added without an existence check.
            builder.addFormDataPart("xml",Environment.getExternalStorageDirectory().getPath()+
                    "/kutun/set/" +
                    VersionUtil.getVersionCode(APP.ctx)+"panorNor.xml", RequestBody.create(MediaType.parse("multipart/form-data"),
                    new File(Environment.getExternalStorageDirectory().getPath()+
                    "/kutun/set/" +
                    VersionUtil.getVersionCode(APP.ctx)+"panorNor.xml")));
        }
        RequestBody requestBody = builder.build();
        uploadImgs(requestBody, resultData);
    }

    /**
     * 图片列表
     */
    public static void getFileList(String baseUrl,
            String mac,String page,
            MyObserver<String> resultData) {
        // The overload with baseUrl asks HttpManagerUpload for an instance tied to that URL. Note
        // the argument order: this method takes (mac, page), but Api.getFileList takes (page,
        // mac).
        HttpManagerUpload.getInstance(baseUrl).getRequest(Api.class)
                .getFileList( page ,mac).compose(RxSchedulers.compose(APP.ctx))
                .subscribe(resultData);
    }
    public static void getFileList(
            String mac,String page,
            MyObserver<String> resultData) {
        HttpManagerUpload.getInstance().getRequest(Api.class)
                .getFileList( page ,mac).compose(RxSchedulers.compose(APP.ctx))
                .subscribe(resultData);
    }

    /**
     * 删除
     * @param id
     * @param resultData
     */
    public static void deleteFile(String id,String mac,
                                  MyObserver<String> resultData) {
        HttpManagerUpload.getInstance().getRequest(Api.class)
                .deleteFile( id ,mac).compose(RxSchedulers.compose(APP.ctx))
                .subscribe(resultData);
    }

    public static void getMainList(MyObserver<String> resultData) {
        // Always sends act=host_list through the cached proxy.
        getRequest().getMainList("host_list")
                .compose(RxSchedulers.compose(APP.ctx)).subscribe(resultData);
    }



}
