/*
 * Builds a WebView in code instead of inflating a layout, turns on JavaScript and loads the
 * address passed under the URL argument key. Without arguments, the page stays blank.
 */
package win.sanyuehuakai.bluetooth.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A fragment that shows the web page given in its "url" argument.
 */
public class WebContentFragment extends Fragment {
    public static final String URL = "url";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // With a WebViewClient set, links open inside this view instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        if (getArguments() != null) {
            webView.loadUrl(getArguments().getString(URL));
        }
        return webView;
    }
}
