/*
 * Each instance registers under a generated id in a process-wide map, and peers find each other
 * there, so connections and payloads pass between objects in memory.
 */
package com.google.android.gms.nearby.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Nearby Connections, which no registry serves as a jar: a device radio within this process.
 * An advertising client is an endpoint that discovering clients of the same service id find; a connection request
 * reaches both sides' lifecycle callbacks, and once both sides accept, both get a successful result; a BYTES
 * payload sent by one reaches the other's payload callback; stopping all endpoints disconnects the other sides.
 * Only the devices of one application (the process that is running now) reach each other.
 * Callbacks arrive later on the main thread, as on a device.
 */
public class ConnectionsClient {

    private static final Map<String, ConnectionsClient> endpoints = new HashMap<>();
    private static int lastEndpointNo;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String endpointId;
    private final Context application;
    private String advertisedName, advertisedServiceId, discoveredServiceId;
    private ConnectionLifecycleCallback advertisingCallback;
    private EndpointDiscoveryCallback discoveryCallback;
    private final Map<String, ConnectionLifecycleCallback> lifecycleCallbacks = new HashMap<>();
    private final Map<String, PayloadCallback> payloadCallbacks = new HashMap<>();
    private final Map<String, ConnectionsClient> connected = new HashMap<>();

    /**
     * Real clients come from Nearby.getConnectionsClient; here each construction adds a new
     * endpoint to the shared map.
     */
    public ConnectionsClient(Context application) {
        this.application = application;
        synchronized (endpoints) {
            endpointId = "E" + (++lastEndpointNo);
            endpoints.put(endpointId, this);
        }
    }

    /**
     * The options are ignored, and the task returned is already complete, unlike the real
     * client's, which completes once advertising has started.
     */
    public Task<Void> startAdvertising(String name, String serviceId, ConnectionLifecycleCallback callback, AdvertisingOptions options) {
        advertisedName = name;
        advertisedServiceId = serviceId;
        advertisingCallback = callback;
        for (ConnectionsClient other : others()) {
            if (serviceId.equals(other.discoveredServiceId)) other.found(this);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback callback, DiscoveryOptions options) {
        discoveredServiceId = serviceId;
        discoveryCallback = callback;
        for (ConnectionsClient other : others()) {
            if (serviceId.equals(other.advertisedServiceId)) found(other);
        }
        return Tasks.forResult(null);
    }

    /**
     * The name argument is ignored: both sides get an empty ConnectionInfo, whereas the real one
     * carries the endpoint name and an authentication token.
     */
    public Task<Void> requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback) {
        final ConnectionsClient other = endpoints.get(endpointId);
        if (other == null || other.advertisingCallback == null) {
            return Tasks.forException(new IllegalStateException("endpoint " + endpointId + " is not advertising"));
        }
        final ConnectionLifecycleCallback otherCallback = other.advertisingCallback;
        lifecycleCallbacks.put(endpointId, callback);
        other.lifecycleCallbacks.put(this.endpointId, otherCallback);
        handler.post(() -> callback.onConnectionInitiated(endpointId, new ConnectionInfo()));
        handler.post(() -> otherCallback.onConnectionInitiated(this.endpointId, new ConnectionInfo()));
        return Tasks.forResult(null);
    }

    public Task<Void> acceptConnection(String endpointId, PayloadCallback callback) {
        ConnectionsClient other = endpoints.get(endpointId);
        payloadCallbacks.put(endpointId, callback);
        if (other != null && other.payloadCallbacks.containsKey(this.endpointId)) {
            connected.put(endpointId, other);
            other.connected.put(this.endpointId, this);
            result(other);
            other.result(this);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> sendPayload(String endpointId, Payload payload) {
        ConnectionsClient other = connected.get(endpointId);
        if (other == null) {
            return Tasks.forException(new IllegalStateException("endpoint " + endpointId + " is not connected"));
        }
        PayloadCallback callback = other.payloadCallbacks.get(this.endpointId);
        // Only onPayloadReceived fires; the real client also reports progress through
        // onPayloadTransferUpdate, which this stub never calls.
        handler.post(() -> callback.onPayloadReceived(this.endpointId, payload));
        return Tasks.forResult(null);
    }

    public void stopAdvertising() {
        advertisedServiceId = null;
        advertisingCallback = null;
    }

    public void stopDiscovery() {
        discoveredServiceId = null;
        discoveryCallback = null;
    }

    public void stopAllEndpoints() {
        stopAdvertising();
        stopDiscovery();
        for (ConnectionsClient other : connected.values()) {
            other.connected.remove(endpointId);
            ConnectionLifecycleCallback callback = other.lifecycleCallbacks.get(endpointId);
            handler.post(() -> callback.onDisconnected(endpointId));
        }
        connected.clear();
    }

    private ArrayList<ConnectionsClient> others() {
        ArrayList<ConnectionsClient> others = new ArrayList<>(endpoints.values());
        others.removeIf(other -> other == this || other.application != application);
        return others;
    }

    private void found(ConnectionsClient advertiser) {
        EndpointDiscoveryCallback callback = discoveryCallback;
        DiscoveredEndpointInfo info = new DiscoveredEndpointInfo(advertiser.advertisedName);
        handler.post(() -> callback.onEndpointFound(advertiser.endpointId, info));
    }

    private void result(ConnectionsClient other) {
        ConnectionLifecycleCallback callback = lifecycleCallbacks.get(other.endpointId);
        handler.post(() -> callback.onConnectionResult(other.endpointId, new ConnectionResolution(new Status(0))));
    }
}
