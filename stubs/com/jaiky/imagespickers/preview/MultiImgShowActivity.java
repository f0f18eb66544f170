package com.jaiky.imagespickers.preview;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Stand-in for the image picker's preview screen (the picker is not served by a registry): shows
 * the "photos" extra one at a time from "position"; a tap shows the next one.
 */
public class MultiImgShowActivity extends Activity {
    private ArrayList<String> photos;
    private int position;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra("photos");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        position = getIntent().getIntExtra("position", 0);
        image = new ImageView(this);
        image.setBackgroundColor(0xFF000000);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!photos.isEmpty()) {
                    position = (position + 1) % photos.size();
                    show();
                }
            }
        });
        setContentView(image);
        show();
    }

    private void show() {
        if (position >= 0 && position < photos.size()) {
            image.setTag(photos.get(position));
            image.setImageBitmap(BitmapFactory.decodeFile(photos.get(position)));
        }
    }
}
