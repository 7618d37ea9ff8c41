package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby Connections (see ConnectionsClient): a requested connection, before it is accepted. */
public class ConnectionInfo {
}
