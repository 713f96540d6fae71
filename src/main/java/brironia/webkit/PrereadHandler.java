/*
 * Dispatches Prereader work: message 1 passes the String in msg.obj to prereadUrl, and message 2
 * loads about:blank into the prereader's web view.
 */
package brironia.webkit;

import android.os.Handler;
import android.os.Message;

final class PrereadHandler extends Handler {
	final Prereader prereader;
	PrereadHandler(final Prereader prereader) {
		this.prereader = prereader;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
	        case 1:
	        	final String newUrl = (String)msg.obj;
	            prereader.prereadUrl(newUrl);
	            break;
	        case 2:
	            prereader.webView.loadUrl("about:blank");
	            break;
		}
	}
}
