package androidx.core.content;

import android.content.Context;

/** Stand-in for androidx.core, which no registry serves as a jar: the platform's own permission check. */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
