package com.brironia.player;

/**
 * Playback events from VideoPlayer to the view; times are in seconds.
 */
interface PlayStateListener {
    void onPreparing();

    void onPlaying();

    void onPaused();

    void onResumed();

    void onCompleted();

    void onBufferingStart();

    void onBufferingEnd();

    void onError(int errorCode);

    void onProgress(double position, double bufferedPercent, double duration);

    void onStats(String category, String action, String label);
}
