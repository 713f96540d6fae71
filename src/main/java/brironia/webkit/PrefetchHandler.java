/*
 * Runs prefetch work for Predictor: message 1000 creates the shared static sPrefetchFrame on first
 * use and prefetches the URL text in msg.obj; message 1001 cancels that URL only if the frame
 * exists.
 */
package brironia.webkit;

import android.os.Message;

import brironia.util.PriorityHandler;

final class PrefetchHandler extends PriorityHandler {
	final Predictor predictor;
	PrefetchHandler(final Predictor newPredictor) {
		predictor = newPredictor;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
			case 1000:
				if (Predictor.sPrefetchFrame == null) Predictor.sPrefetchFrame = new BrowserFrame(DolphinWebkit.getWorkingContext());
				Predictor.nativePrefetchUrl(msg.obj.toString());
				break;
			case 1001:
				if (Predictor.sPrefetchFrame != null) Predictor.nativeCancelPrefetchUrl(msg.obj.toString());
				break;
		}
	}
}
