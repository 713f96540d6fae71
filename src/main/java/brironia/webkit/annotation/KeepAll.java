package brironia.webkit.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or member whose names are all kept (native code or reflection reaches them).
 */
@Retention(RetentionPolicy.CLASS)
public @interface KeepAll {
}
