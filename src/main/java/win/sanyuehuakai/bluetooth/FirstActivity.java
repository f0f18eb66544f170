/*
 * Splash screen that shows a remote background image and counts down before opening Main1Activity;
 * tapping the text skips ahead. The handler reschedules itself once a second, decrementing time,
 * until time reaches zero.
 */
package win.sanyuehuakai.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import win.sanyuehuakai.bluetooth.ui.activity.Main1Activity;

public class FirstActivity extends BaseActivity {

    ImageView bg;
    TextView text;

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_firstload;
    }

    /**
     * Traced from initView: messages at 1 to 5 seconds show (5) down to (1), and the message at 6
     * seconds sees zero and opens Main1Activity.
     */
    private int time = 5;
    private MyHandler myHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // The base class's early return only ends that method; this countdown runs regardless.
            super.handleMessage(msg);
            if (time == 0) {
                startActivity(new Intent(getApplicationContext(), Main1Activity.class));
                finish();
                return;
            }
            if (text != null) {
                text.setText("(" + time + ")" + getString(R.string.main_text_step));
            }
            time--;

            myHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        myHandler.sendEmptyMessageDelayed(1, 1000);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the pending tick so the countdown cannot open Main1Activity a second time.
                myHandler.removeCallbacksAndMessages(null);
                startActivity(new Intent(getApplicationContext(), Main1Activity.class));
                finish();
            }
        });

        String url = "http://www.vendor.example/lunbo.jpg";
        RequestOptions options = new RequestOptions();
        // The bg drawable is shown until the remote image loads, and remains if loading fails.
        options.placeholder(R.drawable.bg);
        options.centerCrop();
        Glide.with(this).load(url).apply(options).into(bg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash closed during the countdown opens nothing afterwards.
        myHandler.removeCallbacksAndMessages(null);
    }

    private static class MyHandler extends Handler {
        private Context context;

        public MyHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (context == null) {
                return;
            }
        }
    }
}
