package com.quadevio.hazari;

import android.content.Context;
import android.media.SoundPool;

/**
 * The game's short sounds, by id: 1 deal, 2 card played, 3 cards taken, 4 card out, 5 card in,
 * 6 user card shown, 7 coins moving.
 */
public class SoundPlayer {

    private static final int[] SOUNDS = {R.raw.card_distribute, R.raw.card_playing, R.raw.cards_taking,
            R.raw.card_out, R.raw.card_in, R.raw.user_card_show, R.raw.coin_movement};

    private static SoundPool soundPool;
    private static final int[] soundIds = new int[SOUNDS.length];

    public static void initSounds(Context context) {
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        for (int i = 0; i < SOUNDS.length; i++) {
            soundIds[i] = soundPool.load(context.getApplicationContext(), SOUNDS[i], 1);
        }
    }

    public static void playSound(Context context, int id) {
        initSounds(context);
        soundPool.play(soundIds[id - 1], 1f, 1f, 1, 0, 1f);
    }
}
