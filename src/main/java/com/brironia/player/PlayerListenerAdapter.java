/*
 * Gives VideoPlayerView an error listener tied to MainPlayActivity; the class adds only the stored
 * activity reference.
 */
package com.brironia.player;

final class PlayerListenerAdapter implements VideoPlayerView.ErrorListener {

	final MainPlayActivity activity;

	PlayerListenerAdapter(MainPlayActivity activity) {
		this.activity = activity;
	}
}
