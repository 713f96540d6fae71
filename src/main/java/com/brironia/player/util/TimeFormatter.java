/*
 * Formats a number of seconds as mm:ss, or as hh:mm:ss from one hour upward, zero-padding each
 * field below 10 and dropping fractions. For 3725.9 the hour is 1, the remainder is 125, the
 * minutes are 2 and the seconds 5, which gives 01:02:05.
 */
package com.brironia.player.util;

public final class TimeFormatter {
	public static String format(double duration) {
		long hour = (long)(duration / 3600.0D);
		long seconds = (long)(duration % 3600.0D);
		long minutes = seconds / 60L;
		seconds %= 60L;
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
		if (seconds >= 0L && seconds < 10L) {
			builder.append("0" + seconds);
		} else {
			builder.append(seconds);
		}

		return builder.toString();
	}
}
