/*
 * Turns a TextView into a countdown button. While the timer runs, each tick disables the view,
 * shows the remaining whole seconds and plays a pop-in animation. On finish the view shows the end
 * text, is enabled again and notifies an optional listener. Callers start it with
 * CountDownTimer.start().
 */
package win.sanyuehuakai.bluetooth.view;

import android.os.CountDownTimer;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class MyCountTimer extends CountDownTimer {

    /**
     * Because onTick truncates, the first tick comes with a little under 31000 ms left and shows
     * 30.
     */
    public static final int TIME_COUNT = 31000;
    private TextView btn;
    /**
     * Optional; it is checked for null in onFinish and must be set before the count ends to be
     * notified.
     */
    private OnOverListener listener;
    /**
     * The text shown when the count ends.
     */
    private String endStr;


    public MyCountTimer(long millisInFuture, long countDownInterval, TextView btn, String endStr) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.endStr = endStr;
    }

    public MyCountTimer(TextView btn, String endStr) {
        super(TIME_COUNT, 1000);
        this.btn = btn;
        this.endStr = endStr;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        btn.setText(endStr);
        btn.setEnabled(true);
        if (listener != null)
            listener.over();
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        btn.setEnabled(false);
        // Integer division truncates: 30980 ms left shows "30", and 999 ms shows "0".
        btn.setText(millisUntilFinished / 1000 + "");

        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(1000);
        btn.startAnimation(alphaAnimation);
        // Scales from half to double size around the view's centre over one tick interval.
        ScaleAnimation scaleAnim = new ScaleAnimation(0.5f, 2f, 0.5f,
                2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(1000);
        btn.startAnimation(scaleAnim);
    }


    public void setListener(OnOverListener listener) {
        this.listener = listener;
    }

    public interface OnOverListener {
        void over();
    }
}
