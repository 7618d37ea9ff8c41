/*
 * Holds one shared array of 53 decoded card bitmaps, filled by initAllCardBitmap from the
 * drawables c1..c53, which it looks up by name.
 */
package com.quadevio.hazari.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the card faces c1..c52 and the card back c53 once, for the game screens.
 */
public class AllCardBitmap {

    private static final AllCardBitmap instance = new AllCardBitmap();

    private final Bitmap[] cardBitmaps = new Bitmap[53];

    public static AllCardBitmap getInstance() {
        return instance;
    }

    public void initAllCardBitmap(Context context) {
        for (int i = 0; i < cardBitmaps.length; i++) {
            // Slots already decoded are skipped, so repeat calls fill only what is still null.
            // Slot i holds drawable c(i+1).
            if (cardBitmaps[i] == null) {
                int id = context.getResources().getIdentifier("c" + (i + 1), "drawable", context.getPackageName());
                cardBitmaps[i] = BitmapFactory.decodeResource(context.getResources(), id);
            }
        }
    }
}
