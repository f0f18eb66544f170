package com.huawei.hms.panorama.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * panorama renderer, all rendering work is done on a dedicated handler thread
 */
public class PanoramaRenderKit implements SurfaceTexture.OnFrameAvailableListener, RenderInterface {

    /**
     * the width of cropped image
     */
    private int croppedWidth = 0;

    /**
     * the height of cropped image
     */
    private int croppedHeight = 0;

    /**
     * the left crop position of the original image
     */
    private int croppedLeft = 0;

    /**
     * the top crop position of the original image
     */
    private int croppedTop = 0;

    /**
     * the height of the full image
     */
    private int fullHeight = 0;

    /**
     * the width of the full image
     */
    private int fullWidth = 0;

    /**
     * the downscaling rate of the image
     */
    private float scale = 1.0f;

    /**
     * the initial horizontal FOV
     */
    private float initialFov = 80.0f;

    /**
     * the camera position information
     */
    private float[] cameraMatrix = new float[16];

    /**
     * the controlling mode of camera
     */
    private String controlType = "control_type_touch";

    /**
     * the mode of rendering image
     */
    private String projectionType = "spherical";

    /**
     * the maximum texture size of the device
     */
    private int maxSize = 0;
    /**
     * half of the maximum texture size of the device
     */
    private int halfSize = 0;

    /**
     * the HandlerThread of surface and camera management, bitmap downloading and rendering
     */
    private HandlerThread renderThread = null;

    /**
     * the handler of the renderThread for message receiving and sending
     */
    private Handler handler = null;

    /**
     * the width of viewer
     */
    private int viewWidth = 0;

    /**
     * the height of viewer
     */
    private int viewHeight = 0;

    /**
     * whether the polar view parameter still needs to be initialized
     */
    private boolean needsFovInit = true;

    /**
     * the scene to be rendered
     */
    private Scene scene = null;

    /**
     * the renderer of the panorama texture
     */
    private TextureRenderer textureRenderer = null;

    /**
     * the renderer of the scene
     */
    private SceneRenderer sceneRenderer = null;

    /**
     * target rendering plane
     */
    private RenderTarget surfaceTarget = null;

    /**
     * camera class
     */
    private Camera2 camera = null;

    /**
     * whether the initialization is completed
     */
    private boolean ready = false;

    /**
     * surface has been initialized, usually true
     */
    private boolean surfaceReady = false;

    /**
     * the bitmap for rendering
     */
    private Bitmap bitmap = null;

    /**
     * whether camera direction needs reset
     */
    private boolean needsReset = false;

    /**
     * whether camera needs updates when mode is changed
     */
    private boolean controlModeChanged = false;

    /**
     * the parameter of the polar view
     */
    private float polarFov = 5.4f;

    /**
     * the SurfaceTexture for media
     */
    private SurfaceTexture surfaceTexture = null;

    /**
     * whether the current rendering mode is media
     */
    private boolean mediaMode = false;

    /**
     * the textureId for external rendering
     */
    private int textureId = 0;

    /**
     * the aspect ratio of the media
     */
    private float mediaRatio = 2.0f;

    /**
     * init function, it will be called before any other function when app try to initialize the kit
     *
     * @param context the context of the entry
     * @return int the public state code, 0 status normal,-1 initialization failure
     */
    @Override
    public int initialize(Context context) {
        // Runs on the caller's thread. Returns 0 as soon as the render thread has started; the
        // scene is built later by message 1, and "ready" only turns true once initScene succeeds.
        Log.d("IGraphicsKitPano", "RenderInterface init");

        if (context == null) {
            return -1;
        }

        // Every message below is handled on this one thread, so the handlers run in the order they
        // were posted and never overlap with each other.
        renderThread = new HandlerThread("Panorama-IGFXKit");
        renderThread.start();
        handler = new Handler(renderThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Message codes: 1 init, 2 release, 3 pose delta, 4 FOV scale, 5 touch delta, 6
                // bitmap, 7 surface created, 8 surface destroyed, 9 surface changed, 10 rotation
                // matrix, 11 external texture. The public methods post these same numbers.
                switch (msg.what) {
                    case 1:
                        initScene();
                        break;
                    case 2:
                        releaseScene();
                        break;
                    case 3:
                        handlePoseUpdate(msg);
                        break;
                    case 4:
                        handleFovUpdate(msg);
                        break;
                    case 5:
                        handleTouchUpdate(msg);
                        break;
                    case 6:
                        handleBitmapUpdate(msg);
                        break;
                    case 7:
                        handleSurfaceCreate(msg);
                        break;
                    case 8:
                        handleSurfaceDestroy(msg);
                        break;
                    case 9:
                        handleSurfaceChange(msg);
                        break;
                    case 10:
                        handleMatrixUpdate(msg);
                        break;
                    case 11:
                        handleTextureGeneration(msg);
                        break;
                    default:
                        break;
                }
            }
        };
        Message msg = handler.obtainMessage(1); // 1 to inform this is a message for scene initialization
        handler.sendMessage(msg);
        return 0;
    }

    /**
     * attach render target function
     */
    private void attachSurface(Object surface) {
        // Only a SurfaceHolder or a Surface is accepted. Any other type returns without setting
        // surfaceReady, so the draw paths stay disabled.
        if (surface instanceof SurfaceHolder) {
            surfaceTarget = new RenderTarget(scene, ((SurfaceHolder) surface).getSurface());
        } else if (surface instanceof Surface) {
            surfaceTarget = new RenderTarget(scene, (Surface) surface);
        } else {
            //the input format is wrong
            Log.d("IGraphicsKitPano", "init render target error, input type is wrong");
            return;
        }

        // add the scene to the render targets, prepare for the rendering of the scene
        surfaceTarget.setSceneRenderer(sceneRenderer);
        surfaceTarget.setCamera(camera);
        surfaceReady = true; // the surface has been initialized
    }

    /**
     * handle the surface destrying operation
     */
    private void handleSurfaceDestroy(Message msg) {
        // handle the incoming message
        // the render target has been detached, it is disable to rendering
        surfaceReady = false;
        // surfaceReady is cleared before the null check, so drawing stops even when the message is
        // unusable.
        if (msg == null) {
            Log.d("IGraphicsKitPano", "input message is null");
            return;
        }
        Log.d("IGraphicsKitPano", "HandleMessage msg : MSG_SURFACE_DESTROY");
        if (msg.obj != null) {
            if (scene != null) {
                scene.releaseTargets();
            }

            // drop the render target
            surfaceTarget = null;
        }
        // Wakes onSurfaceDestroyed, which blocks on this monitor until message 8 has left the
        // queue.
        synchronized (handler) {
            handler.notifyAll();
        }
    }

    /**
     * initialize scene
     */
    private void initScene() {
        // initialize scene
        Log.d("IGraphicsKitPano", "HandleMessage msg : MSG_INIT");
        // If creation throws, ready stays false and sceneRenderer and camera are never built.
        // Callers that poll ready, such as getSurfaceTexture, then give up after their wait.
        try {
            scene = new Scene();
            textureRenderer = new TextureRenderer();
        } catch (IllegalStateException ex) {
            Log.e("IGraphicsKitPano", "init Scene error, the error is " + ex.toString());
            return;
        }
        sceneRenderer = new SceneRenderer(scene);
        sceneRenderer.setTextureRenderer(textureRenderer);
        camera = new Camera2();
        ready = true;   // The initialization has been completed
    }

    /**
     * release all resources
     */
    private void releaseScene() {
        // this function will release all resources
        Log.d("IGraphicsKitPano", "HandleMessage msg : MSG_DEINIT");
        // Cleared first so that the public setters that check ready stop touching the renderer
        // once release has begun.
        ready = false;

        // release program
        if (textureRenderer != null) {
            textureRenderer.release();
            textureRenderer = null;
        }
        // release camera, scene renderer and scene
        camera = null;
        sceneRenderer = null;
        if (scene != null) {
            scene.releaseTargets();
            scene.release();
            scene = null;
        }

        // release the bitmap
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // release the media surface texture, which also drops its frame listener
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /**
     * update camera pose
     *
     * @param msg input pose value
     * @return status code 0: camera pose update is successful, -1: camera pose update failure
     */
    private int handlePoseUpdate(Message msg) {
        if (msg == null) {
            Log.d("IGraphicsKitPano", "input message is null");
            return -1;
        }
        // A pending control-mode switch resets the camera pose before this delta is applied, so
        // the delta starts from the reset pose.
        if (controlModeChanged) {
            camera.resetPose(projectionType);
            controlModeChanged = false;
        }
        // The delta must hold at least three values: the three rotation arguments.
        float[] delta = (float[]) msg.obj;
        if (!ready || !surfaceReady) {
            // need to be initialized
            return -1;
        }

        // set camera posture
        camera.rotate(delta[0], delta[1], delta[2]);

        // update the camera FOV, the default FOV is 80
        camera.setFov(initialFov * scale);

        // update camera projective matrix
        if (!mediaMode) {
            if (projectionType.equals("polar")) {
                // Polar parameters are entered only around this one draw and then exited, so the
                // camera is back in its normal state for the next update.
                camera.enterPolarView(polarFov);
                // update scene, re-draw the scene
                scene.draw();
                camera.exitPolarView(polarFov);
            } else {
                // update scene, re-draw the scene
                scene.draw();
            }
        }
        return 0;
    }

    /**
     * update camera FOV
     *
     * @param msg input FOV value
     * @return status code 0: FOV update is successful, -1: FOV update failure
     */
    private int handleFovUpdate(Message msg) {
        if (msg == null) {
            Log.d("IGraphicsKitPano", "input message is null");
            return -1;
        }
        // The scale is stored even when not ready yet, so it takes effect on the first update
        // after initialization.
        scale = (Float) msg.obj;
        if (!ready || !surfaceReady) {
            // need to be initialized
            return -1;
        }

        // update the camera FOV, the default FOV is 80
        camera.setFov(initialFov * scale);

        // update camera projective matrix
        if (!mediaMode) {
            if (projectionType.equals("polar")) {
                camera.enterPolarView(polarFov);
                // update scene, re-draw the scene
                scene.draw();
                camera.exitPolarView(polarFov);
            } else {
                // update scene, re-draw the scene
                scene.draw();
            }
        }
        return 0;
    }

    /**
     * update camera angle
     *
     * @param msg input angle value
     * @return status code 0: angle update is successful, -1: angle update failure
     */
    private int handleTouchUpdate(Message msg) {
        if (msg == null) {
            Log.d("IGraphicsKitPano", "input message is null");
            return -1;
        }
        // The touch path rotates the camera but does not change the FOV; zoom arrives only through
        // message 4.
        if (controlModeChanged) {
            camera.resetPose(projectionType);
            controlModeChanged = false;
        }
        // gesture
        float[] delta = (float[]) msg.obj;
        if (!ready || !surfaceReady) {
            // need to be initialized
            return -1;
        }

        // set camera posture
        camera.rotate(delta[0], delta[1], delta[2]);

        // update camera projective matrix
        if (!mediaMode) {
            if (projectionType.equals("polar")) {
                camera.enterPolarView(polarFov);
                // update scene, re-draw the scene
                scene.draw();
                camera.exitPolarView(polarFov);
            } else {
                // update scene, re-draw the scene
                scene.draw();
            }
        }

        return 0;
    }

    /**
     * update camera posture
     *
     * @param msg input posture matrix
     * @return status code 0: posture update is successful, -1: posture update failure
     */
    private int handleMatrixUpdate(Message msg) {
        if (msg == null) {
            Log.d("IGraphicsKitPano", "input message is null");
            return -1;
        }

        float[] ma = (float[]) msg.obj;
        // updateCameraMatrix always sends the shared cameraMatrix array. Every queued message 10
        // therefore sees whatever was copied into it most recently.
        cameraMatrix = ma;
        if (!ready || !surfaceReady) {
            // need to be initialized
            return -1;
        }

        if (ma == null) {
            return -1;
        }

        // set camera posture
        camera.setRotationMatrix(ma);

        // update the camera FOV, the default FOV is 80
        camera.setFov(initialFov * scale);

        // update camera projective matrix
        if (!mediaMode) {
            if (projectionType.equals("polar")) {
                camera.enterPolarView(polarFov);
                // update scene, re-draw the scene
                scene.draw();
                camera.exitPolarView(polarFov);
            } else {
                // update scene, re-draw the scene
                scene.draw();
            }
        }
        return 0;
    }

    /**
     * update and download bitmap, refresh the scene after bitmap has been downloaded
     *
     * @param msg the message including the bitmap for rendering
     * @return int status code 0: bitmap downloading is successful, -1: bitmap downloading failure
     */
    private int handleBitmapUpdate(Message msg) {
        // Loading a still image leaves media mode, so onFrameAvailable stops drawing video frames.
        mediaMode = false;
        if (msg == null) {
            Log.d("IGraphicsKitPano", "input message is null");
            return -1;
        }
        Log.d("IGraphicsKitPano", "HandleMessage msg : MSG_UPDATE_BITMAP");
        // release the bitmap if not released
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        camera.updateProjection(projectionType);

        // check input bitmap
        if (msg.obj instanceof Bitmap) {
            Bitmap bmp = (Bitmap) msg.obj;
            // check image size
            if (fullWidth == 0 || fullHeight == 0 || croppedWidth == 0 || croppedHeight == 0) {
                fullWidth = bmp.getWidth();
                fullHeight = bmp.getHeight();
                croppedWidth = fullWidth;
                croppedHeight = fullHeight;
            }
            // updateScale returns nonzero only when the scene is missing. In that case the bitmap
            // stays null, and the method returns -1 further down.
            if (updateScale(fullWidth, fullHeight) == 0) {
                int newWidth = (int) (fullWidth * scale);
                int newHeight = (int) (fullHeight * scale);
                croppedWidth = (int) (croppedWidth * scale);
                croppedHeight = (int) (croppedHeight * scale);
                // The crop box is scaled by the same factor as the full image, so it keeps its
                // relative place. For example, at scale 0.5 a left offset of 1000 becomes 500.
                croppedLeft = (int) (croppedLeft * scale);
                croppedTop = (int) (croppedTop * scale);
                bitmap = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
                fullWidth = newWidth;
                fullHeight = newHeight;
                // When scale is 1, createScaledBitmap can return the source bitmap itself, so the
                // source is recycled only after a real downscale.
                if (scale < 1) {
                    bmp.recycle();
                }
            }
            if (textureRenderer != null && bitmap != null) {
                textureRenderer.setImageLayout(projectionType, croppedWidth, croppedHeight, croppedLeft, croppedTop);
                textureRenderer.loadBitmap(bitmap);
                // The pixels now live in the GL texture, so the CPU copy is dropped right after
                // upload.
                bitmap.recycle();
            } else {
                return -1;
            }
            // The "scale" field doubles as the FOV zoom factor. It is reset to 1 here so the
            // downscale factor does not later shrink the FOV.
            scale = 1;
        } else {
            Log.d("IGraphicsKitPano", "input bitmap is wrong");
            return -1;
        }

        if (surfaceReady) {
            // update camera projective matrix
            // if not initialized, there is no need to do so
            if (needsReset) {
                camera.resetDirection();
                needsReset = false;
            }
            float angle = (float) viewWidth / viewHeight;
            camera.setProjection(angle, textureRenderer.getAspectRatio(), projectionType);
            textureRenderer.update();
            if (projectionType.equals("polar")) {
                camera.enterPolarView(polarFov);
                // update scene, re-draw the scene
                scene.draw();
                camera.exitPolarView(polarFov);
            } else {
                // update scene, re-draw the scene
                scene.draw();
            }
        }
        return 0;
    }

    /**
     * generate external texture ID and initialize SurfaceTexture
     *
     * @param msg the request message
     * @return int status code 0: the function execution is successful, -1: the function execution failure
     */
    private int handleTextureGeneration(Message msg) {
        if (msg == null) {
            Log.d("IGraphicsKitPano", "input message is null");
            return -1;
        }
        Log.d("IGraphicsKitPano", "HandleMessage msg : MSG_GEN_TEXTURE");
        // This runs on the render thread, which also creates the scene, so the texture is created
        // where the other GL work is issued.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GlUtil.checkGlError("glGenTextures textures");

        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GlUtil.checkGlError("glBindTexture mTextureID");

        // Replacing an existing SurfaceTexture also resets the media ratio to its 2.0 default.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            mediaRatio = 2.0f;
        }

        surfaceTexture = new SurfaceTexture(textureId);
        // New video frames arrive in onFrameAvailable, which latches them into textureId and
        // redraws.
        surfaceTexture.setOnFrameAvailableListener(this);

        Log.d("IGraphicsKitPano", "HandleMessage msg : MSG_UPDATE_MEDIA");
        // Setting this to true is the signal getSurfaceTexture polls for before it returns.
        mediaMode = true;
        if (textureRenderer != null) {
            // Spherical media always uses a 2.0 width-to-height ratio; other types keep the ratio
            // set through "video_ratio".
            if (projectionType.equals("spherical")) {
                mediaRatio = 2.0f;
            }
            textureRenderer.setMediaLayout(projectionType, mediaRatio, 1, 0, 0);
            textureRenderer.setExternalTexture(textureId);

            if (surfaceReady) {
                // update projection matrix
                if (needsReset) {
                    camera.resetDirection();
                    needsReset = false;
                }
                float angle = (float) viewWidth / viewHeight;
                // Before the first surface change both view sizes are 0. Then 0/0 is NaN, and the
                // projection update is skipped.
                if (!Float.isNaN(angle)) {
                    camera.setProjection(angle, mediaRatio, projectionType);
                    camera.updateProjection(projectionType);
                    textureRenderer.update();
                    if (projectionType.equals("polar")) {
                        camera.enterPolarView(polarFov);
                        // update scene, re-draw the scene
                        scene.draw();
                        camera.exitPolarView(polarFov);
                    } else {
                        // update scene, re-draw the scene
                        scene.draw();
                    }
                }
            }

        } else {
            return -1;
        }
        return 0;
    }

    /**
     * The getSurfaceTexture callback function
     *
     * @param surfaceTexture the incoming SurfaceTexture
     */
    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Frames that arrive while a still image is shown are ignored and not latched.
        if (!mediaMode) {
            return;
        }
        if (this.surfaceTexture != null) {
            this.surfaceTexture.updateTexImage();
        }

        if (projectionType.equals("polar")) {
            camera.enterPolarView(polarFov);
            scene.draw();
            camera.exitPolarView(polarFov);
        } else {
            scene.draw();
        }
    }


    /**
     * handle surface .
     *
     * @param msg the object with surfaceholder or surface
     * @return int status code 0: the function execution is successful, -1: the function execution failure
     */
    private int handleSurfaceCreate(Message msg) {
        if (msg == null) {
            Log.d("IGraphicsKitPano", "input message is null");
            return -1;
        }
        Log.d("IGraphicsKitPano", "HandleMessage msg : MSG_SURFACE_CREATE");
        if (msg.obj != null) {
            // attach rendering plane
            attachSurface(msg.obj);
            // Called with no null check: this needs initScene to have created textureRenderer
            // first, which holds because message 1 is queued ahead of any surface message.
            textureRenderer.update();

        } else {
            return -1;
        }
        return 0;
    }

    /**
     * handle when surface changs
     *
     * @param msg the incoming data, including surface width and height
     * @return int return status code 0: the function execution is successful, -1: the function execution failure
     */
    private int handleSurfaceChange(Message msg) {
        if (msg == null) {
            Log.d("IGraphicsKitPano", "input message is null");
            return -1;
        }
        Log.d("IGraphicsKitPano", "HandleMessage msg : MSG_SURFACE_CHANGED");
        viewWidth = msg.arg1;
        viewHeight = msg.arg2;

        // update view port
        surfaceTarget.setViewport(viewWidth, viewHeight);
        // A 0 by 0 surface gives NaN, which skips the projection and layout update but still wakes
        // the waiting caller below.
        float angle = (float) viewWidth / viewHeight;
        if (!Float.isNaN(angle)) {
            if (projectionType.equals("spherical")) {
                mediaRatio = 2.0f;
            }
            // Video uses the configured media ratio; a still image uses the ratio reported by the
            // texture renderer.
            camera.setProjection(angle, mediaMode ? mediaRatio : textureRenderer.getAspectRatio(), projectionType);
            camera.updateProjection(projectionType);
            if (mediaMode) {
                textureRenderer.setMediaLayout(projectionType, mediaRatio, 1, 0, 0);
            } else {
                textureRenderer.setImageLayout(projectionType, croppedWidth, croppedHeight, croppedLeft, croppedTop);
            }
            textureRenderer.update();
        }

        // The polar parameter is computed once, on the first surface change. That first pass does
        // not draw.
        if (!needsFovInit) {
            if (projectionType.equals("polar")) {
                camera.enterPolarView(polarFov);
                // update scene, re-draw the scene
                scene.draw();
                camera.exitPolarView(polarFov);
            } else {
                // update scene, re-draw the scene
                scene.draw();
            }
        } else {
            float[] fovArray = camera.getFov();
            // The smaller of the two FOV angles is used. For example, with 60 degrees: tan(30°) =
            // 0.577, 1.76 / 0.577 = 3.05, plus 1 gives 4.05, and times 1.06 gives about 4.29.
            if (fovArray[0] > fovArray[1]) {
                polarFov = 1.0f + 1.76f / (float) Math.tan(Math.toRadians(fovArray[1]) / 2.0);
            } else {
                polarFov = 1.0f + 1.76f / (float) Math.tan(Math.toRadians(fovArray[0]) / 2.0);
            }
            polarFov = polarFov * 1.06f; // 放大
            needsFovInit = false;
        }

        // wake up the caller waiting in onSurfaceChanged
        synchronized (handler) {
            handler.notifyAll();
        }

        return 0;
    }

    /**
     * RenderInterface render interface function
     *
     * @return status code 0: function execution SUCCESSFUL -1: function execution FAILURE
     */
    @Override
    public int deInit() {
        Log.d("IGraphicsKitPano", "RenderInterface deInit");
        // The release is posted before quitSafely. quitSafely still handles messages already
        // queued, so releaseScene runs before the thread ends.
        Message msg = handler.obtainMessage(2); // 2 to inform this is a message for scene release
        handler.sendMessage(msg);
        renderThread.quitSafely();
        return 0;
    }

    /**
     * Surface creation
     *
     * @param surface the input surface format data
     */
    @Override
    public void onSurfaceCreated(Object surface) {
        Log.d("IGraphicsKitPano", "RenderInterface onSurfaceCreated");
        Message msg = handler.obtainMessage(7, surface);
        handler.sendMessage(msg);
    }


    /**
     * Surface changed
     *
     * @param surface the input surface format data
     * @param format  the format for refresh
     * @param width   the width of the new surface
     * @param height  the height of the new surface
     */
    @Override
    public void onSurfaceChanged(Object surface, int format, int width, int height) {
        Log.d("IGraphicsKitPano", "RenderInterface onSurfaceChanged");
        // The caller blocks until message 9 has left the queue. The notifyAll in
        // handleSurfaceChange wakes it, and the 1 ms timeout re-checks otherwise.
        Message msg = handler.obtainMessage(9, width, height);
        handler.sendMessage(msg);
        synchronized (handler) {
            while (handler.hasMessages(9)) {
                try {
                    // An interrupt is only logged; the loop keeps waiting.
                    handler.wait(1);
                } catch (InterruptedException e) {
                    Log.d("IGraphicsKitPano", "onSurfaceChanged receive the interruption " + e);
                }
            }
        }

    }

    /**
     * Surface destroyed
     *
     * @param surface the input surface format data
     */
    @Override
    public void onSurfaceDestroyed(Object surface) {
        Log.d("IGraphicsKitPano", "RenderInterface onSurfaceDestroyed");
        Message msg = handler.obtainMessage(8, surface);
        handler.sendMessage(msg);
        synchronized (handler) {
            while (handler.hasMessages(8)) {
                try {
                    handler.wait(1);
                } catch (InterruptedException e) {
                    Log.d("IGraphicsKitPano", "onSurfaceDestroyed receive the interruption " + e);
                }
            }
        }
    }

    /**
     * Update the downscaling ratio of the input bitmap, if the texture size of input bitmap exceeds the upper limit of the GPU,
     * the panoramic image cannot be drawn normally
     *
     * @param width  the width of the image
     * @param height the height of the image
     */
    private int updateScale(int width, int height) {
        if (scene == null) {
            Log.d("IGraphicsKitPano", "set scale size error, kit is null");
            ready = false;
            return -1;
        }
        // The texture limit is read from the scene at load time, since it differs between GPUs.
        maxSize = scene.getMaxTextureSize();
        halfSize = maxSize / 2;
        // check the matching between the size of the bitmap
        // limitations will be different for different GPUs
        if (height <= halfSize && width <= maxSize) {
            scale = 1;
        } else {
            // A single bitmap cannot exceed the maximum side length of the current computing device,
            // the height is limited to half of that length
            if (maxSize / (float) width <= halfSize / (float) height) {
                scale = maxSize / (float) width;
            } else {
                scale = halfSize / (float) height;
            }
        }
        return 0;
    }

    /**
     * the set function of bitmap
     *
     * @param bitmap image
     * @return int sent status, the downloading of image may fail if the size of the image exceeds the size of GPU memory
     */
    @Override
    public int setBitmap(Bitmap bitmap) {
        // prevent the exception of receiving null bitmap
        if (bitmap == null) {
            Log.d("IGraphicsKitPano", "set Bitmap error, input bitmap is null");
            return -1;
        }
        Message msg = handler.obtainMessage(6, bitmap);
        handler.sendMessage(msg);
        return 0;
    }

    /**
     * get SurfaceTexture callback function
     *
     */
    @Override
    public SurfaceTexture getSurfaceTexture() {
        Log.d("IGraphicsKitPano", "RenderInterface getSurfaceTexture");
        // Cleared so that the wait below ends only after handleTextureGeneration has set it again.
        mediaMode = false;
        int count = 0;
        // Waits for initScene through at most 50 sleeps of 1 ms, then posts the request either
        // way.
        while (!ready && count < 50) {  // set the time limit to 50ms
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Log.e("IGraphicsKitPano", "wait error when getting SurfaceTexture");
            }
            count++;
        }
        Message msg = handler.obtainMessage(11);
        handler.sendMessage(msg);
        // wait for the completion of MSG_GEN_TEXTURE
        while (handler.hasMessages(11) || !mediaMode) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Log.d("IGraphicsKitPano", "getSurfaceTexture receive the interruption " + e);
            }

        }
        return surfaceTexture;
    }

    /**
     * config panorama rendering parameters
     *
     * @param params the key set of panorama rendering parameters
     * @return status code 0: the function execution is successful, -1: the function execution failure
     */
    @Override
    public int setPanoramaParameters(Map<String, String> params) {
        if (params == null) {
            Log.d("IGraphicsKitPano", "set panorama parameters error, input params is null");
            return -1;
        }

        try {
            // These are GPano XMP keys. Integer.parseInt throws NumberFormatException for a
            // missing (null) value as well, so an absent key falls back to 0. If either value of a
            // pair fails, both are reset.
            croppedWidth = Integer.parseInt(params.get("GPano:CroppedAreaImageWidthPixels"));
            croppedHeight = Integer.parseInt(params.get("GPano:CroppedAreaImageHeightPixels"));
        } catch (NumberFormatException e) {
            // default to be the whole picture
            croppedWidth = 0;
            croppedHeight = 0;
        }
        try {
            croppedLeft = Integer.parseInt(params.get("GPano:CroppedAreaLeftPixels"));
            croppedTop = Integer.parseInt(params.get("GPano:CroppedAreaTopPixels"));
        } catch (NumberFormatException e) {
            croppedLeft = 0;
            croppedTop = 0;
        }

        try {
            fullWidth = Integer.parseInt(params.get("GPano:FullPanoWidthPixels"));
            fullHeight = Integer.parseInt(params.get("GPano:FullPanoHeightPixels"));
        } catch (NumberFormatException e) {
            fullWidth = 0;
            fullHeight = 0;
        }

        try {
            initialFov = Float.parseFloat(params.get("GPano:InitialHorizontalFOVDegrees"));
        } catch (NullPointerException | NumberFormatException e) {
            initialFov = 80.0f;
        }

        try {
            projectionType = params.get("GPano:ProjectionType");
            if (projectionType == null) {
                projectionType = "spherical";
            }
        } catch (NullPointerException e) {
            projectionType = "spherical";
        }
        return 0;
    }

    /**
     * update camera position based on sensor data
     *
     * @param delta the camera position information
     * @return status code 0: update succeeded, -1: update failed
     */
    @Override
    public int updateCameraPosture(float[] delta, String type) {
        if (delta == null) {
            Log.e("IGraphicsKitPano", "updateCameraPosture input delta is null");
            return -1;
        }
        // "type" selects the message. Pose deltas are all queued in order.
        if (type.equals("control_type_pose")) {
            Message msg = handler.obtainMessage(3, delta);
            handler.sendMessage(msg);
        } else if (type.equals("control_type_touch")) {
            Message msg = handler.obtainMessage(5, delta);
            // update the head of the message queue
            if (handler.hasMessages(5)) {
                handler.removeMessages(5);
            }
            handler.sendMessage(msg);
        } else {
            Log.e("IGraphicsKitPano", "wrong type for this function");
            return -1;
        }
        return 0;
    }

    /**
     * update camera position based on sensor data
     *
     * @param matrix the camera rotation matrix
     * @return status code 0: update succeeded, -1: update failed
     */
    @Override
    public int updateCameraMatrix(float[] matrix) {
        if (matrix == null) {
            Log.e("IGraphicsKitPano", "updateCameraPosture input matrix is null");
            return -1;
        }
        // Copies into the one shared array that every message 10 carries. The matrix must hold at
        // least 16 values.
        System.arraycopy(matrix, 0, cameraMatrix, 0, 16);
        // Matrix updates are posted only in pose mode; otherwise the copy is just stored.
        if (controlType.equals("control_type_pose")) {
            Message msg = handler.obtainMessage(10, cameraMatrix);
            handler.sendMessage(msg);
        }
        return 0;
    }

    /**
     * update the scale parameters of cameras
     *
     * @param scale scaling factor
     * @return status code 0: update succeeded, -1: update failed
     */
    @Override
    public int updateCameraFov(float scale) {
        // in normal state, scale does not change, scale=0 indicates assignment error
        if (scale == 0) {
            Log.d("IGraphicsKitPano", "updateCameraFov input scale value is 0");
            return -1;
        }

        // In pose mode the scale is written directly from the caller's thread and applied on the
        // next pose or matrix update, without its own redraw.
        if (controlType.equals("control_type_pose")) {
            this.scale = scale;
        }

        if (controlType.equals("control_type_touch") || controlType.equals("control_type_MIX")) {
            Message msg = handler.obtainMessage(4, scale);
            handler.sendMessage(msg);
        }
        return 0;
    }

    /**
     * get the FOV parameters of the camera
     *
     * @return camera parameters array
     */
    @Override
    public float[] getCameraFov() {
        if (camera == null) {
            // Returns {0, 0} until initScene has created the camera.
            return new float[2];
        }
        return camera.getFov();
    }

    /**
     * set panorama playing mode, which will be called for multiple times
     *
     * @param key   different modes correspond to key values.
     * @param value the config parameter value of the modes
     * @return int status code 0: the function execution is successful, -1: the function execution failure
     */
    @Override
    public int setValue(String key, String value) {
        if (key == null || value == null) {
            Log.d("IGraphicsKitPano", "set value error, key or value is null");
            return -1;
        }
        if (key.equals("control_mode")) {
            controlType = value;
            // Only switching to a non-pose mode requests a pose reset, and only once the camera
            // exists.
            if (camera != null && !value.equals("control_type_pose")) {
                controlModeChanged = true;
            }
        } else if (key.equals("render_mode")) {
            if (value.equals("render_mode_polar")) {
                // Ring images cannot enter polar mode.
                if (projectionType.equals("ring")) {
                    Log.e("IGraphicsKitPano", "set render mode error, Ring has no polar view!");
                    return -1;
                }
                projectionType = "polar";
                // Entering or leaving polar mode restores the 80 degree initial FOV.
                initialFov = 80.0f;
                return 0;
            } else if (value.equals("render_mode_normal")) {
                if (projectionType.equals("polar")) {
                    projectionType = "spherical";
                    initialFov = 80.0f;
                    return 0;
                }
                // "render_mode_normal" succeeds only when leaving polar mode. If already normal,
                // it returns -1.
                return -1;
            } else {
                Log.d("IGraphicsKitPano", "set value error, the key does not have this value");
                return -1;
            }
        } else if (key.equals("image_type")) {
            if (value.equals("image_type_spherical")) {
                // The new type is stored before the ready check, so it applies even when this call
                // returns -1.
                projectionType = "spherical";
            } else if (value.equals("image_type_ring")) {
                projectionType = "ring";
            } else {
                Log.d("IGraphicsKitPano", "set value error, the key does not have this value");
                return -1;
            }

            if (!ready) {
                Log.d("IGraphicsKitPano", "Initialization is not completed, set value is invalid");
                return -1;
            }

            if (mediaMode) {
                if (projectionType.equals("spherical")) {
                    mediaRatio = 2.0f;
                }
                textureRenderer.setMediaLayout(projectionType, mediaRatio, 1, 0, 0);
            } else {
                textureRenderer.setImageLayout(projectionType, croppedWidth, croppedHeight, croppedLeft, croppedTop);
            }
            textureRenderer.update();
            float angle = (float) viewWidth / viewHeight;
            camera.setProjection(angle, mediaMode ? mediaRatio : textureRenderer.getAspectRatio(), projectionType);
            camera.updateProjection(projectionType);
        } else if (key.equals("video_ratio")) {
            float videoRatio;
            try {
                videoRatio = Float.parseFloat(value);
                // The ratio is stored before the checks below, so it is kept even when this call
                // returns -1 and is used by the next texture generation.
                mediaRatio = videoRatio;
            } catch (NumberFormatException ex) {
                Log.e("IGraphicsKitPano", "input value number format exception: " + ex.getMessage());
                return -1;
            }
            if (ready && mediaMode) {
                textureRenderer.setMediaLayout(projectionType, mediaRatio, 1, 0, 0);
                textureRenderer.update();
                float angle = (float) viewWidth / viewHeight;
                camera.setProjection(angle, mediaRatio, projectionType);
                camera.updateProjection(projectionType);
            } else {
                // when there is no initialization or video has not been set, the parameter input is invalid
                return -1;
            }
        } else {
            return -1;
        }
        return 0;
    }


    /**
     * based on value string, get the current setting information of panorama rendering kit, which is the contrary with setValue
     *
     * @param name the key of the set element
     * @return string the value of current mode
     */
    @Override
    public String getValue(String name) {
        if (name == null) {
            Log.e("IGraphicsKitPano", "getValue name is null");
            return "";
        }
        if (name.equals("render_mode")) {
            if (projectionType.equals("polar")) {
                return "render_mode_polar";
            } else {
                return "render_mode_normal";
            }
        } else if (name.equals("control_mode")) {
            return controlType;
        } else {
            // Unknown names return this text rather than null.
            return "have no parameter with this name";
        }
    }

    /**
     * reset camera direction
     */
    @Override
    public void resetCamera() {
        // The reset is applied by the next bitmap or texture load that has a surface, not by pose
        // or touch updates.
        needsReset = true;
    }

    /**
     * get the current azimuths
     *
     * @return current azimuths
     */
    @Override
    public float getAzimuth() {
        if (camera == null) {
            Log.d("IGraphicsKitPano", "get azimuth error, camera is null.");
            return 0.0f;
        } else {
            return camera.getAzimuth(controlType);
        }
    }
}
