/*
 * Forwards each progress-timer tick to the manager's PlayerEventListener, but only when one is
 * set, the state is 2 and no seek is pending.
 */
package com.brironia.player;

final class PlaybackTickRelay implements PlayerManager.TickListener {
	final PlayerManager owner;

	PlaybackTickRelay(PlayerManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onTick() {
		if (owner.playerListener != null && PlayerManager.state == 2 && !owner.seekPending) {
			owner.playerListener.onTick();
		}
	}
}
