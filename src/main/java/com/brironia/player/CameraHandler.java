/*
 * Turns CameraPlayer's posted message codes into listener calls on this handler's thread. Codes 0
 * and 1 report buffering start and end to the owner's info listener, code 2 passes the owner to
 * its ready listener, and any other code is ignored.
 */
package com.brironia.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

final class CameraHandler extends Handler {
	final CameraPlayer owner;

	CameraHandler(CameraPlayer cameraPlayer) {
		owner = cameraPlayer;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// buffering start
			owner.infoListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
			break;
		case 1:
			// buffering end
			owner.infoListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
			break;
		case 2:
			owner.readyListener.onReady(owner);
			break;
		default:
			break;
		}
	}
}
