package com.google.android.gms.tasks;

/** Stand-in for Play services Tasks' OnCompleteListener. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
