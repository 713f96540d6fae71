package brironia.webkit;

/**
 * Stand-in for the native engine's brironia.webkit.TranscodeConfig: one transcode data file name
 * and its new contents.
 */
class TranscodeConfig {
    String key;
    String value;

    TranscodeConfig(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
