/*
 * Launches the manifest's launcher activity through StartTest.launch, advances the main looper two
 * seconds of virtual time so posted and delayed work due in that span runs, then sizes and draws
 * the window into a 480x800 bitmap saved as screen.png. It then writes the activity's class name
 * followed by the text of every visible, non-empty TextView in the view tree. Nothing is asserted:
 * the PNG and the text list are outputs to look at.
 */
package win.sanyuehuakai.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * The README's start command: starts the manifest's launcher activity with the real APP, lets it
 * run for two seconds, and writes target/start/screen.png and target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = StartTest.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand with EXACTLY specs so that its size
        // matches the 480x800 bitmap drawn into below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode is what lets this draw produce real pixels in the
        // bitmap.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first line names the activity that is showing, which after two seconds may still be
        // the launcher or one it has started.
        try (PrintWriter out = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
            out.println(activity.getClass().getName());
            writeTexts(root, out);
        }
        System.out.println("Wrote " + dir.getAbsolutePath() + "/screen.png and texts.txt");
    }

    /**
     * Depth-first walk in child order; because the visibility check returns before the ViewGroup
     * branch, a hidden or gone group hides all of its children's texts too.
     */
    private static void writeTexts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
