package com.brironia.player.util;

import java.util.Date;
import java.util.Timer;

/**
 * Calls the listener once at start and then every period (1000 ms) from a Timer thread.
 */
public final class ConnectionMonitor {
	private static int period = 1000;
	private final Object lock = new Object();
	ConnectionMonitor.ConnectionListener listener;
	private Timer timer;

	private ConnectionMonitor(String name) {
		this.timer = new Timer(name);
	}

	public ConnectionMonitor() {
		this("CalculagraphTimer");
	}

	public final void setListener(ConnectionMonitor.ConnectionListener listener) {
		this.listener = listener;
	}

	/**
	 * The lock keeps concurrent start calls from scheduling on the timer at once; each call stops
	 * the earlier timer, so only one repeating task runs.
	 */
	public final void start() {
		synchronized (this.lock) {
			// The current time is used for the first tick; the task runs one period later.
			Date now = new Date();
			if (this.listener != null) {
				this.listener.onTick(now.getTime());
			}

			stop();
			if (this.timer == null) {
				this.timer = new Timer();
			}

			MonitorTask task = new MonitorTask(this);
			this.timer.schedule(task, period, period);
		}
	}

	/**
	 * Cancels the timer and its task; a later start makes a new timer.
	 */
	public final void stop() {
		synchronized (this.lock) {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
			}
		}
	}

	public interface ConnectionListener {
		void onTick(long time);
	}
}
