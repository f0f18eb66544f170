/*
 * Builds a bottom share dialog with two QQ targets and two WeChat targets and animates it in. On a
 * tap it closes the dialog and sends the stored title, description, image URL and link to the
 * chosen target. Share data comes from setShareData and is read when a target is tapped. WeChat
 * sharing runs on a background thread that downloads a thumbnail, falls back to the app logo, and
 * compresses the image under a byte limit before passing the request to APP.api.
 */
package win.sanyuehuakai.bluetooth.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.util.UrlImage;

public class SharePopDialog implements View.OnClickListener {

    private Dialog dialog;
    private View dialogView;
    private View QQ, QQ1, WX, WX1;
    private LinearLayout popListView;
    private RelativeLayout ll_up;
    /**
     * Shared by the header bounce and by each list item's slide-in.
     */
    private int animDuration = 500;
    private Activity act;
    private OnItemClick onItemClick;
    /**
     * Defaults used when setShareData is never called; the title starts empty, so showDialog
     * replaces it with the app name.
     */
    private String title = "", desc = "", image = "https://img.zcool.cn/community/01acc45607d5826ac7251df87e05b8.jpg@2o.jpg",
            httpurl = "http://www.share-home.example";
    private IUiListener mIUiListener;

    public void showDialog(Activity act) {
        this.act = act;
        // TextUtils.isEmpty also treats null as empty, so setShareData(null, ...) still ends up
        // with the app name as the title.
        if (TextUtils.isEmpty(title))
            title = act.getString(R.string.app_name);
        dialog = new Dialog(act, R.style.dialog);
        // 获取控件
        dialogView = LayoutInflater.from(act).inflate(R.layout.dialog_share_pop_v, null);
        popListView = dialogView.findViewById(R.id.popListView);
        ll_up = dialogView.findViewById(R.id.ll_up);
        QQ = dialogView.findViewById(R.id.QQ);
        QQ1 = dialogView.findViewById(R.id.QQ1);
        WX = dialogView.findViewById(R.id.WX);
        WX1 = dialogView.findViewById(R.id.WX1);
        QQ.setOnClickListener(this);
        QQ1.setOnClickListener(this);
        WX.setOnClickListener(this);
        WX1.setOnClickListener(this);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // The window sits at the bottom and spans the full screen width in pixels; its enter
            // and exit animations come from the style resource.
            lp.width = getScreenPixelsWidth(act);
            window.setWindowAnimations(R.style.popwindow_anim_style);
        }
        dialog.show();
        startAnimLayout();
        startAnim();
    }

    private int getScreenPixelsWidth(Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        return metric.widthPixels;
    }

    private void startAnimLayout() {
        // The value goes from 1 to 0 to 1, so the header moves down by up to 20 px and back; the
        // overshoot interpolator can push the value past 1 at the end, briefly lifting the header
        // above its rest position.
        ValueAnimator topAnim = ValueAnimator.ofFloat(1, 0, 1);
        topAnim.setDuration(animDuration);
        topAnim.setInterpolator(new OvershootInterpolator());
        topAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                ll_up.setTranslationY((1 - v) * 20);
            }
        });
        topAnim.start();
    }

    private void startAnim() {
        int childCount = popListView.getChildCount();
        long delay = 0;

        // Every child is first moved 600 px down and made transparent, so items still waiting on a
        // start delay are not seen in their final place.
        for (int i = 0; i < childCount; i++) {
            View child = popListView.getChildAt(i);
            child.setTranslationY(600);
            child.setAlpha(0);
        }

        // Each child fades in and slides up over animDuration, starting 100 ms after the previous
        // one; for example, four items start at 0, 100, 200 and 300 ms, and the last settles at
        // 800 ms.
        for (int i = 0; i < childCount; i++) {
            final View child = popListView.getChildAt(i);
            ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
            anim.setDuration(animDuration);
            anim.setInterpolator(new OvershootInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    child.setTranslationY(600 * v);
                    child.setAlpha(1 - v);
                }
            });
            anim.setStartDelay(delay);
            anim.start();
            delay += 100;
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before any share starts; an id outside the four cases only closes it.
        dialog.dismiss();
        switch (v.getId()) {
            case R.id.QQ:
                shareToQQ();
                break;

            case R.id.QQ1:
                shareToQQZone();
                break;

            case R.id.WX:
                wechatShare(0);
                break;

            case R.id.WX1:
                wechatShare(1);
                break;
        }
    }


    private void wechatShare(final int flag) {
        // A new thread is used because the thumbnail download blocks, and APP.api.sendReq is also
        // called from this thread.
        new Thread(new Runnable() {
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = httpurl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = desc;
                Bitmap bmp = UrlImage.downloadImgByUrl(image, 30000);
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(act.getResources(), R.drawable.logo);
                }
                // The thumbnail is forced to 200x200 without keeping the aspect ratio.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
                // createScaledBitmap may return the same instance when no scaling is needed
                if (thumbBmp != bmp) {
                    bmp.recycle();
                }
                // bmpToByteArray compares this 20000 limit with the byte length.
                msg.thumbData = bmpToByteArray(thumbBmp, 20000);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("Req");
                req.message = msg;
                // Flag 0 targets a chat session and flag 1 the timeline; any other value leaves
                // scene at the request's default.
                switch (flag) {
                    case 0:
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        break;
                    case 1:
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        break;
                }
                APP.api.sendReq(req);
            }
        }).start();

    }

    private String buildTransaction(final String type) {
        // The type is followed by the millisecond clock value, so repeated taps get different
        // transaction ids unless they fall in the same millisecond.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final int maxKb) {
        // Starts with a lossless PNG; while the result is larger than maxKb bytes, it re-encodes
        // as JPEG at quality 100, 90 and so on down to 20, then stops, so the result may still
        // exceed the limit.
        int options = 100;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        while (output.toByteArray().length > maxKb && options != 10) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
        return output.toByteArray();
    }

    private void shareToQQ() {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", dialog.getContext());
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//标题
        params.putString("summary", desc);//摘要
        params.putString("targetUrl", httpurl);//跳转链接
        params.putString("appName", act.getString(R.string.app_name));//应用名称
        // The null listener means the share result is not reported back here.
        mTencent.shareToQQ(act, params, null);
    }

    private void shareToQQZone() {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", dialog.getContext());
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//标题
        params.putString("summary", desc);//摘要
        params.putString("targetUrl", httpurl);//跳转链接
        ArrayList<String> list = new ArrayList<>();
        // Qzone receives the image URL as a one-item list, which the plain QQ share does not send.
        list.add(image);
        params.putStringArrayList("imageUrl", list);//图片链接
        mTencent.shareToQzone(act, params, null);
    }

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClickItem(int postion);
    }

    /**
     * Values are stored as given and read when a target is tapped, so calling this after
     * showDialog still changes what is shared, except that the empty-title fallback runs only in
     * showDialog.
     */
    public void setShareData(String title, String desc, String image, String httpurl) {
        this.title = title;
        this.desc = desc;
        this.image = image;
        this.httpurl = httpurl;
    }
}
