/*
 * Returns the display size in pixels from the context's resources, or the measured height of a
 * single view.
 */
package win.sanyuehuakai.bluetooth.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

public class ScreenUtil {

    /**
     * 获取手机宽度
     *
     * @param ctx
     * @return
     */
    public static int getAndroidWidth(Context ctx) {
        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 宽度
        return dm.widthPixels;
    }

    public static int getAndroidHeight(Context ctx) {
        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 高度
        return dm.heightPixels;
    }

    /**
     * 获取某一View的高度
     * @param view
     * @return
     */
    public static int getAndroidHeight(View view) {
        // The measured height stays 0 until the view has gone through a measure pass, so call this
        // after layout.
        return view.getMeasuredHeight();
    }

}
