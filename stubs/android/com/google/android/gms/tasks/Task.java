package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services: a task whose result is already there; its listeners run on
 * the main thread.
 */
public class Task<T> {
    private final T mResult;

    public Task(T result) {
        mResult = result;
    }

    /**
     * Activity ignored; the SDK unregisters at its onStop.
     */
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(mResult));
        return this;
    }
}
