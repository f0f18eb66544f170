package win.sanyuehuakai.bluetooth.util;

import android.app.Activity;
import android.content.Intent;

import com.jaiky.imagespickers.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the album picker; the picked paths come back to onActivityResult as the "select_result"
 * extra.
 */
public class PicUtils {
    /** Pick up to max photos, those in selected already checked. */
    public static void openAblumToSelectPic(Activity activity, List<String> selected, int requestCode, int max) {
        open(activity, selected, requestCode, max, false);
    }

    /** The same, returning as soon as max photos are checked. */
    public static void openAblumToSelectPicAuto(Activity activity, List<String> selected, int requestCode, int max) {
        open(activity, selected, requestCode, max, true);
    }

    private static void open(Activity activity, List<String> selected, int requestCode, int max, boolean auto) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                .putExtra(ImageSelectorActivity.EXTRA_MAX, max)
                .putExtra(ImageSelectorActivity.EXTRA_AUTO, auto)
                .putStringArrayListExtra(ImageSelectorActivity.EXTRA_SELECTED, new ArrayList<>(selected)), requestCode);
    }
}
