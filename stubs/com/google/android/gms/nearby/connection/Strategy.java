package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby Connections (see ConnectionsClient): the topology; every client reaches every other. */
public class Strategy {

    public static final Strategy P2P_CLUSTER = new Strategy();
}
