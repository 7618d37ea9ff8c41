package androidx.appcompat.app;

import android.app.Activity;

/** Stand-in for androidx.appcompat, which no registry serves as a jar: a plain Activity. */
public class AppCompatActivity extends Activity {
}
