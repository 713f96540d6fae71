package brironia.util;

import java.util.Locale;

/**
 * A level filter in front of {@link android.util.Log}: a message reaches logcat only when its
 * level is at least the filter level (the levels are CLog's numbers, ALL lets every message
 * through, NONE none). One-argument forms log under {@link #TAG}.
 */
public final class Log {

    public static final String TAG = "brironia";

    /** Levels, the same numbers as CLog's and android.util.Log's priorities. */
    public static final int ALL = -1;
    /**
     * ALL (-1) is below VERBOSE (2), so nothing is dropped; NONE is the largest int, above every
     * level, so everything is dropped.
     */
    public static final int NONE = Integer.MAX_VALUE;
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int INFO = android.util.Log.INFO;
    public static final int WARN = android.util.Log.WARN;
    public static final int ERROR = android.util.Log.ERROR;

    /**
     * Starts at ALL, so every message is logged until setFilterLevel is called.
     */
    private static int sFilterLevel = ALL;

    private Log() {}

    public static void setFilterLevel(int level) {
        sFilterLevel = level;
    }

    private static int println(int level, String tag, String msg) {
        // A filtered message returns 0, as no bytes reach logcat.
        if (level < sFilterLevel) return 0;
        // A null tag logs under TAG, and a null msg logs as "null".
        return android.util.Log.println(level, tag == null ? TAG : tag, String.valueOf(msg));
    }

    private static String format(String format, Object... args) {
        // Locale.US keeps output the same on every device, e.g. %.1f of 1.5 gives "1.5", never
        // "1,5".
        return String.format(Locale.US, format, args);
    }

    public static String getStackTraceString(Throwable throwable) {
        return android.util.Log.getStackTraceString(throwable);
    }

    public static int v(String tag, String msg) {
        return println(VERBOSE, tag, msg);
    }

    public static int d(String msg) {
        return println(DEBUG, null, msg);
    }

    public static int d(String tag, String msg) {
        return println(DEBUG, tag, msg);
    }

    public static int d(String tag, String format, Object... args) {
        // The level is checked first, so the string is only formatted when it will be logged.
        return (DEBUG < sFilterLevel) ? 0 : println(DEBUG, tag, format(format, args));
    }

    public static int i(String tag, String msg) {
        return println(INFO, tag, msg);
    }

    public static int w(String tag, String msg) {
        return println(WARN, tag, msg);
    }

    public static int e(String msg) {
        return println(ERROR, null, msg);
    }

    public static int e(String tag, String msg) {
        return println(ERROR, tag, msg);
    }

    public static int e(String tag, String msg, Throwable throwable) {
        // The stack trace follows the message on its own line.
        return println(ERROR, tag, msg + "\n" + getStackTraceString(throwable));
    }

    public static int e(Throwable throwable) {
        return println(ERROR, null, getStackTraceString(throwable));
    }
}
