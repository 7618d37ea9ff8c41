/*
 * Shows the caller's update message. Update, Later and Back all reach close, which reports which
 * one was used.
 */
package com.quadevio.hazari;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Asks the user to update the game: buttonPassed 2 for Update, 1 for Later, 0 on Back. */
public class ForceUpdateActivity extends AppCompatActivity {

    /**
     * Stays 0 unless a button sets it, so Back reports 0.
     */
    int buttonPassed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);

        ((TextView) findViewById(R.id.forceUpdateMessage)).setText(getIntent().getStringExtra("message"));
    }

    public void updateBtnClicked(View v) {
        buttonPassed = 2;
        close();
    }

    public void laterBtnClicked(View v) {
        buttonPassed = 1;
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    void close() {
        Intent data = new Intent();
        data.putExtra("buttonPassed", buttonPassed);
        // The result code is RESULT_OK on every path; the choice is carried only in buttonPassed.
        setResult(RESULT_OK, data);
        finish();
    }
}
