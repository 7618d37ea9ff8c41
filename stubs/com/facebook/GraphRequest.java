package com.facebook;

import android.app.ActivityThread;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the Facebook SDK's GraphRequest (the Graph API). There is no Graph service here: a
 * user's picture ("/{id}/picture") is a plain square in a colour taken from the id, written to the
 * app's cache and answered as {"data": {"url": file URL, "is_silhouette": true}}; any other path
 * answers with an error. Answers come on the main thread, as the SDK's do.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String graphPath;
    private final Callback callback;

    private GraphRequest(String graphPath, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        GraphResponse response;
        try {
            response = new GraphResponse(new JSONObject().put("data", picture()), null);
        } catch (IOException | JSONException e) {
            response = new GraphResponse(null, new FacebookRequestError("No Graph API in the stand-in: " + graphPath));
        }
        GraphResponse answer = response;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer));
    }

    private JSONObject picture() throws IOException, JSONException {
        String[] parts = graphPath.split("/");
        if (parts.length != 3 || !parts[2].equals("picture")) {
            throw new IOException(graphPath);
        }
        File file = new File(ActivityThread.currentApplication().getCacheDir(), "picture-" + parts[1] + ".png");
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{(parts[1].hashCode() & 0xffff) % 360, 0.6f, 0.8f}));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new JSONObject().put("url", file.toURI().toString()).put("is_silhouette", true);
    }
}
