package brironia.webkit;

import android.content.Context;

import java.util.Locale;

/**
 * Stand-in for the native engine's brironia.webkit.DolphinWebkit (the engine's start-up): keeps
 * the working context and names the client language from the default locale.
 */
class DolphinWebkit {
    private static Context sContext;

    static synchronized void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
    }

    static synchronized Context getWorkingContext() {
        return sContext;
    }

    static String getClientLanguage() {
        return Locale.getDefault().getLanguage().toUpperCase(Locale.US);
    }
}
