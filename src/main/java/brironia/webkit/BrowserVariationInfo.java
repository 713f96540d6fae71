/*
 * Immutable value holding a package name with variation and language codes, plus the constants
 * those codes take, where -1 marks an invalid value.
 */
package brironia.webkit;

import brironia.webkit.annotation.KeepAll;

@KeepAll
public class BrowserVariationInfo {

    public final String pkgName;
    public final int variation;
    public final int language;

    public static final int BVM_VARIATION_INVALID = -1;
    public static final int BVM_VARIATION_BROWSER_SHELL = 0;
    public static final int BVM_VARIATION_ENGINE_BETA = 1;

    public static final int BVM_LANGUAGE_INVALID = -1;
    public static final int BVM_LANGUAGE_EN = 0;
    public static final int BVM_LANGUAGE_CN = 1;
    public static final int BVM_LANGUAGE_JP = 2;
    public static final int BVM_LANGUAGE_EXP = 3;

    /**
     * Codes are stored as given, without checking them against the constants.
     */
    public BrowserVariationInfo(String pkgName, int variation, int language) {
        this.pkgName = pkgName;
        this.variation = variation;
        this.language = language;
    }

}
