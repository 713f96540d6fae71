package brironia.webkit;

/**
 * Loads the engine's WebViewFactoryProvider once and hands out the same one after.
 */
public final class WebViewFactoryLoader {

    private static WebViewFactoryProvider sProviderInstance;

    private WebViewFactoryLoader() {}

    /**
     * Synchronized, so threads racing the first call share one factory.
     */
    public static synchronized WebViewFactoryProvider getFactory() {
        if (sProviderInstance == null) {
            sProviderInstance = new WebViewClassic.Factory();
        }
        return sProviderInstance;
    }
}
