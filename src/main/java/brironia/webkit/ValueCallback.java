package brironia.webkit;

import brironia.webkit.annotation.KeepAll;

/**
 * Receives a value that becomes ready later.
 */
@KeepAll
public interface ValueCallback<T> {
    /**
     * Its name is kept, since native code or reflection may call it.
     */
    void onReceiveValue(T value);
}
