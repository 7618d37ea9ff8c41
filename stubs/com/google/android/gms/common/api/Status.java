package com.google.android.gms.common.api;

/** Stand-in for Google Play services base, which no registry serves as a jar: a result's status code (0 = success). */
public class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
