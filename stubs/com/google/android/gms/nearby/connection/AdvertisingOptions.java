package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby Connections (see ConnectionsClient): advertising options. */
public class AdvertisingOptions {

    public AdvertisingOptions(Strategy strategy) {
    }
}
