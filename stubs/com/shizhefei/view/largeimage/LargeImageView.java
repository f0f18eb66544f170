package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

/**
 * Stand-in for LargeImageView (not served by a registry): shows the decoder's picture, halved
 * until it fits a texture (at most 4096 pixels a side).
 */
public class LargeImageView extends ImageView {
    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(FileBitmapDecoderFactory factory) {
        for (int sample = 1; sample <= 64; sample *= 2) {
            Bitmap bitmap = factory.decode(sample);
            if (bitmap == null) {
                return;
            }
            if (bitmap.getWidth() <= 4096 && bitmap.getHeight() <= 4096) {
                setImageBitmap(bitmap);
                return;
            }
        }
    }
}
