/*
 * Builds the chat popup's two lists, one tappable text row per chat message and one borderless
 * image button per emoji, and gives each a fixed code. Any tap or Back goes through close, which
 * sends that code back under result code 1.
 */
package com.quadevio.hazari;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The chat popup of an online table. Returns buttonPassed: the index of a chat text (0..99), 100
 * plus the index of an emoji, or -1 when closed without a choice.
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        LinearLayout chatTextList = findViewById(R.id.chatTextList);
        for (int i = 0; i < Constants.chatStringList.size(); i++) {
            TextView text = new TextView(this);
            text.setText(Constants.chatStringList.get(i));
            text.setTextSize(18);
            text.setPadding(16, 12, 16, 12);
            // A fixed copy of the loop index for the lambda to capture, so the third text row
            // always sends 2.
            final int buttonPassed = i;
            text.setOnClickListener(v -> close(buttonPassed));
            chatTextList.addView(text);
        }
        LinearLayout emojiList = findViewById(R.id.emojiList);
        for (int i = 0; i < Constants.emojiImages.length; i++) {
            ImageButton emoji = new ImageButton(this);
            emoji.setImageResource(Constants.emojiImages[i]);
            emoji.setBackground(null);
            // Emoji i sends 100 + i (the second emoji sends 101), which stays apart from message
            // indexes while there are fewer than 100 messages.
            final int buttonPassed = 100 + i;
            emoji.setOnClickListener(v -> close(buttonPassed));
            emojiList.addView(emoji);
        }
    }

    @Override
    public void onBackPressed() {
        // Back also returns a result, so the caller gets result code 1 with an extra in every
        // case.
        close(-1);
    }

    void close(int buttonPassed) {
        // The result code is 1 (RESULT_FIRST_USER), not RESULT_OK, so the caller has to test for
        // 1.
        setResult(1, new Intent().putExtra("buttonPassed", buttonPassed));
        finish();
    }
}
