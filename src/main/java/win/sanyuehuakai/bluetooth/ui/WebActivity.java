/*
 * Shows a fixed help page in a WebView under a titled bar. The webview and title fields are not
 * assigned in this class, so they must already be bound before initView runs. An intent extra
 * "show" set to false hides the back button. click finishes the screen when that button is the
 * view passed in.
 */
package win.sanyuehuakai.bluetooth.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;

public class WebActivity extends BaseActivity {
    WebView webview;
    TextView title;
    private String helpUrl = "http://www.panorama-site.example/images/help2.html";

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Uses title, so it fails if the view fields are still null here.
        title.setText( getString(R.string.main_text_user_help));
        // 获得用于传递信息的Intent对象
        if (!getIntent().getBooleanExtra("show", true)) {
            // INVISIBLE hides the button but keeps its space in the title bar.
            findViewById(R.id.title_left).setVisibility(View.INVISIBLE);

        }
        loadUrl();
    }

    private void loadUrl() {
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webview.getSettings();
        //设置能够解析Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setBuiltInZoomControls(false); //是否显示缩放按钮
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        webview.loadUrl(helpUrl);

    }

    public void click(View view) {
        if (view.getId() == R.id.title_left) {
            finish();
        }
    }
}
