package com.huawei.hms.panorama;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Panorama's Task implementation class
 */
public class PanoramaPendingResult extends PendingResult {
    // asynchronous task
    private Task<PanoramaImageInfoResult> task;
    /**
     * Written by task listeners on another thread and read after latch.await, which orders the
     * write before the read. The latch is created once per instance with a count of 1.
     */
    private PanoramaImageInfoResult result;
    private CountDownLatch latch;
    private String reason;

    /**
     * Unlike the timed await, this one has no main-thread check.
     */
    @Override
    public Result await() {
        return awaitResult();
    }

    @Override
    public Result await(long timeout, TimeUnit unit) {
        return awaitWithTimeout(timeout, unit);
    }

    public PanoramaPendingResult(Task<PanoramaImageInfoResult> task, String reason) {
        this.task = task;
        this.latch = new CountDownLatch(1);
        this.reason = reason;
    }

    /**
     * Returns null when task is null. If the wait is interrupted, returns whatever result holds at
     * that point, possibly null.
     */
    private PanoramaImageInfoResult awaitTask() {
        if (task == null) {
            Log.e("PendingResultTask", "task is null");
            return null;
        }
        task.addOnSuccessListener(new OnSuccessListener<PanoramaImageInfoResult>() {
            @Override
            public void onSuccess(PanoramaImageInfoResult imageInfoResult) {
                result = imageInfoResult;
                latch.countDown();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                result = new PanoramaImageInfoResult();
                result.setStatus(Status.FAILURE);
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Log.e("PendingResultTask", e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        return result;
    }

    private PanoramaImageInfoResult awaitTaskTimeout(long timeout, TimeUnit timeUnit) {
        if (task == null) {
            Log.e("PendingResultTask", "task is null");
            return null;
        }
        task.addOnSuccessListener(new OnSuccessListener<PanoramaImageInfoResult>() {
            @Override
            public void onSuccess(PanoramaImageInfoResult imageInfoResult) {
                result = imageInfoResult;
                latch.countDown();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                result = new PanoramaImageInfoResult();
                result.setStatus(Status.FAILURE);
                latch.countDown();
            }
        });
        try {
            // False means the time ran out, and the caller then gets a result with status 230007
            // rather than null.
            boolean completed = latch.await(timeout, timeUnit);
            if (!completed){
                Log.e("PendingResultTask", "await failed");
                result = new PanoramaImageInfoResult();
                result.setStatus(new Status(230007));
            }
        } catch (InterruptedException e) {
            Log.e("PendingResultTask", e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        return result;
    }

    /**
     * @return ImageInfoResult object.
     * @see PendingResult#await
     */
    public PanoramaImageInfoResult awaitResult() {
        return awaitTask();
    }

    /**
     * @param timeout time out.
     * @param unit time unit.
     * @return ImageInfoResult object.
     * Block the current thread and wait for a specified time for the task to complete.
     * If the task is completed, immediately return the task result.Or If the task does not complete within the time,
     * a fake ImageInfoResult is returned.
     * @see PendingResult#await
     */
    public PanoramaImageInfoResult awaitWithTimeout(long timeout, TimeUnit unit) {
        // Blocks the calling thread, so it throws IllegalStateException when called on the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e("PendingResultTask", "await in main thread");
            throw new IllegalStateException("await must not be called on the UI thread");
        }
        return awaitTaskTimeout(timeout, unit);
    }

    /**
     * A null looper runs the callback at once on the calling thread; otherwise it is posted to the
     * looper's thread. A null callback is dropped.
     */
    static void deliverResult(Looper looper, final ResultCallback callback, final PanoramaImageInfoResult result) {
        if (callback == null) {
            Log.e("PendingResultTask", "resultCallback is null");
            return;
        }
        if (looper == null) {
            callback.onResult(result);
        } else {
            Handler handler = new Handler(looper);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    /**
     * @param callback ResultCallback object listened.
     * Sets the callback for asynchronous monitoring.The callback is executed in the original thread.
     * @see PendingResult#setResultCallback
     */
    @Override
    public void setResultCallback(ResultCallback callback) {
        if (callback == null) {
            Log.e("PendingResultTask", "resultCallback is null");
            return;
        }
        // A null task is answered immediately with status 230001 and the reason given to the
        // constructor, for example "uri is null".
        if (task == null) {
            Log.e("PendingResultTask", "task is null");
            PanoramaImageInfoResult panoramaImageInfoResult = new PanoramaImageInfoResult();
            panoramaImageInfoResult.setStatus(new Status(230001, reason));
            deliverResult(null, callback, panoramaImageInfoResult);
            return;
        }
        ResultForwarder forwarder = new ResultForwarder(callback);
        task.addOnSuccessListener(forwarder)
                .addOnFailureListener(forwarder);
    }

    /**
     * @param looper requested Looper.
     * @param callback ResultCallback object listened.
     * Sets the callback for asynchronous monitoring.The callback is executed on the thread where the looper is located.
     * @see PendingResult#setResultCallback
     */
    @Override
    public void setResultCallback(Looper looper, ResultCallback callback) {
        if (callback == null) {
            Log.e("PendingResultTask", "resultCallback is null");
            return;
        }
        // Even the immediate failure is posted to the given looper.
        if (task == null) {
            Log.e("PendingResultTask", "task is null");
            PanoramaImageInfoResult panoramaImageInfoResult = new PanoramaImageInfoResult();
            panoramaImageInfoResult.setStatus(new Status(230001, reason));
            deliverResult(looper, callback, panoramaImageInfoResult);
            return;
        }
        ResultForwarder forwarder = new ResultForwarder(callback, looper);
        task.addOnSuccessListener(forwarder)
                .addOnFailureListener(forwarder);
    }

    /**
     * @see PendingResult#cancel
     */
    @Override
    public void cancel() {
    }

    /**
     * @return true：
     * The task was not completed and was canceled.
     * false：
     * The task is complete, so it cannot be canceled,
     * or the task may be canceled during the cancellation but the cancellation is unsuccessful.
     * @see PendingResult#isCanceled
     */
    @Override
    public boolean isCanceled() {
        // A null task is reported as not canceled.
        if (task == null) {
            Log.e("PendingResultTask", "task is null");
            return false;
        }
        return task.isCanceled();
    }

    /**
     *
     * @param callBack ResultCallback object
     * @param timeout the maxinum time to wait for an result
     * @param timeUnit time unit
     */
    @Override
    public void setResultCallback(ResultCallback callBack, long timeout, TimeUnit timeUnit) {
        if (callBack == null) {
            Log.e("PendingResultTask", "resultCallback is null");
            return;
        }
        // With a timeout, the timeout result arrives on the Timer's thread, while a real result is
        // delivered synchronously because looper is null.
        if (task == null) {
            Log.e("PendingResultTask", "task is null");
            PanoramaImageInfoResult panoramaImageInfoResult = new PanoramaImageInfoResult();
            panoramaImageInfoResult.setStatus(new Status(230001, reason));
            deliverResult(null, callBack, panoramaImageInfoResult);
            return;
        }
        ResultForwarder forwarder = new ResultForwarder(callBack, timeout, timeUnit);
        task.addOnSuccessListener(forwarder)
                .addOnFailureListener(forwarder);
    }

    /**
     * Forwards the result returned by HmsCore to the developer.
     */
    private static class ResultForwarder implements OnSuccessListener<PanoramaImageInfoResult>, OnFailureListener {
        /**
         * Delivers exactly one result: the task's or the timeout's. lock guards timedOut and
         * timer.
         */
        private ResultCallback callback;
        private Looper looper;
        private final Object lock = new Object();
        /**
         * Whether the wait time expires. The default value is false
         */
        private boolean timedOut;
        /**
         * maxinum wait time timer
         */
        private Timer timer;

        ResultForwarder(ResultCallback callback, Looper looper) {
            synchronized (lock) {
                this.callback = callback;
                this.looper = looper;
                this.timedOut = false;
                this.timer = null;
            }
        }

        ResultForwarder(ResultCallback callback) {
            this(callback, null);
        }

        ResultForwarder(final ResultCallback callback, final long timeout, final TimeUnit unit) {
            synchronized (lock) {
                this.callback = callback;
                this.looper = null;
                this.timedOut = false;
                timer = new Timer();
                // Scheduled inside the lock, so the timer task cannot set timedOut before
                // construction finishes. A 5-second timeout becomes 5000 ms.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            timer.cancel();
                            timedOut = true;
                            PanoramaImageInfoResult result = new PanoramaImageInfoResult();
                            result.setStatus(Status.CoreException);
                            callback.onResult(result);
                        }
                    }
                }, unit.toMillis(timeout));
            }
        }

        /**
         * From the HmsCore return result monitoring callback,
         * and then call the developer's callback to return the result,
         * need to cancel the timer
         *
         * @param panoramaImageInfoResult result returned by HmsCore
         */
        public void handleResult(PanoramaImageInfoResult panoramaImageInfoResult) {
            synchronized (lock) {
                // This check and the cancel share the timer task's lock, so a result arriving
                // after the timeout is dropped, and a timer that has not yet fired is stopped.
                if (timedOut) {
                    Log.e("PendingResultTask", "onSuccess timeout");
                    return;
                }
                if (timer != null) {
                    timer.cancel();
                }
            }
            // Delivered outside the lock, so the developer callback never runs while holding it.
            deliverResult(looper, callback, panoramaImageInfoResult);
        }

        @Override
        public void onSuccess(PanoramaImageInfoResult panoramaImageInfoResult) {
            handleResult(panoramaImageInfoResult);
        }

        @Override
        public void onFailure(Exception e) {
            synchronized (lock) {
                if (timedOut) {
                    Log.e("PendingResultTask", "onFailure timeout");
                    return;
                }
                if (timer != null) {
                    timer.cancel();
                }
            }
            // The exception is dropped, and the callback sees only Status.FAILURE.
            PanoramaImageInfoResult failureResult = new PanoramaImageInfoResult();
            failureResult.setStatus(Status.FAILURE);
            deliverResult(looper, callback, failureResult);
        }
    }
}
