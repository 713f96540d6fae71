/*
 * Drives a Prereader: message 101 calls start, and message 103 passes a state and msg.obj to
 * changeState.
 */
package brironia.webkit;

import android.os.Message;

import brironia.util.PriorityHandler;

final class PrereaderHandler extends PriorityHandler {
	final Prereader prereader;
	PrereaderHandler(final Prereader newPrereader) {
		prereader = newPrereader;
	}

	@Override
   public final void handleMessage(final Message msg) {
       switch (msg.what) {
           case 101: {
        	   prereader.start();
               break;
           }
           case 103: {
               // msg.arg1 is a PrereaderState ordinal, so 0 selects the first constant; a value
               // outside the range throws.
               final Prereader.PrereaderState state = Prereader.PrereaderState.values()[msg.arg1];
               prereader.changeState(state, msg.obj);
               break;
           }
       }
	}
}
