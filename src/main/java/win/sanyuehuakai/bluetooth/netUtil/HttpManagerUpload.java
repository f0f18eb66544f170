/*
 * Builds the upload Retrofit client on an OkHttp client with a 15-second connect timeout and body
 * logging. It uses scalar and fastjson converters and an RxJava2 call adapter. The Retrofit is
 * static and shared, and every construction replaces it. setUrl changes and persists the base URL,
 * and getRequest creates service proxies from whatever Retrofit was built last.
 */
package win.sanyuehuakai.bluetooth.netUtil;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.util.PreferencesUtils;

public class HttpManagerUpload {
    private HttpManagerUpload(String baseUrl) {
        // Converters are tried in the order added, so String and primitive types are handled by
        // the scalars converter before fastjson sees them.
        retrofit = new Retrofit.Builder()
                .client(initOkhttpClient()
                        .build())
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static HttpManagerUpload httpManager = null;
    private static Retrofit retrofit;
    private static final int DEFAULT_TIMEOUT = 15;
    /**
     * Base URL used until setUrl is called.
     */
    private static String baseUrl = "http://upload.example/";

    public static String getUrl() {
        return baseUrl;
    }

    public static void setUrl(String url) {
        // Retrofit rejects a base URL that does not end in "/", so one is appended; "host" becomes
        // "host/".
        baseUrl = url+"/";
        retrofit = null;
        httpManager = new HttpManagerUpload(baseUrl);
        // Persists the URL under "uploadUrl" as given, without the added slash.
        PreferencesUtils.putString(APP.ctx,"uploadUrl",url);
    }

    /**
     * Builds a new instance and Retrofit on every call; nothing is cached.
     */
    public static HttpManagerUpload getInstance() {
        httpManager = new HttpManagerUpload(baseUrl);
        Log.i("TAG", "HOST:" + retrofit.baseUrl());
        return httpManager;
    }


    /**
     * The slash is appended here but baseUrl is not changed, so a later no-argument getInstance
     * goes back to the stored base URL.
     */
    public static HttpManagerUpload getInstance(String url) {
        httpManager = new HttpManagerUpload(url + "/");
        Log.i("TAG", "HOST:" + retrofit.baseUrl());
        return httpManager;
    }


    private OkHttpClient.Builder initOkhttpClient() {
        OkHttpClient.Builder httpclient = new OkHttpClient().newBuilder();
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        httpclient.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("RetrofitLog", "retrofitBack = " + message);
            }
        });
        // BODY level logs request and response headers and bodies, all through Log.e.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //设置 Debug Log 模式
        httpclient.addInterceptor(loggingInterceptor);
        return httpclient;
    }


    public <T> T getRequest(Class<T> service) {
        if (retrofit == null) {
            // Rebuilds the shared Retrofit from baseUrl when none exists.
            getInstance();
        }
        return retrofit.create(service);
    }
}
