package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby Connections (see ConnectionsClient): discovery options. */
public class DiscoveryOptions {

    public DiscoveryOptions(Strategy strategy) {
    }
}
