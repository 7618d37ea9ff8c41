/*
 * Shows the title and message extras; OK and Back both close the alert the same way.
 */
package com.quadevio.hazari;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** An alert with a title, a message and OK; it returns the extra "resultCode" as its result code. */
public class CommonAlertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_alert);

        ((TextView) findViewById(R.id.alertTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.alertMessage)).setText(getIntent().getStringExtra("message"));
    }

    public void okBtnClicked(View v) {
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    void close() {
        Intent data = new Intent();
        data.putExtra("buttonPassed", 2);
        // Every alert sends buttonPassed 2, so callers tell alerts apart only by this code. It is
        // 0 (RESULT_CANCELED) when the caller passes no "resultCode".
        setResult(getIntent().getIntExtra("resultCode", 0), data);
        finish();
    }
}
