package com.google.android.gms.nearby;

import android.content.Context;

import com.google.android.gms.nearby.connection.ConnectionsClient;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Google Nearby Connections, which no registry serves as a jar: each Context is one device, with
 * one ConnectionsClient, and the devices find and reach each other within this process (see ConnectionsClient).
 */
public class Nearby {

    private static final Map<Context, ConnectionsClient> clients = new WeakHashMap<>();

    public static synchronized ConnectionsClient getConnectionsClient(Context context) {
        ConnectionsClient client = clients.get(context);
        if (client == null) {
            client = new ConnectionsClient(context.getApplicationContext());
            clients.put(context, client);
        }
        return client;
    }
}
