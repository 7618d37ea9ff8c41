package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby Connections (see ConnectionsClient): advertising endpoints found by discovery. */
public abstract class EndpointDiscoveryCallback {

    public abstract void onEndpointFound(String endpointId, DiscoveredEndpointInfo info);

    public abstract void onEndpointLost(String endpointId);
}
