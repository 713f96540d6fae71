package brironia.webkit;

import brironia.webkit.annotation.KeepAll;

/**
 * The settings of one WebView, from WebView.getSettings.
 */
@KeepAll
public abstract class WebSettings {

    /**
     * Whether plugins (Flash) run: always, on the user's tap, or never.
     */
    @KeepAll
    public enum PluginState {
        /**
         * The enum and the settings below keep their names, as native code or reflection may look
         * them up, so renaming one breaks those lookups.
         */
        ON,
        ON_DEMAND,
        OFF
    }

    public abstract void setJavaScriptEnabled(boolean flag);

    /**
     * Game mode hands touches to the Flash plugin as drag and drop instead of scrolling the page.
     */
    public abstract void setFlashGameModeEnabled(boolean flag);

    public abstract boolean getFlashGameModeEnabled();

    /**
     * Whether a long press on Flash content enters full screen.
     */
    public abstract void setFlashFullscreenModeEnabled(boolean flag);

    public abstract void setUseWideViewPort(boolean use);

    public abstract void setLoadWithOverviewMode(boolean overview);

    public abstract void setSupportZoom(boolean support);

    public abstract void setBuiltInZoomControls(boolean enabled);

    public abstract void setDisplayZoomControls(boolean enabled);

    public abstract void setCacheMode(int mode);

    public abstract void setAppCachePath(String appCachePath);

    public abstract void setAppCacheEnabled(boolean flag);

    /**
     * Whether a double tap zooms on a page made for mobiles.
     */
    public abstract void setEnableDoubleTapInMobileSite(boolean flag);

    /**
     * Whether pages may go full screen.
     */
    public abstract void setEnableFullScreen(boolean flag);

    public abstract void setAllowFileAccess(boolean allow);

    public abstract void setUserAgentString(String ua);

    public abstract String getUserAgentString();

    public abstract void setPluginState(PluginState state);

    /**
     * Whether the browser shows pages in its night colours.
     */
    public abstract boolean getBrowserModeInNight();
}
