/*
 * Chooses one of two texts from the request code and fills a shared title and body. Close and Back
 * finish with the same result.
 */
package com.quadevio.hazari;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** How to play (extra requestCode 400), or the leaderboard (401): the user's best chips. */
public class HelpActivity_online extends AppCompatActivity {

    /**
     * Any request code other than this one shows the help text, including the default 400.
     */
    final int LEADER_BOARD = 401;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_online);

        TextView helpTitle = (TextView) findViewById(R.id.helpTitle);
        TextView helpText = (TextView) findViewById(R.id.helpText);

        if (getIntent().getIntExtra("requestCode", 400) == LEADER_BOARD) {
            SharedPreferences sharedPreferences = getSharedPreferences("enter", MODE_PRIVATE);
            helpTitle.setText(R.string.leaderboard_title);
            // Reads the same "enter" preferences file the promo ad uses. It falls back to an empty
            // name and 0 chips when nothing is stored.
            helpText.setText(getString(R.string.leaderboard_text, sharedPreferences.getString("playerName", ""),
                    sharedPreferences.getInt("USER_MAX_COIN", 0)));
        } else {
            helpTitle.setText(R.string.help_title);
            helpText.setText(R.string.help_text);
        }
    }

    public void closeBtnClicked(View v) {
        // Closing goes through onBackPressed, so both ways out set the same result.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // An empty Intent: this screen has no choice to report.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
