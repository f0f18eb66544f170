/*
 * Retrofit service interface for the picture server: a host list fetched with an "act" query, a
 * form-encoded picture delete by id and mac, a paged picture list, and an upload that takes a
 * prebuilt request body. Each call returns an RxJava Observable of BaseBean<String>, which
 * StoreService composes and subscribes.
 */
package win.sanyuehuakai.bluetooth.netUtil.netserver;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import win.sanyuehuakai.bluetooth.netUtil.BaseBean;

public interface Api {

    //获取主机列表
    @GET("api")
    Observable<BaseBean<String>> getMainList(@Query("act") String param);

    //删除
    @FormUrlEncoded
    @POST("index/index/delete_pic")
    Observable<BaseBean<String>> deleteFile(@Field("id") String id, @Field("mac") String mac);

    //图片列表
    @GET("index/index/pic_list")
    Observable<BaseBean<String>> getFileList(@Query("page") String page, @Query("mac") String mac);

    //上传图片
    @POST("index/index/upload")
    Observable<BaseBean<String>> uploadImgs(@Body RequestBody requestBody);
}
