/*
 * main runs the one @Test through JUnitCore, prints each failure's trace to stderr and exits with
 * status 0 or 1. start keeps the GameServer open in try-with-resources, so it closes only after
 * the screenshot is saved. show prints the decor view tree through the recursive print, then draws
 * that same root into an ARGB bitmap of its laid-out size and saves it as PNG.
 */
package com.quadevio.hazari.tools;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevio.hazari.GameServer;
import com.quadevio.hazari.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start, as its host runs it (not a test: surefire skips it): starts the stand-in game server,
 * then HomeActivity under Robolectric, lets it settle, prints the screen's view tree with its texts and writes
 * target/screenshots/HomeActivity.png. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        try (GameServer server = new GameServer()) {
            // Qualifiers must be set before the activity is built, since they shape the
            // configuration it starts with.
            RuntimeEnvironment.setQualifiers("w732dp-h412dp-land-xhdpi");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Thirty rounds, about 3 s in all: idleFor runs the paused main looper's due and
            // delayed tasks, while the real sleep gives background threads time to answer.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            show(home);
        }
    }

    private static void show(HomeActivity home) throws Exception {
        View root = home.getWindow().getDecorView();
        print(root, "");
        // createBitmap throws on a zero width or height, so this needs setup() to have laid the
        // decor view out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/HomeActivity.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views without an id have View.NO_ID, which is -1, so only positive ids are looked up.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
