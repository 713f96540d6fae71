package brironia.webkit;

import android.os.Build;

/**
 * Platform version checks: each is true on that release and later.
 */
public final class VersionInfo {

    /**
     * Fixed at class load, since SDK_INT cannot change while the process runs.
     */
    public static final boolean IS_ICS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    public static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static final boolean IS_NOUGAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    private VersionInfo() {}
}
