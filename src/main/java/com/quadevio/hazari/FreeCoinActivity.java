/*
 * One popup layout serves several modes. onCreate retitles and relabels the same two buttons for
 * the requestCode given. The table mode hides them and adds one button per prize instead. Every
 * way out goes through close, which always returns both buttonPassed and tableSelected.
 */
package com.quadevio.hazari;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * HomeActivity's chip popup, in the mode its extra "requestCode" names: the free-chips offer (5: buttonPassed 2
 * watches the video), the daily bonus (10), the weekly reward (13), the table choice (12: tableSelected is the
 * chosen table, -1 when cancelled) and the login choice (11, 1101, 1102: buttonPassed 1 guest, 2 Facebook).
 * buttonPassed is 0 when the popup is closed with Back.
 */
public class FreeCoinActivity extends AppCompatActivity {

    /**
     * The request codes the caller passes as the extra "requestCode".
     */
    final int FREE_COIN = 5;
    final int DAILY_BONUS = 10;
    final int LOGIN_OPTION = 11;
    final int TABLE_PRIZE_OPTION = 12;
    final int WEEKLY_BONUS = 13;
    final int LOGIN_OPTION_LEADERBOARD = 1101;
    final int LOGIN_OPTION_USER_PROFILE = 1102;

    int requestCode;
    /**
     * Stays 0 unless a button sets it, so Back and a table pick both report 0.
     */
    int buttonPassed = 0;
    /**
     * Stays -1 unless a table button sets it.
     */
    int tableSelected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_coin);

        Intent intent = getIntent();
        // With no extra the popup opens as the free-chips offer. Any code not matched below also
        // falls into that final branch.
        requestCode = intent.getIntExtra("requestCode", FREE_COIN);
        String message = intent.getStringExtra("message");

        TextView title = (TextView) findViewById(R.id.freeCoinTitle);
        TextView messageText = (TextView) findViewById(R.id.freeCoinMessage);
        Button yesBtn = (Button) findViewById(R.id.freeCoinYesBtn);
        Button noBtn = (Button) findViewById(R.id.freeCoinNoBtn);

        // In table mode only Cancel (the no button, result 1) and the generated table buttons
        // remain.
        if (requestCode == TABLE_PRIZE_OPTION) {
            title.setText(R.string.choose_table_title);
            messageText.setVisibility(View.GONE);
            yesBtn.setVisibility(View.GONE);
            noBtn.setText(R.string.cancel);
            addTableButtons(intent);

        } else if (requestCode == DAILY_BONUS) {
            title.setText(R.string.daily_bonus_title);
            // The message extra is passed as a format argument of the bonus text, not shown as
            // given.
            messageText.setText(getString(R.string.daily_bonus_message, message));
            yesBtn.setText(R.string.ok);
            noBtn.setVisibility(View.GONE);

        } else if (requestCode == WEEKLY_BONUS) {
            title.setText(R.string.weekly_reward_title);
            // The weekly text takes two arguments: the "rank" extra, then the message.
            messageText.setText(getString(R.string.weekly_reward_message, intent.getStringExtra("rank"), message));
            yesBtn.setText(R.string.ok);
            noBtn.setVisibility(View.GONE);

        } else if (requestCode == LOGIN_OPTION || requestCode == LOGIN_OPTION_LEADERBOARD
                || requestCode == LOGIN_OPTION_USER_PROFILE) {
            title.setText(R.string.login_title);
            messageText.setText(getString(R.string.login_message, message));
            // Facebook is the yes button (2) and guest is the no button (1).
            yesBtn.setText(R.string.login_facebook);
            noBtn.setText(R.string.login_guest);

        } else {
            title.setText(R.string.free_chips_title);
            messageText.setText(message);
            yesBtn.setText(R.string.watch_video);
            noBtn.setText(R.string.later);
        }
    }

    @SuppressWarnings("unchecked")
    void addTableButtons(Intent intent) {
        int userCoin = intent.getIntExtra("USER_CURRENT_COIN", 0);
        int currentTable = intent.getIntExtra("USER_CURRENT_TABLE_SELECTION", 0);
        // This extra is required in table mode; the loop reads its size directly.
        ArrayList<Integer> tablePrizes = (ArrayList<Integer>) intent.getSerializableExtra("TABLE_PRIZES");
        LinearLayout tableList = (LinearLayout) findViewById(R.id.tableList);

        for (int i = 0; i < tablePrizes.size(); i++) {
            // A fixed copy of the index for the click lambda to capture.
            final int table = i;
            Button tableBtn = new Button(this);
            // The number shown is 1-based while tableSelected stays 0-based: index 0 shows as
            // table 1 but returns 0.
            tableBtn.setText(getString(R.string.table_prize, i + 1, tablePrizes.get(i)));
            tableBtn.setTextColor(Color.WHITE);
            tableBtn.setBackgroundResource(R.drawable.table_button);
            // a table whose prize the user's chips don't cover can't be chosen
            tableBtn.setEnabled(tablePrizes.get(i) <= userCoin);
            // Highlights the current choice; USER_CURRENT_TABLE_SELECTION 2 marks the third
            // button. It defaults to the first.
            tableBtn.setSelected(i == currentTable);
            tableBtn.setOnClickListener(v -> {
                tableSelected = table;
                close();
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 4 raw pixels, not dp.
            params.topMargin = 4;
            tableList.addView(tableBtn, params);
        }
    }

    public void yesBtnClicked(View v) {
        buttonPassed = 2;
        close();
    }

    public void noBtnClicked(View v) {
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
        // Sent in every mode, so callers outside table mode receive -1.
        data.putExtra("tableSelected", tableSelected);
        setResult(RESULT_OK, data);
        finish();
    }
}
