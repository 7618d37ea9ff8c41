package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby Connections (see ConnectionsClient): transfer progress; whole payloads arrive at once. */
public class PayloadTransferUpdate {
}
