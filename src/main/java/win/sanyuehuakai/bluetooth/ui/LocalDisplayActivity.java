/*
 * Full-screen viewer for spherical pictures, built on the HMS Panorama local interface. onCreate
 * initializes that instance, applies the first control mode, shows a bundled default image and
 * wires a horizontal list over strs. Tapping choiceItem checks permissions and opens the album
 * picker with request code 100. onActivityResult then refills strs, refreshes the list and shows
 * the first pick. Tapping a list item calls showPos, which loads that file and re-adds the
 * panorama view. Touches on that view go to the instance, and onDestroy releases it.
 */
package win.sanyuehuakai.bluetooth.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.panorama.Panorama;
import com.huawei.hms.panorama.PanoramaInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.adapter.DisplayAdapter;
import win.sanyuehuakai.bluetooth.util.PermissionsUtils;
import win.sanyuehuakai.bluetooth.util.PicUtils;

public class LocalDisplayActivity extends Activity implements View.OnTouchListener {
    private RecyclerView recyclerView;
    private DisplayAdapter displayAdapter;
    private static final String LOG_TAG = "LocalDisplayActivity";
    private RelativeLayout mLayout;
    private View mPanoramaView;
    private TextView mChangeModeButton;
    private View choiceItem;
    /**
     * Stays null when getLocalInstance fails. onCreate then returns early, and the button, picker
     * and list are never wired.
     */
    private PanoramaInterface.PanoramaLocalInterface mLocalInstance;
    private MediaPlayer mPlayer;
    /**
     * Counts mode-button clicks. The value modulo 3 picks the next control mode.
     */
    private int controlModeCount = 0;
    /**
     * This same list object is handed to DisplayAdapter and to the album picker, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<String> strs = new ArrayList<>();
    /**
     * pos must be a valid index into strs. If setImage returns nonzero, the method returns early,
     * so the layout keeps the previous view.
     */
    private void showPos(int pos){
        Uri uri = Uri.fromFile(new File(strs.get(pos)));
        Log.i(LOG_TAG, "test uri " + uri.toString());
        int ret = mLocalInstance.setImage(uri, 101);
        if (ret != 0) {
            logAndToast("doDisplaySpherical setImage failed " + ret);
            return;
        }
        addViewToLayout();
    }

    private void showPicSelectDialog() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // PermissionsUtils reports the outcome through permissionsResult, either right away or
        // after the system dialog via onRequestPermissionsResult.
        PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
    }

    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            // Request code 100 has to match the check in onActivityResult, or the selection is
            // ignored.
            PicUtils.openAblumToSelectPic(LocalDisplayActivity.this, strs,100,30);
        }

        @Override
        public void forbitPermissons() {
            Toast.makeText(getApplicationContext(), getString(R.string.Permissionfailed), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is needed so PermissionsUtils can finish the check and call
        // permissionsResult.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been added.
        doFullScreen();

        setContentView(R.layout.local_display);
        recyclerView = findViewById(R.id.rec);
        mLayout = findViewById(R.id.relativeLayout);

        choiceItem = findViewById(R.id.choiceItem);
        mChangeModeButton = findViewById(R.id.changeModeButton);

        mLocalInstance = Panorama.getInstance().getLocalInstance(this);
        if (mLocalInstance == null) {
            logAndToast("mLocalInstance is null");
            return;
        }

        int ret = mLocalInstance.init();
        if (ret != 0) {
            logAndToast("mLocalInstance init failed " + ret);
            return;
        }

        // Comes after init succeeds, because the performClick inside calls setControlMode on the
        // instance.
        initControlMode();

        // A bundled picture is shown until the user picks files.
        doDisplaySpherical();
        if (mChangeModeButton != null) {
            // Raises the button within its parent's z-order so it draws above its siblings.
            mChangeModeButton.bringToFront();
        }
        choiceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicSelectDialog();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        displayAdapter = new DisplayAdapter(this,strs);
        recyclerView.setAdapter(displayAdapter);
        displayAdapter.setListener(new DisplayAdapter.Listener() {
            @Override
            public void listen(int pos) {
                showPos(pos);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            strs.clear();
            strs.addAll(pathList);
            displayAdapter.notifyDataSetChanged();
            // An empty selection clears the list but keeps whatever panorama is showing.
            if (pathList.size() > 0) {
                showPos(0);
            }
        }
    }
    // cycles through the three control modes on each click
    private void initControlMode() {
        mChangeModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Count 0 sets 201 with the button_touch label, 1 sets 202 with button_pose, 2
                // sets 203 with button_mix, and 3 starts over at 201.
                if (controlModeCount % 3 == 0){
                    mLocalInstance.setControlMode(201);
                    mChangeModeButton.setText(R.string.button_touch);
                }
                else if (controlModeCount % 3 == 1){
                    mLocalInstance.setControlMode(202);
                    mChangeModeButton.setText(R.string.button_pose);
                }
                else{
                    mLocalInstance.setControlMode(203);
                    mChangeModeButton.setText(R.string.button_mix);
                }
                controlModeCount += 1;
            }
        });
        // Applies the first mode at startup, so the count is 1 before the user's first click.
        mChangeModeButton.performClick();
    }

    private void addViewToLayout() {
        // Clearing first leaves exactly one panorama view in the layout after each image change.
        mLayout.removeAllViews();
        mPanoramaView = mLocalInstance.getView();
        if (mPanoramaView == null) {
            logAndToast("getView failed");
            return;
        }
        mPanoramaView.setOnTouchListener(this);

        mLayout.addView(mPanoramaView);
    }

    private void doDisplaySpherical() {
        // android.resource URI of the raw image_default bundled with the app.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.image_default);
        Log.i(LOG_TAG, "test uri " + uri.toString());
        int ret = mLocalInstance.setImage(uri, 101);
        if (ret != 0) {
            logAndToast("doDisplaySpherical setImage failed " + ret);
            return;
        }
        addViewToLayout();
    }

    // make the panorama full screen
    private void doFullScreen() {
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        final Window win = getWindow();
        View decorView = win.getDecorView();
        // Hides the navigation and status bars. IMMERSIVE keeps them hidden until the user swipes
        // them back.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
        win.addFlags(android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        win.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void logAndToast(String message) {
        Log.e(LOG_TAG, message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only events on the current panorama view are passed on and consumed. Others return false
        // so normal handling goes on.
        if (mPanoramaView != null && mPanoramaView.equals(view) && mLocalInstance != null) {
            mLocalInstance.updateTouchEvent(motionEvent);
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        // Releases the panorama instance when it was created, including when init failed.
        if (mLocalInstance != null) {
            mLocalInstance.deInit();
        }
    }

}
