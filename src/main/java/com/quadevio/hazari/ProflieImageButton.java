package com.quadevio.hazari;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageButton that shows a player's profile picture, loaded from a URL.
 */
public class ProflieImageButton extends ImageButton {

    public ProflieImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the picture off the UI thread and shows it, unless the player's seat has become a bot
     * meanwhile. A picture that can't be loaded leaves the current image.
     */
    public void loadImageFromUrl(final String url, final Player player) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return;
            }
            final Bitmap loaded = bitmap;
            post(() -> {
                if (loaded != null && (player == null || !player.rtmIsBot)) setImageBitmap(loaded);
            });
        }).start();
    }

    /** The image shown now, drawn into a bitmap of at least 1x1 when it is not one already. */
    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable == null ? 1 : Math.max(1, drawable.getIntrinsicWidth());
        int height = drawable == null ? 1 : Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
