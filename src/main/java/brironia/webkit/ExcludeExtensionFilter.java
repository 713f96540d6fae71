/*
 * Rejects a file whose whole name equals one of the given strings, ignoring case, and accepts
 * every other name; the directory isn't consulted and an empty array accepts everything.
 */
package brironia.webkit;

import java.io.File;
import java.io.FilenameFilter;

final class ExcludeExtensionFilter implements FilenameFilter {
  ExcludeExtensionFilter(String[] excludedExtensions) {
    this.excludedExtensions = excludedExtensions;
  }

  final String[] excludedExtensions;

  @Override
  public final boolean accept(File dir, String name) {
    boolean accept = true;
    for (String ext : this.excludedExtensions) {
      if (ext.equalsIgnoreCase(name)) {
        accept = false;
        break;
      }
    }
    return accept;
  }
}
