package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby Connections (see ConnectionsClient): an advertising endpoint that was found. */
public class DiscoveredEndpointInfo {

    private final String endpointName;

    DiscoveredEndpointInfo(String endpointName) {
        this.endpointName = endpointName;
    }

    public String getEndpointName() {
        return endpointName;
    }
}
