package com.brironia.player.util;

public final class TimeFormatter {
	/**
	 * Seconds to "[HH:]MM:SS", hours only when nonzero; e.g. 3725.9 gives "01:02:05", fractions
	 * dropped.
	 */
	public static String format(double duration) {
		long hour = (long)(duration / 3600.0D);
		// Holds leftover seconds despite the name.
		long millis = (long)(duration % 3600.0D);
		long minutes = millis / 60L;
		millis %= 60L;
		StringBuilder builder = new StringBuilder();
		if (hour > 0L) {
			if (hour > 0L && hour < 10L) {
				builder.append("0" + hour);
			} else {
				builder.append(hour);
			}

			builder.append(":");
		}

		if (minutes >= 0L && minutes < 10L) {
			builder.append("0" + minutes);
		} else {
			builder.append(minutes);
		}

		builder.append(":");
		if (millis >= 0L && millis < 10L) {
			builder.append("0" + millis);
		} else {
			builder.append(millis);
		}

		return builder.toString();
	}
}
