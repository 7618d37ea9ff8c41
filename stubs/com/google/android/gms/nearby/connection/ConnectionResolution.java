package com.google.android.gms.nearby.connection;

import com.google.android.gms.common.api.Status;

/** Stand-in for Google Nearby Connections (see ConnectionsClient): the result of a connection. */
public class ConnectionResolution {

    private final Status status;

    ConnectionResolution(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
