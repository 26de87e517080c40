// Stand-in for com.google.android.gms.tasks.Task (Play services Tasks is not served here).
// Every stand-in task is already finished, with either a result or a failure.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * Throws the failure when it is of the given type; any other failure comes out unchecked.
     */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            throw new RuntimeException(exception);
        }
        return result;
    }

    /**
     * The task is finished already, so the listener runs on the activity's UI thread right away.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        final Task<TResult> self = this;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(self);
            }
        });
        return this;
    }
}
