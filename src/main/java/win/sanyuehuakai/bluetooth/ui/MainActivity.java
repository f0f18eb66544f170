package win.sanyuehuakai.bluetooth.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.view.SharePopDialog;

/**
 * 类说明    主界面
 */
public class MainActivity extends FragmentActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        mWebView = findViewById(R.id.webview);
        // The caller's title; hosted in a tab ("activity" false) the page shows no title bar.
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.title_left).setOnClickListener(v -> finish());
        if (!getIntent().getBooleanExtra("activity", true)) {
            findViewById(R.id.view_title).setVisibility(View.GONE);
        }

        // A page given by the caller, else the app's own tour page.
        String url = getIntent().getStringExtra("url");
        mWebView.loadUrl(url != null ? url : "http://www.panorama-site.example/tour/8b1f33b875bc3b78");

        WebSettings mWebSettings = mWebView.getSettings();

        mWebSettings.setJavaScriptEnabled(true);  //支持js
        mWebSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        mWebView.addJavascriptInterface(this, "AndroidJs");

        // 10秒后调用页面中的showappshare()
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              mWebView.loadUrl("javascript:showappshare()");
            }
        }, 10000);

    }

    //由页面调用，传入四个分享参数
    @JavascriptInterface
    public void appShare(String param1, String param2, String param3, String param4) {
        Log.i("TAGAG", "param::" + param1);
        Log.i("TAGAG", "param::" + param2);
        Log.i("TAGAG", "param::" + param3);
        Log.i("TAGAG", "param::" + param4);
// 调用分享的面板：四个分享参数，需要根据H5的具体的传值情况设置
        final SharePopDialog sharePopDialog = new SharePopDialog();
        sharePopDialog.setShareData(param1, param2, param3, param4);

        // The page calls this on its own thread; the dialog has to be shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharePopDialog.showDialog(MainActivity.this);
            }
        });
    }


}
