package com.huawei.hmf.tasks;

/**
 * Stand-in for part of the phone services' core (HMS Core, a host program that is not served): the
 * members the panorama code calls. The services are reported as not available, so the panorama
 * code takes its local path.
 */
public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }
}
