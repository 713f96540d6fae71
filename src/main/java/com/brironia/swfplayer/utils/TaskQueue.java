/*
 * Declares a raw Queue subtype that adds no members of its own.
 */
package com.brironia.swfplayer.utils;

import java.util.Queue;

public interface TaskQueue extends Queue {
}
