/*
 * Accepts a file only when its whole name, not just a suffix, equals one of the given strings
 * ignoring case; an empty array rejects every file.
 */
package brironia.webkit;

import java.io.File;
import java.io.FilenameFilter;

final class ExtensionFilter implements FilenameFilter {
  ExtensionFilter(String[] extensions) {
    this.extensions = extensions;
  }

  final String[] extensions;

  @Override
  public final boolean accept(File dir, String name) {
    boolean accept = false;
    for (String ext : this.extensions) {
      if (ext.equalsIgnoreCase(name)) {
        accept = true;
        break;
      }
    }
    return accept;
  }
}
