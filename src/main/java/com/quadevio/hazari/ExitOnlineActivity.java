package com.quadevio.hazari;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks to confirm leaving or restarting a game. It shows the extra "message" and returns
 * "buttonPassed" (2 yes, 1 no or Back) under the extra "requestCode" as its result code.
 */
public class ExitOnlineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_online);

        String message = getIntent().getStringExtra("message");
        if (message != null) {
            ((TextView) findViewById(R.id.exitMessage)).setText(message);
        }
        answer(1);
    }

    public void yesBtnClicked(View v) {
        answer(2);
        finish();
    }

    public void noBtnClicked(View v) {
        finish();
    }

    // The result is set from the start, so closing by Back returns it too.
    private void answer(int buttonPassed) {
        Intent data = new Intent();
        data.putExtra("buttonPassed", buttonPassed);
        setResult(getIntent().getIntExtra("requestCode", RESULT_CANCELED), data);
    }
}
