package com.quadevio.hazari;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** Asks for a rating; it returns "buttonPassed" (2 rate now, 1 later or Back). */
public class RateActivityNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_new);
        answer(1);
    }

    public void rateNowBtnClicked(View v) {
        answer(2);
        finish();
    }

    public void rateLaterBtnClicked(View v) {
        finish();
    }

    // The result is set from the start, so closing by Back returns it too.
    private void answer(int buttonPassed) {
        Intent data = new Intent();
        data.putExtra("buttonPassed", buttonPassed);
        setResult(RESULT_OK, data);
    }
}
