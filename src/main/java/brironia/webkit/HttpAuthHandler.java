/*
 * An authentication handler that never supplies stored credentials, takes no action on cancel or
 * proceed, and never suppresses the dialog.
 */
package brironia.webkit;

import brironia.util.PriorityHandler;
import brironia.webkit.annotation.KeepAll;

@KeepAll
public class HttpAuthHandler extends PriorityHandler {
    /* Package */
    HttpAuthHandler() {
    }

    public boolean useHttpAuthUsernamePassword() {
        return false;
    }

    public void cancel() {
    }

    public void proceed(String username, String password) {

    }

    public boolean suppressDialog() {
        return false;
    }
}
