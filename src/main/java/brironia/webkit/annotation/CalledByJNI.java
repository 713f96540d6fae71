package brironia.webkit.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or member that native code calls, so it keeps its name.
 */
@Retention(RetentionPolicy.CLASS)
public @interface CalledByJNI {
}
