package com.google.android.gms.tasks;

/** Stand-in for Play services Tasks' OnFailureListener. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
