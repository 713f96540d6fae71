package com.brironia.swfplayer.c;

/**
 * EventBus event; BrowserActivity reloads its home page when it receives one.
 */
public class BackPressedEvent {
}
