package com.quadevio.hazari;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** Asks for a rating; it always returns "buttonPassed" (2 rate now, 1 later or Back). */
public class RateActivityNew extends AppCompatActivity {
    int buttonPassed = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_new);
    }

    public void rateNowBtnClicked(View v) {
        buttonPassed = 2;
        finish();
    }

    public void rateLaterBtnClicked(View v) {
        finish();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("buttonPassed", buttonPassed);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
