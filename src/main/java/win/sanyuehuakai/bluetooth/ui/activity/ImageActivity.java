/*
 * Shows a full picture: the title and url intent extras are read once in initView. The back button
 * closes the screen through click.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import win.sanyuehuakai.bluetooth.BaseActivity;
import win.sanyuehuakai.bluetooth.R;

/**
 * Shows the picture at the "url" extra under the "title" extra.
 */
public class ImageActivity extends BaseActivity {
    TextView title;
    ImageView image;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText(getIntent().getStringExtra("title"));
        // Glide loads the picture asynchronously and ties the request to this activity's
        // lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("url")).into(image);
    }

    public void click(View view) {
        // title_left is the only view bound to click, so any other id is ignored.
        if (view.getId() == R.id.title_left) {
            finish();
        }
    }
}
