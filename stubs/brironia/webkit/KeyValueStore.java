package brironia.webkit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the native engine's brironia.webkit.KeyValueStore (the engine's settings store):
 * strings kept in a SharedPreferences file; a missing key reads as "".
 */
class KeyValueStore {
    private static KeyValueStore sInstance;
    private final SharedPreferences mPrefs;

    static synchronized KeyValueStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KeyValueStore(context);
        }
        return sInstance;
    }

    private KeyValueStore(Context context) {
        mPrefs = context.getSharedPreferences("webkit_kv", Context.MODE_PRIVATE);
    }

    boolean isOpen() {
        return mPrefs != null;
    }

    String getString(String key) {
        return mPrefs.getString(key, "");
    }

    boolean putString(String key, String value) {
        return mPrefs.edit().putString(key, value).commit();
    }
}
