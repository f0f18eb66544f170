/*
 * Implements the in-app panorama viewer. init builds a renderer, then a posture manager that calls
 * back into this class, then a TextureView-based view, and connects the view's surface lifecycle
 * to the renderer. setImage loads a Uri or Bitmap through ImageLoader, supplies a projection type
 * when the metadata has none, and passes the parameters and pixels to the renderer. Touches go to
 * the posture manager, which calls back through PostureListener to turn, reorient or zoom the
 * renderer's camera. Calls made before init return ERROR_NOT_INIT, an empty string or null, or do
 * nothing.
 */
package com.huawei.hms.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.huawei.hms.panorama.local.ImageLoader;
import com.huawei.hms.panorama.local.PanoramaRenderKit;
import com.huawei.hms.panorama.local.PanoramaView;
import com.huawei.hms.panorama.local.PostureManager;

import java.util.Map;

/**
 * The viewer that runs in the app, reached by DynamicLocalPanorama through reflection: a
 * PanoramaView whose surface PanoramaRenderKit draws on, turned by PostureManager's touch and
 * sensor postures. Results are 0 on success; 230005 for a bad argument, 230004 for an image that
 * can't be read, 230011 before init.
 */
public class PanoramaLocalApiImpl implements PostureManager.PostureListener {
    private static final int VERSION = 40004301;
    private static final int ERROR_IMAGE = 230004;
    private static final int ERROR_PARAM = 230005;
    private static final int ERROR_NOT_INIT = 230011;
    /**
     * Indexed by control mode minus 201, so 201 maps to touch, 202 to pose and 203 to mix; the
     * renderer receives these strings both as the control_mode value and as the posture type.
     */
    private static final String[] CONTROL_TYPES = {"control_type_touch", "control_type_pose", "control_type_MIX"};

    /**
     * Kept so each setImage call can build its ImageLoader.
     */
    private Context context;
    private PanoramaRenderKit renderKit;
    private PostureManager postureManager;
    private PanoramaView view;

    public int getVersion() {
        return VERSION;
    }

    /**
     * Returns the first nonzero code from the renderer or the posture manager, keeping whatever
     * was created before that point. On success the view exists, but the renderer gets a surface
     * only once the view's SurfaceTexture becomes available.
     */
    public int init(Context context) {
        if (context == null) {
            return ERROR_PARAM;
        }
        this.context = context;
        renderKit = new PanoramaRenderKit();
        int ret = renderKit.initialize(context);
        if (ret != 0) {
            return ret;
        }
        // This object is passed as the listener, so posture callbacks reach renderKit through the
        // methods at the end of this class.
        postureManager = new PostureManager(context, this);
        ret = postureManager.init();
        if (ret != 0) {
            return ret;
        }
        view = new PanoramaView(context, postureManager);
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            // The one Surface wrapping the view's texture. The create, resize and destroy
            // callbacks share it, so the renderer is told about the same object each time.
            private Surface surface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                renderKit.onSurfaceCreated(surface);
                // Runs the resize path at once, so the posture manager gets the view size and
                // field of view without waiting for a later size change.
                onSurfaceTextureSizeChanged(texture, width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                postureManager.setViewSize(width, height);
                renderKit.onSurfaceChanged(surface, 0, width, height);
                // Read only after the renderer has seen the new size; getCameraFov gives vertical
                // then horizontal degrees.
                postureManager.setFov(renderKit.getCameraFov());
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                renderKit.onSurfaceDestroyed(surface);
                surface.release();
                // Returning true lets the TextureView release its SurfaceTexture, once the
                // renderer has let go of the surface and the surface has been released.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        return 0;
    }

    public int setValue(String key, String value) {
        return renderKit == null ? ERROR_NOT_INIT : renderKit.setValue(key, value);
    }

    /** The renderer's values, and "azimuth": the direction the camera faces, in degrees. */
    public String getValue(String key) {
        if (renderKit == null) {
            return "";
        }
        // azimuth is answered from getAzimuth as a decimal string, for example "90.0"; every other
        // key goes to the renderer.
        return "azimuth".equals(key) ? String.valueOf(renderKit.getAzimuth()) : renderKit.getValue(key);
    }

    public Surface getSurface(int textureId) {
        // Each call wraps the renderer's current SurfaceTexture in a new Surface, or returns null
        // when there is none.
        SurfaceTexture texture = renderKit == null ? null : renderKit.getSurfaceTexture();
        return texture == null ? null : new Surface(texture);
    }

    public View getView() {
        return view;
    }

    public int setImage(Uri uri, int type) {
        if (uri == null) {
            return ERROR_PARAM;
        }
        ImageLoader loader = new ImageLoader(context);
        loader.setUri(uri, type);
        return show(loader);
    }

    public int setImage(Bitmap bitmap, int type) {
        if (bitmap == null) {
            return ERROR_PARAM;
        }
        ImageLoader loader = new ImageLoader(context);
        loader.setBitmap(bitmap, type);
        return show(loader);
    }

    private int show(ImageLoader loader) {
        if (renderKit == null) {
            return ERROR_NOT_INIT;
        }
        // A failed load, or an image type of -1 (neither spherical nor ring), returns ERROR_IMAGE
        // before anything reaches the posture manager or the renderer.
        if (!loader.load() || loader.getImageType() == -1) {
            return ERROR_IMAGE;
        }
        Map<String, String> metadata = loader.getMetadata();
        // A projection type from the file is kept. Otherwise type 102 becomes ring and any other
        // type becomes spherical; a 101 bitmap with no XMP, for example, is drawn spherical.
        if (!metadata.containsKey("GPano:ProjectionType")) {
            metadata.put("GPano:ProjectionType", loader.getImageType() == 102 ? "ring" : "spherical");
        }
        // The pixels are set last, after the type, the projection parameters and the camera reset.
        // A nonzero setBitmap result is reported as ERROR_IMAGE.
        postureManager.setImageType(loader.getImageType());
        renderKit.setPanoramaParameters(metadata);
        renderKit.resetCamera();
        return renderKit.setBitmap(loader.getBitmap()) == 0 ? 0 : ERROR_IMAGE;
    }

    /** 201 touch, 202 pose (the orientation sensors), 203 both. */
    public void setControlMode(int controlMode) {
        // Values outside 201 to 203 are ignored, and so are calls made before init.
        if (postureManager == null || controlMode < 201 || controlMode > 203) {
            return;
        }
        postureManager.setControlMode(controlMode);
        // the mode in force: PostureManager keeps the old one when the new one can't start
        renderKit.setValue("control_mode", CONTROL_TYPES[postureManager.getControlMode() - 201]);
    }

    public void updateTouchEvent(MotionEvent motionEvent) {
        if (postureManager != null && motionEvent != null) {
            postureManager.handleTouch(motionEvent);
        }
    }

    /**
     * Releases the posture manager and the renderer, then clears all three references so the null
     * checks elsewhere treat the object as uninitialised. A later init builds new ones.
     */
    public void deInit() {
        if (postureManager != null) {
            postureManager.release();
        }
        if (renderKit != null) {
            renderKit.deInit();
        }
        renderKit = null;
        postureManager = null;
        view = null;
    }

    @Override
    public void onAnglesChanged(float[] angles) {
        // Angles from this callback are always applied on the touch path.
        renderKit.updateCameraPosture(angles, "control_type_touch");
    }

    @Override
    public void onPostureChanged(float[] values, int mode) {
        // A 16-value array is a 4x4 rotation matrix from pose control and replaces the camera's
        // rotation. Shorter arrays are yaw, pitch and roll deltas in degrees.
        if (values.length == 16) {
            renderKit.updateCameraMatrix(values);
        } else {
            // the sensors' turns in mix mode (reported as 202) take the pose path; touches and flings the touch path
            renderKit.updateCameraPosture(values, CONTROL_TYPES[mode == 202 ? 1 : 0]);
        }
    }

    @Override
    public void onFovChanged(float value) {
        // The value goes straight to the renderer, which takes it as a scale.
        renderKit.updateCameraFov(value);
    }
}
