package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Stand-in for the FloatWindow library (not served by a registry): the calls the app makes, for
 * one floating view that show() really adds to the window manager and hide() removes.
 */
public class FloatWindow {
    private static FloatWindow instance;

    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams params;
    private boolean showing;

    private FloatWindow(Builder b) {
        windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        view = b.view;
        params = new WindowManager.LayoutParams(b.width, b.height,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = b.x;
        params.y = b.y;
    }

    /** The window built last, or null before build(). */
    public static FloatWindow get() {
        return instance;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void show() {
        if (!showing) {
            windowManager.addView(view, params);
            showing = true;
        }
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(view);
            showing = false;
        }
    }

    public View getView() {
        return view;
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        /** Shown over other apps too: an overlay window always is here. */
        public Builder setDesktopShow(boolean show) {
            return this;
        }

        /** Shown on every screen: this stand-in does not filter by activity. */
        public Builder setFilter(boolean show) {
            return this;
        }

        public void build() {
            instance = new FloatWindow(this);
        }
    }
}
