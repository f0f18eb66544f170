/*
 * Wraps Glide image loading into ImageViews from a URL or a local file path, with each method
 * choosing its own placeholder, error image, cropping, target size and memory-cache use. Methods
 * that test for a "gif" suffix send those images through asGif, and the others let Glide pick the
 * decoder. Some methods install their options with setDefaultRequestOptions and others with apply,
 * and the two differ in how far the options reach.
 */
package win.sanyuehuakai.bluetooth.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import win.sanyuehuakai.bluetooth.R;

public class GlideUtil {

    /**
     * 通过链接加载网络图片
     * @param context
     * @param url
     * @param img
     */
    public static void loadNetHeadSmall(Context context, String url, ImageView img) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.logo);
        options.centerCrop();
        // setDefaultRequestOptions sets the defaults on the RequestManager returned by
        // Glide.with(context), so these options can also reach later loads made through that
        // manager; the methods using apply keep their options to the one request.
        Glide.with(context).setDefaultRequestOptions(options).load(url).into(img);
    }

    /**
     * 通过链接加载网络图片
     * @param context
     * @param url
     * @param img
     */
    public static void loadNetSmall(Context context, String url, int place, ImageView img) {
        RequestOptions options = new RequestOptions();
        // The caller's resource is both the error and the placeholder image, and the image is
        // decoded at 400x400 and kept out of the memory cache, so every bind decodes it again.
        options.error(place);
        options.skipMemoryCache(true);
        options.placeholder(place);
        options.centerCrop();
        options.override(400, 400);
        Glide.with(context).setDefaultRequestOptions(options).load(url).into(img);
    }

    /**
     * 通过链接加载网络图片
     * @param context
     * @param url
     * @param img
     */
    public static void loadNetImage(Context context, String url, ImageView img) {
        // No centerCrop or override is set here, so the ImageView's own scale type and size decide
        // how the image is fitted.
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.logo);
        options.skipMemoryCache(true);
        options.placeholder(R.drawable.logo);
        Glide.with(context).setDefaultRequestOptions(options).load(url).into(img);
    }

    /**
     * 通过链接加载网络图片
     * @param context
     * @param url
     * @param img
     */
    public static void loadNetSmall(Context context, String url, ImageView img) {
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.logo);
        options.placeholder(R.drawable.logo);
        options.centerCrop();
        options.skipMemoryCache(true);
        options.override(200, 200);
        // The suffix test is case-insensitive, so "photo.GIF" loads as an animated GIF, while
        // "photo.gif?x=1" does not match and goes to asDrawable.
        if (StrUtil.nullToStr(url).toLowerCase().endsWith("gif")) {
            Glide.with(context).asGif().apply(options).load(url).into(img);
        } else {
            Glide.with(context).asDrawable().apply(options).load(url).into(img);
        }
    }

    /**
     * 通过链接加载本地文件图片
     * @param context
     * @param url
     * @param img
     */
    public static void loadLocalSmall(Context context, String url, ImageView img) {
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.logo);
        options.placeholder(R.drawable.logo);
        options.centerCrop();
        // url is a local file path here and is wrapped in a File before loading.
        Glide.with(context).setDefaultRequestOptions(options).load(new File(url)).into(img);
    }


    /**
     * 加载图片
     * @param context
     * @param url
     * @param img
     * @param placeHolderResId
     */
    public static void load(Context context, String url, ImageView img, int placeHolderResId) {
        RequestOptions options = new RequestOptions();
        options.error(placeHolderResId);
        options.placeholder(placeHolderResId);
        options.centerCrop();
        Glide.with(context).setDefaultRequestOptions(options).load(new File(url)).into(img);
    }

    /**
     * 加载图片
     * @param context
     * @param url
     * @param img
     * @param placeHolderResId
     */
    public static void loadGifOrPng(Context context, String url, ImageView img, int placeHolderResId) {
        RequestOptions options = new RequestOptions();
        options.error(placeHolderResId);
        options.placeholder(placeHolderResId);
        options.centerCrop();
        options.override(400, 400);
        // Only GIFs go through apply; other images use setDefaultRequestOptions, with the wider
        // reach described above.
        if (StrUtil.nullToStr(url).toLowerCase().endsWith("gif")) {
            Glide.with(context).asGif().apply(options).load(url).into(img);
        }else{
            Glide.with(context).setDefaultRequestOptions(options).load(url).into(img);
        }
    }
}
