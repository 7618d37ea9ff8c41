/*
 * Authenticates with the game server over the application's socket and keeps the outcome in one
 * shared instance. init must run before any sign-in, because both paths read the application. The
 * Facebook path runs the Facebook login first and sends its request only after that succeeds. Both
 * paths meet in authenticate, which adds the country, sends the request and parses the ack into
 * Response<AuthResult>. On success it stores the user id, the method and the authenticated flag,
 * then calls the listener.
 */
package com.quadevio.hazari.socketio.auth;

import android.app.Activity;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadevio.hazari.MainApplication;
import com.quadevio.hazari.socketio.MultiplayerProfile;
import com.quadevio.hazari.socketio.requests.Request;
import com.quadevio.hazari.socketio.requests.Response;
import com.quadevio.hazari.socketio.requests.ResponseError;

import org.json.JSONException;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Locale;

/**
 * Signs the user in to the game server over the app's socket, as a guest (the device id) or with
 * Facebook (the Facebook user id and token). The user id it keeps is the sender of every request.
 */
public class AuthClient {

    public interface OnAuthCompleteListener {
        void OnSuccess(MultiplayerProfile profile);

        void OnError(ResponseError error);
    }

    /**
     * These are the values kept in authMethod. 0 means no sign-in, which is what logOutOfFacebook
     * sets.
     */
    static final int GUEST_LOGIN = 1;
    static final int FB_LOGIN = 2;

    private static final AuthClient client = new AuthClient();

    /**
     * Created by init. The activity that starts Facebook login must pass its activity results to
     * this manager, or the Facebook callback never fires.
     */
    public CallbackManager callbackManager;

    private MainApplication app;
    private boolean authenticated;
    private int authMethod;
    private String userId;

    public static AuthClient getClient() {
        return client;
    }

    public boolean isInitialized() {
        // True once init has run.
        return app != null;
    }

    public void init(MainApplication app) {
        this.app = app;
        callbackManager = CallbackManager.Factory.create();
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public int getAuthMethod() {
        return authMethod;
    }

    public String getUserId() {
        return userId;
    }

    public void authWithDeviceId(OnAuthCompleteListener listener) {
        AuthRequest request = new AuthRequest("authWithDeviceId");
        request.deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        authenticate(request, GUEST_LOGIN, listener);
    }

    public void authWithFacebookId(Activity activity, OnAuthCompleteListener listener) {
        // The server request is sent only from inside this callback, after the Facebook login
        // succeeds. A cancel and an error both reach the listener as code 304.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                AuthRequest request = new AuthRequest("authWithFacebookId");
                request.facebookId = token.getUserId();
                request.accessToken = token.getToken();
                authenticate(request, FB_LOGIN, listener);
            }

            @Override
            public void onCancel() {
                listener.OnError(new ResponseError(304, "Facebook login cancelled"));
            }

            @Override
            public void onError(FacebookException error) {
                listener.OnError(new ResponseError(304, String.valueOf(error.getMessage())));
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    /**
     * Clears only the local sign-in state along with the Facebook session; nothing is sent to the
     * server.
     */
    public void logOutOfFacebook() {
        LoginManager.getInstance().logOut();
        authenticated = false;
        authMethod = 0;
        userId = null;
    }

    private void authenticate(AuthRequest request, int method, OnAuthCompleteListener listener) {
        // The country is the lowercased region of the default locale: en_US gives "us". It is
        // empty when the locale has no region.
        request.country = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        try {
            // Socket.IO runs the ack on its own thread, not the UI thread, so listeners must move
            // any UI work to the UI thread themselves.
            request.send(app.getSocket(), args -> {
                Type type = new TypeToken<Response<AuthResult>>() {
                }.getType();
                // args[0] is the server's JSON answer. Gson reparses its text into the generic
                // response type captured by the TypeToken.
                Response<AuthResult> response = new Gson().fromJson(args[0].toString(), type);
                if (response.hasError) {
                    listener.OnError(response.error);
                    return;
                }
                // State changes only on success. An error answer leaves any earlier sign-in state
                // as it was.
                userId = response.result.userId;
                authMethod = method;
                authenticated = true;
                listener.OnSuccess(response.result.profile);
            });
        } catch (JSONException e) {
            // Thrown while turning the request into a JSONObject. It is reported as code 302, and
            // nothing is sent.
            listener.OnError(new ResponseError(302, e.getMessage()));
        }
    }

    static class AuthRequest extends Request {
        /**
         * transient keeps the event name out of the Gson JSON, so only the credential fields and
         * country go out. Gson omits null fields by default, so a guest request carries no
         * Facebook fields.
         */
        private final transient String event;
        String deviceId;
        String facebookId;
        String accessToken;
        String country;

        AuthRequest(String event) {
            this.event = event;
        }

        @Override
        protected String event() {
            return event;
        }
    }

    /**
     * The shape of a successful result: the server's user id and the user's profile.
     */
    static class AuthResult {
        String userId;
        MultiplayerProfile profile;
    }
}
