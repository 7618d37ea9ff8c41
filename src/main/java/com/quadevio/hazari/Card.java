package com.quadevio.hazari;

import android.content.Context;
import android.widget.ImageView;

/**
 * One playing card on the table. Ids 1..52 run in four suits of 13, ranks 2..A; the face is
 * drawable c&lt;imageValue&gt; and the back the drawable numbered by setValues' last argument.
 * The card takes no touch, so the activity's onTouchEvent can drag it.
 */
public class Card extends ImageView {

    public int imageValue;
    public int pointValue;
    public int sortValue;
    // 0 face up, 1 face down.
    public int VISIBLE_STATE;
    public boolean isUsed;
    private int backImageValue;

    public Card(Context context) {
        super(context);
    }

    public void setValues(int imageValue, int pointValue, int sortValue, int visibleState, int backImageValue) {
        this.imageValue = imageValue;
        this.pointValue = pointValue;
        this.sortValue = sortValue;
        this.VISIBLE_STATE = visibleState;
        this.backImageValue = backImageValue;
        showImage();
    }

    public void changeVisibleState() {
        VISIBLE_STATE = 1 - VISIBLE_STATE;
        showImage();
    }

    private void showImage() {
        String name = "c" + (VISIBLE_STATE == 0 ? imageValue : backImageValue);
        setImageResource(getResources().getIdentifier(name, "drawable", getContext().getPackageName()));
    }
}
