/*
 * Shows a player's profile: a title chosen by whether it was opened from the home screen, a bitmap
 * passed in the intent if there is one, and the chips and highest chips the game server returns
 * for participantId. The server lookup runs only when an id is given and the application's socket
 * is connected. Its answer is moved to the UI thread before any view is touched.
 */
package com.quadevio.hazari;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quadevio.hazari.socketio.MultiplayerClient;

/**
 * A player's profile: the user's own from the home screen, an opponent's from a table. Shows the
 * picture it is given and the profile the game server holds for participantId.
 */
public class UserProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // Result code 1 is set before anything else, so the caller gets it however the screen
        // closes.
        setResult(1, new Intent());

        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.profileTitle)).setText(extras.getBoolean("isFromHomeScreen")
                ? R.string.profile_title_own : R.string.profile_title_player);
        Bitmap image = extras.getParcelable("userProfileImage");
        if (image != null) ((ImageView) findViewById(R.id.profileImage)).setImageBitmap(image);

        MainApplication app = (MainApplication) getApplication();
        String participantId = extras.getString("participantId");
        if (participantId != null && app.isSocketConnected()) {
            new MultiplayerClient(app, false).getParticipantProfile(participantId, result -> runOnUiThread(() -> {
                // The answer can arrive after the screen has closed. A null result or profile
                // leaves the chips text as the layout has it.
                if (result != null && result.profile != null && !isFinishing()) {
                    ((TextView) findViewById(R.id.profileChips)).setText(getString(R.string.profile_chips,
                            result.profile.chips, result.profile.highestChips));
                }
            }));
        }
    }

    public void profileCloseClicked(View view) {
        finish();
    }
}
