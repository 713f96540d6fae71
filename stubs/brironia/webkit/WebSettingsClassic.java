/*
 * Settings that the child platform WebView understands are passed straight to its
 * android.webkit.WebSettings, so reads such as getUserAgentString come from the child. The other
 * setters only store values in fields of this object and never reach the child.
 */
package brironia.webkit;

/**
 * Stand-in for the native engine's WebSettingsClassic: the settings the platform WebView has are
 * handed on to the child android.webkit.WebView's settings; the Flash, double-tap, full screen,
 * app-cache and plugin values, which the platform no longer has, are kept here.
 */
public class WebSettingsClassic extends WebSettings {

    private final android.webkit.WebSettings mSettings;

    private boolean mFlashGameMode;
    private boolean mFlashFullscreenMode;
    private boolean mDoubleTapInMobileSite;
    private boolean mFullScreen;
    private boolean mAppCacheEnabled;
    private String mAppCachePath;
    private PluginState mPluginState = PluginState.OFF;

    WebSettingsClassic(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    @Override
    public void setFlashGameModeEnabled(boolean flag) {
        mFlashGameMode = flag;
    }

    @Override
    public boolean getFlashGameModeEnabled() {
        return mFlashGameMode;
    }

    @Override
    public void setFlashFullscreenModeEnabled(boolean flag) {
        mFlashFullscreenMode = flag;
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        mSettings.setDisplayZoomControls(enabled);
    }

    @Override
    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        mAppCachePath = appCachePath;
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
        mAppCacheEnabled = flag;
    }

    @Override
    public void setEnableDoubleTapInMobileSite(boolean flag) {
        mDoubleTapInMobileSite = flag;
    }

    @Override
    public void setEnableFullScreen(boolean flag) {
        mFullScreen = flag;
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    @Override
    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }

    @Override
    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    @Override
    public void setPluginState(PluginState state) {
        mPluginState = state;
    }

    @Override
    public boolean getBrowserModeInNight() {
        // Nothing sets night mode; pages show in their own colours.
        return false;
    }
}
