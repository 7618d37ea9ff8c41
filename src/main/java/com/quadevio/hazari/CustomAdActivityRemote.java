/*
 * Decodes the saved promotion image into the ad view. Each button sets buttonPassed before the
 * shared close.
 */
package com.quadevio.hazari;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The promoted game's ad: the promotion image HomeActivity saved (pref "promoImageBitmapString", Base64 PNG) and
 * buttonPassed 2 to open or get the game, 1 for Later, 0 on Back.
 */
public class CustomAdActivityRemote extends AppCompatActivity {

    /**
     * Stays 0 unless a button sets it, so Back reports 0.
     */
    int buttonPassed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ad_remote);

        // "notsaved" marks that no image was stored; the layout's own image then stays in place.
        String promoImage = getSharedPreferences("enter", MODE_PRIVATE).getString("promoImageBitmapString", "notsaved");
        if (!promoImage.equals("notsaved")) {
            // Flag 0 is Base64.DEFAULT. decodeByteArray returns null for bytes it can't decode.
            byte[] bytes = Base64.decode(promoImage, 0);
            ((ImageView) findViewById(R.id.customAdImage)).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }

    public void openBtnClicked(View v) {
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
        // The result code is RESULT_OK on every path, so the caller can only read the choice from
        // buttonPassed.
        setResult(RESULT_OK, data);
        finish();
    }
}
