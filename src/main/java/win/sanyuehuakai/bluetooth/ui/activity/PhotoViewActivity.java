/*
 * Builds a full-screen black ViewPager in code, with no layout resource, over the urls string-list
 * extra. Each page is a new ImageView filled by Glide, added when the pager asks for it and
 * removed when the pager discards it. The pager opens on the currentPosition extra, which defaults
 * to 0.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photos given in the "urls" extra one at a time, starting at "currentPosition"; a
 * swipe moves to the next or previous one.
 */
public class PhotoViewActivity extends Activity {
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields an empty list, so the pager shows no pages instead of failing on
        // a null list.
        final List<String> urls = getIntent().getStringArrayListExtra("urls") == null
                ? new ArrayList<String>() : getIntent().getStringArrayListExtra("urls");
        pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The ImageView returned by instantiateItem is the page key itself, so identity
                // comparison suffices.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // Glide fetches asynchronously per page and is tied to this activity, so loads end
                // when the activity is destroyed.
                Glide.with(PhotoViewActivity.this).load(urls.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The pager keeps only pages near the current one; leaving pages are removed here
                // and recreated, and reloaded, on return.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the count is known; ViewPager keeps the index within 0 to
        // count−1.
        pager.setCurrentItem(getIntent().getIntExtra("currentPosition", 0));
        setContentView(pager);
    }
}
