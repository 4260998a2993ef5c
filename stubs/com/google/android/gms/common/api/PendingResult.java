/* Stand-in for the Google Play games service (not served by any registry here): one device's view of it, in memory. */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A finished call whose result reaches its callback on the main thread. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
