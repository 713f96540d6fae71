package brironia.webkit;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the process-wide Context whose package carries the browser layer's resources, and the path
 * of that package. Every accessor except setResources throws IllegalStateException until
 * setResources has been given a non-null Context.
 */
public final class WebKitResources {

    private static Context sContext;

    private static String sResourcesPath;

    private WebKitResources() {}

    public static void setResources(Context context, String apkPath) {
        // A null context puts the class back in its unset state, so the accessors throw again.
        sContext = context;
        // Only the context is checked, so a null path is returned as null.
        sResourcesPath = apkPath;
    }

    private static void checkInitialized() {
        if (sContext == null) {
            throw new IllegalStateException("Call WebKitResources.setResources(Context, String) before " +
                                                "using this class");
        }
    }

    public static Context getResourcesContext() {
        checkInitialized();
        return sContext;
    }

    public static Resources getResources() {
        checkInitialized();
        return sContext.getResources();
    }

    public static AssetManager getAssets() {
        checkInitialized();
        return sContext.getAssets();
    }

    public static String getResourcesPath() {
        checkInitialized();
        return sResourcesPath;
    }

    public static String getNativeLibPath() {
        checkInitialized();
        // This is the library directory of the resources context's package, which need not be the
        // caller's.
        return sContext.getApplicationInfo().nativeLibraryDir;
    }

    public static CharSequence getText(int id) {
        // Goes through getResources, so it throws the same way before setup.
        return getResources().getText(id);
    }

    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        // The layout comes from the resources package, themed by the given context.
        checkInitialized();
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a parent the view is attached and the parent is returned; with null the new view
        // comes back unattached.
        return inflater.inflate(getResources().getLayout(layoutId), parent, parent != null);
    }
}
