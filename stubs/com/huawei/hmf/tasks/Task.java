package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for part of the phone services' core (HMS Core, a host program that is not served): the
 * members the panorama code calls. The services are reported as not available, so the panorama
 * code takes its local path.
 */
public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (!complete) {
            successListeners.add(listener);
        } else if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!complete) {
            failureListeners.add(listener);
        } else if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    /** Tasks here can't be cancelled. */
    public boolean isCanceled() {
        return false;
    }

    synchronized void complete(T value, Exception e) {
        if (complete) {
            return;
        }
        complete = true;
        result = value;
        exception = e;
        for (OnSuccessListener<T> l : successListeners) {
            if (e == null) {
                l.onSuccess(value);
            }
        }
        for (OnFailureListener l : failureListeners) {
            if (e != null) {
                l.onFailure(e);
            }
        }
    }
}
