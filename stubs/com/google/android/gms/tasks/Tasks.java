// Stand-in for com.google.android.gms.tasks.Tasks (Play services Tasks is not served here).
// Makes the finished tasks that the other stand-ins hand out.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<TResult>(null, e);
    }
}
