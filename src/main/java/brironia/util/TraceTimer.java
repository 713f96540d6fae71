package brironia.util;

/**
 * A simple timer with trace log.
 */
public final class TraceTimer {
    /**
     * Wall-clock time, so a clock change during the timed work skews the duration.
     */
    private final long startTime;
    private final String name;

    private TraceTimer(String name) {
        this.name = name;
        this.startTime = System.currentTimeMillis();
        // Each start and stop line goes to both the Network and TraceLog tags.
        CLog.d("Network", this.name + " started.");

        // Dump trace log as well.
        Log.d("TraceLog", this.name + " started.");
    }

    /**
     * Start a trace timer.
     */
    public static TraceTimer start(String name) {
        return new TraceTimer(name);
    }

    /**
     * Stop a trace timer, return the duration as well.
     */
    public final long stop() {
        // Can be called more than once; each call measures from the same start.
        long duration = System.currentTimeMillis() - startTime;
        CLog.d("Network", name + " takes " + duration + " ms.");
        // Dump trace log as well.
        Log.d("TraceLog", name + " takes " + duration + " ms.");
        return duration;
    }
}
