package com.quadevio.hazari;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The score board after a round of a table game: the place, each round's points and the totals.
 * The round points come in the extra result, four a round in the order down, left, top, right.
 * With isAutoCloseOn it closes by itself after the table's result showing time.
 */
public class ResultActivityNew extends AppCompatActivity {

    final Handler autoCloseHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_new);
        setResult(1, new Intent());

        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.resultScoreText)).setText(extras.getString("scoreText"));
        ((TextView) findViewById(R.id.resultGameLength)).setText(getString(R.string.result_game_length, extras.getInt("gameLength")));

        ArrayList<String> cells = new ArrayList<>();
        cells.add(getString(R.string.result_you));
        cells.add(extras.getString("leftScoreName"));
        cells.add(extras.getString("topScoreName"));
        cells.add(extras.getString("rightScoreName"));
        ArrayList<String> result = extras.getStringArrayList("result");
        if (result != null) cells.addAll(result);
        cells.add(extras.getString("downFinalScore"));
        cells.add(extras.getString("leftFinalScore"));
        cells.add(extras.getString("topFinalScore"));
        cells.add(extras.getString("rightFinalScore"));
        GridView grid = findViewById(R.id.resultGrid);
        grid.setAdapter(new ArrayAdapter<>(this, R.layout.gridview_item, R.id.gridViewItem, cells));

        if (extras.getBoolean("isGameOver") && extras.getBoolean("isVibrateOn")) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(500);
        }
        if (extras.getBoolean("isAutoCloseOn")) {
            autoCloseHandler.postDelayed(this::finish, 5000);
        }
    }

    public void resultCloseClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        autoCloseHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
