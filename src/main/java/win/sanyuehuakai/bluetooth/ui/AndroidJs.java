/*
 * Exposes appShare to WebView JavaScript. A call only writes one log line.
 */
package win.sanyuehuakai.bluetooth.ui;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class AndroidJs {

    @JavascriptInterface
    public void appShare(String... data)
    {
        Log.i("AndroidJs", "AndroidJsAndroidJsData:" + data);
    }
}
