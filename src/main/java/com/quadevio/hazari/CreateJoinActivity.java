package com.quadevio.hazari;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Create or join a private table (playingMode 3) or a bluetooth table (playingMode 2), then the game screen:
 * OnlineGameActivity with playerMode 1 for the creator (noOfPlayer seats at a private table; at a bluetooth table,
 * the other devices it waits for: MIN_LAN_PLAYER) or 2 for a joiner, who gives a private table's number (roomNumber: the room with the player count as its last digit).
 */
public class CreateJoinActivity extends AppCompatActivity {

    final int BLUETOOTH = 2;

    int playingMode;
    EditText roomNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_join);

        playingMode = getIntent().getIntExtra("playingMode", BLUETOOTH);
        roomNumberText = (EditText) findViewById(R.id.roomNumberText);

        ((TextView) findViewById(R.id.createJoinTitle)).setText(playingMode == BLUETOOTH ?
                R.string.bluetooth_table_title : R.string.private_table_title);
        if (playingMode == BLUETOOTH) {
            // bluetooth joiners find the table nearby, with no number
            roomNumberText.setVisibility(View.GONE);
        }
    }

    public void createBtnClicked(View v) {
        int checked = ((RadioGroup) findViewById(R.id.playersGroup)).getCheckedRadioButtonId();
        int noOfPlayer = (checked == R.id.players2) ? 2 : (checked == R.id.players3) ? 3 : 4;
        startGame(gameIntent(1).putExtra("noOfPlayer", playingMode == BLUETOOTH ? noOfPlayer - 1 : noOfPlayer));
    }

    public void joinBtnClicked(View v) {
        Intent intent = gameIntent(2);
        if (playingMode != BLUETOOTH) {
            try {
                intent.putExtra("roomNumber", Integer.parseInt(roomNumberText.getText().toString()));
            } catch (NumberFormatException e) {
                roomNumberText.setError(getString(R.string.table_number_error));
                return;
            }
        }
        startGame(intent);
    }

    Intent gameIntent(int playerMode) {
        Intent intent = new Intent().setClassName(this, "com.quadevio.hazari.OnlineGameActivity");
        intent.putExtra("playingMode", playingMode);
        intent.putExtra("playerMode", playerMode);
        intent.putExtra("onlineTableId", getIntent().getIntExtra("onlineTableId", 0));
        return intent;
    }

    void startGame(Intent intent) {
        startActivity(intent);
        finish();
    }
}
