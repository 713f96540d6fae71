/*
 * A timer task scheduled by ConnectionMonitor.start that, on each run, sends the monitor's
 * listener the current time in milliseconds, if a listener is set.
 */
package com.brironia.player.util;

import java.util.Date;
import java.util.TimerTask;

final class MonitorTask extends TimerTask {
	final ConnectionMonitor monitor;

	MonitorTask(ConnectionMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void run() {
		if (this.monitor.listener != null) {
			this.monitor.listener.onTick((new Date()).getTime());
		}

	}
}
